/*
 * Gives each subclass its own stage, sends input to that stage while the screen is shown, and each
 * frame clears the window, then acts and draws the stage. Subclasses build their widgets in show
 * through getSkin and getTable. These load the skin and add a table covering the window the first
 * time they are called.
 */
package com.jalnetor.tanks.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.jalnetor.tanks.Tanks;

/**
 * Base of every screen: one stage that fills the window, and a skin and table made on first use.
 */
public abstract class AbstractScreen implements Screen {

    protected final Tanks game;
    protected final Stage stage;

    private Skin skin;
    private Table table;

    public AbstractScreen(Tanks game) {
        this.game = game;
        this.stage = new Stage();
    }

    protected Skin getSkin() {
        if (skin == null) {
            // Loaded once and reused until dispose sets it back to null, after which the next call
            // loads it again.
            skin = new Skin(Gdx.files.internal("skin/uiskin.json"));
        }
        return skin;
    }

    protected Table getTable() {
        if (table == null) {
            table = new Table(getSkin());
            // Filling its parent, the stage root, makes the table span the whole window so its
            // rows are centred on screen.
            table.setFillParent(true);
            stage.addActor(table);
        }
        return table;
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Actions and listeners run before drawing, so each frame shows the stage already updated.
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // True recentres the camera, so stage coordinates keep 0,0 at the bottom left after every
        // resize.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    /**
     * Frees the skin only: the stage is disposed by the screens that own its lifetime.
     */
    @Override
    public void dispose() {
        if (skin != null) {
            skin.dispose();
            skin = null;
        }
    }
}
