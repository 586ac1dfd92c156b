/*
 * Starts the game on the desktop in a 1280 by 720 window titled Tanks, held to 60 frames a second
 * while focused, with an AdsStandIn handed to Tanks for its ads calls.
 */
package com.jalnetor.tanks.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.jalnetor.tanks.Tanks;

public class DesktopLauncher {
    public static void main(String[] arg) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Tanks");
        config.setWindowedMode(1280, 720);
        config.setForegroundFPS(60);
        new Lwjgl3Application(new Tanks(new AdsStandIn()), config);
    }
}
