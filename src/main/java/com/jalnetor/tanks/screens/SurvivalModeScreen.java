/*
 * Builds the survival-mode menu: show() plays menu music, adds a background and four buttons to
 * the shared table, and each mode button resets the static Player stats and configures the
 * entities manager before switching screens. Paid games get 1-, 3- and 5-map runs through
 * LoadSurvival. Unpaid games get the 1-map run there, while 3-map and 5-map fall back to map mode
 * 1 and open ShowSurvivalFree instead. Back returns to GameModeScreen, and hide() disposes the
 * stage and the screen itself.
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

public class SurvivalModeScreen extends AbstractScreen {

    public SurvivalModeScreen(Tanks game) {
        super(game);
    }

    @Override
    public void resize(int width, int height) {
        // The true flag recentres the camera, so the table stays centred after a size change.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void show() {
        super.show();

        // Ads are requested only for unpaid games.
        if (!game.isPaid) {
            game.myRequestHandler.showAds(true);
        }

        game.getMusicManager().play(MusicManager.TanksMusic.MENU);
        // getBackground indexes a list, so a background must already be registered at position 0
        // or this throws IndexOutOfBoundsException.
        stage.addActor(game.getAssetsManager().getBackground(0));

        Table table = super.getTable();

        table.add("CHOOSE MODE").spaceBottom(25);
        table.row();

        TextButton oneMapButton = new TextButton("1-map", this.getSkin());
        oneMapButton.addListener(new DefaultActorListener(){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                game.getSoundManager().play(SoundManager.TanksSound.CLICK);
                super.touchUp(event, x, y, pointer, button);
                game.getSoundManager().play(SoundManager.TanksSound.CLICK);
                // Player stats are static, so they are reset here or a new run would start with
                // the health and ammo left over from the last one.
                Player.health = 100;
                Player.maxHealth = 100;
                Player.ammo = 10;

                game.getMusicManager().stop();
                // Map mode 1 with unlocked and active map 0 starts the run on the first map, and
                // all three are set before LoadSurvival is constructed.
                game.getEntitiesManager().setMapMode(1);
                game.getEntitiesManager().setUnlockedMap(0);

                game.getEntitiesManager().setActiveMap(0);
                game.setScreen(new LoadSurvival(game));
            }
        });
        table.add(oneMapButton).size(game.BUTTON_WIDTH, game.BUTTON_HEIGHT).uniform().spaceBottom(10);
        table.row();

        TextButton threeMapButton = new TextButton("3-map", this.getSkin());
        threeMapButton.addListener(new DefaultActorListener(){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                game.getSoundManager().play(SoundManager.TanksSound.CLICK);

                // Only paid games reach map mode 3. The unpaid branch makes the same Player resets
                // but writes map mode 1, leaves the menu music playing and opens ShowSurvivalFree.
                if (game.isPaid) {
                    super.touchUp(event, x, y, pointer, button);
                    game.getSoundManager().play(SoundManager.TanksSound.CLICK);
                    Player.health = 100;
                    Player.maxHealth = 100;
                    Player.ammo = 10;

                    game.getMusicManager().stop();
                    game.getEntitiesManager().setMapMode(3);
                    game.getEntitiesManager().setUnlockedMap(0);

                    game.getEntitiesManager().setActiveMap(0);
                    game.setScreen(new LoadSurvival(game));
                } else {
                    super.touchUp(event, x, y, pointer, button);
                    game.getSoundManager().play(SoundManager.TanksSound.CLICK);
                    Player.health = 100;
                    Player.maxHealth = 100;
                    Player.ammo = 10;
                    game.getEntitiesManager().setMapMode(1);
                    game.setScreen(new ShowSurvivalFree(game));
                }
            }
        });
        table.add(threeMapButton).size(game.BUTTON_WIDTH, game.BUTTON_HEIGHT).uniform().spaceBottom(10);
        table.row();

        TextButton fiveMapButton = new TextButton("5-map", this.getSkin());
        fiveMapButton.addListener(new DefaultActorListener(){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Here super.touchUp and the click sound run inside each branch rather than before
                // the check, but both branches call them, so every tap still plays the click.
                if (game.isPaid) {
                    super.touchUp(event, x, y, pointer, button);
                    game.getSoundManager().play(SoundManager.TanksSound.CLICK);
                    Player.health = 100;
                    Player.maxHealth = 100;
                    Player.ammo = 10;

                    game.getMusicManager().stop();
                    // Same sequence as the other paid paths, with map mode 5: music stops, maps
                    // reset to 0, then LoadSurvival opens.
                    game.getEntitiesManager().setMapMode(5);
                    game.getEntitiesManager().setUnlockedMap(0);

                    game.getEntitiesManager().setActiveMap(0);
                    game.setScreen(new LoadSurvival(game));
                } else {
                    super.touchUp(event, x, y, pointer, button);
                    game.getSoundManager().play(SoundManager.TanksSound.CLICK);
                    Player.health = 100;
                    Player.maxHealth = 100;
                    Player.ammo = 10;
                    game.getEntitiesManager().setMapMode(1);

                    // An unpaid 5-map tap ends on the same ShowSurvivalFree screen, with map mode
                    // 1, as an unpaid 3-map tap.
                    game.setScreen(new ShowSurvivalFree(game));
                }
            }
        });
        table.add(fiveMapButton).uniform().size(game.BUTTON_WIDTH, game.BUTTON_HEIGHT).spaceBottom(10);
        table.row();

        TextButton backButton = new TextButton("back", this.getSkin());
        backButton.addListener(new DefaultActorListener(){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                game.getSoundManager().play(SoundManager.TanksSound.CLICK);
                // Back leaves the Player stats and the entities manager untouched.
                game.setScreen(new GameModeScreen(game));
            }
        });
        table.add(backButton).uniform().size(game.BUTTON_WIDTH, game.BUTTON_HEIGHT).spaceBottom(10);

    }

    @Override
    public void hide() {
        super.hide();
        // The stage is disposed before this.dispose(), so this instance must not be shown again
        // after it is hidden.
        stage.dispose();
        this.dispose();
    }
}
