/*
 * Groups the pin endpoints, called nodes, that share wiring routes and analyses them: which nodes
 * can be reached from the first node through shared route IDs, and which kinds of output pin drive
 * the group. Each Node keeps two parallel lists of route IDs and route indexes, so entry i in one
 * pairs with entry i in the other. Nodes are added directly or merged in from other maps, and are
 * matched by block ID and, for most block types, by pin orientation and pin index.
 * evaluateConnectivity fills the connected and disconnected index lists, which other methods must
 * read before removeDisconnectedNodes clears them. A scan cursor lets callers walk the nodes'
 * block IDs one at a time and rewrite their block indexes.
 */
package com.dravavel.digitalcircuitsimulator.Tools;

import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.LandSpace;

public class NodeMap {
    /**
     * Copied by the copy constructor but not used by any logic in this class.
     */
    private int mainRouteID;
    /**
     * Source of each new node's nodeID; it is only ever incremented, so IDs stay unique even after
     * nodes are removed.
     */
    private int nodeCounter = 0;
    /**
     * Scan cursor for nextScannedBlockID; starts at 0 by Java default and is reset only by
     * resetScan.
     */
    private int nodeScanCount;
    /**
     * Set by selectExistingNode when a matching node is found, and read by addRouteToPreSelected,
     * so that call must come first.
     */
    private int preSelectedIndex;
    private int ramIndex;
    private int outputBlockIndex;

    private Array<Node> nodes;
    /**
     * indexPointers is the depth-first search stack of node positions; connectedIndexs and
     * disconnectedIndexs hold positions into nodes, which go stale if nodes are removed before the
     * next evaluateConnectivity.
     */
    private Array<Integer> indexPointers, connectedIndexs, disconnectedIndexs, nodeMapRouteIndexes, notOutputBlockIndexes, triStatesIndexes, nonTriStatesIndexes;
    private LandSpace.TypeFile ramFileType;

    /**
     * nodeMapEvaluated is never set by this class's own analysis; it changes only through
     * markEvaluated and resetEvaluated.
     */
    private boolean outputNode, nodeMapEvaluated, multiOutputError, nodeMapRouteIndexesChecked, multiTriStates;

    /**
     * Leaves mainRouteID and ramIndex at 0 and ramFileType null by Java defaults; all flags start
     * false.
     */
    public NodeMap() {
        nodes = new Array<>();
        indexPointers = new Array<>();
        connectedIndexs = new Array<>();
        disconnectedIndexs = new Array<>();
        nodeMapRouteIndexes = new Array<>();
        notOutputBlockIndexes = new Array<>();
        triStatesIndexes = new Array<>();
        nonTriStatesIndexes = new Array<>();
    }

    public NodeMap(int mainRouteID, LandSpace.TypeFile ramFileType, int ramIndex) {
        nodes = new Array<>();
        indexPointers = new Array<>();
        connectedIndexs = new Array<>();
        disconnectedIndexs = new Array<>();
        nodeMapRouteIndexes = new Array<>();
        notOutputBlockIndexes = new Array<>();
        triStatesIndexes = new Array<>();
        nonTriStatesIndexes = new Array<>();
        this.mainRouteID = mainRouteID;
        this.ramFileType = ramFileType;
        this.ramIndex = ramIndex;
        preSelectedIndex = 0;
        outputNode = false;
        nodeMapEvaluated = false;
        multiOutputError = false;
        nodeMapRouteIndexesChecked = false;
        multiTriStates = false;
        outputBlockIndex = 0;
    }

