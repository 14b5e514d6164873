package com.dravavel.digitalcircuitsimulator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import app.circuit.subcircuit.Block;
import com.dravavel.digitalcircuitsimulator.LandSpace.BlockType;
import com.dravavel.digitalcircuitsimulator.LandSpace.SubBlockType;

/** Latches, flip-flops clocked twice, counters wrapping, RAM written then read, ROM. Outputs: R0 = Q, R1 = not Q. */
public class SimSequentialTest {
    @BeforeClass
    public static void start() throws Exception {
        App.start();
    }

    @Test
    public void latchesHoldTheirState() {
        // SR latch: L0 = R, L1 = S
        SimKit.Bench b = SimKit.bench(BlockType.SR_L, SubBlockType.NOTHING, "L0 L1", "R0 R1");
        assertArrayEquals(new int[] {1, 0}, b.apply(0, 1));
        assertArrayEquals(new int[] {1, 0}, b.apply(0, 0));
        assertArrayEquals(new int[] {0, 1}, b.apply(1, 0));
        assertArrayEquals(new int[] {0, 1}, b.apply(0, 0));
        SimKit.stop();
        // D latch: L0 = D, L1 = E (enable set after the data)
        b = SimKit.bench(BlockType.D_L, SubBlockType.NOTHING, "L1 L0", "R0 R1");
        assertArrayEquals(new int[] {1, 0}, b.apply(1, 1));
        assertArrayEquals(new int[] {1, 0}, b.apply(0, 0));
        assertArrayEquals(new int[] {0, 1}, b.apply(1, 0));
        SimKit.stop();
    }

    @Test
    public void flipFlopsChangeOnTheRisingClock() {
        // D: L0 = D, L1 = clock, T0 = set, B0 = reset; the clock is the last input set
        SimKit.Bench b = SimKit.bench(BlockType.D_FF, SubBlockType.NOTHING, "L0 T0 B0 L1", "R0 R1");
        // Clock low: Q keeps its starting 0.
        assertArrayEquals(new int[] {0, 1}, b.apply(1, 0, 0, 0));
        // Rising clock captures D = 1.
        assertArrayEquals(new int[] {1, 0}, b.apply(1, 0, 0, 1));
        // Clock stays high, so the D change is ignored.
        assertArrayEquals(new int[] {1, 0}, b.apply(0, 0, 0, 1));
        b.apply(0, 0, 0, 0);
        // After the low step above, this is a new rising edge that captures D = 0.
        assertArrayEquals(new int[] {0, 1}, b.apply(0, 0, 0, 1));
        // Set and reset act without a clock edge.
        assertArrayEquals(new int[] {1, 0}, b.apply(0, 1, 0, 0));
        assertArrayEquals(new int[] {0, 1}, b.apply(0, 0, 1, 0));
        SimKit.stop();
        // JK: L0 = J, L1 = clock, L2 = K; J = K = 1 toggles
        b = SimKit.bench(BlockType.JK_FF, SubBlockType.NOTHING, "L0 L2 L1", "R0 R1");
        assertArrayEquals(new int[] {1, 0}, b.apply(1, 0, 1));
        // Lowers the clock so the next call is a rising edge.
        b.apply(1, 1, 0);
        assertArrayEquals(new int[] {0, 1}, b.apply(1, 1, 1));
        b.apply(1, 1, 0);
        assertArrayEquals(new int[] {1, 0}, b.apply(1, 1, 1));
        b.apply(0, 1, 0);
        // J = 0, K = 1 on the rising edge clears Q.
        assertArrayEquals(new int[] {0, 1}, b.apply(0, 1, 1));
        SimKit.stop();
        // SR: L0 = S, L1 = clock, L2 = R
        b = SimKit.bench(BlockType.SR_FF, SubBlockType.NOTHING, "L0 L2 L1", "R0 R1");
        assertArrayEquals(new int[] {1, 0}, b.apply(1, 0, 1));
        b.apply(0, 1, 0);
        assertArrayEquals(new int[] {0, 1}, b.apply(0, 1, 1));
        SimKit.stop();
        // T: L0 = T, L1 = clock
        b = SimKit.bench(BlockType.T_FF, SubBlockType.NOTHING, "L0 L1", "R0 R1");
        assertArrayEquals(new int[] {1, 0}, b.apply(1, 1));
        b.apply(1, 0);
        assertArrayEquals(new int[] {0, 1}, b.apply(1, 1));
        b.apply(0, 0);
        assertArrayEquals(new int[] {0, 1}, b.apply(0, 1));
        SimKit.stop();
    }

