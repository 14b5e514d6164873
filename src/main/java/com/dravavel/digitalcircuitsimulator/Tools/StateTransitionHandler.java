package com.dravavel.digitalcircuitsimulator.Tools;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.SerializationException;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.MainGame;
import com.dravavel.digitalcircuitsimulator.Save.SaveBlockManager;
import core.GraphicsContext;
import files.DiagramFile;

import java.io.File;

/*
 * State transition and handling
 */

public class StateTransitionHandler extends LandSpace {

    /**
     * Each branch fires once, on the edge where the current state differs from the recorded
     * previous state, then records the new state so later calls do nothing until it changes again.
     */
    public static void updateEditorState(){
        if(currentEditorState.equals(EditorState.ADD) && !previousEditorState.equals(EditorState.ADD)){
            previousEditorState = EditorState.ADD;
        }else if(currentEditorState.equals(EditorState.IDLE) && previousEditorState.equals(EditorState.ADD)){
            previousEditorState = EditorState.IDLE;
            // Adding is finished only when the state goes from ADD straight to IDLE; leaving ADD
            // for EDIT skips finishAdding.
            MainGame.layerSet.finishAdding();
        }else if(currentEditorState.equals(EditorState.EDIT) && !previousEditorState.equals(EditorState.EDIT)){
            previousEditorState = EditorState.EDIT;
            // This sets the edit trigger, which updateWindowTriggers turns into opening the edit
            // dialog, so this method should run before that one in the same cycle.
            triggerEditCurrent = true;
        }else if(currentEditorState.equals(EditorState.IDLE) && previousEditorState.equals(EditorState.EDIT)){
            previousEditorState = EditorState.IDLE;
        }
    }

