/*
 * Models a circuit block that picks one bit out of an integer word. A left INT_RAM input carries
 * the word, a bottom INT_RAM input carries the bit index, and a right BOOL_RAM output carries the
 * chosen bit. onLevelChanged turns originCopy into the body rectangle, the label anchors and the
 * three pin hit boxes, and must run again whenever the origin moves, as onReset does after
 * snapping to the grid. setGeometry reads both inputs from the thread's file manager, computes the
 * bit, writes it out, and leaves inputValue, selectValue and outputBit behind so draw can colour
 * the pins. isHitAt and getPinAt hand pins to the shared LandSpace routing state, while the dirty
 * flag serves as the selection mark.
 */
package app.circuit.bitselector;

import static com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils.getGateWidth;
import static com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils.snapToGridX;
import static com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils.snapToGridY;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.LandSpace.BlockType;
import com.dravavel.digitalcircuitsimulator.LandSpace.PinOrientation;
import com.dravavel.digitalcircuitsimulator.LandSpace.PinType;
import com.dravavel.digitalcircuitsimulator.LandSpace.SystemState;
import com.dravavel.digitalcircuitsimulator.LandSpace.TypeFile;
import com.dravavel.digitalcircuitsimulator.Data.CircuitPin;
import com.dravavel.digitalcircuitsimulator.Data.GateHitBox;
import com.dravavel.digitalcircuitsimulator.Tools.PinData;

import app.circuit.subcircuit.Block;

import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.graphics.g2d.Batch;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;

public class BitSelectorBlock extends Block {
    /**
     * Right end of the top edge of the body outline, 5 units past the right side so the 10-wide
     * stroke covers the corner.
     */
    Vector2 pinEndPoint;
    /**
     * Set when isHitAt grabs a pin and cleared by clearPins; while it is set, draw marks the
     * grabbed pin's tip with a red circle. It has the same name as the isActive method, which
     * instead counts clicks.
     */
    boolean isActive;

    /**
     * Last values read or computed by setGeometry; draw uses them to choose high or low colours
     * for the input, select and output pins during simulation.
     */
    int inputValue = 0;
    int selectValue = 0;

    boolean outputBit = false;

    public BitSelectorBlock(Vector2 startPosition, int blockIndex, boolean blockSelected, boolean isDragged) {
        super(startPosition, blockIndex, 0, blockSelected, isDragged);
    }

    @Override
    protected void initPins() {
        // In this class dirty marks selection (see onFocus and updateColor), so a new block starts
        // unselected.
        dirty = false;
        painter = new ShapeRenderer();
        this.fillColor = new Color(.2f, .2f, 1.0f, 1);
        this.borderColor = Color.WHITE;
        // One pin per side: these counts bound the loops in isHitAt and draw, which index the
        // single entry of each pin array with them.
        pinCapacity = 1;
        leftCount = 1;
        topCount = 0;
        rightCount = 1;

        leftConnectors = new Array<>();
        // The word input; setGeometry reads it from INT_RAM at this connector's RAM word when a
        // route is assigned.
        leftConnectors.add(new CircuitPin(index, PinType.INPUT, PinOrientation.LEFT, false, 0, TypeFile.INT_RAM));

        rightConnectors = new Array<>();
        rightConnectors.add(new CircuitPin(index, PinType.OUTPUT, PinOrientation.RIGHT, false, 0, TypeFile.BOOL_RAM));

        topPins = new Array<>();

        bottomPins = new Array<>();
        // The bit-index input sits on the bottom side; its connector lives in bottomPins while its
        // hit box lives in bottomPins2.
        bottomPins.add(new CircuitPin(index, PinType.INPUT, PinOrientation.BOTTOM, false, 0, TypeFile.INT_RAM));

        leftPins = new Array<>();
        rightPins = new Array<>();
        topPins2 = new Array<>();
        bottomPins2 = new Array<>();

        this.sprite = new GlyphLayout();
        dragStart = new Vector2();
        dragEnd = new Vector2();
        minPoint = new Vector2();
        pinEndPoint = new Vector2();
        leftPinPos = new Vector2();

        rightPinPos = new Vector2();
        position = new Vector2();
        center = new Vector2();

        // Layout is built from originCopy here, so the vectors above must exist before this call;
        // updateColor then picks the outline colour from the cleared dirty flag.
        onLevelChanged();
        updateColor();
    }

