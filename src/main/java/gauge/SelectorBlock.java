/*
 * Models a three-position selector block whose state (A, B or C) is shown by one of three 372×372
 * atlas images and exposed as a one-hot value on three boolean output pins. onLevelChanged derives
 * all geometry from originCopy: the 384×384 body, the outline segments and the output hit boxes;
 * onReset snaps the origin to the grid and rebuilds it. A touch on the lower half of the body
 * steps the state back and one on the upper half steps it forward, with the wired latch allowing
 * one step until onUpdate clears it. setGeometry writes the state into the routed pins' RAM words,
 * and draw renders either the sprite with a label or outlines and pin shapes.
 */
package gauge;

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
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;

/**
 * State changes always go through advanceState or retreatState, which swap the texture region
 * together with the enum so the drawn image matches the state.
 */
public class SelectorBlock extends Block { 
    /**
     * Set in onLevelChanged to origin.x + 22 on each geometry rebuild.
     */
    float leftOffsetX;
    /**
     * maxX is the exclusive right edge used by every hit test, origin.x + 384. imageWidth and
     * imageHeight are 372, and their halves give the leftLimit and rightLimit offsets.
     */
    float maxX, imageWidth, imageHeight;
    enum SelectorState { A, B, C }
    /**
     * Starts at A in initPins, moves only one step at a time and never wraps past A or C.
     */
    SelectorState state;
    /**
     * Refreshed by setGeometry on every pass with index 0, and read by draw to colour the three
     * output pins. Exactly one of the three is true after setGeometry runs.
     */
    boolean outputAHigh, outputBHigh, outputCHigh;
    
    /**
     * Moves one step from A to B or from B to C and loads the matching image. In state C it does
     * nothing, so repeated forward touches stop at C.
     */
    private void advanceState() {
        switch (state) {
            case A:
                state = SelectorState.B;
                this.setRegion(new TextureRegion(LandSpace.atlas.findRegion("selectorB"), 0, 0, 372, 372));
                break;
            case B:
                state = SelectorState.C;
                this.setRegion(new TextureRegion(LandSpace.atlas.findRegion("selectorC"), 0, 0, 372, 372));
                break;
            default:
                break;
        }
    }
    
    /**
     * Mirror of advanceState: C goes to B and B goes to A, and A stays as it is.
     */
    private void retreatState() {
        switch (state) {
            case B:
                state = SelectorState.A;
                this.setRegion(new TextureRegion(LandSpace.atlas.findRegion("selectorA"), 0, 0, 372, 372));
                break;
            case C:
                state = SelectorState.B;
                this.setRegion(new TextureRegion(LandSpace.atlas.findRegion("selectorB"), 0, 0, 372, 372));
                break;
            default:
                break;
        }
    }
    
    /**
     * The position and flag arguments go straight to the Block constructor with 0 as the third
     * argument. All of this block's own setup is done in the overridden init hooks.
     */
    public SelectorBlock(Vector2 kaixa, int morea, boolean nirea, boolean balioa) {
        super(kaixa, morea, 0, nirea, balioa);
    }
    
