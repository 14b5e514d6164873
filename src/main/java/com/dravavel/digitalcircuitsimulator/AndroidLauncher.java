package com.dravavel.digitalcircuitsimulator;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import desktop.DocumentPicker;
import standin.AdStandIn;
import standin.BillingStandIn;

/**
 * Android start: sets the Android flags, hands in the platform services and starts MainGame on
 * libGDX's Android backend.
 */
public class AndroidLauncher extends AndroidApplication {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires the activity's super.onCreate to run first.
        super.onCreate(savedInstanceState);
        // The flags and services are set before initialize, so they are already in place when
        // MainGame starts; AndroidLauncherTest checks them after the backend stops.
        LandSpace.androidEnabled = true;
        LandSpace.androidWritePermission = true;
        LandSpace.adService = new AdStandIn();
        LandSpace.billingService = new BillingStandIn();
        LandSpace.saveLoadModule = new DocumentPicker();
        initialize(new MainGame(), new AndroidApplicationConfiguration());
    }
}
