/*
 * Drives the editor's UI from static state inherited from LandSpace by comparing each "current"
 * value with a remembered "previous" one and acting only when they differ, so a repeated call
 * without a change does nothing. Editor and system states switch palette, panel and button modes,
 * while boolean trigger pairs open a window on a false-to-true change and close it on
 * true-to-false, usually by handing input back to MainGame.assets through refreshView.
 * refreshAssets builds that shared input object, resizeAll forwards display sizes to every
 * component, and loadSubCircuitData rebuilds the list of saved diagrams offered as sub-circuits.
 */
package com.dravavel.digitalcircuitsimulator.Tools;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.SerializationException;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.MainGame;
import com.dravavel.digitalcircuitsimulator.Save.SaveBlockManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.File;

/*
 * State transition and handling
 */

public class StateTransitionHandler extends LandSpace {

    /**
     * Records each editor-state change in previousEditorState and runs its side effect once. The
     * palette is reset only on ADD to IDLE; a direct ADD to EDIT change takes the EDIT branch and
     * leaves the palette as it is, and EDIT to IDLE only records the change.
     */
    public static void updateEditorState(){
        if(currentEditorState.equals(EditorState.ADD) && !previousEditorState.equals(EditorState.ADD)){
            previousEditorState = EditorState.ADD;
        }else if(currentEditorState.equals(EditorState.IDLE) && previousEditorState.equals(EditorState.ADD)){
            previousEditorState = EditorState.IDLE;
            MainGame.layerSet.resetPalette();
        }else if(currentEditorState.equals(EditorState.EDIT) && !previousEditorState.equals(EditorState.EDIT)){
            previousEditorState = EditorState.EDIT;
            // Only raises the edit trigger here; updateWindowTriggers sees the rising edge on its
            // next call and opens the edit window for the selected block.
            triggerEditCurrent = true;
        }else if(currentEditorState.equals(EditorState.IDLE) && previousEditorState.equals(EditorState.EDIT)){
            previousEditorState = EditorState.IDLE;
        }
    }

