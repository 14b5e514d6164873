/*
 * Keeps a pool of integer cells in four parallel arrays that share one slot index: the value, a
 * route ID, a routine index and an enabled flag. New slots start enabled with value 0.
 * findFreeIndex reclaims the first disabled slot and returns -1 when there is none. release zeroes
 * and disables a slot, and removes it only when it is the last, so the other indices stay valid.
 */
package com.dravavel.digitalcircuitsimulator.Data;

import com.badlogic.gdx.utils.Array;

public class IntRamStore {
    public Array<Integer> dataList;
    public Array<Integer> routeIDList;
    public Array<Integer> routineIndexList;
    public Array<Boolean> enableList;

    public IntRamStore(){
        dataList = new Array<>();
        routeIDList = new Array<>();
        routineIndexList = new Array<>();
        enableList = new Array<>();
    }

    public void add(int theRouteID, int theRoutineIndex){
        dataList.add(0);
        routeIDList.add(theRouteID);
        routineIndexList.add(theRoutineIndex);
        enableList.add(true);
    }

    /**
     * Sets the enabled flag of the returned slot, so the same index is not handed out twice. The
     * route ID stays stale until setRouteID is called.
     */
    public int findFreeIndex(){
        int listSize = dataList.size;
        int theIndex = -1;

        if (listSize > 0) {
            for (int i = 0; i < listSize; i++) {
                if (!enableList.get(i)) {
                    enableList.set(i, true);
                    theIndex = i;
                    break;
                }
            }
        }

        return theIndex;
    }

    /**
     * Example: with 4 slots, release(3) removes the slot and leaves size 3, while release(0)
     * leaves a zeroed, disabled hole for findFreeIndex to reuse.
     */
    public void release(int index){
        if (dataList.size > index){
            enableList.set(index, false);
            dataList.set(index, 0);

            if (index == dataList.size - 1){
                removeEntry(index);
            }

        }
    }

    /**
     * The arrays are new, and Integer and Boolean elements are immutable, so later writes to
     * either store do not affect the other.
     */
    public IntRamStore copy(){
        IntRamStore newCopy = new IntRamStore();
        newCopy.dataList.clear();
        newCopy.dataList.addAll(dataList);

        newCopy.routeIDList.clear();
        newCopy.routeIDList.addAll(routeIDList);

        newCopy.routineIndexList.clear();
        newCopy.routineIndexList.addAll(routineIndexList);

        newCopy.enableList.clear();
        newCopy.enableList.addAll(enableList);

        return newCopy;
    }

    /**
     * Removing from the middle shifts every later slot down by one, so any index held elsewhere
     * for those slots would then refer to a different cell.
     */
    public void removeEntry(int index){
        if (dataList.size > 0) {
            dataList.removeIndex(index);
            routineIndexList.removeIndex(index);
            routeIDList.removeIndex(index);
            enableList.removeIndex(index);
        }
    }

    /**
     * Zeroes values only; flags, route IDs, routine indices and the slot count stay the same.
     */
    public void clearData(){
        if (dataList.size > 0){
            int size = dataList.size;

            for (int i = 0; i < size; i++){
                dataList.set(i, 0);
            }
        }
    }

    public int readInt(int index){
        return dataList.get(index);
    }

    public int getLastIndex(){
        return dataList.size - 1;
    }

    public void writeInt(int theInt, int index){
        dataList.set(index, theInt);
    }

    public void setRouteID(int index, int routeID){
        routeIDList.set(index, routeID);
    }

}
