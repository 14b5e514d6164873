package app.editor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.LandSpace;

public class BlockPalette extends LandSpace implements Disposable {
	Button.ButtonStyle primaryButtonStyle, secondaryButtonStyle, toggleButtonStyle;
	private Vector2 clockPosition, panStart, panEnd;
	private Array<Image> subBlockImages;
	private Image background;
	private Label statusLabel2;
	private Label.LabelStyle statusLabelStyle;

}
