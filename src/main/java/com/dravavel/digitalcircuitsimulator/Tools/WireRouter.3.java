package com.dravavel.digitalcircuitsimulator.Tools;

import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.LandSpace;

public class WireRouter extends LandSpace {
  private Array<Wire> routes;
  private int depth;

}
