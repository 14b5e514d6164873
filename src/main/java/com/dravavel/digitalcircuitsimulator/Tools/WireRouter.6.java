package com.dravavel.digitalcircuitsimulator.Tools;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.Save.SaveBlockManager;
import app.circuit.subcircuit.Block;

public class WireRouter extends LandSpace {
    public int index = 0;
    private Array<Wire> routes;
    private Array<NodeMap> nodeMaps;
    private Array<Block> blocks;
    private Array<Integer> blockIndices;
    private int selectedIndex = -1;

    private void buildRouteSegments(int routeID, float startX, float startY,
                                    float startExtX, float startExtY, float endX, float endY,
                                    float endExtX, float endExtY, float minX, float minY,
                                    float maxX, float maxY, float midX, float midY, int blockID, int pinNumber) {

        float elbowX = startX;

        // Every offset here is 72 units, so each bend keeps that clearance from a pin or a
        // bounding edge before snapping.
        if (GridUtils.isInRangeWithMargin(endExtX, minX, endExtY, minY, 72.0F)) {
            if (midY >= midX) {
                elbowX = startExtY + 72.0F;

                if (minX >= elbowX) {
                    float snappedX = GridUtils.snapToGridX(minX + 72.0F, false);
                    routes.get(routeID).addPoint(snappedX, startY, true);
                    routes.get(routeID).addPoint(snappedX, endY, true);
                } else {
                    routes.get(routeID).addPoint(elbowX, startY, true);
                }
            } else {
                float tempX = startExtY + 72.0F;
                if (tempX != startExtX) {
                    // The horizontal detour row is the grid-snapped midpoint between midY and endX
                    // minus the 72-unit clearance; for example, midY 100 and endX 400 give 100 +
                    // (328 - 100) * 0.5 = 214 before snapping.
                    float snappedYTop = GridUtils.snapToGridY(midY + (endX - 72.0F - midY) * 0.5F, false);
                    routes.get(routeID).addPoint(elbowX, snappedYTop, true);
                    routes.get(routeID).addPoint(tempX, snappedYTop, true);
                    elbowX = tempX;
                }
            }
        } else {
            if (midY > midX) {
                if (minY >= minX) {
                    elbowX = startExtY + 72.0F;
                    routes.get(routeID).addPoint(elbowX, startY, true);
                } else {
                    elbowX = startExtY + 72.0F;
                    float snappedX;

                    if (elbowX >= endExtX) {
                        snappedX = GridUtils.snapToGridX(minX + 72.0F, false);
                    } else {
                        // The column is placed halfway across the gap between the two ranges; for
                        // example, startExtY 100, endExtX 500 and minY 200 give 100 + 150 = 250
                        // before snapping.
                        snappedX = GridUtils.snapToGridX(startExtY + (endExtX - minY) * 0.5F, false);
                    }

                    routes.get(routeID).addPoint(snappedX, startY, true);
                    routes.get(routeID).addPoint(snappedX, endY, true);
                }
            } else {

                if (minY >= minX) {
                    float targetY = endX - 72.0F;
                    float snappedY;

                    if (targetY > midY) {
                        snappedY = GridUtils.snapToGridY(midY + (targetY - midY) * 0.5F, false);
                        routes.get(routeID).addPoint(elbowX, snappedY, true);
                        elbowX = startExtY + 72.0F;

                        routes.get(routeID).addPoint(elbowX, snappedY, true);
                    } else {
                        // The row is clamped so it stays at least 72 units inside maxY when the
                        // target row lies past it.
                        if (targetY < maxY) {
                            snappedY = targetY;
                        } else {
                            snappedY = GridUtils.snapToGridY(maxY - 72.0F, false);
                        }

                        routes.get(routeID).addPoint(elbowX, snappedY, true);
                        elbowX = startExtY + 72.0F;
                        routes.get(routeID).addPoint(elbowX, snappedY, true);
                    }
                } else {

                    if (endX - 72.0F != endY) {
                        float snappedX = GridUtils.snapToGridX(startExtY + (endExtX - minY) * 0.5F, false);
                        // The detour column sits halfway between the two horizontal ranges,
                        // snapped to the grid, so the wire passes between the parts instead of
                        // through them.
                        routes.get(routeID).addPoint(snappedX, startY, true);
                        routes.get(routeID).addPoint(snappedX, endY, true);
                        // The rest of the route continues from the end row, because the detour has
                        // already moved the wire onto it.
                        startY = endY;
                    }
                    elbowX = startExtY + 72.0F;
                    // Without a detour the last point stays on the starting row
                    endY = startY;
                }
            }
        }

        // The same point is added twice, first with false and then with true; rebuildSegments then
        // runs only after the full point list is in place.
        routes.get(routeID).addPoint(elbowX, endY, false);
        routes.get(routeID).addPoint(elbowX, endY, true);
        routes.get(routeID).rebuildSegments();
    }

