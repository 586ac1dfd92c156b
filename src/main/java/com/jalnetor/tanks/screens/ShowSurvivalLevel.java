/*
 * Runs one survival-mode tank game. On show it resets the shop purchases and the round counter,
 * scans every map's entity layer for destructible walls, spawn tiles and up/down ports, and builds
 * the first wave and the side-panel sprites and labels. Each frame, render first redoes the map
 * setup if the active map changed, then draws one of three views: the options stage, the running
 * game (only when started and not paused), or the pause stage. A loading overlay covers the first
 * 100 frames and then sets Tanks.isStarted. Rounds cycle from wave to break to next wave or boss,
 * driven by enemiesNumber reaching zero. State is shared through static fields on Tanks, Player
 * and Teleport and through the game's entities manager.
 */
package com.jalnetor.tanks.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.jalnetor.tanks.Tanks;
import com.jalnetor.tanks.domain.DeleteWalls;
import com.jalnetor.tanks.domain.Enemy;
import com.jalnetor.tanks.domain.HealthUp;
import com.jalnetor.tanks.domain.Player;
import com.jalnetor.tanks.domain.Teleport;
import com.jalnetor.tanks.services.MusicManager;

import java.util.ArrayList;
import java.util.Random;

public class ShowSurvivalLevel extends AbstractScreen {

    /**
     * Set when survival music starts and cleared when pause stops it, so the music starts again on
     * the first running frame after a pause.
     */
    private boolean isMusicPlaying = false;
    /**
     * True once the purchased teleport has a position for its current cycle; renderTeleport clears
     * it after the teleport's health reaches 0 and its countdown ends, so a new spot is picked.
     */
    private boolean isChosen = false;
    /**
     * Read once the wave is empty: if set, it is cleared and the round is not advanced on that
     * frame.
     */
    private boolean isShopRound = false;
    /**
     * Starts true and is set again after every wave or boss spawn. When the wave is empty, it
     * makes render count a roughly 200-frame break before nextRound and the next spawn.
     */
    private boolean isBreak = true;
    /**
     * Tells mapRenderCreate whether a renderer already exists and must be disposed before a new
     * one is made.
     */
    private boolean isCreated = false;
    /**
     * True while a boss wave is running; it hides the up/down ports, and the death of enemy index
     * 0 pays the boss reward and clears it.
     */
    private boolean isBoss = false;
    /**
     * Reset at the start of each renderEnemy pass. Once any drop spawns in that pass, defense
     * drops are skipped for the rest of the pass.
     */
    private boolean bonusDrop = false;

    /**
     * Index into the active map's spawnPoints picked by the placement loops; -1 marks a rejected
     * candidate and forces another draw.
     */
    private int whichSpawn;
    /**
     * Map index the current setup was built for. Render compares it with the active map to detect
     * a switch; both start at 0, so the first frame does not count as a switch.
     */
    private int previousMap = 0;
    /**
     * Enemies of the current wave not yet killed, counting those not yet spawned; the wave ends
     * when it reaches 0.
     */
    private int enemiesNumber;
    /**
     * Enemies currently spawned, raised by each placement and lowered by each death.
     */
    private int enemiesDraw;
    /**
     * Frame counter for playerReload; one bullet is added on every seventh count.
     */
    private int reloadCount = 0;
    /**
     * Unspawned enemies left in the wave for AI type 0; the next two fields do the same for types
     * 1 and 2.
     */
    private int stupidEnemies;
    private int mediumEnemies;
    private int hardEnemies;
    /**
     * Spawned enemies per AI type, raised on spawn and lowered on death.
     */
    private int stupidOnScreen = 0;
    private int mediumOnScreen = 0;
    private int hardOnScreen = 0;
    /**
     * Index of the next wall added for the map being scanned; reset to 0 for each map.
     */
    private int wallCount = 0;

    /**
     * hpCount and defCount track the sizes of healthDrops and defenseDrops, so a newly added drop
     * can be reached with get(count).
     */
    private int hpCount = 0;
    private int defCount = 0;
    /**
     * Index of the next spawn marker on the map being scanned; reset per map.
     */
    private int teleportCount = 0;
    /**
     * Frames counted in the current break.
     */
    private int breakCount = 0;
    /**
     * Indexes of the next up and down port; they are not reset per map, so they follow the tpUp
     * and tpDown lists across all maps.
     */
    private int tpUpCount = 0;
    private int tpDownCount = 0;


    /**
     * One sprite per ammo slot: bullets is drawn for loaded slots and bulletsGray for empty ones.
     * Both are filled to Player.maxAmmo by createBullets.
     */
    private ArrayList<Sprite> bullets = new ArrayList<Sprite>();
    private ArrayList<Sprite> bulletsGray = new ArrayList<Sprite>();
    private ArrayList<Integer> chosenEnemies = new ArrayList<Integer>();
    /**
     * Spawn indices already used while placing the current wave, so two enemies do not share a
     * tile.
     */
    private ArrayList<Integer> chosenSpawns = new ArrayList<Integer>();
    /**
     * Health and defense pickups dropped by dead enemies; an entry whose health reaches 0 is
     * disposed and removed.
     */
    private ArrayList<HealthUp> healthDrops = new ArrayList<HealthUp>();
    private ArrayList<HealthUp> defenseDrops = new ArrayList<HealthUp>();

    /**
     * Per-map markers at each spawn tile, drawn during a break while no enemy is alive.
     */
    private ArrayList<ArrayList<Teleport>> spawnTeleport = new ArrayList<ArrayList<Teleport>>();
    /**
     * Per-map spawn positions in tile units, not pixels; every use multiplies them by the tile
     * width and height.
     */
    private ArrayList<ArrayList<Vector2>> spawnPoints = new ArrayList<ArrayList<Vector2>>();
    /**
     * Up and down ports in scan order; renderPorts draws tpUp entry i only on map i, and tpDown
     * entry i only on map i+1.
     */
    private ArrayList<HealthUp> tpUp = new ArrayList<HealthUp>();
    private ArrayList<HealthUp> tpDown = new ArrayList<HealthUp>();
    private Random ran = new Random();

    private Label labelLevel;
    private Label labelPoints;
    private Label labelHighscore;
    private Label labelTotalScore;
    private Table tableLoading;
    /**
     * Layers 0 and 1 are drawn before the sprites and layer 2 after them, so layer 2 covers the
     * tanks.
     */
    int[] backgroundLayers = {0, 1 };
    int[] foregroundLayers = { 2 };

    /**
     * Cap on enemies spawned at once. A map switch sets it to the number of enemies that were on
     * screen; renderEnemy puts it back to 5 at the end of that frame's pass.
     */
    private int maxEnemyAtOnce = 5;
    /**
     * Number of rounds between bosses, set from the map mode in show.
     */
    private int bossRound = 5;
    /**
     * Frames the loading overlay has been shown; reaching 100 starts the game.
     */
    private int loading = 0;
    /**
     * Wall type passed to each DeleteWalls, chosen per map index during the scan.
     */
    private int wallType;
    protected final Stage stageLoading = new Stage();




    /**
     * Survival always starts on map 0 with only map 0 unlocked.
     */
    public ShowSurvivalLevel(final Tanks game) {
        super(game);
        game.getEntitiesManager().setUnlockedMap(0);
        game.getEntitiesManager().setActiveMap(0);

    }

    /**
     * The order matters. The round is set to 1 before the scan builds the first wave and before
     * createSideMenu writes it into the label, and initWallsArray allocates Tanks.wallsPositions
     * before mapWallScan fills it. The first wave at round 1 is 2*1+4 = 6 type-0 enemies, because
     * both other formulas come out at -2 and are clamped to 0.
     */
    @Override
    public void show() {

        /*** Loading ***/
        loading =0;
        // Clearing isStarted keeps the game branch of render idle until the loading overlay has
        // run 100 frames.
        Tanks.isStarted = false;
        // A boss appears when the round is a multiple of bossRound and the map mode is above 1.
        // Mode 3 gives bosses at rounds 10, 20 and so on; mode 5 at rounds 5, 10 and so on. Any
        // other mode above 1 gets 1, so every round has a boss, and mode 1 never has one.
        switch(game.getEntitiesManager().getMapMode()) {
            case 3: bossRound = 10; break;
            case 5: bossRound = 5; break;
            default: bossRound = 1; break;
        }
        // Shop purchases from an earlier game are cleared, and a fresh health-up object starts
        // with health 0.
        game.getEntitiesManager().isHPPurchased(false);
        game.getEntitiesManager().isTPPurchased(false);
        game.getEntitiesManager().isDefPurchased(false);
        game.getEntitiesManager().newHealthUp();
        game.getEntitiesManager().getHealthUp().health =0;

        game.getEntitiesManager().setWhichRound(1);
        Tanks.isPaused = false;

        createBackground();
        entitiesImprovedScanAndCreate();
        createSideMenu();
        createBullets();
        initWallsArray();
        mapWallScan();
        loadingCreate();
    }

