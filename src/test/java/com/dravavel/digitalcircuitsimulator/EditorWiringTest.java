/*
 * Checks wire creation and editing by tapping pins and canvas and reading
 * LandSpace.systemCurrentState and the route list. A first pin tap puts the editor in ROUTING and
 * a second returns it to IDLE, with a new wire unless the connection is refused; a tap on empty
 * canvas cancels. Tapping the middle of a wire's vertical segment enters ROUTE_EDIT, where a drag
 * reshapes the wire and the palette delete removes it. Each test starts from a new diagram with
 * two unconnected AND gates.
 */
package com.dravavel.digitalcircuitsimulator;

import static com.dravavel.digitalcircuitsimulator.EditorSupport.add;
import static com.dravavel.digitalcircuitsimulator.EditorSupport.cx;
import static com.dravavel.digitalcircuitsimulator.EditorSupport.cy;
import static com.dravavel.digitalcircuitsimulator.EditorSupport.newDiagram;
import static com.dravavel.digitalcircuitsimulator.EditorSupport.tapAt;
import static com.dravavel.digitalcircuitsimulator.EditorSupport.tapPalette;
import static com.dravavel.digitalcircuitsimulator.EditorSupport.tapPin;
import static com.dravavel.digitalcircuitsimulator.EditorSupport.wires;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import app.circuit.subcircuit.Block;
import com.dravavel.digitalcircuitsimulator.Data.GateHitBox;
import com.dravavel.digitalcircuitsimulator.LandSpace.BlockType;
import com.dravavel.digitalcircuitsimulator.LandSpace.SubBlockType;
import com.dravavel.digitalcircuitsimulator.LandSpace.SystemState;
import com.dravavel.digitalcircuitsimulator.Tools.Wire;

/** Wiring two pins, cancelling a wire, and editing wires (reshape, multi-select, delete). */
public class EditorWiringTest {

    /**
     * Two unconnected gates made fresh for every test.
     */
    private Block a, b;

    @BeforeClass
    public static void start() throws Exception {
        App.start();
    }

    @Before
    public void twoGates() {
        newDiagram();
        a = add(BlockType.AND, SubBlockType.AND_B2, cx(-1600), cy(400));
        b = add(BlockType.AND, SubBlockType.AND_B2, cx(400), cy(-600));
    }

    private static Wire wire(int i) {
        // The assertions rely on route index i matching the order in which the test drew its
        // wires.
        return App.get(() -> LandSpace.blockManager.getRoutes().get(i));
    }

    private static Array<Vector2> points(Wire w) {
        // Copies the wire's private points field so later edits cannot change the array being
        // compared.
        return App.get(() -> new Array<>(EditorSupport.<Array<Vector2>>field(w, "points")));
    }

    /** The middle of a wire's vertical run, where its drag handle sits. */
    private static Vector2 verticalRun(Array<Vector2> points) {
        // Scans consecutive point pairs and returns the midpoint of the first one with equal x and
        // different y; for points (0,0) and (0,200) that is (0,100).
        for (int i = 0; i < points.size - 1; i++) {
            if (points.get(i).x == points.get(i + 1).x && points.get(i).y != points.get(i + 1).y) {
                return new Vector2(points.get(i)).add(points.get(i + 1)).scl(0.5f);
            }
        }
        // A wire with no vertical segment has no handle to tap, so the test fails here.
        throw new AssertionError("no vertical run in " + points);
    }

    private static SystemState state() {
        return App.get(() -> LandSpace.systemCurrentState);
    }

    @Test
    public void twoPinTapsMakeAWireRoutedBetweenTheBlocks() {
        // Starting from a's output leaves the editor in ROUTING until a second pin is tapped.
        tapPin(a, "rightPins", 0);
        assertEquals(SystemState.ROUTING, state());
        tapPin(b, "leftPins", 0);
        assertEquals(SystemState.IDLE, state());
        assertEquals(1, wires());
        Wire w = wire(0);
        // wires attach at the far ends of the pins
        Vector2 from = App.get(() -> EditorSupport.<Array<GateHitBox>>field(a, "rightPins").get(0).getPointB());
        Vector2 to = App.get(() -> EditorSupport.<Array<GateHitBox>>field(b, "leftPins").get(0).getPointA());
        assertEquals(from, App.get(w::getStartPos));
        assertEquals(to, App.get(w::getEndPos));
        // it turns half way between the two blocks: every corner lies between the output and the input
        for (Vector2 p : points(w)) {
            assertTrue(p + " past the ends", p.x > from.x && p.x < to.x);
            assertTrue(p + " off the ends' rows", p.y <= from.y && p.y >= to.y);
        }
        // Completing the wire also records a connector on b's left side.
        assertTrue(App.get(() -> EditorSupport.<Array<?>>field(b, "leftConnectors").size) > 0);
    }

