package com.dravavel.digitalcircuitsimulator;

import static com.dravavel.digitalcircuitsimulator.FilesKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.security.Permission;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Exit: MainGame ends the process with System.exit(0). In its own test class (its own JVM), a
 * security manager refuses that exit and records it, so the test run itself goes on.
 */
public class FilesExitTest {

    @Test
    @SuppressWarnings("removal")
    public void exitAsksFirstAndThenEndsTheProgram() throws Exception {
        App.start();
        menu("exitUp");
        assertTrue(shows(MainGame.layerSet.headerActor, "Exit the app?"));
        tap(textButton(MainGame.layerSet.headerActor, "No"));
        assertEquals(LandSpace.SystemState.IDLE, LandSpace.systemCurrentState);

        CountDownLatch exited = new CountDownLatch(1);
        int[] status = {-1};
        // checkPermission is left empty so every other check passes; only the exit is intercepted.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                // Only an exit from the thread named "program" is refused; exits from other
                // threads go through.
                if (Thread.currentThread().getName().equals("program")) {
                    status[0] = code;
                    exited.countDown();
                    // Throwing here refuses the exit, so the JVM keeps running.
                    throw new SecurityException("exit refused by the test");
                }
            }
        });
        try {
            menu("exitUp");
            TextButton yes = textButton(MainGame.layerSet.headerActor, "Yes");
            // press and release in one step: the render thread ends in the refused exit
            App.run(() -> {
                Vector2 p = yes.localToScreenCoordinates(new Vector2(yes.getWidth() / 2, yes.getHeight() / 2));
                Gdx.input.getInputProcessor().touchDown((int) p.x, (int) p.y, 0, 0);
                Gdx.input.getInputProcessor().touchUp((int) p.x, (int) p.y, 0, 0);
            });
            // The test waits at most 10 seconds for the refused exit.
            assertTrue(exited.await(10, TimeUnit.SECONDS));
            assertEquals(0, status[0]);
            assertEquals(LandSpace.SystemState.EXIT, LandSpace.systemCurrentState);
        } finally {
            // The security manager is removed even when an assertion fails.
            System.setSecurityManager(null);
        }
    }
}
