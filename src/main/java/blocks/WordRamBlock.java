/*
 * Turns one integer word held in INT_RAM into 4, 8 or 16 separate bits held in BOOL_RAM. It draws
 * itself as a rectangle with one word input on the left and one output per bit on the right. The
 * variant number picks the bit count in refreshCache, and initSubObjects sizes the body from it.
 * initPins builds the connectors and a 16-slot bit cache, and onLevelChanged recomputes every
 * edge, label anchor and pin hit box from originCopy. During simulation setGeometry reads the
 * word, splits it into ramBits and writes the matching outputs; setStateValue then writes the
 * outputs not yet written in that step and resets pinStates.
 */
package blocks;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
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
import app.circuit.subcircuit.Block;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
 * Also holds ramBits, one cached boolean per output bit, and ramValue, the last word read from the
 * input or 0 when the input has no route. ramBits has 16 slots so the widest variant fits, and the
 * 4- and 8-bit variants only touch the first leftCount slots. draw uses ramValue to color the
 * input pin.
 */
public class WordRamBlock extends Block
{
    /**
     * Right end of the top edge line, 5 units past the right side; it is paired with minPoint when
     * the outline is drawn.
     */
    Vector2 rightTop;
    //DATA BOOLEAN-----------------
    Array<Boolean> ramBits;
    //-----------------------------
    //Ram value read from the input word
    int ramValue;
    //-----------------------------



    @Override
    protected void initPins()
    {
        // dirty is the selection flag read by containsPoint, onReset, isInside and updateColor, so
        // a new block starts unselected.
        dirty = false;



        painter = new ShapeRenderer();
        fillColor = new Color(0.2f, 0.2f, 1f, 1f);
        borderColor = Color.WHITE;

        // pinCapacity is the number of word inputs. Every left-side loop in onLevelChanged,
        // isHitAt and draw runs up to it, so it must match the size of leftConnectors.
        pinCapacity = 1;
        topCount = 0;
        rightCount = 0;

        //Legs left
        //Left legs input or output
        leftConnectors = new Array<>();

        // Tagged INT_RAM, so in ROUTING mode isHitAt only joins it to routes whose first point
        // accepts that data type.
        leftConnectors.add(new CircuitPin(
                index, PinType.INPUT, PinOrientation.LEFT,
                false, 0, TypeFile.INT_RAM));
        rightConnectors = new Array<>();
        // leftCount must already hold 4, 8 or 16 here, as set by refreshCache through
        // initSubObjects; output i carries bit i of the word.
        for (int i = 0; i < leftCount; i++)
        {
            rightConnectors.add(new CircuitPin(index, PinType.OUTPUT, PinOrientation.RIGHT,false, i, TypeFile.BOOL_RAM));
        }
        //Legs top and down
        topPins = new Array<>();
        bottomPins = new Array<>();

        //Legs rect
        leftPins = new Array<>();
        rightPins = new Array<>();

        //Counter direction
        topPins2 = new Array<>();
        bottomPins2 = new Array<>();

        sprite = new GlyphLayout();

        //Draw element info
        dragStart = new Vector2();
        dragEnd = new Vector2();
        minPoint = new Vector2();
        rightTop = new Vector2();

        leftPinPos = new Vector2();
        rightPinPos = new Vector2();
        position = new Vector2();
        center = new Vector2();


        //----------------------------------------------------------------------------Conexiones bit
        ramBits = new Array<>();
        // 2*2*2*2 gives 16 slots, the largest leftCount, so ramBits.set(i) in setGeometry stays in
        // range for every variant.
        for (int i = 0; i < 2 * 2 * 2 * 2; i++)
        {
            ramBits.add(false);
        }
        ramValue = 0;
        //----------------------------------------------------------------------------



        //Legs collision box
        this.onLevelChanged();

        //Color for selection state
        this.updateColor();
    }



    /**
     * Hit test for a selected block only, over the rectangle from origin to (bodyHeight,
     * pinSpacing). Vector2.set returns the same vector, so the last comparison is always true and
     * only records the point in LandSpace.firstPressPoint. Because of short-circuiting, the point
     * is recorded only when the earlier checks pass.
     */
    @Override
    public boolean containsPoint(float x, float y)
    {
        return this.dirty && x >= this.origin.x && x < this.bodyHeight && y >= this.origin.y && y < this.pinSpacing && (LandSpace.firstPressPoint.set(x, y) == LandSpace.firstPressPoint);
    }



