/*
 * Models a binary encoder block for the circuit editor. With number n it has 2^(n+1) input pins
 * and n+1 output pins, whose hit boxes are laid out around a rectangular body. initSubObjects
 * fixes the sizes, onLevelChanged derives all positions from originCopy, and draw and the hit
 * tests read those derived fields. setGeometry reads routed inputs from the BOOL_RAM store of a
 * file manager, ORs together the indices of the high inputs and writes the bits of that value to
 * routed outputs. pinStates records which outputs were already written, so setStateValue writes
 * the rest and resets the flags; dirty holds selection and picks the color.
 */
package app.circuit.bitselector;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.Data.CircuitPin;
import com.dravavel.digitalcircuitsimulator.Data.GateHitBox;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils;
import com.dravavel.digitalcircuitsimulator.Tools.PinData;

import app.circuit.subcircuit.Block;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
 * Inherited Block fields carry this block's own meanings: for example, bodyHeight holds the right
 * edge x and pinSpacing holds the top edge y.
 */
public class EncoderBlock extends Block {


    //#Encoder
    Array<Boolean> inputStates;
    /**
     * setGeometry refills inputStates and rebuilds outputStates on each evaluation, and
     * setStateValue writes outputStates again for outputs not yet written in that pass.
     */
    Array<Boolean> outputStates;
    /**
     * Input count, set in initSubObjects to 2 to the power outputCount; it bounds loops over left
     * pins, leftConnectors and inputStates.
     */
    private int inputCount2;
    /**
     * Output bit count, number + 1; it bounds loops over right pins, rightConnectors and the
     * pinStates list rebuilt in onRelease.
     */
    private int outputCount;


    @Override
    protected void initPins() {
        // dirty marks the block as selected; it starts cleared, so containsPoint ignores presses
        // until onFocus or isInside selects it.
        dirty = false;
        painter = new ShapeRenderer();
        fillColor = new Color(0.2f, 0.2f, 1.0f, 1.0f);
        borderColor = Color.WHITE;
        pinCapacity = 16;
        leftCount = 4;
        topCount = 0;
        rightCount = 0;
        leftConnectors = new Array<>();
        // Sixteen input connectors are created up front, all BOOL_RAM inputs tagged with this
        // block's index and their pin number.
        for (int i = 0; i < pinCapacity; i++) {
            leftConnectors.add(new CircuitPin(index, LandSpace.PinType.INPUT, LandSpace.PinOrientation.LEFT, false, i, LandSpace.TypeFile.BOOL_RAM));
        }

        rightConnectors = new Array<>();
        // Output connectors are created leftCount times, four here.
        for (int i = 0; i < leftCount; i++) {
            rightConnectors.add(new CircuitPin(index, LandSpace.PinType.OUTPUT, LandSpace.PinOrientation.RIGHT, false, i, LandSpace.TypeFile.BOOL_RAM));
        }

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
        inputStates = new Array<>();
        outputStates = new Array<>();

        // State lists are filled to the same sizes as the connector lists, so setGeometry can set
        // by index without growing them.
        for (int i = 0; i < pinCapacity; i++) {
            inputStates.add(false);
        }

        for (int i = 0; i < leftCount; i++) {
            outputStates.add(false);
        }

        // Geometry is computed before the color so the block is placed from originCopy at once;
        // updateColor then picks fillColor because dirty was just cleared.
        onLevelChanged();
        updateColor();
    }

    @Override
    protected void refreshCache() {
        // Label drawn above the body in text mode, e.g. index 3 gives ENCO_3.
        defaultName = "ENCO_" + index;
    }

    @Override
    protected void buildPinArrays() {

    }

