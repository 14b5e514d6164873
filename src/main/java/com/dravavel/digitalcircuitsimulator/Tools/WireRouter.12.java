package com.dravavel.digitalcircuitsimulator.Tools;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.g0_2;
import com.badlogic.gdx.utils.i_2;
import com.dravavel.digitalcircuitsimulator.Data.CircuitPin;
import com.dravavel.digitalcircuitsimulator.Data.FilesManager;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.Save.SaveBlock;
import com.dravavel.digitalcircuitsimulator.Save.SaveBlockManager;
import com.dravavel.digitalcircuitsimulator.Save.SaveRoute;
import app.circuit.subcircuit.Block;
import panels.PanelData;
import files.DiagramFile;
import platform.GraphicsContext;

/**
 * Holds the blocks, routes and node maps of one circuit and builds its save data.
 */
public class WireRouter extends LandSpace{

	/**
	 * Blocks of the circuit diagram.
	 */
	private Array<Block> blocks;
	/**
	 * Routes between the blocks of the circuit diagram.
	 */
	private Array<Wire> routes;
	/**
	 * Node maps of the circuit diagram.
	 */
	private Array<NodeMap> nodeMaps;
	public FilesManager filesManager;
	float maxX;

	/**
	 * Routine index stored with the save data.
	 */
	private int routineIndex;
	/**
	 * Indexes in {@link #blocks} whose values are collected into the bit and word arrays.
	 */
	private Array<Integer> blocksIndexLinker = new Array<>();

	/**
	 * Indexes in {@link #blocks} whose values are set from the bit and word arrays.
	 */
	private Array<Integer> inputBlocksIndexLinker = new Array<>();
	private String blockManagerID;
	private int blockManagerIteration;
	public int currentRoute = 0;
	private int blockIDCounter;
	private int fileManagerIndex = 0;
	private Array<CircuitPin> savePinsFilesList = new Array<>();
	private Array<Integer> previousBlocks = new Array<>();
	Array<BlockPinRef> inputArrange = new Array<>();
	Array<BlockPinRef> outputArrange = new Array<>();
	/**
	 * Indexes of node maps marked as pending.
	 */
	private Array<Integer> marked = new Array<>();
	float minX, maxY, elapsed;

	/**
	 * A node is queued only when it is not yet evaluated and not already queued, which keeps
	 * marked free of duplicates.
	 */
	public void addPendingNode(int nodeIndex){
		if (nodeMaps.get(nodeIndex).isNotEvaluated()&&!marked.contains(nodeIndex,false))
			marked.add(nodeIndex);
	}

	public void linkFilesManagers(int index){
		int previousID = -1;
		// Entries sharing one block ID in a row are treated as one group; only the first index of
		// each group is stored as that block's save index.
		for (int i = index; i < filesManagers.size; i++){
			// previousID starts at -1, so the first entry always starts a group unless its
			// reference is -1.
			if (previousID != filesManagers.get(i).getBlockIDReference()){
				previousID = filesManagers.get(i).getBlockIDReference();
				for (int j = 0; j < blocks.size; j++){
					if (blocks.get(j).getIndex() == previousID){
						blocks.get(j).setSaveIndex(i);
						break;
					}
				}
			}
		}
	}

	/**
	 * Stores counter as this level's index and gives every sub-circuit block the next level,
	 * counter + 1.
	 */
	public void setSubCircuitLevel(int counter){
		this.fileManagerIndex = counter;
		int temp = counter + 1;
		for (int i = 0; i < blocks.size; i++){
			if (blocks.get(i).type.equals(BlockType.SUB_CIRCUIT))
				blocks.get(i).setSaveIndex(temp);
		}
	}

