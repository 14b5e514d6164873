/*
 * Draws, hit-tests and simulates a one-input inverter block whose pins carry either single bits
 * (number 0) or integer words (any other number). onLevelChanged derives the body box, triangle
 * outline and pin hit boxes from origin and the rotation level; draw, isHitAt, containsPoint and
 * isInside all read that geometry, so it is rebuilt at init and after every move in onReset. The
 * dirty flag holds selection and drives the color through updateColor. isHitAt starts a wire or,
 * in ROUTING state, ends one in the shared LandSpace.points list. setGeometry reads the input word
 * from a file manager, inverts it and writes the output, keeping the values that draw uses to
 * color the pins during simulation.
 */
package gates;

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
import app.circuit.subcircuit.Block;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;

public class NotGate extends Block {
	/**
	 * Reused layout for the name label, so draw does not build a new layout each frame.
	 */
	GlyphLayout labelLayout;
	Vector2 pointR;
	/**
	 * Last boolean input read by setGeometry; when number is 0, draw colors the input stub from it
	 * during simulation.
	 */
	boolean readBit = false;
	/**
	 * Last integer input word read by setGeometry; any value above zero paints the input stub as
	 * high.
	 */
	int readValue = 0;
	/**
	 * Low 16 bits of the inverted input, written to the output word and used to color the output
	 * stub.
	 */
	int invertedValue = 0;
	
	public NotGate(Vector2 position, int gateIndex, int gateMode, boolean useUniqueRoutes, boolean requireData) {
		super(position, gateIndex, gateMode, useUniqueRoutes, requireData);
	}
	
    /**
     * Three vertices of the triangular body outline, rebuilt by onLevelChanged for the current
     * rotation; draw reads indices 0 to 2.
     */
    Array<Vector2> arrowPoints;
	
    @Override
	protected void initSubObjects() {
    	// Sets defaultName to NOT_ followed by the index, which is the text draw shows as the
    	// label.
    	refreshCache();

		type = BlockType.NOT;
		
		// bodyWidth equals width, so the body is a 240 by 240 square; onLevelChanged uses width
		// along x and bodyWidth along y.
		width = 240f;
		bodyWidth = width;
		
		return;
	}
	
	
	@Override
	protected void initPins() {
		// A new gate starts unselected, so updateColor at the end of this method picks fillColor.
		dirty = false;
		painter = new ShapeRenderer();
		fillColor = new Color(0.2f, 0.2f, 1f, 1f);		
		borderColor = Color.WHITE;
		
		// Only the first connector and hit box are drawn and hit-tested: pinCapacity bounds the
		// input loops and leftCount bounds the output loops in draw and isHitAt.
		pinCapacity = 1;
		leftCount = 1;
		topCount = 0;
		rightCount = 0;
	
		leftConnectors = new Array<CircuitPin>();
		rightConnectors = new Array<CircuitPin>();		
		
		// number 0 makes a single-bit gate whose pins use boolean RAM; any other value makes a
		// gate on integer words, which setGeometry inverts 16 bits at a time.
		if(number == 0) {
			for(int i = 0; i < 3; i++) {
				leftConnectors.add(new CircuitPin(index, PinType.INPUT, PinOrientation.LEFT, false, i, TypeFile.BOOL_RAM));
			}
			rightConnectors.add(new CircuitPin(index, PinType.OUTPUT, PinOrientation.RIGHT, false, 0, TypeFile.BOOL_RAM));
		}else {
			for(int i = 0; i < 3; i++) {
				leftConnectors.add(new CircuitPin(index, PinType.INPUT, PinOrientation.LEFT, false, i, TypeFile.INT_RAM));
			}
			rightConnectors.add(new CircuitPin(index, PinType.OUTPUT, PinOrientation.RIGHT, false, 0, TypeFile.INT_RAM));
		}
		
		
		// Marking the output as negated makes draw add the inversion bubble around the output hit
		// box's point D.
		rightConnectors.peek().setNegatePin(true);

		
		topPins = new Array<>();
		bottomPins = new Array<>();
		leftPins = new Array<>();
		rightPins = new Array<>();
		
		topPins2 = new Array<>();
		bottomPins2 = new Array<>();

		// These objects must exist before onLevelChanged runs below, because it clears the pin
		// lists and arrowPoints and then fills them.
		labelLayout = new GlyphLayout();
		
		dragStart = new Vector2();
		dragEnd = new Vector2();
		minPoint = new Vector2();
		pointR = new Vector2();
		leftPinPos = new Vector2();
		rightPinPos = new Vector2();
		position = new Vector2();
		center = new Vector2();

        arrowPoints = new Array<Vector2>();

        
		// Builds the geometry for the current level, then sets the color for the unselected state.
		onLevelChanged();
		updateColor();

	}
	
