package com.dravavel.digitalcircuitsimulator;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import desktop.DocumentPicker;

/**
 * Desktop start: sets what the code reads on desktop before MainGame starts, hands in the file
 * picker behind Import/Export, and opens MainGame in an LWJGL3 window.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        // Set before the Lwjgl3Application constructor, which starts MainGame and runs the window
        // loop until the window closes.
        LandSpace.desktopWritePermission = true;
        LandSpace.saveLoadModule = new DocumentPicker();
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle(LandSpace.APP_NAME);
        // A 1600 by 900 window, a 16:9 ratio.
        config.setWindowedMode(1600, 900);
        new Lwjgl3Application(new MainGame(), config);
    }
}
