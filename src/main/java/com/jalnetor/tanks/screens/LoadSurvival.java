/*
 * Loading screen for survival mode that uses the same flag sequence as the campaign loader. Each
 * render call runs at most one work step gated by canLoad, and the label advances between steps.
 * The work steps load the survival map for the current map mode and build its camera, clear the
 * entity collections, and create the player and record spawn points across the entity layers. Then
 * they build the touch, pause and options stages; the shop stage is built in the 62% label block.
 * The later steps only move the label on, and after 100% the screen waits a few render calls and
 * opens ShowSurvivalLevel.
 */
package com.jalnetor.tanks.screens;

import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.jalnetor.tanks.Tanks;
import com.jalnetor.tanks.domain.Player;

public class LoadSurvival extends AbstractScreen
{
    /**
     * isPlayerSet lets the spawn scan create the Player once while still recording every spawn
     * cell.
     */
    private boolean
    load0 = true, load1 = false, load2 = false, load3 = false, load4 = false,
            load5 = false, load6 = false, load7 = false, load8 = false,
            text1 = false, text2 = false, text3 = false, text4 = false, 
            text5 = false, text6 = false, text7 = false, text8 = false,
            canLoad = false, isPlayerSet = false;

    private int licznik = 0;

    private Table table; 
    private Label percentageLabel;

    public LoadSurvival (Tanks game)
    {
        super(game);
    }

    @Override
    public void show ()
    {
        super.show();
        // Survival always uses background 6, whatever level was chosen.
        stage.addActor(game.getAssetsManager().getBackground(6)); 

        isPlayerSet = false;
        table = super.getTable();
        table.add("Loading...").spaceBottom(50);
        table.row();

        percentageLabel = new Label("0%", super.getSkin()); 
        table.add(percentageLabel);
    }

    @Override
    public void render (float delta) 
    {
        super.render( delta );

        if (canLoad && load0) 
        {
            // The map mode picks the survival map here, and in step 1 it gives the number of
            // entity layers scanned.
            game.getEntitiesManager().loadSurvivalMap(game.getEntitiesManager().getMapMode());
            game.getEntitiesManager().createOrthographicCamera(); 
            Tanks.xCol = game.getEntitiesManager().getCollisionLayer(0).getWidth();
            Tanks.yRow = game.getEntitiesManager().getCollisionLayer(0).getHeight();

            load0 = false;
            load1 = true;

            canLoad = false;
        }

        if (load1) 
        {
            percentageLabel.setText("12%"); 
            text1 = true;
        }

        if (canLoad && text1) 
        {
            // The manager's enemy, shot, wall, sludge and lava collections are emptied before the
            // spawn scan.
            game.getEntitiesManager().clearEnemy();
            game.getEntitiesManager().clearShoot();
            game.getEntitiesManager().clearWall();
            game.getEntitiesManager().clearSludge();
            game.getEntitiesManager().clearLava();
            
            // Layers 0 up to getMapMode() - 1 are scanned in turn, each one column by column; for
            // example mode 3 scans layers 0, 1 and 2.
            for (int k = 0; k < game.getEntitiesManager().getMapMode(); k++)
            {
                for (int x = 0; x < game.getEntitiesManager().getEntitiesLayer(k).getWidth(); x++)
                {
                    for (int y = 0; y < game.getEntitiesManager().getEntitiesLayer(k).getHeight(); y++)
                    {
                        TiledMapTileLayer.Cell cell = game.getEntitiesManager().getEntitiesLayer(k).getCell(x, y);
    
                        if (cell == null || cell.getTile() == null)
                        {
                        }
                        else if (cell.getTile().getProperties().containsKey("player"))
                        { 
                            // Only the first player cell met creates the Player and sets its start
                            // position. The Player always uses collision layer 0, whatever layer
                            // the cell came from.
                            if (!isPlayerSet)
                            {
                                game.getEntitiesManager().setPlayer(new Player(
                                    game.getAssetsManager().getTexture(0), 
                                    game.getAssetsManager().getTexture(1), 
                                    game.getAssetsManager().getTexture(2), 
                                    game.getAssetsManager().getTexture(3),
                                    game.getEntitiesManager().getCollisionLayer(0), game));
    
                                game.getEntitiesManager().getPlayer().setPosition(
                                    x * game.getEntitiesManager().mapTileWidth(), 
                                    y * game.getEntitiesManager().mapTileHeight());
                                    
                                game.getEntitiesManager().getPlayer().setWhichSide(0);
                                isPlayerSet = true;
                            }
    
                            // Every player cell, the first one included, is recorded as a spawn
                            // with its layer index and its tile coordinates rather than world
                            // coordinates.
                            game.getEntitiesManager().setPlayerSpawn(k, x, y);    
                        } 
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
            // true here, where LoadMap passes false.
            game.getEntitiesManager().createTouchableStage(true);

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
            game.getEntitiesManager().createShopStage();
            percentageLabel.setText("62%");    
            text4 = false;
            text5 = true;
        }

        // Steps 5 to 7 do no work and only move the flags on toward 100%.
        if (canLoad && text5) 
        {            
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

        if (canLoad && text6) 
        {                                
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

        if (text8)
        {
            // The switch to ShowSurvivalLevel happens on the seventh render call with text8 set,
            // when licznik has reached 6.
            if (licznik > 5) 
            {
                game.setScreen(new ShowSurvivalLevel(game)); 
            }   
            
            licznik++;
        }

        // Setting this last limits each render call to one work step, since every work block
        // clears it.
        canLoad = true;
    }
}
