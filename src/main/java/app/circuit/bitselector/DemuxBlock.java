/*
 * Models a demultiplexer block for the circuit editor: one data input on the left, up to four
 * select lines along the bottom, and 2, 4, 8 or 16 outputs on the right. The pins carry single
 * bits when number is 0 to 3 and integer words when it is 4 to 7. initSubObjects derives the
 * select width and body sizes from number, and initPins builds the connectors and value lists.
 * onLevelChanged turns origin into the hit boxes and outline points that isHitAt and draw read.
 * During simulation setGeometry reads the select and data inputs from the shared RAM in
 * LandSpace.filesManagers, routes the data to one output and writes routed outputs, flagging them
 * in pinStates; setStateValue later writes the outputs still unflagged and clears the flags.
 */
package app.circuit.bitselector;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.Data.CircuitPin;
import com.dravavel.digitalcircuitsimulator.Data.GateHitBox;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils;
import com.dravavel.digitalcircuitsimulator.Tools.PinData;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import app.circuit.subcircuit.Block;

/**
 * Every pin position here is derived from origin and the two sizes set in initSubObjects, so
 * moving the block means updating originCopy and calling onLevelChanged rather than shifting hit
 * boxes one by one. The dirty flag doubles as the selection state that the hit tests, reset and
 * colour code read.
 */
public class DemuxBlock extends Block {
    /**
     * One layout is reused for every label in the text pass; each setText replaces the previous
     * layout, so each label has to be drawn before the next setText call.
     */
    GlyphLayout glyphLayout;
    /**
     * Right end of the top outline segment that starts at minPoint; set in onLevelChanged together
     * with the other outline points.
     */
    Vector2 rightPinEnd;
    /**
     * Latest level of each select line, where index k holds line Sk. initPins gives it four
     * entries and setGeometry overwrites only the first selectWidth of them, so the rest stay
     * FALSE and add nothing to the selected output index.
     */
    Array<Boolean> selectInputs;
    /**
     * Per-output bit values, used only when number is 3 or less; initPins creates this list only
     * in that mode, so every access here is guarded by a check on number.
     */
    Array<Boolean> boolOutputs;
    /**
     * Per-output word values for number above 3; like boolOutputs, it is created only in its own
     * mode.
     */
    Array<Integer> intOutputs;
    /**
     * Last bit read from the data input in bit mode; draw also uses it to light the data pin
     * during simulation.
     */
    boolean dataBit = false;
    /**
     * Last word read from the data input in word mode; draw counts only values above zero as high,
     * so 0 and negative words show the low colour.
     */
    int dataWord = 0;

    /**
     * Argument passed to CircuitUtils.getGateWidth to place the data input hit box and its label
     * vertically; onLevelChanged picks it from selectWidth.
     */
    private int controlPinIndex;
    /**
     * Number of select lines, 1 to 4, mapped from number in initSubObjects; a number outside 0 to
     * 7 leaves it at whatever value it already held.
     */
    private int selectWidth;
    /**
     * Two to the power of selectWidth, for example 3 select lines give 8 outputs; it bounds the
     * output loops, the output hit boxes and the output labels.
     */
    private int outputCount;

    /**
     * All arguments go to Block unchanged; this class fills its own fields only in its overridden
     * init methods.
     */
    public DemuxBlock(Vector2 position, int newObjectID, int objectNumber2, boolean isIndividuallySelected, boolean refreshPins3) {
        super(position, newObjectID, objectNumber2, isIndividuallySelected, refreshPins3);
    }

    /**
     * Builds the connectors, the empty hit box lists, the reusable vectors and the value lists,
     * then computes geometry and colour. The value lists are sized by outputCount, so
     * initSubObjects must already have set it; if outputCount were still 0 the lists would be
     * empty.
     */
    @Override
    protected void initPins() {
        // Private shape renderer used only by the shape pass in draw.
        painter = new ShapeRenderer();
        // Starts unselected; updateColor at the end of this method maps this state to fillColor.
        dirty = false;
        fillColor = new Color(0.2F, 0.2F, 1.0F, 1.0F);
        borderColor = Color.WHITE;
        // One data input: the left-pin loops in isHitAt and draw run up to this count.
        pinCapacity = 1;
        leftCount = 16;
        topCount = 0;
        rightCount = 4;
        leftConnectors = new Array();
        rightConnectors = new Array();
        // Mode switch: number above 3 makes the data input and outputs word-wide (INT_RAM),
        // otherwise bit-wide (BOOL_RAM). Sixteen output connectors are created in both modes
        // whatever outputCount is; the output loops in this class stop at outputCount or at the
        // size of the output value lists.
        if (number > 3) {
            leftConnectors.add(new CircuitPin(index, LandSpace.PinType.INPUT, LandSpace.PinOrientation.LEFT,
                    Boolean.FALSE, 0, LandSpace.TypeFile.INT_RAM));

            for (int i3 = 0; i3 < 16; ++i3) {
                rightConnectors.add(new CircuitPin(index, LandSpace.PinType.OUTPUT, LandSpace.PinOrientation.RIGHT,
                        Boolean.FALSE, i3, LandSpace.TypeFile.INT_RAM));
            }
        } else {
            leftConnectors.add(new CircuitPin(index, LandSpace.PinType.INPUT, LandSpace.PinOrientation.LEFT,
                    Boolean.FALSE, 0, LandSpace.TypeFile.BOOL_RAM));

            for (int i3 = 0; i3 < 16; ++i3) {
                rightConnectors.add(new CircuitPin(index, LandSpace.PinType.OUTPUT, LandSpace.PinOrientation.RIGHT,
                        Boolean.FALSE, i3, LandSpace.TypeFile.BOOL_RAM));
            }
        }

        // The four select connectors are bit-wide in both modes, matching setGeometry, which reads
        // them with readBool.
        topPins = new Array();
        bottomPins = new Array();
        for (int i3 = 0; i3 < 4; ++i3) {
            bottomPins.add(new CircuitPin(index, LandSpace.PinType.INPUT, LandSpace.PinOrientation.BOTTOM,
                    Boolean.FALSE, i3, LandSpace.TypeFile.BOOL_RAM));
        }

        // The hit box lists start empty here and are filled by onLevelChanged, which runs at the
        // end of this method and needs them to exist.
        leftPins = new Array();
        rightPins = new Array();
        topPins2 = new Array();
        bottomPins2 = new Array();
        glyphLayout = new GlyphLayout();
        // These vectors receive their coordinates in onLevelChanged; creating them here lets it
        // call set on them instead of allocating.
        dragStart = new Vector2();
        dragEnd = new Vector2();
        minPoint = new Vector2();
        rightPinEnd = new Vector2();
        leftPinPos = new Vector2();
        rightPinPos = new Vector2();
        position = new Vector2();
        center = new Vector2();
        // Only the value list for the current mode is created, with one zero or FALSE entry per
        // output.
        if (number > 3) {
            this.intOutputs = new Array();

            for (int i3 = 0; i3 < this.outputCount; ++i3) {
                this.intOutputs.add(0);
            }
        } else {
            this.boolOutputs = new Array();

            for (int i3 = 0; i3 < this.outputCount; ++i3) {
                this.boolOutputs.add(Boolean.FALSE);
            }
        }

        // Sized by rightCount, which is 4 here, so setGeometry can read all four select entries
        // whatever selectWidth is.
        this.selectInputs = new Array();

        for (int i3 = 0; i3 < this.rightCount; ++i3) {
            this.selectInputs.add(Boolean.FALSE);
        }

        // Geometry first, then colour, so hit boxes, outline points and the fill colour are all
        // ready before the first draw.
        this.onLevelChanged();
        this.updateColor();
    }

