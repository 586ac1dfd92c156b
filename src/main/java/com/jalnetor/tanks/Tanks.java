/*
 * Game entry point that sets up shared services and screen-derived layout sizes, then opens the
 * splash screen. create builds the preferences, music, sound, asset and entity managers in that
 * order, applies the stored volume, enable and fullscreen settings, picks a random background and
 * computes button and touch-control sizes from the window. The first resize call then sets the
 * splash screen. Static fields carry state that other classes read and write directly: pause and
 * start flags, background choice, boss flags and the map grids. The manager getters return null
 * until create has run.
 */
package com.jalnetor.tanks;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.jalnetor.tanks.screens.SplashScreen;
import com.jalnetor.tanks.services.AssetsManager;
import com.jalnetor.tanks.services.EntitiesManager;
import com.jalnetor.tanks.services.MusicManager;
import com.jalnetor.tanks.services.PreferencesManager;
import com.jalnetor.tanks.services.SoundManager;

import java.util.Random;

public class Tanks extends Game {

    /**
     * Guards resize so the splash screen is set only on the first call; later resizes just reach
     * the current screen through super.resize.
     */
    private boolean STARTED = false;
    public static boolean isPaused = false;
    public static boolean isStarted = false;
    public static int whichBack = 1;
    public static boolean isBoss = false;
    public static boolean is4Boss = false;


    private PreferencesManager preferencesManager;
    private MusicManager musicManager;
    private SoundManager soundManager;
    private AssetsManager assetsManager;
    private EntitiesManager entitiesManager;

    public PreferencesManager getPreferencesManager() {
        return preferencesManager;
    }

    public MusicManager getMusicManager() {
        return musicManager;
    }

    /**
     * ImproveAI reads this grid as [row][column] and treats -1 as a free cell; yRow and xCol give
     * the grid size.
     */
    public static int[][] wallsPositions;
    public static int[][] upgradesTiles;
    public static int yRow;
    public static int xCol;
    public static int bossHealth;

    // dla menu
    public int BUTTON_WIDTH;
    public int BUTTON_HEIGHT;
    public int BUTTON_WIDTH_CHAPTER;
    public int BUTTON_HEIGHT_CHAPTER;
    public int BUTTON_WIDTH_LEVEL;
    public int BUTTON_HEIGHT_LEVEL;

    // dla panela przycisku gameScreen
    public int TOUCHPAD_SIZE;

    public int FIRE_BUTTON_SIZE;

    public static int LAST_LEVEL = 29;
    public int difficulty = 0;
    public boolean isPaid = false;
    public boolean isShop = false;
    private Random ran = new Random();
    public int countPlayerMines = 0;
    public int countEnemyMines = 0;
    public IActivityRequestHandler myRequestHandler;

    public Tanks() {
    }

    public Tanks(IActivityRequestHandler handler) {
        this.myRequestHandler = handler;
    }

    @Override
    public void create() {

        // The no-argument constructor leaves the handler null, so the check avoids a null call;
        // the request is sent only when isPaid is false.
        if (!isPaid) {
            if (myRequestHandler != null)
                myRequestHandler.showAds(false);
        }

        //load preferences
        preferencesManager = new PreferencesManager();
        //init sounds managers
        musicManager = new MusicManager();
        // The preferences manager must exist before this, because audio settings are read from it.
        musicManager.setVolume(this.getPreferencesManager().getMusicVolume());
        musicManager.setEnabled(this.getPreferencesManager().isMusicEnabled());
        soundManager = new SoundManager();
        soundManager.setVolume(this.getPreferencesManager().getSoundVolume());
        soundManager.setEnabled(this.getPreferencesManager().isSoundEnabled());
        // load assets
        assetsManager = new AssetsManager();
        // tworzenie modelu
        entitiesManager = new EntitiesManager(this);

        // Losowanie tła gierki
        whichBack = ran.nextInt(5) + 1;


        //core game settings
        if (this.getPreferencesManager().isFullscreenEnabled())
            Gdx.graphics.setFullscreenMode(Gdx.graphics.getDisplayMode());
        else
            Gdx.graphics.setWindowedMode(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());


        // indywidualne dla layoutu
        BUTTON_WIDTH = Gdx.graphics.getWidth() / 3;
        // Integer division throughout; for a 1280x720 window: button 426x90, chapter 120, level
        // 90, touchpad 240, fire button 213.
        BUTTON_HEIGHT = ((Gdx.graphics.getHeight() / 2) / 4);

        BUTTON_WIDTH_CHAPTER = Gdx.graphics.getHeight() / 6;
        BUTTON_HEIGHT_CHAPTER = Gdx.graphics.getHeight() / 6;

        BUTTON_WIDTH_LEVEL = Gdx.graphics.getHeight() / 8;
        BUTTON_HEIGHT_LEVEL = Gdx.graphics.getHeight() / 8;

        TOUCHPAD_SIZE = Gdx.graphics.getHeight() / 3;

        FIRE_BUTTON_SIZE = Gdx.graphics.getWidth() / 6;


    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // Resize rather than create triggers the first screen, so the splash screen is built after
        // the window has a size.
        if (!STARTED) {
            STARTED = true;
            this.setScreen(new SplashScreen(this));
        }
    }

    @Override
    public void render() {
        super.render();
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    public AssetsManager getAssetsManager() {
        return assetsManager;
    }

    public EntitiesManager getEntitiesManager() {
        return entitiesManager;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

}
