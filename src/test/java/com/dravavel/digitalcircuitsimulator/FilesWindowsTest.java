/*
 * Drives the desktop app's Help, About, padlock, in-app message and load/save windows through
 * their user interface, using the FilesKit helpers imported statically. Each test opens a window
 * through menu, taps its buttons or labels, and checks the LandSpace flags and the text the stage
 * shows. The About test swaps Gdx.net for a recording proxy and restores the original in a finally
 * block. Billing answers are injected by setting LandSpace flags on the app thread with App.run
 * and then letting a few frames pass. The resize test checks that the stage's world size stays
 * 1920x1080 while its screen width follows the window.
 */
package com.dravavel.digitalcircuitsimulator;

import static com.dravavel.digitalcircuitsimulator.FilesKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** On desktop: Help, About, the padlock window, app messages, resize. */
public class FilesWindowsTest {

    /**
     * Runs before every test method, not once per class as in the Sim tests.
     */
    @Before
    public void started() throws Exception {
        App.start();
    }

    @Test
    public void helpShowsFourPagesAndStopsAtBothEnds() {
        menu("helpUp");
        assertTrue(LandSpace.helpWindow);
        Stage stage = MainGame.helpWindow.stage;
        assertTrue(shows(stage, "1/4"));
        // Tapping back on the first page leaves it at 1/4, so the page number does not go below
        // one.
        tap(textButton(stage, "<-"));
        assertTrue(shows(stage, "1/4"));
        // Four forward taps from page 1 would reach a fifth page without a limit, so seeing 4/4
        // proves that the extra tap is ignored.
        for (int i = 0; i < 4; i++) tap(textButton(stage, "->"));
        assertTrue(shows(stage, "4/4"));
        tap(textButton(stage, "<-"));
        assertTrue(shows(stage, "3/4"));
        tap(closeButton(stage));
        assertFalse(LandSpace.helpWindow);
        // Closing the help window must hand input back to MainGame.assets rather than leaving it
        // on the help stage.
        assertTrue(Gdx.input.getInputProcessor() == MainGame.assets);
    }

    @Test
    public void aboutShowsTheVersionAndOpensItsLinks() {
        List<String> opened = new ArrayList<>();
        Net net = Gdx.net;
        // Every Net call lands in this handler: only openURI arguments are recorded, methods
        // returning boolean answer true and the rest return null, so no link is really opened.
        Gdx.net = (Net) java.lang.reflect.Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[] {Net.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("openURI")) opened.add((String) args[0]);
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        // The finally block puts the real Gdx.net back even when an assertion fails, so the proxy
        // cannot reach later tests.
        try {
            menu("aboutUp");
            Stage stage = MainGame.aboutWindow.stage;
            assertTrue(shows(stage, "Digital Circuit Simulator") && shows(stage, "Version 1.0j"));
            // The first label whose text starts with "http" is the link; each label tap should
            // record exactly one URI, giving the count of two checked below.
            tap(find(stage, Label.class, l -> l.getText().toString().startsWith("http")));
            tap(find(stage, Label.class, l -> l.getText().toString().equals("Privacy policy")));
            assertEquals(2, opened.size());
            assertTrue(opened.get(0).startsWith("http") && opened.get(1).contains("privacy-policy"));
            tap(textButton(stage, "OK"));
            assertFalse(LandSpace.aboutWindow);
        } finally {
            Gdx.net = net;
        }
    }

    @Test
    public void thePadlockStaysLockedOnDesktopWhereUnlockAndRefreshDoNothing() {
        menu("blueLockUp");
        assertTrue(LandSpace.lockWindow);
        Stage stage = MainGame.lockWindow.stage;
        assertTrue(shows(stage, "LOCKED"));
        tap(textButton(stage, "UNLOCK"));
        Button close = closeButton(stage);
        // The padlock's remaining button is the one that is neither a TextButton nor the close
        // button.
        tap(find(stage, Button.class, b -> !(b instanceof TextButton) && b != close));
        // After both UNLOCK and this tap, the window is still open, aoNankinjoo is still false and
        // no app message has appeared.
        assertTrue(LandSpace.lockWindow);
        assertFalse(LandSpace.aoNankinjoo);
        assertFalse(LandSpace.inAppMessage);
        tap(close);
        assertFalse(LandSpace.lockWindow);
    }

