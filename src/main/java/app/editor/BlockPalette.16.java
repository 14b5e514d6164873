package app.editor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.LandSpace;

public class BlockPalette extends LandSpace implements Disposable {
    private Vector2 buttonPosW;   //copy
    private Vector2 buttonPosM;
    private Vector2 addButtonTarget;
    private Vector2 addBlocksEndPos;
    private Vector2 footerTarget;
    private Vector2 footerRightTarget;
    private Vector2 infoPanelAltPos;
    private Button cornerButton;
    private Button gateButtonK;
    private Button flipButton;
    private Button copyButton;
    private Button deleteButton2;
    private Button exportButton;
    private Button gateButtonM2, gateButtonO2, gateButtonT2;
    private Button infoButton, aboutButton;
    private Button clearButton;
    Button.ButtonStyle buttonStyleR, buttonStyleM2, buttonStyleP2, buttonStyleQ2;
    Button.ButtonStyle basicsStyle, basicsDownStyle;
    private Image background;
    private Image titleImage;
    private Table footerRightTable, bottomBlockTable, addBarContent;
    private Label.LabelStyle labelStyle, labelStyleDim;
    private Array<Image> blockImages;
    private Array<Image> subBlockImages;
    private Array<Table> addBarTables;
    private Array<Label> addBarLabels;
    private float elapsedTime;
    private int menuIndex;
    private boolean animating;
    private Vector2 dragStart, anchorPoint;
    private Window.WindowStyle dialogStyle;
    private Label dialogTitleLabel, dialogMessageLabel;
    private TextButton confirmTextButton, cancelTextButton;
    private DialogAction dialogAction;

}
