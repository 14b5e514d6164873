/*
 * Keeps one circuit's blocks, wires and node maps, and drives both editing and simulation over
 * them. handleTouch(dt, x, y) runs the editor state machine: it places or pastes blocks, selects,
 * drags, rotates and deletes them, and starts wires. buildSelectionRoutes and mergeOldRoutes join
 * a new wire into node maps and RAM slots, relocateSelectedRoutes splits maps when wires go, and
 * routeWire lays out bend points through per-direction helpers. prepareSimulation fills
 * blockIndices and gridSteps, and simulate pushes and pulls signals through filesManagers each
 * frame. isBlockSelected and selectRouteById return positions through the shared
 * selectedBlockIndex and selectedRouteIndex.
 */
package com.dravavel.digitalcircuitsimulator.Tools;

import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.Data.CircuitPin;
import com.dravavel.digitalcircuitsimulator.Data.FilesManager;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import app.circuit.subcircuit.Block;
import com.badlogic.gdx.math.Vector2;
import app.circuit.bitselector.BcdToSegmentBlock;
import app.circuit.bitselector.BitSelectorBlock;
import app.circuit.bitselector.DecoderBlock;
import app.circuit.bitselector.DemuxBlock;
import app.circuit.bitselector.EncoderBlock;
import app.circuit.bitselector.MuxBlock;
import app.circuit.bitselector.PriorityEncoder;
import blocks.BitToWordBlock;
import blocks.ClockBlock;
import blocks.GroundBlock;
import blocks.InputBlock;
import blocks.NodeBlock;
import blocks.NodeBlock2;
import blocks.OutputBlock;
import blocks.TextBlock;
import blocks.VccBlock;
import blocks.WordRamBlock;
import gates.AndGate;
import gates.BufferBlock;
import gates.NandGate;
import gates.NorGate;
import gates.NotGate;
import gates.OrGate;
import gates.TriStateBuffer;
import gates.XnorGate;
import gates.XorGate;
import gauge.ButtonBlock;
import gauge.FourteenSegDisplay;
import gauge.GaugeBlock;
import gauge.HexDisplay;
import gauge.HexInputBlock;
import gauge.LightBlock;
import gauge.LightPanel;
import gauge.PushButton;
import gauge.SelectorBlock;
import gauge.SevenSegDacBlock;
import gauge.SevenSegInputBlock;
import gauge.SevenSegmentBlock;
import gauge.SliderBlock;
import gauge.SwitchBlock;
import gauge.SwitchPanel;
import gauge.VerticalGauge;
import app.logic.CounterBlock;
import app.logic.CounterWordBlock;
import app.logic.DFlipFlopBlock;
import app.logic.DLatchBlock;
import app.logic.JkFlipFlopBlock;
import app.logic.RamComponent;
import app.logic.RomBlock;
import app.logic.SRLatch;
import app.logic.SrFlipFlopElement;
import app.logic.TFlipFlopBlock;
import panels.PanelData;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.SerializationException;
import com.dravavel.digitalcircuitsimulator.Save.SaveBlockManager;
import app.circuit.subcircuit.SubCircuitBlock;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.dravavel.digitalcircuitsimulator.Save.SaveBlock;
import com.dravavel.digitalcircuitsimulator.Save.SaveRoute;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.Gdx;

/**
 * Holds the blocks, routes and node maps of one circuit and builds its save data.
 */
public class WireRouter extends LandSpace {
    float startX;
    float startY;
    float endX;
    float endY;
    private String name;
    /**
     * Pins of the selected blocks, refilled on each editor press and on delete. The press path
     * uses them to find the wires attached to those blocks, and the delete path uses them to
     * gather the legacy route IDs to remove.
     */
    private Array<CircuitPin> blockDataList;
    /**
     * Stack of block positions on the current propagateSignal path. Each call pushes its block
     * before recursing and pops it on return, and canPropagate refuses any block already on the
     * stack, so a loop of wires can't recurse forever. simulate empties it before each pulled
     * block.
     */
    private Array<Integer> excludedIds;
	/**
	 * Routes between the blocks of the circuit diagram.
	 */
    private Array<Wire> routes; // Lista de todas las rutas (conexiones)
	/**
	 * Node maps of the circuit diagram.
	 */
    private Array<NodeMap> nodeMaps; // Lista de los mapas de nodos de las rutas
	/**
	 * Blocks of the circuit diagram.
	 */
    private Array<Block> blocks; // Lista de todos los bloques
    /**
     * Positions in blocks that simulate treats as sinks, pulling values toward them through
     * propagateSignal. prepareSimulation fills it with IO blocks in user mode, and otherwise with
     * the blocks named by outputArrange in that order. collectBlockValues reads these blocks in
     * the same order.
     */
    private Array<Integer> gridSteps;
    /**
     * Positions in blocks that simulate treats as sources and pushes with propagateBlock.
     * prepareSimulation fills it with pinnable blocks in user mode, which handleTouch() then polls
     * for presses, or otherwise with the blocks named by inputArrange in order, which
     * applyInputValues sets.
     */
    private Array<Integer> blockIndices;
    /**
     * Template that initFileManager copies into a new filesManagers entry. The load constructor
     * replaces it with the saved one when the circuit is not imported, and buildSaveData stores it
     * when catching selections.
     */
    public FilesManager filesManager;
    private Array<Integer> changedBlockIndices;
    private int blockCount;
    /**
     * Id given to the next block placed or pasted. handleTouch increments it after each placement,
     * and it is saved and restored as blockIDCounter.
     */
    private int blockId;
    /**
     * Entry of filesManagers that this circuit's simulation reads and writes. Entry 0 is the top
     * circuit, and only that circuit polls touch input in simulate. initFileManager and
     * setSubCircuitLevel set this value.
     */
    private int fileManagerIndex;
    private int currentIndex;

    /**
     * buildSelectionRoutes also takes this as the value of each new Wire and then increments it,
     * so wire values and split-map IDs come from one counter. It is saved and restored as
     * routeIDCounter.
     */
    public int activeRouteIndex = 0; //ID que se asigna a los mapas creados al separar mapas desconectados

    /**
     * Pin references copied from the save data when the circuit is loaded without being imported.
     * prepareSimulation turns them, in order, into source positions in blockIndices.
     */
    Array<BlockPinRef> inputArrange = new Array<>();
    /**
     * Counterpart of inputArrange for outputs; prepareSimulation turns these entries, in order,
     * into sink positions in gridSteps.
     */
    Array<BlockPinRef> outputArrange = new Array<>();

    /**
     * Position in blocks of the pinnable block pressed in user mode, or -1 while none is pressed.
     * handleTouch() sets it on PRE_PRESS and resets it to -1 after calling onUpdate.
     */
    private int selectedIndex = -1;
    public int index = 0;
    private int depth; //Profundidad que se pasa al crear un nuevo archivo de RAM
	/**
	 * buildSaveData stores this as the third SaveBlockManager argument when it catches selections.
	 */
	float maxX;

	/**
	 * Routine index stored with the save data.
	 */
	private int routineIndex;
	/**
	 * Indexes in {@link #blocks} whose values are collected into the bit and word arrays.
	 */
	private Array<Integer> blocksIndexLinker = new Array<>();

	/**
	 * Indexes in {@link #blocks} whose values are set from the bit and word arrays.
	 */
	private Array<Integer> inputBlocksIndexLinker = new Array<>();
	/**
	 * Identifier of the saved diagram, restored by the load constructor. buildSaveData replaces it
	 * with a timestamp on save-as or when the existing file can't be read, and otherwise re-reads
	 * it from that file.
	 */
	private String blockManagerID;
	/**
	 * Save count kept with the diagram identifier. buildSaveData increments it once each time the
	 * shared increaseIteration flag is set.
	 */
	private int blockManagerIteration;
	private Array<CircuitPin> savePinsFilesList = new Array<>();
	/**
	 * Indexes of node maps marked as pending.
	 */
	private Array<Integer> marked = new Array<>();
	/**
	 * Together with maxX, these fill the first four SaveBlockManager arguments when buildSaveData
	 * catches selections. A normal save puts the camera position and offset in those places
	 * instead.
	 */
	float minX, maxY, elapsed;

    /**
     * Starts an empty circuit with every counter at zero and a fresh template files manager. The
     * SaveBlockManager constructor calls this first and then replaces the blocks, routes and node
     * maps with loaded ones.
     */
    public WireRouter() {
        name = "";
        blockCount = 0;
        blockId = 0;
        fileManagerIndex = 0;
        blockDataList = new Array<>();
        excludedIds = new Array<>();
        routes = new Array<>();
        nodeMaps = new Array<>();
        blocks = new Array<>();
        gridSteps = new Array<>();
        blockIndices = new Array<>();
        filesManager = new FilesManager();
        inputArrange = new Array<>();
        outputArrange = new Array<>();
        changedBlockIndices = new Array<>();
    }

    // Clears the pins of the selected block once for every point that belongs to it.
    private void refreshSelectedBlock() {
        for (int i = 0; i < points.size; i++) {
            // isBlockSelected looks up the block whose id the point carries and stores its
            // position in selectedBlockIndex, which clearPins then uses. A point whose block no
            // longer exists clears nothing.
            if (isBlockSelected(((PinData) points.get(i)).getBlockID())) {
                blocks.get(selectedBlockIndex).clearPins();
            }
        }
    }

    /**
     * Lays out a wire from a right-facing start pin to a bottom-facing end pin, ending on the row
     * 72 below the end pin. routeWire passes left as the stub x 72 right of the start pin, top and
     * hSpace1 as the start y, right as the start x, bottom as the end x and hSpace2 as the end y.
     * The eight values after that are the getTopLimit, getPinSpacing, getBottomLimit and
     * getBodyWidthLimit of the start and end blocks, start before end. A block whose id isn't
     * found contributes 0, 10, 0, 10.
     */
    private void routeVerticalFirst(int i, float left, float top, float right, float bottom, float hSpace1, float hSpace2, float blockExtentYMin, float blockExtentYMax, float pinL1, float pinL2, float pinR1, float pinR2, float pinBot1, float pinBot2, int startBlockIndex, int targetBlockIndex) {
        float approachY;
        // First case: isInRangeWithMargin accepts the two blocks' getTopLimit and getPinSpacing
        // values with a 72 margin. Inside this case the path is chosen by comparing the two
        // blocks' getBodyWidthLimit values.
        if (CircuitUtils.isInRangeWithMargin(blockExtentYMin, pinL1, blockExtentYMax, pinL2, 72.0f)) {
            if (pinBot1 >= pinBot2) {
                // The vertical run moves out to 72 past the end block's getPinSpacing when that
                // spacing lies at least 72 right of the start pin, so the wire clears that block
                // before dropping.
                if (pinL2 >= right + 72.0f) {
                    left = CircuitUtils.snapToGridX(pinL2 + 72.0f, false);
                    this.routes.get(i).addPoint(left, top, true);
                }
                // Every branch settles on approachY, 72 below the end pin. For example, an end pin
                // at y 400 gives a last horizontal run at y 328, which the final corner meets at
                // the end x.
                approachY = hSpace2 - 72.0f;
                this.routes.get(i).addPoint(left, approachY, true);
            } else {
                // If the stub x already equals the end x, the wire drops straight down. Otherwise
                // it turns on a row halfway between the start getBodyWidthLimit and approachY, and
                // crosses to the end x there; values 200 and 328 give 264 before snapping.
                if (right + 72.0f != bottom) {
                    float turnY = CircuitUtils.snapToGridY(pinBot1 + (hSpace2 - 72.0f - pinBot1) * 0.5f, false);
                    this.routes.get(i).addPoint(left, turnY, true);
                    this.routes.get(i).addPoint(bottom, turnY, true);
                    left = bottom;
                }
                approachY = hSpace2 - 72.0f;
                // Setting bottom to left puts the final corner on the column the wire has already
                // reached, so no extra horizontal leg is drawn.
                bottom = left;
            }
        } else if (pinBot1 > pinBot2) {
            if (pinL1 >= pinL2) {
                approachY = hSpace2 - 72.0f;
                this.routes.get(i).addPoint(left, approachY, true);
            } else {
                float turnX;
                // When the stub already reaches the end getTopLimit, the column goes 72 past the
                // end getPinSpacing. Otherwise it sits right of the start x by half the gap
                // between the end getTopLimit and the start getPinSpacing.
                if (right + 72.0f >= blockExtentYMax) {
                    turnX = CircuitUtils.snapToGridX(pinL2 + 72.0f, false);
                } else {
                    turnX = CircuitUtils.snapToGridX(right + (blockExtentYMax - pinL1) * 0.5f, false);
                }
                this.routes.get(i).addPoint(turnX, top, true);
                approachY = hSpace2 - 72.0f;
                this.routes.get(i).addPoint(turnX, approachY, true);
            }
        } else if (pinL1 >= pinL2) {
            approachY = hSpace2 - 72.0f;
            // If approachY is above the start getBodyWidthLimit, the wire jogs on the row halfway
            // between them. Otherwise it drops at the stub column, lowered to 72 below the start
            // getBottomLimit when approachY is not already below that limit.
            if (approachY > pinBot1) {
                float turnY = CircuitUtils.snapToGridY(pinBot1 + (approachY - pinBot1) * 0.5f, false);
                this.routes.get(i).addPoint(left, turnY, true);
                this.routes.get(i).addPoint(bottom, turnY, true);
            } else {
                if (!(approachY < pinR1)) {
                    approachY = CircuitUtils.snapToGridY(pinR1 - 72.0f, false);
                }
                this.routes.get(i).addPoint(left, approachY, true);
            }
        } else {
            float turnX = CircuitUtils.snapToGridX(right + (blockExtentYMax - pinL1) * 0.5f, false);
            this.routes.get(i).addPoint(turnX, top, true);
            approachY = hSpace2 - 72.0f;
            this.routes.get(i).addPoint(turnX, approachY, true);
        }
        // The final corner is added as a pair, first with false and then with true, as the other
        // routing helpers do, and rebuildSegments turns the point list into drawable segments.
        this.routes.get(i).addPoint(bottom, approachY, false);
        this.routes.get(i).addPoint(bottom, approachY, true);
        this.routes.get(i).rebuildSegments();
    }

    /**
     * Lays out a wire from a right-facing start pin to a left-facing end pin, with the same
     * argument order routeWire uses for routeVerticalFirst. The final column is 72 left of the end
     * pin, and the final point lies on the end pin's row.
     */
    private void routeHorizontalFirst(int i, float left, float top, float right, float bottom, float hSpace1, float hSpace2, float blockExtentYMin, float blockExtentYMax, float pinL1, float pinL2, float pinR1, float pinR2, float pinBot1, float pinBot2, int startBlockIndex, int targetBlockIndex) {
        // Pins less than 216 apart in x (three stubs). For example, start x 100 and end x 250 give
        // approachX 178 while the stub sits at 172. The wire then jogs on a row midway between one
        // block's getBodyWidthLimit and the other's getBottomLimit, and crosses to 178.
        if (Math.abs(right - bottom) < 216.0f) {
            float approachX = bottom - 72.0f;
            if (right + 72.0f != approachX) {
                float turnY = CircuitUtils.snapToGridY(pinBot1 >= pinBot2 ? (pinR1 - pinBot2) * 0.5f + pinBot2
                        : (pinR2 - pinBot1) * 0.5f + pinBot1, false);
                this.routes.get(i).addPoint(left, turnY, true);
                this.routes.get(i).addPoint(approachX, turnY, true);
                left = approachX;
            }
        } else if (right > bottom) {
            float turnY = CircuitUtils.snapToGridY(!CircuitUtils.isInRange(pinR1, pinBot1, pinR2, pinBot2)
                    && !CircuitUtils.isInRange(pinR2, pinBot2, pinR1, pinBot1)
                    ? pinBot1 >= pinBot2 ? (pinR1 - pinBot2) * 0.5f + pinBot2 : (pinR2 - pinBot1) * 0.5f + pinBot1
                    : blocks.get(targetBlockIndex).isBeyondRight(hSpace2)
                    ? (pinBot1 > pinBot2 ? blocks.get(startBlockIndex).getInputSpacing() : blocks.get(targetBlockIndex).getInputSpacing()) + 72.0f
                    : (pinR1 < pinR2 ? blocks.get(startBlockIndex).getPosY() : blocks.get(targetBlockIndex).getPosY()) - 72.0f, false);
            this.routes.get(i).addPoint(left, turnY, true);
            // After the turn row the wire moves to 72 left of the end pin, the column the final
            // corner uses.
            left = bottom - 72.0f;
            this.routes.get(i).addPoint(left, turnY, true);
        } else {
            // End pin well to the right. Pins on different rows jog at a column halfway from the
            // start getPinSpacing toward the end getTopLimit. Pins on one row need no jog, and
            // hSpace2 is set to the start row.
            if (hSpace1 != hSpace2) {
                float turnX = CircuitUtils.snapToGridX(pinL1 + (blockExtentYMax - pinL1) * 0.5f, false);
                this.routes.get(i).addPoint(turnX, top, true);
                this.routes.get(i).addPoint(turnX, hSpace2, true);
            } else {
                hSpace2 = top;
            }
            left = bottom - 72.0f;
        }
        this.routes.get(i).addPoint(left, hSpace2, false);
        this.routes.get(i).addPoint(left, hSpace2, true);
        this.routes.get(i).rebuildSegments();
    }

    /**
     * Lays out a wire between two right-facing pins, with arguments in routeWire's order as for
     * routeVerticalFirst. Every path ends on the column 72 right of the end pin, so the wire comes
     * back into the pin from its right side.
     */
    private void routeTurnAtEnd(int i, float left, float top, float right, float bottom, float hSpace1, float hSpace2, float blockExtentYMin, float blockExtentYMax, float pinL1, float pinL2, float pinR1, float pinR2, float pinBot1, float pinBot2, int startBlockIndex, int targetBlockIndex) {
        // When the blocks' getBottomLimit and getBodyWidthLimit spans fall within 72 of each
        // other, the turn row depends on which pin is further right and on whether that pin's
        // block isBeyondRight of its row. Otherwise the wire turns once on a row between the
        // blocks.
        if (CircuitUtils.isInRangeWithMargin(pinR1, pinBot1, pinR2, pinBot2, 72.0f)) {
            if (right >= bottom ? blocks.get(startBlockIndex).isBeyondRight(hSpace1) : blocks.get(targetBlockIndex).isBeyondRight(hSpace2)) {
                if (!(right >= bottom)) {
                    // Start pin left of the end pin, with the end block beyond its row. The wire
                    // first climbs to 72 above the end getBodyWidthLimit unless the start row is
                    // already above it, then runs right past the end pin.
                    if (hSpace1 <= pinBot2) {
                        top = CircuitUtils.snapToGridY(pinBot2 + 72.0f, false);
                        this.routes.get(i).addPoint(left, top, true);
                    }
                    left = bottom + 72.0f;
                    this.routes.get(i).addPoint(left, top, true);
                } else if (hSpace2 <= hSpace1 + 72.0f) {
                    float turnY = CircuitUtils.snapToGridY(pinBot1 + 72.0f, false);
                    this.routes.get(i).addPoint(left, turnY, true);
                    left = bottom + 72.0f;
                    this.routes.get(i).addPoint(left, turnY, true);
                } else {
                    this.routes.get(i).addPoint(left, hSpace2, true);
                    left = bottom + 72.0f;
                }
            } else if (!(right >= bottom)) {
                // Neither block reaches beyond its row. With the start row below the end
                // getBottomLimit the wire runs along the start row; otherwise it turns on the row
                // 72 above the end getBodyWidthLimit.
                if (hSpace1 < pinR2) {
                    left = bottom + 72.0f;
                    this.routes.get(i).addPoint(left, top, true);
                } else {
                    float turnY = CircuitUtils.snapToGridY(pinBot2 + 72.0f, false);
                    this.routes.get(i).addPoint(left, turnY, true);
                    left = bottom + 72.0f;
                    this.routes.get(i).addPoint(left, turnY, true);
                }
            } else if (pinR1 <= hSpace2) {
                float turnY = CircuitUtils.snapToGridY(pinR1 - 72.0f, false);
                this.routes.get(i).addPoint(left, turnY, true);
                left = bottom + 72.0f;
                this.routes.get(i).addPoint(left, turnY, true);
            } else {
                this.routes.get(i).addPoint(left, hSpace2, true);
                left = bottom + 72.0f;
            }
        } else if (right != bottom) {
            float turnY = CircuitUtils.snapToGridY(pinBot1 >= pinBot2 ? pinBot2 + (pinR1 - pinBot2) * 0.5f
                    : pinBot1 + (pinR2 - pinBot1) * 0.5f, false);
            this.routes.get(i).addPoint(left, turnY, true);
            left = bottom + 72.0f;
            this.routes.get(i).addPoint(left, turnY, true);
        }
        this.routes.get(i).addPoint(left, hSpace2, false);
        this.routes.get(i).addPoint(left, hSpace2, true);
        this.routes.get(i).rebuildSegments();
    }

