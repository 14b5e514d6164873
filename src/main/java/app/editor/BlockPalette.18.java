package app.editor;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class BlockPalette extends LandSpace implements Disposable {
    private Label statusLabel2;
    private MenuState menuState = MenuState.MENU;
    private boolean menuActive;

}
