/*
 * A ground symbol block with one BOOL_RAM output pin on top, drawn as a triangle outline with a
 * vertical pin line and a purple "GND" label. setGeometry writes highlighted into that pin's RAM
 * word when it is routed; initPins sets highlighted to false and no method in this class changes
 * it. Selection, dragging and routing follow the dirty, anchor and LandSpace.points pattern, but
 * the body hit area is a horizontal band between scale and angle rather than the full square.
 * onLevelChanged derives all coordinates from originCopy and reruns after each move.
 */
package blocks;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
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
 * topCount is 1, and it bounds the loops over topPins and topPins2 in isHitAt and draw.
 */
public class GroundBlock extends Block {

    Array<Vector2> triangleVertices;// stores the three vertices of the ground symbol triangle
    float scale, angle;// lower and upper y bounds of the body hit area, set in onLevelChanged

    /**
     * Forwards to Block with 0 as the third argument, the position where ClockBlock passes its
     * sideChannels.
     */
    public GroundBlock( Vector2 location, int positionX, boolean isLocked, boolean isHidden )
    {
        super(location, positionX, 0, isLocked, isHidden );
    }

    @Override
    protected void initPins()
    {
        dirty = false;
        highlighted = false;

        painter = new ShapeRenderer();

        fillColor = new Color(0.2f,0.2f,1f,1);
        borderColor = Color.WHITE;

        pinCapacity = 0;

        // Only the top side has a pin, so topCount is the loop bound used elsewhere.
        leftCount = 0;
        topCount = 1;
        rightCount = 0;

        /// allocate channel group for the left side; populate if needed later
        leftConnectors = new Array<>();

        /// allocate channel group for the right side; populate if needed later
        rightConnectors = new Array<>();

        /// allocate channel group for the top side with its single output pin
        topPins = new Array<>();
        // The single pin is an OUTPUT facing TOP with BOOL_RAM file type, tagged with this block's
        // index.
        topPins.add(new CircuitPin(index, LandSpace.PinType.OUTPUT,LandSpace.PinOrientation.TOP,false,0,LandSpace.TypeFile.BOOL_RAM));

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

        // Must be allocated before onLevelChanged below, which clears and refills it.
        triangleVertices = new Array<>();

        // No bounds or texture region are set; draw renders this block entirely with shapes and
        // the font, never through super.draw.
        onLevelChanged();
        updateColor();
    }

    @Override
    public boolean containsPoint( float x, float y )
    {
        // Hits only when the block is already selected and the point lies in the band x [origin.x,
        // bodyHeight), y [scale, angle).
        if( ! dirty || x < origin.x || x >= bodyHeight || y < scale || y >= angle )
        {
            return false;
        }
        LandSpace.firstPressPoint.set(x, y);
        return true;
    }

    @Override
    public boolean isActive()
    {
        // True in OUTPUT mode until getPinAt has handed out a pin.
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
        active = false;
    }

    @Override
    public void onTouch()
    {
        /// rebase anchor so drag Vector2 is relative to current origin
        anchor.set(originCopy.x, originCopy.y);
        // onReset adds LandSpace.moveOffset to anchor, so the drag is measured from the position
        // at touch time.
        anchorCopy.set(originCopy.x, originCopy.y);
    }

    @Override
    public void onFocus()
    {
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
        // refreshCache sets the fixed name "GND", and the 240 by 240 size feeds onLevelChanged.
        refreshCache();
        this.type = LandSpace.BlockType.GND;
        width = 240;
        bodyWidth = 240;
    }

    @Override
    protected void refreshCache()
    {
        defaultName = "GND";
    }

    @Override
    protected void onLevelChanged()
    {
        // With origin (100,100): bodyHeight 340, pinSpacing 340, and center (220,220).
        origin.set(originCopy.x, originCopy.y);

        bodyHeight = origin.x + width;
        pinSpacing = origin.y + bodyWidth;
        leftLimit = origin.x + width/2;
        rightLimit = origin.y + bodyWidth/2;
        topLimit = origin.x - 46;
        inputSpacing = bodyHeight + 46;
        bottomLimit = origin.y - 46;
        outputSpacing = pinSpacing + 46;

        triangleVertices.clear();
        // The triangle vertices for that origin are (140,350), (300,350) and (220,270): a 160-wide
        // base 10 above the top edge, with the third point 80 away from it.
        triangleVertices.add(new Vector2(leftLimit-80,pinSpacing+10));
        triangleVertices.add(new Vector2(leftLimit+80,pinSpacing+10));
        triangleVertices.add(new Vector2(leftLimit,pinSpacing-70));

        // The label anchors at the center x, 20 above the center y: (220,240) in the example.
        minSize.set(leftLimit, rightLimit+20);

        topPins2.clear();
        startSide = LandSpace.PinOrientation.TOP;
        // The pin runs from y = top + 96 down to top + 10 at x = right edge − getGateHeight(1).
        // Point A, the far end, is where routes start and where the red marker is drawn.
        topPins2.add(new GateHitBox(new Vector2(bodyHeight- CircuitUtils.getGateHeight(1),pinSpacing+96),new Vector2(bodyHeight- CircuitUtils.getGateHeight(1),pinSpacing+10), true,270));
        // For origin y 100 the hit band spans y 161 up to 350, just past the triangle's base.
        scale = origin.y+5+56;
        angle = pinSpacing + 10;
    }

