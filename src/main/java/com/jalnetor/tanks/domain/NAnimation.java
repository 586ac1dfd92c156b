/*
 * Keeps a frame index and a carry-over time that update advances and getFrame reads. setFrames
 * must be called before either, and it restarts the index, the time and the loop count.
 */
package com.jalnetor.tanks.domain;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Loops a row of frames, each shown for delay seconds, and counts the loops completed.
 */
public class NAnimation {

    private TextureRegion[] frames;
    private float delay;
    private float time;
    private int currentFrame;
    private int timesPlayed;

    public void setFrames(TextureRegion[] frames, float delay) {
        this.frames = frames;
        this.delay = delay;
        time = 0;
        currentFrame = 0;
        timesPlayed = 0;
    }

    public void update(float dt) {
        // A zero or negative delay freezes the animation; without this return the loop below could
        // never end.
        if (delay <= 0) {
            return;
        }
        time += dt;
        // One update can pass several frames: with delay 0.1 and dt 0.25 the index moves two on
        // and 0.05 stays in time for the next call.
        while (time >= delay) {
            time -= delay;
            currentFrame++;
            if (currentFrame == frames.length) {
                currentFrame = 0;
                timesPlayed++;
            }
        }
    }

    public TextureRegion getFrame() {
        return frames[currentFrame];
    }

    public int getTimesPlayed() {
        return timesPlayed;
    }

    public void resetTimePlayed() {
        timesPlayed = 0;
    }
}
