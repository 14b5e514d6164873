/*
 * Models a one-input, one-output buffer block that copies its input word to its output word in the
 * file manager's BOOL_RAM or INT_RAM, and draws itself as a rotatable triangle with pin stubs.
 * onLevelChanged derives all geometry (body rectangle, triangle vertices, pin hit boxes and label
 * anchors) from origin, width and the rotation level, so it must run again whenever origin or
 * level changes, as onReset does. Selection lives in dirty, which isInside, onFocus and onDeselect
 * change and updateColor turns into the drawing color. isHitAt writes pin endpoints into the
 * shared LandSpace.points list to start or end a wire route. draw reads the values setGeometry
 * stores (highlighted, readValue) and the active and turns fields set by isHitAt.
 */
package gates;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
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
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class BufferBlock extends Block
{
	/**
	 * Owned by this block and released in dispose; draw switches it between Filled and Line mode
	 * several times per frame.
	 */
	ShapeRenderer shapeDrawer;
	Color borderC;
	/**
	 * Reused each frame to lay out the label text, so draw allocates no new layout.
	 */
	GlyphLayout textLayout;
	/**
	 * Holds exactly three triangle vertices, rebuilt by onLevelChanged for the current level and
	 * read by index 0 to 2 in draw.
	 */
	Array<Vector2> wirePath;
	/**
	 * Last integer read from the input word by setGeometry; draw shows the high color only when it
	 * is above zero, so zero and negative values both show low.
	 */
	int readValue = 0;	
	
	public BufferBlock(Vector2 screenOrigin, int level, int objectIndex, boolean draggedFromMenu, boolean multiSelection)
	{
		super(screenOrigin, level, objectIndex, draggedFromMenu, multiSelection);
	}

	/**
	 * Builds the connectors and geometry containers, then computes geometry through
	 * onLevelChanged; every Vector2 and Array used there must exist before that call, so the
	 * allocations come first.
	 */
	@Override
	protected void initPins() 
	{
		dirty = false;
		shapeDrawer = new ShapeRenderer();
		fillColor = new Color(0.2f, 0.2f, 1f, 1f);
		borderC = Color.WHITE;
		// pinCapacity and rightCount bound the pin loops in isHitAt and draw, so only input
		// connector 0 and output connector 0 get hit boxes, are drawn and take part in routing,
		// although three input connectors are created.
		pinCapacity = 1;
		rightCount = 1;
		topCount = 0;
		bottomCount = 0;	
		leftConnectors = new Array<CircuitPin>();
		rightConnectors = new Array<CircuitPin>();		
		
		// A number of zero gives single-bit BOOL_RAM connectors; any other value gives INT_RAM
		// connectors, and setGeometry and draw branch on the same test.
		if( number == 0 )
		{
			for(int i=0; i<3; i++)
				leftConnectors.add(new CircuitPin(index, PinType.INPUT, PinOrientation.LEFT, false, i, TypeFile.BOOL_RAM));
			
			rightConnectors.add(new CircuitPin(index, PinType.OUTPUT, PinOrientation.RIGHT, false, 0, TypeFile.BOOL_RAM));
		}
		else
		{
			for(int i=0; i<3; i++)
				leftConnectors.add(new CircuitPin(index, PinType.INPUT, PinOrientation.LEFT, false, i, TypeFile.INT_RAM));

			rightConnectors.add(new CircuitPin(index, PinType.OUTPUT, PinOrientation.RIGHT, false, 0, TypeFile.INT_RAM));
		}
		topPins = new Array<>();
		bottomPins = new Array<>();
		leftPins = new Array<GateHitBox>();
		rightPins = new Array<GateHitBox>();	
		topPins2 = new Array<>();
		bottomPins2 = new Array<>();
		textLayout = new GlyphLayout();
		dragStart = new Vector2();
		dragEnd = new Vector2();
		minPoint = new Vector2();
		maxPoint = new Vector2();
		leftPinPos = new Vector2();
		rightPinPos = new Vector2();
		position = new Vector2();
		center = new Vector2();
		wirePath = new Array<Vector2>();
				
		// Geometry is built before updateColor so the block is fully placed before its color is
		// set; dirty was cleared above, so the color starts as fillColor.
		onLevelChanged();	
		
		updateColor();
	}

	/**
	 * Left empty; the pin hit boxes are built in onLevelChanged instead.
	 */
	@Override
	protected void buildPinArrays() { }

	/**
	 * Body hit test used for dragging: only a selected (dirty) block answers, and the press point
	 * is stored in LandSpace.firstPressPoint. bodyHeight and pinSpacing hold the right x edge and
	 * top y edge of the body set in onLevelChanged, so with origin (100,200) the test covers x in
	 * [100,340) and y in [200,440).
	 */
	@Override
	public boolean containsPoint(float globaltX, float globaltY) 
	{		
		if( dirty && globaltX >= origin.x && globaltX < bodyHeight && globaltY >= origin.y && globaltY < pinSpacing ) 
		{
			LandSpace.firstPressPoint.set(globaltX, globaltY);	
			
			return true;
		}
		
		return false;
	}

	/**
	 * In either ioMode this is true only while clicks is zero, i.e. before getPinAt has handed out
	 * a connector.
	 */
	@Override
	public boolean isActive() 
	{
		if( ioMode.equals(IoMode.OUTPUT) )
			return clicks == 0;
		else
			return clicks == 0;
	}

	/**
	 * Stores the pre-drag origin in anchor and anchorCopy; onReset later adds the global move
	 * offset to anchor.
	 */
	@Override
	public void onTouch() 
	{
		anchor.set(originCopy.x, originCopy.y);
		anchorCopy.set(originCopy.x, originCopy.y);
	}

	@Override
	public void onUpdate() { }

	@Override
	public void onRelease() { }

	/**
	 * Marks the block selected and repaints it red through updateColor; onDeselect undoes both.
	 */
	@Override
	public void onFocus() 
	{
		dirty = true;		
		
		updateColor();
	}

	@Override
	public void onDeselect() 
	{
		dirty = false;		
		
		updateColor();
	}

	@Override
	public void onSelect() { }

	/**
	 * Sets the label name, block type and a square 240 by 240 body; onLevelChanged reads width and
	 * bodyWidth, so its geometry depends on these values.
	 */
	@Override
	protected void initSubObjects()
	{
		refreshCache();	
		
		type = BlockType.BUFFER;		
		
		width = 240;
		bodyWidth = width;
	}

	/**
	 * No state to keep here; the copy from input to output happens in setGeometry.
	 */
	@Override
	public void setStateValue(int flow) { }

	@Override
	public void updateMemory() { }

	/**
	 * Recomputes every derived position from originCopy and level. level is matched only against
	 * 0, 90, 180 and 270; any other value leaves wirePath and both pin lists empty after the
	 * clears.
	 */
	@Override
	protected void onLevelChanged() 
	{
		origin.set(originCopy.x, originCopy.y);		
		
        // Label anchors above the body
        float labelX = origin.x + width * 0.5f;
        // Label anchor sits 86 units above the top edge. With origin (100,200) and width 240 this
        // gives (220,526), and maxSize becomes (340,526) for the rotated label.
        float labelY = origin.y + bodyWidth + 86;
	    
	    minSize.set(labelX, labelY);
	    maxSize.set(labelX + 120, labelY);        
		
        // These two fields hold the right x edge and top y edge of the body, not a height or
        // spacing; with origin (100,200) they are 340 and 440, the bounds used by containsPoint
        // and isInside.
        bodyHeight = origin.x + width;
        pinSpacing = origin.y + bodyWidth;        
        
        // leftLimit and rightLimit hold the body's center x and center y, (220,320) in the
        // example.
        leftLimit = origin.x + width * 0.5f;
        rightLimit = origin.y + bodyWidth * 0.5f;
        
        // A margin box 46 units outside the body on every side: with origin (100,200) it spans x
        // 54 to 386 and y 154 to 486.
        topLimit = origin.x - 46;
        inputSpacing = bodyHeight + 46;
        bottomLimit = origin.y - 46;
        outputSpacing = pinSpacing + 46;
        
        // Triangle outline
        wirePath.clear();
        
        // Level 0 points the triangle right, 90 down, 180 left and 270 up. With origin (100,200)
        // at level 0 the vertices are (120,200), (120,440) and (320,320), 20 units in from the
        // left and right edges.
        switch (level) 
        {                
            case 0:
                wirePath.add(new Vector2(origin.x + 20, origin.y));
                wirePath.add(new Vector2(origin.x + 20, origin.y + bodyWidth));
                wirePath.add(new Vector2(bodyHeight - 20, origin.y + bodyWidth * 0.5f));
                break;
            case 90:
                wirePath.add(new Vector2(origin.x, origin.y + bodyWidth - 20));
                wirePath.add(new Vector2(origin.x + width, origin.y + bodyWidth - 20));
                wirePath.add(new Vector2(origin.x + width * 0.5f, origin.y + 20));
                break;
            case 180:
                wirePath.add(new Vector2(origin.x + width - 20, origin.y + bodyWidth));
                wirePath.add(new Vector2(origin.x + width - 20, origin.y));
                wirePath.add(new Vector2(origin.x + 20, origin.y + bodyWidth * 0.5f));
                break;
            case 270:
                wirePath.add(new Vector2(origin.x, origin.y + 20));
                wirePath.add(new Vector2(origin.x + width, origin.y + 20));
                wirePath.add(new Vector2(origin.x + width * 0.5f, origin.y + bodyWidth - 20));
                break;
        }           
        
		/* LEFT PINS */
        leftPins.clear();
        // The input pin runs from point A, its outer end 96 units outside the body, to point B, 20
        // units inside where it meets the triangle edge; hoveredSide records which screen side it
        // faces after rotation.
        switch (level) 
        {
            case 0:
                hoveredSide = PinOrientation.LEFT;
                leftPins.add(new GateHitBox(
                		new Vector2(origin.x - 96, origin.y + bodyWidth - CircuitUtils.getGateHeight(1)),
                        new Vector2(origin.x + 20, origin.y + bodyWidth - CircuitUtils.getGateHeight(1)),
                        false
                ));
                break;
            case 90:
                hoveredSide = PinOrientation.TOP;
                leftPins.add(new GateHitBox(
                		new Vector2(origin.x + width - CircuitUtils.getGateHeight(1), origin.y + bodyWidth + 96),
                        new Vector2(origin.x + width - CircuitUtils.getGateHeight(1),origin.y + bodyWidth - 20),
                        true,
                        270
                ));
                break;
            case 180:
                hoveredSide = PinOrientation.RIGHT;
                leftPins.add(new GateHitBox(
                		new Vector2(origin.x + width + 96, origin.y + bodyWidth - CircuitUtils.getGateHeight(1)),
                        new Vector2(origin.x + width - 20, origin.y + bodyWidth - CircuitUtils.getGateHeight(1)),
                        true,
                        0
                ));
                break;
            case 270:
                hoveredSide = PinOrientation.BOTTOM;
                leftPins.add(new GateHitBox(
                		new Vector2(origin.x + CircuitUtils.getGateHeight(1), origin.y - 96),
                        new Vector2(origin.x + CircuitUtils.getGateHeight(1), origin.y + 20),
                        true,
                        90
                ));
                break;
        }
        
        /* RIGHT PINS */
        rightPins.clear();
        // The output pin runs from point A at the triangle tip to point B, its outer end 96 units
        // outside the body; endSide records the screen side it faces after rotation.
        switch (level) 
        {
            case 0:
                endSide = PinOrientation.RIGHT;
                rightPins.add(new GateHitBox(
                		new Vector2(origin.x + width - 20, origin.y + bodyWidth - CircuitUtils.getGateHeight(1)),
                        new Vector2(origin.x + width + 96, origin.y + bodyWidth - CircuitUtils.getGateHeight(1)),
                        false,
                        0
                ));
                // Point C (25 units out) and point D (4 units out) place the negation bubble at
                // the tip; draw circles at D and then draws the stub only from C to B, so the line
                // does not cross the bubble.
                rightPins.peek().setPointC(bodyHeight + 25, rightPins.peek().getPointA().y);
                rightPins.peek().setPointD(bodyHeight + 4, rightPins.peek().getPointA().y);
                break;
            case 90:
                endSide = PinOrientation.BOTTOM;
                rightPins.add(new GateHitBox(
                		new Vector2(origin.x + width - CircuitUtils.getGateHeight(1), origin.y + 5 + 20),
                        new Vector2(origin.x + width - CircuitUtils.getGateHeight(1), origin.y - 96),
                        false,
                        90
                ));
                rightPins.peek().setPointC(rightPins.peek().getPointA().x, rightPins.peek().getPointA().y - 25);
                rightPins.peek().setPointD(rightPins.peek().getPointA().x, rightPins.peek().getPointA().y - 4);
                break;
            case 180:
                endSide = PinOrientation.LEFT;
                rightPins.add(new GateHitBox(
                		new Vector2(origin.x + 20, origin.y + bodyWidth - CircuitUtils.getGateHeight(1)),
                        new Vector2(origin.x - 96, origin.y + bodyWidth - CircuitUtils.getGateHeight(1)),
                        false,
                        180
                ));
                rightPins.peek().setPointC(rightPins.peek().getPointA().x - 25, rightPins.peek().getPointA().y);
                rightPins.peek().setPointD(rightPins.peek().getPointA().x - 4, rightPins.peek().getPointA().y);
                break;
            case 270: 
                endSide = PinOrientation.TOP;
                rightPins.add(new GateHitBox(
                		new Vector2(origin.x + width - CircuitUtils.getGateHeight(1), origin.y + bodyWidth - 5 - 20),
                        new Vector2(origin.x + width - CircuitUtils.getGateHeight(1), origin.y + bodyWidth + 96),
                        false,
                        270
                ));
                rightPins.peek().setPointC(rightPins.peek().getPointA().x, rightPins.peek().getPointA().y + 25);
                rightPins.peek().setPointD(rightPins.peek().getPointA().x, rightPins.peek().getPointA().y + 4);
                break;
        }        
	}
	
	/**
	 * One simulation step: reads the word addressed by input connector 0 from the given file
	 * manager and writes the same value to the output connector's word. An input without a route
	 * reads as false or 0, and nothing is written when the output has no route. scale and the
	 * index parameter are not used.
	 */
	@Override
	public void setGeometry(float scale, int file, int index)
	{
		// The read address is taken before checking isRouteAssigned, but it is only used when a
		// route exists.
		int rdx = leftConnectors.get(0).getRamWord();

		if( number == 0 ) 
		{
			if (leftConnectors.get(0).isRouteAssigned())
				highlighted = LandSpace.filesManagers.get(file).readBool(TypeFile.BOOL_RAM, rdx);
			else 
				highlighted = false;
			
			if (rightConnectors.get(0).isRouteAssigned())
				LandSpace.filesManagers.get(file).writeBool(TypeFile.BOOL_RAM, rightConnectors.get(0).getRamWord(), highlighted);
		} 
		else 
		{
			// Integer path: the same copy through INT_RAM, keeping the value in readValue so draw
			// can color the body by it.
			if (leftConnectors.get(0).isRouteAssigned())
				readValue = LandSpace.filesManagers.get(file).readInt(TypeFile.INT_RAM, rdx);
			else 
				readValue = 0;
			
			if (rightConnectors.get(0).isRouteAssigned()) 
				LandSpace.filesManagers.get(file).writeInt(TypeFile.INT_RAM, rightConnectors.get(0).getRamWord(), readValue);
		}
	}	

	/**
	 * Builds the label from the block index, e.g. index 7 gives "BUFF_7".
	 */
	@Override
	protected void refreshCache() 
	{
		defaultName = "BUFF_" + index;	
	}

	@Override
	public void onResize(float scale) { }

	/**
	 * Moves a selected block to the snapped drop position: anchor plus LandSpace.moveOffset is
	 * snapped to the grid and shifted by 24 on each axis, then written to both origin and
	 * originCopy. onLevelChanged has to run afterwards, because it rebuilds geometry from
	 * originCopy.
	 */
	@Override
	public void onReset() 
	{
		if( dirty )
		{		
			float newX = CircuitUtils.snapToGridX(anchor.x + LandSpace.moveOffset.x, false) + 24;        
			float newY = CircuitUtils.snapToGridY(anchor.y + LandSpace.moveOffset.y, false) + 24;
			
			origin.set(newX, newY);
			originCopy.set(newX, newY);
			
			onLevelChanged();		
		}		
	}

	/**
	 * Tests the outer boxes of the input pin, then the output pin. Outside ROUTING a hit starts a
	 * new route: the block is marked active, the hit side and pin index are stored for draw, and
	 * LandSpace.points is reset to hold just this pin as the start point. During ROUTING a hit
	 * only appends this pin as an endpoint, and only if its file type matches that of the route's
	 * first point. Returns whether any pin was hit.
	 */
	@Override
	public boolean isHitAt(float x, float y) 
	{
		boolean b = false;
		
		for(int i = 0; i < pinCapacity; i++)
		{				
			if( leftPins.get(i).isInsideOuterBox(x, y) )
			{				
				// The start point needs LandSpace.points to be empty, so it is cleared before the
				// add; the routing branch below reads points.get(0), which a start point must
				// already have filled.
				if(!LandSpace.systemCurrentState.equals(SystemState.ROUTING))
				{
					active = true;
					rightSide = Side.LEFT;
						
					switch(level)
					{
						case 0: leftSide = Side.LEFT; break;					
						case 90: leftSide = Side.TOP; break;
						case 180: leftSide = Side.RIGHT; break;									
						case 270: leftSide = Side.BOTTOM; break;
					}
					
					// turns holds the hit pin's index and rightSide the connector list (LEFT
					// input, RIGHT output); draw uses both to place the red marker. leftSide holds
					// the screen side the pin faces after rotation.
					turns = i;
				
					LandSpace.points.clear();
					
					switch(level) 
		            {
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
					
					// The start point carries the connector's existing first route id, so a wire
					// already attached to the pin can be found again.
					LandSpace.points.peek().setRouteID(leftConnectors.get(i).getFirstRouteId());
					
					b = true;
					
					// Ends the input loop; only a route start breaks here, while a matching
					// endpoint during ROUTING still sets b and lets the loop go on.
					break;
				}
				else
				{						
					// Type guard: a BOOL_RAM pin can end only a route that started on a BOOL_RAM
					// pin, and INT_RAM likewise; a mismatch adds no point and leaves b false.
					if( LandSpace.points.get(0).isDataType(leftConnectors.get(i).getFileType()) )
					{						
						switch(level) 
		                {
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
						
						b = true;
					}
				}
			}
		}
		
		// Output pins are tested only when no input pin matched, so one press yields at most one
		// point from this block.
		if( !b )
			for(int i = 0; i < rightCount; i++)
				if( rightPins.get(i).isInsideOuterBox(x, y) )
				{					
					if(!LandSpace.systemCurrentState.equals(SystemState.ROUTING))
					{
						active = true;
						rightSide = Side.RIGHT;
											
						switch(level)
						{
							case 0: leftSide = Side.RIGHT; break;	
							case 90: leftSide = Side.BOTTOM; break;
							case 180: leftSide = Side.LEFT; break;	
							case 270: leftSide = Side.TOP; break;
						}
						
						turns = i;
					
						LandSpace.points.clear();
						
						switch(level) 
			            {
			                case 0: 
			                	// Output points use point B, the outer end of the stub, as the
			                	// wire anchor, and always pass false for the data-assigned flag,
			                	// unlike input points, which pass the connector's own flag.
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
						
						// Unlike the input branch, a route start on the output returns at once.
						LandSpace.points.peek().setRouteID(rightConnectors.get(i).getFirstRouteId());						
												
						return true;
					}
					else
					{
						if( LandSpace.points.get(0).isDataType(rightConnectors.get(i).getFileType()) )
						{
							switch(level) 
			                {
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
							
							b = true;
						}
					}
				}		
		
		return b;
	}
	
	/**
	 * Called in two passes chosen by LandSpace.drawText: the text pass draws only the label
	 * through the batch, and the shape pass draws pins, the selection marker and the triangle with
	 * the ShapeRenderer, using the batch only for its projection matrix.
	 */
	@Override
	public void draw(Batch batch) 
	{
		if( LandSpace.drawText )
		{
			// The title font is shared through LandSpace, so it is scaled up only for this label
			// and reset to 1.0 afterwards, leaving other users of the font unaffected.
			LandSpace.titleFont2.getData().setScale(1.6f);                
			
	        // Alignment 1 (center) places the name centered on minSize over the body for 0 and
	        // 180; alignment 8 (left) starts it at maxSize, 120 units to the right, for 90 and
	        // 270.
	        switch (level) 
	        {
	            case 180:
	            case 0: 
	                textLayout.setText(LandSpace.titleFont2, defaultName, LandSpace.myGrayColor, 0, 1, false);               
	                LandSpace.titleFont2.draw(batch, textLayout, minSize.x, minSize.y); 
	                break;  
	            case 90:
	            case 270: 
	                textLayout.setText(LandSpace.titleFont2, defaultName, LandSpace.myGrayColor, 0, 8, false);               
	                LandSpace.titleFont2.draw(batch, textLayout, maxSize.x, maxSize.y); 
	                break;            
	        }
	        
	        LandSpace.titleFont2.getData().setScale(1.0F);            
		}
		else 
		{			   
		    // Line width has to be set before begin, because ShapeRenderer uses the current GL
		    // line width when it flushes.
		    shapeDrawer.setProjectionMatrix(batch.getProjectionMatrix());            
	        Gdx.gl.glLineWidth(1.0f);
	        shapeDrawer.begin(ShapeRenderer.ShapeType.Filled);	 
	        
	        // In SIMULATION the fill shows the signal: high color for a true bool or an int above
	        // zero, low otherwise. In other states it shows the selection color from updateColor.
	        if(LandSpace.systemCurrentState.equals(SystemState.SIMULATION))
	        {
	        	if(number == 0)
	        	{
	        		if(highlighted)
	        			shapeDrawer.setColor(LandSpace.blueEnergyHighC);	            				
	        		else
	        			shapeDrawer.setColor(LandSpace.blueEnergyLowC);	            	
	        	}
	        	else
	        	{
	        		if( readValue > 0 )
	        			shapeDrawer.setColor(LandSpace.blueEnergyHighC);
	        		else
	        			shapeDrawer.setColor(LandSpace.blueEnergyLowC);
	        	}	        	
	        }
	        else
	        	shapeDrawer.setColor(color);
	       
			// A bool pin is a single 10-unit stub, or a circle outline when negated. Outlines need
			// Line mode, so the Filled batch is ended, redrawn in Line mode with circleThickness
			// and then reopened as Filled for the shapes that follow.
			for(int i = 0; i < pinCapacity; i++)
	        {		           		
				if( leftConnectors.get(0).getFileType().equals(TypeFile.BOOL_RAM) )
		    	{				
					if(leftConnectors.get(i).isNegatePin())
			        {   
						shapeDrawer.end();
				        Gdx.gl.glLineWidth(LandSpace.circleThickness);
						shapeDrawer.begin(ShapeRenderer.ShapeType.Line);
					    shapeDrawer.circle(origin.x - 13, origin.y + bodyWidth - CircuitUtils.getGateHeight(i+1), 12);
					    shapeDrawer.end();
					    Gdx.gl.glLineWidth(1.0f);
				        shapeDrawer.begin(ShapeRenderer.ShapeType.Filled);
					}
					else
						shapeDrawer.rectLine(leftPins.get(i).getPointA(), leftPins.get(i).getPointB(), 10);
		    	}
				else
				{				                
					switch(level) 
		            {
		                case 0: 
		                case 180: 
		                	shapeDrawer.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y - 14,
		                			leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y + 14, 10);  
		                	shapeDrawer.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y + 12,
		                			leftPins.get(i).getPointB().x, leftPins.get(i).getPointB().y + 12, 10);
		                	shapeDrawer.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y - 12,
		                			leftPins.get(i).getPointB().x, leftPins.get(i).getPointA().y - 12, 10);
		                	break;		               
		                
		                case 90: 
		                case 270: 
		                	shapeDrawer.rectLine(leftPins.get(i).getPointA().x - 14, leftPins.get(i).getPointA().y,
		                			leftPins.get(i).getPointA().x + 14, leftPins.get(i).getPointA().y, 10);
		                	shapeDrawer.rectLine(leftPins.get(i).getPointA().x - 12, leftPins.get(i).getPointA().y,
		                			leftPins.get(i).getPointB().x - 12, leftPins.get(i).getPointB().y, 10);
		                	shapeDrawer.rectLine(leftPins.get(i).getPointA().x + 12, leftPins.get(i).getPointA().y,
		                			leftPins.get(i).getPointB().x + 12, leftPins.get(i).getPointB().y, 10);
		                	break;		
		            }
					
					if(leftConnectors.get(i).isNegatePin())
					    shapeDrawer.circle(origin.x - 12, origin.y + bodyWidth - CircuitUtils.getGateHeight(i+1), 6);	
				}
			}	

			// Output pins follow the same rules as inputs, but the bus lines stop 18 units short
			// of point A, toward the outer end.
			for(int i = 0; i < rightCount; i++)
		    {		   		        
				if( rightConnectors.get(i).getFileType().equals(TypeFile.BOOL_RAM) )
		    	{				
					if( rightConnectors.get(i).isNegatePin() )
			        {   
						shapeDrawer.end();
				        Gdx.gl.glLineWidth(LandSpace.circleThickness);
				        shapeDrawer.begin(ShapeRenderer.ShapeType.Line);
				        // Three concentric outlines of radius 26, 24 and 22 around point D form a
				        // thick negation ring without changing the line width again.
				        shapeDrawer.circle(rightPins.get(i).getPointD().x, rightPins.get(i).getPointD().y, 13 + 13);
				        shapeDrawer.circle(rightPins.get(i).getPointD().x, rightPins.get(i).getPointD().y, 12 + 12);				        
					    shapeDrawer.circle(rightPins.get(i).getPointD().x, rightPins.get(i).getPointD().y, 11 + 11);
					    shapeDrawer.end();
					    Gdx.gl.glLineWidth(1.0f);
				        shapeDrawer.begin(ShapeRenderer.ShapeType.Filled);
				        shapeDrawer.rectLine(rightPins.get(i).getPointC(), rightPins.get(i).getPointB(), 10);
					}
					else
						shapeDrawer.rectLine(rightPins.get(i).getPointA(), rightPins.get(i).getPointB(), 10);
		    	}
				else
				{				                
					switch(level) 
					{
		                case 0: 
		                	shapeDrawer.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 14,
		                			rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 14, 10);  
		                	shapeDrawer.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 12,
		                			rightPins.get(i).getPointA().x - 18, rightPins.get(i).getPointA().y + 12, 10);
		                	shapeDrawer.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 12,
		                			rightPins.get(i).getPointA().x - 18, rightPins.get(i).getPointB().y - 12, 10);
		                	break;		                
		                case 90: 
		                	shapeDrawer.rectLine(rightPins.get(i).getPointB().x - 14, rightPins.get(i).getPointB().y,
		                			rightPins.get(i).getPointB().x + 14, rightPins.get(i).getPointB().y, 10);  
		                	shapeDrawer.rectLine(rightPins.get(i).getPointB().x + 12, rightPins.get(i).getPointB().y,
		                			rightPins.get(i).getPointA().x + 12, rightPins.get(i).getPointA().y + 18, 10);
		                	shapeDrawer.rectLine(rightPins.get(i).getPointB().x - 12, rightPins.get(i).getPointB().y,
		                			rightPins.get(i).getPointA().x - 12, rightPins.get(i).getPointA().y + 18, 10);
		                	break;
		                case 180: 
		                	shapeDrawer.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 14,
		                			rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 14, 10);  
		                	shapeDrawer.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 12,
		                			rightPins.get(i).getPointA().x + 18, rightPins.get(i).getPointA().y + 12, 10);
		                	shapeDrawer.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 12,
		                			rightPins.get(i).getPointA().x + 18, rightPins.get(i).getPointB().y - 12, 10);
		                	break;
		                case 270: 
		                	shapeDrawer.rectLine(rightPins.get(i).getPointB().x - 14, rightPins.get(i).getPointB().y , 
		                			rightPins.get(i).getPointB().x + 14, rightPins.get(i).getPointB().y, 10);  
		                	shapeDrawer.rectLine(rightPins.get(i).getPointB().x + 12, rightPins.get(i).getPointB().y,
		                			rightPins.get(i).getPointA().x + 12, rightPins.get(i).getPointA().y - 18, 10);
		                	shapeDrawer.rectLine(rightPins.get(i).getPointB().x - 12, rightPins.get(i).getPointB().y,
		                			rightPins.get(i).getPointA().x - 12, rightPins.get(i).getPointA().y - 18, 10);
		                	break;
		            }
					
					if(rightConnectors.get(i).isNegatePin())
					    shapeDrawer.circle(bodyHeight + 12, origin.y + bodyWidth - CircuitUtils.getGateHeight(i+1), 6);					
				}
			}
	        
	        // The red circle, radius 40, marks the pin picked in isHitAt; it stays until clearPins
	        // resets active.
	        if( active )
	        {	    
	        	shapeDrawer.setColor(Color.RED);
			    switch( rightSide )
				{
				    case LEFT: shapeDrawer.circle(leftPins.get(turns).getPointA().x, leftPins.get(turns).getPointA().y, 20 + 20);break;					   
				    case RIGHT: shapeDrawer.circle(rightPins.get(turns).getPointB().x, rightPins.get(turns).getPointB().y, 20 + 20);break;
				    default: break;				   
				}
	        }
	        
	        shapeDrawer.end();         

	        // The outline goes in its own Line pass at width 4, drawn last so it lies over the
	        // filled shapes: black during simulation, otherwise the selection color.
	        Gdx.gl.glLineWidth(4.0f);
	        shapeDrawer.begin(ShapeRenderer.ShapeType.Line);
	                        
            if(LandSpace.systemCurrentState.equals(SystemState.SIMULATION))
            	shapeDrawer.setColor(Color.BLACK);	            	
            else
            	shapeDrawer.setColor(color);	                    
	        shapeDrawer.triangle(wirePath.get(0).x, wirePath.get(0).y, 
	        		wirePath.get(1).x, wirePath.get(1).y, 
	        		wirePath.get(2).x, wirePath.get(2).y);
	        
	        shapeDrawer.end();
		}
	}	

	/**
	 * Click selection within the body rectangle. With the multi-select button on, each click
	 * toggles dirty, and turning it off sets LandSpace.removeItSelectedObject so the block is
	 * dropped from the selection. Otherwise a click always selects. Returns true only for a point
	 * inside the body.
	 */
	@Override
	public boolean isInside(float x, float y) 
	{
		if(LandSpace.multiSelectButtonState)
		{
			if(x >= origin.x && x < bodyHeight && y >= origin.y && y < pinSpacing)
			{				
				if(dirty)
				{
					dirty = false;
					
					LandSpace.removeItSelectedObject = true;
				}
				else
					dirty = true;
					
				updateColor();
				return true;							
			}
		}
		else
		{			
			if(x >= origin.x && x < bodyHeight && y >= origin.y && y < pinSpacing)
			{		
				// When another object is already selected and this one was not,
				// LandSpace.removePreviousSelectObject is set so that only one object stays
				// selected.
				if(LandSpace.currentObjectSelected && !dirty)
					LandSpace.removePreviousSelectObject = true;
				
				dirty = true;
				
				updateColor();
				return true;							
			}
		}
		
		return false;
	}
	
	/**
	 * Always false for this block, whatever the point.
	 */
	@Override
	public boolean isOver(float x, float y) 
	{			
		return false;
	}	
	
	/**
	 * Hands out connectors in order, the output list in OUTPUT mode and the input list otherwise;
	 * the post-increment means the first call returns index 0 and leaves clicks at 1, which makes
	 * isActive false.
	 */
	@Override
	public CircuitPin getPinAt() 
	{
		if(ioMode.equals(IoMode.OUTPUT))
			return rightConnectors.get(clicks++);		
		else
			return leftConnectors.get(clicks++);
	}
	
	/**
	 * Only hides the pin marker drawn by draw; the routing state in LandSpace.points is left as it
	 * is.
	 */
	@Override
	public void clearPins()
	{			
		active = false;
	}

	/**
	 * Frees the native resources of this block's own ShapeRenderer; draw must not run after this.
	 */
	@Override
	public void dispose()
	{
		shapeDrawer.dispose();
	}
	
	/**
	 * Red marks a selected (dirty) block, otherwise fillColor is used; called after every change
	 * to dirty so draw picks up the new color.
	 */
	protected void updateColor()
	{
		if(dirty)
			color = Color.RED;
		else
			color = fillColor;
	}
}
