/*
 * Translates constants of four LandSpace enums into fixed integer case numbers, using one int
 * array per enum that is indexed by each constant's ordinal(). The arrays are sized from
 * values().length when the class initializes, and the static block then writes a number from 1
 * upward into the slot of each named constant. Any slot not written keeps Java's default 0, so a
 * lookup of an unlisted constant yields 0 rather than failing. Every assignment is guarded on its
 * own, so a constant absent from the LandSpace class loaded at run time leaves only its own slot
 * at 0. A caller reads a number with a lookup such as blockTypeMap[value.ordinal()] and branches
 * on it; a null value throws NullPointerException at ordinal() before the array is touched.
 */
package com.dravavel.digitalcircuitsimulator.Tools;

import com.dravavel.digitalcircuitsimulator.LandSpace;

/**
 * This class holds integer maps for enums from LandSpace to use in switch statement.
 *
 */

class LandSpaceSwitchMaps {

    /**
     * Sized to the count of TypeFile constants present at run time, so each ordinal from 0 to
     * length-1 has a slot. Only two constants are given numbers below (1 and 2). Any other
     * constant reads as 0. Because this initializer appears before the static block, Java runs it
     * first, and the array exists before any slot is written. The reference is final, but the
     * contents can still be written from anywhere in the package.
     */
    static final int[] typeFileMap = new int[LandSpace.TypeFile.values().length];
    /**
     * One slot per SubBlockType constant. The static block numbers 118 constants from 1 to 118
     * with no gaps and no repeats, so each non-zero value identifies exactly one constant. A
     * constant added to the enum later still gets a slot, because the length comes from values(),
     * but it reads 0 until a line is added below.
     */
    static final int[] subBlockTypeMap = new int[LandSpace.SubBlockType.values().length];
    /**
     * One slot per PinOrientation constant. Four constants get the numbers 1 to 4, and any other
     * constant reads 0. As with the other maps, the slot for a constant follows its ordinal at run
     * time, so reordering the enum moves the index but not the number stored.
     */
    static final int[] pinOrientationMap = new int[LandSpace.PinOrientation.values().length];
    /**
     * One slot per BlockType constant. The static block numbers 66 constants from 1 to 66, each
     * number used once. A constant that is not listed, or that is missing when this class
     * initializes, leaves its slot at 0, which no listed constant ever holds.
     */
    static final int[] blockTypeMap = new int[LandSpace.BlockType.values().length];