    @Override
    public boolean containsPoint(float x, float y) {

        // Only a selected block reports a hit, tested against the body rectangle from
        // onLevelChanged; the press point is stored in LandSpace.firstPressPoint for the caller.
        if (dirty) {

            if (x >= origin.x && x < bodyHeight && y >= origin.y && y < pinSpacing) {
                LandSpace.firstPressPoint.set(x, y);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void buildPinArrays() {
    }

    @Override
    public boolean isActive() {
        // Tells whether getPinAt still has pins to hand out: clicks counts earlier getPinAt calls,
        // so input mode allows two (word, then select) and output mode one.
        if (this.ioMode.equals(IoMode.OUTPUT)) {

            return clicks < 1;
        } else {
            return clicks < 2;
        }
    }

    @Override
    public void onTouch() {
        // Records the pre-move position; onReset adds LandSpace.moveOffset to this anchor, so the
        // anchor has to be set before the move is applied.
        this.anchor.set(originCopy.x, originCopy.y);
        this.anchorCopy.set(originCopy.x, originCopy.y);
    }

    @Override
    public void onFocus() { // Status: when the block is selected
        // updateColor then turns the outline and labels red.
        dirty= true;
        updateColor();
    }

    @Override
    public void onDeselect() {// Status: when the block is deselected
        dirty= false;
        updateColor();
    }

    @Override
    protected void initSubObjects() {
        refreshCache();
        type = BlockType.BIT_SELECTOR;
        // Body is 384 by 384 units (six 64-unit steps); onLevelChanged reads both values when
        // laying out the rectangle.
        width = (64.0F * 6.0F);
        bodyWidth = (64.0F * 6.0F);
    }


    @Override
    protected void onLevelChanged() {
        // Starting from originCopy on each call keeps repeated layouts from shifting origin down
        // again and again.
        origin.set(originCopy.x, originCopy.y);

        int pinExtraHeight = 0;

        // The loop runs once (i = 2 only), so pinExtraHeight ends as 72 and the body sits 72 units
        // below originCopy.y; e.g. originCopy (100, 500) gives origin (100, 428).
        for (int i = 2; i < 3; i++) {
            pinExtraHeight += (64.0f + 8);
        }

        origin.y = origin.y - pinExtraHeight;

        float startX = origin.x;
        float startY = origin.y;

        // Anchor for the left pin label, 22 units inside the left edge and 24 above the top; draw
        // subtracts getGateWidth to bring the text level with the pin.
        pinOffsetX = startX + 22;
        pinOffsetY = startY + bodyWidth + 24;
        // Anchor for the bottom select label; draw adds getGateWidth(1) to its x and subtracts
        // getGateWidth(2) from its y.
        labelY = startX;
        labelScale = startY + bodyWidth + 24;

        // bodyHeight holds the right edge x and pinSpacing the top edge y; containsPoint and
        // isInside test points against [origin.x, bodyHeight) by [origin.y, pinSpacing). With
        // origin (100, 428) these are 484 and 812.
        bodyHeight = startX + width;
        pinSpacing = startY + bodyWidth;

        // Centre of the body, (origin.x + 192, origin.y + 192) for the 384-unit square.
        leftLimit = origin.x + (width * .5f);
        rightLimit = origin.y + (bodyWidth * .5f);

        // Anchor for the right output label, 22 units inside the right edge; draw aligns that text
        // to the right.
        labelOffset = startX + width - 22;
        labelWidth = startY + bodyWidth + 24;

        labelHeight = origin.x;
        labelX = startY + bodyWidth + 24;

        // These four values frame a box that is 46 units larger than the body on every side.
        topLimit = origin.x - 46;
        bottomLimit = origin.y - 46;

        inputSpacing = origin.x + width + 46;
        outputSpacing = origin.y + bodyWidth + 46;

        // Outline strokes: the left edge runs upward, the top and bottom edges reach 5 units past
        // each side so the 10-wide strokes meet at the corners, and the right edge runs downward.
        dragStart.set(origin.x, origin.y);

        dragEnd.set(origin.x, origin.y + bodyWidth);

        minPoint.set(origin.x - 5, origin.y + bodyWidth);

        pinEndPoint.set(origin.x + width + 5, origin.y + bodyWidth);

        leftPinPos.set(origin.x + width, origin.y + bodyWidth);

        rightPinPos.set(origin.x + width, origin.y);
        position.set(origin.x + width + 5, origin.y);

        center.set(origin.x - 5, origin.y);

        // Title position, centred over the body and 86 units above its top edge.
        minSize.set(origin.x + width * .5f, origin.y + bodyWidth + 86);

        // Hit boxes are rebuilt on each layout; each pin is 96 units long and sits getGateWidth(1)
        // below the top edge (left and right) or right of the left edge (bottom). Point A is the
        // outer tip on the left and bottom, point B on the right.
        leftPins.clear();
        leftPins.add(new GateHitBox(new Vector2(origin.x - 96, (origin.y + (bodyWidth) - getGateWidth(1))), new Vector2(origin.x, origin.y + (bodyWidth) - getGateWidth(1)), false));
        rightPins.clear();
        rightPins.add(new GateHitBox(new Vector2(origin.x + width, origin.y + (bodyWidth) - getGateWidth(1)), new Vector2(origin.x + width + 96, origin.y + (bodyWidth) - getGateWidth(1)), true));
        bottomPins2.clear();
        bottomPins2.add(new GateHitBox(new Vector2(origin.x + getGateWidth(1), origin.y - 96), new Vector2(origin.x + getGateWidth(1), origin.y), true, 90));
    }


    @Override
    public void setGeometry(float graphicWidth, int activeThreadID, int indexNumber) {

        // Simulation step for one thread: an unrouted input reads as 0, so with no word routed the
        // output bit is false.
        int memoryPointer = leftConnectors.get(0).getRamWord();
        if (leftConnectors.get(0).isRouteAssigned()) {
            inputValue = LandSpace.filesManagers.get(activeThreadID).readInt(TypeFile.INT_RAM, memoryPointer);
        } else {
            inputValue = 0;
        }// Read the input word

        memoryPointer = bottomPins.get(0).getRamWord();
        if (bottomPins.get(0).isRouteAssigned()) {
            selectValue = LandSpace.filesManagers.get(activeThreadID).readInt(TypeFile.INT_RAM, memoryPointer);
        } else {
            selectValue = 0;
        }// Read the bit index
        // Indexes above 15 are clamped to the top bit of a 16-bit word, e.g. select 20 reads bit
        // 15. Negative indexes are not clamped, and Java uses only the low five bits of an int
        // shift count.
        if (selectValue > 15) {
            selectValue = 15;
        }
        // Output the selected bit of the input word
        if (((inputValue >> selectValue) & 1) == 1) {
            // Example: input 10 (binary 1010) with select 1 gives 10 >> 1 = 5 and 5 & 1 = 1, so
            // true; select 2 gives 2 & 1 = 0, so false.
            outputBit = true;
        } else {
            outputBit = false;
        }

        // The bit is written only when the output pin is routed; otherwise this block leaves the
        // BOOL_RAM slot untouched.
        if (rightConnectors.get(0).isRouteAssigned())
            LandSpace.filesManagers.get(activeThreadID).writeBool(TypeFile.BOOL_RAM, rightConnectors.get(0).getRamWord(), outputBit);
    }


    @Override
    public void onReset() {
        // Only a selected block moves: the anchor from onTouch plus the shared move offset is
        // snapped to the grid and shifted by 24, stored in both origin and originCopy, and
        // onLevelChanged rebuilds the layout from it.
        if (dirty) {
            float finalX = snapToGridX(this.anchor.x + LandSpace.moveOffset.x, false) + 24;
            float finalY = snapToGridY(this.anchor.y + LandSpace.moveOffset.y, false) + 24;

            origin.set(finalX, finalY);
            originCopy.set(finalX, finalY);

            onLevelChanged();
        }
    }

    @Override
    public boolean isHitAt(float x, float y) {

        // Tries the left input, then the bottom select, then the right output; once pinClicked is
        // set, the later checks are skipped.
        boolean pinClicked = false;
        for (int i = 0; i < pinCapacity; i++) {
            if (leftPins.get(i).isInsideOuterBox(x, y)) {
                // Outside routing, a hit starts a new route: the shared point list is cleared,
                // seeded with this pin's outer tip, type and first route id, and the pin is marked
                // for highlighting.
                if (!(LandSpace.systemCurrentState.equals(SystemState.ROUTING))) {
                    isActive = true;
                    leftSide = Side.LEFT;
                    turns = i;
                    LandSpace.points.clear();
                    LandSpace.points.add(new PinData(PinType.INPUT, type, PinOrientation.LEFT, PinOrientation.LEFT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
                    LandSpace.points.peek().setRouteID(leftConnectors.get(i).getFirstRouteId());
                    pinClicked = true;
                    break;
                } else {
                    // During routing the pin is appended only when the route's first point accepts
                    // this pin's file type through isDataType; this branch has no break.
                    if (LandSpace.points.get((0)).isDataType(leftConnectors.get(i).getFileType())) {
                        LandSpace.points.add(new PinData(PinType.INPUT, type, PinOrientation.LEFT, PinOrientation.LEFT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
                        pinClicked = true;
                    }
                }
            }
        }

        if ((pinClicked == false)) {
            // The loop bounds reuse rightCount here and leftCount below, both 1, to index the
            // single bottom and right pins.
            for (int i = 0; i < rightCount; i++) {
                if (bottomPins2.get(i).isInsideOuterBox(x, y)) {

                    // Start dragging this pin
                    if (!(LandSpace.systemCurrentState.equals(SystemState.ROUTING))) {

                        isActive = true;
                        leftSide = Side.BOTTOM;
                        turns = i;
                        LandSpace.points.clear();

                        LandSpace.points.add(new PinData(PinType.INPUT, type, PinOrientation.BOTTOM, PinOrientation.BOTTOM, bottomPins.get(i).getFileType(), bottomPins2.get(i).getPointA(), index, i, bottomPins.get(i).isDataAssigned()));
                        LandSpace.points.peek().setRouteID(bottomPins.get(i).getFirstRouteId());
                        pinClicked = true;
                        break;
                    } else {
                        if (LandSpace.points.get((0)).isDataType(bottomPins.get(i).getFileType())) {
                            LandSpace.points.add(new PinData(PinType.INPUT, type, PinOrientation.BOTTOM, PinOrientation.BOTTOM, bottomPins.get(i).getFileType(), bottomPins2.get(i).getPointA(), index, i, bottomPins.get(i).isDataAssigned()));
                            pinClicked = true;
                        }
                    }
                }
            }

        }

        if ((pinClicked == false)) {
            for (int i = 0; i < leftCount; i++) {
                if (rightPins.get(i).isInsideOuterBox(x, y)) {
                    // Start dragging this pin

                    if (!(LandSpace.systemCurrentState.equals(SystemState.ROUTING))) {
                        pinClicked = true;
                        isActive = true;
                        leftSide = Side.RIGHT;
                        turns = i;
                        LandSpace.points.clear();
                        // The output pin passes false as the last PinData argument instead of the
                        // connector's isDataAssigned value, and uses point B, its outer tip on the
                        // right.
                        LandSpace.points.add(new PinData(PinType.OUTPUT, type, PinOrientation.RIGHT, PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                        LandSpace.points.peek().setRouteID(rightConnectors.get(i).getFirstRouteId());
                        break;
                    } else {
                        if (LandSpace.points.get((0)).isDataType(rightConnectors.get(i).getFileType())) {
                            LandSpace.points.add(new PinData(PinType.OUTPUT, type, PinOrientation.RIGHT, PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                            pinClicked = true;
                        }
                    }
                }
            }
        }
        return pinClicked;
    }


    /**
     * This block's RAM reads and writes happen in setGeometry, so this hook does nothing.
     */
    @Override
    public void updateMemory() {
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void onResize(float touchX) {
    }

    @Override
    public boolean isOver(float mouseX, float mouseY) {
        // This block never reports hover.
        return false;
    }

    @Override
    public void setStateValue(int clickCount) {

    }

    @Override
    public void draw(Batch canvas) {

        // Draw the labels
        if (LandSpace.drawText) {
            // titleFont2 is shared through LandSpace, so the 1.6 scale set here is put back to 1.0
            // at the end of the text pass.
            LandSpace.titleFont2.getData().setScale(1.6f);// enlarge font

            sprite.setText(LandSpace.titleFont2, defaultName, LandSpace.myGrayColor, 0, Align.center, false);
            LandSpace.titleFont2.draw(canvas, sprite, minSize.x, minSize.y);

            for (int i = 0; i < pinCapacity; i++) {
                // In debug mode the plain W label is replaced by a letter per pin ('a' for pin 0):
                // green when data is assigned, gold when only a route is assigned, red otherwise.
                sprite.setText(LandSpace.titleFont2, "W", color, 0, Align.left, false);

                if (LandSpace.debugModeB) {
                    if (this.leftConnectors.get(i).isDataAssigned()) {
                        sprite.setText(LandSpace.titleFont2, "" + (char) (97 + i), Color.FOREST, 0, Align.left, false);
                    } else if (this.leftConnectors.get(i).isRouteAssigned()) {
                        sprite.setText(LandSpace.titleFont2, "" + (char) (97 + i), Color.GOLD, 0, Align.left, false);
                    } else {
                        sprite.setText(LandSpace.titleFont2, "" + (char) (97 + i), Color.RED, 0, Align.left, false);
                    }
                }

                LandSpace.titleFont2.draw(canvas, sprite, pinOffsetX, pinOffsetY - getGateWidth(i + 1));

            }
            for (int i = 0; i < leftCount; i++) {
                sprite.setText(LandSpace.titleFont2, "b", color, 0, Align.right, false);
                LandSpace.titleFont2.draw(canvas, sprite, labelOffset, labelWidth - getGateWidth(1));
            }

            sprite.setText(LandSpace.titleFont2, "S", color, 0, Align.center, false);
            LandSpace.titleFont2.draw(canvas, sprite, labelY + getGateWidth(1), labelScale - getGateWidth(2));

            LandSpace.titleFont2.getData().setScale(1.0f);// restore font scale

        } else {
            // Shape pass: the renderer takes the batch's projection so pins and outline line up
            // with the text drawn in the other pass.
            painter.setProjectionMatrix(canvas.getProjectionMatrix());
            painter.begin(ShapeType.Filled);

            for (int g = 0; g < pinCapacity; g++) {

                // In simulation each pin takes the high colour when its last value is non-zero and
                // the low colour otherwise; e.g. an input word of 0 draws low even when select is
                // 5.
                if (LandSpace.systemCurrentState.equals(SystemState.SIMULATION)) {
                    if (g == 0) {
                        if (inputValue > 0) {
                            painter.setColor(LandSpace.blueEnergyHighC);
                        } else {
                            painter.setColor(LandSpace.blueEnergyLowC);
                        }
                    }
                }

                // BOOL_RAM pins are one thick line, or an outline bubble when negated. The bubble
                // needs ShapeType.Line, so the renderer is ended, the GL line width raised, and
                // Filled begun again afterwards.
                if (leftConnectors.get(g).getFileType().equals(TypeFile.BOOL_RAM)) {
                    if (leftConnectors.get(g).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeType.Line);
                        painter.circle(origin.x - 13, origin.y + bodyWidth - getGateWidth(g + 1), 12);
                        painter.end();
                        Gdx.gl.glLineWidth(1);
                        painter.begin(ShapeType.Filled);
                    } else {
                        painter.rectLine(leftPins.get(g).getPointA(), leftPins.get(g).getPointB(), 10);

                    }
                } else {
                    // Word (INT_RAM) pins are drawn as a bus: a 28-unit crossbar at the outer tip
                    // and two parallel strokes 12 units either side of the pin line.
                    painter.rectLine(leftPins.get(g).getPointA().x, leftPins.get(g).getPointA().y - 14, leftPins.get(g).getPointA().x, leftPins.get(g).getPointA().y + 14, 10);
                    painter.rectLine(leftPins.get(g).getPointA().x, leftPins.get(g).getPointA().y + 12, leftPins.get(g).getPointB().x, leftPins.get(g).getPointB().y + 12, 10);
                    painter.rectLine(leftPins.get(g).getPointA().x, leftPins.get(g).getPointA().y - 12, leftPins.get(g).getPointB().x, leftPins.get(g).getPointA().y - 12, 10);

                    if (leftConnectors.get(g).isNegatePin()) {
                        painter.circle((origin.x - 12), origin.y + bodyWidth - getGateWidth(g + 1), 6);
                    }

                }

            }

            for (int g = 0; g < bottomPins.size; g++) {

                if (LandSpace.systemCurrentState.equals(SystemState.SIMULATION)) {
                    if (g == 0) {
                        if (selectValue > 0) {
                            painter.setColor(LandSpace.blueEnergyHighC);
                        } else {
                            painter.setColor(LandSpace.blueEnergyLowC);
                        }
                    }
                }

                if (bottomPins.get(g).getFileType().equals(TypeFile.BOOL_RAM)) {
                    if (bottomPins.get(g).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeType.Line);
                        painter.circle((origin.x + getGateWidth(g + 1)), origin.y - 13, 12);
                        painter.end();
                        Gdx.gl.glLineWidth(1);
                        painter.begin(ShapeType.Filled);
                    } else {
                        painter.rectLine(bottomPins2.get(g).getPointA(), bottomPins2.get(g).getPointB(), 10);

                    }
                } else {
                    // The same bus shape turned vertical for the bottom select pin, with the
                    // crossbar lying horizontally at its lower tip.
                    painter.rectLine(bottomPins2.get(g).getPointA().x - 14, bottomPins2.get(g).getPointA().y, bottomPins2.get(g).getPointA().x + 14, bottomPins2.get(g).getPointA().y, 10);
                    painter.rectLine(bottomPins2.get(g).getPointA().x + 12, bottomPins2.get(g).getPointB().y, bottomPins2.get(g).getPointA().x + 12, bottomPins2.get(g).getPointA().y, 10);
                    painter.rectLine(bottomPins2.get(g).getPointB().x - 12, bottomPins2.get(g).getPointB().y, bottomPins2.get(g).getPointA().x - 12, bottomPins2.get(g).getPointA().y, 10);

                    if (rightConnectors.get(g).isNegatePin()) {
                        painter.circle((bodyHeight + 12), origin.y + bodyWidth - getGateWidth(g + 1), 6);
                    }

                }
            }

            for (int g = 0; g < leftCount; g++) {
                if (LandSpace.systemCurrentState.equals(SystemState.SIMULATION)) {
                    if (g == 0) {
                        if (outputBit) {
                            painter.setColor(LandSpace.blueEnergyHighC);
                        } else {
                            painter.setColor(LandSpace.blueEnergyLowC);
                        }
                    }
                }

                // The output connector is BOOL_RAM, so this branch draws it as a single line
                // unless it is negated.
                if (rightConnectors.get(g).getFileType().equals(TypeFile.BOOL_RAM)) {
                    if (rightConnectors.get(g).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeType.Line);
                        painter.circle((bodyHeight + 13), origin.y + bodyWidth - getGateWidth(g + 1), 12);
                        painter.end();
                        Gdx.gl.glLineWidth(1);
                        painter.begin(ShapeType.Filled);
                    } else {
                        painter.rectLine(rightPins.get(g).getPointA(), rightPins.get(g).getPointB(), 10);

                    }
                } else {
                    painter.rectLine(rightPins.get(g).getPointB().x, rightPins.get(g).getPointB().y - 14, rightPins.get(g).getPointB().x, rightPins.get(g).getPointB().y + 14, 10);
                    painter.rectLine(rightPins.get(g).getPointB().x, rightPins.get(g).getPointB().y + 12, rightPins.get(g).getPointA().x, rightPins.get(g).getPointA().y + 12, 10);
                    painter.rectLine(rightPins.get(g).getPointB().x, rightPins.get(g).getPointB().y - 12, rightPins.get(g).getPointA().x, rightPins.get(g).getPointB().y - 12, 10);

                    if (rightConnectors.get(g).isNegatePin()) {
                        painter.circle((bodyHeight + 12), origin.y + bodyWidth - getGateWidth(g + 1), 6);
                    }

                }
            }
            // The pin grabbed in isHitAt gets a red circle of radius 40 at its outer tip until
            // clearPins resets isActive.
            if (isActive) {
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
                    default:
                        break;
                }
            }

            // Restarting the renderer flushes the pins before the outline colour is set: black in
            // simulation, otherwise red when selected or the fill colour.
            painter.end();
            painter.begin(ShapeType.Filled);
            if (LandSpace.systemCurrentState.equals(SystemState.SIMULATION)) {
                painter.setColor(Color.BLACK);
            } else {
                painter.setColor(color);
            }
            // Left, top, right and bottom edges, in that order, from the points set in
            // onLevelChanged.
            painter.rectLine(dragStart, dragEnd, 10);
            painter.rectLine(minPoint, pinEndPoint, 10);
            painter.rectLine(leftPinPos, rightPinPos, 10);

            painter.rectLine(position, center, 10);

            painter.end();
        }
    }

    @Override
    public void clearPins() {

        // Only the highlight flag is reset here; the shared route point list is not touched.
        isActive = false;
    }

    @Override
    public boolean isInside(float x, float y) {

        // With multi-select on, a click inside toggles selection and sets removeItSelectedObject
        // when it deselects. Otherwise a click inside selects this block, and it sets
        // removePreviousSelectObject when LandSpace reports a current selection that was not this
        // block.
        if (LandSpace.multiSelectButtonState) {

            if ((x >= origin.x && x < bodyHeight && y >= origin.y && y < pinSpacing)) {

                if (dirty) {
                    dirty = false;
                    LandSpace.removeItSelectedObject = true;
                } else {
                    dirty = true;
                }
                updateColor();
                return true;
            }
        } else {
            if ((x >= origin.x && x < bodyHeight && y >= origin.y && y < pinSpacing)) {

                if (LandSpace.currentObjectSelected && !(dirty)) {
                    LandSpace.removePreviousSelectObject = true;
                }
                dirty = true;
                updateColor();
                return true;
            }
        }
        return false;
    }

    @Override
    public CircuitPin getPinAt() {

        // Each call advances clicks, so successive calls walk the pins: in input mode the word
        // pin, then the select pin, then null. In output mode step 0 gives the single output, and
        // the isActive method limits callers to that step.
        int clickStep = clicks;
        clicks += 1;
        if (this.ioMode.equals(IoMode.INPUT)) {
            switch (clickStep) {
                case 0:
                    return leftConnectors.get(0);
                case 1:
                    return bottomPins.get(0);

                default:
                    return null;
            }
        } else {
            return rightConnectors.get((clickStep));

        }
    }

    /**
     * Red marks a selected block; this colour is used for the labels and, outside simulation, for
     * the outline.
     */
    protected void updateColor() {
        if (dirty) {
            color = Color.RED;
        } else {
            color = this.fillColor;
        }
    }

    @Override
    public void onSelect() {

    }

    @Override
    public void onRelease() {

    }

    @Override
    protected void refreshCache() {
        // Title drawn above the body; e.g. index 3 gives B_SEL_3.
        defaultName = "B_SEL_" + this.index;
    }
}
