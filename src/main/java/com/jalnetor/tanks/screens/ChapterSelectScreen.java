/*
 * Builds the chapter picker. When shown, it starts menu music, requests an ad if the game is
 * unpaid, and lays out a three-column table with a heading, two rows of three chapter buttons and
 * a Back button. Chapter 1 always opens LevelSelectScreen. Chapters 2 to 6 compare their number
 * with the unlocked count from the preferences manager, once when the label is made and again on
 * each tap. Every button leaves by creating a new screen and passing it to game.setScreen, and
 * hide then disposes the stage and the screen, so each visit comes through a fresh instance.
 */
package com.jalnetor.tanks.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.jalnetor.tanks.Tanks;
import com.jalnetor.tanks.services.MusicManager;
import com.jalnetor.tanks.services.SoundManager;
import com.jalnetor.tanks.utils.DefaultActorListener;

public class ChapterSelectScreen extends AbstractScreen {

	public ChapterSelectScreen(Tanks game) {
		super(game);
	}

	@Override
	public void resize(int width, int height) {
		// The true argument re-centres the camera on the new viewport size, so the table stays
		// centred after a resize.
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void show() {
		super.show();
		// The ad request runs on every show for an unpaid game; the flag passed here is true,
		// while the end-of-level screens pass false.
		if (!game.isPaid) {
			game.myRequestHandler.showAds(true);

		}

		game.getMusicManager().play(MusicManager.TanksMusic.MENU);
		stage.addActor(game.getAssetsManager().getBackground(0));
		Table table = super.getTable();

		// The heading spans all three columns, so the chapter cells below are laid out three to a
		// row.
		table.add("CHOOSE CHAPTER").colspan(3).spaceBottom(10);
		table.row();
		final TextButton firstChapterButton = new TextButton("1", getSkin());
		firstChapterButton.addListener(new DefaultActorListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				game.getSoundManager().play(SoundManager.TanksSound.CLICK);
				game.setScreen(new LevelSelectScreen(1, game));
			}
		});
		// uniform() makes every cell marked uniform share one size, which keeps the six chapter
		// buttons in even columns whether a label is a number or "X".
		table.add(firstChapterButton).spaceRight(5).size(game.BUTTON_WIDTH_CHAPTER, game.BUTTON_HEIGHT_CHAPTER)
				.uniform().spaceBottom(5);

		// Locked chapters show "X" and ignore clicks
		final TextButton secondChapterButton = new TextButton(
				game.getPreferencesManager().getChapterUnlocked() >= 2 ? "2" : "X", getSkin());
		secondChapterButton.addListener(new DefaultActorListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				game.getSoundManager().play(SoundManager.TanksSound.CLICK);
				// The unlock check is repeated at tap time instead of relying on the label. With
				// an unlocked count of 3, the buttons read 1, 2, 3, X, X, X, and tapping an X
				// still plays the click but stays on this screen.
				if (game.getPreferencesManager().getChapterUnlocked() >= 2) {
					game.setScreen(new LevelSelectScreen(2, game));
				}
			}
		});
		table.add(secondChapterButton).spaceRight(5).size(game.BUTTON_WIDTH_CHAPTER, game.BUTTON_HEIGHT_CHAPTER)
				.uniform().spaceBottom(5);

		final TextButton thirdChapterButton = new TextButton(
				game.getPreferencesManager().getChapterUnlocked() >= 3 ? "3" : "X", getSkin());
		thirdChapterButton.addListener(new DefaultActorListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				game.getSoundManager().play(SoundManager.TanksSound.CLICK);
				if (game.getPreferencesManager().getChapterUnlocked() >= 3) {
					game.setScreen(new LevelSelectScreen(3, game));
				}
			}
		});
		table.add(thirdChapterButton).spaceRight(5).size(game.BUTTON_WIDTH_CHAPTER, game.BUTTON_HEIGHT_CHAPTER)
				.uniform().spaceBottom(5);

		// Ends the first row after three chapter buttons, so chapters 4 to 6 form the second row.
		table.row();

		final TextButton fourthChapterButton = new TextButton(
				game.getPreferencesManager().getChapterUnlocked() >= 4 ? "4" : "X", getSkin());
		fourthChapterButton.addListener(new DefaultActorListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				game.getSoundManager().play(SoundManager.TanksSound.CLICK);
				if (game.getPreferencesManager().getChapterUnlocked() >= 4) {
					game.setScreen(new LevelSelectScreen(4, game));
				}
			}
		});
		table.add(fourthChapterButton).spaceRight(5).size(game.BUTTON_WIDTH_CHAPTER, game.BUTTON_HEIGHT_CHAPTER)
				.uniform().spaceBottom(5);

		final TextButton fifthChapterButton = new TextButton(
				game.getPreferencesManager().getChapterUnlocked() >= 5 ? "5" : "X", getSkin());
		fifthChapterButton.addListener(new DefaultActorListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				game.getSoundManager().play(SoundManager.TanksSound.CLICK);
				if (game.getPreferencesManager().getChapterUnlocked() >= 5) {
					game.setScreen(new LevelSelectScreen(5, game));
				}
			}
		});
		table.add(fifthChapterButton).spaceRight(5).size(game.BUTTON_WIDTH_CHAPTER, game.BUTTON_HEIGHT_CHAPTER)
				.uniform().spaceBottom(5);

		final TextButton sixthChapterButton = new TextButton(
				game.getPreferencesManager().getChapterUnlocked() >= 6 ? "6" : "X", getSkin());
		sixthChapterButton.addListener(new DefaultActorListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				game.getSoundManager().play(SoundManager.TanksSound.CLICK);
				if (game.getPreferencesManager().getChapterUnlocked() >= 6) {
					game.setScreen(new LevelSelectScreen(6, game));
				}
			}
		});
		table.add(sixthChapterButton).spaceRight(5).size(game.BUTTON_WIDTH_CHAPTER, game.BUTTON_HEIGHT_CHAPTER)
				.uniform().spaceBottom(5);

		// Ends the chapter rows; the Back button below sits alone and spans all three columns.
		table.row();

		final TextButton backButton = new TextButton("Back", getSkin());
		backButton.addListener(new DefaultActorListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				game.getSoundManager().play(SoundManager.TanksSound.CLICK);
				// Back returns to the game mode choice rather than to the main menu.
				game.setScreen(new GameModeScreen(game));
			}
		});
		table.add(backButton).colspan(3).uniform().size(game.BUTTON_WIDTH, game.BUTTON_HEIGHT).spaceBottom(7);

	}

	@Override
	public void hide() {
		// Tears down the stage and the screen once it is replaced; a later visit needs a new
		// ChapterSelectScreen, and every button in this class builds one.
		super.hide();
		stage.dispose();
		dispose();
	}

}
