/*
 * Models a circuit input block: a right-pointing arrow outline with one output pin whose value is
 * written into a RAM file, as a boolean or as an integer depending on number. initPins allocates
 * the pin and shape arrays and calls onLevelChanged, which derives every outline endpoint, the
 * label position and the pin hit box from origin, width and bodyWidth; draw then renders those
 * cached points. Selection is carried by the dirty flag, which updateColor maps to a red or blue
 * outline and which containsPoint and onReset require before accepting a press or a move. Pin hits
 * publish PinData into the shared LandSpace.points list used for routing, and onReset moves the
 * block from the anchor that onTouch captured.
 */
package blocks;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.Data.CircuitPin;
import com.dravavel.digitalcircuitsimulator.Data.GateHitBox;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.LandSpace.BlockType;
import com.dravavel.digitalcircuitsimulator.LandSpace.PinOrientation;
import com.dravavel.digitalcircuitsimulator.LandSpace.PinType;
import com.dravavel.digitalcircuitsimulator.LandSpace.SystemState;
import com.dravavel.digitalcircuitsimulator.LandSpace.TypeFile;
import com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils;
import com.dravavel.digitalcircuitsimulator.Tools.PinData;

import app.circuit.subcircuit.Block;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;

public class InputBlock extends Block {
    Vector2 topPinPos, bottomPinPos, pressPoint, dragPoint;
    /**
     * Each shape array holds two endpoints that onLevelChanged rebuilds and draw renders as one
     * 10-wide line.
     */
    Array<Vector2> topEdges, stubEdges, bottomEdges, innerArrow, outerArrow;
    public InputBlock(Vector2 point, int number, int level, boolean isHorizontal, boolean con) {
        super(point, number, level, isHorizontal, con);
    }

    @Override
    protected void buildPinArrays() { }

    @Override
    public void onUpdate() { }

    @Override
    public boolean isActive() {
        // Active only while in output mode and before getPinAt has been called, since each
        // getPinAt call increments clicks.
        return ioMode.equals(IoMode.OUTPUT) && clicks == 0;
    }

    @Override
    public void onTouch() {
        // Captures the committed origin as the drag anchor; onReset adds LandSpace.moveOffset to
        // this anchor, so a move is measured from where the block stood when touched.
        anchor.set(originCopy.x, originCopy.y);
        anchorCopy.set(originCopy.x, originCopy.y);
    }

    @Override
    public void onFocus() {
        // Focusing selects the block: dirty turns true and the outline switches to red.
        dirty = true;
        updateColor();
    }

    @Override
    public void onSelect() { }

    @Override
    public void onDeselect() {
        // Deselecting reverts the outline to fillColor; containsPoint and onReset ignore the block
        // until it is selected again.
        dirty = false;
        updateColor();
    }

    @Override
    public void onRelease() { }

    @Override
    protected void initSubObjects() {
        // width and bodyWidth are both 240, which onLevelChanged turns into a body spanning 240
        // units right of origin.x.
        refreshCache();
        type = BlockType.IN;
        width = 240.0f;
        bodyWidth = 240.0f;
    }

