/*
 * Simulates a nested circuit as one rectangular block, with its inputs on the left edge and its
 * outputs on the right. buildPinArrays turns the input and output arrangement lists into
 * connectors, and it splits their values into a bit list and a word list by data type; slot lists
 * map each pin to its place in the right list. onLevelChanged then derives every edge, label
 * anchor and pin hit box from the origin and size. Each simulation pass, setGeometry reads
 * connected inputs from a shared file manager, runs the inner state, and writes outputs back,
 * either all of them or only those on one route, marking each write in pinStates; setStateValue
 * then writes the rest and clears the marks. Selection, dragging and routing go through static
 * LandSpace state: the dirty flag marks selection and picks the color, onTouch and onReset move
 * the block, and isHitAt starts or extends a route at a pin.
 */
package app.circuit.subcircuit;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.LandSpace.BlockType;
import com.dravavel.digitalcircuitsimulator.LandSpace.PinOrientation;
import com.dravavel.digitalcircuitsimulator.LandSpace.PinType;
import com.dravavel.digitalcircuitsimulator.LandSpace.SystemState;
import com.dravavel.digitalcircuitsimulator.LandSpace.TypeFile;
import com.dravavel.digitalcircuitsimulator.Data.CircuitPin;
import com.dravavel.digitalcircuitsimulator.Data.GateHitBox;
import com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils;
import com.dravavel.digitalcircuitsimulator.Tools.PinData;

import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.graphics.g2d.Batch;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;

public class SubCircuitBlock extends Block {
	/**
	 * Mirrors pinOffsetY, the input-label baseline, and is refreshed with the rest of the geometry
	 * in onLevelChanged.
	 */
	float extraLabelY;
	/**
	 * For each output pin, the index of its value in outputWords (INT_RAM pins) or in outputBits
	 * (all other types).
	 */
	Array<Integer> outputSlots;
	/**
	 * For each input pin, the index of its value in inputWords (INT_RAM pins) or in inputBits (all
	 * other types).
	 */
	Array<Integer> inputSlots;
	Array<Integer> inputWords;
	Array<Boolean> inputBits;
	Array<Integer> outputWords;
	Array<Boolean> outputBits;
	/**
	 * Set by onRelease so that the next setGeometry calls prepareSimulation(false) once before
	 * simulating.
	 */
	boolean resetPending = false;

	public SubCircuitBlock(final Vector2 worldPoint, final int id, final boolean bL, final boolean bE) {
		super(worldPoint, id, 0, bL, bE);
	}

	@Override
	protected void initPins() {
		// dirty works as the selection flag here: while it is set, updateColor paints the block
		// red and containsPoint accepts presses.
		this.dirty = false;
		this.painter = new ShapeRenderer();
		this.fillColor = new Color(0.2f, 0.2f, 1.0f, 1.0f);
		this.borderColor = Color.WHITE;
		this.leftPins = new Array<GateHitBox>();
		this.rightPins = new Array<GateHitBox>();
		this.topPins2 = new Array<GateHitBox>();
		this.bottomPins2 = new Array<GateHitBox>();
		this.leftConnectors = new Array<CircuitPin>();
		this.rightConnectors = new Array<CircuitPin>();
		this.topPins = new Array<CircuitPin>();
		this.bottomPins = new Array<CircuitPin>();
		this.inputBits = new Array<Boolean>();
		this.outputBits = new Array<Boolean>();
		this.inputWords = new Array<Integer>();
		this.outputWords = new Array<Integer>();
		this.inputSlots = new Array<Integer>();
		this.outputSlots = new Array<Integer>();
		this.sprite = new GlyphLayout();
		this.dragStart = new Vector2();
		this.dragEnd = new Vector2();
		this.minPoint = new Vector2();
		this.maxPoint = new Vector2();
		this.leftPinPos = new Vector2();
		this.rightPinPos = new Vector2();
		this.position = new Vector2();
		this.center = new Vector2();
	}

	@Override
	public boolean containsPoint(final float sx, final float sy) {
		// bodyHeight holds the right-edge x and pinSpacing the top-edge y (see onLevelChanged), so
		// the press only counts inside the body of a selected block; the press point is stored for
		// the shared drag logic.
		if (this.dirty && sx >= this.origin.x && sx < this.bodyHeight && sy >= this.origin.y && sy < this.pinSpacing) {
			LandSpace.firstPressPoint.set(sx, sy);
			return true;
		}
		return false;
	}

