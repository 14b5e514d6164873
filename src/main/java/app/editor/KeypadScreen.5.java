package app.editor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.LandSpace;

public class KeypadScreen extends LandSpace implements Disposable {
    private Vector2 hiddenPosE;
    private Vector2 noteRowPos;
    private Image keyImageS, keyImageT;
    private Vector2 anchorG;
    enum NumberBase {ADC, DEC, HEX, OCT}
    enum KeyId {IDLE, BTN1, BTN2, BTN3, BTN4, BTN5, BTN6, BTN7, BTN8, BTN9, BTN0, BTNPOINT, BTNA, BTNB, BTNC, BTND, BTNE, BTNF, BTNBACK, BTNENTER}
    private Image bottomIcon;
    private Button buttonLowest;
    private Image backgroundImage, backgroundImage2, dragHandleH;
    private Image decImage, dragPanelD, dragPanelE;
    private Label displayLabel, labelBottom;
    private Label.LabelStyle hexLabelStyle, adcLabelStyle;
    private Vector2 anchorE, anchorD;
    private boolean compactLayout;
    private Vector2 anchorPoint;
    private Button toggleButton;
    private Vector2 anchorB;
    private Vector2 anchorC;
    private Array<Integer> digitOrder;
    private Vector2 backgroundDragOffset;
    private Image borderImage;
    private Vector2 hoverPos;
    private Vector2 buttonOffset;
    private Vector2 anchorF;
    private Boolean keyPressed;
    private KeyId currentKey;
    private NumberBase displayMode;
    private Vector2 keyAltL;
    private Image gridIconX, cursorImage, gridIconZ, alarmImage, digitImage2, digitImage3, digitImage4, digitImage5, digitImage6;
    private Vector2 digitPos4;
    private Vector2 anchorH;
    private Image background;

}
