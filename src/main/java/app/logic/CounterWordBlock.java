/*
 * An up/down counter block for the circuit simulator. It builds five boolean inputs and one
 * integer input on the left, plus a boolean carry output and an integer count output on the right,
 * and lays out their hit boxes and outline from the body origin. During simulation, setGeometry
 * reads the inputs from file-manager RAM and applies either a reset or a clocked count or load
 * step on a rising edge of the data pin. It then writes carry and count back, and setStateValue
 * later flushes any outputs that step did not write. The pinStates list, rebuilt by onRelease,
 * records which outputs were already written, and the dirty flag holds selection and drives the
 * red highlight.
 */
package app.logic;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.Data.CircuitPin;
import com.dravavel.digitalcircuitsimulator.Data.GateHitBox;
import com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils;
import com.dravavel.digitalcircuitsimulator.Tools.PinData;
import app.circuit.subcircuit.Block;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import static com.dravavel.digitalcircuitsimulator.LandSpace.*;
import static com.badlogic.gdx.Gdx.gl;
import static com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType.Filled;
import static com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType.Line;

public class CounterWordBlock extends Block {
	/**
	 * Bit width of the counter, set to number + 2 in initPins; it fixes maxCount.
	 */
	private int counterBits;
	/**
	 * Latest values read from the five boolean inputs, in pin order enable, reset, load, up/down,
	 * data; unrouted pins read as false.
	 */
	private boolean resetPinState, enablePinState, loadPinState, upDownPinState, dataPinState;
	/**
	 * Data pin value from the previous setGeometry call, used to detect a rising edge.
	 */
	private boolean previousDataPinState;
	/**
	 * count is the counter's current value and its integer output; countValue is the integer
	 * input, or 0 when that pin is unrouted.
	 */
	private int count, countValue;
	private int maxCount;
	/**
	 * Carry output; raised only when a step or load lands on the terminal value for the current
	 * direction.
	 */
	private boolean carryOut = false;

	public CounterWordBlock(Vector2 position, int id, int numBits, boolean isLogicOuputs, boolean isLogicInputs) {
		super(position, id, numBits, isLogicOuputs, isLogicInputs);
	}

	@Override
	protected void initPins() {
		this.dirty = false;
		count = 0;
		painter = new ShapeRenderer();
		this.fillColor = new Color(0.20f, 0.20f, 1.0f, 1.0f);
		this.borderColor = Color.WHITE;
		// Six left pins in total; leftCount holds 2, which the code uses as the number of right
		// outputs in isActive, onRelease and setGeometry.
		pinCapacity = 6;
		leftCount = 2;
		topCount = 0;
		rightCount = 0;
		// Example: number 2 gives a 4-bit counter and maxCount 15.
		counterBits = number + 2;
		// Initialize the array of left input pins.
		leftConnectors = new Array<>();
		// Pins 0 to 4 are boolean inputs, read in setGeometry as enable, reset, load, up/down and
		// data; pin 5 carries the integer load value.
		for (int i = 0; i < 5; i++) {
			leftConnectors.add(new CircuitPin(index, PinType.INPUT, PinOrientation.LEFT, false, i, TypeFile.BOOL_RAM));
		}
		leftConnectors.add(new CircuitPin(index, PinType.INPUT, PinOrientation.LEFT, false, 5, TypeFile.INT_RAM));
		// Initialize the array of right Outputs pins.
		rightConnectors = new Array<>();
		// Output 0 is the carry bit, output 1 the integer count.
		rightConnectors.add(new CircuitPin(index, PinType.OUTPUT, PinOrientation.RIGHT, false, 0, TypeFile.BOOL_RAM));
		rightConnectors.add(new CircuitPin(index, PinType.OUTPUT, PinOrientation.RIGHT, false, 1, TypeFile.INT_RAM));
		// Initialize the arrays of hit boundary objects.
		topPins = new Array<>();
		bottomPins = new Array<>();
		leftPins = new Array<>();
		rightPins = new Array<>();
		topPins2 = new Array<>();
		bottomPins2 = new Array<>();
		// Initialize the text layout and Vectors.
		sprite = new GlyphLayout();
		dragStart = new Vector2();
		dragEnd = new Vector2();
		minPoint = new Vector2();
		maxPoint = new Vector2();
		leftPinPos = new Vector2();
		rightPinPos = new Vector2();
		position = new Vector2();
		center = new Vector2();

		// All ones for counterBits bits, e.g. 2^4 - 1 = 15; it is both the up-count wrap point and
		// the mask applied to loaded values.
		this.maxCount = (int) Math.pow(2, counterBits) - 1;
		// onLevelChanged reads width and bodyWidth, so initSubObjects must already have set them.
		this.onLevelChanged();
		updateColor();
	}

