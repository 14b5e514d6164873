/*
 * Renders a circuit block as an analog gauge with one integer input pin, showing that input on a
 * dial and as text. When simState is 0, setGeometry reads the connected RAM word, scales it by the
 * configured bit count and rotates the pointer sprite. draw then paints either the textured dial
 * with tick and value labels or, when text drawing is off, a shape outline with the pin.
 * onLevelChanged derives every coordinate from origin, so positions, hit tests and selection
 * bounds stay in step after initPins or onReset. The dirty flag marks selection and drives the
 * outline colour, hit testing and movement.
 */
package gauge;

import app.circuit.subcircuit.Block;
import com.badlogic.gdx.graphics.Color;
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

public class GaugeBlock extends Block {
    com.badlogic.gdx.graphics.g2d.GlyphLayout titleLabel;
    Vector2 topEdgeEnd;
    com.badlogic.gdx.graphics.g2d.Sprite pointerSprite,backSprite, frameSprite;
    com.badlogic.gdx.graphics.g2d.GlyphLayout zeroLabel,valueLabel, oneLabel,twoLabel,threeLabel,fourLabel,maxLabel;
    /**
     * Pixel offsets of the six tick labels from the dial centre (labelX, rightLimit); draw
     * subtracts the first three pairs and adds the last three, placing those labels on opposite
     * sides of the centre.
     */
    int zeroLabelX, zeroLabelY;
    int oneLabelX, oneLabelY;
    int twoLabelX, twoLabelY;
    int threeLabelX, threeLabelY;
    int fourLabelX, fourLabelY;
    int maxLabelX, maxLabelY;

    int extraOffset;
    /**
     * value holds the scaled input reading after quantizeValue; minValue and maxValue bound the
     * pointer and the tick labels and stay 0 and 5 in the shown code.
     */
    float value, minValue, maxValue;
    /**
     * Bit count passed to the scaling step, chosen from number in initPins; it stays at the int
     * default 0 when number is outside 0 to 4.
     */
    int precision;
    /**
     * xLimit is the right edge of the block's square footprint and labelX its horizontal centre;
     * onLevelChanged recomputes both.
     */
    float xLimit,labelX;

