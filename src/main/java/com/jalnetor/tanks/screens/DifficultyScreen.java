/*
 * Lets the player pick Easy, Normal or Hard before a map is loaded. Each difficulty button stops
 * the music and resets the shared static Player fields to 100 health, 100 max health and 10 ammo.
 * It then stores 1, 2 or 3 in game.difficulty and switches to a new LoadMap screen; Back returns
 * to MenuScreen. show starts no music and requests no ad, and hide disposes the screen.
 */
package com.jalnetor.tanks.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.jalnetor.tanks.Tanks;
import com.jalnetor.tanks.domain.Player;
import com.jalnetor.tanks.services.SoundManager;
import com.jalnetor.tanks.utils.DefaultActorListener;

public class DifficultyScreen extends AbstractScreen {
	public static int whichLevel = 0;

	public DifficultyScreen(Tanks game) {
		super(game);
	}

	@Override
	public void resize(int width, int height) {
		// Re-centres the camera on each resize so the button column stays in the middle.
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void show() {
		super.show();
		stage.addActor(game.getAssetsManager().getBackground(0));
		Table table = super.getTable();
		table.add("Choose difficulty").spaceBottom(25);
		table.row();
		final TextButton easyButton = new TextButton("Easy", getSkin());
		easyButton.addListener(new DefaultActorListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				game.getSoundManager().play(SoundManager.TanksSound.CLICK);
				game.getMusicManager().stop();
				// The Player stats are static, so they are reset here before LoadMap; otherwise
				// values left from an earlier game would carry into the new one.
				Player.health = 100;
				Player.maxHealth = 100;
				Player.ammo = 10;
				// EndLevel later shows and cycles this value: 1 is Easy, 2 Normal, 3 Hard.
				game.difficulty = 1;
				game.setScreen(new LoadMap(game));
			}
		});

		table.add(easyButton).size(game.BUTTON_WIDTH, game.BUTTON_HEIGHT).uniform().spaceBottom(10);
		table.row();

		final TextButton normalButton = new TextButton("Normal", getSkin());
		normalButton.addListener(new DefaultActorListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				game.getSoundManager().play(SoundManager.TanksSound.CLICK);
				game.getMusicManager().stop();
				Player.health = 100;
				Player.maxHealth = 100;
				Player.ammo = 10;
				// Same reset as Easy; the only difference is storing 2.
				game.difficulty = 2;
				game.setScreen(new LoadMap(game));
			}
		});
		table.add(normalButton).uniform().size(game.BUTTON_WIDTH, game.BUTTON_HEIGHT).spaceBottom(10);
		table.row();

		final TextButton hardButton = new TextButton("Hard", getSkin());
		hardButton.addListener(new DefaultActorListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				game.getSoundManager().play(SoundManager.TanksSound.CLICK);
				game.getMusicManager().stop();
				Player.health = 100;
				Player.maxHealth = 100;
				Player.ammo = 10;
				game.difficulty = 3;
				game.setScreen(new LoadMap(game));
			}
		});
		table.add(hardButton).uniform().size(game.BUTTON_WIDTH, game.BUTTON_HEIGHT).spaceBottom(10);
		table.row();

		final TextButton backButton = new TextButton("Back", getSkin());
		backButton.addListener(new DefaultActorListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				game.getSoundManager().play(SoundManager.TanksSound.CLICK);
				// Back leaves without touching the difficulty or the Player stats.
				game.setScreen(new MenuScreen(game));
			}
		});
		table.add(backButton).uniform().size(game.BUTTON_WIDTH, game.BUTTON_HEIGHT);
	}

	@Override
	public void hide() {
		super.hide();
		dispose();
	}
}
