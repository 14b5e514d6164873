package app.editor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.dravavel.digitalcircuitsimulator.LandSpace;

public class KeypadScreen extends LandSpace implements Disposable {
	enum NumberBase {ADC, DEC, HEX, OCT}
	private boolean compactLayout;
	private boolean sliderDragging;
	private Vector2 sidebarPos, backgroundDragOffset;
	private Vector2 anchorPoint;
	private Vector2 anchorB;
	private Vector2 anchorC;
    private Vector2 anchorD, anchorE, anchorF, anchorG, anchorH;
	private Vector2 firstButtonPos, firstButtonOffsetPos, secondButtonPos, secondButtonOffsetPos;
	private Vector2 buttonOffset, noteRowPos;
	private Table bottomTable;
	private Image backgroundImage2, backgroundImage, borderImage;
	private Image decImage;
	private NumberBase displayMode;

}
