/*
 * Stores a saved wire route between two pins: its end points, bend points and their buffered
 * copies, directions, selection areas, circle positions, flags for moving, selection, state and
 * error, and ID, RAM index and thickness values. The full constructor copies every mutable input.
 * copy() feeds the route's own fields back through that constructor, so a copy shares no vectors,
 * areas or pin data with the original. The getters return the stored values; the two pins come
 * back as copies, while the arrays and vectors come back live.
 */
package com.dravavel.digitalcircuitsimulator.Save;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.Tools.PinData;
import com.dravavel.digitalcircuitsimulator.Tools.SelectionArea;

public class SaveRoute {

    //Var-----------------------------------------
    Array<Vector2> subPoints = new Array<>(), bufferSubPoints = new Array<>(), circlePositions = new Array<>();
    Array<SelectionArea> pointsArea = new Array<>(), circlesArea = new Array<>();
    Array<Boolean> workingPoints = new Array<>();
    Array<LandSpace.Direction> directionPoints = new Array<>();
    PinData pointA, pointB;
    Vector2 bufferPointAPosition = new Vector2(), bufferPointBPosition = new Vector2();
    boolean moveRoute, movePointA, movePointB, routeState, routeError , memoryEN ,selectedRoute, circlePress, overdriveMemory;
    int legacyRouteID, routeID, ramIndex, routeHalfThick, routeThick, circleAreaIndex, pointARouteIndex, pointBRouteIndex;
    LandSpace.TypeFile file;

    //Builder-------------------------------------
    public SaveRoute() {}

    /**
     * Parameters are matched by position from copy(), so a new field must go in the same place in
     * both calls. Note that routeThick comes before routeHalfThick here, and legacyRouteID follows
     * routeID.
     */
    public SaveRoute(PinData pointA, PinData pointB, boolean moveRoute, boolean movePointA, boolean movePointB, LandSpace.TypeFile file, int ramIndex, int routeID, int legacyRouteID, boolean routeState , boolean routeError, boolean memoryEN, boolean selected,
                     Array<Vector2> subPoints, Array<Boolean> workingPoints , Array<Vector2> bufferSubPoints, Array<LandSpace.Direction> directionPoints, Array<SelectionArea> pointsArea, Array<Vector2> circlePositions, Array<SelectionArea> circlesArea, Vector2 bufferPointAPosition, Vector2 bufferPointBPosition , boolean circlePress, int circleAreaIndex, int pointARouteIndex, int pointBRouteIndex, boolean overdriveMemory , int routeThick, int routeHalfThick) {
        // Both pins are stored as copies, so later changes to the caller's PinData do not reach
        // this route.
        this.pointA = pointA.copy();
        this.pointB = pointB.copy();
        this.moveRoute = moveRoute;
        this.movePointA = movePointA;
        this.movePointB = movePointB;
        this.file = file;
        this.ramIndex = ramIndex;
        this.routeID = routeID;
        this.legacyRouteID = legacyRouteID;
        this.routeState = routeState;
        this.routeError = routeError;
        this.memoryEN = memoryEN;
        this.selectedRoute = selected;
        //Copy the route info into the new arrays.

        for( int i = 0; i < subPoints.size ; i++){
            // Each vector is rebuilt from its x and y, so the saved route owns its points. Boolean
            // values cannot change and are added as they are; Direction entries are also added
            // without copying.
            this.subPoints.add(new Vector2(subPoints.get(i).x, subPoints.get(i).y));
        }
        for( int i = 0; i < workingPoints.size ; i++){
            this.workingPoints.add(workingPoints.get(i));
        }
        for( int i = 0; i < bufferSubPoints.size ; i++){
            this.bufferSubPoints.add(new Vector2(bufferSubPoints.get(i).x, bufferSubPoints.get(i).y));
        }
        for( int i = 0; i < directionPoints.size ; i++){
            this.directionPoints.add(directionPoints.get(i));
        }
        for( int i = 0; i < pointsArea.size ; i++){
            // Selection areas are copied through their own copy() rather than shared.
            this.pointsArea.add(pointsArea.get(i).copy());
        }
        for( int i = 0; i < circlePositions.size ; i++){
            this.circlePositions.add(new Vector2(circlePositions.get(i).x, circlePositions.get(i).y));
        }
        for( int i = 0; i < circlesArea.size ; i++){
            this.circlesArea.add(circlesArea.get(i).copy());
        }
        // set() writes into this route's own vectors, so the stored positions keep the values they
        // had when the route was saved.
        this.bufferPointAPosition.set(bufferPointAPosition.x, bufferPointAPosition.y);
        this.bufferPointBPosition.set(bufferPointBPosition.x, bufferPointBPosition.y);
        this.circlePress = circlePress;
        this.circleAreaIndex = circleAreaIndex;
        this.pointARouteIndex = pointARouteIndex;
        this.pointBRouteIndex = pointBRouteIndex;
        this.overdriveMemory = overdriveMemory;
        this.routeThick = routeThick;
        this.routeHalfThick = routeHalfThick;
    }


