/*
 * Shows the result of a survival run with the game-over music and, for an unpaid game, an ad
 * request. It lists the player's points and the best score for the current map mode, plus a NEW
 * RECORD line when the saved best is beaten. Play again resets the static Player stats and starts
 * a new LoadSurvival; Back to Menu goes to MenuScreen.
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

public class EndSurvivalLevel extends AbstractScreen {
	public EndSurvivalLevel(Tanks game) {
		super(game);
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void show() {
		super.show();
		stage.addActor(game.getAssetsManager().getBackground(6));
		if (!game.isPaid) {
			game.myRequestHandler.showAds(false);

		}

		game.getMusicManager().play(MusicManager.TanksMusic.LOST);
		Table table = super.getTable();
		// Store the score if it beats the saved best for this map mode
		if (game.getPreferencesManager().getScore(game.getEntitiesManager().getMapMode()) < game.getEntitiesManager()
				.getPlayer().allPoints) {
			// The test is strict, so equalling the saved best neither shows NEW RECORD nor
			// rewrites it. With a best of 120 and 150 points, 150 is saved.
			table.add("NEW RECORD");
			game.getPreferencesManager().setScore(game.getEntitiesManager().getMapMode(),
					game.getEntitiesManager().getPlayer().allPoints);
			table.row();
		}

		table.add("Your score: " + game.getEntitiesManager().getPlayer().allPoints);
		table.row();
		// The best score is read after any save, so on a new record it shows the same value as
		// Your score.
		table.add(
				"Best score: " + Integer.toString(game.getPreferencesManager().getScore(game.getEntitiesManager().getMapMode())));
		table.row();
		table.row();

		final TextButton playAgainButton = new TextButton("Play again", getSkin());
		playAgainButton.addListener(new DefaultActorListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				game.getSoundManager().play(SoundManager.TanksSound.CLICK);
				// Resets the same three static fields as DifficultyScreen; game.difficulty and the
				// map mode are not touched for the new run.
				Player.health = 100;
				Player.maxHealth = 100;
				Player.ammo = 10;
				game.setScreen(new LoadSurvival(game));
			}
		});
		table.add(playAgainButton).uniform().size(game.BUTTON_WIDTH, game.BUTTON_HEIGHT).spaceBottom(10);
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
		super.hide();
	}

}