    public GaugeBlock(Vector2 origin, int gates, int index, boolean isExtension, boolean dashed) {
        super(origin, gates, index, isExtension, dashed);

    }
    @Override
    protected void initPins() {
        // Starts unselected; dirty is the selection flag read by containsPoint, draw, onReset and
        // updateColor.
        dirty = false;
        painter = new ShapeRenderer();
        fillColor = new Color(0.2f, 0.2f, 1.0f, 1.0f);
        borderColor = Color.WHITE;

        // One input pin, with no counted left, top or right pins.
        pinCapacity = 1;
        leftCount = 0;
        topCount = 0;
        rightCount = 0;

        leftConnectors = new Array<>();
        // The only connector is an integer-RAM input, which draw renders as a bus-style pin and
        // setGeometry reads as a word.
        for (int i = 0; i < pinCapacity; i++)
            leftConnectors.add(new CircuitPin(index, LandSpace.PinType.INPUT, LandSpace.PinOrientation.LEFT, false, i, LandSpace.TypeFile.INT_RAM));

        rightConnectors = new Array<>();

        topPins = new Array<>();
        bottomPins = new Array<>();
        leftPins = new Array<>();
        rightPins = new Array<>();
        topPins2 = new Array<>();
        bottomPins2 = new Array<>();
        titleLabel = new com.badlogic.gdx.graphics.g2d.GlyphLayout();

        dragStart = new Vector2();
        dragEnd = new Vector2();
        minPoint = new Vector2();
        topEdgeEnd = new Vector2();
        leftPinPos = new Vector2();
        rightPinPos = new Vector2();
        position = new Vector2();
        center = new Vector2();

        xLimit = 0.0f;
        value = 0.0f;
        valueLabel = new com.badlogic.gdx.graphics.g2d.GlyphLayout();
        zeroLabel = new com.badlogic.gdx.graphics.g2d.GlyphLayout();
        oneLabel = new com.badlogic.gdx.graphics.g2d.GlyphLayout();
        twoLabel = new com.badlogic.gdx.graphics.g2d.GlyphLayout();
        threeLabel = new com.badlogic.gdx.graphics.g2d.GlyphLayout();
        fourLabel = new com.badlogic.gdx.graphics.g2d.GlyphLayout();
        maxLabel = new com.badlogic.gdx.graphics.g2d.GlyphLayout();
        minValue = 0.0f;
        maxValue = 5.0f;

        zeroLabelX = 155;
        zeroLabelY = 252;

        oneLabelX = 134;
        oneLabelY = 123;

        twoLabelX = 73;
        twoLabelY = 6;

        threeLabelX = 19;
        threeLabelY = 85;

        fourLabelX = 134;
        fourLabelY = 146;

        maxLabelX = 263;
        maxLabelY = 168;

        extraOffset = 224;

        //NUMBER OF BITS
        switch (number){
            case 0:
                precision = 8;
                break;
            case 1:
                precision=9;
                break;

            case 2:
                precision=10;
                break;
            case 3:
                precision=11;
                break;
            case 4:
                precision=12;
                break;
        }

        pointerSprite = new com.badlogic.gdx.graphics.g2d.Sprite();
        // Origin at the sprite centre makes setRotation in updatePointer turn the 1099-pixel
        // pointer around its middle; placed at (origin.x + 87, origin.y - 441), that pivot sits at
        // (origin.x + 636.5, origin.y + 108.5).
        pointerSprite.setBounds(0, 0, 1099, 1099);
        pointerSprite.setOriginCenter();
        pointerSprite.setRegion(new com.badlogic.gdx.graphics.g2d.TextureRegion(LandSpace.atlas.findRegion("cGaugeCPointer"),0,0,1099,1099));


        backSprite = new com.badlogic.gdx.graphics.g2d.Sprite();
        backSprite.setBounds(0, 0, 227, 168);
        backSprite.setOriginCenter();
        backSprite.setRegion(new com.badlogic.gdx.graphics.g2d.TextureRegion(LandSpace.atlas.findRegion("cGaugeBack"),0, 0, 227, 168));

        frameSprite = new com.badlogic.gdx.graphics.g2d.Sprite();
        frameSprite.setBounds(0, 0, 696, 696);
        frameSprite.setOriginCenter();
        frameSprite.setRegion(new com.badlogic.gdx.graphics.g2d.TextureRegion(LandSpace.atlas.findRegion("cGaugeVB"),0,0,696,696));

        // The block itself is the 696-pixel dial face; with the 24-unit offset used in
        // onLevelChanged it sits centred in the 744-unit footprint, since 24 + 696 + 24 = 744.
        setBounds(0, 0, 696, 696);
        setOriginCenter();
        setRegion(new com.badlogic.gdx.graphics.g2d.TextureRegion(LandSpace.atlas.findRegion("cGaugeVA"),0,0,696,696));

        // Lays out every position before the first draw; it reads width and bodyWidth, which
        // initSubObjects sets.
        onLevelChanged();

        updateColor();
    }
    @Override
    protected void initSubObjects() {
        // Sets defaultName from number and index before the block type and footprint sizes are
        // fixed.
        refreshCache();
        type = LandSpace.BlockType.C_GAUGE;

        // width 240 and bodyWidth 744 drive all offsets in onLevelChanged; for example xLimit =
        // origin.x + 240 + 504 = origin.x + 744, matching the 744 height, so the footprint is
        // square.
        width = 240.0f;
        bodyWidth = 744.0f;
    }

