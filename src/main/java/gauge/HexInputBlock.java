/*
 * Implements a circuit block that holds one integer, drives it on a single integer output pin and
 * shows it as hex digits. The value arrives through the numpad state shared in LandSpace: isOver
 * fills that state and asks the numpad to open, and setGeometry later takes the entered number
 * when the numpad flags this block. While the output has a route, setGeometry writes the value to
 * the pin's RAM word. onLevelChanged derives every drawing and hit-test coordinate from origin, so
 * it must run again after any move, as onReset does. The dirty flag works as the selection state
 * and drives the red color, the outline drawing, dragging and body hits.
 */
package gauge;

import app.circuit.subcircuit.Block;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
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

public class HexInputBlock extends Block {
    
    /**
     * The number that is shown and driven on the output. setGeometry resets it to 0 whenever the
     * output pin has no route.
     */
    int value;
    boolean pressed;
    /**
     * Numpad button art, drawn only while the numpad is open for this block.
     */
    Sprite inputPad;
    Sprite backPanel;
    /**
     * Reused on every frame to lay out the hex text.
     */
    GlyphLayout valueLabel;
    /**
     * Right x of the body, which is origin.x + width after onLevelChanged. The body hit tests use
     * it as the exclusive right bound.
     */
    float rightEdge;

    @Override
    protected void buildPinArrays() { }

    public HexInputBlock(Vector2 origin, int index, boolean isCopy, boolean wired) {
        super(origin, index, 0, isCopy, wired);
    }

