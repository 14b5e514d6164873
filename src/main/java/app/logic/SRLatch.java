/*
 * Implements a latch block on the circuit canvas with two inputs and two outputs. It builds its
 * pins and hit boxes, handles selection and dragging, draws itself, and evaluates its logic
 * against the boolean RAM of the current level. All geometry is derived in onLevelChanged from
 * originCopy and rebuilt after each move through onReset, so hit tests and drawing depend on that
 * method having run. During simulation setGeometry reads both inputs from their routed RAM words,
 * updates the stored outputs and writes them back, marking each written output in pinStates.
 * setStateValue then writes any output not yet marked and clears the marks for the next pass.
 * Selection state lives in dirty, which also picks the body color through updateColor.
 */
package app.logic;

import app.circuit.subcircuit.Block;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.Data.CircuitPin;
import com.dravavel.digitalcircuitsimulator.Data.GateHitBox;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils;
import com.dravavel.digitalcircuitsimulator.Tools.PinData;

/**
 * Block subclass that reuses the base-class geometry fields for a square body with two input pins
 * on the left and two output pins on the right.
 */
public class SRLatch extends Block {
    /**
     * Right end of the top border line, set 5 past the right edge in onLevelChanged; the other
     * border points reuse vectors from the base class.
     */
    Vector2 rightPinStart;

    /**
     * input0Value and input1Value are the last values read from the two left pins; output0Value
     * and output1Value persist between evaluations, so when neither input is high the outputs keep
     * their previous values.
     */
    boolean input1Value, input0Value, output1Value, output0Value;

    /**
     * Passes a fixed 0 as the third argument to Block; pins and geometry come from the overridden
     * init hooks rather than from this constructor.
     */
    public SRLatch(Vector2 location, int id, boolean selected, boolean restored) {
        super(location, id, 0, selected, restored);
    }

    //============================================= init MyPin =============================================\\
    @Override
    protected void initPins() {
        // Starts unselected; dirty drives the red highlight and decides whether containsPoint and
        // onReset respond.
        dirty = false;
        painter = new ShapeRenderer();
        fillColor = new Color(0.2f, 0.2f, 1f, 1);
        borderColor = Color.WHITE;

        //----------------------------------------------------------\\
        output0Value = false;
        // Outputs start complementary, with output0 low and output1 high, so before any input
        // pulse the second output reads true.
        output1Value = true;
        // Both connector loops below run twice, pinCapacity inputs on the left and leftCount
        // outputs on the right; the switches in setGeometry, draw and setStateValue handle only
        // indices 0 and 1.
        pinCapacity = 2;
        leftCount = 2;
        topCount = 0;
        rightCount = 0;

        //-------------------------------------------------------------\\
        leftConnectors = new Array<>();
        for (int i = 0; i < pinCapacity ; i++) {
            // Each input pin gets its position index i, is tied to this block by index, and
            // carries boolean RAM data.
            leftConnectors.add(new CircuitPin(index, LandSpace.PinType.INPUT, LandSpace.PinOrientation.LEFT, false, i, LandSpace.TypeFile.BOOL_RAM));
        }

        rightConnectors = new Array<>();
        for (int i = 0; i < leftCount; i++) {
            // Output pins mirror the inputs on the right side with the same data type.
            rightConnectors.add(new CircuitPin(index, LandSpace.PinType.OUTPUT, LandSpace.PinOrientation.RIGHT, false, i, LandSpace.TypeFile.BOOL_RAM));
        }
        //-------------------------------------------------------------\\
        topPins = new Array<>();
        bottomPins = new Array<>();
        leftPins = new Array<>();
        rightPins = new Array<>();
        topPins2 = new Array<>();
        bottomPins2 = new Array<>();
        //-------------------------------------------------------------\\
        sprite = new GlyphLayout();
        dragStart = new Vector2();
        dragEnd = new Vector2();
        minPoint = new Vector2();
        rightPinStart = new Vector2();
        leftPinPos = new Vector2();
        rightPinPos = new Vector2();
        position = new Vector2();
        center = new Vector2();
        // onLevelChanged writes into the vectors created above, so it has to come after them;
        // updateColor then sets the initial fill.
        onLevelChanged();
        updateColor();
    }

//======================================================================================================================
//============================================= reuse = dynamic position ===============================================
//======================================================================================================================