    /**
     * Deep-copies the nodes, keeping their IDs and cursors, but starts every derived list and flag
     * empty or false, so a copy must be evaluated again before its results are read.
     */
    public NodeMap(NodeMap toCopy) {
        nodeCounter = toCopy.getNodeCounter();
        mainRouteID = toCopy.getMainRouteID();
        preSelectedIndex = toCopy.getPreSelectedIndex();
        nodes = new Array<>();
        for (Node node : toCopy.getNodes()) {
            nodes.add(node.getCopy());
        }
        ramFileType = toCopy.getRamFileType();
        ramIndex = toCopy.getRamIndex();
        indexPointers = new Array<>();
        connectedIndexs = new Array<>();
        disconnectedIndexs = new Array<>();
        nodeMapRouteIndexes = new Array<>();
        notOutputBlockIndexes = new Array<>();
        triStatesIndexes = new Array<>();
        nonTriStatesIndexes = new Array<>();
        outputNode = false;
        nodeMapEvaluated = false;
        multiOutputError = false;
        nodeMapRouteIndexesChecked = false;
        multiTriStates = false;
        outputBlockIndex = 0;
    }

    /**
     * IDLE means not yet reached in a search, CHECKING means reached and possibly on the stack,
     * and CHECKED means every route ID of the node has been followed.
     */
    enum Status {
        IDLE, CHECKING, CHECKED
    }

    static class Node {
        int blockID, currentIndex, nodeID, blockIndex, pinIndex, preIndex;
        /**
         * Parallel lists: routeIndexList.get(i) is the route index for legacyRouteIDList.get(i),
         * and every add or remove touches both.
         */
        Array<Integer> legacyRouteIDList, routeIndexList;
        LandSpace.PinOrientation originalPinO;
        LandSpace.PinType pinType;
        LandSpace.BlockType pinBlockType;
        /**
         * currentIndex is the search cursor into legacyRouteIDList, and preIndex records the
         * position found by the last containsLegacyRouteID.
         */
        Status nodeStatus;

        public Node() {
            nodeStatus = Status.IDLE;
            legacyRouteIDList = new Array<>();
            routeIndexList = new Array<>();
        }

        public Node(int nodeID, int legacyRouteID, int routeIndex, LandSpace.PinOrientation originalPinO, LandSpace.BlockType pinBlockType, int pinIndex,
                    int blockID, int blockIndex, LandSpace.PinType pinType) {
            this.nodeID = nodeID;
            preIndex = 0;
            nodeStatus = Status.IDLE;
            legacyRouteIDList = new Array<>();
            legacyRouteIDList.add(legacyRouteID);
            routeIndexList = new Array<>();
            routeIndexList.add(routeIndex);
            this.blockID = blockID;
            this.originalPinO = originalPinO;
            this.pinBlockType = pinBlockType;
            this.pinIndex = pinIndex;
            this.blockIndex = blockIndex;
            this.pinType = pinType;
        }

        /**
         * Gives the copy a new nodeID and copies the route lists element by element, while
         * resetting preIndex, status and the search cursor.
         */
        public Node(int nodeID, Node toCopy) {
            this.nodeID = nodeID;
            preIndex = 0;
            nodeStatus = Status.IDLE;
            legacyRouteIDList = new Array<>();
            routeIndexList = new Array<>();
            for (int i = 0; i < toCopy.legacyRouteIDList.size; i++) {
                legacyRouteIDList.add(toCopy.legacyRouteIDList.get(i));
                routeIndexList.add(toCopy.routeIndexList.get(i));
            }
            blockID = toCopy.blockID;
            originalPinO = toCopy.originalPinO;
            pinBlockType = toCopy.pinBlockType;
            pinIndex = toCopy.pinIndex;
            blockIndex = toCopy.blockIndex;
            pinType = toCopy.pinType;
        }

        public Node(int nodeID, int currentIndex, int blockID, LandSpace.PinOrientation originalPinO, int pinIndex,
                    LandSpace.PinType pinType, LandSpace.BlockType pinBlockType, int blockIndex, Array<Integer> oldLegacyRouteIDList,
                    Array<Integer> oldRouteIndexList) {
            this.nodeID = nodeID;
            this.currentIndex = currentIndex;
            this.blockID = blockID;
            this.originalPinO = originalPinO;
            this.pinIndex = pinIndex;
            this.pinType = pinType;
            this.pinBlockType = pinBlockType;
            this.blockIndex = blockIndex;
            legacyRouteIDList = new Array<>();
            legacyRouteIDList.addAll(oldLegacyRouteIDList);
            routeIndexList = new Array<>();
            routeIndexList.addAll(oldRouteIndexList);
            preIndex = 0;
            nodeStatus = Status.IDLE;
        }