    @Override
    protected void onLevelChanged() {
        // Restarts from the saved originCopy, so repeated calls compute the same layout instead of
        // drifting.
        origin.set(originCopy.x, originCopy.y);
        pinOffsetX = origin.x + 22.0f;
        pinOffsetY = origin.y + bodyWidth + 16.0f;
        labelOffset = origin.x + width - 22.0f;
        // These fields hold coordinates here: bodyHeight is origin.x + 240, pinSpacing is the top
        // edge origin.y + 744, and (labelX, rightLimit) = (origin.x + 372, origin.y + 372) is the
        // centre used for label placement.
        bodyHeight = origin.x + width;
        pinSpacing = origin.y + bodyWidth;

        leftLimit = origin.x + 0.5f * width;
        rightLimit = origin.y + 0.5f * bodyWidth;
        labelX = origin.x + 372.0f;

        topLimit = origin.x - 46.0f;
        inputSpacing = bodyHeight + 46.0f;
        bottomLimit = origin.y - 46.0f;
        outputSpacing = pinSpacing + 46.0f;

        // The four point pairs are the left, top, right and bottom edges of the selection outline
        // in draw; the top and bottom edges run 5 units past each side so the 10-unit-wide lines
        // meet at the corners.
        dragStart.set(origin.x, origin.y);
        dragEnd.set(origin.x, pinSpacing);

        minPoint.set(origin.x - 5.0f, pinSpacing);
        topEdgeEnd.set(bodyHeight + 5.0f + 504.0f, pinSpacing);

        leftPinPos.set(bodyHeight + 504.0f, pinSpacing);
        rightPinPos.set(bodyHeight + 504.0f, origin.y);

        position.set(bodyHeight + 5.0f + 504.0f, origin.y);
        center.set(origin.x - 5.0f, origin.y);

        // Title anchor at (origin.x + 810, origin.y + 396), to the right of the square and a
        // little above its middle.
        minSize.set(bodyHeight + 570.0f, rightLimit + 24.0f);
        xLimit = bodyHeight + 504.0f;

        // Rebuilt on every call so the single hit box follows the block; it spans x from origin.x
        // - 96 to origin.x + 72 at the pin's height, and draw shortens its far end by 72, so the
        // drawn pin stops at origin.x.
        leftPins.clear();
        leftPins.add(new GateHitBox(
                new Vector2(origin.x - 96.0f, pinSpacing - CircuitUtils.getGateHeight(4)),
                new Vector2(origin.x + 72.0f, pinSpacing - CircuitUtils.getGateHeight(4)),
                false
        ));

        // The sprites are repositioned here too, because their positions are not otherwise tied to
        // origin.
        setPosition(origin.x + 24.0f, origin.y + 24.0f);
        frameSprite.setPosition(origin.x + 24.0f, origin.y + 24.0f);

        pointerSprite.setPosition(origin.x + 87.0f, origin.y-441.0f);
        backSprite.setPosition(origin.x, origin.y+326.0f);
    }
    @Override
    protected void buildPinArrays() {

    }
    @Override
    public void onRelease() {

    }

    @Override
    public void onSelect() {

    }

    private void updatePointer() {
        // Maps value linearly from 0 down to -90 degrees and clamps outside the range; with the
        // range 0 to 5, a value of 2.5 gives -(2.5 * 90 / 5) = -45 degrees.
        float angle;
        if (value < minValue) {
            angle = 0.0f;
        } else if (value > maxValue) {
            angle = -90.0f;
        } else {
            angle = -((value - minValue) * 90.0f / (maxValue - minValue));
        }

        pointerSprite.setRotation(angle);
    }

    private String formatTick(int index) {
        new String();
        // Tick indexes 0 to 5 split the range into five equal steps; with 0 to 5, index 3 gives 0
        // + 3 * 1 = 3 and the label 3.0.
        return formatValue(minValue + (index * ((maxValue - minValue) / 5.0f)));
    }

    // Formats a value with one decimal, adding K or M for thousands or millions.
    private String formatValue(float value) {
        new String();

        // The sign is split off so the thresholds compare the magnitude only, and it is restored
        // before formatting.
        boolean negative = value < 0.0f;
        float magnitude = Math.abs(value);

        // Caps very large readings, so anything above a billion shows as 1000.0M.
        if (magnitude > 1e9f) {
            magnitude = 1e9f;
        }

        boolean showOneTwo = false, showThreeFour = false, showFiveSix = false;
        boolean showTwoThree = false, showFiveSeven = false, showSevenEight = false;
        boolean hasKilo = false, hasMega = false;

        // Below 1000 the value prints as is; from 1000 it is divided by 1000 with K, and from a
        // million by a million with M, so 2500 becomes 2.5K and -3000000 becomes -3.0M.
        if (magnitude < 1000.0f) {
            // sin cambios
        } else if (magnitude < 1e6f) {
            hasKilo = true;

            if (magnitude < 10000.0f) showOneTwo = true;
            else if (magnitude < 100000.0f) showThreeFour = true;
            else showFiveSix = true;

            magnitude /= 1000.0f;

        } else if (magnitude >= 1e6f) {
            hasMega = true;

            if (magnitude < 1e7f) showTwoThree = true;
            else if (magnitude < 1e8f) showFiveSeven = true;
            else showSevenEight = true;

            magnitude /= 1e6f;
        }

        if (negative) magnitude *= -1.0f;

        // String.format uses the default locale, so the decimal separator can differ between
        // systems.
        String result = String.format("%.1f", magnitude);

        if (hasKilo) {
            if (showOneTwo) result = String.format("%.1f", magnitude) + "K";
            if (showThreeFour) result = String.format("%.1f", magnitude) + "K";
            if (showFiveSix) result = String.format("%.1f", magnitude) + "K";
        }

        if (hasMega) {
            if (showTwoThree) result = String.format("%.1f", magnitude) + "M";
            if (showFiveSeven) result = String.format("%.1f", magnitude) + "M";
            if (showSevenEight) result = String.format("%.1f", magnitude) + "M";
        }

        return result;
    }