    @Override
    public boolean containsPoint(float touchPointX, float touchPointY) { // check inside rectangle
        // Body hits count only while the block is selected; the test is half-open, x in [origin.x,
        // bodyHeight) and y in [origin.y, pinSpacing), where bodyHeight and pinSpacing hold the
        // right and top edges.
        if (dirty) {
            if (touchPointX >= origin.x && touchPointX < bodyHeight) {
                if (touchPointY >= origin.y && touchPointY < pinSpacing) {
                    // Records where the press started in a shared static so a later drag can
                    // measure from it.
                    LandSpace.firstPressPoint.set(touchPointX, touchPointY);
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public boolean isActive() {
        // True while fewer than two pins have been handed out by getPinAt, whichever ioMode is
        // set; getPinAt increments clicks.
        return ioMode.equals(IoMode.OUTPUT) ? clicks < 2 : clicks < 2;
    }
//======================================================================================================================

    @Override
    public void onRelease() {
        // setGeometry and setStateValue index this list by output number, so it is rebuilt with
        // one false flag for each of the two outputs.
        pinStates.clear();
        for (int i = 0; i < leftCount; i++) {
            pinStates.add(false);
        }
    }

//======================================================================================================================

    @Override
    public void onTouch() {
        // Drag start: anchor and its copy take the committed position, and onReset later adds
        // LandSpace.moveOffset to anchor.
        anchor.set(originCopy.x, originCopy.y);
        anchorCopy.set(originCopy.x, originCopy.y);
    }

//======================================================================================================================

    @Override
    public void onUpdate() {

    }

//======================================================================================================================

    @Override
    public void onSelect() {

    }

//======================================================================================================================

    @Override
    public void onFocus() {
        // Focus selects the block: dirty enables body hits and dragging and turns the fill red.
        dirty = true;
        updateColor();
    }

//======================================================================================================================

    @Override
    public void onDeselect() {
        dirty = false;
        updateColor();
    }

//======================================================================================================================

    @Override
    public void updateMemory() {

    }

    //============================================= reuse ===============================================\\
    @Override
    protected void buildPinArrays() {

    }

    //============================================= reuse ===============================================\\
    @Override
    protected void initSubObjects() {
        // Sets the default name and makes the body a 384 by 384 square, since width equals
        // bodyWidth and onLevelChanged also uses bodyWidth for the height.
        refreshCache();
        this.type = LandSpace.BlockType.SR_L;
        bodyWidth = 384f;
        width = bodyWidth;
    }

    @Override
    protected void refreshCache() {
        // The name joins the type prefix and index, so index 7 gives SR_L_7; draw centres it above
        // the body.
        defaultName = "SR_L_" + index;
    }

//======================================================================================================================
//============================================ update after position change ============================================
//======================================================================================================================

    @Override
    protected void onLevelChanged() {
        // Every derived coordinate comes from originCopy, so moving the block means updating
        // originCopy and calling this method. Example with origin (0,0) and bodyWidth 384:
        // bodyHeight 384 and pinSpacing 384 are the right and top edges, pinOffsetX 22, pinOffsetY
        // 408, labelOffset 362, labelWidth 408 and minSize (192, 470).
        origin.set(originCopy.x, originCopy.y);
        pinOffsetX = origin.x + 22f;
        pinOffsetY = origin.y + bodyWidth + 24f;
        labelY = origin.x;
        labelScale = origin.y + bodyWidth + 24f;
        bodyHeight = origin.x + width;
        pinSpacing = origin.y + bodyWidth;
        // Horizontal and vertical midpoints of the body.
        leftLimit = origin.x + width * 0.5f;
        rightLimit = origin.y + bodyWidth * 0.5f;
        labelOffset = bodyHeight - 22f;
        labelWidth = origin.y + bodyWidth + 24f;
        // A margin of 46 units outside each edge: left, right, bottom and top.
        topLimit = origin.x - 46f;
        inputSpacing = bodyHeight + 46f;
        bottomLimit = origin.y - 46f;
        outputSpacing = pinSpacing + 46f;
        // The border lines are 10 wide, so the horizontal edges (top from minPoint to
        // rightPinStart, bottom from position to center) extend 5 past each side to cover the
        // corners.
        dragStart.set(origin.x, origin.y);
        dragEnd.set(origin.x, pinSpacing);
        minPoint.set(origin.x - 5f, pinSpacing);
        rightPinStart.set(bodyHeight + 5f, pinSpacing);
        leftPinPos.set(bodyHeight, pinSpacing);
        rightPinPos.set(bodyHeight, origin.y);
        position.set(bodyHeight + 5f, origin.y);
        center.set(origin.x - 5f, origin.y);
        minSize.set(origin.x + width * 0.5f, origin.y + bodyWidth + 86f);

        // Hit boxes are rebuilt on every move. Each input runs 96 units left of the left edge and
        // each output 96 units right of the right edge, with rows offset down from the top by
        // CircuitUtils.getGateWidth(0) for pin 0 and getGateWidth(2) for pin 1. pointA is the
        // outer end on the left and pointB the outer end on the right; isHitAt and draw use these
        // as wire ends.
        leftPins.clear();
        leftPins.add(new GateHitBox(new Vector2(origin.x - 96f, pinSpacing - CircuitUtils.getGateWidth(0)), new Vector2(origin.x, pinSpacing - CircuitUtils.getGateWidth(0)), false));
        leftPins.add(new GateHitBox(new Vector2(origin.x - 96f, pinSpacing - CircuitUtils.getGateWidth(2)), new Vector2(origin.x, pinSpacing - CircuitUtils.getGateWidth(2)), false));
        rightPins.clear();
        rightPins.add(new GateHitBox(new Vector2(bodyHeight, pinSpacing  - CircuitUtils.getGateWidth(0)), new Vector2(bodyHeight + 96f, pinSpacing - CircuitUtils.getGateWidth(0)), true));
        rightPins.add(new GateHitBox(new Vector2(bodyHeight, pinSpacing - CircuitUtils.getGateWidth(2)), new Vector2(bodyHeight + 96f, pinSpacing - CircuitUtils.getGateWidth(2)), true));
    }

    @Override
    public void onResize(float delta) {

    }

    /**
     * Evaluates the latch for one step against the boolean RAM of currentLevel; ramWord decides
     * whether both outputs are written or only the one on that route.
     */
    @Override
    public void setGeometry(float delta, int currentLevel, int ramWord) {
        // An unrouted input reads as false; a routed one reads the boolean at the pin's RAM word
        // in the file manager for currentLevel.
        if (leftConnectors.get(0).isRouteAssigned()) {
            int address = leftConnectors.get(0).getRamWord();
            input0Value = LandSpace.filesManagers.get(currentLevel).readBool(LandSpace.TypeFile.BOOL_RAM, address);
        }else {
            input0Value = false;
        }

        if (leftConnectors.get(1).isRouteAssigned()) {
            int address = leftConnectors.get(1).getRamWord();
            input1Value = LandSpace.filesManagers.get(currentLevel).readBool(LandSpace.TypeFile.BOOL_RAM, address);
        }else {
            input1Value = false;
        }


        // Pin 1 is labelled S and pin 0 R. S alone sets output0 true and output1 false, R alone
        // does the opposite, and both high drive both outputs false. Both low matches no branch,
        // so the outputs hold: after S=1,R=0 then S=0,R=0, output0 stays true.
        if (input1Value && !input0Value) {
            output0Value = true;
            output1Value = false;
        }
        else if(!input1Value && input0Value) {
            output0Value = false;
            output1Value = true;
        }
        else if(input1Value && input0Value) {
            output0Value = false;
            output1Value = false;
        }

        // A ramWord of -1 handles every output: both are marked as written and pushed to their
        // routed RAM words.
        if (ramWord == -1){
            for (int i = 0; i < pinStates.size; i++) {
                pinStates.set(i, true);
            }

            if (rightConnectors.get(0).isRouteAssigned()) {
                int address = rightConnectors.get(0).getRamWord();
                LandSpace.filesManagers.get(currentLevel).writeBool(LandSpace.TypeFile.BOOL_RAM, address,output0Value);
            }
            if (rightConnectors.get(1).isRouteAssigned()) {
                int address = rightConnectors.get(1).getRamWord();
                LandSpace.filesManagers.get(currentLevel).writeBool(LandSpace.TypeFile.BOOL_RAM, address,output1Value);
            }

        }else{
            // Otherwise only an output whose first route id equals ramWord is marked and written,
            // so a pass started by one route updates only the output on it; setStateValue writes
            // the rest later.
            for (int i = 0; i < leftCount; i++) {
                if (rightConnectors.get(i).getFirstRouteId() == ramWord) {
                    pinStates.set(i, true);

                    switch (i){
                        case 0:
                            if (rightConnectors.get(0).isRouteAssigned()) {
                                int address = rightConnectors.get(0).getRamWord();
                                LandSpace.filesManagers.get(currentLevel).writeBool(LandSpace.TypeFile.BOOL_RAM, address,output0Value);
                            }
                            break;

                        case 1:
                            if (rightConnectors.get(1).isRouteAssigned()) {
                                int address = rightConnectors.get(1).getRamWord();
                                LandSpace.filesManagers.get(currentLevel).writeBool(LandSpace.TypeFile.BOOL_RAM, address,output1Value);
                            }
                            break;
                    }

                }
            }
        }
    }

    @Override
    public void onReset() {
        if (dirty) {
            // Applies the shared move offset to the anchor saved in onTouch, snaps to the grid and
            // adds 24 on each axis, so a snapped (480, 240) gives origin (504, 264). Both origin
            // and originCopy move because onLevelChanged rebuilds from originCopy.
            float xxxx = CircuitUtils.snapToGridX(anchor.x + LandSpace.moveOffset.x, false);
            float yyyy = CircuitUtils.snapToGridY(anchor.y + LandSpace.moveOffset.y, false);
            xxxx = xxxx + 24;
            yyyy = yyyy + 24;
            origin.set(xxxx, yyyy);
            originCopy.set(xxxx, yyyy);
            onLevelChanged();
        }
    }

//======================================================================================================================
//============================================= hit box for all pins ===============================================
//======================================================================================================================


    @Override
    public boolean isHitAt(float touchPointX, float touchPointY) {
        // Inputs are tested first; outputs are tested only if no input matched.
        boolean isHit = false;
        for (int i = 0; i < pinCapacity; i++) {
            if (leftPins.get(i).isInsideOuterBox(touchPointX, touchPointY)) {
                // Outside routing, touching a pin starts a new route. The shared point list is
                // reset to this pin's outer end, the side and index go into leftSide and turns for
                // the hover circle, and the loop stops at the first match.
                if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
                    isHit = true;
                    active = true;
                    leftSide = Side.LEFT;
                    turns = i;
                    LandSpace.points.clear();
                    LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.LEFT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
                    LandSpace.points.peek().setRouteID(leftConnectors.get(i).getFirstRouteId());
                    break;
                }else{

                    // While routing, the pin is added as an endpoint only if its file type matches
                    // the first point of the route; there is no break here, so the loop goes on
                    // checking the remaining pins.
                    if (LandSpace.points.get(0).isDataType(leftConnectors.get(i).getFileType())) {
                        isHit = true;
                        LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.LEFT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
                    }
                }
            }
        }

        if (!isHit) {
            for (int i = 0; i < leftCount; i++) {
                if (rightPins.get(i).isInsideOuterBox(touchPointX, touchPointY)) {
                    if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
                        isHit = true;
                        active = true;
                        leftSide = Side.RIGHT;
                        turns = i;
                        LandSpace.points.clear();
                        // Output points use pointB, the outer right end, and both calls here pass
                        // false for data assigned.
                        LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                        LandSpace.points.peek().setRouteID(rightConnectors.get(i).getFirstRouteId());
                        break;
                    }else{

                        if (LandSpace.points.get(0).isDataType(rightConnectors.get(i).getFileType())) {
                            isHit = true;
                            LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                        }
                    }
                }
            }
        }
        return isHit;
    }

//======================================================================================================================
//================================================= paint with pins ====================================================
//======================================================================================================================

    @Override
    public void draw(Batch batch) {
        // LandSpace.drawText chooses between the text pass and the shape pass. The font scale is
        // raised to 1.6 for the labels and set back to 1 at the end so other text keeps its size.
        if (LandSpace.drawText) {
            //----------------------------------------------------------------------------------------\\
            LandSpace.titleFont2.getData().setScale(1.6f);
            sprite.setText(LandSpace.titleFont2, defaultName, LandSpace.myGrayColor, 0, Align.center, false);
            // The block name is centred horizontally, 86 units above the top edge.
            LandSpace.titleFont2.draw(batch, sprite, minSize.x, minSize.y);
            //----------------------------------------------------------------------------------------\\
            sprite.setText(LandSpace.titleFont2, "R", color, 0, Align.left, false);
            // Input labels sit 22 units inside the left edge on each input row: R for pin 0, S for
            // pin 1.
            LandSpace.titleFont2.draw(batch, sprite, pinOffsetX, pinOffsetY - CircuitUtils.getGateWidth(0));
            //----------------------------------------------------------------------------------------\\
            sprite.setText(LandSpace.titleFont2, "S", color, 0, Align.left, false);
            LandSpace.titleFont2.draw(batch, sprite, pinOffsetX, pinOffsetY - CircuitUtils.getGateWidth(2));
            //----------------------------------------------------------------------------------------\\
            sprite.setText(LandSpace.titleFont2, "Q", color, 0, Align.right, false);
            // Output labels are right-aligned 22 units inside the right edge; the bar over the
            // second one is drawn in the body section of the shape pass.
            LandSpace.titleFont2.draw(batch, sprite, labelOffset, labelWidth - CircuitUtils.getGateWidth(0));
            //----------------------------------------------------------------------------------------\\
            sprite.setText(LandSpace.titleFont2, "Q", color, 0, Align.right, false);
            LandSpace.titleFont2.draw(batch, sprite, labelOffset, labelWidth - CircuitUtils.getGateWidth(2));
            //----------------------------------------------------------------------------------------\\
            LandSpace.titleFont2.getData().setScale(1f);
            //----------------------------------------------------------------------------------------\\
        }else{
            // The shapes use the batch's projection so they line up with the text.
            painter.setProjectionMatrix(batch.getProjectionMatrix());
            painter.begin(ShapeRenderer.ShapeType.Filled);
            painter.setColor(color);  // main body color
            //================================================= leftPins =======================================================
            for (int i = 0; i < pinCapacity; i++) {
                // In simulation each input pin is tinted by its last read value; in other states
                // the pins keep the body color set just above.
                if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
                    switch (i) {
                        case 0:
                            if (input0Value) {
                                painter.setColor(LandSpace.blueEnergyHighC);
                            } else {
                                painter.setColor(LandSpace.blueEnergyLowC);
                            }
                            break;

                        case 1:
                            if (input1Value) {
                                painter.setColor(LandSpace.blueEnergyHighC);
                            } else {
                                painter.setColor(LandSpace.blueEnergyLowC);
                            }
                            break;
                    }
                }

                if (leftConnectors.get(i).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) {
                    // A negated boolean pin draws an outline circle at the body edge. That needs
                    // Line mode and a wider GL line, so the filled batch is ended and restarted
                    // around the circle and the line width is reset to 1.
                    if (leftConnectors.get(i).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        painter.circle(origin.x - 13f, leftPins.get(i).getPointB().y, 12f);
                        painter.end();
                        Gdx.gl.glLineWidth(1);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    }else{
                        painter.rectLine(leftPins.get(i).getPointA(), leftPins.get(i).getPointB(), 10f);
                    }
                } else {
                    painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y - 14f, leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y + 14f, 10f);
                    painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y + 12f, leftPins.get(i).getPointB().x, leftPins.get(i).getPointB().y + 12f, 10f);
                    painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y - 12f, leftPins.get(i).getPointB().x, leftPins.get(i).getPointA().y - 12f, 10f);

                    if (leftConnectors.get(i).isNegatePin()) {
                        painter.circle(origin.x - 12f, leftPins.get(i).getPointB().y, 6f);
                    }
                }
            }
            //================================================= rightPins =======================================================
            for (int i = 0; i < leftCount; i++) {
                // Output pins follow the same scheme, tinted by output0Value and output1Value in
                // simulation.
                if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
                    switch (i) {
                        case 0:
                            if (output0Value) {
                                painter.setColor(LandSpace.blueEnergyHighC);
                            } else {
                                painter.setColor(LandSpace.blueEnergyLowC);
                            }
                            break;

                        case 1:
                            if (output1Value) {
                                painter.setColor(LandSpace.blueEnergyHighC);
                            } else {
                                painter.setColor(LandSpace.blueEnergyLowC);
                            }
                            break;
                    }
                }

