/*
 * A clock block that outputs a square wave. setGeometry adds each frame's dt to elapsedTime and
 * flips highlighted once a half-period, chosen by number, has passed. When a route is assigned, it
 * writes highlighted into the BOOL_RAM word of the single right-side output pin. onLevelChanged
 * rebuilds every bound, border segment and pin hit box from originCopy, so it reruns after each
 * move in onReset. The dirty flag tracks selection and drives the red or fill color through
 * updateColor. isHitAt starts or extends a route in the shared LandSpace.points list, and draw
 * renders either text or shapes depending on LandSpace.drawText.
 */
package blocks;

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
import app.circuit.subcircuit.Block;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
 * The single output lives on the right side, but the loops in isHitAt and draw are bounded by
 * leftCount, which initPins sets to 1, so they reach rightPins and rightConnectors index 0.
 */
public class ClockBlock extends Block {
    /**
     * Set in onLevelChanged: x sits 22 units inside the right body edge, and y equals pinOffsetY.
     */
    float pinOffsetRightX, pinOffsetRightY;

    /**
     * Reset to zero on each toggle, so time beyond the threshold is dropped rather than carried
     * into the next half-period.
     */
    float elapsedTime;// time passed since the last toggle

    /**
     * Filled by refreshCache for number 0 to 4; any other number leaves it as it was.
     */
    String frequencyLabel;// stores current frequency label text

    public ClockBlock( Vector2 location, int topPins, int sideChannels, boolean isObjectSelected, boolean isObjectDragMove )
    {
        super(location, topPins, sideChannels, isObjectSelected, isObjectDragMove );
    }

    @Override
    protected void initPins()
    {
        // Starts deselected and at low output, with no time accumulated toward the first toggle.
        dirty = false;
        highlighted = false;
        elapsedTime = 0;

        painter = new ShapeRenderer();

        fillColor = new Color(0.2f,0.2f,1f,1);
        borderColor = Color.WHITE;

        // With leftCount at 1, each loop over pins visits exactly one output pin.
        pinCapacity = 0;

        leftCount = 1;
        topCount = 0;
        rightCount = 0;

        /// allocate channel group for the left side; populate if needed later
        leftConnectors = new Array<>();

        /// allocate channel group for the right side with its single output pin
        rightConnectors = new Array<>();
        // The only pin is an OUTPUT facing RIGHT with BOOL_RAM file type, tagged with this block's
        // index; setGeometry writes the clock level through it.
        rightConnectors.add(new CircuitPin(index,LandSpace.PinType.OUTPUT,LandSpace.PinOrientation.RIGHT,false,0,LandSpace.TypeFile.BOOL_RAM));

        /// allocate channel group for the top side; populate if needed later
        topPins = new Array<>();

        /// allocate channel group for the bottom side; populate if needed later
        bottomPins = new Array<>();

        /// allocate hit-box group for the left side; populate if needed later
        leftPins = new Array<>();

        /// allocate hit-box group for the right side; populate if needed later
        rightPins = new Array<>();

        /// allocate hit-box group for the top side; populate if needed later
        topPins2 = new Array<>();

        /// allocate hit-box group for the bottom side; populate if needed later
        bottomPins2 = new Array<>();

        /// allocate sprite for rendered label text
        sprite = new GlyphLayout();

        /// allocate focus-border anchor points
        dragStart = new Vector2();
        dragEnd = new Vector2();
        minPoint = new Vector2();
        maxPoint = new Vector2();
        leftPinPos = new Vector2();
        rightPinPos = new Vector2();
        position = new Vector2();
        center = new Vector2();

        // Sprite bounds match the 180 by 110 texture region cut below.
        setBounds(0, 0,
                180f, 110f);

        setRegion(new TextureRegion(LandSpace.atlas.findRegion("clkStamp"),0,0,180,110));

        // setOriginCenter runs before onLevelChanged, whose final setPosition centers the sprite
        // on the body.
        setOriginCenter();
        onLevelChanged();
        updateColor();
    }

    @Override
    public boolean containsPoint( float x, float y )
    {
        // A point only counts when the block is already selected and lies in the body square
        // [origin.x, bodyHeight) by [origin.y, pinSpacing); for origin (100,100) that is x and y
        // from 100 up to but not including 340.
        if( ! dirty || x < origin.x || x >= bodyHeight || y < origin.y || y >= pinSpacing ) return false;

        /// remember where the press started
        LandSpace.firstPressPoint.set(x, y);
        return true;
    }

    @Override
    public boolean isActive()
    {
        // True in OUTPUT mode until getPinAt has handed out a pin, since each getPinAt call raises
        // clicks.
        return ioMode.equals(IoMode.OUTPUT)&&clicks==0;
    }

