/*
 * Game-over screen: shows background 0 behind two buttons and plays the lost-game music. One
 * button restarts the level with full health and the other returns to the menu. The ad handler is
 * only called when the game is not paid for.
 */
package com.jalnetor.tanks.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.jalnetor.tanks.Tanks;
import com.jalnetor.tanks.domain.Player;
import com.jalnetor.tanks.services.MusicManager;
import com.jalnetor.tanks.services.SoundManager;
import com.jalnetor.tanks.utils.DefaultActorListener;

public class LostGame extends AbstractScreen {
    public LostGame(Tanks game) {
        super(game);
    }

    @Override
    public void resize(int width, int height) {
        // Passing true recentres the camera on the new viewport size.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void show() {
        super.show();
        if(!game.isPaid)
            game.myRequestHandler.showAds(false);
        // Background
        stage.addActor(game.getAssetsManager().getBackground(0));
        if(!game.isPaid)
            game.myRequestHandler.showAds(true);
        game.getMusicManager().play(MusicManager.TanksMusic.LOST);
        // Table
        Table table = super.getTable();

        TextButton restartButton = new TextButton("Restart", getSkin());
        restartButton.addListener(new DefaultActorListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                game.getSoundManager().play(SoundManager.TanksSound.CLICK);
                // Health is a static field shared across screens. It is restored to maxHealth
                // before switching so that the new attempt begins at full health.
                Player.health = Player.maxHealth;
                game.setScreen(new LoadMap(game));
            }
        });
        // uniform gives both buttons the same cell size, and spaceBottom 10 separates the rows.
        table.add(restartButton).uniform().size(game.BUTTON_WIDTH,game.BUTTON_HEIGHT).spaceBottom(10);
        table.row();



        TextButton backToMenuButton = new TextButton("Back to Menu", getSkin());
        backToMenuButton.addListener(new DefaultActorListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                game.getSoundManager().play(SoundManager.TanksSound.CLICK);
                game.setScreen(new MenuScreen(game));
            }
        });
        table.add(backToMenuButton).uniform().size(game.BUTTON_WIDTH,game.BUTTON_HEIGHT).spaceBottom(10);
        table.row();

    }

    @Override
    public void hide() {
        super.hide();

    }

}
