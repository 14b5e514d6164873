/*
 * Shows a circuit value as a vertical bar gauge with a single integer input pin on its left. On
 * clock cycle 0, setGeometry reads the pin's integer RAM word, or 0 if no route is assigned, and
 * rescales it through roundValue. updateIndicator then moves the indicator sprite and stretches
 * the fill sprite along a track 51 to 603 units above origin.y. draw either paints the sprites
 * with the value and six scale labels (when drawText is set) or outlines the block and its pin
 * with a ShapeRenderer. The dirty flag serves as the selection state: updateColor turns it into
 * the outline colour, and containsPoint, onReset and the outline drawing all check it.
 * onLevelChanged recomputes every position from originCopy and needs the sprites that initPins
 * creates, which is why initPins calls it last.
 */
package gauge;

import static com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType.Filled;
import static com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType.Line;
import static com.dravavel.digitalcircuitsimulator.LandSpace.*;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.Data.CircuitPin;
import com.dravavel.digitalcircuitsimulator.Data.GateHitBox;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils;
import com.dravavel.digitalcircuitsimulator.Tools.PinData;
import app.circuit.subcircuit.Block;

public class VerticalGauge extends Block {
    com.badlogic.gdx.graphics.g2d.Sprite indicatorSprite;
    com.badlogic.gdx.graphics.g2d.Sprite backSprite;
    com.badlogic.gdx.graphics.g2d.Sprite backTopSprite;
    com.badlogic.gdx.graphics.g2d.Sprite backBottomSprite;
    com.badlogic.gdx.graphics.g2d.GlyphLayout labelMin;
    com.badlogic.gdx.graphics.g2d.GlyphLayout labelValue;
    com.badlogic.gdx.graphics.g2d.GlyphLayout labelStep1;
    com.badlogic.gdx.graphics.g2d.GlyphLayout labelStep2;
    com.badlogic.gdx.graphics.g2d.GlyphLayout labelStep3;
    com.badlogic.gdx.graphics.g2d.GlyphLayout labelStep4;
    com.badlogic.gdx.graphics.g2d.GlyphLayout labelMax;
    int labelInset;
    int topMargin;
    int pinGap;
    /**
     * Height of the indicator above origin.y, kept between trackBottom and trackTop; it is also
     * the height the fill sprite is stretched to.
     */
    float indicatorY;
    float trackTop;
    float trackBottom;
    float value;
    /**
     * minValue and maxValue must differ, because updateIndicator and formatTick divide by maxValue
     * - minValue.
     */
    float minValue;
    float maxValue;
    /**
     * Right x bound of the rectangle used by containsPoint and isInside; onLevelChanged sets it to
     * origin.x + width + 42.
     */
    float rightEdge;
    /**
     * Passed as the last argument to CircuitUtils.scaleFromBits; initPins picks 8 to 12 from
     * number, and any other number leaves the int default of 0.
     */
    int roundingStep;