	/**
	 * Does nothing when valueTag is false; otherwise unselects the selected blocks and resets the
	 * multi-select state.
	 */
	public void deleteSelectedBlocks(boolean valueTag){
		if (valueTag){
			currentObjectSelected = false;
			if (selectedBlocksID.size > 0){
				// In multi-select mode every selected ID is unselected; otherwise only the first
				// one is.
				if (multiSelectButtonState){
					for (int i = 0; i < selectedBlocksID.size; i++){
						if (isBlockSelected(selectedBlocksID.get(i))) blocks.get(selectedBlockIndex).unselect();
					}
				}
				else if (isBlockSelected(selectedBlocksID.get(0))) blocks.get(selectedBlockIndex).unselect();
			}
			selectedBlocksID.clear();
			multiSelectButtonState = false;
			previousMultiSelect = false;
			updateMultiButton = true;
		}
	}

	/**
	 * Sets selectedRouteIndex to the first route with the given number and returns whether one was
	 * found; on no match the index stays unchanged.
	 */
	public boolean selectRouteById(int selectedID){
		boolean updated = false;
		for (int i = 0; i < routes.size; i++){
			if (routes.get(i).getNumber() == selectedID){
				selectedRouteIndex = i;
				updated = true;
				break;
			}
		}
		return updated;
	}

	public void collectBlockValues(Array<Boolean> bits,Array<Integer> words,Array<Integer> numbers){
		// bitsValue and wordsValue are cleared first so they end up holding exactly the filled
		// arrays.
		bitsValue.clear();
		wordsValue.clear();
		for (int i = 0; i < blocksIndexLinker.size; i++){
			// Linker entries past the end of blocks are skipped, leaving that bit or word slot
			// unchanged.
			if (blocksIndexLinker.get(i)<blocks.size) {
				// Blocks numbered 0 give a bit from the highlight state; any other number gives a
				// word from the flip state.
				if (blocks.get(blocksIndexLinker.get(i)).getNumber() == 0)
					bits.set(numbers.get(i), blocks.get(blocksIndexLinker.get(i)).isHighlighted());
				else
					words.set(numbers.get(i), blocks.get(blocksIndexLinker.get(i)).getFlipState());
			}
		}
		bitsValue.addAll(bits);
		wordsValue.addAll(words);
	}

	public SaveBlockManager buildSaveData(boolean catchSelections) {
		Array<SaveBlock> tempBlocks = new Array<>();
		for (Block b : blocks) {
			tempBlocks.add(b.toSaveBlock());
		}

		Array<SaveRoute> tempRoutes = new Array<>();
		for (Wire w : routes) {
			tempRoutes.add(w.toSaveData());
		}

		SaveBlockManager saveData;
		float tempCamX = camPosX, tempCamY = camPosY,
				tempOffX = currentCamXOffset, tempOffY = currentCamYOffset;

		// With catchSelections the save holds minX, elapsed, maxX and maxY where the camera values
		// go otherwise, and it uses filesManager rather than filesManagers.get(0).
		if (catchSelections) {
			saveData = new SaveBlockManager(minX, elapsed, maxX, maxY, blockManagerID, blockManagerIteration, blockIDCounter, routineIndex, tempBlocks, tempRoutes, nodeMaps, currentRoute, inputPanelData, outputPanelData, inputBlockArrange, outputBlockArrange, filesManager);
		} else {
			// Save-as gets a new timestamp ID, published through globalBlockManagerID, and the
			// flag is cleared so only this save uses it.
			if (saveAsEnabled){
				saveAsEnabled = false;
				blockManagerID = IdGenerator.getTimestamp();
				globalBlockManagerID = blockManagerID;
				// The iteration is bumped at most once per request because increaseIteration is
				// cleared here.
				if (increaseIteration){
					increaseIteration = false;
					this.blockManagerIteration ++;
				}
			}
			else{
				// Keep the ID and iteration of the diagram already saved under this name
				boolean fileystemFail = false;
				Json js = new Json();
				try {
					DiagramFile DataFile;
					if (androidEnabled) DataFile = new DiagramFile(GraphicsContext.storage.getStoragePath() + loadSaveFile + ".dcd");
					else DataFile = new DiagramFile(diagramsPath + loadSaveFile + ".dcd");
					SaveBlockManager load = js.fromJson(SaveBlockManager.class, DataFile.readString());
					if (load!=null){
						this.blockManagerID = load.blockManagerID;
						this.blockManagerIteration = load.blockManagerIteration;
					}
				} catch (g0_2 ex) {
					ex.printStackTrace();
					fileystemFail = true;
				} catch (i_2 ex) {
					fileystemFail = true;
				}
				// If the existing file could not be read or parsed, a fresh timestamp ID replaces
				// the stored one so the save still carries an ID.
				if(fileystemFail) blockManagerID= IdGenerator.getTimestamp();
				globalBlockManagerID = blockManagerID;
				if (increaseIteration){
					increaseIteration = false;
					this.blockManagerIteration ++;
				}
			}
			saveData = new SaveBlockManager(tempCamX, tempCamY, tempOffX, tempOffY, blockManagerID, blockManagerIteration, blockIDCounter, routineIndex, tempBlocks, tempRoutes, nodeMaps, currentRoute, inputPanelData, outputPanelData, inputBlockArrange, outputBlockArrange,filesManagers.get(0));
		}
		return saveData;
	}