    /**
     * The name shown above the block is built from the block's index, so blocks with different
     * indexes get different labels.
     */
    @Override
    protected void refreshCache() {
        this.defaultName = "DMUX_B_" + super.index;
    }

    /**
     * Only a selected block (dirty) reports a hit. The rectangle runs from origin to (bodyHeight,
     * pinSpacing), which onLevelChanged sets to origin.x + width and origin.y + bodyWidth, with
     * the lower edges inclusive and the upper edges exclusive. For example, with origin (0, 0),
     * width 672 and bodyWidth 1392, x must lie in [0, 672) and y in [0, 1392). On a hit the point
     * is stored in LandSpace.firstPressPoint.
     */
    @Override
    public boolean containsPoint(float pointX2, float pointY2) {
        if (dirty) {
            if (pointX2 >= origin.x && pointX2 < bodyHeight) {
                if (pointY2 >= origin.y && pointY2 < pinSpacing) {
                    LandSpace.firstPressPoint.set(pointX2, pointY2);
                    return true;
                }

                return false;
            }

            return false;
        }

        return false;
    }

    /**
     * Tells a caller stepping through pins with getPinAt whether another pin remains. In OUTPUT
     * mode there are outputCount pins; otherwise there is one data input plus selectWidth select
     * lines. With selectWidth 2, input mode gives 3 pins, so this turns false once clicks reaches
     * 3.
     */
    @Override
    public boolean isActive() {
        return ioMode.equals(IoMode.OUTPUT) ? clicks < outputCount : clicks < selectWidth + 1;
    }

    /**
     * Commits a drag of a selected block: anchor plus the shared move offset is snapped to the
     * grid, shifted by 24 on both axes, and stored in both origin and originCopy. onLevelChanged
     * then rebuilds every hit box from the new originCopy.
     */
    @Override
    public void onReset() {
        if (dirty) {
            float newLevelSizeAdjustedX2 = CircuitUtils.snapToGridX(anchor.x + LandSpace.moveOffset.x,
                    false);
            float newLevelSizeAdjustedY2 = CircuitUtils.snapToGridY(anchor.y + LandSpace.moveOffset.y,
                    false);
            newLevelSizeAdjustedX2 += 24.0F;
            newLevelSizeAdjustedY2 += 24.0F;
            origin.set(newLevelSizeAdjustedX2, newLevelSizeAdjustedY2);
            originCopy.set(newLevelSizeAdjustedX2, newLevelSizeAdjustedY2);
            onLevelChanged();
        }

    }

    /**
     * Rebuilds the written flags with one FALSE per output of the current mode, so setGeometry and
     * setStateValue can index pinStates by output number.
     */
    @Override
    public void onRelease() {
        pinStates.clear();
        if (number > 3) {
            for (int i3 = 0; i3 < this.intOutputs.size; ++i3) {
                pinStates.add(Boolean.FALSE);
            }
        } else {
            for (int i3 = 0; i3 < this.boolOutputs.size; ++i3) {
                pinStates.add(Boolean.FALSE);
            }
        }

    }

    /**
     * This block never reports a hover.
     */
    @Override
    public boolean isOver(float pointX2, float pointY2) {
        return false;
    }

    /**
     * Hit boxes are built in onLevelChanged rather than here.
     */
    @Override
    protected void buildPinArrays() {
    }