        public void addLegacyRouteID(int legacyRouteID) {
            legacyRouteIDList.add(legacyRouteID);
        }

        public void addRouteIndex(int routeIndex) {
            routeIndexList.add(routeIndex);
        }

        /**
         * Ignores a route ID the node already has, so merging the same route twice leaves one
         * entry, keeping the route index from the first add.
         */
        public void addLegacyRouteIDWithCheck(int legacyRouteID, int routeIndex) {
            boolean check = true;
            for (int i = 0; i < legacyRouteIDList.size; i++) {
                if (legacyRouteIDList.get(i).equals(legacyRouteID)) {
                    check = false;
                    break;
                }
            }
            if (check) {
                legacyRouteIDList.add(legacyRouteID);
                routeIndexList.add(routeIndex);
            }
        }

        /**
         * Appends one row per route ID to seven static LandSpace lists, so the same position
         * across those lists describes one route endpoint; a node with three routes adds three
         * rows repeating its block data.
         */
        public void addToTempRegisters() {
            for (int i = 0; i < legacyRouteIDList.size; i++) {
                LandSpace.tempNodeBlockIndex.add(blockIndex);
                LandSpace.tempNodeOriginalPinO.add(originalPinO);
                LandSpace.tempNodePinIndex.add(pinIndex);
                LandSpace.tempNodeBlockID.add(blockID);
                LandSpace.tempNodeLegacyRouteID.add(legacyRouteIDList.get(i));
                LandSpace.tempNodeRouteIndex.add(routeIndexList.get(i));
                LandSpace.tempNodeBlockType.add(pinBlockType);
            }
        }

        /**
         * Besides answering, stores the match position in preIndex for the later
         * deleteLegacyRouteID or updateRouteIndex calls; only the first occurrence is found.
         */
        public boolean containsLegacyRouteID(int legacyRouteID) {
            boolean found = false;
            for (int i = 0; i < legacyRouteIDList.size; i++) {
                if (legacyRouteIDList.get(i).equals(legacyRouteID)) {
                    preIndex = i;
                    found = true;
                    break;
                }
            }
            return found;
        }

        /**
         * Acts on the position set by the last containsLegacyRouteID, and the bounds check skips
         * the removal when preIndex is past the end.
         */
        public void deleteLegacyRouteID() {
            if (preIndex < legacyRouteIDList.size) {
                legacyRouteIDList.removeIndex(preIndex);
                routeIndexList.removeIndex(preIndex);
            }
        }

        /**
         * Unlike the copy constructor, this keeps nodeID and currentIndex, though the status and
         * preIndex still reset.
         */
        public Node getCopy() {
            return new Node(nodeID, currentIndex, blockID, originalPinO, pinIndex, pinType,
                    pinBlockType, blockIndex, legacyRouteIDList, routeIndexList);
        }

        /**
         * Returns the route IDs in order one call at a time; once they run out it marks the node
         * CHECKED and returns -1, so a stored route ID of -1 would be read as exhaustion.
         */
        public int getNextRouteID() {
            int nextRouteID = -1;
            if (currentIndex < legacyRouteIDList.size) {
                nextRouteID = legacyRouteIDList.get(currentIndex);
                currentIndex++;
            } else {
                nodeStatus = Status.CHECKED;
            }
            return nextRouteID;
        }

        public boolean isLegacyRouteListEmpty() {
            return legacyRouteIDList.size <= 0;
        }

