/*
 * Holds a reference to one named pin on one block, made of the block's file type, block type,
 * numeric ID and pin name. copy builds a new reference from the same four values, and setPinName
 * is the only method that changes a field.
 */
package com.dravavel.digitalcircuitsimulator.Tools;

import com.dravavel.digitalcircuitsimulator.LandSpace;

public class BlockPinRef {
    LandSpace.BlockType blockType;
    int blockID;
    String pinName;
    LandSpace.TypeFile typeFile;

    /**
     * Leaves every field at its default, so the references are null and the block ID is 0.
     */
    public BlockPinRef() {
    }

    public BlockPinRef(LandSpace.TypeFile aTypeFile, LandSpace.BlockType aType, int aID, String aName) {
        typeFile = aTypeFile;
        blockType = aType;
        blockID = aID;
        pinName = aName;
    }

    public int getBlockID() {
        return blockID;
    }

    public BlockPinRef copy() {
        return new BlockPinRef(typeFile, blockType, blockID, pinName);
    }

    public String getPinName() {
        return pinName;
    }

    public LandSpace.TypeFile getTypeFile() {
        return typeFile;
    }

    public void setPinName(String name) {
        pinName = name;
    }
}