	@Override
	protected void buildPinArrays() {
	}

	@Override
	public void onUpdate() {
	}

	@Override
	public void onRelease() {
	}

	@Override
	public boolean containsPoint(float screenX, float screenY) {
		// Body hits count only while the gate is selected; the box runs from origin to the right
		// edge in bodyHeight and the top edge in pinSpacing, lower bounds included and upper
		// bounds excluded.
		if (dirty) {
			if(screenX >= origin.x && screenX < bodyHeight && screenY >= origin.y && screenY < pinSpacing) {
				// Records the press point in the shared LandSpace.firstPressPoint before reporting
				// the hit.
				LandSpace.firstPressPoint.set(screenX, screenY);
				return true;
			}else {
				return false;
			}
		}else {
			return false;
		}
	}

	@Override
	public boolean isActive() {
		// Both ioMode branches give the same result: true only while clicks is zero, that is,
		// before getPinAt has handed out any connector.
		boolean state = false;
			if(ioMode.equals(IoMode.OUTPUT)) {
				if(clicks == 0) {
					state = true;
				}
			}else {
				if(clicks == 0) {
					state = true;
				}
			}
		return state;
	}

	@Override
	public void onTouch() {
		// Copies the current position into anchor and anchorCopy; onReset later adds the shared
		// move offset to anchor, so this must run before a drag moves the gate.
		anchor.set(originCopy.x, originCopy.y);
		anchorCopy.set(originCopy.x, originCopy.y);
		return;
	}

	@Override
	public void onFocus() {
		// Selecting turns the gate red through updateColor; onDeselect reverses it.
		dirty = true;
		updateColor();
		return;
	}

	@Override
	public void onDeselect() {
		dirty = false;
		updateColor();
		return;
	}

