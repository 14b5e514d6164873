/*
 * Models a read-only memory block on the circuit canvas: 65536 integer words, an enable input and
 * an address input on the left, and one data output on the right. On each simulation tick,
 * setGeometry reads both inputs from that tick's file manager; when the block is enabled and the
 * address is in range, it writes the stored word to the output's RAM word. Memory contents move in
 * and out through the shared LandSpace.tempMemory buffer via onSelect and updateMemory. All
 * placement comes from originCopy in onLevelChanged, which rebuilds the edge vectors and the pin
 * hit boxes that isHitAt and draw index into. draw runs as a text pass when LandSpace.drawText is
 * set, showing an 88-cell hex page around the current address; otherwise it runs as a shape pass
 * for the pins, the selected-pin marker and the body outline.
 */
package app.logic;

import app.circuit.subcircuit.Block;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.Data.CircuitPin;
import com.dravavel.digitalcircuitsimulator.Data.GateHitBox;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils;
import com.dravavel.digitalcircuitsimulator.Tools.PinData;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;

// ================================================================================================================================================================================================================================================================
// ROM - BLOCK PROPERTIES 
// ================================================================================================================================================================================================================================================================

public class RomBlock extends Block {
    /**
     * Side of the pin whose marker draw paints in red; isHitAt sets it together with turns (the
     * pin's index on that side), and it is only read while active is true.
     */
    Side activeSide;
    public RomBlock(Vector2 origin, int index, boolean dirty, boolean active) {
        super (origin, index, 0, dirty, active);
    }
// ================================================================================================================================================================================================================================================================
// ROM - Init
// ================================================================================================================================================================================================================================================================

    @Override
    protected void initPins() {
        // The block starts unselected; dirty doubles as the selection flag that updateColor,
        // containsPoint, onReset and isInside test.
        dirty = false;
        painter = new ShapeRenderer();
        
        // Opaque blue used as the body color whenever the block is not selected, see updateColor.
        fillColor = new Color(0.2f, 0.2f, 1.f, 1f);
        borderColor = Color.WHITE;
       
        // Address 0 with pageStart 0 means the first refreshPage call lays out the page starting
        // at address 0.
        address = 0;
        lastAddress = 0;
        pageStart = 0;
        
        // Display buffers for one page: 11 address labels and 11 × 8 = 88 data cells. They are
        // kept as strings so that refreshPage does the formatting and draw only renders text.
        dataCells = new Array<>();
        addressLabels = new Array<>();
        for(int r=0; r< 11; r++) {
            addressLabels.add("00");
            for(int c=0; c<8; c++) {
                dataCells.add("00");
            }
        }

        // 65536 words, all zero. Every address check uses memoryContents.size rather than this
        // constant, so a buffer of a different length loaded through onSelect goes through the
        // same checks.
        memoryContents = new Array<Integer>();
        for (int i = 0; i < 65536; i++) 
            memoryContents.add(0);
        
            // Number of left input pins; it bounds the left loops in isHitAt and draw and must
            // match the entries in leftConnectors and leftPins.
            pinCapacity = 2;
        
            // leftCount serves as the number of right-hand output pins (the rightConnectors loop
            // below and the right loops in isHitAt and draw). topCount and rightCount bound the
            // top and bottom loops in isHitAt, and with both at zero those loops do not run.
            leftCount = 1; 
            topCount = 0;
            rightCount = 0;

            leftConnectors = new Array<>();
            // Connector order matters: index 0 is the boolean enable input and index 1 the integer
            // address input, matching the get(0)/get(1) reads in setGeometry and the case 0/1
            // colors in draw.
            leftConnectors.add(new CircuitPin(index, LandSpace.PinType.INPUT, LandSpace.PinOrientation.LEFT, false, 0, LandSpace.TypeFile.BOOL_RAM));
            leftConnectors.add(new CircuitPin(index, LandSpace.PinType.INPUT, LandSpace.PinOrientation.LEFT, false, 1, LandSpace.TypeFile.INT_RAM));

            rightConnectors = new Array<>();
            // With leftCount at 1 this creates one integer output, the data pin that setGeometry
            // writes.
            for (int i = 0; i < leftCount; i++) 
               rightConnectors.add(new CircuitPin(index, LandSpace.PinType.OUTPUT, LandSpace.PinOrientation.RIGHT, false, i, LandSpace.TypeFile.INT_RAM));

            // Left empty, so the top and bottom drawing loops in draw iterate zero times.
            topPins = new Array<>();
            bottomPins = new Array<>();    
            
            // Filled by onLevelChanged, which clears and rebuilds leftPins and rightPins each time
            // it runs.
            leftPins =  new Array<>();
            rightPins = new Array<>();
            topPins2 =  new Array<>();
            bottomPins2 = new Array<>(); 

            // Each of these vectors is allocated once and afterwards only updated with set in
            // onLevelChanged, so they must exist before the onLevelChanged call below.
            sprite = new GlyphLayout();
            dragStart = new Vector2();
            dragEnd = new Vector2();
            minPoint = new Vector2();
            maxPoint = new Vector2();
            leftPinPos = new Vector2();
            rightPinPos = new Vector2();
            position = new Vector2();
            center = new Vector2();
            // Fixed sprite size; setPosition at the end of onLevelChanged places the sprite.
            setBounds(0, 0, 1054.0f, 810.0f);
            setOriginCenter();

            // Takes a 20 × 20 corner of the memoryBackground atlas region as the sprite texture,
            // drawn over the bounds set above.
            setRegion(new TextureRegion(LandSpace.atlas.findRegion("memoryBackground"), 0, 0, 20, 20));
            // Order matters: onLevelChanged builds the geometry and hit boxes, updateColor picks
            // the unselected color, and refreshPage fills the label and cell strings that draw
            // reads.
            onLevelChanged();
            updateColor();   
            refreshPage();
    }
    
