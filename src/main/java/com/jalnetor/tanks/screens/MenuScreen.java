/*
 * Builds the main menu each time it is shown: a title and two buttons of equal size on the shared
 * table, over background 0. It also starts the menu track and asks for ads when the game is not
 * paid. Each button plays the click sound and sets a newly made screen. Hiding disposes the stage
 * and skin.
 */
package com.jalnetor.tanks.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.jalnetor.tanks.Tanks;
import com.jalnetor.tanks.services.MusicManager;
import com.jalnetor.tanks.services.SoundManager;
import com.jalnetor.tanks.utils.DefaultActorListener;

/**
 * Main menu: Play opens the mode screen, Options the settings.
 */
public class MenuScreen extends AbstractScreen {

    /**
     * Zero-based index of the campaign level being played, 0 to Tanks.LAST_LEVEL.
     */
    public static int whichLevel = 0;

    public MenuScreen(Tanks game) {
        super(game);
    }

    @Override
    public void show() {
        super.show();
        if (!game.isPaid) {
            game.myRequestHandler.showAds(true);
        }
        // MusicManager ignores a request for the track already playing, so the menu music goes on
        // without a restart if it is still running.
        game.getMusicManager().play(MusicManager.TanksMusic.MENU);
        // Added before getTable puts the table on the stage, so the background is drawn beneath
        // the title and buttons.
        stage.addActor(game.getAssetsManager().getBackground(0));
        Table table = super.getTable();

        table.add("TANKS").spaceBottom(25);
        table.row();

        TextButton playButton = new TextButton("Play", getSkin());
        playButton.addListener(new DefaultActorListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                game.getSoundManager().play(SoundManager.TanksSound.CLICK);
                game.setScreen(new GameModeScreen(game));
            }
        });
        // uniform gives the Play and Options cells the same size.
        table.add(playButton).size(game.BUTTON_WIDTH, game.BUTTON_HEIGHT).uniform().spaceBottom(10);
        table.row();

        TextButton optionsButton = new TextButton("Options", getSkin());
        optionsButton.addListener(new DefaultActorListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                game.getSoundManager().play(SoundManager.TanksSound.CLICK);
                game.setScreen(new OptionsScreen(game));
            }
        });
        table.add(optionsButton).size(game.BUTTON_WIDTH, game.BUTTON_HEIGHT).uniform().spaceBottom(10);
    }

    @Override
    public void hide() {
        super.hide();
        // After this the stage cannot be used again, so this MenuScreen instance serves a single
        // showing.
        this.stage.dispose();
        dispose();
    }
}
