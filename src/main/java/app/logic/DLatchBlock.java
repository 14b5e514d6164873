/*
 * Models a level-sensitive D latch as a square block. It has two inputs, D at index 0 and E at
 * index 1, and two outputs, Q and its complement, all carried through boolean RAM words. initPins
 * builds the connectors and calls onLevelChanged, which derives every drawing and hit-test
 * coordinate from originCopy; onReset and the selection methods change that origin or the dirty
 * flag. During simulation setGeometry reads D and E, updates storedValue only while E is high and
 * writes outputs, marking each written one in pinStates; setStateValue then writes any unmarked
 * output and clears the marks. draw renders either labels or shapes per call, and the input
 * methods share dirty, active, turns and points with the editor state in LandSpace.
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
import com.dravavel.digitalcircuitsimulator.LandSpace.SystemState;
import com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils;
import com.dravavel.digitalcircuitsimulator.Tools.PinData;

import app.circuit.subcircuit.Block;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;

import static com.dravavel.digitalcircuitsimulator.LandSpace.blueEnergyHighC;
import static com.dravavel.digitalcircuitsimulator.LandSpace.blueEnergyLowC;
import static com.dravavel.digitalcircuitsimulator.LandSpace.circleThickness;
import static com.dravavel.digitalcircuitsimulator.LandSpace.currentObjectSelected;
import static com.dravavel.digitalcircuitsimulator.LandSpace.drawText;
import static com.dravavel.digitalcircuitsimulator.LandSpace.filesManagers;
import static com.dravavel.digitalcircuitsimulator.LandSpace.firstPressPoint;
import static com.dravavel.digitalcircuitsimulator.LandSpace.moveOffset;
import static com.dravavel.digitalcircuitsimulator.LandSpace.multiSelectButtonState;
import static com.dravavel.digitalcircuitsimulator.LandSpace.myGrayColor;
import static com.dravavel.digitalcircuitsimulator.LandSpace.points;
import static com.dravavel.digitalcircuitsimulator.LandSpace.removeItSelectedObject;
import static com.dravavel.digitalcircuitsimulator.LandSpace.removePreviousSelectObject;
import static com.dravavel.digitalcircuitsimulator.LandSpace.systemCurrentState;
import static com.dravavel.digitalcircuitsimulator.LandSpace.titleFont2;
import static com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils.getGateWidth;

public class DLatchBlock extends Block {
    /**
     * Reused for every label in the text pass; each setText replaces the previous contents.
     */
    GlyphLayout glyphLayout;
    /**
     * Last values read from the D and E inputs by setGeometry, false when the pin has no route;
     * draw also uses them to colour the input stubs during simulation.
     */
    boolean dataValue;
    boolean enableValue;
    /**
     * Latch state, copied from dataValue only while enableValue is high and otherwise kept from
     * the previous step; Q is written as this value and the second output as its negation. Starts
     * false by Java default.
     */
    boolean storedValue;

    public DLatchBlock(Vector2 v, int l, boolean iop, boolean curr) {
        super(v, l, 0, iop,  curr);
    }

    @Override
    protected void initPins() {
        dirty=false;
        painter = new ShapeRenderer();
        fillColor = new Color(1 / 5f, 1 / 5f, 1f, 1);
        borderColor=Color.WHITE;
        // Both loops below depend on these counts: pinCapacity sizes the inputs and leftCount
        // sizes the outputs, so each side gets two pins even though rightCount is zero.
        pinCapacity = 2;
        leftCount = 2;
        topCount=0;
        rightCount=0;
        leftConnectors=new Array<>();
        for (int i = 0; i < pinCapacity; i++) {
            leftConnectors.add(new CircuitPin(index, LandSpace.PinType.INPUT, LandSpace.PinOrientation.LEFT, false, i, LandSpace.TypeFile.BOOL_RAM));
        }
        rightConnectors=new Array<>();
        // The output list is sized by leftCount, giving two outputs: index 0 is Q and index 1 its
        // complement.
        for (int i = 0; i < leftCount; i++) {
            rightConnectors.add(new CircuitPin(index, LandSpace.PinType.OUTPUT, LandSpace.PinOrientation.RIGHT, false, i, LandSpace.TypeFile.BOOL_RAM));
        }
        topPins=new Array<>();
        bottomPins=new Array<>();
        leftPins=new Array<>();
        rightPins=new Array<>();
        topPins2=new Array<>();
        bottomPins2=new Array<>();
        glyphLayout = new GlyphLayout();
        dragStart = new Vector2();
        dragEnd = new Vector2();
        minPoint = new Vector2();
        maxPoint = new Vector2();
        leftPinPos = new Vector2();
        rightPinPos = new Vector2();
        position = new Vector2();
        center = new Vector2();
        // onLevelChanged writes into the vectors created above, so it has to run after them;
        // updateColor then picks the unselected colour because dirty was cleared at the start.
        onLevelChanged();
        updateColor();
    }

    @Override
    public boolean containsPoint(float touchX, float touchY) {
        // Only a selected block reports a press. The box runs from origin to (bodyHeight,
        // pinSpacing), i.e. the body square with its right and top edges excluded, and the press
        // point is stored in firstPressPoint.
        if(dirty){
            if((touchX >= origin.x && touchX < bodyHeight) && (touchY >= origin.y && touchY < pinSpacing)) {
                firstPressPoint.set(touchX,touchY);
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean isActive() {
        // Both modes give the same result: the block stays active until getPinAt has handed out
        // two connectors, one per pin on a side.
        if (ioMode.equals(IoMode.OUTPUT)) {
            return clicks < 2;
        } else {
            return clicks < 2;
        }
    }

    @Override
    public void onRelease() {
        // Rebuilds pinStates with one false flag per output so setGeometry and setStateValue can
        // index 0 and 1; before this runs, their loops over pinStates.size do nothing.
        pinStates.clear();
        for (int i = 0; i < leftCount; i++) {
            pinStates.add(false);
        }
    }

    @Override
    public void onTouch() {
        // Records the current origin as the drag anchor; onReset later adds moveOffset to it to
        // place the block.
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
        refreshCache();
        type= LandSpace.BlockType.D_L;
        // Square body: 128 * 3 = 384 units on each side, since width takes the same value.
        // Example: origin (0,0) yields the square (0,0)-(384,384) in onLevelChanged.
        bodyWidth = 128.0f * 3f;
        width = bodyWidth;
    }

    @Override
    protected void buildPinArrays() {

    }

    @Override
    protected void onLevelChanged() {
        // All geometry is rebuilt from originCopy, so moving the block means updating originCopy
        // and calling this again, as onReset does.
        origin.set(originCopy.x, originCopy.y);
        // D and E labels sit 22 units inside the left edge. Their reference height is 24 units
        // above the top edge, shifted down per pin by getGateWidth in draw.
        pinOffsetX = origin.x + 22;
        pinOffsetY = origin.y + bodyWidth + 22 + 2;
        labelY = origin.x;
        labelWidth = pinOffsetY;
        labelScale = pinOffsetY;
        // bodyHeight holds the right edge x and pinSpacing below holds the top edge y;
        // containsPoint and isInside test against these two.
        bodyHeight = origin.x + width;
        leftLimit = origin.x + (width) * 0.5f;
        rightLimit = origin.y + bodyWidth * 0.5f;
        // Q labels are right-aligned 22 units inside the right edge.
        labelOffset = bodyHeight - 22;
        pinSpacing = origin.y + bodyWidth;
        // Bounds placed 46 units outside each edge of the body.
        topLimit = origin.x - 46;
        inputSpacing = bodyHeight + 46;
        bottomLimit = origin.y - 46;
        outputSpacing = pinSpacing + 46;
        // These four segment pairs trace the outline drawn last in draw: left, top, right and
        // bottom edges. Top and bottom reach 5 units past each side so the 10-unit-thick lines
        // close the corners; for example, origin (0,0) gives a top edge from (-5,384) to
        // (389,384).
        dragStart.set(labelY, origin.y);
        dragEnd.set(origin.x, pinSpacing);
        minPoint.set(origin.x - 5, pinSpacing);
        maxPoint.set(bodyHeight + 5, pinSpacing);
        leftPinPos.set(bodyHeight, pinSpacing);
        rightPinPos.set(bodyHeight, origin.y);
        position.set(bodyHeight + 5, origin.y);
        center.set(origin.x - 5, origin.y);
        // Title anchor, centred horizontally and 86 units above the top edge.
        minSize.set(origin.x+(width * 0.5f), origin.y +  bodyWidth + 86);
        leftPins.clear();
        // Input stubs run 96 units out from the left edge; D sits getGateWidth(0) below the top
        // edge and E sits getGateWidth(2) below it. pointA is the outer end, where routes attach.
        leftPins.add(new GateHitBox(new Vector2(origin.x - 96, pinSpacing - getGateWidth(0)), new Vector2(origin.x, pinSpacing - getGateWidth(0)), false));
        leftPins.add(new GateHitBox(new Vector2(origin.x - 96, pinSpacing - getGateWidth(2)), new Vector2(origin.x, pinSpacing - getGateWidth(2)), false));
        rightPins.clear();
        // Output stubs mirror the inputs on the right edge, so pointB is the outer end here; Q
        // shares D's height and the complement shares E's.
        rightPins.add(new GateHitBox(new Vector2(bodyHeight, pinSpacing - getGateWidth(0)), new Vector2(bodyHeight + 96, pinSpacing - getGateWidth(0)), true));
        rightPins.add(new GateHitBox(new Vector2(bodyHeight, pinSpacing - getGateWidth(2)), new Vector2(bodyHeight + 96, pinSpacing - getGateWidth(2)), true));
    }
    @Override
    public void setGeometry(float level, int id, int fr) {
        // A pin without a route reads as false, so an unconnected enable leaves storedValue
        // unchanged.
        int is = leftConnectors.get(0).getRamWord();
        if (leftConnectors.get(0).isRouteAssigned()) {
            dataValue = filesManagers.get(id).readBool(LandSpace.TypeFile.BOOL_RAM, is);
        } else {
            dataValue = false;
        }
        int ou = leftConnectors.get(1).getRamWord();
        if (leftConnectors.get(1).isRouteAssigned()) {
            enableValue = filesManagers.get(id).readBool(LandSpace.TypeFile.BOOL_RAM, ou);
        } else {
            enableValue = false;
        }
        // the latch follows the data input while enable is high
        if (enableValue) {
            storedValue= dataValue;
        }
        // -1 drives every output, otherwise only the outputs on the given route
        if (fr == -1) {
            // Marks every output as written so setStateValue skips them this step.
            for (int i = 0; i < pinStates.size; i++) {
                pinStates.set(i, true);
            }

            if (rightConnectors.get(0).isRouteAssigned()) {
                filesManagers.get(id).writeBool(LandSpace.TypeFile.BOOL_RAM, rightConnectors.get(0).getRamWord(),  storedValue);
            }
            if (rightConnectors.get(1).isRouteAssigned()) {
                filesManagers.get(id).writeBool(LandSpace.TypeFile.BOOL_RAM, rightConnectors.get(1).getRamWord(),  !storedValue);
            }
        } else {
            for (int i = 0; i < leftCount; i++) {
                // An output is written only when its first route id equals fr, and matching
                // outputs are marked so setStateValue does not write them again.
                if (rightConnectors.get(i).getFirstRouteId() == fr) {
                    pinStates.set(i, true);
                    // Index 0 carries storedValue and index 1 its inverse, the same rule as the fr
                    // == -1 branch.
                    switch (i) {
                        case 0:
                            if (rightConnectors.get(0).isRouteAssigned()) {
                                filesManagers.get(id).writeBool(LandSpace.TypeFile.BOOL_RAM, rightConnectors.get(0).getRamWord(), storedValue);
                            }
                            break;
                        case 1:
                            if (rightConnectors.get(1).isRouteAssigned()) {
                                filesManagers.get(id).writeBool(LandSpace.TypeFile.BOOL_RAM, rightConnectors.get(1).getRamWord(), !storedValue);
                            }
                            break;
                        default: break;
                    }
                }
            }
        }
    }
    @Override
    public void onReset() {
        if (dirty) {
            // Only a selected block follows the drag. The new origin is anchor plus moveOffset,
            // snapped to the grid on each axis and shifted by 24; originCopy is updated as well,
            // since onLevelChanged rebuilds from it.
            origin.set(CircuitUtils.snapToGridX(anchor.x + moveOffset.x, false) + 24, CircuitUtils.snapToGridY(anchor.y + moveOffset.y, false) + 24);
            originCopy.set(origin.x, origin.y);
            onLevelChanged();
        }
    }
    @Override
    public boolean isHitAt(float x, float y) {
        boolean hit = false;
        // Inputs are tested first; outputs are tested only if no input matched.
        for (int i = 0; i < pinCapacity; i++) {
            if (leftPins.get(i).isInsideOuterBox(x, y)) {
                // Outside routing, a hit starts a new route: points is cleared and this pin
                // becomes its first entry with the pin's existing route id. active, leftSide and
                // turns record which pin draw circles in red.
                if (!systemCurrentState.equals(SystemState.ROUTING)) {
                    hit = true;
                    active = true;
                    leftSide = Side.LEFT;
                    turns = i;
                    points.clear();
                    points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.LEFT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
                    points.peek().setRouteID(leftConnectors.get(i).getFirstRouteId());
                    break;
                } else {
                    // While routing, the pin is appended only when its file type matches the
                    // route's first point, which relies on points already holding the starting
                    // pin. There is no break here, so every overlapping input box is checked.
                    if (points.get(0).isDataType(leftConnectors.get(i).getFileType())) {
                        points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.LEFT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
                        hit = true;
                    }
                }
            }
        }
        if (!hit) {
            for (int i = 0; i < leftCount; i++) {
                if (rightPins.get(i).isInsideOuterBox(x, y)) {
                    if (!systemCurrentState.equals(SystemState.ROUTING)) {
                        hit = true;
                        active = true;
                        leftSide = Side.RIGHT;
                        turns = i;
                        points.clear();
                        // Outputs attach at pointB, the outer end of the right stub, and always
                        // pass false for the data-assigned flag, unlike inputs.
                        points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                        points.peek().setRouteID(rightConnectors.get(i).getFirstRouteId());
                        break;
                    } else {
                        if (points.get(0).isDataType(rightConnectors.get(i).getFileType())) {
                            points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                            hit = true;
                        }
                    }
                }
            }
        }
        return hit;
    }

    @Override
    public void clearPins() {
        // Clearing active removes the red pin marker in draw; turns and leftSide keep their
        // values.
        active = false;
    }

    @Override
    public void onUpdate() {

    }
    @Override
    public void draw(Batch batch) {
        // Each call draws either the labels or the shapes, never both, depending on drawText.
        if (drawText) {
            // The shared font is scaled to 1.6 for these labels and set back to 1 at the end, so
            // later text drawn with titleFont2 is unaffected.
            titleFont2.getData().setScale(1.6f);
            glyphLayout.setText(titleFont2, defaultName, myGrayColor, 0f, Align.center, false);
            titleFont2.draw(batch, glyphLayout, minSize.x, minSize.y);
            glyphLayout.setText(titleFont2, "D", color, 0f, Align.left, false);
            titleFont2.draw(batch, glyphLayout, pinOffsetX, pinOffsetY - getGateWidth(0));
            glyphLayout.setText(titleFont2, "E", color, 0f, Align.left, false);
            titleFont2.draw(batch, glyphLayout, pinOffsetX, pinOffsetY - getGateWidth(2));
            // Both outputs are labelled Q; the complement is marked by the bar drawn over its
            // label in the shape pass.
            glyphLayout.setText(titleFont2, "Q", color, 0f, Align.right, false);
            titleFont2.draw(batch, glyphLayout, labelOffset, labelWidth - getGateWidth(0));
            glyphLayout.setText(titleFont2, "Q", color, 0f, Align.right, false);
            titleFont2.draw(batch, glyphLayout, labelOffset, labelWidth - getGateWidth(2));
            titleFont2.getData().setScale(1f);
        } else {
            // The shapes use the batch's projection so they line up with the text pass.
            painter.setProjectionMatrix(batch.getProjectionMatrix());
            painter.begin(ShapeType.Filled);
            painter.setColor(color);

            for (int i = 0; i < pinCapacity; i++) {
                // In simulation each input stub takes the colour of its last read value; otherwise
                // the colour set before the loop is kept, red while selected.
                if (systemCurrentState.equals(SystemState.SIMULATION)) {
                    switch (i) {
                        case 0:
                            if (dataValue) {
                                painter.setColor(blueEnergyHighC);
                            } else {
                                painter.setColor(blueEnergyLowC);
                            }
                            break;
                        case 1:
                            if (enableValue) {
                                painter.setColor(blueEnergyHighC);
                            } else {
                                painter.setColor(blueEnergyLowC);
                            }
                            break;
                    }
                }
                if (leftConnectors.get(i).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) {
                    // A negated pin is drawn as an outlined circle instead of a stub.
                    // ShapeRenderer draws one shape type per begin/end, so the filled pass is
                    // ended, the line width is raised to circleThickness, and both are restored
                    // afterwards.
                    if (leftConnectors.get(i).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(circleThickness);
                        painter.begin(ShapeType.Line);
                        painter.circle(origin.x - 13, leftPins.get(i).getPointB().y, 12f);
                        painter.end();
                        Gdx.gl.glLineWidth(1f);
                        painter.begin(ShapeType.Filled);
                    } else {
                        painter.rectLine(leftPins.get(i).getPointA(), leftPins.get(i).getPointB(), 10f);
                    }
                } else {
                    painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y - 14, leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y + 14, 10f);
                    painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y + 12, leftPins.get(i).getPointB().x, leftPins.get(i).getPointB().y + 12, 10f);
                    painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y - 12, leftPins.get(i).getPointB().x, leftPins.get(i).getPointA().y - 12, 10f);
                    if (leftConnectors.get(i).isNegatePin()) {
                        painter.circle(origin.x - 12, leftPins.get(i).getPointB().y, 6f);
                    }
                }
            }
            for (int i = 0; i < leftCount; i++) {
                // Q is coloured by storedValue and the complement by its inverse, matching what
                // setGeometry writes.
                if (systemCurrentState.equals(SystemState.SIMULATION)) {
                    switch (i) {
                        case 0:
                            if (storedValue) {
                                painter.setColor(blueEnergyHighC);
                            } else {
                                painter.setColor(blueEnergyLowC);
                            }

                            break;
                        case 1:
                            if (!storedValue) {
                                painter.setColor(blueEnergyHighC);
                            } else {
                                painter.setColor(blueEnergyLowC);
                            }
                            break;
                    }
                }
                if (rightConnectors.get(i).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) {
                    if (rightConnectors.get(i).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(circleThickness);
                        painter.begin(ShapeType.Line);
                        painter.circle(bodyHeight + 13, pinSpacing - getGateWidth(i + 1), 12f);
                        painter.end();
                        Gdx.gl.glLineWidth(1f);
                        painter.begin(ShapeType.Filled);
                    } else {
                        painter.rectLine(rightPins.get(i).getPointA(), rightPins.get(i).getPointB(), 10f);
                    }
                } else {
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 14, rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 14, 10f);
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 12, rightPins.get(i).getPointA().x, rightPins.get(i).getPointA().y + 12, 10f);
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 12, rightPins.get(i).getPointA().x, rightPins.get(i).getPointB().y - 12, 10f);
                    if (rightConnectors.get(i).isNegatePin()) {
                        painter.circle(bodyHeight + 12, pinSpacing - getGateWidth(i + 1), 6f);
                    }
                }
            }
            // Resets to color after the simulation colouring so the bar matches the labels. With
            // the outer end at right edge + 96, the bar runs from right edge - 68 to right edge -
            // 30, 32 units above the complement's pin line and left of its label at right edge -
            // 22.
            painter.setColor(color);
            // bar over the label of the inverted output
            painter.rectLine(rightPins.get(1).getPointB().x - 164, rightPins.get(1).getPointB().y + 32, rightPins.get(1).getPointB().x - 126, rightPins.get(1).getPointB().y + 32, 6);

            // active marks the pin picked in isHitAt. A radius-40 red circle is drawn at its outer
            // end, pointB on the right and pointA on the left.
            if (active) {
                painter.setColor(Color.RED);
                switch (leftSide) {
                    case RIGHT:
                        painter.circle(rightPins.get(turns).getPointB().x, rightPins.get(turns).getPointB().y, 40);
                        break;
                    case BOTTOM:
                        painter.circle(bottomPins2.get(turns).getPointA().x, bottomPins2.get(turns).getPointA().y, 40);
                        break;
                    case LEFT:
                        painter.circle(leftPins.get(turns).getPointA().x, leftPins.get(turns).getPointA().y, 40);
                        break;
                }
            }
            painter.end();
            painter.begin(ShapeType.Filled);
            // The outline comes last, black in simulation and otherwise in color, which is red
            // while selected.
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

    @Override
    public boolean isInside(float x, float y) {
        // In multi-select mode a click inside toggles selection, and deselecting raises
        // removeItSelectedObject.
        if (multiSelectButtonState) {
            if ((x >= origin.x && x < bodyHeight) && (y >= origin.y && y < pinSpacing)) {
                if (dirty) {
                    dirty = false;
                    removeItSelectedObject = true;
                } else {
                    dirty = true;
                }
                updateColor();
                return true;
            } else {
                return false;
            }
        } else {
            if ((x >= origin.x && x < bodyHeight) && (y >= origin.y && y < pinSpacing)) {
                // In single-select mode a hit always selects the block. If some object is already
                // selected and this one was not, removePreviousSelectObject is raised; unlike
                // containsPoint, this test runs whether or not the block is selected.
                if (currentObjectSelected) {
                    if (!dirty) {
                        removePreviousSelectObject = true;
                    }
                }
                dirty = true;
                updateColor();
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void onSelect() {

    }

    @Override
    public CircuitPin getPinAt() {
        // Returns the next connector on the side chosen by ioMode and advances clicks; after two
        // calls isActive turns false.
        if (ioMode.equals(IoMode.OUTPUT)) {
            return rightConnectors.get(clicks++);
        } else {
            return leftConnectors.get(clicks++);
        }
    }

    @Override
    public void updateMemory() {

    }

    @Override
    public void onResize(float scale) {

    }

    @Override
    protected void refreshCache() {
        // Title drawn above the body in the text pass; for example, index 3 gives D_L_3.
        defaultName = "D_L_" + index;
    }

    @Override
    public boolean isOver(float worldX, float worldY) {
        // Always false, so hover checks never report this block.
        return false;
    }

    @Override
    public void setStateValue(int id) {
        // Writes the outputs that setGeometry left unmarked this step, using the same storedValue
        // and inverse rule, so a routed output it skipped still receives its value.
        for (int i = 0; i < pinStates.size; i++) {
            if (!pinStates.get(i)) {
                switch (i) {
                    case 0:
                        if (rightConnectors.get(0).isRouteAssigned()) {
                            filesManagers.get(id).writeBool(LandSpace.TypeFile.BOOL_RAM, rightConnectors.get(0).getRamWord(), storedValue);
                        }
                        break;
                    case 1:
                        if (rightConnectors.get(1).isRouteAssigned()) {
                            filesManagers.get(id).writeBool(LandSpace.TypeFile.BOOL_RAM, rightConnectors.get(1).getRamWord(), !storedValue);
                        }
                        break;
                }
            }
        }
        // Clears the marks so the next setGeometry call starts with no output written.
        for (int i = 0; i < pinStates.size; i++) {
            pinStates.set(i, false);
        }
    }
    protected void updateColor() {
        // Red while selected, otherwise the blue fill set in initPins; draw uses color for the
        // labels, for the stubs outside simulation and for the outline.
        if (dirty) {
            color = Color.RED;
        } else {
            color = fillColor;
        }
    }

}
