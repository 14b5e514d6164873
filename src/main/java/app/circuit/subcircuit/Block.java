/*
 * Block is the abstract base for placeable circuit elements, drawn as a libGDX Sprite. It works
 * out a placed origin when it is built, keeps connection and route data for each pin on each side,
 * and stores the name, level, selection and save data. Subclasses supply pin construction, hit
 * tests, geometry and the event hooks. The constructor must run initSubObjects() before the
 * placement switches and initPins() after the arrangement arrays exist. Loading goes through
 * loadFromSave, which rebuilds the router and then calls setPins and buildPinArrays. Name editing
 * and saving pass values through static LandSpace fields: tempNameTag, tempPinsSize, tempMemory
 * and the panel and arrange lists.
 */
package app.circuit.subcircuit;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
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

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public abstract class Block extends Sprite {
    /**
     * setInputMode and setOutputMode switch between these two modes, and each also resets clicks
     * to 0; the constructor starts every block in INPUT.
     */
    public enum IoMode {INPUT, OUTPUT}

    public enum Side {LEFT, RIGHT, TOP, BOTTOM}

    /**
     * Because this field is static, one value is shared by every Block instance, and
     * setDefaultName overwrites it for all of them at once.
     */
    protected static String label = "";
    /**
     * This field holds the selection flag: setSelected writes it and isSelected reads it.
     */
    protected boolean dirty;
    protected Array<CircuitPin> topPins;
    protected int blockID;
    protected Array<CircuitPin> bottomPins;
    protected LandSpace.PinOrientation hoveredSide;
    protected boolean highlighted;
    protected LandSpace.PinOrientation startSide;
    protected LandSpace.PinOrientation endSide;
    protected LandSpace.PinOrientation currentSide;
    protected boolean disabled;
    protected Color fillColor;
    protected Color color;
    protected ShapeRenderer painter;
    /**
     * Every per-type switch in this class branches on this enum. The constructor never assigns it
     * directly, yet reads it right after initSubObjects(), so it must already be set by then or
     * the switch on a null enum throws.
     */
    public LandSpace.BlockType type;
    protected Color borderColor;
    protected Color textColor;
    protected Vector2 position;
    protected float scaleX;
    protected Vector2 center;
    protected float scaleY;
    protected Vector2 leftPinPos;
    protected Vector2 rightPinPos;
    protected Vector2 minPoint;
    protected Vector2 maxPoint;
    protected Vector2 dragStart;
    protected GlyphLayout sprite;
    protected Vector2 dragEnd;
    protected float width;
    protected float pinSpacing;
    protected float bodyHeight;
    protected float leftLimit;
    protected float rightLimit;
    protected float topLimit;
    protected float inputSpacing;
    protected float bottomLimit;
    protected float outputSpacing;
    protected int pinCapacity;
    protected int leftCount;
    protected int topCount;
    protected int rightCount;
    protected int bottomCount;
    protected float labelX;
    protected float labelY;
    protected float labelWidth;
    protected float labelHeight;
    protected float labelScale;
    protected float pinOffsetX, pinOffsetY, labelOffset;
    protected float low;
    protected float high;
    protected float start;
    /**
     * These GateHitBox lists (leftPins, rightPins, topPins2, bottomPins2) hold only the pin
     * coordinates that getPinPosition reads. Connection and route state lives separately, in the
     * CircuitPin lists.
     */
    protected Array<GateHitBox> leftPins;
    protected Array<GateHitBox> rightPins;
    protected Array<GateHitBox> topPins2;
    protected Array<GateHitBox> bottomPins2;
    protected String defaultName;
    /**
     * leftConnectors and rightConnectors, together with topPins and bottomPins, are the CircuitPin
     * records for each side. Every pin mutator picks a list by PinOrientation and an element by
     * index, and getAllPins gathers all four.
     */
    protected Array<CircuitPin> leftConnectors;
    protected Array<CircuitPin> rightConnectors;
    protected int turns = 0;
    protected int level = 0;
    /**
     * This field holds the int passed to the constructor as type, separate from the enum field
     * type. getNumber returns it and toSaveBlock writes it into the save.
     */
    protected int number;
    /**
     * applyNameTag matches this value against panel block indexes and arrange block IDs. setIndex
     * changes it and then calls refreshCache().
     */
    protected int index;
    protected boolean snapped;
    protected boolean shown;
    protected boolean wired;
    protected int clicks;
    protected IoMode ioMode;
    protected Array<Boolean> pinStates;
    protected Vector2 minSize;
    protected Vector2 maxSize;
    protected String nameTag;
    protected float bodyWidth;
    /**
     * This is the final placed position after the constructor's shifts and snapping. getPosX,
     * getPosY and toSaveBlock read it, and originCopy, anchor and anchorCopy start as separate
     * Vector2 objects with the same coordinates.
     */
    protected Vector2 origin;
    protected Vector2 originCopy;
    protected Vector2 anchor;
    protected Vector2 anchorCopy;
    protected boolean active;
    protected Side leftSide;
    protected Side rightSide;
    protected int flipState;
    /**
     * The constructor creates this router empty and loadFromSave replaces it. Both toSaveBlock and
     * createSaveManager take their save data from it through buildSaveData(true).
     */
    protected WireRouter state;
    /**
     * The block owns these copies of the pin arrangements: setPins fills them with copy() of each
     * entry, and getInputCount and getOutputCount return their sizes.
     */
    protected Array<BlockPinRef> inputArrange;
    protected Array<BlockPinRef> outputArrange;
    protected Array<Integer> inputId;
    protected Array<Integer> outputId;

    /**
     * The placement branches write straight into the caller's position vector, so after
     * construction the passed object holds the shifted, unsnapped coordinates, while origin holds
     * the result used by the block.
     */
    public Block(Vector2 position, int index, int type, boolean dragging, boolean isSubcircuit) {
        // The int type goes into number. The enum field type is a different member and is not
        // derived from this argument here.
        number = type;
        this.index = index;
        snapped = false;
        shown = false;
        clicks = 0;
        ioMode = IoMode.INPUT;
        pinStates = new Array<>();
        minSize = new Vector2();
        maxSize = new Vector2();
        // In the constructor only this call runs before the placement switches read type, width
        // and bodyWidth, so any value they depend on has to be in place once it returns.
        initSubObjects();
        nameTag = "";
        float x;
        float y;
        // Both the sub-circuit branch and the dragging branch shift BCD_2_SEGMENT up by 360 and
        // BIT_SELECTOR by 72; only the sub-circuit branch skips snapping and the final 24-unit
        // offset.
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
                        // C_GAUGE is centred and then moved a further 240 left. With the example
                        // above, x becomes 500 - 60 - 240 = 200 and y becomes 180.
                        position.x = position.x - width * 0.5f - 240.0f;
                        position.y -= bodyWidth * 0.5f;
                        break;
                    case HEX_DISPLAY:
                    case SELECTOR:
                    case SEVEN_SEG_DAC:
                    case SEVEN_INPUT_ADC:
                        position.x -= width * 0.5f;
                        position.y -= bodyWidth * 0.5f;
                        position.x -= 72.0f;
                        break;
                    case GND:
                        position.x -= width * 0.5f;
                        // GND ends up 120 below the centred y and VCC 64 above it. TEXT is moved
                        // 180 left and 42 up from centre, and NODE only moves 72 left, with no
                        // centring.
                        position.y = position.y - bodyWidth * 0.5f - 120.0f;
                        break;
                    case TEXT:
                        position.x -= width * 0.5f;
                        position.y -= bodyWidth * 0.5f;
                        position.x -= 180.0f;
                        position.y += 42.0f;
                        break;
                    case VCC:
                        position.x -= width * 0.5f;
                        position.y = position.y - bodyWidth * 0.5f + 64.0f;
                        break;
                    case SUB_CIRCUIT:
                        // height follows the larger of the sub-circuit's input and output pin counts
                        int r = LandSpace.tempPinsSize.x >= LandSpace.tempPinsSize.y ? (int) LandSpace.tempPinsSize.x : (int) LandSpace.tempPinsSize.y;
                        // With tempPinsSize (3,5) the larger count is 5, so r = 4 and bodyWidth =
                        // 4 * 144 + 96 = 672; equal counts of 1 give r = 0 and the minimum of 96.
                        // The new bodyWidth is set before the shift that uses it, so y moves down
                        // by half the recomputed height.
                        r -= 1;
                        bodyWidth = r * 144 + 96;
                        position.x -= width * 0.5f;
                        position.y -= bodyWidth * 0.5f;
                        break;
                    default:
                        position.x -= width * 0.5f;
                        position.y -= bodyWidth * 0.5f;
                        break;
                }
            // Snapping is applied to the already shifted coordinates, so any change to the shift
            // amounts above also changes which grid point is chosen.
            x = CircuitUtils.snapToGridX(position.x, false);
            y = CircuitUtils.snapToGridY(position.y, false);
            // Every type except NOTHING gets a further 24 units on both axes after snapping.
            if (!this.type.equals(LandSpace.BlockType.NOTHING)) {
                x += 24.0f;
                y += 24.0f;
            }
        }
        this.origin = new Vector2(x, y);
        originCopy = new Vector2(origin.x, origin.y);
        anchor = new Vector2(origin.x, origin.y);
        anchorCopy = new Vector2(origin.x, origin.y);
        active = false;
        rightSide = leftSide = Side.LEFT;
        flipState = 0;
        state = new WireRouter();
        inputArrange = new Array<>();
        outputArrange = new Array<>();
        // initPins() runs after inputArrange and outputArrange are created but before inputId and
        // outputId are assigned, so an override that touches those two ID arrays would find them
        // null.
        initPins();
        inputId = new Array<>();
        outputId = new Array<>();
    }

    /**
     * This reports the data-assigned flag, not the route flag. releasePin clears this flag, after
     * which the pin reads as unconnected, and refreshPin leaves it as it is. An index past the end
     * of the list makes libGDX Array.get throw, and any other orientation returns false.
     */
    public boolean isPinConnected(LandSpace.PinOrientation side, int i) {
        boolean t;
        switch (side) {
            case LEFT:
                t = leftConnectors.get(i).isDataAssigned();
                break;
            case TOP:
                t = topPins.get(i).isDataAssigned();
                break;
            case RIGHT:
                t = rightConnectors.get(i).isDataAssigned();
                break;
            case BOTTOM:
                t = bottomPins.get(i).isDataAssigned();
                break;
            default:
                t = false;
                break;
        }
        return t;
    }

    /**
     * This reads the shared LandSpace.tempNameTag, which loadNameTag fills. If the text equals
     * defaultName, nameTag is cleared so the block falls back to its default name. Otherwise
     * nameTag takes the text, and an empty text still resolves to defaultName. For example, with
     * defaultName "IN", both "IN" and "" store an empty nameTag and push "IN" to the arrange
     * entry, while "A" stores and pushes "A".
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
                if (LandSpace.tempNameTag.equals(defaultName)) {
                    setName("");
                    name = defaultName;
                } else {
                    setName(LandSpace.tempNameTag);
                    name = LandSpace.tempNameTag.isEmpty() ? defaultName : LandSpace.tempNameTag;
                }
                switch (type) {
                    case BUTTON_PANEL:
                    case SWITCH_PANEL:
                        // Panels are matched by getIndex() against the panel entry's block index,
                        // and only the first match is renamed. getDisplayName() is called after
                        // setName, so the entry receives the new name.
                        for (int i = 0; i < LandSpace.inputPanelData.size; i++) {
                            if (getIndex() == LandSpace.inputPanelData.get(i).getBlockIndex()) {
                                LandSpace.inputPanelData.get(i).setName(getDisplayName());
                                break;
                            }
                        }
                        break;
                    case LIGHT_PANEL:
                        for (int i = 0; i < LandSpace.outputPanelData.size; i++) {
                            if (getIndex() == LandSpace.outputPanelData.get(i).getBlockIndex()) {
                                LandSpace.outputPanelData.get(i).setName(getDisplayName());
                                break;
                            }
                        }
                        break;
                    default:
                        switch (type) {
                            case IN:
                            case IN_W:
                                // Input and output blocks are matched by comparing index with the
                                // arrange entry's block ID, and only the first matching entry gets
                                // the resolved name.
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
            // RAM and ROM do not use the name tag here; they only call onSelect().
            case RAM:
            case ROM:
                onSelect();
                break;
            default:
                break;
        }
    }

    /**
     * This is the counterpart of applyNameTag. It copies the block's name into the shared
     * tempNameTag, substituting defaultName when nameTag is empty, so the two calls round-trip the
     * name. RAM and ROM call updateMemory() instead.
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
                if (nameTag.isEmpty()) {
                    LandSpace.tempNameTag = defaultName;
                    break;
                }
                LandSpace.tempNameTag = nameTag;
                break;
            case RAM:
            case ROM:
                updateMemory();
                break;
            default:
                break;
        }
    }

    /**
     * The value goes to the chosen pin's setNodeMapIndex, and the pin's flags and routes are left
     * unchanged.
     */
    public void setPinOffset(LandSpace.PinOrientation side, int pinIndex, int value) {
        switch (side) {
            case LEFT:
                leftConnectors.get(pinIndex).setNodeMapIndex(value);
                break;
            case TOP:
                topPins.get(pinIndex).setNodeMapIndex(value);
                break;
            case RIGHT:
                rightConnectors.get(pinIndex).setNodeMapIndex(value);
                break;
            case BOTTOM:
                bottomPins.get(pinIndex).setNodeMapIndex(value);
                break;
            default:
                break;
        }
    }

    /**
     * The router is rebuilt from the save before setPins runs, so buildPinArrays() in the subclass
     * sees both the new router and the new arrangements.
     */
    public void loadFromSave(SaveBlockManager tempSaveBlockState) {
        state = new WireRouter(tempSaveBlockState, false, index, false);
        setPins(tempSaveBlockState.inputPinsArrange, tempSaveBlockState.outputPinsArrange);
    }

    /**
     * This adds the route and then sets both the data-assigned and route-assigned flags. Unlike
     * attachPin, it neither sets the file type or ram word nor calls removeRouteByLegacyId first.
     */
    public void updatePinPosition(LandSpace.PinOrientation side, int pinIndex, int first, int second, int routeId) {
        switch (side) {
            case LEFT:
                leftConnectors.get(pinIndex).addRoute(routeId, first, second, true);
                leftConnectors.get(pinIndex).markDataAssigned();
                leftConnectors.get(pinIndex).markRouteAssigned();
                break;
            case TOP:
                topPins.get(pinIndex).addRoute(routeId, first, second, true);
                topPins.get(pinIndex).markDataAssigned();
                topPins.get(pinIndex).markRouteAssigned();
                break;
            case RIGHT:
                rightConnectors.get(pinIndex).addRoute(routeId, first, second, true);
                rightConnectors.get(pinIndex).markDataAssigned();
                rightConnectors.get(pinIndex).markRouteAssigned();
                break;
            case BOTTOM:
                bottomPins.get(pinIndex).addRoute(routeId, first, second, true);
                bottomPins.get(pinIndex).markDataAssigned();
                bottomPins.get(pinIndex).markRouteAssigned();
                break;
            default:
                break;
        }
    }

    public void setIndex(int index) {
        this.index = index;
        refreshCache();
    }

    /**
     * Only the data-assigned flag is cleared here; the route flag and the stored routes stay until
     * refreshPin or other route calls change them.
     */
    public void releasePin(LandSpace.PinOrientation side, int pinIndex) {
        switch (side) {
            case LEFT:
                leftConnectors.get(pinIndex).clearDataAssigned();
                break;
            case TOP:
                topPins.get(pinIndex).clearDataAssigned();
                break;
            case RIGHT:
                rightConnectors.get(pinIndex).clearDataAssigned();
                break;
            case BOTTOM:
                bottomPins.get(pinIndex).clearDataAssigned();
                break;
            default:
                break;
        }
    }

    /**
     * The list is cleared first and then filled with copy() of each element. Passing this block's
     * own bottomPins would therefore empty it, because the source is already cleared when the loop
     * reads it.
     */
    public void setBottomPins(Array<CircuitPin> array) {
        bottomPins.clear();
        for (CircuitPin p : array) {
            bottomPins.add(p.copy());
        }
    }

    /**
     * Only the route-assigned flag is cleared. That flag is what getRightPinIndex checks, while
     * isPinConnected keeps its answer.
     */
    public void refreshPin(LandSpace.PinOrientation side, int pinIndex) {
        switch (side) {
            case LEFT:
                leftConnectors.get(pinIndex).clearRouteAssigned();
                break;
            case TOP:
                topPins.get(pinIndex).clearRouteAssigned();
                break;
            case RIGHT:
                rightConnectors.get(pinIndex).clearRouteAssigned();
                break;
            case BOTTOM:
                bottomPins.get(pinIndex).clearRouteAssigned();
                break;
            default:
                break;
        }
    }

    /**
     * The returned array is new, in the order left, right, top, bottom. Its elements are the
     * block's own CircuitPin objects, so changing a pin through it changes the block, while adding
     * or removing entries does not.
     */
    public Array<CircuitPin> getAllPins() {
        Array<CircuitPin> circuitPins = new Array<>();
        circuitPins.addAll(leftConnectors);
        circuitPins.addAll(rightConnectors);
        circuitPins.addAll(topPins);
        circuitPins.addAll(bottomPins);
        return circuitPins;
    }

    /**
     * An empty nameTag resolves to defaultName; getLabelText returns the raw nameTag without this
     * fallback.
     */
    public String getDisplayName() {
        if (nameTag.isEmpty()) {
            return defaultName;
        }
        return nameTag;
    }

    public void setLeftPins(Array<CircuitPin> arrayList) {
        leftConnectors.clear();
        for (CircuitPin p : arrayList) {
            leftConnectors.add(p.copy());
        }
    }

    public void setPinWire(LandSpace.PinOrientation side, int pinIndex, int value) {
        switch (side) {
            case LEFT:
                leftConnectors.get(pinIndex).setRamWord(value);
                break;
            case TOP:
                topPins.get(pinIndex).setRamWord(value);
                break;
            case RIGHT:
                rightConnectors.get(pinIndex).setRamWord(value);
                break;
            case BOTTOM:
                bottomPins.get(pinIndex).setRamWord(value);
                break;
            default:
                break;
        }
    }

    /**
     * Only the first right connector is checked. Its ram word is returned only when its route flag
     * is set, and -1 otherwise. There is no emptiness check, so a block with no right connectors
     * makes get(0) throw.
     */
    public int getRightPinIndex() {
        if (rightConnectors.get(0).isRouteAssigned()) {
            return rightConnectors.get(0).getRamWord();
        }
        return -1;
    }

    /**
     * The new level is stored before the subclass hook onLevelChanged() runs, so the hook sees it.
     */
    public void setLevel(int level) {
        this.level = level;
        onLevelChanged();
    }

    /**
     * A new Vector2 is returned each time, so the caller may change it freely. NODE ignores side
     * and always uses point B of bottom hit box i. Other types use point A on left, top and bottom
     * and point B on the right, and any other orientation returns (0,0).
     */
    public Vector2 getPinPosition(LandSpace.PinOrientation side, int i) {
        Vector2 vector2 = new Vector2();
        switch (type) {
            case NODE:
                vector2.set(bottomPins2.get(i).getPointB().x, bottomPins2.get(i).getPointB().y);
                break;
            default:
                switch (side) {
                    case LEFT:
                        vector2.set(leftPins.get(i).getPointA().x, leftPins.get(i).getPointA().y);
                        break;
                    case TOP:
                        vector2.set(topPins2.get(i).getPointA().x, topPins2.get(i).getPointA().y);
                        break;
                    case RIGHT:
                        vector2.set(rightPins.get(i).getPointB().x, rightPins.get(i).getPointB().y);
                        break;
                    case BOTTOM:
                        vector2.set(bottomPins2.get(i).getPointA().x, bottomPins2.get(i).getPointA().y);
                        break;
                    default:
                        break;
                }
                break;
        }
        return vector2;
    }

    /**
     * Fresh arrays replace the old ones, so references taken earlier from getInputArrange or
     * getOutputArrange no longer follow the block. buildPinArrays() runs last, once both
     * arrangements are in place.
     */
    public void setPins(Array<BlockPinRef> inputArrange, Array<BlockPinRef> outputArrange) {
        this.inputArrange = new Array<>();
        for (int i = 0; i < inputArrange.size; i++)
            this.inputArrange.add(inputArrange.get(i).copy());
        this.outputArrange = new Array<>();
        for (int i = 0; i < outputArrange.size; i++)
            this.outputArrange.add(outputArrange.get(i).copy());
        buildPinArrays();
    }

    /**
     * The order is fixed: file type and ram word first, then removeRouteByLegacyId(routeId) ahead
     * of addRoute with the same routeId, then both assigned flags. Attaching the same route twice
     * therefore goes through the removal step first.
     */
    public void attachPin(LandSpace.TypeFile file, LandSpace.PinOrientation side, int pinIndex, int ramWord, int first, int second, int routeId) {
        switch (side) {
            case LEFT:
                leftConnectors.get(pinIndex).setFileType(file);
                leftConnectors.get(pinIndex).setRamWord(ramWord);
                leftConnectors.get(pinIndex).removeRouteByLegacyId(routeId);
                leftConnectors.get(pinIndex).addRoute(routeId, first, second, true);
                leftConnectors.get(pinIndex).markDataAssigned();
                leftConnectors.get(pinIndex).markRouteAssigned();
                break;
            case TOP:
                topPins.get(pinIndex).setFileType(file);
                topPins.get(pinIndex).setRamWord(ramWord);
                topPins.get(pinIndex).removeRouteByLegacyId(routeId);
                topPins.get(pinIndex).addRoute(routeId, first, second, true);
                topPins.get(pinIndex).markDataAssigned();
                topPins.get(pinIndex).markRouteAssigned();
                break;
            case RIGHT:
                rightConnectors.get(pinIndex).setFileType(file);
                rightConnectors.get(pinIndex).setRamWord(ramWord);
                rightConnectors.get(pinIndex).removeRouteByLegacyId(routeId);
                rightConnectors.get(pinIndex).addRoute(routeId, first, second, true);
                rightConnectors.get(pinIndex).markDataAssigned();
                rightConnectors.get(pinIndex).markRouteAssigned();
                break;
            case BOTTOM:
                bottomPins.get(pinIndex).setFileType(file);
                bottomPins.get(pinIndex).setRamWord(ramWord);
                bottomPins.get(pinIndex).removeRouteByLegacyId(routeId);
                bottomPins.get(pinIndex).addRoute(routeId, first, second, true);
                bottomPins.get(pinIndex).markDataAssigned();
                bottomPins.get(pinIndex).markRouteAssigned();
                break;
            default:
                break;
        }
    }

    public void setRightPins(Array<CircuitPin> list) {
        rightConnectors.clear();
        for (CircuitPin p : list) {
            rightConnectors.add(p.copy());
        }
    }

    /**
     * This writes only the static label, not the defaultName field that getDisplayName and
     * applyNameTag use, and then calls refreshCache().
     */
    public void setDefaultName(String newLabel) {
        label = newLabel;
        refreshCache();
    }

    public void setTopPins(Array<CircuitPin> array) {
        topPins.clear();
        for (CircuitPin p : array) {
            topPins.add(p.copy());
        }
    }

    /**
     * An empty list gives -1; otherwise the first left connector's ram word is returned whether or
     * not its route flag is set.
     */
    public int getLeftPinIndex() {
        if (leftConnectors.isEmpty()) {
            return -1;
        }
        return leftConnectors.get(0).getRamWord();
    }

    public void setInputMode() {
        clicks = 0;
        ioMode = IoMode.INPUT;
    }

    public void setOutputMode() {
        clicks = 0;
        ioMode = IoMode.OUTPUT;
    }

    /**
     * For NODE the side is ignored and the value is written to pin i on all four sides, so each of
     * the four lists must have an element at i.
     */
    public void setPinValue(LandSpace.PinOrientation side, int i, int j) {
        switch (type) {
            case NODE:
                leftConnectors.get(i).setRamWord(j);
                topPins.get(i).setRamWord(j);
                rightConnectors.get(i).setRamWord(j);
                bottomPins.get(i).setRamWord(j);
                break;
            default:
                switch (side) {
                    case LEFT:
                        leftConnectors.get(i).setRamWord(j);
                        break;
                    case TOP:
                        topPins.get(i).setRamWord(j);
                        break;
                    case RIGHT:
                        rightConnectors.get(i).setRamWord(j);
                        break;
                    case BOTTOM:
                        bottomPins.get(i).setRamWord(j);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * This forwards to replaceRouteId on the chosen pin and leaves the assigned flags untouched.
     */
    public void setPinRange(LandSpace.PinOrientation side, int pinIndex, int first, int second, int routeId) {
        switch (side) {
            case LEFT:
                leftConnectors.get(pinIndex).replaceRouteId(routeId, first, second);
                break;
            case TOP:
                topPins.get(pinIndex).replaceRouteId(routeId, first, second);
                break;
            case RIGHT:
                rightConnectors.get(pinIndex).replaceRouteId(routeId, first, second);
                break;
            case BOTTOM:
                bottomPins.get(pinIndex).replaceRouteId(routeId, first, second);
                break;
            default:
                break;
        }
    }

    /**
     * The arguments reach updateRouteIndex as (second, first, third): second goes before first.
     */
    public void setPinLimit(LandSpace.PinOrientation side, int pinIndex, int first, int second, int third) {
        switch (side) {
            case LEFT:
                leftConnectors.get(pinIndex).updateRouteIndex(second, first, third);
                break;
            case TOP:
                topPins.get(pinIndex).updateRouteIndex(second, first, third);
                break;
            case RIGHT:
                rightConnectors.get(pinIndex).updateRouteIndex(second, first, third);
                break;
            case BOTTOM:
                bottomPins.get(pinIndex).updateRouteIndex(second, first, third);
                break;
            default:
                break;
        }
    }

    /**
     * Router save data is wrapped in a new SaveBlockManager. The shared LandSpace.tempMemory is
     * cleared before RAM and ROM call updateMemory(), so for every other type it stays empty. The
     * pin lists and arrangement arrays are handed to SaveBlock as this block's own objects.
     */
    public SaveBlock toSaveBlock() {
        SaveBlockManager saveBlockData = new SaveBlockManager(state.buildSaveData(true));
        LandSpace.tempMemory.clear();
        switch (type) {
            case RAM:
            case ROM:
                updateMemory();
                break;
            default:
                break;
        }
        return new SaveBlock(origin.x, origin.y, level, index, number, nameTag, type,
                leftConnectors, rightConnectors, topPins, bottomPins, saveBlockData, inputArrange,
                outputArrange);
    }

    protected abstract void initPins();

    public abstract boolean isInside(float x, float y);

    /**
     * The comparison is strict: a point exactly on the centre x (leftLimit) does not count as beyond it.
     */
    public boolean isBeyondLeft(float x) {
        return x > leftLimit;
    }

    /**
     * The comparison is strict: a point exactly on the centre y (rightLimit) does not count as beyond it.
     */
    public boolean isBeyondRight(float y) {
        return y > rightLimit;
    }

    protected abstract void buildPinArrays();

    public abstract boolean isActive();

    public abstract void onFocus();

    public abstract void onReset();

    public abstract void onUpdate();

    /**
     * The value goes to the router's initFileManager, and no field of this block changes.
     */
    public void setSaveNumber(int value) {
        state.initFileManager(value);
    }

    public abstract void clearPins();

    /** Releases the block's shape renderer once the block is deleted. */
    public void dispose() {
        painter.dispose();
    }

    /**
     * Stores the flag as is: simulate() resets every block with setEnabled(false) and marks a block
     * evaluated with setEnabled(true), after which isEnabled() is false until the next step.
     */
    public void setEnabled(boolean isFlag) {
        disabled = isFlag;
    }

    public boolean isEnabled() {
        return !disabled;
    }

    public abstract void onTouch();

    protected abstract void refreshCache();

    public abstract void onRelease();

    protected abstract void initSubObjects();

    public abstract void onSelect();

    /**
     * The selection state is kept in the field dirty.
     */
    public void setSelected(boolean selected) {
        this.dirty = selected;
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

    public void setName(String nameTag) {
        this.nameTag = nameTag;
    }

    public LandSpace.PinOrientation getCurrentSide() {
        return currentSide;
    }

    /**
     * This returns the router's save data directly, without the extra SaveBlockManager wrapper and
     * the tempMemory handling that toSaveBlock adds.
     */
    public SaveBlockManager createSaveManager() {
        return state.buildSaveData(true);
    }

    protected abstract void onLevelChanged();

    public abstract void updateMemory();

    public float getBodyHeight() {
        return bodyHeight;
    }

    public Array<BlockPinRef> getInputArrange() {
        return inputArrange;
    }

    public int getInputCount() {
        return inputArrange.size;
    }

    /**
     * This returns hoveredSide; getStartSide returns the separate startSide field.
     */
    public LandSpace.PinOrientation getStartSide_L() {
        return hoveredSide;
    }

    public abstract void setGeometry(float delta, int first, int second);

    /**
     * This returns inputSpacing, while getInputSpacing returns pinSpacing and getBodyWidthLimit
     * returns outputSpacing.
     */
    public float getPinSpacing() {
        return inputSpacing;
    }

    public float getBodyWidthLimit() {
        return outputSpacing;
    }

    public abstract void onDeselect();

    public float getTopLimit() {
        return topLimit;
    }

    public abstract void onResize(float value);

    public float getBottomLimit() {
        return bottomLimit;
    }

    /**
     * The value goes only to the router's setSubCircuitLevel; the block's own level field, read by
     * getLevel and saved by toSaveBlock, is not changed.
     */
    public void setSaveIndex(int level) {
        state.setSubCircuitLevel(level);
    }

    /**
     * This returns the raw nameTag, which may be empty; use getDisplayName for the fallback to
     * defaultName.
     */
    public String getLabelText() {
        return nameTag;
    }

    public abstract boolean containsPoint(float x, float y);

    public int getLevel() {
        return level;
    }

    public Array<BlockPinRef> getOutputArrange() {
        return outputArrange;
    }

    public int getOutputCount() {
        return outputArrange.size;
    }

    public boolean isSelected() {
        return dirty;
    }

    public abstract boolean isOver(float x, float y);

    public int getBlockID() {
        return blockID;
    }

    public abstract boolean isHitAt(float x, float y);

    public abstract CircuitPin getPinAt();

    public abstract void setStateValue(int value);

    public LandSpace.PinOrientation getEndSide() {
        return endSide;
    }

    public int getNumber() {
        return number;
    }

    public LandSpace.PinOrientation getStartSide() {
        return startSide;
    }

    public float getInputSpacing() {
        return pinSpacing;
    }

    /**
     * The coordinates come from origin, the placed and snapped position, not from the
     * constructor's argument vector.
     */
    public float getPosX() {
        return origin.x;
    }

    public float getPosY() {
        return origin.y;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public int getFlipState() {
        return flipState;
    }

    /**
     * The value is stored as is, with no range check and no recalculation of pins or geometry.
     */
    public void setFlipState(int flipState) {
        this.flipState = flipState;
    }
}
