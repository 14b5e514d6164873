/*
 * Simulates and draws a decoder block. Address inputs and an enable input select one of 2^n
 * outputs while enabled, and no output while disabled. initSubObjects fixes the bit count, output
 * count and body size, and initPins allocates the connectors and state arrays. onLevelChanged
 * rebuilds every hit box and drawing coordinate from originCopy whenever the block moves. During
 * simulation setGeometry reads inputs from the device's BOOL_RAM, decodes them and writes the
 * outputs, marking each written output in pinStates so that setStateValue can write the rest and
 * clear the marks. isInside and containsPoint handle selection, isHitAt starts or extends a route,
 * and draw paints either shapes or text depending on LandSpace.drawText.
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

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import app.circuit.subcircuit.Block;

/**
 * Decoder subtype of Block; its sizes come from the inherited number field, read in
 * initSubObjects.
 */
public class DecoderBlock extends Block {
    /**
     * Set by isHitAt when a pin is picked and cleared by clearPins; draw paints the red pin
     * highlight only while it is true, using side and turns to find the pin.
     */
    boolean isActive;
    Side side;
    @Override
    protected void initPins() {

        // dirty doubles as the selection flag: updateColor paints the block red and containsPoint
        // accepts presses only while it is set.
        dirty = false;
        painter = new ShapeRenderer();

        fillColor = new Color(0.2f, 0.2f, 1, 1);
        borderColor = Color.WHITE;

        // Five left connectors give four address bits plus enable, and sixteen right connectors
        // give the outputs of four bits; onLevelChanged and setGeometry use only the first
        // addressBitCount and outputCount of them.
        pinCapacity = 5;
        leftCount = 16;
        topCount = 0;
        rightCount = 0;


        leftConnectors = new Array<CircuitPin>();
        rightConnectors = new Array<CircuitPin>();

        for (int i = 0; i < pinCapacity; i++) {

            leftConnectors.add(new CircuitPin(index, LandSpace.PinType.INPUT, LandSpace.PinOrientation.LEFT, false, i, LandSpace.TypeFile.BOOL_RAM));

        }

        for (int i = 0; i < leftCount; i++) {

            rightConnectors.add(new CircuitPin(index, LandSpace.PinType.OUTPUT, LandSpace.PinOrientation.RIGHT, false, i, LandSpace.TypeFile.BOOL_RAM));

        }

        topPins = new Array<>();
        bottomPins = new Array<>();

        leftPins = new Array<GateHitBox>();

        rightPins = new Array<GateHitBox>();

        topPins2 = new Array<>();
        bottomPins2 = new Array<>();

        sprite = new GlyphLayout();
        dragStart = new Vector2();
        dragEnd = new Vector2();

        //bar

        minPoint = new Vector2();
        maxPoint = new Vector2();

        leftPinPos = new Vector2();
        rightPinPos = new Vector2();

        position = new Vector2();
        center = new Vector2();

        enableState = false;

        // addressInputs gets pinCapacity - 1 = 4 entries and outputValues 16; setGeometry
        // refreshes only the first addressBitCount inputs, so any higher entries stay false and
        // add nothing to the decoded index.
        addressInputs = new Array<Boolean>();
        outputValues = new Array<Boolean>();

        for (int i = 0; i < (pinCapacity - 1); i++) {

            addressInputs.add(false);

        }

        for (int i = 0; i < leftCount; i++) {

            outputValues.add(false);

        }

        // onLevelChanged also reads width, bodyWidth, addressBitCount and outputCount, which
        // initSubObjects sets.
        onLevelChanged();//<-- Is must be placed at the end of the list after instantiating all the data structures
        updateColor();


    }

