/*
 * Plays survival mode headlessly from the menus and checks enemy spawn tiles, shop purchases,
 * firing after an interrupted reload, teleport waiting, best scores, the paid-only maps and
 * boss-driven map unlocking. Instead of playing these out, the tests write straight into
 * EntitiesManager and into Player's static fields (health, maxHealth, points) and then step
 * frames. Stage 0 of EntitiesManager holds the on-screen controls, stage 1 the Back to menu button
 * and stage 3 the shop. A control is picked by its index in stage 0: index 1 fires, index 3 opens
 * the shop, and index 2 is tapped once the ammo has run out.
 */
package com.jalnetor.tanks.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnetor.tanks.HeadlessGameTest;
import com.jalnetor.tanks.Tanks;
import com.jalnetor.tanks.domain.Enemy;
import com.jalnetor.tanks.domain.Player;
import com.jalnetor.tanks.services.EntitiesManager;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SurvivalTest extends HeadlessGameTest {

    /**
     * Pixels per tile. Dividing a position by it and rounding gives tile coordinates, so x 612
     * becomes tile 17.
     */
    private static final float TILE = 36f;

    private SurvivalModeScreen survivalMenu(Tanks game) {
        click(MenuAndOptionsTest.screen(game).stage, "Play");
        click(renderUntil(game, GameModeScreen.class, 1).stage, "Survival");
        return renderUntil(game, SurvivalModeScreen.class, 60);
    }

    /**
     * Besides reaching the level screen, a run needs 100 more frames before the static
     * Tanks.isStarted is set.
     */
    private static void startRun(Tanks game) {
        renderUntil(game, ShowSurvivalLevel.class, 30);
        render(game, 100);
        assertTrue(Tanks.isStarted);
    }

    /**
     * Kills every enemy on screen each frame until the round has this number.
     */
    private static void clearWavesUntilRound(Tanks game, int round) {
        // The cap of 2000 frames keeps the loop finite if the round never advances, in which case
        // the assertion below fails. Each render lets the game remove the zeroed enemies and spawn
        // the next wave.
        for (int frame = 0; frame < 2000 && game.getEntitiesManager().getWhichRound() < round; frame++) {
            for (int i = 0; i < game.getEntitiesManager().enemyNumber(); i++) {
                if (game.getEntitiesManager().getEnemy(i).health > 0) game.getEntitiesManager().getEnemy(i).health = 0;
            }
            render(game, 1);
        }
        assertEquals(round, game.getEntitiesManager().getWhichRound());
    }

    private static Actor control(Tanks game, int index) {
        return game.getEntitiesManager().getStage(0).getActors().get(index);
    }

    private static List<String> labels(Stage stage) {
        List<String> texts = new ArrayList<String>();
        for (Label label : MenuAndOptionsTest.all(stage.getRoot(), Label.class, new ArrayList<Label>())) {
            texts.add(label.getText().toString());
        }
        return texts;
    }

    @Test
    public void oneMapRunSpawnsItsWavesFromSpawnTiles() {
        Tanks game = startGame();
        click(survivalMenu(game).stage, "1-map");
        renderUntil(game, ShowSurvivalLevel.class, 30);

        EntitiesManager entities = game.getEntitiesManager();
        // The eight spawn tiles of the 1-map. The first wave has 5 enemies, and each must start on
        // one of these tiles.
        List<String> spawns = Arrays.asList("2,17", "6,17", "13,17", "17,17", "2,12", "17,12", "2,7", "17,7");
        assertEquals(5, entities.enemyNumber());
        for (int i = 0; i < entities.enemyNumber(); i++) {
            Enemy enemy = entities.getEnemy(i);
            assertTrue(spawns.contains(Math.round(enemy.getX() / TILE) + "," + Math.round(enemy.getY() / TILE)));
        }
        render(game, 100);
        clearWavesUntilRound(game, 2);
        // The second wave also has 5 enemies.
        assertEquals(5, entities.enemyNumber());
    }

    @Test
    public void oneShopTapBuysOnceOnEveryRun() {
        Tanks game = startGame();
        click(survivalMenu(game).stage, "1-map");
        for (int run = 0; run < 2; run++) {
            startRun(game);
            EntitiesManager entities = game.getEntitiesManager();
            // Starting from 200 points and 50 health: Heal costs 50 and gives 25 (150 points, 75
            // health), and its next cost reads 75. Max HP +1 costs 100, raises maxHealth to 125
            // and health by 25 to 100. The second Max HP +1, with only 50 points left, changes
            // nothing.
            entities.getPlayer().points = 200;
            Player.health = 50;
            tap(entities.getStage(0), control(game, 3));
            render(game, 1);
            assertTrue(game.isShop);
            Stage shop = entities.getStage(3);

            click(shop, "Heal");
            assertEquals(150, entities.getPlayer().points);
            assertEquals(75, Player.health);
            assertTrue(labels(shop).contains("Cost: 75"));
            click(shop, "Max HP +1");
            assertEquals(50, entities.getPlayer().points);
            // Getting 125 again on the second run shows that the new run reset maxHealth. Running
            // twice also shows that one click buys only once on a rebuilt shop.
            assertEquals(125, Player.maxHealth);
            assertEquals(100, Player.health);
            click(shop, "Max HP +1");
            assertEquals(50, entities.getPlayer().points);
            assertEquals(125, Player.maxHealth);

            click(shop, "Continue");
            assertFalse(game.isShop);
            // Zero health ends the run, and Play again loops back into startRun.
            Player.health = 0;
            click(renderUntil(game, EndSurvivalLevel.class, 120).stage, "Play again");
        }
    }

    @Test
    public void aRunStartedAfterOneLeftWhileReloadingCanFire() {
        Tanks game = startGame();
        click(survivalMenu(game).stage, "1-map");
        startRun(game);
        EntitiesManager entities = game.getEntitiesManager();
        // Firing Player.maxAmmo times empties the ammo, and control 2 is then tapped before the
        // run is left for the menu.
        for (int shot = 0; shot < Player.maxAmmo; shot++) {
            tap(entities.getStage(0), control(game, 1));
        }
        render(game, 1);
        tap(entities.getStage(0), control(game, 2));
        render(game, 1);
        click(entities.getStage(1), "Back to menu");
        renderUntil(game, MenuScreen.class, 1);

        click(survivalMenu(game).stage, "1-map");
        startRun(game);
        // The same EntitiesManager object is read after the restart. One fire tap must add exactly
        // one shot, so the new run must not still be blocked by the reload state left by the old
        // one.
        int shots = entities.shootNumber();
        tap(entities.getStage(0), control(game, 1));
        assertEquals(shots + 1, entities.shootNumber());
    }

    @Test
    public void aTeleportBoughtBetweenWavesWaitsUnderThePlayerForTheNextWave() {
        Tanks game = startGame();
        click(survivalMenu(game).stage, "1-map");
        startRun(game);
        EntitiesManager entities = game.getEntitiesManager();
        // Kills the first wave until no enemy is left, so the shop is opened between waves.
        for (int frame = 0; frame < 2000 && !entities.isEnemyEmpty(); frame++) {
            for (int i = 0; i < entities.enemyNumber(); i++) {
                if (entities.getEnemy(i).health > 0) entities.getEnemy(i).health = 0;
            }
            render(game, 1);
        }
        entities.getPlayer().points = 50;
        tap(entities.getStage(0), control(game, 3));
        render(game, 1);
        // 50 points are enough for this upgrade.
        click(entities.getStage(3), "TP spawn rate");
        click(entities.getStage(3), "Continue");
        render(game, 1);
        int health = entities.getTeleport().health;
        entities.getPlayer().setPosition(entities.getTeleport().getX(), entities.getTeleport().getY());
        render(game, 5);
        // Five frames with the player on the teleport spawn no enemy and leave its health
        // unchanged.
        assertTrue(entities.isEnemyEmpty());
        assertEquals(health, entities.getTeleport().health);
    }

    @Test
    public void losingKeepsTheBestScoreOfTheMode() {
        Tanks game = startGame();
        click(survivalMenu(game).stage, "1-map");
        startRun(game);
        // allPoints is the score saved for the mode, and this mode's score is read with index 1.
        game.getEntitiesManager().getPlayer().allPoints = 300;
        Player.health = 0;
        EndSurvivalLevel end = renderUntil(game, EndSurvivalLevel.class, 120);
        assertEquals(300, game.getPreferencesManager().getScore(1));
        assertTrue(labels(end.stage).contains("NEW RECORD"));

        click(end.stage, "Play again");
        startRun(game);
        game.getEntitiesManager().getPlayer().allPoints = 100;
        Player.health = 0;
        end = renderUntil(game, EndSurvivalLevel.class, 120);
        // A lower score of 100 leaves the stored 300 in place and shows it as the best score, with
        // no record label.
        assertEquals(300, game.getPreferencesManager().getScore(1));
        assertFalse(labels(end.stage).contains("NEW RECORD"));
        assertTrue(labels(end.stage).contains("Best score: 300"));
    }

    @Test
    public void unpaidThreeAndFiveMapsShowThePaidVersionNotice() {
        Tanks game = startGame();
        click(survivalMenu(game).stage, "3-map");
        click(renderUntil(game, ShowSurvivalFree.class, 1).stage, "Back");
        click(renderUntil(game, SurvivalModeScreen.class, 1).stage, "5-map");
        renderUntil(game, ShowSurvivalFree.class, 1);
        // Neither locked map changes the map mode, which stays 1.
        assertEquals(1, game.getEntitiesManager().getMapMode());
    }

    @Test
    public void paidThreeMapRunUnlocksTheNextMapWithABossAndTheUpMarkerMovesThere() {
        Tanks game = startGame();
        game.isPaid = true;
        click(survivalMenu(game).stage, "3-map");
        startRun(game);
        EntitiesManager entities = game.getEntitiesManager();
        entities.getMap(2);

        // Jumping to round 9 and clearing it brings round 10, whose single enemy must move at less
        // than twice its base speed.
        entities.setWhichRound(9);
        clearWavesUntilRound(game, 10);
        assertEquals(1, entities.enemyNumber());
        assertTrue(entities.getEnemy(0).speed < entities.getEnemy(0).baseSpeed * 2);
        assertEquals(0, entities.getUnlockedMap());
        entities.getEnemy(0).health = 0;
        // Killing that enemy and running 60 frames unlocks map 1.
        render(game, 60);
        assertEquals(1, entities.getUnlockedMap());

        // Moving the player to tile (17, 2) and rendering two frames switches the active map to 1.
        entities.getPlayer().setPosition(17 * TILE, 2 * TILE);
        render(game, 2);
        assertEquals(1, entities.getActiveMap());
    }
}