    /**
     * Each window reacts only to a change in its trigger: a rising edge refreshes and opens the
     * dialog, and a falling edge clears its flag and redraws the view. A trigger held in one state
     * does nothing.
     */
    public static void updateWindowTriggers(){
        // Edit Window
        if(triggerEditCurrent && !triggerEditPrevious){
            triggerEditPrevious = true;
            editWindow = true;
            // The dialog is updated before it opens, so it shows current data on its first frame.
            MainGame.editDialog.update();
            MainGame.editDialog.open();
        }else if(triggerEditPrevious && !triggerEditCurrent){
            triggerEditPrevious = false;
            editWindow = false;
            refreshView();
        }

        // Info Window
        if(triggerInfoCurrent && !triggerInfoPrevious){
            triggerInfoPrevious = true;
            infoWindow = true;
            MainGame.infoDialog.update();
            MainGame.infoDialog.open();
        }else if(triggerInfoPrevious && !triggerInfoCurrent){
            triggerInfoPrevious = false;
            infoWindow = false;
            refreshView();
        }

        // IO Manager Window
        if(triggerIOManagerCurrent && !triggerIOManagerPrevious){
            triggerIOManagerPrevious = true;
            ioManagerWindow = true;
            MainGame.ioManagerDialog.update();
            MainGame.ioManagerDialog.open();
        }else if(triggerIOManagerPrevious && !triggerIOManagerCurrent){
            triggerIOManagerPrevious = false;
            ioManagerWindow = false;
            refreshView();
        }

        // IO Pins
        if(triggerIOPinsCurrent && !triggerIOPinsPrevious){
            triggerIOPinsPrevious = true;
            ioPinsWindow = true;
            MainGame.ioPinsDialog.update();
            MainGame.ioPinsDialog.open();
        }else if(triggerIOPinsPrevious && !triggerIOPinsCurrent){
            triggerIOPinsPrevious = false;
            ioPinsWindow = false;
            refreshView();
        }

        // Load
        if(triggerLoadCurrent && !triggerLoadPrevious){
            triggerLoadPrevious = true;
            // Load, save, import, export and both bin modes all share loadSaveWindow and one
            // dialog; closing any of them clears the shared flag.
            loadSaveWindow = true;
            MainGame.loadSaveDialog.setLoadMode();
            MainGame.loadSaveDialog.open();
        }else if(triggerLoadPrevious && !triggerLoadCurrent){
            triggerLoadPrevious = false;
            loadSaveWindow = false;
            refreshView();
        }

        // Save
        if(triggerSaveCurrent && !triggerSavePrevious){
            triggerSavePrevious = true;
            loadSaveWindow = true;
            MainGame.loadSaveDialog.setSaveMode();
            MainGame.loadSaveDialog.open();
        }else if(triggerSavePrevious && !triggerSaveCurrent){
            triggerSavePrevious = false;
            loadSaveWindow = false;
            refreshView();
        }

        // Import
        if(triggerImportCurrent && !triggerImportPrevious){
            triggerImportPrevious = true;
            loadSaveWindow = true;
            MainGame.loadSaveDialog.setImportMode();
            MainGame.loadSaveDialog.open();
        }else if(triggerImportPrevious && !triggerImportCurrent){
            triggerImportPrevious = false;
            loadSaveWindow = false;
            refreshView();
        }

        // Export
        if(triggerExportCurrent && !triggerExportPrevious){
            triggerExportPrevious = true;
            loadSaveWindow = true;
            MainGame.loadSaveDialog.setExportMode();
            MainGame.loadSaveDialog.open();

        }else if(triggerExportPrevious && !triggerExportCurrent){
            triggerExportPrevious = false;
            loadSaveWindow = false;
            refreshView();
        }

        // Open Bin
        if(triggerOpenBinCurrent && !triggerOpenBinPrevious){
            triggerOpenBinPrevious = true;
            loadSaveWindow = true;
            MainGame.loadSaveDialog.setOpenBinMode();
            MainGame.loadSaveDialog.open();
        }else if(triggerOpenBinPrevious && !triggerOpenBinCurrent){
            triggerOpenBinPrevious = false;
            loadSaveWindow = false;
            // Closing the bin dialogs updates the edit dialog instead of redrawing the view, which
            // matches them being opened from inside the edit window.
            MainGame.editDialog.update();
        }

        // Save Bin
        if(triggerSaveBinCurrent && !triggerSaveBinPrevious){
            triggerSaveBinPrevious = true;
            loadSaveWindow = true;
            MainGame.loadSaveDialog.setSaveBinMode();
            MainGame.loadSaveDialog.open();
        }else if(triggerSaveBinPrevious && !triggerSaveBinCurrent){
            triggerSaveBinPrevious = false;
            loadSaveWindow = false;
            MainGame.editDialog.update();
        }

        // Help Window
        if(triggerHelpCurrent && !triggerHelpPrevious){
            triggerHelpPrevious = true;
            helpWindow = true;
            MainGame.helpDialog.open();
        }else if(triggerHelpPrevious && !triggerHelpCurrent){
            triggerHelpPrevious = false;
            helpWindow = false;
            refreshView();
        }

        // Pad Lock Window
        if(triggerPadLocksCurrent && !triggerPadLocksPrevious){
            triggerPadLocksPrevious = true;
            lockWindow = true;
            MainGame.lockDialog.update();
            MainGame.lockDialog.open();
        }else if(triggerPadLocksPrevious && !triggerPadLocksCurrent){
            triggerPadLocksPrevious = false;
            lockWindow = false;
            refreshView();
        }

        // About Window
        if(triggerAboutCurrent && !triggerAboutPrevious){
            triggerAboutPrevious = true;
            aboutWindow = true;
            MainGame.aboutDialog.open();
        }else if(triggerAboutPrevious && !triggerAboutCurrent){
            triggerAboutPrevious = false;
            aboutWindow = false;
            refreshView();
        }

        // Ad Window
        if(triggerAdCurrent && !triggerAdPrevious){
            triggerAdPrevious = true;
            adWindow = true;
            MainGame.adDialog.update();
            MainGame.adDialog.open();
        }else if(triggerAdPrevious && !triggerAdCurrent){
            triggerAdPrevious = false;
            adWindow = false;
            refreshView();
        }

        // In App Message
        if(triggerInAppMessageCurrent && !triggerInAppMessagePrevious){
            triggerInAppMessagePrevious = true;
            inAppMessage = true;
            MainGame.appMessageWindow.update();
            MainGame.appMessageWindow.open();
        }else if(triggerInAppMessagePrevious && !triggerInAppMessageCurrent){
            triggerInAppMessagePrevious = false;
            inAppMessage = false;
            refreshView();
        }
    }