    @Override
    protected void initSubObjects() {
        refreshCache();
        // The width (1392) and bodyWidth (960) set below are the horizontal and vertical body
        // sizes that onLevelChanged turns into edge coordinates.
        type = LandSpace.BlockType.ROM;
        // ------------
        bodyWidth = 960.0f;
        // ---------------
        width = 1392.0f;
        
    }

// ================================================================================================================================================================================================================================================================
// ROM - Overriden methods
// ================================================================================================================================================================================================================================================================

    @Override
    protected void buildPinArrays() {
    }

    @Override
    protected void refreshCache() {
        // Name shown as the centered title in the text pass of draw, e.g. "ROM_3" for index 3.
        defaultName = "ROM_" + index;
    }

    @Override
    public boolean isOver(float x, float y) {

        // Always reports no hover, regardless of position.
        return false;
    }

    @Override
    public boolean containsPoint(float x, float y) {
        // bodyHeight and pinSpacing hold the right and top edges (origin.x + width, origin.y +
        // bodyWidth), so this is a body hit test. It succeeds only while the block is selected,
        // and on success it stores the press point in LandSpace.firstPressPoint.
        if (dirty && x >= origin.x && x < bodyHeight && y >= origin.y && y < pinSpacing) {
            LandSpace.firstPressPoint.set(x, y);
            return true;
        }
        else
        return false;
    }

    @Override
    public boolean isActive() {
        // clicks counts the connectors getPinAt has handed out. There is one right-hand connector
        // in OUTPUT mode and two left ones otherwise, so this stays true exactly while getPinAt
        // still has a connector to return.
        if (ioMode.equals(IoMode.OUTPUT)) 
            return clicks < 1;
        else
            return clicks < 2;
            
    }

    @Override
    public void onTouch() {
        // Records the current placement as the drag anchor; onReset later adds
        // LandSpace.moveOffset to anchor to get the new position.
        anchor.set(originCopy.x, originCopy.y);
        anchorCopy.set(originCopy.x, originCopy.y);
    }

    @Override
    public void onRelease() {
        
    }

    @Override
    public void onFocus() {
        // Focus marks the block selected and recolors it red; onDeselect undoes both.
        dirty = true;
        updateColor();
        
    }

    @Override
    public void onDeselect() {
        dirty = false;
        updateColor();
        
    }

    @Override
    public void onSelect() {  
        // Loads memory from the shared LandSpace.tempMemory buffer and then empties that buffer.
        // If the buffer is empty, memoryContents ends up empty, after which setGeometry drives no
        // output and draw shows no rows.
        memoryContents.clear();
        memoryContents.addAll(LandSpace.tempMemory);
        LandSpace.tempMemory.clear();    
        refreshPage();
    }

    @Override
    public void updateMemory() {
        // Publishes this block's words into the shared buffer, replacing whatever it held;
        // onSelect reads such a buffer back.
        LandSpace.tempMemory.clear();
        LandSpace.tempMemory.addAll(memoryContents);
    }

