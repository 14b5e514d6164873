package com.dravavel.digitalcircuitsimulator.Tools;

import app.circuit.subcircuit.Block;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.SerializationException;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.Save.SaveBlockManager;

// Lays out wire segments around blocks, builds routes between pins and keeps node maps in sync with the routes.
public class WireRouter extends LandSpace {
    private int depth;
    private Array<Integer> excludedIds;
    public int activeRouteIndex;
    private Array<Wire> routes;
    private Array<NodeMap> nodeMaps;
    private Array<Block> blocks;

    /**
     * Adds a route between points 0 and 1 unless it duplicates an existing connection, joins a pin
     * to itself, or joins a node block to itself; then collects the older routes it touches and
     * merges them.
     */
    private void buildSelectionRoutes() {
        boolean validSelection;

        if (routes.size > 0) {
            validSelection = true;
            for (int i = 0; i < routes.size; i++) {
                if (routes.get(i).sameConnection(points.get(0), points.get(1))) {
                    validSelection = false;
                }
            }
        } else {
            validSelection = true;
        }
        // A wire from a pin back to the same pin is rejected even when no other route exists yet.
        if (points.get(0).isSamePin(points.get(1).getPinOrientation(), points.get(1).getPinIndex(), points.get(1).getBlockId())) {
            validSelection = false;
        }
        // Two node endpoints with the same block id are the same node, so a wire between them
        // would be a loop on one node.
        if (points.get(0).getBlockType().equals(BlockType.NODE) && points.get(1).getBlockType().equals(BlockType.NODE)
                && points.get(0).getBlockId() == points.get(1).getBlockId()) {
            validSelection = false;
        }
        if (validSelection) {
            // The route number comes from activeRouteIndex, which is bumped right after, so every
            // new route gets a number no earlier route has.
            routes.add(new Wire(activeRouteIndex));
            activeRouteIndex++;
            routes.peek().copyStartPin(points.get(0));
            routes.peek().copyEndPin(points.get(1));
            routes.peek().setType(points.get(0).getWireType());
            // resetWireRoute runs only after both pins and the wire type are copied, because it
            // reads them from the new route at index size - 1.
            resetWireRoute(routes.size - 1);
            // A route touching a removed endpoint is created anyway and marked removed, which
            // keeps the route list and its numbering consistent.
            if (points.get(0).isRemoved() || points.get(1).isRemoved()) {
                routes.peek().markRemoved();
            }
            // The two old-route lists are rebuilt from scratch for each new route, and
            // mergeOldRoutes reads them right after.
            oldRoutesIndexList.clear();
            oldRouteIDList.clear();
            if (routes.size > 1) {
                if (routes.size > 1) {
                    // Only the routes before the new one are checked; the new route is always
                    // last, so it is never compared with itself.
                    for (int i = 0; i < routes.size - 1; i++) {
                        boolean sameId = false;
                        if (routes.peek().matchesStart(routes.get(i).getStartPin())
                                || routes.peek().matchesStart(routes.get(i).getEndPin())
                                || routes.peek().matchesEnd(routes.get(i).getStartPin())
                                || routes.peek().matchesEnd(routes.get(i).getEndPin())) {
                            sameId = true;
                        }
                        if (sameId) {
                            // Several touching routes can share one value, so each value is
                            // recorded once, together with the index of the first route that has
                            // it.
                            if (oldRouteIDList.size > 0) {
                                boolean newId = true;
                                for (int j = 0; j < oldRouteIDList.size; j++) {
                                    if (routes.get(i).getValue() == oldRouteIDList.get(j)) {
                                        newId = false;
                                        break;
                                    }
                                }
                                if (newId) {
                                    oldRouteIDList.add(routes.get(i).getValue());
                                    oldRoutesIndexList.add(i);
                                }
                            } else {
                                oldRouteIDList.add(routes.get(i).getValue());
                                oldRoutesIndexList.add(i);
                            }
                        }
                    }
                }
                // mergeOldRoutes is called in both branches; with a single route the lists stay
                // empty after the clear above.
                mergeOldRoutes();
            } else {
                mergeOldRoutes();
            }
        }
    }