	@Override
	protected void buildPinArrays() {
		// pinCapacity counts inputs and leftCount counts outputs; both must be set before
		// onLevelChanged, whose hit-box loops depend on them.
		this.pinCapacity = this.inputArrange.size;
		this.leftCount = this.outputArrange.size;
		this.topCount = 0;
		this.rightCount = 0;
		this.leftConnectors.clear();
		this.rightConnectors.clear();
		this.topPins.clear();
		this.bottomPins.clear();
		this.inputBits.clear();
		this.outputBits.clear();
		this.inputWords.clear();
		this.outputWords.clear();
		this.inputSlots.clear();
		this.outputSlots.clear();
		// Each pin gets a slot in its typed list; for example, inputs [bool, int, bool] give
		// inputBits of size 2, inputWords of size 1 and inputSlots [0, 0, 1].
		for (int index = 0; index < this.inputArrange.size; ++index) {
			if (this.inputArrange.get(index).getTypeFile().equals(TypeFile.INT_RAM)) {
				this.inputWords.add(0);
				this.inputSlots.add(this.inputWords.size - 1);
			} else {
				this.inputBits.add(false);
				this.inputSlots.add(this.inputBits.size - 1);
			}
			this.leftConnectors
					.add(new CircuitPin(this.index, PinType.INPUT, PinOrientation.LEFT, false, index, this.inputArrange.get(index).getTypeFile()));
		}
		for (int index = 0; index < this.outputArrange.size; ++index) {
			if (this.outputArrange.get(index).getTypeFile().equals(TypeFile.INT_RAM)) {
				this.outputWords.add(0);
				this.outputSlots.add(this.outputWords.size - 1);
			} else {
				this.outputBits.add(false);
				this.outputSlots.add(this.outputBits.size - 1);
			}
			this.rightConnectors
					.add(new CircuitPin(this.index, PinType.OUTPUT, PinOrientation.RIGHT, false, index, this.outputArrange.get(index).getTypeFile()));
		}
		int counter;
		if (this.pinCapacity < this.leftCount) {
			counter = this.leftCount;
		} else {
			counter = this.pinCapacity;
		}
		// The height follows the larger pin count at 144 units per pin plus 96: three pins on the
		// busiest side give (3 - 1) * 144 + 96 = 384. It has to be set before onLevelChanged,
		// which builds every edge from it.
		this.bodyWidth = (counter - 1) * 144 + 96;
		this.onLevelChanged();
		this.updateColor();
	}

	@Override
	public boolean isActive() {
		// Tells whether getPinAt may hand out another connector: in OUTPUT mode it counts clicks
		// against outputs, otherwise against inputs.
		if (this.ioMode.equals(IoMode.OUTPUT)) {
			return this.clicks < this.leftCount;
		}
		return this.clicks < this.pinCapacity;
	}

	@Override
	public void onRelease() {
		// Also resizes pinStates to one false entry per output, which setGeometry and
		// setStateValue index by output number.
		this.resetPending = true;
		this.pinStates.clear();
		for (int index = 0; index < this.leftCount; ++index) {
			this.pinStates.add(false);
		}
	}

	@Override
	public void onTouch() {
		// Records the current position as the drag anchor; onReset adds LandSpace.moveOffset to
		// it, so this must run before a move is applied.
		this.anchor.set(this.originCopy.x, this.originCopy.y);
		this.anchorCopy.set(this.originCopy.x, this.originCopy.y);
	}

	@Override
	public boolean isInside(final float sx, final float sy) {
		// In multi-select mode a click inside toggles selection, and deselecting raises
		// removeItSelectedObject. In single-select mode a click always selects, and it asks for
		// the previous selection to be dropped only when another object was selected and this one
		// was not.
		if (LandSpace.multiSelectButtonState) {
			if (sx >= this.origin.x && sx < this.bodyHeight && sy >= this.origin.y && sy < this.pinSpacing) {
				if (this.dirty) {
					this.dirty = false;
					LandSpace.removeItSelectedObject = true;
				} else {
					this.dirty = true;
				}
				this.updateColor();
				return true;
			}
		} else if (sx >= this.origin.x && sx < this.bodyHeight && sy >= this.origin.y && sy < this.pinSpacing) {
			if (LandSpace.currentObjectSelected && !this.dirty) {
				LandSpace.removePreviousSelectObject = true;
			}
			this.dirty = true;
			this.updateColor();
			return true;
		}
		return false;
	}

