/*
 * Shows the mode menu: a title, then Campaign, Survival and Back buttons stacked in one column of
 * the table from AbstractScreen, drawn over background actor 0 while menu music plays. Each button
 * plays the click sound and then passes a newly built screen to game.setScreen. Only Survival can
 * wait before switching. When game.isPaid is false, show turns ads on, and the Survival handler
 * turns them off and then delays its switch by half a second using an action placed on the
 * background actor. hide disposes this screen's stage.
 */
package com.jalnetor.tanks.screens;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.jalnetor.tanks.Tanks;
import com.jalnetor.tanks.services.MusicManager;
import com.jalnetor.tanks.services.SoundManager;
import com.jalnetor.tanks.utils.DefaultActorListener;

public class GameModeScreen extends AbstractScreen {

    public GameModeScreen(Tanks game) {
        super(game);
    }

    @Override
    public void resize(int width, int height) {
        // Passing true as the third argument recenters the camera on the new viewport size, which
        // keeps the table centered after a resize.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void show() {
        super.show();
        if (!game.isPaid) {
            game.myRequestHandler.showAds(true);
        }
        game.getMusicManager().play(MusicManager.TanksMusic.MENU);
        // The background actor comes from the assets manager rather than being built here, and the
        // Survival handler later attaches its delayed action to the actor returned by this same
        // call.
        stage.addActor(game.getAssetsManager().getBackground(0));
        Table table = super.getTable();

        table.add("CHOOSE MODE").spaceBottom(25);
        table.row();

        TextButton campaignButton = new TextButton("Campaign", getSkin());
        campaignButton.addListener(new DefaultActorListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                game.getSoundManager().play(SoundManager.TanksSound.CLICK);
                game.setScreen(new ChapterSelectScreen(game));
            }
        });

        // uniform() puts this cell in the same uniform group as the other two button cells, and
        // size() fixes every button at BUTTON_WIDTH by BUTTON_HEIGHT.
        table.add(campaignButton).size(game.BUTTON_WIDTH, game.BUTTON_HEIGHT).uniform().spaceBottom(10);
        table.row();

        TextButton survivalButton = new TextButton("Survival", getSkin());
        survivalButton.addListener(new DefaultActorListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                game.getSoundManager().play(SoundManager.TanksSound.CLICK);
                if (!game.isPaid) {
                    game.myRequestHandler.showAds(false);
                    // The forever loop fires once in practice: after the 0.5 second delay, the
                    // inner action clears every action on the background, including this loop, and
                    // then switches the screen.
                    game.getAssetsManager().getBackground(0).addAction(Actions.forever(
                            Actions.sequence(
                                    Actions.delay(0.5f),
                                    new Action() {
                                        @Override
                                        public boolean act(float delta) {
                                            // Clearing has to happen before the switch; without it
                                            // the forever wrapper would run the switch again every
                                            // half second.
                                            game.getAssetsManager().getBackground(0).clearActions();
                                            game.setScreen(new SurvivalModeScreen(game));
                                            return true;
                                        }
                                    }
                            )));
                } else {
                    // With isPaid set there is no ad to close, so the switch happens at once.
                    game.setScreen(new SurvivalModeScreen(game));
                }
            }
        });

        table.add(survivalButton).size(game.BUTTON_WIDTH, game.BUTTON_HEIGHT).uniform().spaceBottom(10);
        table.row();

        TextButton backButton = new TextButton("Back", getSkin());
        backButton.addListener(new DefaultActorListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                game.getSoundManager().play(SoundManager.TanksSound.CLICK);
                game.setScreen(new MenuScreen(game));
            }
        });

        table.add(backButton).uniform().size(game.BUTTON_WIDTH, game.BUTTON_HEIGHT).spaceBottom(10);

    }

    @Override
    public void hide() {
        super.hide();
        // The stage is disposed as soon as the screen is hidden, so an instance can't be shown
        // twice; all three buttons build a new screen instance instead of reusing one.
        this.stage.dispose();
        dispose();
    }
}
