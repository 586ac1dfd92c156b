/*
 * Runs one playable tank level as a libGDX screen: show() builds the per-level state and render()
 * drives it frame by frame. That state covers the side panel and ammo icons, the pickups, the wall
 * grid, the boss bar, the background and a loading caption. Each frame goes to the options stage,
 * to gameplay or to the pause stage, depending on flags shared through Tanks and the entities
 * manager. Gameplay draws tile layers 0 and 1 under the sprite batch and layer 2 above it, and
 * also advances the reload and pickup respawn counters, reads the touchpad and checks for a win or
 * a loss. The loading caption covers the first 100 frames, after which Tanks.isStarted is set and
 * gameplay can run. Because hide() calls dispose(), leaving the screen frees the map, the
 * renderer, the stages and the entity lists.
 */
package com.jalnetor.tanks.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.jalnetor.tanks.Tanks;
import com.jalnetor.tanks.domain.HealthUp;
import com.jalnetor.tanks.domain.Player;
import com.jalnetor.tanks.domain.Teleport;
import com.jalnetor.tanks.services.MusicManager;

import java.util.ArrayList;
import java.util.Random;

/**
 * Screen for a single level; chapter and level numbers are taken from MenuScreen.whichLevel when
 * it is built.
 */
public class ShowLevel extends AbstractScreen{

    /**
     * True once a level track has been started. It is cleared on pause, so resuming picks and
     * plays a track again.
     */
    private boolean isMusicPlaying = false;
    /**
     * Frames spent reloading. playerReload adds one round whenever this is a multiple of 7.
     */
    private int reloadCount = 0;
    /**
     * Full-round icons, one per ammo slot, indexed in step with bulletsGray; createBullets fills
     * both with Player.maxAmmo entries.
     */
    public ArrayList<Sprite> bullets = new ArrayList<>();
    public ArrayList<Sprite> bulletsGray = new ArrayList<Sprite>();
    private Random ran = new Random();
    /**
     * A false flag means the matching pickup is placed again on the next frame. The teleport
     * starts false, so the first gameplay frame places it again; the other two start true and wait
     * for their cooldown.
     */
    private boolean isChosen = false, isChosen2 = true, isChosen3 = true, isCreated = false;
    private Table tableLoading;
    /**
     * Frames the loading caption has been drawn, counted up to 100 in render.
     */
    private int loading = 0;
    /**
     * Map layer indices: 0 and 1 are drawn below the entity sprites and 2 above them.
     */
    int backgroundLayers[] = {0,1}, foregroundLayers[] = {2};
    /**
     * Keeps the constructor argument; the chapter numbers below are computed from
     * MenuScreen.whichLevel instead.
     */
    public int whichLevel;
    protected final Stage stageLoading;
    /**
     * Chapter and level within the chapter, both starting at 1, with five levels per chapter.
     */
    int chapterNumber;
    int chapterLevel;


    public ShowLevel(final Tanks game,int lvl){
        super(game);

        whichLevel = lvl;
        stageLoading = new Stage();
        // Example: MenuScreen.whichLevel 7 gives chapter 7/5+1 = 2 and level 7%5+1 = 3, shown as
        // "Level 2-3".
        chapterNumber = MenuScreen.whichLevel / 5 + 1;
        chapterLevel  = MenuScreen.whichLevel % 5 + 1;


        // Every map lookup in this class uses index 0, so map slot 0 is made the unlocked and
        // active one.
        game.getEntitiesManager().setUnlockedMap(0);
        game.getEntitiesManager().setActiveMap(0);


    }

    @Override
    public void render(float delta) {

        // The base screen renders first, so anything drawn below appears on top of it.
        super.render(delta);

        // The options stage takes precedence over both gameplay and pause. The loading counter
        // below still advances while it is shown.
        if(game.getEntitiesManager().ifIsOptions()) {
            optionsRender();
        }
        else if(!Tanks.isPaused && Tanks.isStarted) {
            // Music is started lazily on the first running frame instead of in show(), so it does
            // not play during the loading caption.
            if (!isMusicPlaying) {
                setLevelMusic();
                isMusicPlaying = true;
            }
            // Input goes back to stage 0 on every running frame, because the options and pause
            // branches redirect it to stages 2 and 1.
            Gdx.input.setInputProcessor(game.getEntitiesManager().getStage(0));
            renderScreenElements();
            renderTouchable();
            winLoseCondition();
        }
        else if(Tanks.isPaused){

            // Stopping here and clearing the flag makes the running branch call setLevelMusic
            // again when play resumes.
            if(isMusicPlaying){
                game.getMusicManager().stop();
                isMusicPlaying = false;
            }

            renderPause();
        }

        // The caption is drawn for 100 rendered frames, counted in frames rather than time. Only
        // after that does Tanks.isStarted turn true, which lets the gameplay branch run from the
        // next frame.
        if(loading<100) {
            stageLoading.draw();
            loading++;
        }
        if(loading>=100 && !Tanks.isStarted)
            Tanks.isStarted = true;

    }