        /**
         * The test uses this node's stored block type: NODE and panel blocks match on block ID
         * alone, and every other type also needs the same orientation and pin index; for example,
         * two pins of one gate with pinIndex 0 and 1 do not match.
         */
        public boolean nodeWithSameData(int blockID, LandSpace.PinOrientation originalPinO, int pinIndex) {
            boolean check = false;
            if (this.blockID == blockID) {
                switch (pinBlockType) {
                    case NODE:
                    case BUTTON_PANEL:
                    case SWITCH_PANEL:
                    case LIGHT_PANEL:
                        check = true;
                        break;
                    default:
                        if (this.originalPinO == originalPinO && this.pinIndex == pinIndex) {
                            check = true;
                        }
                }
            }
            return check;
        }

        public boolean routeIDInside(int targetRouteID) {
            boolean check = false;
            for (int i = 0; i < legacyRouteIDList.size; i++) {
                if (targetRouteID == legacyRouteIDList.get(i)) {
                    check = true;
                    break;
                }
            }
            return check;
        }

        /**
         * Same matching rule as the overload above, but taking the fields from another Node.
         */
        public boolean nodeWithSameData(Node target) {
            boolean check = false;
            if (blockID == target.blockID) {
                switch (pinBlockType) {
                    case NODE:
                    case BUTTON_PANEL:
                    case SWITCH_PANEL:
                    case LIGHT_PANEL:
                        return true;
                    default:
                        if (originalPinO == target.originalPinO && pinIndex == target.pinIndex) {
                            check = true;
                        }
                }
            }
            return check;
        }

        /**
         * Overwrites the route index at preIndex, so it must follow a successful
         * containsLegacyRouteID for the intended route.
         */
        public void updateRouteIndex(int updeatedRouteIndex) {
            routeIndexList.set(preIndex, updeatedRouteIndex);
        }
    }

    /**
     * Clears search state left by an earlier evaluateConnectivity, so each evaluation starts with
     * every node IDLE and every cursor at 0.
     */
    private void resetNodeStatuses() {
        for (int i = 0; i < nodes.size; i++) {
            nodes.get(i).nodeStatus = Status.IDLE;
            nodes.get(i).currentIndex = 0;
        }
    }

    /**
     * Pushes only when the position is not already on the stack, which keeps the node at position
     * 0 at the bottom and stops a cycle from pushing a node twice.
     */
    private void addIndexPointer(int nodeIndex) {
        boolean check = true;
        for (int i = 0; i < indexPointers.size; i++) {
            if (indexPointers.get(i).equals(nodeIndex)) {
                check = false;
                break;
            }
        }
        if (check) {
            indexPointers.add(nodeIndex);
        }
    }

    /**
     * A node matching an existing one only adds its missing route IDs; otherwise it is copied in
     * with a new nodeID taken from nodeCounter.
     */
    private void mergeNode(Node toMerge) {
        int identicalIndex = -1;
        for (int i = 0; i < nodes.size; i++) {
            if (nodes.get(i).nodeWithSameData(toMerge)) {
                identicalIndex = i;
                break;
            }
        }
        if (identicalIndex == -1) {
            nodes.add(new Node(nodeCounter, toMerge));
            nodeCounter++;
        } else {
            for (int i = 0; i < toMerge.legacyRouteIDList.size; i++) {
                nodes.get(identicalIndex).addLegacyRouteIDWithCheck(toMerge.legacyRouteIDList.get(i), toMerge.routeIndexList.get(i));
            }
        }
    }

    /**
     * Returns the first node other than nodeIndexToCheck that holds the route ID, or -1; only that
     * one node is followed for the route.
     */
    private int findNodeWithRouteID(int nodeIndexToCheck, int targetRouteID) {
        int itemIndex = -1;
        for (int i = 0; i < nodes.size; i++) {
            if (i != nodeIndexToCheck) {
                if (nodes.get(i).routeIDInside(targetRouteID)) {
                    itemIndex = i;
                    break;
                }
            }
        }
        return itemIndex;
    }

