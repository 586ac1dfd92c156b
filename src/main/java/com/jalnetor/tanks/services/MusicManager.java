/*
 * Streams tracks through libGDX Music and keeps at most one open. play stops and disposes the
 * current track before it opens the next one. It also remembers which track is running, so a
 * repeated request for that track is ignored. Volume and the enabled flag carry over from one
 * track to the next.
 */
package com.jalnetor.tanks.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

/**
 * Plays one looping track at a time.
 */
public class MusicManager {

    public enum TanksMusic {
        MENU("music/menu.wav"),
        LEVELA("music/levelA.wav"),
        LEVELB("music/levelB.wav"),
        LEVELC("music/levelC.wav"),
        BOSS_BATTLE("music/bossBattle.wav"),
        FINAL_BOSS("music/finalBoss.wav"),
        CREDITS("music/credits.wav"),
        LOST("music/lost.wav"),
        SURVIVAL("music/survival.wav");

        private final String fileName;

        TanksMusic(String fileName) {
            this.fileName = fileName;
        }

        public String getFileName() {
            return fileName;
        }
    }

    private Music musicBeingPlayed;
    private TanksMusic trackBeingPlayed;
    /**
     * Applied to each track as it opens, as well as to the one already playing.
     */
    private float volume = 1f;
    private boolean enabled = true;

    /**
     * A track that is already playing goes on; any other one replaces it.
     */
    public void play(TanksMusic music) {
        if (!enabled || music == trackBeingPlayed) {
            return;
        }
        // Frees the previous stream first, so play and stop never leave two Music objects open.
        stop();
        musicBeingPlayed = Gdx.audio.newMusic(Gdx.files.internal(music.getFileName()));
        musicBeingPlayed.setVolume(volume);
        musicBeingPlayed.setLooping(true);
        musicBeingPlayed.play();
        trackBeingPlayed = music;
    }

    public void stop() {
        if (musicBeingPlayed != null) {
            musicBeingPlayed.stop();
            musicBeingPlayed.dispose();
            musicBeingPlayed = null;
            // Cleared together with the music, so a later play of the same track opens it again
            // instead of being ignored.
            trackBeingPlayed = null;
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (musicBeingPlayed != null) {
            musicBeingPlayed.setVolume(volume);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Turning music back on resumes nothing; the next play call starts a track.
        if (!enabled) {
            stop();
        }
    }
}
