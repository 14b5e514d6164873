package com.dravavel.digitalcircuitsimulator.Tools;

import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.Data.CircuitPin;
import com.dravavel.digitalcircuitsimulator.LandSpace;

public class WireRouter extends LandSpace {
    public int activeRouteIndex = 0;
    private int depth;
    private int fileManagerIndex;
    private Array<BlockTypes.Block> blocks;
    private Array<Wire> routes;
    private Array<NodeMap> nodeMaps;

}
