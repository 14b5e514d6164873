/*
 * Checks that panel blocks show up as labelled slots in MainGame.panelSet and that, while
 * aoNankinjoo is false, those slots keep their locked styles and pass nothing to the circuit.
 * Private panel fields are read with EditorSupport.field, and styles are compared by identity.
 * Unlike the other Sim tests, App.start runs inside the test itself.
 */
package com.dravavel.digitalcircuitsimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import app.circuit.subcircuit.Block;
import com.dravavel.digitalcircuitsimulator.LandSpace.BlockType;

/** Side I/O panels: the panel blocks become labelled slots, locked while the premium flag is unset. */
public class SimPanelsTest {
    @Test
    public void panelSlotsAreLockedWithoutPremium() throws Exception {
        App.start();
        // The test relies on aoNankinjoo starting false.
        assertFalse(LandSpace.aoNankinjoo);
        EditorSupport.newDiagram();
        Block sw = SimKit.place(BlockType.SWITCH_PANEL, -1200, 1200);
        Block button = SimKit.place(BlockType.BUTTON_PANEL, -1200, 0);
        Block light = SimKit.place(BlockType.LIGHT_PANEL, 1200, 1200);
        SimKit.wire(sw, "R0", light, "L0");
        SimKit.play();
        App.frames(5);
        Object panels = MainGame.panelSet;
        Array<TextButton> in = EditorSupport.field(panels, "inputButtons"), out = EditorSupport.field(panels, "outputButtons");
        Array<Label> inLabels = EditorSupport.field(panels, "inputLabels"), outLabels = EditorSupport.field(panels, "outputLabels");
        // Input slots follow the placement order: the switch panel in slot 0 and the button panel
        // in slot 1.
        assertSame(EditorSupport.field(panels, "switchLockedStyle"), in.get(0).getStyle());
        assertSame(EditorSupport.field(panels, "buttonLockedStyle"), in.get(1).getStyle());
        assertSame(EditorSupport.field(panels, "ledLockedStyle"), out.get(0).getStyle());
        // Each slot label shows its block's display name.
        assertEquals(App.get(() -> sw.getDisplayName()), inLabels.get(0).getText().toString());
        assertEquals(App.get(() -> light.getDisplayName()), outLabels.get(0).getText().toString());
        // open the input panel and tap the switch slot: nothing reaches the circuit
        App.tap((Actor) EditorSupport.field(panels, "toggleButton"));
        // Twenty frames pass after the toggle before the switch slot is tapped.
        App.frames(20);
        App.tap(in.get(0));
        App.frames(3);
        // The light stays off and the slot keeps its locked style, so the tap did not reach the
        // circuit.
        assertFalse(App.get(() -> light.isHighlighted()));
        assertSame(EditorSupport.field(panels, "switchLockedStyle"), in.get(0).getStyle());
        SimKit.stop();
    }
}
