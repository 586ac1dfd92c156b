/*
 * Loading screen for a campaign level that spreads the work over separate render calls so the
 * percentage label can change between steps. Each step uses a pair of flags. A loadN flag sets the
 * label and raises textN. A block gated by canLoad and textN does the work, clears loadN, raises
 * the next load flag and clears canLoad, which render sets back to true only at its end, so at
 * most one work block runs per render call. The steps load the map and camera, place the player,
 * build the touch, pause and options stages, place enemies and removable walls, then place sludge,
 * lava and ice; after the 100% label the screen waits a few render calls and switches to
 * ShowLevel.
 */
package com.jalnetor.tanks.screens;

import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.jalnetor.tanks.Tanks;
import com.jalnetor.tanks.domain.DeleteWalls;
import com.jalnetor.tanks.domain.Enemy;
import com.jalnetor.tanks.domain.Ice;
import com.jalnetor.tanks.domain.Lava;
import com.jalnetor.tanks.domain.Player;
import com.jalnetor.tanks.domain.Sludge;

public class LoadMap extends AbstractScreen
{
    /**
     * load0 starts true and gates the first work step directly. For later steps, loadN sets the
     * label and raises textN, and textN together with canLoad gates the work. canLoad starts
     * false, so nothing loads on the first render call, and no flag is ever reset, so the sequence
     * runs once per instance.
     */
    private boolean
    load0 = true, load1 = false, load2 = false, load3 = false, load4 = false,
            load5 = false, load6 = false, load7 = false, load8 = false,
            text1 = false, text2 = false, text3 = false, text4 = false, 
            text5 = false, text6 = false, text7 = false, text8 = false,
            canLoad = false;

    /**
     * licznik counts render calls after the 100% label. The other counters hold the index passed
     * to the manager's getters to position the enemy, removable wall, sludge, lava or ice just
     * added.
     */
    private int licznik = 0, enemyCount = 0, wallCount = 0, 
    sludgeCount = 0, lavaCount = 0, iceCount = 0;

    private Table table; 
    private Label percentageLabel;

    public LoadMap (Tanks game)
    {
        super(game);
    }

    @Override
    public void show ()
    {
        super.show();
        // Integer division groups levels in fives: whichLevel 0-4 gives background 1, 5-9 gives 2
        // and 20-24 gives 5. A value of 25 or more gives 6, hits the default, and adds no
        // background actor.
        switch ((MenuScreen.whichLevel/5)+1)
        {
        case 1: 
        {
            stage.addActor(game.getAssetsManager().getBackground(1)); 
        }break;

        case 2: 
        {
            stage.addActor(game.getAssetsManager().getBackground(2)); 
        }break;

        case 3: 
        {
            stage.addActor(game.getAssetsManager().getBackground(3)); 
        }break;

        case 4: 
        {
            stage.addActor(game.getAssetsManager().getBackground(4)); 
        }break;

        case 5: 
        {
            stage.addActor(game.getAssetsManager().getBackground(5)); 
        }break;
        
        default:
        {
        }
        }

        table = super.getTable();
        // The fixed caption sits 50 units above the percentage label in the row below, which
        // render rewrites as the steps advance.
        table.add("Loading...").spaceBottom(50);
        table.row();

        percentageLabel = new Label("0%", super.getSkin()); 
        table.add(percentageLabel);
    }

