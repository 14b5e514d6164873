package com.dravavel.digitalcircuitsimulator.Tools;

import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.Data.CircuitPin;
import com.dravavel.digitalcircuitsimulator.LandSpace;

public class WireRouter extends LandSpace {
    float elapsed;
    private int fileManagerIndex;
    private Array<Integer> excludedIds;
    private Array<Wire> routes;
    private Array<NodeMap> nodeMaps;
    private Array<Block> blocks;

}
