/*
 * Tells the player that 3-map and 5-map survival need the paid version, over background 0. It
 * offers one Back button that plays the click sound and opens a new SurvivalModeScreen. Hiding
 * frees this screen's stage and skin.
 */
package com.jalnetor.tanks.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.jalnetor.tanks.Tanks;
import com.jalnetor.tanks.services.SoundManager;
import com.jalnetor.tanks.utils.DefaultActorListener;

/**
 * Shown instead of a 3-map or 5-map run when the game is not paid.
 */
public class ShowSurvivalFree extends AbstractScreen {

    public ShowSurvivalFree(Tanks game) {
        super(game);
    }

    @Override
    public void show() {
        super.show();
        stage.addActor(game.getAssetsManager().getBackground(0));
        Table table = super.getTable();

        table.add("3-map and 5-map survival belong to the paid version").spaceBottom(25);
        table.row();

        TextButton backButton = new TextButton("Back", getSkin());
        backButton.addListener(new DefaultActorListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                game.getSoundManager().play(SoundManager.TanksSound.CLICK);
                game.setScreen(new SurvivalModeScreen(game));
            }
        });
        // Sized from the game's button constants like the menu buttons, with no bottom spacing
        // since it is the last row.
        table.add(backButton).size(game.BUTTON_WIDTH, game.BUTTON_HEIGHT);
    }

    @Override
    public void hide() {
        super.hide();
        // With its stage disposed on hide, this instance is finished once another screen replaces
        // it.
        this.stage.dispose();
        dispose();
    }
}
