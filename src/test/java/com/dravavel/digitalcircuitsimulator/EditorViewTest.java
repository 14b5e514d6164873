/*
 * Drives the running editor's view with real input and checks the camera and grid. A mouse drag on
 * empty canvas pans only after it passes a threshold, while a second finger pans at once. The 1
 * and 2 keys and a two-finger pinch change the zoom, and the grid button and the number keys pick
 * the grid mode. All tests share one program started in start(), so each test that moves the
 * camera or zoom puts it back at its end, using centerButton, an opposite key or setZoom(4f).
 * Every read and write of program state goes through App.get or App.run, so it happens on the
 * render thread.
 */
package com.dravavel.digitalcircuitsimulator;

import static com.dravavel.digitalcircuitsimulator.EditorSupport.key;
import static com.dravavel.digitalcircuitsimulator.EditorSupport.tapPalette;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.glfw.GLFW;

/** Pan, zoom, recenter and grid, done with the mouse, keys and toolbar of the running program. */
public class EditorViewTest {

    @BeforeClass
    public static void start() throws Exception {
        // The program starts once for the whole class, and the top bar's left palette button is
        // tapped once before any test.
        App.start();
        tapPalette("topBarLeftButton");
        // Fifteen more frames let the palette settle before a test reads any camera value.
        App.frames(15);
    }

    private static float camX() {
        return App.get(() -> LandSpace.camPosX);
    }

    private static float camY() {
        return App.get(() -> LandSpace.camPosY);
    }

    /**
     * Reads the zoom of the screen's own camera; keysTwoAndOneZoomInAndOut checks that
     * LandSpace.publicZoom mirrors it.
     */
    private static float zoom() {
        return App.get(() -> App.screen().camera.zoom);
    }

    @Test
    public void dragOnEmptyCanvasPansAndRecenterReturns() {
        // The expected moves are scaled by z because one screen pixel covers zoom world units.
        float x = camX(), y = camY(), z = zoom();
        App.drag(300, 400, 500, 500);
        // the view follows the finger from where the drag passed 15 px (the first step, at 320,410)
        assertEquals(x - 180 * z, camX(), 0.01f);
        // Counted from 320,410, the finger moves 180 px right and 90 px down. The camera therefore
        // moves 180*z left and, because screen y grows downward, 90*z up in the world.
        assertEquals(y + 90 * z, camY(), 0.01f);
        // centerButton puts the camera back on initCamPosition wherever the pan left it, which
        // also restores the view for later tests.
        tapPalette("centerButton");
        assertEquals(App.get(() -> LandSpace.initCamPosition.x), camX(), 0.01f);
        assertEquals(App.get(() -> LandSpace.initCamPosition.y), camY(), 0.01f);
    }

    @Test
    public void aMoveUnderTheThresholdIsNoPan() {
        float x = camX();
        // A 10 px move stays under the 15 px threshold, so the camera must not move at all.
        App.drag(300, 400, 310, 400);
        assertEquals(x, camX(), 0.001f);
    }

    @Test
    public void secondFingerPansWithoutThreshold() {
        float x = camX();
        // Pointer 1 is a second finger. Its events go straight to MainGame.assets, the processor
        // that input returns to once windows close, rather than through the window callbacks.
        App.run(() -> MainGame.assets.touchDown(300, 400, 1, 0));
        App.run(() -> MainGame.assets.touchDragged(310, 400, 1));
        App.run(() -> MainGame.assets.touchUp(310, 400, 1, 0));
        App.frames(1);
        // With no threshold for the second finger, its 10 px move to the right shifts the camera
        // 10*zoom to the left.
        assertEquals(x - 10 * zoom(), camX(), 0.01f);
        tapPalette("centerButton");
    }

    @Test
    public void keysTwoAndOneZoomInAndOut() {
        // Each 2 press lowers the zoom by 0.05 and each 1 press raises it by 0.05. One 2 and then
        // two 1s nets +0.05, and the closing 2 brings the zoom back to its start.
        float z = zoom();
        key(GLFW.GLFW_KEY_2);
        assertEquals(z - 0.05f, zoom(), 0.001f);
        key(GLFW.GLFW_KEY_1);
        key(GLFW.GLFW_KEY_1);
        assertEquals(z + 0.05f, zoom(), 0.001f);
        // A delta of 0 requires publicZoom to equal the camera's zoom exactly, not just
        // approximately.
        assertEquals(zoom(), App.get(() -> LandSpace.publicZoom), 0f);
        key(GLFW.GLFW_KEY_2);
    }

