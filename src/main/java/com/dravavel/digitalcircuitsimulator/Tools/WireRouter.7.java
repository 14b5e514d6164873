package com.dravavel.digitalcircuitsimulator.Tools;

import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import app.circuit.subcircuit.Block;

public class WireRouter extends LandSpace {
}