                if (rightConnectors.get(i).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) {
                    if (rightConnectors.get(i).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        // The negation circle sits 13 units right of the right edge, on the row
                        // given by getGateWidth(i + 1).
                        painter.circle(bodyHeight + 13f, pinSpacing - CircuitUtils.getGateWidth(i + 1), 12f);
                        painter.end();
                        Gdx.gl.glLineWidth(1);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    }else{
                        painter.rectLine(rightPins.get(i).getPointA(), rightPins.get(i).getPointB(), 10f);
                    }
                } else {
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 14f, rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 14f, 10f);
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 12f, rightPins.get(i).getPointA().x, rightPins.get(i).getPointA().y + 12f, 10f);
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 12f, rightPins.get(i).getPointA().x, rightPins.get(i).getPointB().y - 12f, 10f);

                    if (rightConnectors.get(i).isNegatePin()) {
                        painter.circle(bodyHeight + 12f, pinSpacing - CircuitUtils.getGateWidth(i + 1), 6f);
                    }
                }
            }

            //================================================= paint BODY =======================================================
            painter.setColor(color);  // paint main body color
            // A 38-unit bar from bodyHeight - 68 to bodyHeight - 30, 32 above the second output
            // row, which puts it 8 above the y where the second Q label is drawn.
            painter.rectLine(rightPins.get(1).getPointB().x - 164f, rightPins.get(1).getPointB().y + 32f, rightPins.get(1).getPointB().x - 126f, rightPins.get(1).getPointB().y + 32f, 6f);

            //================================================= paint Hover =======================================================
            if (active) { // paint hover color when active
                // The hover marker is a red circle of radius 40 at the outer end of the pin last
                // picked in isHitAt, chosen by leftSide and turns.
                painter.setColor(Color.RED); // hover only
                switch (leftSide) {
                    case LEFT:
                        painter.circle(leftPins.get(turns).getPointA().x, leftPins.get(turns).getPointA().y, 40f);
                        break;
                    case RIGHT:
                        painter.circle(rightPins.get(turns).getPointB().x, rightPins.get(turns).getPointB().y, 40f);
                        break;
                    case BOTTOM:
                        painter.circle(bottomPins2.get(turns).getPointA().x, bottomPins2.get(turns).getPointA().y, 40f);
                        break;
                }
            }

            // The border is drawn in a new filled batch, after the pins and the hover marker.
            painter.end();
            painter.begin(ShapeRenderer.ShapeType.Filled);
            //================================================= paint Border =======================================================
            if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
                painter.setColor(Color.BLACK);
            } else {
                painter.setColor(color);
            }
            // Left, top, right and bottom edges, in that order.
            painter.rectLine(dragStart, dragEnd, 10f);
            painter.rectLine(minPoint, rightPinStart, 10f);
            painter.rectLine(leftPinPos, rightPinPos, 10f);
            painter.rectLine(position, center, 10f);
            painter.end();
        }
    }

