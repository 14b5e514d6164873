/*
 * Opens the editor windows through the palette on freshly placed blocks and checks what they
 * change. The cases are renaming a block, a multi-line TEXT label, the RAM memory editor's hex
 * keypad with save, clear and open of a .bin file, the Info window, and reordering sub-circuit
 * input pins and input panels. Before each test, emptyDiagram clears the window trigger flags,
 * starts a NEW diagram, taps empty canvas to drop any selection and makes sure the tools bar is
 * shown. Blocks are selected with tapBody. Window actors are tapped with tapWindow, so input
 * reaches whichever stage currently holds Gdx.input. State is read on the render thread through
 * App.get.
 */
package com.dravavel.digitalcircuitsimulator;

import static com.dravavel.digitalcircuitsimulator.EditorSupport.add;
import static com.dravavel.digitalcircuitsimulator.EditorSupport.cx;
import static com.dravavel.digitalcircuitsimulator.EditorSupport.cy;
import static com.dravavel.digitalcircuitsimulator.EditorSupport.field;
import static com.dravavel.digitalcircuitsimulator.EditorSupport.newDiagram;
import static com.dravavel.digitalcircuitsimulator.EditorSupport.tapAt;
import static com.dravavel.digitalcircuitsimulator.EditorSupport.tapPalette;
import static com.dravavel.digitalcircuitsimulator.EditorSupport.tapWindow;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Array;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import app.circuit.subcircuit.Block;
import com.dravavel.digitalcircuitsimulator.LandSpace.BlockType;
import com.dravavel.digitalcircuitsimulator.LandSpace.SubBlockType;

/** Name tag, TEXT label, RAM/ROM memory editor with .bin files, block info, I/O pins and I/O panels order. */
public class EditorWindowsTest {

    @BeforeClass
    public static void start() throws Exception {
        // One program serves every test in the class; emptyDiagram resets it between tests.
        App.start();
    }

    /** No window left open, an empty diagram, nothing selected, the tools bar shown. */
    @Before
    public void emptyDiagram() {
        // The six trigger flags are cleared and two frames rendered, so no window is still open
        // before the diagram is reset.
        App.run(() -> {
            LandSpace.triggerEditCurrent = false;
            LandSpace.triggerInfoCurrent = false;
            LandSpace.triggerIOPinsCurrent = false;
            LandSpace.triggerIOManagerCurrent = false;
            LandSpace.triggerSaveBinCurrent = false;
            LandSpace.triggerOpenBinCurrent = false;
        });
        App.frames(2);
        newDiagram();
        // The tap lands well away from where the tests place blocks (cx(-1200) and cx(400)), so it
        // only clears the selection.
        tapAt(cx(-400), cy(1200));
        // topBarLeftButton toggles the tools bar, so it is tapped only when toolsBarStatus reports
        // the bar hidden.
        if (!App.get(() -> LandSpace.toolsBarStatus)) tapPalette("topBarLeftButton");
    }

    private static void tapBody(Block block) {
        // A TEXT block is tapped halfway between its stored textPosition and textSize vectors. Any
        // other block is tapped 60 world units right of and above its posX, posY.
        Vector2 c = App.get(() -> block.type == BlockType.TEXT
                ? new Vector2(EditorSupport.<Vector2>field(block, "textPosition")).add(EditorSupport.<Vector2>field(block, "textSize")).scl(0.5f)
                : new Vector2(block.getPosX() + 60, block.getPosY() + 60));
        tapAt(c.x, c.y);
    }

    private static Actor editor(String name) {
        // Reads a private actor of the edit window by field name.
        return App.get(() -> field(MainGame.editWindow, name));
    }

    /** Types into the focused text field the way the keyboard does: to its end, erased, then the text. */
    private static void retype(TextField textField, String text) {
        // The tap focuses the field. END moves the cursor to the end, and one backspace per
        // existing character empties the field before the new text is typed.
        tapWindow(textField);
        App.run(() -> {
            Gdx.input.getInputProcessor().keyDown(Input.Keys.END);
            Gdx.input.getInputProcessor().keyUp(Input.Keys.END);
            for (int i = textField.getText().length(); i > 0; i--) Gdx.input.getInputProcessor().keyTyped('\b');
            // Each character, including a newline, arrives as a separate keyTyped event.
            for (char c : text.toCharArray()) Gdx.input.getInputProcessor().keyTyped(c);
        });
        App.frames(1);
    }

    /**
     * Selects the block, taps Edit and waits three frames. It then requires the editWindow flag,
     * so a caller only continues with the window open.
     */
    private static void openEditor(Block block) {
        tapBody(block);
        tapPalette("editButton");
        App.frames(3);
        assertTrue(App.get(() -> LandSpace.editWindow));
    }

