/*
 * Plays sound effects, loading each file on first use and reusing the loaded Sound on later calls
 * through a cache. This class receives the cache's removal callback. The volume is passed to every
 * play, so a change applies from the next effect on.
 */
package com.jalnetor.tanks.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.jalnetor.tanks.utils.LRUCache;

/**
 * Plays the short sound effects. Loaded sounds stay in a cache; an evicted one is disposed.
 */
public class SoundManager implements LRUCache.CacheEntryRemovedListener<SoundManager.TanksSound, Sound> {

    public enum TanksSound {
        CLICK("sounds/click.wav"),
        SHOOT("sounds/shoot.wav"),
        BUM_BUM("sounds/bumBum.wav"),
        EXPLOSION("sounds/explosion.wav");

        private final String fileName;

        TanksSound(String fileName) {
            this.fileName = fileName;
        }

        public String getFileName() {
            return fileName;
        }
    }

    private final LRUCache<TanksSound, Sound> soundCache = new LRUCache<TanksSound, Sound>(10);
    private float volume = 1f;
    private boolean enabled = true;

    public SoundManager() {
        soundCache.setEntryRemovedListener(this);
    }

    public void play(TanksSound sound) {
        if (!enabled) {
            return;
        }
        Sound soundToPlay = soundCache.get(sound);
        // A miss loads the file and stores it, so the next play of this effect skips loading.
        if (soundToPlay == null) {
            soundToPlay = Gdx.audio.newSound(Gdx.files.internal(sound.getFileName()));
            soundCache.add(sound, soundToPlay);
        }
        soundToPlay.play(volume);
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setEnabled(boolean enabled) {
        // Disabling only skips future plays; cached sounds stay loaded and keep their place in the
        // cache.
        this.enabled = enabled;
    }

    @Override
    public void notifyEntryRemoved(TanksSound key, Sound value) {
        value.dispose();
    }
}
