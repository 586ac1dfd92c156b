/*
 * Central holder for a game session's shared state: the tiled maps and their layers, the on-screen
 * scale derived from the first map, the lists of live entities, and the four scene2d stages for
 * touch controls, pause, settings and the survival shop. A level is set up by loading one or more
 * maps (loadMap or loadSurvivalMap), then building the camera and map renderer, then creating the
 * stages in index order 0, 1, 2 and optionally 3, because each create method inserts at a fixed
 * index. Entity code and screens reach the lists through index-based add, get, remove and count
 * methods. The shop listeners spend the player's points, raise the bought stat or chance, multiply
 * the price by 1.5 and refresh their labels. UI buttons mostly flip flags (game.isPaused,
 * game.isShop, isOptions) rather than switching stages themselves.
 */
package com.jalnetor.tanks.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.jalnetor.tanks.Tanks;
import com.jalnetor.tanks.domain.DeleteWalls;
import com.jalnetor.tanks.domain.Enemy;
import com.jalnetor.tanks.domain.HealthUp;
import com.jalnetor.tanks.domain.Ice;
import com.jalnetor.tanks.domain.Lava;
import com.jalnetor.tanks.domain.MineLand;
import com.jalnetor.tanks.domain.Player;
import com.jalnetor.tanks.domain.Shoot;
import com.jalnetor.tanks.domain.Sludge;
import com.jalnetor.tanks.domain.Teleport;
import com.jalnetor.tanks.screens.MenuScreen;
import com.jalnetor.tanks.utils.DefaultActorListener;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The touch and shop listeners reach the player, walls and layers through
 * game.getEntitiesManager() rather than through this, so they act on whatever manager the game
 * returns at the time of the tap.
 */
public class EntitiesManager {
    private Tanks game;
    /**
     * Created by createOrthographicCamera and handed to the map renderer in createMapRenderer, so
     * it must exist before a renderer is built.
     */
    private OrthographicCamera camera;
    private OrthogonalTiledMapRenderer map_renderer;
    /**
     * Set only while the first map of a load sequence is read (mapCount is 0); tileWidth is
     * computed from the height, so tiles are square on screen.
     */
    private float tileWidth;
    private float tileHeight;
    /**
     * Ratio of trimmed screen height to the first map's height in map pixels; used as the
     * renderer's unit scale.
     */
    private float unitScale;
    private Player player;
    private Teleport teleport;
    /**
     * Read by the fire button listener; while false, taps on fire neither shoot nor use ammo.
     */
    private boolean canFire = true;
    //Buttons for general use
    private Touchpad touchpad;
    /**
     * Style, skin and drawables are kept as fields but are built fresh on every
     * createTouchableStage call.
     */
    private Touchpad.TouchpadStyle touchpadStyle;
    /**
     * Holds the two touchpad textures under the keys touchBackground and touchKnob, which the
     * drawables below are fetched by.
     */
    private Skin touchpadSkin;
    private Drawable touchBackground;
    private Drawable touchKnob;
    /**
     * Tables for stages 1 (pause), 2 (settings) and 3 (shop); each is created with fill-parent so
     * it centres its rows on the stage.
     */
    private Table pauseTable, optionsTable, shopTable;
    /**
     * Set true by the Settings button and false by the settings Back button; screens read it
     * through ifIsOptions.
     */
    private boolean isOptions = false;
    private Skin skin;
    /**
     * Percent labels beside the two volume sliders; they must exist before updateSoundVolumeLabel
     * or updateMusicVolumeLabel runs.
     */
    private Label volumeMusicValue, volumeSoundValue;
    /**
     * Each flag turns true on the first purchase of its shop item; for the teleport item that
     * first purchase only sets the flag and does not shorten TPCounter.
     */
    private boolean isTPPurchased = false, isHPPurchased = false, isDefPurchased = false;
    /**
     * Cost and points labels of the shop, rewritten by the update...Tag methods after each
     * purchase.
     */
    private Label shopPoints, healCostTag, HP_UPTag, rebuildWallsTag, HPDropTag, DefDropTag, TPSpawnTag;
    /**
     * Display height trimmed down to a whole multiple of the first map's row count, so every row
     * gets the same whole pixel height.
     */
    private float screenHeight;
    /**
     * First map's height in map pixels, rows times tile height, the divisor for unitScale.
     */
    private float mapFirstHeight;
    /**
     * Index into the per-map lists (layers, spawns, walls); the next and previous methods do not
     * check it against the number of loaded maps.
     */
    private int activeMap = 0;
    /**
     * Also bounds the wall loop in the rebuild listener, which visits wall lists 0 to mapMode-1.
     */
    private int mapMode = 1;  //number of maps in survival mode: 1, 3 or 5
    private int unlockedMap = 0;
    /**
     * Shop prices; loadSurvivalMap restores these start values on its first map, and each purchase
     * multiplies the price by 1.5 and truncates, so 50 goes 75, 112, 168, 252 and 100 goes 150,
     * 225, 337.
     */
    private int healCost = 50;
    private int HP_UPCost = 100;
    private int rebuildWallsCost = 50;
    private int HP_DropCost = 50;
    private int Def_DropCost = 100;
    private int TP_SpawnCost = 50;
    /**
     * Drop chances in percent; each purchase adds 5 and buying stops once a chance reaches 100,
     * which takes 20 purchases from 0.
     */
    private int HPDropChance = 0;
    private int DefDropChance = 0;
    /**
     * Starts at 1800; every teleport purchase after the first subtracts 50 while it is above 550,
     * so it bottoms out at 550 after 25 reductions.
     */
    private int TPCounter = 1800;
    /**
     * Two pickups of the same HealthUp type, told apart by the last constructor argument (1 for
     * the heart, 2 for defense).
     */
    private HealthUp healthUp, defense;
    private boolean isShop = false;
    private int whichRound;
    /**
     * Count of maps loaded since the last clearMap; the value 0 marks the first map, the only one
     * that sets scaling and resets shop prices.
     */
    private int mapCount = 0;
    private ArrayList<MineLand> mineLand = new ArrayList<MineLand>();
    private ArrayList<Enemy> enemy = new ArrayList<Enemy>();
    /**
     * One inner wall list per map index; addWallArray must have created the list for a map before
     * addWall or getWall use that index.
     */
    private ArrayList<ArrayList<DeleteWalls>> deleteWalls = new ArrayList<ArrayList<DeleteWalls>>();
    private ArrayList<Shoot> shoot = new ArrayList<Shoot>();
    private ArrayList<Sludge> sludge = new ArrayList<Sludge>();
    private ArrayList<Lava> lava = new ArrayList<Lava>();
    private ArrayList<Ice> ice = new ArrayList<Ice>();
    /**
     * Parallel lists indexed by map number: map i's collision, entities layer and player spawn sit
     * at index i.
     */
    private ArrayList<TiledMap> map = new ArrayList<TiledMap>();
    private ArrayList<TiledMapTileLayer> mapCollisionLayer = new ArrayList<TiledMapTileLayer>();
    private ArrayList<TiledMapTileLayer> mapEntitiesLayer = new ArrayList<TiledMapTileLayer>();
    private ArrayList<TiledMapTileLayer> mapUpgradeLayer = new ArrayList<TiledMapTileLayer>();
    /**
     * Spawn points in tile units; the rebuild listener multiplies them by tile width and height to
     * get a screen position.
     */
    private ArrayList<Vector2> playerSpawn = new ArrayList<Vector2>();
    /**
     * Stage slots: 0 touch controls, 1 pause, 2 settings, 3 shop; the create methods insert at
     * these fixed indices.
     */
    private ArrayList<Stage> stage = new ArrayList<Stage>();