    @Test
    public void aTapBesidePinsCancelsTheWire() {
        tapPin(a, "rightPins", 0);
        // A tap away from any pin while routing drops the half-made wire and returns to IDLE.
        tapAt(cx(-400), cy(1000));
        assertEquals(SystemState.IDLE, state());
        assertEquals(0, wires());
    }

    @Test
    public void theSameConnectionOrAPinToItselfIsRefused() {
        tapPin(a, "rightPins", 0);
        tapPin(b, "leftPins", 0);
        // Repeating the exact connection a to b's first input is refused.
        tapPin(a, "rightPins", 0);
        tapPin(b, "leftPins", 0);
        // Tapping b's second input twice, as both start and end, is refused too, so only the first
        // wire exists.
        tapPin(b, "leftPins", 1);
        tapPin(b, "leftPins", 1);
        assertEquals(1, wires());
    }

    @Test
    public void aSecondWireIntoAnOccupiedInputIsKeptAndMarkedOverdriven() {
        Block c = add(BlockType.AND, SubBlockType.AND_B2, cx(-1600), cy(-1000));
        tapPin(a, "rightPins", 0);
        tapPin(b, "leftPins", 0);
        // A second output into the already driven input is kept; only the later wire carries the
        // overdrive flag in its save data.
        tapPin(c, "rightPins", 0);
        tapPin(b, "leftPins", 0);
        assertEquals(2, wires());
        assertFalse(App.get(() -> LandSpace.blockManager.getRoutes().get(0).toSaveData().isOverdriveMemory()));
        assertTrue(App.get(() -> LandSpace.blockManager.getRoutes().get(1).toSaveData().isOverdriveMemory()));
    }

    @Test
    public void aTappedWireIsReshapedByItsHandleAndDeleted() {
        tapPin(a, "rightPins", 0);
        tapPin(b, "leftPins", 0);
        Array<Vector2> before = points(wire(0));
        // The handle sits at the middle of the wire's vertical run, so tapping there selects the
        // wire.
        Vector2 mid = verticalRun(before);
        tapAt(mid.x, mid.y);
        assertEquals(SystemState.ROUTE_EDIT, state());
        // A horizontal drag of 400 should move the vertical run sideways; only its x is checked,
        // with an 80 tolerance.
        EditorSupport.dragWorld(mid.x, mid.y, mid.x + 400, mid.y);
        Array<Vector2> after = points(wire(0));
        Vector2 moved = verticalRun(after);
        assertEquals(mid.x + 400, moved.x, 80);
        // Leaving edit mode with an empty-canvas tap keeps the new shape unchanged.
        tapAt(cx(-400), cy(1000));
        assertEquals(SystemState.IDLE, state());
        assertEquals(after, points(wire(0)));

        // Tapping the handle at its moved position selects the wire again.
        tapAt(moved.x, moved.y);
        assertEquals(SystemState.ROUTE_EDIT, state());
        int shaders = App.get(ShaderProgram::getNumManagedShaderPrograms);
        tapPalette("deleteButton");
        App.frames(2);
        assertEquals(0, wires());
        assertEquals(SystemState.IDLE, state());
        // the deleted wire's shape renderer is released with it
        assertEquals(shaders - 1, (int) App.get(ShaderProgram::getNumManagedShaderPrograms));
    }

    @Test
    public void multiSelectAddsWiresThatOneDeleteRemoves() {
        Block c = add(BlockType.AND, SubBlockType.AND_B2, cx(-1600), cy(-1000));
        tapPin(a, "rightPins", 0);
        tapPin(b, "leftPins", 0);
        tapPin(c, "rightPins", 0);
        tapPin(b, "leftPins", 1);
        // Both handles are found before anything is selected, while the wires are still in their
        // routed shape.
        Vector2 m0 = verticalRun(points(wire(0))), m1 = verticalRun(points(wire(1)));
        // The first tap selects wire 0 on its own; multi-select then lets further wire taps toggle
        // membership.
        tapAt(m0.x, m0.y);
        tapPalette("multiSelectButton");
        tapAt(m1.x, m1.y);
        assertEquals(2, (int) App.get(() -> LandSpace.selectedRoutesID.size));
        // a second tap takes it out again
        tapAt(m1.x, m1.y);
        assertEquals(1, (int) App.get(() -> LandSpace.selectedRoutesID.size));
        // A third tap puts wire 1 back, so one delete removes both wires.
        tapAt(m1.x, m1.y);
        tapPalette("deleteButton");
        App.frames(2);
        assertEquals(0, wires());
        // Pressing the button again switches multi-select off.
        tapPalette("multiSelectButton");
        assertFalse(App.get(() -> LandSpace.multiSelectButtonState));
    }
}
