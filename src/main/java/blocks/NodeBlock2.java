/*
 * Implements a circuit node block: one connection point drawn either as a name label or as a
 * 40-unit square, with one pin per side that reads an integer RAM word during simulation. initPins
 * builds the pins and scratch vectors and then calls onLevelChanged, which derives all geometry
 * and hit boxes from originCopy. onTouch and onRelease move the node by snapping the drag offset
 * and re-running onLevelChanged. Selection lives in the inherited dirty flag, toggled by isInside,
 * onFocus and onDeselect, and updateColor maps it to the label color. Wiring uses only the bottom
 * hit box: isHitAt starts a route outside ROUTING state and appends a compatible endpoint during
 * it.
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

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import app.circuit.subcircuit.Block;

public class NodeBlock2
extends Block {
    Vector2 pivot;

    /**
     * Level read from RAM in setGeometry; in SIMULATION, draw picks the high color for any
     * positive value and the low color otherwise.
     */
    float stateValue;

    /**
     * Rebuilt on every onLevelChanged as two points 100 units either side of leftLimit.
     */
    Array<Vector2> anchorPoints;
    /**
     * hitMin and hitMax bound the half-open selection box [hitMin, hitMax) used by isInside and
     * containsPoint. onLevelChanged sets them, and a text-mode draw resizes them.
     */
    Vector2 hitMin;
    Vector2 hitMax;
    /**
     * Set in onLevelChanged from the origin; with origin.y at 200 and bodyWidth at 240, scale is
     * 261 and angle is 368.
     */
    float scale, angle;
    
    public NodeBlock2(Vector2 startPos, int blockIndex, int width, boolean select, boolean deselect) {
        super(startPos, blockIndex, width, select, deselect);
    }

    
    /**
     * Every collection and vector is allocated before the closing onLevelChanged call, which
     * clears and fills anchorPoints, the four hit-box arrays, hitMin and hitMax; calling it
     * earlier would reach null fields. All four CircuitPins are INPUT pins on INT_RAM, one per
     * side.
     */
    @Override
    protected void initPins() {
        dirty = false;
        stateValue = 0;
        painter = new ShapeRenderer();
        fillColor = new Color(0.2f, 0.2f, 1f, 1f);
        borderColor = Color.WHITE;
        
        pinCapacity = 0;
        this.leftCount = 0;
        this.bottomCount = 0;
        // rightCount is the loop bound in isHitAt over bottomPins2, which holds one hit box, so a
        // larger count would index past it.
        this.rightCount = 1;
        
        
        leftConnectors = new Array<CircuitPin>();
        leftConnectors.add( new CircuitPin(index, PinType.INPUT, PinOrientation.LEFT, false, 0, TypeFile.INT_RAM));
        
        rightConnectors = new Array<CircuitPin>();
        rightConnectors.add( new CircuitPin(index, PinType.INPUT, PinOrientation.RIGHT, false, 0, TypeFile.INT_RAM));
        
        topPins = new Array<CircuitPin>();
        topPins.add( new CircuitPin(index, PinType.INPUT, PinOrientation.TOP, false, 0, TypeFile.INT_RAM));
    
        bottomPins = new Array<CircuitPin>();
        bottomPins.add( new CircuitPin(index, PinType.INPUT, PinOrientation.BOTTOM, false, 0, TypeFile.INT_RAM));
        
        
        leftPins = new Array<>();
        rightPins = new Array<>();
        topPins2 = new Array<>();
        bottomPins2 = new Array<>();
        
        sprite = new GlyphLayout();
        dragStart = new Vector2();
        dragEnd = new Vector2();
        minPoint = new Vector2();
        pivot = new Vector2();
        leftPinPos = new Vector2();
        rightPinPos = new Vector2();
        position = new Vector2();
        center = new Vector2();
        anchorPoints = new Array<>();
        
        currentSide = PinOrientation.BOTTOM;
        hoveredSide = PinOrientation.LEFT;
        startSide = PinOrientation.TOP;
        endSide = PinOrientation.RIGHT;
      
        hitMin = new Vector2();
        hitMax = new Vector2();
    
        this.onLevelChanged();
        this.updateColor();
    }
    
    @Override
    protected void buildPinArrays() {
    }
    
    
    /**
     * Rebuilds geometry from originCopy. With width and bodyWidth at 240 and originCopy at (100,
     * 200), this gives bodyHeight 340, leftLimit 220, anchor points (120, 261) and (320, 261),
     * minSize (260, 260) and hitMin (250, 230).
     */
    @Override
    protected void onLevelChanged() {
        this.origin.set(originCopy.x, originCopy.y);
        bodyHeight = (origin.x + width);
        pinSpacing = (origin.y + bodyWidth);
        leftLimit = (origin.x + width * 0.5f);
        rightLimit = (origin.y + bodyWidth * 0.5f);
        topLimit = (origin.x - 46 );
        inputSpacing = (bodyHeight + 46);
        bottomLimit = (origin.y - 46);
        outputSpacing = (pinSpacing + 46);
        
        anchorPoints.clear();
        anchorPoints.add( new Vector2(leftLimit - 100, origin.y + 5 + 56));
        anchorPoints.add( new Vector2(leftLimit + 100, origin.y + 5 + 56));
        minSize.set(leftLimit + 40, origin.y + 60);
        hitMin.set(minSize.x - 10, minSize.y - 30);
        // Sets hitMax 40 units beyond hitMin on each axis, so until render runs the provisional
        // area is a 40 by 40 box.
        hitMax.set(hitMin.x + 20 + 20, hitMin.y + 20 + 20);
        // The arrays are cleared first so that repeated calls, as from onRelease, keep exactly one
        // hit box per side. bottomPins2 is the one read by isHitAt and draw, with its pointB at
        // bodyHeight minus one gate width and origin.y minus 24.
        bottomPins2.clear();
        topPins2.clear();
        leftPins.clear();
        rightPins.clear();
        bottomPins2.add( new GateHitBox(new Vector2(bodyHeight - CircuitUtils.getGateWidth(1), origin.y + 5 + 20), new Vector2(bodyHeight - CircuitUtils.getGateWidth(1), origin.y - 24), false, 90));
        topPins2.add( new GateHitBox(new Vector2(bodyHeight - CircuitUtils.getGateWidth(1), origin.y - 24), new Vector2(0, 0), true, 270));
        rightPins.add( new GateHitBox(new Vector2(0, 0), new Vector2(bodyHeight - CircuitUtils.getGateWidth(1), origin.y - 24), true, 0));
        leftPins.add( new GateHitBox(new Vector2(bodyHeight - CircuitUtils.getGateWidth(1), origin.y - 24), new Vector2(0, 0), false));
      
        scale = origin.y + 5 + 56;
        angle = rightLimit + 48;
    }
    
    
    // Takes the node level from the first side whose pin has a route.
    @Override
    public void setGeometry(float elapsed, int cycleStep, int ramOffset) {
        if (bottomPins.get(0).isRouteAssigned()) {
            // cycleStep selects the files manager, so it must be a valid index into
            // LandSpace.filesManagers.
            stateValue = LandSpace.filesManagers.get(cycleStep).readInt(TypeFile.INT_RAM, bottomPins.get(0).getRamWord());
        } else if (leftConnectors.get(0).isRouteAssigned()) {
            stateValue = LandSpace.filesManagers.get(cycleStep).readInt(TypeFile.INT_RAM, leftConnectors.get(0).getRamWord());
        } else if (topPins.get(0).isRouteAssigned()) {
            stateValue = LandSpace.filesManagers.get(cycleStep).readInt(TypeFile.INT_RAM, topPins.get(0).getRamWord());
        } else if (rightConnectors.get(0).isRouteAssigned()) {
            stateValue = LandSpace.filesManagers.get(cycleStep).readInt(TypeFile.INT_RAM, rightConnectors.get(0).getRamWord());
        } else {
            // With no routed side the node stays at 0, which draw shows with the low color.
            stateValue = 0;
        }
    }
    
    
    @Override
    protected void refreshCache() {
        // This is the label shown by draw in text mode, for example N_7 for index 7.
        defaultName = "N_" + this.index;
    }

    @Override
    public void updateMemory() {
    }

    @Override
    public void onSelect() {
    }

    @Override
    public void onDeselect() {
        dirty = false;
        updateColor();
    }

    @Override
    public void onFocus() {
        // dirty serves as the selected flag: it gates containsPoint and onRelease, and it turns
        // the label and the square red.
        dirty = true;
        updateColor();
    }
    
    /**
     * In multi-select mode a hit toggles selection, and deselecting raises
     * LandSpace.removeItSelectedObject. Otherwise a hit always selects, and it raises
     * removePreviousSelectObject only when another object is selected and this one was not
     * already.
     */
    @Override
    public boolean isInside(float x, float y) {
        if (LandSpace.multiSelectButtonState) {
            if (x >= hitMin.x && x < hitMax.x && y >= hitMin.y && y < hitMax.y) {
                if (dirty) {
                    dirty = false;
                    LandSpace.removeItSelectedObject = true;
                } else {
                    dirty = true;
                }
                updateColor();
                return true;
            }
        } else if (x >= hitMin.x && x < hitMax.x && y >= hitMin.y && y < hitMax.y) {
            if (LandSpace.currentObjectSelected) {
                if (!dirty) {
                    LandSpace.removePreviousSelectObject = true;
                }
            }
            dirty = true;
            updateColor();
            return true;
        }
        return false;
    }
    
    @Override
    public void onResize(float ratio) {
    }
    
    
    @Override
    public void onTouch() {
        // Captures the drag start; onRelease adds LandSpace.moveOffset to anchor to get the new
        // origin.
        anchor.set(originCopy.x, originCopy.y);
        anchorCopy.set(originCopy.x, originCopy.y);
    }
    
    @Override
    public CircuitPin getPinAt() {
        return null;
    }
    
    /**
     * The width and bodyWidth of 240 set here are the values onLevelChanged uses for the limits
     * and the anchor points.
     */
    @Override
    protected void initSubObjects() {
        refreshCache();
        
        type = BlockType.NODE;
        width = 240;
        bodyWidth = 240;
    }

    
    /**
     * Only an already selected node accepts a press inside its box, and it records the press point
     * in LandSpace.firstPressPoint.
     */
    @Override
    public boolean containsPoint(float x, float y) {
        if (dirty && x >= hitMin.x && x < hitMax.x && y >= hitMin.y && y < hitMax.y) {
            LandSpace.firstPressPoint.set(x, y);
            return true;
        }
        return false;
    }

    @Override
    public boolean isHitAt(float x, float y) {
        boolean found = false;
        for (int i = 0; i < rightCount; ++i) {
            if (bottomPins2.get(i).isInsideOuterBox(x, y)) {
                // Outside ROUTING, a hit starts a new route: points is reset to this pin's PinData
                // at pointB, tagged with the pin's first route id, and the method returns at once.
                if (!LandSpace.systemCurrentState.equals(SystemState.ROUTING)) {
                    active = true;
                    rightSide = Block.Side.BOTTOM;
                    leftSide = Block.Side.BOTTOM;
                    // turns records which bottom hit box was hit; draw uses it as the index for
                    // the square and the highlight.
                    turns = i;
                    LandSpace.points.clear();
                    LandSpace.points.add( new PinData(PinType.INPUT, type, PinOrientation.BOTTOM, PinOrientation.BOTTOM, bottomPins.get(i).getFileType(), bottomPins2.get(i).getPointB(), index, i, false));
                    LandSpace.points.peek().setRouteID(bottomPins.get(i).getFirstRouteId());
                    return true;
                }
                // During routing, the pin is appended as an endpoint only if its file type matches
                // the route's first point; get(0) requires LandSpace.points to be non-empty.
                if (LandSpace.points.get(0).isDataType(bottomPins.get(i).getFileType())) {
                    LandSpace.points.add( new PinData(PinType.INPUT, type, PinOrientation.BOTTOM, PinOrientation.BOTTOM, bottomPins.get(i).getFileType(), bottomPins2.get(i).getPointB(), index, i, bottomPins.get(i).isDataAssigned()));
                    found = true;
                }
            }
        }
        return found;
    }
    
    
    @Override
    public boolean isOver(float x, float y) {
        return false;
    }
    
 
    @Override
    public void setStateValue(int stateValue) {
       
    }
    
    
    
    @Override
    public void draw(Batch batch) {
        if (LandSpace.drawText) {
            // The title font is scaled to 1.6 for the label and set back to 1.0 afterwards, so it
            // is left at scale 1.0.
            LandSpace.titleFont2.getData().setScale(1.6f);
            sprite.setText(LandSpace.titleFont2, defaultName, color, 0.0f, 8, false);
            // Resizes the hit box to the laid-out text plus 10 units of padding on each side. A 60
            // by 25 label at minSize (260, 260) gives a box from (250, 225) to (330, 270).
            hitMin.set(minSize.x - 10, minSize.y - sprite.height - 10);
            hitMax.set(hitMin.x + sprite.width + 20, hitMin.y + sprite.height + 20);
            LandSpace.titleFont2.draw(batch, sprite, minSize.x, minSize.y);
            LandSpace.titleFont2.getData().setScale(1.0f);
        } else {
            painter.setProjectionMatrix(batch.getProjectionMatrix());
            painter.begin(ShapeType.Filled);
            // In SIMULATION the fill reflects stateValue; otherwise it reflects selection.
            if (LandSpace.systemCurrentState.equals(SystemState.SIMULATION)) {
                if (stateValue > 0) {
                    painter.setColor(LandSpace.blueEnergyHighC);
                } else {
                    painter.setColor(LandSpace.blueEnergyLowC);
                }
            } else if (dirty) {
                painter.setColor(Color.RED);
            } else {
                painter.setColor(Color.BLACK);
            }
            // Draws a 40 by 40 square centered on the pointB of the hit box that turns selects.
            painter.rect(bottomPins2.get(turns).getPointB().x - 20, bottomPins2.get(turns).getPointB().y - 20, 20 + 20, 20 + 20);
            painter.end();
            Gdx.gl.glLineWidth(1.0f);
            painter.begin(ShapeType.Filled);
            // active is set by isHitAt and cleared by clearPins; while rightSide is BOTTOM it adds
            // a red circle of radius 40 around the same point.
            if (active) {
                painter.setColor(Color.RED);
                switch (rightSide) {
                    case BOTTOM:
                        painter.circle(bottomPins2.get(turns).getPointB().x, bottomPins2.get(turns).getPointB().y, 20+20);
                        break;
                    default:
                        break;
                }
            }
            painter.end();
        }
    }
    
    
    // Moves the selected node by the drag offset, snapped to the grid.
    @Override
    public void onRelease() {
        if (dirty) {
            // Snapping and then adding 24 offsets the origin from the grid line. originCopy is
            // updated as well because onLevelChanged reads originCopy, not origin, and would
            // otherwise put the node back in its old place.
            origin.set(CircuitUtils.snapToGridX(anchor.x + LandSpace.moveOffset.x, false) + 24, CircuitUtils.snapToGridY(anchor.y + LandSpace.moveOffset.y, false) + 24);
            originCopy.set(origin.x, origin.y);
            this.onLevelChanged();
        }
    }

    /**
     * color drives the label text in draw; fillColor is the blue set in initPins.
     */
    protected void updateColor() {
        if (dirty) {
            color = Color.RED;
        } else {
            color = fillColor;
        }
    }
    
    @Override
    public void onReset() {
    }
    
    @Override
    public void clearPins() {
        // Clearing active removes the red circle drawn around the bottom pin.
        active = false;
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public boolean isActive() {
        return false;
    }
    
}
