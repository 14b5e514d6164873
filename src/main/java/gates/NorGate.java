/*
 * Models a NOR gate block with two or three inputs that works either on single booleans or on
 * words held in the simulator's RAM files. initPins picks the input count and data kind from
 * number, creates the connectors, then calls onLevelChanged, which rebuilds the outline curves and
 * pin hit boxes for the current rotation; onReset calls it again after a move. setGeometry reads
 * the routed inputs into fields and writes the inverted OR to the output, and draw colours leads
 * from those fields. isHitAt turns taps on a lead into PinData entries in the shared
 * LandSpace.points list.
 */
package gates;

import app.circuit.subcircuit.Block;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.Data.CircuitPin;
import com.dravavel.digitalcircuitsimulator.Data.GateHitBox;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils;
import com.dravavel.digitalcircuitsimulator.Tools.PinData;

/**
 * All geometry is kept in absolute world coordinates derived from origin, so every move has to go
 * through onLevelChanged to keep the curves, hit boxes and label anchors in step with each other.
 */
public class NorGate extends Block {
    /**
     * Each body path holds exactly four points, which draw passes to ShapeRenderer.curve as the
     * start, two control points and the end of one cubic curve. One and Two are the outer arcs
     * that meet at the tip; Three and Four form the concave back of the shape.
     */
    Array<Vector2> bodyPathOne, bodyPathTwo, bodyPathThree, bodyPathFour, bubblePoints;
    /**
     * Boolean input values last read by setGeometry when number is 0 or 1; an unrouted input reads
     * as false. draw uses them to colour each input lead during simulation.
     */
    boolean firstInputState = false,
            secondInputState = false,
            thirdInputState = false;
    /**
     * Word-mode counterparts used when number is 2 or 3: the three input words as read (0 for an
     * unrouted input) and outputWord, the result after inversion and masking, so it stays within
     * 0..0xffff.
     */
    int firstInputWord  = 0,
        secondInputWord = 0,
        thirdInputWord  = 0,
        outputWord      = 0;

    /**
     * Passes every argument straight to Block; the gate's own setup lives in the initPins and
     * initSubObjects overrides.
     */
    public NorGate(Vector2 spawnPos, int freeIndex, int freeNumber, boolean ioMode, boolean hasHitbox) {
        super(spawnPos, freeIndex, freeNumber, ioMode, hasHitbox);
    }

    /**
     * Sets up connectors, colours and working objects from number, then builds geometry. The order
     * matters: the pin lists and body paths are allocated before onLevelChanged fills them, and
     * updateColor runs last so the colour matches dirty being false.
     */
    @Override
    protected void initPins() {
        dirty = false;
        painter = new ShapeRenderer();
        fillColor = new Color(0.2f, 0.2f, 1f, 1f);
        borderColor = Color.WHITE;
        // number 0 and 2 give two inputs, 1 and 3 give three; any other value leaves pinCapacity
        // as it was. For example number 3 means three inputs carrying words, number 0 two boolean
        // inputs.
        switch (number){
            case 0: {
                pinCapacity = 2;
                break;
            }
            case 1:{
                pinCapacity = 3;
                break;
            }
            case 2:{
                pinCapacity = 2;
                break;
            }
            case 3:{
                pinCapacity = 3;
                break;
            }
        }
        // One output and no top or bottom connectors; rightCount bounds the output loops in
        // isHitAt and draw.
        rightCount = 1;
        topCount = 0;
        bottomCount = 0;
        leftConnectors = new Array<>();
        rightConnectors = new Array<>();
        // number 2 and 3 use INT_RAM words, 0 and 1 use BOOL_RAM bits. Three input connectors are
        // created in either case, even when pinCapacity is 2, so indices 0 to 2 are valid in
        // leftConnectors; setGeometry and draw only visit the third when pinCapacity is 3, and
        // every connector of a gate shares one file type.
        if(number > 1){
            for (int i=0; i<3; i++) {
                leftConnectors.add(new CircuitPin(index,
                        LandSpace.PinType.INPUT,
                        LandSpace.PinOrientation.LEFT,
                        false, i, LandSpace.TypeFile.INT_RAM));
            }
            rightConnectors.add(new CircuitPin(index,
                    LandSpace.PinType.OUTPUT,
                    LandSpace.PinOrientation.RIGHT,
                    false, 0, LandSpace.TypeFile.INT_RAM));
        }else {
            for (int i=0; i<3; i++) {
                leftConnectors.add(new CircuitPin(index,
                        LandSpace.PinType.INPUT,
                        LandSpace.PinOrientation.LEFT,
                        false, i, LandSpace.TypeFile.BOOL_RAM));
            }
            rightConnectors.add(new CircuitPin(index,
                    LandSpace.PinType.OUTPUT,
                    LandSpace.PinOrientation.RIGHT,
                    false, 0, LandSpace.TypeFile.BOOL_RAM));
        }
        // Flags the single output as negated, which makes draw put the inversion bubble on it.
        rightConnectors.peek().setNegatePin(true);
        // Fresh objects for the Block state used by geometry, dragging and labels. onLevelChanged
        // runs right after and writes into the pin lists and body paths, so they have to exist
        // before that call.
        topPins     =  new Array<>();
        bottomPins  =  new Array<>();
        leftPins    =  new Array<>();
        rightPins   =  new Array<>();
        topPins2    =  new Array<>();
        bottomPins2 =  new Array<>();
        sprite      =  new GlyphLayout();
        dragStart   =  new Vector2();
        dragEnd     =  new Vector2();
        minPoint    =  new Vector2();
        maxPoint    =  new Vector2();
        leftPinPos  =  new Vector2();
        rightPinPos =  new Vector2();
        position    =  new Vector2();
        center      =  new Vector2();
        bodyPathOne     =  new Array<>();
        bodyPathTwo     =  new Array<>();
        bodyPathThree   =  new Array<>();
        bodyPathFour    =  new Array<>();
        bubblePoints    =  new Array<>();
        onLevelChanged();
        updateColor();
    }

