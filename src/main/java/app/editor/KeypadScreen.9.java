package app.editor;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import java.text.DecimalFormat;

public class KeypadScreen extends LandSpace implements Disposable {
    private Image alarmImage;
    private Image borderImage;
    private Image decImage;
    private Image backgroundImage;
    private Image backgroundImage2;
    private TextButton.TextButtonStyle buttonStyle;
    private Image digitImage3;
    private Image digitImage4;
    private Image digitImage5;
    private Image cursorImage;
    private Label displayLabel;
    private Boolean keyPressed;
    DecimalFormat decimalFormat;
    private Vector2 anchorB;
    private Vector2 anchorC;
    private Vector2 anchorD;
    private Vector2 anchorE;
    private Vector2 midLeftPos;
    private Vector2 digitPos4;
    private Vector2 hoverPos;
    private Vector2 keyAltE;
    private Vector2 firstButtonOffsetPos;
    private Vector2 buttonOffset;
    private Vector2 keyAltQ;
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
