/*
 * Holds a saved workspace or sub-circuit: camera position and offset, an ID and iteration number,
 * counters for block and route IDs, and the lists of saved blocks, routes, node maps, input/output
 * panel data and pin order. The copy constructor and the full constructor both build a deep copy.
 * Each block goes through SaveBlock.snapshot(), which in turn copies that block's nested manager,
 * so copying recurses through every level of sub-circuit. hasRecursiveSubCircuit() walks that same
 * nesting to find a sub-circuit that refers back to the current global manager ID, and
 * getIoCounts() tallies the input and output blocks.
 */
package com.dravavel.digitalcircuitsimulator.Save;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.Data.FilesManager;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.Tools.BlockPinRef;
import com.dravavel.digitalcircuitsimulator.Tools.NodeMap;

import panels.PanelData;

public class SaveBlockManager {

    //Var -----------------------------------------------------------
    public FilesManager myFileManager;

    //Pros -----------------------------------------------------------
    //Pos-------
    public  float camPosX, camPosY, camOffsetX, camOffsetY;
    //Init and information----
    public String blockManagerID;
    public int blockManagerIteration;
    public Array<PanelData> inputPanelDataSave, outputPanelDataSave;
    public Array<BlockPinRef> inputPinsArrange, outputPinsArrange;
    //Save/Load----
    public Array<SaveBlock> blockList;
    public int blockIDCounter, routineIndex;
    public Array<SaveRoute> routeList;
    public Array<NodeMap> nodeMapList;
    public int routeIDCounter;


    //Builder---------------------------------------------------------
    public SaveBlockManager(){
        this.blockManagerID = new String();
        //Save - load
        this.blockList = new Array<>();
        this.routeList = new Array<>();
        this.nodeMapList = new Array<>();
        //IO info
        this.inputPanelDataSave = new Array<>();
        this.outputPanelDataSave = new Array<>();
        this.inputPinsArrange = new Array<>();
        this.outputPinsArrange = new Array<>();
        //File manager
        this.myFileManager = new FilesManager();

    }


    //Support/info methods --------------------------------------
    public boolean hasRecursiveSubCircuit(){
        // Returns true as soon as any SUB_CIRCUIT block either carries
        // LandSpace.globalBlockManagerID as its nested manager's ID or holds such a block
        // somewhere deeper in its own nesting. Blocks of other types are skipped, and an empty
        // list gives false.
        boolean result = true;
        for( int i = 0 ; i < this.blockList.size ; i++){
            // The ID test runs first, so a direct match returns without descending. Otherwise the
            // nested manager is searched the same way, one level per sub-circuit.
            if( this.blockList.get(i).blockType.equals(LandSpace.BlockType.SUB_CIRCUIT) && ( LandSpace.globalBlockManagerID.equals( this.blockList.get(i).saveBlockManager.blockManagerID) || this.blockList.get(i).saveBlockManager.hasRecursiveSubCircuit())){
                return result;
            }
        }
        return false;
    }

    public  Vector2 getIoCounts(){
        // The returned vector holds the input count in x and the output count in y. Example: two
        // IN, one IN_W and one OUT block give (3, 1). Other block types are ignored.
        int  output = 0, input = 0;
        //Search the I/O blocks
        for( SaveBlock s : blockList){
            switch (s.getBlockType()){
                case IN:
                    input ++;
                    break;
                case IN_W:
                    input ++;
                    break;
                case OUT:
                    output ++;
                    break;
                case OUT_W:
                    output ++;
                    break;
            }

        }
        return new Vector2( input, output);
    }

    public  void setPinArranges(Array<BlockPinRef> inputPinsArrange, Array<BlockPinRef> outputPinsArrange){
        // Replaces both stored orders with copies of the given references, so later edits to the
        // caller's arrays do not reach this manager.
        this.inputPinsArrange.clear();
        for( BlockPinRef ref : inputPinsArrange){
            this.inputPinsArrange.add( ref.copy() );
        }
        this.outputPinsArrange.clear();
        for( BlockPinRef ref : outputPinsArrange){
            this.outputPinsArrange.add( ref.copy() );
        }
    }



