/*
 * Simulates and draws a T flip-flop block. It has two left inputs (T and clock), a set input on
 * top, a reset input on the bottom, and two right outputs carrying the stored bit and its inverse.
 * During simulation, setGeometry reads each routed input from the BOOL_RAM store in
 * LandSpace.filesManagers and updates storedState, with reset taking priority over set and set
 * over a rising-clock toggle. setGeometry then writes outputs and marks them in the states flags,
 * so setStateValue can write the rest and clear the flags. onLevelChanged derives every edge,
 * label anchor, outline vector and pin hit box from originCopy, and isHitAt, draw, containsPoint
 * and isInside all read those values, so it must run after any move. initPins creates the
 * connector and hit-box arrays before calling onLevelChanged, and onRelease must size states
 * before the simulation methods index into it.
 */
package app.logic;

import app.circuit.subcircuit.Block;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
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
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;

/**
 * The dirty flag inherited from Block acts as the selection flag here: it gates containsPoint and
 * onReset, and updateColor reads it to choose between red and the blue fill.
 */
public class TFlipFlopBlock extends Block {


    boolean lastClockValue;   // previous clock level
    boolean storedState;      // internal memory (starts LOW)

    /**
     * Input levels cached by setGeometry: input0Value is T, input1Value the clock, topInputValue
     * the set pin and bottomInputValue the reset pin; each is false when its pin has no route, and
     * draw reads them to colour the pins during simulation.
     */
    boolean input0Value;
    boolean input1Value;
    boolean topInputValue;
    boolean bottomInputValue;
    /**
     * sideCountL bounds the right-side output loops and the states list (two outputs), sideCountT
     * and sideCountB bound the top and bottom pin loops, and value holds the slot index of the pin
     * last picked in isHitAt, which draw uses for the red highlight.
     */
    int sideCountL, sideCountT, sideCountB, value;
    GlyphLayout buttonGlyph;
    /**
     * Endpoints of the four outline bars, filled in by onLevelChanged and drawn as the block
     * border at the end of the shape pass.
     */
    Vector2 startSelPos, endSelPos, startSelPos2, endSelPos2, startSelPos3, endSelPos3, startSelPos4, endSelPos4;
    /**
     * Text anchors for the labels, all sharing the y of displayPadTopY; displayLabelHalfX sits 22
     * units inside the right edge so the right-aligned Q labels end there.
     */
    float displayPadLeftX, displayPadTopY, displayLabelX, displayLabelY, displayLabelHalfX, displayLabelHalfY, secondLabelX, secondLabelY;
    /**
     * isSelect and wasLeftSideSelect record that a pin was picked in isHitAt and on which side;
     * clearPins resets only isSelect, which alone decides whether draw shows the highlight.
     */
    boolean isSelect;
    Side wasLeftSideSelect;
    /**
     * One flag per output, true once setGeometry has written that output in the current step; it
     * starts empty and only gets its entries from onRelease.
     */
    Array<Boolean> states = new Array<>();

    public TFlipFlopBlock(Vector2 position, int id, boolean loaded, boolean copied) {
        super(position, id, 0, loaded, copied);
    }

    @Override
    protected void initPins() {
        // Starts unselected, so updateColor at the end of this method picks the blue fill.
        dirty = false;
        painter = new ShapeRenderer();  // shape drawer
        fillColor = new Color(0.2f, 0.2f, 1, 1);
        borderColor = Color.WHITE;
        // pinCapacity gives two left inputs: slot 0 is T and slot 1 the clock, the same order
        // setGeometry reads and getPinAt hands out.
        pinCapacity = 2;
        sideCountL = 2;
        sideCountT = 1;
        sideCountB = 1;

        leftConnectors = new Array<>();
        for (int i = 0; i < pinCapacity; i++)
            leftConnectors.add(new CircuitPin(index, PinType.INPUT, PinOrientation.LEFT, false, i, TypeFile.BOOL_RAM));
        rightConnectors = new Array<>();  // right connectPoints arr
        // The two right outputs are counted by sideCountL; slot 0 carries storedState and slot 1
        // its inverse.
        for (int i = 0; i < sideCountL; i++)
            rightConnectors.add(new CircuitPin(index, PinType.OUTPUT, PinOrientation.RIGHT, false, i, TypeFile.BOOL_RAM));
        //TOP PIN
        topPins = new Array<>();  // top connectPoints arr
        // The single top pin is the set input and the single bottom pin the reset input, both
        // typed BOOL_RAM.
        topPins.add(new CircuitPin(index, PinType.INPUT, PinOrientation.TOP, false, 0, TypeFile.BOOL_RAM));
        //BOTTOM PIN
        bottomPins = new Array<>();  // bottom connectPoints arr
        bottomPins.add(new CircuitPin(index, PinType.INPUT, PinOrientation.BOTTOM, false, 0, TypeFile.BOOL_RAM));
        // The hit-box arrays are only created here; onLevelChanged clears and refills them, so it
        // cannot run before this point.
        leftPins = new Array<>();  // left hitBox of connectPoints arr
        rightPins = new Array<>();  // right hitBox of connectPoints arr
        topPins2 = new Array<>();  // top hitBox of connectPoints arr
        bottomPins2 = new Array<>();  // bottom hitBox of connectPoints arr
        //init objects
        buttonGlyph = new GlyphLayout();
        startSelPos = new Vector2();
        endSelPos = new Vector2();
        startSelPos2 = new Vector2();
        endSelPos2 = new Vector2();
        startSelPos3 = new Vector2();
        endSelPos3 = new Vector2();
        startSelPos4 = new Vector2();
        endSelPos4 = new Vector2();
        // Builds geometry and hit boxes from originCopy now that every array and vector it fills
        // exists, then colours the block.
        onLevelChanged();
        updateColor();
    }