    /**
     * Works with getPinAt. In OUTPUT mode a caller may take leftCount pins; otherwise it may take
     * only the single input, since getPinAt raises clicks before indexing.
     */
    @Override
    public boolean isActive()
    {
        return this.ioMode.equals(IoMode.OUTPUT) ? this.clicks < this.leftCount : this.clicks == 0;
    }



    /**
     * Resizes pinStates to exactly leftCount false entries. setGeometry and setStateValue index
     * pinStates by output number, so this must run before them or Array.set goes out of range.
     */
    @Override
    public void onRelease()
    {
        pinStates.clear();
        for (int i = 0; i < leftCount; i++)
        {
            pinStates.add(false);
        }
    }


    /**
     * Saves the position at touch time; onReset adds LandSpace.moveOffset to this anchor, not to
     * the moving origin.
     */
    @Override
    public void onTouch()
    {
        anchor.set(this.originCopy.x, this.originCopy.y);
        anchorCopy.set(this.originCopy.x, this.originCopy.y);
    }



    @Override
    public void onUpdate()
    {

    }


    @Override
    public void onSelect()
    {

    }




    /**
     * Selects the block and turns it red.
     */
    @Override
    public void onFocus()
    {
        this.dirty = true;
        this.updateColor();
    }

    /**
     * Maps the variant number to a bit count and label. 0 gives 4 bits and a name such as W2B4_3
     * for index 3, 1 gives 8 bits, and 2 gives 16 bits. Any other number assigns nothing here, so
     * leftCount keeps its previous value.
     */
    @Override
    protected void refreshCache()
    {
        switch (this.number)
        {
            case 0:
                this.defaultName = "W2B4_" + this.index;
                leftCount = 4;
                break;

            case 1:
                this.defaultName = "W2B8_" + this.index;
                leftCount = 8;
                break;

            case 2:
                this.defaultName = "W2B16_" + this.index;
                leftCount = 16;
                break;
        }
    }


    @Override
    public void updateMemory()
    {

    }


    @Override
    public void buildPinArrays()
    {

    }



    @Override
    public void onResize(float nx)
    {

    }


    @Override
    public boolean isOver(float nxx, float nxy)
    {
        return false;
    }


    @Override
    public void onDeselect()
    {
        // Clears selection and restores fillColor.
        this.dirty = false;
        this.updateColor();
    }


    @Override
    public void clearPins()
    {
        // Clearing active removes the red pin highlight that draw paints.
        this.active = false;
    }


    @Override
    protected void initSubObjects()
    {
        // refreshCache must run first because bodyWidth below depends on leftCount.
        this.refreshCache();
        this.type = BlockType.W2B;
        this.width = 240.0f;
        // bodyWidth, used as the vertical size, grows by 144 per bit past the first. 4 bits gives
        // 3*144+96 = 528, 8 bits gives 1104, and 16 bits gives 2256.
        float superficie = (leftCount - 1) * 144 + 96;
        this.bodyWidth = superficie;
    }


