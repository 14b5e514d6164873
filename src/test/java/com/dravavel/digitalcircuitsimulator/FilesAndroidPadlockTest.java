/*
 * Runs the padlock window, its message windows and the ad window with LandSpace.androidEnabled set
 * and a billing service and an ad service installed before each test. Three flows are checked.
 * UNLOCK and the padlock's refresh button each end in a message window while the padlock keeps
 * showing LOCKED. The first load of a file raises countExternalPay by one with no message. With
 * withConsent false, stopping a simulation shows a countdown window that its button closes only
 * once the countdown has ended. Menus, rows and buttons are found and tapped through the FilesKit
 * helpers.
 */
package com.dravavel.digitalcircuitsimulator;

import static com.dravavel.digitalcircuitsimulator.FilesKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.junit.Before;
import org.junit.Test;

import standin.AdStandIn;
import standin.BillingStandIn;

/**
 * The padlock window, its messages and the ad countdown with the Android flags and services the
 * Android launcher hands in (billing and ad stand-ins): the purchase stays Android's and unpaid,
 * so the padlock stays LOCKED.
 */
public class FilesAndroidPadlockTest {

    @Before
    public void android() throws Exception {
        // App.start sits in @Before, so it runs before every test, and the Android flag and
        // services are set on the render thread each time.
        App.start();
        App.run(() -> {
            LandSpace.androidEnabled = true;
            LandSpace.billingService = new BillingStandIn();
            LandSpace.adService = new AdStandIn();
        });
    }

    @Test
    public void unlockAndRefreshLeaveThePadlockLockedWithTheirMessages() {
        menu("blueLockUp");
        Stage stage = MainGame.lockWindow.stage;
        // UNLOCK closes the padlock window and opens a message window saying the purchase was
        // canceled.
        tap(textButton(stage, "UNLOCK"));
        assertFalse(LandSpace.lockWindow);
        assertTrue(LandSpace.inAppMessage);
        assertTrue(shows(MainGame.appMessageWindow.stage, "Sorry, the purchase operation was canceled, please try again."));
        tap(textButton(MainGame.appMessageWindow.stage, "OK"));

        menu("blueLockUp");
        assertTrue(shows(stage, "LOCKED") && !shows(stage, "UNLOCKED"));
        TextButton unlock = textButton(stage, "UNLOCK");
        // The non-text button in the same parent as UNLOCK refreshes: it closes the window, shows
        // "Successfully updated" and leaves aoNankinjoo false.
        tap(find(stage, Button.class, b -> !(b instanceof TextButton) && b.getParent() == unlock.getParent()));
        assertFalse(LandSpace.lockWindow);
        assertTrue(shows(MainGame.appMessageWindow.stage, "Successfully updated"));
        tap(textButton(MainGame.appMessageWindow.stage, "OK"));
        assertFalse(LandSpace.aoNankinjoo);

        menu("blueLockUp");
        assertTrue(shows(stage, "LOCKED") && !shows(stage, "UNLOCKED"));
        // The non-text button outside UNLOCK's parent just closes the padlock window.
        tap(find(stage, Button.class, b -> !(b instanceof TextButton) && b.getParent() != unlock.getParent()));
        assertFalse(LandSpace.lockWindow);
    }

    @Test
    public void theFirstLoadRefreshesThePurchaseQuietly() {
        // A minimal "{}" file is written to local storage, and countExternalPay is reset to 0 so
        // this load counts as the first.
        Gdx.files.local("Droid.dcd").writeString("{}", false);
        App.run(() -> LandSpace.countExternalPay = 0);
        menu("loadUp");
        selectRow("Droid.dcd");
        tap(textButton(MainGame.loadSaveWindow.saveMainStage, "Load"));
        App.frames(5);
        assertEquals("Droid.dcd", LandSpace.currentFileName);
        // The load raises countExternalPay to 1 without opening any in-app message.
        assertEquals(1, LandSpace.countExternalPay);
        assertFalse(LandSpace.aoNankinjoo);
        assertFalse(LandSpace.inAppMessage);
    }

    @Test
    public void withoutConsentAStoppedRunShowsTheCountdownWindowInsteadOfAnAd() throws Exception {
        App.run(() -> LandSpace.withConsent = false);
        Button play = atlasButton(MainGame.layerSet.buttonLayer, "playUp");
        // The first tap on Play starts SIMULATION, and the second tap stops it, which opens the ad
        // window.
        tap(play);
        assertEquals(LandSpace.SystemState.SIMULATION, LandSpace.systemCurrentState);
        tap(play);
        assertTrue(LandSpace.adWindow);
        Stage stage = MainGame.adWindow.stage;
        assertTrue(shows(stage, "UNLOCK THE PADLOCK!!!"));
        TextButton ok = find(stage, TextButton.class, b -> true);
        tap(ok);
        // Tapping the only text button starts the countdown, and the window stays open while it
        // runs.
        assertTrue(LandSpace.adWindow);
        assertTrue(MainGame.adWindow.isCountingDown());
        // The countdown runs on real time, so the thread sleeps 5.5 s and three frames render
        // before checking that it has ended and the button reads OK.
        Thread.sleep(5500);
        App.frames(3);
        assertFalse(MainGame.adWindow.isCountingDown());
        assertEquals("OK", App.get(() -> ok.getText().toString()));
        tap(ok);
        assertFalse(LandSpace.adWindow);
        // withConsent is restored for any later test.
        App.run(() -> LandSpace.withConsent = true);
    }
}
