/*
 * Models a light indicator block with one boolean input pin. Each setGeometry call with index 0
 * reads that pin's RAM word and swaps the sprite between the lit and unlit 140x140 regions.
 * onLevelChanged rebuilds every derived point from originCopy and the rotation in level, and
 * onReset repeats that rebuild after snapping a dragged position. containsPoint, isInside, isHitAt
 * and draw all read the corners and the hit box that onLevelChanged produces, so it must run after
 * any change to the origin or the rotation. The dirty flag holds the selection state, and both the
 * frame colour and the frame lines depend on it. While a wire is being routed, isHitAt writes pin
 * descriptions into the shared LandSpace.points list.
 */
package gauge;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import app.circuit.subcircuit.Block;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.LandSpace.BlockType;
import com.dravavel.digitalcircuitsimulator.LandSpace.PinOrientation;
import com.dravavel.digitalcircuitsimulator.LandSpace.PinType;
import com.dravavel.digitalcircuitsimulator.LandSpace.SystemState;
import com.dravavel.digitalcircuitsimulator.LandSpace.TypeFile;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;

/**
 * Has a single input pin on the left side in the unrotated layout and no outputs. Its state is
 * shown only through the sprite region and the simulation colours, and no stored state of its own
 * is kept.
 */
public class LightPanel extends Block {

    /**
     * Opposite corners of the 140x140 light square. Hit tests treat the range as half-open: a
     * point on minCorner is inside, but a point on maxCorner.x or maxCorner.y is outside.
     */
    Vector2 minCorner, maxCorner;

    /**
     * Set only to Side.LEFT, by isHitAt. draw uses it to choose which pin array gets the red ring.
     */
    private Side pinSide;

    @Override
    protected void initPins() {
        // dirty is the selection flag and highlighted is the lamp state. Starting both false
        // matches the unlit region set below and the fill colour chosen by updateColor.
        this.dirty = false;
        this.highlighted = false;
        this.painter = new ShapeRenderer();
        this.fillColor = new Color(0.2f, 0.2f, 1f, 1f);
        this.borderColor = Color.WHITE;
        // The loops in isHitAt and draw index leftConnectors and leftPins from 0 to pinCapacity -
        // 1. That matches the one connector added here and the one hit box onLevelChanged adds for
        // each right-angle rotation.
        this.pinCapacity = 1;
        this.leftCount = 0;
        this.topCount = 0;
        this.rightCount = 0;
        this.leftConnectors = new Array<>();
        // Input connector with initial value false and type BOOL_RAM. setGeometry reads through
        // it, and draw picks the single-line pin shape because of this type.
        this.leftConnectors.add(new com.dravavel.digitalcircuitsimulator.Data.CircuitPin(this.index, PinType.INPUT, PinOrientation.LEFT, Boolean.valueOf(false), 0, TypeFile.BOOL_RAM));
        this.rightConnectors = new Array<>();
        this.topPins = new Array<>();
        this.bottomPins = new Array<>();
        this.leftPins = new Array<>();
        this.rightPins = new Array<>();
        this.topPins2 = new Array<>();
        this.bottomPins2 = new Array<>();
        this.sprite = new com.badlogic.gdx.graphics.g2d.GlyphLayout();
        this.dragStart = new Vector2();
        this.dragEnd = new Vector2();
        this.minPoint = new Vector2();
        this.maxPoint = new Vector2();
        this.leftPinPos = new Vector2();
        this.rightPinPos = new Vector2();
        this.position = new Vector2();
        this.center = new Vector2();
        this.minCorner = new Vector2();
        this.maxCorner = new Vector2();
        // Bounds match the 140x140 texture region and the square spanned by minCorner and
        // maxCorner.
        this.setBounds(0, 0, 140, 140);
        this.setOriginCenter();
        this.setRegion(new com.badlogic.gdx.graphics.g2d.TextureRegion(LandSpace.atlas.findRegion("pLightOff"), 0, 0, 140, 140));
        // Has to come after every vector above is created, because onLevelChanged writes into
        // them. It also copies originCopy into origin.
        this.onLevelChanged();
        // With dirty false, this picks fillColor as the initial drawing colour.
        this.updateColor();
    }

    @Override
    public boolean containsPoint(float x, float y) {
        // Reports a press only for an already selected block. The press point is stored globally,
        // presumably as the start of a drag.
        if (this.dirty && x >= this.minCorner.x && x < this.maxCorner.x && y >= this.minCorner.y && y < this.maxCorner.y) {
            LandSpace.firstPressPoint.set(x, y);
            return true;
        }
        return false;
    }

