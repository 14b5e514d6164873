package app.editor;

import anim.ActionFactory;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.n0_2;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import core.GraphicsContext;
import view.AppViewport;

public class KeypadScreen extends LandSpace implements Disposable {

    private TextButton.TextButtonStyle switchOnStyle;
    private TextButton.TextButtonStyle switchOffStyle;
    private TextButton.TextButtonStyle buttonOnStyle;
    private TextButton.TextButtonStyle buttonOffStyle;
    private Label displayLabel;
    private Label labelBottom;
    private Label.LabelStyle adcLabelStyle;
    private Label.LabelStyle hexLabelStyle;
    private Array<Label> outputLabels;
    private KeypadWidget keypadWidget;
    private Array<TextButton> inputButtons;
    private Array<Label> inputLabels;
    private Array<Boolean> inputValues;
    private Array<Boolean> changedStates;  // Đánh dấu trạng thái nút đã thay đổi
    private Array<LandSpace.ControlKind> controlKinds; // Loại điều khiển (Button/Switch)
    private Image bottomBackground;
    private Image topBackground;
    private Table topTable;
    private Button firstToggleButton;
    private Image numpadBackground;
    private Table bottomTable;
    private Button secondToggleButton;
    private Image bottomImage;
    private boolean toggleState;
    private Button bottomButton;
    private Image topImage;
    private Button topButton;
    private Image numpadImage;
    private Button numpadButton;
    private Image numpadFrame;
    private TextButton.TextButtonStyle buttonLockedStyle;
    private Image keyRowTop;
    private TextButton.TextButtonStyle buttonPressedStyle;
    private Image keyRowMiddle;
    private TextButton.TextButtonStyle buttonReleasedStyle;
    private Image keyRowBottom;
    private TextButton.TextButtonStyle switchLockedStyle;
    private TextButton.TextButtonStyle switchEmptyStyle;
    private AppViewport viewport;

    protected n0_2 display;

    boolean animating;
    private boolean dirty;
    public Stage primaryStage;
    public Stage rootStage;
    public Stage mainStage;
    public Stage extraStage;

    private Vector2 backgroundOffset;
    private Vector2 imageOffset;
    private Vector2 tableOffset;
    private Vector2 buttonOffset;
    private Vector2 keyRowTopOffset;
    private Vector2 keyRowMiddleOffset;
    private Vector2 keyRowBottomOffset;
    private Vector2 frameOffset;
    private Vector2 labelBottomOffset;
    private Vector2 displayLabelOffset;

    private Vector2 bottomBackgroundPos;
    private Vector2 bottomTablePos;
    private Vector2 bottomTableAltPos;
    private Vector2 bottomImagePos;
    private Vector2 bottomImageAltPos;
    private Vector2 bottomButtonPos;
    private Vector2 bottomButtonAltPos;
    private Vector2 topBackgroundPos;
    private Vector2 topTablePos;
    private Vector2 topImagePos;
    private Vector2 topButtonPos;
    private Vector2 firstTogglePos;
    private Vector2 secondTogglePos;
    private Vector2 numpadBackgroundPos;
    private Vector2 numpadBackgroundAltPos;
    private Vector2 numpadFramePos;
    private Vector2 displayLabelPos;
    private Vector2 displayLabelAltPos;
    private Vector2 labelBottomPos;
    private Vector2 labelBottomAltPos;
    private Vector2 numpadImagePos;
    private Vector2 numpadImageAltPos;
    private Vector2 numpadButtonPos;
    private Vector2 numpadButtonAltPos;
    private Vector2 keyRowTopPos;
    private Vector2 keyRowTopAltPos;
    private Vector2 keyRowMiddlePos;
    private Vector2 keyRowMiddleAltPos;
    private Vector2 keyRowBottomPos;
    private Vector2 extraAnchor;

    private boolean draggingBottom;
    private boolean draggingTop;
    private boolean draggingSlider;
    private boolean draggingNumpad;

    // ================= TRẠNG THÁI HIỂN THỊ =================
    enum DisplayMode {
        ADC,
        DEC,
        HEX,
        OCT
    }

}