    @Override
    public void resize(int width, int height) {
        // The viewport matches the window in pixels, so one world unit is one screen pixel.
        game.getEntitiesManager().getOrthographicCamera().viewportWidth = width;
        game.getEntitiesManager().getOrthographicCamera().viewportHeight = height;
        game.getEntitiesManager().getOrthographicCamera().setToOrtho(false);
        // The camera centres on x = ten tile heights, the middle of a 20-tile-wide field. With a
        // 1280 px window and 32 px tiles the view spans -320..960, which leaves a 320 px strip on
        // each side for the panels placed by createSideMenu and createBullets.
        game.getEntitiesManager().getOrthographicCamera().position.set(game.getEntitiesManager().mapTileHeight()*10, Gdx.graphics.getHeight()/2, 0);
        game.getEntitiesManager().getOrthographicCamera().update();
    }

    @Override
    public void show() {

        // Resetting both flags means every show() runs the 100-frame loading phase again before
        // gameplay.
        loading = 0;
        Tanks.isStarted = false;
        Tanks.isPaused = false;
        createSideMenu();
        // The pickups must exist before setTeleportLocation positions the teleport.
        entitiesImprovedScanAndCreate();
        setTeleportLocation();
        createBullets();
        // initWallsArray allocates Tanks.wallsPositions, and mapWallScan writes into it, so the
        // two calls have to stay in this order.
        initWallsArray();
        mapWallScan();
        if(Tanks.isBoss) {
            createBossHealthBar();
        }
        createBackground();
        loadingCreate();

    }

    /**
     * The options stage gets input, and its viewport is refit to the window with the camera
     * centred before it is drawn.
     */
    private void optionsRender(){
        Gdx.input.setInputProcessor(game.getEntitiesManager().getStage(2));
        game.getEntitiesManager().getStage(2).getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        game.getEntitiesManager().getStage(2).draw();
    }

    /**
     * Creates the map renderer for map 0 once, on the first gameplay frame; later calls do
     * nothing.
     */
    private void mapRenderCreate(){
        if(!isCreated) {
            game.getEntitiesManager().createMapRenderer(0);
            isCreated = true;
        }
    }

    /**
     * Draws the left panel: sprite 2 as the backdrop, then sprite 1 with its height scaled to
     * health. Sprite 5 is drawn over it for defense, followed by the ammo column.
     */
    private void renderSideMenu(){
        game.getAssetsManager().getSprite(2).draw(game.getEntitiesManager().getMapRenderer().getBatch());
        // The cast makes the division floating point. Example: health 30 of 100 on a 720 px screen
        // gives a bar 0.3*720 = 216 px tall.
        game.getAssetsManager().getSprite(1).setSize(Gdx.graphics.getWidth()/2- game.getEntitiesManager().mapTileHeight()*10, (float) Player.health/Player.maxHealth*Gdx.graphics.getHeight());
        game.getAssetsManager().getSprite(1).draw(game.getEntitiesManager().getMapRenderer().getBatch());
        // The defense bar is skipped entirely at zero, and is scaled the same way as health when
        // shown.
        if(Player.defense>0) {
            game.getAssetsManager().getSprite(5).setSize(Gdx.graphics.getWidth()/2- game.getEntitiesManager().mapTileHeight()*10, (float) Player.defense/Player.maxDefense*Gdx.graphics.getHeight());
            game.getAssetsManager().getSprite(5).draw(game.getEntitiesManager().getMapRenderer().getBatch());
        }
        // Slots below Player.ammo use the full icon and the rest use the gray one. Example:
        // maxAmmo 5 and ammo 2 draw slots 0-1 full and 2-4 gray.
        for (int i=0;i<Player.maxAmmo; i++) {
            if(i<Player.ammo) {
                bullets.get(i).draw(game.getEntitiesManager().getMapRenderer().getBatch());
            }
            else{
                bulletsGray.get(i).draw(game.getEntitiesManager().getMapRenderer().getBatch());
            }
        }
    }

    /**
     * Called once per frame while firing is disabled. It refills one round per 7 frames and
     * re-enables firing when the clip is full.
     */
    private void playerReload(){

        // Example from ammo 0 with maxAmmo 3: call 1 (count 0) gives ammo 1, call 8 (count 7)
        // gives 2, call 15 (count 14) gives 3. That last call re-enables firing and resets the
        // count, which the increment below then leaves at 1.
        if(reloadCount %7==0) {
            Player.ammo++;
        }
        if(Player.ammo == Player.maxAmmo) {
            game.getEntitiesManager().canFire(true);
            reloadCount = 0;
        }
        reloadCount++;
    }

    /**
     * Draws the teleport while its health is positive. Once its health drops to 0 or below it is
     * hidden for 1800 frames, then placed again with health 500.
     */
    private void renderTeleport(){
        if(!isChosen) {
            setTeleportLocation();
            game.getEntitiesManager().getTeleport().health = 500;
            isChosen = true;
        }

        // Health reaching 0 or below is what starts the respawn countdown; the counter is the
        // static Teleport.licznik.
        if(game.getEntitiesManager().getTeleport().health>0){
            game.getEntitiesManager().getTeleport().draw(game.getEntitiesManager().getMapRenderer().getBatch());
        }
        else{
            // At 1800 the counter resets and isChosen is cleared, so the next frame calls
            // setTeleportLocation and restores health.
            if(Teleport.licznik!=1800) {
                Teleport.licznik++;
            }
            else{
                Teleport.licznik = 0;
                isChosen = false;
            }
        }
    }

