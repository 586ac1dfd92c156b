/*
 * Tests MusicManager and SoundManager on their own, outside the screens, by comparing the exact
 * order of calls in the audioCalls log that HeadlessGameTest records.
 */
package com.jalnetor.tanks.services;

import com.jalnetor.tanks.HeadlessGameTest;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AudioManagersTest extends HeadlessGameTest {

    @Test
    public void musicPlaysOneLoopingTrackAtTheSetVolumeOnlyWhileEnabled() {
        MusicManager music = new MusicManager();
        music.setEnabled(false);
        // While disabled, play makes no backend call at all.
        music.play(MusicManager.TanksMusic.MENU);
        assertTrue(audioCalls.isEmpty());

        music.setEnabled(true);
        music.setVolume(0.5f);
        music.play(MusicManager.TanksMusic.MENU);
        // Playing the track that is already playing adds no call, so only one looping instance
        // exists.
        music.play(MusicManager.TanksMusic.MENU);
        assertEquals(Arrays.asList("audio newMusic [music/menu.wav]", "music/menu.wav setVolume [0.5]",
                "music/menu.wav setLooping [true]", "music/menu.wav play"), audioCalls);

        audioCalls.clear();
        // A new volume reaches the playing track at once. Switching tracks stops and disposes the
        // old one before the new one is created, and disabling stops and disposes the current
        // track.
        music.setVolume(0.3f);
        music.play(MusicManager.TanksMusic.LOST);
        music.setEnabled(false);
        assertEquals(Arrays.asList("music/menu.wav setVolume [0.3]", "music/menu.wav stop", "music/menu.wav dispose",
                "audio newMusic [music/lost.wav]", "music/lost.wav setVolume [0.3]", "music/lost.wav setLooping [true]",
                "music/lost.wav play", "music/lost.wav stop", "music/lost.wav dispose"), audioCalls);
    }

    @Test
    public void soundsPlayAtTheSetVolumeOnlyWhileEnabledAndLoadOnce() {
        SoundManager sounds = new SoundManager();
        sounds.setEnabled(false);
        sounds.play(SoundManager.TanksSound.CLICK);
        assertTrue(audioCalls.isEmpty());

        sounds.setEnabled(true);
        sounds.setVolume(0.4f);
        sounds.play(SoundManager.TanksSound.CLICK);
        // The sound is loaded once and reused, and each play passes the current volume.
        sounds.play(SoundManager.TanksSound.CLICK);
        assertEquals(Arrays.asList("audio newSound [sounds/click.wav]", "sounds/click.wav play [0.4]",
                "sounds/click.wav play [0.4]"), audioCalls);
    }
}