    @Override
    public boolean isActive() {
        // True only in input mode and before getPinAt has advanced clicks past 0.
        return this.ioMode.equals(IoMode.INPUT) && this.clicks == 0;
    }

    @Override
    public void onTouch() {
        // Captures the current placement as the base that onReset adds LandSpace.moveOffset to.
        this.anchor.set(this.originCopy.x, this.originCopy.y);
        this.anchorCopy.set(this.originCopy.x, this.originCopy.y);
    }

    @Override
    public void onFocus() {
        this.dirty = true;
        this.updateColor();
    }

    @Override
    public void onDeselect() {
        this.dirty = false;
        this.updateColor();
    }

    @Override
    protected void refreshCache() {
        // For example, index 3 gives "L3". draw shows this name whenever nameTag is empty.
        this.defaultName = "L" + this.index;
    }

    @Override
    protected void buildPinArrays() {}

    @Override
    protected void initSubObjects() {
        this.refreshCache();

        this.type = BlockType.LIGHT_PANEL;
        // The footprint is 240 on both axes. onLevelChanged centres the 140 light square inside
        // it, leaving a 50-unit margin on each side.
        this.width = 240f;
        this.bodyWidth = 240f;
    }

    @Override
    protected void onLevelChanged() {
        this.origin.set(this.originCopy.x, this.originCopy.y);
        // Worked example with origin (0,0): bodyHeight and pinSpacing become 240 (the far x and y
        // edges), and leftLimit and rightLimit become 120 (the centre).
        this.pinOffsetX = origin.x + 22;
        this.pinOffsetY = origin.y + bodyWidth + 16;
        this.labelOffset = origin.x + width - 22;
        this.bodyHeight = origin.x + width;
        this.pinSpacing = origin.y + bodyWidth;
        this.leftLimit = origin.x + (width * 0.5f);
        this.rightLimit = origin.y + (bodyWidth * 0.5f);
        // With origin (0,0), topLimit and bottomLimit are -46 and inputSpacing and outputSpacing
        // are 286, which places them 46 outside each edge of the footprint.
        this.topLimit = origin.x - 46;
        this.inputSpacing = bodyHeight + 46;
        this.bottomLimit = origin.y - 46;
        this.outputSpacing = pinSpacing + 46;

        // 140x140 light square centred on the block
        this.minCorner.set(leftLimit - 70, rightLimit - 70);
        // With centre (120,120), minCorner is (50,50) and maxCorner is (190,190).
        this.maxCorner.set(leftLimit + 70, rightLimit + 70);

        // end points of the selection frame lines
        this.dragStart.set(this.minCorner.x, this.minCorner.y);
        // Four frame segments trace the square's edges. The top and bottom segments extend 5 past
        // each end, which is half of the 10-unit line width, so the corners close.
        this.dragEnd.set(this.minCorner.x, this.maxCorner.y);

        this.minPoint.set(this.minCorner.x - 5, this.maxCorner.y);
        // For the example, the top edge runs from (45,190) to (195,190).
        this.maxPoint.set(this.maxCorner.x + 5, this.maxCorner.y);
        this.leftPinPos.set(this.maxCorner.x, this.maxCorner.y);
        this.rightPinPos.set(this.maxCorner.x, this.minCorner.y);
        // The bottom edge runs from (195,50) to (45,50). The right edge above it runs from
        // (190,190) down to (190,50).
        this.position.set(this.maxCorner.x + 5, this.minCorner.y);
        this.center.set(this.minCorner.x - 5, this.minCorner.y);

        // label anchor, placed according to the rotation
        switch (level) {
            case 0: {
                // Label anchor beside the block in each orientation. With origin (0,0): level 0
                // gives (264,144), 90 gives (120,-24), 180 gives (-24,144) and 270 gives
                // (120,264).
                this.minSize.set(this.bodyHeight + 24, this.rightLimit + 24);
                break;
            }

            case 90: {
                this.minSize.set(this.leftLimit, this.origin.y - 24);
                break;
            }

            case 180: {
                this.minSize.set(this.origin.x - 24, this.rightLimit + 24);
                break;
            }

            case 270: {
                this.minSize.set(this.leftLimit, this.pinSpacing + 24);
                break;
            }

            default: {
                // Rotations other than the four right angles fall back to the world origin.
                this.minSize.set(0, 0);
                break;
            }
        }

        // Clearing before the add keeps exactly one hit box after repeated rotations or moves.
        this.leftPins.clear();

        switch (level) {
            case 0: {
                // Horizontal pin from 96 left of the footprint up to 4 units inside the square.
                // Its height comes from CircuitUtils.getGateHeight(1) measured down from the top
                // edge.
                this.hoveredSide = PinOrientation.LEFT;
                this.leftPins.add(new com.dravavel.digitalcircuitsimulator.Data.GateHitBox(new Vector2(this.origin.x - 96.0f, this.pinSpacing - com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils.getGateHeight(1)), new Vector2(this.minCorner.x + 4.0f, this.pinSpacing - com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils.getGateHeight(1)), false));
                break;
            }

            case 90: {
                this.hoveredSide = PinOrientation.TOP;
                // Vertical pin from 96 above the footprint down to the square's top edge, on the
                // centre line.
                this.leftPins.add(new com.dravavel.digitalcircuitsimulator.Data.GateHitBox(new Vector2(this.leftLimit, this.pinSpacing + 96.0f), new Vector2(this.leftLimit, this.maxCorner.y), true, 270));
                break;
            }

            case 180: {
                this.hoveredSide = PinOrientation.RIGHT;
                // Mirror of level 0: the pin runs from 96 right of the footprint to 4 units inside
                // the square's right edge.
                this.leftPins.add(new com.dravavel.digitalcircuitsimulator.Data.GateHitBox(new Vector2(this.bodyHeight + 96.0f, this.pinSpacing - com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils.getGateHeight(1)), new Vector2(this.maxCorner.x - 4.0f, this.pinSpacing - com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils.getGateHeight(1)), true, 0));
                break;
            }

            case 270: {
                this.hoveredSide = PinOrientation.BOTTOM;
                // Vertical pin from 96 below the footprint up to the square's bottom edge.
                this.leftPins.add(new com.dravavel.digitalcircuitsimulator.Data.GateHitBox(new Vector2(this.leftLimit, this.origin.y - 96.0f), new Vector2(this.leftLimit, this.minCorner.y), true, 90));
                break;
            }
        }

        // Places the sprite's lower-left corner on minCorner, so the 140x140 region covers the
        // square exactly.
        this.setPosition(this.leftLimit - 70.0f, this.rightLimit - 70.0f);
    }

