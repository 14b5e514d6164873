package app.circuit.subcircuit;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.b_2;
import com.badlogic.gdx.graphics.g2d.e_2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.Data.CircuitPin;
import com.dravavel.digitalcircuitsimulator.Data.GateHitBox;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.Save.SaveBlock;
import com.dravavel.digitalcircuitsimulator.Save.SaveBlockManager;
import com.dravavel.digitalcircuitsimulator.Tools.BlockPinRef;
import com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils;
import com.dravavel.digitalcircuitsimulator.Tools.WireRouter;

import render.ShapeDrawer;

public abstract class Block extends e_2 {
    public enum IoMode {INPUT, OUTPUT}

    public enum Side {LEFT, RIGHT, TOP, BOTTOM}

    protected static String label = "";
    protected boolean selected;
    protected Array<CircuitPin> topPin;
    protected int blockID;
    protected Array<CircuitPin> bottomPin;
    protected LandSpace.PinOrientation orientation;
    protected boolean highlighted;
    protected LandSpace.PinOrientation startOrientation;
    protected LandSpace.PinOrientation endOrientation;
    protected LandSpace.PinOrientation currentOrientation;
    protected boolean disabled;
    protected Color bodyColor;
    protected ShapeDrawer shapeDrawer;
    public LandSpace.BlockType type;
    protected Color borderColor;
    protected Color textColor;
    protected Vector2 point;
    protected float scaleX;
    protected Vector2 center;
    protected float scaleY;
    protected Vector2 leftPinPos;
    protected Vector2 rightPinPos;
    protected Vector2 topPinPos;
    protected Vector2 bottomPinPos;
    protected Vector2 offset;
    protected b_2 textureRegion;
    protected Vector2 extent;
    protected float w;
    protected float pinStep;
    protected float bottomEdge;
    protected float rightEdge;
    protected float topEdge;
    protected float minX;
    protected float maxX;
    protected float minY;
    protected float maxY;
    protected int leftCount;
    protected int topCount;
    protected int rightCount;
    protected int bottomCount;
    protected float labelX;
    protected float labelY;
    protected float labelWidth;
    protected float labelHeight;
    protected float labelScale;
    protected float low;
    protected float high;
    protected float start;
    protected Array<GateHitBox> leftHit;
    protected Array<GateHitBox> rightHit;
    protected Array<GateHitBox> topHit;
    protected Array<GateHitBox> bottomHit;
    protected String defaultName;
    protected Array<CircuitPin> leftPin;
    protected Array<CircuitPin> rightPin;
    protected int pressed = 0;
    protected int direction = 0;
    protected int index2;
    protected int index;
    protected boolean snapped;
    protected boolean shown;
    protected int clickState;
    protected IoMode mode;
    protected Array<Boolean> array;
    protected Vector2 min2;
    protected Vector2 max2;
    protected String tag;
    protected float base;
    protected Vector2 origin;
    protected Vector2 originCopy;
    protected Vector2 anchor;
    protected Vector2 anchorCopy;
    protected boolean active;
    protected Side startSide;
    protected Side endSide;
    protected int flipState;
    protected WireRouter state;
    protected Array<BlockPinRef> inputArrange;
    protected Array<BlockPinRef> outputArrange;
    protected Array<Integer> inputId;
    protected Array<Integer> outputId;