    @Override
    protected void onLevelChanged() {
        // origin is restored from originCopy, so the geometry is rebuilt from the committed
        // position rather than any in-progress value.
        origin.set(originCopy.x, originCopy.y);
        float halfH = bodyWidth * 0.5f;
        float halfW = width * 0.5f;
        // bodyHeight holds the body's right x and rightLimit its vertical centre; with origin
        // (0,0) and both sizes 240, bodyHeight is 240, pinSpacing 240, leftLimit 120, rightLimit
        // 120, and the values offset by 46 become -46 and 286.
        bodyHeight = origin.x + width;
        pinSpacing = origin.y + bodyWidth;
        leftLimit = origin.x + halfW;
        rightLimit = origin.y + halfH;
        topLimit = origin.x - 46.0f;
        inputSpacing = bodyHeight + 46.0f;
        bottomLimit = origin.y - 46.0f;
        outputSpacing = pinSpacing + 46.0f;
        //Top
        topEdges.clear();
        // The outline is 62 units tall around rightLimit: with rightLimit 120 and bodyHeight 240
        // the top runs from (211,151) to (0,151) and the bottom from (211,89) to (0,89).
        topEdges.add(new Vector2(bodyHeight - 29.0f, rightLimit + 31.0f));
        topEdges.add(new Vector2(origin.x, rightLimit + 31.0f));
        //Bottom
        bottomEdges.clear();
        bottomEdges.add(new Vector2(bodyHeight - 29.0f, rightLimit - 31.0f));
        bottomEdges.add(new Vector2(origin.x, rightLimit - 31.0f));
        //Stub
        stubEdges.clear();
        // The stub closes the left side at origin.x + 5, from y 89 to 151 in the same example.
        stubEdges.add(new Vector2(origin.x + 5.0f, rightLimit - 31.0f));
        stubEdges.add(new Vector2(origin.x + 5.0f, rightLimit + 31.0f));
        //Inner Arrow
        innerArrow.clear();
        // The two arrow strokes meet near the tip: the inner one runs from (243,117) to (209,151)
        // and the outer one from (240,120) to (209,89), forming a right-pointing point.
        innerArrow.add(new Vector2(bodyHeight + 3.0f, rightLimit - 3.0f));
        innerArrow.add(new Vector2(bodyHeight - 31.0f, rightLimit + 31.0f));
        //Outer Arrow
        outerArrow.clear();
        outerArrow.add(new Vector2(bodyHeight, rightLimit));
        outerArrow.add(new Vector2(bodyHeight - 31.0f, rightLimit - 31.0f));
        // minSize is the label anchor used by draw, 55 units left of origin.x and 24 above
        // rightLimit: (-55,144) in the example.
        minSize.set(stubEdges.get(0).x - 60.0f, rightLimit + 24.0f);
        rightPins.clear();
        endSide = PinOrientation.RIGHT;
        // The single pin hit box starts at the body's right edge and extends 96 units outward at
        // pinSpacing minus one gate height; pointC and pointD are then placed 52 and 27 units
        // right of the body at the pin's y.
        rightPins.add(new GateHitBox(
            new Vector2(bodyHeight, pinSpacing - CircuitUtils.getGateHeight(1)),
                new Vector2(bodyHeight + 96.0f, pinSpacing - CircuitUtils.getGateHeight(1)),
                false, 0));
        rightPins.peek().setPointC(bodyHeight + 52.0f, rightPins.peek().getPointA().y);
        rightPins.peek().setPointD(bodyHeight + 27.0f, rightPins.peek().getPointA().y);
    }

    // Writes the block's current value into the RAM slot assigned to its output pin
    @Override
    public void setGeometry(float scale, int mode, int decimalPlace) {
        // Only a connector with an assigned route has a RAM word to write to. A bool input stores
        // highlighted; an int input stores flipState.
        if (number == 0) {
            if (rightConnectors.get(0).isRouteAssigned())
                LandSpace.filesManagers.get(mode).writeBool(TypeFile.BOOL_RAM, rightConnectors.get(0).getRamWord(), highlighted);
        } else {
            if (rightConnectors.get(0).isRouteAssigned())
                LandSpace.filesManagers.get(mode).writeInt(TypeFile.INT_RAM, rightConnectors.get(0).getRamWord(), flipState);
        }
    }

    @Override
    public void updateMemory() { }

    @Override
    public void onResize(float fontSize) { }

    @Override
    public void onReset() {
        if (dirty) {
            // Only a selected block moves: the anchor plus the shared move offset is snapped to
            // the grid and shifted by 24 in both axes, then written to both origin and originCopy,
            // because onLevelChanged rebuilds the shape from originCopy.
            float x = CircuitUtils.snapToGridX(anchor.x + LandSpace.moveOffset.x, false) + 24.0f;
            float y = CircuitUtils.snapToGridY(anchor.y + LandSpace.moveOffset.y, false) + 24.0f;
            origin.set(x, y);
            originCopy.set(x, y);
            onLevelChanged();
        }
    }