    /**
     * Each block below is an edge detector on one Current/Previous flag pair. For example, once
     * triggerHelpCurrent turns true, the first call shows the help stage and sets
     * triggerHelpPrevious; later calls do nothing until triggerHelpCurrent turns false, when the
     * next call clears triggerHelpPrevious and helpWindow and restores the main input. Setting the
     * Previous flag first keeps the opening code from running on every call.
     */
    public static void updateWindowTriggers(){
        // Edit Window
        if(triggerEditCurrent && !triggerEditPrevious){
            triggerEditPrevious = true;
            editWindow = true;
            MainGame.editWindow.editSelectedBlock();
            MainGame.editWindow.showMainStage();
        }else if(triggerEditPrevious && !triggerEditCurrent){
            triggerEditPrevious = false;
            editWindow = false;
            refreshView();
        }

        // Info Window
        if(triggerInfoCurrent && !triggerInfoPrevious){
            triggerInfoPrevious = true;
            infoWindow = true;
            MainGame.infoWindow.showInfo();
            MainGame.infoWindow.attachInput();
        }else if(triggerInfoPrevious && !triggerInfoCurrent){
            triggerInfoPrevious = false;
            infoWindow = false;
            refreshView();
        }

        // IO Manager Window
        if(triggerIOManagerCurrent && !triggerIOManagerPrevious){
            triggerIOManagerPrevious = true;
            ioManagerWindow = true;
            MainGame.ioManagerWindow.refresh();
            MainGame.ioManagerWindow.setInputStage();
        }else if(triggerIOManagerPrevious && !triggerIOManagerCurrent){
            triggerIOManagerPrevious = false;
            ioManagerWindow = false;
            refreshView();
        }

        // IO Pins
        if(triggerIOPinsCurrent && !triggerIOPinsPrevious){
            triggerIOPinsPrevious = true;
            ioPinsWindow = true;
            MainGame.ioPinsWindow.reload();
            MainGame.ioPinsWindow.showStage();
        }else if(triggerIOPinsPrevious && !triggerIOPinsCurrent){
            triggerIOPinsPrevious = false;
            ioPinsWindow = false;
            refreshView();
        }

        // Load
        if(triggerLoadCurrent && !triggerLoadPrevious){
            triggerLoadPrevious = true;
            // Load, save, import, export and both bin dialogs share the single loadSaveWindow flag
            // and window, each opening it in a different mode before showing it; closing any of
            // them clears that shared flag.
            loadSaveWindow = true;
            MainGame.loadSaveWindow.openLoad();
            MainGame.loadSaveWindow.showMainStage();
        }else if(triggerLoadPrevious && !triggerLoadCurrent){
            triggerLoadPrevious = false;
            loadSaveWindow = false;
            refreshView();
        }

        // Save
        if(triggerSaveCurrent && !triggerSavePrevious){
            triggerSavePrevious = true;
            loadSaveWindow = true;
            MainGame.loadSaveWindow.openSave();
            MainGame.loadSaveWindow.showMainStage();
        }else if(triggerSavePrevious && !triggerSaveCurrent){
            triggerSavePrevious = false;
            loadSaveWindow = false;
            refreshView();
        }

        // Import
        if(triggerImportCurrent && !triggerImportPrevious){
            triggerImportPrevious = true;
            loadSaveWindow = true;
            MainGame.loadSaveWindow.openImport();
            MainGame.loadSaveWindow.showMainStage();
        }else if(triggerImportPrevious && !triggerImportCurrent){
            triggerImportPrevious = false;
            loadSaveWindow = false;
            refreshView();
        }

        // Export
        if(triggerExportCurrent && !triggerExportPrevious){
            triggerExportPrevious = true;
            loadSaveWindow = true;
            MainGame.loadSaveWindow.openExport();
            MainGame.loadSaveWindow.showMainStage();

        }else if(triggerExportPrevious && !triggerExportCurrent){
            triggerExportPrevious = false;
            loadSaveWindow = false;
            refreshView();
        }

        // Open Bin
        if(triggerOpenBinCurrent && !triggerOpenBinPrevious){
            triggerOpenBinPrevious = true;
            loadSaveWindow = true;
            MainGame.loadSaveWindow.openBin();
            MainGame.loadSaveWindow.showMainStage();
        }else if(triggerOpenBinPrevious && !triggerOpenBinCurrent){
            // Unlike the other closing branches, the bin dialogs do not call refreshView but show
            // the edit window's main stage again.
            triggerOpenBinPrevious = false;
            loadSaveWindow = false;
            MainGame.editWindow.showMainStage();
        }

        // Save Bin
        if(triggerSaveBinCurrent && !triggerSaveBinPrevious){
            triggerSaveBinPrevious = true;
            loadSaveWindow = true;
            MainGame.loadSaveWindow.openSaveBin();
            MainGame.loadSaveWindow.showMainStage();
        }else if(triggerSaveBinPrevious && !triggerSaveBinCurrent){
            triggerSaveBinPrevious = false;
            loadSaveWindow = false;
            MainGame.editWindow.showMainStage();
        }

        // Help Window
        if(triggerHelpCurrent && !triggerHelpPrevious){
            triggerHelpPrevious = true;
            helpWindow = true;
            MainGame.helpWindow.showStage();
        }else if(triggerHelpPrevious && !triggerHelpCurrent){
            triggerHelpPrevious = false;
            helpWindow = false;
            refreshView();
        }

        // Pad Lock Window
        if(triggerPadLocksCurrent && !triggerPadLocksPrevious){
            triggerPadLocksPrevious = true;
            lockWindow = true;
            MainGame.lockWindow.refresh();
            MainGame.lockWindow.showStage();
        }else if(triggerPadLocksPrevious && !triggerPadLocksCurrent){
            triggerPadLocksPrevious = false;
            lockWindow = false;
            refreshView();
        }

        // About Window
        if(triggerAboutCurrent && !triggerAboutPrevious){
            triggerAboutPrevious = true;
            aboutWindow = true;
            MainGame.aboutWindow.showStage();
        }else if(triggerAboutPrevious && !triggerAboutCurrent){
            triggerAboutPrevious = false;
            aboutWindow = false;
            refreshView();
        }

        // Ad Window
        if(triggerAdCurrent && !triggerAdPrevious){
            triggerAdPrevious = true;
            adWindow = true;
            // The countdown is started each time the ad window opens, before its stage is shown.
            MainGame.adWindow.startCountdown();
            MainGame.adWindow.showStage();
        }else if(triggerAdPrevious && !triggerAdCurrent){
            triggerAdPrevious = false;
            adWindow = false;
            refreshView();
        }

        // In App Message
        if(triggerInAppMessageCurrent && !triggerInAppMessagePrevious){
            triggerInAppMessagePrevious = true;
            inAppMessage = true;
            MainGame.appMessageWindow.updateMessage();
            MainGame.appMessageWindow.buildDialog();
        }else if(triggerInAppMessagePrevious && !triggerInAppMessageCurrent){
            triggerInAppMessagePrevious = false;
            inAppMessage = false;
            refreshView();
        }
    }