    @Override
    protected void onLevelChanged() {
        // All geometry is derived from originCopy, so this must run again whenever originCopy
        // changes. Example at origin (0, 0): the body spans x 0 to 1392 and y 0 to 960.
        origin.set(originCopy.x, originCopy.y);

        // Left label anchor, 22 right of the left edge and 24 above the top edge, e.g. (22, 984)
        // at origin (0, 0); the "Enable" and "Address" labels and the hex rows are offset from it.
        pinOffsetX = origin.x + 22.0f;
        pinOffsetY = origin.y + bodyWidth + 24.0f;

        labelX = origin.x;
        labelScale = origin.y + bodyWidth + 24.0f;

        // Right and top edges of the body, used by containsPoint, isInside and the negated-pin
        // circles in draw.
        bodyHeight = origin.x + width;
        pinSpacing = origin.y + bodyWidth;

        // leftLimit is the horizontal center of the body, where the title is centered.
        leftLimit = origin.x + (width * 0.5f);
        rightLimit = origin.y + (bodyWidth * 0.5f);

        // labelOffset is 22 left of the right edge; the right-aligned "Data" label ends there.
        labelOffset = origin.x + width - 22.0f;
        labelWidth = origin.y + bodyWidth + 24.0f;
        labelHeight = origin.x;
        labelY = origin.y + bodyWidth + 24.0f;

        // Edges of a margin 46 units outside the body on each side.
        topLimit = origin.x - 46.0f;
        inputSpacing = origin.x + width + 46.0f;
        bottomLimit = origin.y - 46.0f;
        outputSpacing = origin.y + bodyWidth + 46.0f;

        // The four body edges as line pairs, at origin (0, 0): left (0,0)-(0,960), top
        // (-5,960)-(1397,960), right (1392,960)-(1392,0) and bottom (1397,0)-(-5,0). The top and
        // bottom extend 5 past each end, half the 10-unit line width, so the corners are covered.
        dragStart.set(origin.x, origin.y);
        dragEnd.set(origin.x, origin.y + bodyWidth);
        minPoint.set(origin.x - 5.0f, origin.y + bodyWidth);
        maxPoint.set(origin.x + width + 5.0f , origin.y + bodyWidth);
        leftPinPos.set(origin.x + width, origin.y + bodyWidth);
        rightPinPos.set(origin.x + width, origin.y);
        position.set(origin.x + width + 5.0f, origin.y);
        center.set(origin.x - 5.0f, origin.y);
        // Title anchor: horizontally centered and 86 above the top edge.
        minSize.set(leftLimit, origin.y + bodyWidth + 86.0f);

        // ------------- Left pin box dropping collider area -----------// 
        leftPins.clear(); 
        // Each left hit box runs from 96 left of the body (pointA, the outer end where routes
        // start) to the left edge (pointB). The two boxes sit getGateWidth(0) and getGateWidth(4)
        // below the top, the same offsets draw uses below pinOffsetY for "Enable" and "Address".
        leftPins.add(new GateHitBox(
            new Vector2(origin.x - 96.0f, (origin.y + bodyWidth) - CircuitUtils.getGateWidth(0)),
            new Vector2(origin.x , (origin.y + bodyWidth) - CircuitUtils.getGateWidth(0)), false)); 
        leftPins.add(new GateHitBox(
            new Vector2(origin.x - 96.0f, (origin.y + bodyWidth) - CircuitUtils.getGateWidth(4)),
            new Vector2(origin.x , (origin.y + bodyWidth) - CircuitUtils.getGateWidth(4)), false));

        rightPins.clear();
        // The single right hit box runs from the right edge (pointA) to 96 beyond it (pointB, the
        // outer end), at getGateWidth(6) below the top, the row of the "Data" label.
        rightPins.add(new GateHitBox(
            new Vector2(origin.x + width,  (origin.y + bodyWidth) - CircuitUtils.getGateWidth(6)),
            new Vector2(origin.x + width + 96.0f, (origin.y + bodyWidth) - CircuitUtils.getGateWidth(6)), true));

        // Places the sprite region 310 right of the left label anchor and getGateHeight(11) below
        // it.
        setPosition(pinOffsetX + 310.0f, pinOffsetY - CircuitUtils.getGateHeight(11));
    }


    @Override
    public void setGeometry(float zoom, int tick, int direction) {
        // --------------------------------------------------RAM ENABLE-------------------------------------------
        int pointer = leftConnectors.get(0).getRamWord();
            // An enable pin without a route reads as false, so an unconnected ROM does not drive
            // its output.
            if (leftConnectors.get(0).isRouteAssigned() )
                enabled = LandSpace.filesManagers.get(tick).readBool(LandSpace.TypeFile.BOOL_RAM, pointer);
            else 
                enabled = false;
            // --------------------------------------------------ADDRESS------------------------------------------
            pointer = leftConnectors.get(1).getRamWord();
                 // An address pin without a route reads as 0.
                 if (leftConnectors.get(1).isRouteAssigned() )
                 address = LandSpace.filesManagers.get(tick).readInt(LandSpace.TypeFile.INT_RAM, pointer);
            else 
                address = 0;
            // --------------------------------------------------------------------------------------------------
        if (address != lastAddress) {
            // The page strings are rebuilt only when the address changes, not on every tick.
            lastAddress = address;
            refreshPage();
        }

        // --------------------------------------------------DATA------------------------------------------
            if (enabled && address >= 0 && address < memoryContents.size) {
                // The address is used as an index only when it lies inside memoryContents; an
                // address outside that range leaves the data output undriven.
                dataValue = memoryContents.get(address);
                // if the pin is not connected to a point or don't have assigned a route ignore this output pin  
                if (rightConnectors.get(0).isRouteAssigned()) {
                    // When the output has no route, the word is still read into dataValue and
                    // shown in the pin color, but nothing is written.
                    LandSpace.filesManagers.get(tick).writeInt(LandSpace.TypeFile.INT_RAM, rightConnectors.get(0).getRamWord(), dataValue);
                }
            }
    }
    