    @Override
    public void render(float delta) {
        // Runs the base screen's frame work before this screen's own drawing.
        super.render(delta);
        // On a map switch, the enemies still alive are counted back into the per-type unspawned
        // pools, and the cap is set to their number. The list is then cleared, so the next
        // renderEnemy pass respawns the same number of enemies on the new map. For example, with 3
        // alive the cap becomes 3 and the pass places 3. The wall grid is rebuilt for the new map
        // as well.
        if(previousMap != game.getEntitiesManager().getActiveMap()){
            enemiesDraw=0;

            chosenSpawns.clear();
            maxEnemyAtOnce = 0;
            for(int i =0; i <  game.getEntitiesManager().enemyNumber(); i++){
                switch (game.getEntitiesManager().getEnemy(i).whichAI){
                    case  0:
                        stupidEnemies++;
                        break;
                    case 1:
                        mediumEnemies++;
                        break;
                    case 2:
                        hardEnemies++;
                        break;
                }
                maxEnemyAtOnce++;
            }
            initWallsArray();
            mapWallScan();
            // Player and teleport are told of the switch right after the wall grid for the new map
            // is rebuilt.
            game.getEntitiesManager().getPlayer().changeToActiveLayer();
            game.getEntitiesManager().getTeleport().changeToActiveLayer();
            stupidOnScreen=0;
            mediumOnScreen=0;
            hardOnScreen=0;
            game.getEntitiesManager().clearEnemy();
            previousMap = game.getEntitiesManager().getActiveMap();
        }

        // The options view has priority over both the game and the pause view.
        if(game.getEntitiesManager().ifIsOptions()) {
            optionsRender();
        }else if(!Tanks.isPaused && Tanks.isStarted) {

            if (!isMusicPlaying){
                setLevelMusic();
            }
            // Options, pause and the shop each take the input processor, so control stage 0 is
            // reclaimed every frame unless the shop is open.
            if(!game.isShop) {
                Gdx.input.setInputProcessor(game.getEntitiesManager().getStage(0));
            }

            // When the wave is empty: a pending shop round is consumed, or, if no break is
            // running, the round advances. A break is counted out, unless the shop is open. Once
            // the break ends, the next frame advances the round and spawns a wave or boss; that
            // spawn sets isBreak again, so nextRound runs exactly once per spawn.
            if(enemiesNumber==0) {
                if (isShopRound) {
                    isShopRound = false;
                } else if(!isBreak){
                    game.getEntitiesManager().nextRound();
                }
                if(isBreak && !game.isShop){
                    // The counter resets to 0 and is then raised to 1 on the same frame, so breaks
                    // after the first last 200 frames and the first lasts 201.
                    if (breakCount >= 200){
                        breakCount = 0;
                        isBreak = false;
                    }
                    breakCount++;
                }else{
                    if (!game.isShop) {
                        labelLevel.setText("Round " + Integer.toString(game.getEntitiesManager().getWhichRound()));
                        // In mode 5, round 10 gives 10 % 5 == 0, so a boss spawns; round 11 gives
                        // a normal wave.
                        if (game.getEntitiesManager().getMapMode() > 1 && game.getEntitiesManager().getWhichRound() % bossRound == 0) {
                            spawnBoss();
                            isBoss = true;
                        } else {
                            createNewEnemies();
                        }
                    }
                }
            }

            // Drawing comes before the lose check, so the frame with the fatal hit is still drawn
            // before the screen switches.
            renderScreenElements();

            if(!game.isShop) {
                renderTouchable();
            }else{
                game.getEntitiesManager().updateShopPointsLabel();
                shopRender();
            }
            loseCondition();

            labelPoints.setText("Points: " + Integer.toString(game.getEntitiesManager().getPlayer().points));
            labelTotalScore.setText("Score: " + Integer.toString(game.getEntitiesManager().getPlayer().allPoints));

        }else if(Tanks.isPaused){

            if (isMusicPlaying){
                game.getMusicManager().stop();
                isMusicPlaying = false;
            }
            renderPause();

        }

        // The overlay is drawn on top of whatever view ran this frame. After 100 frames isStarted
        // turns true, which unlocks the game branch from the next frame on.
        if (loading < 100) {
            stageLoading.draw();
            loading++;
        }
        if(loading >= 100 && !Tanks.isStarted){
            Tanks.isStarted= true;
        }

    }

    /**
     * An up port is drawn only if a later map is already unlocked, and a down port only when a
     * lower map exists; both are hidden during a boss. For example, with the active map 1 and the
     * unlocked map 2, tpUp entry 1 and tpDown entry 0 are drawn.
     */
    private void renderPorts() {

        for (int i = 0; i < tpUp.size(); i++) {
            if (i==game.getEntitiesManager().getActiveMap() && game.getEntitiesManager().getUnlockedMap() > game.getEntitiesManager().getActiveMap() && !isBoss) {
                tpUp.get(i).draw(game.getEntitiesManager().getMapRenderer().getBatch());
            }
        }
        for (int i = 0; i < tpDown.size(); i++) {
            if (i == game.getEntitiesManager().getActiveMap()-1 && game.getEntitiesManager().getActiveMap() > 0  && !isBoss) {
                tpDown.get(i).draw(game.getEntitiesManager().getMapRenderer().getBatch());
            }
        }
    }

