/*
 * A libGDX screen and input processor for a circuit editor, with its state in fields inherited
 * from LandSpace. Each frame, render calls updateFrame and then draws the scene in up to three
 * sprite-batch passes. updateFrame shows any pending billing message, places the camera, updates
 * the tools and UI panels, then either runs the simulation or passes the touch point to
 * blockManager, and finally carries out a pending new, load or save. The touch handlers turn the
 * first two pointers into a pan or a pinch zoom. A pan is held as a pending offset and added to
 * camPosX/camPosY and currentCamXOffset/currentCamYOffset when the finger lifts or the other
 * finger lands. Every press and drag also recomputes the world point pointX/pointY that
 * blockManager.handleTouch reads.
 */
package app.splash;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.SerializationException;
import com.dravavel.digitalcircuitsimulator.Data.FilesManager;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.MainGame;
import com.dravavel.digitalcircuitsimulator.Save.SaveBlockManager;
import com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils;
import com.dravavel.digitalcircuitsimulator.Tools.StateTransitionHandler;
import com.dravavel.digitalcircuitsimulator.Tools.Wire;
import com.dravavel.digitalcircuitsimulator.Tools.WireRouter;
import app.circuit.subcircuit.Block;
import app.circuit.subcircuit.CenterPointTool;
import app.circuit.subcircuit.GridOverlay;

/**
 * Screen and input callbacks run on the same object and share every field, so a touch handler's
 * changes show up in the next render.
 */
public class SimulatorScreen extends LandSpace implements com.badlogic.gdx.Screen, com.badlogic.gdx.InputProcessor {

    /**
     * Wraps camera. resize updates it with centring on, and render applies it each frame.
     */
    private com.badlogic.gdx.utils.viewport.ScreenViewport renderer;

    /** Game camera */
    public com.badlogic.gdx.graphics.OrthographicCamera camera;

    /** Start coordinates of the first finger drag, used to compute the delta */
    private float dragStartX, dragStartY;

    /** Start coordinates of the second finger drag, used to compute the delta */
    private float pointer1StartX, pointer1StartY;

    /** Zoom **/
    private boolean zooming;

    /** Screen coordinates of both fingers and the zoom at the start of a pinch */
    private float pointer0ZoomX, pointer0ZoomY;
    /**
     * The pinch zoom is computed from these anchors, from zoomInitialDistance and from zoomBase.
     */
    private float pointer1ZoomX, pointer1ZoomY;
    /**
     * camera.zoom at the start of a pinch. Each pinch step scales this base value, not the last
     * zoom, so errors do not build up.
     */
    private float zoomBase;

    /**
     * Reset at the start of every render. It is set in the first pass when a selection exists and
     * is not being deleted, and that makes the third pass draw the selected blocks on top.
     */
    private boolean drawAllBlocks;

    /**
     * Drawn before every block and route, so it sits under the circuit. updateFrame also gives it
     * the frame delta.
     */
    private Block selectionTool;
    private CenterPointTool dragTool;

    public MainGame app;

    public SimulatorScreen(MainGame game) {
        // The game must be stored before initialize, because initialize registers this screen
        // through MainGame.
        this.app = game;
        initialize();
    }

    /**
     * Pinch-in zooms out, because the distance ratio is inverted. Example: fingers start 200 apart
     * at zoom 4.0 and spread to 400, so 200 / 400 * 4.0 = 2.0. At a distance of 0 with a positive
     * start distance, the quotient is infinite and is clamped to 6.0.
     */
    private void applyZoom(float pointerDistance) {
        float newZoom = zoomInitialDistance / pointerDistance * zoomBase;
        // The pinch result is clamped to the range 0.3 to 6.0. The keyboard zoom in keyDown uses its own
        // bounds.
        if (newZoom < 0.3F)
            newZoom = 0.3F;
        else if (newZoom > 6.0F)
            newZoom = 6.0F;
        camera.zoom = newZoom;
        publicZoom = newZoom;
        // The zoomed sizes must follow every zoom change, because the screen-to-world formulas in
        // touchDown and touchDragged read HALF_WIDTH_ZOOM and V_HEIGHT_ZOOM.
        V_WIDTH_ZOOM = V_WIDTH * publicZoom;
        V_HEIGHT_ZOOM = V_HEIGHT * publicZoom;
        HALF_WIDTH_ZOOM = V_WIDTH_ZOOM * 0.5F;
        HALF_HEIGHT_ZOOM = V_HEIGHT_ZOOM * 0.5F;
        // Signals that the background grid must be rebuilt for the new scale.
        updateGrid = true;
    }

    /**
     * Used for initializing all objects needed and call
     * all methods for initialize variables or arrays
     */