    /**
     * Applies system-state changes once, in the same way as updateEditorState. Entering SIMULATION
     * activates the panels and refreshes their input and output panels while disabling the
     * sub-type buttons; returning to IDLE relays the panels and enables those buttons again.
     */
    public static void updateSystemState(){
        if(systemCurrentState == SystemState.SIMULATION && systemPreviousState != SystemState.SIMULATION){
            systemPreviousState = SystemState.SIMULATION;
            MainGame.panelSet.activate();
            MainGame.panelSet.refreshInputPanels();
            MainGame.panelSet.refreshOutputPanels();
            MainGame.layerSet.disableSubTypeButtons();
        }else if(systemCurrentState == SystemState.IDLE && systemPreviousState != SystemState.IDLE){
            // Must run before systemPreviousState is overwritten below, because it needs the state
            // being left: only leaving ROUTE_EDIT for IDLE undoes the selection mode and the
            // disabled edit buttons that the ROUTE_EDIT branch sets.
            if(systemPreviousState.equals(SystemState.ROUTE_EDIT)){
                MainGame.layerSet.enableEditButtons();
                MainGame.layerSet.deactivateSelection();
            }

            systemPreviousState = SystemState.IDLE;
            MainGame.panelSet.relayout();
            MainGame.layerSet.enableSubTypeButtons();
        }else if(systemCurrentState == SystemState.ROUTING && systemPreviousState != SystemState.ROUTING){
            // Entering ROUTING only records the change; no panel or button is touched.
            systemPreviousState = SystemState.ROUTING;
        }else if(systemCurrentState == SystemState.ROUTE_EDIT && systemPreviousState != SystemState.ROUTE_EDIT){
            // The selection and disabled edit buttons set here are undone only by the IDLE branch;
            // a move from ROUTE_EDIT straight to SIMULATION or ROUTING leaves them as they are.
            systemPreviousState = SystemState.ROUTE_EDIT;
            MainGame.layerSet.activateSelection();
            MainGame.layerSet.disableEditButtons();
        }
    }

    /**
     * The palette layers are added before the four panels, and draw uses that order.
     */
    public static void refreshAssets(){
        MainGame.assets.addProcessor(MainGame.layerSet.buttonLayer);
        MainGame.assets.addProcessor(MainGame.layerSet.footerActor);

        MainGame.assets.addProcessor(MainGame.panelSet.primaryStage);
        MainGame.assets.addProcessor(MainGame.panelSet.rootStage);
        MainGame.assets.addProcessor(MainGame.panelSet.mainStage);
        MainGame.assets.addProcessor(MainGame.panelSet.extraStage);

        // Installs the combined MainGame.assets object as libGDX's input processor, so input
        // passes through the processors added above; refreshView reinstalls the same object after
        // a window closes.
        Gdx.input.setInputProcessor(MainGame.assets);
    }

    /**
     * Passes the same display width and height to the palette, the panels and every window,
     * whether or not that window is currently shown.
     */
    public static void resizeAll(int wDisplay, int hDisplay){
        MainGame.layerSet.resize(wDisplay, hDisplay);
        MainGame.panelSet.resetViews(wDisplay, hDisplay);
        MainGame.editWindow.resizeStages(wDisplay,hDisplay);
        MainGame.ioManagerWindow.moveCamera(wDisplay,hDisplay);
        MainGame.ioPinsWindow.updateCursor(wDisplay,hDisplay);
        MainGame.infoWindow.resize(wDisplay,hDisplay);
        MainGame.lockWindow.updateViewport(wDisplay,hDisplay);
        MainGame.helpWindow.resize(wDisplay,hDisplay);
        MainGame.aboutWindow.resizeViewport(wDisplay,hDisplay);
        MainGame.adWindow.resizeViewport(wDisplay,hDisplay);
        MainGame.loadSaveWindow.resize(wDisplay,hDisplay);
        MainGame.appMessageWindow.updateViewport(wDisplay,hDisplay);
    }

    public static void loadSubCircuitData(){
        // Cleared first so the list holds only what this scan finds; a directory with no matching
        // diagrams leaves it empty.
        subCircuitData.clear();
        int limit;
        FileHandle[] files;
        // On Android the root of local storage is scanned; elsewhere the diagrams folder named by
        // diagramsPathGdx.
        if(androidEnabled){
            files = Gdx.files.local(File.separator).list();
        }else{
            files = Gdx.files.local(diagramsPathGdx).list();
        }
        limit = files.length;
        // With no files at all, no Json parser is created and the list stays empty.
        if(limit > 0){
            Json json = new Json();
            for(int i = 0; i < limit; i++){
                // Keeps names longer than five characters that contain ".dcd": "adder.dcd" (9
                // characters) passes and becomes "adder" once its last four characters are cut,
                // while "a.dcd" (5 characters) is skipped.
                if(files[i].name().length() > 5 && files[i].name().contains(".dcd")){
                    try{
                        // A file that does not parse as a SaveBlockManager throws
                        // SerializationException, which is printed below and skips only that file;
                        // the loop goes on with the next one.
                        SaveBlockManager sdm = json.fromJson(SaveBlockManager.class, files[i].readString());
                        // Not usable as a sub-circuit: the current diagram itself, or one containing a recursive sub-circuit
                        boolean sc = true;
                        // The current diagram is still added to the list, only with its usable
                        // flag false, and once sc is false the recursion check is skipped.
                        if(globalBlockManagerID.equals(sdm.blockManagerID)) sc = false;
                        if(sc && sdm.hasRecursiveSubCircuit()) sc = false;
                        // Name without the ".dcd" extension
                        subCircuitData.add(new LabelPlacement(files[i].name().substring(0, files[i].name().length() - 4), sdm.blockManagerIteration, sc, sdm.getIoCounts()));
                    }catch (SerializationException e){
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Hands input back to MainGame.assets; most closing branches in updateWindowTriggers call this
     * so the main view receives input again once their window closes.
     */
    public static void refreshView(){
        Gdx.input.setInputProcessor(MainGame.assets);
    }
}