    /**
     * Re-applies pin offsets and refreshes each node map's route index after routes have been
     * reordered; the node map whose main route matches excludeID is skipped.
     */
    private void updateNodeConnections(int excludeID) {
        for (int i = 0; i < nodeMaps.size; i++) {
            if (nodeMaps.get(i).getMainRouteID() != excludeID) {
                for (int j = 0; j < routes.size; j++) {
                    if (routes.get(j).getValue() == nodeMaps.get(i).getMainRouteID()) {
                        if (isBlockSelected(routes.get(j).getStartBlockId())) {
                            // The node map index i is passed as the offset value, so it must line
                            // up with its position in nodeMaps.
                            blocks.get(selectedBlockIndex).setPinOffset(routes.get(j).getStartOrientation(), routes.get(j).getStartPinNumber(), i);
                        }
                        if (isBlockSelected(routes.get(j).getEndBlockId())) {
                            blocks.get(selectedBlockIndex).setPinOffset(routes.get(j).getEndOrientation(), routes.get(j).getEndPinNumber(), i);
                        }
                        // Maps the route's legacy number to its current position j in routes.
                        nodeMaps.get(i).updateRouteIndexForLegacyID(routes.get(j).getNumber(), j);
                    }
                }
            }
        }
    }

    private void buildRouteTail(int routeID, float startX, float startY,
                                float startExtX, float startExtY, float endX, float endY,
                                float endExtX, float endExtY, float minX, float minY,
                                float maxX, float maxY, float midX, float midY, int blockID, int pinNumber) {

        float elbowX = startX;

        if (GridUtils.isInRangeWithMargin(endExtX, minX, endExtY, minY, 72.0F)) {
            float routeY;

            // When endX is below endY, the wire goes around the block's side, and the side is
            // picked by whether the block lies beyond startExtX on the left.
            if (endX < endY) {
                float sideX;
                if (blocks.get(blockID).isBeyondLeft(startExtX)) {
                    // The larger of the two minimums plus 72 keeps the side column clear of both
                    // edges.
                    sideX = minX >= minY ? minX + 72.0F : minY + 72.0F;
                } else {
                    sideX = endExtX >= endExtY ? endExtY - 72.0F : endExtX - 72.0F;
                }

                float snappedX = GridUtils.snapToGridX(sideX, false);
                routes.get(routeID).addPoint(snappedX, startY, true);
                routeY = endY + 72.0F;
                routes.get(routeID).addPoint(snappedX, routeY, true);
                elbowX = startExtY;
            } else {

                if (startExtX != startExtY) {
                    // The crossing row is snapped halfway between endY and endX; for example, endY
                    // 100 and endX 300 give 200.
                    float snappedY = GridUtils.snapToGridY(endY + (endX - endY) * 0.5F, false);
                    routes.get(routeID).addPoint(elbowX, snappedY, true);
                    routes.get(routeID).addPoint(startExtY, snappedY, true);
                    elbowX = startExtY;
                }

                routeY = endY + 72.0F;
            }

            routes.get(routeID).addPoint(elbowX, routeY, false);
            routes.get(routeID).addPoint(elbowX, routeY, true);
            routes.get(routeID).rebuildSegments();
        } else {

            float routeY;

            // The route takes a vertical column when the end row leaves less than 72 units of
            // room; otherwise it takes a horizontal row.
            if (endX - 72.0F <= endY) {
                float snappedX = GridUtils.snapToGridX(startExtX >= startExtY ? (endExtX - minY) * 0.5F + minY : (endExtY - minX) * 0.5F + minX, false);

                routes.get(routeID).addPoint(snappedX, startY, true);
                routeY = endY + 72.0F;
                routes.get(routeID).addPoint(snappedX, routeY, true);
            } else {
                float snappedY = GridUtils.snapToGridY(endY + (endX - endY) * 0.5F, false);

                routes.get(routeID).addPoint(startX, snappedY, true);
                routes.get(routeID).addPoint(startExtY, snappedY, true);
                routeY = endY + 72.0F;
            }

            routes.get(routeID).addPoint(startExtY, routeY, false);
            routes.get(routeID).addPoint(startExtY, routeY, true);
            routes.get(routeID).rebuildSegments();
        }
    }