	@Override
	public void onFocus() {
		this.dirty = true;
		this.updateColor();
	}

	protected void updateColor() {
		if (this.dirty) {
			this.color = Color.RED;
		} else {
			this.color = this.fillColor;
		}
	}

	@Override
	protected void refreshCache() {
		// The shared static Block.label becomes this block's title, drawn as nameTag + "_" +
		// index.
		this.nameTag = Block.label;
		this.defaultName = "";
	}

	@Override
	public void onUpdate() {
	}

	@Override
	public void onDeselect() {
		this.dirty = false;
		this.updateColor();
	}

	@Override
	protected void initSubObjects() {
		this.refreshCache();
		this.type = BlockType.SUB_CIRCUIT;
		// Default size before any pins exist; buildPinArrays later replaces bodyWidth from the pin
		// counts.
		this.width = 960.0f;
		this.bodyWidth = 816.0f;
	}

	@Override
	protected void onLevelChanged() {
		// All geometry is rebuilt from originCopy. With the origin at (0, 0), a width of 960 and a
		// bodyWidth of 384, the right edge is 960, the top is 384, input labels sit at (22, 408)
		// and the title at (480, 470).
		this.origin.set(this.originCopy.x, this.originCopy.y);
		this.pinOffsetX = this.origin.x + 22.0f;
		this.pinOffsetY = this.origin.y + this.bodyWidth + 24.0f;
		this.labelY = this.origin.x;
		this.extraLabelY = this.pinOffsetY;
		this.bodyHeight = this.origin.x + this.width;
		this.pinSpacing = this.origin.y + this.bodyWidth;
		this.leftLimit = this.width * 0.5f + this.origin.x;
		this.rightLimit = this.bodyWidth * 0.5f + this.origin.y;
		this.labelOffset = this.bodyHeight - 22.0f;
		this.labelWidth = this.pinOffsetY;
		this.topLimit = this.origin.x - 46.0f;
		this.inputSpacing = this.bodyHeight + 46.0f;
		this.bottomLimit = this.origin.y - 46.0f;
		this.outputSpacing = this.pinSpacing + 46.0f;
		// The four segment pairs are the outline: the left edge, the top edge and the bottom edge
		// (each of the last two extended by 5 on both sides), and the right edge; draw uses them
		// as given.
		this.dragStart.set(this.origin.x, this.origin.y);
		this.dragEnd.set(this.origin.x, this.pinSpacing);
		this.minPoint.set(this.origin.x - 5.0f, this.pinSpacing);
		this.maxPoint.set(this.bodyHeight + 5.0f, this.pinSpacing);
		this.leftPinPos.set(this.bodyHeight, this.pinSpacing);
		this.rightPinPos.set(this.bodyHeight, this.origin.y);
		this.position.set(this.bodyHeight + 5.0f, this.origin.y);
		this.center.set(this.origin.x - 5.0f, this.origin.y);
		this.minSize.set(this.origin.x + this.width * 0.5f, this.origin.y + this.bodyWidth + 86.0f);
		this.leftPins.clear();
		// Input hit boxes reach 96 units left of the body, output boxes 96 units right; each row
		// is placed below the top by CircuitUtils.getGateWidth(index).
		for (int index = 0; index < this.pinCapacity; ++index) {
			this.leftPins.add(new GateHitBox(new Vector2(this.origin.x - 96.0f, this.pinSpacing - CircuitUtils.getGateWidth(index)),
					new Vector2(this.origin.x, this.pinSpacing - CircuitUtils.getGateWidth(index)), false));
		}
		this.rightPins.clear();
		for (int index = 0; index < this.leftCount; ++index) {
			this.rightPins.add(new GateHitBox(new Vector2(this.bodyHeight, this.pinSpacing - CircuitUtils.getGateWidth(index)),
					new Vector2(this.bodyHeight + 96.0f, this.pinSpacing - CircuitUtils.getGateWidth(index)), true));
		}
	}

