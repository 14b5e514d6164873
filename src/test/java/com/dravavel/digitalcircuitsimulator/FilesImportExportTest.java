/*
 * Exercises the Import and Export buttons of the load/save window, with LandSpace.saveLoadModule
 * replaced by a stub that answers at once through LandSpace fields: tempJson, loadSaveFile,
 * importDataOp or exportDataOp, then the matching Ready flag. Tests set the static fields before
 * tapping a button to choose what the stub hands back, and read them afterwards to see what an
 * export handed over. Reply 0 is the success path; 2 and 3 each lead to their own error message.
 * The last test puts desktop.DocumentPicker in the stub's place and answers its Swing file chooser
 * from the test thread.
 */
package com.dravavel.digitalcircuitsimulator;

import static com.dravavel.digitalcircuitsimulator.FilesKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.dravavel.digitalcircuitsimulator.LandSpace.BlockType;
import com.dravavel.digitalcircuitsimulator.LandSpace.PinOrientation;
import com.dravavel.digitalcircuitsimulator.LandSpace.SubBlockType;

import org.junit.Before;
import org.junit.Test;

import app.listeners.SaveLoadModule;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * Import/Export: the SaveLoadScreen side. The test answers in place of the document picker,
 * through the LandSpace fields the screen polls, as the picker (desktop.DocumentPicker, Android's) does.
 */
public class FilesImportExportTest {
    /**
     * Filled by the stub's requestExport: the name it was asked to export under and the JSON in
     * tempJson at that moment.
     */
    private static String exportedName, exportedJson;
    /**
     * Op code the stub reports; on export a 0 becomes 1, so 0 selects success for both directions
     * while 2 and 3 pass through unchanged.
     */
    private static short importReply;
    /**
     * The file name and contents the stub's requestImport hands back as if picked by the user.
     */
    private static String importName, importJson;

    @Before
    public void picker() throws Exception {
        App.start();
        // Installed after App.start so every test begins with the stub; save and open do nothing
        // here.
        App.run(() -> LandSpace.saveLoadModule = new SaveLoadModule() {
            public void save(int requestCode, String name) {
            }

            public void open(int requestCode) {
            }

            public void requestImport(int requestCode) {
                LandSpace.tempJson = importJson;
                LandSpace.loadSaveFile = importName;
                LandSpace.importDataOp = importReply;
                // The Ready flag is set after the data and op code it announces.
                LandSpace.importDataReady = true;
            }

            public void requestExport(int requestCode, String name) {
                exportedName = name;
                exportedJson = LandSpace.tempJson;
                LandSpace.exportDataOp = (short) (importReply == 0 ? 1 : importReply);
                LandSpace.exportDataReady = true;
            }
        });
    }

    @Test
    public void aDiagramExportedAndImportedUnderANewNameIsListedAndLoads() {
        EditorSupport.add(BlockType.SWITCH, SubBlockType.NOTHING, 1000, 1400);
        EditorSupport.add(BlockType.LIGHT, SubBlockType.NOTHING, 2000, 1400);
        // Switch 0's right pin to light 1's left pin: the one route counted after the reload.
        wire(0, PinOrientation.RIGHT, 0, 1, PinOrientation.LEFT, 0);
        saveAs("Lamp");
        // Success reply for both directions.
        importReply = 0;

        menu("exportUp");
        Stage stage = MainGame.loadSaveWindow.saveMainStage;
        selectRow("Lamp.dcd");
        tap(textButton(stage, "Export"));
        assertEquals("Lamp.dcd", exportedName);
        // The exported JSON must equal the saved file byte for byte.
        assertEquals(diagram("Lamp"), exportedJson);
        assertTrue(shows(stage, "Diagram successfully exported!"));
        tap(closeButton(stage));

        // The stub, not the selected row, decides what is imported: the exported text under a new
        // name.
        importName = "Lamp copy.dcd";
        importJson = exportedJson;
        menu("importUp");
        selectRow("Lamp.dcd");
        tap(textButton(stage, "Import"));
        assertTrue(shows(stage, "Diagram successfully imported!"));
        assertEquals(exportedJson, diagram("Lamp copy"));
        tap(closeButton(stage));

        // Empties the diagram as New's "Yes" does, so the counts below come only from the loaded
        // file.
        App.run(() -> LandSpace.systemCurrentState = LandSpace.SystemState.NEW);
        load("Lamp copy");
        assertEquals(2, (int) App.get(() -> LandSpace.blockManager.getBlocks().size));
        assertEquals(1, (int) App.get(() -> LandSpace.blockManager.getRoutes().size));
    }

    @Test
    public void anImportUnderATakenNameAndThePickersErrorsAreReported() {
        importReply = 0;
        // A name already in the list: the import must be refused and Full Adder.dcd left as it
        // was, even though the offered JSON differs.
        importName = "Full Adder.dcd";
        importJson = "{}";
        String before = diagram("Full Adder");
        menu("importUp");
        Stage stage = MainGame.loadSaveWindow.saveMainStage;
        selectRow("Full Adder.dcd");
        tap(textButton(stage, "Import"));
        assertTrue(shows(stage, "Error, diagram already exist!"));
        assertEquals(before, diagram("Full Adder"));

        // The same open window is reused; only the stub's reply code changes between taps.
        importReply = 2;
        tap(textButton(stage, "Import"));
        assertTrue(shows(stage, "Error, file not compatible!"));
        importReply = 3;
        tap(textButton(stage, "Import"));
        assertTrue(shows(stage, "<< Error importing file! >>"));
        tap(closeButton(stage));

        menu("exportUp");
        selectRow("Full Adder.dcd");
        // Export failures carry their own prefixes, 01 for reply 2 and 02 for reply 3, though the
        // text says importing.
        importReply = 2;
        tap(textButton(stage, "Export"));
        assertTrue(shows(stage, "01: Error importing file!"));
        importReply = 3;
        tap(textButton(stage, "Export"));
        assertTrue(shows(stage, "02: Error importing file!"));
        exportedName = null;
        // Selects the row whose text is only the two-space indent; with it chosen, Export must not
        // reach requestExport, so exportedName stays null.
        selectRow("");
        tap(textButton(stage, "Export"));
        // A few extra frames give a late requestExport the chance to show up before the check.
        App.frames(3);
        assertEquals(null, exportedName);
        tap(closeButton(stage));
    }

    @Test
    public void saveAfterAnExportOrAnImportWritesTheOpenDiagramUnderItsOwnName() {
        EditorSupport.newDiagram();
        EditorSupport.add(BlockType.SWITCH, SubBlockType.NOTHING, 1000, 1400);
        // Save As makes Open.dcd the current file; the later palette saves must keep writing
        // there.
        saveAs("Open");
        importReply = 0;
        Stage stage = MainGame.loadSaveWindow.saveMainStage;
        String before = diagram("Open");

        menu("exportUp");
        // Exports a different file; this must not change which file the next Save writes.
        selectRow("Full Adder.dcd");
        tap(textButton(stage, "Export"));
        tap(closeButton(stage));
        EditorSupport.add(BlockType.LIGHT, SubBlockType.NOTHING, 2000, 1400);
        EditorSupport.tapPalette("saveButton");
        App.frames(10);
        String afterExport = diagram("Open");
        // The added light reached Open.dcd, so Save still targeted it after the export.
        assertNotEquals(before, afterExport);

        importName = "Opened elsewhere.dcd";
        // An import with another diagram's contents must not retarget Save either.
        importJson = diagram("Full Adder");
        menu("importUp");
        selectRow("Full Adder.dcd");
        tap(textButton(stage, "Import"));
        tap(closeButton(stage));
        EditorSupport.add(BlockType.LIGHT, SubBlockType.NOTHING, 2000, 1000);
        EditorSupport.tapPalette("saveButton");
        App.frames(10);
        assertNotEquals(afterExport, diagram("Open"));
        // No file in the folder ends in a doubled .dcd.dcd extension.
        assertEquals(0, Gdx.files.local("DCS Data/Diagrams").list(".dcd.dcd").length);
    }

    @Test
    public void theDesktopPickerImportsADiagramAndRefusesAFileThatIsNot() throws Exception {
        // The desktop picker opens a real Swing dialog, which pick answers.
        App.run(() -> LandSpace.saveLoadModule = new desktop.DocumentPicker());
        java.io.File folder = java.nio.file.Files.createTempDirectory("picked").toFile();
        java.io.File broken = new java.io.File(folder, "Broken.dcd"), lamp = new java.io.File(folder, "Picked lamp.dcd");
        // Text that is not a diagram must be refused on import.
        java.nio.file.Files.writeString(broken.toPath(), "this is not a diagram");
        java.nio.file.Files.writeString(lamp.toPath(), diagram("Full Adder"));
        menu("importUp");
        Stage stage = MainGame.loadSaveWindow.saveMainStage;
        selectRow("Full Adder.dcd");

        tap(textButton(stage, "Import"));
        pick(broken);
        assertTrue(shows(stage, "Error, file not compatible!"));
        // The refused file is not copied into the Diagrams folder.
        assertFalse(Gdx.files.local("DCS Data/Diagrams/Broken.dcd").exists());

        tap(textButton(stage, "Import"));
        pick(lamp);
        assertTrue(shows(stage, "Diagram successfully imported!"));
        // The picked file keeps its own name and its content is stored unchanged.
        assertEquals(diagram("Full Adder"), diagram("Picked lamp"));
        tap(closeButton(stage));
    }

    /** Chooses the file in the picker's open dialog, as a user would, and lets its answer arrive. */
    private static void pick(java.io.File file) throws Exception {
        JFileChooser chooser = null;
        // Polls for up to 100 × 100 ms until a showing window holds a JFileChooser, since the
        // dialog opens asynchronously.
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(100);
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                if (w.isShowing() && chooser == null) chooser = chooserIn(w);
            }
        }
        // An effectively final copy for use inside the lambda.
        JFileChooser found = chooser;
        // The selection is made on the Swing event thread, as a user's click would be.
        SwingUtilities.invokeAndWait(() -> {
            found.setSelectedFile(file);
            found.approveSelection();
        });
        // The pause and extra frames let the picker's answer reach the LandSpace fields and the
        // screen show it.
        Thread.sleep(300);
        App.frames(5);
    }

    /**
     * Depth-first search through nested containers; the first JFileChooser found is returned, or
     * null.
     */
    private static JFileChooser chooserIn(java.awt.Container c) {
        if (c instanceof JFileChooser) return (JFileChooser) c;
        for (java.awt.Component child : c.getComponents()) {
            JFileChooser found = child instanceof java.awt.Container ? chooserIn((java.awt.Container) child) : null;
            if (found != null) return found;
        }
        return null;
    }
}