    @Override
    public void setStateValue(int value) { }

    @Override
    public void updateMemory() { }

    @Override
    public void onResize(float var) {

    }

    @Override
    public void onSelect() {

    }

    @Override
    public void setGeometry(float dt, int index, int value) {
        // Only index 0 does anything. Because index is also used to pick the file manager, the
        // value always comes from LandSpace.filesManagers.get(0).
        if (index == 0) {
            boolean data = false;
            // A pin with no route leaves data false, so an unconnected lamp shows as unlit.
            if (this.leftConnectors.get(0).isRouteAssigned()) {
                data = LandSpace.filesManagers.get(index).readBool(TypeFile.BOOL_RAM, this.leftConnectors.get(0).getRamWord());
            }

            // The region is replaced only when the value changes, so repeated equal values do not
            // build new TextureRegion objects.
            if (this.highlighted != data) {
                this.highlighted = data;
                if (this.highlighted) {
                    this.setRegion(new com.badlogic.gdx.graphics.g2d.TextureRegion(LandSpace.atlas.findRegion("pLightOn"), 0, 0, 140, 140));
                }
                else {
                    this.setRegion(new com.badlogic.gdx.graphics.g2d.TextureRegion(LandSpace.atlas.findRegion("pLightOff"), 0, 0, 140, 140));
                }
            }
        }
    }

    @Override
    public void onReset() {
        // Only selected blocks follow a move. The anchor plus the global offset is snapped to the
        // grid and then shifted 24 on each axis.
        if (this.dirty) {
            origin.x = (com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils.snapToGridX(this.anchor.x + LandSpace.moveOffset.x, false));
            origin.y = (com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils.snapToGridY(this.anchor.y + LandSpace.moveOffset.y, false));
            origin.x += 24;
            origin.y += 24;
            // Storing the result in originCopy matters because onLevelChanged rebuilds origin from
            // originCopy, not from origin.
            this.originCopy.set(origin.x, origin.y);
            this.onLevelChanged();
        }
    }