    @Override
    public void onReset() {
        if (dirty) {
            // Only a selected block moves: the drag anchor plus the shared move offset is snapped
            // to the grid.
            float x = CircuitUtils.snapToGridX(anchor.x + LandSpace.moveOffset.x, false);
            float y = CircuitUtils.snapToGridY(anchor.y + LandSpace.moveOffset.y, false);

            // The 24 offset is added after snapping; originCopy is updated too because
            // onLevelChanged reads it.
            origin.set(x + 24.0f, y + 24.0f);
            originCopy.set(origin);
            onLevelChanged();
        }
    }


@Override
public boolean isHitAt(float x, float y) {
    
    // Tests the left pins first, then the right, then the bottom and the top; once a side reports
    // a press, the later sides are not tested.
    boolean pressed = false;

    // left pins
    for (int i0 = 0; i0 < pinCapacity; i0++) {
        if (leftPins.get(i0).isInsideOuterBox(x, y)) {
            // Outside routing mode a press starts a new route: the shared point list is reset to
            // this pin alone, and the pin is marked for the red highlight.
            if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {                           
                    pressed = true;
                    active = true;
                    activeSide = Side.LEFT;
                    turns = i0;
                    LandSpace.points.clear();
                    // pointA is the outer end of the left hit box, so the route starts 96 left of
                    // the body.
                    LandSpace.points.add(new PinData( LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.LEFT,
                        leftConnectors.get(i0).getFileType(), leftPins.get(i0).getPointA(), index, i0, leftConnectors.get(i0).isDataAssigned()));
                    // Carries over the route already attached to this connector, through its first
                    // route id.
                    LandSpace.points.peek().setRouteID(leftConnectors.get(i0).getFirstRouteId());
                    break;                            
            }
            else {  
                // While routing, the pin is appended as the next point only when the route's first
                // point accepts this pin's file type; on a mismatch pressed stays false.
                if (LandSpace.points.get(0).isDataType(leftConnectors.get(i0).getFileType())) {
                    pressed = true;
                    LandSpace.points.add(new PinData( LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.LEFT, 
                    leftConnectors.get(i0).getFileType(), leftPins.get(i0).getPointA(), index, i0, leftConnectors.get(i0).isDataAssigned()));
                }
            }   
        }
    }
    // right pins -----------------
    if (!pressed) { 
        // Bounded by leftCount, the output count, rather than rightCount.
        for (int i0 = 0; i0 < leftCount; i0++) {
            if (rightPins.get(i0).isInsideOuterBox(x, y)) {
                if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {                           
                        pressed = true;
                        active = true;
                        activeSide = Side.RIGHT;
                        turns = i0;
                        LandSpace.points.clear();
                        // Output pins pass false for the data-assigned flag and use pointB, the
                        // outer end of the right hit box.
                        LandSpace.points.add(new PinData( LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.RIGHT, 
                            rightConnectors.get(i0).getFileType(), rightPins.get(i0).getPointB(), index, i0, false));
                        LandSpace.points.peek().setRouteID(rightConnectors.get(i0).getFirstRouteId());
                        break;                            
                }
                else {  
                    if (LandSpace.points.get(0).isDataType(rightConnectors.get(i0).getFileType())) {
                        pressed = true;
                        LandSpace.points.add(new PinData( LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.RIGHT,
                        rightConnectors.get(i0).getFileType(), rightPins.get(i0).getPointB(), index, i0, false));
                    }
                } 
            }
        }
    }
    // bottom pins -----------------
     if (!pressed) {
       
        // rightCount is 0 as set in initPins, so no bottom pin is tested.
        for (int i0 = 0; i0 < rightCount; i0++) {
            if (bottomPins2.get(i0).isInsideOuterBox(x, y)) {
                if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {                           
                     pressed = true;
                     active = true;
                     activeSide = Side.BOTTOM;
                     turns = i0;
                     LandSpace.points.clear();
                     LandSpace.points.add(new PinData( LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.BOTTOM, LandSpace.PinOrientation.BOTTOM,
                          bottomPins.get(i0).getFileType(), bottomPins2.get(i0).getPointA(), index, i0, bottomPins.get(i0).isDataAssigned()));
                     LandSpace.points.peek().setRouteID(bottomPins.get(i0).getFirstRouteId());
                     break;                            
                 }
                 else {  
                     if (LandSpace.points.get(0).isDataType(bottomPins.get(i0).getFileType())) {
                         pressed = true;
                         LandSpace.points.add(new PinData( LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.BOTTOM, LandSpace.PinOrientation.BOTTOM,
                         bottomPins.get(i0).getFileType(), bottomPins2.get(i0).getPointA(), index, i0, bottomPins.get(i0).isDataAssigned()));
                     }
                 } 
            }
        }                        
    }

    // top pins -----------------
    if (!pressed) {
        // topCount is 0 as set in initPins, so no top pin is tested.
        for (int i0 = 0; i0 < topCount; i0++) {
            if (topPins2.get(i0).isInsideOuterBox(x, y)) {
                if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {                           
                        pressed = true;
                        active = true;
                        activeSide = Side.TOP;
                        turns = i0;
                        LandSpace.points.clear();
                        LandSpace.points.add(new PinData( LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.TOP, LandSpace.PinOrientation.TOP,
                            topPins.get(i0).getFileType(), topPins2.get(i0).getPointA(), index, i0, topPins.get(i0).isDataAssigned()));
                        LandSpace.points.peek().setRouteID(topPins.get(i0).getFirstRouteId());
                        break;                            
                }
                else {  
                    if (LandSpace.points.get(0).isDataType(topPins.get(i0).getFileType())) {
                        pressed = true;
                        LandSpace.points.add(new PinData( LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.TOP, LandSpace.PinOrientation.TOP,
                        topPins.get(i0).getFileType(), topPins2.get(i0).getPointA(), index, i0, topPins.get(i0).isDataAssigned()));
                    }
                } 
            }
        }                        
    }
    // True when a pin on any side accepted the press, whether a route was started or extended.
    return pressed;
}
 
@Override
public void draw(Batch batch) {


      // draw runs as one of two passes: with LandSpace.drawText set it draws the sprite and all
      // text and returns early; otherwise it draws only shapes.
      if (LandSpace.drawText) {
        super.draw(batch);

            // Memory heading
            LandSpace.titleFont2.getData().setScale(1.6f);

            // The font scale was raised to 1.6 just above and is set back to 1.0 before returning,
            // because titleFont2 is shared.
            sprite.setText(LandSpace.titleFont2, defaultName, LandSpace.myGrayColor, 0, Align.center, false);
                LandSpace.titleFont2.draw(batch, sprite, minSize.x, minSize.y);

            // Labels take the block's current color, red when selected and blue otherwise.
            sprite.setText(LandSpace.titleFont2, "Enable", color, 0, Align.left, false);
                LandSpace.titleFont2.draw(batch, sprite, pinOffsetX, pinOffsetY - CircuitUtils.getGateWidth(0));

            sprite.setText(LandSpace.titleFont2, "Address", color, 0, Align.left, false);
                LandSpace.titleFont2.draw(batch, sprite, pinOffsetX, pinOffsetY - CircuitUtils.getGateWidth(4));

            // Right-aligned so the text ends at labelOffset, 22 inside the right edge.
            sprite.setText(LandSpace.titleFont2, "Data", color, 0, Align.right, false);
            LandSpace.titleFont2.draw(batch, sprite, labelOffset, labelWidth - CircuitUtils.getGateWidth(6));

            // Address column
            for (int row = 0; row < 11; row++) {
                // A row is skipped when its first address lies past the end of memory. Rows step 8
                // addresses, so page 80 gives labels at 80, 88 and so on up to 160.
                if (pageStart + (row * 8) >= memoryContents.size)
                        continue;
                sprite.setText(LandSpace.titleFont2, ""+addressLabels.get(row), color, 0, Align.left, false);
                LandSpace.titleFont2.draw(batch, sprite, pinOffsetX + 340.0f, pinOffsetY - CircuitUtils.getGateHeight(row));
            }
            // Data columns
            for (int row = 0; row < 11; row++) {
                // This local index is the row's offset into dataCells and hides the block's index
                // field inside the loop.
                int index = row * 8 ;
                int addr = pageStart + index;
                if (addr >= memoryContents.size)
                        continue;
                for (int col = 0; col < 8; col++) {
                    // Checked per column because memory may end mid-row: with 84 words and
                    // pageStart 80, row 0 draws cells for addresses 80 to 83 only.
                    if (addr < memoryContents.size) {
                        // Color the current address differently
                        if (addr == address) 
                            sprite.setText(LandSpace.titleFont2, "" + dataCells.get(index + col), Color.RED, 0, Align.left, false);                            
                        else 
                            sprite.setText(LandSpace.titleFont2, "" + dataCells.get(index + col), Color.BLACK, 0, Align.left, false);
                        // Cells sit 100 units apart, starting 540 right of the label anchor; the
                        // cell equal to the current address is red and the rest are black.
                        LandSpace.titleFont2.draw(batch, sprite, pinOffsetX + 540.0f + (col) * 100, pinOffsetY - CircuitUtils.getGateHeight(row));
                    } 
                    addr++;
                }
            }
            // Restores the shared font scale and returns, so the shape pass does not run in the
            // same call.
            LandSpace.titleFont2.getData().setScale(1.0f);
            return;
      }
        //--------------
        painter.setProjectionMatrix(batch.getProjectionMatrix()); // we set new projection matrix 
        // The ShapeRenderer takes the batch's projection so shapes line up with the sprite and
        // text.
        painter.begin(ShapeType.Filled);
        painter.setColor(color);

        for(int i=0; i<pinCapacity; i++) {
            // In simulation each pin's color shows its live value; otherwise the pins keep the
            // block color set just above.
            if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
                switch(i) {
                    case 0 :
                        if (enabled)
                            { painter.setColor(LandSpace.blueEnergyHighC); }
                        else 
                            { painter.setColor(LandSpace.blueEnergyLowC); };
                        break;                        
                    case 1 : 
                        // The address pin shows low for address 0 or a negative address and high
                        // for any positive one.
                        if (address > 0)
                            { painter.setColor(LandSpace.blueEnergyHighC); }
                        else 
                            { painter.setColor(LandSpace.blueEnergyLowC); };
                        break;    
                }                 
            }

            // Boolean pins are drawn as one thick line, integer pins as a double-line bus.
            if (leftConnectors.get(i).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) { 
                // pin BOOL ------------------------------------------------------------------------
                if (leftConnectors.get(i).isNegatePin()) {
                    // The outline circle needs Line mode and a wider GL line. So the filled batch
                    // is ended, the circle drawn, the width reset to 1, and Filled mode resumed
                    // for the remaining shapes.
                    painter.end();
                    Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeType.Line);
                        painter.circle(origin.x - 13.0f, pinSpacing-CircuitUtils.getGateWidth(i+1), 12);
                        painter.end();
                        Gdx.gl.glLineWidth(1);
                    painter.begin(ShapeType.Filled);
                }
                else painter.rectLine(leftPins.get(i).getPointA(),  leftPins.get(i).getPointB(), 10.0f);
                // --------------------------------------------------------------------------------------------
            }
            else  {
                // pin BYTE ------------------------------------------------------------------------
                painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y - 14.0f, leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y + 14.0f, 10.0f);
                painter.rectLine(leftPins.get(i).getPointA().x , leftPins.get(i).getPointA().y + 12.0f, leftPins.get(i).getPointB().x, leftPins.get(i).getPointB().y + 12.0f, 10.0f);
                painter.rectLine(leftPins.get(i).getPointA().x , leftPins.get(i).getPointA().y - 12.0f, leftPins.get(i).getPointB().x, leftPins.get(i).getPointA().y - 12.0f, 10.0f);
                // --------------------------------------------------------------------------------------------
                if (leftConnectors.get(i).isNegatePin()) {                  
                    painter.circle(origin.x - 12.0f, pinSpacing-CircuitUtils.getGateWidth(i+1), 6.0f);
                }
                // --------------------------------------------------------------------------------------------
            }            
        }
        // One pass per output pin, bounded by leftCount as in initPins.
        for(int i=0; i<leftCount; i++) {
            if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
                // dataValue keeps the last word read while the ROM is disabled or the address is
                // out of range, so the output color keeps reflecting that value.
                if (dataValue > 0) { painter.setColor(LandSpace.blueEnergyHighC); }
                else { painter.setColor(LandSpace.blueEnergyLowC); };            
            }
            if (rightConnectors.get(i).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) { 
                // pin BOOL ------------------------------------------------------------------------
                if (rightConnectors.get(i).isNegatePin()) {
                    painter.end();
                    Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeType.Line);
                        painter.circle(bodyHeight + 13.0f, pinSpacing-CircuitUtils.getGateWidth(i+1), 12);
                        painter.end();
                        Gdx.gl.glLineWidth(1);
                    painter.begin(ShapeType.Filled);
                }
                else painter.rectLine(rightPins.get(i).getPointA(),  rightPins.get(i).getPointB(), 10.0f);
                // --------------------------------------------------------------------------------------------
            }
            else 
            {
                // pin BYTE --------------------------------------------------------------------------------
                painter.rectLine(rightPins.get(i).getPointB().x , rightPins.get(i).getPointB().y - 14.0f, rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 14.0f, 10.0f);    
                // Same bus shape as the left pins, with the bar at pointB, the outer end on the
                // right.
                painter.rectLine(rightPins.get(i).getPointB().x , rightPins.get(i).getPointB().y + 12.0f , rightPins.get(i).getPointA().x, rightPins.get(i).getPointA().y + 12.0f, 10.0f);
                painter.rectLine(rightPins.get(i).getPointB().x , rightPins.get(i).getPointB().y - 12.0f , rightPins.get(i).getPointA().x, rightPins.get(i).getPointB().y - 12.0f, 10.0f);
                if (rightConnectors.get(i).isNegatePin()) 
                    painter.circle(bodyHeight + 12.0f, pinSpacing-CircuitUtils.getGateWidth(i+1), 6.0f);
                // -------------------------------------------------------------------------------------------- 
                 }
        }
                // ------------------------------------------------------------------ BACK PINS TOP
        for(int i=0;i < topPins.size; i++) {
            // topPins is left empty by initPins, so this loop and the bottom one draw nothing.
            if (topPins.get(i).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) { 
                // pin BOOL ------------------------------------------------------------------------
                if (topPins.get(i).isNegatePin()) {
                    painter.end();
                    Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeType.Line);
                        painter.circle(origin.x + CircuitUtils.getGateWidth(i + 1), origin.y - 13.0f, 12);
                        painter.end();
                        Gdx.gl.glLineWidth(1);
                    painter.begin(ShapeType.Filled);
                    // --------------------------------------------------------------------------------------------
                }
                else painter.rectLine(topPins2.get(i).getPointA(),  topPins2.get(i).getPointB(), 10.0f);
                // --------------------------------------------------------------------------------------------
            }
            else  {
                // pin BYTE ------------------------------------------------------------------------
                painter.rectLine(topPins2.get(i).getPointA().x - 14.0f , topPins2.get(i).getPointA().y , topPins2.get(i).getPointA().x + 14.0f, topPins2.get(i).getPointA().y, 10.0f);    
                painter.rectLine(topPins2.get(i).getPointA().x + 12.0f , topPins2.get(i).getPointB().y , topPins2.get(i).getPointA().x + 12.0f, topPins2.get(i).getPointA().y, 10.0f);
                painter.rectLine(topPins2.get(i).getPointB().x - 12.0f , topPins2.get(i).getPointB().y , topPins2.get(i).getPointA().x - 12.0f, topPins2.get(i).getPointA().y, 10.0f);

                     // --------------------------------------------------------------------------------------------
                if (topPins.get(i).isNegatePin()) {                  
                    painter.circle(bodyHeight + 12.0f, pinSpacing-CircuitUtils.getGateWidth(i+1), 6.0f);
                }
            }
            // --------------------------------------------------------------------------------------------
        }
        //------------------------------------------------------------------- BACK PINS BOTTOM 
        for(int i=0;i < bottomPins.size; i++) {
            // Same drawing rules as the top loop, applied to the bottom pins.
            if (bottomPins.get(i).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) { 
                // pin BOOL ------------------------------------------------------------------------
                if (bottomPins.get(i).isNegatePin()) {
                    painter.end();
                    Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeType.Line);
                        painter.circle(origin.x+CircuitUtils.getGateWidth(i+1), origin.y - 13.0f, 12);
                        painter.end();
                        Gdx.gl.glLineWidth(1);
                    painter.begin(ShapeType.Filled);
      
                }
                else painter.rectLine(bottomPins2.get(i).getPointA(),  bottomPins2.get(i).getPointB(), 10.0f);
             }
            else  {
                // pin BYTE ------------------------------------------------------------------------
                painter.rectLine(bottomPins2.get(i).getPointA().x - 14.0f , bottomPins2.get(i).getPointA().y , bottomPins2.get(i).getPointA().x + 14.0f, bottomPins2.get(i).getPointA().y, 10.0f);    
                painter.rectLine(bottomPins2.get(i).getPointA().x + 12.0f , bottomPins2.get(i).getPointB().y , bottomPins2.get(i).getPointA().x + 12.0f, bottomPins2.get(i).getPointA().y, 10.0f);
                painter.rectLine(bottomPins2.get(i).getPointB().x - 12.0f , bottomPins2.get(i).getPointB().y , bottomPins2.get(i).getPointA().x - 12.0f, bottomPins2.get(i).getPointA().y, 10.0f);

                    // --------------------------------------------------------------------------------------------
                if (bottomPins.get(i).isNegatePin()) {                  
                    painter.circle(bodyHeight + 12.0f, pinSpacing-CircuitUtils.getGateWidth(i+1), 6.0f);
                }
            }
            // --------------------------------------------------------------------------------------------
        }
                
        // Marks the pin chosen in isHitAt with a red disc of radius 40 at the end where its route
        // starts; clearPins turns it off.
        if (active) {
            painter.setColor(Color.RED);
            switch (activeSide) {
                case LEFT:
                    painter.circle(leftPins.get(turns).getPointA().x, leftPins.get(turns).getPointA().y, 40);
                    break;
                case RIGHT:
                    painter.circle(rightPins.get(turns).getPointB().x, rightPins.get(turns).getPointB().y, 40);
                    break;
                case BOTTOM:
                    painter.circle(bottomPins2.get(turns).getPointA().x , bottomPins2.get(turns).getPointA().y, 40);
                    break;
                case TOP:
                    painter.circle(topPins2.get(turns).getPointA().x , topPins2.get(turns).getPointA().y , 40);
                    break;    
                default:
                    ;
            }
        }

        // Ending the batch flushes the pins before the body outline starts a new filled batch.
        painter.end();
        painter.begin(ShapeType.Filled);
        
        // rect  
        if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
            // Outline color is black during simulation and otherwise the selection-dependent block
            // color.
            painter.setColor(Color.BLACK);
        }
        else {
            painter.setColor(color);
        }
        
        // Draws the left, top, right and bottom edges built in onLevelChanged, 10 units thick.
        painter.rectLine(dragStart, dragEnd, 10.0f);
        painter.rectLine(minPoint, maxPoint, 10.0f);
        painter.rectLine(leftPinPos, rightPinPos, 10.0f);
        painter.rectLine(position, center, 10.0f);

        painter.end();
}


