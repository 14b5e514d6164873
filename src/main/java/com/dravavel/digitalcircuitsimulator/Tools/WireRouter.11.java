package com.dravavel.digitalcircuitsimulator.Tools;

import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.Data.CircuitPin;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.Save.SaveBlockManager;
import app.circuit.subcircuit.Block;

/**
 * Editor surface that turns touches into edits of the blocks and routes: placing, pasting,
 * selecting, moving, rotating, deleting and drawing wires. All mode flags live as statics on
 * LandSpace.
 */
public class WireRouter extends LandSpace {

    private Array<Block> blocks;
    private Array<CircuitPin> blockDataList;

    private Array<Wire> routes;

    private int blockId;

    /**
     * Called for each touch update. It branches first on systemCurrentState (IDLE, ROUTING,
     * ROUTE_EDIT), then on editor and touch state. A handled PRESS is consumed by setting
     * currentTouchState to NOTHING, so the same press is never acted on twice.
     */
    public void handleTouch(float dt, float x, float y) {
        int i;
        int j;
        int k;
        int l;
        int action;
        if (LandSpace.systemCurrentState.equals(SystemState.IDLE)) {
            if (LandSpace.currentEditorState.equals(EditorState.ADD)) {
                if (LandSpace.currentTouchState.equals(TouchState.PRESS)) {
                    placeBlock();
                    // blockId counts every block placed, so each new block gets the next number.
                    blockId = blockId + 1;
                    LandSpace.currentTouchState = TouchState.NOTHING;
                    LandSpace.currentEditorState = EditorState.IDLE;
                }
            } else if (LandSpace.currentEditorState.equals(EditorState.PASTE)) {
                if (LandSpace.currentTouchState.equals(TouchState.PRESS)) {
                    LandSpace.selectedBlocksID.clear();
                    if (LandSpace.clipboardBlocks.size > 0) {
                        // Pasted blocks keep their layout and shift by the distance from the
                        // clipboard reference point to the press. For example, with the reference
                        // at (100,50) and a press at (130,80), the offset is (30,30), so a
                        // clipboard block at (110,60) lands at (140,90).
                        float offsetX = x - LandSpace.refXYClipboard.x;
                        float offsetY = y - LandSpace.refXYClipboard.y;
                        i = 0;
                        while (i < LandSpace.clipboardBlocks.size) {
                            LandSpace.currentBlockType = LandSpace.clipboardBlocks.get(i).getType();
                            LandSpace.pointX = LandSpace.clipboardBlocks.get(i).getPosX() + offsetX;
                            LandSpace.pointY = LandSpace.clipboardBlocks.get(i).getPosY() + offsetY;
                            // Cleared for every pasted block so a block that is not ROM or RAM
                            // never inherits the memory loaded for an earlier one.
                            LandSpace.tempMemory.clear();
                            switch (LandSpace.currentBlockType) {
                                case ROM:
                                case RAM:
                                    LandSpace.clipboardBlocks.get(i).loadTempMemory();
                                    break;
                                case SUB_CIRCUIT:
                                    // A sub-circuit needs its save data, pin arrangement and pin
                                    // counts staged in the temp statics before
                                    // addBlockOfCurrentType builds it.
                                    LandSpace.tempSaveBlockManager = new SaveBlockManager(LandSpace.clipboardBlocks.get(i).createSaveManager());
                                    LandSpace.tempSaveBlockManager.setPinArranges(LandSpace.clipboardBlocks.get(i).getInputArrange(), LandSpace.clipboardBlocks.get(i).getOutputArrange());
                                    LandSpace.tempPinsSize.set(LandSpace.clipboardBlocks.get(i).getInputCount(), LandSpace.clipboardBlocks.get(i).getOutputCount());
                                    break;
                            }
                            // A successful add appends the new block, so blocks.peek() below is
                            // always the block just pasted. A failed add is skipped and does not
                            // advance blockId.
                            if (addBlockOfCurrentType(LandSpace.clipboardBlocks.get(i).getNumber(), LandSpace.clipboardBlocks.get(i).getLevel(), true, false, true, -1)) {
                                blocks.peek().setName(LandSpace.clipboardBlocks.get(i).getLabelText());
                                blocks.peek().onFocus();
                                // Pin and panel entries are keyed by block index, so a copied
                                // label has to be pushed into the matching entry as well. Blocks
                                // with an empty label are left alone.
                                if (!blocks.peek().getLabelText().isEmpty()) {
                                    switch (LandSpace.currentBlockType) {
                                        case IN:
                                        case IN_W:
                                            j = 0;
                                            while (j < LandSpace.inputBlockArrange.size) {
                                                if (LandSpace.inputBlockArrange.get(j).getBlockID() == blocks.peek().getIndex()) {
                                                    LandSpace.inputBlockArrange.get(j).setPinName(blocks.peek().getLabelText());
                                                    break;
                                                } else {
                                                    j++;
                                                }
                                            }
                                            break;
                                        case OUT:
                                        case OUT_W:
                                            j = 0;
                                            while (j < LandSpace.outputBlockArrange.size) {
                                                if (LandSpace.outputBlockArrange.get(j).getBlockID() == blocks.peek().getIndex()) {
                                                    LandSpace.outputBlockArrange.get(j).setPinName(blocks.peek().getLabelText());
                                                    break;
                                                } else {
                                                    j++;
                                                }
                                            }
                                            break;
                                        case BUTTON_PANEL:
                                        case SWITCH_PANEL:
                                            for (j = 0; j < LandSpace.inputPanelData.size; j++) {
                                                if (blocks.peek().getIndex() == LandSpace.inputPanelData.get(j).getBlockID()) {
                                                    LandSpace.inputPanelData.get(j).setLabel(blocks.peek().getLabelText());
                                                    break;
                                                }
                                            }
                                            break;
                                        case LIGHT_PANEL:
                                            for (j = 0; j < LandSpace.outputPanelData.size; j++) {
                                                if (blocks.peek().getIndex() == LandSpace.outputPanelData.get(j).getBlockID()) {
                                                    LandSpace.outputPanelData.get(j).setLabel(blocks.peek().getLabelText());
                                                    break;
                                                }
                                            }
                                            break;
                                    }
                                }
                                // Every pasted block ends up selected, so the whole paste can be
                                // moved as a group right away.
                                LandSpace.selectedBlocksID.add(blocks.peek().getIndex());
                                blockId = blockId + 1;
                            }
                            i++;
                        }
                        if (LandSpace.selectedBlocksID.size > 0) {
                            LandSpace.multiSelectButtonState = true;
                            // A paste of a single block behaves like a normal single selection,
                            // not multi-select.
                            if (LandSpace.selectedBlocksID.size == 1) {
                                if (isBlockSelected(LandSpace.selectedBlocksID.get(0))) {
                                    LandSpace.blockTypeSelected = blocks.get(LandSpace.selectedBlockIndex).type;
                                }
                                LandSpace.multiSelectButtonState = false;
                            }
                            LandSpace.selectedRoutesID.clear();
                            LandSpace.tempPinRouteLegacyID.clear();
                            LandSpace.updateMultiButton = true;
                            LandSpace.currentObjectSelected = true;
                        }
                    }
                    // Reached even when the clipboard is empty, so a press in PASTE mode always
                    // leaves paste mode.
                    LandSpace.updateClosePaste = true;
                    LandSpace.currentTouchState = TouchState.NOTHING;
                    LandSpace.currentEditorState = EditorState.IDLE;
                }
            } else if (LandSpace.currentEditorState.equals(EditorState.PRE_EDIT)) {
                // PRE_EDIT and POST_EDIT act on the first selected id, so selectedBlocksID must
                // not be empty in these states.
                if (isBlockSelected(LandSpace.selectedBlocksID.get(0))) {
                    blocks.get(LandSpace.selectedBlockIndex).onTouch_PRE();
                }
                LandSpace.currentEditorState = EditorState.EDIT;
            } else if (LandSpace.currentEditorState.equals(EditorState.POST_EDIT)) {
                if (isBlockSelected(LandSpace.selectedBlocksID.get(0))) {
                    blocks.get(LandSpace.selectedBlockIndex).applyNameTag();
                }
                LandSpace.currentEditorState = EditorState.IDLE;
            } else if (LandSpace.currentEditorState.equals(EditorState.DELETE)) {
                if (LandSpace.currentTouchState.equals(TouchState.PRESS)) {
                    LandSpace.currentTouchState = TouchState.NOTHING;
                    LandSpace.currentEditorState = EditorState.IDLE;
                }
            } else {
                // Any earlier route selection is dropped as soon as the editor is back in block
                // mode.
                if (LandSpace.selectedRoute) {
                    LandSpace.selectedRoute = false;
                    for (i = 0; i < LandSpace.selectedRoutesID.size; i++) {
                        if (selectRouteById(LandSpace.selectedRoutesID.get(i))) {
                            this.routes.get(LandSpace.selectedRouteIndex).clearSelection();
                        }
                    }
                }
                // Only the first press of a gesture checks whether it landed on a selected block.
                // That result, firstPressSelected, decides whether later DRAGGED events move the
                // selection.
                if (LandSpace.inFirstPress) {
                    LandSpace.inFirstPress = false;
                    LandSpace.firstPressSelected = false;
                    for (i = 0; i < LandSpace.selectedBlocksID.size; i++) {
                        if (isBlockSelected(LandSpace.selectedBlocksID.get(i))) {
                            if (blocks.get(LandSpace.selectedBlockIndex).containsPoint(x, y)) {
                                LandSpace.firstPressSelected = true;
                                break;
                            }
                        }
                    }
                    if (LandSpace.firstPressSelected) {
                        for (i = 0; i < LandSpace.selectedBlocksID.size; i++) {
                            if (isBlockSelected(LandSpace.selectedBlocksID.get(i)))
                                blocks.get(LandSpace.selectedBlockIndex).onTouch();
                        }
                        // Routes attached to the selected blocks (collected on the previous press)
                        // snap their points back in step with the blocks.
                        for (i = 0; i < LandSpace.tempPinRouteLegacyID.size; i++) {
                            if (selectRouteById(LandSpace.tempPinRouteLegacyID.get(i)))
                                this.routes.get(LandSpace.selectedRouteIndex).syncPoints();
                        }
                    }
                }
                if (LandSpace.currentTouchState.equals(TouchState.PRESS)) {
                    // j records whether this press hit a block body (1) or not (0). It decides the
                    // deleteSelectedBlocks argument below.
                    j = 0;
                    for (i = 0; i < blocks.size; i++) {
                        if (blocks.get(i).isInside(x, y)) {
                            if (LandSpace.removeItSelectedObject) {
                                LandSpace.removeItSelectedObject = false;
                                if (LandSpace.selectedBlocksID.size > 0) {
                                    // Scans from the end and removes just one occurrence of the
                                    // tapped block from the selection.
                                    for (l = LandSpace.selectedBlocksID.size - 1; l >= 0;
                                         l--) {
                                        if (LandSpace.selectedBlocksID.get(l).equals(blocks.get(i).getIndex())) {
                                            LandSpace.selectedBlocksID.removeIndex(l);
                                            j = 1;
                                            break;
                                        }
                                    }
                                    // Removing the last selected block also leaves multi-select
                                    // mode.
                                    if (LandSpace.selectedBlocksID.isEmpty()) {
                                        LandSpace.multiSelectButtonState = false;
                                        LandSpace.previousMultiSelect = false;
                                        LandSpace.updateMultiButton = true;
                                        LandSpace.currentObjectSelected = false;
                                    }
                                }
                            } else {
                                // In single-select mode, tapping a new block replaces the previous
                                // selection instead of adding to it.
                                if ((!LandSpace.multiSelectButtonState) && (LandSpace.removePreviousSelectObject)) {
                                    LandSpace.removePreviousSelectObject = false;
                                    if (LandSpace.selectedBlocksID.size > 0) {
                                        if (isBlockSelected(LandSpace.selectedBlocksID.get(0))) {
                                            blocks.get(LandSpace.selectedBlockIndex).deselect();
                                        }
                                        LandSpace.selectedBlocksID.clear();
                                    }
                                }
                                LandSpace.blockTypeSelected = blocks.get(i).type;
                                LandSpace.updateRotateButton = true;
                                LandSpace.updateInfoButton = true;
                                LandSpace.updateEditButton = true;
                                LandSpace.currentObjectSelected = true;
                                LandSpace.selectedBlocksID.add(blocks.get(i).getIndex());
                                j = 1;
                            }
                        } else if (!LandSpace.multiSelectButtonState) {
                            if (blocks.get(i).isHitAt(x, y)) {
                                LandSpace.points.peek().setBlockIndex(i);
                                LandSpace.systemCurrentState = SystemState.ROUTING;
                                break;
                            }
                        }
                    }
                    // Routes are hit-tested only when no block was selected and no wire was
                    // started by this press.
                    if ((!LandSpace.multiSelectButtonState) && (!LandSpace.currentObjectSelected)) {
                        if (LandSpace.systemCurrentState.equals(SystemState.IDLE)) {
                            i = 0;
                            while (i < this.routes.size) {
                                if (this.routes.get(i).hitSegment(x, y)) {
                                    LandSpace.selectedRoutesID.clear();
                                    LandSpace.selectedRoutesID.add(this.routes.get(i).getNumber());
                                    LandSpace.selectedRoute = true;
                                    LandSpace.systemCurrentState = SystemState.ROUTE_EDIT;
                                    break;
                                }
                                i++;
                            }
                        }
                    }
                    // Rebuilt on every press from the pins of all selected blocks.
                    this.blockDataList.clear();
                    if (LandSpace.selectedBlocksID.size > 0) {
                        for (i = 0; i < LandSpace.selectedBlocksID.size; i++) {
                            if (isBlockSelected(LandSpace.selectedBlocksID.get(i)))
                                this.blockDataList.addAll(blocks.get(LandSpace.selectedBlockIndex).getAllPins());
                        }
                        if (this.blockDataList.size > 0) {
                            // Every route is reset first. touchPin then flags the routes connected
                            // to each selected pin, and the flagged ones are gathered into
                            // tempPinRouteLegacyID for the drag code below.
                            for (i = 0; i < this.routes.size; i++)
                                this.routes.get(i).markHighlighted();
                            for (i = 0; i < this.blockDataList.size; i++) {
                                if (this.blockDataList.get(i).isRouteAssigned()) {
                                    // Overwritten for each pin that has routes. The list only
                                    // serves as a scratch buffer until it is rebuilt at the end.
                                    LandSpace.tempPinRouteLegacyID.clear();
                                    LandSpace.tempPinRouteLegacyID.addAll(this.blockDataList.get(i).getRouteLegacyIDList());
                                    LandSpace.tempOriginalPinO = this.blockDataList.get(i).getPinOrientation();
                                    LandSpace.tempPinIndex = this.blockDataList.get(i).getPinIndex();
                                    LandSpace.tempPinBlockID = this.blockDataList.get(i).getBlockID();
                                    for (l = 0; l < LandSpace.tempPinRouteLegacyID.size; l++) {
                                        if (selectRouteById(LandSpace.tempPinRouteLegacyID.get(l)))
                                            this.routes.get(LandSpace.selectedRouteIndex).touchPin(LandSpace.tempOriginalPinO, LandSpace.tempPinIndex, LandSpace.tempPinBlockID);
                                    }
                                }
                            }
                            LandSpace.tempPinRouteLegacyID.clear();
                            for (i = 0; i < this.routes.size; i++) {
                                if (this.routes.get(i).isPinTouched()) LandSpace.tempPinRouteLegacyID.add(this.routes.get(i).getNumber());
                            }
                        }
                    }
                    if (LandSpace.currentTouchState.equals(TouchState.PRESS)) {
                        LandSpace.currentTouchState = TouchState.NOTHING;
                        action = 2;
                        // Action 1 (a press on empty space while something is selected) passes
                        // true. A press that hit a block passes false.
                        if(j == 0 && LandSpace.currentObjectSelected)
                            action = 1;
                        deleteSelectedBlocks(action == 1);
                    }
                } else if (LandSpace.currentTouchState.equals(TouchState.DRAGGED)) {
                    // Dragging moves the selection only if the gesture began on a selected block.
                    if (LandSpace.firstPressSelected) {
                        if ((LandSpace.secondPressPoint.x != x) && (LandSpace.secondPressPoint.y != y)) {
                            LandSpace.secondPressPoint.set(x, y);
                            // The move offset is the drag distance from the first press point.
                            LandSpace.moveOffset.set(LandSpace.secondPressPoint.sub(LandSpace.firstPressPoint));
                            for (i = 0; i < LandSpace.selectedBlocksID.size; i++) {
                                if (isBlockSelected(LandSpace.selectedBlocksID.get(i)))
                                    blocks.get(LandSpace.selectedBlockIndex).onReset();
                            }
                            for (j = 0; j < LandSpace.tempPinRouteLegacyID.size; j++) {
                                if (selectRouteById(LandSpace.tempPinRouteLegacyID.get(j))) {
                                    l = LandSpace.selectedRouteIndex;
                                    // If applyMove reports that the endpoint moved, the route is
                                    // rebuilt from scratch: the endpoint is updated, the points
                                    // are cleared and the wire is routed again. Otherwise only its
                                    // segments are rebuilt.
                                    if (this.routes.get(l).applyMove()) {
                                        updateRouteEndpoint(l, LandSpace.reRouteB);
                                        this.routes.get(l).clearPoints();
                                        routeWire(l);
                                    } else {
                                        this.routes.get(l).rebuildSegments();
                                    }
                                }
                            }
                        }
                    }
                }
                if (!LandSpace.multiSelectButtonState) {
                    if (LandSpace.previousMultiSelect) {
                        LandSpace.previousMultiSelect = false;
                        // leaving multi-select keeps only the first selected block highlighted
                        for (i = 1; i < LandSpace.selectedBlocksID.size; i++) {
                            if (isBlockSelected(LandSpace.selectedBlocksID.get(i))) {
                                blocks.get(LandSpace.selectedBlockIndex).deselect();
                            }
                        }
                    }
                } else {
                    // previousMultiSelect tracks the mode from the last call, so the clean-up
                    // above runs only once, on the switch from multi to single.
                    if (!LandSpace.previousMultiSelect) {
                        LandSpace.previousMultiSelect = true;
                    }
                }
                if (LandSpace.deselectAllBlocks) {
                    LandSpace.deselectAllBlocks = false;
                    deleteSelectedBlocks(true);
                }
                if (LandSpace.rotateState) {
                    LandSpace.rotateState = false;
                    if (LandSpace.currentObjectSelected) {
                        if (!LandSpace.multiSelectButtonState) {
                            if (isBlockSelected(LandSpace.selectedBlocksID.get(0))) {
                                if (CircuitUtils.isLogicGate(blocks.get(LandSpace.selectedBlockIndex).type)) {
                                    // Rotation cycles 0→90→180→270→0. A level outside these four
                                    // is left unchanged. Only logic gates rotate, and only in
                                    // single-select mode.
                                    switch (blocks.get(LandSpace.selectedBlockIndex).getLevel()) {
                                        case 0:
                                            blocks.get(LandSpace.selectedBlockIndex).setLevel(90);
                                            break;
                                        case 90:
                                            blocks.get(LandSpace.selectedBlockIndex).setLevel(180);
                                            break;
                                        case 180:
                                            blocks.get(LandSpace.selectedBlockIndex).setLevel(270);
                                            break;
                                        case 270:
                                            blocks.get(LandSpace.selectedBlockIndex).setLevel(0);
                                            break;
                                    }
                                    for (i = 0; i < LandSpace.tempPinRouteLegacyID.size; i++) {
                                        if (!selectRouteById(LandSpace.tempPinRouteLegacyID.get(i))) {
                                            continue;
                                        }
                                        l = LandSpace.selectedRouteIndex;
                                        // Route ends attached to the rotated block take new exit
                                        // directions. Each stored pin orientation maps to the
                                        // block's current side for that pin.
                                        if (this.routes.get(l).getStartBlockId() == LandSpace.selectedBlocksID.get(0)) {
                                            switch (this.routes.get(l).getStartOrientation()) {
                                                case LEFT:
                                                    this.routes.get(l).setStartDirection(blocks.get(LandSpace.selectedBlockIndex).getStartSide_L());
                                                    break;
                                                case TOP:
                                                    this.routes.get(l).setStartDirection(blocks.get(LandSpace.selectedBlockIndex).getStartSide());
                                                    break;
                                                case RIGHT:
                                                    this.routes.get(l).setStartDirection(blocks.get(LandSpace.selectedBlockIndex).getEndSide());
                                                    break;
                                                case BOTTOM:
                                                    this.routes.get(l).setStartDirection(blocks.get(LandSpace.selectedBlockIndex).getCurrentSide());
                                                    break;
                                            }
                                        }
                                        if (this.routes.get(l).getEndBlockId() == LandSpace.selectedBlocksID.get(0)) {
                                            switch (this.routes.get(l).getEndOrientation()) {
                                                case LEFT:
                                                    this.routes.get(l).setEndDirection(blocks.get(LandSpace.selectedBlockIndex).getStartSide_L());
                                                    break;
                                                case TOP:
                                                    this.routes.get(l).setEndDirection(blocks.get(LandSpace.selectedBlockIndex).getStartSide());
                                                    break;
                                                case RIGHT:
                                                    this.routes.get(l).setEndDirection(blocks.get(LandSpace.selectedBlockIndex).getEndSide());
                                                    break;
                                                case BOTTOM:
                                                    this.routes.get(l).setEndDirection(blocks.get(LandSpace.selectedBlockIndex).getCurrentSide());
                                                    break;
                                            }
                                        }
                                        // Both route ends are refreshed, or just the moved one,
                                        // and then the wire is always routed again.
                                        if (this.routes.get(l).applyMove()) {
                                            updateRouteEndpoint(l, LandSpace.reRouteB);
                                        } else {
                                            updateRouteEndpoints(l);
                                        }
                                        routeWire(l);
                                    }
                                }
                            }
                        }
                    }
                }
                if (LandSpace.copyState) {
                    LandSpace.copyState = false;
                    if (LandSpace.selectedBlocksID.size > 0) {
                        copySelectedBlocks();
                        centerClipboard();
                    }
                }
                // Cut is copy plus a deletion request. The deletion is handled by the
                // deleteBlockState block further down in this same call.
                if (LandSpace.cutState) {
                    LandSpace.cutState = false;
                    if (LandSpace.selectedBlocksID.size > 0) {
                        copySelectedBlocks();
                        centerClipboard();
                        LandSpace.deleteBlockState = true;
                    }
                }
                if (LandSpace.deleteBlockState) {
                    LandSpace.deleteBlockState = false;
                    //select route identification
                    LandSpace.selectedRoutesID.clear();
                    this.blockDataList.clear();
                    LandSpace.tempNodeLegacyRouteID.clear();
                    if (LandSpace.selectedBlocksID.size > 0) {
                        //first filter redundant block selected index
                        Array<Integer> tempList = new Array<>();
                        tempList.clear();
                        tempList.add(LandSpace.selectedBlocksID.get(0));
                        for (i = 1; i < LandSpace.selectedBlocksID.size; i++) {
                            j = 1;
                            for (k = 0; k < tempList.size; k++) {
                                if (LandSpace.selectedBlocksID.get(i).equals(tempList.get(k))
                                ) {
                                    j = 0;
                                    break;
                                }
                            }
                            if (j == 1) {
                                tempList.add(LandSpace.selectedBlocksID.get(i));
                            }
                        }
                        LandSpace.selectedBlocksID.clear();
                        LandSpace.selectedBlocksID.addAll(tempList);
                    }
                    for (i = 0; i < LandSpace.selectedBlocksID.size; i++) {
                        if (isBlockSelected(LandSpace.selectedBlocksID.get(i)))
                            this.blockDataList.addAll(blocks.get(LandSpace.selectedBlockIndex).getAllPins());
                    }
                    for (j = 0; j < this.blockDataList.size; j++) {
                        LandSpace.tempNodeBlockID.clear();
                        LandSpace.tempNodeBlockID.addAll(this.blockDataList.get(j).getRouteLegacyIDList());
                        for (k = 0; k < LandSpace.tempNodeBlockID.size; k++) {
                            // Passing false to contains compares with equals, not identity. This
                            // matters for boxed Integer ids.
                            if (!LandSpace.tempNodeLegacyRouteID.contains(LandSpace.tempNodeBlockID.get(k), false))
                                LandSpace.tempNodeLegacyRouteID.add(LandSpace.tempNodeBlockID.get(k));
                        }
                    }
                    LandSpace.tempNodeBlockID.clear();
                    // Only legacy route ids that still match an existing route are kept for
                    // deletion.
                    for (j = 0; j < LandSpace.tempNodeLegacyRouteID.size; j++) {
                        for (l = 0; l < this.routes.size; l++) {
                            if (this.routes.get(l).getNumber() == LandSpace.tempNodeLegacyRouteID.get(j)) {
                                LandSpace.selectedRoutesID.add(this.routes.get(l).getNumber());
                                break;
                            }
                        }
                    }
                    LandSpace.tempNodeLegacyRouteID.clear();

                    if (LandSpace.selectedRoutesID.size > 0) {
                        relocateSelectedRoutes();
                        // Indices are collected, sorted and removed from the highest down, so each
                        // removal leaves the indices still pending unchanged.
                        Array<Integer> temp_id_list = new Array<>();
                        temp_id_list.clear();
                        for (k = 0; k < LandSpace.selectedRoutesID.size; k++) {
                            if (selectRouteById(LandSpace.selectedRoutesID.get(k))) {
                                temp_id_list.add(LandSpace.selectedRouteIndex);
                            }
                        }
                        temp_id_list.sort();
                        for (l = temp_id_list.size - 1; l >= 0; l--) {
                            this.routes.removeIndex(temp_id_list.get(l));
                        }
                        updateBlockPins();
                    }
                    if (LandSpace.selectedBlocksID.size > 0) {
                        for (k = 0; k < LandSpace.selectedBlocksID.size; k++) {
                            if (isBlockSelected(LandSpace.selectedBlocksID.get(k))) {
                                switch (blocks.get(LandSpace.selectedBlockIndex).getType()) {
                                    case SUB_CIRCUIT:
                                        // i ends as the lowest matching index, because the loop
                                        // runs downward. linkFilesManagers gets that position.
                                        i = 0;
                                        for (l = LandSpace.filesManagers.size - 1; l > 0; l--) {
                                            if (LandSpace.filesManagers.get(l).getBlockID() == LandSpace.selectedBlocksID.get(k)) {
                                                LandSpace.filesManagers.removeIndex(l);
                                                i = l;
                                            }
                                        }
                                        linkFilesManagers(i);
                                        break;
                                    case IN:
                                    case IN_W:
                                        // Each block owns at most one arrange or panel entry, so
                                        // the search stops at the first match.
                                        for (l = 0; l < LandSpace.inputBlockArrange.size; l++) {
                                            if (LandSpace.inputBlockArrange.get(l).getBlockID() == LandSpace.selectedBlocksID.get(k)) {
                                                LandSpace.inputBlockArrange.removeIndex(l);
                                                break;
                                            }
                                        }
                                        break;
                                    case OUT:
                                    case OUT_W:
                                        for (l = 0; l < LandSpace.outputBlockArrange.size; l++) {
                                            if (LandSpace.outputBlockArrange.get(l).getBlockID() == LandSpace.selectedBlocksID.get(k)) {
                                                LandSpace.outputBlockArrange.removeIndex(l);
                                                break;
                                            }
                                        }
                                        break;
                                    case BUTTON_PANEL:
                                    case SWITCH_PANEL:
                                        for (l = 0; l < LandSpace.inputPanelData.size; l++) {
                                            if (LandSpace.inputPanelData.get(l).getBlockID() == LandSpace.selectedBlocksID.get(k)) {
                                                LandSpace.inputPanelData.removeIndex(l);
                                                LandSpace.updatePanels = true;
                                                break;
                                            }
                                        }
                                        break;
                                    case LIGHT_PANEL:
                                        for (l = 0; l < LandSpace.outputPanelData.size; l++) {
                                            if (LandSpace.outputPanelData.get(l).getBlockID() == LandSpace.selectedBlocksID.get(k)) {
                                                LandSpace.outputPanelData.removeIndex(l);
                                                LandSpace.updatePanels = true;
                                                break;
                                            }
                                        }
                                        break;


                                }
                            }
                        }

                        //Sorting - Arranging!!!!
                        Array<Integer> tempIndexList = new Array<>();
                        tempIndexList.clear();
                        for (k = 0; k < LandSpace.selectedBlocksID.size; k++) {
                            if (isBlockSelected(LandSpace.selectedBlocksID.get(k))) {
                                tempIndexList.add(LandSpace.selectedBlockIndex);
                            }
                        }
                        // Removed from the highest index down, so earlier removals do not shift
                        // the indices still pending. Out-of-range indices are skipped.
                        tempIndexList.sort();
                        for (l = tempIndexList.size - 1; l >= 0; l--) {
                            if (tempIndexList.get(l) < this.blocks.size)
                                this.blocks.removeIndex(tempIndexList.get(l));
                        }
                        // Block removal shifts block indices, so routes and nodes have to be
                        // re-linked afterwards.
                        linkRoutesToBlocks();
                        syncRouteNodes();
                    }
                    // After a delete, nothing is selected and multi-select is off, whether or not
                    // any block was selected.
                    LandSpace.currentObjectSelected = false;
                    LandSpace.selectedBlocksID.clear();
                    LandSpace.multiSelectButtonState = false;
                    LandSpace.previousMultiSelect = false;
                    LandSpace.updateMultiButton = true;
                }
            }
        } else if (LandSpace.systemCurrentState.equals(SystemState.ROUTING)) {
            // The second press of a wire: if it lands on a pin, that block becomes the far end and
            // a route is created. Any other press cancels the wire. Either way the system goes
            // back to IDLE.
            if (LandSpace.currentTouchState.equals(TouchState.PRESS)) {
                action = 0;
                for (i = 0; i < blocks.size; i++) {
                    if (blocks.get(i).isHitAt(x, y)) {
                        LandSpace.points.peek().setBlockIndex(i);
                        action = 1;
                        break;
                    }
                }
                refreshSelectedBlock();
                LandSpace.systemCurrentState = SystemState.IDLE;
                if (LandSpace.currentTouchState.equals(TouchState.PRESS)) {
                    LandSpace.currentTouchState = TouchState.NOTHING;
                }
                if (action == 1) {
                    createRouteFromSelection();
                }
            }
        } else if (LandSpace.systemCurrentState.equals(SystemState.ROUTE_EDIT)) {
            // On the first press in single-route mode, a handle hit decides whether the following
            // drags reshape the route. A pending drag is finished before the new hit test.
            if (LandSpace.inFirstPress) {
                if (!LandSpace.multiSelectButtonState) {
                    LandSpace.inFirstPress = false;
                    LandSpace.firstPressCircle = false;
                    if (LandSpace.selectedRoutesID.size > 0) {
                        if (LandSpace.releaseCircle) {
                            if (selectRouteById(LandSpace.selectedRoutesID.get(0)))
                                this.routes.get(LandSpace.selectedRouteIndex).endDrag();
                            LandSpace.releaseCircle = false;
                        }
                        if (selectRouteById(LandSpace.selectedRoutesID.get(0))) {
                            if (this.routes.get(LandSpace.selectedRouteIndex).hitHandle(x, y)) {
                                LandSpace.firstPressCircle = true;
                                LandSpace.releaseCircle = true;
                            }
                        }
                    } else {
                        if (LandSpace.releaseCircle) {
                            LandSpace.releaseCircle = false;
                        }
                    }
                }
            }
            if (LandSpace.deselectAllRoutes) {
                LandSpace.deselectAllRoutes = false;
                // This flag only acts when more than one route is selected.
                if (LandSpace.selectedRoutesID.size > 1) {
                    LandSpace.selectedRoute = false;
                    LandSpace.releaseCircle = false;
                    LandSpace.systemCurrentState = SystemState.IDLE;
                    LandSpace.currentEditorState = EditorState.IDLE;
                    for (i = 0; i < LandSpace.selectedRoutesID.size; i++) {
                        if (selectRouteById(LandSpace.selectedRoutesID.get(i))) {
                            this.routes.get(LandSpace.selectedRouteIndex).clearSelection();
                        }
                    }
                }
            }
            if (LandSpace.currentTouchState.equals(TouchState.PRESS)) {
                // In multi-select, a hit route is added to the selection if absent or removed if
                // present. A miss (action 1) leaves route editing.
                if (LandSpace.multiSelectButtonState) {
                    // a hit route is toggled in the selection; a press on empty space deselects all
                    action = 1;
                    for (i = 0; i < this.routes.size; i++) {
                        if (this.routes.get(i).hitSegment(x, y)) {
                            boolean hasMatch = false;
                            int removalIndex = -1;
                            for (l = 0; l < LandSpace.selectedRoutesID.size; l++) {
                                if (LandSpace.selectedRoutesID.get(l).equals(this.routes.get(i).getNumber())) {
                                    hasMatch = true;
                                    removalIndex = l;
                                    break;
                                }
                            }
                            if (hasMatch) {
                                this.routes.get(i).clearSelection();
                                LandSpace.selectedRoutesID.removeIndex(removalIndex);
                            } else {
                                LandSpace.selectedRoutesID.add(this.routes.get(i).getNumber());
                            }
                            action = 0;
                            break;
                        }
                    }
                } else {
                    action = 1;
                    // In single mode, ROUTE_EDIT relies on at least one selected route id. Only a
                    // press on that route's segments keeps the edit going.
                    if (selectRouteById(LandSpace.selectedRoutesID.get(0))) {
                        if (this.routes.get(LandSpace.selectedRouteIndex).hitSegment(x, y)) {
                            action = 0;
                        }
                    }
                }
                // Also leaves ROUTE_EDIT when toggling emptied the selection.
                if (LandSpace.selectedRoutesID.isEmpty() || action == 1) {
                    LandSpace.selectedRoute = false;
                    LandSpace.releaseCircle = false;
                    LandSpace.systemCurrentState = SystemState.IDLE;
                    LandSpace.currentEditorState = EditorState.IDLE;
                    for (j = 0; j < LandSpace.selectedRoutesID.size; j++) {
                        if (selectRouteById(LandSpace.selectedRoutesID.get(j))) {
                            this.routes.get(LandSpace.selectedRouteIndex).clearSelection();
                        }
                    }
                }
                if (LandSpace.currentTouchState.equals(TouchState.PRESS)) {
                    LandSpace.currentTouchState = TouchState.NOTHING;
                }
            } else if (LandSpace.currentTouchState.equals(TouchState.DRAGGED)) {
                // Drags reshape the route only when the first press hit its handle.
                if (LandSpace.firstPressCircle) {
                    if (selectRouteById(LandSpace.selectedRoutesID.get(0))) {
                        this.routes.get(LandSpace.selectedRouteIndex).dragSegment(x, y);
                    }
                }
            }
            if (LandSpace.deleteRoutesState) {
                LandSpace.deleteRoutesState = false;
                // Routes are removed from the highest index down for the same reason as when
                // blocks are deleted. Pins and nodes are then re-synced.
                if (LandSpace.selectedRoutesID.size > 0) {
                    relocateSelectedRoutes();
                    Array<Integer> temp_id_list = new Array<>();
                    temp_id_list.clear();
                    for (j = 0; j < LandSpace.selectedRoutesID.size; j++) {
                        if (selectRouteById(LandSpace.selectedRoutesID.get(j))) {
                            temp_id_list.add(LandSpace.selectedRouteIndex);
                        }
                    }
                    temp_id_list.sort();
                    for (k = temp_id_list.size - 1; k >= 0; k--) {
                        this.routes.removeIndex(temp_id_list.get(k));
                    }
                    updateBlockPins();
                    syncRouteNodes();
                }
                // Deleting always returns to IDLE, even when no route was selected.
                LandSpace.selectedRoute = false;
                LandSpace.releaseCircle = false;
                LandSpace.systemCurrentState = SystemState.IDLE;
                LandSpace.currentEditorState = EditorState.IDLE;

            }
        }
        // Checked on every call, whatever the state.
        if (LandSpace.mainReleaseSelectedPins) {
            LandSpace.mainReleaseSelectedPins = false;
            refreshSelectedBlock();
        }
    }
}
