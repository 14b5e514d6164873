/*
 * Packs up to 16 boolean inputs into one integer output as a circuit block. The variant number
 * picks 4, 8 or 16 input pins, and that count sizes the body, the connectors and the hit boxes
 * that onLevelChanged lays out from originCopy. During simulation, setGeometry reads each routed
 * input bit from BOOL_RAM, builds the word with bit 0 least significant and writes it to INT_RAM
 * for the single output. isHitAt feeds the shared LandSpace.points list used for wire routing,
 * while isOver, onFocus and onDeselect toggle the dirty flag that marks selection and drives the
 * color. draw renders either text labels or pin and outline shapes, depending on
 * LandSpace.drawText.
 */
package blocks;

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
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
 * The output connector is created once with INT_RAM, while every input is BOOL_RAM; the body grows
 * taller with pinCapacity so each input gets its own row.
 */
public class BitToWordBlock extends Block {

    /**
     * One slot per possible input, sized for the 16-input variant; setGeometry refreshes only the
     * first pinCapacity entries, so the rest stay false and add nothing to the word.
     */
    Array<Boolean> inputBits;
    /**
     * Holds the last packed value, from 0 to 65535; draw uses it only to tell zero from nonzero
     * when coloring the output pin.
     */
    int wordValue;

    public BitToWordBlock(Vector2 pos, int w, int h, boolean e, boolean m) {
        super(pos, w, h, e, m);
    }


    /**
     * Creates pinCapacity BOOL_RAM input connectors and one INT_RAM output connector, so
     * pinCapacity must already hold the variant's count from refreshCache; a count of zero would
     * leave the block with no inputs.
     */
    @Override
    protected void initPins() {

        painter = new ShapeRenderer();
        topCount = 0;
        rightCount = 0;
        // leftCount bounds the loops over output pins in onLevelChanged, isHitAt and draw, so 1
        // here means one output.
        leftCount = 1;
        topPins = new Array();
        bottomPins = new Array();
        leftPins = new Array();
        rightPins = new Array();
        topPins2 = new Array();
        bottomPins2 = new Array();
        leftConnectors = new Array();
        for (int yy = 0; yy < pinCapacity; yy++) {
            leftConnectors.add(new CircuitPin(this.index, LandSpace.PinType.INPUT, LandSpace.PinOrientation.LEFT, false, yy, LandSpace.TypeFile.BOOL_RAM));
        }
        rightConnectors = new Array();

        rightConnectors.add(new CircuitPin(this.index, LandSpace.PinType.OUTPUT, LandSpace.PinOrientation.RIGHT, false, 0, LandSpace.TypeFile.INT_RAM));


        sprite = new GlyphLayout();
        dragStart=new Vector2();
        dragEnd=new Vector2();
        minPoint= new Vector2();
        maxPoint= new Vector2();
        leftPinPos= new Vector2();
        rightPinPos= new Vector2();
        position= new Vector2();
        center= new Vector2();
        fillColor=new Color(0.2f,0.2f,1,1);
        borderColor=Color.WHITE;

        inputBits = new Array<>();


        // Filled to 16 regardless of pinCapacity because setGeometry reads indices 0 to 15
        // unconditionally.
        for (int o = 0; o < 16; o++) {
            inputBits.add(false);
        }
        wordValue = 0;
        // Must come after the vectors and pin arrays above are created, since onLevelChanged
        // writes into those vectors and refills leftPins and rightPins.
        onLevelChanged();
        // Starts deselected, so updateColor picks fillColor.
        dirty=false;
        updateColor();
    }

    /**
     * The pin hit boxes are rebuilt in onLevelChanged on every layout, so this method has nothing
     * to add.
     */
    @Override
    protected void buildPinArrays() {

    }

