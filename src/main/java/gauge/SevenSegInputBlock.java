/*
 * Models a circuit block whose one integer output pin carries a value typed by the user on a
 * shared on-screen numpad, capped at 5 and scaled into an ADC-style integer. Clicking the body in
 * isOver publishes this block's name, index and current value through LandSpace static fields and
 * asks for the numpad to open. A pending numpad result is picked up in setGeometry, which then
 * writes adcValue to the pin's RAM word on each call while the pin is routed. All geometry is
 * derived from origin in onLevelChanged, which reruns after each move in onReset. draw renders
 * either textured sprites with labels or plain shapes, depending on LandSpace.drawText.
 */
package gauge;

import app.circuit.subcircuit.Block;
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
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class SevenSegInputBlock extends Block {
    GlyphLayout titleLabel;
    Sprite backPanel;
    /**
     * Set together with wired by isOver and onUpdate; nothing in this class reads it back.
     */
    boolean pressed;
    Sprite inputButton;
    GlyphLayout valueLabel;
    /**
     * Value last accepted from the numpad, never above 5; shown by draw and sent back to the
     * numpad as its starting value.
     */
    float currentValue;
    /**
     * Integer written to the output pin's RAM word; reset to 0 while the pin has no route.
     */
    int adcValue;
    //------------------------------------------------------
    float rightBound;
    /**
     * Third argument to CircuitUtils.scaleToBits, chosen by number in initPins: 8 to 12 for number
     * 0 to 4.
     */
    int maxValue;
    //------------------------------------------------------

    private String formatValue(float f)
    {
        String formatted = new String();

        // Values below 10 keep two decimals and larger ones one, so 3.14159 shows as "3.14" and
        // 12.345 as "12.3".
        if (f < 10)formatted = String.format("%.2f", f);
        else formatted = String.format("%.1f", f);
        return formatted;
    }
    @Override
    protected void initSubObjects()
    {
        refreshCache();
        type = LandSpace.BlockType.SEVEN_INPUT_ADC;
        width = 600f;
        bodyWidth = 240f;
    }
    @Override
    protected void refreshCache()
    {
        // defaultName is "S_IN" followed by 8 plus number, an underscore and index; number 2 with
        // index 5 gives "S_IN10_5". A number outside 0 to 4 leaves defaultName unchanged.
        switch(number)
        {
            case 0:
                defaultName = "S_IN8_"+index;
                break;
            case 1:
                defaultName = "S_IN9_"+index;
                break;
            case 2:
                defaultName = "S_IN10_"+index;
                break;
            case 3:
                defaultName = "S_IN11_"+index;
                break;
            case 4:
                defaultName = "S_IN12_"+index;
                break;
        }
    }
    @Override
    public void onDeselect()
    {
        // Clearing dirty and then recomputing the colour makes the outline stop showing red.
        dirty = false;
        updateColor();
    }
    @Override
    public void onFocus()
    {
        dirty = true;
        updateColor();
    }
    @Override
    protected void initPins() {
        dirty = false;
        adcValue = 0;
        painter = new ShapeRenderer();
        fillColor = new Color(0.2f,0.2f,1,1);
        borderColor = Color.WHITE;
        pinCapacity = 0;
        leftCount = 1;
        topCount = 0;
        rightCount = 0;
        valueLabel = new GlyphLayout();
        leftConnectors = new Array<>();
        rightConnectors = new Array<>();
        for (int i = 0; i < leftCount; i++)
        {
            // The single connector is an output on the right side, typed INT_RAM; hit testing and
            // drawing use it together with the hit box held in rightPins.
            rightConnectors.add(new CircuitPin(index, LandSpace.PinType.OUTPUT, LandSpace.PinOrientation.RIGHT,false, i, LandSpace.TypeFile.INT_RAM));
        }
        topPins = new Array<>();
        bottomPins = new Array<>();
        leftPins = new Array<>();
        rightPins = new Array<>();
        topPins2 = new Array<>();
        bottomPins2 = new Array<>();
        titleLabel = new GlyphLayout();
        dragStart = new Vector2();
        dragEnd = new Vector2();
        minPoint = new Vector2();
        maxPoint = new Vector2();
        leftPinPos = new Vector2();
        rightPinPos = new Vector2();
        position = new Vector2();
        center = new Vector2();


        rightBound = 0f;

        currentValue = 0f;
        // A number outside 0 to 4 leaves maxValue at its previous value, which is 0 for a new
        // object.
        switch(number)
        {
            case 0:
                maxValue = 8;
                break;
            case 1:
                maxValue = 9;
                break;
            case 2:
                maxValue = 10;
                break;
            case 3:
                maxValue = 11;
                break;
            case 4:
                maxValue = 12;
                break;
        }

        inputButton = new Sprite();
        inputButton.setBounds(0,0,131f,131f);
        inputButton.setOriginCenter();
        inputButton.setRegion(new TextureRegion(LandSpace.atlas.findRegion("7segInputButton"),0,0,131,131));

        backPanel = new Sprite();
        backPanel.setBounds(0,0,150f,114f);
        backPanel.setOriginCenter();
        backPanel.setRegion(new TextureRegion(LandSpace.atlas.findRegion("7segBack"),0,0,150,114));
        // Mirrors the back panel horizontally; its bounds stay the same.
        backPanel.flip(true,false);


        setBounds(0,0,480f,167f);
        setOriginCenter();
        setRegion(new TextureRegion(LandSpace.atlas.findRegion("7segInput3Dig"),0,0,480,167));
        // Layout must run before the first draw or hit test because it fills in all the vectors
        // and limits allocated above.
        onLevelChanged();
        updateColor();
    }

    @Override
    public boolean containsPoint(float x, float y)
    {
        if(dirty) {
            // Only a selected block can be grabbed; the press point is stored globally so the drag
            // can be measured from it.
            if ((x >= origin.x) && (x < rightBound) && (y >= origin.y) && (y < pinSpacing)) {
                LandSpace.firstPressPoint.set(x, y);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isActive()
    {
        // True only in OUTPUT mode before getPinAt has counted a click.
        return ioMode.equals(IoMode.OUTPUT) && (clicks == 0);
    }

    @Override
    public void onUpdate()
    {
        // Consumes the wired flag set by isOver, so one numpad press is handled once.
        if(wired)
        {
            wired = false;
            pressed = true;
        }
    }

    @Override
    public void clearPins()
    {
        active = false;
    }

    @Override
    public void onTouch()
    {
        // Stores the current origin as the drag start; onReset later adds LandSpace.moveOffset to
        // this anchor.
        anchor.set(originCopy.x,originCopy.y);
        anchorCopy.set(originCopy.x,originCopy.y);
    }

    @Override
    public void onRelease() {}

    @Override
    protected void buildPinArrays() {}

    @Override
    protected void onLevelChanged() {
        // With width 600 and bodyWidth 240 and an origin of (100, 200), the body spans x 100 to
        // 700 (bodyHeight) and y 200 to 440 (pinSpacing). The hit tests, the outline and the pin
        // box are all derived from these two edges.
        origin.set(originCopy.x,originCopy.y);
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
        //-------------------------------------------------------------------------------
        rightBound = bodyHeight;
        //-------------------------------------------------------------------------------
        dragStart.set(origin.x,origin.y);
        // The four outline segments are the left, top, right and bottom edges. The top and bottom
        // lines reach 5 past each side, half of the 10-unit line width, so the corners are filled.
        dragEnd.set(origin.x,pinSpacing);
        minPoint.set(origin.x - 5f,pinSpacing);
        maxPoint.set(bodyHeight + 5f,pinSpacing);
        leftPinPos.set(bodyHeight, pinSpacing);
        rightPinPos.set(bodyHeight, origin.y);
        position.set(bodyHeight + 5f,origin.y);
        center.set(origin.x - 5f, origin.y);
        //-------------------------------------------------------------------------------
        minSize.set(origin.x - 20f, rightLimit + 24f);
        rightPins.clear();
        // The pin's hit box runs from 32 inside the right edge to 96 beyond it, at the height
        // CircuitUtils gives for the first pin below the top edge; pointB is the outer end where
        // wires attach.
        rightPins.add(new GateHitBox(new Vector2(bodyHeight - 32f, pinSpacing - CircuitUtils.getGateHeight(1)), new Vector2(bodyHeight + 96f, pinSpacing - CircuitUtils.getGateHeight(1)), true));
        //-------------------------------------------------------------------------------

        //-------------------------------------------------------------------------------
        setPosition(origin.x + (rightBound - origin.x) * 0.5f - getWidth() * 0.5f, origin.y + 36f);
        //-------------------------------------------------------------------------------
        backPanel.setPosition(rightBound - backPanel.getWidth() - 32f, origin.y + 57f);
        // The button is positioned from this block's own coordinates, so the setPosition call above must run
        // first.
        inputButton.setPosition(getX() + 332f, getY() + 19f);

    }

    // Keyboard touch method
    @Override
    public boolean isOver(float x, float y)
    {
        // Uses the same rectangle as containsPoint, but does not require the block to be selected.
        if ((x >= origin.x) && (x < rightBound) && (y >= origin.y) && (y < pinSpacing)) {
            if(!wired) {
                wired = true;
                pressed = true;
            }
            LandSpace.numpadADCMode = true;
            LandSpace.numpadNameTag = defaultName;
            LandSpace.numpadBlockID = index;
            LandSpace.numpadCurrentValue = currentValue;
            // The numpad reads these globals to label itself, preload the value and, on
            // confirmation, route the result back to the block whose index matches.
            LandSpace.triggerNumpadStateOpen = true;
            return true;
        }
        return false;
    }
    @Override
    public void updateMemory() {};

    @Override
    public void onSelect() {}

    @Override
    public void onResize(float delta) {}

    @Override
    public void setGeometry(float delta, int modifier, int subModifier)
    {
        // Only modifier 0 is handled, and its value also selects which file manager receives the
        // write.
        if(modifier == 0)
        {
            if (rightConnectors.get(0).isRouteAssigned())
            {
                // The numpad result is applied only by the block whose index it was opened for,
                // and the flag is cleared so it is applied once.
                if(LandSpace.updateNumpadValue && LandSpace.numpadBlockID == index)
                {
                    LandSpace.updateNumpadValue = false;
                    currentValue = LandSpace.numpadCurrentValue;
                    // Only the upper end is capped. Adding 0.5 before the int cast rounds a
                    // non-negative scaled result to the nearest integer, so 41.6 becomes 42.
                    if (currentValue > 5f)currentValue = 5f;
                    adcValue = (int)(CircuitUtils.scaleToBits(currentValue, 5f, maxValue) + 0.5f);
                }
                //--------------------------------------------------------------------
                LandSpace.filesManagers.get(modifier).writeInt(rightConnectors.get(0).getFileType(), rightConnectors.get(0).getRamWord(), adcValue);
            }
            else {
                // An unrouted pin writes nothing, and the stored count drops to 0 while
                // currentValue stays as typed.
                adcValue = 0;
            }
        }
    };

    @Override
    public void onReset()
    {
        if(dirty)
        {
            // Snaps the dragged anchor to the grid and then offsets it by 24 on both axes. origin
            // and originCopy are kept equal so a later onLevelChanged or onTouch starts from the
            // moved position.
            float x = CircuitUtils.snapToGridX(anchor.x + LandSpace.moveOffset.x, false);
            float y = CircuitUtils.snapToGridY(anchor.y + LandSpace.moveOffset.y, false);
            x += 24f;
            y += 24f;
            origin.set(x,y);
            originCopy.set(x,y);
            onLevelChanged();
        }
    }
    //-------------------------------------------------------------------------
    @Override
    public boolean isHitAt(float x, float y)
    {
        boolean result = false;
        // leftCount is 1, so only the single hit box in rightPins is tested.
        for (int i = 0; i < leftCount; i++)
        {
            if (rightPins.get(i).isInsideOuterBox(x, y))
            {
                // Outside routing mode, a hit starts a new wire: the point list is cleared and
                // this pin's outer end becomes the first point, carrying the pin's existing route
                // id. The pin is also marked active for the red highlight in draw.
                if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING))
                {
                    active = true;
                    leftSide = Side.RIGHT;
                    turns = i;
                    LandSpace.points.clear();
                    LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                    LandSpace.points.peek().setRouteID(rightConnectors.get(i).getFirstRouteId());
                    return true;
                }
                else if (LandSpace.points.get(0).isDataType(rightConnectors.get(i).getFileType()))
                {
                    LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.RIGHT, rightConnectors.get(i).getFileType(), rightPins.get(i).getPointB(), index, i, false));
                    result = true;
                }
            }
        }
        return result;
    }
    //-------------------------------------------------------------------------
    @Override
    public void draw(Batch batch)
    {
        if (LandSpace.drawText)
        {
            // The back panel is drawn before the block sprite so the sprite covers it; the input
            // button shows only while the numpad is open for this block.
            backPanel.draw(batch);
            super.draw(batch);

            if(LandSpace.numpadState && LandSpace.numpadBlockID == index)
            {
                inputButton.draw(batch);
            }
            // Align 16 is libGDX's Align.right, so with a target width of 0 the text ends at the
            // given x, here 328 right of origin.x.
            valueLabel.setText(LandSpace.sevenSegmentFont, ""+formatValue(currentValue), Color.GREEN, 0f, 16, false);
            LandSpace.sevenSegmentFont.draw(batch, valueLabel, origin.x + 328f, origin.y + 162f);
            // titleFont2 is shared, so the scale of 1.7 is restored to 1 right after the title is
            // drawn.
            LandSpace.titleFont2.getData().setScale(1.70f);
            if (nameTag.isEmpty())
            {
                titleLabel.setText(LandSpace.titleFont2, defaultName, Color.PURPLE, 0f, 16, false);
            }
            else
            {
                titleLabel.setText(LandSpace.titleFont2, nameTag, Color.PURPLE, 0f, 16, false);
            }
            LandSpace.titleFont2.draw(batch, titleLabel, minSize.x, minSize.y);
            LandSpace.titleFont2.getData().setScale(1f);
        }
        else
        {
            painter.setProjectionMatrix(batch.getProjectionMatrix());
            painter.begin(ShapeRenderer.ShapeType.Filled);
            // During simulation the colour shows whether currentValue is above 0; otherwise it
            // shows selection, red when selected.
            if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION))
            {
                if (currentValue > 0f)painter.setColor(LandSpace.blueEnergyHighC);
                else painter.setColor(LandSpace.blueEnergyLowC);
            }
            else painter.setColor(color);
            if (dirty)
            {
                painter.rectLine(dragStart,dragEnd,10f);
                painter.rectLine(minPoint,maxPoint,10f);
                painter.rectLine(leftPinPos,rightPinPos,10f);
                painter.rectLine(position,center,10f);
                for (int i = 0; i < leftCount; i++)
                {
                    if (rightConnectors.get(i).getFileType().equals(LandSpace.TypeFile.BOOL_RAM))
                    {
                        //-------------------------------------------------------------------------------
                        if (rightConnectors.get(i).isNegatePin())
                        {
                            // Line width is GL state that only affects Line shapes, so the
                            // renderer is ended and restarted around the outlined circle and the
                            // width is put back to 1.
                            painter.end();
                            Gdx.gl.glLineWidth(LandSpace.circleThickness);
                            painter.begin(ShapeRenderer.ShapeType.Line);
                            painter.circle(bodyHeight + 13f, pinSpacing - CircuitUtils.getGateHeight(i + 1), 12f);
                            painter.end();
                            Gdx.gl.glLineWidth(1f);
                            painter.begin(ShapeRenderer.ShapeType.Filled);
                        }
                        else
                        {
                            painter.rectLine(rightPins.get(i).getPointA(),rightPins.get(i).getPointB(),10f);
                        }
                    }
                    else
                    {
                        // Draws a vertical cap at the outer end plus two parallel rails 12 above
                        // and below. When selected, the rails stop at pointA.x + 32, which is the
                        // body's right edge; unselected, they run 32 further into the body.
                        painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 14f, rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 14f, 10f);
                        painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 12f, rightPins.get(i).getPointA().x + 32f, rightPins.get(i).getPointA().y + 12f, 10f);
                        painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 12f, rightPins.get(i).getPointA().x + 32f, rightPins.get(i).getPointB().y - 12f, 10f);
                        if(rightConnectors.get(i).isNegatePin())
                        {
                            painter.circle(bodyHeight + 12f, pinSpacing - CircuitUtils.getGateHeight(i + 1), 6f);
                        }
                    }
                }
            }
            else
            {
                for (int i = 0; i < leftCount; i++)
                {
                    if (rightConnectors.get(i).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) {
                        if(rightConnectors.get(i).isNegatePin())
                        {
                            painter.end();
                            Gdx.gl.glLineWidth(LandSpace.circleThickness);
                            painter.begin(ShapeRenderer.ShapeType.Line);
                            painter.circle(bodyHeight + 13f, pinSpacing - CircuitUtils.getGateHeight(i + 1), 12f);
                            painter.end();
                            Gdx.gl.glLineWidth(1f);
                            painter.begin(ShapeRenderer.ShapeType.Filled);
                        }
                        else
                        {
                            painter.rectLine(rightPins.get(i).getPointA(),rightPins.get(i).getPointB(),10f);
                        }
                    }
                    else
                    {
                        painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 14f, rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 14f, 10f);
                        painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y + 12f, rightPins.get(i).getPointA().x, rightPins.get(i).getPointA().y + 12f, 10f);
                        painter.rectLine(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y - 12f, rightPins.get(i).getPointA().x, rightPins.get(i).getPointB().y - 12f, 10f);
                        if(rightConnectors.get(i).isNegatePin())
                        {
                            painter.circle(bodyHeight + 12f, pinSpacing - CircuitUtils.getGateHeight(i + 1), 6f);
                        }
                    }
                }
            }
            //   Draw if connect process is active
            if (active)
            {
                painter.setColor(Color.RED);
                switch (leftSide)
                {
                    case LEFT:
                        painter.circle(leftPins.get(turns).getPointA().x, leftPins.get(turns).getPointA().y, 40f);
                        break;
                    case RIGHT:
                        painter.circle(rightPins.get(turns).getPointB().x, rightPins.get(turns).getPointB().y, 40f);
                        break;
                }
            }
            painter.end();
            //----------------------------------------------------------------
        }
    }
    @Override
    public void setStateValue(int mode) {};

    @Override
    public boolean isInside(float x, float y)
    {
        // In multi-select mode a hit toggles selection, and deselecting also asks LandSpace to
        // drop this block from the selection set.
        if (LandSpace.multiSelectButtonState)
        {
            if ((x >= origin.x) && (x < rightBound) && (y >= origin.y) && (y < pinSpacing))
            {
                if (dirty)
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
            if ((x >= origin.x) && (x < rightBound) && (y >= origin.y) && (y < pinSpacing))
            {
                // In single-select mode, selecting a new block asks LandSpace to clear whichever
                // object was selected before.
                if (LandSpace.currentObjectSelected && !dirty)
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

    //-------------------------------------------------------------------------
    @Override
    public CircuitPin getPinAt()
    {
        // Each call increments clicks, so the connector is returned only when this call brings
        // clicks to 1 in OUTPUT mode; while clicks stays above 1 the result is null.
        clicks++;
        if(ioMode.equals(IoMode.OUTPUT) && (clicks == 1))
        {
            return rightConnectors.get(0);
        }
        else return null;
    }
    //-------------------------------------------------------------------------------------
    protected void updateColor()
    {
        // Red marks a selected block; otherwise the blue fill set in initPins is used.
        if (dirty)color = Color.RED;
        else color = fillColor;
    }
    //-------------------------------------------------------------------------------------
    //   Constructor
    public SevenSegInputBlock(Vector2 coordinates, int numberType, int idx, boolean dirt, boolean longA)
    {
        // All arguments go straight to Block.
        super(coordinates, numberType, idx, dirt, longA);
    }
}