    /**
     * Rebuilds all geometry from originCopy and must be called after any move. Here bodyHeight is
     * the right edge x and pinSpacing the top edge y. With origin (0,0) and 4 bits, bodyHeight is
     * 240, pinSpacing 528 and rightLimit 264, the vertical middle where the input pin sits.
     */
    @Override
    protected void onLevelChanged()
    {
        // Aseguramos que siempre estamos trabajando con originCopy
        this.origin.set(this.originCopy.x, this.originCopy.y);

        // Label anchors: pinOffsetX places the input "w", pinOffsetY sits 24 above the top for
        // output labels, and labelOffset is 22 inside the right edge.
        this.pinOffsetX = this.origin.x + 22.0f;
        this.pinOffsetY = this.origin.y + this.bodyWidth + 24.0f;
        this.labelOffset = this.origin.x + this.width - 22.0f;
        this.bodyHeight = this.origin.x + this.width;
        this.pinSpacing = this.origin.y + this.bodyWidth;
        // leftLimit and rightLimit are the body center x and y.
        this.leftLimit = this.origin.x + this.width * 0.5f;
        this.rightLimit = this.origin.y + this.bodyWidth * 0.5f;
        // 46-unit margins around the body on all four sides.
        this.topLimit = this.origin.x - 46.0f;
        this.inputSpacing = this.bodyHeight + 46.0f;
        this.bottomLimit = this.origin.y - 46.0f;
        this.outputSpacing = this.pinSpacing + 46.0f;

        // Four edge segments for draw: the left edge, the top edge widened by 5 at each end, the
        // right edge, and the bottom edge widened by 5.
        this.dragStart.set(this.origin.x, this.origin.y);
        this.dragEnd.set(this.origin.x, this.pinSpacing);
        this.minPoint.set(this.origin.x - 5.0f, this.pinSpacing);
        this.rightTop.set(this.bodyHeight + 5.0f, this.pinSpacing);

        this.leftPinPos.set(this.bodyHeight, this.pinSpacing);
        this.rightPinPos.set(this.bodyHeight, this.origin.y);
        this.position.set(this.bodyHeight + 5.0f, this.origin.y);
        this.center.set(this.origin.x - 5.0f, this.origin.y);

        // Title anchor, centered horizontally and 86 above the top edge.
        this.minSize.set(this.origin.x + this.width * 0.5f, this.origin.y + this.bodyWidth + 86.0f);

        // The hit boxes are cleared and rebuilt on each call so they follow the new origin. The
        // input box is 96 long, ends at the left side at the vertical middle, and pointA is its
        // outer end.
        this.leftPins.clear();

        for (int i = 0; i < this.pinCapacity; ++i)
        {
            this.leftPins.add(new GateHitBox(new Vector2(this.origin.x - 96.0f, this.rightLimit), new Vector2(this.origin.x, this.rightLimit),false));
        }

        this.rightPins.clear();

        // Output i spans 96 units to the right of the body at pinSpacing minus
        // CircuitUtils.getGateWidth(i); pointB is its outer end.
        for (int i = 0; i < this.leftCount; ++i)
        {
            this.rightPins.add(new GateHitBox(new Vector2(this.bodyHeight, this.pinSpacing - CircuitUtils.getGateWidth(i + 0)), new Vector2(this.bodyHeight + 96.0f, this.pinSpacing - CircuitUtils.getGateWidth(i + 0)),true));
        }
    }




    /**
     * Simulation step. The input word is read only when the input has a route; otherwise ramValue
     * is 0 and every bit becomes false. wire selects which outputs are written: -1 writes every
     * routed output, and any other value writes only those whose first route id equals it. Outputs
     * handled here are marked in pinStates so setStateValue skips them.
     */
    @Override
    public void setGeometry(float deltaTimeOFFICIAL, int filesIndexFile, int wire)
    {

        //------------------------------BEGIN
        if (this.leftConnectors.get(0).isRouteAssigned())
        {
            int adressDirection = this.leftConnectors.get(0).getRamWord();
            // Reads the word at the input connector's RAM address from the file manager chosen by
            // filesIndexFile.
            int readWrite = LandSpace.filesManagers.get(filesIndexFile).readInt(TypeFile.INT_RAM, this.leftConnectors.get(0).getRamWord());

            this.ramValue = readWrite;
        } else {
            this.ramValue = 0;
        }
        //Accessing of len bits
        for (int i = 0; i < leftCount; i++)
        {
            // Bit i comes from shifting right by i. ramValue 5 (binary 101) on a 4-bit block gives
            // b0 true, b1 false, b2 true and b3 false. Bits at or above leftCount are ignored, and
            // a negative word still yields its low two's-complement bits.
            int bitLocal = (this.ramValue >> i) & 1;
            if (bitLocal == 1) {
                ramBits.set(i, true);
            } else {
                ramBits.set(i, false);
            }
        }
        //END----------------------------------------------------------



        if (wire != -1)
        {
            for (int i = 0; i < this.leftCount; i++)
            {
                // Only outputs whose first route is this wire are refreshed now. pinStates is
                // marked even when the output has no route, so setStateValue will not revisit it.
                if (this.rightConnectors.get(i).getFirstRouteId() == wire)
                {
                    this.pinStates.set(i, true);

                    if (this.rightConnectors.get(i).isRouteAssigned())
                    {
                        int ramLocal = this.rightConnectors.get(i).getRamWord();
                        LandSpace.filesManagers.get(filesIndexFile).writeBool(TypeFile.BOOL_RAM, ramLocal, this.ramBits.get(i));
                    }
                }
            }
        } else {
            // With no specific wire, every output counts as handled in this step.
            for (int i = 0; i < this.pinStates.size; i++)
            {
                this.pinStates.set(i, true);
            }

            for (int i = 0; i < leftCount; i++)
            {
                if (this.rightConnectors.get(i).isRouteAssigned())
                {
                    LandSpace.filesManagers.get(filesIndexFile).writeBool(TypeFile.BOOL_RAM, this.rightConnectors.get(i).getRamWord(), this.ramBits.get(i));
                }
            }
        }
    }