    /**
     * Replaces the wave with one boss at list index 0 and makes the wave count 1. A random value
     * from 1 to the map mode picks the last Enemy argument, with cases for modes up to 5. The AI
     * tier grows with the round: with bossRound 5 in mode 5, rounds up to 25 give tier 0, rounds
     * 26 to 50 give tier 1, and later rounds give tier 2.
     */
    private void spawnBoss(){

        game.getEntitiesManager().clearEnemy();
        enemiesNumber = 1;
        chosenSpawns.clear();

        switch (ran.nextInt(game.getEntitiesManager().getMapMode())+1){
            case 1:
                game.getEntitiesManager().addEnemy(new Enemy(game.getAssetsManager().getTexture(20),game.getAssetsManager().getTexture(21),
                        game.getAssetsManager().getTexture(22),game.getAssetsManager().getTexture(23), game.getEntitiesManager().getCollisionLayer(game.getEntitiesManager().getActiveMap()),
                        game, game.getEntitiesManager().getWhichRound() <= bossRound*game.getEntitiesManager().getMapMode() ? 0 : game.getEntitiesManager().getWhichRound() <= bossRound*game.getEntitiesManager().getMapMode()*2 ? 1 : 2, 1 ) );
                break;
            case 2:
                game.getEntitiesManager().addEnemy(new Enemy(game.getAssetsManager().getTexture(20),game.getAssetsManager().getTexture(21),
                        game.getAssetsManager().getTexture(22),game.getAssetsManager().getTexture(23), game.getEntitiesManager().getCollisionLayer(game.getEntitiesManager().getActiveMap()),
                        game, game.getEntitiesManager().getWhichRound() <= bossRound*game.getEntitiesManager().getMapMode() ? 0 : game.getEntitiesManager().getWhichRound() <= bossRound*game.getEntitiesManager().getMapMode()*2 ? 1 : 2, 2 ) );
                break;
            case 3:
                game.getEntitiesManager().addEnemy(new Enemy(game.getAssetsManager().getTexture(20),game.getAssetsManager().getTexture(21),
                        game.getAssetsManager().getTexture(22),game.getAssetsManager().getTexture(23),  game.getEntitiesManager().getCollisionLayer(game.getEntitiesManager().getActiveMap()),
                        game, game.getEntitiesManager().getWhichRound() <= bossRound*game.getEntitiesManager().getMapMode() ? 0 : game.getEntitiesManager().getWhichRound() <= bossRound*game.getEntitiesManager().getMapMode()*2 ? 1 : 2, 3) );
                break;
            case 4:
                game.getEntitiesManager().addEnemy(new Enemy(game.getAssetsManager().getTexture(20),game.getAssetsManager().getTexture(21),
                        game.getAssetsManager().getTexture(22),game.getAssetsManager().getTexture(23), game.getEntitiesManager().getCollisionLayer(game.getEntitiesManager().getActiveMap()),
                        game, game.getEntitiesManager().getWhichRound() <= bossRound*game.getEntitiesManager().getMapMode() ? 0 : game.getEntitiesManager().getWhichRound() <= bossRound*game.getEntitiesManager().getMapMode()*2 ? 1 : 2, 4 ) );
                break;
            case 5:
                game.getEntitiesManager().addEnemy(new Enemy(game.getAssetsManager().getTexture(20),game.getAssetsManager().getTexture(21),
                        game.getAssetsManager().getTexture(22),game.getAssetsManager().getTexture(23), game.getEntitiesManager().getCollisionLayer(game.getEntitiesManager().getActiveMap()),
                        game, game.getEntitiesManager().getWhichRound() <= bossRound*game.getEntitiesManager().getMapMode() ? 0 : game.getEntitiesManager().getWhichRound() <= bossRound*game.getEntitiesManager().getMapMode()*2 ? 1 : 2, 5 ) );
                break;
        }
        // Integer division: round 10 gives (10/5+4)*25 = 150 health, and round 13 gives (2+4)*25 =
        // 150 as well.
        game.getEntitiesManager().getEnemy(0).health = (game.getEntitiesManager().getWhichRound()/5+4)*25;

        // pick a spawn point whose tile does not overlap the player
        do{
            // Retries random spawn points until none of the candidate tile's four corners lies
            // inside the player's rectangle. The corners are (x, y), (x, y + tile height), (x +
            // tile width, y) and (x + tile width, y + tile height). The active map needs at least
            // one spawn point, since Random.nextInt(0) throws.
            if(!chosenSpawns.isEmpty()) {
                whichSpawn = ran.nextInt(spawnPoints.get(game.getEntitiesManager().getActiveMap()).size());
                float xT = spawnPoints.get(game.getEntitiesManager().getActiveMap()).get(whichSpawn).x * game.getEntitiesManager().mapTileWidth();
                float yT = spawnPoints.get(game.getEntitiesManager().getActiveMap()).get(whichSpawn).y * game.getEntitiesManager().mapTileHeight();

                for(int i =0; i<chosenSpawns.size(); i++){
                    if(whichSpawn == chosenSpawns.get(i)){
                        whichSpawn =-1;
                        break;
                    }
                }

                /*** player ***/
                float xP = game.getEntitiesManager().getPlayer().getX();
                float yP = game.getEntitiesManager().getPlayer().getY();
                float wP = game.getEntitiesManager().getPlayer().getWidth();
                float hP = game.getEntitiesManager().getPlayer().getHeight();
                if (yT >= yP && yT <= yP + hP && xT >= xP && xT <= xP + wP) {
                    whichSpawn =-1;
                } else if(game.getEntitiesManager().mapTileHeight()+yT >= yP && game.getEntitiesManager().mapTileHeight()+yT <= yP + hP
                        && xT >= xP && xT <= xP + wP) {
                    whichSpawn =-1;
                } else if(yT >= yP && yT <= yP + hP
                        && game.getEntitiesManager().mapTileWidth()+xT >= xP && game.getEntitiesManager().mapTileWidth()+xT <= xP + wP) {
                    whichSpawn =-1;
                } else if(game.getEntitiesManager().mapTileHeight()+yT >= yP && game.getEntitiesManager().mapTileHeight()+yT <= yP + hP
                        && game.getEntitiesManager().mapTileWidth()+xT >= xP && game.getEntitiesManager().mapTileWidth()+xT <= xP + wP) {
                    whichSpawn = -1;
                }

            } else {
                whichSpawn = ran.nextInt(spawnPoints.get(game.getEntitiesManager().getActiveMap()).size());
                float xT = spawnPoints.get(game.getEntitiesManager().getActiveMap()).get(whichSpawn).x * game.getEntitiesManager().mapTileWidth();
                float yT = spawnPoints.get(game.getEntitiesManager().getActiveMap()).get(whichSpawn).y * game.getEntitiesManager().mapTileHeight();

                /*** player ***/
                float xP = game.getEntitiesManager().getPlayer().getX();
                float yP = game.getEntitiesManager().getPlayer().getY();
                float wP = game.getEntitiesManager().getPlayer().getWidth();
                float hP = game.getEntitiesManager().getPlayer().getHeight();
                if (yT >= yP && yT <= yP + hP && xT >= xP && xT <= xP + wP) {
                    whichSpawn = -1;
                } else if (game.getEntitiesManager().mapTileHeight() + yT >= yP && game.getEntitiesManager().mapTileHeight() + yT <= yP + hP
                        && xT >= xP && xT <= xP + wP) {
                    whichSpawn = -1;
                } else if (yT >= yP && yT <= yP + hP
                        && game.getEntitiesManager().mapTileWidth() + xT >= xP && game.getEntitiesManager().mapTileWidth() + xT <= xP + wP) {
                    whichSpawn = -1;
                } else if (game.getEntitiesManager().mapTileHeight() + yT >= yP && game.getEntitiesManager().mapTileHeight() + yT <= yP + hP
                        && game.getEntitiesManager().mapTileWidth() + xT >= xP && game.getEntitiesManager().mapTileWidth() + xT <= xP + wP) {
                    whichSpawn = -1;
                }
            }
        }while (whichSpawn ==-1);
        // Recording the spawn and setting isBreak means a break runs once the boss dies and the
        // wave count drops to 0.
        chosenSpawns.add(whichSpawn);
        game.getEntitiesManager().getEnemy(0).setPosition(game.getEntitiesManager().mapTileWidth() * spawnPoints.get(game.getEntitiesManager().getActiveMap()).get(whichSpawn).x
                , spawnPoints.get(game.getEntitiesManager().getActiveMap()).get(whichSpawn).y * game.getEntitiesManager().mapTileHeight());
        enemiesDraw++;
        isBreak= true;
    }

    /*** SET METHODS ***/

    private void optionsRender() {
        // The options stage takes input, and its viewport is refit to the window with its camera
        // centred each frame, so a resize while options are open is covered.
        Gdx.input.setInputProcessor(game.getEntitiesManager().getStage(2));
        game.getEntitiesManager().getStage(2).getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        game.getEntitiesManager().getStage(2).draw();
    }

    private void shopRender()
    {
        // The heal button text reflects whether healing can do anything right now.
        if (Player.health < Player.maxHealth) {
            game.getEntitiesManager().getHPButton().setText("Heal");
        } else {
            game.getEntitiesManager().getHPButton().setText("Full HP");
        }
        Gdx.input.setInputProcessor(game.getEntitiesManager().getStage(3));
        game.getEntitiesManager().getStage(3).getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        game.getEntitiesManager().getStage(3).draw();
    }

    private void setLevelMusic() {
        isMusicPlaying = true;
        game.getMusicManager().play(MusicManager.TanksMusic.SURVIVAL);
    }

    /*** RENDER METODS ***/

    private void renderScreenElements(){
        // The map renderer is rebuilt for the active map every frame, so a map switch shows at
        // once. Sprites are drawn in one batch between the background and foreground layers; the
        // order inside the batch decides what overlaps what.
        mapRenderCreate();

        game.getEntitiesManager().getMapRenderer().render(backgroundLayers);
        game.getEntitiesManager().getMapRenderer().getBatch().begin();

        game.getEntitiesManager().getPlayer().draw(game.getEntitiesManager().getMapRenderer().getBatch());
        renderSideMenu();
        // Spawn markers show only during a break with no enemies alive, to preview where the next
        // wave appears.
        if(isBreak && enemiesNumber == 0) {
            for(int i =0; i < spawnTeleport.get(game.getEntitiesManager().getActiveMap()).size(); i++) {
                spawnTeleport.get(game.getEntitiesManager().getActiveMap()).get(i).draw(game.getEntitiesManager().getMapRenderer().getBatch());
            }
        }
        // An empty magazine locks firing, and while it is locked playerReload runs each frame
        // until the magazine is full again.
        if (Player.ammo <= 0){
            game.getEntitiesManager().canFire(false);
        }
        if (!game.getEntitiesManager().ifCanFire()){
            playerReload();
        }
        // Each purchased item has its own render pass, and unbought items are skipped.
        if(game.getEntitiesManager().checkIfTPPurchased() == true) {
            renderTeleport();
        }
        if(game.getEntitiesManager().checkIfHPPurchased() == true) {
            renderHealthUp();
        }
        if(game.getEntitiesManager().checkIfDefPurchased() == true) {
            renderDefenseUp();
        }
        renderEnemy();
        renderShoot();
        renderDeleteWalls();
        renderPorts();

        game.getEntitiesManager().getMapRenderer().getBatch().end();

        game.getEntitiesManager().getMapRenderer().render(foregroundLayers);

    }

    private void renderTouchable(){
        game.getEntitiesManager().getStage(0).draw();
        touchpadControl();
    }

    private void loseCondition(){
        // A health of -1 marks the player's death; the music is stopped before the end screen
        // replaces this one.
        if(Player.health == -1){
            game.getMusicManager().stop();
            game.setScreen(new EndSurvivalLevel(game));
        }
    }

