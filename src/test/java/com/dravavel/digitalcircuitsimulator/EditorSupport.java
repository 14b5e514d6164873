package com.dravavel.digitalcircuitsimulator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import app.circuit.subcircuit.Block;
import com.dravavel.digitalcircuitsimulator.Data.GateHitBox;

/** Steps shared by the editor tests; everything runs on the program's render thread through App. */
final class EditorSupport {

    private EditorSupport() {
    }

    /** A (private) field of the program's objects, looked up along the class chain. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        // Walks up to Object, so fields declared in a superclass are found too; the first class
        // declaring the name wins.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                // Turned into a test failure, since the caller cannot handle a checked exception.
                throw new AssertionError(e);
            }
        }
        // Reached once getSuperclass returns null past Object.
        throw new AssertionError("no field " + name);
    }

    /** A button of the editor's palette layer (BlockPalette), tapped where it is drawn. */
    static void tapPalette(String button) {
        // Without these frames the tap can land where the button is still moving to.
        App.frames(8); // lets the bars finish sliding in
        App.tap(App.<Actor>get(() -> field(MainGame.layerSet, button)));
    }

    /** Runs the click handler of an entry the user reaches by scrolling the add bar. */
    static void click(Actor actor) {
        App.run(() -> {
            InputEvent event = new InputEvent();
            event.setListenerActor(actor);
            for (EventListener l : actor.getListeners()) {
                // clicked is called directly with local coordinates (1, 1), skipping hit testing,
                // so an actor scrolled out of view still responds; only ClickListeners run.
                if (l instanceof ClickListener) ((ClickListener) l).clicked(event, 1, 1);
            }
        });
        App.frames(1);
    }

    /** A tap on an actor of an open window: it goes where the program sends input now (Gdx.input's processor). */
    static void tapWindow(Actor actor) {
        // Centre of the actor converted from stage to screen coordinates, which the input
        // processor expects.
        Vector2 p = App.get(() -> actor.getStage().stageToScreenCoordinates(
                actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2))));
        // Sent to whatever processor is current, so the open window's stage receives it; a frame
        // between down and up and two after let the window act on the tap.
        App.run(() -> Gdx.input.getInputProcessor().touchDown((int) p.x, (int) p.y, 0, 0));
        App.frames(1);
        App.run(() -> Gdx.input.getInputProcessor().touchUp((int) p.x, (int) p.y, 0, 0));
        App.frames(2);
    }

    /** A tap on the canvas at world coordinates. */
    static void tapAt(float worldX, float worldY) {
        Vector2 p = App.toWindow(worldX, worldY);
        App.tap(p.x, p.y);
    }

    static void dragWorld(float x0, float y0, float x1, float y1) {
        Vector2 a = App.toWindow(x0, y0), b = App.toWindow(x1, y1);
        App.drag(a.x, a.y, b.x, b.y);
    }

    /** Canvas point at an offset from the view centre. */
    static float cx(float dx) {
        // Read on the render thread, where the camera position is written.
        return App.get(() -> LandSpace.camPosX) + dx;
    }

    static float cy(float dy) {
        return App.get(() -> LandSpace.camPosY) + dy;
    }

    /** A key pressed and released through the LWJGL3 backend's key callback (GLFW key codes). */
    static void key(int glfwKey) {
        // Press and release, each followed by a frame so the program sees them as separate events.
        for (int action : new int[]{org.lwjgl.glfw.GLFW.GLFW_PRESS, org.lwjgl.glfw.GLFW.GLFW_RELEASE}) {
            App.run(() -> {
                try {
                    // keyCallback is not public, so reflection is needed; invoking it with the
                    // real window handle sends the key down the same path as a physical keypress.
                    java.lang.reflect.Method m = Gdx.input.getClass().getDeclaredMethod("keyCallback", long.class, int.class, int.class, int.class, int.class);
                    m.setAccessible(true);
                    long window = ((com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics) Gdx.graphics).getWindow().getWindowHandle();
                    m.invoke(Gdx.input, window, glfwKey, 0, action, 0);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            });
            App.frames(1);
        }
    }

    /** Menu New without its dialog: the program's NEW state gives an empty diagram. */
    static void newDiagram() {
        App.run(() -> LandSpace.systemCurrentState = LandSpace.SystemState.NEW);
        // Three frames let the program handle the NEW state and clear the diagram.
        App.frames(3);
    }

    /** Places a block the way the palette's handlers leave it (type, size, ADD), with a canvas tap. */
    static Block add(LandSpace.BlockType type, LandSpace.SubBlockType size, float worldX, float worldY) {
        App.run(() -> {
            LandSpace.currentBlockType = type;
            LandSpace.currentSubBlockType = size;
            LandSpace.currentEditorState = LandSpace.EditorState.ADD;
        });
        tapAt(worldX, worldY);
        // The newly placed block is taken to be the last one in getBlocks.
        return App.get(() -> LandSpace.blockManager.getBlocks().peek());
    }

    /** The middle of a pin's stroke (leftPins, rightPins, topPins2 or bottomPins2) in world coordinates. */
    static Vector2 pin(Block block, String side, int index) {
        return App.get(() -> {
            GateHitBox box = EditorSupport.<Array<GateHitBox>>field(block, side).get(index);
            // Midpoint of A and B.
            return new Vector2(box.getPointA()).add(box.getPointB()).scl(0.5f);
        });
    }

    static void tapPin(Block block, String side, int index) {
        Vector2 p = pin(block, side, index);
        tapAt(p.x, p.y);
    }

    static int blocks() {
        return App.get(() -> LandSpace.blockManager.getBlocks().size);
    }

    static int wires() {
        return App.get(() -> LandSpace.blockManager.getRoutes().size);
    }
}