    /**
     * Same cycle as renderTeleport, with the static HealthUp.licznik and 1800 frames. Its health
     * starts at 0, so the first health pickup appears only after that countdown.
     */
    private void renderHealthUp(){
        if(!isChosen2) {
            setHealthUpLocation();
            game.getEntitiesManager().getHealthUp().health = 500;
            isChosen2=true;
        }

        if(game.getEntitiesManager().getHealthUp().health>0){
            game.getEntitiesManager().getHealthUp().draw(game.getEntitiesManager().getMapRenderer().getBatch());
        }
        else{
            if(HealthUp.licznik!=1800) {
                HealthUp.licznik++;
            }
            else{
                HealthUp.licznik=0;
                isChosen2=false;
            }
        }

    }

    /**
     * Same cycle again, but its countdown uses HealthUp.licznikD2 and runs 2000 frames before the
     * defense pickup is placed.
     */
    private void renderDefenseUp(){
        if(!isChosen3) {
            setDefenseUpLocation();
            game.getEntitiesManager().getDefenseUp().health = 500;
            isChosen3=true;
        }

        if(game.getEntitiesManager().getDefenseUp().health>0){
            game.getEntitiesManager().getDefenseUp().draw(game.getEntitiesManager().getMapRenderer().getBatch());
        }
        else{
            if(HealthUp.licznikD2!=2000) {
                HealthUp.licznikD2++;
            }
            else{
                HealthUp.licznikD2=0;
                isChosen3=false;
            }
        }

    }

    /**
     * Enemies with health 0 or above are drawn, and health exactly -1 removes them. Any other
     * negative value is neither drawn nor removed.
     */
    private void renderEnemy(){

        for (int i = 0; i< game.getEntitiesManager().enemyNumber(); i++){
            if(game.getEntitiesManager().getEnemy(i).health>=0) {
                game.getEntitiesManager().getEnemy(i).draw(game.getEntitiesManager().getMapRenderer().getBatch());
            }
            else if(game.getEntitiesManager().getEnemy(i).health == -1){
                // Removal shifts the later enemies down one index, so i is stepped back to avoid
                // skipping the enemy that moved into this slot.
                game.getEntitiesManager().removeEnemy(i);
                i--;
            }
        }
    }

    /**
     * Draws every sludge tile and then every lava tile, with no removal.
     */
    private void renderSludge(){
        if(game.getEntitiesManager().sludgeNumber() != 0){
            for (int i =0;i<game.getEntitiesManager().sludgeNumber();i++)
                game.getEntitiesManager().getSludge(i).draw(game.getEntitiesManager().getMapRenderer().getBatch());
        }
        if(game.getEntitiesManager().lavaNumber() != 0){
            for (int i =0;i<game.getEntitiesManager().lavaNumber();i++)
                game.getEntitiesManager().getLava(i).draw(game.getEntitiesManager().getMapRenderer().getBatch());
        }
    }

    /**
     * Walls with positive health are drawn. Health exactly 0 frees the wall's texture and removes
     * it, with i stepped back as in renderEnemy.
     */
    private void renderDeleteWalls(){
        for(int i =0;i< game.getEntitiesManager().wallNumber(0);i++){
            if(game.getEntitiesManager().getWall(0,i).health>0) {
                game.getEntitiesManager().getWall(0,i).draw(game.getEntitiesManager().getMapRenderer().getBatch());
            }
            else if(game.getEntitiesManager().getWall(0,i).health == 0){
                game.getEntitiesManager().getWall(0,i).getTexture().dispose();
                game.getEntitiesManager().removeWall(0,i);
                i--;
            }
        }
    }

    /**
     * Shots with any non-zero health, negative included, are drawn; a shot with health 0 is
     * removed.
     */
    private void renderShoot(){
        for(int i =0;i<game.getEntitiesManager().shootNumber();i++) {
            if (game.getEntitiesManager().getShoot(i).health != 0) {
                game.getEntitiesManager().getShoot(i).draw(game.getEntitiesManager().getMapRenderer().getBatch());
            } else if (game.getEntitiesManager().getShoot(i).health == 0) {
                game.getEntitiesManager().removeShoot(i);
                i--;
            }
        }
    }

    /**
     * Same keep, draw and remove rule as renderEnemy, applied to land mines.
     */
    private void renderMineLand(){
        for (int i = 0; i < game.getEntitiesManager().mineLandNumber(); i++){
            if(game.getEntitiesManager().getMineLand(i).health>=0) {
                game.getEntitiesManager().getMineLand(i).draw(game.getEntitiesManager().getMapRenderer().getBatch());
            }
            else if(game.getEntitiesManager().getMineLand(i).health == -1){
                game.getEntitiesManager().removeMineLand(i);
                i--;
            }
        }
    }

