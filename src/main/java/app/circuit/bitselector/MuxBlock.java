/*
 * Models a multiplexer block for the circuit editor. Its 1 to 4 select lines choose one of 2, 4, 8
 * or 16 inputs, which are booleans when number is 3 or less and ints when it is above 3, and the
 * chosen value is copied to the single output. initSubObjects derives the select width and input
 * count from number, initPins allocates connectors and value arrays, and onLevelChanged turns
 * origin into the outline and pin hit boxes that isHitAt, isInside and draw read. setGeometry runs
 * the simulation step through the file RAM, getPinAt and isActive walk the pins through the clicks
 * counter, and dirty doubles as the selection flag behind color.
 */
package app.circuit.bitselector;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.Data.CircuitPin;
import com.dravavel.digitalcircuitsimulator.Data.GateHitBox;
import com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils;
import com.dravavel.digitalcircuitsimulator.Tools.PinData;

import app.circuit.subcircuit.Block;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import static com.dravavel.digitalcircuitsimulator.LandSpace.*;
import static com.dravavel.digitalcircuitsimulator.LandSpace.BlockType.MUX_BIT;
import static com.dravavel.digitalcircuitsimulator.LandSpace.PinOrientation.*;
import static com.dravavel.digitalcircuitsimulator.LandSpace.PinType.*;
import static com.dravavel.digitalcircuitsimulator.LandSpace.SystemState.ROUTING;
import static com.dravavel.digitalcircuitsimulator.LandSpace.SystemState.SIMULATION;
import static com.dravavel.digitalcircuitsimulator.LandSpace.TypeFile.*;
import static com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils.getGateWidth;

public class MuxBlock extends Block {
    /**
     * Index of the highlighted pin within the side named by leftSide; draw uses both together to
     * place the red marker.
     */
    int activePinIndex;

    /**
     * Select values from the latest setGeometry call. There are always rightCount (4) entries, but
     * only the first selectWidth are ever overwritten, so the rest stay FALSE.
     */
    Array<Boolean> selectBits;
    /**
     * Only one of inputBools and inputInts is allocated, chosen by number > 3; the other stays
     * null and is never read on that path.
     */
    Array<Boolean> inputBools;
    Array<Integer> inputInts;
    private int selectWidth;
    /**
     * Number of data inputs, always 2 to the power of selectWidth.
     */
    private int inputCount3;
    /**
     * Gate-width step used to place the output pin and its "f" label vertically; onLevelChanged
     * sets it to 2, 3, 5 or 9 for 1 to 4 select bits.
     */
    private int outputPinOffset;
    /**
     * Only the field that matches the block's data type is ever written, so the other keeps its
     * default and the "outputInt > 0 || outputBool" test in draw works for either type.
     */
    boolean outputBool = false;
    int outputInt = 0;

    public MuxBlock(Vector2 pos, int type, int direction, boolean displayMode, boolean pinMirror) {
        super(pos, type, direction, displayMode, pinMirror);
    }