    private void renderPause(){
        // The pause stage takes input and is refit to the window like the options stage.
        Gdx.input.setInputProcessor(game.getEntitiesManager().getStage(1));
        game.getEntitiesManager().getStage(1).getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        game.getEntitiesManager().getStage(1).draw();
    }

    /**
     * Disposes the previous frame's renderer before a new one is built for the active map; on the
     * first call there is nothing to dispose.
     */
    private void mapRenderCreate() {
        if (isCreated){
            game.getEntitiesManager().disposeMapRenderer();
        }
        game.getEntitiesManager().createMapRenderer(game.getEntitiesManager().getActiveMap());

        if (!isCreated){
            isCreated = true;
        }
    }

    private void renderTeleport() {
        // Runs a teleport cycle. The first call picks a free tile and sets health 500, and the
        // teleport is drawn while its health is nonzero. Once the health reaches 0, the static
        // Teleport.licznik counts one per frame up to getTPCounter; then it resets, and the next
        // call picks a new spot.
        if (!isChosen) {
            setTeleportLocation();
            game.getEntitiesManager().getTeleport().health = 500;
            isChosen = true;
        }
        if(game.getEntitiesManager().getTeleport().health != 0) {
            game.getEntitiesManager().getTeleport().draw(game.getEntitiesManager().getMapRenderer().getBatch());
        } else if(Teleport.licznik != game.getEntitiesManager().getTPCounter()){
            Teleport.licznik++;
        } else {
            Teleport.licznik = 0;
            isChosen = false;
        }
    }

    private void renderHealthUp() {
        // Expired drops have their texture disposed and are removed, and hpCount drops with them
        // so it stays equal to the list size. i-- stops the loop skipping the entry that moves
        // into slot i.
        for(int i =0; i < healthDrops.size(); i++) {
            if (healthDrops.get(i).health != 0) {
                healthDrops.get(i).draw(game.getEntitiesManager().getMapRenderer().getBatch());
            } else {
                healthDrops.get(i).getTexture().dispose();
                healthDrops.remove(i);
                hpCount--;
                i--;
            }
        }
    }

    private void renderDefenseUp() {
        // Same removal rule as the health drops, keeping defCount equal to defenseDrops.size().
        for(int i =0; i < defenseDrops.size(); i++) {
            if (defenseDrops.get(i).health != 0) {
                defenseDrops.get(i).draw(game.getEntitiesManager().getMapRenderer().getBatch());
            } else {
                defenseDrops.get(i).getTexture().dispose();
                defenseDrops.remove(i);
                defCount--;
                i--;
            }
        }
    }


    /*** LOGIC METHODS ***/

    private void setTeleportLocation() {
        // Draws a random tile within map 0's layer size. nextInt(width - 1) yields 0 to width - 2,
        // so the last column and row are never picked. The tile is rejected if it is blocked, or
        // if its lower-left corner lies inside any enemy, the player or any wall. Each rejection
        // retries through a recursive call, so the method only returns after placing the teleport.
        int xR = ran.nextInt(game.getEntitiesManager().getCollisionLayer(0).getWidth()-1);
        int yR = ran.nextInt(game.getEntitiesManager().getCollisionLayer(0).getHeight()-1);

        // The blocked test reads the active map's collision layer.
        TiledMapTileLayer.Cell cell = game.getEntitiesManager().getCollisionLayer(game.getEntitiesManager().getActiveMap()).getCell(xR, yR);
        if (cell != null && cell.getTile() != null && cell.getTile().getProperties().containsKey("blocked")) {
            xR=-1;
            yR=-1;
        }

        if(xR!=-1 && yR!=-1) {
            float xT = xR * game.getEntitiesManager().mapTileWidth();
            float yT = yR * game.getEntitiesManager().mapTileHeight();

            /*** ENEMY ***/
            for (int i = 0; i < game.getEntitiesManager().enemyNumber(); i++) {
                float xE = game.getEntitiesManager().getEnemy(i).getX();
                float yE = game.getEntitiesManager().getEnemy(i).getY();
                float wE = game.getEntitiesManager().getEnemy(i).getWidth();
                float hE = game.getEntitiesManager().getEnemy(i).getHeight();
                if (yT >= yE && yT <= yE + hE) {
                    if (xT >= xE && xT <= xE + wE) {
                        xR=-1;
                        yR=-1;
                        break;
                    }
                }
            }
            if(xR!=-1 && yR!=-1) {
                float xP = game.getEntitiesManager().getPlayer().getX();
                float yP = game.getEntitiesManager().getPlayer().getY();
                float wP = game.getEntitiesManager().getPlayer().getWidth();
                float hP = game.getEntitiesManager().getPlayer().getHeight();
                if (yT >= yP && yT <= yP + hP) {
                    if (xT >= xP && xT <= xP + wP) {
                        xR=-1;
                        yR=-1;
                    }
                }
                if(xR!=-1 && yR!=-1) {
                    for(int i =0; i < game.getEntitiesManager().wallNumber(game.getEntitiesManager().getActiveMap()); i++){
                        float xW = game.getEntitiesManager().getWall(game.getEntitiesManager().getActiveMap(),i).getX();
                        float yW = game.getEntitiesManager().getWall(game.getEntitiesManager().getActiveMap(),i).getY();
                        float wW = game.getEntitiesManager().getWall(game.getEntitiesManager().getActiveMap(),i).getWidth();
                        float hW = game.getEntitiesManager().getWall(game.getEntitiesManager().getActiveMap(),i).getHeight();
                        if (yT >= yW && yT <= yW + hW) {
                            if (xT >= xW && xT <= xW + wW) {
                                xR=-1;
                                yR=-1;
                                break;
                            }
                        }
                    }
                    if(xR!=-1 && yR!=-1) {
                        game.getEntitiesManager().getTeleport().setPosition(xT, yT);
                    }else{
                        setTeleportLocation();
                    }
                }else{
                    setTeleportLocation();
                }
            }else{setTeleportLocation();}
        }else{
            setTeleportLocation();
        }
    }

    /**
     * Draws the left panel: the background sprite, then the health bar, then the defense bar
     * scaled the same way. The panel labels are drawn next, then one ammo icon per slot. For
     * example, with 3 of 5 bullets loaded, slots 0 to 2 show loaded icons and slots 3 to 4 show
     * empty ones.
     */
    private void renderSideMenu(){

        game.getAssetsManager().getSprite(2).draw(game.getEntitiesManager().getMapRenderer().getBatch());
        // The bar height is health/maxHealth of the screen height; 30 of 100 health on a 720-pixel
        // screen gives 216 px. The float cast stops integer division from rounding the ratio to 0.
        game.getAssetsManager().getSprite(1).setSize(Gdx.graphics.getWidth() / 2 - (game.getEntitiesManager().mapTileHeight()*10), (float) Player.health / Player.maxHealth * Gdx.graphics.getHeight());
        game.getAssetsManager().getSprite(1).draw(game.getEntitiesManager().getMapRenderer().getBatch());
        // The defense bar is skipped at 0, so it never draws at zero height.
        if(Player.defense>0){
            game.getAssetsManager().getSprite(5).setSize(Gdx.graphics.getWidth() / 2 - (game.getEntitiesManager().mapTileHeight()*10), (float) Player.defense / Player.maxDefense * Gdx.graphics.getHeight());
            game.getAssetsManager().getSprite(5).draw(game.getEntitiesManager().getMapRenderer().getBatch());
        }
        // The labels are drawn straight into the map batch at full alpha rather than through a
        // stage.
        labelLevel.draw(game.getEntitiesManager().getMapRenderer().getBatch(), 1);
        labelPoints.draw(game.getEntitiesManager().getMapRenderer().getBatch(), 1);
        labelHighscore.draw(game.getEntitiesManager().getMapRenderer().getBatch(), 1);
        labelTotalScore.draw(game.getEntitiesManager().getMapRenderer().getBatch(), 1);

        for (int i = 0; i < Player.maxAmmo; i++) {
            if (i < Player.ammo) {
                bullets.get(i).draw(game.getEntitiesManager().getMapRenderer().getBatch());
            } else {
                bulletsGray.get(i).draw(game.getEntitiesManager().getMapRenderer().getBatch());
            }
        }

    }

    private void playerReload(){
        // The counter starts at 0, so the first bullet comes at once. With a 5-bullet magazine,
        // bullets arrive at counts 0, 7, 14, 21 and 28, and firing unlocks on that last frame. The
        // counter is cleared only when the magazine is full.
        if (reloadCount % 7 == 0){
            Player.ammo += 1;
        }
        if (Player.ammo == Player.maxAmmo){
            game.getEntitiesManager().canFire(true);
            reloadCount = 0;
        }
        reloadCount += 1;
    }

