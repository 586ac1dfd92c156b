/*
 * Persists settings, unlock progress and per-mode survival high scores in one libGDX Preferences
 * store named by PREFS_NAME. The store is opened lazily on first access. Each setter writes its
 * key and flushes at once, and each getter supplies a default when the key is absent.
 */
package com.jalnetor.tanks.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class PreferencesManager {

    private static final String PREFS_NAME = "ITSettings";	// Name of the preference file on disk
    private static final String PREF_FULLSCREEN_ENABLED = "fullscreen.enabled";
    private static final String PREF_SOUND_ENABLED = "sound.enabled";
    private static final String PREF_MUSIC_ENABLED = "music.enabled";
    private static final String PREF_SOUND_VOLUME = "sound.volume";
    private static final String PREF_MUSIC_VOLUME = "music.volume";
    private static final String PREF_LEVEL_UNLOCKED = "level.unlocked";
    private static final String PREF_CHAPTER_UNLOCKED = "chapter.unlocked";

    /**
     * Score keys exist only for modes 1, 3 and 5, the same values SurvivalModeScreen passes to
     * setMapMode.
     */
    private static final String PREF_SCORE1 = "survival.highscore";
    private static final String PREF_SCORE3 = "survival.highscore.3map";
    private static final String PREF_SCORE5 = "survival.highscore.5map";

    private Preferences preferences;

    /**
     * The store is created on the first call, so Gdx.app must be initialised before any getter or
     * setter runs. Later calls reuse the same object.
     */
    protected Preferences getPrefs() {
        if (preferences == null) {
            preferences = Gdx.app.getPreferences(PREFS_NAME);
        }
        return preferences;
    }

    public boolean isFullscreenEnabled() {
        return getPrefs().getBoolean(PREF_FULLSCREEN_ENABLED, false);
    }

    public void setFullscreenEnabled(boolean fullscreenEnabled) {
        getPrefs().putBoolean(PREF_FULLSCREEN_ENABLED, fullscreenEnabled);
        getPrefs().flush();
    }

    public boolean isSoundEnabled() {
        // When nothing has been saved, sound and music default to on, fullscreen to off and both
        // volumes to 0.5.
        return getPrefs().getBoolean(PREF_SOUND_ENABLED, true);
    }

    public void setSoundEnabled(boolean soundEffectsEnabled) {
        getPrefs().putBoolean(PREF_SOUND_ENABLED, soundEffectsEnabled);
        getPrefs().flush();
    }

    public boolean isMusicEnabled() {
        return getPrefs().getBoolean(PREF_MUSIC_ENABLED, true);
    }

    public void setMusicEnabled(boolean musicEnabled) {
        getPrefs().putBoolean(PREF_MUSIC_ENABLED, musicEnabled);
        getPrefs().flush();
    }

    public float getSoundVolume() {
        return getPrefs().getFloat(PREF_SOUND_VOLUME, 0.5f);
    }

    public void setSoundVolume(float volume) {
        getPrefs().putFloat(PREF_SOUND_VOLUME, volume);
        getPrefs().flush();
    }

    public void setChapterUnlocked(int chapter) {
        getPrefs().putInteger(PREF_CHAPTER_UNLOCKED, chapter);
        getPrefs().flush();
    }

    public int getChapterUnlocked() {
        // Chapters default to 1, whereas getLevelUnlocked defaults to 0.
        return getPrefs().getInteger(PREF_CHAPTER_UNLOCKED, 1);
    }

    public float getMusicVolume() {
        return getPrefs().getFloat(PREF_MUSIC_VOLUME, 0.5f);
    }

    public void setMusicVolume(float volume) {
        getPrefs().putFloat(PREF_MUSIC_VOLUME, volume);
        getPrefs().flush();
    }

    /**
     * setScore overwrites without comparing, so to keep a high score a caller must check the old
     * value first. Any mode other than 1, 3 or 5 writes nothing but still flushes.
     */
    public void setScore(int mode, int score) {
        switch (mode){
            case 1:
                getPrefs().putInteger(PREF_SCORE1, score);
                break;
            case 3:
                getPrefs().putInteger(PREF_SCORE3, score);
                break;
            case 5:
                getPrefs().putInteger(PREF_SCORE5, score);
                break;
        }
        getPrefs().flush();
    }

    public int getScore(int mode) {
        // Unknown modes fall through the switch and return 0, the same as a known mode with no
        // saved score; for example getScore(2) is 0.
        int res = 0;
        switch (mode){
            case 1:
                res = getPrefs().getInteger(PREF_SCORE1, 0);
                break;
            case 3:
                res = getPrefs().getInteger(PREF_SCORE3, 0);
                break;
            case 5:
                res = getPrefs().getInteger(PREF_SCORE5, 0);
                break;
        }
        return res;
    }

    public void setLevelUnlocked(int level){
        getPrefs().putInteger(PREF_LEVEL_UNLOCKED, level);
        getPrefs().flush();
    }

    public int getLevelUnlocked(){
        return getPrefs().getInteger(PREF_LEVEL_UNLOCKED, 0);
    }

}
