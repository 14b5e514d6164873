package app.editor;

import com.badlogic.gdx.graphics.g2d.h_2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.n_2;
import com.badlogic.gdx.utils.n0_2;
import com.dravavel.digitalcircuitsimulator.LandSpace;

import anim.ActorActions;
import core.GraphicsContext;

// Keypad screen: lays out the I/O panel, slides and snaps its buttons, and converts
// the displayed value between number bases.
public class KeypadScreen extends LandSpace implements com.badlogic.gdx.utils.g_2 {

	enum NumberBase {ADC, DEC, HEX, OCT}

	private boolean compactLayout;

	private boolean  buttonIsMovedOutPosition;

	private boolean keypadDragging;
	private boolean outputDragging;
	private boolean sliderDragging;

	protected n0_2 display;

	public com.badlogic.gdx.scenes.scene2d.h_2 mainStage;
	public com.badlogic.gdx.scenes.scene2d.h_2 rootGroup;
	public com.badlogic.gdx.scenes.scene2d.h_2 extraStage;

	private Vector2 sidebarPos, backgroundDragOffset;

	// Grab offsets recorded when the move handle is pressed
	private Vector2 anchorPoint;
	private Vector2 anchorA;
	private Vector2 anchorB;
	private Vector2 anchorC;

    private Vector2 anchorD, anchorE, anchorF, anchorG, anchorH;

	private Vector2 hoverPos, leftSidePos, rightSidePos, midLeftPos, hiddenPos, mainRowPos, hiddenRowPos;
	private Vector2 firstButtonPos, firstButtonOffsetPos, secondButtonPos, secondButtonOffsetPos;
	private Vector2 keyRowPos, rowOriginAlt, keyStartPos, keyEndPos;
	private Vector2 buttonOffset, noteRowPos;

	private Table bottomTable;
	private Button minimizeToggleButton;
	private Button sliderToggleButton;
	private Image backgroundImage2, backgroundImage, borderImage;
	private Image decImage;
	private Image hexImage;
	private Image octImage;

	private NumberBase displayMode;

}