    private void renderEnemy() {
        // Living enemies are drawn. An enemy at health -1 is handled as a death: both wave
        // counters fall, drops may spawn, and it is removed, with i-- so the next enemy is not
        // skipped.
        bonusDrop = false;
        for (int i = 0; i < game.getEntitiesManager().enemyNumber(); i++) {
            if(game.getEntitiesManager().getEnemy(i).health >= 0) {
                game.getEntitiesManager().getEnemy(i).draw(game.getEntitiesManager().getMapRenderer().getBatch());
            } else if(game.getEntitiesManager().getEnemy(i).health == -1) {
                enemiesDraw--;
                enemiesNumber--;
                // nextInt(100)+1 yields 1 to 100, so a drop chance of 30 succeeds on 30 of the 100
                // values. The drop appears where the enemy died and stays for 500 health.
                if (game.getEntitiesManager().checkIfHPPurchased() && ran.nextInt(100)+1 <= game.getEntitiesManager().getHPDropChance()){
                    healthDrops.add(new HealthUp(new Sprite(new Texture("heart.png")), game, 1));
                    healthDrops.get(hpCount).health = 500;
                    healthDrops.get(hpCount).setPosition(game.getEntitiesManager().getEnemy(i).getX(), game.getEntitiesManager().getEnemy(i).getY());
                    hpCount++;
                    bonusDrop = true;
                }
                if (!bonusDrop && game.getEntitiesManager().checkIfDefPurchased() && ran.nextInt(100)+1 <= game.getEntitiesManager().getDefDropChance()){
                    defenseDrops.add(new HealthUp(new Sprite(new Texture("defense.png")), game, 2));
                    defenseDrops.get(defCount).health = 500;
                    defenseDrops.get(defCount).setPosition(game.getEntitiesManager().getEnemy(i).getX(), game.getEntitiesManager().getEnemy(i).getY());
                    defCount++;
                    bonusDrop = true;
                }
                // The boss always sits at index 0. Its reward is round / bossRound * 100, using
                // float division; round 10 with bossRound 5 adds 200 points. The next map unlocks
                // only while the unlocked index is below mapMode - 1, so it never passes the last
                // map.
                if (isBoss && i == 0){
                    isBoss = false;

                    game.getEntitiesManager().getPlayer().points += ((float) game.getEntitiesManager().getWhichRound() / bossRound) * 100;
                    if (game.getEntitiesManager().getUnlockedMap() < game.getEntitiesManager().getMapMode() -1) {
                        game.getEntitiesManager().nextUnlockedMap();
                    }
                }
                // The per-type on-screen count of the dead enemy is lowered so the counts follow
                // the list.
                switch (game.getEntitiesManager().getEnemy(i).whichAI){
                    case  0: stupidOnScreen--; break;
                    case  1: mediumOnScreen--; break;
                    case  2: hardOnScreen--; break;
                }
                game.getEntitiesManager().removeEnemy(i);
                i--;
            }
        }

        // Refill: while some of the wave is still unspawned and fewer than maxEnemyAtOnce are on
        // screen, the free slots are filled, no more of them than the wave has left. Each new enemy
        // is read back at index i, which holds only while the enemy list has exactly enemiesDraw
        // entries.
        int refillTo = Math.min(maxEnemyAtOnce, enemiesNumber);
        // For example, with a cap of 5, 2 enemies on screen and 7 left in the wave, refillTo is 5,
        // so slots 2 to 4 are filled.
        if(enemiesDraw < maxEnemyAtOnce && enemiesNumber > enemiesDraw) {
            for (int i = enemiesDraw; i < refillTo; i++) {
                // A random AI type is picked for each slot. If that type's pool is empty, i--
                // repeats the slot with a new pick. Refilled enemies get a flat 25 health.
                switch (ran.nextInt(3)) {
                    case 0: {
                        if (stupidEnemies > 0) {
                            game.getEntitiesManager().addEnemy(new Enemy(game.getAssetsManager().getTexture(4), game.getAssetsManager().getTexture(5),
                                    game.getAssetsManager().getTexture(6), game.getAssetsManager().getTexture(7), game.getEntitiesManager().getCollisionLayer(game.getEntitiesManager().getActiveMap()), game, 0, 0));
                            stupidEnemies--;
                            stupidOnScreen++;
                            game.getEntitiesManager().getEnemy(i).health = 25;
                        } else {
                            i--;
                        }
                        break;
                    }
                    case 1: {
                        if (mediumEnemies > 0) {
                            game.getEntitiesManager().addEnemy( new Enemy(game.getAssetsManager().getTexture(8), game.getAssetsManager().getTexture(9),
                                    game.getAssetsManager().getTexture(10), game.getAssetsManager().getTexture(11), game.getEntitiesManager().getCollisionLayer(game.getEntitiesManager().getActiveMap()), game, 1, 0) );
                            mediumEnemies--;
                            mediumOnScreen++;
                            game.getEntitiesManager().getEnemy(i).health = 25;
                        } else {
                            i--;
                        }
                        break;
                    }
                    case 2: {
                        if (hardEnemies > 0) {
                            game.getEntitiesManager().addEnemy(new Enemy(game.getAssetsManager().getTexture(12), game.getAssetsManager().getTexture(13),
                                    game.getAssetsManager().getTexture(14), game.getAssetsManager().getTexture(15),game.getEntitiesManager().getCollisionLayer(game.getEntitiesManager().getActiveMap()),  game, 2,0) );
                            hardEnemies--;
                            hardOnScreen++;
                            game.getEntitiesManager().getEnemy(i).health = 25;
                        } else {
                            i--;
                        }
                        break;
                    }
                }
            }
            // Each new enemy gets a random spawn point. A point is rejected if any corner of its
            // tile is inside any enemy's rectangle; otherwise it is checked against the player in
            // the same way. Setting xT and yT to -1 after an enemy overlap makes the player test
            // skip that candidate.
            for(int i =enemiesDraw; i < refillTo; i++){
                // pick a spawn point whose tile overlaps neither an enemy nor the player
                do{
                    whichSpawn = ran.nextInt(spawnPoints.get(game.getEntitiesManager().getActiveMap()).size());
                    float xT = spawnPoints.get(game.getEntitiesManager().getActiveMap()).get(whichSpawn).x * game.getEntitiesManager().mapTileWidth();
                    float yT = spawnPoints.get(game.getEntitiesManager().getActiveMap()).get(whichSpawn).y * game.getEntitiesManager().mapTileHeight();

                    /*** enemies ***/
                    for (int j = 0; j < game.getEntitiesManager().enemyNumber(); j++) {
                        float xE = game.getEntitiesManager().getEnemy(j).getX();
                        float yE = game.getEntitiesManager().getEnemy(j).getY();
                        float wE = game.getEntitiesManager().getEnemy(j).getWidth();
                        float hE = game.getEntitiesManager().getEnemy(j).getHeight();
                        if (yT >= yE && yT <= yE + hE && xT >= xE && xT <= xE + wE) {
                            xT =-1;
                            yT =-1;
                            whichSpawn =-1;
                        } else if(game.getEntitiesManager().mapTileHeight()+yT >= yE && game.getEntitiesManager().mapTileHeight()+yT <= yE + hE
                                && xT >= xE && xT <= xE + wE) {
                            xT =-1;
                            yT =-1;
                            whichSpawn =-1;
                        } else if(yT >= yE && yT <= yE + hE
                                && game.getEntitiesManager().mapTileWidth()+xT >= xE && game.getEntitiesManager().mapTileWidth()+xT <= xE + wE) {
                            xT =-1;
                            yT =-1;
                            whichSpawn =-1;
                        } else if(game.getEntitiesManager().mapTileHeight()+yT >= yE && game.getEntitiesManager().mapTileHeight()+yT <= yE + hE
                                && game.getEntitiesManager().mapTileWidth()+xT >= xE && game.getEntitiesManager().mapTileWidth()+xT <= xE + wE) {
                            xT =-1;
                            yT =-1;
                            whichSpawn = -1;
                        }
                    }
                    /*** player ***/
                    if(xT !=-1 && yT !=-1){
                        float xP = game.getEntitiesManager().getPlayer().getX();
                        float yP = game.getEntitiesManager().getPlayer().getY();
                        float wP = game.getEntitiesManager().getPlayer().getWidth();
                        float hP = game.getEntitiesManager().getPlayer().getHeight();
                        if (yT >= yP && yT <= yP + hP && xT >= xP && xT <= xP + wP) {
                            whichSpawn =-1;
                        } else if(game.getEntitiesManager().mapTileHeight()+yT >= yP && game.getEntitiesManager().mapTileHeight()+yT <= yP + hP
                                && xT >= xP && xT <= xP + wP) {
                            whichSpawn =-1;
                        } else if(yT >= yP && yT <= yP + hP
                                && game.getEntitiesManager().mapTileWidth()+xT >= xP && game.getEntitiesManager().mapTileWidth()+xT <= xP + wP) {
                            whichSpawn =-1;
                        } else if(game.getEntitiesManager().mapTileHeight()+yT >= yP && game.getEntitiesManager().mapTileHeight()+yT <= yP + hP
                                && game.getEntitiesManager().mapTileWidth()+xT >= xP && game.getEntitiesManager().mapTileWidth()+xT <= xP + wP) {
                            whichSpawn = -1;
                        }
                    }

                }while (whichSpawn ==-1);

                game.getEntitiesManager().getEnemy(i).setPosition(game.getEntitiesManager().mapTileWidth() * spawnPoints.get(game.getEntitiesManager().getActiveMap()).get(whichSpawn).x
                        , spawnPoints.get(game.getEntitiesManager().getActiveMap()).get(whichSpawn).y * game.getEntitiesManager().mapTileHeight());
                enemiesDraw++;
            }
        }
        // Restores the normal cap after a map switch lowered it for one respawn pass.
        if(maxEnemyAtOnce!=5)
        {
            maxEnemyAtOnce=5;
        }
    }

