package app.editor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class BlockPalette extends LandSpace implements Disposable {
    private Vector2 addButtonTarget;
    private Vector2 dragStart;
    private Table gateContentTable;
    private int menuIndex;
    private Button copyButton;
    private Vector2 buttonPosR;
    private Vector2 buttonPosM;
    private Label statusLabel3;

}