	@Override
	public boolean containsPoint(float wx, float wy) {
		// Hits only while the block is selected and the point lies in the body rectangle from
		// origin to (bodyHeight, pinSpacing); Vector2.set returns the vector itself, so the last
		// term is always true and only records the press point.
		return dirty && wx >= origin.x && wx < bodyHeight && wy >= origin.y && wy < pinSpacing
				&& (firstPressPoint.set(wx, wy) != null);
	}

	@Override
	public boolean isInside(float x, float y) {
		// With multi-select on, a click in the body toggles selection and flags this block for
		// removal from the selection when it turns off; otherwise a click always selects, and if
		// currentObjectSelected is set while this block was not yet selected it requests removal
		// of the previous selection.
		if (multiSelectButtonState) {
			if (x >= origin.x && x < bodyHeight && y >= origin.y && y < pinSpacing) {
				if (dirty) {
					dirty = false;
					removeItSelectedObject = true;
				} else {
					dirty = true;
				}
				updateColor();
				return true;
			}
		} else {
			if (x >= origin.x && x < bodyHeight && y >= origin.y && y < pinSpacing) {
				if (currentObjectSelected && !dirty) {
					removePreviousSelectObject = true;
				}
				dirty = true;
				updateColor();
				return true;

			}
		}
		return false;
	}

	@Override
	public boolean isOver(float x, float y) {
		return false;
	}

	@Override
	public boolean isActive() {
		// isActive and getPinAt work as a pair: callers loop while isActive holds and take
		// getPinAt, which returns the pin at clicks and advances it; output mode walks the 2 right
		// pins, input mode all 6 left pins.
		if (ioMode.equals(IoMode.OUTPUT))
			return clicks < leftCount;
		else
			return clicks < pinCapacity;
	}

	@Override
	public CircuitPin getPinAt() {
		if (ioMode.equals(IoMode.OUTPUT))
			return rightConnectors.get(clicks++);
		else
			return leftConnectors.get(clicks++);
	}

	@Override
	public void onRelease() {
		// Rebuilds pinStates with one false entry per output (leftCount, 2); setGeometry and
		// setStateValue index into it, so this must run before they do.
		pinStates.clear();
		for (int x = 0; x < leftCount; x++)
			pinStates.add(false);
	}

	@Override
	public void onTouch() {
		// Saves the current origin as the drag anchor; onReset adds moveOffset to it.
		anchor.set(originCopy.x, originCopy.y);
		anchorCopy.set(originCopy.x, originCopy.y);
	}

	@Override
	public void onSelect() {
	}

	@Override
	public void onFocus() {
		dirty = true;
		updateColor();
	}

	@Override
	public void onDeselect() {
		dirty = false;
		updateColor();
	}

	@Override
	public void onReset() {
		if (dirty) {
			// Only a selected block moves: the anchor plus drag offset is snapped to the grid,
			// shifted by 24 on both axes, and all geometry is then rebuilt.
			float x = CircuitUtils.snapToGridX(anchor.x + moveOffset.x, false);
			float y = CircuitUtils.snapToGridY(anchor.y + moveOffset.y, false);
			origin.set(x + 24, y + 24);
			originCopy.set(x + 24, y + 24);

			this.onLevelChanged();
		}
	}

