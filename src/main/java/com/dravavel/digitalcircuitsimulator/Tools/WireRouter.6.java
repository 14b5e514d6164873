package com.dravavel.digitalcircuitsimulator.Tools;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.Save.SaveBlockManager;

public class WireRouter extends LandSpace {
    private Array<Wire> routes;
    private Array<NodeMap> nodeMaps;
    private Array<Block> blocks;
    private Array<Integer> blockIndices;
    private int selectedIndex = -1;

}
