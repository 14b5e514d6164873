/*
 * Models a clocked SR flip-flop block drawn with libGDX: three left inputs, an async set pin on
 * top, an async reset pin at the bottom, and two right outputs carrying the stored state and its
 * inverse. onLevelChanged turns the origin into body edge points and pin hit boxes, which draw,
 * isHitAt and the point tests all use. During simulation setGeometry reads the inputs from the
 * BOOL_RAM file of the chosen file manager, updates storedState and writes outputs, marking each
 * written output in pinStates. setStateValue later writes any output still unmarked and clears the
 * marks. Selection lives in dirty, which sets the colour and lets onTouch and onReset move the
 * block.
 */
package app.logic;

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
import app.circuit.subcircuit.Block;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * getPinAt, isHitAt and draw all index the same connector arrays, so pin order must match across
 * them: left 0 to 2, then top, then bottom for inputs, and outputs 0 (true state) and 1 (inverse).
 */
public class SrFlipFlopElement extends Block {
    /**
     * Right end of the top body edge, extended 5 units past the right side; draw pairs it with
     * minPoint.
     */
    Vector2 bottomRight;


    /**
     * Latched input levels from the last setGeometry call, read by draw to colour pins in
     * simulation; storedState is the flip-flop's bit, and previousInput1 is input 1's level one
     * call earlier, used for edge detection.
     */
    boolean setInputValue, resetInputValue, input1Value, input2Value, input0Value, storedState, previousInput1;

    /**
     * Builds the connector objects, empty hit-box arrays and scratch vectors, then runs
     * onLevelChanged and updateColor so geometry and colour are ready before the first draw.
     */
    @Override
    protected void initPins() {
        dirty = false;
        painter = new ShapeRenderer();
        fillColor = new Color(0.2f, 0.2f, 1, 1.00f);

        // ----- Pin layout ------------------------------------------------
        borderColor = Color.WHITE;
        // pinCapacity sizes the left inputs, leftCount the outputs, rightCount the bottom pins and
        // topCount the top pins; the loops in isHitAt and draw use these same counters as their
        // bounds.
        pinCapacity = 3;
        leftCount = 2;
        topCount = 1;
        rightCount = 1;

        // input pins on the left
        leftConnectors = new Array<>();
        // Three left inputs, each bound to BOOL_RAM, with pin numbers 0 to 2 matching their row in
        // leftPins.
        for (int i = 0; i < pinCapacity; i++) {
            leftConnectors.add(new CircuitPin(
                    index, LandSpace.PinType.INPUT, LandSpace.PinOrientation.LEFT,
                    Boolean.FALSE, i, LandSpace.TypeFile.BOOL_RAM));
        }
        // Two outputs sized by leftCount: index 0 carries storedState and index 1 its inverse, as
        // written in setGeometry and setStateValue.
        rightConnectors = new Array<>();
        for (int i = 0; i < leftCount; i++) {
            rightConnectors.add(new CircuitPin(
                    index, LandSpace.PinType.OUTPUT, LandSpace.PinOrientation.RIGHT,
                    Boolean.FALSE, i, LandSpace.TypeFile.BOOL_RAM));
        }
        // Single top input; setGeometry reads it into setInputValue.
        topPins = new Array<>();
        topPins.add(new CircuitPin(
                index, LandSpace.PinType.INPUT, LandSpace.PinOrientation.TOP,
                Boolean.FALSE, 0, LandSpace.TypeFile.BOOL_RAM));

        // Single bottom input; setGeometry reads it into resetInputValue.
        bottomPins = new Array<>();
        bottomPins.add(new CircuitPin(
                index, LandSpace.PinType.INPUT, LandSpace.PinOrientation.BOTTOM,
                Boolean.FALSE, 0, LandSpace.TypeFile.BOOL_RAM));

        // Hit-box lists start empty; onLevelChanged clears and fills them, so they are rebuilt on
        // every move.
        leftPins = new Array<>();
        rightPins = new Array<>();
        topPins2 = new Array<>();
        bottomPins2 = new Array<>();

        sprite = new GlyphLayout();

        dragStart = new Vector2();
        dragEnd = new Vector2();
        minPoint = new Vector2();
        bottomRight = new Vector2();
        leftPinPos = new Vector2();
        rightPinPos = new Vector2();
        position = new Vector2();
        center = new Vector2();
        // onLevelChanged needs the vectors created above, since it only calls set on them.
        onLevelChanged();
        updateColor();
    }

    /**
     * Always false, so this block never reports a hover.
     */
    @Override
    public boolean isOver(float mx, float my) {

        return false;
    }

