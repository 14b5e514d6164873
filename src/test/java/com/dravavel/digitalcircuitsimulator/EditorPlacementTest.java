/*
 * Drives the running editor through its add bar. Each palette tab is opened, every entry and size
 * is placed on an empty canvas, and the resulting blocks are listed by class, variant number and
 * pin count. Further tests check one NAND placement and turning a saved diagram into a sub-circuit
 * block. Every read of program state goes through App.get so it runs on the render thread, and
 * App.frames gives the bars time to slide between taps.
 */
package com.dravavel.digitalcircuitsimulator;

import static com.dravavel.digitalcircuitsimulator.EditorSupport.add;
import static com.dravavel.digitalcircuitsimulator.EditorSupport.blocks;
import static com.dravavel.digitalcircuitsimulator.EditorSupport.click;
import static com.dravavel.digitalcircuitsimulator.EditorSupport.cx;
import static com.dravavel.digitalcircuitsimulator.EditorSupport.cy;
import static com.dravavel.digitalcircuitsimulator.EditorSupport.newDiagram;
import static com.dravavel.digitalcircuitsimulator.EditorSupport.tapAt;
import static com.dravavel.digitalcircuitsimulator.EditorSupport.tapPalette;
import static com.dravavel.digitalcircuitsimulator.EditorSupport.tapPin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import org.junit.BeforeClass;
import org.junit.Test;

import app.circuit.subcircuit.Block;
import com.dravavel.digitalcircuitsimulator.Tools.LabelPlacement;

/** The add bar, placing every block the palette offers, sub-circuits from saved diagrams. */
public class EditorPlacementTest {

    @BeforeClass
    public static void start() throws Exception {
        // App.start launches the program only once per JVM, so all tests here share it.
        App.start();
    }

    /** An empty diagram, nothing selected, and the add bar open on the given tab. */
    private static void openAddBar(String tab) {
        newDiagram();
        // A tap on empty canvas clears any selection before the bar is used.
        tapAt(cx(-1200), cy(600));
        // The add button is tapped only when the bar is not already open, so an open bar is left
        // as it is.
        if (!App.get(() -> LandSpace.addButtonPressed)) tapPalette("addButton");
        // Ten frames, each at least a sixtieth of a second, let the bar's slide finish before the
        // tab is chosen.
        App.frames(10);
        tapPalette(tab);
        App.frames(10);
    }

    private static Array<Image> images(String name) {
        // Copies the live Array on the render thread, so the test iterates a snapshot rather than
        // the program's own structure.
        return App.get(() -> new Array<>(EditorSupport.<Array<Image>>field(MainGame.layerSet, name)));
    }

    /** Picks every entry of the open tab (and every size of its pane) and places it with a tap. */
    private static String placeAll() {
        // Every placement uses one canvas point, converted once to window coordinates.
        Vector2 spot = App.toWindow(cx(-1200), cy(0));
        int n = images("blockImages").size;
        for (int i = 0; i < n; i++) {
            click(images("blockImages").get(i));
            // An entry without sizes puts the editor straight into ADD, so one tap places it;
            // otherwise its pane of sizes is open and each size is placed in turn.
            if (App.get(() -> LandSpace.currentEditorState) == LandSpace.EditorState.ADD) {
                App.tap(spot.x, spot.y);
                continue;
            }
            int sizes = images("subBlockImages").size;
            for (int j = 0; j < sizes; j++) {
                // Each placement returns the editor to IDLE, so from the second size on, the entry
                // is clicked again to reopen its sizes.
                if (j > 0) click(images("blockImages").get(i));
                click(images("subBlockImages").get(j));
                App.tap(spot.x, spot.y);
            }
        }
        assertEquals(LandSpace.EditorState.IDLE, App.get(() -> LandSpace.currentEditorState));
        return App.get(() -> {
            StringBuilder s = new StringBuilder();
            for (Block b : LandSpace.blockManager.getBlocks()) {
                int pins = 0;
                // Pins are counted over all four sides. Example: AndGate number 1, with three
                // inputs and an output, gives AndGate:1:4.
                for (String side : new String[]{"leftPins", "rightPins", "topPins2", "bottomPins2"}) pins += EditorSupport.<Array<?>>field(b, side).size;
                s.append(b.getClass().getSimpleName()).append(':').append(b.getNumber()).append(':').append(pins).append(' ');
            }
            return s.toString().trim();
        });
    }