    @Override
    public void onUpdate()
    {

    }

    @Override
    public void onRelease()
    {

    }

    @Override
    public void clearPins()
    {
        // Clearing active removes the red route-start circle that draw shows on the pin.
        active = false;
    }

    @Override
    public void onTouch()
    {
        /// rebase anchor so drag Vector2 is relative to current origin
        anchor.set(originCopy.x, originCopy.y);
        // onReset adds LandSpace.moveOffset to anchor, so the drag target is measured from where
        // the block sat when it was touched.
        anchorCopy.set(originCopy.x, originCopy.y);
    }

    @Override
    public void onFocus()
    {
        // Marks the block selected and turns its border red.
        dirty = true;
        updateColor();
    }

    @Override
    protected void buildPinArrays()
    {

    }

    @Override
    protected void initSubObjects()
    {
        // refreshCache must run first so frequencyLabel reflects number; the name uses index, so
        // index 3 gives "CLK_3". Width and bodyWidth of 240 give the 240 by 240 body square that
        // onLevelChanged lays out.
        refreshCache();
        defaultName = "CLK_"+index;
        this.type = LandSpace.BlockType.CLOCK;
        width = 240;
        bodyWidth = 240;
    }

    @Override
    protected void refreshCache()
    {
        // The labels line up with the half-period thresholds in setGeometry; for example, 1 KHz
        // pairs with a 0.0005 s half-period.
        switch( this.number )
        {
            case 0: this.frequencyLabel = "0.5 Hz"; break;
            case 1: this.frequencyLabel = "1 Hz"; break;
            case 2: this.frequencyLabel = "10 Hz"; break;
            case 3: this.frequencyLabel = "60 Hz"; break;
            case 4: this.frequencyLabel = "1 KHz"; break;
            default: break;
        }
    }

    @Override
    protected void onLevelChanged()
    {
        // Every derived coordinate comes from originCopy. With origin (100,100) and size 240:
        // bodyHeight 340, pinSpacing 340, center (220,220), pinOffsetRightX 318, topLimit and
        // bottomLimit 54, inputSpacing and outputSpacing 386.
        origin.set(originCopy.x, originCopy.y);
        pinOffsetX = origin.x + 22;
        pinOffsetY = origin.y + bodyWidth + 24;
        labelX = origin.x;
        labelY = origin.y + 52;
        // bodyHeight holds the right x edge and pinSpacing the top y edge of the body square.
        bodyHeight = origin.x + width;
        pinSpacing = origin.y + bodyWidth;
        // leftLimit and rightLimit are the body center's x and y, used to place the sprite and the
        // frequency text.
        leftLimit = origin.x+width/2;
        rightLimit = origin.y+bodyWidth/2;
        pinOffsetRightX = bodyHeight - 22;
        pinOffsetRightY = pinOffsetY;
        topLimit = origin.x - 46;
        inputSpacing = bodyHeight + 46;
        bottomLimit = origin.y - 46;
        outputSpacing = pinSpacing + 46;

        // These four point pairs are the border segments that draw renders: the left edge here,
        // then the top, right and bottom edges.
        dragStart.set(origin.x, origin.y);
        dragEnd.set(origin.x,pinSpacing);

        // The horizontal edges extend 5 units past each side so the 10-wide lines cover the
        // corners.
        minPoint.set(origin.x-5, origin.y+bodyWidth);
        maxPoint.set(bodyHeight+5,pinSpacing);

        leftPinPos.set(bodyHeight, pinSpacing);
        rightPinPos.set(bodyHeight, origin.y);

        position.set(bodyHeight + 5, origin.y);
        center.set(origin.x - 5, origin.y);
        // Anchors the name label at the horizontal center, 86 units above the top edge.
        minSize.set(origin.x+width/2, origin.y+bodyWidth+ 86);

        // The list is cleared before adding so repeated layouts keep a single hit box; it runs 96
        // units out from the right edge at height pinSpacing + 72 − getGateWidth(1).
        rightPins.clear();
        rightPins.add(new GateHitBox(new Vector2(bodyHeight,pinSpacing+ 72- CircuitUtils.getGateWidth(1)),new Vector2(bodyHeight+96,pinSpacing+ 72- CircuitUtils.getGateWidth(1)),true));

        // Centers the 180 by 110 sprite on the body center, then raises it 30; with center
        // (220,220) it lands at (130,195).
        setPosition(leftLimit - getWidth()*0.5f , rightLimit - getHeight()*0.5f + 30);
    }

