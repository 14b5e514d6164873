/*
 * Checks output blocks in two steps. First, one switch and one hex input fan out to the segment,
 * panel, analog and hex display blocks; after play, the test reads their private fields through
 * EditorSupport.field. Second, it builds an inverter diagram from IN/OUT and IN_W/OUT_W blocks and
 * saves it by setting LandSpace's save state. It then finds that diagram in subCircuitData, places
 * it as a SUB_CIRCUIT in a new diagram and drives it through a Bench. The file check after saving
 * confirms that the save finished before the new diagram replaces the old one.
 */
package com.dravavel.digitalcircuitsimulator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

import app.circuit.subcircuit.Block;
import com.dravavel.digitalcircuitsimulator.LandSpace.BlockType;
import com.dravavel.digitalcircuitsimulator.LandSpace.SubBlockType;
import com.dravavel.digitalcircuitsimulator.Tools.LabelPlacement;

/** Outputs show what reaches them, and OUT/OUT_W carry a sub-circuit's results out. */
public class SimOutputsTest {
    @BeforeClass
    public static void start() throws Exception {
        App.start();
    }

    @Test
    public void displaysAndGaugesShowTheirInputs() {
        EditorSupport.newDiagram();
        Block sw = SimKit.place(BlockType.SWITCH, -1200, 1200);
        Block hex = SimKit.place(BlockType.HEX_INPUT, -1400, -400);
        Block seg = SimKit.place(BlockType.SEVEN_SEG, 400, 1400);
        Block seg14 = SimKit.place(BlockType.FOURTEEN_SEG, 1500, 1200);
        Block panel = SimKit.place(BlockType.LIGHT_PANEL, 1200, 400);
        Block dac = SimKit.place(BlockType.SEVEN_SEG_DAC, SubBlockType.S_DISPLAY8, 400, -200);
        Block vg = SimKit.place(BlockType.V_GAUGE, SubBlockType.V_GAUGE8, 1200, -600);
        Block cg = SimKit.place(BlockType.C_GAUGE, SubBlockType.C_GAUGE8, 400, -1000);
        Block hd = SimKit.place(BlockType.HEX_DISPLAY, 1500, -1000);
        // The switch drives the three blocks read as bits, and the hex input drives the four read
        // as words.
        for (Block b : new Block[] {seg, seg14, panel}) SimKit.wire(sw, "R0", b, "L0");
        for (Block b : new Block[] {dac, vg, cg, hd}) SimKit.wire(hex, "R0", b, "L0");
        SimKit.play();
        // A tap on the switch body during simulation sets it high, which the segment and panel
        // checks below rely on.
        SimKit.tapBlock(sw);
        // The hex input gets its value the way the numpad's ENTER publishes it: block index,
        // value, then the update flag.
        App.run(() -> {
            LandSpace.numpadBlockID = hex.getIndex();
            LandSpace.numpadCurrentValue = 204;
            LandSpace.updateNumpadValue = true;
        });
        App.frames(4);
        assertTrue(App.<Boolean>get(() -> EditorSupport.field(seg, "segAOn")));
        assertTrue(App.<Boolean>get(() -> EditorSupport.field(seg14, "dl1In0")));
        assertTrue(App.get(() -> panel.isHighlighted()));
        // the analog outputs show volts: 204 of 255 is 4 V
        assertEquals(4f, App.<Float>get(() -> EditorSupport.field(dac, "displayedValue")), 0.01f);
        assertEquals(4f, App.<Float>get(() -> EditorSupport.field(vg, "value")), 0.01f);
        assertEquals(4f, App.<Float>get(() -> EditorSupport.field(cg, "value")), 0.01f);
        // The hex display keeps the raw integer rather than volts.
        assertEquals(204, (int) App.<Integer>get(() -> EditorSupport.field(hd, "displayValue")));
        SimKit.stop();
    }

    @Test
    public void subCircuitOutputsCarryItsResults() {
        // the inner diagram: IN -> NOT -> OUT and IN_W -> NOT_W -> OUT_W, saved as a diagram
        EditorSupport.newDiagram();
        Block in = SimKit.place(BlockType.IN, -800, 1200);
        Block not = SimKit.place(BlockType.NOT, 400, 1200);
        Block out = SimKit.place(BlockType.OUT, 1400, 1200);
        Block inw = SimKit.place(BlockType.IN_W, -800, 0);
        Block notw = SimKit.place(BlockType.NOT_W, 400, 0);
        Block outw = SimKit.place(BlockType.OUT_W, 1400, 0);
        SimKit.wire(in, "R0", not, "L0");
        SimKit.wire(not, "R0", out, "L0");
        SimKit.wire(inw, "R0", notw, "L0");
        SimKit.wire(notw, "R0", outw, "L0");
        App.run(() -> {
            // The SAVE state is acted on by the app loop, which is why frames pass before the file
            // is checked.
            LandSpace.loadSaveFile = "SimInverter";
            LandSpace.countSaveLoad = 0;
            LandSpace.systemCurrentState = LandSpace.SystemState.SAVE;
        });
        App.frames(4);
        // The path is relative to the working directory of the test run.
        assertTrue(new File("DCS Data/Diagrams/SimInverter.dcd").exists());

        // placed from the CUSTOM palette into a new diagram
        EditorSupport.newDiagram();
        // Searches for the index of the saved diagram in subCircuitData, giving -1 if it is
        // absent.
        int entry = App.get(() -> {
            for (int i = 0; i < LandSpace.subCircuitData.size; i++)
                if (LandSpace.subCircuitData.get(i).getName().equals("SimInverter")) return i;
            return -1;
        });
        // The palette counter is set to that entry on the app thread before the SUB_CIRCUIT is
        // placed.
        App.run(() -> LabelPlacement.setCounter(entry));
        Block sub = SimKit.place(BlockType.SUB_CIRCUIT, 400, 400);
        // L0 is the bit input and L1 the word input; R0 and R1 are their inverted outputs.
        SimKit.Bench b = new SimKit.Bench(sub, "L0 L1", "R0 R1");
        SimKit.play();
        // 0 inverts to 1, and 5 inverts to ~5 & 0xFFFF = 0xFFFA; likewise 0x1234 becomes 0xEDCB
        // below.
        assertArrayEquals(new int[] {1, 0xFFFA}, b.apply(0, 5));
        assertArrayEquals(new int[] {0, 0xEDCB}, b.apply(1, 0x1234));
        SimKit.stop();
    }
}
