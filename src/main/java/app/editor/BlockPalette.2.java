package app.editor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.LandSpace;

public class BlockPalette extends LandSpace implements Disposable {
    private Image titleImage;
    private Vector2 headerStartPos;
    private Vector2 footerTarget;
    private Vector2 footerRightTarget;
    private Vector2 gateButtonOPos;
    private Vector2 gateButtonKPos;
    private Vector2 buttonPosK;
    private Vector2 buttonPosL;
    private Vector2 buttonPosM;
    private Vector2 buttonPosR;
    private Vector2 buttonPosS;
    private Vector2 anchorPoint;
    private Vector2 dragStartPos;
    private Vector2 addBlocksStartPos;
    private Vector2 copyButtonStartPos;
    private Vector2 flipButtonStartPos;
    private Vector2 bottomPos;
    private Vector2 anchorPos;
    private Vector2 cornerPos;
    private Vector2 infoPanelPos;
    private Button addButton;
    private Table addBarTable;
    private Table footerRightTable;
    private Button widgetsTabButton;
    private Button wiringTabButton;
    private Button combinationalTabButton;
    private Button customTabButton;
    private Button basicsTabButton;
    private Button memoryTabButton;
    private Image addBlocksBackgroundImage;
    private DialogAction dialogAction;
    private Array<Image> subBlockImages;
    private float elapsedTime;

}
