package com.dravavel.digitalcircuitsimulator.Tools;

import app.circuit.bitselector.BcdToSegmentBlock;
import app.circuit.bitselector.BitSelectorBlock;
import app.circuit.bitselector.DecoderBlock;
import app.circuit.bitselector.DemuxBlock;
import app.circuit.bitselector.EncoderBlock;
import app.circuit.bitselector.MuxBlock;
import app.circuit.bitselector.PriorityEncoder;
import app.circuit.subcircuit.Block;
import app.circuit.subcircuit.SubCircuitBlock;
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
import blocks.BitToWordBlock;
import blocks.ClockBlock;
import blocks.GroundBlock;
import blocks.InputBlock;
import blocks.NodeBlock;
import blocks.NodeBlock2;
import blocks.OutputBlock;
import blocks.TextBlock;
import blocks.VccBlock;
import blocks.WordToBitBlock;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.Data.CircuitPin;
import com.dravavel.digitalcircuitsimulator.Data.FilesManager;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.Save.SaveBlockManager;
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
import gauge.ButtonPanel;
import gauge.FourteenSegDisplay;
import gauge.GaugeBlock;
import gauge.HexDisplay;
import gauge.HexInputBlock;
import gauge.LightBlock;
import gauge.LightPanel;
import gauge.SelectorBlock;
import gauge.SevenSegDacBlock;
import gauge.SevenSegInputBlock;
import gauge.SevenSegmentBlock;
import gauge.SliderBlock;
import gauge.SwitchBlock;
import gauge.SwitchPanel;
import gauge.VerticalGauge;
import panels.PanelData;

public class WireRouter extends LandSpace {

    private int selectedIndex = -1;
    Array<BlockPinRef> inputArrange = new Array<>();
    Array<BlockPinRef> outputArrange = new Array<>();
    private int blockId;
    private int fileManagerIndex;
    private Array<Integer> excludedIds;
    private Array<Wire> routes;
    private Array<NodeMap> nodeMaps;
    private Array<Block> blocks;
    private Array<Integer> blockIndices;
    private Array<Integer> gridSteps;
    public FilesManager filesManager;
    private Array<Integer> changedBlockIndices;

