/*
 * Models a two- or three-input XNOR gate block on the circuit canvas. It works either on single
 * booleans or on 16-bit words kept in shared RAM files. onLevelChanged turns the origin, size and
 * rotation level into outline curve points and input and output hit boxes. isHitAt and isInside
 * use those boxes to start or finish wire routes and to select the gate, while onTouch and onReset
 * move it by the shared drag offset. setGeometry reads each routed input through the system's file
 * manager, XORs the inputs, inverts the result and writes it to the output's RAM slot, caching the
 * values so draw can color the pins during simulation. initPins allocates the connectors, pin
 * lists and outline arrays that these methods rely on.
 */
package gates;

import app.circuit.subcircuit.Block;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.Data.CircuitPin;
import com.dravavel.digitalcircuitsimulator.Data.GateHitBox;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils;
import com.dravavel.digitalcircuitsimulator.Tools.PinData;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
 * Block subtype whose variant field number picks the pin count and data kind: 0 and 2 give two
 * inputs, 1 and 3 give three, and values above 1 use integer RAM instead of boolean RAM. Three
 * input connectors are created in every variant. pinCapacity decides how many of them get hit
 * boxes, are tested in isHitAt, are drawn, and take part in evaluation beyond the first two.
 */
public class XnorGate extends Block {

    /**
     * Outline curves, each holding four points that draw passes to ShapeRenderer.curve as start
     * point, two control points and end point. onLevelChanged clears and refills them for the
     * current origin and rotation, so they follow every move made through onReset.
     */
    Array<Vector2> bodyTop;
    Array<Vector2> bodyLeft;
    Array<Vector2> bodyRight;
    Array<Vector2> bodyBottom;
    Array<Vector2> bodyEdge;
    Array<Vector2> labelEdge;
    /**
     * Filled only by the four-pin layout branch of onLevelChanged; the two- and three-pin branches
     * leave it as it is.
     */
    Array<Vector2> dotPoints;

    /**
     * Latest boolean inputs read by setGeometry for variants 0 and 1, with false stored for any
     * unrouted input; draw reads them to pick a high or low color for each input pin.
     */
    boolean inputValue0 = false;
    boolean inputValue1 = false;
    boolean inputValue2 = false;
    /**
     * Integer counterparts for variants 2 and 3: the last word read for each input, with 0 for
     * unrouted inputs, and the masked XNOR result in outputWord, which draw tests against zero.
     */
    int inputWord0 = 0;
    int inputWord1 = 0;
    int inputWord2 = 0;
    int outputWord = 0;

    /**
     * Adds no setup of its own; the gate's state is built in initPins and initSubObjects.
     */
    public XnorGate(Vector2 screenCenter, int limit, int mode, boolean selected, boolean knownAddress) {
        super(screenCenter, limit, mode, selected, knownAddress);
    }

    /**
     * Allocates per-gate drawing state and connectors, then lays out geometry once. dirty starts
     * false, so a new gate is unselected and painted in fillColor.
     */
    @Override
    protected void initPins() {

        dirty = false;
        painter = new ShapeRenderer();

        fillColor = new Color(0.2f, .2f, 1f, 1);
        borderColor = Color.WHITE;
        // pinCapacity follows the variant: even numbers give two inputs and odd ones give three. A
        // number outside 0 to 3 leaves pinCapacity unchanged.
        switch (number) {
            case 0:
                pinCapacity = 2;
                break;
            case 1:
                pinCapacity = 3;
                break;
            case 2:
                pinCapacity = 2;
                break;
            case 3:
                pinCapacity = 3;
                break;
        }
        // leftCount bounds the output loops in isHitAt and draw; this gate has one output, so it
        // is 1.
        leftCount = 1;
        topCount = 0;
        rightCount = 0;
        leftConnectors = new Array<>();
        rightConnectors = new Array<>();
        // Variants 2 and 3 bind every connector to INT_RAM and variants 0 and 1 to BOOL_RAM.
        // isHitAt compares these file types before joining a pin to a route in progress. Each
        // input gets its slot index i, from 0 to 2, and the single output gets slot 0.
        if (number > 1) {
            for (int i = 0; i < 3; i++) {
                leftConnectors.add(new CircuitPin(index, LandSpace.PinType.INPUT,
                        LandSpace.PinOrientation.LEFT, false, i, LandSpace.TypeFile.INT_RAM));
            }
            rightConnectors.add(new CircuitPin(index, LandSpace.PinType.OUTPUT,
                    LandSpace.PinOrientation.RIGHT, false, 0, LandSpace.TypeFile.INT_RAM));

        } else {
            for (int i = 0; i < 3; i++) {
                leftConnectors.add(new CircuitPin(index, LandSpace.PinType.INPUT,
                        LandSpace.PinOrientation.LEFT, false, i, LandSpace.TypeFile.BOOL_RAM));
            }
            rightConnectors.add(new CircuitPin(index, LandSpace.PinType.OUTPUT,
                    LandSpace.PinOrientation.RIGHT, false, 0, LandSpace.TypeFile.BOOL_RAM));
        }
        // Marks the single output as inverted; draw checks this flag to draw the bubble at the
        // output pin.
        rightConnectors.peek().setNegatePin(true);
        // Fresh empty lists; onLevelChanged clears and fills leftPins and rightPins.
        topPins = new Array<>();
        bottomPins = new Array<>();
        leftPins = new Array<>();
        rightPins = new Array<>();
        topPins2 = new Array<>();
        bottomPins2 = new Array<>();
        // GlyphLayout reused by draw to lay out the gate's name each frame.
        sprite = new GlyphLayout();
        dragStart = new Vector2();
        dragEnd = new Vector2();
        minPoint = new Vector2();
        maxPoint = new Vector2();
        leftPinPos = new Vector2();
        rightPinPos = new Vector2();

        position = new Vector2();
        center = new Vector2();

        bodyTop = new Array<>();
        bodyLeft = new Array<>();
        bodyRight = new Array<>();
        bodyBottom = new Array<>();
        bodyEdge = new Array<>();
        labelEdge = new Array<>();

        dotPoints = new Array<>();
        // Must come after the outline arrays are allocated, because onLevelChanged clears and
        // fills them. updateColor then derives color from dirty so the first draw has a color.
        onLevelChanged();
        updateColor();
    }

    /**
     * Hit test that only succeeds for a gate that is already selected. The point must lie in the
     * body box from origin to (bodyHeight, pinSpacing), inclusive at the lower edges and exclusive
     * at the upper ones. On a hit the point is stored in the shared LandSpace.firstPressPoint.
     * With origin (100,200) and size 240, (100,439) hits while (340,300) misses.
     */
    @Override
    public boolean containsPoint(float row, float col) {
        if (row >= origin.x && row < bodyHeight && col >= origin.y && col < pinSpacing && dirty) {
            LandSpace.firstPressPoint.set(row, col);
            return true;
        }
        return false;
    }

    /**
     * Tells whether getPinAt may hand out another connector. In output mode only clicks 0
     * qualifies; otherwise clicks 0, 1 and 2 do. These bounds match the one output and three input
     * connectors created in initPins.
     */
    @Override
    public boolean isActive() {
        if (ioMode.equals(IoMode.OUTPUT)) {
            return clicks == 0;
        }
        return clicks >= 0 && clicks < 3;
    }

    /**
     * Captures the committed position as the drag anchor. onReset later adds LandSpace.moveOffset
     * to anchor, so the offset is measured from where the gate stood when touched.
     */
    @Override
    public void onTouch() {
        anchor.set(originCopy.x, originCopy.y);
        anchorCopy.set(originCopy.x, originCopy.y);
    }

    /**
     * Ignores resize steps, so the size stays at the 240 units set in initSubObjects.
     */
    @Override
    public void onResize(float growthStep) {

    }