	@Override
	protected void onLevelChanged() {
		// Restores origin from originCopy, which onReset keeps equal to the snapped position,
		// before every other value is derived from it.
		origin.set(originCopy.x, originCopy.y);

		// Label anchors sit 86 above the body: origin (100, 200) gives minSize (220, 526) for text
		// at levels 0 and 180, and maxSize (340, 526) for levels 90 and 270.
		minSize.set(origin.x + (width * 0.5f), origin.y + bodyWidth + 86f);
		maxSize.set(origin.x + (width * 0.5f) + 120f, origin.y + bodyWidth + 86f);
		
		// bodyHeight holds the right edge x and pinSpacing the top edge y of the body; with origin
		// (100, 200) they are 340 and 440, the bounds used by containsPoint and isInside.
		bodyHeight = origin.x + width; pinSpacing = origin.y + bodyWidth;
		
		// leftLimit and rightLimit get the body center x and y; the four values on the next two
		// lines lie 46 units outside the left, right, bottom and top edges.
		leftLimit = origin.x + (width * 0.5f); rightLimit = origin.y + (bodyWidth * 0.5f);
		topLimit = origin.x - 46f; inputSpacing = bodyHeight + 46f;
		bottomLimit = origin.y - 46f; outputSpacing = pinSpacing + 46f;
		
        // Cleared first, so a rotation or move replaces the old vertices instead of appending to
        // them.
        arrowPoints.clear();

        // The triangle points toward the output side, 20 units in from the edges: with origin
        // (100, 200) and level 0 the vertices are (120, 200), (120, 440) and (320, 320). Only
        // levels 0, 90, 180 and 270 add vertices.
        switch(level) {
        case 0:
        	arrowPoints.add(new Vector2(origin.x + 20f, origin.y));
        	arrowPoints.add(new Vector2(origin.x + 20f, pinSpacing ));
        	arrowPoints.add(new Vector2(bodyHeight - 20f, origin.y + (bodyWidth * 0.5f)));
            break;
        // At level 90 the triangle points down: with origin (100, 200) the vertices are (100,
        // 420), (340, 420) and (220, 220).
        case 90:
        	arrowPoints.add(new Vector2(origin.x, pinSpacing - 20f));
        	arrowPoints.add(new Vector2(bodyHeight, pinSpacing - 20f));
        	arrowPoints.add(new Vector2(origin.x + (width * 0.5f), origin.y + 20f));
            break;
        case 180:
        	// Level 180 mirrors level 0 and points left, toward the output that then leaves
        	// through the left edge.
        	arrowPoints.add(new Vector2(bodyHeight - 20f, pinSpacing ));
        	arrowPoints.add(new Vector2(bodyHeight - 20f, origin.y));
        	arrowPoints.add(new Vector2(origin.x + 20f, origin.y + (bodyWidth * 0.5f)));
            break;
        case 270:
        	arrowPoints.add(new Vector2(origin.x, origin.y + 20f));
        	arrowPoints.add(new Vector2(bodyHeight, origin.y + 20f));
        	arrowPoints.add(new Vector2(origin.x + (width * 0.5f), pinSpacing - 20f));
            break;
        }
		

		
		// Each list gets one hit box per rotation; hoveredSide and endSide record which screen
		// side the input and the output face.
		leftPins.clear(); rightPins.clear();
		
		switch(level) {
		case 0:
			hoveredSide = PinOrientation.LEFT;
			// At level 0 the input stub runs from 96 outside the left edge to 20 inside it, at the
			// height CircuitUtils.getGateHeight(1) below the top edge.
			leftPins.add(new GateHitBox(new Vector2(origin.x - 96f, pinSpacing - CircuitUtils.getGateHeight(1)), new Vector2(origin.x + 20f, pinSpacing - CircuitUtils.getGateHeight(1)), false) );
			break;
		case 90:
			hoveredSide = PinOrientation.TOP;
			leftPins.add(new GateHitBox(new Vector2(bodyHeight - CircuitUtils.getGateHeight(1), pinSpacing + 96f), new Vector2(bodyHeight - CircuitUtils.getGateHeight(1), pinSpacing - 20f), true, 270));
			break;
		case 180:
			hoveredSide = PinOrientation.RIGHT;
			leftPins.add(new GateHitBox(new Vector2(bodyHeight + 96f, pinSpacing - CircuitUtils.getGateHeight(1)), new Vector2(bodyHeight - 20f, pinSpacing - CircuitUtils.getGateHeight(1)), true, 0));
			break;
		case 270:
			hoveredSide = PinOrientation.BOTTOM;
			leftPins.add(new GateHitBox(new Vector2(origin.x + CircuitUtils.getGateHeight(1), origin.y - 96f), new Vector2(origin.x + CircuitUtils.getGateHeight(1), origin.y + 20f), true, 90));
			break;
		}
		
		switch(level) {
		case 0:
			endSide = PinOrientation.RIGHT;
			rightPins.add(new GateHitBox(new Vector2(bodyHeight, pinSpacing - CircuitUtils.getGateHeight(1)), new Vector2(bodyHeight + 96f, pinSpacing - CircuitUtils.getGateHeight(1)), false, 0));
			// Point C, 25 past the edge, is where the drawn wire starts, and point D, 4 past it,
			// is the center of the inversion bubble, so the wire begins just inside the bubble's
			// outer ring.
			rightPins.peek().setPointC(bodyHeight + 25f, rightPins.peek().getPointA().y);
			rightPins.peek().setPointD(bodyHeight + 4f, rightPins.peek().getPointA().y);
			break;
		case 90:
			endSide = PinOrientation.BOTTOM;
			// At level 90 the output runs from 5 above the bottom edge to 96 below it, and C and D
			// step downward instead of to the right.
			rightPins.add(new GateHitBox(new Vector2(bodyHeight - CircuitUtils.getGateHeight(1), origin.y + 5f), new Vector2(bodyHeight - CircuitUtils.getGateHeight(1), origin.y - 96f), false, 90));
			rightPins.peek().setPointC(rightPins.peek().getPointA().x, rightPins.peek().getPointA().y - 25f);
			rightPins.peek().setPointD(rightPins.peek().getPointA().x, rightPins.peek().getPointA().y - 4f);
			
			break;
		case 180:
			endSide = PinOrientation.LEFT;
			rightPins.add(new GateHitBox(new Vector2(origin.x, pinSpacing - CircuitUtils.getGateHeight(1)), new Vector2(origin.x - 96f, pinSpacing - CircuitUtils.getGateHeight(1)), false, 180));
			rightPins.peek().setPointC(rightPins.peek().getPointA().x - 25f, rightPins.peek().getPointA().y);
			rightPins.peek().setPointD(rightPins.peek().getPointA().x - 4f, rightPins.peek().getPointA().y);
			break;
		case 270:
			endSide = PinOrientation.TOP;
			rightPins.add(new GateHitBox(new Vector2(bodyHeight - CircuitUtils.getGateHeight(1), pinSpacing - 5f), new Vector2(bodyHeight - CircuitUtils.getGateHeight(1), pinSpacing + 96f), false, 270));
			rightPins.peek().setPointC(rightPins.peek().getPointA().x, rightPins.peek().getPointA().y + 25f);
			rightPins.peek().setPointD(rightPins.peek().getPointA().x, rightPins.peek().getPointA().y + 4f);

			break;
		}


	}

