/*
 * Simulates a 65536-cell byte memory block in the circuit editor and draws it as a box with five
 * input pins, one output pin and a hex view of one page of memory. initPins builds the connectors,
 * the memory and the text buffers, then calls onLevelChanged, which derives the border, hit boxes
 * and label positions from originCopy; onTouch and onReset move the block by recomputing that
 * geometry. On each tick setGeometry reads write, read, enable, address and data-in from the
 * LandSpace.filesManagers entry for that tick. It acts on the rising edge of enable and writes any
 * value read to the output pin's word. draw runs a shape pass or a text pass chosen by
 * LandSpace.drawText, while isHitAt feeds LandSpace.points during wire routing and getPinAt with
 * isActive walks the connectors one at a time.
 */
package app.logic;

import app.circuit.subcircuit.Block;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.Data.CircuitPin;
import com.dravavel.digitalcircuitsimulator.Data.GateHitBox;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils;
import com.dravavel.digitalcircuitsimulator.Tools.PinData;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class RamComponent extends Block {
    /**
     * One layout object is reused for every string in the text pass; each setText replaces the
     * previous layout before the matching draw call.
     */
    GlyphLayout textLayout;
    /**
     * End point of the top border line; with origin (0,0) and width 1392 it is (1397, 960).
     */
    Vector2 cornerR;

    /**
     * address holds the low 16 bits of the value read from pin 3 on the last tick; lastAddress
     * lets setGeometry rebuild the cell texts only when that value changes.
     */
    private int address,lastAddress;
    /**
     * First address of the page on screen, a multiple of 80 set by refreshCells; draw adds row
     * offsets to it and stops once they reach memory.size.
     */
    private int pageStart;

    /**
     * 88 two-digit hex strings in row-major order: entry row*8+col shows address
     * pageStart+row*8+col.
     */
    private Array<String> cellTexts;
    /**
     * 11 padded hex addresses, one per row, each 8 above the one before.
     */
    private Array<String> rowLabels;

    /**
     * 65536 entries filled with 0 by initPins; setGeometry stores only dataIn, which is masked to
     * 0..255, and indexes the list with a 16-bit address.
     */
    private Array<Integer> memory;

    /**
     * Levels read on the last setGeometry call, kept so draw can color the pins; lastEnableFlag
     * holds enable's level from the previous tick for edge detection.
     */
    boolean writeFlag, readFlag, enableFlag, lastEnableFlag;
    /**
     * dataIn is the low 8 bits of the data input; dataOut keeps the last value read from memory
     * across ticks, and draw colors the output pin by it.
     */
    int dataIn, dataOut;




    /**
     * Rebuilds rowLabels and cellTexts for the page holding address. Example: address 170 gives
     * pageStart 160, row labels for 160, 168, up to 240, and cell texts for addresses 160 to 247.
     */
    private void refreshCells() {
        int  cell  = address % 80;
        // A page shows 11 rows of 8 cells
          pageStart = ((int)(address / 80f)) * 80;

        // Fill row address labels
        int labelAddr = pageStart;
        // Each row label is 8 beyond the previous one because every row holds 8 cells.
        for (int row = 0; row < 11; row++) {
            rowLabels.set(row, CircuitUtils.toHexPadded(labelAddr));
            labelAddr += 8;
        }

        int addr = pageStart;
        for (int row = 0; row < 11; row++) {
            for (int col = 0; col < 8; col++) {
                // Near the top of memory the page runs past the last index: address 65535 gives
                // pageStart 65520, so only 16 cells are rewritten and the rest keep older text,
                // which draw does not show because it stops at memory.size.
                if (addr < memory.size) {
                    // addr only advances when a cell is filled, so cell k always shows address
                    // pageStart+k as two hex digits.
                    cellTexts.set(row * 8 + col, CircuitUtils.toHex2(memory.get(addr)));
                    addr++;
                }
            }
        }
    }

    @Override
    protected void buildPinArrays() {

    }

    @Override
    protected void initPins(){
        // Starts deselected with the blue fill; the ShapeRenderer is created here and used only by
        // this block's draw.
        dirty=false;
        painter=new ShapeRenderer();
        fillColor=new Color(0.2f,.2f,1f,1f);
        borderColor= Color.WHITE;
        address=0;
        lastAddress=0;
        pageStart=0;
        cellTexts = new Array<>();
        rowLabels = new Array<>();

        // 11 rows of 8 placeholder strings (88 in all) exist up front, so refreshCells can call
        // set() on indices 0..87 without growing the arrays.
        for (int i = 0; i < 11; i++) {
            rowLabels.add("00");
            for (int j = 0; j < 8; j++) cellTexts.add("00");
        }

        memory = new Array<>();
        // 65536 cells match the 0xFFFF mask in setGeometry, so every masked address is a valid
        // index.
        for (int i = 0; i < 65536; i++) memory.add(0);


        // pinCapacity 5 is the number of left connectors; leftCount 1 also serves as the number of
        // right pins in isHitAt and draw.
        pinCapacity=5;
        leftCount =1;
        topCount=0;
        rightCount=0;
        leftConnectors = new Array<>();
        // Connectors 0 to 2 are boolean inputs, read by setGeometry in order as write, read and
        // enable.
        for (int i=0;i<3;i++){
            leftConnectors.add(new CircuitPin(index, LandSpace.PinType.INPUT, LandSpace.PinOrientation.LEFT, false,i, LandSpace.TypeFile.BOOL_RAM));
        }

        // Connectors 3 and 4 are integer inputs, address and data in, so their pin numbers
        // continue at 3.
        for (int i=0;i<2;i++){
            leftConnectors.add(new CircuitPin(index, LandSpace.PinType.INPUT, LandSpace.PinOrientation.LEFT, false,i+3, LandSpace.TypeFile.INT_RAM));
        }
        rightConnectors = new Array<>();
        // The single integer output connector carries dataOut.
        for(int i=0;i<leftCount;i++){
            rightConnectors.add(new CircuitPin(index, LandSpace.PinType.OUTPUT, LandSpace.PinOrientation.RIGHT,false,i, LandSpace.TypeFile.INT_RAM));
        }


        // onLevelChanged fills leftPins and rightPins; the top and bottom arrays stay empty for
        // this block.
        topPins = new Array<>();
        bottomPins = new Array<>();
        leftPins = new Array<>();
        rightPins = new Array<>();
        topPins2 = new Array<>();
        bottomPins2= new Array<>();

        textLayout = new GlyphLayout();
        dragStart = new Vector2();
        dragEnd = new Vector2();
        minPoint = new Vector2();
        cornerR = new Vector2();
        leftPinPos = new Vector2();
        rightPinPos = new Vector2();
        position = new Vector2();
        center = new Vector2();

        // setOriginCenter and onLevelChanged below rely on the arrays and vectors created above already
        // existing.
        setBounds(0,0, 1054,810);
        setOriginCenter();

        // The background is a 20x20 corner of the atlas region "memoryBackground", drawn by
        // super.draw in the text pass.
        setRegion(new TextureRegion(LandSpace.atlas.findRegion("memoryBackground"),0,0,20,20));
        // onLevelChanged places every shape, updateColor picks fillColor because dirty is false,
        // and refreshCells fills page 0 with "00" texts.
        onLevelChanged();
        updateColor();
        refreshCells();
    }

    @Override
    public boolean containsPoint(float x, float y){
        // Reports a hit only for a selected block, inside the rectangle from origin to
        // (bodyHeight, pinSpacing), the right and top edges computed by onLevelChanged; the hit
        // point is stored in LandSpace.firstPressPoint.
        if (dirty) {
            if (x >= this.origin.x && x < bodyHeight && y >= this.origin.y && y < pinSpacing) {
                LandSpace.firstPressPoint.set(x, y);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onFocus(){
        // Selecting switches the drawing color to red through updateColor.
        dirty=true;
        updateColor();
    }

    @Override
    public void onDeselect(){
        dirty=false;
        updateColor();
    }

    @Override
    protected void initSubObjects(){
        // bodyWidth 960 is the body's vertical extent and width 1392 its horizontal extent, as
        // onLevelChanged uses them; the name comes from refreshCache.
        refreshCache();
        type= LandSpace.BlockType.RAM;
        bodyWidth=960;
        width=1392;
    }

    @Override
    protected void onLevelChanged(){
        // Recomputes all geometry from originCopy, so any move must update originCopy before
        // calling this.
        origin.set(originCopy.x, originCopy.y) ;
        pinOffsetX =origin.x +22;
        pinOffsetY =origin.y + bodyWidth +24;
        labelY=origin.x;
        labelScale=pinOffsetY;
        // bodyHeight holds the right edge x and pinSpacing the top edge y. With origin (0,0):
        // bodyHeight 1392, pinSpacing 960, pinOffsetX 22, pinOffsetY 984.
        bodyHeight=origin.x+width;
        pinSpacing=origin.y+ bodyWidth;
        leftLimit=(width *.5f)+origin.x;
        rightLimit=(bodyWidth *0.5f)+origin.y;
        labelOffset= bodyHeight -22;
        labelWidth =pinOffsetY;
        labelHeight=origin.x;
        labelX =pinOffsetY;
        topLimit=origin.x -46;
        inputSpacing= bodyHeight +46;
        bottomLimit=origin.y -46;
        outputSpacing=pinSpacing +46;
        // Four border lines with origin (0,0): left (0,0)-(0,960), top (-5,960)-(1397,960), right
        // (1392,960)-(1392,0), bottom (1397,0)-(-5,0); the 5-unit overhang covers the corners of
        // the 10-wide vertical lines.
        dragStart.set(origin.x,origin.y);
        dragEnd.set(origin.x, pinSpacing);
        minPoint.set(origin.x -5, pinSpacing);
        cornerR.set( bodyHeight +5,pinSpacing);
        leftPinPos.set( bodyHeight,pinSpacing);
        rightPinPos.set( bodyHeight, origin.y);
        position.set( bodyHeight +5, origin.y);
        center.set(origin.x -5, origin.y);
        // The title sits 86 above the top edge, centred on leftLimit, the body's middle x.
        float titleY= (origin.y+ bodyWidth)+46+40;
        minSize.set(leftLimit, titleY);

        // Cleared first so that each call, including the one after every move, replaces the hit
        // boxes instead of appending more.
        leftPins.clear();

        // Pins 0 to 2 get hit boxes 96 units long left of the body at rows getGateWidth(0..2);
        // pins 3 and 4 use rows 4 and 6, and leftPins index i still matches leftConnectors index
        // i.
        for (int i=0;i<3;i++){
            leftPins.add(new GateHitBox(new Vector2(this.origin.x -(48*2),(pinSpacing)-CircuitUtils.getGateWidth(i)), new Vector2(this.origin.x,(pinSpacing)-CircuitUtils.getGateWidth(i)), false));

        }
        leftPins.add(new GateHitBox(new Vector2(this.origin.x -(48*2),(pinSpacing)-CircuitUtils.getGateWidth(4)), new Vector2(this.origin.x,(pinSpacing)-CircuitUtils.getGateWidth(4)), false));
        leftPins.add(new GateHitBox(new Vector2(this.origin.x -(48*2),(pinSpacing)-CircuitUtils.getGateWidth(6)), new Vector2(this.origin.x,(pinSpacing)-CircuitUtils.getGateWidth(6)), false));

        rightPins.clear();

        // The output hit box lies on the same row as data in and reaches 96 units right of the
        // right edge.
        rightPins.add(new GateHitBox(new Vector2( bodyHeight,(pinSpacing)-CircuitUtils.getGateWidth(6)), new Vector2( bodyHeight+48*2,(pinSpacing)-CircuitUtils.getGateWidth(6)), true));
        // Places the background sprite relative to the pin label origin.
        setPosition(pinOffsetX+(26*10)+50, pinOffsetY-CircuitUtils.getGateHeight(11));
    }

    @Override
    public void updateMemory(){
        LandSpace.tempMemory.clear();
        LandSpace.tempMemory.addAll(memory);
    }

    @Override
    public void onSelect(){
        // Replaces this block's memory with tempMemory and empties it; setGeometry expects 65536
        // entries, as updateMemory leaves, since it indexes any 16-bit address.
        memory.clear();
        memory.addAll(LandSpace.tempMemory);
        LandSpace.tempMemory.clear();
        refreshCells();
    }

    @Override
    public void clearPins(){
        // Clearing active stops draw from showing the red pin marker.
        active=false;
    }

    public RamComponent(Vector2 nmPoint,int indexNum,boolean botIt,boolean textureLevel){
        super(nmPoint,indexNum,0,botIt,textureLevel);

    }

    @Override
    public void setGeometry(float delta,int tickes,int index){


        // Each input is read from the tick's file store only when its connector has a route;
        // otherwise it defaults to false or 0, so an unconnected enable never produces an edge.
        int addressToRead=leftConnectors.get(0).getRamWord();
        if(leftConnectors.get(0).isRouteAssigned()){
            writeFlag= LandSpace.filesManagers.get(tickes).readBool(LandSpace.TypeFile.BOOL_RAM,addressToRead);
        }else{
            writeFlag=false;
        }
        addressToRead=leftConnectors.get(1).getRamWord();
        if(leftConnectors.get(1).isRouteAssigned()){
            readFlag= LandSpace.filesManagers.get(tickes).readBool(LandSpace.TypeFile.BOOL_RAM,addressToRead);
        }else{
            readFlag=false;
        }
        addressToRead=leftConnectors.get(2).getRamWord();
        if(leftConnectors.get(2).isRouteAssigned()){
            enableFlag= LandSpace.filesManagers.get(tickes).readBool(LandSpace.TypeFile.BOOL_RAM,addressToRead);
        }else{
            enableFlag=false;
        }

        addressToRead=leftConnectors.get(3).getRamWord();
        if(leftConnectors.get(3).isRouteAssigned()) {
            // Keeps only the low 16 bits, so the address always falls within the 65536 cells.
            address= LandSpace.filesManagers.get(tickes).readInt(LandSpace.TypeFile.INT_RAM, addressToRead) & 0xFFFF;
        }else {
            address=0;
        }
        // The page texts are rebuilt only when the address changes, not on every tick.
        int fa=address;
        if (fa!=lastAddress) {
            lastAddress=fa;
            refreshCells();
        }

        addressToRead=leftConnectors.get(4).getRamWord();
        if(leftConnectors.get(4).isRouteAssigned()) {
            // Only the low 8 bits are kept, e.g. an input of 0x1234 gives dataIn 0x34.
            dataIn = LandSpace.filesManagers.get(tickes).readInt(LandSpace.TypeFile.INT_RAM, addressToRead) & 0xFF;
        }else {
            dataIn=0;
        }
        // Set only when a read happens on this edge; the output word is written only then.
        boolean up=false;
        // Act on the rising edge of the enable input
        if (enableFlag && !lastEnableFlag) {
            // The write happens before the read, so with write and read both high on the same edge
            // the output returns the byte just stored.
            if (writeFlag) {
                memory.set(address, dataIn);
                // Refreshed here because a write changes a cell's text even when the address stays
                // the same.
                refreshCells();
            }
            if (readFlag) {
                up=true;
                dataOut = memory.get(address);
            }
        }

        // Between read edges, or with no route on the output, this call writes nothing to the
        // output word.
        if(up && rightConnectors.get(0).isRouteAssigned()){
            LandSpace.filesManagers.get(tickes).writeInt( LandSpace.TypeFile.INT_RAM,rightConnectors.get(0).getRamWord(),dataOut);
        }
        // Updated last so the next tick compares against this one: enable levels false, true,
        // true, false, true act on the second and fifth ticks only.
        lastEnableFlag = enableFlag;
    }

    @Override
    public void onReset()
    {
        // Moves the block only when selected: the new origin is the grid-snapped anchor plus
        // LandSpace.moveOffset, shifted 24 in each axis, and originCopy is set too because
        // onLevelChanged reads it.
        if (dirty) {
            float nmx = CircuitUtils.snapToGridX(anchor.x + LandSpace.moveOffset.x, false);
            float nmy = CircuitUtils.snapToGridY(anchor.y + LandSpace.moveOffset.y, false);
            nmx=nmx+24;
            nmy=nmy+24;
            this.origin.set(nmx,nmy);

            this.originCopy.set(nmx,nmy);
            onLevelChanged();

        }

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onResize(float delta){

    }

    @Override
    public void onUpdate(){

    }

    @Override
    public void onTouch() {
        // Records the current origin as the anchor; onReset adds moveOffset to this anchor, so
        // onTouch must run first in a drag.
        anchor.set(originCopy.x,originCopy.y);
        anchorCopy.set(originCopy.x,originCopy.y);

    }

    @Override
    public boolean isHitAt(float px, float py) {
        // Outside ROUTING, the first matching pin starts a route: LandSpace.points is cleared and
        // given one PinData at the pin's outer end with its route id, and leftSide and turns
        // record the pin for the red marker. In ROUTING, a pin is appended only when its file type
        // matches the first point's, so a boolean pin cannot join an integer wire; this branch
        // reads points.get(0) and needs points to be non-empty.
        boolean flag = false;

        // Checks all five left hit boxes; while routing, the loop does not break, so overlapping
        // boxes may each append a point.
        for (int i = 0; i < pinCapacity; i++) {
            if (leftPins.get(i).isInsideOuterBox(px, py)){
                if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
                    active=true;
                    leftSide= Side.LEFT;
                    turns = i;
                    LandSpace.points.clear();
                    LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type,LandSpace.PinOrientation.LEFT,LandSpace.PinOrientation.LEFT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(),index,i, leftConnectors.get(i).isDataAssigned()));
                    LandSpace.points.peek().setRouteID( leftConnectors.get(i).getFirstRouteId());
                    flag=true;
                    break;
                } else {
                    if(LandSpace.points.get(0).isDataType( leftConnectors.get(i).getFileType())){
                        LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type,LandSpace.PinOrientation.LEFT,LandSpace.PinOrientation.LEFT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(),index,i, leftConnectors.get(i).isDataAssigned()));
                        flag=true;
                    }

                }
            }
        }
        if(!flag) {
            // The output side has leftCount (1) hit boxes; its PinData uses point B, the outer end
            // right of the body, and always passes false as the last argument.
            for (int i = 0; i < leftCount; i++) {
                if (rightPins.get(i).isInsideOuterBox(px, py)){
                    if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
                        active=true;
                        leftSide= Side.RIGHT;
                        turns = i;
                        LandSpace.points.clear();
                        LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.RIGHT, rightConnectors.get(i).getFileType(),rightPins.get(i).getPointB(),index,i,false));
                        LandSpace.points.peek().setRouteID( rightConnectors.get(i).getFirstRouteId());
                        flag=true;
                        break;
                    } else {
                        if(LandSpace.points.get(0).isDataType( rightConnectors.get(i).getFileType())){
                            LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.RIGHT, rightConnectors.get(i).getFileType(),rightPins.get(i).getPointB(),index,i,false));
                            flag=true;
                        }

                    }
                }
            }
        }
        if(!flag) {
            for (int i = 0; i < rightCount; i++) {
                if (bottomPins2.get(i).isInsideOuterBox(px, py)){
                    if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
                        active=true;
                        leftSide=Side.BOTTOM;
                        turns=i;
                        LandSpace.points.clear();
                        LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.BOTTOM, LandSpace.PinOrientation.BOTTOM, bottomPins.get(i).getFileType(),bottomPins2.get(i).getPointA(),index,i, bottomPins.get(i).isDataAssigned()));
                        LandSpace.points.peek().setRouteID( bottomPins.get(i).getFirstRouteId());
                        flag=true;
                        break;
                    } else {
                        if(LandSpace.points.get(0).isDataType( bottomPins.get(i).getFileType())){
                            LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.BOTTOM, LandSpace.PinOrientation.BOTTOM, bottomPins.get(i).getFileType(),bottomPins2.get(i).getPointA(),index,i, bottomPins.get(i).isDataAssigned()));
                            flag=true;
                        }

                    }
                }
            }
        }
        if(!flag) {
            for (int i = 0; i < topCount; i++) {
                if (topPins2.get(i).isInsideOuterBox(px, py)){
                    if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
                        flag=true;
                        active=true;
                        leftSide=Side.TOP;
                        turns=i;
                        LandSpace.points.clear();
                        LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.TOP, LandSpace.PinOrientation.TOP, topPins.get(i).getFileType(),topPins2.get(i).getPointA(),index,i, topPins.get(i).isDataAssigned()));
                        LandSpace.points.peek().setRouteID( topPins.get(i).getFirstRouteId());
                        return flag;
                    } else {
                        if(LandSpace.points.get(0).isDataType( topPins.get(i).getFileType())){
                            LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.TOP, LandSpace.PinOrientation.TOP, topPins.get(i).getFileType(),topPins2.get(i).getPointA(),index,i, topPins.get(i).isDataAssigned()));
                            flag=true;
                        }

                    }
                }
            }
        }
        // True when any pin took the touch.
        return flag;
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch) {
        // The shape pass runs when LandSpace.drawText is false; otherwise only the sprite and text
        // are drawn.
        if(!LandSpace.drawText) {

            // Shapes use the batch's projection so they line up with the sprite and text.
            painter.setProjectionMatrix(batch.getProjectionMatrix());
            painter.begin(ShapeRenderer.ShapeType.Filled);
            painter.setColor(color);
            for (int i = 0; i < pinCapacity; i++) {
                // In simulation each pin shows its live signal: boolean pins by their flag,
                // address and data in as high when above 0; otherwise pins use color, which is red
                // while selected.
                if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)){
                    switch(i){
                        case 0:
                            if(writeFlag){
                                painter.setColor(LandSpace.blueEnergyHighC);

                            }else {
                                painter.setColor(LandSpace.blueEnergyLowC);
                            }
                            break;
                        case 1:
                            if(readFlag){
                                painter.setColor(LandSpace.blueEnergyHighC);

                            }else {
                                painter.setColor(LandSpace.blueEnergyLowC);
                            }

                            break;
                        case 2:
                            if(enableFlag){
                                painter.setColor(LandSpace.blueEnergyHighC);

                            }else {
                                painter.setColor(LandSpace.blueEnergyLowC);
                            }
                            break;
                        case 3:
                            if(address>0){
                                painter.setColor(LandSpace.blueEnergyHighC);

                            }else {
                                painter.setColor(LandSpace.blueEnergyLowC);
                            }
                            break;
                        case 4:
                            if(dataIn>0){
                                painter.setColor(LandSpace.blueEnergyHighC);

                            }else {
                                painter.setColor(LandSpace.blueEnergyLowC);
                            }
                            break;

                    }
                }
                // A negated boolean pin is an outlined circle; ShapeRenderer draws one shape type
                // per begin, so the Filled batch ends, a Line batch draws the circle at
                // LandSpace.circleThickness, and the width returns to 1 before Filled resumes.
                if(leftConnectors.get(i).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)){
                    if (leftConnectors.get(i).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        painter.circle(origin.x -13, pinSpacing -CircuitUtils.getGateWidth(i+1), 12);
                        painter.end();
                        Gdx.gl.glLineWidth(1f);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    } else {
                        painter.rectLine(leftPins.get(i).getPointA(), leftPins.get(i).getPointB(), 10f);
                    }
                }else {
                    painter.rectLine(leftPins.get(i).getPointA().x , leftPins.get(i).getPointA().y -14f, leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y +14f, 10f);
                    painter.rectLine(leftPins.get(i).getPointA().x , leftPins.get(i).getPointA().y +14f-2f, leftPins.get(i).getPointB().x, leftPins.get(i).getPointB().y +14f-2f, 10f);
                    painter.rectLine(leftPins.get(i).getPointA().x , leftPins.get(i).getPointA().y -14f+2f, leftPins.get(i).getPointB().x, leftPins.get(i).getPointA().y -14f+2f, 10f);
                    if (leftConnectors.get(i).isNegatePin()) {
                        painter.circle(origin.x -12, pinSpacing -CircuitUtils.getGateWidth(i+1), 6);
                    }
                }
            }

            // The output pin is colored high while dataOut is above 0.
            for (int i=0;i<leftCount;i++){
                if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
                    if (dataOut > 0) {
                        painter.setColor(LandSpace.blueEnergyHighC);

                    } else {
                        painter.setColor(LandSpace.blueEnergyLowC);
                    }

                }
                if(rightConnectors.get(i).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)){
                    if (rightConnectors.get(i).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        painter.circle( bodyHeight +13, pinSpacing -CircuitUtils.getGateWidth(i+1), 12);
                        painter.end();
                        Gdx.gl.glLineWidth(1f);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    }else painter.rectLine(rightPins.get(i).getPointA(),rightPins.get(i).getPointB(),10f);
                }else {
                    painter.rectLine(rightPins.get(i).getPointB().x , rightPins.get(i).getPointB().y -14f, rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y +14f, 10f);
                    painter.rectLine(rightPins.get(i).getPointB().x , rightPins.get(i).getPointB().y +14f-2f, rightPins.get(i).getPointA().x, rightPins.get(i).getPointA().y +14f-2f, 10f);
                    painter.rectLine(rightPins.get(i).getPointB().x , rightPins.get(i).getPointB().y -14f+2f, rightPins.get(i).getPointA().x, rightPins.get(i).getPointB().y -14f+2f, 10f);
                    if (rightConnectors.get(i).isNegatePin()) {
                        painter.circle( bodyHeight +12, pinSpacing -CircuitUtils.getGateWidth(i+1), 6);
                    }
                }
            }

            painter.setColor(color);

            // A wedge beside the enable pin: two lines from 30 above and 30 below its inner end
            // meet 52 units to the right, marking the edge-triggered input.
            painter.rectLine((leftPins.get(2).getPointB().x),(leftPins.get(2).getPointB().y-21)-9, (leftPins.get(2).getPointB().x)+13*4,leftPins.get(2).getPointB().y,10f);
            painter.rectLine((leftPins.get(2).getPointB().x),(leftPins.get(2).getPointB().y+21)+9, (leftPins.get(2).getPointB().x)+13*4,leftPins.get(2).getPointB().y,10f);

            for (int i=0;i<topPins.size;i++){
                if(topPins.get(i).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)){
                    if (topPins.get(i).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        painter.circle(origin.x + CircuitUtils.getGateWidth(i+1), origin.y -13, 12);
                        painter.end();
                        Gdx.gl.glLineWidth(1f);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    }else {
                        painter.rectLine(topPins2.get(i).getPointA(), topPins2.get(i).getPointB(), 10f);
                    }
                }else {
                    painter.rectLine(topPins2.get(i).getPointA().x -14f, topPins2.get(i).getPointA().y , topPins2.get(i).getPointA().x +14f, topPins2.get(i).getPointA().y , 10f);
                    painter.rectLine(topPins2.get(i).getPointA().x +14f-2f, topPins2.get(i).getPointB().y , topPins2.get(i).getPointA().x +14f-2f, topPins2.get(i).getPointA().y , 10f);
                    painter.rectLine(topPins2.get(i).getPointB().x -14f+2f, topPins2.get(i).getPointB().y , topPins2.get(i).getPointA().x -14f+2f, topPins2.get(i).getPointA().y , 10f);
                    if (topPins.get(i).isNegatePin()) {
                        painter.circle( bodyHeight +12, pinSpacing -CircuitUtils.getGateWidth(i+1), 6);
                    }
                }
            }
            for (int i1 = 0; i1 < bottomPins.size; i1++) {
                if (bottomPins.get(i1).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) {
                    if (bottomPins.get(i1).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        painter.circle(origin.x + CircuitUtils.getGateWidth(i1+1), origin.y -13, 12);
                        painter.end();
                        Gdx.gl.glLineWidth(1f);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    }else{
                        painter.rectLine(bottomPins2.get(i1).getPointA(), bottomPins2.get(i1).getPointB(), 10f);
                    }
                }else {
                    painter.rectLine(bottomPins2.get(i1).getPointA().x -14f, bottomPins2.get(i1).getPointA().y , bottomPins2.get(i1).getPointA().x +14f, bottomPins2.get(i1).getPointA().y , 10f);
                    painter.rectLine(bottomPins2.get(i1).getPointA().x +14f-2f, bottomPins2.get(i1).getPointB().y , bottomPins2.get(i1).getPointA().x +14f-2f, bottomPins2.get(i1).getPointA().y , 10f);
                    painter.rectLine(bottomPins2.get(i1).getPointB().x -14f+2f, bottomPins2.get(i1).getPointB().y , bottomPins2.get(i1).getPointA().x -14f+2f, bottomPins2.get(i1).getPointA().y , 10f);
                    if (bottomPins.get(i1).isNegatePin()) {
                        painter.circle(bodyHeight +12, pinSpacing -CircuitUtils.getGateWidth(i1+1), 6);
                    }
                }
            }

            // The red circle of radius 40 marks the outer end of the pin chosen in isHitAt; turns
            // indexes the array that leftSide selects.
            if(active){
                painter.setColor(Color.RED);
                switch (leftSide){
                    case LEFT:
                        painter.circle(leftPins.get(turns).getPointA().x, leftPins.get(turns).getPointA().y, 40);
                        break;
                    case RIGHT:
                        painter.circle(rightPins.get(turns).getPointB().x, rightPins.get(turns).getPointB().y, 40);
                        break;
                    case BOTTOM:
                        painter.circle(bottomPins2.get(turns).getPointA().x, bottomPins2.get(turns).getPointA().y, 40);
                        break;
                    case TOP:
                        painter.circle(topPins2.get(turns).getPointA().x, topPins2.get(turns).getPointA().y, 40);
                        break;
                }
            }
            painter.end();

            // The border is drawn in its own batch, black during simulation and in the selection
            // or fill color otherwise.
            painter.begin(ShapeRenderer.ShapeType.Filled);
            if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
                painter.setColor(Color.BLACK);
            } else {
                painter.setColor(color);
            }

            painter.rectLine(dragStart, dragEnd,10f);
            painter.rectLine(minPoint, cornerR, 10f);
            painter.rectLine(leftPinPos, rightPinPos, 10f);
            painter.rectLine(position, center, 10f);

            painter.end();

        }else{
            // super.draw renders the background region; titleFont2 is shared, so its scale is set
            // to 1.6 here and restored to 1 at the end.
            super.draw(batch);
            LandSpace.titleFont2.getData().setScale(1.6f);
            // The alignment arguments are libGDX Align values (1 centre, 8 left, 16 right) with
            // target width 0, so text aligns about the given x; "Data O" is right-aligned at
            // labelOffset, 22 inside the right edge.
            this.textLayout.setText(LandSpace.titleFont2,defaultName,LandSpace.myGrayColor,0f, 1, false);
            LandSpace.titleFont2.draw(batch,textLayout,minSize.x,minSize.y);
            textLayout.setText(LandSpace.titleFont2, "Write",color, 0f, 8, false);
            LandSpace.titleFont2.draw(batch,textLayout,pinOffsetX,pinOffsetY-CircuitUtils.getGateWidth(0));
            textLayout.setText(LandSpace.titleFont2, "Output",color, 0f, 8, false);
            LandSpace.titleFont2.draw(batch,textLayout,pinOffsetX,pinOffsetY-CircuitUtils.getGateWidth(1));
            textLayout.setText(LandSpace.titleFont2, "Address",color, 0f, 8, false);
            LandSpace.titleFont2.draw(batch,textLayout,pinOffsetX,pinOffsetY-CircuitUtils.getGateWidth(4));
            textLayout.setText(LandSpace.titleFont2, "Data I",color, 0f, 8, false);
            LandSpace.titleFont2.draw(batch,textLayout,pinOffsetX,pinOffsetY-CircuitUtils.getGateWidth(6));
            textLayout.setText(LandSpace.titleFont2, "Data O",color, 0f, 16, false);
            LandSpace.titleFont2.draw(batch,textLayout,labelOffset,labelWidth-CircuitUtils.getGateWidth(6));

            // Row labels go at pinOffsetX+340, one row per getGateHeight step; rows starting at or
            // beyond memory.size are skipped.
            for (int i = 0; i < 11; i++) {
                if (pageStart + i * 8 >= memory.size) break;
                textLayout.setText(LandSpace.titleFont2, "" + rowLabels.get(i), color, 0f, 8, false);
                LandSpace.titleFont2.draw(batch,textLayout,pinOffsetX+340,pinOffsetY-CircuitUtils.getGateHeight(i));
            }

            // Cells are 100 units apart from pinOffsetX+540; the cell at the current address is
            // red. Example: address 170 on page 160 lights row 1, column 2.
            for (int i = 0; i < 11; i++) {
                int base = i * 8;
                int addr = pageStart + base;
                if (addr >= memory.size) break;
                for (int j = 0; j < 8; j++) {
                    if (addr >= memory.size) break;
                    if (addr==address){
                        textLayout.setText(LandSpace.titleFont2, "" + cellTexts.get(base + j), Color.RED, 0f, 8, false);
                    }else{
                        textLayout.setText(LandSpace.titleFont2, "" + cellTexts.get(base + j), Color.BLACK, 0f, 8, false);

                    }
                    LandSpace.titleFont2.draw(batch,textLayout,pinOffsetX+540+(j*100),pinOffsetY-CircuitUtils.getGateHeight(i));
                    addr++;
                }
            }

            LandSpace.titleFont2.getData().setScale(1f);

        }
    }

    @Override
    public boolean isInside(float x, float y){
        // In multi-select mode a hit toggles selection, and deselecting raises
        // LandSpace.removeItSelectedObject. In single mode a hit always selects, raising
        // removePreviousSelectObject when another object was selected and this one was not.
        if (LandSpace.multiSelectButtonState ){
            if ((x >= this.origin.x) && (x <  bodyHeight)) {
                if ((y >= this.origin.y) && (y < pinSpacing)) {
                    if( dirty) {
                        dirty=false;
                        LandSpace.removeItSelectedObject=true;
                    } else dirty=true;
                    updateColor();
                    return true;
                }
            }
        }else {
            if ((x >= this.origin.x) && (x <  bodyHeight)) {
                if ((y >= this.origin.y) && (y < pinSpacing)) {
                    if(LandSpace.currentObjectSelected && !dirty) {
                        LandSpace.removePreviousSelectObject=true;
                    }
                    dirty=true;
                    updateColor();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void refreshCache(){
        // The display name joins "RAM_" and the block index, e.g. index 3 gives "RAM_3".
        defaultName="RAM_"+index;
    }

    @Override
    public boolean isOver(float x, float y) {
        return false;
    }

    @Override
    public CircuitPin getPinAt(){
        // Returns the connector at clicks for the current ioMode and post-increments it, so
        // successive calls walk pins 0, 1, 2 and so on.
        if((ioMode.equals(IoMode.OUTPUT))) {
            return rightConnectors.get(clicks++);
        }
        else {
            return leftConnectors.get(clicks++);
        }
    }

    /**
     * A selected block is drawn in the highlight color Color.RED; otherwise it uses fillColor.
     */
    protected void updateColor(){
        if (dirty){
            color=Color.RED;
        }else {
            color=fillColor;
        }
    }

    @Override
    public void setStateValue(int stateValue) {

    }

    @Override
    public boolean isActive(){
        // Bounds the getPinAt walk: clicks below 1 for the single output, below 5 for the five
        // inputs, matching the connector counts built in initPins.
        if(ioMode.equals(IoMode.OUTPUT)) {
            return (clicks < 1);
        }else{
            return (clicks<5);
        }
    }


}
