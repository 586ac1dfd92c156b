/*
 * Shared base for the screens' button listeners, which subclass it and put their action in an
 * overridden touchUp.
 */
package com.jalnetor.tanks.utils;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * Listener of every button: it claims each touch so that touchUp, where the buttons act, reaches
 * it.
 */
public class DefaultActorListener extends InputListener {

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        return true;
    }

    /**
     * Left empty, so subclasses that call super.touchUp first add nothing by doing so.
     */
    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
    }
}