    @Override
    public boolean containsPoint(float x, float y) {
        // Only a selected block reports a press. The body spans origin.x up to bodyHeight on x and
        // origin.y up to pinSpacing on y, lower bounds inclusive and upper exclusive, and the
        // press point is stored in LandSpace.firstPressPoint.
        if (dirty)
            if (x >= origin.x && x < bodyHeight && y >= origin.y && y < pinSpacing) {
                LandSpace.firstPressPoint.set(x, y);
                return true;
            }
        return false;
    }

    @Override
    public boolean isActive() {
        // clicks counts getPinAt calls, so this allows exactly two pins in OUTPUT mode (the two
        // outputs) and four otherwise (T, clock, set, reset).
        if (ioMode.equals(IoMode.OUTPUT))
            return clicks < 2;
        else
            return clicks < 4;
    }

    @Override
    public void onRelease() {
        // Rebuilds states with sideCountL false entries, one per output; the routed branch of
        // setGeometry and setStateValue both index into it by output number.
        states.clear();
        for (int i = 0; i < sideCountL; i++)
            states.add(false);
    }

    @Override
    public void onTouch() {
        // Stores the current origin as the drag anchor; onReset adds LandSpace.moveOffset to
        // anchor to find the dropped position.
        anchor.set(originCopy.x, originCopy.y);
        anchorCopy.set(originCopy.x, originCopy.y);
    }

    @Override
    public void onFocus() {
        // Selecting turns the block red through updateColor; onDeselect reverses both.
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
        // Sets defaultName from the block index; bodyWidth and width both become 384, so the body
        // is square, and onLevelChanged reads both.
        refreshCache();
        type = BlockType.T_FF;
        bodyWidth = 384f;
        width = 384f;
    }

    @Override
    protected void onLevelChanged() {
        // Everything below derives from originCopy; onReset updates originCopy first so a drop
        // moves the whole layout.
        origin.set(originCopy.x, originCopy.y);
        displayPadLeftX = origin.x + 22f;
        // The label pad sits 22 units right of the left edge and 24 units above the top edge: with
        // origin (100, 200), displayPadLeftX = 122 and displayPadTopY = 200 + 384 + 24 = 608.
        displayPadTopY = origin.y + bodyWidth + 24f;
        displayLabelX = origin.x;
        displayLabelY = displayPadTopY;
        //-------------------------
        bodyHeight = origin.x + width;
        // bodyHeight holds the right edge x and pinSpacing the top edge y: with origin (100, 200)
        // they are 484 and 584, the bounds used by containsPoint and isInside.
        pinSpacing = origin.y + bodyWidth;
        // leftLimit and rightLimit take the body centre, x from width and y from bodyWidth: 292
        // and 392 for origin (100, 200).
        leftLimit = origin.x + (width * .5f);
        rightLimit = origin.y + (bodyWidth * .5f);

        // Right-aligned Q labels end 22 units inside the right edge, mirroring the 22-unit pad of
        // the T label on the left.
        displayLabelHalfX = bodyHeight - 22f;
        displayLabelHalfY = displayPadTopY;
        secondLabelX = origin.x;
        secondLabelY = displayPadTopY;
        // selection bounds around the body
        topLimit = origin.x - 46f;
        // Together with topLimit these form a box 46 units larger than the body on each side: for
        // origin (100, 200), topLimit = 54 and inputSpacing = 530 on x, bottomLimit = 154 and
        // outputSpacing = 630 on y.
        inputSpacing = bodyHeight + 46f;
        bottomLimit = origin.y - 46f;
        outputSpacing = pinSpacing + 46f;
        //
        startSelPos.set(origin.x, origin.y);
        // The outline runs left, top, right, bottom; the top and bottom bars extend 5 units past
        // each corner, half of the 10-unit line thickness draw uses, so the corners close without
        // gaps.
        endSelPos.set(origin.x, pinSpacing);
        startSelPos2.set(origin.x - 5, pinSpacing);
        endSelPos2.set(bodyHeight + 5, pinSpacing);
        startSelPos3.set(bodyHeight, pinSpacing);
        endSelPos3.set(bodyHeight, origin.y);
        startSelPos4.set(bodyHeight + 5, origin.y);
        endSelPos4.set(origin.x - 5, origin.y);
        //--------------------------------------------
        float labelX = origin.x + (width * .5f);
        // The block title is placed 120 units right of the body centre and 86 units above the top
        // edge: for origin (100, 200), minSize becomes (412, 670).
        float labelY = origin.y + bodyWidth + 86f;
        minSize.set(labelX + 120f, labelY);
        //-----------------------------------------------
        leftPins.clear();
        // Each left hit box is a 96-unit stub ending at the body edge, with getPointA as the outer
        // end. Slot 0 (T) sits at pinSpacing minus CircuitUtils.getGateWidth(0), and slot 1
        // (clock) at pinSpacing minus getGateWidth(2).
        leftPins.add(new GateHitBox(new Vector2(origin.x - 96f, pinSpacing - CircuitUtils.getGateWidth(0)), new Vector2(origin.x, pinSpacing - CircuitUtils.getGateWidth(0)), false));
        leftPins.add(new GateHitBox(new Vector2(origin.x - 96f, pinSpacing - CircuitUtils.getGateWidth(2)), new Vector2(origin.x, pinSpacing - CircuitUtils.getGateWidth(2)), false));
        //-----------------------------------------------
        rightPins.clear();
        // Output stubs run from the right edge outward 96 units at the same two heights as the
        // inputs, so on this side getPointB is the outer end.
        rightPins.add(new GateHitBox(new Vector2(bodyHeight, pinSpacing - CircuitUtils.getGateWidth(0)), new Vector2(bodyHeight + 96f, pinSpacing - CircuitUtils.getGateWidth(0)), true));
        rightPins.add(new GateHitBox(new Vector2(bodyHeight, pinSpacing - CircuitUtils.getGateWidth(2)), new Vector2(bodyHeight + 96f, pinSpacing - CircuitUtils.getGateWidth(2)), true));
        //-----------------------------------------------
        bottomPins2.clear();
        // The reset stub hangs 96 units below the bottom edge at origin.x plus getGateWidth(1),
        // with getPointA as the outer end.
        bottomPins2.add(new GateHitBox(new Vector2(origin.x + CircuitUtils.getGateWidth(1), origin.y - 96f), new Vector2(origin.x + CircuitUtils.getGateWidth(1), origin.y), true, 90));
        //-------------------------------------------
        topPins2.clear();
        // The set stub rises 96 units above the top edge at the same x as the reset stub, again
        // with getPointA as the outer end.
        topPins2.add(new GateHitBox(new Vector2(origin.x + CircuitUtils.getGateWidth(1), pinSpacing + 96f), new Vector2(origin.x + CircuitUtils.getGateWidth(1), pinSpacing), true, 180));
    }
    //-------------------------------------------