    /**
     * Recomputes all geometry from originCopy, so any temporary change to origin is discarded
     * first.
     */
    @Override
    protected void onLevelChanged() {
        origin.set(originCopy.x, originCopy.y);
        // The data input height depends on how many outputs the body holds; a selectWidth outside
        // 1 to 4 matches no case and leaves controlPinIndex unchanged.
        switch (selectWidth) {
            case 1:
                controlPinIndex = 2;
                break;
            case 2:
                controlPinIndex = 3;
                break;
            case 3:
                controlPinIndex = 5;
                break;
            case 4:
                controlPinIndex = 9;
        }

        // Label anchors: the data input label sits 22 inside the left edge, output labels 22
        // inside the right edge (labelOffset), labelY is the left x used for the select labels,
        // and the heights are 24 above the top edge.
        pinOffsetX = origin.x + 22.0F;
        pinOffsetY = origin.y + bodyWidth + 24.0F;
        labelY = origin.x;
        labelScale = origin.y + bodyWidth + 24.0F;
        // Far x and far y corners of the body, used as the exclusive bounds in containsPoint and
        // isInside; draw also measures pin heights down from pinSpacing.
        bodyHeight = origin.x + width;
        pinSpacing = origin.y + bodyWidth;
        // The body centre and a box 46 units beyond each body edge, stored in Block's fields.
        leftLimit = origin.x + width * 0.5F;
        rightLimit = origin.y + bodyWidth * 0.5F;
        labelOffset = origin.x + width - 22.0F;
        labelWidth = origin.y + bodyWidth + 24.0F;
        topLimit = origin.x - 46.0F;
        inputSpacing = origin.x + width + 46.0F;
        bottomLimit = origin.y - 46.0F;
        outputSpacing = origin.y + bodyWidth + 46.0F;
        // Outline as four segments, drawn in this order: a left edge inset at both ends by
        // getGateWidth(1); a top edge from 4 left of the body to 4 right of it; a full-height
        // right edge; and a bottom edge back to the inset left end.
        dragStart.set(origin.x, origin.y + CircuitUtils.getGateWidth(1));
        dragEnd.set(origin.x, origin.y + bodyWidth - CircuitUtils.getGateWidth(1));
        minPoint.set(origin.x - 5.0F + 1.0F, origin.y + bodyWidth - CircuitUtils.getGateWidth(1));
        rightPinEnd.set(origin.x + width + 5.0F - 1.0F, origin.y + bodyWidth);
        leftPinPos.set(origin.x + width, origin.y + bodyWidth);
        rightPinPos.set(origin.x + width, origin.y);
        position.set(origin.x + width + 5.0F - 1.0F, origin.y);
        center.set(origin.x - 5.0F + 1.0F, origin.y + CircuitUtils.getGateWidth(1));
        // Position of the name label: horizontally centred and 86 above the top edge.
        minSize.set(origin.x + width * 0.5F, origin.y + bodyWidth + 86.0F);
        // The single data input hit box runs from 96 left of the body to the left edge. Its pointA
        // is the outer end, which isHitAt hands to the route and draw marks when the pin is
        // active.
        leftPins.clear();
        leftPins.add(new GateHitBox(new Vector2(origin.x - 96.0F, pinSpacing + 72.0F - CircuitUtils.getGateWidth(controlPinIndex)), new Vector2(origin.x, pinSpacing + 72.0F - CircuitUtils.getGateWidth(controlPinIndex)), false));
        rightPins.clear();

        // Output i sits at origin.y + bodyWidth - getGateWidth(i + 1) and reaches 96 beyond the
        // right edge. pointB is the outer end used for routes and the active marker; draw and the
        // output labels use the same offsets.
        for (int i3 = 0; i3 < outputCount; ++i3) {
            rightPins.add(new GateHitBox(
                            new Vector2(
                                    width + origin.x,
                                    origin.y + bodyWidth - CircuitUtils.getGateWidth(i3 + 1)
                            ),
                            new Vector2(
                                    width + origin.x + 96.0F,
                                    origin.y + bodyWidth - CircuitUtils.getGateWidth(i3 + 1)
                            ),
                            true
                    )
            );
        }

        // One vertical hit box per select line, at x = origin.x + getGateWidth(k + 1), running
        // from 96 below the body up to a top height that differs per line and per width. There is
        // no default case, so for a selectWidth outside 1 to 4 the list stays empty.
        bottomPins2.clear();
        switch (selectWidth) {
            case 1:
                bottomPins2.add(new GateHitBox(new Vector2(origin.x + CircuitUtils.getGateWidth(1), origin.y - 96.0F), new Vector2(origin.x + CircuitUtils.getGateWidth(1), origin.y + 94.0F), true, 90));
                break;
            case 2:
                bottomPins2.add(new GateHitBox(new Vector2(origin.x + CircuitUtils.getGateWidth(1), origin.y - 96.0F), new Vector2(origin.x + CircuitUtils.getGateWidth(1), origin.y + 118.0F), true, 90));
                bottomPins2.add(new GateHitBox(new Vector2(origin.x + CircuitUtils.getGateWidth(2), origin.y - 96.0F), new Vector2(origin.x + CircuitUtils.getGateWidth(2), origin.y + 70.0F), true, 90));
                break;
            case 3:
                bottomPins2.add(new GateHitBox(new Vector2(origin.x + CircuitUtils.getGateWidth(1), origin.y - 96.0F), new Vector2(origin.x + CircuitUtils.getGateWidth(1), origin.y + 138.0F), true, 90));
                bottomPins2.add(new GateHitBox(new Vector2(origin.x + CircuitUtils.getGateWidth(2), origin.y - 96.0F), new Vector2(origin.x + CircuitUtils.getGateWidth(2), origin.y + 100.0F), true, 90));
                bottomPins2.add(new GateHitBox(new Vector2(origin.x + CircuitUtils.getGateWidth(3), origin.y - 96.0F), new Vector2(origin.x + CircuitUtils.getGateWidth(3), origin.y + 60.0F), true, 90));
                break;
            case 4:
                bottomPins2.add(new GateHitBox(new Vector2(origin.x + CircuitUtils.getGateWidth(1), origin.y - 96.0F), new Vector2(origin.x + CircuitUtils.getGateWidth(1), origin.y + 142.0F), true, 90));
                bottomPins2.add(new GateHitBox(new Vector2(origin.x + CircuitUtils.getGateWidth(2), origin.y - 96.0F), new Vector2(origin.x + CircuitUtils.getGateWidth(2), origin.y + 110.0F), true, 90));
                bottomPins2.add(new GateHitBox(new Vector2(origin.x + CircuitUtils.getGateWidth(3), origin.y - 96.0F), new Vector2(origin.x + CircuitUtils.getGateWidth(3), origin.y + 78.0F), true, 90));
                bottomPins2.add(new GateHitBox(new Vector2(origin.x + CircuitUtils.getGateWidth(4), origin.y - 96.0F), new Vector2(origin.x + CircuitUtils.getGateWidth(4), origin.y + 46.0F), true, 90));
        }

    }

