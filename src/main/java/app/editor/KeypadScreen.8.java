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
    private TextButton.TextButtonStyle buttonOnStyle;
    private TextButton.TextButtonStyle buttonOffStyle;
    private Label displayLabel;
    private Label labelBottom;
    private Label.LabelStyle adcLabelStyle;
    private Label.LabelStyle hexLabelStyle;
    private Array<Label> outputLabels;
    private Array<TextButton> inputButtons;
    private Array<Label> inputLabels;
    private Array<Boolean> changedStates;  // Đánh dấu trạng thái nút đã thay đổi
    private Table topTable;
    private Table bottomTable;
    private TextButton.TextButtonStyle buttonLockedStyle;
    boolean animating;
    private Vector2 tableOffset;
    private Vector2 buttonOffset;
    private boolean applyPending;
    private Vector2 bottomTablePos;
    private Vector2 topTablePos;

}
