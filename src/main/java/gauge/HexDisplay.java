/*
 * Draws a circuit block that shows the integer on its single input pin as an uppercase hexadecimal
 * number. initPins builds every vector and layout object before calling onLevelChanged, which
 * derives all drawing and hit-test geometry from originCopy, so the order of those steps matters.
 * On tick 0 setGeometry reads the pin's RAM word into displayValue, and draw renders either the
 * text pass or the shape pass depending on LandSpace.drawText. The dirty flag serves as the
 * selection state: onFocus, onDeselect, isInside and onReset read or change it, and updateColor
 * turns it into the outline colour.
 */
package gauge;

import app.circuit.subcircuit.Block;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.Data.CircuitPin;
import com.dravavel.digitalcircuitsimulator.Data.GateHitBox;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils;
import com.dravavel.digitalcircuitsimulator.Tools.PinData;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class HexDisplay extends Block {
    /**
     * End point of the top highlight edge, set in onLevelChanged and used only by draw.
     */
    Vector2 rightEnd;

    ////Variables for the Texture////
    com.badlogic.gdx.graphics.g2d.Sprite backgroundGroup;

    /**
     * Reused on every text pass to lay out the hex string, so no new layout is built per frame.
     */
    GlyphLayout valueLayout;

    ////Modes////
    int bitCount;

    ////Data Variables////
    int displayValue;

    ////Variables for Attributes////
    float rightEdge;

    /**
     * Sets up pins, sprites and geometry holders, then lays out and colours the block;
     * onLevelChanged writes into the vectors created above, so it must run after them.
     */
    @Override
    protected void initPins() {
        dirty = false;
        painter = new ShapeRenderer();
        fillColor = new Color(0.2f, 0.2f, 1f, 1f);
        borderColor = Color.WHITE;
        // One input pin, and leftCount 0 means the right-pin loop in isHitAt tests nothing.
        pinCapacity = 1;
        leftCount = 0;
        topCount = 0;
        rightCount = 0;
        leftConnectors = new Array<>();
        for(int i=0; i<pinCapacity; i++){
            // The pin is INT_RAM, so draw takes the bracket-shaped integer branch rather than the
            // BOOL one.
            leftConnectors.add(new CircuitPin(index, LandSpace.PinType.INPUT, LandSpace.PinOrientation.LEFT, false, i, LandSpace.TypeFile.INT_RAM));
        }
        rightConnectors = new Array<>();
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
        rightEnd = new Vector2();
        leftPinPos = new Vector2();
        rightPinPos = new Vector2();
        position = new Vector2();
        center = new Vector2();
        //Data Variables
        displayValue = 0;
        //Graphics Setup
        switch(number){
            // number 0 to 4 maps to bitCount 8 to 12; any other number leaves bitCount at its
            // default of 0.
            case 0:
                bitCount= 8;
                break;
            case 1:
                bitCount = 9;
                break;
            case 2:
                bitCount = 10;
                break;
            case 3:
                bitCount = 11;
                break;
            case 4:
                bitCount = 12;
                break;
        }
        valueLayout = new GlyphLayout();

        backgroundGroup = new Sprite();
        // The background is a 150 by 114 region, placed beside the body in onLevelChanged.
        backgroundGroup.setBounds(0f, 0f, 150f, 114f);
        backgroundGroup.setOriginCenter();
        backgroundGroup.setRegion(new TextureRegion(LandSpace.atlas.findRegion("7segBack"), 0, 0, 150, 114));

        setBounds(0f, 0f, 395f, 167f);
        setOriginCenter();
        // The block's own sprite uses a 395 by 167 region, positioned 24 right and 36 up from
        // origin in onLevelChanged.
        setRegion(new TextureRegion(LandSpace.atlas.findRegion("7segx4"), 0, 0, 395, 167));
        //Layout Setup
        onLevelChanged();
        //Dynamic Colors
        updateColor();
    }

    /**
     * Reports a hit only when the block is already selected and the point lies in the body
     * rectangle from origin to (rightEdge, pinSpacing), storing the press point for later drag
     * handling.
     */
    @Override
    public boolean containsPoint(float x, float y) {
        if(dirty){
            if(x >= origin.x && x < rightEdge){
                if(y >= origin.y && y < pinSpacing){
                    LandSpace.firstPressPoint.set(x,y);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isActive(){
        // True only in INPUT mode before the first getPinAt call, because that call increments
        // clicks.
        return ioMode.equals(IoMode.INPUT) && clicks == 0;
    }

    @Override
    protected void buildPinArrays() {

    }

    @Override
    public void onTouch() {
        // Stores the current origin as the base that onReset adds LandSpace.moveOffset to while
        // dragging.
        anchor.set(originCopy.x, originCopy.y);
        anchorCopy.set(originCopy.x, originCopy.y);
    }

    @Override
    public void onFocus(){
        dirty = true;
        updateColor();
    }

    @Override
    public void onDeselect(){
        dirty = false;
        updateColor();
    }

    ////Setup and Update Methods////
    @Override
    protected void refreshCache() {
        // For index 3 this gives "HEX_D_3", which draw shows whenever nameTag is empty.
        defaultName = "HEX_D_" + index;
    }

    @Override
    protected void initSubObjects() {
        refreshCache();
        type = LandSpace.BlockType.HEX_DISPLAY;
        // width and bodyWidth are the horizontal and vertical body sizes that onLevelChanged
        // builds on.
        width = 312f;
        bodyWidth = 240f;
    }

    /**
     * Rebuilds all geometry from originCopy. With origin (0,0): bodyHeight is an x coordinate,
     * 312; pinSpacing is a y coordinate, 240; rightEdge is 438, so the body spans x 0 to 438 and y
     * 0 to 240.
     */
    @Override
    protected void onLevelChanged() {
        //Set Corner Points
        origin.set(originCopy.x, originCopy.y);
        pinOffsetX = origin.x + 22f;
        pinOffsetY = origin.y + bodyWidth + 16f;
        labelOffset = origin.x + width - 22f;
        bodyHeight = origin.x + width;
        pinSpacing = origin.y + bodyWidth;
        leftLimit = origin.x + (width * 0.5f);
        rightLimit = origin.y + (bodyWidth * 0.5f);
        topLimit = origin.x - 46f;
        inputSpacing = bodyHeight + 46f;
        bottomLimit = origin.y - 46f;
        outputSpacing = pinSpacing + 46f;
        // The four pairs below are the selection outline edges: left at origin.x, top at
        // pinSpacing, right at rightEdge and bottom at origin.y, with the horizontal edges
        // extended 5 past each corner, for example top from (-5,240) to (443,240).
        dragStart.set(origin.x, origin.y);
        dragEnd.set(origin.x, pinSpacing);
        minPoint.set(origin.x - 5f, pinSpacing);
        rightEnd.set(bodyHeight + 5f + 126f, pinSpacing);
        leftPinPos.set(bodyHeight + 126f, pinSpacing);
        rightPinPos.set(bodyHeight + 126f, origin.y);
        position.set(bodyHeight + 5f + 126f, origin.y);
        center.set(origin.x - 5f, origin.y);
        // Anchor for the name text: with origin (0,0) it sits at (482, 144), right of the body.
        minSize.set(bodyHeight + 170f, rightLimit + 24f);
        rightEdge = bodyHeight + 126f;
        leftPins.clear();
        // Input pin hit box from 96 left to 72 right of origin.x, at one gate height below the top
        // edge; it is rebuilt on every layout so it follows moves.
        leftPins.add(new GateHitBox(new Vector2(origin.x - 96f, pinSpacing - CircuitUtils.getGateHeight(1)), new Vector2(origin.x + 72f, pinSpacing - CircuitUtils.getGateHeight(1)), false));
        setPosition(origin.x + 24f, origin.y + 36f);
        // rightLimit is the vertical midline, and 57 is half the 114 background height, so the
        // background is centred on it.
        backgroundGroup.setPosition(origin.x, rightLimit - 57f);
    }

    ////Data Related Methods////
    @Override
    public void setGeometry(float deltaTime, int tick, int tempID){
        // Only tick 0 updates the value, reading from file manager 0; an unconnected pin shows 0.
        if(tick == 0){
            if(leftConnectors.get(0).isRouteAssigned()){
                displayValue = LandSpace.filesManagers.get(tick).readInt(LandSpace.TypeFile.INT_RAM, leftConnectors.get(0).getRamWord());
            } else {
                displayValue = 0;
            }
        }
    }

    @Override
    public void onResize(float deltaTime){
    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void onReset(){
        // Moves the block only while selected: snaps anchor plus move offset to the grid, adds 24
        // on both axes, and relayouts.
        if(dirty){
            float xLoc = CircuitUtils.snapToGridX(anchor.x + LandSpace.moveOffset.x, false);
            float yLoc = CircuitUtils.snapToGridY(anchor.y + LandSpace.moveOffset.y, false);
            origin.set(xLoc + 24f, yLoc + 24f);
            originCopy.set(xLoc + 24f, yLoc + 24f);
            onLevelChanged();
        }
    }

    ////Pin Methods////
    @Override
    public boolean isHitAt(float x, float y){
        boolean activePin = false;
        for(int i=0; i<pinCapacity; i++){
            if(leftPins.get(i).isInsideOuterBox(x, y)){
                if(!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)){
                    activePin = true;
                    active = true;
                    leftSide = Side.LEFT;
                    turns = i;
                    LandSpace.points.clear();
                    LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.LEFT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
                    LandSpace.points.peek().setRouteID(leftConnectors.get(i).getFirstRouteId());
                    // Setting i to the bound ends the loop after the first pin that starts a
                    // route.
                    i = pinCapacity;
                } else {
                    if(LandSpace.points.get(0).isDataType(leftConnectors.get(i).getFileType())){
                        LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.LEFT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
                        activePin = true;
                    }
                }
            }
        }
        if(!activePin){
            // Runs leftCount times, which initPins sets to 0, so no right pin is tested unless
            // that count changes.
            for(int i=0; i<leftCount; i++){
                if(rightPins.get(i).isInsideOuterBox(x, y)){
                    if(!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)){
                        activePin = true;
                        active = true;
                        leftSide = Side.RIGHT;
                        turns = i;
                        LandSpace.points.clear();
                        LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                        LandSpace.points.peek().setRouteID(rightConnectors.get(i).getFirstRouteId());
                        i = leftCount;
                    } else {
                        if(LandSpace.points.get(0).isDataType(rightConnectors.get(i).getFileType())){
                            LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                            activePin = true;
                        }
                    }
                }
            }
        }
        return activePin;
    }

    @Override
    public void clearPins() {
        active = false;
    }

    @Override
    public void draw(Batch batch){
        // Text pass draws sprites, value and name; the other branch draws outlines and pins with
        // the shape renderer.
        if(LandSpace.drawText){
            backgroundGroup.draw(batch);
            super.draw(batch);
            // The value is masked to its low 16 bits, so 300 shows "12C" and -1 shows "FFFF";
            // right alignment with width 0 makes the text end at x origin.x + 374.
            valueLayout.setText(LandSpace.sevenSegmentFont, "" + Integer.toHexString(displayValue & 0xffff).toUpperCase(), Color.RED, 0f, com.badlogic.gdx.utils.Align.right, false);
            LandSpace.sevenSegmentFont.draw(batch, valueLayout, origin.x + 374f, origin.y + 162f);
            // The title font is shared, so its scale is raised to 1.7 for the name and put back to
            // 1 after drawing.
            LandSpace.titleFont2.getData().setScale(1.7f);
            if(nameTag.isEmpty()){
                sprite.setText(LandSpace.titleFont2, defaultName, Color.PURPLE, 0f, Align.left, false);
            } else {
                sprite.setText(LandSpace.titleFont2, nameTag, Color.PURPLE, 0f, Align.left, false);
            }
            LandSpace.titleFont2.draw(batch, sprite, minSize.x, minSize.y);
            LandSpace.titleFont2.getData().setScale(1f);
        } else {
            painter.setProjectionMatrix(batch.getProjectionMatrix());
            painter.begin(ShapeRenderer.ShapeType.Filled);
            //Body Output Highlight
            painter.setColor(color);
            // The outline is drawn only when selected, in red from updateColor.
            if(dirty){
                painter.rectLine(dragStart, dragEnd, 10f);
                painter.rectLine(minPoint, rightEnd, 10f);
                painter.rectLine(leftPinPos, rightPinPos, 10f);
                painter.rectLine(position, center, 10f);
            }
            // During simulation the pin colour reflects the value; zero and negative values both
            // use the low colour.
            if(LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)){
                if(displayValue > 0){
                    painter.setColor(LandSpace.blueEnergyHighC);
                } else {
                    painter.setColor(LandSpace.blueEnergyLowC);
                }
            }
            for(int i=0; i<pinCapacity; i++){
                if(leftConnectors.get(i).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)){
                    // A negated BOOL pin needs an outlined circle, so the filled batch is ended,
                    // line width set, and filled mode restored afterwards for the remaining
                    // shapes.
                    if(leftConnectors.get(i).isNegatePin()){
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        painter.circle(origin.x - 13f, pinSpacing - CircuitUtils.getGateHeight(i + 1), 12f);
                        painter.end();
                        Gdx.gl.glLineWidth(1f);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    } else {
                        painter.rectLine(leftPins.get(i).getPointA(), leftPins.get(i).getPointB(), 10f);
                    }
                } else {
                    //Draw Pin
                    painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y - 14f, leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y + 14f, 10f);
                    // The integer pin is a bracket: a 28-unit vertical bar at point A plus two
                    // horizontal lines at plus and minus 12 that stop 72 short of point B.
                    painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y + 12f, leftPins.get(i).getPointB().x - 72f, leftPins.get(i).getPointB().y + 12f, 10f);
                    painter.rectLine(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y - 12f, leftPins.get(i).getPointB().x - 72f, leftPins.get(i).getPointA().y - 12f, 10f);
                    //Draw Negate Pin
                    if(leftConnectors.get(i).isNegatePin()){
                        painter.circle(origin.x - 12f, pinSpacing - CircuitUtils.getGateHeight(i + 1), 6f);
                    }
                }
            }
            // A red ring of radius 40 marks the pin that isHitAt selected via leftSide and turns.
            if(active){
                painter.setColor(Color.RED);
                switch (leftSide){
                    case LEFT:
                        painter.circle(leftPins.get(turns).getPointA().x, leftPins.get(turns).getPointA().y, 20f * 2f);
                        break;
                    case RIGHT:
                        painter.circle(rightPins.get(turns).getPointB().x, rightPins.get(turns).getPointB().y, 20f * 2f);
                        break;
                }
            }
            painter.end();
        }
    }

    @Override
    public boolean isOver(float x, float y) {
        return false;
    }

    @Override
    public boolean isInside(float x, float y){
        // In multi-select mode a click in the body toggles selection, flagging removal from the
        // selection set when it turns off.
        if(LandSpace.multiSelectButtonState){
            if(x >= origin.x){
                if(x < rightEdge){
                    if(y >= origin.y){
                        if(y < pinSpacing){
                            if(dirty){
                                dirty = false;
                                LandSpace.removeItSelectedObject = true;
                            } else {
                                dirty = true;
                            }
                            updateColor();
                            return true;
                        }
                    }
                }
            }
        } else {
            if(x >= origin.x){
                if(x < rightEdge){
                    if(y >= origin.y){
                        if(y < pinSpacing){
                            // In single-select mode a click always selects this block, and if
                            // another object was selected and this one was not, the previous one
                            // is flagged for removal.
                            if(LandSpace.currentObjectSelected){
                                if(!dirty){
                                    LandSpace.removePreviousSelectObject = true;
                                }
                            }
                            dirty = true;
                            updateColor();
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void updateMemory() {

    }

    @Override
    public void onRelease(){

    }

    @Override
    public void setStateValue(int requestID){

    }

    @Override
    public void onSelect(){

    }

    @Override
    public CircuitPin getPinAt(){
        // the check uses the count from before this call
        int previousClicks = clicks++;
        if(ioMode.equals(IoMode.INPUT)){
            if(previousClicks == 0){
                return leftConnectors.get(0);
            }
        }
        return null;
    }

    /**
     * Selected blocks draw red, others use the blue fill colour set in initPins.
     */
    protected void updateColor(){
        if(dirty){
            color = Color.RED;
        } else {
            color = fillColor;
        }
    }

    public HexDisplay(Vector2 startPos, int newID, boolean start, boolean activationCall){
        super(startPos, newID, 0, start, activationCall);
    }

}
