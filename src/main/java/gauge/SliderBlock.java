/*
 * Models an analog slider block that turns a voltage into an 8 to 12 bit integer and writes that
 * integer to memory through its first output connector. initPins builds the sprites and pin lists,
 * then onLevelChanged turns originCopy into the block's edges, hit boxes and sprite positions.
 * updateSliderPosition keeps the bar, the knob and currentIntValue in step with currentFloatValue.
 * isOver copies the slider's state into shared LandSpace fields, and setGeometry later reads the
 * voltage back from them and writes the integer to memory. draw paints either the textured face
 * with its value labels or a plain outline with the output pin, depending on LandSpace.drawText.
 */
package gauge;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.Data.CircuitPin;
import com.dravavel.digitalcircuitsimulator.Data.GateHitBox;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.LandSpace.BlockType;
import com.dravavel.digitalcircuitsimulator.LandSpace.PinOrientation;
import com.dravavel.digitalcircuitsimulator.LandSpace.PinType;
import com.dravavel.digitalcircuitsimulator.LandSpace.SystemState;
import com.dravavel.digitalcircuitsimulator.LandSpace.TypeFile;
import com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils;
import com.dravavel.digitalcircuitsimulator.Tools.PinData;
import app.circuit.subcircuit.Block;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.Gdx;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class SliderBlock extends Block {
	 Vector2 topRightPoint;
	 Sprite knobImage;
	 boolean pressed;
	 Sprite gaugeBackImage;
	 Sprite cyanOffImage;
	 Sprite cyanOnImage;
	 
	 GlyphLayout textBatch;
	 DecimalFormat valueFormat;
	 
	 /**
	  * Last value that parsed in draw, shown again if formatting the current voltage cannot be
	  * parsed.
	  */
	 float lastDisplayedValue;

	int currentIntValue;
	float currentFloatValue;
	float minVoltage, maxVoltage;
	/**
	 * gaugeMin and gaugeMax are the bar heights in pixels for the lowest and highest voltage, and
	 * gaugeLength is the height for the current voltage.
	 */
	float gaugeLength, gaugeMax, gaugeMin;
	
	/**
	 * Number of bits in the integer code, set from number in initPins.
	 */
	int sliderResolution;
	
	LandSpace.AnalogScale voltageRange;
	
	public SliderBlock(Vector2 startPosition, int layerId, int bits, boolean placeMode ,  boolean canDrag) {
		super(startPosition, layerId, bits, placeMode, canDrag);
	}

	@Override
	protected void initPins() {
		// Every field below is built here rather than in field initialisers, because
		// onLevelChanged and updateColor run at the end of this method and need these objects to
		// exist.
		dirty = false;
		lastDisplayedValue = 0;
		int i = 0;
		
		painter = new ShapeRenderer();

		fillColor = new  Color(0.2f, 0.2f, 1f, 1f);
		borderColor = Color.WHITE;

		leftCount = 1;
		rightCount = 0;
		topCount = 0;
		pinCapacity = 0;
		
		leftConnectors =  new Array<CircuitPin>();
		rightConnectors = new Array<CircuitPin>();
		
		// Eight output connectors are made, but only index 0 is read by setGeometry and getPinAt
		// and only the first is drawn.
		for(i = 0; i < 8; i++) {
			rightConnectors.add(new CircuitPin(index, PinType.OUTPUT, PinOrientation.RIGHT, false, i, TypeFile.INT_RAM));
		}
		
		topPins =  new Array<CircuitPin>();
		bottomPins =  new Array<CircuitPin>();
		leftPins = new  Array<GateHitBox>();
		rightPins = new  Array<GateHitBox>();

		topPins2 =  new Array<GateHitBox>();
		bottomPins2 =  new Array<GateHitBox>();

		
		sprite = new GlyphLayout();
		dragStart =  new  Vector2();
		dragEnd = new  Vector2();
		minPoint = new Vector2();
		topRightPoint =  new  Vector2();
		leftPinPos = new  Vector2();
		rightPinPos =  new  Vector2();
		position =  new Vector2();
		center = new  Vector2();
		
		currentFloatValue = 0;
		currentIntValue = 0;	
		
		minVoltage = 0f;
		maxVoltage = 5f;
		
		gaugeMin = 17f;
		gaugeMax = 277f;
		
		voltageRange = LandSpace.AnalogScale.VOLTS_5;
		
		// Maps number 0 to 4 onto 8 to 12 bits, so the integer code runs from 0 up to (2^bits)-1.
		switch (number) {
		    case 0:
		        sliderResolution = 8;
		        break;
		    case 1:
		        sliderResolution = 9;
		        break;
		    case 2:
		        sliderResolution = 10;
		        break;
		    case 3:
		        sliderResolution = 11;
		        break;
		    case 4:
		        sliderResolution = 12;
		        break;
		}

		textBatch = new GlyphLayout();
		// Locale.ROOT makes the decimal separator a dot, so draw can parse the formatted text back
		// with Float.valueOf.
		valueFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
		
		knobImage =  new Sprite();
		knobImage.setBounds(0, 0, 154, 97);
		knobImage.setOriginCenter();
		knobImage.setRegion(new TextureRegion(LandSpace.atlas.findRegion("sliderKnob"), 0, 0, 154, 97));
		
		gaugeBackImage = new  Sprite();
		gaugeBackImage.setBounds(0, 0, 32, 168);
		gaugeBackImage.setOriginCenter();
		gaugeBackImage.setRegion(new TextureRegion(LandSpace.atlas.findRegion("vGaugeBack"), 0, 0, 32, 168));
		gaugeBackImage.rotate(180f);
		
		cyanOffImage =  new  Sprite();
		cyanOffImage.setBounds(0, 0, 48, 292);
		cyanOffImage.setOriginCenter();
		// The bar sprite stretches a 28 by 447 texture region over a 48 pixel wide box, and the
		// lit bar's height is changed later to gaugeLength.
		cyanOffImage.setRegion(new TextureRegion(LandSpace.atlas.findRegion("sliderCyanOff"), 0, 0, 28, 447));
		
		cyanOnImage =  new Sprite();
		cyanOnImage.setBounds(0, 0, 48, 1);
		cyanOnImage.setOriginCenter();
		cyanOnImage.setRegion(new TextureRegion(LandSpace.atlas.findRegion("sliderCyanOn"), 0, 0, 28, 447));

		
		setBounds(0, 0, 232, 696);
		setOriginCenter();
		setRegion(new TextureRegion(LandSpace.atlas.findRegion("sliderFront"), 0, 0, 232, 696));
		
		// Places every sprite and computes the first knob position and integer code from the 0 V
		// start value.
		onLevelChanged();
		updateColor();
	}
	

	@Override
	protected void initSubObjects() {
		// Sets defaultName from number and index, so both must already be set when this runs.
		refreshCache();
        type = BlockType.SLIDER;
        width = 282;
		bodyWidth = 744;
	}
	
	@Override
	protected void refreshCache() {
		// The name prefix carries the bit count, for example number 2 and index 7 give "SL10_7".
		switch (number) {
		case 0:
	        defaultName = "SL8_"+ index;

			break;
		case 1:
	        defaultName = "SL9_"+ index;

			break;
		case 2:
	        defaultName = "SL10_"+ index;

			break;
		case 3:
	        defaultName = "SL11_"+ index;

			break;
		case 4:
	        defaultName = "SL12_"+ index;

			break;
		}
        
	}
	
	//update block/gate bounds
	@Override
	protected void onLevelChanged() {
		// Everything is rebuilt from originCopy, so a call after moving the block puts all parts
		// at the new spot. With origin (0,0) and width 282, bodyWidth 744: bodyHeight is 282
		// (right edge x), pinSpacing is 744 (top edge y), leftLimit is 141 (center x).
		origin.set(originCopy.x, originCopy.y);
		pinOffsetY = origin.y+bodyWidth+16;
		labelOffset = origin.x+ width -22;
		pinOffsetX = origin.x+22;
		bodyHeight = origin.x + width;
		pinSpacing = origin.y + bodyWidth;
		leftLimit = origin.x + width* 0.5f;
		rightLimit= origin.y + bodyWidth* 0.5f;
		topLimit = origin.x- 46f;
		inputSpacing = bodyHeight+ 46f;
		bottomLimit = origin.y- 46;
		outputSpacing = pinSpacing+46;
		
		// The four pairs of points are the corners of the outline that draw strokes when the block
		// is selected; the extra 5 units close the corners where the 10 wide lines meet.
		dragStart.set(origin.x, origin.y);
		dragEnd.set(origin.x, pinSpacing);
		minPoint.set(origin.x-5, pinSpacing);
		topRightPoint.set(bodyHeight+5, pinSpacing);		
		leftPinPos.set(bodyHeight, pinSpacing);
		rightPinPos.set(bodyHeight, origin.y);
		position.set(bodyHeight+5, origin.y);		
		center.set(origin.x-5, origin.y);
		
		minSize.set(origin.x-60, (rightLimit+24));
		
		rightPins.clear();
		for(int i = 0; i < leftCount; i++){
			// The output hit box runs 126 units to the right of the body's right edge, at the
			// height CircuitUtils.getGateHeight(4) gives below the top.
			rightPins.add(new GateHitBox(new Vector2(bodyHeight, pinSpacing-CircuitUtils.getGateHeight(4)),
					new Vector2(bodyHeight+126, pinSpacing-CircuitUtils.getGateHeight(4)), true));
		}
		
		setPosition(origin.x+24, origin.y+24);
		
		// The gauge background sits against the right edge, 326 units above the bottom.
		gaugeBackImage.setPosition(bodyHeight-gaugeBackImage.getWidth(), origin.y+326);
		
		// Must follow the origin update, since the knob and bar positions are computed from origin
		// and leftLimit.
		updateSliderPosition();
		
		cyanOffImage.setPosition(origin.x+116, origin.y+164);
		cyanOnImage.setPosition(origin.x+116, origin.y+164);
		
		
	}
	
	protected void updateColor() {
		// Red marks a selected block, since dirty is set on focus and selection and cleared on
		// deselect.
		if(dirty)color = Color.RED;
		else color = fillColor;
	}

	@Override
	public boolean isActive() {
		// True only in output mode before getPinAt has counted any click.
		return ioMode.equals(IoMode.OUTPUT) && clicks == 0;
	}

	@Override
	public void onDeselect() {
		dirty = false;
		updateColor();
	}

	
	@Override
	public void onFocus() {
		dirty = true;
		updateColor();
	}

	
	@Override
	protected void buildPinArrays() {
		// do nothing
	}

	
	@Override
	public void updateMemory() {
		// do nothing
	}

	
	@Override
	public void clearPins() {
		active = false;
	}


	@Override
	public void setGeometry(float vgauge, int pinCap, int funcId) {
		// Acts only for file manager 0, only once the first output has a route, and only while the
		// shared slider state is on and names this block. It copies the shared voltage in,
		// recomputes the code, and stores it in the connector's RAM word.
		if(pinCap == 0 && rightConnectors.get(0).isRouteAssigned() && LandSpace.sliderState && LandSpace.sliderBlockID == index) {
			currentFloatValue = LandSpace.sliderCurrentFloatValue;
			updateSliderPosition();
			LandSpace.filesManagers.get(pinCap).writeInt(rightConnectors.get(0).getFileType(),
					rightConnectors.get(0).getRamWord(), currentIntValue);
		}
	}
	
	@Override
	public void onResize(float t) {
		// do nothing
	}

	
	@Override
	public void onUpdate() {
		// Uses up the wired flag that isOver set, leaving pressed true.
		if(wired) {
			wired = false;
			pressed = true;
		}
	}

	
	@Override
	public void setStateValue(int mode) {
		// do nothing
	}

	
	@Override
	public void onRelease() {
		// do nothing
	}

	
	@Override
	public void onSelect() {
		// do nothing
	}

	
	@Override
	public boolean containsPoint(float x_1, float y_1) {
		boolean test =false;
		// A press counts only on a block already selected; the press point is stored for later
		// dragging.
		if(dirty) {
			if(x_1 >= origin.x && x_1 < bodyHeight && y_1 >= origin.y && y_1 < pinSpacing) {
				test = true;
				LandSpace.firstPressPoint.set(x_1, y_1);
			}
		}
		return test;	
	}

	
	@Override
	public boolean isOver(float x_1, float y_1) {
		boolean test =false;
		// Hovering inside the body copies this slider's name, resolution, id and values into
		// LandSpace and raises triggerSliderState; setGeometry reads the voltage back from there.
		if(x_1 >= origin.x && x_1 < bodyHeight && y_1 >= origin.y && y_1 < pinSpacing) {
			test = true;
			if(!wired){
				wired = true;
				pressed = true;
			}
			LandSpace.sliderNameTag = defaultName;
			LandSpace.sliderResolution = sliderResolution;
			LandSpace.sliderBlockID = index;
			LandSpace.sliderCurrentFloatValue = currentFloatValue;
			LandSpace.sliderCurrentIntValue = currentIntValue;
			LandSpace.triggerSliderState = true;
		}
		return test;
	}

	
	@Override
	public void onTouch() {
		anchor.set(originCopy.x, originCopy.y);
		anchorCopy.set(originCopy.x, originCopy.y);
	}

	
	@Override
	public boolean isInside(float x_1, float y_1) {
		boolean test =false;
		// With multi select on, each hit flips selection, and unselecting asks LandSpace to drop
		// this block from the selection.
		if(LandSpace.multiSelectButtonState) {
			if(x_1 >= origin.x && x_1 < bodyHeight && y_1 >= origin.y && y_1 < pinSpacing) {
				test = true;
				if(dirty){
					dirty = false;
					LandSpace.removeItSelectedObject = true;
				}
				else {
					dirty = true;
				}
				updateColor();
			}
		}else {
			if(x_1 >= origin.x && x_1 < bodyHeight && y_1 >= origin.y && y_1 < pinSpacing) {
				test = true;
				// In single select, hitting an unselected block while another is selected asks
				// LandSpace to drop the previous one.
				if(LandSpace.currentObjectSelected && !dirty) {
					LandSpace.removePreviousSelectObject = true;
				}
				dirty = true;
				updateColor();
			}
		}
		return test;
	}

	
	@Override
	public void onReset() {
		// Only selected blocks move. The anchor plus the shared move offset is snapped to the
		// grid, then the same 24 unit margin used by setPosition in onLevelChanged is added, and
		// both origin copies take the result so onLevelChanged rebuilds the geometry there.
		if(dirty) {
			float offsetX = CircuitUtils.snapToGridX(anchor.x + LandSpace.moveOffset.x, false);
			float offsetY = CircuitUtils.snapToGridY(anchor.y + LandSpace.moveOffset.y, false);
			float newX = offsetX + 24;
			float newY = offsetY + 24;
			origin.set(newX, newY);
			originCopy.set(newX, newY);
			onLevelChanged();
		}
	}
	
	@Override
	public boolean isHitAt(float x, float y) {
		boolean hit = false;
		// pinCapacity is 0 and leftPins stays empty, so this loop never runs and only the output
		// pin below can be hit.
		for(int i = 0; i < pinCapacity; i++) {
			if(leftPins.get(i).isInsideOuterBox(x, y)){
				if(!LandSpace.systemCurrentState.equals(SystemState.ROUTING)) {
						turns = i;
						active = true;
						leftSide = Side.LEFT;
						LandSpace.points.clear();
						LandSpace.points.add(new PinData(PinType.INPUT, type, PinOrientation.LEFT,
								PinOrientation.LEFT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(),
								index, i, leftConnectors.get(i).isDataAssigned())); //data assigned
						LandSpace.points.peek().setRouteID(leftConnectors.get(i).getFirstRouteId());
						hit = true;
						break;
				}else if(LandSpace.points.get(0).isDataType(leftConnectors.get(i).getFileType())) {
						LandSpace.points.add(new PinData(PinType.INPUT, type, PinOrientation.LEFT,
								PinOrientation.LEFT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(),
								index, i, leftConnectors.get(i).isDataAssigned())); //data assigned
						hit = true;
				}
			}
		}
		if(!hit) {
			for(int i = 0; i < leftCount; i++) {
				if(rightPins.get(i).isInsideOuterBox(x, y)){
					// Outside routing, a hit starts a new route: the points list is cleared and
					// begins with this output's end point and its current route id. During
					// routing, the pin is added only if its file type matches the first point's.
					if(!LandSpace.systemCurrentState.equals(SystemState.ROUTING)) {
							hit = true;
							turns = i;
							active = true;
							leftSide = Side.RIGHT;
							LandSpace.points.clear();
							LandSpace.points.add(new PinData(PinType.OUTPUT, type, PinOrientation.RIGHT,
									PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(),
									index, i, false)); //data assigned
							LandSpace.points.peek().setRouteID(rightConnectors.get(i).getFirstRouteId());
							break;
					}else if(LandSpace.points.get(0).isDataType(rightConnectors.get(i).getFileType())) {
								LandSpace.points.add(new PinData(PinType.OUTPUT, type, PinOrientation.RIGHT,
										PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(),
										index, i, false)); //data assigned
								hit = true;
					}
				}
			}
		}
		
		return hit;
	}
	
    
	@Override
	public void draw(Batch batch) {
		// Fonts are shared through LandSpace, so each scale set here is put back to 1 after use.
		if(LandSpace.drawText){	
			cyanOffImage.draw(batch);
			cyanOnImage.draw(batch);
			gaugeBackImage.draw(batch);

			super.draw(batch);
			LandSpace.analogFont.getData().setScale(2f);
			LandSpace.titleFont2.getData().setScale(1.1f);
			float textValue = 0;

			try{
				// Rounds the voltage to at most two decimals, for example 3.14159 shows as 3.14;
				// if parsing fails the last shown value is drawn instead.
				textValue = Float.valueOf(valueFormat.format(currentFloatValue));
				lastDisplayedValue = textValue;
			}catch (NumberFormatException ex) {
				textValue = lastDisplayedValue;
			}

			
			textBatch.setText(LandSpace.analogFont, ""+textValue, Color.CYAN, 0, 1, false);
			LandSpace.analogFont.draw(batch, textBatch, leftLimit, pinSpacing-68);
			
			textBatch.setText(LandSpace.analogFont, ""+currentIntValue, Color.WHITE, 0, 1, false);
			LandSpace.analogFont.draw(batch, textBatch, leftLimit, pinSpacing-120);
			
			// The maximum label is drawn near the top and the minimum near the bottom, matching
			// the direction of bar growth.
			textBatch.setText(LandSpace.titleFont2, maxVoltage+"V", Color.BLACK, 0, 1, false);
			LandSpace.titleFont2.draw(batch, textBatch, leftLimit, pinSpacing-210);

			textBatch.setText(LandSpace.titleFont2, minVoltage+"V", Color.BLACK, 0, 1, false);
			LandSpace.titleFont2.draw(batch, textBatch, leftLimit, origin.y+120);
			
			LandSpace.analogFont.getData().setScale(1f);
			LandSpace.titleFont2.getData().setScale(1f);
			knobImage.draw(batch);
			LandSpace.titleFont2.getData().setScale(1.7f);
			//labels
			if(nameTag.isEmpty()) {
				sprite.setText(LandSpace.titleFont2, defaultName, Color.PURPLE, 0, 16, false);
				
			}
			else {
				sprite.setText(LandSpace.titleFont2, nameTag, Color.PURPLE, 0, 16, false);
			}
			LandSpace.titleFont2.draw(batch, sprite, minSize.x, minSize.y);
			LandSpace.titleFont2.getData().setScale(1f);
		}
		else {
			painter.setProjectionMatrix(batch.getProjectionMatrix());
			painter.begin(ShapeType.Filled); 
			//shape
			if(LandSpace.systemCurrentState.equals(SystemState.SIMULATION)) {
				if(currentIntValue > 0) painter.setColor(LandSpace.blueEnergyHighC);
				else painter.setColor(LandSpace.blueEnergyLowC);
			}else{
				painter.setColor(color);
			}
	
			if(dirty) {
				painter.rectLine(dragStart, dragEnd, 10f);
				painter.rectLine(minPoint, topRightPoint, 10f);
				painter.rectLine(leftPinPos, rightPinPos, 10f);
				painter.rectLine(position, center, 10f);
			}

	
			if(LandSpace.systemCurrentState.equals(SystemState.SIMULATION)) {
					if(currentIntValue > 0) painter.setColor(LandSpace.blueEnergyHighC);
					else painter.setColor(LandSpace.blueEnergyLowC);
			}
			
			for(int i = 0; i < leftCount; i++) {
				// An outlined circle cannot be drawn in a filled pass, so the renderer is ended,
				// drawn in Line mode with a thicker GL line, then restarted in Filled mode with
				// the width set back to 1.
				if(rightConnectors.get(i).getFileType().equals(TypeFile.BOOL_RAM)) {
					if(rightConnectors.get(i).isNegatePin()) {
						painter.end();
						Gdx.gl.glLineWidth(LandSpace.circleThickness);
						painter.begin(ShapeType.Line);
						painter.circle(bodyHeight + 13, pinSpacing-CircuitUtils.getGateHeight(i+1), 12f);
						painter.end();
						Gdx.gl.glLineWidth(1f);
						painter.begin(ShapeType.Filled);
					}
					else {
						painter.rectLine(rightPins.get(i).getPointA(), rightPins.get(i).getPointB(), 10f);
					}
				}
				else {
					painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 14f, rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 14f, 10f);
					painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 12f, rightPins.get(i).getPointA().x, rightPins.get(i).getPointA().y + 12f, 10f);
					painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 12f, rightPins.get(i).getPointA().x, rightPins.get(i).getPointB().y - 12f, 10f);
					if(rightConnectors.get(i).isNegatePin()) {
						painter.circle(bodyHeight + 12f, pinSpacing-CircuitUtils.getGateHeight(i+1), 6f);
					}
				}
			}	
			// Highlights the pin picked by isHitAt, using the side and index it stored in leftSide
			// and turns.
			if(active) {
				painter.setColor(Color.RED);
				switch(leftSide) {
				case LEFT:
					painter.circle(leftPins.get(turns).getPointA().x, leftPins.get(turns).getPointA().y, 40f);
					break;
				case RIGHT:
					painter.circle(rightPins.get(turns).getPointB().x, rightPins.get(turns).getPointB().y, 40f);
					break;
				default:
					break;
					
				}
			}
			painter.end();
		}
	}
	
	
	


	@Override
	public CircuitPin getPinAt() {
		// Each call counts a click, and only the first one in output mode returns the connector;
		// later calls return null until clicks is reset elsewhere.
		clicks++;
		if(ioMode.equals(IoMode.OUTPUT)) {
			if(clicks == 1) return rightConnectors.get(0);
		}
		return null;
	}
	
	
	private void updateSliderPosition() {
		
		// Any range not listed leaves maxVoltage unchanged.
		switch(voltageRange) {
		case VOLTS_3:
			maxVoltage = 3.3f;
			break;
		case VOLTS_5:
			maxVoltage = 5f;
			break;
		case VOLTS_10:
			maxVoltage = 10f;
			break;
		default:
			break;
		}
		
		// Adding 0.5 before the int cast rounds the scaled value to the nearest code for
		// non-negative results.
		currentIntValue = (int)(CircuitUtils.scaleToBits(currentFloatValue, maxVoltage, sliderResolution)+0.5f);

		
		// Voltages outside the range clamp the bar to its end lengths; inside it the mapping is
		// linear. For 2.5 V in 0 to 5 V: 2.5 × 260 / 5 + 17 = 147 pixels.
		if(currentFloatValue < minVoltage) {
			gaugeLength = gaugeMin;			
		}
		else if(currentFloatValue > maxVoltage) {
			gaugeLength = gaugeMax;
		}else{
			gaugeLength = (currentFloatValue - minVoltage) * (gaugeMax - gaugeMin) / (maxVoltage - minVoltage) + gaugeMin;
		}
		
		cyanOnImage.setBounds(0, 0, 48, gaugeLength);
		cyanOnImage.setPosition(origin.x+116, origin.y+164);
		// The knob is centred on the top of the lit bar: its y is the bar's base plus gaugeLength
		// minus half the knob height (48.5).
		knobImage.setPosition(leftLimit-knobImage.getWidth()*0.5f, origin.y+164-knobImage.getHeight()*0.5f+gaugeLength);
		
	}
	
}