    private void renderShoot(){
        // A shot whose health reaches 0 is removed, and i-- keeps the next shot from being
        // skipped.
        for (int i = 0; i < game.getEntitiesManager().shootNumber(); i++) {
            if (game.getEntitiesManager().getShoot(i).health !=0){
                game.getEntitiesManager().getShoot(i).draw(game.getEntitiesManager().getMapRenderer().getBatch());
            } else if(game.getEntitiesManager().getShoot(i).health ==0){
                game.getEntitiesManager().removeShoot(i);
                i--;
            }
        }
    }

    private void renderDeleteWalls() {
        // Walls with no health left are not drawn but stay in the list.
        for (int i = 0; i < game.getEntitiesManager().wallNumber(game.getEntitiesManager().getActiveMap()); i++) {
            if (game.getEntitiesManager().getWall(game.getEntitiesManager().getActiveMap(),i).health >0){
                game.getEntitiesManager().getWall(game.getEntitiesManager().getActiveMap(),i).draw(game.getEntitiesManager().getMapRenderer().getBatch());
            }
        }

    }

    private void touchpadControl(){
        // Sets velocity from the touchpad knob times the player's speed, then zeroes the smaller
        // axis so the tank moves along one axis. For example, a knob at (0.8, 0.3) matches the
        // first branch and leaves only x. The eight branches cover each quadrant and each dominant
        // axis. When both axes have equal size, or one is 0, no branch matches and the velocity is
        // left as set.
        game.getEntitiesManager().getPlayer().velocity.y = game.getEntitiesManager().getTouchpad().getKnobPercentY() * game.getEntitiesManager().getPlayer().speed;
        game.getEntitiesManager().getPlayer().velocity.x = game.getEntitiesManager().getTouchpad().getKnobPercentX() * game.getEntitiesManager().getPlayer().speed;
        if (game.getEntitiesManager().getPlayer().velocity.x > game.getEntitiesManager().getPlayer().velocity.y && game.getEntitiesManager().getPlayer().velocity.x > 0 && game.getEntitiesManager().getPlayer().velocity.y > 0){
            game.getEntitiesManager().getPlayer().velocity.y = 0;
        } else if (game.getEntitiesManager().getPlayer().velocity.y > game.getEntitiesManager().getPlayer().velocity.x && game.getEntitiesManager().getPlayer().velocity.x > 0 && game.getEntitiesManager().getPlayer().velocity.y > 0){
            game.getEntitiesManager().getPlayer().velocity.x = 0;
        } else if (game.getEntitiesManager().getPlayer().velocity.y < (-game.getEntitiesManager().getPlayer().velocity.x) && game.getEntitiesManager().getPlayer().velocity.x > 0 && game.getEntitiesManager().getPlayer().velocity.y < 0){
            game.getEntitiesManager().getPlayer().velocity.x = 0;
        } else if ((-game.getEntitiesManager().getPlayer().velocity.x) < game.getEntitiesManager().getPlayer().velocity.y && game.getEntitiesManager().getPlayer().velocity.x > 0 && game.getEntitiesManager().getPlayer().velocity.y < 0){
            game.getEntitiesManager().getPlayer().velocity.y = 0;
        } else if ((-game.getEntitiesManager().getPlayer().velocity.y) < game.getEntitiesManager().getPlayer().velocity.x && game.getEntitiesManager().getPlayer().velocity.x < 0 && game.getEntitiesManager().getPlayer().velocity.y > 0){
            game.getEntitiesManager().getPlayer().velocity.x = 0;
        } else if (game.getEntitiesManager().getPlayer().velocity.x < (-game.getEntitiesManager().getPlayer().velocity.y) && game.getEntitiesManager().getPlayer().velocity.x < 0 && game.getEntitiesManager().getPlayer().velocity.y > 0){
            game.getEntitiesManager().getPlayer().velocity.y = 0;
        } else if (game.getEntitiesManager().getPlayer().velocity.x < game.getEntitiesManager().getPlayer().velocity.y && game.getEntitiesManager().getPlayer().velocity.x < 0 && game.getEntitiesManager().getPlayer().velocity.y < 0){
            game.getEntitiesManager().getPlayer().velocity.y = 0;
        } else if (game.getEntitiesManager().getPlayer().velocity.y < game.getEntitiesManager().getPlayer().velocity.x && game.getEntitiesManager().getPlayer().velocity.x < 0 && game.getEntitiesManager().getPlayer().velocity.y < 0){
            game.getEntitiesManager().getPlayer().velocity.x = 0;
        }
    }

    /*** CREATE OBJECTS ***/

    private void createBackground() {
            // The background is added to the inherited stage rather than drawn in the map batch.
            stage.addActor(game.getAssetsManager().getBackground(6));
    }

    private void createSideMenu(){
        // The panel's width is half the screen minus ten tiles, and it starts at x = tile height *
        // 10 - half the screen. Together with the camera centre set in resize, it fills the strip
        // from the screen's left edge to x = 0. For example, with a 1280-pixel window and 32-pixel
        // tiles: the camera x is 320, the left edge is -320, and the panel spans -320 to 0.
        game.getAssetsManager().getSprite(1).setSize(Gdx.graphics.getWidth() / 2 - (game.getEntitiesManager().mapTileHeight()*10), Gdx.graphics.getHeight());
        game.getAssetsManager().getSprite(1).setPosition(-Gdx.graphics.getWidth() / 2 + (game.getEntitiesManager().mapTileHeight()*10), 0);

        game.getAssetsManager().getSprite(2).setSize(Gdx.graphics.getWidth() / 2 - (game.getEntitiesManager().mapTileHeight()*10), Gdx.graphics.getHeight());
        game.getAssetsManager().getSprite(2).setPosition(-Gdx.graphics.getWidth() / 2 + (game.getEntitiesManager().mapTileHeight()*10), 0);

        game.getAssetsManager().getSprite(5).setSize(Gdx.graphics.getWidth() / 2 - (game.getEntitiesManager().mapTileHeight()*10), Gdx.graphics.getHeight());
        game.getAssetsManager().getSprite(5).setPosition(-Gdx.graphics.getWidth() / 2 + (game.getEntitiesManager().mapTileHeight()*10), 0);

        // The labels are stacked 30 pixels apart, starting 160 pixels below the top and 25 pixels
        // in from the panel edge.
        labelLevel = new Label("Round " + Integer.toString(game.getEntitiesManager().getWhichRound()), getSkin());
        labelLevel.setPosition(-Gdx.graphics.getWidth() / 2 + (game.getEntitiesManager().mapTileHeight()*10) + 25, Gdx.graphics.getHeight() - 160);

        labelPoints = new Label("Points: " + Integer.toString(game.getEntitiesManager().getPlayer().points), getSkin());
        labelPoints.setPosition(-Gdx.graphics.getWidth() / 2 + (game.getEntitiesManager().mapTileHeight()*10) + 25, Gdx.graphics.getHeight() - 190);

        labelTotalScore = new Label("Score: " + Integer.toString(game.getEntitiesManager().getPlayer().allPoints), getSkin());
        labelTotalScore.setPosition(-Gdx.graphics.getWidth() / 2 + (game.getEntitiesManager().mapTileHeight()*10) + 25, Gdx.graphics.getHeight() - 220);

        labelHighscore = new Label("Best score: " + Integer.toString(game.getPreferencesManager().getScore(game.getEntitiesManager().getMapMode())), getSkin());
        labelHighscore.setPosition(-Gdx.graphics.getWidth() / 2 + (game.getEntitiesManager().mapTileHeight()*10) + 25, Gdx.graphics.getHeight() - 250);
    }