    @Override
    protected void initPins() {
        // Cleared first so that updateColor at the end picks fillColor and not red.
        dirty = false;
        value = 0;
        painter = new com.badlogic.gdx.graphics.glutils.ShapeRenderer();
        fillColor = new Color(0.2f, 0.2f, 1f, 1f);
        borderColor = Color.WHITE;
        pinCapacity = 0;
        leftCount = 1;
        topCount = 0;
        rightCount = 0;
        valueLabel = new GlyphLayout();

        leftConnectors = new Array<>();
        rightConnectors = new Array<>();
        // leftCount is 1, so this builds exactly one right-hand INT_RAM output. Other methods loop
        // over leftCount and use it to index rightConnectors and rightPins, so the count and the
        // arrays must stay in step.
        for (int i = 0; i < leftCount; i++) {
            rightConnectors.add(new CircuitPin(index, PinType.OUTPUT, PinOrientation.RIGHT, false, i, TypeFile.INT_RAM));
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

        rightEdge = 0;
        value = 0;

        // The sprites must exist before onLevelChanged below, because it positions backPanel and
        // inputPad.
        inputPad = new Sprite();
        inputPad.setBounds(0.0f, 0.0f, 131.0f, 131.0f);
        inputPad.setOriginCenter();
        inputPad.setRegion(new TextureRegion(LandSpace.atlas.findRegion("7segInputButton"), 0, 0, 131, 131));

        backPanel = new Sprite();
        backPanel.setBounds(0.0f, 0.0f, 150.0f, 114.0f);
        backPanel.setOriginCenter();
        backPanel.setRegion(new TextureRegion(LandSpace.atlas.findRegion("7segBack"), 0, 0, 150, 114));
        backPanel.flip(true, false);

        setBounds(0.0f, 0.0f, 561.0f, 167.0f);
        setOriginCenter();
        setRegion(new TextureRegion(LandSpace.atlas.findRegion("7segInput4Dig"), 0, 0, 561, 167));

        // Computes all geometry from origin, then sets the unselected fill color.
        onLevelChanged();
        updateColor();
    }

    @Override
    public void setStateValue(int i) { }

    @Override
    protected void initSubObjects() {
        refreshCache();
        type = BlockType.HEX_INPUT;
        // width and bodyWidth size the hit box and the outline. With origin at (0,0), the body
        // spans x 0 to 672 and y 0 to 240.
        width = 672.0f;
        bodyWidth = 240.0f;
    }

    @Override
    protected void refreshCache() {
        // Used as the label when nameTag is empty and as the numpad title.
        defaultName = "HEX_IN_" + index;
    }

    @Override
    protected void onLevelChanged() {
        // Restores origin from originCopy, so every position below derives from the committed
        // origin.
        origin.set(originCopy.x, originCopy.y);
        pinOffsetX = origin.x + 22.0f;
        pinOffsetY = origin.y + bodyWidth + 16.0f;
        labelOffset = (origin.x + width) - 22.0f;
        // bodyHeight here holds the right x (origin.x + width) and pinSpacing the top y (origin.y
        // + bodyWidth). The outline points, the pin box and the hit tests all build on these two.
        bodyHeight = origin.x + width;
        pinSpacing = origin.y + bodyWidth;
        leftLimit = origin.x + (width * 0.5f);
        rightLimit = origin.y + (bodyWidth * 0.5f);
        topLimit = origin.x - 46.0f;
        inputSpacing = bodyHeight + 46.0f;
        bottomLimit = origin.y - 46.0f;
        outputSpacing = pinSpacing + 46.0f;
        rightEdge = bodyHeight;
        // The four point pairs below are the ends of the outline's left, top, right and bottom
        // edges. The top and bottom pairs reach 5 units past each side.
        dragStart.set(origin.x, origin.y);
        dragEnd.set(this.origin.x, this.pinSpacing);
        minPoint.set(this.origin.x - 5.0f, this.pinSpacing);
        maxPoint.set(bodyHeight + 5.0f, pinSpacing);
        leftPinPos.set(bodyHeight, pinSpacing);
        rightPinPos.set(bodyHeight, this.origin.y);
        position.set(bodyHeight + 5.0f, this.origin.y);
        center.set(this.origin.x - 5.0f, this.origin.y);
        // Anchor for the name label: 20 left of the body and 24 above its vertical middle.
        minSize.set(this.origin.x - 20.0f, rightLimit + 24.0f);
        rightPins.clear();
        // Rebuilt on every call so the single output hit box follows the block. It runs from 32
        // inside the right edge to 96 past it, at the height CircuitUtils gives for pin 1 below
        // the top.
        rightPins.add(new GateHitBox(new Vector2(this.bodyHeight - 32.0f, this.pinSpacing - CircuitUtils.getGateHeight(1)), 
            new Vector2(this.bodyHeight + 96.0f, this.pinSpacing - CircuitUtils.getGateHeight(1)), true));

        // Centers the main sprite across the body. For origin (0,0): x = 0 + 672*0.5 - 561*0.5 =
        // 55.5 and y = 36. getWidth is the 561 set in initPins.
        setPosition(this.origin.x + ((rightEdge - this.origin.x) * 0.5f) - (getWidth() * 0.5f), this.origin.y + 36.0f);
        // The back panel sits 32 in from the right edge, at 672 - 150 - 32 = 490 for origin (0,0).
        // The pad is placed relative to the main sprite, so the sprite has to be positioned first.
        backPanel.setPosition(rightEdge - backPanel.getWidth() - 32.0f, this.origin.y + 57.0f);
        inputPad.setPosition(getX() + 412.0f, getY() + 19.0f);
    }

    @Override
    public void onSelect() { }

    @Override
    public void onDeselect() {
        dirty = false;
        updateColor();
    }

    @Override
    public void updateMemory() { }

    @Override
    public void onRelease() { }

    @Override
    public void onResize(float delta) { }

    @Override
    public boolean isActive() {
        // True only in OUTPUT io mode, and only before getPinAt has counted a click.
        return ioMode.equals(IoMode.OUTPUT) && clicks == 0;
    }

    @Override
    public void onUpdate() {
        // Consumes the wired flag once and turns it into pressed.
        if (wired) {
            wired = false;
            pressed = true;
        }
    }

    @Override
    public void onTouch() {
        // Records the committed origin as the drag anchor. onReset adds LandSpace.moveOffset to
        // this anchor, so this call must come before the move is applied.
        anchor.set(originCopy.x, originCopy.y);
        anchorCopy.set(originCopy.x, originCopy.y);
    }

    @Override
    public void onReset() {
        // Only a selected block moves. Both origin and originCopy take the snapped point plus 24,
        // and then onLevelChanged rebuilds the geometry from it.
        if (dirty) {
            float x = CircuitUtils.snapToGridX(anchor.x + LandSpace.moveOffset.x, false) + 24.0f;
            float y = CircuitUtils.snapToGridY(anchor.y + LandSpace.moveOffset.y, false) + 24.0f;
            origin.set(x, y);
            originCopy.set(x, y);
            onLevelChanged();
        }
    }

    @Override
    public void setGeometry(float dt, int index, int test) {
        // The index parameter gates this work, not the block's field of the same name. Because of
        // this check, the files manager used below is always the one at 0.
        if (index == 0) {
            if (rightConnectors.get(0).isRouteAssigned()) {
                // The numpad result is taken only once. Clearing the flag keeps value fixed until
                // the numpad reports again for this block's id.
                if (LandSpace.updateNumpadValue && LandSpace.numpadBlockID == this.index) {
                    LandSpace.updateNumpadValue = false;
                    value = (int) LandSpace.numpadCurrentValue;
                }
                // Writes on every call, so the RAM word mirrors value while the output is routed.
                LandSpace.filesManagers.get(index).writeInt(rightConnectors.get(0).getFileType(), rightConnectors.get(0).getRamWord(), value);
            } else {
                // An unrouted output drops any entered value back to 0.
                value = 0;
            }
        }
    }

    @Override
    public void onFocus() {
        dirty = true;
        updateColor();
    }

    @Override
    public boolean isHitAt(float x, float y) {
        boolean allow = false;
        for (int i = 0; i < leftCount; i++) {
            if (rightPins.get(i).isInsideOuterBox(x, y)) {
                // Outside routing, a hit starts a new route from this output. The shared point
                // list is cleared and seeded with this pin's point B and its first route id.
                // active marks the pin for the red highlight in draw, and the method returns at
                // once.
                if (!LandSpace.systemCurrentState.equals(SystemState.ROUTING)) {
                    active = true;
                    leftSide = Side.RIGHT;
                    turns = i;
                    LandSpace.points.clear();
                    LandSpace.points.add(new PinData(PinType.OUTPUT, this.type, PinOrientation.RIGHT, PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), this.index, i, false));
                    LandSpace.points.peek().setRouteID(rightConnectors.get(i).getFirstRouteId());
                    return true;
                }
                // While routing, this output is added as a route point only if its file type
                // matches the route's first point. On a mismatch the method returns false even
                // though the pin was hit.
                if (LandSpace.points.get(0).isDataType(rightConnectors.get(i).getFileType())) {
                    LandSpace.points.add(new PinData(PinType.OUTPUT, this.type, PinOrientation.RIGHT, PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), this.rightPins.get(i).getPointB(), this.index, i, false));
                    allow = true;
                }
            }
        }
        return allow;
    }

    @Override
    public boolean containsPoint(float x, float y) {
        // Only a selected block claims body presses. On a claim it stores the press point in
        // LandSpace.firstPressPoint. The bounds are half-open.
        if (dirty) {
            if (x >= origin.x && x < rightEdge && y >= origin.y && y < pinSpacing) {
                LandSpace.firstPressPoint.set(x, y);
                return true;
            }
        }
        return false;
    }
    
    @Override
    public void clearPins() {
        // Only removes the red pin highlight and leaves the route point list as it is.
        active = false;
    }

    protected void updateColor() {
        if (dirty) {
            color = Color.RED;
        } else {
            color = fillColor;
        }
    }

    @Override
    public CircuitPin getPinAt() {
        // Every call counts a click, so only the first call in OUTPUT mode returns the connector;
        // any later call returns null.
        clicks += 1;
        if (ioMode.equals(Block.IoMode.OUTPUT) && clicks == 1) {
            return this.rightConnectors.get(0);
        }
        return null;
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch) {
        
        // There are two render paths. With drawText on, it draws textured sprites and text;
        // otherwise it draws ShapeRenderer outlines and pins.
        if (LandSpace.drawText) {
            backPanel.draw(batch);
            super.draw(batch);
            if (LandSpace.numpadState && LandSpace.numpadBlockID == index) {
                inputPad.draw(batch);
            }
            // Masks to the low 16 bits, so at most four digits show. For example, 255 gives FF and
            // -1 gives FFFF.
            valueLabel.setText(LandSpace.sevenSegmentFont, "" + Integer.toHexString(value & 0xFFFF).toUpperCase(), Color.RED, 0, 16, false);
            LandSpace.sevenSegmentFont.draw(batch, valueLabel, origin.x + 400, origin.y + 162);
            // The shared title font is scaled up for this label and set back to 1 afterwards, so
            // other text drawn with it is not enlarged.
            LandSpace.titleFont2.getData().setScale(1.7f);
            if (nameTag.isEmpty()) sprite.setText(LandSpace.titleFont2, defaultName, Color.PURPLE, 0, 16, false);
            else sprite.setText(LandSpace.titleFont2, nameTag, Color.PURPLE, 0, 16, false);
            LandSpace.titleFont2.draw(batch, sprite, minSize.x, minSize.y);
            LandSpace.titleFont2.getData().setScale(1f);

        } else {
        // Begins a filled batch that the pin loops may briefly end and reopen.
        painter.setProjectionMatrix(batch.getProjectionMatrix());
        painter.begin(com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType.Filled);
        painter.setColor(color);

        if (dirty) {
            painter.rectLine(dragStart, dragEnd, 10.0f);
            painter.rectLine(minPoint, maxPoint, 10.0f);
            painter.rectLine(leftPinPos, rightPinPos, 10.0f);
            painter.rectLine(position, center, 10.0f);

            for (int i = 0; i < leftCount; i++) {
                // A boolean pin draws as a single line, or as an outline circle when negate is
                // set. The circle needs Line mode and a thicker GL line, so the filled batch is
                // ended, the circle drawn, the width reset to 1 and Filled mode resumed.
                if (rightConnectors.get(i).getFileType().equals(TypeFile.BOOL_RAM)) {
                    if (rightConnectors.get(i).isNegatePin()) {
                        painter.end();
                        com.badlogic.gdx.Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType.Line);
                        painter.circle(bodyHeight + 13.0f, pinSpacing - CircuitUtils.getGateHeight(i + 1), 12.0f);
                        painter.end();
                        com.badlogic.gdx.Gdx.gl.glLineWidth(1.0f);
                        painter.begin(com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType.Filled);
                    } else {
                        painter.rectLine(rightPins.get(i).getPointA(), rightPins.get(i).getPointB(), 10.0f);
                    }
                } else {
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 14.0f, rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 14, 10.0f);
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 12.0f, rightPins.get(i).getPointA().x + 32, rightPins.get(i).getPointA().y + 12, 10.0f);
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 12.0f, rightPins.get(i).getPointA().x + 32, rightPins.get(i).getPointB().y - 12, 10.0f);
                    if (rightConnectors.get(i).isNegatePin()) {
                        painter.circle(bodyHeight + 12.0f, pinSpacing - CircuitUtils.getGateHeight(i + 1), 6.0f);
                    }
                }
            }
        } else {
            // Unselected outputs show the simulation level: a value above 0 gets the high color,
            // and 0 or a negative value gets the low one. Outside SIMULATION, the color set by
            // updateColor stays.
            if (LandSpace.systemCurrentState.equals(SystemState.SIMULATION)) {
                if (value > 0) {
                    painter.setColor(LandSpace.blueEnergyHighC);
                } else {
                    painter.setColor(LandSpace.blueEnergyLowC);
                }
            }
            for (int i = 0; i < leftCount; i++) {
                if (rightConnectors.get(i).getFileType().equals(TypeFile.BOOL_RAM)) {
                    if (rightConnectors.get(i).isNegatePin()) {
                        painter.end();
                        com.badlogic.gdx.Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType.Line);
                        painter.circle(bodyHeight + 13.0f, pinSpacing - CircuitUtils.getGateHeight(i + 1), 12.0f);
                        painter.end();
                        com.badlogic.gdx.Gdx.gl.glLineWidth(1.0f);
                        painter.begin(com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType.Filled);
                    } else {
                        painter.rectLine(rightPins.get(i).getPointA(), rightPins.get(i).getPointB(), 10.0f);
                    }
                } else {
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 14.0f, rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 14, 10.0f);
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 12.0f, rightPins.get(i).getPointA().x, rightPins.get(i).getPointA().y + 12, 10.0f);
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 12.0f, rightPins.get(i).getPointA().x, rightPins.get(i).getPointB().y - 12, 10.0f);
                    if (rightConnectors.get(i).isNegatePin()) {
                        painter.circle(bodyHeight + 12.0f, pinSpacing - CircuitUtils.getGateHeight(i + 1), 6.0f);
                    }
                }
            }
        }

        // Highlights the pin picked by isHitAt with a red circle of radius 40. isHitAt here sets
        // RIGHT, which marks the output's point B.
        if (active) {
            painter.setColor(Color.RED);
            switch (leftSide) {
                case LEFT:
                    painter.circle(leftPins.get(turns).getPointA().x, leftPins.get(turns).getPointA().y, 40);
                    break;
                case RIGHT:
                    painter.circle(rightPins.get(turns).getPointB().x, rightPins.get(turns).getPointB().y, 40);
                    break;
                default:
                    break;
            }
        }
        // Closes the batch on every shape path, including after the switches made for the negate
        // circle.
        painter.end();
        }

    }
    
    @Override
    public boolean isInside(float x, float y) {
        // In multi-select mode a body hit toggles the selection. Deselecting also sets
        // LandSpace.removeItSelectedObject.
        if (LandSpace.multiSelectButtonState) {
            if (x >= origin.x && x < rightEdge && y >= origin.y && y < pinSpacing) {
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
            if (x >= origin.x && x < rightEdge && y >= origin.y && y < pinSpacing) {
                // In single-select mode a hit always selects. If another object is already
                // selected and this one was not, it flags that the previous selection should be
                // dropped.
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
    public boolean isOver(float x, float y) {
        // A body hit fills the shared numpad fields with this block's name, id and current value,
        // then requests the numpad to open in non-ADC mode. The entered number comes back through
        // setGeometry.
        if (x >= origin.x && x < rightEdge && y >= origin.y && y < pinSpacing) {
            // Sets wired and pressed on the first hit; onUpdate later clears wired again.
            if (!wired) {
                wired = true;
                pressed = true;
            }
            LandSpace.numpadADCMode = false;
            LandSpace.numpadNameTag = defaultName;
            LandSpace.numpadBlockID = index;
            LandSpace.numpadCurrentValue = value;
            LandSpace.triggerNumpadStateOpen = true;
            return true;
        }
        return false;
    }

}
