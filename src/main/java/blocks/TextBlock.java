package blocks;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.Data.CircuitPin;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils;
import com.dravavel.digitalcircuitsimulator.Tools.PinData;

import app.circuit.subcircuit.Block;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

// free text label placed on the circuit canvas; takes no part in the simulation
public class TextBlock extends Block {

    // lower-left and upper-right corners of the text's selectable area
    Vector2 textPosition, textSize;

    // initialize components for general use for an instance of text block
    @Override
    protected void initPins() {

        // Selection flag; updateColor and the hit tests read it, so it must be false before the
        // first updateColor call below.
        dirty = false;
        painter = new ShapeRenderer();

        // block border and fill color initialization
        fillColor = new Color(0.2f, 0.2f, 1.0f, 1.0f);
        borderColor = Color.WHITE;

        // the text block has no pins
        pinCapacity = 0;
        leftCount = 0;
        topCount = 0;
        rightCount = 0;

        // empty pin collections for every side
        leftConnectors = new Array<>();
        rightConnectors = new Array<>();
        topPins = new Array<>();
        bottomPins = new Array<>();

        leftPins = new Array<>();
        rightPins = new Array<>();
        topPins2 = new Array<>();
        bottomPins2 = new Array<>();

        // instantiation of variables, objects
        sprite = new GlyphLayout();
        dragStart = new Vector2();
        dragEnd = new Vector2();
        minPoint = new Vector2();
        maxPoint = new Vector2();
        leftPinPos = new Vector2();
        rightPinPos = new Vector2();
        position = new Vector2();
        center = new Vector2();

        // the text starts empty
        nameTag = "";

        // side orientations of the block
        currentSide = LandSpace.PinOrientation.BOTTOM;
        hoveredSide = LandSpace.PinOrientation.LEFT;
        startSide = LandSpace.PinOrientation.TOP;
        endSide = LandSpace.PinOrientation.RIGHT;

        // These must exist before onLevelChanged, which writes both.
        textPosition = new Vector2();
        textSize = new Vector2();

        // updates boundaries and its drawing elements
        onLevelChanged();
        // updates color based on the selection state
        updateColor();

    }

    @Override
    protected void buildPinArrays() {
    }

    @Override
    public void onUpdate() {

    }

    // uses the highlight color while selected, the fill color otherwise
    protected void updateColor() {
        if (dirty) {
            color = Color.RED;
        } else color = fillColor;
    }

    // clears the pin highlight
    @Override
    public void onRelease() {
        active = false;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    // checks whether a press lands on the selected text
    @Override
    public boolean containsPoint(float x, float y) {

        // text is selected and point lies within its area ?
        if (dirty && x >= textPosition.x && x < textSize.x &&
                y >= textPosition.y && y < textSize.y) {

            // records the point lying on the text
            LandSpace.firstPressPoint.set(x, y);

            return true;
        }

        return false;
    }

    // remembers the current position as the start of a move
    @Override
    public void onTouch() {
        anchor.set(originCopy.x, originCopy.y);
        anchorCopy.set(originCopy.x, originCopy.y);
    }

    // selects the text
    @Override
    public void onFocus() {
        dirty = true;
        updateColor();
    }

    // deselects the text
    @Override
    public void onDeselect() {
        dirty = false;
        updateColor();
    }

    // default name built from the block index
    @Override
    protected void refreshCache() {
        // Default label, for example "TEXT_3" for index 3.
        defaultName = "TEXT_" + index;
    }

    // sets default name, block type and body dimensions
    @Override
    protected void initSubObjects() {

        // sets the default name of the text
        refreshCache();

        // text block instance height and width of body are specified
        type = LandSpace.BlockType.TEXT;
        width = 240f;
        bodyWidth = width;

    }

    // recomputes bounds and text position from the stored position
    @Override
    protected void onLevelChanged() {

        // repositions entity block to its intended position
        origin.set(originCopy.x, originCopy.y);

        // computes entity boundaries from its position and size
        bodyHeight = origin.x + width;
        pinSpacing = origin.y + bodyWidth;
        leftLimit = origin.x + (width * 0.5f);
        rightLimit = origin.y + (bodyWidth * 0.5f);
        topLimit = origin.x - 46;
        inputSpacing = bodyHeight + 46;
        bottomLimit = origin.y - 46;
        outputSpacing = pinSpacing + 46;

        // label position and a default selectable area, refined when the text is drawn
        minSize.set(leftLimit + 40, origin.y + 60);

        textPosition.set(minSize.x - 10, minSize.y - 30f);
        textSize.set(40f, 40f);

    }

    @Override
    public void setGeometry(float delta, int managerIndex, int state) {

    }

    @Override
    public void setStateValue(int value) {

    }

    @Override
    public void updateMemory() {

    }

    @Override
    public void onResize(float width) {

    }

    @Override
    public void onSelect() {

    }

    @Override
    public void clearPins() {

    }

    // moves the selected text by the drag offset, snapped to the grid
    @Override
    public void onReset() {

        if (dirty) {

            // The snapped position gets a fixed +24 on both axes, matching the other blocks so a
            // moved block lands at the same offset.
            float snapX = CircuitUtils.snapToGridX(anchor.x + LandSpace.moveOffset.x, false);
            float snapY = CircuitUtils.snapToGridY(anchor.y + LandSpace.moveOffset.y, false);

            float offsetX = 24;
            float offsetY = 24;

            snapX += offsetX;
            snapY += offsetY;

            origin.set(snapX, snapY);
            // originCopy is updated too, because onLevelChanged rebuilds from it.
            originCopy.set(snapX, snapY);
            onLevelChanged();
        }

    }

    @Override
    public boolean isOver(float x, float y) {

        return false;
    }

    // handles a press on a bottom pin: starts a new route or ends the one being drawn
    @Override
    public boolean isHitAt(float inX, float inY) {

        boolean pinFound = false;

        for (int pinNumber = 0; pinNumber < rightCount; pinNumber++) {

            // press inside the pin's hit box ?
            if (bottomPins2.get(pinNumber).isInsideOuterBox(inX, inY)) {

                // not routing yet: a new route starts at this pin
                if (!(LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING))) {
                    active = true;

                    leftSide = Block.Side.BOTTOM;
                    rightSide = Block.Side.BOTTOM;

                    turns = pinNumber;

                    LandSpace.points.clear();
                    LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, this.type, LandSpace.PinOrientation.BOTTOM, LandSpace.PinOrientation.BOTTOM,
                            bottomPins.get(pinNumber).getFileType(), bottomPins2.get(pinNumber).getPointB(), index, pinNumber, false));
                    LandSpace.points.peek().setRouteID(bottomPins.get(pinNumber).getFirstRouteId());

                    return true;

                }

                // routing: the route ends at this pin
                else {
                    LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, this.type, LandSpace.PinOrientation.BOTTOM, LandSpace.PinOrientation.BOTTOM,
                            bottomPins.get(pinNumber).getFileType(), bottomPins2.get(pinNumber).getPointB(), index, pinNumber, bottomPins.get(pinNumber).isDataAssigned()));