    @Test
    public void eachBillingAnswerShowsItsAppMessage() {
        // Each pair holds the name of a public static boolean in LandSpace and the text its
        // message window must show.
        String[][] answers = {
                {"showBillingPurchaseMessage", "Blue padlock is unlocked! Successful purchase."},
                {"showBillingCancelMessage", "the purchase operation was canceled"},
                {"showBillingErrorMessage", "Error, please try later."},
                {"showBillingPendingMessage", "Purchase is pending"}};
        for (String[] answer : answers) {
            App.run(() -> {
                try {
                    // getField with a null receiver sets the static field by name; reflection
                    // errors are rethrown unchecked because the Runnable cannot throw checked
                    // exceptions.
                    LandSpace.class.getField(answer[0]).setBoolean(null, true);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
                // This flag is set in the same App.run as the specific flag, so the app loop sees
                // both together.
                LandSpace.showAnyBillingMessage = true;
            });
            // Three frames give the app loop time to react to the flags and open the message
            // window.
            App.frames(3);
            assertTrue(LandSpace.inAppMessage);
            // answer[1] doubles as the assertion message, so a failure names the missing text.
            assertTrue(answer[1], shows(MainGame.appMessageWindow.stage, answer[1]));
            tap(textButton(MainGame.appMessageWindow.stage, "OK"));
            assertFalse(LandSpace.inAppMessage);
        }
        // a refreshed purchase state that finds nothing keeps the padlock locked and says so
        App.run(() -> {
            LandSpace.aoState = false;
            LandSpace.updateFromPurchaseSystem = true;
        });
        App.frames(3);
        assertFalse(LandSpace.aoNankinjoo);
        assertTrue(shows(MainGame.appMessageWindow.stage, "Successfully updated"));
        tap(textButton(MainGame.appMessageWindow.stage, "OK"));
    }

    @Test
    public void dialogsKeepTheir1920x1080LayoutWhenTheWindowIsResized() {
        menu("loadUp");
        Stage stage = MainGame.loadSaveWindow.saveMainStage;
        // The filter accepts anything, so this takes the first Window found on the save stage.
        Window window = find(stage, Window.class, w -> true);
        // App.get evaluates on the app thread and returns the result; this is the window's stage
        // position before the resize.
        Vector2 before = App.get(() -> window.localToStageCoordinates(new Vector2()));
        App.run(() -> Gdx.graphics.setWindowedMode(1000, 800));
        // The new window size may take several frames to apply, so this polls for up to 50 frames
        // until the width reads 1000, then waits three more for the viewport update.
        for (int i = 0; i < 50 && App.get(() -> Gdx.graphics.getWidth()) != 1000; i++) App.frames(1);
        App.frames(3);
        assertEquals(1000, (int) App.get(() -> stage.getViewport().getScreenWidth()));
        // A delta of zero demands an exact world size of 1920 by 1080 at the new screen width.
        assertEquals(1920f, stage.getViewport().getWorldWidth(), 0f);
        assertEquals(1080f, stage.getViewport().getWorldHeight(), 0f);
        // Vector2.equals compares the components exactly, so the window must sit at the same stage
        // point as before the resize.
        assertEquals(before, App.get(() -> window.localToStageCoordinates(new Vector2())));
        // and still answers taps where it is drawn now
        tap(find(stage, Actor.class, a -> a instanceof Button && !(a instanceof TextButton)));
        assertFalse(LandSpace.loadSaveWindow);
        // Sets the window to 1600x900 and waits five frames before the next test.
        App.run(() -> Gdx.graphics.setWindowedMode(1600, 900));
        App.frames(5);
    }
}
