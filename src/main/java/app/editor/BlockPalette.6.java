package app.editor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.LandSpace;

public class BlockPalette extends LandSpace implements Disposable {
	private Table footerRightTable;
	private Label statusLabel3;
	private Vector2 cornerPos;
	private Vector2 bottomPos;
	private Vector2 flipButtonStartPos;
	private Vector2 dragStartPos;
	private int pageIndex;
	private int menuIndex;
	private Image titleImage;
	private float elapsedTime;
	private boolean selectionActive;
	Button.ButtonStyle buttonStyleS;

}
