package panels;

import com.dravavel.digitalcircuitsimulator.LandSpace.BlockType;

/**
 * One slot of the side I/O panels: the BUTTON/SWITCH/LIGHT_PANEL block behind it, the RAM address of
 * its pin and the name shown on the slot. Saved inside .dcd files by libGDX Json, so the fields are
 * the file format and the no-argument constructor is needed.
 */
public class PanelData {
    /**
     * These fields are what the .dcd file holds. Renaming or retyping one changes how saved files
     * load.
     */
    private BlockType blockType;
    private int blockIndex;
    /**
     * Not taken by either constructor; it stays 0 until setAddress is called.
     */
    private int address;
    private String name;

    public PanelData() {
    }

    public PanelData(BlockType blockType, int blockIndex, String name) {
        this.blockType = blockType;
        this.blockIndex = blockIndex;
        this.name = name;
    }

    public PanelData copy() {
        // The three-argument constructor has no address, so it is copied separately to keep the
        // copy complete.
        PanelData copy = new PanelData(blockType, blockIndex, name);
        copy.address = address;
        return copy;
    }

    public BlockType getBlockType() {
        return blockType;
    }

    public int getBlockIndex() {
        return blockIndex;
    }

    public int getAddress() {
        return address;
    }

    public void setAddress(int address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