	@Override
	protected void onLevelChanged() {
		// All derived geometry comes from origin, which is first reset to originCopy; width 528
		// and bodyWidth 960 are the body's x and y extents.
		origin.set(originCopy.x, originCopy.y);
		pinOffsetX = origin.x + 22.0f;
		pinOffsetY = origin.y + bodyWidth + 24.0f;
		labelY = origin.x;
		labelOffset = origin.x + width - 22.0f;
		labelWidth = origin.y + bodyWidth + 24.0f;
		labelScale = origin.y + bodyWidth + 24.0f;
		// bodyHeight is the body's right edge x and pinSpacing its top edge y; for origin (0, 0)
		// they are 528 and 960, the rectangle that containsPoint and isInside test.
		bodyHeight = origin.x + width;
		pinSpacing = origin.y + bodyWidth;
		leftLimit = width * 0.5f + origin.x;
		rightLimit = bodyWidth * 0.5f + origin.y;
		// Outer bounds lie 46 units beyond each body edge.
		topLimit = origin.x - 46.0f;
		inputSpacing = bodyHeight + 46.0f;
		bottomLimit = origin.y - 46.0f;
		outputSpacing = pinSpacing + 46.0f;
		// Four segments of the body outline: the left edge, the top edge extended 5 units past
		// each side, the right edge, and the bottom edge extended 5 units past each side.
		dragStart.set(origin.x, origin.y);
		dragEnd.set(origin.x, pinSpacing);
		minPoint.set(origin.x - 5.0f, pinSpacing);
		maxPoint.set(bodyHeight + 5.0f, pinSpacing);
		leftPinPos.set(bodyHeight, pinSpacing);
		rightPinPos.set(bodyHeight, origin.y);
		position.set(bodyHeight + 5.0f, origin.y);
		center.set(origin.x - 5.0f, origin.y);
		// Anchor for the block name, at the body's middle x and 86 units above the top edge; draw
		// centers the text on it.
		minSize.set(origin.x + width * 0.5f, origin.y + bodyWidth + 86);
		// Left hit boxes run 96 units outward from the left edge, at heights measured down from
		// the top via CircuitUtils.getGateWidth; pins 0 to 4 use slots 0 to 4 and the integer pin
		// skips to slot 6.
		leftPins.clear();
		for (int i = 0; i < 5; i++) {
			leftPins.add(new GateHitBox(
					new Vector2(origin.x - 96.0f, pinSpacing - CircuitUtils.getGateWidth(i)),
					new Vector2(origin.x, pinSpacing - CircuitUtils.getGateWidth(i)), false));
		}
		leftPins.add(new GateHitBox(
				new Vector2(origin.x - 96.0f, pinSpacing - CircuitUtils.getGateWidth(6)),
				new Vector2(origin.x, pinSpacing - CircuitUtils.getGateWidth(6)), false));

		// Right hit boxes extend 96 units from the right edge at slots 4 and 6, the same heights
		// as left pins 4 and 5.
		rightPins.clear();
		rightPins.add(new GateHitBox(new Vector2(bodyHeight, pinSpacing - CircuitUtils.getGateWidth(4)),
				new Vector2(bodyHeight + 96.0f, pinSpacing - CircuitUtils.getGateWidth(4)), true));
		rightPins.add(new GateHitBox(new Vector2(bodyHeight, pinSpacing - CircuitUtils.getGateWidth(6)),
				new Vector2(bodyHeight + 96.0f, pinSpacing - CircuitUtils.getGateWidth(6)), true));
	}

	@Override
	public void setStateValue(int fileIndex) {

		// Writes each output whose pinStates entry is still false, meaning setGeometry did not
		// already write it this step, then clears every entry for the next step.
		for (int i = 0; i < pinStates.size; i++) {
			if (pinStates.get(i) == false) {
				switch (i) {
				case 0:
					if (rightConnectors.get(0).isRouteAssigned()) {
						filesManagers.get(fileIndex).writeBool(TypeFile.BOOL_RAM, rightConnectors.get(0).getRamWord(), carryOut);
					}
					break;
				case 1:
					if (rightConnectors.get(1).isRouteAssigned()) {
						filesManagers.get(fileIndex).writeInt(TypeFile.INT_RAM, rightConnectors.get(1).getRamWord(), count);
					}
					break;
				default:
					break;
				}
			}
		}
		for (int i = 0; i < pinStates.size; i++) {
			pinStates.set(i, false);
		}
	}


	@Override
	public void clearPins() {
		// Clears the pin highlight that isHitAt turns on.
		active = false;
	}