    private void initialize() {

        // Order matters in initialize: the camera must exist before syncCamera and setZoom, and
        // blockManager must exist before setRoutineIndex.
        this.drawAllBlocks = false;
        this.currentCamXOffset = 0;
        this.currentCamYOffset = 0;
        this.preCamXOffset = 0;
        this.preCamYOffset = 0;
        this.zooming = false;
        // Reused by both touchDown cases to measure the start distance of a pinch.
        pointer0Pos = new Vector2();
        pointer1Pos = new Vector2();

        // Selection Tool //

        selectionTool = new GridOverlay(new Vector2(0, 0), 0);
        dragTool = new CenterPointTool(new Vector2(0, 0), 0);

        // Camera and viewport

        camera = new com.badlogic.gdx.graphics.OrthographicCamera();
        renderer = new com.badlogic.gdx.utils.viewport.ScreenViewport(camera);

        // Starting the camera at half the screen size puts world (0,0) at the bottom-left corner
        // while the zoom is still 1. setZoom then changes the zoom around that centre.
        camPosX = HALF_WIDTH;
        camPosY = HALF_HEIGHT;

        syncCamera();

        // Snapshots of the starting camera centre and offset. resize shifts initCamOffset along
        // with the live offset.
        initCamPosition = new Vector2(camPosX, camPosY);
        initCamOffset = new Vector2(currentCamXOffset, currentCamYOffset);

        /**
         * Init with empty block manager
         * */
        blockManager = new WireRouter();
        // Every new WireRouter is followed by a touch-state reset. resetDiagram and
        // restoreBlockManager do the same.
        CircuitUtils.resetTouchState();
        blockManager.setRoutineIndex(0);


        // Zeroed view vectors for blockManager. resize shifts blockManagerCamOffset together with
        // the live offset.
        blockManagerCamPosition = new Vector2();
        blockManagerCamOffset = new Vector2();
        blockManagerPreCamOffset = new Vector2();

        StateTransitionHandler.loadSubCircuitData();

        // Setting default zoom //
        setZoom(4.0f);
        // Registers this screen to receive input. dispose removes the same registration.
        MainGame.assets.addProcessor(this);
    }

    /**
     * Sets zoom level for the playing camera.
     * @param _zoom the zoom value
     */
    private void setZoom(float _zoom) {
        // Unlike applyZoom, this sets the zoom with no clamping. Callers must pass a value that
        // suits the rest of the code.
        camera.zoom = _zoom;
        publicZoom = _zoom;
        V_WIDTH_ZOOM = V_WIDTH * publicZoom;
        V_HEIGHT_ZOOM = V_HEIGHT * publicZoom;
        HALF_WIDTH_ZOOM = V_WIDTH_ZOOM * 0.5F;
        HALF_HEIGHT_ZOOM = V_HEIGHT_ZOOM * 0.5F;
        updateGrid = true;
    }

    /**
     * Runs only while resetAll is false. When it is true, nothing happens, systemCurrentState
     * stays as it was, and the LOAD branch in updateFrame reaches here again on later frames.
     */
    private void loadDiagram(float _delta) {

        // reset diagram states
        if (!resetAll) {

            // The reset comes first and is not a new file, so loadSaveFile and currentFileName
            // survive and the path below can still be built from them.
            resetDiagram(_delta, false);
            Json json = new Json();
            com.badlogic.gdx.files.FileHandle saveFile;
            // The Android build reads from local storage and other platforms read from
            // diagramsPath. saveDiagram builds the same path, so a save and a later load use the
            // same file.
            if (androidEnabled) {
                saveFile = new com.badlogic.gdx.files.FileHandle(com.badlogic.gdx.Gdx.files.getLocalStoragePath() +
                        loadSaveFile + ".dcd");
            } else {
                saveFile = new com.badlogic.gdx.files.FileHandle(diagramsPath +
                        loadSaveFile + ".dcd");
            }
            SaveBlockManager blockManagerData = null;
            try {
                // A SerializationException leaves blockManagerData null. restoreBlockManager then
                // keeps the empty manager that resetDiagram just made.
                blockManagerData = json.fromJson(SaveBlockManager.class, saveFile.readString());
            } catch (SerializationException e) {
                e.printStackTrace();
            }

            restoreBlockManager(blockManagerData);

            updateStatusBar = true;

            // Going back to IDLE stops updateFrame from running this load again on the next frame.
            systemCurrentState = SystemState.IDLE;
            StateTransitionHandler.loadSubCircuitData();
        }

    }

    /**
     * This method will clear current circuit status.
     * @param _delta frame delta time
     * @param isNewFile newly created file or not
     */
    private void resetDiagram(float _delta, boolean isNewFile) {
        // Clear current file managers
        filesManagers.clear();
        // Leaves the list with exactly one fresh FilesManager.
        filesManagers.add(new FilesManager());

        /** Init with empty block manager */
        blockManager = new WireRouter();
        CircuitUtils.resetTouchState();

        // Input panels input panel data
        inputPanelData.clear();

        // Output panels input panel data
        outputPanelData.clear();

        // Asks the panels to redraw from the input and output data that were just cleared.
        updatePanels = true;

        inputBlockArrange.clear();
        outputBlockArrange.clear();

        // Clears the global manager ID to the empty string, leaving no manager ID in force.
        globalBlockManagerID = "";

        // Only a new file drops the file name and save name. A reset made for a load keeps them.
        if (isNewFile) {

            currentFileName = "Untitled.dcd";
            updateStatusBar = true;
            loadSaveFile = "";
        }

        // Setting IDLE here means a NEW state is handled for a single frame only.
        systemCurrentState = SystemState.IDLE;
    }

