package com.dravavel.digitalcircuitsimulator.Tools;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.Data.CircuitPin;
import com.dravavel.digitalcircuitsimulator.LandSpace;

public class WireRouter extends LandSpace {
    public int activeRouteIndex = 0;
    private int depth;
    private int fileManagerIndex;
    private Array<BlockTypes.Block> blocks;
    private Array<Wire> routes;
    private Array<NodeMap> nodeMaps;

    /**
     * Switches the source block to output mode and walks its pins with getPinAt until the block
     * stops reporting active; the loop relies on getPinAt or isActive moving forward, or it never
     * ends. Pins with no assigned route are skipped.
     */
    private void propagateBlock(int sourceBlockIndex) {
        blocks.get(sourceBlockIndex).setOutputMode();
        while (blocks.get(sourceBlockIndex).isActive()) {
            CircuitPin currentPin = blocks.get(sourceBlockIndex).getPinAt();
            if (currentPin.isRouteAssigned()) {
                int nodeMapIndex = currentPin.getNodeMapIndex();
                boolean isOn = false;
                if (nodeMaps.get(nodeMapIndex).getRamFileType().equals(TypeFile.BOOL_RAM)) {
                    // BOOL_RAM nodes are read as a boolean; any other file type counts as on only
                    // when its stored value is greater than zero, so zero and negative values both
                    // leave the wire off.
                    isOn = filesManagers.get(fileManagerIndex).readBool(nodeMaps.get(nodeMapIndex).getRamFileType(), nodeMaps.get(nodeMapIndex).getRamIndex());
                } else if (filesManagers.get(fileManagerIndex).readValue(nodeMaps.get(nodeMapIndex).getRamFileType(), nodeMaps.get(nodeMapIndex).getRamIndex()) > 0) {
                    isOn = true;
                }
                // Each node map is painted at most once until something clears its evaluated flag,
                // so a node reached through several pins of this block is not recomputed.
                if (nodeMaps.get(nodeMapIndex).isNotEvaluated()) {
                    // A node with the multi-output error flag gets all its routes highlighted
                    // instead of energized, and the value read above is not applied.
                    if (nodeMaps.get(nodeMapIndex).hasMultiOutputError()) {
                        for (int routeIndex : nodeMaps.get(nodeMapIndex).getNodeMapRouteIndexes()) {
                            routes.get(routeIndex).markHighlighted();
                        }
                    } else {
                        for (int routeIndex : nodeMaps.get(nodeMapIndex).getNodeMapRouteIndexes()) {
                            routes.get(routeIndex).setEnergized(isOn);
                        }
                    }
                    // Marked even in the error case, so the highlight is not reapplied on later
                    // visits in the same pass.
                    nodeMaps.get(nodeMapIndex).markEvaluated();
                }
            }
        }
    }
    /**
     * Same energize-or-highlight step as in propagateBlock, for one node map chosen by index
     * instead of one reached through a block's pins.
     */
    private void refreshNode(int nodeMapIndex) {
        boolean isOn = false;
        // The on value is read before the evaluated check, so a storage read happens even for a
        // node that is already evaluated.
        if (nodeMaps.get(nodeMapIndex).getRamFileType().equals(TypeFile.BOOL_RAM)) {
            isOn = filesManagers.get(fileManagerIndex).readBool(nodeMaps.get(nodeMapIndex).getRamFileType(), nodeMaps.get(nodeMapIndex).getRamIndex());
        } else if (filesManagers.get(fileManagerIndex).readValue(nodeMaps.get(nodeMapIndex).getRamFileType(), nodeMaps.get(nodeMapIndex).getRamIndex()) > 0) {
            isOn = true;
        }
        if (nodeMaps.get(nodeMapIndex).isNotEvaluated()) {
            if (nodeMaps.get(nodeMapIndex).hasMultiOutputError()) {
                for (int routeIndex : nodeMaps.get(nodeMapIndex).getNodeMapRouteIndexes()) {
                    routes.get(routeIndex).markHighlighted();
                }
            } else {
                for (int routeIndex : nodeMaps.get(nodeMapIndex).getNodeMapRouteIndexes()) {
                    routes.get(routeIndex).setEnergized(isOn);
                }
            }
            nodeMaps.get(nodeMapIndex).markEvaluated();
        }
    }