    /**
     * Hit test against the body rectangle from origin to (bodyHeight, pinSpacing), with the right
     * and top edges excluded. With multi-select on, a click toggles the selection and flags
     * LandSpace to drop this object when it turns off. Otherwise a click always selects, first
     * flagging the previous selection for removal if another object was selected and this one was
     * not.
     */
    @Override
    public boolean isInside(float px, float py) {

        if (LandSpace.multiSelectButtonState) {

            if (px >= origin.x && px < bodyHeight &&

                    py >= origin.y && py < pinSpacing) {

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

            if (px >= origin.x && px < bodyHeight &&

                    py >= origin.y && py < pinSpacing) {

                if (LandSpace.currentObjectSelected && !dirty) {//Prioridad del ultimo objeto seleccionado

                    LandSpace.removePreviousSelectObject = true;//Inactivar el ultimo objeto seleccionado

                }

                dirty = true;

                updateColor();

                return true;

            }

        }

        return false;

    }

    /**
     * Only an already selected block reports a press inside its body; the press point is stored in
     * LandSpace.firstPressPoint for the caller.
     */
    @Override
    public boolean containsPoint(float vx, float vy) {

        if (dirty) {

            if (vx >= origin.x && vx < bodyHeight &&
                    vy >= origin.y && vy < pinSpacing) {

                LandSpace.firstPressPoint.set(vx, vy);

                return true;
            }

        }

        return false;

    }

    /**
     * Checks the addressBitCount + 1 left boxes (address bits, then enable) and the right boxes
     * only if no left pin matched. Outside ROUTING a hit restarts LandSpace.points with this pin,
     * carries the connector's first route ID, and records side and index for the highlight. During
     * ROUTING the pin is appended only when its file type matches the first point's.
     */
    @Override
    public boolean isHitAt(float px, float py) {

        boolean both = false;

        for (int i = 0; i < (addressBitCount + 1); i++) {

            if (leftPins.get(i).isInsideOuterBox(px, py)) {

                if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {

                    both = true;

                    isActive = true;
                    side = Side.LEFT;
                    turns = i;

                    LandSpace.points.clear();
                    // Input points use pointA, the outer end 96 left of the body; output points
                    // below use pointB, 96 right of it, and always pass false as data-assigned.
                    LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.LEFT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
                    LandSpace.points.peek().setRouteID(leftConnectors.get(i).getFirstRouteId());
                    break;

                } else {

                    if (LandSpace.points.get(0).isDataType(leftConnectors.get(i).getFileType())) {

                        LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.LEFT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));

                        both = true;

                    }

                }

            }

        }