    /**
     * Checks the data input first, then the select lines, then the outputs; once a pin is hit, the
     * later groups are skipped.
     */
    @Override
    public boolean isHitAt(float pointX2, float pointY2) {
        boolean hitBox = false;

        for (int i3 = 0; i3 < pinCapacity; ++i3) {
            if (leftPins.get(i3).isInsideOuterBox(pointX2, pointY2)) {
                // Outside ROUTING a hit starts a new route: the point list is cleared and this pin
                // becomes its first point, carrying its route id. active, leftSide and turns
                // record the pin so draw can mark it, and the break ends the search.
                if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
                    active = true;
                    leftSide = Side.LEFT;
                    turns = i3;
                    LandSpace.points.clear();
                    LandSpace.points.add(
                            new PinData(
                                    LandSpace.PinType.INPUT,
                                    type,
                                    LandSpace.PinOrientation.LEFT,
                                    LandSpace.PinOrientation.LEFT,
                                    leftConnectors
                                            .get(i3)
                                            .getFileType(),
                                    leftPins
                                            .get(i3)
                                            .getPointA(),
                                    index,
                                    i3,
                                    leftConnectors
                                            .get(i3)
                                            .isDataAssigned()
                            )
                    );

                    LandSpace.points
                            .peek()
                            .setRouteID(
                                    leftConnectors
                                            .get(i3)
                                            .getFirstRouteId()
                            );
                    hitBox = true;
                    break;
                }

                // During ROUTING the pin is appended only if the route's first point accepts this
                // pin's file type through isDataType; otherwise it is ignored and hitBox stays
                // false.
                if (LandSpace.points.get(0).isDataType(leftConnectors.get(i3).getFileType())) {
                    LandSpace.points.add(
                            new PinData(
                                    LandSpace.PinType.INPUT,
                                    type,
                                    LandSpace.PinOrientation.LEFT,
                                    LandSpace.PinOrientation.LEFT,
                                    leftConnectors
                                            .get(i3)
                                            .getFileType(),
                                    leftPins
                                            .get(i3)
                                            .getPointA(),
                                    index,
                                    i3,
                                    leftConnectors
                                            .get(i3)
                                            .isDataAssigned()
                            )
                    );

                    hitBox = true;
                }
            }
        }