    @Override
    public boolean isInside( float touchX, float touchY )
    {
        // In multi-select mode a hit toggles selection and, when deselecting, flags the shared
        // removeItSelectedObject. Otherwise a hit always selects, flagging
        // removePreviousSelectObject if another object was selected and this one was not. Neither
        // path requires dirty, unlike containsPoint.
        if( LandSpace.multiSelectButtonState )
        {
            if( touchX >= origin.x && touchX < bodyHeight && touchY >= origin.y && touchY < pinSpacing )
            {
                if( dirty )
                {
                    dirty = false;
                    LandSpace.removeItSelectedObject = true;
                }
                else
                {
                    dirty = true;

                }
                updateColor();
                return true;
            }
        }
        else
        {
            if( touchX >= origin.x && touchX < bodyHeight && touchY >= origin.y && touchY < pinSpacing )
            {
                if( LandSpace.currentObjectSelected && ! dirty )
                {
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
    public void onDeselect()
    {
        // Drops selection and restores the fill color.
        dirty = false;
        updateColor();
    }

    /// accumulate elapsed time and toggle highlighted at the configured frequency rate
    @Override
    public void setGeometry( float dt, int managerIndex, int currentStateIndex )
    {
        // dt is taken as seconds; the thresholds below are half-periods, e.g. 1 Hz flips every 0.5
        // s.
        elapsedTime += dt;

        boolean shouldToggle = false;
        // A number outside 0 to 4 matches no case, so the output never toggles.
        switch( number )
        {
            case 0:
                // One second between flips gives one full low-high cycle every two seconds for the
                // 0.5 Hz option.
                if( elapsedTime > 1.0f ) { shouldToggle = true; elapsedTime = 0; }
                break;
            case 1:
                if( elapsedTime > 0.5f ) { shouldToggle = true; elapsedTime = 0; }
                break;
            case 2:
                // 10 Hz uses a 0.05 s half-period.
                if( elapsedTime > 0.05f ) { shouldToggle = true; elapsedTime = 0; }
                break;
            case 3:
                // 0.0083 s is about half of a 60 Hz period. Each call flips at most once, so when
                // dt exceeds the threshold the flip rate follows the call rate.
                if( elapsedTime > 0.0083f ) { shouldToggle = true; elapsedTime = 0; }
                break;
            case 4:
                if( elapsedTime > 0.0005f ) { shouldToggle = true; elapsedTime = 0; }
                break;
        }

        // highlighted is the clock's output level, and draw also uses it to choose the high or low
        // pin color during simulation.
        if( shouldToggle )
        {
            if(highlighted){
                highlighted = false;
            }else{
                highlighted = true;
            }
        }
        // The level is written on every call, not only on a toggle, but only when the pin has a
        // route; the value goes to the file manager at managerIndex, at the pin's RAM word.
        if(rightConnectors.get(0).isRouteAssigned()){
            LandSpace.filesManagers.get(managerIndex).writeBool(LandSpace.TypeFile.BOOL_RAM, rightConnectors.get(0).getRamWord(), highlighted);
        }
    }

    @Override
    public void onReset()
    {
        // Only a selected block follows a drag. Anchor plus offset is snapped to the grid and then
        // shifted by 24 on both axes; a snapped (480,240) gives origin (504,264), and
        // onLevelChanged then rebuilds everything.
        if( dirty )
        {
            float _x = CircuitUtils.snapToGridX(anchor.x + LandSpace.moveOffset.x, false);
            float _y = CircuitUtils.snapToGridY(anchor.y + LandSpace.moveOffset.y, false);
            origin.set(_x + 24, _y + 24);
            originCopy.set(_x + 24, _y + 24);
            onLevelChanged();
        }
    }

    @Override
    public boolean isHitAt(float touchX, float touchY)
    {
        // Outside ROUTING, a hit starts a new route and returns true at once. During ROUTING, the
        // pin is appended only if its file type matches the first point's type, and the result
        // says whether it was appended.
        boolean valid = false;

        for( int i = 0; i < leftCount; ++i )
        {
            if( rightPins.get(i).isInsideOuterBox(touchX, touchY) )
            {
                if( ! LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING) )
                {
                    /// start a new pin-to-pin route if no drawing is in progress
                    active = true;
                    // leftSide and turns tell draw where to put the red route-start circle.
                    leftSide = Side.RIGHT;
                    turns = i;

                    // Clearing the shared list discards any earlier point list before this pin
                    // becomes the route start at the hit box's outer end, carrying the pin's first
                    // route id.
                    LandSpace.points.clear();
                    LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));

                    LandSpace.points.peek().setRouteID(rightConnectors.get(i).getFirstRouteId());
                    return true;
                }
                else
                {
                    /// add this pin to the route in progress if its data type matches
                    if( LandSpace.points.get(0).isDataType(rightConnectors.get(i).getFileType()) )
                    {
                        LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                        valid = true;
                    }
                }
            }
        }

        return valid;
    }

    @Override
    public void draw( Batch batch )
    {
        // Text pass: super.draw paints the texture, then both labels follow. The shared font's
        // scale is restored to 1.0 afterwards because other blocks draw with the same font.
        if( LandSpace.drawText )
        {
            super.draw(batch);

            LandSpace.titleFont2.getData().setScale(1.6f);
            sprite.setText(LandSpace.titleFont2,""+frequencyLabel, Color.BLACK,0,1,false);
            LandSpace.titleFont2.draw(batch,sprite, leftLimit, rightLimit-40);

            sprite.setText(LandSpace.titleFont2, defaultName, LandSpace.myGrayColor,0,1,false);
            LandSpace.titleFont2.draw(batch,sprite, minSize.x, minSize.y);

            LandSpace.titleFont2.getData().setScale(1.0f);
        }
        else
        {
            // The shape renderer borrows the batch projection so shapes line up with the sprites.
            painter.setProjectionMatrix(batch.getProjectionMatrix());
            painter.begin(ShapeRenderer.ShapeType.Filled);

            painter.setColor(color);

            for( int i = 0; i < leftCount; ++i )
            {
                // During simulation the pin color shows the live level instead of the selection
                // color.
                if( LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION))
                {
                    if(highlighted){
                        painter.setColor(LandSpace.blueEnergyHighC);
                    }else{
                        painter.setColor(LandSpace.blueEnergyLowC);
                    }
                }

                if(rightConnectors.get(i).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)){
                    // A circle outline needs the Line shape type, so the filled pass is ended, the
                    // line width is raised and then reset to 1, and filling resumes.
                    if(rightConnectors.get(i).isNegatePin()){
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        painter.circle(bodyHeight+13, pinSpacing - CircuitUtils.getGateWidth(i+1) , 12);
                        painter.end();
                        Gdx.gl.glLineWidth(1);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    }else{
                        painter.rectLine(rightPins.get(i).getPointA(), rightPins.get(i).getPointB(), 10);
                    }
                }else{
                    // Pins of other file types are drawn as a bracket of three 10-wide strokes
                    // around the hit box's outer end.
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y-14,rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y+14, 10);
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y+12,rightPins.get(i).getPointA().x, rightPins.get(i).getPointA().y+12, 10);
                    painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y-12,rightPins.get(i).getPointA().x, rightPins.get(i).getPointB().y-12, 10);

