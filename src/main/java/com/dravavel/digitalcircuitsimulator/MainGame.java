/*
 * Runs a libGDX application's startup and its frame loop. create() records the screen size, shows
 * a splash screen, makes the sprite batch and calls loadAssetsAsync. That method starts a thread
 * that only posts one runnable back to the render thread. On its first pass the runnable builds
 * fonts, preferences, data folders, the texture atlas, a fixed viewport and the window objects
 * into public static fields shared with the rest of the program, then loops until the timeout
 * passes and switches to the simulator screen. While the loading flag is set, render() only
 * delegates to the current screen; afterwards each frame runs updateFrame and then acts and draws
 * the layer stages, the panel stages and any dialogs whose LandSpace flags are set, in a fixed
 * back-to-front order.
 */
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

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;

import com.badlogic.gdx.utils.Disposable;

import java.io.File;

/**
 * MainGame
 * ==========
 *
 * The main game class
 */
public class MainGame extends Game {
    /**
     * fonts used for labels and text in the application
     */
    public static com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator fontDpComic, fontCalibri, fontDseg7;
    /**
     * Created once, in the first loading pass, so code that runs before loading ends cannot rely
     * on it.
     */
    public static InputMultiplexer assets;
    /**
     * Compared with the time elapsed since create() captured its start time, not since the loading
     * runnable began.
     */
    private static long loadTimeoutMillis = 4000L;
    /**
     * dispose() iterates this list. The loading pass creates it empty, so only objects that other
     * code adds to it get disposed here.
     */
    public static Array<Disposable> disposables;

    /**
     * Holds the layer stages that render() acts and draws every frame; applyGridMode is called
     * right after it is constructed.
     */
    public static BlockPalette layerSet;
    /**
     * Its four stages are acted every frame; their draw order depends on whether the system is in
     * simulation.
     */
    public static KeypadScreen panelSet;
    /**
     * The window fields from here to loadSaveWindow are built in this order in the loading pass.
     * render() draws each one while the LandSpace boolean of the same name is true, except
     * appMessageWindow, which follows inAppMessage.
     */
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
    /**
     * Created in create() after the splash screen is set, and disposed first in dispose().
     */
    public com.badlogic.gdx.graphics.g2d.SpriteBatch batch;
    /**
     * True from create() until the timeout passes in the loading runnable; while it is true,
     * render() does nothing beyond super.render().
     */
    private boolean loading;
    /**
     * Lets the setup block inside the loading loop run once; it is cleared before setup starts.
     */
    private boolean needsInit;

