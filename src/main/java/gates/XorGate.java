/*
 * Models an XOR gate block on the circuit canvas. It builds two or three input pins and one output
 * pin, computes the body outline and pin hit boxes for four rotations, handles selection and pin
 * presses, evaluates the gate and draws it. initPins picks the variant from number: 0 and 1 are
 * boolean with two and three inputs, 2 and 3 are integer with two and three inputs. It then
 * allocates the arrays and vectors and calls onLevelChanged, which rebuilds the geometry from
 * originCopy and level. isHitAt turns a press on a pin into PinData entries in the shared
 * LandSpace.points list, and setGeometry reads the routed inputs from the RAM manager chosen by
 * portId, XORs them and writes the output. draw colours the pins from the values setGeometry last
 * stored, while dirty serves as the selection flag that isInside, onFocus and onDeselect change
 * and updateColor maps to a colour.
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
 * Extends Block, whose fields (origin, originCopy, anchor, level, number, index, dirty, leftPins,
 * rightPins and the size fields) hold the state that the methods here read and rewrite.
 */
public class XorGate extends Block {
    /**
     * Side of the last pressed pin, LEFT for an input and RIGHT for the output; draw uses it with
     * pressedIndex to choose which hit box gets the red highlight ring.
     */
    Side pinOrientation;
    /**
     * Scratch vector reused by draw to place the boolean input negate ring, so no Vector2 is
     * created per frame.
     */
    Vector2 tempPoint;
    /**
     * Set by isHitAt when a press starts a new wire and cleared by clearPins; while true, draw
     * rings the pressed pin in red.
     */
    boolean isActive;
    /**
     * Index of the pressed pin inside leftPins or rightPins, whichever pinOrientation names.
     */
    int pressedIndex;

    /**
     * Four points per curve for ShapeRenderer.curve: A and B are the two outer edges meeting at
     * the output nose, C and D the concave input-side back edge, and E and F a copy of that back
     * edge moved 40 units outward, which gives the second XOR line.
     */
    Array<Vector2> outlinePointsA,
            outlinePointsB,
            outlinePointsC,
            outlinePointsD,
            outlinePointsE,
            outlinePointsF;
    /**
     * End points of short pin stubs, filled only by the four-input layout in onLevelChanged.
     */
    Array<Vector2> stubEnds;
    /**
     * Last boolean inputs and output computed by setGeometry, kept so draw can colour pins during
     * simulation; an unrouted input is stored as false.
     */
    boolean inputValue0 = false;
    boolean inputValue1 = false;
    boolean inputValue2 = false;
    boolean outputState = false;
    /**
     * Integer counterparts for variants 2 and 3; outputIntValue is stored after masking to 16
     * bits, so it lies in 0..65535.
     */
    int intInput0 = 0;
    int intInput1 = 0;
    int intInput2 = 0;
    int outputIntValue = 0;

    /**
     * Passes every argument to Block unchanged; no field of this class is set here.
     */
    public XorGate(Vector2 mousePos, int index, int valuePinType, boolean singleConnector, boolean statusPinType) {
        super(mousePos, index, valuePinType, singleConnector, statusPinType);
    }

    /**
     * Resets selection, creates this gate's own ShapeRenderer and allocates the containers and
     * work vectors before calling onLevelChanged. That call clears and refills leftPins, rightPins
     * and the outline arrays, so they have to exist first. updateColor runs last so that color is
     * set before the first draw.
     */
    @Override
    protected void initPins() {

        // dirty serves as the selected flag; a new gate starts unselected.
        dirty = false;
        painter = new ShapeRenderer();
        // fillColor is kept apart from color so updateColor can return to it after the gate has
        // been shown red while selected.
        fillColor = new Color(0.2f, 0.2f, 1f, 1.0f);
        borderColor = Color.WHITE;

        // The gate variant decides whether two or three inputs are used.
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

            // Any other number leaves pinCapacity at the value it already held, and the pin loops
            // in isHitAt and draw then use that value.
            default:
                break;
        }

        // leftCount is 1 and doubles as the output count: isHitAt and draw loop over rightPins and
        // rightConnectors with it, and rightConnectors receives exactly one entry below.
        leftCount = 1;
        topCount = 0;
        rightCount = 0;
        leftConnectors = new Array<>();
        rightConnectors = new Array<>();

        // Variants 2 and 3 use integer RAM and variants 0 and 1 boolean RAM. Three input
        // connectors are created even when pinCapacity is 2; setGeometry and draw reach the third
        // only when pinCapacity is 3, while getPinAt can hand out all three.
        if (number > 1) {
            for (int i = 0; i < 3; i++) {
                //                        index; type;           orientation;             negate; pinNumber; boolType/intType
                leftConnectors.add(new CircuitPin(index, LandSpace.PinType.INPUT, LandSpace.PinOrientation.LEFT, false, i, LandSpace.TypeFile.INT_RAM));
            }
            // Single output connector, pin number 0, with the same integer RAM type as the inputs.
            rightConnectors.add(new CircuitPin(index, LandSpace.PinType.OUTPUT, LandSpace.PinOrientation.RIGHT, false, 0, LandSpace.TypeFile.INT_RAM));
        } else {
            for (int i = 0; i < 3; i++) {
                //                        index; type;           orientation;             negate; pinNumber; boolType/intType
                leftConnectors.add(new CircuitPin(index, LandSpace.PinType.INPUT, LandSpace.PinOrientation.LEFT, false, i, LandSpace.TypeFile.BOOL_RAM));
            }
            rightConnectors.add(new CircuitPin(index, LandSpace.PinType.OUTPUT, LandSpace.PinOrientation.RIGHT, false, 0, LandSpace.TypeFile.BOOL_RAM));
        }

        // ----------------------
        // Input Pins Lines Array
        // ----------------------

        topPins = new Array<>();
        // Only leftPins and rightPins receive hit boxes in onLevelChanged; the other pin lists
        // created here stay empty in this class.
        bottomPins = new Array<>();
        leftPins = new Array<>();
        rightPins = new Array<>();

        topPins2 = new Array<>();
        bottomPins2 = new Array<>();

        // ------------------------
        // Pre-allocation and reuse
        // ------------------------

        sprite = new GlyphLayout();

        // Work vectors are created once here and only mutated afterwards, which avoids allocation
        // during input handling and drawing.
        dragStart = new Vector2();
        dragEnd = new Vector2();
        minPoint = new Vector2();

        leftPinPos = new Vector2();
        rightPinPos = new Vector2();

        position = new Vector2();
        center = new Vector2();
        tempPoint = new Vector2();

        // These arrays must exist before the onLevelChanged call below, which clears and refills
        // them.
        outlinePointsA = new Array<>();
        outlinePointsB = new Array<>();
        outlinePointsC = new Array<>();
        outlinePointsD = new Array<>();
        outlinePointsE = new Array<>();
        outlinePointsF = new Array<>();
        stubEnds = new Array<>();