    //Support/info methods -------------------
    public SaveRoute copy(){
        // Passes this route's own fields through the full constructor, which copies each of them,
        // giving a route that can be changed without touching this one.
        return new SaveRoute( this.pointA, this.pointB, this.moveRoute, this.movePointA, this.movePointB, this.file, this.ramIndex, this.routeID, this.legacyRouteID, this.routeState, this.routeError, this.memoryEN, this.selectedRoute,
                this.subPoints, this.workingPoints , this.bufferSubPoints, this.directionPoints, this.pointsArea, this.circlePositions, this.circlesArea, this.bufferPointAPosition, this.bufferPointBPosition , this.circlePress, this.circleAreaIndex, this.pointARouteIndex, this.pointBRouteIndex, this.overdriveMemory , this.routeThick, this.routeHalfThick);
    }


    //Get DATA -----------------------------------
    public int getRouteThick() {
        return routeThick;
    }

    public boolean isSelectedRoute() {
        return selectedRoute;
    }

    public Array<Vector2> getSubPoints() {
        // Returns the live array, so changes made through it alter this saved route. The same
        // holds for every array and vector getter in this class.
        return subPoints;
    }

    public Array<Boolean> getWorkingPoints() {
        return workingPoints;
    }

    public Vector2 getBufferPointAPosition() {
        return bufferPointAPosition;
    }

    public Vector2 getBufferPointBPosition() {
        return bufferPointBPosition;
    }

    public Array<Vector2> getBufferSubPoints() {
        return bufferSubPoints;
    }

    public int getCircleAreaIndex() {
        return circleAreaIndex;
    }

    public Array<Vector2> getCirclePositions() {
        return circlePositions;
    }

    public boolean isCirclePress() {
        return circlePress;
    }

    public Array<SelectionArea> getCirclesArea() {
        return circlesArea;
    }

    public Array<LandSpace.Direction> getDirectionPoints() {
        return directionPoints;
    }

    public LandSpace.TypeFile getFile() {
        return file;
    }

    public int getLegacyRouteID() {
        return legacyRouteID;
    }

    public boolean isMemoryEN() {
        return memoryEN;
    }

    public boolean isMovePointA() {
        return movePointA;
    }

    public boolean isMovePointB() {
        return movePointB;
    }

    public boolean isMoveRoute() {
        return moveRoute;
    }

    public boolean isOverdriveMemory() {
        return overdriveMemory;
    }

    public PinData getPointA() {
        // Returns a copy, so callers cannot change the stored pin through the result.
        return pointA.copy();
    }

    public int getPointARouteIndex() {
        return pointARouteIndex;
    }

    public PinData getPointB() {
        return pointB.copy();
    }

    public int getPointBRouteIndex() {
        return pointBRouteIndex;
    }

    public Array<SelectionArea> getPointsArea() {
        return pointsArea;
    }

    public int getRamIndex() {
        return ramIndex;
    }

    public boolean isRouteError() {
        return routeError;
    }

    public int getRouteHalfThick() {
        return routeHalfThick;
    }

    public int getRouteID() {
        return routeID;
    }

    public boolean isRouteState() {
        return routeState;
    }
}
