package com.dravavel.digitalcircuitsimulator.Tools;

import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.Save.SaveBlockManager;

public class WireRouter extends LandSpace {
    private Array<Block> blocks;
    private Array<CircuitPin> blockDataList;
    private Array<Wire> routes;
    private int blockId;

}
