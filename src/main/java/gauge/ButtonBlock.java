/*
 * A push-button circuit block with one boolean output pin on its right edge and no input pins.
 * initPins and initSubObjects fix its size, texture and pin, and onLevelChanged derives every edge
 * coordinate, border segment and hit box from originCopy; the hit tests read rightX and pinSpacing
 * from there. isOver marks a press by setting wired and pressed, setGeometry with screenX 0 swaps
 * the texture and writes wired to the pin's RAM word, and onUpdate clears wired again. The dirty
 * flag means selected: isInside, onFocus and onDeselect change it, updateColor turns it into the
 * draw color, and onReset and containsPoint act only while it is set.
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
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;

public class ButtonBlock extends Block {
    // state driven onto the output pin
    boolean outputState;
    /**
     * Set when the button's look must change; setGeometry swaps the texture and clears it.
     */
    boolean pressed;
    // right edge of the button body, used for hit tests
    float rightX;
    /**
     * Vectors and pin arrays are created before onLevelChanged because it writes into all of them,
     * and updateColor runs last because it reads dirty and fillColor set here.
     */
    @Override protected void initPins() {

        dirty = false;
        outputState = false;

        painter = new ShapeRenderer();
        fillColor = new Color(0.2f,0.2f,1f,1f);
        borderColor = Color.WHITE;
        // pinCapacity 0 means no input hit boxes are built, so the left-pin loops in
        // onLevelChanged and isHitAt run zero times; leftCount 1 bounds the output-pin loops in
        // draw and isHitAt.
        pinCapacity = 0;
        leftCount = 1;
        topCount = 0;
        rightCount = 0;

        leftConnectors = new Array<CircuitPin>();
        rightConnectors = new Array<CircuitPin>();
        // Creates exactly one output connector, slot 0, of type BOOL_RAM; the other methods reach
        // it as rightConnectors.get(0).
        for (int i = 0; i < 1; i++) {
            rightConnectors.add(new CircuitPin(
                    index,
                    LandSpace.PinType.OUTPUT,
                    LandSpace.PinOrientation.RIGHT,
                    false,
                    i,
                    LandSpace.TypeFile.BOOL_RAM));
        }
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

        rightX = 0F;
        // The 232-unit sprite is placed at origin + 4 by onLevelChanged, which leaves a 4-unit
        // margin on each side of the 240-unit body set in initSubObjects.
        setBounds(0f, 0f, 232f, 232f);
        setOriginCenter();
        setRegion(new com.badlogic.gdx.graphics.g2d.TextureRegion(
                LandSpace.atlas.findRegion("btnOff"),
                0, 0,
                232, 232));

        onLevelChanged();

        updateColor();
    }

    @Override public void onReset() {
        if (dirty) {
            // Only a selected block follows a move: anchor plus the shared move offset is snapped
            // to the grid and shifted by 24. Both origin and originCopy are set because
            // onLevelChanged rebuilds the geometry from originCopy.
            float x = CircuitUtils.snapToGridX(anchor.x + LandSpace.moveOffset.x, false) + 24;
            float y = CircuitUtils.snapToGridY(anchor.y + LandSpace.moveOffset.y, false) + 24;

            origin.set(x, y);
            originCopy.set(x, y);
            onLevelChanged();
        }
    }

    @Override public void onTouch() {
        // Records the drag start; onReset later adds LandSpace.moveOffset to this anchor.
        anchor.set(originCopy.x, originCopy.y);
        anchorCopy.set(originCopy.x, originCopy.y);
    }

    @Override public boolean isActive() {
        // True only in output mode before getPinAt has handed out the pin, because every getPinAt
        // call increments clicks.
        return ioMode.equals(IoMode.OUTPUT) && clicks == 0;
    }

    @Override protected void buildPinArrays() {}
    @Override public void onResize(float delta) {}
    @Override public void onRelease() {}

    @Override public void onSelect() {}
    @Override public void updateMemory() {}
    @Override protected void initSubObjects() {
        refreshCache();
        type = LandSpace.BlockType.BUTTON;
        width = 240f;

        bodyWidth = 240f;
    }

    @Override public void setStateValue(int mode) {}
    @Override protected void refreshCache() {
        defaultName = "BTN_" + index;
    }

    @Override public void setGeometry(float p, int screenX, int screenY) {
        // Only the call with screenX 0 acts, and that same 0 also selects the files manager the
        // output is written through.
        if (screenX == 0) {
            if (pressed) {
                pressed = false;

                if (wired) {
                    setRegion(new com.badlogic.gdx.graphics.g2d.TextureRegion(
                            LandSpace.atlas.findRegion("btnOn"),
                            0, 0,
                            232, 232));
                } else {
                    setRegion(new com.badlogic.gdx.graphics.g2d.TextureRegion(
                            LandSpace.atlas.findRegion("btnOff"),
                            0, 0,
                            232, 232));
                }
            }

            // The output is set from wired on every such call, not only on a change, and is
            // written only when the connector has a route. Traced: isOver sets wired, a call here
            // shows btnOn and writes true; onUpdate clears wired and sets pressed; the next call
            // shows btnOff and writes false.
            outputState = wired;
            if (rightConnectors.get(0).isRouteAssigned()) {
                LandSpace.filesManagers.get(screenX).writeBool(
                        rightConnectors.get(0).getFileType(), rightConnectors.get(0).getRamWord(), outputState);
            }
        }
    }

    @Override protected void onLevelChanged() {
        // Everything below is derived from origin, so this resets it to the stored originCopy
        // first.
        origin.set(originCopy.x, originCopy.y);
        pinOffsetX = origin.x + 22;
        pinOffsetY = origin.y + bodyWidth + 16;

        labelOffset = origin.x + width - 22;

        // bodyHeight holds the right edge x and pinSpacing the top edge y. With origin (100, 200)
        // and width and bodyWidth 240, bodyHeight is 340 and pinSpacing is 440.
        bodyHeight = origin.x + width;
        pinSpacing = origin.y + bodyWidth;
        // leftLimit and rightLimit are the body's center x and y.
        leftLimit = (width * 0.5f) + origin.x;
        rightLimit = (bodyWidth * 0.5f) + origin.y;
        // outer bounds, 46 units around the body
        topLimit = origin.x - 46;

        inputSpacing = bodyHeight + 46;

        bottomLimit = origin.y - 46;
        outputSpacing = pinSpacing + 46;

        // end points of the selection border segments
        dragStart.set(origin.x, origin.y);
        // The pairs draw the left, top, right and bottom edges in turn; the top and bottom
        // segments reach 5 past each side so the 10-wide lines close the corners, e.g. the top
        // runs from (95, 440) to (345, 440).
        dragEnd.set(origin.x, pinSpacing);
        minPoint.set(origin.x - 5, pinSpacing);
        maxPoint.set(bodyHeight + 5, pinSpacing);
        leftPinPos.set(bodyHeight, pinSpacing);
        rightPinPos.set(bodyHeight, origin.y);
        position.set(bodyHeight + 5, origin.y);
        center.set(origin.x - 5, origin.y);

        // Label anchor for draw: 60 left of the body and 24 above its vertical center.
        minSize.set(origin.x - 60, rightLimit + 24);

        rightX = bodyHeight;

        int i;
        leftPins.clear();
        for (i = 0; i < pinCapacity; i++) {
            leftPins.add(new GateHitBox(
                    new Vector2(origin.x - 24, pinSpacing - CircuitUtils.getGateHeight(i + 0)),
                    new Vector2(origin.x, pinSpacing - CircuitUtils.getGateHeight(i + 0)),
                    false));
        }
        rightPins.clear();

        // The single output hit box starts 4 inside the right edge and reaches 96 beyond it,
        // getGateHeight(1) below the top; draw and isHitAt use it as index 0.
        rightPins.add(new GateHitBox(
                new Vector2(bodyHeight - 4, pinSpacing - CircuitUtils.getGateHeight(1)),
                new Vector2(bodyHeight + 96, pinSpacing - CircuitUtils.getGateHeight(1)), true));

        // Offsets the sprite by 4 so it sits centered in the body.
        setPosition(origin.x + 4, origin.y + 4);
    }

    @Override public void onUpdate() {
        // Ends a press: wired drops and pressed makes the next setGeometry show btnOff and write
        // false.
        if (wired) {
            wired = false;

            pressed = true;
        }
    }

    @Override public boolean containsPoint(float screenX, float screenY) {
        if (dirty) {
            // Half-open test over the body, only while selected; the press point is stored in
            // LandSpace.firstPressPoint.
            if (screenX >= origin.x && screenX < rightX) {
                if (screenY >= origin.y && screenY < pinSpacing) {
                    LandSpace.firstPressPoint.set(screenX, screenY);
                    return true;
                }
            }
        }
        return false;
    }

    @Override public boolean isOver(float screenX, float screenY) {
        // Returns true for any point on the body, but only the first hit of a press sets wired and
        // pressed.
        if (screenX >= origin.x && screenX < rightX) {
            if (screenY >= origin.y && screenY < pinSpacing) {
                if (!wired) {
                    wired = true;
                    pressed = true;
                }

                return true;
            }
        }

        return false;
    }

    @Override public boolean isInside(float screenX, float screenY) {
        // In multi-select mode a hit toggles selection; deselecting also sets
        // LandSpace.removeItSelectedObject.
        if (LandSpace.multiSelectButtonState) {
            if (screenX >= origin.x && screenX < rightX) {
                if (screenY >= origin.y && screenY < pinSpacing) {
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
            if (screenX >= origin.x && screenX < rightX) {
                if (screenY >= origin.y && screenY < pinSpacing) {
                    // In single-select mode a hit always selects; if another object is selected
                    // and this one was not, LandSpace.removePreviousSelectObject is set.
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
        }

        return false;
    }

    @Override public void draw(Batch canvas) {
        // One pass draws the sprite and name label, the other draws shapes; the caller picks which
        // through LandSpace.drawText.
        if (LandSpace.drawText) {
            super.draw(canvas);

            // The font is shared, so its scale is set to 1.7 for the label and put back to 1.0
            // after.
            LandSpace.titleFont2.getData().setScale(1.7f);
            if (nameTag.isEmpty()) {
                sprite.setText(LandSpace.titleFont2, defaultName, Color.PURPLE, 0f, 16, false);
            } else {
                sprite.setText(LandSpace.titleFont2, nameTag, Color.PURPLE, 0f, 16, false);
            }
            LandSpace.titleFont2.draw(canvas, sprite, minSize.x, minSize.y);
            LandSpace.titleFont2.getData().setScale(1.0f);
        } else {
            painter.setProjectionMatrix(canvas.getProjectionMatrix());

            painter.begin(ShapeType.Filled);
            // In simulation the shapes show the output level; otherwise they use color from
            // updateColor, red when selected.
            if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
                if (outputState) {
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
                if (rightConnectors.get(i).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) {
                    if (rightConnectors.get(i).isNegatePin()) {
                        // ShapeRenderer must be ended and restarted to switch shape type and let
                        // glLineWidth apply to the outline circle; the filled pass then resumes
                        // with line width 1.
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeType.Line);
                        painter.circle(bodyHeight + 13, pinSpacing - (CircuitUtils.getGateHeight(i + 1)), 12f);

                        painter.end();
                        Gdx.gl.glLineWidth(1f);
                        painter.begin(ShapeType.Filled);
                    } else {
                        painter.rectLine(rightPins.get(i).getPointA(), rightPins.get(i).getPointB(), 10f);
                    }
                } else {
                    painter.rectLine(rightPins.get(i).getPointB().x,
                            rightPins.get(i).getPointB().y - 14f,
                            rightPins.get(i).getPointB().x,
                            rightPins.get(i).getPointB().y + 14f,
                            10f);
                    painter.rectLine(rightPins.get(i).getPointB().x,
                            rightPins.get(i).getPointB().y + 12f,
                            rightPins.get(i).getPointA().x,
                            rightPins.get(i).getPointA().y + 12f,
                            10f);
                    painter.rectLine(rightPins.get(i).getPointB().x,
                            rightPins.get(i).getPointB().y - 12f,
                            rightPins.get(i).getPointA().x,
                            rightPins.get(i).getPointB().y - 12f,
                            10f);

                    if (rightConnectors.get(i).isNegatePin()) {
                        painter.circle(bodyHeight + 12f,
                                pinSpacing - (CircuitUtils.getGateHeight(i + 1)), 6f);
                    }
                }
            }


            // Marks the pin that isHitAt recorded in leftSide and turns with a red circle of
            // radius 40.
            if (active) {
                painter.setColor(Color.RED);
                switch (leftSide) {
                    case LEFT:
                        painter.circle(leftPins.get(turns).getPointA().x, leftPins.get(turns).getPointA().y, 40);
                        break;

                    case RIGHT:
                        painter.circle(
                                rightPins.get(turns).getPointB().x,
                                rightPins.get(turns).getPointB().y,
                                40f);
                        break;
                }
            }
            painter.end();
        }
    }

    @Override public CircuitPin getPinAt() {
        // Post-increment: the first call sees 0 and, in output mode, gets the connector; every
        // later call gets null until clicks is reset elsewhere.
        int p = this.clicks++;

        if (this.ioMode.equals(IoMode.OUTPUT)) {
            if (p == 0) {
                return rightConnectors.get(0);
            }
        }

        return null;
    }

    @Override public void onDeselect() {
        dirty = false;
        updateColor();
    }

    @Override public void onFocus() {
        dirty = true;
        updateColor();
    }


    /**
     * Selected blocks draw red, others in the blue fillColor.
     */
    protected void updateColor() {
        if (dirty) {
            this.color = Color.RED;
        } else {
            this.color = fillColor;
        }
    }


    public ButtonBlock(Vector2 pos, int flag, boolean ohm, boolean isResizable) {
        super(pos, flag, 0, ohm, isResizable);
    }

    @Override public boolean isHitAt(float worldX, float worldY) {
        boolean started = false;
        int i;

        // With pinCapacity 0 this input loop runs zero times, so started stays false and the
        // output loop below decides the result.
        for (i = 0; i < pinCapacity; i++) {
            if (leftPins.get(i).isInsideOuterBox(worldX, worldY)) {
                if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
                    started = true;
                    active = true;

                    leftSide = Side.LEFT;
                    turns = i;

                    LandSpace.points.clear();
                    LandSpace.points.add(new PinData(
                            LandSpace.PinType.INPUT,
                            this.type,
                            LandSpace.PinOrientation.LEFT,
                            LandSpace.PinOrientation.LEFT,
                            leftConnectors.get(i).getFileType(),
                            leftPins.get(i).getPointA(),
                            this.index,
                            i,
                            leftConnectors.get(i).isDataAssigned()));
                    LandSpace.points.peek().setRouteID(leftConnectors.get(i).getFirstRouteId());

                    break;
                } else {

                    if (LandSpace.points.get(0).isDataType(leftConnectors.get(i).getFileType())) {
                        started = true;

                        LandSpace.points.add(new PinData(
                                LandSpace.PinType.INPUT,
                                this.type,
                                LandSpace.PinOrientation.LEFT,
                                LandSpace.PinOrientation.LEFT,
                                leftConnectors.get(i).getFileType(),
                                leftPins.get(i).getPointA(),
                                this.index,
                                i,
                                leftConnectors.get(i).isDataAssigned()));
                    }
                }
            }
        }
        if (!started) {
            for (i = 0; i < leftCount; i++) {
                if (rightPins.get(i).isInsideOuterBox(worldX, worldY)) {
                    // Outside routing a hit starts a new route: points is cleared, the output
                    // pin's outer point B becomes its first entry with the connector's route ID,
                    // and the loop stops at the first hit.
                    if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
                        started = true;
                        active = true;

                        leftSide = Side.RIGHT;
                        turns = i;

                        LandSpace.points.clear();
                        LandSpace.points.add(new PinData(
                                LandSpace.PinType.OUTPUT,
                                this.type,
                                LandSpace.PinOrientation.RIGHT,
                                LandSpace.PinOrientation.RIGHT,
                                rightConnectors.get(i).getFileType(),
                                rightPins.get(i).getPointB(),
                                this.index,
                                i,
                                false));
                        LandSpace.points.peek().setRouteID(rightConnectors.get(i).getFirstRouteId());

                        break;
                    } else {
                        // During routing the pin is appended as an endpoint only when its file
                        // type matches the first point's data type.
                        if (LandSpace.points.get(0).isDataType(rightConnectors.get(i).getFileType())) {
                            started = true;

                            LandSpace.points.add(new PinData(
                                    LandSpace.PinType.OUTPUT,
                                    this.type,
                                    LandSpace.PinOrientation.RIGHT,
                                    LandSpace.PinOrientation.RIGHT,
                                    rightConnectors.get(i).getFileType(),
                                    rightPins.get(i).getPointB(),
                                    this.index,
                                    i,
                                    false));
                        }
                    }
                }
            }
        }

        // True when a pin was hit and either started or extended a route.
        return started;
    }

    @Override public void clearPins() {
        // Drops the red pin highlight drawn in draw.
        this.active = false;
    }
}
