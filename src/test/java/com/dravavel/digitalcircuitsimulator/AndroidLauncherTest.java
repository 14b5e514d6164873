package com.dravavel.digitalcircuitsimulator;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import desktop.DocumentPicker;
import standin.AdStandIn;
import standin.BillingStandIn;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    /**
     * The activity sets the Android flags and hands in its services; libGDX's Android backend then
     * stops in AndroidGraphics.checkGL20, whose EGL context has no native code under Robolectric.
     */
    @Test
    public void activityHandsInThePlatformServicesBeforeTheBackendNeedsEgl() {
        UnsatisfiedLinkError stop = null;
        try {
            // create() runs onCreate, which ends in libGDX's initialize.
            Robolectric.buildActivity(AndroidLauncher.class).create();
        } catch (UnsatisfiedLinkError e) {
            stop = e;
        }
        // The top frame of the error must be in an EGL class, so the stop comes from the graphics
        // backend and not from the launcher's own steps.
        assertTrue(stop != null && stop.getStackTrace()[0].getClassName().contains("EGL"));
        // Still set despite the error, because onCreate sets them before initialize.
        assertTrue(LandSpace.androidEnabled && LandSpace.androidWritePermission);
        assertTrue(LandSpace.adService instanceof AdStandIn);
        assertTrue(LandSpace.billingService instanceof BillingStandIn);
        assertTrue(LandSpace.saveLoadModule instanceof DocumentPicker);
    }
}