	/**
	 * Returns the selected blocks in selection order, skipping IDs that isBlockSelected rejects.
	 */
	public Array<Block> getSelectedBlocks(){
		Array<Block>listBlocks = new Array<>();
		for (int i = 0; i < selectedBlocksID.size; i++){
			if (isBlockSelected(selectedBlocksID.get(i))) listBlocks.add(blocks.get(selectedBlockIndex));
		}
		return listBlocks;
	}

	/**
	 * Unlike collectBlockValues there is no bounds check, so every index in inputBlocksIndexLinker
	 * must be within blocks.
	 */
	public void applyInputValues(Array<Boolean> bits,Array<Integer> words,Array<Integer> numbers){
		for (int i = 0; i < inputBlocksIndexLinker.size; i++){
			final int index = inputBlocksIndexLinker.get(i);
			if (blocks.get(index).getNumber() == 0)
				blocks.get(index).setHighlighted(bits.get(numbers.get(i)));
			else
				blocks.get(index).setTurns(words.get(numbers.get(i)));
		}
	}

	/**
	 * Imported diagrams replace filesManagers, the panel data, the pin arranges and the camera;
	 * otherwise only filesManager and the local pin arranges are set.
	 */
	public WireRouter(SaveBlockManager blockManager, boolean gotImported,int importType, boolean setLoaded) {
		if (gotImported) {
			filesManagers.clear();
			filesManagers.add(new FilesManager(blockManager.myFileManager));
		} else {
			filesManager = new FilesManager(blockManager.myFileManager);
		}

		this.blockManagerID = blockManager.blockManagerID;
		this.blockManagerIteration = blockManager.blockManagerIteration;
		this.blockIDCounter = blockManager.blockIDCounter;
		this.routineIndex = blockManager.routineIndex;
		this.currentRoute = blockManager.routeIDCounter;
		if (gotImported) {
			globalBlockManagerID = blockManagerID;

			inputPanelData.clear();
			for (PanelData panelData : blockManager.inputPanelDataSave) {
				inputPanelData.add(panelData.copy());
			}
			outputPanelData.clear();
			for (PanelData panelData : blockManager.outputPanelDataSave) {
				outputPanelData.add(panelData.copy());
			}

			inputBlockArrange.clear();
			for (BlockPinRef blockPinRef : blockManager.inputPinsArrange) {
				inputBlockArrange.add(blockPinRef.copy());
			}

			outputBlockArrange.clear();
			for (BlockPinRef blockPinRef : blockManager.outputPinsArrange) {
				outputBlockArrange.add(blockPinRef.copy());
			}
			camPosX = initCamPosition.x;
			camPosY = initCamPosition.y;
			currentCamXOffset = initCamOffset.x;
			currentCamYOffset = initCamOffset.y;

			updateGrid = true;
			updatePanels = true;
		} else {
			inputArrange.clear();
			for (BlockPinRef blockPinRef : blockManager.inputPinsArrange) {
				inputArrange.add(blockPinRef.copy());
			}

			outputArrange.clear();
			for (BlockPinRef blockPinRef : blockManager.outputPinsArrange) {
				outputArrange.add(blockPinRef.copy());
			}
		}

		blocks = new Array<>();
		for (int i = 0; i < blockManager.blockList.size; i++) {
			currentBlockType = blockManager.blockList.get(i).blockType;
			pointX = blockManager.blockList.get(i).posX;
			pointY = blockManager.blockList.get(i).posY;
			tempMemory.clear();
			switch (currentBlockType) {
				case ROM:
				case RAM:
					// ROM and RAM memory is always padded to 65536 entries: saved values fill the
					// front and every slot past getMemorySize() is set to 0.
					for (int j = 0; j < 65536; j++) {
						if (j < blockManager.blockList.get(i).getMemorySize()) {
							tempMemory.add(blockManager.blockList.get(i).memory.get(j));
						} else
							tempMemory.add(0);
					}
					break;
				case SUB_CIRCUIT:
					tempSaveBlockManager = new SaveBlockManager(blockManager.blockList.get(i).saveBlockManager);
					tempSaveBlockManager.setPinArranges(blockManager.blockList.get(i).inputPinArrange,blockManager.blockList.get(i).outputPinArrange);
					tempPinsSize.set(blockManager.blockList.get(i).inputPinArrange.size, blockManager.blockList.get(i).outputPinArrange.size);
					break;
				default:
					break;
			}
			// Pin data, ID and name are applied only when the block was added, so blocks.peek() is
			// the block just created.
			if (addBlockOfCurrentType(
					blockManager.blockList.get(i).subOp,
					blockManager.blockList.get(i).orientation,
					false,
					true,
					setLoaded,
					blockManager.blockList.get(i).blockId
			)) {
				blocks.peek().setLeftPins(blockManager.blockList.get(i).leftPinsData);
				blocks.peek().setRightPins(blockManager.blockList.get(i).rightPinsData);
				blocks.peek().setTopPins(blockManager.blockList.get(i).topPinsData);
				blocks.peek().setBottomPins(blockManager.blockList.get(i).bottomPinsData);
				blocks.peek().setIndex(blockManager.blockList.get(i).blockId);
				blocks.peek().setName(blockManager.blockList.get(i).nameTag);
			}
		}
		routes = new Array<>();
		for (SaveRoute saveRoute : blockManager.routeList) {
			routes.add(new Wire(saveRoute));
		}

		nodeMaps = new Array<>();
		for (NodeMap nodeMap : blockManager.nodeMapList) {
			nodeMaps.add(new NodeMap(nodeMap.copy()));
		}
	}

	/**
	 * Returns false if index1 is already in previousBlocks, so a block is not visited twice.
	 */
	private boolean canPropagate(int index1) {
		boolean autorised = true;
		for (int i = 0; i < previousBlocks.size; i++){
			if (previousBlocks.get(i) == index1){
				autorised = false;
				break;
			}
		}
		return autorised;
	}

	public void setRoutineIndex(int catchIndex) {
		this.routineIndex = catchIndex;
	}

	public boolean hasBlocks() {
		return !blocks.isEmpty();
	}

	public Block getBlock(int i){
		return blocks.get(i);
	}

	public Array<Block> getBlocks(){
		return blocks;
	}

	public int getBlockCount() {
		return blocks.size;
	}

	public Wire getRoute(int i) {
		return routes.get(i);
	}

	public Array<Wire> getRoutes() {
		return routes;
	}

	public boolean isObjectSelected() {
		return currentObjectSelected;
	}
}