    @Override
    protected void initPins() {
        // Starts unselected; dirty is the selection flag that updateColor, onReset and
        // containsPoint check.
        dirty = false;
        painter = new ShapeRenderer();
        fillColor = new Color(0.2f, 0.2f, 1, 1);
        borderColor = Color.WHITE;
        // Sixteen left connectors are always created, which is enough for the largest case of 4
        // select bits; only the first inputCount3 take part in hit tests, simulation and drawing.
        pinCapacity = 16;
        leftCount = 1;
        topCount = 0;
        // rightCount is the number of bottom select connectors and the size of selectBits, not the
        // number of outputs; there is one output connector, counted by leftCount.
        rightCount = 4;
        leftConnectors = new Array<>();
        rightConnectors = new Array<>();

        // Blocks numbered above 3 carry int words on their inputs and output, and the rest carry
        // booleans. The select connectors below are boolean in both cases.
        if (number > 3) {
            for (int i = 0; i < pinCapacity; i++)
                leftConnectors.add(new CircuitPin(index, INPUT, LEFT, Boolean.FALSE, i, INT_RAM));
            rightConnectors.add(new CircuitPin(index, OUTPUT, RIGHT, Boolean.FALSE, 0, INT_RAM));
        } else {
            for (int i = 0; i < pinCapacity; i++)
                leftConnectors.add(new CircuitPin(index, INPUT, LEFT, Boolean.FALSE, i, BOOL_RAM));
            rightConnectors.add(new CircuitPin(index, OUTPUT, RIGHT, Boolean.FALSE, 0, BOOL_RAM));
        }

        topPins = new Array<>();
        bottomPins = new Array<>();
        for (int i = 0; i < rightCount; i++) {
            bottomPins.add(new CircuitPin(index, INPUT, BOTTOM, Boolean.FALSE, i, BOOL_RAM));
        }
        leftPins = new Array<>();
        rightPins = new Array<>();
        topPins2 = new Array<>();
        bottomPins2 = new Array<>();
        sprite = new GlyphLayout();
        dragStart = new Vector2();
        dragEnd = new Vector2();
        minPoint = new Vector2();
        rightPinPos = new Vector2();
        leftPinPos = new Vector2();
        maxPoint = new Vector2();
        position = new Vector2();
        center = new Vector2();

        // inputCount3 has to be set already for these arrays to get one slot per data input.
        if (number > 3) {
            inputInts = new Array<>();
            for (int i = 0; i < inputCount3; i++) {
                inputInts.add(0);
            }
        } else {
            inputBools = new Array<>();
            for (int i = 0; i < inputCount3; i++) {
                inputBools.add(Boolean.FALSE);
            }
        }

        selectBits = new Array<>();
        for (int i = 0; i < rightCount; i++) {
            selectBits.add(Boolean.FALSE);
        }
        // Builds the outline and hit boxes from origin now, so draw and isHitAt have geometry
        // before the first move.
        onLevelChanged();
        updateColor();
    }

    @Override
    public boolean containsPoint(float x, float y) {
        // Hit-tests only while selected. The rectangle runs from origin to (bodyHeight,
        // pinSpacing), which onLevelChanged sets to origin.x + width and origin.y + bodyWidth.
        if (dirty && x >= origin.x && x < bodyHeight && y >= origin.y && y < pinSpacing) {
            firstPressPoint.set(x, y);
            return true;
        }
        return false;
    }

    @Override
    public boolean isActive() {
        // Drives the getPinAt walk. In output mode it is active only for the first call, because
        // there is a single output. Otherwise it covers every data input and then every select
        // pin, for example 4 + 2 = 6 calls when selectWidth is 2.
        return ioMode.equals(IoMode.OUTPUT) ? clicks == 0 : clicks < inputCount3 + selectWidth;
    }

    @Override
    public void onTouch() {
        // Records the current origin as the drag start; onReset later adds moveOffset to anchor to
        // find the new position.
        anchor.set(originCopy.x, originCopy.y);
        anchorCopy.set(originCopy.x, originCopy.y);
    }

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
    protected void initSubObjects() {
        // Sets defaultName from index before the type and pin counts are fixed.
        refreshCache();
        type = MUX_BIT;
        inputCount3 = 2;
        // Numbers 0–3 and 4–7 map to the same widths, so the boolean and int variants share one
        // layout. For example, number 5 gives selectWidth 2.
        switch (number) {
            case 0:
            case 4:
                selectWidth = 1;
                break;
            case 1:
            case 5:
                selectWidth = 2;
                break;
            case 2:
            case 6:
                selectWidth = 3;
                break;
            case 3:
            case 7:
                selectWidth = 4;
                break;
        }
        // Two to the power of the select width gives the number of inputs the select lines can
        // address, so selectWidth 3 gives 8 inputs.
        inputCount3 = (int) Math.pow(2, selectWidth);
        // Vertical extent grows with the input count: selectWidth 2 gives (4 + 1) * 144 + 96 =
        // 816. The horizontal extent grows with the select count: (2 + 1) * 144 + 96 = 528.
        bodyWidth = (inputCount3 + 1) * 144 + 96;
        width = (selectWidth + 1) * 144 + 96;
    }

