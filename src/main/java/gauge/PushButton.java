/*
 * Models a push-button panel block with a single boolean output pin. `initPins` allocates the
 * vectors, and `onLevelChanged` then fills them from `originCopy` and the rotation `level` (0, 90,
 * 180 or 270). That layout covers a 140×140 textured body, a selection frame, a label anchor and
 * one output stub. The `dirty` flag is the selection state: it gates hit tests, drives
 * `updateColor` and shows the frame. `isHitAt` pushes `PinData` into `LandSpace.points` to start
 * or extend a route. At step 0, `setGeometry` reads the pin's RAM word to switch between the on
 * and off textures.
 */
package gauge;

import app.circuit.subcircuit.Block;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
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

public class PushButton extends Block {

    /**
     * Mirrors `highlighted` after each step-0 read in `setGeometry`; `draw` uses it only in
     * SIMULATION state to pick the high or low energy colour.
     */
    boolean powered;
    /**
     * Lower-left corner of the 140×140 square centred on (`leftLimit`, `rightLimit`); with
     * `hitMax` it forms the half-open box `[hitMin, hitMax)` used by `containsPoint` and
     * `isInside`.
     */
    Vector2 hitMin;
    Vector2 hitMax;

    @Override
    protected void initPins() {
        dirty = false;
        powered = false;
        painter = new ShapeRenderer();
        fillColor = new Color(0.2f, 0.2f, 1f, 1f);
        borderColor = Color.WHITE;
        pinCapacity = 0;
        leftCount = 1;
        topCount = 0;
        rightCount = 0;
        leftConnectors = new Array<>();
        rightConnectors = new Array<>();
        // The loop runs to `leftCount` but fills `rightConnectors`, so with `leftCount` 1 exactly
        // one OUTPUT pin is created at pin index 0. `setGeometry` and `getPinAt` read it as
        // `rightConnectors.get(0)`.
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
        // These must be allocated before `onLevelChanged` runs below, because it writes into them
        // with `set` rather than creating new vectors.
        hitMin = new Vector2();
        hitMax = new Vector2();
        // The 140×140 bounds match the ±70 half-size that `onLevelChanged` uses for the hit box
        // and sprite position.
        setBounds(0, 0, 140, 140);
        setOriginCenter();
        setRegion(new TextureRegion(LandSpace.atlas.findRegion("pBtnOff"), 0, 0, 140, 140));
        // Geometry comes from `originCopy`, so that field must already hold the placement;
        // `updateColor` then picks `fillColor` because `dirty` was just cleared.
        onLevelChanged();
        updateColor();
    }

    @Override
    public void setStateValue(int mode) {

    }

