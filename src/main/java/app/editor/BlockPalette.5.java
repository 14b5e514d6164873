package app.editor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.LandSpace;

public class BlockPalette extends LandSpace implements Disposable {
    private Image bottomPanelImage;
    private Button wiringTabButton;
    private Button widgetsTabButton;
    private Button basicsTabButton;
    private Button combinationalTabButton;
    private Button customTabButton;
    private Button memoryTabButton;
    Button.ButtonStyle wiringStyle;
    Button.ButtonStyle pressedButtonStyle;
    Button.ButtonStyle basicsStyle;
    Button.ButtonStyle buttonStyleP2;
    Button.ButtonStyle memoryStyle;
    private Button centerButton;
    private Button gridButton;
    private Vector2 footerTarget;
    private Vector2 footerRightTarget;
    private Vector2 bottomPos;
    private Vector2 cornerPos;
    private Vector2 buttonPosC;
    private Vector2 buttonPosE;
    private Vector2 buttonPosF;
    private Vector2 buttonPosG;
    private Vector2 buttonPosH;
    private Vector2 dragOrigin;
    private Vector2 copyButtonStartPos;
    private Label.LabelStyle captionLabelStyle;
    private Label.LabelStyle hintLabelStyle;
    private Label.LabelStyle statusLabelStyle;
    private Label.LabelStyle errorLabelStyle;
    private Label.LabelStyle labelStyle;
    private Label.LabelStyle labelStyleDim;
    private Array<Image> subBlockImages;
    private Array<Image> blockImages;
    private Array<Table> addBarTables;
    private float elapsedTime;
    private int pageIndex;

}