    @Override
    protected void onLevelChanged() {
        // Every coordinate below is derived from origin, so this method has to run again after
        // each move (see onReset).
        origin.set(originCopy.x, originCopy.y);
        switch (selectWidth) {
            case 1:
                // Places the output at the same gate-width step each time, 2^(selectWidth-1) + 1:
                // 1 bit gives 2, 2 gives 3, 3 gives 5 and 4 gives 9.
                outputPinOffset = 2;
                break;
            case 2:
                outputPinOffset = 3;
                break;
            case 3:
                outputPinOffset = 5;
                break;
            case 4:
                outputPinOffset = 9;
                break;
        }

        // Anchor for the input labels, 22 units inside the left edge; its y partner sits 24 above
        // the top of the body.
        pinOffsetX = origin.x + 22;
        labelScale = (pinOffsetY = origin.y + bodyWidth + 24);
        // bodyHeight is the right edge x and pinSpacing is the top edge y. The hit tests, pins and
        // outline below all use them in those roles.
        bodyHeight = origin.x + width;
        pinSpacing = origin.y + bodyWidth;
        // Centre point of the body: x halfway across width, y halfway up bodyWidth.
        leftLimit = origin.x + (width * 0.5f);
        rightLimit = origin.y + (bodyWidth * 0.5f);
        // x for the right-aligned output label "f", 22 units inside the right edge.
        labelOffset = bodyHeight - 22;
        labelWidth = labelScale;
        // These four values lie 46 units outside the left, right, bottom and top edges.
        topLimit = origin.x - 46;
        inputSpacing = bodyHeight + 46;
        bottomLimit = origin.y - 46;
        outputSpacing = pinSpacing + 46;
        // Left edge of the outline, vertical from origin up to the top edge.
        dragStart.set(origin.x, origin.y);
        dragEnd.set(origin.x, pinSpacing);


        // Top edge. It drops by getGateWidth(1) from left to right, and the right edge below is
        // shorter than the left, so the outline is a trapezoid narrowing toward the output. The x
        // values extend 4 units past the corners so the thick lines meet.
        minPoint.set((origin.x - 5) + 1, pinSpacing);
        rightPinPos.set(bodyHeight + 5 - 1, pinSpacing - getGateWidth(1));
        leftPinPos.set(bodyHeight, pinSpacing - getGateWidth(1));
        maxPoint.set(bodyHeight, origin.y + getGateWidth(1));
        // Bottom edge, rising by getGateWidth(1) from left to right, mirroring the top.
        position.set(bodyHeight + 5 - 1, origin.y + getGateWidth(1));
        center.set((origin.x - 5) + 1, origin.y);


        // Title position: centred across the body and 86 units above its top.
        minSize.set(origin.x + (width * 0.5f), origin.y + bodyWidth + 86);

        leftPins.clear();
        // the index is advanced inside the body
        for (int i = 0; i < inputCount3; ) {
            // Because i is pre-incremented here, pin 0 uses getGateWidth(1) and pin k uses
            // getGateWidth(k+1). Each box runs from 96 units left of the body (pointA, the outer
            // end) to the left edge (pointB).
            leftPins.add(new GateHitBox(new Vector2(origin.x - 96, pinSpacing - getGateWidth(++i)), new Vector2(origin.x, pinSpacing - getGateWidth(i)), false));
        }
        rightPins.clear();
        // The single output box runs from the right edge (pointA) to 96 units beyond it (pointB,
        // the outer end). Its y is 72 above the top edge minus the outputPinOffset step.
        rightPins.add(new GateHitBox(new Vector2(bodyHeight, pinSpacing + 72 - getGateWidth(outputPinOffset)), new Vector2(bodyHeight + 96, pinSpacing + 72 - getGateWidth(outputPinOffset)), true));

        bottomPins2.clear();

        // One vertical select pin per select bit, spaced across the bottom by gate-width steps.
        // Each starts 96 units below origin (pointA, the outer end), and its inner end rises with
        // the pin index, so pins further right reach higher.
        switch (selectWidth) {
            case 1:
                bottomPins2.add(new GateHitBox(new Vector2(origin.x + getGateWidth(1), origin.y - 96), new Vector2(origin.x + getGateWidth(1), origin.y + 94), true, 90));
                break;
            case 2:
                bottomPins2.add(new GateHitBox(new Vector2(origin.x + getGateWidth(1), origin.y - 96), new Vector2(origin.x + getGateWidth(1), origin.y + 70), true, 90));
                bottomPins2.add(new GateHitBox(new Vector2(origin.x + getGateWidth(2), origin.y - 96), new Vector2(origin.x + getGateWidth(2), origin.y + 118), true, 90));
                break;
            case 3:
                bottomPins2.add(new GateHitBox(new Vector2(origin.x + getGateWidth(1), origin.y - 96), new Vector2(origin.x + getGateWidth(1), origin.y + 60), true, 90));
                bottomPins2.add(new GateHitBox(new Vector2(origin.x + getGateWidth(2), origin.y - 96), new Vector2(origin.x + getGateWidth(2), origin.y + 100), true, 90));
                bottomPins2.add(new GateHitBox(new Vector2(origin.x + getGateWidth(3), origin.y - 96), new Vector2(origin.x + getGateWidth(3), origin.y + 138), true, 90));
                break;
            case 4:
                bottomPins2.add(new GateHitBox(new Vector2(origin.x + getGateWidth(1), origin.y - 96), new Vector2(origin.x + getGateWidth(1), origin.y + 46), true, 90));
                bottomPins2.add(new GateHitBox(new Vector2(origin.x + getGateWidth(2), origin.y - 96), new Vector2(origin.x + getGateWidth(2), origin.y + 78), true, 90));
                bottomPins2.add(new GateHitBox(new Vector2(origin.x + getGateWidth(3), origin.y - 96), new Vector2(origin.x + getGateWidth(3), origin.y + 110), true, 90));
                bottomPins2.add(new GateHitBox(new Vector2(origin.x + getGateWidth(4), origin.y - 96), new Vector2(origin.x + getGateWidth(4), origin.y + 142), true, 90));
                break;
        }


    }


