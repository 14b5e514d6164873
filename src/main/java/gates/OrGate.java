/*
 * Models a two- or three-input OR gate that builds its own outline and pin geometry, draws itself
 * with a ShapeRenderer, and computes its output on each simulation step. onLevelChanged rebuilds
 * every point list and hit box from originCopy, width, bodyWidth and the rotation held in level.
 * isHitAt, draw and drawInputBubble then read the leftPins and rightPins hit boxes it fills.
 * Selection lives in dirty, which isInside, onFocus and onDeselect change and updateSelectionColor
 * turns into the draw color. setGeometry reads the inputs from the shared file manager, ORs them
 * as flags or as 16-bit words depending on number, and writes the result to the output connector's
 * word.
 */
package gates;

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

/**
 * Always holds three input connectors and one output connector. pinCapacity decides how many
 * inputs get hit boxes, are drawn and take part in the OR.
 */
public class OrGate extends Block {
    /**
     * Reused by draw to lay out defaultName each time the text pass runs.
     */
    GlyphLayout glyphLayout;

    /**
     * Boolean input levels that setGeometry reads when number is 0 or 1. In simulation, draw
     * colors each input lead from them.
     */
    boolean input0Active = false, input1Active = false, input2Active = false;
    /**
     * Integer input words and their OR, used when number is greater than 1. combinedValue is
     * masked to 16 bits before it is written out, and it also colors the output lead.
     */
    int input0Value = 0, input1Value = 0, input2Value = 0, combinedValue = 0;

    /**
     * Four-point lists for ShapeRenderer.curve. bodyPoints and curvePoints hold the two outer
     * arcs, and leadPoints and detailPoints hold the two halves of the concave back. stubPoints
     * holds the bar joining the outer leads in the four-input layout.
     */
    Array<Vector2> bodyPoints, curvePoints, leadPoints, detailPoints, stubPoints;

    /**
     * Every argument goes straight to Block's constructor. The geometry comes from the initPins
     * and initSubObjects overrides, not from here.
     */
    public OrGate(Vector2 spawnPosition, int drawLayer, int inputCount, boolean allowRotation, boolean applyAlphaOnDraw) {
        super(spawnPosition, drawLayer, inputCount, allowRotation, applyAlphaOnDraw);
    }

    /**
     * Creates the renderer, colors, connectors and every vector and list, and only then calls
     * onLevelChanged, which clears and refills those lists and so needs them to exist. dirty
     * starts false so the first updateSelectionColor picks fillColor.
     */
    @Override protected void initPins() {
        this.dirty = false;
        this.painter = new ShapeRenderer();
        this.fillColor = new Color(0.2f, 0.2f, 1.0f, 1f);
        this.borderColor = Color.WHITE;

        // number picks how many inputs are used: 0 and 2 give two, and 1 and 3 give three. Any
        // other value leaves pinCapacity as it was before this call.
        switch (number){
            case 0:
                this.pinCapacity = 2;
                break;
            case 1: this.pinCapacity = 3;
                break;
            case 2: this.pinCapacity = 2;
                break;
            case 3: this.pinCapacity = 3;
                break;
        }

        this.rightCount = 1;                // Single output pin
        this.topCount = 0;
        this.bottomCount = 0;
        // Connector lists carry the data side of each pin: file type, RAM word, route and
        // negation. leftPins and rightPins, filled in onLevelChanged, carry the matching hit boxes
        // at the same indices.
        this.leftConnectors = new Array<>();
        this.rightConnectors = new Array<>();

        // When number is above 1, every connector is an INT_RAM word; otherwise every connector is
        // BOOL_RAM. setGeometry branches on the same number test, and draw picks the lead shape
        // from these connector types. Three inputs are created even for two-input gates, so index
        // 2 always exists.
        if(number > 1){
            for(int i = 0; i < 3; i++) this.leftConnectors.add(new CircuitPin(index, LandSpace.PinType.INPUT, LandSpace.PinOrientation.LEFT, false, i, LandSpace.TypeFile.INT_RAM));
            this.rightConnectors.add(new CircuitPin(index, LandSpace.PinType.OUTPUT, LandSpace.PinOrientation.RIGHT, false, 0, LandSpace.TypeFile.INT_RAM));
        }else{
            for(int i = 0; i < 3; i++) this.leftConnectors.add(new CircuitPin(index, LandSpace.PinType.INPUT, LandSpace.PinOrientation.LEFT, false, i, LandSpace.TypeFile.BOOL_RAM));
            this.rightConnectors.add(new CircuitPin(index, LandSpace.PinType.OUTPUT, LandSpace.PinOrientation.RIGHT, false, 0, LandSpace.TypeFile.BOOL_RAM));
        }

        this.topPins = new Array<>();    // Initialize top pins array
        this.bottomPins = new Array<>(); // Initialize bottom pins array
        this.leftPins = new Array<>();   // Initialize left pins array
        this.rightPins = new Array<>();  // Initialize right pins array
        this.topPins2 = new Array<>();   // Initialize secondary top pins array
        this.bottomPins2 = new Array<>(); // Initialize secondary bottom pins array

        this.glyphLayout = new GlyphLayout();     // Create glyph layout for text rendering
        this.dragStart = new Vector2();           // Initialize drag start vector
        this.dragEnd = new Vector2();             // Initialize drag end vector
        this.minPoint = new Vector2();            // Initialize min point vector
        this.maxPoint = new Vector2();            // Initialize max point vector
        this.leftPinPos = new Vector2();          // Initialize left pin position vector
        this.rightPinPos = new Vector2();         // Initialize right pin position vector
        this.position = new Vector2();            // Initialize position vector
        this.center = new Vector2();              // Initialize center vector

        this.bodyPoints = new Array<>();          // Initialize body points array
        this.curvePoints = new Array<>();         // Initialize curve points array
        this.leadPoints = new Array<>();          // Initialize input lead points array
        this.detailPoints = new Array<>();        // Initialize internal detail points array
        this.stubPoints = new Array<>();          // Initialize output stub points array

        // onLevelChanged reads width and bodyWidth, which initSubObjects assigns, and origin and
        // originCopy held by Block.
        onLevelChanged();                         // Initialize gate geometry and pins
        updateSelectionColor();                   // Apply initial selection color
    }

    /**
     * Only a selected (dirty) gate reports a hit. The box spans origin.x to bodyHeight and
     * origin.y to pinSpacing, with both upper edges exclusive, because onLevelChanged stores the
     * far corner in those two fields. With origin (0,0) and a 240 body, (239.5, 10) hits and (240,
     * 10) misses. A hit also records the press point in LandSpace.firstPressPoint.
     */
    @Override public boolean containsPoint(float px, float py) {
        if(this.dirty){
            if (px >= this.origin.x && px < this.bodyHeight && py >= this.origin.y && py < this.pinSpacing) {
                LandSpace.firstPressPoint.set(px, py);
                return true;
            }
        }
        return false;
    }

