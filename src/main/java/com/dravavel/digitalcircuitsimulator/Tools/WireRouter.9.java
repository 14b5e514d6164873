package com.dravavel.digitalcircuitsimulator.Tools;

import app.circuit.bitselector.BcdToSegmentBlock;
import app.circuit.bitselector.BitSelectorBlock;
import app.circuit.bitselector.DecoderBlock;
import app.circuit.bitselector.DemuxBlock;
import app.circuit.bitselector.EncoderBlock;
import app.circuit.bitselector.MuxBlock;
import app.circuit.bitselector.PriorityEncoder;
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
import blocks.WordRamBlock;
import com.badlogic.gdx.math.Vector2;
import com.dravavel.digitalcircuitsimulator.LandSpace;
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
import gauge.SevenSegDacBlock;
import gauge.SevenSegInputBlock;
import gauge.SevenSegmentBlock;
import gauge.SelectorBlock;
import gauge.SliderBlock;
import gauge.SwitchBlock;
import gauge.SwitchPanel;
import gauge.VerticalGauge;

/**
 * Maps the selected block type to a new block instance on the clipboard. Every block is placed at
 * the current pointer position (pointX, pointY) and tagged with the current blockId.
 */
public class WireRouter extends LandSpace {

    /**
     * This method never changes blockId. Callers are responsible for setting a fresh id before
     * each placement, or placed blocks will share an id.
     */
    private int blockId;

    // Places a new block of the currently selected type onto the clipboard at the pointer position.
    private void addClipboardBlock(int inputCount, int bitCount) {
        // inputCount is passed only to the constructors that take a count. For the other types it
        // is ignored, and so is bitCount until the final setLevel call.
        switch (currentBlockType) {
            /*------GATES-------*/
            case AND -> clipboardBlocks.add(new AndGate(new Vector2(pointX, pointY), blockId, inputCount, true, false));
            // The _W variants build the same class as their plain cases. The only difference
            // between a plain and a wide block comes from the bitCount applied through setLevel at
            // the end.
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
            // A clock takes inputCount like the gates, and its meaning is defined inside
            // ClockBlock.
            case CLOCK -> clipboardBlocks.add(new ClockBlock(new Vector2(pointX, pointY), blockId,inputCount, true, false));
            case NODE -> {
                // A count of zero selects NodeBlock. Any other value, including negative ones,
                // selects NodeBlock2, which is always built with a count of 1 whatever inputCount
                // held.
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
            // B2W and W2B both take inputCount as their size argument.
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
                // onSelect runs as soon as the block is added, so the RAM block starts in its
                // selected state while on the clipboard. The peek call relies on the add having
                // just appended this block.
                clipboardBlocks.peek().onSelect();
            }
            case ROM -> {
                clipboardBlocks.add(new RomBlock(new Vector2(pointX, pointY), blockId, true, false));
                // The ROM block is selected right after it is added, the same way as RAM.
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
            // MUX_BIT and MUX_WORD, and likewise the two DMUX cases below, use one class with
            // identical arguments. Bit and word behaviour differ only through bitCount.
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
                // The sub-circuit's contents come from tempSaveBlockManager, which must already
                // hold the circuit to insert before this type is placed. The load runs before
                // setLevel, so the level applied at the end is set after the loaded state.
                clipboardBlocks.peek().loadFromSave(tempSaveBlockManager);
            }
            case FOURTEEN_SEG -> clipboardBlocks.add(new FourteenSegDisplay(new Vector2(pointX, pointY), blockId, true, false));
            default -> {
            }
        }
        // Every case that can reach this point must have added a block, because setLevel acts on
        // whatever peek returns, taken here as the newest entry. The empty default adds nothing,
        // so an unhandled type would set the level on an older clipboard block, or get no block at
        // all from an empty clipboard.
        clipboardBlocks.peek().setLevel(bitCount);
    }
}