    @Override
    public void setGeometry(float clock, int fileRamId, int selectedSlot) {
        // Reads each select line from boolean RAM at the word assigned to its connector; a select
        // line with no route counts as FALSE.
        for (int i = 0; i < selectWidth; i++) {
            int selectIdx = bottomPins.get(i).getRamWord();
            if (bottomPins.get(i).isRouteAssigned()) {
                selectBits.set(i, filesManagers.get(fileRamId).readBool(BOOL_RAM, selectIdx));
            } else {
                selectBits.set(i, Boolean.FALSE);
            }
        }

        // select lines form a binary index into the inputs
        short muxIndex = 0;

        if (selectBits.get(0)) {
            muxIndex += (short) (1);
        }
        if (selectBits.get(1)) {
            muxIndex += (short) (2);
        }
        if (selectBits.get(2)) {
            muxIndex += (short) (4);
        }
        if (selectBits.get(3)) {
            muxIndex += (short) (8);
        }

        // Integer variant: reloads every input word, using 0 for unrouted inputs, and then copies
        // the chosen one to the output word only if the output is routed.
        if (number > 3) {
            for (int i = 0; i < inputCount3; i++) {
                int word = leftConnectors.get(i).getRamWord();
                if (leftConnectors.get(i).isRouteAssigned()) {
                    inputInts.set(i, filesManagers.get(fileRamId).readInt(INT_RAM, word));
                } else {
                    inputInts.set(i, 0);
                }
            }
            outputInt = inputInts.get(muxIndex);
            if (rightConnectors.get(0).isRouteAssigned()) {
                filesManagers.get(fileRamId).writeInt(INT_RAM, rightConnectors.get(0).getRamWord(), outputInt);
            }
        } else {
            // Boolean variant of the same step, using FALSE for unrouted inputs.
            for (int i = 0; i < inputCount3; i++) {
                int word = leftConnectors.get(i).getRamWord();
                if (leftConnectors.get(i).isRouteAssigned()) {
                    inputBools.set(i, filesManagers.get(fileRamId).readBool(BOOL_RAM, word));
                } else {
                    inputBools.set(i, Boolean.FALSE);
                }
            }
            outputBool = inputBools.get(muxIndex);
            if (rightConnectors.get(0).isRouteAssigned()) {
                filesManagers.get(fileRamId).writeBool(BOOL_RAM, rightConnectors.get(0).getRamWord(), outputBool);
            }
        }
    }

