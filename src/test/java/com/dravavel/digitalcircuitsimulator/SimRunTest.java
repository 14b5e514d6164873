package com.dravavel.digitalcircuitsimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import app.circuit.subcircuit.Block;
import com.dravavel.digitalcircuitsimulator.LandSpace.BlockType;
import com.dravavel.digitalcircuitsimulator.LandSpace.SubBlockType;

/** Run/stop with wire colours and bad nets, and reset simulation. */
public class SimRunTest {
    @BeforeClass
    public static void start() throws Exception {
        App.start();
    }

    @Test
    public void playRunsTheCircuitAndColoursWiresByLevel() {
        // A lone switch with a light on R0, so wire 0 is the switch-to-light wire.
        SimKit.Bench b = SimKit.bench(BlockType.SWITCH, SubBlockType.NOTHING, "", "R0");
        Button save = EditorSupport.field(MainGame.layerSet, "saveButton"), corner = EditorSupport.field(MainGame.layerSet, "cornerButton");
        assertEquals(LandSpace.SystemState.SIMULATION, LandSpace.systemCurrentState);
        assertTrue(save.isDisabled());
        assertSame(EditorSupport.field(MainGame.layerSet, "resetButtonStyle"), corner.getStyle());
        // the greyed Save does nothing during the run
        EditorSupport.tapPalette("saveButton");
        App.frames(3);
        assertEquals(LandSpace.SystemState.SIMULATION, LandSpace.systemCurrentState);
        assertFalse(LandSpace.loadSaveWindow);
        assertSame(EditorSupport.field(MainGame.layerSet, "resetButtonStyle"), corner.getStyle());
        assertFalse(SimKit.energized(0));
        // The switch starts off; this tap turns it on and wire 0 becomes energized.
        SimKit.tapBlock(b.block);
        assertTrue(SimKit.energized(0));
        assertTrue(App.get(() -> b.sinks[0].isHighlighted()));
        SimKit.stop();
        assertEquals(LandSpace.SystemState.IDLE, LandSpace.systemCurrentState);
        assertFalse(save.isDisabled());
        assertSame(EditorSupport.field(MainGame.layerSet, "buttonStyleR"), corner.getStyle());
    }

    @Test
    public void netsWithNoDriverOrTwoDriversAreShownRed() {
        EditorSupport.newDiagram();
        Block s1 = SimKit.place(BlockType.SWITCH, -1200, 1200);
        Block s2 = SimKit.place(BlockType.SWITCH, -1200, 400);
        Block l1 = SimKit.place(BlockType.LIGHT, 1000, 800);
        Block l2 = SimKit.place(BlockType.LIGHT, 1000, -400);
        Block l3 = SimKit.place(BlockType.LIGHT, -1200, -400);
        SimKit.wire(s1, "R0", l1, "L0");
        SimKit.wire(s2, "R0", l1, "L0");   // a second driver on the same net
        SimKit.wire(l3, "L0", l2, "L0");   // two inputs, no driver
        SimKit.play();
        // Wires 0 and 1 share the two-driver net; wire 2 is the undriven one.
        assertTrue(SimKit.red(0) && SimKit.red(1) && SimKit.red(2));
        // the bad net holds its value: the light stays off with a driver high
        SimKit.tapBlock(s1);
        assertFalse(App.get(() -> l1.isHighlighted()));
        SimKit.stop();
        // once the undriven net gets a driver, the next run no longer shows it red
        Block s3 = SimKit.place(BlockType.SWITCH, 200, -1000);
        SimKit.wire(s3, "R0", l2, "L0");
        SimKit.play();
        // The two-driver net is still red in the new run.
        assertTrue(SimKit.red(0));
        assertFalse(SimKit.red(2) || SimKit.red(3));
        SimKit.stop();
    }

    @Test
    public void resetButtonClearsTheSimulation() {
        // an OR gate holding itself high through its second input
        EditorSupport.newDiagram();
        Block sw = SimKit.place(BlockType.SWITCH, -1200, 800);
        Block or = SimKit.place(BlockType.OR, SubBlockType.OR_B2, 0, 800);
        Block light = SimKit.place(BlockType.LIGHT, 1200, 800);
        SimKit.wire(sw, "R0", or, "L0");
        SimKit.wire(or, "R0", light, "L0");
        // Feedback wire: once the output is high, L1 keeps the gate high after the switch drops.
        SimKit.wire(or, "R0", or, "L1");
        SimKit.play();
        SimKit.tapBlock(sw);
        // On, then off: the light can now stay lit only through the feedback.
        SimKit.tapBlock(sw);
        assertTrue(App.get(() -> light.isHighlighted()));
        // during a run the menu button is the reset button: "Reset simulation?" -> Yes
        App.tap((Button) EditorSupport.field(MainGame.layerSet, "cornerButton"));
        App.frames(3);
        assertTrue(LandSpace.inDialogWindow);
        EditorSupport.tapWindow(EditorSupport.field(MainGame.layerSet, "confirmTextButton"));
        App.frames(3);
        assertFalse(LandSpace.inDialogWindow);
        assertFalse(App.get(() -> light.isHighlighted()));
        // Reset clears the held state but the run continues.
        assertEquals(LandSpace.SystemState.SIMULATION, LandSpace.systemCurrentState);
        SimKit.stop();
    }
}
