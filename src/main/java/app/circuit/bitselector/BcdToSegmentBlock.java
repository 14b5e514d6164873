/*
 * Models a decoder block with four boolean inputs and seven outputs labelled a to g. It reads the
 * inputs from a BOOL_RAM file, treats them as a 4-bit number and drives the outputs with the
 * seven-segment pattern for the hex digits 0 to F. setGeometry reads, decodes and writes the
 * outputs, flagging in pinStates the ones it has written; setStateValue then writes the unflagged
 * outputs and clears every flag, so onRelease must size pinStates to seven first. onLevelChanged
 * rebuilds all geometry (body edges, label anchors and pin hit boxes) from originCopy, and runs
 * from initPins and after each snapped move in onReset. Selection lives in dirty, which isInside,
 * onFocus and onDeselect change and updateColor turns into the drawing color. isHitAt turns clicks
 * on pin hit boxes into route points in LandSpace.points, and draw renders either the text labels
 * or the shapes depending on LandSpace.drawText.
 */
package app.circuit.bitselector;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.Data.CircuitPin;
import com.dravavel.digitalcircuitsimulator.Data.GateHitBox;
import com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils;
import com.dravavel.digitalcircuitsimulator.Tools.PinData;

import app.circuit.subcircuit.Block;

import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.graphics.g2d.Batch;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
 * pinCapacity sizes the input side (four) and leftCount the output side (seven) in every loop of
 * this class, so both must agree with the decode table and the seven output fields.
 */
public class BcdToSegmentBlock extends Block {
    /**
     * Set when isHitAt picks a pin outside routing mode and cleared by clearPins; while it is set,
     * draw rings the pin named by leftSide and turns in red.
     */
    boolean isPinSelected;

    /**
     * Latest input levels read by setGeometry; an input with no route reads as false. During
     * simulation draw colors the input pins from them.
     */
    boolean inputValue0 = false;
    boolean inputValue1 = false;
    boolean inputValue2 = false;
    boolean inputValue3 = false;

    /**
     * Segment levels a to g from setGeometry's decode. They are kept between calls so that
     * setStateValue can write the outputs setGeometry skipped, and so that draw can color the
     * output pins.
     */
    boolean outputValue0 = false;
    boolean outputValue1 = false;
    boolean outputValue2 = false;
    boolean outputValue3 = false;
    boolean outputValue4 = false;
    boolean outputValue5 = false;
    boolean outputValue6 = false;

    public BcdToSegmentBlock(Vector2 gridAnchor, int id, boolean outgoing, boolean paletteBlock) {
        super(gridAnchor, id, 0, outgoing, paletteBlock);
    }

    @Override
    protected void initPins() {
        // Starts deselected, so the updateColor call at the end picks fillColor.
        dirty = false;
        painter = new ShapeRenderer();

        fillColor = new Color(0.2f, 0.2f, 1f, 1.0f);
        borderColor = Color.WHITE;

        // pinCapacity is used below as the input count and leftCount as the output count; topCount
        // and rightCount are zero.
        pinCapacity = 4;
        leftCount = 7;
        topCount = 0;
        rightCount = 0;

        // Each input pin carries this block's index, its own position i and the BOOL_RAM file
        // type, which draw checks to choose the single-stroke pin shape.
        leftConnectors = new Array<>();
        for (int i = 0; i < pinCapacity; i++) {
            leftConnectors.add(new CircuitPin(index, LandSpace.PinType.INPUT, LandSpace.PinOrientation.LEFT, false, i, LandSpace.TypeFile.BOOL_RAM));
        }

        rightConnectors = new Array<>();
        // One output connector per segment; positions 0 to 6 match outputValue0 to outputValue6
        // and the labels a to g.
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
        // These vectors must exist before onLevelChanged runs, because it fills them with set()
        // and does not allocate them.
        dragStart = new Vector2();
        dragEnd = new Vector2();
        minPoint = new Vector2();
        maxPoint = new Vector2();
        leftPinPos = new Vector2();
        rightPinPos = new Vector2();
        position = new Vector2();
        center = new Vector2();
        // Lays out the geometry first, then picks the color for the unselected state.
        onLevelChanged();
        updateColor();
    }

    @Override
    public boolean isOver(float screenX, float screenY) {
        // Always reports no hover, whatever the coordinates.
        return false;
    }

