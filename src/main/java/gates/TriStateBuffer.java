/*
 * Models a tri-state buffer block on the circuit canvas, with one data input, one enable input and
 * one output, in a one-bit variant (number 0, BOOL_RAM) or a multi-bit variant (INT_RAM, output
 * masked to 16 bits). initPins allocates the connector lists and hit-box lists and then calls
 * onLevelChanged, which derives the triangle corners and every pin wire from origin and the
 * rotation level (0, 90, 180 or 270). setGeometry runs one simulation step: it reads enable and
 * input from the shared file managers and ORs the gated value into the output word. isHitAt starts
 * or extends a wire route through the shared LandSpace.points list, and draw paints either the
 * name label or the wires, bubbles and body. The dirty flag marks selection and is shared by
 * isInside, containsPoint, onFocus, onDeselect, onReset and updateColor.
 */
package gates;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.Data.CircuitPin;
import com.dravavel.digitalcircuitsimulator.Data.FilesManager;
import com.dravavel.digitalcircuitsimulator.Data.GateHitBox;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils;
import com.dravavel.digitalcircuitsimulator.Tools.PinData;

import app.circuit.subcircuit.Block;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * Inherited Block fields are reused with their own meaning here: bodyHeight holds the x of the
 * body's right edge and pinSpacing the y of its top edge, both recomputed in onLevelChanged from
 * origin, width and bodyWidth.
 */
public class TriStateBuffer extends Block {
    Vector2 auxPoint;
    /**
     * Three triangle corners for the body outline, cleared and refilled by onLevelChanged for the
     * current rotation and read by index 0 to 2 in draw.
     */
    Array<Vector2> bendPoints;
    // input states
    boolean inputValue = false;
    /**
     * Last multi-bit input read by setGeometry, or 0 while the input is unrouted; draw paints the
     * input wire in the high colour only when this is positive.
     */
    int inputWord = 0;
    /**
     * Multi-bit value this buffer drives onto its output in the last step: inputWord while
     * enabled, 0 otherwise; draw also uses it to colour the output wire.
     */
    int inputCount = 0;
    /**
     * Read from BOOL_RAM through the bottom connector and forced to false while that connector has
     * no route, so an unconnected enable never passes the input through.
     */
    boolean enableValue = false; // EN input state

    /**
     * All setup is delegated to Block; number picks the variant that initPins, setGeometry and
     * draw test: 0 gives the one-bit buffer, any other value the multi-bit one.
     */
    public TriStateBuffer(Vector2 pos,int id, int number,boolean loaded,boolean sel){
        super(pos,id,number,loaded,sel);
    }

    /**
     * Order matters here: every list and vector is allocated before the call to onLevelChanged,
     * which clears and fills the hit-box lists and bendPoints, and updateColor runs last so color
     * is set before the first draw.
     */
    @Override
    protected void initPins(){
        // dirty is the selection flag; starting false makes updateColor choose fillColor instead
        // of red.
        dirty = false;
        painter = new ShapeRenderer();
        fillColor = new Color(0.20f, 0.20f, 1f, 1);
        borderColor = Color.WHITE;
        // These counts bound the pin loops in isHitAt and draw: pinCapacity bounds the data input
        // loop, rightCount the enable loop and leftCount the output loop, so with 1 each exactly
        // one pin per group is hit-tested and drawn.
        pinCapacity = 1;
        leftCount = 1;
        topCount = 0;
        rightCount = 1;

        // Connector lists hold the data side of each pin (RAM word, route and negation state); the
        // hit-box lists built in onLevelChanged hold the drawn wire for the same index, so
        // leftConnectors.get(i) pairs with leftPins.get(i).
        leftConnectors = new Array<>();
        rightConnectors = new Array<>();
        // Variant choice: number 0 makes every data connector a BOOL_RAM bit, any other number
        // makes them INT_RAM words.
        if(number ==0) {
            // Three input connectors are created with pin indices 0 to 2, but setGeometry reads
            // only index 0 and only index 0 gets a hit box; getPinAt in input mode can hand out
            // indices 0 and 1.
            for (int j = 0; j < 3; j++) {
                leftConnectors.add(new CircuitPin(index, LandSpace.PinType.INPUT, LandSpace.PinOrientation.LEFT,
                        false, j, LandSpace.TypeFile.BOOL_RAM));
            }
            // output
            rightConnectors.add(new CircuitPin(index, LandSpace.PinType.OUTPUT, LandSpace.PinOrientation.RIGHT,
                    false, 0, LandSpace.TypeFile.BOOL_RAM));
        }else{
            // Same three inputs as the boolean branch, but typed INT_RAM so setGeometry reads them
            // with readInt and draw paints them as buses.
            for (int j = 0; j < 3; j++) {
                leftConnectors.add(new CircuitPin(index, LandSpace.PinType.INPUT, LandSpace.PinOrientation.LEFT,
                        false, j, LandSpace.TypeFile.INT_RAM));
            }
            // output
            rightConnectors.add(new CircuitPin(index, LandSpace.PinType.OUTPUT, LandSpace.PinOrientation.RIGHT,
                    false, 0, LandSpace.TypeFile.INT_RAM));
        }

        // No top pins on this block, so the list stays empty.
        topPins = new Array<>();

        // enable input
        bottomPins = new Array<>();
        // The enable connector is BOOL_RAM in both variants, so even the multi-bit buffer is
        // switched by a single bit.
        bottomPins.add(new CircuitPin(index, LandSpace.PinType.INPUT, LandSpace.PinOrientation.BOTTOM, false, 0, LandSpace.TypeFile.BOOL_RAM));

        // Left, right and bottom hit-box lists start empty and are filled by onLevelChanged; they
        // must exist before that call or its clear() would fail.
        leftPins = new Array<>();
        rightPins = new Array<>();
        topPins2 = new Array<>();
        bottomPins2 = new Array<>();

        // objects
        sprite = new GlyphLayout();
        // Working vectors allocated once here and then updated in place by later calls.
        dragStart = new Vector2();
        dragEnd = new Vector2();
        minPoint = new Vector2();
        maxPoint = new Vector2();
        leftPinPos = new Vector2();
        rightPinPos = new Vector2();
        position = new Vector2();
        auxPoint = new Vector2();
        bendPoints = new Array<>();
        // Geometry is built here from originCopy, so the block has hit boxes and triangle corners
        // before it is first drawn or hit-tested.
        onLevelChanged();
        updateColor();

    }

