/*
 * Models a light block on the circuit canvas with one boolean input pin and no outputs.
 * onLevelChanged derives every edge, outline point, label anchor and pin hit box from the block's
 * origin, and onReset and initPins call it again after the origin moves. setGeometry reads the
 * input's RAM word from file manager 0 and swaps between the ledOn and ledOff textures. The dirty
 * flag marks selection and is set and cleared by isInside, onFocus and onDeselect; updateColor and
 * draw read it. isHitAt records pin hits in LandSpace.points for wire routing, and draw marks that
 * pin with a red circle.
 */
package gauge;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import app.circuit.subcircuit.Block;
import com.dravavel.digitalcircuitsimulator.Data.CircuitPin;
import com.dravavel.digitalcircuitsimulator.Data.GateHitBox;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils;
import com.dravavel.digitalcircuitsimulator.Tools.PinData;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class LightBlock extends Block {
	/**
	 * Right edge of the body (origin.x + width), used as the exclusive upper x bound by isInside
	 * and containsPoint.
	 */
	float rightBound;

	@Override
	protected void initPins() {
		// Builds all state from scratch; the one connector is a BOOL_RAM input at slot 0, and
		// every count is zero.
		dirty = false;
		highlighted = false;
		painter = new ShapeRenderer();
		fillColor = new Color(0.2f, 0.2f, 1f, 1f);
		borderColor = Color.WHITE;
		pinCapacity = 1;
		leftCount = 0;
		topCount = 0;
		rightCount = 0;
		leftConnectors = new Array<>();
		leftConnectors.add(new CircuitPin(index, LandSpace.PinType.INPUT, LandSpace.PinOrientation.LEFT, Boolean.FALSE, 0, LandSpace.TypeFile.BOOL_RAM));
		rightConnectors = new Array<>();
		topPins = new Array<>();
		bottomPins = new Array<>();
		leftPins = new Array<>();
		rightPins = new Array<>();
		topPins2 = new Array<>();
		bottomPins2 = new Array<>();
		sprite = new GlyphLayout();
		dragStart = new Vector2();
		dragEnd = new Vector2();
		minPoint = new Vector2();
		maxPoint = new Vector2();
		leftPinPos = new Vector2();
		rightPinPos = new Vector2();
		position = new Vector2();
		center = new Vector2();
		rightBound = 0f;
		// setBounds comes before setOriginCenter so the sprite rotates around the centre of the
		// 232x232 area.
		setBounds(0f, 0f, 232f, 232f);
		setOriginCenter();
		setRegion(new TextureRegion(LandSpace.atlas.findRegion("ledOff"), 0, 0, 232, 232));
		// onLevelChanged writes into the vectors allocated above, so it must run after them;
		// updateColor then picks fillColor because dirty was just cleared.
		onLevelChanged();
		updateColor();
	}

	public LightBlock(Vector2 position, int blockIndex, boolean mirror, boolean restored) {
		super(position, blockIndex, 0, mirror, restored);
	}

	@Override
	protected void buildPinArrays(){
	}

	@Override
	protected void refreshCache() {
		// Fallback label shown by draw when nameTag is empty; for example, index 3 gives
		// "LIGHT_3".
		defaultName = "LIGHT_" + index;
	}

	@Override
	protected void initSubObjects() {
		refreshCache();
		type = LandSpace.BlockType.LIGHT;
		// Both values are 240, so the outline is square: onLevelChanged uses width horizontally
		// and bodyWidth as the height.
		width = 240.0f;
		bodyWidth = 240.0f;
	}

	// Recomputes the edges, the outline points, the label position and the input pin hit box from the current origin.
	@Override
	protected void onLevelChanged() {
		Vector2 target = this.origin;
		Vector2 source = this.originCopy;
		// Resetting origin from originCopy first means a position written to both by onReset
		// survives this call.
		target.set(source.x, source.y);
		Vector2 current = this.origin;
		float left = current.x;
		// Example with origin (100, 200): pinOffsetX 122, pinOffsetY 456, labelOffset 318,
		// bodyHeight 340 (right edge), pinSpacing 440 (top edge).
		this.pinOffsetX = left + 22.0f;
		float bottom = current.y;
		float height = this.bodyWidth;
		this.pinOffsetY = bottom + height + 16.0f;
		float blockWidth = this.width;
		this.labelOffset = left + blockWidth - 22.0f;
		float right = this.bodyHeight = left + blockWidth;
		float top = this.pinSpacing = bottom + height;
		// leftLimit is the horizontal centre and rightLimit the vertical centre; for the example,
		// 220 and 320. The next four fields lie 46 units outside each edge.
		this.leftLimit = blockWidth * 0.5f + left;
		this.rightLimit = height * 0.5f + bottom;
		this.topLimit = left - 46.0f;
		this.inputSpacing = right + 46.0f;
		this.bottomLimit = bottom - 46.0f;
		this.outputSpacing = top + 46.0f;
		// Four outline segments for the example: left (100,200)-(100,440), top (95,440)-(345,440),
		// right (340,440)-(340,200) and bottom (345,200)-(95,200). The 5-unit overhang fills the
		// corners of the 10-wide lines.
		this.dragStart.set(left, bottom);
		this.dragEnd.set(this.origin.x, this.pinSpacing);
		this.minPoint.set(this.origin.x - 5.0f, this.pinSpacing);
		this.maxPoint.set(this.bodyHeight + 5.0f, this.pinSpacing);
		this.leftPinPos.set(this.bodyHeight, this.pinSpacing);
		this.rightPinPos.set(this.bodyHeight, this.origin.y);
		this.position.set(this.bodyHeight + 5f, this.origin.y);
		this.center.set(this.origin.x - 5.0f, this.origin.y);
		// Label anchor just right of the body, above its middle; for the example, (400, 344).
		this.minSize.set(this.bodyHeight + 60.0f, this.rightLimit + 24.0f);
		this.rightBound = this.bodyHeight;
		this.leftPins.clear();
		// One hit box, matching pinCapacity 1, runs from 96 left of the body to 4 inside it. Its
		// point A is the outer end where wires attach.
		this.leftPins.add(new GateHitBox(new Vector2(this.origin.x - 96.0f, this.pinSpacing - CircuitUtils.getGateHeight(1)), new Vector2(this.origin.x + 4.0f, this.pinSpacing - CircuitUtils.getGateHeight(1)), false));
		this.rightPins.clear();
		// Insetting the 232-unit sprite by 4 on each side centres it in the 240-unit outline.
		this.setPosition(origin.x + 4f, origin.y + 4f);
	}

	@Override
	public void onDeselect() {
		this.dirty = false;
		this.updateColor();
	}

	@Override
	public void setGeometry(float time, int managerIndex, int state) {
		// Only file manager 0 drives the lamp; the time and state arguments are ignored.
		if (managerIndex == 0) {
			boolean lit = false;
			// A pin with no route reads as false, so an unwired light stays off.
			if (this.leftConnectors.get(0).isRouteAssigned()) {
				lit = LandSpace.filesManagers.get(managerIndex).readBool(LandSpace.TypeFile.BOOL_RAM, this.leftConnectors.get(0).getRamWord());
			}
			// The texture is only rebuilt when the value changes, so steady frames allocate no new
			// TextureRegion.
			if (this.highlighted != lit) {
				this.highlighted = lit;
				if (lit) {
					this.setRegion(new TextureRegion(LandSpace.atlas.findRegion("ledOn"), 0, 0, 232, 232));
				} else {
					this.setRegion(new TextureRegion(LandSpace.atlas.findRegion("ledOff"), 0, 0, 232, 232));
				}
			}
		}
	}

	@Override
	public boolean isOver(float x, float y) {
		return false;
	}

	@Override
	public void onReset() {
		// Only a selected (dirty) block follows a drag: its saved anchor plus the global move
		// offset is snapped to the grid and shifted by 24. Both origin copies are updated so
		// onLevelChanged keeps the new position.
		if (this.dirty) {
			float snappedX = CircuitUtils.snapToGridX(this.anchor.x + LandSpace.moveOffset.x, false);
			float snappedY = CircuitUtils.snapToGridY(this.anchor.y + LandSpace.moveOffset.y, false);
			float newX = snappedX + 24.0f;
			float newY = snappedY + 24.0f;
			this.origin.set(newX, newY);
			this.originCopy.set(newX, newY);
			this.onLevelChanged();
		}
	}

	@Override
	public boolean isInside(float pointX, float pointY) {
		boolean inside;
		// Hit area is half-open: [origin.x, rightBound) by [origin.y, pinSpacing). In multi-select
		// mode a click toggles selection, and deselecting raises removeItSelectedObject.
		if (LandSpace.multiSelectButtonState) {
			if (pointX >= this.origin.x && pointX < this.rightBound && pointY >= this.origin.y && pointY < this.pinSpacing) {
				if (this.dirty) {
					this.dirty = false;
					LandSpace.removeItSelectedObject = true;
				} else {
					this.dirty = true;
				}

				this.updateColor();
				inside = true;
			} else {
				inside = false;
			}
		} else if (pointX >= this.origin.x && pointX < this.rightBound && pointY >= this.origin.y && pointY < this.pinSpacing) {
			// In single-select mode a click always selects. If another object was already selected
			// and this one was not, removePreviousSelectObject is raised.
			if (LandSpace.currentObjectSelected && !this.dirty) {
				LandSpace.removePreviousSelectObject = true;
			}

			this.dirty = true;
			this.updateColor();
			inside = true;
		} else {
			inside = false;
		}

		return inside;
	}

	@Override
	public boolean containsPoint(float x, float y) {
		// Only a selected block reports a press, and it stores the press point in
		// LandSpace.firstPressPoint.
		if (dirty && x >= this.origin.x && x < rightBound && y >= this.origin.y && y < pinSpacing) {
			LandSpace.firstPressPoint.set(x, y);
			return true;
		} else return false;
	}

	@Override
	public boolean isHitAt(float x, float y) {
		boolean hit = false;

		for (int i = 0; i < pinCapacity; ++i) {
			if (leftPins.get(i).isInsideOuterBox(x, y)) {
				// Outside ROUTING, a pin hit starts a new route: the point list is cleared, this
				// pin becomes its first entry, and active, leftSide and turns record it for draw's
				// marker. The loop then stops.
				if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
					hit = true;
					active = true;
					leftSide = Side.LEFT;
					turns = i;
					LandSpace.points.clear();
					LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.LEFT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
					LandSpace.points.peek().setRouteID(leftConnectors.get(i).getFirstRouteId());
					break;
				}

				// During ROUTING the pin is appended only if its data type suits the route's first
				// point.
				if (LandSpace.points.get(0).isDataType(leftConnectors.get(i).getFileType())) {
					LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.LEFT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
					hit = true;
				}
			}
		}

		if (!hit) {
			// Bounded by leftCount, which initPins sets to 0, so with that state this output loop
			// is skipped.
			for (int i = 0; i < leftCount; ++i) {
				if (rightPins.get(i).isInsideOuterBox(x, y)) {
					if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
						hit = true;
						active = true;
						leftSide = Side.RIGHT;
						turns = i;
						LandSpace.points.clear();
						LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
						LandSpace.points.peek().setRouteID(rightConnectors.get(i).getFirstRouteId());
						break;
					}

					if (LandSpace.points.get(0).isDataType(rightConnectors.get(i).getFileType())) {
						LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
						hit = true;
					}
				}
			}
		}

		return hit;
	}

	@Override
	public void setStateValue(int value) {
	}

	@Override
	public void onUpdate() {
	}

	@Override
	public void draw(Batch batch) {
		if (LandSpace.drawText) {
			super.draw(batch);
			LandSpace.titleFont2.getData().setScale(1.7F);
			// The title font's scale is raised to 1.7 for the label and restored to 1.0
			// afterwards.
			if (this.nameTag.isEmpty()) {
				sprite.setText(LandSpace.titleFont2, defaultName, Color.PURPLE, 0.0f, 8, false);
			} else {
				sprite.setText(LandSpace.titleFont2, nameTag, Color.PURPLE, 0.0f, 8, false);
			}

			LandSpace.titleFont2.draw(batch, sprite, this.minSize.x, this.minSize.y);
			LandSpace.titleFont2.getData().setScale(1.0F);
		} else {
			this.painter.setProjectionMatrix(batch.getProjectionMatrix());
			this.painter.begin(ShapeRenderer.ShapeType.Filled);
			// In SIMULATION the colour shows the lamp's state; otherwise it shows selection (red
			// or fillColor via updateColor).
			if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
				if (highlighted) {
					this.painter.setColor(LandSpace.blueEnergyHighC);
				} else {
					this.painter.setColor(LandSpace.blueEnergyLowC);
				}
			} else {
				this.painter.setColor(color);
			}

			// The outline segments from onLevelChanged are drawn only while the block is selected.
			if (dirty) {
				this.painter.rectLine(dragStart, dragEnd, 10.0f);

				this.painter.rectLine(minPoint, maxPoint, 10.0f);

				this.painter.rectLine(leftPinPos, rightPinPos, 10.0f);

				this.painter.rectLine(position, center, 10.0f);
			}

			for (int i = 0; i < this.pinCapacity; ++i) {
				if (leftConnectors.get(i).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) {
					if (leftConnectors.get(i).isNegatePin()) {
						// A negated boolean pin is drawn as an outlined circle, which needs the
						// batch ended to switch shape type and line width. The Filled type and a
						// line width of 1 are restored afterwards.
						this.painter.end();
						Gdx.gl.glLineWidth(LandSpace.circleThickness);
						this.painter.begin(ShapeRenderer.ShapeType.Line);
						this.painter.circle(origin.x - 13.0f, this.pinSpacing - CircuitUtils.getGateHeight(i + 1), 12.0f);
						this.painter.end();
						Gdx.gl.glLineWidth(1.0f);
						this.painter.begin(ShapeRenderer.ShapeType.Filled);
					} else {
						this.painter.rectLine( leftPins.get(i).getPointA(), leftPins.get(i).getPointB(), 10.0f);
					}
				} else {

					// Non-boolean pins are drawn as a bracket 24 units tall around the pin line,
					// ending 72 short of point B.
					this.painter.rectLine( leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y - 14.0F, this.leftPins.get(i).getPointA().x, this.leftPins.get(i).getPointA().y + 14.0F, 10.0F);
					this.painter.rectLine(leftPins.get(i).getPointA().x, this.leftPins.get(i).getPointA().y + 12.0F, this.leftPins.get(i).getPointB().x - 72.0F, this.leftPins.get(i).getPointB().y + 12.0F, 10.0F);
					this.painter.rectLine(this.leftPins.get(i).getPointA().x, this.leftPins.get(i).getPointA().y - 12.0F, this.leftPins.get(i).getPointB().x - 72.0F, this.leftPins.get(i).getPointA().y - 12.0F, 10.0F);

					if (leftConnectors.get(i).isNegatePin()) {
						this.painter.circle(origin.x - 12.0f, this.pinSpacing - CircuitUtils.getGateHeight(i + 1), 6.0f);
					}
				}
			}

			// Marks the pin recorded by isHitAt with a red circle of radius 40 at its attach
			// point.
			if (active) {
				this.painter.setColor(Color.RED);
				switch(this.leftSide) {
					case LEFT:
						this.painter.circle(leftPins.get(turns).getPointA().x, leftPins.get(turns).getPointA().y, 40.0F);
						break;
					case RIGHT:
						this.painter.circle(rightPins.get(this.turns).getPointB().x, rightPins.get(this.turns).getPointB().y, 40.0F);
				}
			}
			this.painter.end();
		}
	}

	@Override
	public void updateMemory() {
	}

	@Override
	public void onRelease() {
	}

	@Override
	public CircuitPin getPinAt() {
		// Post-increment returns the pin at the current clicks count and then advances the count.
		int pinIndex = this.clicks++;
		return ioMode.equals(Block.IoMode.OUTPUT) ? this.rightConnectors.get(pinIndex) : this.leftConnectors.get(pinIndex);
	}


	@Override
	public boolean isActive() {
		// True only in INPUT mode before getPinAt has been called.
		return this.ioMode.equals(Block.IoMode.INPUT) && this.clicks == 0;
	}




	@Override
	public void onResize(float amount) {
	}

	@Override
	public void onSelect() {
	}

	@Override
	public void onTouch() {
		// Saves the current origin as the base that onReset adds the move offset to.
		this.anchor.set(this.originCopy.x, this.originCopy.y);
		this.anchorCopy.set(this.originCopy.x, this.originCopy.y);
	}

	@Override
	public void onFocus() {
		this.dirty = true;
		this.updateColor();
	}

	protected void updateColor() {
		if (this.dirty) {
			// Selected blocks draw red; others use fillColor.
			this.color = Color.RED;
		} else {
			this.color = this.fillColor;
		}

	}

	@Override
	public void clearPins() {
		// Clearing active removes the red pin marker that draw shows after a hit.
		this.active = false;
	}
}