    @Test
    public void editWindowRenamesTheSelectedBlock() {
        Block light = add(BlockType.LIGHT, SubBlockType.NOTHING, cx(-1200), cy(0));
        openEditor(light);
        TextField name = (TextField) editor("fileNameField");
        // The first LIGHT in an empty diagram is named LIGHT_0.
        assertEquals("LIGHT_0", App.get(name::getText));
        retype(name, "Lamp");
        tapWindow(editor("updateButton"));
        App.frames(3);
        assertFalse(App.get(() -> LandSpace.editWindow));
        assertEquals("Lamp", App.get(light::getLabelText));
        // Closing the window hands input back to MainGame.assets, the canvas processor.
        assertSame(MainGame.assets, App.get(() -> Gdx.input.getInputProcessor()));
    }

    @Test
    public void gatesHaveNoEditWindow() {
        Block and = add(BlockType.AND, SubBlockType.AND_B2, cx(-1200), cy(0));
        tapBody(and);
        // Eight frames pass before the Edit button's disabled state is read for the selected AND
        // block.
        App.frames(8);
        assertTrue(App.get(() -> EditorSupport.<Button>field(MainGame.layerSet, "editButton").isDisabled()));
        tapPalette("editButton");
        assertFalse(App.get(() -> LandSpace.editWindow));
    }

    @Test
    public void textLabelTakesSeveralLines() {
        Block text = add(BlockType.TEXT, SubBlockType.NOTHING, cx(-1200), cy(0));
        openEditor(text);
        TextField area = (TextField) editor("textArea");
        // The newline must survive into the block's label, giving two lines.
        retype(area, "Half adder\nsum and carry");
        tapWindow(editor("updateButton"));
        App.frames(3);
        assertEquals("Half adder\nsum and carry", App.get(text::getLabelText));
    }

    @Test
    public void memoryEditorTakesHexAndWritesAndReadsBinFiles() throws Exception {
        Block ram = add(BlockType.RAM, SubBlockType.NOTHING, cx(-1200), cy(0));
        openEditor(ram);
        Array<Label> cells = App.get(() -> field(MainGame.editWindow, "memoryCells"));
        // Cell 2 is the second byte of row 0x0000, which is memory address 1.
        tapWindow(App.get(() -> cells.get(2)));            // row 0x0000, second byte
        for (String k : new String[]{"keyA", "key5", "enterKey"}) tapWindow(editor(k));
        // Keys A then 5 build 0xA5, and Enter writes it to address 1.
        assertEquals(0xA5, (int) App.get(() -> LandSpace.tempMemory.get(1)));
        // the next byte is selected after Enter; Backspace takes the last digit back
        for (String k : new String[]{"key3", "keyC", "backspaceKey", "enterKey"}) tapWindow(editor(k));
        // Enter moved the selection to address 2. Typing 3, C and then Backspace leaves only 3, so
        // Enter stores 0x03.
        assertEquals(0x03, (int) App.get(() -> LandSpace.tempMemory.get(2)));

        // Save: the SAVE BIN window, a name, and the bytes up to the last non-zero one
        tapWindow(editor("saveButton"));
        App.frames(2);
        TextField name = App.get(() -> field(MainGame.loadSaveWindow, "nameField"));
        retype(name, "rambytes");
        tapWindow(App.<Actor>get(() -> field(MainGame.loadSaveWindow, "selectButton")));
        App.frames(3);
        java.io.File bin = new java.io.File("DCS Data/Bin/rambytes.bin");
        // The file holds the bytes up to the last non-zero one: addresses 0 to 2, giving 0, 0xA5
        // and 3. It is written under DCS Data/Bin relative to the working directory.
        assertArrayEquals(new byte[]{0, (byte) 0xA5, 3}, java.nio.file.Files.readAllBytes(bin.toPath()));

        // back in the editor: Clear asks first, then zeroes the bytes
        assertSame(MainGame.editWindow.mainStage, App.get(() -> Gdx.input.getInputProcessor()));
        tapWindow(editor("clearButton"));
        App.frames(2);
        assertTrue(App.get(MainGame.editWindow::isClearDialogOpen));
        tapWindow(editor("yesButton"));
        // Answering yes to the clear dialog zeroes address 1.
        assertEquals(0, (int) App.get(() -> LandSpace.tempMemory.get(1)));

        // Open reads the file back
        tapWindow(editor("openButton"));
        App.frames(2);
        // List entries carry two leading spaces, so the selection must match "  rambytes.bin"
        // exactly.
        App.run(() -> EditorSupport.<com.badlogic.gdx.scenes.scene2d.ui.List<String>>field(MainGame.loadSaveWindow, "fileList").setSelected("  rambytes.bin"));
        tapWindow(App.<Actor>get(() -> field(MainGame.loadSaveWindow, "selectButton")));
        App.frames(3);
        assertEquals(0xA5, (int) App.get(() -> LandSpace.tempMemory.get(1)));
        // Although the file holds three bytes, the buffer after Open is 65536 entries long, with
        // address 1 back to 0xA5.
        assertEquals(65536, (int) App.get(() -> LandSpace.tempMemory.size));

        // a page down shows the next 56 bytes; UPDATE stores the bytes in the block
        tapWindow(editor("scrollDownButton"));
        // One page down moves the first row by 56 bytes, and 56 is 0x38, so the row label becomes
        // 0x0038.
        assertEquals("0x0038", App.get(() -> cells.get(0).getText().toString()));
        tapWindow(editor("updateStateButton"));
        App.frames(3);
        // After UPDATE, updateMemory runs on the block, and address 1 of tempMemory is checked to
        // still hold 0xA5.
        App.run(ram::updateMemory);
        assertEquals(0xA5, (int) App.get(() -> LandSpace.tempMemory.get(1)));
    }