    /**
     * Draw order sets stacking: background tiles, then mines, the side panel, sludge and lava, the
     * player, enemies, pickups, shots and walls, then foreground tiles, then the boss bar.
     */
    private void renderScreenElements(){

        mapRenderCreate();
        // The renderer manages its own batch, so the shared batch is begun only after the
        // background layers have been drawn.
        game.getEntitiesManager().getMapRenderer().render(backgroundLayers);

        game.getEntitiesManager().getMapRenderer().getBatch().begin();
            renderMineLand();
            renderSideMenu();
            // An empty clip disables firing, and while firing stays disabled playerReload runs
            // every frame until the clip is full again.
            if(Player.ammo<=0) {
                game.getEntitiesManager().canFire(false);
            }

            if (!game.getEntitiesManager().ifCanFire()){
                 playerReload();
            }
            renderSludge();
            game.getEntitiesManager().getPlayer().draw(game.getEntitiesManager().getMapRenderer().getBatch());
            renderEnemy();
            renderTeleport();
            renderHealthUp();
            renderDefenseUp();
            renderShoot();
            renderDeleteWalls();
        // The batch must be ended before rendering the foreground layer, which begins the batch
        // again itself.
        game.getEntitiesManager().getMapRenderer().getBatch().end();
        game.getEntitiesManager().getMapRenderer().render(foregroundLayers);
        game.getEntitiesManager().getMapRenderer().getBatch().begin();
            // The boss bar gets its own batch pass after the foreground, so tiles on layer 2 never
            // cover it.
            if(Tanks.isBoss){
                renderBossHealthBar();
            }
        game.getEntitiesManager().getMapRenderer().getBatch().end();

    }

    /**
     * The on-screen controls on stage 0 are drawn after the map, and the touchpad is then read
     * into the player's velocity.
     */
    private void renderTouchable(){
        game.getEntitiesManager().getStage(0).draw();
        touchpadControl();
    }

    private void touchpadControl(){
        if(!game.getEntitiesManager().getPlayer().shutDownTouchPad) {
            // Velocity is the knob deflection (-1..1) times speed. The branches below zero the
            // smaller component, so the tank moves along one axis. Example: knob (0.8, 0.3) at
            // speed 100 gives (80, 30), and the first branch zeroes y. Exact diagonals and knobs
            // with a zero component match no branch and keep both values.
            game.getEntitiesManager().getPlayer().velocity.y = game.getEntitiesManager().getTouchpad().getKnobPercentY() * game.getEntitiesManager().getPlayer().speed;
            game.getEntitiesManager().getPlayer().velocity.x = game.getEntitiesManager().getTouchpad().getKnobPercentX() * game.getEntitiesManager().getPlayer().speed;

            //prawo gora
            if (game.getEntitiesManager().getPlayer().velocity.x > game.getEntitiesManager().getPlayer().velocity.y && game.getEntitiesManager().getPlayer().velocity.x > 0 && game.getEntitiesManager().getPlayer().velocity.y > 0) {
                game.getEntitiesManager().getPlayer().velocity.y = 0;
            }
            //gora prawo
            else if (game.getEntitiesManager().getPlayer().velocity.y > game.getEntitiesManager().getPlayer().velocity.x && game.getEntitiesManager().getPlayer().velocity.x > 0 && game.getEntitiesManager().getPlayer().velocity.y > 0) {
                game.getEntitiesManager().getPlayer().velocity.x = 0;
            }
            //dol prawo
            else if (game.getEntitiesManager().getPlayer().velocity.y < -game.getEntitiesManager().getPlayer().velocity.x && game.getEntitiesManager().getPlayer().velocity.x > 0 && game.getEntitiesManager().getPlayer().velocity.y < 0) {
                game.getEntitiesManager().getPlayer().velocity.x = 0;
            }
            //prawo dol
            else if (-game.getEntitiesManager().getPlayer().velocity.x < game.getEntitiesManager().getPlayer().velocity.y && game.getEntitiesManager().getPlayer().velocity.x > 0 && game.getEntitiesManager().getPlayer().velocity.y < 0) {
                game.getEntitiesManager().getPlayer().velocity.y = 0;
            }
            //gora lewo
            else if (-game.getEntitiesManager().getPlayer().velocity.y < game.getEntitiesManager().getPlayer().velocity.x && game.getEntitiesManager().getPlayer().velocity.x < 0 && game.getEntitiesManager().getPlayer().velocity.y > 0) {
                game.getEntitiesManager().getPlayer().velocity.x = 0;
            }
            //lewo gora
            else if (game.getEntitiesManager().getPlayer().velocity.x < -game.getEntitiesManager().getPlayer().velocity.y && game.getEntitiesManager().getPlayer().velocity.x < 0 && game.getEntitiesManager().getPlayer().velocity.y > 0) {
                game.getEntitiesManager().getPlayer().velocity.y = 0;
            }
            //lewo dol
            else if (game.getEntitiesManager().getPlayer().velocity.x < game.getEntitiesManager().getPlayer().velocity.y && game.getEntitiesManager().getPlayer().velocity.x < 0 && game.getEntitiesManager().getPlayer().velocity.y < 0) {
                game.getEntitiesManager().getPlayer().velocity.y = 0;
            }
            //dol lewo
            else if (game.getEntitiesManager().getPlayer().velocity.y < game.getEntitiesManager().getPlayer().velocity.x && game.getEntitiesManager().getPlayer().velocity.x < 0 && game.getEntitiesManager().getPlayer().velocity.y < 0) {
                game.getEntitiesManager().getPlayer().velocity.x = 0;
            }
        }
    }

