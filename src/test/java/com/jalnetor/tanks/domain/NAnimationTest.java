/*
 * Steps a three-frame animation with a 0.1 second delay and checks the frame shown and the loop
 * count after each step.
 */
package com.jalnetor.tanks.domain;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class NAnimationTest {

    @Test
    public void countsCompletedLoopsUntilReset() {
        TextureRegion[] frames = {new TextureRegion(), new TextureRegion(), new TextureRegion()};
        NAnimation animation = new NAnimation();
        animation.setFrames(frames, 0.1f);

        // 0.25 s passes two delays: index 2, with 0.05 s carried over.
        animation.update(0.25f);
        assertSame(frames[2], animation.getFrame());
        assertEquals(0, animation.getTimesPlayed());

        // 0.15 s passes one delay, wrapping the index to 0 and counting the first loop.
        animation.update(0.1f);
        assertSame(frames[0], animation.getFrame());
        assertEquals(1, animation.getTimesPlayed());

        // With 0.05 s carried, 0.65 s passes six delays and wraps twice more, for three loops.
        animation.update(0.6f);
        assertEquals(3, animation.getTimesPlayed());
        animation.resetTimePlayed();
        assertEquals(0, animation.getTimesPlayed());
    }
}