    private void loadingCreate()
    {
        // The loading stage only shows a centred title while the game waits to start.
        tableLoading = new Table(getSkin());
        tableLoading.setFillParent(true);
        tableLoading.add("Survival Mode");
        stageLoading.addActor(tableLoading);
    }

    private void entitiesImprovedScanAndCreate() {
        // Clears the entities of any previous game, then, for each of the mapMode maps, adds one
        // spawn list, one wall list and one marker list. The map index picks the wall type.
        game.getEntitiesManager().clearEnemy();
        game.getEntitiesManager().clearShoot();
        game.getEntitiesManager().clearWall();
        spawnPoints.clear();
        chosenEnemies.clear();
        chosenSpawns.clear();
        healthDrops.clear();
        tpUp.clear();
        tpDown.clear();


        for(int k =0; k<game.getEntitiesManager().getMapMode(); k++){
            spawnPoints.add(new ArrayList<Vector2>());
            game.getEntitiesManager().addWallArray();

            switch (k){
                case 0: wallType =2;break;
                case 1: wallType =4;break;
                case 2: wallType =3;break;
                case 3: wallType =6;break;
                case 4: wallType =2;break;
            }

            spawnTeleport.add(new ArrayList<Teleport>());
            wallCount = 0;
            teleportCount = 0;
            // Each entity-layer cell is matched against the properties in the order delete, spawn,
            // up, down; a cell with several of them counts only as the first. Spawn tiles store
            // tile coordinates for placement and get a marker at pixel coordinates, inactive until
            // used. Ports use HealthUp types 3 and 4.
            for (int x = 0; x < game.getEntitiesManager().getEntitiesLayer(k).getWidth(); x++) {
                for (int y = 0; y < game.getEntitiesManager().getEntitiesLayer(k).getHeight(); y++) {
                    TiledMapTileLayer.Cell cell = game.getEntitiesManager().getEntitiesLayer(k).getCell(x, y);

                    if(cell != null && cell.getTile() != null && cell.getTile().getProperties().containsKey("delete")){
                        game.getEntitiesManager().addWall(k,new DeleteWalls(wallType,game));
                        game.getEntitiesManager().getWall(k,wallCount).setPosition(x * game.getEntitiesManager().mapTileWidth(), y * game.getEntitiesManager().mapTileHeight());
                        wallCount++;
                    }else if(cell != null && cell.getTile() != null && cell.getTile().getProperties().containsKey("spawn")) {
                        spawnPoints.get(k).add(new Vector2(x, y));
                        spawnTeleport.get(k).add(new Teleport(game.getEntitiesManager().getCollisionLayer(k),game));
                        spawnTeleport.get(k).get(teleportCount).setPosition(x * game.getEntitiesManager().mapTileWidth(), y * game.getEntitiesManager().mapTileHeight());
                        spawnTeleport.get(k).get(teleportCount).isActive = false;
                        teleportCount++;
                    } else if(cell != null && cell.getTile() != null && cell.getTile().getProperties().containsKey("up")) {
                        tpUp.add(new HealthUp(new Sprite(new Texture("heart.png")), game, 3));
                        tpUp.get(tpUpCount).setPosition(x * game.getEntitiesManager().mapTileWidth(), y * game.getEntitiesManager().mapTileHeight());
                        tpUpCount++;
                    }else if(cell != null && cell.getTile() != null && cell.getTile().getProperties().containsKey("down")){
                        tpDown.add(new HealthUp(new Sprite(new Texture("heart.png")), game, 4));
                        tpDown.get(tpDownCount).setPosition(x * game.getEntitiesManager().mapTileWidth(), y * game.getEntitiesManager().mapTileHeight());
                        tpDownCount++;
                    }
                }
            }
        }

        // The first wave is built for the active map, and the teleport starts at health 0, so it
        // is hidden until renderTeleport places it.
        createNewEnemies();

        game.getEntitiesManager().newTeleport();
        game.getEntitiesManager().getTeleport().health = 0;
    }

    private void createNewEnemies(){
        // The wave size comes from the round: 2r+4 type-0 enemies, and r/2-2 and r/4-2 of the
        // other types, clamped to 0. Round 12 gives 28, 4 and 1, so 33 in total. Health is
        // (r/10+1)*25, which is 50 at round 12.
        chosenSpawns.clear();
        stupidEnemies = game.getEntitiesManager().getWhichRound()*2+4;
        mediumEnemies = (int)(game.getEntitiesManager().getWhichRound()*0.5)-2;
        hardEnemies = (int)(game.getEntitiesManager().getWhichRound()*0.25)-2;

        if (mediumEnemies < 0){
            mediumEnemies = 0;
        }
        if(hardEnemies < 0){
            hardEnemies = 0;
        }

        enemiesNumber = stupidEnemies+mediumEnemies+hardEnemies;

        // Adds exactly maxEnemyAtOnce enemies and reads each back at index i, which holds only
        // when the enemy list starts empty. A pick of an exhausted type repeats the slot. The
        // type-0 pool alone is 2r+4 ≥ 6, so it always covers the 5 slots.
        for (int i = 0; i < maxEnemyAtOnce; i++) {

            switch (ran.nextInt(3)) {
                case 0: {
                    if (stupidEnemies > 0) {
                        game.getEntitiesManager().addEnemy(new Enemy(game.getAssetsManager().getTexture(4), game.getAssetsManager().getTexture(5),
                                game.getAssetsManager().getTexture(6), game.getAssetsManager().getTexture(7), game.getEntitiesManager().getCollisionLayer(game.getEntitiesManager().getActiveMap()), game, 0,0) );
                        game.getEntitiesManager().getEnemy(i).health = (game.getEntitiesManager().getWhichRound()/10+1)*25;
                        stupidEnemies--;
                        stupidOnScreen++;
                    } else {
                        i--;
                    }
                    break;
                }
                case 1: {
                    if (mediumEnemies > 0) {
                        game.getEntitiesManager().addEnemy( new Enemy(game.getAssetsManager().getTexture(8), game.getAssetsManager().getTexture(9),
                                game.getAssetsManager().getTexture(10), game.getAssetsManager().getTexture(11), game.getEntitiesManager().getCollisionLayer(game.getEntitiesManager().getActiveMap()), game, 1,0) );
                        mediumEnemies--;
                        mediumOnScreen++;
                        game.getEntitiesManager().getEnemy(i).health = (game.getEntitiesManager().getWhichRound()/10+1)*25;
                    } else {
                        i--;
                    }
                    break;
                }
                case 2: {
                    if (hardEnemies > 0) {
                        game.getEntitiesManager().addEnemy(new Enemy(game.getAssetsManager().getTexture(12), game.getAssetsManager().getTexture(13),
                                game.getAssetsManager().getTexture(14), game.getAssetsManager().getTexture(15),game.getEntitiesManager().getCollisionLayer(game.getEntitiesManager().getActiveMap()), game, 2,0) );
                        hardEnemies--;
                        hardOnScreen++;
                        game.getEntitiesManager().getEnemy(i).health = (game.getEntitiesManager().getWhichRound()/10+1)*25;
                    } else {
                        i--;
                    }
                    break;
                }
            }
        }

        // Each spawned enemy gets its own spawn point that does not touch the player's rectangle.
        // The active map therefore needs at least as many spawn points as enemies being placed.
        for(int i =0; i < game.getEntitiesManager().enemyNumber(); i++){

            // pick an unused spawn point whose tile does not overlap the player
            do{
                if(!chosenSpawns.isEmpty()) {
                    whichSpawn = ran.nextInt(spawnPoints.get(game.getEntitiesManager().getActiveMap()).size());
                    float xT = spawnPoints.get(game.getEntitiesManager().getActiveMap()).get(whichSpawn).x * game.getEntitiesManager().mapTileWidth();
                    float yT = spawnPoints.get(game.getEntitiesManager().getActiveMap()).get(whichSpawn).y * game.getEntitiesManager().mapTileHeight();

                    for(int j =0; j<chosenSpawns.size(); j++){
                        if(whichSpawn == chosenSpawns.get(j)){
                            whichSpawn =-1;
                            break;
                        }
                    }

                    /*** player ***/
                    float xP = game.getEntitiesManager().getPlayer().getX();
                    float yP = game.getEntitiesManager().getPlayer().getY();
                    float wP = game.getEntitiesManager().getPlayer().getWidth();
                    float hP = game.getEntitiesManager().getPlayer().getHeight();
                    if (yT >= yP && yT <= yP + hP && xT >= xP && xT <= xP + wP) {
                        whichSpawn =-1;
                    } else if(game.getEntitiesManager().mapTileHeight()+yT >= yP && game.getEntitiesManager().mapTileHeight()+yT <= yP + hP
                            && xT >= xP && xT <= xP + wP) {
                        whichSpawn =-1;
                    } else if(yT >= yP && yT <= yP + hP
                            && game.getEntitiesManager().mapTileWidth()+xT >= xP && game.getEntitiesManager().mapTileWidth()+xT <= xP + wP) {
                        whichSpawn =-1;
                    } else if(game.getEntitiesManager().mapTileHeight()+yT >= yP && game.getEntitiesManager().mapTileHeight()+yT <= yP + hP
                            && game.getEntitiesManager().mapTileWidth()+xT >= xP && game.getEntitiesManager().mapTileWidth()+xT <= xP + wP) {
                        whichSpawn = -1;
                    }

                } else {
                    whichSpawn = ran.nextInt(spawnPoints.get(game.getEntitiesManager().getActiveMap()).size());
                    float xT = spawnPoints.get(game.getEntitiesManager().getActiveMap()).get(whichSpawn).x * game.getEntitiesManager().mapTileWidth();
                    float yT = spawnPoints.get(game.getEntitiesManager().getActiveMap()).get(whichSpawn).y * game.getEntitiesManager().mapTileHeight();

                    /*** player ***/
                    float xP = game.getEntitiesManager().getPlayer().getX();
                    float yP = game.getEntitiesManager().getPlayer().getY();
                    float wP = game.getEntitiesManager().getPlayer().getWidth();
                    float hP = game.getEntitiesManager().getPlayer().getHeight();
                    if (yT >= yP && yT <= yP + hP && xT >= xP && xT <= xP + wP) {
                        whichSpawn = -1;
                    } else if (game.getEntitiesManager().mapTileHeight() + yT >= yP && game.getEntitiesManager().mapTileHeight() + yT <= yP + hP
                            && xT >= xP && xT <= xP + wP) {
                        whichSpawn = -1;
                    } else if (yT >= yP && yT <= yP + hP
                            && game.getEntitiesManager().mapTileWidth() + xT >= xP && game.getEntitiesManager().mapTileWidth() + xT <= xP + wP) {
                        whichSpawn = -1;
                    } else if (game.getEntitiesManager().mapTileHeight() + yT >= yP && game.getEntitiesManager().mapTileHeight() + yT <= yP + hP
                            && game.getEntitiesManager().mapTileWidth() + xT >= xP && game.getEntitiesManager().mapTileWidth() + xT <= xP + wP) {
                        whichSpawn = -1;
                    }

                    // The first successful pick is recorded and leaves the loop; later picks are
                    // recorded by the check below.
                    if (whichSpawn != -1) {
                        chosenSpawns.add(whichSpawn);
                        break;
                    }
                }

                if (whichSpawn != -1) {
                    chosenSpawns.add(whichSpawn);
                    break;
                }

            }while (true);

            game.getEntitiesManager().getEnemy(i).setPosition(game.getEntitiesManager().mapTileWidth() * spawnPoints.get(game.getEntitiesManager().getActiveMap()).get(whichSpawn).x
                    , spawnPoints.get(game.getEntitiesManager().getActiveMap()).get(whichSpawn).y * game.getEntitiesManager().mapTileHeight());
            enemiesDraw++;
        }
        // Marks a break as pending, so the break runs once this wave is cleared.
        isBreak = true;
    }