    @Override
    protected void onLevelChanged() {

        // Positions are rebuilt from originCopy on every call, so onReset only needs to move
        // originCopy and call this method.
        origin.set(originCopy);
        // Input labels anchor 22 units right of the left edge and 24 above the top edge (origin.y
        // + bodyWidth), then step down per pin by CircuitUtils.getGateWidth.
        pinOffsetX = origin.x + 22f;
        pinOffsetY = origin.y + bodyWidth + 24f;
        labelScale = origin.y + bodyWidth + 24f;
        // Output labels sit 22 units inside the right edge, at the same height as the input
        // labels.
        labelOffset = (origin.x + width) - 22f;
        labelWidth = origin.y + bodyWidth + 24f;

        // bodyHeight is the right edge x and pinSpacing the top edge y; containsPoint and isInside
        // test points against origin and these two.
        bodyHeight = origin.x + width;
        pinSpacing = origin.y + bodyWidth;

        leftLimit = origin.x + (width * 0.5f);
        rightLimit = origin.y + (bodyWidth * 0.5f);

        labelY = origin.x;
        topLimit = (origin.x) - 46f;

        inputSpacing = (origin.x + width) + 46f;

        bottomLimit = (origin.y) - 46f;

        // Every Pivot position ===========
        dragStart.set(origin.x, origin.y);
        // Four segments trace the body outline: left edge (dragStart to dragEnd), top edge widened
        // by 5 on each side (minPoint to maxPoint), right edge (leftPinPos to rightPinPos) and
        // bottom edge widened by 5 (position to center); draw strokes each pair at width 10.
        dragEnd.set(origin.x, pinSpacing);
        minPoint.set((origin.x - 5), pinSpacing);
        maxPoint.set((bodyHeight + 5), pinSpacing);
        leftPinPos.set(bodyHeight, pinSpacing);
        rightPinPos.set(bodyHeight, origin.y);
        position.set((bodyHeight + 5), origin.y);
        center.set((origin.x - 5), origin.y);
        outputSpacing = pinSpacing + 46f;

        // Name label position, horizontally centered on the body and 86 units above the top edge.
        minSize.set((origin.x + (width * 0.5f)), (origin.y + (bodyWidth) + 86f));

        // Hit boxes are cleared before rebuilding so a move does not pile up stale boxes; each
        // left box runs 96 units outward from the left edge at row height pinSpacing -
        // getGateWidth(i), and draw and isHitAt index them by input number.
        leftPins.clear();
        for (int i = 0; i < inputCount2; i++) {
            leftPins.add(new GateHitBox(new Vector2(origin.x - 96f, pinSpacing - CircuitUtils.getGateWidth(i + 0)), new Vector2(origin.x, pinSpacing - CircuitUtils.getGateWidth(i + 0)), false));
        }

        rightPins.clear();
        // Output boxes mirror the inputs on the right edge, from bodyHeight to bodyHeight + 96,
        // with the last flag true.
        for (int i = 0; i < outputCount; i++) {
            rightPins.add(new GateHitBox(new Vector2(bodyHeight, pinSpacing - CircuitUtils.getGateWidth(i)), new Vector2(bodyHeight + 96f, pinSpacing - CircuitUtils.getGateWidth(i)), true));
        }

    }


    @Override
    public void onUpdate() {


    }

    @Override
    public void onTouch() {
        // Both anchors record the position when the press began, so onReset adds
        // LandSpace.moveOffset to the start point rather than to an origin that has already moved.
        anchor.set(originCopy.x, originCopy.y);
        anchorCopy.set(originCopy.x, originCopy.y);
    }

    @Override
    public boolean containsPoint(float x, float y) {
        // Only a selected block claims a press inside its body (left and bottom edges inclusive,
        // top and right exclusive), and the press point is stored in LandSpace.firstPressPoint.
        if (dirty) {
            if (x >= origin.x && x < bodyHeight && y >= origin.y && y < pinSpacing) {
                LandSpace.firstPressPoint.set(x, y);
                return true;
            }
        }
        return false;
    }


    @Override
    public void onFocus() {
        // Selection and color change together so the red highlight matches dirty.
        dirty = true;
        updateColor();
    }

    @Override
    public void onDeselect() {
        dirty = false;
        updateColor();
    }

