package com.dravavel.digitalcircuitsimulator.Tools;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.LandSpace;

/**
 * Builds orthogonal wire paths into entries of routes; each routing method appends points to one
 * Wire and then rebuilds its segments, so every route step must finish before rebuildSegments is
 * called.
 */
public class WireRouter extends LandSpace {

  private Array<Wire> routes;
  private int depth;

  /**
   * Routes a wire to a corner on the left of the destination; every added X lands one 72-unit step
   * left of destinationY, for example destinationY 360 gives a final column at 288.
   */
  private void routeLeftCorner(int parentIndex, float initialX, float initialY, float destinationX, float destinationY,
      float initialBulkX, float initialBulkY, float bulkAX, float bulkAY, float bulkBX, float bulkBY, float bulkCX,
      float bulkCY, float bulkDX, float bulkDY, int blockIndex, int destinationIndex) {
    // The first horizontal leg sits 72 units past initialBulkX, so a value of 100 puts the turn at
    // 172.
    float middleY = initialBulkX + 72.0F;
    // The first point of each pair is added with false and the second with true, so the same
    // coordinate is written twice to mark a corner.
    routes.get(parentIndex).addPoint(destinationX, middleY, false);
    routes.get(parentIndex).addPoint(destinationX, middleY, true);

    // Checks the first bulk pair with a 72-unit margin, so a near miss still takes the detour
    // around it.
    if (CircuitUtils.isInRangeWithMargin(bulkAX, bulkBX, bulkAY, bulkBY, 72.0F)) {
      if (bulkDX >= bulkDY) {
        if (destinationY > destinationX - 144) {
          float middleX = CircuitUtils.snapToGridX(bulkAX - 72.0F, false);
          routes.get(parentIndex).addPoint(middleX, middleY, true);
          routes.get(parentIndex).addPoint(middleX, initialBulkY, true);
          destinationX = destinationY - 72.0F;
        } else {
          destinationX = destinationY - 72.0F;
          routes.get(parentIndex).addPoint(destinationX, middleY, true);
        }
      } else {
        float targetX = destinationY - 72.0F;
        if (destinationX != targetX) {
          double span = bulkCY - bulkDX;
          // Snaps the midpoint of the span onto the grid so the horizontal leg stays on a grid
          // line; a span of 200 from 100 gives 200 before snapping.
          float halfY = CircuitUtils.snapToGridY(initialBulkX + (float) (span * 0.5), false);
          routes.get(parentIndex).addPoint(destinationX, halfY, true);
          routes.get(parentIndex).addPoint(targetX, halfY, true);
          destinationX = targetX;
        }
      }
    } else if (CircuitUtils.isInRangeWithMargin(bulkCX, bulkDX, bulkCY, bulkDY, 72.0F)) {
      if (destinationX >= destinationY) {
        if (initialBulkX < bulkDY) {
          middleY = CircuitUtils.snapToGridY(bulkDY + 72.0F, false);
          routes.get(parentIndex).addPoint(destinationX, middleY, true);
        }
        destinationX = destinationY - 72.0F;
        routes.get(parentIndex).addPoint(destinationX, middleY, true);
      } else if (middleY == initialBulkY) {
        destinationX = destinationY - 72.0F;
        initialBulkY = middleY;
      } else {
        destinationX = destinationY - 72.0F;
        float middleX = CircuitUtils.snapToGridX((destinationX - bulkBX) * 0.5F + bulkBX, false);
        routes.get(parentIndex).addPoint(middleX, middleY, true);
        routes.get(parentIndex).addPoint(middleX, initialBulkY, true);
      }
    } else if (initialBulkX >= initialBulkY) {
      if (destinationX >= destinationY) {
        destinationX = destinationY - 72.0F;
        routes.get(parentIndex).addPoint(destinationX, middleY, true);
      } else {
        destinationX = destinationY - 72.0F;
        float middleX = CircuitUtils.snapToGridX((destinationX - bulkBX) * 0.5F + bulkBX, false);
        routes.get(parentIndex).addPoint(middleX, middleY, true);
        routes.get(parentIndex).addPoint(middleX, initialBulkY, true);
      }
    } else {
      double span = bulkCY - bulkDX;
      float halfY = CircuitUtils.snapToGridY(initialBulkX + (float) (span * 0.5), false);
      routes.get(parentIndex).addPoint(destinationX, halfY, true);
      destinationX = destinationY - 72.0F;
      routes.get(parentIndex).addPoint(destinationX, halfY, true);
    }
    // final corner at the destination
    routes.get(parentIndex).addPoint(destinationX, initialBulkY, false);
    routes.get(parentIndex).addPoint(destinationX, initialBulkY, true);

    // Segments are rebuilt only after all points are in place, so the path is derived from the
    // complete point list.
    routes.get(parentIndex).rebuildSegments();
  }

