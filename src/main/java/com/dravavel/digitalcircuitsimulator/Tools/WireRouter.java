package com.dravavel.digitalcircuitsimulator.Tools;

import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.Data.CircuitPin;
import com.dravavel.digitalcircuitsimulator.Data.FilesManager;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import app.circuit.subcircuit.Block;

public class WireRouter extends LandSpace {
    float startX;
    float startY;
    float endX;
    float endY;
    private String name;
    private Array<CircuitPin> blockDataList;
    private Array<Integer> excludedIds;
    private Array<WirePath> routes;
    private Array<NodeMap> nodeMaps;
    private Array<Block> blocks;
    private Array<Integer> gridSteps;
    private Array<Integer> pendingIndices;
    public FilesManager filesManager;
    private Array<Integer> sortedIndices;
    private int blockCount;
    private int blockId;
    private int fileManagerIndex;
    private int currentIndex;

    public int activeRouteIndex = 0;

    Array<BlockPinRef> inputArrange = new Array<>();
    Array<BlockPinRef> outputArrange = new Array<>();

    private int selectedIndex = -1;

    public WireRouter() {
        name = "";
        blockCount = 0;
        blockId = 0;
        fileManagerIndex = 0;
        blockDataList = new Array<>();
        excludedIds = new Array<>();
        routes = new Array<>();
        nodeMaps = new Array<>();
        blocks = new Array<>();
        gridSteps = new Array<>();
        pendingIndices = new Array<>();
        filesManager = new FilesManager();
        inputArrange = new Array<>();
        outputArrange = new Array<>();
        sortedIndices = new Array<>();
    }

    // Clears the pins of the selected block once for every point that belongs to it.
    private void refreshSelectedBlock() {
        // The clear runs once per matching point, so a block owning several points has clearPins
        // called several times; calls after the first act on pins that are already cleared.
        for (int i = 0; i < points.size; i++) {
            if (isBlockSelected(((ConnectionPoint) points.get(i)).getBlockID())) {
                blocks.get(selectedBlockIndex).clearPins();
            }
        }
    }

    private void routeVerticalFirst(int i, float left, float top, float right, float bottom, float hSpace1, float hSpace2, float blockExtentYMin, float blockExtentYMax, float pinL1, float pinL2, float pinR1, float pinR2, float pinBot1, float pinBot2, int startBlockIndex, int targetBlockIndex) {
        float approachY;
        // This branch uses the margin test with a 72-unit step, while routeTurnAtStart checks the
        // same four values with the plain isInRange, so near misses are treated differently in the
        // two routines.
        if (CircuitUtils.isInRangeWithMargin(blockExtentYMin, pinL1, blockExtentYMax, pinL2, 72.0f)) {
            if (pinBot1 >= pinBot2) {
                if (pinL2 >= right + 72.0f) {
                    left = CircuitUtils.snapToGridX(pinL2 + 72.0f, false);
                    this.routes.get(i).addPoint(left, top, true);
                }
                approachY = hSpace2 - 72.0f;
                this.routes.get(i).addPoint(left, approachY, true);
            } else {
                // The detour is skipped only when right plus one 72-unit step already equals
                // bottom. Whether or not it runs, bottom is then set to left, so the closing
                // points use the column reached here.
                if (right + 72.0f != bottom) {
                    // The turn row lies midway between pinBot1 and the approach row, snapped to
                    // the grid. For example, pinBot1 = 100 and hSpace2 = 316 give 100 + (244 -
                    // 100) * 0.5 = 172 before snapping.
                    float turnY = CircuitUtils.snapToGridY(pinBot1 + (hSpace2 - 72.0f - pinBot1) * 0.5f, false);
                    this.routes.get(i).addPoint(left, turnY, true);
                    this.routes.get(i).addPoint(bottom, turnY, true);
                    left = bottom;
                }
                approachY = hSpace2 - 72.0f;
                bottom = left;
            }
        } else if (pinBot1 > pinBot2) {
            if (pinL1 >= pinL2) {
                approachY = hSpace2 - 72.0f;
                this.routes.get(i).addPoint(left, approachY, true);
            } else {
                float turnX;
                if (right + 72.0f >= blockExtentYMax) {
                    turnX = CircuitUtils.snapToGridX(pinL2 + 72.0f, false);
                } else {
                    // The turn column sits half of (blockExtentYMax - pinL1) to the right of
                    // right, snapped to the grid. For example, right = 200, blockExtentYMax = 400
                    // and pinL1 = 160 give 320 before snapping.
                    turnX = CircuitUtils.snapToGridX(right + (blockExtentYMax - pinL1) * 0.5f, false);
                }
                this.routes.get(i).addPoint(turnX, top, true);
                approachY = hSpace2 - 72.0f;
                this.routes.get(i).addPoint(turnX, approachY, true);
            }
        } else if (pinL1 >= pinL2) {
            approachY = hSpace2 - 72.0f;
            // When the approach row is below pinBot1, the wire jogs through a row midway between
            // the two. Otherwise it uses the approach row, which is moved up to one step above
            // pinR1 unless it is already less than pinR1.
            if (approachY > pinBot1) {
                float turnY = CircuitUtils.snapToGridY(pinBot1 + (approachY - pinBot1) * 0.5f, false);
                this.routes.get(i).addPoint(left, turnY, true);
                this.routes.get(i).addPoint(bottom, turnY, true);
            } else {
                if (!(approachY < pinR1)) {
                    approachY = CircuitUtils.snapToGridY(pinR1 - 72.0f, false);
                }
                this.routes.get(i).addPoint(left, approachY, true);
            }
        } else {
            float turnX = CircuitUtils.snapToGridX(right + (blockExtentYMax - pinL1) * 0.5f, false);
            this.routes.get(i).addPoint(turnX, top, true);
            approachY = hSpace2 - 72.0f;
            this.routes.get(i).addPoint(turnX, approachY, true);
        }
        // Every branch sets approachY before this point, so the final pair of points always lands
        // in the end column. The same point is added with false and then with true, and
        // rebuildSegments runs only after the whole path is in place.
        this.routes.get(i).addPoint(bottom, approachY, false);
        this.routes.get(i).addPoint(bottom, approachY, true);
        this.routes.get(i).rebuildSegments();
    }

