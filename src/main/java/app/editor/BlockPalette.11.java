package app.editor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.LandSpace;

public class BlockPalette extends LandSpace implements Disposable {
    Button.ButtonStyle buttonStyleS;
    Button.ButtonStyle addBlockStyleC;
    Button.ButtonStyle basicsDownStyle;
    private Array<Image> blockImages;
    private Array<Table> addBarTables;
    private Vector2 buttonPosC, buttonPosD, dragStart, anchorPoint;
    private Image background;
    private Label.LabelStyle statusLabelStyle;
    private int pageIndex;
    private Label statusLabel2;

}
