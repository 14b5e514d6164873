package blocks;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.Data.CircuitPin;
import com.dravavel.digitalcircuitsimulator.Data.GateHitBox;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils;
import com.dravavel.digitalcircuitsimulator.Tools.PinData;

import app.circuit.subcircuit.Block;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

// output terminal of a circuit: an arrow shape with a single input pin on its left side
// the value of the connected route is read from memory during simulation
public class OutputBlock extends Block {

    // elements to be drawn to define the structure and look of output block
    Array<Vector2> outlineTop, stubLines, outlineBottom, arrowPoints,wirePoints;

    // initializes components required to build an instance
    @Override
    protected void initPins() {

        // Selection flag; updateColor and the hit tests read it, so it must be false before the
        // first updateColor call below.
        dirty = false;
        painter = new ShapeRenderer();

        // block border and fill color initialization
        fillColor = new Color(0.2f, 0.2f, 1.0f, 1.0f);
        borderColor = Color.WHITE;

        // one input pin on the left side of output block and
        // no pins at the other sides
        pinCapacity = 1;
        leftCount = 0;
        topCount = 0;
        rightCount = 0;

        // the input pin holds a single bit or a number, depending on the block's data type
        leftConnectors = new Array<>();
        // A number of 0 makes the pin a single bit stored in BOOL_RAM; any other value makes it a
        // number stored in INT_RAM. updateSimulation branches on the same test, so the two must
        // stay in step.
        if (number == 0) {
            leftConnectors.add(new CircuitPin(index, LandSpace.PinType.INPUT, LandSpace.PinOrientation.LEFT, false, 0, LandSpace.TypeFile.BOOL_RAM));
        } else {
            leftConnectors.add(new CircuitPin(index, LandSpace.PinType.INPUT, LandSpace.PinOrientation.LEFT, false, 0, LandSpace.TypeFile.INT_RAM));
        }

        // The unused collections are still created empty so shared code can iterate them without
        // null checks.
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
        // The outline lists must exist before onLevelChanged, which clears and refills them.
        outlineBottom = new Array<>();
        stubLines = new Array<>();
        outlineTop = new Array<>();
        arrowPoints = new Array<>();
        wirePoints = new Array<>();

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

    // true while in input mode and no pin has been handed out yet
    @Override
    public boolean isActive() {
        // Only the first call to getPinAt counts here; once clicks has moved past 0 the block no
        // longer reports itself active in input mode.
        return ioMode.equals(Block.IoMode.INPUT) && clicks == 0;
    }

    // checks whether a press lands on the selected block
    @Override
    public boolean containsPoint(float x, float y) {

        // block is selected and point lies within the arrow's band ?
        if (dirty && x >= origin.x && x < bodyHeight &&
                y >= rightLimit - 31 && y < rightLimit + 31) {

            // records the point lying on output block
            LandSpace.firstPressPoint.set(x, y);

            return true;
        }

        return false;
    }

    // remembers the current position as the start of a move
    @Override
    public void onTouch() {
        // Both copies start at the stored position; onReset adds the global move offset to anchor
        // to get the new place.
        anchor.set(originCopy.x, originCopy.y);
        anchorCopy.set(originCopy.x, originCopy.y);
    }

    // selects the block
    @Override
    public void onFocus() {
        dirty = true;
        updateColor();
    }

    // deselects the block
    @Override
    public void onDeselect() {
        dirty = false;
        updateColor();
    }

    // default name built from the block index
    @Override
    protected void refreshCache() {
        defaultName = "OUTPUT_" + index;
    }

    // sets default name, block type and body dimensions
    @Override
    protected void initSubObjects() {

        // sets the default name of output block
        refreshCache();

        // block type, height and width of body are specified
        type = LandSpace.BlockType.OUT;
        // The block is square: bodyWidth equals width, so both the x and y extents use 240.
        width = 240f;
        bodyWidth = width;
    }

    // recomputes bounds and outline geometry from the stored position
    @Override
    protected void onLevelChanged() {

        // repositions circuit entity to its intended position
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

        // pushes the line segments used to draw the arrow shape
        outlineTop.clear();
        // Each list holds exactly two points, one line segment; draw reads indices 0 and 1 without
        // checks, so the lists must be refilled in pairs.
        outlineTop.add(new Vector2(bodyHeight - 29, rightLimit + 31));
        outlineTop.add(new Vector2(origin.x, rightLimit + 31));

        outlineBottom.clear();
        outlineBottom.add(new Vector2(bodyHeight - 29, rightLimit - 31));
        outlineBottom.add(new Vector2(origin.x, rightLimit - 31));

        stubLines.clear();
        stubLines.add(new Vector2(origin.x + 5, rightLimit - 31));
        stubLines.add(new Vector2(origin.x + 5, rightLimit + 31));

        arrowPoints.clear();
        // The arrow tip sits near (bodyHeight, rightLimit); with the example origin the tip is
        // around (343, 317) and (340, 320).
        arrowPoints.add(new Vector2(bodyHeight + 3, rightLimit - 3));
        arrowPoints.add(new Vector2(bodyHeight - 31, rightLimit + 31));

        wirePoints.clear();
        wirePoints.add(new Vector2(bodyHeight , rightLimit));
        wirePoints.add(new Vector2(bodyHeight - 31, rightLimit - 31));

        // label position
        minSize.set(arrowPoints.get(0).x + 60,rightLimit + 24);

        // hit box of the input pin on the left side
        leftPins.clear();
        // The pin hit box spans 96 units left of origin.x, at pinSpacing minus the height of a
        // one-pin gate.
        leftPins.add(new GateHitBox(new Vector2(origin.x - 96,pinSpacing - CircuitUtils.getGateHeight(1)),
                new Vector2(origin.x,pinSpacing - CircuitUtils.getGateHeight(1)), false));
    }

    // reads the value of the connected route from memory
    @Override
    public void setGeometry(float delta, int managerIndex, int state) {

        // The RAM word is read first but is used only when a route is assigned to the pin.
        int RGAddress = leftConnectors.get(0).getRamWord();

        if (number == 0) {
            // An unconnected pin reads as false, or as 0 for a number pin, rather than keeping a
            // stale value.
            if (leftConnectors.get(0).isRouteAssigned())
                this.highlighted = LandSpace.filesManagers.get(managerIndex).readBool(LandSpace.TypeFile.BOOL_RAM, RGAddress);
            else highlighted = false;
        }
        else {
            if (leftConnectors.get(0).isRouteAssigned())
                this.flipState = LandSpace.filesManagers.get(managerIndex).readInt(LandSpace.TypeFile.INT_RAM, RGAddress);
            else this.flipState = 0;
        }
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

    // moves the selected block by the drag offset, snapped to the grid
    @Override
    public void onReset() {

        if (dirty) {

            // The snapped position gets a fixed +24 on both axes after snapping, so origin lands
            // 24 units off the grid line. Removing the offset shifts every moved block.
            float snapX = CircuitUtils.snapToGridX(anchor.x + LandSpace.moveOffset.x, false);
            float snapY = CircuitUtils.snapToGridY(anchor.y + LandSpace.moveOffset.y, false);

            float offsetX = 24;
            float offsetY = 24;

            snapX += offsetX;
            snapY += offsetY;

            origin.set(snapX, snapY);
            // Both origin and originCopy are updated; onLevelChanged rebuilds from originCopy.
            originCopy.set(snapX, snapY);
            onLevelChanged();
        }

    }

    @Override
    public boolean isOver(float x, float y) {

        return false;
    }

    // handles a press on the input pin: starts a new route or ends the one being drawn
    @Override
    public boolean isHitAt(float inX, float inY) {

        boolean pinFound = false;

        // pinCapacity is 1, so the loop only visits leftPins index 0.
        for (int count = 0; count < pinCapacity; count++) {

            // press inside the pin's hit box ?
            if (leftPins.get(count).isInsideOuterBox(inX, inY)) {

                // not routing yet: a new route starts at this pin, oriented by the block rotation
                if (!(LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING))) {
                    active = true;

                    // rightSide records the physical side the pin is on, which is always LEFT.
                    // leftSide records the side the pin faces after rotation by level.
                    rightSide = Block.Side.LEFT;

                    switch (level) {
                        case 0:
                            leftSide = rightSide;
                            break;
                        case 90:
                            leftSide = Block.Side.TOP;
                            break;
                        case 180:
                            leftSide = Block.Side.RIGHT;
                            break;
                        case 270:
                            leftSide = Block.Side.BOTTOM;
                            break;
                    }

                    // turns stores the pressed pin index; draw uses it to place the highlight
                    // circle.
                    turns = count;

                    // Starting a route discards any pending points, so the pin becomes the first
                    // and only entry.
                    LandSpace.points.clear();
                    switch (level) {
                        case 0:
                            LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, this.type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.LEFT,
                                    leftConnectors.get(count).getFileType(), leftPins.get(count).getPointA(), index, count, leftConnectors.get(count).isDataAssigned()));
                            break;
                        case 90:
                            LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, this.type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.TOP,
                                    leftConnectors.get(count).getFileType(), leftPins.get(count).getPointA(), index, count, leftConnectors.get(count).isDataAssigned()));
                            break;
                        case 180:
                            LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, this.type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.RIGHT,
                                    leftConnectors.get(count).getFileType(), leftPins.get(count).getPointA(), index, count, leftConnectors.get(count).isDataAssigned()));
                            break;
                        case 270:
                            LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, this.type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.BOTTOM,
                                    leftConnectors.get(count).getFileType(), leftPins.get(count).getPointA(), index, count, leftConnectors.get(count).isDataAssigned()));
                            break;
                    }

                    // peek returns the entry just added, so the route ID goes onto this pin's
                    // data.
                    LandSpace.points.peek().setRouteID(leftConnectors.get(count).getFirstRouteId());

                    return true;
                }

                // routing: the route ends at this pin if the data types match
                else {

                    // The route is accepted only when this pin's RAM file type matches that of the
                    // route's first point; a bit route cannot end on a number pin.
                    if (LandSpace.points.get(0).isDataType(leftConnectors.get(count).getFileType())) {
                        switch (level) {
                            case 0:
                                LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, this.type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.LEFT,
                                        leftConnectors.get(count).getFileType(), leftPins.get(count).getPointA(), index, count, leftConnectors.get(count).isDataAssigned()));
                                break;
                            case 90:
                                LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, this.type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.TOP,
                                        leftConnectors.get(count).getFileType(), leftPins.get(count).getPointA(), index, count, leftConnectors.get(count).isDataAssigned()));
                                break;
                            case 180:
                                LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, this.type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.RIGHT,
                                        leftConnectors.get(count).getFileType(), leftPins.get(count).getPointA(), index, count, leftConnectors.get(count).isDataAssigned()));
                                break;
                            case 270:
                                LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, this.type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.BOTTOM,
                                        leftConnectors.get(count).getFileType(), leftPins.get(count).getPointA(), index, count, leftConnectors.get(count).isDataAssigned()));
                                break;
                        }
                        pinFound = true;
                    }

                }
            }

        }

        return pinFound;
    }

    // draws the label in text mode, otherwise the arrow shape and its pin
    @Override
    public void draw(Batch batch) {

         // text pass
        if (LandSpace.drawText) {

            // sets the scale for default font
            LandSpace.titleFont2.getData().setScale(1.7f);

            // the custom name is shown, or the default name if none is set
            if (nameTag.isEmpty()) {
                sprite.setText(LandSpace.titleFont2, defaultName, Color.PURPLE, 0f, Align.left, false);
            } else {
                sprite.setText(LandSpace.titleFont2, nameTag, Color.PURPLE, 0f, Align.left, false);
            }

            // The font is shared, so its scale is restored to 1.0 after drawing to avoid affecting
            // other text.
            LandSpace.titleFont2.draw(batch, sprite, minSize.x, minSize.y);
            LandSpace.titleFont2.getData().setScale(1.0f);

        } else {

            painter.setProjectionMatrix(batch.getProjectionMatrix());

            // drawing of shapes
            painter.begin(ShapeRenderer.ShapeType.Filled);

                // During simulation a fixed color replaces the selection color.
                if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION))
                 painter.setColor(Color.BLACK);
             else painter.setColor(color);


                painter.rectLine(outlineTop.get(0), outlineTop.get(1),10);
                painter.rectLine(stubLines.get(0), stubLines.get(1),10);
                painter.rectLine(outlineBottom.get(0), outlineBottom.get(1),10);
                painter.rectLine(arrowPoints.get(0), arrowPoints.get(1),10);
                painter.rectLine(wirePoints.get(0), wirePoints.get(1),10);

            painter.end();
            // The line width is reset between the two passes. The pin shapes are drawn with their
            // own width argument either way.
            Gdx.gl.glLineWidth(1f);
            painter.begin(ShapeRenderer.ShapeType.Filled);

                // input pin on the left side; a number pin is drawn as a bus
                for (int pinCount = 0; pinCount < pinCapacity; pinCount++) {
                    // For a number pin the lead is drawn as two parallel lines 24 apart (y ± 12)
                    // with a 28-unit cross bar at x + 5, in place of a single line.
                    if (leftConnectors.get(0).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) {
                        painter.rectLine(leftPins.get(pinCount).getPointA(), leftPins.get(pinCount).getPointB(),10);
                    } else {
                        painter.rectLine(leftPins.get(pinCount).getPointA().x + 5, leftPins.get(pinCount).getPointA().y - 14,
                                     leftPins.get(pinCount).getPointA().x + 5, leftPins.get(pinCount).getPointA().y + 14,10);
                        painter.rectLine(leftPins.get(pinCount).getPointA().x, leftPins.get(pinCount).getPointA().y + 12,
                                     leftPins.get(pinCount).getPointB().x, leftPins.get(pinCount).getPointB().y + 12,10);
                        painter.rectLine(leftPins.get(pinCount).getPointA().x, leftPins.get(pinCount).getPointA().y - 12,
                                     leftPins.get(pinCount).getPointB().x, leftPins.get(pinCount).getPointA().y - 12,10);
                    }
                }

                if (active) {
                    // highlights the pressed pin
                    painter.setColor(Color.RED);

                    switch (rightSide) {

                        case LEFT:
                            // Only the LEFT case exists, because this block's pin sets rightSide
                            // to LEFT.
                            painter.circle(leftPins.get(turns).getPointA().x, leftPins.get(turns).getPointA().y, 40);
                            break;

                    }
                }
            painter.end();
        }
    }

    // selects the block, or toggles it in multi-select mode, when a press lands on it
    @Override
    public boolean isInside(float startX, float startY) {

        // multi-select: toggle selection
        if (LandSpace.multiSelectButtonState) {

            // checks if input point lies in circuit entity
            if (startX >= origin.x && startX < bodyHeight &&
                    startY >= rightLimit - 31 && startY < rightLimit + 31) {

                // In multi-select mode a second press on a selected block deselects it and flags
                // it for removal from the selection set.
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

            // press missed the block
            return false;

        } else {

            if (startX >= origin.x && startX < bodyHeight &&
                    startY >= rightLimit - 31 && startY < rightLimit + 31) {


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

            // press missed the block
            return false;
        }

    }

    // hands out the pins one after another
    @Override
    public CircuitPin getPinAt() {

        int startPin;

        // Returns the pin at the current clicks count and then advances it, so repeated calls hand
        // out successive pins.
        startPin = clicks;
        clicks++;

        if (ioMode.equals(Block.IoMode.OUTPUT)) {
            return rightConnectors.get(startPin);
        } else {
            return leftConnectors.get(startPin);
        }
    }

    // constructor for output block initializes locations
    public OutputBlock(Vector2 position, int number, int ioMode, boolean isSolidBlock, boolean isOneWayRam) {
        super(position, number, ioMode, isSolidBlock,isOneWayRam);
    }

}