    private static String series(String cls, int from, int to, int... pins) {
        StringBuilder s = new StringBuilder();
        // A single pins value applies to every number in the range; otherwise pins[i - from] gives
        // each number its own. Example: series("BufferBlock", 0, 1, 2) yields BufferBlock:0:2
        // BufferBlock:1:2.
        for (int i = from; i <= to; i++) s.append(' ').append(cls).append(':').append(i).append(':').append(pins.length == 1 ? pins[0] : pins[i - from]);
        return s.toString().trim();
    }

    @Test
    public void addBarOpensWithSixTabsAndPlacesEveryBlockWithItsPins() {
        openAddBar("basicsTabButton");
        assertTrue(App.get(() -> LandSpace.addButtonPressed));
        String[] tabs = {"wiringTabButton", "widgetsTabButton", "basicsTabButton", "combinationalTabButton", "memoryTabButton"};
        // One string per tab, in the order of tabs, listing the blocks the tab places in palette
        // order as class:number:pins.
        String[] expected = {
                "InputBlock:0:1 InputBlock:1:1 OutputBlock:0:1 OutputBlock:1:1 VccBlock:0:1 GroundBlock:0:1 " + series("ClockBlock", 0, 3, 1)
                        + " NodeBlock:0:4 NodeBlock2:1:4 " + series("BitToWordBlock", 0, 2, 5, 9, 17) + " " + series("WordRamBlock", 0, 2, 5, 9, 17) + " TextBlock:0:0",
                "ButtonBlock:0:1 SwitchBlock:0:1 LightBlock:0:1 PushButton:0:1 SwitchPanel:0:1 LightPanel:0:1 SelectorBlock:0:3 " + series("GaugeBlock", 0, 4, 1)
                        + " SevenSegmentBlock:0:8 FourteenSegDisplay:0:15 HexDisplay:0:1 HexInputBlock:0:1 " + series("SevenSegDacBlock", 0, 4, 1) + " "
                        + series("SevenSegInputBlock", 0, 4, 1) + " " + series("SliderBlock", 0, 4, 1) + " " + series("VerticalGauge", 0, 4, 1),
                series("AndGate", 0, 3, 3, 4, 3, 4) + " " + series("OrGate", 0, 3, 3, 4, 3, 4) + " " + series("XorGate", 0, 3, 3, 4, 3, 4) + " "
                        + series("BufferBlock", 0, 1, 2) + " " + series("TriStateBuffer", 0, 1, 3) + " " + series("NotGate", 0, 1, 2) + " "
                        + series("NandGate", 0, 3, 3, 4, 3, 4) + " " + series("NorGate", 0, 3, 3, 4, 3, 4) + " " + series("XnorGate", 0, 3, 3, 4, 3, 4),
                series("MuxBlock", 0, 7, 4, 7, 12, 21, 4, 7, 12, 21) + " " + series("DemuxBlock", 0, 7, 4, 7, 12, 21, 4, 7, 12, 21) + " "
                        + series("DecoderBlock", 0, 3, 4, 7, 12, 21) + " " + series("PriorityEncoder", 0, 3, 4, 7, 12, 21) + " BitSelectorBlock:0:3 BcdToSegmentBlock:0:11",
                "SRLatch:0:4 DLatchBlock:0:4 DFlipFlopBlock:0:6 JkFlipFlopBlock:0:7 SrFlipFlopElement:0:7 TFlipFlopBlock:0:6 "
                        + series("CounterBlock", 0, 14, 10, 12, 14, 16, 18, 20, 22, 24, 26, 28, 30, 32, 34, 36, 38) + " " + series("CounterWordBlock", 0, 14, 8)
                        + " RamComponent:0:6 RomBlock:0:3"};
        for (int t = 0; t < tabs.length; t++) {
            openAddBar(tabs[t]);
            // The tab's name is the assertion message, so a mismatch shows which tab differs.
            assertEquals(tabs[t], expected[t], placeAll());
        }
        // every placed block is drawn with its pins in the next frames without failing
        App.frames(3);
    }

