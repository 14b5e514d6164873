/*
 * Keeps a growable pool of boolean cells in four parallel libGDX arrays that share one slot index:
 * the value, a route ID, a routine index and an enabled flag. add appends an enabled cell holding
 * false. findFreeIndex reuses the first disabled slot and returns -1 when there is none. release
 * disables and clears a slot, and removes it only when it is the last one, so the indices of the
 * other slots do not change. add, removeEntry and copy each act on all four arrays, which keeps
 * their lengths equal.
 */
package com.dravavel.digitalcircuitsimulator.Data;

import com.badlogic.gdx.utils.Array;

public class BoolRamStore {
    public Array<Boolean> dataList;
    public Array<Integer> routeIDList;
    public Array<Integer> routineIndexList;
    public Array<Boolean> enableList;

    public BoolRamStore(){
        dataList = new Array<>();
        routeIDList = new Array<>();
        routineIndexList = new Array<>();
        enableList = new Array<>();
    }

    public void add(int theRouteID, int theRoutineIndex){
        dataList.add(false);
        routeIDList.add(theRouteID);
        routineIndexList.add(theRoutineIndex);
        enableList.add(true);
    }

    /**
     * Claims the slot as well as finding it: the enabled flag is set before returning, so a second
     * call will not hand out the same index. The value was reset to false by release, but the
     * route ID keeps its old value until setRouteID is called.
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
     * Example: with 3 slots, release(2) removes the slot and leaves size 2, while release(1)
     * leaves a disabled hole that findFreeIndex can return later.
     */
    public void release(int index){
        if (dataList.size > index){
            enableList.set(index, false);
            dataList.set(index, false);

            if (index == dataList.size - 1){
                removeEntry(index);
            }

        }
    }

    public BoolRamStore copy(){
        BoolRamStore newCopy = new BoolRamStore();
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

    public boolean isSlotActive(int index){
        boolean output = false;
        // Out-of-range indices give false here instead of throwing, unlike readBool.
        if (index < dataList.size && index > -1) {
            if (enableList.get(index)) {
                output = true;
            }
        }
        return output;
    }


    /**
     * Removing a slot from the middle shifts every later slot down by one, so any index stored
     * elsewhere for those slots would point at the wrong cell; release calls this only for the
     * last slot.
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
     * Resets values only; enabled flags, route IDs, routine indices and the slot count are left as
     * they are.
     */
    public void clearData(){
        if (dataList.size > 0){
            int size = dataList.size;

            for (int i = 0; i < size; i++){
                dataList.set(i, false);
            }
        }
    }

    public boolean readBool(int index){
        return dataList.get(index);
    }

    public int getLastIndex(){
        return dataList.size - 1;
    }

    public void writeBool(boolean theBool, int index){
        dataList.set(index, theBool);
    }

    public void setRouteID(int index, int routeID){
        routeIDList.set(index, routeID);
    }

}
