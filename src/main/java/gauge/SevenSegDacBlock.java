/*
 * A circuit block that reads one integer word through a single INT_RAM input pin, scales it by a
 * bit width chosen from the variant number, and shows it as green text on a seven-segment sprite.
 * It also handles selection, dragging and wire routing. initPins allocates the connectors, vectors
 * and sprites and then calls onLevelChanged, which lays out every coordinate from origin; hit
 * tests, drawing and onReset all read that layout. setGeometry refreshes displayedValue. draw then
 * does either a text pass or a shape pass depending on LandSpace.drawText, and dirty marks the
 * block as selected and sets its outline colour.
 */
package gauge;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import app.circuit.subcircuit.Block;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.Data.CircuitPin;
import com.dravavel.digitalcircuitsimulator.Data.GateHitBox;
import com.dravavel.digitalcircuitsimulator.Tools.PinData;
import com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class SevenSegDacBlock extends Block {
    /**
     * End point of the top outline segment, written by onLevelChanged into the vector that
     * initPins allocates.
     */
    Vector2 pinEndRight;
    GlyphLayout titleLayout;
    /**
     * Backdrop sprite drawn before the main sprite in the text pass, using a 150x114 region of
     * "7segBack".
     */
    com.badlogic.gdx.graphics.g2d.Sprite backgroundGroup;
    GlyphLayout valueLayout;
    /**
     * Set to true by isOver, together with wired, the first time a point lands on the body while
     * wired is false.
     */
    boolean pressed;
    /**
     * Bit width from 8 to 12, picked from number in initPins and passed to scaleFromBits; a number
     * outside 0..4 leaves it at 0.
     */
    int segmentDigits;
    /**
     * pressMaxX is the right edge of the selection box, bodyHeight + 126, so it extends past the
     * body hit area that isOver uses.
     */
    float displayedValue, pressMaxX;

    public SevenSegDacBlock(Vector2 position, int index, int level, boolean copyData, boolean loading) {
        super(position, index, level, copyData, loading);
    }

    /**
     * Values below 10, negatives included, get two decimals and all others get one: 3.14159 gives
     * "3.14" and 12.345 gives "12.3". String.format uses the default locale, so the decimal mark
     * may be a comma.
     */
    private String formatValue(float value) {
        String result = new String();

        if (value < 10)
            result = String.format("%.2f", value);
        else
            result = String.format("%.1f", value);

        return result;

    }

    /**
     * Recomputes every derived coordinate and must run after width and bodyWidth are set and after
     * initPins allocates the vectors. With origin (0,0) and width = bodyWidth = 240, bodyHeight is
     * 240, pinSpacing is 240, pressMaxX is 366 and minSize is (400, 144).
     */
    @Override
    protected void onLevelChanged() {
        // origin is restored from originCopy, so the layout always follows the stored, snapped
        // position.
        origin.set(originCopy.x, originCopy.y);
        pinOffsetX = origin.x + 22;
        pinOffsetY = origin.y + bodyWidth + 16;
        labelOffset = origin.x + width - 22;
        bodyHeight = origin.x + width;
        pinSpacing = origin.y + bodyWidth;
        leftLimit = origin.x + width * 0.5f;
        rightLimit = origin.y + bodyWidth * 0.5f;
        topLimit = origin.x - 46;
        inputSpacing = bodyHeight + 46;
        bottomLimit = origin.y - 46;
        outputSpacing = pinSpacing + 46;
        // The four segment pairs form the selection outline drawn when dirty: the left edge at
        // origin.x, the top edge at pinSpacing, the right edge at bodyHeight + 126 and the bottom
        // edge at origin.y. The extra 5 on the horizontal edges is half the 10-unit line width, so
        // the corners meet.
        dragStart.set(origin.x, origin.y);
        dragEnd.set(origin.x, pinSpacing);
        minPoint.set(origin.x - 5, pinSpacing);
        pinEndRight.set(bodyHeight + 5 + 126f, pinSpacing);
        leftPinPos.set(bodyHeight + 126, pinSpacing);
        rightPinPos.set(bodyHeight + 126, origin.y);
        position.set(bodyHeight + 5 + 126f, origin.y);
        center.set(origin.x - 5, origin.y);
        minSize.set(bodyHeight + 160, rightLimit + 24);
        pressMaxX = bodyHeight + 126;


        // Cleared first so repeated layouts do not pile up hit boxes. The one input box runs from
        // origin.x - 96 to origin.x + 72, at getGateHeight(1) below pinSpacing.
        leftPins.clear();
        leftPins.add(new GateHitBox(new Vector2(origin.x - 96, pinSpacing - CircuitUtils.getGateHeight(1)),
                new Vector2(origin.x + 72, pinSpacing - CircuitUtils.getGateHeight(1)), false));

        // The main sprite sits 24,36 from origin and the backdrop at rightLimit - 57; with the
        // example above that is y = 63.
        this.setPosition(origin.x + 24, origin.y + 36);
        this.backgroundGroup.setPosition(origin.x, rightLimit - 57);


    }

    @Override
    protected void initSubObjects() {
        // refreshCache reads number and index to build defaultName.
        this.refreshCache();
        type = LandSpace.BlockType.SEVEN_SEG_DAC;
        width = 240;
        bodyWidth = 240;

    }

    @Override
    protected void buildPinArrays() {


    }

    @Override
    public void onSelect() {

    }

    @Override
    public void updateMemory() {

    }

    @Override
    public void setGeometry(float val, int id, int addr) {
        // Only id 0 refreshes the value, so the file manager read is always filesManagers.get(0).
        // The word address comes from the connector, and val and addr are not used.
        if (id == 0) {

            if (leftConnectors.get(0).isRouteAssigned()) {
                displayedValue = LandSpace.filesManagers.get(id).readInt(LandSpace.TypeFile.INT_RAM, leftConnectors.get(0).getRamWord());
            } else {
                // With no route on the input, the display falls back to 0 before scaling.
                displayedValue = 0;
            }

            roundValue();

        }

    }

    @Override
    public void onReset() {
        // Only a selected block moves. anchor plus the global move offset is snapped to the grid,
        // and 24 is added on both axes; the result is stored in origin and originCopy, and the
        // layout is rebuilt.
        if (dirty) {
            float posx = CircuitUtils.snapToGridX(anchor.x + LandSpace.moveOffset.x, false);
            float posy = CircuitUtils.snapToGridY(anchor.y + LandSpace.moveOffset.y, false);

            origin.set(posx + 24, posy + 24);
            originCopy.set(posx + 24, posy + 24);
            onLevelChanged();
        }
    }

    @Override
    public void setStateValue(int state) {

    }

    // converts the raw word into the displayed value for this variant's bit width
    private void roundValue() {
        // The cast truncates toward zero. setGeometry has just stored a whole number from readInt,
        // so nothing is lost at that point.
        int x = (int) displayedValue;
        displayedValue = CircuitUtils.scaleFromBits(x, 5, segmentDigits);
    }

    @Override
    public boolean isOver(float x, float y) {
        boolean selection = false;
        // The body box uses bodyHeight, not pressMaxX. With origin (0,0) it covers x in [0,240)
        // and y in [0,240).
        if (x >= origin.x && x < bodyHeight && y >= origin.y && y < pinSpacing) {

            if (!wired) {
                wired = true;
                pressed = true;

            }
            selection = true;
        }

        return selection;
    }

    @Override
    public boolean isInside(float x, float y) {
        boolean selection = false;
        // In multi-select mode each hit toggles dirty, and deselecting asks LandSpace to drop this
        // block from the selection.
        if (LandSpace.multiSelectButtonState) {
            if (x >= origin.x && x < pressMaxX && y >= origin.y && y < pinSpacing) {

                if (dirty) {
                    dirty = false;
                    LandSpace.removeItSelectedObject = true;
                } else {
                    dirty = true;
                }

                updateColor();
                selection = true;
            }

        } else {
            if (x >= origin.x && x < pressMaxX && y >= origin.y && y < pinSpacing) {


                // In single-select mode a hit always selects this block; if another object was
                // selected and this one was not, the previous selection is flagged for removal.
                if (LandSpace.currentObjectSelected) {
                    if (!dirty) {
                        LandSpace.removePreviousSelectObject = true;
                    }
                }

                dirty = true;
                updateColor();
                selection = true;
            }
        }


        return selection;
    }

    @Override
    public boolean containsPoint(float x, float y) {
        boolean selection = false;

        // Only a block that is already selected reports a hit; it records the press point in
        // LandSpace.firstPressPoint.
        if (dirty) {
            if (x >= origin.x && x < pressMaxX && y >= origin.y && y < pinSpacing) {

                selection = true;
                LandSpace.firstPressPoint.set(x, y);

            }
        }


        return selection;
    }


    @Override
    public void onRelease() {


    }


    @Override
    public void onUpdate() {

    }


    @Override
    public void clearPins() {
        // Clearing active removes the red pin highlight that draw adds.
        this.active = false;

    }

    @Override
    public boolean isHitAt(float x, float y) {
        boolean done = false;

        for (int i = 0; i < this.pinCapacity; i++) {
            if (this.leftPins.get(i).isInsideOuterBox(x, y)) {

                // Outside routing, a hit starts a new route. The point list is cleared and seeded
                // with this pin and its route id, and active, leftSide and turns record which pin
                // to highlight.
                if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {

                    this.active = true;
                    this.leftSide = Side.LEFT;
                    this.turns = i;
                    LandSpace.points.clear();
                    LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.LEFT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
                    LandSpace.points.peek().setRouteID(leftConnectors.get(i).getFirstRouteId());

                    done = true;

                    break;

                } else {

                    // While routing, this pin is added as an endpoint only when its file type
                    // matches the first point's type.
                    if (LandSpace.points.get(0).isDataType(leftConnectors.get(i).getFileType())) {
                        LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.LEFT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
                        done = true;
                    }
                }


            }

        }

        if (!done) {
            // leftCount bounds this loop over rightPins, and initPins sets it to 0.
            for (int i = 0; i < leftCount; i++) {
                if (this.rightPins.get(i).isInsideOuterBox(x, y)) {


                    if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
                        done = true;
                        this.active = true;
                        this.leftSide = Side.RIGHT;
                        this.turns = i;
                        LandSpace.points.clear();
                        LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                        LandSpace.points.peek().setRouteID(rightConnectors.get(i).getFirstRouteId());

                        return done;

                    } else {

                        if (LandSpace.points.get(0).isDataType(rightConnectors.get(i).getFileType())) {
                            LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                            done = true;


                        }
                    }

                }

            }
        }

        return done;

    }

    @Override
    public boolean isActive() {

        // Returns true only in INPUT mode before getPinAt has been called.
        return (this.ioMode.equals(IoMode.INPUT) && clicks == 0);

    }

    @Override
    public CircuitPin getPinAt() {
        CircuitPin pin = null;
        // The post-increment means only the first call in INPUT mode returns the connector,
        // because clicks goes from 0 to 1. Later calls return null.
        int ct = clicks++;
        if (this.ioMode.equals(IoMode.INPUT) && ct == 0) {

            pin = leftConnectors.get(0);

        }
        return pin;
    }

    @Override
    public void draw(Batch batch) {

        // The text pass and the shape pass are separate. Sprites and text draw on the batch, and
        // pin lines and highlights draw with the ShapeRenderer.
        if (LandSpace.drawText) {

            backgroundGroup.draw(batch);
            super.draw(batch);

            // The value text is drawn at origin + (292, 162) on top of the sprites drawn just
            // before.
            valueLayout.setText(LandSpace.sevenSegmentFont, "" + formatValue(displayedValue), Color.GREEN, 0, 16, false);
            LandSpace.sevenSegmentFont.draw(batch, valueLayout, origin.x + 292, origin.y + 162);
            // titleFont2 is shared, so its scale is raised to 1.7 only for the title and reset to
            // 1 afterwards.
            LandSpace.titleFont2.getData().setScale(1.7f);

            // An empty nameTag falls back to the variant name that refreshCache built.
            if (nameTag.isEmpty()) {
                titleLayout.setText(LandSpace.titleFont2, defaultName, Color.PURPLE, 0, 8, false);
            } else {

                titleLayout.setText(LandSpace.titleFont2, nameTag, Color.PURPLE, 0, 8, false);

            }

            LandSpace.titleFont2.draw(batch, titleLayout, minSize.x, minSize.y);
            LandSpace.titleFont2.getData().setScale(1f);

        } else {


            // The ShapeRenderer uses the batch projection so that shapes line up with the sprites.
            painter.setProjectionMatrix(batch.getProjectionMatrix());
            painter.begin(ShapeRenderer.ShapeType.Filled);


            // During simulation the colour shows whether the value is above 0, replacing the
            // selection colour.
            if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
                if (displayedValue > 0) {
                    painter.setColor(LandSpace.blueEnergyHighC);
                } else {
                    painter.setColor(LandSpace.blueEnergyLowC);
                }
            } else {
                painter.setColor(color);
            }


            if (dirty) {
                painter.rectLine(dragStart, dragEnd, 10);
                painter.rectLine(minPoint, pinEndRight, 10);
                painter.rectLine(leftPinPos, rightPinPos, 10);
                painter.rectLine(position, center, 10);

            }

            for (int i = 0; i < pinCapacity; i++) {


                if (leftConnectors.get(i).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) {

                    // ShapeRenderer cannot switch shape type inside one begin/end, so the filled
                    // pass is ended, the ring is drawn with a thicker GL line, and the line width
                    // is reset to 1 before filling resumes.
                    if (leftConnectors.get(i).isNegatePin()) {

                        painter.end();

                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        painter.circle(origin.x - 13, pinSpacing - CircuitUtils.getGateHeight(i + 1), 12);
                        painter.end();
                        Gdx.gl.glLineWidth(1);
                        painter.begin(ShapeRenderer.ShapeType.Filled);

                    } else {

                        painter.rectLine(leftPins.get(i).getPointA(), leftPins.get(i).getPointB(), 10);
                    }


                } else {


                    painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y - 14, leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y + 14, 10);

                    painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y + 12, leftPins.get(i).getPointB().x - 72, leftPins.get(i).getPointB().y + 12, 10);

                    painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y - 12, leftPins.get(i).getPointB().x - 72, leftPins.get(i).getPointA().y - 12, 10);

                    if (leftConnectors.get(i).isNegatePin()) {
                        painter.circle(origin.x - 12, pinSpacing - CircuitUtils.getGateHeight(i + 1), 6);
                    }
                }
            }

            // A 40-radius red circle marks the pin that isHitAt picked: pointA for a left pin and
            // pointB for a right pin.
            if (active) {
                painter.setColor(Color.RED);
                switch (leftSide) {
                    case LEFT:
                        painter.circle(leftPins.get(turns).getPointA().x, leftPins.get(turns).getPointA().y, 40);
                        break;
                    case RIGHT:
                        painter.circle(rightPins.get(turns).getPointB().x, rightPins.get(turns).getPointB().y, 40);
                        break;
                }

            }
            painter.end();
        }

    }

    @Override
    public void onTouch() {
        // Snapshots the current position so that onReset can add the global move offset to anchor.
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
     * The colour chosen here is used for the outline and pins in the shape pass outside
     * simulation.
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
        // The default name encodes the variant's bit count and the index; number 2 with index 7
        // gives "7_SEG10_7". Other numbers leave defaultName unchanged.
        switch (number) {
            case 0:
                defaultName = "7_SEG8_" + index;
                break;
            case 1:
                defaultName = "7_SEG9_" + index;
                break;
            case 2:
                defaultName = "7_SEG10_" + index;
                break;
            case 3:
                defaultName = "7_SEG11_" + index;
                break;
            case 4:
                defaultName = "7_SEG12_" + index;
                break;
        }

    }


    @Override
    public void onResize(float delta) {

    }

    @Override
    protected void initPins() {

        // Order matters: connectors, hit-box arrays, vectors and both sprites must exist before
        // onLevelChanged, at the end, writes into them.
        dirty = false;
        painter = new ShapeRenderer();
        fillColor = new Color(0.2f, 0.2f, 1f, 1f);
        borderColor = Color.WHITE;
        // One INT_RAM input on the left and no right or top pins; isHitAt and draw loop up to
        // pinCapacity.
        pinCapacity = 1;
        leftCount = 0;
        topCount = 0;
        rightCount = 0;
        leftConnectors = new Array<CircuitPin>();

        for (int i = 0; i < pinCapacity; i++) {

            leftConnectors.add(new CircuitPin(index, LandSpace.PinType.INPUT, LandSpace.PinOrientation.LEFT, false, i, LandSpace.TypeFile.INT_RAM));

        }


        rightConnectors = new Array<CircuitPin>();
        topPins = new Array<CircuitPin>();
        bottomPins = new Array<CircuitPin>();
        leftPins = new Array<GateHitBox>();
        rightPins = new Array<GateHitBox>();
        topPins2 = new Array<GateHitBox>();
        bottomPins2 = new Array<GateHitBox>();
        titleLayout = new GlyphLayout();


        dragStart = new Vector2();
        dragEnd = new Vector2();
        minPoint = new Vector2();
        pinEndRight = new Vector2();
        leftPinPos = new Vector2();
        rightPinPos = new Vector2();
        position = new Vector2();
        center = new Vector2();
        displayedValue = 0;


        // bit width depends on the block variant
        switch (number) {

            case 0:
                segmentDigits = 8;
                break;

            case 1:
                segmentDigits = 9;
                break;
            case 2:
                segmentDigits = 10;
                break;
            case 3:
                segmentDigits = 11;
                break;

            case 4:
                segmentDigits = 12;
                break;

        }

        valueLayout = new GlyphLayout();

        backgroundGroup = new Sprite();
        // The backdrop is sized to match its 150x114 texture region; the main sprite below uses
        // 314x167 from "7seg".
        backgroundGroup.setBounds(0, 0, 150, 114);

        backgroundGroup.setOriginCenter();
        backgroundGroup.setRegion(new TextureRegion(LandSpace.atlas.findRegion("7segBack"), 0, 0, 150, 114));


        this.setBounds(0, 0, 314, 167);
        this.setOriginCenter();
        this.setRegion(new TextureRegion(LandSpace.atlas.findRegion("7seg"), 0, 0, 314, 167));

        onLevelChanged();
        updateColor();


    }


}