    /**
     * Meant to run after evaluateConnectivity: when no node is an OUTPUT pin, every connected
     * position moves to the disconnected list.
     */
    public void disconnectIfNoOutput() {
        boolean noOutputOnRoute = true;
        for (int i = 0; i < nodes.size; i++) {
            if (nodes.get(i).pinType.equals(LandSpace.PinType.OUTPUT)) {
                noOutputOnRoute = false;
                break;
            }
        }
        if (noOutputOnRoute) {
            disconnectedIndexs.addAll(connectedIndexs);
            connectedIndexs.clear();
        }
    }

    /**
     * Returns true when no node matches, meaning the caller should add a new one; on a match it
     * returns false and sets preSelectedIndex for addRouteToPreSelected.
     */
    public boolean selectExistingNode(LandSpace.PinOrientation originalPinO, int pinIndex, int blockID) {
        boolean added = true;
        if (nodes.size > 0) {
            for (int i = 0; i < nodes.size; i++) {
                if (nodes.get(i).nodeWithSameData(blockID, originalPinO, pinIndex)) {
                    preSelectedIndex = i;
                    added = false;
                    break;
                }
            }
        }
        return added;
    }

    /**
     * Each node holding the route ID has the route index of that ID's first occurrence replaced.
     */
    public void updateRouteIndexForLegacyID(int routeIDToUpdate, int newUpdeatedRouteIndex) {
        for (int i = 0; i < nodes.size; i++) {
            if (nodes.get(i).containsLegacyRouteID(routeIDToUpdate)) {
                nodes.get(i).updateRouteIndex(newUpdeatedRouteIndex);
            }
        }
    }

    public void addRouteToPreSelected(int legacyRouteID, int routeIndex) {
        nodes.get(preSelectedIndex).addLegacyRouteID(legacyRouteID);
        nodes.get(preSelectedIndex).addRouteIndex(routeIndex);
    }

    public void addNode(int legacyRouteID, int routeIndex, LandSpace.PinOrientation originalPinO, LandSpace.BlockType pinBlockType, int pinIndex, int blockID,
                        int blockIndex, LandSpace.PinType pinType) {
        nodes.add(new Node(nodeCounter, legacyRouteID, routeIndex, originalPinO, pinBlockType, pinIndex, blockID, blockIndex, pinType));
        nodeCounter++;
    }

    /**
     * Runs a depth-first search from node 0: the top of the stack yields its next route ID, the
     * first other node sharing it is pushed unless already CHECKED, and a node is popped once its
     * routes run out. For example, A{5}, B{5,7}, C{7}, D{9} gives A, B and C CHECKED and D left
     * IDLE, so D goes to the disconnected list.
     */
    public void evaluateConnectivity() {
        resetNodeStatuses();
        indexPointers.clear();
        connectedIndexs.clear();
        disconnectedIndexs.clear();
        // With no nodes, both result lists stay empty.
        if (nodes.size > 0) {
            indexPointers.add(0);
            nodes.get(0).nodeStatus = Status.CHECKING;
            while (nodes.get(0).nodeStatus == Status.CHECKING) {
                int currentNodeIndex = indexPointers.get(indexPointers.size - 1);
                int routeID = nodes.get(currentNodeIndex).getNextRouteID();
                if (routeID != -1) {
                    // A found node that is still CHECKING is set to CHECKING again, but
                    // addIndexPointer does not push it a second time, so the search cannot loop.
                    int found = findNodeWithRouteID(indexPointers.get(indexPointers.size - 1), routeID);
                    if (found != -1) {
                        if (!nodes.get(found).nodeStatus.equals(Status.CHECKED)) {
                            nodes.get(found).nodeStatus = Status.CHECKING;
                            addIndexPointer(found);
                        }
                    }
                } else {
                    indexPointers.pop();
                    // Node 0 sits at the bottom of the stack, so an empty stack means its routes
                    // are finished and the search is over.
                    if (indexPointers.isEmpty()) {
                        nodes.get(0).nodeStatus = Status.CHECKED;
                        break;
                    }
                }
            }
            // Every node that was pushed was popped only after getNextRouteID marked it CHECKED,
            // so CHECKED here means reachable from node 0.
            for (int i = 0; i < nodes.size; i++) {
                if (nodes.get(i).nodeStatus.equals(Status.CHECKED)) {
                    connectedIndexs.add(i);
                } else {
                    disconnectedIndexs.add(i);
                }
            }
        }
    }