        // Builds the outline curves and pin hit boxes for the current originCopy and level.
        onLevelChanged();
        updateColor();
    }

    /**
     * Does nothing here; leftPins and rightPins are filled by onLevelChanged.
     */
    @Override
    protected void buildPinArrays() {

    }

    /**
     * Builds the label that draw shows; for example, index 7 gives XOR_7.
     */
    @Override
    protected void refreshCache() {
        defaultName = "XOR_" + index;
    }

    /**
     * Reports a hit only while the gate is selected (dirty) and the point lies in the body box
     * from origin up to bodyHeight on x and pinSpacing on y, both exclusive. onLevelChanged sets
     * those bounds to origin.x + width and origin.y + bodyWidth, so with origin (0, 0) the box is
     * 0 ≤ x < 240 and 0 ≤ y < 240. A hit also stores the point in LandSpace.firstPressPoint.
     */
    @Override
    public boolean containsPoint(float pinX, float pinY) {
        if (dirty) {
            if (pinX >= origin.x && pinX < bodyHeight && pinY >= origin.y && pinY < pinSpacing) {
                LandSpace.firstPressPoint.set(pinX, pinY);
                return true;
            }
        }
        return false;
    }

    /**
     * Tells whether getPinAt may be called again. In OUTPUT mode this holds only while clicks is
     * 0, since there is one output connector; otherwise it holds while clicks is 0, 1 or 2,
     * matching the three input connectors. Because getPinAt increments clicks before indexing,
     * checking this first keeps its index in range.
     */
    @Override
    public boolean isActive() {
        if (ioMode.equals(IoMode.OUTPUT)) {
            return clicks == 0;
        }
        return clicks >= 0 && clicks < 3;
    }

    /**
     * Tests the inputs first, and the output only when no input matched. Outside ROUTING a hit
     * starts a wire: points is cleared and the pin's PinData becomes its first entry, carrying the
     * connector's first route id. In ROUTING a pin with the same bool or int file type as
     * points.get(0) is appended as a target. Returns whether any pin accepted the press.
     */
    @Override
    public boolean isHitAt(float pinX, float pinY) {
        boolean foundHit = false;

        // Only the first pinCapacity input boxes are tested; onLevelChanged builds exactly that
        // many for capacities 2 and 3.
        for (int i = 0; i < pinCapacity; i++) {
            if (leftPins.get(i).hitTest(pinX, pinY, pinCapacity)) {

                if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
                    // If this pin is an Input
                    //
                    isActive = true;
                    pinOrientation = Side.LEFT;

                    // leftSide records which screen side the pressed input faces after rotation:
                    // level 0 LEFT, 90 TOP, 180 RIGHT, 270 BOTTOM. Any other level keeps the
                    // previous value.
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
                        default:
                            break;
                    }

                    pressedIndex = i;

                    // Clearing points drops any half-built wire, so the new PinData becomes entry
                    // 0, the source that later ROUTING clicks compare their file type against.
                    LandSpace.points.clear();

                    // The orientation argument follows the same level mapping as leftSide. The
                    // outer end of the hit box, getPointA, is the wire anchor, and the connector's
                    // isDataAssigned result goes in the slot the header calls isInverted.
                    switch (level) {
                        case 0:
                            //                          pinType;        pinParent; borderSide;                                 orientation;             pinFileType;              p1;                 parentIndex; pointerIndex; isInverted;
                            LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.LEFT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
                            break;

                        case 180:
                            LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.RIGHT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
                            break;

                        case 270:
                            LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.BOTTOM, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
                            break;

                        case 90:
                            LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.TOP, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
                            break;

                        default:
                            break;
                    }

                    // peek returns the entry just added, so the route id lands on this pin's
                    // PinData.
                    LandSpace.points.peek().setRouteID(leftConnectors.get(i).getFirstRouteId());

                    foundHit = true;
                    // Leaves the input scan at the first hit, so one source is recorded and the
                    // output scan is skipped.
                    break;

                } else {
                    // These clicks are for ROUTING
                    // Is the pinType that we're currently holding the same
                    // bool/int type as we clicked on?
                    if (LandSpace.points.get(0).isDataType(leftConnectors.get(i).getFileType())) {
                        // This click is a target for the current source

                        switch (level) {
                            // A target entry is built the same way as a source, but it is appended
                            // after the source instead of replacing it, and no route id is set.
                            case 0:
                                //                          pinType;                   pinParent; borderSide;                                 orientation;                 p1;                 parentIndex; pointerIndex; isInverted;
                                LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.LEFT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
                                break;

                            case 180:
                                LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.RIGHT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
                                break;

                            case 270:
                                LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.BOTTOM, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
                                break;

                            case 90:
                                LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.TOP, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
                                break;

                            default:
                                break;
                        }

                        // The loop keeps running after this, so any later input whose box also
                        // holds the point is appended as well.
                        foundHit = true;
                    }
                }
            }
        }

        // leftCount is 1, so only rightPins index 0 is checked, and it uses isInsideOuterBox
        // rather than hitTest.
        if (!foundHit) {
            for (int i = 0; i < leftCount; i++) {
                if (rightPins.get(i).isInsideOuterBox(pinX, pinY)) {
                    // This pin is an Output
                    //
                    if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {

                        isActive = true;
                        pinOrientation = Side.RIGHT;

                        // Output side after rotation: level 0 RIGHT, 90 BOTTOM, 180 LEFT, 270 TOP,
                        // which is the side opposite the inputs.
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
                            default:
                                break;
                        }

                        pressedIndex = i;

                        // reset the active click point system
                        LandSpace.points.clear();

                        //                           pinType;BlockType; borderSide;                                          orientation;               p1;                parentIndex; pointerIndex; isInverted;
                        switch (level) {
                            // Output entries anchor at getPointB, the outer end 96 units beyond
                            // the body at level 0, and always pass false in the last slot.
                            case 0:
                                LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                                break;

                            case 180:
                                LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.LEFT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                                break;

                            case 270:
                                LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.TOP, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                                break;

                            case 90:
                                LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.BOTTOM, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                                break;

                            default:
                                break;
                        }

                        LandSpace.points.peek().setRouteID(rightConnectors.get(i).getFirstRouteId());

                        // Returns at once, because a new output source ends the scan.
                        return true;
                    } else {
                        // These clicks are for ROUTING
                        // Is the pinType that we're currently holding the same
                        // bool/int type as we clicked on?
                        if (LandSpace.points.get(0).isDataType(rightConnectors.get(i).getFileType())) {
                            // This click is a target for the current source

                            switch (level) {
                                // Routing onto the output appends a target the same way as the
                                // input branch, provided its file type matches the source's.
                                case 0:
                                    //                          pinType;                    pinParent; borderSide;                                   orientation;                 p1;                parentIndex; pointerIndex; isInverted;
                                    LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                                    break;

                                case 180:
                                    LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.LEFT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                                    break;

                                case 270:
                                    LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.TOP, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                                    break;

                                case 90:
                                    LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.BOTTOM, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                                    break;

                                default:
                                    break;
                            }

                            foundHit = true;
                        }
                    }
                }
            }
        }

        return foundHit;
    }

    /**
     * Hands out connectors in order on successive calls. clicks is incremented first, so the first
     * call returns index 0 and the second index 1. isActive allows one call in OUTPUT mode and
     * three otherwise.
     */
    @Override
    public CircuitPin getPinAt() {
        this.clicks += 1;

        if (ioMode.equals(IoMode.OUTPUT)) {
            return rightConnectors.get(clicks - 1);
        } else {
            return leftConnectors.get(clicks - 1);
        }
    }

    /**
     * Selects the gate when the grid point lies in the same body box containsPoint uses. With
     * multi-select on, each hit toggles dirty, and turning the selection off also sets
     * LandSpace.removeItSelectedObject. Without multi-select, a hit always selects, and if another
     * object was selected while this one was not, LandSpace.removePreviousSelectObject is set.
     * After a hit, updateColor refreshes the colour; a miss changes nothing.
     */
    @Override
    public boolean isInside(float gridX, float gridY) {
        boolean isInside = false;

        if (LandSpace.multiSelectButtonState) {
            if (gridX >= origin.x && gridX < bodyHeight) {
                if (gridY >= origin.y && gridY < pinSpacing) {
                    isInside = true;

                    if (dirty) {
                        dirty = false;
                        LandSpace.removeItSelectedObject = true;
                    } else {
                        dirty = true;
                    }
                    // Now update the color based on the selection state
                    updateColor();
                }
            }
        } else {
            if (gridX >= origin.x && gridX < bodyHeight) {
                if (gridY >= origin.y && gridY < pinSpacing) {
                    isInside = true;

                    if (LandSpace.currentObjectSelected && !dirty) {
                        LandSpace.removePreviousSelectObject = true;
                    }
                    dirty = true;
                    // Now update the color based on the selection state
                    updateColor();
                }
            }
        }
        return isInside;
    }

    @Override
    public void onSelect() {
    }

    /**
     * Marks the gate selected, which turns it red through updateColor.
     */
    @Override
    public void onFocus() {
        dirty = true;
        updateColor();
    }

    @Override
    public void onUpdate() {
    }

    /**
     * Clears the selection; updateColor then restores fillColor.
     */
    @Override
    public void onDeselect() {
        dirty = false;
        updateColor();
    }

    /**
     * Evaluates the gate against the RAM manager at LandSpace.filesManagers index portId. Each
     * input is read from its connector's RAM word only if that connector has a route; otherwise it
     * counts as 0 or false, which leaves the XOR of the others unchanged. The output is written
     * only when the output connector is routed, but the computed value is always kept in the
     * fields draw reads.
     */
    @Override
    public void setGeometry(float touchX, int portId, int multiPinCount) {
        // The word of input 0 is fetched before the branch, and both the integer read and the
        // boolean read use it.
        int ramIndex = leftConnectors.get(0).getRamWord();

        if (number > 1) {
            // Integer variants: an unrouted input counts as 0.
            if (leftConnectors.get(0).isRouteAssigned()) {
                intInput0 = LandSpace.filesManagers.get(portId).readInt(LandSpace.TypeFile.INT_RAM, ramIndex);
            } else {
                intInput0 = 0;
            }

            ramIndex = leftConnectors.get(1).getRamWord();

            if (leftConnectors.get(1).isRouteAssigned()) {
                intInput1 = LandSpace.filesManagers.get(portId).readInt(LandSpace.TypeFile.INT_RAM, ramIndex);
            } else {
                intInput1 = 0;
            }

            // Example: inputs 5 and 3 give 0b101 ^ 0b011 = 0b110, which is 6.
            outputIntValue = intInput0 ^ intInput1;

            // The third input joins only for three-input variants; in two-input ones intInput2 is
            // left as it was.
            if (pinCapacity == 3) {
                ramIndex = leftConnectors.get(2).getRamWord();

                if (leftConnectors.get(2).isRouteAssigned()) {
                    intInput2 = LandSpace.filesManagers.get(portId).readInt(LandSpace.TypeFile.INT_RAM, ramIndex);
                } else {
                    intInput2 = 0;
                }

                outputIntValue = outputIntValue ^ intInput2;
            }

            // Keeps the low 16 bits: -1 ^ 0 = -1 becomes 65535, while 0x1234 ^ 0x00FF = 0x12CB
            // passes unchanged. The stored value is therefore never negative, so draw's
            // greater-than-zero test lights the output for any nonzero result.
            outputIntValue = outputIntValue & 0xFFFF;

            // Write to the RamClass
            if (rightConnectors.get(0).isRouteAssigned()) {
                LandSpace.filesManagers.get(portId).writeInt(LandSpace.TypeFile.INT_RAM, rightConnectors.get(0).getRamWord(), outputIntValue);
            }
        } else {
            // The boolean path mirrors the integer one with readBool and writeBool and no masking;
            // for example, true, true, true gives (true ^ true) ^ true = true.
            if (leftConnectors.get(0).isRouteAssigned()) {
                inputValue0 = LandSpace.filesManagers.get(portId).readBool(LandSpace.TypeFile.BOOL_RAM, ramIndex);
            } else {
                inputValue0 = false;
            }

            ramIndex = leftConnectors.get(1).getRamWord();

            if (leftConnectors.get(1).isRouteAssigned()) {
                inputValue1 = LandSpace.filesManagers.get(portId).readBool(LandSpace.TypeFile.BOOL_RAM, ramIndex);
            } else {
                inputValue1 = false;
            }

            // input0 ^ input1
            outputState = inputValue0 ^ inputValue1;

            if (pinCapacity == 3) {
                ramIndex = leftConnectors.get(2).getRamWord();

                if (leftConnectors.get(2).isRouteAssigned()) {
                    inputValue2 = LandSpace.filesManagers.get(portId).readBool(LandSpace.TypeFile.BOOL_RAM, ramIndex);
                } else {
                    inputValue2 = false;
                }

                // XOR + input2
                outputState = outputState ^ inputValue2;
            }

            // Write to the RamClass
            if (rightConnectors.get(0).isRouteAssigned()) {
                LandSpace.filesManagers.get(portId).writeBool(LandSpace.TypeFile.BOOL_RAM, rightConnectors.get(0).getRamWord(), outputState);
            }
        }
    }

    @Override
    public void updateMemory() {
    }

    @Override
    public void setStateValue(int state) {
    }

    @Override
    public void onRelease() {
    }

    /**
     * Acts only on a selected gate. It snaps anchor plus LandSpace.moveOffset to the grid, adds 24
     * on each axis, stores the result in originCopy and rebuilds the geometry. onLevelChanged
     * copies originCopy back into origin, so originCopy has to be set first or the rebuild would
     * use the old position.
     */
    @Override
    public void onReset() {
        if (dirty) {
            origin.x = CircuitUtils.snapToGridX((anchor.x + LandSpace.moveOffset.x), false) + 24;
            origin.y = CircuitUtils.snapToGridY((anchor.y + LandSpace.moveOffset.y), false) + 24;
            originCopy.set(origin.x, origin.y);

            onLevelChanged();
        }
    }

    /**
     * Sets anchor and anchorCopy to the committed originCopy, which is the base onReset adds the
     * move offset to.
     */
    @Override
    public void onTouch() {
        anchor.set(originCopy.x, originCopy.y);
        anchorCopy.set(originCopy.x, originCopy.y);
    }

    @Override
    public void onResize(float screenRatio) {
    }

    @Override
    public boolean isOver(float gridX, float gridY) {
        return false;
    }

    /**
     * Removes only the pressed-pin highlight; LandSpace.points is left as it is.
     */
    @Override
    public void clearPins() {
        isActive = false;
    }

    /**
     * Shows a selected (dirty) gate in red and otherwise in the blue fill; draw uses color for the
     * pins and, outside simulation, for the body outline.
     */
    protected void updateColor() {
        if (dirty) {
            color = Color.RED;
        } else {
            color = fillColor;
        }
    }

    /**
     * Sets the label, the XOR block type and a 240 by 240 body; onLevelChanged uses width along x
     * and bodyWidth along y.
     */
    @Override
    protected void initSubObjects() {
        refreshCache();

        type = LandSpace.BlockType.XOR;

        width = 240.0f;
        bodyWidth = 240.0f;
    }

    /**
     * Recomputes the geometry from originCopy and level, which the cases handle as 0, 90, 180 or
     * 270. With width and bodyWidth both 240, bodyHeight becomes origin.x + 240, pinSpacing
     * becomes origin.y + 240, and halfW and halfH are 120. The method refills the six outline
     * arrays, the input hit boxes for pinCapacity and the single output hit box. A level outside
     * the four cases leaves the outline arrays unchanged and adds no output box.
     */
    @Override
    protected void onLevelChanged() {
        // origin is reset from originCopy first, so every value derived below follows the last
        // committed position.
        origin.set(originCopy.x, originCopy.y);
        // Label anchors above the body
        float labelX = origin.x + (width * 0.5f);
        // The label anchor is centred over the body and 86 units above its top edge; with origin
        // (0, 0), minSize is (120, 326) and maxSize is (240, 326).
        float labelY = origin.y + bodyWidth + 86;
        minSize.set(labelX, labelY);
        maxSize.set(labelX + 120, labelY);
        // bodyHeight holds the right-edge x and pinSpacing the top-edge y; containsPoint and
        // isInside use them as exclusive bounds.
        bodyHeight = origin.x + width;
        pinSpacing = origin.y + bodyWidth;
        // leftLimit and rightLimit hold the body centre x and y. The other four limits add a
        // 46-unit margin around the body; with origin (0, 0), topLimit and bottomLimit are -46 and
        // inputSpacing and outputSpacing are 286.
        leftLimit = origin.x + (width * 0.5f);
        rightLimit = origin.y + (bodyWidth * 0.5f);
        topLimit = origin.x - 46;
        inputSpacing = bodyHeight + 46;
        bottomLimit = origin.y - 46;
        outputSpacing = pinSpacing + 46;

        float halfW = (width * 0.5f);
        float halfH = (bodyWidth * 0.5f);

        switch (level) {
            // Level 0, output on the right: A runs from the top-left corner along the top edge to
            // the nose at (bodyHeight + 5, centre y), and B mirrors it along the bottom. With
            // origin (0, 0), A is (0, 240), (60, 240), (180, 240), (245, 120).
            case 0:
                outlinePointsA.clear();
                outlinePointsA.add(new Vector2((origin.x), pinSpacing));
                outlinePointsA.add(new Vector2(origin.x + (width * 0.25f), pinSpacing));
                outlinePointsA.add(new Vector2(origin.x + (width * 0.75f), pinSpacing));
                outlinePointsA.add(new Vector2((bodyHeight + 5), pinSpacing - (halfH)));

                outlinePointsB.clear();
                outlinePointsB.add(new Vector2((outlinePointsA.get(0).x), (origin.y)));
                outlinePointsB.add(new Vector2((outlinePointsA.get(1).x), (origin.y)));
                outlinePointsB.add(new Vector2((outlinePointsA.get(2).x), (origin.y)));
                outlinePointsB.add(new Vector2((outlinePointsA.get(3).x), (origin.y + (halfH))));

                // D and C form the concave back edge, running from the bottom-left and top-left
                // corners to 60 units inside at centre height. Each overshoots the centre by 5 so
                // the two halves overlap: for origin (0, 0), D ends at (60, 125) and C at (60,
                // 115).
                outlinePointsD.clear();
                outlinePointsD.add(new Vector2((origin.x), (origin.y)));
                outlinePointsD.add(new Vector2((origin.x + (halfW * 0.25f)), (origin.y + (halfH * 0.25f))));
                outlinePointsD.add(new Vector2((origin.x + (halfW * 0.5f)), (origin.y + (halfH * 0.5f))));
                outlinePointsD.add(new Vector2((origin.x + (halfW * 0.5f)), (origin.y + halfH + 5)));

                outlinePointsC.clear();
                outlinePointsC.add(new Vector2((outlinePointsD.get(0).x), (pinSpacing)));
                outlinePointsC.add(new Vector2((outlinePointsD.get(1).x), (pinSpacing - (halfH * 0.25f))));
                outlinePointsC.add(new Vector2((outlinePointsD.get(2).x), (pinSpacing - (halfH * 0.5f))));
                outlinePointsC.add(new Vector2((outlinePointsD.get(3).x), (pinSpacing - (halfH) - 5)));
                // Second curve, shifted 40 units away from the inputs
                outlinePointsF.clear();
                outlinePointsF.add(new Vector2((origin.x - 40), (origin.y)));
                outlinePointsF.add(new Vector2((origin.x + (halfW * 0.25f) - 40), (origin.y + (halfH * 0.25f))));
                outlinePointsF.add(new Vector2((origin.x + (halfW * 0.5f) - 40), (origin.y + (halfH * 0.5f))));
                outlinePointsF.add(new Vector2((origin.x + (halfW * 0.5f) - 40), (origin.y + halfH + 5)));

                outlinePointsE.clear();
                outlinePointsE.add(new Vector2((outlinePointsF.get(0).x), (pinSpacing)));
                outlinePointsE.add(new Vector2((outlinePointsF.get(1).x), (pinSpacing - (halfH * 0.25f))));
                outlinePointsE.add(new Vector2((outlinePointsF.get(2).x), (pinSpacing - (halfH * 0.5f))));
                outlinePointsE.add(new Vector2((outlinePointsF.get(3).x), (pinSpacing - (halfH) - 5)));
                break;

            // Level 90, output at the bottom: A runs down the right edge and B down the left edge
            // to the shared nose at (origin.x + 120, origin.y). The back curves D and C start at
            // the top corners, and F and E repeat them 40 units higher.
            case 90:
                outlinePointsA.clear();
                outlinePointsA.add(new Vector2((bodyHeight), (pinSpacing)));
                outlinePointsA.add(new Vector2((bodyHeight), (pinSpacing - (bodyWidth * 0.25f))));
                outlinePointsA.add(new Vector2((bodyHeight), (pinSpacing - (bodyWidth * 0.75f))));
                outlinePointsA.add(new Vector2((bodyHeight - (width * 0.5f)), (origin.y)));

                outlinePointsB.clear();
                outlinePointsB.add(new Vector2((origin.x), (outlinePointsA.get(0).y)));
                outlinePointsB.add(new Vector2((origin.x), (outlinePointsA.get(1).y)));
                outlinePointsB.add(new Vector2((origin.x), (outlinePointsA.get(2).y)));
                outlinePointsB.add(new Vector2((origin.x + (width * 0.5f)), (outlinePointsA.get(3).y)));

                outlinePointsD.clear();
                outlinePointsD.add(new Vector2((origin.x), (pinSpacing)));
                outlinePointsD.add(new Vector2((origin.x + (halfW * 0.25f)), (pinSpacing - (halfH * 0.25f))));
                outlinePointsD.add(new Vector2((origin.x + (halfH * 0.5f)), (pinSpacing - (halfH * 0.5f))));
                outlinePointsD.add(new Vector2((origin.x + halfW + 5), (pinSpacing - (halfH * 0.5f))));

                outlinePointsC.clear();
                outlinePointsC.add(new Vector2((bodyHeight), (outlinePointsD.get(0).y)));
                outlinePointsC.add(new Vector2((bodyHeight - (halfW * 0.25f)), (outlinePointsD.get(1).y)));
                outlinePointsC.add(new Vector2((bodyHeight - (halfW * 0.5f)), (outlinePointsD.get(2).y)));
                outlinePointsC.add(new Vector2((bodyHeight - (halfW) - 5), (outlinePointsD.get(3).y)));
                // Second curve, shifted 40 units away from the inputs
                outlinePointsF.clear();
                outlinePointsF.add(new Vector2((origin.x), (pinSpacing + 40)));
                outlinePointsF.add(new Vector2((origin.x + (halfW * 0.25f)), (pinSpacing - (halfH * 0.25f) + 40)));
                outlinePointsF.add(new Vector2((origin.x + (halfH * 0.5f)), (pinSpacing - (halfH * 0.5f) + 40)));
                outlinePointsF.add(new Vector2((origin.x + halfW + 5), (pinSpacing - (halfH * 0.5f) + 40)));

                outlinePointsE.clear();
                outlinePointsE.add(new Vector2((bodyHeight), (outlinePointsF.get(0).y)));
                outlinePointsE.add(new Vector2((bodyHeight - (halfW * 0.25f)), (outlinePointsF.get(1).y)));
                outlinePointsE.add(new Vector2((bodyHeight - (halfW * 0.5f)), (outlinePointsF.get(2).y)));
                outlinePointsE.add(new Vector2((bodyHeight - (halfW) - 5), (outlinePointsF.get(3).y)));
                break;

            // Level 180, output on the left: A starts at the nose (origin.x, centre y) and runs
            // along the top to (bodyHeight + 5, top), and B runs along the bottom. The back curves
            // D and C hang from the right corners, and F and E sit 40 units further right.
            case 180:
                //Create the input points first
                outlinePointsA.clear();
                outlinePointsA.add(new Vector2((origin.x), pinSpacing - (halfH)));
                outlinePointsA.add(new Vector2(origin.x + (width * 0.25f), pinSpacing));
                outlinePointsA.add(new Vector2(origin.x + (width * 0.75f), pinSpacing));
                outlinePointsA.add(new Vector2((bodyHeight + 5), (pinSpacing)));

                outlinePointsB.clear();
                outlinePointsB.add(new Vector2((outlinePointsA.get(0).x), (origin.y + (halfH))));
                outlinePointsB.add(new Vector2((outlinePointsA.get(1).x), (origin.y)));
                outlinePointsB.add(new Vector2((outlinePointsA.get(2).x), (origin.y)));
                outlinePointsB.add(new Vector2((outlinePointsA.get(3).x), (origin.y)));

                outlinePointsD.clear();
                outlinePointsD.add(new Vector2((bodyHeight), (origin.y)));
                outlinePointsD.add(new Vector2((bodyHeight - (halfW * 0.25f)), (origin.y + (halfH * 0.25f))));
                outlinePointsD.add(new Vector2((bodyHeight - (halfW * 0.5f)), (origin.y + (halfH * 0.5f))));
                outlinePointsD.add(new Vector2((bodyHeight - (halfW * 0.5f)), (origin.y + halfH + 5)));

                outlinePointsC.clear();
                outlinePointsC.add(new Vector2((outlinePointsD.get(0).x), (pinSpacing)));
                outlinePointsC.add(new Vector2((outlinePointsD.get(1).x), (pinSpacing - (halfH * 0.25f))));
                outlinePointsC.add(new Vector2((outlinePointsD.get(2).x), (pinSpacing - (halfH * 0.5f))));
                outlinePointsC.add(new Vector2((outlinePointsD.get(3).x), (pinSpacing - (halfH) - 5)));
                // Second curve, shifted 40 units away from the inputs
                outlinePointsF.clear();
                outlinePointsF.add(new Vector2((bodyHeight + 40), (origin.y)));
                outlinePointsF.add(new Vector2((bodyHeight - (halfW * 0.25f) + 40), (origin.y + (halfH * 0.25f))));
                outlinePointsF.add(new Vector2((bodyHeight - (halfW * 0.5f) + 40), (origin.y + (halfH * 0.5f))));
                outlinePointsF.add(new Vector2((bodyHeight - (halfW * 0.5f) + 40), (origin.y + halfH + 5)));

                outlinePointsE.clear();
                outlinePointsE.add(new Vector2((outlinePointsF.get(0).x), (pinSpacing)));
                outlinePointsE.add(new Vector2((outlinePointsF.get(1).x), (pinSpacing - (halfH * 0.25f))));
                outlinePointsE.add(new Vector2((outlinePointsF.get(2).x), (pinSpacing - (halfH * 0.5f))));
                outlinePointsE.add(new Vector2((outlinePointsF.get(3).x), (pinSpacing - (halfH) - 5)));
                break;

            // Level 270, output at the top: A climbs the left edge from the bottom-left corner to
            // the nose at (origin.x + 120, pinSpacing), and B climbs the right edge. The back
            // curves start at the bottom corners, and F and E sit 40 units lower.
            case 270:
                //Create the input points first
                outlinePointsA.clear();
                outlinePointsA.add(new Vector2((origin.x), (origin.y)));
                outlinePointsA.add(new Vector2((origin.x), (origin.y + (bodyWidth * 0.25f))));
                outlinePointsA.add(new Vector2((origin.x), (origin.y + (bodyWidth * 0.75f))));
                outlinePointsA.add(new Vector2(origin.x + (halfW), (pinSpacing)));

                outlinePointsB.clear();
                outlinePointsB.add(new Vector2((bodyHeight), (outlinePointsA.get(0).y)));
                outlinePointsB.add(new Vector2((bodyHeight), (outlinePointsA.get(1).y)));
                outlinePointsB.add(new Vector2((bodyHeight), (outlinePointsA.get(2).y)));
                outlinePointsB.add(new Vector2((bodyHeight - (halfW)), (outlinePointsA.get(3).y)));

                outlinePointsD.clear();
                outlinePointsD.add(new Vector2((origin.x), (origin.y)));
                outlinePointsD.add(new Vector2((origin.x + (halfW * 0.25f)), (origin.y + (halfH * 0.25f))));
                outlinePointsD.add(new Vector2((origin.x + (halfH * 0.5f)), (origin.y + (halfH * 0.5f))));
                outlinePointsD.add(new Vector2((origin.x + halfW + 5), (origin.y + (halfH * 0.5f))));

                outlinePointsC.clear();
                outlinePointsC.add(new Vector2((bodyHeight), (outlinePointsD.get(0).y)));
                outlinePointsC.add(new Vector2((bodyHeight - (halfW * 0.25f)), (outlinePointsD.get(1).y)));
                outlinePointsC.add(new Vector2((bodyHeight - (halfW * 0.5f)), (outlinePointsD.get(2).y)));
                outlinePointsC.add(new Vector2((bodyHeight - (halfW) - 5), (outlinePointsD.get(3).y)));
                // Second curve, shifted 40 units away from the inputs
                outlinePointsF.clear();
                outlinePointsF.add(new Vector2((origin.x), (origin.y - 40)));
                outlinePointsF.add(new Vector2((origin.x + (halfW * 0.25f)), (origin.y + (halfH * 0.25f) - 40)));
                outlinePointsF.add(new Vector2((origin.x + (halfH * 0.5f)), (origin.y + (halfH * 0.5f) - 40)));
                outlinePointsF.add(new Vector2((origin.x + halfW + 5), (origin.y + (halfH * 0.5f) - 40)));

                outlinePointsE.clear();
                outlinePointsE.add(new Vector2((bodyHeight), (outlinePointsF.get(0).y)));
                outlinePointsE.add(new Vector2((bodyHeight - (halfW * 0.25f)), (outlinePointsF.get(1).y)));
                outlinePointsE.add(new Vector2((bodyHeight - (halfW * 0.5f)), (outlinePointsF.get(2).y)));
                outlinePointsE.add(new Vector2((bodyHeight - (halfW) - 5), (outlinePointsF.get(3).y)));
                break;
        }

        // Both hit-box lists are rebuilt from scratch on each call, so no box from an earlier
        // position or rotation stays behind.
        leftPins.clear();
        rightPins.clear();

        // Calculate the CircuitPin line on the left
        switch (pinCapacity) {
            // Two inputs use slots 0 and 2 of CircuitUtils.getGateHeight, measured down from the
            // top edge, while the output uses slot 1. At level 0 each box runs from origin.x - 96
            // (24 + 72 outside the body) to origin.x + 41.
            case 2:
                switch (level) {
                    case 0:
                        // 1st Pin
                        hoveredSide = LandSpace.PinOrientation.LEFT;
                        leftPins.add(new GateHitBox(new Vector2(origin.x - 24 - 72, pinSpacing - CircuitUtils.getGateHeight(0)), new Vector2(origin.x + 41, pinSpacing - CircuitUtils.getGateHeight(0)), false));
                        // 2nd Pin
                        leftPins.add(new GateHitBox(new Vector2(origin.x - 24 - 72, pinSpacing - CircuitUtils.getGateHeight(2)), new Vector2(origin.x + 41, pinSpacing - CircuitUtils.getGateHeight(2)), false));
                        break;

                    case 90:
                        // 1st Pin
                        hoveredSide = LandSpace.PinOrientation.TOP;
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight - CircuitUtils.getGateHeight(0), pinSpacing + 24 + 72), new Vector2(bodyHeight - CircuitUtils.getGateHeight(0), pinSpacing - 41), true, 270));
                        // 2nd Pin
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight - CircuitUtils.getGateHeight(2), pinSpacing + 24 + 72), new Vector2(bodyHeight - CircuitUtils.getGateHeight(2), pinSpacing - 41), true, 270));
                        break;

                    // At level 180 the slots are listed in reverse, so index 0 takes slot 2 and
                    // index 1 takes slot 0.
                    case 180:
                        // 1st Pin
                        hoveredSide = LandSpace.PinOrientation.RIGHT;
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight + 24 + 72, pinSpacing - CircuitUtils.getGateHeight(2)), new Vector2(bodyHeight - 41, pinSpacing - CircuitUtils.getGateHeight(2)), true, 0));
                        // 2nd Pin
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight + 24 + 72, pinSpacing - CircuitUtils.getGateHeight(0)), new Vector2(bodyHeight - 41, pinSpacing - CircuitUtils.getGateHeight(0)), true, 0));
                        break;

                    case 270:
                        // 1st Pin
                        hoveredSide = LandSpace.PinOrientation.BOTTOM;
                        leftPins.add(new GateHitBox(new Vector2(origin.x + CircuitUtils.getGateHeight(0), origin.y - 24 - 72), new Vector2(origin.x + CircuitUtils.getGateHeight(0), origin.y + 41), true, 90));
                        // 2nd Pin
                        leftPins.add(new GateHitBox(new Vector2(origin.x + CircuitUtils.getGateHeight(2), origin.y - 24 - 72), new Vector2(origin.x + CircuitUtils.getGateHeight(2), origin.y + 41), true, 90));
                        break;
                }
                break;

            case 3:
                switch (level) {
                    // With three inputs, the middle one (slot 1) ends at origin.x + width * 0.25 =
                    // origin.x + 60, which is where the back curve reaches furthest into the body
                    // (halfW * 0.5 = 60). The outer two stop at origin.x + 41.
                    case 0:
                        // 1st Pin
                        hoveredSide = LandSpace.PinOrientation.LEFT;
                        leftPins.add(new GateHitBox(new Vector2(origin.x - 24 - 72, pinSpacing - CircuitUtils.getGateHeight(0)), new Vector2(origin.x + 41, pinSpacing - CircuitUtils.getGateHeight(0)), false));
                        // 2nd Pin
                        leftPins.add(new GateHitBox(new Vector2(origin.x - 24 - 72, pinSpacing - CircuitUtils.getGateHeight(1)), new Vector2(origin.x + (width * 0.25f), pinSpacing - CircuitUtils.getGateHeight(1)), false));
                        // 3rd Pin
                        leftPins.add(new GateHitBox(new Vector2(origin.x - 24 - 72, pinSpacing - CircuitUtils.getGateHeight(2)), new Vector2(origin.x + 41, pinSpacing - CircuitUtils.getGateHeight(2)), false));
                        break;

                    case 90:
                        // 1st Pin
                        hoveredSide = LandSpace.PinOrientation.TOP;
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight - CircuitUtils.getGateHeight(0), pinSpacing + 24 + 72), new Vector2(bodyHeight - CircuitUtils.getGateHeight(0), pinSpacing - 41), true, 270));
                        // 2nd Pin
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight - CircuitUtils.getGateHeight(1), pinSpacing + 24 + 72), new Vector2(bodyHeight - CircuitUtils.getGateHeight(1), pinSpacing - (bodyWidth * 0.25f)), true, 270));
                        // 3rd Pin
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight - CircuitUtils.getGateHeight(2), pinSpacing + 24 + 72), new Vector2(bodyHeight - CircuitUtils.getGateHeight(2), pinSpacing - 41), true, 270));
                        break;

                    case 180:
                        // 1st Pin
                        hoveredSide = LandSpace.PinOrientation.RIGHT;
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight + 24 + 72, pinSpacing - CircuitUtils.getGateHeight(2)), new Vector2(bodyHeight - 41, pinSpacing - CircuitUtils.getGateHeight(2)), true, 0));
                        // 2nd Pin
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight + 24 + 72, pinSpacing - CircuitUtils.getGateHeight(1)), new Vector2(bodyHeight - (width * 0.25f), pinSpacing - CircuitUtils.getGateHeight(1)), true, 0));
                        // 3rd Pin
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight + 24 + 72, pinSpacing - CircuitUtils.getGateHeight(0)), new Vector2(bodyHeight - 41, pinSpacing - CircuitUtils.getGateHeight(0)), true, 0));
                        break;

                    case 270:
                        // 1st Pin
                        hoveredSide = LandSpace.PinOrientation.BOTTOM;
                        leftPins.add(new GateHitBox(new Vector2(origin.x + CircuitUtils.getGateHeight(0), origin.y - 24 - 72), new Vector2(origin.x + CircuitUtils.getGateHeight(0), origin.y + 41), true, 90));
                        // 2nd Pin
                        leftPins.add(new GateHitBox(new Vector2(origin.x + CircuitUtils.getGateHeight(1), origin.y - 24 - 72), new Vector2(origin.x + CircuitUtils.getGateHeight(1), origin.y + (width * 0.25f)), true, 90));
                        // 3rd Pin
                        leftPins.add(new GateHitBox(new Vector2(origin.x + CircuitUtils.getGateHeight(2), origin.y - 24 - 72), new Vector2(origin.x + CircuitUtils.getGateHeight(2), origin.y + 41), true, 90));
                        break;
                }
                break;

            // Four inputs use slots -1, 0, 2 and 3. The outer two boxes stop 24 units outside the
            // body, and stubEnds records the inner ends of the four stubs.
            case 4:
                switch (level) {
                    case 0:
                        // 1st Pin
                        hoveredSide = LandSpace.PinOrientation.LEFT;
                        leftPins.add(new GateHitBox(new Vector2((origin.x - 24 - 72), pinSpacing - CircuitUtils.getGateHeight(-1)), new Vector2((origin.x - 24), pinSpacing - CircuitUtils.getGateHeight(-1)), false));
                        // 2nd Pin
                        leftPins.add(new GateHitBox(new Vector2((origin.x - 24 - 72), pinSpacing - CircuitUtils.getGateHeight(0)), new Vector2((origin.x + 41), pinSpacing - CircuitUtils.getGateHeight(0)), false));
                        // 3rd Pin
                        leftPins.add(new GateHitBox(new Vector2((origin.x - 24 - 72), pinSpacing - CircuitUtils.getGateHeight(2)), new Vector2((origin.x + 41), pinSpacing - CircuitUtils.getGateHeight(2)), false));
                        // 4th Pin
                        leftPins.add(new GateHitBox(new Vector2((origin.x - 24 - 72), pinSpacing - CircuitUtils.getGateHeight(3)), new Vector2((origin.x - 24), pinSpacing - CircuitUtils.getGateHeight(3)), false));

                        stubEnds.clear();
                        stubEnds.add(new Vector2((origin.x - 24), pinSpacing - CircuitUtils.getGateHeight(-1)));

                        stubEnds.add(new Vector2(stubEnds.peek().x, pinSpacing - CircuitUtils.getGateHeight(0)));
                        stubEnds.add(new Vector2(stubEnds.peek().x, pinSpacing - CircuitUtils.getGateHeight(2)));
                        stubEnds.add(new Vector2(stubEnds.peek().x, pinSpacing - CircuitUtils.getGateHeight(3)));
                        break;

                    case 90:
                        // 1st Pin
                        hoveredSide = LandSpace.PinOrientation.TOP;
                        leftPins.add(new GateHitBox(new Vector2((bodyHeight - CircuitUtils.getGateHeight(-1)), pinSpacing + 24 + 72), new Vector2((bodyHeight - CircuitUtils.getGateHeight(-1)), pinSpacing + 24), true, 270));
                        // 2nd Pin
                        leftPins.add(new GateHitBox(new Vector2((bodyHeight - CircuitUtils.getGateHeight(0)), pinSpacing + 24 + 72), new Vector2((bodyHeight - CircuitUtils.getGateHeight(0)), pinSpacing - 41), true, 270));
                        // 3rd Pin
                        leftPins.add(new GateHitBox(new Vector2((bodyHeight - CircuitUtils.getGateHeight(2)), pinSpacing + 24 + 72), new Vector2((bodyHeight - CircuitUtils.getGateHeight(2)), pinSpacing - 41), true, 270));
                        // 4th Pin
                        leftPins.add(new GateHitBox(new Vector2((bodyHeight - CircuitUtils.getGateHeight(3)), pinSpacing + 24 + 72), new Vector2((bodyHeight - CircuitUtils.getGateHeight(3)), pinSpacing + 24), true, 270));

                        stubEnds.clear();
                        stubEnds.add(new Vector2((bodyHeight - CircuitUtils.getGateHeight(-1) + 5), pinSpacing + 24));

                        stubEnds.add(new Vector2((bodyHeight - CircuitUtils.getGateHeight(0)), stubEnds.peek().y));
                        stubEnds.add(new Vector2((bodyHeight - CircuitUtils.getGateHeight(2)), stubEnds.peek().y));
                        stubEnds.add(new Vector2((bodyHeight - CircuitUtils.getGateHeight(3) - 5), stubEnds.peek().y));
                        break;

                    case 180:
                        // 1st Pin
                        hoveredSide = LandSpace.PinOrientation.RIGHT;
                        leftPins.add(new GateHitBox(new Vector2((bodyHeight + 24 + 72), pinSpacing - CircuitUtils.getGateHeight(3)), new Vector2((bodyHeight + 24), pinSpacing - CircuitUtils.getGateHeight(3)), true, 0));
                        // 2nd Pin
                        leftPins.add(new GateHitBox(new Vector2((bodyHeight + 24 + 72), pinSpacing - CircuitUtils.getGateHeight(2)), new Vector2((bodyHeight - 41), pinSpacing - CircuitUtils.getGateHeight(2)), true, 0));
                        // 3rd Pin
                        leftPins.add(new GateHitBox(new Vector2((bodyHeight + 24 + 72), pinSpacing - CircuitUtils.getGateHeight(0)), new Vector2((bodyHeight - 41), pinSpacing - CircuitUtils.getGateHeight(0)), true, 0));
                        // 4th Pin
                        leftPins.add(new GateHitBox(new Vector2((bodyHeight + 24 + 72), pinSpacing - CircuitUtils.getGateHeight(-1)), new Vector2((bodyHeight + 24), pinSpacing - CircuitUtils.getGateHeight(-1)), true, 0));

                        stubEnds.clear();
                        stubEnds.add(new Vector2((bodyHeight + 24), pinSpacing - CircuitUtils.getGateHeight(3) - 5));

                        stubEnds.add(new Vector2((stubEnds.peek().x), pinSpacing - CircuitUtils.getGateHeight(2)));
                        stubEnds.add(new Vector2((stubEnds.peek().x), pinSpacing - CircuitUtils.getGateHeight(0)));
                        stubEnds.add(new Vector2((stubEnds.peek().x), pinSpacing - CircuitUtils.getGateHeight(-1) + 5));
                        break;

                    case 270:
                        // 1st Pin
                        hoveredSide = LandSpace.PinOrientation.BOTTOM;
                        leftPins.add(new GateHitBox(new Vector2((origin.x + CircuitUtils.getGateHeight(-1)), origin.y - 24 - 72), new Vector2((origin.x + CircuitUtils.getGateHeight(-1)), origin.y - 24), true, 90));
                        // 2nd Pin
                        leftPins.add(new GateHitBox(new Vector2((origin.x + CircuitUtils.getGateHeight(0)), origin.y - 24 - 72), new Vector2((origin.x + CircuitUtils.getGateHeight(0)), origin.y + 41), true, 90));
                        // 3rd Pin
                        leftPins.add(new GateHitBox(new Vector2((origin.x + CircuitUtils.getGateHeight(2)), origin.y - 24 - 72), new Vector2((origin.x + CircuitUtils.getGateHeight(2)), origin.y + 41), true, 90));
                        // 4th Pin
                        leftPins.add(new GateHitBox(new Vector2((origin.x + CircuitUtils.getGateHeight(3)), origin.y - 24 - 72), new Vector2((origin.x + CircuitUtils.getGateHeight(3)), origin.y - 24), true, 90));

                        stubEnds.clear();
                        stubEnds.add(new Vector2((bodyHeight - CircuitUtils.getGateHeight(-1) + 5), (origin.y - 24)));

                        stubEnds.add(new Vector2((bodyHeight - CircuitUtils.getGateHeight(0)), stubEnds.peek().y));
                        stubEnds.add(new Vector2((bodyHeight - CircuitUtils.getGateHeight(2)), stubEnds.peek().y));
                        stubEnds.add(new Vector2((bodyHeight - CircuitUtils.getGateHeight(3) - 5), stubEnds.peek().y));
                        break;
                }
                break;
        }

        // Calculate the CircuitPin line on the right
        switch (level) {
            // The output box uses slot 1 and runs 96 units outward from the body edge. pointD, 27
            // units out, centres the negate bubble, and pointC, 52 units out, is where the line
            // resumes past it; at level 0 with bodyHeight 240, pointD is at x 267, pointC at 292
            // and pointB at 336.
            case 0:
                endSide = LandSpace.PinOrientation.RIGHT;
                rightPins.add(new GateHitBox(new Vector2((bodyHeight), (pinSpacing - CircuitUtils.getGateHeight(1))), new Vector2((bodyHeight + 24 + 72), (pinSpacing - CircuitUtils.getGateHeight(1))), false, 0));
                rightPins.peek().setPointC((bodyHeight + 28 + 24), rightPins.peek().getPointA().y);
                rightPins.peek().setPointD((bodyHeight + 3 + 24), rightPins.peek().getPointA().y);
                break;

            case 90:
                endSide = LandSpace.PinOrientation.BOTTOM;
                // At levels 90 and 270 the output starts 5 units inside the edge, and pointC and
                // pointD are measured from that start in the outward direction.
                rightPins.add(new GateHitBox(new Vector2((bodyHeight - CircuitUtils.getGateHeight(1)), (origin.y + 5)), new Vector2((bodyHeight - CircuitUtils.getGateHeight(1)), (origin.y - 24 - 72)), false, 90));

                rightPins.peek().setPointC((rightPins.peek().getPointA().x), rightPins.peek().getPointA().y - 28 - 24);
                rightPins.peek().setPointD((rightPins.peek().getPointA().x), rightPins.peek().getPointA().y - 3 - 24);
                break;

            case 180:
                endSide = LandSpace.PinOrientation.LEFT;
                rightPins.add(new GateHitBox(new Vector2((origin.x), (pinSpacing - CircuitUtils.getGateHeight(1))), new Vector2((origin.x - 24 - 72), (pinSpacing - CircuitUtils.getGateHeight(1))), false, 180));

                rightPins.peek().setPointC((rightPins.peek().getPointA().x - 28 - 24), rightPins.peek().getPointA().y);
                rightPins.peek().setPointD((rightPins.peek().getPointA().x - 3 - 24), rightPins.peek().getPointA().y);
                break;

            case 270:
                endSide = LandSpace.PinOrientation.TOP;
                rightPins.add(new GateHitBox(new Vector2((bodyHeight - CircuitUtils.getGateHeight(1)), (pinSpacing - 5)), new Vector2((bodyHeight - CircuitUtils.getGateHeight(1)), (pinSpacing + 24 + 72)), false, 270));

                rightPins.peek().setPointC((rightPins.peek().getPointA().x), rightPins.peek().getPointA().y + 28 + 24);
                rightPins.peek().setPointD((rightPins.peek().getPointA().x), rightPins.peek().getPointA().y + 3 + 24);
                break;

            default:
                break;
        }
    }

    /**
     * In label mode (LandSpace.drawText) only the name is drawn, through the batch. Otherwise the
     * pins and body are drawn with this gate's ShapeRenderer under the batch's projection. Pins
     * are filled shapes and the body is drawn as 4-unit lines, so the renderer is ended and
     * restarted whenever the shape type or line width has to change.
     */
    @Override
    public void draw(Batch batch) {
        if (LandSpace.drawText) {
            // titleFont2 is shared through LandSpace, so its scale is raised to 1.6 for this label
            // and set back to 1.0 afterwards.
            LandSpace.titleFont2.getData().setScale(1.6f);
            // Label placement depends on the rotation
            switch (level) {
                // At levels 90 and 270 the label is left-aligned (libGDX Align.left, 8) at
                // maxSize, 120 units right of centre. At levels 0 and 180 it is centred
                // (Align.center, 1) on minSize. Any other level draws no label.
                case 90:
                case 270:
                    sprite.setText(LandSpace.titleFont2, defaultName, LandSpace.myGrayColor, 0, 8, false);
                    LandSpace.titleFont2.draw(batch, sprite, maxSize.x, maxSize.y);
                    break;
                case 0:
                case 180:
                    sprite.setText(LandSpace.titleFont2, defaultName, LandSpace.myGrayColor, 0, 1, false);
                    LandSpace.titleFont2.draw(batch, sprite, minSize.x, minSize.y);
                    break;
            }

            LandSpace.titleFont2.getData().setScale(1.0f);

        } else {
            // The shapes use the batch's projection matrix, so they follow the same camera as the
            // batch.
            painter.setProjectionMatrix(batch.getProjectionMatrix());
            Gdx.gl.glLineWidth(1.0f);
            painter.begin(ShapeRenderer.ShapeType.Filled);
            // Outside simulation, all pins are painted in color, which is red while the gate is
            // selected.
            painter.setColor(color);

            for (int i = 0; i < pinCapacity; i++) {

                // In simulation each input is coloured by the value setGeometry last stored: high
                // for an integer above zero or a true boolean, low otherwise.
                if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
                    if (number > 1) {
                        switch (i) {
                            case 0:
                                if (intInput0 > 0) {
                                    painter.setColor(LandSpace.blueEnergyHighC);
                                } else {
                                    painter.setColor(LandSpace.blueEnergyLowC);
                                }
                                break;

                            case 1:
                                if (intInput1 > 0) {
                                    painter.setColor(LandSpace.blueEnergyHighC);
                                } else {
                                    painter.setColor(LandSpace.blueEnergyLowC);
                                }
                                break;

                            case 2:
                                if (intInput2 > 0) {
                                    painter.setColor(LandSpace.blueEnergyHighC);
                                } else {
                                    painter.setColor(LandSpace.blueEnergyLowC);
                                }
                                break;
                        }
                    } else {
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

                // The file type of input 0 decides the style for all inputs; initPins gives the
                // three inputs one shared type.
                if (leftConnectors.get(0).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) {
                    // A negated boolean input is drawn as a ring in line mode at
                    // LandSpace.circleThickness, after which the renderer returns to filled mode
                    // at width 1.
                    if (leftConnectors.get(i).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        // The bubble sits 13 units outside the body edge, on the line of pin i.
                        // The pin's hit box starts 24 + 72 units outside that edge.
                        tempPoint.set(leftPins.get(i).getPointB()).sub(leftPins.get(i).getPointA()).nor().scl(24 + 72 - 13).add(leftPins.get(i).getPointA());
                        // Worked at level 0: the box runs from origin.x - 96 to origin.x + 41, so
                        // moving 83 units from pointA toward pointB puts the ring centre at
                        // origin.x - 13. With radius 12, the ring spans origin.x - 25 to origin.x
                        // - 1.
                        painter.circle(tempPoint.x, tempPoint.y, 12);
                        painter.end();
                        Gdx.gl.glLineWidth(1.0f);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    } else {
                        // A plain boolean input is one 10-unit-wide line across the whole hit box.
                        painter.rectLine(leftPins.get(i).getPointA(), leftPins.get(i).getPointB(), 10);
                    }
                } else {
                    // Integer pins are drawn as a double line
                    switch (level) {
                        case 0:
                        case 180:
                            painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y - 14, leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y + 14, 10);
                            painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y + 12, leftPins.get(i).getPointB().x, leftPins.get(i).getPointB().y + 12, 10);
                            painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y - 12, leftPins.get(i).getPointB().x, leftPins.get(i).getPointA().y - 12, 10);
                            break;

                        // Vertical integer pins use the same shape turned, with the cap along x
                        // and the two lines offset on x.
                        case 90:
                        case 270:
                            painter.rectLine(leftPins.get(i).getPointA().x - 14, leftPins.get(i).getPointA().y, leftPins.get(i).getPointA().x + 14, leftPins.get(i).getPointA().y, 10);
                            painter.rectLine(leftPins.get(i).getPointA().x - 12, leftPins.get(i).getPointA().y, leftPins.get(i).getPointB().x - 12, leftPins.get(i).getPointB().y, 10);
                            painter.rectLine(leftPins.get(i).getPointA().x + 12, leftPins.get(i).getPointA().y, leftPins.get(i).getPointB().x + 12, leftPins.get(i).getPointB().y, 10);
                            break;
                    }

                    if (leftConnectors.get(i).isNegatePin()) {
                        // The integer negate marker is a small dot 12 units left of origin.x, at
                        // pinSpacing minus getGateHeight(i + 1).
                        painter.circle(origin.x - 12, (pinSpacing - CircuitUtils.getGateHeight(i + 1)), 6);
                    }
                }
            }

            // The output colour follows outputIntValue, which is masked to 0..65535 and so shows
            // high whenever it is nonzero; boolean variants use outputState instead.
            if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
                if (number > 1) {
                    if (outputIntValue > 0) {
                        painter.setColor(LandSpace.blueEnergyHighC);
                    } else {
                        painter.setColor(LandSpace.blueEnergyLowC);
                    }
                } else {
                    if (outputState) {
                        painter.setColor(LandSpace.blueEnergyHighC);
                    } else {
                        painter.setColor(LandSpace.blueEnergyLowC);
                    }
                }
            }

            // leftCount is 1, so only output index 0 is drawn.
            for (int i = 0; i < leftCount; i++) {
                if (rightConnectors.get(i).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) {
                    // A negated boolean output gets three rings of radius 26, 24 and 22 around
                    // pointD to form a thicker bubble, and its line then runs only from pointC to
                    // pointB. At level 0 the bubble spans bodyHeight + 1 to bodyHeight + 53, and
                    // the line starts at bodyHeight + 52.
                    if (rightConnectors.get(i).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        painter.circle(rightPins.get(i).getPointD().x, rightPins.get(i).getPointD().y, 26);
                        painter.circle(rightPins.get(i).getPointD().x, rightPins.get(i).getPointD().y, 24);
                        painter.circle(rightPins.get(i).getPointD().x, rightPins.get(i).getPointD().y, 22);
                        painter.end();
                        Gdx.gl.glLineWidth(1.0f);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                        painter.rectLine(rightPins.get(i).getPointC(), rightPins.get(i).getPointB(), 10);
                    } else {
                        // A plain output line runs from the body edge (pointA) to the outer end
                        // (pointB).
                        painter.rectLine(rightPins.get(i).getPointA(), rightPins.get(i).getPointB(), 10);
                    }
                } else {
                    // Integer pins are drawn as a double line
                    switch (level) {
                        // The integer output puts its cap at the outer end, pointB, then draws two
                        // lines back to the body.
                        case 0:
                        case 180:
                            painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 14, rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 14, 10);
                            painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 12, rightPins.get(i).getPointA().x, rightPins.get(i).getPointA().y + 12, 10);
                            painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 12, rightPins.get(i).getPointA().x, rightPins.get(i).getPointB().y - 12, 10);
                            break;

                        case 90:
                        case 270:
                            painter.rectLine(rightPins.get(i).getPointB().x - 14, rightPins.get(i).getPointB().y, rightPins.get(i).getPointB().x + 14, rightPins.get(i).getPointB().y, 10);
                            painter.rectLine(rightPins.get(i).getPointB().x + 12, rightPins.get(i).getPointB().y, rightPins.get(i).getPointA().x + 12, rightPins.get(i).getPointA().y, 10);
                            painter.rectLine(rightPins.get(i).getPointB().x - 12, rightPins.get(i).getPointB().y, rightPins.get(i).getPointA().x - 12, rightPins.get(i).getPointA().y, 10);
                            break;
                    }

                    if (rightConnectors.get(i).isNegatePin()) {
                        // The integer output negate dot sits 12 units right of the right edge.
                        painter.circle(bodyHeight + 12, (pinSpacing - CircuitUtils.getGateHeight(i + 1)), 6);
                    }
                }
            }

            // The ring of radius 40 is centred on the outer end of the pressed pin, the same point
            // isHitAt stored in LandSpace.points.
            if (isActive) {

                painter.setColor(Color.RED);

                switch (pinOrientation) {
                    case LEFT:
                        painter.circle(leftPins.get(pressedIndex).getPointA().x, leftPins.get(pressedIndex).getPointA().y, 40);
                        break;

                    case RIGHT:
                        painter.circle(rightPins.get(pressedIndex).getPointB().x, rightPins.get(pressedIndex).getPointB().y, 40);
                        break;

                    default:
                        break;
                }
            }

            // Switches to 4-unit lines for the body outline.
            painter.end();
            Gdx.gl.glLineWidth(4.0f);
            painter.begin(ShapeRenderer.ShapeType.Line);

            if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
                // During simulation the body always uses Color.BLACK. Otherwise it follows the
                // selection colour chosen in updateColor.
                painter.setColor(Color.BLACK);
            } else {
                painter.setColor(color);
            }

            // Draw the body lines
            //p1c1, p1c2, p1c3, p1c4, p2c1, p2c2, p2c3, p2c4, segments;
            painter.curve(outlinePointsA.get(0).x, outlinePointsA.get(0).y, outlinePointsA.get(1).x, outlinePointsA.get(1).y, outlinePointsA.get(2).x, outlinePointsA.get(2).y, outlinePointsA.get(3).x, outlinePointsA.get(3).y, 12);
            // Each curve is a cubic Bézier from its first to its fourth point, with the middle two
            // as control points, drawn in 12 segments.
            painter.curve(outlinePointsB.get(0).x, outlinePointsB.get(0).y, outlinePointsB.get(1).x, outlinePointsB.get(1).y, outlinePointsB.get(2).x, outlinePointsB.get(2).y, outlinePointsB.get(3).x, outlinePointsB.get(3).y, 12);
            // Input side curves
            painter.curve(outlinePointsC.get(0).x, outlinePointsC.get(0).y, outlinePointsC.get(1).x, outlinePointsC.get(1).y, outlinePointsC.get(2).x, outlinePointsC.get(2).y, outlinePointsC.get(3).x, outlinePointsC.get(3).y, 12);
            painter.curve(outlinePointsD.get(0).x, outlinePointsD.get(0).y, outlinePointsD.get(1).x, outlinePointsD.get(1).y, outlinePointsD.get(2).x, outlinePointsD.get(2).y, outlinePointsD.get(3).x, outlinePointsD.get(3).y, 12);
            // Extra XOR curve
            painter.curve(outlinePointsE.get(0).x, outlinePointsE.get(0).y, outlinePointsE.get(1).x, outlinePointsE.get(1).y, outlinePointsE.get(2).x, outlinePointsE.get(2).y, outlinePointsE.get(3).x, outlinePointsE.get(3).y, 12);
            painter.curve(outlinePointsF.get(0).x, outlinePointsF.get(0).y, outlinePointsF.get(1).x, outlinePointsF.get(1).y, outlinePointsF.get(2).x, outlinePointsF.get(2).y, outlinePointsF.get(3).x, outlinePointsF.get(3).y, 12);

            painter.end();

        }
    }
}