    @Test
    public void infoShowsTheSelectedBlocksWindowAndCloses() {
        Block light = add(BlockType.LIGHT, SubBlockType.NOTHING, cx(-1200), cy(0));
        tapBody(light);
        tapPalette("infoButton");
        App.frames(3);
        assertTrue(App.get(() -> LandSpace.infoWindow));
        // The Info window's title is the block type name, LIGHT.
        assertEquals("LIGHT", App.get(() -> EditorSupport.<Window>field(MainGame.infoWindow, "infoWindow").getTitleLabel().getText().toString()));
        tapWindow(App.<Actor>get(() -> field(MainGame.infoWindow, "closeButton")));
        App.frames(3);
        assertFalse(App.get(() -> LandSpace.infoWindow));
        assertSame(MainGame.assets, App.get(() -> Gdx.input.getInputProcessor()));
        // A SELECTOR has no info page: its Info is greyed and a tap opens nothing.
        tapBody(add(BlockType.SELECTOR, SubBlockType.NOTHING, cx(400), cy(0)));
        // The SELECTOR is placed at cx(400), apart from the LIGHT.
        assertTrue(App.get(() -> EditorSupport.<Button>field(MainGame.layerSet, "infoButton").isDisabled()));
        tapPalette("infoButton");
        App.frames(3);
        assertFalse(App.get(() -> LandSpace.infoWindow));
    }

    @Test
    public void ioPinsWindowReordersTheSubCircuitPins() {
        add(BlockType.IN, SubBlockType.NOTHING, cx(-1200), cy(400));
        // Two IN blocks get the pin names IN_0 and IN_1 in the order they are added.
        add(BlockType.IN, SubBlockType.NOTHING, cx(-1200), cy(-400));
        tapPalette("ioButton");
        App.frames(3);
        assertTrue(App.get(() -> LandSpace.ioPinsWindow));
        tapWindow(App.<Array<Label>>get(() -> field(MainGame.ioPinsWindow, "inputPinLabels")).get(1));
        tapWindow(App.<Actor>get(() -> field(MainGame.ioPinsWindow, "upButton")));
        // Selecting the second label (IN_1) and pressing Up moves it to the front of
        // inputBlockArrange.
        assertEquals("IN_1 IN_0", App.get(() -> LandSpace.inputBlockArrange.get(0).getPinName() + " " + LandSpace.inputBlockArrange.get(1).getPinName()));
        tapWindow(App.<Actor>get(() -> field(MainGame.ioPinsWindow, "closeButton")));
        App.frames(3);
        assertFalse(App.get(() -> LandSpace.ioPinsWindow));
    }

    @Test
    public void ioPanelsWindowReordersThePanelSlots() {
        add(BlockType.SWITCH_PANEL, SubBlockType.NOTHING, cx(-1200), cy(400));
        // SWITCH_PANEL is added first and BUTTON_PANEL second. Moving the second name label up
        // swaps their order in inputPanelData.
        add(BlockType.BUTTON_PANEL, SubBlockType.NOTHING, cx(-1200), cy(-400));
        tapPalette("ioPanelsButton");
        App.frames(3);
        assertTrue(App.get(() -> LandSpace.ioManagerWindow));
        tapWindow(App.<Array<Label>>get(() -> field(MainGame.ioManagerWindow, "inputNameLabels")).get(1));
        tapWindow(App.<Actor>get(() -> field(MainGame.ioManagerWindow, "upButton")));
        assertEquals(BlockType.BUTTON_PANEL, App.get(() -> LandSpace.inputPanelData.get(0).getBlockType()));
        assertEquals(BlockType.SWITCH_PANEL, App.get(() -> LandSpace.inputPanelData.get(1).getBlockType()));
        tapWindow(App.<Actor>get(() -> field(MainGame.ioManagerWindow, "closeButton")));
        App.frames(3);
        assertFalse(App.get(() -> LandSpace.ioManagerWindow));
    }
}
