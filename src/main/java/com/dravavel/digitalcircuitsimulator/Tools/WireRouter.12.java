package com.dravavel.digitalcircuitsimulator.Tools;

import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.Data.FilesManager;
import com.dravavel.digitalcircuitsimulator.LandSpace;

public class WireRouter extends LandSpace{
	private Array<Block> blocks;
	private Array<Wire> routes;
	private Array<NodeMap> nodeMaps;
	public FilesManager filesManager;
	private int fileManagerIndex = 0;
	Array<BlockPinRef> inputArrange = new Array<>();
	Array<BlockPinRef> outputArrange = new Array<>();

}
