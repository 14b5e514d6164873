/*
 * Wraps one boolean RAM store and one integer RAM store, and sends each read or write to one of
 * them according to a TypeFile value. The public methods do not pass values straight through. A
 * read fills the fields readedBit, readedInt and readedFloat, and a write first sets writedBit or
 * writedInt, so these fields hold the last value moved. The copy constructor duplicates both
 * stores and resets these fields and the block reference to zero or false.
 */
package com.dravavel.digitalcircuitsimulator.Data;

import com.dravavel.digitalcircuitsimulator.LandSpace;

public class FilesManager {

    private int blockIDReference;

    boolean readedBit;
    int readedInt;
    float readedFloat;

    boolean writedBit;
    int writedInt;
    float writedFloat;

    public BoolRamStore boolRAM;
    public IntRamStore intRAM;

    public FilesManager (){
        boolRAM = new BoolRamStore();
        intRAM = new IntRamStore();

        readedBit = false;
        writedBit = false;

        readedInt = 0;
        writedInt = 0;

        readedFloat = 0;
        writedFloat = 0;

        blockIDReference = 0;

    }

    /**
     * Only BOOL_RAM and INT_RAM are handled. For any other TypeFile value nothing changes, and the
     * public read then returns whatever the previous read left behind. An integer read also stores
     * the value as a float in readedFloat.
     */
    private void readFromRam(LandSpace.TypeFile theFileTypeFile, int index){

        switch (theFileTypeFile){
            case BOOL_RAM:
                readedBit = boolRAM.readBool(index);
                break;
            case INT_RAM:
                readedInt = intRAM.readInt(index);
                readedFloat = (float) readedInt;
                break;
        }
    }

    /**
     * When intOrFloat is true, writedInt is stored. When it is false, writedFloat is cast to int,
     * which truncates toward zero: 2.9f is stored as 2 and -2.9f as -2.
     */
    private void writeToRam(LandSpace.TypeFile theFileTypeFile, int index, boolean intOrFloat){
        switch (theFileTypeFile){
            case BOOL_RAM:
                boolRAM.writeBool(writedBit, index);
                break;
            case INT_RAM:
                if (intOrFloat){
                    intRAM.writeInt(writedInt, index);
                } else {
                    intRAM.writeInt((int)writedFloat, index);
                }
                break;
        }
    }

    /**
     * With INT_RAM this leaves readedBit unchanged, so it returns the bit from the last boolean
     * read.
     */
    public boolean readBool(LandSpace.TypeFile theTypeFile, int index){
        readFromRam(theTypeFile, index);
        return readedBit;
    }

    public void writeBool(LandSpace.TypeFile theTypeFile, int index, boolean data){
        writedBit = data;
        writeToRam(theTypeFile, index, false);
    }

    public void writeInt(LandSpace.TypeFile theTypeFile, int index, int data){
        writedInt = data;
        writeToRam(theTypeFile, index, true);
    }

    public int readInt(LandSpace.TypeFile theTypeFile, int index){
        readFromRam(theTypeFile, index);
        return readedInt;
    }

    public void clearRam(){
        boolRAM.clearData();
        intRAM.clearData();
    }

    /**
     * Both stores are copied through copy(), so writes made through the new manager do not change
     * the source's RAM.
     */
    public FilesManager(FilesManager source) {
        this.boolRAM = source.boolRAM.copy();
        this.intRAM = source.intRAM.copy();

        this.readedBit = false;
        this.writedBit = false;

        this.readedInt = 0;
        this.writedInt = 0;

        this.readedFloat = 0;
        this.writedFloat = 0;

        this.blockIDReference = 0;
    }

    /**
     * Gives false instead of throwing for an index outside the boolean store.
     */
    public boolean isBitEnabled(int index) {
        return boolRAM.isSlotActive(index);
    }


    public int getBlockIDReference() {
        return blockIDReference;
    }

    public void setBlockIDReference(int blockIDReference) {
        this.blockIDReference = blockIDReference;
    }
}