    /**
     * For every route, pushes its value, number and index onto the pins of the blocks its temp
     * nodes refer to.
     */
    private void updateBlockRoutes() {
        for (int i = 0; i < routes.size; i++) {
            // recordTempNodes fills these shared registers, so they are cleared first to keep
            // entries from the previous route out.
            tempNodeBlockIndex.clear();
            tempNodePinO.clear();
            tempNodeOriginalPinO.clear();
            tempNodePinIndex.clear();
            tempNodeBlockID.clear();
            tempNodeRouteIndex.clear();
            tempNodeBlockType.clear();
            routes.get(i).recordTempNodes();
            for (int j = 0; j < tempNodeBlockID.size; j++) {
                // isBlockSelected sets selectedBlockIndex as a side effect, and the next lines
                // depend on it; a failed lookup skips the entry.
                if (!isBlockSelected(tempNodeBlockID.get(j))) {
                    continue;
                }
                if (blocks.get(selectedBlockIndex).getIndex() == tempNodeBlockID.get(j)) {
                    blocks.get(selectedBlockIndex).setPinLimit(tempNodeOriginalPinO.get(j), tempNodePinIndex.get(j), routes.get(i).getValue(), routes.get(i).getNumber(), i);
                }
            }
        }
    }

    /**
     * Moves the routes registered in node map "to" over to that map's main route id and ram index,
     * and updates the pins of the blocks involved.
     */
    private void cleanupNodeRoutes(int from, int to) {
        tempNodeBlockIndex.clear();
        tempNodePinO.clear();
        tempNodeOriginalPinO.clear();
        tempNodePinIndex.clear();
        tempNodeBlockID.clear();
        tempNodeLegacyRouteID.clear();
        tempNodeRouteIndex.clear();
        tempNodeBlockType.clear();
        // The registers are cleared first because copyToTempRegisters fills them from node map
        // "to".
        nodeMaps.get(to).copyToTempRegisters();
        for (int i = 0; i < tempNodeBlockIndex.size; i++) {
            if (isBlockSelected(tempNodeBlockID.get(i))
                    && blocks.get(selectedBlockIndex).getIndex() == tempNodeBlockID.get(i)) {
                // setPinRange gets both maps' main route ids plus the legacy route id, so the pin
                // can be moved from the old id to the new one.
                blocks.get(selectedBlockIndex).setPinRange(tempNodeOriginalPinO.get(i), tempNodePinIndex.get(i), nodeMaps.get(from).getMainRouteID(), nodeMaps.get(to).getMainRouteID(), tempNodeLegacyRouteID.get(i));
                blocks.get(selectedBlockIndex).setPinWire(tempNodeOriginalPinO.get(i), tempNodePinIndex.get(i), nodeMaps.get(to).getRamIndex());
            }
            for (int j = 0; j < routes.size; j++) {
                // Route numbers are unique, so the loop stops at the first match; a legacy id with
                // no matching route leaves the routes unchanged.
                if (routes.get(j).getNumber() == tempNodeLegacyRouteID.get(i)) {
                    routes.get(j).setValue(nodeMaps.get(to).getMainRouteID());
                    routes.get(j).setFileIndex(nodeMaps.get(to).getRamIndex());
                    break;
                }
            }
        }
    }

