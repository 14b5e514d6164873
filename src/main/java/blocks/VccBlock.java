/*
 * Models a VCC supply block: a horizontal bar with one boolean output pin hanging below it, which
 * the editor can select, drag, wire and draw. onLevelChanged derives all geometry from origin, and
 * the hit tests isInside and containsPoint use the rectangle it sets up: x from origin.x up to
 * bodyHeight, and y from scale up to angle. Selection is held in the dirty flag, and updateColor
 * turns it into the draw color. isHitAt pushes PinData into the shared LandSpace.points list to
 * start or finish a route, and setGeometry writes the highlighted flag into the simulation RAM
 * word of the routed pin.
 */
package blocks;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.LandSpace.BlockType;
import com.dravavel.digitalcircuitsimulator.LandSpace.PinOrientation;
import com.dravavel.digitalcircuitsimulator.LandSpace.PinType;
import com.dravavel.digitalcircuitsimulator.LandSpace.SystemState;
import com.dravavel.digitalcircuitsimulator.LandSpace.TypeFile;
import com.dravavel.digitalcircuitsimulator.Data.CircuitPin;
import com.dravavel.digitalcircuitsimulator.Data.GateHitBox;
import com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils;
import com.dravavel.digitalcircuitsimulator.Tools.PinData;
import app.circuit.subcircuit.Block;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class VccBlock extends Block {
    Vector2 auxPoint;
    Array<Vector2> outlinePoints;   // End points of the VCC bar
    float scale, angle;     // Lower and upper y bounds of the hit area, set in onLevelChanged
    
    public VccBlock(Vector2 position, int size, boolean enabled, boolean updated) { super(position, size, 0, enabled, updated); }

    @Override
    protected void initPins() {
        // The block starts unselected, and highlighted is set true here because setGeometry writes
        // it as the block's output value.
        dirty = false;
        highlighted = true;
        painter = new ShapeRenderer();
        fillColor = new Color(0.2f, 0.2f, 1f, 1f);
        borderColor = Color.WHITE;
        pinCapacity = 0;
        leftCount = 0;
        topCount = 0;
        rightCount = 1;
        leftConnectors = new Array<>();
        rightConnectors = new Array<>();
        topPins = new Array<>();
        bottomPins = new Array<>();
        // The only real pin is a BOOL_RAM output on the bottom side, so every loop bounded by
        // rightCount (1) touches just index 0.
        bottomPins.add(new CircuitPin(index, PinType.OUTPUT, PinOrientation.BOTTOM, Boolean.FALSE, 0, TypeFile.BOOL_RAM));
        leftPins = new Array<>();
        rightPins = new Array<>();
        topPins2 = new Array<>();
        bottomPins2 = new Array<>();
        sprite = new GlyphLayout();
        dragStart = new Vector2();
        dragEnd = new Vector2();
        minPoint = new Vector2();
        auxPoint = new Vector2();
        leftPinPos = new Vector2();
        rightPinPos = new Vector2();
        position = new Vector2();
        center = new Vector2();
        outlinePoints = new Array<>();
        // onLevelChanged clears outlinePoints and bottomPins2, so it must run after they are
        // allocated above; updateColor runs last so the color matches the dirty flag set at the
        // top.
        onLevelChanged();
        updateColor();
    }

    @Override
    public boolean isInside(float x, float y) {
        // In multi-select mode a hit toggles selection, and deselecting raises
        // removeItSelectedObject so the shared selection list can drop this block.
        if (LandSpace.multiSelectButtonState) {
            if (x >= origin.x && x < bodyHeight) {
                if (y >= scale && y < angle) {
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
            if (x >= origin.x && x < bodyHeight) {
                if (y >= scale && y < angle) {
                    // In single-select mode a hit on an unselected block while another object is
                    // selected raises removePreviousSelectObject, so only one block stays
                    // selected.
                    if (LandSpace.currentObjectSelected && !dirty) LandSpace.removePreviousSelectObject = true;
                    dirty = true;
                    updateColor();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void updateMemory() {

    }

    @Override
    public boolean containsPoint(float x, float y) {
        // Only a selected block reports a press, and it records the press point so a later drag
        // can measure its offset from it.
        if (dirty && x >= origin.x && x < bodyHeight && y >= scale && y < angle) {
            LandSpace.firstPressPoint.set(x, y);
            return true;
        }
        return false;
    }

    @Override
    public void setStateValue(int value) {

    }

    @Override
    public boolean isOver(float x, float y) {
        return false;
    }

    @Override
    public void clearPins() { active = false; }

    @Override
    protected void buildPinArrays() {
    }

    @Override
    public void onSelect() {

    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public CircuitPin getPinAt() {
        // clicks is incremented before indexing, so the first call returns element 0 of the list
        // chosen by ioMode.
        clicks ++;
        if (ioMode.equals(IoMode.OUTPUT)) {
            return bottomPins.get(clicks - 1);
        }
        else {
            return leftConnectors.get(clicks - 1);
        }
    }

    @Override
    public boolean isActive() {
        // The block counts as active only in OUTPUT mode before getPinAt has been called.
        return ioMode.equals(IoMode.OUTPUT) && clicks == 0;
    }

    @Override
    public void onTouch() {
        // Saves the current origin as the drag start that onReset adds LandSpace.moveOffset to.
        anchor.set(originCopy.x, originCopy.y);
        anchorCopy.set(originCopy.x, originCopy.y);
    }

    @Override
    public void onResize(float ratio) {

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
    protected void initSubObjects() {
        // refreshCache sets defaultName to "VCC", which draw uses as the label; width and
        // bodyWidth are the 240-unit extents that onLevelChanged relies on.
        refreshCache();
        type = BlockType.VCC;
        width = 240f;
        bodyWidth = 240f;
    }

    @Override
    protected void onLevelChanged() {
        origin.set(originCopy.x, originCopy.y);
        // bodyHeight and pinSpacing are the far x and y edges. With origin (0,0) this gives 240
        // and 240, leftLimit and rightLimit 120, and the four 46-unit margins -46, 286, -46 and
        // 286.
        bodyHeight = origin.x + width;
        pinSpacing = origin.y + bodyWidth;
        leftLimit = origin.x + width * 0.5f;
        rightLimit = origin.y + bodyWidth * 0.5f;
        topLimit = origin.x - 46f;
        inputSpacing = bodyHeight + 46f;
        bottomLimit = origin.y - 46f;
        outputSpacing = pinSpacing + 46f;

        outlinePoints.clear();
        // The bar is centred on leftLimit and spans 200 units, drawn 61 units above origin.y; with
        // origin (0,0) it runs from (20,61) to (220,61).
        outlinePoints.add(new Vector2(leftLimit - 100f, origin.y + 5f + 56f));
        outlinePoints.add(new Vector2(leftLimit + 100f, origin.y + 5f + 56f));

        // minSize is the anchor for the text label, 12 units above rightLimit, for example
        // (120,132).
        minSize.set(leftLimit, rightLimit + 12f);

        // Single output pin running down from the bar
        bottomPins2.clear();
        currentSide = PinOrientation.BOTTOM;
        // The output hit box runs vertically from 24 units below origin up to the bar, at
        // bodyHeight minus one gate height. Point A, the lower end, is where routes attach and
        // where the active marker is drawn.
        bottomPins2.add(new GateHitBox(new Vector2(bodyHeight - CircuitUtils.getGateHeight(1), origin.y - 24f),
                new Vector2(bodyHeight - CircuitUtils.getGateHeight(1), origin.y + 5f + 56f),
                true, 90));
        // With origin (0,0) the clickable y range becomes 61 up to 168.
        scale = origin.y + 5f + 56f;
        angle = rightLimit + 48f;
    }

    @Override
    public void setGeometry(float time, int managerIndex, int cycle) {
        // Nothing is written until a route is attached to the pin, because only then does the pin
        // have a RAM word in the file manager chosen by managerIndex.
        if (bottomPins.get(0).isRouteAssigned()) {
            LandSpace.filesManagers.get(managerIndex).writeBool(TypeFile.BOOL_RAM, bottomPins.get(0).getRamWord(), highlighted);
        }
    }

    @Override
    public void onReset() {
        // Only a selected block follows a move: the anchor plus the shared move offset is snapped
        // to the grid, shifted 24 units on each axis, stored in both origin and originCopy, and
        // then all geometry is rebuilt.
        if (dirty) {
            float x = CircuitUtils.snapToGridX(anchor.x + LandSpace.moveOffset.x, false);
            float y = CircuitUtils.snapToGridY(anchor.y + LandSpace.moveOffset.y, false);
            x += 24f;
            y += 24f;
            origin.set(x, y);
            originCopy.set(x, y);
            onLevelChanged();
        }
    }

    @Override
    public boolean isHitAt(float x, float y) {
        boolean found = false;

        for (int i = 0; i < rightCount; i++) {
            if (bottomPins2.get(i).isInsideOuterBox(x, y)) {
                // Outside routing mode, a hit on the pin starts a new route from it; during
                // routing it is offered as the route's other end instead.
                if (!LandSpace.systemCurrentState.equals(SystemState.ROUTING)) {
                    active = true;
                    rightSide = Side.BOTTOM;
                    // leftSide maps the block rotation to the side the pin faces on screen: 0 to
                    // BOTTOM, 90 to LEFT, 180 to TOP and 270 to RIGHT.
                    switch (this.level) {
                        case 0:
                            leftSide = Side.BOTTOM;
                            break;
                        case 90:
                            leftSide = Side.LEFT;
                            break;
                        case 180:
                            leftSide = Side.TOP;
                            break;
                        case 270:
                            leftSide = Side.RIGHT;
                            break;
                    }

                    // turns remembers which pin was hit so draw can place the red marker on it.
                    turns = i;
                    // Starting a route discards any previous point list, so this PinData becomes
                    // element 0, the route origin that later hits are compared against.
                    LandSpace.points.clear();
                    switch (this.level) {
                        case 0:
                            LandSpace.points.add(new PinData(PinType.OUTPUT, type, PinOrientation.BOTTOM, PinOrientation.BOTTOM, bottomPins.get(i).getFileType(), bottomPins2.get(i).getPointA(), index, i, false));
                            break;
                        case 90:
                            LandSpace.points.add(new PinData(PinType.OUTPUT, type, PinOrientation.BOTTOM, PinOrientation.LEFT, bottomPins.get(i).getFileType(), bottomPins2.get(i).getPointA(), index, i, false));
                            break;
                        case 180:
                            LandSpace.points.add(new PinData(PinType.OUTPUT, type, PinOrientation.BOTTOM, PinOrientation.TOP, bottomPins.get(i).getFileType(), bottomPins2.get(i).getPointA(), index, i, false));
                            break;
                        case 270:
                            LandSpace.points.add(new PinData(PinType.OUTPUT, type, PinOrientation.BOTTOM, PinOrientation.RIGHT, bottomPins.get(i).getFileType(), bottomPins2.get(i).getPointA(), index, i, false));
                            break;
                    }

                    LandSpace.points.peek().setRouteID(bottomPins.get(i).getFirstRouteId());
                    return true;
                } else {
                    // During routing the pin is accepted only if its file type matches the route's
                    // first point, and the added PinData carries whether the pin already has data
                    // assigned.
                    if (LandSpace.points.get(0).isDataType(bottomPins.get(i).getFileType())) {
                        switch (this.level) {
                            case 0:
                                LandSpace.points.add(new PinData(PinType.OUTPUT, type, PinOrientation.BOTTOM, PinOrientation.BOTTOM, bottomPins.get(i).getFileType(), bottomPins2.get(i).getPointA(), index, i, bottomPins.get(i).isDataAssigned()));
                                break;
                            case 90:
                                LandSpace.points.add(new PinData(PinType.OUTPUT, type, PinOrientation.BOTTOM, PinOrientation.LEFT, bottomPins.get(i).getFileType(), bottomPins2.get(i).getPointA(), index, i, bottomPins.get(i).isDataAssigned()));
                                break;
                            case 180:
                                LandSpace.points.add(new PinData(PinType.OUTPUT, type, PinOrientation.BOTTOM, PinOrientation.TOP, bottomPins.get(i).getFileType(), bottomPins2.get(i).getPointA(), index, i, bottomPins.get(i).isDataAssigned()));
                                break;
                            case 270:
                                LandSpace.points.add(new PinData(PinType.OUTPUT, type, PinOrientation.BOTTOM, PinOrientation.RIGHT, bottomPins.get(i).getFileType(), bottomPins2.get(i).getPointA(), index, i, bottomPins.get(i).isDataAssigned()));
                                break;
                        }
                        // In routing mode the loop keeps going rather than returning, so the
                        // result reports whether any pin matched.
                        found = true;
                    }
                }
            }
        }

        return found;
    }

    @Override
    public void draw(Batch brush) {
        if (LandSpace.drawText) {
            // The font scale is raised only for this label and then reset to 1.0, because the font
            // is shared through LandSpace.
            LandSpace.titleFont2.getData().setScale(1.7f);
            sprite.setText(LandSpace.titleFont2, defaultName, Color.PURPLE, 0.0f, Align.center, false);
            LandSpace.titleFont2.draw(brush, sprite, minSize.x, minSize.y);
            LandSpace.titleFont2.getData().setScale(1.0f);
        } else {
            painter.setProjectionMatrix(brush.getProjectionMatrix());
            painter.begin(ShapeRenderer.ShapeType.Filled);
            // During simulation the block is drawn black whatever its selection color is.
            if (LandSpace.systemCurrentState.equals(SystemState.SIMULATION)) {
                painter.setColor(Color.BLACK);
            } else {
                painter.setColor(color);
            }
            // The bar is drawn as a filled rectangle 10 units thick between the two outline
            // points.
            painter.rectLine(outlinePoints.get(0), outlinePoints.get(1), 10f);
            painter.end();
            Gdx.gl.glLineWidth(1f);
            painter.begin(ShapeRenderer.ShapeType.Filled);
            for (int i = 0; i < rightCount; i++) {
                if (bottomPins.get(i).getFileType().equals(TypeFile.BOOL_RAM)) {
                    painter.rectLine(bottomPins2.get(i).getPointA(), bottomPins2.get(i).getPointB(), 10f);
                }
            }
            // A red circle of radius 40 marks the pin chosen in isHitAt; only the BOTTOM case
            // draws, since this block has only a bottom pin.
            if (active) {
                painter.setColor(Color.RED);
                switch (rightSide) {
                    case LEFT:
                        break;
                    case TOP:
                        break;
                    case RIGHT:
                        break;
                    case BOTTOM:
                        painter.circle(bottomPins2.get(turns).getPointA().x, bottomPins2.get(turns).getPointA().y, 40f);
                        break;
                }
            }
            painter.end();
        }
    }

    @Override
    protected void refreshCache() {
        defaultName = "VCC";
    }

    /**
     * Red marks a selected block, and otherwise the blue fill color from initPins is used.
     */
    protected void updateColor() {
        if (dirty) {
            color = Color.RED;
        } else {
            color = fillColor;
        }
    }
}
