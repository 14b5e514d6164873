package app.editor;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

public class BlockPalette extends LandSpace implements Disposable {
    private GridActor gridActor;
    private Dialog exitDialog;
    private DialogAction dialogAction;

    private Array<Image> blockImages;
    private Array<Table> addBarTables;
    private Array<Label> addBarLabels;
    private Array<Image> subBlockImages;

    private MenuState menuState = MenuState.MENU;
    public Stage headerActor;
    public Stage buttonLayer;
    public Stage footerActor;
    private boolean buttonsActive;
    private boolean selectionActive;
    private boolean menuActive;
    private float elapsedTime;
    private boolean animating;
    private int pageIndex;

    private enum MenuState {
        MENU, RESET

    private enum DialogAction {
        EXIT, RESET, NEW
}