    /**
     * Lays out a wire from a right-facing start pin to a top-facing end pin, ending on the row 72
     * above the end pin at the end x. Arguments follow routeWire's order as for
     * routeVerticalFirst.
     */
    private void routeTurnAtStart(int i, float left, float top, float right, float bottom, float hSpace1, float hSpace2, float blockExtentYMin, float blockExtentYMax, float pinL1, float pinL2, float pinR1, float pinR2, float pinBot1, float pinBot2, int startBlockIndex, int targetBlockIndex) {
        float approachY;
        // If the blocks' getTopLimit and getPinSpacing spans pass isInRange, the wire does one of
        // two things. It jogs on a row above the end pin and crosses to the end x, or, when the
        // start getBodyWidthLimit is lower, it may first step out past the end getPinSpacing and
        // then rise to the approach row.
        if (CircuitUtils.isInRange(blockExtentYMin, pinL1, blockExtentYMax, pinL2)) {
            if (pinBot1 >= pinBot2) {
                float turnY = CircuitUtils.snapToGridY(hSpace2 + (pinR1 - pinBot2) * 0.5f, false);
                this.routes.get(i).addPoint(left, turnY, true);
                this.routes.get(i).addPoint(bottom, turnY, true);
                approachY = hSpace2 + 72.0f;
            } else {
                if (pinL2 >= right + 72.0f) {
                    left = CircuitUtils.snapToGridX(pinL2 + 72.0f, false);
                    this.routes.get(i).addPoint(left, top, true);
                }
                approachY = hSpace2 + 72.0f;
                this.routes.get(i).addPoint(left, approachY, true);
            }
        } else if (pinBot1 > pinBot2) {
            if (pinL1 >= pinL2) {
                approachY = hSpace2 + 72.0f;
                float turnY;
                if (approachY >= pinR1) {
                    // turnY is 72 above the start getBodyWidthLimit when approachY reaches the
                    // start getBottomLimit. Otherwise it lies above the end row by half the gap
                    // between the start getBottomLimit and the end getBodyWidthLimit.
                    turnY = CircuitUtils.snapToGridY(pinBot1 + 72.0f, false);
                } else {
                    turnY = CircuitUtils.snapToGridX(hSpace2 + (pinR1 - pinBot2) * 0.5f, false);
                }
                this.routes.get(i).addPoint(left, turnY, true);
                this.routes.get(i).addPoint(bottom, turnY, true);
            } else if (CircuitUtils.isInRangeWithMargin(pinR1, pinBot1, pinR2, pinBot2, 72.0f)) {
                approachY = hSpace2 + 72.0f;
                // When approachY is above the start row, the wire shifts to a column halfway
                // toward the end getTopLimit and rises there. Otherwise it runs along the start
                // row to the end x.
                if (approachY > hSpace1) {
                    float turnX = CircuitUtils.snapToGridX(right + (blockExtentYMax - pinL1) * 0.5f, false);
                    this.routes.get(i).addPoint(turnX, top, true);
                    this.routes.get(i).addPoint(turnX, approachY, true);
                } else {
                    this.routes.get(i).addPoint(bottom, top, true);
                }
            } else {
                if (right + 72.0f != bottom) {
                    float turnY = CircuitUtils.snapToGridY(hSpace2 + (pinR1 - pinBot2) * 0.5f, false);
                    this.routes.get(i).addPoint(left, turnY, true);
                    this.routes.get(i).addPoint(bottom, turnY, true);
                    left = bottom;
                }
                approachY = hSpace2 + 72.0f;
                bottom = left;
            }
        } else if (pinL1 >= pinL2) {
            approachY = hSpace2 + 72.0f;
            this.routes.get(i).addPoint(left, approachY, true);
        } else {
            float turnX;
            if (blockExtentYMax < right + 72.0f) {
                turnX = CircuitUtils.snapToGridX(pinL2 + 72.0f, false);
                this.routes.get(i).addPoint(turnX, top, true);
            } else {
                turnX = CircuitUtils.snapToGridX(right + (blockExtentYMax - pinL1) * 0.5f, false);
                this.routes.get(i).addPoint(turnX, top, true);
            }
            approachY = hSpace2 + 72.0f;
            this.routes.get(i).addPoint(turnX, approachY, true);
        }
        // bottom still holds the end x unless the branch above moved it onto the column the wire
        // already occupies.
        this.routes.get(i).addPoint(bottom, approachY, false);
        this.routes.get(i).addPoint(bottom, approachY, true);
        this.routes.get(i).rebuildSegments();
    }

// Routes wires between block pins around the selected block and propagates signals through the node maps.
    // Rebuilds the points of a wire from its start pin to its end pin.
    private void routeWire(int wireIndex) {
        // Read once because the mixed-side cases below look the start block up again with
        // isBlockSelected to pick a detour row or column.
        int wireStartBlockId = this.routes.get(wireIndex).getStartBlockId();
        this.routes.get(wireIndex).getEndBlockId();

        // resetWireRoute may turn a node endpoint to another side, so the directions read below
        // are the updated ones. clearPoints then drops every old bend point before new ones are
        // added.
        this.resetWireRoute(wireIndex);
        this.routes.get(wireIndex).clearPoints();

        // Both ends on one block. The wire steps 72 out of the start pin and goes around with
        // stubs only, without the block-limit helpers used for two blocks.
        if (this.routes.get(wireIndex).sameBlock()) {
            float routeX = this.routes.get(wireIndex).getStartPos().x;
            float routeY = this.routes.get(wireIndex).getStartPos().y;
            float stubDistance = 72.0F;

            // Same side on both ends: one stub out, a corner on the end pin's line, then the final
            // pair. For example, LEFT pins at (100, 200) and (100, 300) give corners at (28, 200)
            // and (28, 300).
            if (this.routes.get(wireIndex).sameOrientation()) {
                switch (this.routes.get(wireIndex).getStartPinDirection()) {
                    // LEFT and RIGHT stubs keep their x and take the end y for the corner; TOP and
                    // BOTTOM stubs keep their y and take the end x.
                    case LEFT:
                        routeX -= stubDistance;
                        this.routes.get(wireIndex).addPoint(routeX, routeY, false);
                        this.routes.get(wireIndex).addPoint(routeX, routeY, true);
                        routeY = this.routes.get(wireIndex).getEndPos().y;
                        break;

                    case RIGHT:
                        routeX = routeX + stubDistance;
                        this.routes.get(wireIndex).addPoint(routeX, routeY, false);
                        this.routes.get(wireIndex).addPoint(routeX, routeY, true);
                        routeY = this.routes.get(wireIndex).getEndPos().y;
                        break;

                    case TOP:
                        routeY = routeY + stubDistance;
                        this.routes.get(wireIndex).addPoint(routeX, routeY, false);
                        this.routes.get(wireIndex).addPoint(routeX, routeY, true);
                        routeX = this.routes.get(wireIndex).getEndPos().x;
                        break;

                    case BOTTOM:
                        routeY = routeY - stubDistance;
                        this.routes.get(wireIndex).addPoint(routeX, routeY, false);
                        this.routes.get(wireIndex).addPoint(routeX, routeY, true);
                        routeX = this.routes.get(wireIndex).getEndPos().x;
                        break;
                }
                this.routes.get(wireIndex).addPoint(routeX, routeY, false);
                this.routes.get(wireIndex).addPoint(routeX, routeY, true);

                this.routes.get(wireIndex).rebuildSegments();

            } else {
                // Different sides on one block. The start stub is followed by a leg that depends
                // on the end side. Opposite sides go around the block on a row or column chosen
                // from the block that isBlockSelected finds.
                switch (this.routes.get(wireIndex).getStartPinDirection()) {
                    case LEFT:
                        routeX = routeX - stubDistance;
                        this.routes.get(wireIndex).addPoint(routeX, routeY, false);
                        this.routes.get(wireIndex).addPoint(routeX, routeY, true);

                        // From a LEFT stub, a TOP or BOTTOM end is reached by moving vertically to
                        // 72 beyond that pin and then across to its x.
                        switch (this.routes.get(wireIndex).getEndPinDirection()) {
                            case TOP:
                                routeY = this.routes.get(wireIndex).getEndPos().y + stubDistance;
                                this.routes.get(wireIndex).addPoint(routeX, routeY, true);
                                routeX = this.routes.get(wireIndex).getEndPos().x;
                                break;

                            case RIGHT:
                                // The height defaults to the start row. If the start block is
                                // found, the wire passes 72 above its getInputSpacing when the
                                // block isBeyondRight of the tested row, and 72 below its getPosY
                                // otherwise.
                                float mediumPointHeight = routeY;

                                // The tested row is the start pin's row when the start orientation
                                // is LEFT, and the end pin's row otherwise.
                                if (this.routes.get(wireIndex).getStartOrientation().equals(PinOrientation.LEFT)) {
                                    if (this.isBlockSelected(wireStartBlockId)) {
                                        if (!this.blocks.get(selectedBlockIndex).isBeyondRight(this.routes.get(wireIndex).getStartPos().y)) {
                                            mediumPointHeight = this.blocks.get(selectedBlockIndex).getPosY() - stubDistance;
                                        } else {
                                            mediumPointHeight = this.blocks.get(selectedBlockIndex).getInputSpacing() + stubDistance;
                                        }
                                    }

                                } else if (this.isBlockSelected(wireStartBlockId)) {
                                    if (!this.blocks.get(selectedBlockIndex).isBeyondRight(this.routes.get(wireIndex).getEndPos().y)) {
                                        mediumPointHeight = this.blocks.get(selectedBlockIndex).getPosY() - stubDistance;
                                    } else {
                                        mediumPointHeight = this.blocks.get(selectedBlockIndex).getInputSpacing() + stubDistance;
                                    }
                                }

                                routeY = CircuitUtils.snapToGridY(mediumPointHeight, false);
                                this.routes.get(wireIndex).addPoint(routeX, routeY, true);

                                // The wire crosses to 72 right of the end pin, then moves on that
                                // column to the end row.
                                routeX = this.routes.get(wireIndex).getEndPos().x + stubDistance;
                                this.routes.get(wireIndex).addPoint(routeX, routeY, true);

                                routeY = this.routes.get(wireIndex).getEndPos().y;
                                break;

                            case BOTTOM:
                                routeY = this.routes.get(wireIndex).getEndPos().y - stubDistance;
                                this.routes.get(wireIndex).addPoint(routeX, routeY, true);
                                routeX = this.routes.get(wireIndex).getEndPos().x;
                                break;
                        }


                        break;

                    case RIGHT:
                        routeX = routeX + stubDistance;
                        this.routes.get(wireIndex).addPoint(routeX, routeY, false);
                        this.routes.get(wireIndex).addPoint(routeX, routeY, true);

                        switch (this.routes.get(wireIndex).getEndPinDirection()) {
                            case TOP:
                                routeY = this.routes.get(wireIndex).getEndPos().y + stubDistance;
                                this.routes.get(wireIndex).addPoint(routeX, routeY, true);
                                routeX = this.routes.get(wireIndex).getEndPos().x;
                                break;

                            case LEFT:
                                float mediumPointHeight = routeY;

                                if (this.routes.get(wireIndex).getStartOrientation().equals(PinOrientation.LEFT)) {
                                    if (this.isBlockSelected(wireStartBlockId)) {
                                        if (!this.blocks.get(selectedBlockIndex).isBeyondRight(this.routes.get(wireIndex).getStartPos().y)) {
                                            mediumPointHeight = this.blocks.get(selectedBlockIndex).getPosY() - stubDistance;
                                        } else {
                                            mediumPointHeight = this.blocks.get(selectedBlockIndex).getInputSpacing() + stubDistance;
                                        }
                                    }

                                } else if (this.isBlockSelected(wireStartBlockId)) {
                                    if (!this.blocks.get(selectedBlockIndex).isBeyondRight(this.routes.get(wireIndex).getEndPos().y)) {
                                        mediumPointHeight = this.blocks.get(selectedBlockIndex).getPosY() - stubDistance;
                                    } else {
                                        mediumPointHeight = this.blocks.get(selectedBlockIndex).getInputSpacing() + stubDistance;
                                    }
                                }

                                routeY = CircuitUtils.snapToGridY(mediumPointHeight, false);
                                this.routes.get(wireIndex).addPoint(routeX, routeY, true);

                                routeX = this.routes.get(wireIndex).getEndPos().x - stubDistance;
                                this.routes.get(wireIndex).addPoint(routeX, routeY, true);

                                routeY = this.routes.get(wireIndex).getEndPos().y;
                                break;

                            case BOTTOM:
                                routeY = this.routes.get(wireIndex).getEndPos().y - stubDistance;
                                this.routes.get(wireIndex).addPoint(routeX, routeY, true);
                                routeX = this.routes.get(wireIndex).getEndPos().x;
                                break;
                        }
                        break;

                    case TOP:
                        routeY = routeY + stubDistance;
                        this.routes.get(wireIndex).addPoint(routeX, routeY, false);
                        this.routes.get(wireIndex).addPoint(routeX, routeY, true);

                        // From a TOP stub, LEFT and RIGHT ends are reached along the stub row to
                        // 72 beside the end pin, then down or up to its row.
                        switch (this.routes.get(wireIndex).getEndPinDirection()) {
                            case LEFT:
                                routeX = this.routes.get(wireIndex).getEndPos().x - stubDistance;
                                this.routes.get(wireIndex).addPoint(routeX, routeY, true);
                                routeY = this.routes.get(wireIndex).getEndPos().y;
                                break;

                            case RIGHT:
                                routeX = this.routes.get(wireIndex).getEndPos().x + stubDistance;
                                this.routes.get(wireIndex).addPoint(routeX, routeY, true);
                                routeY = this.routes.get(wireIndex).getEndPos().y;
                                break;

                            case BOTTOM:
                                // The vertical counterpart of the height choice. The column
                                // defaults to the start x and becomes 72 left of the found block's
                                // getPosX, or 72 right of its getBodyHeight when the block
                                // isBeyondLeft of the tested x.
                                float mediumPointWidth = routeX;

                                if (this.routes.get(wireIndex).getStartOrientation().equals(PinOrientation.LEFT)) {
                                    if (this.isBlockSelected(wireStartBlockId)) {
                                        if (!this.blocks.get(selectedBlockIndex).isBeyondLeft(this.routes.get(wireIndex).getStartPos().x)) {
                                            mediumPointWidth = this.blocks.get(selectedBlockIndex).getPosX() - stubDistance;
                                        } else {
                                            mediumPointWidth = this.blocks.get(selectedBlockIndex).getBodyHeight() + stubDistance;
                                        }
                                    }

                                } else if (this.isBlockSelected(wireStartBlockId)) {
                                    if (!this.blocks.get(selectedBlockIndex).isBeyondLeft(this.routes.get(wireIndex).getEndPos().x)) {
                                        mediumPointWidth = this.blocks.get(selectedBlockIndex).getPosX() - stubDistance;
                                    } else {
                                        mediumPointWidth = this.blocks.get(selectedBlockIndex).getBodyHeight() + stubDistance;
                                    }
                                }

                                routeX = CircuitUtils.snapToGridX(mediumPointWidth, false);
                                this.routes.get(wireIndex).addPoint(routeX, routeY, true);

                                // After the side column the wire drops to 72 below the
                                // bottom-facing end pin before turning to its x.
                                routeY = this.routes.get(wireIndex).getEndPos().y - stubDistance;
                                this.routes.get(wireIndex).addPoint(routeX, routeY, true);

                                routeX = this.routes.get(wireIndex).getEndPos().x;
                                break;
                        }
                        break;

                    case BOTTOM:
                        routeY = routeY - stubDistance;
                        this.routes.get(wireIndex).addPoint(routeX, routeY, false);
                        this.routes.get(wireIndex).addPoint(routeX, routeY, true);

                        switch (this.routes.get(wireIndex).getEndPinDirection()) {
                            case RIGHT:
                                routeX = this.routes.get(wireIndex).getEndPos().x + stubDistance;
                                this.routes.get(wireIndex).addPoint(routeX, routeY, true);
                                routeY = this.routes.get(wireIndex).getEndPos().y;
                                break;

                            case TOP:
                                float mediumPointWidth = routeX;

                                if (this.routes.get(wireIndex).getStartOrientation().equals(PinOrientation.LEFT)) {
                                    if (this.isBlockSelected(wireStartBlockId)) {
                                        if (!this.blocks.get(selectedBlockIndex).isBeyondLeft(this.routes.get(wireIndex).getStartPos().x)) {
                                            mediumPointWidth = this.blocks.get(selectedBlockIndex).getPosX() - stubDistance;
                                        } else {
                                            mediumPointWidth = this.blocks.get(selectedBlockIndex).getBodyHeight() + stubDistance;
                                        }
                                    }

                                } else if (this.isBlockSelected(wireStartBlockId)) {
                                    if (!this.blocks.get(selectedBlockIndex).isBeyondLeft(this.routes.get(wireIndex).getEndPos().x)) {
                                        mediumPointWidth = this.blocks.get(selectedBlockIndex).getPosX() - stubDistance;
                                    } else {
                                        mediumPointWidth = this.blocks.get(selectedBlockIndex).getBodyHeight() + stubDistance;
                                    }
                                }

                                routeX = CircuitUtils.snapToGridX(mediumPointWidth, false);
                                this.routes.get(wireIndex).addPoint(routeX, routeY, true);

                                // From a BOTTOM stub to a TOP end, the wire rises to 72 above the
                                // end pin after the side column.
                                routeY = this.routes.get(wireIndex).getEndPos().y + stubDistance;
                                this.routes.get(wireIndex).addPoint(routeX, routeY, true);
                                routeX = this.routes.get(wireIndex).getEndPos().x;
                                break;

                            case LEFT:
                                routeX = this.routes.get(wireIndex).getEndPos().x - stubDistance;
                                this.routes.get(wireIndex).addPoint(routeX, routeY, true);

                                routeY = this.routes.get(wireIndex).getEndPos().y;
                                break;
                        }
                        break;
                }
                // The final corner pair for every mixed-side case uses the routeX and routeY left
                // by the inner switch.
                this.routes.get(wireIndex).addPoint(routeX, routeY, false);
                this.routes.get(wireIndex).addPoint(routeX, routeY, true);

                this.routes.get(wireIndex).rebuildSegments();

            }

        } else {
            float endX;
            float endY;
            float firstMargin;
            float limit1;
            float limit2;
            float endMargin;
            float endLimit1;
            float endLimit2;
            float restrictionHeight_1;
            float restrictionHeight_2;
            int endBlockSelectedIndex;
            int startBlockSelectedIndex;

            // Start and end pin positions are read once and handed to the helpers as plain
            // numbers.
            float wireStartX = this.routes.get(wireIndex).getStartPos().x;
            float wireStartY = this.routes.get(wireIndex).getStartPos().y;

            endX = this.routes.get(wireIndex).getEndPos().x;
            endY = this.routes.get(wireIndex).getEndPos().y;

            //1- determining limits of the desired blocks to connect
            //a) If the start block is selected
            if (this.isBlockSelected(this.routes.get(wireIndex).getStartBlockId())) {
                // isBlockSelected has just stored the block's position, so its four limits can be
                // read. When the id isn't found, 0, 10, 0, 10 and position -1 are passed instead.
                firstMargin = this.blocks.get(selectedBlockIndex).getTopLimit();
                limit1 = this.blocks.get(selectedBlockIndex).getPinSpacing();
                limit2 = this.blocks.get(selectedBlockIndex).getBottomLimit();
                restrictionHeight_1 = this.blocks.get(selectedBlockIndex).getBodyWidthLimit();

                startBlockSelectedIndex = selectedBlockIndex;
            } else {
                firstMargin = 0;
                limit1 = 10;
                limit2 = 0;
                restrictionHeight_1 = 10;

                startBlockSelectedIndex = -1;
            }

            //b) If the end block is selected
            if (this.isBlockSelected(this.routes.get(wireIndex).getEndBlockId())) {
                endMargin = this.blocks.get(selectedBlockIndex).getTopLimit();
                endLimit1 = this.blocks.get(selectedBlockIndex).getPinSpacing();
                endLimit2 = this.blocks.get(selectedBlockIndex).getBottomLimit();
                restrictionHeight_2 = this.blocks.get(selectedBlockIndex).getBodyWidthLimit();

                endBlockSelectedIndex = selectedBlockIndex;
            } else {
                endLimit1 = 10;
                endLimit2 = 0;
                endMargin = 0;
                restrictionHeight_2 = 10;

                endBlockSelectedIndex = -1;
            }

            //2- route doing
            switch (this.routes.get(wireIndex).getStartPinDirection()) {
                case LEFT:
                    float mediumWidth = wireStartX - 72.0F;
                    this.routes.get(wireIndex).addPoint(mediumWidth, wireStartY, false);
                    this.routes.get(wireIndex).addPoint(mediumWidth, wireStartY, true);

                    switch (this.routes.get(wireIndex).getEndPinDirection()) {
                        case RIGHT:
                            // Every helper receives, in this order: stub x, stub y, start x, end
                            // x, start y, end y, then the start and end getTopLimit,
                            // getPinSpacing, getBottomLimit and getBodyWidthLimit pairwise, then
                            // the two block positions. This holds whatever the helpers' own
                            // parameter names say.
                            this.routeStackedWire(wireIndex, mediumWidth, wireStartY, wireStartX, endX, wireStartY, endY, firstMargin, endMargin, limit1, endLimit1, limit2, endLimit2, restrictionHeight_1, restrictionHeight_2, startBlockSelectedIndex, endBlockSelectedIndex);
                            break;

                        case TOP:
                            this.routeLowerWire(wireIndex, mediumWidth, wireStartY, wireStartX, endX, wireStartY, endY, firstMargin, endMargin, limit1, endLimit1, limit2, endLimit2, restrictionHeight_1, restrictionHeight_2, startBlockSelectedIndex, endBlockSelectedIndex);
                            break;

                        case BOTTOM:
                            this.routeSideWire(wireIndex, mediumWidth, wireStartY, wireStartX, endX, wireStartY, endY, firstMargin, endMargin, limit1, endLimit1, limit2, endLimit2, restrictionHeight_1, restrictionHeight_2, startBlockSelectedIndex, endBlockSelectedIndex);
                            break;

                        case LEFT:
                            this.routeReverseWire(wireIndex, mediumWidth, wireStartY, wireStartX, endX, wireStartY, endY, firstMargin, endMargin, limit1, endLimit1, limit2, endLimit2, restrictionHeight_1, restrictionHeight_2, startBlockSelectedIndex, endBlockSelectedIndex);
                            break;
                    }
                    break;

                case TOP:
                    // For TOP and BOTTOM starts the stub point is passed as the start x and
                    // mediumWidth, so the layout matches the LEFT and RIGHT calls.
                    mediumWidth = wireStartY + 72.0F;
                    this.routes.get(wireIndex).addPoint(wireStartX, mediumWidth, false);
                    this.routes.get(wireIndex).addPoint(wireStartX, mediumWidth, true);

                    switch (this.routes.get(wireIndex).getEndPinDirection()) {
                        case BOTTOM:
                            this.routeStubRightCross(wireIndex, wireStartX, mediumWidth, wireStartX, endX, wireStartY, endY, firstMargin, endMargin, limit1, endLimit1, limit2, endLimit2, restrictionHeight_1, restrictionHeight_2, startBlockSelectedIndex, endBlockSelectedIndex);
                            break;

                        case LEFT:
                            this.routeLeftCorner(wireIndex, wireStartX, mediumWidth, wireStartX, endX, wireStartY, endY, firstMargin, endMargin, limit1, endLimit1, limit2, endLimit2, restrictionHeight_1, restrictionHeight_2, startBlockSelectedIndex, endBlockSelectedIndex);
                            break;

                        case RIGHT:
                            this.routeRightCorner(wireIndex, wireStartX, mediumWidth, wireStartX, endX, wireStartY, endY, firstMargin, endMargin, limit1, endLimit1, limit2, endLimit2, restrictionHeight_1, restrictionHeight_2, startBlockSelectedIndex, endBlockSelectedIndex);
                            break;

                        case TOP:
                            this.routePrimaryCase(wireIndex, wireStartX, mediumWidth, wireStartX, endX, wireStartY, endY, firstMargin, endMargin, limit1, endLimit1, limit2, endLimit2, restrictionHeight_1, restrictionHeight_2, startBlockSelectedIndex, endBlockSelectedIndex);
                            break;
                    }
                    break;

                case RIGHT:
                    mediumWidth = 72.0F + wireStartX;
                    this.routes.get(wireIndex).addPoint(mediumWidth, wireStartY, false);
                    this.routes.get(wireIndex).addPoint(mediumWidth, wireStartY, true);

                    switch (this.routes.get(wireIndex).getEndPinDirection()) {
                        case LEFT:
                            this.routeHorizontalFirst(wireIndex, mediumWidth, wireStartY, wireStartX, endX, wireStartY, endY, firstMargin, endMargin, limit1, endLimit1, limit2, endLimit2, restrictionHeight_1, restrictionHeight_2, startBlockSelectedIndex, endBlockSelectedIndex);
                            break;

                        case RIGHT:
                            this.routeTurnAtEnd(wireIndex, mediumWidth, wireStartY, wireStartX, endX, wireStartY, endY, firstMargin, endMargin, limit1, endLimit1, limit2, endLimit2, restrictionHeight_1, restrictionHeight_2, startBlockSelectedIndex, endBlockSelectedIndex);
                            break;

                        case BOTTOM:
                            this.routeVerticalFirst(wireIndex, mediumWidth, wireStartY, wireStartX, endX, wireStartY, endY, firstMargin, endMargin, limit1, endLimit1, limit2, endLimit2, restrictionHeight_1, restrictionHeight_2, startBlockSelectedIndex, endBlockSelectedIndex);
                            break;

                        case TOP:
                            this.routeTurnAtStart(wireIndex, mediumWidth, wireStartY, wireStartX, endX, wireStartY, endY, firstMargin, endMargin, limit1, endLimit1, limit2, endLimit2, restrictionHeight_1, restrictionHeight_2, startBlockSelectedIndex, endBlockSelectedIndex);
                            break;
                    }
                    break;

                case BOTTOM:
                    mediumWidth = wireStartY - 72.0F;
                    this.routes.get(wireIndex).addPoint(wireStartX, mediumWidth, false);
                    this.routes.get(wireIndex).addPoint(wireStartX, mediumWidth, true);

                    switch (this.routes.get(wireIndex).getEndPinDirection()) {
                        case LEFT:
                            this.routePrimaryXCase(wireIndex, wireStartX, mediumWidth, wireStartX, endX, wireStartY, endY, firstMargin, endMargin, limit1, endLimit1, limit2, endLimit2, restrictionHeight_1, restrictionHeight_2, startBlockSelectedIndex, endBlockSelectedIndex);
                            break;

                        case TOP:
                            this.buildRouteTail(wireIndex, wireStartX, mediumWidth, wireStartX, endX, wireStartY, endY, firstMargin, endMargin, limit1, endLimit1, limit2, endLimit2, restrictionHeight_1, restrictionHeight_2, startBlockSelectedIndex, endBlockSelectedIndex);
                            break;

                        case RIGHT:
                            this.buildRouteSegments(wireIndex, wireStartX, mediumWidth, wireStartX, endX, wireStartY, endY, firstMargin, endMargin, limit1, endLimit1, limit2, endLimit2, restrictionHeight_1, restrictionHeight_2, startBlockSelectedIndex, endBlockSelectedIndex);
                            break;

                        case BOTTOM:
                            this.routePrimaryMinusCase(wireIndex, wireStartX, mediumWidth, wireStartX, endX, wireStartY, endY, firstMargin, endMargin, limit1, endLimit1, limit2, endLimit2, restrictionHeight_1, restrictionHeight_2, startBlockSelectedIndex, endBlockSelectedIndex);
                            break;
                    }
                    break;
            }
        }

    }

    /**
     * Pulls a value into block blockIndex, depth first, through the blocks its node maps lead to.
     * canPropagate, together with the excludedIds push and pop, keeps any block from appearing
     * twice on one path. stopPropagation true refreshes the node map the call came through;
     * tri-state fan-out calls pass false.
     */
    private void propagateSignal(float progress, int blockIndex, int nodeDataIndex, boolean stopPropagation) {
        if (this.canPropagate(blockIndex)) {
            this.excludedIds.add(blockIndex);

            // setGeometry receives the frame progress, this circuit's files-manager index and the
            // main route ID of the node map the call came through.
            this.blocks.get(blockIndex).setGeometry(progress, fileManagerIndex, this.nodeMaps.get(nodeDataIndex).getMainRouteID());

            this.blocks.get(blockIndex).setEnabled(true);

            // Only calls reached through a single driver refresh the node here. In the tri-state
            // branch below the node is queued with addPendingNode instead.
            if (stopPropagation) this.refreshNode(nodeDataIndex);
            this.blocks.get(blockIndex).setInputMode();

            // isActive and getPinAt step through the block's pins after setInputMode, and the loop
            // ends when the block reports no more pins.
            while (this.blocks.get(blockIndex).isActive()) {
                CircuitPin pin = this.blocks.get(blockIndex).getPinAt();
                if (pin.isRouteAssigned()) {
                    int pinNodeDataId = pin.getNodeMapIndex();
                    if (this.nodeMaps.get(pinNodeDataId).isNotEvaluated()) {
                        // A node with several tri-state drivers is first cleared to false or 0 in
                        // its RAM slot. Each tri-state block whose isEnabled is true then writes
                        // into it through recursion, and the node is queued in marked instead of
                        // being refreshed now.
                        if (this.nodeMaps.get(pinNodeDataId).hasMultiTriStates()) {

                            if (this.nodeMaps.get(pinNodeDataId).getRamFileType().equals(TypeFile.BOOL_RAM)) {
                                this.filesManagers.get(fileManagerIndex).writeBool(TypeFile.BOOL_RAM, this.nodeMaps.get(pinNodeDataId).getRamIndex(), false);
                            } else {
                                this.filesManagers.get(fileManagerIndex).writeInt(TypeFile.INT_RAM, this.nodeMaps.get(pinNodeDataId).getRamIndex(), 0);
                            }

                            for (int triStateIndex : this.nodeMaps.get(pinNodeDataId).getTriStatesIndexes()) {
                                if (this.blocks.get(triStateIndex).isEnabled())
                                    this.propagateSignal(progress, triStateIndex, pinNodeDataId, false);
                            }

                            this.addPendingNode(pinNodeDataId);

                        } else {
                            // A single driver is recursed into only if isEnabled is true for it
                            // and it is not this block, so a block wired to itself doesn't
                            // recurse.
                            if (this.nodeMaps.get(pinNodeDataId).hasOutputNode()) {

                                int neighborBlockId = this.nodeMaps.get(pinNodeDataId).getOutputBlockIndex();

                                if (this.blocks.get(neighborBlockId).isEnabled() && neighborBlockId != blockIndex) {
                                    this.propagateSignal(progress, neighborBlockId, pinNodeDataId, true);
                                }
                            }
                        }
                    }
                }
            }

            // Pops this block so sibling branches of the caller may visit it again.
            this.excludedIds.pop();
        }

    }

    /**
     * Lays out a wire from a top-facing start pin to a bottom-facing end pin, with arguments in
     * routeWire's order. The last leg runs at endY - 72, so the wire comes up into the end pin
     * from underneath.
     */
    private void routeStubRightCross(int wireIndex, float cornerX, float cornerY, float startX, float endX, float startY, float endY, float startTop, float endTop, float startPinSpacing, float endPinSpacing, float startBottom, float endBottom, float startWidth, float endWidth, int startBlockIndex, int endBlockIndex) {
        float mediumPointHeight;
        float mediumPointWidth;
        float stubDistance = 72.0F;

        // The blocks' getTopLimit and getPinSpacing spans are within 72 of each other. A start at
        // or above the end row goes around the side: 72 right of the larger getPinSpacing when the
        // start block isBeyondLeft of the start x, otherwise 72 left of the smaller getTopLimit.
        if (CircuitUtils.isInRangeWithMargin(startTop, startPinSpacing, endTop, endPinSpacing, stubDistance)) {
            float mediumPointWidth1;
            if (startY >= endY) {
                if (this.blocks.get(startBlockIndex).isBeyondLeft(startX)) {
                    if (startPinSpacing >= endPinSpacing) mediumPointWidth1 = startPinSpacing + stubDistance;
                    else mediumPointWidth1 = endPinSpacing + stubDistance;
                } else {
                    if (startTop >= endTop) mediumPointWidth1 = endTop - stubDistance;
                    else mediumPointWidth1 = startTop - stubDistance;
                }

                mediumPointWidth = CircuitUtils.snapToGridX(mediumPointWidth1, false);
                this.routes.get(wireIndex).addPoint(mediumPointWidth, cornerY, true);

                mediumPointHeight = endY - stubDistance;
                this.routes.get(wireIndex).addPoint(mediumPointWidth, mediumPointHeight, true);

                mediumPointWidth = endX;

            } else if (startX != endX) {
                mediumPointHeight = startY + (endY - startY) / 2f;
                mediumPointHeight = CircuitUtils.snapToGridY(mediumPointHeight, false);
                this.routes.get(wireIndex).addPoint(cornerX, mediumPointHeight, true);
                this.routes.get(wireIndex).addPoint(endX, mediumPointHeight, true);

                mediumPointHeight = endY - stubDistance;
                mediumPointWidth = endX;

            } else {
                mediumPointHeight = endY - stubDistance;
                mediumPointWidth = cornerX;
            }

            this.routes.get(wireIndex).addPoint(mediumPointWidth, mediumPointHeight, false);
            this.routes.get(wireIndex).addPoint(mediumPointWidth, mediumPointHeight, true);

            this.routes.get(wireIndex).rebuildSegments();

        } else {
            // Blocks apart in x. Unless the start row is more than 72 below the end row, the wire
            // goes up a column midway between the facing block limits. Otherwise it uses the
            // midway row as above.
            if (startY + stubDistance >= endY) {
                if (startX >= endX) {
                    mediumPointWidth = endPinSpacing + (startTop - endPinSpacing) / 2f;
                } else mediumPointWidth = startPinSpacing + (endTop - startPinSpacing) / 2f;

                mediumPointWidth = CircuitUtils.snapToGridX(mediumPointWidth, false);
                this.routes.get(wireIndex).addPoint(mediumPointWidth, cornerY, true);

                mediumPointHeight = endY - stubDistance;
                this.routes.get(wireIndex).addPoint(mediumPointWidth, mediumPointHeight, true);

            } else {
                mediumPointHeight = startY + (endY - startY) / 2f;
                mediumPointHeight = CircuitUtils.snapToGridY(mediumPointHeight, false);

                this.routes.get(wireIndex).addPoint(cornerX, mediumPointHeight, true);

                this.routes.get(wireIndex).addPoint(endX, mediumPointHeight, true);

                mediumPointHeight = endY - stubDistance;
            }

            this.routes.get(wireIndex).addPoint(endX, mediumPointHeight, false);
            this.routes.get(wireIndex).addPoint(endX, mediumPointHeight, true);

            this.routes.get(wireIndex).rebuildSegments();
        }
    }

  /**
   * Lays out a wire from a top-facing start pin to a left-facing end pin, ending on the end row at
   * the column 72 left of the end pin. In routeWire's order, destinationX is the start x,
   * destinationY the end x, initialBulkX and initialBulkY the start and end y, and bulkAX through
   * bulkDY the block limits pairwise.
   */
  private void routeLeftCorner(int parentIndex, float initialX, float initialY, float destinationX, float destinationY,
      float initialBulkX, float initialBulkY, float bulkAX, float bulkAY, float bulkBX, float bulkBY, float bulkCX,
      float bulkCY, float bulkDX, float bulkDY, int blockIndex, int destinationIndex) {
    // Adds the stub 72 above the start pin as a pair; middleY is the row the later legs leave
    // from.
    float middleY = initialBulkX + 72.0F;
    routes.get(parentIndex).addPoint(destinationX, middleY, false);
    routes.get(parentIndex).addPoint(destinationX, middleY, true);

    // First case: the blocks' getTopLimit and getPinSpacing spans fall within 72 of each other.
    if (CircuitUtils.isInRangeWithMargin(bulkAX, bulkBX, bulkAY, bulkBY, 72.0F)) {
      if (bulkDX >= bulkDY) {
        // When the end x is not at least two stubs left of the start x, the wire goes 72 left of
        // the start getTopLimit and drops to the end row. For example, start 300 and end 200
        // satisfy 200 > 156. The final column is the end x minus 72.
        if (destinationY > destinationX - 144) {
          float middleX = CircuitUtils.snapToGridX(bulkAX - 72.0F, false);
          routes.get(parentIndex).addPoint(middleX, middleY, true);
          routes.get(parentIndex).addPoint(middleX, initialBulkY, true);
          destinationX = destinationY - 72.0F;
        } else {
          destinationX = destinationY - 72.0F;
          routes.get(parentIndex).addPoint(destinationX, middleY, true);
        }
      } else {
        // Start getBodyWidthLimit below the end's. Unless the stub column already is the final
        // column, the wire crosses on a row above the start by half the gap between the end
        // getBottomLimit and the start getBodyWidthLimit.
        float targetX = destinationY - 72.0F;
        if (destinationX != targetX) {
          double span = bulkCY - bulkDX;
          float halfY = CircuitUtils.snapToGridY(initialBulkX + (float) (span * 0.5), false);
          routes.get(parentIndex).addPoint(destinationX, halfY, true);
          routes.get(parentIndex).addPoint(targetX, halfY, true);
          destinationX = targetX;
        }
      }
    } else if (CircuitUtils.isInRangeWithMargin(bulkCX, bulkDX, bulkCY, bulkDY, 72.0F)) {
      if (destinationX >= destinationY) {
        if (initialBulkX < bulkDY) {
          middleY = CircuitUtils.snapToGridY(bulkDY + 72.0F, false);
          routes.get(parentIndex).addPoint(destinationX, middleY, true);
        }
        destinationX = destinationY - 72.0F;
        routes.get(parentIndex).addPoint(destinationX, middleY, true);
      } else if (middleY == initialBulkY) {
        destinationX = destinationY - 72.0F;
        initialBulkY = middleY;
      } else {
        destinationX = destinationY - 72.0F;
        float middleX = CircuitUtils.snapToGridX((destinationX - bulkBX) * 0.5F + bulkBX, false);
        routes.get(parentIndex).addPoint(middleX, middleY, true);
        routes.get(parentIndex).addPoint(middleX, initialBulkY, true);
      }
    } else if (initialBulkX >= initialBulkY) {
      if (destinationX >= destinationY) {
        destinationX = destinationY - 72.0F;
        routes.get(parentIndex).addPoint(destinationX, middleY, true);
      } else {
        destinationX = destinationY - 72.0F;
        float middleX = CircuitUtils.snapToGridX((destinationX - bulkBX) * 0.5F + bulkBX, false);
        routes.get(parentIndex).addPoint(middleX, middleY, true);
        routes.get(parentIndex).addPoint(middleX, initialBulkY, true);
      }
    } else {
      double span = bulkCY - bulkDX;
      float halfY = CircuitUtils.snapToGridY(initialBulkX + (float) (span * 0.5), false);
      routes.get(parentIndex).addPoint(destinationX, halfY, true);
      destinationX = destinationY - 72.0F;
      routes.get(parentIndex).addPoint(destinationX, halfY, true);
    }
    // final corner at the destination
    routes.get(parentIndex).addPoint(destinationX, initialBulkY, false);
    routes.get(parentIndex).addPoint(destinationX, initialBulkY, true);

    routes.get(parentIndex).rebuildSegments();
  }

  /**
   * Lays out a wire from a top-facing start pin to a right-facing end pin, ending on the end row
   * 72 right of the end pin. Parameter names map as in routeLeftCorner, and initialX and initialY
   * are the stub point that later legs move.
   */
  private void routeRightCorner(int parentIndex, float initialX, float initialY, float destinationX, float destinationY,
      float initialBulkX, float initialBulkY, float bulkAX, float bulkAY, float bulkBX, float bulkBY, float bulkCX,
      float bulkCY, float bulkDX, float bulkDY, int blockIndex, int destinationIndex) {
    // The getTopLimit and getPinSpacing spans pass isInRange. With the start getBodyWidthLimit at
    // or above the end's, the wire rises at the final column, or at 72 past the start
    // getPinSpacing when that spacing reaches the final column. Otherwise it turns on a halfway
    // row.
    if (CircuitUtils.isInRange(bulkAX, bulkBX, bulkAY, bulkBY)) {
      if (bulkDX >= bulkDY) {
        initialX = destinationY + 72.0F;
        if (bulkBX >= initialX) {
          float middleX = CircuitUtils.snapToGridX(bulkBX + 72.0F, false);
          routes.get(parentIndex).addPoint(middleX, initialY, true);
          routes.get(parentIndex).addPoint(middleX, initialBulkY, true);
        } else {
          routes.get(parentIndex).addPoint(initialX, initialY, true);
        }
      } else {
        float middleY = CircuitUtils.snapToGridY(initialBulkX + (bulkCY - bulkDX) * 0.5F, false);
        routes.get(parentIndex).addPoint(initialX, middleY, true);
        initialX = destinationY + 72.0F;
        routes.get(parentIndex).addPoint(initialX, middleY, true);
      }
    } else if (bulkDX > bulkDY) {
      if (bulkBX >= bulkBY) {
        initialX = destinationY + 72.0F;
        float middleX;
        if (bulkAX < initialX) {
          middleX = CircuitUtils.snapToGridX(bulkBX + 72.0F, false);
          routes.get(parentIndex).addPoint(middleX, initialY, true);
        } else {
          middleX = CircuitUtils.snapToGridX(destinationY + (bulkAX - bulkBY) * 0.5F, false);
          routes.get(parentIndex).addPoint(middleX, initialY, true);
        }
        routes.get(parentIndex).addPoint(middleX, initialBulkY, true);
      } else {
        initialX = destinationY + 72.0F;
        routes.get(parentIndex).addPoint(initialX, initialY, true);
      }
    } else if (bulkBX >= bulkBY) {
      if (CircuitUtils.isInRangeWithMargin(bulkCX, bulkDX, bulkCY, bulkDY, 72.0F)) {
        if (initialBulkX + 72.0F > initialBulkY) {
          float middleX = CircuitUtils.snapToGridX(destinationY + (bulkAX - bulkBY) * 0.5F, false);
          routes.get(parentIndex).addPoint(middleX, initialY, true);
          routes.get(parentIndex).addPoint(middleX, initialBulkY, true);
        } else {
          routes.get(parentIndex).addPoint(initialX, initialBulkY, true);
        }
        initialX = destinationY + 72.0F;
      } else {
        float targetX = destinationY + 72.0F;
        if (destinationX != targetX) {
          float middleY = CircuitUtils.snapToGridX(initialBulkX + (bulkCY - bulkDX) * 0.5F, false);
          routes.get(parentIndex).addPoint(initialX, middleY, true);
          routes.get(parentIndex).addPoint(targetX, middleY, true);
          initialX = targetX;
        }
      }
    } else {
      // Otherwise, when the start row is below the end getBodyWidthLimit, the wire first rises to
      // 72 above that limit or to a halfway row, and then crosses to the final column.
      if (initialBulkX < bulkDY) {
        if (initialBulkX + 72.0F >= bulkCY) {
          initialY = CircuitUtils.snapToGridY(bulkDY + 72.0F, false);
        } else {
          initialY = CircuitUtils.snapToGridX(initialBulkX + (bulkCY - bulkDX) * 0.5F, false);
        }
        routes.get(parentIndex).addPoint(initialX, initialY, true);
      }
      initialX = destinationY + 72.0F;
      routes.get(parentIndex).addPoint(initialX, initialY, true);
    }
    // final corner at the destination
    routes.get(parentIndex).addPoint(initialX, initialBulkY, false);
    routes.get(parentIndex).addPoint(initialX, initialBulkY, true);

    routes.get(parentIndex).rebuildSegments();
  }