    /**
     * Moves the block only while it is selected. anchor plus LandSpace.moveOffset is snapped to
     * the grid, shifted 24 in x and y, copied into origin and originCopy, and the geometry is
     * rebuilt. If snapping gives (96, 48), the block lands at (120, 72).
     */
    @Override
    public void onReset()
    {
        if (this.dirty)
        {
            float nx = CircuitUtils.snapToGridX(anchor.x + LandSpace.moveOffset.x, false);
            float ny = CircuitUtils.snapToGridY(anchor.y + LandSpace.moveOffset.y, false);
            nx += 24.0f;
            ny += 24.0f;

            this.origin.set(nx,ny);
            this.originCopy.set(nx,ny);
            this.onLevelChanged();
        }
    }



    /**
     * Starts or extends a route at a pin hit. Outside ROUTING, a hit clears LandSpace.points,
     * stores this pin with its current route id as the first entry, and sets active, leftSide and
     * turns for the red highlight in draw. In ROUTING, the pin is appended only when the first
     * point accepts its data type. Outputs are tested only when no input matched.
     */
    @Override
    public boolean isHitAt(float x, float y)
    {
        boolean r = false;
        for (int i = 0; i < this.pinCapacity; ++i)
        {
            if (this.leftPins.get(i).isInsideOuterBox(x, y))
            {
                if (!LandSpace.systemCurrentState.equals(SystemState.ROUTING))
                {
                    this.active = true;
                    this.leftSide = Side.LEFT;
                    this.turns = i;
                    LandSpace.points.clear();
                    // Input route points use pointA, the outer end of the input box.
                    LandSpace.points.add( new PinData(PinType.INPUT, this.type, PinOrientation.LEFT, PinOrientation.LEFT, this.leftConnectors.get(i).getFileType(), this.leftPins.get(i).getPointA(), this.index, i, this.leftConnectors.get(i).isDataAssigned()) );
                    LandSpace.points.peek().setRouteID(this.leftConnectors.get(i).getFirstRouteId());
                    return true;
                }
                if (LandSpace.points.get(0).isDataType(this.leftConnectors.get(i).getFileType()))
                {
                    LandSpace.points.add(new PinData(PinType.INPUT, this.type, PinOrientation.LEFT, PinOrientation.LEFT, this.leftConnectors.get(i).getFileType(), this.leftPins.get(i).getPointA(), this.index, i, this.leftConnectors.get(i).isDataAssigned()));
                    r = true;
                }


            }
        }
        // In ROUTING mode r stays false after a rejected data type, so the outputs are still
        // checked.
        if (!r)
        {
            for (int i2 = 0; i2 < this.leftCount; ++i2)
            {
                if (this.rightPins.get(i2).isInsideOuterBox(x, y))
                {
                    if (!LandSpace.systemCurrentState.equals(SystemState.ROUTING))
                    {
                        r = true;
                        this.active = true;
                        this.leftSide = Side.RIGHT;
                        this.turns = i2;
                        LandSpace.points.clear();
                        // Output route points use pointB, the outer end, and always pass false for
                        // the data-assigned flag.
                        LandSpace.points.add(new PinData(PinType.OUTPUT, this.type, PinOrientation.RIGHT, PinOrientation.RIGHT, this.rightConnectors.get(i2).getFileType(), this.rightPins.get(i2).getPointB(), this.index, i2, false));
                        LandSpace.points.peek().setRouteID(this.rightConnectors.get(i2).getFirstRouteId());
                        break;
                    }
                    if (LandSpace.points.get(0).isDataType(this.rightConnectors.get(i2).getFileType()))
                    {
                        LandSpace.points.add(new PinData(PinType.OUTPUT, this.type, PinOrientation.RIGHT, PinOrientation.RIGHT, this.rightConnectors.get(i2).getFileType(), this.rightPins.get(i2).getPointB(), this.index, i2, false));
                        r = true;
                    }
                }
            }
        }
        return r;
    }