    @Test
    public void pinchScalesFromItsStartAndIsClamped() {
        // Starts from a known zoom of 2, because pinch zoom is computed from the zoom at the start
        // of the pinch times the start distance over the current distance.
        setZoom(2f);
        App.run(() -> MainGame.assets.touchDown(400, 400, 0, 0));
        App.run(() -> MainGame.assets.touchDown(600, 400, 1, 0));
        App.run(() -> MainGame.assets.touchDragged(800, 400, 1));
        // fingers 200 px apart spread to 400 px: half the zoom
        assertEquals(1f, zoom(), 0.001f);
        // At 1600 px apart the ratio gives 2*200/1600 = 0.25, which is below the minimum, so the
        // zoom is held at 0.3.
        App.run(() -> MainGame.assets.touchDragged(2000, 400, 1));
        assertEquals(0.3f, zoom(), 0.001f);
        // At 2 px apart the ratio gives 2*200/2 = 200, so the zoom is held at the maximum of 6.
        // Both results are measured from the pinch's start, not from the previous step.
        App.run(() -> MainGame.assets.touchDragged(402, 400, 1));
        assertEquals(6f, zoom(), 0.001f);
        // Both fingers lift, the second first. After two frames the touch state must be back to
        // NOTHING.
        App.run(() -> MainGame.assets.touchUp(402, 400, 1, 0));
        App.run(() -> MainGame.assets.touchUp(400, 400, 0, 0));
        App.frames(2);
        assertEquals(LandSpace.TouchState.NOTHING, App.get(() -> LandSpace.currentTouchState));
        // Leaves the zoom at 4 for the tests that follow.
        setZoom(4f);
    }

    /**
     * setZoom is private on the screen class, so it is reached by reflection on the render thread.
     * Any reflection failure fails the test as an AssertionError.
     */
    private static void setZoom(float zoom) {
        App.run(() -> {
            try {
                java.lang.reflect.Method m = App.screen().getClass().getDeclaredMethod("setZoom", float.class);
                m.setAccessible(true);
                m.invoke(App.screen(), zoom);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void gridButtonCyclesAndStoresTheMode() {
        // Starting from NOTHING makes the cycle known. Taps go POINTS_LOW, LINES, NOTHING, and the
        // preference stores (i+1)%3, which is 1, 2 and 0.
        App.run(() -> LandSpace.currentGridMode = LandSpace.GridMode.NOTHING);
        LandSpace.GridMode[] cycle = {LandSpace.GridMode.POINTS_LOW, LandSpace.GridMode.LINES, LandSpace.GridMode.NOTHING};
        for (int i = 0; i < cycle.length; i++) {
            tapPalette("gridButton");
            assertEquals(cycle[i], App.get(() -> LandSpace.currentGridMode));
            assertEquals((i + 1) % 3, (int) App.get(() -> LandSpace.myPreferences.getInteger("gridMode", -1)));
        }
        // the stored mode is what the editor starts with (applyGridMode, called once the palette is built)
        App.run(() -> {
            // A stored 2 maps back to LINES when applyGridMode reads it.
            LandSpace.myPreferences.putInteger("gridMode", 2);
            MainGame.layerSet.applyGridMode();
        });
        assertEquals(LandSpace.GridMode.LINES, App.get(() -> LandSpace.currentGridMode));
        App.run(() -> {
            // 7 is outside the stored values, so applyGridMode leaves the current mode at LINES.
            LandSpace.myPreferences.putInteger("gridMode", 7);
            MainGame.layerSet.applyGridMode();
        });
        assertEquals(LandSpace.GridMode.LINES, App.get(() -> LandSpace.currentGridMode));
        // The preference is set to 0 so the GRAPH_PAPER check below can show that the button
        // leaves it untouched.
        App.run(() -> LandSpace.myPreferences.putInteger("gridMode", 0));
        // GRAPH_PAPER (key 0 only) is left for NOTHING without touching the preference
        App.run(() -> LandSpace.currentGridMode = LandSpace.GridMode.GRAPH_PAPER);
        tapPalette("gridButton");
        assertEquals(LandSpace.GridMode.NOTHING, App.get(() -> LandSpace.currentGridMode));
        assertEquals(0, (int) App.get(() -> LandSpace.myPreferences.getInteger("gridMode", -1)));
    }

    @Test
    public void numberKeysSevenToZeroPickTheGrid() {
        // Keys 8, 9, 0 and 7 select POINTS, LINES, GRAPH_PAPER and NOTHING. The order ends on 7,
        // so the grid is left at NOTHING.
        int[] keys = {GLFW.GLFW_KEY_8, GLFW.GLFW_KEY_9, GLFW.GLFW_KEY_0, GLFW.GLFW_KEY_7};
        LandSpace.GridMode[] modes = {LandSpace.GridMode.POINTS, LandSpace.GridMode.LINES, LandSpace.GridMode.GRAPH_PAPER, LandSpace.GridMode.NOTHING};
        for (int i = 0; i < keys.length; i++) {
            key(keys[i]);
            assertEquals(modes[i], App.get(() -> LandSpace.currentGridMode));
        }
    }
}