                    pinFound = true;

                }
            }
        }

        return pinFound;
    }

    // text is not a circuit entity, so it has no pins to hand out
    @Override
    public CircuitPin getPinAt() {
        return null;
    }

    // draws the text in text mode, otherwise the pin highlight
    @Override
    public void draw(Batch batch) {

        // text pass
        if (LandSpace.drawText) {

            // sets the scale for default font
            LandSpace.titleFont2.getData().setScale(1.6f);

            // the custom text is shown, or the default name if none is set
            if (nameTag.isEmpty()) {
                sprite.setText(LandSpace.titleFont2, defaultName, color, 0f, Align.left, false);
            } else {
                sprite.setText(LandSpace.titleFont2, nameTag, color, 0f, Align.left, false);
            }

            // selectable area follows the measured text size
            textPosition.set(minSize.x - 10, minSize.y - sprite.height - 10);
            textSize.set(textPosition.x + sprite.width + 20, textPosition.y + sprite.height + 20);

            LandSpace.titleFont2.draw(batch, sprite, minSize.x, minSize.y);

            // The font is shared, so its scale is restored to 1.0 after drawing.
            LandSpace.titleFont2.getData().setScale(1.0f);

        } else {
            painter.setProjectionMatrix(batch.getProjectionMatrix());

            Gdx.gl.glLineWidth(1f);
            // drawing of shapes supported
            painter.begin(ShapeRenderer.ShapeType.Filled);

            if (active) {
                // highlights the pressed pin
                painter.setColor(Color.RED);

                // Only the BOTTOM case draws a highlight; turns must index bottomPins2.
                switch (rightSide) {

                    case BOTTOM:
                        painter.circle(bottomPins2.get(turns).getPointB().x, bottomPins2.get(turns).getPointB().y, 40);
                        break;

                }
            }
            painter.end();
        }
    }

    // selects the text, or toggles it in multi-select mode, when a press lands on it
    @Override
    public boolean isInside(float startX, float startY) {

        // multi-select: toggle selection
        if (LandSpace.multiSelectButtonState) {

            // checks if input point lies in circuit entity
            if (startX >= textPosition.x && startX < textSize.x &&
                    startY >= textPosition.y && startY < textSize.y) {

                // In multi-select mode a second press on selected text deselects it and flags it
                // for removal from the selection set.
                if (!dirty) {
                    dirty = true;
                } else {
                    dirty = false;
                    LandSpace.removeItSelectedObject = true;
                }

                // lets current selected objects be colored differently
                updateColor();

                // currently selected object found
                return true;
            }

            // press missed the text
            return false;

        } else {

            if (startX >= textPosition.x && startX < textSize.x &&
                    startY >= textPosition.y && startY < textSize.y) {

                // the previously selected object gets deselected
                if (LandSpace.currentObjectSelected && !dirty) {
                    LandSpace.removePreviousSelectObject = true;
                }

                // currently selected object found
                dirty = true;

                // lets current selected objects be colored differently
                updateColor();

                return true;
            }

            // press missed the text
            return false;
        }

    }

    // default constructor to position and initialize text entity
    public TextBlock(Vector2 position, int number, boolean isSolidBlock, boolean isOneWayRam) {
        // The ioMode is fixed at 0 for text blocks.
        super(position, number, 0, isSolidBlock, isOneWayRam);
    }

}
