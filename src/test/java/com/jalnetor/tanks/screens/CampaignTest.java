/*
 * Plays campaign levels end to end on the headless game. Each test starts at the menu and loads a
 * level, either through the menu buttons or by setting MenuScreen.whichLevel and opening LoadMap.
 * It then moves entities, presses the on-screen controls and renders frames to check placement,
 * damage, mines, lava, teleports, pausing, winning, losing and the credits. Positions are whole
 * tiles of TILE pixels. audioCalls and texture handles show what was played and what was freed.
 */
package com.jalnetor.tanks.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jalnetor.tanks.HeadlessGameTest;
import com.jalnetor.tanks.Tanks;
import com.jalnetor.tanks.domain.Enemy;
import com.jalnetor.tanks.domain.Lava;
import com.jalnetor.tanks.domain.MineLand;
import com.jalnetor.tanks.domain.Player;
import com.jalnetor.tanks.domain.Teleport;
import com.jalnetor.tanks.services.EntitiesManager;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class CampaignTest extends HeadlessGameTest {

    /**
     * Pixel size of one map tile, so tile (10, 12) sits at 360, 432.
     */
    private static final float TILE = 36f;

    private ShowLevel playLevel(Tanks game, int level) {
        // Setting the static index and opening LoadMap skips the menu screens; every level reached
        // this way is played at difficulty 1.
        MenuScreen.whichLevel = level;
        game.difficulty = 1;
        game.setScreen(new LoadMap(game));
        return startLevel(game);
    }

    private static ShowLevel startLevel(Tanks game) {
        // 30 frames to reach ShowLevel, then 100 more before the level must count as started.
        ShowLevel level = renderUntil(game, ShowLevel.class, 30);
        render(game, 100);
        assertTrue(Tanks.isStarted);
        return level;
    }

    private static Actor control(Tanks game, int index) {
        // Actor by its position on control stage 0; the tests below use 0 as the touchpad, 1 to
        // fire, 2 to pause and 3 to lay a mine.
        return game.getEntitiesManager().getStage(0).getActors().get(index);
    }

    /**
     * Holds the touchpad knob this many pixels right of its centre, or left when negative.
     */
    private static void pushTouchpad(Tanks game, int dx) {
        Stage controls = game.getEntitiesManager().getStage(0);
        Actor touchpad = control(game, 0);
        Vector2 centre = controls.stageToScreenCoordinates(touchpad.localToStageCoordinates(
                new Vector2(touchpad.getWidth() / 2, touchpad.getHeight() / 2)));
        controls.touchDown((int) centre.x, (int) centre.y, 0, 0);
        // No touchUp follows, so the knob stays held and the player keeps moving on the following
        // frames.
        controls.touchDragged((int) centre.x + dx, (int) centre.y, 0);
    }

    private static int upgradeTiles(EntitiesManager entities, String kind) {
        int tiles = 0;
        // Scans a 20 by 20 cell area of the upgrade layer, counting cells whose tile has the
        // property kind.
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 20; y++) {
                TiledMapTileLayer.Cell cell = entities.getUpgradeLayer().getCell(x, y);
                if (cell != null && cell.getTile().getProperties().containsKey(kind)) tiles++;
            }
        }
        return tiles;
    }

    private static void killAllEnemies(Tanks game) {
        // Only sets each health to 0; the following renders decide what happens to each enemy.
        for (int i = 0; i < game.getEntitiesManager().enemyNumber(); i++) {
            game.getEntitiesManager().getEnemy(i).health = 0;
        }
    }

    @Test
    public void menuToFirstLevelPlacesTheMapsPlayerEnemiesWallsAndTiles() {
        Tanks game = startGame();
        click(MenuAndOptionsTest.screen(game).stage, "Play");
        click(renderUntil(game, GameModeScreen.class, 1).stage, "Campaign");
        click(renderUntil(game, ChapterSelectScreen.class, 1).stage, "1");
        click(renderUntil(game, LevelSelectScreen.class, 1).stage, "1");
        click(renderUntil(game, DifficultyScreen.class, 60).stage, "Easy");
        renderUntil(game, LoadMap.class, 1);
        startLevel(game);

        EntitiesManager entities = game.getEntitiesManager();
        assertEquals(2 * TILE, entities.getPlayer().getX(), 0.01f);
        assertEquals(2 * TILE, entities.getPlayer().getY(), 0.01f);
        assertEquals(2, entities.enemyNumber());
        assertEquals(2, entities.wallNumber(0));
        assertEquals(5 * TILE, entities.getWall(0, 0).getX(), 0.01f);
        int sludgeTiles = upgradeTiles(entities, "sludge");
        assertTrue(sludgeTiles > 0);
        assertEquals(sludgeTiles, entities.sludgeNumber());
        assertEquals(-2, Tanks.wallsPositions[0][0]);
        assertEquals(-1, Tanks.wallsPositions[2][2]);
    }

    @Test
    public void lockedChapterAndLevelButtonsStayPut() {
        Tanks game = startGame();
        game.setScreen(new ChapterSelectScreen(game));
        render(game, 1);
        // X labels a locked chapter; tapping it and waiting a second of frames must leave the same
        // screen.
        click(MenuAndOptionsTest.screen(game).stage, "X");
        render(game, 60);
        assertTrue(game.getScreen() instanceof ChapterSelectScreen);

        game.setScreen(new LevelSelectScreen(1, game));
        render(game, 1);
        click(MenuAndOptionsTest.screen(game).stage, "X");
        render(game, 60);
        assertTrue(game.getScreen() instanceof LevelSelectScreen);
    }

    @Test
    public void winningSavesProgressAndNextLevelLoadsTheFollowingMap() {
        Tanks game = startGame();
        playLevel(game, 4);
        assertTrue(Tanks.isBoss);
        // Health below full here shows that winning restores it to 100.
        Player.health = 40;
        Texture wall = game.getEntitiesManager().getWall(0, 0).getTexture();
        killAllEnemies(game);

        EndLevel end = renderUntil(game, EndLevel.class, 120);
        // Handle 0 means the wall's texture was disposed when the level ended.
        assertEquals(0, wall.getTextureObjectHandle());
        // Beating index 4 unlocks level 5 and chapter 2.
        assertEquals(5, game.getPreferencesManager().getLevelUnlocked());
        assertEquals(2, game.getPreferencesManager().getChapterUnlocked());
        assertEquals(100, Player.health);
        // Tapping Easy on the end screen moves difficulty from 1 to 2.
        click(end.stage, "Easy");
        assertEquals(2, game.difficulty);
        click(end.stage, "Next Level");
        startLevel(game);
        // Next Level loads index 5, which is not a boss level and has two enemies.
        assertEquals(5, MenuScreen.whichLevel);
        assertFalse(Tanks.isBoss);
        assertEquals(2, game.getEntitiesManager().enemyNumber());
    }

    @Test
    public void winningTheLastLevelPlaysTheCreditsThatFreeTheirSlidesAtTheEnd() {
        Tanks game = startGame();
        playLevel(game, Tanks.LAST_LEVEL);
        killAllEnemies(game);
        Credits credits = renderUntil(game, Credits.class, 120);
        // 60 * 140 frames allow 140 seconds of credits before the menu returns.
        renderUntil(game, MenuScreen.class, 60 * 140);
        assertEquals(8, credits.stage.getActors().size);
        // All eight slides must have had their textures disposed by the time the credits end.
        for (Actor slide : credits.stage.getActors()) {
            Image image = (Image) slide;
            assertEquals(0, ((TextureRegionDrawable) image.getDrawable()).getRegion().getTexture().getTextureObjectHandle());
        }
    }

    @Test
    public void losingOpensLostGameAndRestartTappedTwiceReloadsTheLevelAtFullHealth() {
        Tanks game = startGame();
        playLevel(game, 2);
        Player.health = 0;
        LostGame lost = renderUntil(game, LostGame.class, 120);
        Actor restart = find(lost.stage.getRoot(), "Restart");
        // The first tap, on the LostGame stage, restarts level index 2.
        tap(lost.stage, restart);
        ShowLevel level = renderUntil(game, ShowLevel.class, 30);
        // a second tap on Restart while the level loads, sent where the player's taps go
        tap(lost.stage, restart, Gdx.input.getInputProcessor());
        render(game, 100);
        // The second tap must neither reload nor replace the level: the same ShowLevel stays, at
        // full health, with four enemies and one ice object per ice tile.
        assertSame(level, game.getScreen());
        assertTrue(Tanks.isStarted);
        assertEquals(2, MenuScreen.whichLevel);
        assertEquals(100, Player.health);
        assertEquals(4, game.getEntitiesManager().enemyNumber());
        assertTrue(upgradeTiles(game.getEntitiesManager(), "ice") > 0);
        assertEquals(upgradeTiles(game.getEntitiesManager(), "ice"), game.getEntitiesManager().iceNumber());
    }

    @Test
    public void pauseResumesOpensSettingsAndGoesBackToMenu() {
        Tanks game = startGame();
        playLevel(game, 0);
        // Control 2 pauses; the pause menu is on stage 1 and the settings panel on stage 2.
        tap(game.getEntitiesManager().getStage(0), control(game, 2));
        render(game, 1);
        assertTrue(Tanks.isPaused);
        click(game.getEntitiesManager().getStage(1), "Resume");
        assertFalse(Tanks.isPaused);

        tap(game.getEntitiesManager().getStage(0), control(game, 2));
        render(game, 1);
        click(game.getEntitiesManager().getStage(1), "Settings");
        render(game, 1);
        assertTrue(game.getEntitiesManager().ifIsOptions());
        click(game.getEntitiesManager().getStage(2), "Back");
        render(game, 1);
        assertFalse(game.getEntitiesManager().ifIsOptions());
        click(game.getEntitiesManager().getStage(1), "Back to menu");
        renderUntil(game, MenuScreen.class, 1);
    }

    @Test
    public void shotsDamageEnemiesAndAnEmptyMagazineReloadsBeforeFiringAgain() {
        Tanks game = startGame();
        playLevel(game, 0);
        EntitiesManager entities = game.getEntitiesManager();
        Enemy enemy = entities.getEnemy(0);
        enemy.health = 50;
        // the player faces up from a free tile with the enemy right above it
        entities.getPlayer().setPosition(10 * TILE, 12 * TILE);
        entities.getPlayer().whichSide = 3;
        enemy.setPosition(10 * TILE, 14 * TILE);
        Stage controls = entities.getStage(0);
        tap(controls, control(game, 1));
        // The enemy is put back above the player on each of up to ten frames until the shot lands,
        // so its own movement cannot carry it out of the line of fire.
        for (int i = 0; i < 10 && enemy.health == 50; i++) {
            enemy.setPosition(10 * TILE, 14 * TILE);
            render(game, 1);
        }
        // One hit takes 25 health, 50 to 25, and the shot uses one round, 10 to 9.
        assertEquals(25, enemy.health);
        assertEquals(9, Player.ammo);

        // Nine more taps use the other nine rounds and empty the magazine.
        for (int i = 0; i < 9; i++) {
            tap(controls, control(game, 1));
        }
        render(game, 1);
        assertFalse(entities.ifCanFire());
        tap(controls, control(game, 1));
        // A tap with no rounds left must not drive ammo below zero.
        assertTrue(Player.ammo >= 0);
        // 80 frames, about 1.3 seconds, are enough for the reload to refill up to maxAmmo.
        render(game, 80);
        assertEquals(Player.maxAmmo, Player.ammo);
        assertTrue(entities.ifCanFire());
    }

    @Test
    public void theMineButtonLaysOnePlayerMineBehindTheTankThatHurtsEnemies() {
        Tanks game = startGame();
        playLevel(game, 0);
        EntitiesManager entities = game.getEntitiesManager();
        Player player = entities.getPlayer();
        player.setPosition(10 * TILE, 12 * TILE);
        player.whichSide = 3;
        tap(entities.getStage(0), control(game, 3));
        // Facing up from tile (10, 12), the mine goes one tile below, on (10, 11).
        assertEquals(1, entities.mineLandNumber());
        assertTrue(entities.getMineLand(0).isPlayerMine);
        assertEquals(10 * TILE, entities.getMineLand(0).getX(), 0.01f);
        assertEquals(11 * TILE, entities.getMineLand(0).getY(), 0.01f);
        tap(entities.getStage(0), control(game, 3));
        // A second tap while this mine exists leaves the count at one.
        assertEquals(1, entities.mineLandNumber());

        // facing right, with the border wall right behind the tank
        player.setPosition(TILE, 2 * TILE);
        player.whichSide = 1;
        tap(entities.getStage(0), control(game, 3));
        // With the border wall right behind the tank, no mine is laid and the count stays at one.
        assertEquals(1, entities.mineLandNumber());

        Enemy enemy = entities.getEnemy(0);
        render(game, 1);
        // Rendered once first, so the texture read here is the one the idle mine uses.
        Texture idle = entities.getMineLand(0).getTexture();
        // an enemy in the mine's right sensor switches it to the detecting frames
        enemy.setPosition(11 * TILE, 11 * TILE);
        render(game, 1);
        // Handle 0 shows the idle texture was freed when the mine switched frames.
        assertEquals(0, idle.getTextureObjectHandle());
        int health = enemy.health;
        for (int i = 0; i < 10 && enemy.health == health; i++) {
            // Moved onto the mine on each of up to ten frames until its health drops.
            enemy.setPosition(10 * TILE, 11 * TILE);
            render(game, 1);
        }
        assertTrue(enemy.health < health);

        // an enemy mine under the player takes its defence down to 0, no lower
        Player.defense = 50;
        entities.addMineLand(new MineLand(game, 1, player.getX(), player.getY(), false, false));
        render(game, 1);
        assertEquals(0, Player.defense);
    }

    @Test
    public void theFirstBossPausesAfterEveryAllAroundBurst() {
        Tanks game = startGame();
        playLevel(game, 4);
        List<Integer> shotFrames = new ArrayList<Integer>();
        // 1700 frames are about 28 seconds; refilling health each frame keeps the boss from ending
        // the run.
        for (int frame = 0; frame < 1700; frame++) {
            Player.health = 100;
            audioCalls.clear();
            render(game, 1);
            // A frame counts as a shot when the shoot sound played in it.
            if (audioCalls.toString().contains("sounds/shoot.wav play")) shotFrames.add(frame);
        }
        int pauses = 0;
        for (int i = 1; i < shotFrames.size(); i++) {
            // A gap of over 180 frames, three seconds, between two shots counts as one pause.
            if (shotFrames.get(i) - shotFrames.get(i - 1) > 180) pauses++;
        }
        assertEquals(2, pauses);
    }

    @Test
    public void lavaHurtsAgainAfterThePlayerAndAnEnemyHaveLeftIt() {
        Tanks game = startGame();
        playLevel(game, 1);
        EntitiesManager entities = game.getEntitiesManager();
        Lava lava = entities.getLava(0);
        Player player = entities.getPlayer();
        Enemy enemy = entities.getEnemy(0);
        float playerX = player.getX(), playerY = player.getY(), enemyX = enemy.getX(), enemyY = enemy.getY();
        // Each entry onto the lava costs the player 10 health.
        player.setPosition(lava.getX(), lava.getY());
        render(game, 1);
        assertEquals(90, Player.health);
        player.setPosition(playerX, playerY);
        // The enemy steps on and off the lava while the player is away.
        enemy.setPosition(lava.getX(), lava.getY());
        render(game, 1);
        enemy.setPosition(enemyX, enemyY);
        render(game, 1);
        player.setPosition(lava.getX(), lava.getY());
        render(game, 1);
        // Entering again costs another 10, from 90 to 80.
        assertEquals(80, Player.health);
    }

    @Test
    public void teleportsPutThePlayerBesideTheLastEnemyAndAnEnemyOnAFreeSideOfThePlayer() {
        Tanks game = startGame();
        playLevel(game, 0);
        EntitiesManager entities = game.getEntitiesManager();
        Player player = entities.getPlayer();
        Teleport teleport = entities.getTeleport();
        // the player steps on the teleport while the last enemy, exploding, last moved left
        Enemy last = entities.getEnemy(1);
        last.setPosition(10 * TILE, 14 * TILE);
        last.velocity.set(-last.speed, 0);
        last.health = 0;
        teleport.setPosition(10 * TILE, 11 * TILE);
        teleport.health = 500;
        player.setPosition(10 * TILE, 11 * TILE);
        // One frame after stepping on the teleport at (10, 11), the player stands at (11, 14), the
        // tile to the right of the enemy.
        render(game, 1);
        assertEquals(11 * TILE, player.getX(), 0.01f);
        assertEquals(14 * TILE, player.getY(), 0.01f);
        render(game, 30);

        // moving right in the corner with a wall two tiles on, the enemy lands above the player
        entities.getWall(0, 0).setPosition(3 * TILE, TILE);
        // Holding the touchpad right gives the player a direction of travel to the right.
        pushTouchpad(game, 100);
        render(game, 1);
        Enemy enemy = entities.getEnemy(0);
        player.setPosition(TILE, TILE);
        teleport.setPosition(10 * TILE, 14 * TILE);
        teleport.health = 500;
        enemy.setPosition(10 * TILE, 14 * TILE);
        render(game, 1);
        // The teleport is used up: its health of 500 drops to 0 in one frame.
        assertEquals(0, teleport.health);
        assertEquals(player.getX(), enemy.getX(), 0.01f);
        assertEquals(player.getY() + TILE, enemy.getY(), 0.01f);
    }

    @Test
    public void blockedTilesStopThePlayer() {
        Tanks game = startGame();
        playLevel(game, 0);
        Player player = game.getEntitiesManager().getPlayer();
        player.setPosition(2 * TILE, 2 * TILE);
        pushTouchpad(game, -100);
        // From tile (2, 2), a second of holding left ends on tile (1, 2), because the tile at x 0
        // stops the tank and y stays the same.
        render(game, 60);
        assertEquals(TILE, player.getX(), 0.01f);
        assertEquals(2 * TILE, player.getY(), 0.01f);
    }
}
