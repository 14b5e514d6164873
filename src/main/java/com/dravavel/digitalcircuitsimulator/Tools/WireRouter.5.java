package com.dravavel.digitalcircuitsimulator.Tools;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.Save.SaveBlockManager;

public class WireRouter extends LandSpace {
    private int depth;
    private Array<Integer> excludedIds;
    public int activeRouteIndex;
    private Array<Wire> routes;
    private Array<NodeMap> nodeMaps;
    private Array<Block> blocks;

}