    /**
     * Selects the gate and repaints it red through updateColor.
     */
    @Override
    public void onFocus() {
        dirty = true;
        updateColor();
    }

    /**
     * Clears the selection and restores fillColor through updateColor.
     */
    @Override
    public void onDeselect() {
        dirty = false;
        updateColor();
    }

    /**
     * Never reports a hover for this gate, whatever the coordinates.
     */
    @Override
    public boolean isOver(float bodyHeight, float y) {{
        return false;
    }}

    /**
     * Sets the label, the block type and the 240-unit size that onLevelChanged builds every
     * coordinate from. onLevelChanged reads width and bodyWidth, so its results depend on these
     * being set; with both at 0, every derived edge would sit on the origin.
     */
    @Override
    protected void initSubObjects() {
        refreshCache();
        type = LandSpace.BlockType.XNOR;
        width = 240f;
        bodyWidth = 240f;
    }

    /**
     * Left empty; the pin hit boxes are built in onLevelChanged.
     */
    @Override
    protected void buildPinArrays() {

    }

    /**
     * Rebuilds every derived coordinate from originCopy and the rotation level (0, 90, 180 or
     * 270): edge values, label anchors, the six outline curves, and the input and output hit
     * boxes. bodyHeight holds the right edge x and pinSpacing the top edge y. With origin
     * (100,200) and both sizes 240, the results are bodyHeight 340, pinSpacing 440, leftLimit 220,
     * rightLimit 320, topLimit 54, inputSpacing 386, bottomLimit 154 and outputSpacing 486.
     */
    @Override
    protected void onLevelChanged() {
        // origin is reset from originCopy, so a change made only to origin is discarded here.
        // onReset sets both before calling this method.
        origin.set(originCopy.x, originCopy.y);
        // Label anchors for draw: minSize serves levels 0 and 180 and maxSize serves 90 and 270.
        // Both sit 86 units above the top edge (5 * 20 - 14). With origin (100,200), minSize is
        // (220,526) and maxSize is (340,526).
        minSize.set(origin.x + .5f * width, origin.y + bodyWidth + 5 * 20 - 14);
        maxSize.set(origin.x + .5f * width + 120, origin.y + bodyWidth + 5 * 20 - 14);

        bodyHeight = origin.x + width;
        pinSpacing = origin.y + bodyWidth;
        leftLimit = origin.x + .5f * width;
        rightLimit = origin.y + .5f * bodyWidth;
        topLimit = origin.x - 2f * 23f;
        inputSpacing = bodyHeight + 2f * 23f;
        bottomLimit = origin.y - 2f * 23f;
        outputSpacing = pinSpacing + 2f * 23f;

        // a and b are half the width and half the body width, 120 each at the default size. They
        // scale the curved back outlines.
        float a = .5f * width;
        float b = .5f * bodyWidth;

        // Any level other than these four leaves the outline arrays as they were.
        switch (level) {
            case 0:
                //manage Body Top
                bodyTop.clear();
                // Level 0 points right. bodyTop runs from the top-left corner, with control points
                // a quarter and three quarters along the top edge, to a tip at (bodyHeight + 5,
                // mid height); bodyLeft mirrors it along the bottom edge to the same tip. With
                // origin (100,200), bodyTop starts at (100,440), has controls at (160,440) and
                // (280,440), and ends at (345,320).
                bodyTop.add(new Vector2(origin.x, pinSpacing));
                bodyTop.add(new Vector2(origin.x + .25f * width, pinSpacing));
                bodyTop.add(new Vector2(origin.x + .75f * width, pinSpacing));
                bodyTop.add(new Vector2(bodyHeight + 5, pinSpacing - .5f * bodyWidth));

                //manage Body Left
                bodyLeft.clear();
                bodyLeft.add(new Vector2(bodyTop.get(0).x, origin.y));
                bodyLeft.add(new Vector2(bodyTop.get(1).x, origin.y));
                bodyLeft.add(new Vector2(bodyTop.get(2).x, origin.y));
                bodyLeft.add(new Vector2(bodyTop.get(3).x, origin.y + .5f * bodyWidth));


                //manage Body Bottom
                bodyBottom.clear();
                // bodyBottom and bodyRight form the concave back, bending inward from the
                // bottom-left and top-left corners toward mid height. With origin (100,200),
                // bodyBottom ends at (160,325) and bodyRight at (160,315), so the two halves
                // overlap by 10 units around y 320.
                bodyBottom.add(new Vector2(origin.x, origin.y));
                bodyBottom.add(new Vector2(origin.x + .25f * a, origin.y + .25f * b));
                bodyBottom.add(new Vector2(origin.x + .5f * a, origin.y + .5f * b));
                bodyBottom.add(new Vector2(origin.x + .5f * a, origin.y + b + 5f));


                //manage Body Right
                bodyRight.clear();
                bodyRight.add(new Vector2(bodyBottom.get(0).x, pinSpacing));
                bodyRight.add(new Vector2(bodyBottom.get(1).x, pinSpacing - .25f * b));
                bodyRight.add(new Vector2(bodyBottom.get(2).x, pinSpacing - .5f * b));
                bodyRight.add(new Vector2(bodyBottom.get(3).x, pinSpacing - b - 5f));

                labelEdge.clear();

                // labelEdge copies bodyBottom and bodyEdge copies bodyRight, each shifted 40 units
                // away from the body. draw therefore shows a second back arc behind the first.
                labelEdge.add(new Vector2(origin.x - 40.0f, origin.y));
                labelEdge.add(new Vector2(origin.x + .25f * a - 40.0f, origin.y + .25f * b));
                labelEdge.add(new Vector2(origin.x + .5f * a - 40.0f, origin.y + .5f * b));
                labelEdge.add(new Vector2(origin.x + .5f * a - 40.0f, origin.y + b + 5f));

                bodyEdge.clear();
                bodyEdge.add(new Vector2(labelEdge.get(0).x, pinSpacing));
                bodyEdge.add(new Vector2(labelEdge.get(1).x, pinSpacing - .25f * b));
                bodyEdge.add(new Vector2(labelEdge.get(2).x, pinSpacing - .5f * b));
                bodyEdge.add(new Vector2(labelEdge.get(3).x, pinSpacing - b - 5f));

                break;
            // Level 90 points down, with the tip at (mid width, origin.y), and the side curves run
            // along the left and right edges. The back arcs lie along the top edge, and their
            // copies are shifted 40 units up.
            case 90:
                //manage Body Top
                bodyTop.clear();
                bodyTop.add(new Vector2(bodyHeight, pinSpacing));
                bodyTop.add(new Vector2(bodyHeight, pinSpacing - .25f * bodyWidth));
                bodyTop.add(new Vector2(bodyHeight, pinSpacing - .75f * bodyWidth));
                bodyTop.add(new Vector2(bodyHeight - .5f * width, origin.y));

                //manage Body Left
                bodyLeft.clear();
                bodyLeft.add(new Vector2(origin.x, bodyTop.get(0).y));
                bodyLeft.add(new Vector2(origin.x, bodyTop.get(1).y));
                bodyLeft.add(new Vector2(origin.x, bodyTop.get(2).y));
                bodyLeft.add(new Vector2(origin.x + .5f * width, bodyTop.get(3).y));


                //manage Body Bottom
                bodyBottom.clear();
                bodyBottom.add(new Vector2(origin.x, pinSpacing));
                bodyBottom.add(new Vector2(origin.x + .25f * a, pinSpacing - .25f * b));
                bodyBottom.add(new Vector2(origin.x + .5f * b, pinSpacing - .5f * b));
                bodyBottom.add(new Vector2(origin.x + a + 5f, pinSpacing - .5f * b));


                //manage Body Right
                bodyRight.clear();
                bodyRight.add(new Vector2(bodyHeight, bodyBottom.get(0).y));
                bodyRight.add(new Vector2(bodyHeight - .25f * a, bodyBottom.get(1).y));
                bodyRight.add(new Vector2(bodyHeight - .5f * a, bodyBottom.get(2).y));
                bodyRight.add(new Vector2(bodyHeight - a - 5f, bodyBottom.get(3).y));

                labelEdge.clear();

                labelEdge.add(new Vector2(origin.x, pinSpacing + 40.0f));
                labelEdge.add(new Vector2(origin.x + .25f * a, pinSpacing - .25f * b + 40.0f));
                labelEdge.add(new Vector2(origin.x + .5f * b, pinSpacing - .5f * b + 40.0f));
                labelEdge.add(new Vector2(origin.x + a + 5f, pinSpacing - .5f * b + 40.0f));

                bodyEdge.clear();
                bodyEdge.add(new Vector2(bodyHeight, labelEdge.get(0).y));
                bodyEdge.add(new Vector2(bodyHeight - .25f * a, labelEdge.get(1).y));
                bodyEdge.add(new Vector2(bodyHeight - .5f * a, labelEdge.get(2).y));
                bodyEdge.add(new Vector2(bodyHeight - a - 5f, labelEdge.get(3).y));
                break;
            // Level 180 points left, with the tip at (origin.x, mid height), and the side curves
            // end at bodyHeight + 5. The back arcs lie on the right edge, and their copies sit 40
            // units further right.
            case 180:
                //manage Body Top
                bodyTop.clear();
                bodyTop.add(new Vector2(origin.x, pinSpacing - .5f * bodyWidth));
                bodyTop.add(new Vector2(origin.x + .25f * width, pinSpacing));
                bodyTop.add(new Vector2(origin.x + .75f * width, pinSpacing));
                bodyTop.add(new Vector2(bodyHeight + 5, pinSpacing));

                //manage Body Left
                bodyLeft.clear();
                bodyLeft.add(new Vector2(bodyTop.get(0).x, origin.y + .5f * bodyWidth));
                bodyLeft.add(new Vector2(bodyTop.get(1).x, origin.y));
                bodyLeft.add(new Vector2(bodyTop.get(2).x, origin.y));
                bodyLeft.add(new Vector2(bodyTop.get(3).x, origin.y));


                //manage Body Bottom
                bodyBottom.clear();
                bodyBottom.add(new Vector2(bodyHeight, origin.y));
                bodyBottom.add(new Vector2(bodyHeight - .25f * a, origin.y + .25f * b));
                bodyBottom.add(new Vector2(bodyHeight - .5f * a, origin.y + .5f * b));
                bodyBottom.add(new Vector2(bodyHeight - .5f * a, origin.y + b + 5f));


                //manage Body Right
                bodyRight.clear();
                bodyRight.add(new Vector2(bodyBottom.get(0).x, pinSpacing));
                bodyRight.add(new Vector2(bodyBottom.get(1).x, pinSpacing - .25f * b));
                bodyRight.add(new Vector2(bodyBottom.get(2).x, pinSpacing - .5f * b));
                bodyRight.add(new Vector2(bodyBottom.get(3).x, pinSpacing - b - 5f));

                labelEdge.clear();

                labelEdge.add(new Vector2(bodyHeight + 40.0f, origin.y));
                labelEdge.add(new Vector2(bodyHeight - .25f * a + 40.0f, origin.y + .25f * b));
                labelEdge.add(new Vector2(bodyHeight - .5f * a + 40.0f, origin.y + .5f * b));
                labelEdge.add(new Vector2(bodyHeight - .5f * a + 40.0f, origin.y + b + 5f));

                bodyEdge.clear();
                bodyEdge.add(new Vector2(labelEdge.get(0).x, pinSpacing));
                bodyEdge.add(new Vector2(labelEdge.get(1).x, pinSpacing - .25f * b));
                bodyEdge.add(new Vector2(labelEdge.get(2).x, pinSpacing - .5f * b));
                bodyEdge.add(new Vector2(labelEdge.get(3).x, pinSpacing - b - 5f));
                break;
            // Level 270 points up, with the tip at (mid width, pinSpacing). The back arcs lie
            // along the bottom edge, and their copies sit 40 units lower.
            case 270:
                //manage Body Top
                bodyTop.clear();
                bodyTop.add(new Vector2(origin.x, origin.y));
                bodyTop.add(new Vector2(origin.x, origin.y + .25f * bodyWidth));
                bodyTop.add(new Vector2(origin.x, origin.y + .75f * bodyWidth));
                bodyTop.add(new Vector2(origin.x + .5f * width, pinSpacing));

                //manage Body Left
                bodyLeft.clear();
                bodyLeft.add(new Vector2(bodyHeight, bodyTop.get(0).y));
                bodyLeft.add(new Vector2(bodyHeight, bodyTop.get(1).y));
                bodyLeft.add(new Vector2(bodyHeight, bodyTop.get(2).y));
                bodyLeft.add(new Vector2(bodyHeight - .5f * width, bodyTop.get(3).y));


                //manage Body Bottom
                bodyBottom.clear();
                bodyBottom.add(new Vector2(origin.x, origin.y));
                bodyBottom.add(new Vector2(origin.x + .25f * a, origin.y + .25f * b));
                bodyBottom.add(new Vector2(origin.x + .5f * b, origin.y + .5f * b));
                bodyBottom.add(new Vector2(origin.x + a + 5f, origin.y + .5f * b));

                //manage Body Right
                bodyRight.clear();
                bodyRight.add(new Vector2(bodyHeight, bodyBottom.get(0).y));
                bodyRight.add(new Vector2(bodyHeight - .25f * a, bodyBottom.get(1).y));
                bodyRight.add(new Vector2(bodyHeight - .5f * a, bodyBottom.get(2).y));
                bodyRight.add(new Vector2(bodyHeight - a - 5f, bodyBottom.get(3).y));

                labelEdge.clear();

                labelEdge.add(new Vector2(origin.x, origin.y - 40.0f));
                labelEdge.add(new Vector2(origin.x + .25f * a, origin.y + .25f * b - 40.0f));
                labelEdge.add(new Vector2(origin.x + .5f * b, origin.y + .5f * b - 40.0f));
                labelEdge.add(new Vector2(origin.x + a + 5f, origin.y + .5f * b - 40.0f));

                bodyEdge.clear();
                bodyEdge.add(new Vector2(bodyHeight, labelEdge.get(0).y));
                bodyEdge.add(new Vector2(bodyHeight - .25f * a, labelEdge.get(1).y));
                bodyEdge.add(new Vector2(bodyHeight - .5f * a, labelEdge.get(2).y));
                bodyEdge.add(new Vector2(bodyHeight - a - 5f, labelEdge.get(3).y));
                break;
        }

        // input pin hit boxes
        leftPins.clear();
        rightPins.clear();
        // Each input box runs from an outer point A, 96 units outside the body, to an inner point
        // B, 41 units inside it; isHitAt hands A to a new route and draw highlights A. Pin
        // positions are offsets from CircuitUtils.getGateHeight, using indices 0 and 2 for two
        // inputs and 0, 1 and 2 for three.
        switch (pinCapacity) {
            case 2:
                switch(level) {
                    case 90:
                        endSide = LandSpace.PinOrientation.TOP;
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight - CircuitUtils.getGateHeight(0), pinSpacing + 96),
                                new Vector2(bodyHeight - CircuitUtils.getGateHeight(0), pinSpacing - 41), true, 270));
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight - CircuitUtils.getGateHeight(2), pinSpacing + 96),
                                new Vector2(bodyHeight - CircuitUtils.getGateHeight(2), pinSpacing - 41), true, 270));
                        break;
                    case 270:
                        endSide = LandSpace.PinOrientation.BOTTOM;
                        leftPins.add(new GateHitBox(new Vector2(origin.x + CircuitUtils.getGateHeight(0), origin.y - 96),
                                new Vector2(origin.x + CircuitUtils.getGateHeight(0), origin.y + 41), true, 90));
                        leftPins.add(new GateHitBox(new Vector2(origin.x + CircuitUtils.getGateHeight(2), origin.y - 96),
                                new Vector2(origin.x + CircuitUtils.getGateHeight(2), origin.y + 41), true, 90));
                        break;
                    case 0:
                        endSide = LandSpace.PinOrientation.LEFT;
                        leftPins.add(new GateHitBox(new Vector2(origin.x - 96, pinSpacing - CircuitUtils.getGateHeight(0)),
                                new Vector2(origin.x + 41, pinSpacing - CircuitUtils.getGateHeight(0)), false));
                        leftPins.add(new GateHitBox(new Vector2(origin.x - 96, pinSpacing - CircuitUtils.getGateHeight(2)),
                                new Vector2(origin.x + 41, pinSpacing - CircuitUtils.getGateHeight(2)), false));
                        break;
                    case 180:
                        // At 180 the boxes are added in reverse offset order, so leftPins index 0
                        // uses getGateHeight(2) while still pairing with input connector 0.
                        endSide = LandSpace.PinOrientation.RIGHT;
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight + 96, pinSpacing - CircuitUtils.getGateHeight(2)),
                                new Vector2(bodyHeight - 41, pinSpacing - CircuitUtils.getGateHeight(2)), true, 0));
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight + 96, pinSpacing - CircuitUtils.getGateHeight(0)),
                                new Vector2(bodyHeight - 41, pinSpacing - CircuitUtils.getGateHeight(0)), true, 0));
                        break;
                }
                break;
            case 3:
                switch(level) {
                    case 90:
                        endSide = LandSpace.PinOrientation.TOP;
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight - CircuitUtils.getGateHeight(0), pinSpacing + 96),
                                new Vector2(bodyHeight - CircuitUtils.getGateHeight(0), pinSpacing - 41), true, 270));
                        // The middle input's inner end reaches a quarter of the body size (60
                        // units) inside, not 41, matching the back arcs, which bend in to 60 units
                        // at mid height.
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight - CircuitUtils.getGateHeight(1), pinSpacing + 96),
                                new Vector2(bodyHeight - CircuitUtils.getGateHeight(1), pinSpacing - .25f * bodyWidth), true, 270));
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight - CircuitUtils.getGateHeight(2), pinSpacing + 96),
                                new Vector2(bodyHeight - CircuitUtils.getGateHeight(2), pinSpacing - 41), true, 270));
                        break;
                    case 270:
                        endSide =LandSpace.PinOrientation.BOTTOM;
                        leftPins.add(new GateHitBox(new Vector2(origin.x + CircuitUtils.getGateHeight(0), origin.y - 96),
                                new Vector2(origin.x + CircuitUtils.getGateHeight(0), origin.y + 41), true, 90));
                        leftPins.add(new GateHitBox(new Vector2(origin.x + CircuitUtils.getGateHeight(1), origin.y - 96),
                                new Vector2(origin.x + CircuitUtils.getGateHeight(1), origin.y + .25f * width), true, 90));
                        leftPins.add(new GateHitBox(new Vector2(origin.x + CircuitUtils.getGateHeight(2), origin.y - 96),
                                new Vector2(origin.x + CircuitUtils.getGateHeight(2), origin.y + 41), true, 90));
                        break;
                    case 0:
                        endSide =LandSpace.PinOrientation.LEFT;
                        leftPins.add(new GateHitBox(new Vector2(origin.x - 96, pinSpacing - CircuitUtils.getGateHeight(0)),
                                new Vector2(origin.x + 41, pinSpacing - CircuitUtils.getGateHeight(0)), false));
                        leftPins.add(new GateHitBox(new Vector2(origin.x - 96, pinSpacing - CircuitUtils.getGateHeight(1)),
                                new Vector2(origin.x + .25f * width, pinSpacing - CircuitUtils.getGateHeight(1)), false));
                        leftPins.add(new GateHitBox(new Vector2(origin.x - 96, pinSpacing - CircuitUtils.getGateHeight(2)),
                                new Vector2(origin.x + 41, pinSpacing - CircuitUtils.getGateHeight(2)), false));
                        break;
                    case 180:
                        endSide =LandSpace.PinOrientation.RIGHT;
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight + 96, pinSpacing - CircuitUtils.getGateHeight(2)),
                                new Vector2(bodyHeight - 41, pinSpacing - CircuitUtils.getGateHeight(2)), true, 0));
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight + 96, pinSpacing - CircuitUtils.getGateHeight(1)),
                                new Vector2(bodyHeight - .25f * width, pinSpacing - CircuitUtils.getGateHeight(1)), true, 0));
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight + 96, pinSpacing - CircuitUtils.getGateHeight(0)),
                                new Vector2(bodyHeight - 41, pinSpacing - CircuitUtils.getGateHeight(0)), true, 0));
                        break;
                }
                break;
            // Four-pin layout: the outer pins at getGateHeight(-1) and getGateHeight(3) stop 24
            // units outside the body, and dotPoints records where they end.
            case 4:
                    switch(level) {
                        case 90:
                            endSide = LandSpace.PinOrientation.TOP;
                            leftPins.add(new GateHitBox(new Vector2(bodyHeight - CircuitUtils.getGateHeight(-1), pinSpacing + 96),
                                    new Vector2(bodyHeight - CircuitUtils.getGateHeight(-1), pinSpacing + 24), true, 270));
                            leftPins.add(new GateHitBox(new Vector2(bodyHeight - CircuitUtils.getGateHeight(0), pinSpacing + 96),
                                    new Vector2(bodyHeight - CircuitUtils.getGateHeight(0), pinSpacing - 41), true, 270));
                            leftPins.add(new GateHitBox(new Vector2(bodyHeight - CircuitUtils.getGateHeight(2), pinSpacing + 96),
                                    new Vector2(bodyHeight - CircuitUtils.getGateHeight(2), pinSpacing - 41), true, 270));
                            leftPins.add(new GateHitBox(new Vector2(bodyHeight - CircuitUtils.getGateHeight(3), pinSpacing + 96),
                                    new Vector2(bodyHeight - CircuitUtils.getGateHeight(3), pinSpacing + 24), true, 270));
                            dotPoints.clear();
                            dotPoints.add(new Vector2(bodyHeight - CircuitUtils.getGateHeight(-1) + 5, pinSpacing + 24));
                            dotPoints.add(new Vector2(bodyHeight - CircuitUtils.getGateHeight(0), dotPoints.peek().y));
                            dotPoints.add(new Vector2(bodyHeight - CircuitUtils.getGateHeight(2), dotPoints.peek().y));
                            dotPoints.add(new Vector2(bodyHeight - CircuitUtils.getGateHeight(3) - 5, dotPoints.peek().y));
                            break;
                        case 270:
                            endSide =LandSpace.PinOrientation.BOTTOM;
                            leftPins.add(new GateHitBox(new Vector2(origin.x + CircuitUtils.getGateHeight(-1), origin.y - 96),
                                    new Vector2(origin.x + CircuitUtils.getGateHeight(-1), origin.y - 24), true, 90));
                            leftPins.add(new GateHitBox(new Vector2(origin.x + CircuitUtils.getGateHeight(0), origin.y - 96),
                                    new Vector2(origin.x + CircuitUtils.getGateHeight(0), origin.y + 41), true, 90));
                            leftPins.add(new GateHitBox(new Vector2(origin.x + CircuitUtils.getGateHeight(2), origin.y - 96),
                                    new Vector2(origin.x + CircuitUtils.getGateHeight(2), origin.y + 41), true, 90));
                            leftPins.add(new GateHitBox(new Vector2(origin.x + CircuitUtils.getGateHeight(3), origin.y - 96),
                                    new Vector2(origin.x + CircuitUtils.getGateHeight(3), origin.y - 24), true, 90));

                            dotPoints.clear();
                            dotPoints.add(new Vector2(bodyHeight - CircuitUtils.getGateHeight(-1) + 5, origin.y - 24));
                            dotPoints.add(new Vector2(bodyHeight - CircuitUtils.getGateHeight(0), dotPoints.peek().y));
                            dotPoints.add(new Vector2(bodyHeight - CircuitUtils.getGateHeight(2), dotPoints.peek().y));
                            dotPoints.add(new Vector2(bodyHeight - CircuitUtils.getGateHeight(3) - 5, dotPoints.peek().y));
                            break;
                        case 0:
                            endSide =LandSpace.PinOrientation.LEFT;
                            leftPins.add(new GateHitBox(new Vector2(origin.x - 96, pinSpacing - CircuitUtils.getGateHeight(-1)),
                                    new Vector2(origin.x - 24, pinSpacing - CircuitUtils.getGateHeight(-1)), false));
                            leftPins.add(new GateHitBox(new Vector2(origin.x - 96, pinSpacing - CircuitUtils.getGateHeight(0)),
                                    new Vector2(origin.x + 41, pinSpacing - CircuitUtils.getGateHeight(0)), false));
                            leftPins.add(new GateHitBox(new Vector2(origin.x - 96, pinSpacing - CircuitUtils.getGateHeight(2)),
                                    new Vector2(origin.x + 41, pinSpacing - CircuitUtils.getGateHeight(2)), false));
                            leftPins.add(new GateHitBox(new Vector2(origin.x - 96, pinSpacing - CircuitUtils.getGateHeight(3)),
                                    new Vector2(origin.x - 24, pinSpacing - CircuitUtils.getGateHeight(3)), false));
                            dotPoints.clear();
                            dotPoints.add(new Vector2(origin.x - 24, pinSpacing - CircuitUtils.getGateHeight(-1)));
                            dotPoints.add(new Vector2(dotPoints.peek().x, pinSpacing - CircuitUtils.getGateHeight(0)));
                            dotPoints.add(new Vector2(dotPoints.peek().x, pinSpacing - CircuitUtils.getGateHeight(2)));
                            dotPoints.add(new Vector2(dotPoints.peek().x, pinSpacing - CircuitUtils.getGateHeight(3)));
                            break;
                        case 180:
                            endSide =LandSpace.PinOrientation.RIGHT;
                            leftPins.add(new GateHitBox(new Vector2(bodyHeight + 96, pinSpacing - CircuitUtils.getGateHeight(3)),
                                    new Vector2(bodyHeight + 24, pinSpacing - CircuitUtils.getGateHeight(3)), true, 0));
                            leftPins.add(new GateHitBox(new Vector2(bodyHeight + 96, pinSpacing - CircuitUtils.getGateHeight(2)),
                                    new Vector2(bodyHeight - 41, pinSpacing - CircuitUtils.getGateHeight(2)), true, 0));
                            leftPins.add(new GateHitBox(new Vector2(bodyHeight + 96, pinSpacing - CircuitUtils.getGateHeight(0)),
                                    new Vector2(bodyHeight - 41, pinSpacing - CircuitUtils.getGateHeight(0)), true, 0));
                            leftPins.add(new GateHitBox(new Vector2(bodyHeight + 96, pinSpacing - CircuitUtils.getGateHeight(-1)),
                                    new Vector2(bodyHeight + 24, pinSpacing - CircuitUtils.getGateHeight(-1)), true, 0));
                            dotPoints.clear();
                            dotPoints.add(new Vector2(bodyHeight + 24, pinSpacing - CircuitUtils.getGateHeight(3) - 5));
                            dotPoints.add(new Vector2(dotPoints.peek().x, pinSpacing - CircuitUtils.getGateHeight(2)));
                            dotPoints.add(new Vector2(dotPoints.peek().x, pinSpacing - CircuitUtils.getGateHeight(0)));
                            dotPoints.add(new Vector2(dotPoints.peek().x, pinSpacing - CircuitUtils.getGateHeight(-1) + 5));
                            break;
                    }
                break;
        }

        // output pin hit box
        switch (level) {
            case 90:
                startSide = LandSpace.PinOrientation.BOTTOM;
                rightPins.add(new GateHitBox(new Vector2(bodyHeight - CircuitUtils.getGateHeight(1), origin.y + 5),
                        new Vector2(bodyHeight - CircuitUtils.getGateHeight(1), origin.y - 96), false, 90));
                rightPins.peek().setPointC(rightPins.peek().getPointA().x, rightPins.peek().getPointA().y - 52);
                rightPins.peek().setPointD(rightPins.peek().getPointA().x, rightPins.peek().getPointA().y - 27);
                break;
            case 270:
                startSide = LandSpace.PinOrientation.TOP;
                rightPins.add(new GateHitBox(new Vector2(bodyHeight - CircuitUtils.getGateHeight(1), pinSpacing - 5),
                        new Vector2(bodyHeight - CircuitUtils.getGateHeight(1), pinSpacing + 96), false, 270));
                rightPins.peek().setPointC(rightPins.peek().getPointA().x, rightPins.peek().getPointA().y + 52);
                rightPins.peek().setPointD(rightPins.peek().getPointA().x, rightPins.peek().getPointA().y + 27);
                break;
            case 0:
                startSide = LandSpace.PinOrientation.RIGHT;
                rightPins.add(new GateHitBox(new Vector2(bodyHeight, pinSpacing - CircuitUtils.getGateHeight(1)),
                        new Vector2(bodyHeight + 96, pinSpacing - CircuitUtils.getGateHeight(1)), false, 0));
                rightPins.peek().setPointC(bodyHeight + 52, rightPins.peek().getPointA().y);
                rightPins.peek().setPointD(bodyHeight + 27, rightPins.peek().getPointA().y);
                break;

            case 180:
                startSide = LandSpace.PinOrientation.LEFT;
                rightPins.add(new GateHitBox(new Vector2(origin.x, pinSpacing - CircuitUtils.getGateHeight(1)),
                        new Vector2(origin.x - 96, pinSpacing - CircuitUtils.getGateHeight(1)), false, 180));
                rightPins.peek().setPointC(rightPins.peek().getPointA().x - 52, rightPins.peek().getPointA().y);
                rightPins.peek().setPointD(rightPins.peek().getPointA().x - 27, rightPins.peek().getPointA().y);
                break;
        }
    }

    @Override
    public void clearPins() {
        // Only drops the pin highlight: with active false, draw stops painting the red circle at
        // the pin chosen by turns.
        active = false;
    }

    /**
     * Builds the label from index, so a gate with index 7 is labelled XNOR_7 by draw.
     */
    @Override
    protected void refreshCache() {
        defaultName = "XNOR_" + index;
    }

    /**
     * Does nothing; selection changes through isInside, onFocus and onDeselect.
     */
    @Override
    public void onSelect() {

    }

    /**
     * Evaluates the gate through the file manager at systemIndex. Each input is read from RAM only
     * if its connector has a route, and an unrouted input counts as 0 or false. The inputs are
     * XORed and the result is inverted. The result is written to the output's RAM word only when
     * the output is routed.
     */
    @Override
    public void setGeometry(float dragValue, int systemIndex, int maxBens) {
        int index0;
        int index1;
        int index2;

        // index0 is read before the branch because both the word path and the boolean path use
        // slot 0's RAM word.
        index0 = leftConnectors.get(0).getRamWord();
        if (number > 1) {
            if (leftConnectors.get(0).isRouteAssigned()) {
                inputWord0 = LandSpace.filesManagers.get(systemIndex).readInt(LandSpace.TypeFile.INT_RAM, index0);
            } else {
                inputWord0 = 0;
            }

            index1 = leftConnectors.get(1).getRamWord();
            if (leftConnectors.get(1).isRouteAssigned()) {
                inputWord1 = LandSpace.filesManagers.get(systemIndex).readInt(LandSpace.TypeFile.INT_RAM, index1);
            } else {
                inputWord1 = 0;
            }
            // Word path: for inputs 0x00F0 and 0x0F00 the XOR is 0x0FF0. A routed third input is
            // folded in the same way when pinCapacity is 3.
            outputWord = inputWord0 ^ inputWord1;
            if(pinCapacity == 3)
            {
                index2 = leftConnectors.get(2).getRamWord();
                if (leftConnectors.get(2).isRouteAssigned()) {
                    inputWord2 = LandSpace.filesManagers.get(systemIndex).readInt(LandSpace.TypeFile.INT_RAM, index2);
                } else {
                    inputWord2 = 0;
                }
                outputWord ^= inputWord2;
            }
            // The ~ operator flips all 32 bits, so the mask keeps only the low 16. For example,
            // ~0x0FF0 is 0xFFFFF00F, which masks to 0xF00F. With every input unrouted, the output
            // word is 0xFFFF.
            outputWord = ~outputWord & 0xffff;
            if (rightConnectors.get(0).isRouteAssigned()) {
                LandSpace.filesManagers.get(systemIndex).writeInt(LandSpace.TypeFile.INT_RAM, rightConnectors.get(0).getRamWord(), outputWord);
            }
        } else {
            if (leftConnectors.get(0).isRouteAssigned()) {
                inputValue0 = LandSpace.filesManagers.get(systemIndex).readBool(LandSpace.TypeFile.BOOL_RAM, index0);
            } else {
                inputValue0 = false;
            }

            index1 = leftConnectors.get(1).getRamWord();
            if (leftConnectors.get(1).isRouteAssigned()) {
                inputValue1 = LandSpace.filesManagers.get(systemIndex).readBool(LandSpace.TypeFile.BOOL_RAM, index1);
            } else {
                inputValue1 = false;
            }

            // The boolean path keeps the result in the inherited highlighted flag, which draw also
            // uses to color the output during simulation.
            highlighted = inputValue0 ^ inputValue1;

            if(pinCapacity == 3)
            {
                index2 = leftConnectors.get(2).getRamWord();
                if (leftConnectors.get(2).isRouteAssigned()) {
                    inputValue2 = LandSpace.filesManagers.get(systemIndex).readBool(LandSpace.TypeFile.BOOL_RAM, index2);
                } else {
                    inputValue2 = false;
                }
                // The three-input result is true when an even number of inputs are true. For
                // example, true, true and false XOR to false, which is then inverted to true.
                highlighted ^=inputValue2;
            }
            highlighted = !highlighted;

            // The output is written only when routed, but highlighted is updated either way, so
            // the drawn color always shows the computed value.
            if (rightConnectors.get(0).isRouteAssigned()) {
                LandSpace.filesManagers.get(systemIndex).writeBool(LandSpace.TypeFile.BOOL_RAM, rightConnectors.get(0).getRamWord(), highlighted);
            }
        }
    }


    /**
     * Does nothing; RAM is read and written only in setGeometry.
     */
    @Override
    public void updateMemory() {

    }

    /**
     * Applies a drag only to a selected gate. anchor plus LandSpace.moveOffset is snapped with
     * CircuitUtils and shifted by 24 on each axis. The new position is written to both origin and
     * originCopy, so the following onLevelChanged, which copies originCopy into origin, keeps it.
     */
    @Override
    public void onReset() {
        if (dirty) {
            float snappedX = CircuitUtils.snapToGridX(anchor.x + LandSpace.moveOffset.x, false) + 24;
            float snappedY = CircuitUtils.snapToGridY(anchor.y + LandSpace.moveOffset.y, false) + 24;
            origin.set(snappedX, snappedY);
            originCopy.set(snappedX, snappedY);
            onLevelChanged();
        }
    }


    /**
     * Resolves a press at (row, col) against the pin boxes, inputs first. Outside ROUTING, a hit
     * starts a new route: LandSpace.points is cleared and seeded with this pin, active and turns
     * mark the pin for the red highlight in draw, and the side fields record which face was hit.
     * During ROUTING, a hit appends the pin only if its file type passes the first point's
     * isDataType check. Returns whether any point was added.
     */
    @Override
    public boolean isHitAt(float row, float col) {
        boolean newLine = false;

        // Only the first pinCapacity boxes are tested, which matches how many onLevelChanged
        // built.
        for (int i = 0; i < pinCapacity; i++) {

            if (leftPins.get(i).hitTest(row,  col, pinCapacity)) {
                if(!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
                    active = true;
                    rightSide = Side.LEFT;

                    // Maps the logical input face to the screen side for the current rotation:
                    // left at 0, top at 90, right at 180 and bottom at 270, the same sides
                    // onLevelChanged stores in endSide.
                    switch (level) {
                        case 0:
                            leftSide = Side.LEFT;
                            break;
                        case 90:
                            leftSide = Side.TOP;
                            break;
                        case 180:
                            leftSide = Side.RIGHT;
                            break;
                        case 270:
                            leftSide = Side.BOTTOM;
                            break;
                    }

                    turns = i;

                    LandSpace.points.clear();

                    // The new point carries the connector's file type, the outer point A of the
                    // hit box, the slot i and the connector's isDataAssigned flag; its screen
                    // orientation follows the level.
                    switch (level) {
                        case 0:
                            LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.LEFT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
                            break;
                        case 90:
                            LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.TOP, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
                            break;
                        case 180:
                            LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.RIGHT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
                            break;
                        case 270:
                            LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.BOTTOM, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
                            break;
                    }
                    LandSpace.points.peek().setRouteID(leftConnectors.get(i).getFirstRouteId());//associate new point with available route ID
                    newLine = true;
                    // Stops at the first input hit so only one start point is created.
                    break;
                }
                else if (LandSpace.points.get(0).isDataType(leftConnectors.get(i).getFileType())) {
                    switch (level) {
                        case 0:
                            LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.LEFT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
                            break;
                        case 90:
                            LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.TOP, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
                            break;
                        case 180:
                            LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.RIGHT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
                            break;
                        case 270:
                            LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.BOTTOM, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
                            break;
                    }
                    newLine = true;
                }
            }
        }

        // Outputs are tried only when no input was hit. leftCount (1) bounds the loop because
        // there is one output box. Output hits use isInsideOuterBox and hand the outer point B to
        // the route.
        if (!newLine) {
            for (int i = 0; i < leftCount; i++) {
                if (rightPins.get(i).isInsideOuterBox(row, col)) {
                    if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
                        active = true;
                        rightSide = Side.RIGHT;
                        switch (level) {
                            case 0:
                                leftSide = Side.RIGHT;
                                break;
                            case 90:
                                leftSide = Side.BOTTOM;
                                break;
                            case 180:
                                leftSide = Side.LEFT;
                                break;
                            case 270:
                                leftSide = Side.TOP;
                                break;
                        }
                        turns = i;
                        LandSpace.points.clear();
                        switch (level) {
                            case 0:
                                LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                                break;
                            case 90:
                                LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.BOTTOM, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                                break;
                            case 180:
                                LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.LEFT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                                break;
                            case 270:
                                LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.TOP, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                                break;
                        }
                        LandSpace.points.peek().setRouteID(rightConnectors.get(i).getFirstRouteId());//associate new point with available route ID
                        // Returns at once after starting a route from the output, whereas the
                        // input case breaks out and reaches the final return.
                        return true;
                    }
                    else if (LandSpace.points.get(0).isDataType(rightConnectors.get(i).getFileType())) {
                        switch (level) {
                            case 0:
                                LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                                break;
                            case 90:
                                LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.BOTTOM, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                                break;
                            case 180:
                                LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.LEFT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                                break;
                            case 270:
                                LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.TOP, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                                break;
                        }
                        newLine = true;
                    }
                }
            }
        }

        return newLine;
    }

    /**
     * Selection by a click inside the body box. With multi-select on, each hit toggles the
     * selection, and a deselect raises LandSpace.removeItSelectedObject. Otherwise a hit always
     * selects; if another object is already selected while this one was not,
     * LandSpace.removePreviousSelectObject is raised. A miss returns false and changes nothing.
     */
    @Override
    public boolean isInside(float row, float col) {
        if (LandSpace.multiSelectButtonState) {
            if (row >= origin.x && row < bodyHeight && col >= origin.y && col < pinSpacing) {
                if (dirty) {
                    dirty = false;
                    LandSpace.removeItSelectedObject = true;
                }
                else {
                    dirty = true;
                }
                updateColor();
                return true;
            }
            else {
                return false;
            }
        }
        else {
            if (row >= origin.x && row < bodyHeight && col >= origin.y && col < pinSpacing) {
                if (LandSpace.currentObjectSelected && !dirty) {
                    LandSpace.removePreviousSelectObject = true;
                }
                dirty = true;
                updateColor();
                return true;
            }
            else {
                return false;
            }
        }
    }

    /**
     * Hands out connectors in order as clicks advances. The value before the increment is the
     * slot, so successive input-mode calls return slots 0, 1 and 2. Call only while isActive is
     * true; its bounds keep the index inside the one-output and three-input lists.
     */
    @Override
    public CircuitPin getPinAt() {
        int index = clicks++;

        if (ioMode.equals(IoMode.OUTPUT)) {
            return rightConnectors.get(index);
        }
        return leftConnectors.get(index);
    }

    /**
     * Red marks a selected gate; otherwise the blue fillColor from initPins is used. Call after
     * every change to dirty, as the selection methods do.
     */
    protected void updateColor() {
        if (dirty) {
            color = Color.RED;
        }  else {
            color = fillColor;
        }
    }

    @Override
    public void setStateValue(int loadValue) {

    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void onRelease() {

    }

    /**
     * Draws in one of two passes chosen by LandSpace.drawText: the name text through the Batch, or
     * the shapes through this gate's own ShapeRenderer. The shape pass draws the input pins, the
     * output pin and the red active-pin circle, then the six outline curves with a 4-pixel line.
     */
    @Override
    public void draw(Batch batter) {

        if (LandSpace.drawText) {
            // The shared font is scaled to 1.6 for the label and reset to 1 afterwards, so other
            // text drawn with titleFont2 keeps its size. In libGDX's Align constants, 1 centers
            // the text and 8 left-aligns it.
            LandSpace.titleFont2.getData().setScale(1.6f);
            switch (level) {
                case 0:
                case 180:
                    sprite.setText(LandSpace.titleFont2, defaultName, LandSpace.myGrayColor, 0.0f, 1, false);
                    LandSpace.titleFont2.draw(batter, sprite, minSize.x, minSize.y);
                    break;
                case 90:
                case 270:
                    sprite.setText(LandSpace.titleFont2, defaultName, LandSpace.myGrayColor, 0.0f, 8, false);
                    LandSpace.titleFont2.draw(batter, sprite, maxSize.x, maxSize.y);
                    break;
            }
            LandSpace.titleFont2.getData().setScale(1);
        } else {
            // Uses the batch's projection so the shapes land in the same world coordinates as the
            // text and other sprites.
            painter.setProjectionMatrix(batter.getProjectionMatrix());
            Gdx.gl.glLineWidth(1f);
            painter.begin(ShapeRenderer.ShapeType.Filled);
            painter.setColor(color);

            // In SIMULATION, each input pin takes the high color when its cached boolean is true
            // or its word is above zero, and the low color otherwise; a negative word therefore
            // shows as low. Outside simulation the gate color stays.
            for (int i = 0; i < pinCapacity; i++) {
                if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
                    if(number > 1) {
                        switch (i) {
                            case 0:
                                if (inputWord0 > 0) {
                                    painter.setColor(LandSpace.blueEnergyHighC);
                                } else {
                                    painter.setColor(LandSpace.blueEnergyLowC);
                                }
                                break;
                            case 1:
                                if (inputWord1 > 0) {
                                    painter.setColor(LandSpace.blueEnergyHighC);
                                } else {
                                    painter.setColor(LandSpace.blueEnergyLowC);
                                }
                                break;
                            case 2:
                                if (inputWord2 > 0) {
                                    painter.setColor(LandSpace.blueEnergyHighC);
                                } else {
                                    painter.setColor(LandSpace.blueEnergyLowC);
                                }
                                break;
                        }
                    }
                    else {
                        switch (i) {
                            case 0:
                                if (inputValue0) {
                                    painter.setColor(LandSpace.blueEnergyHighC);
                                } else {
                                    painter.setColor(LandSpace.blueEnergyLowC);
                                }
                                break;
                            case 1:
                                if (inputValue1) {
                                    painter.setColor(LandSpace.blueEnergyHighC);
                                } else {
                                    painter.setColor(LandSpace.blueEnergyLowC);
                                }
                                break;
                            case 2:
                                if (inputValue2) {
                                    painter.setColor(LandSpace.blueEnergyHighC);
                                } else {
                                    painter.setColor(LandSpace.blueEnergyLowC);
                                }
                                break;
                        }
                    }
                }

                // The pin kind is read from connector 0 for every pin, since initPins gives all
                // three inputs the same file type.
                if (leftConnectors.get(0).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) {
                    if (leftConnectors.get(i).isNegatePin()) {
                        // Line width takes effect only per flushed batch. So the Filled batch is
                        // ended, the negation circle is drawn in its own Line batch at
                        // circleThickness, and Filled drawing resumes at width 1.
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        painter.circle(origin.x - 13, pinSpacing - CircuitUtils.getGateHeight(i + 1), 12);
                        painter.end();
                        Gdx.gl.glLineWidth(1f);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    } else {
                        painter.rectLine(leftPins.get(i).getPointA(), leftPins.get(i).getPointB(), 10);
                    }

                } else {
                    // Word-type pins are drawn as three thick lines: a 28-unit bar across the
                    // outer end A and two rails 12 units on either side of the pin's axis. This
                    // makes an integer bus look different from a single boolean wire.
                    switch (level) {
                        case 90:
                        case 270:
                            painter.rectLine(leftPins.get(i).getPointA().x - 14, leftPins.get(i).getPointA().y, leftPins.get(i).getPointA().x + 14, leftPins.get(i).getPointA().y, 10);
                            painter.rectLine(leftPins.get(i).getPointA().x - 12, leftPins.get(i).getPointA().y, leftPins.get(i).getPointB().x - 12, leftPins.get(i).getPointB().y, 10);
                            painter.rectLine(leftPins.get(i).getPointA().x + 12, leftPins.get(i).getPointA().y, leftPins.get(i).getPointB().x + 12, leftPins.get(i).getPointB().y, 10);
                            break;
                        case 0:
                        case 180:
                            painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y - 14, leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y + 14, 10);
                            painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y + 12, leftPins.get(i).getPointB().x, leftPins.get(i).getPointB().y + 12, 10);
                            painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y - 12, leftPins.get(i).getPointB().x, leftPins.get(i).getPointA().y - 12, 10);
                            break;
                    }
                    if (leftConnectors.get(i).isNegatePin()) {
                        painter.circle(origin.x - 12, pinSpacing - CircuitUtils.getGateHeight(i + 1), 6);
                    }
                }
            }

            // The output pin color comes from outputWord for word variants and from highlighted
            // for boolean ones, on the same rule as the inputs.
            if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
                if(number > 1) {
                    if (outputWord > 0) {
                        painter.setColor(LandSpace.blueEnergyHighC);
                    } else {
                        painter.setColor(LandSpace.blueEnergyLowC);
                    }
                }
                else {
                    if (highlighted) {
                        painter.setColor(LandSpace.blueEnergyHighC);
                    } else {
                        painter.setColor(LandSpace.blueEnergyLowC);
                    }
                }
            }
            // For a boolean inverted output, the bubble is three concentric outlines of radius 26,
            // 24 and 22 around D, drawn in a Line batch. The filled stub from C to B follows once
            // Filled drawing resumes.
            for (int i = 0; i < leftCount; i++) {
                if (rightConnectors.get(i).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) {
                    if (rightConnectors.get(i).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        painter.circle(rightPins.get(i).getPointD().x, rightPins.get(i).getPointD().y, 26);
                        painter.circle(rightPins.get(i).getPointD().x, rightPins.get(i).getPointD().y, 24);
                        painter.circle(rightPins.get(i).getPointD().x, rightPins.get(i).getPointD().y, 22);
                        painter.end();
                        Gdx.gl.glLineWidth(1f);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                        painter.rectLine(rightPins.get(i).getPointC(), rightPins.get(i).getPointB(), 10);
                    } else {
                        painter.rectLine(rightPins.get(i).getPointA(), rightPins.get(i).getPointB(), 10);
                    }
                } else {
                    // For an inverted word output, a crossbar is drawn at the outer end B and two
                    // rails run from B back to 45 units out from A. The same triple bubble is then
                    // drawn around D.
                    if (rightConnectors.get(i).isNegatePin()) {
                        switch (level) {
                            case 0:
                                painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 14, rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 14, 10);
                                painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 12, rightPins.get(i).getPointA().x + 45, rightPins.get(i).getPointA().y + 12, 10);
                                painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 12, rightPins.get(i).getPointA().x + 45, rightPins.get(i).getPointB().y - 12, 10);
                                break;
                            case 90:
                                painter.rectLine(rightPins.get(i).getPointB().x - 14, rightPins.get(i).getPointB().y, rightPins.get(i).getPointB().x + 14, rightPins.get(i).getPointB().y, 10);
                                painter.rectLine(rightPins.get(i).getPointB().x + 12, rightPins.get(i).getPointB().y, rightPins.get(i).getPointA().x + 12, rightPins.get(i).getPointA().y - 45, 10);
                                painter.rectLine(rightPins.get(i).getPointB().x - 12, rightPins.get(i).getPointB().y, rightPins.get(i).getPointA().x - 12, rightPins.get(i).getPointA().y - 45, 10);
                                break;
                            case 180:
                                painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 14, rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 14, 10);
                                painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 12, rightPins.get(i).getPointA().x - 45, rightPins.get(i).getPointA().y + 12, 10);
                                painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 12, rightPins.get(i).getPointA().x - 45, rightPins.get(i).getPointB().y - 12, 10);
                                break;
                            case 270:
                                painter.rectLine(rightPins.get(i).getPointB().x - 14, rightPins.get(i).getPointB().y, rightPins.get(i).getPointB().x + 14, rightPins.get(i).getPointB().y, 10);
                                painter.rectLine(rightPins.get(i).getPointB().x + 12, rightPins.get(i).getPointB().y, rightPins.get(i).getPointA().x + 12, rightPins.get(i).getPointA().y + 45, 10);
                                painter.rectLine(rightPins.get(i).getPointB().x - 12, rightPins.get(i).getPointB().y, rightPins.get(i).getPointA().x - 12, rightPins.get(i).getPointA().y + 45, 10);
                                break;
                        }
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        painter.circle(rightPins.get(i).getPointD().x, rightPins.get(i).getPointD().y, 26);
                        painter.circle(rightPins.get(i).getPointD().x, rightPins.get(i).getPointD().y, 24);
                        painter.circle(rightPins.get(i).getPointD().x, rightPins.get(i).getPointD().y, 22);
                        painter.end();
                        Gdx.gl.glLineWidth(1f);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    } else {
                        switch (level) {
                            case 90:
                            case 270:
                                painter.rectLine(leftPins.get(i).getPointA().x - 14, leftPins.get(i).getPointA().y, leftPins.get(i).getPointA().x + 14, leftPins.get(i).getPointA().y, 10);
                                painter.rectLine(leftPins.get(i).getPointA().x - 12, leftPins.get(i).getPointA().y, leftPins.get(i).getPointB().x - 12, leftPins.get(i).getPointB().y, 10);
                                painter.rectLine(leftPins.get(i).getPointA().x + 12, leftPins.get(i).getPointA().y, leftPins.get(i).getPointB().x + 12, leftPins.get(i).getPointB().y, 10);
                                break;
                            case 0:
                            case 180:
                                painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y - 14, leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y + 14, 10);
                                painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y + 12, leftPins.get(i).getPointB().x, leftPins.get(i).getPointB().y + 12, 10);
                                painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y - 12, leftPins.get(i).getPointB().x, leftPins.get(i).getPointA().y - 12, 10);
                                break;
                        }
                    }
                }
            }

            // The red 40-unit circle marks the pin picked in isHitAt: point A of input box turns,
            // or point B of output box turns, which is the same point handed to the route.
            if (active) {
                painter.setColor(Color.RED);
                switch (rightSide) {
                    case LEFT:
                        painter.circle(leftPins.get(turns).getPointA().x, leftPins.get(turns).getPointA().y, 40);
                        break;
                    case RIGHT:
                        painter.circle(rightPins.get(turns).getPointB().x, rightPins.get(turns).getPointB().y, 40);
                        break;
                }
            }

            painter.end();
            // The outline pass uses a 4-pixel line width in its own Line batch. The outline is
            // black during simulation and takes the selection-dependent color otherwise.
            Gdx.gl.glLineWidth(4f);
            painter.begin(ShapeRenderer.ShapeType.Line);

            if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
                painter.setColor(Color.BLACK);
            } else {
                painter.setColor(color);
            }

            // Each curve is a 12-segment cubic Bézier through the four points built by
            // onLevelChanged. The two tip curves come first, then both back arcs and their 40-unit
            // copies.
            painter.curve(bodyTop.get(0).x, bodyTop.get(0).y, bodyTop.get(1).x, bodyTop.get(1).y, bodyTop.get(2).x, bodyTop.get(2).y, bodyTop.get(3).x, bodyTop.get(3).y, 12);
            painter.curve(bodyLeft.get(0).x, bodyLeft.get(0).y, bodyLeft.get(1).x, bodyLeft.get(1).y, bodyLeft.get(2).x, bodyLeft.get(2).y, bodyLeft.get(3).x, bodyLeft.get(3).y, 12);
            painter.curve(bodyRight.get(0).x, bodyRight.get(0).y, bodyRight.get(1).x, bodyRight.get(1).y, bodyRight.get(2).x, bodyRight.get(2).y, bodyRight.get(3).x, bodyRight.get(3).y, 12);
            painter.curve(bodyBottom.get(0).x, bodyBottom.get(0).y, bodyBottom.get(1).x, bodyBottom.get(1).y, bodyBottom.get(2).x, bodyBottom.get(2).y, bodyBottom.get(3).x, bodyBottom.get(3).y, 12);
            painter.curve(bodyEdge.get(0).x, bodyEdge.get(0).y, bodyEdge.get(1).x, bodyEdge.get(1).y, bodyEdge.get(2).x, bodyEdge.get(2).y, bodyEdge.get(3).x, bodyEdge.get(3).y, 12);
            painter.curve(labelEdge.get(0).x, labelEdge.get(0).y, labelEdge.get(1).x, labelEdge.get(1).y, labelEdge.get(2).x, labelEdge.get(2).y, labelEdge.get(3).x, labelEdge.get(3).y, 12);
            painter.end();
        }
    }
}