    @Override
    public boolean containsPoint(float x, float y) {
        // A point only counts while the button is selected. A hit also records the press point in
        // `LandSpace.firstPressPoint`; a point exactly on `hitMax.x` or `hitMax.y` misses.
        if (dirty) {
            if (x >= hitMin.x && x < hitMax.x && y >= hitMin.y && y < hitMax.y) {
                LandSpace.firstPressPoint.set(x, y);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onSelect() {

    }

    @Override
    public boolean isActive() {
        // True only in OUTPUT mode before `getPinAt` has been called since `clicks` was last zero,
        // because `getPinAt` increments `clicks` on every call.
        return ioMode.equals(IoMode.OUTPUT) && clicks == 0;
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onTouch() {
        // Both anchors take the current origin so that `onReset` can later add
        // `LandSpace.moveOffset` to this starting point.
        anchor.set(originCopy.x, originCopy.y);
        anchorCopy.set(originCopy.x, originCopy.y);
    }

    @Override
    public void onFocus() {
        // Selecting and deselecting only flip `dirty` and recolour; the frame and hit tests pick
        // up the change on their next use.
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
        // Clearing `active` removes the red pin marker that `draw` shows after `isHitAt` starts a
        // route.
        active = false;
    }

    @Override
    protected void buildPinArrays() {

    }

    @Override
    public boolean isOver(float x, float y) {
        return false;
    }

    @Override
    public void updateMemory() {

    }

    @Override
    protected void refreshCache() {
        // The fallback label shown when `nameTag` is empty; for example, index 3 gives "B3".
        defaultName = "B" + index;
    }

    @Override
    protected void initSubObjects() {
        // `width` and `bodyWidth` must be set before `onLevelChanged`, since every derived
        // coordinate adds them to the origin.
        refreshCache();
        type = LandSpace.BlockType.BUTTON_PANEL;
        width = 240;
        bodyWidth = 240f;
    }

    @Override
    protected void onLevelChanged() {
        // Every layout value is an absolute coordinate derived from `originCopy`. For example,
        // origin (0,0) with width 240 gives `leftLimit` 120 and `rightLimit` 120 (the body centre,
        // taken from x and y respectively), `bodyHeight` 240 (right edge x) and `pinSpacing` 240
        // (top edge y).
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
        // Centre ±70: the origin (0,0) example gives `hitMin` (50,50) and `hitMax` (190,190).
        hitMin.set(leftLimit - 70f, rightLimit - 70f);
        hitMax.set(leftLimit + 70f, rightLimit + 70f);
        // These eight points form the frame's left, top, right and bottom edges in that order. The
        // top and bottom edges extend 5 units past the sides so the 10-unit-wide lines drawn in
        // `draw` close the corners.
        dragStart.set(hitMin.x, hitMin.y);
        dragEnd.set(hitMin.x, hitMax.y);
        minPoint.set(hitMin.x - 5, hitMax.y);
        maxPoint.set(hitMax.x + 5, hitMax.y);
        leftPinPos.set(hitMax.x, hitMax.y);
        rightPinPos.set(hitMax.x, hitMin.y);
        position.set(hitMax.x + 5, hitMin.y);
        center.set(hitMin.x - 5, hitMin.y);
        float rotationAsX, rotationAsY;
        // Chooses the label anchor for the current rotation; any other level puts it at (0,0). For
        // example, level 0 with origin (0,0) anchors at (-24,144), left of the body.
        switch (level) {
            case 90:
                rotationAsX = leftLimit;
                rotationAsY = pinSpacing + 74f;
                break;
            case 180:
                rotationAsX = bodyHeight + 24f;
                rotationAsY = rightLimit + 24f;
                break;
            case 270:
                rotationAsX = leftLimit;
                rotationAsY = origin.y - 24f;
                break;
            case 0:
                rotationAsX = origin.x - 24f;
                rotationAsY = rightLimit + 24f;
                break;
            default:
                rotationAsX = 0;
                rotationAsY = 0;
        }
        // `minSize` is reused here as the label position that `draw` passes to `titleFont2.draw`.
        minSize.set(rotationAsX, rotationAsY);
        // The list is rebuilt on every layout change, so after this switch it holds one
        // `GateHitBox` at index 0 for the four handled levels. For any other level no box is
        // added.
        rightPins.clear();
        float wx, wy;
        // Point A of each box sits on the button edge facing the output, and point B lies 96 units
        // beyond the body in that direction. For level 0 with origin (0,0), B is (336, 240 −
        // getGateHeight(1)).
        switch (level) {
            case 90:
                endSide = LandSpace.PinOrientation.BOTTOM;
                wx = leftLimit;
                wy = hitMin.y;
                rightPins.add(new GateHitBox(new Vector2(wx, wy), new Vector2(leftLimit, origin.y - 96f), false, 90));
                break;
            case 180:
                endSide = LandSpace.PinOrientation.LEFT;
                wx = hitMin.x + 4f;
                wy = pinSpacing - CircuitUtils.getGateHeight(1);
                rightPins.add(new GateHitBox(new Vector2(wx, wy), new Vector2( origin.x - 96f, pinSpacing - CircuitUtils.getGateHeight(1)), false, 180));
                break;
            case 270:
                endSide = LandSpace.PinOrientation.TOP;
                wx = leftLimit;
                wy = hitMax.y;
                rightPins.add(new GateHitBox(new Vector2(wx, wy), new Vector2(leftLimit, pinSpacing + 96f), false, 270));
                break;
            case 0:
                endSide = LandSpace.PinOrientation.RIGHT;
                wx = hitMax.x - 4f;
                wy = pinSpacing - CircuitUtils.getGateHeight(1);
                rightPins.add(new GateHitBox(new Vector2(wx, wy), new Vector2(bodyHeight + 96f, pinSpacing - CircuitUtils.getGateHeight(1)), true));
                break;
        }
        // Places the sprite's lower-left corner at `hitMin`, so the texture covers exactly the hit
        // box.
        setPosition(leftLimit - 70f, rightLimit - 70f);
    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void setGeometry(float time, int step, int time_size) {
        // `is` stays false when the pin has no route, so an unconnected button always shows as
        // off.
        boolean is = false;
        // Only step 0 is read, and `filesManagers.get(step)` is therefore always `get(0)`.
        if (step == 0) {
            if (rightConnectors.get(0).isRouteAssigned()) {
                is = LandSpace.filesManagers.get(step).readBool(LandSpace.TypeFile.BOOL_RAM, rightConnectors.get(0).getRamWord());
            }
            // The texture region is replaced only when the read value differs from the last one,
            // not on every call.
            if (highlighted != is) {
                highlighted = is;
                powered = is;
                if (highlighted) {
                    setRegion(new TextureRegion(LandSpace.atlas.findRegion("pBtnOn"), 0, 0, 140, 140));
                } else {
                    setRegion(new TextureRegion(LandSpace.atlas.findRegion("pBtnOff"), 0, 0, 140, 140));
                }
            }
        }
    }

    @Override
    public void onResize(float time) {

    }

    @Override
    public void onReset() {
        // Only a selected button moves. The anchor plus the drag offset is snapped to the grid and
        // shifted by 24 on both axes, so a snapped (96,48) becomes origin (120,72). `originCopy`
        // is updated too because `onLevelChanged` reads from it.
        if (dirty) {
            float xx = CircuitUtils.snapToGridX(anchor.x + LandSpace.moveOffset.x, false);
            float yy = CircuitUtils.snapToGridY(anchor.y + LandSpace.moveOffset.y, false);
            origin.set(xx + 24, yy + 24);
            originCopy.set(xx + 24, yy + 24);
            onLevelChanged();
        }
    }

    @Override
    public boolean isHitAt(float x, float y) {
        // Each output stub's outer box is tested. Outside ROUTING a hit starts a new route; during
        // ROUTING a hit appends an end point only when its data type matches.
        boolean routed = false;
        for (int i = 0; i < leftCount; i++) {
            if (rightPins.get(i).isInsideOuterBox(x, y)) {
                if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
                    // Starting a route sets `active` and `turns`, so `draw` can mark the chosen
                    // pin with a red circle.
                    active = true;
                    // Always RIGHT for this block, so `draw` places the marker at
                    // `rightPins.get(turns)` point B.
                    rightSide = Side.RIGHT;
                    switch (level) {
                        case 180:
                            leftSide = Side.LEFT;
                            break;
                        case 270:
                            leftSide = Side.TOP;
                            break;
                        case 0:
                            leftSide = Side.RIGHT;
                            break;
                        case 90:
                            leftSide = Side.BOTTOM;
                            break;
                    }
                    turns = i;
                    // The route restarts from this pin: earlier points are discarded and the first
                    // entry becomes this pin's point B, with the orientation matching the
                    // rotation.
                    LandSpace.points.clear();
                    switch (level) {
                        case 270:
                            LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.TOP, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                            break;
                        case 180:
                            LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.LEFT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                            break;
                        case 90:
                            LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.BOTTOM, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                            break;
                        case 0:
                            LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                            break;
                    }
                    // `peek` returns the entry just added, which receives the connector's existing
                    // route id.
                    LandSpace.points.peek().setRouteID(rightConnectors.get(i).getFirstRouteId());
                    routed = true;
                    // Stops after the first matching pin when starting a route; the ROUTING branch
                    // below has no such break.
                    break;
                } else {
                    // `points.get(0)` is the route's start pin; if its data type differs from this
                    // pin's file type nothing is added and false is returned.
                    if (LandSpace.points.get(0).isDataType(rightConnectors.get(i).getFileType())) {
                        routed = true;
                        switch (level) {
                            case 270:
                                LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.TOP, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                                break;
                            case 180:
                                LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.LEFT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                                break;
                            case 90:
                                LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.BOTTOM, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                                break;
                            case 0:
                                LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                                break;
                        }
                    }
                }
            }
        }
        return routed;
    }

    @Override
    public void draw(Batch batch) {
        // `drawText` selects between two passes: the texture-and-label pass here and the shape
        // pass below.
        if (LandSpace.drawText) {
            super.draw(batch);
            // `titleFont2` is shared, so its scale is raised to 1.7 only for this label and
            // restored to 1 after drawing.
            LandSpace.titleFont2.getData().setScale(1.7f);
            switch (level) {
                case 180:
                    // The alignment arguments are libGDX `Align` values with target width 0. Level
                    // 180 uses left (8), levels 90 and 270 use centre (1), and level 0 uses right
                    // (16), so the text ends at the anchor left of the body.
                    if (nameTag.isEmpty()) {
                        sprite.setText(LandSpace.titleFont2, defaultName, Color.PURPLE, 0, 8, false);
                    } else {
                        sprite.setText(LandSpace.titleFont2, nameTag, Color.PURPLE, 0, 8, false);
                    }
                    break;
                case 270:
                case 90:
                    if (nameTag.isEmpty()) {
                        sprite.setText(LandSpace.titleFont2, defaultName, Color.PURPLE, 0, 1, false);
                    } else {
                        sprite.setText(LandSpace.titleFont2, nameTag, Color.PURPLE, 0, 1, false);
                    }
                    break;
                case 0:
                    if (nameTag.isEmpty()) {
                        sprite.setText(LandSpace.titleFont2, defaultName, Color.PURPLE, 0, 16, false);
                    } else {
                        sprite.setText(LandSpace.titleFont2, nameTag, Color.PURPLE, 0, 16, false);
                    }
                    break;
            }
            LandSpace.titleFont2.draw(batch, sprite, minSize.x, minSize.y);
            LandSpace.titleFont2.getData().setScale(1);
        } else {
            // Shapes use the batch's projection, so they line up with the sprite drawn in the text
            // pass.
            painter.setProjectionMatrix(batch.getProjectionMatrix());
            painter.begin(ShapeRenderer.ShapeType.Filled);
            // The energy colours apply only in SIMULATION; in any other state the selection colour
            // set by `updateColor` is used.
            if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
                if (powered) {
                    painter.setColor(LandSpace.blueEnergyHighC);
                } else {
                    painter.setColor(LandSpace.blueEnergyLowC);
                }
            } else {
                painter.setColor(color);
            }
            if (dirty) {
                painter.rectLine(dragStart, dragEnd, 10f);
                painter.rectLine(minPoint, maxPoint, 10f);
                painter.rectLine(leftPinPos, rightPinPos, 10f);
                painter.rectLine(position, center, 10f);
            }
            for (int i = 0; i < leftCount; i++) {
                // A boolean pin is drawn as a straight stub from A to B. A negated pin is instead
                // drawn as an outline circle, which needs the filled shape batch ended, a wider GL
                // line set, and both restored afterwards.
                if (rightConnectors.get(i).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) {
                    if (rightConnectors.get(i).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        // The bubble position uses `bodyHeight` and `pinSpacing` directly, so it
                        // sits right of the body whatever the rotation.
                        painter.circle(bodyHeight + 13f, pinSpacing - CircuitUtils.getGateHeight(i + 1), 12f);
                        painter.end();
                        Gdx.gl.glLineWidth(1f);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    } else {
                        painter.rectLine(rightPins.get(i).getPointA(), rightPins.get(i).getPointB(), 10f);
                    }
                } else {
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 14f, rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 14f, 10f);
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 12f, rightPins.get(i).getPointA().x, rightPins.get(i).getPointA().y + 12f, 10f);
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 12f, rightPins.get(i).getPointA().x, rightPins.get(i).getPointB().y - 12f, 10f);
                    if (rightConnectors.get(i).isNegatePin()) {
                        painter.circle(bodyHeight + 12f, pinSpacing - CircuitUtils.getGateHeight(i + 1), 6f);
                    }
                }
            }
            // The marker appears only after `isHitAt` starts a route and stays until `clearPins`
            // resets `active`.
            if(active){
                painter.setColor(Color.RED);
                switch (rightSide){
                    case LEFT:
                        painter.circle(leftPins.get(turns).getPointA().x, leftPins.get(turns).getPointA().y, 40f);
                        break;
                    case RIGHT:
                        painter.circle(rightPins.get(turns).getPointB().x, rightPins.get(turns).getPointB().y, 40f);
                        break;
                    default:
                        break;
                }
            }
            // Must end the last `begin`, whether Filled or restored after a negate circle, before
            // the batch continues.
            painter.end();
        }
    }