    private void routeHorizontalFirst(int i, float left, float top, float right, float bottom, float hSpace1, float hSpace2, float blockExtentYMin, float blockExtentYMax, float pinL1, float pinL2, float pinR1, float pinR2, float pinBot1, float pinBot2, int startBlockIndex, int targetBlockIndex) {
        // Ends closer than 216 units, which is three 72-unit steps, get a single jog. It is
        // skipped only when right + 72 already equals bottom - 72.
        if (Math.abs(right - bottom) < 216.0f) {
            float approachX = bottom - 72.0f;
            if (right + 72.0f != approachX) {
                float turnY = CircuitUtils.snapToGridY(pinBot1 >= pinBot2 ? (pinR1 - pinBot2) * 0.5f + pinBot2
                        : (pinR2 - pinBot1) * 0.5f + pinBot1, false);
                this.routes.get(i).addPoint(left, turnY, true);
                this.routes.get(i).addPoint(approachX, turnY, true);
                left = approachX;
            }
        } else if (right > bottom) {
            // When neither pin span contains the other, the wire turns midway between them.
            // Otherwise it clears a block: it goes below the input spacing of the lower block when
            // the target reaches past hSpace2, and above the higher block's Y position if not.
            float turnY = CircuitUtils.snapToGridY(!CircuitUtils.isInRange(pinR1, pinBot1, pinR2, pinBot2)
                    && !CircuitUtils.isInRange(pinR2, pinBot2, pinR1, pinBot1)
                    ? pinBot1 >= pinBot2 ? (pinR1 - pinBot2) * 0.5f + pinBot2 : (pinR2 - pinBot1) * 0.5f + pinBot1
                    : blocks.get(targetBlockIndex).isBeyondRight(hSpace2)
                    ? (pinBot1 > pinBot2 ? blocks.get(startBlockIndex).getInputSpacing() : blocks.get(targetBlockIndex).getInputSpacing()) + 72.0f
                    : (pinR1 < pinR2 ? blocks.get(startBlockIndex).getPosY() : blocks.get(targetBlockIndex).getPosY()) - 72.0f, false);
            this.routes.get(i).addPoint(left, turnY, true);
            left = bottom - 72.0f;
            this.routes.get(i).addPoint(left, turnY, true);
        } else {
            if (hSpace1 != hSpace2) {
                float turnX = CircuitUtils.snapToGridX(pinL1 + (blockExtentYMax - pinL1) * 0.5f, false);
                this.routes.get(i).addPoint(turnX, top, true);
                this.routes.get(i).addPoint(turnX, hSpace2, true);
            } else {
                // With both rows equal, no vertical detour is added, and the closing points reuse
                // the starting row top.
                hSpace2 = top;
            }
            left = bottom - 72.0f;
        }
        // When the pair of closing points is added, left always holds bottom - 72 on the first two
        // branches, or the unchanged start column when the short jog was skipped.
        this.routes.get(i).addPoint(left, hSpace2, false);
        this.routes.get(i).addPoint(left, hSpace2, true);
        this.routes.get(i).rebuildSegments();
    }

