/*
 * Shows the five levels of one chapter as a row of square buttons, with a Back button below that
 * returns to chapter selection, drawn over background actor 0 while menu music plays. Level
 * indices count from zero and come from the chapter: button k (0 to 4) stands for index
 * (chapter-1)*5+k, and its label is that index plus one, or "X" when getLevelUnlocked() is below
 * the index. A tap resets the static Player health, max health and ammo, writes the index to
 * MenuScreen.whichLevel, and opens DifficultyScreen only if the index is unlocked. When
 * game.isPaid is false, that step waits half a second first.
 */
package com.jalnetor.tanks.screens;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.jalnetor.tanks.Tanks;
import com.jalnetor.tanks.domain.Player;
import com.jalnetor.tanks.services.MusicManager;
import com.jalnetor.tanks.services.SoundManager;
import com.jalnetor.tanks.utils.DefaultActorListener;

public class LevelSelectScreen extends AbstractScreen {

    /**
     * Chapter number starting at 1: chapter 1 covers indices 0 to 4 and chapter 3 covers 10 to 14.
     * Nothing here checks the range.
     */
    private int chapter;

    public LevelSelectScreen(int chapter, Tanks game) {
        super(game);
        this.chapter = chapter;
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void show() {
        super.show();
        if (!game.isPaid) {
            game.myRequestHandler.showAds(true);
        }
        game.getMusicManager().play(MusicManager.TanksMusic.MENU);
        stage.addActor(game.getAssetsManager().getBackground(0));
        Table table = super.getTable();

        // colspan(5) lets the title stretch across the five level columns below it.
        table.add("CHOOSE LEVEL").colspan(5).spaceBottom(10);
        table.row();

        // Example: in chapter 2 with getLevelUnlocked() returning 6, the indices run 5 to 9. This
        // button (index 5) reads "6", the second (index 6) reads "7", and the other three read
        // "X". Labels are worked out once in show, so they don't update if the unlock count
        // changes while this screen is shown.
        TextButton firstLevelButton = new TextButton(game.getPreferencesManager().getLevelUnlocked() >= (chapter-1)*5 ? Integer.toString((chapter-1)*5+1) : "X", getSkin());
        firstLevelButton.addListener(new DefaultActorListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                game.getSoundManager().play(SoundManager.TanksSound.CLICK);
                // Player state and whichLevel are written before the unlock check, so they change
                // even when the tapped level is locked and the screen stays the same.
                Player.health = 100;
                Player.maxHealth = 100;
                Player.ammo = 10;
                // whichLevel receives the index, not the label: the button labeled "1" in chapter
                // 1 stores 0.
                MenuScreen.whichLevel = (chapter-1)*5;
                if (!game.isPaid) {
                    game.myRequestHandler.showAds(false);
                    // Same one-shot delay as on the mode screen. The forever loop is cleared by
                    // its own inner action after 0.5 seconds.
                    game.getAssetsManager().getBackground(0).addAction(Actions.forever(
                            Actions.sequence(
                                    Actions.delay(0.5f),
                                    new Action() {
                                        @Override
                                        public boolean act(float delta) {
                                            game.getAssetsManager().getBackground(0).clearActions();
                                            // Unlock status is read from preferences again when
                                            // the delay ends, rather than reusing the value that
                                            // chose the label.
                                            if (game.getPreferencesManager().getLevelUnlocked() >= (chapter-1) * 5) {
                                                game.setScreen(new DifficultyScreen(game));
                                            }
                                            // Returns true even after a locked tap. clearActions
                                            // has already removed the forever loop, so nothing
                                            // repeats.
                                            return true;
                                        }
                                    }
                            )));
                } else {
                    // Without the ad delay, the same unlock test decides the switch immediately.
                    if (game.getPreferencesManager().getLevelUnlocked() >= (chapter-1) * 5) {
                        game.setScreen(new DifficultyScreen(game));
                    }
                }
            }
        });

