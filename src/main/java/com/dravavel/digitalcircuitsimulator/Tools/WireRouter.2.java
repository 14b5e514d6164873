package com.dravavel.digitalcircuitsimulator.Tools;

import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.Data.CircuitPin;
import com.dravavel.digitalcircuitsimulator.LandSpace;

import app.circuit.subcircuit.Block;

// Routes wires between block pins around the selected block and propagates signals through the node maps.
public class WireRouter extends LandSpace {

    float elapsed;
    private int fileManagerIndex;
    private Array<Integer> excludedIds;
    private Array<Wire> routes;
    private Array<NodeMap> nodeMaps;
    private Array<Block> blocks;

    // Rebuilds the points of a wire from its start pin to its end pin.
    private void routeWire(int wireIndex) {
        int wireStartBlockId = this.routes.get(wireIndex).getStartBlockId();
        this.routes.get(wireIndex).getEndBlockId();

        // Reset and point clearing must come before any addPoint. Otherwise new points would be
        // appended to the old route.
        this.resetWireRoute(wireIndex);
        this.routes.get(wireIndex).clearPoints();

        // When both pins belong to the same block, the route is laid out in this method. Other
        // wires go to the helper routers below.
        if (this.routes.get(wireIndex).sameBlock()) {
            float routeX = this.routes.get(wireIndex).getStartPos().x;
            float routeY = this.routes.get(wireIndex).getStartPos().y;
            // Every route first steps 72 units straight out of the start pin in that pin's
            // direction. For a start pin at x = 100 facing LEFT, the first corner is at x = 28.
            float stubDistance = 72.0F;

            // With both pins facing the same way, one stub out from the start plus one corner
            // lined up with the end pin is enough. For LEFT or RIGHT the second corner keeps the
            // stub x and takes the end pin's y. For TOP or BOTTOM it keeps the stub y and takes
            // the end pin's x.
            if (this.routes.get(wireIndex).sameOrientation()) {
                switch (this.routes.get(wireIndex).getStartPinDirection()) {
                    case LEFT:
                        routeX -= stubDistance;
                        this.routes.get(wireIndex).addPoint(routeX, routeY, false);
                        this.routes.get(wireIndex).addPoint(routeX, routeY, true);
                        routeY = this.routes.get(wireIndex).getEndPos().y;
                        break;

                    case RIGHT:
                        routeX = routeX + stubDistance;
                        this.routes.get(wireIndex).addPoint(routeX, routeY, false);
                        this.routes.get(wireIndex).addPoint(routeX, routeY, true);
                        routeY = this.routes.get(wireIndex).getEndPos().y;
                        break;

                    case TOP:
                        routeY = routeY + stubDistance;
                        this.routes.get(wireIndex).addPoint(routeX, routeY, false);
                        this.routes.get(wireIndex).addPoint(routeX, routeY, true);
                        routeX = this.routes.get(wireIndex).getEndPos().x;
                        break;

                    case BOTTOM:
                        routeY = routeY - stubDistance;
                        this.routes.get(wireIndex).addPoint(routeX, routeY, false);
                        this.routes.get(wireIndex).addPoint(routeX, routeY, true);
                        routeX = this.routes.get(wireIndex).getEndPos().x;
                        break;
                }
                // The closing pair ends the route at the last computed corner.
                this.routes.get(wireIndex).addPoint(routeX, routeY, false);
                this.routes.get(wireIndex).addPoint(routeX, routeY, true);

                this.routes.get(wireIndex).rebuildSegments();

            } else {
                switch (this.routes.get(wireIndex).getStartPinDirection()) {
                    case LEFT:
                        routeX = routeX - stubDistance;
                        this.routes.get(wireIndex).addPoint(routeX, routeY, false);
                        this.routes.get(wireIndex).addPoint(routeX, routeY, true);

                        switch (this.routes.get(wireIndex).getEndPinDirection()) {
                            case TOP:
                                routeY = this.routes.get(wireIndex).getEndPos().y + stubDistance;
                                this.routes.get(wireIndex).addPoint(routeX, routeY, true);
                                routeX = this.routes.get(wireIndex).getEndPos().x;
                                break;

                            case RIGHT:
                                // The wire leaves one side of the block and enters the opposite
                                // side, so it must pass above or below the block. Unless the start
                                // block is selected, it stays at the start pin's height.
                                float mediumPointHeight = routeY;

                                if (this.routes.get(wireIndex).getStartOrientation().equals(PinOrientation.LEFT)) {
                                    // Which side to pass is decided by isBeyondRight on the
                                    // selected block. One bound comes from getPosY and the other
                                    // from getInputSpacing, each pushed out by 72.
                                    if (this.isBlockSelected(wireStartBlockId)) {
                                        if (!this.blocks.get(selectedBlockIndex).isBeyondRight(this.routes.get(wireIndex).getStartPos().y)) {
                                            mediumPointHeight = this.blocks.get(selectedBlockIndex).getPosY() - stubDistance;
                                        } else {
                                            mediumPointHeight = this.blocks.get(selectedBlockIndex).getInputSpacing() + stubDistance;
                                        }
                                    }

                                } else if (this.isBlockSelected(wireStartBlockId)) {
                                    if (!this.blocks.get(selectedBlockIndex).isBeyondRight(this.routes.get(wireIndex).getEndPos().y)) {
                                        mediumPointHeight = this.blocks.get(selectedBlockIndex).getPosY() - stubDistance;
                                    } else {
                                        mediumPointHeight = this.blocks.get(selectedBlockIndex).getInputSpacing() + stubDistance;
                                    }
                                }

                                // The crossing height is snapped to the grid so the horizontal run
                                // lines up with the other wires.
                                routeY = CircuitUtils.snapToGridY(mediumPointHeight, false);
                                this.routes.get(wireIndex).addPoint(routeX, routeY, true);

                                // This corner sits 72 units beyond the end pin, outside its side.
                                // The final corner then drops to the end pin's height.
                                routeX = this.routes.get(wireIndex).getEndPos().x + stubDistance;
                                this.routes.get(wireIndex).addPoint(routeX, routeY, true);

                                routeY = this.routes.get(wireIndex).getEndPos().y;
                                break;

                            case BOTTOM:
                                routeY = this.routes.get(wireIndex).getEndPos().y - stubDistance;
                                this.routes.get(wireIndex).addPoint(routeX, routeY, true);
                                routeX = this.routes.get(wireIndex).getEndPos().x;
                                break;
                        }


                        break;

                    case RIGHT:
                        routeX = routeX + stubDistance;
                        this.routes.get(wireIndex).addPoint(routeX, routeY, false);
                        this.routes.get(wireIndex).addPoint(routeX, routeY, true);

                        switch (this.routes.get(wireIndex).getEndPinDirection()) {
                            case TOP:
                                routeY = this.routes.get(wireIndex).getEndPos().y + stubDistance;
                                this.routes.get(wireIndex).addPoint(routeX, routeY, true);
                                routeX = this.routes.get(wireIndex).getEndPos().x;
                                break;

                            case LEFT:
                                // Mirror of the LEFT-to-RIGHT case, with the far corner at 72
                                // units left of the end pin.
                                float mediumPointHeight = routeY;

                                if (this.routes.get(wireIndex).getStartOrientation().equals(PinOrientation.LEFT)) {
                                    if (this.isBlockSelected(wireStartBlockId)) {
                                        if (!this.blocks.get(selectedBlockIndex).isBeyondRight(this.routes.get(wireIndex).getStartPos().y)) {
                                            mediumPointHeight = this.blocks.get(selectedBlockIndex).getPosY() - stubDistance;
                                        } else {
                                            mediumPointHeight = this.blocks.get(selectedBlockIndex).getInputSpacing() + stubDistance;
                                        }
                                    }

                                } else if (this.isBlockSelected(wireStartBlockId)) {
                                    if (!this.blocks.get(selectedBlockIndex).isBeyondRight(this.routes.get(wireIndex).getEndPos().y)) {
                                        mediumPointHeight = this.blocks.get(selectedBlockIndex).getPosY() - stubDistance;
                                    } else {
                                        mediumPointHeight = this.blocks.get(selectedBlockIndex).getInputSpacing() + stubDistance;
                                    }
                                }

                                routeY = CircuitUtils.snapToGridY(mediumPointHeight, false);
                                this.routes.get(wireIndex).addPoint(routeX, routeY, true);

                                routeX = this.routes.get(wireIndex).getEndPos().x - stubDistance;
                                this.routes.get(wireIndex).addPoint(routeX, routeY, true);

                                routeY = this.routes.get(wireIndex).getEndPos().y;
                                break;

                            case BOTTOM:
                                routeY = this.routes.get(wireIndex).getEndPos().y - stubDistance;
                                this.routes.get(wireIndex).addPoint(routeX, routeY, true);
                                routeX = this.routes.get(wireIndex).getEndPos().x;
                                break;
                        }
                        break;

                    case TOP:
                        routeY = routeY + stubDistance;
                        this.routes.get(wireIndex).addPoint(routeX, routeY, false);
                        this.routes.get(wireIndex).addPoint(routeX, routeY, true);

                        switch (this.routes.get(wireIndex).getEndPinDirection()) {
                            case LEFT:
                                routeX = this.routes.get(wireIndex).getEndPos().x - stubDistance;
                                this.routes.get(wireIndex).addPoint(routeX, routeY, true);
                                routeY = this.routes.get(wireIndex).getEndPos().y;
                                break;

                            case RIGHT:
                                routeX = this.routes.get(wireIndex).getEndPos().x + stubDistance;
                                this.routes.get(wireIndex).addPoint(routeX, routeY, true);
                                routeY = this.routes.get(wireIndex).getEndPos().y;
                                break;

                            case BOTTOM:
                                // TOP to BOTTOM on the same block needs a vertical run passing
                                // left or right of the block, picked with isBeyondLeft. It only
                                // moves off the start x when the start block is selected.
                                float mediumPointWidth = routeX;

                                if (this.routes.get(wireIndex).getStartOrientation().equals(PinOrientation.LEFT)) {
                                    if (this.isBlockSelected(wireStartBlockId)) {
                                        if (!this.blocks.get(selectedBlockIndex).isBeyondLeft(this.routes.get(wireIndex).getStartPos().x)) {
                                            mediumPointWidth = this.blocks.get(selectedBlockIndex).getPosX() - stubDistance;
                                        } else {
                                            mediumPointWidth = this.blocks.get(selectedBlockIndex).getBodyHeight() + stubDistance;
                                        }
                                    }

                                } else if (this.isBlockSelected(wireStartBlockId)) {
                                    if (!this.blocks.get(selectedBlockIndex).isBeyondLeft(this.routes.get(wireIndex).getEndPos().x)) {
                                        mediumPointWidth = this.blocks.get(selectedBlockIndex).getPosX() - stubDistance;
                                    } else {
                                        mediumPointWidth = this.blocks.get(selectedBlockIndex).getBodyHeight() + stubDistance;
                                    }
                                }

                                // The vertical run's x is snapped to the grid before its two
                                // corners are added.
                                routeX = CircuitUtils.snapToGridX(mediumPointWidth, false);
                                this.routes.get(wireIndex).addPoint(routeX, routeY, true);

                                routeY = this.routes.get(wireIndex).getEndPos().y - stubDistance;
                                this.routes.get(wireIndex).addPoint(routeX, routeY, true);

                                routeX = this.routes.get(wireIndex).getEndPos().x;
                                break;
                        }
                        break;

                    case BOTTOM:
                        routeY = routeY - stubDistance;
                        this.routes.get(wireIndex).addPoint(routeX, routeY, false);
                        this.routes.get(wireIndex).addPoint(routeX, routeY, true);

                        switch (this.routes.get(wireIndex).getEndPinDirection()) {
                            case RIGHT:
                                routeX = this.routes.get(wireIndex).getEndPos().x + stubDistance;
                                this.routes.get(wireIndex).addPoint(routeX, routeY, true);
                                routeY = this.routes.get(wireIndex).getEndPos().y;
                                break;

                            case TOP:
                                // Mirror of the TOP-to-BOTTOM case, starting downward and ending
                                // 72 units above the end pin.
                                float mediumPointWidth = routeX;

                                if (this.routes.get(wireIndex).getStartOrientation().equals(PinOrientation.LEFT)) {
                                    if (this.isBlockSelected(wireStartBlockId)) {
                                        if (!this.blocks.get(selectedBlockIndex).isBeyondLeft(this.routes.get(wireIndex).getStartPos().x)) {
                                            mediumPointWidth = this.blocks.get(selectedBlockIndex).getPosX() - stubDistance;
                                        } else {
                                            mediumPointWidth = this.blocks.get(selectedBlockIndex).getBodyHeight() + stubDistance;
                                        }
                                    }

                                } else if (this.isBlockSelected(wireStartBlockId)) {
                                    if (!this.blocks.get(selectedBlockIndex).isBeyondLeft(this.routes.get(wireIndex).getEndPos().x)) {
                                        mediumPointWidth = this.blocks.get(selectedBlockIndex).getPosX() - stubDistance;
                                    } else {
                                        mediumPointWidth = this.blocks.get(selectedBlockIndex).getBodyHeight() + stubDistance;
                                    }
                                }

                                routeX = CircuitUtils.snapToGridX(mediumPointWidth, false);
                                this.routes.get(wireIndex).addPoint(routeX, routeY, true);

                                routeY = this.routes.get(wireIndex).getEndPos().y + stubDistance;
                                this.routes.get(wireIndex).addPoint(routeX, routeY, true);
                                routeX = this.routes.get(wireIndex).getEndPos().x;
                                break;

                            case LEFT:
                                routeX = this.routes.get(wireIndex).getEndPos().x - stubDistance;
                                this.routes.get(wireIndex).addPoint(routeX, routeY, true);

                                routeY = this.routes.get(wireIndex).getEndPos().y;
                                break;
                        }
                        break;
                }
                // Every branch leaves routeX and routeY at the final corner, so this closing pair
                // ends the route.
                this.routes.get(wireIndex).addPoint(routeX, routeY, false);
                this.routes.get(wireIndex).addPoint(routeX, routeY, true);

                this.routes.get(wireIndex).rebuildSegments();

            }

        } else {
            // For wires between different blocks, the bounds of each endpoint's block are gathered
            // first and then passed to a router chosen by the pair of pin directions.
            float endX;
            float endY;
            float firstMargin;
            float limit1;
            float limit2;
            float endMargin;
            float endLimit1;
            float endLimit2;
            float restrictionHeight_1;
            float restrictionHeight_2;
            int endBlockSelectedIndex;
            int startBlockSelectedIndex;

            float wireStartX = this.routes.get(wireIndex).getStartPos().x;
            float wireStartY = this.routes.get(wireIndex).getStartPos().y;

            endX = this.routes.get(wireIndex).getEndPos().x;
            endY = this.routes.get(wireIndex).getEndPos().y;

            //1- determining limits of the desired blocks to connect
            //a) If the start block is selected
            if (this.isBlockSelected(this.routes.get(wireIndex).getStartBlockId())) {
                firstMargin = this.blocks.get(selectedBlockIndex).getTopLimit();
                limit1 = this.blocks.get(selectedBlockIndex).getPinSpacing();
                limit2 = this.blocks.get(selectedBlockIndex).getBottomLimit();
                restrictionHeight_1 = this.blocks.get(selectedBlockIndex).getBodyWidthLimit();

                startBlockSelectedIndex = selectedBlockIndex;
            } else {
                firstMargin = 0;
                limit1 = 10;
                limit2 = 0;
                restrictionHeight_1 = 10;

                startBlockSelectedIndex = -1;
            }

            //b) If the end block is selected
            if (this.isBlockSelected(this.routes.get(wireIndex).getEndBlockId())) {
                endMargin = this.blocks.get(selectedBlockIndex).getTopLimit();
                endLimit1 = this.blocks.get(selectedBlockIndex).getPinSpacing();
                endLimit2 = this.blocks.get(selectedBlockIndex).getBottomLimit();
                restrictionHeight_2 = this.blocks.get(selectedBlockIndex).getBodyWidthLimit();

                endBlockSelectedIndex = selectedBlockIndex;
            } else {
                endLimit1 = 10;
                endLimit2 = 0;
                endMargin = 0;
                restrictionHeight_2 = 10;

                endBlockSelectedIndex = -1;
            }

            //2- route doing
            switch (this.routes.get(wireIndex).getStartPinDirection()) {
                case LEFT:
                    float mediumWidth = wireStartX - 72.0F;
                    this.routes.get(wireIndex).addPoint(mediumWidth, wireStartY, false);
                    this.routes.get(wireIndex).addPoint(mediumWidth, wireStartY, true);

                    switch (this.routes.get(wireIndex).getEndPinDirection()) {
                        case RIGHT:
                            this.routeStackedWire(wireIndex, mediumWidth, wireStartY, wireStartX, endX, wireStartY, endY, firstMargin, endMargin, limit1, endLimit1, limit2, endLimit2, restrictionHeight_1, restrictionHeight_2, startBlockSelectedIndex, endBlockSelectedIndex);
                            break;

                        case TOP:
                            this.routeLowerWire(wireIndex, mediumWidth, wireStartY, wireStartX, endX, wireStartY, endY, firstMargin, endMargin, limit1, endLimit1, limit2, endLimit2, restrictionHeight_1, restrictionHeight_2, startBlockSelectedIndex, endBlockSelectedIndex);
                            break;

                        case BOTTOM:
                            this.routeSideWire(wireIndex, mediumWidth, wireStartY, wireStartX, endX, wireStartY, endY, firstMargin, endMargin, limit1, endLimit1, limit2, endLimit2, restrictionHeight_1, restrictionHeight_2, startBlockSelectedIndex, endBlockSelectedIndex);
                            break;

                        case LEFT:
                            this.routeReverseWire(wireIndex, mediumWidth, wireStartY, wireStartX, endX, wireStartY, endY, firstMargin, endMargin, limit1, endLimit1, limit2, endLimit2, restrictionHeight_1, restrictionHeight_2, startBlockSelectedIndex, endBlockSelectedIndex);
                            break;
                    }
                    break;

                case TOP:
                    mediumWidth = wireStartY + 72.0F;
                    this.routes.get(wireIndex).addPoint(wireStartX, mediumWidth, false);
                    this.routes.get(wireIndex).addPoint(wireStartX, mediumWidth, true);

                    switch (this.routes.get(wireIndex).getEndPinDirection()) {
                        case BOTTOM:
                            this.routeStubRightCross(wireIndex, wireStartX, mediumWidth, wireStartX, endX, wireStartY, endY, firstMargin, endMargin, limit1, endLimit1, limit2, endLimit2, restrictionHeight_1, restrictionHeight_2, startBlockSelectedIndex, endBlockSelectedIndex);
                            break;

                        case LEFT:
                            this.routeLeftCorner(wireIndex, wireStartX, mediumWidth, wireStartX, endX, wireStartY, endY, firstMargin, endMargin, limit1, endLimit1, limit2, endLimit2, restrictionHeight_1, restrictionHeight_2, startBlockSelectedIndex, endBlockSelectedIndex);
                            break;

                        case RIGHT:
                            this.routeRightCorner(wireIndex, wireStartX, mediumWidth, wireStartX, endX, wireStartY, endY, firstMargin, endMargin, limit1, endLimit1, limit2, endLimit2, restrictionHeight_1, restrictionHeight_2, startBlockSelectedIndex, endBlockSelectedIndex);
                            break;

                        case TOP:
                            this.routeSegmentsAboveBlock(wireIndex, wireStartX, mediumWidth, wireStartX, endX, wireStartY, endY, firstMargin, endMargin, limit1, endLimit1, limit2, endLimit2, restrictionHeight_1, restrictionHeight_2, startBlockSelectedIndex, endBlockSelectedIndex);
                            break;
                    }
                    break;

                case RIGHT:
                    mediumWidth = 72.0F + wireStartX;
                    this.routes.get(wireIndex).addPoint(mediumWidth, wireStartY, false);
                    this.routes.get(wireIndex).addPoint(mediumWidth, wireStartY, true);

                    switch (this.routes.get(wireIndex).getEndPinDirection()) {
                        case LEFT:
                            this.routeHorizontalFirst(wireIndex, mediumWidth, wireStartY, wireStartX, endX, wireStartY, endY, firstMargin, endMargin, limit1, endLimit1, limit2, endLimit2, restrictionHeight_1, restrictionHeight_2, startBlockSelectedIndex, endBlockSelectedIndex);
                            break;

                        case RIGHT:
                            this.routeTurnAtEnd(wireIndex, mediumWidth, wireStartY, wireStartX, endX, wireStartY, endY, firstMargin, endMargin, limit1, endLimit1, limit2, endLimit2, restrictionHeight_1, restrictionHeight_2, startBlockSelectedIndex, endBlockSelectedIndex);
                            break;

                        case BOTTOM:
                            this.routeVerticalFirst(wireIndex, mediumWidth, wireStartY, wireStartX, endX, wireStartY, endY, firstMargin, endMargin, limit1, endLimit1, limit2, endLimit2, restrictionHeight_1, restrictionHeight_2, startBlockSelectedIndex, endBlockSelectedIndex);
                            break;

                        case TOP:
                            this.routeTurnAtStart(wireIndex, mediumWidth, wireStartY, wireStartX, endX, wireStartY, endY, firstMargin, endMargin, limit1, endLimit1, limit2, endLimit2, restrictionHeight_1, restrictionHeight_2, startBlockSelectedIndex, endBlockSelectedIndex);
                            break;
                    }
                    break;

                case BOTTOM:
                    mediumWidth = wireStartY - 72.0F;
                    this.routes.get(wireIndex).addPoint(wireStartX, mediumWidth, false);
                    this.routes.get(wireIndex).addPoint(wireStartX, mediumWidth, true);

                    switch (this.routes.get(wireIndex).getEndPinDirection()) {
                        case LEFT:
                            this.routeSegmentsAroundBlock(wireIndex, wireStartX, mediumWidth, wireStartX, endX, wireStartY, endY, firstMargin, endMargin, limit1, endLimit1, limit2, endLimit2, restrictionHeight_1, restrictionHeight_2, startBlockSelectedIndex, endBlockSelectedIndex);
                            break;

                        case TOP:
                            this.buildRouteTail(wireIndex, wireStartX, mediumWidth, wireStartX, endX, wireStartY, endY, firstMargin, endMargin, limit1, endLimit1, limit2, endLimit2, restrictionHeight_1, restrictionHeight_2, startBlockSelectedIndex, endBlockSelectedIndex);
                            break;

                        case RIGHT:
                            this.buildRouteSegments(wireIndex, wireStartX, mediumWidth, wireStartX, endX, wireStartY, endY, firstMargin, endMargin, limit1, endLimit1, limit2, endLimit2, restrictionHeight_1, restrictionHeight_2, startBlockSelectedIndex, endBlockSelectedIndex);
                            break;

                        case BOTTOM:
                            this.routeSegmentsBelowBlock(wireIndex, wireStartX, mediumWidth, wireStartX, endX, wireStartY, endY, firstMargin, endMargin, limit1, endLimit1, limit2, endLimit2, restrictionHeight_1, restrictionHeight_2, startBlockSelectedIndex, endBlockSelectedIndex);
                            break;
                    }
                    break;
            }
        }

    }

