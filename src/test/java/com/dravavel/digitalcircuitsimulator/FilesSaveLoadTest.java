/*
 * Drives New, Save, Save As and Load through the editor's side menu and the load/save window, then
 * checks both the files under DCS Data/Diagrams, read with FilesKit.diagram, and the diagram in
 * memory through LandSpace.blockManager. @Before starts the program and sets systemCurrentState to
 * NEW, so each test begins with an empty diagram; blocks() counts its blocks. Block and wire
 * indexes used by wire and name are the order in which EditorSupport.add placed the blocks. The
 * last tests also cover the first-start copy of the examples and a folder holding a non-diagram
 * file and a broken diagram.
 */
package com.dravavel.digitalcircuitsimulator;

import static com.dravavel.digitalcircuitsimulator.FilesKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.dravavel.digitalcircuitsimulator.LandSpace.BlockType;
import com.dravavel.digitalcircuitsimulator.LandSpace.PinOrientation;
import com.dravavel.digitalcircuitsimulator.LandSpace.SubBlockType;
import com.dravavel.digitalcircuitsimulator.LandSpace.SystemState;
import com.dravavel.digitalcircuitsimulator.Tools.LabelPlacement;
import com.dravavel.digitalcircuitsimulator.Tools.Wire;

import org.junit.Before;
import org.junit.Test;

/** New, Save, Save As, Load and the examples, on the desktop's DCS Data/Diagrams. */
public class FilesSaveLoadTest {

    @Before
    public void emptyDiagram() throws Exception {
        App.start();
        // what New's "Yes" asks for
        App.run(() -> LandSpace.systemCurrentState = SystemState.NEW);
        App.frames(3);
    }

    private static int blocks() {
        return App.get(() -> LandSpace.blockManager.getBlocks().size);
    }

    @Test
    public void savedDiagramLoadsBackWithItsBlocksWiresNamesMemoryPanelsAndSubCircuit() {
        // a sub-circuit to embed: IN, IN -> XOR -> OUT
        EditorSupport.add(BlockType.IN, SubBlockType.NOTHING, 1000, 1400);
        // Blocks 0 and 1 feed both XOR inputs at block 2, whose output goes to OUT at block 3.
        EditorSupport.add(BlockType.IN, SubBlockType.NOTHING, 1000, 1000);
        EditorSupport.add(BlockType.XOR, SubBlockType.XOR_B2, 1800, 1400);
        EditorSupport.add(BlockType.OUT, SubBlockType.NOTHING, 2600, 1400);
        wire(0, PinOrientation.RIGHT, 0, 2, PinOrientation.LEFT, 0);
        wire(1, PinOrientation.RIGHT, 0, 2, PinOrientation.LEFT, 1);
        wire(2, PinOrientation.RIGHT, 0, 3, PinOrientation.LEFT, 0);
        saveAs("Sub");
        menu("newUp");
        // "Yes" on New's question empties the diagram before the outer circuit is built.
        tap(textButton(MainGame.layerSet.headerActor, "Yes"));

        EditorSupport.add(BlockType.SWITCH, SubBlockType.NOTHING, 1000, 1400);
        EditorSupport.add(BlockType.SWITCH, SubBlockType.NOTHING, 1000, 1000);
        // The SUB_CIRCUIT added next is meant to embed Sub, picked by its index in subCircuitData;
        // with no entry of that name the counter stays as it was.
        App.run(() -> {
            for (int i = 0; i < LandSpace.subCircuitData.size; i++)
                if (LandSpace.subCircuitData.get(i).getName().equals("Sub")) LabelPlacement.setCounter(i);
        });
        // Indexes from here on: 0 and 1 switches, 2 sub-circuit, 3 light, 4 RAM, 5 and 6 switch
        // panels.
        EditorSupport.add(BlockType.SUB_CIRCUIT, SubBlockType.NOTHING, 1800, 1200);
        EditorSupport.add(BlockType.LIGHT, SubBlockType.NOTHING, 2800, 1400);
        EditorSupport.add(BlockType.RAM, SubBlockType.NOTHING, 1000, -400);
        EditorSupport.add(BlockType.SWITCH_PANEL, SubBlockType.NOTHING, 2800, 400);
        EditorSupport.add(BlockType.SWITCH_PANEL, SubBlockType.NOTHING, 2800, -200);
        wire(0, PinOrientation.RIGHT, 0, 2, PinOrientation.LEFT, 0);
        wire(1, PinOrientation.RIGHT, 0, 2, PinOrientation.LEFT, 1);
        wire(2, PinOrientation.RIGHT, 0, 3, PinOrientation.LEFT, 0);
        name(0, "A");
        name(3, "Sum");
        name(5, "First");
        name(6, "Second");
        App.run(() -> {
            // Swaps the two panels so "Second" comes first; the reload must keep that order.
            LandSpace.inputPanelData.swap(0, 1);
            LandSpace.tempMemory.clear();
            // 65536 words with 0xA0, 0xA1, 0xA2 at addresses 0 to 2 and zero elsewhere;
            // applyNameTag on the RAM block at index 4 takes them in.
            for (int i = 0; i < 65536; i++) LandSpace.tempMemory.add(i < 3 ? 0xA0 + i : 0);
            LandSpace.blockManager.getBlock(4).applyNameTag();
        });
        saveAs("Round");
        String saved = diagram("Round");

        menu("newUp");
        tap(textButton(MainGame.layerSet.headerActor, "Yes"));
        assertEquals(0, blocks());
        load("Round");

        assertEquals("Round.dcd", LandSpace.currentFileName);
        // Seven blocks and three routes, as built before the save.
        assertEquals(7, blocks());
        assertEquals(3, (int) App.get(() -> LandSpace.blockManager.getRoutes().size));
        assertEquals("Second", App.get(() -> LandSpace.inputPanelData.get(0).getName()));
        // The embedded sub-circuit still carries its own four blocks: two IN, XOR and OUT.
        assertEquals(4, (int) App.get(() -> LandSpace.blockManager.getBlock(2).createSaveManager().blockList.size));
        assertEquals(0xA2, (int) App.get(() -> {
            // updateMemory is relied on to refill tempMemory from the RAM block, so address 2 must
            // again hold 0xA2.
            LandSpace.blockManager.getBlock(4).updateMemory();
            return LandSpace.tempMemory.get(2);
        }));
        // saved again as it came back: the same file
        menu("menuSaveUp");
        App.frames(3);
        // Saving a diagram just loaded rewrites the identical file.
        assertEquals(saved, diagram("Round"));

        // what is added after a load gets its own block ID and wire number
        EditorSupport.add(BlockType.LIGHT, SubBlockType.NOTHING, 2800, 1000);
        wire(2, PinOrientation.RIGHT, 0, 7, PinOrientation.LEFT, 0);
        App.run(() -> {
            // The light added after the load (index 7) must not reuse any loaded block's ID, and
            // its wire's number must differ from the three loaded routes.
            for (int i = 0; i < 7; i++)
                assertNotEquals(LandSpace.blockManager.getBlock(i).getIndex(), LandSpace.blockManager.getBlock(7).getIndex());
            Wire added = LandSpace.blockManager.getRoutes().peek();
            for (int i = 0; i < 3; i++)
                assertNotEquals(LandSpace.blockManager.getRoute(i).getNumber(), added.getNumber());
        });
    }