	protected void updateColor() {
		// Red marks a selected gate; otherwise the blue fill chosen in initPins is used.
		if (dirty) {
			color = Color.RED;
		}else {
			color = fillColor;
		}
		return;
	}

	@Override
	public boolean isInside(float screenX, float screenY) {
		// In multi-select mode a click on the body toggles selection, and deselecting raises
		// removeItSelectedObject; in single-select mode a click always selects, raising
		// removePreviousSelectObject when another object was selected and this one was not.
		if(LandSpace.multiSelectButtonState) {
			if (screenX >= origin.x && screenX < bodyHeight && screenY >= origin.y && screenY < pinSpacing) {
				if(dirty) {
					dirty = false;
					LandSpace.removeItSelectedObject = true;
				}else {
				    dirty = true;
				}
	            updateColor();
	            return true;
			}
		}else {
			if (screenX >= origin.x && screenX < bodyHeight && screenY >= origin.y && screenY < pinSpacing) {
				if (LandSpace.currentObjectSelected) {
					if (!dirty) {
						LandSpace.removePreviousSelectObject = true;
					}
				}
				dirty = true;
	            updateColor();
	            return true;
			}
		}
		
		return false;
	}

	@Override
	public CircuitPin getPinAt() {
		// Hands out the connector at index clicks and then advances clicks, so consecutive calls
		// walk the output or input list and isActive turns false after the first call.
		if(ioMode.equals(IoMode.OUTPUT)) {
			return rightConnectors.get(clicks++);
		}else {
			return leftConnectors.get(clicks++);
		}
	}

	@Override
	public void clearPins() {
		// Clearing active stops draw from painting the red marker on the grabbed pin.
		active = false;
		return;
	}

	@Override
	protected void refreshCache() {
		defaultName = "NOT_" + index;
	}

	@Override
	public boolean isOver(float screenX, float screenY) {
		return false;
	}

	@Override
	public void onSelect() {

	}

