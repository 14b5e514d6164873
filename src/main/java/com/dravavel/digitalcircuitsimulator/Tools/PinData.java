/*
 * Describes one pin of a circuit block: its type, data file type, current and original side, and
 * position. It also records the owning block's ID and index, the pin index, whether its address is
 * assigned, and the route it belongs to. A new pin starts with routeID -1 and routeIDCheck false,
 * which initPin also restores. Outside the copying constructor, only setRouteID sets the check
 * true. matchesPin compares the original side, so changing only the current side through
 * setPinDirection does not affect matching.
 */
package com.dravavel.digitalcircuitsimulator.Tools;

import com.badlogic.gdx.math.Vector2;
import com.dravavel.digitalcircuitsimulator.LandSpace;

public class PinData extends LandSpace {
    int blockID;
    int pinIndex;
    boolean pinAddressAssigned;
    int blockIndex;
    LandSpace.BlockType pinBlockType;
    LandSpace.TypeFile pinDataType;
    LandSpace.PinOrientation pinO;
    LandSpace.PinOrientation originalPinO;
    Vector2 positionXY;
    int routeID = -1;
    boolean routeIDCheck = false;
    LandSpace.PinType pinType;

    /**
     * Sets every field as given and is used by copy. The position is copied into a new Vector2, so
     * a copy never shares its position with the source.
     */
    public PinData(PinType type, TypeFile tFile, PinOrientation pOrientation, PinOrientation oPOrientation, Vector2 refPos, BlockType blockType, int rID, boolean status, int block, int pin, boolean complete, int bindex) {
        pinType = type;
        pinDataType = tFile;
        pinO = pOrientation;
        originalPinO = oPOrientation;
        positionXY = new Vector2(refPos.x, refPos.y);
        pinBlockType = blockType;
        routeID = rID;
        routeIDCheck = status;
        blockID = block;
        pinIndex = pin;
        pinAddressAssigned = complete;
        blockIndex = bindex;
    }

    /**
     * Takes the original side before the current side, which is the reverse of the full
     * constructor. It sets block index 0 and leaves the pin unrouted.
     */
    public PinData(PinType type, BlockType blockType , PinOrientation oPOrientation, PinOrientation pOrientation, TypeFile tFile, Vector2 refPos, int block, int pin, boolean complete) {
        initPin(type,blockType,oPOrientation,pOrientation,tFile,refPos,block,pin,complete,0);
        routeID = -1;
        routeIDCheck = false;
    }

    public int getBlockID() {
        return blockID;
    }

    public int getBlockIndex() {
        return blockIndex;
    }

    public  PinData copy() {
        return new PinData(pinType, pinDataType, pinO, originalPinO,positionXY, pinBlockType, routeID, routeIDCheck, blockID, pinIndex, pinAddressAssigned,blockIndex);
    }

    /**
     * Leaves positionXY null, so initPin must run before setPosition or any use of getPositionXY.
     */
    public PinData() {
        routeID = -1;
        routeIDCheck = false;
    }

    /**
     * Sets both the current and the original side, whereas setPinDirection changes only the
     * current side.
     */
    public void setPinSide(PinOrientation oPOrientation) {
        pinO = oPOrientation;
        originalPinO = oPOrientation;
    }


    public void initPin(PinType type, BlockType blockType , PinOrientation oPOrientation, PinOrientation pOrientation, TypeFile tFile, Vector2 refPos, int block, int pin, boolean complete, int bindex) {
        pinType = type;
        pinBlockType = blockType;
        originalPinO = oPOrientation;
        pinO = pOrientation;
        pinDataType = tFile;
        positionXY = new Vector2(refPos.x, refPos.y);
        blockID = block;
        pinIndex = pin;
        pinAddressAssigned = complete;
        blockIndex = bindex;
        routeID = -1;
        routeIDCheck = false;
    }

    public void setRouteID(int k) {
        routeID = k;
        routeIDCheck = true;
    }

    public LandSpace.PinOrientation getOriginalPinO() {
        return originalPinO;
    }

    public boolean isPinAddressAssigned() {
        return pinAddressAssigned;
    }

    public LandSpace.BlockType getBlockType() {
        return pinBlockType;
    }

    public LandSpace.TypeFile getPinDataType() {
        return pinDataType;
    }

    public int getPinIndex() {
        return pinIndex;
    }

    public LandSpace.PinOrientation getPinO() {
        return pinO;
    }

    public LandSpace.PinType getPinType() {
        return pinType;
    }

    /**
     * Returns the stored vector itself, so changing it moves the pin.
     */
    public Vector2 getPositionXY() {
        return positionXY;
    }

    public boolean isRouteIDCheck() {
        return routeIDCheck;
    }

    /**
     * Calls equals on the argument, so typeFile must not be null.
     */
    public boolean isDataType(LandSpace.TypeFile typeFile) {
        return typeFile.equals(pinDataType);
    }

    /**
     * Matches on the original side, the pin index and the block ID.
     */
    public boolean matchesPin(LandSpace.PinOrientation oPOrientation, int pin, int block) {
        return originalPinO.equals(oPOrientation) && pin == pinIndex && block == blockID;
    }

    public void setBlockIndex(int index) {
        blockIndex = index;
    }

    public void setTyped(boolean complete) {
        pinAddressAssigned = complete;
    }

    public void setPinDataType(LandSpace.TypeFile typeFile) {
        pinDataType = typeFile;
    }

    public void setPinDirection(LandSpace.PinOrientation pOrientation) {
        pinO = pOrientation;
    }

    /**
     * Updates the existing vector in place, so references obtained from getPositionXY see the new
     * position.
     */
    public void setPosition(float x, float y) {
        positionXY.set(x,y);
    }
}