    /**
     * Hover is never reported for this block; pin presses go through isHitAt instead.
     */
    @Override
    public boolean isOver(float px, float py) {
        return false;
    }

    /**
     * Body presses count only while the block is already selected; the test box is half-open, x in
     * [origin.x, bodyHeight) and y in [origin.y, pinSpacing).
     */
    @Override
    public boolean containsPoint(float px, float py) {
        // press inside the body of a selected block
        if (dirty && (px >= origin.x && px < bodyHeight && py >= origin.y && py < pinSpacing)) {
            // The press point is stored in the shared LandSpace.firstPressPoint so a drag can be
            // measured from it.
            LandSpace.firstPressPoint.set(px, py);
            return true;
        }
        return false;

    }

    /**
     * Works with getPinAt, which advances clicks on each call: checked before each such call, this
     * allows one pin in OUTPUT mode (clicks 0) and two in any other mode (clicks 0 and 1).
     */
    @Override
    public boolean isActive() {
        if(ioMode.equals(IoMode.OUTPUT)){
            return clicks == 0;
        }else{
            return clicks < 2;
        }
    }

    /**
     * Records where the block sat when pressed; onReset adds the shared drag offset to anchor, so
     * the move is always measured from this point and not compounded per frame.
     */
    @Override
    public void onTouch() {
        // Anchors
        anchor.set(originCopy.x, originCopy.y);
        // anchorCopy keeps the same press-time origin alongside anchor.
        anchorCopy.set(originCopy.x, originCopy.y);

    }

    /**
     * Focus selects the block, and updateColor then switches it to red.
     */
    @Override
    public void onFocus() {
        dirty = true;
        updateColor();
    }

    /**
     * Selection colour rule shared by all selection changes: red while dirty, fillColor otherwise;
     * draw uses color for the outline outside simulation.
     */
    protected void updateColor(){
        if(dirty){
            color = Color.RED;
        }else{
            color = fillColor;
        }
    }

    /**
     * Deselecting clears the flag and restores fillColor.
     */
    @Override
    public void onDeselect() {
        dirty = false;
        updateColor();
    }

    /**
     * Pin arrays for this block are built in initPins and onLevelChanged, so nothing is done here.
     */
    @Override
    protected void buildPinArrays(){

    }

    /**
     * refreshCache runs first so defaultName exists before the label is drawn.
     */
    @Override
    protected void initSubObjects(){
        refreshCache();

        // Tags the block as a tri-state buffer; isHitAt copies type into every PinData it creates.
        type = LandSpace.BlockType.TRI_STATE;
        // width and bodyWidth are both 240, making the body a 240 by 240 square that
        // onLevelChanged lays out from origin.
        width = 240;
        bodyWidth = 240;
    }