    /**
     * Puts refXYClipboard at the middle of the bounding box of all clipboard blocks. With an empty
     * clipboard the reference point is left as it was.
     */
    private void centerClipboard() {
        float left, right, bottom, top;
        if (clipboardBlocks.size > 0) {
            // The box starts from the first block and grows from there. The horizontal extent runs
            // from getPosX to getBodyHeight and the vertical one from getPosY to getEndSide.
            left = clipboardBlocks.get(0).getPosX();
            right = clipboardBlocks.get(0).getBodyHeight();
            bottom = clipboardBlocks.get(0).getPosY();
            top = clipboardBlocks.get(0).getEndSide();
            for (int i = 1; i < clipboardBlocks.size; i++) {
                if (clipboardBlocks.get(i).getPosX() < left) {
                    left = clipboardBlocks.get(i).getPosX();
                }
                if (clipboardBlocks.get(i).getBodyHeight() > right) {
                    right = clipboardBlocks.get(i).getBodyHeight();
                }
                if (clipboardBlocks.get(i).getPosY() < bottom) {
                    bottom = clipboardBlocks.get(i).getPosY();
                }
                if (clipboardBlocks.get(i).getEndSide() > top) {
                    top = clipboardBlocks.get(i).getEndSide();
                }
            }
            // The midpoint is found as start plus half the span. For example, left 100 and right
            // 300 give an x of 200.
            refXYClipboard.set(left + 0.5f * (right - left), bottom + 0.5f * (top - bottom));
        }
    }
    /**
     * Despite the name, this looks a block up by its own getIndex value, not by list position. On
     * a match it stores the list position in selectedBlockIndex as a side effect.
     */
    private boolean isBlockSelected(int blockIndex) {
        for (int i = 0; i < blocks.size; i++) {
            if (blocks.get(i).getIndex() == blockIndex) {
                selectedBlockIndex = i;
                return true;
            }
        }
        return false;
    }
    /**
     * Routes a wire when the target pin faces sideways from the source. Corner points are placed
     * one 72-unit lane away from pins and block edges so the wire clears the block bodies. cx1 and
     * cy1 hold the current pen position, and the later branches move them forward.
     */
    private void routeSideWire(int routeIndex, float cx1, float cy1, float cx2, float cx3, float cy2, float cy3, float left1, float right1, float bottom1, float top1, float left2, float bottom2, float right2, float top2, int startBlockIndex, int endBlockIndex) {
        if (CircuitUtils.isInRange(left1, bottom1, right1, top1)) {
            if (cy2 >= cy3) {
                if (right1 < cx2) {
                    // The wire leaves through the lane just inside right1 so it clears the source
                    // block before it turns.
                    cx1 = CircuitUtils.snapToGridX(right1 - 72.0F, false);
                    routes.get(routeIndex).addPoint(cx1, cy1, true);
                }
                cy1 = cy3 - 72.0F;
                routes.get(routeIndex).addPoint(cx1, cy1, true);
            } else if (cx2 - 72.0F == cx3) {
                cy1 = cy3;
                cx3 = cx1;
            } else {
                cy1 = cy3 - 72.0F;
                if (right2 > cy1) {
                    routes.get(routeIndex).addPoint(cx1, cy1, true);
                } else {
                    // The wire crosses at the snapped midpoint of the gap between the two bounds.
                    // For example, right2 100 and bottom2 300 give a y of 200 before snapping.
                    float snappedY = CircuitUtils.snapToGridY((float) ((bottom2 - right2) * 0.5) + right2, false);
                    routes.get(routeIndex).addPoint(cx1, snappedY, true);
                    routes.get(routeIndex).addPoint(cx3, snappedY, true);
                }
            }
        } else {
            float turnY;
            if (CircuitUtils.isInRange(left2, right2, bottom2, top2)) {
                if (!(cx2 >= cx3)) {
                    cy1 = cy3 - 72.0F;
                    if (cy1 >= left2) {
                        float snappedY = CircuitUtils.snapToGridY(left2 - 72.0F, false);
                        routes.get(routeIndex).addPoint(cx1, snappedY, true);
                        routes.get(routeIndex).addPoint(cx3, snappedY, true);
                    } else {
                        routes.get(routeIndex).addPoint(cx1, cy1, true);
                    }
                } else {
                    turnY = cy3 - 72.0F;
                    if (cy2 != turnY) {
                        // The vertical jog sits halfway between top1 and cx2, snapped to the grid,
                        // so it runs through the free gap.
                        float snappedX = CircuitUtils.snapToGridX((cx2 - top1) * 0.5F + top1, false);
                        routes.get(routeIndex).addPoint(snappedX, cy1, true);
                        routes.get(routeIndex).addPoint(snappedX, turnY, true);
                        cy1 = turnY;
                    }
                }
            } else if (cy2 >= cy3) {
                if (cx2 >= cx3) {
                    float snappedX;
                    if (top1 >= cx2 - 72.0F) {
                        snappedX = CircuitUtils.snapToGridX(right1 - 72.0F, false);
                    } else {
                        snappedX = CircuitUtils.snapToGridX((cx2 - top1) * 0.5F + top1, false);
                    }
                    routes.get(routeIndex).addPoint(snappedX, cy1, true);
                    cy1 = cy3 - 72.0F;
                    routes.get(routeIndex).addPoint(snappedX, cy1, true);
                } else if (!CircuitUtils.isInRangeWithMargin(left2, right2, bottom2, top2, 72.0F)) {
                    cy1 = cy3 - 72.0F;
                    routes.get(routeIndex).addPoint(cx1, cy1, true);
                } else if (cy3 < left2) {
                    cy1 = cy3 - 72.0F;
                    routes.get(routeIndex).addPoint(cx1, cy1, true);
                } else {
                    float snappedY = CircuitUtils.snapToGridY(left2 - 72.0F, false);
                    routes.get(routeIndex).addPoint(cx1, snappedY, true);
                    routes.get(routeIndex).addPoint(cx3, snappedY, true);
                    turnY = cy3 - 72.0F;
                    cy1 = turnY;
                }
            } else if (!(cx2 >= cx3)) {
                cy1 = cy3 - 72.0F;
                float snappedY;
                if (right2 >= cy1) {
                    snappedY = CircuitUtils.snapToGridY(left2 - 72.0F, false);
                } else {
                    snappedY = CircuitUtils.snapToGridY((float) ((bottom2 - right2) * 0.5) + right2, false);
                }
                routes.get(routeIndex).addPoint(cx1, snappedY, true);
                routes.get(routeIndex).addPoint(cx3, snappedY, true);
            } else if (top1 >= cx2 - 72.0F) {
                float snappedX = CircuitUtils.snapToGridX((cx2 - cx3) * 0.5F + cx3, false);
                routes.get(routeIndex).addPoint(snappedX, cy1, true);
                cy1 = cy3 - 72.0F;
                routes.get(routeIndex).addPoint(snappedX, cy1, true);
            } else {
                turnY = cy3 - 72.0F;
                if (cy2 != turnY) {
                    float snappedX = CircuitUtils.snapToGridX((cx2 - top1) * 0.5F + top1, false);
                    routes.get(routeIndex).addPoint(snappedX, cy1, true);
                    routes.get(routeIndex).addPoint(snappedX, turnY, true);
                } else {
                    // The source is already on the approach lane, so turnY keeps the current y and
                    // no jog points are added.
                    turnY = cy1;
                }
                cy1 = turnY;
            }
        }

        // final approach to the target pin
        routes.get(routeIndex).addPoint(cx3, cy1,false);
        routes.get(routeIndex).addPoint(cx3, cy1,true);
        routes.get(routeIndex).rebuildSegments();
    }
    /**
     * Used when the wire has to double back. It leaves one lane left of the source pin, detours
     * above or below the target block when needed, and enters one lane left of the target pin.
     */
    private void routeReverseWire(int routeIndex, float cx1, float cy1, float cx2, float cx3, float cy2, float cy3, float left1, float right1, float bottom1, float top1, float left2, float bottom2, float right2, float top2, int startBlockIndex, int endBlockIndex) {
        float laneX = cx2 - 72.0F;
        // step out of the source pin
        routes.get(routeIndex).addPoint(laneX, cy2,false);
        routes.get(routeIndex).addPoint(laneX, cy2,true);
        if (CircuitUtils.isInRange(left2, right2, bottom2, top2)) {
            if (cx2 != cx3) {
                // Which block's isBeyondRight is checked depends on which pin lies further right.
                // That block decides whether the detour goes over the top (+72) or under the
                // bottom (-72).
                if (cx2 >= cx3 ? blocks.get(startBlockIndex).isBeyondRight(cy2) : blocks.get(endBlockIndex).isBeyondRight(cy3)) {
                    if (cx2 >= cx3) {
                        if (!(right2 >= top2) || top2 > cy2) {
                            cy2 = top2 + 72.0F;
                        }
                    } else {
                        cy2 = top2 >= right2 && !(right2 > cy3) ? cy3 + 72.0F : right2 + 72.0F;
                    }
                } else if (cx2 >= cx3) {
                    if (left2 >= bottom2 || cy2 > bottom2) {
                        cy2 = bottom2 - 72.0F;
                    }
                } else {
                    cy2 = bottom2 >= left2 || cy3 > left2 ? left2 - 72.0F : cy3 - 72.0F;
                }
                float snappedY = CircuitUtils.snapToGridY(cy2, false);
                routes.get(routeIndex).addPoint(laneX, snappedY, true);
                laneX = cx3 - 72.0F;
                routes.get(routeIndex).addPoint(laneX, snappedY, true);
            }
        } else if (cx2 != cx3) {
            float snappedY;
            if (right2 >= top2) {
                // The detour y is the midpoint of the gap between the blocks, pushed up one lane
                // and then snapped.
                snappedY = CircuitUtils.snapToGridY(top2 + (left2 - 72.0F - top2) * 0.5F + 72.0F, false);
            } else {
                snappedY = CircuitUtils.snapToGridY(right2 + (bottom2 - 72.0F - right2) * 0.5F + 72.0F, false);
            }
            routes.get(routeIndex).addPoint(laneX, snappedY, true);
            laneX = cx3 - 72.0F;
            routes.get(routeIndex).addPoint(laneX, snappedY, true);
        }
        routes.get(routeIndex).addPoint(laneX, cy3,false);
        routes.get(routeIndex).addPoint(laneX, cy3,true);
        routes.get(routeIndex).rebuildSegments();
    }
    private void routeStackedWire(int routeIndex, float cx1, float cy1, float cx2, float cx3, float cy2, float cy3, float left1, float right1, float bottom1, float top1, float left2, float bottom2, float right2, float top2, int startBlockIndex, int endBlockIndex) {
        // Pins less than three lanes apart (216 = 3 x 72) leave no room for a vertical lane
        // between them, so the wire runs around through the gap beside the end block instead.
        if (Math.abs(cx2 - cx3) < 216.0F) {
            float laneX = cx3 + 72.0F;
            if (cx2 - 72.0F != laneX) {
                float snappedY = CircuitUtils.snapToGridY(right2 >= top2 ? (left2 - top2) * 0.5F + top2
                        : (bottom2 - right2) * 0.5F + right2, false);
                routes.get(routeIndex).addPoint(cx1, snappedY, true);
                routes.get(routeIndex).addPoint(laneX, snappedY, true);
                cx1 = laneX;
            }
        } else if (cx2 > cx3) {
            if (cy2 == cy3) {
                cx1 = cx3 + 72.0F;
                cy3 = cy1;
            } else {
                float snappedX = CircuitUtils.snapToGridX(left1 - (left1 - top1) * 0.5F, false);
                routes.get(routeIndex).addPoint(snappedX, cy1, true);
                // This reads back the route's stored end position. It requires getEndPos to
                // already hold the target, because that value sets both the vertical jog and the
                // final lane.
                cy3 = routes.get(routeIndex).getEndPos().y;
                routes.get(routeIndex).addPoint(snappedX, cy3, true);
                cx1 = routes.get(routeIndex).getEndPos().x + 72.0F;
            }
        } else {
            float levelY;
            if (CircuitUtils.isInRange(left2, right2, bottom2, top2)) {
                if (blocks.get(endBlockIndex).isBeyondRight(cy3)) {
                    // When the end pin is beyond the block's right side, the wire runs one lane
                    // past the far edge of the chosen block, above it; otherwise it runs one lane
                    // below the chosen block's getPosY.
                    levelY = (right2 > top2 ? blocks.get(startBlockIndex).getEndSide() : blocks.get(endBlockIndex).getEndSide()) + 72.0F;
                } else {
                    levelY = (left2 < bottom2 ? blocks.get(startBlockIndex).getPosY() : blocks.get(endBlockIndex).getPosY()) - 72.0F;
                }
            } else {
                levelY = right2 >= top2 ? (left2 - top2) * 0.5F + top2 : (bottom2 - right2) * 0.5F + right2;
            }
            float snappedY = CircuitUtils.snapToGridY(levelY, false);
            routes.get(routeIndex).addPoint(cx1, snappedY, true);
            cx1 = cx3 + 72.0F;
            routes.get(routeIndex).addPoint(cx1, snappedY, true);
        }
        routes.get(routeIndex).addPoint(cx1, cy3,false);
        routes.get(routeIndex).addPoint(cx1, cy3,true);
        routes.get(routeIndex).rebuildSegments();
    }
    /**
     * Routes a wire that enters the target from below, ending one lane past cy3, which is +72
     * where the side router uses -72.
     */
    private void routeLowerWire(int routeIndex, float cx1, float cy1, float cx2, float cx3, float cy2, float cy3, float left1, float right1, float bottom1, float top1, float left2, float bottom2, float right2, float top2, int startBlockIndex, int endBlockIndex) {
        float laneX = cx2 - 72.0F;
        // step out of the source pin
        routes.get(routeIndex).addPoint(laneX, cy2,false);
        routes.get(routeIndex).addPoint(laneX, cy2,true);
        if (CircuitUtils.isInRangeWithMargin(left1, bottom1, right1, top1, 72.0F)) {
            if (!(right2 >= top2)) {
                // The wire is pulled in to the lane just inside right1 only when the target is
                // less than three lanes to the right and right1 does not pass the source pin.
                if (cx3 < cx2 + 216 && right1 <= cx2) {
                    laneX = CircuitUtils.snapToGridX(right1 - 72.0F, false);
                    routes.get(routeIndex).addPoint(laneX, cy2, true);
                }
                cy2 = cy3 + 72.0F;
                routes.get(routeIndex).addPoint(laneX, cy2, true);
            } else if (laneX == cx3) {
                cy2 = cy3 + 72.0F;
                cx3 = laneX;
            } else {
                float snappedY = CircuitUtils.snapToGridY(cy3 + (left2 - top2) * 0.5F, false);
                routes.get(routeIndex).addPoint(laneX, snappedY, true);
                routes.get(routeIndex).addPoint(cx3, snappedY, true);
                cy2 = cy3 + 72.0F;
            }
        } else if (CircuitUtils.isInRangeWithMargin(left2, right2, bottom2, top2, 72.0F)) {
            if (cx2 >= cx3) {
                float targetY = cy3 + 72.0F;
                if (cy2 != targetY) {
                    float snappedX = CircuitUtils.snapToGridX(top1 + (laneX - top1) * 0.5F, false);
                    routes.get(routeIndex).addPoint(snappedX, cy2, true);
                    routes.get(routeIndex).addPoint(snappedX, targetY, true);
                    cy2 = targetY;
                }
            } else if (cy3 - 72.0F > cy2) {
                cy2 = cy3 + 72.0F;
                routes.get(routeIndex).addPoint(laneX, cy2, true);
            } else {
                float snappedY = CircuitUtils.snapToGridY(right2 + 72.0F, false);
                routes.get(routeIndex).addPoint(laneX, snappedY, true);
                routes.get(routeIndex).addPoint(cx3, snappedY, true);
                cy2 = cy3 + 72.0F;
            }
        } else if (!(right2 >= top2)) {
            if (cx2 >= cx3) {
                laneX = CircuitUtils.snapToGridX(top1 + (laneX - top1) * 0.5F, false);
                routes.get(routeIndex).addPoint(laneX, cy2, true);
            }
            cy2 = cy3 + 72.0F;
            routes.get(routeIndex).addPoint(laneX, cy2, true);
        } else {
            float snappedY;
            // Both branches compute the same y, so the relative x order of the pins does not
            // change the crossing height here.
            if (cx2 < cx3) {
                snappedY = CircuitUtils.snapToGridY(cy3 + (left2 - top2) * 0.5F, false);
            } else {
                snappedY = CircuitUtils.snapToGridY(cy3 + (left2 - top2) * 0.5F, false);
            }
            routes.get(routeIndex).addPoint(laneX, snappedY, true);
            routes.get(routeIndex).addPoint(cx3, snappedY, true);
            cy2 = cy3 + 72.0F;
        }
        routes.get(routeIndex).addPoint(cx3, cy2,false);
        routes.get(routeIndex).addPoint(cx3, cy2,true);
        routes.get(routeIndex).rebuildSegments();
    }
}
