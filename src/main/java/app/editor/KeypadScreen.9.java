package app.editor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.n0_2;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils;

import java.text.DecimalFormat;

public class KeypadScreen extends LandSpace implements com.badlogic.gdx.utils.g_2 {

    private Image alarmImage;
    private Image borderImage;
    private Array<Boolean> flagList;
    private Array<LandSpace.Connector> connections;
    private Array<Float> connectionWeights;
    private Array<Integer> digitOrder;
    private Image decImage;
    private Button bottomRightButton;
    private Image backgroundImage;
    private Button toggleButton;
    private Image backgroundImage2;
    private boolean compactLayout;
    private Image digitImage0;
    private Button leftButton;
    private Button middleButton;
    private Button rightButton;
    private TextButton.TextButtonStyle buttonStyle;
    private Image digitImage3;
    private Image digitImage4;
    private Image digitImage5;
    private Image cursorImage;
    private Image cursorGlow;
    private Image dotImage;
    private Image keyImage;
    private Image baseImage;
    private Label displayLabel;
    private NumberBase numberBase;
    private theme.ColorTheme colorTheme;
    protected n0_2 display;
    private Boolean keyPressed;
    DecimalFormat decimalFormat;
    private Vector2 anchorA;
    private Vector2 anchorB;
    private Vector2 anchorC;
    private Vector2 anchorD;
    private Vector2 anchorE;
    private boolean leverOn;
    private boolean applyPending;
    private Vector2 midLeftPos;
    private Vector2 digitPos4;
    private Vector2 hoverPos;
    private Vector2 keyAltE;
    private Vector2 firstButtonOffsetPos;
    private Vector2 buttonOffset;
    private Vector2 keyAltQ;
    private boolean dragModeA;
    private boolean dragModeB;
    private boolean dragModeE;

    enum NumberBase {
        ADC,
        DEC,
        HEX,
        OCT
    }

    enum KeyId {
        IDLE,

        BTN1, BTN2, BTN3, BTN4, BTN5, BTN6, BTN7, BTN8, BTN9, BTN0, BTNPOINT,
        BTNA, BTNB, BTNC, BTND, BTNE, BTNF,

        BTNBACK, BTNENTER
    }

}