    // Update rectangle size and positions
    @Override
    protected void onLevelChanged() {
        // Rebuilds all geometry from originCopy and level, and is called again from onReset after
        // every move. With origin (100, 200) and 240 sizes: bodyHeight = 340, pinSpacing = 440,
        // leftLimit = 220 and rightLimit = 320, the body centre.
        origin.set(originCopy.x, originCopy.y);
        // minSize is the label anchor used by draw at level 0: horizontally at the body centre, 86
        // above the top edge; for origin (100, 200) that is (220, 526).
        minSize.set(origin.x + (width * 0.5f), origin.y + bodyWidth + 86);
        // maxSize is the label anchor for the other rotations, 120 further right than minSize at
        // the same height, e.g. (340, 526).
        maxSize.set(origin.x +  (width * 0.5f) + 120, origin.y + bodyWidth + 86);

        // Right and top body edges used by the hit tests and the pin layout below.
        bodyHeight = origin.x + width;
        pinSpacing = origin.y + bodyWidth;
        leftLimit = origin.x + width * 0.5f;
        rightLimit = origin.y + bodyWidth * 0.5f;

        // Margins 46 beyond each body edge: topLimit and inputSpacing are x limits on the left and
        // right, bottomLimit and outputSpacing are y limits below and above.
        topLimit = origin.x - 46;
        inputSpacing = bodyHeight + 46;

        bottomLimit = origin.y - 46;
        outputSpacing = pinSpacing + 46;

        // triangle corner points
        bendPoints.clear();
        // Corners depend on rotation: the triangle base sits 20 inside one edge and the apex 20
        // inside the opposite edge at its midpoint. Only levels 0, 90, 180 and 270 are matched.
        switch (level){
            case 0:
                // Level 0 points right: for origin (100, 200) the corners are (120, 200), (120,
                // 440) and the apex (320, 320).
                bendPoints.add(new Vector2(origin.x + 20, origin.y));
                bendPoints.add(new Vector2(origin.x + 20, pinSpacing));
                bendPoints.add(new Vector2(bodyHeight - 20, origin.y + (bodyWidth * 0.5f)));
                break;
            case 90:
                // Level 90 points down: base along y = pinSpacing - 20 across the full width, apex
                // at the centre x just above origin.y.
                bendPoints.add(new Vector2(origin.x, pinSpacing - 20));
                bendPoints.add(new Vector2(bodyHeight, pinSpacing - 20));
                bendPoints.add(new Vector2(origin.x + (width * 0.5f), origin.y + 20));
                break;
            case 180:
                // Level 180 points left: base at x = bodyHeight - 20, apex at origin.x + 20 on the
                // middle row.
                bendPoints.add(new Vector2(bodyHeight - 20, pinSpacing));
                bendPoints.add(new Vector2(bodyHeight - 20, origin.y));
                bendPoints.add(new Vector2(origin.x + 20, origin.y + (bodyWidth * 0.5f)));
                break;
            case 270:
                // Level 270 points up: base along origin.y + 20, apex at the centre x just below
                // the top edge.
                bendPoints.add(new Vector2(origin.x, origin.y + 20));
                bendPoints.add(new Vector2(bodyHeight, origin.y + 20));
                bendPoints.add(new Vector2(origin.x + (width * 0.5f), pinSpacing - 20));
                break;
        }

        // pin wires
        leftPins.clear();
        rightPins.clear();
        bottomPins2.clear();

        // left paint
        switch (level){
            case 0:
                // hoveredSide records the screen side the data input faces at each rotation.
                hoveredSide = LandSpace.PinOrientation.LEFT;
                // Level 0 data input: a horizontal wire from 96 left of the body (point A, the
                // route end used by isHitAt) to 20 inside it where the triangle base lies.
                leftPins.add(new GateHitBox(
                        new Vector2(origin.x - 96, pinSpacing - CircuitUtils.getGateHeight(1)),
                        new Vector2(origin.x + 20, pinSpacing - CircuitUtils.getGateHeight(1)),
                        false
                ));
                break;
            case 90:
                hoveredSide = LandSpace.PinOrientation.TOP;
                    // Level 90 data input enters from above: vertical from 96 over the top edge
                    // down to the triangle base at pinSpacing - 20.
                    leftPins.add(new GateHitBox(
                            new Vector2(bodyHeight - CircuitUtils.getGateHeight(1), pinSpacing + 96),
                            new Vector2(bodyHeight - CircuitUtils.getGateHeight(1), pinSpacing - 20),
                            true, 270
                    ));
                break;
            case 180:
                hoveredSide = LandSpace.PinOrientation.RIGHT;
                    // Level 180 data input enters from the right, ending 20 inside the right edge
                    // at the rotated base.
                    leftPins.add(new GateHitBox(
                            new Vector2(bodyHeight + 96, pinSpacing - CircuitUtils.getGateHeight(1)),
                            new Vector2(bodyHeight - 20, pinSpacing - CircuitUtils.getGateHeight(1)),
                            true, 0
                    ));
                break;
            case 270:
                hoveredSide = LandSpace.PinOrientation.BOTTOM;
                    // Level 270 data input enters from below, from 96 under origin.y up to 20
                    // inside the bottom edge.
                    leftPins.add(new GateHitBox(
                            new Vector2(origin.x + CircuitUtils.getGateHeight(1), origin.y - 96),
                            new Vector2(origin.x + CircuitUtils.getGateHeight(1), origin.y + 20),
                            true, 90
                    ));
                break;
        }

        // bottom (enable) paint
        switch (level){
            case 0:
                // currentSide records the screen side the enable pin faces at each rotation.
                currentSide = LandSpace.PinOrientation.BOTTOM;
                // Level 0 enable wire: vertical at x = bodyHeight - getGateHeight(1), from 96
                // below the body up to origin.y + 61, so A is its outer end.
                bottomPins2.add(new GateHitBox(
                        new Vector2(bodyHeight - CircuitUtils.getGateHeight(1), origin.y - 96),
                        new Vector2(bodyHeight - CircuitUtils.getGateHeight(1), origin.y + 5 + 56),
                        true, 90
                ));
                break;
            case 90:
                currentSide = LandSpace.PinOrientation.LEFT;
                // Level 90 enable enters from the left, reaching 56 inside the body.
                bottomPins2.add(new GateHitBox(
                        new Vector2(origin.x - 96, pinSpacing - CircuitUtils.getGateHeight(1)),
                        new Vector2(origin.x + 56, pinSpacing - CircuitUtils.getGateHeight(1)),
                        true, 180
                ));
                break;
            case 180:
                currentSide = LandSpace.PinOrientation.TOP;
                // Level 180 enable enters from above and stops 61 below the top edge, mirroring
                // level 0.
                bottomPins2.add(new GateHitBox(
                        new Vector2(bodyHeight - CircuitUtils.getGateHeight(1), pinSpacing + 96),
                        new Vector2(bodyHeight - CircuitUtils.getGateHeight(1), pinSpacing - 5 - 56),
                        true, 270
                ));
                break;
            case 270:
                currentSide = LandSpace.PinOrientation.RIGHT;
                // Level 270 enable enters from the right and stops 56 inside the right edge.
                bottomPins2.add(new GateHitBox(
                        new Vector2(bodyHeight + 96, pinSpacing - CircuitUtils.getGateHeight(1)),
                        new Vector2(bodyHeight - 56, pinSpacing - CircuitUtils.getGateHeight(1)),
                        true, 0
                ));
                break;
        }

        // right paint
        switch (level){
            case 0:
                // endSide records the screen side the output faces at each rotation.
                endSide = LandSpace.PinOrientation.RIGHT;
                // Level 0 output: from the apex column at bodyHeight - 20 (point A) to 96 past the
                // right edge (point B); isHitAt and the highlight use B as the outer end.
                rightPins.add(new GateHitBox(
                        new Vector2(bodyHeight - 20, pinSpacing - CircuitUtils.getGateHeight(1)),
                        new Vector2(bodyHeight + 96, pinSpacing - CircuitUtils.getGateHeight(1)),
                        false, 0
                ));
                // negate bubble points
                rightPins.peek().setPointC(bodyHeight + 25, rightPins.peek().getPointA().y);
                // Points C and D serve a negated output in draw: D (bodyHeight + 4) is the centre
                // of the bubble drawn with radii 22 to 26, and C (bodyHeight + 25) is where the
                // wire to B starts, at the bubble's outer edge.
                rightPins.peek().setPointD(bodyHeight + 4, rightPins.peek().getPointA().y);
                break;
            case 90:
                endSide = LandSpace.PinOrientation.BOTTOM;
                // Level 90 output runs downward from origin.y + 25 to 96 below the body.
                rightPins.add(new GateHitBox(
                        new Vector2(bodyHeight - CircuitUtils.getGateHeight(1), origin.y + 5 + 20),
                        new Vector2(bodyHeight - CircuitUtils.getGateHeight(1), origin.y - 96),
                        false, 90
                ));
                // negate bubble points
                rightPins.peek().setPointC(rightPins.peek().getPointA().x, rightPins.peek().getPointA().y - 25);
                // C lies 25 below A and D 4 below it, so the bubble and the wire start follow the
                // downward direction.
                rightPins.peek().setPointD(rightPins.peek().getPointA().x, rightPins.peek().getPointA().y - 4);
                break;
            case 180:
                endSide = LandSpace.PinOrientation.LEFT;
                // Level 180 output runs left from origin.x + 20 to 96 past the left edge.
                rightPins.add(new GateHitBox(
                        new Vector2(origin.x + 20, pinSpacing - CircuitUtils.getGateHeight(1)),
                        new Vector2(origin.x - 96, pinSpacing - CircuitUtils.getGateHeight(1)),
                        false, 180
                ));
                // negate bubble points
                rightPins.peek().setPointC(rightPins.peek().getPointA().x - 25, rightPins.peek().getPointA().y);
                // C and D are offset toward negative x because this output points left.
                rightPins.peek().setPointD(rightPins.peek().getPointA().x - 4, rightPins.peek().getPointA().y);
                break;
            case 270:
                endSide = LandSpace.PinOrientation.TOP;
                // Level 270 output runs upward from pinSpacing - 25 to 96 above the body.
                rightPins.add(new GateHitBox(
                        new Vector2(bodyHeight - CircuitUtils.getGateHeight(1), pinSpacing - 5 - 20),
                        new Vector2(bodyHeight - CircuitUtils.getGateHeight(1), pinSpacing + 96),
                        false, 270
                ));
                // negate bubble points
                rightPins.peek().setPointC(rightPins.peek().getPointA().x, rightPins.peek().getPointA().y + 25);
                // C and D are offset toward positive y because this output points up.
                rightPins.peek().setPointD(rightPins.peek().getPointA().x, rightPins.peek().getPointA().y + 4);
                break;
        }
    }

