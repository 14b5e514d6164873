/*
 * Checks the six two- and three-input gates, in bit and word form, against a reference computed in
 * expect, and also the buffer, NOT, NOT_W and tri-state blocks. gates places one gate of each kind
 * in a column and builds a full Bench only around the third gate, then wires that bench's sources
 * to every other gate, which gets a sink only. check sets the shared inputs through that bench,
 * then reads each gate with an argument-free apply. Word gates use the mask 0xFFFF so that
 * inverted results stay within sixteen bits.
 */
package com.dravavel.digitalcircuitsimulator;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import app.circuit.subcircuit.Block;
import com.dravavel.digitalcircuitsimulator.LandSpace.BlockType;
import com.dravavel.digitalcircuitsimulator.LandSpace.SubBlockType;

/** Gates compute what their names say: bit and word, two and three inputs, and buffer, not, tri-state. */
public class SimLogicTest {
    /**
     * The order here fixes the gate index g used both by gates and by the result array in expect.
     */
    static final String[] NAMES = {"AND", "OR", "XOR", "NAND", "NOR", "XNOR"};

    @BeforeClass
    public static void start() throws Exception {
        App.start();
    }

    /** Six gates of one variant side by side, input k of each wired to source k, each output to its own sink. */
    static SimKit.Bench[] gates(boolean word, int inputs) {
        EditorSupport.newDiagram();
        String ins = inputs == 2 ? "L0 L1" : "L0 L1 L2";
        SimKit.Bench[] row = new SimKit.Bench[6];
        Block[] gate = new Block[6];
        for (int g = 0; g < 6; g++) {
            // Enum names are built from NAMES; for example, g=3 in bit form with three inputs
            // gives type NAND and sub NAND_B3, while word form gives NAND_W and NAND_W3.
            BlockType type = BlockType.valueOf(NAMES[g] + (word ? "_W" : ""));
            SubBlockType sub = SubBlockType.valueOf(NAMES[g] + (word ? "_W" : "_B") + inputs);
            // Gates stand at y = 1500, 1000, ... down to -1000, 500 apart.
            gate[g] = SimKit.place(type, sub, 400, 1500 - g * 500);
        }
        // the sources are placed beside the third gate, the middle of the column
        row[2] = new SimKit.Bench(gate[2], ins, "R0");
        for (int g = 0; g < 6; g++) {
            if (g == 2) continue;
            // An empty input string makes Bench place no sources, only the sink on R0.
            row[g] = new SimKit.Bench(gate[g], "", "R0");
            // Source k of the shared bench drives input Lk of this gate, so all six gates see the
            // same inputs.
            for (int k = 0; k < inputs; k++) SimKit.wire(row[2].sources[k], "R0", gate[g], "L" + k);
        }
        SimKit.play();
        return row;
    }

    static int expect(int g, int mask, int... in) {
        // and starts from the mask (all ones in range) as the identity for AND; or and xor start
        // from 0.
        int and = mask, or = 0, xor = 0;
        for (int v : in) {
            and &= v;
            or |= v;
            xor ^= v;
        }
        // ~ also sets bits above the mask, so & mask trims them; with mask 1 and and=1, NAND is ~1
        // & 1 = 0.
        int[] r = {and, or, xor, ~and & mask, ~or & mask, ~xor & mask};
        return r[g];
    }

    static void check(SimKit.Bench[] row, int mask, int... in) {
        // Setting the inputs runs the simulation steps; the empty apply calls below only run three
        // more steps and read the output.
        row[2].apply(in);
        for (int g = 0; g < 6; g++)
            assertEquals(NAMES[g] + java.util.Arrays.toString(in), expect(g, mask, in), row[g].apply()[0]);
    }

