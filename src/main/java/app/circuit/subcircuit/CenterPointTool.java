/*
 * Draws a fixed crosshair marker, an outlined circle crossed by two filled bars, and otherwise
 * acts as an inert block. Every hit test and isActive return false, getPinAt returns null, and the
 * lifecycle, pin, state and resize hooks do nothing. initPins only allocates the inherited
 * collections and vectors as empty objects. initSubObjects sets the name through refreshCache and
 * marks the type as NOTHING.
 */
package app.circuit.subcircuit;

import static com.dravavel.digitalcircuitsimulator.LandSpace.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.Data.CircuitPin;

import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.graphics.g2d.Batch;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class CenterPointTool extends Block {

	public CenterPointTool(Vector2 position, int direction) {
		super(position, direction, 0, false, false);

	}

	@Override
	protected void initPins() {
		dirty = false;
		painter = new ShapeRenderer();
		borderColor =  Color.WHITE;
		fillColor = new Color(0.2f, 0.2f, 1f, 1.0f);


		leftConnectors = new Array<>();

		rightConnectors = new Array<>();

		topPins = new Array<>();

		bottomPins = new Array<>();

		leftPins = new Array<>();

		rightPins = new Array<>();

		topPins2 = new Array<>();

		bottomPins2 = new Array<>();

		sprite = new com.badlogic.gdx.graphics.g2d.GlyphLayout();

		dragStart = new Vector2();

		dragEnd = new Vector2();

		minPoint = new Vector2();

		maxPoint = new Vector2();

		leftPinPos = new Vector2();

		rightPinPos = new Vector2();

		position = new Vector2();
		center = new Vector2();
	}

	@Override
	protected void initSubObjects() {
		refreshCache();
		type = BlockType.NOTHING;
	}

	@Override
	public void onDeselect() {

	}

	@Override
	public void onUpdate() {


	}

	@Override
	public void onTouch() {

	}

	@Override
	public void onSelect() {

	}

	@Override
	public void onFocus() {

	}

	@Override
	public void onRelease() {

	}

	@Override
	protected void refreshCache() {

		defaultName = ("CENTER POINT");

	}

	@Override
	public boolean containsPoint(float x, float y) {
		return false;
	}

	@Override
	public boolean isOver(float posX, float posY) {
		return false;
	}

	@Override
	public boolean isHitAt(float x, float y) {
		return false;
	}

	@Override
	public CircuitPin getPinAt() {
		return null;
	}

	@Override
	public boolean isActive() {
		return false;
	}

	@Override
	public void setStateValue(int state) {

	}

	@Override
	public void clearPins() {

	}

	@Override
	protected void buildPinArrays() {

	}

	@Override
	public void updateMemory() {

	}

	@Override
	public void onReset() {

	}

	@Override
	public void setGeometry(float w, int h, int direction) {

	}

	@Override
	public void onResize(float p) {

	}

	@Override
	protected void onLevelChanged() {

	}

	@Override
	public void draw(Batch b) {
		// Uses the batch's projection so the shapes sit in the same camera space as whatever the
		// batch draws.
		painter.setProjectionMatrix(b.getProjectionMatrix());
		// circleThickness is the statically imported stroke width that GridOverlay.onResize sets
		// to 4 divided by the zoom.
		Gdx.gl.glLineWidth(circleThickness);
		painter.begin(ShapeRenderer.ShapeType.Line);
		painter.setColor(0.1294f, 0.5882f, 0.9529f, 1.0f);
		// Ring of radius 16 centred on (936, 504). The two bars below cross at that same point,
		// each 56 long (28 to either side) and 10 thick.
		painter.circle(936f,504f,16f);
		painter.end();

		// Restores a width of 1 so the ring's stroke width does not carry over into later line
		// drawing.
		Gdx.gl.glLineWidth(1f);
		painter.begin(ShapeRenderer.ShapeType.Filled);
		painter.rectLine(908f, 504f,964f, 504f, 10f);
		painter.rectLine(936f, 476f,936f, 532f, 10f);
		painter.end();

	}

	@Override
	public boolean isInside(float dragX, float dragY) {
		return false;
	}
}