        // BUTTON_HEIGHT_LEVEL is used for both width and height, so each level button is square;
        // spaceRight(5) sets the gap between columns.
        table.add(firstLevelButton).spaceRight(5).size(game.BUTTON_HEIGHT_LEVEL, game.BUTTON_HEIGHT_LEVEL).uniform().spaceBottom(5);

        // Second column: it unlocks at index (chapter-1)*5+1 and is labeled (chapter-1)*5+2. Its
        // handler matches the first button's except for this offset.
        TextButton secondLevelButton = new TextButton(game.getPreferencesManager().getLevelUnlocked() >= (chapter-1)*5+1 ? Integer.toString((chapter-1)*5+2) : "X", getSkin());
        secondLevelButton.addListener(new DefaultActorListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                game.getSoundManager().play(SoundManager.TanksSound.CLICK);
                Player.health = 100;
                Player.maxHealth = 100;
                Player.ammo = 10;
                // Every index written here must match the threshold tested below, or a tap would
                // store one level and check another.
                MenuScreen.whichLevel = (chapter-1)*5 + 1;
                if (!game.isPaid) {
                    game.myRequestHandler.showAds(false);
                    game.getAssetsManager().getBackground(0).addAction(Actions.forever(
                            Actions.sequence(
                                    Actions.delay(0.5f),
                                    new Action() {
                                        @Override
                                        public boolean act(float delta) {
                                            game.getAssetsManager().getBackground(0).clearActions();
                                            if (game.getPreferencesManager().getLevelUnlocked() >= (chapter-1) * 5 + 1) {
                                                game.setScreen(new DifficultyScreen(game));
                                            }
                                            return true;
                                        }
                                    }
                            )));
                } else {
                    if (game.getPreferencesManager().getLevelUnlocked() >= (chapter-1) * 5 + 1) {
                        game.setScreen(new DifficultyScreen(game));
                    }
                }
            }
        });

        table.add(secondLevelButton).spaceRight(5).size(game.BUTTON_HEIGHT_LEVEL, game.BUTTON_HEIGHT_LEVEL).uniform().spaceBottom(5);

        // Third column, offset 2. As in each level button, the unlock threshold is one below the
        // number shown on the label.
        TextButton thirdLevelButton = new TextButton(game.getPreferencesManager().getLevelUnlocked() >= (chapter-1) * 5 + 2 ? Integer.toString((chapter-1)*5+3) : "X", getSkin());
        thirdLevelButton.addListener(new DefaultActorListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                game.getSoundManager().play(SoundManager.TanksSound.CLICK);
                Player.health = 100;
                Player.maxHealth = 100;
                Player.ammo = 10;
                // With chapter 1 this stores 2 and shows the label "3".
                MenuScreen.whichLevel = (chapter-1)*5 + 2;
                if (!game.isPaid) {
                    game.myRequestHandler.showAds(false);
                    game.getAssetsManager().getBackground(0).addAction(Actions.forever(
                            Actions.sequence(
                                    Actions.delay(0.5f),
                                    new Action() {
                                        @Override
                                        public boolean act(float delta) {
                                            game.getAssetsManager().getBackground(0).clearActions();
                                            if (game.getPreferencesManager().getLevelUnlocked() >= (chapter-1) * 5 + 2) {
                                                game.setScreen(new DifficultyScreen(game));
                                            }
                                            return true;
                                        }
                                    }
                            )));
                } else {
                    if (game.getPreferencesManager().getLevelUnlocked() >= (chapter-1) * 5 + 2) {
                        game.setScreen(new DifficultyScreen(game));
                    }
                }
            }
        });

        table.add(thirdLevelButton).spaceRight(5).size(game.BUTTON_HEIGHT_LEVEL, game.BUTTON_HEIGHT_LEVEL).uniform().spaceBottom(5);

        // Fourth column, offset 3. In chapter 2 it unlocks once getLevelUnlocked() reaches 8.
        TextButton fourthLevelButton = new TextButton(game.getPreferencesManager().getLevelUnlocked() >= (chapter-1) * 5 + 3 ? Integer.toString((chapter-1)*5+4) : "X", getSkin());
        fourthLevelButton.addListener(new DefaultActorListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                game.getSoundManager().play(SoundManager.TanksSound.CLICK);
                Player.health = 100;
                Player.maxHealth = 100;
                Player.ammo = 10;
                MenuScreen.whichLevel = (chapter-1)*5 + 3;
                if (!game.isPaid) {
                    game.myRequestHandler.showAds(false);
                    game.getAssetsManager().getBackground(0).addAction(Actions.forever(
                            Actions.sequence(
                                    Actions.delay(0.5f),
                                    new Action() {
                                        @Override
                                        public boolean act(float delta) {
                                            game.getAssetsManager().getBackground(0).clearActions();
                                            if (game.getPreferencesManager().getLevelUnlocked() >= (chapter-1) * 5 + 3) {
                                                game.setScreen(new DifficultyScreen(game));
                                            }
                                            return true;
                                        }
                                    }
                            )));
                } else {
                    if (game.getPreferencesManager().getLevelUnlocked() >= (chapter-1) * 5 + 3) {
                        game.setScreen(new DifficultyScreen(game));
                    }
                }
            }
        });

        table.add(fourthLevelButton).spaceRight(5).size(game.BUTTON_HEIGHT_LEVEL, game.BUTTON_HEIGHT_LEVEL).uniform().spaceBottom(5);

        // Fifth and last column, offset 4. In chapter 1 it shows "5" only after getLevelUnlocked()
        // reaches 4.
        TextButton fifthLevelButton = new TextButton(game.getPreferencesManager().getLevelUnlocked() >= (chapter-1) * 5 + 4 ? Integer.toString((chapter-1)*5+5) : "X", getSkin());
        fifthLevelButton.addListener(new DefaultActorListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                game.getSoundManager().play(SoundManager.TanksSound.CLICK);
                Player.health = 100;
                Player.maxHealth = 100;
                Player.ammo = 10;
                // The largest index a chapter can produce, (chapter-1)*5+4, is the one written
                // here.
                MenuScreen.whichLevel = (chapter-1)*5 + 4;
                if (!game.isPaid) {
                    game.myRequestHandler.showAds(false);
                    game.getAssetsManager().getBackground(0).addAction(Actions.forever(
                            Actions.sequence(
                                    Actions.delay(0.5f),
                                    new Action() {
                                        @Override
                                        public boolean act(float delta) {
                                            game.getAssetsManager().getBackground(0).clearActions();
                                            if (game.getPreferencesManager().getLevelUnlocked() >= (chapter-1) * 5 + 4) {
                                                game.setScreen(new DifficultyScreen(game));
                                            }
                                            return true;
                                        }
                                    }
                            )));
                } else {
                    if (game.getPreferencesManager().getLevelUnlocked() >= (chapter-1) * 5 + 4) {
                        game.setScreen(new DifficultyScreen(game));
                    }
                }
            }
        });

        table.add(fifthLevelButton).spaceRight(5).size(game.BUTTON_HEIGHT_LEVEL, game.BUTTON_HEIGHT_LEVEL).uniform().spaceBottom(5);

        // Ends the row of five level buttons so that Back sits on its own row.
        table.row();

        TextButton backButton = new TextButton("Back", getSkin());
        backButton.addListener(new DefaultActorListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                game.getSoundManager().play(SoundManager.TanksSound.CLICK);
                game.setScreen(new ChapterSelectScreen(game));
            }
        });

        // colspan(5) stretches Back across all five level columns, and its size overrides the
        // square level size.
        table.add(backButton).colspan(5).uniform().size(game.BUTTON_WIDTH, game.BUTTON_HEIGHT).spaceBottom(7);

    }

    @Override
    public void hide() {
        super.hide();
        // The stage is disposed as soon as the screen is hidden. Back and the level buttons always
        // build new screen instances, so a disposed one is never shown again.
        this.stage.dispose();
        dispose();
    }
}