        if (!both) {

            for (int i = 0; i < outputCount; i++) {

                if (rightPins.get(i).isInsideOuterBox(px, py)) {

                    if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {

                        both = true;

                        isActive = true;
                        side = Side.RIGHT;
                        turns = i;

                        LandSpace.points.clear();
                        LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                        LandSpace.points.peek().setRouteID(rightConnectors.get(i).getFirstRouteId());

                        break;

                    } else {

                        if (LandSpace.points.get(0).isDataType(rightConnectors.get(i).getFileType())) {

                            LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));

                            both = true;

                        }

                    }

                }

            }

        }

        return both;
    }

    @Override
    public boolean isOver(float px, float py) {

        return false;

    }

    @Override
    public boolean isActive() {

        // Reports whether getPinAt still has connectors to hand out: outputCount of them in OUTPUT
        // mode, otherwise the address bits plus enable. For example, two address bits give three
        // left pins, so clicks 0 to 2 are valid.
        return ioMode.equals(IoMode.OUTPUT) ? (clicks < outputCount) : (clicks < addressBitCount + 1);

    }

    @Override
    public void onTouch() {

        // Saves the current position as the anchor that onReset offsets by LandSpace.moveOffset.
        anchor.set(originCopy.x, originCopy.y);
        anchorCopy.set(originCopy.x, originCopy.y);

    }

    @Override
    public void onSelect() {
    }

    @Override
    public void onReset() {

        if (dirty) {

            // Only a selected block moves. The anchor plus the move offset is snapped to the grid
            // and shifted by 24 on both axes, and onLevelChanged then rebuilds all geometry from
            // the new originCopy.
            float ix = CircuitUtils.snapToGridX(anchor.x + LandSpace.moveOffset.x, false);
            float iy = CircuitUtils.snapToGridY(anchor.y + LandSpace.moveOffset.y, false);

            origin.set(ix + 24, iy + 24);
            originCopy.set(ix + 24, iy + 24);

            onLevelChanged();
        }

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
    public void onResize(float factor) {

    }

    @Override
    public void onRelease() {

        //Clean objects
        pinStates.clear();
        // Holds one false mark per output. setGeometry and setStateValue index pinStates up to
        // outputCount, so this has to run before them.
        for (int i = 0; i < outputCount; i++) pinStates.add(false);
    }

    @Override
    public void onLevelChanged() {

        // location is the same object as origin, so the next line resets origin itself to
        // originCopy.
        Vector2 location = origin;

        location.set(originCopy.x, originCopy.y);

        // pinOffsetX/pinOffsetY and labelOffset/labelWidth anchor the input and output labels 22
        // in from each side and 24 above the top edge. bodyHeight holds the right edge x and
        // pinSpacing the top edge y. For origin (0,0), width 384 and bodyWidth 528, the right edge
        // is at 384 and the top edge at 528.
        pinOffsetX = location.x + 22;
        pinOffsetY = location.y + bodyWidth + 24;

        labelY = location.x;
        labelScale = location.y + bodyWidth + 24;

        labelOffset = location.x + width - 22;
        labelWidth = location.y + bodyWidth + 24;

        bodyHeight = location.x + width;
        pinSpacing = location.y + bodyWidth;

        // leftLimit and rightLimit hold the body centre; the next four values widen the body by 46
        // on every side.
        leftLimit = location.x + 0.5f * width;
        rightLimit = location.y + 0.5f * bodyWidth;

        topLimit = location.x - 46;
        inputSpacing = location.x + width + 46;
        bottomLimit = location.y - 46;
        outputSpacing = location.y + bodyWidth + 46;

        // The four point pairs trace the outline: the left edge, the top edge widened by 5 at each
        // end, the right edge, and the bottom edge widened by 5. minSize places the name label at
        // the centre x, 86 above the top edge.
        dragStart.set(location.x, location.y);
        dragEnd.set(origin.x, pinSpacing);
        minPoint.set(origin.x - 5, pinSpacing);
        maxPoint.set(bodyHeight + 5, pinSpacing);

        leftPinPos.set(bodyHeight, pinSpacing);
        rightPinPos.set(bodyHeight, origin.y);

        position.set(bodyHeight + 5, origin.y);
        center.set(origin.x - 5, origin.y);

        minSize.set(origin.x + (width * 0.5f), origin.y + bodyWidth + 86);

        // Gives each address bit a 96-long box ending at the left edge, stepped down from the top
        // by CircuitUtils.getGateWidth(i). The enable box uses slot addressBitCount + 1, leaving
        // slot addressBitCount empty, yet sits at index addressBitCount in leftPins.
        leftPins.clear();
        for (int i = 0; i < addressBitCount; i++) {

            leftPins.add(new GateHitBox(new Vector2(origin.x - 96, pinSpacing - CircuitUtils.getGateWidth(i + 0)), new Vector2(origin.x, pinSpacing - CircuitUtils.getGateWidth(i + 0)), false));

        }

        leftPins.add(new GateHitBox(new Vector2(origin.x - 96, pinSpacing - CircuitUtils.getGateWidth(addressBitCount + 1)), new Vector2(origin.x, pinSpacing - CircuitUtils.getGateWidth(addressBitCount + 1)), false));

        rightPins.clear();
        // Each output box starts at the right edge and extends 96 outward; pointB is the outer end
        // used for routing and the highlight.
        for (int i = 0; i < outputCount; i++) {

            rightPins.add(new GateHitBox(new Vector2(bodyHeight, pinSpacing - CircuitUtils.getGateWidth(i)), new Vector2(bodyHeight + 96, pinSpacing - CircuitUtils.getGateWidth(i)), true));

        }

    }

    @Override
    public void setGeometry(float x, int devID, int nodeID) {

        // Read the address inputs
        for (int i = 0; i < addressBitCount; i++) {

            // A connector without a route reads as false instead of reading RAM.
            int ramWord = leftConnectors.get(i).getRamWord();

            if (leftConnectors.get(i).isRouteAssigned()) {

                addressInputs.set(i, LandSpace.filesManagers.get(devID).readBool(LandSpace.TypeFile.BOOL_RAM, ramWord));

            } else {

                addressInputs.set(i, false);

            }

        }

        // The enable connector sits right after the address connectors, at index addressBitCount.
        int ramWord = leftConnectors.get(addressBitCount).getRamWord();

        if (leftConnectors.get(addressBitCount).isRouteAssigned()) {

            enableState = LandSpace.filesManagers.get(devID).readBool(LandSpace.TypeFile.BOOL_RAM, ramWord);

        } else {

            enableState = false;

        }

        // Calculate decoder outputs

        for (int i = 0; i < outputCount; i++) {

            // All outputs are cleared first, so when enable is low every output stays low.
            outputValues.set(i, false);

        }

        if (enableState) {

            // Bits weigh 1, 2, 4 and 8 from address 0 upward. For example, inputs 0 and 2 high
            // give 1 + 4 = 5, so only outputValues[5] becomes true. Four bits keep the index
            // between 0 and 15, within the 16 entries.
            short outputIndex = 0;

            if (addressInputs.get(0)) {

                outputIndex = 1;

            }

            if (addressInputs.get(1)) {

                outputIndex += 2;

            }

            if (addressInputs.get(2)) {

                outputIndex += 4;

            }

            if (addressInputs.get(3)) {

                outputIndex += 8;

            }

            if (outputIndex < 16) {

                outputValues.set(outputIndex, true);

            }

        }

        // A nodeID of -1 writes every routed output and marks all pins as processed. Any other
        // value writes and marks only outputs whose first route ID equals nodeID, leaving the rest
        // to setStateValue.
        if (nodeID == -1) {

            for (int i = 0; i < pinStates.size; i++) {

                pinStates.set(i, true);

            }

            for (int i = 0; i < outputCount; i++) {

                if (rightConnectors.get(i).isRouteAssigned()) {

                    LandSpace.filesManagers.get(devID).writeBool(LandSpace.TypeFile.BOOL_RAM, rightConnectors.get(i).getRamWord(), outputValues.get(i));

                }

            }

        } else {

            for (int i = 0; i < outputCount; i++) {

                if (rightConnectors.get(i).getFirstRouteId() == nodeID) {//Search for ID

                    pinStates.set(i, true);

                    if (rightConnectors.get(i).isRouteAssigned()) {

                        LandSpace.filesManagers.get(devID).writeBool(LandSpace.TypeFile.BOOL_RAM, rightConnectors.get(i).getRamWord(), outputValues.get(i));

                    }

                }

            }

        }

    }

    @Override
    public CircuitPin getPinAt() {

        // Returns the next connector in order and advances clicks; libGDX Array.get throws once
        // clicks reaches the size, so callers check isActive first.
        return ioMode.equals(IoMode.OUTPUT) ? rightConnectors.get(clicks++) : leftConnectors.get(clicks++);

    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void setStateValue(int devID) {

        // Writes every output that setGeometry did not mark in this pass, then clears all marks
        // for the next pass.
        for (int i = 0; i < pinStates.size; i++) {

            if (!pinStates.get(i)) {//Unprocessed pin

                if (rightConnectors.get(i).isRouteAssigned()) {

                    LandSpace.filesManagers.get(devID).writeBool(LandSpace.TypeFile.BOOL_RAM, rightConnectors.get(i).getRamWord(), outputValues.get(i));

                }

            }

        }

        for (int i = 0; i < pinStates.size; i++) {//Clean

            pinStates.set(i, false);

        }

    }

    @Override
    public void updateMemory() {


    }

    @Override
    public void clearPins() {

        // Removes the red highlight that draw paints on the picked pin.
        isActive = false;

    }

    @Override
    public void draw(Batch batch) {

        // Shape mode: ShapeRenderer uses the batch's projection so shapes line up with the text
        // drawn in label mode.
        if (!LandSpace.drawText) {

            painter.setProjectionMatrix(batch.getProjectionMatrix());

            painter.begin(ShapeType.Filled);

            // color is red while selected and fillColor otherwise; in SIMULATION each pin's color
            // is replaced by its live level, address bits from addressInputs and enable from
            // enableState.
            painter.setColor(color);//body color
            for (int i = 0; i < addressBitCount + 1; i++) {

                if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {

                    if (i < addressBitCount) {

                        if (addressInputs.get(i)) {

                            painter.setColor(LandSpace.blueEnergyHighC);

                        } else {

                            painter.setColor(LandSpace.blueEnergyLowC);

                        }

                    } else {

                        if (enableState) {

                            painter.setColor(LandSpace.blueEnergyHighC);

                        } else {

                            painter.setColor(LandSpace.blueEnergyLowC);

                        }

                    }

                }

                if (leftConnectors.get(i).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) {

                    // The renderer is ended before the outline circle and restarted after it, so
                    // glLineWidth applies only to that circle; the width then goes back to 1 and
                    // filled drawing resumes.
                    if (leftConnectors.get(i).isNegatePin()) {

                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);

                        painter.begin(ShapeType.Line);
                        painter.circle(origin.x - 13, leftPins.get(i).getPointB().y, 12);
                        painter.end();
                        Gdx.gl.glLineWidth(1);

                        painter.begin(ShapeType.Filled);

                    } else {

                        painter.rectLine(leftPins.get(i).getPointA(), leftPins.get(i).getPointB(), 10);

                    }

                } else {

                    painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y - 14, leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y + 14, 10);
                    painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y + 12, leftPins.get(i).getPointB().x, leftPins.get(i).getPointB().y + 12, 10);
                    painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y - 12, leftPins.get(i).getPointB().x, leftPins.get(i).getPointA().y - 12, 10);

                    if (leftConnectors.get(i).isNegatePin()) {

                        painter.circle(origin.x - 12, leftPins.get(i).getPointB().y, 6);

                    }

                }

            }

            // Draws the enable pin again as a plain line, regardless of its type, in whatever
            // color the loop set last.
            painter.rectLine(leftPins.get(addressBitCount).getPointA(), leftPins.get(addressBitCount).getPointB(), 10);

            for (int i = 0; i < outputCount; i++) {

                if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {

                    if (outputValues.get(i)) {

                        painter.setColor(LandSpace.blueEnergyHighC);

                    } else {

                        painter.setColor(LandSpace.blueEnergyLowC);

                    }

                }

                // Same drawing rules as the inputs, except that the negation circle here is placed
                // using CircuitUtils.getGateWidth(i + 1).
                if (rightConnectors.get(i).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) {

                    if (rightConnectors.get(i).isNegatePin()) {

                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);

                        painter.begin(ShapeType.Line);
                        painter.circle(bodyHeight + 13, pinSpacing - CircuitUtils.getGateWidth(i + 1), 12);
                        painter.end();

                        Gdx.gl.glLineWidth(1);
                        painter.begin(ShapeType.Filled);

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

            // Highlight the active pin
            if (isActive) {

                // Draws a red circle of radius 40 on the outer end of the pin that isHitAt
                // recorded.
                painter.setColor(Color.RED);

                switch (side) {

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

            // Ending and restarting flushes the pins before the outline is drawn in its own color.
            painter.end();
            painter.begin(ShapeType.Filled);

            //Bar
            if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {

                // The outline is black during SIMULATION and the body color otherwise.
                painter.setColor(Color.BLACK);

            } else {

                painter.setColor(color);

            }

            painter.rectLine(dragStart, dragEnd, 10);
            painter.rectLine(minPoint, maxPoint, 10);

            painter.rectLine(leftPinPos, rightPinPos, 10);

            painter.rectLine(position, center, 10);

            painter.end();

        } else {//Modo de texto

            // titleFont2 is shared through LandSpace, so its scale is raised to 1.6 for these
            // labels and restored to 1.0 at the end.
            LandSpace.titleFont2.getData().setScale(1.6f);

            //Block ID
            sprite.setText(LandSpace.titleFont2, defaultName, LandSpace.myGrayColor, 0, 1, false);
            // Alignment 1 is libGDX's centre value, so the name is centred on minSize with no
            // target width.
            LandSpace.titleFont2.draw(batch, sprite, minSize.x, minSize.y);

            //Inputs
            for (int i = 0; i < addressBitCount; i++) {

                // Each input is labelled w plus its index, left-aligned (value 8). In debug mode
                // the label becomes a letter from char 97 + i (i = 2 gives 'c'): green when data
                // is assigned, gold when only routed, red otherwise.
                sprite.setText(LandSpace.titleFont2, "w" + (i + 0), color, 0, 8, false);

                if (LandSpace.debugModeB) {

                    if (leftConnectors.get(i).isDataAssigned()) {

                        sprite.setText(LandSpace.titleFont2, "" + (char) (97 + i), Color.FOREST, 0, 8, false);

                    } else if (leftConnectors.get(i).isRouteAssigned()) {

                        sprite.setText(LandSpace.titleFont2, "" + (char) (97 + i), Color.GOLD, 0, 8, false);

                    } else {

                        sprite.setText(LandSpace.titleFont2, "" + (char) (97 + i), Color.RED, 0, 8, false);

                    }

                }

                LandSpace.titleFont2.draw(batch, sprite, pinOffsetX, pinOffsetY - CircuitUtils.getGateWidth(i));

            }

            //Enable input
            sprite.setText(LandSpace.titleFont2, "En", color, 0, 8, false);
            // The En label uses slot addressBitCount + 1, the same slot as the enable hit box.
            LandSpace.titleFont2.draw(batch, sprite, pinOffsetX, pinOffsetY - CircuitUtils.getGateWidth(addressBitCount + 1));

            //Outputs
            for (int i = 0; i < outputCount; i++) {

                // Output labels are right-aligned (value 16) at labelOffset, 22 inside the right
                // edge, and use the same debug coloring as the inputs.
                sprite.setText(LandSpace.titleFont2, "y" + (i + 0), color, 0, 16, false);

                if (LandSpace.debugModeB) {

                    if (rightConnectors.get(i).isDataAssigned()) {

                        sprite.setText(LandSpace.titleFont2, "" + (char) (97 + i), Color.FOREST, 0, 16, false);

                    } else if (rightConnectors.get(i).isRouteAssigned()) {

                        sprite.setText(LandSpace.titleFont2, "" + (char) (97 + i), Color.GOLD, 0, 16, false);

                    } else {

                        sprite.setText(LandSpace.titleFont2, "" + (char) (97 + i), Color.RED, 0, 16, false);

                    }

                }

                LandSpace.titleFont2.draw(batch, sprite, labelOffset, labelWidth - CircuitUtils.getGateWidth(i));

            }

            LandSpace.titleFont2.getData().setScale(1.0f);

        }

    }

    /**
     * Red marks a selected block; otherwise the block keeps the blue fill set in initPins.
     */
    protected void updateColor() {
        if (dirty) {
            color = Color.RED;
        } else {
            color = fillColor;
        }
    }

    public DecoderBlock(Vector2 origin, int index, int subBlockOfType, boolean mapMode, boolean exclusiveInputRouting) {

        super(origin, index, subBlockOfType, mapMode, exclusiveInputRouting);

    }

    @Override
    protected void refreshCache() {

        // For example, index 3 gives the name DECO_3.
        defaultName = "DECO_" + index;

    }

    @Override
    protected void initSubObjects() {

        refreshCache();//Update defaultName

        type = LandSpace.BlockType.DECODER;

        outputCount = 0;

        // number + 1 address bits give 2^bits outputs. For example, number 1 gives 2 bits, 4
        // outputs and bodyWidth 96 + 3 * 144 = 528. A single bit uses the fixed height 384 instead
        // of 240, and width is 384 in every case.
        addressBitCount = number + 1;
        outputCount = (int) Math.pow(2, addressBitCount);

        if (addressBitCount != 1) {

            bodyWidth = 96 + ((outputCount - 1) * 144);

        } else {

            bodyWidth = 384;

        }

        width = 384;

    }

    @Override
    protected void buildPinArrays() {

    }

    /**
     * Last value read from the enable connector; it gates decoding in setGeometry and colors the
     * enable pin during simulation.
     */
    boolean enableState;

    // Local storage
    Array<Boolean> addressInputs;
    /**
     * Decoded levels per output, written to RAM by setGeometry and setStateValue and used for pin
     * colors in draw.
     */
    Array<Boolean> outputValues;

    /**
     * Both are set only in initSubObjects and bound every pin loop in this class.
     */
    private int outputCount;
    private int addressBitCount;

}