    @Override
    public boolean isInside(float x, float y) {
        // In multi-select mode a click inside the body toggles selection, and deselecting also
        // raises LandSpace.removeItSelectedObject.
        if (LandSpace.multiSelectButtonState) {
            if (x >= origin.x && x < bodyHeight && y >= origin.y && y < pinSpacing) {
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
            if (x >= origin.x && x < bodyHeight && y >= origin.y && y < pinSpacing) {
                // In single-select mode a click inside selects the block; if another object is
                // selected and this one was not, LandSpace.removePreviousSelectObject is raised.
                if (LandSpace.currentObjectSelected && !dirty) {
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
    protected void initSubObjects() {
        refreshCache();
        type = LandSpace.BlockType.ENCODER;


        inputCount2 = 2;
        // With number n there are n+1 output bits and 2^(n+1) inputs, e.g. number 1 gives
        // outputCount 2 and inputCount2 4.
        outputCount = number + 1;
        inputCount2 = (int) Math.pow(2, outputCount);

        // Body height is stored in bodyWidth: one 144-unit step per input gap plus 96, e.g. 4
        // inputs give 3 * 144 + 96 = 528; a single output (2 inputs) uses 2 * 144 + 96 = 384
        // instead of 240.
        if (outputCount != 1) {
            bodyWidth = (((inputCount2 - 1) * 144) + 96f);
        } else {
            bodyWidth = ((2 * 144) + 96f);
        }

        // Body width is fixed at 384 whatever the pin counts.
        width = ((96 + 288));
    }


    @Override
    public void onRelease() {
        // pinStates gets one false flag per output; setGeometry sets a flag when it handles that
        // output, and setStateValue writes the rest.
        pinStates.clear();
        for (int i = 0; i < outputCount; i++) {
            pinStates.add(false);
        }
    }


    @Override
    public void clearPins() {
        // Clears the red pin highlight that isHitAt turns on.
        active = false;
    }

    @Override
    public boolean isActive() {
        // Together with getPinAt this walks pins one by one through clicks, outputs in OUTPUT mode
        // and inputs otherwise; it stays true while clicks is below that side's count.
        if (ioMode.equals(IoMode.OUTPUT)) {
            return clicks < outputCount;
        } else {
            return clicks < inputCount2;
        }
    }


    @Override
    public void draw(Batch batch) {
        // Text mode draws the name and pin labels with the batch, while shape mode draws the
        // outline and pins with the ShapeRenderer.
        if (LandSpace.drawText) {
            // The shared font is scaled to 1.6 here and set back to 1.0 at the end of this branch,
            // since LandSpace.titleFont2 is a static shared font.
            LandSpace.titleFont2.getData().setScale(1.6f);
            sprite.setText(LandSpace.titleFont2, defaultName, LandSpace.myGrayColor, 0.0f, 1, false);
            LandSpace.titleFont2.draw(batch, sprite, minSize.x, minSize.y);
            for (int i = 0; i < inputCount2; i++) {
                // Inputs are labeled w0, w1 and so on. In debug mode the label becomes a letter
                // from 'a' upward, colored forest when data is assigned, gold when only a route is
                // assigned, and red otherwise.
                sprite.setText(LandSpace.titleFont2, "w"+ i, color, 0.0f, 8, false);

                if (LandSpace.debugModeB) {
                    if(leftConnectors.get(i).isDataAssigned()){
                        sprite.setText(LandSpace.titleFont2, "" + (char) (97 + i), Color.FOREST, 0f, 8, false);
                    }else if(leftConnectors.get(i).isRouteAssigned()){
                        sprite.setText(LandSpace.titleFont2, "" + (char) (97 + i), Color.GOLD, 0f, 8, false);
                    }else{
                        sprite.setText(LandSpace.titleFont2, "" + (char) (97 + i), Color.RED, 0f, 8, false);
                    }
                }
                // Each label is offset by getGateWidth(i), the same offset the hit boxes use, so
                // labels line up with their pins; alignment 8 is libGDX left alignment.
                LandSpace.titleFont2.draw(batch, sprite, pinOffsetX, pinOffsetY - CircuitUtils.getGateWidth(i));
            }

            for (int i = 0; i < outputCount; i++) {
                // Outputs are labeled y0, y1 and so on, with the same debug coloring but alignment
                // 16, libGDX right alignment, so they end at the right edge.
                sprite.setText(LandSpace.titleFont2, "y"+i, color, 0.0f, 16, false);
                if (LandSpace.debugModeB) {
                    if(rightConnectors.get(i).isDataAssigned()){
                        sprite.setText(LandSpace.titleFont2, "" + (char) (97 + i), Color.FOREST, 0f, 16, false);
                    }else if (rightConnectors.get(i).isRouteAssigned()){
                        sprite.setText(LandSpace.titleFont2, "" + (char) (97 + i), Color.GOLD, 0f, 16, false);
                    }else{
                        sprite.setText(LandSpace.titleFont2, "" + (char) (97 + i), Color.RED, 0f, 16, false);
                    }
                }
                LandSpace.titleFont2.draw(batch, sprite, labelOffset, labelWidth - CircuitUtils.getGateWidth(i));
            }
            LandSpace.titleFont2.getData().setScale(1.0f);
        } else {


            // The renderer takes the batch's projection so shapes land in the same world
            // coordinates as the text.
            painter.setProjectionMatrix(batch.getProjectionMatrix());

            painter.begin(ShapeRenderer.ShapeType.Filled);
            painter.setColor(color);

            painter.rectLine(dragStart, dragEnd, 10.0f);
            painter.rectLine(minPoint, maxPoint, 10.0f);
            painter.rectLine(leftPinPos, rightPinPos, 10.0f);
            painter.rectLine(position, center, 10.0f);


            for (int i = 0; i < inputCount2; i++) {
                if (leftConnectors.get(i).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) {
                    // A negated BOOL_RAM pin is drawn as a hollow circle at the body edge. The
                    // filled shape pass is ended and restarted in Line mode to change the GL line
                    // width, which is reset to 1 before filled drawing resumes.
                    if (leftConnectors.get(i).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        painter.circle(origin.x - 13f, pinSpacing - CircuitUtils.getGateWidth(i), 12);
                        painter.end();
                        Gdx.gl.glLineWidth(1f);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    } else {
                        painter.rectLine(leftPins.get(i).getPointA(), leftPins.get(i).getPointB(), 10.0f);
                    }
                } else {
                    // Pins of any other file type are drawn as a double line with a short cross
                    // bar at the outer point A, and negation as a small filled circle.
                    painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y - 14f, leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y + 14f, 10.0f);
                    painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y + 12f, leftPins.get(i).getPointB().x, leftPins.get(i).getPointB().y + 12f, 10.0f);
                    painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y - 12f, leftPins.get(i).getPointB().x, leftPins.get(i).getPointA().y - 12f, 10.0f);
                    if (leftConnectors.get(i).isNegatePin()) {
                        painter.circle(origin.x - 12f, pinSpacing - CircuitUtils.getGateWidth(i), 6);
                    }
                }
            }


            for (int i = 0; i < outputCount; i++) {
                if (rightConnectors.get(i).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) {
                    // Outputs follow the same rules mirrored, with the cross bar at the outer
                    // point B.
                    if (rightConnectors.get(i).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        painter.circle(bodyHeight + 13f, pinSpacing - CircuitUtils.getGateWidth(i), 12);
                        painter.end();
                        Gdx.gl.glLineWidth(1f);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    } else {
                        painter.rectLine(rightPins.get(i).getPointA(), rightPins.get(i).getPointB(), 10.0f);
                    }
                } else {
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 14f, rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 14f, 10.0f);
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 12f, rightPins.get(i).getPointA().x, rightPins.get(i).getPointA().y + 12f, 10.0f);
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 12f, rightPins.get(i).getPointA().x, rightPins.get(i).getPointB().y - 12f, 10.0f);
                    if (rightConnectors.get(i).isNegatePin()) {
                        painter.circle(bodyHeight + 12f, pinSpacing - CircuitUtils.getGateWidth(i), 6);
                    }
                }
            }


            // The pin picked by isHitAt gets a red circle of radius 40 at its outer end; leftSide
            // selects the list and turns gives the index.
            if (active) {

                painter.setColor(Color.RED);
                switch (leftSide) {
                    case LEFT -> painter.circle(leftPins.get(turns).getPointA().x, leftPins.get(turns).getPointA().y, 40f);
                    case RIGHT -> painter.circle(rightPins.get(turns).getPointB().x, rightPins.get(turns).getPointB().y, 40f);
                    case BOTTOM -> painter.circle(bottomPins2.get(turns).getPointA().x, bottomPins2.get(turns).getPointA().y, 40f);
                }
            }
            painter.end();
        }

    }

    public EncoderBlock(Vector2 position, int index, int number, boolean init, boolean update) {
        // number is read in initSubObjects to size the encoder.
        super(position, index, number, init, update);
    }


    @Override
    public void setGeometry(float delta, int zeroParallel, int routeID) {
        // Evaluates the encoder against file manager zeroParallel; an input without a route reads
        // as false, so it never contributes to the code.
        int pinIndex;
        int enumCalc = 0;
        for (int i = 0; i < inputCount2; i++) {
            // Each input's RAM word is its slot in the BOOL_RAM store.
            pinIndex = leftConnectors.get(i).getRamWord();
            if (leftConnectors.get(i).isRouteAssigned()) {
                inputStates.set(i, LandSpace.filesManagers.get(zeroParallel).readBool(LandSpace.TypeFile.BOOL_RAM, pinIndex));
            } else {
                inputStates.set(i, false);
            }
        }

        // Clear All Output
        for (int i = 0; i < outputCount; i++) {
            outputStates.set(i, false);
        }


        // Each high input ORs its index into the binary value on the outputs
        for (int i = 0; i < inputCount2; i++) {
            // High input indices are ORed: with four inputs, only w2 high gives 2 (y0 false, y1
            // true), w0 adds nothing, and w1 with w2 gives 3, the same as w3 alone.
            if (inputStates.get(i)) enumCalc |= i;
        }


        for (int i = 0; i < outputCount; i++) {
            // Bit i of the code drives output i, with the lowest bit on y0.
            outputStates.set(i, ((enumCalc >> i) & 1) == 1);
        }


        // A routeID of -1 marks all outputs done and writes each routed one; any other value marks
        // and writes only outputs whose first route id matches it.
        if (routeID == -1) {
            for (int i = 0; i < pinStates.size; i++) {
                pinStates.set(i, true);
            }
            for (int i = 0; i < outputCount; i++) {
                if (rightConnectors.get(i).isRouteAssigned()) {
                    LandSpace.filesManagers.get(zeroParallel).writeBool(LandSpace.TypeFile.BOOL_RAM, rightConnectors.get(i).getRamWord(), outputStates.get(i));
                }
            }
        } else {
            for (int i = 0; i <outputCount; i++) {
                if (rightConnectors.get(i).getFirstRouteId() == routeID) {
                    pinStates.set(i, true);
                    if (rightConnectors.get(i).isRouteAssigned()) {
                        LandSpace.filesManagers.get(zeroParallel).writeBool(LandSpace.TypeFile.BOOL_RAM, rightConnectors.get(i).getRamWord(), outputStates.get(i));
                    }
                }
            }
        }


    }



    @Override
    public void onReset() {
        if (dirty) {
            // Only a selected block moves: the drag offset is added to the anchor saved in
            // onTouch, snapped to the grid and shifted by 24 on both axes, then both origin copies
            // are set and the geometry is rebuilt.
            float posX = CircuitUtils.snapToGridX(anchor.x + (LandSpace.moveOffset.x), false);
            float posY = CircuitUtils.snapToGridY(anchor.y + (LandSpace.moveOffset.y), false);
            float correctPositionX = posX + 24f;
            float correctPositionY = posY + 24f;

            origin.set(correctPositionX, correctPositionY);
            originCopy.set(correctPositionX, correctPositionY);
            onLevelChanged();
        }
    }


    @Override
    public boolean isOver(float x, float y) {
        return false;
    }


    @Override
    public CircuitPin getPinAt() {
        // Returns the pin at the current clicks count and advances it, so successive calls walk
        // the outputs or inputs in order; isActive tells whether another call stays within the
        // count.
        int tempClick = clicks;
        clicks++;
        if (ioMode.equals(IoMode.OUTPUT)) {
            return rightConnectors.get(tempClick);
        } else {
            return leftConnectors.get(tempClick);
        }
    }

    @Override
    public void onSelect() {

    }

    @Override
    public void updateMemory() {

    }

    /**
     * Selected blocks draw red and others use the fill color; draw reads color for both labels and
     * shapes.
     */
    protected void updateColor() {
        if (dirty) {
            color = Color.RED;
        } else {
            color = fillColor;
        }
    }

    @Override
    public void onResize(float delta) {

    }


    @Override
    public boolean isHitAt(float blockX, float blockY) {
        // Left pins are tested first, and right pins only when no left pin matched.
        boolean nearTheBlock = false;
        for (int i = 0; i < inputCount2; i++) {
            if (leftPins.get((i)).isInsideOuterBox(blockX, blockY)) {
                // Outside routing, a hit starts a new route: the highlight moves to this pin,
                // LandSpace.points is reset to one PinData at the pin's outer point carrying its
                // first route id, and the search stops.
                if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
                    active = true;
                    leftSide = Side.LEFT;
                    turns = i;
                    LandSpace.points.clear();
                    LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.LEFT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
                    LandSpace.points.peek().setRouteID(leftConnectors.get(i).getFirstRouteId());
                    nearTheBlock = true;
                    break;
                } else {
                    // While routing, the pin is appended only if its file type matches the route's
                    // first point; the loop goes on, so several overlapping boxes can each be
                    // appended.
                    if (LandSpace.points.get(0).isDataType(leftConnectors.get(i).getFileType())) {
                        LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.LEFT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
                        nearTheBlock = true;
                    }
                }
            }
        }

        if (!nearTheBlock) {
            for (int i = 0; i < outputCount; i++) {
                if (rightPins.get(i).isInsideOuterBox(blockX, blockY)) {
                    if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
                        nearTheBlock = true;
                        active = true;
                        leftSide = Side.RIGHT;
                        turns = i;
                        LandSpace.points.clear();
                        // Output pins are recorded at point B, their outer end, and pass false as
                        // the data-assigned flag.
                        LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                        LandSpace.points.peek().setRouteID(rightConnectors.get(i).getFirstRouteId());
                        break;
                    } else {
                        if (LandSpace.points.get(0).isDataType(rightConnectors.get(i).getFileType())) {
                            LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                            nearTheBlock = true;
                        }
                    }
                }
            }
        }
        return nearTheBlock;
    }


    @Override
    public void setStateValue(int ram) {
        // Writes outputStates for each output that setGeometry did not write in this pass, using
        // file manager ram, then clears every flag for the next pass.
        for (int i = 0; i < pinStates.size; i++) {
            if (!pinStates.get(i)) {
                if (rightConnectors.get(i).isRouteAssigned()) {
                    //Write my value
                    LandSpace.filesManagers.get(ram).writeBool(LandSpace.TypeFile.BOOL_RAM,
                            rightConnectors.get(i).getRamWord(),
                            outputStates.get(i));
                }
            }
        }


        for (int i = 0; i < pinStates.size; i++) {
            pinStates.set(i, false);
        }
    }


}
