package app.editor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.LandSpace;

public class BlockPalette extends LandSpace implements Disposable {
    private MenuState menuState = MenuState.MENU;
    private boolean selectionActive;
    private Window.WindowStyle dialogStyle;
    private Vector2 headerStartPos;
    private Vector2 addBlocksStartPos;
    private Vector2 dragOriginPos;
    private Vector2 dragTarget;
    private Vector2 dragOrigin;
    private Image exitImage;
    private Label statusLabel2;
    private Array<Image> blockImages;
    private Array<Image> subBlockImages;
    private Vector2 gateButtonRPos;
    private Vector2 gateButtonUPos;
    private Vector2 gateButtonVPos;
    private Vector2 firstButtonIdlePos;
    private Vector2 firstButtonSelectedPos;
    private Button infoButton;
    private Button editButton;
    private Button rotateButton;
    private Button deleteButton;
    private Button multiSelectButton;

}