    @Override
    protected void initPins() {
        // A new block starts unselected (dirty false) and in state A. The selectorA region set
        // below matches that state.
        dirty = false;
        state = SelectorState.A;
        painter = new ShapeRenderer();
        fillColor = new Color(0.2f, 0.2f, 1f, 1.0f);
        borderColor = Color.WHITE;
        pinCapacity = 0;
        // leftCount is the number of output connectors: each loop over pins in this class uses it
        // to index rightConnectors and rightPins, which therefore must hold three entries.
        leftCount = 3;
        topCount = 0;
        rightCount = 0;
        leftConnectors = new Array<>();
        rightConnectors = new Array<>();
        // Creates three right-side boolean OUTPUT connectors numbered 0 to 2. setGeometry later
        // maps number 0 to state C and number 2 to state A.
        for (int i = 0; i < leftCount; i++) {
            rightConnectors.add(new CircuitPin(index,LandSpace.PinType.OUTPUT, LandSpace.PinOrientation.RIGHT, false, i, LandSpace.TypeFile.BOOL_RAM));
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
        maxPoint= new Vector2();
        leftPinPos = new Vector2();
        rightPinPos = new Vector2();
        position = new Vector2();
        center = new Vector2();
        maxX = 0f;    
          
        outputAHigh = outputBHigh = outputCHigh = false;

        //Set size of selector block
        setBounds(0,0, 372, 372);
        // setOriginCenter uses the bounds just set; it runs before the first region is set and
        // before onLevelChanged places the sprite.
        setOriginCenter();
        // The region origin (0, 0) and size 372×372 are the same as in both state-change methods,
        // so the image size never changes between states.
        this.setRegion(new TextureRegion(LandSpace.atlas.findRegion("selectorA"), 0, 0, 372, 372));
        
        // Must run after all the vectors and pin arrays above exist, because onLevelChanged only
        // sets or clears them and never creates them.
        onLevelChanged();
        updateColor();
    }
    
    @Override
    protected void buildPinArrays() {
       
    }
    
    @Override
    public void onRelease() {
        
    }
    
    @Override
    public boolean containsPoint(float touchX, float touchY) {
        // Only a selected block claims the touch. The accepted area is the same 384×384 square as
        // in isInside, from origin to (maxX, pinSpacing).
        if (dirty) {
            // Check if the touch is within the selector block bounds
            if (touchX >= origin.x && touchX < maxX && touchY >= origin.y && touchY < pinSpacing) {
                // Stores where the press began so later movement can be measured from it.
                LandSpace.firstPressPoint.set(touchX, touchY);
                return true;
            } else {
                return false;
            }
        } else {
            // If the block is not selected, the touch event is not handled
            return false;
        }
    }
     
    @Override
    public boolean isActive() {
        // Valid only in OUTPUT mode while clicks is 0, 1 or 2, the three indexes getPinAt can hand
        // out from rightConnectors.
        if (ioMode.equals(Block.IoMode.OUTPUT)) { 
            if (clicks >= 0 && clicks < 3) {
                return true;                
            } else {
                return false; // No valid clicks
            }
        } else { 
            return false; // Not in output mode
        }        
    }
       
    @Override
    public void updateMemory() {
        
    }
    
    @Override
    public void setStateValue(int morea) {

    }
    
    @Override
    public void onSelect() {

    }
    
    @Override
    public void onUpdate() {
        // Clearing wired re-arms isOver, so the next touch over the body can step the state again.
        if (wired) {
            wired = false;
        }
    }
    
    @Override
    public void onTouch() {
        // sync the anchor position to the current origin copy
        this.anchor.set(originCopy.x, originCopy.y);
        // Both anchors start from the last committed origin. onReset adds LandSpace.moveOffset to
        // anchor to find the new position.
        this.anchorCopy.set(originCopy.x, originCopy.y);
    }

    @Override
    public void onFocus() {
        // Marks the block as selected and turns the fill red through updateColor.
        this.dirty = true;
        updateColor();
    }    
    
    @Override
    public void onDeselect() {
        this.dirty = false;
        updateColor();
    }
    
    @Override
    protected void refreshCache() {
        // Gives the label draw shows when nameTag is empty, for example "SEL_7" for index 7.
        this.defaultName = "SEL_" + this.index;
    }
    
    @Override
    protected void initSubObjects() {
        refreshCache();
        
        type = LandSpace.BlockType.SELECTOR;
        // width (240) plus the fixed 144 used in onLevelChanged gives the 384 body width.
        // bodyWidth (384) is used directly as the body height.
        width = 240f;
        bodyWidth = 384f;
        imageWidth = 372f;
        imageHeight =  372f;
    }    
    
    @Override
    protected void onLevelChanged() {
        // absolute origin 
        this.origin.set(originCopy.x, originCopy.y);
        
        // Everything below is computed from origin, so moving the block only requires updating
        // originCopy and calling this method again.
        leftOffsetX = origin.x + 22f;
        pinOffsetY = origin.y + bodyWidth + 16f;
        labelOffset = origin.x + width - 22f;
        
        // right and top edges of the body
        bodyHeight = width + origin.x;
        // bodyHeight is the body's right edge x and pinSpacing its top edge y. With origin (100,
        // 200): bodyHeight = 340, pinSpacing = 584 and maxX = 484.
        pinSpacing = bodyWidth + origin.y;
        // rightLimit is the vertical midpoint that isOver uses to tell a backward touch from a
        // forward one. For origin.y 200 it is 386.
        leftLimit = origin.x + imageWidth * .5f; 
        rightLimit = origin.y + imageHeight * .5f; 
        topLimit = origin.x - 46f;
        inputSpacing = bodyHeight + 46f; 
        bottomLimit =  origin.y - 46f;
        outputSpacing = pinSpacing + 46f;
            
        // The four segments are the body outline: left edge, top edge, right edge and bottom edge.
        // The horizontal edges reach 5 units past each side so that the 10-wide lines drawn by
        // rectLine cover the corners.
        dragStart.set(origin.x, origin.y);
        dragEnd.set(origin.x, pinSpacing);
        minPoint.set(origin.x - 5, pinSpacing);
        maxPoint.set(bodyHeight + 5 + 144, pinSpacing);
        leftPinPos.set(bodyHeight + 144, pinSpacing);
        rightPinPos.set(bodyHeight + 144, origin.y);
        position.set(bodyHeight + 5 + 144, origin.y);
        center.set(origin.x - 5, origin.y);
        // Bottom-left point of the name label in draw, 60 units left of the body and 24 above its
        // vertical middle.
        minSize.set(origin.x - 60, rightLimit + 24); 
        // Right edge of the hit area: origin.x + 384, for example 484 for origin.x 100.
        maxX = bodyHeight + 144;

        leftPins.clear();
        rightPins.clear();
        
        // one hit box per output pin on the right side
        for (int i = 0; i < leftCount; i++) {
            // Each output hit box runs horizontally from 140 to 240 past bodyHeight (origin.x +
            // 380 to origin.x + 480). Its height below the top edge is taken from
            // CircuitUtils.getGateWidth(i).
            rightPins.add(new GateHitBox(
                new Vector2(bodyHeight + 140, pinSpacing - CircuitUtils.getGateWidth(i)),
                new Vector2(bodyHeight + 240, pinSpacing - CircuitUtils.getGateWidth(i)),
                true));
        }   

        // Places the sprite 4 units inside the origin, so the 372-unit image sits within the
        // 384-unit body.
        setPosition(origin.x + 4, origin.y + 4);
    }

    @Override
    public void setGeometry(float deltaTime, int index, int columnX) {
        // Output 0 carries state C, output 1 state B, output 2 state A
        if (index == 0) {
            // Default: all outputs low
            outputAHigh = false;
            // The parameter index hides the field, so this code runs only for pass 0 and always
            // uses filesManagers.get(0).
            outputBHigh = false;
            outputCHigh = false;

            // Activate the output corresponding to the current state
            switch (state) {
                // Sets exactly one flag. Because all three were cleared first, a state change
                // leaves no stale true value.
                case A:
                    outputAHigh = true;
                    break;
                case B:
                    outputBHigh = true;
                    break;
                case C:
                    outputCHigh  = true;
                    break;
            }         
            // Writes only to connectors that have a route. The order is reversed: connector 0 gets
            // C, 1 gets B and 2 gets A. In state B, for example, connector 1 gets true and
            // connectors 0 and 2 get false.
            if (rightConnectors.get(0).isRouteAssigned()) {
                LandSpace.filesManagers.get(index).writeBool(rightConnectors.get(0).getFileType(), rightConnectors.get(0).getRamWord(), outputCHigh);
            }
            if (rightConnectors.get(1).isRouteAssigned()) {
                LandSpace.filesManagers.get(index).writeBool(rightConnectors.get(1).getFileType(), rightConnectors.get(1).getRamWord(), outputBHigh);
            }
            if (rightConnectors.get(2).isRouteAssigned()) {
                LandSpace.filesManagers.get(index).writeBool(rightConnectors.get(2).getFileType(), rightConnectors.get(2).getRamWord(), outputAHigh);
            }                
        }
    }
    
    @Override
    public void onReset() {
        if (this.dirty) {
            // The move only takes effect while the block is selected. The grid-snapped point is
            // shifted by 24 on both axes and stored in both origin and originCopy, so the next
            // onLevelChanged and onTouch use the new spot.
            float snappedX = CircuitUtils.snapToGridX(this.anchor.x + LandSpace.moveOffset.x, false);
            float snappedY = CircuitUtils.snapToGridY(this.anchor.y + LandSpace.moveOffset.y, false);
            this.origin.set(snappedX + 24f, snappedY + 24f);
            this.originCopy.set(snappedX + 24f, snappedY + 24f);
            onLevelChanged();
        }                 
    }
    
    @Override
    public boolean isHitAt(float screenX, float screenY) {
        boolean bezeroa = false;
        //  check pins - left outer box
        for (int i = 0; i < pinCapacity; i++) {
            // Input boxes are checked first for up to pinCapacity entries. With pinCapacity at 0,
            // as initPins sets it, this loop does not run and only output boxes are tested.
            if (leftPins.get(i).isInsideOuterBox(screenX, screenY)) {
                // Outside routing a hit starts a new route. It clears LandSpace.points, adds this
                // pin as the first point and records side and index in leftSide and turns so draw
                // can ring the pin.
                if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
                    this.active = true;
                    this.leftSide = Block.Side.LEFT;
                    this.turns = i;                            
                    LandSpace.points.clear();
                    LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, this.type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.LEFT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), this.index, i, leftConnectors.get(i).isDataAssigned()));
                    LandSpace.points.peek().setRouteID(leftConnectors.get(i).getFirstRouteId());                                
                    bezeroa = true;
                    break;
                } else {
                    // During routing the pin is appended only if its file type matches the type of
                    // the route's first point.
                    if (LandSpace.points.get(0).isDataType(leftConnectors.get(i).getFileType())) {
                        LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, this.type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.LEFT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), this.index, i, leftConnectors.get(i).isDataAssigned()));
                        bezeroa = true;
                    }
                }
            }
        }

        // right outer box
        if (!bezeroa) {
            // Output boxes are tried only when no input box matched. The route point is taken at
            // the outer end (pointB) of the box.
            for (int i = 0; i < leftCount; i++) {
                if (rightPins.get(i).isInsideOuterBox(screenX, screenY)) {
                    // Same start-a-route logic as the input side. The last argument is false
                    // because an output pin is not marked as data-assigned.
                    if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
                        bezeroa = true;
                        this.active = true;
                        this.leftSide = Block.Side.RIGHT;
                        this.turns = i;
                        LandSpace.points.clear();
                        LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, this.type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), this.index, i, false));
                        LandSpace.points.peek().setRouteID(rightConnectors.get(i).getFirstRouteId());                                    
                        break;
                    } else {
                        // Appends this output to the route in progress only if its type matches
                        // the first point.
                        if (LandSpace.points.get(0).isDataType(rightConnectors.get(i).getFileType())) {
                            LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, this.type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), this.index, i, false));
                            bezeroa = true;                                
                        }
                    }
                }                        
            }                    
        }
        
        return bezeroa;        
    }
    
    /**
     * Red marks a selected block. Otherwise the blue fillColor from initPins is used.
     */
    protected void updateColor() {
        if (dirty) {
            this.color = Color.RED;
        } else {
            this.color = fillColor;
        }
    }    
        
    @Override
    public CircuitPin getPinAt() {
        // Returns the connector at the current clicks value, then increments it. Starting from 0,
        // three calls in OUTPUT mode return connectors 0, 1 and 2 in order. In any other mode the
        // counter still advances and null is returned.
        int sel = clicks;
        clicks++;
        if (ioMode.equals(Block.IoMode.OUTPUT)) {
            return rightConnectors.get(sel);
        } else {
            return null;
        }
    }
    
    @Override
    public void draw(Batch batch) {
        // With text on, the sprite image (the state picture) is drawn by the base class and the
        // name label is placed at minSize.
        if (LandSpace.drawText) {
            // Use the base drawer when text is drawn
            super.draw(batch);
            // titleFont2 is shared, so its scale is raised only for this label and set back to 1.0
            // right after drawing.
            LandSpace.titleFont2.getData().setScale(1.7f);
            if (this.nameTag.isEmpty()) {
                sprite.setText(LandSpace.titleFont2, defaultName, Color.PURPLE, 0f, 16, false);
            } else {
                sprite.setText(LandSpace.titleFont2, this.nameTag, Color.PURPLE, 0f, 16, false);
            }
            LandSpace.titleFont2.draw(batch, sprite, minSize.x, minSize.y);
            LandSpace.titleFont2.getData().setScale(1.0f);
        } else {
            // The shape renderer reuses the batch's projection, so shapes line up with the sprite
            // coordinates.
            painter.setProjectionMatrix(batch.getProjectionMatrix());
            painter.begin(ShapeType.Filled);
            painter.setColor(color);
            
            //Selector block body
            if (dirty) {
                // When selected, the four outline segments are drawn in red. When unselected, the
                // outline is skipped and only the pins are drawn.
                painter.rectLine(dragStart, dragEnd, 10);
                painter.rectLine(minPoint, maxPoint, 10);
                painter.rectLine(leftPinPos, rightPinPos, 10);
                painter.rectLine(position, center, 10);                
                // Draw lines for each pin
                for (int i = 0; i < leftCount; i++) {
                    // A negated boolean pin is drawn as a hollow circle. ShapeRenderer cannot mix
                    // shape types in one batch, so the Filled batch is ended, a Line batch with a
                    // thicker GL line is used, and then the width goes back to 1 and Filled
                    // restarts.
                    if (rightConnectors.get(i).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) {
                        if (rightConnectors.get(i).isNegatePin()) {
                            painter.end();
                            Gdx.gl.glLineWidth(LandSpace.circleThickness);
                            painter.begin(ShapeType.Line);
                            painter.circle(bodyHeight + 13, pinSpacing - CircuitUtils.getGateHeight(i+1), 12f);
                            painter.end();
                            Gdx.gl.glLineWidth(1f);
                            painter.begin(ShapeType.Filled);
                        } else {
                            painter.rectLine(rightPins.get(i).getPointA(), rightPins.get(i).getPointB(), 10f);
                        }
                    } else {
                        // Pins of non-boolean type are drawn as a bracket: a 28-unit vertical bar
                        // at the outer end and two horizontal rails 12 units above and below the
                        // pin line.
                        painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y-14f, rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y+14f, 10f);
                        painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y+12, rightPins.get(i).getPointA().x, rightPins.get(i).getPointA().y + 12, 10f);                
                        painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y-12f, rightPins.get(i).getPointA().x, rightPins.get(i).getPointB().y-12f, 10f);
                        if (rightConnectors.get(i).isNegatePin()) {
                            painter.circle(bodyHeight + 12, pinSpacing - CircuitUtils.getGateHeight(i+1), 6f);
                        }
                    }
                }

            } else {  
                // Pin colours show the output levels with the same reversed mapping as
                // setGeometry: pin 0 shows C, pin 1 shows B and pin 2 shows A.
                for (int i = 0; i < leftCount; i++) {
                    switch (i) {
                        case 0:
                            if (outputCHigh) {
                                painter.setColor(LandSpace.blueEnergyHighC);
                            } else {
                                painter.setColor(LandSpace.blueEnergyLowC);
                            }
                            break;
                        case 1:
                            if (outputBHigh) {
                                painter.setColor(LandSpace.blueEnergyHighC);
                            } else {
                                painter.setColor(LandSpace.blueEnergyLowC);
                            }
                            break;
                        case 2:
                            if (outputAHigh) {
                                painter.setColor(LandSpace.blueEnergyHighC);
                            } else {
                                painter.setColor(LandSpace.blueEnergyLowC);
                            }
                            break;
                    }
                    // Same pin shapes as in the selected branch, except that a plain boolean pin
                    // line starts 4 units further left.
                    if (rightConnectors.get(i).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) {
                        if (rightConnectors.get(i).isNegatePin()) {
                            painter.end();
                            Gdx.gl.glLineWidth(LandSpace.circleThickness);
                            painter.begin(ShapeType.Line);
                            painter.circle(bodyHeight + 13, pinSpacing - CircuitUtils.getGateHeight(i+1), 12f);
                            painter.end();
                            Gdx.gl.glLineWidth(1f);
                            painter.begin(ShapeType.Filled);
                        } else {
                            painter.rectLine(rightPins.get(i).getPointA().x - 4, rightPins.get(i).getPointA().y, rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y, 10f);
                        }
                    } else {
                        painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y-14f, rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y+14f, 10f);
                        painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y+12, rightPins.get(i).getPointA().x, rightPins.get(i).getPointA().y + 12, 10f);                
                        painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y-12f, rightPins.get(i).getPointA().x, rightPins.get(i).getPointB().y-12f, 10f);
                        if (rightConnectors.get(i).isNegatePin()) {
                            painter.circle(bodyHeight + 12, pinSpacing - CircuitUtils.getGateHeight(i+1), 6f);
                        }
                    }
                }
            }  
            // Draws a 40-radius red ring on the pin that isHitAt last picked, until clearPins
            // resets active.
            if (active) {
                painter.setColor(Color.RED);
                switch (leftSide) {
                    case LEFT:
                        painter.circle(leftPins.get(turns).getPointA().x, leftPins.get(turns).getPointA().y, 40f);
                        break;
                    case RIGHT:
                        painter.circle(rightPins.get(turns).getPointB().x, rightPins.get(turns).getPointB().y, 40f);
                        break;
                    default:
                        break;
                }
             }
             // Every path above leaves a Filled batch open, so this single end closes it.
             painter.end();
        } 
    }
   
    @Override
    public boolean isInside(float screenX, float screenY) {
        // multi-select mode toggles this block's selection
        if (LandSpace.multiSelectButtonState) {
            // In multi-select mode each tap inside the body toggles selection. Deselecting raises
            // LandSpace.removeItSelectedObject.
            if (screenX >= this.origin.x && screenX < maxX && screenY >= origin.y && screenY < pinSpacing) {
                if (dirty) {
                    // deselect this block
                    dirty = false;
                    // Set when a tap deselects this block, before updateColor restores the blue
                    // fill.
                    LandSpace.removeItSelectedObject = true;
                } else {
                    dirty = true;  
                }
                updateColor();
                return true;
            }                  
        } else {
            // if the screen X and Y is within this block
            if (screenX >= this.origin.x && screenX < maxX && screenY >= origin.y && screenY < pinSpacing) {
                // a previously selected block must be deselected
                if (LandSpace.currentObjectSelected && !dirty ) {
                    // Set only when another object is selected and this one is not yet, so tapping
                    // an already selected block does not raise it.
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
        // Check if the touch is inside the selection box
       
        if (screenX >= this.origin.x && screenX < maxX && screenY >= origin.y && screenY < rightLimit) {
            // The lower half, from origin.y up to rightLimit, steps back once per latch. With
            // origin.y 200, a touch at y 300 retreats.
            if (!wired) {
                wired = true;
                retreatState();
            }  
            return true;
        } else {
            // The upper half, from rightLimit to pinSpacing, steps forward. With origin.y 200, a
            // touch at y 500 advances. Both halves still return true while latched, so the touch
            // is consumed.
            if (screenX >= this.origin.x && screenX < maxX && screenY >= rightLimit && screenY < pinSpacing) {
                if (!wired) {
                    wired = true;
                    advanceState();
                } 
                return true;
            } else {
                return false;
            }
        }        
    }

    @Override
    public void clearPins() {
         // Removes the pin highlight drawn in draw. The route points in LandSpace are left as they
         // are.
         this.active = false;
    }
    
    @Override
    public void onResize(float deltaTime) {
        
    }      
}