    @Override
    public void clearPins() {
        // Turning active off removes the red pin ring that draw shows.
        this.active = false;
    }

    @Override
    public boolean isOver(float x, float y) {
        // Always returns false, whatever the coordinates.
        return false;
    }

    @Override
    public boolean isHitAt(float x, float y) {
        int l = 0;
        boolean d = false;
        // For each pin whose outer box holds the point, the method either starts a route or,
        // during routing, offers this pin as an end.
        while (l < this.pinCapacity) {
            if (this.leftPins.get(l).isInsideOuterBox(x, y)) {
                // Outside routing, this is the start of a new route. The method clears
                // LandSpace.points, records this pin as the first entry, and returns true straight
                // away.
                if (!LandSpace.systemCurrentState.equals(SystemState.ROUTING)) {
                    this.active = true;
                    this.pinSide = Side.LEFT;
                    // Maps the rotation to the side the pin faces: 0 to LEFT, 90 to TOP, 180 to
                    // RIGHT and 270 to BOTTOM.
                    switch (this.level) {
                        case 0: {
                            this.leftSide = Side.LEFT;
                            break;
                        }

                        case 90: {
                            this.leftSide = Side.TOP;
                            break;
                        }

                        case 180: {
                            this.leftSide = Side.RIGHT;
                            break;
                        }

                        case 270: {
                            this.leftSide = Side.BOTTOM;
                            break;
                        }
                    }

                    // turns holds the touched pin index, which draw uses to place the red ring.
                    this.turns = l;
                    LandSpace.points.clear();
                    switch (this.level) {
                        case 0: {
                            // PinData records this block's index, the pin index, the outer end
                            // getPointA, and the pin's facing for the current rotation. The base
                            // orientation stays LEFT.
                            LandSpace.points.add(new com.dravavel.digitalcircuitsimulator.Tools.PinData(PinType.INPUT, this.type, PinOrientation.LEFT, PinOrientation.LEFT, this.leftConnectors.get(l).getFileType(), this.leftPins.get(l).getPointA(), this.index, l, this.leftConnectors.get(l).isDataAssigned()));
                            break;
                        }

                        case 90: {
                            LandSpace.points.add(new com.dravavel.digitalcircuitsimulator.Tools.PinData(PinType.INPUT, this.type, PinOrientation.LEFT, PinOrientation.TOP, this.leftConnectors.get(l).getFileType(), this.leftPins.get(l).getPointA(), this.index, l, this.leftConnectors.get(l).isDataAssigned()));
                            break;
                        }

                        case 180: {
                            LandSpace.points.add(new com.dravavel.digitalcircuitsimulator.Tools.PinData(PinType.INPUT, this.type, PinOrientation.LEFT, PinOrientation.RIGHT, this.leftConnectors.get(l).getFileType(), this.leftPins.get(l).getPointA(), this.index, l, this.leftConnectors.get(l).isDataAssigned()));
                            break;
                        }

                        case 270: {
                            LandSpace.points.add(new com.dravavel.digitalcircuitsimulator.Tools.PinData(PinType.INPUT, this.type, PinOrientation.LEFT, PinOrientation.BOTTOM, this.leftConnectors.get(l).getFileType(), this.leftPins.get(l).getPointA(), this.index, l, this.leftConnectors.get(l).isDataAssigned()));
                            break;
                        }
                    }

                    // peek returns the entry just added, so the route id is attached to this pin's
                    // record.
                    LandSpace.points.peek().setRouteID(this.leftConnectors.get(l).getFirstRouteId());
                    return true;
                }
                // During routing, the pin is appended only when its file type matches the data
                // type of the route's first point. The method returns true if any pin was
                // appended.
                if (LandSpace.points.get(0).isDataType(this.leftConnectors.get(l).getFileType())) {
                    switch (this.level) {
                        case 0: {
                            LandSpace.points.add(new com.dravavel.digitalcircuitsimulator.Tools.PinData(PinType.INPUT, this.type, PinOrientation.LEFT, PinOrientation.LEFT, this.leftConnectors.get(l).getFileType(), this.leftPins.get(l).getPointA(), this.index, l, this.leftConnectors.get(l).isDataAssigned()));
                            break;
                        }

                        case 90: {
                            LandSpace.points.add(new com.dravavel.digitalcircuitsimulator.Tools.PinData(PinType.INPUT, this.type, PinOrientation.LEFT, PinOrientation.TOP, this.leftConnectors.get(l).getFileType(), this.leftPins.get(l).getPointA(), this.index, l, this.leftConnectors.get(l).isDataAssigned()));
                            break;
                        }

                        case 180: {
                            LandSpace.points.add(new com.dravavel.digitalcircuitsimulator.Tools.PinData(PinType.INPUT, this.type, PinOrientation.LEFT, PinOrientation.RIGHT, this.leftConnectors.get(l).getFileType(), this.leftPins.get(l).getPointA(), this.index, l, this.leftConnectors.get(l).isDataAssigned()));
                            break;
                        }

                        case 270: {
                            LandSpace.points.add(new com.dravavel.digitalcircuitsimulator.Tools.PinData(PinType.INPUT, this.type, PinOrientation.LEFT, PinOrientation.BOTTOM, this.leftConnectors.get(l).getFileType(), this.leftPins.get(l).getPointA(), this.index, l, this.leftConnectors.get(l).isDataAssigned()));
                            break;
                        }
                    }

                    d = true;
                }
            }
            l++;
        }
        return d;
    }