    /**
     * LandSpace.drawText chooses which of two passes runs on each call. The text pass draws the
     * title, input and bit labels through the batch; the shape pass draws pins, the highlight and
     * the body outline through painter.
     */
    @Override
    public void draw(Batch batch)
    {
        //block number text
        if (LandSpace.drawText)
        {
            // The font scale is raised for these labels and set back to 1.0 at the end so other
            // text keeps its size.
            LandSpace.titleFont2.getData().setScale(1.6f);
            this.sprite.setText(LandSpace.titleFont2, this.defaultName, LandSpace.myGrayColor, 0.0f, Align.center, false);
            LandSpace.titleFont2.draw(batch, this.sprite, this.minSize.x, this.minSize.y);
            //Icon input



            for(int i = 0; i < this.pinCapacity; i++)
            {
                this.sprite.setText(LandSpace.titleFont2, "w", this.color, 0.0f, Align.left, false);
                // In debug mode the input label color shows connection status: FOREST when data is
                // assigned, GOLD when only a route exists, and RED when neither.
                if(LandSpace.debugModeB)
                {
                    if (leftConnectors.get(i).isDataAssigned())
                    {
                        this.sprite.setText(LandSpace.titleFont2, "w", Color.FOREST, 0.0f, Align.left, false);
                    }
                    else if (leftConnectors.get(i).isRouteAssigned())
                    {
                        this.sprite.setText(LandSpace.titleFont2, "w", Color.GOLD, 0.0f, Align.left, false);
                    } else
                        {
                        this.sprite.setText(LandSpace.titleFont2, "w", Color.RED, 0.0f, Align.left, false);
                    }
                }
                LandSpace.titleFont2.draw(batch, this.sprite, this.pinOffsetX, this.rightLimit + 26.0f);
            }

            //Icon output
            for(int j = 0; j < this.leftCount; ++j)
            {
                // Output labels b0, b1 and so on are right-aligned and use the same getGateWidth
                // step as the output hit boxes, 24 units above them.
                this.sprite.setText(LandSpace.titleFont2, "b" + j, this.color, 0.0f, Align.right, false);
                LandSpace.titleFont2.draw(batch, this.sprite, this.labelOffset, this.pinOffsetY - CircuitUtils.getGateWidth(j));
            }
            LandSpace.titleFont2.getData().setScale(1.0f);
        }
        else
            {
            // Shapes use the batch's projection so they share its camera.
            this.painter.setProjectionMatrix(batch.getProjectionMatrix());
            this.painter.begin(ShapeRenderer.ShapeType.Filled);
            this.painter.setColor(this.color);




            for (int i = 0; i < this.pinCapacity; ++i)
            {
                // While simulating, the input is drawn high for any positive word; zero or a
                // negative word draws low.
                if (LandSpace.systemCurrentState.equals(SystemState.SIMULATION))
                {
                    if (this.ramValue > 0)
                    {
                        this.painter.setColor(LandSpace.blueEnergyHighC);

                    }
                    else
                        {
                        this.painter.setColor(LandSpace.blueEnergyLowC);
                    }
                }

                if (leftConnectors.get(i).getFileType().equals(TypeFile.BOOL_RAM))
                {
                    if (leftConnectors.get(i).isNegatePin())
                    {
                        // ShapeRenderer cannot switch shape type mid-pass. The filled pass is
                        // ended, an outlined ring is drawn with the thicker line width, the width
                        // is reset to 1, and the filled pass is restarted.
                        this.painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        this.painter.begin(ShapeRenderer.ShapeType.Line);
                        this.painter.circle(this.origin.x - 13, this.pinSpacing - CircuitUtils.getGateWidth(i + 1), 12.0f);
                        this.painter.end();
                        Gdx.gl.glLineWidth(1f);
                        this.painter.begin(ShapeRenderer.ShapeType.Filled);
                    }
                    else
                        {
                        this.painter.rectLine(this.leftPins.get(i).getPointA(), this.leftPins.get(i).getPointB(), 10.0f);
                    }
                }
                else
                    {

                    //New pin limit
                    this.painter.rectLine(
                            this.leftPins.get(i).getPointA().x, this.leftPins.get(i).getPointA().y - 14.0f,
                            this.leftPins.get(i).getPointA().x, this.leftPins.get(i).getPointA().y + 14.0f,
                            10.0f);

                    //Up up segment
                    this.painter.rectLine(
                            this.leftPins.get(i).getPointA().x, this.leftPins.get(i).getPointA().y + 12.0f,
                            this.leftPins.get(i).getPointB().x, this.leftPins.get(i).getPointB().y + 12.0f,
                            10.0f);

                    //New small segment lower
                    this.painter.rectLine(
                            this.leftPins.get(i).getPointA().x, this.leftPins.get(i).getPointA().y - 12.0f,
                            this.leftPins.get(i).getPointB().x, this.leftPins.get(i).getPointA().y - 12.0f,
                            10.0f);

                    if (leftConnectors.get(i).isNegatePin())
                    {
                        // Bus pins show negation as a small filled dot instead of the ring.
                        this.painter.circle(this.origin.x - 12, this.pinSpacing - CircuitUtils.getGateWidth(i + 1), 6.0f);
                    }
                }
            }


            for (int i2 = 0; i2 < this.leftCount; ++i2)
            {
                // Each output is lit from its own cached bit.
                if (LandSpace.systemCurrentState.equals(SystemState.SIMULATION))
                {
                    if (this.ramBits.get(i2))
                    {
                        this.painter.setColor(LandSpace.blueEnergyHighC);
                    }
                    else
                        {
                        this.painter.setColor(LandSpace.blueEnergyLowC);
                    }
                }

                if (this.rightConnectors.get(i2).getFileType().equals(TypeFile.BOOL_RAM))
                {
                    if (this.rightConnectors.get(i2).isNegatePin())
                    {
                        //------------------------------------Draw circle
                        this.painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        this.painter.begin(ShapeRenderer.ShapeType.Line);
                        this.painter.circle(this.bodyHeight + 13, this.pinSpacing - CircuitUtils.getGateWidth(i2 + 1), 12.0f);
                        this.painter.end();
                        Gdx.gl.glLineWidth(1f);
                        this.painter.begin(ShapeRenderer.ShapeType.Filled);
                    }
                    else
                        {
                        this.painter.rectLine(this.rightPins.get(i2).getPointA(), this.rightPins.get(i2).getPointB(), 10.0f);
                    }
                }
                else
                    {
                    //End pin
                    this.painter.rectLine(
                            this.rightPins.get(i2).getPointB().x, this.rightPins.get(i2).getPointB().y - 14.0f,
                            this.rightPins.get(i2).getPointB().x, this.rightPins.get(i2).getPointB().y + 14.0f,
                            10.0f);

                    //Line segment up
                    this.painter.rectLine(
                            this.rightPins.get(i2).getPointB().x, this.rightPins.get(i2).getPointB().y + 12.0f,
                            this.rightPins.get(i2).getPointA().x, this.rightPins.get(i2).getPointA().y + 12.0f,
                            10.0f);

                    //Line segment lower
                    this.painter.rectLine(
                            this.rightPins.get(i2).getPointB().x, this.rightPins.get(i2).getPointB().y - 12.0f,
                            this.rightPins.get(i2).getPointA().x, this.rightPins.get(i2).getPointB().y - 12.0f,
                            10.0f);

                    //Negate out range
                    if (this.rightConnectors.get(i2).isNegatePin())
                    {
                        // Negation dot for a bus-style output, just past the right edge.
                        this.painter.circle(this.bodyHeight + 12, this.pinSpacing - CircuitUtils.getGateWidth(i2 + 1), 6.0f);
                    }
                }
            }


            //Draw interact hit box
            if (this.active)
            {
                // The pin last hit in isHitAt gets a red circle of radius 40 at its outer end;
                // leftSide picks the side and turns the index.
                this.painter.setColor(Color.RED);

                switch (this.leftSide)
                {
                    case LEFT:
                        this.painter.circle(this.leftPins.get(this.turns).getPointA().x, this.leftPins.get(this.turns).getPointA().y, 40.0f);
                        break;

                    case RIGHT:
                        this.painter.circle(this.rightPins.get(this.turns).getPointB().x, this.rightPins.get(this.turns).getPointB().y, 40.0f);
                        break;
                }
            }

            // Ending and restarting flushes the pin shapes before the body outline is drawn.
            this.painter.end();
            this.painter.begin(ShapeRenderer.ShapeType.Filled);

            // The outline is black during simulation and otherwise follows the selection color.
            if (LandSpace.systemCurrentState.equals(SystemState.SIMULATION))
            {
                this.painter.setColor(Color.BLACK);
            }
            else this.painter.setColor(this.color);

            //axis four line lateral
            this.painter.rectLine(this.dragStart, this.dragEnd, 10.0f);
            this.painter.rectLine(this.minPoint, this.rightTop, 10.0f);
            this.painter.rectLine(this.leftPinPos, this.rightPinPos, 10.0f);
            this.painter.rectLine(this.position, this.center, 10.0f);

            this.painter.end();
        }
    }