    /**
     * Clearing all enemies wins the level: music stops, progress in preferences is raised, and the
     * game moves on. Health exactly -1 loses it.
     */
    private void winLoseCondition(){
        if (game.getEntitiesManager().enemyNumber() == 0) {

            game.getMusicManager().stop();

            // Finishing the fifth level of a chapter unlocks the next chapter, but only when that
            // raises the stored value.
            if(chapterLevel == 5 ) {
                if(game.getPreferencesManager().getChapterUnlocked() < chapterNumber + 1 )
                    game.getPreferencesManager().setChapterUnlocked(chapterNumber + 1);
            }

            // The stored level unlock is raised, never lowered. Replaying an early level leaves a
            // higher value untouched.
            if(game.getPreferencesManager().getLevelUnlocked() < MenuScreen.whichLevel + 1)
                game.getPreferencesManager().setLevelUnlocked(MenuScreen.whichLevel + 1);


            // After the last level the game shows the credits and leaves MenuScreen.whichLevel as
            // it is.
            if (MenuScreen.whichLevel == Tanks.LAST_LEVEL )
                game.setScreen(new Credits(game));
            else {
                // Boss levels refill health before the next level.
                if(Tanks.isBoss || Tanks.is4Boss )
                    Player.health = Player.maxHealth;

                // Advancing MenuScreen.whichLevel is what makes the next ShowLevel compute the
                // next chapter and level.
                MenuScreen.whichLevel++;
                game.setScreen(new EndLevel(game));
            }



        }

        // setScreen hides this screen, and hide() disposes it.
        if(Player.health == -1) {

            game.getMusicManager().stop();
            game.setScreen(new LostGame(game));
        }
    }

    /**
     * The pause stage takes input and is refit to the window and drawn, as optionsRender does for
     * the options stage.
     */
    private void renderPause() {
        Gdx.input.setInputProcessor(game.getEntitiesManager().getStage(1));
        game.getEntitiesManager().getStage(1).getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        game.getEntitiesManager().getStage(1).draw();
    }

    /**
     * Adds the chapter's background actor to the inherited stage. Chapters 1-5 use backgrounds 1-5
     * and chapter 6 uses background 8; other chapters add none.
     */
    private void createBackground(){
        switch (chapterNumber){
            case 1 :{
                stage.addActor(game.getAssetsManager().getBackground(1));
                break;
            }
            case 2:{
                stage.addActor(game.getAssetsManager().getBackground(2));
                break;
            }
            case 3:{
                stage.addActor(game.getAssetsManager().getBackground(3));
                break;
            }
            case 4:{
                stage.addActor(game.getAssetsManager().getBackground(4));
                break;
            }
            case 5:{
                stage.addActor(game.getAssetsManager().getBackground(5));
                break;
            }
            case 6:{
                stage.addActor(game.getAssetsManager().getBackground(8));
                break;
            }
        }
    }

    /**
     * Builds a full and a gray icon for each ammo slot, stacked upward in the right-hand strip.
     * Each icon is one tenth of the screen tall, and the starting ammo sets whether firing is
     * allowed.
     */
    private void createBullets(){

        for(int i=0;i<Player.maxAmmo;i++){

            bullets.add(new Sprite(game.getAssetsManager().getTexture(24)));
            // Gdx.graphics.getHeight() is an int, so the division truncates. A 725 px screen gives
            // 72 px icons, and slot 3 sits at y = 216.
            bullets.get(i).setSize(Gdx.graphics.getWidth()/2- game.getEntitiesManager().mapTileWidth()*10,Gdx.graphics.getHeight()/10);
            // x = 20 tile widths is the right edge of the field, so the column fills the strip to
            // the right of the map.
            bullets.get(i).setPosition(game.getEntitiesManager().mapTileWidth()*20,Gdx.graphics.getHeight()/10*i);

            bulletsGray.add(new Sprite(game.getAssetsManager().getTexture(25)));
            bulletsGray.get(i).setSize(Gdx.graphics.getWidth()/2- game.getEntitiesManager().mapTileWidth()*10,Gdx.graphics.getHeight()/10);
            bulletsGray.get(i).setPosition(game.getEntitiesManager().mapTileWidth()*20,Gdx.graphics.getHeight()/10*i);

        }
        // Only an empty or a full clip changes the fire flag here; a partial clip leaves it as it
        // was.
        if(Player.ammo == 0)
            game.getEntitiesManager().canFire(false);
        else if(Player.ammo == Player.maxAmmo)
            game.getEntitiesManager().canFire(true);
    }

    /**
     * Sprite 4 (the backdrop) and sprite 3 (the fill) both span the 20-tile field width and one
     * tile of height, on tile row 19.
     */
    private void createBossHealthBar(){
        game.getAssetsManager().getSprite(3).setSize(game.getEntitiesManager().mapTileWidth()*20, game.getEntitiesManager().mapTileHeight());
        game.getAssetsManager().getSprite(3).setPosition(0, game.getEntitiesManager().mapTileHeight()*19);
        game.getAssetsManager().getSprite(4).setSize(game.getEntitiesManager().mapTileWidth()*20, game.getEntitiesManager().mapTileHeight());
        game.getAssetsManager().getSprite(4).setPosition(0, game.getEntitiesManager().mapTileHeight()*19);
    }