    private void drawLabels() {
        if (value > maxValue) {
            // Out-of-range readings show the clamped bound, matching the pointer clamp, through
            // plain float concatenation, e.g. 5.0 rather than the two-decimal 5.00.
            valueLabel.setText(LandSpace.titleFont2,"" + maxValue, Color.YELLOW, 0.0f, 1, false);
        } else if (value < minValue) {
            valueLabel.setText(LandSpace.titleFont2,"" + minValue, Color.YELLOW, 0.0f, 1, false);
        } else {
            valueLabel.setText(LandSpace.titleFont2,"" + String.format("%.2f", value), Color.YELLOW, 0.0f, 1, false);
        }

        // All six scale labels are recomputed on every draw from minValue and maxValue, so a range
        // change appears on the next frame without extra calls.
        maxLabel.setText(LandSpace.gaugeFont2, formatValue(maxValue), Color.BLACK, 0.0f, 1, false);
        fourLabel.setText(LandSpace.gaugeFont2, formatTick(4), Color.BLACK, 0.0f, 1, false);
        threeLabel.setText(LandSpace.gaugeFont2, formatTick(3), Color.BLACK, 0.0f, 1, false);
        twoLabel.setText(LandSpace.gaugeFont2, formatTick(2), Color.BLACK, 0.0f, 1, false);
        oneLabel.setText(LandSpace.gaugeFont2, formatTick(1), Color.BLACK, 0.0f, 1, false);
        zeroLabel.setText(LandSpace.gaugeFont2, formatValue(minValue), Color.BLACK, 0.0f, 1, false);
    }


    @Override
    protected void refreshCache() {
        // Uses the same variant mapping as the precision switch: number 2 with index 7 yields
        // C_GAUGE10_7, and any other number leaves defaultName unchanged.
        switch (number) {
            case 0:
                defaultName = "C_GAUGE8_" + index;
                break;

            case 1:
                defaultName = "C_GAUGE9_" + index;
                break;

            case 2:
                defaultName = "C_GAUGE10_" + index;
                break;

            case 3:
                defaultName = "C_GAUGE11_" + index;
                break;

            case 4:
                defaultName = "C_GAUGE12_" + index;
                break;
        }
    }