        if (!hitBox) {
            // The select lines use the same two cases; the hit box comes from bottomPins2 and the
            // connector data from bottomPins at the same index, so both lists must stay in step.
            for (int i3 = 0; i3 < selectWidth; ++i3) {
                if (bottomPins2
                        .get(i3).isInsideOuterBox(pointX2, pointY2)) {
                    if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
                        active = true;
                        leftSide = Side.BOTTOM;
                        turns = i3;
                        LandSpace.points.clear();
                        LandSpace.points.add(
                                new PinData(
                                        LandSpace.PinType.INPUT,
                                        type,
                                        LandSpace.PinOrientation.BOTTOM,
                                        LandSpace.PinOrientation.BOTTOM,
                                        bottomPins
                                                .get(i3)
                                                .getFileType(),
                                        bottomPins2
                                                .get(i3)
                                                .getPointA(),
                                        index,
                                        i3,
                                        bottomPins
                                                .get(i3)
                                                .isDataAssigned()
                                )
                        );

                        LandSpace.points
                                .peek()
                                .setRouteID(
                                        bottomPins
                                                .get(i3)
                                                .getFirstRouteId()
                                );
                        hitBox = true;
                        break;
                    }

                    if (LandSpace.points
                            .get(0)
                            .isDataType(
                                    bottomPins
                                            .get(i3)
                                            .getFileType()
                            )
                    ) {
                        LandSpace.points.add(
                                new PinData(
                                        LandSpace.PinType.INPUT,
                                        type,
                                        LandSpace.PinOrientation.BOTTOM,
                                        LandSpace.PinOrientation.BOTTOM,
                                        bottomPins
                                                .get(i3)
                                                .getFileType(),
                                        bottomPins2
                                                .get(i3)
                                                .getPointA(),
                                        index,
                                        i3,
                                        bottomPins
                                                .get(i3)
                                                .isDataAssigned()
                                )
                        );

                        hitBox = true;
                    }
                }
            }
        }

        if (!hitBox) {
            // Outputs are added as OUTPUT points at the outer end (pointB) of their hit box, with
            // false as the assigned flag instead of a value read from the connector.
            for (int i3 = 0; i3 < outputCount; ++i3) {
                if (rightPins
                        .get(i3).isInsideOuterBox(pointX2, pointY2)) {
                    if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
                        hitBox = true;
                        active = true;
                        leftSide = Side.RIGHT;
                        turns = i3;
                        LandSpace.points.clear();
                        LandSpace.points.add(
                                new PinData(
                                        LandSpace.PinType.OUTPUT,
                                        type,
                                        LandSpace.PinOrientation.RIGHT,
                                        LandSpace.PinOrientation.RIGHT,
                                        rightConnectors
                                                .get(i3)
                                                .getFileType(),
                                        rightPins
                                                .get(i3)
                                                .getPointB(),
                                        index,
                                        i3,
                                        false
                                )
                        );

                        LandSpace.points
                                .peek()
                                .setRouteID(
                                        rightConnectors
                                                .get(i3)
                                                .getFirstRouteId()
                                );
                        break;
                    }

                    if (LandSpace.points
                            .get(0)
                            .isDataType(
                                    rightConnectors
                                            .get(i3)
                                            .getFileType()
                            )
                    ) {
                        LandSpace.points.add(
                                new PinData(
                                        LandSpace.PinType.OUTPUT,
                                        type,
                                        LandSpace.PinOrientation.RIGHT,
                                        LandSpace.PinOrientation.RIGHT,
                                        rightConnectors
                                                .get(i3)
                                                .getFileType(),
                                        rightPins
                                                .get(i3)
                                                .getPointB(),
                                        index,
                                        i3,
                                        false
                                )
                        );

                        hitBox = true;
                    }
                }
            }
        }

        return hitBox;
    }

    /**
     * Second half of the output write. Each routed output whose pinStates flag is still FALSE,
     * meaning setGeometry did not write it this pass, gets its current value written, and then
     * every flag is cleared. For example, with 4 outputs and a filter that matched only output 2,
     * setGeometry wrote output 2 and this writes outputs 0, 1 and 3 if they are routed. The loops
     * run to pinStates.size, which onRelease makes equal to the output count.
     */
    @Override
    public void setStateValue(int fileManagerIndex) {
        int i3;
        if (number > 3) {
            i3 = 0;

            while (true) {
                if (i3 >= pinStates.size) {
                    break;
                }

                if (!(Boolean) pinStates.get(i3)) {
                    if (rightConnectors
                            .get(i3)
                            .isRouteAssigned()
                    ) {
                        LandSpace.filesManagers
                                .get(fileManagerIndex)
                                .writeInt(
                                        LandSpace.TypeFile.INT_RAM,
                                        rightConnectors
                                                .get(i3)
                                                .getRamWord(),
                                        intOutputs.get(i3)
                                );
                    }
                }

                ++i3;
            }
        } else {
            i3 = 0;

            while (true) {
                if (i3 >= pinStates.size) {
                    break;
                }

                if (!(Boolean) pinStates.get(i3)) {
                    if (rightConnectors
                            .get(i3)
                            .isRouteAssigned()
                    ) {
                        LandSpace.filesManagers
                                .get(fileManagerIndex)
                                .writeBool(
                                        LandSpace.TypeFile.BOOL_RAM,
                                        rightConnectors
                                                .get(i3)
                                                .getRamWord(),
                                        boolOutputs.get(i3)
                                );
                    }
                }

                ++i3;
            }
        }

        // Resetting the flags lets the next setGeometry pass start with no output marked as
        // written.
        i3 = 0;

        while (i3 < pinStates.size) {
            pinStates.set(i3, Boolean.FALSE);
            ++i3;
        }

    }

    /**
     * Only drops the active flag, which removes the red pin marker that draw shows.
     */
    @Override
    public void clearPins() {
        active = false;
    }

    /**
     * Selecting the block turns it red through updateColor.
     */
    @Override
    public void onFocus() {
        dirty = true;
        updateColor();
    }

    /**
     * Deselecting the block restores fillColor.
     */
    @Override
    public void onDeselect() {
        dirty = false;
        updateColor();
    }

    @Override
    public void onUpdate() {
    }

    /**
     * Derives the size of the block from number: the name, the block type, the select width, the
     * output count and both body dimensions. initPins and onLevelChanged depend on these values.
     */
    @Override
    protected void initSubObjects() {
        refreshCache();
        type = LandSpace.BlockType.DMUX_BIT;
        outputCount = 2;

        // Numbers 0 to 3 and 4 to 7 map to the same widths; only the data type differs, as
        // initPins chooses it from number > 3.
        switch (number) {
            case 0:
            case 4:
                selectWidth = 1;
                break;
            case 1:
            case 5:
                selectWidth = 2;
                break;
            case 2:
            case 6:
                selectWidth = 3;
                break;
            case 3:
            case 7:
                selectWidth = 4;
        }

        // For example, selectWidth 3 gives outputCount 8, bodyWidth 144 * 9 + 96 = 1392 and width
        // 144 * 4 + 96 = 672, so the body grows in steps of 144 per output and per select line.
        outputCount = (int) Math.pow(2.0D, (double) selectWidth);
        bodyWidth = 144 * (outputCount + 1) + 96;
        width = 144 * (selectWidth + 1) + 96;
    }

    /**
     * Starts a move from the committed position: anchor and anchorCopy take originCopy, and
     * onReset later adds the move offset to anchor.
     */
    @Override
    public void onTouch() {
        anchor.set(originCopy.x, originCopy.y);
        anchorCopy.set(originCopy.x, originCopy.y);
    }

    /**
     * Evaluates the demultiplexer for one simulation step: reads the select lines and the data
     * input from RAM, sends the data to the selected output, zeroes all other outputs, and writes
     * routed outputs. addressFilter -1 writes every routed output; any other value writes only
     * outputs whose first route id equals it, and pinStates records which outputs were written.
     */
    @Override
    public void setGeometry(float gridStep, int fileManagerIndex, int addressFilter) {
        int selectBinaryValue = 0;

        // An unrouted select line reads as FALSE; a routed one reads the bit at its connector's
        // RAM word.
        for (int i3 = 0; i3 < selectWidth; ++i3) {
            int addressValue2 = bottomPins
                    .get(i3).getRamWord();
            if (bottomPins
                    .get(i3).isRouteAssigned()) {
                selectInputs.set(i3, LandSpace.filesManagers
                        .get(fileManagerIndex)
                        .readBool(LandSpace.TypeFile.BOOL_RAM, addressValue2));
            } else {
                selectInputs.set(i3, Boolean.FALSE);
            }
        }

        // The select lines form the binary index of the output that receives the input
        if (selectInputs.get(0)) {
            // Weights are S0 = 1, S1 = 2, S2 = 4 and S3 = 8; for example, S0 and S2 high give 1 +
            // 4 = 5, so the data goes to output y5.
            selectBinaryValue = (short) (selectBinaryValue + 1);
        }

        if (selectInputs.get(1)) {
            selectBinaryValue = (short) (selectBinaryValue + 2);
        }

        if (selectInputs.get(2)) {
            selectBinaryValue = (short) (selectBinaryValue + 4);
        }

        if (selectInputs.get(3)) {
            selectBinaryValue = (short) (selectBinaryValue + 8);
        }

        // Bit mode: an unrouted data input reads as false.
        if (number <= 3) {
            if (leftConnectors
                    .get(0).isRouteAssigned()) {
                int ramAddress = leftConnectors
                        .get(0).getRamWord();
                dataBit = LandSpace.filesManagers
                        .get(fileManagerIndex)
                        .readBool(LandSpace.TypeFile.BOOL_RAM, ramAddress);
            } else {
                dataBit = false;
            }

            // Every output is zeroed before the selected one receives the data, so at most one
            // output carries it.
            for (int i3 = 0; i3 < boolOutputs.size; ++i3) {
                boolOutputs.set(i3, Boolean.FALSE);
            }

            // Four select bits give at most 15, and the select entries beyond selectWidth stay
            // FALSE, so the index is also below outputCount. For example, with selectWidth 2 the
            // largest index is 3 for 4 outputs.
            if (selectBinaryValue < 16) {
                boolOutputs.set(selectBinaryValue, dataBit);
            }

            int outputIndex;
            // A full pass marks every flag as written and writes every routed output. A filtered
            // pass marks and writes only outputs whose first route id matches, leaving the rest
            // for setStateValue.
            if (addressFilter == -1) {
                for (outputIndex = 0; outputIndex < pinStates.size; ++outputIndex) {
                    pinStates.set(outputIndex, Boolean.TRUE);
                }

                for (outputIndex = 0; outputIndex < boolOutputs.size; ++outputIndex) {
                    if (rightConnectors
                            .get(outputIndex).isRouteAssigned()) {
                        LandSpace.filesManagers
                                .get(fileManagerIndex)
                                .writeBool(
                                        LandSpace.TypeFile.BOOL_RAM,
                                        rightConnectors
                                                .get(outputIndex)
                                                .getRamWord(),
                                        boolOutputs.get(outputIndex)
                                );
                    }
                }
            } else {
                for (outputIndex = 0; outputIndex < boolOutputs.size; ++outputIndex) {
                    if (rightConnectors
                            .get(outputIndex).getFirstRouteId()
                            == addressFilter) {
                        pinStates.set(outputIndex, Boolean.TRUE);
                        if (rightConnectors
                                .get(outputIndex).isRouteAssigned()) {
                            LandSpace.filesManagers
                                    .get(fileManagerIndex)
                                    .writeBool(
                                            LandSpace.TypeFile.BOOL_RAM,
                                            rightConnectors
                                                    .get(outputIndex)
                                                    .getRamWord(),
                                            boolOutputs.get(outputIndex)
                                    );
                        }
                    }
                }
            }
        } else {
            // Word mode repeats the bit-mode steps with readInt and writeInt; an unrouted data
            // input gives 0.
            if (leftConnectors
                    .get(0).isRouteAssigned()) {
                int ramAddress = leftConnectors
                        .get(0).getRamWord();
                dataWord = LandSpace.filesManagers
                        .get(fileManagerIndex)
                        .readInt(LandSpace.TypeFile.INT_RAM, ramAddress);
            } else {
                dataWord = 0;
            }

            for (int i5 = 0; i5 < intOutputs.size; ++i5) {
                intOutputs.set(i5, 0);
            }

            // The same range argument as in bit mode keeps the index inside intOutputs.
            if (selectBinaryValue < 16) {
                intOutputs.set(selectBinaryValue, dataWord);
            }

            int outputIndex;
            if (addressFilter == -1) {
                for (outputIndex = 0; outputIndex < pinStates.size; ++outputIndex) {
                    pinStates.set(outputIndex, Boolean.TRUE);
                }

                for (outputIndex = 0; outputIndex < intOutputs.size; ++outputIndex) {
                    if (rightConnectors
                            .get(outputIndex).isRouteAssigned()) {
                        LandSpace.filesManagers
                                .get(fileManagerIndex)
                                .writeInt(
                                        LandSpace.TypeFile.INT_RAM,
                                        rightConnectors
                                                .get(outputIndex)
                                                .getRamWord(),
                                        intOutputs.get(outputIndex)
                                );
                    }
                }
            } else {
                for (outputIndex = 0; outputIndex < intOutputs.size; ++outputIndex) {
                    if (rightConnectors
                            .get(outputIndex).getFirstRouteId()
                            == addressFilter) {
                        pinStates.set(outputIndex, Boolean.TRUE);
                        if (rightConnectors
                                .get(outputIndex).isRouteAssigned()) {
                            LandSpace.filesManagers
                                    .get(fileManagerIndex)
                                    .writeInt(
                                            LandSpace.TypeFile.INT_RAM,
                                            rightConnectors
                                                    .get(outputIndex)
                                                    .getRamWord(),
                                            intOutputs.get(outputIndex)
                                    );
                        }
                    }
                }
            }
        }

    }

    /**
     * The selected colour wins over the fill colour; this colour feeds the labels and, outside
     * simulation, the pins and outline.
     */
    protected void updateColor() {
        if (dirty) {
            color = Color.RED;
        } else {
            color = fillColor;
        }

    }

    /**
     * Draws in one of two passes chosen by LandSpace.drawText: a text pass using the batch, or a
     * shape pass using the private ShapeRenderer.
     */
    @Override
    public void draw(Batch batch) {
        int i11;
        if (LandSpace.drawText) {
            // The shared title font is enlarged for these labels and set back to 1.0 at the end of
            // the text pass, so other text drawn with that font keeps its normal size.
            LandSpace.titleFont2.getData().setScale(1.6F);
            glyphLayout.setText(LandSpace.titleFont2, defaultName, LandSpace.myGrayColor, 0.0F, 1, false);
            LandSpace.titleFont2.draw(batch, glyphLayout, minSize.x, minSize.y);

            int i9;
            for (i9 = 0; i9 < pinCapacity; ++i9) {
                // The data input is labelled "w". In debug mode it shows a letter counted from 'a'
                // by pin index instead, in forest green when data is assigned, gold when only a
                // route is assigned, and red otherwise.
                glyphLayout.setText(LandSpace.titleFont2, "w", color,
                        0.0F, 8, false);
                if (LandSpace.debugModeB) {
                    if (leftConnectors
                            .get(i9).isDataAssigned()) {
                        glyphLayout.setText(LandSpace.titleFont2, "" + (char) (i9 + 97), Color.FOREST,
                                0.0F, 8, false);
                    } else if (leftConnectors
                            .get(i9)
                            .isRouteAssigned()) {
                        glyphLayout.setText(LandSpace.titleFont2, "" + (char) (i9 + 97), Color.GOLD,
                                0.0F, 8, false);
                    } else {
                        glyphLayout.setText(
                                LandSpace.titleFont2,
                                "" + (char) (i9 + 97),
                                Color.RED,
                                0.0F,
                                8,
                                false
                        );
                    }
                }

                LandSpace.titleFont2.draw(batch,
                        glyphLayout,
                        pinOffsetX, pinOffsetY + 72.0F - CircuitUtils.getGateWidth(controlPinIndex));
            }

            // Output labels y0 upward use the same getGateWidth(i + 1) offsets as the output hit
            // boxes, so each label lines up with its pin.
            for (i9 = 0; i9 < outputCount; ++i9) {
                glyphLayout.setText(LandSpace.titleFont2, "y" + i9,
                        color, 0.0F, 16, false);
                LandSpace.titleFont2.draw(batch,
                        glyphLayout,
                        labelOffset, labelWidth - CircuitUtils.getGateWidth(i9 + 1));
            }

            // Each select line gets a label S0 to S3, placed 80 above the top of its hit box; for
            // a selectWidth outside 1 to 4 no select labels are drawn.
            switch (selectWidth) {
                case 1:
                    glyphLayout.setText(LandSpace.titleFont2, "S0", color, 0.0F, 1, false);
                    LandSpace.titleFont2.draw(batch, glyphLayout, labelY + CircuitUtils.getGateWidth(1),
                            bottomPins2.get(0).getPointB().y + 80.0F);
                    break;
                case 2:
                    glyphLayout.setText(LandSpace.titleFont2, "S0", color, 0.0F, 1, false);
                    LandSpace.titleFont2.draw(batch, glyphLayout, labelY + CircuitUtils.getGateWidth(1),
                            bottomPins2.get(0).getPointB().y + 80.0F);
                    glyphLayout.setText(LandSpace.titleFont2, "S1", color, 0.0F, 1, false);
                    LandSpace.titleFont2.draw(batch, glyphLayout, labelY + CircuitUtils.getGateWidth(2),
                            bottomPins2.get(1).getPointB().y + 80.0F);
                    break;
                case 3:
                    glyphLayout.setText(LandSpace.titleFont2, "S0", color, 0.0F, 1, false);
                    LandSpace.titleFont2.draw(batch, glyphLayout, labelY + CircuitUtils.getGateWidth(1),
                            bottomPins2.get(0).getPointB().y + 80.0F);
                    glyphLayout.setText(LandSpace.titleFont2, "S1", color, 0.0F, 1, false);
                    LandSpace.titleFont2.draw(batch, glyphLayout, labelY + CircuitUtils.getGateWidth(2),
                            bottomPins2.get(1).getPointB().y + 80.0F);
                    glyphLayout.setText(LandSpace.titleFont2, "S2", color, 0.0F, 1, false);
                    LandSpace.titleFont2.draw(batch, glyphLayout, labelY + CircuitUtils.getGateWidth(3),
                            bottomPins2.get(2).getPointB().y + 80.0F);
                    break;
                case 4:
                    glyphLayout.setText(LandSpace.titleFont2, "S0", color, 0.0F, 1, false);
                    LandSpace.titleFont2.draw(batch, glyphLayout, labelY + CircuitUtils.getGateWidth(1),
                            bottomPins2.get(0).getPointB().y + 80.0F);
                    glyphLayout.setText(LandSpace.titleFont2, "S1", color, 0.0F, 1, false);
                    LandSpace.titleFont2.draw(batch, glyphLayout, labelY + CircuitUtils.getGateWidth(2),
                            bottomPins2.get(1).getPointB().y + 80.0F);
                    glyphLayout.setText(LandSpace.titleFont2, "S2", color, 0.0F, 1, false);
                    LandSpace.titleFont2.draw(batch, glyphLayout, labelY + CircuitUtils.getGateWidth(3),
                            bottomPins2.get(2).getPointB().y + 80.0F);
                    glyphLayout.setText(LandSpace.titleFont2, "S3", color, 0.0F, 1, false);
                    LandSpace.titleFont2.draw(batch, glyphLayout, labelY + CircuitUtils.getGateWidth(4),
                            bottomPins2.get(3).getPointB().y + 80.0F);
            }

            LandSpace.titleFont2.getData().setScale(1.0F);
        } else {
            // The shape renderer takes the batch's projection so that shapes line up with text
            // drawn through the batch.
            painter.setProjectionMatrix(batch.getProjectionMatrix());
            painter.begin(ShapeRenderer.ShapeType.Filled);
            painter.setColor(color);

            // During simulation the data pin is coloured high when dataWord > 0 or dataBit is
            // true; outside simulation it keeps the block colour set just before.
            for (int i7 = 0; i7 < pinCapacity; ++i7) {
                if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
                    if (dataWord > 0 || dataBit) {
                        painter.setColor(LandSpace.blueEnergyHighC);
                    } else {
                        painter.setColor(LandSpace.blueEnergyLowC);
                    }
                }

                // A negated bit pin is drawn as an outline circle. This needs the filled batch
                // ended, the line width raised, a Line batch for the circle, then width 1 and a
                // Filled batch restored for the shapes that follow.
                if (leftConnectors
                        .get(i7).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) {
                    if (leftConnectors
                            .get(i7).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        painter.circle(
                                origin.x - 13.0F,
                                pinSpacing - CircuitUtils.getGateWidth(i7 + 1),
                                12.0F
                        );
                        painter.end();
                        Gdx.gl.glLineWidth(1.0F);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    } else {
                        painter.rectLine(
                                leftPins
                                        .get(i7)
                                        .getPointA(),
                                leftPins
                                        .get(i7)
                                        .getPointB(), 10.0F
                        );
                    }
                } else {
                    painter.rectLine(
                            leftPins.get(i7).getPointA().x,
                            leftPins.get(i7).getPointA().y - 14.0F,
                            leftPins.get(i7).getPointA().x,
                            leftPins.get(i7).getPointA().y + 14.0F, 10.0F
                    );

                    painter.rectLine(
                            leftPins.get(i7).getPointA().x,
                            leftPins.get(i7).getPointA().y + 12.0F,
                            leftPins.get(i7).getPointB().x,
                            leftPins.get(i7).getPointB().y + 12.0F, 10.0F
                    );

                    painter.rectLine(
                            leftPins.get(i7).getPointA().x,
                            leftPins.get(i7).getPointA().y - 12.0F,
                            leftPins.get(i7).getPointB().x,
                            leftPins.get(i7).getPointA().y - 12.0F, 10.0F
                    );

                    if (leftConnectors
                            .get(i7).isNegatePin()) {
                        painter.circle(
                                origin.x - 12.0F,
                                pinSpacing - CircuitUtils.getGateWidth(i7 + 1),
                                6.0F
                        );
                    }
                }
            }

            // Select lines are coloured from selectInputs during simulation; only the bit-wide
            // drawing branch exists for them, which matches the BOOL_RAM select connectors built
            // in initPins.
            for (int i8 = 0; i8 < selectWidth; ++i8) {
                if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
                    if (selectInputs.get(i8)) {
                        painter.setColor(LandSpace.blueEnergyHighC);
                    } else {
                        painter.setColor(LandSpace.blueEnergyLowC);
                    }
                }

                if (bottomPins
                        .get(i8).getFileType()
                        .equals(LandSpace.TypeFile.BOOL_RAM)) {
                    if (bottomPins
                            .get(i8).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        painter.circle(
                                origin.x + CircuitUtils.getGateWidth(i8 + 1),
                                origin.y - 13.0F,
                                12.0F
                        );
                        painter.end();
                        Gdx.gl.glLineWidth(1.0F);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    } else {
                        painter.rectLine(
                                bottomPins2
                                        .get(i8)
                                        .getPointA(),
                                bottomPins2
                                        .get(i8)
                                        .getPointB(), 10.0F
                        );
                    }
                }
            }

            // Outputs are coloured by their current value: in word mode a value above zero counts
            // as high, in bit mode a TRUE value does.
            for (i11 = 0; i11 < outputCount; ++i11) {
                if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
                    if (number > 3) {
                        if (intOutputs.get(i11) > 0) {
                            painter.setColor(LandSpace.blueEnergyHighC);
                        } else {
                            painter.setColor(LandSpace.blueEnergyLowC);
                        }
                    } else if (boolOutputs.get(i11)) {
                        painter.setColor(LandSpace.blueEnergyHighC);
                    } else {
                        painter.setColor(LandSpace.blueEnergyLowC);
                    }
                }

                if (rightConnectors
                        .get(i11).getFileType()
                        .equals(LandSpace.TypeFile.BOOL_RAM)) {
                    if (rightConnectors
                            .get(i11).isNegatePin()) {
                        painter.end();
                        Gdx.gl.glLineWidth(LandSpace.circleThickness);
                        painter.begin(ShapeRenderer.ShapeType.Line);
                        painter.circle(width + origin.x + 13.0F,
                                pinSpacing - CircuitUtils.getGateWidth(i11 + 1), 12.0F);
                        painter.end();
                        Gdx.gl.glLineWidth(1.0F);
                        painter.begin(ShapeRenderer.ShapeType.Filled);
                    } else {
                        painter.rectLine(
                                rightPins
                                        .get(i11)
                                        .getPointA(),
                                rightPins
                                        .get(i11)
                                        .getPointB(), 10.0F
                        );
                    }
                } else {
                    painter.rectLine(
                            rightPins.get(i11).getPointB().x,

                            rightPins
                                    .get(i11)
                                    .getPointB().y - 14.0F, rightPins
                                    .get(i11)
                                    .getPointB().x,

                            rightPins
                                    .get(i11)
                                    .getPointB().y + 14.0F, 10.0F
                    );

                    painter.rectLine(rightPins
                                    .get(i11)
                                    .getPointB().x,
                            rightPins
                                    .get(i11)
                                    .getPointB().y + 12.0F,
                            rightPins
                                    .get(i11)
                                    .getPointA().x,
                            rightPins
                                    .get(i11)
                                    .getPointA().y + 12.0F, 10.0F);

                    painter.rectLine(
                            rightPins.get(i11).getPointB().x,
                            rightPins.get(i11).getPointB().y - 12.0F,
                            rightPins.get(i11).getPointA().x,
                            rightPins.get(i11).getPointB().y - 12.0F, 10.0F
                    );

                    if (rightConnectors
                            .get(i11).isNegatePin()) {
                        painter.circle(width + origin.x + 12.0F,
                                pinSpacing - CircuitUtils.getGateWidth(i11 + 1), 6.0F);
                    }
                }
            }

            // Red marker of radius 40 at the outer end of the pin that isHitAt recorded through
            // leftSide and turns.
            if (active) {
                painter.setColor(Color.RED);
                switch (leftSide) {
                    case LEFT:
                        painter.circle(leftPins.get(turns).getPointA().x,
                                leftPins.get(turns).getPointA().y, 40.0F);
                        break;
                    case RIGHT:
                        painter.circle(rightPins.get(turns).getPointB().x,
                                rightPins.get(turns).getPointB().y, 40.0F);
                        break;
                    case BOTTOM:
                        painter.circle(bottomPins2.get(turns).getPointA().x, bottomPins2.get(turns)
                                .getPointA().y, 40.0F);

                }
            }

            // The batch is restarted so the outline gets its own colour: black during simulation,
            // otherwise the block colour.
            painter.end();
            painter.begin(ShapeRenderer.ShapeType.Filled);
            if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
                painter.setColor(Color.BLACK);
            } else {
                painter.setColor(color);
            }

            // The four outline segments computed in onLevelChanged.
            painter.rectLine(dragStart, dragEnd, 10.0F);
            painter.rectLine(minPoint, rightPinEnd, 10.0F);
            painter.rectLine(leftPinPos, rightPinPos, 10.0F);
            painter.rectLine(position, center, 10.0F);
            painter.end();
        }

    }

    @Override
    public void onSelect() {
    }

    @Override
    public void updateMemory() {
    }

    @Override
    public void onResize(float delta) {
    }

    /**
     * Hit test for selection clicks over the same rectangle as containsPoint, but it also changes
     * the selection state. With the multi-select button on, a hit toggles dirty; otherwise a hit
     * always selects the block. Both cases return true and update the colour.
     */
    @Override
    public boolean isInside(float pointX2, float pointY2) {
        if (LandSpace.multiSelectButtonState) {
            if (pointX2 >= origin.x && pointX2 < bodyHeight) {
                if (pointY2 >= origin.y && pointY2 < pinSpacing) {
                    if (dirty) {
                        dirty = false;
                        // Toggling a selected block off raises a shared flag so the object can be
                        // dropped from the selection.
                        LandSpace.removeItSelectedObject = true;
                    } else {
                        dirty = true;
                    }

                    updateColor();
                    return true;
                }

                return false;
            }

            return false;

        } else if (pointX2 >= origin.x && pointX2 < bodyHeight) {
            if (pointY2 >= origin.y && pointY2 < pinSpacing) {
                // When another object is already selected and this block was not, a shared flag
                // asks for that earlier selection to be removed, so only one block stays selected.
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
        } else {
            return false;
        }
    }

    /**
     * Each call returns the next pin and advances clicks by one. In OUTPUT mode the pins are the
     * outputs in order. Otherwise click 0 gives the data input and clicks 1 to selectWidth give
     * select lines S0 upward, so with selectWidth 2 the order is data, S0, S1. isActive tells the
     * caller when the pins run out.
     */
    @Override
    public CircuitPin getPinAt() {
        int i11 = clicks++;
        if (ioMode.equals(IoMode.OUTPUT)) {
            return rightConnectors.get(i11);
        } else {
            return i11 != 0 ? bottomPins.get(i11 - 1)
                    : leftConnectors.get(i11);
        }
    }
}