	@Override
	public void setGeometry(float deltaTime, int fileIndex, int t) {
		// Each input is read from RAM at its pin's word address only when a route is attached;
		// otherwise it reads as false, or as 0 for the integer pin.
		int id = leftConnectors.get(0).getRamWord();
		if (leftConnectors.get(0).isRouteAssigned()) {
			enablePinState = filesManagers.get(fileIndex).readBool(TypeFile.BOOL_RAM, id);
		} else {
			enablePinState = false;
		}
		id = leftConnectors.get(1).getRamWord();
		if (leftConnectors.get(1).isRouteAssigned()) {
			resetPinState = filesManagers.get(fileIndex).readBool(TypeFile.BOOL_RAM, id);
		} else {
			resetPinState = false;
		}
		id = leftConnectors.get(2).getRamWord();
		if (leftConnectors.get(2).isRouteAssigned()) {
			loadPinState = filesManagers.get(fileIndex).readBool(TypeFile.BOOL_RAM, id);
		} else {
			loadPinState = false;
		}
		id = leftConnectors.get(3).getRamWord();
		if (leftConnectors.get(3).isRouteAssigned()) {
			upDownPinState = filesManagers.get(fileIndex).readBool(TypeFile.BOOL_RAM, id);
		} else {
			upDownPinState = false;
		}
		id = leftConnectors.get(4).getRamWord();
		if (leftConnectors.get(4).isRouteAssigned()) {
			dataPinState = filesManagers.get(fileIndex).readBool(TypeFile.BOOL_RAM, id);
		} else {
			dataPinState = false;
		}
		id = leftConnectors.get(5).getRamWord();
		if (leftConnectors.get(5).isRouteAssigned()) {
			countValue = filesManagers.get(fileIndex).readInt(TypeFile.INT_RAM, id);
		} else {
			countValue = 0;
		}
		// Reset wins over enable: it sets count to maxCount when up/down is high or to 0 when it
		// is low, and always clears carry.
		boolean updateState = false;
		if (resetPinState) {
			carryOut = false;
			if (upDownPinState) {
				count = maxCount;
				countValue = 0xFFFF;
			} else {
				count = 0;
				countValue = 0;
			}
			updateState = true;
		} else if (enablePinState) {
			// Count and load happen only on a rising edge of the data pin, meaning high now and
			// low at the previous call.
			if (dataPinState) {
				if (!previousDataPinState) {
					if (loadPinState) {
						// Load
						count = countValue & maxCount;
						if (upDownPinState) {
							carryOut = false;
							if (count == 0) {
								carryOut = true;
							}
						} else {
							carryOut = false;
							if (count == maxCount) {
								carryOut = true;
							}
						}
					} else {
						if (upDownPinState) {
							// down
							count--;
							carryOut = false;
							if (count < 0) {
								count = maxCount;
							} else if (count == 0) {
								carryOut = true;
							}
						} else {
							// up
							count++;
							carryOut = false;
							if (count > maxCount) {
								count = 0;
							} else if (count == maxCount) {
								carryOut = true;
							}
						}
					}
					updateState = true;
				}
			}
		}

		// Outputs are written only when the state changed; t of -1 writes both outputs and marks
		// both pinStates entries, while any other t writes only outputs whose first route id
		// equals t.
		if (updateState) {
			if (t == -1) {
				// All pins send Energy.
				for (int i = 0; i < pinStates.size; i++) {
					pinStates.set(i, true);
				}
				// Carry Out
				if (rightConnectors.get(0).isRouteAssigned()) {
					filesManagers.get(fileIndex).writeBool(TypeFile.BOOL_RAM, rightConnectors.get(0).getRamWord(),
							carryOut);
				}
				// Count Value
				if (rightConnectors.get(1).isRouteAssigned()) {
					filesManagers.get(fileIndex).writeInt(TypeFile.INT_RAM, rightConnectors.get(1).getRamWord(),
							count);
				}
			} else {
				// Only the pins that routes come from sending Energy.
				for (int i = 0; i < leftCount; i++) {
					if (rightConnectors.get(i).getFirstRouteId() == t) {
						pinStates.set(i, true);
						switch (i) {
						case 0:
							// Carry Out
							if (rightConnectors.get(0).isRouteAssigned()) {
								filesManagers.get(fileIndex).writeBool(TypeFile.BOOL_RAM,
										rightConnectors.get(0).getRamWord(), carryOut);
							}
							break;
						case 1:
							// Count Value
							if (rightConnectors.get(1).isRouteAssigned()) {
								filesManagers.get(fileIndex).writeInt(TypeFile.INT_RAM,
										rightConnectors.get(1).getRamWord(), count);
							}
							break;
						default:
							break;
						}
					}
				}
			}
		}
		// Stored on every call, even during reset or while disabled, so a rising edge that happens
		// while disabled is consumed and does not count once enable goes high.
		previousDataPinState = dataPinState;
	}