    @Override
    public void onResize(float delta) {
    }

    @Override
    public boolean isOver(float x, float y) {
        return false;
    }
    //SIM USE

    @Override
    public void setGeometry(float delta, int fileId, int sourceId) {
        // T input
        int indx15 = leftConnectors.get(0).getRamWord();
        // An input with no route reads as false, so unconnected T, clock, set or reset pins act as
        // low.
        if (leftConnectors.get(0).isRouteAssigned())
            input0Value = LandSpace.filesManagers.get(fileId).readBool(TypeFile.BOOL_RAM, indx15);
        else
            input0Value = false;
        // clock input
        int indx16 = leftConnectors.get(1).getRamWord();
        // Clock level for this step; compared below with lastClockValue from the previous call to
        // detect a rising edge.
        if (leftConnectors.get(1).isRouteAssigned())
            input1Value = LandSpace.filesManagers.get(fileId).readBool(TypeFile.BOOL_RAM, indx16);
        else
            input1Value = false;
        // set input
        int tfBit1ID2 = topPins.get(0).getRamWord();
        if (topPins.get(0).isRouteAssigned())
            topInputValue = LandSpace.filesManagers.get(fileId).readBool(TypeFile.BOOL_RAM, tfBit1ID2);
        else
            topInputValue = false;
        // reset input
        int tfBit1ID3 = bottomPins.get(0).getRamWord();
        if (bottomPins.get(0).isRouteAssigned())
            bottomInputValue = LandSpace.filesManagers.get(fileId).readBool(TypeFile.BOOL_RAM, tfBit1ID3);
        else
            bottomInputValue = false;

        // Reset wins over set, and both win over the clock: with set and reset both high the
        // stored bit is forced low, and with either high no toggle happens.
        if (bottomInputValue)
            storedState = false;
        else if (topInputValue)
            storedState = true;
        else if (input1Value && !lastClockValue && input0Value) {//TOGGLE WHEN T HIGH AND RISING
            // Worked case: lastClockValue false, clock now true and T true flips storedState from
            // false to true. On the next call with the clock still high, lastClockValue is true,
            // so no second flip happens until the clock drops and rises again.
            storedState = !storedState;
        }
        // --------------------------------------------------
        // full update of every output
        // --------------------------------------------------
        if (sourceId == -1) {
            // sourceId -1 requests a full update: every output is flagged as written and both
            // routed outputs are written at once.
            for (int i = 0; i < states.size; i++)
                states.set(i, true);
            // An unrouted output is skipped, yet its flag is still set, so setStateValue skips it
            // too in this step.
            if (rightConnectors.get(0).isRouteAssigned())
                LandSpace.filesManagers.get(fileId).writeBool(TypeFile.BOOL_RAM, rightConnectors.get(0).getRamWord(), storedState);

            // Slot 1 always receives the complement of slot 0.
            if (rightConnectors.get(1).isRouteAssigned())
                LandSpace.filesManagers.get(fileId).writeBool(TypeFile.BOOL_RAM, rightConnectors.get(1).getRamWord(), !storedState);

        } else {
            // Otherwise only outputs whose first route id equals sourceId are written and flagged;
            // states must already hold sideCountL entries here, which onRelease provides. Outputs
            // left unflagged are written later by setStateValue.
            for (int i = 0; i < sideCountL; i++) {
                int id = rightConnectors.get(i).getFirstRouteId();
                if (id == sourceId) {// output linked to the source route
                    states.set(i, true);
                    switch (i) {
                        case 0:
                            if (rightConnectors.get(0).isRouteAssigned()) {
                                LandSpace.filesManagers.get(fileId).writeBool(TypeFile.BOOL_RAM, rightConnectors.get(0).getRamWord(), storedState);
                            }
                            break;
                        case 1:
                            if (rightConnectors.get(1).isRouteAssigned()) {
                                LandSpace.filesManagers.get(fileId).writeBool(TypeFile.BOOL_RAM, rightConnectors.get(1).getRamWord(), !storedState);
                            }
                    }
                }
            }
        }
        // Saved last, after the edge test, so the next call compares against this step's clock
        // level.
        lastClockValue = input1Value;
    }