	@Override
	public void setGeometry(final float deltaTime, final int input, final int pinId) {
		// input selects which LandSpace.filesManagers entry holds the wire values; unconnected
		// inputs read as false or 0 rather than keeping stale values.
		int index;
		for (index = 0; index < this.pinCapacity; ++index) {
			final int pinIndex = this.leftConnectors.get(index).getRamWord();
			if (this.leftConnectors.get(index).getFileType().equals(TypeFile.BOOL_RAM)) {
				if (this.leftConnectors.get(index).isRouteAssigned()) {
					this.inputBits.set(this.inputSlots.get(index), LandSpace.filesManagers.get(input)
							.readBool(TypeFile.BOOL_RAM, pinIndex));
				} else {
					this.inputBits.set(this.inputSlots.get(index), false);
				}
			} else if (this.leftConnectors.get(index).isRouteAssigned()) {
				this.inputWords.set(this.inputSlots.get(index), LandSpace.filesManagers.get(input).readInt(TypeFile.INT_RAM, pinIndex));
			} else {
				this.inputWords.set(this.inputSlots.get(index), 0);
			}
		}
		// The order matters: inputs are applied, then an optional reset runs, then one simulation
		// step, then outputs are gathered, so the reset from onRelease sees the fresh inputs.
		state.applyInputValues(this.inputBits, this.inputWords, this.inputSlots);
		if (this.resetPending) {
			this.resetPending = false;
			state.prepareSimulation(false);
		}
		state.simulate(deltaTime);
		state.collectBlockValues(this.outputBits, this.outputWords, this.outputSlots);
		// The outputs are then copied back by position from the global LandSpace bit and word
		// lists, which collectBlockValues has just filled from these same arrays.
		for (index = 0; index < this.outputBits.size; ++index) {
			this.outputBits.set(index, LandSpace.bitsValue.get(index));
		}
		for (index = 0; index < this.outputWords.size; ++index) {
			this.outputWords.set(index, LandSpace.wordsValue.get(index));
		}
		// pinId -1 writes every output; otherwise only outputs on that route
		if (pinId == -1) {
			for (index = 0; index < this.pinStates.size; ++index) {
				this.pinStates.set(index, true);
			}
			for (index = 0; index < this.leftCount; ++index) {
				if (this.rightConnectors.get(index).isRouteAssigned()) {
					final int ramWord = this.rightConnectors.get(index).getRamWord();
					if (this.rightConnectors.get(index).getFileType().equals(TypeFile.BOOL_RAM)) {
						LandSpace.filesManagers.get(input).writeBool(TypeFile.BOOL_RAM, ramWord,
								this.outputBits.get(this.outputSlots.get(index)));
					} else {
						LandSpace.filesManagers.get(input).writeInt(TypeFile.INT_RAM, ramWord,
								this.outputWords.get(this.outputSlots.get(index)));
					}
				}
			}
		} else {
			for (index = 0; index < this.leftCount; ++index) {
				// Only outputs whose first route id equals pinId are marked and written; for
				// example, with pinId 7 an output on route 7 is written now and the others wait
				// for setStateValue.
				if (this.rightConnectors.get(index).getFirstRouteId() == pinId) {
					this.pinStates.set(index, true);
					if (this.rightConnectors.get(index).isRouteAssigned()) {
						final int pinIndex2 = this.rightConnectors.get(index).getRamWord();
						if (this.rightConnectors.get(index).getFileType().equals(TypeFile.BOOL_RAM)) {
							LandSpace.filesManagers.get(input).writeBool(TypeFile.BOOL_RAM, pinIndex2,
									this.outputBits.get(this.outputSlots.get(index)));
						} else {
							LandSpace.filesManagers.get(input).writeInt(TypeFile.INT_RAM, pinIndex2,
									this.outputWords.get(this.outputSlots.get(index)));
						}
					}
				}
			}
		}
	}

	@Override
	public void setStateValue(final int input) {
		// Writes the last computed value of every output that setGeometry did not mark, then
		// clears all marks so the next pass starts fresh; it relies on pinStates being sized by
		// onRelease.
		for (int index = 0; index < this.pinStates.size; ++index) {
			if (!this.pinStates.get(index)) {
				if (this.rightConnectors.get(index).isRouteAssigned()) {
					final int pinIndex = this.rightConnectors.get(index).getRamWord();
					if (this.rightConnectors.get(index).getFileType().equals(TypeFile.BOOL_RAM)) {
						LandSpace.filesManagers.get(input).writeBool(TypeFile.BOOL_RAM, pinIndex,
								this.outputBits.get(this.outputSlots.get(index)));
					} else {
						LandSpace.filesManagers.get(input).writeInt(TypeFile.INT_RAM, pinIndex,
								this.outputWords.get(this.outputSlots.get(index)));
					}
				}
			}
		}
		for (int index = 0; index < this.pinStates.size; ++index) {
			this.pinStates.set(index, false);
		}
	}

