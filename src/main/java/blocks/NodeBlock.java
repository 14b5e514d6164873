/*
 * A CIRCUIT BLOCK THAT ACTS AS A SMALL WIRE JUNCTION. IT IS DRAWN AS A DOT, OR AS ITS NAME LABEL
 * WHEN TEXT MODE IS ON. IT TAKES ROUTES ONLY THROUGH ITS BOTTOM HIT BOX AND LIGHTS UP FROM THE
 * BOOLEAN RAM WORD OF THE FIRST SIDE THAT HAS A ROUTE. ALL GEOMETRY IS REBUILT BY onLevelChanged
 * FROM originCopy, WHICH onReset UPDATES AFTER A MOVE. SELECTION LIVES IN dirty AND DECIDES THE
 * COLORS AND WHETHER containsPoint AND onReset RESPOND. PRESS STATE (active, turns, rightSide) IS
 * SET BY isHitAt, READ BY draw AND RESET BY clearPins, WHILE SHARED STATIC STATE IN LandSpace
 * LINKS THE NODE TO THE REST OF THE EDITOR.
 */
package blocks;

import app.circuit.subcircuit.Block;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.Data.CircuitPin;
import com.dravavel.digitalcircuitsimulator.Data.GateHitBox;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.LandSpace.PinOrientation;
import com.dravavel.digitalcircuitsimulator.LandSpace.PinType;
import com.dravavel.digitalcircuitsimulator.LandSpace.SystemState;
import com.dravavel.digitalcircuitsimulator.LandSpace.TypeFile;
import com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils;
import com.dravavel.digitalcircuitsimulator.Tools.PinData;

/*********************************************************************/
/************************** NODE BLOCK CLASS *************************/
/****************** THIS CLASS IS A ANCHOR SIMULATION NODE *******************/
/*********************************************************************/
public class NodeBlock extends Block {
    /**
     * SIDE RECORDED WHEN isHitAt STARTS A ROUTE FROM THIS NODE; ONLY BOTTOM IS EVER SET HERE.
     */
    Side pressedSide;
    //ANCHOR POINTS OF THE NODE
    Array<Vector2>anchorPoints;

    //POINTS TO DETECT TOUCH BOUNDARIES
    Vector2 selectionMin;
    /**
     * WITH selectionMin THIS FORMS A HALF-OPEN BOX (MIN INCLUSIVE, MAX EXCLUSIVE) FOR
     * containsPoint AND isInside. onLevelChanged GIVES IT A 40 BY 40 DEFAULT AND draw REFITS IT TO
     * THE NAME LABEL.
     */
    Vector2 selectionMax;
    /**
     * BOTH ARE POSITIONS DERIVED FROM THE ORIGIN IN onLevelChanged, NOT A SCALE FACTOR OR A
     * ROTATION.
     */
    float scale, angle;

    /**********************************************/
    /****************** CONSTRUCTOR ***************/
    /**********************************************/
    public NodeBlock(Vector2 spawn, int id, int fileDefaultIndex, boolean b, boolean isSaved){
        super(spawn, id, fileDefaultIndex, b, isSaved);

    }