    @Override
    public com.dravavel.digitalcircuitsimulator.Data.CircuitPin getPinAt() {
        // Post-increment: the first call returns connector 0 and advances clicks to 1, which also
        // makes isActive false from then on.
        final int index = this.clicks++;
        if (this.ioMode.equals(IoMode.OUTPUT)) {
            return this.rightConnectors.get(index);
        }
        return this.leftConnectors.get(index);
    }

    @Override
    public void onUpdate() { }

    @Override
    public void onRelease() { }

    @Override
    public boolean isInside(float x, float y) {
        // In multi-select mode, a click inside the square toggles selection. Deselecting sets a
        // global flag so the block can be removed from the selection set.
        if (LandSpace.multiSelectButtonState) {
            if (x >= this.minCorner.x && x < this.maxCorner.x && y >= this.minCorner.y && y < this.maxCorner.y) {
                if (this.dirty) {
                    this.dirty = false;
                    LandSpace.removeItSelectedObject = true;
                }
                else {
                    this.dirty = true;
                }
                this.updateColor();
                return true;
            }
        }
        else if (x >= this.minCorner.x && x < this.maxCorner.x && y >= this.minCorner.y && y < this.maxCorner.y) {
            // In single-select mode, a click always selects. If another object is currently
            // selected and this block was not, a flag asks for the previous selection to be
            // cleared.
            if (LandSpace.currentObjectSelected && !this.dirty) {
                LandSpace.removePreviousSelectObject = true;
            }
            this.dirty = true;
            this.updateColor();
            return true;
        }
        return false;
    }

