/*
 * Models a two-state switch block on the circuit canvas that drives one boolean output pin.
 * initPins builds its pin arrays and a 140x140 sprite, and onLevelChanged derives every drawing
 * point and hit box from originCopy and the rotation in level. During simulation, setGeometry
 * reads the output's bit from the first file manager and swaps the on/off texture to match. The
 * dirty flag serves as the selection state: isInside, onFocus and onDeselect set or clear it, and
 * containsPoint, onReset, draw and updateColor depend on it. isHitAt feeds the shared
 * LandSpace.points list when a wire is started from or ended on the output pin.
 */
package gauge;

import app.circuit.subcircuit.Block;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.Data.CircuitPin;
import com.dravavel.digitalcircuitsimulator.Data.GateHitBox;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils;
import com.dravavel.digitalcircuitsimulator.Tools.PinData;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class SwitchPanel extends Block {
    /**
     * Mirrors the last bit read in setGeometry; draw uses it to choose the high or low energy
     * colour in simulation.
     */
    boolean stateOn;
    // Corners of the 140x140 switch body used for hit testing
    Vector2 hitMin;
    Vector2 hitMax;

    @Override
    protected void initPins() {
        // Starts unselected; dirty is the selection flag for this block, not a redraw marker.
        dirty = false;
        stateOn = false;

        painter = new ShapeRenderer();
        fillColor = new com.badlogic.gdx.graphics.Color(0.2f, 0.2f, 1f, 1f);
        borderColor = com.badlogic.gdx.graphics.Color.WHITE;

        // The switch has no inputs; its single output lives in rightConnectors and its hit box in
        // rightPins.
        pinCapacity = 0;
        leftCount = 1;
        topCount = 0;
        rightCount = 0;

        leftConnectors = new Array<CircuitPin>();
        rightConnectors = new Array<CircuitPin>();

        // Creates exactly one RIGHT-facing BOOL_RAM output with an initial false value; getPinAt
        // and isHitAt read index 0 of this array.
        for (int i = 0; i < 1; i++) {
            rightConnectors.add(new CircuitPin(index, LandSpace.PinType.OUTPUT, LandSpace.PinOrientation.RIGHT, Boolean.valueOf(false), i, LandSpace.TypeFile.BOOL_RAM));
        }

        topPins = new Array<CircuitPin>();
        bottomPins = new Array<CircuitPin>();
        leftPins = new Array<GateHitBox>();
        rightPins = new Array<GateHitBox>();

        topPins2 = new Array<GateHitBox>();
        bottomPins2 = new Array<GateHitBox>();

        sprite = new GlyphLayout();
        dragStart = new Vector2();
        dragEnd = new Vector2();
        minPoint = new Vector2();
        maxPoint = new Vector2();
        leftPinPos = new Vector2();
        rightPinPos = new Vector2();
        position = new Vector2();
        center = new Vector2();
        hitMin = new Vector2();
        hitMax = new Vector2();

        // The sprite is a fixed 140x140 square, which matches the ±70 hit box built around the
        // body centre in onLevelChanged.
        setBounds(0, 0, 140, 140);
        setOriginCenter();

        TextureRegion region = new TextureRegion(LandSpace.atlas.findRegion("pSwOff"), 0, 0, 140, 140);
        setRegion(region);

        // Geometry must be computed before the first draw or hit test, since hitMin, hitMax and
        // rightPins are only filled there.
        onLevelChanged();
        updateColor();
    }

    public SwitchPanel(Vector2 pos, int id, boolean firstTime, boolean undo) {
        super(pos, id, 0, firstTime, undo);
    }

    @Override
    protected void buildPinArrays() {

    }

    @Override
    public void onResize(float delta) {

    }

    @Override
    public void setGeometry(float delta, int ramIndex, int blockIndex) {
        // Only the first file manager holds the switch's live state, so calls for other RAM
        // indices are ignored.
        if (ramIndex == 0) {
            boolean availability = false;
            // An unrouted output has no RAM word to read, so the switch is treated as off.
            if (rightConnectors.get(0).isRouteAssigned()) {
                availability = LandSpace.filesManagers.get(ramIndex).readBool(LandSpace.TypeFile.BOOL_RAM, rightConnectors.get(0).getRamWord());
            }

            // The texture is swapped only when the bit changes, which avoids building a new
            // TextureRegion on every call.
            if (highlighted != availability) {
                highlighted = availability;
                stateOn = availability;

                if (highlighted) {
                    TextureRegion region = new TextureRegion(LandSpace.atlas.findRegion("pSwOn"), 0, 0, 140, 140);
                    setRegion(region);
                } else {
                    TextureRegion region = new TextureRegion(LandSpace.atlas.findRegion("pSwOff"), 0, 0, 140, 140);
                    setRegion(region);
                }
            }
        }
    }

    @Override
    protected void refreshCache() {
        // Fallback label used by draw when nameTag is empty, e.g. index 3 gives "S3".
        defaultName = "S" + index;
    }

    @Override
    public void onSelect() {

    }

    @Override
    protected void initSubObjects() {
        refreshCache();
        type = LandSpace.BlockType.SWITCH_PANEL;
        // Both sizes are 240, so onLevelChanged places the body centre 120 units right of and
        // above the origin.
        width = 240f;
        bodyWidth = 240f;

    }

    @Override
    public boolean containsPoint(float touchX, float touchY) {
        // Only an already selected switch reports a hit here; the press point is stored globally
        // so a drag can start from it.
        if (dirty && touchX >= hitMin.x && touchX < hitMax.x && touchY >= hitMin.y && touchY < hitMax.y) {
            LandSpace.firstPressPoint.set(touchX, touchY);
            return true;
        }
        return false;
    }

    @Override
    public void onReset() {
        if (dirty) {
            // The new corner is the stored anchor plus the shared move offset, snapped to the
            // grid, and the origin is then pushed 24 units inward on both axes.
            float snappedX = CircuitUtils.snapToGridX(this.anchor.x + LandSpace.moveOffset.x, false);
            float snappedY = CircuitUtils.snapToGridY(this.anchor.y + LandSpace.moveOffset.y, false);
            this.origin.set(snappedX + 24f, snappedY + 24f);
            // originCopy is the value onLevelChanged reads, so it must be updated before the
            // geometry is rebuilt.
            this.originCopy.set(this.origin.x, this.origin.y);
            onLevelChanged();
        }
    }

    @Override
    public void onTouch() {
        // Saves the current origin as the drag anchor that onReset later adds LandSpace.moveOffset
        // to.
        this.anchor.set(this.originCopy.x, this.originCopy.y);
        this.anchorCopy.set(this.originCopy.x, this.originCopy.y);
    }

    @Override
    protected void onLevelChanged() {
        origin.set(originCopy);
        // Every coordinate below is relative to the origin, so a moved or rotated switch is fully
        // re-laid out by this one method.
        pinOffsetX = origin.x + 22f;
        pinOffsetY = origin.y + bodyWidth + 16f;

        labelOffset = origin.x + width - 22f;
        bodyHeight = origin.x + width;
        pinSpacing = origin.y + bodyWidth;
        // leftLimit and rightLimit are the x and y of the body centre; with origin (0,0) they are
        // both 120, giving hitMin (50,50) and hitMax (190,190).
        leftLimit = origin.x + width * 0.5f;
        rightLimit = origin.y + bodyWidth * 0.5f;

        topLimit = origin.x - 46f;
        inputSpacing = bodyHeight + 46f;
        bottomLimit = origin.y - 46f;
        outputSpacing = pinSpacing + 46f;

        hitMin.set(leftLimit - 70f, rightLimit - 70f);
        hitMax.set(leftLimit + 70f, rightLimit + 70f);

        // The next four point pairs are the left, top, right and bottom edges of the selection
        // outline; the top and bottom pairs reach 5 units past the corners so the thick lines
        // close the square.
        dragStart.set(hitMin.x, hitMin.y);
        dragEnd.set(hitMin.x, hitMax.y);

        minPoint.set(hitMin.x - 5f, hitMax.y);
        maxPoint.set(hitMax.x + 5f, hitMax.y);

        leftPinPos.set(hitMax.x, hitMax.y);
        rightPinPos.set(hitMax.x, hitMin.y);

        position.set(hitMax.x + 5f, hitMin.y);
        center.set(hitMin.x - 5f, hitMin.y);

        // Label position depends on the rotation
        float width = 0, height = 0;
        switch (level) {
            case 0:
                // With origin (0,0) at level 0 the label anchor is (-24,144), just left of the
                // body, and draw right-aligns the text there.
                width = origin.x - 24f;
                height = rightLimit + 24f;
                break;
            case 90:
                width = leftLimit;
                height = pinSpacing + 74f;
                break;
            case 180:
                width = bodyHeight + 24f;
                height = rightLimit + 24f;
                break;
            case 270:
                width = leftLimit;
                height = origin.y - 24f;
                break;
        }

        minSize.set(width, height);
        // Rebuilt on every call so that exactly one output hit box exists for the current
        // rotation.
        rightPins.clear();
        switch (level) {
            case 0:
                endSide = LandSpace.PinOrientation.RIGHT;
                // At level 0 the lead runs from 4 units inside the body's right edge out to
                // bodyHeight + 96; getPointB is the free end that wires attach to.
                rightPins.add(new GateHitBox(new Vector2(hitMax.x - 4f, pinSpacing - CircuitUtils.getGateHeight(1)),
                        new Vector2(bodyHeight + 96f, pinSpacing - CircuitUtils.getGateHeight(1)), true));
                break;
            case 90:
                endSide = LandSpace.PinOrientation.BOTTOM;
                // Rotated leads run vertically through the centre x, downward at 90 and upward at
                // 270, each 96 units past the origin line.
                rightPins.add(new GateHitBox(new Vector2(leftLimit, hitMin.y), new Vector2(leftLimit, origin.y - 96f), false, 90));
                break;
            case 180:
                endSide = LandSpace.PinOrientation.LEFT;
                rightPins.add(new GateHitBox(new Vector2(hitMin.x + 4f, pinSpacing - CircuitUtils.getGateHeight(1)),
                        new Vector2(origin.x - 96f, pinSpacing - CircuitUtils.getGateHeight(1)), false, 180));
                break;
            case 270:
                endSide = LandSpace.PinOrientation.TOP;
                rightPins.add(new GateHitBox(new Vector2(leftLimit, hitMax.y), new Vector2(leftLimit, pinSpacing + 96f), false, 270));
                break;
        }

        // Places the sprite's lower-left corner on hitMin so the drawn body and the hit box
        // coincide.
        setPosition(leftLimit - 70f, rightLimit - 70f);
    }

    @Override
    public boolean isOver(float touchX, float touchY) {
        return false;
    }

    @Override
    public boolean isInside(float touchX, float touchY) {
        // In multi-select mode a tap toggles this switch in or out of the selection; on
        // deselection the global flag tells the canvas to drop it from its selected set.
        if (LandSpace.multiSelectButtonState) {
            if (touchX >= hitMin.x && touchX < hitMax.x && touchY >= hitMin.y && touchY < hitMax.y) {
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
            if (touchX >= hitMin.x && touchX < hitMax.x && touchY >= hitMin.y && touchY < hitMax.y) {
                // In single-select mode tapping an unselected switch while another object is
                // selected asks the canvas to deselect that previous object first.
                if (LandSpace.currentObjectSelected) {
                    if (!dirty) {
                        LandSpace.removePreviousSelectObject = true;
                    }
                }
                dirty = true;
                updateColor();
                return true;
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

    @Override
    public void clearPins() {
        active = false;
    }

    @Override
    public boolean isHitAt(float touchX, float touchY) {
        boolean pinBoolean = false;
        // The loop bound is leftCount (set to 1), and it indexes the one output hit box in
        // rightPins.
        for (int i = 0; i < leftCount; i++) {
            if (rightPins.get(i).isInsideOuterBox(touchX, touchY)) {
                // Outside routing a tap on the pin starts a new wire: the shared point list is
                // cleared and seeded with this output as its first end.
                if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
                    active = true;
                    rightSide = Block.Side.RIGHT;

                    // leftSide records which side of the block the pin faces after rotation, e.g.
                    // level 90 puts the output on the bottom.
                    switch (level) {
                        case 0:
                            leftSide = Block.Side.RIGHT;
                            break;
                        case 90:
                            leftSide = Block.Side.BOTTOM;
                            break;
                        case 180:
                            leftSide = Block.Side.LEFT;
                            break;
                        case 270:
                            leftSide = Block.Side.TOP;
                            break;
                    }

                    // turns keeps the index of the touched pin so draw can mark it with a red
                    // circle.
                    turns = i;
                    LandSpace.points.clear();

                    switch (level) {
                        case 0:
                            LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT,
                                    LandSpace.PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                            break;
                        case 90:
                            LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT,
                                    LandSpace.PinOrientation.BOTTOM, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                            break;
                        case 180:
                            LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT,
                                    LandSpace.PinOrientation.LEFT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                            break;
                        case 270:
                            LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT,
                                    LandSpace.PinOrientation.TOP, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                            break;
                    }

                    // Carries over the connector's existing route id so the new wire is linked to
                    // the route already on this pin.
                    LandSpace.points.peek().setRouteID(rightConnectors.get(i).getFirstRouteId());
                    return true;
                } else if (LandSpace.points.get(0).isDataType(rightConnectors.get(i).getFileType())) {
                    switch (level) {
                        case 0:
                            LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT,
                                    LandSpace.PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                            break;
                        case 90:
                            LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT,
                                    LandSpace.PinOrientation.BOTTOM, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                            break;
                        case 180:
                            LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT,
                                    LandSpace.PinOrientation.LEFT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                            break;
                        case 270:
                            LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT,
                                    LandSpace.PinOrientation.TOP, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                            break;
                    }
                    pinBoolean = true;
                }
            }
        }
        return pinBoolean;
    }

    @Override
    public void draw(Batch drawBatch) {
        // draw runs in two passes chosen by LandSpace.drawText: shapes and pins first, then the
        // sprite and label.
        if (!LandSpace.drawText) {
            painter.setProjectionMatrix(drawBatch.getProjectionMatrix());
            painter.begin(ShapeRenderer.ShapeType.Filled);

            // In simulation the colour shows the switch's logic level; otherwise it shows
            // selection via updateColor.
            if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
                if (stateOn) {
                    painter.setColor(LandSpace.blueEnergyHighC);
                } else {
                    painter.setColor(LandSpace.blueEnergyLowC);
                }
            } else {
                painter.setColor(color);
            }

            if (dirty) {
                painter.rectLine(dragStart, dragEnd, 10);
                painter.rectLine(minPoint, maxPoint, 10);
                painter.rectLine(leftPinPos, rightPinPos, 10);
                painter.rectLine(position, center, 10);
            }

            for (int i = 0; i < leftCount; i++) {
                if (rightConnectors.get(i).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) {
                    // A negated boolean pin is drawn as an outlined circle, which needs a
                    // Line-type batch and a thicker GL line width, so the Filled batch is ended
                    // and restarted around it and the width is reset to 1.
                    if (rightConnectors.get(i).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        painter.circle(bodyHeight + 13f, pinSpacing - CircuitUtils.getGateHeight(i + 1), 12f);
                        painter.end();
                        Gdx.gl.glLineWidth(1.0f);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    } else {
                        painter.rectLine(rightPins.get(i).getPointA(), rightPins.get(i).getPointB(), 10);
                    }
                } else {
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 14f,
                            rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 14f, 10);
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 12f,
                            rightPins.get(i).getPointA().x, rightPins.get(i).getPointA().y + 12f, 10);
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 12f,
                            rightPins.get(i).getPointA().x, rightPins.get(i).getPointB().y - 12f, 10);

                    if (rightConnectors.get(i).isNegatePin()) {
                        painter.circle(bodyHeight + 12f, pinSpacing - CircuitUtils.getGateHeight(i + 1), 6f);
                    }
                }
            }

            // Highlights the pin at index turns in red after isHitAt has started a wire from it.
            if (active) {
                painter.setColor(com.badlogic.gdx.graphics.Color.RED);
                switch (rightSide) {
                    case TOP:
                        break;
                    case RIGHT:
                        painter.circle(rightPins.get(turns).getPointB().x, rightPins.get(turns).getPointB().y, 40f);
                        break;
                    case BOTTOM:
                        break;
                    case LEFT:
                        painter.circle(leftPins.get(turns).getPointA().x, leftPins.get(turns).getPointA().y, 40f);
                        break;
                }
            }
            painter.end();
        } else {
            super.draw(drawBatch);

            // The title font is shared, so it is scaled up just for this label and put back to 1.0
            // after drawing.
            LandSpace.titleFont2.getData().setScale(1.7f);
            // The alignment keeps the label clear of the body: right-aligned to the left at 0,
            // centred at 90 and 270, left-aligned to the right at 180.
            switch (level) {
                case 0:
                    if (nameTag.isEmpty()) {
                        sprite.setText(LandSpace.titleFont2, defaultName, com.badlogic.gdx.graphics.Color.PURPLE, 0f, Align.right, false);
                    } else {
                        sprite.setText(LandSpace.titleFont2, nameTag, com.badlogic.gdx.graphics.Color.PURPLE, 0f, Align.right, false);
                    }
                    break;
                case 90:
                case 270:
                    if (nameTag.isEmpty()) {
                        sprite.setText(LandSpace.titleFont2, defaultName, com.badlogic.gdx.graphics.Color.PURPLE, 0f, Align.center, false);
                    } else {
                        sprite.setText(LandSpace.titleFont2, nameTag, com.badlogic.gdx.graphics.Color.PURPLE, 0f, Align.center, false);
                    }
                    break;
                case 180:
                    if (nameTag.isEmpty()) {
                        sprite.setText(LandSpace.titleFont2, defaultName, com.badlogic.gdx.graphics.Color.PURPLE, 0f, Align.left, false);
                    } else {
                        sprite.setText(LandSpace.titleFont2, nameTag, com.badlogic.gdx.graphics.Color.PURPLE, 0f, Align.left, false);
                    }
                    break;
            }
            BitmapFont titleFont2 = LandSpace.titleFont2;
            titleFont2.draw(drawBatch, sprite, minSize.x, minSize.y);
            LandSpace.titleFont2.getData().setScale(1.0f);
        }
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void updateMemory() {

    }

    @Override
    public void setStateValue(int newState) {

    }

    @Override
    public CircuitPin getPinAt() {
        // The output is handed out only on the first call after clicks was last reset to zero, and
        // only when the block is in output mode; later calls return null.
        int currentClick = clicks;
        clicks++;

        if (ioMode.equals(IoMode.OUTPUT) && currentClick == 0) {
            return rightConnectors.get(0);
        }
        return null;
    }

    @Override
    public void onUpdate() {

    }

    protected void updateColor() {
        // A selected switch is drawn red; otherwise the blue fill from initPins is used.
        if (dirty) {
            color = com.badlogic.gdx.graphics.Color.RED;
        } else {
            color = fillColor;
        }
    }

    @Override
    public boolean isActive() {
        // Agrees with getPinAt: true only while the output pin can still be returned.
        return ioMode.equals(IoMode.OUTPUT) && (clicks == 0);
    }
}
