package com.dravavel.digitalcircuitsimulator.Tools;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.Data.CircuitPin;
import com.dravavel.digitalcircuitsimulator.Data.FilesManager;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.Save.SaveBlockManager;

public class WireRouter extends LandSpace {
    private int selectedIndex = -1;
    Array<BlockPinRef> inputArrange = new Array<>();
    Array<BlockPinRef> outputArrange = new Array<>();
    private int blockId;
    private int fileManagerIndex;
    private Array<Integer> excludedIds;
    private Array<Wire> routes;
    private Array<NodeMap> nodeMaps;
    private Array<Block> blocks;
    private Array<Integer> gridSteps;
    public FilesManager filesManager;

}