    /**
     * Builds a block at a world position. The passed Vector2 is modified in place by the per-type
     * offsets below, so callers that reuse it will see the shifted value.
     */
    public Block(Vector2 position, int index, int type, boolean dragging, boolean isSubcircuit) {
        index2 = type;
        this.index = index;
        snapped = false;
        shown = false;
        clickState = 0;
        mode = IoMode.INPUT;
        array = new Array<>();
        min2 = new Vector2();
        max2 = new Vector2();
        // This must run before the offset switch: it sets this.type, and the w and base values
        // that the switch reads. Without it the switch would see their unset values.
        initType();
        tag = "";
        float x;
        float y;
        // Sub-circuit placement only applies the vertical shift for two types and skips grid
        // snapping.
        if (isSubcircuit) {
            // inside a sub-circuit the position is taken as is, without grid snapping
            switch (this.type) {
                case BCD_2_SEGMENT:
                    position.y += 360.0f;
                    break;
                case BIT_SELECTOR:
                    position.y += 72.0f;
                    break;
                default:
                    break;
            }
            x = position.x;
            y = position.y;
        } else {
            // While dragging, only BCD_2_SEGMENT and BIT_SELECTOR get a vertical shift. The
            // centring offsets below apply only to a non-dragging placement.
            if (dragging) {
                switch (this.type) {
                    case BCD_2_SEGMENT:
                        position.y += 360.0f;
                        break;
                    case BIT_SELECTOR:
                        position.y += 72.0f;
                        break;
                    default:
                        break;
                }
            } else
                switch (this.type) {
                    case NODE:
                        position.x -= 72.0f;
                        break;
                    case C_GAUGE:
                        // Centres the block on the point, then moves it a further 240 to the left.
                        position.x = position.x - w * 0.5f - 240.0f;
                        position.y -= base * 0.5f;
                        break;
                    case HEX_DISPLAY:
                    case SELECTOR:
                    case SEVEN_SEG_DAC:
                    case SEVEN_INPUT_ADC:
                        position.x -= w * 0.5f;
                        position.y -= base * 0.5f;
                        position.x -= 72.0f;
                        break;
                    case GND:
                        position.x -= w * 0.5f;
                        position.y = position.y - base * 0.5f - 120.0f;
                        break;
                    case TEXT:
                        position.x -= w * 0.5f;
                        position.y -= base * 0.5f;
                        position.x -= 180.0f;
                        position.y += 42.0f;
                        break;
                    case VCC:
                        position.x -= w * 0.5f;
                        position.y = position.y - base * 0.5f + 64.0f;
                        break;
                    case SUB_CIRCUIT:
                        // height follows the larger of the sub-circuit's input and output pin counts
                        int r = LandSpace.tempPinsSize.x >= LandSpace.tempPinsSize.y ? (int) LandSpace.tempPinsSize.x : (int) LandSpace.tempPinsSize.y;
                        r -= 1;
                        // Height is 144 per extra pin plus 96. For example, 3 inputs and 5 outputs
                        // give r = 4 and base = 4 * 144 + 96 = 672. A count of 0 gives r = -1 and
                        // base = -48.
                        base = r * 144 + 96;
                        position.x -= w * 0.5f;
                        position.y -= base * 0.5f;
                        break;
                    default:
                        position.x -= w * 0.5f;
                        position.y -= base * 0.5f;
                        break;
                }
            // Snapping happens after the per-type offsets, so the offsets decide which grid cell
            // the block lands in.
            x = CircuitUtils.snapToGridX(position.x, false);
            y = CircuitUtils.snapToGridY(position.y, false);
            // Every type except NOTHING is then moved 24 in both x and y off the snapped grid
            // point.
            if (!this.type.equals(LandSpace.BlockType.NOTHING)) {
                x += 24.0f;
                y += 24.0f;
            }
        }
        // origin, originCopy, anchor and anchorCopy start as four separate vectors with equal
        // values, so changing one does not move the others.
        this.origin = new Vector2(x, y);
        originCopy = new Vector2(origin.x, origin.y);
        anchor = new Vector2(origin.x, origin.y);
        anchorCopy = new Vector2(origin.x, origin.y);
        active = false;
        endSide = startSide = Side.LEFT;
        flipState = 0;
        state = new WireRouter();
        inputArrange = new Array<>();
        outputArrange = new Array<>();
        // initPins runs after origin is set, so pin layout can rely on the final position. inputId
        // and outputId are created only after it, so initPins must not touch them.
        initPins();
        inputId = new Array<>();
        outputId = new Array<>();
    }

    /**
     * Returns false for any side outside the four listed. An index past the side's pin list fails
     * in Array.get.
     */
    public boolean isPinConnected(LandSpace.PinOrientation side, int i) {
        boolean t;
        switch (side) {
            case LEFT:
                t = leftPin.get(i).isConnected();
                break;
            case TOP:
                t = topPin.get(i).isConnected();
                break;
            case RIGHT:
                t = rightPin.get(i).isConnected();
                break;
            case BOTTOM:
                t = bottomPin.get(i).isConnected();
                break;
            default:
                t = false;
                break;
        }
        return t;
    }