    /**
     * Click selection inside the body rectangle. With multi-select on, a click toggles this block
     * and sets removeItSelectedObject when it becomes deselected. Otherwise a click always selects
     * it, and if LandSpace.currentObjectSelected is set while this block was unselected, it asks
     * LandSpace to drop the previous selection. Outside the rectangle it returns false and changes
     * nothing.
     */
    @Override
    public boolean isInside(float x, float y)
    {
        if (LandSpace.multiSelectButtonState)
        {
            if (x >= this.origin.x && x < this.bodyHeight && y >= this.origin.y && y < this.pinSpacing)
            {
                if (dirty)
                {
                    dirty = false;
                    LandSpace.removeItSelectedObject = true;
                }
                else dirty = true;
                this.updateColor();
                return true;
            }
        }
        else
            {
            if (x >= this.origin.x && x < this.bodyHeight && y >= this.origin.y && y < this.pinSpacing)
            {
                if (LandSpace.currentObjectSelected && !dirty)
                {
                    LandSpace.removePreviousSelectObject = true;
                }
                dirty = true;
                this.updateColor();
                return true;
            }
        }
        return false;
    }


    /**
     * Hands out pins one by one. clicks is raised first, so the first call returns index 0, and
     * ioMode picks outputs or the input. Calling past the count that isActive allows makes
     * Array.get go out of range.
     */
    @Override
    public CircuitPin getPinAt()
    {
        ++this.clicks;
        if (this.ioMode.equals(IoMode.OUTPUT))
        {
            return rightConnectors.get(this.clicks - 1);
        }

        return this.leftConnectors.get(this.clicks - 1);
    }