    // Formats a value with one decimal, scaled to K or M from one thousand on
    private String formatValue(float value) {
        String formatted = new String();
        // Keeps the sign aside so the thresholds below compare magnitudes, then restores it before
        // formatting; magnitudes above one billion are capped, so they print as "1000.0M" or
        // "-1000.0M".
        boolean isNeg = value < 0f ? true : false;
        value = Math.abs(value);
        if (value > 1000000000f) {
            value = 1000000000f;
        }

        boolean isLowerK = false;
        boolean isUpperK = false;
        boolean isMidK = false;
        boolean isKilo = false;
        boolean isLowerM = false;
        boolean isMidM = false;
        boolean isUpperM = false;
        boolean isMega = false;
        // Example: -12345 becomes magnitude 12345, lands in the second kilo band, is divided to
        // 12.345, negated, and prints as "-12.3K".
        if (value < 1000f) {
            // shown without a suffix
        } else if (value >= 1000f && value < 1000000f) {
            if (value < 10000f) {
                isLowerK = true;
                isKilo = true;
                value = value / 1000f;
            } else if ((value >= 10000f && value < 100000f)) {
                isUpperK = true;
                isKilo = true;
                value = value / 1000f;
            } else {
                isMidK = true;
                isKilo = true;
                value = value / 1000f;
            }
        } else if (value >= 1000000f) {
            if (value < 10000000f) {
                isLowerM = true;
                isMega = true;
                value = value / 1000000f;
            } else if (value >= 10000000f && value < 100000000f) {
                isMidM = true;
                isMega = true;
                value = value / 1000000f;
            } else {
                isUpperM = true;
                isMega = true;
                value = value / 1000000f;
            }
        }
        if (isNeg) {
            value = value * -1.0f;
        }
        // This unsuffixed text is what remains for magnitudes under 1000; rounding to one decimal
        // can still print "1000.0", for example for 999.96.
        formatted = String.format("%.1f", value);

        // All three kilo flags append the same "K", and all three mega flags below append the same
        // "M", so only isKilo and isMega change the output.
        if (isKilo) {
            if (isLowerK) {
                formatted = String.format("%.1f", value) + "K";
            }
            if (isUpperK) {
                formatted = String.format("%.1f", value) + "K";
            }
            if (isMidK) {
                formatted = String.format("%.1f", value) + "K";
            }

        }
        if (isMega) {
            if (isUpperM) {
                formatted = String.format("%.1f", value) + "M";
            }
            if (isMidM) {
                formatted = String.format("%.1f", value) + "M";
            }
            if (isLowerM) {
                formatted = String.format("%.1f", value) + "M";
            }
        }
        return formatted;
    }

    // Text of the scale mark at tickIndex fifths between min and max
    private String formatTick(int tickIndex) {
        String formatted = new String();
        // The range is split into five equal steps, so with the defaults 0 and 5 the increment is
        // 1 and tick 3 yields "3.0".
        float increment = (maxValue - minValue) / 5.0f;
        float value = (tickIndex * increment) + minValue;
        formatted = formatValue(value);
        // Labels longer than six characters, such as "-100.0K", set gaugeFont's scale to 0.8.
        if (formatted.length() > 6) {
            gaugeFont.getData().setScale(0.8f);
        }
        return formatted;
    }

    private void updateIndicator() {
        // Out-of-range values pin the indicator to the nearer end of the track; otherwise it is
        // placed linearly, e.g. value 2.5 with range 0..5 gives 51 + 552 * 0.5 = 327.
        if (value < minValue) {
            indicatorY = trackBottom;
        } else if (value > maxValue) {
            indicatorY = trackTop;
        } else {
            indicatorY = trackBottom +
                (trackTop - trackBottom) * (value - minValue) / (maxValue - minValue);
        }

        // The sprite is drawn 44 units right of origin.x and 23 above the track position, so it
        // lines up with the fill sprite that starts at origin.x + 44.
        indicatorSprite.setPosition(origin.x + 44, origin.y + indicatorY + 23);
        // The fill height follows the indicator, so the bar grows with the value; setBounds also
        // moves the sprite to (0,0), which is why its position is set again on the next line.
        backBottomSprite.setBounds(0, 0, 192, indicatorY);
        backBottomSprite.setPosition(origin.x + 44, origin.y + 45);
    }

    private void updateLabels() {
        // Out-of-range values show the nearer limit through float's default text, e.g. "5.0";
        // in-range values show two decimals.
        if (value > maxValue) {
            labelValue.setText(titleFont2, maxValue + "", Color.WHITE, 0f, 16,
                false);
        } else if (value < minValue) {
            labelValue.setText(titleFont2, minValue + "", Color.WHITE, 0f, 16,
                false);

        } else {
            labelValue.setText(titleFont2, String.format("%.2f", value) + "",
                Color.WHITE, 0f, 16, false);
        }
        // draw calls this on every frame, so the scale labels always match the current minValue
        // and maxValue; steps 1 to 4 sit at the fifths between them.
        labelMax.setText(gaugeFont2, formatValue(maxValue), Color.BLACK, 0f, 16,
            false);
        labelStep4.setText(gaugeFont2, formatTick(4), Color.BLACK, 0f, 16, false);
        labelStep3.setText(gaugeFont2, formatTick(3), Color.BLACK, 0f, 16, false);
        labelStep2.setText(gaugeFont2, formatTick(2), Color.BLACK, 0f, 16, false);
        labelStep1.setText(gaugeFont2, formatTick(1), Color.BLACK, 0f, 16, false);
        labelMin.setText(gaugeFont2, formatValue(minValue), Color.BLACK, 0f, 16,
            false);
    }

