/*
 * Models a priority encoder block: input lines on the left, selectBits output bits plus a Z line
 * on the right, with the index of the highest high input driven onto the output bits.
 * onLevelChanged rebuilds the geometry from originCopy, and the edge coordinates and pin hitboxes
 * it sets are shared by containsPoint, isInside, isHitAt and draw. During simulation, setGeometry
 * reads the inputs from a file manager's BOOL_RAM and computes outputStates and anyInputHigh. It
 * writes the outputs tied to the requested chip and flags them in pinStates; setStateValue later
 * writes the unflagged outputs and clears every flag. The dirty flag marks selection: it gates
 * dragging in onReset and containsPoint and picks the red colour in updateColor.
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

import app.circuit.subcircuit.Block;

import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.graphics.g2d.Batch;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class PriorityEncoder extends Block {
    /**
     * Right end of the top outline edge, 5 units past the right edge so the 10-wide strokes meet
     * at the corner; set in onLevelChanged.
     */
    Vector2 rightPinBase;
    /**
     * Latest level of each input; it holds pinCapacity (16) entries, but setGeometry refreshes
     * only the first lineCount, so the rest stay false from initPins.
     */
    Array<Boolean> inputStates;
    /**
     * Five entries; setGeometry writes indices 0 to 3 as the binary index of the winning input,
     * index 0 being the least significant bit.
     */
    Array<Boolean> outputStates;
    /**
     * True when setGeometry found at least one high input; it is the value written to the Z output
     * and drawn on the Z line.
     */
    boolean anyInputHigh;
    /**
     * Number of encoded output bits, number + 1; the Z connector and Z hitbox sit right after them
     * at index selectBits.
     */
    private int selectBits;
    /**
     * Number of input lines, 2 to the power selectBits; it sets how many left hitboxes exist and
     * how tall the body is.
     */
    private int lineCount;

    public PriorityEncoder(Vector2 vector2, int i, int num, boolean z, boolean z2) {
        super(vector2, i, num, z, z2);
    }

    @Override
    protected void initSubObjects() {
        refreshCache();
        this.type = LandSpace.BlockType.PRI_ENCODER;
        // Example: number 3 gives selectBits 4 and lineCount 16; number 0 gives 1 and 2.
        this.selectBits = this.number + 1;
        lineCount = ((int) Math.pow(2.0d, this.selectBits));
        // The body grows by 144 per extra line plus 96: for lineCount 16 that is 15 * 144 + 96 =
        // 2256, for lineCount 4 it is 528.
        this.bodyWidth = ((float) ((lineCount - 1) * 144)) + 96.0f;
        this.width = 384.0f;
        // With one select bit the formula gives only 240, so the body takes the 384 width instead.
        if (selectBits == 1) {
            this.bodyWidth = this.width;
        }
    }

    @Override
    protected void initPins() {
        // Starts unselected; dirty is the selection flag read by updateColor, onReset and
        // containsPoint.
        this.dirty = false;
        this.painter = new ShapeRenderer();
        this.fillColor = new Color(0.2f, 0.2f, 1.0f, 1.0f);
        this.borderColor = Color.WHITE;
        // Sixteen input connectors are created whatever lineCount is, and leftCount (5) is reused
        // below as the number of output connectors: four data bits plus Z.
        this.pinCapacity = 16;
        this.leftCount = 5;
        this.topCount = 0;
        this.rightCount = 0;
        this.leftConnectors = new Array<>();
        // Input connector i is the pin whose BOOL_RAM word setGeometry reads into inputStates at
        // index i.
        for (int i = 0; i < this.pinCapacity; i++) {
            this.leftConnectors.add(new CircuitPin(this.index, LandSpace.PinType.INPUT, LandSpace.PinOrientation.LEFT, false, i, LandSpace.TypeFile.BOOL_RAM));
        }
        this.rightConnectors = new Array<>();
        // Output connectors 0 to selectBits - 1 carry the data bits, and connector selectBits
        // carries anyInputHigh.
        for (int i2 = 0; i2 < this.leftCount; i2++) {
            this.rightConnectors.add(new CircuitPin(this.index, LandSpace.PinType.OUTPUT, LandSpace.PinOrientation.RIGHT, false, i2, LandSpace.TypeFile.BOOL_RAM));
        }
        this.topPins = new Array<>();
        this.bottomPins = new Array<>();
        this.leftPins = new Array<>();
        this.rightPins = new Array<>();
        this.topPins2 = new Array<>();
        this.bottomPins2 = new Array<>();
        this.sprite = new GlyphLayout();
        this.dragStart = new Vector2();
        this.dragEnd = new Vector2();
        this.minPoint = new Vector2();
        this.rightPinBase = new Vector2();
        this.leftPinPos = new Vector2();
        this.rightPinPos = new Vector2();
        this.position = new Vector2();
        this.center = new Vector2();
        // Both state arrays start all false so draw and setGeometry can index them before any
        // simulation step.
        this.inputStates = new Array<>();
        this.outputStates = new Array<>();
        for (int i3 = 0; i3 < this.pinCapacity; i3++) {
            this.inputStates.add(false);
        }
        for (int i4 = 0; i4 < this.leftCount; i4++) {
            this.outputStates.add(false);
        }
        this.anyInputHigh = false;
        // Must run after the vectors above are allocated, because onLevelChanged sets them in
        // place; updateColor then picks the unselected fill.
        onLevelChanged();
        updateColor();
    }

    @Override
    public boolean containsPoint(float f, float f2) {
        // Only a selected block reports a hit; the box runs from origin to bodyHeight on x and
        // from origin to pinSpacing on y, lower bounds inclusive and upper exclusive, and the
        // press point is stored in LandSpace for the drag.
        if (!this.dirty || !(f >= this.origin.x && f < this.bodyHeight && f2 >= this.origin.y && f2 < this.pinSpacing)) {
            return false;
        }
        LandSpace.firstPressPoint.set(f, f2);
        return true;
    }

    @Override
    public boolean isActive() {
        // Together with getPinAt this walks the pins one click at a time: output mode visits
        // selectBits + 1 pins (data bits then Z), otherwise lineCount inputs; with selectBits 4 in
        // output mode it turns false once clicks reaches 5.
        return this.ioMode.equals(Block.IoMode.OUTPUT) ? this.clicks < this.selectBits + 1 : this.clicks < this.lineCount;
    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void onRelease() {
        // Rebuilds pinStates with one false flag per data output plus one for Z; setGeometry sets
        // a flag when it writes that pin, and setStateValue skips flagged pins.
        this.pinStates.clear();
        for (int i = 0; i < this.selectBits; i++) {
            this.pinStates.add(false);
        }
        this.pinStates.add(false);
    }


    @Override
    public void clearPins() {
        // Drops the pin highlight that isHitAt turned on and draw paints as a red circle.
        this.active = false;
    }

    @Override
    public void onTouch() {
        // Records the current origin as the drag anchor; onReset adds LandSpace.moveOffset to it
        // while the block is selected.
        this.anchor.set(this.originCopy.x, this.originCopy.y);
        this.anchorCopy.set(this.originCopy.x, this.originCopy.y);
    }

    @Override
    public void onSelect() {

    }

    @Override
    public void onFocus() {
        // Selecting the block also switches it to the red selection colour.
        this.dirty = true;
        updateColor();
    }

    @Override
    public void onDeselect() {
        this.dirty = false;
        updateColor();
    }

    @Override
    public void updateMemory() {

    }

    @Override
    public void onResize(float f) {

    }

    @Override
    protected void refreshCache() {
        // The label is the fixed prefix plus the block index; draw shows it above the body.
        this.defaultName = "P_ENCO_" + this.index;
    }

    @Override
    protected void buildPinArrays() {

    }

    @Override
    protected void onLevelChanged() {
        // Every derived coordinate is recomputed from originCopy, so this must run after any move;
        // with origin (0, 0), width 384 and bodyWidth 2256, leftLimit and rightLimit give the
        // centre (192, 1128).
        this.origin.set(this.originCopy.x, this.originCopy.y);
        // Input labels start 22 right of the left edge and 24 above the top edge, then draw steps
        // them down per pin by getGateWidth.
        this.pinOffsetX = this.origin.x + 22.0f;
        this.pinOffsetY = this.origin.y + this.bodyWidth + 24.0f;
        this.labelY = this.origin.x;
        this.labelScale = this.origin.y + this.bodyWidth + 24.0f;
        // bodyHeight is the x of the right edge and pinSpacing the y of the top edge: 384 and 2256
        // in the example above.
        this.bodyHeight = this.origin.x + this.width;
        this.pinSpacing = this.origin.y + this.bodyWidth;
        this.leftLimit = this.origin.x + (this.width * 0.5f);
        this.rightLimit = this.origin.y + (this.bodyWidth * 0.5f);
        // Output labels are right-aligned 22 inside the right edge, at the same height as the
        // input labels.
        this.labelOffset = this.bodyHeight - 22.0f;
        this.labelWidth = this.origin.y + this.bodyWidth + 24.0f;
        // The next four values lie 46 outside the left, right, bottom and top edges.
        this.topLimit = this.origin.x - 46.0f;
        this.inputSpacing = this.bodyHeight + 46.0f;
        this.bottomLimit = this.origin.y - 46.0f;
        this.outputSpacing = this.pinSpacing + 46.0f;
        // Four outline segments: left edge, top edge, right edge, bottom edge; the horizontal ones
        // run 5 past each side so the 10-wide vertical strokes are covered at the corners.
        this.dragStart.set(this.origin.x, this.origin.y);
        this.dragEnd.set(this.origin.x, this.pinSpacing);
        this.minPoint.set(this.origin.x - 5.0f, this.pinSpacing);
        this.rightPinBase.set(this.bodyHeight + 5.0f, this.pinSpacing);
        this.leftPinPos.set(this.bodyHeight, this.pinSpacing);
        this.rightPinPos.set(this.bodyHeight, this.origin.y);
        this.position.set(this.bodyHeight + 5.0f, this.origin.y);
        this.center.set(this.origin.x - 5.0f, this.origin.y);
        // Title anchor, centred horizontally and 86 above the top edge: (192, 2342) in the
        // example.
        this.minSize.set(this.origin.x + (this.width * 0.5f), this.origin.y + this.bodyWidth + 86.0f);
        this.leftPins.clear();
        // Input i gets a 96-wide hitbox left of the body at height pinSpacing - getGateWidth(i),
        // with pointA at the outer end and pointB on the edge.
        for (int i = 0; i < this.lineCount; i++) {
            this.leftPins.add(new GateHitBox(new Vector2(this.origin.x - 96.0f, this.pinSpacing - CircuitUtils.getGateWidth(i + 0)), new Vector2(this.origin.x, this.pinSpacing - CircuitUtils.getGateWidth(i + 0)), false));
        }
        this.rightPins.clear();
        // Data output i gets a 96-wide hitbox right of the body, with pointA on the edge and
        // pointB at the outer end.
        for (int i2 = 0; i2 < this.selectBits; i2++) {
            this.rightPins.add(new GateHitBox(new Vector2(this.bodyHeight, this.pinSpacing - CircuitUtils.getGateWidth(i2)), new Vector2(this.bodyHeight + 96.0f, this.pinSpacing - CircuitUtils.getGateWidth(i2)), true));
        }
        // Z is placed at slot selectBits + 1, skipping slot selectBits, but it is stored at index
        // selectBits of rightPins so it lines up with its connector.
        this.rightPins.add(new GateHitBox(new Vector2(this.bodyHeight, this.pinSpacing - CircuitUtils.getGateWidth(this.selectBits + 1)), new Vector2(this.bodyHeight + 96.0f, this.pinSpacing - CircuitUtils.getGateWidth(this.selectBits + 1)), true));
    }

    @Override
    public void onReset() {
        // Only a selected block follows a drag.
        if (this.dirty) {
            // The new origin is the anchor plus the shared move offset, snapped to the grid and
            // shifted by 24 on both axes; originCopy is updated so onLevelChanged and the next
            // onTouch use it.
            this.origin.set(CircuitUtils.snapToGridX(this.anchor.x + LandSpace.moveOffset.x, false) + 24.0f, CircuitUtils.snapToGridY(this.anchor.y + LandSpace.moveOffset.y, false) + 24.0f);
            this.originCopy.set(this.origin.x, this.origin.y);
            onLevelChanged();
        }
    }

    @Override
    public boolean isHitAt(float f, float f2) {
        boolean z = false;
        // Inputs are tested before outputs. Outside routing, the first input under the point
        // starts a new route: the shared point list is reset to this pin's outer end and existing
        // route id, and the pin is highlighted.
        for (int i = 0; i < this.lineCount; i++) {
            if (this.leftPins.get(i).isInsideOuterBox(f, f2)) {
                if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
                    this.active = true;
                    this.leftSide = Block.Side.LEFT;
                    this.turns = i;
                    LandSpace.points.clear();
                    LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, this.type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.LEFT, this.leftConnectors.get(i).getFileType(), this.leftPins.get(i).getPointA(), this.index, i, this.leftConnectors.get(i).isDataAssigned()));
                    LandSpace.points.peek().setRouteID(this.leftConnectors.get(i).getFirstRouteId());
                    return true;
                } else if (LandSpace.points.get(0).isDataType(this.leftConnectors.get(i).getFileType())) {
                    LandSpace.points.add(new PinData(LandSpace.PinType.INPUT, this.type, LandSpace.PinOrientation.LEFT, LandSpace.PinOrientation.LEFT, this.leftConnectors.get(i).getFileType(), this.leftPins.get(i).getPointA(), this.index, i, this.leftConnectors.get(i).isDataAssigned()));
                    z = true;
                }
            }
        }
        // Outputs are checked only when no input matched; the range includes Z at index
        // selectBits.
        if (!z) {
            for (int i2 = 0; i2 < this.selectBits + 1; i2++) {
                if (this.rightPins.get(i2).isInsideOuterBox(f, f2)) {
                    if (!LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTING)) {
                        LandSpace.points.clear();
                        z = true;
                        this.active = true;
                        this.leftSide = Block.Side.RIGHT;
                        this.turns = i2;
                        // Output routes start from pointB, the hitbox's outer end, and pass false
                        // as the last flag where inputs pass isDataAssigned.
                        LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, this.type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.RIGHT, this.rightConnectors.get(i2).getFileType(), this.rightPins.get(i2).getPointB(), this.index, i2, false));
                        LandSpace.points.peek().setRouteID(this.rightConnectors.get(i2).getFirstRouteId());
                        return z;
                    } else if (LandSpace.points.get(0).isDataType(this.rightConnectors.get(i2).getFileType())) {
                        LandSpace.points.add(new PinData(LandSpace.PinType.OUTPUT, this.type, LandSpace.PinOrientation.RIGHT, LandSpace.PinOrientation.RIGHT, this.rightConnectors.get(i2).getFileType(), this.rightPins.get(i2).getPointB(), this.index, i2, false));
                        z = true;
                    }
                }
            }
        }
        return z;
    }

    @Override
    public void setGeometry(float delta, int memoryBlockId, int id_ControlChip) {
        // Unrouted inputs read as false; routed ones take their connector's BOOL_RAM word from
        // file manager memoryBlockId.
        for (int z = 0; z < this.lineCount; z++) {
           int memory = leftConnectors.get(z).getRamWord();
            if (leftConnectors.get(z).isRouteAssigned()) {
                inputStates.set(z, LandSpace.filesManagers.get(memoryBlockId).readBool(LandSpace.TypeFile.BOOL_RAM, memory));
            } else {
                inputStates.set(z, false);
            }
        }

        // Cleared before the chain so an all-low input set reports Z as false.
        anyInputHigh = false;

        // The highest active input wins; its index is encoded on the outputs and anyInputHigh drives the Z pin.
        if (inputStates.get(15)) {
            anyInputHigh = true;
            outputStates.set(3, true);
            outputStates.set(2, true);
            outputStates.set(1, true);
            outputStates.set(0, true);
        } else if (inputStates.get(14)) {
            anyInputHigh = true;
            outputStates.set(3, true);
            outputStates.set(2, true);
            outputStates.set(1, true);
            outputStates.set(0, false);
        } else if (inputStates.get(13)) {
            anyInputHigh = true;
            outputStates.set(3, true);
            outputStates.set(2, true);
            outputStates.set(1, false);
            outputStates.set(0, true);
        } else if (inputStates.get(12)) {
            anyInputHigh = true;
            outputStates.set(3, true);
            outputStates.set(2, true);
            outputStates.set(1, false);
            outputStates.set(0, false);
        } else if (inputStates.get(11)) {
            anyInputHigh = true;
            outputStates.set(3, true);
            outputStates.set(2, false);
            outputStates.set(1, true);
            outputStates.set(0, true);
        } else if (inputStates.get(10)) {
            anyInputHigh = true;
            outputStates.set(3, true);
            outputStates.set(2, false);
            outputStates.set(1, true);
            outputStates.set(0, false);
        } else if (inputStates.get(9)) {
            anyInputHigh = true;
            outputStates.set(3, true);
            outputStates.set(2, false);
            outputStates.set(1, false);
            outputStates.set(0, true);
        } else if (inputStates.get(8)) {
            anyInputHigh = true;
            outputStates.set(3, true);
            outputStates.set(2, false);
            outputStates.set(1, false);
            outputStates.set(0, false);
        } else if (inputStates.get(7)) {
            anyInputHigh = true;
            outputStates.set(3, false);
            outputStates.set(2, true);
            outputStates.set(1, true);
            outputStates.set(0, true);
        } else if (inputStates.get(6)) {
            anyInputHigh = true;
            outputStates.set(3, false);
            outputStates.set(2, true);
            outputStates.set(1, true);
            outputStates.set(0, false);
        } else if (inputStates.get(5)) {
            anyInputHigh = true;
            outputStates.set(3, false);
            outputStates.set(2, true);
            outputStates.set(1, false);
            outputStates.set(0, true);
        } else if (inputStates.get(4)) {
            anyInputHigh = true;
            outputStates.set(3, false);
            outputStates.set(2, true);
            outputStates.set(1, false);
            outputStates.set(0, false);
        } else if (inputStates.get(3)) {
            anyInputHigh = true;
            outputStates.set(3, false);
            outputStates.set(2, false);
            outputStates.set(1, true);
            outputStates.set(0, true);
        } else if (inputStates.get(2)) {
            anyInputHigh = true;
            outputStates.set(3, false);
            outputStates.set(2, false);
            outputStates.set(1, true);
            outputStates.set(0, false);
        } else if (inputStates.get(1)) {
            anyInputHigh = true;
            outputStates.set(3, false);
            outputStates.set(2, false);
            outputStates.set(1, false);
            outputStates.set(0, true);
        } else if (inputStates.get(0)) {
            anyInputHigh = true;
            outputStates.set(3, false);
            outputStates.set(2, false);
            outputStates.set(1, false);
            outputStates.set(0, false);
        }

        // A value of -1 writes every routed output now: all pinStates flags are set so
        // setStateValue skips them, then each data bit and Z are stored in their BOOL_RAM words.
        if (id_ControlChip == -1) {
            for (int i = 0; i < pinStates.size; i++) {
                pinStates.set(i, true);
            }
            for (int i2 = 0; i2 < selectBits; i2++) {
                if (rightConnectors.get(i2).isRouteAssigned()) {
                    LandSpace.filesManagers.get(memoryBlockId).writeBool(LandSpace.TypeFile.BOOL_RAM, rightConnectors.get(i2).getRamWord(), outputStates.get(i2));
                }
            }
            // Z lives at connector index selectBits and takes anyInputHigh.
            if (rightConnectors.get(selectBits).isRouteAssigned()) {
                LandSpace.filesManagers.get(memoryBlockId).writeBool(LandSpace.TypeFile.BOOL_RAM, rightConnectors.get(selectBits).getRamWord(), anyInputHigh);
                return;
            }
            return;
        }
        // Otherwise only outputs whose first route id equals id_ControlChip are written and
        // flagged; z2 stays true while none of the data bits matched.
        boolean z2 = true;
        for (int j = 0; j < selectBits; j++) {
            if (rightConnectors.get(j).getFirstRouteId() == id_ControlChip) {
                pinStates.set(j, true);
                if (rightConnectors.get(j).isRouteAssigned()) {
                    LandSpace.filesManagers.get(memoryBlockId).writeBool(LandSpace.TypeFile.BOOL_RAM, rightConnectors.get(j).getRamWord(), outputStates.get(j));
                }
                z2 = false;
            }
        }
        // When a data bit matched, Z is not examined in this call even if its first route id also
        // equals id_ControlChip; left unflagged, it is written later by setStateValue.
        if (!z2) {
            return;
        }
        if (rightConnectors.get(selectBits).getFirstRouteId() == id_ControlChip) {
            pinStates.set(selectBits, true);
            if (rightConnectors.get(selectBits).isRouteAssigned()) {
                LandSpace.filesManagers.get(memoryBlockId).writeBool(LandSpace.TypeFile.BOOL_RAM, rightConnectors.get(selectBits).getRamWord(), anyInputHigh);
            }
        }
    }

    @Override
    public boolean isInside(float f, float f2) {
        // The global multi-select state is read once; the hit box is the same body rectangle that
        // containsPoint uses.
        boolean multiSelectButtonState =  LandSpace.multiSelectButtonState;
        boolean z = false;
        // In multi-select a click inside toggles selection; deselecting also raises
        // LandSpace.removeItSelectedObject.
        if (multiSelectButtonState) {
            if (f >= this.origin.x && f < this.bodyHeight && f2 >= this.origin.y && f2 < this.pinSpacing) {
                if (this.dirty) {
                    this.dirty = false;
                    LandSpace.removeItSelectedObject = true;
                } else {
                    this.dirty = true;
                }
                updateColor();
                z = true;
            }
            return z;
        } else if (!(f >= this.origin.x && f < this.bodyHeight && f2 >= this.origin.y && f2 < this.pinSpacing)) {
            return false;
        } else {
            // In single-select, clicking an unselected block while another object is selected asks
            // LandSpace to drop the previous selection; an already selected block stays selected.
            if (LandSpace.currentObjectSelected && !this.dirty) {
                LandSpace.removePreviousSelectObject = true;
            }
            this.dirty = true;
            updateColor();
            return true;
        }
    }

    @Override
    public boolean isOver(float f, float f2) {
        // Hover is never reported for this block.
        return false;
    }

    @Override
    public CircuitPin getPinAt() {
        // Returns the pin at the current click count and then advances it; check isActive first,
        // since Array.get throws once clicks passes the pin count.
        int i = this.clicks;
        this.clicks = i + 1;
        return this.ioMode.equals(Block.IoMode.OUTPUT) ? this.rightConnectors.get(i) : this.leftConnectors.get(i);
    }

    @Override
    public void setStateValue(int i) {
        boolean z = true;
        // Writes each routed data output that setGeometry did not already write in this pass,
        // using file manager i.
        for (int i2 = 0; i2 < this.selectBits; i2++) {
            if (!this.pinStates.get(i2) && this.rightConnectors.get(i2).isRouteAssigned()) {
                LandSpace.filesManagers.get(i).writeBool(LandSpace.TypeFile.BOOL_RAM, this.rightConnectors.get(i2).getRamWord(), this.outputStates.get(i2));
            }
        }
        // Z is written only if it is unflagged and routed.
        if (this.pinStates.get(this.selectBits) || !this.rightConnectors.get(this.selectBits).isRouteAssigned()) {
            z = false;
        }
        if (z) {
            LandSpace.filesManagers.get(i).writeBool(LandSpace.TypeFile.BOOL_RAM, this.rightConnectors.get(this.selectBits).getRamWord(), this.anyInputHigh);
        }
        // Clears all flags so the next setGeometry pass starts with every output unwritten.
        for (int i3 = 0; i3 < this.pinStates.size; i3++) {
            this.pinStates.set(i3, false);
        }
    }

    protected void updateColor() {
        // Selected blocks draw in red, others in fillColor.
        if (this.dirty) {
            this.color = Color.RED;
        } else {
            this.color = this.fillColor;
        }
    }
    

    @Override
    public void draw(Batch drawBatch) {
        // Prefix for input labels, giving w0, w1 and so on.
        String str = "w";
        // Text and shapes are drawn in separate calls: with drawText set, only labels are drawn,
        // and the method returns before touching the ShapeRenderer.
        if (LandSpace.drawText) {
            // The title scale is raised for these labels and put back to 1.0 at the end, because
            // the font is shared through LandSpace.
            LandSpace.titleFont2.getData().setScale(1.6f);
            this.sprite.setText(LandSpace.titleFont2, this.defaultName, LandSpace.myGrayColor, 0.0f, 1, false);
            LandSpace.titleFont2.draw(drawBatch, this.sprite, this.minSize.x, this.minSize.y);
            for (int i = 0; i < this.lineCount; i++) {
                // Input labels use libGDX alignment 8 (left) at their pin height; in debug mode
                // the label becomes a letter from 'a', coloured forest when data is assigned, gold
                // when only a route is, and red when neither is.
                this.sprite.setText(LandSpace.titleFont2, str + i, this.color, 0.0f, 8, false);
                if (LandSpace.debugModeB) {
                    if (this.leftConnectors.get(i).isDataAssigned()) {
                        this.sprite.setText(LandSpace.titleFont2, ((char) (i + 97)) + "", Color.FOREST, 0.0f, 8, false);
                    } else if (this.leftConnectors.get(i).isRouteAssigned()) {
                        this.sprite.setText(LandSpace.titleFont2, ((char) (i + 97)) + "", Color.GOLD, 0.0f, 8, false);
                    } else {
                        this.sprite.setText(LandSpace.titleFont2, ((char) (i + 97)) + "", Color.RED, 0.0f, 8, false);
                    }
                }
                LandSpace.titleFont2.draw(drawBatch, this.sprite, this.pinOffsetX, this.pinOffsetY - CircuitUtils.getGateWidth(i));
            }
            for (int i2 = 0; i2 < this.selectBits; i2++) {
                // Output labels use alignment 16 (right) so they end at labelOffset, inside the
                // right edge.
                this.sprite.setText(LandSpace.titleFont2, "y" + i2, this.color, 0.0f, 16, false);
                if (LandSpace.debugModeB) {
                    if (this.rightConnectors.get(i2).isDataAssigned()) {
                        this.sprite.setText(LandSpace.titleFont2, ((char) (i2 + 97)) + "", Color.FOREST, 0.0f, 16, false);
                    } else if (this.rightConnectors.get(i2).isRouteAssigned()) {
                        this.sprite.setText(LandSpace.titleFont2, ((char) (i2 + 97)) + "", Color.GOLD, 0.0f, 16, false);
                    } else {
                        this.sprite.setText(LandSpace.titleFont2, ((char) (i2 + 97)) + "", Color.RED, 0.0f, 16, false);
                    }
                }
                LandSpace.titleFont2.draw(drawBatch, this.sprite, this.labelOffset, this.labelWidth - CircuitUtils.getGateWidth(i2));
            }
            this.sprite.setText(LandSpace.titleFont2, "Z", this.color, 0.0f, 16, false);
            // The Z label sits at slot selectBits + 1, matching its hitbox from onLevelChanged.
            LandSpace.titleFont2.draw(drawBatch, this.sprite, this.labelOffset, this.labelWidth - CircuitUtils.getGateWidth(this.selectBits + 1));
            LandSpace.titleFont2.getData().setScale(1.0f);
            return;
        }
        // Shapes use the batch's projection so they line up with the text.
        this.painter.setProjectionMatrix(drawBatch.getProjectionMatrix());
        this.painter.begin(ShapeRenderer.ShapeType.Filled);
        this.painter.setColor(this.color);

        for (int i3 = 0; i3 < this.lineCount; i3++) {
            // In simulation each input is coloured by its level; otherwise the block colour set
            // above is kept.
            if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
                if (this.inputStates.get(i3)) {
                    this.painter.setColor(LandSpace.blueEnergyHighC);
                } else {
                    this.painter.setColor(LandSpace.blueEnergyLowC);
                }
            }
            if (this.leftConnectors.get(i3).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) {
                // A negated boolean pin is drawn as an outlined circle; this needs the renderer
                // ended and restarted in Line mode at the wider line width, then restored to
                // Filled mode and width 1 for the remaining shapes.
                if (this.leftConnectors.get(i3).isNegatePin()) {
                    this.painter.end();
                    Gdx.gl.glLineWidth(LandSpace.circleThickness);
                    this.painter.begin(ShapeRenderer.ShapeType.Line);
                    this.painter.circle(this.origin.x - 13.0f, this.pinSpacing - CircuitUtils.getGateWidth(i3 + 1), 12.0f);
                    this.painter.end();
                    Gdx.gl.glLineWidth(1.0f);
                    this.painter.begin(ShapeRenderer.ShapeType.Filled);
                } else {
                    this.painter.rectLine(this.leftPins.get(i3).getPointA(), this.leftPins.get(i3).getPointB(), 10.0f);
                }
            } else {
                this.painter.rectLine(this.leftPins.get(i3).getPointA().x, this.leftPins.get(i3).getPointA().y - 14.0f, this.leftPins.get(i3).getPointA().x, this.leftPins.get(i3).getPointA().y + 14.0f, 10.0f);
                this.painter.rectLine(this.leftPins.get(i3).getPointA().x, this.leftPins.get(i3).getPointA().y + 12.0f, this.leftPins.get(i3).getPointB().x, this.leftPins.get(i3).getPointB().y + 12.0f, 10.0f);
                this.painter.rectLine(this.leftPins.get(i3).getPointA().x, this.leftPins.get(i3).getPointA().y - 12.0f, this.leftPins.get(i3).getPointB().x, this.leftPins.get(i3).getPointA().y - 12.0f, 10.0f);
                if (this.leftConnectors.get(i3).isNegatePin()) {
                    this.painter.circle(this.origin.x - 12.0f, this.pinSpacing - CircuitUtils.getGateWidth(i3 + 1), 6.0f);
                }

            }
        }
        // Outputs use the same scheme; in simulation the data bits follow outputStates and the Z
        // line follows anyInputHigh.
        for (int i4 = 0; i4 < this.selectBits + 1; i4++) {
            if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
                if (i4 < this.selectBits) {
                    if (this.outputStates.get(i4)) {
                        this.painter.setColor(LandSpace.blueEnergyHighC);
                    } else {
                        this.painter.setColor(LandSpace.blueEnergyLowC);
                    }
                } else if (this.anyInputHigh) {
                    this.painter.setColor(LandSpace.blueEnergyHighC);
                } else {
                    this.painter.setColor(LandSpace.blueEnergyLowC);
                }
            }
            if (this.rightConnectors.get(i4).getFileType().equals(LandSpace.TypeFile.BOOL_RAM)) {
                if (this.rightConnectors.get(i4).isNegatePin()) {
                    this.painter.end();
                    Gdx.gl.glLineWidth(LandSpace.circleThickness);
                    this.painter.begin(ShapeRenderer.ShapeType.Line);
                    this.painter.circle(this.bodyHeight + 13.0f, this.pinSpacing - CircuitUtils.getGateWidth(i4 + 1), 12.0f);
                    this.painter.end();
                    Gdx.gl.glLineWidth(1.0f);
                    this.painter.begin(ShapeRenderer.ShapeType.Filled);
                } else {
                    this.painter.rectLine(this.rightPins.get(i4).getPointA(), this.rightPins.get(i4).getPointB(), 10.0f);
                }
            } else {
                this.painter.rectLine(this.rightPins.get(i4).getPointB().x, this.rightPins.get(i4).getPointB().y - 14.0f, this.rightPins.get(i4).getPointB().x, this.rightPins.get(i4).getPointB().y + 14.0f, 10.0f);
                this.painter.rectLine(this.rightPins.get(i4).getPointB().x, this.rightPins.get(i4).getPointB().y + 12.0f, this.rightPins.get(i4).getPointA().x, this.rightPins.get(i4).getPointA().y + 12.0f, 10.0f);
                this.painter.rectLine(this.rightPins.get(i4).getPointB().x, this.rightPins.get(i4).getPointB().y - 12.0f, this.rightPins.get(i4).getPointA().x, this.rightPins.get(i4).getPointB().y - 12.0f, 10.0f);
                if (this.rightConnectors.get(i4).isNegatePin()) {
                    this.painter.circle(this.bodyHeight + 12.0f, this.pinSpacing - CircuitUtils.getGateWidth(i4 + 1), 6.0f);
                }
            }
        }
        // Z's hitbox segment is stroked once more in whatever colour the loop left set.
        this.painter.rectLine(this.rightPins.get(this.selectBits).getPointA(), this.rightPins.get(this.selectBits).getPointB(), 10.0f);

        // The pin chosen in isHitAt is marked with a red circle of radius 40 at its outer end.
        if (this.active) {
            this.painter.setColor(Color.RED);
            switch (this.leftSide) {
                case LEFT:
                    this.painter.circle(this.leftPins.get(this.turns).getPointA().x, this.leftPins.get(this.turns).getPointA().y, 40.0f);
                    break;
                case RIGHT:
                    this.painter.circle(this.rightPins.get(this.turns).getPointB().x, this.rightPins.get(this.turns).getPointB().y, 40.0f);
                    break;
                case BOTTOM:
                    this.painter.circle(this.bottomPins2.get(this.turns).getPointA().x, this.bottomPins2.get(this.turns).getPointA().y, 40.0f);
                    break;
            }
        }
        // Restarting flushes the pin shapes so the outline can use its own colour.
        this.painter.end();
        this.painter.begin(ShapeRenderer.ShapeType.Filled);

        // The outline is black during simulation and the block colour otherwise.
        if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
            this.painter.setColor(Color.BLACK);
        } else {
            this.painter.setColor(this.color);
        }
        // The four segments prepared in onLevelChanged: left, top, right and bottom edges.
        this.painter.rectLine(this.dragStart, this.dragEnd, 10.0f);
        this.painter.rectLine(this.minPoint, this.rightPinBase, 10.0f);
        this.painter.rectLine(this.leftPinPos, this.rightPinPos, 10.0f);
        this.painter.rectLine(this.position, this.center, 10.0f);
        this.painter.end();


    }
}