    private void routeTurnAtEnd(int i, float left, float top, float right, float bottom, float hSpace1, float hSpace2, float blockExtentYMin, float blockExtentYMax, float pinL1, float pinL2, float pinR1, float pinR2, float pinBot1, float pinBot2, int startBlockIndex, int targetBlockIndex) {
        if (CircuitUtils.isInRangeWithMargin(pinR1, pinBot1, pinR2, pinBot2, 72.0f)) {
            // The side whose block is tested depends on which end is further right. The start
            // block is checked against hSpace1 and the target block against hSpace2.
            if (right >= bottom ? blocks.get(startBlockIndex).isBeyondRight(hSpace1) : blocks.get(targetBlockIndex).isBeyondRight(hSpace2)) {
                if (!(right >= bottom)) {
                    if (hSpace1 <= pinBot2) {
                        top = CircuitUtils.snapToGridY(pinBot2 + 72.0f, false);
                        this.routes.get(i).addPoint(left, top, true);
                    }
                    left = bottom + 72.0f;
                    this.routes.get(i).addPoint(left, top, true);
                } else if (hSpace2 <= hSpace1 + 72.0f) {
                    float turnY = CircuitUtils.snapToGridY(pinBot1 + 72.0f, false);
                    this.routes.get(i).addPoint(left, turnY, true);
                    left = bottom + 72.0f;
                    this.routes.get(i).addPoint(left, turnY, true);
                } else {
                    this.routes.get(i).addPoint(left, hSpace2, true);
                    left = bottom + 72.0f;
                }
            } else if (!(right >= bottom)) {
                if (hSpace1 < pinR2) {
                    left = bottom + 72.0f;
                    this.routes.get(i).addPoint(left, top, true);
                } else {
                    float turnY = CircuitUtils.snapToGridY(pinBot2 + 72.0f, false);
                    this.routes.get(i).addPoint(left, turnY, true);
                    left = bottom + 72.0f;
                    this.routes.get(i).addPoint(left, turnY, true);
                }
            } else if (pinR1 <= hSpace2) {
                float turnY = CircuitUtils.snapToGridY(pinR1 - 72.0f, false);
                this.routes.get(i).addPoint(left, turnY, true);
                left = bottom + 72.0f;
                this.routes.get(i).addPoint(left, turnY, true);
            } else {
                this.routes.get(i).addPoint(left, hSpace2, true);
                left = bottom + 72.0f;
            }
        } else if (right != bottom) {
            // The turn row lies midway inside the span of the block whose pinBot is higher. For
            // example, pinBot2 = 100 and pinR1 = 300 give 200 before snapping.
            float turnY = CircuitUtils.snapToGridY(pinBot1 >= pinBot2 ? pinBot2 + (pinR1 - pinBot2) * 0.5f
                    : pinBot1 + (pinR2 - pinBot1) * 0.5f, false);
            this.routes.get(i).addPoint(left, turnY, true);
            left = bottom + 72.0f;
            this.routes.get(i).addPoint(left, turnY, true);
        }
        // Every branch that moves left sets it to bottom + 72, one step past the end, before the
        // final pair of points in row hSpace2.
        this.routes.get(i).addPoint(left, hSpace2, false);
        this.routes.get(i).addPoint(left, hSpace2, true);
        this.routes.get(i).rebuildSegments();
    }