    // Adds a new block of the current block/sub-block type at the current point.
    private void placeBlock(){
        // Reads the shared currentBlockType, currentSubBlockType, pointX and pointY, and gives the
        // block the current blockId, which handleTouch increments afterwards. The integer after
        // blockId picks the size or variant. A sub-type missing from an inner switch adds no
        // block.
        switch (LandSpace.currentBlockType){

            // RAM and ROM are created here without onSelect. The paste and load paths go through
            // addBlockOfCurrentType, which also calls onSelect.
            case RAM:
                blocks.add(new RamComponent(new Vector2(LandSpace.pointX, LandSpace.pointY), blockId, false,false));
                break;
            case ROM:
                blocks.add(new RomBlock(new Vector2(LandSpace.pointX, LandSpace.pointY), blockId, false,false));
                break;
            // A sub-circuit is read from its saved diagram file, so no block is added if that file
            // can't be read.
            case SUB_CIRCUIT:
                loadAndPlaceSubCircuit();
                break;
            // Input and output blocks are also registered in the pin arrangement lists under the
            // prefix plus id, so blockId 7 gives IN_7. Variant 0 is used for the bit kinds and 1
            // for the word kinds.
            case IN:
                blocks.add(new InputBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,0,false,false));
                inputBlockArrange.add(new BlockPinRef(TypeFile.BOOL_RAM, BlockType.IN,blockId,"IN_"+blockId));
                break;
            case IN_W:
                blocks.add(new InputBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,1,false,false));
                inputBlockArrange.add(new BlockPinRef(TypeFile.INT_RAM, BlockType.IN_W,blockId,"IN_W_"+blockId));
                break;
            case OUT:
                blocks.add(new OutputBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,0,false,false));
                outputBlockArrange.add(new BlockPinRef(TypeFile.BOOL_RAM, BlockType.OUT,blockId,"OUT_"+blockId));
                break;
            case OUT_W:
                blocks.add(new OutputBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,1,false,false));
                outputBlockArrange.add(new BlockPinRef(TypeFile.INT_RAM, BlockType.OUT_W,blockId,"OUT_W_"+blockId));
                break;
            // Panel blocks add PanelData with their type, id and display name, and set the
            // updatePanels flag.
            case BUTTON_PANEL:
                blocks.add(new PushButton(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,false,false));
                inputPanelData.add(new PanelData(blocks.peek().type,blocks.peek().getIndex(),blocks.peek().getDisplayName()));
                updatePanels = true;
                break;
            case SWITCH_PANEL:
                blocks.add(new SwitchPanel(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,false,false));
                inputPanelData.add(new PanelData(blocks.peek().type,blocks.peek().getIndex(),blocks.peek().getDisplayName()));
                updatePanels = true;
                break;
            case LIGHT_PANEL:
                blocks.add(new LightPanel(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,false,false));
                outputPanelData.add(new PanelData(blocks.peek().type,blocks.peek().getIndex(),blocks.peek().getDisplayName()));
                updatePanels = true;
                break;
            case VCC:
                blocks.add(new VccBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,false,false));
                break;
            case GND:
                blocks.add(new GroundBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,false,false));
                break;
            // CLK_05 through CLK_1K map to variants 0 through 4 in the order listed.
            case CLOCK:
                switch (currentSubBlockType){
                    case CLK_05:
                        blocks.add(new ClockBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,0,false,false));
                        break;
                    case CLK_1:
                        blocks.add(new ClockBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,1,false,false));
                        break;
                    case CLK_10:
                        blocks.add(new ClockBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,2,false,false));
                        break;
                    case CLK_100:
                        blocks.add(new ClockBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,3,false,false));
                        break;
                    case CLK_1K:
                        blocks.add(new ClockBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,4,false,false));
                        break;
                }
                break;
            case NODE:
                blocks.add(new NodeBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId, 0,false,false));
                break;
            case NODE_W:
                blocks.add(new NodeBlock2(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId, 1,false,false));
                break;
            // B2W_4, B2W_8 and B2W_16 map to variants 0, 1 and 2; the W2B sub-types below use the
            // same mapping.
            case B2W:
                switch (currentSubBlockType){
                    case B2W_4:
                        blocks.add(new BitToWordBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,0,false,false));
                        break;
                    case B2W_8:
                        blocks.add(new BitToWordBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,1,false,false));
                        break;
                    case B2W_16:
                        blocks.add(new BitToWordBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,2,false,false));
                        break;
                }
                break;
            case W2B:
                switch (currentSubBlockType){
                    case W2B_4:
                        blocks.add(new WordRamBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,0,false,false));
                        break;
                    case W2B_8:
                        blocks.add(new WordRamBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,1,false,false));
                        break;
                    case W2B_16:
                        blocks.add(new WordRamBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,2,false,false));
                        break;
                }
                break;
            case TEXT:
                blocks.add(new TextBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,false,false));
                break;
            case BUTTON:
                blocks.add(new ButtonBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,false,false));
                break;
            case SWITCH:
                blocks.add(new SwitchBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,false,false));
                break;
            case LIGHT:
                blocks.add(new LightBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,false,false));
                break;
            case SELECTOR:
                blocks.add(new SelectorBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,false,false));
                break;
            // Gauge, display, input and slider sub-types ending in 8 through 12 map to variants 0
            // through 4, so C_GAUGE10 is 2.
            case C_GAUGE:
                switch (currentSubBlockType){
                    case C_GAUGE8:
                        blocks.add(new GaugeBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,0,false,false));
                        break;
                    case C_GAUGE9:
                        blocks.add(new GaugeBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,1,false,false));
                        break;
                    case C_GAUGE10:
                        blocks.add(new GaugeBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,2,false,false));
                        break;
                    case C_GAUGE11:
                        blocks.add(new GaugeBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,3,false,false));
                        break;
                    case C_GAUGE12:
                        blocks.add(new GaugeBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,4,false,false));
                        break;
                }
                break;
            case SEVEN_SEG:
                blocks.add(new SevenSegmentBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,false,false));
                break;
            case FOURTEEN_SEG:
                blocks.add(new FourteenSegDisplay(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,false,false));
                break;
            case HEX_DISPLAY:
                blocks.add(new HexDisplay(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,false,false));
                break;
            case HEX_INPUT:
                blocks.add(new HexInputBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,false,false));
                break;
            case SEVEN_SEG_DAC:
                switch (currentSubBlockType){
                    case S_DISPLAY8:
                        blocks.add(new SevenSegDacBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,0,false,false));
                        break;
                    case S_DISPLAY9:
                        blocks.add(new SevenSegDacBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,1,false,false));
                        break;
                    case S_DISPLAY10:
                        blocks.add(new SevenSegDacBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,2,false,false));
                        break;
                    case S_DISPLAY11:
                        blocks.add(new SevenSegDacBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,3,false,false));
                        break;
                    case S_DISPLAY12:
                        blocks.add(new SevenSegDacBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,4,false,false));
                        break;
                }
                break;
            case SEVEN_INPUT_ADC:
                switch (currentSubBlockType){
                    case S_INPUT8:
                        blocks.add(new SevenSegInputBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,0,false,false));
                        break;
                    case S_INPUT9:
                        blocks.add(new SevenSegInputBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,1,false,false));
                        break;
                    case S_INPUT10:
                        blocks.add(new SevenSegInputBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,2,false,false));
                        break;
                    case S_INPUT11:
                        blocks.add(new SevenSegInputBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,3,false,false));
                        break;
                    case S_INPUT12:
                        blocks.add(new SevenSegInputBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,4,false,false));
                        break;
                }
                break;
            case SLIDER:
                switch (currentSubBlockType){
                    case SLIDER8:
                        blocks.add(new SliderBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,0,false,false));
                        break;
                    case SLIDER9:
                        blocks.add(new SliderBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,1,false,false));
                        break;
                    case SLIDER10:
                        blocks.add(new SliderBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,2,false,false));
                        break;
                    case SLIDER11:
                        blocks.add(new SliderBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,3,false,false));
                        break;
                    case SLIDER12:
                        blocks.add(new SliderBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,4,false,false));
                        break;
                }
                break;
            case V_GAUGE:
                switch (currentSubBlockType){
                    case V_GAUGE8:
                        blocks.add(new VerticalGauge(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,0,false,false));
                        break;
                    case V_GAUGE9:
                        blocks.add(new VerticalGauge(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,1,false,false));
                        break;
                    case V_GAUGE10:
                        blocks.add(new VerticalGauge(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,2,false,false));
                        break;
                    case V_GAUGE11:
                        blocks.add(new VerticalGauge(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,3,false,false));
                        break;
                    case V_GAUGE12:
                        blocks.add(new VerticalGauge(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,4,false,false));
                        break;
                }
                break;
            // AND_B2 and AND_B3 use variants 0 and 1, and AND_W2 and AND_W3 use 2 and 3. The other
            // multi-input gates follow the same pattern.
            case AND:
                switch (currentSubBlockType){
                    case AND_B2:
                        blocks.add(new AndGate(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,0,false,false));
                        break;
                    case AND_B3:
                        blocks.add(new AndGate(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,1,false,false));
                        break;
                }
                break;
            case AND_W:
                switch (currentSubBlockType){
                    case AND_W2:
                        blocks.add(new AndGate(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,2,false,false));
                        break;
                    case AND_W3:
                        blocks.add(new AndGate(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,3,false,false));
                        break;
                }
                break;
            case OR:
                switch (currentSubBlockType){
                    case OR_B2:
                        blocks.add(new OrGate(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,0,false,false));
                        break;
                    case OR_B3:
                        blocks.add(new OrGate(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,1,false,false));
                        break;
                }
                break;
            case OR_W:
                switch (currentSubBlockType){
                    case OR_W2:
                        blocks.add(new OrGate(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,2,false,false));
                        break;
                    case OR_W3:
                        blocks.add(new OrGate(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,3,false,false));
                        break;
                }
                break;
            case XOR:
                switch (currentSubBlockType){
                    case XOR_B2:
                        blocks.add(new XorGate(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,0,false,false));
                        break;
                    case XOR_B3:
                        blocks.add(new XorGate(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,1,false,false));
                        break;
                }
                break;
            case XOR_W:
                switch (currentSubBlockType){
                    case XOR_W2:
                        blocks.add(new XorGate(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,2,false,false));
                        break;
                    case XOR_W3:
                        blocks.add(new XorGate(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,3,false,false));
                        break;
                }
                break;
            case BUFFER:
                blocks.add(new BufferBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,0,false,false));
                break;
            case BUFFER_W:
                blocks.add(new BufferBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,1,false,false));
                break;
            case TRI_STATE:
                blocks.add(new TriStateBuffer(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,0,false,false));
                break;
            case TRI_STATE_W:
                blocks.add(new TriStateBuffer(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,1,false,false));
                break;
            case NOT:
                blocks.add(new NotGate(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,0,false,false));
                break;
            case NOT_W:
                blocks.add(new NotGate(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,1,false,false));
                break;
            case NAND:
                switch (currentSubBlockType){
                    case NAND_B2:
                        blocks.add(new NandGate(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,0,false,false));
                        break;
                    case NAND_B3:
                        blocks.add(new NandGate(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,1,false,false));
                        break;
                }
                break;
            case NAND_W:
                switch (currentSubBlockType){
                    case NAND_W2:
                        blocks.add(new NandGate(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,2,false,false));
                        break;
                    case NAND_W3:
                        blocks.add(new NandGate(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,3,false,false));
                        break;
                }
                break;
            case NOR:
                switch (currentSubBlockType){
                    case NOR_B2:
                        blocks.add(new NorGate(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,0,false,false));
                        break;
                    case NOR_B3:
                        blocks.add(new NorGate(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,1,false,false));
                        break;
                }
                break;
            case NOR_W:
                switch (currentSubBlockType){
                    case NOR_W2:
                        blocks.add(new NorGate(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,2,false,false));
                        break;
                    case NOR_W3:
                        blocks.add(new NorGate(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,3,false,false));
                        break;
                }
                break;
            case XNOR:
                switch (currentSubBlockType){
                    case XNOR_B2:
                        blocks.add(new XnorGate(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,0,false,false));
                        break;
                    case XNOR_B3:
                        blocks.add(new XnorGate(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,1,false,false));
                        break;
                }
                break;
            case XNOR_W:
                switch (currentSubBlockType){
                    case XNOR_W2:
                        blocks.add(new XnorGate(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,2,false,false));
                        break;
                    case XNOR_W3:
                        blocks.add(new XnorGate(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,3,false,false));
                        break;
                }
                break;
            // MUX_B2 to MUX_B16 map to 0 to 3, and MUX_W2 to MUX_W16 map to 4 to 7. Demultiplexers
            // use the same split, while decoders and encoders use 0 to 3.
            case MUX_BIT:
                switch (currentSubBlockType){
                    case MUX_B2:
                        blocks.add(new MuxBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,0,false,false));
                        break;
                    case MUX_B4:
                        blocks.add(new MuxBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,1,false,false));
                        break;
                    case MUX_B8:
                        blocks.add(new MuxBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,2,false,false));
                        break;
                    case MUX_B16:
                        blocks.add(new MuxBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,3,false,false));
                        break;
                }
                break;
            case MUX_WORD:
                switch (currentSubBlockType){
                    case MUX_W2:
                        blocks.add(new MuxBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,4,false,false));
                        break;
                    case MUX_W4:
                        blocks.add(new MuxBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,5,false,false));
                        break;
                    case MUX_W8:
                        blocks.add(new MuxBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,6,false,false));
                        break;
                    case MUX_W16:
                        blocks.add(new MuxBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,7,false,false));
                        break;
                }
                break;
            case DMUX_BIT:
                switch (currentSubBlockType){
                    case DEMUX_B2:
                        blocks.add(new DemuxBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,0,false,false));
                        break;
                    case DEMUX_B4:
                        blocks.add(new DemuxBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,1,false,false));
                        break;
                    case DEMUX_B8:
                        blocks.add(new DemuxBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,2,false,false));
                        break;
                    case DEMUX_B16:
                        blocks.add(new DemuxBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,3,false,false));
                        break;
                }
                break;
            case DMUX_WORD:
                switch (currentSubBlockType){
                    case DEMUX_W2:
                        blocks.add(new DemuxBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,4,false,false));
                        break;
                    case DEMUX_W4:
                        blocks.add(new DemuxBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,5,false,false));
                        break;
                    case DEMUX_W8:
                        blocks.add(new DemuxBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,6,false,false));
                        break;
                    case DEMUX_W16:
                        blocks.add(new DemuxBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,7,false,false));
                        break;
                }
                break;
            case DECODER:
                switch (currentSubBlockType){
                    case DECO_2:
                        blocks.add(new DecoderBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,0,false,false));
                        break;
                    case DECO_4:
                        blocks.add(new DecoderBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,1,false,false));
                        break;
                    case DECO_8:
                        blocks.add(new DecoderBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,2,false,false));
                        break;
                    case DECO_16:
                        blocks.add(new DecoderBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,3,false,false));
                        break;
                }
                break;
            case ENCODER:
                switch (currentSubBlockType){
                    case ENCO_2:
                        blocks.add(new EncoderBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,0,false,false));
                        break;
                    case ENCO_4:
                        blocks.add(new EncoderBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,1,false,false));
                        break;
                    case ENCO_8:
                        blocks.add(new EncoderBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,2,false,false));
                        break;
                    case ENCO_16:
                        blocks.add(new EncoderBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,3,false,false));
                        break;
                }
                break;
            case PRI_ENCODER:
                switch (currentSubBlockType){
                    case PENCO_2:
                        blocks.add(new PriorityEncoder(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,0,false,false));
                        break;
                    case PENCO_4:
                        blocks.add(new PriorityEncoder(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,1,false,false));
                        break;
                    case PENCO_8:
                        blocks.add(new PriorityEncoder(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,2,false,false));
                        break;
                    case PENCO_16:
                        blocks.add(new PriorityEncoder(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,3,false,false));
                        break;
                }
                break;
            case BIT_SELECTOR:
                blocks.add(new BitSelectorBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,false,false));
                break;
            // COUNT_B2 through COUNT_B16 map to 0 through 14, the number in the name minus 2, so
            // COUNT_B5 is 3. Word counters follow the same rule.
            case COUNTER_BIT:
                switch (currentSubBlockType){
                    case COUNT_B2:
                        blocks.add(new CounterBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,0,false,false));
                        break;
                    case COUNT_B3:
                        blocks.add(new CounterBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,1,false,false));
                        break;
                    case COUNT_B4:
                        blocks.add(new CounterBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,2,false,false));
                        break;
                    case COUNT_B5:
                        blocks.add(new CounterBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,3,false,false));
                        break;
                    case COUNT_B6:
                        blocks.add(new CounterBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,4,false,false));
                        break;
                    case COUNT_B7:
                        blocks.add(new CounterBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,5,false,false));
                        break;
                    case COUNT_B8:
                        blocks.add(new CounterBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,6,false,false));
                        break;
                    case COUNT_B9:
                        blocks.add(new CounterBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,7,false,false));
                        break;
                    case COUNT_B10:
                        blocks.add(new CounterBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,8,false,false));
                        break;
                    case COUNT_B11:
                        blocks.add(new CounterBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,9,false,false));
                        break;
                    case COUNT_B12:
                        blocks.add(new CounterBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,10,false,false));
                        break;
                    case COUNT_B13:
                        blocks.add(new CounterBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,11,false,false));
                        break;
                    case COUNT_B14:
                        blocks.add(new CounterBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,12,false,false));
                        break;
                    case COUNT_B15:
                        blocks.add(new CounterBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,13,false,false));
                        break;
                    case COUNT_B16:
                        blocks.add(new CounterBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,14,false,false));
                        break;
                }
                break;
            case COUNTER_WORD:
                switch (currentSubBlockType){
                    case COUNT_W2:
                        blocks.add(new CounterWordBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,0,false,false));
                        break;
                    case COUNT_W3:
                        blocks.add(new CounterWordBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,1,false,false));
                        break;
                    case COUNT_W4:
                        blocks.add(new CounterWordBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,2,false,false));
                        break;
                    case COUNT_W5:
                        blocks.add(new CounterWordBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,3,false,false));
                        break;
                    case COUNT_W6:
                        blocks.add(new CounterWordBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,4,false,false));
                        break;
                    case COUNT_W7:
                        blocks.add(new CounterWordBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,5,false,false));
                        break;
                    case COUNT_W8:
                        blocks.add(new CounterWordBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,6,false,false));
                        break;
                    case COUNT_W9:
                        blocks.add(new CounterWordBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,7,false,false));
                        break;
                    case COUNT_W10:
                        blocks.add(new CounterWordBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,8,false,false));
                        break;
                    case COUNT_W11:
                        blocks.add(new CounterWordBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,9,false,false));
                        break;
                    case COUNT_W12:
                        blocks.add(new CounterWordBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,10,false,false));
                        break;
                    case COUNT_W13:
                        blocks.add(new CounterWordBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,11,false,false));
                        break;
                    case COUNT_W14:
                        blocks.add(new CounterWordBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,12,false,false));
                        break;
                    case COUNT_W15:
                        blocks.add(new CounterWordBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,13,false,false));
                        break;
                    case COUNT_W16:
                        blocks.add(new CounterWordBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,14,false,false));
                        break;
                }
                break;
            case SR_L:
                blocks.add(new SRLatch(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,false,false));
                break;
            case D_L:
                blocks.add(new DLatchBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,false,false));
                break;
            case D_FF:
                blocks.add(new DFlipFlopBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,false,false));
                break;
            case JK_FF:
                blocks.add(new JkFlipFlopBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,false,false));
                break;
            case SR_FF:
                blocks.add(new SrFlipFlopElement(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,false,false));
                break;
            case T_FF:
                blocks.add(new TFlipFlopBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,false,false));
                break;
            case BCD_2_SEGMENT:
                blocks.add(new BcdToSegmentBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,false,false));
                break;

        }
    }