    @Test
    public void bitGatesFollowTheirTruthTables() {
        for (int inputs = 2; inputs <= 3; inputs++) {
            SimKit.Bench[] row = gates(false, inputs);
            // Bit k of v is input k; for example, v=5 with three inputs gives 1, 0, 1.
            for (int v = 0; v < (1 << inputs); v++) {
                int[] in = new int[inputs];
                for (int k = 0; k < inputs; k++) in[k] = (v >> k) & 1;
                check(row, 1, in);
            }
            SimKit.stop();
        }
    }

    @Test
    public void wordGatesWorkBitwiseOnSixteenBits() {
        SimKit.Bench[] row = gates(true, 2);
        // 0xC and 0xA give AND 0x8, OR 0xE, XOR 0x6, and NAND 0xFFF7 under the mask.
        check(row, 0xFFFF, 0xC, 0xA);
        SimKit.stop();
        row = gates(true, 3);
        // With 0x6 added, AND is 0, OR stays 0xE, and XOR is 0xC^0xA^0x6 = 0.
        check(row, 0xFFFF, 0xC, 0xA, 0x6);
        SimKit.stop();
    }

    @Test
    public void bufferNotAndTriState() {
        SimKit.Bench b = SimKit.bench(BlockType.BUFFER, SubBlockType.NOTHING, "L0", "R0");
        assertEquals(1, b.out(1));
        assertEquals(0, b.out(0));
        SimKit.stop();
        b = SimKit.bench(BlockType.NOT, SubBlockType.NOTHING, "L0", "R0");
        assertEquals(0, b.out(1));
        assertEquals(1, b.out(0));
        SimKit.stop();
        b = SimKit.bench(BlockType.NOT_W, SubBlockType.NOTHING, "L0", "R0");
        // Inverting 0x5A within sixteen bits gives 0xFFFF ^ 0x5A = 0xFFA5.
        assertEquals(0xFFA5, b.out(0x5A));
        SimKit.stop();
        // data on L0, enable at the bottom: the output follows the data only while enabled
        b = SimKit.bench(BlockType.TRI_STATE, SubBlockType.NOTHING, "L0 B0", "R0");
        // Data 1 with enable 0 leaves the output at 0.
        assertEquals(0, b.out(1, 0));
        assertEquals(1, b.out(1, 1));
        assertEquals(0, b.out(0, 1));
        SimKit.stop();
    }

    @Test
    public void twoTriStatesMayShareANet() {
        EditorSupport.newDiagram();
        Block t1 = SimKit.place(BlockType.TRI_STATE, 0, 1200);
        Block t2 = SimKit.place(BlockType.TRI_STATE, 0, 0);
        Block not = SimKit.place(BlockType.NOT, 1000, 600);
        // Both benches have sources only; the two tri-state outputs are wired together onto the
        // NOT input below.
        SimKit.Bench a = new SimKit.Bench(t1, "L0 B0", ""), b = new SimKit.Bench(t2, "L0 B0", "");
        SimKit.wire(t1, "R0", not, "L0");
        SimKit.wire(t2, "R0", not, "L0");
        SimKit.Bench out = new SimKit.Bench(not, "", "R0");
        SimKit.play();
        // Each row holds t1 data, t1 enable, t2 data, t2 enable and the expected NOT output; for
        // example, {0,0,0,1,1} has only t2 enabled, driving 0, so the NOT gives 1.
        int[][] rows = {{1, 1, 0, 0, 0}, {0, 1, 0, 0, 1}, {0, 0, 1, 1, 0}, {0, 0, 0, 1, 1}, {1, 0, 0, 1, 1}};
        for (int[] r : rows) {
            a.apply(r[0], r[1]);
            b.apply(r[2], r[3]);
            assertEquals(java.util.Arrays.toString(r), r[4], out.apply()[0]);
        }
        // Route 4 must not be red: according to SimKit, red marks a net with no driver or with
        // several, and enabled tri-states sharing a net must not count as several.
        assertEquals(false, SimKit.red(4));
        SimKit.stop();
    }
}