	@Override
	public void onReset() {
		// Only a selected block moves: the anchor plus the shared move offset is snapped to the
		// grid and shifted by 24. If the snap returns 96, the origin becomes 120, and the geometry
		// is rebuilt around it.
		if (this.dirty) {
			final float bX = CircuitUtils.snapToGridX(this.anchor.x + LandSpace.moveOffset.x, false) + 24.0f;
			final float bY = CircuitUtils.snapToGridY(this.anchor.y + LandSpace.moveOffset.y, false) + 24.0f;
			this.origin.set(bX, bY);
			this.originCopy.set(bX, bY);
			this.onLevelChanged();
		}
	}

	@Override
	public boolean isHitAt(final float sx, final float sy) {
		boolean result = false;
		int index = 0;
		// Inputs are checked first, and outputs only when no input matched.
		while (index < this.pinCapacity) {
			if (this.leftPins.get(index).isInsideOuterBox(sx, sy)) {
				// While routing, a pin is added as a further point only when the route's first
				// point accepts its data type; the scan goes on after a match.
				if (LandSpace.systemCurrentState.equals(SystemState.ROUTING)) {
					if (LandSpace.points.get(0).isDataType(this.leftConnectors.get(index).getFileType())) {
						LandSpace.points.add(new PinData(PinType.INPUT, this.type,
								PinOrientation.LEFT, PinOrientation.LEFT, this.leftConnectors.get(index).getFileType(),
								this.leftPins.get(index).getPointA(), this.index, index,
								this.leftConnectors.get(index).isDataAssigned()));
						result = true;
					}
				} else {
					// Outside routing, a hit starts a new route: the pin is remembered in leftSide
					// and turns for the red highlight, the point list restarts with this pin's
					// outer end, and the route id of its first route is attached.
					result = true;
					this.active = true;
					this.leftSide = Side.LEFT;
					this.turns = index;
					LandSpace.points.clear();
					LandSpace.points
							.add(new PinData(PinType.INPUT, this.type, PinOrientation.LEFT, PinOrientation.LEFT,
									this.leftConnectors.get(index).getFileType(), this.leftPins.get(index).getPointA(),
									this.index, index, this.leftConnectors.get(index).isDataAssigned()));
					LandSpace.points.peek().setRouteID(this.leftConnectors.get(index).getFirstRouteId());
					break;
				}
			}
			++index;
		}
		if (!result) {
			index = 0;
			while (index < this.leftCount) {
				if (this.rightPins.get(index).isInsideOuterBox(sx, sy)) {
					if (LandSpace.systemCurrentState.equals(SystemState.ROUTING)) {
						if (LandSpace.points.get(0).isDataType(this.rightConnectors.get(index).getFileType())) {
							// Output endpoints use pointB, the outer end right of the body, and
							// pass false where inputs pass their data-assigned flag.
							LandSpace.points.add(new PinData(PinType.OUTPUT, this.type,
									PinOrientation.RIGHT, PinOrientation.RIGHT, this.rightConnectors.get(index).getFileType(),
									this.rightPins.get(index).getPointB(), this.index, index, false));
							result = true;
						}
					} else {
						result = true;
						this.active = true;
						this.leftSide = Side.RIGHT;
						this.turns = index;
						LandSpace.points.clear();
						LandSpace.points.add(
								new PinData(PinType.OUTPUT, this.type, PinOrientation.RIGHT, PinOrientation.RIGHT,
										this.rightConnectors.get(index).getFileType(), this.rightPins.get(index).getPointB(),
										this.index, index, false));
						LandSpace.points.peek().setRouteID(this.rightConnectors.get(index).getFirstRouteId());
						break;
					}
				}
				++index;
			}
		}
		return result;
	}