    /*****************************************************************/
    /****************** INITIALIZE OBJECT PINS VALUES ****************/
    /*****************************************************************/
    @Override
    protected void initPins() {
        // dirty MEANS SELECTED IN THIS CLASS; A NEW NODE STARTS UNSELECTED AND UNLIT.
        this.dirty = false;
        this.highlighted = false;
        this.painter = new ShapeRenderer();
        this.fillColor = new Color(0.2f, 0.2f, 1f, 1);
        this.borderColor = Color.WHITE;

        // ONLY rightCount IS NONZERO. isHitAt USES IT AS THE NUMBER OF BOTTOM HIT BOXES TO TEST,
        // SO IT MUST NOT EXCEED THE SIZE OF bottomPins2, WHICH IS ONE.
        this.pinCapacity = 0;
        this.leftCount = 0;
        this.topCount = 0;
        this.rightCount = 1;

        //INITIALIZE LINKED PINS
        this.leftConnectors = new Array<>();
        // EACH SIDE GETS ONE LOGICAL BOOL_RAM PIN. setGeometry CHECKS THESE FOR AN ASSIGNED ROUTE
        // TO READ THE NODE STATE.
        this.leftConnectors.add(new CircuitPin(index, PinType.INPUT, PinOrientation.LEFT, false, 0, TypeFile.BOOL_RAM));

        this.rightConnectors = new Array<>();
        this.rightConnectors.add(new CircuitPin(index, PinType.INPUT, PinOrientation.RIGHT, false, 0, TypeFile.BOOL_RAM));

        this.topPins = new Array<>();
        this.topPins.add(new CircuitPin(index, PinType.INPUT, PinOrientation.TOP, false, 0, TypeFile.BOOL_RAM));

        this.bottomPins = new Array<>();
        this.bottomPins.add(new CircuitPin(index, PinType.INPUT, PinOrientation.BOTTOM, false, 0, TypeFile.BOOL_RAM));

        //INITIALIZE WORLD PINS
        this.leftPins = new Array<>();
        // WORLD HIT BOXES. onLevelChanged CLEARS THEM AND REFILLS THEM, SO REPEATED CALLS DO NOT
        // GROW THEM.
        this.rightPins = new Array<>();
        this.topPins2 = new Array<>();
        this.bottomPins2 = new Array<>();

        //INITIALIZE OBJECTS VARIABLES
        sprite = new GlyphLayout();
        dragStart = new Vector2();
        dragEnd = new Vector2();
        minPoint = new Vector2();
        maxPoint = new Vector2();
        leftPinPos = new Vector2();
        rightPinPos = new Vector2();
        position = new Vector2();
        center = new Vector2();
        anchorPoints = new Array<>();

        //INITIALIZE PINS BORDERS SIDES
        this.currentSide = PinOrientation.BOTTOM;
        this.hoveredSide = PinOrientation.LEFT;
        this.startSide = PinOrientation.TOP;
        this.endSide = PinOrientation.RIGHT;

        //INITIALIZE VECTOR2 POINTS TO DETECT TOUCH BOUNDARIES
        selectionMin = new Vector2();
        selectionMax = new Vector2();

        // THE ARRAYS AND VECTORS ABOVE MUST EXIST BEFORE THIS CALL, BECAUSE onLevelChanged WRITES
        // INTO THEM. updateSelectionColor THEN SETS color TO fillColor, SINCE dirty IS FALSE.
        onLevelChanged();
        updateSelectionColor();
    }

    /**********************************************/
    /************** TOUCHABLE BOX *****************/
    /**********************************************/
    @Override
    public boolean containsPoint(float x, float y) {
        //TOUCH BOX OF SELECTION BOX
        if(this.dirty && x >= selectionMin.x && x < selectionMax.x && y >= selectionMin.y && y < selectionMax.y) {
            // RECORDS THE PRESS POINT IN SHARED STATE. AN UNSELECTED NODE NEVER CLAIMS A TOUCH
            // HERE, SO IT MUST FIRST BE SELECTED THROUGH isInside.
            LandSpace.firstPressPoint.set(x,y);
            return true;
        }
        return false;
    }

    /************************************************/
    /**************** ON TOUCH METHOD ***************/
    /************************************************/
    @Override
    public void onTouch() {
        //SAVE OBJECT ANCHOR POSITION FOR MOVE
        anchor.set(originCopy.x, originCopy.y);

        //SAVE A COPY OF THE OBJECT POSITION
        anchorCopy.set(originCopy.x, originCopy.y);
    }

    /***********************************************/
    /************** ON FOCUS METHOD ****************/
    /***********************************************/
    @Override
    public void onFocus() {
        this.dirty = true;
        updateSelectionColor();
    }

