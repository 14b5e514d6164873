/*
 * Models a two- or three-input AND gate block for the circuit canvas. It builds the gate's
 * connectors and pin hit boxes, lays out a D-shaped outline for each of four rotations, evaluates
 * the inputs against the shared file managers, answers selection and pin hit tests, and draws
 * itself. initPins creates every collection and then calls onLevelChanged, which turns originCopy,
 * width, bodyWidth and level into the outline points and hit boxes that isHitAt and draw read.
 * setGeometry stores the input values and the result in fields that draw uses to color pins during
 * simulation. The dirty flag holds selection; updateColor maps it to a color and onReset uses it
 * to decide whether to move.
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
import com.dravavel.digitalcircuitsimulator.LandSpace.PinOrientation;
import com.dravavel.digitalcircuitsimulator.LandSpace.PinType;
import com.dravavel.digitalcircuitsimulator.LandSpace.TypeFile;
import com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils;
import com.dravavel.digitalcircuitsimulator.Tools.PinData;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
 * Gate block whose variant comes from number: 0 and 2 have two inputs, 1 and 3 have three, and
 * variants above 1 carry integer words instead of single bits. Geometry fields inherited from
 * Block are used as the code sets them: bodyHeight holds the right x edge and pinSpacing the top y
 * edge of the body.
 */
public class AndGate extends Block {

    /**
     * Outline points rebuilt by onLevelChanged. topLines, bottomLines and sideLines each hold the
     * two ends of one straight edge. outputCurves and inputCurves each hold the four control
     * points of one cubic curve, and together the two curves form the rounded half of the D.
     */
    Array<Vector2> topLines, bottomLines, sideLines, outputCurves, inputCurves;
    /**
     * Bit inputs stored by setGeometry for variants 0 and 1; draw reads them to pick a high or low
     * color for each input pin.
     */
    boolean inputAOn, inputBOn, inputCOn;
    /**
     * Word inputs and the masked result stored by setGeometry for variants 2 and 3; draw colors a
     * pin high when its word is greater than zero.
     */
    int inputAWord, inputBWord, inputCWord, resultWord;

    /**
     * Starts with every stored input and the result low, so a draw during simulation before the
     * first evaluation shows every pin in the low color.
     */
    public AndGate(Vector2 position, int index, int number, boolean dirty, boolean hovering) {
        super(position, index, number, dirty, hovering);
        inputAOn = false;
        inputBOn = false;
        inputCOn = false;
        inputAWord = 0;
        inputBWord = 0;
        inputCWord = 0;
        resultWord = 0;
    }

    @Override
    protected void initPins() {
        // A new gate starts unselected; the updateColor call at the end of this method turns that
        // into fillColor.
        dirty = false;
        highlighted = false;
        painter = new ShapeRenderer();
        fillColor = new Color(0.2f, 0.2f, 1.0f, 1.0f);
        borderColor = Color.WHITE;
        // variants 0 and 2 have two inputs, 1 and 3 have three
        switch (number) {
            case 0: pinCapacity = 2; break;
            case 1: pinCapacity = 3; break;
            case 2: pinCapacity = 2; break;
            case 3: pinCapacity = 3; break;
        }
        // leftCount is also the loop bound for the output pin in isHitAt and draw, so it must stay
        // at 1 to match the single entry in rightConnectors and rightPins.
        leftCount = 1;
        topCount = 0;
        rightCount = 0;
        leftConnectors = new Array<>();
        rightConnectors = new Array<>();
        // variants above 1 work on integer words, the others on single bits
        if (number > 1) {
            // Three input connectors are created for every variant. Two-input gates never read
            // connector 2 in setGeometry, and draw and the input hit test only loop up to
            // pinCapacity.
            for (int i = 0; i < 3; i++) {
                // Each connector records the owning block index and its slot i; the INT_RAM file
                // type is later compared in isHitAt against the type of the route's start point
                // before the pin is accepted as a route end.
                leftConnectors.add(new CircuitPin(index, PinType.INPUT, PinOrientation.LEFT, false, i, TypeFile.INT_RAM));
            }
            rightConnectors.add(new CircuitPin(index, PinType.OUTPUT, PinOrientation.RIGHT, false, 0, TypeFile.INT_RAM));
        } else {
            // The bit variants get the same three-in, one-out layout, typed BOOL_RAM, which draw
            // uses to pick the thin single-line pin style instead of the bus style.
            for (int i = 0; i < 3; i++) {
                leftConnectors.add(new CircuitPin(index, PinType.INPUT, PinOrientation.LEFT, false, i, TypeFile.BOOL_RAM));
            }
            rightConnectors.add(new CircuitPin(index, PinType.OUTPUT, PinOrientation.RIGHT, false, 0, TypeFile.BOOL_RAM));
        }
        // These hit-box lists start empty; onLevelChanged clears and refills leftPins and
        // rightPins every time it runs.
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
        // position and center are replaced by fresh zero vectors here; all layout below is
        // computed from origin, which onLevelChanged copies from originCopy.
        position = new Vector2();
        center = new Vector2();
        // The outline lists must exist before onLevelChanged runs. For each of the four handled
        // levels it calls clear on them, which would throw a NullPointerException on a null list.
        sideLines = new Array<>();
        bottomLines = new Array<>();
        topLines = new Array<>();
        outputCurves = new Array<>();
        inputCurves = new Array<>();
        // Geometry is built before updateColor, and both run last, after every collection they
        // touch has been created.
        onLevelChanged();
        updateColor();
    }

