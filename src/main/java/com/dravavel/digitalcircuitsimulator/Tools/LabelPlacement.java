/*
 * Stores one label's name, depth, visibility and integer grid offset. A class-wide counter, shared
 * by every instance, is read and written only through the static getter and setter.
 */
package com.dravavel.digitalcircuitsimulator.Tools;

import com.badlogic.gdx.math.Vector2;

public class LabelPlacement {
    private static int counter = 0;
    private int depth;
    private boolean visible;
    private String name;
    private int gridX;
    private int gridY;

    public LabelPlacement(String aName, int aDepth, boolean visibility, Vector2 aGridLocation) {
        name = new String(aName);
        depth = aDepth;
        visible = visibility;
        // The int cast truncates toward zero, so an offset of 0.9 becomes 0 and hasOffset reports
        // no offset.
        gridX = (int) aGridLocation.x;
        gridY = (int) aGridLocation.y;
    }

    public static int getCounter() {
        return counter;
    }

    public static void setCounter(int value) {
        counter = value;
    }

    public String getName(){
        return name;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean hasOffset() {
        return gridX != 0 || gridY != 0;
    }

}
