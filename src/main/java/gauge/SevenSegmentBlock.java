/*
 * Models a seven-segment display block for the circuit design area. It has eight boolean inputs:
 * five on the left edge drive segments a to e, and three on the bottom edge drive f, g and the
 * decimal point. setGeometry copies each wired pin's value from the BOOL_RAM file of manager 0
 * into the segment flags. draw then either layers the lit segment sprites and text labels, or
 * outlines the body and colours each pin by its flag. onLevelChanged rebuilds all geometry from
 * originCopy, so it must run after any move; onReset does this after snapping. Selection lives in
 * dirty, which drives the highlight colour, the hit tests and dragging.
 */
package gauge;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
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

public class SevenSegmentBlock extends Block {
    /**
     * Right end of the top outline line, set in onLevelChanged five units past the right edge so
     * the 10-wide stroke covers the corner.
     */
    Vector2 pinPointR;
    /**
     * All start false in initPins, so an unwired display shows nothing lit. Only setGeometry
     * changes them afterwards, and only when called with manager index 0.
     */
    boolean segAOn,segBOn,segCOn,segDOn,segEOn,segFOn,segGOn,pointOn;//input states, one per segment
    /**
     * Every segment sprite has the same bounds and region size as the body sprite and is moved to
     * the same position, so each one overlays the body exactly and only its artwork differs.
     */
    Sprite segmentA, segmentB, segmentC, segmentD, segmentE, segmentF, segmentG, segmentPoint; //7 seg
    String unitText;

