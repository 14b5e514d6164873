/*
 * Sets up single input blocks under simulation with SimKit benches and checks the values they
 * write: switch, button, selector, VCC and GND, clock rates, numpad entry for hex input and ADC,
 * and the slider. Each bench is followed by SimKit.stop before the next one is built, so benches
 * never overlap. Outputs are read by pin name through SimKit.value, or by stepping the block
 * manager directly in flips.
 */
package com.dravavel.digitalcircuitsimulator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.dravavel.digitalcircuitsimulator.LandSpace.BlockType;
import com.dravavel.digitalcircuitsimulator.LandSpace.SubBlockType;

/** Inputs on the canvas during a simulation: taps, the numpad, the slider. */
public class SimInputsTest {
    @BeforeClass
    public static void start() throws Exception {
        App.start();
    }

    @Test
    public void switchTogglesAndButtonIsMomentary() {
        SimKit.Bench b = SimKit.bench(BlockType.SWITCH, SubBlockType.NOTHING, "", "R0");
        SimKit.tapBlock(b.block);
        // The first tap turns the switch on, seen as its sink highlighting; a second tap brings
        // the output back to 0.
        assertTrue(App.get(() -> b.sinks[0].isHighlighted()));
        SimKit.tapBlock(b.block);
        assertEquals(0, SimKit.value(b.block, "R0"));
        SimKit.stop();

        SimKit.Bench button = SimKit.bench(BlockType.BUTTON, SubBlockType.NOTHING, "", "R0");
        Vector2 w = SimKit.at(button.block, 0.5f, 0.5f);
        // touchDown and touchUp are sent separately so the button stays pressed across frames: 1
        // while held, 0 after release.
        App.run(() -> MainGame.assets.touchDown((int) w.x, (int) w.y, 0, 0));
        App.frames(3);
        assertEquals(1, SimKit.value(button.block, "R0"));
        App.run(() -> MainGame.assets.touchUp((int) w.x, (int) w.y, 0, 0));
        App.frames(3);
        assertEquals(0, SimKit.value(button.block, "R0"));
        SimKit.stop();
    }

    @Test
    public void selectorStepsWithTapsOnItsUpperAndLowerHalf() {
        // one of three outputs is high: A on R2 at the start, then B on R1, then C on R0
        SimKit.Bench b = SimKit.bench(BlockType.SELECTOR, SubBlockType.NOTHING, "", "R0 R1 R2");
        // apply returns the outputs in the order R0, R1, R2.
        assertArrayEquals(new int[] {0, 0, 1}, b.apply());
        // Taps at 0.8 of the height step forward; the two further taps from B still end on C
        // rather than going back to A.
        SimKit.tapBlock(b.block, 0.3f, 0.8f);
        assertArrayEquals(new int[] {0, 1, 0}, b.apply());
        SimKit.tapBlock(b.block, 0.3f, 0.8f);
        SimKit.tapBlock(b.block, 0.3f, 0.8f);
        assertArrayEquals(new int[] {1, 0, 0}, b.apply());
        // A tap at 0.2 of the height steps back, from C to B.
        SimKit.tapBlock(b.block, 0.3f, 0.2f);
        assertArrayEquals(new int[] {0, 1, 0}, b.apply());
        SimKit.stop();
    }

    @Test
    public void vccAndGroundAreConstant() {
        SimKit.Bench v = SimKit.bench(BlockType.VCC, SubBlockType.NOTHING, "", "B0");
        // VCC shows as a highlighted sink and GND reads 0.
        assertTrue(App.get(() -> v.sinks[0].isHighlighted()));
        SimKit.stop();
        SimKit.Bench g = SimKit.bench(BlockType.GND, SubBlockType.NOTHING, "", "T0");
        assertEquals(0, SimKit.value(g.block, "T0"));
        SimKit.stop();
    }

    /** Counts the output's changes over 4 s of simulation in steps of 10 ms. */
    static int flips(SimKit.Bench b) {
        // The whole loop runs on the app thread: 400 steps of 0.01 s make 4 s of simulated time.
        return App.get(() -> {
            int n = 0, last = -1;
            for (int k = 0; k < 400; k++) {
                LandSpace.blockManager.simulate(0.01f);
                // Reads the output pin's word as a boolean from the BOOL_RAM of the first files
                // manager.
                int v = LandSpace.filesManagers.get(0).readBool(LandSpace.TypeFile.BOOL_RAM, b.block.getAllPins().get(0).getRamWord()) ? 1 : 0;
                // last starts at -1 so the first sample sets a baseline and is not counted as a
                // change.
                if (last >= 0 && v != last) n++;
                last = v;
            }
            return n;
        });
    }

