/*
 * Simulates a clocked up/down counter as a placeable circuit block. It has a synchronous load, a
 * level-sensitive reset and a Max output, and the block also handles its own layout, selection,
 * dragging, pin routing and drawing. initSubObjects fixes the bit count and body size, initPins
 * builds the connector and value lists, and onLevelChanged derives every edge, label position and
 * pin hit box from originCopy; dragging goes through onTouch and onReset, which rewrite originCopy
 * and re-run onLevelChanged. Each simulation step calls setGeometry, which reads the inputs from
 * boolean RAM, updates count, carry and outputValues, and writes recomputed outputs while flagging
 * them in pinStates. setStateValue then writes the outputs not yet flagged and clears the flags,
 * and draw colors the pins from the same state.
 */
package app.logic;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.Data.CircuitPin;
import com.dravavel.digitalcircuitsimulator.Data.GateHitBox;
import com.dravavel.digitalcircuitsimulator.Tools.PinData;
import app.circuit.subcircuit.Block;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;

import static com.dravavel.digitalcircuitsimulator.LandSpace.*;
import static com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils.*;
import static com.badlogic.gdx.Gdx.gl;

/**
 * Multi-bit counter, stepping on the rising clock edge while enabled.
 * Inputs: En, Reset, Count/Load, Up/Down, Clock, D0..D(bits-1).
 * Outputs: Max, Q0..Q(bits-1).
 */
public class CounterBlock extends Block {
    /**
     * Assigned in initSubObjects as number + 2, and every list, loop and hit box is sized by it,
     * so it has to be set before initPins runs.
     */
    private int bitCount; // number of data bits
    /**
     * count holds the counter value as an unsigned integer with bit i driving Qi; maxCount is its
     * all-ones limit, e.g. 15 for 4 bits, and both wrapping and carry compare against it.
     */
    private int count, maxCount;

    // input buffers
    private boolean enableInput, resetInput, loadInput, upDownInput, clockInput;
    /**
     * lastClockInput keeps the clock read in the previous setGeometry call so a step happens only
     * on a low-to-high change; carry drives the Max output and is true when the count sits at its
     * terminal value for the current direction.
     */
    private boolean lastClockInput, carry = false;

    /**
     * Both lists hold bitCount entries, index i for bit i: loadValues is the last read D inputs,
     * outputValues the Q levels written out.
     */
    private Array<Boolean> loadValues, outputValues;

    public CounterBlock(Vector2 origin, int index, int extraBits, boolean dirty, boolean active) {
        super(origin, index, extraBits, dirty, active);
    }

    /**
     * Initialize all shape and pin containers.
     */
    @Override
    protected void initPins() {
        // Starts unselected at zero count; the lists built next are read by setGeometry and draw,
        // so initPins must run before either of them.
        dirty = false;
        count = 0;
        loadValues = new Array<>();
        outputValues = new Array<>();

        // Relies on initSubObjects having set bitCount; with bitCount 4 each list gets four false
        // entries.
        for (int i = 0; i < bitCount; i++) {
            loadValues.add(false);
            outputValues.add(false);
        }

        painter = new ShapeRenderer();
        fillColor = new Color(0.2f, 0.2f, 1f, 1f);
        borderColor = Color.WHITE;
        // The counter uses inputs 0 to bitCount + 4 and outputs 0 to bitCount, so 21 inputs and 17
        // outputs cover a bitCount of at most 16.
        pinCapacity = 21;
        leftCount = 17;
        topCount = bottomCount = 0;

        leftConnectors = new Array<>();
        rightConnectors = new Array<>();

        // Each connector starts as an unnegated boolean RAM pin and gets its list index as an
        // argument. setGeometry and getPinAt address them by that index: inputs 0 to 4 are En,
        // Reset, Count/Load, Up/Down and Clock, and 5 onward are the D bits; output 0 is Max, and
        // 1 onward are the Q bits.
        for (int i = 0; i < pinCapacity; i++) {
            leftConnectors.add(new CircuitPin(index, PinType.INPUT, PinOrientation.LEFT, false, i, TypeFile.BOOL_RAM));
        }
        for (int i = 0; i < leftCount; i++) {
            rightConnectors.add(new CircuitPin(index, PinType.OUTPUT, PinOrientation.RIGHT, false, i, TypeFile.BOOL_RAM));
        }

        // Fresh containers and vectors that onLevelChanged fills in place; they must exist before
        // the call below.
        topPins = new Array<>();
        bottomPins = new Array<>();
        leftPins = new Array<>();
        rightPins = new Array<>();
        topPins2 = new Array<>();
        bottomPins2 = new Array<>();
        sprite = new GlyphLayout();
        dragStart = new Vector2();
        dragEnd = new Vector2();
        minPoint = new Vector2();
        maxPoint = new Vector2();
        leftPinPos = new Vector2();
        rightPinPos = new Vector2();
        position = new Vector2();
        center = new Vector2();

        // max count value (1<<bitCount) - 1
        maxCount = (int)Math.pow(2, bitCount) - 1;

        // Layout depends on bodyWidth from initSubObjects and on originCopy, and the color then
        // follows the cleared dirty flag. With bitCount 4, maxCount just above is 2^4 - 1 = 15.
        onLevelChanged();
        updateColor();
    }