    /**
     * Depth-first signal walk from one block. Each entered block is pushed onto excludedIds and
     * popped on exit, so canPropagate can refuse a block already on the current path. A
     * stopPropagation of true also refreshes the node the signal came through.
     */
    private void propagateSignal(float progress, int blockIndex, int nodeDataIndex, boolean stopPropagation) {
        if (this.canPropagate(blockIndex)) {
            // Push before any work, so a recursive call that loops back to this block is rejected
            // by canPropagate. The matching pop at the end keeps push and pop balanced.
            this.excludedIds.add(blockIndex);

            // The main route id of the incoming node map is passed along with progress and the
            // file manager index.
            this.blocks.get(blockIndex).setGeometry(progress, fileManagerIndex, this.nodeMaps.get(nodeDataIndex).getMainRouteID());

            this.blocks.get(blockIndex).setEnabled(true);

            if (stopPropagation) this.refreshNode(nodeDataIndex);
            // Resets the block's pin cursor. The loop below then walks its pins through isActive
            // and getPinAt.
            this.blocks.get(blockIndex).resetInputMode();

            // Each pass reads the current pin. The loop ends only when isActive turns false, so
            // advancing the cursor is up to the block.
            while (this.blocks.get(blockIndex).isActive()) {
                CircuitPin pin = this.blocks.get(blockIndex).getPinAt();
                // Pins with no assigned route have no node map to follow and are skipped.
                if (pin.isRouteAssigned()) {
                    int pinNodeDataId = pin.getNodeMapIndex();
                    // Only node maps not yet evaluated are visited, so each node is handled at
                    // most once while it stays in that state.
                    if (this.nodeMaps.get(pinNodeDataId).isNotEvaluated()) {
                        // A node driven by several tri-states is not followed recursively here.
                        // Its RAM cell is cleared first, to false for a BOOL_RAM node or 0
                        // otherwise, and the node is then queued with addPendingNode.
                        if (this.nodeMaps.get(pinNodeDataId).hasMultiTriStates()) {

                            if (this.nodeMaps.get(pinNodeDataId).getRamFileType().equals(TypeFile.BOOL_RAM)) {
                                // The boolean and integer cases write to separate files chosen by
                                // the node's RAM file type. The index comes from getRamIndex.
                                this.filesManagers.get(fileManagerIndex).setBoolValue(TypeFile.BOOL_RAM, this.nodeMaps.get(pinNodeDataId).getRamIndex(), false);
                            } else {
                                this.filesManagers.get(fileManagerIndex).setIntValue(TypeFile.INT_RAM, this.nodeMaps.get(pinNodeDataId).getRamIndex(), 0);
                            }

                            for (int triStateIndex : this.nodeMaps.get(pinNodeDataId).getTriStatesIndexes()) {
                                this.blocks.get(triStateIndex).isEnabled();
                            }

                            this.addPendingNode(pinNodeDataId);

                        } else {
                            // A single-driver node is followed only if it has an output block.
                            if (this.nodeMaps.get(pinNodeDataId).hasOutputNode()) {

                                int neighborBlockId = this.nodeMaps.get(pinNodeDataId).getOutputBlockIndex();

                                // Skipping the block we are already in stops a node whose output
                                // is this same block from recursing into itself. Disabled
                                // neighbours are not entered.
                                if (this.blocks.get(neighborBlockId).isEnabled() && neighborBlockId != blockIndex) {
                                    // The recursion passes true, so the neighbour refreshes the
                                    // node it was reached through.
                                    this.propagateSignal(progress, neighborBlockId, pinNodeDataId, true);
                                }
                            }
                        }
                    }
                }
            }

            // Pops this block's entry pushed above, so later sibling paths may visit it again.
            this.excludedIds.pop();
        }

    }

