/*
 * Drives the circuit editor with simulated taps and drags on the running App and checks selection,
 * moving, clipboard, rotation and deletion by reading LandSpace's static state. Each test starts
 * from a new diagram with two AND gates, a's first output wired to b's first input, and an empty
 * clipboard, so two blocks and one wire are the baseline every count is measured against. All
 * reads and writes of editor state go through App.get or App.run, and palette actions are followed
 * by App.frames before their results are checked.
 */
package com.dravavel.digitalcircuitsimulator;

import static com.dravavel.digitalcircuitsimulator.EditorSupport.add;
import static com.dravavel.digitalcircuitsimulator.EditorSupport.blocks;
import static com.dravavel.digitalcircuitsimulator.EditorSupport.cx;
import static com.dravavel.digitalcircuitsimulator.EditorSupport.cy;
import static com.dravavel.digitalcircuitsimulator.EditorSupport.dragWorld;
import static com.dravavel.digitalcircuitsimulator.EditorSupport.newDiagram;
import static com.dravavel.digitalcircuitsimulator.EditorSupport.tapAt;
import static com.dravavel.digitalcircuitsimulator.EditorSupport.tapPalette;
import static com.dravavel.digitalcircuitsimulator.EditorSupport.tapPin;
import static com.dravavel.digitalcircuitsimulator.EditorSupport.wires;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import app.circuit.subcircuit.Block;
import com.dravavel.digitalcircuitsimulator.Data.GateHitBox;
import com.dravavel.digitalcircuitsimulator.LandSpace.BlockType;
import com.dravavel.digitalcircuitsimulator.LandSpace.EditorState;
import com.dravavel.digitalcircuitsimulator.LandSpace.SubBlockType;

/** Select, multi-select, move with wires following, copy/cut/paste, rotate, delete. */
public class EditorSelectionTest {

    /**
     * The two gates rebuilt before every test; a drives b through the single setup wire.
     */
    private Block a, b;

    @BeforeClass
    public static void start() throws Exception {
        // The App is started once for the whole class, so each test relies on the setup below to
        // reset the diagram instead of on a restart.
        App.start();
    }

    /** Two AND gates, a's output wired to b's first input, nothing selected. */
    @Before
    public void wiredGates() {
        newDiagram();
        // The clipboard is static editor state, so it is emptied here; otherwise a copy or cut
        // from an earlier test would leave blocks behind for the paste tests.
        App.run(() -> LandSpace.clipboardBlocks.clear());
        a = add(BlockType.AND, SubBlockType.AND_B2, cx(-1600), cy(400));
        b = add(BlockType.AND, SubBlockType.AND_B2, cx(400), cy(-600));
        // An output pin tap followed by an input pin tap creates the one wire; the order matters
        // because the first tap starts routing and the second completes it.
        tapPin(a, "rightPins", 0);
        tapPin(b, "leftPins", 0);
    }

    private static void tapBody(Block block) {
        // Aims 100 units in from the block's position on both axes, a point the tests treat as
        // inside the gate body, and reads it on the app thread.
        Vector2 c = App.get(() -> new Vector2(block.getPosX() + 100, block.getPosY() + 100));
        tapAt(c.x, c.y);
    }

    private static Array<Integer> selected() {
        // Copies the live selection list into a new Array so assertions look at a snapshot taken
        // on the app thread.
        return App.get(() -> new Array<>(LandSpace.selectedBlocksID));
    }

    private static Vector2 wireEnd() {
        // Route 0 is the setup wire, the only one in most tests here; its end position is copied
        // for the same snapshot reason.
        return App.get(() -> new Vector2(LandSpace.blockManager.getRoutes().get(0).getEndPos()));
    }

    private static Vector2 inputEnd(Block block) {
        // A wire ends at pointA of an input pin, so comparing this with wireEnd shows whether the
        // wire still meets the block's first input.
        return App.get(() -> new Vector2(EditorSupport.<Array<GateHitBox>>field(block, "leftPins").get(0).getPointA()));
    }

    @Test
    public void aTapSelectsAndATapOnEmptyCanvasDeselects() {
        // Selection is single by default: tapping b replaces a, and a tap on empty canvas clears
        // both the list and the currentObjectSelected flag.
        tapBody(a);
        assertEquals(1, selected().size);
        assertEquals(a.getIndex(), (int) selected().get(0));
        assertTrue(App.get(() -> LandSpace.currentObjectSelected));
        tapBody(b);
        assertEquals(b.getIndex(), (int) selected().get(0));
        assertEquals(1, selected().size);
        // This spot away from both gates serves as empty canvas throughout the tests.
        tapAt(cx(-400), cy(1200));
        assertEquals(0, selected().size);
        assertFalse(App.get(() -> LandSpace.currentObjectSelected));
    }

