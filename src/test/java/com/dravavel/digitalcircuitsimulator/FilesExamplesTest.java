/*
 * Loads each bundled example diagram through the Load list and checks, while the simulation runs,
 * that it computes what its name promises. Inputs are driven by tapping labelled switches until
 * their highlight matches the wanted bit, and outputs are read back from the highlight of labelled
 * lights, with bit i of a number belonging to the i-th name given. Each test starts the program in
 * @Before and enters SIMULATION itself with SimKit.play.
 */
package com.dravavel.digitalcircuitsimulator;

import static com.dravavel.digitalcircuitsimulator.FilesKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravavel.digitalcircuitsimulator.LandSpace.BlockType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.circuit.subcircuit.Block;

/** The four examples the first start copies load from the Load list and simulate correctly. */
public class FilesExamplesTest {

    @Before
    public void started() throws Exception {
        App.start();
    }

    @After
    public void stopped() {
        // Runs only when a test left the system in SIMULATION, which each test enters through
        // SimKit.play.
        if (LandSpace.systemCurrentState == LandSpace.SystemState.SIMULATION) SimKit.play();
    }

    private static Block named(String name) {
        return App.get(() -> {
            // Linear search by label text; with duplicate labels the first block found wins, and a
            // missing label fails the test with an AssertionError naming it.
            for (Block b : LandSpace.blockManager.getBlocks()) if (b.getLabelText().equals(name)) return b;
            throw new AssertionError(name + " not in the diagram");
        });
    }

    /** Sets the named switches to the bits of value (name0 = bit 0) by tapping them. */
    private static void set(int value, String... switches) {
        for (int i = 0; i < switches.length; i++) {
            Block s = named(switches[i]);
            // Taps only when the highlight differs from the wanted bit, so a switch already right
            // is left alone; value 2 with "A", "B" leaves A dark and lights B.
            if (App.get(s::isHighlighted) != ((value >> i & 1) == 1)) SimKit.tapBlock(s);
        }
        // Ten frames pass before anything is read, so the outputs can follow the new inputs.
        App.frames(10);
    }

    private static int read(String... lights) {
        int v = 0;
        // The inverse of set: lit light i adds bit i, so Sum lit and Carry dark reads as 1.
        for (int i = 0; i < lights.length; i++) if (App.get(named(lights[i])::isHighlighted)) v |= 1 << i;
        return v;
    }

    @Test
    public void adderExampleIsAHalfAdder() {
        load("Adder Example");
        SimKit.play();
        for (int ab = 0; ab < 4; ab++) {
            set(ab, "A", "B");
            int a = ab & 1, b = ab >> 1;
            // Sum is bit 0 and Carry bit 1 of the expected number: for A=1, B=1 it is 0 | 1 << 1 =
            // 2, Sum dark and Carry lit.
            assertEquals("A=" + a + " B=" + b, (a ^ b) | (a & b) << 1, read("Sum", "Carry"));
        }
    }

    @Test
    public void fullAdderHasItsPinsAndRippleAdderAddsFourBitNumbers() {
        load("Full Adder");
        // The order of inputBlockArrange and outputBlockArrange is the pin order the Full Adder
        // shows when embedded.
        assertEquals("A B Cin", App.get(() -> LandSpace.inputBlockArrange.get(0).getPinName() + " " + LandSpace.inputBlockArrange.get(1).getPinName() + " " + LandSpace.inputBlockArrange.get(2).getPinName()));
        assertEquals("S Cout", App.get(() -> LandSpace.outputBlockArrange.get(0).getPinName() + " " + LandSpace.outputBlockArrange.get(1).getPinName()));

        load("Ripple C Adder");
        // Ripple C Adder must contain exactly four SUB_CIRCUIT blocks.
        assertEquals(4, (int) App.get(() -> {
            int n = 0;
            for (Block b : LandSpace.blockManager.getBlocks()) if (b.getType() == BlockType.SUB_CIRCUIT) n++;
            return n;
        }));
        SimKit.play();
        // Rows are {A, B, Cin}; S0..S3 and Cout read as one 5-bit number must equal the sum, so
        // {15, 15, 1} expects 31 with all five lights lit.
        int[][] sums = {{0, 0, 0}, {3, 1, 0}, {5, 10, 1}, {15, 1, 0}, {9, 6, 0}, {7, 7, 1}, {15, 15, 1}};
        for (int[] s : sums) {
            set(s[0], "A0", "A1", "A2", "A3");
            set(s[1], "B0", "B1", "B2", "B3");
            set(s[2], "Cin");
            assertEquals(s[0] + "+" + s[1] + "+" + s[2], s[0] + s[1] + s[2], read("S0", "S1", "S2", "S3", "Cout"));
        }
    }

    @Test
    public void shiftRegisterShiftsOneStagePerClockRise() {
        load("Shift Register");
        SimKit.play();
        Block clock = App.get(() -> {
            for (Block b : LandSpace.blockManager.getBlocks()) if (b.getType() == BlockType.CLOCK) return b;
            return null;
        });
        Block data = named("Data"), q0 = named("Q0"), q1 = named("Q1"), q2 = named("Q2"), q3 = named("Q3");
        SimKit.tapBlock(data);
        // each frame: clock output, Q3..Q0, Data; across a rise of the clock Q takes (Q << 1 | Data)
        int[] last = null;
        int rises = 0;
        boolean reachedQ3 = false;
        // Column 0 is the clock's pin-0 value read from BOOL_RAM of the first files manager,
        // column 1 packs Q0..Q3 as bits 0..3, column 2 is Data.
        java.util.function.Supplier<int[]> sample = () -> new int[] {
                LandSpace.filesManagers.get(0).readBool(LandSpace.TypeFile.BOOL_RAM, clock.getAllPins().get(0).getRamWord()) ? 1 : 0,
                (q0.isHighlighted() ? 1 : 0) | (q1.isHighlighted() ? 2 : 0) | (q2.isHighlighted() ? 4 : 0) | (q3.isHighlighted() ? 8 : 0),
                data.isHighlighted() ? 1 : 0};
        // Samples one frame at a time so every 0-to-1 step of the clock column is caught; gives up
        // after 600 frames, and the assertion below then fails.
        for (int frame = 0; frame < 600 && !reachedQ3; frame++) {
            App.frames(1);
            int[] now = App.get(sample);
            if (last != null && last[0] == 0 && now[0] == 1) {
                rises++;
                // the lights show the new state once the whole net has had its frame
                App.frames(2);
                now = App.get(sample);
                // Q=0011 with Data=1 before the rise must become 0111 after; the & 15 drops the
                // bit shifted out past Q3.
                assertEquals("rise " + rises, (last[1] << 1 | last[2]) & 15, now[1]);
                // Once a 1 has entered, Data is tapped back to 0 so a single bit travels; now is
                // cleared because its Data column no longer holds, which also skips edge detection
                // on the next frame.
                if (now[2] == 1) {
                    SimKit.tapBlock(data);
                    now = null;
                }
                // Q equal to 8 means the lone bit sits in Q3 with Q0..Q2 clear.
                reachedQ3 = now != null && now[1] == 8;
            }
            last = now;
        }
        assertTrue("the Data bit reached Q3 after " + rises + " rises", reachedQ3);
    }
}