    /**
     * Shrinks the fill to the boss's share of Tanks.bossHealth, taking enemy 0 as the boss.
     */
    private void renderBossHealthBar(){
        game.getAssetsManager().getSprite(4).draw(game.getEntitiesManager().getMapRenderer().getBatch());
        // Example: health 250 of 1000 with 32 px tiles gives a width of 0.25*640 = 160 px. With no
        // enemies left the fill is sized to 0.
        if(game.getEntitiesManager().enemyNumber()!=0)
            game.getAssetsManager().getSprite(3).setSize((float) game.getEntitiesManager().getEnemy(0).health/Tanks.bossHealth*(game.getEntitiesManager().mapTileWidth()*20), game.getEntitiesManager().mapTileHeight());
        else
            game.getAssetsManager().getSprite(3).setSize(0, 0);
        game.getAssetsManager().getSprite(3).draw(game.getEntitiesManager().getMapRenderer().getBatch());
    }

    /**
     * The teleport starts live with health 500, while both pickups start at 0 so they first wait
     * out their respawn countdowns.
     */
    private void entitiesImprovedScanAndCreate() {

        game.getEntitiesManager().newTeleport();
        game.getEntitiesManager().getTeleport().health = 500;
        game.getEntitiesManager().newHealthUp();
        game.getEntitiesManager().getHealthUp().health = 0;
        game.getEntitiesManager().newDefenseUp();
        game.getEntitiesManager().getDefenseUp().health = 0;
    }

    /**
     * Picks a random tile and accepts it only if its cell is not "blocked" and its corner point
     * (x, y) lies outside every enemy, the player and every wall. Otherwise it calls itself to try
     * again, each retry adding a stack frame.
     */
    private void setTeleportLocation(){
        int xR, yR;
        float x,y,xT,yT,heightW,widthW;
        TiledMapTileLayer.Cell cell;

        // nextInt(width-1) gives 0..width-2, so the last column and row are never chosen. The
        // entities layer must be at least 2 tiles wide and tall, since nextInt needs a positive
        // bound.
        xR = ran.nextInt(game.getEntitiesManager().getEntitiesLayer(0).getWidth()-1);
        yR = ran.nextInt(game.getEntitiesManager().getEntitiesLayer(0).getHeight()-1);

        // The candidate is checked on the collision layer, while its range comes from the entities
        // layer.
        cell = game.getEntitiesManager().getCollisionLayer(0).getCell(xR,yR);

        // Marking both coordinates -1 is how each rejection is signalled to the later checks.
        if(cell!=null)
            if(cell.getTile()!=null)
                if (cell.getTile().getProperties().containsKey("blocked")) {
                    xR = -1;
                    yR = -1;
                }

        // The tile index is turned into world pixels: tile (3, 5) with 32 px tiles gives the point
        // (96, 160).
        if(xR!=-1 && yR!=-1) {

            x = xR * game.getEntitiesManager().mapTileWidth();
            y = yR * game.getEntitiesManager().mapTileHeight();

            for (int i = 0; i < game.getEntitiesManager().enemyNumber(); i++) {
                xT = game.getEntitiesManager().getEnemy(i).getX();
                yT = game.getEntitiesManager().getEnemy(i).getY();
                widthW = game.getEntitiesManager().getEnemy(i).getWidth();
                heightW = game.getEntitiesManager().getEnemy(i).getHeight();
                // Only the tile's bottom-left point is tested, with inclusive edges, so a point on
                // an enemy's border also counts as a hit.
                if (y >= yT && y <= yT + heightW && x >= xT && x <= xT + widthW) {
                    xR = -1;
                    yR = -1;
                    break;
                }
            }

            if(xR!=-1 && yR!=-1) {
                xT = game.getEntitiesManager().getPlayer().getX();
                yT = game.getEntitiesManager().getPlayer().getY();
                widthW = game.getEntitiesManager().getPlayer().getWidth();
                heightW = game.getEntitiesManager().getPlayer().getHeight();
                if (y >= yT && y <= yT + heightW && x >= xT && x <= xT + widthW) {
                    xR = -1;
                    yR = -1;
                }

                if(xR!=-1 && yR!=-1) {
                    for (int i = 0; i < game.getEntitiesManager().wallNumber(0); i++) {
                        xT = game.getEntitiesManager().getWall(0,i).getX();
                        yT = game.getEntitiesManager().getWall(0,i).getY();
                        widthW = game.getEntitiesManager().getWall(0,i).getWidth();
                        heightW = game.getEntitiesManager().getWall(0,i).getHeight();
                        if (y >= yT && y <= yT + heightW && x >= xT && x <= xT + widthW) {
                            xR = -1;
                            yR = -1;
                            break;
                        }
                    }

                    // Only a candidate that passed all three checks is used. Every other outcome
                    // falls to a fresh random attempt.
                    if(xR!=-1 && yR!=-1)
                        game.getEntitiesManager().getTeleport().setPosition(x, y);
                    else
                        setTeleportLocation();

                }else
                    setTeleportLocation();

            }else
                setTeleportLocation();

        }else
            setTeleportLocation();
    }

