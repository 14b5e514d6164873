package com.dravavel.digitalcircuitsimulator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import app.splash.SimulatorScreen;

/**
 * Test helper: starts the program once per test JVM through DesktopLauncher (MainGame in an LWJGL3
 * window, under Xvfb here), and runs test steps on its render thread, where all of its state lives.
 */
public final class App {
    private static MainGame game;

    private App() {
    }

    /** Starts the program if needed (a first start: no DCS Data folder yet) and waits for the editor screen. */
    public static synchronized MainGame start() throws InterruptedException {
        // Only the first call starts the program; synchronized keeps two test classes from
        // starting it twice in one JVM.
        if (game == null) {
            // Removed relative to the working directory so every test JVM gets a first start.
            deleteAll(new java.io.File("DCS Data"));
            Thread thread = new Thread(() -> DesktopLauncher.main(new String[0]), "program");
            // A daemon thread, so the open window does not keep the JVM alive after the tests end.
            thread.setDaemon(true);
            thread.start();
            // Polls every 100 ms, at most 600 times (60 s). Gdx.app stays null until the backend
            // sets it, and the screen is read on the render thread.
            for (int i = 0; i < 600 && !(Gdx.app != null && get(() -> (MainGame) Gdx.app.getApplicationListener()).getScreen() instanceof SimulatorScreen); i++) {
                Thread.sleep(100);
            }
            game = (MainGame) Gdx.app.getApplicationListener();
            // Gives the first screen a few frames to lay out before tests tap it.
            frames(3);
        }
        return game;
    }

    static void deleteAll(java.io.File file) {
        java.io.File[] children = file.listFiles();
        // listFiles returns null for a plain file or a missing path. Children go first because a
        // directory must be empty to be deleted.
        if (children != null) for (java.io.File child : children) deleteAll(child);
        file.delete();
    }

    public static SimulatorScreen screen() {
        return (SimulatorScreen) game.getScreen();
    }

    /** Runs a step on the render thread and returns its result; an exception fails the caller. */
    public static <T> T get(Supplier<T> step) {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        Gdx.app.postRunnable(() -> {
            try {
                result.set(step.get());
            } catch (Throwable e) {
                error.set(e);
            }
            done.countDown();
        });
        try {
            // Waits 30 seconds at most; a stalled render thread fails the test instead of hanging
            // it.
            if (!done.await(30, TimeUnit.SECONDS)) throw new AssertionError("render thread did not answer");
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Rethrown on the test thread so JUnit reports the failure from the step.
        if (error.get() instanceof RuntimeException) throw (RuntimeException) error.get();
        if (error.get() instanceof Error) throw (Error) error.get();
        return result.get();
    }

    public static void run(Runnable step) {
        get(() -> {
            step.run();
            return null;
        });
    }

    /**
     * Lets the program draw and update n frames, each at least a 60th of a second long as on a screen with
     * vsync, so the bars' and panels' timed slides end within the frames given, however fast the machine.
     */
    public static void frames(int n) {
        for (int i = 0; i < n; i++) {
            // 16,666,667 ns is a 60th of a second.
            long end = System.nanoTime() + 16_666_667L;
            run(() -> { });
            // A zero or negative wait returns at once when the frame took longer than that.
            java.util.concurrent.locks.LockSupport.parkNanos(end - System.nanoTime());
        }
    }

    /** A tap at window coordinates (y down), through the program's input multiplexer. */
    public static void tap(float x, float y) {
        run(() -> MainGame.assets.touchDown((int) x, (int) y, 0, 0));
        // One frame between touchDown and touchUp, so the press is seen before the release.
        frames(1);
        run(() -> MainGame.assets.touchUp((int) x, (int) y, 0, 0));
        frames(2);
    }

    /** A drag from one window point to another in steps, then a release. */
    public static void drag(float x0, float y0, float x1, float y1) {
        run(() -> MainGame.assets.touchDown((int) x0, (int) y0, 0, 0));
        for (int i = 1; i <= 10; i++) {
            // Step i lies i tenths of the way, so the last step ends on (x1, y1).
            float x = x0 + (x1 - x0) * i / 10f, y = y0 + (y1 - y0) * i / 10f;
            run(() -> MainGame.assets.touchDragged((int) x, (int) y, 0));
        }
        run(() -> MainGame.assets.touchUp((int) x1, (int) y1, 0, 0));
        frames(2);
    }

    /** Taps the middle of a scene2d actor (a button of the program's stages). */
    public static void tap(Actor actor) {
        // stageToScreenCoordinates gives y-down window coordinates, the same as tap(x, y) expects.
        Vector2 p = get(() -> actor.getStage().stageToScreenCoordinates(
                actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2))));
        tap(p.x, p.y);
    }

    /** Window coordinates of a point of the canvas (world coordinates of the editor camera). */
    public static Vector2 toWindow(float worldX, float worldY) {
        return get(() -> {
            com.badlogic.gdx.math.Vector3 v = screen().camera.project(new com.badlogic.gdx.math.Vector3(worldX, worldY, 0));
            // project gives y up from the bottom, so it is flipped with the window height to y
            // down.
            return new Vector2(v.x, Gdx.graphics.getHeight() - v.y);
        });
    }
}