	@Override
	protected void refreshCache() {
		// Example: number 2 and index 7 give COUNT4_W_7.
		this.defaultName = "COUNT" + (number + 2) + "_W_" + index;
	}

	@Override
	public void updateMemory() {
	}

	protected void updateColor() {
		// Selected blocks draw in red; otherwise they use the fill color set in initPins.
		if (dirty) {
			this.color = Color.RED;
		} else {
			this.color = this.fillColor;
		}
	}

	@Override
	public void onResize(float mx) {
	}

	@Override
	protected void buildPinArrays() {
	}

	@Override
	protected void initSubObjects() {
		this.refreshCache();
		// width and bodyWidth size the body and are read by onLevelChanged.
		type = BlockType.COUNTER_WORD;
		width = 528.0f;
		bodyWidth = 960.0f;
	}

	@Override
	public void onUpdate() {
	}

	@Override
	public boolean isHitAt(float worldX, float worldY) {
		boolean isConnect = false;
		// Left pins are tested first; when not routing, the first hit starts a new route with one
		// PinData at the pin's outer end, carrying the pin's current first route id, and stops the
		// loop.
		for (int i = 0; i < pinCapacity; i++) {
			if (leftPins.get(i).isInsideOuterBox(worldX, worldY)) {
				if (!systemCurrentState.equals(SystemState.ROUTING)) {
					active = true;
					leftSide = Side.LEFT;
					turns = i;
					points.clear();
					points.add(new PinData(PinType.INPUT, type, PinOrientation.LEFT, PinOrientation.LEFT,
							leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i,
							leftConnectors.get(i).isDataAssigned()));
					points.peek().setRouteID(leftConnectors.get(i).getFirstRouteId());
					isConnect = true;
					break;
				} else {
					// While routing, a hit is added only if its file type matches the route's
					// first point, and the loop does not stop after a match.
					if (points.get(0).isDataType(leftConnectors.get(i).getFileType())) {
						points.add(new PinData(PinType.INPUT, type, PinOrientation.LEFT, PinOrientation.LEFT,
								leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i,
								leftConnectors.get(i).isDataAssigned()));
						isConnect = true;
					}
				}
			}
		}
		// Right pins are checked only when no left pin matched; their route points sit at the
		// outer end, pointB.
		if (!isConnect) {
			for (int i = 0; i < 2; i++) {
				if (rightPins.get(i).isInsideOuterBox(worldX, worldY)) {
					if (!systemCurrentState.equals(SystemState.ROUTING)) {
						isConnect = true;
						active = true;
						leftSide = Side.RIGHT;
						turns = i;
						points.clear();
						points.add(new PinData(PinType.OUTPUT, type, PinOrientation.RIGHT, PinOrientation.RIGHT,
								rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(),
								index, i, false));
						points.peek().setRouteID(rightConnectors.get(i).getFirstRouteId());
						break;
					} else {
						if (points.get(0).isDataType(rightConnectors.get(i).getFileType())) {
							points.add(new PinData(PinType.OUTPUT, type, PinOrientation.RIGHT,
									PinOrientation.RIGHT, rightConnectors.get(i).getFileType(),
									rightPins.get(i).getPointB(), index, i, false));
							isConnect = true;
						}
					}
				}
			}
		}
		return isConnect;
	}