    /**
     * Only a selected block reacts. bodyHeight serves as the right edge x and pinSpacing as the
     * top edge y, both from onLevelChanged, and a hit records the press point in
     * LandSpace.firstPressPoint.
     */
    @Override
    public boolean containsPoint(float x, float y) {
        if (dirty && x >= origin.x && x < bodyHeight && y >= origin.y && y < pinSpacing) {
            LandSpace.firstPressPoint.set(x, y);
            return true;
        }

        return false;
    }


    /**
     * Works with getPinAt as a walk over connectors: in OUTPUT mode only the single output is
     * offered while clicks is 0, otherwise inputs until clicks reaches pinCapacity; with 8 inputs,
     * clicks 0 to 7 answer true and 8 ends the walk.
     */
    @Override
    public boolean isActive() {

        if(ioMode.equals(IoMode.OUTPUT)){
            return clicks == 0;
        }
        return clicks < pinCapacity;
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void onRelease() {

    }


    /**
     * Records the current origin as the anchor, so onReset places the block relative to where it
     * was touched.
     */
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

    /**
     * Maps the variant number to the input count and the name prefix; a number outside 0 to 2
     * leaves pinCapacity and defaultName unchanged.
     */
    @Override
    protected void refreshCache() {

        switch (number) {
            case 0:
                defaultName = "B2W4_" + index;
                pinCapacity = 4;
                break;
            case 1:
                defaultName = "B2W8_" + index;
                pinCapacity = 8;
                break;
            case 2:
                defaultName = "B2W16_" + index;
                pinCapacity = 16;
                break;
        }


    }

    @Override
    public void onDeselect() {
        dirty = false;
        updateColor();
    }

    @Override
    public void onSelect() {
    }


    @Override
    protected void initSubObjects() {
        // refreshCache must run first so pinCapacity is known when the height is derived.
        refreshCache();
        type = LandSpace.BlockType.B2W;
        int pinCountLim = pinCapacity - 1;
        width = 240f;
        // Height grows 144 units per extra input while width stays 240: 4 inputs give 96 + 3 * 144
        // = 528, and 16 inputs give 96 + 15 * 144 = 2256.
        bodyWidth = 96 + (pinCountLim) * 144;

    }

    /**
     * Recomputes all geometry from originCopy, width and bodyWidth. Despite their names,
     * bodyHeight is the right edge x, pinSpacing is the top edge y and rightLimit is the vertical
     * middle where the output sits.
     */
    @Override
    protected void onLevelChanged() {

        origin.set(originCopy.x, originCopy.y);
        pinOffsetX = origin.x + 22f;
        pinOffsetY = origin.y + bodyWidth + 24f;
        labelOffset = origin.x + width - 22f;
        bodyHeight = origin.x + width;
        pinSpacing = origin.y + bodyWidth;
        leftLimit = origin.x + 0.5f * width;
        rightLimit = origin.y + bodyWidth * .5f;

        // These margins lie 46 units outside the body on each side.
        topLimit = origin.x - 46f;

        inputSpacing = origin.x + width + 46f;

        bottomLimit = origin.y - 46f;


        outputSpacing = origin.y + bodyWidth + 46f;
        // Four outline segments: dragStart to dragEnd is the left edge, minPoint to maxPoint the
        // top edge, leftPinPos to rightPinPos the right edge and position to center the bottom
        // edge; the top and bottom run 5 units past the corners.
        dragStart.set(origin.x, origin.y);
        dragEnd.set(origin.x, pinSpacing);
        minPoint.set(origin.x - 5, pinSpacing);
        maxPoint.set(bodyHeight + 5, pinSpacing);
        leftPinPos.set(bodyHeight, pinSpacing);
        rightPinPos.set(bodyHeight, origin.y);
        position.set(bodyHeight + 5, origin.y);
        center.set(origin.x - 5, origin.y);
        // Anchor for the name label, centred horizontally and 86 units above the top edge.
        minSize.set(origin.x + 0.5f * width, origin.y + bodyWidth + 86f);

        // Input hit boxes stretch 96 units left of the body, stepping down from the top by
        // CircuitUtils.getGateWidth of the pin index; clearing first keeps their count equal to
        // pinCapacity on every relayout.
        leftPins.clear();
        for (int gg = 0; gg < pinCapacity; gg++) {
            leftPins.add(new GateHitBox(
                    new Vector2(origin.x - 96f, pinSpacing - CircuitUtils.getGateWidth(gg + 0)),
                    new Vector2(origin.x, pinSpacing - CircuitUtils.getGateWidth(gg + 0)), false));
        }

        // Output boxes reach 96 units right of the body at the vertical middle.
        rightPins.clear();
        for (int gg = 0; gg < leftCount; gg++) {
            rightPins.add(new GateHitBox(new Vector2(bodyHeight, rightLimit), new Vector2(bodyHeight + 96f, rightLimit), true));
        }
    }

    /**
     * Inputs are tested before the output. In any state other than ROUTING, a hit starts a new
     * route by replacing LandSpace.points with this pin, setting active and storing side and index
     * for the highlight in draw, then carries over the connector's first route id.
     */
    @Override
    public boolean isHitAt(float x, float y) {

        boolean ret = false;
        for (int i = 0; i < pinCapacity; i++) {
            if (leftPins.get(i).isInsideOuterBox(x, y)) {
                if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
                    active = true;
                    this.leftSide = Side.LEFT;
                    this.turns = i;
                    LandSpace.points.clear();

                    LandSpace.points.add(new PinData(
                            LandSpace.PinType.INPUT,
                            this.type,
                            LandSpace.PinOrientation.LEFT,
                            LandSpace.PinOrientation.LEFT,
                            leftConnectors.get(i).getFileType(),
                            leftPins.get(i).getPointA(),
                            this.index,
                            i, leftConnectors.get(i).isDataAssigned()
                    ));
                    LandSpace.points.peek().setRouteID(leftConnectors.get(i).getFirstRouteId());
                    ret = true;
                    break;
                } else {
                    // While routing, the pin is appended only if its file type matches the route's
                    // first point; the loop does not stop here, so every matching overlapping
                    // input is added.
                    if (LandSpace.points.get(0).isDataType(leftConnectors.get(i).getFileType())) {
                        LandSpace.points.add(new PinData(
                                LandSpace.PinType.INPUT,
                                this.type,
                                LandSpace.PinOrientation.LEFT,
                                LandSpace.PinOrientation.LEFT,
                                leftConnectors.get(i).getFileType(),
                                leftPins.get(i).getPointA(),
                                this.index,
                                i, leftConnectors.get(i).isDataAssigned()
                        ));
                        ret = true;
                    }
                }
            }
        }
        // The output is only tested when no input was hit.
        if (!ret) {

            for (int h = 0; h < leftCount; h++) {

                if (rightPins.get(h).isInsideOuterBox(x, y)) {
                    if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
                        ret = true;
                        active = true;
                        this.leftSide = Side.RIGHT;
                        this.turns = h;
                        LandSpace.points.clear();
                        // Outputs are reported at their outer end, pointB, and always with no data
                        // assigned.
                        LandSpace.points.add(new PinData(
                                LandSpace.PinType.OUTPUT,
                                this.type,
                                LandSpace.PinOrientation.RIGHT,
                                LandSpace.PinOrientation.RIGHT,
                                rightConnectors.get(h).getFileType(),
                                rightPins.get(h).getPointB(),
                                this.index,
                                h, false
                        ));
                        LandSpace.points.peek().setRouteID(rightConnectors.get(h).getFirstRouteId());
                        break;
                    } else {

                        // As with inputs, a routed wire may end here only when its first point
                        // accepts INT_RAM.
                        if (LandSpace.points.get(0).isDataType(rightConnectors.get(h).getFileType())) {


                            LandSpace.points.add(new PinData(
                                    LandSpace.PinType.OUTPUT,
                                    this.type,
                                    LandSpace.PinOrientation.RIGHT,
                                    LandSpace.PinOrientation.RIGHT,
                                    rightConnectors.get(h).getFileType(),
                                    rightPins.get(h).getPointB(),
                                    this.index,
                                    h, false
                            ));
                            ret = true;
                        }
                    }
                }
            }
        }

