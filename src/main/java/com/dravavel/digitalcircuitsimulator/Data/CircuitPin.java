/*
 * Describes one pin of a circuit block: the block ID, orientation and pin type, the RAM file type
 * and word it uses, a negation flag, and the routes attached to it. Each route has an entry in
 * four parallel lists (legacy ID, route ID, route index, RAM flag) at the same position, and
 * addRoute and both removal methods change all four together. The block constructor sets notNull
 * true and creates empty lists. The no-argument constructor sets notNull false and creates no
 * lists. copy goes through the full constructor, which rebuilds every list element by element, so
 * a copy's routes can change without touching the source.
 */
package com.dravavel.digitalcircuitsimulator.Data;

import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.LandSpace;

public class CircuitPin extends LandSpace {




    boolean routeAssigned, dataAssigned, negatePin;

    PinOrientation pinO;
    PinType pinType;


    TypeFile fileType;
    int nodeMapIndex;
    int ramWord;

    boolean enType;
    int blockID;
    /**
     * True after the block constructor and false after the no-argument constructor; copies carry
     * over the source's value.
     */
    boolean notNull;

    // index of pin
    int pinIndex;
    String variableAddress, nameTag;

    Array<Integer> routeLegacyIDList;
    Array<Integer> routeIDList, routeIndexList;
    Array<Boolean> routeWithRamList;

    public CircuitPin(){

        notNull = false;

    }



    /**
     * Appends at the same position in all four lists so that one route keeps one index across
     * them. The lists must already exist, which the no-argument constructor does not provide. The
     * final argument is what gets stored in routeWithRamList.
     */
    public void addRoute(int theIherLegacyId, int theRouteID, int theRouteIndex, boolean noUsed){


        routeLegacyIDList.add(theIherLegacyId);
        routeIDList.add(theRouteID);
        routeIndexList.add(theRouteIndex);
        routeWithRamList.add(noUsed);
    }


    /**
     * Each argument list is copied into a new Array one element at a time, so later changes to the
     * caller's lists do not reach this pin. The four lists are expected to be the same size,
     * because the route methods index them together.
     */
    public CircuitPin(boolean theRouteAssigned,
                      boolean theDataAssigned,
                      boolean theNegated,
                      int theNodeID,
                      PinOrientation thePinOrientation,
                      PinType thePinType,
                      TypeFile theTypeFile,
                      int theRamWord,
                      String theVarName,
                      String theNameTag,
                      int theIndex,
                      Array<Integer> theIherLegacyIDArray,
                      Array<Integer> theRouteListArray,
                      Array<Integer> theIndex_Array_Order,
                      Array<Boolean> theBool_Array_Order,
                      boolean theEnType,
                      int theContainerID,
                      boolean theNull){

        this.routeAssigned = theRouteAssigned;
        this.dataAssigned = theDataAssigned;
        this.negatePin = theNegated;
        this.nodeMapIndex = theNodeID;
        this.pinO = thePinOrientation;
        this.pinType = thePinType;
        this.fileType = theTypeFile;
        this.ramWord = theRamWord;
        this.variableAddress = theVarName;
        this.nameTag = theNameTag;
        this.pinIndex = theIndex;

        routeLegacyIDList = new Array<Integer>();
        for (int i = 0; i < theIherLegacyIDArray.size; i++){
            routeLegacyIDList.add(theIherLegacyIDArray.get(i));
        }

        routeIDList = new Array<Integer>();
        for (int i = 0; i < theRouteListArray.size; i++){
            routeIDList.add(theRouteListArray.get(i));
        }

        routeIndexList = new Array<Integer>();
        for (int i = 0; i < theIndex_Array_Order.size; i++){
            routeIndexList.add(theIndex_Array_Order.get(i));
        }

        routeWithRamList = new Array<Boolean>();
        for (int i = 0; i < theBool_Array_Order.size; i++){
            routeWithRamList.add(theBool_Array_Order.get(i));
        }

        this.enType = theEnType;
        this.blockID = theContainerID;
        this.notNull = theNull;


    }

    public void clearDataAssigned(){
        dataAssigned = false;
    }

    public void clearRouteAssigned(){
        routeAssigned = false;
    }

    public void markDataAssigned (){
        dataAssigned = true;
    }


    /**
     * Leaves nodeMapIndex and ramWord at 0, sets both strings empty and negatePin false, and
     * starts with no routes.
     */
    public CircuitPin (int theBlockID,
                       PinType thePinType,
                       PinOrientation thePinO,
                       Boolean theEnabledType,
                       int theIndex,
                       TypeFile theFileType){

        notNull = true;
        dataAssigned = false;
        routeAssigned = false;


        this.blockID = theBlockID;
        this.pinO = thePinO;
        this.pinType = thePinType;
        this.fileType = theFileType;
        this.enType = theEnabledType;
        this.pinIndex = theIndex;

        this.variableAddress = "";
        this.nameTag = "";
        this.negatePin = false;

        // Array Lists
        this.routeLegacyIDList = new Array<Integer>();
        this.routeIDList = new Array<Integer>();
        this.routeIndexList = new Array<Integer>();
        this.routeWithRamList = new Array<Boolean>();

    }