    /**
     * This method will restore save Block Manager information and
     * set the current managerBlocks for the current sketch.
     * @param _blockManagerData block manager data with deep info
     */
    private void restoreBlockManager(SaveBlockManager _blockManagerData) {

        // With null data the manager already in place is kept, which after loadDiagram is the
        // empty one.
        if (_blockManagerData != null) {

            blockManager = new WireRouter(_blockManagerData, true, -1, true);
            CircuitUtils.resetTouchState();
        }

    }

    /**
     * Writes the manager's state as JSON to loadSaveFile plus ".dcd", using the same path rule as
     * loadDiagram.
     */
    private void saveDiagram(float _delta) {

        // Get saved managerBlocks
        SaveBlockManager sbm = new SaveBlockManager(blockManager.buildSaveData(false));

        // Serialize data to Json and write it to the file
        Json json = new Json();
        com.badlogic.gdx.files.FileHandle saveFile;
        if (androidEnabled) {
            saveFile = new com.badlogic.gdx.files.FileHandle(com.badlogic.gdx.Gdx.files.getLocalStoragePath() + loadSaveFile + ".dcd");
        } else {
            saveFile = new com.badlogic.gdx.files.FileHandle(diagramsPath + loadSaveFile + ".dcd");
        }
        // Passing false overwrites any file already there instead of appending to it.
        saveFile.writeString(json.toJson(sbm), false);

        updateStatusBar = true;

        // Going back to IDLE after writing stops updateFrame from saving again on the next frame.
        systemCurrentState = SystemState.IDLE;
    }

    /**
     * Method used for simulate the circuit
     * @param delta Constant game delta time
     */
    private void runSimulation(float delta) {

        /** Prepares the simulation once before running it */
        if (runPreSimulation) {

            // set status thread status to inactive
            runPreSimulation = false;

            // runPreSimulation is cleared first, so prepareSimulation runs once for each time the
            // flag is raised. simulate then runs on every frame.
            blockManager.prepareSimulation(true);
        }

        // Starts simulation routine
        blockManager.simulate(delta);
    }

    /**
     * Updates frame methods.
     * @param _delta frame delta time
     */
    private void updateFrame(float _delta)
    {
        // ANDROID IAP LISTENER
        if(updateFromPurchaseSystem)
            CircuitUtils.saveAoPreference();

        // Billing messages listeners
        if (showAnyBillingMessage) {

            // The outer flag is cleared before the inner checks. At most one message is shown per
            // frame, in the order cancel, error, pending, granted. Any other inner flag still set
            // stays set until the outer flag is raised again.
            showAnyBillingMessage = false;

            if (showBillingCancelMessage) {

                showBillingCancelMessage = false;
                CircuitUtils.showFailedMessage();
            }
            else if (showBillingErrorMessage) {

                showBillingErrorMessage = false;
                CircuitUtils.showErrorMessage();
            }
            else if (showBillingPendingMessage) {

                showBillingPendingMessage = false;
                CircuitUtils.showPendingMessage();
            }
            else if (showBillingPurchaseMessage) {

                showBillingPurchaseMessage = false;
                CircuitUtils.showGrantedMessage();
            }
        }

        // The camera moves first, so this frame's drawing and tool updates use the pan or zoom
        // from the latest input.
        updateCamera();

        // Updates selection tool
        selectionTool.onResize(_delta);

        // Updates layer set
        MainGame.layerSet.update(_delta);

        // Update edit window
        MainGame.editWindow.updateFrame(_delta);

        // Update load save window
        MainGame.loadSaveWindow.updateStatus(_delta);

        // Update panel set
        MainGame.panelSet.update(_delta);

        // Simulation is running
        if (systemCurrentState.equals(SystemState.SIMULATION))
            runSimulation(_delta);

        else if (systemCurrentState.equals(SystemState.IDLE) ||
                systemCurrentState.equals(SystemState.ROUTING) ||
                systemCurrentState.equals(SystemState.ROUTE_EDIT)) {

            // Touch reaches the circuit only in IDLE, ROUTING and ROUTE_EDIT. pointX/pointY are
            // the world coordinates last computed in touchDown or touchDragged.
            blockManager.handleTouch(_delta, pointX, pointY);
        }

        /** Load and save run once the counter has reached 1 */
        switch (systemCurrentState) {

            // State new file button was pressed
            case NEW:

                // resetDiagram sets IDLE, so this branch runs on one frame only.
                resetDiagram(_delta, true);

                StateTransitionHandler.loadSubCircuitData();
                updateCustomIcons = true;
                break;

            // State load file button was pressed
            case LOAD:

                // The load waits for countSaveLoad to reach 1. Starting from 0, the first LOAD
                // frame raises the counter to 1 and the next frame loads. The counter is not reset
                // here.
                if (countSaveLoad == 1) {

                    loadDiagram(_delta);
                    StateTransitionHandler.loadSubCircuitData();
                    updateCustomIcons = true;
                } else {
                    countSaveLoad++;
                }
                break;

            // State save file button was pressed
            case SAVE:

                // The save uses the same counter rule as the load. saveDiagram sets IDLE, so the
                // save is written once.
                if (countSaveLoad == 1) {

                    saveDiagram(_delta);
                    StateTransitionHandler.loadSubCircuitData();
                    updateCustomIcons = true;
                } else {

                    countSaveLoad++;
                }
                break;

            default:
                break;
        }
    }