    @Test
    public void nameFieldTakesLettersDigitsAndSpacesAndAnEmptyNameSavesNothing() {
        menu("menuSaveAsUp");
        Stage stage = MainGame.loadSaveWindow.saveMainStage;
        TextField field = find(stage, TextField.class, f -> true);
        tap(field);
        // Only letters, digits and spaces pass the name filter: "My/Adder.2 x-" becomes "MyAdder2
        // x".
        type("My/Adder.2 x-");
        assertEquals("MyAdder2 x", App.get(field::getText));

        // With the name emptied, Save writes no file and the window stays open.
        App.run(() -> field.setText(""));
        int files = App.get(() -> Gdx.files.local("DCS Data/Diagrams").list().length);
        tap(textButton(stage, "Save"));
        assertTrue(LandSpace.loadSaveWindow);
        assertEquals(files, (int) App.get(() -> Gdx.files.local("DCS Data/Diagrams").list().length));
        tap(closeButton(stage));
        // The close button hides the window without saving.
        assertFalse(LandSpace.loadSaveWindow);
    }

    @Test
    public void anExistingNameAsksBeforeItIsOverwritten() {
        // Twice.dcd is written empty; the switch added next makes the open diagram differ from it.
        saveAs("Twice");
        EditorSupport.add(BlockType.SWITCH, SubBlockType.NOTHING, 1000, 1400);
        String before = diagram("Twice");
        menu("menuSaveAsUp");
        Stage stage = MainGame.loadSaveWindow.saveMainStage;
        selectRow("Twice.dcd");
        // Save on a listed name asks in confirmStage before writing.
        tap(textButton(stage, "Save"));
        assertTrue(MainGame.loadSaveWindow.isConfirmShown());
        assertTrue(shows(MainGame.loadSaveWindow.confirmStage, "Overwrite file?"));

        tap(textButton(MainGame.loadSaveWindow.confirmStage, "No"));
        assertFalse(MainGame.loadSaveWindow.isConfirmShown());
        // "No" closes only the question and leaves the file untouched.
        assertEquals(before, diagram("Twice"));

        tap(textButton(stage, "Save"));
        tap(textButton(MainGame.loadSaveWindow.confirmStage, "Yes"));
        App.frames(3);
        assertFalse(LandSpace.loadSaveWindow);
        // "Yes" writes the diagram with the switch and closes the window.
        assertTrue(diagram("Twice").contains("blockType:SWITCH"));

        String adder = diagram("Full Adder");
        menu("menuSaveAsUp");
        selectRow("Full Adder.dcd");
        tap(textButton(stage, "Save"));
        // Declining to overwrite Full Adder keeps Twice as the current file, so the palette's save
        // below writes Twice and leaves Full Adder as it was.
        tap(textButton(MainGame.loadSaveWindow.confirmStage, "No"));
        tap(closeButton(stage));
        EditorSupport.add(BlockType.LIGHT, SubBlockType.NOTHING, 2000, 1400);
        EditorSupport.tapPalette("saveButton");
        App.frames(10);
        assertEquals(adder, diagram("Full Adder"));
        assertTrue(diagram("Twice").contains("blockType:LIGHT"));
    }