    @Override protected void buildPinArrays() {

    }
    @Override public void onUpdate() {

    }
    @Override public void onRelease() {

    }
    @Override public void onSelect() {

    }
    /**
     * Clearing active removes the red ring that draw paints over the last picked pin.
     */
    @Override public void clearPins() {
        this.active = false;
    }
    /**
     * Checks the input hit boxes first and the output only when no input matched. Outside routing
     * mode, a hit starts a new wire: it sets active, records the list and index in rightSide and
     * turns, and maps level to a screen side in leftSide. It then replaces LandSpace.points with
     * one PinData at the pin's outer end. In routing mode, it appends a PinData only when the
     * first point's isDataType accepts the pin's file type, so boolean pins and integer words are
     * never joined.
     */
    @Override public boolean isHitAt(float px, float py) {
        boolean isSelected = false;
        // Loops over pinCapacity hit boxes rather than all three connectors, so on a two-input
        // gate connector 2 is never offered. At level 180, leftPins index i still maps to
        // connector i, though the rows are built in reverse order.
        for(int i = 0; i < this.pinCapacity; i++){
            if (this.leftPins.get(i).hitTest(px, py, this.pinCapacity)) {
                if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
                    this.active = true;
                    this.rightSide = Block.Side.LEFT;
                    // level holds the rotation in degrees: inputs on the left at 0 face top at 90,
                    // right at 180 and bottom at 270.
                    switch (this.level){
                        case 0: this.leftSide = Block.Side.LEFT; break;
                        case 90: this.leftSide = Block.Side.TOP; break;
                        case 180: this.leftSide = Block.Side.RIGHT; break;
                        case 270: this.leftSide = Block.Side.BOTTOM; break;
                    }
                    // turns keeps the picked index so draw can ring leftPins.get(turns).
                    this.turns = i;
                    // Clearing first makes this PinData the route's first entry, which later
                    // routing-mode calls compare against through points.get(0).
                    LandSpace.points.clear();
                    switch (this.level){
                        // Passes the pin kind, gate type, the pin's own side, the side it faces at
                        // this level, the file type and the lead's outer end getPointA. It also
                        // passes the gate index, the pin index and whether the connector already
                        // has data assigned.
                        case 0: LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, this.type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.LEFT, this.leftConnectors.get(i).getFileType(), this.leftPins.get(i).getPointA(), this.index, i, this.leftConnectors.get(i).isDataAssigned())); break;
                        case 90:  LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, this.type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.TOP, this.leftConnectors.get(i).getFileType(), this.leftPins.get(i).getPointA(), this.index, i, this.leftConnectors.get(i).isDataAssigned())); break;
                        case 180: LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, this.type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.RIGHT, this.leftConnectors.get(i).getFileType(), this.leftPins.get(i).getPointA(), this.index, i, this.leftConnectors.get(i).isDataAssigned())); break;
                        case 270: LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, this.type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.BOTTOM, this.leftConnectors.get(i).getFileType(), this.leftPins.get(i).getPointA(), this.index, i, this.leftConnectors.get(i).isDataAssigned())); break;
                    }
                    // peek returns the entry just added, so the connector's first route id is
                    // attached to this new start point.
                    LandSpace.points.peek().setRouteID(this.leftConnectors.get(i).getFirstRouteId());
                    isSelected = true;
                    // Stops at the first matching input so only one start point is created.
                    break;
                } else {
                    // Only the first point's data type is compared. No break follows, so every
                    // matching input in the loop appends its own point.
                    if (LandSpace.points.get(0).isDataType(this.leftConnectors.get(i).getFileType())) {
                        switch (this.level){
                            case 0: LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, this.type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.LEFT, this.leftConnectors.get(i).getFileType(), this.leftPins.get(i).getPointA(), this.index, i, this.leftConnectors.get(i).isDataAssigned())); break;
                            case 90:  LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, this.type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.TOP, this.leftConnectors.get(i).getFileType(), this.leftPins.get(i).getPointA(), this.index, i, this.leftConnectors.get(i).isDataAssigned())); break;
                            case 180: LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, this.type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.RIGHT, this.leftConnectors.get(i).getFileType(), this.leftPins.get(i).getPointA(), this.index, i, this.leftConnectors.get(i).isDataAssigned())); break;
                            case 270: LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, this.type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.BOTTOM, this.leftConnectors.get(i).getFileType(), this.leftPins.get(i).getPointA(), this.index, i, this.leftConnectors.get(i).isDataAssigned())); break;
                        }
                        isSelected = true;
                    }
                }
            }
        }
        // The output is tested only when no input produced a point or a start, so overlapping
        // input and output boxes favour the input.
        if(!isSelected){
            for(int i = 0; i < this.rightCount; i++){
                // The output uses isInsideOuterBox, while inputs use hitTest with pinCapacity as
                // an extra argument.
                if (this.rightPins.get(i).isInsideOuterBox(px, py)) {
                    if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
                        this.active = true;
                        this.rightSide = Block.Side.RIGHT;
                        switch (this.level){
                            case 0: this.leftSide = Block.Side.RIGHT; break;
                            case 90: this.leftSide = Block.Side.BOTTOM; break;
                            case 180: this.leftSide = Block.Side.LEFT; break;
                            case 270: this.leftSide = Block.Side.TOP; break;
                        }
                        this.turns = i;
                        LandSpace.points.clear();
                        switch (this.level){
                            // Output points use getPointB, the far end of a lead that runs from
                            // the body outward. They always pass false for the assigned flag.
                            case 0: LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, this.type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.RIGHT, this.rightConnectors.get(i).getFileType(), this.rightPins.get(i).getPointB(), this.index, i, false)); break;
                            case 90:  LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, this.type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.BOTTOM, this.rightConnectors.get(i).getFileType(), this.rightPins.get(i).getPointB(), this.index, i, false)); break;
                            case 180: LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, this.type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.LEFT, this.rightConnectors.get(i).getFileType(), this.rightPins.get(i).getPointB(), this.index, i, false)); break;
                            case 270: LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, this.type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.TOP, this.rightConnectors.get(i).getFileType(), this.rightPins.get(i).getPointB(), this.index, i, false)); break;
                        }
                        LandSpace.points.peek().setRouteID(this.rightConnectors.get(i).getFirstRouteId());
                        // The early return reports this hit, because isSelected is not set on this
                        // path.
                        return true;
                    } else {
                        // The same data-type rule as for inputs applies, so an integer route can
                        // only end on an integer output.
                        if (LandSpace.points.get(0).isDataType(this.rightConnectors.get(i).getFileType())) {
                            switch (this.level){
                                case 0: LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, this.type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.RIGHT, this.rightConnectors.get(i).getFileType(), this.rightPins.get(i).getPointB(), this.index, i, false)); break;
                                case 90:  LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, this.type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.BOTTOM, this.rightConnectors.get(i).getFileType(), this.rightPins.get(i).getPointB(), this.index, i, false)); break;
                                case 180: LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, this.type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.LEFT, this.rightConnectors.get(i).getFileType(), this.rightPins.get(i).getPointB(), this.index, i, false)); break;
                                case 270: LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, this.type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.TOP, this.rightConnectors.get(i).getFileType(), this.rightPins.get(i).getPointB(), this.index, i, false)); break;
                            }
                            isSelected = true;
                        }
                    }
                }
            }
        }
        return isSelected;
    }
    @Override public void updateMemory() {

    }
    @Override public void setStateValue(int state) {

    }
    /**
     * Paired with getPinAt, with clicks counting the connectors already handed out. In OUTPUT mode
     * the result is true only while clicks is 0, matching the single right connector. In any other
     * mode it is true for clicks 0, 1 and 2, matching the three left connectors. While this
     * returns true, getPinAt's index is therefore in range. A negative clicks gives false in both
     * modes.
     */
    @Override public boolean isActive() {
        boolean active;

        if(this.ioMode.equals(Block.IoMode.OUTPUT)){
            if(this.clicks == 0) active = true;
            else active = false;
        }else{
            if(this.clicks >= 0 && this.clicks < 3) active = true;
            else active = false;
        }
            return active;
    }
    /**
     * Stores the current origin as the drag anchor. onReset adds LandSpace.moveOffset to anchor,
     * so this must run before a move for the offset to count from the gate's starting place.
     */
    @Override public void onTouch() {
        this.anchor.set(this.originCopy.x, this.originCopy.y);
        this.anchorCopy.set(this.originCopy.x, this.originCopy.y);
    }
    @Override public boolean isOver(float x, float y) {
        return false;
    }
    /**
     * Focus selects the gate and recolors it red; onDeselect reverses both.
     */
    @Override public void onFocus() {
        this.dirty = true;
        updateSelectionColor();
    }
    @Override public void onDeselect() {
        this.dirty = false;
        updateSelectionColor();
    }
    @Override public void onResize(float deltaSize) {

    }
    /**
     * Sets the block type and a 240 by 240 body. refreshCache runs first so defaultName holds the
     * label text.
     */
    @Override protected void initSubObjects() {
        refreshCache();
        this.type = LandSpace.BlockType.OR;
        this.width = 240f;
        this.bodyWidth = 240f;
    }
    @Override protected void refreshCache() {
        // Label shown by draw; for example, index 7 gives "OR_7". It is rebuilt from index
        // whenever this runs.
        this.defaultName = "OR_" + this.index;
    }
    /**
     * Rebuilds all geometry from originCopy. origin is reset first, so any offset applied only to
     * origin is dropped. The far corner is stored in bodyHeight (right x) and pinSpacing (top y).
     * With origin (0,0) and width and bodyWidth 240: bodyHeight 240, pinSpacing 240, minSize (120,
     * 326) and maxSize (240, 326).
     */
    @Override protected void onLevelChanged() {
        this.origin.set(this.originCopy.x, this.originCopy.y);
        float leftSpacing = 86f;

        // Label anchors: minSize sits 86 above the top edge over the centre and serves levels 0
        // and 180. maxSize is 120 further right and serves 90 and 270.
        this.minSize.set(this.origin.x + this.width * 0.5f, this.origin.y + this.bodyWidth + leftSpacing);
        this.maxSize.set(this.minSize.x + 120f, this.minSize.y);

        this.bodyHeight = this.origin.x + this.width;
        this.pinSpacing = this.origin.y + this.bodyWidth;
        // leftLimit and rightLimit hold the centre x and centre y. The next four form a margin 46
        // outside each edge: origin.x - 46, bodyHeight + 46, origin.y - 46 and pinSpacing + 46.
        // With the 240 example: 120, 120, -46, 286, -46, 286.
        this.leftLimit = this.origin.x + this.width * 0.5f;
        this.rightLimit = this.origin.y + this.bodyWidth * 0.5f;
        this.topLimit = this.origin.x - 46f;
        this.inputSpacing = this.bodyHeight + 46f;
        this.bottomLimit = this.origin.y - 46f;
        this.outputSpacing = this.pinSpacing + 46f;

        // Half sizes place the back curves. With 240, halfWidth and halfHeight are both 120, so
        // the 0.25 and 0.5 fractions give offsets of 30 and 60.
        float halfWidth = this.width * 0.5f;
        float halfHeight = this.bodyWidth * 0.5f;

        switch (this.level) {
            // Level 0 points right. With origin (0,0): the top arc runs from (0,240) through
            // controls (60,240) and (180,240) to the tip (245,120), and the bottom arc mirrors it
            // from (0,0). The back is two curves, (0,0)–(30,30)–(60,60)–(60,125) and
            // (0,240)–(30,210)–(60,180)–(60,115), which overlap by 10 near mid-height.
            case 0: {
                this.bodyPoints.clear();
                this.bodyPoints.add(new Vector2(this.origin.x, this.pinSpacing));
                this.bodyPoints.add(new Vector2(this.origin.x + this.width * 0.25f, this.pinSpacing));
                this.bodyPoints.add(new Vector2(this.origin.x + this.width * 0.75f, this.pinSpacing));
                // The tip lands 5 past bodyHeight, where the output lead begins.
                this.bodyPoints.add(new Vector2(this.bodyHeight + 5f, this.pinSpacing - this.bodyWidth * 0.5f));

                this.curvePoints.clear();
                this.curvePoints.add(new Vector2(this.bodyPoints.get(0).x, this.origin.y));
                this.curvePoints.add(new Vector2(this.bodyPoints.get(1).x, this.origin.y));
                this.curvePoints.add(new Vector2(this.bodyPoints.get(2).x, this.origin.y));
                this.curvePoints.add(new Vector2(this.bodyPoints.get(3).x, this.origin.y + this.bodyWidth * 0.5f));

                this.detailPoints.clear();
                this.detailPoints.add(new Vector2(this.origin.x, this.origin.y));
                this.detailPoints.add(new Vector2(this.origin.x + halfWidth * 0.25f, this.origin.y + halfHeight * 0.25f));
                this.detailPoints.add(new Vector2(this.origin.x + halfWidth * 0.5f, this.origin.y + halfHeight * 0.5f));
                this.detailPoints.add(new Vector2(this.origin.x + halfWidth * 0.5f, this.origin.y + halfHeight + 5f));

                this.leadPoints.clear();
                this.leadPoints.add(new Vector2(this.detailPoints.get(0).x, this.pinSpacing));
                this.leadPoints.add(new Vector2(this.detailPoints.get(1).x, this.pinSpacing - halfHeight * 0.25f));
                this.leadPoints.add(new Vector2(this.detailPoints.get(2).x, this.pinSpacing - halfHeight * 0.5f));
                this.leadPoints.add(new Vector2(this.detailPoints.get(3).x, this.pinSpacing - halfHeight - 5f));
            } break;
            // Level 90 points down. With the 240 example, the arcs start at the top corners
            // (240,240) and (0,240), follow the side edges as controls, and meet at (120,0). The
            // back halves run from those corners to (125,180) and (115,180).
            case 90: {
                this.bodyPoints.clear();
                this.bodyPoints.add(new Vector2(this.bodyHeight, this.pinSpacing));
                this.bodyPoints.add(new Vector2(this.bodyHeight, this.pinSpacing - this.bodyWidth * 0.25f));
                this.bodyPoints.add(new Vector2(this.bodyHeight, this.pinSpacing - this.bodyWidth * 0.75f));
                this.bodyPoints.add(new Vector2(this.bodyHeight - this.width * 0.5f, this.origin.y));

                this.curvePoints.clear();
                this.curvePoints.add(new Vector2(this.origin.x, this.bodyPoints.get(0).y));
                this.curvePoints.add(new Vector2(this.origin.x, this.bodyPoints.get(1).y));
                this.curvePoints.add(new Vector2(this.origin.x, this.bodyPoints.get(2).y));
                this.curvePoints.add(new Vector2(this.origin.x + this.width * 0.5f, this.bodyPoints.get(3).y));

                this.detailPoints.clear();
                this.detailPoints.add(new Vector2(this.origin.x, this.pinSpacing));
                this.detailPoints.add(new Vector2(this.origin.x + halfWidth * 0.25f, this.pinSpacing - halfHeight * 0.25f));
                this.detailPoints.add(new Vector2(this.origin.x + halfHeight * 0.5f, this.pinSpacing - halfHeight * 0.5f));
                this.detailPoints.add(new Vector2(this.origin.x + halfWidth + 5f, this.pinSpacing - halfHeight * 0.5f));

                this.leadPoints.clear();
                this.leadPoints.add(new Vector2(this.bodyHeight, this.detailPoints.get(0).y));
                this.leadPoints.add(new Vector2(this.bodyHeight - halfWidth * 0.25f, this.detailPoints.get(1).y));
                this.leadPoints.add(new Vector2(this.bodyHeight - halfWidth * 0.5f, this.detailPoints.get(2).y));
                this.leadPoints.add(new Vector2(this.bodyHeight - halfWidth - 5f, this.detailPoints.get(3).y));
            } break;
            // Level 180 points left. Both arcs start at the tip (0,120) and end at (245,240) and
            // (245,0) through controls at x 60 and 180. The back halves curve from the right
            // corners (240,0) and (240,240) in to x 180, ending at y 125 and 115.
            case 180: {
                this.bodyPoints.clear();
                this.bodyPoints.add(new Vector2(this.origin.x, this.pinSpacing - this.bodyWidth * 0.5f));
                this.bodyPoints.add(new Vector2(this.origin.x + this.width * 0.25f, this.pinSpacing));
                this.bodyPoints.add(new Vector2(this.origin.x + this.width * 0.75f, this.pinSpacing));
                this.bodyPoints.add(new Vector2(this.bodyHeight + 5f, this.pinSpacing));

                this.curvePoints.clear();
                this.curvePoints.add(new Vector2(this.bodyPoints.get(0).x, this.origin.y + this.bodyWidth * 0.5f));
                this.curvePoints.add(new Vector2(this.bodyPoints.get(1).x, this.origin.y));
                this.curvePoints.add(new Vector2(this.bodyPoints.get(2).x, this.origin.y));
                this.curvePoints.add(new Vector2(this.bodyPoints.get(3).x, this.origin.y));

                this.detailPoints.clear();
                this.detailPoints.add(new Vector2(this.bodyHeight, this.origin.y));
                this.detailPoints.add(new Vector2(this.bodyHeight - halfWidth * 0.25f, this.origin.y + halfHeight * 0.25f));
                this.detailPoints.add(new Vector2(this.bodyHeight - halfWidth * 0.5f, this.origin.y + halfHeight * 0.5f));
                this.detailPoints.add(new Vector2(this.bodyHeight - halfWidth * 0.5f, this.origin.y + halfHeight + 5f));

                this.leadPoints.clear();
                this.leadPoints.add(new Vector2(this.detailPoints.get(0).x, this.pinSpacing));
                this.leadPoints.add(new Vector2(this.detailPoints.get(1).x, this.pinSpacing - halfHeight * 0.25f));
                this.leadPoints.add(new Vector2(this.detailPoints.get(2).x, this.pinSpacing - halfHeight * 0.5f));
                this.leadPoints.add(new Vector2(this.detailPoints.get(3).x, this.pinSpacing - halfHeight - 5f));
            } break;
            // Level 270 points up. The arcs rise from the bottom corners (0,0) and (240,0) along
            // the side edges to (120,240). The back halves curve from those corners to (125,60)
            // and (115,60).
            case 270: {
                this.bodyPoints.clear();
                this.bodyPoints.add(new Vector2(this.origin.x, this.origin.y));
                this.bodyPoints.add(new Vector2(this.origin.x, this.origin.y + this.bodyWidth * 0.25f));
                this.bodyPoints.add(new Vector2(this.origin.x, this.origin.y + this.bodyWidth * 0.75f));
                this.bodyPoints.add(new Vector2(this.origin.x + this.width * 0.5f, this.pinSpacing));

                this.curvePoints.clear();
                this.curvePoints.add(new Vector2(this.bodyHeight, this.bodyPoints.get(0).y));
                this.curvePoints.add(new Vector2(this.bodyHeight, this.bodyPoints.get(1).y));
                this.curvePoints.add(new Vector2(this.bodyHeight, this.bodyPoints.get(2).y));
                this.curvePoints.add(new Vector2(this.bodyHeight - this.width * 0.5f, this.bodyPoints.get(3).y));

                this.detailPoints.clear();
                this.detailPoints.add(new Vector2(this.origin.x, this.origin.y));
                this.detailPoints.add(new Vector2(this.origin.x + halfWidth * 0.25f, this.origin.y + halfHeight * 0.25f));
                this.detailPoints.add(new Vector2(this.origin.x + halfHeight * 0.5f, this.origin.y + halfHeight * 0.5f));
                this.detailPoints.add(new Vector2(this.origin.x + halfWidth + 5f, this.origin.y + halfHeight * 0.5f));

                this.leadPoints.clear();
                this.leadPoints.add(new Vector2(this.bodyHeight, this.detailPoints.get(0).y));
                this.leadPoints.add(new Vector2(this.bodyHeight - halfWidth * 0.25f, this.detailPoints.get(1).y));
                this.leadPoints.add(new Vector2(this.bodyHeight - halfWidth * 0.5f, this.detailPoints.get(2).y));
                this.leadPoints.add(new Vector2(this.bodyHeight - halfWidth - 5f, this.detailPoints.get(3).y));
            } break;
        }

        // Hit boxes are rebuilt from scratch using CircuitUtils.getGateHeight row offsets.
        // pinCapacity 2 uses rows 0 and 2, 3 adds row 1, and 4 uses rows -1, 0, 2 and 3. The
        // single output is placed on row 1 at every level.
        this.leftPins.clear();
        this.rightPins.clear();
        switch (this.pinCapacity){
            case 2:
                switch (this.level){
                    case 0:
                        // hoveredSide records the edge that carries the inputs at this level. Each
                        // input lead runs from 96 outside origin.x to 41 inside it, and its outer
                        // end is point A.
                        this.hoveredSide = LandSpace.PinOrientation.LEFT;
                        this.leftPins.add(new GateHitBox(new Vector2(this.origin.x - 96f, this.pinSpacing - CircuitUtils.getGateHeight(0)), new Vector2(this.origin.x + 41f, this.pinSpacing - CircuitUtils.getGateHeight(0)), false));
                        this.leftPins.add(new GateHitBox(new Vector2(this.origin.x - 96f, this.pinSpacing - CircuitUtils.getGateHeight(2)), new Vector2(this.origin.x + 41f, this.pinSpacing - CircuitUtils.getGateHeight(2)), false));
                        break;
                    case 90:
                        this.hoveredSide = LandSpace.PinOrientation.TOP;
                        // At 90 the leads are vertical. Rows become x offsets measured leftward
                        // from bodyHeight, and each lead runs from 96 above the top edge to 41
                        // below it.
                        this.leftPins.add(new GateHitBox(new Vector2(this.bodyHeight - CircuitUtils.getGateHeight(0), this.pinSpacing + 96f), new Vector2(this.bodyHeight - CircuitUtils.getGateHeight(0), this.pinSpacing - 41f), true, 270));
                        this.leftPins.add(new GateHitBox(new Vector2(this.bodyHeight - CircuitUtils.getGateHeight(2), this.pinSpacing + 96f), new Vector2(this.bodyHeight - CircuitUtils.getGateHeight(2), this.pinSpacing - 41f), true, 270));
                        break;
                    case 180:
                        this.hoveredSide = LandSpace.PinOrientation.RIGHT;
                        // At 180 the list is built in reverse row order, row 2 first. Input index
                        // 0 therefore sits on row 2 here but on row 0 at level 0, and leads come
                        // in from 96 right of bodyHeight.
                        this.leftPins.add(new GateHitBox(new Vector2(this.bodyHeight + 96f, this.pinSpacing - CircuitUtils.getGateHeight(2)), new Vector2(this.bodyHeight - 41f, this.pinSpacing - CircuitUtils.getGateHeight(2)), true, 0));
                        this.leftPins.add(new GateHitBox(new Vector2(this.bodyHeight + 96f, this.pinSpacing - CircuitUtils.getGateHeight(0)), new Vector2(this.bodyHeight - 41f, this.pinSpacing - CircuitUtils.getGateHeight(0)), true, 0));
                        break;
                    case 270:
                        this.hoveredSide = LandSpace.PinOrientation.BOTTOM;
                        // At 270 the rows are x offsets measured rightward from origin.x, and each
                        // lead rises from 96 below origin.y to 41 above it.
                        this.leftPins.add(new GateHitBox(new Vector2(this.origin.x + CircuitUtils.getGateHeight(0), this.origin.y - 96f), new Vector2(this.origin.x + CircuitUtils.getGateHeight(0), this.origin.y + 41f), true, 90));
                        this.leftPins.add(new GateHitBox(new Vector2(this.origin.x + CircuitUtils.getGateHeight(2), this.origin.y - 96f), new Vector2(this.origin.x + CircuitUtils.getGateHeight(2), this.origin.y + 41f), true, 90));
                        break;
                }
                break;
            case 3:
                switch (this.level){
                    case 0:
                        this.hoveredSide = LandSpace.PinOrientation.LEFT;
                        this.leftPins.add(new GateHitBox(new Vector2(this.origin.x - 96f, this.pinSpacing - CircuitUtils.getGateHeight(0)), new Vector2(this.origin.x + 41f, this.pinSpacing - CircuitUtils.getGateHeight(0)), false));
                        // The middle lead reaches origin.x + width * 0.25, which is 60 for width
                        // 240, where the back curves end near mid-height. The outer two stop at
                        // 41.
                        this.leftPins.add(new GateHitBox(new Vector2(this.origin.x - 96f, this.pinSpacing - CircuitUtils.getGateHeight(1)), new Vector2(this.origin.x + this.width * 0.25f, this.pinSpacing - CircuitUtils.getGateHeight(1)), false));
                        this.leftPins.add(new GateHitBox(new Vector2(this.origin.x - 96f, this.pinSpacing - CircuitUtils.getGateHeight(2)), new Vector2(this.origin.x + 41f, this.pinSpacing - CircuitUtils.getGateHeight(2)), false));
                        break;
                    case 90:
                        this.hoveredSide = LandSpace.PinOrientation.TOP;
                        this.leftPins.add(new GateHitBox(new Vector2(this.bodyHeight - CircuitUtils.getGateHeight(0), this.pinSpacing + 96f), new Vector2(this.bodyHeight - CircuitUtils.getGateHeight(0), this.pinSpacing - 41f), true, 270));
                        this.leftPins.add(new GateHitBox(new Vector2(this.bodyHeight - CircuitUtils.getGateHeight(1), this.pinSpacing + 96f), new Vector2(this.bodyHeight - CircuitUtils.getGateHeight(1), this.pinSpacing - this.bodyWidth * 0.25f), true, 270));
                        this.leftPins.add(new GateHitBox(new Vector2(this.bodyHeight - CircuitUtils.getGateHeight(2), this.pinSpacing + 96f), new Vector2(this.bodyHeight - CircuitUtils.getGateHeight(2), this.pinSpacing - 41f), true, 270));
                        break;
                    case 180:
                        this.hoveredSide = LandSpace.PinOrientation.RIGHT;
                        this.leftPins.add(new GateHitBox(new Vector2(this.bodyHeight + 96f, this.pinSpacing - CircuitUtils.getGateHeight(2)), new Vector2(this.bodyHeight - 41f, this.pinSpacing - CircuitUtils.getGateHeight(2)), true, 0));
                        this.leftPins.add(new GateHitBox(new Vector2(this.bodyHeight + 96f, this.pinSpacing - CircuitUtils.getGateHeight(1)), new Vector2(this.bodyHeight - this.width * 0.25f, this.pinSpacing - CircuitUtils.getGateHeight(1)), true, 0));
                        this.leftPins.add(new GateHitBox(new Vector2(this.bodyHeight + 96f, this.pinSpacing - CircuitUtils.getGateHeight(0)), new Vector2(this.bodyHeight - 41f, this.pinSpacing - CircuitUtils.getGateHeight(0)), true, 0));
                        break;
                    case 270:
                        this.hoveredSide = LandSpace.PinOrientation.BOTTOM;
                        this.leftPins.add(new GateHitBox(new Vector2(this.origin.x + CircuitUtils.getGateHeight(0), this.origin.y - 96f), new Vector2(this.origin.x + CircuitUtils.getGateHeight(0), this.origin.y + 41f), true, 90));
                        this.leftPins.add(new GateHitBox(new Vector2(this.origin.x + CircuitUtils.getGateHeight(1), this.origin.y - 96f), new Vector2(this.origin.x + CircuitUtils.getGateHeight(1), this.origin.y + this.width * 0.25f), true, 90));
                        this.leftPins.add(new GateHitBox(new Vector2(this.origin.x + CircuitUtils.getGateHeight(2), this.origin.y - 96f), new Vector2(this.origin.x + CircuitUtils.getGateHeight(2), this.origin.y + 41f), true, 90));
                        break;
                }
                break;
            case 4:
                switch (this.level){
                    case 0:
                        this.hoveredSide = LandSpace.PinOrientation.LEFT;
                        // Rows -1 and 3 lie beyond the body, so their leads stop 24 outside
                        // origin.x. stubPoints lists a bar at x = origin.x - 24 from row -1 down
                        // to row 3, joining all four leads.
                        this.leftPins.add(new GateHitBox(new Vector2(this.origin.x - 96f, this.pinSpacing - CircuitUtils.getGateHeight(-1)), new Vector2(this.origin.x - 24f, this.pinSpacing - CircuitUtils.getGateHeight(-1)), false));
                        this.leftPins.add(new GateHitBox(new Vector2(this.origin.x - 96f, this.pinSpacing - CircuitUtils.getGateHeight(0)), new Vector2(this.origin.x + 41f, this.pinSpacing - CircuitUtils.getGateHeight(0)), false));
                        this.leftPins.add(new GateHitBox(new Vector2(this.origin.x - 96f, this.pinSpacing - CircuitUtils.getGateHeight(2)), new Vector2(this.origin.x + 41f, this.pinSpacing - CircuitUtils.getGateHeight(2)), false));
                        this.leftPins.add(new GateHitBox(new Vector2(this.origin.x - 96f, this.pinSpacing - CircuitUtils.getGateHeight(3)), new Vector2(this.origin.x - 24f, this.pinSpacing - CircuitUtils.getGateHeight(3)), false));
                        this.stubPoints.clear();
                        this.stubPoints.add(new Vector2(this.origin.x - 24f, this.pinSpacing - CircuitUtils.getGateHeight(-1)));
                        this.stubPoints.add(new Vector2(this.stubPoints.peek().x, this.pinSpacing - CircuitUtils.getGateHeight(0)));
                        this.stubPoints.add(new Vector2(this.stubPoints.peek().x, this.pinSpacing - CircuitUtils.getGateHeight(2)));
                        this.stubPoints.add(new Vector2(this.stubPoints.peek().x, this.pinSpacing - CircuitUtils.getGateHeight(3)));
                        break;
                    case 90:
                        this.hoveredSide = LandSpace.PinOrientation.TOP;
                        this.leftPins.add(new GateHitBox(new Vector2(this.bodyHeight - CircuitUtils.getGateHeight(-1), this.pinSpacing + 96f), new Vector2(this.bodyHeight - CircuitUtils.getGateHeight(-1), this.pinSpacing + 24f), true, 270));
                        this.leftPins.add(new GateHitBox(new Vector2(this.bodyHeight - CircuitUtils.getGateHeight(0), this.pinSpacing + 96f), new Vector2(this.bodyHeight - CircuitUtils.getGateHeight(0), this.pinSpacing - 41f), true, 270));
                        this.leftPins.add(new GateHitBox(new Vector2(this.bodyHeight - CircuitUtils.getGateHeight(2), this.pinSpacing + 96f), new Vector2(this.bodyHeight - CircuitUtils.getGateHeight(2), this.pinSpacing - 41f), true, 270));
                        this.leftPins.add(new GateHitBox(new Vector2(this.bodyHeight - CircuitUtils.getGateHeight(3), this.pinSpacing + 96f), new Vector2(this.bodyHeight - CircuitUtils.getGateHeight(3), this.pinSpacing + 24f), true, 270));
                        this.stubPoints.clear();
                        // The 5 added at one end and subtracted at the other stretch the bar
                        // slightly past the two outer leads.
                        this.stubPoints.add(new Vector2(this.bodyHeight - CircuitUtils.getGateHeight(-1) + 5f, this.pinSpacing + 24f));
                        this.stubPoints.add(new Vector2(this.bodyHeight - CircuitUtils.getGateHeight(0), this.stubPoints.peek().y));
                        this.stubPoints.add(new Vector2(this.bodyHeight - CircuitUtils.getGateHeight(2), this.stubPoints.peek().y));
                        this.stubPoints.add(new Vector2(this.bodyHeight - CircuitUtils.getGateHeight(3) - 5f, this.stubPoints.peek().y));
                        break;
                    case 180:
                        this.hoveredSide = LandSpace.PinOrientation.RIGHT;
                        this.leftPins.add(new GateHitBox(new Vector2(this.bodyHeight + 96f, this.pinSpacing - CircuitUtils.getGateHeight(3)), new Vector2(this.bodyHeight + 24f, this.pinSpacing - CircuitUtils.getGateHeight(3)), true, 0));
                        this.leftPins.add(new GateHitBox(new Vector2(this.bodyHeight + 96f, this.pinSpacing - CircuitUtils.getGateHeight(2)), new Vector2(this.bodyHeight - 41f, this.pinSpacing - CircuitUtils.getGateHeight(2)), true, 0));
                        this.leftPins.add(new GateHitBox(new Vector2(this.bodyHeight + 96f, this.pinSpacing - CircuitUtils.getGateHeight(0)), new Vector2(this.bodyHeight - 41f, this.pinSpacing - CircuitUtils.getGateHeight(0)), true, 0));
                        this.leftPins.add(new GateHitBox(new Vector2(this.bodyHeight + 96f, this.pinSpacing - CircuitUtils.getGateHeight(-1)), new Vector2(this.bodyHeight + 24f, this.pinSpacing - CircuitUtils.getGateHeight(-1)), true, 0));
                        this.stubPoints.clear();
                        // The 180 bar sits 24 right of bodyHeight and is also stretched by 5 at
                        // each end.
                        this.stubPoints.add(new Vector2(this.bodyHeight + 24f, this.pinSpacing - CircuitUtils.getGateHeight(3) - 5f));
                        this.stubPoints.add(new Vector2(this.stubPoints.peek().x, this.pinSpacing - CircuitUtils.getGateHeight(2)));
                        this.stubPoints.add(new Vector2(this.stubPoints.peek().x, this.pinSpacing - CircuitUtils.getGateHeight(0)));
                        this.stubPoints.add(new Vector2(this.stubPoints.peek().x, this.pinSpacing - CircuitUtils.getGateHeight(-1) + 5f));
                        break;
                    case 270:
                        this.hoveredSide = LandSpace.PinOrientation.BOTTOM;
                        this.leftPins.add(new GateHitBox(new Vector2(this.origin.x + CircuitUtils.getGateHeight(-1), this.origin.y - 96f), new Vector2(this.origin.x + CircuitUtils.getGateHeight(-1), this.origin.y - 24f), true, 90));
                        this.leftPins.add(new GateHitBox(new Vector2(this.origin.x + CircuitUtils.getGateHeight(0), this.origin.y - 96f), new Vector2(this.origin.x + CircuitUtils.getGateHeight(0), this.origin.y + 41f), true, 90));
                        this.leftPins.add(new GateHitBox(new Vector2(this.origin.x + CircuitUtils.getGateHeight(2), this.origin.y - 96f), new Vector2(this.origin.x + CircuitUtils.getGateHeight(2), this.origin.y + 41f), true, 90));
                        this.leftPins.add(new GateHitBox(new Vector2(this.origin.x + CircuitUtils.getGateHeight(3), this.origin.y - 96f), new Vector2(this.origin.x + CircuitUtils.getGateHeight(3), this.origin.y - 24f), true, 90));
                        this.stubPoints.clear();
                        this.stubPoints.add(new Vector2(this.bodyHeight - CircuitUtils.getGateHeight(-1) + 5f, this.origin.y - 24f));
                        this.stubPoints.add(new Vector2(this.bodyHeight - CircuitUtils.getGateHeight(0), this.stubPoints.peek().y));
                        this.stubPoints.add(new Vector2(this.bodyHeight - CircuitUtils.getGateHeight(2), this.stubPoints.peek().y));
                        this.stubPoints.add(new Vector2(this.bodyHeight - CircuitUtils.getGateHeight(3) - 5f, this.stubPoints.peek().y));
                        break;
                }
                break;
        }

        // One output lead per level on row 1, running 96 outward from the front edge. At 90 and
        // 270 its inner end starts 5 inside the edge. endSide records which edge the output faces.
        switch (this.level){
            case 0: this.endSide = LandSpace.PinOrientation.RIGHT; this.rightPins.add(new GateHitBox( new Vector2(this.bodyHeight, this.pinSpacing - CircuitUtils.getGateHeight(1)), new Vector2(this.bodyHeight + 96f, this.pinSpacing - CircuitUtils.getGateHeight(1)), false, 0 )); break;
            case 90:  this.endSide = LandSpace.PinOrientation.BOTTOM; this.rightPins.add(new GateHitBox( new Vector2(this.bodyHeight - CircuitUtils.getGateHeight(1), this.origin.y + 5f), new Vector2(this.bodyHeight - CircuitUtils.getGateHeight(1), this.origin.y - 96f), false, 90 )); break;
            case 180: this.endSide = LandSpace.PinOrientation.LEFT; this.rightPins.add(new GateHitBox( new Vector2(this.origin.x, this.pinSpacing - CircuitUtils.getGateHeight(1)), new Vector2(this.origin.x - 96f, this.pinSpacing - CircuitUtils.getGateHeight(1)), false, 180 )); break;
            case 270: this.endSide = LandSpace.PinOrientation.TOP; this.rightPins.add(new GateHitBox( new Vector2(this.bodyHeight - CircuitUtils.getGateHeight(1), this.pinSpacing - 5f), new Vector2(this.bodyHeight - CircuitUtils.getGateHeight(1), this.pinSpacing + 96f), false, 270 )); break;
        }
    }
    /**
     * Runs one of two passes chosen by LandSpace.drawText: the label through the batch, or the
     * shapes through painter. The shape pass fills the leads first, then the red ring, then
     * switches to Line mode for the four outline curves. A ShapeRenderer draws only one shape type
     * between begin and end, so every switch ends and restarts it.
     */
    @Override public void draw(Batch batch) {
        if(LandSpace.drawText){
            // titleFont2 is a shared static font, so its scale is raised to 1.6 for this label and
            // set back to 1.0 afterwards.
            LandSpace.titleFont2.getData().setScale(1.6f);
            switch (this.level){
                case 0: case 180:
                    // A target width of 0 with Align.center centres the name on minSize.x above
                    // horizontal gates. Vertical gates left-align it at maxSize, right of the
                    // body.
                    this.glyphLayout.setText(LandSpace.titleFont2, this.defaultName, LandSpace.myGrayColor, 0f, Align.center, false);
                    LandSpace.titleFont2.draw(batch, this.glyphLayout, this.minSize.x, this.minSize.y);
                    break;
                case 90: case 270:
                    this.glyphLayout.setText(LandSpace.titleFont2, this.defaultName, LandSpace.myGrayColor, 0f, Align.left, false);
                    LandSpace.titleFont2.draw(batch, this.glyphLayout, this.maxSize.x, this.maxSize.y);
                    break;
            }
            LandSpace.titleFont2.getData().setScale(1.0f);
        }else{
            // Uses the batch's projection so the shapes share the batch's coordinates.
            this.painter.setProjectionMatrix(batch.getProjectionMatrix());
            Gdx.gl.glLineWidth(1);
            this.painter.begin(ShapeRenderer.ShapeType.Filled);
            this.painter.setColor(this.color);
            // In simulation each lead is recolored from its own input. Outside simulation, every
            // lead keeps the selection color set just above.
            for(int i = 0; i < this.pinCapacity; i++){
                if(LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)){
                    // Integer gates color by whether the word is above zero, so a negative word
                    // draws in the low color.
                    if(this.number > 1){
                        switch (i){
                            case 0: if(this.input0Value > 0) this.painter.setColor(LandSpace.blueEnergyHighC); else this.painter.setColor(LandSpace.blueEnergyLowC); break;
                            case 1: if(this.input1Value > 0) this.painter.setColor(LandSpace.blueEnergyHighC); else this.painter.setColor(LandSpace.blueEnergyLowC); break;
                            case 2: if(this.input2Value > 0) this.painter.setColor(LandSpace.blueEnergyHighC); else this.painter.setColor(LandSpace.blueEnergyLowC); break;
                        }
                    }else{
                        switch (i){
                            case 0: if(this.input0Active) this.painter.setColor(LandSpace.blueEnergyHighC); else this.painter.setColor(LandSpace.blueEnergyLowC); break;
                            case 1: if(this.input1Active) this.painter.setColor(LandSpace.blueEnergyHighC); else this.painter.setColor(LandSpace.blueEnergyLowC); break;
                            case 2: if(this.input2Active) this.painter.setColor(LandSpace.blueEnergyHighC); else this.painter.setColor(LandSpace.blueEnergyLowC); break;
                        }
                    }
                }
                // Only connector 0's type is checked; initPins gives all three connectors the same
                // type.
                if(this.leftConnectors.get(0).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)){
                    if(this.leftConnectors.get(i).isNegatePin()){
                        // A negated boolean pin is drawn as an outline bubble in place of its
                        // lead, which needs Line mode and LandSpace.circleThickness. Filled mode
                        // and width 1 are restored for the next pin.
                        this.painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        this.painter.begin(ShapeRenderer.ShapeType.Line);
                        drawInputBubble(i, 13f, 12f);
                        this.painter.end();
                        Gdx.gl.glLineWidth(1);
                        this.painter.begin(ShapeRenderer.ShapeType.Filled);
                    }else{
                        this.painter.rectLine(this.leftPins.get(i).getPointA(), this.leftPins.get(i).getPointB(), 10f);
                    }
                }else{
                    // Integer pins are drawn as a bus: a 28-long cap across the outer end A, plus
                    // two parallel strokes 12 either side of the lead's axis.
                    switch (this.level){
                        case 0: case 180:
                            this.painter.rectLine(this.leftPins.get(i).getPointA().x, this.leftPins.get(i).getPointA().y - 14f, this.leftPins.get(i).getPointA().x, this.leftPins.get(i).getPointA().y + 14f, 10f);
                            this.painter.rectLine(this.leftPins.get(i).getPointA().x, this.leftPins.get(i).getPointA().y + 12f, this.leftPins.get(i).getPointB().x, this.leftPins.get(i).getPointB().y + 12f, 10f);
                            this.painter.rectLine(this.leftPins.get(i).getPointA().x, this.leftPins.get(i).getPointA().y - 12f, this.leftPins.get(i).getPointB().x, this.leftPins.get(i).getPointA().y - 12f, 10f);
                            break;
                        case 90: case 270:
                            this.painter.rectLine(this.leftPins.get(i).getPointA().x - 14f, this.leftPins.get(i).getPointA().y, this.leftPins.get(i).getPointA().x + 14f, this.leftPins.get(i).getPointA().y, 10f);
                            this.painter.rectLine(this.leftPins.get(i).getPointA().x - 12f, this.leftPins.get(i).getPointA().y, this.leftPins.get(i).getPointB().x - 12f, this.leftPins.get(i).getPointB().y, 10f);
                            this.painter.rectLine(this.leftPins.get(i).getPointA().x + 12f, this.leftPins.get(i).getPointA().y, this.leftPins.get(i).getPointB().x + 12f, this.leftPins.get(i).getPointB().y, 10f);
                            break;
                    }
                    if(this.leftConnectors.get(i).isNegatePin()){
                        // Filled mode is still active here, so a negated integer pin gets a solid
                        // dot of radius 6.
                        drawInputBubble(i, 12f, 6f);
                    }
                }
            }
            // The output color comes from combinedValue for integer gates and from highlighted for
            // boolean ones; setGeometry sets both.
            if(LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)){
                if(this.number > 1){
                    if(this.combinedValue > 0) this.painter.setColor(LandSpace.blueEnergyHighC); else this.painter.setColor(LandSpace.blueEnergyLowC);
                }else{
                    if(this.highlighted) this.painter.setColor(LandSpace.blueEnergyHighC); else this.painter.setColor(LandSpace.blueEnergyLowC);
                }
            }

            for(int i = 0; i < this.rightCount; i++){
                if(this.rightConnectors.get(i).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)){
                    if(this.rightConnectors.get(i).isNegatePin()){
                        this.painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        this.painter.begin(ShapeRenderer.ShapeType.Line);
                        // The output bubble is placed at bodyHeight + 13 on row i + 1, whatever
                        // the level.
                        this.painter.circle(this.bodyHeight + 13f, this.pinSpacing - CircuitUtils.getGateHeight(i + 1), 12f);
                        this.painter.end();
                        Gdx.gl.glLineWidth(1);
                        this.painter.begin(ShapeRenderer.ShapeType.Filled);
                    }else{
                        this.painter.rectLine(this.rightPins.get(i).getPointA(), this.rightPins.get(i).getPointB(), 10f);
                    }
                }else{
                    switch (this.level){
                        case 0:
                        case 180:
                            // The bus cap sits on the output's outer end B, the mirror of the
                            // input bus.
                            this.painter.rectLine(this.rightPins.get(i).getPointB().x, this.rightPins.get(i).getPointB().y - 14f, this.rightPins.get(i).getPointB().x, this.rightPins.get(i).getPointB().y + 14f, 10f);
                            this.painter.rectLine(this.rightPins.get(i).getPointB().x, this.rightPins.get(i).getPointB().y + 12f, this.rightPins.get(i).getPointA().x, this.rightPins.get(i).getPointA().y + 12f, 10f);
                            this.painter.rectLine(this.rightPins.get(i).getPointB().x, this.rightPins.get(i).getPointB().y - 12f, this.rightPins.get(i).getPointA().x, this.rightPins.get(i).getPointB().y - 12f, 10f);
                            break;
                        case 90:
                        case 270:
                            this.painter.rectLine(this.rightPins.get(i).getPointB().x - 14f, this.rightPins.get(i).getPointB().y, this.rightPins.get(i).getPointB().x + 14f, this.rightPins.get(i).getPointB().y, 10f);
                            this.painter.rectLine(this.rightPins.get(i).getPointB().x + 12f, this.rightPins.get(i).getPointB().y, this.rightPins.get(i).getPointA().x + 12f, this.rightPins.get(i).getPointA().y, 10f);
                            this.painter.rectLine(this.rightPins.get(i).getPointB().x - 12f, this.rightPins.get(i).getPointB().y, this.rightPins.get(i).getPointA().x - 12f, this.rightPins.get(i).getPointA().y, 10f);
                            break;
                    }
                    if(this.rightConnectors.get(i).isNegatePin()){
                        this.painter.circle(this.bodyHeight + 12f, this.pinSpacing - CircuitUtils.getGateHeight(i + 1), 6f);
                    }
                }
            }

            // isHitAt sets active and clearPins clears it. rightSide decides whether turns indexes
            // an input, ringed at its outer end A, or the output, ringed at B.
            if(this.active){
                this.painter.setColor(Color.RED);
                switch (this.rightSide){
                    case LEFT: this.painter.circle(this.leftPins.get(this.turns).getPointA().x, this.leftPins.get(this.turns).getPointA().y, 40f); break;
                    case RIGHT: this.painter.circle(this.rightPins.get(this.turns).getPointB().x, this.rightPins.get(this.turns).getPointB().y, 40f); break;
                }
            }
            this.painter.end();
            Gdx.gl.glLineWidth(4f);
            this.painter.begin(ShapeRenderer.ShapeType.Line);
            if(LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) this.painter.setColor(Color.BLACK); else this.painter.setColor(this.color);
            // Each curve is a cubic Bezier with 12 segments: point 0 is the start, points 1 and 2
            // are the controls and point 3 is the end.
            this.painter.curve(this.bodyPoints.get(0).x, this.bodyPoints.get(0).y, this.bodyPoints.get(1).x, this.bodyPoints.get(1).y, this.bodyPoints.get(2).x, this.bodyPoints.get(2).y, this.bodyPoints.get(3).x, this.bodyPoints.get(3).y, 12);
            this.painter.curve(this.curvePoints.get(0).x, this.curvePoints.get(0).y, this.curvePoints.get(1).x, this.curvePoints.get(1).y, this.curvePoints.get(2).x, this.curvePoints.get(2).y, this.curvePoints.get(3).x, this.curvePoints.get(3).y, 12);
            this.painter.curve(this.leadPoints.get(0).x, this.leadPoints.get(0).y, this.leadPoints.get(1).x, this.leadPoints.get(1).y, this.leadPoints.get(2).x, this.leadPoints.get(2).y, this.leadPoints.get(3).x, this.leadPoints.get(3).y, 12);
            this.painter.curve(this.detailPoints.get(0).x, this.detailPoints.get(0).y, this.detailPoints.get(1).x, this.detailPoints.get(1).y, this.detailPoints.get(2).x, this.detailPoints.get(2).y, this.detailPoints.get(3).x, this.detailPoints.get(3).y, 12);
            this.painter.end();
        }
    }
    /**
     * Moves only a selected gate. It snaps anchor plus the shared move offset to the grid, adds 24
     * on each axis and rebuilds the geometry. For example, anchor (100,100) and offset (37,5) snap
     * the sums 137 and 105 before the 24 is added. Both origin and originCopy are set because
     * onLevelChanged resets origin from originCopy.
     */
    @Override public void onReset() {
        if(this.dirty){
            float orgX = CircuitUtils.snapToGridX(this.anchor.x + LandSpace.moveOffset.x, false) + 24;
            float orgY = CircuitUtils.snapToGridY(this.anchor.y + LandSpace.moveOffset.y, false) + 24;
            this.origin.set(orgX, orgY);
            this.originCopy.set(orgX, orgY);
            onLevelChanged();
        }
    }
    /**
     * Hit test over the body box, with upper edges exclusive, that also changes selection. With
     * multi-select on, a hit toggles dirty, and deselecting raises
     * LandSpace.removeItSelectedObject. Otherwise a hit always selects, and raises
     * LandSpace.removePreviousSelectObject when another object is selected and this one was not. A
     * miss changes nothing.
     */
    @Override public boolean isInside(float x, float y) {
        if(LandSpace.multiSelectButtonState){
            if( x >= this.origin.x && x < this.bodyHeight && y >= this.origin.y && y < this.pinSpacing){
                if(this.dirty){
                    this.dirty = false;
                    LandSpace.removeItSelectedObject = true;
                }else{
                    this.dirty = true;
                }
                updateSelectionColor();
                return true;
            }
            return false;
        }else{
            if( x >= this.origin.x && x < this.bodyHeight && y >= this.origin.y && y < this.pinSpacing){
                if(LandSpace.currentObjectSelected){
                    if(!this.dirty) LandSpace.removePreviousSelectObject = true;
                }
                this.dirty = true;
                updateSelectionColor();
                return true;
            }
            return false;
        }
    }
    /**
     * Hands out connectors in order through the post-incremented clicks: clicks 0 returns index 0
     * and leaves clicks at 1. isActive reports whether the index still falls within the one output
     * or the three inputs.
     */
    @Override public CircuitPin getPinAt() {
        CircuitPin cp;
        int i = clicks++;
        if(this.ioMode.equals(Block.IoMode.OUTPUT)) cp = this.rightConnectors.get(i);
        else cp = this.leftConnectors.get(i);
        return cp;
    }

    /**
     * color is what draw uses outside simulation: red while dirty, otherwise the blue fillColor.
     */
    protected void updateSelectionColor(){
        if(this.dirty) this.color = Color.RED;
        else this.color = this.fillColor;
    }

    /**
     * Draws a negation bubble on input pin i, just outside the body edge on the pin's own row,
     * for the current rotation level.
     */
    private void drawInputBubble(int i, float gap, float radius){
        // Starts from the lead's outer end and moves only the coordinate across the body edge.
        // Level 0 with gap 13 puts the centre at (origin.x - 13, lead y). The caller's begin type
        // decides whether the circle is an outline or a solid dot.
        float bx = this.leftPins.get(i).getPointA().x, by = this.leftPins.get(i).getPointA().y;
        switch (this.level){
            case 0: bx = this.origin.x - gap; break;
            case 90: by = this.pinSpacing + gap; break;
            case 180: bx = this.bodyHeight + gap; break;
            case 270: by = this.origin.y - gap; break;
        }
        this.painter.circle(bx, by, radius);
    }

    /**
     * Evaluates the gate once against the file manager at currentFile. Integer gates OR the input
     * words and keep the low 16 bits; boolean gates OR the flags into highlighted. An input
     * without a route counts as 0 or false. The result is written only when the output connector
     * has a route. draw reads the fields set here to color the leads.
     */
    @Override public void setGeometry(float versionSum, int currentFile, int currentGame) {
        // The word address is fetched before the route check but is read only when the connector
        // is routed.
        int filePos = this.leftConnectors.get(0).getRamWord();
        if(this.number > 1){
            if(this.leftConnectors.get(0).isRouteAssigned()) this.input0Value = LandSpace.filesManagers.get(currentFile).readInt(LandSpace.TypeFile.INT_RAM, filePos); else this.input0Value = 0;
            filePos = this.leftConnectors.get(1).getRamWord();
            if(this.leftConnectors.get(1).isRouteAssigned()) this.input1Value = LandSpace.filesManagers.get(currentFile).readInt(LandSpace.TypeFile.INT_RAM, filePos); else this.input1Value = 0;
            this.combinedValue = this.input0Value | this.input1Value;
            // Input 2 takes part only when pinCapacity is 3, matching the number of input hit
            // boxes.
            if(this.pinCapacity == 3){
                filePos = this.leftConnectors.get(2).getRamWord();
                if(this.leftConnectors.get(2).isRouteAssigned()) this.input2Value = LandSpace.filesManagers.get(currentFile).readInt(LandSpace.TypeFile.INT_RAM, filePos); else this.input2Value = 0;
                this.combinedValue |= this.input2Value;
            }
            // Keeps the low 16 bits. For example, 0x10001 | 0x0002 gives 0x10003, which is stored
            // as 0x0003.
            this.combinedValue &= 0xFFFF;

            if(this.rightConnectors.get(0).isRouteAssigned()) LandSpace.filesManagers.get(currentFile).writeInt(LandSpace.TypeFile.INT_RAM, this.rightConnectors.get(0).getRamWord(), this.combinedValue);
        }else{
            if(this.leftConnectors.get(0).isRouteAssigned()) this.input0Active = LandSpace.filesManagers.get(currentFile).readBool(LandSpace.TypeFile.BOOL_RAM, filePos); else this.input0Active = false;
            filePos = this.leftConnectors.get(1).getRamWord();
            if(this.leftConnectors.get(1).isRouteAssigned()) this.input1Active = LandSpace.filesManagers.get(currentFile).readBool(LandSpace.TypeFile.BOOL_RAM, filePos); else this.input1Active = false;
            // The non-short-circuit | on two booleans gives the same result as ||, since both
            // operands are plain fields.
            this.highlighted = this.input0Active | this.input1Active;
            if(this.pinCapacity == 3){
                filePos = this.leftConnectors.get(2).getRamWord();
                if(this.leftConnectors.get(2).isRouteAssigned()) this.input2Active = LandSpace.filesManagers.get(currentFile).readBool(LandSpace.TypeFile.BOOL_RAM, filePos); else this.input2Active = false;
                this.highlighted |= this.input2Active;
            }

            // Boolean output is written to the output connector's word in BOOL_RAM, mirroring the
            // integer branch above.
            if(this.rightConnectors.get(0).isRouteAssigned()) LandSpace.filesManagers.get(currentFile).writeBool(LandSpace.TypeFile.BOOL_RAM, this.rightConnectors.get(0).getRamWord(), this.highlighted);
        }
    }
}