    /**
     * The camera position is the committed camPosX/camPosY plus the pending pan of whichever
     * finger is dragging. Pointer 0 moves the camera only after it has passed the drag threshold
     * and when nothing was selected on the first press. Below the threshold, xPosPointer0 holds a
     * raw zoomed position and must not be added.
     */
    private void updateCamera() {

        if (zooming) {

            camera.position.x = camPosX;
            camera.position.y = camPosY;
        } else if (touchPointer0Dragged && touchPointer0InDragging && !firstPressSelected && !firstPressCircle) {

            camera.position.x = (camPosX + xPosPointer0);
            camera.position.y = (camPosY + yPosPointer0);
        } else if (touchPointer1Dragged) {

            camera.position.x = (camPosX + xPosPointer1);
            camera.position.y = (camPosY + yPosPointer1);
        } else {

            camera.position.x = camPosX;
            camera.position.y = camPosY;
        }

        camera.update();
    }

    /**
     * Drawing cannot start until updateFrame has run, because updateFrame can replace blockManager
     * through a new, load or save.
     */
    @Override
    public void render(float delta) {

        updateFrame(delta);

        // Clear the color buffer (GL_COLOR_BUFFER_BIT)
        com.badlogic.gdx.Gdx.gl.glClearColor(1f, 1f, 1f, 1f);
        // Clears to opaque white before the first batch pass.
        com.badlogic.gdx.Gdx.gl.glClear(16384);

        // Rendering order starts //
        app.batch.setProjectionMatrix(camera.combined);

        //-------------------------- Fixed batch drawings --------------------------//

        app.batch.begin();

        com.badlogic.gdx.Gdx.graphics.setTitle("Digital Circuit Simulator");

        // Sets the GL viewport from the ScreenViewport on every frame.
        renderer.apply();

        /** Selection tool */
        selectionTool.draw(app.batch);

        dragTool.draw(app.batch);

        // drawAllBlocks is recomputed on every frame, so the third pass runs only when this frame
        // found a selection.
        drawAllBlocks = false;
        if (blockManager.hasBlocks()) {

            for (Wire route : blockManager.getRoutes())
                route.draw(app.batch);


            if (blockManager.isObjectSelected()) {

                // A pending clear deletes the selected blocks on this frame instead of drawing. No
                // blocks are drawn in this pass on that frame.
                if (clearAllCurrentSelection) {

                    clearAllCurrentSelection = false;

                    blockManager.deleteSelectedBlocks(currentObjectSelected);
                } else {

                    for (int i = 0; i < blockManager.getBlockCount(); i++)
                        blockManager.getBlock(i).draw(app.batch);


                    drawAllBlocks = true;
                }
            } else {

                for (Block b : blockManager.getBlocks())
                    b.draw(app.batch);

            }

            // Each selected route ID is drawn again over the other routes. The route at
            // selectedRouteIndex is drawn only when selectRouteById returns true for that ID.
            if (selectedRoute) {

                for (int i = 0; i < selectedRoutesID.size; i++) {

                    if (blockManager.selectRouteById(selectedRoutesID.get(i)))
                        blockManager.getRoute(selectedRouteIndex).draw(app.batch);
                }
            }
        }

        app.batch.end();

        /** Second pass with text drawing enabled */
        drawText = true;
        // drawText is true only between this begin and end, so the blocks drawn in this second
        // pass are the ones drawn with text on.
        app.batch.begin();

        if (blockManager.hasBlocks()) {

            //  draw routes to be debugged
            if (debugModeB) {

                // Debug mode draws the routes again, over the routes from the first pass.
                for (Wire route : blockManager.getRoutes())
                    route.draw(app.batch);
            }

            if (drawAllBlocks) {

                for (int i = 0; i < blockManager.getBlockCount(); i++)
                    blockManager.getBlock(i).draw(app.batch);

            } else {

                for (Block block : blockManager.getBlocks())
                    block.draw(app.batch);
            }
        }

        app.batch.end();

        // Cleared right after the text pass, so the pass that draws selected blocks on top runs
        // with drawText false.
        drawText = false;

        /** Draws the selected blocks on top */
        if (drawAllBlocks) {

            // Selected blocks are drawn last, over everything else on this frame.
            app.batch.begin();

            for (Block selectedBlock : blockManager.getSelectedBlocks())
                selectedBlock.draw(app.batch);

            app.batch.end();
        }
        //-------------------------- Fixed batch drawings --------------------------//
    }