    public void markRouteAssigned(){
        routeAssigned = true;
    }

    public int getBlockID(){
        return blockID;
    }


        /**
         * Passes every field to the full constructor, which rebuilds the route lists, so removing
         * a route from the copy leaves the original's routes intact.
         */
        public CircuitPin copy(){

            CircuitPin newCircuitPin = new CircuitPin(routeAssigned, dataAssigned,
                    negatePin, nodeMapIndex,pinO, pinType, fileType, ramWord,
                    variableAddress, nameTag,pinIndex, routeLegacyIDList,
                    routeIDList, routeIndexList, routeWithRamList, enType, blockID, notNull);

            return newCircuitPin;
    }

    public TypeFile getFileType() {
        return fileType;
    }

    public Array<Integer> getRouteLegacyIDList() {
        return routeLegacyIDList;
    }

    public int getNodeMapIndex() {
        return nodeMapIndex;
    }

    public PinOrientation getPinOrientation(){
        return pinO;
    }

    public int getPinIndex() {
        return pinIndex;
    }


    /**
     * Only the first entry with a matching legacy ID is removed, and the same index is taken out
     * of all four lists. An ID that is not present changes nothing.
     */
    public void removeRouteByLegacyId(int theLegId){

        int theIndexLocation = -1;

        for (int i = 0; i < routeLegacyIDList.size; i++){
            if (routeLegacyIDList.get(i).equals(theLegId)){
                theIndexLocation = i;
                break;
            }
        }

        if (theIndexLocation == -1) {
            return;
        }

        routeLegacyIDList.removeIndex(theIndexLocation);
        routeIDList.removeIndex(theIndexLocation);
        routeIndexList.removeIndex(theIndexLocation);
        routeWithRamList.removeIndex(theIndexLocation);
    }

    /**
     * Returns -2 when the pin has no routes, so callers can tell an empty pin apart from a real
     * route ID.
     */
    public int getFirstRouteId(){
        int theRoute = -2;
        if (routeIDList.size > 0){
            theRoute = routeIDList.get(0);
        }
        return theRoute;
    }

    /**
     * Has the same effect as removeRouteByLegacyId: the first match only, removed from all four
     * lists, and a no-op when nothing matches.
     */
    public void removeRoute(int theRouteLegID){
        int theIndex = -1;

        for (int i = 0 ; i < routeLegacyIDList.size; i++){
            if (routeLegacyIDList.get(i).equals(theRouteLegID)){
                theIndex = i;
                break;
            }
        }

        if (theIndex != -1) {
            routeIDList.removeIndex(theIndex);
            routeIndexList.removeIndex(theIndex);
            routeWithRamList.removeIndex(theIndex);
            routeLegacyIDList.removeIndex(theIndex);
        }

    };

    /**
     * Unlike the removal methods, this changes every position where both the legacy ID and the old
     * route ID match, not just the first. Comparing an Integer element with an int by == unboxes
     * it, so the values are compared as numbers.
     */
    public void replaceRouteId(int theRouteLegID, int theOldRouteID, int theNewRouteID){
        for (int i = 0; i < routeLegacyIDList.size; i++){
            if (routeLegacyIDList.get(i) == theRouteLegID && routeIDList.get(i) == theOldRouteID){
                routeIDList.set(i, theNewRouteID);
            }
        }
    }


    /**
     * Uses the same matching rule as replaceRouteId and changes only routeIndexList; the route and
     * legacy IDs stay the same.
     */
    public void updateRouteIndex(int theRouteLegID, int theRouteID, int theNewRouteIndex){
        for (int i = 0; i < routeIDList.size; i ++){
            if (routeIDList.get(i) == theRouteID && routeLegacyIDList.get(i) == theRouteLegID){
                routeIndexList.set(i, theNewRouteIndex);
            }
        }
    }


    public int getRamWord() {
        return ramWord;
    }




    public boolean isDataAssigned() {
        return dataAssigned;
    }

    public boolean isNegatePin() {
        return negatePin;
    }

    public boolean isRouteAssigned() {
        return routeAssigned;
    }

    /**
     * Checks only the route ID list; because the four lists grow and shrink together, this also
     * tells whether the other three are empty.
     */
    public boolean hasNoRoutes() {
        return routeIDList.isEmpty();
    }

    public void setFileType(TypeFile fileType) {
        this.fileType = fileType;
    }

    public void setNodeMapIndex(int nodeMapIndex) {
        this.nodeMapIndex = nodeMapIndex;
    }

    public void setNegatePin(boolean negatePin) {
        this.negatePin = negatePin;
    }

    public void setRamWord(int ramWord) {
        this.ramWord = ramWord;
    }
}
