/*
 * Starts the game headlessly, lets it run through splash and loading to the menu, then clicks
 * through the menu, game mode and options screens. The options test checks that its widgets change
 * both the stored preferences and the live audio managers, and that reopening the screen shows the
 * stored values. All input and frame stepping goes through the HeadlessGameTest helpers, and audio
 * is checked through the audioCalls log of backend calls.
 */
package com.jalnetor.tanks.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.jalnetor.tanks.HeadlessGameTest;
import com.jalnetor.tanks.Tanks;
import com.jalnetor.tanks.services.MusicManager;
import com.jalnetor.tanks.services.SoundManager;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MenuAndOptionsTest extends HeadlessGameTest {

    /**
     * Walks the actor tree depth first and collects every instance of type in child order, so list
     * indices follow the order in which the screen added its widgets. A Group is tested itself and
     * then also searched. The list passed in is filled and returned.
     */
    static <T extends Actor> List<T> all(Group group, Class<T> type, List<T> found) {
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor)) found.add(type.cast(actor));
            if (actor instanceof Group) all((Group) actor, type, found);
        }
        return found;
    }

    /**
     * The cast fails the test with a ClassCastException if the current screen is not an
     * AbstractScreen.
     */
    static AbstractScreen screen(Tanks game) {
        return (AbstractScreen) game.getScreen();
    }

    @Test
    public void startReachesMenuThroughSplashAndLoadingWithEveryAsset() {
        Tanks game = startGame();

        assertTrue(game.getScreen() instanceof MenuScreen);
        // These three calls have no assertion, so the test relies on each returning without an
        // exception for these indices once loading is done.
        game.getAssetsManager().getBackground(8);
        game.getAssetsManager().getTexture(25);
        game.getAssetsManager().getSprite(5);
        // The menu track must have been created by the time the menu is showing.
        assertTrue(audioCalls.contains("audio newMusic [music/menu.wav]"));
        // The file name is the assertion message, so a failure names the missing asset.
        for (MusicManager.TanksMusic music : MusicManager.TanksMusic.values()) {
            assertTrue(music.getFileName(), Gdx.files.internal(music.getFileName()).exists());
        }
        for (SoundManager.TanksSound sound : SoundManager.TanksSound.values()) {
            assertTrue(sound.getFileName(), Gdx.files.internal(sound.getFileName()).exists());
        }

        click(screen(game).stage, "Play");
        click(renderUntil(game, GameModeScreen.class, 1).stage, "Back");
        renderUntil(game, MenuScreen.class, 1);
    }

    @Test
    public void optionsChangeManagersAndPreferencesAndShowThemAgain() {
        Tanks game = startGame();
        click(screen(game).stage, "Options");
        renderUntil(game, OptionsScreen.class, 1);
        // The tests rely on widget order: box 0 is sound and box 1 is music, and slider 1 is music
        // volume, as the asserts below confirm.
        List<CheckBox> boxes = all(screen(game).stage.getRoot(), CheckBox.class, new ArrayList<CheckBox>());
        List<Slider> sliders = all(screen(game).stage.getRoot(), Slider.class, new ArrayList<Slider>());

        tap(screen(game).stage, boxes.get(0));
        sliders.get(1).setValue(0.25f);
        assertFalse(game.getPreferencesManager().isSoundEnabled());
        assertEquals(0.25f, game.getPreferencesManager().getMusicVolume(), 0.001f);
        assertTrue(audioCalls.contains("music/menu.wav setVolume [0.25]"));
        // Clearing the log leaves only the calls made after this point, so an empty log proves the
        // disabled SoundManager made no backend call.
        audioCalls.clear();
        game.getSoundManager().play(SoundManager.TanksSound.CLICK);
        assertTrue(audioCalls.isEmpty());

        tap(screen(game).stage, boxes.get(1));
        assertFalse(game.getPreferencesManager().isMusicEnabled());
        assertTrue(audioCalls.contains("music/menu.wav stop"));

        click(screen(game).stage, "Back");
        // Reopening the screen builds new widgets, so the lists are collected again and must show
        // the values read back from the preferences.
        click(renderUntil(game, MenuScreen.class, 1).stage, "Options");
        renderUntil(game, OptionsScreen.class, 1);
        boxes = all(screen(game).stage.getRoot(), CheckBox.class, new ArrayList<CheckBox>());
        sliders = all(screen(game).stage.getRoot(), Slider.class, new ArrayList<Slider>());
        List<Label> labels = all(screen(game).stage.getRoot(), Label.class, new ArrayList<Label>());
        assertFalse(boxes.get(0).isChecked());
        assertFalse(boxes.get(1).isChecked());
        assertEquals(0.25f, sliders.get(1).getValue(), 0.001f);
        // 0.25 on the slider is shown as the text 25%.
        assertTrue(labels.stream().anyMatch(label -> label.getText().toString().equals("25%")));
    }
}