    @Test
    public void countersCountWrapAndLoad() {
        // L0 enable, L1 reset, L2 load, L3 down, L4 clock, L5.. data; R0 = max, R1.. = Q0..
        SimKit.Bench b = SimKit.bench(BlockType.COUNTER_BIT, SubBlockType.COUNT_B2, "L0 L1 L2 L3 L4", "R0 R1 R2");
        int[][] expected = {{0, 1, 0}, {0, 0, 1}, {1, 1, 1}, {0, 0, 0}};
        for (int[] e : expected) {
            // Clock low, then high on the next call: one rising edge per loop.
            b.apply(1, 0, 0, 0, 0);
            assertArrayEquals(e, b.apply(1, 0, 0, 0, 1));
        }
        SimKit.stop();
        // apply takes (enable, reset, load, down, data, clock); the clock is set last.
        b = SimKit.bench(BlockType.COUNTER_WORD, SubBlockType.COUNT_W4, "L0 L1 L2 L3 L5 L4", "R0 R1");
        // Load puts 9 on the outputs at the rising edge.
        assertArrayEquals(new int[] {0, 9}, b.apply(1, 0, 1, 0, 9, 1));
        b.apply(1, 0, 0, 1, 0, 0);
        // Down counts 9 to 8.
        assertArrayEquals(new int[] {0, 8}, b.apply(1, 0, 0, 1, 0, 1));
        b.apply(1, 0, 1, 0, 0x1F, 0);
        // Only four bits are kept: 0x1F gives 15, the maximum, so R0 is 1.
        assertArrayEquals(new int[] {1, 15}, b.apply(1, 0, 1, 0, 0x1F, 1));
        SimKit.stop();
    }

    @Test
    public void ramStoresOnEnableAndReadsBack() {
        // L0 write, L1 read, L3 address, L4 data, L2 enable (acts on its rising edge)
        SimKit.Bench b = SimKit.bench(BlockType.RAM, SubBlockType.NOTHING, "L0 L1 L3 L4 L2", "R0");
        b.apply(1, 0, 5, 0x42, 0);
        // Enable rises with write set: 0x42 is stored at address 5.
        b.apply(1, 0, 5, 0x42, 1);
        b.apply(0, 1, 6, 0, 0);
        // Address 6 was never written and reads 0.
        assertEquals(0, b.out(0, 1, 6, 0, 1));
        b.apply(0, 1, 5, 0, 0);
        assertEquals(0x42, b.out(0, 1, 5, 0, 1));
        SimKit.stop();
    }

    @Test
    public void romGivesTheEditedContents() {
        EditorSupport.newDiagram();
        Block rom = SimKit.place(BlockType.ROM, 400, 600);
        // what the memory editor does: PRE_EDIT loads the memory, a cell is typed, POST_EDIT stores it
        App.run(() -> {
            rom.loadNameTag();
            // Cell 3 holds 0x5A; all other cells stay 0.
            LandSpace.tempMemory.set(3, 0x5A);
            rom.applyNameTag();
        });
        // L0 enable, L1 address
        SimKit.Bench b = new SimKit.Bench(rom, "L1 L0", "R0");
        SimKit.play();
        assertEquals(0x5A, b.out(3, 1));
        assertEquals(0, b.out(2, 1));
        SimKit.stop();
    }

    @Test
    public void flipFlopChainShiftsOneStagePerClock() {
        // a shift register placed in the natural order: data -> FF0 -> FF1 -> FF2, one clock
        EditorSupport.newDiagram();
        Block f0 = SimKit.place(BlockType.D_FF, -400, 1000);
        Block f1 = SimKit.place(BlockType.D_FF, 600, 1000);
        Block f2 = SimKit.place(BlockType.D_FF, 1600, 1000);
        Block data = SimKit.place(BlockType.SWITCH, -1600, 1400);
        Block clock = SimKit.place(BlockType.SWITCH, -1600, 200);
        SimKit.wire(data, "R0", f0, "L0");
        SimKit.wire(f0, "R0", f1, "L0");
        SimKit.wire(f1, "R0", f2, "L0");
        for (Block f : new Block[] {f0, f1, f2}) SimKit.wire(clock, "R0", f, "L1");
        // Adds a light on f2's output; only the placement and wire matter here.
        new SimKit.Bench(f2, "", "R0");
        SimKit.play();
        // The data switch goes high and stays high.
        SimKit.tapBlock(data);
        // Each clock moves the 1 exactly one stage, so every flip-flop must sample its input
        // before the stage before it changes.
        int[][] expected = {{1, 0, 0}, {1, 1, 0}, {1, 1, 1}};
        for (int[] e : expected) {
            // Two taps are one full pulse: the rising edge comes on the first.
            SimKit.tapBlock(clock);
            SimKit.tapBlock(clock);
            assertArrayEquals(e, new int[] {SimKit.value(f0, "R0"), SimKit.value(f1, "R0"), SimKit.value(f2, "R0")});
        }
        SimKit.stop();
    }
}