    /**
     * The Android branch reads LandSpace.myPreferences, so that must be assigned first, as the
     * loading pass does just before calling this. Elsewhere, DCS Data with Diagrams and Bin
     * subfolders is built under local storage, and the path fields are finally switched from
     * relative to absolute form.
     */
    private void prepareDataFolders() {
        //check for files folder
        if (LandSpace.androidEnabled) {
            // The default of true means a missing key takes this branch; once the four example
            // diagrams are copied, false is written and flushed, so later launches skip the copy.
            if (LandSpace.myPreferences.getBoolean("folder", true)) {
                // The handle points at the root of local storage; copyTo with a directory handle
                // places each file inside it under its own name.
                com.badlogic.gdx.files.FileHandle dir = Gdx.files.local(File.separator);
                com.badlogic.gdx.files.FileHandle f1 = Gdx.files.internal("Adder Example.dcd");
                f1.copyTo(dir);
                f1 = Gdx.files.internal("Full Adder.dcd");
                f1.copyTo(dir);
                f1 = Gdx.files.internal("Ripple C Adder.dcd");
                f1.copyTo(dir);
                f1 = Gdx.files.internal("Shift Register.dcd");
                f1.copyTo(dir);
                LandSpace.myPreferences.putBoolean("folder", false);
                LandSpace.myPreferences.flush();
            }
        } else {
            // When local storage is unavailable, no folders are made and the path fields keep
            // whatever values they had.
            if (Gdx.files.isLocalStorageAvailable()) {
                com.badlogic.gdx.files.FileHandle dir = Gdx.files.local(File.separator + "DCS Data");
                // These relative paths are used to build file handles below and are replaced by
                // absolute paths at the end of this block.
                LandSpace.diagramsPath = File.separator + "DCS Data" + File.separator + "Diagrams";
                LandSpace.binPath = File.separator + "DCS Data" + File.separator + "Bin";

                // Either permission flag is enough to continue.
                boolean hasPermission = LandSpace.androidWritePermission || LandSpace.desktopWritePermission;

                // Without permission the process ends here, so nothing below runs.
                if (!hasPermission) {
                    Gdx.app.exit();
                    this.dispose();
                    System.exit( 0 );
                }

                // Example diagrams are seeded only when DCS Data did not exist, so an existing
                // folder and the user's diagrams in it are left as they are.
                if (!dir.exists() && hasPermission) {
                    dir.mkdirs();
                    com.badlogic.gdx.files.FileHandle diagramsDir = Gdx.files.local(LandSpace.diagramsPath);
                    if (!diagramsDir.exists())
                        diagramsDir.mkdirs();
                    com.badlogic.gdx.files.FileHandle binDir = Gdx.files.local(LandSpace.binPath);
                    if (!binDir.exists())
                        binDir.mkdirs();
                    Gdx.app.log("myLog", "DCS Data folder created");
                    // dir is pointed at Diagrams so the examples land there rather than in the DCS
                    // Data root.
                    dir = Gdx.files.local(File.separator + "DCS Data" + File.separator + "Diagrams");
                    com.badlogic.gdx.files.FileHandle f1 = Gdx.files.internal("Adder Example.dcd");
                    f1.copyTo(dir);
                    f1 = Gdx.files.internal("Full Adder.dcd");
                    f1.copyTo(dir);
                    f1 = Gdx.files.internal("Ripple C Adder.dcd");
                    f1.copyTo(dir);
                    f1 = Gdx.files.internal("Shift Register.dcd");
                    f1.copyTo(dir);
                } else if (hasPermission) {
                    com.badlogic.gdx.files.FileHandle binDir = Gdx.files.local(LandSpace.binPath);
                    if (!binDir.exists())
                        binDir.mkdirs();
                }

                // The Gdx fields keep the relative form for Gdx.files.local calls. For example,
                // with the separator "/", diagramsPathGdx is "/DCS Data/Diagrams", while
                // diagramsPath becomes the local storage path followed by "DCS Data/Diagrams/",
                // with a trailing separator and no leading one.
                LandSpace.diagramsPathGdx = LandSpace.diagramsPath;
                LandSpace.binPathGdx = LandSpace.binPath;
                LandSpace.diagramsPath = Gdx.files.getLocalStoragePath() + "DCS Data" + File.separator + "Diagrams" + File.separator;
                LandSpace.binPath = Gdx.files.getLocalStoragePath() + "DCS Data" + File.separator + "Bin" + File.separator;
            }
        }
    }

    /**
     * Only ever sets aoNankinjoo to true, and only on Android; a stored false or a missing key
     * leaves the current value unchanged.
     */
    private void loadAoNankinjooFlag() {
        if (LandSpace.androidEnabled) {
            if (LandSpace.myPreferences.getBoolean("aoNankinjoo", false)) {
                LandSpace.aoNankinjoo = true;
            }
        }
    }

