/*
 * Options screen with sound and music toggles, two volume sliders with percent labels, and a Back
 * button to the menu. Each control starts from the stored preference. Each change writes the
 * preference first and then applies it to the sound or music manager, so the stored and live
 * settings move together. The volume labels read the stored preference, not the slider, so they
 * must be refreshed after the preference is written. The table has three columns: caption, control
 * and, for the sliders, the percent value.
 */
package com.jalnetor.tanks.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.jalnetor.tanks.Tanks;
import com.jalnetor.tanks.services.MusicManager;
import com.jalnetor.tanks.services.SoundManager;
import com.jalnetor.tanks.utils.DefaultActorListener;

import java.util.Locale;

public class OptionsScreen extends AbstractScreen {
    /**
     * Percent labels next to the sliders; they are created in show before their first update.
     */
    private Label volumeSoundValue;
    private Label volumeMusicValue;

    public OptionsScreen(Tanks game) { super(game); }
    @Override public void show() {
        super.show();

        // Background
        stage.addActor(game.getAssetsManager().getBackground(0));

        // Table
        Table table = super.getTable();
        // Screens under 300 pixels high get 5 pixels between rows instead of 20.
        table.defaults().spaceBottom(Gdx.graphics.getHeight() < 300 ? 5 : 20);
        table.columnDefaults(0).padRight(20);

        // Options label
        table.add("Options").colspan(3);

        // Sound effects checkbox
        final CheckBox soundEffectsCheckbox = new CheckBox("", getSkin());
        // The state is set before the listener is attached, so applying the stored value does not
        // write the preference back or play a click.
        soundEffectsCheckbox.setChecked(game.getPreferencesManager().isSoundEnabled());
        soundEffectsCheckbox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                boolean enabled = soundEffectsCheckbox.isChecked();
                game.getPreferencesManager().setSoundEnabled(enabled);
                game.getSoundManager().setEnabled(enabled);
                game.getSoundManager().play(SoundManager.TanksSound.CLICK);
            }
        });
        table.row();
        table.add("Sound Effects");
        table.add(soundEffectsCheckbox).colspan(2).left();

        // Music checkbox
        final CheckBox musicCheckbox = new CheckBox("", getSkin());
        musicCheckbox.setChecked(game.getPreferencesManager().isMusicEnabled());
        musicCheckbox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                boolean enabled = musicCheckbox.isChecked();
                game.getPreferencesManager().setMusicEnabled(enabled);
                game.getMusicManager().setEnabled(enabled);
                game.getSoundManager().play(SoundManager.TanksSound.CLICK);
                // Turning music on also starts the menu track; turning it off only disables the
                // manager.
                if (enabled) {
                    game.getMusicManager().play(MusicManager.TanksMusic.MENU);
                }
            }
        });
        table.row();
        table.add("Music");
        table.add(musicCheckbox).colspan(2).left();

        // Sound volume slider (Value between 0 and 1)
        Slider volumeSoundSlider = new Slider(0f, 1f, 0.01f, false, getSkin());
        // Set before addListener, so the initial value does not reach the listener that would save
        // it again.
        volumeSoundSlider.setValue(game.getPreferencesManager().getSoundVolume());
        volumeSoundSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // With a step of 0.01 the value runs from 0 to 1 in hundredths.
                float value = ((Slider) actor).getValue();
                game.getPreferencesManager().setSoundVolume(value);
                game.getSoundManager().setVolume(value);
                // Called after setSoundVolume because the label reads the stored preference;
                // calling it earlier would show the previous value.
                updateSoundVolumeLabel();
            }
        });
        volumeSoundValue = new Label("", getSkin());
        updateSoundVolumeLabel();
        table.row();
        // On screens under 300 pixels high the shorter caption is used.
        table.add(Gdx.graphics.getHeight() < 300 ? "Sound volume" : "Sound effects volume");
        table.add(volumeSoundSlider);
        // A fixed width of 40 keeps the cell the same size as the text changes between 0% and
        // 100%.
        table.add(volumeSoundValue).width(40);

        // Music volume slider (Value between 0 and 1)
        Slider volumeMusicSlider = new Slider(0f, 1f, 0.01f, false, getSkin());
        volumeMusicSlider.setValue(game.getPreferencesManager().getMusicVolume());
        volumeMusicSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                float value = ((Slider) actor).getValue();
                game.getPreferencesManager().setMusicVolume(value);
                game.getMusicManager().setVolume(value);
                updateMusicVolumeLabel();
            }
        });
        volumeMusicValue = new Label("", getSkin());
        updateMusicVolumeLabel();
        table.row();
        table.add("Music volume");
        table.add(volumeMusicSlider);
        table.add(volumeMusicValue).width(40);

        // 'Back' button (Return to main screen)
        TextButton backButton = new TextButton("Back", getSkin());
        backButton.addListener(new DefaultActorListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                game.getSoundManager().play(SoundManager.TanksSound.CLICK);
                game.setScreen(new MenuScreen(game));
            }
        });
        table.row();
        // colspan 3 lets the button span all three columns.
        table.add(backButton).size(game.BUTTON_WIDTH, game.BUTTON_HEIGHT).colspan(3);
    }

    private void updateSoundVolumeLabel() {
        // Example: a stored volume of 0.37 becomes 37 and is formatted as "37%". %1.0f rounds to
        // no decimals, and Locale.US keeps the number format independent of the device locale.
        float volume = game.getPreferencesManager().getSoundVolume() * 100;
        volumeSoundValue.setText(String.format(Locale.US, "%1.0f%%", volume));
    }

    private void updateMusicVolumeLabel() {
        float volume = game.getPreferencesManager().getMusicVolume() * 100;
        volumeMusicValue.setText(String.format(Locale.US, "%1.0f%%", volume));
    }
}
