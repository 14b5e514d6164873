package app.editor;

import anim.MoveActions;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.StringBuilder;
import com.badlogic.gdx.utils.g_2;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils;

public class KeypadScreen extends LandSpace implements g_2 {

    private Table topTable;
    private Image gridIconX;
    private Image cursorImage;
    private Image digitImage3;
    private Image decImage;
    private Image digitImage4;
    private Image gridIconZ;
    private Image digitImage5;
    private Image digitImage6;
    private Image alarmImage;
    private Image digitImage2;
    private KeypadWidget keypadWidget;
    private Button buttonMiddle;
    private Label labelBottom;
    private Label displayLabel;
    private Image dragHandleE;
    private Image bottomIcon;
    private Image dragHandleB;
    private Image dragHandleH;
    private Button buttonLowest;
    private Image backgroundImage2;
    private Image dragPanelD;
    private Image dragPanelE;
    private Image backgroundImage;

    private Array<Boolean> stateFlags, flagList, inputStates, secondaryFlags;
    private Array<TextButton> inputButtons, outputButtons;

    // Each key keeps one position for the open numpad and one for the closed numpad
    private Vector2 originPos, originAltPos, mainRowPos, hiddenPosC, posA2, hiddenPosD, noteRowPos,
            hiddenPosE, keyPosO, animateBack, keyPosH, keyPosI, outputTarget, rowOriginAlt,
            keyPosL, keyPosM, keyPosN, keyPosV, iconRowPos, footerPos, footerAltPos, gridRowPos,
            gridRowTwoPos, gridRowThreePos, keyPosZ, keyAltA, keyAltB, keyAltC, keyAltD, keyAltE,
            buttonOffset, keyAltG, keyAltH, hoverPos, keyAltJ, keyAltK, keyAltL, keyAltM, keyAltN,
            keyAltO, keyAltP, keyAltQ, backgroundPos, backgroundAltPos, rightButtonPos,
            rightButtonAltPos, anchorPoint, anchorB;
    boolean animating;
    private Boolean keyPressed;
    private KeyId currentKey;

    private TextButton.TextButtonStyle idleStyle, activeStyle;

    private DisplayMode displayMode;

    protected StringBuilder display;

    enum KeyId {
        IDLE,
        BTN1,
        BTN2,
        BTN3,
        BTN4,
        BTN5,
        BTN6,
        BTN7,
        BTN8,
        BTN9,
        BTN0,
        BTNPOINT,
        BTNA,
        BTNB,
        BTNC,
        BTND,
        BTNE,
        BTNF,
        BTNBACK,
        BTNENTER
    }

}
