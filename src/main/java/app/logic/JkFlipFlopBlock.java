/*
 * Models a JK flip-flop as a circuit block with three left inputs (J, clock and K), two right
 * outputs (Q and its complement), a top set input and a bottom reset input. initPins creates the
 * connectors and the vectors, then calls onLevelChanged, which derives every outline point, label
 * anchor and pin hit box from originCopy. Selection and pin picking work through dirty,
 * containsPoint, isInside and isHitAt, and isHitAt pushes PinData onto the shared LandSpace.points
 * route list. Each simulation step, setGeometry reads the inputs from boolean RAM, updates outputQ
 * and writes the outputs, and setStateValue writes any output that step did not mark in pinStates.
 * draw renders either the text labels or the shapes, depending on LandSpace.drawText.
 */
package app.logic;

import static com.dravavel.digitalcircuitsimulator.LandSpace.circleThickness;
import static com.dravavel.digitalcircuitsimulator.LandSpace.filesManagers;
import static com.dravavel.digitalcircuitsimulator.LandSpace.systemCurrentState;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.Data.CircuitPin;
import com.dravavel.digitalcircuitsimulator.Data.GateHitBox;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.LandSpace.PinOrientation;
import com.dravavel.digitalcircuitsimulator.LandSpace.PinType;
import com.dravavel.digitalcircuitsimulator.LandSpace.SystemState;
import com.dravavel.digitalcircuitsimulator.LandSpace.TypeFile;
import com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils;
import com.dravavel.digitalcircuitsimulator.Tools.PinData;

