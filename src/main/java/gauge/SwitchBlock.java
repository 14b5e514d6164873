/*
 * Models a toggle switch on the circuit canvas: a 232-pixel textured body with one boolean output
 * pin on its right side. A press inside the body flips the on/off value once per press, because
 * isOver sets the wired latch and onUpdate clears it. setGeometry writes that value into the
 * output pin's RAM word when the pin has a route. onLevelChanged derives every outline, hit box
 * and label position from originCopy, so initPins and onReset call it after the origin is set.
 * Selection lives in dirty, which drives the red colour, the outline and whether containsPoint
 * accepts presses; isHitAt starts or extends a route from the output pin through the shared
 * LandSpace.points list.
 */
package gauge;

import com.badlogic.gdx.graphics.g2d.Batch;
import app.circuit.subcircuit.Block;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.Data.CircuitPin;
import com.dravavel.digitalcircuitsimulator.Data.GateHitBox;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils;
import com.dravavel.digitalcircuitsimulator.Tools.PinData;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class SwitchBlock extends Block {
    /**
     * Right end of the top outline segment, set by onLevelChanged 5 units past the right edge so
     * that corner overlaps the right-side segment.
     */
    Vector2 rightMarker;


    /**
     * Right x of the body, equal to bodyHeight; every point-in-body test uses it as the exclusive
     * upper x limit.
     */
    float rightEdge;
    /**
     * Flips highlighted, which holds the switch's on/off value, and swaps the texture to match;
     * the value reaches memory only when setGeometry runs.
     */
    private void toggleState() {
        if (highlighted) {
            highlighted = false;
            setRegion(new TextureRegion(LandSpace.atlas.findRegion("swOff"), 0, 0, 232, 232));
        } else {
            highlighted = true;
            setRegion(new TextureRegion(LandSpace.atlas.findRegion("swOn"), 0, 0, 232, 232));
        }
    }



    @Override
    protected void initPins() {

        // Starts unselected and off, which matches the off texture set further down.
        dirty = false;
        highlighted = false;

        painter = new ShapeRenderer();
        fillColor = new Color(0.2f,0.2f,1f,1f);
        borderColor = Color.WHITE;

        // With pinCapacity 0 the left hit-box loops in onLevelChanged and isHitAt never run;
        // leftCount 1 sizes the single output pin loop.
        pinCapacity = 0;
        leftCount = 1;
        topCount = 0;
        rightCount = 0;

        rightConnectors = new Array<>();
        leftConnectors = new Array<>();
        // Create the single output pin
        for (int i = 0; i < leftCount; i++) {
            // The loop index becomes the pin's slot, so the one output pin is slot 0, the entry
            // setGeometry and getPinAt read.
            CircuitPin in = new CircuitPin(index, LandSpace.PinType.OUTPUT, LandSpace.PinOrientation.RIGHT, false, i, LandSpace.TypeFile.BOOL_RAM);
            rightConnectors.add(in);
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
        // Each of these vectors must exist before onLevelChanged below writes into them.
        rightMarker = new Vector2();
        leftPinPos = new Vector2();
        rightPinPos = new Vector2();
        position = new Vector2();
        center = new Vector2();

            rightEdge=0;

        setBounds(0f, 0f, 232f, 232f);
        setOriginCenter();

        setRegion(new TextureRegion(LandSpace.atlas.findRegion("swOff"), 0, 0, 232, 232));



        // Lays out geometry from originCopy, then picks the unselected fill colour.
        onLevelChanged();
        updateColor();


    }


    @Override
    public boolean containsPoint(float screenX, float screenY) {

        // Accepts a press only while the block is selected and the point lies inside the body,
        // with lower edges inclusive and upper edges exclusive; the press point is stored in
        // LandSpace.firstPressPoint.
        if (dirty && screenX >= origin.x && screenX < rightEdge && screenY >= origin.y && screenY < pinSpacing) {
            LandSpace.firstPressPoint.set(screenX, screenY);

            return true;
        }

        return false;
    }

    @Override
    protected void initSubObjects() {

        refreshCache();


        type = LandSpace.BlockType.SWITCH;
        // Equal width and bodyWidth make the layout square; onLevelChanged reads both.
        width = 240f;
        bodyWidth = 240f;

    }


    @Override
    public boolean isActive() {
        // True only until getPinAt has been called once, because getPinAt increments clicks on
        // every call.
        return ioMode.equals(IoMode.OUTPUT) && clicks == 0;
    }

    @Override
    public void onUpdate() {
        // Clears the latch set by isOver, so the next press can toggle again.
        if (wired) {
            wired = false;
        }
    }

    @Override
    public void onTouch() {
        // Records the current origin as the drag anchor; onReset adds LandSpace.moveOffset to it.
        anchor.set(originCopy.x,originCopy.y);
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
    protected void onLevelChanged() {

        // Worked example with origin (100, 200) and width and bodyWidth both 240: bodyHeight = 340
        // is the right x, pinSpacing = 440 is the top y, rightLimit = 320, and the label goes at
        // (80, 344).
        origin.set(originCopy.x, originCopy.y);

        pinOffsetX = origin.x +22f;
        pinOffsetY = origin.y + bodyWidth +16;
        labelOffset = origin.x + width - 22f;

        bodyHeight = origin.x + width;
        pinSpacing = origin.y + bodyWidth;

        leftLimit = origin.x + width * .5f;
        rightLimit = origin.y + bodyWidth * .5f;

        topLimit = origin.x - 46f;
         inputSpacing= bodyHeight + 46f;

        bottomLimit = origin.y - 46f;
        outputSpacing = pinSpacing + 46f;

        // Four outline segments drawn while selected: left side, top, right side, bottom. With the
        // example origin they are (100,200)-(100,440), (95,440)-(345,440), (340,440)-(340,200) and
        // (345,200)-(95,200); top and bottom run 5 units past each side so the corners close.
        dragStart.set(origin.x, origin.y);
        dragEnd.set(origin.x, pinSpacing);
        minPoint.set(origin.x - 5f, pinSpacing);
        rightMarker.set(bodyHeight + 5f, pinSpacing);
        leftPinPos.set(bodyHeight, pinSpacing);
        rightPinPos.set(bodyHeight, origin.y);
        position.set(bodyHeight + 5f, origin.y);
        center.set(origin.x-5f, origin.y);
        minSize.set(origin.x-20f, rightLimit+24);


        // Point-in-body tests use rightEdge for x and pinSpacing for y.
        rightEdge = bodyHeight;
        leftPins.clear();
        for (int i = 0; i < pinCapacity; i++) {

            leftPins.add(new GateHitBox(new Vector2(origin.x - 24f, pinSpacing - CircuitUtils.getGateHeight(i + 0)), new Vector2(origin.x, pinSpacing - CircuitUtils.getGateHeight(i + 0)), false));
        }

        rightPins.clear();
            // The single output hit box runs from 4 units inside the right edge to 96 units
            // outside it, getGateHeight(1) below the top; its pointB is where routes attach.
            rightPins.add(new GateHitBox(new Vector2(bodyHeight - 4f, pinSpacing - CircuitUtils.getGateHeight(1)), new Vector2(bodyHeight + 96f, pinSpacing - CircuitUtils.getGateHeight(1)), true));
        // The sprite sits 4 units up and right of origin.
        setPosition(origin.x+4f, origin.y+ 4f);
    }

    @Override
    public void setGeometry(float screenX, int screenY, int pointer) {
        // Only screenY 0 writes, and it also serves as the index into LandSpace.filesManagers; the
        // current switch value goes into the output pin's RAM word, and nothing is written when
        // the pin has no route.
        if (screenY == 0) {
            if (rightConnectors.get(0).isRouteAssigned()) {
                LandSpace.filesManagers.get(screenY).writeBool(rightConnectors.get(0).getFileType(), rightConnectors.get(0).getRamWord(), highlighted);
            }
        }

    }

    @Override
    public void onReset() {


        // Only a selected block moves. The anchor plus the shared move offset is snapped to the
        // grid, then 24 is added on both axes, so a snapped (96, 192) gives origin (120, 216).
        // originCopy is updated too because onLevelChanged lays out from it.
        if (dirty) {

            float newX = CircuitUtils.snapToGridX(anchor.x + (LandSpace.moveOffset.x), false);
            float newY = CircuitUtils.snapToGridY(anchor.y + (LandSpace.moveOffset.y ), false);


            origin.set(newX + 24f, newY + 24f);
            originCopy.set(newX + 24f, newY + 24f);

            onLevelChanged();
        }
    }

    @Override
    public void onRelease() {

    }


    @Override
    public boolean isHitAt(float px, float py) {
        // The left loop never runs while pinCapacity is 0, so only the output hit box below is
        // tested.
        boolean flag = false;
        for (int i = 0; i < pinCapacity; i++) {
            if (leftPins.get(i).isInsideOuterBox(px, py)) {
                if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
                    active = true;
                    leftSide = Side.LEFT;
                    turns = i;
                    LandSpace.points.clear();
                    LandSpace.points.add(new PinData(LandSpace.PinType.INPUT,type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.LEFT,leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
                    LandSpace.points.peek().setRouteID(leftConnectors.get(i).getFirstRouteId());
                    flag = true;
                    break;
                } else {
                    if (LandSpace.points.get(0).isDataType( leftConnectors.get(i).getFileType())) {
                        LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.LEFT, leftConnectors.get(i).getFileType(),leftPins.get(i).getPointA(),index, i, leftConnectors.get(i).isDataAssigned()));
                        flag = true;
                    }
                }
            }

        }
        if (!flag) {
            // leftCount is 1 here, matching the single entry in rightPins.
            for (int i = 0; i < leftCount; i++) {
                if (rightPins.get(i).isInsideOuterBox(px, py)) {
                    // Outside routing mode a hit starts a new route: the shared points list is
                    // cleared and seeded with the pin's outer end and first route id, and active,
                    // leftSide and turns make draw mark that pin in red.
                    if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {

                        flag = true;
                        active = true;
                        leftSide = Side.RIGHT;
                        turns = i;
                        LandSpace.points.clear();
                        LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT,type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.RIGHT, rightConnectors.get(i).getFileType(),rightPins.get(i).getPointB(), index, i, false));
                        LandSpace.points.peek().setRouteID(rightConnectors.get(i).getFirstRouteId());
                        break;
                    } else {

                        // In routing mode the pin is appended as an endpoint only when its data
                        // type matches the route's first point; on a mismatch flag stays false.
                        if (LandSpace.points.get(0).isDataType( rightConnectors.get(i).getFileType())) {
                            LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT,type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.RIGHT,rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                            flag = true;
                        }
                    }
                }

            }
        }

        return flag;
    }

    @Override
    public void draw(Batch batch) {
        // Two passes: the text pass draws the texture and label, the other pass draws shapes with
        // the ShapeRenderer.
        if (LandSpace.drawText) {

                super.draw(batch);
                // titleFont2 is a shared static font, so its scale is raised for this label and
                // reset to 1 afterwards.
                LandSpace.titleFont2.getData().setScale(1.7f);

                // An empty nameTag falls back to defaultName, for example SW_3 for index 3.
                if (nameTag.isEmpty()) {
                    sprite.setText(LandSpace.titleFont2, defaultName, Color.PURPLE, 0.0f, 16, false);
                } else {
                    sprite.setText(LandSpace.titleFont2, nameTag, Color.PURPLE, 0.0f, 16, false);
                }
                LandSpace.titleFont2.draw(batch, sprite, minSize.x, minSize.y);
                LandSpace.titleFont2.getData().setScale(1f);

        } else {


            painter.setProjectionMatrix(batch.getProjectionMatrix());
            painter.begin(ShapeRenderer.ShapeType.Filled);
            // In simulation the colour shows the switch value; otherwise it shows selection
            // through color.
            if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
                if (highlighted) {
                    painter.setColor(LandSpace.blueEnergyHighC);
                } else {
                    painter.setColor(LandSpace.blueEnergyLowC);
                }
            } else {
                painter.setColor(color);
            }

            if (dirty) {
                painter.rectLine(dragStart, dragEnd, 10);
                painter.rectLine(minPoint, rightMarker, 10);
                painter.rectLine(leftPinPos, rightPinPos, 10);
                painter.rectLine(position, center, 10);
            }

            for (int i = 0; i < leftCount; i++) {
                if (rightConnectors.get(i).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) {
                    // Outline circles need a Line pass, so the filled pass is ended, the GL line
                    // width is set, and both are restored before drawing continues.
                    if (rightConnectors.get(i).isNegatePin()) {
                        painter.end();
                        com.badlogic.gdx.Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        painter.circle((bodyHeight) + 13f, pinSpacing - CircuitUtils.getGateHeight(i + 1), 12);
                        painter.end();
                        com.badlogic.gdx.Gdx.gl.glLineWidth(1f);
                        painter.begin(ShapeRenderer.ShapeType.Filled);


                    } else {

                        painter.rectLine(rightPins.get(i).getPointA(), rightPins.get(i).getPointB(), 10);
                    }
                } else {

                    // Non-boolean pins are drawn as a bracket at pointB: a vertical bar 28 units
                    // tall and two horizontal bars 12 units above and below the pin line.
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 14, rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 14, 10f);
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 12, rightPins.get(i).getPointA().x, rightPins.get(i).getPointA().y + 12, 10f);
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 12, rightPins.get(i).getPointA().x, rightPins.get(i).getPointB().y - 12, 10f);

                    if (rightConnectors.get(i).isNegatePin()) {

                        painter.circle((bodyHeight) + 12f, pinSpacing - CircuitUtils.getGateHeight(i + 1), 6f);
                    }
                }
            }

            // A red circle of radius 40 marks the pin picked by the last isHitAt.
            if (active) {
                painter.setColor(Color.RED);

                switch (leftSide) {
                    case LEFT:
                        painter.circle(leftPins.get(turns).getPointA().x, leftPins.get(turns).getPointA().y, 40);
                        break;
                    case RIGHT:
                        painter.circle(rightPins.get(turns).getPointB().x, rightPins.get(turns).getPointB().y, 40);
                        break;
                }

            }

            painter.end();


        }

    }

    @Override
    public boolean isInside(float px, float py) {
        // In multi-select mode a hit toggles selection, and deselecting raises
        // removeItSelectedObject.
        if (LandSpace.multiSelectButtonState) {
            if (px >= origin.x && px < rightEdge && py >= origin.y && py < pinSpacing) {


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
            if (px >= origin.x && px < rightEdge && py >= origin.y && py < pinSpacing) {

                // In single-select mode a hit always selects; if another object was selected and
                // this one was not, removePreviousSelectObject is raised.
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
    public boolean isOver(float screenX, float screenY) {
        if (screenX >= origin.x && screenX < rightEdge && screenY >= origin.y && screenY < pinSpacing) {

            // Toggle only on the first contact of a press
            if (!wired) {
                // wired stays true until onUpdate, so holding a press inside the body does not
                // toggle again.
                wired = true;
                toggleState();
            }

            return true;
        }

        return false;
    }
    @Override
    public CircuitPin getPinAt() {

        // clicks counts every call; only the first call in output mode returns the output pin, and
        // all later calls or other modes return null.
        int currentClick = clicks;
        clicks++;
        if (ioMode.equals(IoMode.OUTPUT)) {
            if (currentClick == 0) {
                return rightConnectors.get(0);
            }
            return null;
        } else {
            return null;
        }

    }

    /**
     * Red while selected, otherwise the blue fill set in initPins.
     */
    protected void updateColor() {

        if (dirty) {
            color = Color.RED;
        } else {
            color = fillColor;
        }
    }
    @Override
    protected void refreshCache() {

        // Default label draw uses when nameTag is empty.
        defaultName ="SW_"+ index;


}

    @Override
    public void updateMemory() {

    }

    @Override
    public void setStateValue(int state) {

    }

    @Override
    public void onSelect() {
    }
    @Override
    public void onResize(float delta) {

    }

    public SwitchBlock(Vector2 aLocation, int index, boolean snap, boolean pinOutside) {
        super(aLocation, index, 0, snap, pinOutside);
    }

    @Override
    protected void buildPinArrays() {

    }

    @Override
    public void clearPins() {
        // Clears the red pin marker that isHitAt turns on.
        active = false;
    }

}