    /**
     * Reads the keys' held state from Gdx.input instead of keycode, so any key press can trigger
     * these checks. The bound is checked before each 0.05 step, so the zoom can end up to 0.05
     * past 0.4 or 6.0. For example, 0.42 steps down to 0.37.
     */
    @Override
    public boolean keyDown(int keycode) {

        //-------------------------- Camera zooming --------------------------//
        if (com.badlogic.gdx.Gdx.input.isKeyPressed(9)) {

            if (camera.zoom > 0.4F) {

                camera.zoom -= 0.05f;
                publicZoom = camera.zoom;
                V_WIDTH_ZOOM = V_WIDTH * publicZoom;
                V_HEIGHT_ZOOM = V_HEIGHT * publicZoom;
                HALF_WIDTH_ZOOM = V_WIDTH_ZOOM * 0.5F;
                HALF_HEIGHT_ZOOM = V_HEIGHT_ZOOM * 0.5F;
                updateGrid = true;
            }
        } else if (com.badlogic.gdx.Gdx.input.isKeyPressed(8)) {

            if (camera.zoom < 6.0f) {

                camera.zoom += 0.05f;
                publicZoom = camera.zoom;
                V_WIDTH_ZOOM = V_WIDTH * publicZoom;
                V_HEIGHT_ZOOM = V_HEIGHT * publicZoom;
                HALF_WIDTH_ZOOM = V_WIDTH_ZOOM * 0.5F;
                HALF_HEIGHT_ZOOM = V_HEIGHT_ZOOM * 0.5F;
                updateGrid = true;
            }
        }
        //-------------------------- Camera zooming --------------------------//

        //-------------------------- Grid mode settings --------------------------//
        if (com.badlogic.gdx.Gdx.input.isKeyPressed(14)) {

            currentGridMode = GridMode.NOTHING;
            updateGrid = true;
        }
        else if (com.badlogic.gdx.Gdx.input.isKeyPressed(15)) {

            currentGridMode = GridMode.POINTS;
            updateGrid = true;
        }
        else if (com.badlogic.gdx.Gdx.input.isKeyJustPressed(16)) {

            currentGridMode = GridMode.LINES;
            updateGrid = true;
        }
        else if (com.badlogic.gdx.Gdx.input.isKeyJustPressed(7)) {

            currentGridMode = GridMode.GRAPH_PAPER;
            updateGrid = true;
        }
        //-------------------------- Grid mode settings --------------------------//

        return false;
    }

    /**
     * Returning false leaves these events free for any other processor registered next to this
     * one.
     */
    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    /**
     * The offsets are left-edge values. Adding the old half size turns them into centre values,
     * and subtracting the new half size turns them back, so the view centre stays on the same
     * world point. Example: at width 800 with offset 0, the centre is 400. After resizing to 1000,
     * the offset becomes 400 - 500 = -100 and the centre is still 400.
     */
    @Override
    public void resize(int width, int height) {

        /*Reset current camera center and set it to center screen*/
        currentCamXOffset += V_WIDTH * 0.5f;
        currentCamYOffset += V_HEIGHT * 0.5f;

        /*Reset for landscape initial position*/
        initCamOffset.set(initCamOffset.x + (V_WIDTH * 0.5f),
                initCamOffset.y + (V_HEIGHT * 0.5f));

        /*Simulation Engine view variables*/
        blockManagerCamOffset.set(blockManagerCamOffset.x + (V_WIDTH * 0.5f),
                blockManagerCamOffset.y + (V_HEIGHT * 0.5f));

        V_WIDTH = width;
        V_HEIGHT = height;

        HALF_WIDTH = V_WIDTH * 0.5f;
        HALF_HEIGHT = V_HEIGHT * 0.5f;

        // The live camera.zoom is used here, so the zoom is unchanged and only the zoomed sizes
        // follow the new window.
        V_WIDTH_ZOOM = V_WIDTH * camera.zoom;
        V_HEIGHT_ZOOM = V_HEIGHT * camera.zoom;

        HALF_WIDTH_ZOOM = V_WIDTH_ZOOM * 0.5f;
        HALF_HEIGHT_ZOOM = V_HEIGHT_ZOOM * 0.5f;

        // Shift offsets back by half of the new size //
        currentCamXOffset -= HALF_WIDTH;
        currentCamYOffset -= HALF_HEIGHT;
        initCamOffset.set(initCamOffset.x - HALF_WIDTH, initCamOffset.y - HALF_HEIGHT);
        blockManagerCamOffset.set(blockManagerCamOffset.x - HALF_WIDTH, blockManagerCamOffset.y - HALF_HEIGHT);

        // Update viewports
        renderer.update(width,height,true);
        fixedViewport.update(width, height);

        StateTransitionHandler.resizeAll(width, height);

        // Tells the grid to rebuild for the new size as well as redraw.
        resizeGrid = true;
        updateGrid = true;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    /**
     * Pointers are recorded only in the IDLE, ADD and PASTE editor states, and indices above 1 are
     * ignored. The world point below is recomputed for every press in every state.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        //-------------------------- Mouse input functionality --------------------------//
        if (LandSpace.currentEditorState.equals(EditorState.IDLE) ||
                LandSpace.currentEditorState.equals(EditorState.ADD) ||
                LandSpace.currentEditorState.equals(EditorState.PASTE)) {

            switch (pointer) {

                case 0: // FIRST FINGER PRESSED ON SCREEN //

                    // PRE_PRESS becomes PRESS in touchUp only if no drag or pinch has changed it
                    // to another state in between.
                    inFirstPress = true;

                    // Set input listener to pre press
                    currentTouchState = TouchState.PRE_PRESS;

                    // Lets you know if finger is still first pressing screen
                    touchPointer0Down = true;

                    // Location of single finger
                    xPosPointer0Zoom = (float) screenX;
                    yPosPointer0Zoom = (float) screenY;

                    // This line is for pinch zoom related
                    prexPosPointer0Zoom = xPosPointer0Zoom;
                    preyPosPointer0Zoom = yPosPointer0Zoom;

                    pointer0ZoomX = xPosPointer0Zoom;
                    pointer0ZoomY = yPosPointer0Zoom;

                    // Pointer positions are kept in zoomed units, screen pixels times zoom. Pan
                    // deltas therefore match world distances at the current zoom.
                    xPosPointer0 = (xPosPointer0Zoom * camera.zoom);
                    yPosPointer0 = (yPosPointer0Zoom * camera.zoom);
                    dragStartX = xPosPointer0;
                    dragStartY = yPosPointer0;

                    // Was dragging using second finger ?
                    if (touchPointer1Dragged) {

                        currentTouchState = TouchState.NOTHING;

                        /* Moves camera position if
                         no route or block is selected */
                        if (touchPointer1InDragging &&
                                !firstPressSelected &&
                                !firstPressCircle) {

                            camPosX = (camPosX + xPosPointer1);
                            camPosY = (camPosY + yPosPointer1);

                            currentCamXOffset += preCamXOffset;
                            currentCamYOffset += preCamYOffset;
                        }
                        preCamXOffset = 0;
                        preCamYOffset = 0;
                    }