@Override
public CircuitPin getPinAt() {
    // The post-increment returns the connector at the current count and then advances it, so
    // successive calls walk the connectors in order; isActive reports when they run out.
    int value = clicks++;
    if (ioMode.equals(IoMode.OUTPUT)) 
        return rightConnectors.get(value);
    else       
        return leftConnectors.get(value);
}
//---------------------------------------------
@Override
public void clearPins() {
    // Drops the pin highlight drawn by draw; the shared route points are left unchanged.
    active = false;
}

@Override
public void onUpdate() {
        
}


@Override
public void setStateValue(int state) {
}
//


 // ================================================================================================================================================================================================================================================================
// Private
// ================================================================================================================================================================================================================================================================
    
   private void refreshPage() {
        int baseAddress = address % 80;
        // Rounds the address down to a multiple of 80 (10 rows of 8) and never goes below 0:
        // address 85 gives page 80, 165 gives 160, and -100 gives max(0, -80) = 0. The page shows
        // 11 rows, so its last row repeats the first row of the next page.
        baseAddress = Math.max(0, (int) (address / 80f) * 80);
        pageStart = baseAddress;

        int currentAddr = baseAddress;
        for (int row = 0; row < 11; row++) {
            // Row labels step by 8 from the page start and are formatted by
            // CircuitUtils.toHexPadded.
            addressLabels.set(row, CircuitUtils.toHexPadded(currentAddr));  
            currentAddr+=8; // Increment by 8 for the next row
        }

        // Fills the cells in row-major order from pageStart. Cells past the end of memory keep
        // their old strings, which draw skips.
        currentAddr = pageStart;
        for (int row = 0; row < 11; row++) {
            for (int col = 0; col < 8; col++) {
                if (currentAddr < memoryContents.size) {
                    dataCells.set( (row * 8) + col, CircuitUtils.toHex2(memoryContents.get(currentAddr))); 
                    ++currentAddr;
                } 
            }
        }
    }

    @Override
    public void onResize(float realWidth) {
        
    }

    @Override
    public boolean isInside(float x, float y) {
        // Body hit test that also updates selection; it returns true whenever the point lies in
        // the body, regardless of how the selection changed.
        boolean selected = false;
        // In multi-select mode a hit toggles selection, and deselecting also raises
        // LandSpace.removeItSelectedObject.
        if (LandSpace.multiSelectButtonState) {
            if (x >= origin.x && x < bodyHeight && y >= origin.y && y < pinSpacing) {
                if (dirty) {
                    dirty = false;
                    LandSpace.removeItSelectedObject = true;
                }
                else  dirty = true;
                selected = true;
                updateColor(); 
            } 
            } else {
                // In single-select mode a hit always selects. If LandSpace.currentObjectSelected
                // is set and this block was not yet selected, LandSpace.removePreviousSelectObject
                // is raised.
                if (x >= origin.x && x < bodyHeight && y >= origin.y && y < pinSpacing) {
                    if (LandSpace.currentObjectSelected && !dirty) 
                        LandSpace.removePreviousSelectObject = true; 
                    dirty = true;
                    selected = true;
                    updateColor(); 
                }  
        }
        return selected;
    }
    /**
     * Red marks selection. In this class each change to dirty is followed by a call here, so the
     * color stays in step with it.
     */
    protected void updateColor() {
        if (dirty) {
            color = Color.RED;
        }
        else
            color = fillColor;
    }   
    // ------------------------------------
    // private 
    // ------------------------------------
    // ROM memory
        private int address;
        /**
         * Address from the previous tick; setGeometry compares the new address against it so
         * refreshPage runs only on a change.
         */
        private int lastAddress;
        /**
         * First address of the displayed page, a non-negative multiple of 80 once refreshPage has
         * run.
         */
        private int pageStart;
        /**
         * The page's 88 hex strings in row-major order, at index row * 8 + col.
         */
        private Array<String> dataCells;
        /**
         * One hex label per displayed row.
         */
        private Array<String> addressLabels; 
        /**
         * The stored words; onSelect replaces them wholesale.
         */
        private Array<Integer> memoryContents;
        /**
         * Enable input from the last setGeometry call, false when the pin has no route.
         */
        boolean enabled;
        /**
         * Last word read for the output, kept across ticks in which nothing is read.
         */
        int dataValue;
    // ------------------------------------
}
