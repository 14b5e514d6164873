package com.dravavel.digitalcircuitsimulator;

import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.Data.FilesManager;

import app.editor.AboutScreen;
import app.editor.AppMessageWindow;
import app.editor.BlockInfoScreen;
import app.editor.BlockPalette;
import app.editor.HelpScreen;
import app.editor.IoPanelScreen;
import app.editor.IoPinDialog;
import app.editor.KeypadScreen;
import app.editor.LockWindow;
import app.editor.MemoryEditorScreen;
import app.editor.SaveLoadScreen;
import app.editor.UnlockScreen;
import app.splash.SimulatorScreen;
import app.splash.SplashScreen;

import k0.h_2;
import k0.i_2;
import k0.m_2;

import l0.b_2;

import java.io.File;

/**
 * MainGame
 * ==========
 *
 * The main game class
 */
public class MainGame extends h_2 {
    /**
     * fonts used for labels and text in the application
     */
    public static com.badlogic.gdx.graphics.g2d.freetype.a_2 fontDpComic, fontCalibri, fontDseg7;
    public static m_2 assets;
    private static long loadTimeoutMillis = 4000L;
    public static Array<b_2> disposables;

    public static BlockPalette layerSet;
    public static KeypadScreen panelSet;
    public static MemoryEditorScreen editWindow;
    public static IoPanelScreen ioManagerWindow;
    public static IoPinDialog ioPinsWindow;
    public static BlockInfoScreen infoWindow;
    public static LockWindow lockWindow;
    public static HelpScreen helpWindow;
    public static AboutScreen aboutWindow;
    public static UnlockScreen adWindow;
    public static AppMessageWindow appMessageWindow;
    public static SaveLoadScreen loadSaveWindow;
    public com.badlogic.gdx.graphics.g2d.f_2 batch;
    private boolean loading;
    private boolean needsInit;

    /**
     * Sets up the data folders once per install. On Android a "folder" preference (default true)
     * copies four example diagrams and then is set to false and flushed, so the copy happens only
     * on the first run.
     */
    private void prepareDataFolders() {
        //check for files folder
        if (LandSpace.androidEnabled) {
            if (LandSpace.myPreferences.a("folder", true)) {
                o0.a_2 dir = i_2.e.g(File.separator);
                o0.a_2 f1 = i_2.e.b("Adder Example.dcd");
                f1.d(dir);
                f1 = i_2.e.b("Full Adder.dcd");
                f1.d(dir);
                f1 = i_2.e.b("Ripple C Adder.dcd");
                f1.d(dir);
                f1 = i_2.e.b("Shift Register.dcd");
                f1.d(dir);
                LandSpace.myPreferences.d("folder", false);
                LandSpace.myPreferences.flush();
            }
        } else {
            if (i_2.e.f()) {
                o0.a_2 dir = i_2.e.g(File.separator + "DCS Data");
                LandSpace.diagramsPath = File.separator + "DCS Data" + File.separator + "Diagrams";
                LandSpace.binPath = File.separator + "DCS Data" + File.separator + "Bin";

                // Either write permission is enough; without one the application shuts down here
                // instead of failing on the folder creation below.
                boolean hasPermission = LandSpace.androidWritePermission || LandSpace.desktopWritePermission;

                if (!hasPermission) {
                    i_2.a.d();
                    this.dispose();
                    System.exit( 0 );
                }

                // A fresh data folder gets both subfolders and the example diagrams; an existing
                // one only has its Bin folder restored if missing, so user diagrams are never
                // overwritten by the examples.
                if (!dir.f() && hasPermission) {
                    dir.n();
                    o0.a_2 diagramsDir = i_2.e.g(LandSpace.diagramsPath);
                    if (!diagramsDir.f())
                        diagramsDir.n();
                    o0.a_2 binDir = i_2.e.g(LandSpace.binPath);
                    if (!binDir.f())
                        binDir.n();
                    i_2.a.a("myLog", "DCS Data folder created");
                    // The same location as diagramsPath; the examples are copied into the Diagrams
                    // subfolder, not the data root.
                    dir = i_2.e.g(File.separator + "DCS Data" + File.separator + "Diagrams");
                    o0.a_2 f1 = i_2.e.b("Adder Example.dcd");
                    f1.d(dir);
                    f1 = i_2.e.b("Full Adder.dcd");
                    f1.d(dir);
                    f1 = i_2.e.b("Ripple C Adder.dcd");
                    f1.d(dir);
                    f1 = i_2.e.b("Shift Register.dcd");
                    f1.d(dir);
                } else if (hasPermission) {
                    o0.a_2 binDir = i_2.e.g(LandSpace.binPath);
                    if (!binDir.f())
                        binDir.n();
                }

                // The relative paths are kept in the Gdx fields before diagramsPath and binPath
                // are rebuilt with the storage root prefix and a trailing separator; code that
                // needs each form reads the matching field.
                LandSpace.diagramsPathGdx = LandSpace.diagramsPath;
                LandSpace.binPathGdx = LandSpace.binPath;
                LandSpace.diagramsPath = i_2.e.e() + "DCS Data" + File.separator + "Diagrams" + File.separator;
                LandSpace.binPath = i_2.e.e() + "DCS Data" + File.separator + "Bin" + File.separator;
            }
        }
    }