import app.circuit.subcircuit.Block;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class JkFlipFlopBlock extends Block {
    /**
     * End of the top outline segment, which starts at minPoint; onLevelChanged places it 5 units
     * past the right edge.
     */
    Vector2 rightPinEnd;
    /**
     * Hold the input values from the latest setGeometry call, and draw uses them to colour the
     * pins during simulation. lastClock keeps the clock value from the previous call, and the
     * rising-edge test compares against it.
     */
    boolean jInput, kInput, clockInput, lastClock;
    /**
     * Set and reset override the clock. They come from the single top pin and the single bottom
     * pin.
     */
    boolean setInput, resetInput;

    /**
     * Persists between simulation steps and changes only in setGeometry. The second output is
     * always written as its negation.
     */
    boolean outputQ; // Q output state

    public JkFlipFlopBlock(Vector2 start, int index, boolean isReadOnly, boolean isFlipped) {
        super(start, index, 0, isReadOnly, isFlipped);
    }

    @Override
    protected void initPins() {
        // A block that is not dirty is unselected, and updateColor then paints it with fillColor
        // instead of red.
        dirty = false;
        painter = new ShapeRenderer();
        fillColor = new Color(0.2f, 0.2f, 1f, 1);
        borderColor = Color.WHITE;
        // pinCapacity is the number of left inputs. leftCount is used throughout the class as the
        // number of right outputs (Q and its complement). topCount and rightCount each bound a
        // one-element loop in isHitAt: rightCount bounds the bottom reset box and topCount bounds
        // the top set box.
        pinCapacity = 3;
        leftCount = 2;
        topCount = 1;
        rightCount = 1;

        // Index order matters: setGeometry reads slot 0 as J, slot 1 as clock and slot 2 as K.
        // Every pin starts as FALSE in boolean RAM.
        leftConnectors = new Array<>();
        for (int i = 0; i < pinCapacity; i++) {
            leftConnectors.add(new CircuitPin(index, PinType.INPUT, PinOrientation.LEFT, Boolean.FALSE, i, TypeFile.BOOL_RAM));
        }

        rightConnectors = new Array<>();
        // The bound is leftCount (2), so this creates output 0 for Q and output 1 for its
        // complement.
        for (int i = 0; i < leftCount; i++) {
            rightConnectors.add(new CircuitPin(index, PinType.OUTPUT, PinOrientation.RIGHT, Boolean.FALSE, i, TypeFile.BOOL_RAM));
        }

        // Exactly one set pin on top and one reset pin on the bottom; getPinAt returns them as the
        // fourth and fifth inputs.
        topPins = new Array<>();
        topPins.add(new CircuitPin(index, PinType.INPUT, PinOrientation.TOP, Boolean.FALSE, 0, TypeFile.BOOL_RAM));

        bottomPins = new Array<>();
        bottomPins.add(new CircuitPin(index, PinType.INPUT, PinOrientation.BOTTOM, Boolean.FALSE, 0, TypeFile.BOOL_RAM));

        // The hit-box lists start empty; onLevelChanged clears and refills them whenever the
        // position changes.
        leftPins = new Array<>();
        rightPins = new Array<>();
        topPins2 = new Array<>();
        bottomPins2 = new Array<>();

        sprite = new GlyphLayout();

        // These vectors must exist before the onLevelChanged call below, because it calls set on
        // each of them and would fail on a null field.
        dragStart = new Vector2();
        dragEnd = new Vector2();
        minPoint = new Vector2();
        rightPinEnd = new Vector2();
        leftPinPos = new Vector2();
        rightPinPos = new Vector2();
        position = new Vector2();
        center = new Vector2();
        // Geometry is computed first, then color is set to fillColor because dirty was just
        // cleared.
        onLevelChanged();
        updateColor();
    }

    @Override
    protected void buildPinArrays() {

    }

    @Override
    public void onUpdate() {

    }

    /**
     * Always false, so this block never reports itself through this check; body and pin hits go
     * through containsPoint, isInside and isHitAt.
     */
    @Override
    public boolean isOver(float x, float y) {
        return false;
    }

    @Override
    protected void onLevelChanged() {
        // Everything below is derived from originCopy, so updating only origin would be
        // overwritten here. Example with both sizes at 384 and an origin of (100, 200): bodyHeight
        // is 484 (the right edge x), pinSpacing is 584 (the top edge y), pinOffsetX is 122 and
        // pinOffsetY is 608.
        origin.set(originCopy.x, originCopy.y);
        pinOffsetX = origin.x + 22;
        pinOffsetY = origin.y + bodyWidth + 24;

        // These label fields act as plain x and y anchors for draw. labelY and labelHeight hold
        // the left edge x, and labelScale, labelWidth and labelX hold pinOffsetY. They feed the R,
        // S and Q label positions.
        labelY = origin.x;
        labelScale = pinOffsetY;
        bodyHeight = origin.x + width;
        pinSpacing = origin.y + bodyWidth;

        leftLimit = origin.x + width * 0.5f;
        rightLimit = origin.y + bodyWidth * 0.5f;

        // Anchors the right-aligned Q labels 22 units inside the right edge; in the example that
        // is x = 462.
        labelOffset = bodyHeight - 22;
        labelWidth = pinOffsetY;
        labelHeight = origin.x;

        labelX = pinOffsetY;

        topLimit = origin.x - 46;
        inputSpacing = bodyHeight + 46;
        bottomLimit = origin.y - 46;
        outputSpacing = pinSpacing + 46;


        // The four outline segments run left edge, top edge, right edge, bottom edge. The
        // horizontal ones reach 5 units past the corners, which is half the 10-unit line width, so
        // the thick strokes meet without a notch.
        dragStart.set(origin.x, origin.y);
        dragEnd.set(origin.x, pinSpacing);

        minPoint.set(origin.x - 5, pinSpacing);
        rightPinEnd.set(bodyHeight + 5, pinSpacing);
        leftPinPos.set(bodyHeight, pinSpacing);
        rightPinPos.set(bodyHeight, origin.y);
        position.set(bodyHeight + 5, origin.y);
        center.set(origin.x - 5, origin.y);

        // Position of the block name above the body: 120 right of the centre and 86 above the top
        // edge. In the example this is (412, 670).
        minSize.set(origin.x + width * 0.5f + 120, origin.y + bodyWidth + 86);

        leftPins.clear();
        // Each left hit box is 96 units long and ends on the left edge. It sits getGateWidth(i)
        // below the top edge, so pin i lines up with input slot i. pointA is the outer end.
        for (int i = 0; i < pinCapacity; i++) {
            leftPins.add(new GateHitBox(new Vector2(origin.x - 96, pinSpacing - CircuitUtils.getGateWidth(i)),
                    new Vector2(origin.x, pinSpacing - CircuitUtils.getGateWidth(i)), false));
        }

        rightPins.clear();
        // The two outputs reuse the row offsets of inputs 0 and 2, so Q sits opposite J and its
        // complement opposite K. pointB is the outer end, 96 units right of the body.
        rightPins.add(new GateHitBox(new Vector2(bodyHeight, pinSpacing - CircuitUtils.getGateWidth(0)),
                new Vector2(bodyHeight + 96, pinSpacing - CircuitUtils.getGateWidth(0)), true));
        rightPins.add(new GateHitBox(new Vector2(bodyHeight, pinSpacing - CircuitUtils.getGateWidth(2)),
                new Vector2(bodyHeight + 96, pinSpacing - CircuitUtils.getGateWidth(2)), true));

        bottomPins2.clear();
        // The reset hit box hangs 96 units below the bottom edge, getGateWidth(1) in from the left
        // edge, and ends on the body.
        bottomPins2.add(new GateHitBox(new Vector2(origin.x + CircuitUtils.getGateWidth(1), origin.y - 96),
                new Vector2(origin.x + CircuitUtils.getGateWidth(1), origin.y), true, 90));

        topPins2.clear();
        // The set hit box mirrors the reset box: it rises 96 units above the top edge at the same
        // x and ends on the top edge.
        topPins2.add(new GateHitBox(new Vector2(origin.x + CircuitUtils.getGateWidth(1), pinSpacing + 96),
                new Vector2(origin.x + CircuitUtils.getGateWidth(1), pinSpacing), true, 180));
    }

    @Override
    public boolean isActive() {
        // Bounds the pin enumeration in getPinAt, which increments clicks on each call. Output
        // mode allows two pins, because rightConnectors holds only Q and its complement. Other
        // modes allow five: J, clock, K, set and reset.
        if (ioMode.equals(IoMode.OUTPUT)) {
            return clicks < 2;
        } else {
            return clicks < 5;
        }
    }

    /**
     * One simulation step. Inputs are read from the boolean RAM of filesManagers.get(wordIndex) at
     * each connector's RAM word, and an input without a route reads as false. The step then
     * updates outputQ and writes the outputs. pinId chooses which outputs are written: -1 writes
     * both, and any other value writes only the outputs whose first route id matches it.
     */
    @Override
    public void setGeometry(float delta, int wordIndex, int pinId) {
        // Slot 0 is J, slot 1 is the clock and slot 2 is K, matching the labels and the clock
        // triangle in draw.
        int jAddr = leftConnectors.get(0).getRamWord();
        if (leftConnectors.get(0).isRouteAssigned()) {
            jInput = filesManagers.get(wordIndex).readBool(TypeFile.BOOL_RAM, jAddr);
        } else {
            jInput = false;
        }

        int clockAddr = leftConnectors.get(1).getRamWord();
        if (leftConnectors.get(1).isRouteAssigned()) {
            clockInput = filesManagers.get(wordIndex).readBool(TypeFile.BOOL_RAM, clockAddr);
        } else {
            clockInput = false;
        }

        int kAddr = leftConnectors.get(2).getRamWord();
        if (leftConnectors.get(2).isRouteAssigned()) {
            kInput = filesManagers.get(wordIndex).readBool(TypeFile.BOOL_RAM, kAddr);
        } else {
            kInput = false;
        }

        // Set comes from the top pin and reset from the bottom pin; both are read every step
        // whatever the clock does.
        int setAddr = topPins.get(0).getRamWord();
        if (topPins.get(0).isRouteAssigned()) {
            setInput = filesManagers.get(wordIndex).readBool(TypeFile.BOOL_RAM, setAddr);
        } else {
            setInput = false;
        }

        int resetAddr = bottomPins.get(0).getRamWord();
        if (bottomPins.get(0).isRouteAssigned()) {
            resetInput = filesManagers.get(wordIndex).readBool(TypeFile.BOOL_RAM, resetAddr);
        } else {
            resetInput = false;
        }

        // Example: with reset and set low, J and K high, lastClock false, clock true and Q false,
        // the edge branch toggles Q to true. If the next call still has the clock high, Q stays
        // true because lastClock is now true. If reset and set are both high, Q becomes false.
        if (resetInput) { // order of precedence: reset > set > clock
            outputQ = false;
        } else if (setInput) {
            outputQ = true;
        } else if (clockInput && !lastClock) {
            // J low and K low on a rising edge match none of these branches, so Q keeps its value.
            if (jInput && !kInput) outputQ = true;
            else if (!jInput && kInput) outputQ = false;
            else if (jInput && kInput) outputQ = !outputQ;
        }
        // without a rising clock edge the state is held

        if (pinId == -1) {
            // Marking every flag true tells the following setStateValue that both outputs were
            // already written this round, so it skips them.
            for (int i = 0; i < pinStates.size; i++) pinStates.set(i, true);

            // An output without a route is not written; only Q and its negation go to RAM.
            if (rightConnectors.get(0).isRouteAssigned()) {
                filesManagers.get(wordIndex).writeBool(TypeFile.BOOL_RAM,
                        rightConnectors.get(0).getRamWord(), outputQ);
            }
            if (rightConnectors.get(1).isRouteAssigned()) {
                filesManagers.get(wordIndex).writeBool(TypeFile.BOOL_RAM,
                        rightConnectors.get(1).getRamWord(), !outputQ);
            }
        } else {
            // Only outputs whose first route id equals pinId are written and marked. setStateValue
            // later writes the unmarked ones. pinStates must already hold two entries (see
            // onRelease), or set on the libGDX Array throws.
            for (int i = 0; i < leftCount; i++) {
                if (rightConnectors.get(i).getFirstRouteId() == pinId) {
                    pinStates.set(i, true);
                    if (i == 0) {
                        if (rightConnectors.get(0).isRouteAssigned()) {
                            filesManagers.get(wordIndex).writeBool(TypeFile.BOOL_RAM,
                                    rightConnectors.get(0).getRamWord(), outputQ);
                        }
                    } else if (i == 1) {
                        if (rightConnectors.get(1).isRouteAssigned()) {
                            filesManagers.get(wordIndex).writeBool(TypeFile.BOOL_RAM,
                                    rightConnectors.get(1).getRamWord(), !outputQ);
                        }
                    }
                }
            }
        }

        // This must come after the edge test; updating it earlier would make clockInput &&
        // !lastClock always false. It also updates while set or reset is high, so a rising edge
        // during reset is used up, not deferred.
        lastClock = clockInput; // remember clock for edge detection
    }

    @Override
    protected void refreshCache() {
        // For example, index 3 gives "JK_FF_3", which draw shows above the body.
        defaultName = "JK_FF_" + index;
    }

    @Override
    protected void initSubObjects() {
        // Both sizes are 384, so onLevelChanged produces a square body 384 units wide and tall.
        refreshCache();
        type = LandSpace.BlockType.JK_FF;
        bodyWidth = 384;
        width = 384;
    }

    @Override
    public void onFocus() {
        // Focus selects the block and turns it red; onDeselect reverses both.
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
    public void onRelease() {
        // Rebuilds pinStates with one false flag per output (two). setGeometry's per-pin branch
        // and setStateValue index those two slots.
        pinStates.clear();
        for (int i = 0; i < leftCount; i++) {
            pinStates.add(false);
        }
    }

    @Override
    public void onReset() {
        // Moves only a selected block. The snapped anchor plus the shared move offset, shifted by
        // 24, becomes the new origin. originCopy is set too because onLevelChanged rebuilds from
        // it.
        if (dirty) {
            float deltaX = CircuitUtils.snapToGridX(anchor.x + LandSpace.moveOffset.x, false);
            float deltaY = CircuitUtils.snapToGridY(anchor.y + LandSpace.moveOffset.y, false);

            origin.set(deltaX + 24, deltaY + 24);
            originCopy.set(deltaX + 24, deltaY + 24);
            onLevelChanged();
        }
    }

    @Override
    public void onTouch() {
        // Records where the body was when the touch began; onReset adds the drag offset to this
        // anchor.
        anchor.set(originCopy.x, originCopy.y);
        anchorCopy.set(originCopy.x, originCopy.y);
    }

    @Override
    public boolean containsPoint(float screenX, float screenY) {
        // Hits only a selected block, within the half-open body rectangle from origin to
        // (bodyHeight, pinSpacing). The press point is stored for the drag that follows.
        if (dirty && screenX >= origin.x && screenX < bodyHeight && screenY >= origin.y && screenY < pinSpacing) {
            LandSpace.firstPressPoint.set(screenX, screenY);
            return true;
        }
        return false;
    }

    @Override
    public boolean isInside(float touchX, float touchY) {
        // In multi-select mode a body hit toggles selection. Deselecting sets
        // removeItSelectedObject so the shared selection can drop this block.
        if (LandSpace.multiSelectButtonState) {
            if (touchX >= origin.x && touchX < bodyHeight && touchY >= origin.y && touchY < pinSpacing) {
                if (dirty) {
                    dirty = false;
                    LandSpace.removeItSelectedObject = true;
                } else {
                    dirty = true;
                }
                updateColor();
                return true;
            }
        } else if (touchX >= origin.x && touchX < bodyHeight && touchY >= origin.y && touchY < pinSpacing) {
            // In single-select mode a body hit always selects. If some other object was selected
            // and this one was not, removePreviousSelectObject is raised so the other can be
            // cleared.
            if (LandSpace.currentObjectSelected && !dirty) {
                LandSpace.removePreviousSelectObject = true;
            }

            dirty = true;
            updateColor();
            return true;
        }
        return false;
    }

    /**
     * Tests the pin groups in order: left inputs, right outputs, bottom reset, top set. Outside
     * ROUTING, the first hit starts a new route: it clears LandSpace.points, pushes this pin and
     * records active, leftSide and turns for the red highlight in draw. During ROUTING a hit pin
     * is appended only when its file type matches the route's first point.
     */
    @Override
    public boolean isHitAt(float x, float y) {
        boolean isTouched = false;

        for (int i = 0; i < pinCapacity; i++) {
            if (leftPins.get(i).isInsideOuterBox(x, y)) {
                if (!systemCurrentState.equals(SystemState.ROUTING)) {
                    active = true;
                    leftSide = Side.LEFT;
                    turns = i;
                    LandSpace.points.clear();
                    LandSpace.points.add(new PinData(PinType.INPUT, type, PinOrientation.LEFT, PinOrientation.LEFT,
                            leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
                    // The new route starts with the connector's existing first route id.
                    LandSpace.points.peek().setRouteID(leftConnectors.get(i).getFirstRouteId());
                    isTouched = true;
                    break;
                } else {
                    // Relies on points already holding the route's starting pin, which the
                    // non-routing branch put there.
                    if (LandSpace.points.get(0).isDataType(leftConnectors.get(i).getFileType())) {
                        LandSpace.points.add(new PinData(PinType.INPUT, type, PinOrientation.LEFT, PinOrientation.LEFT,
                                leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
                        isTouched = true;
                    }
                }
            }
        }
        if (!isTouched) {
            // Bound is leftCount (2), covering both outputs. Output points use pointB, the outer
            // end, and always pass false for the assigned-data flag.
            for (int i = 0; i < leftCount; i++) {
                if (rightPins.get(i).isInsideOuterBox(x, y)) {
                    if (!systemCurrentState.equals(SystemState.ROUTING)) {
                        active = true;
                        leftSide = Side.RIGHT;
                        turns = i;
                        LandSpace.points.clear();
                        LandSpace.points.add(new PinData(PinType.OUTPUT, type, PinOrientation.RIGHT, PinOrientation.RIGHT,
                                rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                        LandSpace.points.peek().setRouteID(rightConnectors.get(i).getFirstRouteId());
                        isTouched = true;
                        break;
                    } else {
                        if (LandSpace.points.get(0).isDataType(rightConnectors.get(i).getFileType())) {
                            LandSpace.points.add(new PinData(PinType.OUTPUT, type, PinOrientation.RIGHT, PinOrientation.RIGHT,
                                    rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                            isTouched = true;
                        }
                    }
                }
            }
        }

        if (!isTouched) {
            // Bound is rightCount (1), which covers the single bottom reset box.
            for (int i = 0; i < rightCount; i++) {
                if (bottomPins2.get(i).isInsideOuterBox(x, y)) {
                    if (!systemCurrentState.equals(SystemState.ROUTING)) {
                        active = true;
                        leftSide = Side.BOTTOM;
                        turns = i;

                        LandSpace.points.clear();
                        LandSpace.points.add(new PinData(PinType.INPUT, type, PinOrientation.BOTTOM, PinOrientation.BOTTOM,
                                bottomPins.get(i).getFileType(), bottomPins2.get(i).getPointA(), index, i, bottomPins.get(i).isDataAssigned()));
                        LandSpace.points.peek().setRouteID(bottomPins.get(i).getFirstRouteId());
                        isTouched = true;
                        break;
                    } else {
                        if (LandSpace.points.get(0).isDataType(bottomPins.get(i).getFileType())) {
                            LandSpace.points.add(new PinData(PinType.INPUT, type, PinOrientation.BOTTOM, PinOrientation.BOTTOM,
                                    bottomPins.get(i).getFileType(), bottomPins2.get(i).getPointA(), index, i, bottomPins.get(i).isDataAssigned()));
                            isTouched = true;
                        }
                    }
                }
            }
        }

        if (!isTouched) {
            // Bound is topCount (1), the single set box. Here isTouched is set before the break,
            // with the same effect as in the other groups.
            for (int i = 0; i < topCount; i++) {
                if (topPins2.get(i).isInsideOuterBox(x, y)) {
                    if (!systemCurrentState.equals(SystemState.ROUTING)) {
                        isTouched = true;
                        active = true;
                        leftSide = Side.TOP;
                        turns = i;
                        LandSpace.points.clear();
                        LandSpace.points.add(new PinData(PinType.INPUT, type, PinOrientation.TOP, PinOrientation.TOP, topPins.get(i).getFileType(),
                                topPins2.get(i).getPointA(), index, i, topPins.get(i).isDataAssigned()));
                        LandSpace.points.peek().setRouteID(topPins.get(i).getFirstRouteId());
                        break;
                    } else {
                        if (LandSpace.points.get(0).isDataType(topPins.get(i).getFileType())) {
                            LandSpace.points.add(new PinData(PinType.INPUT, type, PinOrientation.TOP, PinOrientation.TOP,
                                    topPins.get(i).getFileType(), topPins2.get(i).getPointA(), index, i, topPins.get(i).isDataAssigned()));
                            isTouched = true;
                        }
                    }
                }
            }
        }

        return isTouched;
    }

    @Override
    public void onResize(float newWidth) {

    }

    @Override
    public void clearPins() {
        // Clears only the highlight flag, so draw stops circling the last picked pin.
        active = false;
    }

    @Override
    public void updateMemory() {

    }

    @Override
    public void draw(Batch batch) {
        // Text pass versus shape pass is chosen by the shared LandSpace.drawText flag.
        if (LandSpace.drawText) {
            // The shared font is scaled to 1.6 for the labels and reset to 1 at the end, so other
            // drawers of titleFont2 see the default scale.
            LandSpace.titleFont2.getData().setScale(1.6f);
            sprite.setText(LandSpace.titleFont2, defaultName, LandSpace.myGrayColor,
                    0, 8, false);
            LandSpace.titleFont2.draw(batch, sprite, minSize.x, minSize.y);

            // J and K sit on the rows of input slots 0 and 2. The clock slot gets no letter; draw
            // marks it with a triangle in the shape pass instead.
            sprite.setText(LandSpace.titleFont2, "J",
                    color, 0, 8, false);

            LandSpace.titleFont2.draw(batch, sprite, pinOffsetX, pinOffsetY - CircuitUtils.getGateWidth(0));

            sprite.setText(LandSpace.titleFont2, "K",
                    color, 0, 8, false);
            LandSpace.titleFont2.draw(batch, sprite, pinOffsetX, pinOffsetY - CircuitUtils.getGateWidth(2));

            // Alignment 16 right-aligns both Q labels at labelOffset, just inside the right edge,
            // on the rows of outputs 0 and 1.
            sprite.setText(LandSpace.titleFont2, "Q",
                    color, 0, 16, false);
            LandSpace.titleFont2.draw(batch, sprite, labelOffset, labelWidth - CircuitUtils.getGateWidth(0));

            sprite.setText(LandSpace.titleFont2, "Q",
                    color, 0, 16, false);
            LandSpace.titleFont2.draw(batch, sprite, labelOffset, labelWidth - CircuitUtils.getGateWidth(2));

            // R and S are placed from the anchors set in onLevelChanged, getGateWidth(1) in from
            // the left edge.
            sprite.setText(LandSpace.titleFont2, "R",
                    color, 0, 1, false);
            LandSpace.titleFont2.draw(batch, sprite, labelY + CircuitUtils.getGateWidth(1),
                    labelScale - CircuitUtils.getGateWidth(2));

            sprite.setText(LandSpace.titleFont2, "S",
                    color, 0, 1, false);
            LandSpace.titleFont2.draw(batch, sprite, labelHeight + CircuitUtils.getGateWidth(1),
                    labelX - CircuitUtils.getGateWidth(0)                );

            LandSpace.titleFont2.getData().setScale(1);
        } else {

            // Uses the batch's projection so the shapes line up with the text drawn in the other
            // pass.
            painter.setProjectionMatrix(batch.getProjectionMatrix());
            painter.begin(ShapeRenderer.ShapeType.Filled);
            painter.setColor(color);

            for (int i = 0; i < pinCapacity; i++) {
                // During simulation, each input pin takes its live value's high or low colour.
                // Outside simulation, every pin keeps color, which is red while selected.
                if (systemCurrentState.equals(SystemState.SIMULATION)) {
                    switch (i) {
                        case 0:
                            if (jInput) {
                                painter.setColor(LandSpace.blueEnergyHighC);
                            } else {
                                painter.setColor(LandSpace.blueEnergyLowC);
                            }

                            break;
                        case 1:
                            if (clockInput) {
                                painter.setColor(LandSpace.blueEnergyHighC);
                            } else {
                                painter.setColor(LandSpace.blueEnergyLowC);
                            }

                            break;
                        case 2:
                            if (kInput) {
                                painter.setColor(LandSpace.blueEnergyHighC);
                            } else {
                                painter.setColor(LandSpace.blueEnergyLowC);
                            }

                            break;
                        case 3:
                            if (setInput) {
                                painter.setColor(LandSpace.blueEnergyHighC);
                            } else {
                                painter.setColor(LandSpace.blueEnergyLowC);
                            }

                            break;
                        case 4:
                            if (resetInput) {
                                painter.setColor(LandSpace.blueEnergyHighC);
                            } else {
                                painter.setColor(LandSpace.blueEnergyLowC);
                            }
                            break;
                    }
                }
                // A boolean pin is a thick line. A negated one is a hollow circle, which needs
                // ending the Filled pass, drawing in Line mode with circleThickness, then
                // restoring width 1 and Filled, because ShapeRenderer draws one shape type per
                // begin.
                if (leftConnectors.get(i).getFileType().equals(TypeFile.BOOL_RAM)) {
                    if (leftConnectors.get(i).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        painter.circle(origin.x - 13, leftPins.get(i).getPointB().y, 12);
                        painter.end();
                        Gdx.gl.glLineWidth(1);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    } else {
                        painter.rectLine(leftPins.get(i).getPointA(), leftPins.get(i).getPointB(), 10);
                    }
                } else {
                    // Non-boolean pins are drawn as a bus: a 28-unit cap across the outer end,
                    // plus two parallel strokes 12 units above and below the pin line.
                    painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y - 14,
                            leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y + 14, 10);

                    painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y + 12,
                            leftPins.get(i).getPointB().x, leftPins.get(i).getPointB().y + 12, 10);

                    painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y - 12,
                            leftPins.get(i).getPointB().x, leftPins.get(i).getPointA().y - 12, 10);

                    if (leftConnectors.get(i).isNegatePin()) {
                        painter.circle(origin.x - 12, leftPins.get(i).getPointB().y, 6);
                    }
                }
            }

            for (int i = 0; i < leftCount; i++) {
                if (systemCurrentState.equals(SystemState.SIMULATION)) {
                    switch (i) {
                        // Output 0 is lit when Q is high and output 1 when Q is low, matching what
                        // setGeometry writes.
                        case 0:
                            if (outputQ) {
                                painter.setColor(LandSpace.blueEnergyHighC);
                            } else {
                                painter.setColor(LandSpace.blueEnergyLowC);
                            }
                            break;
                        case 1:
                            if (!outputQ) {
                                painter.setColor(LandSpace.blueEnergyHighC);
                            } else {
                                painter.setColor(LandSpace.blueEnergyLowC);
                            }
                            break;
                        default:
                            break;
                    }
                }

                if (rightConnectors.get(i).getFileType().equals(TypeFile.BOOL_RAM)) {
                    if (rightConnectors.get(i).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        painter.circle(bodyHeight + 13, pinSpacing - CircuitUtils.getGateWidth(i + 1), 12);
                        painter.end();
                        Gdx.gl.glLineWidth(1);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    } else {
                        painter.rectLine(rightPins.get(i).getPointA(), rightPins.get(i).getPointB(), 10);
                    }
                } else {
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 14,
                            rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 14, 10);

                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 12,
                            rightPins.get(i).getPointA().x, rightPins.get(i).getPointA().y + 12, 10);

                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 12,
                            rightPins.get(i).getPointA().x, rightPins.get(i).getPointB().y - 12, 10);
                    if (rightConnectors.get(i).isNegatePin()) {
                        painter.circle(bodyHeight + 12, pinSpacing - CircuitUtils.getGateWidth(i + 1), 6);
                    }
                }
            }


            // Restores the block colour before the decorations, since the pin loops may have left
            // a simulation colour set.
            painter.setColor(color);

            // A short bar 32 units above the second output, reaching back into the body over the
            // second Q label.
            painter.rectLine(rightPins.get(1).getPointB().x - 164, rightPins.get(1).getPointB().y + 32,
                    rightPins.get(1).getPointB().x - 126, rightPins.get(1).getPointB().y + 32, 6);

            // Two strokes from the clock pin's inner end meet 52 units inside the body and form
            // the edge-trigger triangle.
            painter.rectLine(leftPins.get(1).getPointB().x, leftPins.get(1).getPointB().y - 30,
                    leftPins.get(1).getPointB().x + 52, leftPins.get(1).getPointB().y, 10);
            painter.rectLine(leftPins.get(1).getPointB().x, leftPins.get(1).getPointB().y + 30,
                    leftPins.get(1).getPointB().x + 52, leftPins.get(1).getPointB().y, 10);

            //top pins
            for (int i = 0; i < topPins.size; i++) {
                // The set pin is coloured by setInput, because the input switch above never
                // reaches it.
                if (systemCurrentState.equals(SystemState.SIMULATION)) {
                    if (setInput) {
                        painter.setColor(LandSpace.blueEnergyHighC);
                    } else {
                        painter.setColor(LandSpace.blueEnergyLowC);
                    }
                }
                if (topPins.get(i).getFileType().equals(TypeFile.BOOL_RAM)) {
                    if (topPins.get(i).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        painter.circle(origin.x + CircuitUtils.getGateWidth(i + 1), origin.y - 13, 12);
                        painter.end();
                        Gdx.gl.glLineWidth(1);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    } else {
                        painter.rectLine(topPins2.get(i).getPointA(), topPins2.get(i).getPointB(), 10);
                    }
                } else {
                    painter.rectLine(topPins2.get(i).getPointA().x - 14, topPins2.get(i).getPointA().y,
                            topPins2.get(i).getPointA().x + 14, topPins2.get(i).getPointA().y, 10);

                    painter.rectLine(topPins2.get(i).getPointA().x + 12, topPins2.get(i).getPointB().y,
                            topPins2.get(i).getPointA().x + 12, topPins2.get(i).getPointA().y, 10);

                    painter.rectLine(topPins2.get(i).getPointB().x - 12, topPins2.get(i).getPointB().y,
                            topPins2.get(i).getPointA().x - 12, topPins2.get(i).getPointA().y, 10);
                    if (topPins.get(i).isNegatePin()) {
                        painter.circle(bodyHeight + 12, pinSpacing - CircuitUtils.getGateWidth(i + 1), 6);
                    }
                }
            }

            for (int i = 0; i < bottomPins.size; i++) {
                // The reset pin is coloured by resetInput in the same way.
                if (systemCurrentState.equals(SystemState.SIMULATION)) {
                    if (resetInput) {
                        painter.setColor(LandSpace.blueEnergyHighC);
                    } else {
                        painter.setColor(LandSpace.blueEnergyLowC);
                    }
                }
                if (bottomPins.get(i).getFileType().equals(TypeFile.BOOL_RAM)) {
                    if (bottomPins.get(i).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        painter.circle(origin.x + CircuitUtils.getGateWidth(i + 1), origin.y - 13, 12);
                        painter.end();
                        Gdx.gl.glLineWidth(1);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    } else {
                        painter.rectLine(bottomPins2.get(i).getPointA(), bottomPins2.get(i).getPointB(), 10);
                    }
                } else {
                    painter.rectLine(bottomPins2.get(i).getPointA().x - 14, bottomPins2.get(i).getPointA().y,
                            bottomPins2.get(i).getPointA().x + 14, bottomPins2.get(i).getPointA().y, 10);

                    painter.rectLine(bottomPins2.get(i).getPointA().x + 12, bottomPins2.get(i).getPointB().y,
                            bottomPins2.get(i).getPointA().x + 12, bottomPins2.get(i).getPointA().y, 10);

                    painter.rectLine(bottomPins2.get(i).getPointB().x - 12, bottomPins2.get(i).getPointB().y,
                            bottomPins2.get(i).getPointA().x - 12, bottomPins2.get(i).getPointA().y, 10);
                    if (bottomPins.get(i).isNegatePin()) {
                        painter.circle(bodyHeight + 12, pinSpacing - CircuitUtils.getGateWidth(i + 1), 6);
                    }
                }
            }

            // Marks the pin chosen in isHitAt with a radius-40 red circle at its outer end, using
            // the same point (pointA or pointB) that isHitAt gave the route.
            if (active) {
                painter.setColor(Color.RED);
                switch (leftSide) {
                    case LEFT:
                        painter.circle(leftPins.get(turns).getPointA().x, leftPins.get(turns).getPointA().y, 40);
                        break;
                    case RIGHT:
                        painter.circle(rightPins.get(turns).getPointB().x, rightPins.get(turns).getPointB().y, 40);
                        break;
                    case TOP:
                        painter.circle(topPins2.get(turns).getPointA().x, topPins2.get(turns).getPointA().y, 40);
                        break;
                    case BOTTOM:
                        painter.circle(bottomPins2.get(turns).getPointA().x, bottomPins2.get(turns).getPointA().y, 40);
                        break;
                    default:
                        break;
                }
            }

            // Restarting the renderer flushes the pins so the outline draws on top of them. The
            // outline is black in simulation and otherwise the block colour.
            painter.end();
            painter.begin(ShapeRenderer.ShapeType.Filled);

            if (systemCurrentState.equals(SystemState.SIMULATION)) {
                painter.setColor(Color.BLACK);
            } else {
                painter.setColor(color);
            }

            // The four segments prepared in onLevelChanged, 10 units thick.
            painter.rectLine(dragStart, dragEnd, 10);
            painter.rectLine(minPoint, rightPinEnd, 10);
            painter.rectLine(leftPinPos, rightPinPos, 10);
            painter.rectLine(position, center, 10);
            painter.end();
        }
    }

    @Override
    public CircuitPin getPinAt() {
        // Post-increment, so successive calls walk through the pins. In output mode they are Q
        // then its complement. Otherwise they are J, clock, K, set and reset, followed by null.
        // isActive gives the valid range of clicks.
        int current = clicks++;
        if (ioMode.equals(IoMode.OUTPUT)) {
            return rightConnectors.get(current);
        }
        CircuitPin pin = null;
        switch (current) {
            case 0:
                pin = leftConnectors.get(0);
                break;
            case 1:
                pin = leftConnectors.get(1);
                break;
            case 2:
                pin = leftConnectors.get(2);
                break;
            case 3:
                pin = topPins.get(0);
                break;
            case 4:
                pin = bottomPins.get(0);
                break;
            default:
                break;
        }
        return pin;
    }

    @Override
    public void setStateValue(int wordIndex) {
        // Writes only the outputs that setGeometry did not write this round. For example, if pinId
        // matched output 0, only output 1 (not Q) is written here.
        for (int i = 0; i < pinStates.size; i++) {
            if (!(Boolean) pinStates.get(i)) {
                switch (i) {
                    case 0:
                        if (rightConnectors.get(0).isRouteAssigned()) {
                            filesManagers.get(wordIndex).writeBool(TypeFile.BOOL_RAM,
                                    rightConnectors.get(0).getRamWord(),
                                    outputQ);
                        }
                        break;
                    case 1:
                        if (rightConnectors.get(1).isRouteAssigned()) {
                            filesManagers.get(wordIndex).writeBool(TypeFile.BOOL_RAM,
                                    rightConnectors.get(1).getRamWord(),
                                    !outputQ);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        // Clearing every flag means the next step starts with all outputs unmarked.
        for (int i = 0; i < pinStates.size; i++) {
            pinStates.set(i, false);
        }
    }

    /**
     * Called after every change to dirty, so draw always uses red for a selected block and
     * fillColor otherwise.
     */
    protected void updateColor() {
        if (dirty) {
            color = Color.RED;
        } else {
            color = fillColor;
        }
    }
}