    @Override
    public void onReset() {
        // Only a selected block moves on release.
        if (dirty) {
            // snap the dragged position to the grid
            float _fix_x = CircuitUtils.snapToGridX(anchor.x + LandSpace.moveOffset.x, false);
            // Snaps anchor plus the drag offset to the grid, then shifts both axes by 24: if
            // snapToGridX returns 96, origin.x becomes 120.
            float _fix_y = CircuitUtils.snapToGridY(anchor.y + LandSpace.moveOffset.y, false);
            _fix_x += 24f;
            _fix_y += 24f;
            origin.set(_fix_x, _fix_y);
            // originCopy is updated too because onLevelChanged rebuilds all geometry from it.
            originCopy.set(_fix_x, _fix_y);
            onLevelChanged();
        }
    }

    /**
     * Searches pins in the order left, right, bottom, top, and skips later sides once a side has a
     * hit. Outside ROUTING, the first hit pin becomes the only entry of LandSpace.points, carrying
     * its first route id, and is marked for highlight. During ROUTING a pin is appended only when
     * its file type matches the first entry, which assumes LandSpace.points is not empty. Returns
     * whether any pin was hit.
     */
    @Override
    public boolean isHitAt(float x, float y) {
        boolean wasHit = false;

        // --------------------
        // LEFT PINS (primary search)
        // --------------------
        for (int i = 0; i < pinCapacity; i++) {

            if (leftPins.get(i).isInsideOuterBox(x, y)) {

                if (!LandSpace.systemCurrentState.equals(SystemState.ROUTING)) {
                    isSelect = true;
                    wasLeftSideSelect = Side.LEFT;
                    value = i;
                    //
                    LandSpace.points.clear();
                    // The recorded position is the outer end of the stub, getPointA on the left;
                    // the last argument passes whether data is assigned to the connector.
                    LandSpace.points.add(new PinData(
                            PinType.INPUT,
                            type,
                            PinOrientation.LEFT,
                            PinOrientation.LEFT,
                            leftConnectors.get(i).getFileType(),
                            leftPins.get(i).getPointA(),
                            index,
                            i,
                            leftConnectors.get(i).isDataAssigned()
                    ));
                    LandSpace.points.peek().setRouteID(leftConnectors.get(i).getFirstRouteId());
                    wasHit = true;
                    break; // stop further search; we found primary at this index
                } else if (LandSpace.points.get(0).isDataType(leftConnectors.get(i).getFileType())) {
                    // While routing there is no break, so every matching left pin under the point
                    // is appended, not just the first.
                    LandSpace.points.add(new PinData(
                            PinType.INPUT,
                            type,
                            PinOrientation.LEFT,
                            PinOrientation.LEFT,
                            leftConnectors.get(i).getFileType(),
                            leftPins.get(i).getPointA(),
                            index,
                            i,
                            leftConnectors.get(i).isDataAssigned()
                    ));
                    wasHit = true;
                }
            }
        }

        // --------------------
        // RIGHT PINS (only check if no left hit)
        // --------------------
        if (!wasHit) {
            for (int i = 0; i < sideCountL; i++) {
                if (rightPins.get(i).isInsideOuterBox(x, y)) {

                    if (!LandSpace.systemCurrentState.equals(SystemState.ROUTING)) {
                        isSelect = true;
                        wasLeftSideSelect = Side.RIGHT;
                        value = i;
                        //
                        LandSpace.points.clear();
                        // Outputs record getPointB, their outer end, and pass false for the
                        // data-assigned argument whatever the connector holds.
                        LandSpace.points.add(new PinData(
                                PinType.OUTPUT,
                                type,
                                PinOrientation.RIGHT,
                                PinOrientation.RIGHT,
                                rightConnectors.get(i).getFileType(),
                                rightPins.get(i).getPointB(),
                                index,
                                i,
                                false
                        ));
                        LandSpace.points.peek().setRouteID(rightConnectors.get(i).getFirstRouteId());
                        wasHit = true;
                        break;
                    } else if (LandSpace.points.get(0).isDataType(rightConnectors.get(i).getFileType())) {
                        LandSpace.points.add(new PinData(
                                PinType.OUTPUT,
                                type,
                                PinOrientation.RIGHT,
                                PinOrientation.RIGHT,
                                rightConnectors.get(i).getFileType(),
                                rightPins.get(i).getPointB(),
                                index,
                                i,
                                false
                        ));
                        wasHit = true;
                    }
                }
            }
        }

        // --------------------
        // BOTTOM PINS (only check if no left/right hit)
        // --------------------
        if (!wasHit) {
            for (int i = 0; i < sideCountB; i++) {
                if (bottomPins2.get(i).isInsideOuterBox(x, y)) {

                    if (!LandSpace.systemCurrentState.equals(SystemState.ROUTING)) {
                        isSelect = true;
                        wasLeftSideSelect = Side.BOTTOM;
                        value = i;
                        //
                        LandSpace.points.clear();
                        LandSpace.points.add(new PinData(
                                PinType.INPUT,
                                type,
                                PinOrientation.BOTTOM,
                                PinOrientation.BOTTOM,
                                bottomPins.get(i).getFileType(),
                                bottomPins2.get(i).getPointA(),
                                index,
                                i,
                                bottomPins.get(i).isDataAssigned()
                        ));
                        LandSpace.points.peek().setRouteID(bottomPins.get(i).getFirstRouteId());
                        wasHit = true;
                        break;
                    } else if (LandSpace.points.get(0).isDataType(bottomPins.get(i).getFileType())) {
                        LandSpace.points.add(new PinData(
                                PinType.INPUT,
                                type,
                                PinOrientation.BOTTOM,
                                PinOrientation.BOTTOM,
                                bottomPins.get(i).getFileType(),
                                bottomPins2.get(i).getPointA(),
                                index,
                                i,
                                bottomPins.get(i).isDataAssigned()
                        ));
                        wasHit = true;
                    }
                }
            }
        }

        // --------------------
        // TOP PINS (only check if no left/right/bottom hit)
        // --------------------
        if (!wasHit) {
            for (int i = 0; i < sideCountT; i++) {
                if (topPins2.get(i).isInsideOuterBox(x, y)) {

                    if (!LandSpace.systemCurrentState.equals(SystemState.ROUTING)) {
                        wasHit = true;
                        isSelect = true;
                        wasLeftSideSelect = Side.TOP;
                        value = i;
                        //
                        LandSpace.points.clear();
                        LandSpace.points.add(new PinData(
                                PinType.INPUT,
                                type,
                                PinOrientation.TOP,
                                PinOrientation.TOP,
                                topPins.get(i).getFileType(),
                                topPins2.get(i).getPointA(),
                                index,
                                i,
                                topPins.get(i).isDataAssigned()
                        ));
                        LandSpace.points.peek().setRouteID(topPins.get(i).getFirstRouteId());
                        // The top side returns at once instead of breaking, with the same result
                        // since it is the last side checked.
                        return wasHit; // we found the primary at this pin, return it
                    } else if (LandSpace.points.get(0).isDataType(topPins.get(i).getFileType())) {
                        LandSpace.points.add(new PinData(
                                PinType.INPUT,
                                type,
                                PinOrientation.TOP,
                                PinOrientation.TOP,
                                topPins.get(i).getFileType(),
                                topPins2.get(i).getPointA(),
                                index,
                                i,
                                topPins.get(i).isDataAssigned()
                        ));
                        wasHit = true;
                    }
                }
            }
        }
        return wasHit;
    }