    /**
     * One simulation step for this block: enable is read first because it gates the output in both
     * variants, and the output word is only written when the output connector has a route.
     */
    @Override
    public void setGeometry(float scale, int fileIndex, int gatherID){
        // enable input data
        int id = bottomPins.get(0).getRamWord();
        if(bottomPins.get(0).isRouteAssigned()){
            enableValue = LandSpace.filesManagers.get(fileIndex).readBool(LandSpace.TypeFile.BOOL_RAM, id);
        }else{
            enableValue = false;
        }
        // id is reused for the data input's RAM word; only connector 0 is read.
        id = leftConnectors.get(0).getRamWord();
        // Boolean variant reads and writes BOOL_RAM; the else branch does the same on INT_RAM
        // words.
        if(number ==0) {
            if(leftConnectors.get(0).isRouteAssigned()) {
                inputValue = LandSpace.filesManagers.get(fileIndex).readBool(LandSpace.TypeFile.BOOL_RAM, id);
            }else{
                inputValue = false;
            }
            // Without an output route nothing is written, and highlighted keeps its previous
            // value.
            if (rightConnectors.get(0).isRouteAssigned()) {
                // highlighted is input AND enable; draw uses it to colour the output wire.
                if (enableValue) {
                    highlighted = inputValue;
                } else {
                    highlighted = false;
                }
                // output is OR-ed with what is already on the line
                FilesManager manager = LandSpace.filesManagers.get(fileIndex);
                // ORing with the current line value means a disabled buffer leaves the word as
                // other writers set it, and any enabled true wins: line false and highlighted true
                // writes true; line true stays true either way.
                boolean outputValue = manager.readBool(LandSpace.TypeFile.BOOL_RAM, rightConnectors.get(0).getRamWord()) | highlighted;
                LandSpace.filesManagers.get(fileIndex).writeBool(LandSpace.TypeFile.BOOL_RAM, rightConnectors.get(0).getRamWord(), outputValue);
            }
        }else{
            if(leftConnectors.get(0).isRouteAssigned()) {
                // Unrouted inputs read as 0, so an enabled but unconnected buffer drives nothing.
                inputWord = LandSpace.filesManagers.get(fileIndex).readInt(LandSpace.TypeFile.INT_RAM, id);
            }else{
                inputWord = 0;
            }
            if (rightConnectors.get(0).isRouteAssigned()) {
                if (enableValue) {
                    // The gated word is inputWord while enabled, else 0, so a disabled buffer adds
                    // no bits.
                    inputCount = inputWord;
                } else {
                    inputCount = 0;
                }
                // output is OR-ed with what is already on the line
                FilesManager manager = LandSpace.filesManagers.get(fileIndex);
                // Existing word ORed with the gated word, then cut to 16 bits: 0x0003 | 0x0104
                // gives 0x0107, and an input of 0x12345 contributes only 0x2345.
                int outputWord = (manager.readInt(LandSpace.TypeFile.INT_RAM, rightConnectors.get(0).getRamWord()) | inputCount) & 0xFFFF;
                LandSpace.filesManagers.get(fileIndex).writeInt(LandSpace.TypeFile.INT_RAM, rightConnectors.get(0).getRamWord(), outputWord);
            }
        }
    }

    @Override
    protected void refreshCache() {
        // Label text shown by draw is "TRI_" followed by the block index.
        defaultName = "TRI_" + index;
    }

    @Override
    public void onUpdate() {}

    @Override
    public void onSelect() {}