    /**
     * Deep copy of another manager. The ID string is shared, which causes no trouble because Java
     * strings cannot change.
     */
    public SaveBlockManager(SaveBlockManager saveBlockManager){
        this.blockManagerID = saveBlockManager.blockManagerID;
        this.blockManagerIteration = saveBlockManager.blockManagerIteration;
        this.blockIDCounter = saveBlockManager.blockIDCounter;
        this.routineIndex = saveBlockManager.routineIndex;
        this.camPosX = saveBlockManager.camPosX; this.camPosY =  saveBlockManager.camPosY; this.camOffsetX = saveBlockManager.camOffsetX; this.camOffsetY = saveBlockManager.camOffsetY;

        //Filling-----
        this.blockList = new Array<>();
        for (SaveBlock s : saveBlockManager.blockList) {
            // Each snapshot reloads LandSpace.tempMemory with that block's memory, so this loop
            // leaves the buffer overwritten once it finishes.
            this.blockList.add( s.snapshot());
        }
        this.routeList = new Array<>();
        for (SaveRoute s : saveBlockManager.routeList) {
            this.routeList.add( s.copy());
        }
        this.nodeMapList = new Array<>();
        for ( NodeMap nodeMap : saveBlockManager.nodeMapList){
            this.nodeMapList.add( nodeMap.copy());
        }
        this.routeIDCounter = saveBlockManager.routeIDCounter;
        this.inputPanelDataSave = new Array<>();
        for (PanelData p : saveBlockManager.inputPanelDataSave) {
            this.inputPanelDataSave.add( p.copy());
        }
        this.outputPanelDataSave = new Array<>();
        for ( PanelData p : saveBlockManager.outputPanelDataSave) {
            this.outputPanelDataSave.add( p.copy());
        }
        this.inputPinsArrange = new Array<>();
        for ( BlockPinRef r : saveBlockManager.inputPinsArrange){
            this.inputPinsArrange.add( r.copy() );
        }
        this.outputPinsArrange = new Array<>();
        for ( BlockPinRef r : saveBlockManager.outputPinsArrange){
            this.outputPinsArrange.add( r.copy() );
        }
        // Builds a new FilesManager from the source's instead of sharing the same reference.
        this.myFileManager = new FilesManager( saveBlockManager.myFileManager);
    }


    /**
     * Builds a manager from separate values, copying every list entry the same way the copy
     * constructor does, so the arrays passed in stay independent of this object.
     */
    public SaveBlockManager(float camPosX, float camPosY, float camOffsetX, float camOffsetY, String blockManagerID, int blockManagerIteration, int blockIDCounter, int routineIndex, Array<SaveBlock> blockList, Array<SaveRoute> routeList, Array<NodeMap> nodeMapList, int routeIDCounter, Array<PanelData> inputPanelDataSave, Array<PanelData> outputPanelDataSave , Array<BlockPinRef> inputPinsArrange, Array<BlockPinRef> outputPinsArrange , FilesManager myFileManager){
        this.camPosX = camPosX; this.camPosY =  camPosY; this.camOffsetX = camOffsetX; this.camOffsetY = camOffsetY;
        this.blockManagerID = blockManagerID;
        this.blockManagerIteration = blockManagerIteration;
        this.blockIDCounter = blockIDCounter;
        this.routineIndex = routineIndex;
        //Filling-----
        this.blockList = new Array<>();
        // Each block goes through snapshot(), which reloads LandSpace.tempMemory for that block's
        // memory.
        for (SaveBlock s : blockList) {
            this.blockList.add( s.snapshot());
        }
        this.routeList = new Array<>();
        for (SaveRoute s : routeList) {
            this.routeList.add( s.copy());
        }
        this.nodeMapList = new Array<>();
        for ( NodeMap nodeMap : nodeMapList){
            this.nodeMapList.add( nodeMap.copy());
        }
        this.routeIDCounter = routeIDCounter;
        this.inputPanelDataSave = new Array<>();
        for (PanelData p : inputPanelDataSave) {
            this.inputPanelDataSave.add( p.copy());
        }
        this.outputPanelDataSave = new Array<>();
        for ( PanelData p : outputPanelDataSave) {
            this.outputPanelDataSave.add( p.copy());
        }
        this.inputPinsArrange = new Array<>();
        for ( BlockPinRef r : inputPinsArrange){
            this.inputPinsArrange.add( r.copy() );
        }
        this.outputPinsArrange = new Array<>();
        for ( BlockPinRef r : outputPinsArrange){
            this.outputPinsArrange.add( r.copy() );
        }
        this.myFileManager = new FilesManager( myFileManager);
    }

}
