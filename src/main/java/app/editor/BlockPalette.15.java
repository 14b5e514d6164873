package app.editor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.LandSpace;

public class BlockPalette extends LandSpace implements Disposable {
    private Image titleImage;
    private Image background;
    private Label statusLabel2;
    private Button copyButton;
    private Button deleteButton;
    private Button flipButton;
    private Button exportButton;
    private Button rotateButton;
    private Button aboutButton;
    private Button clearButton;
    private boolean compactLayout;

    Button.ButtonStyle wiringStyle;
    Button.ButtonStyle basicsStyle;
}