        return ret;
    }

    /**
     * LandSpace.drawText selects between two passes: one draws only the labels, the other draws
     * pins, highlight and outline.
     */
    @Override
    public void draw(Batch gd) {


        if (LandSpace.drawText) {
            // The shared font is scaled up for the labels and set back to 1 at the end, so later
            // users of titleFont2 draw at normal size.
            LandSpace.titleFont2.getData().setScale(1.6f);
            sprite.setText(LandSpace.titleFont2, defaultName, LandSpace.myGrayColor, 0.0f, 1, false);
            LandSpace.titleFont2.draw(gd, sprite, minSize.x, minSize.y);
            for (int h = 0; h < pinCapacity; h++) {
                sprite.setText(LandSpace.titleFont2,  ("b" + h), color, 0.0f, 8, false);

                // In debug mode each input label shows its connection state: green when data is
                // assigned, gold when only a route exists, red when neither.
                if (LandSpace.debugModeB) {
                    if (leftConnectors.get(h).isDataAssigned()) {
                        sprite.setText(LandSpace.titleFont2,  ("b" + h), Color.FOREST, 0.0f, 8, false);
                    } else {
                        if (leftConnectors.get(h).isRouteAssigned()) {
                            sprite.setText(LandSpace.titleFont2,  ("b" + h), Color.GOLD, 0.0f, 8, false);
                        } else {
                            sprite.setText(LandSpace.titleFont2,  ("b" + h), Color.RED, 0.0f, 8, false);
                        }
                    }
                }

                LandSpace.titleFont2.draw(gd, sprite, pinOffsetX, pinOffsetY - CircuitUtils.getGateWidth(h));
            }
            for (int bb = 0; bb < leftCount; bb++) {

                sprite.setText(LandSpace.titleFont2,  ("w"), color, 0.0f, 16, false);
                LandSpace.titleFont2.draw(gd, sprite, labelOffset, rightLimit + 26f);
            }
            LandSpace.titleFont2.getData().setScale(1f);

        } else {
            painter.setProjectionMatrix(gd.getProjectionMatrix());
            painter.begin(ShapeRenderer.ShapeType.Filled);
            painter.setColor(color);

            for (int h = 0; h < pinCapacity; h++) {
                // In simulation each input line takes the high or low energy color from its bit;
                // outside simulation the block color set above stays in effect.
                if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
                    if (inputBits.get(h)) {
                        painter.setColor(LandSpace.blueEnergyHighC);
                    } else {
                        painter.setColor(LandSpace.blueEnergyLowC);
                    }
                }
                if (leftConnectors.get(h).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) {
                    // An outlined circle needs the Line shape type and a thicker GL line width, so
                    // the filled batch is ended, the circle drawn, the width reset to 1 and the
                    // filled batch restarted.
                    if (leftConnectors.get(h).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        painter.circle(origin.x - 13f, pinSpacing - CircuitUtils.getGateWidth(h + 1), 12f);
                        painter.end();
                        Gdx.gl.glLineWidth(1f);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    } else {
                        painter.rectLine(leftPins.get(h).getPointA(), leftPins.get(h).getPointB(), 10.f);
                    }
                } else {

                    painter.rectLine(leftPins.get(h).getPointA().x, leftPins.get(h).getPointA().y - 14f, leftPins.get(h).getPointA().x, leftPins.get(h).getPointA().y + 14f, 10.f);
                    painter.rectLine(leftPins.get(h).getPointA().x, leftPins.get(h).getPointA().y + 12f, leftPins.get(h).getPointB().x, leftPins.get(h).getPointB().y + 12f, 10.f);
                    painter.rectLine(leftPins.get(h).getPointA().x, leftPins.get(h).getPointA().y - 12f, leftPins.get(h).getPointB().x, leftPins.get(h).getPointA().y - 12f, 10.f);

                    if (leftConnectors.get(h).isNegatePin()) {
                        painter.circle(origin.x - 12f, pinSpacing - CircuitUtils.getGateWidth(h + 1), 6f);
                    }
                }

            }

            for (int h = 0; h < leftCount; h++) {

                if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
                    // The output counts as high for any nonzero word.
                    if (wordValue > 0) {
                        painter.setColor(LandSpace.blueEnergyHighC);
                    } else {
                        painter.setColor(LandSpace.blueEnergyLowC);
                    }
                }

                if (rightConnectors.get(h).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) {
                    if (rightConnectors.get(h).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        painter.circle(bodyHeight + 13f, pinSpacing - CircuitUtils.getGateWidth(h + 1), 12f);
                        painter.end();
                        Gdx.gl.glLineWidth(1f);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    } else {
                        painter.rectLine(rightPins.get(h).getPointA(), rightPins.get(h).getPointB(), 10.f);
                    }
                } else {

                    painter.rectLine(rightPins.get(h).getPointB().x, rightPins.get(h).getPointB().y - 14f, rightPins.get(h).getPointB().x, rightPins.get(h).getPointB().y + 14f, 10.f);
                    painter.rectLine(rightPins.get(h).getPointB().x, rightPins.get(h).getPointB().y + 12f, rightPins.get(h).getPointA().x, rightPins.get(h).getPointA().y + 12f, 10.f);
                    painter.rectLine(rightPins.get(h).getPointB().x, rightPins.get(h).getPointB().y - 12f, rightPins.get(h).getPointA().x, rightPins.get(h).getPointB().y - 12f, 10.f);


                    if (rightConnectors.get(h).isNegatePin()) {
                        painter.circle(bodyHeight + 12f, pinSpacing - CircuitUtils.getGateWidth(h + 1), 6f);
                    }

                }
            }

            // Highlights the pin chosen by the last isHitAt with a red circle of radius 40 until
            // clearPins resets active.
            if (active) {
                painter.setColor(Color.RED);
                switch (leftSide) {
                    case LEFT:
                        painter.circle(leftPins.get(turns).getPointA().x, leftPins.get(turns).getPointA().y, 40f);

                        break;

                    case RIGHT:

                        painter.circle(rightPins.get(turns).getPointB().x, rightPins.get(turns).getPointB().y, 40f);

                        break;
                }
            }
            painter.end();


            // The outline gets its own filled batch: black during simulation, otherwise the
            // selection or fill color.
            painter.begin(ShapeRenderer.ShapeType.Filled);
            if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
                painter.setColor(Color.BLACK);
            } else {
                painter.setColor(color);
            }

            painter.rectLine(dragStart, dragEnd, 10.f);

            painter.rectLine(minPoint, maxPoint, 10.f);

            painter.rectLine(leftPinPos, rightPinPos, 10.f);

            painter.rectLine(position, center, 10.f);
            painter.end();
        }
    }

    /**
     * With multi-select on, a hit toggles selection and, when it turns off, asks LandSpace to drop
     * this block from the selection. Otherwise a hit always selects and, if another object was
     * selected while this one was not, asks LandSpace to deselect the previous one. A miss returns
     * false and changes nothing.
     */
    @Override
    public boolean isOver(float x, float y) {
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

    /**
     * Returns the connector at the current clicks count and then advances it, so callers check
     * isActive before each call to keep the index inside the connector array.
     */
    @Override
    public CircuitPin getPinAt() {

        int clicksCopy = clicks;
        clicks += 1;
        if(ioMode.equals(IoMode.OUTPUT)){
            return rightConnectors.get(clicksCopy);
        }
        return leftConnectors.get(clicksCopy);
    }


    @Override
    public void setStateValue(int disabled) {

    }

    @Override
    public boolean isInside(float posx, float posy) {
        return false;
    }

    @Override
    public void updateMemory() {
    }

    @Override
    public void onResize(float newWidth) {

    }

    // Selected blocks are drawn highlighted
    protected void updateColor() {

        // dirty doubles as the selection flag, so this must run after every change to it.
        if (dirty) {
            color = Color.RED;
        } else {
            color = fillColor;
        }
    }

    /**
     * Ends the pin highlight that draw shows while active is set.
     */
    @Override
    public void clearPins() {
        active = false;
    }

    /**
     * Runs the block's simulation step against the file manager at indexA. Each routed input is
     * read from BOOL_RAM at its RAM word, and an unrouted input counts as 0. The packed word is
     * then written to INT_RAM only when the output has a route.
     */
    @Override
    public void setGeometry(float previousObjectDataSize, int indexA, int indexB) {

        for (int h = 0; h < pinCapacity; h++) {
            int index = leftConnectors.get(h).getRamWord();
            if (leftConnectors.get(h).isRouteAssigned()) {
                inputBits.set(h, LandSpace.filesManagers.get(indexA).readBool(LandSpace.TypeFile.BOOL_RAM, index));
            }else{
                inputBits.set(h, false);
            }

        }
        // Pack the input bits into the word, bit 0 being the least significant
        wordValue = 0;
        // Example: with b0 and b2 high and the rest low, the word is 1 + 4 = 5; all 16 high give
        // 65535, which fits an int without overflow.
        if (inputBits.get(0)) {
            wordValue += 1;
        }
        if (inputBits.get(1)) {
            wordValue += 1 * 2;
        }
        if (inputBits.get(2)) {
            wordValue += 1 * 4;
        }
        if (inputBits.get(3)) {
            wordValue += 1 * 8;
        }
        if (inputBits.get(4)) {
            wordValue += 1 * 16;
        }
        if (inputBits.get(5)) {
            wordValue += 1 * 32;
        }
        if (inputBits.get(6)) {
            wordValue += 1 * 64;
        }
        if (inputBits.get(7)) {
            wordValue += 1 * 128;
        }
        if (inputBits.get(8)) {
            wordValue += 1 * 256;
        }
        if (inputBits.get(9)) {
            wordValue += 1 * 512;
        }
        if (inputBits.get(10)) {
            wordValue += 1 * 1024;
        }
        if (inputBits.get(11)) {
            wordValue += 1 * 2048;
        }
        if (inputBits.get(12)) {
            wordValue += 1 * 4096;
        }
        if (inputBits.get(13)) {
            wordValue += 1 * 8192;
        }
        if (inputBits.get(14)) {
            wordValue += 1 * 16384;
        }
        if (inputBits.get(15)) {
            wordValue += 1 * 32768;
        }

        // Without an output route the word is still kept for drawing but not stored.
        if (rightConnectors.get(0).isRouteAssigned()) {

            LandSpace.filesManagers.get(indexA).writeInt(
                    LandSpace.TypeFile.INT_RAM,
                    rightConnectors.get(0).getRamWord(), wordValue);
        }
    }


    /**
     * Only a selected block moves: the anchor plus LandSpace.moveOffset is snapped to the grid,
     * shifted by 24 on both axes, saved to originCopy, and the whole layout is rebuilt.
     */
    @Override
    public void onReset() {
        if (dirty) {
            origin.set(CircuitUtils.snapToGridX(anchor.x + LandSpace.moveOffset.x, false), CircuitUtils.snapToGridY(anchor.y + LandSpace.moveOffset.y, false));

            origin.add(24f, 24f);

            originCopy.set(origin.x, origin.y);

            onLevelChanged();
        }
    }


}