    /*************************************************/
    /************ ON NO FOCUS METHOD *****************/
    /*************************************************/
    @Override
    public void onDeselect() {
        this.dirty = false;
        updateSelectionColor();
    }

    //THIS METHOD INITIALIZE THE OBJECT VALUES
    @Override
    protected void initSubObjects() {
        // FILLS defaultName FROM index; draw SHOWS IT AS THE LABEL.
        refreshCache();
        type = LandSpace.BlockType.NODE;
        // onLevelChanged READS BOTH OF THESE, SO A CHANGE HERE ONLY SHOWS AFTER IT RUNS AGAIN.
        width = 240f;
        bodyWidth = 240f;
    }

    //THIS METHOD CALCULATE AND INITIALIZE THE OBJECT GEOMETRY
    @Override
    protected void onLevelChanged() {
        // origin IS RESET FROM originCopy, SO EVERY PASS STARTS FROM THE SAVED POSITION.
        origin.set(originCopy.x, originCopy.y);
        // WITH originCopy (100, 200) AND BOTH WIDTHS 240: bodyHeight IS 340, pinSpacing 440,
        // leftLimit 220, rightLimit 320, topLimit 54, inputSpacing 386, bottomLimit 154 AND
        // outputSpacing 486.
        bodyHeight = origin.x + width;
        pinSpacing = origin.y + bodyWidth;
        leftLimit = origin.x + (width * 0.5f);
        rightLimit = origin.y + (bodyWidth * 0.5f);
        topLimit = origin.x - 46;
        inputSpacing = bodyHeight + 46;
        bottomLimit = origin.y - 46;
        outputSpacing = pinSpacing + 46;

        // CLEARED FIRST SO THE LIST ALWAYS HOLDS EXACTLY TWO POINTS. THEY SIT 100 UNITS EITHER
        // SIDE OF leftLimit AND 61 ABOVE THE ORIGIN, SO THE EXAMPLE GIVES (120, 261) AND (320,
        // 261).
        anchorPoints.clear();
        anchorPoints.add(new Vector2(leftLimit - 100, origin.y + 5 + 56));
        anchorPoints.add(new Vector2(leftLimit + 100, origin.y + 5 + 56));

        // minSize IS WHERE draw PUTS THE LABEL. THE DEFAULT SELECTION BOX STARTS 10 LEFT OF IT AND
        // 30 BELOW IT, SO THE EXAMPLE GIVES (250, 230) TO (290, 270).
        minSize.set(leftLimit + 40, origin.y + 60);
        selectionMin.set(minSize.x - 10, minSize.y - 30);
        selectionMax.set(selectionMin.x + 40, selectionMin.y + 40);

        // CLEARED BEFORE REFILLING SO EACH ARRAY HOLDS ONE HIT BOX AFTER EVERY CALL. INDEX 0 OF
        // bottomPins2 IS WHAT isHitAt AND draw READ.
        bottomPins2.clear();
        topPins2.clear();
        leftPins.clear();
        rightPins.clear();

        //SET GRAPHIC PIN
        bottomPins2.add(new GateHitBox(new Vector2(bodyHeight - CircuitUtils.getGateWidth(1), origin.y + 5 + 20), new Vector2(bodyHeight - CircuitUtils.getGateWidth(1), origin.y -24), false, 90));
        topPins2.add(new GateHitBox(new Vector2(bodyHeight - CircuitUtils.getGateWidth(1), origin.y -24), new Vector2(0,0), true, 270));
        rightPins.add(new GateHitBox(new Vector2(0,0), new Vector2(bodyHeight - CircuitUtils.getGateWidth(1), origin.y -24), true, 0));
        leftPins.add(new GateHitBox(new Vector2(bodyHeight - CircuitUtils.getGateWidth(1), origin.y -24), new Vector2(0,0), false));

        // IN THE EXAMPLE scale BECOMES 261 AND angle BECOMES 368.
        scale = origin.y + 5 + 56;
        angle = rightLimit + 48;
    }