    /**
     * System transitions also fire only once per change of state; staying in ROUTING only records
     * the state.
     */
    public static void updateSystemState(){
        if(systemCurrentState == SystemState.SIMULATION && systemPreviousState != SystemState.SIMULATION){
            systemPreviousState = SystemState.SIMULATION;
            // The panels switch mode and build the simulation panel before the layer is told the
            // simulation has started.
            MainGame.panelSet.enterSimulationMode();
            MainGame.panelSet.setupSimulationPanel();
            MainGame.panelSet.refreshSimulationPanel();
            MainGame.layerSet.onSimulationStart();
        }else if(systemCurrentState == SystemState.IDLE && systemPreviousState != SystemState.IDLE){
            // This must run before systemPreviousState is overwritten, or the ROUTE_EDIT origin
            // would be lost and the route edit would neither be applied nor exited.
            if(systemPreviousState.equals(SystemState.ROUTE_EDIT)){
                // Route edits are applied first, then route-edit mode is exited, so the changes
                // are committed before the editing state is torn down.
                MainGame.layerSet.applyRouteEdit();
                MainGame.layerSet.exitRouteEdit();
            }

            systemPreviousState = SystemState.IDLE;
            MainGame.panelSet.enterIdleMode();
            MainGame.layerSet.onIdleStart();
        }else if(systemCurrentState == SystemState.ROUTING && systemPreviousState != SystemState.ROUTING){
            systemPreviousState = SystemState.ROUTING;
        }else if(systemCurrentState == SystemState.ROUTE_EDIT && systemPreviousState != SystemState.ROUTE_EDIT){
            systemPreviousState = SystemState.ROUTE_EDIT;
            MainGame.layerSet.enterRouteEdit();
            MainGame.layerSet.prepareRouteEdit();
        }
    }

    /**
     * The layer is added before the four panels, and draw uses that order.
     */
    public static void refreshAssets(){
        MainGame.assets.add(MainGame.layerSet.layer);

        MainGame.assets.add(MainGame.panelSet.firstPanel);
        MainGame.assets.add(MainGame.panelSet.secondPanel);
        MainGame.assets.add(MainGame.panelSet.thirdPanel);
        MainGame.assets.add(MainGame.panelSet.fourthPanel);

        GraphicsContext.view.draw(MainGame.assets);
    }

    /**
     * Every layer, panel and dialog gets the same display size, so a new dialog also needs adding
     * here to follow resizes.
     */
    public static void resizeAll(int wDisplay, int hDisplay){
        MainGame.layerSet.resize(wDisplay, hDisplay);
        MainGame.panelSet.resize(wDisplay, hDisplay);
        MainGame.editDialog.resize(wDisplay,hDisplay);
        MainGame.ioManagerDialog.resize(wDisplay,hDisplay);
        MainGame.ioPinsDialog.resize(wDisplay,hDisplay);
        MainGame.infoDialog.resize(wDisplay,hDisplay);
        MainGame.lockDialog.resize(wDisplay,hDisplay);
        MainGame.helpDialog.resize(wDisplay,hDisplay);
        MainGame.aboutDialog.resize(wDisplay,hDisplay);
        MainGame.adDialog.resize(wDisplay,hDisplay);
        MainGame.loadSaveDialog.resize(wDisplay,hDisplay);
        MainGame.appMessageWindow.resize(wDisplay,hDisplay);
    }

    public static void loadSubCircuitData(){
        // The list is rebuilt from scratch on every call, so entries for deleted or renamed files
        // do not linger.
        subCircuitData.clear();
        int limit;
        DiagramFile[] files;
        if(androidEnabled){
            // On Android the listing starts at File.separator, while other platforms list
            // diagramsPathGdx.
            files = GraphicsContext.fileAccess.open(File.separator).list();
        }else{
            files = GraphicsContext.fileAccess.open(diagramsPathGdx).list();
        }
        limit = files.length;
        // An empty directory leaves subCircuitData empty, and no Json instance is created.
        if(limit > 0){
            Json json = new Json();
            for(int i = 0; i < limit; i++){
                // Only names longer than five characters that contain ".dcd" anywhere are read,
                // and the ".dcd" need not be at the end of the name.
                if(files[i].getName().length() > 5 && files[i].getName().contains(".dcd")){
                    try{
                        // A file that fails to parse is logged and skipped, so one bad diagram
                        // does not stop the rest of the list from loading.
                        SaveBlockManager sdm = json.fromJson(SaveBlockManager.class, files[i].readString());
                        // Not usable as a sub-circuit: the current diagram itself, or one containing a recursive sub-circuit
                        boolean sc = true;
                        // The current diagram is still listed, but with the flag false, so it
                        // cannot be placed as a sub-circuit inside itself.
                        if(globalBlockManagerID.equals(sdm.blockManagerID)) sc = false;
                        // The recursion check runs only while sc is still true, which skips it for
                        // the current diagram.
                        if(sc && sdm.hasRecursiveSubCircuit()) sc = false;
                        // Name without the ".dcd" extension
                        subCircuitData.add(new LabelPlacement(files[i].getName().substring(0, files[i].getName().length() - 4), sdm.blockManagerIteration, sc, sdm.getIoCounts()));
                    }catch (SerializationException e){
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static void refreshView(){
        GraphicsContext.view.draw(MainGame.assets);
    }
}