    /**
     * Same random pick and rejection rules as setTeleportLocation, applied to the health pickup.
     */
    private void setHealthUpLocation(){
        int xR, yR;
        float x,y,xT,yT,heightW,widthW;
        TiledMapTileLayer.Cell cell;

        xR = ran.nextInt(game.getEntitiesManager().getEntitiesLayer(0).getWidth()-1);
        yR = ran.nextInt(game.getEntitiesManager().getEntitiesLayer(0).getHeight()-1);

        cell = game.getEntitiesManager().getCollisionLayer(0).getCell(xR,yR);

        if(cell!=null)
            if(cell.getTile()!=null)
                if (cell.getTile().getProperties().containsKey("blocked")) {
                    xR = -1;
                    yR = -1;
                }

        if(xR!=-1 && yR!=-1) {

            x = xR * game.getEntitiesManager().mapTileWidth();
            y = yR * game.getEntitiesManager().mapTileHeight();

            for (int i = 0; i < game.getEntitiesManager().enemyNumber(); i++) {
                xT = game.getEntitiesManager().getEnemy(i).getX();
                yT = game.getEntitiesManager().getEnemy(i).getY();
                widthW = game.getEntitiesManager().getEnemy(i).getWidth();
                heightW = game.getEntitiesManager().getEnemy(i).getHeight();
                if (y >= yT && y <= yT + heightW && x >= xT && x <= xT + widthW) {
                    xR = -1;
                    yR = -1;
                    break;
                }
            }

            if(xR!=-1 && yR!=-1) {
                xT = game.getEntitiesManager().getPlayer().getX();
                yT = game.getEntitiesManager().getPlayer().getY();
                widthW = game.getEntitiesManager().getPlayer().getWidth();
                heightW = game.getEntitiesManager().getPlayer().getHeight();
                if (y >= yT && y <= yT + heightW && x >= xT && x <= xT + widthW) {
                    xR = -1;
                    yR = -1;
                }

                if(xR!=-1 && yR!=-1) {
                    for (int i = 0; i < game.getEntitiesManager().wallNumber(0); i++) {
                        xT = game.getEntitiesManager().getWall(0,i).getX();
                        yT = game.getEntitiesManager().getWall(0,i).getY();
                        widthW = game.getEntitiesManager().getWall(0,i).getWidth();
                        heightW = game.getEntitiesManager().getWall(0,i).getHeight();
                        if (y >= yT && y <= yT + heightW && x >= xT && x <= xT + widthW) {
                            xR = -1;
                            yR = -1;
                            break;
                        }
                    }

                    if(xR!=-1 && yR!=-1)
                        game.getEntitiesManager().getHealthUp().setPosition(x, y);
                    else
                        setHealthUpLocation();

                }else
                    setHealthUpLocation();

            }else
                setHealthUpLocation();

        }else
            setHealthUpLocation();
    }

    /**
     * Same random pick and rejection rules as setTeleportLocation, applied to the defense pickup.
     */
    private void setDefenseUpLocation(){
        int xR, yR;
        float x,y,xT,yT,heightW,widthW;
        TiledMapTileLayer.Cell cell;

        xR = ran.nextInt(game.getEntitiesManager().getEntitiesLayer(0).getWidth()-1);
        yR = ran.nextInt(game.getEntitiesManager().getEntitiesLayer(0).getHeight()-1);

        cell = game.getEntitiesManager().getCollisionLayer(0).getCell(xR,yR);

        if(cell!=null)
            if(cell.getTile()!=null)
                if (cell.getTile().getProperties().containsKey("blocked")) {
                    xR = -1;
                    yR = -1;
                }

        if(xR!=-1 && yR!=-1) {

            x = xR * game.getEntitiesManager().mapTileWidth();
            y = yR * game.getEntitiesManager().mapTileHeight();

            for (int i = 0; i < game.getEntitiesManager().enemyNumber(); i++) {
                xT = game.getEntitiesManager().getEnemy(i).getX();
                yT = game.getEntitiesManager().getEnemy(i).getY();
                widthW = game.getEntitiesManager().getEnemy(i).getWidth();
                heightW = game.getEntitiesManager().getEnemy(i).getHeight();
                if (y >= yT && y <= yT + heightW && x >= xT && x <= xT + widthW) {
                    xR = -1;
                    yR = -1;
                    break;
                }
            }

            if(xR!=-1 && yR!=-1) {
                xT = game.getEntitiesManager().getPlayer().getX();
                yT = game.getEntitiesManager().getPlayer().getY();
                widthW = game.getEntitiesManager().getPlayer().getWidth();
                heightW = game.getEntitiesManager().getPlayer().getHeight();
                if (y >= yT && y <= yT + heightW && x >= xT && x <= xT + widthW) {
                    xR = -1;
                    yR = -1;
                }

                if(xR!=-1 && yR!=-1) {
                    for (int i = 0; i < game.getEntitiesManager().wallNumber(0); i++) {
                        xT = game.getEntitiesManager().getWall(0,i).getX();
                        yT = game.getEntitiesManager().getWall(0,i).getY();
                        widthW = game.getEntitiesManager().getWall(0,i).getWidth();
                        heightW = game.getEntitiesManager().getWall(0,i).getHeight();
                        if (y >= yT && y <= yT + heightW && x >= xT && x <= xT + widthW) {
                            xR = -1;
                            yR = -1;
                            break;
                        }
                    }

                    if(xR!=-1 && yR!=-1)
                        game.getEntitiesManager().getDefenseUp().setPosition(x, y);
                    else
                        setDefenseUpLocation();

                }else
                    setDefenseUpLocation();

            }else
                setDefenseUpLocation();

        }else
            setDefenseUpLocation();
    }