    @Override
    public void onReset() {
        // Only a selected block moves. The new spot is anchor plus moveOffset snapped to the grid,
        // then shifted 24 units.
        if (dirty) {

            float xRaw = CircuitUtils.snapToGridX(anchor.x + moveOffset.x, false);
            float yRaw = CircuitUtils.snapToGridY(anchor.y + moveOffset.y, false);

            float snappedX = xRaw + 24f;
            float snappedY = yRaw + 24f;

            origin.set(snappedX, snappedY);
            // originCopy is kept equal to origin because onLevelChanged and onTouch rebuild from
            // originCopy.
            originCopy.set(snappedX, snappedY);

            // Moving origin alone would leave the pins and outline at the old place; this call
            // rebuilds them.
            onLevelChanged();
        }
    }

    @Override
    public boolean isHitAt(float x, float y) {
        boolean hitHandled = false;

        // Checks data inputs first, then select pins, then the output. Outside ROUTING the first
        // pin hit starts a new route list and returns at once. In ROUTING a pin is only added when
        // its file type matches the first point's type, and the scan goes on.
        for (int i = 0; i < inputCount3; i++) {
            if (leftPins.get(i).isInsideOuterBox(x, y)) {
                if (!systemCurrentState.equals(ROUTING)) {
                    active = true;
                    leftSide = Side.LEFT;
                    activePinIndex = i;
                    points.clear();
                    // The route starts from the input's outer end (pointA) and carries whether the
                    // connector already holds data.
                    points.add(new PinData(INPUT, type, LEFT, LEFT,
                            leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(),
                            index, i, leftConnectors.get(i).isDataAssigned()
                    ));
                    // Copies the connector's first route ID onto the new point.
                    points.peek().setRouteID(leftConnectors.get(i).getFirstRouteId());
                    hitHandled = true;
                    return hitHandled;
                } else if (points.get(0).isDataType(leftConnectors.get(i).getFileType())) {
                    points.add(new PinData(INPUT, type, LEFT, LEFT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
                    hitHandled = true;
                }
            }
        }

        if (!hitHandled) {
            // Only reached when no data input took the hit.
            for (int i = 0; i < selectWidth; i++) {
                if (bottomPins2.get(i).isInsideOuterBox(x, y)) {
                    if (!systemCurrentState.equals(ROUTING)) {
                        active = true;
                        leftSide = Side.BOTTOM;
                        activePinIndex = i;
                        points.clear();
                        points.add(new PinData(INPUT, type, BOTTOM, BOTTOM,
                                bottomPins.get(i).getFileType(),
                                bottomPins2.get(i).getPointA(), index,
                                i, bottomPins.get(i).isDataAssigned()
                        ));
                        points.peek().setRouteID(bottomPins.get(i).getFirstRouteId());
                        hitHandled = true;
                        return hitHandled;
                    } else if (points.get(0).isDataType(bottomPins.get(i).getFileType())) {
                        points.add(new PinData(INPUT, type, BOTTOM, BOTTOM, bottomPins.get(i).getFileType(), bottomPins2.get(i).getPointA(), index, i, bottomPins.get(i).isDataAssigned()));
                        hitHandled = true;
                    }
                }
            }
        }

        if (!hitHandled) {
            // leftCount is 1, so this visits the single output pin.
            for (int i = 0; i < leftCount; i++) {
                if (rightPins.get(i).isInsideOuterBox(x, y)) {
                    if (!systemCurrentState.equals(ROUTING)) {
                        hitHandled = true;
                        active = true;
                        leftSide = Side.RIGHT;
                        activePinIndex = i;
                        points.clear();
                        // Output points use pointB, the outer end on the right side, and always
                        // pass false for data assignment.
                        points.add(new PinData(OUTPUT, type, RIGHT, RIGHT,
                                rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(),
                                index, i, false
                        ));
                        points.peek().setRouteID(rightConnectors.get(i).getFirstRouteId());
                        return hitHandled;
                    } else if (points.get(0).isDataType(rightConnectors.get(i).getFileType())) {
                        points.add(new PinData(OUTPUT, type, RIGHT, RIGHT,
                                rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(),
                                index, i, false
                        ));
                        hitHandled = true;
                    }
                }
            }
        }

        return hitHandled;
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch renderer) {

        // drawText chooses between a text pass (labels) and a shape pass (pins and outline); each
        // call does only one of them.
        if (drawText) {
            // The title font is scaled up for every label here and set back to 1 at the end of the
            // text pass, so later text drawn with it is at normal size.
            titleFont2.getData().setScale(1.6f);
            sprite.setText(titleFont2, defaultName, myGrayColor, 0, Align.center, false);

            titleFont2.draw(renderer, sprite, minSize.x, minSize.y);
            for (int i = 0; i < inputCount3; i++) {
                sprite.setText(titleFont2, "w" + i, color, 0, Align.left, false);
                // In debug mode the "w" label is replaced by a letter (a, b, c and so on). It is
                // green when the connector holds data, gold when it only has a route, and red
                // otherwise.
                if (debugModeB) {
                    if (leftConnectors.get(i).isDataAssigned()) {
                        sprite.setText(titleFont2, "" + (char) (i + 'a'), Color.FOREST, 0, Align.left, false);
                    } else if (leftConnectors.get(i).isRouteAssigned()) {
                        sprite.setText(titleFont2, "" + (char) (i + 'a'), Color.GOLD, 0, Align.left, false);
                    } else {
                        sprite.setText(titleFont2, "" + (char) (i + 'a'), Color.RED, 0, Align.left, false);
                    }
                }
                titleFont2.draw(renderer, sprite, pinOffsetX, pinOffsetY - getGateWidth(i + 1));
            }

            for (int i = 0; i < leftCount; i++) {
                sprite.setText(titleFont2, "f", color, 0, Align.right, false);
                // labelWidth equals pinOffsetY, 24 above the top edge; with the +72 this puts "f"
                // level with the output pin.
                titleFont2.draw(renderer, sprite, labelOffset, labelWidth + 72 - getGateWidth(outputPinOffset));
            }
            // Writes S0 up to S(selectWidth-1), each 80 units above the inner end of its select
            // pin.
            switch (selectWidth) {
                case 1:
                    sprite.setText(titleFont2, "S0", color, 0, Align.center, false);
                    titleFont2.draw(renderer, sprite, origin.x + getGateWidth(1), bottomPins2.get(0).getPointB().y + 80);
                    break;
                case 2:
                    sprite.setText(titleFont2, "S0", color, 0, Align.center, false);
                    titleFont2.draw(renderer, sprite, origin.x + getGateWidth(1), bottomPins2.get(0).getPointB().y + 80);
                    sprite.setText(titleFont2, "S1", color, 0, Align.center, false);
                    titleFont2.draw(renderer, sprite, origin.x + getGateWidth(2), bottomPins2.get(1).getPointB().y + 80);
                    break;
                case 3:
                    sprite.setText(titleFont2, "S0", color, 0, Align.center, false);
                    titleFont2.draw(renderer, sprite, origin.x + getGateWidth(1), bottomPins2.get(0).getPointB().y + 80);
                    sprite.setText(titleFont2, "S1", color, 0, Align.center, false);
                    titleFont2.draw(renderer, sprite, origin.x + getGateWidth(2), bottomPins2.get(1).getPointB().y + 80);
                    sprite.setText(titleFont2, "S2", color, 0, Align.center, false);
                    titleFont2.draw(renderer, sprite, origin.x + getGateWidth(3), bottomPins2.get(2).getPointB().y + 80);
                    break;
                case 4:
                    sprite.setText(titleFont2, "S0", color, 0, Align.center, false);
                    titleFont2.draw(renderer, sprite, origin.x + getGateWidth(1), bottomPins2.get(0).getPointB().y + 80);
                    sprite.setText(titleFont2, "S1", color, 0, Align.center, false);
                    titleFont2.draw(renderer, sprite, origin.x + getGateWidth(2), bottomPins2.get(1).getPointB().y + 80);
                    sprite.setText(titleFont2, "S2", color, 0, Align.center, false);
                    titleFont2.draw(renderer, sprite, origin.x + getGateWidth(3), bottomPins2.get(2).getPointB().y + 80);
                    sprite.setText(titleFont2, "S3", color, 0, Align.center, false);
                    titleFont2.draw(renderer, sprite, origin.x + getGateWidth(4), bottomPins2.get(3).getPointB().y + 80);
                    break;
            }
            titleFont2.getData().setScale(1f);
        } else {

            painter.setProjectionMatrix(renderer.getProjectionMatrix());
            painter.begin(ShapeRenderer.ShapeType.Filled);
            painter.setColor(color);
            for (int i = 0; i < inputCount3; i++) {
                // In simulation each input is coloured by its last value: high when the int is
                // above 0 or the bool is true.
                if (systemCurrentState.equals(SIMULATION)) {
                    if (number > 3) {
                        if (inputInts.get(i) > 0) painter.setColor(blueEnergyHighC);
                        else painter.setColor(blueEnergyLowC);
                    } else {
                        if (inputBools.get(i)) painter.setColor(blueEnergyHighC);
                        else painter.setColor(blueEnergyLowC);
                    }
                }
                if (leftConnectors.get(i).getFileType().equals(BOOL_RAM)) {
                    // A negated boolean pin is drawn as a hollow circle. The renderer is ended and
                    // restarted in line mode with a thicker GL line width, and both are restored
                    // so later filled shapes are unaffected.
                    if (leftConnectors.get(i).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        painter.circle(origin.x - 13, pinSpacing - getGateWidth(i + 1), 12);
                        painter.end();
                        Gdx.gl.glLineWidth(1);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    } else painter.rectLine(leftPins.get(i).getPointA(), leftPins.get(i).getPointB(), 10);
                } else {
                    painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y - 14, leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y + 14, 10);
                    painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y + 12, leftPins.get(i).getPointB().x, leftPins.get(i).getPointB().y + 12, 10);
                    painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y - 12, leftPins.get(i).getPointB().x, leftPins.get(i).getPointA().y - 12, 10);
                    if (leftConnectors.get(i).isNegatePin())
                        painter.circle(origin.x - 12, pinSpacing - getGateWidth(i + 1), 6);
                }


            }


            for (int i = 0; i < selectWidth; i++) {
                if (systemCurrentState.equals(SIMULATION)) {
                    if (selectBits.get(i)) painter.setColor(blueEnergyHighC);
                    else painter.setColor(blueEnergyLowC);
                }
                // Select pins are created as BOOL_RAM, so this branch is the one drawn for every
                // select pin.
                if (bottomPins.get(i).getFileType().equals(BOOL_RAM)) {
                    if (bottomPins.get(i).isNegatePin()) {

                        painter.end();
                        Gdx.gl.glLineWidth(circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        painter.circle(origin.x + getGateWidth(i + 1), origin.y - 13, 12);
                        painter.end();
                        Gdx.gl.glLineWidth(1);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    } else
                        painter.rectLine(bottomPins2.get(i).getPointA(), bottomPins2.get(i).getPointB(), 10);
                }
            }


            for (int i = 0; i < leftCount; i++) {
                if (systemCurrentState.equals(SIMULATION)) {
                    // Only one of the two output fields is ever written, so this test covers both
                    // the int and the boolean variant.
                    if (outputInt > 0 || outputBool) painter.setColor(blueEnergyHighC);
                    else painter.setColor(blueEnergyLowC);
                }
                if (rightConnectors.get(i).getFileType().equals(BOOL_RAM)) {
                    if (rightConnectors.get(i).isNegatePin()) {

                        painter.end();
                        Gdx.gl.glLineWidth(circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        painter.circle(bodyHeight + 13, pinSpacing + 72 - getGateWidth(outputPinOffset), 12);
                        painter.end();
                        Gdx.gl.glLineWidth(1);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    } else painter.rectLine(rightPins.get(i).getPointA(), rightPins.get(i).getPointB(), 10);
                } else {
                    // Bus form of the output, mirrored from the inputs: the bar sits at the outer
                    // end (pointB).
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 14, rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 14, 10);
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 12, rightPins.get(i).getPointA().x, rightPins.get(i).getPointA().y + 12, 10);
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 12, rightPins.get(i).getPointA().x, rightPins.get(i).getPointB().y - 12, 10);
                    if (rightConnectors.get(i).isNegatePin())
                        painter.circle(bodyHeight + 12, pinSpacing + 72 - getGateWidth(outputPinOffset), 6);
                }
            }