	@Override
	public void draw(Batch batch) {
		// Shapes are drawn when drawText is false and labels when it is true, so the two passes
		// are separate calls.
		if (!drawText) {
			painter.setProjectionMatrix(batch.getProjectionMatrix());
			painter.begin(Filled);
			painter.setColor(color);
			// Left Pins
			for (int i = 0; i < pinCapacity; i++) {
				// In simulation each pin takes the energy color for its live value; the integer
				// pin counts as high when countValue is positive.
				if (systemCurrentState.equals(SystemState.SIMULATION)) {
					switch (i) {
					case 0:
						if (enablePinState) {
							painter.setColor(blueEnergyHighC);
						} else {
							painter.setColor(blueEnergyLowC);
						}
						break;
					case 1:
						if (resetPinState) {
							painter.setColor(blueEnergyHighC);
						} else {
							painter.setColor(blueEnergyLowC);
						}
						break;
					case 2:
						if (loadPinState) {
							painter.setColor(blueEnergyHighC);
						} else {
							painter.setColor(blueEnergyLowC);
						}
						break;
					case 3:
						if (upDownPinState) {
							painter.setColor(blueEnergyHighC);
						} else {
							painter.setColor(blueEnergyLowC);
						}
						break;
					case 4:
						if (dataPinState) {
							painter.setColor(blueEnergyHighC);
						} else {
							painter.setColor(blueEnergyLowC);
						}
						break;
					case 5:
						if (countValue > 0) {
							painter.setColor(blueEnergyHighC);
						} else {
							painter.setColor(blueEnergyLowC);
						}
						break;
					default:
						break;
					}
				}
				if (leftConnectors.get(i).getFileType().equals(TypeFile.BOOL_RAM)) {
					// Negated boolean pins draw an outlined circle, which requires ending the
					// Filled batch, beginning Line with a wider GL line width, then resetting the
					// width and resuming Filled.
					if (leftConnectors.get(i).isNegatePin()) {
						painter.end();
						gl.glLineWidth(circleThickness);
						painter.begin(Line);
						painter.circle(origin.x - 13.0f, pinSpacing - CircuitUtils.getGateWidth(i + 1), 12.0f);
						painter.end();
						gl.glLineWidth(1.0f);
						painter.begin(Filled);
					} else {
						painter.rectLine(leftPins.get(i).getPointA(), leftPins.get(i).getPointB(), 10.0f);
					}
				} else {
					// Draw integer Input
					painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y - 14.0f,
							leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y + 14.0f, 10.0f);
					painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y + 12.0f,
							leftPins.get(i).getPointB().x, leftPins.get(i).getPointB().y + 12.0f, 10.0f);
					painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y - 12.0f,
							leftPins.get(i).getPointB().x, leftPins.get(i).getPointA().y - 12.0f, 10.0f);
					if (leftConnectors.get(i).isNegatePin()) {
						painter.circle(origin.x - 12.0f, pinSpacing - CircuitUtils.getGateWidth(i + 1), 6.0f);
					}
				}
			}
			// Restores the body color after the per-pin energy colors.
			painter.setColor(color);
			// Label underlines and the clock triangle
			painter.rectLine(leftPins.get(2).getPointB().x + 20.0f, leftPins.get(2).getPointB().y + 42.0f,
					(leftPins.get(2).getPointB().x + 192.0f), leftPins.get(2).getPointB().y + 42.0f,
					6.0f);
			painter.rectLine(leftPins.get(3).getPointB().x + 20.0f, leftPins.get(3).getPointB().y + 42.0f,
					(leftPins.get(3).getPointB().x + 100.0f), leftPins.get(3).getPointB().y + 42.0f,
					6.0f);
			// Two lines from the data pin's inner end converge 52 units inward to form the clock
			// triangle.
			painter.rectLine(leftPins.get(4).getPointB().x , leftPins.get(4).getPointB().y - 30,
					(leftPins.get(4).getPointB().x + 52.0f), leftPins.get(4).getPointB().y,
					10.0f);
			painter.rectLine(leftPins.get(4).getPointB().x , leftPins.get(4).getPointB().y + 30,
					(leftPins.get(4).getPointB().x + 52.0f), leftPins.get(4).getPointB().y,
					10.0f);
			// Right Pins
			for (int i = 0; i < 2; i++) {
				if (systemCurrentState.equals(SystemState.SIMULATION)) {
					switch (i) {
					case 0:
						if (carryOut) {
							painter.setColor(blueEnergyHighC);
						} else {
							painter.setColor(blueEnergyLowC);
						}
						break;
					case 1:
						// The count output shows as high whenever count is positive.
						if (count > 0) {
							painter.setColor(blueEnergyHighC);
						} else {
							painter.setColor(blueEnergyLowC);
						}
						break;
					default:
						break;
					}
				}
				if (rightConnectors.get(i).getFileType().equals(TypeFile.BOOL_RAM)) {
					if (rightConnectors.get(i).isNegatePin()) {
						painter.end();
						gl.glLineWidth(circleThickness);
						painter.begin(Line);
						painter.circle(bodyHeight + 13.0f, pinSpacing - CircuitUtils.getGateWidth(i + 1), 12.0f);
						painter.end();
						gl.glLineWidth(1.0f);
						painter.begin(Filled);
					} else {
						painter.rectLine(rightPins.get(i).getPointA(), rightPins.get(i).getPointB(), 10.0f);
					}
				} else {
					painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 14.0f,
							rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 14.0f, 10.0f);
					painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 12.0f,
							rightPins.get(i).getPointA().x, rightPins.get(i).getPointA().y + 12.0f, 10.0f);
					painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 12.0f,
							rightPins.get(i).getPointA().x, rightPins.get(i).getPointB().y - 12.0f, 10.0f);
					if (rightConnectors.get(i).isNegatePin()) {
						painter.circle(bodyHeight + 12.0f, pinSpacing - CircuitUtils.getGateWidth(i + 1), 6.0f);
					}
				}
			}

			// Draw active pin outline.
			if (active) {
				painter.setColor(Color.RED);
				switch (leftSide) {
				case LEFT:
					painter.circle(leftPins.get(turns).getPointA().x, leftPins.get(turns).getPointA().y, 40.0f);
					break;
				case RIGHT:
					painter.circle(rightPins.get(turns).getPointB().x, rightPins.get(turns).getPointB().y, 40.0f);
					break;
				case BOTTOM:
					painter.circle(bottomPins2.get(turns).getPointA().x, bottomPins2.get(turns).getPointA().y, 40.0f);
					break;
				default:
					break;
				}
			}
			// Draw the body outline.
			painter.end();
			painter.begin(Filled);
			// The body outline is black during simulation and otherwise uses the
			// selection-dependent color.
			if (systemCurrentState.equals(SystemState.SIMULATION)) {
				painter.setColor(Color.BLACK);
			} else {
				painter.setColor(color);
			}
			painter.rectLine(dragStart, dragEnd, 10.0f);
			painter.rectLine(minPoint, maxPoint, 10.0f);
			painter.rectLine(leftPinPos, rightPinPos, 10.0f);
			painter.rectLine(position, center, 10.0f);
			painter.end();
		} else {
			// The font is scaled to 1.6 for these labels and reset to 1.0 at the end, so later
			// text drawn with it is unaffected.
			titleFont2.getData().setScale(1.6f);
			sprite.setText(titleFont2, defaultName, myGrayColor, 0,
					1, false);
			titleFont2.draw(batch, sprite,
					minSize.x, minSize.y);
			sprite.setText(titleFont2, "En", color, 0,
					8, false);
			titleFont2.draw(batch, sprite,
					pinOffsetX,
					pinOffsetY - CircuitUtils.getGateWidth(0));
			// Shows the current count, formatted by CircuitUtils.toHex2, near the right edge.
			sprite.setText(titleFont2, "" + CircuitUtils.toHex2(count), color, 0,
					16, false);
			titleFont2.draw(batch, sprite,
					labelOffset,
					pinOffsetY - CircuitUtils.getGateWidth(0));
			sprite.setText(titleFont2, "Reset", color, 0,
					8, false);
			titleFont2.draw(batch, sprite, pinOffsetX,
					pinOffsetY - CircuitUtils.getGateWidth(1));
			sprite.setText(titleFont2, "Count/Load", color, 0,
					8, false);
			titleFont2.draw(batch, sprite,
					pinOffsetX,
					pinOffsetY - CircuitUtils.getGateWidth(2));
			sprite.setText(titleFont2, "Up/Down", color, 0,
					8, false);
			titleFont2.draw(batch, sprite,
					pinOffsetX,
					pinOffsetY - CircuitUtils.getGateWidth(3));
			sprite.setText(titleFont2, "D", color, 0,
					8, false);
			titleFont2.draw(batch, sprite,
					pinOffsetX,
					pinOffsetY - CircuitUtils.getGateWidth(6));
			sprite.setText(titleFont2, "Max", color, 0,
					16, false);
			titleFont2.draw(batch, sprite,
					labelOffset,
					labelWidth - CircuitUtils.getGateWidth(4));
			sprite.setText(titleFont2, "Q", color, 0,
					16, false);
			titleFont2.draw(batch, sprite,
					labelOffset,
					labelWidth - CircuitUtils.getGateWidth(6));
			titleFont2.getData().setScale(1.0f);
		}
	}
}