    @Override
    public boolean containsPoint(float x, float y) {
        if (dirty) {
            if (x >= origin.x && x < bodyHeight && y >= origin.y && y < pinSpacing) {
                LandSpace.firstPressPoint.set(x, y);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isActive() {
        boolean state = false;
        if (ioMode.equals(IoMode.OUTPUT)) {
            if (clicks == 0) return true;
        } else {
            if (clicks >= 0 && clicks < 3) return true;
        }
        return state;
    }

    @Override
    public void onTouch() {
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

    /**
     * Selected gates are red and all others use fillColor. draw fills pins with this color and,
     * outside simulation, also strokes the outline with it.
     */
    protected void updateColor() {
        if (dirty) {
            color = Color.RED;
        } else {
            color = fillColor;
        }
    }

    @Override
    protected void refreshCache() {
        defaultName = "AND_" + index;
    }

    @Override
    protected void initSubObjects() {
        refreshCache();
        type = LandSpace.BlockType.AND;
        width = 60f * 4;
        bodyWidth = 60f * 4;
    }

    @Override
    protected void onLevelChanged() {
        origin.set(originCopy.x, originCopy.y);
        minSize.set(origin.x + width * 0.5f, origin.y + bodyWidth + 86f);
        maxSize.set(minSize.x + 120f, minSize.y);
        bodyHeight = origin.x + width;
        pinSpacing = origin.y + bodyWidth;
        leftLimit = origin.x + 0.5f * width;
        rightLimit = origin.y + 0.5f * bodyWidth;

        topLimit = origin.x - 46f;
        inputSpacing = bodyHeight + 46f;
        bottomLimit = origin.y - 46f;
        outputSpacing = pinSpacing + 46f;
        // Only levels 0, 90, 180 and 270 are laid out; any other value leaves the outline lists as
        // they were.
        switch (level) {
            case 0:
                // Level 0 points right. With origin (100,100), topLines and sideLines run from x
                // 100 to 220 along the top and bottom edges. bottomLines is the flat left edge,
                // stretched one unit past each corner. outputCurves runs from (220,340) through
                // (280,336.4) and (340,292) to (340,220). inputCurves mirrors it from (220,100) up
                // to the same tip at (340,220).
                topLines.clear();
                topLines.add(new Vector2(origin.x, pinSpacing));
                topLines.add(new Vector2(origin.x + width * 0.5f, pinSpacing));

                sideLines.clear();
                sideLines.add(new Vector2(topLines.get(0).x, origin.y));
                sideLines.add(new Vector2(topLines.get(1).x, origin.y));

                bottomLines.clear();
                bottomLines.add(new Vector2(origin.x, origin.y - 1));
                bottomLines.add(new Vector2(origin.x, pinSpacing + 1));

                outputCurves.clear();
                outputCurves.add(new Vector2(origin.x + width * 0.5f, pinSpacing));
                outputCurves.add(new Vector2(origin.x + width * 0.75f, pinSpacing - bodyWidth * 0.5f * 0.03f));
                outputCurves.add(new Vector2(origin.x + width, pinSpacing - bodyWidth * 0.5f * 0.4f));
                outputCurves.add(new Vector2(origin.x + width, pinSpacing - bodyWidth * 0.5f));

                inputCurves.clear();
                inputCurves.add(new Vector2(outputCurves.get(0).x, origin.y));
                inputCurves.add(new Vector2(outputCurves.get(1).x, origin.y + bodyWidth * 0.5f * 0.03f));
                inputCurves.add(new Vector2(outputCurves.get(2).x, origin.y + bodyWidth * 0.5f * 0.4f));
                inputCurves.add(new Vector2(outputCurves.get(3).x, origin.y + bodyWidth * 0.5f));
                break;
            case 90:
                // Level 90 points down. The straight edges are vertical at x 340 and x 100 from y
                // 340 to 220, and bottomLines is the flat top edge from x 99 to 341. outputCurves
                // runs from (340,220) through (336.4,160) and (292,100) to (220,100), and
                // inputCurves mirrors it from (100,220) to the same tip.
                topLines.clear();
                topLines.add(new Vector2(bodyHeight, pinSpacing));
                topLines.add(new Vector2(bodyHeight, pinSpacing - width * 0.5f));

                sideLines.clear();
                sideLines.add(new Vector2(origin.x, topLines.get(0).y));
                sideLines.add(new Vector2(origin.x, topLines.get(1).y));

                bottomLines.clear();
                bottomLines.add(new Vector2(origin.x - 1, pinSpacing));
                bottomLines.add(new Vector2(bodyHeight + 1, pinSpacing));

                outputCurves.clear();
                outputCurves.add(new Vector2(bodyHeight, origin.y + bodyWidth * 0.5f));
                outputCurves.add(new Vector2(bodyHeight - width * 0.5f * 0.03f, origin.y + bodyWidth * 0.25f));
                outputCurves.add(new Vector2(bodyHeight - width * 0.5f * 0.4f, origin.y));
                outputCurves.add(new Vector2(bodyHeight - width * 0.5f, origin.y));

                inputCurves.clear();
                inputCurves.add(new Vector2(origin.x, outputCurves.get(0).y));
                inputCurves.add(new Vector2(origin.x + width * 0.5f * 0.03f, outputCurves.get(1).y));
                inputCurves.add(new Vector2(origin.x + width * 0.5f * 0.4f, outputCurves.get(2).y));
                inputCurves.add(new Vector2(origin.x + width * 0.5f, outputCurves.get(3).y));
                break;
            case 180:
                // Level 180 points left. The straight edges run from x 340 to 220 along the bottom
                // and top, and bottomLines is the flat right edge at x 340. The two curves start
                // at (220,340) and (220,100) and meet at (100,220).
                topLines.clear();
                topLines.add(new Vector2(bodyHeight, origin.y));
                topLines.add(new Vector2(bodyHeight - width * 0.5f, origin.y));

                sideLines.clear();
                sideLines.add(new Vector2(topLines.get(0).x, pinSpacing));
                sideLines.add(new Vector2(topLines.get(1).x, pinSpacing));

                bottomLines.clear();
                bottomLines.add(new Vector2(bodyHeight, origin.y - 1));
                bottomLines.add(new Vector2(bodyHeight, pinSpacing + 1));

                outputCurves.clear();
                outputCurves.add(new Vector2(origin.x + width * 0.5f, pinSpacing));
                outputCurves.add(new Vector2(origin.x + width * 0.25f, pinSpacing - bodyWidth * 0.5f * 0.03f));
                outputCurves.add(new Vector2(origin.x, pinSpacing - bodyWidth * 0.5f * 0.4f));
                outputCurves.add(new Vector2(origin.x, pinSpacing - bodyWidth * 0.5f));

                inputCurves.clear();
                inputCurves.add(new Vector2(outputCurves.get(0).x, origin.y));
                inputCurves.add(new Vector2(outputCurves.get(1).x, origin.y + bodyWidth * 0.5f * 0.03f));
                inputCurves.add(new Vector2(outputCurves.get(2).x, origin.y + bodyWidth * 0.5f * 0.4f));
                inputCurves.add(new Vector2(outputCurves.get(3).x, origin.y + bodyWidth * 0.5f));
                break;
            case 270:
                // Level 270 points up. The straight edges are vertical at x 100 and x 340 from y
                // 100 to 220, and bottomLines is the flat bottom edge. The two curves start at
                // (340,220) and (100,220) and meet at the tip (220,340).
                topLines.clear();
                topLines.add(new Vector2(origin.x, origin.y));
                topLines.add(new Vector2(origin.x, origin.y + width * 0.5f));

                sideLines.clear();
                sideLines.add(new Vector2(bodyHeight, topLines.get(0).y));
                sideLines.add(new Vector2(bodyHeight, topLines.get(1).y));

                bottomLines.clear();
                bottomLines.add(new Vector2(origin.x - 1, origin.y));
                bottomLines.add(new Vector2(bodyHeight + 1, origin.y));

                outputCurves.clear();
                outputCurves.add(new Vector2(bodyHeight, origin.y + bodyWidth * 0.5f));
                outputCurves.add(new Vector2(bodyHeight - width * 0.5f * 0.03f, origin.y + bodyWidth * 0.75f));
                outputCurves.add(new Vector2(bodyHeight - width * 0.5f * 0.4f, pinSpacing));
                outputCurves.add(new Vector2(bodyHeight - width * 0.5f, pinSpacing));

                inputCurves.clear();
                inputCurves.add(new Vector2(origin.x, outputCurves.get(0).y));
                inputCurves.add(new Vector2(origin.x + width * 0.5f * 0.03f, outputCurves.get(1).y));
                inputCurves.add(new Vector2(origin.x + width * 0.5f * 0.4f, outputCurves.get(2).y));
                inputCurves.add(new Vector2(origin.x + width * 0.5f, outputCurves.get(3).y));
                break;
        }
        // The lists are cleared before they are refilled, so repeated calls from onReset replace
        // the hit boxes instead of piling up more.
        leftPins.clear();
        rightPins.clear();
        // Input hit boxes are 96-unit stubs. pointA is the outer end and pointB touches the body.
        // Two-input gates use slots 0 and 2 from CircuitUtils.getGateHeight, and three-input gates
        // also use slot 1, which is the output's slot. At level 180 the slots are listed in
        // reverse order, so leftPins index 0 sits at slot 2.
        switch (pinCapacity) {
            case 2:
                switch (level) {
                    case 0:
                        // hoveredSide records which physical side holds the inputs: LEFT, TOP,
                        // RIGHT and BOTTOM for levels 0, 90, 180 and 270.
                        hoveredSide = PinOrientation.LEFT;
                        leftPins.add(new GateHitBox(new Vector2(origin.x - 96f, pinSpacing - CircuitUtils.getGateHeight(0)), new Vector2(origin.x, pinSpacing - CircuitUtils.getGateHeight(0)), false));
                        leftPins.add(new GateHitBox(new Vector2(origin.x - 96f, pinSpacing - CircuitUtils.getGateHeight(2)), new Vector2(origin.x, pinSpacing - CircuitUtils.getGateHeight(2)), false));
                        break;
                    case 90:
                        hoveredSide = PinOrientation.TOP;
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight - CircuitUtils.getGateHeight(0), pinSpacing + 96f), new Vector2(bodyHeight - CircuitUtils.getGateHeight(0), pinSpacing), true, 270));
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight - CircuitUtils.getGateHeight(2), pinSpacing + 96f), new Vector2(bodyHeight - CircuitUtils.getGateHeight(2), pinSpacing), true, 270));
                        break;
                    case 180:
                        hoveredSide = PinOrientation.RIGHT;
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight + 96f, pinSpacing - CircuitUtils.getGateHeight(2)), new Vector2(bodyHeight, pinSpacing - CircuitUtils.getGateHeight(2)), true, 0));
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight + 96f, pinSpacing - CircuitUtils.getGateHeight(0)), new Vector2(bodyHeight, pinSpacing - CircuitUtils.getGateHeight(0)), true, 0));
                        break;
                    case 270:
                        hoveredSide = PinOrientation.BOTTOM;
                        leftPins.add(new GateHitBox(new Vector2(origin.x + CircuitUtils.getGateHeight(0), origin.y - 96f), new Vector2(origin.x + CircuitUtils.getGateHeight(0), origin.y), true, 90));
                        leftPins.add(new GateHitBox(new Vector2(origin.x + CircuitUtils.getGateHeight(2), origin.y - 96f), new Vector2(origin.x + CircuitUtils.getGateHeight(2), origin.y), true, 90));
                        break;
                }
                break;
            case 3:
                switch (level) {
                    case 0:
                        hoveredSide = PinOrientation.LEFT;
                        leftPins.add(new GateHitBox(new Vector2(origin.x - 96f, pinSpacing - CircuitUtils.getGateHeight(0)), new Vector2(origin.x, pinSpacing - CircuitUtils.getGateHeight(0)), false));
                        leftPins.add(new GateHitBox(new Vector2(origin.x - 96f, pinSpacing - CircuitUtils.getGateHeight(1)), new Vector2(origin.x, pinSpacing - CircuitUtils.getGateHeight(1)), false));
                        leftPins.add(new GateHitBox(new Vector2(origin.x - 96f, pinSpacing - CircuitUtils.getGateHeight(2)), new Vector2(origin.x, pinSpacing - CircuitUtils.getGateHeight(2)), false));
                        break;
                    case 90:
                        hoveredSide = PinOrientation.TOP;
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight - CircuitUtils.getGateHeight(0), pinSpacing + 96f), new Vector2(bodyHeight - CircuitUtils.getGateHeight(0), pinSpacing), true, 270));
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight - CircuitUtils.getGateHeight(1), pinSpacing + 96f), new Vector2(bodyHeight - CircuitUtils.getGateHeight(1), pinSpacing), true, 270));
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight - CircuitUtils.getGateHeight(2), pinSpacing + 96f), new Vector2(bodyHeight - CircuitUtils.getGateHeight(2), pinSpacing), true, 270));
                        break;
                    case 180:
                        hoveredSide = PinOrientation.RIGHT;
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight + 96f, pinSpacing - CircuitUtils.getGateHeight(2)), new Vector2(bodyHeight, pinSpacing - CircuitUtils.getGateHeight(2)), true, 0));
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight + 96f, pinSpacing - CircuitUtils.getGateHeight(1)), new Vector2(bodyHeight, pinSpacing - CircuitUtils.getGateHeight(1)), true, 0));
                        leftPins.add(new GateHitBox(new Vector2(bodyHeight + 96f, pinSpacing - CircuitUtils.getGateHeight(0)), new Vector2(bodyHeight, pinSpacing - CircuitUtils.getGateHeight(0)), true, 0));
                        break;
                    case 270:
                        hoveredSide = PinOrientation.BOTTOM;
                        leftPins.add(new GateHitBox(new Vector2(origin.x + CircuitUtils.getGateHeight(0), origin.y - 96f), new Vector2(origin.x + CircuitUtils.getGateHeight(0), origin.y), true, 90));
                        leftPins.add(new GateHitBox(new Vector2(origin.x + CircuitUtils.getGateHeight(1), origin.y - 96f), new Vector2(origin.x + CircuitUtils.getGateHeight(1), origin.y), true, 90));
                        leftPins.add(new GateHitBox(new Vector2(origin.x + CircuitUtils.getGateHeight(2), origin.y - 96f), new Vector2(origin.x + CircuitUtils.getGateHeight(2), origin.y), true, 90));
                        break;
                }
                break;
        }
        // The single output stub runs from pointA at the body to pointB 96 units out, on the side
        // opposite the inputs. pointC and pointD lie 52 and 27 units from pointA along the stub.
        // draw centers a negation bubble on pointD and starts the line after it at pointC. At
        // level 0 with bodyHeight 340, C is at x 392 and D at x 367.
        switch (level) {
            case 0:
                endSide = PinOrientation.RIGHT;
                rightPins.add(new GateHitBox(new Vector2(bodyHeight, pinSpacing - CircuitUtils.getGateHeight(1)), new Vector2(bodyHeight + 96f, pinSpacing - CircuitUtils.getGateHeight(1)), false, 0));
                // peek returns the box just added; C and D reuse pointA's y so they sit on the
                // same horizontal stub.
                rightPins.peek().setPointC(bodyHeight + 52, rightPins.peek().getPointA().y);
                rightPins.peek().setPointD(bodyHeight + 27, rightPins.peek().getPointA().y);
                break;
            case 90:
                endSide = PinOrientation.BOTTOM;
                // At 90 and 270, pointA starts 5 units inside the body edge and the stub runs
                // vertically, so C and D are offset in y instead of x.
                rightPins.add(new GateHitBox(new Vector2(bodyHeight - CircuitUtils.getGateHeight(1), origin.y + 5), new Vector2(bodyHeight - CircuitUtils.getGateHeight(1), origin.y - 96f), false, 90));
                rightPins.peek().setPointC(rightPins.peek().getPointA().x, rightPins.peek().getPointA().y - 52);
                rightPins.peek().setPointD(rightPins.peek().getPointA().x, rightPins.peek().getPointA().y - 27);
                break;
            case 180:
                endSide = PinOrientation.LEFT;
                rightPins.add(new GateHitBox(new Vector2(origin.x, pinSpacing - CircuitUtils.getGateHeight(1)), new Vector2(origin.x - 96f, pinSpacing - CircuitUtils.getGateHeight(1)), false, 180));
                rightPins.peek().setPointC(rightPins.peek().getPointA().x - 52, rightPins.peek().getPointA().y);
                rightPins.peek().setPointD(rightPins.peek().getPointA().x - 27, rightPins.peek().getPointA().y);
                break;
            case 270:
                endSide = PinOrientation.TOP;
                rightPins.add(new GateHitBox(new Vector2(bodyHeight - CircuitUtils.getGateHeight(1), pinSpacing - 5), new Vector2(bodyHeight - CircuitUtils.getGateHeight(1), pinSpacing + 96f), false, 270));
                rightPins.peek().setPointC(rightPins.peek().getPointA().x, rightPins.peek().getPointA().y + 52);
                rightPins.peek().setPointD(rightPins.peek().getPointA().x, rightPins.peek().getPointA().y + 27);
                break;
        }
    }

    @Override
    public void setGeometry(float z, int fileIndex, int fileIndex1) {
        // Connector 0's address is fetched before the branch because both the word and the bit
        // paths read it first.
        int address = leftConnectors.get(0).getRamWord();
        if (number > 1) {
            if (leftConnectors.get(0).isRouteAssigned()) {
                inputAWord = LandSpace.filesManagers.get(fileIndex).readInt(TypeFile.INT_RAM, address);
            } else {
                inputAWord = 0;
            }
            address = leftConnectors.get(1).getRamWord();
            if (leftConnectors.get(1).isRouteAssigned()) {
                inputBWord = LandSpace.filesManagers.get(fileIndex).readInt(TypeFile.INT_RAM, address);
            } else {
                inputBWord = 0;
            }
            resultWord = inputAWord & inputBWord;
            // The third input only takes part for the three-input variant; two-input gates ignore
            // connector 2.
            if (pinCapacity == 3) {
                address = leftConnectors.get(2).getRamWord();
                if (leftConnectors.get(2).isRouteAssigned()) {
                    inputCWord = LandSpace.filesManagers.get(fileIndex).readInt(TypeFile.INT_RAM, address);
                } else {
                    inputCWord = 0;
                }
                resultWord = resultWord & inputCWord;
            }
            // keep the result within a 16-bit word
            resultWord = resultWord & 0xFFFF;
            // An unrouted output is not written anywhere, but resultWord still drives the output
            // color in draw.
            if (rightConnectors.get(0).isRouteAssigned()) {
                LandSpace.filesManagers.get(fileIndex).writeInt(TypeFile.INT_RAM, rightConnectors.get(0).getRamWord(), resultWord);
            }
        } else {
            if (leftConnectors.get(0).isRouteAssigned()) {
                inputAOn = LandSpace.filesManagers.get(fileIndex).readBool(TypeFile.BOOL_RAM, address);
            } else {
                inputAOn = false;
            }
            address = leftConnectors.get(1).getRamWord();
            if (leftConnectors.get(1).isRouteAssigned()) {
                inputBOn = LandSpace.filesManagers.get(fileIndex).readBool(TypeFile.BOOL_RAM, address);
            } else {
                inputBOn = false;
            }
            // The bit result is kept in highlighted, which draw reads to color the output pin; the
            // non-short-circuit & gives the same value as && here.
            highlighted = inputAOn & inputBOn;
            if (pinCapacity == 3) {
                address = leftConnectors.get(2).getRamWord();
                if (leftConnectors.get(2).isRouteAssigned()) {
                    inputCOn = LandSpace.filesManagers.get(fileIndex).readBool(TypeFile.BOOL_RAM, address);
                } else {
                    inputCOn = false;
                }
                highlighted = highlighted & inputCOn;
            }
            // Writes the bit result back to BOOL_RAM at the output connector's address, for other
            // blocks reading the same file.
            if (rightConnectors.get(0).isRouteAssigned()) {
                LandSpace.filesManagers.get(fileIndex).writeBool(TypeFile.BOOL_RAM, rightConnectors.get(0).getRamWord(), highlighted);
            }
        }
    }

    @Override
    public void onSelect() {

    }

    @Override
    public void updateMemory() {

    }

    @Override
    public void onReset() {
        if (dirty) {
            float gridX = CircuitUtils.snapToGridX(anchor.x + LandSpace.moveOffset.x, false);
            float gridY = CircuitUtils.snapToGridY(anchor.y + LandSpace.moveOffset.y, false);
            origin.set((gridX + 24f), (gridY + 24f));
            originCopy.set((gridX + 24f), (gridY + 24f));
            onLevelChanged();
        }
    }

    @Override
    public boolean isOver(float x, float y) {
        return false;
    }

    @Override
    public boolean isHitAt(float x, float y) {
        boolean state = false;
        for (int i = 0; i < pinCapacity; i++) {
            if (leftPins.get(i).hitTest(x, y, pinCapacity)) {
                if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
                    active = true;
                    rightSide = Side.LEFT;
                    // leftSide maps level to the physical side of the inputs: 90 puts them on top
                    // and 180 on the right.
                    switch (level) {
                        case 0: leftSide = Side.LEFT; break;
                        case 90: leftSide = Side.TOP; break;
                        case 180: leftSide = Side.RIGHT; break;
                        case 270: leftSide = Side.BOTTOM; break;
                    }
                    // turns holds the matched pin index; draw uses it with rightSide to place the
                    // red marker.
                    turns = i;
                    LandSpace.points.clear();
                    switch (level) {
                        // The fourth PinData argument is the rotated side, so at level 90 an input
                        // reports TOP. pointA, the stub's outer end, is where a wire attaches.
                        case 0: LandSpace.points.add(new PinData(PinType.INPUT, type, PinOrientation.LEFT, PinOrientation.LEFT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned())); break;
                        case 90: LandSpace.points.add(new PinData(PinType.INPUT, type, PinOrientation.LEFT, PinOrientation.TOP, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned())); break;
                        case 180: LandSpace.points.add(new PinData(PinType.INPUT, type, PinOrientation.LEFT, PinOrientation.RIGHT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned())); break;
                        case 270: LandSpace.points.add(new PinData(PinType.INPUT, type, PinOrientation.LEFT, PinOrientation.BOTTOM, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned())); break;
                    }
                    LandSpace.points.peek().setRouteID(leftConnectors.get(i).getFirstRouteId());
                    state = true;
                    // Starting a route stops the input scan at the first matching pin.
                    break;
                } else {
                    // During routing the scan does not break, so later input pins are still tested
                    // after a match.
                    if (LandSpace.points.get(0).isDataType(leftConnectors.get(i).getFileType())) {
                        switch (level) {
                            case 0: LandSpace.points.add(new PinData(PinType.INPUT, type, PinOrientation.LEFT, PinOrientation.LEFT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned())); break;
                            case 90: LandSpace.points.add(new PinData(PinType.INPUT, type, PinOrientation.LEFT, PinOrientation.TOP, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned())); break;
                            case 180: LandSpace.points.add(new PinData(PinType.INPUT, type, PinOrientation.LEFT, PinOrientation.RIGHT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned())); break;
                            case 270: LandSpace.points.add(new PinData(PinType.INPUT, type, PinOrientation.LEFT, PinOrientation.BOTTOM, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned())); break;
                        }
                        state = true;
                    }
                }
            }
        }
        if (!state) {
            // The output loop runs leftCount times, which is 1, matching the single output hit
            // box. It uses the box's outer test and attaches wires at pointB, the stub's far end.
            for (int i = 0; i < leftCount; i++) {
                if (rightPins.get(i).isInsideOuterBox(x, y)) {
                    if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
                        active = true;
                        rightSide = Side.RIGHT;
                        switch (level) {
                            case 0: leftSide = Side.RIGHT; break;
                            case 90: leftSide = Side.BOTTOM; break;
                            case 180: leftSide = Side.LEFT; break;
                            case 270: leftSide = Side.TOP; break;
                        }
                        turns = i;
                        LandSpace.points.clear();
                        switch (level) {
                            case 0: LandSpace.points.add(new PinData(PinType.OUTPUT, type, PinOrientation.RIGHT, PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false)); break;
                            case 90: LandSpace.points.add(new PinData(PinType.OUTPUT, type, PinOrientation.RIGHT, PinOrientation.BOTTOM, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false)); break;
                            case 180: LandSpace.points.add(new PinData(PinType.OUTPUT, type, PinOrientation.RIGHT, PinOrientation.LEFT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false)); break;
                            case 270: LandSpace.points.add(new PinData(PinType.OUTPUT, type, PinOrientation.RIGHT, PinOrientation.TOP, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false)); break;
                        }
                        LandSpace.points.peek().setRouteID(rightConnectors.get(i).getFirstRouteId());
                        // A new route started from the output returns at once; the PinData passes
                        // false where input pins pass isDataAssigned.
                        return true;
                    } else {
                        if (LandSpace.points.get(0).isDataType(rightConnectors.get(i).getFileType())) {
                            switch (level) {
                                case 0: LandSpace.points.add(new PinData(PinType.OUTPUT, type, PinOrientation.RIGHT, PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false)); break;
                                case 90: LandSpace.points.add(new PinData(PinType.OUTPUT, type, PinOrientation.RIGHT, PinOrientation.BOTTOM, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false)); break;
                                case 180: LandSpace.points.add(new PinData(PinType.OUTPUT, type, PinOrientation.RIGHT, PinOrientation.LEFT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false)); break;
                                case 270: LandSpace.points.add(new PinData(PinType.OUTPUT, type, PinOrientation.RIGHT, PinOrientation.TOP, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false)); break;
                            }
                            state = true;
                        }
                    }
                }
            }
        }
        return state;
    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void onResize(float amountX) {

    }

    @Override
    public void draw(Batch drawBatch) {
        if (LandSpace.drawText) {
            // The title font is shared, so its scale is set to 1.6 for this label and restored to
            // 1.0 afterwards.
            LandSpace.titleFont2.getData().setScale(1.6f);
            switch (level) {
                case 0:
                case 180:
                    // Alignment 1 centers the text on minSize for horizontal levels; 8 left-aligns
                    // it at maxSize for vertical ones, with no wrapping and zero target width.
                    sprite.setText(LandSpace.titleFont2, defaultName, LandSpace.myGrayColor, 0, 1, false);
                    LandSpace.titleFont2.draw(drawBatch, sprite, minSize.x, minSize.y);
                    break;
                case 90:
                case 270:
                    sprite.setText(LandSpace.titleFont2, defaultName, LandSpace.myGrayColor, 0, 8, false);
                    LandSpace.titleFont2.draw(drawBatch, sprite, maxSize.x, maxSize.y);
                    break;
            }
            LandSpace.titleFont2.getData().setScale(1.0f);
        } else {
            painter.setProjectionMatrix(drawBatch.getProjectionMatrix());
            Gdx.gl.glLineWidth(1f);
            painter.begin(ShapeRenderer.ShapeType.Filled);
            // Outside simulation every pin keeps this body color, because the per-pin recoloring
            // below only runs in the SIMULATION state.
            painter.setColor(color);
            for (int i = 0; i < pinCapacity; i++) {
                // During simulation each input pin is colored from the value stored by
                // setGeometry: a word greater than zero or a true bit draws high, and anything
                // else draws low.
                if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
                    if (number > 1) {
                        switch (i) {
                            case 0:
                                if (inputAWord > 0) {
                                    painter.setColor(LandSpace.blueEnergyHighC);
                                } else {
                                    painter.setColor(LandSpace.blueEnergyLowC);
                                }
                                break;
                            case 1:
                                if (inputBWord > 0) {
                                    painter.setColor(LandSpace.blueEnergyHighC);
                                } else {
                                    painter.setColor(LandSpace.blueEnergyLowC);
                                }
                                break;
                            case 2:
                                if (inputCWord > 0) {
                                    painter.setColor(LandSpace.blueEnergyHighC);
                                } else {
                                    painter.setColor(LandSpace.blueEnergyLowC);
                                }
                                break;
                        }
                    } else {
                        switch (i) {
                            case 0:
                                if (inputAOn) {
                                    painter.setColor(LandSpace.blueEnergyHighC);
                                } else {
                                    painter.setColor(LandSpace.blueEnergyLowC);
                                }
                                break;
                            case 1:
                                if (inputBOn) {
                                    painter.setColor(LandSpace.blueEnergyHighC);
                                } else {
                                    painter.setColor(LandSpace.blueEnergyLowC);
                                }
                                break;
                            case 2:
                                if (inputCOn) {
                                    painter.setColor(LandSpace.blueEnergyHighC);
                                } else {
                                    painter.setColor(LandSpace.blueEnergyLowC);
                                }
                                break;
                        }
                    }
                }
                // Bit pins are a single 10-wide bar from pointA to pointB. A negated bit input
                // draws only an outlined bubble of radius 12 in Line mode, with no bar.
                if (leftConnectors.get(i).getFileType().equals(TypeFile.BOOL_RAM)) {
                    if (leftConnectors.get(i).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        // The bubble sits at the pin's own slot, taken from its hit box.
                        painter.circle(origin.x - 13, leftPins.get(i).getPointB().y, 12);
                        painter.end();
                        Gdx.gl.glLineWidth(1f);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    } else {
                        painter.rectLine(leftPins.get(i).getPointA(), leftPins.get(i).getPointB(), 10);
                    }
                } else {
                    // Word pins look like a bus: a 28-long cross bar at the outer end pointA, plus
                    // two 10-wide lines offset 12 to either side running to pointB. Levels 0 and
                    // 180 lay these out horizontally, and 90 and 270 vertically.
                    switch (level) {
                        case 0:
                        case 180:
                            painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y - 14, leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y + 14, 10);
                            painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y + 12, leftPins.get(i).getPointB().x, leftPins.get(i).getPointB().y + 12, 10);
                            painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y - 12, leftPins.get(i).getPointB().x, leftPins.get(i).getPointA().y - 12, 10);
                            break;
                        case 90:
                        case 270:
                            painter.rectLine(leftPins.get(i).getPointA().x - 14, leftPins.get(i).getPointA().y, leftPins.get(i).getPointA().x + 14, leftPins.get(i).getPointA().y, 10);
                            painter.rectLine(leftPins.get(i).getPointA().x - 12, leftPins.get(i).getPointA().y, leftPins.get(i).getPointB().x - 12, leftPins.get(i).getPointB().y, 10);
                            painter.rectLine(leftPins.get(i).getPointA().x + 12, leftPins.get(i).getPointA().y, leftPins.get(i).getPointB().x + 12, leftPins.get(i).getPointB().y, 10);
                            break;
                    }
                    if (leftConnectors.get(i).isNegatePin()) {
                        // A negated word input gets a small filled dot of radius 6 instead of the
                        // outlined bubble.
                        painter.circle(origin.x - 12, leftPins.get(i).getPointB().y, 6);
                    }
                }
            }
            // The output is colored from resultWord for word gates and from highlighted for bit
            // gates, matching what setGeometry computed.
            if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
                if (number > 1) {
                    if (resultWord > 0) {
                        painter.setColor(LandSpace.blueEnergyHighC);
                    } else {
                        painter.setColor(LandSpace.blueEnergyLowC);
                    }
                } else {
                    if (highlighted) {
                        painter.setColor(LandSpace.blueEnergyHighC);
                    } else {
                        painter.setColor(LandSpace.blueEnergyLowC);
                    }
                }
            }
            for (int i = 0; i < leftCount; i++) {
                if (rightConnectors.get(i).getFileType().equals(TypeFile.BOOL_RAM)) {
                    // A negated bit output draws three concentric outlines of radius 26, 24 and 22
                    // at pointD to thicken the bubble. It then draws the bar only from pointC to
                    // pointB, so the bar does not cross the bubble.
                    if (rightConnectors.get(i).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        painter.circle((rightPins.get(i).getPointD().x), rightPins.get(i).getPointD().y, 26);
                        painter.circle((rightPins.get(i).getPointD().x), rightPins.get(i).getPointD().y, 24);
                        painter.circle((rightPins.get(i).getPointD().x), rightPins.get(i).getPointD().y, 22);
                        painter.end();
                        Gdx.gl.glLineWidth(1f);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                        painter.rectLine(rightPins.get(i).getPointC(), rightPins.get(i).getPointB(), 10);
                    } else {
                        painter.rectLine(rightPins.get(i).getPointA(), rightPins.get(i).getPointB(), 10);
                    }
                } else {
                    // The output bus mirrors the input style, with the cross bar at pointB, the
                    // outer end of the output stub.
                    switch (level) {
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
                        // The same bubble as a negated BOOL output, at point D for every level.
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        painter.circle((rightPins.get(i).getPointD().x), rightPins.get(i).getPointD().y, 26);
                        painter.circle((rightPins.get(i).getPointD().x), rightPins.get(i).getPointD().y, 24);
                        painter.circle((rightPins.get(i).getPointD().x), rightPins.get(i).getPointD().y, 22);
                        painter.end();
                        Gdx.gl.glLineWidth(1f);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    }
                }
            }
            // The red disc of radius 40 marks the pin picked by isHitAt: the outer end pointA for
            // an input, or pointB for the output. clearPins removes it by clearing active.
            if (active) {
                painter.setColor(Color.RED);
                switch (rightSide) {
                    case LEFT: painter.circle(leftPins.get(turns).getPointA().x, leftPins.get(turns).getPointA().y, 40); break;
                    case RIGHT: painter.circle(rightPins.get(turns).getPointB().x, rightPins.get(turns).getPointB().y, 40); break;
                }
            }
            painter.end();
            // The outline is stroked 4 wide, black during simulation so it stands out against the
            // energy colors, and in the selection color otherwise.
            Gdx.gl.glLineWidth(4);
            painter.begin(ShapeRenderer.ShapeType.Line);
            if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
                painter.setColor(Color.BLACK);
            } else {
                painter.setColor(color);
            }
            painter.line(topLines.get(0), topLines.get(1));
            painter.line(bottomLines.get(0), bottomLines.get(1));
            painter.line(sideLines.get(0), sideLines.get(1));
            // Each curve uses 12 segments; the two curves meet at the tip of the D set up by
            // onLevelChanged.
            painter.curve(
                    outputCurves.get(0).x, outputCurves.get(0).y,
                    outputCurves.get(1).x, outputCurves.get(1).y,
                    outputCurves.get(2).x, outputCurves.get(2).y,
                    outputCurves.get(3).x, outputCurves.get(3).y, 12);
            painter.curve(
                    inputCurves.get(0).x, inputCurves.get(0).y,
                    inputCurves.get(1).x, inputCurves.get(1).y,
                    inputCurves.get(2).x, inputCurves.get(2).y,
                    inputCurves.get(3).x, inputCurves.get(3).y, 12);
            painter.end();
        }
    }

    @Override
    public void onRelease() {

    }

    @Override
    protected void buildPinArrays() {

    }

    @Override
    public boolean isInside(float x, float y) {
        boolean state = false;
        if (LandSpace.multiSelectButtonState) {
            if (x >= origin.x && x < bodyHeight && y >= origin.y && y < pinSpacing) {
                if (dirty) {
                    dirty = false;
                    LandSpace.removeItSelectedObject = true;
                } else {
                    dirty = true;
                }
                updateColor();
                state = true;
            }
        } else {
            if (x >= origin.x && x < bodyHeight && y >= origin.y && y < pinSpacing) {
                if (LandSpace.currentObjectSelected) {
                    if (!dirty) {
                        LandSpace.removePreviousSelectObject = true;
                    }
                }
                dirty = true;
                updateColor();
                state = true;
            }
        }
        return state;
    }

    @Override
    public void clearPins() {
        active = false;
    }

    @Override
    public CircuitPin getPinAt() {
        if (ioMode.equals(IoMode.OUTPUT)) {
            return rightConnectors.get(clicks++);
        } else {
            return leftConnectors.get(clicks++);
        }
    }

    @Override
    public void setStateValue(int flag) {

    }
}
