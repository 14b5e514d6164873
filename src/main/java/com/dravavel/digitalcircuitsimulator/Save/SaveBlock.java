/*
 * Holds a saved copy of one circuit block: its position, type, name tag, pin lists, input/output
 * pin order, memory contents and the nested manager used for sub-circuits. snapshot() makes a deep
 * copy by placing the memory in the shared LandSpace.tempMemory buffer and then calling the full
 * constructor, which copies every pin list, every pin reference and the nested SaveBlockManager.
 * Any caller of the full constructor must fill tempMemory first, because the memory is read from
 * that buffer and not from a parameter.
 */
package com.dravavel.digitalcircuitsimulator.Save;

import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.Data.CircuitPin;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.Tools.BlockPinRef;

public class SaveBlock extends LandSpace {

    //Var -----------------------------------------------------------
    public SaveBlockManager saveBlockManager;
    //Pos--------
    public float posX , posY ;



    //Pros -----------------------------------------------------------
    //Basic-----
    public String nameTag;
    public BlockType blockType;
    /**
     * Memory words for ROM and RAM blocks. Copies made by the full constructor drop trailing
     * zeros, so this can be shorter than the block's real memory.
     */
    public Array<Integer> memory;
    public int  blockId , orientation , subOp;
    //Assets----
    public Array<CircuitPin> leftPinsData , rightPinsData, topPinsData, bottomPinsData;
    public Array<BlockPinRef> inputPinArrange , outputPinArrange;


    //Builder---------------------------------------------------------
    public SaveBlock(){
        // The default nested manager starts with empty lists, so building it creates no further
        // blocks.
        this.saveBlockManager = new SaveBlockManager();
        this.nameTag = new String();
        this.blockType = BlockType.NOTHING;
        this.leftPinsData = new Array<>();
        this.rightPinsData = new Array<>();
        this.topPinsData = new Array<>();
        this.bottomPinsData = new Array<>();
        this.inputPinArrange = new Array<>();
        this.outputPinArrange = new Array<>();
        this.memory = new Array<>();

    }

    //Support/info methods --------------------------------------
    public SaveBlock snapshot(){
        // Only ROM and RAM carry memory into the copy. Every other type clears the buffer so that
        // values left by an earlier snapshot are not picked up.
        switch ( this.blockType){
            case ROM:case RAM:
                LandSpace.tempMemory.clear();
                LandSpace.tempMemory.addAll( this.memory);
                break;
            default:
                LandSpace.tempMemory.clear();
                break;
        }

        return new SaveBlock(this.posX, this.posY, this.orientation , this.blockId , this.subOp, this.nameTag, this.blockType,
                this.leftPinsData, this.rightPinsData, this.topPinsData, this.bottomPinsData, this.saveBlockManager , this.inputPinArrange , this.outputPinArrange);
    }

    /**
     * Memory is not a parameter here: it is read from LandSpace.tempMemory, which snapshot() loads
     * just before calling this constructor.
     */
    public SaveBlock(float posX, float  posY , int orientation , int id , int subOp, String nameTag, BlockType type,
            Array<CircuitPin> leftPinsData, Array<CircuitPin> rightPinsData, Array<CircuitPin> topPinsData, Array<CircuitPin> bottomPinsData, SaveBlockManager saveBlockManager ,
                Array<BlockPinRef> inputPinArrange , Array<BlockPinRef> outputPinArrange ) {
        //Pos--
        this.posX = posX;
        this.posY = posY;
        this.orientation =  orientation;
        this.blockId = id;
        this.subOp = subOp;
        //Basic-----
        this.nameTag = new String( nameTag);
        this.blockType = type;

        //Assets-----
        this.leftPinsData = new Array<>();
        for ( CircuitPin c : leftPinsData){
            this.leftPinsData.add( c.copy());
        }
        this.rightPinsData = new Array<>();
        for ( CircuitPin c : rightPinsData){
            this.rightPinsData.add( c.copy());
        }
        this.topPinsData = new Array<>();
        for ( CircuitPin c : topPinsData){
            this.topPinsData.add( c.copy());
        }
        this.bottomPinsData = new Array<>();
        for ( CircuitPin c : bottomPinsData){
            this.bottomPinsData.add( c.copy());
        }
        //IN/OUT list----
        this.inputPinArrange = new Array<>();
        for ( BlockPinRef ref : inputPinArrange){
            this.inputPinArrange.add( ref.copy());
        }
        this.outputPinArrange = new Array<>();
        for ( BlockPinRef ref : outputPinArrange){
            this.outputPinArrange.add( ref.copy());
        }


        //Copy the temp memory up to its last non-zero value -----
        this.memory = new Array<>();
        int j = -1;
        for( int i = tempMemory.size -1 ; i >= 0 ; i--){
            if( tempMemory.get(i) != 0){
                j = i;
                break;
            }
        }
        if( j != -1){
            for( int i = 0; i < j + 1 ; i++){
                this.memory.add( tempMemory.get( i));
            }
        }



        // This must stay after the memory copy. Copying the nested manager snapshots each of its
        // blocks, and each snapshot reloads tempMemory, which would overwrite the values this
        // block still needs.
        this.saveBlockManager = new SaveBlockManager(saveBlockManager);
    }




    //Get methods-----------------------------------------------------
    public BlockType getBlockType() {
        return blockType;
    }

    public int getMemorySize() {
        // Counts only the stored words, so after a copy the count ends at the last non-zero value.
        return memory.size;
    }
}