    private void routeTurnAtStart(int i, float left, float top, float right, float bottom, float hSpace1, float hSpace2, float blockExtentYMin, float blockExtentYMax, float pinL1, float pinL2, float pinR1, float pinR2, float pinBot1, float pinBot2, int startBlockIndex, int targetBlockIndex) {
        float approachY;
        if (CircuitUtils.isInRange(blockExtentYMin, pinL1, blockExtentYMax, pinL2)) {
            if (pinBot1 >= pinBot2) {
                float turnY = CircuitUtils.snapToGridY(hSpace2 + (pinR1 - pinBot2) * 0.5f, false);
                this.routes.get(i).addPoint(left, turnY, true);
                this.routes.get(i).addPoint(bottom, turnY, true);
                approachY = hSpace2 + 72.0f;
            } else {
                if (pinL2 >= right + 72.0f) {
                    left = CircuitUtils.snapToGridX(pinL2 + 72.0f, false);
                    this.routes.get(i).addPoint(left, top, true);
                }
                approachY = hSpace2 + 72.0f;
                this.routes.get(i).addPoint(left, approachY, true);
            }
        } else if (pinBot1 > pinBot2) {
            if (pinL1 >= pinL2) {
                approachY = hSpace2 + 72.0f;
                float turnY;
                if (approachY >= pinR1) {
                    turnY = CircuitUtils.snapToGridY(pinBot1 + 72.0f, false);
                } else {
                    // This Y value is snapped with snapToGridX, unlike the other turn rows, which
                    // use snapToGridY.
                    turnY = CircuitUtils.snapToGridX(hSpace2 + (pinR1 - pinBot2) * 0.5f, false);
                }
                this.routes.get(i).addPoint(left, turnY, true);
                this.routes.get(i).addPoint(bottom, turnY, true);
            } else if (CircuitUtils.isInRangeWithMargin(pinR1, pinBot1, pinR2, pinBot2, 72.0f)) {
                approachY = hSpace2 + 72.0f;
                // The wire detours through a mid column only when the approach row is past
                // hSpace1. Otherwise it goes straight across the start row to bottom.
                if (approachY > hSpace1) {
                    float turnX = CircuitUtils.snapToGridX(right + (blockExtentYMax - pinL1) * 0.5f, false);
                    this.routes.get(i).addPoint(turnX, top, true);
                    this.routes.get(i).addPoint(turnX, approachY, true);
                } else {
                    this.routes.get(i).addPoint(bottom, top, true);
                }
            } else {
                if (right + 72.0f != bottom) {
                    float turnY = CircuitUtils.snapToGridY(hSpace2 + (pinR1 - pinBot2) * 0.5f, false);
                    this.routes.get(i).addPoint(left, turnY, true);
                    this.routes.get(i).addPoint(bottom, turnY, true);
                    left = bottom;
                }
                approachY = hSpace2 + 72.0f;
                // bottom is replaced by left so the closing points stay in the column reached
                // here, which is bottom after the detour or the original start column without it.
                bottom = left;
            }
        } else if (pinL1 >= pinL2) {
            approachY = hSpace2 + 72.0f;
            this.routes.get(i).addPoint(left, approachY, true);
        } else {
            float turnX;
            // When the start block's right edge plus a step passes blockExtentYMax, the column is
            // set one step past pinL2. Otherwise it sits at the midpoint.
            if (blockExtentYMax < right + 72.0f) {
                turnX = CircuitUtils.snapToGridX(pinL2 + 72.0f, false);
                this.routes.get(i).addPoint(turnX, top, true);
            } else {
                turnX = CircuitUtils.snapToGridX(right + (blockExtentYMax - pinL1) * 0.5f, false);
                this.routes.get(i).addPoint(turnX, top, true);
            }
            approachY = hSpace2 + 72.0f;
            this.routes.get(i).addPoint(turnX, approachY, true);
        }
        // As in the other routing routines, the end point is added twice, with false and then with
        // true, and the segments are rebuilt once at the end.
        this.routes.get(i).addPoint(bottom, approachY, false);
        this.routes.get(i).addPoint(bottom, approachY, true);
        this.routes.get(i).rebuildSegments();
    }

}