    @Override
    protected void initPins() {
        // New blocks start unselected; updateColor at the end of this method relies on that to
        // pick fillColor.
        dirty = false;
        painter = new ShapeRenderer();
        fillColor = new Color(0.2f, 0.2f, 1f, 1.0f);
        borderColor = Color.WHITE;
        // The single left pin is an input that reads integer RAM; leftCount stays 0, which keeps
        // isHitAt's right-pin loop from running.
        pinCapacity = 1;
        leftCount = 0;
        topCount = 0;
        rightCount = 0;
        leftConnectors = new Array<>();
        for (int i = 0; i < pinCapacity; i++) {
            leftConnectors.add(new CircuitPin(index, PinType.INPUT,
                PinOrientation.LEFT, false, i, TypeFile.INT_RAM));

        }
        rightConnectors = new Array<>();
        topPins = new Array<>();
        bottomPins = new Array<>();
        leftPins = new Array<>();
        rightPins = new Array<>();
        topPins2 = new Array<>();
        bottomPins2 = new Array<>();
        sprite = new com.badlogic.gdx.graphics.g2d.GlyphLayout();
        dragStart = new Vector2();
        dragEnd = new Vector2();
        minPoint = new Vector2();
        maxPoint = new Vector2();
        leftPinPos = new Vector2();
        rightPinPos = new Vector2();
        position = new Vector2();
        center = new Vector2();
        // Defaults give the range 0..5, and the value 0 puts the indicator at trackBottom.
        rightEdge = 0;
        value = 0.0f;
        minValue = 0.0f;
        maxValue = 5.0f;
        // The same number also picks the default name in refreshCache, e.g. number 2 gives
        // roundingStep 10 and a name starting with "V_GAUGE10_".
        switch (number) {
            case 0:
                roundingStep = 8;
                break;
            case 1:
                roundingStep = 9;
                break;
            case 2:
                roundingStep = 10;
                break;
            case 3:
                roundingStep = 11;
                break;
            case 4:
                roundingStep = 12;
                break;
        }
        labelValue = new com.badlogic.gdx.graphics.g2d.GlyphLayout();
        labelMin = new com.badlogic.gdx.graphics.g2d.GlyphLayout();
        labelStep1 = new com.badlogic.gdx.graphics.g2d.GlyphLayout();
        labelStep2 = new com.badlogic.gdx.graphics.g2d.GlyphLayout();
        labelStep3 = new com.badlogic.gdx.graphics.g2d.GlyphLayout();
        labelStep4 = new com.badlogic.gdx.graphics.g2d.GlyphLayout();
        labelMax = new com.badlogic.gdx.graphics.g2d.GlyphLayout();
        // The track spans 552 units; updateIndicator maps the value range onto it.
        trackBottom = 51f;
        trackTop = 603f;
        topMargin = 51;

        pinGap = 80;
        indicatorSprite = new com.badlogic.gdx.graphics.g2d.Sprite();
        indicatorSprite.setBounds(0, 0, 140, 45);
        indicatorSprite.setOriginCenter();
        indicatorSprite.setRegion(new com.badlogic.gdx.graphics.g2d.TextureRegion(
            atlas.findRegion("vGaugeIndicator"), 0, 0, 140, 45));
        backSprite = new com.badlogic.gdx.graphics.g2d.Sprite();
        backSprite.setBounds(0, 0, 32, 168);
        backSprite.setOriginCenter();
        backSprite.setRegion(new com.badlogic.gdx.graphics.g2d.TextureRegion(
            atlas.findRegion("vGaugeBack"), 0, 0, 32, 168));
        backTopSprite = new com.badlogic.gdx.graphics.g2d.Sprite();
        backTopSprite.setBounds(0, 0, 192, 653);
        backTopSprite.setOriginCenter();
        backTopSprite
            .setRegion(new com.badlogic.gdx.graphics.g2d.TextureRegion(atlas
                .findRegion("vGaugeBackA"), 0, 0, 192,
                653));
        backBottomSprite = new com.badlogic.gdx.graphics.g2d.Sprite();
        // The fill sprite starts 1 unit tall even though its region is 100 tall; updateIndicator
        // sets its real height.
        backBottomSprite.setBounds(0, 0, 192, 1);
        backBottomSprite.setOriginCenter();
        backBottomSprite
            .setRegion(new com.badlogic.gdx.graphics.g2d.TextureRegion(atlas
                .findRegion("vGaugeBackB"), 0, 0, 192,
                100));
        // The block's own sprite is the 232 by 696 frame; draw paints it over the background and
        // fill sprites.
        setBounds(0, 0, 232, 696);
        setOriginCenter();
        setRegion(new com.badlogic.gdx.graphics.g2d.TextureRegion(
            atlas.findRegion("vGauge"), 0, 0, 232, 696));
        // Must run after all sprites exist, because it positions them and calls updateIndicator.
        onLevelChanged();
        updateColor();

    }

