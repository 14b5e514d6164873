package com.dravavel.digitalcircuitsimulator.Tools;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.g0_2;
import com.badlogic.gdx.utils.i_2;
import com.dravavel.digitalcircuitsimulator.Data.CircuitPin;
import com.dravavel.digitalcircuitsimulator.Data.FilesManager;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.Save.SaveBlock;
import com.dravavel.digitalcircuitsimulator.Save.SaveBlockManager;
import com.dravavel.digitalcircuitsimulator.Save.SaveRoute;
import app.circuit.subcircuit.Block;
import panels.PanelData;
import files.DiagramFile;
import platform.GraphicsContext;

public class WireRouter extends LandSpace{
	private Array<Block> blocks;
	private Array<Wire> routes;
	private Array<NodeMap> nodeMaps;
	public FilesManager filesManager;
	private int fileManagerIndex = 0;
	Array<BlockPinRef> inputArrange = new Array<>();
	Array<BlockPinRef> outputArrange = new Array<>();
}
