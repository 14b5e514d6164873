/*
 * Stand-in for Android's document picker behind LandSpace.saveLoadModule, for the desktop: a Swing
 * file chooser picks the file on this machine, and the answer goes back through the LandSpace fields
 * that the screens poll each frame, as the Android picker's would.
 */
package desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.SerializationException;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.Save.SaveBlockManager;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import app.listeners.SaveLoadModule;

public class DocumentPicker implements SaveLoadModule {

    private interface Chosen {
        void run(FileHandle file);
    }

    /** Shows the chooser on Swing's thread and hands the chosen file (null if none) to the render thread. */
    private static void choose(final boolean save, final String name, final Chosen chosen) {
        SwingUtilities.invokeLater(() -> {
            JFileChooser chooser = new JFileChooser();
            if (name != null) chooser.setSelectedFile(new File(name));
            int answer = save ? chooser.showSaveDialog(null) : chooser.showOpenDialog(null);
            final File file = answer == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
            Gdx.app.postRunnable(() -> chosen.run(file == null ? null : Gdx.files.absolute(file.getPath())));
        });
    }

    /** Saves the memory being edited (tempMemory) as raw bytes. */
    @Override
    public void save(int requestCode, String name) {
        choose(true, name + ".bin", file -> {
            if (file == null) return;
            byte[] bytes = new byte[LandSpace.tempMemory.size];
            for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (int) LandSpace.tempMemory.get(i);
            file.writeBytes(bytes, false);
        });
    }

    /** Opens a .bin into tempMemory, up to 65536 bytes, and tells the memory editor. */
    @Override
    public void open(int requestCode) {
        choose(false, null, file -> {
            if (file == null) return;
            byte[] bytes = file.readBytes();
            LandSpace.tempMemory.clear();
            for (int i = 0; i < 65536; i++) {
                LandSpace.tempMemory.add(i < bytes.length ? bytes[i] & 0xFF : 0);
            }
            LandSpace.receiveBinData = true;
        });
    }

    /**
     * Reads a diagram into tempJson under its file name; importDataOp 0 asks the screen to store it,
     * 2 tells it that the file does not read as a diagram (a SaveBlockManager, as .dcd files are read).
     */
    @Override
    public void requestImport(int requestCode) {
        choose(false, null, file -> {
            if (file == null) return;
            try {
                String text = file.readString();
                if (new Json().fromJson(SaveBlockManager.class, text) == null) throw new SerializationException("empty file");
                LandSpace.tempJson = text;
                LandSpace.loadSaveFile = file.name();
                LandSpace.importDataOp = 0;
            } catch (SerializationException e) {
                LandSpace.importDataOp = 2;
            } catch (RuntimeException e) {
                LandSpace.importDataOp = 3;
            }
            LandSpace.importDataReady = true;
        });
    }

    /** Writes tempJson (the diagram being exported) to the chosen file. */
    @Override
    public void requestExport(int requestCode, String name) {
        choose(true, name, file -> {
            if (file == null) return;
            try {
                file.writeString(LandSpace.tempJson, false);
                LandSpace.exportDataOp = 1;
            } catch (RuntimeException e) {
                LandSpace.exportDataOp = 2;
            }
            LandSpace.exportDataReady = true;
        });
    }
}
