/*
 * Appears between campaign levels and offers three choices: load the next map, change the
 * difficulty in place, or go back to the menu. On show it requests an ad for an unpaid game and
 * plays the menu music, which Next Level stops again before creating a new LoadMap. The difficulty
 * button reads and writes game.difficulty directly, so a change made here is already set when Next
 * Level is pressed.
 */
package com.jalnetor.tanks.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.jalnetor.tanks.Tanks;
import com.jalnetor.tanks.services.MusicManager;
import com.jalnetor.tanks.services.SoundManager;
import com.jalnetor.tanks.utils.DefaultActorListener;

public class EndLevel extends AbstractScreen {
	public EndLevel(Tanks game) {
		super(game);
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void show() {
		super.show();
		if (!game.isPaid) {
			game.myRequestHandler.showAds(false);

		}

		game.getMusicManager().play(MusicManager.TanksMusic.MENU);
		stage.addActor(game.getAssetsManager().getBackground(0));
		Table table = super.getTable();
		final TextButton nextLevelButton = new TextButton("Next Level", getSkin());
		nextLevelButton.addListener(new DefaultActorListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				game.getSoundManager().play(SoundManager.TanksSound.CLICK);
				// Unlike the difficulty buttons in DifficultyScreen, this button does not reset
				// the Player stats.
				game.getMusicManager().stop();

				game.setScreen(new LoadMap(game));
			}
		});
		table.add(nextLevelButton).size(game.BUTTON_WIDTH, game.BUTTON_HEIGHT).uniform().spaceBottom(10);
		table.row();

		// Cycles the difficulty Easy -> Normal -> Hard -> Easy
		final TextButton diffButton = new TextButton(
				game.difficulty == 1 ? "Easy" : game.difficulty == 2 ? "Normal" : "Hard", getSkin());
		diffButton.addListener(new DefaultActorListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				game.getSoundManager().play(SoundManager.TanksSound.CLICK);
				// Example: from 3 (Hard) the increment gives 4, which wraps to 1 (Easy); from 1 it
				// gives 2 (Normal).
				game.difficulty++;
				if (game.difficulty > 3) {
					game.difficulty = 1;
				}
				// Any value other than 1 or 2 is labelled "Hard", both here and when the button is
				// created.
				diffButton.setText(game.difficulty == 1 ? "Easy" : game.difficulty == 2 ? "Normal" : "Hard");
			}
		});
		table.add(diffButton).size(game.BUTTON_WIDTH, game.BUTTON_HEIGHT).uniform().spaceBottom(10);
		table.row();
		
		final TextButton backToMenuButton = new TextButton("Back to Menu", getSkin());
		backToMenuButton.addListener(new DefaultActorListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				game.getSoundManager().play(SoundManager.TanksSound.CLICK);
				game.setScreen(new MenuScreen(game));
			}
		});
		table.add(backToMenuButton).uniform().size(game.BUTTON_WIDTH, game.BUTTON_HEIGHT).spaceBottom(10);
		table.row();

	}

	@Override
	public void hide() {
		// Only the base teardown runs; this screen does not dispose itself on hide.
		super.hide();
	}
}