    /**********************************************************/
    /************ READ NODE STATE FROM LINKED ROUTE ***********/
    /**********************************************************/
    @Override
    public void setGeometry(float deltaScale, int side, int phi) {
        // ONLY THE FIRST SIDE WITH A ROUTE IS READ, IN THE ORDER BOTTOM, LEFT, TOP, RIGHT. ITS RAM
        // WORD INDEXES THE BOOL_RAM FILE OF THE FILE MANAGER CHOSEN BY side. THE RESULT BECOMES
        // highlighted, WHICH SETS THE DOT COLOR IN SIMULATION.
        if(this.bottomPins.get(0).isRouteAssigned()){
            int channelID = this.bottomPins.get(0).getRamWord();
            this.highlighted = LandSpace.filesManagers.get(side).readBool(TypeFile.BOOL_RAM, channelID);
        }
        else if(this.leftConnectors.get(0).isRouteAssigned()){
            int channelID = this.leftConnectors.get(0).getRamWord();
            this.highlighted = LandSpace.filesManagers.get(side).readBool(TypeFile.BOOL_RAM, channelID);

        }
        else if(this.topPins.get(0).isRouteAssigned()){
            int channelID = this.topPins.get(0).getRamWord();
            this.highlighted = LandSpace.filesManagers.get(side).readBool(TypeFile.BOOL_RAM, channelID);

        }
        else if(this.rightConnectors.get(0).isRouteAssigned()){
            int channelID = this.rightConnectors.get(0).getRamWord();
            this.highlighted = LandSpace.filesManagers.get(side).readBool(TypeFile.BOOL_RAM, channelID);

        }
        else{
            //IF OBJECT DONT HAVE ROUTE LINKED IS LIGHTS OFF
            this.highlighted = false;
        }
    }

    @Override
    public void setStateValue(int side) {

    }