    private void createBullets(){
        // Ammo icons are stacked from the bottom in rows one tenth of the screen high, starting at
        // x = tile width * 20. With 32-pixel tiles and a 1280-pixel window, they span x 640 to
        // 960, right up to the screen's right edge.
        for (int i = 0; i < Player.maxAmmo; i++) {
            bullets.add(new Sprite(game.getAssetsManager().getTexture(24)));
            bullets.get(i).setSize(Gdx.graphics.getWidth() / 2 - (game.getEntitiesManager().mapTileWidth()*10), Gdx.graphics.getHeight() / 10);
            bullets.get(i).setPosition(game.getEntitiesManager().mapTileWidth()*20, Gdx.graphics.getHeight() / 10 * i);
            bulletsGray.add(new Sprite(game.getAssetsManager().getTexture(25)));
            bulletsGray.get(i).setSize(Gdx.graphics.getWidth() / 2 - (game.getEntitiesManager().mapTileWidth()*10), Gdx.graphics.getHeight() / 10);
            bulletsGray.get(i).setPosition(game.getEntitiesManager().mapTileWidth()*20, Gdx.graphics.getHeight() / 10 * i);
        }
        // An empty magazine at start locks firing, so the first frames reload; a full one unlocks
        // it, even if the last game ended while reloading.
        if (Player.ammo == 0){
            game.getEntitiesManager().canFire(false);
        } else if (Player.ammo == Player.maxAmmo){
            game.getEntitiesManager().canFire(true);
        }
    }

    private void initWallsArray() {

        // The grid is indexed [y][x] and sized from the active map's entity layer; every cell
        // starts at -1.
        Tanks.wallsPositions = new int[game.getEntitiesManager().getEntitiesLayer(game.getEntitiesManager().getActiveMap()).getHeight()][game.getEntitiesManager().getEntitiesLayer(game.getEntitiesManager().getActiveMap()).getWidth()];
        for (int x = 0; x < game.getEntitiesManager().getEntitiesLayer(game.getEntitiesManager().getActiveMap()).getWidth(); x++) {
            for (int y = 0; y < game.getEntitiesManager().getEntitiesLayer(game.getEntitiesManager().getActiveMap()).getHeight(); y++) {
                Tanks.wallsPositions[y][x] = -1;
            }
        }
    }

    private void mapWallScan() {
        // Every cell of the active map is overwritten: -2 for a blocked collision tile, -1
        // otherwise. The collision layer must be no larger than the entity layer that sized the
        // grid.
        for (int x = 0; x < game.getEntitiesManager().getCollisionLayer(game.getEntitiesManager().getActiveMap()).getWidth(); x++) {
            for (int y = 0; y < game.getEntitiesManager().getCollisionLayer(game.getEntitiesManager().getActiveMap()).getHeight(); y++) {
                TiledMapTileLayer.Cell cell = game.getEntitiesManager().getCollisionLayer(game.getEntitiesManager().getActiveMap()).getCell(x, y);
                if (cell != null && cell.getTile() != null && cell.getTile().getProperties().containsKey("blocked")) {
                    Tanks.wallsPositions[y][x] = -2;
                }else{
                    Tanks.wallsPositions[y][x] = -1;
                }
            }
        }
    }


    @Override
    public void resize(int width, int height) {
        // The camera keeps the window size, and its x centre is placed ten tiles in, the middle of
        // a 20-tile-wide map, with its y centre at half the window height.
        game.getEntitiesManager().getOrthographicCamera().viewportWidth = width;
        game.getEntitiesManager().getOrthographicCamera().viewportHeight = height;
        game.getEntitiesManager().getOrthographicCamera().setToOrtho(false);
        game.getEntitiesManager().getOrthographicCamera().position.set(game.getEntitiesManager().mapTileHeight()*10, Gdx.graphics.getHeight() / 2, 0);
        game.getEntitiesManager().getOrthographicCamera().update();
    }

    @Override
    public void hide() {
        // Leaving the screen frees its resources right away.
        dispose();
        super.hide();
    }

    @Override
    public void dispose() {

        // Disposes as many maps as the mode has: map 0 always, maps 1 and 2 when the mode is at
        // least 3, and maps 3 and 4 only in mode 5. The shared lists and layers are then cleared,
        // so the next game starts empty.
        game.getEntitiesManager().getMap(0).dispose();
        if(game.getEntitiesManager().getMapMode() >= 3){
            game.getEntitiesManager().getMap(1).dispose();
            game.getEntitiesManager().getMap(2).dispose();
        }
        if(game.getEntitiesManager().getMapMode() == 5){
            game.getEntitiesManager().getMap(3).dispose();
            game.getEntitiesManager().getMap(4).dispose();
        }
        game.getEntitiesManager().clearMap();
        game.getEntitiesManager().getMapRenderer().dispose();
        game.getEntitiesManager().disposeSurvivalStage();
        stageLoading.dispose();
        game.getEntitiesManager().clearEnemy();
        game.getEntitiesManager().clearShoot();
        game.getEntitiesManager().clearWall();
        game.getEntitiesManager().clearLayers();
        game.getEntitiesManager().clearEntitiesLayers();

        spawnPoints.clear();
        chosenEnemies.clear();
        chosenSpawns.clear();
        healthDrops.clear();
        super.dispose();
    }

}