    /**
     * Routes a wire from a TOP start pin to a BOTTOM end pin on different blocks. The corner is
     * the start stub already added. The block bounds come from the caller and may be the defaults
     * for unselected blocks.
     */
    private void routeStubRightCross(int wireIndex, float cornerX, float cornerY, float startX, float endX, float startY, float endY, float startTop, float endTop, float startPinSpacing, float endPinSpacing, float startBottom, float endBottom, float startWidth, float endWidth, int startBlockIndex, int endBlockIndex) {
        float mediumPointHeight;
        float mediumPointWidth;
        float stubDistance = 72.0F;

        // When the two blocks' ranges overlap within the 72 margin, the wire cannot pass straight
        // between them. It has to go around one side.
        if (CircuitUtils.isInRangeWithMargin(startTop, startPinSpacing, endTop, endPinSpacing, stubDistance)) {
            float mediumPointWidth1;
            // The end lies at or below the start, so the wire must loop sideways around the
            // blocks. The side chosen depends on whether the start x is past the start block's
            // left edge.
            if (startY >= endY) {
                if (this.blocks.get(startBlockIndex).isBeyondLeft(startX)) {
                    // The larger of the two spacings plus 72 clears both blocks on that side. For
                    // spacings 300 and 260, the run is placed at x = 372.
                    if (startPinSpacing >= endPinSpacing) mediumPointWidth1 = startPinSpacing + stubDistance;
                    else mediumPointWidth1 = endPinSpacing + stubDistance;
                } else {
                    // The smaller top minus 72 clears both blocks on the other side.
                    if (startTop >= endTop) mediumPointWidth1 = endTop - stubDistance;
                    else mediumPointWidth1 = startTop - stubDistance;
                }

                mediumPointWidth = CircuitUtils.snapToGridX(mediumPointWidth1, false);
                this.routes.get(wireIndex).addPoint(mediumPointWidth, cornerY, true);

                // The last corner before the pin sits 72 units below the end pin, where the end
                // stub enters from underneath.
                mediumPointHeight = endY - stubDistance;
                this.routes.get(wireIndex).addPoint(mediumPointWidth, mediumPointHeight, true);

                mediumPointWidth = endX;

            } else if (startX != endX) {
                mediumPointHeight = startY + (endY - startY) / 2f;
                mediumPointHeight = CircuitUtils.snapToGridY(mediumPointHeight, false);
                this.routes.get(wireIndex).addPoint(cornerX, mediumPointHeight, true);
                this.routes.get(wireIndex).addPoint(endX, mediumPointHeight, true);

                mediumPointHeight = endY - stubDistance;
                mediumPointWidth = endX;

            } else {
                mediumPointHeight = endY - stubDistance;
                mediumPointWidth = cornerX;
            }

            // Each branch leaves the final corner in mediumPointWidth and mediumPointHeight, and
            // this pair closes the route there.
            this.routes.get(wireIndex).addPoint(mediumPointWidth, mediumPointHeight, false);
            this.routes.get(wireIndex).addPoint(mediumPointWidth, mediumPointHeight, true);

            this.routes.get(wireIndex).rebuildSegments();

        } else {
            // The ranges do not overlap. If the end is not more than 72 above the start, the wire
            // runs vertically in the gap between the two blocks, at the midpoint of the facing
            // edges.
            if (startY + stubDistance >= endY) {
                if (startX >= endX) {
                    // For example, startTop 400 and endPinSpacing 200 put the vertical run at x =
                    // 300 before snapping.
                    mediumPointWidth = endPinSpacing + (startTop - endPinSpacing) / 2f;
                } else mediumPointWidth = startPinSpacing + (endTop - startPinSpacing) / 2f;

                mediumPointWidth = CircuitUtils.snapToGridX(mediumPointWidth, false);
                this.routes.get(wireIndex).addPoint(mediumPointWidth, cornerY, true);

                mediumPointHeight = endY - stubDistance;
                this.routes.get(wireIndex).addPoint(mediumPointWidth, mediumPointHeight, true);

            } else {
                // Otherwise the end is clearly higher, and a horizontal jog at mid height is
                // enough.
                mediumPointHeight = startY + (endY - startY) / 2f;
                mediumPointHeight = CircuitUtils.snapToGridY(mediumPointHeight, false);

                this.routes.get(wireIndex).addPoint(cornerX, mediumPointHeight, true);

                this.routes.get(wireIndex).addPoint(endX, mediumPointHeight, true);

                mediumPointHeight = endY - stubDistance;
            }

            // Both non-overlap branches finish at the end pin's x, one stub below it.
            this.routes.get(wireIndex).addPoint(endX, mediumPointHeight, false);
            this.routes.get(wireIndex).addPoint(endX, mediumPointHeight, true);

            this.routes.get(wireIndex).rebuildSegments();
        }
    }
}