    /**
     * Hit test for dragging an already selected gate: it only answers while dirty is set, and only
     * inside the body box from origin up to (bodyHeight, pinSpacing), which onLevelChanged sets to
     * origin plus 240 on each axis. Lower edges are inclusive and upper ones exclusive, so for
     * origin (100, 200) x runs from 100 up to but not including 340. A hit also stores the touch
     * in LandSpace.firstPressPoint.
     */
    @Override
    public boolean containsPoint(float touchX, float touchY) {
        if(dirty){
            if (touchX >= origin.x && touchX < bodyHeight){
                if (touchY >= origin.y && touchY < pinSpacing){
                    LandSpace.firstPressPoint.set(touchX, touchY);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tells whether getPinAt may be called again. In output mode that is only while clicks is 0,
     * matching the single output connector; otherwise while clicks is 0, 1 or 2, matching the
     * three input connectors. After three input handouts clicks is 3 and this returns false.
     */
    @Override
    public boolean isActive() {
        return ioMode.equals(IoMode.OUTPUT)? clicks == 0 : clicks >= 0 && clicks < 3;
    }

    /**
     * Captures the current position as the drag anchor. onReset later adds LandSpace.moveOffset to
     * anchor to find the new spot, so this has to run at the start of a drag.
     */
    @Override
    public void onTouch() {
        anchor.set(originCopy.x, originCopy.y);
        anchorCopy.set(originCopy.x, originCopy.y);
    }

    /**
     * onFocus marks the gate selected and recolours it red; onDeselect below reverses both steps.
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

    /**
     * Sets the label, block type and size. width and bodyWidth are both 240, and onLevelChanged
     * derives every edge, curve and pin position from them, so they need values before it runs.
     */
    @Override
    protected void initSubObjects() {
        refreshCache();
        type = LandSpace.BlockType.NOR;
        width = 240f;
        bodyWidth = 240f;
    }

    /**
     * Rebuilds all geometry from originCopy and level. With the fixed size of 240, bodyHeight is
     * the right edge x and pinSpacing the top edge y; for origin (100, 200) they are 340 and 440,
     * minSize is (220, 526) and maxSize (340, 526), the two label anchors used by draw. level is
     * expected to be 0, 90, 180 or 270, the only cases handled below.
     */
    @Override
    protected void onLevelChanged() {
        // Geometry always restarts from originCopy, which is why onReset updates originCopy as
        // well as origin.
        origin.set(originCopy.x, originCopy.y);
        minSize.set(origin.x + width * 0.5f, origin.y + bodyWidth + 86f);
        maxSize.set(origin.x + width * 0.5f + 120f, origin.y + bodyWidth + 86f);
        bodyHeight  = origin.x + width;
        pinSpacing  = origin.y + bodyWidth;
        leftLimit   = origin.x + width * 0.5f;
        rightLimit  = origin.y + bodyWidth * 0.5f;
        topLimit    = origin.x - 46f;
        inputSpacing = bodyHeight + 46f;
        bottomLimit  = origin.y - 46f;
        outputSpacing = pinSpacing + 46f;

        switch (level){
            // Level 0 points the tip right. With origin (0, 0) the top arc runs from (0, 240) with
            // control points (60, 240) and (180, 240) to the tip at (245, 120), 5 past the right
            // edge; the bottom arc reuses those x values along y = 0 and ends at the same tip.
            case  0:{
                bodyPathOne.clear();
                bodyPathOne.add(new Vector2(origin.x, pinSpacing));
                bodyPathOne.add(new Vector2(origin.x + width * 0.25f, pinSpacing));
                bodyPathOne.add(new Vector2(origin.x + width * 0.75f, pinSpacing));
                bodyPathOne.add(new Vector2(bodyHeight + 5f, pinSpacing - bodyWidth * 0.5f));

                bodyPathTwo.clear();
                bodyPathTwo.add(new Vector2(bodyPathOne.get(0).x, origin.y));
                bodyPathTwo.add(new Vector2(bodyPathOne.get(1).x, origin.y));
                bodyPathTwo.add(new Vector2(bodyPathOne.get(2).x, origin.y));
                bodyPathTwo.add(new Vector2(bodyPathOne.get(3).x, origin.y + bodyWidth * 0.5f));

                // The back is two concave curves from the left corners to x = 60 at mid-height.
                // For origin (0, 0) the lower one ends at (60, 125) and the upper one at (60,
                // 115), so the two overlap by 10 units and leave no gap at the join.
                bodyPathFour.clear();
                bodyPathFour.add(new Vector2(origin.x, origin.y));
                bodyPathFour.add(new Vector2(origin.x + width * 0.25f * 0.5f, origin.y + (bodyWidth * 0.5f) * 0.25f));
                bodyPathFour.add(new Vector2(origin.x + (width * 0.5f) * 0.5f, origin.y + (bodyWidth * 0.5f) * 0.5f));
                bodyPathFour.add(new Vector2(origin.x + (width * 0.5f) * 0.5f, origin.y + (bodyWidth * 0.5f) + 5f));

                bodyPathThree.clear();
                bodyPathThree.add(new Vector2(bodyPathFour.get(0).x, pinSpacing));
                bodyPathThree.add(new Vector2(bodyPathFour.get(1).x, pinSpacing - (bodyWidth * 0.5f) * 0.25f));
                bodyPathThree.add(new Vector2(bodyPathFour.get(2).x, pinSpacing - (bodyWidth * 0.5f) * 0.5f));
                bodyPathThree.add(new Vector2(bodyPathFour.get(3).x, pinSpacing - (bodyWidth * 0.5f) - 5f));
                break;
            }
            // Level 90 turns the shape so the tip points down: both arcs run down the side edges
            // to (origin.x + 120, origin.y), and the back curves start from the two top corners.
            case 90:{
                bodyPathOne.clear();
                bodyPathOne.add(new Vector2(bodyHeight, pinSpacing));
                bodyPathOne.add(new Vector2(bodyHeight, pinSpacing - bodyWidth * 0.25f));
                bodyPathOne.add(new Vector2(bodyHeight, pinSpacing - bodyWidth * 0.75f));
                bodyPathOne.add(new Vector2(bodyHeight - width * 0.5f, origin.y));

                bodyPathTwo.clear();
                bodyPathTwo.add(new Vector2(origin.x, bodyPathOne.get(0).y));
                bodyPathTwo.add(new Vector2(origin.x, bodyPathOne.get(1).y));
                bodyPathTwo.add(new Vector2(origin.x, bodyPathOne.get(2).y));
                bodyPathTwo.add(new Vector2(origin.x + width * 0.5f, bodyPathOne.get(3).y));

                bodyPathFour.clear();
                bodyPathFour.add(new Vector2(origin.x, pinSpacing));
                bodyPathFour.add(new Vector2(origin.x + (width * 0.5f) * 0.25f, pinSpacing - (bodyWidth * 0.5f) * 0.25f));
                bodyPathFour.add(new Vector2(origin.x + (bodyWidth * 0.5f) * 0.5f, pinSpacing - (bodyWidth * 0.5f) * 0.5f));
                bodyPathFour.add(new Vector2(origin.x + (width * 0.5f) + 5f, pinSpacing - (bodyWidth * 0.5f) * 0.5f));


                bodyPathThree.clear();
                bodyPathThree.add(new Vector2(bodyHeight, bodyPathFour.get(0).y));
                bodyPathThree.add(new Vector2(bodyHeight - (width * 0.5f) * 0.25f, bodyPathFour.get(1).y));
                bodyPathThree.add(new Vector2(bodyHeight - (width * 0.5f * 0.5f), bodyPathFour.get(2).y));
                bodyPathThree.add(new Vector2(bodyHeight - (width * 0.5f) - 5f, bodyPathFour.get(3).y));
                break;
            }
            // Level 180 puts the tip on the left at (origin.x, middle height); the arcs end 5 past
            // the right edge at the top and bottom, and the back curves start from the two right
            // corners.
            case 180:{
                bodyPathOne.clear();
                bodyPathOne.add(new Vector2(origin.x, pinSpacing - bodyWidth * 0.5f));
                bodyPathOne.add(new Vector2(origin.x + width * 0.25f, pinSpacing));
                bodyPathOne.add(new Vector2(origin.x + width * 0.75f, pinSpacing));
                bodyPathOne.add(new Vector2(bodyHeight + 5f, pinSpacing));

                bodyPathTwo.clear();
                bodyPathTwo.add(new Vector2(bodyPathOne.get(0).x, origin.y + bodyWidth * 0.5f));
                bodyPathTwo.add(new Vector2(bodyPathOne.get(1).x, origin.y));
                bodyPathTwo.add(new Vector2(bodyPathOne.get(2).x, origin.y));
                bodyPathTwo.add(new Vector2(bodyPathOne.get(3).x, origin.y));

                bodyPathFour.clear();
                bodyPathFour.add(new Vector2(bodyHeight, origin.y));
                bodyPathFour.add(new Vector2(bodyHeight - (width * 0.25f * 0.5f), origin.y + (bodyWidth * 0.5f) * 0.25f));
                bodyPathFour.add(new Vector2(bodyHeight - (width * 0.5f * 0.5f), origin.y + (bodyWidth * 0.5f) * 0.5f));
                bodyPathFour.add(new Vector2(bodyHeight - (width * 0.5f * 0.5f), origin.y + (bodyWidth * 0.5f) + 5f));

                bodyPathThree.clear();
                bodyPathThree.add(new Vector2(bodyPathFour.get(0).x, pinSpacing));
                bodyPathThree.add(new Vector2(bodyPathFour.get(1).x, pinSpacing - (bodyWidth * 0.5f) * 0.25f));
                bodyPathThree.add(new Vector2(bodyPathFour.get(2).x, pinSpacing - (bodyWidth * 0.5f) * 0.5f));
                bodyPathThree.add(new Vector2(bodyPathFour.get(3).x, pinSpacing - (bodyWidth * 0.5f) - 5f));
                break;
            }
            // Level 270 points the tip up to (origin.x + 120, pinSpacing); both back curves start
            // at the bottom corners.
            case 270:{
                bodyPathOne.clear();
                bodyPathOne.add(new Vector2(origin.x, origin.y));
                bodyPathOne.add(new Vector2(origin.x, origin.y + bodyWidth * 0.25f));
                bodyPathOne.add(new Vector2(origin.x, origin.y + bodyWidth * 0.75f));
                bodyPathOne.add(new Vector2(origin.x + width * 0.5f, pinSpacing));

                bodyPathTwo.clear();
                bodyPathTwo.add(new Vector2(bodyHeight, bodyPathOne.get(0).y));
                bodyPathTwo.add(new Vector2(bodyHeight, bodyPathOne.get(1).y));
                bodyPathTwo.add(new Vector2(bodyHeight, bodyPathOne.get(2).y));
                bodyPathTwo.add(new Vector2(bodyHeight - width * 0.5f, bodyPathOne.get(3).y));

                bodyPathFour.clear();
                bodyPathFour.add(new Vector2(origin.x, origin.y));
                bodyPathFour.add(new Vector2(origin.x + (width * 0.5f) * 0.25f, origin.y + (bodyWidth * 0.5f) * 0.25f));
                bodyPathFour.add(new Vector2(origin.x + (bodyWidth * 0.5f) * 0.5f, origin.y + (bodyWidth * 0.5f) * 0.5f));
                bodyPathFour.add(new Vector2(origin.x + (width * 0.5f) + 5f, origin.y + (bodyWidth * 0.5f) * 0.5f));

                bodyPathThree.clear();
                bodyPathThree.add(new Vector2(bodyHeight, bodyPathFour.get(0).y));
                bodyPathThree.add(new Vector2(bodyHeight - (width * 0.5f) * 0.25f, bodyPathFour.get(1).y));
                bodyPathThree.add(new Vector2(bodyHeight - (width * 0.5f * 0.5f), bodyPathFour.get(2).y));
                bodyPathThree.add(new Vector2(bodyHeight - (width * 0.5f) - 5f, bodyPathFour.get(3).y));
                break;
            }
        }
        // Input hit boxes depend on both pinCapacity and level. Each GateHitBox runs from pointA,
        // 96 units outside the body where wires attach, to pointB inside the back curve; isHitAt
        // reports pointA and draw strokes from A to B. The lead's cross position is an edge minus
        // CircuitUtils.getGateHeight(k).
        leftPins.clear();
        rightPins.clear();
        switch (pinCapacity) {
            // A four-lead layout using heights -1, 0, 2 and 3; the outer two leads stop 24 outside
            // the body and bubblePoints records those inner ends.
            case 4:

                switch (level) {
                    case 0:
                        hoveredSide = LandSpace.PinOrientation.LEFT;
                        leftPins.add(new GateHitBox(new Vector2(origin.x - 96f, pinSpacing - CircuitUtils.getGateHeight(-1)),
                                new Vector2(origin.x - 24f, pinSpacing - CircuitUtils.getGateHeight(-1)),
                                false));
                        leftPins.add(new GateHitBox(new Vector2(origin.x - 96f, pinSpacing - CircuitUtils.getGateHeight(0)),
                                new Vector2(origin.x + 41f, pinSpacing - CircuitUtils.getGateHeight(0)),
                                false));
                        leftPins.add(new GateHitBox(new Vector2(origin.x - 96f, pinSpacing - CircuitUtils.getGateHeight(2)),
                                new Vector2(origin.x + 41f, pinSpacing - CircuitUtils.getGateHeight(2)),
                                false));
                        leftPins.add(new GateHitBox(new Vector2(origin.x - 96f, pinSpacing - CircuitUtils.getGateHeight(3)),
                                new Vector2(origin.x - 24f, pinSpacing - CircuitUtils.getGateHeight(3)),
                                false));
                        bubblePoints.clear();
                        // Each following point reuses the x of the point just added through peek,
                        // so all four share the column at origin.x - 24.
                        bubblePoints.add(new Vector2(origin.x - 24f, pinSpacing - CircuitUtils.getGateHeight(-1)));
                        bubblePoints.add(new Vector2(bubblePoints.peek().x, pinSpacing - CircuitUtils.getGateHeight(0)));
                        bubblePoints.add(new Vector2(bubblePoints.peek().x, pinSpacing - CircuitUtils.getGateHeight(2)));
                        bubblePoints.add(new Vector2(bubblePoints.peek().x, pinSpacing - CircuitUtils.getGateHeight(3)));
                        break;
                    case 90:{
                        hoveredSide = LandSpace.PinOrientation.TOP;
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight - CircuitUtils.getGateHeight(-1), pinSpacing + 96f),
                                new Vector2(bodyHeight - CircuitUtils.getGateHeight(-1), pinSpacing + 24f),
                                true, 270));
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight - CircuitUtils.getGateHeight(0), pinSpacing + 96f),
                                new Vector2(bodyHeight - CircuitUtils.getGateHeight(0), pinSpacing - 41f),
                                true, 270));
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight - CircuitUtils.getGateHeight(2), pinSpacing + 96f),
                                new Vector2(bodyHeight - CircuitUtils.getGateHeight(2), pinSpacing - 41f),
                                true, 270));
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight - CircuitUtils.getGateHeight(3), pinSpacing + 96f),
                                new Vector2(bodyHeight - CircuitUtils.getGateHeight(3), pinSpacing + 24f),
                                true, 270));
                        bubblePoints.clear();
                        // At 90 all four points share y = pinSpacing + 24, and the first and last
                        // are moved 5 units in from their lead positions.
                        bubblePoints.add(new Vector2(bodyHeight - CircuitUtils.getGateHeight(-1) + 5f, pinSpacing + 24f));
                        bubblePoints.add(new Vector2(bodyHeight - CircuitUtils.getGateHeight(0), bubblePoints.peek().y));
                        bubblePoints.add(new Vector2(bodyHeight - CircuitUtils.getGateHeight(2), bubblePoints.peek().y));
                        bubblePoints.add(new Vector2(bodyHeight - CircuitUtils.getGateHeight(3) - 5f, bubblePoints.peek().y));
                        break;
                    }
                    case 180:{
                        hoveredSide = LandSpace.PinOrientation.RIGHT;
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight + 96f, pinSpacing - CircuitUtils.getGateHeight(3)),
                                new Vector2(bodyHeight + 24f, pinSpacing - CircuitUtils.getGateHeight(3)),
                                true, 0));
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight + 96f, pinSpacing - CircuitUtils.getGateHeight(2)),
                                new Vector2(bodyHeight - 41f, pinSpacing - CircuitUtils.getGateHeight(2)),
                                true, 0));
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight + 96f, pinSpacing - CircuitUtils.getGateHeight(0)),
                                new Vector2(bodyHeight - 41f, pinSpacing - CircuitUtils.getGateHeight(0)),
                                true, 0));
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight + 96f, pinSpacing - CircuitUtils.getGateHeight(-1)),
                                new Vector2(bodyHeight + 24f, pinSpacing - CircuitUtils.getGateHeight(-1)),
                                true, 0));
                        bubblePoints.clear();
                        bubblePoints.add(new Vector2(bodyHeight + 24f, pinSpacing - CircuitUtils.getGateHeight(3) - 5f));
                        bubblePoints.add(new Vector2(bubblePoints.peek().x, pinSpacing - CircuitUtils.getGateHeight(2)));
                        bubblePoints.add(new Vector2(bubblePoints.peek().x, pinSpacing - CircuitUtils.getGateHeight(0)));
                        bubblePoints.add(new Vector2(bubblePoints.peek().x, pinSpacing - CircuitUtils.getGateHeight(-1) + 5f));
                        break;
                    }
                    case 270:{
                        hoveredSide = LandSpace.PinOrientation.BOTTOM;
                        leftPins.add(new GateHitBox(new Vector2(origin.x + CircuitUtils.getGateHeight(-1), origin.y - 96f),
                                new Vector2(origin.x + CircuitUtils.getGateHeight(-1), origin.y - 24f),
                                true, 90));
                        leftPins.add(new GateHitBox(new Vector2(origin.x + CircuitUtils.getGateHeight(0), origin.y - 96f),
                                new Vector2(origin.x + CircuitUtils.getGateHeight(0), origin.y + 41f),
                                true, 90));
                        leftPins.add(new GateHitBox(new Vector2(origin.x + CircuitUtils.getGateHeight(2), origin.y - 96f),
                                new Vector2(origin.x + CircuitUtils.getGateHeight(2), origin.y + 41f),
                                true, 90));
                        leftPins.add(new GateHitBox(new Vector2(origin.x + CircuitUtils.getGateHeight(3), origin.y - 96f),
                                new Vector2(origin.x + CircuitUtils.getGateHeight(3), origin.y - 24f),
                                true, 90));
                        bubblePoints.clear();
                        bubblePoints.add(new Vector2(bodyHeight - CircuitUtils.getGateHeight(-1) + 5f, origin.y - 24f));
                        bubblePoints.add(new Vector2(bodyHeight - CircuitUtils.getGateHeight(0), bubblePoints.peek().y));
                        bubblePoints.add(new Vector2(bodyHeight - CircuitUtils.getGateHeight(2), bubblePoints.peek().y));
                        bubblePoints.add(new Vector2(bodyHeight - CircuitUtils.getGateHeight(3) - 5f, bubblePoints.peek().y));
                        break;
                    }
                }
                break;
            // Three inputs use heights 0, 1 and 2. The outer leads end 41 inside the body edge,
            // while the middle one reaches width * 0.25 = 60, where the concave back curve is
            // deepest, so it still meets the outline.
            case 3:
                switch (level){
                    case  0:{
                        // hoveredSide names the side the inputs enter from after rotation: LEFT,
                        // TOP, RIGHT or BOTTOM for levels 0, 90, 180 and 270.
                        hoveredSide = LandSpace.PinOrientation.LEFT;
                        leftPins.add(new GateHitBox(new Vector2(origin.x - 96f, pinSpacing - CircuitUtils.getGateHeight(0)),
                                new Vector2(origin.x + 41f, pinSpacing - CircuitUtils.getGateHeight(0)),
                                false));
                        leftPins.add(new GateHitBox(new Vector2(origin.x - 96f, pinSpacing - CircuitUtils.getGateHeight(1)),
                                new Vector2(origin.x + width * 0.25f, pinSpacing - CircuitUtils.getGateHeight(1)),
                                false));
                        leftPins.add(new GateHitBox(new Vector2(origin.x - 96f, pinSpacing - CircuitUtils.getGateHeight(2)),
                                new Vector2(origin.x + 41f, pinSpacing - CircuitUtils.getGateHeight(2)),
                                false));
                        break;
                    }
                    // Rotated leads come in from above: pointA sits 96 above the top edge and x is
                    // measured from the right edge, so height k lands at bodyHeight -
                    // getGateHeight(k).
                    case 90: {
                        hoveredSide = LandSpace.PinOrientation.TOP;
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight - CircuitUtils.getGateHeight(0), pinSpacing + 96f),
                                new Vector2(bodyHeight - CircuitUtils.getGateHeight(0), pinSpacing - 41f),
                                true, 270));
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight - CircuitUtils.getGateHeight(1), pinSpacing + 96f),
                                new Vector2(bodyHeight - CircuitUtils.getGateHeight(1), pinSpacing - bodyWidth * 0.25f),
                                true, 270));
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight - CircuitUtils.getGateHeight(2), pinSpacing + 96f),
                                new Vector2(bodyHeight - CircuitUtils.getGateHeight(2), pinSpacing - 41f),
                                true, 270));
                        break;
                    }
                    // At 180 the leads are added for heights 2, 1, 0, the reverse of level 0, so
                    // input index 0 sits at height 2 here.
                    case 180: {
                        hoveredSide = LandSpace.PinOrientation.RIGHT;
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight + 96f, pinSpacing - CircuitUtils.getGateHeight(2)),
                                new Vector2(bodyHeight - 41f, pinSpacing - CircuitUtils.getGateHeight(2)),
                                true, 0));
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight + 96f, pinSpacing - CircuitUtils.getGateHeight(1)),
                                new Vector2(bodyHeight - width * 0.25f, pinSpacing - CircuitUtils.getGateHeight(1)),
                                true, 0));
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight + 96f, pinSpacing - CircuitUtils.getGateHeight(0)),
                                new Vector2(bodyHeight - 41f, pinSpacing - CircuitUtils.getGateHeight(0)),
                                true, 0));
                        break;
                    }
                    case 270: {
                        hoveredSide = LandSpace.PinOrientation.BOTTOM;
                        leftPins.add(new GateHitBox(new Vector2(origin.x + CircuitUtils.getGateHeight(0), origin.y - 96f),
                                new Vector2(origin.x + CircuitUtils.getGateHeight(0), origin.y + 41f),
                                true, 90));
                        leftPins.add(new GateHitBox(new Vector2(origin.x + CircuitUtils.getGateHeight(1), origin.y - 96f),
                                new Vector2(origin.x + CircuitUtils.getGateHeight(1), origin.y + width * 0.25f),
                                true, 90));
                        leftPins.add(new GateHitBox(new Vector2(origin.x + CircuitUtils.getGateHeight(2), origin.y - 96f),
                                new Vector2(origin.x + CircuitUtils.getGateHeight(2), origin.y + 41f),
                                true, 90));
                        break;
                    }
                }
                break;
            // Two inputs use heights 0 and 2, leaving the middle height free, and both end 41
            // inside the body.
            case 2:

                switch (level) {
                    case 0:
                        hoveredSide = LandSpace.PinOrientation.LEFT;
                        leftPins.add(new GateHitBox(new Vector2(origin.x - 96f, pinSpacing - CircuitUtils.getGateHeight(0)),
                                new Vector2(origin.x + 41f, pinSpacing - CircuitUtils.getGateHeight(0)),
                                false));
                        leftPins.add(new GateHitBox(new Vector2(origin.x - 96f, pinSpacing - CircuitUtils.getGateHeight(2)),
                                new Vector2(origin.x + 41f, pinSpacing - CircuitUtils.getGateHeight(2)),
                                false));
                        break;
                    case 90:{
                        hoveredSide = LandSpace.PinOrientation.TOP;
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight - CircuitUtils.getGateHeight(0), pinSpacing + 96f),
                                new Vector2(bodyHeight - CircuitUtils.getGateHeight(0), pinSpacing - 41f),
                                true, 270));
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight - CircuitUtils.getGateHeight(2), pinSpacing + 96f),
                                new Vector2(bodyHeight - CircuitUtils.getGateHeight(2), pinSpacing - 41f),
                                true, 270));
                        break;
                    }
                    case 180:{
                        hoveredSide = LandSpace.PinOrientation.RIGHT;
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight + 96f, pinSpacing - CircuitUtils.getGateHeight(2)),
                                new Vector2(bodyHeight - 41f, pinSpacing - CircuitUtils.getGateHeight(2)),
                                true, 0));
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight + 96f, pinSpacing - CircuitUtils.getGateHeight(0)),
                                new Vector2(bodyHeight - 41f, pinSpacing - CircuitUtils.getGateHeight(0)),
                                true, 0));
                        break;
                    }
                    case 270:{
                        hoveredSide = LandSpace.PinOrientation.BOTTOM;
                        leftPins.add(new GateHitBox(new Vector2(origin.x + CircuitUtils.getGateHeight(0), origin.y - 96f),
                                new Vector2(origin.x + CircuitUtils.getGateHeight(0), origin.y + 41f),
                                true, 90));
                        leftPins.add(new GateHitBox(new Vector2(origin.x + CircuitUtils.getGateHeight(2), origin.y - 96f),
                                new Vector2(origin.x + CircuitUtils.getGateHeight(2), origin.y + 41f),
                                true, 90));
                        break;
                    }
                }
                break;
        }
        // The output lead starts at the tip edge and runs 96 outward. pointD, 27 along it, is the
        // centre of the inversion bubble that draw rings with radii 26 down to 22, and pointC, 52
        // along, is where the straight line resumes, next to the ring's outer edge at 27 + 26 =
        // 53.
        switch (level){
            case 0:{
                endSide = LandSpace.PinOrientation.RIGHT;
                rightPins.add(new GateHitBox(new Vector2(bodyHeight, pinSpacing - CircuitUtils.getGateHeight(1)),
                        new Vector2(bodyHeight + 96f, pinSpacing - CircuitUtils.getGateHeight(1)),
                        false, 0));
                rightPins.peek().setPointC(bodyHeight + 52f, rightPins.peek().getPointA().y);
                rightPins.peek().setPointD(bodyHeight + 27f, rightPins.peek().getPointA().y);
                break;
            }
            case 90: {
                endSide = LandSpace.PinOrientation.BOTTOM;
                // At 90 the output starts 5 above origin.y and runs down. The signs of the 52 and
                // 27 offsets follow the lead's direction in each of the four cases, so C and D
                // always lie between A and B.
                rightPins.add(new GateHitBox(new Vector2(bodyHeight - CircuitUtils.getGateHeight(1), origin.y + 5f),
                        new Vector2(bodyHeight - CircuitUtils.getGateHeight(1), origin.y - 96f),
                        false, 90));
                rightPins.peek().setPointC(rightPins.peek().getPointA().x, rightPins.peek().getPointA().y - 52f);
                rightPins.peek().setPointD(rightPins.peek().getPointA().x, rightPins.peek().getPointA().y - 27f);
                break;
            }
            case 180: {
                endSide = LandSpace.PinOrientation.LEFT;
                rightPins.add(new GateHitBox(new Vector2(origin.x, pinSpacing - CircuitUtils.getGateHeight(1)),
                        new Vector2(origin.x - 96f, pinSpacing - CircuitUtils.getGateHeight(1)),
                        false, 180));
                rightPins.peek().setPointC(rightPins.peek().getPointA().x - 52f, rightPins.peek().getPointA().y);
                rightPins.peek().setPointD(rightPins.peek().getPointA().x - 27f, rightPins.peek().getPointA().y);
                break;
            }
            case 270:{
                endSide = LandSpace.PinOrientation.TOP;
                rightPins.add(new GateHitBox(new Vector2(bodyHeight - CircuitUtils.getGateHeight(1), pinSpacing - 5f),
                        new Vector2(bodyHeight - CircuitUtils.getGateHeight(1), pinSpacing + 96f),
                        false, 270));
                rightPins.peek().setPointC(rightPins.peek().getPointA().x, rightPins.peek().getPointA().y + 52f);
                rightPins.peek().setPointD(rightPins.peek().getPointA().x, rightPins.peek().getPointA().y + 27f);
                break;
            }
        }
    }

    @Override
    protected void buildPinArrays() {
    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void onRelease() {
    }

    /**
     * Only drops the active flag, which removes the red pin marker that draw places at turns;
     * connectors and hit boxes stay as they are.
     */
    @Override
    public void clearPins() {
        active = false;
    }

    @Override
    public void setStateValue(final int newWord)  {
    }

    @Override
    public void updateMemory()   {
    }

    /**
     * Evaluates the gate: reads each routed input from the RAM file of filesManagers.get(id), ORs
     * them, inverts, and writes the result to the output's address if the output is routed.
     * Unrouted inputs count as 0 or false, so with nothing connected the output is 0xffff in word
     * mode or true in boolean mode. The values read are kept in fields for draw.
     */
    @Override
    public void setGeometry(float dpi, int id, int level) {
        // Holds the address of whichever input is read next; it is set here for input 0 and
        // reassigned before each later read.
        int rightPinStartAddress = leftConnectors.get(0).getRamWord();
        if(number > 1){
            if(leftConnectors.get(0).isRouteAssigned()){
                firstInputWord = LandSpace.filesManagers.get(id).readInt(LandSpace.TypeFile.INT_RAM,rightPinStartAddress);
            }else
                firstInputWord = 0;

            if(leftConnectors.get(1).isRouteAssigned()){
                rightPinStartAddress = leftConnectors.get(1).getRamWord();
                secondInputWord = LandSpace.filesManagers.get(id).readInt(LandSpace.TypeFile.INT_RAM,rightPinStartAddress);
            }else
                secondInputWord = 0;
            // Example with two inputs 0x00F0 and 0x0F00: the OR is 0x0FF0, and after the inversion
            // below outputWord is 0xF00F.
            outputWord = firstInputWord | secondInputWord;
            // The third word only joins the OR for three-input gates; with pinCapacity 2
            // thirdInputWord is not touched.
            if(pinCapacity == 3){
                if(leftConnectors.get(2).isRouteAssigned()){
                    rightPinStartAddress = leftConnectors.get(2).getRamWord();
                    thirdInputWord = LandSpace.filesManagers.get(id).readInt(LandSpace.TypeFile.INT_RAM,rightPinStartAddress);
                }else
                    thirdInputWord = 0;
                outputWord = outputWord | thirdInputWord;
            }
            // invert the OR result within a 16-bit word
            outputWord = ((~outputWord) & 0xffff);
            // The output is written only when routed, so an unconnected output leaves RAM
            // unchanged while outputWord still holds the result for draw.
            int leftPinAddress = rightConnectors.get(0).getRamWord();
            if(rightConnectors.get(0).isRouteAssigned()){
                LandSpace.filesManagers.get(id).writeInt(LandSpace.TypeFile.INT_RAM,leftPinAddress,outputWord);
            }
        }else{
            // Boolean mode follows the word path with readBool and writeBool and keeps the result
            // in highlighted, which draw uses for the output colour. Example: inputs true and
            // false give an OR of true, so the written output is false.
            if(leftConnectors.get(0).isRouteAssigned()){
                firstInputState = LandSpace.filesManagers.get(id).readBool(LandSpace.TypeFile.BOOL_RAM,rightPinStartAddress);
            }else
                firstInputState = false;

            if(leftConnectors.get(1).isRouteAssigned()){
                rightPinStartAddress = leftConnectors.get(1).getRamWord();
                secondInputState = LandSpace.filesManagers.get(id).readBool(LandSpace.TypeFile.BOOL_RAM,rightPinStartAddress);
            }else
                secondInputState = false;
            highlighted = firstInputState | secondInputState;
            if(pinCapacity == 3){
                if(leftConnectors.get(2).isRouteAssigned()){
                    rightPinStartAddress = leftConnectors.get(2).getRamWord();
                    thirdInputState = LandSpace.filesManagers.get(id).readBool(LandSpace.TypeFile.BOOL_RAM,rightPinStartAddress);
                }else
                    thirdInputState = false;
                highlighted = highlighted | thirdInputState;
            }
            highlighted = !highlighted;
            int leftPinAddress = rightConnectors.get(0).getRamWord();
            if(rightConnectors.get(0).isRouteAssigned()){
                LandSpace.filesManagers.get(id).writeBool(LandSpace.TypeFile.BOOL_RAM,leftPinAddress,highlighted);
            }
        }
    }

    /**
     * Applies a finished drag to a selected gate: anchor plus LandSpace.moveOffset is snapped to
     * the grid, shifted by 24 on each axis, and becomes the new position, then onLevelChanged
     * rebuilds every curve and hit box there. An unselected gate does not move.
     */
    @Override
    public void onReset() {
        if(dirty){
            float snappedX = CircuitUtils.snapToGridX(anchor.x + LandSpace.moveOffset.x, false);
            float snappedY = CircuitUtils.snapToGridY(anchor.y + LandSpace.moveOffset.y, false);
            float newX = snappedX + 24f;
            float newY = snappedY + 24f;
            origin.set(newX, newY);
            // onLevelChanged copies origin from originCopy, so originCopy needs the new position
            // too or the rebuild would put the gate back where it was.
            originCopy.set(newX, newY);
            onLevelChanged();
        }
    }

    @Override
    public void onResize(final float scaleFactor)   {
    }

    /**
     * Tests a point against the input leads first and, only if none was taken, against the output.
     * Outside routing a hit starts a route: LandSpace.points is cleared and gets one PinData for
     * this pin. During routing a hit adds an end point only when the first point's data type
     * matches this connector's file type, so boolean and word pins are kept apart. Returns whether
     * a pin was taken.
     */
    @Override
    public boolean isHitAt(final float normW, final float normH) {
        boolean choose = false;
        for (int i = 0; i < pinCapacity; i++) {
            // leftPins holds exactly pinCapacity entries for capacities 2 and 3, so index i stays
            // valid while it is tested here.
            if(leftPins.get(i).hitTest(normW, normH, pinCapacity)){
                if(!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)){
                    active = true;
                    // rightSide records which list turns indexes (LEFT for inputs), leftSide the
                    // side of the block the pin faces after rotation, and turns the pin index, so
                    // draw can circle the picked pin.
                    rightSide = Side.LEFT;
                    switch (level){
                        case 0:{
                            leftSide = Side.LEFT;
                            break;
                        }
                        case 90:{
                            leftSide = Side.TOP;
                            break;
                        }
                        case 180:{
                            leftSide = Side.RIGHT;
                            break;
                        }
                        case 270:{
                            leftSide = Side.BOTTOM;
                            break;
                        }
                    }
                    turns = i;
                    LandSpace.points.clear();

                    switch (level){
                        case 0:{
                            // The PinData is built from the input kind, the rotated orientation,
                            // the connector's file type, the outer lead end pointA where the wire
                            // attaches, the block index, the pin index and whether data is already
                            // assigned.
                            LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type,
                                    LandSpace.PinOrientation.LEFT,
                                    LandSpace.PinOrientation.LEFT,
                                    leftConnectors.get(i).getFileType(),
                                    leftPins.get(i).getPointA(), index, i,
                                    leftConnectors.get(i).isDataAssigned()));
                            break;
                        }

                        case 90:{
                            LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type,
                                    LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.TOP,
                                    leftConnectors.get(i).getFileType(),
                                    leftPins.get(i).getPointA(), index, i,
                                    leftConnectors.get(i).isDataAssigned()));
                            break;
                        }
                        case 180:{
                            LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type,
                                    LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.RIGHT,
                                    leftConnectors.get(i).getFileType(),
                                    leftPins.get(i).getPointA(), index, i,
                                    leftConnectors.get(i).isDataAssigned()));
                            break;
                        }
                        case 270:{
                            LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type,
                                    LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.BOTTOM,
                                    leftConnectors.get(i).getFileType(),
                                    leftPins.get(i).getPointA(), index, i,
                                    leftConnectors.get(i).isDataAssigned()));
                            break;
                        }
                    }
                    // The new start point takes the connector's first route id.
                    LandSpace.points.peek().setRouteID(leftConnectors.get(i).getFirstRouteId());
                    choose = true;
                    break;
                }else{
                    // points.get(0) is the start of the route being drawn, so this branch needs a
                    // route already started; the pin joins only when the data types match.
                    if(LandSpace.points.get(0).isDataType(leftConnectors.get(i).getFileType())){
                        switch (level){
                            case 0:{
                                LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type,
                                        LandSpace.PinOrientation.LEFT,
                                        LandSpace.PinOrientation.LEFT,
                                        leftConnectors.get(i).getFileType(),
                                        leftPins.get(i).getPointA(), index, i,
                                        leftConnectors.get(i).isDataAssigned()));
                                break;
                            }

                            case 90:{
                                LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type,
                                        LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.TOP,
                                        leftConnectors.get(i).getFileType(),
                                        leftPins.get(i).getPointA(), index, i,
                                        leftConnectors.get(i).isDataAssigned()));
                                break;
                            }
                            case 180:{
                                LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type,
                                        LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.RIGHT,
                                        leftConnectors.get(i).getFileType(),
                                        leftPins.get(i).getPointA(), index, i,
                                        leftConnectors.get(i).isDataAssigned()));
                                break;
                            }
                            case 270:{
                                LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type,
                                        LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.BOTTOM,
                                        leftConnectors.get(i).getFileType(),
                                        leftPins.get(i).getPointA(), index, i,
                                        leftConnectors.get(i).isDataAssigned()));
                                break;
                            }
                        }
                        choose = true;
                    }
                }
            }
        }
        if(!choose){
            for (int i = 0; i < rightCount; i++) {
                // Outputs are tested with isInsideOuterBox rather than hitTest, and their PinData
                // uses the outer end pointB and reports no assigned data.
                if(rightPins.get(i).isInsideOuterBox(normW, normH)){
                    if(!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)){
                        active = true;
                        rightSide = Side.RIGHT;
                        switch (level){
                            case 0:{
                                leftSide = Side.RIGHT;
                                break;
                            }
                            case  90:{
                                leftSide = Side.BOTTOM;
                                break;
                            }
                            case 180:{
                                leftSide = Side.LEFT;
                                break;
                            }
                            case 270:{
                                leftSide = Side.TOP;
                                break;
                            }
                        }
                        turns = i;
                        LandSpace.points.clear();
                        switch (level){
                            case 0:{
                                LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type,
                                        LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.RIGHT,
                                        rightConnectors.get(i).getFileType(),
                                        rightPins.get(i).getPointB(), index, i,
                                        false));
                                break;
                            }
                            case 90:{
                                LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type,
                                        LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.BOTTOM,
                                        rightConnectors.get(i).getFileType(),
                                        rightPins.get(i).getPointB(), index, i,
                                        false));
                                break;
                            }
                            case 180:{
                                LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type,
                                        LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.LEFT,
                                        rightConnectors.get(i).getFileType(),
                                        rightPins.get(i).getPointB(), index, i,
                                        false));
                                break;
                            }
                            case 270:{
                                LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type,
                                        LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.TOP,
                                        rightConnectors.get(i).getFileType(),
                                        rightPins.get(i).getPointB(), index, i,
                                        false));
                                break;
                            }
                        }
                        LandSpace.points.peek().setRouteID(rightConnectors.get(i).getFirstRouteId());
                        // Starting a route on the output returns at once without looking further.
                        return true;
                    }else{
                        if(LandSpace.points.get(0).isDataType(rightConnectors.get(i).getFileType())){
                            switch (level){
                                case 0:{
                                    LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type,
                                            LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.RIGHT,
                                            rightConnectors.get(i).getFileType(),
                                            rightPins.get(i).getPointB(), index, i,
                                            false));
                                    break;
                                }
                                case 90:{
                                    LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type,
                                            LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.BOTTOM,
                                            rightConnectors.get(i).getFileType(),
                                            rightPins.get(i).getPointB(), index, i,
                                            false));
                                    break;
                                }
                                case 180:{
                                    LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type,
                                            LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.LEFT,
                                            rightConnectors.get(i).getFileType(),
                                            rightPins.get(i).getPointB(), index, i,
                                            false));
                                    break;
                                }
                                case 270:{
                                    LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type,
                                            LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.TOP,
                                            rightConnectors.get(i).getFileType(),
                                            rightPins.get(i).getPointB(), index, i,
                                            false));
                                    break;
                                }
                            }
                            choose = true;
                        }
                    }
                }
            }
        }
        return choose;
    }

    /**
     * Draws one of two passes chosen by LandSpace.drawText: the name label, or the shapes. Shape
     * drawing switches ShapeRenderer mode and GL line width several times, ending the current
     * batch before each begin, and sets the width back to 1 after each thick section.
     */
    @Override
    public void draw(Batch draw) {
        if(LandSpace.drawText){
            // The shared font is scaled to 1.6 for the label and set back to 1 afterwards, leaving
            // LandSpace.titleFont2 at its normal scale.
            LandSpace.titleFont2.getData().setScale(1.6f);
            switch (level){
                case 90:
                case 270: {
                    // In libGDX's Align, 8 means left and 1 means centre: rotated gates start the
                    // name at maxSize, the right edge 86 above the body, while unrotated ones
                    // centre it over the body at minSize.
                    sprite.setText(LandSpace.titleFont2, defaultName,  LandSpace.myGrayColor, 0, 8, false);
                    LandSpace.titleFont2.draw(draw, sprite, maxSize.x, maxSize.y);
                    break;
                }
                case 0:
                case 180: {
                    sprite.setText(LandSpace.titleFont2, defaultName,  LandSpace.myGrayColor, 0, 1, false);
                    LandSpace.titleFont2.draw(draw, sprite, minSize.x, minSize.y);
                    break;
                }
            }
            LandSpace.titleFont2.getData().setScale(1f);
        }else{
            // Shapes use the batch's projection matrix so they line up with what the batch draws.
            painter.setProjectionMatrix(draw.getProjectionMatrix());
            Gdx.gl.glLineWidth(1f);
            painter.begin(ShapeRenderer.ShapeType.Filled);
            painter.setColor(color);
            for (int i = 0; i < pinCapacity; i++) {
                // During simulation each input lead takes the high or low energy colour from the
                // value setGeometry last read for it; outside simulation every lead keeps the body
                // colour set above.
                if(LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)){
                    if(number > 1){
                        switch (i){
                            case 0:{
                                if(firstInputWord > 0)
                                    painter.setColor(LandSpace.blueEnergyHighC);
                                else
                                    painter.setColor(LandSpace.blueEnergyLowC);
                                break;
                            }
                            case 1:{
                                if(secondInputWord > 0)
                                    painter.setColor(LandSpace.blueEnergyHighC);
                                else
                                    painter.setColor(LandSpace.blueEnergyLowC);
                                break;
                            }
                            case 2:{
                                if(thirdInputWord > 0)
                                    painter.setColor(LandSpace.blueEnergyHighC);
                                else
                                    painter.setColor(LandSpace.blueEnergyLowC);
                                break;
                            }
                        }
                    }else{
                        switch (i){
                            case 0:{
                                if(firstInputState)
                                    painter.setColor(LandSpace.blueEnergyHighC);
                                else
                                    painter.setColor(LandSpace.blueEnergyLowC);
                                break;
                            }
                            case 1:{
                                if(secondInputState)
                                    painter.setColor(LandSpace.blueEnergyHighC);
                                else
                                    painter.setColor(LandSpace.blueEnergyLowC);
                                break;
                            }
                            case 2:{
                                if(thirdInputState)
                                    painter.setColor(LandSpace.blueEnergyHighC);
                                else
                                    painter.setColor(LandSpace.blueEnergyLowC);
                                break;
                            }
                        }
                    }
                }
                // Boolean leads are one 10-wide line. A negated boolean input instead gets a
                // hollow circle, which needs Line mode and a thicker GL line, after which Filled
                // mode and width 1 are restored.
                if(leftConnectors.get(0).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)){
                    if(leftConnectors.get(i).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        painter.circle(origin.x - 13f, pinSpacing - CircuitUtils.getGateHeight(i + 1), 12f);
                        painter.end();
                        Gdx.gl.glLineWidth(1f);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    }else
                        painter.rectLine(leftPins.get(i).getPointA(), leftPins.get(i).getPointB(), 10f);
                }else{
                    switch (level){
                        case 90:
                        case 270:
                            painter.rectLine(leftPins.get(i).getPointA().x -14f, leftPins.get(i).getPointA().y,
                                    leftPins.get(i).getPointA().x +14f, leftPins.get(i).getPointA().y, 10f);
                            painter.rectLine(leftPins.get(i).getPointA().x -12f, leftPins.get(i).getPointA().y,
                                    leftPins.get(i).getPointB().x -12f, leftPins.get(i).getPointB().y, 10f);
                            painter.rectLine(leftPins.get(i).getPointA().x +12f, leftPins.get(i).getPointA().y,
                                    leftPins.get(i).getPointB().x +12f, leftPins.get(i).getPointB().y, 10f);
                            break;
                        case 0:
                        case 180:
                            painter.rectLine(leftPins.get(i).getPointA().x,  leftPins.get(i).getPointA().y-14f,
                                    leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y+14f, 10f);
                            painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y+12f,
                                    leftPins.get(i).getPointB().x, leftPins.get(i).getPointB().y+12f, 10f);
                            painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y-12f,
                                    leftPins.get(i).getPointB().x, leftPins.get(i).getPointA().y-12f, 10f);
                            break;
                    }
                    // A negated word input gets a small filled dot of radius 6 instead of a ring.
                    if(leftConnectors.get(i).isNegatePin()){
                        painter.circle(origin.x -12f,
                                pinSpacing - CircuitUtils.getGateHeight(i + 1), 6f);
                    }
                }
            }
            // The output lead is coloured by the result: a nonzero outputWord or a true
            // highlighted counts as high.
            if(LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)){
                if(number > 1){
                    if(outputWord > 0)
                        painter.setColor(LandSpace.blueEnergyHighC);
                    else
                        painter.setColor(LandSpace.blueEnergyLowC);
                }else{
                    if(highlighted)
                        painter.setColor(LandSpace.blueEnergyHighC);
                    else
                        painter.setColor(LandSpace.blueEnergyLowC);
                }
            }
            for (int i = 0; i < rightCount; i++) {
                // The negated boolean output is a ring of three circles of radius 26, 24 and 22
                // around pointD, giving a thicker outline, followed by a line from pointC to
                // pointB so the lead starts beyond the bubble.
                if(rightConnectors.get(i).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)){
                    if(rightConnectors.get(i).isNegatePin()){
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        painter.circle(rightPins.get(i).getPointD().x, rightPins.get(i).getPointD().y, 26f);
                        painter.circle(rightPins.get(i).getPointD().x, rightPins.get(i).getPointD().y, 24f);
                        painter.circle(rightPins.get(i).getPointD().x, rightPins.get(i).getPointD().y, 22f);
                        painter.end();
                        Gdx.gl.glLineWidth(1f);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                        painter.rectLine(rightPins.get(i).getPointC(), rightPins.get(i).getPointB(), 10f);
                    }else
                        painter.rectLine(rightPins.get(i).getPointA(), rightPins.get(i).getPointB(), 10f);
                }else{
                    // A negated word output draws a bus from pointB back to 45 units from the body
                    // edge, oriented for each level, and then the same three-circle ring around
                    // pointD.
                    if(rightConnectors.get(i).isNegatePin()){

                        switch (level){
                            case 0:{
                                painter.rectLine(rightPins.get(i).getPointB().x,  rightPins.get(i).getPointB().y-14f,
                                        rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y+14f, 10f);
                                painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y+12f,
                                        rightPins.get(i).getPointA().x +45f, rightPins.get(i).getPointA().y +12f, 10f);
                                painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y-12f,
                                        rightPins.get(i).getPointA().x +45f, rightPins.get(i).getPointB().y -12f, 10f);
                                break;
                            }
                            case 180:{
                                painter.rectLine(rightPins.get(i).getPointB().x,  rightPins.get(i).getPointB().y-14f,
                                        rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y+14f, 10f);
                                painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y+12f,
                                        rightPins.get(i).getPointA().x -45f, rightPins.get(i).getPointA().y +12f, 10f);
                                painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y-12f,
                                        rightPins.get(i).getPointA().x -45f, rightPins.get(i).getPointB().y -12f, 10f);
                                break;
                            }
                            case 270:{
                                painter.rectLine(rightPins.get(i).getPointB().x -14f, rightPins.get(i).getPointB().y,
                                        rightPins.get(i).getPointB().x +14f, rightPins.get(i).getPointB().y, 10f);
                                painter.rectLine(rightPins.get(i).getPointB().x +12f, rightPins.get(i).getPointB().y,
                                        rightPins.get(i).getPointA().x +12f, rightPins.get(i).getPointA().y+45f, 10f);
                                painter.rectLine(rightPins.get(i).getPointB().x -12f, rightPins.get(i).getPointB().y,
                                        rightPins.get(i).getPointA().x -12f, rightPins.get(i).getPointA().y+45f, 10f);
                                break;
                            }
                            case 90:{
                                painter.rectLine(rightPins.get(i).getPointB().x -14f, rightPins.get(i).getPointB().y,
                                        rightPins.get(i).getPointB().x +14f, rightPins.get(i).getPointB().y, 10f);
                                painter.rectLine(rightPins.get(i).getPointB().x +12f, rightPins.get(i).getPointB().y,
                                        rightPins.get(i).getPointA().x +12f, rightPins.get(i).getPointA().y-45f, 10f);
                                painter.rectLine(rightPins.get(i).getPointB().x -12f, rightPins.get(i).getPointB().y,
                                        rightPins.get(i).getPointA().x -12f, rightPins.get(i).getPointA().y-45f, 10f);
                                break;
                            }
                        }
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        painter.circle(rightPins.get(i).getPointD().x, rightPins.get(i).getPointD().y, 26f);
                        painter.circle(rightPins.get(i).getPointD().x, rightPins.get(i).getPointD().y, 24f);
                        painter.circle(rightPins.get(i).getPointD().x, rightPins.get(i).getPointD().y, 22f);
                        painter.end();
                        Gdx.gl.glLineWidth(1f);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    }else{
                        switch (level){
                            case 90:
                            case 270:
                                painter.rectLine(leftPins.get(i).getPointA().x -14f, leftPins.get(i).getPointA().y,
                                        leftPins.get(i).getPointA().x +14f, leftPins.get(i).getPointA().y, 10f);
                                painter.rectLine(leftPins.get(i).getPointA().x -12f, leftPins.get(i).getPointA().y,
                                        leftPins.get(i).getPointB().x -12f, leftPins.get(i).getPointB().y, 10f);
                                painter.rectLine(leftPins.get(i).getPointA().x +12f, leftPins.get(i).getPointA().y,
                                        leftPins.get(i).getPointB().x +12f, leftPins.get(i).getPointB().y, 10f);
                                break;
                            case 0:
                            case 180:
                                painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y-14f,
                                        leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y+14f, 10f);
                                painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y+12f,
                                        leftPins.get(i).getPointB().x, leftPins.get(i).getPointB().y+12f, 10f);
                                painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y-12f,
                                        leftPins.get(i).getPointB().x, leftPins.get(i).getPointA().y-12f, 10f);
                                break;
                        }
                    }
                }
            }
            // The pin picked in isHitAt gets a red disc of radius 40 at the same lead end that
            // went into its PinData: pointA for an input, pointB for the output.
            if(active){
                painter.setColor(Color.RED);
                switch (rightSide){
                    case LEFT:
                        painter.circle(leftPins.get(turns).getPointA().x, leftPins.get(turns).getPointA().y, 40f);
                        break;
                    case RIGHT:
                        painter.circle(rightPins.get(turns).getPointB().x, rightPins.get(turns).getPointB().y, 40f);
                        break;
                }
            }
            // The body outline is stroked last at width 4, black during simulation and the
            // selection colour otherwise; each of the four curves is split into 12 segments.
            painter.end();
            Gdx.gl.glLineWidth(4f);
            painter.begin(ShapeRenderer.ShapeType.Line);
            if(LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION))
                painter.setColor(Color.BLACK);
            else
                painter.setColor(color);
            painter.curve(bodyPathOne.get(0).x, bodyPathOne.get(0).y, bodyPathOne.get(1).x, bodyPathOne.get(1).y, bodyPathOne.get(2).x, bodyPathOne.get(2).y, bodyPathOne.get(3).x, bodyPathOne.get(3).y, 12);
            painter.curve(bodyPathTwo.get(0).x, bodyPathTwo.get(0).y, bodyPathTwo.get(1).x, bodyPathTwo.get(1).y, bodyPathTwo.get(2).x, bodyPathTwo.get(2).y, bodyPathTwo.get(3).x, bodyPathTwo.get(3).y, 12);
            painter.curve(bodyPathThree.get(0).x, bodyPathThree.get(0).y, bodyPathThree.get(1).x, bodyPathThree.get(1).y, bodyPathThree.get(2).x, bodyPathThree.get(2).y, bodyPathThree.get(3).x, bodyPathThree.get(3).y, 12);
            painter.curve(bodyPathFour.get(0).x, bodyPathFour.get(0).y, bodyPathFour.get(1).x, bodyPathFour.get(1).y, bodyPathFour.get(2).x, bodyPathFour.get(2).y, bodyPathFour.get(3).x, bodyPathFour.get(3).y, 12);
            painter.end();
        }
    }

    /**
     * Selection test over the same body box as containsPoint but without needing dirty. With
     * multi-select on, a hit toggles selection and, when it unselects, raises
     * LandSpace.removeItSelectedObject. Otherwise a hit selects, and if another object was
     * selected and this one was not, LandSpace.removePreviousSelectObject is raised. updateColor
     * follows each change.
     */
    @Override
    public boolean isInside(float maxW, float maxH) {
        if(LandSpace.multiSelectButtonState){
            if (maxW >= origin.x && maxW < bodyHeight){
                if (maxH >= origin.y && maxH < pinSpacing){
                    if(dirty){
                        dirty = false;
                        LandSpace.removeItSelectedObject = true;
                    }else
                        dirty = true;
                    updateColor();
                    return true;
                }
            }
        }else{
            if (maxW >= origin.x && maxW < bodyHeight) {
                if (maxH >= origin.y && maxH < pinSpacing) {
                    if(LandSpace.currentObjectSelected){
                        if(!dirty)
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

    /**
     * This gate never reports a hover.
     */
    @Override
    public boolean isOver(float maxW, float maxH) {
        return false;
    }

    /**
     * Hands out connectors in order and advances clicks, so input mode walks leftConnectors 0, 1,
     * 2 and output mode returns the single output. isActive is the check that keeps the index
     * inside the list, so call it first.
     */
    @Override
    public CircuitPin getPinAt() {
        // clicks++ yields the old value, so the first call uses index 0.
        int pinIndex = clicks++;
        return ioMode.equals(IoMode.OUTPUT)? rightConnectors.get(pinIndex) :leftConnectors.get(pinIndex);
    }

    @Override
    public void onSelect() {

    }

    /**
     * The colour follows selection: Color.RED while dirty, fillColor otherwise. Call this after
     * every change to dirty so the drawing matches.
     */
    protected void updateColor() {
        if(dirty){
            color = Color.RED;
        }else
            color = fillColor;
    }

    /**
     * Rebuilds the label from the block index, for example index 7 gives NOR_7; draw shows
     * defaultName.
     */
    @Override
    protected void refreshCache() {
        defaultName = "NOR" + "_" + index;
    }
}