    /**
     * Second half of a step. Every output not marked by setGeometry gets its current bit written
     * if it is routed, so between the two calls every routed output receives its bit. All marks
     * are then cleared for the next step.
     */
    @Override
    public void setStateValue(int filesIndexFile)
    {
        for (int i = 0; i < this.pinStates.size; i++)
        {
            if (!this.pinStates.get(i))
            {
                if (this.rightConnectors.get(i).isRouteAssigned())
                {
                    int ramLocal = this.rightConnectors.get(i).getRamWord();
                    LandSpace.filesManagers.get(filesIndexFile).writeBool(TypeFile.BOOL_RAM, ramLocal, this.ramBits.get(i));
                }
            }
        }

        for (int i = 0; i < this.pinStates.size; i++)
        {
            this.pinStates.set(i, false);
        }
    }



    /**
     * Selected blocks draw red; otherwise they use fillColor.
     */
    protected void updateColor()
    {
        if (dirty)
        {
            this.color = Color.RED;
        }
        else this.color = this.fillColor;
    }



    /**
     * Passes every argument unchanged to Block's constructor.
     */
    public WordRamBlock(Vector2 position, int index, int moveCount, boolean nodeBusIO, boolean isDraggingObjects)
    {
        super(position, index, moveCount, nodeBusIO, isDraggingObjects);
    }

}