    /**
     * Applies the shared LandSpace.tempNameTag to this block. A name equal to defaultName is
     * stored as an empty tag, and an empty name also falls back to defaultName for display.
     */
    public void applyNameTag() {
        switch (type) {
            case C_GAUGE:
            case HEX_DISPLAY:
            case SELECTOR:
            case SEVEN_SEG_DAC:
            case SEVEN_INPUT_ADC:
            case TEXT:
            case IN:
            case IN_W:
            case OUT:
            case OUT_W:
            case BUTTON:
            case BUTTON_PANEL:
            case FOURTEEN_SEG:
            case HEX_INPUT:
            case LIGHT:
            case LIGHT_PANEL:
            case SEVEN_SEG:
            case SLIDER:
            case SWITCH:
            case SWITCH_PANEL:
            case V_GAUGE:
                String name;
                // Matching the default name clears the tag, so later default-name changes still
                // show through getTypeName.
                if (LandSpace.tempNameTag.equals(defaultName)) {
                    setTag("");
                    name = defaultName;
                } else {
                    setTag(LandSpace.tempNameTag);
                    name = LandSpace.tempNameTag.isEmpty() ? defaultName : LandSpace.tempNameTag;
                }
                // Panel types update their panel entry label through getTypeName, which reads the
                // tag just set. IN and OUT types update the pin name in the sub-circuit
                // arrangement lists instead.
                switch (type) {
                    case BUTTON_PANEL:
                    case SWITCH_PANEL:
                        // Only the first panel entry whose block index matches is relabelled.
                        for (int i = 0; i < LandSpace.inputPanelData.size; i++) {
                            if (getIndex() == LandSpace.inputPanelData.get(i).getBlockIndex()) {
                                LandSpace.inputPanelData.get(i).setLabel(getTypeName());
                                break;
                            }
                        }
                        break;
                    case LIGHT_PANEL:
                        for (int i = 0; i < LandSpace.outputPanelData.size; i++) {
                            if (getIndex() == LandSpace.outputPanelData.get(i).getBlockIndex()) {
                                LandSpace.outputPanelData.get(i).setLabel(getTypeName());
                                break;
                            }
                        }
                        break;
                    default:
                        switch (type) {
                            case IN:
                            case IN_W:
                                // Entries are matched by block ID against this.index, and only the
                                // first match is renamed.
                                for (int i = 0; i < LandSpace.inputBlockArrange.size; i++) {
                                    if (LandSpace.inputBlockArrange.get(i).getBlockID() == index) {
                                        LandSpace.inputBlockArrange.get(i).setPinName(name);
                                        break;
                                    }
                                }
                                break;
                            case OUT:
                            case OUT_W:
                                for (int i = 0; i < LandSpace.outputBlockArrange.size; i++) {
                                    if (LandSpace.outputBlockArrange.get(i).getBlockID() == index) {
                                        LandSpace.outputBlockArrange.get(i).setPinName(name);
                                        break;
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                }
                break;
            case RAM:
            case ROM:
                // For RAM and ROM the name-tag action instead opens memory editing.
                editMemory();
                break;
            default:
                break;
        }
    }

    /**
     * Mirror of applyNameTag: loads this block's name into LandSpace.tempNameTag, using
     * defaultName when the tag is empty.
     */
    public void loadNameTag() {
        switch (type) {
            case C_GAUGE:
            case HEX_DISPLAY:
            case SELECTOR:
            case SEVEN_SEG_DAC:
            case SEVEN_INPUT_ADC:
            case TEXT:
            case IN:
            case IN_W:
            case OUT:
            case OUT_W:
            case BUTTON:
            case BUTTON_PANEL:
            case FOURTEEN_SEG:
            case HEX_INPUT:
            case LIGHT:
            case LIGHT_PANEL:
            case SEVEN_SEG:
            case SLIDER:
            case SWITCH:
            case SWITCH_PANEL:
            case V_GAUGE:
                if (tag.isEmpty()) {
                    LandSpace.tempNameTag = defaultName;
                    break;
                }
                LandSpace.tempNameTag = tag;
                break;
            case RAM:
            case ROM:
                // For RAM and ROM this step stores the temporary memory contents instead of a
                // name.
                onSaveTemporaryRam();
                break;
            default:
                break;
        }
    }

    public void assignPin(LandSpace.PinOrientation side, int pinIndex, int value) {
        switch (side) {
            case LEFT:
                leftPin.get(pinIndex).assignPin(value);
                break;
            case TOP:
                topPin.get(pinIndex).assignPin(value);
                break;
            case RIGHT:
                rightPin.get(pinIndex).assignPin(value);
                break;
            case BOTTOM:
                bottomPin.get(pinIndex).assignPin(value);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the router from saved state first, then copies the saved pin arrangements, which
     * also fires onArrangeChanged.
     */
    public void setSaveState(SaveBlockManager tempSaveBlockState) {
        state = new WireRouter(tempSaveBlockState, false, index, false);
        setPins(tempSaveBlockState.inputPinsArrange, tempSaveBlockState.outputPinsArrange);
    }

    /**
     * Adds a route to one pin and marks both its data and its route as assigned.
     */
    public void addPinRoute(LandSpace.PinOrientation side, int pinIndex, int first, int second, int routeId) {
        switch (side) {
            case LEFT:
                leftPin.get(pinIndex).addRoute(routeId, first, second, true);
                leftPin.get(pinIndex).markDataAssigned();
                leftPin.get(pinIndex).markRouteAssigned();
                break;
            case TOP:
                topPin.get(pinIndex).addRoute(routeId, first, second, true);
                topPin.get(pinIndex).markDataAssigned();
                topPin.get(pinIndex).markRouteAssigned();
                break;
            case RIGHT:
                rightPin.get(pinIndex).addRoute(routeId, first, second, true);
                rightPin.get(pinIndex).markDataAssigned();
                rightPin.get(pinIndex).markRouteAssigned();
                break;
            case BOTTOM:
                bottomPin.get(pinIndex).addRoute(routeId, first, second, true);
                bottomPin.get(pinIndex).markDataAssigned();
                bottomPin.get(pinIndex).markRouteAssigned();
                break;
            default:
                break;
        }
    }

    /**
     * Changing the index refreshes the label, because the label can depend on it.
     */
    public void setIndex(int index) {
        this.index = index;
        updateLabel();
    }

    public void clearPinData(LandSpace.PinOrientation side, int pinIndex) {
        switch (side) {
            case LEFT:
                leftPin.get(pinIndex).clearData();
                break;
            case TOP:
                topPin.get(pinIndex).clearData();
                break;
            case RIGHT:
                rightPin.get(pinIndex).clearData();
                break;
            case BOTTOM:
                bottomPin.get(pinIndex).clearData();
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the bottom pins with copies, so later edits to the source array do not reach this
     * block. The same holds for the other side setters.
     */
    public void setBottomFixing(Array<CircuitPin> array) {
        bottomPin.clear();
        for (CircuitPin p : array) {
            bottomPin.add(p.copy());
        }
    }

    public void clearPinRoutes(LandSpace.PinOrientation side, int pinIndex) {
        switch (side) {
            case LEFT:
                leftPin.get(pinIndex).clearRoutes();
                break;
            case TOP:
                topPin.get(pinIndex).clearRoutes();
                break;
            case RIGHT:
                rightPin.get(pinIndex).clearRoutes();
                break;
            case BOTTOM:
                bottomPin.get(pinIndex).clearRoutes();
                break;
            default:
                break;
        }
    }

    /**
     * Returns a new array each call, ordered left, right, top, bottom. The pins themselves are the
     * block's own objects, not copies.
     */
    public Array<CircuitPin> getAllPins() {
        Array<CircuitPin> circuitPins = new Array<>();
        circuitPins.addAll(leftPin);
        circuitPins.addAll(rightPin);
        circuitPins.addAll(topPin);
        circuitPins.addAll(bottomPin);
        return circuitPins;
    }

    /**
     * Falls back to defaultName when no tag has been set.
     */
    public String getTypeName() {
        if (tag.isEmpty()) {
            return defaultName;
        }
        return tag;
    }

    public void setLeftFixing(Array<CircuitPin> arrayList) {
        leftPin.clear();
        for (CircuitPin p : arrayList) {
            leftPin.add(p.copy());
        }
    }

    public void setPinWireId(LandSpace.PinOrientation side, int pinIndex, int value) {
        switch (side) {
            case LEFT:
                leftPin.get(pinIndex).setWireId(value);
                break;
            case TOP:
                topPin.get(pinIndex).setWireId(value);
                break;
            case RIGHT:
                rightPin.get(pinIndex).setWireId(value);
                break;
            case BOTTOM:
                bottomPin.get(pinIndex).setWireId(value);
                break;
            default:
                break;
        }
    }

    /**
     * Returns -1 until the first right pin has a route assigned. This reads index 0 without
     * checking, so the block must have at least one right pin.
     */
    public int getRightPinValue() {
        if (rightPin.get(0).isRouteAssigned()) {
            return rightPin.get(0).getRamWord();
        }
        return -1;
    }

    /**
     * Setting the direction immediately re-applies it through applyDirection.
     */
    public void setDirection(int direction) {
        this.direction = direction;
        applyDirection();
    }

    /**
     * Returns a new vector. A NODE always uses its bottom hit box at index i, whatever the side.
     * For the other types, the right side uses the box's second point and the remaining sides use
     * the first.
     */
    public Vector2 getPinPosition(LandSpace.PinOrientation side, int i) {
        Vector2 vector2 = new Vector2();
        switch (type) {
            case NODE:
                vector2.set(bottomHit.get(i).getPoint2().x, bottomHit.get(i).getPoint2().y);
                break;
            default:
                switch (side) {
                    case LEFT:
                        vector2.set(leftHit.get(i).getPoint1().x, leftHit.get(i).getPoint1().y);
                        break;
                    case TOP:
                        vector2.set(topHit.get(i).getPoint1().x, topHit.get(i).getPoint1().y);
                        break;
                    case RIGHT:
                        vector2.set(rightHit.get(i).getPoint2().x, rightHit.get(i).getPoint2().y);
                        break;
                    case BOTTOM:
                        vector2.set(bottomHit.get(i).getPoint1().x, bottomHit.get(i).getPoint1().y);
                        break;
                    default:
                        break;
                }
                break;
        }
        return vector2;
    }

    /**
     * Stores copies of each arrangement entry, so the caller's arrays stay independent. Listeners
     * are notified through onArrangeChanged.
     */
    public void setPins(Array<BlockPinRef> inputArrange, Array<BlockPinRef> outputArrange) {
        this.inputArrange = new Array<>();
        for (int i = 0; i < inputArrange.size; i++)
            this.inputArrange.add(inputArrange.get(i).copy());
        this.outputArrange = new Array<>();
        for (int i = 0; i < outputArrange.size; i++)
            this.outputArrange.add(outputArrange.get(i).copy());
        onArrangeChanged();
    }

    /**
     * Any existing route with the same legacy id is removed before the new one is added, so
     * reconfiguring does not leave a duplicate entry.
     */
    public void configurePin(LandSpace.TypeFile file, LandSpace.PinOrientation side, int pinIndex, int ramWord, int first, int second, int routeId) {
        switch (side) {
            case LEFT:
                leftPin.get(pinIndex).setFileType(file);
                leftPin.get(pinIndex).setRamWord(ramWord);
                leftPin.get(pinIndex).removeRouteByLegacyId(routeId);
                leftPin.get(pinIndex).addRoute(routeId, first, second, true);
                leftPin.get(pinIndex).markDataAssigned();
                leftPin.get(pinIndex).markRouteAssigned();
                break;
            case TOP:
                topPin.get(pinIndex).setFileType(file);
                topPin.get(pinIndex).setRamWord(ramWord);
                topPin.get(pinIndex).removeRouteByLegacyId(routeId);
                topPin.get(pinIndex).addRoute(routeId, first, second, true);
                topPin.get(pinIndex).markDataAssigned();
                topPin.get(pinIndex).markRouteAssigned();
                break;
            case RIGHT:
                rightPin.get(pinIndex).setFileType(file);
                rightPin.get(pinIndex).setRamWord(ramWord);
                rightPin.get(pinIndex).removeRouteByLegacyId(routeId);
                rightPin.get(pinIndex).addRoute(routeId, first, second, true);
                rightPin.get(pinIndex).markDataAssigned();
                rightPin.get(pinIndex).markRouteAssigned();
                break;
            case BOTTOM:
                bottomPin.get(pinIndex).setFileType(file);
                bottomPin.get(pinIndex).setRamWord(ramWord);
                bottomPin.get(pinIndex).removeRouteByLegacyId(routeId);
                bottomPin.get(pinIndex).addRoute(routeId, first, second, true);
                bottomPin.get(pinIndex).markDataAssigned();
                bottomPin.get(pinIndex).markRouteAssigned();
                break;
            default:
                break;
        }
    }

    public void setRightPinsFixing(Array<CircuitPin> list) {
        rightPin.clear();
        for (CircuitPin p : list) {
            rightPin.add(p.copy());
        }
    }

    /**
     * label is static, so this changes the label shared by every block, not only this one.
     */
    public void setNameTagText(String newLabel) {
        label = newLabel;
        updateLabel();
    }

    public void setTopFixing(Array<CircuitPin> array) {
        topPin.clear();
        for (CircuitPin p : array) {
            topPin.add(p.copy());
        }
    }

    /**
     * Returns -1 when there are no left pins. Unlike getRightPinValue, this does not check whether
     * a route is assigned.
     */
    public int getLeftPinValue() {
        if (leftPin.isEmpty()) {
            return -1;
        }
        return leftPin.get(0).getRamWord();
    }

    /**
     * Switching mode resets clickState to 0, so a half-finished click sequence does not carry
     * over.
     */
    public void setInputMode() {
        clickState = 0;
        mode = IoMode.INPUT;
    }

    public void setOutputMode() {
        clickState = 0;
        mode = IoMode.OUTPUT;
    }

    /**
     * For a NODE, the value is written to pin i on all four sides whatever the side argument, so
     * every side must have an index i.
     */
    public void setPinValue(LandSpace.PinOrientation side, int i, int j) {
        switch (type) {
            case NODE:
                leftPin.get(i).setRamWord(j);
                topPin.get(i).setRamWord(j);
                rightPin.get(i).setRamWord(j);
                bottomPin.get(i).setRamWord(j);
                break;
            default:
                switch (side) {
                    case LEFT:
                        leftPin.get(i).setRamWord(j);
                        break;
                    case TOP:
                        topPin.get(i).setRamWord(j);
                        break;
                    case RIGHT:
                        rightPin.get(i).setRamWord(j);
                        break;
                    case BOTTOM:
                        bottomPin.get(i).setRamWord(j);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    public void modifyRoute(LandSpace.PinOrientation side, int pinIndex, int first, int second, int routeId) {
        switch (side) {
            case LEFT:
                leftPin.get(pinIndex).replaceRouteId(routeId, first, second);
                break;
            case TOP:
                topPin.get(pinIndex).replaceRouteId(routeId, first, second);
                break;
            case RIGHT:
                rightPin.get(pinIndex).replaceRouteId(routeId, first, second);
                break;
            case BOTTOM:
                bottomPin.get(pinIndex).replaceRouteId(routeId, first, second);
                break;
            default:
                break;
        }
    }

    /**
     * The first two route arguments are passed on in swapped order: second, then first, then
     * third.
     */
    public void updatePinRoute(LandSpace.PinOrientation side, int pinIndex, int first, int second, int third) {
        switch (side) {
            case LEFT:
                leftPin.get(pinIndex).updateRoute(second, first, third);
                break;
            case TOP:
                topPin.get(pinIndex).updateRoute(second, first, third);
                break;
            case RIGHT:
                rightPin.get(pinIndex).updateRoute(second, first, third);
                break;
            case BOTTOM:
                bottomPin.get(pinIndex).updateRoute(second, first, third);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the save snapshot. LandSpace.tempMemory is cleared first, so for RAM and ROM it holds
     * only this block's contents. Other types leave it empty.
     */
    public SaveBlock toSaveBlock() {
        SaveBlockManager saveBlockData = new SaveBlockManager(state.buildSaveData(true));
        LandSpace.tempMemory.clear();
        switch (type) {
            case RAM:
            case ROM:
                onSaveTemporaryRam();
                break;
            default:
                break;
        }
        // The live pin and arrangement arrays are passed as they are, not copied here.
        return new SaveBlock(origin.x, origin.y, direction, index, index2, tag, type,
                leftPin, rightPin, topPin, bottomPin, saveBlockData, inputArrange,
                outputArrange);
    }

    protected abstract void initPins();

    public abstract boolean isInside(float x, float y);

    /**
     * The comparison is strict: a point exactly on the right edge does not count as right of it.
     */
    public boolean isRightOf(float x) {
        return x > rightEdge;
    }

    /**
     * The comparison is strict: a point exactly on the top edge does not count as above it.
     */
    public boolean isAbove(float y) {
        return y > topEdge;
    }

    protected abstract void onArrangeChanged();

    public abstract boolean isEditable();

    public abstract void onDoubleTap();

    public abstract void onReset();

    public abstract void onDrag();

    public void setFileStorageNumber(int value) {
        state.initFileManager(value);
    }

    public abstract void onDrop();

    public void setDisabled(boolean isFlag) {
        disabled = isFlag;
    }

    /**
     * Enabled is simply the inverse of the disabled flag.
     */
    public boolean isEnabled() {
        return !disabled;
    }

    public abstract void onPress();

    protected abstract void updateLabel();

    public abstract void onRelease();

    protected abstract void initType();

    public abstract void editMemory();

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getIndex() {
        return index;
    }

    public void setBlockID(int ID) {
        blockID = ID;
    }

    public LandSpace.BlockType getType() {
        return type;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public LandSpace.PinOrientation getCurrentOrientation() {
        return currentOrientation;
    }

    public SaveBlockManager buildSaveManager() {
        return state.buildSaveData(true);
    }

    protected abstract void applyDirection();

    public abstract void onSaveTemporaryRam();

    public float getBottomEdge() {
        return bottomEdge;
    }

    public Array<BlockPinRef> getInputArrange() {
        return inputArrange;
    }

    public int getInputCount() {
        return inputArrange.size;
    }

    public LandSpace.PinOrientation getOrientation() {
        return orientation;
    }

    public abstract void drawBlock(float delta, int first, int second);

    public float getMaxX() {
        return maxX;
    }

    public float getMaxY() {
        return maxY;
    }

    public abstract void onMove();

    public float getMinX() {
        return minX;
    }

    public abstract void updateLayout(float value);

    public float getMinY() {
        return minY;
    }

    public void setLevel(int level) {
        state.setLevel(level);
    }

    public String getTag() {
        return tag;
    }

    public abstract boolean isTouched(float x, float y);

    public int getDirection() {
        return direction;
    }

    public Array<BlockPinRef> getOutputArrange() {
        return outputArrange;
    }

    public int getOutputCount() {
        return outputArrange.size;
    }

    public boolean isSelected() {
        return selected;
    }

    public abstract boolean isOver(float x, float y);

    public int getBlockID() {
        return blockID;
    }

    public abstract boolean isHitAt(float x, float y);

    public abstract CircuitPin getTouchedPin();

    public abstract void setNumRef(int value);

    public LandSpace.PinOrientation getEndOrientation() {
        return endOrientation;
    }

    /**
     * Returns index2, which the constructor sets from its type argument.
     */
    public int getNumRef() {
        return index2;
    }

    public LandSpace.PinOrientation getStartOrientation() {
        return startOrientation;
    }

    public float getPinStep() {
        return pinStep;
    }

    public float getPosX() {
        return origin.x;
    }

    public float getPosY() {
        return origin.y;
    }
}