    @Override
    public void draw(Batch batch) {
        // Text pass: draws the sprite, then the name at the minSize anchor. The label uses libGDX
        // Align values 8 (left), 1 (centre) and 16 (right), so each label sits beside, above or
        // below the block without overlapping it.
        if (LandSpace.drawText) {
            super.draw(batch);
            LandSpace.titleFont2.getData().setScale(1.7f);
            switch (this.level) {
                case 0: {
                    if (this.nameTag.isEmpty()) {
                        this.sprite.setText(LandSpace.titleFont2, this.defaultName, Color.PURPLE, 0.0f, 8, false);
                    }
                    else {
                        this.sprite.setText(LandSpace.titleFont2, this.nameTag, Color.PURPLE, 0.0f, 8, false);
                    }
                    break;
                }

                case 90:
                case 270: {
                    if (this.nameTag.isEmpty()) {
                        this.sprite.setText(LandSpace.titleFont2, this.defaultName, Color.PURPLE, 0.0f, 1, false);
                    }
                    else {
                        this.sprite.setText(LandSpace.titleFont2, this.nameTag, Color.PURPLE, 0.0f, 1, false);
                    }
                    break;
                }

                case 180: {
                    if (this.nameTag.isEmpty()) {
                        this.sprite.setText(LandSpace.titleFont2, this.defaultName, Color.PURPLE, 0.0f, 16, false);
                    }
                    else {
                        this.sprite.setText(LandSpace.titleFont2, this.nameTag, Color.PURPLE, 0.0f, 16, false);
                    }
                    break;
                }
            }
            LandSpace.titleFont2.draw(batch, this.sprite, this.minSize.x, this.minSize.y);
            // titleFont2 is shared global state, so its scale is set back to 1 after drawing at
            // 1.7.
            LandSpace.titleFont2.getData().setScale(1.0f);
        }
        else {
            this.painter.setProjectionMatrix(batch.getProjectionMatrix());
            this.painter.begin(ShapeType.Filled);
            // During simulation, the outline shows the input level. In any other state it shows
            // the selection colour from updateColor.
            if (LandSpace.systemCurrentState.equals(SystemState.SIMULATION)) {
                if (this.highlighted) {
                    this.painter.setColor(LandSpace.blueEnergyHighC);
                }
                else {
                    this.painter.setColor(LandSpace.blueEnergyLowC);
                }
            }
            else {
                this.painter.setColor(this.color);
            }
            // The frame around the square is drawn only while the block is selected.
            if (this.dirty) {
                this.painter.rectLine(this.dragStart, this.dragEnd, 10.0f);
                this.painter.rectLine(this.minPoint, this.maxPoint, 10.0f);
                this.painter.rectLine(this.leftPinPos, this.rightPinPos, 10.0f);
                this.painter.rectLine(this.position, this.center, 10.0f);
            }
            for (int i = 0; i < this.pinCapacity; ++i) {
                // A BOOL_RAM pin is drawn as a single line. A negated BOOL_RAM pin is drawn as an
                // outlined circle instead of the line.
                if (this.leftConnectors.get(i).getFileType().equals(TypeFile.BOOL_RAM)) {
                    if (!this.leftConnectors.get(i).isNegatePin()) {
                        this.painter.rectLine(this.leftPins.get(i).getPointA(), this.leftPins.get(i).getPointB(), 10.0f);
                    }
                    else {
                        // negated pin: outlined circle drawn with a thicker line
                        this.painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        this.painter.begin(ShapeType.Line);
                        this.painter.circle(this.origin.x - 13, this.pinSpacing - com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils.getGateHeight(i + 1), 12.0f);
                        this.painter.end();
                        Gdx.gl.glLineWidth(1.0f);
                        this.painter.begin(ShapeType.Filled);
                    }
                }
                else {
                    this.painter.rectLine(this.leftPins.get(i).getPointA().x, this.leftPins.get(i).getPointA().y - 14.0f, this.leftPins.get(i).getPointA().x, this.leftPins.get(i).getPointA().y + 14.0f, 10.0f);
                    this.painter.rectLine(this.leftPins.get(i).getPointA().x, this.leftPins.get(i).getPointA().y + 12.0f, this.leftPins.get(i).getPointB().x - 72.0f, this.leftPins.get(i).getPointB().y + 12.0f, 10.0f);
                    this.painter.rectLine(this.leftPins.get(i).getPointA().x, this.leftPins.get(i).getPointA().y - 12.0f, this.leftPins.get(i).getPointB().x - 72.0f, this.leftPins.get(i).getPointA().y - 12.0f, 10.0f);
                    if (this.leftConnectors.get(i).isNegatePin()) {
                        this.painter.circle(this.origin.x - 12, this.pinSpacing - com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils.getGateHeight(i + 1), 6.0f);
                    }
                }
            }
            // After a hit in isHitAt, a red ring of radius 40 marks the picked pin end. The pin is
            // chosen by pinSide and turns.
            if (this.active) {
                this.painter.setColor(Color.RED);
                switch (this.pinSide) {
                    case LEFT: {
                        this.painter.circle(this.leftPins.get(this.turns).getPointA().x, this.leftPins.get(this.turns).getPointA().y, 40.0f);
                        break;
                    }

                    case RIGHT: {
                        this.painter.circle(this.rightPins.get(this.turns).getPointB().x, this.rightPins.get(this.turns).getPointB().y, 40.0f);
                        break;
                    }
                }
            }
            // Closes the filled batch opened at the start of this branch. In the negated-pin case,
            // this closes the batch that was reopened after the circle.
            this.painter.end();
        }
    }

    /**
     * Selected blocks use Color.RED; otherwise the block's own fill colour.
     */
    protected void updateColor() {
        if (this.dirty) {
            this.color = Color.RED;
        }
        else {
            this.color = this.fillColor;
        }
    }

    public LightPanel(Vector2 location, int index, boolean state, boolean backwards) {
        super(location, index, 0, state, backwards);
    }
}
