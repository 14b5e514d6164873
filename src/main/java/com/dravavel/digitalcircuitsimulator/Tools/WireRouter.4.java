package com.dravavel.digitalcircuitsimulator.Tools;

import app.circuit.subcircuit.Block;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.LandSpace;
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
import panel.PanelData;

public class WireRouter extends LandSpace {

    private Array<Block> blocks;
    private int blockId;

    // Adds a new block of the current block/sub-block type at the current point.
    private void placeBlock(){
        // Dispatches on the selected block type and appends one new block to blocks at (pointX,
        // pointY), tagged with blockId. The two trailing false arguments are passed identically to
        // every constructor here, so changing them for one case makes that block type differ from
        // all the others.
        switch (LandSpace.currentBlockType){

            case RAM:
                blocks.add(new RamComponent(new Vector2(LandSpace.pointX, LandSpace.pointY), blockId, false,false));
                break;
            case ROM:
                blocks.add(new RomBlock(new Vector2(LandSpace.pointX, LandSpace.pointY), blockId, false,false));
                break;
            case SUB_CIRCUIT:
                placeSubCircuit();
                break;
            case IN:
                blocks.add(new InputBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,0,false,false));
                // Input and output blocks are also recorded in
                // inputBlockArrange/outputBlockArrange, keyed by the same blockId, so pin order
                // and naming follow placement order. The label is the type prefix plus the id,
                // e.g. blockId 7 gives "IN_7".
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
            case BUTTON_PANEL:
                blocks.add(new PushButton(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,false,false));
                // blocks.peek() is the block just added two lines above, so the panel entry copies
                // that block's type, index and display name. The add must stay before this line,
                // or the entry would describe whichever block was previously last.
                inputPanelData.add(new PanelData(blocks.peek().type,blocks.peek().getIndex(),blocks.peek().getDisplayName()));
                // Set after the panel list changes so the panels are rebuilt from
                // inputPanelData/outputPanelData; the plain BUTTON, SWITCH and LIGHT cases below
                // add no panel data and leave this flag alone.
                updatePanels = true;
                break;
            case SWITCH_PANEL:
                blocks.add(new SwitchPanel(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,false,false));
                inputPanelData.add(new PanelData(blocks.peek().type,blocks.peek().getIndex(),blocks.peek().getDisplayName()));
                updatePanels = true;
                break;
            case LIGHT_PANEL:
                blocks.add(new LightPanel(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,false,false));
                // Light panels go into outputPanelData, unlike the button and switch panels, which
                // go into inputPanelData.
                outputPanelData.add(new PanelData(blocks.peek().type,blocks.peek().getIndex(),blocks.peek().getDisplayName()));
                updatePanels = true;
                break;
            case VCC:
                blocks.add(new VccBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,false,false));
                break;
            case GND:
                blocks.add(new GroundBlock(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId,false,false));
                break;
            case CLOCK:
                // For families with variants, the sub-block type picks the integer variant
                // argument, numbered from 0 in the listed order, e.g. CLK_1K passes 4. A sub-block
                // type not listed in the inner switch matches no case and nothing is added.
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
                // This case passes variant 1, where NODE passes 0.
                blocks.add(new NodeBlock2(new Vector2(LandSpace.pointX, LandSpace.pointY),blockId, 1,false,false));
                break;
            case B2W:
                switch (currentSubBlockType){
                    case B2W_4:
                        // B2W_4, B2W_8 and B2W_16 map to variants 0, 1 and 2; W2B below uses the
                        // same numbering with WordRamBlock.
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
            case C_GAUGE:
                switch (currentSubBlockType){
                    case C_GAUGE8:
                        // The five-way families (gauges, seven-segment DAC/ADC, sliders) all map
                        // sub-types 8 through 12 onto variants 0 through 4, e.g. C_GAUGE10 gives
                        // 2.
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
            case AND:
                switch (currentSubBlockType){
                    case AND_B2:
                        // Bit and word forms of a gate share one class. The bit sub-types take
                        // variants 0 and 1, and the matching _W case continues with 2 and 3, e.g.
                        // AND_W3 gives 3. Keep the two switches in step when adding input counts.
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
                        // These continue the AND numbering from the bit case: AND_W2 is 2 and
                        // AND_W3 is 3.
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
                // Single-input gates take just two variants, 0 for the bit form and 1 for the word
                // form.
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
            case MUX_BIT:
                switch (currentSubBlockType){
                    case MUX_B2:
                        // The bit mux uses variants 0 to 3 for 2, 4, 8 and 16 ways, and MUX_WORD
                        // goes on with 4 to 7, e.g. MUX_W8 gives 6; the demux cases follow the
                        // same scheme.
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
                        // These continue past the four bit variants, so MUX_W2 starts at 4.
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
                        // Word demux variants start at 4, after the four bit variants, e.g.
                        // DEMUX_W16 gives 7.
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
                        // Decoder, encoder and priority encoder sizes 2, 4, 8 and 16 map to
                        // variants 0 to 3.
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
            case COUNTER_BIT:
                switch (currentSubBlockType){
                    case COUNT_B2:
                        // Counter widths run from 2 up to 16 and the variant is width minus 2,
                        // e.g. COUNT_B10 gives 8 and COUNT_B16 gives 14. The word counter below
                        // uses the same offset.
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
                        // As with the bit counter, the variant is width minus 2, so COUNT_W2 gives
                        // 0 and COUNT_W16 gives 14.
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

}