	@Override
	public void draw(final Batch batch) {
		if (LandSpace.drawText) {
			// The title font is shared, so the scale is raised to 1.6 only for these labels and
			// set back to 1.0 afterwards. libGDX alignment 1 centers the title, 8 left-aligns
			// input names and 16 right-aligns output names.
			LandSpace.titleFont2.getData().setScale(1.6f);
			this.sprite.setText(LandSpace.titleFont2, this.nameTag + "_" + this.index,
					LandSpace.myGrayColor, 0.0f, 1, false);
			LandSpace.titleFont2.draw(batch, this.sprite, this.minSize.x, this.minSize.y);
			for (int index = 0; index < this.pinCapacity; ++index) {
				this.sprite.setText(LandSpace.titleFont2,
						this.inputArrange.get(index).getPinName(), this.color, 0.0f, 8,
						false);
				LandSpace.titleFont2.draw(batch, this.sprite, this.pinOffsetX,
						this.pinOffsetY - CircuitUtils.getGateWidth(index));
			}
			for (int index = 0; index < this.leftCount; ++index) {
				this.sprite.setText(LandSpace.titleFont2,
						this.outputArrange.get(index).getPinName(), this.color, 0.0f, 16,
						false);
				LandSpace.titleFont2.draw(batch, this.sprite, this.labelOffset,
						this.labelWidth - CircuitUtils.getGateWidth(index));
			}
			LandSpace.titleFont2.getData().setScale(1.0f);
		} else {
			this.painter.setProjectionMatrix(batch.getProjectionMatrix());
			this.painter.begin(ShapeType.Filled);
			this.painter.setColor(this.color);
			// In simulation each pin takes the high or low color from its current value (a word
			// counts as high when above 0); otherwise the pin keeps the color already set on the
			// painter.
			for (int index = 0; index < this.pinCapacity; ++index) {
				if (this.leftConnectors.get(index).getFileType().equals(TypeFile.BOOL_RAM)) {
					if (LandSpace.systemCurrentState.equals(SystemState.SIMULATION)) {
						if (this.inputBits.get(this.inputSlots.get(index))) {
							this.painter.setColor(LandSpace.blueEnergyHighC);
						} else {
							this.painter.setColor(LandSpace.blueEnergyLowC);
						}
					}
					// ShapeRenderer cannot draw outlines in Filled mode, so a negated bit pin ends
					// the batch, draws a ring with the configured line width, then restores width
					// 1 and Filled mode for the pins that follow.
					if (this.leftConnectors.get(index).isNegatePin()) {
						this.painter.end();
						Gdx.gl.glLineWidth(LandSpace.circleThickness);
						this.painter.begin(ShapeType.Line);
						this.painter.circle(this.origin.x - 13.0f,
								this.pinSpacing - CircuitUtils.getGateWidth(index + 1), 12.0f);
						this.painter.end();
						Gdx.gl.glLineWidth(1.0f);
						this.painter.begin(ShapeType.Filled);
					} else {
						this.painter.rectLine(this.leftPins.get(index).getPointA(),
								this.leftPins.get(index).getPointB(), 10.0f);
					}
				} else {
					if (LandSpace.systemCurrentState.equals(SystemState.SIMULATION)) {
						if (this.inputWords.get(this.inputSlots.get(index)) > 0) {
							this.painter.setColor(LandSpace.blueEnergyHighC);
						} else {
							this.painter.setColor(LandSpace.blueEnergyLowC);
						}
					}
					this.painter.rectLine(this.leftPins.get(index).getPointA().x,
							this.leftPins.get(index).getPointA().y - 14.0f,
							this.leftPins.get(index).getPointA().x,
							this.leftPins.get(index).getPointA().y + 14.0f, 10.0f);
					this.painter.rectLine(this.leftPins.get(index).getPointA().x,
							this.leftPins.get(index).getPointA().y + 12.0f,
							this.leftPins.get(index).getPointB().x,
							this.leftPins.get(index).getPointB().y + 12.0f, 10.0f);
					this.painter.rectLine(this.leftPins.get(index).getPointA().x,
							this.leftPins.get(index).getPointA().y - 12.0f,
							this.leftPins.get(index).getPointB().x,
							this.leftPins.get(index).getPointA().y - 12.0f, 10.0f);
					if (this.leftConnectors.get(index).isNegatePin()) {
						this.painter.circle(this.origin.x - 12.0f,
								this.pinSpacing - CircuitUtils.getGateWidth(index + 1), 6.0f);
					}
				}
			}
			this.painter.setColor(this.color);
			for (int index = 0; index < this.leftCount; ++index) {
				if (this.rightConnectors.get(index).getFileType().equals(TypeFile.BOOL_RAM)) {
					if (LandSpace.systemCurrentState.equals(SystemState.SIMULATION)) {
						if (this.outputBits.get(this.outputSlots.get(index))) {
							this.painter.setColor(LandSpace.blueEnergyHighC);
						} else {
							this.painter.setColor(LandSpace.blueEnergyLowC);
						}
					}
					if (this.rightConnectors.get(index).isNegatePin()) {
						this.painter.end();
						Gdx.gl.glLineWidth(LandSpace.circleThickness);
						this.painter.begin(ShapeType.Line);
						this.painter.circle(this.bodyHeight + 13.0f,
								this.pinSpacing - CircuitUtils.getGateWidth(index + 1), 12.0f);
						this.painter.end();
						Gdx.gl.glLineWidth(1.0f);
						this.painter.begin(ShapeType.Filled);
					} else {
						this.painter.rectLine(this.rightPins.get(index).getPointA(),
								this.rightPins.get(index).getPointB(), 10.0f);
					}
				} else {
					if (LandSpace.systemCurrentState.equals(SystemState.SIMULATION)) {
						if (this.outputWords.get(this.outputSlots.get(index)) > 0) {
							this.painter.setColor(LandSpace.blueEnergyHighC);
						} else {
							this.painter.setColor(LandSpace.blueEnergyLowC);
						}
					}
					this.painter.rectLine(this.rightPins.get(index).getPointB().x,
							this.rightPins.get(index).getPointB().y - 14.0f,
							this.rightPins.get(index).getPointB().x,
							this.rightPins.get(index).getPointB().y + 14.0f, 10.0f);
					this.painter.rectLine(this.rightPins.get(index).getPointB().x,
							this.rightPins.get(index).getPointB().y + 12.0f,
							this.rightPins.get(index).getPointA().x,
							this.rightPins.get(index).getPointA().y + 12.0f, 10.0f);
					this.painter.rectLine(this.rightPins.get(index).getPointB().x,
							this.rightPins.get(index).getPointB().y - 12.0f,
							this.rightPins.get(index).getPointA().x,
							this.rightPins.get(index).getPointB().y - 12.0f, 10.0f);
					if (this.rightConnectors.get(index).isNegatePin()) {
						this.painter.circle(this.bodyHeight + 12.0f,
								this.pinSpacing - CircuitUtils.getGateWidth(index + 1), 6.0f);
					}
				}
			}
			// The pin picked by isHitAt is marked with a red circle of radius 40 at its outer end
			// until clearPins runs.
			if (this.active) {
				this.painter.setColor(Color.RED);
				switch (this.leftSide) {
					case LEFT: {
						this.painter.circle(this.leftPins.get(this.turns).getPointA().x,
								this.leftPins.get(this.turns).getPointA().y, 40.0f);
						break;
					}
					case RIGHT: {
						this.painter.circle(this.rightPins.get(this.turns).getPointB().x,
								this.rightPins.get(this.turns).getPointB().y, 40.0f);
						break;
					}
					case BOTTOM: {
						this.painter.circle(this.bottomPins2.get(this.turns).getPointA().x,
								this.bottomPins2.get(this.turns).getPointA().y, 40.0f);
						break;
					}
					default:
						break;
				}
			}
			this.painter.end();
			this.painter.begin(ShapeType.Filled);
			// The outline is black during simulation and in the block color otherwise.
			if (LandSpace.systemCurrentState.equals(SystemState.SIMULATION)) {
				this.painter.setColor(Color.BLACK);
			} else {
				this.painter.setColor(this.color);
			}
			this.painter.rectLine(this.dragStart, this.dragEnd, 10.0f);
			this.painter.rectLine(this.minPoint, this.maxPoint, 10.0f);
			this.painter.rectLine(this.leftPinPos, this.rightPinPos, 10.0f);
			this.painter.rectLine(this.position, this.center, 10.0f);
			this.painter.end();
		}
	}

	@Override
	public CircuitPin getPinAt() {
		// Hands out connectors in order, one per call, advancing clicks; isActive says whether
		// another call stays within the output or input list chosen by ioMode.
		final int current = this.clicks;
		this.clicks = current + 1;
		if (this.ioMode.equals(IoMode.OUTPUT)) {
			return this.rightConnectors.get(current);
		}
		return this.leftConnectors.get(current);
	}

	@Override
	public void clearPins() {
		// Removes the red pin highlight set by isHitAt.
		this.active = false;
	}

	@Override
	public void updateMemory() {
	}

	@Override
	public void onSelect() {
	}

	@Override
	public void onResize(final float deltaTime) {
	}

	@Override
	public boolean isOver(final float sx, final float sy) {
		// This block never reports the hover case, whatever the point.
		return false;
	}
}