    /**
     * Sizes the backdrop, health and defense sprites to the left strip, full screen height, ending
     * at x = 0 where the map begins.
     */
    private void createSideMenu(){

        // Strip width is half the screen minus ten tiles. Example: 1280 px and 32 px tiles give
        // 640 - 320 = 320 px.
        game.getAssetsManager().getSprite(1).setSize(Gdx.graphics.getWidth()/2- game.getEntitiesManager().mapTileHeight()*10, Gdx.graphics.getHeight());
        // The negative x places the strip just left of the map, matching the left edge of the view
        // set in resize.
        game.getAssetsManager().getSprite(1).setPosition(-(Gdx.graphics.getWidth()/2- game.getEntitiesManager().mapTileHeight()*10),0);

        game.getAssetsManager().getSprite(2).setSize(Gdx.graphics.getWidth()/2- game.getEntitiesManager().mapTileHeight()*10, Gdx.graphics.getHeight());
        game.getAssetsManager().getSprite(2).setPosition(-(Gdx.graphics.getWidth()/2- game.getEntitiesManager().mapTileHeight()*10),0);

        game.getAssetsManager().getSprite(5).setSize(Gdx.graphics.getWidth()/2- game.getEntitiesManager().mapTileHeight()*10, Gdx.graphics.getHeight());
        game.getAssetsManager().getSprite(5).setPosition(-(Gdx.graphics.getWidth()/2- game.getEntitiesManager().mapTileHeight()*10),0);

    }

    /**
     * Marks blocked collision cells with -2 in Tanks.wallsPositions and every other cell with -1.
     * The array is indexed [y][x] and must already be sized to the collision layer.
     */
    private void mapWallScan() {


        for (int x=0;x< game.getEntitiesManager().getCollisionLayer(0).getWidth();x++){
            for (int y=0;y< game.getEntitiesManager().getCollisionLayer(0).getHeight();y++){
                TiledMapTileLayer.Cell cell= game.getEntitiesManager().getCollisionLayer(0).getCell(x,y);

                if (cell!=null && cell.getTile()!=null && cell.getTile().getProperties().containsKey("blocked")) {
                    Tanks.wallsPositions[y][x] = -2;
                }
                else{
                    Tanks.wallsPositions[y][x] = -1;
                }
            }
        }
    }

    /**
     * The caption names the chapter and level, for example "Level 2-3", and is centred on the
     * loading stage.
     */
    private void loadingCreate(){
        tableLoading = new Table(getSkin());
        tableLoading.setFillParent(true);
        tableLoading.add("Level "+ Integer.toString(chapterNumber)+"-"+Integer.toString(chapterLevel));
        stageLoading.addActor(tableLoading);
    }

    /**
     * Allocates the grid row-major, [height][width] from the entities layer, and fills every cell
     * with -1 for open.
     */
    private void initWallsArray(){

        Tanks.wallsPositions = new int[game.getEntitiesManager().getEntitiesLayer(0).getHeight()][game.getEntitiesManager().getEntitiesLayer(0).getWidth()];
        for (int x=0;x< game.getEntitiesManager().getEntitiesLayer(0).getWidth();x++){
            for (int y=0;y< game.getEntitiesManager().getEntitiesLayer(0).getHeight();y++){
                Tanks.wallsPositions[y][x] = -1;
            }
        }

    }

    /**
     * Ordinary levels pick one of three tracks at random. The last level always plays the final
     * boss track, and any other boss level plays the boss battle track.
     */
    private void setLevelMusic(){

        if(MenuScreen.whichLevel!= Tanks.LAST_LEVEL && !Tanks.isBoss){
            switch (ran.nextInt(3)) {
                case 0:
                    isMusicPlaying =true;
                    game.getMusicManager().play(MusicManager.TanksMusic.LEVELA);
                    break;
                case 1:
                    isMusicPlaying =true;
                    game.getMusicManager().play(MusicManager.TanksMusic.LEVELB);
                    break;
                case 2:
                    isMusicPlaying =true;
                    game.getMusicManager().play(MusicManager.TanksMusic.LEVELC);
                    break;
            }
        }
        else if( MenuScreen.whichLevel == Tanks.LAST_LEVEL ){
            isMusicPlaying =true;
            game.getMusicManager().play(MusicManager.TanksMusic.FINAL_BOSS);
        }else{
                isMusicPlaying =true;
                game.getMusicManager().play(MusicManager.TanksMusic.BOSS_BATTLE);
        }
    }

    /**
     * Game.setScreen calls hide on the outgoing screen, so switching screens always disposes this
     * one.
     */
    @Override
    public void hide() { dispose(); }

    @Override
    public void dispose() {

        // The map is disposed before the manager's map references are cleared, and the renderer is
        // disposed after that.
        game.getEntitiesManager().getMap(0).dispose();
        game.getEntitiesManager().clearMap();
        game.getEntitiesManager().getMapRenderer().dispose();
        stageLoading.dispose();
        game.getEntitiesManager().disposeStage();

        game.getEntitiesManager().clearMineLand();
        game.getEntitiesManager().clearEnemy();
        game.getEntitiesManager().clearShoot();
        game.getEntitiesManager().clearWall();
        game.getEntitiesManager().clearSludge();
        game.getEntitiesManager().clearLava();
        game.getEntitiesManager().clearIce();
        game.getEntitiesManager().clearLayers();
        game.getEntitiesManager().clearEntitiesLayers();
        // The icon lists are emptied so a later show() rebuilds exactly maxAmmo entries instead of
        // appending to the old ones.
        bullets.clear();
        bulletsGray.clear();

        super.dispose();
    }

}
