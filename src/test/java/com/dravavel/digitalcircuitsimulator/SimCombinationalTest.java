/*
 * Checks combinational blocks by building each one on an empty diagram with SimKit.bench, which
 * wires a switch or hex input to every listed input pin and a light or hex display to every output
 * pin, then presses play. apply returns all outputs in the order of the output pin string, and out
 * returns only the first. Each bench is followed by SimKit.stop, which taps the same play/stop
 * button, before the next bench is built. The app starts once for the whole class.
 */
package com.dravavel.digitalcircuitsimulator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dravavel.digitalcircuitsimulator.LandSpace.BlockType;
import com.dravavel.digitalcircuitsimulator.LandSpace.SubBlockType;

/** Mux/demux, decoder, encoders, bit selector, BCD to 7-segment and the bit/word converters. */
public class SimCombinationalTest {
    @BeforeClass
    public static void start() throws Exception {
        App.start();
    }

    @Test
    public void muxPicksTheSelectedInput() {
        // four data inputs on the left, the select bits at the bottom (B0 low bit)
        SimKit.Bench b = SimKit.bench(BlockType.MUX_BIT, SubBlockType.MUX_B4, "L0 L1 L2 L3 B0 B1", "R0");
        // With B0=0 and B1=1 the select value is 2, so L2, which is 1, reaches the output.
        assertEquals(1, b.out(0, 0, 1, 0, 0, 1));
        // B0=1 and B1=1 select 3, and L3 is 0.
        assertEquals(0, b.out(0, 0, 1, 0, 1, 1));
        assertEquals(1, b.out(0, 0, 0, 1, 1, 1));
        // Both select bits are 0, so L0, which is 0, is chosen.
        assertEquals(0, b.out(0, 0, 0, 1, 0, 0));
        SimKit.stop();
        b = SimKit.bench(BlockType.MUX_WORD, SubBlockType.MUX_W2, "L0 L1 B0", "R0");
        // Select 0 passes L0 (5); select 1 passes L1 (9).
        assertEquals(5, b.out(5, 9, 0));
        assertEquals(9, b.out(5, 9, 1));
        SimKit.stop();
    }

    @Test
    public void demuxRoutesTheInputToTheSelectedOutput() {
        SimKit.Bench b = SimKit.bench(BlockType.DMUX_BIT, SubBlockType.DEMUX_B4, "L0 B0 B1", "R0 R1 R2 R3");
        // Data 1 with select B0=0 and B1=1 (value 2) lights only R2.
        assertArrayEquals(new int[] {0, 0, 1, 0}, b.apply(1, 0, 1));
        assertArrayEquals(new int[] {0, 0, 0, 1}, b.apply(1, 1, 1));
        // With data 0 every output is low, whatever the select bits are.
        assertArrayEquals(new int[] {0, 0, 0, 0}, b.apply(0, 1, 1));
        SimKit.stop();
        b = SimKit.bench(BlockType.DMUX_WORD, SubBlockType.DEMUX_W2, "L0 B0", "R0 R1");
        // Select 1 sends the word 7 to R1, and R0 stays 0.
        assertArrayEquals(new int[] {0, 7}, b.apply(7, 1));
        SimKit.stop();
    }

    @Test
    public void decoderAndEncoders() {
        // decoder: select bits L0 L1, enable L2
        SimKit.Bench b = SimKit.bench(BlockType.DECODER, SubBlockType.DECO_4, "L0 L1 L2", "R0 R1 R2 R3");
        // The enable bit is 0, so all outputs stay low even though the select value is 2.
        assertArrayEquals(new int[] {0, 0, 0, 0}, b.apply(0, 1, 0));
        assertArrayEquals(new int[] {0, 0, 1, 0}, b.apply(0, 1, 1));
        // L0=1 and L1=0 give index 1, so only R1 is high.
        assertArrayEquals(new int[] {0, 1, 0, 0}, b.apply(1, 0, 1));
        SimKit.stop();
        // encoder: the index of the high input in binary
        b = SimKit.bench(BlockType.ENCODER, SubBlockType.ENCO_4, "L0 L1 L2 L3", "R0 R1");
        // Only L2 is high, so the index is 2, which reads R0=0 and R1=1 with R0 as the low bit.
        assertArrayEquals(new int[] {0, 1}, b.apply(0, 0, 1, 0));
        assertArrayEquals(new int[] {1, 1}, b.apply(0, 0, 0, 1));
        SimKit.stop();
        // priority encoder: the highest high input wins; R2 tells that some input is high
        b = SimKit.bench(BlockType.PRI_ENCODER, SubBlockType.PENCO_4, "L0 L1 L2 L3", "R0 R1 R2");
        assertArrayEquals(new int[] {0, 0, 0}, b.apply(0, 0, 0, 0));
        // L0 and L1 are high; the higher one is index 1, so R0=1, R1=0, and R2 reports an active
        // input.
        assertArrayEquals(new int[] {1, 0, 1}, b.apply(1, 1, 0, 0));
        // L3 is the highest high input, so the index is 3, giving 1 and 1, with R2 set.
        assertArrayEquals(new int[] {1, 1, 1}, b.apply(1, 0, 1, 1));
        SimKit.stop();
    }

    @Test
    public void bitSelectorAndConverters() {
        // word on L0, bit number at the bottom
        SimKit.Bench b = SimKit.bench(BlockType.BIT_SELECTOR, SubBlockType.NOTHING, "L0 B0", "R0");
        // Word 4 is binary 100: bit 2 is 1 and bit 1 is 0.
        assertEquals(1, b.out(4, 2));
        assertEquals(0, b.out(4, 1));
        SimKit.stop();
        b = SimKit.bench(BlockType.B2W, SubBlockType.B2W_4, "L0 L1 L2 L3", "R0");
        // L0 is the low bit: 1 + 0*2 + 1*4 + 1*8 = 13.
        assertEquals(13, b.out(1, 0, 1, 1));
        SimKit.stop();
        b = SimKit.bench(BlockType.W2B, SubBlockType.W2B_4, "L0", "R0 R1 R2 R3");
        // Splitting 13 gives the same bits back, lowest first.
        assertArrayEquals(new int[] {1, 0, 1, 1}, b.apply(13));
        SimKit.stop();
    }

    @Test
    public void bcdToSevenSegmentsLightsTheDigit() {
        SimKit.Bench b = SimKit.bench(BlockType.BCD_2_SEGMENT, SubBlockType.NOTHING, "L0 L1 L2 L3", "R0 R1 R2 R3 R4 R5 R6");
        // segments a..g
        int[][] digits = {{1, 1, 1, 1, 1, 1, 0}, {0, 1, 1, 0, 0, 0, 0}, {1, 1, 0, 1, 1, 0, 1}, {1, 1, 1, 1, 0, 0, 1},
                {0, 1, 1, 0, 0, 1, 1}, {1, 0, 1, 1, 0, 1, 1}, {1, 0, 1, 1, 1, 1, 1}, {1, 1, 1, 0, 0, 0, 0},
                {1, 1, 1, 1, 1, 1, 1}, {1, 1, 1, 1, 0, 1, 1}};
        // Each digit is fed as its four bits with L0 lowest; for example, 6 becomes 0, 1, 1, 0.
        for (int d = 0; d < 10; d++)
            assertArrayEquals("digit " + d, digits[d], b.apply(d & 1, (d >> 1) & 1, (d >> 2) & 1, (d >> 3) & 1));
        SimKit.stop();
    }
}
