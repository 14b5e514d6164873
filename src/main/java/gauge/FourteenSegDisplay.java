/*
 * Draws a fourteen-segment display block for the circuit editor and lights its segments from
 * boolean memory. initPins builds fifteen input connectors: six on the left, four on the bottom
 * and five on the right. It also builds one overlay sprite per segment and calls onLevelChanged,
 * which turns originCopy into the body rectangle, the outline points and the pin hit boxes.
 * setGeometry reads each routed connector's word from the first file manager into the dl flags.
 * draw then shows either the sprite view with one overlay per lit flag and pin labels, or a shape
 * view with coloured pin stubs. isHitAt and getPinAt hand pins to the shared routing and
 * enumeration code in LandSpace.
 */
package gauge;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import app.circuit.subcircuit.Block;
import com.dravavel.digitalcircuitsimulator.Data.CircuitPin;
import com.dravavel.digitalcircuitsimulator.Data.GateHitBox;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils;
import com.dravavel.digitalcircuitsimulator.Tools.PinData;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class FourteenSegDisplay extends Block {
    /**
     * Segment overlays, all given the same bounds, origin and region size in initPins, so each
     * lies exactly over the base sprite and over the others.
     */
    Sprite segA;
    Sprite segB;
    Sprite segC;
    Sprite segD;
    Sprite segE;
    Sprite segF;
    Sprite segG1;
    Sprite segG2;
    Sprite segH;
    Sprite segI;
    Sprite segJ;
    Sprite segK;
    Sprite segL;
    Sprite segM;
    Sprite segPoint;

    /**
     * Lit state of the six left inputs, in connector order; draw maps them to segments A to F.
     */
    boolean dl1In0;
    boolean dl1In1;
    boolean dl1In2;
    boolean dl1In3;
    boolean dl1In4;
    boolean dl1In5;

    /**
     * Lit state of the four bottom inputs; draw maps them to segments G1, G2, H and I.
     */
    boolean dl2In0;
    boolean dl2In1;
    boolean dl2In2;
    boolean dl2In3;

    /**
     * Lit state of the five right inputs; draw maps indices 0 to 3 to segments J to M and index 4
     * to the decimal point.
     */
    boolean dl3In0;
    boolean dl3In1;
    boolean dl3In2;
    boolean dl3In3;
    boolean dl3In4;

    String defaultLabel;

    /**
     * Builds connectors, hit-box arrays, scratch vectors and segment sprites, then computes
     * geometry once. The vectors must exist before onLevelChanged runs at the end, because it only
     * sets them and never allocates them.
     */
    @Override
    protected void initPins() {
        // A new block starts unselected, so updateColor at the end picks fillColor rather than
        // red.
        dirty = false;

        painter = new ShapeRenderer();

        fillColor = new Color(0.2f, 0.2f, 1.0f, 1f);
        borderColor = Color.WHITE;

        // The counts are used by side as follows: pinCapacity sizes the left side (6), leftCount
        // sizes the right side (5), and rightCount sizes the bottom side (4). That gives 6 + 4 + 5
        // = 15 inputs, the bound checked in isActive.
        pinCapacity = 6;
        leftCount = 5;
        topCount = 0;
        rightCount = 4;

        leftConnectors = new Array<>();
        // Every connector on this block is an INPUT of type BOOL_RAM, and its slot number is its
        // index on that side.
        for (int i = 0; i < pinCapacity; i++)
            leftConnectors.add(new CircuitPin(index, LandSpace.PinType.INPUT, LandSpace.PinOrientation.LEFT, Boolean.FALSE, i, LandSpace.TypeFile.BOOL_RAM));

        rightConnectors = new Array<>();
        // Right connectors are sized by leftCount, not rightCount, so there are five of them.
        for (int i = 0; i < leftCount; i++)
            rightConnectors.add(new CircuitPin(index, LandSpace.PinType.INPUT, LandSpace.PinOrientation.RIGHT, Boolean.FALSE, i, LandSpace.TypeFile.BOOL_RAM));

        topPins = new Array<>();

        bottomPins = new Array<>();
        // bottomPins holds the bottom connector objects, while bottomPins2 (filled in
        // onLevelChanged) holds their hit boxes; both are read with the same index i.
        for (int i = 0; i < 7; i++)
            bottomPins.add(new CircuitPin(index, LandSpace.PinType.INPUT, LandSpace.PinOrientation.BOTTOM, Boolean.FALSE, i, LandSpace.TypeFile.BOOL_RAM));

        leftPins = new Array<>();
        rightPins = new Array<>();
        topPins2 = new Array<>();
        bottomPins2 = new Array<>();

        // A single GlyphLayout is reused for every text label in draw, and each label overwrites
        // it with setText before drawing.
        sprite = new GlyphLayout();
        dragStart = new Vector2();
        dragEnd = new Vector2();
        minPoint = new Vector2();
        maxPoint = new Vector2();
        leftPinPos = new Vector2();
        rightPinPos = new Vector2();
        position = new Vector2();
        center = new Vector2();

        // All segments start dark until setGeometry reads memory.
        dl1In0 = false;
        dl1In1 = false;
        dl1In2 = false;
        dl1In3 = false;
        dl1In4 = false;
        dl1In5 = false;

        dl2In0 = false;
        dl2In1 = false;
        dl2In2 = false;
        dl2In3 = false;

        dl3In0 = false;
        dl3In1 = false;
        dl3In2 = false;
        dl3In3 = false;
        dl3In4 = false;

        // Each segment follows the same three steps: set bounds, centre the origin, then take a
        // fixed sub-rectangle of its atlas region. Changing the numbers for one segment would
        // misalign it against the others.
        segA = new Sprite();
        segA.setBounds(0, 0, 410, 443);
        segA.setOriginCenter();
        segA.setRegion(new TextureRegion(LandSpace.atlas.findRegion("14segA"), 0, 0, 370, 400));

        segB = new Sprite();
        segB.setBounds(0, 0, 410, 443);
        segB.setOriginCenter();
        segB.setRegion(new TextureRegion(LandSpace.atlas.findRegion("14segB"), 0, 0, 370, 400));

        segC = new Sprite();
        segC.setBounds(0, 0, 410, 443);
        segC.setOriginCenter();
        segC.setRegion(new TextureRegion(LandSpace.atlas.findRegion("14segC"), 0, 0, 370, 400));

        segD = new Sprite();
        segD.setBounds(0, 0, 410, 443);
        segD.setOriginCenter();
        segD.setRegion(new TextureRegion(LandSpace.atlas.findRegion("14segD"), 0, 0, 370, 400));

        segE = new Sprite();
        segE.setBounds(0, 0, 410, 443);
        segE.setOriginCenter();
        segE.setRegion(new TextureRegion(LandSpace.atlas.findRegion("14segE"), 0, 0, 370, 400));

        segF = new Sprite();
        segF.setBounds(0, 0, 410, 443);
        segF.setOriginCenter();
        segF.setRegion(new TextureRegion(LandSpace.atlas.findRegion("14segF"), 0, 0, 370, 400));

        segG1 = new Sprite();
        segG1.setBounds(0, 0, 410, 443);
        segG1.setOriginCenter();
        segG1.setRegion(new TextureRegion(LandSpace.atlas.findRegion("14segG1"), 0, 0, 370, 400));

        segG2 = new Sprite();
        segG2.setBounds(0, 0, 410, 443);
        segG2.setOriginCenter();
        segG2.setRegion(new TextureRegion(LandSpace.atlas.findRegion("14segG2"), 0, 0, 370, 400));

        segH = new Sprite();
        segH.setBounds(0, 0, 410, 443);
        segH.setOriginCenter();
        segH.setRegion(new TextureRegion(LandSpace.atlas.findRegion("14segH"), 0, 0, 370, 400));

        segI = new Sprite();
        segI.setBounds(0, 0, 410, 443);
        segI.setOriginCenter();
        segI.setRegion(new TextureRegion(LandSpace.atlas.findRegion("14segI"), 0, 0, 370, 400));

        segJ = new Sprite();
        segJ.setBounds(0, 0, 410, 443);
        segJ.setOriginCenter();
        segJ.setRegion(new TextureRegion(LandSpace.atlas.findRegion("14segJ"), 0, 0, 370, 400));

        segK = new Sprite();
        segK.setBounds(0, 0, 410, 443);
        segK.setOriginCenter();
        segK.setRegion(new TextureRegion(LandSpace.atlas.findRegion("14segK"), 0, 0, 370, 400));

        segL = new Sprite();
        segL.setBounds(0, 0, 410, 443);
        segL.setOriginCenter();
        segL.setRegion(new TextureRegion(LandSpace.atlas.findRegion("14segL"), 0, 0, 370, 400));

        segM = new Sprite();
        segM.setBounds(0, 0, 410, 443);
        segM.setOriginCenter();
        segM.setRegion(new TextureRegion(LandSpace.atlas.findRegion("14segM"), 0, 0, 370, 400));

        segPoint = new Sprite();
        segPoint.setBounds(0, 0, 410, 443);
        segPoint.setOriginCenter();
        segPoint.setRegion(new TextureRegion(LandSpace.atlas.findRegion("14segPoint"), 0, 0, 370, 400));

        // The block itself is a sprite showing the base unit image with the same bounds as the
        // overlays. onLevelChanged then positions all of them together.
        setBounds(0, 0, 410, 443);
        setOriginCenter();
        setRegion(new TextureRegion(LandSpace.atlas.findRegion("7segUnit"), 0, 0, 370, 400));

        defaultLabel = "1.";

        // Geometry comes first because onLevelChanged fills in the vectors and hit boxes that draw
        // and isHitAt read. updateColor then sets the initial colour from dirty.
        onLevelChanged();
        updateColor();
    }

    @Override
    protected void refreshCache() {
        defaultName = "14_SEG_" + index;
    }

    @Override
    protected void initSubObjects() {
        refreshCache();
        type = LandSpace.BlockType.FOURTEEN_SEG;
        width = 672f;
        bodyWidth = 816f;
    }

    @Override
    protected void onLevelChanged() {
        origin.set(originCopy);
        pinOffsetX = origin.x + 22f;
        pinOffsetY = origin.y + bodyWidth + 24f;
        labelY = origin.x;
        labelScale = origin.y + bodyWidth + 24f;
        bodyHeight = origin.x + width;
        pinSpacing = origin.y + bodyWidth;
        leftLimit = origin.x + width * 0.5f;
        rightLimit = origin.y + bodyWidth * 0.5f;
        labelOffset = origin.x + width - 22f;
        labelWidth = origin.y + bodyWidth + 24f;
        topLimit = origin.x - 46f;
        inputSpacing = origin.x + width + 46f;
        bottomLimit = origin.y - 46f;
        outputSpacing = origin.y + bodyWidth + 46f;

        // These eight points are the four outline bars drawn in shape mode. With origin (0,0) they
        // are: left edge (0,0) to (0,816); top edge (-5,816) to (677,816); right edge (672,816) to
        // (672,0); bottom edge (677,0) to (-5,0). The 5-unit overhang fills the corners of the
        // 10-wide bars.
        dragStart.set(origin.x, origin.y);
        dragEnd.set(origin.x, origin.y + bodyWidth);
        minPoint.set(origin.x - 5f, origin.y + bodyWidth);

        maxPoint.set(origin.x + width + 5f, origin.y + bodyWidth);
        leftPinPos.set(origin.x + width, origin.y + bodyWidth);
        rightPinPos.set(origin.x + width, origin.y);
        position.set(origin.x + width + 5f, origin.y);

        center.set(origin.x - 5f, origin.y);
        // minSize is the anchor for the name label, centred horizontally and 86 above the top
        // edge; with origin (0,0) it is (336, 902).
        minSize.set(origin.x + width * 0.5f, origin.y + bodyWidth + 86f);

        // Left hit boxes run from 96 left of the body to its edge, at a height of the top minus
        // getGateWidth(i). Point A is the outer end, which isHitAt uses as the wire endpoint.
        leftPins.clear();
        for (int i = 0; i < pinCapacity; i++) {
            leftPins.add(
                new GateHitBox(
                    new Vector2(origin.x - 96f, origin.y + bodyWidth - CircuitUtils.getGateWidth(i + 0)),
                    new Vector2(origin.x, origin.y + bodyWidth - CircuitUtils.getGateWidth(i + 0)),
                    false
                )
            );
        }

        bottomPins2.clear();
        // Bottom hit boxes sit at x offsets getGateWidth(1) to getGateWidth(4) and run from 96
        // below the body up to its bottom edge.
        for (int i = 0; i < rightCount; i++) {
            bottomPins2.add(
                new GateHitBox(
                    new Vector2(origin.x + CircuitUtils.getGateWidth(i + 1), origin.y - 96f),
                    new Vector2(origin.x + CircuitUtils.getGateWidth(i + 1), origin.y),
                    true,
                    90
                )
            );
        }

        rightPins.clear();
        // This loop runs downward, so rightPins.get(0) is built from getGateWidth(4) and
        // rightPins.get(4) from getGateWidth(0). The right-side labels in draw use getGateWidth(4
        // - i) so that label i lines up with rightPins.get(i).
        for (int i = leftCount - 1; i >= 0; i--) {
            rightPins.add(
                new GateHitBox(
                    new Vector2(origin.x + width, origin.y + bodyWidth - CircuitUtils.getGateWidth(i)),
                    new Vector2(origin.x + width + 96f, origin.y + bodyWidth - CircuitUtils.getGateWidth(i)),
                    true
                )
            );
        }

        // Centres the base sprite on the body centre; with origin (0,0) and sprite size 410×443,
        // the position is (336 - 205, 408 - 221.5) = (131, 186.5).
        setPosition(
            leftLimit - getWidth() * 0.5f,
            rightLimit - getHeight() * 0.5f
        );

        // Overlays copy the base sprite's position so they stay stacked on it after every move.
        segA.setPosition(getX(), getY());
        segB.setPosition(getX(), getY());
        segC.setPosition(getX(), getY());
        segD.setPosition(getX(), getY());
        segE.setPosition(getX(), getY());
        segF.setPosition(getX(), getY());
        segG1.setPosition(getX(), getY());
        segG2.setPosition(getX(), getY());
        segH.setPosition(getX(), getY());
        segI.setPosition(getX(), getY());
        segJ.setPosition(getX(), getY());
        segK.setPosition(getX(), getY());
        segL.setPosition(getX(), getY());
        segM.setPosition(getX(), getY());
        segPoint.setPosition(getX(), getY());
    }

    @Override
    public void onTouch() {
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

    @Override
    public void onReset() {
        if (dirty) {
            float gridX = CircuitUtils.snapToGridX(anchor.x + LandSpace.moveOffset.x, false);
            float gridY = CircuitUtils.snapToGridY(anchor.y + LandSpace.moveOffset.y, false);

            origin.set(gridX + 24f, gridY + 24f);
            originCopy.set(gridX + 24f, gridY + 24f);

            onLevelChanged();
        }
    }

    @Override
    public boolean containsPoint(float x, float y) {
        if (dirty && x >= origin.x && x < bodyHeight && y >= origin.y && y < pinSpacing) {
            LandSpace.firstPressPoint.set(x, y);
            return true;
        }

        return false;
    }

    @Override
    public boolean isOver(float x, float y) {
        return false;
    }

    @Override
    protected void buildPinArrays() {

    }

    @Override
    public void onUpdate() {

    }

    @Override
    public boolean isHitAt(float x, float y) {
        boolean isPinTouch = false;

        for (int i = 0; i < pinCapacity; i++) {
            if (leftPins.get(i).isInsideOuterBox(x, y)) {
                if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
                    active = true;
                    leftSide = Side.LEFT;
                    turns = i;

                    LandSpace.points.clear();
                    LandSpace.points.add(new PinData(
                        LandSpace.PinType.INPUT,
                        type,
                        LandSpace.PinOrientation.LEFT,
                        LandSpace.PinOrientation.LEFT,
                        leftConnectors.get(i).getFileType(),
                        leftPins.get(i).getPointA(),
                        index,
                        i,
                        leftConnectors.get(i).isDataAssigned()
                    ));

                    LandSpace.points.peek().setRouteID(leftConnectors.get(i).getFirstRouteId());

                    isPinTouch = true;
                    break;
                }

                if (LandSpace.points.get(0).isDataType(leftConnectors.get(i).getFileType())) {
                    LandSpace.points.add(new PinData(
                        LandSpace.PinType.INPUT,
                        type,
                        LandSpace.PinOrientation.LEFT,
                        LandSpace.PinOrientation.LEFT,
                        leftConnectors.get(i).getFileType(),
                        leftPins.get(i).getPointA(),
                        index,
                        i,
                        leftConnectors.get(i).isDataAssigned()
                    ));

                    isPinTouch = true;
                }
            }
        }

        // Right pins report point B, their outer end at 96 past the body edge, because their hit
        // boxes run inward-to-outward.
        if (!isPinTouch) {
            for (int i = 0; i < leftCount; i++) {
                if (rightPins.get(i).isInsideOuterBox(x, y)) {
                    if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
                        active = true;
                        leftSide = Side.RIGHT;
                        turns = i;

                        LandSpace.points.clear();
                        LandSpace.points.add(new PinData(
                            LandSpace.PinType.INPUT,
                            type,
                            LandSpace.PinOrientation.RIGHT,
                            LandSpace.PinOrientation.RIGHT,
                            rightConnectors.get(i).getFileType(),
                            rightPins.get(i).getPointB(),
                            index,
                            i,
                            false
                        ));

                        // peek is the entry just added, since the list was cleared and filled with
                        // one item above.
                        LandSpace.points.peek().setRouteID(rightConnectors.get(i).getFirstRouteId());

                        isPinTouch = true;
                        break;
                    }

                    if (LandSpace.points.get(0).isDataType(rightConnectors.get(i).getFileType())) {
                        LandSpace.points.add(new PinData(
                            LandSpace.PinType.INPUT,
                            type,
                            LandSpace.PinOrientation.RIGHT,
                            LandSpace.PinOrientation.RIGHT,
                            rightConnectors.get(i).getFileType(),
                            rightPins.get(i).getPointB(),
                            index,
                            i,
                            false
                        ));

                        isPinTouch = true;
                    }
                }
            }
        }

        // Bottom pins use bottomPins for connector data and bottomPins2 for geometry, both at the
        // same index.
        if (!isPinTouch) {
            for (int i = 0; i < rightCount; i++) {
                if (bottomPins2.get(i).isInsideOuterBox(x, y)) {
                    if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
                        isPinTouch = true;
                        active = true;
                        leftSide = Side.BOTTOM;
                        turns = i;

                        LandSpace.points.clear();
                        LandSpace.points.add(new PinData(
                            LandSpace.PinType.INPUT,
                            type,
                            LandSpace.PinOrientation.BOTTOM,
                            LandSpace.PinOrientation.BOTTOM,
                            bottomPins.get(i).getFileType(),
                            bottomPins2.get(i).getPointA(),
                            index,
                            i,
                            bottomPins.get(i).isDataAssigned()
                        ));

                        LandSpace.points.peek().setRouteID(bottomPins.get(i).getFirstRouteId());
                        break;
                    }

                    if (LandSpace.points.get(0).isDataType(bottomPins.get(i).getFileType())) {
                        LandSpace.points.add(new PinData(
                            LandSpace.PinType.INPUT,
                            type,
                            LandSpace.PinOrientation.BOTTOM,
                            LandSpace.PinOrientation.BOTTOM,
                            bottomPins.get(i).getFileType(),
                            bottomPins2.get(i).getPointA(),
                            index,
                            i,
                            bottomPins.get(i).isDataAssigned()
                        ));
                        isPinTouch = true;
                    }
                }
            }
        }

        return isPinTouch;
    }

    @Override
    public void draw(Batch batch) {
        if (LandSpace.drawText) {
            super.draw(batch);

            // Overlays are drawn only when lit. Because they share bounds with the base sprite,
            // each lit segment simply paints over the unit image.
            if (dl3In4) segPoint.draw(batch);
            if (dl1In0) segA.draw(batch);
            if (dl1In1) segB.draw(batch);
            if (dl1In2) segC.draw(batch);
            if (dl1In3) segD.draw(batch);
            if (dl1In4) segE.draw(batch);
            if (dl1In5) segF.draw(batch);
            if (dl2In0) segG1.draw(batch);
            if (dl2In1) segG2.draw(batch);
            if (dl2In2) segH.draw(batch);
            if (dl2In3) segI.draw(batch);
            if (dl3In0) segJ.draw(batch);
            if (dl3In1) segK.draw(batch);
            if (dl3In2) segL.draw(batch);
            if (dl3In3) segM.draw(batch);

            // The font is shared through LandSpace, so the 1.6 scale set here is put back to 1
            // once all labels are drawn.
            LandSpace.titleFont2.getData().setScale(1.6f);

            // A blank nameTag falls back to the generated defaultName.
            if (nameTag.isEmpty())
                sprite.setText(LandSpace.titleFont2, defaultName, LandSpace.myGrayColor, 0f, 1, false);
            else
                sprite.setText(LandSpace.titleFont2, nameTag, LandSpace.myGrayColor, 0f, 1, false);

            LandSpace.titleFont2.draw(batch, sprite, minSize.x, minSize.y);

            // Left pins are labelled a..f
            for (int i = 0; i < pinCapacity; i++) {
                // The halign argument is a libGDX Align value: 8 (left) here, 1 (center) for the
                // name and bottom labels, and 16 (right) for the right-side labels.
                sprite.setText(LandSpace.titleFont2, "" + (char) (i + 'a'), color, 0f, 8, false);

                // In debug mode, the label colour shows each connector's state: FOREST if data is
                // assigned, GOLD if only a route is assigned, RED otherwise.
                if (LandSpace.debugModeB) {
                    if (leftConnectors.get(i).isDataAssigned())
                        sprite.setText(LandSpace.titleFont2, "" + (char) (i + 'a'), Color.FOREST, 0f, 8, false);
                    else if (leftConnectors.get(i).isRouteAssigned())
                        sprite.setText(LandSpace.titleFont2, "" + (char) (i + 'a'), Color.GOLD, 0f, 8, false);
                    else
                        sprite.setText(LandSpace.titleFont2, "" + (char) (i + 'a'), Color.RED, 0f, 8, false);
                }

                LandSpace.titleFont2.draw(batch, sprite, pinOffsetX, pinOffsetY - CircuitUtils.getGateWidth(i));
            }

            // Bottom pins are labelled g1, g2, h, i
            for (int i = 0; i < rightCount; i++) {
                // For i of 2 and 3, i + 'f' gives 'h' and 'i'.
                if (i == 0)
                    sprite.setText(LandSpace.titleFont2, "g1", color, 0f, 1, false);
                else if (i == 1)
                    sprite.setText(LandSpace.titleFont2, "g2", color, 0f, 1, false);
                else
                    sprite.setText(LandSpace.titleFont2, "" + (char) (i + 'f'), color, 0f, 1, false);

                LandSpace.titleFont2.draw(batch, sprite, labelY + CircuitUtils.getGateWidth(i + 1), labelScale - CircuitUtils.getGateWidth(5));
            }

            // Right pins are labelled j..m and dp
            for (int i = 0; i < leftCount; i++) {
                // Index 4 is the decimal-point input; indices 0 to 3 give 'j' to 'm'. The y offset
                // uses 4 - i to match the reversed order of rightPins.
                if (i == 4)
                    sprite.setText(LandSpace.titleFont2, "dp", color, 0f, 16, false);
                else
                    sprite.setText(LandSpace.titleFont2, "" + (char) (i + 'j'), color, 0f, 16, false);
                LandSpace.titleFont2.draw(batch, sprite, labelOffset, labelWidth - CircuitUtils.getGateWidth(4 - i));
            }

            LandSpace.titleFont2.getData().setScale(1f);
        } else {
            // The renderer shares the batch's projection so the shapes land in the same world
            // coordinates as the sprites.
            painter.setProjectionMatrix(batch.getProjectionMatrix());
            painter.begin(ShapeRenderer.ShapeType.Filled);

            // During SIMULATION the outline is black; otherwise it uses color, which is red while
            // selected.
            if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION))
                painter.setColor(Color.BLACK);
            else
                painter.setColor(color);

            painter.rectLine(dragStart, dragEnd, 10);
            painter.rectLine(minPoint, maxPoint, 10);
            painter.rectLine(leftPinPos, rightPinPos, 10);
            painter.rectLine(position, center, 10);

            // Each left stub is coloured by its dl1 flag. For BOOL_RAM pins, a negated pin is
            // drawn as a hollow circle instead of a bar. That needs Line mode at the wider line
            // width, after which the renderer is reset to Filled at width 1 so later shapes draw
            // as expected. Other data types get a bracket of three bars, plus a small filled
            // circle if negated.
            for (int i = 0; i < pinCapacity; i++) {
                switch (i) {
                    case 0:
                        if (dl1In0)
                            painter.setColor(LandSpace.blueEnergyHighC);
                        else
                            painter.setColor(LandSpace.blueEnergyLowC);
                        break;
                    case 1:
                        if (dl1In1)
                            painter.setColor(LandSpace.blueEnergyHighC);
                        else
                            painter.setColor(LandSpace.blueEnergyLowC);
                        break;
                    case 2:
                        if (dl1In2)
                            painter.setColor(LandSpace.blueEnergyHighC);
                        else
                            painter.setColor(LandSpace.blueEnergyLowC);
                        break;
                    case 3:
                        if (dl1In3)
                            painter.setColor(LandSpace.blueEnergyHighC);
                        else
                            painter.setColor(LandSpace.blueEnergyLowC);
                        break;
                    case 4:
                        if (dl1In4)
                            painter.setColor(LandSpace.blueEnergyHighC);
                        else
                            painter.setColor(LandSpace.blueEnergyLowC);
                        break;
                    case 5:
                        if (dl1In5)
                            painter.setColor(LandSpace.blueEnergyHighC);
                        else
                            painter.setColor(LandSpace.blueEnergyLowC);
                        break;
                }

                if (leftConnectors.get(i).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) {
                    if (leftConnectors.get(i).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);

                        painter.circle(origin.x - 13, pinSpacing - CircuitUtils.getGateWidth(i + 1), 12);

                        painter.end();
                        Gdx.gl.glLineWidth(1);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    } else {
                        painter.rectLine(leftPins.get(i).getPointA(), leftPins.get(i).getPointB(), 10);
                    }
                } else {
                    painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y - 14, leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y + 14, 10);
                    painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y + 12, leftPins.get(i).getPointB().x, leftPins.get(i).getPointB().y + 12, 10);
                    painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y - 12, leftPins.get(i).getPointB().x, leftPins.get(i).getPointA().y - 12, 10);

                    if (leftConnectors.get(i).isNegatePin())
                        painter.circle(origin.x - 12, pinSpacing - CircuitUtils.getGateWidth(i + 1), 6);
                }
            }

            // Bottom stubs are coloured by the dl2 flags. Only BOOL_RAM connectors draw anything
            // here; any other type leaves the bottom pin blank.
            for (int i = 0; i < rightCount; i++) {
                switch (i) {
                    case 0:
                        if (dl2In0)
                            painter.setColor(LandSpace.blueEnergyHighC);
                        else
                            painter.setColor(LandSpace.blueEnergyLowC);
                        break;
                    case 1:
                        if (dl2In1)
                            painter.setColor(LandSpace.blueEnergyHighC);
                        else
                            painter.setColor(LandSpace.blueEnergyLowC);
                        break;
                    case 2:
                        if (dl2In2)
                            painter.setColor(LandSpace.blueEnergyHighC);
                        else
                            painter.setColor(LandSpace.blueEnergyLowC);
                        break;
                    case 3:
                        if (dl2In3)
                            painter.setColor(LandSpace.blueEnergyHighC);
                        else
                            painter.setColor(LandSpace.blueEnergyLowC);
                        break;
                }

                if (bottomPins.get(i).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) {
                    if (bottomPins.get(i).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);

                        painter.circle(origin.x + CircuitUtils.getGateWidth(i + 1), origin.y - 13, 12);

                        painter.end();
                        Gdx.gl.glLineWidth(1);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    } else {
                        painter.rectLine(bottomPins2.get(i).getPointA(), bottomPins2.get(i).getPointB(), 10);
                    }
                }
            }

            // Right stubs are coloured by the dl3 flags and mirror the left-side logic, using
            // point B as the outer end.
            for (int i = 0; i < leftCount; i++) {
                switch (i) {
                    case 0:
                        if (dl3In0)
                            painter.setColor(LandSpace.blueEnergyHighC);
                        else
                            painter.setColor(LandSpace.blueEnergyLowC);
                        break;
                    case 1:
                        if (dl3In1)
                            painter.setColor(LandSpace.blueEnergyHighC);
                        else
                            painter.setColor(LandSpace.blueEnergyLowC);
                        break;
                    case 2:
                        if (dl3In2)
                            painter.setColor(LandSpace.blueEnergyHighC);
                        else
                            painter.setColor(LandSpace.blueEnergyLowC);
                        break;
                    case 3:
                        if (dl3In3)
                            painter.setColor(LandSpace.blueEnergyHighC);
                        else
                            painter.setColor(LandSpace.blueEnergyLowC);
                        break;
                    case 4:
                        if (dl3In4)
                            painter.setColor(LandSpace.blueEnergyHighC);
                        else
                            painter.setColor(LandSpace.blueEnergyLowC);
                        break;
                }

                if (rightConnectors.get(i).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) {
                    if (rightConnectors.get(i).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);

                        painter.circle(origin.x + width + 13, pinSpacing - CircuitUtils.getGateWidth(i + 1), 12);

                        painter.end();
                        Gdx.gl.glLineWidth(1);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    } else {
                        painter.rectLine(rightPins.get(i).getPointA(), rightPins.get(i).getPointB(), 10);
                    }
                } else {
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 14, rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 14, 10);
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 12, rightPins.get(i).getPointA().x, rightPins.get(i).getPointA().y + 12, 10);
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 12, rightPins.get(i).getPointA().x, rightPins.get(i).getPointB().y - 12, 10);

                    if (rightConnectors.get(i).isNegatePin())
                        painter.circle(origin.x + width + 12, pinSpacing - CircuitUtils.getGateWidth(i + 1), 6);
                }
            }

            // Circles the pin picked in isHitAt at its outer end; leftSide and turns say which
            // array and index to use. clearPins turns it off.
            if (active) {
                painter.setColor(Color.RED);

                switch (leftSide) {
                    case LEFT:
                        painter.circle(leftPins.get(turns).getPointA().x, leftPins.get(turns).getPointA().y, 40);
                        break;
                    case RIGHT:
                        painter.circle(rightPins.get(turns).getPointB().x, rightPins.get(turns).getPointB().y, 40);
                        break;
                    case BOTTOM:
                        painter.circle(bottomPins2.get(turns).getPointA().x, bottomPins2.get(turns).getPointA().y, 40);
                        break;
                    default:
                        break;
                }
            }

            // Every begin above is paired with an end, so the renderer always leaves this branch
            // closed.
            painter.end();
        }
    }

    @Override
    public boolean isInside(float x, float y) {
        if (LandSpace.multiSelectButtonState) {
            if (x >= origin.x && x < bodyHeight && y >= origin.y && y < pinSpacing) {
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
            if (x >= origin.x && x < bodyHeight && y >= origin.y && y < pinSpacing) {
                if (LandSpace.currentObjectSelected) {
                    if (!dirty) LandSpace.removePreviousSelectObject = true;
                }

                dirty = true;
                updateColor();
                return true;
            }
        }

        return false;
    }

    @Override
    public void clearPins() {
        active = false;
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onSelect() {

    }

    @Override
    public void updateMemory() {

    }

    @Override
    public void onResize(float delta) {

    }

    @Override
    public void setStateValue(int keyCode) {

    }

    @Override
    public void setGeometry(float delta, int fileIndex, int projectIndex) {
        if (fileIndex == 0) {
            if (leftConnectors.get(0).isRouteAssigned()) {
                int addr = leftConnectors.get(0).getRamWord();
                dl1In0 = LandSpace.filesManagers.get(fileIndex).readBool(LandSpace.TypeFile.BOOL_RAM, addr);
            } else {
                dl1In0 = false;
            }

            if (leftConnectors.get(1).isRouteAssigned()) {
                int addr = leftConnectors.get(1).getRamWord();
                dl1In1 = LandSpace.filesManagers.get(fileIndex).readBool(LandSpace.TypeFile.BOOL_RAM, addr);
            } else {
                dl1In1 = false;
            }

            if (leftConnectors.get(2).isRouteAssigned()) {
                int addr = leftConnectors.get(2).getRamWord();
                dl1In2 = LandSpace.filesManagers.get(fileIndex).readBool(LandSpace.TypeFile.BOOL_RAM, addr);
            } else {
                dl1In2 = false;
            }

            if (leftConnectors.get(3).isRouteAssigned()) {
                int addr = leftConnectors.get(3).getRamWord();
                dl1In3 = LandSpace.filesManagers.get(fileIndex).readBool(LandSpace.TypeFile.BOOL_RAM, addr);
            } else {
                dl1In3 = false;
            }

            if (leftConnectors.get(4).isRouteAssigned()) {
                int addr = leftConnectors.get(4).getRamWord();
                dl1In4 = LandSpace.filesManagers.get(fileIndex).readBool(LandSpace.TypeFile.BOOL_RAM, addr);
            } else {
                dl1In4 = false;
            }

            if (leftConnectors.get(5).isRouteAssigned()) {
                int addr = leftConnectors.get(5).getRamWord();
                dl1In5 = LandSpace.filesManagers.get(fileIndex).readBool(LandSpace.TypeFile.BOOL_RAM, addr);
            } else {
                dl1In5 = false;
            }

            if (bottomPins.get(0).isRouteAssigned()) {
                int addr = bottomPins.get(0).getRamWord();
                dl2In0 = LandSpace.filesManagers.get(fileIndex).readBool(LandSpace.TypeFile.BOOL_RAM, addr);
            } else {
                dl2In0 = false;
            }

            if (bottomPins.get(1).isRouteAssigned()) {
                int addr = bottomPins.get(1).getRamWord();
                dl2In1 = LandSpace.filesManagers.get(fileIndex).readBool(LandSpace.TypeFile.BOOL_RAM, addr);
            } else {
                dl2In1 = false;
            }

            if (bottomPins.get(2).isRouteAssigned()) {
                int addr = bottomPins.get(2).getRamWord();
                dl2In2 = LandSpace.filesManagers.get(fileIndex).readBool(LandSpace.TypeFile.BOOL_RAM, addr);
            } else {
                dl2In2 = false;
            }

            if (bottomPins.get(3).isRouteAssigned()) {
                int addr = bottomPins.get(3).getRamWord();
                dl2In3 = LandSpace.filesManagers.get(fileIndex).readBool(LandSpace.TypeFile.BOOL_RAM, addr);
            } else {
                dl2In3 = false;
            }

            if (rightConnectors.get(0).isRouteAssigned()) {
                int addr = rightConnectors.get(0).getRamWord();
                dl3In0 = LandSpace.filesManagers.get(fileIndex).readBool(LandSpace.TypeFile.BOOL_RAM, addr);
            } else {
                dl3In0 = false;
            }

            if (rightConnectors.get(1).isRouteAssigned()) {
                int addr = rightConnectors.get(1).getRamWord();
                dl3In1 = LandSpace.filesManagers.get(fileIndex).readBool(LandSpace.TypeFile.BOOL_RAM, addr);
            } else {
                dl3In1 = false;
            }

            if (rightConnectors.get(2).isRouteAssigned()) {
                int addr = rightConnectors.get(2).getRamWord();
                dl3In2 = LandSpace.filesManagers.get(fileIndex).readBool(LandSpace.TypeFile.BOOL_RAM, addr);
            } else {
                dl3In2 = false;
            }

            if (rightConnectors.get(3).isRouteAssigned()) {
                int addr = rightConnectors.get(3).getRamWord();
                dl3In3 = LandSpace.filesManagers.get(fileIndex).readBool(LandSpace.TypeFile.BOOL_RAM, addr);
            } else {
                dl3In3 = false;
            }

            if (rightConnectors.get(4).isRouteAssigned()) {
                int addr = rightConnectors.get(4).getRamWord();
                dl3In4 = LandSpace.filesManagers.get(fileIndex).readBool(LandSpace.TypeFile.BOOL_RAM, addr);
            } else {
                dl3In4 = false;
            }
        }
    }

    /**
     * Red marks a selected block; otherwise the blue fill colour is used.
     */
    protected void updateColor() {
        if (dirty)
            color = Color.RED;
        else
            color = fillColor;
    }

    @Override
    public boolean isActive() {
        // 6 left + 4 bottom + 5 right inputs
        if (ioMode.equals(IoMode.INPUT)) {
            if (clicks >= 0 && clicks < 15) return true;
        }

        return false;
    }

    @Override
    public CircuitPin getPinAt() {
        int pinIndex = clicks++;

        // Inputs are enumerated left first, then bottom, then right
        if (ioMode.equals(IoMode.INPUT)) {
            switch (pinIndex) {
                case 0:
                    return leftConnectors.get(0);
                case 1:
                    return leftConnectors.get(1);
                case 2:
                    return leftConnectors.get(2);
                case 3:
                    return leftConnectors.get(3);
                case 4:
                    return leftConnectors.get(4);
                case 5:
                    return leftConnectors.get(5);
                case 6:
                    return bottomPins.get(0);
                case 7:
                    return bottomPins.get(1);
                case 8:
                    return bottomPins.get(2);
                case 9:
                    return bottomPins.get(3);
                case 10:
                    return rightConnectors.get(0);
                case 11:
                    return rightConnectors.get(1);
                case 12:
                    return rightConnectors.get(2);
                case 13:
                    return rightConnectors.get(3);
                case 14:
                    return rightConnectors.get(4);
            }
        }

        return null;
    }

    /**
     * All setup runs through the Block constructor.
     */
    public FourteenSegDisplay(Vector2 startPoint, int id, boolean from_load, boolean newDesign) {
        super(startPoint, id, 0, from_load, newDesign);
    }
}