    /**
     * Point test used only while the block is selected; on a hit it stores the press point in
     * LandSpace.firstPressPoint so a later drag can measure from it.
     */
    @Override
    public boolean containsPoint(float px, float py) {
        if (dirty) {
            // bodyHeight and pinSpacing hold the right edge x and top edge y, so this is the body
            // square: for origin (0, 0), x in [0, 384) and y in [0, 384).
            if (px >= origin.x && px < bodyHeight) {
                if (py >= origin.y && py < pinSpacing) {
                    LandSpace.firstPressPoint.set(px, py);

                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reports whether getPinAt may be called again: clicks must stay below 2 in output mode
     * (outputs 0 and 1) and below 5 otherwise (three left inputs, top, bottom).
     */
    @Override
    public boolean isActive() {
        if (ioMode.equals(IoMode.OUTPUT))
            return clicks < 2; // Only 2 outputs
        else
            return clicks < 5;
    }

    /**
     * Resets pinStates to one false entry per output, so setGeometry and setStateValue can index
     * entries 0 and 1.
     */
    @Override
    public void onRelease() {
        pinStates.clear();
        for (int i = 0; i < leftCount; i++)
            pinStates.add(Boolean.FALSE);
    }

    /**
     * Clearing active removes the red pin marker that draw shows for the pin picked in isHitAt.
     */
    @Override
    public void clearPins() {
        active = false;
    }

    /**
     * Stores the current origin as the drag anchor; onReset adds LandSpace.moveOffset to anchor to
     * find the new position.
     */
    @Override
    public void onTouch() {
        anchor.set(originCopy.x, originCopy.y);
        anchorCopy.set(originCopy.x, originCopy.y);
    }

    /**
     * Selecting sets dirty, which turns the block red through updateColor and enables
     * containsPoint and onReset.
     */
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
    public void onSelect() {

    }
    @Override
    protected void buildPinArrays() {

    }
    /**
     * Sets the name used as the title in draw, the block type, and a 384-unit square body that
     * onLevelChanged builds its geometry from.
     */
    @Override
    protected void initSubObjects() {
        refreshCache();
        type = LandSpace.BlockType.SR_FF;
        bodyWidth = width = 384.0F;
    }

    @Override
    public void updateMemory() {

    }

    @Override
    public void onUpdate() {

    }

    /**
     * Derives all geometry from originCopy: the body edges, label anchors and pin hit boxes. Call
     * it after any change to the origin, since draw and the hit tests only read these cached
     * values.
     */
    @Override
    protected void onLevelChanged() {
        origin.set(originCopy.x, originCopy.y);
        // With width = bodyWidth = 384 and origin (L, T): pinOffsetX = L+22, the label y fields =
        // T+408, bodyHeight = L+384 (right edge), pinSpacing = T+384 (top edge), labelOffset =
        // L+362.
        float L = origin.x, T = origin.y;
        pinOffsetX = L + 22;
        pinOffsetY = labelScale = labelWidth = labelX = T + bodyWidth + 24;
        labelY = labelHeight = L;
        bodyHeight = width + L;
        pinSpacing = T + bodyWidth;
        // leftLimit and rightLimit are the body centre, (L+192, T+192).
        leftLimit = L + .5f * width;
        rightLimit = T + .5f * bodyWidth;
        labelOffset = bodyHeight - 22;

        // These four limits set a 46-unit margin outside the body on every side.
        topLimit = L - 46;
        inputSpacing = bodyHeight + 46;
        bottomLimit = T - 46;
        outputSpacing = pinSpacing + 46;
        // The four body edges as line end points: left, top, right, bottom. The top and bottom
        // edges run 5 units past each corner, which fills the corner gaps left by the 10-wide
        // lines.
        dragStart.set(L, T);
        dragEnd.set(origin.x, pinSpacing);
        minPoint.set(origin.x - 5, pinSpacing);
        bottomRight.set(bodyHeight + 5, pinSpacing);
        leftPinPos.set(bodyHeight, pinSpacing);
        rightPinPos.set(bodyHeight, origin.y);
        position.set(bodyHeight + 5, origin.y);
        center.set(origin.x - 5, origin.y);
        // Anchor for the name label: 120 right of the body centre and 86 above the top edge.
        minSize.set(origin.x + width * .5f + 120, origin.y + bodyWidth + 86);


        // Each left input gets a 96-long stub ending at the left edge, on row pinSpacing -
        // getGateWidth(i); pointA is the outer end, where routes attach and the selector is drawn.
        leftPins.clear();
        for (int i = 0; i < pinCapacity; i++)
            leftPins.add(new GateHitBox(
                    new Vector2(origin.x - 96, pinSpacing - CircuitUtils.getGateWidth(i)),
                    new Vector2(origin.x, pinSpacing - CircuitUtils.getGateWidth(i)), false));
        // Outputs use rows 0 and 2, level with the S and R input rows, and run 96 units out from
        // the right edge; pointB is their outer end.
        rightPins.clear();
        rightPins.add(new GateHitBox(
                new Vector2(bodyHeight, pinSpacing - CircuitUtils.getGateWidth(0)),
                new Vector2(bodyHeight + 96, pinSpacing - CircuitUtils.getGateWidth(0)), true));
        rightPins.add(new GateHitBox(
                new Vector2(bodyHeight, pinSpacing - CircuitUtils.getGateWidth(2)),
                new Vector2(bodyHeight + 96, pinSpacing - CircuitUtils.getGateWidth(2)), true));
        // Bottom (reset) and top (set) stubs share x = origin.x + getGateWidth(1) and run 96 units
        // vertically away from the body; pointA is their outer end.
        bottomPins2.clear();
        bottomPins2.add(new GateHitBox(
                new Vector2(origin.x + CircuitUtils.getGateWidth(1), origin.y - 96),
                new Vector2(origin.x + CircuitUtils.getGateWidth(1), origin.y), true, 90));
        topPins2.clear();
        topPins2.add(new GateHitBox(
                new Vector2(origin.x + CircuitUtils.getGateWidth(1), pinSpacing + 96),
                new Vector2(origin.x + CircuitUtils.getGateWidth(1), pinSpacing), true, 180));


    }

    /**
     * One simulation step. It reads all five inputs, with unrouted pins reading false, updates
     * storedState, then writes outputs. If objectInspection is -1, every routed output is written.
     * Otherwise only the outputs whose first route id equals objectInspection are written. Each
     * written output is marked in pinStates so setStateValue skips it.
     */
    @Override
    public void setGeometry(float dt, int lookListSelected, int objectInspection) {
        // Each pin's RAM word is its address in the BOOL_RAM file of the file manager at index
        // lookListSelected.
        int inputPinIndex = leftConnectors.get(0).getRamWord();
        if (leftConnectors.get(0).isRouteAssigned())
            input0Value = LandSpace.filesManagers.get(lookListSelected).readBool(LandSpace.TypeFile.BOOL_RAM, inputPinIndex);
        else
            input0Value = false;
        inputPinIndex = leftConnectors.get(1).getRamWord();
        if (leftConnectors.get(1).isRouteAssigned())
            input1Value = LandSpace.filesManagers.get(lookListSelected).readBool(LandSpace.TypeFile.BOOL_RAM, inputPinIndex);
        else
            input1Value = false;
        inputPinIndex = leftConnectors.get(2).getRamWord();
        if (leftConnectors.get(2).isRouteAssigned())
            input2Value = LandSpace.filesManagers.get(lookListSelected).readBool(LandSpace.TypeFile.BOOL_RAM, inputPinIndex);
        else
            input2Value = false;
        inputPinIndex = topPins.get(0).getRamWord();
        if (topPins.get(0).isRouteAssigned())
            setInputValue = LandSpace.filesManagers.get(lookListSelected).readBool(LandSpace.TypeFile.BOOL_RAM, inputPinIndex);
        else
            setInputValue = false;
        inputPinIndex = bottomPins.get(0).getRamWord();
        if (bottomPins.get(0).isRouteAssigned())
            resetInputValue = LandSpace.filesManagers.get(lookListSelected).readBool(LandSpace.TypeFile.BOOL_RAM, inputPinIndex);
        else
            resetInputValue = false;

        // Priority order: reset wins over set, and set wins over the clocked inputs. Example: set
        // and reset both high gives false. With both low, only a rising edge on input 1 acts:
        // input 0 high and input 2 low store true, the reverse stores false, and equal levels keep
        // the state.
        if (resetInputValue) storedState = false;
        else {
            if (setInputValue) storedState = true;
            else {
                // Rising edge means input 1 is high now but was low on the previous call; a
                // held-high clock does nothing.
                if (input1Value && !previousInput1) {
                    if (input0Value && !input2Value) storedState = true;
                    else {
                        if (!input0Value && input2Value) storedState = false;
                    }
                }
            }
        }

        // Marks every pinStates entry, which relies on onRelease having filled pinStates with the
        // two output entries.
        if (objectInspection == -1) {
            for (int i = 0; i < pinStates.size; i++)
                pinStates.set(i, true);

            if (rightConnectors.get(0).isRouteAssigned())
                LandSpace.filesManagers.get(lookListSelected).writeBool(LandSpace.TypeFile.BOOL_RAM,
                        rightConnectors.get(0).getRamWord(), storedState);
            if (rightConnectors.get(1).isRouteAssigned())
                LandSpace.filesManagers.get(lookListSelected).writeBool(LandSpace.TypeFile.BOOL_RAM,
                        rightConnectors.get(1).getRamWord(), !storedState);

        } else {
            // Only outputs whose first route matches the inspected id are written now; the rest
            // stay unmarked and are written later by setStateValue.
            for (int i = 0; i < leftCount; i++)
                if (rightConnectors.get(i).getFirstRouteId() == objectInspection) {
                    pinStates.set(i, true);
                    switch (i) {
                        case 0:
                            if (rightConnectors.get(0).isRouteAssigned())
                                LandSpace.filesManagers.get(lookListSelected).writeBool(LandSpace.TypeFile.BOOL_RAM,
                                        rightConnectors.get(0).getRamWord(), storedState);
                            break;
                        case 1:
                            if (rightConnectors.get(1).isRouteAssigned())
                                LandSpace.filesManagers.get(lookListSelected).writeBool(LandSpace.TypeFile.BOOL_RAM,
                                        rightConnectors.get(1).getRamWord(), !storedState);
                            break;
                    }
                }
        }
        // Must stay last, so that the edge test on the next call compares against this call's
        // level.
        previousInput1 = input1Value;
    }

    /**
     * Completes a step: writes each output that setGeometry left unmarked (0 gets storedState, 1
     * its inverse) if it is routed, then clears all marks for the next step.
     */
    @Override
    public void setStateValue(int lookListSelected) {

        for (int i = 0; i < pinStates.size; i++) {
            if (!pinStates.get(i))
                switch (i) {
                    case 0:
                        if (rightConnectors.get(0).isRouteAssigned())
                            LandSpace.filesManagers.get(lookListSelected).writeBool(LandSpace.TypeFile.BOOL_RAM,
                                    rightConnectors.get(0).getRamWord(), storedState);
                        break;
                    case 1:
                        if (rightConnectors.get(1).isRouteAssigned())
                            LandSpace.filesManagers.get(lookListSelected).writeBool(LandSpace.TypeFile.BOOL_RAM,
                                    rightConnectors.get(1).getRamWord(), !storedState);
                        break;
                }
        }

        // Resetting to false makes the next setGeometry decide again which outputs it writes
        // itself.
        for (int i = 0; i < pinStates.size; i++)
            pinStates.set(i, false);
    }

    @Override
    public void onResize(float dragged) {

    }

    /**
     * While selected, moves the block to anchor plus LandSpace.moveOffset, snapped to the grid and
     * then shifted by 24 on each axis. It updates both origin and originCopy, because
     * onLevelChanged rebuilds from originCopy. Example: anchor (100, 100) and offset (50, 0) snap
     * from (150, 100), then add 24 to each.
     */
    @Override
    public void onReset() {
        if (dirty) {
            float x = CircuitUtils.snapToGridX(anchor.x + LandSpace.moveOffset.x, false) ;
            float y = CircuitUtils.snapToGridY(anchor.y + LandSpace.moveOffset.y, false) ;
            x = x + 24;
            y = y + 24;
            origin.set(x, y);
            originCopy.set(x, y);
            // Rebuilds edges and hit boxes so drawing and hit tests follow the new position.
            onLevelChanged();
        }
    }

    /**
     * Tests the pins in a fixed order (left inputs, outputs, bottom, top); once a group reports a
     * hit, the later groups are skipped. Outside ROUTING state a hit starts a new route:
     * LandSpace.points is reset to this pin and the pin is marked for the red selector. In ROUTING
     * state the pin is appended only if its file type matches the route's first point.
     */
    @Override
    public boolean isHitAt(float tapX, float tapY) {
        boolean pinSelected = false;
        for (int pinIdx = 0; pinIdx < pinCapacity; pinIdx++) {
            if (leftPins.get(pinIdx).isInsideOuterBox(tapX, tapY)) {
                // Starting a route also copies the pin's existing route id onto the new point, and
                // the break stops after the first hit.
                if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
                    active = true;
                    leftSide = Side.LEFT;
                    turns = pinIdx;
                    LandSpace.points.clear();
                    LandSpace.points.add(new PinData(LandSpace.PinType.INPUT,
                            type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.LEFT, leftConnectors.get(pinIdx).getFileType(), leftPins.get(pinIdx).getPointA(),
                            index, pinIdx, leftConnectors.get(pinIdx).isDataAssigned()));
                    LandSpace.points.peek().setRouteID(leftConnectors.get(pinIdx).getFirstRouteId());
                    pinSelected = true;
                    break;
                } else {
                    // Routing can only join pins of the same data type as the route's first point;
                    // a mismatch is ignored and returns false.
                    if (LandSpace.points.get(0).isDataType(leftConnectors.get(pinIdx).getFileType())) {
                        LandSpace.points.add(new PinData(LandSpace.PinType.INPUT,
                                type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.LEFT, leftConnectors.get(pinIdx).getFileType(), leftPins.get(pinIdx).getPointA(),
                                index, pinIdx, leftConnectors.get(pinIdx).isDataAssigned()));
                        pinSelected = true;
                    }
                }
            }
        }

        // Outputs pass false for data assignment and use getPointB, their outer end, as the route
        // position.
        if (!pinSelected)
            for (int i = 0; i < leftCount; i++) {
                if (rightPins.get(i).isInsideOuterBox(tapX, tapY)) {
                    if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
                        active = true;
                        leftSide = Side.RIGHT;
                        turns = i;
                        LandSpace.points.clear();
                        LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT,
                                type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(),
                                index, i, false));
                        LandSpace.points.peek().setRouteID(rightConnectors.get(i).getFirstRouteId());
                        pinSelected = true;
                        break;
                    } else {
                        if (LandSpace.points.get(0).isDataType(rightConnectors.get(i).getFileType())) {
                            LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT,
                                    type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(),
                                    index, i, false));
                            pinSelected = true;
                        }
                    }
                }
            }
        // The bottom loop is bounded by rightCount (1) and tests bottomPins2, but builds its
        // PinData from bottomPins.
        if (!pinSelected)
            for (int i = 0; i < rightCount; i++) {

                if (bottomPins2.get(i).isInsideOuterBox(tapX, tapY)) {
                    if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
                        active = true;
                        leftSide = Side.BOTTOM;
                        turns = i;
                        LandSpace.points.clear();
                        LandSpace.points.add(new PinData(LandSpace.PinType.INPUT,
                                type, LandSpace.PinOrientation.BOTTOM, LandSpace.PinOrientation.BOTTOM, bottomPins.get(i).getFileType(), bottomPins2.get(i).getPointA(),
                                index, i, bottomPins.get(i).isDataAssigned()));
                        LandSpace.points.peek().setRouteID(bottomPins.get(i).getFirstRouteId());
                        pinSelected = true;
                        break;
                    } else {
                        if (LandSpace.points.get(0).isDataType(bottomPins.get(i).getFileType())) {
                            LandSpace.points.add(new PinData(LandSpace.PinType.INPUT,
                                    type, LandSpace.PinOrientation.BOTTOM, LandSpace.PinOrientation.BOTTOM, bottomPins.get(i).getFileType(), bottomPins2.get(i).getPointA(),
                                    index, i, bottomPins.get(i).isDataAssigned()));
                            pinSelected = true;
                        }
                    }
                }
            }
        // Top pin, bounded by topCount (1); it uses the same start-or-append rule as the other
        // groups.
        if (!pinSelected) {
            for (int i = 0; i < topCount; i++) {

                if (topPins2.get(i).isInsideOuterBox(tapX, tapY)) {
                    if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
                        pinSelected = true;
                        active = true;
                        leftSide = Side.TOP;
                        turns = i;
                        LandSpace.points.clear();
                        LandSpace.points.add(new PinData(LandSpace.PinType.INPUT,
                                type, LandSpace.PinOrientation.TOP, LandSpace.PinOrientation.TOP, topPins.get(i).getFileType(), topPins2.get(i).getPointA(),
                                index, i, topPins.get(i).isDataAssigned()));
                        LandSpace.points.peek().setRouteID(topPins.get(i).getFirstRouteId());
                        break;
                    } else {
                        if (LandSpace.points.get(0).isDataType(topPins.get(i).getFileType())) {
                            LandSpace.points.add(new PinData(LandSpace.PinType.INPUT,
                                    type, LandSpace.PinOrientation.TOP, LandSpace.PinOrientation.TOP, topPins.get(i).getFileType(), topPins2.get(i).getPointA(),
                                    index, i, topPins.get(i).isDataAssigned()));
                            pinSelected = true;
                        }
                    }
                }
            }
        }

        return pinSelected;
    }

    /**
     * Runs as two passes, selected by LandSpace.drawText. The text pass draws the name and pin
     * letters through the passed batch. The shape pass draws pins, the clock mark, the selector
     * and the body with this block's own ShapeRenderer.
     */
    @Override
    public void draw(Batch dbt) {
        if (LandSpace.drawText) {
            // titleFont2 is shared through LandSpace, so its scale is raised to 1.6 only for this
            // block and restored to 1.0 at the end.
            LandSpace.titleFont2.getData().setScale(1.6F);
            sprite.setText(LandSpace.titleFont2, defaultName, LandSpace.myGrayColor, 0, 8, false);
            LandSpace.titleFont2.draw(dbt, sprite, minSize.x, minSize.y);
            sprite.setText(LandSpace.titleFont2, "S", color, 0, Align.left, false);
            // Pin labels sit in label rows 24 above pinSpacing, offset by the same getGateWidth
            // values as the pin rows: S beside left row 0 and R beside row 2.
            LandSpace.titleFont2.draw(dbt, sprite, pinOffsetX, pinOffsetY - CircuitUtils.getGateWidth(0));
            sprite.setText(LandSpace.titleFont2, "R", color, 0, Align.left, false);
            LandSpace.titleFont2.draw(dbt, sprite, pinOffsetX, pinOffsetY - CircuitUtils.getGateWidth(2));

            // Both outputs are labelled Q; the shape pass draws a bar above the second one to mark
            // it as the inverse.
            sprite.setText(LandSpace.titleFont2, "Q", color, 0, Align.right, false);
            LandSpace.titleFont2.draw(dbt, sprite, labelOffset, labelWidth - CircuitUtils.getGateWidth(0));

            sprite.setText(LandSpace.titleFont2, "Q", color, 0, Align.right, false);
            LandSpace.titleFont2.draw(dbt, sprite, labelOffset, labelWidth - CircuitUtils.getGateWidth(2));
            // R and S for the bottom and top pins share the x of those pins, origin.x +
            // getGateWidth(1).
            sprite.setText(LandSpace.titleFont2, "R", color, 0, Align.center, false);
            LandSpace.titleFont2.draw(dbt, sprite, labelY + CircuitUtils.getGateWidth(1), labelScale - CircuitUtils.getGateWidth(2));
            sprite.setText(LandSpace.titleFont2, "S", color, 0, Align.center, false);
            LandSpace.titleFont2.draw(dbt, sprite, labelHeight + CircuitUtils.getGateWidth(1), labelX - CircuitUtils.getGateWidth(0));

            LandSpace.titleFont2.getData().setScale(1.0F);

        } else {
            // Draw pins && gate borders
            painter.setProjectionMatrix(dbt.getProjectionMatrix());
            // The ShapeRenderer takes the batch's projection so the shapes line up with the text
            // and other batch drawing.
            painter.begin(ShapeRenderer.ShapeType.Filled);
            painter.setColor(color);
            // In SIMULATION state each left pin is coloured high or low from the input level
            // latched in setGeometry; in other states it keeps the block colour.
            for (int i = 0; i < pinCapacity; i++) {
                if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
                    switch (i) {
                        case 0:
                            if (input0Value) painter.setColor(LandSpace.blueEnergyHighC);
                            else painter.setColor(LandSpace.blueEnergyLowC);
                            break;
                        case 1:
                            if (input1Value) painter.setColor(LandSpace.blueEnergyHighC);
                            else painter.setColor(LandSpace.blueEnergyLowC);
                            break;
                        case 2:
                            if (input2Value) painter.setColor(LandSpace.blueEnergyHighC);
                            else painter.setColor(LandSpace.blueEnergyLowC);
                            break;
                        case 3:
                            if (setInputValue) painter.setColor(LandSpace.blueEnergyHighC);
                            else painter.setColor(LandSpace.blueEnergyLowC);
                            break;
                        case 4:
                            if (resetInputValue) painter.setColor(LandSpace.blueEnergyHighC);
                            else painter.setColor(LandSpace.blueEnergyLowC);
                            break;
                    }
                }

                if (leftConnectors.get(i).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) {
                    if (leftConnectors.get(i).isNegatePin()) {
                        // A ShapeRenderer draws one shape type per begin/end, so drawing the
                        // outline bubble of a negated pin needs: end the filled batch, draw lines
                        // at circleThickness, reset the width to 1, and begin filled again.
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        painter.circle(origin.x - 13, pinSpacing - CircuitUtils.getGateWidth(i + 1), 12);
                        painter.end();
                        Gdx.gl.glLineWidth(1);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    } else
                        painter.rectLine(leftPins.get(i).getPointA(), leftPins.get(i).getPointB(), 10);
                } else {
                    painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y - 14, leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y + 14, 10);
                    painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y + 12, leftPins.get(i).getPointB().x, leftPins.get(i).getPointB().y + 12, 10);
                    painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y - 12, leftPins.get(i).getPointB().x, leftPins.get(i).getPointA().y - 12, 10);
                    if (leftConnectors.get(i).isNegatePin()) {
                        painter.circle(origin.x - 12, pinSpacing - CircuitUtils.getGateWidth(i + 1), 6);
                    }
                }
            }
            // Output colours follow storedState: output 0 is high when the state is true, output 1
            // when it is false.
            for (int i = 0; i < leftCount; i++) {
                if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
                    switch (i) {
                        case 0:
                            if (storedState) painter.setColor(LandSpace.blueEnergyHighC);
                            else painter.setColor(LandSpace.blueEnergyLowC);
                            break;
                        case 1:
                            if (!storedState) painter.setColor(LandSpace.blueEnergyHighC);
                            else painter.setColor(LandSpace.blueEnergyLowC);
                            break;
                    }
                }
                if (rightConnectors.get(i).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) {
                    if (rightConnectors.get(i).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        painter.circle(bodyHeight + 13, pinSpacing - CircuitUtils.getGateWidth(i + 1), 12);
                        painter.end();
                        Gdx.gl.glLineWidth(1);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    } else
                        painter.rectLine(rightPins.get(i).getPointA(), rightPins.get(i).getPointB(), 10);
                } else {
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 14, rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 14, 10);
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 12, rightPins.get(i).getPointA().x, rightPins.get(i).getPointA().y + 12, 10);
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 12, rightPins.get(i).getPointA().x, rightPins.get(i).getPointB().y - 12, 10);
                    if (rightConnectors.get(i).isNegatePin()) {
                        painter.circle(bodyHeight + 12, pinSpacing - CircuitUtils.getGateWidth(i + 1), 6);
                    }
                }
            }
            painter.setColor(color);
            // Bar over the inverted output, then the clock triangle
            painter.rectLine(rightPins.get(1).getPointB().x - 164, rightPins.get(1).getPointB().y + 32, rightPins.get(1).getPointB().x - 126, rightPins.get(1).getPointB().y + 32, 6);
            // The two 10-wide lines run from 30 above and below the body end of input 1 to a point
            // 52 inside the body, forming the clock triangle.
            painter.rectLine(leftPins.get(1).getPointB().x, leftPins.get(1).getPointB().y - 30, leftPins.get(1).getPointB().x + 52, leftPins.get(1).getPointB().y, 10);
            painter.rectLine(leftPins.get(1).getPointB().x, leftPins.get(1).getPointB().y + 30, leftPins.get(1).getPointB().x + 52, leftPins.get(1).getPointB().y, 10);
            // Top and bottom pins are coloured from setInputValue and resetInputValue, and use the
            // same negation and bus drawing as the side pins, turned vertical.
            for (int i = 0; i < topPins.size; i++) {
                if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
                    if (setInputValue) painter.setColor(LandSpace.blueEnergyHighC);
                    else painter.setColor(LandSpace.blueEnergyLowC);
                }
                if (topPins.get(i).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) {
                    if (topPins.get(i).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        painter.circle(origin.x + CircuitUtils.getGateWidth(i + 1), origin.y - 13, 12);
                        painter.end();
                        Gdx.gl.glLineWidth(1);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    } else
                        painter.rectLine(topPins2.get(i).getPointA(), topPins2.get(i).getPointB(), 10);
                } else {
                    painter.rectLine(topPins2.get(i).getPointA().x - 14, topPins2.get(i).getPointA().y, topPins2.get(i).getPointA().x + 14, topPins2.get(i).getPointA().y, 10);
                    painter.rectLine(topPins2.get(i).getPointA().x + 12, topPins2.get(i).getPointB().y, topPins2.get(i).getPointA().x + 12, topPins2.get(i).getPointA().y, 10);
                    painter.rectLine(topPins2.get(i).getPointB().x - 12, topPins2.get(i).getPointB().y, topPins2.get(i).getPointA().x - 12, topPins2.get(i).getPointA().y, 10);
                    if (topPins.get(i).isNegatePin()) {
                        painter.circle(bodyHeight + 12, pinSpacing - CircuitUtils.getGateWidth(i + 1), 6);
                    }
                }
            }

            for (int i = 0; i < bottomPins.size; i++) {
                if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
                    if (resetInputValue) painter.setColor(LandSpace.blueEnergyHighC);
                    else painter.setColor(LandSpace.blueEnergyLowC);
                }
                if (bottomPins.get(i).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) {
                    if (bottomPins.get(i).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        painter.circle(origin.x + CircuitUtils.getGateWidth(i + 1), origin.y - 13, 12);
                        painter.end();
                        Gdx.gl.glLineWidth(1);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    } else
                        painter.rectLine(bottomPins2.get(i).getPointA(), bottomPins2.get(i).getPointB(), 10);
                } else {
                    painter.rectLine(bottomPins2.get(i).getPointA().x - 14, bottomPins2.get(i).getPointA().y, bottomPins2.get(i).getPointA().x + 14, bottomPins2.get(i).getPointA().y, 10);
                    painter.rectLine(bottomPins2.get(i).getPointA().x + 12, bottomPins2.get(i).getPointB().y, bottomPins2.get(i).getPointA().x + 12, bottomPins2.get(i).getPointA().y, 10);
                    painter.rectLine(bottomPins2.get(i).getPointB().x - 12, bottomPins2.get(i).getPointB().y, bottomPins2.get(i).getPointA().x - 12, bottomPins2.get(i).getPointA().y, 10);
                    if (bottomPins.get(i).isNegatePin()) {
                        painter.circle(bodyHeight + 12, pinSpacing - CircuitUtils.getGateWidth(i + 1), 6);
                    }
                }
            }
            // Draw selector around previously chosen pin
            if (active) {
                // The red 40-radius circle marks the pin chosen in isHitAt, using the side and
                // index it stored in leftSide and turns.
                painter.setColor(Color.RED);
                switch (leftSide) {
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
            // The pin batch ends here; the body is drawn in its own filled batch.
            painter.end();

            // Draw the main body
            painter.begin(ShapeRenderer.ShapeType.Filled);
            if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
                painter.setColor(Color.BLACK);
            } else {
                painter.setColor(color);
            }
            painter.setColor(color);
            // The body outline uses the edge points built in onLevelChanged, so its position only
            // changes after onLevelChanged runs.
            painter.rectLine(dragStart, dragEnd, 10);
            painter.rectLine(minPoint, bottomRight, 10);
            painter.rectLine(leftPinPos, rightPinPos, 10);
            painter.rectLine(position, center, 10);
            painter.end();
        }
    }

    /**
     * Tests the body square and updates selection. In multi-select mode a hit toggles dirty, and
     * deselecting raises LandSpace.removeItSelectedObject. In single-select mode a hit always
     * selects, and LandSpace.removePreviousSelectObject is raised when another object was selected
     * and this one was not. Both modes return true on a hit.
     */
    @Override
    public boolean isInside(float x, float y) {
        if (LandSpace.multiSelectButtonState) {
            if (x >= origin.x && x < bodyHeight && y >= origin.y && y < pinSpacing) {
                if (dirty) {
                    dirty = false;
                    LandSpace.removeItSelectedObject = true;
                } else
                    dirty = true;

                updateColor();
                return true;
            }
        } else {
            if (x >= origin.x && x < bodyHeight && y >= origin.y && y < pinSpacing) {
                if (LandSpace.currentObjectSelected && !dirty)
                    LandSpace.removePreviousSelectObject = true;
                dirty = true;
                updateColor();
                return true;
            }
        }
        return false;
    }

    /**
     * Returns pins in a fixed order, one per call, advancing clicks. Output mode returns output 0,
     * then 1. Input mode returns left 0, 1, 2, then top, then bottom. isActive tells whether the
     * next call is still in range.
     */
    @Override
    public CircuitPin getPinAt() {
        int clicked = clicks;
        clicks += 1;
        if (ioMode.equals(IoMode.OUTPUT))
            return rightConnectors.get(clicked);
        else
            switch (clicked) {
                case 0:
                    return leftConnectors.get(0);
                case 1:
                    return leftConnectors.get(1);
                case 2:
                    return leftConnectors.get(2);
                case 3:
                    return topPins.get(0);
                case 4:
                    return bottomPins.get(0);
            }
        // Reached only in input mode once clicks has passed 4.
        return null;
    }

    /**
     * Red while selected, the blue fill colour otherwise; draw uses color for the body, pins and
     * labels outside simulation.
     */
    protected void updateColor() {
        if (dirty) color = Color.RED;
        else color = fillColor;
    }

    /**
     * Block's constructor receives the position, index and selected and loading flags, plus a
     * fixed 0.
     */
    public SrFlipFlopElement(Vector2 location, int index, boolean selected, boolean loading) {
        super(location, index, 0, selected, loading);
    }

    /**
     * Name of the form SR_FF_<index>, drawn as the title in the text pass.
     */
    @Override
    protected void refreshCache() {
        defaultName = "SR_FF_" + index;
    }

}