    //Renderer
    @Override
    public void draw(Batch batch) {
        // With LandSpace.drawText set only the labels are drawn; otherwise only the shapes, so
        // text and body come from separate calls to draw.
        if (LandSpace.drawText) {
            // The scale is set back to 1 at the end because titleFont2 is a shared LandSpace font.
            LandSpace.titleFont2.getData().setScale(1.6f);
            buttonGlyph.setText(LandSpace.titleFont2, defaultName, LandSpace.myGrayColor, 0f, Align.left, false);
            LandSpace.titleFont2.draw(batch, buttonGlyph, minSize.x, minSize.y);
            buttonGlyph.setText(LandSpace.titleFont2, "T", color, 0f, Align.left, false);
            LandSpace.titleFont2.draw(batch, buttonGlyph, displayPadLeftX, displayPadTopY - CircuitUtils.getGateWidth(0));
            buttonGlyph.setText(LandSpace.titleFont2, "Q", color, 0f, Align.right, false);
            // The two Q labels share x and differ only by the getGateWidth offsets 0 and 2, the
            // same offsets as the two output stubs.
            LandSpace.titleFont2.draw(batch, buttonGlyph, displayLabelHalfX, displayLabelHalfY - CircuitUtils.getGateWidth(0));
            buttonGlyph.setText(LandSpace.titleFont2, "Q", color, 0f, Align.right, false);
            LandSpace.titleFont2.draw(batch, buttonGlyph, displayLabelHalfX, displayLabelHalfY - CircuitUtils.getGateWidth(2));
            buttonGlyph.setText(LandSpace.titleFont2, "R", color, 0f, Align.center, false);
            // R and S share x at origin.x plus getGateWidth(1), the x of the bottom and top pin
            // stubs.
            LandSpace.titleFont2.draw(batch, buttonGlyph, displayLabelX + CircuitUtils.getGateWidth(1), displayLabelY - CircuitUtils.getGateWidth(2));
            buttonGlyph.setText(LandSpace.titleFont2, "S", color, 0f, Align.center, false);
            LandSpace.titleFont2.draw(batch, buttonGlyph, secondLabelX + CircuitUtils.getGateWidth(1), secondLabelY - CircuitUtils.getGateWidth(0));
            LandSpace.titleFont2.getData().setScale(1f);
        } else {
            //-------------------------------
            painter.setProjectionMatrix(batch.getProjectionMatrix());
            // Filled mode is the default for the shape pass; each negated pin switches to Line
            // mode for its circle and back.
            painter.begin(ShapeType.Filled);
            painter.setColor(color);
            // left input pins (T and clock)
            for (int i = 0; i < pinCapacity; i++) {
                // Set pin color logic
                if (LandSpace.systemCurrentState.equals(SystemState.SIMULATION)) {
                    // In SIMULATION the pin colour follows the cached input level; outside it the
                    // block colour set above stays.
                    switch (i) {
                        case 0: // T
                            if (input0Value) {
                                painter.setColor(LandSpace.blueEnergyHighC);
                            } else {
                                painter.setColor(LandSpace.blueEnergyLowC);
                            }
                            break;
                        case 1: //clock
                            if (input1Value) {
                                painter.setColor(LandSpace.blueEnergyHighC);
                            } else {
                                painter.setColor(LandSpace.blueEnergyLowC);
                            }
                            break;
                        case 2:
                            if (topInputValue) {
                                painter.setColor(LandSpace.blueEnergyHighC);
                            } else {
                                painter.setColor(LandSpace.blueEnergyLowC);
                            }
                            break;
                        case 3:
                            if (bottomInputValue) {
                                painter.setColor(LandSpace.blueEnergyHighC);
                            } else {
                                painter.setColor(LandSpace.blueEnergyLowC);
                            }
                            break;
                    }
                }
                // Draw pin based on type
                if (leftConnectors.get(i).getFileType().equals(TypeFile.BOOL_RAM)) {
                    // ShapeRenderer cannot change shape type inside a batch, so a negation circle
                    // ends the filled batch, draws a 12-radius outline at
                    // LandSpace.circleThickness, then restores width 1 and filled mode before the
                    // next pin.
                    if (leftConnectors.get(i).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeType.Line);
                        painter.circle((origin.x - 13f), (pinSpacing - CircuitUtils.getGateWidth(i + 1)), 12f);
                        painter.end();
                        Gdx.gl.glLineWidth(1f);
                        painter.begin(ShapeType.Filled);
                    } else
                        painter.rectLine(leftPins.get(i).getPointA(), leftPins.get(i).getPointB(), 10f);
                } else {
                    // Pins of a type other than BOOL_RAM are drawn as three bars: a 28-unit cross
                    // bar at the outer end and two parallel bars 12 units above and below the stub
                    // line.
                    painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y - 14f,
                            leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y + 14f, 10f);
                    painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y + 12f,
                            leftPins.get(i).getPointB().x, leftPins.get(i).getPointB().y + 12f, 10f);
                    painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y - 12f,
                            leftPins.get(i).getPointB().x, leftPins.get(i).getPointA().y - 12f, 10f);
                    if (leftConnectors.get(i).isNegatePin())
                        painter.circle((origin.x - 12f), (pinSpacing - CircuitUtils.getGateWidth(i + 1)), 6f);
                }
            }
            //draw Terminals output pins (Q and ~Q)
            for (int i = 0; i < sideCountL; i++) {
                // The first output is lit when storedState is true and the second when it is
                // false, matching the values setGeometry writes.
                if (LandSpace.systemCurrentState.equals(SystemState.SIMULATION)) {//Set outpin color
                    switch (i) {
                        case 0:
                            if (storedState) {
                                painter.setColor(LandSpace.blueEnergyHighC);
                            } else {
                                painter.setColor(LandSpace.blueEnergyLowC);
                            }
                            break;
                        case 1:
                            if (!storedState) {
                                painter.setColor(LandSpace.blueEnergyHighC);
                            } else {
                                painter.setColor(LandSpace.blueEnergyLowC);
                            }
                            break;
                    }
                }
                if (rightConnectors.get(i).getFileType().equals(TypeFile.BOOL_RAM)) {
                    if (rightConnectors.get(i).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeType.Line);
                        painter.circle((bodyHeight + 13f), (pinSpacing - CircuitUtils.getGateWidth(i + 1)), 12f);
                        painter.end();
                        Gdx.gl.glLineWidth(1f);
                        painter.begin(ShapeType.Filled);
                    } else {
                        painter.rectLine(rightPins.get(i).getPointA(), rightPins.get(i).getPointB(), 10f);
                    }
                } else {
                    // Non-BOOL_RAM outputs mirror the input drawing, with the cross bar at
                    // getPointB, the outer end on this side.
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 14f,
                            rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 14f, 10f);
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 12f,
                            rightPins.get(i).getPointA().x, rightPins.get(i).getPointA().y + 12f, 10f);
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 12f,
                            rightPins.get(i).getPointA().x, rightPins.get(i).getPointB().y - 12f, 10f);
                    //draw pin negate circle
                    if (rightConnectors.get(i).isNegatePin())
                        painter.circle((bodyHeight + 12f), (pinSpacing - CircuitUtils.getGateWidth(i + 1)), 6f);

                }
            }
            // label decorations
            painter.setColor(color);
            // A short bar from 68 to 30 units inside the right edge (the stub's outer end is
            // bodyHeight + 96), 32 units above the second output's stub line.
            painter.rectLine(rightPins.get(1).getPointB().x - 164f, rightPins.get(1).getPointB().y + 32f,
                    rightPins.get(1).getPointB().x - 126f, rightPins.get(1).getPointB().y + 32f, 6f);
            // Two lines start at the clock stub's inner end, 30 units above and below it, and
            // converge 52 units into the body, forming a wedge at the clock input.
            painter.rectLine(leftPins.get(1).getPointB().x, leftPins.get(1).getPointB().y - 30f,
                    leftPins.get(1).getPointB().x + 52f, leftPins.get(1).getPointB().y, 10f);
            painter.rectLine(leftPins.get(1).getPointB().x, leftPins.get(1).getPointB().y + 30f,
                    leftPins.get(1).getPointB().x + 52f, leftPins.get(1).getPointB().y, 10f);
            // TOP
            for (int i = 0; i < topPins.size; i++) {
                if (LandSpace.systemCurrentState.equals(SystemState.SIMULATION)) {
                    if (topInputValue) {
                        painter.setColor(LandSpace.blueEnergyHighC);
                    } else {
                        painter.setColor(LandSpace.blueEnergyLowC);
                    }
                }
                if (topPins.get(i).getFileType().equals(TypeFile.BOOL_RAM)) {
                    if (topPins.get(i).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeType.Line);
                        painter.circle((origin.x + CircuitUtils.getGateWidth(i + 1)), (origin.y - 13f), 12f);
                        painter.end();
                        Gdx.gl.glLineWidth(1f);
                        painter.begin(ShapeType.Filled);
                    } else {
                        painter.rectLine(topPins2.get(i).getPointA(), topPins2.get(i).getPointB(), 10f);
                    }
                } else { //NUMERIC TYPE
                    painter.rectLine(topPins2.get(i).getPointA().x - 14f, topPins2.get(i).getPointA().y,
                            topPins2.get(i).getPointA().x + 14f, topPins2.get(i).getPointA().y, 10f);
                    painter.rectLine(topPins2.get(i).getPointA().x + 12f, topPins2.get(i).getPointB().y,
                            topPins2.get(i).getPointA().x + 12f, topPins2.get(i).getPointA().y, 10f);
                    painter.rectLine(topPins2.get(i).getPointB().x - 12f, topPins2.get(i).getPointB().y,
                            topPins2.get(i).getPointA().x - 12f, topPins2.get(i).getPointA().y, 10f);
                    if (topPins.get(i).isNegatePin())
                        painter.circle((bodyHeight + 12f), (pinSpacing - CircuitUtils.getGateWidth(i + 1)), 6f);
                }

            }
            // BOTTOM
            for (int i = 0; i < bottomPins.size; i++) {
                if (LandSpace.systemCurrentState.equals(SystemState.SIMULATION)) {
                    if (bottomInputValue) {
                        painter.setColor(LandSpace.blueEnergyHighC);
                    } else {
                        painter.setColor(LandSpace.blueEnergyLowC);
                    }
                }
                //BOTTOM
                if (bottomPins.get(i).getFileType().equals(TypeFile.BOOL_RAM)) {
                    if (bottomPins.get(i).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeType.Line);
                        painter.circle((origin.x + CircuitUtils.getGateWidth(i + 1)), (origin.y - 13f), 12f);
                        painter.end();
                        Gdx.gl.glLineWidth(1f);
                        painter.begin(ShapeType.Filled);
                    } else
                        painter.rectLine(bottomPins2.get(i).getPointA(), bottomPins2.get(i).getPointB(), 10f);
                } else {//NUMERIC TYPE
                    // Numeric vertical pins use the same three-bar shape turned upright: a 28-unit
                    // horizontal bar at the outer end and two vertical bars 12 units either side.
                    painter.rectLine(bottomPins2.get(i).getPointA().x - 14f, bottomPins2.get(i).getPointA().y,
                            bottomPins2.get(i).getPointA().x + 14f, bottomPins2.get(i).getPointA().y, 10f);
                    painter.rectLine(bottomPins2.get(i).getPointA().x + 12f, bottomPins2.get(i).getPointB().y,
                            bottomPins2.get(i).getPointA().x + 12f, bottomPins2.get(i).getPointA().y, 10f);
                    painter.rectLine(bottomPins2.get(i).getPointB().x - 12f, bottomPins2.get(i).getPointB().y,
                            bottomPins2.get(i).getPointA().x - 12f, bottomPins2.get(i).getPointA().y, 10f);
                    //draw pin negate circle
                    if (bottomPins.get(i).isNegatePin())
                        painter.circle((bodyHeight + 12f), (pinSpacing - CircuitUtils.getGateWidth(i + 1)), 6f);
                }
            }
            // highlight the selected pin
            if (isSelect) {
                // Marks the pin chosen in isHitAt with a 40-radius red disc at its outer end;
                // value indexes the hit-box array of the recorded side.
                painter.setColor(Color.RED);
                switch (wasLeftSideSelect) {
                    case LEFT:
                        painter.circle(leftPins.get(value).getPointA().x, leftPins.get(value).getPointA().y, 40f);
                        break;
                    case RIGHT:
                        painter.circle(rightPins.get(value).getPointB().x, rightPins.get(value).getPointB().y, 40f);
                        break;
                    case BOTTOM:
                        painter.circle(bottomPins2.get(value).getPointA().x, bottomPins2.get(value).getPointA().y, 40f);
                        break;
                    case TOP:
                        painter.circle(topPins2.get(value).getPointA().x, topPins2.get(value).getPointA().y, 40f);
                        break;
                    default:
                        break;
                }
            }
            // -------------------------------
            // DRAW THE OUTLINE
            // -------------------------------
            painter.end();
            // Ending and restarting flushes the pin shapes before the border; the border is black
            // during simulation and the selection or fill colour otherwise.
            painter.begin(ShapeType.Filled);
            if (LandSpace.systemCurrentState.equals(SystemState.SIMULATION)) {
                painter.setColor(Color.BLACK);
            } else {
                painter.setColor(color);
            }
            //BOUNDARY OUTLINE
            painter.rectLine(startSelPos, endSelPos, 10f);
            painter.rectLine(startSelPos2, endSelPos2, 10f);
            painter.rectLine(startSelPos3, endSelPos3, 10f);
            painter.rectLine(startSelPos4, endSelPos4, 10f);
            painter.end();
        }
    }

    // selects or deselects the block when the touch point is inside its bounds
    @Override
    public boolean isInside(float x, float y) {
        // With multi-select on, a touch inside the body toggles selection and raises
        // LandSpace.removeItSelectedObject only when it deselects.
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
        } else {//Default single select
            if (x >= origin.x && x < bodyHeight && y >= origin.y && y < pinSpacing) {
                // In single-select mode, touching an unselected block while another object is
                // selected flags that earlier selection for removal; the block is then selected
                // whether or not it was before.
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
     * Hands out pins in sequence, one per call, using clicks as the cursor. In OUTPUT mode calls 0
     * and 1 give the two outputs; otherwise 0 is T, 1 the clock, 2 the top set pin, 3 the bottom
     * reset pin, and any later call returns null. isActive tells whether another call is valid.
     */
    @Override
    public CircuitPin getPinAt() {
        // This local index shadows the block's index field inside the method.
        int index = clicks;
        clicks++; //Increment
        if (ioMode.equals(IoMode.OUTPUT)) {
            return rightConnectors.get(index);
        } else {
            switch (index) {
                case 0:
                    return leftConnectors.get(index);
                case 1:
                    return leftConnectors.get(index);
                case 2:
                    return topPins.get(0);
                case 3:
                    return bottomPins.get(0);
                default:
                    return null;
            }
        }
    }

    // writes the outputs not updated in this step, then clears the flags
    @Override
    public void setStateValue(int fileId) {
        // Writes each output not flagged by setGeometry in this step with its current value, slot
        // 0 storedState and slot 1 its complement; when both are flagged nothing is written.
        for (int i = 0; i < states.size; i++) {
            if (!states.get(i)) {
                switch (i) {
                    case 0:
                        if (rightConnectors.get(0).isRouteAssigned()) {
                            LandSpace.filesManagers.get(fileId).writeBool(TypeFile.BOOL_RAM, rightConnectors.get(0).getRamWord(), storedState);
                        }
                        break;
                    case 1:
                        if (rightConnectors.get(1).isRouteAssigned()) {
                            LandSpace.filesManagers.get(fileId).writeBool(TypeFile.BOOL_RAM, rightConnectors.get(1).getRamWord(), !storedState);
                        }
                        break;
                }
            }
        }
        // Clearing every flag readies states for the next step, so an output the next routed
        // setGeometry call skips is still written here.
        for (int i = 0; i < states.size; i++)
            states.set(i, false);
    }

    /**
     * Selected blocks use Color.RED; otherwise the blue fill colour.
     */
    protected void updateColor() {
        if (dirty)
            this.color = Color.RED;
        else
            this.color = fillColor;
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void updateMemory() {
    }

    @Override
    public void clearPins() {
        // Drops the pin highlight only; wasLeftSideSelect and value keep their last values, but
        // draw ignores them while isSelect is false.
        isSelect = false;
    }

    @Override
    protected void refreshCache() {
        // The title drawn at minSize is T_FF_ followed by the block index.
        defaultName = "T_FF_" + index;
    }

    @Override
    public void onSelect() {
    }

    @Override
    public void buildPinArrays() {
    }

}
