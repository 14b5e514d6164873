package app.editor;

import actions.UiActions;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.h_2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.n_2;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import platform.GraphicsContext;

public class KeypadScreen extends LandSpace implements com.badlogic.gdx.utils.g_2 {
    public h_2 rootGroup;
    public h_2 inputGroup;
    public h_2 mainStage;
    public h_2 overlayGroup;

    private float dragOffset;

    private Image backgroundImage;
    private SliderWidget keypadWidget;
    private Image backgroundImage2;
    private Button toggleButton;
    private Button buttonMiddle;
    private Button bottomRightButton;

    private boolean draggingInput;
    private boolean draggingSlider;
    private boolean draggingPanel;
    private boolean input1Active;

    private Vector2 buttonOffset;
    private Vector2 anchorPoint;
    private Vector2 outputPanelOrigin;
    private Vector2 outputTarget;
    private Vector2 keyPosition;
    private Vector2 backgroundDragOffset;
    private Vector2 tableDragOffset;
    private Vector2 minimizeDragOffset;
    private Vector2 restPosition;
    private Vector2 lowerKeyPosition;
    private Vector2 hiddenPosition;
    private Vector2 hiddenOutputPosition;
    private Vector2 midLeftPos;
    private Vector2 digitPos2;
    private Vector2 digitPos6;
    private Vector2 digitPos3;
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
    private ScrollPane leftScrollPane;
    private Image borderImage;
    private Table inputTable;

    private Array<TextButton> inputButtons;
    private Array<Boolean> inputValues;
    private Array<Label> inputLabels;
    private Array<Boolean> inputStates;
    private Array<Boolean> inputMarks;
    private Array<Boolean> changedStates;
    private Array<Connector> connections;
    private Array<Integer> connectionIndices;
    private Array<Float> connectionWeights;
    private Array<Integer> digitOrder;
    private Array<VoltageRange> inputVoltages;

    private ScrollPane bottomScroll;

}