    /**
     * Builds a block of currentBlockType at (pointX, pointY) with the current blockId and appends
     * it to blocks. It returns false, and adds nothing, for a type that has no case. The word
     * variants (_W) use the same classes as the bit variants, and inputsCount tells them apart.
     * The level is set only when a block was created.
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
                // Sub-circuits load their contents from tempSaveBlockManager right after they are
                // built. A preset name index, when given, replaces the save number.
                blocks.peek().loadFromSave(tempSaveBlockManager);
                if (hasPresetName) {
                    blocks.peek().setSaveNumber(presetNameIndex);
                }
                break;
            case IN:
                blocks.add(new InputBlock(new Vector2(pointX, pointY), blockId, inputsCount, true, autoCenter));
                // In user mode the IO blocks are also registered as pins. Bit variants use
                // BOOL_RAM and word variants use INT_RAM. The label is the type prefix plus the
                // id, so block 5 becomes "IN_5".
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
                blocks.add(new ButtonPanel(new Vector2(pointX, pointY), blockId, true, autoCenter));
                // Panels are recorded in panel data, and updatePanels is set so the panel list is
                // rebuilt. The pin index is left for prepareSimulation to fill in.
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
                // An inputsCount of 0 gives a NodeBlock. Any other value gives a NodeBlock2 with a
                // fixed count of 1, whatever the value passed.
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
                blocks.add(new WordToBitBlock(new Vector2(pointX, pointY), blockId, inputsCount, true, autoCenter));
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
     * A null save manager does nothing. The default name is set only while the LabelPlacement
     * counter is still inside subCircuitData, which prevents an index past the end of that list.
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
     * Rebuilds the index lists that simulate() walks. In user mode, blockIndices holds the
     * pinnable blocks and gridSteps holds the IO blocks. Otherwise the two lists follow
     * inputArrange and outputArrange. Each call clears the lists first, so repeat calls do not add
     * duplicates.
     */
    public void prepareSimulation(boolean inUserMode) {
        selectedIndex = -1;
        blockIndices.clear();
        gridSteps.clear();
        for (int i = 0; i < this.blocks.size; i++) {
            blocks.get(i).setEnabled(false);
            blocks.get(i).onRelease();
            if (inUserMode) {
                if (CircuitUtils.isPinnableType(blocks.get(i).getType())) {
                    blockIndices.add(i);
                    blocks.get(i).onUpdate();
                } else if (CircuitUtils.isIoBlock(blocks.get(i).getType())) {
                    gridSteps.add(i);
                }
            }
        }

        for (int i = 0; i < this.routes.size; i++) {
            routes.get(i).clearEnergy();
        }

        for (int i = 0; i < this.nodeMaps.size; i++) {
            nodeMaps.get(i).collectRouteIndexes();
            nodeMaps.get(i).evaluateOutputs();
            // Routes on nodes with several outputs or no output are highlighted. This is the same
            // condition that simulate() uses to skip those nodes.
            if (nodeMaps.get(i).hasMultiOutputError() || nodeMaps.get(i).hasNoOutput()) {
                for (int routeIndex : nodeMaps.get(i).getNodeMapRouteIndexes()) {
                    routes.get(routeIndex).markHighlighted();
                }
            }
        }


        if (inUserMode) {
            for (int i = 0; i < inputPanelData.size; i++) {
                // Panel entries are matched to blocks by block index, not by list position. An
                // entry with no matching block keeps its old pin index and name. The first match
                // wins.
                for (int j = 0; j < blocks.size; j++) {
                    if (blocks.get(j).getIndex() == inputPanelData.get(i).getBlockIndex()) {
                        // Input panels read the block's right pin and output panels read its left
                        // pin. Each panel is bound to the side of its block that carries its
                        // signal.
                        inputPanelData.get(i).setPinIndex(blocks.get(j).getRightPinIndex());
                        inputPanelData.get(i).setDisplayName(blocks.get(j).getDisplayName());
                        break;
                    }
                }
            }

            for (int i = 0; i < outputPanelData.size; i++) {
                for (int j = 0; j < blocks.size; j++) {
                    if (blocks.get(j).getIndex() == outputPanelData.get(i).getBlockIndex()) {
                        outputPanelData.get(i).setPinIndex(blocks.get(j).getLeftPinIndex());
                        outputPanelData.get(i).setDisplayName(blocks.get(j).getDisplayName());
                        break;
                    }
                }
            }
        } else {
            // The positions added here are positions in blocks, so they go stale if blocks is
            // reordered before simulate() runs. Ids that are not found are skipped without any
            // error.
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
        // Each call appends a copy of the current files manager. fileManagerIndex points at the
        // newest copy, so this instance simulates against its own RAM from then on.
        filesManagers.add(new FilesManager(filesManager));
        filesManagers.peek().setBlockIDReference(blockIDRef);
        fileManagerIndex = filesManagers.size - 1;

        for (int i = 0; i < blocks.size; i++) {
            // Every sub-circuit block gets the new reference as its save number.
            if (blocks.get(i).type.equals(BlockType.SUB_CIRCUIT)) {
                blocks.get(i).setSaveNumber(blockIDRef);
            }
        }
    }

    public void simulate(float delta) {
        changedBlockIndices.clear();

        //disable all blocks
        for (int i = 0; i < this.blocks.size; i++) {
            blocks.get(i).setEnabled(false);
        }

        //reset evaluation; nodes with errors are marked as already evaluated
        for (int i = 0; i < this.nodeMaps.size; i++) {
            nodeMaps.get(i).resetEvaluated();
            // Nodes with several outputs or no output are marked as already evaluated. This keeps
            // them out of propagation and out of the final refreshNode pass, so a bad net holds
            // its value and is not driven.
            if (nodeMaps.get(i).hasMultiOutputError() || nodeMaps.get(i).hasNoOutput()) {
                nodeMaps.get(i).markEvaluated();
            }
        }

        // Touch input is read only by the files manager at index 0. Managers created later through
        // initFileManager have higher indices and never call handleTouch.
        if (fileManagerIndex == 0)
            //only for the first files manager
            handleTouch();

        //process input buttons
        for (int blockIndex : blockIndices) {
            if (blocks.get(blockIndex).isEnabled()) {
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

                excludedIds.clear();
                blocks.get(blockIndex).resetInputMode();
                // Loops until the block reports it is no longer active. The loop has no counter of
                // its own, so getPinAt() is expected to advance the block's state on each call;
                // the loop ends only when the block stops reporting itself active.
                while (blocks.get(blockIndex).isActive()) {
                    CircuitPin pin = blocks.get(blockIndex).getPinAt();
                    if (pin.isRouteAssigned()) {
                        int nodeIndex = pin.getNodeMapIndex();
                        // A node with bit-enabled set is written straight into the files manager's
                        // RAM and is not driven by the block. Its slot is cleared here: false for
                        // BOOL_RAM, 0 otherwise. Any enabled tri-state drivers on the node then
                        // write their values on top, and the node is queued with addPendingNode.
                        if (nodeMaps.get(nodeIndex).isBitEnabledBlock()) {
                            if (nodeMaps.get(nodeIndex).getRamFileType().equals(TypeFile.BOOL_RAM)) {
                                filesManagers.get(fileManagerIndex).writeBit(TypeFile.BOOL_RAM, nodeMaps.get(nodeIndex).getRamIndex(), false);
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
            if (blocks.get(i).isEnabled())
                blocks.get(i).setGeometry(delta, fileManagerIndex, -1);
            blocks.get(i).setStateValue(fileManagerIndex);
        }

        // Every node still not evaluated after input propagation is refreshed here. This pass has
        // to come after the block loop above so that it sees the values that loop settled.
        for (int i = 0; i < this.nodeMaps.size; i++)
            if (nodeMaps.get(i).isNotEvaluated()) {
                refreshNode(i);
            }
    }

}