    /**
     * Classifies every OUTPUT pin by block type and collects their block indexes into the
     * tri-state and non-tri-state lists.
     */
    public void evaluateOutputs() {
        outputNode = false;
        multiTriStates = false;
        triStatesIndexes.clear();
        nonTriStatesIndexes.clear();
        boolean nonTriStatesInOutputs = false;
        int numOutputs = 0;
        for (int i = 0; i < nodes.size; i++) {
            if (nodes.get(i).pinType.equals(LandSpace.PinType.OUTPUT)) {
                switch (nodes.get(i).pinBlockType) {
                    // IN and IN_W fall through to default on purpose, so they set the flag and are
                    // also recorded as non-tri-state outputs.
                    case IN:
                    case IN_W:
                        nonTriStatesInOutputs = true;
                    default:
                        nonTriStatesIndexes.add(nodes.get(i).blockIndex);
                        break;
                    case TRI_STATE:
                        triStatesIndexes.add(nodes.get(i).blockIndex);
                        multiTriStates = true;
                }
                outputNode = true;
                numOutputs++;
            }
        }
        // multiTriStates stays true only when every output is tri-state, even if there is just
        // one.
        if (multiTriStates) {
            if (nonTriStatesIndexes.isEmpty()) {
                //multi tri states ok
            } else {
                //not multi tristates error
                multiTriStates = false;
            }
        }
        // An error is raised only for two or more outputs with a non-tri-state among them and no
        // IN or IN_W output; for example, an AND gate output plus a TRI_STATE output gives true.
        if (numOutputs > 1) {
            if (multiTriStates || nonTriStatesInOutputs) {
                multiOutputError = false;
            } else {
                multiOutputError = true;
            }
        } else {
            multiOutputError = false;
        }
    }

    public void mergeNodes(Array<Node> toMerge) {
        for (int i = 0; i < toMerge.size; i++) {
            mergeNode(toMerge.get(i));
        }
    }

    /**
     * Gathers every node's route indexes, then sorts them and removes duplicates by scanning from
     * the end; for example, [3,1,3,2] becomes [1,2,3,3] and then [1,2,3].
     */
    public void collectRouteIndexes() {
        nodeMapRouteIndexesChecked = true;
        nodeMapRouteIndexes.clear();
        notOutputBlockIndexes.clear();
        for (int i = 0; i < nodes.size; i++) {
            nodeMapRouteIndexes.addAll(nodes.get(i).routeIndexList);
            if (nodes.get(i).pinType == LandSpace.PinType.OUTPUT) {
                // When several nodes are outputs, the last one in node order wins.
                outputBlockIndex = nodes.get(i).blockIndex;
            } else {
                notOutputBlockIndexes.add(nodes.get(i).blockIndex);
            }
        }
        nodeMapRouteIndexes.sort();
        if (nodeMapRouteIndexes.size > 1) {
            int prev = nodeMapRouteIndexes.get(nodeMapRouteIndexes.size - 1);
            for (int i = nodeMapRouteIndexes.size - 2; i >= 0; i--) {
                if (nodeMapRouteIndexes.get(i) == prev) {
                    nodeMapRouteIndexes.removeIndex(i);
                } else {
                    prev = nodeMapRouteIndexes.get(i);
                }
            }
        }
    }

    /**
     * Removes positions from the highest down so that earlier positions still point at the same
     * nodes, and the size check skips any position now past the end.
     */
    public void removeDisconnectedNodes() {
        disconnectedIndexs.sort();
        for (int i = disconnectedIndexs.size - 1; i >= 0; i--) {
            if (disconnectedIndexs.get(i) < nodes.size) {
                nodes.removeIndex(disconnectedIndexs.get(i));
            }
        }
        disconnectedIndexs.clear();
    }