    @Test
    public void multiSelectAddsAndRemovesBlocks() {
        tapBody(a);
        // With multi-select on, each body tap toggles that block in or out of the selection;
        // removing the last one also switches the mode off, as the final assertion shows.
        tapPalette("multiSelectButton");
        tapBody(b);
        assertEquals(2, selected().size);
        tapBody(b);
        assertEquals(1, selected().size);
        tapBody(a);
        assertEquals(0, selected().size);
        assertFalse(App.get(() -> LandSpace.multiSelectButtonState));
    }

    @Test
    public void draggingTheSelectionMovesItAndItsWireFollows() {
        tapBody(b);
        float x = b.getPosX(), y = b.getPosY();
        Vector2 from = App.get(() -> new Vector2(b.getPosX() + 100, b.getPosY() + 100));
        // Drags the selection by +400 in x and -200 in y; the 80 tolerance on each axis accepts a
        // final position that differs slightly from the raw drag distance.
        dragWorld(from.x, from.y, from.x + 400, from.y - 200);
        assertEquals(x + 400, App.get(b::getPosX), 80);
        assertEquals(y - 200, App.get(b::getPosY), 80);
        // Equality with b's input pin end shows the wire was rerouted along with the moved block.
        assertEquals(inputEnd(b), wireEnd());
        // the camera stayed: a drag that starts on the selection is a move, not a pan
        assertEquals(App.get(() -> LandSpace.initCamPosition.x), App.get(() -> LandSpace.camPosX), 0.01f);
    }

    @Test
    public void copyThenPastePlacesACopyAtTheTapAndSelectsIt() {
        tapBody(a);
        // Copying only fills the clipboard after a couple of frames, hence the wait before
        // counting it.
        tapPalette("copyButton");
        App.frames(2);
        assertEquals(1, (int) App.get(() -> LandSpace.clipboardBlocks.size));
        // Clears the selection before paste so the placed copy is the one that ends up selected.
        tapAt(cx(-400), cy(1200));
        tapPalette("pasteButton");
        // The paste button enters PASTE; the next canvas tap places the copy and returns the
        // editor to IDLE.
        assertEquals(EditorState.PASTE, App.get(() -> LandSpace.currentEditorState));
        // the add bar stays locked while pasting
        tapPalette("addButton");
        assertFalse(App.get(() -> LandSpace.addButtonPressed));
        tapAt(cx(-1000), cy(-1000));
        assertEquals(EditorState.IDLE, App.get(() -> LandSpace.currentEditorState));
        // Three blocks: the two setup gates plus the pasted copy, which peek takes as the last
        // block in the list.
        assertEquals(3, blocks());
        Block copy = App.get(() -> LandSpace.blockManager.getBlocks().peek());
        assertEquals(BlockType.AND, copy.type);
        assertEquals(a.getNumber(), copy.getNumber());
        // the copy's centre lands on the tap; blocks only, no wires
        assertEquals(cx(-1000), App.get(() -> copy.getPosX() + copy.getBodyHeight()) / 2f, 80);
        // Still one wire, the setup one, because paste brings back blocks without their
        // connections.
        assertEquals(1, wires());
        assertEquals(copy.getIndex(), (int) selected().get(0));
    }

    @Test
    public void pasteWithNothingCopiedDoesNothing() {
        // With an empty clipboard the paste button leaves the editor in IDLE, so the following tap
        // is an ordinary canvas tap and adds nothing.
        tapPalette("pasteButton");
        assertEquals(EditorState.IDLE, App.get(() -> LandSpace.currentEditorState));
        tapAt(cx(-1000), cy(-1000));
        assertEquals(2, blocks());
    }

    @Test
    public void cutCopiesAndRemovesTheBlockWithItsWires() {
        tapBody(a);
        tapPalette("cutButton");
        // After cut only b remains, the wire attached to a is gone with it, and the clipboard
        // holds one AND block.
        App.frames(3);
        assertEquals(1, blocks());
        assertEquals(0, wires());
        assertEquals(1, (int) App.get(() -> LandSpace.clipboardBlocks.size));
        assertEquals(BlockType.AND, App.get(() -> LandSpace.clipboardBlocks.get(0).type));
    }