                    if(rightConnectors.get(i).isNegatePin()){
                        painter.circle(bodyHeight+12, pinSpacing - CircuitUtils.getGateWidth(i+1) , 6);
                    }
                }
            }

            // Marks the route-start pin with a 40-radius red circle on the side recorded in
            // isHitAt.
            if( active )
            {
                painter.setColor(Color.RED);
                switch( leftSide )
                {
                    case LEFT: painter.circle(leftPins.get(turns).getPointA().x, leftPins.get(turns).getPointA().y, 40); break;
                    case RIGHT: painter.circle(rightPins.get(turns).getPointB().x, rightPins.get(turns).getPointB().y, 40); break;
                    case TOP: break;
                    case BOTTOM: painter.circle(bottomPins2.get(turns).getPointA().x, bottomPins2.get(turns).getPointA().y, 40); break;
                }
            }

            // Ending and restarting flushes the pin shapes before the border color changes.
            painter.end();
            painter.begin(ShapeRenderer.ShapeType.Filled);


            // The border is black during simulation; otherwise it is red when selected and the
            // fill color when not.
            painter.setColor((LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION))? Color.BLACK:color);

            painter.rectLine(dragStart, dragEnd, 10);
            painter.rectLine(minPoint, maxPoint, 10);
            painter.rectLine(leftPinPos, rightPinPos, 10);
            painter.rectLine(position, center, 10);

            painter.end();


        }
    }

    protected void updateColor()
    {
        if( dirty )
        {
            color = Color.RED;
        }
        else
        {
            color = fillColor;
        }
    }

    @Override
    public boolean isOver( float x, float y )
    {
        return false;
    }

    @Override
    public CircuitPin getPinAt()
    {
        // Returns the pin at index clicks and then increments clicks, so each call moves to the
        // next pin.
        return ioMode.equals(IoMode.OUTPUT)? rightConnectors.get(clicks++): leftConnectors.get(clicks++);
    }

    @Override
    public void onResize( float scaleFactor )
    {

    }

    @Override
    public void setStateValue( int valueIndex )
    {

    }

    /**
     * No internal memory to refresh; the output is written in setGeometry.
     */
    @Override
    public void updateMemory()
    {

    }

    @Override
    public void onSelect()
    {

    }

}