            // Marks the pin picked by isHitAt with a red circle at its outer end; clearPins turns
            // it off.
            if (active) {
                painter.setColor(Color.RED);

                switch (leftSide) {
                    case LEFT:
                        painter.circle(leftPins.get(activePinIndex).getPointA().x, leftPins.get(activePinIndex).getPointA().y, 40);
                        break;
                    case RIGHT:
                        painter.circle(rightPins.get(activePinIndex).getPointB().x, rightPins.get(activePinIndex).getPointB().y, 40);
                        break;
                    case BOTTOM:
                        painter.circle(bottomPins2.get(activePinIndex).getPointA().x, bottomPins2.get(activePinIndex).getPointA().y, 40);
                        break;
                }

            }

            // The body is drawn last, in black during simulation and otherwise in the selection
            // colour.
            painter.end();
            painter.begin(ShapeRenderer.ShapeType.Filled);
            if (systemCurrentState.equals(SIMULATION)) {
                painter.setColor(Color.BLACK);
            } else {
                painter.setColor(color);
            }
            // These four segments trace the left, top, right and bottom edges of the trapezoid set
            // up in onLevelChanged.
            painter.rectLine(dragStart, dragEnd, 10);
            painter.rectLine(minPoint, rightPinPos, 10);
            painter.rectLine(leftPinPos, maxPoint, 10);
            painter.rectLine(position, center, 10);
            painter.end();

        }
    }


    @Override
    public boolean isOver(float x, float y) {
        // This block never reports a hover hit.
        return false;
    }


    @Override
    public boolean isInside(float x, float y) {
        // With multi-select on, a click inside the body toggles selection. Deselecting sets
        // removeItSelectedObject so the caller can drop this block from the selection.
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
                // In single-select mode, if another object is already selected and this one is
                // not, removePreviousSelectObject asks the caller to deselect the other.
                if (currentObjectSelected && !dirty)
                    removePreviousSelectObject = true;
                dirty = true;
                updateColor();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onSelect() {
    }

    @Override
    public CircuitPin getPinAt() {
        // Post-increments the shared clicks counter, so each call returns the next pin. In output
        // mode that is the single output. Otherwise the data inputs come first, then the select
        // pins: with 4 inputs, calls 4 and 5 return select pins 0 and 1. isActive tells the caller
        // when to stop.
        int pinIndex = clicks++;
        if (ioMode.equals(IoMode.OUTPUT)) {
            return rightConnectors.get(pinIndex);
        } else if (pinIndex < inputCount3) {
            return leftConnectors.get(pinIndex);
        } else {
            return bottomPins.get(pinIndex - inputCount3);
        }
    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void updateMemory() {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void clearPins() {
        // Only removes the red highlight; the route list in points is left alone.
        active = false;
    }

    @Override
    public void setStateValue(int value) {

    }

    protected void updateColor() {
        // Selected blocks are red, and the rest use the blue fill colour.
        if (dirty) color = Color.RED;
        else color = fillColor;
    }

    @Override
    protected void refreshCache() {
        // Title shown above the body by the text pass of draw.
        defaultName = "MUX_B_" + index;
    }

    @Override
    public void onResize(float newSize) {

    }

    @Override
    protected void buildPinArrays() {
    }


}