                    // Is second finger also down ?
                    if (touchPointer1Down) {

                        currentTouchState = TouchState.NOTHING;
                        pointer1ZoomX = prexPosPointer1Zoom;
                        pointer1ZoomY = preyPosPointer1Zoom;
                        zooming = true;
                        firstPressSelected = false;
                        firstPressCircle = false;
                        zoomBase = camera.zoom;
                        pointer0Pos.set(prexPosPointer0Zoom, preyPosPointer0Zoom);
                        pointer1Pos.set(prexPosPointer1Zoom, preyPosPointer1Zoom);
                        zoomInitialDistance = pointer0Pos.dst(pointer1Pos);
                    }
                    break;

                case 1: // SECOND FINGER PRESSED ON SCREEN //

                    // Mirrors the first-finger case, with the roles of the pointers swapped.
                    touchPointer1Down = true;

                    // Location of single finger
                    xPosPointer1Zoom = (float) screenX;
                    yPosPointer1Zoom = (float) screenY;

                    // This line is for pinch zoom related
                    prexPosPointer1Zoom = xPosPointer1Zoom;
                    preyPosPointer1Zoom = yPosPointer1Zoom;

                    pointer1ZoomX = xPosPointer1Zoom;
                    pointer1ZoomY = yPosPointer1Zoom;

                    // Stores mouse coordinates to be used in update method
                    xPosPointer1 = (xPosPointer1Zoom * camera.zoom);
                    yPosPointer1 = (yPosPointer1Zoom * camera.zoom);
                    pointer1StartX = xPosPointer1;
                    pointer1StartY = yPosPointer1;

                    // Was dragging using first finger ?
                    if (touchPointer0Dragged) {

                        /* Moves camera position if
                         no route or block is selected */
                        if (touchPointer0InDragging &&
                                !firstPressSelected && !firstPressCircle) {

                            camPosX = (camPosX + xPosPointer0);
                            camPosY = (camPosY + yPosPointer0);

                            currentCamXOffset += preCamXOffset;
                            currentCamYOffset += preCamYOffset;
                        }
                        preCamXOffset = 0;
                        preCamYOffset = 0;
                    }