    @Test
    public void clockRunsAtItsRate() {
        // the output flips once per half period 1/(2f) (1 s, 0.5 s, 0.05 s ...), at most once per step
        int[] expected = {4, 8, 66, 400, 400};
        SubBlockType[] rates = {SubBlockType.CLK_05, SubBlockType.CLK_1, SubBlockType.CLK_10, SubBlockType.CLK_100, SubBlockType.CLK_1K};
        for (int r = 0; r < rates.length; r++) {
            SimKit.Bench b = SimKit.bench(BlockType.CLOCK, rates[r], "", "R0");
            // The bench is stopped and the simulation prepared again so flips alone advances it in
            // fixed steps.
            SimKit.stop();
            App.run(() -> LandSpace.blockManager.prepareSimulation(true));
            assertEquals(rates[r].toString(), expected[r], flips(b), expected[r] / 10);
        }
    }

    @Test
    public void hexInputAndAdcTakeTheirValueFromTheNumpad() {
        SimKit.Bench h = SimKit.bench(BlockType.HEX_INPUT, SubBlockType.NOTHING, "", "R0");
        SimKit.tapBlock(h.block);
        // The frames give the numpad time to open before the state is checked.
        App.frames(20);
        assertTrue(LandSpace.numpadState);
        SimKit.key(3, 3);   // A
        SimKit.key(2, 1);   // 5
        SimKit.key(0, 4);   // enter
        App.frames(3);
        // 0xA5 is 165; the sink's display value must match the written word.
        assertEquals(0xA5, SimKit.value(h.block, "R0"));
        assertEquals(0xA5, (int) App.<Integer>get(() -> EditorSupport.field(h.sinks[0], "displayValue")));
        SimKit.stop();

        // the ADC takes volts (0..5) and gives the N-bit value: 2.5 V on 8 bits is 128
        SimKit.Bench a = SimKit.bench(BlockType.SEVEN_INPUT_ADC, SubBlockType.S_INPUT8, "", "R0");
        SimKit.tapBlock(a.block);
        App.frames(20);
        SimKit.key(3, 1);   // 2
        SimKit.key(0, 2);   // point
        SimKit.key(2, 1);   // 5
        SimKit.key(0, 4);   // enter
        App.frames(3);
        assertEquals(128, SimKit.value(a.block, "R0"));
        SimKit.stop();
    }

    @Test
    public void sliderWritesTheWordOfItsKnob() {
        SimKit.Bench s = SimKit.bench(BlockType.SLIDER, SubBlockType.SLIDER8, "", "R0");
        SimKit.tapBlock(s.block);
        App.frames(20);
        assertTrue(LandSpace.sliderState);
        // drag the knob to the top of the slider widget: 5 V, the full 8-bit word
        float[] k = App.get(() -> {
            // The knob's hit box corners are read from the panel's keypad widget.
            Object widget = EditorSupport.field(MainGame.panelSet, "keypadWidget");
            Vector2 tl = EditorSupport.field(widget, "knobHitTopLeft"), br = EditorSupport.field(widget, "knobHitBottomRight");
            Stage stage = MainGame.panelSet.mainStage;
            // The knob centre is converted from stage to screen coordinates, the form App.drag is
            // given.
            Vector2 a = stage.stageToScreenCoordinates(new Vector2((tl.x + br.x) / 2, (tl.y + br.y) / 2));
            // The target lies 600 stage units above the centre in stage y.
            Vector2 b = stage.stageToScreenCoordinates(new Vector2((tl.x + br.x) / 2, (tl.y + br.y) / 2 + 600));
            return new float[] {a.x, a.y, b.x, b.y};
        });
        App.drag(k[0], k[1], k[2], k[3]);
        App.frames(3);
        // 255 is the largest 8-bit word, the full scale of the slider.
        assertEquals(255, SimKit.value(s.block, "R0"));
        SimKit.stop();
    }
}
