/*
 * Holds an axis-aligned rectangle from pointA to pointB, along with two integer reference indexes
 * stored next to it. Width and height are pointB minus pointA, so they come out negative when
 * pointB lies left of or below pointA.
 */
package com.dravavel.digitalcircuitsimulator.Tools;

import com.badlogic.gdx.math.Vector2;

public class SelectionArea {
    int areaPointRefIndex;
    Vector2 pointA;
    Vector2 pointB;
    int subPointRefIndex;

    public SelectionArea() {
        pointA = new Vector2();
        pointB = new Vector2();
    }

    /**
     * Uses strict comparisons. With bounds 0,0 to 10,10, points (0,5) and (10,5) are outside, and
     * an area whose pointB is not above and right of pointA contains nothing.
     */
    public boolean contains(float x, float y) {
        return x > pointA.x && x < pointB.x && y > pointA.y && y < pointB.y;
    }

    public void setBounds(float x, float y, float x2, float y2) {
        pointA.set(x,y);
        pointB.set(x2,y2);
    }

    /**
     * Both reference indexes start at 0.
     */
    public SelectionArea(float x, float y, float x2, float y2) {
        pointA = new Vector2();
        pointB = new Vector2();
        setBounds(x, y, x2, y2);
        subPointRefIndex = 0;
        areaPointRefIndex = 0;
    }

    /**
     * Copies the coordinates into new vectors, so the area never aliases the caller's vectors.
     * This keeps the result of copy independent of its source.
     */
    public SelectionArea(Vector2 aPointA, Vector2 aPointB, int subPoint, int areaPoint) {
        pointA = new Vector2(aPointA.x,aPointA.y);
        pointB = new Vector2(aPointB.x,aPointB.y);
        subPointRefIndex = subPoint;
        areaPointRefIndex = areaPoint;
    }

    public int getAreaPointRefIndex() {
        return areaPointRefIndex;
    }

    public SelectionArea copy() {
        return new SelectionArea(pointA, pointB, subPointRefIndex, areaPointRefIndex);
    }

    public float getHeight() {
        return pointB.y - pointA.y;
    }

    public int getSubPointRefIndex() {
        return subPointRefIndex;
    }

    public float getWidth() {
        return pointB.x - pointA.x;
    }

    public float getX() {
        return pointA.x;
    }

    public float getY() {
        return pointA.y;
    }

    public void setAreaPointRefIndex(int aSize) {
        areaPointRefIndex = aSize;
    }

    public void setSubPointRefIndex(int aSize) {
        subPointRefIndex = aSize;
    }
}