    // follow the drag offset, snapped to the grid
    @Override
    public void onReset() {
        // Only selected blocks follow the shared moveOffset; the result depends on anchor from
        // onTouch, so with anchor.x = 100 and moveOffset.x = 37 the new x is the grid-snapped
        // value of 137 plus 24.
        if(dirty) {
            // The new origin is the anchor plus the drag offset, snapped to the grid and shifted
            // by 24 on each axis; originCopy is then moved to match, and the geometry is rebuilt at
            // the new place.
            origin.set(CircuitUtils.snapToGridX(anchor.x + LandSpace.moveOffset.x, false) + 24, CircuitUtils.snapToGridY(anchor.y + LandSpace.moveOffset.y,false) + 24);
            // Update originCopy based on new location
            originCopy.set(origin.x , origin.y );
            // Every hit box and triangle corner is derived from origin, so the geometry is rebuilt
            // after each move.
            onLevelChanged();
        }
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void clearPins(){
        // Clears only the pressed-pin highlight drawn in draw; connectors and hit boxes are kept.
        active = false;
    }

    // pin hit test: starts a route or adds this pin to the current one
    @Override
    public boolean isHitAt(float px, float py) {
        // Pin groups are tested in order: data input, enable, output. Outside routing the first
        // hit starts a new route and returns at once; during routing a hit whose file type matches
        // the route's first point is appended, stateCheck turns true and later groups are skipped.
        boolean stateCheck = false;
        // LEFT PINS
        for(int i=0; i<pinCapacity; i++) {
            if(leftPins.get(i).isInsideOuterBox(px, py)) {
                // Any state other than ROUTING starts a fresh route from this pin.
                if(!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
                    active = true;
                    // rightSide records the unrotated pin group for the highlight in draw, while
                    // leftSide records the screen side after rotation, e.g. TOP at level 90.
                    rightSide = Side.LEFT;
                    switch (level){
                        case 0:
                            leftSide = Side.LEFT;
                            break;
                        case 90:
                            leftSide = Side.TOP;
                            break;
                        case 180:
                            leftSide = Side.RIGHT;
                            break;
                        case 270:
                            leftSide = Side.BOTTOM;
                            break;
                    }
                    // turns keeps the pressed pin's index so draw can find its hit box.
                    turns = i;
                    // Any previous route points are discarded; this pin becomes the route's first
                    // point, which later hits compare file types against.
                    LandSpace.points.clear();
                    switch (level){
                        case 0:
                            // The route point is A, the outer end of the input wire, and the
                            // second orientation is the rotated screen side.
                            LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT,
                                    LandSpace.PinOrientation.LEFT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
                            break;
                        case 90:
                            LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT,
                                    LandSpace.PinOrientation.TOP, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
                            break;
                        case 180:
                            LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT,
                                    LandSpace.PinOrientation.RIGHT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
                            break;
                        case 270:
                            LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT,
                                    LandSpace.PinOrientation.BOTTOM, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
                            break;
                    }
                    // Use the first assigned ID in this block for this group/side
                    LandSpace.points.peek().setRouteID(leftConnectors.get(i).getFirstRouteId());
                    return true;
                } else {
                    // Only pins whose file type matches the route's first point can be added, so a
                    // BOOL_RAM route cannot end on a multi-bit input.
                    if (LandSpace.points.get(0).isDataType(leftConnectors.get(i).getFileType())) {
                        switch (level){
                            case 0:
                                LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT,
                                        LandSpace.PinOrientation.LEFT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
                                break;
                            case 90:
                                LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT,
                                        LandSpace.PinOrientation.TOP, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
                                break;
                            case 180:
                                LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT,
                                        LandSpace.PinOrientation.RIGHT, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i, leftConnectors.get(i).isDataAssigned()));
                                break;
                            case 270:
                                LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.LEFT,
                                        LandSpace.PinOrientation.BOTTOM, leftConnectors.get(i).getFileType(), leftPins.get(i).getPointA(), index, i,  leftConnectors.get(i).isDataAssigned() ));
                                break;
                        }
                        // Marks the hit as taken so the enable and output groups below are not
                        // tested for the same press.
                        stateCheck = true;
                    }
                }
            }
        }

            // BOTTOM pins
            // check if no touch intersection any left side pins
            if(!stateCheck) {
                // The enable loop is bounded by rightCount (1).
                for (int i = 0; i < rightCount; i++) {
                    if (bottomPins2.get(i).isInsideOuterBox(px, py)) {
                        if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
                            active = true;
                            rightSide = Side.BOTTOM;
                            switch (level) {
                                case 0:
                                    leftSide = Side.BOTTOM;
                                    break;
                                case 90:
                                    leftSide = Side.LEFT;
                                    break;
                                case 180:
                                    leftSide = Side.TOP;
                                    break;
                                case 270:
                                    leftSide = Side.RIGHT;
                                    break;
                            }
                            turns = i;
                            LandSpace.points.clear();
                            switch (level) {
                                case 0:
                                    // The enable's file type comes from the bottomPins connector,
                                    // while its position comes from the bottomPins2 hit box at the
                                    // same index.
                                    LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.BOTTOM,
                                            LandSpace.PinOrientation.BOTTOM, bottomPins.get(i).getFileType(), bottomPins2.get(i).getPointA(),
                                            index, i, false ));
                                    break;
                                case 90:
                                    LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.BOTTOM,
                                            LandSpace.PinOrientation.LEFT, bottomPins.get(i).getFileType(), bottomPins2.get(i).getPointA(),
                                            index, i, false ));
                                    break;
                                case 180:
                                    LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.BOTTOM,
                                            LandSpace.PinOrientation.TOP, bottomPins.get(i).getFileType(), bottomPins2.get(i).getPointA(),
                                            index, i, false ));
                                    break;
                                case 270:
                                    LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.BOTTOM,
                                            LandSpace.PinOrientation.RIGHT, bottomPins.get(i).getFileType(), bottomPins2.get(i).getPointA(),
                                            index, i, false ));
                                    break;
                            }
                            // Use the first assigned ID in this block for this group/side
                            LandSpace.points.peek().setRouteID(bottomPins.get(i).getFirstRouteId());
                            return true;
                        } else {
                            // The enable is BOOL_RAM, so only boolean routes can be extended onto
                            // it.
                            if (LandSpace.points.get(0).isDataType(bottomPins.get(i).getFileType())) {
                                switch (level) {
                                    case 0:
                                        LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.BOTTOM,
                                                LandSpace.PinOrientation.BOTTOM, bottomPins.get(i).getFileType(), bottomPins2.get(i).getPointA(),
                                                index, i, bottomPins.get(i).isDataAssigned()));
                                        break;
                                    case 90:
                                        LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.BOTTOM,
                                                LandSpace.PinOrientation.LEFT, bottomPins.get(i).getFileType(), bottomPins2.get(i).getPointA(),
                                                index, i, bottomPins.get(i).isDataAssigned()));
                                        break;
                                    case 180:
                                        LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.BOTTOM,
                                                LandSpace.PinOrientation.TOP, bottomPins.get(i).getFileType(), bottomPins2.get(i).getPointA(),
                                                index, i, bottomPins.get(i).isDataAssigned()));
                                        break;
                                    case 270:
                                        LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, type, LandSpace.PinOrientation.BOTTOM,
                                                LandSpace.PinOrientation.RIGHT, bottomPins.get(i).getFileType(), bottomPins2.get(i).getPointA(),
                                                index, i, bottomPins.get(i).isDataAssigned() ));
                                        break;
                                }
                                stateCheck = true;
                            }
                        }
                    }
                }
            }

            // RIGHT pins
            if(!stateCheck) {
                // The output loop is bounded by leftCount (1).
                for (int i = 0; i < leftCount; i++) {
                    if (rightPins.get(i).isInsideOuterBox(px, py)) {
                        if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
                            active = true;
                            rightSide = Side.RIGHT;
                            switch (level) {
                                case 0:
                                    leftSide = Side.RIGHT;
                                    break;
                                case 90:
                                    leftSide = Side.BOTTOM;
                                    break;
                                case 180:
                                    leftSide = Side.LEFT;
                                    break;
                                case 270:
                                    leftSide = Side.TOP;
                                    break;
                            }
                            turns = i;
                            LandSpace.points.clear();
                            switch (level) {
                                case 0:
                                    // Outputs start routes as PinType OUTPUT from point B, the
                                    // outer end of the output wire.
                                    LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT,
                                            LandSpace.PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(),
                                            index, i, false ));
                                    break;
                                case 90:
                                    LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT,
                                            LandSpace.PinOrientation.BOTTOM, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(),
                                            index, i, false ));
                                    break;
                                case 180:
                                    LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT,
                                            LandSpace.PinOrientation.LEFT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(),
                                            index, i, false ));
                                    break;
                                case 270:
                                    LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT,
                                            LandSpace.PinOrientation.TOP, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(),
                                            index, i, false ));
                                    break;
                            }
                            // Use the first assigned ID in this block for this group/side
                            LandSpace.points.peek().setRouteID(rightConnectors.get(i).getFirstRouteId());
                            return true;
                        } else {
                            // An output is appended only when its file type matches the route's
                            // first point; in this branch active is left unchanged, so no
                            // highlight appears.
                            if (LandSpace.points.get(0).isDataType(rightConnectors.get(i).getFileType())) {
                                switch (level) {
                                    case 0:
                                        LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT,
                                                LandSpace.PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(),
                                                index, i, false ));
                                        break;
                                    case 90:
                                        LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT,
                                                LandSpace.PinOrientation.BOTTOM, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(),
                                                index, i, false ));
                                        break;
                                    case 180:
                                        LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT,
                                                LandSpace.PinOrientation.LEFT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(),
                                                index, i, false ));
                                        break;
                                    case 270:
                                        LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT,
                                                LandSpace.PinOrientation.TOP, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(),
                                                index, i, false ));
                                        break;
                                }
                                stateCheck = true;
                            }
                        }
                    }
                }
            }

        // true only when a pin was appended during routing; starting a route has already returned
        // true above.
        return stateCheck;
    }

    @Override
    public void draw(Batch batch) {
        // Text and shapes are drawn in separate passes, selected by the shared LandSpace.drawText
        // flag.
        if(LandSpace.drawText) {
            // The shared title font is scaled to 1.6 only for this label.
            LandSpace.titleFont2.getData().setScale(1.6f);
            switch (level){
                case 0:
                    // Level 0 centres the label (libGDX alignment 1) on minSize; the other levels
                    // left-align it (alignment 8) at maxSize.
                    sprite.setText(LandSpace.titleFont2, defaultName, LandSpace.myGrayColor, 0, 1, false);
                    LandSpace.titleFont2.draw(batch, sprite, minSize.x, minSize.y);
                    break;
                case 90:
                case 180:
                case 270:
                    sprite.setText(LandSpace.titleFont2, defaultName, LandSpace.myGrayColor, 0, 8, false);
                    LandSpace.titleFont2.draw(batch, sprite, maxSize.x, maxSize.y);
                    break;
            }
            // Scale is put back to 1.0 because the font is shared with other drawing.
            LandSpace.titleFont2.getData().setScale(1.0f);
        }else{
            // Shapes use the batch's projection so they line up with the text pass.
            painter.setProjectionMatrix(batch.getProjectionMatrix());
            Gdx.gl.glLineWidth(1f);
            painter.begin(ShapeRenderer.ShapeType.Filled);
            // Outside simulation the input wire uses the selection colour; in simulation it shows
            // the input level instead.
            painter.setColor(color);
            if(LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
                if(number ==0) {
                    if (inputValue) {
                        painter.setColor(LandSpace.blueEnergyHighC);// blue
                    } else {
                        painter.setColor(LandSpace.blueEnergyLowC);
                    }
                }else{
                    // Multi-bit input counts as high only when its word is positive.
                    if(inputWord > 0) {
                        painter.setColor(LandSpace.blueEnergyHighC);// blue
                    } else {
                        painter.setColor(LandSpace.blueEnergyLowC);
                    }
                }
            }

            // left paint
            for (int j = 0; j < pinCapacity; j++) {
                // The bool or bus style is chosen from connector 0's file type for every j.
                if(leftConnectors.get(0).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) {
                    // ShapeRenderer cannot change shape type inside a batch, so the filled batch
                    // is ended, the bubble is drawn in a Line batch at circleThickness, and the
                    // filled batch is restarted at width 1. A negated boolean input draws only the
                    // bubble and no wire.
                    if (leftConnectors.get(j).isNegatePin()) {
                        // negate pin
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        // Bubble of radius 12 centred 13 left of the body, at the input row's
                        // height.
                        painter.circle(origin.x - 13, pinSpacing - CircuitUtils.getGateHeight(j + 1), 12);
                        painter.end();
                        Gdx.gl.glLineWidth(1f);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    } else {
                        // A plain boolean input is a 10-wide line from A to B.
                        painter.rectLine(leftPins.get(j).getPointA(), leftPins.get(j).getPointB(), 10f);
                    }
                }else{
                    // multibit data type left paint
                    switch (level){
                        case 0:
                        case 180:
                            painter.rectLine(leftPins.get(j).getPointA().x, leftPins.get(j).getPointA().y - 14, leftPins.get(j).getPointA().x, leftPins.get(j).getPointA().y + 14, 10);
                            painter.rectLine(leftPins.get(j).getPointA().x, leftPins.get(j).getPointA().y + 12, leftPins.get(j).getPointB().x, leftPins.get(j).getPointB().y + 12, 10);
                            painter.rectLine(leftPins.get(j).getPointA().x, leftPins.get(j).getPointA().y - 12, leftPins.get(j).getPointB().x, leftPins.get(j).getPointA().y - 12, 10);
                            break;
                        case 90:
                        case 270:
                            // The same bus drawn vertically at levels 90 and 270.
                            painter.rectLine(leftPins.get(j).getPointA().x - 14, leftPins.get(j).getPointA().y, leftPins.get(j).getPointA().x + 14, leftPins.get(j).getPointA().y, 10);
                            painter.rectLine(leftPins.get(j).getPointA().x - 12, leftPins.get(j).getPointA().y, leftPins.get(j).getPointB().x - 12, leftPins.get(j).getPointB().y, 10);
                            painter.rectLine(leftPins.get(j).getPointA().x + 12, leftPins.get(j).getPointA().y, leftPins.get(j).getPointB().x + 12, leftPins.get(j).getPointB().y, 10);
                            break;
                    }

                    // negate pin
                    if (leftConnectors.get(j).isNegatePin()) {
                        // A negated bus input gets a small filled dot of radius 6 instead of an
                        // outlined bubble.
                        painter.circle(origin.x - 12, pinSpacing - CircuitUtils.getGateHeight(j + 1), 6);
                    }
                }
            }

            // bottom
            if(LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
                // In simulation the enable wire shows enableValue.
                if (enableValue) {
                    painter.setColor(LandSpace.blueEnergyHighC);// blue
                } else {
                    painter.setColor(LandSpace.blueEnergyLowC);
                }
            }
            for (int j = 0; j < rightCount; j++) {
                if(bottomPins.get(j).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) {
                    // The enable is only drawn when its connector is BOOL_RAM, which initPins
                    // always sets.
                    painter.rectLine(bottomPins2.get(j).getPointA(), bottomPins2.get(j).getPointB(), 10f);
                }
            }

            // right
            if(LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
                // The output colour reflects what this buffer drives (highlighted or inputCount),
                // not the combined value on the line.
                if(number ==0) {
                    if (highlighted) {
                        painter.setColor(LandSpace.blueEnergyHighC);// blue
                    } else {
                        painter.setColor(LandSpace.blueEnergyLowC);
                    }
                }else{
                    if (inputCount > 0) {
                        painter.setColor(LandSpace.blueEnergyHighC);// blue
                    } else {
                        painter.setColor(LandSpace.blueEnergyLowC);
                    }
                }
            }
            for (int j = 0; j < leftCount; j++) {
                if(rightConnectors.get(j).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) {
                    // A negated boolean output draws the bubble at D and a shorter wire from C to
                    // B instead of A to B.
                    if (rightConnectors.get(j).isNegatePin()) {
                        // negate bubble
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        // Three concentric outlines with radii 26, 24 and 22 form a thick ring
                        // around D.
                        painter.circle(rightPins.get(j).getPointD().x, rightPins.get(j).getPointD().y, 26);
                        painter.circle(rightPins.get(j).getPointD().x, rightPins.get(j).getPointD().y, 24);
                        painter.circle(rightPins.get(j).getPointD().x, rightPins.get(j).getPointD().y, 22);
                        painter.end();
                        Gdx.gl.glLineWidth(1f);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                        // The wire starts at C, on the bubble's outer edge, and runs to the outer
                        // end B.
                        painter.rectLine(rightPins.get(j).getPointC(), rightPins.get(j).getPointB(), 10f);
                    } else {
                        painter.rectLine(rightPins.get(j).getPointA(), rightPins.get(j).getPointB(), 10f);
                    }
                }else{
                    // multibit data type right paint
                    switch (level){
                        // The output bus runs from B back toward the body, stopping 18 past A; the
                        // cap of 28 sits across B.
                        case 0:
                            painter.rectLine(rightPins.get(j).getPointB().x, rightPins.get(j).getPointB().y - 14, rightPins.get(j).getPointB().x, rightPins.get(j).getPointB().y + 14, 10);
                            painter.rectLine(rightPins.get(j).getPointB().x, rightPins.get(j).getPointB().y + 12, rightPins.get(j).getPointA().x - 18, rightPins.get(j).getPointA().y + 12, 10);
                            painter.rectLine(rightPins.get(j).getPointB().x, rightPins.get(j).getPointB().y - 12, rightPins.get(j).getPointA().x - 18, rightPins.get(j).getPointB().y - 12, 10);
                            break;
                        case 90:
                            // At level 90 the bus is vertical, ending 18 above A, inside the body.
                            painter.rectLine(rightPins.get(j).getPointB().x - 14, rightPins.get(j).getPointB().y, rightPins.get(j).getPointB().x + 14, rightPins.get(j).getPointB().y, 10);
                            painter.rectLine(rightPins.get(j).getPointB().x + 12, rightPins.get(j).getPointB().y, rightPins.get(j).getPointA().x + 12, rightPins.get(j).getPointA().y + 18, 10);
                            painter.rectLine(rightPins.get(j).getPointB().x - 12, rightPins.get(j).getPointB().y, rightPins.get(j).getPointA().x - 12, rightPins.get(j).getPointA().y + 18, 10);
                            break;
                        case 180:
                            // At level 180 the bus ends 18 to the right of A, inside the body.
                            painter.rectLine(rightPins.get(j).getPointB().x, rightPins.get(j).getPointB().y - 14, rightPins.get(j).getPointB().x, rightPins.get(j).getPointB().y + 14, 10);
                            painter.rectLine(rightPins.get(j).getPointB().x, rightPins.get(j).getPointB().y + 12, rightPins.get(j).getPointA().x + 18, rightPins.get(j).getPointA().y + 12, 10);
                            painter.rectLine(rightPins.get(j).getPointB().x, rightPins.get(j).getPointB().y - 12, rightPins.get(j).getPointA().x + 18, rightPins.get(j).getPointB().y - 12, 10);
                            break;
                        case 270:
                            // At level 270 the bus ends 18 below A, inside the body.
                            painter.rectLine(rightPins.get(j).getPointB().x - 14, rightPins.get(j).getPointB().y, rightPins.get(j).getPointB().x + 14, rightPins.get(j).getPointB().y, 10);
                            painter.rectLine(rightPins.get(j).getPointB().x + 12, rightPins.get(j).getPointB().y, rightPins.get(j).getPointA().x + 12, rightPins.get(j).getPointA().y - 18, 10);
                            painter.rectLine(rightPins.get(j).getPointB().x - 12, rightPins.get(j).getPointB().y, rightPins.get(j).getPointA().x - 12, rightPins.get(j).getPointA().y - 18, 10);
                            break;
                    }
                    // negate pin
                    if (rightConnectors.get(j).isNegatePin()) {
                        // A negated bus output gets a filled dot of radius 6 just right of the
                        // body.
                        painter.circle(bodyHeight + 12, pinSpacing - CircuitUtils.getGateHeight(j + 1), 6);
                    }
                }
            }

            // highlight the pressed pin
            if (active) {
                // A red disc of radius 40 marks the pressed pin's outer end, using turns and the
                // group stored by isHitAt.
                painter.setColor(Color.RED);
                // Only BOTTOM, LEFT and RIGHT are set by isHitAt here; any other value draws
                // nothing.
                switch (rightSide) {
                    case BOTTOM:
                        painter.circle(bottomPins2.get(turns).getPointA().x, bottomPins2.get(turns).getPointA().y, 40);
                        break;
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

            // paint body triangle
            painter.end();
            // The filled batch is ended first so the outline can use a Line batch at width 4.
            Gdx.gl.glLineWidth(4);
            painter.begin(ShapeRenderer.ShapeType.Line);
            // In simulation the outline is black; otherwise it shows the selection colour.
            if(LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
                painter.setColor(Color.BLACK);
            }else{
                painter.setColor(color);
            }
            // Needs all three bendPoints, which onLevelChanged adds for the four matched levels.
            painter.triangle(bendPoints.get(0).x, bendPoints.get(0).y, bendPoints.get(1).x, bendPoints.get(1).y, bendPoints.get(2).x, bendPoints.get(2).y);
            painter.end();
        }

    }

    @Override
    public boolean isInside(float px, float py) {
        // multiselect pressed / does nothing if block is not pressed
        if (LandSpace.multiSelectButtonState) {
            // Same half-open body box as containsPoint.
            if (px >= origin.x && px < bodyHeight && py >= origin.y && py < pinSpacing) {
                // toggle selection
                if (dirty) {
                    dirty = false;
                    // The shared flag is set only on the unselect path, never when selecting.
                    LandSpace.removeItSelectedObject = true;
                } else {
                    dirty = true;
                }
                updateColor();
                return true;
            }
        } else {
            // single pressed
            if (px >= origin.x && px < bodyHeight && py >= origin.y && py < pinSpacing) {
                // one object in selected list / does nothing if block is not pressed
                if (LandSpace.currentObjectSelected) {
                    // When another object is already selected and this one is not, the shared
                    // removePreviousSelectObject flag is set before this block takes the
                    // selection.
                    if (!dirty) {
                        // one object selected but not current object
                        LandSpace.removePreviousSelectObject = true;
                    }
                }
                // A single press always leaves this block selected, even if it was already
                // selected.
                dirty = true;
                updateColor();
                return true;
            }
        }
        return false;
    }

    @Override
    public CircuitPin getPinAt(){
        // Returns the next connector and advances clicks: output mode hands out rightConnectors
        // from index 0, input mode leftConnectors from index 0; isActive limits how far this goes.
        if(ioMode.equals(IoMode.OUTPUT)){
            return rightConnectors.get(clicks++);
        }else{
            return leftConnectors.get(clicks++);
        }
    }

    @Override
    public void onResize(float mouseMovePoints) {}

    @Override
    public void setStateValue(int value) {
    }

    @Override
    public void updateMemory() {}
}