//======================================================================================================================
//============================================= is native to body ======================================================
//======================================================================================================================

    @Override
    public boolean isInside(float touchPointX, float touchPointY) {
        // Multi-select toggles this block: a hit on a selected block deselects it and raises
        // LandSpace.removeItSelectedObject, and a hit on an unselected block selects it.
        if (LandSpace.multiSelectButtonState) {
            if (touchPointX >= origin.x && touchPointX < bodyHeight) {
                if (touchPointY >= origin.y && touchPointY < pinSpacing) {
                    if (dirty) {
                        dirty = false;
                        LandSpace.removeItSelectedObject = true;
                    } else {
                        dirty = true;
                    }
                    updateColor();
                    return true;
                }
            }
        } else {
            // Single select uses the same half-open rectangle. If another object is already
            // selected and this one is not, removePreviousSelectObject is raised before this block
            // becomes selected.
            if (touchPointX >= origin.x && touchPointX < bodyHeight) {
                if (touchPointY >= origin.y && touchPointY < pinSpacing) {
                    if (LandSpace.currentObjectSelected && !dirty) {
                        LandSpace.removePreviousSelectObject = true;
                    }
                    dirty = true;
                    updateColor();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isOver(float touchPointX, float touchPointY) {
        // Returns false, so a point over the body never reports a hit through this method.
        return false;
    }

//======================================================================================================================
//================================================ SELECT POINT DATA ===================================================
//======================================================================================================================

    @Override
    public CircuitPin getPinAt() {
        // Hands out pins in order, outputs when ioMode is OUTPUT and inputs otherwise. clicks
        // grows by one per call, so the first call returns pin 0 and the second pin 1, after which
        // isActive turns false.
        return ioMode.equals(IoMode.OUTPUT) ? rightConnectors.get(clicks++) : leftConnectors.get(clicks++);
    }

    @Override
    public void clearPins() {
        // Clears only the hover marker; pins and routes stay.
        active = false;
    }

    @Override
    public void setStateValue(int currentLevel) {
        // Ends a pass: each output that setGeometry did not mark is written now, so both routed
        // outputs reach RAM in every pass even if no route triggered them.
        for (int i = 0; i < pinStates.size; i++) {
            if (!pinStates.get(i)) {
                switch (i){
                    case 0:
                        if (rightConnectors.get(0).isRouteAssigned()) {
                            int address = rightConnectors.get(0).getRamWord();
                            LandSpace.filesManagers.get(currentLevel).writeBool(LandSpace.TypeFile.BOOL_RAM, address,output0Value);
                        }
                        break;

                    case 1:
                        if (rightConnectors.get(1).isRouteAssigned()) {
                            int address = rightConnectors.get(1).getRamWord();
                            LandSpace.filesManagers.get(currentLevel).writeBool(LandSpace.TypeFile.BOOL_RAM, address,output1Value);
                        }
                        break;
                }

            }
        }


        // Clearing the marks readies pinStates for the next evaluation.
        for (int i = 0; i < pinStates.size; i++) {
            pinStates.set(i, false);
        }
    }

//======================================================================================================================

    protected void updateColor() {
        if (dirty) {
            // Red marks a selected block; otherwise the block shows fillColor, the blue set in
            // initPins.
            color = Color.RED;
        } else {
            color = fillColor;
        }
    }

}