    @Test
    public void paletteEntrySetsTheTypeAndStatusAndTheTapPlacesIt() {
        openAddBar("basicsTabButton");
        // Entry 12 of the basics tab is NAND, and size 1 is its three-input form, so the block
        // gets number 1.
        click(images("blockImages").get(12));
        assertEquals(LandSpace.BlockType.NAND, App.get(() -> LandSpace.currentBlockType));
        click(images("subBlockImages").get(1));
        assertEquals(LandSpace.EditorState.ADD, App.get(() -> LandSpace.currentEditorState));
        assertEquals("Add NAND", App.get(() -> EditorSupport.<com.badlogic.gdx.scenes.scene2d.ui.Label>field(MainGame.layerSet, "statusLabel2").getText().toString()));
        tapAt(cx(-600), cy(100));
        Block nand = App.get(() -> LandSpace.blockManager.getBlocks().peek());
        assertEquals(LandSpace.BlockType.NAND, nand.type);
        assertEquals(1, nand.getNumber());
        // The block must land within 200 world units of the tap.
        assertEquals(cx(-600), nand.getPosX(), 200);
        // back to IDLE: the next tap selects instead of placing
        tapAt(cx(-600), cy(100));
        assertEquals(1, blocks());
    }

    @Test
    public void savedDiagramWithInAndOutBecomesASubCircuit() {
        openAddBar("wiringTabButton");
        Block in = add(LandSpace.BlockType.IN, LandSpace.SubBlockType.NOTHING, cx(-1500), cy(0));
        Block out = add(LandSpace.BlockType.OUT, LandSpace.SubBlockType.NOTHING, cx(0), cy(0));
        // Taps IN's right pin and then OUT's left pin to wire them, so the saved diagram passes
        // its input through.
        tapPin(in, "rightPins", 0);
        tapPin(out, "leftPins", 0);
        App.run(() -> {
            // what the Save As dialog does with the name "Pass Through"
            LandSpace.loadSaveFile = "Pass Through";
            LandSpace.currentFileName = "Pass Through.dcd";
            LandSpace.saveAsEnabled = true;
            LandSpace.increaseIteration = true;
            LandSpace.countSaveLoad = 0;
            LandSpace.systemCurrentState = LandSpace.SystemState.SAVE;
        });
        // Four frames let the render loop carry out the SAVE state set above.
        App.frames(4);
        tapPalette("customTabButton");
        App.frames(10);
        // its own diagram is listed but cannot be placed inside itself
        LabelPlacement own = entry("Pass Through");
        assertFalse(own.isVisible());

        // In a new diagram, switching to another tab and back to the custom tab comes before the
        // entry is checked again.
        newDiagram();
        tapPalette("wiringTabButton");
        App.frames(5);
        tapPalette("customTabButton");
        App.frames(10);
        assertTrue(entry("Pass Through").isVisible());
        assertTrue(entry("Pass Through").hasOffset());

        // addBarTables is indexed like subCircuitData, so the diagram's position in that list
        // picks its table.
        App.tap(table(index("Pass Through")));
        assertEquals(LandSpace.BlockType.SUB_CIRCUIT, App.get(() -> LandSpace.currentBlockType));
        tapAt(cx(-800), cy(-300));
        Block sub = App.get(() -> LandSpace.blockManager.getBlocks().peek());
        assertEquals(LandSpace.BlockType.SUB_CIRCUIT, sub.type);
        // One IN and one OUT give one left and one right pin, and the first input carries the IN
        // block's name IN_0.
        assertEquals(1, (int) App.get(() -> EditorSupport.<Array<?>>field(sub, "leftPins").size));
        assertEquals(1, (int) App.get(() -> EditorSupport.<Array<?>>field(sub, "rightPins").size));
        assertEquals("IN_0", App.get(() -> sub.getInputArrange().get(0).getPinName()));
    }

    private static int index(String name) {
        return App.get(() -> {
            // Searched on the render thread; the AssertionError reaches the test because App.get
            // rethrows Errors.
            for (int i = 0; i < LandSpace.subCircuitData.size; i++) if (LandSpace.subCircuitData.get(i).getName().equals(name)) return i;
            throw new AssertionError(name + " not listed");
        });
    }

    private static LabelPlacement entry(String name) {
        int i = index(name);
        // Returns the live entry, whose visibility the test reads afterwards.
        return App.get(() -> LandSpace.subCircuitData.get(i));
    }

    private static Actor table(int i) {
        return App.get(() -> EditorSupport.<Array<Table>>field(MainGame.layerSet, "addBarTables").get(i));
    }
}