    /**
     * Rebuilds cached array positions after the block list changes: route endpoints store block
     * positions (j), while blocks are matched by getIndex ids.
     */
    private void reconnectNodePins() {
        for (int i = 0; i < routes.size; i++) {
            int nodeID = routes.get(i).getStartBlockId();
            // Pass p == 0 handles the start block and p == 1 the end block; nodeID switches to the
            // end block id at the end of each pass.
            for (int p = 0; p < 2; p++) {
                for (int j = 0; j < blocks.size; j++) {
                    // If no block has the id, the stored position is left as it was.
                    if (!(blocks.get(j).getIndex() == nodeID)) {
                        continue;
                    }
                    if (p == 0) {
                        routes.get(i).setStartPinIndex(j);
                    } else {
                        routes.get(i).setEndPinIndex(j);
                    }
                    break;
                }
                nodeID = routes.get(i).getEndBlockId();
            }
        }
        for (int i = 0; i < nodeMaps.size; i++) {
            // Empty node maps are skipped; the others are scanned so that each scanned block id is
            // given its current position in blocks.
            if (!nodeMaps.get(i).isEmpty()) {
                nodeMaps.get(i).resetScan();
                while (nodeMaps.get(i).hasMoreNodesToScan()) {
                    int blockID = nodeMaps.get(i).nextScannedBlockID();
                    for (int j = 0; j < blocks.size; j++) {
                        if (blocks.get(j).getIndex() == blockID) {
                            nodeMaps.get(i).setLastScannedBlockIndex(j);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the sub-circuit file named by the current LabelPlacement counter and adds it as a
     * block; on Android the path comes from platform storage.
     */
    private void loadAndPlaceSubCircuit() {
        Json mJson;
        storage.DiagramFile file;

        mJson = new Json();
        if (androidEnabled) {
            file = new storage.DiagramFile(platform.GraphicsContext.files.getStoragePath() + subCircuitData.get((LabelPlacement.getCounter())).getName() + ".dcd");
        } else {
            file = new storage.DiagramFile(LandSpace.diagramsPath + subCircuitData.get((LabelPlacement.getCounter())).getName() + ".dcd");
        }
        try {
            SaveBlockManager saveBlockManager = mJson.fromJson(SaveBlockManager.class, file.readString());
            addSubCircuitBlock(saveBlockManager);
        } catch (SerializationException e) {
            e.printStackTrace();
        }
    }

    // Bend points for a route whose last leg runs at endY + 72.
    private void routePrimaryCase(int iiRoute, float x, float y, float startX, float endX, float startY, float endY, float startLeft, float endLeft, float startRight, float endRight, float startBottom, float endBottom, float startTop, float endTop, int iiBlock, int routeLevel) {
        // Blocks that overlap horizontally can't be passed straight through, so the wire first
        // steps 72 units beside the start block before dropping to endY + 72.
        if (CircuitUtils.isInRange(startLeft, startRight, endLeft, endRight)) {
            if ((startY >= endY)) {
                if (blocks.get(iiBlock).isBeyondLeft(startX)) {
                    // When the end is already at least 72 past the start's right edge, the detour
                    // is skipped and the wire goes straight across to endX.
                    if (!(endX >= startRight + 72)) {
                        x = CircuitUtils.snapToGridX(startRight + 72, false);
                        routes.get(iiRoute).addPoint(x, y, true);
                        y = endY + 72;
                        routes.get(iiRoute).addPoint(x, y, true);
                    } else {
                        routes.get(iiRoute).addPoint(endX, y, true);
                        y = endY + 72;
                    }
                } else {
                    if (!(endX <= startLeft - 72)) {
                        x = CircuitUtils.snapToGridX(startLeft - 72, false);
                        routes.get(iiRoute).addPoint(x, y, true);
                        y = endY + 72;
                        routes.get(iiRoute).addPoint(x, y, true);
                    } else {
                        routes.get(iiRoute).addPoint(endX, y, true);
                        y = endY + 72;
                    }
                }
            } else {
                if (blocks.get(iiBlock).isBeyondLeft(startX)) {
                    if ((startX < endRight + 72)) {
                        x = CircuitUtils.snapToGridX(endRight + 72, false);
                        routes.get(iiRoute).addPoint(x, y, true);
                    }
                } else {
                    if ((startX > endLeft - 72)) {
                        x = CircuitUtils.snapToGridX(endLeft - 72, false);
                        routes.get(iiRoute).addPoint(x, y, true);
                    }
                }
                y = endY + 72;
                routes.get(iiRoute).addPoint(x, y, true);
            }
        } else {
            if (startRight >= endRight) {
                if (!(startY == endY)) {
                    // Blocks that do not overlap bend at the grid-snapped midpoint of the gap; for
                    // example, endRight 100 and startLeft 300 bend near x = 200.
                    x = CircuitUtils.snapToGridX(endRight + ((startLeft - endRight) * 0.5f), false);
                    routes.get(iiRoute).addPoint(x, y, true);
                    y = endY + 72;
                    routes.get(iiRoute).addPoint(x, y, true);
                }
            } else {
                if (!(startY == endY)) {
                    x = CircuitUtils.snapToGridX(startRight + ((endLeft - startRight) * 0.5f), false);
                    routes.get(iiRoute).addPoint(x, y, true);
                    y = endY + 72;
                    routes.get(iiRoute).addPoint(x, y, true);
                }
            }
        }
        // A false point and then a true point at the same spot close the path at endX before
        // rebuildSegments turns the points into segments.
        routes.get(iiRoute).addPoint(endX, y, false);
        routes.get(iiRoute).addPoint(endX, y, true);
        routes.get(iiRoute).rebuildSegments();
    }

    // Bend points for a route whose last leg runs at endY - 72.
    private void routePrimaryMinusCase(int iiRoute, float x, float y, float startX, float endX, float startY, float endY, float startLeft, float endLeft, float startRight, float endRight, float startBottom, float endBottom, float startTop, float endTop, int iiBlock, int routeLevel) {
        if (CircuitUtils.isInRange(startLeft, startRight, endLeft, endRight)) {
            if ((startY >= endY)) {
                if (blocks.get(iiBlock).isBeyondLeft(startX)) {
                    if ((startX < endRight + 72)) {
                        x = CircuitUtils.snapToGridX(endRight + 72, false);
                        routes.get(iiRoute).addPoint(x, y, true);
                    }
                } else {
                    if ((startX > endLeft - 72)) {
                        x = CircuitUtils.snapToGridX(endLeft - 72, false);
                        routes.get(iiRoute).addPoint(x, y, true);
                    }
                }
                y = endY - 72;
                routes.get(iiRoute).addPoint(x, y, true);
            } else {
                // The side of the start block that the wire clears is picked by isBeyondLeft: 72
                // past its right edge, or 72 before its left edge.
                float snappedX = CircuitUtils.snapToGridX(blocks.get(iiBlock).isBeyondLeft(startX) ? startRight + 72 : startLeft - 72, false);
                routes.get(iiRoute).addPoint(snappedX, y, true);
                y = endY - 72;
                routes.get(iiRoute).addPoint(snappedX, y, true);
            }
            // The in-range branch finishes and rebuilds here, and the shared tail below then runs
            // as well, so this path adds the end points twice.
            routes.get(iiRoute).addPoint(endX, y, false);
            routes.get(iiRoute).addPoint(endX, y, true);
            routes.get(iiRoute).rebuildSegments();
        } else {
            if (startRight >= endRight) {
                if (!(startY == endY)) {
                    x = CircuitUtils.snapToGridX(endRight + ((startLeft - endRight) * 0.5f), false);
                    routes.get(iiRoute).addPoint(x, y, true);
                    y = endY - 72;
                    routes.get(iiRoute).addPoint(x, y, true);
                }
            } else {
                if (!(startY == endY)) {
                    x = CircuitUtils.snapToGridX(startRight + ((endLeft - startRight) * 0.5f), false);
                    routes.get(iiRoute).addPoint(x, y, true);
                    y = endY - 72;
                    routes.get(iiRoute).addPoint(x, y, true);
                }
            }
        }
        routes.get(iiRoute).addPoint(endX, y, false);
        routes.get(iiRoute).addPoint(endX, y, true);
        routes.get(iiRoute).rebuildSegments();
    }

    // Bend points for a route whose last leg runs at x = endX - 72.
    private void routePrimaryXCase(int iiRoute, float x, float y, float startX, float endX, float startY, float endY, float startLeft, float endLeft, float startRight, float endRight, float startBottom, float endBottom, float startTop, float endTop, int iiBlock, int routeLevel) {
        // A 72-unit margin counts as overlap here, so the last leg always comes in at endX - 72.
        if (CircuitUtils.isInRangeWithMargin(startLeft, startRight, endLeft, endRight, 72)) {
            if ((startY >= endY)) {
                // If the end block's top is within 72 of startY, there is no room for a horizontal
                // run between the blocks, so the wire moves straight to endX - 72.
                if ((endTop > startY - 72)) {
                    x = endX - 72;
                    routes.get(iiRoute).addPoint(x, y, true);
                } else {
                    float targetX = endX - 72;
                    if (startX != targetX) {
                        // Otherwise it crosses at the snapped midpoint between startBottom and
                        // endTop; for example, 400 and 200 give y near 300.
                        float midY = CircuitUtils.snapToGridY((float) ((startBottom - endTop) * 0.5) + endTop, false);
                        routes.get(iiRoute).addPoint(x, midY, true);
                        routes.get(iiRoute).addPoint(targetX, midY, true);
                        x = targetX;
                    }
                }
            } else {
                x = endX - 72;
                if ((x <= startLeft)) {
                    routes.get(iiRoute).addPoint(x, y, true);
                } else {
                    float snappedX = CircuitUtils.snapToGridX(startLeft - 72, false);
                    routes.get(iiRoute).addPoint(snappedX, y, true);
                    routes.get(iiRoute).addPoint(snappedX, endY, true);
                }
            }
        } else {
            if (startY > endY) {
                if (startX >= endX) {
                    float midY;
                    if ((endTop > startY - 72)) {
                        midY = CircuitUtils.snapToGridY(endBottom - 72, false);
                    } else {
                        midY = CircuitUtils.snapToGridY((float) ((startBottom - endTop) * 0.5) + endTop, false);
                    }
                    routes.get(iiRoute).addPoint(x, midY, true);
                    x = endX - 72;
                    routes.get(iiRoute).addPoint(x, midY, true);
                } else {
                    float targetX = endX - 72;
                    if (startRight >= targetX) {
                        float midY = CircuitUtils.snapToGridY((float) ((startBottom - endTop) * 0.5) + endTop, false);
                        routes.get(iiRoute).addPoint(x, midY, true);
                        routes.get(iiRoute).addPoint(targetX, midY, true);
                    } else {
                        // When the start's right edge is clear of endX - 72, the vertical leg is
                        // placed halfway between startRight and endX.
                        float midX = CircuitUtils.snapToGridX((endX - startRight) * 0.5f + startRight, false);
                        routes.get(iiRoute).addPoint(midX, y, true);
                        routes.get(iiRoute).addPoint(midX, endY, true);
                    }
                    x = targetX;
                }
            } else {
                if (startX >= endX) {
                    if (CircuitUtils.isInRangeWithMargin(startBottom, startTop, endBottom, endTop, 72)) {
                        if (startY > endBottom) {
                            y = CircuitUtils.snapToGridY(endBottom - 72, false);
                            routes.get(iiRoute).addPoint(x, y, true);
                        }
                        x = endX - 72;
                        routes.get(iiRoute).addPoint(x, y, true);
                    } else {
                        x = endX - 72;
                        routes.get(iiRoute).addPoint(x, y, true);
                    }
                } else {
                    x = endX - 72;
                    float snappedX;
                    if (startRight >= x) {
                        snappedX = CircuitUtils.snapToGridX(startLeft - 72, false);
                    } else {
                        snappedX = CircuitUtils.snapToGridX((endX - startRight) * 0.5f + startRight, false);
                    }
                    routes.get(iiRoute).addPoint(snappedX, y, true);
                    routes.get(iiRoute).addPoint(snappedX, endY, true);
                }
            }
        }
        // The wire always ends with a vertical leg at the final x down to endY.
        routes.get(iiRoute).addPoint(x, endY, false);
        routes.get(iiRoute).addPoint(x, endY, true);
        routes.get(iiRoute).rebuildSegments();
    }

    /**
     * For each node map, finds the routes carrying its main route id, links their selected
     * endpoint pins to the map, and registers each route's number and index with it.
     */
    private void linkNodeMapRoutes() {
        for (int i = 0; i < nodeMaps.size; i++) {
            for (int j = 0; j < routes.size; j++) {
                if (routes.get(j).getValue() == nodeMaps.get(i).getMainRouteID()) {
                    if (isBlockSelected(routes.get(j).getStartBlockId())) {
                        blocks.get(selectedBlockIndex).setPinNodeMap(routes.get(j).getStartPinOrientation(), routes.get(j).getStartPinNumber(), i);
                    }
                    if (isBlockSelected(routes.get(j).getEndBlockId())) {
                        blocks.get(selectedBlockIndex).setPinNodeMap(routes.get(j).getEndPinOrientation(), routes.get(j).getEndPinNumber(), i);
                    }
                    nodeMaps.get(i).addRoute(routes.get(j).getNumber(), j);
                }
            }
        }
    }
}