    /**
     * Walks backwards so removing a node does not skip the next one; a node is dropped when its
     * last route ID goes.
     */
    public void removeLegacyRouteID(int legacyRouteID) {
        for (int i = nodes.size - 1; i >= 0; i--) {
            // containsLegacyRouteID sets preIndex, which deleteLegacyRouteID then uses, so this
            // order is needed.
            if (nodes.get(i).containsLegacyRouteID(legacyRouteID)) {
                nodes.get(i).deleteLegacyRouteID();
                if (nodes.get(i).isLegacyRouteListEmpty()) {
                    nodes.removeIndex(i);
                }
            }
        }
    }

    public void copyToTempRegisters() {
        for (int i = 0; i < nodes.size; i++) {
            nodes.get(i).addToTempRegisters();
        }
    }

    /**
     * Returns the live Node objects in a new Array, so this must run before
     * removeDisconnectedNodes clears the positions.
     */
    public Array<Node> getDisconnectedNodes() {
        Array<Node> disconnectedNodes = new Array<>();
        for (int i = 0; i < disconnectedIndexs.size; i++) {
            disconnectedNodes.add(nodes.get(disconnectedIndexs.get(i)));
        }
        return disconnectedNodes;
    }

    public NodeMap copy() {
        return new NodeMap(this);
    }

    /**
     * Callers should check hasMoreNodesToScan first, because the cursor is not bounds-checked
     * here.
     */
    public int nextScannedBlockID() {
        int blockID = nodes.get(nodeScanCount).blockID;
        nodeScanCount++;
        return blockID;
    }

    public boolean isEmpty() {
        return nodes.isEmpty();
    }

    public boolean hasMoreNodesToScan() {
        return nodeScanCount < nodes.size;
    }

    public boolean hasNoOutput() {
        return !outputNode;
    }

    public boolean isNotEvaluated() {
        return !nodeMapEvaluated;
    }

    public void resetEvaluated() {
        nodeMapEvaluated = false;
    }

    public void resetScan() {
        nodeScanCount = 0;
    }

    /**
     * Targets the node returned by the last nextScannedBlockID, so calling it before any scan uses
     * position -1.
     */
    public void setLastScannedBlockIndex(int newBlockIndex) {
        nodes.get(nodeScanCount - 1).blockIndex = newBlockIndex;
    }

    public void markEvaluated() {
        nodeMapEvaluated = true;
    }

    public boolean hasDisconnectedNodes() {
        return disconnectedIndexs.size > 0;
    }

    public boolean hasMultiOutputError() {
        return multiOutputError;
    }

    public boolean hasMultiTriStates() {
        return multiTriStates;
    }

    public boolean hasOutputNode(){
        return outputNode;
    }

    /**
     * Holds meaningful data only after collectRouteIndexes has run.
     */
    public Array<Integer> getNodeMapRouteIndexes(){
        return nodeMapRouteIndexes;
    }

    public int getMainRouteID() {
        return mainRouteID;
    }

    public Array<Node> getNodes() {
        return nodes;
    }

    public LandSpace.TypeFile getRamFileType() {
        return ramFileType;
    }

    public int getRamIndex() {
        return ramIndex;
    }

    public int getNodeCounter() {
        return nodeCounter;
    }

    public int getPreSelectedIndex() {
        return preSelectedIndex;
    }

    /**
     * Filled by evaluateOutputs with the block indexes of tri-state output pins.
     */
    public Array<Integer> getTriStatesIndexes() {
        return triStatesIndexes;
    }

    /**
     * Set by collectRouteIndexes, not by evaluateOutputs, and stays 0 when no node is an output.
     */
    public int getOutputBlockIndex() {
        return outputBlockIndex;
    }
}
