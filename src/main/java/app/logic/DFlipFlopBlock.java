/*
 * Models an edge-triggered D flip-flop block with set and reset inputs. It is drawn as a square
 * body with two left inputs (data and clock), one top input, one bottom input, and two right
 * outputs (the stored bit and its complement). initPins builds the pins and hit-box arrays, and
 * onLevelChanged derives every drawing and hit coordinate from originCopy, so a move must update
 * originCopy and then call onLevelChanged, as onReset does. During simulation, setGeometry reads
 * the inputs from the BOOL_RAM of the chosen file manager, updates storedBit and writes the routed
 * outputs, marking them in pinStates (sized by onRelease). setStateValue then writes the outputs
 * still unmarked and clears the marks. isHitAt, isActive and getPinAt expose the pins to routing
 * code, and draw renders either shapes or labels depending on drawText.
 */
package app.logic;

import static com.dravavel.digitalcircuitsimulator.LandSpace.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.Data.CircuitPin;
import com.dravavel.digitalcircuitsimulator.Data.GateHitBox;
import com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils;
import com.dravavel.digitalcircuitsimulator.Tools.PinData;

import com.badlogic.gdx.graphics.g2d.Batch;
import app.circuit.subcircuit.Block;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class DFlipFlopBlock extends Block {
    /**
     * Latest sampled inputs and the state. input0Value is the data pin (left 0), input1Value is
     * the clock (left 1), topInValue is set and bottomInValue is reset. prevInput1Value keeps the
     * clock from the previous setGeometry call for edge detection. storedBit drives output 0
     * directly and output 1 inverted, and starts false.
     */
    boolean input0Value,input1Value,prevInput1Value,topInValue,bottomInValue,storedBit;

    @Override
    protected void initPins() {
        // dirty doubles as the selected flag: updateColor paints the body red while it is true,
        // and containsPoint and onReset act only then.
        dirty = false;
        painter = new ShapeRenderer();
        fillColor = new Color(0.2f,0.2f,1,1);
        borderColor = Color.WHITE;

        // The right-pin loop below runs to leftCount, so there are two outputs; rightCount (1)
        // only bounds the bottom-pin loop in isHitAt, and topCount bounds the top-pin loop.
        pinCapacity=2; leftCount=2; topCount=1; rightCount=1;
        leftConnectors= new Array<>();
        // Left pin 0 is the data input and left pin 1 the clock, matching how setGeometry reads
        // them and where draw adds the clock wedge.
        for (int p = 0; p < pinCapacity; p++) leftConnectors.add(new CircuitPin(index, PinType.INPUT, PinOrientation.LEFT, false,p, TypeFile.BOOL_RAM));
        rightConnectors= new Array<>();
        // Output 0 carries storedBit and output 1 its complement; all pins use BOOL_RAM, the type
        // draw tests to choose plain leads over bus-style ends.
        for (int p = 0; p < leftCount; p++) rightConnectors.add(new CircuitPin(index, PinType.OUTPUT, PinOrientation.RIGHT, false,p, TypeFile.BOOL_RAM));
        // setGeometry treats the top pin as set and the bottom pin as reset; each has one hit box
        // in topPins2 or bottomPins2.
        topPins= new Array<>(); topPins.add(new CircuitPin(index, PinType.INPUT, PinOrientation.TOP, false,0, TypeFile.BOOL_RAM));
        bottomPins= new Array<>(); bottomPins.add(new CircuitPin(index, PinType.INPUT, PinOrientation.BOTTOM, false,0, TypeFile.BOOL_RAM));

        // These start empty and are filled by onLevelChanged, which clears them first so repeated
        // layouts never pile up boxes.
        leftPins = new Array<>(); rightPins = new Array<>();
        topPins2=new Array<>(); bottomPins2=new Array<>();

        // onLevelChanged reuses each Vector2 through set calls, so all must exist before it runs
        // below.
        sprite = new GlyphLayout();
        dragStart = new Vector2();
        dragEnd = new Vector2();
        minPoint = new Vector2();
        maxPoint = new Vector2();
        leftPinPos = new Vector2();
        rightPinPos = new Vector2();
        position = new Vector2();
        center = new Vector2();

        onLevelChanged();
        updateColor();
    }

    @Override
    protected void initSubObjects() { refreshCache(); type = BlockType.D_FF; bodyWidth= 384.0f;width= 384.0f; }

    @Override
    protected void onLevelChanged() {
        // Layout always restarts from originCopy, so a caller that moves the block must store the
        // new corner there first.
        origin.set(originCopy);
        float originC = origin.x;
        float originB = origin.y;

        // Worked example with origin (0, 0): pinOffsetY and labelScale become 408 and pinOffsetX
        // 22, while bodyHeight (the right edge x) and pinSpacing (the top edge y) are both 384.
        // labelOffset is 362, topLimit and bottomLimit are -46, and inputSpacing and outputSpacing
        // are 430.
        pinOffsetY = originB + bodyWidth + 24.0f;
        labelScale = pinOffsetY;
        labelY=originC;
        pinOffsetX = originC + 22.0f;

        leftLimit = originC + width * 0.5f;
        rightLimit = originB + bodyWidth * 0.5f;
        bodyHeight = originC + width;
        pinSpacing = originB + bodyWidth;

        labelOffset=bodyHeight-22.0f;
        labelWidth=pinOffsetY;
        labelHeight=originC;
        labelX=pinOffsetY;

        topLimit = originC - 46.0f;
        inputSpacing = bodyHeight + 46.0f;
        bottomLimit=originB-46.0f;
        outputSpacing = pinSpacing + 46.0f;

        // For origin (0, 0) the four outline edges are left (0,0)-(0,384), top (-5,384)-(389,384),
        // right (384,384)-(384,0) and bottom (389,0)-(-5,0). The 5-unit overhang of the horizontal
        // edges fills the corners that the 10-wide lines would leave open.
        dragStart.set(origin.x, origin.y);
        dragEnd.set(origin.x, pinSpacing);

        minPoint.set(origin.x - 5.0f, pinSpacing);

        maxPoint.set(bodyHeight + 5.0f, pinSpacing);
        leftPinPos.set(bodyHeight, pinSpacing);
        rightPinPos.set(bodyHeight, origin.y);
        position.set(bodyHeight + 5.0f, origin.y);
        center.set(origin.x - 5.0f, origin.y);

        // The name label anchor sits above the body, at (312, 470) for the example origin.
        minSize.set(origin.x + width * 0.5f + 120.0f, origin.y + bodyWidth + 86.0f);

        // Input leads run 96 units out from the left edge, on the rows getGateWidth(0) and
        // getGateWidth(2) below the top edge; pointA is the outer end, which isHitAt and draw use
        // as the wire tip.
        leftPins.clear();
        leftPins.add(new GateHitBox(new Vector2(origin.x - 96.0f,pinSpacing-CircuitUtils.getGateWidth(0)),new Vector2(origin.x,pinSpacing-CircuitUtils.getGateWidth(0)),false));
        leftPins.add(new GateHitBox(new Vector2(origin.x - 96.0f,pinSpacing-CircuitUtils.getGateWidth(2)),new Vector2(origin.x,pinSpacing-CircuitUtils.getGateWidth(2)),false));

        // Output leads use the same two rows on the right edge, but here pointB is the outer end,
        // at bodyHeight + 96.
        rightPins.clear();
        rightPins.add(new GateHitBox(new Vector2(bodyHeight, pinSpacing-CircuitUtils.getGateWidth(0)),new Vector2(bodyHeight+96.0f,pinSpacing-CircuitUtils.getGateWidth(0)),true));
        rightPins.add(new GateHitBox(new Vector2(bodyHeight, pinSpacing-CircuitUtils.getGateWidth(2)),new Vector2(bodyHeight+96.0f,pinSpacing-CircuitUtils.getGateWidth(2)),true));

        // The bottom and top leads are vertical, in the column getGateWidth(1) right of the left
        // edge, reaching 96 units below and above the body; in both, pointA is the outer end.
        bottomPins2.clear(); bottomPins2.add(new GateHitBox(new Vector2(origin.x+CircuitUtils.getGateWidth(1),origin.y-96.0f),new Vector2(origin.x+CircuitUtils.getGateWidth(1),origin.y),true,90));
        topPins2.clear(); topPins2.add(new GateHitBox(new Vector2(origin.x+CircuitUtils.getGateWidth(1),pinSpacing+96.0f),new Vector2(origin.x+CircuitUtils.getGateWidth(1),pinSpacing),true,180));

    }

    @Override
    public void onUpdate() {}

    /**
     * The box is half-open, so points exactly on the right or top edge miss; a hit is kept in
     * firstPressPoint.
     */
    @Override public boolean containsPoint(float x, float y) {
        if (dirty) {
            if (x >= origin.x && x < bodyHeight && y >= origin.y && y < pinSpacing) {
                firstPressPoint.set(x, y);
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public boolean isActive() {
        // Tells a caller whether another getPinAt call is valid: two outputs in OUTPUT mode, four
        // inputs otherwise. Since getPinAt increments clicks, OUTPUT mode turns false after two
        // calls.
        return ioMode.equals(IoMode.OUTPUT)?clicks<2:clicks<4;
    }

    @Override
    protected void buildPinArrays() { }

    @Override
    public void onRelease() {
        // Rebuilds the per-output written flags with one false entry for each of the two outputs.
        // setGeometry with a route ID indexes these by output number, so this must run before it.
        pinStates.clear();

        for (int p = 0; p < leftCount; p++) pinStates.add(false);
    }

    @Override public void onReset() {
        if (dirty) {
            // Snaps the dragged corner (anchor plus moveOffset) to the grid, then adds 24 on both
            // axes: if the snap returns (480, 240), the origin becomes (504, 264). Both origin and
            // originCopy take it so that onLevelChanged keeps it.
            float snappedX = CircuitUtils.snapToGridX(anchor.x + moveOffset.x,false);
            float snappedY = CircuitUtils.snapToGridY(anchor.y + moveOffset.y,false);
            origin.set(snappedX+24.0f, snappedY+24.0f);
            originCopy.set(origin);
            onLevelChanged();
        }
    }

    /**
     * Starts a drag: anchor and anchorCopy take the current corner, to which onReset later adds
     * moveOffset.
     */
    @Override public void onTouch() { anchor.set(originCopy.x, originCopy.y); anchorCopy.set(originCopy.x, originCopy.y); }
    @Override public void onSelect() { }
    @Override public void onFocus() { dirty = true; updateColor(); }
    @Override public void onDeselect() { dirty = false; updateColor(); }

    /**
     * draw reads color for the body leads and the outline outside simulation.
     */
    protected void updateColor() { if (dirty) color = Color.RED; else color = fillColor;}

    @Override
    public boolean isHitAt(float x, float y) {
        // Sides are searched in a fixed order: left inputs, right outputs, bottom, then top. Each
        // later side is tried only while nothing has matched.
        boolean isOn=false;

        for (int i =0;i <pinCapacity;i++){
            if (leftPins.get(i).isInsideOuterBox(x,y)) {
                // Outside routing, a hit starts a new wire and the search stops. The side and pin
                // index are kept for the red marker in draw, and points is reset to hold only this
                // pin's outer tip with its route ID.
                if (!systemCurrentState.equals(SystemState.ROUTING)) {
                    active = true;
                    leftSide = Side.LEFT;
                    turns=i;
                    points.clear();
                    points.add(new PinData(PinType.INPUT,type,PinOrientation.LEFT,PinOrientation.LEFT,leftConnectors.get(i).getFileType(),leftPins.get(i).getPointA(),index,i,leftConnectors.get(i).isDataAssigned()));
                    points.peek().setRouteID(leftConnectors.get(i).getFirstRouteId());
                    isOn = true;
                    break;
                }else {
                    // While routing, points must already hold the wire's start. This pin is
                    // appended only if its file type matches that start, and the loop does not
                    // break after an append.
                    if (!points.get(0).isDataType(leftConnectors.get(i).getFileType())) {
                    }else{
                        points.add(new PinData(PinType.INPUT,type,PinOrientation.LEFT,PinOrientation.LEFT,leftConnectors.get(i).getFileType(),leftPins.get(i).getPointA(),index,i,leftConnectors.get(i).isDataAssigned()));
                        isOn=true;
                    }
                }
            }
        }

        if (!isOn) {
            for (int i = 0; i < leftCount; i++) {
                if (rightPins.get(i).isInsideOuterBox(x,y)) {
                    if (!systemCurrentState.equals(SystemState.ROUTING)) {
                        active = true;
                        leftSide = Side.RIGHT;
                        turns = i;
                        points.clear();
                        // Outputs pass pointB, their outer end, and a fixed false instead of the
                        // connector's data-assigned state.
                        points.add(new PinData(PinType.OUTPUT, type,PinOrientation.RIGHT,PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i,false));
                        points.peek().setRouteID(rightConnectors.get(i).getFirstRouteId());
                        isOn = true;
                        break;
                    } else {
                        if (!points.get(0).isDataType(rightConnectors.get(i).getFileType())) {
                        } else {
                            points.add(new PinData(PinType.OUTPUT, type,PinOrientation.RIGHT,PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i,false));
                            isOn = true;
                        }
                    }
                }
            }
        }

        // This loop is bounded by rightCount, which equals the single bottom pin.
        if (!isOn)
        for (int i =0;i<rightCount;i++) {
            if (bottomPins2.get(i).isInsideOuterBox(x, y)) {
                if (!systemCurrentState.equals(SystemState.ROUTING)) {
                    active = true;
                    leftSide = Side.BOTTOM;
                    turns = i;
                    points.clear();
                    points.add(new PinData(PinType.INPUT, type,PinOrientation.BOTTOM,PinOrientation.BOTTOM, bottomPins.get(i).getFileType(), bottomPins2.get(i).getPointA(), index, i,bottomPins.get(i).isDataAssigned()));
                    points.peek().setRouteID(bottomPins.get(i).getFirstRouteId());
                    isOn = true;
                    break;
                } else {
                    if (!points.get(0).isDataType(bottomPins.get(i).getFileType()) ) {
                    }else {
                        points.add(new PinData(PinType.INPUT, type,PinOrientation.BOTTOM,PinOrientation.BOTTOM, bottomPins.get(i).getFileType(), bottomPins2.get(i).getPointA(), index, i,bottomPins.get(i).isDataAssigned()));
                        isOn = true;
                    }
                }
            }
        }

        if (!isOn) {
            for (int i = 0; i < topCount; i++) {
                if (topPins2.get(i).isInsideOuterBox(x, y)) {
                    if (!systemCurrentState.equals(SystemState.ROUTING)) {
                        isOn = true;
                        active = true;
                        leftSide = Side.TOP;
                        turns = i;
                        points.clear();
                        points.add(new PinData(PinType.INPUT, type,PinOrientation.TOP, PinOrientation.TOP, topPins.get(i).getFileType(), topPins2.get(i).getPointA(), index, i, topPins.get(i).isDataAssigned()));
                        points.peek().setRouteID(topPins.get(i).getFirstRouteId());
                        break;
                    } else {
                        if (!points.get(0).isDataType(topPins.get(i).getFileType()) ) {
                        }else {
                            points.add(new PinData(PinType.INPUT, type,PinOrientation.TOP, PinOrientation.TOP, topPins.get(i).getFileType(), topPins2.get(i).getPointA(), index, i, topPins.get(i).isDataAssigned()));
                            isOn = true;
                        }
                    }
                }
            }
        }
        // True when some pin accepted the point; points and the side and index fields change only
        // on such a hit.
        return  isOn;
    }

    @Override
    public void onResize(float deltaX) { }

    /**
     * The block never reports hover.
     */
    @Override public boolean isOver(float x, float y) {return false;}

    @Override
    public void setGeometry(float time,int id,int routeID) {
        // Each input reads the BOOL_RAM word assigned to its pin in the file manager picked by id.
        // A pin with no route reads false without touching memory, because && skips the read.
        int indexOfBlockRAM = leftConnectors.get(0).getRamWord();
        input0Value = leftConnectors.get(0).isRouteAssigned() && filesManagers.get(id).readBool(TypeFile.BOOL_RAM, indexOfBlockRAM);

        indexOfBlockRAM = leftConnectors.get(1).getRamWord();
        input1Value = leftConnectors.get(1).isRouteAssigned() && filesManagers.get(id).readBool(TypeFile.BOOL_RAM, indexOfBlockRAM);

        indexOfBlockRAM = topPins.get(0).getRamWord();
        topInValue = topPins.get(0).isRouteAssigned() && filesManagers.get(id).readBool(TypeFile.BOOL_RAM, indexOfBlockRAM);

        indexOfBlockRAM = bottomPins.get(0).getRamWord();
        bottomInValue = bottomPins.get(0).isRouteAssigned() && filesManagers.get(id).readBool(TypeFile.BOOL_RAM, indexOfBlockRAM);

        // Reset first, then set, then latch the data input on a rising clock edge
        if(bottomInValue){
            storedBit = false;
        } else if (topInValue) {
            storedBit = true;
        }else if (input1Value && !prevInput1Value) {
            if (input0Value) {
                this.storedBit = true;
            } else {
                this.storedBit = false;
            }
        }
        // This is updated on every call, including those decided by set or reset. So a clock that
        // rises while reset is held does not latch when reset later drops.
        prevInput1Value = input1Value;


        // A routeID of -1 writes both outputs and marks all of them as written. Any other value
        // writes only the outputs whose first route ID equals it. Either way, an output is written
        // only if it has a route.
        if (routeID==-1 ){
            for (int i = 0; i < pinStates.size; i++) {
                pinStates.set(i,true);
            }
            // Cập nhật giá trị output
            if (rightConnectors.get(0).isRouteAssigned()) filesManagers.get(id).writeBool(TypeFile.BOOL_RAM, rightConnectors.get(0).getRamWord(), storedBit);
            if (rightConnectors.get(1).isRouteAssigned()) filesManagers.get(id).writeBool(TypeFile.BOOL_RAM, rightConnectors.get(1).getRamWord(), !storedBit);
        }

        else {
            for (int i =0; i<leftCount;i++){
                if (rightConnectors.get(i).getFirstRouteId()==routeID){
                    pinStates.set(i,true);
                    switch (i){
                        case 0:
                            // Cập nhật giá trị output
                            if (rightConnectors.get(i).isRouteAssigned()) filesManagers.get(id).writeBool(TypeFile.BOOL_RAM, rightConnectors.get(i).getRamWord(), storedBit);
                            break;
                        case 1:
                            // Cập nhật giá trị output
                            if (rightConnectors.get(i).isRouteAssigned()) filesManagers.get(id).writeBool(TypeFile.BOOL_RAM, rightConnectors.get(i).getRamWord(), !storedBit);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Passes the position, id and flags to Block, with 0 as the third argument.
     */
    public DFlipFlopBlock(Vector2 position, int id, boolean isData, boolean selected){
        super(position,id,0,isData,selected);
    }

    @Override
    protected void refreshCache() {
        // The display name drawn above the body; index 3 gives D_FF_3.
        defaultName="D_FF_"+index;
    }

    @Override
    public void updateMemory() {

    }

    @Override
    public void clearPins() {
        // Clears the pin marker that draw paints while active is true.
        active = false;
    }

    @Override
    public void setStateValue(int id) {
        // Writes each output that setGeometry left unwritten in this pass: output 0 gets storedBit
        // and output 1 its complement. All flags are then cleared so the next pass starts with
        // nothing written.
        for (int i = 0; i < pinStates.size; i++) {
            if (!pinStates.get(i)){
                switch (i){
                    case 0:
                        // Cập nhật giá trị output
                        if (rightConnectors.get(i).isRouteAssigned()) filesManagers.get(id).writeBool(TypeFile.BOOL_RAM, rightConnectors.get(i).getRamWord(), storedBit);
                        break;
                    case 1:
                        // Cập nhật giá trị output
                        if (rightConnectors.get(i).isRouteAssigned()) filesManagers.get(id).writeBool(TypeFile.BOOL_RAM, rightConnectors.get(i).getRamWord(), !storedBit);
                        break;
                }
            }
        }

        for (int i = 0; i < pinStates.size; i++) pinStates.set(i,false);
    }

    @Override
    public void draw(Batch batch) {
        // drawText picks the pass: false draws shapes with painter, true draws labels with the
        // batch; one call never does both.
        if (!drawText) {
            painter.setProjectionMatrix(batch.getProjectionMatrix());
            painter.begin(ShapeRenderer.ShapeType.Filled);
            painter.setColor(color);

            // In simulation each input lead takes a high or low color from its sampled value;
            // otherwise it keeps the body color. The bound pinCapacity is 2, so this covers the
            // data and clock leads.
            for (int i = 0; i < pinCapacity; i++) {
                if (systemCurrentState.equals(SystemState.SIMULATION))
                    switch (i) {
                        case 0:
                            if (input0Value) painter.setColor(blueEnergyHighC);
                            else painter.setColor(blueEnergyLowC);
                            break;
                        case 1:
                            if (input1Value) painter.setColor(blueEnergyHighC);
                            else painter.setColor(blueEnergyLowC);
                            break;
                        case 2:
                            if (topInValue) painter.setColor(blueEnergyHighC);
                            else painter.setColor(blueEnergyLowC);
                            break;
                        case 3:
                            if (bottomInValue) painter.setColor(blueEnergyHighC);
                            else painter.setColor(blueEnergyLowC);
                            break;
                    }

                if (leftConnectors.get(i).getFileType().equals(TypeFile.BOOL_RAM))
                    if (leftConnectors.get(i).isNegatePin()){
                        // A negated pin is drawn as a ring. ShapeRenderer must end and begin again
                        // to switch to Line mode, and the GL line width is widened for the ring
                        // and set back to 1 before filled drawing resumes.
                        painter.end();
                        Gdx.gl.glLineWidth(circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        painter.circle(origin.x - 13.0f, leftPins.get(i).getPointB().y, 12.0f);
                        painter.end();
                        Gdx.gl.glLineWidth(1f);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    } else
                        painter.rectLine(leftPins.get(i).getPointA(), leftPins.get(i).getPointB(), 10.0f);
                else {
                    painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y - 14, leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y + 14, 10.0f);
                    painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y + 12, leftPins.get(i).getPointB().x, leftPins.get(i).getPointB().y + 12, 10.0f);
                    painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y - 12, leftPins.get(i).getPointB().x, leftPins.get(i).getPointA().y - 12, 10.0f);

                    if (leftConnectors.get(i).isNegatePin()) painter.circle(origin.x - 12.0f, leftPins.get(i).getPointB().y, 6.0f);
                }
            }

            for (int i = 0; i < leftCount; i++) {
                if (systemCurrentState.equals(SystemState.SIMULATION))
                    switch (i) {
                        case 0:
                            // Output 0 lights while storedBit is true, and output 1 while it is
                            // false.
                            if (storedBit) painter.setColor(blueEnergyHighC);
                            else painter.setColor(blueEnergyLowC);
                            break;
                        case 1:
                            if (!storedBit) painter.setColor(blueEnergyHighC);
                            else painter.setColor(blueEnergyLowC);
                            break;
                    }
                if (rightConnectors.get(i).getFileType().equals(TypeFile.BOOL_RAM))
                    if (rightConnectors.get(i).isNegatePin()){
                        painter.end();
                        Gdx.gl.glLineWidth(circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        painter.circle(bodyHeight + 13.0f, pinSpacing - CircuitUtils.getGateWidth(i + 1), 12.0f);
                        painter.end();
                        Gdx.gl.glLineWidth(1f);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    } else
                        painter.rectLine(rightPins.get(i).getPointA(), rightPins.get(i).getPointB(), 10.0f);
                else {
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 14, rightPins.get(i).getPointB().x , rightPins.get(i).getPointB().y + 14, 10.0f);
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 12, rightPins.get(i).getPointA().x, rightPins.get(i).getPointA().y + 12, 10.0f);
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 12, rightPins.get(i).getPointA().x, rightPins.get(i).getPointB().y - 12, 10.0f);
                    if (rightConnectors.get(i).isNegatePin()) painter.circle(bodyHeight + 12.0f, pinSpacing - CircuitUtils.getGateWidth(i + 1), 6.0f);
                }


            }

            // This resets to the body color for the marks below and for the top and bottom leads,
            // so those never show a signal color.
            painter.setColor(color);
            // A short bar above the label of output 1 marks it as the complement; since pointB.x
            // is bodyHeight + 96, it spans from bodyHeight - 68 to bodyHeight - 30.
            painter.rectLine(rightPins.get(1).getPointB().x-164.0f,rightPins.get(1).getPointB().y+32.0f,rightPins.get(1).getPointB().x-126.0f,rightPins.get(1).getPointB().y+32.0f,6.0f);
            // Two lines meeting 52 units inside the left edge on the clock row form the
            // edge-trigger wedge.
            painter.rectLine(leftPins.get(1).getPointB().x,leftPins.get(1).getPointB().y-30.0f,leftPins.get(1).getPointB().x+52.0f,leftPins.get(1).getPointB().y,10.0f);
            painter.rectLine(leftPins.get(1).getPointB().x,leftPins.get(1).getPointB().y+30.0f,leftPins.get(1).getPointB().x+52.0f,leftPins.get(1).getPointB().y,10.0f);


            for (int i=0;i<topPins.size;i++) {
                if (topPins.get(i).getFileType().equals(TypeFile.BOOL_RAM))
                    if (topPins.get(i).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        painter.circle(origin.x + CircuitUtils.getGateWidth(i + 1), pinSpacing + 13.0f, 12.0f);
                        painter.end();
                        Gdx.gl.glLineWidth(1f);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    } else
                        painter.rectLine(topPins2.get(i).getPointA(), topPins2.get(i).getPointB(), 10.0f);
                    else {
                    painter.rectLine(topPins2.get(i).getPointA().x - 14, topPins2.get(i).getPointA().y , topPins2.get(i).getPointA().x + 14, topPins2.get(i).getPointA().y, 10.0f);
                    painter.rectLine(topPins2.get(i).getPointA().x + 12, topPins2.get(i).getPointB().y , topPins2.get(i).getPointA().x + 12, topPins2.get(i).getPointA().y, 10.0f);
                    painter.rectLine(topPins2.get(i).getPointB().x - 12, topPins2.get(i).getPointB().y , topPins2.get(i).getPointA().x - 12, topPins2.get(i).getPointA().y, 10.0f);
                    if (topPins.get(i).isNegatePin()) painter.circle(bodyHeight + 12.0f, pinSpacing - CircuitUtils.getGateWidth(i + 1), 6.0f);
                }
            }
            for (int i=0;i<bottomPins.size;i++) {
                if (bottomPins.get(i).getFileType().equals(TypeFile.BOOL_RAM))
                    if (bottomPins.get(i).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        painter.circle(origin.x + CircuitUtils.getGateWidth(i + 1), origin.y - 13.0f, 12.0f);
                        painter.end();
                        Gdx.gl.glLineWidth(1f);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    } else
                        painter.rectLine(bottomPins2.get(i).getPointA(), bottomPins2.get(i).getPointB(), 10.0f);
                 else {
                    painter.rectLine(bottomPins2.get(i).getPointA().x - 14, bottomPins2.get(i).getPointA().y , bottomPins2.get(i).getPointA().x + 14, bottomPins2.get(i).getPointA().y, 10.0f);
                    painter.rectLine(bottomPins2.get(i).getPointA().x + 12, bottomPins2.get(i).getPointB().y , bottomPins2.get(i).getPointA().x + 12, bottomPins2.get(i).getPointA().y, 10.0f);
                    painter.rectLine(bottomPins2.get(i).getPointB().x - 12, bottomPins2.get(i).getPointB().y , bottomPins2.get(i).getPointA().x - 12, bottomPins2.get(i).getPointA().y, 10.0f);
                    if (bottomPins.get(i).isNegatePin()) painter.circle(bodyHeight + 12.0f, pinSpacing - CircuitUtils.getGateWidth(i + 1), 6.0f);
                }
            }


            // While a wire is being started, a red ring of radius 40 marks the chosen pin's outer
            // tip, using the side and index stored by isHitAt.
            if (active) {
                painter.setColor(Color.RED);
                switch (leftSide){
                    case RIGHT:painter.circle(rightPins.get(turns).getPointB().x,rightPins.get(turns).getPointB().y,40);break;
                    case LEFT:painter.circle(leftPins.get(turns).getPointA().x,leftPins.get(turns).getPointA().y,40);break;
                    case TOP:painter.circle(topPins2.get(turns).getPointA().x,topPins2.get(turns).getPointA().y,40);break;
                    case BOTTOM:painter.circle(bottomPins2.get(turns).getPointA().x,bottomPins2.get(turns).getPointA().y,40);break;
                }
            }
            painter.end();
            // The outline is black in simulation and the body color otherwise; its four segments
            // come from onLevelChanged.
            painter.begin(ShapeRenderer.ShapeType.Filled);
            if(systemCurrentState.equals(SystemState.SIMULATION)){
                painter.setColor(Color.BLACK);
            }else
                painter.setColor(color);

            painter.rectLine(dragStart, dragEnd, 10.0f);
            painter.rectLine(minPoint, maxPoint, 10.0f);
            painter.rectLine(leftPinPos, rightPinPos, 10.0f);
            painter.rectLine(position, center, 10.0f);
            painter.end();
        } else {
            // The shared title font is scaled to 1.6 here and set back to 1.0 at the end, so later
            // users of the font draw at normal size.
            titleFont2.getData().setScale(1.6f);
            sprite.setText(titleFont2, defaultName, myGrayColor, 0, 8, false);
            titleFont2.draw(batch, sprite, minSize.x, minSize.y);

            // D sits on the data row and Q on both output rows (the second gets the bar from the
            // shape pass); R and S sit in the column of the bottom and top pins.
            sprite.setText(titleFont2, "D", color, 0, 8, false);
            titleFont2.draw(batch, sprite, pinOffsetX, pinOffsetY-CircuitUtils.getGateWidth(0));

            sprite.setText(titleFont2, "Q", color, 0, 16, false);
            titleFont2.draw(batch, sprite, labelOffset, labelWidth-CircuitUtils.getGateWidth(0));

            sprite.setText(titleFont2, "Q", color, 0, 16, false);
            titleFont2.draw(batch, sprite, labelOffset, labelWidth-CircuitUtils.getGateWidth(2));

            sprite.setText(titleFont2,"R", color, 0, 1, false);
            titleFont2.draw(batch,sprite,labelY+CircuitUtils.getGateWidth(1),labelScale-CircuitUtils.getGateWidth(2));

            sprite.setText(titleFont2,"S", color, 0, 1, false);
            titleFont2.draw(batch,sprite,labelHeight+CircuitUtils.getGateWidth(1),labelX-CircuitUtils.getGateWidth(0));

            titleFont2.getData().setScale(1.0f);
        }

    }

    @Override
    public boolean isInside(float x, float y) {
        // In multi-select mode a body hit toggles the selection, and deselecting raises
        // removeItSelectedObject; a miss changes nothing.
        if (multiSelectButtonState){
            if (x >= origin.x && x < bodyHeight && y >= origin.y && y < pinSpacing ) {
                if (dirty) {
                    dirty = false;
                    removeItSelectedObject = true;
                } else {
                    dirty = true;
                }
                updateColor();
                return true;
            } else {
                return false;
            }
        } else {
            if (x >= origin.x && x < bodyHeight && y >= origin.y && y < pinSpacing) {
                // In single-select mode a hit always selects. If another object is already
                // selected and this one was not, removePreviousSelectObject is raised.
                if (currentObjectSelected && !dirty) removePreviousSelectObject = true;
                dirty = true;
                updateColor();
                return true;
            } else {return false;}
        }
    }

    @Override
    public CircuitPin getPinAt() {
        // Returns the pin for the current clicks value, then increments clicks. In OUTPUT mode
        // that is outputs 0 and 1; otherwise, for 0 to 3, it is data, clock, top, then bottom.
        // Other input-mode values return null, and isActive bounds how many calls a caller makes.
        int val=clicks++;
        if (ioMode.equals(IoMode.OUTPUT))
        return rightConnectors.get(val);
        else
            switch (val) {
                case 0 :
                    return leftConnectors.get(0);
                case 1 :
                    return leftConnectors.get(1);
                case 2 :
                    return topPins.get(0);
                case 3 :
                    return bottomPins.get(0);

            }
        return null;

    }
}