    @Test
    public void rotateStepsAGateRoundAndItsWireFollows() {
        tapBody(b);
        // Each press adds 90 degrees and the fourth wraps back to 0; the wire end is checked after
        // every step.
        int[] levels = {90, 180, 270, 0};
        for (int level : levels) {
            tapPalette("rotateButton");
            App.frames(2);
            assertEquals(level, (int) App.get(b::getLevel));
            assertEquals(inputEnd(b), wireEnd());
        }
    }

    @Test
    public void rotateTurnsEveryWireOfTheGateWhateverTheOrderTheyWereDrawn() {
        // Route order becomes: 0 is a to b's first input, 1 is b's output to the OUT block, 2 is a
        // to b's second input, so b is the start of route 1 and the end of route 2.
        Block out = add(BlockType.OUT, SubBlockType.NOTHING, cx(1400), cy(-600));
        tapPin(b, "rightPins", 0);
        tapPin(out, "leftPins", 0);
        tapPin(a, "rightPins", 0);
        tapPin(b, "leftPins", 1);
        tapBody(b);
        for (int level : new int[]{90, 180, 270, 0}) {
            tapPalette("rotateButton");
            App.frames(2);
            assertEquals(level, (int) App.get(b::getLevel));
            // Route 1 leaves b, so its start direction must track getEndSide; route 2 enters b, so
            // its end direction must track getStartSide_L, on every one of the four turns.
            assertEquals(App.get(b::getEndSide), App.get(() -> LandSpace.blockManager.getRoutes().get(1).getStartPinDirection()));
            assertEquals(App.get(b::getStartSide_L), App.get(() -> LandSpace.blockManager.getRoutes().get(2).getEndPinDirection()));
        }
    }

    @Test
    public void onlyGatesAndPanelsRotate() {
        Block ff = add(BlockType.D_FF, SubBlockType.NOTHING, cx(-1000), cy(-1000));
        tapBody(ff);
        // Selecting a flip-flop disables the rotate button.
        assertTrue(App.get(() -> EditorSupport.<com.badlogic.gdx.scenes.scene2d.ui.Button>field(MainGame.layerSet, "rotateButton").isDisabled()));
        // Setting rotateState directly skips the disabled button, showing the block itself refuses
        // to turn: its level stays 0.
        App.run(() -> LandSpace.rotateState = true);
        App.frames(2);
        assertEquals(0, (int) App.get(ff::getLevel));
    }

    @Test
    public void deleteRemovesBlocksWiresAndTheirPinAndPanelEntries() {
        // Adding IN and SWITCH_PANEL blocks registers one entry each in inputBlockArrange and
        // inputPanelData, as the next two assertions confirm.
        Block in = add(BlockType.IN, SubBlockType.NOTHING, cx(-1000), cy(-1200));
        Block panel = add(BlockType.SWITCH_PANEL, SubBlockType.NOTHING, cx(-1000), cy(1000));
        Block buffer = add(BlockType.BUFFER, SubBlockType.NOTHING, cx(1400), cy(1000));
        assertEquals(1, (int) App.get(() -> LandSpace.inputBlockArrange.size));
        assertEquals(1, (int) App.get(() -> LandSpace.inputPanelData.size));
        tapBody(a);
        tapPalette("multiSelectButton");
        tapBody(in);
        tapBody(panel);
        tapBody(buffer);
        assertEquals(4, selected().size);
        // Snapshot of managed shader programs, used to show the deleted blocks and wire release
        // theirs.
        int shaders = App.get(ShaderProgram::getNumManagedShaderPrograms);
        tapPalette("deleteButton");
        App.frames(3);
        assertEquals(1, blocks());
        // each deleted block's shape renderer and the wire's are released: four blocks, one wire
        assertEquals(shaders - 5, (int) App.get(ShaderProgram::getNumManagedShaderPrograms));
        assertEquals(0, wires());
        assertEquals(0, (int) App.get(() -> LandSpace.inputBlockArrange.size));
        assertEquals(0, (int) App.get(() -> LandSpace.inputPanelData.size));
        // With a and its wire deleted, b's first input connector no longer reports an assigned
        // route.
        assertFalse(App.get(() -> EditorSupport.<Array<com.dravavel.digitalcircuitsimulator.Data.CircuitPin>>field(b, "leftConnectors").get(0).isRouteAssigned()));
    }
}