                    // Is first finger also down ?
                    if (touchPointer0Down) {

                        pointer0ZoomX = prexPosPointer0Zoom;
                        pointer0ZoomY = preyPosPointer0Zoom;
                        zooming = true;
                        firstPressSelected = false;
                        firstPressCircle = false;
                        zoomBase = camera.zoom;
                        pointer0Pos.set(prexPosPointer0Zoom, preyPosPointer0Zoom);
                        pointer1Pos.set(prexPosPointer1Zoom, preyPosPointer1Zoom);
                        zoomInitialDistance = pointer0Pos.dst(pointer1Pos);
                    }
                    break;
            }
        }
        // The world position of the screen's left and bottom edges. It takes the committed camera
        // offset, moves it to the view centre with HALF_WIDTH, then back by half of the zoomed
        // width. It must match the formula used in touchDragged so that press and drag agree.
        tempXOffset = currentCamXOffset + HALF_WIDTH - HALF_WIDTH_ZOOM;
        tempYOffset = currentCamYOffset + HALF_HEIGHT - HALF_HEIGHT_ZOOM;
        // Example: zoom 2, screen 800x600, offset 0. HALF_WIDTH_ZOOM is 800, so tempXOffset = 0 +
        // 400 - 800 = -400, and screenX 400 maps to 800 - 400 = 400, the view centre. Y is flipped
        // because screen y grows downward: tempYOffset = -300, and screenY 300 maps to 1200 - 600
        // - 300 = 300.
        pointX = screenX * camera.zoom + tempXOffset;
        pointY = V_HEIGHT_ZOOM - screenY * camera.zoom + tempYOffset;
        return false;
    }

    /**
     * Runs in every editor state. It ends a pinch or commits a pan, and decides whether the first
     * finger's release counts as a press.
     */
    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {

        switch (pointer) {

            case 0: //  FIRST FINGER UP //

                // If dragged or pinching then set default values
                if (touchPointer0Dragged || zooming) {

                    touchPointer0Dragged = false;

                    // Ending a pinch clears both fingers. pointer1StartX/Y is reset to the other
                    // finger's current zoomed position first, so if that finger keeps dragging,
                    // its pan starts at zero delta. This must happen before xPosPointer1Zoom is
                    // zeroed below.
                    if (zooming) {

                        xPosPointer0 = 0;
                        yPosPointer0 = 0;


                        xPosPointer1 = 0;
                        yPosPointer1 = 0;

                        pointer1StartX = xPosPointer1Zoom * camera.zoom;
                        pointer1StartY = yPosPointer1Zoom * camera.zoom;

                        xPosPointer0Zoom = 0;
                        yPosPointer0Zoom = 0;


                        xPosPointer1Zoom = 0;
                        yPosPointer1Zoom = 0;
                    } else {

                        // A normal pan is committed only if it passed the drag threshold and
                        // nothing was selected. The pending offset is cleared even when nothing is
                        // committed.
                        if (touchPointer0InDragging && !firstPressSelected && !firstPressCircle) {

                            camPosX = camPosX + xPosPointer0;
                            camPosY = camPosY + yPosPointer0;

                            currentCamXOffset += preCamXOffset;
                            currentCamYOffset += preCamYOffset;
                        }

                        preCamXOffset = 0;
                        preCamYOffset = 0;
                    }
                }

                // A release still in PRE_PRESS becomes a press, unless the first press hit a
                // circle. A drag, pinch or lift of the second finger leaves it in another state,
                // so the release gives NOTHING.
                if (currentTouchState.equals(TouchState.PRE_PRESS) &&
                        !firstPressCircle)
                    currentTouchState = TouchState.PRESS;
                else
                    currentTouchState = TouchState.NOTHING;

                zooming = false;
                touchPointer0Down = false;
                touchPointer0InDragging = false;

                firstPressSelected = false;
                firstPressCircle = false;

                break;

            case 1: //  SECOND FINGER UP //

                // If dragged or pinching then set default values
                if (touchPointer1Dragged || zooming) {

                    touchPointer1Dragged = false;

                    // Mirrors the first-finger case: dragStartX/Y is reset to the first finger's
                    // current position so a pan with that finger starts fresh.
                    if (zooming) {

                        xPosPointer0 = 0;
                        yPosPointer0 = 0;


                        xPosPointer1 = 0;
                        yPosPointer1 = 0;

                        dragStartX = xPosPointer0Zoom * camera.zoom;
                        dragStartY = yPosPointer0Zoom * camera.zoom;

                        xPosPointer0Zoom = 0;
                        yPosPointer0Zoom = 0;


                        xPosPointer1Zoom = 0;
                        yPosPointer1Zoom = 0;
                    } else {

                        // The second finger's pan has no threshold and no selection check, so its
                        // offset is always committed on release.
                        camPosX = (camPosX + xPosPointer1);
                        camPosY = (camPosY + yPosPointer1);

                        currentCamXOffset += preCamXOffset;
                        currentCamYOffset += preCamYOffset;

                        preCamXOffset = 0;
                        preCamYOffset = 0;
                    }
                }

                zooming = false;
                touchPointer1Down = false;

                firstPressSelected = false;
                firstPressCircle = false;

                break;
        }
        return false;
    }

    /**
     * Only the first finger has a drag threshold. While pinching, either finger only changes the
     * zoom, and the pan offsets are left unchanged.
     */
    @Override
    public boolean touchDragged(int x, int y, int pointer) {

        switch (pointer) {

            case 0: //  FIRST FINGER DRAGGED //

                if (touchPointer0Down) {

                    touchPointer0Dragged = true;

                    xPosPointer0Zoom = (float) x;
                    yPosPointer0Zoom = (float) y;

                    // This line is for pinch zoom related
                    prexPosPointer0Zoom = xPosPointer0Zoom;
                    preyPosPointer0Zoom = yPosPointer0Zoom;

                    xPosPointer0 = (xPosPointer0Zoom * camera.zoom);
                    yPosPointer0 = (yPosPointer0Zoom * camera.zoom);

                    // Both fingers are down, so the pinch zoom is recomputed from this finger's
                    // new position and the other finger's last anchor.
                    if (touchPointer1Down && zooming) {

                        currentTouchState = TouchState.NOTHING;

                        pointer0ZoomX = xPosPointer0Zoom;
                        pointer0ZoomY = yPosPointer0Zoom;

                        applyZoom(new Vector2(pointer0ZoomX, pointer0ZoomY).dst(pointer1ZoomX, pointer1ZoomY));
                    } else {

                        // The distance from the press is measured in zoomed units, and
                        // isDragPastThreshold scales its limit to match.
                        float dragDistance = new Vector2(xPosPointer0, yPosPointer0).dst(dragStartX, dragStartY);

                        if (touchPointer0InDragging || isDragPastThreshold(dragDistance)) {

                            // Once the drag crosses the threshold, the start point moves to where
                            // the finger is now. The pan then begins at zero instead of jumping by
                            // the threshold distance.
                            if (!touchPointer0InDragging) {

                                touchPointer0InDragging = true;

                                dragStartX = xPosPointer0;
                                dragStartY = yPosPointer0;
                            }

                            currentTouchState = TouchState.DRAGGED;

                            float deltaX = xPosPointer0 - dragStartX;
                            float deltaY = yPosPointer0 - dragStartY;
                            // X is negated and Y is not, because screen Y already points down
                            // while world Y points up. Example: a finger moving 50 right and 50
                            // down moves the camera by (-50, +50), so the content follows the
                            // finger.
                            xPosPointer0 = deltaX * -1.0f;
                            yPosPointer0 = deltaY;

                            // The pan stays pending until touchUp, or the other finger's press,
                            // adds it to the camera.
                            preCamXOffset = xPosPointer0;
                            preCamYOffset = yPosPointer0;
                        }
                    }

                    // Signals a grid rebuild, because a drag or pinch has moved or scaled the
                    // view.
                    updateGrid = true;
                }
                break;

            case 1: //  SECOND FINGER DRAGGED //

                if (touchPointer1Down) {

                    touchPointer1Dragged = true;

                    xPosPointer1Zoom = (float) x;
                    yPosPointer1Zoom = (float) y;

                    // This line is for pinch zoom related
                    prexPosPointer1Zoom = xPosPointer1Zoom;
                    preyPosPointer1Zoom = yPosPointer1Zoom;

                    xPosPointer1 = (xPosPointer1Zoom * camera.zoom);
                    yPosPointer1 = (yPosPointer1Zoom * camera.zoom);

                    if (touchPointer0Down && zooming) {

                        pointer1ZoomX = xPosPointer1Zoom;
                        pointer1ZoomY = yPosPointer1Zoom;

                        applyZoom(new Vector2(pointer0ZoomX, pointer0ZoomY).dst(pointer1ZoomX, pointer1ZoomY));
                    } else {

                        // The delta is measured from pointer1StartX/Y, which is set on press or
                        // reset when a pinch ends.
                        float deltaX = xPosPointer1 - pointer1StartX;
                        float deltaY = yPosPointer1 - pointer1StartY;
                        xPosPointer1 = deltaX * -1.0f;
                        yPosPointer1 = deltaY;

                        preCamXOffset = xPosPointer1;
                        preCamYOffset = yPosPointer1;
                    }

                    updateGrid = true;
                }
                break;
        }

        //-------------------------- Mouse input functionality --------------------------//

        //-------------------------- Update mouse click on world coordinates --------------------------//
        tempXOffset = currentCamXOffset + HALF_WIDTH - HALF_WIDTH_ZOOM;
        tempYOffset = currentCamYOffset + HALF_HEIGHT - HALF_HEIGHT_ZOOM;
        pointX = x * camera.zoom + tempXOffset;
        pointY = V_HEIGHT_ZOOM - y * camera.zoom + tempYOffset;
        //-------------------------- Update mouse click on world coordinates --------------------------//
        return false;
    }

    /**
     * Example: at zoom 4, the limit is 60 zoomed units, which is 15 screen pixels at every zoom.
     */
    private boolean isDragPastThreshold(float dragDistance) {
        return dragDistance > 15.0F * camera.zoom;
    }

    /**
     * Called only from initialize. After that, updateCamera sets the camera position on every
     * frame.
     */
    private void syncCamera() {
        camera.position.set(camPosX, camPosY, 0);
    }

    @Override
    public void show() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    /**
     * Removes the input registration made in initialize, so this screen stops receiving events.
     */
    @Override
    public void dispose() {
        MainGame.assets.removeProcessor(this);
    }
}