  /**
   * Mirrors the left-corner routing, but each final column lies 72 units right of destinationY.
   */
  private void routeRightCorner(int parentIndex, float initialX, float initialY, float destinationX, float destinationY,
      float initialBulkX, float initialBulkY, float bulkAX, float bulkAY, float bulkBX, float bulkBY, float bulkCX,
      float bulkCY, float bulkDX, float bulkDY, int blockIndex, int destinationIndex) {
    // This check has no margin, unlike the left-corner test, so only a direct overlap takes these
    // detours.
    if (CircuitUtils.isInRange(bulkAX, bulkBX, bulkAY, bulkBY)) {
      if (bulkDX >= bulkDY) {
        initialX = destinationY + 72.0F;
        if (bulkBX >= initialX) {
          float middleX = CircuitUtils.snapToGridX(bulkBX + 72.0F, false);
          routes.get(parentIndex).addPoint(middleX, initialY, true);
          routes.get(parentIndex).addPoint(middleX, initialBulkY, true);
        } else {
          routes.get(parentIndex).addPoint(initialX, initialY, true);
        }
      } else {
        float middleY = CircuitUtils.snapToGridY(initialBulkX + (bulkCY - bulkDX) * 0.5F, false);
        routes.get(parentIndex).addPoint(initialX, middleY, true);
        initialX = destinationY + 72.0F;
        routes.get(parentIndex).addPoint(initialX, middleY, true);
      }
    } else if (bulkDX > bulkDY) {
      if (bulkBX >= bulkBY) {
        initialX = destinationY + 72.0F;
        float middleX;
        if (bulkAX < initialX) {
          middleX = CircuitUtils.snapToGridX(bulkBX + 72.0F, false);
          routes.get(parentIndex).addPoint(middleX, initialY, true);
        } else {
          middleX = CircuitUtils.snapToGridX(destinationY + (bulkAX - bulkBY) * 0.5F, false);
          routes.get(parentIndex).addPoint(middleX, initialY, true);
        }
        routes.get(parentIndex).addPoint(middleX, initialBulkY, true);
      } else {
        initialX = destinationY + 72.0F;
        routes.get(parentIndex).addPoint(initialX, initialY, true);
      }
    } else if (bulkBX >= bulkBY) {
      if (CircuitUtils.isInRangeWithMargin(bulkCX, bulkDX, bulkCY, bulkDY, 72.0F)) {
        if (initialBulkX + 72.0F > initialBulkY) {
          float middleX = CircuitUtils.snapToGridX(destinationY + (bulkAX - bulkBY) * 0.5F, false);
          routes.get(parentIndex).addPoint(middleX, initialY, true);
          routes.get(parentIndex).addPoint(middleX, initialBulkY, true);
        } else {
          routes.get(parentIndex).addPoint(initialX, initialBulkY, true);
        }
        initialX = destinationY + 72.0F;
      } else {
        float targetX = destinationY + 72.0F;
        // Skips the detour when the wire already reaches the target column, which avoids two
        // points at the same spot.
        if (destinationX != targetX) {
          float middleY = CircuitUtils.snapToGridX(initialBulkX + (bulkCY - bulkDX) * 0.5F, false);
          routes.get(parentIndex).addPoint(initialX, middleY, true);
          routes.get(parentIndex).addPoint(targetX, middleY, true);
          initialX = targetX;
        }
      }
    } else {
      // Drops below the bulk only when the start lies above bulkDY, clearing it by 72 units if
      // close to bulkCY, or else by half the span.
      if (initialBulkX < bulkDY) {
        if (initialBulkX + 72.0F >= bulkCY) {
          initialY = CircuitUtils.snapToGridY(bulkDY + 72.0F, false);
        } else {
          initialY = CircuitUtils.snapToGridX(initialBulkX + (bulkCY - bulkDX) * 0.5F, false);
        }
        routes.get(parentIndex).addPoint(initialX, initialY, true);
      }
      initialX = destinationY + 72.0F;
      routes.get(parentIndex).addPoint(initialX, initialY, true);
    }
    // final corner at the destination
    routes.get(parentIndex).addPoint(initialX, initialBulkY, false);
    routes.get(parentIndex).addPoint(initialX, initialBulkY, true);

    routes.get(parentIndex).rebuildSegments();
  }

}