    @Override
    public boolean containsPoint(float screenX, float screenY) {

        // Only a selected block claims a press. The point is tested against the body rectangle
        // from origin to (bodyHeight, pinSpacing), with the left and lower edges inclusive. On a
        // hit the press point is stored in LandSpace.firstPressPoint.
        if (dirty) {
            if (screenX >= origin.x && screenX < bodyHeight &&
                    screenY >= origin.y && screenY < pinSpacing) {
                LandSpace.firstPressPoint.set(screenX, screenY);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean isActive() {
        // Bounds the iteration done through getPinAt, which is counted by clicks: seven steps on
        // the output side and four on the input side.
        return ioMode.equals(IoMode.OUTPUT) ? (clicks < 7) : (clicks < 4);
    }

    @Override
    public void onSelect() {
    }

    @Override
    public void clearPins() {
        // Only the highlight flag is cleared; leftSide and turns keep their values but draw
        // ignores them until isHitAt selects a pin again.
        isPinSelected = false;
    }

    @Override
    public void onRelease() {
        // Rebuilds pinStates as seven false flags, one per output. setGeometry and setStateValue
        // index it by output position, so it needs this size before they run.
        pinStates.clear();
        for (int i = 0; i < leftCount; i++) {
            pinStates.add(Boolean.FALSE);
        }
    }

    @Override
    public void onTouch() {
        // Records the current origin as the drag start. onReset adds LandSpace.moveOffset to
        // anchor, so this must run before a move is applied.
        anchor.set(originCopy.x, originCopy.y);
        anchorCopy.set(originCopy.x, originCopy.y);
    }

    @Override
    public void onFocus() {
        // Selecting the block is what enables containsPoint and the move in onReset.
        dirty = true;
        updateColor();
    }

    @Override
    public void onDeselect() {
        // Clearing dirty turns off containsPoint and onReset until the block is selected again.
        dirty = false;
        updateColor();
    }

    @Override
    public void onResize(float newVirtualW) {

    }

    @Override
    protected void initSubObjects() {
        // Sets defaultName from index before anything draws it.
        refreshCache();
        type = LandSpace.BlockType.BCD_2_SEGMENT;
        // width feeds bodyHeight and the label anchors in onLevelChanged. bodyWidth is replaced by
        // 960 each time onLevelChanged runs.
        width = 384.0f;
        bodyWidth = 240.0f;
    }

    @Override
    protected void buildPinArrays() {

    }

    @Override
    public void updateMemory() {

    }

    @Override
    public void onUpdate() {
    }

    @Override
    protected void refreshCache() {
        // Title drawn above the block; for example, index 3 gives BCD2S_3.
        defaultName = "BCD2S_" + index;
    }

    @Override
    protected void onLevelChanged() {
        // Restarting from originCopy on each call keeps the downward shift below from adding up
        // over repeated layouts.
        origin.set(originCopy.x, originCopy.y);
        int rowsHeight = 0;

        // Five passes (i from 2 to 6) of 72 give 360, the amount origin.y is lowered below the
        // anchor.
        for (int i = 2; i < 7; i++) {
            rowsHeight += 72;
        }

        origin.y -= rowsHeight;
        // bodyWidth acts as the body height here. pinSpacing, the top edge, is origin.y + 960;
        // bodyHeight, the right edge, is origin.x + width, which is origin.x + 384.
        bodyWidth = 960;

        // Input labels start 22 right of the left edge and 24 above the top edge; draw lowers each
        // row by getGateWidth(i).
        pinOffsetX = origin.x + 22;
        pinOffsetY = origin.y + bodyWidth + 24;
        labelY = origin.x;
        labelScale = origin.y + bodyWidth + 24;


        bodyHeight = origin.x + width;
        pinSpacing = origin.y + bodyWidth;

        leftLimit = origin.x + 0.5f * width;
        rightLimit = origin.y + 0.5f * bodyWidth;


        // Output labels end 22 left of the right edge, at the same heights as the input labels;
        // draw right-aligns them on this x.
        labelOffset = bodyHeight - 22;
        labelWidth = origin.y + bodyWidth + 24;

        topLimit = origin.x - 46;
        inputSpacing = bodyHeight + 46;

        bottomLimit = origin.y - 46;
        outputSpacing = pinSpacing + 46;


        // Four border strokes: left edge, top edge, right edge, bottom edge. The horizontal ones
        // reach 5 past each side, half of the 10-unit stroke width, so the corners are filled.
        dragStart.set(origin.x, origin.y);
        dragEnd.set(origin.x, pinSpacing);
        minPoint.set(origin.x - 5, pinSpacing);
        maxPoint.set(bodyHeight + 5, pinSpacing);
        leftPinPos.set(bodyHeight, pinSpacing);
        rightPinPos.set(bodyHeight, origin.y);
        position.set(bodyHeight + 5, origin.y);
        center.set(origin.x - 5, origin.y);

        // Anchor for the centered title: half the width across and 86 above the top edge.
        minSize.set(origin.x + width * 0.5f, origin.y + bodyWidth + 86);

        // Input hit boxes run from 96 left of the body to its left edge, one row per pin, each
        // lowered by getGateWidth(i). Point A is the outer end, where routes attach.
        leftPins.clear();
        for (int i = 0; i < pinCapacity; i++) {
            leftPins.add(new GateHitBox(new Vector2(origin.x - 96, pinSpacing - CircuitUtils.getGateWidth(i)), new Vector2(origin.x, pinSpacing - CircuitUtils.getGateWidth(i)), false));
        }

        // Output hit boxes run from the right edge to 96 beyond it, on the same rows as the
        // inputs. Point B is the outer end.
        rightPins.clear();
        for (int i = 0; i < leftCount; i++) {
            rightPins.add(new GateHitBox(new Vector2(bodyHeight, pinSpacing - CircuitUtils.getGateWidth(i)), new Vector2(bodyHeight + 96, pinSpacing - CircuitUtils.getGateWidth(i)), true));
        }
    }

    @Override
    public void onReset() {
        // Only a selected block moves. The anchor plus LandSpace.moveOffset is snapped on each
        // axis and then shifted by 24. For example, a snap result of (480, 240) becomes origin
        // (504, 264), and onLevelChanged then lowers origin.y by 360 to -96.
        if (dirty) {
            float safeX = CircuitUtils.snapToGridX(anchor.x + LandSpace.moveOffset.x, false);
            float safeY = CircuitUtils.snapToGridY(anchor.y + LandSpace.moveOffset.y, false);

            float projectedX = safeX + 24;
            float projectedY = safeY + 24;


            origin.set(projectedX, projectedY);
            // originCopy is what onLevelChanged rebuilds from, so it has to change together with
            // origin.
            originCopy.set(projectedX, projectedY);
            onLevelChanged();
        }
    }

    @Override
    public void setStateValue(int fileIndex) {
        // Writes each output whose pinStates flag is still false, meaning setGeometry did not
        // write it this pass, to its RAM word in the file manager at fileIndex. Outputs without a
        // route are skipped.
        for (int i = 0; i < pinStates.size; i++) {
            if (!pinStates.get(i)) {
                switch (i) {
                    case 0:
                        if (rightConnectors.get(0).isRouteAssigned()) {
                            LandSpace.filesManagers.get(fileIndex).writeBool(LandSpace.TypeFile.BOOL_RAM, rightConnectors.get(0).getRamWord(), outputValue0);
                        }
                        break;
                    case 1:
                        if (rightConnectors.get(1).isRouteAssigned()) {
                            LandSpace.filesManagers.get(fileIndex).writeBool(LandSpace.TypeFile.BOOL_RAM, rightConnectors.get(1).getRamWord(), outputValue1);
                        }
                        break;
                    case 2:
                        if (rightConnectors.get(2).isRouteAssigned()) {
                            LandSpace.filesManagers.get(fileIndex).writeBool(LandSpace.TypeFile.BOOL_RAM, rightConnectors.get(2).getRamWord(), outputValue2);
                        }
                        break;
                    case 3:
                        if (rightConnectors.get(3).isRouteAssigned()) {
                            LandSpace.filesManagers.get(fileIndex).writeBool(LandSpace.TypeFile.BOOL_RAM, rightConnectors.get(3).getRamWord(), outputValue3);
                        }
                        break;
                    case 4:
                        if (rightConnectors.get(4).isRouteAssigned()) {
                            LandSpace.filesManagers.get(fileIndex).writeBool(LandSpace.TypeFile.BOOL_RAM, rightConnectors.get(4).getRamWord(), outputValue4);
                        }
                        break;
                    case 5:
                        if (rightConnectors.get(5).isRouteAssigned()) {
                            LandSpace.filesManagers.get(fileIndex).writeBool(LandSpace.TypeFile.BOOL_RAM, rightConnectors.get(5).getRamWord(), outputValue5);
                        }
                        break;
                    case 6:
                        if (rightConnectors.get(6).isRouteAssigned()) {
                            LandSpace.filesManagers.get(fileIndex).writeBool(LandSpace.TypeFile.BOOL_RAM, rightConnectors.get(6).getRamWord(), outputValue6);
                        }
                        break;
                }
            }
        }

        // Clears every flag so the next setGeometry pass starts with no output marked as written.
        for (int j = 0; j < pinStates.size; j++) {
            pinStates.set(j, Boolean.FALSE);
        }
    }

    @Override
    public void setGeometry(float w0, int fileIndex, int exceptThisRoute) {
        // Each input's RAM word is read from the file manager at fileIndex only when a route is
        // assigned; otherwise the input counts as low.
        int ramOffset0 = leftConnectors.get(0).getRamWord();
        if (leftConnectors.get(0).isRouteAssigned()) {
            inputValue0 = LandSpace.filesManagers.get(fileIndex).readBool(LandSpace.TypeFile.BOOL_RAM, ramOffset0);
        } else {
            inputValue0 = false;
        }

        int ramOffset1 = leftConnectors.get(1).getRamWord();
        if (leftConnectors.get(1).isRouteAssigned()) {
            inputValue1 = LandSpace.filesManagers.get(fileIndex).readBool(LandSpace.TypeFile.BOOL_RAM, ramOffset1);
        } else {
            inputValue1 = false;
        }

        int ramOffset2 = leftConnectors.get(2).getRamWord();
        if (leftConnectors.get(2).isRouteAssigned()) {
            inputValue2 = LandSpace.filesManagers.get(fileIndex).readBool(LandSpace.TypeFile.BOOL_RAM, ramOffset2);
        } else {
            inputValue2 = false;
        }

        int ramOffset3 = leftConnectors.get(3).getRamWord();
        if (leftConnectors.get(3).isRouteAssigned()) {
            inputValue3 = LandSpace.filesManagers.get(fileIndex).readBool(LandSpace.TypeFile.BOOL_RAM, ramOffset3);
        } else {
            inputValue3 = false;
        }

        // The four inputs form a 4-bit value (input 0 is the least significant bit)
        short decimalBCDValue = 0;
        // Bit weights are 1, 2, 4 and 8; for example, inputs 0 and 2 high give 1 + 4 = 5. Four
        // bits keep the value within 0..15.
        decimalBCDValue = (short) (inputValue0 ? (decimalBCDValue + 1) : decimalBCDValue);
        decimalBCDValue = (short) (inputValue1 ? (decimalBCDValue + 2) : decimalBCDValue);
        decimalBCDValue = (short) (inputValue2 ? (decimalBCDValue + 4) : decimalBCDValue);
        decimalBCDValue = (short) (inputValue3 ? (decimalBCDValue + 8) : decimalBCDValue);


        // Segments a..g for the hexadecimal digits 0..F
        switch (decimalBCDValue) {
            // outputValue0 to outputValue6 are segments a to g. For example, case 5 lights a, c,
            // d, f and g, and leaves b and e off.
            case 0: {
                outputValue0 = true;
                outputValue1 = true;
                outputValue2 = true;
                outputValue3 = true;
                outputValue4 = true;
                outputValue5 = true;
                outputValue6 = false;
            }
            break;
            case 1: {
                outputValue0 = false;
                outputValue1 = true;
                outputValue2 = true;
                outputValue3 = false;
                outputValue4 = false;
                outputValue5 = false;
                outputValue6 = false;
            }
            break;
            case 2: {
                outputValue0 = true;
                outputValue1 = true;
                outputValue2 = false;
                outputValue3 = true;
                outputValue4 = true;
                outputValue5 = false;
                outputValue6 = true;
            }
            break;
            case 3: {
                outputValue0 = true;
                outputValue1 = true;
                outputValue2 = true;
                outputValue3 = true;
                outputValue4 = false;
                outputValue5 = false;
                outputValue6 = true;
            }
            break;
            case 4: {
                outputValue0 = false;
                outputValue1 = true;
                outputValue2 = true;
                outputValue3 = false;
                outputValue4 = false;
                outputValue5 = true;
                outputValue6 = true;
            }
            break;
            case 5: {
                outputValue0 = true;
                outputValue1 = false;
                outputValue2 = true;
                outputValue3 = true;
                outputValue4 = false;
                outputValue5 = true;
                outputValue6 = true;
            }
            break;
            case 6: {
                outputValue0 = true;
                outputValue1 = false;
                outputValue2 = true;
                outputValue3 = true;
                outputValue4 = true;
                outputValue5 = true;
                outputValue6 = true;
            }
            break;
            case 7: {
                outputValue0 = true;
                outputValue1 = true;
                outputValue2 = true;
                outputValue3 = false;
                outputValue4 = false;
                outputValue5 = false;
                outputValue6 = false;
            }
            break;
            case 8: {
                outputValue0 = true;
                outputValue1 = true;
                outputValue2 = true;
                outputValue3 = true;
                outputValue4 = true;
                outputValue5 = true;
                outputValue6 = true;
            }
            break;
            case 9: {
                outputValue0 = true;
                outputValue1 = true;
                outputValue2 = true;
                outputValue3 = true;
                outputValue4 = false;
                outputValue5 = true;
                outputValue6 = true;
            }
            break;
            case 10: {
                outputValue0 = true;
                outputValue1 = true;
                outputValue2 = true;
                outputValue3 = false;
                outputValue4 = true;
                outputValue5 = true;
                outputValue6 = true;
            }
            break;
            // Cases 11 and 13 light c, d, e, f, g and b, c, d, e, g, the lower-case b and d
            // shapes.
            case 11: {
                outputValue0 = false;
                outputValue1 = false;
                outputValue2 = true;
                outputValue3 = true;
                outputValue4 = true;
                outputValue5 = true;
                outputValue6 = true;
            }
            break;
            case 12: {
                outputValue0 = true;
                outputValue1 = false;
                outputValue2 = false;
                outputValue3 = true;
                outputValue4 = true;
                outputValue5 = true;
                outputValue6 = false;
            }
            break;
            case 13: {
                outputValue0 = false;
                outputValue1 = true;
                outputValue2 = true;
                outputValue3 = true;
                outputValue4 = true;
                outputValue5 = false;
                outputValue6 = true;
            }
            break;
            case 14: {
                outputValue0 = true;
                outputValue1 = false;
                outputValue2 = false;
                outputValue3 = true;
                outputValue4 = true;
                outputValue5 = true;
                outputValue6 = true;
            }
            break;
            case 15: {
                outputValue0 = true;
                outputValue1 = false;
                outputValue2 = false;
                outputValue3 = false;
                outputValue4 = true;
                outputValue5 = true;
                outputValue6 = true;
            }
            break;
            default: {
                outputValue0 = false;
                outputValue1 = false;
                outputValue2 = false;
                outputValue3 = false;
                outputValue4 = false;
                outputValue5 = false;
                outputValue6 = false;
            }
            break;
        }

        // With -1, every output is flagged and written. Otherwise only the outputs whose first
        // route id equals exceptThisRoute are flagged and written, and setStateValue writes the
        // rest later. pinStates.set needs the seven entries created by onRelease.
        if (exceptThisRoute == -1) {
            for (int i = 0; i < leftCount; i++) {
                pinStates.set(i, Boolean.TRUE);
            }
            if (rightConnectors.get(0).isRouteAssigned()) {
                LandSpace.filesManagers.get(fileIndex).writeBool(LandSpace.TypeFile.BOOL_RAM, rightConnectors.get(0).getRamWord(), outputValue0);
            }
            if (rightConnectors.get(1).isRouteAssigned()) {
                LandSpace.filesManagers.get(fileIndex).writeBool(LandSpace.TypeFile.BOOL_RAM, rightConnectors.get(1).getRamWord(), outputValue1);
            }
            if (rightConnectors.get(2).isRouteAssigned()) {
                LandSpace.filesManagers.get(fileIndex).writeBool(LandSpace.TypeFile.BOOL_RAM, rightConnectors.get(2).getRamWord(), outputValue2);
            }
            if (rightConnectors.get(3).isRouteAssigned()) {
                LandSpace.filesManagers.get(fileIndex).writeBool(LandSpace.TypeFile.BOOL_RAM, rightConnectors.get(3).getRamWord(), outputValue3);
            }
            if (rightConnectors.get(4).isRouteAssigned()) {
                LandSpace.filesManagers.get(fileIndex).writeBool(LandSpace.TypeFile.BOOL_RAM, rightConnectors.get(4).getRamWord(), outputValue4);
            }
            if (rightConnectors.get(5).isRouteAssigned()) {
                LandSpace.filesManagers.get(fileIndex).writeBool(LandSpace.TypeFile.BOOL_RAM, rightConnectors.get(5).getRamWord(), outputValue5);
            }
            if (rightConnectors.get(6).isRouteAssigned()) {
                LandSpace.filesManagers.get(fileIndex).writeBool(LandSpace.TypeFile.BOOL_RAM, rightConnectors.get(6).getRamWord(), outputValue6);
            }
        } else {
            for (int j = 0; j < leftCount; j++) {
                // Several outputs can share the route id, and each one that matches is flagged and
                // written.
                if (rightConnectors.get(j).getFirstRouteId() == exceptThisRoute) {
                    pinStates.set(j, Boolean.TRUE);
                    switch (j) {
                        case 0:
                            if (rightConnectors.get(0).isRouteAssigned()) {
                                LandSpace.filesManagers.get(fileIndex).writeBool(LandSpace.TypeFile.BOOL_RAM, rightConnectors.get(0).getRamWord(), outputValue0);
                            }
                            break;
                        case 1:
                            if (rightConnectors.get(1).isRouteAssigned()) {
                                LandSpace.filesManagers.get(fileIndex).writeBool(LandSpace.TypeFile.BOOL_RAM, rightConnectors.get(1).getRamWord(), outputValue1);
                            }
                            break;
                        case 2:
                            if (rightConnectors.get(2).isRouteAssigned()) {
                                LandSpace.filesManagers.get(fileIndex).writeBool(LandSpace.TypeFile.BOOL_RAM, rightConnectors.get(2).getRamWord(), outputValue2);
                            }
                            break;
                        case 3:
                            if (rightConnectors.get(3).isRouteAssigned()) {
                                LandSpace.filesManagers.get(fileIndex).writeBool(LandSpace.TypeFile.BOOL_RAM, rightConnectors.get(3).getRamWord(), outputValue3);
                            }
                            break;
                        case 4:
                            if (rightConnectors.get(4).isRouteAssigned()) {
                                LandSpace.filesManagers.get(fileIndex).writeBool(LandSpace.TypeFile.BOOL_RAM, rightConnectors.get(4).getRamWord(), outputValue4);
                            }
                            break;
                        case 5:
                            if (rightConnectors.get(5).isRouteAssigned()) {
                                LandSpace.filesManagers.get(fileIndex).writeBool(LandSpace.TypeFile.BOOL_RAM, rightConnectors.get(5).getRamWord(), outputValue5);
                            }
                            break;
                        case 6:
                            if (rightConnectors.get(6).isRouteAssigned()) {
                                LandSpace.filesManagers.get(fileIndex).writeBool(LandSpace.TypeFile.BOOL_RAM, rightConnectors.get(6).getRamWord(), outputValue6);
                            }
                            break;
                    }
                }
            }
        }
    }


    @Override
    public boolean isHitAt(float screenX, float screenY) {

        // Inputs are tested first; the output side is searched only when no input was accepted.
        boolean pinFound = false;
        for (int i = 0; i < pinCapacity; i++) {
            if (leftPins.get(i).isInsideOuterBox(screenX, screenY)) {
                // Outside routing, a hit starts a new route. LandSpace.points is cleared, the
                // input's outer end becomes its first entry carrying the pin's existing route id,
                // and the pin is marked for the red highlight.
                if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
                    isPinSelected = true;
                    leftSide = Side.LEFT;
                    turns = i;
                    LandSpace.points.clear();
                    LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.LEFT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
                    LandSpace.points.peek().setRouteID(leftConnectors.get(i).getFirstRouteId());
                    pinFound = true;
                    break;
                } else {
                    // While routing, the pin is appended only if its file type matches the route's
                    // first point. The loop does not stop here, so later input boxes that also
                    // contain the point are checked too.
                    if (LandSpace.points.get(0).isDataType(leftConnectors.get(i).getFileType())) {
                        LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.LEFT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
                        pinFound = true;
                    }
                }
            }
        }

        if (!pinFound) {
            for (int i = 0; i < leftCount; i++) {
                if (rightPins.get(i).isInsideOuterBox(screenX, screenY)) {
                    if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
                        pinFound = true;
                        isPinSelected = true;
                        leftSide = Side.RIGHT;
                        turns = i;
                        LandSpace.points.clear();
                        // Output entries use point B, the outer end of the box, and always pass
                        // false for the data-assigned flag.
                        LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                        LandSpace.points.peek().setRouteID(rightConnectors.get(i).getFirstRouteId());
                        break;
                    } else {
                        if (LandSpace.points.get(0).isDataType(rightConnectors.get(i).getFileType())) {
                            LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                            pinFound = true;
                        }
                    }
                }
            }
        }
        // True when a pin was selected or appended to the route.
        return pinFound;
    }


    @Override
    public void draw(Batch batch) {
        // The text pass draws the title centered at minSize and the labels w0..w3 and a..g at
        // scale 1.6. The scale is set back to 1 afterwards because titleFont2 is shared through
        // LandSpace.
        if (LandSpace.drawText) {
            LandSpace.titleFont2.getData().setScale(1.6f);
            sprite.setText(LandSpace.titleFont2, defaultName, LandSpace.myGrayColor, 0, 1, false);
            LandSpace.titleFont2.draw(batch, sprite, minSize.x, minSize.y);

            for (int i = 0; i < pinCapacity; i++) {
                sprite.setText(LandSpace.titleFont2, "w" + i, color, 0, 8, false);
                LandSpace.titleFont2.draw(batch, sprite, pinOffsetX, pinOffsetY - CircuitUtils.getGateWidth(i));
            }
            for (int i = 0; i < leftCount; i++) {
                // 97 + i runs through the ASCII letters a to g. halign 16 right-aligns these
                // labels on labelOffset, while the 8 used for the inputs left-aligns theirs.
                sprite.setText(LandSpace.titleFont2, "" + (char) (97 + i), color, 0, 16, false);
                LandSpace.titleFont2.draw(batch, sprite, labelOffset, labelWidth - CircuitUtils.getGateWidth(i));
            }
            LandSpace.titleFont2.getData().setScale(1);
        } else {
            // The shape renderer takes the batch's projection so the shapes line up with the text
            // pass.
            painter.setProjectionMatrix(batch.getProjectionMatrix());
            painter.begin(ShapeRenderer.ShapeType.Filled);
            // Outside simulation every pin uses color, which is red when the block is selected. In
            // simulation each pin overrides it with the high or low energy color of its own value.
            painter.setColor(color);
            for (int i = 0; i < pinCapacity; i++) {
                if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
                    switch (i) {
                        case 0: {
                            if (inputValue0) {
                                painter.setColor(LandSpace.blueEnergyHighC);
                            } else {
                                painter.setColor(LandSpace.blueEnergyLowC);
                            }
                            break;
                        }
                        case 1: {
                            if (inputValue1) {
                                painter.setColor(LandSpace.blueEnergyHighC);
                            } else {
                                painter.setColor(LandSpace.blueEnergyLowC);
                            }
                            break;
                        }
                        case 2: {
                            if (inputValue2) {
                                painter.setColor(LandSpace.blueEnergyHighC);
                            } else {
                                painter.setColor(LandSpace.blueEnergyLowC);
                            }
                            break;
                        }
                        case 3: {
                            if (inputValue3) {
                                painter.setColor(LandSpace.blueEnergyHighC);
                            } else {
                                painter.setColor(LandSpace.blueEnergyLowC);
                            }
                            break;
                        }
                    }
                }
                if (leftConnectors.get(i).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) {
                    // A negated boolean pin is drawn as an outlined circle. That needs the Filled
                    // batch ended, Line mode with a thicker GL line width, and then width 1 and
                    // Filled mode restored for the shapes that follow.
                    if (leftConnectors.get(i).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        painter.circle(origin.x - 13, leftPins.get(i).getPointB().y, 12);
                        painter.end();
                        Gdx.gl.glLineWidth(1);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    } else {
                        painter.rectLine(leftPins.get(i).getPointA(), leftPins.get(i).getPointB(), 10);
                    }
                } else {
                    // Other file types get a bus shape: a 28-long vertical bar at the outer end
                    // and two strokes 12 above and below the pin line. Negation adds a small
                    // filled dot.
                    painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y - 14, leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y + 14, 10);
                    painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y + 12, leftPins.get(i).getPointB().x, leftPins.get(i).getPointB().y + 12, 10);
                    painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y - 12, leftPins.get(i).getPointB().x, leftPins.get(i).getPointA().y - 12, 10);
                    if (leftConnectors.get(i).isNegatePin()) {
                        painter.circle(origin.x - 12, leftPins.get(i).getPointB().y, 6);
                    }
                }
            }
            for (int i = 0; i < leftCount; i++) {
                if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
                    switch (i) {
                        case 0: {
                            if (outputValue0) {
                                painter.setColor(LandSpace.blueEnergyHighC);
                            } else {
                                painter.setColor(LandSpace.blueEnergyLowC);
                            }
                        }
                        break;
                        case 1: {
                            if (outputValue1) {
                                painter.setColor(LandSpace.blueEnergyHighC);
                            } else {
                                painter.setColor(LandSpace.blueEnergyLowC);
                            }
                        }
                        break;
                        case 2: {
                            if (outputValue2) {
                                painter.setColor(LandSpace.blueEnergyHighC);
                            } else {
                                painter.setColor(LandSpace.blueEnergyLowC);
                            }
                        }
                        break;
                        case 3: {
                            if (outputValue3) {
                                painter.setColor(LandSpace.blueEnergyHighC);
                            } else {
                                painter.setColor(LandSpace.blueEnergyLowC);
                            }
                        }
                        break;
                        case 4: {
                            if (outputValue4) {
                                painter.setColor(LandSpace.blueEnergyHighC);
                            } else {
                                painter.setColor(LandSpace.blueEnergyLowC);
                            }
                        }
                        break;
                        case 5: {
                            if (outputValue5) {
                                painter.setColor(LandSpace.blueEnergyHighC);
                            } else {
                                painter.setColor(LandSpace.blueEnergyLowC);
                            }
                        }
                        break;
                        case 6: {
                            if (outputValue6) {
                                painter.setColor(LandSpace.blueEnergyHighC);
                            } else {
                                painter.setColor(LandSpace.blueEnergyLowC);
                            }
                        }
                        break;
                    }
                }
                if (rightConnectors.get(i).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) {
                    if (rightConnectors.get(i).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        painter.circle(bodyHeight + 13, pinSpacing - CircuitUtils.getGateWidth(i + 1), 12);
                        painter.end();
                        Gdx.gl.glLineWidth(1);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    } else {
                        painter.rectLine(rightPins.get(i).getPointA(), rightPins.get(i).getPointB(), 10);
                    }
                } else {
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 14, rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 14, 10);
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 12, rightPins.get(i).getPointA().x, rightPins.get(i).getPointA().y + 12, 10);
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 12, rightPins.get(i).getPointA().x, rightPins.get(i).getPointB().y - 12, 10);
                    if (rightConnectors.get(i).isNegatePin()) {
                        painter.circle(bodyHeight + 12, pinSpacing - CircuitUtils.getGateWidth(i + 1), 6);
                    }
                }
            }
            // The selected pin gets a red ring of radius 40 at its outer end; leftSide picks the
            // hit-box list and turns gives the index.
            if (isPinSelected) {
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
            painter.end();
            painter.begin(ShapeRenderer.ShapeType.Filled);
            // The body outline is black in simulation and uses the selection color otherwise.
            if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
                painter.setColor(Color.BLACK);
            } else {
                painter.setColor(color);
            }
            painter.rectLine(dragStart, dragEnd, 10);
            painter.rectLine(minPoint, maxPoint, 10);
            painter.rectLine(leftPinPos, rightPinPos, 10);
            painter.rectLine(position, center, 10);
            painter.end();
        }
    }


    @Override
    public boolean isInside(float x, float y) {
        // In multi-select mode, a click inside the body toggles selection and sets
        // LandSpace.removeItSelectedObject when deselecting. Otherwise a click selects the block,
        // and asks for the previous selection to be dropped when another object was selected and
        // this one was not.
        if (LandSpace.multiSelectButtonState) {
            if (x >= origin.x && x < bodyHeight && y >= origin.y && y < pinSpacing) {
                if (dirty) {
                    dirty = false;
                    LandSpace.removeItSelectedObject = true;
                } else {
                    dirty = true;
                }
                updateColor();
                // Returns true for any click inside the body, whether it selected or deselected
                // the block.
                return true;
            } else {
                return false;
            }
        } else {
            if (x >= origin.x && x < bodyHeight && y >= origin.y && y < pinSpacing) {
                if (LandSpace.currentObjectSelected && !dirty) {
                    LandSpace.removePreviousSelectObject = true;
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
    public CircuitPin getPinAt() {
        // Returns the connector at clicks and then advances clicks, so callers check isActive
        // before each call. On the output side, the calls return outputs 0 to 6, and isActive
        // turns false after the seventh.
        return ioMode.equals(IoMode.OUTPUT) ? rightConnectors.get(clicks++) : leftConnectors.get(clicks++);
    }

    /**
     * Red when selected, fillColor otherwise. Call it after every change to dirty so the next draw
     * shows the new state.
     */
    protected void updateColor() {
        if (dirty) {
            color = Color.RED;
        } else {
            color = fillColor;
        }
    }
}