    static {
        // typeFileMap
        try {
            // The index is computed at run time from ordinal(), not fixed in the code. If BOOL_RAM
            // had ordinal 4, slot 4 would get 1. That is why reordering TypeFile does not make
            // this write land on the wrong constant, and why the index is always within 0 to
            // length-1. NoSuchFieldError is thrown if the loaded LandSpace.TypeFile has no
            // BOOL_RAM. Catching it skips only this write and leaves that slot at 0.
            typeFileMap[LandSpace.TypeFile.BOOL_RAM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            // Kept in its own try rather than sharing one with BOOL_RAM. If both sat in a single
            // block, a missing BOOL_RAM would throw before INT_RAM was written, and INT_RAM would
            // wrongly read 0 as well.
            typeFileMap[LandSpace.TypeFile.INT_RAM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
            // ignore
        }

        // subBlockTypeMap
        try {
            // The SubBlockType numbers follow the order of the lines below, not the enum's
            // ordinals. The five CLK_ constants take 1 to 5. A value read back as 0 never means
            // CLK_05; it means the constant was not mapped.
            subBlockTypeMap[LandSpace.SubBlockType.CLK_05.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.CLK_1.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.CLK_10.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.CLK_100.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.CLK_1K.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            // The B2W_ group takes 6 to 8 in the order 4, 8, 16 of their suffixes. The W2B_ group
            // that follows takes 9 to 11 in the same order. A branch on these numbers must use the
            // numbers themselves, because the suffixes do not appear in them.
            subBlockTypeMap[LandSpace.SubBlockType.B2W_4.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.B2W_8.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.B2W_16.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            // W2B_4 gets 9. This continues the running count straight after B2W_16's 8, so each
            // number in the map is used once.
            subBlockTypeMap[LandSpace.SubBlockType.W2B_4.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.W2B_8.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.W2B_16.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            // The five C_GAUGE constants, suffixes 8 to 12, take 12 to 16 in suffix order. Each
            // number is that suffix plus 4 here. The same width-like suffix run repeats for
            // S_DISPLAY, S_INPUT, SLIDER and V_GAUGE, each group shifted five higher.
            subBlockTypeMap[LandSpace.SubBlockType.C_GAUGE8.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.C_GAUGE9.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.C_GAUGE10.ordinal()] = 14;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.C_GAUGE11.ordinal()] = 15;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.C_GAUGE12.ordinal()] = 16;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            // S_DISPLAY8 to S_DISPLAY12 take 17 to 21. For example, S_DISPLAY10 is the third of
            // the group and gets 17 + 2 = 19.
            subBlockTypeMap[LandSpace.SubBlockType.S_DISPLAY8.ordinal()] = 17;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.S_DISPLAY9.ordinal()] = 18;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.S_DISPLAY10.ordinal()] = 19;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.S_DISPLAY11.ordinal()] = 20;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.S_DISPLAY12.ordinal()] = 21;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            // S_INPUT8 to S_INPUT12 take 22 to 26, in the same suffix order as the gauge and
            // display groups above.
            subBlockTypeMap[LandSpace.SubBlockType.S_INPUT8.ordinal()] = 22;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.S_INPUT9.ordinal()] = 23;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.S_INPUT10.ordinal()] = 24;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.S_INPUT11.ordinal()] = 25;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.S_INPUT12.ordinal()] = 26;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            // SLIDER8 to SLIDER12 take 27 to 31.
            subBlockTypeMap[LandSpace.SubBlockType.SLIDER8.ordinal()] = 27;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.SLIDER9.ordinal()] = 28;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.SLIDER10.ordinal()] = 29;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.SLIDER11.ordinal()] = 30;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.SLIDER12.ordinal()] = 31;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            // V_GAUGE8 to V_GAUGE12 take 32 to 36. This closes the five groups of five that began
            // at C_GAUGE8.
            subBlockTypeMap[LandSpace.SubBlockType.V_GAUGE8.ordinal()] = 32;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.V_GAUGE9.ordinal()] = 33;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.V_GAUGE10.ordinal()] = 34;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.V_GAUGE11.ordinal()] = 35;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.V_GAUGE12.ordinal()] = 36;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            // The logic-gate constants come in blocks of four per prefix, in the order B2, B3, W2,
            // W3. AND takes 37 to 40, OR 41 to 44, XOR 45 to 48, NAND 49 to 52, NOR 53 to 56 and
            // XNOR 57 to 60. The first number of a prefix is therefore 37 + 4 × (its place in that
            // order).
            subBlockTypeMap[LandSpace.SubBlockType.AND_B2.ordinal()] = 37;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.AND_B3.ordinal()] = 38;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.AND_W2.ordinal()] = 39;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.AND_W3.ordinal()] = 40;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            // OR_B2 gets 41, which is 37 + 4 × 1, as the second gate prefix.
            subBlockTypeMap[LandSpace.SubBlockType.OR_B2.ordinal()] = 41;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.OR_B3.ordinal()] = 42;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.OR_W2.ordinal()] = 43;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.OR_W3.ordinal()] = 44;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.XOR_B2.ordinal()] = 45;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.XOR_B3.ordinal()] = 46;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.XOR_W2.ordinal()] = 47;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.XOR_W3.ordinal()] = 48;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            // NAND_B2 gets 49, which is 37 + 4 × 3. NAND comes fourth among the gate prefixes
            // here.
            subBlockTypeMap[LandSpace.SubBlockType.NAND_B2.ordinal()] = 49;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.NAND_B3.ordinal()] = 50;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.NAND_W2.ordinal()] = 51;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.NAND_W3.ordinal()] = 52;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.NOR_B2.ordinal()] = 53;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.NOR_B3.ordinal()] = 54;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.NOR_W2.ordinal()] = 55;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.NOR_W3.ordinal()] = 56;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            // XNOR_B2 gets 57, the last gate block, which ends at XNOR_W3 = 60.
            subBlockTypeMap[LandSpace.SubBlockType.XNOR_B2.ordinal()] = 57;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.XNOR_B3.ordinal()] = 58;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.XNOR_W2.ordinal()] = 59;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.XNOR_W3.ordinal()] = 60;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            // The MUX_ and DEMUX_ constants each have eight entries: B suffixes 2, 4, 8 and 16,
            // then W suffixes 2, 4, 8 and 16. MUX takes 61 to 68 and DEMUX takes 69 to 76. For
            // example, MUX_W4 is the sixth MUX entry and gets 61 + 5 = 66.
            subBlockTypeMap[LandSpace.SubBlockType.MUX_B2.ordinal()] = 61;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.MUX_B4.ordinal()] = 62;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.MUX_B8.ordinal()] = 63;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.MUX_B16.ordinal()] = 64;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.MUX_W2.ordinal()] = 65;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.MUX_W4.ordinal()] = 66;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.MUX_W8.ordinal()] = 67;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.MUX_W16.ordinal()] = 68;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            // DEMUX_B2 gets 69, right after MUX_W16's 68.
            subBlockTypeMap[LandSpace.SubBlockType.DEMUX_B2.ordinal()] = 69;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.DEMUX_B4.ordinal()] = 70;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.DEMUX_B8.ordinal()] = 71;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.DEMUX_B16.ordinal()] = 72;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.DEMUX_W2.ordinal()] = 73;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.DEMUX_W4.ordinal()] = 74;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.DEMUX_W8.ordinal()] = 75;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.DEMUX_W16.ordinal()] = 76;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            // DECO_, ENCO_ and PENCO_ each take four numbers in suffix order 2, 4, 8, 16. DECO
            // takes 77 to 80, ENCO 81 to 84 and PENCO 85 to 88. For example, ENCO_8 gets 81 + 2 =
            // 83.
            subBlockTypeMap[LandSpace.SubBlockType.DECO_2.ordinal()] = 77;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.DECO_4.ordinal()] = 78;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.DECO_8.ordinal()] = 79;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.DECO_16.ordinal()] = 80;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            // ENCO_2 gets 81, continuing after DECO_16's 80.
            subBlockTypeMap[LandSpace.SubBlockType.ENCO_2.ordinal()] = 81;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.ENCO_4.ordinal()] = 82;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.ENCO_8.ordinal()] = 83;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.ENCO_16.ordinal()] = 84;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            // PENCO_2 gets 85, continuing after ENCO_16's 84.
            subBlockTypeMap[LandSpace.SubBlockType.PENCO_2.ordinal()] = 85;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.PENCO_4.ordinal()] = 86;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.PENCO_8.ordinal()] = 87;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.PENCO_16.ordinal()] = 88;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            // The COUNT_B constants with suffixes 2 to 16 take 89 to 103, so each number is the
            // suffix plus 87. For example, COUNT_B10 gets 97.
            subBlockTypeMap[LandSpace.SubBlockType.COUNT_B2.ordinal()] = 89;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.COUNT_B3.ordinal()] = 90;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.COUNT_B4.ordinal()] = 91;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.COUNT_B5.ordinal()] = 92;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.COUNT_B6.ordinal()] = 93;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.COUNT_B7.ordinal()] = 94;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.COUNT_B8.ordinal()] = 95;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.COUNT_B9.ordinal()] = 96;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.COUNT_B10.ordinal()] = 97;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.COUNT_B11.ordinal()] = 98;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.COUNT_B12.ordinal()] = 99;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.COUNT_B13.ordinal()] = 100;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.COUNT_B14.ordinal()] = 101;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.COUNT_B15.ordinal()] = 102;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.COUNT_B16.ordinal()] = 103;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            // The COUNT_W constants with suffixes 2 to 16 take 104 to 118, so each number is the
            // suffix plus 102. For example, COUNT_W9 gets 111.
            subBlockTypeMap[LandSpace.SubBlockType.COUNT_W2.ordinal()] = 104;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.COUNT_W3.ordinal()] = 105;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.COUNT_W4.ordinal()] = 106;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.COUNT_W5.ordinal()] = 107;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.COUNT_W6.ordinal()] = 108;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.COUNT_W7.ordinal()] = 109;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.COUNT_W8.ordinal()] = 110;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.COUNT_W9.ordinal()] = 111;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.COUNT_W10.ordinal()] = 112;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.COUNT_W11.ordinal()] = 113;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.COUNT_W12.ordinal()] = 114;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.COUNT_W13.ordinal()] = 115;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.COUNT_W14.ordinal()] = 116;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            subBlockTypeMap[LandSpace.SubBlockType.COUNT_W15.ordinal()] = 117;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            // The highest SubBlockType number is 118, matching the count of guarded writes in this
            // map. A new constant added after this must use 119 to keep the numbers unique.
            subBlockTypeMap[LandSpace.SubBlockType.COUNT_W16.ordinal()] = 118;
        } catch (NoSuchFieldError e) {
            // ignore
        }

        // pinOrientationMap
        try {
            // PinOrientation gets 1 to 4 in the order LEFT, TOP, RIGHT, BOTTOM. These numbers come
            // only from that listing order and not from the constants' ordinals.
            pinOrientationMap[LandSpace.PinOrientation.LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            pinOrientationMap[LandSpace.PinOrientation.TOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            pinOrientationMap[LandSpace.PinOrientation.RIGHT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            // BOTTOM gets 4, the last PinOrientation number. Any orientation constant beyond these
            // four reads 0.
            pinOrientationMap[LandSpace.PinOrientation.BOTTOM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
            // ignore
        }

        // blockTypeMap
        try {
            // BlockType numbering starts again at 1 in its own array. The same number in two
            // different maps, such as 1 for RAM and 1 for CLK_05, never collides, because a lookup
            // reads only one array.
            blockTypeMap[LandSpace.BlockType.RAM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.ROM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            // SUB_CIRCUIT gets 3. Like every entry in this map, the number sits at the constant's
            // run-time ordinal, wherever the constant is declared.
            blockTypeMap[LandSpace.BlockType.SUB_CIRCUIT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.IN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.IN_W.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.OUT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.OUT_W.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.BUTTON_PANEL.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.SWITCH_PANEL.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.LIGHT_PANEL.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.VCC.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.GND.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.CLOCK.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.NODE.ordinal()] = 14;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.NODE_W.ordinal()] = 15;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            // B2W and W2B get 16 and 17 in this map. The same names with size suffixes in
            // subBlockTypeMap have separate numbers in their own array.
            blockTypeMap[LandSpace.BlockType.B2W.ordinal()] = 16;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.W2B.ordinal()] = 17;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.TEXT.ordinal()] = 18;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.BUTTON.ordinal()] = 19;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.SWITCH.ordinal()] = 20;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.LIGHT.ordinal()] = 21;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.SELECTOR.ordinal()] = 22;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.C_GAUGE.ordinal()] = 23;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.SEVEN_SEG.ordinal()] = 24;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.FOURTEEN_SEG.ordinal()] = 25;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.HEX_DISPLAY.ordinal()] = 26;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.HEX_INPUT.ordinal()] = 27;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.SEVEN_SEG_DAC.ordinal()] = 28;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.SEVEN_INPUT_ADC.ordinal()] = 29;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.SLIDER.ordinal()] = 30;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.V_GAUGE.ordinal()] = 31;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            // The gate constants from AND to XNOR_W alternate a plain name and a _W name. They
            // take 32 to 49, with the BUFFER, TRI_STATE and NOT pairs placed between XOR_W and
            // NAND. For example, NOT gets 42 and NOT_W gets 43.
            blockTypeMap[LandSpace.BlockType.AND.ordinal()] = 32;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.AND_W.ordinal()] = 33;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.OR.ordinal()] = 34;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.OR_W.ordinal()] = 35;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.XOR.ordinal()] = 36;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.XOR_W.ordinal()] = 37;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.BUFFER.ordinal()] = 38;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.BUFFER_W.ordinal()] = 39;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.TRI_STATE.ordinal()] = 40;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.TRI_STATE_W.ordinal()] = 41;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.NOT.ordinal()] = 42;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.NOT_W.ordinal()] = 43;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.NAND.ordinal()] = 44;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.NAND_W.ordinal()] = 45;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.NOR.ordinal()] = 46;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.NOR_W.ordinal()] = 47;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.XNOR.ordinal()] = 48;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.XNOR_W.ordinal()] = 49;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            // MUX_BIT, MUX_WORD, DMUX_BIT and DMUX_WORD take 50 to 53 in that order.
            blockTypeMap[LandSpace.BlockType.MUX_BIT.ordinal()] = 50;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.MUX_WORD.ordinal()] = 51;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.DMUX_BIT.ordinal()] = 52;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.DMUX_WORD.ordinal()] = 53;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.DECODER.ordinal()] = 54;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.ENCODER.ordinal()] = 55;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.PRI_ENCODER.ordinal()] = 56;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.BIT_SELECTOR.ordinal()] = 57;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            // COUNTER_BIT and COUNTER_WORD get 58 and 59. The lines that follow number the SR_L,
            // D_L and _FF constants from 60 to 65 in listed order.
            blockTypeMap[LandSpace.BlockType.COUNTER_BIT.ordinal()] = 58;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.COUNTER_WORD.ordinal()] = 59;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.SR_L.ordinal()] = 60;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.D_L.ordinal()] = 61;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.D_FF.ordinal()] = 62;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.JK_FF.ordinal()] = 63;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.SR_FF.ordinal()] = 64;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            blockTypeMap[LandSpace.BlockType.T_FF.ordinal()] = 65;
        } catch (NoSuchFieldError e) {
            // ignore
        }
        try {
            // BCD_2_SEGMENT gets 66, the highest BlockType number. The count of guarded writes in
            // this map is also 66, so a constant added later should take 67 to keep the numbers
            // unique.
            blockTypeMap[LandSpace.BlockType.BCD_2_SEGMENT.ordinal()] = 66;
        } catch (NoSuchFieldError e) {
            // ignore
        }
    }
}
