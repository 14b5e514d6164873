package app.editor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.LandSpace;

public class KeypadScreen extends LandSpace implements Disposable {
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
    private Button buttonMiddle;
    private Label labelBottom;
    private Label displayLabel;
    private Button bottomRightButton;
    private Image dragHandleE;
    private Image bottomIcon;
    private Image dragHandleB;
    private Image dragHandleH;
    private Button buttonLowest;
    private Image backgroundImage2;
    private Image dragPanelD;
    private Image dragPanelE;
    private Image backgroundImage;
    private Button toggleButton;
    private Array<Boolean> changedStates;
    private Array<TextButton> inputButtons, outputButtons;
    private Array<Integer> connectionIndices;
    private Array<Float> connectionWeights;
    boolean animating;
    private Boolean keyPressed;
    private KeyId currentKey;
    private boolean compactLayout;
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