	@Override
	public void draw(Batch batch) {
		// Text and shapes are drawn in separate passes chosen by LandSpace.drawText: the label
		// goes through the Batch, while the shapes use the gate's own ShapeRenderer.
		if(LandSpace.drawText) {
			// The shared font is scaled up for the label and set back to 1 afterwards, so other
			// users of titleFont2 draw at normal size.
			LandSpace.titleFont2.getData().setScale(1.6f);
			switch(level) {
			case 0:
			case 180:
				// With zero target width, alignment 1 centers the text on minSize; alignment 8 at
				// the rotated levels left-aligns it from maxSize.
				labelLayout.setText(LandSpace.titleFont2, defaultName, LandSpace.myGrayColor, 0, 1, false);
				LandSpace.titleFont2.draw(batch, labelLayout, minSize.x, minSize.y);
		        break;
			case 90:
			case 270:
				labelLayout.setText(LandSpace.titleFont2, defaultName, LandSpace.myGrayColor, 0, 8, false);
				LandSpace.titleFont2.draw(batch, labelLayout, maxSize.x, maxSize.y);
				break;
			}	
			LandSpace.titleFont2.getData().setScale(1);
		}else {

			// The ShapeRenderer takes the batch's projection so shapes line up with the label and
			// other sprites.
			painter.setProjectionMatrix(batch.getProjectionMatrix());
	        Gdx.gl.glLineWidth(1f);
			painter.begin(ShapeType.Filled);
			
			painter.setColor(color);
			
			// Input stub: during simulation its color follows the last value read in setGeometry;
			// otherwise it keeps the selection color set above.
			for (int i = 0; i < pinCapacity; i++) {
				if(LandSpace.systemCurrentState.equals(SystemState.SIMULATION)) {
					if(number == 0) {
						if(readBit) {
							painter.setColor(LandSpace.blueEnergyHighC);
						}else {
							painter.setColor(LandSpace.blueEnergyLowC);
						}
					}else {
						if(readValue > 0) {
							painter.setColor(LandSpace.blueEnergyHighC);
						}else {
							painter.setColor(LandSpace.blueEnergyLowC);
						}
					}

				}
				// The pin type is taken from connector 0. A boolean pin is one 10-wide line, and a
				// negated boolean input draws a hollow circle, which needs the filled pass ended,
				// Line mode begun with the thicker width, then Filled mode restored.
				if(leftConnectors.get(0).getFileType().equals(TypeFile.BOOL_RAM)) {
					if(leftConnectors.get(i).isNegatePin()) {
						painter.end();
						Gdx.gl.glLineWidth(LandSpace.circleThickness);
						painter.begin(ShapeType.Line);
						painter.circle(origin.x - 13f, pinSpacing - CircuitUtils.getGateHeight(i + 1), 12f);
						painter.end();
						Gdx.gl.glLineWidth(1f);
						painter.begin(ShapeType.Filled);
					}else {
						painter.rectLine(leftPins.get(i).getPointA(), leftPins.get(i).getPointB(), 10f);
					}
				}else {
					// Integer pins are drawn as a bus: a 28-long cross bar at point A and two
					// lines offset 12 to each side, laid horizontally at levels 0 and 180 and
					// vertically at 90 and 270.
					switch(level) {
					case 0:
					case 180:
						painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y - 14f, leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y + 14f, 10f);
						painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y + 12f, leftPins.get(i).getPointB().x, leftPins.get(i).getPointB().y + 12f, 10f);
						painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y - 12f, leftPins.get(i).getPointB().x, leftPins.get(i).getPointA().y - 12f, 10f);
						break;
					case 90:
					case 270:
						painter.rectLine(leftPins.get(i).getPointA().x - 14f, leftPins.get(i).getPointA().y, leftPins.get(i).getPointA().x + 14f, leftPins.get(i).getPointA().y, 10f);
						painter.rectLine(leftPins.get(i).getPointA().x - 12f, leftPins.get(i).getPointA().y, leftPins.get(i).getPointB().x - 12f, leftPins.get(i).getPointB().y, 10f);
						painter.rectLine(leftPins.get(i).getPointA().x + 12f, leftPins.get(i).getPointA().y, leftPins.get(i).getPointB().x + 12f, leftPins.get(i).getPointB().y, 10f);
						break;
					}
		
					if(leftConnectors.get(i).isNegatePin()) {
						painter.circle(origin.x - 12f, pinSpacing - CircuitUtils.getGateHeight(i + 1), 6f);
					}
					
				}
			}
			// Output stub: simulation colors come from highlighted for boolean gates and from
			// invertedValue for integer gates.
			for (int i = 0; i < leftCount; i++) {
				if(LandSpace.systemCurrentState.equals(SystemState.SIMULATION)) {
					if(number == 0) {
						if(highlighted) {
							painter.setColor(LandSpace.blueEnergyHighC);
						}else {
							painter.setColor(LandSpace.blueEnergyLowC);
						}
					}else {
						if(invertedValue > 0) {
							painter.setColor(LandSpace.blueEnergyHighC);
						}else {
							painter.setColor(LandSpace.blueEnergyLowC);
						}
					}

				}
				// A negated boolean output draws three circles of radius 26, 24 and 22 around
				// point D to form a thick bubble, then the wire from point C to point B, leaving
				// the bubble's inside clear.
				if(rightConnectors.get(i).getFileType().equals(TypeFile.BOOL_RAM)) {
					if(rightConnectors.get(i).isNegatePin()) {
						painter.end();
						Gdx.gl.glLineWidth(LandSpace.circleThickness);
						painter.begin(ShapeType.Line);
						painter.circle(rightPins.get(i).getPointD().x, rightPins.get(i).getPointD().y, 26f);
						painter.circle(rightPins.get(i).getPointD().x, rightPins.get(i).getPointD().y, 24f);
						painter.circle(rightPins.get(i).getPointD().x, rightPins.get(i).getPointD().y, 22f);
						painter.end();
						Gdx.gl.glLineWidth(1f);
						painter.begin(ShapeType.Filled);	
						painter.rectLine(rightPins.get(i).getPointC(), rightPins.get(i).getPointB(), 10f);
					}else {
						painter.rectLine(rightPins.get(i).getPointA(), rightPins.get(i).getPointB(), 10f);
					}
				}else {
					// Integer outputs use the same bus look, with the two parallel lines stopping
					// 20 short of point A; the bubble is drawn over them afterwards.
					switch(level) {
					case 270:
						painter.rectLine(rightPins.get(i).getPointB().x - 14f, rightPins.get(i).getPointB().y, rightPins.get(i).getPointB().x + 14f, rightPins.get(i).getPointB().y, 10f);
						painter.rectLine(rightPins.get(i).getPointB().x + 12f, rightPins.get(i).getPointB().y, rightPins.get(i).getPointA().x + 12f, rightPins.get(i).getPointA().y + 20f, 10f);
						painter.rectLine(rightPins.get(i).getPointB().x - 12f, rightPins.get(i).getPointB().y, rightPins.get(i).getPointA().x - 12f, rightPins.get(i).getPointA().y + 20f, 10f);
						break;
					case 90:
						painter.rectLine(rightPins.get(i).getPointB().x - 14f, rightPins.get(i).getPointB().y, rightPins.get(i).getPointB().x + 14f, rightPins.get(i).getPointB().y, 10f);
						painter.rectLine(rightPins.get(i).getPointB().x + 12f, rightPins.get(i).getPointB().y, rightPins.get(i).getPointA().x + 12f, rightPins.get(i).getPointA().y - 20f, 10f);
						painter.rectLine(rightPins.get(i).getPointB().x - 12f, rightPins.get(i).getPointB().y, rightPins.get(i).getPointA().x - 12f, rightPins.get(i).getPointA().y - 20f, 10f);
						break;
					case 180:
						painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 14f, rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 14f, 10f);
						painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 12f, rightPins.get(i).getPointA().x - 20f, rightPins.get(i).getPointA().y + 12f, 10f);
						painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 12f, rightPins.get(i).getPointA().x - 20f, rightPins.get(i).getPointB().y - 12f, 10f);
						break;
					case 0:
						painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 14f, rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 14f, 10f);
						painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 12f, rightPins.get(i).getPointA().x + 20f, rightPins.get(i).getPointA().y + 12f, 10f);
						painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 12f, rightPins.get(i).getPointA().x + 20f, rightPins.get(i).getPointB().y - 12f, 10f);
						break;
					}
					if(rightConnectors.get(i).isNegatePin()) {
						painter.end();
						Gdx.gl.glLineWidth(LandSpace.circleThickness);
						painter.begin(ShapeType.Line);
						painter.circle(rightPins.get(i).getPointD().x, rightPins.get(i).getPointD().y, 26f);
						painter.circle(rightPins.get(i).getPointD().x, rightPins.get(i).getPointD().y, 24f);
						painter.circle(rightPins.get(i).getPointD().x, rightPins.get(i).getPointD().y, 22f);
						painter.end();
						Gdx.gl.glLineWidth(1f);
						painter.begin(ShapeType.Filled);	
					}
				}
			}
			
			// active and turns are set by isHitAt; the red marker sits on the outer end of the pin
			// being wired, point A for an input and point B for the output.
			if(active) {
				painter.setColor(Color.RED);
				switch(rightSide) {
				case LEFT:
					painter.circle(leftPins.get(turns).getPointA().x, leftPins.get(turns).getPointA().y, 40f);
					break;
				case RIGHT:
					painter.circle(rightPins.get(turns).getPointB().x, rightPins.get(turns).getPointB().y, 40f);
					break;
	
				}
			}
			
            // Line width 4 is set between end and begin for the triangle outline, which is black
            // during simulation and the selection color otherwise.
            painter.end();
	        Gdx.gl.glLineWidth(4f);
            painter.begin(ShapeType.Line);
            if(LandSpace.systemCurrentState.equals(SystemState.SIMULATION)) {
            	painter.setColor(Color.BLACK);
            }else {
            	painter.setColor(color);
            }
            painter.triangle(arrowPoints.get(0).x, arrowPoints.get(0).y, arrowPoints.get(1).x, arrowPoints.get(1).y, arrowPoints.get(2).x, arrowPoints.get(2).y);
            painter.end();
		}
		return;
	}

	@Override
	public void onReset() {
		// Only selected gates move: the grid-snapped sum of anchor and the shared moveOffset,
		// shifted by 24, becomes the new origin.
		if(dirty) {
			origin.x = CircuitUtils.snapToGridX(anchor.x + LandSpace.moveOffset.x, false) + 24f;
			origin.y = CircuitUtils.snapToGridY(anchor.y + LandSpace.moveOffset.y, false) + 24f;
			
			// originCopy must be updated before onLevelChanged, which reloads origin from it.
			originCopy.x = origin.x; originCopy.y = origin.y;
			onLevelChanged();
		}
		return;
	}

	@Override
	public void setStateValue(int bit) {
		return;
	}

	@Override
	public void onResize(float size) {
		return;
	}

	@Override
	public boolean isHitAt(float touchX, float touchY) {
        // Inputs are tested first; the output is tested only when no input claimed the touch.
        boolean result = false;
        
		for (int i = 0; i < pinCapacity; i++) {
	        if(leftPins.get(i).isInsideOuterBox(touchX, touchY)) {

	            // While routing, a matching data type appends this pin as the wire's end to
	            // LandSpace.points, whose first entry holds the wire's start; a mismatch leaves
	            // result false, so the output can still be tested. In either case the pin is not
	            // marked active.
	            if(LandSpace.systemCurrentState.equals(SystemState.ROUTING)) {
	            	if(LandSpace.points.get(0).isDataType(leftConnectors.get(i).getFileType())) {
	    				switch(level) {
	    				case 0:
	    					// The fourth argument is the screen side the pin faces after rotation:
	    					// left, top, right or bottom for levels 0, 90, 180 and 270.
	    					LandSpace.points.add(new PinData(PinType.INPUT, type, PinOrientation.LEFT, PinOrientation.LEFT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
	    					break;
	    				case 90:
	    					LandSpace.points.add(new PinData(PinType.INPUT, type, PinOrientation.LEFT, PinOrientation.TOP, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
	    					break;
	    				case 180:
	    					LandSpace.points.add(new PinData(PinType.INPUT, type, PinOrientation.LEFT, PinOrientation.RIGHT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
	    					break;
	    				case 270:
	    					LandSpace.points.add(new PinData(PinType.INPUT, type, PinOrientation.LEFT, PinOrientation.BOTTOM, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
	    					break;
	    				}	                    
	                    result = true;
	            	}
	        		continue;
	            } 
	            
                // Outside routing the touch starts a new wire: the pin is marked for the red
                // marker, the point list is reset to this single start point, and the connector's
                // first route ID is attached to it.
                active = true;
                rightSide = Side.LEFT;
                
				switch(level) {
				case 0:
					leftSide = Side.LEFT;
					break;
				case 90:
					leftSide = Side.TOP;
					break;
				case 180:
					leftSide = Side.RIGHT;
					break;
				case 270:
					leftSide = Side.BOTTOM;
					break;
				}
				
                // turns records the pin index that draw uses to place the marker.
                turns = i;
                LandSpace.points.clear();
    			switch(level) {
    			case 0:
    				LandSpace.points.add(new PinData(PinType.INPUT, type, PinOrientation.LEFT, PinOrientation.LEFT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
    				break;
    			case 90:
    				LandSpace.points.add(new PinData(PinType.INPUT, type, PinOrientation.LEFT, PinOrientation.TOP, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
    				break;
    			case 180:
    				LandSpace.points.add(new PinData(PinType.INPUT, type, PinOrientation.LEFT, PinOrientation.RIGHT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
    				break;
    			case 270:
    				LandSpace.points.add(new PinData(PinType.INPUT, type, PinOrientation.LEFT, PinOrientation.BOTTOM, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
    				break;
    			}

    			LandSpace.points.peek().setRouteID(leftConnectors.get(i).getFirstRouteId());
                result = true;
                break;
	        }	
		}
		if(!result) {
			// The output pin gets the same handling, using its outer point B and passing false
			// where an input passes isDataAssigned.
			for (int i = 0; i < leftCount; i++) {
				if(rightPins.get(i).isInsideOuterBox(touchX, touchY)) {
		            if(LandSpace.systemCurrentState.equals(SystemState.ROUTING)) {
		            	if(LandSpace.points.get(0).isDataType(rightConnectors.get(i).getFileType())) {
		    				switch(level) {
		    				case 0:
		    					LandSpace.points.add(new PinData(PinType.OUTPUT, type, PinOrientation.RIGHT, PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
		    					break;
		    				case 90:
		    					LandSpace.points.add(new PinData(PinType.OUTPUT, type, PinOrientation.RIGHT, PinOrientation.BOTTOM, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
		    					break;
		    				case 180:
		    					LandSpace.points.add(new PinData(PinType.OUTPUT, type, PinOrientation.RIGHT, PinOrientation.LEFT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
		    					break;
		    				case 270:
		    					LandSpace.points.add(new PinData(PinType.OUTPUT, type, PinOrientation.RIGHT, PinOrientation.TOP, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
		    					break;
		    				}	
		                    result = true;
		            	}
		        		continue;
		            } 
		            
	                active = true;
	                rightSide = Side.RIGHT;
					// The output faces right, bottom, left or top for levels 0, 90, 180 and 270.
					switch(level) {
					case 0:
						leftSide = Side.RIGHT;
						break;
					case 90:
						leftSide = Side.BOTTOM;
						break;
					case 180:
						leftSide = Side.LEFT;
						break;
					case 270:
						leftSide = Side.TOP;
						break;
					}
					
	                turns = i;
	                LandSpace.points.clear();
	    			switch(level) {
	    			case 0:
	    				LandSpace.points.add(new PinData(PinType.OUTPUT, type, PinOrientation.RIGHT, PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
	    				break;
	    			case 90:
	    				LandSpace.points.add(new PinData(PinType.OUTPUT, type, PinOrientation.RIGHT, PinOrientation.BOTTOM, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
	    				break;
	    			case 180:
	    				LandSpace.points.add(new PinData(PinType.OUTPUT, type, PinOrientation.RIGHT, PinOrientation.LEFT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
	    				break;
	    			case 270:
	    				LandSpace.points.add(new PinData(PinType.OUTPUT, type, PinOrientation.RIGHT, PinOrientation.TOP, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
	    				break;
	    			}

	    			LandSpace.points.peek().setRouteID(rightConnectors.get(i).getFirstRouteId());
	                result = true;
	                break;
		        }	
			}
		}
		
		return result;
	}

	// Reads the input value from RAM, inverts it and writes the result to the output pin.
	@Override
	public void setGeometry(float delta, int fileIndexUnknown, int deviceIndexTarget) {
		// Both modes read from the RAM word of input connector 0, so only the first input feeds
		// the gate.
		int pinRAM = leftConnectors.get(0).getRamWord();

		// Boolean gate: an input with no route reads as false, so an unconnected gate outputs
		// true; highlighted keeps the output for draw.
		if (number == 0) {
			if (leftConnectors.get(0).isRouteAssigned()) {
				readBit = LandSpace.filesManagers.get(fileIndexUnknown).readBool(TypeFile.BOOL_RAM, pinRAM);
			}else {
				readBit = false;
			}

			highlighted = !readBit;

			// Without an output route nothing is written, but highlighted still updates the drawn
			// color.
			if (rightConnectors.get(0).isRouteAssigned()) {
				LandSpace.filesManagers.get(fileIndexUnknown).writeBool(TypeFile.BOOL_RAM, rightConnectors.get(0).getRamWord(), highlighted);
			}
		}else {
			if (leftConnectors.get(0).isRouteAssigned()) {
				readValue = LandSpace.filesManagers.get(fileIndexUnknown).readInt(TypeFile.INT_RAM, pinRAM);
			}else {
				readValue = 0;
			}

			// Inverts and keeps the low 16 bits: input 5 gives ~5 = -6, masked to 0xFFFA = 65530;
			// an unrouted input reads 0 and gives 65535.
			invertedValue = (~readValue) & 0xFFFF;

			if(rightConnectors.get(0).isRouteAssigned()) {
				LandSpace.filesManagers.get(fileIndexUnknown).writeInt(TypeFile.INT_RAM, rightConnectors.get(0).getRamWord(), invertedValue);
			}

		}
	}

	@Override
	public void updateMemory() {}


}