    @Override
    public boolean containsPoint(float gridX, float gridY) {
        // Only a selected block answers, and a hit inside the square footprint stores the press
        // point in LandSpace.firstPressPoint.
        if (!dirty)
            return false;
        if (gridX >= origin.x && gridX < xLimit) {
            if (gridY >= origin.y && gridY < pinSpacing) {
                LandSpace.firstPressPoint.set(gridX, gridY);
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean isOver(float gridX, float gridY) {
        return false;
    }

    @Override
    public void setGeometry(float time, int simState, int config) {
        // Reads the input only for simState 0, so the file manager used is always the first one.
        if (simState != 0)
            return;

        // An unrouted input reads as 0 before scaling, so the pointer returns to the minimum.
        if (leftConnectors.get(0).isRouteAssigned()) {
            value = LandSpace.filesManagers.get(simState).readInt(LandSpace.TypeFile.INT_RAM, leftConnectors.get(0).getRamWord());
        } else {
            value = 0.0f;
        }
        // Scaling must come before updatePointer, which rotates from the scaled value.
        quantizeValue();
        updatePointer();
    }
    private void quantizeValue() {
        // The reading is truncated to an int before scaling, with full scale 5.0 and the bit count
        // chosen in initPins.
        value = CircuitUtils.scaleFromBits((int)value, 5.0f, precision);
    }

    @Override
    public boolean isActive() {
        // True only before the first getPinAt call in INPUT mode, because getPinAt increments
        // clicks on every call.
        return ioMode.equals(Block.IoMode.INPUT) && clicks == 0;
    }

    @Override
    public CircuitPin getPinAt() {
        // Post-increment: the first call sees 0 and returns the single connector, and later calls
        // return null while clicks stays above 0.
        int pinIndex = clicks++;

        if (ioMode.equals(Block.IoMode.INPUT) && pinIndex == 0)
            return leftConnectors.get(0);

        return null;
    }

    @Override
    public void onTouch() {
        // Captures the saved origin as the anchor that onReset later offsets by
        // LandSpace.moveOffset.
        anchor.set(originCopy.x, originCopy.y);
        anchorCopy.set(originCopy.x, originCopy.y);
    }

    @Override
    public void draw(Batch batch) {
        // Draw order sets the layering: back plate, dial face, tick labels, pointer, then the
        // frame over the pointer and the value text on top.
        if (LandSpace.drawText) {
            backSprite.draw(batch);
            super.draw(batch);
            // Labels are refreshed just before drawing so they reflect the latest value.
            drawLabels();
            LandSpace.gaugeFont2.draw(batch, zeroLabel, labelX - zeroLabelX, rightLimit - zeroLabelY);
            LandSpace.gaugeFont2.draw(batch, oneLabel, labelX - oneLabelX, rightLimit - oneLabelY);
            LandSpace.gaugeFont2.draw(batch, twoLabel, labelX - twoLabelX, rightLimit - twoLabelY);
            LandSpace.gaugeFont2.draw(batch, threeLabel, labelX + threeLabelX, rightLimit + threeLabelY);
            LandSpace.gaugeFont2.draw(batch, fourLabel, labelX + fourLabelX, rightLimit + fourLabelY);
            LandSpace.gaugeFont2.draw(batch, maxLabel, labelX + maxLabelX, rightLimit + maxLabelY);

            pointerSprite.draw(batch);

            frameSprite.draw(batch);

            LandSpace.titleFont2.draw(batch, valueLabel, labelX + 196.0f, rightLimit - 206.0f);

            // titleFont2 is shared through LandSpace, so after the title the enlarged scale is set
            // back to 1.0 to keep other text at normal size.
            LandSpace.titleFont2.getData().setScale(1.7f);

            // A user-given nameTag takes priority over the generated defaultName.
            if (nameTag.isEmpty()) {
                titleLabel.setText(LandSpace.titleFont2, defaultName, Color.PURPLE, 0.0f, 8, false);
            } else {
                titleLabel.setText(LandSpace.titleFont2, nameTag, Color.PURPLE, 0.0f, 8, false);
            }

            LandSpace.titleFont2.draw(batch, titleLabel, minSize.x, minSize.y);
            LandSpace.titleFont2.getData().setScale(1.0f);
        } else {
            // Wireframe mode: the ShapeRenderer takes the batch projection so shapes line up with
            // sprites.
            painter.setProjectionMatrix(batch.getProjectionMatrix());
            painter.begin(ShapeRenderer.ShapeType.Filled);

            // During simulation the colour shows high or low energy by whether the scaled value is
            // above 0; otherwise it is the selection colour from updateColor.
            if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
                if (value > 0) {
                    painter.setColor(LandSpace.blueEnergyHighC);
                } else {
                    painter.setColor(LandSpace.blueEnergyLowC);
                }
            } else {
                painter.setColor(color);
            }
            // Only a selected block gets its square outline.
            if (dirty) {
                painter.rectLine(dragStart, dragEnd, 10.0f);
                painter.rectLine(minPoint, topEdgeEnd, 10.0f);
                painter.rectLine(leftPinPos, rightPinPos, 10.0f);
                painter.rectLine(position, center, 10.0f);
            }

            for (int i = 0; i < pinCapacity; i++) {
                if (leftConnectors.get(i).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) {
                    // ShapeRenderer draws one shape type per begin, so the outlined negation
                    // circle needs the filled pass ended, a line pass with a thicker GL line, then
                    // line width 1 and the filled pass restored.
                    if (leftConnectors.get(i).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        painter.circle(origin.x - 13.0f, pinSpacing - CircuitUtils.getGateHeight(i + 1), 12.0f);
                        painter.end();
                        Gdx.gl.glLineWidth(1.0f);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    } else {
                        painter.rectLine(leftPins.get(i).getPointA(), leftPins.get(i).getPointB(), 10.0f);
                    }
                } else {//INT_RAM
                    painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y - 14.0f, leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y + 14.0f, 10.0f);
                    painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y + 12.0f, leftPins.get(i).getPointB().x - 72.0f, leftPins.get(i).getPointB().y + 12.0f, 10.0f);
                    painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y - 12.0f, leftPins.get(i).getPointB().x - 72.0f, leftPins.get(i).getPointA().y - 12.0f, 10.0f);
                    if (leftConnectors.get(i).isNegatePin()) {
                        painter.circle(origin.x - 12.0f, pinSpacing - CircuitUtils.getGateHeight(i + 1), 6.0f);
                    }
                }
            }
            // Highlights the pin last hit in isHitAt with a red circle of radius 40 at its outer
            // end.
            if (active) {
                painter.setColor(Color.RED);
                switch (leftSide) {
                    case LEFT:
                        painter.circle(leftPins.get(turns).getPointA().x, leftPins.get(turns).getPointA().y, 40.0f);
                        break;
                    case RIGHT:
                        painter.circle(rightPins.get(turns).getPointB().x, rightPins.get(turns).getPointB().y, 40.0f);
                        break;
                    default:
                        break;
                }
            }
            painter.end();
        }
    }
    @Override
    public void onResize(float runTime) {

    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void updateMemory() {

    }

    @Override
    public boolean isHitAt(float gridX, float gridY) {
        // Outside routing only the first matching pin counts, because the break stops the loop
        // after it.
        boolean matched = false;

        for (int i = 0; i < pinCapacity; i++) {
            if (leftPins.get(i).isInsideOuterBox(gridX, gridY)) {
                // Outside routing a hit starts a new route: the point list is cleared and seeded
                // with this pin and its existing route id.
                if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
                    matched = true;
                    active = true;
                    leftSide = Side.LEFT;
                    turns = i;
                    LandSpace.points.clear();

                    LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.LEFT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
                    LandSpace.points.peek().setRouteID(leftConnectors.get(i).getFirstRouteId());
                    break;
                } else {//system is routing
                    // While routing, the pin joins the route only when its file type matches the
                    // route's first point.
                    if (LandSpace.points.get(0).isDataType(leftConnectors.get(i).getFileType())) {
                        matched = true;
                        LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.LEFT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
                    }
                }
            }
        }
        if (!matched) {
            for (int i = 0; i < leftCount; i++) {
                if (rightPins.get(i).isInsideOuterBox(gridX, gridY)) {
                    if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
                        matched = true;
                        active = true;
                        leftSide = Side.RIGHT;
                        turns = i;
                        LandSpace.points.clear();
                        LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                        LandSpace.points.peek().setRouteID(rightConnectors.get(i).getFirstRouteId());
                        break;
                    } else {//system is routing
                        if (LandSpace.points.get(0).isDataType(rightConnectors.get(i).getFileType())) {
                            matched = true;
                            LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                        }
                    }
                }
            }
        }

        return matched;
    }

    @Override
    public void clearPins() {
        // Clears only the pin highlight; the selection flag is left as it is.
        active = false;
    }

    @Override
    public void onReset() {
        // Only a selected block moves: anchor plus the shared move offset is snapped to the grid,
        // shifted by 24 and stored in both origin and originCopy, so onLevelChanged rebuilds the
        // layout at the new spot.
        if (dirty) {
            float newGridX = CircuitUtils.snapToGridX(anchor.x + LandSpace.moveOffset.x, false);
            float newGridY = CircuitUtils.snapToGridY(anchor.y + LandSpace.moveOffset.y, false);
            float newPinX = newGridX + 24.0f;
            float newPinY = newGridY + 24.0f;
            origin.set(newPinX, newPinY);
            originCopy.set(newPinX, newPinY);
            onLevelChanged();
        }
    }

    @Override
    public void setStateValue(int keycode) {

    }
    @Override
    public boolean isInside(float gridX, float gridY) {
        // In multi-select mode a hit toggles selection, and deselecting raises
        // LandSpace.removeItSelectedObject.
        if (LandSpace.multiSelectButtonState) {
            if (gridX >= origin.x && gridX < xLimit) {
                if (gridY >= origin.y && gridY < pinSpacing) {
                    if (dirty) {
                        dirty = false;
                        LandSpace.removeItSelectedObject = true;
                    } else {
                        dirty = true;
                    }
                    updateColor();
                    return true;
                }
            }
        } else {
            // In single-select mode a hit always selects; if another object is already selected
            // and this one was not, it sets LandSpace.removePreviousSelectObject so the previous
            // one is dropped.
            if (gridX >= origin.x && gridX < xLimit) {
                if (gridY >= origin.y && gridY < pinSpacing) {
                    if (LandSpace.currentObjectSelected) {//there is one previous selected?
                        if (!dirty) {//the user want to select this gate, then deselect the previous one
                            LandSpace.removePreviousSelectObject = true;
                        }
                    }
                    dirty = true;
                    updateColor();
                    return true;
                }
            }
        }
        return false;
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
    protected void updateColor() {
        // Red marks selection; unselected blocks use the blue fill set in initPins.
        if (dirty) {
            color = Color.RED;
        } else {
            color = fillColor;
        }
    }
}