    /**
     * Only ever sets the flag to true; a stored false leaves the current value as it is, and
     * non-Android builds never read the preference.
     */
    private void loadAoNankinjooFlag() {
        if (LandSpace.androidEnabled) {
            if (LandSpace.myPreferences.a("aoNankinjoo", false)) {
                LandSpace.aoNankinjoo = true;
            }
        }
    }

    private void loadAssetsAsync(final long startTime) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                i_2.a.g(new Runnable() {
                    @Override
                    public void run() {
                        // This loop runs inside the posted runnable, so it blocks that callback
                        // until the timeout elapses; needsInit makes the setup block run once even
                        // though the loop keeps spinning.
                        while(loading) {
                            if (needsInit) {
                                needsInit = false;
                                assets = new m_2();
                                disposables = new Array<>();
                                fontDpComic = new com.badlogic.gdx.graphics.g2d.freetype.a_2(i_2.e.b("dpcomic.ttf"));
                                fontCalibri = new com.badlogic.gdx.graphics.g2d.freetype.a_2(i_2.e.b("calibri.ttf"));
                                fontDseg7 = new com.badlogic.gdx.graphics.g2d.freetype.a_2(i_2.e.b("DSEG7ClassicMini-Bold.ttf"));
                                com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils.loadFonts();

                                // Preferences must be opened before prepareDataFolders and
                                // loadAoNankinjooFlag, which both read myPreferences.
                                LandSpace.myPreferences = i_2.a.f("appPrefData");

                                LandSpace.filesManagers = new Array<>();
                                LandSpace.filesManagers.add(new FilesManager());

                                // Runs after the preferences are set and before any window is
                                // built, so the diagram and bin paths are final when later code
                                // reads them.
                                prepareDataFolders();

                                LandSpace.atlas = new com.badlogic.gdx.graphics.g2d.g_2("ui.atlas");

                                LandSpace.fixedViewport = new w0.a_2(1920.0f, 1080.0f, new p0.i_2());

                                layerSet = new BlockPalette();
                                layerSet.initLayout();

                                panelSet = new KeypadScreen();
                                editWindow = new MemoryEditorScreen();
                                ioManagerWindow = new IoPanelScreen();
                                ioPinsWindow = new IoPinDialog();
                                infoWindow = new BlockInfoScreen();
                                lockWindow = new LockWindow();
                                helpWindow = new HelpScreen();
                                aboutWindow = new AboutScreen();
                                adWindow = new UnlockScreen();
                                appMessageWindow = new AppMessageWindow();
                                loadSaveWindow = new SaveLoadScreen();

                                com.dravavel.digitalcircuitsimulator.Tools.StateTransitionHandler.initializeStates();
                            }

                            // Loading ends only by elapsed time, measured from the start time
                            // taken in e() before the splash screen was set, so the splash stays
                            // up at least loadTimeoutMillis (4000 ms) however fast the setup
                            // finishes.
                            if ((System.currentTimeMillis()-startTime) >= loadTimeoutMillis) {
                                loading = false;
                                // Clearing loading first lets f() start drawing the layers on its
                                // next call; the simulator screen is set only after every window
                                // object above exists.
                                MainGame.this.c(new SimulatorScreen( MainGame.this ));
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Per-frame update, called from f() only after loading ends; the system state, then the editor
     * state, then the window triggers are updated in this order before the EXIT state is checked.
     */
    private void updateFrame() {
        float d = i_2.b.a();

        com.dravavel.digitalcircuitsimulator.Tools.StateTransitionHandler.updateSystemState();

        com.dravavel.digitalcircuitsimulator.Tools.StateTransitionHandler.updateEditorState();

        com.dravavel.digitalcircuitsimulator.Tools.StateTransitionHandler.updateWindowTriggers();

        if (MainGame.adWindow.isCountingDown()) {
            MainGame.adWindow.updateCountdown(d);
        }

        // The flag is cleared before the reload so the preference is read once per request, not
        // every frame.
        if (LandSpace.updateNankinjooFromMem) {
            LandSpace.updateNankinjooFromMem = false;
            loadAoNankinjooFlag();
        }

        switch (LandSpace.systemCurrentState) {
            // Exit disposes resources and stops the process from inside the frame update; the rest
            // of f() for this frame is not reached.
            case EXIT:
                i_2.a.d();
                this.dispose();
                System.exit( 0 );
                break;
            default:
                break;
        }
    }

    /**
     * dispose all data used by the application
     */
    @Override
    public void dispose () {
        // Assumes loading has run, since disposables is created on the loader path; a dispose
        // before that would find it null.
        batch.dispose();
        for( b_2 d: disposables)
            d.dispose();
    }

    /**
     * Initial setup: screen sizes and the loading flags are set before the loader starts, because
     * the loader loop reads loading and needsInit as soon as it runs.
     */
    @Override
    public void e() {

        this.loading = true;
        this.needsInit = true;
        LandSpace.V_WIDTH = i_2.b.getWidth();
        LandSpace.V_HEIGHT = i_2.b.getHeight();
        LandSpace.HALF_WIDTH = LandSpace.V_WIDTH * 0.5f;
        LandSpace.HALF_HEIGHT = LandSpace.V_HEIGHT * 0.5f;

        // Taken before the splash screen is set so that its setup time counts toward the 4000 ms
        // minimum.
        long startTime = System.currentTimeMillis();

        c(new SplashScreen());

        this.batch = new com.badlogic.gdx.graphics.g2d.f_2();

        loadAssetsAsync(startTime);
    }

    /**
     * renders the application state once loading is done
     */
    @Override
    public void f() {
        super.f();

        if (!this.loading) {
            //update the data
            updateFrame();

            //draw the layers
            layerSet.layerD.d(Math.min(i_2.b.a(), 0.016666668f));
            layerSet.layerD.g0().a();
            layerSet.layerD.V();

            layerSet.footerActor.d(Math.min(i_2.b.a(), 0.016666668f));
            layerSet.footerActor.V();

            layerSet.layerE.d(Math.min(i_2.b.a(), 0.016666668f));
            layerSet.layerE.V();

            layerSet.buttonLayer.d(Math.min(i_2.b.a(), 0.016666668f));
            layerSet.buttonLayer.V();

            //draw ui elements
            panelSet.scene2dA.d(Math.min(i_2.b.a(), 0.016666668f));
            panelSet.rootGroup.d(Math.min(i_2.b.a(), 0.016666668f));
            panelSet.mainStage.d(Math.min(i_2.b.a(), 0.016666668f));
            panelSet.extraStage.d(Math.min(i_2.b.a(), 0.016666668f));

            //while simulating, draw the panels in interface order
            if (LandSpace.systemCurrentState == LandSpace.SystemState.SIMULATION) {
                // Index 4 is drawn first and index 0 last, so the interface at position 0 ends up
                // on top; interfacesOrder needs at least five entries, and entries not named in
                // the switch draw nothing.
                for (int i = 4; i >= 0; i--) {
                    switch(LandSpace.interfacesOrder.get(i)) {
                        case INPUT:
                            panelSet.scene2dA.V();
                            break;
                        case OUTPUT:
                            panelSet.rootGroup.V();
                            break;
                        case SLIDER:
                            panelSet.mainStage.V();
                            break;
                        case NUMPAD:
                            panelSet.extraStage.V();
                            break;
                        default:
                    }
                }
            } else {
                panelSet.scene2dA.V();
                panelSet.rootGroup.V();
                panelSet.mainStage.V();
                panelSet.extraStage.V();
            }

            //draw other windows / dialogs
            if (LandSpace.loadSaveWindow) {
                layerSet.layerF.d(Math.min(i_2.b.a(), 0.016666668f));
                layerSet.layerF.g0().a();
                layerSet.layerF.V();
                // The fixed 1920x1080 viewport is applied before each dialog stage so dialogs are
                // laid out in that virtual size whatever the screen size.
                LandSpace.fixedViewport.a();
                loadSaveWindow.mainStage.d(Math.min(i_2.b.a(), 0.016666668f));
                loadSaveWindow.mainStage.V();
                if (loadSaveWindow.isInputShown()) {
                    layerSet.layerF.g0().a();
                    layerSet.layerF.V();
                    LandSpace.fixedViewport.a();
                    loadSaveWindow.inputStage.V();
                }
                if (loadSaveWindow.isConfirmShown()) {
                    layerSet.layerF.g0().a();
                    layerSet.layerF.V();
                    LandSpace.fixedViewport.a();
                    loadSaveWindow.dialogStage.V();
                }
            } else if (LandSpace.infoWindow) {
                layerSet.layerF.d(Math.min(i_2.b.a(), 0.016666668f));
                layerSet.layerF.V();
                LandSpace.fixedViewport.a();
                infoWindow.stage.d(Math.min(i_2.b.a(), 0.016666668f));
                infoWindow.stage.V();
            } else if (LandSpace.editWindow) {
                layerSet.layerF.d(Math.min(i_2.b.a(), 0.016666668f));
                layerSet.layerF.V();
                LandSpace.fixedViewport.a();
                editWindow.mainStage.d(Math.min(i_2.b.a(), 0.016666668f));
                editWindow.mainStage.V();
                if (editWindow.isFileDialogOpen()) {
                    layerSet.layerF.g0().a();
                    layerSet.layerF.V();
                    LandSpace.fixedViewport.a();
                    editWindow.fileStage.d(Math.min(i_2.b.a(), 0.016666668f));
                    editWindow.fileStage.V();
                }
                if (editWindow.isClearDialogOpen()) {
                    layerSet.layerF.g0().a();
                    layerSet.layerF.V();
                    LandSpace.fixedViewport.a();
                    editWindow.confirmStage.V();
                }
            } else if (LandSpace.ioManagerWindow) {
                layerSet.layerF.d(Math.min(i_2.b.a(), 0.016666668f));
                layerSet.layerF.V();
                LandSpace.fixedViewport.a();
                ioManagerWindow.stage.d(Math.min(i_2.b.a(), 0.016666668f));
                ioManagerWindow.stage.V();
            } else if (LandSpace.ioPinsWindow) {
                layerSet.layerF.d(Math.min(i_2.b.a(), 0.016666668f));
                layerSet.layerF.V();
                LandSpace.fixedViewport.a();
                ioPinsWindow.stage.d(Math.min(i_2.b.a(), 0.016666668f));
                ioPinsWindow.stage.V();
            } else if (LandSpace.helpWindow) {
                layerSet.layerF.d(Math.min(i_2.b.a(), 0.016666668f));
                layerSet.layerF.V();
                LandSpace.fixedViewport.a();
                helpWindow.stage.d(Math.min(i_2.b.a(), 0.016666668f));
                helpWindow.stage.V();
            } else if (LandSpace.lockWindow) {
                layerSet.layerF.d(Math.min(i_2.b.a(), 0.016666668f));
                layerSet.layerF.V();
                LandSpace.fixedViewport.a();
                lockWindow.stage.d(Math.min(i_2.b.a(), 0.016666668f));
                lockWindow.stage.V();
            } else if (LandSpace.aboutWindow) {
                layerSet.layerF.d(Math.min(i_2.b.a(), 0.016666668f));
                layerSet.layerF.V();
                LandSpace.fixedViewport.a();
                aboutWindow.stage.d(Math.min(i_2.b.a(), 0.016666668f));
                aboutWindow.stage.V();
            }
            // Drawn after the dialog chain and independent of it, so this window can appear over
            // any other dialog.
            if (LandSpace.adWindow) {
                layerSet.layerF.d(Math.min(i_2.b.a(), 0.016666668f));
                layerSet.layerF.V();
                LandSpace.fixedViewport.a();
                adWindow.stage.d(Math.min(i_2.b.a(), 0.016666668f));
                adWindow.stage.V();
            }
            if (LandSpace.inDialogWindow) {
                layerSet.headerActor.d(Math.min(i_2.b.a(), 0.016666668f));
                layerSet.headerActor.V();
            }
            // The application message is drawn last so it stays above every other window.
            if (LandSpace.inAppMessage) {
                layerSet.layerF.d(Math.min(i_2.b.a(), 0.016666668f));
                layerSet.layerF.V();
                LandSpace.fixedViewport.a();
                appMessageWindow.stage.d(Math.min(i_2.b.a(), 0.016666668f));
                appMessageWindow.stage.V();
            }
        }
    }
}
