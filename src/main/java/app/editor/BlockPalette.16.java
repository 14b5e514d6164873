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
    private Vector2 buttonPosM;

    private Button gateButtonK;
    private Button flipButton;
    private Button copyButton;
    private Button deleteButton2;
    private Button exportButton;
    private Button clearButton;

    private Image background;
    private Image titleImage;

    private Array<Image> blockImages;
    private Array<Image> subBlockImages;
    private Array<Table> addBarTables;
    private Array<Label> addBarLabels;

    private float elapsedTime;
    private int menuIndex;
    private boolean animating;

    private Window.WindowStyle dialogStyle;
    private DialogAction dialogAction;
}