    @Override
    public boolean containsPoint(float x, float y) {
        // Only a selected block accepts a press, and only inside the rectangle from origin to
        // (rightEdge, pinSpacing); the press point is stored in firstPressPoint.
        if (dirty) {
            if (x >= origin.x && x < rightEdge
                && y >= origin.y && y < pinSpacing) {
                firstPressPoint.set(x, y);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isOver(float x, float y) {
        return false;
    }

    @Override
    public void setStateValue(int option) {

    }

    @Override
    public boolean isActive() {
        // getPinAt increments clicks, so this is true only in INPUT mode before the first getPinAt
        // call.
        if (ioMode.equals(IoMode.INPUT) && clicks == 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onResize(float absoluteScale) {

    }

    @Override
    public void clearPins() {
        // Clearing active stops draw from painting the red pin highlight.
        active = false;
    }

    @Override
    public void onTouch() {
        // Stores the current origin as the start point that onReset adds moveOffset to.
        anchor.set(originCopy.x, originCopy.y);
        anchorCopy.set(originCopy.x, originCopy.y);
    }

    @Override
    public void onFocus() {
        dirty = true;
        updateColor();
    }

    @Override
    protected void refreshCache() {
        // Builds the default name from number and index, e.g. number 0 and index 3 give
        // "V_GAUGE8_3"; draw shows it when nameTag is empty.
        switch (number) {
            case 0:
                defaultName = "V_GAUGE8_" + index;
                break;
            case 1:
                defaultName = "V_GAUGE9_" + index;
                break;
            case 2:
                defaultName = "V_GAUGE10_" + index;
                break;
            case 3:
                defaultName = "V_GAUGE11_" + index;
                break;
            case 4:
                defaultName = "V_GAUGE12_" + index;
                break;
        }
    }

    @Override
    public void onDeselect() {
        dirty = false;
        updateColor();
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void updateMemory() {
    }

    @Override
    public void onSelect() {
    }

    @Override
    protected void buildPinArrays() {
    }

    @Override
    protected void initSubObjects() {
        // bodyWidth (744) is used as the block's height in onLevelChanged; width (240) is used as
        // its horizontal size.
        refreshCache();
        type = BlockType.V_GAUGE;
        width = 240.0f;
        bodyWidth = 744.0f;
    }

    @Override
    protected void onLevelChanged() {
        // Every position below is derived from originCopy. Example with origin (0,0): bodyHeight
        // 240, pinSpacing 744, rightEdge 282, leftLimit 120, rightLimit 372.
        origin.set(originCopy.x, originCopy.y);
        pinOffsetX = origin.x + 22.0f;
        pinOffsetY = origin.y + bodyWidth + 16.0f;
        labelOffset = origin.x + width - 22.0f;
        bodyHeight = origin.x + width;
        pinSpacing = origin.y + bodyWidth;

        leftLimit = origin.x + (width * 0.5f);
        rightLimit = origin.y + (bodyWidth * 0.5f);
        topLimit = origin.x - 46;
        inputSpacing = bodyHeight + 46.0f;
        bottomLimit = origin.y - 46.0f;
        outputSpacing = pinSpacing + 46.0f;
        // The four point pairs form the outline: left edge, top, right edge (x 282 at origin 0),
        // bottom. The horizontal lines run 5 units past the vertical ones so the 10-unit-wide
        // strokes close the corners.
        dragStart.set(origin.x, origin.y);
        dragEnd.set(origin.x, pinSpacing);
        minPoint.set(origin.x - 5, pinSpacing);
        maxPoint.set(bodyHeight + 5 + 42.0f, pinSpacing);

        rightPinPos.set(bodyHeight + 42.0f, pinSpacing);
        leftPinPos.set(bodyHeight + 42.0f, origin.y);
        position.set(bodyHeight + 5 + 42.0f, origin.y);
        center.set(origin.x - 5, origin.y);
        // Anchor for the name tag in draw: with origin (0,0) it sits at (320, 396).
        minSize.set(bodyHeight + 80, rightLimit +
            24);
        rightEdge = bodyHeight + 42.0f;
        labelInset = 48;

        // Cleared before adding so repeated calls keep exactly one hit box, which isHitAt and draw
        // index by pin number.
        leftPins.clear();
        // Horizontal pin box from 96 units left of the body to 72 units inside it, at pinSpacing
        // minus CircuitUtils.getGateHeight(4).
        leftPins.add(new GateHitBox(new Vector2(
            origin.x - 96f, pinSpacing -
            CircuitUtils.getGateHeight(4)),
            new Vector2(origin.x + 72f, pinSpacing -
                CircuitUtils.getGateHeight(4)),
            false));
        setPosition(origin.x + 24, origin.y + 24);
        backSprite.setPosition(origin.x, origin.y + 326);
        // Recomputes the indicator and fill, which are relative to the new origin; the fill is
        // then reset to the shared base position.
        updateIndicator();
        backTopSprite.setPosition(origin.x + 44, origin.y + 45);
        backBottomSprite.setPosition(origin.x + 44, origin.y + 45);
    }

    @Override
    public void setGeometry(float deltaSeconds, int clockCycle, int clockPhase) {
        // Samples only on clock cycle 0, and reads through the file manager at index 0.
        if (clockCycle == 0) {
            if (leftConnectors.get(0).isRouteAssigned()) {
                value = filesManagers.get(clockCycle).readInt(
                    TypeFile.INT_RAM,
                    leftConnectors.get(0).getRamWord());
            } else {
                // An unrouted input shows zero instead of keeping the last reading.
                value = 0.0f;
            }
            roundValue();
            updateIndicator();

        }
    }

    @Override
    public CircuitPin getPinAt() {
        int currentClick = clicks++;
        if (ioMode.equals(IoMode.INPUT) && currentClick == 0) {
            return leftConnectors.get(0);
        } else {
            return null;
        }
    }

    public VerticalGauge(Vector2 position, int width, int height,
        boolean blueprintMode, boolean blueprintPreview) {
        super(position, width, height, blueprintMode, blueprintPreview);
    }

    private void roundValue() {
        // The cast truncates toward zero, e.g. 3.9 becomes 3, before the value goes through
        // scaleFromBits with 5.0 and roundingStep.
        int bits = (int)value;
        value = CircuitUtils.scaleFromBits(bits, 5.0f, roundingStep);
    }

    @Override
    public void onReset() {
        // Only a selected block moves; the target is the grid-snapped anchor plus moveOffset,
        // shifted by 24.
        if (dirty) {
            float finalX = CircuitUtils.snapToGridX(anchor.x +
                moveOffset.x, false);
            float finalY = CircuitUtils.snapToGridY(anchor.y +
                moveOffset.y, false);
            finalX += 24f;
            finalY += 24f;
            // Writing originCopy as well keeps the move, since onLevelChanged rebuilds origin from
            // originCopy.
            origin.set(finalX, finalY);
            originCopy.set(finalX, finalY);
            onLevelChanged();
        }
    }

    @Override
    public boolean isHitAt(float x, float y) {
        boolean found = false;
        for (int i = 0; i < pinCapacity; i++) {
            if (leftPins.get(i).isInsideOuterBox(x, y)) {

                // While routing, the pin is appended as the next route point only if the first
                // point accepts its file type; points must already hold a first element here.
                if (systemCurrentState.equals(SystemState.ROUTING)) {
                    if (LandSpace.points.get(0)
                        .isDataType(leftConnectors.get(i).getFileType())) {
                        LandSpace.points.add(new PinData(PinType.INPUT, type,
                            PinOrientation.LEFT, PinOrientation.LEFT,
                            leftConnectors
                                .get(i).getFileType(),
                            leftPins.get(i).getPointA(),
                            index, i,
                            leftConnectors
                                .get(i).isDataAssigned()));
                        found = true;
                    }
                } else {
                    // Outside routing, a hit starts a new point list with this pin, carries over
                    // its first route id, and records side and index so draw can highlight it.
                    found = true;
                    active = true;
                    leftSide = Side.LEFT;
                    turns = i;
                    LandSpace.points.clear();
                    LandSpace.points.add(new PinData(PinType.INPUT, type,
                        PinOrientation.LEFT, PinOrientation.LEFT,
                        leftConnectors.get(i).getFileType(),
                        leftPins.get(i).getPointA(),
                        index, i, leftConnectors.get(i).isDataAssigned()));
                    LandSpace.points.peek().setRouteID(leftConnectors.get(i).getFirstRouteId());
                    break;
                }

            }
        }
        if (!found) {
            // initPins sets leftCount to 0 and rightPins empty, so with those values this loop
            // does nothing.
            for (int i = 0; i < leftCount; i++) {
                if (rightPins.get(i).isInsideOuterBox(x, y)) {

                    if (systemCurrentState.equals(SystemState.ROUTING)) {

                        if (LandSpace.points.get(0)
                            .isDataType(rightConnectors.get(i).getFileType())) {
                            LandSpace.points.add(new PinData(PinType.OUTPUT, type,
                                PinOrientation.RIGHT, PinOrientation.RIGHT,
                                rightConnectors
                                    .get(i).getFileType(),
                                rightPins.get(i).getPointB(),
                                index, i,
                                false));
                            found = true;
                        }
                    } else {
                        found = true;
                        active = true;
                        leftSide = Side.RIGHT;
                        turns = i;
                        LandSpace.points.clear();
                        LandSpace.points
                            .add(new PinData(PinType.OUTPUT, type,
                                PinOrientation.RIGHT, PinOrientation.RIGHT,
                                rightConnectors
                                    .get(i).getFileType(),
                                rightPins.get(i).getPointB(),
                                index, i,
                                false));
                        LandSpace.points.peek().setRouteID(rightConnectors.get(i).getFirstRouteId());
                        break;
                    }

                }
            }
        }
        return found;
    }

    @Override
    public void draw(Batch batch) {
        // Sprites are drawn back to front (background, top, fill, frame) so each later one covers
        // the earlier; labels and the indicator are drawn last so they stay visible.
        if (drawText) {
            backSprite.draw(batch);
            backTopSprite.draw(batch);
            backBottomSprite.draw(batch);
            super.draw(batch);
            updateLabels();
            // Scale labels run from min at rightLimit - 263 to max at rightLimit + 288, about 110
            // units apart, all at leftLimit + labelInset.
            gaugeFont2.draw(batch, labelMin, leftLimit +
                labelInset, rightLimit - 263.0f);

            gaugeFont2.draw(batch, labelStep1, leftLimit +
                labelInset, rightLimit - 154.0f);
            gaugeFont2.draw(batch, labelStep2, leftLimit +
                labelInset, rightLimit - 43.0f);
            gaugeFont2.draw(batch, labelStep3, leftLimit +
                labelInset, rightLimit + 67.0f);

            gaugeFont2.draw(batch, labelStep4, leftLimit +
                labelInset, rightLimit + 177.0f);
            gaugeFont2.draw(batch, labelMax, leftLimit +
                labelInset, rightLimit + 288.0f);
            indicatorSprite.draw(batch);
            // The value text follows the indicator, 60 units above its track position.
            titleFont2.draw(batch, labelValue, leftLimit + labelInset - 18.0f, origin.y + indicatorY + 60f);
            // The scale is part of titleFont2's shared font data, so it is set back to 1.0 right
            // after the name is drawn.
            titleFont2.getData().setScale(1.7f);
            if (nameTag.isEmpty()) {
                sprite.setText(titleFont2, defaultName, Color.PURPLE, 0f, 8, false);
            } else {
                sprite.setText(titleFont2, nameTag, Color.PURPLE, 0f, 8, false);
            }
            titleFont2.draw(batch, sprite, minSize.x, minSize.y);
            titleFont2.getData().setScale(1.0f);

        } else {
            // Shapes use the batch's projection so they line up with the sprites drawn in the
            // other mode.
            painter.setProjectionMatrix(batch.getProjectionMatrix());
            painter.begin(Filled);
            // In simulation the colour shows whether the value is positive; otherwise it is the
            // selection colour from updateColor.
            if (systemCurrentState.equals(SystemState.SIMULATION)) {
                if (value > 0) {
                    painter.setColor(blueEnergyHighC);

                } else {
                    painter.setColor(blueEnergyLowC);

                }
            } else {
                painter.setColor(color);
            }
            if (dirty) {
                painter.rectLine(dragStart, dragEnd, 10.0f);
                painter.rectLine(minPoint, maxPoint, 10.0f);
                painter.rectLine(rightPinPos, leftPinPos, 10.0f);
                painter.rectLine(position, center, 10.0f);
                for (int i = 0; i < pinCapacity; i++) {

                    if (leftConnectors.get(i).getFileType()
                        .equals(
                            TypeFile.BOOL_RAM)) {
                        if (leftConnectors.get(i).isNegatePin()) {
                            // A circle outline needs the Line shape type, so the filled batch is
                            // ended, the GL line width is raised for it, and the width is reset to
                            // 1 before filled drawing resumes.
                            painter.end();
                            Gdx.gl.glLineWidth(circleThickness);
                            painter.begin(Line);
                            painter.circle(origin.x
                                    - 13,
                                (pinSpacing -
                                    CircuitUtils.getGateHeight(
                                        i
                                            + 1)),
                                12);
                            painter.end();
                            Gdx.gl.glLineWidth(1);
                            painter.begin(Filled);
                        } else {
                            painter.rectLine(leftPins.get(i).getPointA(),
                                leftPins.get(i).getPointB(),
                                10.0f);
                        }

                    } else {
                        painter.rectLine(leftPins.get(i).getPointA().x,
                            leftPins.get(i).getPointA().y - 14f,
                            leftPins.get(i).getPointA().x,
                            leftPins.get(i).getPointA().y + 14f, 10.0f);
                        // When selected, these lines stop 72 units before point B; with origin
                        // (0,0), B.x is 72, so they end at x 0, the body's left edge.
                        painter.rectLine(leftPins.get(i).getPointA().x,
                            leftPins.get(i).getPointA().y + 12f,
                            leftPins.get(i).getPointB().x - 72f,
                            leftPins.get(i).getPointB().y
                                + 12f, 10.0f);
                        painter.rectLine(leftPins.get(i).getPointA().x,
                            leftPins.get(i).getPointA().y -
                                12f,
                            leftPins.get(i).getPointB().x - 72f,
                            leftPins.get(i).getPointA().y -
                                12f, 10.0f);
                        if (leftConnectors.get(i).isNegatePin()) {
                            painter.circle(origin.x
                                    - 12,
                                (pinSpacing -
                                    CircuitUtils.getGateHeight(
                                        i
                                            + 1)),
                                6);
                        }
                    }
                }
                // Restarts the filled batch so the shared painter.end() below has a begun batch to
                // close.
                painter.end();
                painter.begin(Filled);

            } else {

                if (dirty) {
                    painter.rectLine(dragStart, dragEnd, 10.0f);
                    painter.rectLine(minPoint, maxPoint, 10.0f);
                    painter.rectLine(rightPinPos, leftPinPos, 10.0f);

                    painter.rectLine(position, center, 10.0f);

                }

                for (int i = 0; i < pinCapacity; i++) {
                    if (leftConnectors.get(i).getFileType().equals(
                        TypeFile.BOOL_RAM)) {
                        if (leftConnectors.get(i).isNegatePin()) {
                            painter.end();
                            Gdx.gl.glLineWidth(circleThickness);
                            painter.begin(Line);
                            painter.circle(origin.x
                                    - 13,
                                (pinSpacing -
                                    CircuitUtils.getGateHeight(
                                        i
                                            + 1)),
                                12);
                            painter.end();
                            Gdx.gl.glLineWidth(1);
                            painter.begin(Filled);

                        } else {
                            painter.rectLine(leftPins.get(i).getPointA(),
                                leftPins.get(i).getPointB(),
                                10.0f);
                        }

                    } else {
                        painter.rectLine(leftPins.get(i).getPointA().x,
                            leftPins.get(i).getPointA().y - 14f,
                            leftPins.get(i).getPointA().x,
                            leftPins.get(i).getPointA().y + 14f, 10.0f);
                        painter.rectLine(leftPins.get(i).getPointA().x,
                            leftPins.get(i).getPointA().y + 12f,
                            leftPins.get(i).getPointB().x,
                            leftPins.get(i).getPointB().y
                                + 12f, 10.0f);
                        painter.rectLine(leftPins.get(i).getPointA().x,
                            leftPins.get(i).getPointA().y -
                                12f,
                            leftPins.get(i).getPointB().x,
                            leftPins.get(i).getPointA().y -
                                12f, 10.0f);
                        if (leftConnectors.get(i).isNegatePin()) {
                            painter.circle(origin.x
                                    - 12,
                                (pinSpacing -
                                    CircuitUtils.getGateHeight(
                                        i
                                            + 1)),
                                6);
                        }

                    }

                }
                // highlight the pin that is being pressed
                if (active) {
                    // The highlight goes on the point stored in PinData by isHitAt: point A for a
                    // left pin, point B for a right pin.
                    painter.setColor(Color.RED);
                    switch (leftSide) {
                        case LEFT:
                            painter.circle(leftPins.get(turns)
                                    .getPointA().x,
                                leftPins.get(turns)
                                    .getPointA().y,
                                40.0f);

                            break;

                        case RIGHT:
                            painter.circle(
                                rightPins.get(turns)
                                    .getPointB().x,
                                rightPins.get(turns)
                                    .getPointB().y,
                                40.0f);

                            break;
                    }

                }

            }
            painter.end();
        }
    }

    @Override
    public boolean isInside(float x, float y) {
        // In multi-select mode a click inside toggles selection, and deselecting raises
        // removeItSelectedObject.
        if (multiSelectButtonState) {

            if (x >= origin.x && x < rightEdge
                && y >= origin.y && y < pinSpacing) {
                if (dirty) {
                    dirty = false;
                    removeItSelectedObject = true;
                } else {
                    dirty = true;
                }
                updateColor();

                return true;
            }
            return false;
        } else {

            if (x >= origin.x && x < rightEdge
                && y >= origin.y && y < pinSpacing) {
                // In single-select mode a click always selects; removePreviousSelectObject is
                // raised when currentObjectSelected is set and this block was not already
                // selected.
                if (currentObjectSelected && !dirty) {
                    removePreviousSelectObject = true;
                }
                dirty = true;
                updateColor();

                return true;
            }
            return false;
        }

    }

    /**
     * Selected blocks use Color.RED; others use fillColor. onFocus, onDeselect and isInside call
     * this after changing dirty.
     */
    protected void updateColor() {
        if (dirty) {
            color = Color.RED;
        } else {
            color = fillColor;
        }
    }

}