    @Override
    public void updateMemory() {

    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void onSelect() {

    }

    @Override
    public void buildPinArrays() {

    }

    @Override
    public void onResize(float relRadius) {

    }

    //SNAP THE MOVED NODE TO THE GRID
    @Override
    public void onReset() {
        // ONLY A SELECTED NODE MOVES. THE DRAG START IN anchor PLUS THE SHARED MOVE OFFSET IS
        // SNAPPED TO THE GRID AND THEN SHIFTED 24 ON EACH AXIS. origin AND originCopy BOTH TAKE
        // THE RESULT, SO THE NEXT onLevelChanged AND THE NEXT onTouch START FROM IT.
        if(dirty) {
            float nextX = CircuitUtils.snapToGridX(anchor.x + LandSpace.moveOffset.x, false);
            float nextY = CircuitUtils.snapToGridY(anchor.y + LandSpace.moveOffset.y, false);

            nextX += 24;
            nextY += 24;

            origin.set(nextX, nextY);
            originCopy.set(nextX, nextY);

            // REBUILDS THE HIT BOXES AND THE SELECTION BOX AT THE NEW PLACE; WITHOUT IT THE NODE
            // WOULD STILL DRAW AND HIT AT ITS OLD SPOT.
            onLevelChanged();
        }
    }

    @Override
    public boolean isActive() {
        return false;
    }

    //CLEAR PIN STATES
    @Override
    public void clearPins() {
        // CLEARING active REMOVES THE RED PRESS RING THAT draw ADDS AFTER isHitAt STARTS A ROUTE.
        active = false;
    }

    @Override
    public boolean isOver(float x, float y) {
        return false;
    }

    //CHECK IS PRESSED POINT IS INSIDE THE BIG BOUNDS OR PRESSED COLLISION WITH PIN
    @Override
    public boolean isHitAt(float x, float y) {
        // ONLY THE BOTTOM HIT BOXES ARE TESTED, rightCount OF THEM. OUTSIDE ROUTING STATE, A HIT
        // STARTS A NEW ROUTE AND RETURNS AT ONCE. IN ROUTING STATE, A HIT ADDS THIS PIN AS THE
        // OTHER END IF ITS FILE TYPE MATCHES THE FIRST POINT. A TYPE MISMATCH OR A MISS RETURNS
        // FALSE.
        boolean isAdded = false;
        //CHECK HITBOXES FOR BOTTOM PINS
        for (int i = 0; i < rightCount; i++) {
            //PIN COLLISION
            if(bottomPins2.get(i).isInsideOuterBox(x, y)) {

                //IF USER TRY TO CREATE A NEW ROUTE
                if (!LandSpace.systemCurrentState.equals(SystemState.ROUTING)) {
                    //MARK PIN AS SELECTED ON BOTTOM SIDE
                    active = true;
                    // turns, SET BELOW, IS THE HIT BOX INDEX THAT draw USES FOR BOTH CIRCLES.
                    pressedSide = Side.BOTTOM;
                    rightSide = Side.BOTTOM;

                    //GET PIN INDEX
                    this.turns = i;

                    //REFRESH POINT TABLE TO ADD THE RIGHT PIN
                    LandSpace.points.clear();
                    // THE POINT LIST IS CLEARED SO THE NEW ROUTE STARTS WITH THIS PIN AS ITS ONLY
                    // ENTRY, CARRYING THE PIN'S FIRST ROUTE ID. THE ROUTING BRANCH BELOW COMPARES
                    // AGAINST points.get(0).
                    LandSpace.points.add(new PinData(PinType.INPUT, type, PinOrientation.BOTTOM, PinOrientation.BOTTOM, bottomPins.get(i).getFileType(),
                            bottomPins2.get(i).getPointB(), index, i, false));
                    LandSpace.points.peek().setRouteID(bottomPins.get(i).getFirstRouteId());

                    //RETURN TRUE TO ADD SIDE TO ROUTE
                    return true;
                }
                //CHECK IF INPUT ROUTE HAS A OUTPUT OBJECT SELECTED
                else {

                    //CHECK DATA TYPES FROM BOTH SIDE TO EXECUTE
                    if (LandSpace.points.get(0).isDataType(bottomPins.get(i).getFileType())) {
                        // THE END POINT CARRIES isDataAssigned OF THE LOGICAL PIN, WHERE THE START
                        // POINT PASSES false.
                        LandSpace.points.add(new PinData(PinType.INPUT, type, PinOrientation.BOTTOM, PinOrientation.BOTTOM, bottomPins.get(i).getFileType(),
                                bottomPins2.get(i).getPointB(), index, i, bottomPins.get(i).isDataAssigned()));
                        isAdded = true;
                    }
                }
            }
        }
        return isAdded;
    }

    //DRAW EXTRA ELEMENTS
    @Override
    public void draw(Batch buffer) {
        if (LandSpace.drawText) {

            //DRAW TEXT HEADER
            LandSpace.titleFont2.getData().setScale(1.6f);

            // THE LABEL TAKES color, WHICH IS RED WHEN SELECTED. THE SELECTION BOX IS THEN FITTED
            // AROUND THE LABEL WITH A 10 UNIT MARGIN. FOR EXAMPLE, A 60 BY 20 LABEL AT minSize
            // (260, 260) GIVES (250, 230) TO (330, 270).
            sprite.setText(LandSpace.titleFont2, this.defaultName, color, 0f, 8, false);
            selectionMin.set(minSize.x - 10, minSize.y - sprite.height - 10 );
            selectionMax.set(selectionMin.x + sprite.width + 20, selectionMin.y + sprite.height + 20);
            LandSpace.titleFont2.draw(buffer, sprite, minSize.x, minSize.y);
            // THE FONT IS SHARED, SO ITS SCALE IS PUT BACK TO 1 AFTER DRAWING.
            LandSpace.titleFont2.getData().setScale(1f);
        }else{

            // USES THE BATCH PROJECTION SO THE SHAPES LINE UP WITH WORLD COORDINATES.
            painter.setProjectionMatrix(buffer.getProjectionMatrix());

            //DRAW NODE IN THE POINT WHERE ITS USED
            painter.begin(ShapeRenderer.ShapeType.Filled);

            // IN SIMULATION THE DOT SHOWS THE SIGNAL READ BY setGeometry; OTHERWISE IT SHOWS
            // SELECTION.
            if(LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)){
                if (highlighted){
                    painter.setColor(LandSpace.blueEnergyHighC);
                }
                else{
                    painter.setColor(LandSpace.blueEnergyLowC);
                }
            }
            else {
                //GET NODE COLOR FROM SELECTION
                if (dirty) {
                    painter.setColor(Color.RED);
                } else {
                    painter.setColor(Color.BLACK);
                }
            }
            painter.circle(bottomPins2.get(turns).getPointB().x, bottomPins2.get(turns).getPointB().y, 20);
            painter.end();
            Gdx.gl.glLineWidth(1f);

            painter.begin(ShapeRenderer.ShapeType.Filled);
            // A LARGER RED CIRCLE MARKS THE PRESSED PIN WHILE active IS SET. ONLY THE BOTTOM SIDE
            // IS DRAWN, MATCHING isHitAt.
            if(active){
                painter.setColor(Color.RED);

                switch (rightSide){
                    case BOTTOM -> {
                        painter.circle(bottomPins2.get(turns).getPointB().x, bottomPins2.get(turns).getPointB().y, 40);

                    }
                    default -> {

                    }
                }
            }
            painter.end();

        }

    }
    //CHECK IS COLLISION IS OVER THE SELECTION BOX
    @Override
    public boolean isInside(float x, float y) {

        // WITH MULTI-SELECT ON, A HIT TOGGLES SELECTION, AND A DESELECT RAISES
        // removeItSelectedObject. OTHERWISE A HIT ALWAYS SELECTS, AND IF ANOTHER OBJECT IS ALREADY
        // SELECTED IT RAISES removePreviousSelectObject. BOTH PATHS REFRESH color AND RETURN TRUE;
        // A MISS CHANGES NOTHING.
        if(LandSpace.multiSelectButtonState){
            if (x >= selectionMin.x && x < selectionMax.x && y >= selectionMin.y && y < selectionMax.y) {

                if (this.dirty) {
                    this.dirty = false;
                    LandSpace.removeItSelectedObject = true;
                } else {
                    this.dirty = true;
                }
                updateSelectionColor();
                return true;
            }
        }
        else{
            if(x >= selectionMin.x && x < selectionMax.x && y >= selectionMin.y && y < selectionMax.y){
                //CHECK IF ONE ELEMENT WAS PREVIOUS SELECTED
                if(LandSpace.currentObjectSelected && !this.dirty){
                    LandSpace.removePreviousSelectObject = true;
                }
                this.dirty = true;
                updateSelectionColor();

                return true;
            }
        }
        return false;
    }

    //METHOD TO SET THE PROPER COLOR WHEN OBJECT IS SELECTED
    protected void updateSelectionColor(){
        // IN THIS CLASS color ONLY TINTS THE NAME LABEL; THE DOT IN draw PICKS ITS OWN COLORS.
        if(dirty){
            color = Color.RED;
        }else{
            color = fillColor;
        }
    }

    @Override
    public void onRelease() {

    }

    //SET THE DEFAULT NAME OF THE NODE
    @Override
    protected void refreshCache() {
        // FOR EXAMPLE, AN index OF 7 GIVES N_7.
        defaultName = "N_" + index;
    }

    @Override
    public CircuitPin getPinAt() {
        return null;
    }
}