    public void setUnlockedMap(int unlockedMap) {
        this.unlockedMap = unlockedMap;
    }
    /**
     * Plain counter; nothing here caps it at the number of maps.
     */
    public void nextUnlockedMap() {
        unlockedMap++;
    }
    public int getUnlockedMap() {
        return unlockedMap;
    }
    public void setActiveMap(int activeMap) {
        this.activeMap = activeMap;
    }
    /**
     * No bounds check here: the caller keeps activeMap inside the loaded maps, or the layer and
     * spawn lookups throw.
     */
    public void nextActiveMap() {
        activeMap++;
    }
    public void previousActiveMap() {
        activeMap--;
    }
    public void setMapMode(int mode) {
        mapMode = mode;
    }
    public int getActiveMap() {
        return activeMap;
    }
    public int getMapMode() {
        return mapMode;
    }
    /**
     * Builds nothing else; stages, maps, camera, renderer and skin all come from later calls.
     */
    public EntitiesManager(Tanks game) {
        this.game = game;
    }

    public void canFire(boolean canFire) {
        this.canFire = canFire;
    }
    /**
     * The teleport is always built on map 0's collision layer, whatever map is active.
     */
    public void newTeleport() {
        teleport = new Teleport(mapCollisionLayer.get(0), game);
    }
    /**
     * Each call loads a new heart texture and replaces the previous pickup held in healthUp.
     */
    public void newHealthUp() {
        healthUp = new HealthUp(new Sprite(new Texture("heart.png")), game, 1);
    }
    public HealthUp getHealthUp() {
        return healthUp;
    }
    /**
     * Same as newHealthUp but with the defense texture and type 2, stored in defense.
     */
    public void newDefenseUp() {
        defense = new HealthUp(new Sprite(new Texture("defense.png")), game, 2);
    }
    public HealthUp getDefenseUp() {
        return defense;
    }
    public Teleport getTeleport() {
        return teleport;
    }
    public boolean ifCanFire() {
        return canFire;
    }
    /**
     * This flag is separate from game.isShop, which the shop and Continue buttons set; nothing in
     * this class connects the two.
     */
    public void isShop(boolean isShop) {
        this.isShop = isShop;
    }

    /**
     * Returns the heal button from the most recent createShopStage, or null before the first one.
     */
    public TextButton getHPButton() {
        return HP_Button;
    }

    /**
     * Percent from 0 to 100 in steps of 5, raised only by the shop.
     */
    public int getHPDropChance() {
        return HPDropChance;
    }

    public int getDefDropChance() {
        return DefDropChance;
    }

    /**
     * Current teleport counter, 1800 until the second teleport purchase, never below 550.
     */
    public int getTPCounter() {
        return TPCounter;
    }

    public boolean ifIsShop() {
        return isShop;
    }
    public int getWhichRound() {
        return whichRound;
    }
    public void nextRound() {
        whichRound++;
    }
    public void setWhichRound(int whichRound) {
        this.whichRound = whichRound;
    }

    /**
     * add(index, ...) inserts and shifts later entries, so spawns must be set in map order 0, 1,
     * 2...; an index larger than the list size throws IndexOutOfBoundsException.
     */
    public void setPlayerSpawn(int map, float x, float y) {
        playerSpawn.add(map, new Vector2());
        playerSpawn.get(map).x = x;
        playerSpawn.get(map).y = y;
    }
    /**
     * Returns the stored Vector2 itself, so a caller that changes it changes the spawn.
     */
    public Vector2 getPlayerSpawn(int map) {
        return playerSpawn.get(map);
    }

    public void isTPPurchased(boolean tpPurchased) {
        isTPPurchased = tpPurchased;
    }

    public void isDefPurchased(boolean defPurch) {
        isDefPurchased = defPurch;
    }

    public boolean checkIfTPPurchased() {
        return isTPPurchased;
    }

    public void isHPPurchased(boolean hpPurch) {
        isHPPurchased = hpPurch;
    }

    public boolean checkIfHPPurchased() {
        return isHPPurchased;
    }

    public boolean checkIfDefPurchased() {
        return isDefPurchased;
    }

    public void isOptions(boolean options) {
        isOptions = options;
    }
    public boolean ifIsOptions() {
        return isOptions;
    }