    @Override
    public void render (float delta) 
    {
        super.render( delta );

        // Step 0 runs on the second render call. It clears both boss flags before the enemy step
        // can set them again, then loads the chosen level's map and builds its camera, which the
        // later steps need.
        if (canLoad && load0) 
        {            
            Tanks.is4Boss = false; 
            Tanks.isBoss = false;
            game.getEntitiesManager().loadMap(MenuScreen.whichLevel); // <- ładowanie mapy
            game.getEntitiesManager().createOrthographicCamera(); // <- ortographicCamera
            // xCol and yRow take the collision layer's size in tiles, not in pixels.
            Tanks.xCol = game.getEntitiesManager().getCollisionLayer(0).getWidth();
            Tanks.yRow = game.getEntitiesManager().getCollisionLayer(0).getHeight();

            load0 = false;
            load1 = true;

            canLoad = false;
        }

        // This block runs on every render call while load1 is set, so the same text is set again
        // until the player step clears load1.
        if (load1) 
        {
            percentageLabel.setText("12%");
            text1 = true;
        }

        // Step 1 scans entity layer 0 column by column, with x outer and y inner, and builds a
        // Player for any cell whose tile has a player property. Cells that are null or have no
        // tile are passed over.
        if (canLoad && text1) 
        {
            for (int x = 0; x < game.getEntitiesManager().getEntitiesLayer(0).getWidth(); x++)
            {
                for (int y = 0; y < game.getEntitiesManager().getEntitiesLayer(0).getHeight(); y++)
                {
                    TiledMapTileLayer.Cell cell = game.getEntitiesManager().getEntitiesLayer(0).getCell(x, y);

                    if (cell == null || cell.getTile() == null)
                    {
                    }
                    else if (cell.getTile().getProperties().containsKey("player"))
                    {  
                        game.getEntitiesManager().setPlayer(new Player(
                                    game.getAssetsManager().getTexture(0), 
                                    game.getAssetsManager().getTexture(1), 
                                    game.getAssetsManager().getTexture(2), 
                                    game.getAssetsManager().getTexture(3),
                                    game.getEntitiesManager().getCollisionLayer(0), game));

                        // Tile coordinates become world position by scaling with the tile size;
                        // for example cell (3, 2) with 32-unit tiles gives (96, 64).
                        game.getEntitiesManager().getPlayer().setPosition(
                            x * game.getEntitiesManager().mapTileWidth(), 
                            y * game.getEntitiesManager().mapTileHeight());
                            
                        game.getEntitiesManager().getPlayer().setWhichSide(0);
                    } 
                }
            }

            load1 = false;
            load2 = true;
            
            canLoad = false;
        }

        if (load2) 
        {
            percentageLabel.setText("25%");   
            text1 = false;
            text2 = true;
        }

        if (canLoad && text2) 
        {
            // false here, where LoadSurvival passes true for its touch controls.
            game.getEntitiesManager().createTouchableStage(false);

            load2 = false;
            load3 = true;

            canLoad = false;

        }

        if (load3) 
        {
            percentageLabel.setText("37%");
            text2 = false;
            text3 = true;
        }

        // Step 3 builds the pause stage, and step 4 below builds the options stage, each on its
        // own render call.
        if (canLoad && text3) 
        {
            game.getEntitiesManager().createPauseStage();

            load3 = false;
            load4 = true;

            canLoad = false;

        }

        if (load4) 
        {
            percentageLabel.setText("50%");        
            text3 = false;
            text4 = true;
        }

        if (canLoad && text4) 
        {    
            game.getEntitiesManager().createOptionsStage();

            load4 = false;
            load5 = true;

            canLoad = false;
        }

        if (load5) 
        {
            percentageLabel.setText("62%");    
            text4 = false;
            text5 = true;
        }

        // Step 5 calls addWallArray before any addWall, then scans entity layer 0 again in the
        // same x-then-y order. The enemy property is tested before delete, so a tile carrying both
        // becomes only an enemy.
        if (canLoad && text5) 
        {    
            game.getEntitiesManager().addWallArray();
            
            int whichAi, boss;

            for (int x = 0; x < game.getEntitiesManager().getEntitiesLayer(0).getWidth(); x++)
            {
                for (int y = 0; y < game.getEntitiesManager().getEntitiesLayer(0).getHeight(); y++)
                {
                    TiledMapTileLayer.Cell cell = game.getEntitiesManager().getEntitiesLayer(0).getCell(x, y);

                    if (cell == null || cell.getTile() == null)
                    {
                    }
                    else if (cell.getTile().getProperties().containsKey("enemy"))
                    {  
                        // AI, boss and health are stored as text and parsed here, so every enemy
                        // tile needs all three as decimal strings. Integer.parseInt throws
                        // NumberFormatException when one is missing or not a number.
                        whichAi = Integer.parseInt((String)cell.getTile().getProperties().get("AI"));

                        boss = Integer.parseInt((String)cell.getTile().getProperties().get("boss"));
                        
                        // Boss values 1-4 and 5 each choose their own texture set. Any other value
                        // picks the set by the effective AI level whichAi + difficulty.
                        if ((boss > 0) && (boss < 5))
                        {
                            game.getEntitiesManager().addEnemy(new Enemy(
                                game.getAssetsManager().getTexture(16), 
                                game.getAssetsManager().getTexture(17), 
                                game.getAssetsManager().getTexture(18), 
                                game.getAssetsManager().getTexture(19),
                                game.getEntitiesManager().getCollisionLayer(0),
                                game, whichAi + game.difficulty, boss));
                        }                        
                        else if (boss == 5)
                        {
                            game.getEntitiesManager().addEnemy(new Enemy(
                                game.getAssetsManager().getTexture(20), 
                                game.getAssetsManager().getTexture(21), 
                                game.getAssetsManager().getTexture(22), 
                                game.getAssetsManager().getTexture(23),
                                game.getEntitiesManager().getCollisionLayer(0),
                                game, whichAi + game.difficulty, boss));
                        }
                        else
                        {
                            // For example, whichAi = 0 with difficulty 1 gives 1 and textures 8-11.
                            // Together these three tests cover every integer, so one enemy is
                            // always added and getEnemy(enemyCount) refers to it.
                            if (whichAi + game.difficulty <= 0)
                            {
                                game.getEntitiesManager().addEnemy(new Enemy(
                                        game.getAssetsManager().getTexture(4), 
                                        game.getAssetsManager().getTexture(5), 
                                        game.getAssetsManager().getTexture(6), 
                                        game.getAssetsManager().getTexture(7),
                                        game.getEntitiesManager().getCollisionLayer(0),
                                        game, whichAi + game.difficulty, boss));
                            }
                            else if (whichAi + game.difficulty == 1)
                            {
                                game.getEntitiesManager().addEnemy(new Enemy(
                                        game.getAssetsManager().getTexture(8), 
                                        game.getAssetsManager().getTexture(9), 
                                        game.getAssetsManager().getTexture(10), 
                                        game.getAssetsManager().getTexture(11),
                                        game.getEntitiesManager().getCollisionLayer(0),
                                        game, whichAi + game.difficulty, boss));
                            }
                            else if (whichAi + game.difficulty >= 2)
                            {
                                game.getEntitiesManager().addEnemy(new Enemy(
                                        game.getAssetsManager().getTexture(12), 
                                        game.getAssetsManager().getTexture(13), 
                                        game.getAssetsManager().getTexture(14), 
                                        game.getAssetsManager().getTexture(15),
                                        game.getEntitiesManager().getCollisionLayer(0),
                                        game, whichAi + game.difficulty, boss));
                            }
                        }
                        
                        // enemyCount must equal the index addEnemy gave the new enemy, or the
                        // position lands on another enemy.
                        game.getEntitiesManager().getEnemy(enemyCount).setPosition(
                        x * game.getEntitiesManager().mapTileWidth(), 
                        y * game.getEntitiesManager().mapTileHeight());

                        game.getEntitiesManager().getEnemy(enemyCount).setWhichSide(0);

                        // The enemy's health comes from the tile's own health property.
                        game.getEntitiesManager().getEnemy(enemyCount).health =
                            Integer.parseInt((String)cell.getTile().getProperties().get("health"));

                        // Any positive boss value marks a boss. On every level except LAST_LEVEL -
                        // 1 it sets isBoss and copies the tile's health into bossHealth, so with
                        // several boss tiles the last one met in the scan wins. On that level only
                        // is4Boss is set.
                        if ((Integer.parseInt((String)cell.getTile().getProperties().get("boss")) > 0)
                            && MenuScreen.whichLevel != Tanks.LAST_LEVEL - 1) // gdy nie jest to ostatnia mapa
                        {
                            Tanks.isBoss = true;
                            Tanks.bossHealth = Integer.parseInt((String)
                                cell.getTile().getProperties().get("health")); 
                            // informacja o boss healt'cie
                        }
                        
                        else if ((Integer.parseInt((String)cell.getTile().getProperties().get("boss")) > 0)
                            && MenuScreen.whichLevel == Tanks.LAST_LEVEL - 1) // gdy jest to ostatnia mapa
                        {
                            Tanks.is4Boss = true;
                        }

                        // This is advanced only after the new enemy is positioned and configured,
                        // so it stays equal to the number of enemies added in this scan.
                        enemyCount++;
                    } 
                    else if (cell.getTile().getProperties().containsKey("delete"))
                    {                     
                        // A delete tile adds a DeleteWalls to wall group 0, given the same level
                        // group (whichLevel/5 + 1) that picked the background.
                        game.getEntitiesManager().addWall(0, new DeleteWalls
                            (
                                MenuScreen.whichLevel/5 + 1,
                                game
                            ));

                        game.getEntitiesManager().getWall(0, wallCount).setPosition
                        (
                            x * game.getEntitiesManager().mapTileWidth(), 
                            y * game.getEntitiesManager().mapTileHeight()
                        );

                        // This plays the same index role for walls as enemyCount does for enemies,
                        // through getWall(0, wallCount).
                        wallCount++;
                    }
                }
            }            
           
            load5 = false;
            load6 = true;

            canLoad = false;
        }

        if (load6) 
        {
            percentageLabel.setText("75%"); 
            text5 = false;
            text6 = true;
        }

        // Step 6 scans the separate upgrade layer. The else-if chain means a tile carrying more
        // than one of sludge, lava and ice becomes only the first in that order. Each kind keeps
        // its own counter as the index of the instance just added.
        if (canLoad && text6) 
        {           
            for (int x = 0; x < game.getEntitiesManager().getUpgradeLayer().getWidth(); x++)
            {
                for (int y = 0; y < game.getEntitiesManager().getUpgradeLayer().getHeight(); y++)
                {
                    TiledMapTileLayer.Cell cell = game.getEntitiesManager().getUpgradeLayer().getCell(x, y);

                    if (cell == null || cell.getTile() == null)
                    {
                    }
                    else if (cell.getTile().getProperties().containsKey("sludge"))
                    {                     
                        game.getEntitiesManager().addSludge(new Sludge
                            (
                                game
                            ));

                        game.getEntitiesManager().getSludge(sludgeCount).setPosition
                        (
                            x * game.getEntitiesManager().mapTileWidth(), 
                            y * game.getEntitiesManager().mapTileHeight()
                        );

                        sludgeCount++;
                    }
                    else if (cell.getTile().getProperties().containsKey("lava"))
                    {                     
                        game.getEntitiesManager().addLava(new Lava
                            (
                                game
                            ));

                        game.getEntitiesManager().getLava(lavaCount).setPosition
                        (
                            x * game.getEntitiesManager().mapTileWidth(), 
                            y * game.getEntitiesManager().mapTileHeight()
                        );

                        lavaCount++;
                    }
                    else if (cell.getTile().getProperties().containsKey("ice"))
                    {                     
                        game.getEntitiesManager().addIce(new Ice
                            (
                                game
                            ));

                        game.getEntitiesManager().getIce(iceCount).setPosition
                        (
                            x * game.getEntitiesManager().mapTileWidth(), 
                            y * game.getEntitiesManager().mapTileHeight()
                        );

                        iceCount++;
                    }
                }
            }

            load6 = false;
            load7 = true;

            canLoad = false;
        }

        if (load7) 
        {
            percentageLabel.setText("87%");
            text6 = false;
            text7 = true;
        }

        // Step 7 does no work and only moves the flags on to the 100% label.
        if (canLoad && text7) 
        {
            load7 = false;
            load8 = true;

            canLoad = false;
        }

        if (load8) 
        {
            percentageLabel.setText("100%");
            text7 = false;
            text8 = true;
        }

        // Once text8 is set, licznik counts render calls. Because the check comes before the
        // increment, the switch to ShowLevel happens on the seventh call with text8 set, when
        // licznik is 6.
        if (text8)
        {
            if (licznik > 5) 
            {
                game.setScreen(new ShowLevel(game, MenuScreen.whichLevel)); 
            }

            licznik++;
        }

        // This is set last, so the work blocks above see canLoad true only on the next render
        // call. Each work block sets it false, which limits every call to one step.
        canLoad = true;
    }
}