    //prepare all the object and measurements when add a new instance in the design area
    @Override
    protected void initPins() {
        // Every vector and array used by onLevelChanged is created here before onLevelChanged is
        // called at the end. Moving that call earlier would hit null fields.
        dirty = false;//when creating dirty is false
        painter = new ShapeRenderer();//new Object
        fillColor=new Color(0.2f,0.2f,1f,1f);
        borderColor=Color.WHITE;
        // The five left connectors are indexed 0 to 4, and setGeometry, getPinAt and draw map
        // index k to segment letter 'a'+k.
        pinCapacity = 5;//left pin count
        leftCount=0;
        topCount=0;
        // Three bottom connectors, index 0 for segment f, 1 for g and 2 for the decimal point.
        // This is the same order getPinAt and the bottom labels use.
        rightCount=3;//bottom pin count
        rightConnectors = new Array<>();
        leftConnectors = new Array<>();
        // CircuitPin objects carry the wiring and RAM data. The matching GateHitBox objects in
        // leftPins are rebuilt separately in onLevelChanged, so the two arrays must keep the same
        // length and index order.
        for( int k=0;k<pinCapacity;k++) {
            //also create a new CircuitPin
            leftConnectors.add(new CircuitPin(index, LandSpace.PinType.INPUT, LandSpace.PinOrientation.LEFT, false,k, LandSpace.TypeFile.BOOL_RAM));
        }
        topPins = new Array<>();
        bottomPins = new Array<>();
        for( int k=0;k<rightCount;k++) {
            // Bottom connectors live in bottomPins, while their hit boxes live in bottomPins2.
            // Code that reads wiring state uses the first array and code that reads geometry uses
            // the second.
            bottomPins.add(new CircuitPin(index, LandSpace.PinType.INPUT, LandSpace.PinOrientation.BOTTOM, false,k, LandSpace.TypeFile.BOOL_RAM));
        }
        leftPins = new Array<>();
        rightPins = new Array<>();
        topPins2 = new Array<>();
        bottomPins2 = new Array<>();
        // One GlyphLayout is reused for every label in draw: the name tag and each pin letter are
        // laid out into it just before drawing.
        sprite = new GlyphLayout();//new empty object
        segAOn=false;segBOn=false;segCOn=false;segDOn=false;segEOn=false;segFOn=false;segGOn=false;pointOn=false;
        dragStart = new Vector2();
        dragEnd = new Vector2();
        minPoint = new Vector2();
        pinPointR = new Vector2();
        leftPinPos = new Vector2();
        rightPinPos = new Vector2();
        position = new Vector2();
        center = new Vector2();
        segmentA = new Sprite();
        segmentA.setBounds(0f,0f,410f,443f);
        // Each segment takes the 370 by 400 corner of its own atlas region but is drawn into 410
        // by 443 bounds, so the artwork is scaled up slightly, the same way as the body.
        segmentA.setOriginCenter();segmentA.setRegion(new TextureRegion(LandSpace.atlas.findRegion("7segA"),0,0,370,400));
        segmentB = new Sprite();
        segmentB.setBounds(0f,0f,410f,443f);
        segmentB.setOriginCenter();segmentB.setRegion(new TextureRegion(LandSpace.atlas.findRegion("7segB"),0,0,370,400));
        segmentC = new Sprite();
        segmentC.setBounds(0f,0f,410f,443f);
        segmentC.setOriginCenter();segmentC.setRegion(new TextureRegion(LandSpace.atlas.findRegion("7segC"),0,0,370,400));
        segmentD = new Sprite();
        segmentD.setBounds(0f,0f,410f,443f);segmentD.setOriginCenter();
        segmentD.setRegion(new TextureRegion(LandSpace.atlas.findRegion("7segD"),0,0,370,400));
        segmentE = new Sprite();
        segmentE.setBounds(0f,0f,410f,443f);segmentE.setOriginCenter();
        segmentE.setRegion(new TextureRegion(LandSpace.atlas.findRegion("7segE"),0,0,370,400));
        segmentF = new Sprite();
        segmentF.setBounds(0f,0f,410f,443f);
        segmentF.setOriginCenter();segmentF.setRegion(new TextureRegion(LandSpace.atlas.findRegion("7segF"),0,0,370,400));
        segmentG = new Sprite();
        segmentG.setBounds(0f,0f,410f,443f);
        segmentG.setOriginCenter();segmentG.setRegion(new TextureRegion(LandSpace.atlas.findRegion("7segG"),0,0,370,400));
        segmentPoint = new Sprite();
        segmentPoint.setBounds(0f,0f,410f,443f);
        segmentPoint.setOriginCenter();segmentPoint.setRegion(new TextureRegion(LandSpace.atlas.findRegion("7segPoint"),0,0,370,400));
        setBounds(0f,0f,410f,443f);
        // The body sprite itself shows the unlit display artwork. The segment sprites are drawn
        // over it only when their input is on.
        setOriginCenter();setRegion(new TextureRegion(LandSpace.atlas.findRegion("7segUnit"),0,0,370,400));
        unitText="1.";
        // Lays out pins and sprites from originCopy. It also reads width and bodyWidth, which
        // initSubObjects fills in.
        onLevelChanged();//
        // Sets color from dirty, which is false here, so a new block starts in fillColor.
        updateColor();//
    }
    //check if the press hit the body of the selected block
    @Override
    public boolean containsPoint(float x, float y) {
        // Only a block that is already selected reports a hit here. bodyHeight holds the right
        // edge x and pinSpacing the top edge y, as set in onLevelChanged, so the test covers the
        // square body from origin up to but not including those edges.
        if (dirty && x >= origin.x && x < bodyHeight && y >= origin.y && y < pinSpacing) {
            // Stores the press point globally so a later drag can measure the offset from it.
            LandSpace.firstPressPoint.set(x, y);
            return true;
        } else {
            return false;
        }
    }
    //check if there is any free pin available for this block
    @Override
    public boolean isActive() {
        // There are eight connectors in total (five left plus three bottom), matching the eight
        // cases of getPinAt. The block stays available until that many pins have been handed out.
        if (ioMode.equals(IoMode.INPUT) && clicks < 8) {
            return true;
        } else {
            return false;
        }
    }
    //copy the origin position into the anchor points
    @Override
    public void onTouch() {
        // Both anchors take the current resting position, and onReset later adds
        // LandSpace.moveOffset to anchor to find where the drag ended.
        anchor.set(originCopy.x, originCopy.y);
        anchorCopy.set(originCopy.x, originCopy.y);
    }
    //set the block on the selected state
    @Override
    public void onFocus() {
        dirty = true;
        updateColor();
    }
    //reset block to the default state ( un select )
    @Override
    public void onDeselect() {
        dirty = false;
        updateColor();
    }
    //define the block measurements and other properties
    @Override
    protected void initSubObjects() {
        // Builds defaultName from index, so index must already be set when this runs.
        refreshCache();//create a unique text ID for the block
        type=LandSpace.BlockType.SEVEN_SEG;
        // Width and bodyWidth are both 672, so the body is a square. onLevelChanged uses width for
        // horizontal extents and bodyWidth for vertical ones.
        width = 7*96f;
        bodyWidth = 7*96f;
    }
    //position all block pins over the design area
    @Override
    protected void onLevelChanged() {
        // originCopy is the stored position and origin the working copy. Every field below is
        // derived from origin, so all of them go stale if origin changes without this method
        // running.
        origin.set(originCopy.x, originCopy.y);
        // Pin letter labels start 22 units right of the left edge and 24 above the top edge. Each
        // left label is then lowered by the gate width offset of its pin in draw.
        pinOffsetX = origin.x + 22.0f;
        pinOffsetY = origin.y + bodyWidth + 24.0f;
        // labelY and labelScale hold the base x and y of the bottom pin labels, despite their
        // names. With origin (0, 0) they are 0 and 696.
        labelY = origin.x;
        labelScale = origin.y + bodyWidth + 24.0f;
        // Right edge x and top edge y of the body, used by every hit test. With origin (0, 0) both
        // are 672.
        bodyHeight = origin.x + width;
        pinSpacing = origin.y + bodyWidth;
        // Centre of the body; with origin (0, 0) both are 336. setPosition below centres the
        // sprites on this point.
        leftLimit = origin.x + width * 0.5f;
        rightLimit = origin.y + bodyWidth * 0.5f;
        labelOffset = (bodyHeight - 22.0f);
        labelWidth = pinSpacing + 24.0f;
        topLimit = origin.x - 46.0f;
        inputSpacing = (bodyHeight + 46.0f);
        bottomLimit = origin.y - 46.0f;
        outputSpacing = (pinSpacing + 46.0f);
        //define the body outline points
        dragStart.set(origin.x, origin.y);
        dragEnd.set(origin.x, pinSpacing);
        minPoint.set(origin.x-5, pinSpacing);
        pinPointR.set(bodyHeight+5, pinSpacing);
        leftPinPos.set(bodyHeight,pinSpacing);
        rightPinPos.set(bodyHeight, origin.y);
        position.set(bodyHeight+5,origin.y);
        center.set(origin.x-5,origin.y);
        // Anchor point of the name label, centred horizontally and 86 units above the top edge.
        minSize.set(origin.x + width * 0.5f, origin.y + bodyWidth + 86.0f);
        // Hit boxes are rebuilt from scratch on every layout change, so clearing first keeps the
        // list at exactly pinCapacity entries.
        leftPins.clear();
        for(int k=0;k<pinCapacity;k++) {
            // Each left pin is a horizontal stub 96 units long ending at the left edge. Its height
            // is the top edge minus CircuitUtils.getGateWidth(k), so pin k sits lower as k grows.
            leftPins.add(new GateHitBox(new Vector2(origin.x - 8.0f*12, pinSpacing - CircuitUtils.getGateWidth(0 + k)), new Vector2(origin.x, pinSpacing - CircuitUtils.getGateWidth(0 + k)), false));
        }
        bottomPins2.clear();
        for(int k=0;k<rightCount;k++) {
            // Bottom pins are vertical stubs 96 units long hanging below the bottom edge. Their x
            // offset uses getGateWidth(k + 1) so the first bottom pin is not placed at the left
            // corner.
            bottomPins2.add(new GateHitBox(new Vector2(origin.x + CircuitUtils.getGateWidth(1 + k), origin.y - 8.0f*12), new Vector2(origin.x + CircuitUtils.getGateWidth(1 + k), origin.y), true, 90));
        }
        // Centres the 410 by 443 sprite on the body centre. With origin (0, 0) it lands at (131,
        // 114.5).
        setPosition(leftLimit - getWidth() * 0.5f, rightLimit - getHeight() * 0.5f);
        // Every segment sprite copies the body sprite's position, so they stay aligned after each
        // move.
        segmentA.setPosition(getX(), getY());
        segmentB.setPosition(getX(), getY());
        segmentC.setPosition(getX(), getY());
        segmentD.setPosition(getX(), getY());
        segmentE.setPosition(getX(), getY());
        segmentF.setPosition(getX(), getY());
        segmentG.setPosition(getX(), getY());
        segmentPoint.setPosition(getX(), getY());
    }
    //read each connected pin from the RAM and update the segment ON / OFF states
    @Override
    public void setGeometry(float frame, int managerIndex, int step) {
        // Only manager 0 is read; calls with any other index leave the segment flags as they were.
        // The frame and step arguments are not used.
        if(managerIndex ==0) {
            // An unwired pin reads as off instead of reading memory, so removing a wire turns its
            // segment dark on the next update.
            if (leftConnectors.get(0).isRouteAssigned()) {
                // The connector's RAM word is the address of its boolean in the BOOL_RAM file.
                int address = leftConnectors.get(0).getRamWord();// get the ram memory object
                segAOn = LandSpace.filesManagers.get(managerIndex).readBool(LandSpace.TypeFile.BOOL_RAM, address);
            } else {
                segAOn = false;
            }
            if (leftConnectors.get(1).isRouteAssigned()) {
                int address = leftConnectors.get(1).getRamWord();// get the ram memory object
                segBOn = LandSpace.filesManagers.get(managerIndex).readBool(LandSpace.TypeFile.BOOL_RAM, address);
            } else {
                segBOn = false;
            }
            if (leftConnectors.get(2).isRouteAssigned()) {
                int address = leftConnectors.get(2).getRamWord();// get the ram memory object
                segCOn = LandSpace.filesManagers.get(managerIndex).readBool(LandSpace.TypeFile.BOOL_RAM, address);
            } else {
                segCOn = false;
            }
            if (leftConnectors.get(3).isRouteAssigned()) {
                int address = leftConnectors.get(3).getRamWord();// get the ram memory object
                segDOn = LandSpace.filesManagers.get(managerIndex).readBool(LandSpace.TypeFile.BOOL_RAM, address);
            } else {
                segDOn = false;
            }
            if (leftConnectors.get(4).isRouteAssigned()) {
                int address = leftConnectors.get(4).getRamWord();// get the ram memory object
                segEOn = LandSpace.filesManagers.get(managerIndex).readBool(LandSpace.TypeFile.BOOL_RAM, address);
            } else {
                segEOn = false;
            }
            // The bottom connectors follow the same pattern for f, g and the point, in index order
            // 0 to 2.
            if (bottomPins.get(0).isRouteAssigned()) {
                int address = bottomPins.get(0).getRamWord();// get the ram memory object
                segFOn = LandSpace.filesManagers.get(managerIndex).readBool(LandSpace.TypeFile.BOOL_RAM, address);
            } else {
                segFOn = false;
            }
            if (bottomPins.get(1).isRouteAssigned()) {
                int address = bottomPins.get(1).getRamWord();// get the ram memory object
                segGOn = LandSpace.filesManagers.get(managerIndex).readBool(LandSpace.TypeFile.BOOL_RAM, address);
            } else {
                segGOn = false;
            }
            if (bottomPins.get(2).isRouteAssigned()) {
                int address = bottomPins.get(2).getRamWord();// get the ram memory object
                pointOn = LandSpace.filesManagers.get(managerIndex).readBool(LandSpace.TypeFile.BOOL_RAM, address);
            } else {
                pointOn = false;
            }
        }
    }
    //send the body to the right position in the design area ( snap to grid )
    @Override
    public void onReset() {
        // Only a selected block is snapped after a drag, so unselected blocks keep their position.
        if (dirty) {
            // The drop point is the anchor recorded in onTouch plus the global move offset,
            // rounded to the grid by CircuitUtils.
            float snappedX = CircuitUtils.snapToGridX(anchor.x + LandSpace.moveOffset.x,false);
            float snappedY = CircuitUtils.snapToGridY(anchor.y + LandSpace.moveOffset.y,false);
            // The stored origin sits 24 units right of and above the snapped grid point, and both
            // copies are updated so later layouts agree.
            origin.set(snappedX + 24.0f, snappedY + 24.0f);
            originCopy.set(snappedX + 24.0f, snappedY + 24.0f);
            // Pins, outline and sprites all follow the new origin only after this relayout.
            onLevelChanged();
        }
    }
    //check if any RAM pin was selected to be wired
    @Override
    public boolean isHitAt(float x, float y) {
        // Left pins are tested first, and bottom pins only if no left pin produced a hit.
        boolean result = false;
        for (int k=0;k<pinCapacity;k++) {
            if (leftPins.get(k).isInsideOuterBox(x, y)) {
                // Outside routing mode, a pin hit starts a new wire. It marks this block active,
                // remembers which side and pin index for the red marker in draw, and replaces
                // LandSpace.points with this pin as the start point.
                if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
                    active = true;
                    leftSide = Side.LEFT;
                    turns = k;
                    LandSpace.points.clear();
                    LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT,
                            LandSpace.PinOrientation.LEFT, leftConnectors.get(k).getFileType(),
                            leftPins.get(k).getPointA(), index, k,leftConnectors.get(k).isDataAssigned()));
                    // Carries over the pin's first route id, so a wire that starts on an already
                    // connected pin continues that route.
                    LandSpace.points.peek().setRouteID(leftConnectors.get(k).getFirstRouteId());
                    result = true;
                    // The first matching pin ends the search when starting a wire.
                    break;
                }
                // During routing, a pin only joins as an endpoint when its file type matches the
                // wire's first point, so a BOOL_RAM wire cannot end on a pin of another type.
                if (LandSpace.points.get(0).isDataType(leftConnectors.get(k).getFileType())) {
                    LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT,
                            LandSpace.PinOrientation.LEFT, leftConnectors.get(k).getFileType(),
                            leftPins.get(k).getPointA(), index, k,leftConnectors.get(k).isDataAssigned()));
                    result = true;
                }
            }
        }
        if (!result) {
            for (int k = 0; k < rightCount; k++) {
                // The same two cases apply to the bottom pins. Hit tests use the bottomPins2
                // boxes, while file type, data flag and route id come from the matching bottomPins
                // connector.
                if (bottomPins2.get(k).isInsideOuterBox(x, y)) {
                    if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
                        result = true;
                        active = true;
                        leftSide = Side.BOTTOM;
                        turns = k;
                        LandSpace.points.clear();
                        LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.BOTTOM, LandSpace.PinOrientation.BOTTOM, bottomPins.get(k).getFileType(), bottomPins2.get(k).getPointA(), index, k, bottomPins.get(k).isDataAssigned()));
                        LandSpace.points.peek().setRouteID(bottomPins.get(k).getFirstRouteId());
                        break;
                    }
                    if (LandSpace.points.get(0).isDataType(bottomPins.get(k).getFileType())) {
                        LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.BOTTOM, LandSpace.PinOrientation.BOTTOM, bottomPins.get(k).getFileType(), bottomPins2.get(k).getPointA(), index, k, bottomPins.get(k).isDataAssigned()));
                        result = true;
                    }
                }
            }
        }
        return result;
    }
    //Draw the block over the design area ( body, text, pins )
    @Override
    public void draw(Batch batch) {
        // Two drawing passes share this method: with drawText on, it draws sprites and labels
        // through the batch; otherwise it draws outline and pins with the ShapeRenderer.
        if(LandSpace.drawText) {
            // The body sprite is drawn first so the lit segments layered after it appear on top.
            super.draw(batch);
            if(pointOn)segmentPoint.draw(batch);
            if(segAOn)segmentA.draw(batch);
            if(segBOn)segmentB.draw(batch);
            if(segCOn)segmentC.draw(batch);
            if(segDOn)segmentD.draw(batch);
            if(segEOn)segmentE.draw(batch);
            if(segFOn)segmentF.draw(batch);
            if(segGOn)segmentG.draw(batch);

            // The shared title font is scaled up for these labels and scaled back at the end,
            // since other blocks use the same font object.
            LandSpace.titleFont2.getData().setScale(1.6f);//increment the font size
            // An empty name tag falls back to the default name, for example "7_SEG_3" for index 3.
            // Align value 1 centres the text on minSize.
            if (nameTag.isEmpty()) {
                sprite.setText(LandSpace.titleFont2, defaultName, LandSpace.myGrayColor, 0.0f, 1, false);
            } else {
                sprite.setText(LandSpace.titleFont2, nameTag, LandSpace.myGrayColor, 0.0f, 1, false);
            }
            LandSpace.titleFont2.draw(batch, sprite, minSize.x, minSize.y);
            for (int k=0;k<pinCapacity;k++) {//left pins
                if(k==7){
                    sprite.setText(LandSpace.titleFont2, "dp", color, 0.0f, 8, false);
                }else {
                    // Left labels run 'a' to 'e' for k from 0 to 4. Align value 8 is left
                    // alignment, placing each letter just inside the body beside its pin.
                    sprite.setText(LandSpace.titleFont2, "" + (char)('a'+k), color, 0.0f, 8, false);
                }
                LandSpace.titleFont2.draw(batch, sprite, pinOffsetX, pinOffsetY - CircuitUtils.getGateWidth(k));

            }
            for(int k=0;k<rightCount;k++) {//bottom pins
                // The third bottom pin drives the decimal point, so it is labelled "dp", and the
                // first two are 'f' and 'g'.
                if(k==2){
                    sprite.setText(LandSpace.titleFont2, "dp", color, 0.0f, 1, false);
                }else {

                    sprite.setText(LandSpace.titleFont2, "" + (char)('f'+k), color, 0.0f, 1, false);
                }
                // Bottom labels share one height: the base y minus getGateWidth(4). Their x uses
                // the same getGateWidth(k + 1) offset as the bottom pin stubs.
                LandSpace.titleFont2.draw(batch, sprite, labelY+CircuitUtils.getGateWidth(k+1), labelScale-CircuitUtils.getGateWidth(4));
            }
            LandSpace.titleFont2.getData().setScale(1.0f);//restore the font size
        }else{

            // The batch's projection is reused so shapes line up with sprites drawn in the same
            // camera view.
            painter.setProjectionMatrix(batch.getProjectionMatrix());
            painter.begin(ShapeRenderer.ShapeType.Filled);
            //use a fixed color while simulating
            if(LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
                painter.setColor(Color.BLACK);
            }else{
                painter.setColor(color);
            }
            painter.rectLine(dragStart, dragEnd, 10.0f);
            painter.rectLine(minPoint, pinPointR, 10.0f);
            painter.rectLine(leftPinPos, rightPinPos, 10.0f);
            painter.rectLine(position, center, 10.0f);
            //draw the left input pins
            for (int k=0;k<pinCapacity;k++) {
                // Each left pin is coloured by the segment it feeds: high colour when that segment
                // is on, low colour when it is off.
                switch(k){
                    case 0:
                        if(segAOn){painter.setColor(LandSpace.blueEnergyHighC);
                        }else{painter.setColor(LandSpace.blueEnergyLowC);}
                        break;
                    case 1:
                        if(segBOn){painter.setColor(LandSpace.blueEnergyHighC);
                        }else{painter.setColor(LandSpace.blueEnergyLowC);}
                        break;
                    case 2:
                        if(segCOn){painter.setColor(LandSpace.blueEnergyHighC);
                        }else{painter.setColor(LandSpace.blueEnergyLowC);}
                        break;
                    case 3:
                        if(segDOn){painter.setColor(LandSpace.blueEnergyHighC);
                        }else{painter.setColor(LandSpace.blueEnergyLowC);}
                        break;
                    case 4:
                        if(segEOn){painter.setColor(LandSpace.blueEnergyHighC);
                        }else{painter.setColor(LandSpace.blueEnergyLowC);}
                        break;
                }
                if (leftConnectors.get(k).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) {
                    // A negated pin gets an outlined bubble instead of a stub. ShapeRenderer
                    // cannot mix shape types in one begin/end, so the filled pass is ended, a line
                    // pass draws the circle with a thicker GL line width, and the filled pass is
                    // restarted with width reset to 1.
                    if (leftConnectors.get(k).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        painter.circle(origin.x - 13.0f, pinSpacing - CircuitUtils.getGateWidth(k), 12.0f);
                        painter.end();
                        Gdx.gl.glLineWidth(1.0f);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    } else {
                        painter.rectLine(leftPins.get(k).getPointA(), leftPins.get(k).getPointB(), 10.0f);
                    }
                } else {
                    painter.rectLine(leftPins.get(k).getPointA().x, leftPins.get(k).getPointA().y - 14.0f, leftPins.get(k).getPointA().x, leftPins.get(k).getPointA().y + 14.0f,  10.0f);
                    painter.rectLine(leftPins.get(k).getPointA().x, leftPins.get(k).getPointA().y + 12.0f, leftPins.get(k).getPointB().x, leftPins.get(k).getPointB().y + 12.0f,  10.0f);
                    painter.rectLine(leftPins.get(k).getPointA().x, leftPins.get(k).getPointA().y - 12.0f, leftPins.get(k).getPointB().x, leftPins.get(k).getPointA().y - 12.0f,  10.0f);
                    if (leftConnectors.get(k).isNegatePin()) {
                        painter.circle(origin.x - 12.0f, pinSpacing - CircuitUtils.getGateWidth(k), 6.0f);
                    }
                }
            }
            //draw the bottom input pins
            for (int k = 0; k < rightCount; k++) {
                // Bottom pin colours follow f, g and the point in that order.
                switch(k){
                    case 0:
                        if(segFOn){painter.setColor(LandSpace.blueEnergyHighC);
                        }else{painter.setColor(LandSpace.blueEnergyLowC);}
                        break;
                    case 1:
                        if(segGOn){painter.setColor(LandSpace.blueEnergyHighC);
                        }else{painter.setColor(LandSpace.blueEnergyLowC);}
                        break;
                    case 2:
                        if(pointOn){painter.setColor(LandSpace.blueEnergyHighC);
                        }else{painter.setColor(LandSpace.blueEnergyLowC);}
                        break;
                }
                // Bottom stubs are drawn only for BOOL_RAM pins.
                if (bottomPins.get(k).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) {
                    if (bottomPins.get(k).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        painter.circle(origin.x + CircuitUtils.getGateWidth(k + 1), origin.y - 13.0f, 12.0f);
                        painter.end();
                        Gdx.gl.glLineWidth(1.0f);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    } else {
                        painter.rectLine(bottomPins2.get(k).getPointA(), bottomPins2.get(k).getPointB(), 10.0f);
                    }
                }
            }
            //draw the active status
            if (active) {
                painter.setColor(Color.RED);
                switch (leftSide) {
                    case LEFT:
                        painter.circle(leftPins.get(turns).getPointA().x, leftPins.get(turns).getPointA().y, 40.0f);
                        break;
                    case RIGHT:
                        painter.circle(rightPins.get(turns).getPointB().x, rightPins.get(turns).getPointB().y, 40.0f);
                        break;
                    case BOTTOM:
                        painter.circle(bottomPins2.get(turns).getPointA().x, bottomPins2.get(turns).getPointA().y, 40.0f);
                        break;
                    default:
                        break;
                }
            }
            // Closes whichever filled pass is open, including one restarted after a bubble was
            // drawn.
            painter.end();
        }
    }
    //select or toggle the block when pressed inside its body
    @Override
    public boolean isInside(float x, float y) {
        boolean result = false;
        boolean z=false;
        // In multi-select mode a press inside the body toggles selection. Deselecting sets a flag
        // asking the caller to remove this block from the selected set.
        if (LandSpace.multiSelectButtonState) {
            if (x >= origin.x && x < bodyHeight && y >= origin.y && y < pinSpacing) {
                z=true;
                if (dirty) {
                    dirty = false;
                    LandSpace.removeItSelectedObject = true;
                } else {
                    dirty = true;
                }
                updateColor();
            }
        } else if (x >= origin.x && x < bodyHeight && y >= origin.y && y < pinSpacing) {
            // In single-select mode a press always selects. If another object is already selected
            // and this block was not, a flag asks the caller to drop the previous selection.
            if (LandSpace.currentObjectSelected && !dirty) {
                LandSpace.removePreviousSelectObject = true;
            }
            z=true;
            dirty = true;
            updateColor();
        }
        if(z){
            result=true;
        }
        return result;
    }
    //the next pin to be wired
    @Override
    public CircuitPin getPinAt() {
        // clicks is incremented on every call, even in non-input mode or after the eighth pin.
        // This is what makes isActive turn false once eight pins have been handed out.
        int currentClickCount = clicks++;
        if (ioMode.equals(IoMode.INPUT)) {
            // Pins are handed out as left a to e for clicks 0 to 4, then bottom f, g and point for
            // clicks 5 to 7; any later call returns null.
            switch (currentClickCount ) {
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
                    return bottomPins.get(0);
                case 6:
                    return bottomPins.get(1);
                case 7:
                    return bottomPins.get(2);
                default:
            }
        } else {
            return null;
        }
        return null;
    }
    //use the highlight color when selected, otherwise the fill color
    protected void updateColor() {
        // The selected state shows in red, and this colour is used both for the shape outline and
        // the pin letter labels.
        if (dirty) {
            color = Color.RED;
        } else {
            color = fillColor;
        }
    }
    //create the block at the given position
    public SevenSegmentBlock(Vector2 origin, int identifier, boolean saveAvailable, boolean useDefaultName) {
        super(origin, identifier, 0, saveAvailable, useDefaultName);
    }
    //not using this
    @Override
    protected void buildPinArrays() {}
    //not using this
    @Override
    public void setStateValue(int value) {}
    //not using this
    @Override
    public void onUpdate() {}
    //not using this
    @Override
    public void onSelect() {}
    //clear the wiring highlight
    @Override
    public void clearPins() {
        // Removes the red wire-start marker drawn in draw; the stored side and pin index are left
        // as they are.
        active = false;
    }
    //read the index and convert to text for the default block object name
    @Override
    protected void refreshCache() {
        // Called from initSubObjects, so the default name uses whatever index holds at that point,
        // for example "7_SEG_12" for index 12.
        this.defaultName = "7_SEG_" + index;
    }
    //not using it
    @Override
    public void onRelease() {}
    //not using this
    @Override
    public void onResize(float delta) {}
    //check if released any block to wired
    @Override
    public boolean isOver(float x, float y) {
        // Always false, so this block is never reported as the target when something is released
        // over it.
        return false;
    }
    //not using this
    @Override
    public void updateMemory() {}
}