// Lays out wire segments around blocks, builds routes between pins and keeps node maps in sync with the routes.
    private void buildSelectionRoutes() {
        // Validates the wire drawn from points 0 to points 1 and, when it is new, creates it and
        // hands it to mergeOldRoutes. The wire is rejected when an existing wire already reports
        // sameConnection for the two points, when both points are the same pin, or when both ends
        // are on one NODE block.
        boolean validSelection;

        if (routes.size > 0) {
            validSelection = true;
            for (int i = 0; i < routes.size; i++) {
                // sameConnection is checked against every existing wire, and a single match is
                // enough to reject.
                if (routes.get(i).sameConnection(points.get(0), points.get(1))) {
                    validSelection = false;
                }
            }
        } else {
            validSelection = true;
        }
        if (points.get(0).matchesPin(points.get(1).getOriginalPinO(), points.get(1).getPinIndex(), points.get(1).getBlockID())) {
            validSelection = false;
        }
        if (points.get(0).getBlockType().equals(BlockType.NODE) && points.get(1).getBlockType().equals(BlockType.NODE)
                && points.get(0).getBlockID() == points.get(1).getBlockID()) {
            validSelection = false;
        }
        // The new Wire takes activeRouteIndex as its value, which is then incremented. Its data
        // type comes from the start pin, and resetWireRoute turns any node ends toward each other
        // before node maps are touched.
        if (validSelection) {
            routes.add(new Wire(activeRouteIndex));
            activeRouteIndex++;
            routes.peek().copyStartPin(points.get(0));
            routes.peek().copyEndPin(points.get(1));
            routes.peek().setType(points.get(0).getPinDataType());
            resetWireRoute(routes.size - 1);
            if (points.get(0).isPinAddressAssigned() || points.get(1).isPinAddressAssigned()) {
                routes.peek().markRemoved();
            }
            // These two lists collect the earlier wires that share an endpoint pin with the new
            // one, with one entry per distinct wire value; mergeOldRoutes reads them.
            oldRoutesIndexList.clear();
            oldRouteIDList.clear();
            if (routes.size > 1) {
                if (routes.size > 1) {
                    // An earlier wire qualifies when either end of the new wire matches either of
                    // its pins. A wire whose value is already listed is skipped, so if wires 0 and
                    // 3 both have value 5, only index 0 is recorded.
                    for (int i = 0; i < routes.size - 1; i++) {
                        boolean sameId = false;
                        if (routes.peek().matchesStart(routes.get(i).getStartPin())
                                || routes.peek().matchesStart(routes.get(i).getEndPin())
                                || routes.peek().matchesEnd(routes.get(i).getStartPin())
                                || routes.peek().matchesEnd(routes.get(i).getEndPin())) {
                            sameId = true;
                        }
                        if (sameId) {
                            if (oldRouteIDList.size > 0) {
                                boolean newId = true;
                                for (int j = 0; j < oldRouteIDList.size; j++) {
                                    if (routes.get(i).getValue() == oldRouteIDList.get(j)) {
                                        newId = false;
                                        break;
                                    }
                                }
                                if (newId) {
                                    oldRouteIDList.add(routes.get(i).getValue());
                                    oldRoutesIndexList.add(i);
                                }
                            } else {
                                oldRouteIDList.add(routes.get(i).getValue());
                                oldRoutesIndexList.add(i);
                            }
                        }
                    }
                }
                // Called on both branches. With a single wire the lists stay empty, and
                // mergeOldRoutes creates a fresh node map.
                mergeOldRoutes();
            } else {
                mergeOldRoutes();
            }
        }
    }

    /**
     * After wires are removed, walks every wire and uses recordTempNodes to refill the shared
     * tempNode lists cleared just before. setPinLimit is then called on each pin of a block still
     * present, passing the wire's value, number and current position i, which the removal of
     * earlier wires has shifted.
     */
    private void updateBlockPins() {
        for (int i = 0; i < routes.size; i++) {
            tempNodeBlockIndex.clear();
            tempNodePinO.clear();
            tempNodeOriginalPinO.clear();
            tempNodePinIndex.clear();
            tempNodeBlockID.clear();
            tempNodeRouteIndex.clear();
            tempNodeBlockType.clear();
            routes.get(i).recordTempNodes();
            for (int j = 0; j < tempNodeBlockID.size; j++) {
                if (!isBlockSelected(tempNodeBlockID.get(j))) {
                    continue;
                }
                if (blocks.get(selectedBlockIndex).getIndex() == tempNodeBlockID.get(j)) {
                    blocks.get(selectedBlockIndex).setPinLimit(tempNodeOriginalPinO.get(j), tempNodePinIndex.get(j), routes.get(i).getValue(), routes.get(i).getNumber(), i);
                }
            }
        }
    }

    /**
     * Moves the pins and wires of node map to, just split off from map from, onto the identity of
     * to. copyToTempRegisters fills the shared tempNode lists. Each node on a block still present
     * gets setPinRange with both maps' main route IDs and setPinWire with to's RAM slot, and the
     * wire matching the node's legacy number takes to's main route ID and slot.
     */
    private void cleanupNodeRoutes(int from, int to) {
        tempNodeBlockIndex.clear();
        tempNodePinO.clear();
        tempNodeOriginalPinO.clear();
        tempNodePinIndex.clear();
        tempNodeBlockID.clear();
        tempNodeLegacyRouteID.clear();
        tempNodeRouteIndex.clear();
        tempNodeBlockType.clear();
        nodeMaps.get(to).copyToTempRegisters();
        for (int i = 0; i < tempNodeBlockIndex.size; i++) {
            if (isBlockSelected(tempNodeBlockID.get(i))
                    && blocks.get(selectedBlockIndex).getIndex() == tempNodeBlockID.get(i)) {
                blocks.get(selectedBlockIndex).setPinRange(tempNodeOriginalPinO.get(i), tempNodePinIndex.get(i), nodeMaps.get(from).getMainRouteID(), nodeMaps.get(to).getMainRouteID(), tempNodeLegacyRouteID.get(i));
                blocks.get(selectedBlockIndex).setPinWire(tempNodeOriginalPinO.get(i), tempNodePinIndex.get(i), nodeMaps.get(to).getRamIndex());
            }
            for (int j = 0; j < routes.size; j++) {
                if (routes.get(j).getNumber() == tempNodeLegacyRouteID.get(i)) {
                    routes.get(j).setValue(nodeMaps.get(to).getMainRouteID());
                    routes.get(j).setFileIndex(nodeMaps.get(to).getRamIndex());
                    break;
                }
            }
        }
    }

    /**
     * After blocks are removed, re-resolves positions in blocks from stored ids. Each wire's start
     * and end block ids, p 0 for the start and 1 for the end, are passed to setStartPinIndex and
     * setEndPinIndex. Then each non-empty node map's nodes get setLastScannedBlockIndex. An id
     * that isn't found leaves the old value.
     */
    private void reconnectNodePins() {
        for (int i = 0; i < routes.size; i++) {
            int nodeID = routes.get(i).getStartBlockId();
            for (int p = 0; p < 2; p++) {
                for (int j = 0; j < blocks.size; j++) {
                    if (!(blocks.get(j).getIndex() == nodeID)) {
                        continue;
                    }
                    if (p == 0) {
                        routes.get(i).setStartPinIndex(j);
                    } else {
                        routes.get(i).setEndPinIndex(j);
                    }
                    break;
                }
                nodeID = routes.get(i).getEndBlockId();
            }
        }
        for (int i = 0; i < nodeMaps.size; i++) {
            if (!nodeMaps.get(i).isEmpty()) {
                nodeMaps.get(i).resetScan();
                while (nodeMaps.get(i).hasMoreNodesToScan()) {
                    int blockID = nodeMaps.get(i).nextScannedBlockID();
                    for (int j = 0; j < blocks.size; j++) {
                        if (blocks.get(j).getIndex() == blockID) {
                            nodeMaps.get(i).setLastScannedBlockIndex(j);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the sub-circuit diagram named by the subCircuitData entry at
     * LabelPlacement.getCounter(), adding a .dcd suffix and taking it from local storage on
     * Android or from diagramsPath elsewhere. The file is parsed as JSON into a SaveBlockManager
     * and placed through addSubCircuitBlock.
     */
    private void loadAndPlaceSubCircuit() {
        Json mJson;
        FileHandle file;

        mJson = new Json();
        if (androidEnabled) {
            file = new FileHandle(Gdx.files.getLocalStoragePath() + subCircuitData.get((LabelPlacement.getCounter())).getName() + ".dcd");
        } else {
            file = new FileHandle(LandSpace.diagramsPath + subCircuitData.get((LabelPlacement.getCounter())).getName() + ".dcd");
        }
        try {
            SaveBlockManager saveBlockManager = mJson.fromJson(SaveBlockManager.class, file.readString());
            addSubCircuitBlock(saveBlockManager);
        } catch (GdxRuntimeException e) {
            // A GdxRuntimeException, which libGDX throws when the file can't be read, is printed
            // and no block is added.
            e.printStackTrace();
        }
    }

    // Bend points for a route whose last leg runs at endY + 72.
    private void routePrimaryCase(int iiRoute, float x, float y, float startX, float endX, float startY, float endY, float startLeft, float endLeft, float startRight, float endRight, float startBottom, float endBottom, float startTop, float endTop, int iiBlock, int routeLevel) {
        // In routeWire's order, startLeft and endLeft hold the blocks' getTopLimit, startRight and
        // endRight their getPinSpacing, startBottom and endBottom their getBottomLimit, and
        // startTop and endTop their getBodyWidthLimit. iiBlock is the start block's position and
        // routeLevel the end block's.
        if (CircuitUtils.isInRange(startLeft, startRight, endLeft, endRight)) {
            // Overlapping spans, start at or above the end. The wire leaves sideways, right of the
            // start getPinSpacing when the start block isBeyondLeft of the start x and otherwise
            // left of its getTopLimit. No side step is made when the end x already lies 72 beyond
            // that edge.
            if ((startY >= endY)) {
                if (blocks.get(iiBlock).isBeyondLeft(startX)) {
                    if (!(endX >= startRight + 72)) {
                        x = CircuitUtils.snapToGridX(startRight + 72, false);
                        routes.get(iiRoute).addPoint(x, y, true);
                        y = endY + 72;
                        routes.get(iiRoute).addPoint(x, y, true);
                    } else {
                        routes.get(iiRoute).addPoint(endX, y, true);
                        y = endY + 72;
                    }
                } else {
                    if (!(endX <= startLeft - 72)) {
                        x = CircuitUtils.snapToGridX(startLeft - 72, false);
                        routes.get(iiRoute).addPoint(x, y, true);
                        y = endY + 72;
                        routes.get(iiRoute).addPoint(x, y, true);
                    } else {
                        routes.get(iiRoute).addPoint(endX, y, true);
                        y = endY + 72;
                    }
                }
            } else {
                if (blocks.get(iiBlock).isBeyondLeft(startX)) {
                    if ((startX < endRight + 72)) {
                        x = CircuitUtils.snapToGridX(endRight + 72, false);
                        routes.get(iiRoute).addPoint(x, y, true);
                    }
                } else {
                    if ((startX > endLeft - 72)) {
                        x = CircuitUtils.snapToGridX(endLeft - 72, false);
                        routes.get(iiRoute).addPoint(x, y, true);
                    }
                }
                y = endY + 72;
                routes.get(iiRoute).addPoint(x, y, true);
            }
        } else {
            if (startRight >= endRight) {
                if (!(startY == endY)) {
                    x = CircuitUtils.snapToGridX(endRight + ((startLeft - endRight) * 0.5f), false);
                    routes.get(iiRoute).addPoint(x, y, true);
                    y = endY + 72;
                    routes.get(iiRoute).addPoint(x, y, true);
                }
            } else {
                if (!(startY == endY)) {
                    x = CircuitUtils.snapToGridX(startRight + ((endLeft - startRight) * 0.5f), false);
                    routes.get(iiRoute).addPoint(x, y, true);
                    y = endY + 72;
                    routes.get(iiRoute).addPoint(x, y, true);
                }
            }
        }
        // When the blocks are apart and the pins share a row, no bend is added, because the stub
        // row already is endY + 72.
        routes.get(iiRoute).addPoint(endX, y, false);
        routes.get(iiRoute).addPoint(endX, y, true);
        routes.get(iiRoute).rebuildSegments();
    }

    // Bend points for a route whose last leg runs at endY - 72.
    private void routePrimaryMinusCase(int iiRoute, float x, float y, float startX, float endX, float startY, float endY, float startLeft, float endLeft, float startRight, float endRight, float startBottom, float endBottom, float startTop, float endTop, int iiBlock, int routeLevel) {
        // Lays out a wire between two bottom-facing pins, with routePrimaryCase's parameter names.
        // The overlapping branch mirrors that method toward the row 72 below the end pin.
        if (CircuitUtils.isInRange(startLeft, startRight, endLeft, endRight)) {
            if ((startY >= endY)) {
                if (blocks.get(iiBlock).isBeyondLeft(startX)) {
                    if ((startX < endRight + 72)) {
                        x = CircuitUtils.snapToGridX(endRight + 72, false);
                        routes.get(iiRoute).addPoint(x, y, true);
                    }
                } else {
                    if ((startX > endLeft - 72)) {
                        x = CircuitUtils.snapToGridX(endLeft - 72, false);
                        routes.get(iiRoute).addPoint(x, y, true);
                    }
                }
                y = endY - 72;
                routes.get(iiRoute).addPoint(x, y, true);
            } else {
                // Start below the end with overlapping spans. The wire steps sideways past the
                // start block, right of its getPinSpacing or left of its getTopLimit, before
                // dropping to the approach row.
                float snappedX = CircuitUtils.snapToGridX(blocks.get(iiBlock).isBeyondLeft(startX) ? startRight + 72 : startLeft - 72, false);
                routes.get(iiRoute).addPoint(snappedX, y, true);
                y = endY - 72;
                routes.get(iiRoute).addPoint(snappedX, y, true);
            }
            routes.get(iiRoute).addPoint(endX, y, false);
            routes.get(iiRoute).addPoint(endX, y, true);
            routes.get(iiRoute).rebuildSegments();
        } else {
            if (startRight >= endRight) {
                if (!(startY == endY)) {
                    x = CircuitUtils.snapToGridX(endRight + ((startLeft - endRight) * 0.5f), false);
                    routes.get(iiRoute).addPoint(x, y, true);
                    y = endY - 72;
                    routes.get(iiRoute).addPoint(x, y, true);
                }
            } else {
                if (!(startY == endY)) {
                    x = CircuitUtils.snapToGridX(startRight + ((endLeft - startRight) * 0.5f), false);
                    routes.get(iiRoute).addPoint(x, y, true);
                    y = endY - 72;
                    routes.get(iiRoute).addPoint(x, y, true);
                }
            }
        }
        routes.get(iiRoute).addPoint(endX, y, false);
        routes.get(iiRoute).addPoint(endX, y, true);
        routes.get(iiRoute).rebuildSegments();
    }

    // Bend points for a route whose last leg runs at x = endX - 72.
    private void routePrimaryXCase(int iiRoute, float x, float y, float startX, float endX, float startY, float endY, float startLeft, float endLeft, float startRight, float endRight, float startBottom, float endBottom, float startTop, float endTop, int iiBlock, int routeLevel) {
        // Lays out a wire from a bottom-facing start pin to a left-facing end pin, with
        // routePrimaryCase's parameter names. The final corner sits at endX - 72 on the end row,
        // reached along the row or column each branch leaves.
        if (CircuitUtils.isInRangeWithMargin(startLeft, startRight, endLeft, endRight, 72)) {
            if ((startY >= endY)) {
                // Start at or above the end. If the end getBodyWidthLimit reaches within 72 of the
                // start row, the wire runs along the stub row to the final column. Otherwise it
                // jogs on the row midway between the start getBottomLimit and the end
                // getBodyWidthLimit.
                if ((endTop > startY - 72)) {
                    x = endX - 72;
                    routes.get(iiRoute).addPoint(x, y, true);
                } else {
                    float targetX = endX - 72;
                    if (startX != targetX) {
                        float midY = CircuitUtils.snapToGridY((float) ((startBottom - endTop) * 0.5) + endTop, false);
                        routes.get(iiRoute).addPoint(x, midY, true);
                        routes.get(iiRoute).addPoint(targetX, midY, true);
                        x = targetX;
                    }
                }
            } else {
                // Start below the end. The final column is used directly when it lies at or left
                // of the start getTopLimit. Otherwise the wire goes 72 left of that limit and
                // climbs to the end row.
                x = endX - 72;
                if ((x <= startLeft)) {
                    routes.get(iiRoute).addPoint(x, y, true);
                } else {
                    float snappedX = CircuitUtils.snapToGridX(startLeft - 72, false);
                    routes.get(iiRoute).addPoint(snappedX, y, true);
                    routes.get(iiRoute).addPoint(snappedX, endY, true);
                }
            }
        } else {
            // Blocks apart. A start above the end uses a midway row, a row 72 below the end
            // getBottomLimit, or, when the start is left of the end, a column midway between the
            // start getPinSpacing and the end x. A start below the end goes around or between the
            // blocks in the same way.
            if (startY > endY) {
                if (startX >= endX) {
                    float midY;
                    if ((endTop > startY - 72)) {
                        midY = CircuitUtils.snapToGridY(endBottom - 72, false);
                    } else {
                        midY = CircuitUtils.snapToGridY((float) ((startBottom - endTop) * 0.5) + endTop, false);
                    }
                    routes.get(iiRoute).addPoint(x, midY, true);
                    x = endX - 72;
                    routes.get(iiRoute).addPoint(x, midY, true);
                } else {
                    float targetX = endX - 72;
                    if (startRight >= targetX) {
                        float midY = CircuitUtils.snapToGridY((float) ((startBottom - endTop) * 0.5) + endTop, false);
                        routes.get(iiRoute).addPoint(x, midY, true);
                        routes.get(iiRoute).addPoint(targetX, midY, true);
                    } else {
                        float midX = CircuitUtils.snapToGridX((endX - startRight) * 0.5f + startRight, false);
                        routes.get(iiRoute).addPoint(midX, y, true);
                        routes.get(iiRoute).addPoint(midX, endY, true);
                    }
                    x = targetX;
                }
            } else {
                if (startX >= endX) {
                    if (CircuitUtils.isInRangeWithMargin(startBottom, startTop, endBottom, endTop, 72)) {
                        if (startY > endBottom) {
                            y = CircuitUtils.snapToGridY(endBottom - 72, false);
                            routes.get(iiRoute).addPoint(x, y, true);
                        }
                        x = endX - 72;
                        routes.get(iiRoute).addPoint(x, y, true);
                    } else {
                        x = endX - 72;
                        routes.get(iiRoute).addPoint(x, y, true);
                    }
                } else {
                    x = endX - 72;
                    float snappedX;
                    if (startRight >= x) {
                        snappedX = CircuitUtils.snapToGridX(startLeft - 72, false);
                    } else {
                        snappedX = CircuitUtils.snapToGridX((endX - startRight) * 0.5f + startRight, false);
                    }
                    routes.get(iiRoute).addPoint(snappedX, y, true);
                    routes.get(iiRoute).addPoint(snappedX, endY, true);
                }
            }
        }
        // The final corner lies on the end row at column x, which the branches set to endX - 72.
        routes.get(iiRoute).addPoint(x, endY, false);
        routes.get(iiRoute).addPoint(x, endY, true);
        routes.get(iiRoute).rebuildSegments();
    }

    /**
     * Re-links every node map with its wires after removals have shifted positions. Each wire
     * whose value equals a map's main route ID gets setPinOffset with that map's position on its
     * found end blocks, and the map records the wire's new position against its legacy number.
     */
    private void syncRouteNodes() {
        for (int i = 0; i < nodeMaps.size; i++) {
            for (int j = 0; j < routes.size; j++) {
                if (routes.get(j).getValue() == nodeMaps.get(i).getMainRouteID()) {
                    if (isBlockSelected(routes.get(j).getStartBlockId())) {
                        blocks.get(selectedBlockIndex).setPinOffset(routes.get(j).getStartOrientation(), routes.get(j).getStartPinNumber(), i);
                    }
                    if (isBlockSelected(routes.get(j).getEndBlockId())) {
                        blocks.get(selectedBlockIndex).setPinOffset(routes.get(j).getEndOrientation(), routes.get(j).getEndPinNumber(), i);
                    }
                    nodeMaps.get(i).updateRouteIndexForLegacyID(routes.get(j).getNumber(), j);
                }
            }
        }
    }

    /**
     * Lays out a wire from a bottom-facing start pin to a right-facing end pin, ending on the
     * column 72 right of the end pin. In routeWire's order, startX and startY are the stub point,
     * startExtX the start x, startExtY the end x, endX the start y and endY the end y. endExtX
     * through midY are the block limits pairwise, getTopLimit first.
     */
    private void buildRouteSegments(int routeID, float startX, float startY,
                                    float startExtX, float startExtY, float endX, float endY,
                                    float endExtX, float endExtY, float minX, float minY,
                                    float maxX, float maxY, float midX, float midY, int blockID, int pinNumber) {

        float elbowX = startX;

        // Overlapping getTopLimit and getPinSpacing spans. With the end getBodyWidthLimit at or
        // above the start's, the wire drops at the final column, or at 72 past the start
        // getPinSpacing when that reaches the final column. Otherwise it crosses on a row halfway
        // between the end getBodyWidthLimit and the stub row.
        if (CircuitUtils.isInRangeWithMargin(endExtX, minX, endExtY, minY, 72.0F)) {
            if (midY >= midX) {
                elbowX = startExtY + 72.0F;

                if (minX >= elbowX) {
                    float snappedX = CircuitUtils.snapToGridX(minX + 72.0F, false);
                    routes.get(routeID).addPoint(snappedX, startY, true);
                    routes.get(routeID).addPoint(snappedX, endY, true);
                } else {
                    routes.get(routeID).addPoint(elbowX, startY, true);
                }
            } else {
                float tempX = startExtY + 72.0F;
                if (tempX != startExtX) {
                    float snappedYTop = CircuitUtils.snapToGridY(midY + (endX - 72.0F - midY) * 0.5F, false);
                    routes.get(routeID).addPoint(elbowX, snappedYTop, true);
                    routes.get(routeID).addPoint(tempX, snappedYTop, true);
                    elbowX = tempX;
                }
            }
        } else {
            // Blocks apart. With the end getBodyWidthLimit above the start's, the wire moves along
            // the stub row, directly or by way of a snapped column. Otherwise it turns on a row
            // chosen from the stub row and the end getBottomLimit, or jogs at a column when the
            // stub row differs from the end row.
            if (midY > midX) {
                if (minY >= minX) {
                    elbowX = startExtY + 72.0F;
                    routes.get(routeID).addPoint(elbowX, startY, true);
                } else {
                    elbowX = startExtY + 72.0F;
                    float snappedX;

                    if (elbowX >= endExtX) {
                        snappedX = CircuitUtils.snapToGridX(minX + 72.0F, false);
                    } else {
                        snappedX = CircuitUtils.snapToGridX(startExtY + (endExtX - minY) * 0.5F, false);
                    }

                    routes.get(routeID).addPoint(snappedX, startY, true);
                    routes.get(routeID).addPoint(snappedX, endY, true);
                }
            } else {

                if (minY >= minX) {
                    float targetY = endX - 72.0F;
                    float snappedY;

                    if (targetY > midY) {
                        snappedY = CircuitUtils.snapToGridY(midY + (targetY - midY) * 0.5F, false);
                        routes.get(routeID).addPoint(elbowX, snappedY, true);
                        elbowX = startExtY + 72.0F;

                        routes.get(routeID).addPoint(elbowX, snappedY, true);
                    } else {
                        if (targetY < maxY) {
                            snappedY = targetY;
                        } else {
                            snappedY = CircuitUtils.snapToGridY(maxY - 72.0F, false);
                        }

                        routes.get(routeID).addPoint(elbowX, snappedY, true);
                        elbowX = startExtY + 72.0F;
                        routes.get(routeID).addPoint(elbowX, snappedY, true);
                    }
                } else {

                    if (endX - 72.0F != endY) {
                        float snappedX = CircuitUtils.snapToGridX(startExtY + (endExtX - minY) * 0.5F, false);
                        routes.get(routeID).addPoint(snappedX, startY, true);
                        routes.get(routeID).addPoint(snappedX, endY, true);
                        startY = endY;
                    }
                    elbowX = startExtY + 72.0F;
                    // Without a detour the last point stays on the starting row
                    endY = startY;
                }
            }
        }

        routes.get(routeID).addPoint(elbowX, endY, false);
        routes.get(routeID).addPoint(elbowX, endY, true);
        routes.get(routeID).rebuildSegments();
    }

    /**
     * Does what syncRouteNodes does but skips the node map whose main route ID is excludeID;
     * mergeOldRoutes passes the merged map, whose pins it has just set.
     */
    private void updateNodeConnections(int excludeID) {
        for (int i = 0; i < nodeMaps.size; i++) {
            if (nodeMaps.get(i).getMainRouteID() != excludeID) {
                for (int j = 0; j < routes.size; j++) {
                    if (routes.get(j).getValue() == nodeMaps.get(i).getMainRouteID()) {
                        if (isBlockSelected(routes.get(j).getStartBlockId())) {
                            blocks.get(selectedBlockIndex).setPinOffset(routes.get(j).getStartOrientation(), routes.get(j).getStartPinNumber(), i);
                        }
                        if (isBlockSelected(routes.get(j).getEndBlockId())) {
                            blocks.get(selectedBlockIndex).setPinOffset(routes.get(j).getEndOrientation(), routes.get(j).getEndPinNumber(), i);
                        }
                        nodeMaps.get(i).updateRouteIndexForLegacyID(routes.get(j).getNumber(), j);
                    }
                }
            }
        }
    }

    /**
     * Lays out a wire from a bottom-facing start pin to a top-facing end pin, with
     * buildRouteSegments' parameter names: startExtX is the start x, startExtY the end x, endX the
     * start y and endY the end y. It ends on the row 72 above the end pin at the end x, so the
     * wire comes down into the pin.
     */
    private void buildRouteTail(int routeID, float startX, float startY,
                                float startExtX, float startExtY, float endX, float endY,
                                float endExtX, float endExtY, float minX, float minY,
                                float maxX, float maxY, float midX, float midY, int blockID, int pinNumber) {

        float elbowX = startX;

        if (CircuitUtils.isInRangeWithMargin(endExtX, minX, endExtY, minY, 72.0F)) {
            float routeY;

            // Overlapping spans with the start below the end, where endX < endY compares the start
            // and end y. The wire leaves sideways past the start block: 72 right of the larger
            // getPinSpacing when the start block isBeyondLeft of the start x, else 72 left of the
            // smaller getTopLimit.
            if (endX < endY) {
                float sideX;
                if (blocks.get(blockID).isBeyondLeft(startExtX)) {
                    sideX = minX >= minY ? minX + 72.0F : minY + 72.0F;
                } else {
                    sideX = endExtX >= endExtY ? endExtY - 72.0F : endExtX - 72.0F;
                }

                float snappedX = CircuitUtils.snapToGridX(sideX, false);
                routes.get(routeID).addPoint(snappedX, startY, true);
                routeY = endY + 72.0F;
                routes.get(routeID).addPoint(snappedX, routeY, true);
                elbowX = startExtY;
            } else {

                // Start at or above the end. Unless the pins share a column, the wire jogs on the
                // row halfway between the two pin rows and crosses to the end x.
                if (startExtX != startExtY) {
                    float snappedY = CircuitUtils.snapToGridY(endY + (endX - endY) * 0.5F, false);
                    routes.get(routeID).addPoint(elbowX, snappedY, true);
                    routes.get(routeID).addPoint(startExtY, snappedY, true);
                    elbowX = startExtY;
                }

                routeY = endY + 72.0F;
            }

            routes.get(routeID).addPoint(elbowX, routeY, false);
            routes.get(routeID).addPoint(elbowX, routeY, true);
            routes.get(routeID).rebuildSegments();
        } else {

            float routeY;

            // Blocks apart. When the start is not more than 72 above the end row, the wire drops
            // at a column midway between the facing block edges. Otherwise it turns on the halfway
            // row; start y 600 and end y 200 give row 400.
            if (endX - 72.0F <= endY) {
                float snappedX = CircuitUtils.snapToGridX(startExtX >= startExtY ? (endExtX - minY) * 0.5F + minY : (endExtY - minX) * 0.5F + minX, false);

                routes.get(routeID).addPoint(snappedX, startY, true);
                routeY = endY + 72.0F;
                routes.get(routeID).addPoint(snappedX, routeY, true);
            } else {
                float snappedY = CircuitUtils.snapToGridY(endY + (endX - endY) * 0.5F, false);

                routes.get(routeID).addPoint(startX, snappedY, true);
                routes.get(routeID).addPoint(startExtY, snappedY, true);
                routeY = endY + 72.0F;
            }

            routes.get(routeID).addPoint(startExtY, routeY, false);
            routes.get(routeID).addPoint(startExtY, routeY, true);
            routes.get(routeID).rebuildSegments();
        }
    }

    /**
     * Turns each NODE-type endpoint to the side facing the other end along the longer axis. Ties
     * go to RIGHT on the right and to TOP or BOTTOM on the left. With the node at (0, 0), an other
     * end at (100, 50) gives RIGHT, (50, 100) TOP, (-100, 100) TOP and (-50, -100) BOTTOM. On a
     * change, the wire and the node block's pin 0 are updated.
     */
    private void resetWireRoute(int routeID) {
        PinOrientation actualSide, expectedSide;

        // A node endpoint takes the side that faces the other end of the wire
        if (CircuitUtils.isNode(routes.get(routeID).getStartPin().getBlockType())) {
            actualSide = routes.get(routeID).getStartOrientation();
            // deltaX and deltaY hold the other end's absolute position; the differences from this
            // end are taken inline.
            float deltaX = routes.get(routeID).getEndPin().getPositionXY().x;
            float deltaY = routes.get(routeID).getEndPin().getPositionXY().y;

            if (deltaX >= routes.get(routeID).getStartPin().getPositionXY().x) {

                if (deltaY >= routes.get(routeID).getStartPin().getPositionXY().y) {
                    expectedSide = deltaX - routes.get(routeID).getStartPin().getPositionXY().x >= deltaY - routes.get(routeID).getStartPin().getPositionXY().y ? PinOrientation.RIGHT : PinOrientation.TOP;
                } else {

                    expectedSide = deltaX - routes.get(routeID).getStartPin().getPositionXY().x >= Math.abs(deltaY - routes.get(routeID).getStartPin().getPositionXY().y) ? PinOrientation.RIGHT : PinOrientation.BOTTOM;
                }

            } else {

                if (deltaY >= routes.get(routeID).getStartPin().getPositionXY().y) {
                    expectedSide = deltaY - routes.get(routeID).getStartPin().getPositionXY().y >= Math.abs(deltaX - routes.get(routeID).getStartPin().getPositionXY().x) ? PinOrientation.TOP : PinOrientation.LEFT;
                } else {

                    expectedSide = Math.abs(deltaY - routes.get(routeID).getStartPin().getPositionXY().y) >= Math.abs(deltaX - routes.get(routeID).getStartPin().getPositionXY().x) ? PinOrientation.BOTTOM : PinOrientation.LEFT;
                }
            }

            if (expectedSide != actualSide) {
                routes.get(routeID).setStartSide(expectedSide);

                // The wire's number, start block id and value are kept in the shared tempPin
                // fields for the block calls below.
                tempPinLegacyRouteID = routes.get(routeID).getNumber();
                tempPinBlockID = routes.get(routeID).getStartBlockId();
                tempPinRouteID = routes.get(routeID).getValue();

                if (isBlockSelected(tempPinBlockID)) {
                    tempPinBlockIndex = selectedBlockIndex;

                    if (blocks.get(tempPinBlockIndex).getIndex() == tempPinBlockID) {
                        // setPinValue marks the old side with the legacy number, then
                        // updatePinPosition moves the connection to pin 0 of the new side. The old
                        // pin is released and refreshed only if isPinConnected still reports it.
                        blocks.get(tempPinBlockIndex).setPinValue(actualSide, 0, tempPinLegacyRouteID);
                        blocks.get(tempPinBlockIndex).updatePinPosition(expectedSide, 0, tempPinRouteID, routeID, tempPinLegacyRouteID);

                        if (blocks.get(tempPinBlockIndex).isPinConnected(actualSide, 0)) {
                            blocks.get(tempPinBlockIndex).releasePin(actualSide, 0);
                            blocks.get(tempPinBlockIndex).refreshPin(actualSide, 0);
                        }
                    }
                }
            }
        }

        // The end endpoint is handled the same way, with the roles of the two ends swapped.
        if (CircuitUtils.isNode(routes.get(routeID).getEndPin().getBlockType())) {
            actualSide = routes.get(routeID).getEndOrientation();
            float deltaX = routes.get(routeID).getStartPin().getPositionXY().x;
            float deltaY = routes.get(routeID).getStartPin().getPositionXY().y;

            if (deltaX >= routes.get(routeID).getEndPin().getPositionXY().x) {

                if (deltaY >= routes.get(routeID).getEndPin().getPositionXY().y) {
                    expectedSide = deltaX - routes.get(routeID).getEndPin().getPositionXY().x >= deltaY - routes.get(routeID).getEndPin().getPositionXY().y ? PinOrientation.RIGHT : PinOrientation.TOP;
                } else {

                    expectedSide = deltaX - routes.get(routeID).getEndPin().getPositionXY().x >= Math.abs(deltaY - routes.get(routeID).getEndPin().getPositionXY().y) ? PinOrientation.RIGHT : PinOrientation.BOTTOM;
                }

            } else {

                if (deltaY >= routes.get(routeID).getEndPin().getPositionXY().y) {
                    expectedSide = deltaY - routes.get(routeID).getEndPin().getPositionXY().y >= Math.abs(deltaX - routes.get(routeID).getEndPin().getPositionXY().x) ? PinOrientation.TOP : PinOrientation.LEFT;
                } else {

                    expectedSide = Math.abs(deltaY - routes.get(routeID).getEndPin().getPositionXY().y) >= Math.abs(deltaX - routes.get(routeID).getEndPin().getPositionXY().x) ? PinOrientation.BOTTOM : PinOrientation.LEFT;
                }
            }

            if (expectedSide != actualSide) {
                routes.get(routeID).setEndSide(expectedSide);

                tempPinLegacyRouteID = routes.get(routeID).getNumber();
                tempPinBlockID = routes.get(routeID).getEndBlockId();
                tempPinRouteID = routes.get(routeID).getValue();

                if (isBlockSelected(tempPinBlockID)) {
                    tempPinBlockIndex = selectedBlockIndex;

                    if (blocks.get(tempPinBlockIndex).getIndex() == tempPinBlockID) {
                        blocks.get(tempPinBlockIndex).setPinValue(actualSide, 0, tempPinLegacyRouteID);
                        blocks.get(tempPinBlockIndex).updatePinPosition(expectedSide, 0, tempPinRouteID, routeID, tempPinLegacyRouteID);

                        if (blocks.get(tempPinBlockIndex).isPinConnected(actualSide, 0)) {
                            blocks.get(tempPinBlockIndex).releasePin(actualSide, 0);
                            blocks.get(tempPinBlockIndex).refreshPin(actualSide, 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * User-mode input polling, called from simulate. PRE_PRESS remembers the first pinnable block
     * in blockIndices under pointX, pointY. PRESS calls that block's onUpdate and clears both the
     * state and the index. NOTHING with a remembered block calls onUpdate and clears the index.
     */
    private void handleTouch() {
        if (currentTouchState.equals(TouchState.PRE_PRESS)) {
            if (selectedIndex < 0) {
                for (int i = 0; i < blockIndices.size; i++) {
                    if (blocks.get(blockIndices.get(i)).isOver(pointX, pointY)) {
                        selectedIndex = blockIndices.get(i);
                        break;
                    }
                }
            }
        } else if (currentTouchState.equals(TouchState.PRESS)) {
            if (selectedIndex != -1) {
                blocks.get(selectedIndex).onUpdate();
                currentTouchState = TouchState.NOTHING;
                selectedIndex = -1;
            } else {
                currentTouchState = TouchState.NOTHING;
            }
        } else if (currentTouchState.equals(TouchState.NOTHING)) {
            if (selectedIndex != -1) {
                blocks.get(selectedIndex).onUpdate();
                selectedIndex = -1;
            }
        }
    }

    /**
     * Refreshes both ends of wire routeID from their blocks' getPinPosition. An index past the
     * last wire is ignored, and an end whose block id isn't found keeps its position.
     */
    private void updateRouteEndpoints(int routeID) {
        if (routeID < routes.size) {
            Vector2 pinPosition = new Vector2();

            if (isBlockSelected(routes.get(routeID).getStartBlockId())) {
                pinPosition = blocks.get(selectedBlockIndex).getPinPosition(routes.get(routeID).getStartOrientation(), routes.get(routeID).getStartPinNumber());
                routes.get(routeID).setStartPosition(pinPosition);
            }

            if (isBlockSelected(routes.get(routeID).getEndBlockId())) {
                pinPosition = blocks.get(selectedBlockIndex).getPinPosition(routes.get(routeID).getEndOrientation(), routes.get(routeID).getEndPinNumber());
                routes.get(routeID).setEndPosition(pinPosition);
            }
        }
    }

    /**
     * Refreshes only one end: updateStart true refreshes the end position and false refreshes the
     * start. handleTouch passes the shared reRouteB here.
     */
    private void updateRouteEndpoint(int routeID, boolean updateStart) {
        if (routeID < routes.size) {

            if (updateStart) {

                if (isBlockSelected(routes.get(routeID).getEndBlockId())) {
                    Vector2 pinPosition = new Vector2();
                    pinPosition = blocks.get(selectedBlockIndex).getPinPosition(routes.get(routeID).getEndOrientation(), routes.get(routeID).getEndPinNumber());
                    routes.get(routeID).setEndPosition(pinPosition);
                }
            } else {

                if (isBlockSelected(routes.get(routeID).getStartBlockId())) {
                    Vector2 pinPosition = new Vector2();
                    pinPosition = blocks.get(selectedBlockIndex).getPinPosition(routes.get(routeID).getStartOrientation(), routes.get(routeID).getStartPinNumber());
                    routes.get(routeID).setStartPosition(pinPosition);
                }
            }
        }
    }

    /**
     * Fills clipboardBlocks with copies of the selected blocks. Each copy is built through
     * addClipboardBlock, which reads the shared currentBlockType, pointX and pointY set here, so
     * those values are left at the last copied block.
     */
    private void copySelectedBlocks() {
        clipboardBlocks.clear();

        for (int i = 0; i < selectedBlocksID.size; i++) {
            if (isBlockSelected(selectedBlocksID.get(i))) {
                currentBlockType = blocks.get(selectedBlockIndex).getType();
                pointX = blocks.get(selectedBlockIndex).getPosX();
                pointY = blocks.get(selectedBlockIndex).getPosY();
                tempMemory.clear();

                switch (currentBlockType) {
                    case RAM:
                    case ROM:
                        // RAM and ROM call updateMemory right after tempMemory is cleared. A
                        // sub-circuit rebuilds tempSaveBlockManager with its pin arranges, which
                        // addClipboardBlock then loads.
                        blocks.get(selectedBlockIndex).updateMemory();
                        break;
                    case SUB_CIRCUIT:
                        tempSaveBlockManager = new SaveBlockManager(blocks.get(selectedBlockIndex).createSaveManager());
                        tempSaveBlockManager.setPinArranges(blocks.get(selectedBlockIndex).getInputArrange(), blocks.get(selectedBlockIndex).getOutputArrange());
                        break;
                }

                // getNumber is passed as the variant and getLevel as the level, so the copy keeps
                // the source's size and the value the rotate action sets.
                addClipboardBlock(blocks.get(selectedBlockIndex).getNumber(), blocks.get(selectedBlockIndex).getLevel());
                clipboardBlocks.peek().setName(blocks.get(selectedBlockIndex).getLabelText());
            }
        }
    }

    /**
     * Este método une las rutas antiguas con la ultima ruta creada.
     * Si no hay rutas antiguas, la última ruta se registra como una ruta nueva con su propio mapa.
     */
    private void mergeOldRoutes(){

        // pos1 and pos2 change roles by branch: in the merge loop pos1 is an old wire value, and
        // for a new wire they are the RAM slot and the node map position.
        int routeID, pos1, pos2;
        int mapIndex = 0; //Índice del mapa que se usa como offset de los pines

        // Several old wires case. If wires of values 5 and 9 touch the new one, everything of
        // value 9 takes value 5 with its data type and RAM slot, and value 9's listed slot is
        // released. Map 9's nodes move into map 5, map 9 is removed, and the new wire's two ends
        // are added to map 5.
        if (oldRoutesIndexList.size > 0) {

            // Si la lista contiene algún índice de rutas antiguas, la última ruta hereda los datos de la primera
            routeID = routes.get(oldRoutesIndexList.get(0)).getValue(); /* El ID de la ruta resultante corresponderá con el de la primera
             ruta antigua (editada) y se usará para identificar cual es la ruta final */

            tempPinDataType = routes.get(oldRoutesIndexList.get(0)).getType(); //Tipo de ram
            tempPinRamIndex = routes.get(oldRoutesIndexList.get(0)).getFileIndex(); //Index de la ram

            /* Para empezar el TIPO y el ID de RAM de la última ruta se modificará para que sean el de la primera ruta */
            routes.peek().initType(tempPinDataType, tempPinRamIndex);
            routes.peek().setValue(routeID);

            /* Se recorre la lista con todos los índices de todas las rutas antiguas menos la primera, para reasignar sus IDs
            al heredado de la primera ruta. A su vez, se evalúan todos los mapas en busca de los mapas que contengan las
            rutas con los IDs antiguos, para mezclarlos en el mapa final. */
            if(oldRoutesIndexList.size > 1) {

                for (int i = 1; i < oldRoutesIndexList.size; i++) {

                    //Como se va a comenzar la sustitución de los IDs, se preparan las variables correspondientes:

                    pos1 = routes.get(oldRoutesIndexList.get(i)).getValue(); //ID antiguo de uno de los rutas modificadas que se va a eliminar

                    //La ruta también debe liberar su posición en el RamManager (por lo que se borra su ram asignada)
                    switch (routes.get(oldRoutesIndexList.get(i)).getType()) {
                        // Only the RAM slot recorded on the listed old wire is released; the other
                        // wires of that value are retyped in the loop below.
                        case BOOL_RAM:
                            filesManagers.get(0).boolRAM.release(routes.get(oldRoutesIndexList.get(i)).getFileIndex());
                            break;
                        case INT_RAM:
                            filesManagers.get(0).intRAM.release(routes.get(oldRoutesIndexList.get(i)).getFileIndex());
                            break;
                        default:
                            break;
                    }

                    //Y se asigna la del heredado:
                    routes.get(oldRoutesIndexList.get(i)).initType(tempPinDataType, tempPinRamIndex);

                    //El ID de todas las rutas también debe asignarse al ID correspondiente al de la ruta original
                    routes.get(oldRoutesIndexList.get(i)).setValue(routeID);

                    /*El ID de las demás rutas antiguas debe asignarse al de la ruta original
                     * (se están mezclando varias rutas) */
                    for(int j = 0; j < routes.size; j++)
                        if(routes.get(j).getValue() == pos1) {
                            routes.get(j).initType(tempPinDataType, tempPinRamIndex);
                            routes.get(j).setValue(routeID);
                        }

                    /* Conexiones antiguas a bloques deben actualizarse con el nuevo valor */
                    if(routes.size > 1) {
                        // Every wire now carrying routeID has the ends that sit on found blocks
                        // re-attached with the inherited data type, RAM slot and value, plus the
                        // wire's own position and number.
                        for(int j = 0; j < routes.size; j++) {
                            if (routes.get(j).getValue() == routeID) {
                                //Se verifica si la ruta está conectada alguna de sus patas a pines de bloques que se encuentren seleccionados
                                if (isBlockSelected(routes.get(j).getStartBlockId())) {
                                    //Como la pata está en un bloque seleccionado se actualiza el ID de su ruta asignada
                                    blocks.get(selectedBlockIndex).attachPin(tempPinDataType, routes.get(j).getStartOrientation(),
                                            routes.get(j).getStartPinNumber(), tempPinRamIndex, routeID, j, routes.get(j).getNumber());
                                }
                                //Se verifica si la ruta está conectada alguna de sus patas a pines de bloques que se encuentren seleccionados
                                if (isBlockSelected(routes.get(j).getEndBlockId())) {
                                    //Como la pata está en un bloque seleccionado se actualiza el ID de su ruta asignada
                                    blocks.get(selectedBlockIndex).attachPin(tempPinDataType, routes.get(j).getEndOrientation(),
                                            routes.get(j).getEndPinNumber(), tempPinRamIndex, routeID, j, routes.get(j).getNumber());
                                }
                            }
                        }
                    }

                    /*Se buscan entre todos los mapas los que contengan rutas antiguas para mezclarlos en el mapa final, y
                    al mapa final se le agregan las conexiones de la última ruta*/

                    //Se buscan todos los mapas que contengan las rutas modificadas y se mezclan en el mapa final
                    for (int j = 0; j < nodeMaps.size; j++) {

                        //Cuando se encuentra el que contiene la la ruta principal (nueva):
                        if (nodeMaps.get(j).getMainRouteID() == routeID) {

                            //Se mezclan el mapa principal con los que contengan la ruta antigua buscada (pos1)
                            for (int k = 0; k < nodeMaps.size; k++)
                                if (nodeMaps.get(k).getMainRouteID() == pos1) {
                                    // Only the first map with the old value is merged, and the
                                    // scan stops there.
                                    nodeMaps.get(j).mergeNodes(nodeMaps.get(k).getNodes());
                                    break;
                                }

                            /*Como se ha terminado de mezclar los mapas, se agregan las conexiones de la ruta final (los nodos
                            de las patas de inicio y final de la ruta)*/
                            if(!nodeMaps.get(j).selectExistingNode(routes.peek().getStartOrientation(), routes.peek().getStartPinNumber(),
                                    routes.peek().getStartBlockId()))
                                nodeMaps.get(j).addRouteToPreSelected(routes.peek().getNumber(), routes.size - 1);
                            else
                                nodeMaps.get(j).addNode(routes.peek().getNumber(), routes.size - 1,
                                        routes.peek().getStartOrientation(), routes.peek().getStartBlockType(),
                                        routes.peek().getStartPinNumber(), routes.peek().getStartBlockId(),
                                        routes.peek().getStartBlockIndex(), routes.peek().getStartPinType());
                            // For each end of the new wire, if selectExistingNode returns false
                            // the wire is added with addRouteToPreSelected. Otherwise addNode
                            // records a full node with the end's side, block type, pin, block id,
                            // block position and pin type.
                            if(!nodeMaps.get(j).selectExistingNode(routes.peek().getEndOrientation(), routes.peek().getEndPinNumber(),
                                    routes.peek().getEndBlockId()))
                                nodeMaps.get(j).addRouteToPreSelected(routes.peek().getNumber(), routes.size - 1);
                            else
                                nodeMaps.get(j).addNode(routes.peek().getNumber(), routes.size - 1,
                                        routes.peek().getEndOrientation(), routes.peek().getEndBlockType(),
                                        routes.peek().getEndPinNumber(), routes.peek().getEndBlockId(),
                                        routes.peek().getEndBlockIndex(), routes.peek().getEndPinType());

                            break;
                        }
                    }

                    //Ahora los mapas antiguos ya fueron mezclados, deben ser eliminados (inservibles)
                    for (int j = 0; j < nodeMaps.size; j++)
                        if (nodeMaps.get(j).getMainRouteID() == pos1) {
                            // Removing the merged map shifts the positions of later maps;
                            // setPinOffset and updateNodeConnections below recompute them.
                            nodeMaps.removeIndex(j);
                            break;
                        }
                }

                //Se actualizan también los pines de los bloques con el nuevo offset
                //Se debe buscar en todos los mapas el principal para conocer su index que se va a usar para asignar el nuevo offset
                for (int j = 0; j < nodeMaps.size; j++) {
                    //Unicamente el mapa principal puede contener la ruta actual
                    if (nodeMaps.get(j).getMainRouteID() == routeID) {

                        /* Se recorren todas las rutas buscando aquellas que contengan el ID que se ha recién actualizado, pues
                         * dichos conexiones deberán tener su correspondiente offset */
                        if (routes.size > 1) {
                            // Pins of every wire in the merged network get the merged map's
                            // current position j as their offset.
                            for (int k = 0; k < routes.size; k++) {
                                if (routes.get(k).getValue() == routeID) {
                                    //Se verifica si la ruta está conectada alguna de sus patas a pines de bloques que se encuentren seleccionados
                                    if (isBlockSelected(routes.get(k).getStartBlockId())) {
                                        //Se inserta el offset en el pin
                                        blocks.get(selectedBlockIndex).setPinOffset(routes.get(k).getStartOrientation(),
                                                routes.get(k).getStartPinNumber(), j);
                                    }
                                    //Se verifica si la ruta está conectada alguna de sus patas a pines de bloques que se encuentren seleccionados
                                    if (isBlockSelected(routes.get(k).getEndBlockId())) {
                                        //Se inserta el offset en el pin
                                        blocks.get(selectedBlockIndex).setPinOffset(routes.get(k).getEndOrientation(),
                                                routes.get(k).getEndPinNumber(), j);
                                    }
                                }
                            }
                        }

                        break; //No es necesario seguir evaluando más mapas
                    }
                }
                // The other maps' offsets and wire positions are refreshed too, because removing
                // maps shifted them.
                updateNodeConnections(routeID);
            } else {

                //Si la lista con los índices de las rutas antiguas sólo contiene un elemento: no hay nada qué mezclar. Sin embargo, habrá que arreglar los mapas

                for(int i = 0; i < nodeMaps.size; i++) {

                    // Single old wire case. There are no maps to merge, so the new wire's ends are
                    // added to that wire's map, and the map's position is kept as the pin offset.
                    if (nodeMaps.get(i).getMainRouteID() == routeID) { //Se debe aplicar en el mapa que contenga a la ruta actual

                        //Como el mapa que contiene a la ruta actual ha sido hallado, se le deben agregar las dos conexiones

                        if (!nodeMaps.get(i).selectExistingNode(routes.peek().getStartOrientation(),
                                routes.peek().getStartPinNumber(), routes.peek().getStartBlockId()))
                            nodeMaps.get(i).addRouteToPreSelected(routes.peek().getNumber(), routes.size - 1);
                        else
                            nodeMaps.get(i).addNode(routes.peek().getNumber(), routes.size - 1,
                                    routes.peek().getStartOrientation(), routes.peek().getStartBlockType(),
                                    routes.peek().getStartPinNumber(), routes.peek().getStartBlockId(),
                                    routes.peek().getStartBlockIndex(), routes.peek().getStartPinType());
                        if (!nodeMaps.get(i).selectExistingNode(routes.peek().getEndOrientation(),
                                routes.peek().getEndPinNumber(), routes.peek().getEndBlockId()))
                            nodeMaps.get(i).addRouteToPreSelected(routes.peek().getNumber(), routes.size - 1);
                        else
                            nodeMaps.get(i).addNode(routes.peek().getNumber(), routes.size - 1,
                                    routes.peek().getEndOrientation(), routes.peek().getEndBlockType(),
                                    routes.peek().getEndPinNumber(), routes.peek().getEndBlockId(),
                                    routes.peek().getEndBlockIndex(), routes.peek().getEndPinType());

                        //Se guarda el índice del mapa para usarlo como offset:
                        mapIndex = i;

                        break; //No es necesario evaluar más mapas
                    }
                }

                //La extracción de las conexiones podría también afectar a bloques seleccionados:

                //Se verifica si la ruta está conectada alguna de sus patas a pines de bloques que se encuentren seleccionados
                if (isBlockSelected(routes.peek().getStartBlockId())) {
                    //Se inserta el offset en el pin
                    blocks.get(selectedBlockIndex).attachPin(tempPinDataType, routes.peek().getStartOrientation(),
                            routes.peek().getStartPinNumber(), tempPinRamIndex, routes.get(oldRoutesIndexList.get(0)).getValue(),
                            routes.size - 1, routes.peek().getNumber());
                    // attachPin gets the inherited data type and RAM slot and the old wire's
                    // value, which the new wire now shares, plus the new wire's position and
                    // number.
                    blocks.get(selectedBlockIndex).setPinOffset(routes.peek().getStartOrientation(), routes.peek().getStartPinNumber(), mapIndex);
                }
                //Se verifica si la ruta está conectada alguna de sus patas a pines de bloques que se encuentren seleccionados
                if (isBlockSelected(routes.peek().getEndBlockId())) {
                    //Se inserta el offset en el pin
                    blocks.get(selectedBlockIndex).attachPin(tempPinDataType, routes.peek().getEndOrientation(),
                            routes.peek().getEndPinNumber(), tempPinRamIndex, routes.get(oldRoutesIndexList.get(0)).getValue(),
                            routes.size - 1, routes.peek().getNumber());
                    blocks.get(selectedBlockIndex).setPinOffset(routes.peek().getEndOrientation(), routes.peek().getEndPinNumber(), mapIndex);
                }
            }
        }else{
            //Si la lista no contiene nada, quiere decir que la ruta es nueva. Como se necesita lógica para cada etapa, se implementa:

            /* Se toma el ID de la ruta actual */
            routeID = routes.peek().getValue();

            /*Debe inicializarse la ruta de acorde a su tipo. También se
             * requiere añadir el mapa con la conexión (aunque sería de un solo componente) */
            pos1 = 0;
            // New network case. A RAM slot of the wire's type is taken, reusing a free one or
            // appending a new one. With no free slot, a slot is appended with routeID and depth
            // and its index is getLastIndex. A type that is neither BOOL_RAM nor INT_RAM gets no
            // slot, and pos1 stays 0.
            TypeFile pinType = routes.peek().getType(); //Tipo de pin usado por la ruta
            //RAMs
            switch (pinType) {
                // Si la ruta es del tipo BOOL_RAM
                case BOOL_RAM:

                    pos2 = filesManagers.get(0).boolRAM.findFreeIndex();

                    if (pos2 == -1) {
                        filesManagers.get(0).boolRAM.add(routeID, depth);
                        pos1 = filesManagers.get(0).boolRAM.getLastIndex();
                    } else {
                        filesManagers.get(0).boolRAM.setRouteID(pos2, routeID);
                        pos1 = pos2;
                    }

                    routes.peek().initType(TypeFile.BOOL_RAM, pos1);

                    break;
                // Si la ruta es del tipo INT_RAM
                case INT_RAM:

                    pos2 = filesManagers.get(0).intRAM.findFreeIndex();

                    if (pos2 == -1) {
                        filesManagers.get(0).intRAM.add(routeID, depth);
                        pos1 = filesManagers.get(0).intRAM.getLastIndex();
                    } else {
                        filesManagers.get(0).intRAM.setRouteID(pos2, routeID);
                        pos1 = pos2;
                    }

                    routes.peek().initType(TypeFile.INT_RAM, pos1);

                    break;
                default:
                    break;
            }

            // A node map is created for the new value and slot and then receives both ends of the
            // wire. Its position, the last in nodeMaps, becomes the offset for the attached pins.
            nodeMaps.add(new NodeMap(routes.peek().getValue(), pinType, pos1));

            //En el último mapa añadido se agregan los nodos (conexiones)
            nodeMaps.peek().addNode(routes.peek().getNumber(), routes.size - 1,
                    routes.peek().getStartOrientation(), routes.peek().getStartBlockType(), routes.peek().getStartPinNumber(),
                    routes.peek().getStartBlockId(), routes.peek().getStartBlockIndex(), routes.peek().getStartPinType());
            nodeMaps.peek().addNode(routes.peek().getNumber(), routes.size - 1,
                    routes.peek().getEndOrientation(), routes.peek().getEndBlockType(), routes.peek().getEndPinNumber(),
                    routes.peek().getEndBlockId(), routes.peek().getEndBlockIndex(), routes.peek().getEndPinType());

            //Tras la inserción de los nodos en el último mapa: el último mapa insertado corresponde al más reciente y se usará para aplicar el offset

            pos2 = nodeMaps.size - 1;

            //Además se agregan los offsets a los pines que han sido conectados a la vez que esta ruta ha sido creada

            //Se verifica si la ruta está conectada alguna de sus patas a pines de bloques que se encuentren seleccionados
            if(isBlockSelected(routes.peek().getStartBlockId())) {
                //Se inserta el offset en el pin
                blocks.get(selectedBlockIndex).attachPin(routes.peek().getType(), routes.peek().getStartOrientation(),
                        routes.peek().getStartPinNumber(), pos1, routes.peek().getValue(), routes.size - 1, routes.peek().getNumber());
                blocks.get(selectedBlockIndex).setPinOffset(routes.peek().getStartOrientation(), routes.peek().getStartPinNumber(), pos2);
            }
            //Se verifica si la ruta está conectada alguna de sus patas a pines de bloques que se encuentren seleccionados
            if(isBlockSelected(routes.peek().getEndBlockId())) {
                //Se inserta el offset en el pin
                blocks.get(selectedBlockIndex).attachPin(routes.peek().getType(), routes.peek().getEndOrientation(),
                        routes.peek().getEndPinNumber(), pos1, routes.peek().getValue(), routes.size - 1, routes.peek().getNumber());
                blocks.get(selectedBlockIndex).setPinOffset(routes.peek().getEndOrientation(), routes.peek().getEndPinNumber(), pos2);
            }
        }

        //Se limpia la lista de IDs de rutas modificadas pues ya no es necesaria
        oldRouteIDList.clear();
        // Geometry comes last, once node maps and pins agree with the new wire.
        routeWire(routes.size - 1);
    }

    /**
     * Este método desconecta las rutas seleccionadas de sus mapas y de los pines de los bloques seleccionados.
     * Los mapas que queden con nodos desconectados se separan en mapas nuevos.
     */
    private void relocateSelectedRoutes(){

        // pos1 holds a freed map's RAM slot at the end, and pos2 holds the slot for each split-off
        // map.
        int pos1, pos2;

        //Índices de todos los mapas afectados
        Array<Integer> affectedMapsIndices = new Array<>();
        //Bandera para determinar si un elemento debe ser añadido a la lista de mapas afectados

        boolean addAffectedMap;

        //Se debe evaluar cada ruta seleccionada en busca de su mapa afectado
        for (int i = 0; i < selectedRoutesID.size; i++) {
            // selectRouteById stores the wire's position in selectedRouteIndex. The selected
            // wire's legacy number is then removed from the one map whose main route ID matches
            // the wire's value, and that map is listed once.
            if (selectRouteById(selectedRoutesID.get(i))) {
                //Como la ruta i-ésima ha sido seleccionada se evalúan los mapas para ver cuál contiene su identificador principal
                tempPinRouteID = routes.get(selectedRouteIndex).getValue();
                for (int j = 0; j < nodeMaps.size; j++) {
                    //Si un mapa contiene la ruta buscada se elimina todas sus conexiones
                    if (nodeMaps.get(j).getMainRouteID() == tempPinRouteID) {

                        //Se elimina su identificador
                        nodeMaps.get(j).removeLegacyRouteID(selectedRoutesID.get(i));

                        //Se verifica si el mapa ya está en la lista de afectados
                        addAffectedMap = true;
                        for (int k = 0; k < affectedMapsIndices.size; k++) {
                            if (affectedMapsIndices.get(k) == j) {
                                addAffectedMap = false;
                                break;
                            }
                        }
                        //Finalmente, si el mapa no estaba previamente en la lista de afectados, se añade
                        if (addAffectedMap)
                            affectedMapsIndices.add(j);

                        //Como ya se ha hallado el mapa no es necesario evaluar los demás
                        break;
                    }
                }
            }
        }

        //Una vez todas las conexiones han sido eliminados, se evalúa la conectividad de cada mapa afectado
        for (int i = 0; i < affectedMapsIndices.size; i++) {
            // Connectivity is evaluated only after all removals, so a map that loses several wires
            // is checked once.
            nodeMaps.get(affectedMapsIndices.get(i)).evaluateConnectivity();
        }

        //Y se desconectan los pines de los bloques seleccionados que contengan algunas de las rutas finales
        for (int i = 0; i < selectedRoutesID.size; i++) {
            //Si la ruta se encuentra, queda seleccionada
            if (selectRouteById(selectedRoutesID.get(i))){
                //Se obtiene el identificador principal de la ruta:
                tempPinRouteID = routes.get(selectedRouteIndex).getValue();
                //Y su legacy ID para poder comparar
                tempPinLegacyRouteID = routes.get(selectedRouteIndex).getNumber();
                // disconnectPins writes the tempPinLegacyRouteID set just above to the pins it
                // frees.
                disconnectPins(selectedRouteIndex);
            }
        }
        //Se analizan todos los mapas afectados para verificar si algun tuviera nodos desconectados:
        //Se llenará una lista con todos los mapas afectados que contengan algún nodo desconectado
        Array<Integer> mapIndicesForSeparation = new Array<>();

        // disconnectIfNoOutput runs on each affected map, and maps that then report disconnected
        // nodes are queued for splitting.
        for (int i = 0; i < affectedMapsIndices.size; i++) {
            //Se desconectan los nodos del mapa afectado que lo requieran
            nodeMaps.get(affectedMapsIndices.get(i)).disconnectIfNoOutput();
            //Una vez el mapa ha sido desconectado total o parcial, se evalúa el mapa en busca de desconexiones
            if (nodeMaps.get(affectedMapsIndices.get(i)).hasDisconnectedNodes())
                mapIndicesForSeparation.add(affectedMapsIndices.get(i));
        }

        int r; //Guarda cuantos mapas nuevos se han separado de un mismo mapa
        int mapIndex; //Índice del mapa del que se separan los nodos desconectados
        // Suppose the map at position 3 has a stray group. The group becomes a new map at the end,
        // say position 7 with ID 20 from activeRouteIndex. If map 7 still has disconnected nodes,
        // map 8 with ID 21 is split from it, so r is 2 and cleanupNodeRoutes runs for (3, 8) and
        // then (3, 7).
        if (mapIndicesForSeparation.size > 0) {
            for (int i = 0; i < mapIndicesForSeparation.size; i++) {

                r = 0; //Número de mapas separados
                mapIndex = mapIndicesForSeparation.get(i);

                /*Cada grupo de nodos desconectados forma un mapa nuevo al final de la lista de mapas, con el ID
                activeRouteIndex, que se incrementa por cada mapa creado. Si el mapa nuevo aún tiene nodos
                desconectados, se sigue separando a partir de él. */
                do {

                    //Se crea un nuevo RamFile para el tipo del mapa
                    //Pos2 se usará para almacenar la posición de la nueva ram
                    pos2 = -1;
                    // Each split-off map takes a RAM slot the same way mergeOldRoutes does for a
                    // new wire, keyed by activeRouteIndex. For other types pos2 stays -1.
                    switch (nodeMaps.get(mapIndex).getRamFileType()) {
                        case BOOL_RAM:
                            pos2 = filesManagers.get(0).boolRAM.findFreeIndex();
                            if (pos2 == -1) {
                                filesManagers.get(0).boolRAM.add(activeRouteIndex, depth);
                                pos2 = filesManagers.get(0).boolRAM.getLastIndex();
                            } else {
                                filesManagers.get(0).boolRAM.setRouteID(pos2, activeRouteIndex);
                            }
                            break;
                        case INT_RAM:
                            pos2 = filesManagers.get(0).intRAM.findFreeIndex();
                            if (pos2 == -1) {
                                filesManagers.get(0).intRAM.add(activeRouteIndex, depth);
                                pos2 = filesManagers.get(0).intRAM.getLastIndex();
                            } else {
                                filesManagers.get(0).intRAM.setRouteID(pos2, activeRouteIndex);
                            }
                            break;
                        default:
                            break;
                    }
                    //Se crea un nuevo NodeMap con las conexiones que quedaron dsiconectadas
                    nodeMaps.add(new NodeMap(activeRouteIndex, nodeMaps.get(mapIndex).getRamFileType(), pos2));

                    //Se agregan todas las conexiones
                    nodeMaps.peek().mergeNodes(nodeMaps.get(mapIndex).getDisconnectedNodes());

                    //Las conexiones separadas también se dejan de contenerse en el mapa original
                    nodeMaps.get(mapIndex).removeDisconnectedNodes();
                    //Se evalúa el mapa en busca de desconexiones para evaluar si al quedar rutas desconectadas se puede o no formar un nuevo mapa
                    nodeMaps.peek().evaluateConnectivity();
                    r++;
                    //Se incrementa el valor de activeRouteIndex para indicar el actual orden de creación de mapas
                    activeRouteIndex++;
                    //La siguiente separación se hace a partir del mapa recién creado
                    mapIndex = nodeMaps.size - 1;
                } while (nodeMaps.peek().hasDisconnectedNodes()); //Si el mapa nuevo mapa tiene conexiones desconectadas quiere decir que todavía se pueden segregar más mapas

                // Pins and wires moved to the r new maps are re-linked from the original map, and
                // the original's RAM value is reset to false or 0 in the top files manager.
                int nodeIndex = mapIndicesForSeparation.get(i);

                //Se relacionan los últimos r mapas creados con el mapa original
                for (int j = 0; j < r; j++)
                    cleanupNodeRoutes(nodeIndex, nodeMaps.size - 1 - j);

                //Se reinicia el valor de la ram del mapa original
                if (nodeMaps.get(nodeIndex).getRamFileType().equals(TypeFile.BOOL_RAM))
                    filesManagers.get(0).writeBool(TypeFile.BOOL_RAM, nodeMaps.get(nodeIndex).getRamIndex(), false);
                else
                    filesManagers.get(0).writeInt(TypeFile.INT_RAM, nodeMaps.get(nodeIndex).getRamIndex(), 0);
            }
        }

        //Se recorren todos los mapas eliminando aquellos que estén vacíos
        for (int i = nodeMaps.size - 1; i >= 0; i--) {
            //Si el i-ésimo mapa no está conectado a ninguna ruta se elimina
            if (nodeMaps.get(i).isEmpty()) {
                // Empty maps are removed from the end backward, so a removal never shifts an entry
                // not yet checked, and their RAM slots are released.
                pos1 = nodeMaps.get(i).getRamIndex();
                switch (nodeMaps.get(i).getRamFileType()) {
                    case BOOL_RAM:
                        filesManagers.get(0).boolRAM.release(pos1);
                        break;
                    case INT_RAM:
                        filesManagers.get(0).intRAM.release(pos1);
                        break;
                    default:
                        break;
                }
                nodeMaps.removeIndex(i);
            }
        }
    }

    /**
     * Este método desconecta de los bloques seleccionados los pines a los que está conectada una ruta
     *
     * @param index Index de la ruta a desconectar
     */
    private void disconnectPins(int index){

        //La ruta seleccionada puede estar conectada a dos bloques diferentes, por lo que se debe revisar ambos extremos

        //El pin del inicio de la ruta puede estar conectado a otro bloque
        tempOriginalPinO = routes.get(index).getStartOrientation();
        // tempPinLegacyRouteID is not set here. relocateSelectedRoutes stores the wire's legacy
        // number in it before calling, and both ends write it back to their pin through
        // setPinValue.
        tempPinIndex = routes.get(index).getStartPinNumber();
        //Y también se obtiene el ID del bloque conectado para posteriores busquedas
        tempPinBlockID = routes.get(index).getStartBlockId();
        //Se verifica si la ruta está conectada al pin de un bloque seleccionado
        if(isBlockSelected(tempPinBlockID)) {
            //Obtencion del index del bloque
            tempPinBlockIndex = selectedBlockIndex;
            //Se verifica si el ID siendo buscado coincide con el del bloque registrado
            if(blocks.get(tempPinBlockIndex).getIndex() == tempPinBlockID) {
                //Ahora se utiliza el ID original de la conexión para asignarlo a la pata
                blocks.get(tempPinBlockIndex).setPinValue(tempOriginalPinO, tempPinIndex, tempPinLegacyRouteID);
                //Si la pata sigue conectada, se libera y se refresca
                if(blocks.get(tempPinBlockIndex).isPinConnected(tempOriginalPinO, tempPinIndex)) {
                    blocks.get(tempPinBlockIndex).releasePin(tempOriginalPinO, tempPinIndex);
                    blocks.get(tempPinBlockIndex).refreshPin(tempOriginalPinO, tempPinIndex);
                }
            }
        }

        //Luego el pin del final de la ruta puede estar conectado a otro bloque
        tempOriginalPinO = routes.get(index).getEndOrientation();
        tempPinIndex = routes.get(index).getEndPinNumber();
        //Y también se obtiene el ID del bloque conectado para posteriores busquedas
        tempPinBlockID = routes.get(index).getEndBlockId();
        //Se verifica si la ruta está conectada al pin de un bloque seleccionado
        if(isBlockSelected(tempPinBlockID)) {
            //Obtencion del index del bloque
            tempPinBlockIndex = selectedBlockIndex;
            //Se verifica si el ID siendo buscado coincide con el del bloque registrado
            if(blocks.get(tempPinBlockIndex).getIndex() == tempPinBlockID) {
                //Ahora se utiliza el ID original de la conexión para asignarlo a la pata
                blocks.get(tempPinBlockIndex).setPinValue(tempOriginalPinO, tempPinIndex, tempPinLegacyRouteID);
                //Si la pata sigue conectada, se libera y se refresca
                if(blocks.get(tempPinBlockIndex).isPinConnected(tempOriginalPinO, tempPinIndex)) {
                    blocks.get(tempPinBlockIndex).releasePin(tempOriginalPinO, tempPinIndex);
                    blocks.get(tempPinBlockIndex).refreshPin(tempOriginalPinO, tempPinIndex);
                }
            }
        }
    }

    /**
     * Pushes a source block's outputs onto its wires. For each pin reported after setOutputMode,
     * the node map's RAM slot is read: true, or any word above 0, counts as on, so 3 is on and 0
     * is off. The map's wires are then energized, or highlighted when several outputs are flagged,
     * and markEvaluated makes later visits this frame skip the map.
     */
    private void propagateBlock(int sourceBlockIndex) {
        blocks.get(sourceBlockIndex).setOutputMode();
        while (blocks.get(sourceBlockIndex).isActive()) {
            CircuitPin currentPin = blocks.get(sourceBlockIndex).getPinAt();
            if (currentPin.isRouteAssigned()) {
                int nodeMapIndex = currentPin.getNodeMapIndex();
                boolean isOn = false;
                if (nodeMaps.get(nodeMapIndex).getRamFileType().equals(TypeFile.BOOL_RAM)) {
                    isOn = filesManagers.get(fileManagerIndex).readBool(nodeMaps.get(nodeMapIndex).getRamFileType(), nodeMaps.get(nodeMapIndex).getRamIndex());
                } else if (filesManagers.get(fileManagerIndex).readInt(nodeMaps.get(nodeMapIndex).getRamFileType(), nodeMaps.get(nodeMapIndex).getRamIndex()) > 0) {
                    isOn = true;
                }
                if (nodeMaps.get(nodeMapIndex).isNotEvaluated()) {
                    if (nodeMaps.get(nodeMapIndex).hasMultiOutputError()) {
                        for (int routeIndex : nodeMaps.get(nodeMapIndex).getNodeMapRouteIndexes()) {
                            routes.get(routeIndex).markHighlighted();
                        }
                    } else {
                        for (int routeIndex : nodeMaps.get(nodeMapIndex).getNodeMapRouteIndexes()) {
                            routes.get(routeIndex).setEnergized(isOn);
                        }
                    }
                    nodeMaps.get(nodeMapIndex).markEvaluated();
                }
            }
        }
    }
    /**
     * Does the same read and colouring as propagateBlock for one node map. simulate calls it for
     * maps nothing evaluated, and propagateSignal calls it for the map it came through.
     */
    private void refreshNode(int nodeMapIndex) {
        boolean isOn = false;
        if (nodeMaps.get(nodeMapIndex).getRamFileType().equals(TypeFile.BOOL_RAM)) {
            isOn = filesManagers.get(fileManagerIndex).readBool(nodeMaps.get(nodeMapIndex).getRamFileType(), nodeMaps.get(nodeMapIndex).getRamIndex());
        } else if (filesManagers.get(fileManagerIndex).readInt(nodeMaps.get(nodeMapIndex).getRamFileType(), nodeMaps.get(nodeMapIndex).getRamIndex()) > 0) {
            isOn = true;
        }
        if (nodeMaps.get(nodeMapIndex).isNotEvaluated()) {
            if (nodeMaps.get(nodeMapIndex).hasMultiOutputError()) {
                for (int routeIndex : nodeMaps.get(nodeMapIndex).getNodeMapRouteIndexes()) {
                    routes.get(routeIndex).markHighlighted();
                }
            } else {
                for (int routeIndex : nodeMaps.get(nodeMapIndex).getNodeMapRouteIndexes()) {
                    routes.get(routeIndex).setEnergized(isOn);
                }
            }
            nodeMaps.get(nodeMapIndex).markEvaluated();
        }
    }

    /**
     * Computes the clipboard's reference point, the centre of the box around all clipboard blocks,
     * and pasting moves each block by the pointer minus this point. Blocks spanning x 100 to 300
     * and y 50 to 250 give (200, 150), so a paste at (500, 400) shifts every block by (300, 250).
     * An empty clipboard leaves the point unchanged.
     */
    private void centerClipboard() {
        float left, right, bottom, top;
        if (clipboardBlocks.size > 0) {
            // The box starts from the first block and grows from there. The horizontal extent runs
            // from getPosX to getBodyHeight and the vertical one from getPosY to getInputSpacing.
            left = clipboardBlocks.get(0).getPosX();
            right = clipboardBlocks.get(0).getBodyHeight();
            bottom = clipboardBlocks.get(0).getPosY();
            top = clipboardBlocks.get(0).getInputSpacing();
            for (int i = 1; i < clipboardBlocks.size; i++) {
                if (clipboardBlocks.get(i).getPosX() < left) {
                    left = clipboardBlocks.get(i).getPosX();
                }
                if (clipboardBlocks.get(i).getBodyHeight() > right) {
                    right = clipboardBlocks.get(i).getBodyHeight();
                }
                if (clipboardBlocks.get(i).getPosY() < bottom) {
                    bottom = clipboardBlocks.get(i).getPosY();
                }
                if (clipboardBlocks.get(i).getInputSpacing() > top) {
                    top = clipboardBlocks.get(i).getInputSpacing();
                }
            }
            refXYClipboard.set(left + 0.5f * (right - left), bottom + 0.5f * (top - bottom));
        }
    }
    /**
     * Despite its name, looks up a block by id. The first block whose getIndex equals the argument
     * has its position stored in the shared selectedBlockIndex, and true is returned. Otherwise it
     * returns false and selectedBlockIndex keeps its previous value, so callers must read the
     * field before the next lookup overwrites it.
     */
    private boolean isBlockSelected(int blockIndex) {
        for (int i = 0; i < blocks.size; i++) {
            if (blocks.get(i).getIndex() == blockIndex) {
                selectedBlockIndex = i;
                return true;
            }
        }
        return false;
    }
    /**
     * Lays out a wire from a left-facing start pin to a bottom-facing end pin, finishing 72 below
     * the end pin at the end x. In routeWire's order: cx1 and cy1 are the stub, cx2 and cx3 the
     * start and end x, cy2 and cy3 the start and end y. left1/right1 hold the getTopLimit pair,
     * bottom1/top1 getPinSpacing, left2/bottom2 getBottomLimit and right2/top2 getBodyWidthLimit.
     */
    private void routeSideWire(int routeIndex, float cx1, float cy1, float cx2, float cx3, float cy2, float cy3, float left1, float right1, float bottom1, float top1, float left2, float bottom2, float right2, float top2, int startBlockIndex, int endBlockIndex) {
        // This isInRange call tests the start and end getTopLimit and getPinSpacing spans. If they
        // overlap, the wire drops beside the start block or jogs on a midway row.
        if (CircuitUtils.isInRange(left1, bottom1, right1, top1)) {
            if (cy2 >= cy3) {
                if (right1 < cx2) {
                    cx1 = CircuitUtils.snapToGridX(right1 - 72.0F, false);
                    routes.get(routeIndex).addPoint(cx1, cy1, true);
                }
                cy1 = cy3 - 72.0F;
                routes.get(routeIndex).addPoint(cx1, cy1, true);
            } else if (cx2 - 72.0F == cx3) {
                cy1 = cy3;
                cx3 = cx1;
            } else {
                cy1 = cy3 - 72.0F;
                if (right2 > cy1) {
                    routes.get(routeIndex).addPoint(cx1, cy1, true);
                } else {
                    float snappedY = CircuitUtils.snapToGridY((float) ((bottom2 - right2) * 0.5) + right2, false);
                    routes.get(routeIndex).addPoint(cx1, snappedY, true);
                    routes.get(routeIndex).addPoint(cx3, snappedY, true);
                }
            }
        } else {
            float turnY;
            // Otherwise the wire picks among a detour row 72 below the start getBottomLimit, a
            // midway column, or a direct drop. The choice depends on the
            // getBottomLimit/getBodyWidthLimit overlap and on the row and column order of the
            // pins.
            if (CircuitUtils.isInRange(left2, right2, bottom2, top2)) {
                if (!(cx2 >= cx3)) {
                    cy1 = cy3 - 72.0F;
                    if (cy1 >= left2) {
                        float snappedY = CircuitUtils.snapToGridY(left2 - 72.0F, false);
                        routes.get(routeIndex).addPoint(cx1, snappedY, true);
                        routes.get(routeIndex).addPoint(cx3, snappedY, true);
                    } else {
                        routes.get(routeIndex).addPoint(cx1, cy1, true);
                    }
                } else {
                    turnY = cy3 - 72.0F;
                    if (cy2 != turnY) {
                        float snappedX = CircuitUtils.snapToGridX((cx2 - top1) * 0.5F + top1, false);
                        routes.get(routeIndex).addPoint(snappedX, cy1, true);
                        routes.get(routeIndex).addPoint(snappedX, turnY, true);
                        cy1 = turnY;
                    }
                }
            } else if (cy2 >= cy3) {
                if (cx2 >= cx3) {
                    float snappedX;
                    if (top1 >= cx2 - 72.0F) {
                        snappedX = CircuitUtils.snapToGridX(right1 - 72.0F, false);
                    } else {
                        snappedX = CircuitUtils.snapToGridX((cx2 - top1) * 0.5F + top1, false);
                    }
                    routes.get(routeIndex).addPoint(snappedX, cy1, true);
                    cy1 = cy3 - 72.0F;
                    routes.get(routeIndex).addPoint(snappedX, cy1, true);
                } else if (!CircuitUtils.isInRangeWithMargin(left2, right2, bottom2, top2, 72.0F)) {
                    cy1 = cy3 - 72.0F;
                    routes.get(routeIndex).addPoint(cx1, cy1, true);
                } else if (cy3 < left2) {
                    cy1 = cy3 - 72.0F;
                    routes.get(routeIndex).addPoint(cx1, cy1, true);
                } else {
                    float snappedY = CircuitUtils.snapToGridY(left2 - 72.0F, false);
                    routes.get(routeIndex).addPoint(cx1, snappedY, true);
                    routes.get(routeIndex).addPoint(cx3, snappedY, true);
                    turnY = cy3 - 72.0F;
                    cy1 = turnY;
                }
            } else if (!(cx2 >= cx3)) {
                cy1 = cy3 - 72.0F;
                float snappedY;
                if (right2 >= cy1) {
                    snappedY = CircuitUtils.snapToGridY(left2 - 72.0F, false);
                } else {
                    snappedY = CircuitUtils.snapToGridY((float) ((bottom2 - right2) * 0.5) + right2, false);
                }
                routes.get(routeIndex).addPoint(cx1, snappedY, true);
                routes.get(routeIndex).addPoint(cx3, snappedY, true);
            } else if (top1 >= cx2 - 72.0F) {
                float snappedX = CircuitUtils.snapToGridX((cx2 - cx3) * 0.5F + cx3, false);
                routes.get(routeIndex).addPoint(snappedX, cy1, true);
                cy1 = cy3 - 72.0F;
                routes.get(routeIndex).addPoint(snappedX, cy1, true);
            } else {
                turnY = cy3 - 72.0F;
                if (cy2 != turnY) {
                    float snappedX = CircuitUtils.snapToGridX((cx2 - top1) * 0.5F + top1, false);
                    routes.get(routeIndex).addPoint(snappedX, cy1, true);
                    routes.get(routeIndex).addPoint(snappedX, turnY, true);
                } else {
                    turnY = cy1;
                }
                cy1 = turnY;
            }
        }

        // final approach to the target pin
        routes.get(routeIndex).addPoint(cx3, cy1,false);
        routes.get(routeIndex).addPoint(cx3, cy1,true);
        routes.get(routeIndex).rebuildSegments();
    }
    /**
     * Lays out a wire between two left-facing pins, with routeSideWire's parameter names. The stub
     * 72 left of the start pin is added as a pair first, and the final column is 72 left of the
     * end pin.
     */
    private void routeReverseWire(int routeIndex, float cx1, float cy1, float cx2, float cx3, float cy2, float cy3, float left1, float right1, float bottom1, float top1, float left2, float bottom2, float right2, float top2, int startBlockIndex, int endBlockIndex) {
        float laneX = cx2 - 72.0F;
        // step out of the source pin
        routes.get(routeIndex).addPoint(laneX, cy2,false);
        routes.get(routeIndex).addPoint(laneX, cy2,true);
        if (CircuitUtils.isInRange(left2, right2, bottom2, top2)) {
            // Pins in one column need no bend, because the stub column already is the final
            // column.
            if (cx2 != cx3) {
                // Overlapping bottom and body spans. The crossing row goes 72 above or below the
                // blocks, depending on which pin is further right and whether its block
                // isBeyondRight of its row.
                if (cx2 >= cx3 ? blocks.get(startBlockIndex).isBeyondRight(cy2) : blocks.get(endBlockIndex).isBeyondRight(cy3)) {
                    if (cx2 >= cx3) {
                        if (!(right2 >= top2) || top2 > cy2) {
                            cy2 = top2 + 72.0F;
                        }
                    } else {
                        cy2 = top2 >= right2 && !(right2 > cy3) ? cy3 + 72.0F : right2 + 72.0F;
                    }
                } else if (cx2 >= cx3) {
                    if (left2 >= bottom2 || cy2 > bottom2) {
                        cy2 = bottom2 - 72.0F;
                    }
                } else {
                    cy2 = bottom2 >= left2 || cy3 > left2 ? left2 - 72.0F : cy3 - 72.0F;
                }
                float snappedY = CircuitUtils.snapToGridY(cy2, false);
                routes.get(routeIndex).addPoint(laneX, snappedY, true);
                laneX = cx3 - 72.0F;
                routes.get(routeIndex).addPoint(laneX, snappedY, true);
            }
        } else if (cx2 != cx3) {
            // Blocks apart. With the start getBodyWidthLimit the larger, the row is the end
            // getBodyWidthLimit plus half of (start getBottomLimit - 72 - that limit), plus 72.
            // For values 100 and 400 that is 100 + 114 + 72 = 286 before snapping; the other
            // pairing mirrors it.
            float snappedY;
            if (right2 >= top2) {
                snappedY = CircuitUtils.snapToGridY(top2 + (left2 - 72.0F - top2) * 0.5F + 72.0F, false);
            } else {
                snappedY = CircuitUtils.snapToGridY(right2 + (bottom2 - 72.0F - right2) * 0.5F + 72.0F, false);
            }
            routes.get(routeIndex).addPoint(laneX, snappedY, true);
            laneX = cx3 - 72.0F;
            routes.get(routeIndex).addPoint(laneX, snappedY, true);
        }
        routes.get(routeIndex).addPoint(laneX, cy3,false);
        routes.get(routeIndex).addPoint(laneX, cy3,true);
        routes.get(routeIndex).rebuildSegments();
    }
    /**
     * Lays out a wire from a left-facing start pin to a right-facing end pin, with routeSideWire's
     * parameter names. The final column is 72 right of the end pin.
     */
    private void routeStackedWire(int routeIndex, float cx1, float cy1, float cx2, float cx3, float cy2, float cy3, float left1, float right1, float bottom1, float top1, float left2, float bottom2, float right2, float top2, int startBlockIndex, int endBlockIndex) {
        // Pins less than 216 apart in x. If the stub and final columns differ, the wire crosses on
        // a midway row between the blocks.
        if (Math.abs(cx2 - cx3) < 216.0F) {
            float laneX = cx3 + 72.0F;
            if (cx2 - 72.0F != laneX) {
                float snappedY = CircuitUtils.snapToGridY(right2 >= top2 ? (left2 - top2) * 0.5F + top2
                        : (bottom2 - right2) * 0.5F + right2, false);
                routes.get(routeIndex).addPoint(cx1, snappedY, true);
                routes.get(routeIndex).addPoint(laneX, snappedY, true);
                cx1 = laneX;
            }
        } else if (cx2 > cx3) {
            if (cy2 == cy3) {
                cx1 = cx3 + 72.0F;
                cy3 = cy1;
            } else {
                float snappedX = CircuitUtils.snapToGridX(left1 - (left1 - top1) * 0.5F, false);
                routes.get(routeIndex).addPoint(snappedX, cy1, true);
                cy3 = routes.get(routeIndex).getEndPos().y;
                routes.get(routeIndex).addPoint(snappedX, cy3, true);
                cx1 = routes.get(routeIndex).getEndPos().x + 72.0F;
            }
        } else {
            // End pin more than 216 right of the start, so the wire passes over or under both
            // blocks. It uses a row 72 above the getInputSpacing or 72 below the getPosY of the
            // block the limit comparison picks, or a midway row when the spans don't overlap.
            float levelY;
            if (CircuitUtils.isInRange(left2, right2, bottom2, top2)) {
                if (blocks.get(endBlockIndex).isBeyondRight(cy3)) {
                    levelY = (right2 > top2 ? blocks.get(startBlockIndex).getInputSpacing() : blocks.get(endBlockIndex).getInputSpacing()) + 72.0F;
                } else {
                    levelY = (left2 < bottom2 ? blocks.get(startBlockIndex).getPosY() : blocks.get(endBlockIndex).getPosY()) - 72.0F;
                }
            } else {
                levelY = right2 >= top2 ? (left2 - top2) * 0.5F + top2 : (bottom2 - right2) * 0.5F + right2;
            }
            float snappedY = CircuitUtils.snapToGridY(levelY, false);
            routes.get(routeIndex).addPoint(cx1, snappedY, true);
            cx1 = cx3 + 72.0F;
            routes.get(routeIndex).addPoint(cx1, snappedY, true);
        }
        routes.get(routeIndex).addPoint(cx1, cy3,false);
        routes.get(routeIndex).addPoint(cx1, cy3,true);
        routes.get(routeIndex).rebuildSegments();
    }
    /**
     * Lays out a wire from a left-facing start pin to a top-facing end pin, with routeSideWire's
     * parameter names. The stub 72 left of the start pin is added as a pair first, and the wire
     * ends 72 above the end pin at the end x.
     */
    private void routeLowerWire(int routeIndex, float cx1, float cy1, float cx2, float cx3, float cy2, float cy3, float left1, float right1, float bottom1, float top1, float left2, float bottom2, float right2, float top2, int startBlockIndex, int endBlockIndex) {
        float laneX = cx2 - 72.0F;
        // step out of the source pin
        routes.get(routeIndex).addPoint(laneX, cy2,false);
        routes.get(routeIndex).addPoint(laneX, cy2,true);
        if (CircuitUtils.isInRangeWithMargin(left1, bottom1, right1, top1, 72.0F)) {
            if (!(right2 >= top2)) {
                // With the end x less than 216 right of the start and the end getTopLimit at or
                // left of the start x, the wire first moves 72 left of that limit, then rises to
                // the approach row.
                if (cx3 < cx2 + 216 && right1 <= cx2) {
                    laneX = CircuitUtils.snapToGridX(right1 - 72.0F, false);
                    routes.get(routeIndex).addPoint(laneX, cy2, true);
                }
                cy2 = cy3 + 72.0F;
                routes.get(routeIndex).addPoint(laneX, cy2, true);
            } else if (laneX == cx3) {
                cy2 = cy3 + 72.0F;
                cx3 = laneX;
            } else {
                float snappedY = CircuitUtils.snapToGridY(cy3 + (left2 - top2) * 0.5F, false);
                routes.get(routeIndex).addPoint(laneX, snappedY, true);
                routes.get(routeIndex).addPoint(cx3, snappedY, true);
                cy2 = cy3 + 72.0F;
            }
        } else if (CircuitUtils.isInRangeWithMargin(left2, right2, bottom2, top2, 72.0F)) {
            if (cx2 >= cx3) {
                float targetY = cy3 + 72.0F;
                if (cy2 != targetY) {
                    float snappedX = CircuitUtils.snapToGridX(top1 + (laneX - top1) * 0.5F, false);
                    routes.get(routeIndex).addPoint(snappedX, cy2, true);
                    routes.get(routeIndex).addPoint(snappedX, targetY, true);
                    cy2 = targetY;
                }
            } else if (cy3 - 72.0F > cy2) {
                cy2 = cy3 + 72.0F;
                routes.get(routeIndex).addPoint(laneX, cy2, true);
            } else {
                float snappedY = CircuitUtils.snapToGridY(right2 + 72.0F, false);
                routes.get(routeIndex).addPoint(laneX, snappedY, true);
                routes.get(routeIndex).addPoint(cx3, snappedY, true);
                cy2 = cy3 + 72.0F;
            }
        } else if (!(right2 >= top2)) {
            if (cx2 >= cx3) {
                laneX = CircuitUtils.snapToGridX(top1 + (laneX - top1) * 0.5F, false);
                routes.get(routeIndex).addPoint(laneX, cy2, true);
            }
            cy2 = cy3 + 72.0F;
            routes.get(routeIndex).addPoint(laneX, cy2, true);
        } else {
            float snappedY;
            if (cx2 < cx3) {
                snappedY = CircuitUtils.snapToGridY(cy3 + (left2 - top2) * 0.5F, false);
            } else {
                snappedY = CircuitUtils.snapToGridY(cy3 + (left2 - top2) * 0.5F, false);
            }
            routes.get(routeIndex).addPoint(laneX, snappedY, true);
            routes.get(routeIndex).addPoint(cx3, snappedY, true);
            cy2 = cy3 + 72.0F;
        }
        routes.get(routeIndex).addPoint(cx3, cy2,false);
        routes.get(routeIndex).addPoint(cx3, cy2,true);
        routes.get(routeIndex).rebuildSegments();
    }


    // Places a new block of the currently selected type onto the clipboard at the pointer position.
    private void addClipboardBlock(int inputCount, int bitCount) {
        // Appends a clipboard copy of the shared currentBlockType at pointX, pointY with the
        // current blockId. inputCount is the source's getNumber variant, and bitCount is its
        // getLevel, the value the rotate action cycles through 0, 90, 180 and 270.
        switch (currentBlockType) {
            /*------GATES-------*/
            case AND -> clipboardBlocks.add(new AndGate(new Vector2(pointX, pointY), blockId, inputCount, true, false));
            case AND_W -> clipboardBlocks.add(new AndGate(new Vector2(pointX, pointY), blockId, inputCount, true, false));
            case OR -> clipboardBlocks.add(new OrGate(new Vector2(pointX, pointY), blockId, inputCount, true, false));
            case OR_W -> clipboardBlocks.add(new OrGate(new Vector2(pointX, pointY), blockId, inputCount, true, false));
            case NAND -> clipboardBlocks.add(new NandGate(new Vector2(pointX, pointY), blockId, inputCount, true, false));
            case NAND_W -> clipboardBlocks.add(new NandGate(new Vector2(pointX, pointY), blockId, inputCount, true, false));
            case NOR -> clipboardBlocks.add(new NorGate(new Vector2(pointX, pointY), blockId, inputCount, true, false));
            case NOR_W -> clipboardBlocks.add(new NorGate(new Vector2(pointX, pointY), blockId, inputCount, true, false));
            case XOR -> clipboardBlocks.add(new XorGate(new Vector2(pointX, pointY), blockId, inputCount, true, false));
            case XOR_W -> clipboardBlocks.add(new XorGate(new Vector2(pointX, pointY), blockId, inputCount, true, false));
            case NOT -> clipboardBlocks.add(new NotGate(new Vector2(pointX, pointY), blockId, inputCount, true, false));
            case NOT_W -> clipboardBlocks.add(new NotGate(new Vector2(pointX, pointY), blockId, inputCount, true, false));
            case XNOR -> clipboardBlocks.add(new XnorGate(new Vector2(pointX, pointY), blockId, inputCount, true, false));
            case XNOR_W -> clipboardBlocks.add(new XnorGate(new Vector2(pointX, pointY), blockId, inputCount, true, false));
            case TRI_STATE -> clipboardBlocks.add(new TriStateBuffer(new Vector2(pointX, pointY), blockId, inputCount, true, false));
            case TRI_STATE_W -> clipboardBlocks.add(new TriStateBuffer(new Vector2(pointX, pointY), blockId, inputCount, true, false));
            case BUFFER -> clipboardBlocks.add(new BufferBlock(new Vector2(pointX, pointY), blockId, inputCount, true, false));
            case BUFFER_W -> clipboardBlocks.add(new BufferBlock(new Vector2(pointX, pointY), blockId, inputCount, true, false));
            /*------IO---------*/
            case IN -> clipboardBlocks.add(new InputBlock(new Vector2(pointX, pointY), blockId, inputCount, true, false));
            case IN_W -> clipboardBlocks.add(new InputBlock(new Vector2(pointX, pointY), blockId, inputCount, true, false));
            case OUT -> clipboardBlocks.add(new OutputBlock(new Vector2(pointX, pointY), blockId, inputCount, true, false));
            case OUT_W -> clipboardBlocks.add(new OutputBlock(new Vector2(pointX, pointY), blockId, inputCount, true, false));
            case VCC -> clipboardBlocks.add(new VccBlock(new Vector2(pointX, pointY), blockId, true, false));
            case GND -> clipboardBlocks.add(new GroundBlock(new Vector2(pointX, pointY), blockId, true, false));
            case CLOCK -> clipboardBlocks.add(new ClockBlock(new Vector2(pointX, pointY), blockId,inputCount, true, false));
            // NODE covers both node kinds: variant 0 makes a NodeBlock, and any other value makes
            // a NodeBlock2 with variant 1.
            case NODE -> {
                if (inputCount==0)
                    clipboardBlocks.add(new NodeBlock(new Vector2(pointX, pointY), blockId,0, true, false));
                else {
                    clipboardBlocks.add(new NodeBlock2(new Vector2(pointX, pointY), blockId,1, true, false));
                }
            }
            case BIT_SELECTOR -> clipboardBlocks.add(new BitSelectorBlock(new Vector2(pointX, pointY), blockId, true, false));
            case BUTTON_PANEL -> clipboardBlocks.add(new PushButton(new Vector2(pointX, pointY), blockId, true, false));
            case SWITCH_PANEL -> clipboardBlocks.add(new SwitchPanel(new Vector2(pointX, pointY), blockId, true, false));
            case LIGHT_PANEL -> clipboardBlocks.add(new LightPanel(new Vector2(pointX, pointY), blockId, true, false));
            case B2W -> clipboardBlocks.add(new BitToWordBlock(new Vector2(pointX, pointY), blockId,inputCount, true, false));
            case W2B -> clipboardBlocks.add(new WordRamBlock(new Vector2(pointX, pointY), blockId, inputCount, true, false));

            /*-------FLIP-FLOP/LATCH-------*/
            case D_L -> clipboardBlocks.add(new DLatchBlock(new Vector2(pointX, pointY), blockId, true, false));
            case SR_L -> clipboardBlocks.add(new SRLatch(new Vector2(pointX, pointY), blockId, true, false));
            case SR_FF -> clipboardBlocks.add(new SrFlipFlopElement(new Vector2(pointX, pointY), blockId, true, false));
            case D_FF -> clipboardBlocks.add(new DFlipFlopBlock(new Vector2(pointX, pointY), blockId, true, false));
            case JK_FF -> clipboardBlocks.add(new JkFlipFlopBlock(new Vector2(pointX, pointY), blockId, true, false));
            case T_FF -> clipboardBlocks.add(new TFlipFlopBlock(new Vector2(pointX, pointY), blockId, true, false));
            case COUNTER_BIT -> clipboardBlocks.add(new CounterBlock(new Vector2(pointX, pointY), blockId, inputCount, true, false));
            case COUNTER_WORD -> clipboardBlocks.add(new CounterWordBlock(new Vector2(pointX, pointY), blockId, inputCount, true, false));
            /*------MEMORY------*/
            case RAM -> {
                clipboardBlocks.add(new RamComponent(new Vector2(pointX, pointY), blockId, true, false));
                clipboardBlocks.peek().onSelect();
            }
            case ROM -> {
                clipboardBlocks.add(new RomBlock(new Vector2(pointX, pointY), blockId, true, false));
                clipboardBlocks.peek().onSelect();
            }
            /*------GAUGES------*/
            case SELECTOR -> clipboardBlocks.add(new SelectorBlock(new Vector2(pointX, pointY), blockId, true, false));
            case BUTTON -> clipboardBlocks.add(new ButtonBlock(new Vector2(pointX, pointY), blockId, true, false));
            case SWITCH -> clipboardBlocks.add(new SwitchBlock(new Vector2(pointX, pointY), blockId, true, false));
            case LIGHT -> clipboardBlocks.add(new LightBlock(new Vector2(pointX, pointY), blockId, true, false));
            case TEXT -> clipboardBlocks.add(new TextBlock(new Vector2(pointX, pointY), blockId, true, false));
            case V_GAUGE -> clipboardBlocks.add(new VerticalGauge(new Vector2(pointX, pointY), blockId, inputCount, true, false));
            case C_GAUGE -> clipboardBlocks.add(new GaugeBlock(new Vector2(pointX, pointY), blockId, inputCount, true, false));
            case SEVEN_SEG -> clipboardBlocks.add(new SevenSegmentBlock(new Vector2(pointX, pointY), blockId, true, false));
            case HEX_DISPLAY -> clipboardBlocks.add(new HexDisplay(new Vector2(pointX, pointY), blockId, true, false));
            case SEVEN_SEG_DAC -> clipboardBlocks.add(new SevenSegDacBlock(new Vector2(pointX, pointY), blockId,inputCount, true, false));
            case SEVEN_INPUT_ADC -> clipboardBlocks.add(new SevenSegInputBlock(new Vector2(pointX, pointY), blockId,inputCount, true, false));
            case SLIDER -> clipboardBlocks.add(new SliderBlock(new Vector2(pointX, pointY), blockId,inputCount, true, false));
            case HEX_INPUT -> clipboardBlocks.add(new HexInputBlock(new Vector2(pointX, pointY), blockId, true, false));
            /*------MULTIPLEXERS/DEMULTI-------*/
            case MUX_BIT -> clipboardBlocks.add(new MuxBlock(new Vector2(pointX, pointY),blockId ,inputCount, true, false));
            case MUX_WORD -> clipboardBlocks.add(new MuxBlock(new Vector2(pointX, pointY),blockId ,inputCount, true, false));
            case DMUX_BIT -> clipboardBlocks.add(new DemuxBlock(new Vector2(pointX, pointY),blockId ,inputCount, true, false));
            case DMUX_WORD -> clipboardBlocks.add(new DemuxBlock(new Vector2(pointX, pointY),blockId ,inputCount, true, false));
            /*------TRANSCODING------*/
            case DECODER -> clipboardBlocks.add(new DecoderBlock(new Vector2(pointX, pointY),blockId ,inputCount, true, false));
            case ENCODER -> clipboardBlocks.add(new EncoderBlock(new Vector2(pointX, pointY),blockId ,inputCount, true, false));
            case PRI_ENCODER -> clipboardBlocks.add(new PriorityEncoder(new Vector2(pointX, pointY),blockId ,inputCount, true, false));
            case BCD_2_SEGMENT -> clipboardBlocks.add(new BcdToSegmentBlock(new Vector2(pointX, pointY),blockId, true, false));
        /*-------SUB-CIRCUIT--------*/
            case SUB_CIRCUIT -> {
                clipboardBlocks.add(new SubCircuitBlock(new Vector2(pointX, pointY), blockId, true, false));
                clipboardBlocks.peek().loadFromSave(tempSaveBlockManager);
            }
            case FOURTEEN_SEG -> clipboardBlocks.add(new FourteenSegDisplay(new Vector2(pointX, pointY), blockId, true, false));
            default -> {
            }
        }
        // The level is applied to the last clipboard entry.
        clipboardBlocks.peek().setLevel(bitCount);
    }

    /**
     * Creates a canvas block of the shared currentBlockType at pointX, pointY with the current
     * blockId, and returns whether the type was handled. Pasting calls it with user mode on and -1
     * as the preset name index. The load constructor calls it with user mode off, autoCenter on,
     * setLoaded and the saved block id. On success the new block gets level.
     */
    private boolean addBlockOfCurrentType(int inputsCount, int level, boolean inUserMode, boolean autoCenter, boolean hasPresetName, int presetNameIndex) {
        boolean productionMade = true;
        switch (currentBlockType) {
            case RAM:
                blocks.add(new RamComponent(new Vector2(pointX, pointY), blockId, true, autoCenter));
                blocks.peek().onSelect();
                break;
            case ROM:
                blocks.add(new RomBlock(new Vector2(pointX, pointY), blockId, true, autoCenter));
                blocks.peek().onSelect();
                break;
            case SUB_CIRCUIT:
                blocks.add(new SubCircuitBlock(new Vector2(pointX, pointY), blockId, true, autoCenter));
                blocks.peek().loadFromSave(tempSaveBlockManager);
                // With hasPresetName, a sub-circuit takes presetNameIndex as its save number: the
                // saved block id on load and -1 on paste.
                if (hasPresetName) {
                    blocks.peek().setSaveNumber(presetNameIndex);
                }
                break;
            case IN:
                blocks.add(new InputBlock(new Vector2(pointX, pointY), blockId, inputsCount, true, autoCenter));
                // Pin references and panel data are registered only in user mode; the load
                // constructor copies those lists from the save instead.
                if (inUserMode) {
                    inputBlockArrange.add(new BlockPinRef(TypeFile.BOOL_RAM, BlockType.IN, blockId, "IN_" + blockId));
                }
                break;
            case IN_W:
                blocks.add(new InputBlock(new Vector2(pointX, pointY), blockId, inputsCount, true, autoCenter));
                if (inUserMode) {
                    inputBlockArrange.add(new BlockPinRef(TypeFile.INT_RAM, BlockType.IN_W, blockId, "IN_W_" + blockId));
                }
                break;
            case OUT:
                blocks.add(new OutputBlock(new Vector2(pointX, pointY), blockId, inputsCount, true, autoCenter));
                if (inUserMode) {
                    outputBlockArrange.add(new BlockPinRef(TypeFile.BOOL_RAM, BlockType.OUT, blockId, "OUT_" + blockId));
                }
                break;
            case OUT_W:
                blocks.add(new OutputBlock(new Vector2(pointX, pointY), blockId, inputsCount, true, autoCenter));
                if (inUserMode) {
                    outputBlockArrange.add(new BlockPinRef(TypeFile.INT_RAM, BlockType.OUT_W, blockId, "OUT_W_" + blockId));
                }
                break;
            case BUTTON_PANEL:
                blocks.add(new PushButton(new Vector2(pointX, pointY), blockId, true, autoCenter));
                if (inUserMode) {
                    inputPanelData.add(new PanelData(blocks.peek().type, blocks.peek().getIndex(), blocks.peek().getDisplayName()));
                    updatePanels = true;
                }
                break;
            case SWITCH_PANEL:
                blocks.add(new SwitchPanel(new Vector2(pointX, pointY), blockId, true, autoCenter));
                if (inUserMode) {
                    inputPanelData.add(new PanelData(blocks.peek().type, blocks.peek().getIndex(), blocks.peek().getDisplayName()));
                    updatePanels = true;
                }
                break;
            case LIGHT_PANEL:
                blocks.add(new LightPanel(new Vector2(pointX, pointY), blockId, true, autoCenter));
                if (inUserMode) {
                    outputPanelData.add(new PanelData(blocks.peek().type, blocks.peek().getIndex(), blocks.peek().getDisplayName()));
                    updatePanels = true;
                }
                break;
            case VCC:
                blocks.add(new VccBlock(new Vector2(pointX, pointY), blockId, true, autoCenter));
                break;
            case GND:
                blocks.add(new GroundBlock(new Vector2(pointX, pointY), blockId, true, autoCenter));
                break;
            case CLOCK:
                blocks.add(new ClockBlock(new Vector2(pointX, pointY), blockId, inputsCount, true, autoCenter));
                break;
            case NODE:
                // Variant 0 gives a NodeBlock, and any other value gives a NodeBlock2 with variant
                // 1.
                if (inputsCount == 0) {
                    blocks.add(new NodeBlock(new Vector2(pointX, pointY), blockId, 0, true, autoCenter));
                } else {
                    blocks.add(new NodeBlock2(new Vector2(pointX, pointY), blockId, 1, true, autoCenter));
                }
                break;
            case B2W:
                blocks.add(new BitToWordBlock(new Vector2(pointX, pointY), blockId, inputsCount, true, autoCenter));
                break;
            case W2B:
                blocks.add(new WordRamBlock(new Vector2(pointX, pointY), blockId, inputsCount, true, autoCenter));
                break;
            case TEXT:
                blocks.add(new TextBlock(new Vector2(pointX, pointY), blockId, true, autoCenter));
                break;
            case BUTTON:
                blocks.add(new ButtonBlock(new Vector2(pointX, pointY), blockId, true, autoCenter));
                break;
            case SWITCH:
                blocks.add(new SwitchBlock(new Vector2(pointX, pointY), blockId, true, autoCenter));
                break;
            case LIGHT:
                blocks.add(new LightBlock(new Vector2(pointX, pointY), blockId, true, autoCenter));
                break;
            case SELECTOR:
                blocks.add(new SelectorBlock(new Vector2(pointX, pointY), blockId, true, autoCenter));
                break;
            case C_GAUGE:
                blocks.add(new GaugeBlock(new Vector2(pointX, pointY), blockId, inputsCount, true, autoCenter));
                break;
            case SEVEN_SEG:
                blocks.add(new SevenSegmentBlock(new Vector2(pointX, pointY), blockId, true, autoCenter));
                break;
            case FOURTEEN_SEG:
                blocks.add(new FourteenSegDisplay(new Vector2(pointX, pointY), blockId, true, autoCenter));
                break;
            case HEX_DISPLAY:
                blocks.add(new HexDisplay(new Vector2(pointX, pointY), blockId, true, autoCenter));
                break;
            case HEX_INPUT:
                blocks.add(new HexInputBlock(new Vector2(pointX, pointY), blockId, true, autoCenter));
                break;
            case SEVEN_SEG_DAC:
                blocks.add(new SevenSegDacBlock(new Vector2(pointX, pointY), blockId, inputsCount, true, autoCenter));
                break;
            case SEVEN_INPUT_ADC:
                blocks.add(new SevenSegInputBlock(new Vector2(pointX, pointY), blockId, inputsCount, true, autoCenter));
                break;
            case SLIDER:
                blocks.add(new SliderBlock(new Vector2(pointX, pointY), blockId, inputsCount, true, autoCenter));
                break;
            case V_GAUGE:
                blocks.add(new VerticalGauge(new Vector2(pointX, pointY), blockId, inputsCount, true, autoCenter));
                break;
            case AND:
                blocks.add(new AndGate(new Vector2(pointX, pointY), blockId, inputsCount, true, autoCenter));
                break;
            case AND_W:
                blocks.add(new AndGate(new Vector2(pointX, pointY), blockId, inputsCount, true, autoCenter));
                break;
            case OR:
                blocks.add(new OrGate(new Vector2(pointX, pointY), blockId, inputsCount, true, autoCenter));
                break;
            case OR_W:
                blocks.add(new OrGate(new Vector2(pointX, pointY), blockId, inputsCount, true, autoCenter));
                break;
            case XOR:
                blocks.add(new XorGate(new Vector2(pointX, pointY), blockId, inputsCount, true, autoCenter));
                break;
            case XOR_W:
                blocks.add(new XorGate(new Vector2(pointX, pointY), blockId, inputsCount, true, autoCenter));
                break;
            case BUFFER:
                blocks.add(new BufferBlock(new Vector2(pointX, pointY), blockId, inputsCount, true, autoCenter));
                break;
            case BUFFER_W:
                blocks.add(new BufferBlock(new Vector2(pointX, pointY), blockId, inputsCount, true, autoCenter));
                break;
            case TRI_STATE:
                blocks.add(new TriStateBuffer(new Vector2(pointX, pointY), blockId, inputsCount, true, autoCenter));
                break;
            case TRI_STATE_W:
                blocks.add(new TriStateBuffer(new Vector2(pointX, pointY), blockId, inputsCount, true, autoCenter));
                break;
            case NOT:
                blocks.add(new NotGate(new Vector2(pointX, pointY), blockId, inputsCount, true, autoCenter));
                break;
            case NOT_W:
                blocks.add(new NotGate(new Vector2(pointX, pointY), blockId, inputsCount, true, autoCenter));
                break;
            case NAND:
                blocks.add(new NandGate(new Vector2(pointX, pointY), blockId, inputsCount, true, autoCenter));
                break;
            case NAND_W:
                blocks.add(new NandGate(new Vector2(pointX, pointY), blockId, inputsCount, true, autoCenter));
                break;
            case NOR:
                blocks.add(new NorGate(new Vector2(pointX, pointY), blockId, inputsCount, true, autoCenter));
                break;
            case NOR_W:
                blocks.add(new NorGate(new Vector2(pointX, pointY), blockId, inputsCount, true, autoCenter));
                break;
            case XNOR:
                blocks.add(new XnorGate(new Vector2(pointX, pointY), blockId, inputsCount, true, autoCenter));
                break;
            case XNOR_W:
                blocks.add(new XnorGate(new Vector2(pointX, pointY), blockId, inputsCount, true, autoCenter));
                break;
            case MUX_BIT:
                blocks.add(new MuxBlock(new Vector2(pointX, pointY), blockId, inputsCount, true, autoCenter));
                break;
            case MUX_WORD:
                blocks.add(new MuxBlock(new Vector2(pointX, pointY), blockId, inputsCount, true, autoCenter));
                break;
            case DMUX_BIT:
                blocks.add(new DemuxBlock(new Vector2(pointX, pointY), blockId, inputsCount, true, autoCenter));
                break;
            case DMUX_WORD:
                blocks.add(new DemuxBlock(new Vector2(pointX, pointY), blockId, inputsCount, true, autoCenter));
                break;
            case DECODER:
                blocks.add(new DecoderBlock(new Vector2(pointX, pointY), blockId, inputsCount, true, autoCenter));
                break;
            case ENCODER:
                blocks.add(new EncoderBlock(new Vector2(pointX, pointY), blockId, inputsCount, true, autoCenter));
                break;
            case PRI_ENCODER:
                blocks.add(new PriorityEncoder(new Vector2(pointX, pointY), blockId, inputsCount, true, autoCenter));
                break;
            case BIT_SELECTOR:
                blocks.add(new BitSelectorBlock(new Vector2(pointX, pointY), blockId, true, autoCenter));
                break;
            case COUNTER_BIT:
                blocks.add(new CounterBlock(new Vector2(pointX, pointY), blockId, inputsCount, true, autoCenter));
                break;
            case COUNTER_WORD:
                blocks.add(new CounterWordBlock(new Vector2(pointX, pointY), blockId, inputsCount, true, autoCenter));
                break;
            case SR_L:
                blocks.add(new SRLatch(new Vector2(pointX, pointY), blockId, true, autoCenter));
                break;
            case D_L:
                blocks.add(new DLatchBlock(new Vector2(pointX, pointY), blockId, true, autoCenter));
                break;
            case D_FF:
                blocks.add(new DFlipFlopBlock(new Vector2(pointX, pointY), blockId, true, autoCenter));
                break;
            case JK_FF:
                blocks.add(new JkFlipFlopBlock(new Vector2(pointX, pointY), blockId, true, autoCenter));
                break;
            case SR_FF:
                blocks.add(new SrFlipFlopElement(new Vector2(pointX, pointY), blockId, true, autoCenter));
                break;
            case T_FF:
                blocks.add(new TFlipFlopBlock(new Vector2(pointX, pointY), blockId, true, autoCenter));
                break;
            case BCD_2_SEGMENT:
                blocks.add(new BcdToSegmentBlock(new Vector2(pointX, pointY), blockId, true, autoCenter));
                break;
            // An unhandled type adds nothing and returns false, so callers skip naming, selecting
            // and the blockId increment.
            default:
                productionMade = false;
                break;
        }

        if (productionMade) {
            blocks.peek().setLevel(level);
        }
        return productionMade;
    }

    /**
     * Places a sub-circuit from parsed save data and does nothing for null. tempPinsSize is set to
     * the saved input and output pin counts before the block is constructed. The name comes from
     * the subCircuitData entry at LabelPlacement.getCounter(), shortened by abbreviateName, when
     * that index exists. The save number is the block's own id.
     */
    private void addSubCircuitBlock(SaveBlockManager tempSaveBlockManager) {
        if (tempSaveBlockManager != null) {
            tempPinsSize.set(tempSaveBlockManager.inputPinsArrange.size, tempSaveBlockManager.outputPinsArrange.size);
            blocks.add(new SubCircuitBlock(new Vector2(pointX, pointY), blockId, false, false));

            blocks.peek().loadFromSave(tempSaveBlockManager);
            if (LabelPlacement.getCounter() < subCircuitData.size) {
                blocks.peek().setDefaultName(CircuitUtils.abbreviateName(subCircuitData.get(LabelPlacement.getCounter()).getName()));
            }
            blocks.peek().setSaveNumber(blockId);
        }
    }

    /**
     * Readies the circuit for a run. It clears the selection, disables and releases every block,
     * ends wire drags, and flags the wires of node maps with several outputs or none. In user mode
     * pinnable blocks become sources and IO blocks sinks; otherwise inputArrange and outputArrange
     * supply them in saved order, which applyInputValues and collectBlockValues rely on.
     */
    public void prepareSimulation(boolean inUserMode) {
        selectedIndex = -1;
        blockIndices.clear();
        gridSteps.clear();
        for (int i = 0; i < this.blocks.size; i++) {
            // Every block starts the run disabled and released; simulate disables them again at
            // the start of each frame.
            blocks.get(i).setEnabled(false);
            blocks.get(i).onRelease();
            if (inUserMode) {
                // Pinnable blocks also get onUpdate once here.
                if (CircuitUtils.isPinnableType(blocks.get(i).getType())) {
                    blockIndices.add(i);
                    blocks.get(i).onUpdate();
                } else if (CircuitUtils.isIoBlock(blocks.get(i).getType())) {
                    gridSteps.add(i);
                }
            }
        }

        for (int i = 0; i < this.routes.size; i++) {
            routes.get(i).endDrag();
        }

        for (int i = 0; i < this.nodeMaps.size; i++) {
            // collectRouteIndexes and evaluateOutputs fill each map's wire list and output flags,
            // which simulate and propagateBlock read.
            nodeMaps.get(i).collectRouteIndexes();
            nodeMaps.get(i).evaluateOutputs();
            if (nodeMaps.get(i).hasMultiOutputError() || nodeMaps.get(i).hasNoOutput()) {
                for (int routeIndex : nodeMaps.get(i).getNodeMapRouteIndexes()) {
                    // markHighlighted2 marks the wires of a map with several outputs or none;
                    // simulate also marks those maps evaluated so it never drives them.
                    routes.get(routeIndex).markHighlighted2();
                }
            }
        }


        if (inUserMode) {
            // Panel entries take their address from the found block's right pin index for inputs
            // and its left pin index for outputs, and refresh their display name.
            for (int i = 0; i < inputPanelData.size; i++) {
                for (int j = 0; j < blocks.size; j++) {
                    if (blocks.get(j).getIndex() == inputPanelData.get(i).getBlockIndex()) {
                        inputPanelData.get(i).setAddress(blocks.get(j).getRightPinIndex());
                        inputPanelData.get(i).setName(blocks.get(j).getDisplayName());
                        break;
                    }
                }
            }

            for (int i = 0; i < outputPanelData.size; i++) {
                for (int j = 0; j < blocks.size; j++) {
                    if (blocks.get(j).getIndex() == outputPanelData.get(i).getBlockIndex()) {
                        outputPanelData.get(i).setAddress(blocks.get(j).getLeftPinIndex());
                        outputPanelData.get(i).setName(blocks.get(j).getDisplayName());
                        break;
                    }
                }
            }
        } else {
            // An arrange entry whose block id isn't found adds nothing, so the later entries take
            // earlier positions in blockIndices or gridSteps.
            for (int i = 0; i < inputArrange.size; i++) {
                for (int j = 0; j < blocks.size; j++) {
                    if (blocks.get(j).getIndex() == inputArrange.get(i).getBlockID()) {
                        blockIndices.add(j);
                        break;
                    }
                }
            }

            for (int i = 0; i < outputArrange.size; i++) {
                for (int j = 0; j < blocks.size; j++) {
                    if (blocks.get(j).getIndex() == outputArrange.get(i).getBlockID()) {
                        gridSteps.add(j);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Initializes the {@link FilesManager} instance used to handle file operations for the circuit.
     * This method creates a new {@link FilesManager} object based on the existing one,
     * sets its block ID reference, assigns its index in the global list, and assigns this
     * block ID reference to all sub-circuit blocks within the current circuit.
     *
     * @param blockIDRef The block ID reference to associate with the new {@link FilesManager} instance
     *                   and assign to all sub-circuit blocks.
     */
    public void initFileManager(int blockIDRef) {
        filesManagers.add(new FilesManager(filesManager));
        filesManagers.peek().setBlockIDReference(blockIDRef);
        // From now on simulate reads and writes the new last entry of filesManagers.
        fileManagerIndex = filesManagers.size - 1;

        for (int i = 0; i < blocks.size; i++) {
            if (blocks.get(i).type.equals(BlockType.SUB_CIRCUIT)) {
                blocks.get(i).setSaveNumber(blockIDRef);
            }
        }
    }

    /**
     * Runs one simulation frame. Sources in blockIndices push their outputs, then each sink in
     * gridSteps pulls values through propagateSignal, then every block stores its state and any
     * node map nothing reached is refreshed. Maps flagged with several outputs or none are marked
     * evaluated up front, so no pass writes to or colours them.
     */
    public void simulate(float delta) {
        changedBlockIndices.clear();

        //disable all blocks
        for (int i = 0; i < this.blocks.size; i++) {
            blocks.get(i).setEnabled(false);
        }

        //reset evaluation; nodes with errors are marked as already evaluated
        for (int i = 0; i < this.nodeMaps.size; i++) {
            nodeMaps.get(i).resetEvaluated();
            if (nodeMaps.get(i).hasMultiOutputError() || nodeMaps.get(i).hasNoOutput()) {
                nodeMaps.get(i).markEvaluated();
            }
        }

        if (fileManagerIndex == 0)
            //only for the first files manager
            handleTouch();

        //process input buttons
        for (int blockIndex : blockIndices) {
            if (blocks.get(blockIndex).isEnabled()) {
                // Sources get -1 as the route argument, where propagateSignal passes the node map
                // it came through.
                blocks.get(blockIndex).setGeometry(delta, fileManagerIndex, -1);
                propagateBlock(blockIndex);
                blocks.get(blockIndex).setEnabled(true);
            }
        }

        //process input keys grid
        for (int blockIndex : gridSteps) {
            if (blocks.get(blockIndex).isEnabled()) {
                //set geometry before checking activity
                blocks.get(blockIndex).setGeometry(delta, fileManagerIndex, -1);
                blocks.get(blockIndex).setEnabled(true);

                // Each sink starts with an empty path stack, so blocks visited for one sink may be
                // visited again for the next.
                excludedIds.clear();
                blocks.get(blockIndex).setInputMode();
                while (blocks.get(blockIndex).isActive()) {
                    CircuitPin pin = blocks.get(blockIndex).getPinAt();
                    if (pin.isRouteAssigned()) {
                        int nodeIndex = pin.getNodeMapIndex();
                        // A multi-tri-state node is cleared to false or 0 before each tri-state
                        // block whose isEnabled is true writes into it, and is then queued in
                        // marked. Otherwise the node's output block is pulled when isEnabled is
                        // true for it, with true passed so the node is refreshed.
                        if (nodeMaps.get(nodeIndex).hasMultiTriStates()) {
                            if (nodeMaps.get(nodeIndex).getRamFileType().equals(TypeFile.BOOL_RAM)) {
                                filesManagers.get(fileManagerIndex).writeBool(TypeFile.BOOL_RAM, nodeMaps.get(nodeIndex).getRamIndex(), false);
                            } else {
                                filesManagers.get(fileManagerIndex).writeInt(TypeFile.INT_RAM, nodeMaps.get(nodeIndex).getRamIndex(), 0);
                            }

                            for (int tri : nodeMaps.get(nodeIndex).getTriStatesIndexes()) {
                                if (blocks.get(tri).isEnabled())
                                    propagateSignal(delta, tri, nodeIndex, false);
                            }

                            addPendingNode(nodeIndex);
                        } else if (nodeMaps.get(nodeIndex).hasOutputNode() && blocks.get(nodeMaps.get(nodeIndex).getOutputBlockIndex()).isEnabled()) {
                            propagateSignal(delta, nodeMaps.get(nodeIndex).getOutputBlockIndex(), nodeIndex, true);
                        }
                    }
                }
            }
        }

        //Finish simulation and update output blocks fields
        for (int i = 0; i < this.blocks.size; i++) {
            // Blocks whose isEnabled is true get a final setGeometry, and every block then stores
            // its state for this files manager.
            if (blocks.get(i).isEnabled())
                blocks.get(i).setGeometry(delta, fileManagerIndex, -1);
            blocks.get(i).setStateValue(fileManagerIndex);
        }

        // Any map still not evaluated, such as one that nothing reached, has its wires coloured
        // from its RAM slot.
        for (int i = 0; i < this.nodeMaps.size; i++)
            if (nodeMaps.get(i).isNotEvaluated()) {
                refreshNode(i);
            }
    }

    /**
     * Editor input step, driven by the shared LandSpace state. In IDLE it dispatches on
     * currentEditorState for adding, pasting, name editing and delete; the remaining editor states
     * handle selection, dragging, rotation, copy, cut and deletion. ROUTING finishes a wire on a
     * second pin press. ROUTE_EDIT selects, drags and deletes wires.
     */
    public void handleTouch(float dt, float x, float y) {
        int i;
        int j;
        int k;
        int l;
        int action;
        if (LandSpace.systemCurrentState.equals(SystemState.IDLE)) {
            if (LandSpace.currentEditorState.equals(EditorState.ADD)) {
                if (LandSpace.currentTouchState.equals(TouchState.PRESS)) {
                    // blockId advances even when placeBlock adds nothing, such as for an unlisted
                    // sub-type or an unreadable sub-circuit file.
                    placeBlock();
                    blockId = blockId + 1;
                    LandSpace.currentTouchState = TouchState.NOTHING;
                    LandSpace.currentEditorState = EditorState.IDLE;
                }
            } else if (LandSpace.currentEditorState.equals(EditorState.PASTE)) {
                if (LandSpace.currentTouchState.equals(TouchState.PRESS)) {
                    LandSpace.selectedBlocksID.clear();
                    if (LandSpace.clipboardBlocks.size > 0) {
                        // Every clipboard block keeps its place relative to the clipboard centre,
                        // moving by the pointer minus refXYClipboard.
                        float offsetX = x - LandSpace.refXYClipboard.x;
                        float offsetY = y - LandSpace.refXYClipboard.y;
                        i = 0;
                        while (i < LandSpace.clipboardBlocks.size) {
                            LandSpace.currentBlockType = LandSpace.clipboardBlocks.get(i).getType();
                            LandSpace.pointX = LandSpace.clipboardBlocks.get(i).getPosX() + offsetX;
                            LandSpace.pointY = LandSpace.clipboardBlocks.get(i).getPosY() + offsetY;
                            LandSpace.tempMemory.clear();
                            switch (LandSpace.currentBlockType) {
                                case ROM:
                                case RAM:
                                    LandSpace.clipboardBlocks.get(i).updateMemory();
                                    break;
                                case SUB_CIRCUIT:
                                    LandSpace.tempSaveBlockManager = new SaveBlockManager(LandSpace.clipboardBlocks.get(i).createSaveManager());
                                    LandSpace.tempSaveBlockManager.setPinArranges(LandSpace.clipboardBlocks.get(i).getInputArrange(), LandSpace.clipboardBlocks.get(i).getOutputArrange());
                                    LandSpace.tempPinsSize.set(LandSpace.clipboardBlocks.get(i).getInputCount(), LandSpace.clipboardBlocks.get(i).getOutputCount());
                                    break;
                            }
                            // Pasted blocks are created in user mode with the source's variant and
                            // level. Only blocks actually created get a name, focus, selection and
                            // a new id.
                            if (addBlockOfCurrentType(LandSpace.clipboardBlocks.get(i).getNumber(), LandSpace.clipboardBlocks.get(i).getLevel(), true, false, true, -1)) {
                                blocks.peek().setName(LandSpace.clipboardBlocks.get(i).getLabelText());
                                blocks.peek().onFocus();
                                // A non-empty label is copied into the matching pin reference or
                                // panel entry that addBlockOfCurrentType just registered under the
                                // new id.
                                if (!blocks.peek().getLabelText().isEmpty()) {
                                    switch (LandSpace.currentBlockType) {
                                        case IN:
                                        case IN_W:
                                            j = 0;
                                            while (j < LandSpace.inputBlockArrange.size) {
                                                if (LandSpace.inputBlockArrange.get(j).getBlockID() == blocks.peek().getIndex()) {
                                                    LandSpace.inputBlockArrange.get(j).setPinName(blocks.peek().getLabelText());
                                                    break;
                                                } else {
                                                    j++;
                                                }
                                            }
                                            break;
                                        case OUT:
                                        case OUT_W:
                                            j = 0;
                                            while (j < LandSpace.outputBlockArrange.size) {
                                                if (LandSpace.outputBlockArrange.get(j).getBlockID() == blocks.peek().getIndex()) {
                                                    LandSpace.outputBlockArrange.get(j).setPinName(blocks.peek().getLabelText());
                                                    break;
                                                } else {
                                                    j++;
                                                }
                                            }
                                            break;
                                        case BUTTON_PANEL:
                                        case SWITCH_PANEL:
                                            for (j = 0; j < LandSpace.inputPanelData.size; j++) {
                                                if (blocks.peek().getIndex() == LandSpace.inputPanelData.get(j).getBlockIndex()) {
                                                    LandSpace.inputPanelData.get(j).setName(blocks.peek().getLabelText());
                                                    break;
                                                }
                                            }
                                            break;
                                        case LIGHT_PANEL:
                                            for (j = 0; j < LandSpace.outputPanelData.size; j++) {
                                                if (blocks.peek().getIndex() == LandSpace.outputPanelData.get(j).getBlockIndex()) {
                                                    LandSpace.outputPanelData.get(j).setName(blocks.peek().getLabelText());
                                                    break;
                                                }
                                            }
                                            break;
                                    }
                                }
                                LandSpace.selectedBlocksID.add(blocks.peek().getIndex());
                                blockId = blockId + 1;
                            }
                            i++;
                        }
                        // More than one pasted block turns on multi-select; a single pasted block
                        // is selected alone with its type recorded.
                        if (LandSpace.selectedBlocksID.size > 0) {
                            LandSpace.multiSelectButtonState = true;
                            if (LandSpace.selectedBlocksID.size == 1) {
                                if (isBlockSelected(LandSpace.selectedBlocksID.get(0))) {
                                    LandSpace.blockTypeSelected = blocks.get(LandSpace.selectedBlockIndex).type;
                                }
                                LandSpace.multiSelectButtonState = false;
                            }
                            LandSpace.selectedRoutesID.clear();
                            LandSpace.tempPinRouteLegacyID.clear();
                            LandSpace.updateMultiButton = true;
                            LandSpace.currentObjectSelected = true;
                        }
                    }
                    LandSpace.updateClosePaste = true;
                    LandSpace.currentTouchState = TouchState.NOTHING;
                    LandSpace.currentEditorState = EditorState.IDLE;
                }
            } else if (LandSpace.currentEditorState.equals(EditorState.PRE_EDIT)) {
                // PRE_EDIT and POST_EDIT load and then apply the name tag of the first selected
                // block, moving to EDIT and to IDLE respectively.
                if (isBlockSelected(LandSpace.selectedBlocksID.get(0))) {
                    blocks.get(LandSpace.selectedBlockIndex).loadNameTag();
                }
                LandSpace.currentEditorState = EditorState.EDIT;
            } else if (LandSpace.currentEditorState.equals(EditorState.POST_EDIT)) {
                if (isBlockSelected(LandSpace.selectedBlocksID.get(0))) {
                    blocks.get(LandSpace.selectedBlockIndex).applyNameTag();
                }
                LandSpace.currentEditorState = EditorState.IDLE;
            } else if (LandSpace.currentEditorState.equals(EditorState.DELETE)) {
                if (LandSpace.currentTouchState.equals(TouchState.PRESS)) {
                    LandSpace.currentTouchState = TouchState.NOTHING;
                    LandSpace.currentEditorState = EditorState.IDLE;
                }
            } else {
                // Leaving wire selection calls markHighlighted on each previously selected wire.
                if (LandSpace.selectedRoute) {
                    LandSpace.selectedRoute = false;
                    for (i = 0; i < LandSpace.selectedRoutesID.size; i++) {
                        if (selectRouteById(LandSpace.selectedRoutesID.get(i))) {
                            this.routes.get(LandSpace.selectedRouteIndex).markHighlighted();
                        }
                    }
                }
                // On the first press, firstPressSelected records whether the pointer is inside any
                // selected block. If so, each selected block gets onTouch and the attached wires
                // in tempPinRouteLegacyID sync their points, preparing a drag.
                if (LandSpace.inFirstPress) {
                    LandSpace.inFirstPress = false;
                    LandSpace.firstPressSelected = false;
                    for (i = 0; i < LandSpace.selectedBlocksID.size; i++) {
                        if (isBlockSelected(LandSpace.selectedBlocksID.get(i))) {
                            if (blocks.get(LandSpace.selectedBlockIndex).containsPoint(x, y)) {
                                LandSpace.firstPressSelected = true;
                                break;
                            }
                        }
                    }
                    if (LandSpace.firstPressSelected) {
                        for (i = 0; i < LandSpace.selectedBlocksID.size; i++) {
                            if (isBlockSelected(LandSpace.selectedBlocksID.get(i)))
                                blocks.get(LandSpace.selectedBlockIndex).onTouch();
                        }
                        for (i = 0; i < LandSpace.tempPinRouteLegacyID.size; i++) {
                            if (selectRouteById(LandSpace.tempPinRouteLegacyID.get(i)))
                                this.routes.get(LandSpace.selectedRouteIndex).syncPoints();
                        }
                    }
                }
                if (LandSpace.currentTouchState.equals(TouchState.PRESS)) {
                    j = 0;
                    // j becomes 1 when a press lands inside a block, which decides below whether
                    // the selection is dropped. The loop doesn't stop at the first block hit, so
                    // overlapping blocks are each handled.
                    for (i = 0; i < blocks.size; i++) {
                        if (blocks.get(i).isInside(x, y)) {
                            // removeItSelectedObject removes the pressed block from the selection
                            // instead of adding it, and the multi-select flags are cleared once
                            // nothing is left.
                            if (LandSpace.removeItSelectedObject) {
                                LandSpace.removeItSelectedObject = false;
                                if (LandSpace.selectedBlocksID.size > 0) {
                                    for (l = LandSpace.selectedBlocksID.size - 1; l >= 0;
                                         l--) {
                                        if (LandSpace.selectedBlocksID.get(l).equals(blocks.get(i).getIndex())) {
                                            LandSpace.selectedBlocksID.removeIndex(l);
                                            j = 1;
                                            break;
                                        }
                                    }
                                    if (LandSpace.selectedBlocksID.isEmpty()) {
                                        LandSpace.multiSelectButtonState = false;
                                        LandSpace.previousMultiSelect = false;
                                        LandSpace.updateMultiButton = true;
                                        LandSpace.currentObjectSelected = false;
                                    }
                                }
                            } else {
                                // Outside multi-select, with removePreviousSelectObject set, the
                                // old single selection is deselected and cleared before the
                                // pressed block is added.
                                if ((!LandSpace.multiSelectButtonState) && (LandSpace.removePreviousSelectObject)) {
                                    LandSpace.removePreviousSelectObject = false;
                                    if (LandSpace.selectedBlocksID.size > 0) {
                                        if (isBlockSelected(LandSpace.selectedBlocksID.get(0))) {
                                            blocks.get(LandSpace.selectedBlockIndex).onDeselect();
                                        }
                                        LandSpace.selectedBlocksID.clear();
                                    }
                                }
                                LandSpace.blockTypeSelected = blocks.get(i).type;
                                LandSpace.updateRotateButton = true;
                                LandSpace.updateInfoButton = true;
                                LandSpace.updateEditButton = true;
                                LandSpace.currentObjectSelected = true;
                                LandSpace.selectedBlocksID.add(blocks.get(i).getIndex());
                                j = 1;
                            }
                        } else if (!LandSpace.multiSelectButtonState) {
                            // Outside a block body, a pin hit starts a wire: the last point takes
                            // the block's position and the system enters ROUTING.
                            if (blocks.get(i).isHitAt(x, y)) {
                                LandSpace.points.peek().setBlockIndex(i);
                                LandSpace.systemCurrentState = SystemState.ROUTING;
                                break;
                            }
                        }
                    }
                    // With nothing selected, the first wire whose segment is hit becomes the
                    // single selected wire and the system enters ROUTE_EDIT.
                    if ((!LandSpace.multiSelectButtonState) && (!LandSpace.currentObjectSelected)) {
                        if (LandSpace.systemCurrentState.equals(SystemState.IDLE)) {
                            i = 0;
                            while (i < this.routes.size) {
                                if (this.routes.get(i).hitSegment(x, y)) {
                                    LandSpace.selectedRoutesID.clear();
                                    LandSpace.selectedRoutesID.add(this.routes.get(i).getNumber());
                                    LandSpace.selectedRoute = true;
                                    LandSpace.systemCurrentState = SystemState.ROUTE_EDIT;
                                    break;
                                }
                                i++;
                            }
                        }
                    }
                    // Finds the wires attached to the selected blocks. All wires get
                    // markHighlighted, and each wire listed on a pin of a selected block is told
                    // which pin through touchPin. tempPinRouteLegacyID then holds the numbers of
                    // wires that report isPinTouched, which drags and rotations move.
                    this.blockDataList.clear();
                    if (LandSpace.selectedBlocksID.size > 0) {
                        for (i = 0; i < LandSpace.selectedBlocksID.size; i++) {
                            if (isBlockSelected(LandSpace.selectedBlocksID.get(i)))
                                this.blockDataList.addAll(blocks.get(LandSpace.selectedBlockIndex).getAllPins());
                        }
                        if (this.blockDataList.size > 0) {
                            for (i = 0; i < this.routes.size; i++)
                                this.routes.get(i).markHighlighted();
                            for (i = 0; i < this.blockDataList.size; i++) {
                                if (this.blockDataList.get(i).isRouteAssigned()) {
                                    LandSpace.tempPinRouteLegacyID.clear();
                                    LandSpace.tempPinRouteLegacyID.addAll(this.blockDataList.get(i).getRouteLegacyIDList());
                                    LandSpace.tempOriginalPinO = this.blockDataList.get(i).getPinOrientation();
                                    LandSpace.tempPinIndex = this.blockDataList.get(i).getPinIndex();
                                    LandSpace.tempPinBlockID = this.blockDataList.get(i).getBlockID();
                                    for (l = 0; l < LandSpace.tempPinRouteLegacyID.size; l++) {
                                        if (selectRouteById(LandSpace.tempPinRouteLegacyID.get(l)))
                                            this.routes.get(LandSpace.selectedRouteIndex).touchPin(LandSpace.tempOriginalPinO, LandSpace.tempPinIndex, LandSpace.tempPinBlockID);
                                    }
                                }
                            }
                            LandSpace.tempPinRouteLegacyID.clear();
                            for (i = 0; i < this.routes.size; i++) {
                                if (this.routes.get(i).isPinTouched()) LandSpace.tempPinRouteLegacyID.add(this.routes.get(i).getNumber());
                            }
                        }
                    }
                    if (LandSpace.currentTouchState.equals(TouchState.PRESS)) {
                        LandSpace.currentTouchState = TouchState.NOTHING;
                        action = 2;
                        // A press that hit no block while something was selected drops the
                        // selection; action 2 passes false, which leaves the selection alone.
                        if(j == 0 && LandSpace.currentObjectSelected)
                            action = 1;
                        deleteSelectedBlocks(action == 1);
                    }
                } else if (LandSpace.currentTouchState.equals(TouchState.DRAGGED)) {
                    if (LandSpace.firstPressSelected) {
                        // A drag moves the selection only when both x and y differ from the stored
                        // point. Vector2.sub changes secondPressPoint in place, so after this line
                        // it holds the offset that moveOffset copies, not the pointer position.
                        if ((LandSpace.secondPressPoint.x != x) && (LandSpace.secondPressPoint.y != y)) {
                            LandSpace.secondPressPoint.set(x, y);
                            LandSpace.moveOffset.set(LandSpace.secondPressPoint.sub(LandSpace.firstPressPoint));
                            for (i = 0; i < LandSpace.selectedBlocksID.size; i++) {
                                if (isBlockSelected(LandSpace.selectedBlocksID.get(i)))
                                    blocks.get(LandSpace.selectedBlockIndex).onReset();
                            }
                            for (j = 0; j < LandSpace.tempPinRouteLegacyID.size; j++) {
                                if (selectRouteById(LandSpace.tempPinRouteLegacyID.get(j))) {
                                    l = LandSpace.selectedRouteIndex;
                                    // Wires whose applyMove returns true get one end refreshed and
                                    // are laid out again by routeWire; the others only rebuild
                                    // their segments.
                                    if (this.routes.get(l).applyMove()) {
                                        updateRouteEndpoint(l, LandSpace.reRouteB);
                                        this.routes.get(l).clearPoints();
                                        routeWire(l);
                                    } else {
                                        this.routes.get(l).rebuildSegments();
                                    }
                                }
                            }
                        }
                    }
                }
                // Switching multi-select off deselects every selected block except the first.
                if (!LandSpace.multiSelectButtonState) {
                    if (LandSpace.previousMultiSelect) {
                        LandSpace.previousMultiSelect = false;
                        // leaving multi-select keeps only the first selected block highlighted
                        for (i = 1; i < LandSpace.selectedBlocksID.size; i++) {
                            if (isBlockSelected(LandSpace.selectedBlocksID.get(i))) {
                                blocks.get(LandSpace.selectedBlockIndex).onDeselect();
                            }
                        }
                    }
                } else {
                    if (!LandSpace.previousMultiSelect) {
                        LandSpace.previousMultiSelect = true;
                    }
                }
                // deselectAllBlocks clears the selection through deleteSelectedBlocks(true), which
                // only deselects.
                if (LandSpace.deselectAllBlocks) {
                    LandSpace.deselectAllBlocks = false;
                    deleteSelectedBlocks(true);
                }
                if (LandSpace.rotateState) {
                    LandSpace.rotateState = false;
                    if (LandSpace.currentObjectSelected) {
                        if (!LandSpace.multiSelectButtonState) {
                            if (isBlockSelected(LandSpace.selectedBlocksID.get(0))) {
                                // Rotation applies to a single selected logic gate: its level
                                // steps 0, 90, 180, 270 and back to 0, and any other level is left
                                // as it is.
                                if (CircuitUtils.isLogicGate(blocks.get(LandSpace.selectedBlockIndex).type)) {
                                    switch (blocks.get(LandSpace.selectedBlockIndex).getLevel()) {
                                        case 0:
                                            blocks.get(LandSpace.selectedBlockIndex).setLevel(90);
                                            break;
                                        case 90:
                                            blocks.get(LandSpace.selectedBlockIndex).setLevel(180);
                                            break;
                                        case 180:
                                            blocks.get(LandSpace.selectedBlockIndex).setLevel(270);
                                            break;
                                        case 270:
                                            blocks.get(LandSpace.selectedBlockIndex).setLevel(0);
                                            break;
                                    }
                                    for (i = 0; i < LandSpace.tempPinRouteLegacyID.size; i++) {
                                        if (!selectRouteById(LandSpace.tempPinRouteLegacyID.get(i))) {
                                            continue;
                                        }
                                        l = LandSpace.selectedRouteIndex;
                                        // routeWire below selects the blocks at a wire's ends, so the
                                        // rotated block is found again on each pass.
                                        isBlockSelected(LandSpace.selectedBlocksID.get(0));
                                        // Each attached wire end on the rotated block takes the
                                        // side the block now reports for the pin's original
                                        // orientation: getStartSide_L for LEFT, getStartSide for
                                        // TOP, getEndSide for RIGHT and getCurrentSide for BOTTOM.
                                        if (this.routes.get(l).getStartBlockId() == LandSpace.selectedBlocksID.get(0)) {
                                            switch (this.routes.get(l).getStartOrientation()) {
                                                case LEFT:
                                                    this.routes.get(l).setStartDirection(blocks.get(LandSpace.selectedBlockIndex).getStartSide_L());
                                                    break;
                                                case TOP:
                                                    this.routes.get(l).setStartDirection(blocks.get(LandSpace.selectedBlockIndex).getStartSide());
                                                    break;
                                                case RIGHT:
                                                    this.routes.get(l).setStartDirection(blocks.get(LandSpace.selectedBlockIndex).getEndSide());
                                                    break;
                                                case BOTTOM:
                                                    this.routes.get(l).setStartDirection(blocks.get(LandSpace.selectedBlockIndex).getCurrentSide());
                                                    break;
                                            }
                                        }
                                        if (this.routes.get(l).getEndBlockId() == LandSpace.selectedBlocksID.get(0)) {
                                            switch (this.routes.get(l).getEndOrientation()) {
                                                case LEFT:
                                                    this.routes.get(l).setEndDirection(blocks.get(LandSpace.selectedBlockIndex).getStartSide_L());
                                                    break;
                                                case TOP:
                                                    this.routes.get(l).setEndDirection(blocks.get(LandSpace.selectedBlockIndex).getStartSide());
                                                    break;
                                                case RIGHT:
                                                    this.routes.get(l).setEndDirection(blocks.get(LandSpace.selectedBlockIndex).getEndSide());
                                                    break;
                                                case BOTTOM:
                                                    this.routes.get(l).setEndDirection(blocks.get(LandSpace.selectedBlockIndex).getCurrentSide());
                                                    break;
                                            }
                                        }
                                        // One end or both, depending on applyMove, are refreshed
                                        // before routeWire recomputes the path.
                                        if (this.routes.get(l).applyMove()) {
                                            updateRouteEndpoint(l, LandSpace.reRouteB);
                                        } else {
                                            updateRouteEndpoints(l);
                                        }
                                        routeWire(l);
                                    }
                                }
                            }
                        }
                    }
                }
                if (LandSpace.copyState) {
                    LandSpace.copyState = false;
                    if (LandSpace.selectedBlocksID.size > 0) {
                        copySelectedBlocks();
                        centerClipboard();
                    }
                }
                // Cut is copy plus setting deleteBlockState, so the deletion below runs in the
                // same call.
                if (LandSpace.cutState) {
                    LandSpace.cutState = false;
                    if (LandSpace.selectedBlocksID.size > 0) {
                        copySelectedBlocks();
                        centerClipboard();
                        LandSpace.deleteBlockState = true;
                    }
                }
                if (LandSpace.deleteBlockState) {
                    LandSpace.deleteBlockState = false;
                    //select route identification
                    LandSpace.selectedRoutesID.clear();
                    this.blockDataList.clear();
                    LandSpace.tempNodeLegacyRouteID.clear();
                    // Duplicate ids are dropped first, keeping first occurrences in order, so [4,
                    // 7, 4] becomes [4, 7].
                    if (LandSpace.selectedBlocksID.size > 0) {
                        //first filter redundant block selected index
                        Array<Integer> tempList = new Array<>();
                        tempList.clear();
                        tempList.add(LandSpace.selectedBlocksID.get(0));
                        for (i = 1; i < LandSpace.selectedBlocksID.size; i++) {
                            j = 1;
                            for (k = 0; k < tempList.size; k++) {
                                if (LandSpace.selectedBlocksID.get(i).equals(tempList.get(k))
                                ) {
                                    j = 0;
                                    break;
                                }
                            }
                            if (j == 1) {
                                tempList.add(LandSpace.selectedBlocksID.get(i));
                            }
                        }
                        LandSpace.selectedBlocksID.clear();
                        LandSpace.selectedBlocksID.addAll(tempList);
                    }
                    for (i = 0; i < LandSpace.selectedBlocksID.size; i++) {
                        if (isBlockSelected(LandSpace.selectedBlocksID.get(i)))
                            this.blockDataList.addAll(blocks.get(LandSpace.selectedBlockIndex).getAllPins());
                    }
                    // Collects each distinct legacy wire number found on the pins of the selected
                    // blocks, then keeps those still matching a wire. tempNodeBlockID is used as
                    // scratch and cleared afterwards.
                    for (j = 0; j < this.blockDataList.size; j++) {
                        LandSpace.tempNodeBlockID.clear();
                        LandSpace.tempNodeBlockID.addAll(this.blockDataList.get(j).getRouteLegacyIDList());
                        for (k = 0; k < LandSpace.tempNodeBlockID.size; k++) {
                            if (!LandSpace.tempNodeLegacyRouteID.contains(LandSpace.tempNodeBlockID.get(k), false))
                                LandSpace.tempNodeLegacyRouteID.add(LandSpace.tempNodeBlockID.get(k));
                        }
                    }
                    LandSpace.tempNodeBlockID.clear();
                    for (j = 0; j < LandSpace.tempNodeLegacyRouteID.size; j++) {
                        for (l = 0; l < this.routes.size; l++) {
                            if (this.routes.get(l).getNumber() == LandSpace.tempNodeLegacyRouteID.get(j)) {
                                LandSpace.selectedRoutesID.add(this.routes.get(l).getNumber());
                                break;
                            }
                        }
                    }
                    LandSpace.tempNodeLegacyRouteID.clear();

                    if (LandSpace.selectedRoutesID.size > 0) {
                        // Wires are unlinked from node maps first, then removed by position from
                        // the highest down so earlier removals don't shift later ones. Their
                        // renderers are disposed, and updateBlockPins re-links pins to the shifted
                        // positions.
                        relocateSelectedRoutes();
                        Array<Integer> temp_id_list = new Array<>();
                        temp_id_list.clear();
                        for (k = 0; k < LandSpace.selectedRoutesID.size; k++) {
                            if (selectRouteById(LandSpace.selectedRoutesID.get(k))) {
                                temp_id_list.add(LandSpace.selectedRouteIndex);
                            }
                        }
                        temp_id_list.sort();
                        for (l = temp_id_list.size - 1; l >= 0; l--) {
                            this.routes.removeIndex(temp_id_list.get(l)).renderer.dispose();
                        }
                        updateBlockPins();
                    }
                    if (LandSpace.selectedBlocksID.size > 0) {
                        for (k = 0; k < LandSpace.selectedBlocksID.size; k++) {
                            if (isBlockSelected(LandSpace.selectedBlocksID.get(k))) {
                                switch (blocks.get(LandSpace.selectedBlockIndex).getType()) {
                                    case SUB_CIRCUIT:
                                        i = 0;
                                        // Files managers referencing the deleted sub-circuit are
                                        // removed from the end down to position 1, so entry 0 is
                                        // never removed. i ends at the lowest removed position, or
                                        // 0 when none matched, and linkFilesManagers re-points the
                                        // sub-circuit blocks from there.
                                        for (l = LandSpace.filesManagers.size - 1; l > 0; l--) {
                                            if (LandSpace.filesManagers.get(l).getBlockIDReference() == LandSpace.selectedBlocksID.get(k)) {
                                                LandSpace.filesManagers.removeIndex(l);
                                                i = l;
                                            }
                                        }
                                        linkFilesManagers(i);
                                        break;
                                    case IN:
                                    case IN_W:
                                        for (l = 0; l < LandSpace.inputBlockArrange.size; l++) {
                                            if (LandSpace.inputBlockArrange.get(l).getBlockID() == LandSpace.selectedBlocksID.get(k)) {
                                                LandSpace.inputBlockArrange.removeIndex(l);
                                                break;
                                            }
                                        }
                                        break;
                                    case OUT:
                                    case OUT_W:
                                        for (l = 0; l < LandSpace.outputBlockArrange.size; l++) {
                                            if (LandSpace.outputBlockArrange.get(l).getBlockID() == LandSpace.selectedBlocksID.get(k)) {
                                                LandSpace.outputBlockArrange.removeIndex(l);
                                                break;
                                            }
                                        }
                                        break;
                                    case BUTTON_PANEL:
                                    case SWITCH_PANEL:
                                        for (l = 0; l < LandSpace.inputPanelData.size; l++) {
                                            if (LandSpace.inputPanelData.get(l).getBlockIndex() == LandSpace.selectedBlocksID.get(k)) {
                                                LandSpace.inputPanelData.removeIndex(l);
                                                LandSpace.updatePanels = true;
                                                break;
                                            }
                                        }
                                        break;
                                    case LIGHT_PANEL:
                                        for (l = 0; l < LandSpace.outputPanelData.size; l++) {
                                            if (LandSpace.outputPanelData.get(l).getBlockIndex() == LandSpace.selectedBlocksID.get(k)) {
                                                LandSpace.outputPanelData.removeIndex(l);
                                                LandSpace.updatePanels = true;
                                                break;
                                            }
                                        }
                                        break;


                                }
                            }
                        }

                        //Sorting - Arranging!!!!
                        Array<Integer> tempIndexList = new Array<>();
                        // Blocks are removed by position, highest first, and each is disposed.
                        // reconnectNodePins and syncRouteNodes then fix the positions stored in
                        // wires, node maps and pins.
                        tempIndexList.clear();
                        for (k = 0; k < LandSpace.selectedBlocksID.size; k++) {
                            if (isBlockSelected(LandSpace.selectedBlocksID.get(k))) {
                                tempIndexList.add(LandSpace.selectedBlockIndex);
                            }
                        }
                        tempIndexList.sort();
                        for (l = tempIndexList.size - 1; l >= 0; l--) {
                            if (tempIndexList.get(l) < this.blocks.size)
                                this.blocks.removeIndex(tempIndexList.get(l)).dispose();
                        }
                        reconnectNodePins();
                        syncRouteNodes();
                    }
                    LandSpace.currentObjectSelected = false;
                    LandSpace.selectedBlocksID.clear();
                    LandSpace.multiSelectButtonState = false;
                    LandSpace.previousMultiSelect = false;
                    LandSpace.updateMultiButton = true;
                }
            }
        } else if (LandSpace.systemCurrentState.equals(SystemState.ROUTING)) {
            // ROUTING: a press on a block pin sets the last point's block position and creates the
            // wire through buildSelectionRoutes, while a press elsewhere abandons it. In both
            // cases refreshSelectedBlock runs and the system returns to IDLE before the wire is
            // built.
            if (LandSpace.currentTouchState.equals(TouchState.PRESS)) {
                action = 0;
                for (i = 0; i < blocks.size; i++) {
                    if (blocks.get(i).isHitAt(x, y)) {
                        LandSpace.points.peek().setBlockIndex(i);
                        action = 1;
                        break;
                    }
                }
                refreshSelectedBlock();
                LandSpace.systemCurrentState = SystemState.IDLE;
                if (LandSpace.currentTouchState.equals(TouchState.PRESS)) {
                    LandSpace.currentTouchState = TouchState.NOTHING;
                }
                if (action == 1) {
                    buildSelectionRoutes();
                }
            }
        } else if (LandSpace.systemCurrentState.equals(SystemState.ROUTE_EDIT)) {
            // ROUTE_EDIT first press: a previous handle drag is ended, and a press on the selected
            // wire's handle starts a new one.
            if (LandSpace.inFirstPress) {
                if (!LandSpace.multiSelectButtonState) {
                    LandSpace.inFirstPress = false;
                    LandSpace.firstPressCircle = false;
                    if (LandSpace.selectedRoutesID.size > 0) {
                        if (LandSpace.releaseCircle) {
                            if (selectRouteById(LandSpace.selectedRoutesID.get(0)))
                                this.routes.get(LandSpace.selectedRouteIndex).endDrag();
                            LandSpace.releaseCircle = false;
                        }
                        if (selectRouteById(LandSpace.selectedRoutesID.get(0))) {
                            if (this.routes.get(LandSpace.selectedRouteIndex).hitHandle(x, y)) {
                                LandSpace.firstPressCircle = true;
                                LandSpace.releaseCircle = true;
                            }
                        }
                    } else {
                        if (LandSpace.releaseCircle) {
                            LandSpace.releaseCircle = false;
                        }
                    }
                }
            }
            // deselectAllRoutes ends route editing only when more than one wire is selected.
            if (LandSpace.deselectAllRoutes) {
                LandSpace.deselectAllRoutes = false;
                if (LandSpace.selectedRoutesID.size > 1) {
                    LandSpace.selectedRoute = false;
                    LandSpace.releaseCircle = false;
                    LandSpace.systemCurrentState = SystemState.IDLE;
                    LandSpace.currentEditorState = EditorState.IDLE;
                    for (i = 0; i < LandSpace.selectedRoutesID.size; i++) {
                        if (selectRouteById(LandSpace.selectedRoutesID.get(i))) {
                            this.routes.get(LandSpace.selectedRouteIndex).markHighlighted();
                        }
                    }
                }
            }
            if (LandSpace.currentTouchState.equals(TouchState.PRESS)) {
                // In multi-select, a hit wire is toggled in selectedRoutesID. Outside
                // multi-select, a press off the selected wire ends editing. action 1 means the
                // press leaves ROUTE_EDIT.
                if (LandSpace.multiSelectButtonState) {
                    // a hit route is toggled in the selection; a press on empty space deselects all
                    action = 1;
                    for (i = 0; i < this.routes.size; i++) {
                        if (this.routes.get(i).hitSegment(x, y)) {
                            boolean hasMatch = false;
                            int removalIndex = -1;
                            for (l = 0; l < LandSpace.selectedRoutesID.size; l++) {
                                if (LandSpace.selectedRoutesID.get(l).equals(this.routes.get(i).getNumber())) {
                                    hasMatch = true;
                                    removalIndex = l;
                                    break;
                                }
                            }
                            if (hasMatch) {
                                this.routes.get(i).markHighlighted();
                                LandSpace.selectedRoutesID.removeIndex(removalIndex);
                            } else {
                                LandSpace.selectedRoutesID.add(this.routes.get(i).getNumber());
                            }
                            action = 0;
                            break;
                        }
                    }
                } else {
                    action = 1;
                    if (selectRouteById(LandSpace.selectedRoutesID.get(0))) {
                        if (this.routes.get(LandSpace.selectedRouteIndex).hitSegment(x, y)) {
                            action = 0;
                        }
                    }
                }
                if (LandSpace.selectedRoutesID.isEmpty() || action == 1) {
                    LandSpace.selectedRoute = false;
                    LandSpace.releaseCircle = false;
                    LandSpace.systemCurrentState = SystemState.IDLE;
                    LandSpace.currentEditorState = EditorState.IDLE;
                    for (j = 0; j < LandSpace.selectedRoutesID.size; j++) {
                        if (selectRouteById(LandSpace.selectedRoutesID.get(j))) {
                            this.routes.get(LandSpace.selectedRouteIndex).markHighlighted();
                        }
                    }
                }
                if (LandSpace.currentTouchState.equals(TouchState.PRESS)) {
                    LandSpace.currentTouchState = TouchState.NOTHING;
                }
            } else if (LandSpace.currentTouchState.equals(TouchState.DRAGGED)) {
                // Dragging moves the segment under the pressed handle, on the first selected wire
                // only.
                if (LandSpace.firstPressCircle) {
                    if (selectRouteById(LandSpace.selectedRoutesID.get(0))) {
                        this.routes.get(LandSpace.selectedRouteIndex).dragSegment(x, y);
                    }
                }
            }
            // Deleting wires follows the block deletion path: unlink them from maps, remove them
            // by descending position, then re-link pins and maps.
            if (LandSpace.deleteRoutesState) {
                LandSpace.deleteRoutesState = false;
                if (LandSpace.selectedRoutesID.size > 0) {
                    relocateSelectedRoutes();
                    Array<Integer> temp_id_list = new Array<>();
                    temp_id_list.clear();
                    for (j = 0; j < LandSpace.selectedRoutesID.size; j++) {
                        if (selectRouteById(LandSpace.selectedRoutesID.get(j))) {
                            temp_id_list.add(LandSpace.selectedRouteIndex);
                        }
                    }
                    temp_id_list.sort();
                    for (k = temp_id_list.size - 1; k >= 0; k--) {
                        this.routes.removeIndex(temp_id_list.get(k)).renderer.dispose();
                    }
                    updateBlockPins();
                    syncRouteNodes();
                }
                LandSpace.selectedRoute = false;
                LandSpace.releaseCircle = false;
                LandSpace.systemCurrentState = SystemState.IDLE;
                LandSpace.currentEditorState = EditorState.IDLE;

            }
        }
        // mainReleaseSelectedPins triggers the same pin clearing that ends a routing press.
        if (LandSpace.mainReleaseSelectedPins) {
            LandSpace.mainReleaseSelectedPins = false;
            refreshSelectedBlock();
        }
    }

	/**
	 * Queues a node map for a later refresh at most once; maps already evaluated are not queued.
	 */
	public void addPendingNode(int nodeIndex){
		if (nodeMaps.get(nodeIndex).isNotEvaluated()&&!marked.contains(nodeIndex,false))
			marked.add(nodeIndex);
	}

	/**
	 * Points each sub-circuit block at its files manager, starting from position index.
	 * Consecutive entries with the same block id reference count as one group, and the block with
	 * that id gets the position of the group's first entry. References 12, 12, 15 from position 2
	 * give block 12 index 2 and block 15 index 4.
	 */
	public void linkFilesManagers(int index){
		int previousID = -1;
		for (int i = index; i < filesManagers.size; i++){
			if (previousID != filesManagers.get(i).getBlockIDReference()){
				previousID = filesManagers.get(i).getBlockIDReference();
				for (int j = 0; j < blocks.size; j++){
					if (blocks.get(j).getIndex() == previousID){
						blocks.get(j).setSaveIndex(i);
						break;
					}
				}
			}
		}
	}

	/**
	 * Makes this circuit simulate in files manager counter and points its sub-circuit blocks at
	 * counter + 1, so counter 2 gives them 3.
	 */
	public void setSubCircuitLevel(int counter){
		this.fileManagerIndex = counter;
		int temp = counter + 1;
		for (int i = 0; i < blocks.size; i++){
			if (blocks.get(i).type.equals(BlockType.SUB_CIRCUIT))
				blocks.get(i).setSaveIndex(temp);
		}
	}

	/**
	 * When valueTag is true, deselects the current selection: all selected blocks in multi-select,
	 * only the first otherwise. It then clears the ids and the multi-select flags. The blocks stay
	 * in the circuit, and false does nothing.
	 */
	public void deleteSelectedBlocks(boolean valueTag){
		if (valueTag){
			currentObjectSelected = false;
			if (selectedBlocksID.size > 0){
				if (multiSelectButtonState){
					for (int i = 0; i < selectedBlocksID.size; i++){
						if (isBlockSelected(selectedBlocksID.get(i))) blocks.get(selectedBlockIndex).onDeselect();
					}
				}
				else if (isBlockSelected(selectedBlocksID.get(0))) blocks.get(selectedBlockIndex).onDeselect();
			}
			selectedBlocksID.clear();
			multiSelectButtonState = false;
			previousMultiSelect = false;
			updateMultiButton = true;
		}
	}

	/**
	 * Finds the first wire whose getNumber equals selectedID and stores its position in the shared
	 * selectedRouteIndex; on false that field keeps its previous value.
	 */
	public boolean selectRouteById(int selectedID){
		boolean updated = false;
		for (int i = 0; i < routes.size; i++){
			if (routes.get(i).getNumber() == selectedID){
				selectedRouteIndex = i;
				updated = true;
				break;
			}
		}
		return updated;
	}

	/**
	 * Writes sink values into the caller's arrays. For each gridSteps entry still in range, a
	 * block with variant 0 puts isHighlighted into bits at numbers[i], and other blocks put
	 * getFlipState into words at numbers[i]. libGDX Array.set needs those slots to exist already.
	 * Both arrays are then appended to the shared bitsValue and wordsValue, which are cleared
	 * first.
	 */
	public void collectBlockValues(Array<Boolean> bits,Array<Integer> words,Array<Integer> numbers){
		bitsValue.clear();
		wordsValue.clear();
		for (int i = 0; i < gridSteps.size; i++){
			if (gridSteps.get(i)<blocks.size) {
				if (blocks.get(gridSteps.get(i)).getNumber() == 0)
					bits.set(numbers.get(i), blocks.get(gridSteps.get(i)).isHighlighted());
				else
					words.set(numbers.get(i), blocks.get(gridSteps.get(i)).getFlipState());
			}
		}
		bitsValue.addAll(bits);
		wordsValue.addAll(words);
	}

	/**
	 * Builds save data from the blocks and wires. catchSelections stores minX, elapsed, maxX, maxY
	 * and the template files manager, and leaves the diagram ID as it is. Otherwise it stores the
	 * camera position, offset and the top files manager, using a fresh timestamp ID on save-as or
	 * reading the ID and iteration back from the file named by loadSaveFile.
	 */
	public SaveBlockManager buildSaveData(boolean catchSelections) {
		Array<SaveBlock> tempBlocks = new Array<>();
		for (Block b : blocks) {
			tempBlocks.add(b.toSaveBlock());
		}

		Array<SaveRoute> tempRoutes = new Array<>();
		for (Wire w : routes) {
			tempRoutes.add(w.toSaveData());
		}

		SaveBlockManager saveData;
		float tempCamX = camPosX, tempCamY = camPosY,
				tempOffX = currentCamXOffset, tempOffY = currentCamYOffset;

		if (catchSelections) {
			saveData = new SaveBlockManager(minX, elapsed, maxX, maxY, blockManagerID, blockManagerIteration, blockId, routineIndex, tempBlocks, tempRoutes, nodeMaps, activeRouteIndex, inputPanelData, outputPanelData, inputBlockArrange, outputBlockArrange, filesManager);
		} else {
			if (saveAsEnabled){
				saveAsEnabled = false;
				blockManagerID = CircuitUtils.getTimestamp();
				globalBlockManagerID = blockManagerID;
				if (increaseIteration){
					increaseIteration = false;
					this.blockManagerIteration ++;
				}
			}
			else{
				// Keep the ID and iteration of the diagram already saved under this name
				boolean fileystemFail = false;
				// A SerializationException is printed and a GdxRuntimeException, thrown when the
				// file can't be read, is not; either way a new timestamp ID is used.
				Json js = new Json();
				try {
					FileHandle DataFile;
					if (androidEnabled) DataFile = new FileHandle(Gdx.files.getLocalStoragePath() + loadSaveFile + ".dcd");
					else DataFile = new FileHandle(diagramsPath + loadSaveFile + ".dcd");
					SaveBlockManager load = js.fromJson(SaveBlockManager.class, DataFile.readString());
					if (load!=null){
						this.blockManagerID = load.blockManagerID;
						this.blockManagerIteration = load.blockManagerIteration;
					}
				} catch (SerializationException ex) {
					ex.printStackTrace();
					fileystemFail = true;
				} catch (GdxRuntimeException ex) {
					fileystemFail = true;
				}
				if(fileystemFail) blockManagerID= CircuitUtils.getTimestamp();
				globalBlockManagerID = blockManagerID;
				if (increaseIteration){
					increaseIteration = false;
					this.blockManagerIteration ++;
				}
			}
			saveData = new SaveBlockManager(tempCamX, tempCamY, tempOffX, tempOffY, blockManagerID, blockManagerIteration, blockId, routineIndex, tempBlocks, tempRoutes, nodeMaps, activeRouteIndex, inputPanelData, outputPanelData, inputBlockArrange, outputBlockArrange,filesManagers.get(0));
		}
		return saveData;
	}

	/**
	 * Returns a new array of the selected blocks that still exist, in selection order.
	 */
	public Array<Block> getSelectedBlocks(){
		Array<Block>listBlocks = new Array<>();
		for (int i = 0; i < selectedBlocksID.size; i++){
			if (isBlockSelected(selectedBlocksID.get(i))) listBlocks.add(blocks.get(selectedBlockIndex));
		}
		return listBlocks;
	}

	/**
	 * Sets sources from the caller's arrays. The i-th blockIndices entry takes bits[numbers[i]]
	 * through setHighlighted when its variant is 0, and words[numbers[i]] through setFlipState
	 * otherwise.
	 */
	public void applyInputValues(Array<Boolean> bits,Array<Integer> words,Array<Integer> numbers){
		for (int i = 0; i < blockIndices.size; i++){
			final int index = blockIndices.get(i);
			if (blocks.get(index).getNumber() == 0)
				blocks.get(index).setHighlighted(bits.get(numbers.get(i)));
			else
				blocks.get(index).setFlipState(words.get(numbers.get(i)));
		}
	}

	/**
	 * Rebuilds a circuit from save data. With gotImported, it replaces the shared filesManagers
	 * with a single copy and restores panel data, pin lists and the camera into the shared editor
	 * state. Otherwise it fills only this circuit's template files manager, inputArrange and
	 * outputArrange. Blocks are recreated from their saved type, variant, orientation and
	 * position, and wires and node maps are then rebuilt.
	 */
	public WireRouter(SaveBlockManager blockManager, boolean gotImported,int importType, boolean setLoaded) {
		this();
		if (gotImported) {
			filesManagers.clear();
			filesManagers.add(new FilesManager(blockManager.myFileManager));
		} else {
			filesManager = new FilesManager(blockManager.myFileManager);
		}

		this.blockManagerID = blockManager.blockManagerID;
		this.blockManagerIteration = blockManager.blockManagerIteration;
		this.blockId = blockManager.blockIDCounter;
		this.routineIndex = blockManager.routineIndex;
		this.activeRouteIndex = blockManager.routeIDCounter;
		if (gotImported) {
			globalBlockManagerID = blockManagerID;

			inputPanelData.clear();
			for (PanelData panelData : blockManager.inputPanelDataSave) {
				inputPanelData.add(panelData.copy());
			}
			outputPanelData.clear();
			for (PanelData panelData : blockManager.outputPanelDataSave) {
				outputPanelData.add(panelData.copy());
			}

			inputBlockArrange.clear();
			for (BlockPinRef blockPinRef : blockManager.inputPinsArrange) {
				inputBlockArrange.add(blockPinRef.copy());
			}

			outputBlockArrange.clear();
			for (BlockPinRef blockPinRef : blockManager.outputPinsArrange) {
				outputBlockArrange.add(blockPinRef.copy());
			}
			camPosX = initCamPosition.x;
			camPosY = initCamPosition.y;
			currentCamXOffset = initCamOffset.x;
			currentCamYOffset = initCamOffset.y;

			updateGrid = true;
			updatePanels = true;
		} else {
			inputArrange.clear();
			for (BlockPinRef blockPinRef : blockManager.inputPinsArrange) {
				inputArrange.add(blockPinRef.copy());
			}

			outputArrange.clear();
			for (BlockPinRef blockPinRef : blockManager.outputPinsArrange) {
				outputArrange.add(blockPinRef.copy());
			}
		}

		blocks = new Array<>();
		for (int i = 0; i < blockManager.blockList.size; i++) {
			currentBlockType = blockManager.blockList.get(i).blockType;
			pointX = blockManager.blockList.get(i).posX;
			pointY = blockManager.blockList.get(i).posY;
			tempMemory.clear();
			switch (currentBlockType) {
				case ROM:
				case RAM:
					// RAM and ROM get tempMemory filled to 65536 entries, saved values first and
					// zeros after; a memory of 256 words gives 256 saved values and 65280 zeros.
					for (int j = 0; j < 65536; j++) {
						if (j < blockManager.blockList.get(i).getMemorySize()) {
							tempMemory.add(blockManager.blockList.get(i).memory.get(j));
						} else
							tempMemory.add(0);
					}
					break;
				case SUB_CIRCUIT:
					tempSaveBlockManager = new SaveBlockManager(blockManager.blockList.get(i).saveBlockManager);
					tempSaveBlockManager.setPinArranges(blockManager.blockList.get(i).inputPinArrange,blockManager.blockList.get(i).outputPinArrange);
					tempPinsSize.set(blockManager.blockList.get(i).inputPinArrange.size, blockManager.blockList.get(i).outputPinArrange.size);
					break;
				default:
					break;
			}
			// The saved id is passed as the preset name index and, once the block exists, set as
			// its id, so wires and node maps that store ids still match.
			if (addBlockOfCurrentType(
					blockManager.blockList.get(i).subOp,
					blockManager.blockList.get(i).orientation,
					false,
					true,
					setLoaded,
					blockManager.blockList.get(i).blockId
			)) {
				blocks.peek().setLeftPins(blockManager.blockList.get(i).leftPinsData);
				blocks.peek().setRightPins(blockManager.blockList.get(i).rightPinsData);
				blocks.peek().setTopPins(blockManager.blockList.get(i).topPinsData);
				blocks.peek().setBottomPins(blockManager.blockList.get(i).bottomPinsData);
				blocks.peek().setIndex(blockManager.blockList.get(i).blockId);
				blocks.peek().setName(blockManager.blockList.get(i).nameTag);
			}
		}
		// Wires and node maps are rebuilt from the save only after all blocks exist.
		routes = new Array<>();
		for (SaveRoute saveRoute : blockManager.routeList) {
			routes.add(new Wire(saveRoute));
		}

		nodeMaps = new Array<>();
		for (NodeMap nodeMap : blockManager.nodeMapList) {
			nodeMaps.add(new NodeMap(nodeMap.copy()));
		}
	}

	/**
	 * Returns false if index1 is already in excludedIds, so a block is not visited twice.
	 */
	private boolean canPropagate(int index1) {
		// Linear scan of the current path; the path's length equals the recursion depth of
		// propagateSignal.
		boolean autorised = true;
		for (int i = 0; i < excludedIds.size; i++){
			if (excludedIds.get(i) == index1){
				autorised = false;
				break;
			}
		}
		return autorised;
	}

	public void setRoutineIndex(int catchIndex) {
		this.routineIndex = catchIndex;
	}

	public boolean hasBlocks() {
		return !blocks.isEmpty();
	}

	public Block getBlock(int i){
		return blocks.get(i);
	}

	/**
	 * Returns the field itself, so changes made by the caller affect this circuit.
	 */
	public Array<Block> getBlocks(){
		return blocks;
	}

	public int getBlockCount() {
		return blocks.size;
	}

	public Wire getRoute(int i) {
		return routes.get(i);
	}

	/**
	 * Returns the field itself, so changes made by the caller affect this circuit's wires.
	 */
	public Array<Wire> getRoutes() {
		return routes;
	}

	public boolean isObjectSelected() {
		return currentObjectSelected;
	}
}