    @Override
    public boolean isOver(float x, float y) {
        // Always false, so hover handling never picks this block.
        return false;
    }

    @Override
    public boolean isHitAt(float x, float y) {
        boolean result = false;
        // The loop bound is leftCount, which initPins sets to 1 to match the single entry in
        // rightPins and rightConnectors.
        for (int i = 0; i < leftCount; i++) {
            if (rightPins.get(i).isInsideOuterBox(x, y)) {
                // Outside routing, a pin hit starts a new route: the point list is reset to this
                // one pin, the pin is marked active for the red circle in draw, and the method
                // returns at once.
                if (!LandSpace.systemCurrentState.equals(SystemState.ROUTING)) {
                    active = true;
                    rightSide = Side.RIGHT;
                    // leftSide records the side the pin faces after rotation by level: 0 keeps
                    // RIGHT, 90 gives BOTTOM, 180 LEFT and 270 TOP; any other value leaves it
                    // unchanged.
                    switch (level) {
                        case 0:
                            leftSide = rightSide;
                            break;
                        case 90:
                            leftSide = Side.BOTTOM;
                            break;
                        case 180:
                            leftSide = Side.LEFT;
                            break;
                        case 270:
                            leftSide = Side.TOP;
                            break;
                    }
                    turns = i;
                    LandSpace.points.clear();
                    // The PinData's first orientation is RIGHT, the pin's unrotated side, and the
                    // second follows the same level mapping as leftSide; its position is the pin's
                    // outer end, pointB.
                    switch (level) {
                        case 0:
                            LandSpace.points.add(new PinData(
                                    PinType.OUTPUT,
                                    type,
                                    PinOrientation.RIGHT,
                                    PinOrientation.RIGHT,
                                    rightConnectors.get(i).getFileType(),
                                    rightPins.get(i).getPointB(),
                                    index, i, false
                            ));
                            break;
                        case 90:
                            LandSpace.points.add(new PinData(
                                    PinType.OUTPUT,
                                    type,
                                    PinOrientation.RIGHT,
                                    PinOrientation.BOTTOM,
                                    rightConnectors.get(i).getFileType(),
                                    rightPins.get(i).getPointB(),
                                    index, i, false
                            ));
                            break;
                        case 180:
                            LandSpace.points.add(new PinData(
                                    PinType.OUTPUT,
                                    type,
                                    PinOrientation.RIGHT,
                                    PinOrientation.LEFT,
                                    rightConnectors.get(i).getFileType(),
                                    rightPins.get(i).getPointB(),
                                    index, i, false
                            ));
                            break;
                        case 270:
                            LandSpace.points.add(new PinData(
                                    PinType.OUTPUT,
                                    type,
                                    PinOrientation.RIGHT,
                                    PinOrientation.TOP,
                                    rightConnectors.get(i).getFileType(),
                                    rightPins.get(i).getPointB(),
                                    index, i, false
                            ));
                            break;
                    }
                    LandSpace.points.peek().setRouteID(rightConnectors.get(i).getFirstRouteId());
                    return true;
                } else {
                    // During routing a hit only extends the route when the first point's data type
                    // matches this pin's file type, so a BOOL_RAM pin cannot join an INT_RAM
                    // route; a match appends a point without clearing the list or marking the pin
                    // active, and the loop continues.
                    if (LandSpace.points.get(0).isDataType(rightConnectors.get(i).getFileType())) {
                        switch (level) {
                            case 0:
                                LandSpace.points.add(new PinData(
                                        PinType.OUTPUT,
                                        type,
                                        PinOrientation.RIGHT,
                                        PinOrientation.RIGHT,
                                        rightConnectors.get(i).getFileType(),
                                        rightPins.get(i).getPointB(),
                                        index, i, false
                                ));
                                break;
                            case 90:
                                LandSpace.points.add(new PinData(
                                        PinType.OUTPUT,
                                        type,
                                        PinOrientation.RIGHT,
                                        PinOrientation.BOTTOM,
                                        rightConnectors.get(i).getFileType(),
                                        rightPins.get(i).getPointB(),
                                        index, i, false
                                ));
                                break;
                            case 180:
                                LandSpace.points.add(new PinData(
                                        PinType.OUTPUT,
                                        type,
                                        PinOrientation.RIGHT,
                                        PinOrientation.LEFT,
                                        rightConnectors.get(i).getFileType(),
                                        rightPins.get(i).getPointB(),
                                        index, i, false
                                ));
                                break;
                            case 270:
                                LandSpace.points.add(new PinData(
                                        PinType.OUTPUT,
                                        type,
                                        PinOrientation.RIGHT,
                                        PinOrientation.TOP,
                                        rightConnectors.get(i).getFileType(),
                                        rightPins.get(i).getPointB(),
                                        index, i, false
                                ));
                                break;
                        }
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void clearPins() {
        // Clearing active removes the red pin circle that isHitAt turned on.
        active = false;
    }

    @Override
    protected void refreshCache() {
        // The label draw uses when nameTag is empty, for example INPUT_3 for index 3.
        defaultName = "INPUT_" + index;
    }

    @Override
    public CircuitPin getPinAt() {
        // Each call advances clicks and returns the connector at the previous click count, from
        // rightConnectors in output mode; isActive turns false after the first call.
        clicks++;
        return ioMode.equals(IoMode.OUTPUT) ? rightConnectors.get(clicks - 1) : leftConnectors.get(clicks - 1);
    }

    @Override
    protected void initPins() {
        // Starts deselected and unhighlighted, so updateColor below picks fillColor and
        // setGeometry writes false for a bool input.
        dirty = false;
        highlighted = false;
        painter = new ShapeRenderer();
        fillColor = new Color(0.2f, 0.2f, 1.0f, 1.0f);
        borderColor = Color.WHITE;
        pinCapacity = 0;
        leftCount = 1;
        topCount = 0;
        rightCount = 0;
        leftConnectors = new Array<>();
        rightConnectors = new Array<>();
        // number picks the pin's storage: 0 gives a BOOL_RAM pin, any other value an INT_RAM pin,
        // matching the branch in setGeometry and the pin glyph in draw.
        if (number == 0)
            rightConnectors.add(new CircuitPin(index, PinType.OUTPUT, PinOrientation.RIGHT, false, 0, TypeFile.BOOL_RAM));
        else  
            rightConnectors.add(new CircuitPin(index, PinType.OUTPUT, PinOrientation.RIGHT, false, 0, TypeFile.INT_RAM));
        topPins = new Array<>();
        bottomPins = new Array<>();
        leftPins = new Array<>();
        rightPins = new Array<>();
        topPins2 = new Array<>();
        bottomPins2 = new Array<>();
        sprite = new GlyphLayout();
        topPinPos = new Vector2();
        bottomPinPos = new Vector2();
        pressPoint = new Vector2();
        dragPoint = new Vector2();
        leftPinPos = new Vector2();
        rightPinPos = new Vector2();
        position = new Vector2();
        center = new Vector2();
        // The edge arrays must exist before onLevelChanged runs, since it clears and refills each
        // of them.
        bottomEdges = new Array<>();
        stubEdges = new Array<>();
        topEdges = new Array<>();
        innerArrow = new Array<>();
        outerArrow = new Array<>();
        onLevelChanged();
        updateColor();
    }

    @Override
    public boolean containsPoint(float x, float y) {
        // Press test only for a selected block, over x in [origin.x, bodyHeight) and y within 31
        // of rightLimit; in the example that is x 0 to 240 and y 89 to 151. A hit records the
        // point in LandSpace.firstPressPoint.
        if (dirty) {
            if (x >= origin.x && x < bodyHeight) {
                if (y >= rightLimit - 31.0f && y < rightLimit + 31.0f) {
                    LandSpace.firstPressPoint.set(x, y);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isInside(float x, float y) {
        // In multi-select mode a hit toggles selection, and turning it off also sets
        // removeItSelectedObject.
        if (LandSpace.multiSelectButtonState) {
            if (x >= origin.x && x < bodyHeight) {
                if (y >= rightLimit - 31.0f && y < rightLimit + 31.0f) {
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
                if (y >= rightLimit - 31.0f && y < rightLimit + 31.0f) {
                    // In single-select mode a hit always selects; if another object is already
                    // selected and this one was not, removePreviousSelectObject is set.
                    if (LandSpace.currentObjectSelected && !dirty) {
                        LandSpace.removePreviousSelectObject = true;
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
    public void draw(Batch batch) {
        // Text and shapes are drawn in separate calls chosen by LandSpace.drawText.
        if (LandSpace.drawText) {
            // The shared title font is scaled to 1.7 for the label and set back to 1.0 afterwards
            // so the scale does not carry into later draws with that font.
            LandSpace.titleFont2.getData().setScale(1.7f);
            if (nameTag.isEmpty()) {
                sprite.setText(LandSpace.titleFont2, defaultName, Color.PURPLE, 0.0f, 16, false);
            } else {
                sprite.setText(LandSpace.titleFont2, nameTag, Color.PURPLE, 0.0f, 16, false);
            }
            LandSpace.titleFont2.draw(batch, sprite, minSize.x, minSize.y);
            LandSpace.titleFont2.getData().setScale(1.0f);
        } else {
            painter.setProjectionMatrix(batch.getProjectionMatrix());
            painter.begin(ShapeType.Filled);
            // In simulation the outline is black; otherwise it uses color, red when selected and
            // fillColor blue when not.
            if (LandSpace.systemCurrentState.equals(SystemState.SIMULATION)) {
                painter.setColor(Color.BLACK);
            } else {
                painter.setColor(color);
            }
            painter.rectLine(topEdges.get(0), topEdges.get(1), 10.0f);
            painter.rectLine(stubEdges.get(0), stubEdges.get(1), 10.0f);
            painter.rectLine(bottomEdges.get(0), bottomEdges.get(1), 10.0f);
            painter.rectLine(innerArrow.get(0), innerArrow.get(1), 10.0f);
            painter.rectLine(outerArrow.get(0), outerArrow.get(1), 10.0f);
            painter.end();
            Gdx.gl.glLineWidth(1.0f);
            painter.begin(ShapeType.Filled);
            for (int i = 0; i < leftCount; i++) {
                if (rightConnectors.get(i).getFileType().equals(TypeFile.BOOL_RAM)) {
                    painter.rectLine(rightPins.get(i).getPointA(), rightPins.get(i).getPointB(), 10.0f);
                } else {
                    painter.rectLine(rightPins.get(i).getPointB().x - 5.0f, rightPins.get(i).getPointB().y - 14.0f, rightPins.get(i).getPointB().x - 5.0f, rightPins.get(i).getPointB().y + 14.0f, 10.0f);
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 12.0f, rightPins.get(i).getPointA().x - 14.0f, rightPins.get(i).getPointA().y + 12.0f, 10.0f);
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 12.0f, rightPins.get(i).getPointA().x - 14.0f, rightPins.get(i).getPointB().y - 12.0f, 10.0f);
                }
            }
            // An active pin gets a red circle of radius 40 at its outer end; only the RIGHT case
            // draws, which is the only side isHitAt assigns to rightSide.
            if (active) {
                painter.setColor(Color.RED);
                switch (rightSide) {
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

    protected void updateColor() {
        // Selected blocks outline in red, others in fillColor.
        if (dirty) {
            color = Color.RED;
        } else {
            color = fillColor;
        }
    }

    @Override
    public void setStateValue(int newValue) {
    }
}
