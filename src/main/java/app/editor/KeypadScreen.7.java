package app.editor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.LandSpace;

public class KeypadScreen extends LandSpace implements Disposable {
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
    private Array<Boolean> flagList;
    private Array<Boolean> inputStates;
    private Array<ControlKind> connections;
    private Array<TextButton> inputButtons;
    private Array<Label> inputLabels;
    private Array<Float> connectionWeights;
    private Array<Integer> digitOrder;
    private Table inputTable;
    private TextButton.TextButtonStyle buttonStyle;
    private TextButton.TextButtonStyle activeStyle;
    private TextButton.TextButtonStyle buttonLockedStyle;
    private TextButton.TextButtonStyle switchLockedStyle;
    private boolean dirty;
    private Image gridIconX;
    private Image cursorImage;
    private Image gridIconZ;
    private Image alarmImage;
    private Image digitImage2;
    private Image digitImage3;
    private Image digitImage4;
    private Image digitImage5;
    private Image digitImage6;
    private boolean compactLayout;
    private Table leftContentTable;
    private Array<TextButton> outputButtons;
    private Array<Label> outputLabels;
    private Array<Boolean> outputStates;
    private int outputCount;
    private int inputCount;

}