    @Override
    public boolean isInside(float x, float y) {
        // In multi-select mode a hit toggles selection, and deselecting raises
        // `removeItSelectedObject`. In single-select mode a hit always selects and raises
        // `removePreviousSelectObject` if another object was selected and this one was not.
        if (LandSpace.multiSelectButtonState) {
            if (x >= hitMin.x && x < hitMax.x && y >= hitMin.y && y < hitMax.y) {
                if (dirty) {
                    dirty = false;
                    LandSpace.removeItSelectedObject = true;
                } else {
                    dirty = true;
                }
                // Returns true for any hit in the box, whether it selected or deselected the
                // button.
                updateColor();
                return true;
            }
        } else {
            if (x >= hitMin.x && x < hitMax.x && y >= hitMin.y && y < hitMax.y) {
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
    public CircuitPin getPinAt() {
        // Only the first request after a reset of the counter yields the output pin
        int previousClicks = clicks++;
        // The increment happens before the mode check, so a non-OUTPUT call also uses up the first
        // request.
        if (ioMode.equals(IoMode.OUTPUT)) {
            if (previousClicks == 0) {
                return rightConnectors.get(0);
            }
        }
        return null;
    }

    protected void updateColor() {
        // Red marks a selected button. `draw` uses `color` outside simulation, so the shape
        // outline follows the selection.
        if (dirty) {
            color = Color.RED;
        } else {
            color = fillColor;
        }
    }

    /**
     * Construction goes straight to `Block`; the pin and layout setup live in the overridden hooks
     * above.
     */
    public PushButton(Vector2 GridOffset, int Index, boolean from_Loading, boolean from_Unclear) {
        super(GridOffset, Index, 0, from_Loading, from_Unclear);
    }
}