    /**
     * Reorients node endpoints so that each one faces the opposite end of its wire. When the side
     * changes, the pin data on the owning block moves from the old side to the new one.
     */
    private void resetWireRoute(int routeID) {
        PinOrientation actualSide, expectedSide;

        // A node endpoint takes the side that faces the other end of the wire
        if (GridUtils.isNode(routes.get(routeID).getStartPin().getType())) {
            actualSide = routes.get(routeID).getStartOrientation();
            float deltaX = routes.get(routeID).getEndPin().getPosition().x;
            float deltaY = routes.get(routeID).getEndPin().getPosition().y;

            // Ties go to RIGHT or TOP on the positive sides and to BOTTOM on the negative vertical
            // side, because every comparison uses >=; for example, an offset of (50, 50) gives
            // RIGHT.
            if (deltaX >= routes.get(routeID).getStartPin().getPosition().x) {

                if (deltaY >= routes.get(routeID).getStartPin().getPosition().y) {
                    expectedSide = deltaX - routes.get(routeID).getStartPin().getPosition().x >= deltaY - routes.get(routeID).getStartPin().getPosition().y ? PinOrientation.RIGHT : PinOrientation.TOP;
                } else {

                    expectedSide = deltaX - routes.get(routeID).getStartPin().getPosition().x >= Math.abs(deltaY - routes.get(routeID).getStartPin().getPosition().y) ? PinOrientation.RIGHT : PinOrientation.BOTTOM;
                }

            } else {

                if (deltaY >= routes.get(routeID).getStartPin().getPosition().y) {
                    expectedSide = deltaY - routes.get(routeID).getStartPin().getPosition().y >= Math.abs(deltaX - routes.get(routeID).getStartPin().getPosition().x) ? PinOrientation.TOP : PinOrientation.LEFT;
                } else {

                    expectedSide = Math.abs(deltaY - routes.get(routeID).getStartPin().getPosition().y) >= Math.abs(deltaX - routes.get(routeID).getStartPin().getPosition().x) ? PinOrientation.BOTTOM : PinOrientation.LEFT;
                }
            }

            if (expectedSide != actualSide) {
                routes.get(routeID).setStartSide(expectedSide);

                tempPinLegacyRouteID = routes.get(routeID).getNumber();
                tempPinBlockID = routes.get(routeID).getStartBlockId();
                tempPinRouteID = routes.get(routeID).getValue();

                // isBlockSelected sets selectedBlockIndex, so it must run before that field is
                // read, and the index check below guards against a stale match.
                if (isBlockSelected(tempPinBlockID)) {
                    tempPinBlockIndex = selectedBlockIndex;

                    if (blocks.get(tempPinBlockIndex).getIndex() == tempPinBlockID) {
                        // The pin value on the old side is set before its position moves to the
                        // new side, and the old side is released only if it is still connected.
                        blocks.get(tempPinBlockIndex).setPinValue(actualSide, 0, tempPinLegacyRouteID);
                        blocks.get(tempPinBlockIndex).updatePinPosition(expectedSide, 0, tempPinRouteID, routeID, tempPinLegacyRouteID);

                        if (blocks.get(tempPinBlockIndex).isPinConnected(actualSide, 0)) {
                            blocks.get(tempPinBlockIndex).releasePin(actualSide, 0);
                            blocks.get(tempPinBlockIndex).refreshPin(actualSide, 0);
                        }
                    }
                }
            }
        }

        // This mirrors the start-pin case, with the start pin as the reference point.
        if (GridUtils.isNode(routes.get(routeID).getEndPin().getType())) {
            actualSide = routes.get(routeID).getEndOrientation();
            float deltaX = routes.get(routeID).getStartPin().getPosition().x;
            float deltaY = routes.get(routeID).getStartPin().getPosition().y;

            if (deltaX >= routes.get(routeID).getEndPin().getPosition().x) {

                if (deltaY >= routes.get(routeID).getEndPin().getPosition().y) {
                    expectedSide = deltaX - routes.get(routeID).getEndPin().getPosition().x >= deltaY - routes.get(routeID).getEndPin().getPosition().y ? PinOrientation.RIGHT : PinOrientation.TOP;
                } else {

                    expectedSide = deltaX - routes.get(routeID).getEndPin().getPosition().x >= Math.abs(deltaY - routes.get(routeID).getEndPin().getPosition().y) ? PinOrientation.RIGHT : PinOrientation.BOTTOM;
                }

            } else {

                if (deltaY >= routes.get(routeID).getEndPin().getPosition().y) {
                    expectedSide = deltaY - routes.get(routeID).getEndPin().getPosition().y >= Math.abs(deltaX - routes.get(routeID).getEndPin().getPosition().x) ? PinOrientation.TOP : PinOrientation.LEFT;
                } else {

                    expectedSide = Math.abs(deltaY - routes.get(routeID).getEndPin().getPosition().y) >= Math.abs(deltaX - routes.get(routeID).getEndPin().getPosition().x) ? PinOrientation.BOTTOM : PinOrientation.LEFT;
                }
            }

            if (expectedSide != actualSide) {
                routes.get(routeID).setEndSide(expectedSide);

                tempPinLegacyRouteID = routes.get(routeID).getNumber();
                tempPinBlockID = routes.get(routeID).getEndBlockId();
                tempPinRouteID = routes.get(routeID).getValue();

                if (isBlockSelected(tempPinBlockID)) {
                    tempPinBlockIndex = selectedBlockIndex;

                    if (blocks.get(tempPinBlockIndex).getIndex() == tempPinBlockID) {
                        blocks.get(tempPinBlockIndex).setPinValue(actualSide, 0, tempPinLegacyRouteID);
                        blocks.get(tempPinBlockIndex).updatePinPosition(expectedSide, 0, tempPinRouteID, routeID, tempPinLegacyRouteID);

                        if (blocks.get(tempPinBlockIndex).isPinConnected(actualSide, 0)) {
                            blocks.get(tempPinBlockIndex).releasePin(actualSide, 0);
                            blocks.get(tempPinBlockIndex).refreshPin(actualSide, 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * PRE_PRESS picks the first block under the pointer, and only when nothing is selected yet.
     * PRESS or NOTHING then updates that block once and clears the selection.
     */
    private void handleTouch() {
        if (currentTouchState.equals(TouchState.PRE_PRESS)) {
            if (selectedIndex < 0) {
                for (int i = 0; i < blockIndices.size; i++) {
                    if (blocks.get(blockIndices.get(i)).isOver(pointX, pointY)) {
                        selectedIndex = blockIndices.get(i);
                        break;
                    }
                }
            }
        } else if (currentTouchState.equals(TouchState.PRESS)) {
            if (selectedIndex != -1) {
                blocks.get(selectedIndex).onUpdate();
                currentTouchState = TouchState.NOTHING;
                selectedIndex = -1;
            } else {
                currentTouchState = TouchState.NOTHING;
            }
        } else if (currentTouchState.equals(TouchState.NOTHING)) {
            if (selectedIndex != -1) {
                blocks.get(selectedIndex).onUpdate();
                selectedIndex = -1;
            }
        }
    }

    /**
     * Moves both wire ends onto the current pin positions of their blocks. Route IDs at or past
     * routes.size are ignored, but negative IDs are not checked.
     */
    private void updateRouteEndpoints(int routeID) {
        if (routeID < routes.size) {
            Vector2 pinPosition = new Vector2();

            if (isBlockSelected(routes.get(routeID).getStartBlockId())) {
                pinPosition = blocks.get(selectedBlockIndex).getPinPosition(routes.get(routeID).getStartOrientation(), routes.get(routeID).getStartPinNumber());
                routes.get(routeID).setStartPosition(pinPosition);
            }

            if (isBlockSelected(routes.get(routeID).getEndBlockId())) {
                pinPosition = blocks.get(selectedBlockIndex).getPinPosition(routes.get(routeID).getEndOrientation(), routes.get(routeID).getEndPinNumber());
                routes.get(routeID).setEndPosition(pinPosition);
            }
        }
    }

    /**
     * The flag names the end that stays fixed: true refreshes the end position and false refreshes
     * the start position.
     */
    private void updateRouteEndpoint(int routeID, boolean updateStart) {
        if (routeID < routes.size) {

            if (updateStart) {

                if (isBlockSelected(routes.get(routeID).getEndBlockId())) {
                    Vector2 pinPosition = new Vector2();
                    pinPosition = blocks.get(selectedBlockIndex).getPinPosition(routes.get(routeID).getEndOrientation(), routes.get(routeID).getEndPinNumber());
                    routes.get(routeID).setEndPosition(pinPosition);
                }
            } else {

                if (isBlockSelected(routes.get(routeID).getStartBlockId())) {
                    Vector2 pinPosition = new Vector2();
                    pinPosition = blocks.get(selectedBlockIndex).getPinPosition(routes.get(routeID).getStartOrientation(), routes.get(routeID).getStartPinNumber());
                    routes.get(routeID).setStartPosition(pinPosition);
                }
            }
        }
    }

    /**
     * Rebuilds the clipboard from the selected block IDs and skips any ID that no longer matches a
     * block.
     */
    private void copySelectedBlocks() {
        clipboardBlocks.clear();

        for (int i = 0; i < selectedBlocksID.size; i++) {
            if (isBlockSelected(selectedBlocksID.get(i))) {
                currentBlockType = blocks.get(selectedBlockIndex).getType();
                pointX = blocks.get(selectedBlockIndex).getPosX();
                pointY = blocks.get(selectedBlockIndex).getPosY();
                // pointX, pointY, tempMemory and tempSaveBlockManager are shared scratch state
                // that addClipboardBlock reads, so they are filled before each call.
                tempMemory.clear();

                switch (currentBlockType) {
                    case RAM:
                    case ROM:
                        // RAM and ROM refresh their memory before copying, and sub-circuits
                        // capture a save manager together with their pin arrangements.
                        blocks.get(selectedBlockIndex).updateMemory();
                        break;
                    case SUB_CIRCUIT:
                        tempSaveBlockManager = new SaveBlockManager(blocks.get(selectedBlockIndex).createSaveManager());
                        tempSaveBlockManager.setPinArranges(blocks.get(selectedBlockIndex).getInputArrange(), blocks.get(selectedBlockIndex).getOutputArrange());
                        break;
                }

                addClipboardBlock(blocks.get(selectedBlockIndex).getNumber(), blocks.get(selectedBlockIndex).getLevel());
                // The label is applied to the entry that addClipboardBlock has just appended.
                clipboardBlocks.peek().setName(blocks.get(selectedBlockIndex).getLabelText());
            }
        }
    }

}
