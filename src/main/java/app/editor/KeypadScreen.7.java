package app.editor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils;

public class KeypadScreen extends LandSpace implements com.badlogic.gdx.utils.g_2 {

    private TextButton.TextButtonStyle buttonOffStyle;
    private TextButton.TextButtonStyle buttonOnStyle;
    private Label.LabelStyle labelStyle;

    private TextButton.TextButtonStyle analogStyle1;
    private TextButton.TextButtonStyle analogStyle2;
    private TextButton.TextButtonStyle analogStyle3;
    private TextButton.TextButtonStyle analogStyle4;

    private TextButton.TextButtonStyle analogTintStyle1;
    private TextButton.TextButtonStyle analogTintStyle2;
    private TextButton.TextButtonStyle analogTintStyle3;
    private TextButton.TextButtonStyle analogTintStyle4;

    private Array<Boolean> inputFlags;
    private Array<Boolean> flagList;
    private Array<Boolean> inputStates;
    private Array<Boolean> inputLastStates;
    private Array<Boolean> changedStates;
    private Array<ControlKind> connections;
    private Array<Boolean> connectionFlags;
    private Array<Integer> connectionIndices;
    private Array<TextButton> inputButtons;
    private Array<Label> inputLabels;
    private Array<Float> inputThresholds;
    private Array<Float> connectionWeights;
    private Array<Integer> digitOrder;
    private Table inputTable;
    private TextButton.TextButtonStyle buttonStyle;
    private TextButton.TextButtonStyle activeStyle;
    private TextButton.TextButtonStyle buttonLockedStyle;
    private DisplayMode displayMode;
    private Image gridIconX;
    private Image cursorImage;
    private Image gridIconZ;
    private Image alarmImage;
    private Image digitImage2;
    private Image digitImage3;
    private Image digitImage4;
    private Image digitImage5;
    private Image digitImage6;
    private Button panelButton;
    private Vector2 panelOrigin;
    private Vector2 panelSize;
    private Vector2 dragStart;
    private Vector2 dragCurrent;
    private Vector2 dragDelta;
    private Vector2 tempVector;
    private Vector2 minimizeButtonPosition;
    private Vector2 sliderButtonPosition;
    private Vector2 numpadPosition;
    private Vector2 inputPanelPosition;
    private Vector2 outputPanelPosition;
    private Vector2 touchPoint;
    private Vector2 stagePoint;
    private Vector2 screenPoint;

    private boolean compactLayout;
    private Table leftContentTable;
    private Array<TextButton> outputButtons;
    private Array<Label> outputLabels;
    private Array<Boolean> outputStates;
    private Array<Boolean> outputLastStates;
    private Array<Integer> leftIndices;
    private int outputCount;
    private int inputCount;
    private Array<Float> inputTimers;
    private Array<AnalogRange> inputVoltages;

}