    @Override
    public boolean isInside( float touchX, float touchY )
    {
        // Multi-select toggles selection and flags the shared removeItSelectedObject when
        // deselecting; single select always selects, flagging removePreviousSelectObject if
        // another object held the selection.
        if( LandSpace.multiSelectButtonState )
        {
            if( touchX >= origin.x && touchX < bodyHeight && touchY >= scale && touchY < angle )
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
            if( touchX >= origin.x && touchX < bodyHeight && touchY >= scale && touchY < angle )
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
        dirty = false;
        updateColor();
    }

    @Override
    public void setGeometry( float dt, int managerIndex, int currentStateIndex )
    {
        // Writes only when the pin has a route, every call, into the file manager at managerIndex.
        if(topPins.get(0).isRouteAssigned()){
            LandSpace.filesManagers.get(managerIndex).writeBool(LandSpace.TypeFile.BOOL_RAM, topPins.get(0).getRamWord(), highlighted);
        }
    }

    @Override
    public void onReset()
    {
        // Only a selected block moves: anchor plus offset is grid-snapped, shifted by 24 on both
        // axes, stored in origin and originCopy, and then the layout is rebuilt.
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
        boolean valid = false;

        // Outside ROUTING, a hit starts a new route at pin end A and returns true. During ROUTING,
        // the pin is appended only if its file type matches the first point's type.
        for( int i = 0; i < topCount; ++i )
        {
            if( topPins2.get(i).isInsideOuterBox(touchX, touchY) )
            {
                if( ! LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING) )
                {
                    /// start a new pin-to-pin route if no drawing is in progress
                    active = true;
                    // draw switches on rightSide, so both sides are set to TOP.
                    leftSide = rightSide = Side.TOP;
                    turns = i;

                    LandSpace.points.clear();
                    LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.TOP, LandSpace.PinOrientation.TOP, topPins.get(i).getFileType(), topPins2.get(i).getPointA(), index, i, false));

                    LandSpace.points.peek().setRouteID(topPins.get(i).getFirstRouteId());
                    return true;
                }
                else
                {
                    /// add this pin to the route in progress if its data type matches
                    if( LandSpace.points.get(0).isDataType(topPins.get(i).getFileType()) )
                    {
                        // Unlike the route start, an appended point carries the pin's
                        // isDataAssigned flag.
                        LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.TOP, LandSpace.PinOrientation.TOP, topPins.get(i).getFileType(), topPins2.get(i).getPointA(), index, i, topPins.get(i).isDataAssigned()));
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
        // Text pass: only the name, scaled to 1.7 and then reset because the font is shared.
        if( LandSpace.drawText )
        {
            LandSpace.titleFont2.getData().setScale(1.7f);
            sprite.setText(LandSpace.titleFont2, defaultName, Color.PURPLE,0,1,false);
            LandSpace.titleFont2.draw(batch,sprite, minSize.x, minSize.y);
            LandSpace.titleFont2.getData().setScale(1.0f);
        }
        else
        {
            painter.setProjectionMatrix(batch.getProjectionMatrix());

            painter.begin(ShapeRenderer.ShapeType.Filled);

            /// use the simulation color while the circuit is simulating
            if( LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION) )
            {
                painter.setColor(Color.BLACK);
            }
            else
            {
                painter.setColor(color);
            }
            painter.end();
            // The triangle outline is drawn 4 pixels wide; the width is reset to 1 before filled
            // shapes resume.
            Gdx.gl.glLineWidth(4);
            {
                painter.begin(ShapeRenderer.ShapeType.Line);
                painter.triangle(triangleVertices.get(0).x, triangleVertices.get(0).y, triangleVertices.get(1).x, triangleVertices.get(1).y, triangleVertices.get(2).x, triangleVertices.get(2).y);
            }
            painter.end();
            Gdx.gl.glLineWidth(1);
            painter.begin(ShapeRenderer.ShapeType.Filled);

            for( int i = 0; i < topCount; ++i )
            {

                // Only BOOL_RAM pins get a 10-wide line; a pin of any other type is not drawn.
                if(topPins.get(i).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)){
                    painter.rectLine(topPins2.get(i).getPointA(), topPins2.get(i).getPointB(), 10);
                }
            }

            // Circles the route-start pin in red; only TOP applies, since that is the only side
            // isHitAt sets.
            if( active )
            {
                painter.setColor(Color.RED);
                switch( rightSide )
                {
                    case LEFT: break;
                    case RIGHT: break;
                    case TOP: painter.circle(topPins2.get(turns).getPointA().x, topPins2.get(turns).getPointA().y, 40); break;
                    case BOTTOM: break;
                }
            }

            painter.end();
        }
    }

    /**
     * Red while selected, the fill color otherwise.
     */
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
        // In OUTPUT mode it returns the top pin at index clicks, and each call then increments
        // clicks.
        return ioMode.equals(IoMode.OUTPUT)? topPins.get(clicks++): leftConnectors.get(clicks++);
    }

    @Override
    public void onResize( float scaleFactor )
    {

    }

    @Override
    public void setStateValue( int valueIndex )
    {

    }

    @Override
    public void updateMemory()
    {

    }

    @Override
    public void onSelect()
    {

    }
}