    @Test
    public void saveWithoutAFileAsksForANameAndWithOneKeepsTheDiagramsId() {
        // With no file yet, Save opens the name window instead of writing.
        menu("menuSaveUp");
        assertTrue(LandSpace.loadSaveWindow);
        saveAsFromOpenDialog("Kept");
        // The blockManagerID stored in the file, parsed with libGDX Json into SaveBlockManager.
        String id = App.get(() -> new com.badlogic.gdx.utils.Json().fromJson(com.dravavel.digitalcircuitsimulator.Save.SaveBlockManager.class, diagram("Kept")).blockManagerID);

        EditorSupport.add(BlockType.LIGHT, SubBlockType.NOTHING, 1000, 1400);
        menu("menuSaveUp");
        App.frames(3);
        assertFalse(LandSpace.loadSaveWindow);
        // A second Save writes straight to Kept.dcd, without the window, and keeps the same ID.
        assertTrue(diagram("Kept").contains("blockManagerID:" + id) && diagram("Kept").contains("blockType:LIGHT"));
    }

    /**
     * The same steps as FilesKit.saveAs, but in the window Save already opened, without going
     * through the menu.
     */
    private static void saveAsFromOpenDialog(String name) {
        Stage stage = MainGame.loadSaveWindow.saveMainStage;
        tap(find(stage, TextField.class, f -> true));
        type(name);
        tap(textButton(stage, "Save"));
        App.frames(5);
    }

    @Test
    public void newAsksFirstAndThenEmptiesTheDiagram() {
        EditorSupport.add(BlockType.LIGHT, SubBlockType.NOTHING, 1000, 1400);
        menu("newUp");
        assertTrue(LandSpace.inDialogWindow);
        assertTrue(shows(MainGame.layerSet.headerActor, "Create new diagram?"));
        tap(textButton(MainGame.layerSet.headerActor, "No"));
        // "No" leaves the diagram as it was.
        assertEquals(1, blocks());

        menu("newUp");
        tap(textButton(MainGame.layerSet.headerActor, "Yes"));
        App.frames(3);
        assertEquals(0, blocks());
        // After "Yes" the diagram is empty and the current name falls back to Untitled.dcd.
        assertEquals("Untitled.dcd", LandSpace.currentFileName);
    }

    @Test
    public void examplesAreCopiedOnFirstStartOnlyAndNeverOverUserFiles() throws Exception {
        // Each example on disk must match the copy packaged among the internal assets.
        for (String name : new String[] {"Adder Example", "Full Adder", "Ripple C Adder", "Shift Register"})
            assertEquals(Gdx.files.internal(name + ".dcd").readString(), diagram(name));
        FileHandle users = Gdx.files.local("DCS Data/Diagrams/Adder Example.dcd");
        // Overwrites an example as a user would and removes the Bin folder, to see which one
        // preparation restores.
        users.writeString("{blockManagerID:mine}", false);
        Gdx.files.local("DCS Data/Bin").deleteDirectory();

        // prepareDataFolders is private, so it is called by reflection on a freshly started game.
        java.lang.reflect.Method prepare = MainGame.class.getDeclaredMethod("prepareDataFolders");
        prepare.setAccessible(true);
        MainGame game = App.start();
        App.run(() -> {
            try {
                prepare.invoke(game);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
        // The user's edited file survives the second preparation, while the missing Bin folder is
        // made again.
        assertEquals("{blockManagerID:mine}", users.readString());
        assertTrue(Gdx.files.local("DCS Data/Bin").isDirectory());
    }

    @Test
    public void theLoadListShowsDiagramsOnlyAndABrokenDiagramLoadsEmpty() {
        // A file without the .dcd extension and a .dcd file holding unparsable JSON.
        Gdx.files.local("DCS Data/Diagrams/notes.txt").writeString("x", false);
        Gdx.files.local("DCS Data/Diagrams/Broken.dcd").writeString("{blockList:[{oops", false);
        menu("loadUp");
        @SuppressWarnings("rawtypes")
        com.badlogic.gdx.scenes.scene2d.ui.List list = find(MainGame.loadSaveWindow.saveMainStage, com.badlogic.gdx.scenes.scene2d.ui.List.class, l -> true);
        // List items carry a two-space indent before the file name; only .dcd files are listed.
        assertTrue(App.get(() -> list.getItems().contains("  Adder Example.dcd", false)));
        assertFalse(App.get(() -> list.getItems().contains("  notes.txt", false)));

        selectRow("Broken.dcd");
        tap(textButton(MainGame.loadSaveWindow.saveMainStage, "Load"));
        App.frames(5);
        // The broken file loads as an empty diagram and the system returns to IDLE.
        assertEquals(0, blocks());
        assertEquals(SystemState.IDLE, LandSpace.systemCurrentState);
    }
}
