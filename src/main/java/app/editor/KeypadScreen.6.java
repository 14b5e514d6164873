package app.editor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.LandSpace;

public class KeypadScreen extends LandSpace implements Disposable {
    private float dragOffset;
    private Image backgroundImage;
    private Image backgroundImage2;
    private Button toggleButton;
    private Button buttonMiddle;
    private Button bottomRightButton;
    private Vector2 buttonOffset;
    private Vector2 anchorPoint;
    private Vector2 outputTarget;
    private Vector2 backgroundDragOffset;
    private Vector2 midLeftPos;
    private Vector2 digitPos2;
    private Vector2 digitPos6;
    private Vector2 hoverPos;
    private Vector2 connectionPosition;
    private Image background;
    ScrollPane.ScrollPaneStyle scrollPaneStyle;
    private Table topTable;
    private Table bottomTable;
    private Table sliderTable;
    private Label.LabelStyle labelStyle;
    private Table leftContentTable;
    private Array<TextButton> outputButtons;
    private Array<Label> outputLabels;
    private Array<Integer> leftIndices;
    private ScrollPane leftScrollPane;
    private Image borderImage;
    private Table inputTable;
    private Array<TextButton> inputButtons;
    private Array<Boolean> inputValues;
    private Array<Boolean> flagList;
    private Array<Label> inputLabels;
    private Array<Boolean> inputStates;
    private Array<Boolean> changedStates;
    private Array<Boolean> connectionFlags;
    private Array<Integer> connectionIndices;
    private Array<Float> connectionWeights;
    private Array<Integer> digitOrder;
    private Array<Float> inputTimers;
    private Array<Float> inputThresholds;

}