    public Touchpad getTouchpad() {
        return touchpad;
    }
    /**
     * Must run before the other create methods, since stage 0 has to exist for createPauseStage to
     * insert at index 1; survival picks a shop button, otherwise a mine button.
     */
    public void createTouchableStage(boolean survival) {
        stage.add(0, new Stage());
        touchpadSkin = new Skin();
        touchpadSkin.add("touchBackground", new Texture("data/touchPadBig.png"));
        // Knob size follows the screen height: height 350 picks touchKnob50, 240 picks
        // touchKnob30, 720 picks the full knob.
        touchpadSkin.add("touchKnob", new Texture( Gdx.graphics.getHeight() < 400 && Gdx.graphics.getHeight() > 300 ? "data/touchKnob50.png" : Gdx.graphics.getHeight() < 300 ? "data/touchKnob30.png" : "data/touchKnob.png"));
        touchpadStyle = new Touchpad.TouchpadStyle();
        touchBackground = touchpadSkin.getDrawable("touchBackground");
        touchKnob = touchpadSkin.getDrawable("touchKnob");
        touchpadStyle.background = touchBackground;
        touchpadStyle.knob = touchKnob;
        // Dead-zone radius of the touchpad: 3 px on screens under 300 px high, 10 px otherwise.
        touchpad = new Touchpad(Gdx.graphics.getHeight() < 300 ? 3 : 10, touchpadStyle);
        // Anchored 15 px from the bottom-left corner; its size comes from the game's
        // TOUCHPAD_SIZE.
        touchpad.setBounds(15, 15, game.TOUCHPAD_SIZE, game.TOUCHPAD_SIZE);
        stage.get(0).addActor(touchpad);
        Image fireButton = new Image(new Texture("data/fireButton.png"));
        stage.get(0).addActor(fireButton);
        fireButton.setTouchable(Touchable.enabled);
        // Bottom-right corner with a 20 px margin from the right and bottom edges.
        fireButton.setBounds(Gdx.graphics.getWidth() - 20 - game.FIRE_BUTTON_SIZE, 20, game.FIRE_BUTTON_SIZE, game.FIRE_BUTTON_SIZE);
        fireButton.addListener(new DefaultActorListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Each accepted tap plays the shot sound, takes one from the static Player.ammo
                // and spawns a Shoot from the player's position, size and facing side on the
                // active map's collision layer.
                if( canFire == true ) {
                    game.getSoundManager().play(SoundManager.TanksSound.SHOOT);
                    Player.ammo--;
                    addShoot(new Shoot(game.getAssetsManager().getShoot(), game.getEntitiesManager().getCollisionLayer(getActiveMap()), game.getEntitiesManager().getPlayer().getWhichSide(),
                                game.getEntitiesManager().getPlayer().getX(), game.getEntitiesManager().getPlayer().getY(),
                                game.getEntitiesManager().getPlayer().getWidth(), game.getEntitiesManager().getPlayer().getHeight(), false, game));
                }
                // Returning true claims the touch so the stage keeps routing this pointer to the
                // button.
                return true;
            }
        });
        Image pauseButton = new Image(new Texture("data/pauseButton.png"));
        stage.get(0).addActor(pauseButton);
        pauseButton.setTouchable(Touchable.enabled);
        // Square of side 75 for heights 301 to 399, 50 under 300, 100 otherwise, inset by a margin
        // of 20, 10 or 30; at 1280x720 that gives side 100 at (1150, 590), the top-right corner.
        pauseButton.setBounds( Gdx.graphics.getWidth() - (Gdx.graphics.getHeight() < 400 && Gdx.graphics.getHeight() > 300 ? 75 : Gdx.graphics.getHeight() < 300 ? 50 : 100) - (Gdx.graphics.getHeight() < 400 && Gdx.graphics.getHeight() > 300 ? 20 : Gdx.graphics.getHeight() < 300 ? 10 : 30),
                Gdx.graphics.getHeight() - (Gdx.graphics.getHeight() < 400 && Gdx.graphics.getHeight() > 300 ? 75 : Gdx.graphics.getHeight() < 300 ? 50 : 100) - (Gdx.graphics.getHeight() < 400 && Gdx.graphics.getHeight() > 300 ? 20 : Gdx.graphics.getHeight() < 300 ? 10 : 30),
                Gdx.graphics.getHeight()  < 400 && Gdx.graphics.getHeight() > 300 ? 75 : Gdx.graphics.getHeight() < 300 ? 50 : 100, Gdx.graphics.getHeight() < 400 && Gdx.graphics.getHeight() > 300 ? 75 : Gdx.graphics.getHeight() < 300 ? 50 : 100);
        pauseButton.addListener(new DefaultActorListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only a flag on the game is set here; nothing in this class swaps the visible
                // stage.
                game.isPaused = true;
                return true;
            }
        });
        // Survival gets a shop button at top-left; other modes get a mine button above the fire
        // button.
        if(survival) {
            Image shopButton = new Image(new Texture("data/shopButton.png"));
            stage.get(0).addActor(shopButton);
            shopButton.setTouchable(Touchable.enabled);
            // Mirrors the pause button: same side and margin, but x is the margin itself, so it
            // sits in the top-left corner.
            shopButton.setBounds(Gdx.graphics.getHeight() < 400 && Gdx.graphics.getHeight() > 300 ? 20 : Gdx.graphics.getHeight() < 300 ? 10 : 30,
                    Gdx.graphics.getHeight() - (Gdx.graphics.getHeight() < 400 && Gdx.graphics.getHeight() > 300 ? 75 : Gdx.graphics.getHeight() < 300 ? 50 : 100) - (Gdx.graphics.getHeight() < 400 && Gdx.graphics.getHeight() > 300 ? 20 : Gdx.graphics.getHeight() < 300 ? 10 : 30),
                    Gdx.graphics.getHeight() < 400 && Gdx.graphics.getHeight() > 300 ? 75 : Gdx.graphics.getHeight() < 300 ? 50 : 100, Gdx.graphics.getHeight() < 400 && Gdx.graphics.getHeight() > 300 ? 75 : Gdx.graphics.getHeight() < 300 ? 50 : 100);
            shopButton.addListener(new DefaultActorListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Sets the game's flag, not this class's isShop field.
                    game.isShop = true;
                    return true;
                }
            });
        } else {
            Image mineButton = new Image(new Texture("data/mineButton.png"));
            stage.get(0).addActor(mineButton);
            mineButton.setTouchable(Touchable.enabled);
            // The mine button is half the fire button's size and sits right above it, with the
            // same 20 px margin.
            mineButton.setBounds(Gdx.graphics.getWidth() - 20 - game.FIRE_BUTTON_SIZE / 2, 40 + game.FIRE_BUTTON_SIZE, game.FIRE_BUTTON_SIZE / 2, game.FIRE_BUTTON_SIZE / 2);
            mineButton.addListener(new DefaultActorListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Only calls canPutMine on the player; placing the mine is left to Player.
                    game.getEntitiesManager().getPlayer().canPutMine();
                    return true;
                }
            });
        }
    }
    /**
     * Inserts at index 1, so stage 0 must already exist; the three buttons share the skin and a
     * uniform size.
     */
    public void createPauseStage() {
        stage.add(1, new Stage());
        pauseTable = new Table(getSkin());
        pauseTable.setFillParent(true);
        TextButton resumeGameButton = new TextButton("Resume", getSkin());
        resumeGameButton.addListener(new DefaultActorListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // super.touchUp runs first so DefaultActorListener's own release handling happens
                // before the flag changes.
                super.touchUp(event, x, y, pointer, button);
                game.getSoundManager().play(SoundManager.TanksSound.CLICK);
                // Clearing game.isPaused is the only effect; the pause stage stays built for the
                // next pause.
                game.isPaused = false;
            }
        });
        pauseTable.add(resumeGameButton).size(game.BUTTON_WIDTH, game.BUTTON_HEIGHT).uniform().spaceBottom(10);
        pauseTable.row();
        TextButton optionsButton = new TextButton("Settings", getSkin());
        optionsButton.addListener(new DefaultActorListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                game.getSoundManager().play(SoundManager.TanksSound.CLICK);
                // Only raises isOptions; the settings stage is shown by whoever reads ifIsOptions.
                isOptions = true;
            }
        });
        pauseTable.add(optionsButton).size(game.BUTTON_WIDTH, game.BUTTON_HEIGHT).uniform().spaceBottom(10);
        pauseTable.row();
        TextButton menuButton = new TextButton("Back to menu", getSkin());
        menuButton.addListener(new DefaultActorListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                game.getSoundManager().play(SoundManager.TanksSound.CLICK);
                // Leaves this screen for a new MenuScreen; the stages held here are not disposed
                // in this listener.
                game.setScreen(new MenuScreen(game));
            }
        });
        pauseTable.add(menuButton).uniform().size(game.BUTTON_WIDTH, game.BUTTON_HEIGHT).spaceBottom(10);
        stage.get(1).addActor(pauseTable);
    }
    /**
     * Inserts at index 2, so stages 0 and 1 must exist first; the layout is three columns with the
     * title spanning all of them.
     */
    public void createOptionsStage() {
        stage.add(2, new Stage());
        optionsTable = new Table(getSkin());
        // Rows get 5 px spacing on screens under 300 px high, 20 px otherwise.
        optionsTable.defaults().spaceBottom(Gdx.graphics.getHeight() < 300 ? 5 : 20);
        optionsTable.columnDefaults(0).padRight(20);
        optionsTable.add("Options").colspan(3);
        optionsTable.setFillParent(true);
        final CheckBox soundEffectsCheckbox = new CheckBox("", getSkin());
        // The box is set from preferences before its listener is attached, so this initial change
        // fires no listener, saves nothing and plays no click.
        soundEffectsCheckbox.setChecked(game.getPreferencesManager().isSoundEnabled());
        soundEffectsCheckbox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Saves the choice, applies it to the sound manager, then plays the click, so
                // turning sound on is heard and turning it off stays silent.
                boolean enabled = soundEffectsCheckbox.isChecked();
                game.getPreferencesManager().setSoundEnabled(enabled);
                game.getSoundManager().setEnabled(enabled);
                game.getSoundManager().play(SoundManager.TanksSound.CLICK);
            }
        });
        optionsTable.row();
        optionsTable.add("Sound Effects");
        optionsTable.add(soundEffectsCheckbox).colspan(2).left();
        final CheckBox musicCheckbox = new CheckBox("", getSkin());
        musicCheckbox.setChecked(game.getPreferencesManager().isMusicEnabled());
        musicCheckbox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                boolean enabled = musicCheckbox.isChecked();
                game.getPreferencesManager().setMusicEnabled(enabled);
                game.getMusicManager().setEnabled(enabled);
                game.getSoundManager().play(SoundManager.TanksSound.CLICK);
                // Music is restarted with the menu track when re-enabled, whatever screen this
                // stage is shown on.
                if( enabled ) {
                    game.getMusicManager().play(MusicManager.TanksMusic.MENU);
                }
            }
        });
        optionsTable.row();
        optionsTable.add("Music");
        optionsTable.add(musicCheckbox).colspan(2).left();
        // Range 0 to 1 in steps of 0.01, displayed beside it as a whole percent; setValue runs
        // before the listener is added, so the start value saves nothing.
        final Slider volumeSoundSlider = new Slider(0f, 1f, 0.01f, false, getSkin());
        volumeSoundSlider.setValue(game.getPreferencesManager().getSoundVolume());
        volumeSoundSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The event's actor is the slider itself, so the cast holds.
                float value = ((Slider)actor).getValue();
                game.getPreferencesManager().setSoundVolume(value);
                game.getSoundManager().setVolume(value);
                updateSoundVolumeLabel();
            }
        });
        // The label must exist before the first update call and before any slider change, since
        // the listener writes into it.
        volumeSoundValue = new Label("", getSkin());
        updateSoundVolumeLabel();
        optionsTable.row();
        // A shorter caption on screens under 300 px high keeps the row narrow.
        optionsTable.add(Gdx.graphics.getHeight() < 300 ? "Sound volume" : "Sound effects volume");
        optionsTable.add(volumeSoundSlider);
        optionsTable.add(volumeSoundValue).width(40);
        final Slider volumeMusicSlider = new Slider(0f, 1f, 0.01f, false, getSkin());
        volumeMusicSlider.setValue(game.getPreferencesManager().getMusicVolume());
        volumeMusicSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                float value = ((Slider)actor).getValue();
                game.getPreferencesManager().setMusicVolume(value);
                game.getMusicManager().setVolume(value);
                updateMusicVolumeLabel();
            }
        });
        volumeMusicValue = new Label("", getSkin());
        updateMusicVolumeLabel();
        optionsTable.row();
        optionsTable.add("Music volume");
        optionsTable.add(volumeMusicSlider);
        optionsTable.add(volumeMusicValue).width(40);
        TextButton backButton = new TextButton("Back", getSkin());
        backButton.addListener(new DefaultActorListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                game.getSoundManager().play(SoundManager.TanksSound.CLICK);
                isOptions = false;
            }
        });
        optionsTable.row();
        // Back button is 75x20 on screens under 300 px high, 150x30 otherwise, spanning all three
        // columns.
        optionsTable.add(backButton).size( Gdx.graphics.getHeight() < 300 ? 75 : 150, Gdx.graphics.getHeight() < 300 ? 20 : 30).colspan(3);
        stage.get(2).addActor(optionsTable);
    }
    /**
     * Built anew by each createShopStage, so every button carries only the listener of the stage it
     * is on, and one tap buys once.
     */
    TextButton HP_Button, HP_UPButton, rebuildButton, HPDropButton, DefDropButton, TPSpawnButton;
    /**
     * Inserts at index 3, so stages 0 to 2 must exist; every purchase row is a button plus a cost
     * label, and prices persist in fields across rebuilds.
     */
    public void createShopStage() {
        stage.add(3, new Stage());
        // The heal label reads Player's static health here; the heal listener rewrites it after
        // each purchase.
        HP_Button = new TextButton(Player.health < Player.maxHealth ? "Heal 1 HP": "Full HP", getSkin());
        HP_UPButton = new TextButton("Max HP +1", getSkin());
        rebuildButton = new TextButton("Restore walls", getSkin());
        // Drop buttons show the current chance in their text and are rewritten after each
        // purchase.
        HPDropButton = new TextButton("HP drop " + Integer.toString(HPDropChance) + "%", getSkin());
        DefDropButton = new TextButton("DEF drop " + Integer.toString(DefDropChance) + "%", getSkin());
        TPSpawnButton = new TextButton("TP spawn rate", getSkin());
        // The background actor is added before the table, so the table draws on top of it.
        stage.get(3).addActor(game.getAssetsManager().getBackground(7));
        shopTable = new Table(getSkin());
        shopTable.defaults().spaceBottom(Gdx.graphics.getHeight() < 300 ? 5 : 20);
        shopTable.columnDefaults(0).padRight(20);
        shopTable.add("SHOP").colspan(3);
        shopTable.setFillParent(true);
        shopTable.row();
        shopPoints = new Label("", getSkin());
        shopTable.add(shopPoints).colspan(3);
        HP_Button.addListener(new DefaultActorListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                game.getSoundManager().play(SoundManager.TanksSound.CLICK);
                // A heal needs enough points and health below the maximum; when health is full
                // nothing is charged and the price stays.
                if (game.getEntitiesManager().getPlayer().points >= healCost) {
                    if (Player.health < Player.maxHealth) {
                        game.getEntitiesManager().getPlayer().points = game.getEntitiesManager().getPlayer().points - healCost;
                        // Adds 25 to the static health, then raises the price by half: 50 becomes
                        // 75, then 112.
                        Player.health += 25;
                        healCost = (int) (healCost * 1.5);
                        //и меняем кнопку
                        HP_Button.setText(Player.health < Player.maxHealth ? "Heal" : "Full HP");
                        updateHealCostTag();
                        updateShopPointsLabel();
                    }
                }
            }
        });
        healCostTag = new Label("", getSkin());
        updateHealCostTag();
        shopTable.row();
        shopTable.add(HP_Button).size(150, 30).left();
        shopTable.add(healCostTag).colspan(2);
        HP_UPButton.addListener(new DefaultActorListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                game.getSoundManager().play(SoundManager.TanksSound.CLICK);
                // Raises both maximum and current health by 25, so the gap between them stays the
                // same.
                if(game.getEntitiesManager().getPlayer().points >= HP_UPCost) {
                    game.getEntitiesManager().getPlayer().points = game.getEntitiesManager().getPlayer().points - HP_UPCost;
                    Player.maxHealth += 25;
                    Player.health += 25;
                    HP_UPCost = (int)(HP_UPCost * 1.5);
                    updateHP_UPTag();
                    updateShopPointsLabel();
                }
            }
        });
        HP_UPTag = new Label("", getSkin());
        updateHP_UPTag();
        shopTable.row();
        shopTable.add(HP_UPButton).size(150, 30).left();
        shopTable.add(HP_UPTag).colspan(2);
        rebuildButton.addListener(new DefaultActorListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                game.getSoundManager().play(SoundManager.TanksSound.CLICK);
                if(game.getEntitiesManager().getPlayer().points >= rebuildWallsCost) {
                    game.getEntitiesManager().getPlayer().points = game.getEntitiesManager().getPlayer().points - rebuildWallsCost;
                    // Every wall in wall lists 0 to mapMode-1 is set back to 25 health, so
                    // deleteWalls needs at least mapMode inner lists.
                    for(int k = 0; k < getMapMode(); k++) {
                        for(int i = 0; i < game.getEntitiesManager().wallNumber(k); i++) {
                            game.getEntitiesManager().getWall(k, i).health = 25;
                        }
                    }
                    rebuildWallsCost = (int)(rebuildWallsCost * 1.5);
                    updateRebuildWallsTag();
                    // Moves the player back to the active map's spawn, converting tiles to pixels:
                    // spawn (3, 4) with 40 px tiles gives (120, 160).
                    game.getEntitiesManager().getPlayer().setPosition(game.getEntitiesManager().mapTileWidth() * playerSpawn.get(getActiveMap()).x, playerSpawn.get(getActiveMap()).y * game.getEntitiesManager().mapTileHeight());
                    updateShopPointsLabel();
                }
            }
        });
        rebuildWallsTag = new Label("", getSkin());
        updateRebuildWallsTag();
        shopTable.row();
        shopTable.add(rebuildButton).size(150, 30).left();
        shopTable.add(rebuildWallsTag).colspan(2);
        HPDropButton.addListener(new DefaultActorListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                game.getSoundManager().play(SoundManager.TanksSound.CLICK);

                // Points are checked first; at 100 percent nothing is charged or raised, but the
                // labels are still refreshed.
                if(game.getEntitiesManager().getPlayer().points >= HP_DropCost) {
                    if(HPDropChance < 100) {
                        game.getEntitiesManager().getPlayer().points = game.getEntitiesManager().getPlayer().points - HP_DropCost;
                        if(isHPPurchased == false) {
                            isHPPurchased = true;
                        }
                        // Five percent per purchase, so the chance moves 0, 5, 10, ... up to 100.
                        HPDropChance = HPDropChance + 5;
                        HPDropButton.setText("HP drop " + Integer.toString(HPDropChance) + "%");
                        HP_DropCost = (int)(HP_DropCost * 1.5);
                    }
                    updateHPDropTag();
                    updateShopPointsLabel();
                }
            }
        });
        HPDropTag = new Label("", getSkin());
        updateHPDropTag();
        shopTable.row();
        shopTable.add(HPDropButton).size(150, 30).left();
        shopTable.add(HPDropTag).colspan(2);
        DefDropButton.addListener(new DefaultActorListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                game.getSoundManager().play(SoundManager.TanksSound.CLICK);

                if(game.getEntitiesManager().getPlayer().points >= Def_DropCost) {
                    // Same rule as the HP drop: charged only while below 100, raised by 5, price
                    // times 1.5.
                    if(DefDropChance < 100) {
                        game.getEntitiesManager().getPlayer().points = game.getEntitiesManager().getPlayer().points - Def_DropCost;
                        if(isDefPurchased == false) {
                            isDefPurchased = true;
                        }
                        DefDropChance = DefDropChance + 5;
                        DefDropButton.setText("DEF drop " + Integer.toString(DefDropChance) + "%");
                        Def_DropCost = (int)(Def_DropCost * 1.5);
                    }
                    updateDefDropTag();
                    updateShopPointsLabel();
                }
            }
        });
        DefDropTag = new Label("", getSkin());
        updateDefDropTag();
        shopTable.row();
        shopTable.add(DefDropButton).size(150, 30).left();
        shopTable.add(DefDropTag).colspan(2);
        TPSpawnButton.addListener(new DefaultActorListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                game.getSoundManager().play(SoundManager.TanksSound.CLICK);

                if(game.getEntitiesManager().getPlayer().points >= TP_SpawnCost) {
                    // Purchases stop once TPCounter is 550; the first purchase only sets
                    // isTPPurchased, later ones take 50 off, and the price rises on both.
                    if(TPCounter > 550) {
                        game.getEntitiesManager().getPlayer().points = game.getEntitiesManager().getPlayer().points - TP_SpawnCost;
                        if(isTPPurchased == false) {
                            isTPPurchased = true;
                        } else {
                            TPCounter = TPCounter - 50;
                        }
                        TP_SpawnCost = (int)(TP_SpawnCost * 1.5);
                    }
                    updateTPSpawnTag();
                    updateShopPointsLabel();
                }
            }
        });
        TPSpawnTag = new Label("", getSkin());
        updateTPSpawnTag();
        shopTable.row();
        shopTable.add(TPSpawnButton).size(150, 30).left();
        shopTable.add(TPSpawnTag).colspan(2);
        TextButton continueButton = new TextButton("Continue", getSkin());
        continueButton.addListener(new DefaultActorListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                game.getSoundManager().play(SoundManager.TanksSound.CLICK);
                // Clears the game's shop flag; the shop stage itself stays built.
                game.isShop = false;
            }
        });
        shopTable.row();
        // Same sizing rule as the settings Back button.
        shopTable.add(continueButton).size( Gdx.graphics.getHeight() < 300 ? 75 : 150, Gdx.graphics.getHeight() < 300 ? 20 : 30).colspan(3);
        stage.get(3).addActor(shopTable);
    }

    /**
     * Index 0 touch controls, 1 pause, 2 settings, 3 shop; asking for a stage that was never
     * created throws.
     */
    public Stage getStage(int ID) {
        return stage.get(ID);
    }

    /**
     * Loads maps/level<level>.tmx into slot 0 and reads its layers by index: 1 upgrades, 2
     * collisions, 3 entities; the layer lists are emptied first so they describe only this load.
     */
    public void loadMap(int level) {
        clearLayers();
        clearEntitiesLayers();
        screenHeight = Gdx.graphics.getHeight();
        map.add(0, new TmxMapLoader().load("maps/level" + Integer.toString(level) + ".tmx"));
        // Layers are taken from map.get(mapCount), which is the newly inserted map only while
        // mapCount is 0.
        mapEntitiesLayer.add( 0,(TiledMapTileLayer) map.get(mapCount).getLayers().get(3) );
        mapCollisionLayer.add( 0,(TiledMapTileLayer) map.get(mapCount).getLayers().get(2) );
        if(mapCount == 0) {
            mapUpgradeLayer.add( 0,(TiledMapTileLayer) map.get(mapCount).getLayers().get(1) );
            // Trim to a multiple of the row count: 720 px with 25 rows leaves 20 over, so
            // screenHeight becomes 700 and each tile 28 px.
            if(screenHeight % mapEntitiesLayer.get(0).getHeight() != 0) {
                screenHeight -= screenHeight % mapEntitiesLayer.get(0).getHeight();
            }
            tileHeight = screenHeight / mapEntitiesLayer.get(0).getHeight();
            tileWidth = ( screenHeight / mapEntitiesLayer.get(0).getHeight());
            mapFirstHeight = mapEntitiesLayer.get(0).getHeight() * mapEntitiesLayer.get(0).getTileHeight();
            // With 25 rows of 32 px tiles, mapFirstHeight is 800 and unitScale 700/800 = 0.875.
            unitScale = (screenHeight / mapFirstHeight);
        }
        // From here on, later loads skip scaling until clearMap sets mapCount back to 0.
        mapCount++;
    }
    /**
     * Mode 1, 3 or 5 loads that many survival maps; any other mode loads nothing and leaves the
     * layer lists empty.
     */
    public void loadSurvivalMap(int mode) {
        clearLayers();
        screenHeight = Gdx.graphics.getHeight();
        if(mode == 1) {
            map.add(0, new TmxMapLoader().load("maps/survivalLevel.tmx"));
            mapEntitiesLayer.add( 0,(TiledMapTileLayer) map.get(mapCount).getLayers().get(3) );
            mapCollisionLayer.add( 0,(TiledMapTileLayer) map.get(mapCount).getLayers().get(2) );
            if(mapCount == 0) {
                // Only the first map supplies an upgrade layer, which getUpgradeLayer returns.
                mapUpgradeLayer.add( (TiledMapTileLayer) map.get(mapCount).getLayers().get(1) );
                if(screenHeight % mapEntitiesLayer.get(0).getHeight() != 0) {
                    screenHeight -= screenHeight % mapEntitiesLayer.get(0).getHeight();
                }
                tileHeight = screenHeight / mapEntitiesLayer.get(0).getHeight();
                tileWidth = ( screenHeight / mapEntitiesLayer.get(0).getHeight());
                mapFirstHeight = mapEntitiesLayer.get(0).getHeight() * mapEntitiesLayer.get(0).getTileHeight();
                unitScale = (screenHeight / mapFirstHeight);
                // Shop prices start over for a new survival run, but only when mapCount is 0, so
                // clearMap must come first.
                healCost = 50;
                HP_UPCost = 100;
                rebuildWallsCost = 50;
                HP_DropCost = 50;
                Def_DropCost = 100;
                TP_SpawnCost = 50;
            }
            mapCount++;
        } else if( mode == 3 ) {
            // Maps survival3Level1 to survival3Level3 go to indices 0 to 2, matching activeMap
            // values 0 to 2.
            for(int i = 0; i < 3; i++) {
                map.add(i, new TmxMapLoader().load("maps/survival3Level" + Integer.toString(i+1) + ".tmx"));
                mapEntitiesLayer.add(i, (TiledMapTileLayer) map.get(mapCount).getLayers().get(3));
                mapCollisionLayer.add(i, (TiledMapTileLayer) map.get(mapCount).getLayers().get(2));
                if (mapCount == 0) {
                    mapUpgradeLayer.add((TiledMapTileLayer) map.get(mapCount).getLayers().get(1));
                    if (screenHeight % mapEntitiesLayer.get(0).getHeight() != 0) {
                        screenHeight -= screenHeight % mapEntitiesLayer.get(0).getHeight();
                    }
                    tileHeight = screenHeight / mapEntitiesLayer.get(0).getHeight();
                    tileWidth = (screenHeight / mapEntitiesLayer.get(0).getHeight());
                    mapFirstHeight = mapEntitiesLayer.get(0).getHeight() * mapEntitiesLayer.get(0).getTileHeight();
                    unitScale = (screenHeight / mapFirstHeight);
                    healCost = 50;
                    HP_UPCost = 100;
                    rebuildWallsCost = 50;
                    HP_DropCost = 50;
                    Def_DropCost = 100;
                    TP_SpawnCost = 50;
                }
                mapCount++;
            }
        } else if(mode == 5) {
            // Same as mode 3 with five maps, survival5Level1 to survival5Level5, at indices 0 to
            // 4.
            for(int i = 0; i < 5; i++) {
                map.add(i, new TmxMapLoader().load("maps/survival5Level" + Integer.toString(i+1) + ".tmx"));
                mapEntitiesLayer.add(i, (TiledMapTileLayer) map.get(mapCount).getLayers().get(3));
                mapCollisionLayer.add(i, (TiledMapTileLayer) map.get(mapCount).getLayers().get(2));
                if (mapCount == 0) {
                    mapUpgradeLayer.add((TiledMapTileLayer) map.get(mapCount).getLayers().get(1));
                    if (screenHeight % mapEntitiesLayer.get(0).getHeight() != 0) {
                        screenHeight -= screenHeight % mapEntitiesLayer.get(0).getHeight();
                    }
                    tileHeight = screenHeight / mapEntitiesLayer.get(0).getHeight();
                    tileWidth = (screenHeight / mapEntitiesLayer.get(0).getHeight());
                    mapFirstHeight = mapEntitiesLayer.get(0).getHeight() * mapEntitiesLayer.get(0).getTileHeight();
                    unitScale = (screenHeight / mapFirstHeight);
                    healCost = 50;
                    HP_UPCost = 100;
                    rebuildWallsCost = 50;
                    HP_DropCost = 50;
                    Def_DropCost = 100;
                    TP_SpawnCost = 50;
                }
                mapCount++;
            }
        }
    }
    /**
     * Resetting mapCount makes the next load recompute tile size and unit scale and, in survival,
     * reset prices.
     */
    public void clearMap() {
        mapCount = 0;
        map.clear();
    }
    /**
     * Empties all three layer lists; getCollisionLayer and friends throw until a map is loaded
     * again.
     */
    public void clearLayers() {
        mapCollisionLayer.clear();
        mapUpgradeLayer.clear();
        mapEntitiesLayer.clear();
    }
    public TiledMapTileLayer getCollisionLayer(int ID) {
        return mapCollisionLayer.get(ID);
    }
    /**
     * Only index 0 is ever filled, so there is one upgrade layer regardless of how many maps are
     * loaded.
     */
    public TiledMapTileLayer getUpgradeLayer() {
        return mapUpgradeLayer.get(0);
    }
    public TiledMapTileLayer getEntitiesLayer(int ID) {
        return mapEntitiesLayer.get(ID);
    }
    public void clearEntitiesLayers() {
        mapEntitiesLayer.clear();
    }
    /**
     * Tile size in screen pixels, valid only after a first map has been loaded.
     */
    public float mapTileWidth() {
        return tileWidth;
    }
    public float mapTileHeight() {
        return tileHeight;
    }
    public float mapUnitScale() {
        return unitScale;
    }
    public TiledMap getMap(int ID) {
        return map.get(ID);
    }
    public void createOrthographicCamera() {
       camera = new OrthographicCamera();
    }
    public OrthographicCamera getOrthographicCamera() {
       return camera;
    }
    /**
     * Needs a prior createMapRenderer; before one, map_renderer is null.
     */
    public void disposeMapRenderer() {
        map_renderer.dispose();
    }
    /**
     * Needs the camera from createOrthographicCamera and unitScale from a map load; setView takes
     * the camera's matrices as they are now, so later camera moves need another setView.
     */
    public void createMapRenderer(int ID) {
        map_renderer = new OrthogonalTiledMapRenderer(map.get(ID), unitScale);
        map_renderer.setView(camera);
    }
    public OrthogonalTiledMapRenderer getMapRenderer() {
        return map_renderer;
    }
    public void setPlayer(Player player) {
        this.player = player;
    }
    public Player getPlayer() {
        return player;
    }
    public void addEnemy(Enemy enemy) {
        this.enemy.add(enemy);
    }
    public boolean isEnemyEmpty() {
        return enemy.size() == 0;
    }
    /**
     * remove(int) shifts later enemies down one index, so a loop removing by index must go
     * backwards or skip advancing after a removal; the same holds for the other remove methods.
     */
    public void removeEnemy(int which) {
        enemy.remove(which);
    }
    public void clearEnemy() {
        enemy.clear();
    }
    public Enemy getEnemy(int which) {
        return enemy.get(which);
    }
    public int enemyNumber() {
        return enemy.size();
    }
    public void addLava(Lava lava) {
        this.lava.add(lava);
    }
    public boolean isLavaEmpty() {
        return lava.size() == 0;
    }
    public void removeLava(int which) {
        lava.remove(which);
    }
    public void clearLava() {
        lava.clear();
    }
    public Lava getLava(int which) {
        return lava.get(which);
    }
    public int lavaNumber() {
        return lava.size();
    }
    /**
     * The inner list for map must already exist through addWallArray, or get(map) throws.
     */
    public void addWall(int map, DeleteWalls deleteWalls) {
        this.deleteWalls.get(map).add(deleteWalls);
    }
    /**
     * Appends one list, so calling it once per map in map order lines indexes up with map numbers.
     */
    public void addWallArray() {
        deleteWalls.add(new ArrayList<DeleteWalls>());
    }
    public boolean isWallEmpty(int map) {
        return deleteWalls.get(map).size() == 0;
    }
    public void removeWall(int map, int which) {
        deleteWalls.get(map).remove(which);
    }
    public void clearWall() {
        // Each wall owns its texture; destroyed campaign walls were disposed and removed already.
        for (ArrayList<DeleteWalls> walls : deleteWalls) {
            for (DeleteWalls wall : walls) {
                wall.getTexture().dispose();
            }
        }
        // Drops the inner lists too, so addWallArray must run again before the next addWall.
        deleteWalls.clear();
    }
    public DeleteWalls getWall(int map, int which) {
        return deleteWalls.get(map).get(which);
    }
    public int wallNumber(int map) {
        return deleteWalls.get(map).size();
    }
    public void addSludge(Sludge sludge) {
        this.sludge.add(sludge);
    }
    public boolean isSludgeEmpty() {
        return sludge.size() == 0;
    }
    public void removeSludge(int which) {
        sludge.remove(which);
    }
    public void clearSludge() {
        sludge.clear();
    }
    public Sludge getSludge(int which) {
        return sludge.get(which);
    }
    public int sludgeNumber() {
        return sludge.size();
    }
    public void addIce(Ice ice) {
        this.ice.add(ice);
    }
    public boolean isIceEmpty() {
        return ice.size() == 0;
    }
    public void removeIce(int which) {
        ice.remove(which);
    }
    public void clearIce() {
        ice.clear();
    }
    public Ice getIce(int which) {
        return ice.get(which);
    }
    public int iceNumber() {
        return ice.size();
    }
    public void addMineLand(MineLand mineLand){
        this.mineLand.add(mineLand);
    }
    public boolean isMineLandEmpty(){
        return mineLand.size() == 0;
    }
    public void removeMineLand(int which){
        mineLand.remove(which);
    }
    public void clearMineLand(){
        mineLand.clear();
    }
    public MineLand getMineLand(int which){
        return mineLand.get(which);
    }
    public int mineLandNumber(){
        return mineLand.size();
    }
    /**
     * Shots from the fire button land here, added from the stage 0 listener.
     */
    public void addShoot(Shoot shoot) {
        this.shoot.add(shoot);
    }
    public boolean isShootEmpty() {
        return shoot.size() == 0;
    }
    public void removeShoot(int which) {
        shoot.remove(which);
    }
    public void clearShoot() {
        shoot.clear();
    }
    public Shoot getShoot(int which) {
        return shoot.get(which);
    }
    public int shootNumber() {
        return shoot.size();
    }
    /**
     * One shared skin is loaded on first use, and the pause, options and shop tables use it too.
     */
    protected Skin getSkin() {
        if (skin == null) {
            skin = new Skin(Gdx.files.internal("skin/uiskin.json"));
        }
        return skin;
    }
    public void updateSoundVolumeLabel() {
        float volume = game.getPreferencesManager().getSoundVolume();
        // Rounds to a whole percent with HALF_UP: 0.375 shows as 38%; Locale.US keeps the digits
        // ASCII on any device locale.
        volumeSoundValue.setText(String.format(Locale.US, "%1.0f%%", volume * 100f));
    }
    public void updateMusicVolumeLabel() {
        float volume = game.getPreferencesManager().getMusicVolume();
        volumeMusicValue.setText(String.format(Locale.US, "%1.0f%%", volume * 100f));
    }
    /**
     * These tag updaters read the current price fields and need the labels from createShopStage.
     */
    public void updateHealCostTag() {
        healCostTag.setText("Cost: " + Integer.toString(healCost));
    }
    public void updateShopPointsLabel() {
        // Reads points from the player through the game, so a player must be set before the shop
        // is shown.
        shopPoints.setText("Points: " + Integer.toString(game.getEntitiesManager().getPlayer().points));
    }
    public void updateHP_UPTag() {
        HP_UPTag.setText("Cost: " + Integer.toString(HP_UPCost));
    }
    public void updateRebuildWallsTag() {
        rebuildWallsTag.setText("Cost: " + Integer.toString(rebuildWallsCost));
    }
    public void updateHPDropTag() {
        HPDropTag.setText("Cost: " + Integer.toString(HP_DropCost));
    }
    public void updateDefDropTag() {
        DefDropTag.setText("Cost: " + Integer.toString(Def_DropCost));
    }
    public void updateTPSpawnTag() {
        TPSpawnTag.setText("Cost: " + Integer.toString(TP_SpawnCost));
    }
    /**
     * Disposes and removes slots 3 down to 0; going from the end means no removal shifts a slot
     * still to be visited, and all four stages must exist.
     */
    public void disposeSurvivalStage() {
        for(int i = 3; i >= 0; i--) {
            stage.get(i).dispose();
            stage.remove(i);
        }
    }
    public void disposeStage() {
        // Same reverse walk for three stages, slots 2 down to 0, with no shop stage.
        for(int i = 2; i >= 0; i--) {
            stage.get(i).dispose();
            stage.remove(i);
        }
    }
}