    /**
     * All setup and the wait run on the render thread inside the one posted runnable, which does
     * not return until the time since startTime reaches loadTimeoutMillis. startTime is passed in,
     * so time spent before the runnable starts counts toward the timeout.
     */
    private void loadAssetsAsync(final long startTime) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        while(loading) {
                            if (needsInit) {
                                needsInit = false;
                                assets = new InputMultiplexer();
                                disposables = new Array<>();
                                fontDpComic = new com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator(Gdx.files.internal("dpcomic.ttf"));
                                fontCalibri = new com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator(Gdx.files.internal("calibri.ttf"));
                                fontDseg7 = new com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator(Gdx.files.internal("DSEG7ClassicMini-Bold.ttf"));
                                com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils.loadFonts();

                                // Preferences must be loaded before prepareDataFolders runs,
                                // because its Android branch reads them.
                                LandSpace.myPreferences = Gdx.app.getPreferences("appPrefData");

                                // Each run of this block replaces the list with a new one holding
                                // a single FilesManager.
                                LandSpace.filesManagers = new Array<>();
                                LandSpace.filesManagers.add(new FilesManager());

                                prepareDataFolders();

                                LandSpace.atlas = new com.badlogic.gdx.graphics.g2d.TextureAtlas("ui.atlas");

                                // Dialogs apply this 1920 by 1080 virtual viewport before drawing
                                // in render(); FitViewport keeps that aspect ratio on screens of
                                // other shapes.
                                LandSpace.fixedViewport = new com.badlogic.gdx.utils.viewport.FitViewport(1920.0f, 1080.0f, new com.badlogic.gdx.graphics.OrthographicCamera());

                                // applyGridMode runs before any of the other windows are built.
                                layerSet = new BlockPalette();
                                layerSet.applyGridMode();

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

                                // Called after every window object exists.
                                com.dravavel.digitalcircuitsimulator.Tools.StateTransitionHandler.refreshAssets();
                            }

                            // Loading ends only by elapsed time, measured from the start time
                            // taken in create() before the splash screen was set, so the splash stays
                            // up at least loadTimeoutMillis (4000 ms) however fast the setup
                            // finishes.
                            if ((System.currentTimeMillis()-startTime) >= loadTimeoutMillis) {
                                loading = false;
                                // Clearing loading first lets render() start drawing the layers on its
                                // next call; the simulator screen is set only after every window
                                // object above exists.
                                MainGame.this.setScreen(new SimulatorScreen( MainGame.this ));
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Per-frame update, called from render() only after loading ends; the system state, then the editor
     * state, then the window triggers are updated in this order before the EXIT state is checked.
     */
    private void updateFrame() {
        // Read once for the countdown; render() reads the delta again for its stages. This value
        // is not capped, unlike the 0.016666668 s cap applied there.
        float d = Gdx.graphics.getDeltaTime();

        com.dravavel.digitalcircuitsimulator.Tools.StateTransitionHandler.updateSystemState();

        com.dravavel.digitalcircuitsimulator.Tools.StateTransitionHandler.updateEditorState();

        com.dravavel.digitalcircuitsimulator.Tools.StateTransitionHandler.updateWindowTriggers();

        if (MainGame.adWindow.isCountingDown()) {
            MainGame.adWindow.updateCountdown(d);
        }

        // One-shot request flag: it is cleared before the reload, so each request reloads the flag
        // once.
        if (LandSpace.updateNankinjooFromMem) {
            LandSpace.updateNankinjooFromMem = false;
            loadAoNankinjooFlag();
        }

        switch (LandSpace.systemCurrentState) {
            // Exit disposes resources and stops the process from inside the frame update; the rest
            // of render() for this frame is not reached.
            case EXIT:
                Gdx.app.exit();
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
        // The batch is disposed before the registered disposables.
        batch.dispose();
        for( Disposable d: disposables)
            d.dispose();
    }

    /**
     * Sets the loading flags before anything else, so the first render() calls only delegate to
     * the splash screen. For example, in a 1280 by 720 window, HALF_WIDTH is 640.0 and HALF_HEIGHT
     * is 360.0.
     */
    @Override
    public void create() {

        this.loading = true;
        this.needsInit = true;
        LandSpace.V_WIDTH = Gdx.graphics.getWidth();
        LandSpace.V_HEIGHT = Gdx.graphics.getHeight();
        LandSpace.HALF_WIDTH = LandSpace.V_WIDTH * 0.5f;
        LandSpace.HALF_HEIGHT = LandSpace.V_HEIGHT * 0.5f;

        long startTime = System.currentTimeMillis();

        setScreen(new SplashScreen());

        this.batch = new com.badlogic.gdx.graphics.g2d.SpriteBatch();

        loadAssetsAsync(startTime);
    }

    /**
     * renders the application state once loading is done
     */
    @Override
    public void render() {
        // The current screen renders first, splash screen and then simulator screen, so everything
        // below draws over it.
        super.render();

        if (!this.loading) {
            //update the data
            updateFrame();

            //draw the layers
            layerSet.gridLayer.act(Math.min(Gdx.graphics.getDeltaTime(), 0.016666668f));
            // Only the grid layer applies its own viewport here; the footer, fade and button
            // layers draw without a fresh apply.
            layerSet.gridLayer.getViewport().apply();
            layerSet.gridLayer.draw();

            // Every stage's act gets the frame delta capped at 0.016666668 s, so a slow 0.05 s
            // frame still advances actions by only about 0.0167 s.
            layerSet.footerActor.act(Math.min(Gdx.graphics.getDeltaTime(), 0.016666668f));
            layerSet.footerActor.draw();

            layerSet.fadeLayer.act(Math.min(Gdx.graphics.getDeltaTime(), 0.016666668f));
            layerSet.fadeLayer.draw();

            layerSet.buttonLayer.act(Math.min(Gdx.graphics.getDeltaTime(), 0.016666668f));
            layerSet.buttonLayer.draw();

            //draw ui elements
            panelSet.primaryStage.act(Math.min(Gdx.graphics.getDeltaTime(), 0.016666668f));
            // All four panel stages act every frame, whether or not they are drawn.
            panelSet.rootStage.act(Math.min(Gdx.graphics.getDeltaTime(), 0.016666668f));
            panelSet.mainStage.act(Math.min(Gdx.graphics.getDeltaTime(), 0.016666668f));
            panelSet.extraStage.act(Math.min(Gdx.graphics.getDeltaTime(), 0.016666668f));

            //while simulating, draw the panels in interface order
            if (LandSpace.systemCurrentState == LandSpace.SystemState.SIMULATION) {
                // Walks interfacesOrder from index 4 down to 0, so index 0 is drawn last and sits
                // on top, and the list needs at least five entries. Other kinds draw nothing. For
                // example, [NUMPAD, INPUT, OUTPUT, SLIDER, other] draws the slider, output, input
                // and numpad stages in that order, leaving the numpad on top.
                for (int i = 4; i >= 0; i--) {
                    switch(LandSpace.interfacesOrder.get(i)) {
                        case INPUT:
                            panelSet.primaryStage.draw();
                            break;
                        case OUTPUT:
                            panelSet.rootStage.draw();
                            break;
                        case SLIDER:
                            panelSet.mainStage.draw();
                            break;
                        case NUMPAD:
                            panelSet.extraStage.draw();
                            break;
                        default:
                    }
                }
            } else {
                // Outside simulation the stacking is fixed, with the extra stage on top.
                panelSet.primaryStage.draw();
                panelSet.rootStage.draw();
                panelSet.mainStage.draw();
                panelSet.extraStage.draw();
            }

            //draw other windows / dialogs
            if (LandSpace.loadSaveWindow) {
                // Each dialog first draws the overlay layer above the scene, then applies the
                // fixed viewport so its stage lays out in 1920 by 1080 units.
                layerSet.overlayLayer.act(Math.min(Gdx.graphics.getDeltaTime(), 0.016666668f));
                layerSet.overlayLayer.getViewport().apply();
                layerSet.overlayLayer.draw();
                LandSpace.fixedViewport.apply();
                loadSaveWindow.saveMainStage.act(Math.min(Gdx.graphics.getDeltaTime(), 0.016666668f));
                loadSaveWindow.saveMainStage.draw();
                // A nested input or confirm stage draws the overlay a second time, above the main
                // dialog, before drawing itself.
                if (loadSaveWindow.isInputShown()) {
                    layerSet.overlayLayer.getViewport().apply();
                    layerSet.overlayLayer.draw();
                    LandSpace.fixedViewport.apply();
                    loadSaveWindow.inputStage.draw();
                }
                if (loadSaveWindow.isConfirmShown()) {
                    layerSet.overlayLayer.getViewport().apply();
                    layerSet.overlayLayer.draw();
                    LandSpace.fixedViewport.apply();
                    loadSaveWindow.confirmStage.draw();
                }
            } else if (LandSpace.infoWindow) {
                layerSet.overlayLayer.act(Math.min(Gdx.graphics.getDeltaTime(), 0.016666668f));
                layerSet.overlayLayer.draw();
                LandSpace.fixedViewport.apply();
                infoWindow.stage.act(Math.min(Gdx.graphics.getDeltaTime(), 0.016666668f));
                infoWindow.stage.draw();
            } else if (LandSpace.editWindow) {
                layerSet.overlayLayer.act(Math.min(Gdx.graphics.getDeltaTime(), 0.016666668f));
                layerSet.overlayLayer.draw();
                LandSpace.fixedViewport.apply();
                editWindow.mainStage.act(Math.min(Gdx.graphics.getDeltaTime(), 0.016666668f));
                editWindow.mainStage.draw();
                // The file and clear dialogs of the edit window each draw the overlay again and
                // stack above its main stage.
                if (editWindow.isFileDialogOpen()) {
                    layerSet.overlayLayer.getViewport().apply();
                    layerSet.overlayLayer.draw();
                    LandSpace.fixedViewport.apply();
                    editWindow.fileStage.act(Math.min(Gdx.graphics.getDeltaTime(), 0.016666668f));
                    editWindow.fileStage.draw();
                }
                if (editWindow.isClearDialogOpen()) {
                    layerSet.overlayLayer.getViewport().apply();
                    layerSet.overlayLayer.draw();
                    LandSpace.fixedViewport.apply();
                    editWindow.confirmStage.draw();
                }
            } else if (LandSpace.ioManagerWindow) {
                layerSet.overlayLayer.act(Math.min(Gdx.graphics.getDeltaTime(), 0.016666668f));
                layerSet.overlayLayer.draw();
                LandSpace.fixedViewport.apply();
                ioManagerWindow.stage.act(Math.min(Gdx.graphics.getDeltaTime(), 0.016666668f));
                ioManagerWindow.stage.draw();
            } else if (LandSpace.ioPinsWindow) {
                layerSet.overlayLayer.act(Math.min(Gdx.graphics.getDeltaTime(), 0.016666668f));
                layerSet.overlayLayer.draw();
                LandSpace.fixedViewport.apply();
                ioPinsWindow.stage.act(Math.min(Gdx.graphics.getDeltaTime(), 0.016666668f));
                ioPinsWindow.stage.draw();
            } else if (LandSpace.helpWindow) {
                layerSet.overlayLayer.act(Math.min(Gdx.graphics.getDeltaTime(), 0.016666668f));
                layerSet.overlayLayer.draw();
                LandSpace.fixedViewport.apply();
                helpWindow.stage.act(Math.min(Gdx.graphics.getDeltaTime(), 0.016666668f));
                helpWindow.stage.draw();
            } else if (LandSpace.lockWindow) {
                layerSet.overlayLayer.act(Math.min(Gdx.graphics.getDeltaTime(), 0.016666668f));
                layerSet.overlayLayer.draw();
                LandSpace.fixedViewport.apply();
                lockWindow.stage.act(Math.min(Gdx.graphics.getDeltaTime(), 0.016666668f));
                lockWindow.stage.draw();
            } else if (LandSpace.aboutWindow) {
                layerSet.overlayLayer.act(Math.min(Gdx.graphics.getDeltaTime(), 0.016666668f));
                layerSet.overlayLayer.draw();
                LandSpace.fixedViewport.apply();
                aboutWindow.stage.act(Math.min(Gdx.graphics.getDeltaTime(), 0.016666668f));
                aboutWindow.stage.draw();
            }
            // Checked outside the chain above, so this window can appear on top of any of those
            // dialogs.
            if (LandSpace.adWindow) {
                layerSet.overlayLayer.act(Math.min(Gdx.graphics.getDeltaTime(), 0.016666668f));
                layerSet.overlayLayer.draw();
                LandSpace.fixedViewport.apply();
                adWindow.stage.act(Math.min(Gdx.graphics.getDeltaTime(), 0.016666668f));
                adWindow.stage.draw();
            }
            // The header actor is redrawn after the dialogs, so it stays visible above them.
            if (LandSpace.inDialogWindow) {
                layerSet.headerActor.act(Math.min(Gdx.graphics.getDeltaTime(), 0.016666668f));
                layerSet.headerActor.draw();
            }
            // Drawn last, so the message sits above every other layer, including the unlock window
            // and the header.
            if (LandSpace.inAppMessage) {
                layerSet.overlayLayer.act(Math.min(Gdx.graphics.getDeltaTime(), 0.016666668f));
                layerSet.overlayLayer.draw();
                LandSpace.fixedViewport.apply();
                appMessageWindow.stage.act(Math.min(Gdx.graphics.getDeltaTime(), 0.016666668f));
                appMessageWindow.stage.draw();
            }
        }
    }
}