    /**
     * Returns true if the block is selected and the point lies inside its body; stores the press point.
     *
     * @param x horizontal position to test
     * @param y vertical position to test
     * @return true if point is within drag/hit area
     */
    @Override
    public boolean containsPoint(float x, float y) {
        // Only a selected block reports a press, so a drag can only start after selection. The box
        // runs from origin to bodyHeight in x and to pinSpacing in y, the right and top edges set
        // by onLevelChanged, and firstPressPoint keeps the press point.
        if (dirty) {
            if (x >= origin.x && x < bodyHeight && y >= origin.y && y < pinSpacing) {
                firstPressPoint.set(x, y);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true while getPinAt has pins left on the current side.
     *
     * @return true if more pins remain
     */
    @Override
    public boolean isActive() {
        // clicks counts the pins already handed out by getPinAt. The output side has Max plus
        // bitCount Q pins and the input side five controls plus bitCount D pins, e.g. 5 and 9 with
        // 4 bits.
        return ioMode.equals(IoMode.OUTPUT) ? (clicks < bitCount+1) : (clicks < bitCount+5);
    }

    /**
     * Reset the per-output written flags.
     */
    @Override
    public void onRelease() {
        // Rebuilds pinStates with bitCount + 1 flags, slot 0 for Max and slot i + 1 for Qi;
        // setGeometry and setStateValue index it that way, so this must have run before they do.
        pinStates.clear();
        pinStates.add(false);
        for (int i = 0; i < bitCount; i++) pinStates.add(false);
    }

    /**
     * Copy current logical origin into grid anchor/copy for grid snapping/movement.
     */
    @Override
    public void onTouch() {
        // Stores the current position as the drag base; onReset adds moveOffset to anchor, so the
        // snapped position is measured from where the block stood at this touch.
        anchor.set(originCopy.x, originCopy.y);
        anchorCopy.set(originCopy.x, originCopy.y);
    }

    /**
     * Mark the block selected and update its visual color accordingly.
     */
    @Override
    public void onFocus() {
        // dirty serves as the selected flag; containsPoint, onReset, isInside and updateColor all
        // test it.
        dirty = true;
        updateColor();
    }

    /**
     * Clear the selection and refresh color so it renders normally again.
     */
    @Override
    public void onDeselect() {
        dirty = false;
        updateColor();
    }

    /**
     * Set this block's name, type, bit count and size.
     */
    @Override
    protected void initSubObjects() {
        // Order matters here: bitCount is assigned inside the bodyWidth expression, and bodyWidth
        // grows by 144 per row over bitCount + 5 rows plus 96. For example, number 2 gives
        // bitCount 4 and bodyWidth 9 * 144 + 96 = 1392; width stays fixed at 528.
        refreshCache();
        type = BlockType.COUNTER_BIT;
        bodyWidth = ((bitCount = number + 2) + 5) * 144 + 96;
        width = 528.0f;
    }

    /**
     * Left empty; the pin hit boxes are rebuilt in onLevelChanged instead.
     */
    @Override
    protected void buildPinArrays() {

    }

    /**
     * Recompute the layout, label positions and pin hit boxes from the stored origin.
     */
    @Override
    protected void onLevelChanged() {
        // origin is recopied from originCopy, so the whole layout is rebuilt from the stored
        // position. Every field below is an absolute world coordinate recomputed on each move; for
        // instance, bodyHeight holds the right edge x and pinSpacing the top edge y.
        origin.set(originCopy.x, originCopy.y);
        pinOffsetX = origin.x + 22.0f;
        pinOffsetY = origin.y + bodyWidth + 24.0f;
        labelY = origin.x;
        labelScale = origin.y + bodyWidth + 24.0f;
        bodyHeight = origin.x + width;
        pinSpacing = origin.y + bodyWidth;
        leftLimit = origin.x + width * 0.5f;
        rightLimit = origin.y + bodyWidth * 0.5f;
        labelOffset = origin.x + width - 22.0f;
        labelWidth = origin.y + bodyWidth + 24.0f;
        topLimit = origin.x - 46.0f;
        inputSpacing = bodyHeight + 46.0f;
        bottomLimit = origin.y - 46.0f;
        outputSpacing = pinSpacing + 46.0f;

        // These are the four segments of the body outline that draw renders last: the left edge,
        // the top edge extended 5 past each side, the right edge, and the bottom edge extended the
        // same way. minSize is the title position, 86 above the top.
        dragStart.set(origin.x, origin.y);
        dragEnd.set(origin.x, origin.y + bodyWidth);
        minPoint.set(origin.x - 5.0f, origin.y + bodyWidth);
        maxPoint.set(origin.x + width + 5.0f, origin.y + bodyWidth);
        leftPinPos.set(origin.x + width, origin.y + bodyWidth);
        rightPinPos.set(origin.x + width, origin.y);
        position.set(origin.x + width + 5.0f, origin.y);
        center.set(origin.x - 5.0f, origin.y);
        minSize.set(origin.x + width * 0.5f, origin.y + bodyWidth + 86.0f);

        // Cleared first so calls after a move replace rather than append hit boxes; each index in
        // leftPins matches the same index in leftConnectors.
        leftPins.clear();
        // control inputs: En, Reset, Count/Load, Up/Down, Clock
        for (int i = 0; i < 5; i++) {
            // Each input hit box spans 96 units left of the body, from pointA outside to pointB on
            // the left edge; its row comes from getGateWidth with the slot number.
            leftPins.add(new GateHitBox(
                new Vector2(origin.x - 96.0f, origin.y + bodyWidth - getGateWidth(i)),
                new Vector2(origin.x, origin.y + bodyWidth - getGateWidth(i)),
                false
            ));
        }

        // data inputs start one slot below the clock
        for (int i = 0; i < bitCount; i++) {
            // Slot i + 6 leaves slot 5 empty between the clock and D0, while the leftPins index
            // stays i + 5 to match the connector.
            leftPins.add(new GateHitBox(
                new Vector2(origin.x - 96.0f, origin.y + bodyWidth - getGateWidth(i + 6)),
                new Vector2(origin.x, origin.y + bodyWidth - getGateWidth(i + 6)),
                false
            ));
        }

        // rightPins index 0 is Max, placed on slot 4 level with the clock, and the Q hit boxes use
        // the same slots as the D inputs so Qi faces Di. Each spans 96 units right of the body,
        // with pointA on the edge and pointB outside.
        rightPins.clear();
        rightPins.add(new GateHitBox(new Vector2(bodyHeight, pinSpacing - getGateWidth(4)),
            new Vector2(bodyHeight + 96.0f, pinSpacing - getGateWidth(4)), true));
        for (int i = 0; i < bitCount; i++) {
            rightPins.add(new GateHitBox(
                new Vector2(bodyHeight, pinSpacing - getGateWidth(i + 6)),
                new Vector2(bodyHeight + 96.0f, pinSpacing - getGateWidth(i + 6)),
                true
            ));
        }
    }

    /**
     * Read the inputs, step the counter and write the outputs.
     *
     * @param scale unused
     * @param gridSize index of the file manager to read from and write into
     * @param offset route id whose outputs are written, or -1 for all outputs
     */
    @Override
    public void setGeometry(float scale, int gridSize, int offset) {
        // Each input is read from boolean RAM only when its connector has a route, and an unrouted
        // input reads as false. So with En unrouted the counter never steps on the clock.
        int ramIndex = leftConnectors.get(0).getRamWord();
        if (leftConnectors.get(0).isRouteAssigned()) {
            enableInput = filesManagers.get(gridSize).readBool(TypeFile.BOOL_RAM, ramIndex);
        } else {
            enableInput = false;
        }
        ramIndex = leftConnectors.get(1).getRamWord();
        if (leftConnectors.get(1).isRouteAssigned()) {
            resetInput = filesManagers.get(gridSize).readBool(TypeFile.BOOL_RAM, ramIndex);
        } else {
            resetInput = false;
        }
        ramIndex = leftConnectors.get(2).getRamWord();
        if (leftConnectors.get(2).isRouteAssigned()) {
            loadInput = filesManagers.get(gridSize).readBool(TypeFile.BOOL_RAM, ramIndex);
        } else {
            loadInput = false;
        }
        ramIndex = leftConnectors.get(3).getRamWord();
        if (leftConnectors.get(3).isRouteAssigned()) {
            upDownInput = filesManagers.get(gridSize).readBool(TypeFile.BOOL_RAM, ramIndex);
        } else {
            upDownInput = false;
        }
        ramIndex = leftConnectors.get(4).getRamWord();
        if (leftConnectors.get(4).isRouteAssigned()) {
            clockInput = filesManagers.get(gridSize).readBool(TypeFile.BOOL_RAM, ramIndex);
        } else {
            clockInput = false;
        }
        // loadValues[i] comes from connector i + 5, past the five controls.
        for (int i = 0; i < bitCount; i++) {
            ramIndex = leftConnectors.get(i + 5).getRamWord();
            if (leftConnectors.get(i + 5).isRouteAssigned()) {
                loadValues.set(i, filesManagers.get(gridSize).readBool(TypeFile.BOOL_RAM, ramIndex));
            } else {
                loadValues.set(i, false);
            }
        }

        // triggered marks that the outputs were recomputed in this call; if it stays false nothing
        // is written here, and setStateValue later writes the unchanged values.
        boolean triggered = false;
        // Reset is checked before the clock and needs neither an edge nor enable. While it is high
        // the counter is held at maxCount if Up/Down is high and at 0 otherwise, with carry
        // cleared in both cases.
        if (resetInput) {
            triggered = true;
            carry = false;
            if (upDownInput) {
                count = maxCount;
                for (int i = 0; i < bitCount; i++) {
                    outputValues.set(i, true);
                }
            } else {
                count = 0;
                for (int i = 0; i < bitCount; i++) {
                    outputValues.set(i, false);
                }
            }
        } else if (enableInput && clockInput && !lastClockInput) {
            triggered = true;
            // Load copies the D bits to the outputs and assembles count LSB first, e.g. D0 and D2
            // high give 1 + 4 = 5. carry is then set as if the counter had just stepped onto that
            // value: true at 0 when counting down, true at maxCount when counting up.
            if (loadInput) {
                int loadVal = 0;
                for (int i = 0; i < bitCount; i++) {
                    loadVal |= ((loadValues.get(i) ? 1 : 0) << i);
                    outputValues.set(i, loadValues.get(i));
                }
                count = loadVal;

                if (upDownInput) {
                    carry = false;
                    if (count == 0) {
                        carry = true;
                    }
                } else {
                    carry = false;
                    if (count == maxCount) {
                        carry = true;
                    }
                }
            } else {
                // Up/Down high counts down. Going below zero wraps to maxCount with carry false,
                // and reaching exactly 0 raises carry; with 4 bits, 1 to 0 gives carry true, then
                // 0 to -1 to 15 gives carry false.
                if (upDownInput) {
                    count--;
                    carry = false;
                    if (count < 0) {
                        count = maxCount;
                    } else {
                        if (count == 0) {
                            carry = true;
                        }
                    }
                } else {
                    // Counting up mirrors this: 14 to 15 raises carry, then 15 to 16 wraps to 0
                    // with carry false, so Max is high only for the step spent at 15.
                    count++;
                    carry = false;
                    if (count > maxCount) {
                        count = 0;
                    } else {
                        if (count == maxCount) {
                            carry = true;
                        }
                    }
                }
                // Unpacks count into the Q bits, e.g. 5 gives Q0 and Q2 high and Q1 and Q3 low.
                for (int i = 0; i < bitCount; i++) {
                    boolean bit = ((count >> i) & 1) == 1;
                    outputValues.set(i, bit);
                }
            }
        }
        if (triggered) {
            // With offset -1 every routed output is written now and all flags are set, so
            // setStateValue writes nothing afterwards.
            if (offset == -1) {
                for (int i = 0; i < pinStates.size; i++) {
                    pinStates.set(i, true);
                }

                if (rightConnectors.get(0).isRouteAssigned()) {
                    filesManagers.get(gridSize).writeBool(TypeFile.BOOL_RAM, rightConnectors.get(0).getRamWord(), carry);
                }
                for (int i = 0; i < bitCount; i++) {
                    if (rightConnectors.get(i + 1).isRouteAssigned()) {
                        filesManagers.get(gridSize).writeBool(TypeFile.BOOL_RAM, rightConnectors.get(i + 1).getRamWord(), outputValues.get(i));
                    }
                }
            } else {
                // Otherwise only outputs whose first route id equals offset are written and
                // flagged, and the rest are left to setStateValue. Max is checked first, and if it
                // matches, the Q pins are skipped.
                boolean updateDone = false;
                if (rightConnectors.get(0).getFirstRouteId() == offset) {
                    updateDone = true;
                    pinStates.set(0, true);
                    if (rightConnectors.get(0).isRouteAssigned()) {
                        filesManagers.get(gridSize).writeBool(TypeFile.BOOL_RAM, rightConnectors.get(0).getRamWord(), carry);
                    }
                }
                if (!updateDone) {
                    for (int i = 0; i < bitCount; i++) {
                        if (rightConnectors.get(i + 1).getFirstRouteId() == offset) {
                            pinStates.set(i + 1, true);
                            if (rightConnectors.get(i + 1).isRouteAssigned()) {
                                filesManagers.get(gridSize).writeBool(TypeFile.BOOL_RAM, rightConnectors.get(i + 1).getRamWord(), outputValues.get(i));
                            }
                        }
                    }
                }
            }
        }
        // Updated on every call, including while reset is high or enable is low, so a clock that
        // rose during reset does not cause a step once reset falls.
        lastClockInput = clockInput;
    }

    /**
     * Empty; the counter state changes only in setGeometry.
     */
    @Override
    public void onUpdate() {
    }

    /**
     * While selected, snap the dragged block to the grid and update its layout.
     */
    @Override
    public void onReset() {
        // Only a selected block follows the drag. The position is snapped from anchor plus
        // moveOffset, shifted 24 units, and written to both origin and originCopy, so that
        // onLevelChanged, which reads originCopy, keeps it.
        if (dirty) {
            float newX = snapToGridX(anchor.x + moveOffset.x, false);
            float newY = snapToGridY(anchor.y + moveOffset.y, false);
            origin.set(newX + 24.0f, newY + 24.0f);
            originCopy.set(newX + 24.0f, newY + 24.0f);
            onLevelChanged();
        }
    }

    /**
     * Test whether world coordinates (x,y) hit one of this block's pins and start or extend routing there.
     *
     * @param x world x to test
     * @param y world y to test
     * @return true if a pin was hit
     */
    @Override
    public boolean isHitAt(float x, float y) {
        // Scans bitCount + 5 input hit boxes and bitCount + 1 output ones, matching the list
        // lengths onLevelChanged builds.
        boolean found = false;
        int totalPin = bitCount+5;
        int particularPin = bitCount + 1;

        // 1. Check left side pins
        for (int a = 0; a < totalPin; a++) {
            if (leftPins.get(a).isInsideOuterBox(x, y)) {
                // Outside routing mode a hit starts a new route: points is cleared and the pin
                // recorded, and active, leftSide and turns remember the pin so draw can circle it.
                // The loop stops at the first hit.
                if (!systemCurrentState.equals(SystemState.ROUTING)) {
                    active = true;
                    found = true;
                    leftSide = Side.LEFT;
                    turns = a;
                    points.clear();
                    points.add(new PinData(PinType.INPUT, type, PinOrientation.LEFT, PinOrientation.LEFT, leftConnectors.get(a).getFileType(), leftPins.get(a).getPointA(), index, a, leftConnectors.get(a).isDataAssigned()));
                    points.peek().setRouteID(leftConnectors.get(a).getFirstRouteId());
                    break;
                } else if (points.get(0).isDataType(leftConnectors.get(a).getFileType())) {
                    points.add(new PinData(PinType.INPUT, type, PinOrientation.LEFT, PinOrientation.LEFT, leftConnectors.get(a).getFileType(), leftPins.get(a).getPointA(), index, a, leftConnectors.get(a).isDataAssigned()));
                    found = true;
                }
            }
        }

        // 2. Check right side pins if left wasn't found
        if (!found) {
            for (int a = 0; a < particularPin; a++) {
                if (rightPins.get(a).isInsideOuterBox(x, y)) {
                    if (!systemCurrentState.equals(SystemState.ROUTING)) {
                        active = true;
                        found = true;
                        leftSide = Side.RIGHT;
                        turns = a;
                        points.clear();
                        // Output routes start at pointB, the outer end, and always pass false
                        // where inputs pass isDataAssigned.
                        points.add(new PinData(PinType.OUTPUT, type, PinOrientation.RIGHT, PinOrientation.RIGHT, rightConnectors.get(a).getFileType(), rightPins.get(a).getPointB(), index, a, false));
                        points.peek().setRouteID(rightConnectors.get(a).getFirstRouteId());
                        break;
                    } else if (points.get(0).isDataType(rightConnectors.get(a).getFileType())) {
                        points.add(new PinData(PinType.OUTPUT, type, PinOrientation.RIGHT, PinOrientation.RIGHT, rightConnectors.get(a).getFileType(), rightPins.get(a).getPointB(), index, a, false));
                        found = true;
                    }
                }
            }
        }
        return found;
    }

    /**
     * Draw the block visuals (body, pins, labels) using the provided Batch.
     *
     * @param batch draw batch and rendering context
     */
    @Override
    public void draw(Batch batch) {
        // draw works in two passes selected by drawText: text through titleFont2 and the shared
        // sprite layout, or shapes through painter.
        if (drawText) {
            // The scale is raised for the labels and set back to 1 at the end of this branch,
            // since titleFont2 is shared with other drawing.
            titleFont2.getData().setScale(1.6f);
            sprite.setText(titleFont2, defaultName, myGrayColor, 0, 1, false);
            titleFont2.draw(batch, sprite, minSize.x, minSize.y);
            sprite.setText(titleFont2, "En", color, 0, 8, false);
            titleFont2.draw(batch, sprite, pinOffsetX, pinOffsetY - getGateWidth(0));

            // Shows the current count in hex at the top right, on the En row.
            sprite.setText(titleFont2, "" + toHex2(count), color, 0, 16, false);
            titleFont2.draw(batch, sprite, labelOffset, pinOffsetY - getGateWidth(0));

            sprite.setText(titleFont2, "Reset", color, 0, 8, false);
            titleFont2.draw(batch, sprite, pinOffsetX, pinOffsetY - getGateWidth(1));

            sprite.setText(titleFont2, "Count/Load", color, 0, 8, false);
            titleFont2.draw(batch, sprite, pinOffsetX, pinOffsetY - getGateWidth(2));

            sprite.setText(titleFont2, "Up/Down", color, 0, 8, false);
            titleFont2.draw(batch, sprite, pinOffsetX, pinOffsetY - getGateWidth(3));

            for (int i = 0; i < bitCount; i++) {
                sprite.setText(titleFont2, "D" + i, color, 0, 8, false);
                // In debug mode each D label is replaced by a letter per index, colored by
                // connector state: forest when data is assigned, gold when only a route is
                // assigned, red otherwise.
                if (debugModeB) {
                    if (leftConnectors.get(i).isDataAssigned()) {
                        sprite.setText(titleFont2, "" + (char) (i + 97), Color.FOREST, 0, 8, false);
                    } else if (leftConnectors.get(i).isRouteAssigned()) {
                        sprite.setText(titleFont2, "" + (char) (i + 97), Color.GOLD, 0, 8, false);
                    } else {
                        sprite.setText(titleFont2, "" + (char) (i + 97), Color.RED, 0, 8, false);
                    }
                }
                titleFont2.draw(batch, sprite, pinOffsetX, pinOffsetY - getGateWidth(i + 6));
            }
            sprite.setText(titleFont2, "Max", color, 0, 16, false);
            titleFont2.draw(batch, sprite, labelOffset, labelWidth - getGateWidth(4));

            for (int i = 0; i < bitCount; i++) {
                sprite.setText(titleFont2, "Q" + i, color, 0, 16, false);
                titleFont2.draw(batch, sprite, labelOffset, labelWidth - getGateWidth(i + 6));
            }
            titleFont2.getData().setScale(1);
        } else {
            // The renderer takes the batch's projection so the shapes line up with the text.
            painter.setProjectionMatrix(batch.getProjectionMatrix());
            painter.begin(ShapeType.Filled);
            painter.setColor(color);

            // input pins
            for (int j = 0; j < bitCount + 5; j++) {
                // In simulation each input pin is colored by the value setGeometry last read: the
                // five controls from their buffers and the D pins from loadValues. Outside
                // simulation all pins keep the block color.
                if (systemCurrentState.equals(SystemState.SIMULATION)) {
                    if (j < 5) {
                        switch (j) {
                            case 0:
                                if (enableInput) {
                                    painter.setColor(blueEnergyHighC);
                                } else {
                                    painter.setColor(blueEnergyLowC);
                                }
                                break;
                            case 1:
                                if (resetInput) {
                                    painter.setColor(blueEnergyHighC);
                                } else {
                                    painter.setColor(blueEnergyLowC);
                                }
                                break;
                            case 2:
                                if (loadInput) {
                                    painter.setColor(blueEnergyHighC);
                                } else {
                                    painter.setColor(blueEnergyLowC);
                                }
                                break;
                            case 3:
                                if (upDownInput) {
                                    painter.setColor(blueEnergyHighC);
                                } else {
                                    painter.setColor(blueEnergyLowC);
                                }
                                break;
                            case 4:
                                if (clockInput) {
                                    painter.setColor(blueEnergyHighC);
                                } else {
                                    painter.setColor(blueEnergyLowC);
                                }
                                break;
                        }
                    } else if (loadValues.get(j - 5)) {
                        painter.setColor(blueEnergyHighC);
                    } else {
                        painter.setColor(blueEnergyLowC);
                    }
                }
                if (leftConnectors.get(j).getFileType().equals(TypeFile.BOOL_RAM)) {
                    // A negated boolean pin is drawn as an outlined circle, which needs Line mode.
                    // The filled batch is ended and the line width set, then the width is reset to
                    // 1 and Filled resumed, so later shapes are unaffected.
                    if (leftConnectors.get(j).isNegatePin()) {
                        painter.end();
                        gl.glLineWidth(circleThickness);
                        painter.begin(ShapeType.Line);
                        painter.circle(origin.x - 13, pinSpacing - getGateWidth(j + 1), 12f);
                        painter.end();
                        gl.glLineWidth(1f);
                        painter.begin(ShapeType.Filled);
                    } else {
                        painter.rectLine(leftPins.get(j).getPointA(), leftPins.get(j).getPointB(), 10f);
                    }
                } else {
                    // Other file types draw as a vertical bar at the outer end plus two bars 12
                    // units above and below the pin row, and a negated one adds a small filled
                    // dot.
                    painter.rectLine(leftPins.get(j).getPointA().x, leftPins.get(j).getPointA().y - 14f, leftPins.get(j).getPointA().x, leftPins.get(j).getPointA().y + 14f, 10f);
                    painter.rectLine(leftPins.get(j).getPointA().x, leftPins.get(j).getPointA().y + 12, leftPins.get(j).getPointB().x, leftPins.get(j).getPointB().y + 12, 10f);
                    painter.rectLine(leftPins.get(j).getPointA().x, leftPins.get(j).getPointA().y - 12f, leftPins.get(j).getPointB().x, leftPins.get(j).getPointA().y - 12f, 10f);
                    if (leftConnectors.get(j).isNegatePin()) {
                        painter.circle(origin.x - 12, pinSpacing - getGateWidth(j + 1), 6f);
                    }
                }
            }
            painter.setColor(color);

            // Draws bars 42 units above the Count/Load and Up/Down pins, 172 and 80 units long.
            painter.rectLine(leftPins.get(2).getPointB().x + 20, leftPins.get(2).getPointB().y + 42, leftPins.get(2).getPointB().x + 192, leftPins.get(2).getPointB().y + 42, 6f);
            painter.rectLine(leftPins.get(3).getPointB().x + 20, leftPins.get(3).getPointB().y + 42, leftPins.get(3).getPointB().x + 100, leftPins.get(3).getPointB().y + 42, 6f);

            // Two slanted bars from 30 above and 30 below the clock pin meet 52 units inside the
            // body, forming a wedge at the clock input.
            painter.rectLine(leftPins.get(4).getPointB().x, leftPins.get(4).getPointB().y - 30, leftPins.get(4).getPointB().x + 52f, leftPins.get(4).getPointB().y, 10f);
            painter.rectLine(leftPins.get(4).getPointB().x, leftPins.get(4).getPointB().y + 30, leftPins.get(4).getPointB().x + 52f, leftPins.get(4).getPointB().y, 10f);

            // output pins
            for (int j = 0; j < bitCount + 1; j++) {
                // Output pins follow the same scheme: index 0 is colored by carry and index j by
                // outputValues[j - 1].
                if (systemCurrentState.equals(SystemState.SIMULATION)) {
                    if (j < 1) {
                        if (carry) {
                            painter.setColor(blueEnergyHighC);
                        } else {
                            painter.setColor(blueEnergyLowC);
                        }
                    } else if (outputValues.get(j - 1)) {
                        painter.setColor(blueEnergyHighC);
                    } else {
                        painter.setColor(blueEnergyLowC);
                    }
                }
                if (rightConnectors.get(j).getFileType().equals(TypeFile.BOOL_RAM)) {
                    if (rightConnectors.get(j).isNegatePin()) {
                        painter.end();
                        gl.glLineWidth(circleThickness);
                        painter.begin(ShapeType.Line);
                        painter.circle(bodyHeight + 13, pinSpacing - getGateWidth(j + 1), 12f);
                        painter.end();
                        gl.glLineWidth(1f);
                        painter.begin(ShapeType.Filled);
                    } else {
                        painter.rectLine(rightPins.get(j).getPointA(), rightPins.get(j).getPointB(), 10f);
                    }
                } else {
                    painter.rectLine(rightPins.get(j).getPointB().x, rightPins.get(j).getPointB().y - 14f, rightPins.get(j).getPointB().x, rightPins.get(j).getPointB().y + 14f, 10f);
                    painter.rectLine(rightPins.get(j).getPointB().x, rightPins.get(j).getPointB().y + 12f, rightPins.get(j).getPointA().x, rightPins.get(j).getPointA().y + 12f, 10f);
                    painter.rectLine(rightPins.get(j).getPointB().x, rightPins.get(j).getPointB().y - 12f, rightPins.get(j).getPointA().x, rightPins.get(j).getPointB().y - 12f, 10f);
                    if (rightConnectors.get(j).isNegatePin()) {
                        painter.circle(bodyHeight + 12f, pinSpacing - getGateWidth(j + 1), 6f);
                    }
                }
            }
            // highlight the pin being routed
            if (active) {
                // While a route is being started from this block, a circle marks the chosen pin:
                // the outer end of an input, the outer end of an output, or a bottom pin.
                painter.setColor(Color.RED);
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
                    default:
                        break;
                }
            }
            // The batch is restarted before the outline; in simulation the body edges are black.
            painter.end();
            painter.begin(ShapeType.Filled);
            if (systemCurrentState.equals(SystemState.SIMULATION)) {
                painter.setColor(Color.BLACK);
            } else {
                painter.setColor(color);
            }
            painter.rectLine(dragStart, dragEnd, 10f);
            painter.rectLine(minPoint, maxPoint, 10f);
            painter.rectLine(leftPinPos, rightPinPos, 10f);
            painter.rectLine(position, center, 10f);
            painter.end();
        }
    }

    /**
     * Test whether world coordinates (x,y) are inside this block's body and update the selection.
     *
     * @param x horizontal position to test
     * @param y vertical position to test
     * @return true if point is inside the block's clickable area
     */
    @Override
    public boolean isInside(float x, float y) {
        // With the multi-select button, a click inside toggles selection, and deselecting sets
        // removeItSelectedObject. Otherwise a click always selects, and if another object is
        // current and this one was not selected, removePreviousSelectObject is set.
        if (multiSelectButtonState) {
            if (x >= origin.x && x < bodyHeight && y >= origin.y && y < pinSpacing) {
                if (dirty) {
                    dirty = false;
                    removeItSelectedObject = true;
                } else {
                    dirty = true;
                }
                updateColor();
                return true;
            }
        } else {
            if (x >= origin.x && x < bodyHeight && y >= origin.y && y < pinSpacing) {
                if (currentObjectSelected && !dirty) {
                    removePreviousSelectObject = true;
                }
                dirty = true;
                updateColor();
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the next CircuitPin of the current side and advances the counter.
     *
     * @return the next CircuitPin associated with this block
     */
    @Override
    public CircuitPin getPinAt() {
        // Post-increments clicks, so successive calls return connectors 0, 1, 2 and so on of the
        // side chosen by ioMode; isActive tells the caller when to stop.
        return ioMode.equals(IoMode.OUTPUT) ? rightConnectors.get(clicks++) : leftConnectors.get(clicks++);
    }

    /**
     * Write the outputs not yet written in this step into the file managers and clear the written flags.
     *
     * @param files file manager index to write into
     */
    @Override
    public void setStateValue(int files) {
        // Writes only outputs not flagged by setGeometry in this step, Max from carry and Qi from
        // outputValues, and only to routed connectors; then every flag is cleared for the next
        // step.
        if (!pinStates.get(0)) {
            if (rightConnectors.get(0).isRouteAssigned()) {
                filesManagers.get(files).writeBool(TypeFile.BOOL_RAM, rightConnectors.get(0).getRamWord(), carry);
            }
        }

        for (int i = 0; i < bitCount; i++) {
            if (!pinStates.get(i + 1)) {
                if (rightConnectors.get(i + 1).isRouteAssigned()) {
                    filesManagers.get(files).writeBool(TypeFile.BOOL_RAM, rightConnectors.get(i + 1).getRamWord(), outputValues.get(i));
                }
            }
        }

        for (int i = 0; i < pinStates.size; i++) {
            pinStates.set(i, false);
        }
    }

    /**
     * Set the block's name from its index.
     */
    @Override
    protected void refreshCache() {
        // Index 3, for example, gives COUNT_B_3, which draw shows as the title.
        defaultName = "COUNT_B_" + index;
    }

    @Override
    public void onSelect() {

    }

    @Override
    public void updateMemory() {

    }

    @Override
    public void onResize(float level) {

    }

    /**
     * Compute and apply the block's visual color based on the selection state.
     */
    protected void updateColor() {
        // Red while selected, otherwise the blue fill from initPins.
        if (dirty) {
            color = Color.RED;
        } else {
            color = fillColor;
        }
    }

    /**
     * Always false for this block.
     *
     * @param x world x to test
     * @param y world y to test
     * @return false
     */
    @Override
    public boolean isOver(float x, float y) {
        return false;
    }

    @Override
    public void clearPins() {
        // Clearing active stops draw from circling the routed pin.
        this.active = false;
    }
}
