package com.jalnetor.tanks.domain;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Vector2;
import com.jalnetor.tanks.Tanks;

public class Teleport extends Sprite { //class that represents a Teleport which can teleport the player or the enemy that touched it to another place

    protected NAnimation animation; //it has an animation which is it's image
    private TiledMapTileLayer collisionLayer; //it needs a Collision Layer to check if it can be teleported or not
    private Tanks game; //it needs to have reference to the game to easily controll basically everything
    public static int licznik = 0;

    /**
     * Any value of 0 or below stops all collision and countdown logic in update(). Setting it to 0
     * is how the Teleport ends after one use.
     */
    public int health = 500; //lifetime of the Teleport, it loses 1 per update while nothing collides with it and is set to 0 after teleporting

    private String blockedKey = "blocked"; //tile property key that marks blocked cells, used in isCellBlocked()

    /**
     * Read by the switch in update(). It is shared state between areCoordsTaken() and update() and
     * is never cleared between frames.
     */
    private int touchedBy = 0; //set in areCoordsTaken(): 1 if an enemy was found, 2 if the Player was found

    //variables for coords and heights etc. of the Player
    private float pX;
    private float pY;
    private float heightP;
    private float widthP;

    //variables for coords and heights etc. of the Enemy
    private float eX;
    private float eY;
    private float heightE;
    private float widthE;

    public boolean isActive = true; //whether the Teleport is active

    /**
     * Set on every iteration of the enemy loop, not only on a hit.
     */
    private int whichEnemy; //index of the enemy last checked in areCoordsTaken()

    private static Texture tex;

    /**
     * Every Teleport shares one texture from teleportAnim.png.
     */
    public Teleport(TiledMapTileLayer collisionLayer, Tanks game) {
        this.game = game;
        this.collisionLayer = collisionLayer;

        //Initiating the Animation
        if (tex == null) {
            tex = new Texture("teleportAnim.png");
        }
        // Only the first row of the sheet is used, cut into 31×31 frames. The sprite is then
        // stretched to one map tile by the setSize() call below.
        TextureRegion[] sprites = TextureRegion.split(tex, 31, 31)[0];

        animation = new NAnimation();
        // A frame time of 1/6 s gives six animation frames per second.
        animation.setFrames(sprites, 1/6f);

        setSize(game.getEntitiesManager().mapTileWidth(), game.getEntitiesManager().mapTileHeight());
    }

    @Override
    public void draw(Batch batch) {
        // Game logic runs from draw(), so the Teleport only counts down and teleports on frames
        // where it is drawn, using the frame time from Gdx.graphics as dt.
        update(Gdx.graphics.getDeltaTime());
        super.draw(batch);
    }

    /**
     * The animation advances every call, even while paused or after health reaches 0; only the
     * collision and lifetime logic is gated.
     */
    public void update(float dt){
        animation.update(dt); //updating the animation

        setRegion(animation.getFrame()); //updating the regien to the animated one

        // Each running frame ends in exactly one of three ways: a teleport that sets health to 0,
        // a one-point health loss, or a collision with only a blocked cell or wall, or with the
        // Player while no enemy exists. In those last cases health does not drop.
        if(!Tanks.isPaused && health > 0 && isActive) { //listening if the game is paused or the health is over 0
            // The checks short-circuit in the order right, left, top, bottom. Each check calls
            // areCoordsTaken(), which overwrites touchedBy and whichEnemy, so the switch below sees
            // the state left by the last point tested.
            if(collidesRight() || collidesLeft() || collidesTop() || collidesBottom()){ //listening if it collides with any object

                // touchedBy is never reset here. A collision that comes only from a blocked cell
                // leaves the value from an earlier areCoordsTaken() call, or 0, which falls to
                // default and does nothing.
                switch (touchedBy) { //depending on what touchedBy is:

                    case 1: //an enemy was the thing with which the Teleport had a collision
                        pX = game.getEntitiesManager().getPlayer().getX();
                        pY = game.getEntitiesManager().getPlayer().getY();
                        widthP = game.getEntitiesManager().getPlayer().getWidth();
                        heightP = game.getEntitiesManager().getPlayer().getHeight();

                        teleportEnemy(pX, pY, widthP, heightP); //teleporting the enemy to the correct side of the Player

                        health = 0; //killing himself
                        break;

                    case 2: //the Player was the thing with which the Teleport had a collision
                        // With no enemy to go to, the Teleport stays and waits.
                        if (game.getEntitiesManager().isEnemyEmpty()) {
                            break;
                        }
                        // Case 2 means the enemy loop in areCoordsTaken() finished without a hit,
                        // leaving whichEnemy at the last index.
                        eX = game.getEntitiesManager().getEnemy(whichEnemy).getX();
                        eY = game.getEntitiesManager().getEnemy(whichEnemy).getY();
                        widthE = game.getEntitiesManager().getEnemy(whichEnemy).getWidth();
                        heightE = game.getEntitiesManager().getEnemy(whichEnemy).getHeight();

                        teleportPlayer(eX, eY, widthE, heightE); //teleporting the Player to the correct side of the Enemy

                        health = 0; //killing himself
                        break;

                    default:
                        break;
                }

            }
            else {
                // This is a per-frame countdown, so the lifetime depends on frame rate. For
                // example, 500 updates at 60 frames per second last about 8.3 seconds.
                health--; //decrementing the health by 1 if it has a health over 0 and is not colliding
            }
        }
    }

    /**
     * Must be called after a level change. Otherwise isCellBlocked() keeps reading cells from the
     * previous map while walls come from the new one.
     */
    public void changeToActiveLayer(){ //changes from the old Collision Layer to the new, active, one after moving to another level
        collisionLayer = game.getEntitiesManager().getCollisionLayer(game.getEntitiesManager().getActiveMap());
    }

    /**
     * x is tested before y, so any diagonal velocity is reported as left or right. A zero velocity
     * returns 0, the same value as "came from up".
     */
    private int whichPlayerSideIs(Vector2 vectorP){ //listening from which side did the player or enemy come

        int side = 0;

        if (vectorP.x > 0){ //2 means he came from left

            side = 2;
        }

        else if (vectorP.x < 0){ //3 means he came from right

            side = 3;
        }

        else if (vectorP.y > 0){ //1 means he came from bottom

            side = 1;
        }

        else if (vectorP.y < 0){ //0 means he came from up

            side = 0;
        }

        return side;
    }

    /**
     * Tries the sides of the Player in a fixed order for each direction and moves the enemy to the
     * first side whose four sample points are not blocked. If every side is blocked the enemy
     * stays where it is, but update() still sets health to 0.
     */
    private void teleportEnemy(float pX, float pY, float widthP, float heightP){

        // The direction comes from the Player's current velocity, read at the moment of the
        // teleport.
        switch (whichPlayerSideIs(game.getEntitiesManager().getPlayer().velocity)){ //depending on from which side the Player was heading towards:

            case 0: //0 means he came from up, from this code on, we are teleporting the colliding enemy to a free side of the Player

                // The landing spot is checked at both its bottom edge and its top edge, at the
                // Player's left and right x. The 1-pixel gap keeps the enemy's box from
                // overlapping the Player's.
                if (!isCellBlocked(pX, pY + 1 + heightP + game.getEntitiesManager().getEnemy(whichEnemy).getHeight()) //checking if the side is blocked, if not, then we teleport him there
                        && !isCellBlocked(widthP + pX, pY + 1 + heightP + game.getEntitiesManager().getEnemy(whichEnemy).getHeight())
                        && !isCellBlocked(pX, pY + heightP + 1)
                        && !isCellBlocked(widthP + pX, pY + heightP + 1)
                ){
                    game.getEntitiesManager().getEnemy(whichEnemy).setPosition(pX, pY + 1 + heightP);
                    // The enemy keeps its horizontal speed, and its vertical speed is mirrored.
                    game.getEntitiesManager().getEnemy(whichEnemy).velocity.y = -game.getEntitiesManager().getEnemy(whichEnemy).velocity.y;
                }
                else if (!isCellBlocked(pX, pY - 1 - game.getEntitiesManager().getEnemy(whichEnemy).getHeight())
                        && !isCellBlocked(widthP + pX, pY - 1 - game.getEntitiesManager().getEnemy(whichEnemy).getHeight())
                        && !isCellBlocked(pX, pY - 1)
                        && !isCellBlocked(widthP + pX, pY - 1)
                ){
                    game.getEntitiesManager().getEnemy(whichEnemy).setPosition(pX, pY - 1 - game.getEntitiesManager().getEnemy(whichEnemy).getHeight());
                    // Placed below the Player, the enemy is sent upward at its own speed, with
                    // horizontal motion cleared.
                    game.getEntitiesManager().getEnemy(whichEnemy).velocity.y = game.getEntitiesManager().getEnemy(whichEnemy).speed;
                    game.getEntitiesManager().getEnemy(whichEnemy).velocity.x = 0;
                }
                else if (!isCellBlocked(pX + 1 + widthP + game.getEntitiesManager().getEnemy(whichEnemy).getWidth(), pY)
                        && !isCellBlocked(pX + 1 + widthP + game.getEntitiesManager().getEnemy(whichEnemy).getWidth(), pY + heightP)
                        && !isCellBlocked(widthP + pX + 1, pY)
                        && !isCellBlocked(widthP + pX +1, pY + heightP)
                ){
                    game.getEntitiesManager().getEnemy(whichEnemy).setPosition(pX + 1 + widthP, pY);
                    game.getEntitiesManager().getEnemy(whichEnemy).velocity.x = -game.getEntitiesManager().getEnemy(whichEnemy).speed;
                    game.getEntitiesManager().getEnemy(whichEnemy).velocity.y = 0;
                }
                else if (!isCellBlocked(pX - 1 - game.getEntitiesManager().getEnemy(whichEnemy).getWidth(), pY)
                        && !isCellBlocked(pX - 1 - game.getEntitiesManager().getEnemy(whichEnemy).getWidth(), pY + heightP)
                        && !isCellBlocked(pX - 1, pY)
                        && !isCellBlocked(pX - 1, pY + heightP)
                ){
                    game.getEntitiesManager().getEnemy(whichEnemy).setPosition(pX - 1 - game.getEntitiesManager().getEnemy(whichEnemy).getWidth(), pY);
                    game.getEntitiesManager().getEnemy(whichEnemy).velocity.x = game.getEntitiesManager().getEnemy(whichEnemy).speed;
                    game.getEntitiesManager().getEnemy(whichEnemy).velocity.y = 0;
                }

                break;
            case 1: //1 means he came from bottom

                if (!isCellBlocked(pX, pY - game.getEntitiesManager().getEnemy(whichEnemy).getHeight())
                        && !isCellBlocked(widthP + pX, pY - game.getEntitiesManager().getEnemy(whichEnemy).getHeight())
                        && !isCellBlocked(pX, pY - 1)
                        && !isCellBlocked(widthP + pX, pY - 1)
                ){
                    game.getEntitiesManager().getEnemy(whichEnemy).setPosition(pX, pY - 1 - game.getEntitiesManager().getEnemy(whichEnemy).getHeight());
                    game.getEntitiesManager().getEnemy(whichEnemy).velocity.y = -game.getEntitiesManager().getEnemy(whichEnemy).velocity.y;
                }
                else if (!isCellBlocked(pX, pY + heightP + game.getEntitiesManager().getEnemy(whichEnemy).getHeight())
                        && !isCellBlocked(widthP + pX, pY + heightP + game.getEntitiesManager().getEnemy(whichEnemy).getHeight())
                        && !isCellBlocked(pX, pY + heightP)
                        && !isCellBlocked(widthP + pX, pY + heightP)
                ){
                    game.getEntitiesManager().getEnemy(whichEnemy).setPosition(pX, pY + heightP);
                    game.getEntitiesManager().getEnemy(whichEnemy).velocity.y = -game.getEntitiesManager().getEnemy(whichEnemy).speed;
                    game.getEntitiesManager().getEnemy(whichEnemy).velocity.x = 0;
                }
                else if (!isCellBlocked(widthP + pX + game.getEntitiesManager().getEnemy(whichEnemy).getWidth(), pY)
                        && !isCellBlocked(widthP + pX + game.getEntitiesManager().getEnemy(whichEnemy).getWidth(), pY + heightP)
                        && !isCellBlocked(widthP + pX, pY)
                ){
                    game.getEntitiesManager().getEnemy(whichEnemy).setPosition(widthP + pX, pY);
                    game.getEntitiesManager().getEnemy(whichEnemy).velocity.x = -game.getEntitiesManager().getEnemy(whichEnemy).speed;
                    game.getEntitiesManager().getEnemy(whichEnemy).velocity.y = 0;
                }
                else if (!isCellBlocked(pX - game.getEntitiesManager().getEnemy(whichEnemy).getWidth(), pY)
                        && !isCellBlocked(pX - game.getEntitiesManager().getEnemy(whichEnemy).getWidth(), pY + heightP)
                        && !isCellBlocked(pX, pY)
                        && !isCellBlocked(pX, pY + heightP)
                ){
                    game.getEntitiesManager().getEnemy(whichEnemy).setPosition(pX - game.getEntitiesManager().getEnemy(whichEnemy).getWidth(), pY);
                    game.getEntitiesManager().getEnemy(whichEnemy).velocity.x = game.getEntitiesManager().getEnemy(whichEnemy).speed;
                    game.getEntitiesManager().getEnemy(whichEnemy).velocity.y = 0;
                }

                break;
            case 2: //2 means he came from left

                if (!isCellBlocked(pX - game.getEntitiesManager().getEnemy(whichEnemy).getWidth(), pY)
                        && !isCellBlocked(pX - game.getEntitiesManager().getEnemy(whichEnemy).getWidth(), pY + heightP)
                        && !isCellBlocked(pX, pY)
                        && !isCellBlocked(pX, pY + heightP)
                ){
                    game.getEntitiesManager().getEnemy(whichEnemy).setPosition(pX - game.getEntitiesManager().getEnemy(whichEnemy).getWidth(), pY);
                    game.getEntitiesManager().getEnemy(whichEnemy).velocity.x = -game.getEntitiesManager().getEnemy(whichEnemy).velocity.x;
                }
                else if (!isCellBlocked(pX, pY - game.getEntitiesManager().getEnemy(whichEnemy).getHeight())
                        && !isCellBlocked(widthP + pX, pY - game.getEntitiesManager().getEnemy(whichEnemy).getHeight())
                        && !isCellBlocked(pX, pY)
                        && !isCellBlocked(widthP + pX, pY)
                ){
                    game.getEntitiesManager().getEnemy(whichEnemy).setPosition(pX, pY - game.getEntitiesManager().getEnemy(whichEnemy).getHeight());
                    game.getEntitiesManager().getEnemy(whichEnemy).velocity.y = game.getEntitiesManager().getEnemy(whichEnemy).speed;
                    game.getEntitiesManager().getEnemy(whichEnemy).velocity.x = 0;
                }
                else if (!isCellBlocked(widthP + pX + game.getEntitiesManager().getEnemy(whichEnemy).getWidth(), pY)
                        && !isCellBlocked(widthP + pX + game.getEntitiesManager().getEnemy(whichEnemy).getWidth(), pY + heightP)
                        && !isCellBlocked(pX, pY + heightP)
                        && !isCellBlocked(widthP + pX, pY + heightP)
                ){
                    game.getEntitiesManager().getEnemy(whichEnemy).setPosition(widthP + pX, pY);
                    game.getEntitiesManager().getEnemy(whichEnemy).velocity.x = -game.getEntitiesManager().getEnemy(whichEnemy).speed;
                    game.getEntitiesManager().getEnemy(whichEnemy).velocity.y = 0;
                }
                else if (!isCellBlocked(pX, pY + heightP + game.getEntitiesManager().getEnemy(whichEnemy).getHeight())
                        && !isCellBlocked(widthP + pX, pY + heightP + game.getEntitiesManager().getEnemy(whichEnemy).getHeight())
                        && !isCellBlocked(pX, pY)
                        && !isCellBlocked(pX, pY + heightP)
                ){
                    game.getEntitiesManager().getEnemy(whichEnemy).setPosition(pX, pY + heightP);
                    game.getEntitiesManager().getEnemy(whichEnemy).velocity.x = game.getEntitiesManager().getEnemy(whichEnemy).speed;
                    game.getEntitiesManager().getEnemy(whichEnemy).velocity.y = 0;
                }

                break;
            case 3: //3 means he came from right

                if (!isCellBlocked(widthP + pX + game.getEntitiesManager().getEnemy(whichEnemy).getWidth(), pY)
                        && !isCellBlocked(widthP + pX + game.getEntitiesManager().getEnemy(whichEnemy).getWidth(), pY + heightP)
                        && !isCellBlocked(widthP + pX, pY)
                        && !isCellBlocked(widthP + pX, pY + heightP)
                ){
                    game.getEntitiesManager().getEnemy(whichEnemy).setPosition(widthP + pX, pY);
                    game.getEntitiesManager().getEnemy(whichEnemy).velocity.x = -game.getEntitiesManager().getEnemy(whichEnemy).velocity.x;
                }
                else if (!isCellBlocked(pX, pY - game.getEntitiesManager().getEnemy(whichEnemy).getHeight())
                        && !isCellBlocked(widthP + pX, pY - game.getEntitiesManager().getEnemy(whichEnemy).getHeight())
                        && !isCellBlocked(pX, pY)
                        && !isCellBlocked(widthP + pX, pY)
                ){
                    game.getEntitiesManager().getEnemy(whichEnemy).setPosition(pX, pY - game.getEntitiesManager().getEnemy(whichEnemy).getHeight());
                    game.getEntitiesManager().getEnemy(whichEnemy).velocity.y = game.getEntitiesManager().getEnemy(whichEnemy).speed;
                    game.getEntitiesManager().getEnemy(whichEnemy).velocity.x = 0;
                }
                else if (!isCellBlocked(pX, pY + heightP + game.getEntitiesManager().getEnemy(whichEnemy).getHeight())
                        && !isCellBlocked(widthP + pX, pY + heightP + game.getEntitiesManager().getEnemy(whichEnemy).getHeight())
                        && !isCellBlocked(pX, pY + heightP)
                        && !isCellBlocked(widthP + pX, pY + heightP)
                ){
                    game.getEntitiesManager().getEnemy(whichEnemy).setPosition(pX, pY + heightP);
                    game.getEntitiesManager().getEnemy(whichEnemy).velocity.y = -game.getEntitiesManager().getEnemy(whichEnemy).speed;
                    game.getEntitiesManager().getEnemy(whichEnemy).velocity.x = 0;
                }
                else if (!isCellBlocked(pX - game.getEntitiesManager().getEnemy(whichEnemy).getWidth(), pY)
                        && !isCellBlocked(pX - game.getEntitiesManager().getEnemy(whichEnemy).getWidth(), pY + heightP)
                        && !isCellBlocked(pX, pY)
                        && !isCellBlocked(pX, pY + heightP)
                ){
                    game.getEntitiesManager().getEnemy(whichEnemy).setPosition(pX - game.getEntitiesManager().getEnemy(whichEnemy).getWidth(), pY);
                    game.getEntitiesManager().getEnemy(whichEnemy).velocity.x = game.getEntitiesManager().getEnemy(whichEnemy).speed;
                    game.getEntitiesManager().getEnemy(whichEnemy).velocity.y = 0;
                }

                break;
        }
    }

    /**
     * The direction is read from the velocity of the enemy at index enemyNumber()-1, while the
     * position passed in belongs to enemy whichEnemy.
     */
    private void teleportPlayer(float pX, float pY, float widthP, float heightP){ //exactly like in teleportEnemy(), but this is the opposite thing, it teleports the Player to the Enemy

        // enemyNumber() must be at least 1 here, or getEnemy() is asked for index -1. Case 2 in
        // update() calls this only while an enemy exists.
        switch (whichPlayerSideIs(game.getEntitiesManager().getEnemy(game.getEntitiesManager().enemyNumber()-1).velocity)){

            case 0: //0 means he came from up, from this code on, we are teleporting the Player to a free side of the enemy

                if (!isCellBlocked(pX, pY + heightP + game.getEntitiesManager().getPlayer().getHeight())
                        && !isCellBlocked(widthP + pX, pY + heightP + game.getEntitiesManager().getPlayer().getHeight())
                        && !isCellBlocked(pX, pY + heightP)
                        && !isCellBlocked(widthP + pX, pY + heightP)
                ){
                    // Unlike teleportEnemy(), the Player's velocity is left unchanged, and there
                    // is no 1-pixel gap.
                    game.getEntitiesManager().getPlayer().setPosition(pX, pY + heightP);
                }
                else if (!isCellBlocked(pX, pY - game.getEntitiesManager().getPlayer().getHeight())
                        && !isCellBlocked(widthP + pX, pY - game.getEntitiesManager().getPlayer().getHeight())
                        && !isCellBlocked(pX, pY)
                        && !isCellBlocked(widthP + pX, pY)
                ){
                    game.getEntitiesManager().getPlayer().setPosition(pX, pY - game.getEntitiesManager().getPlayer().getHeight());
                }
                else if (!isCellBlocked(widthP + pX + game.getEntitiesManager().getPlayer().getWidth(), pY)
                        && !isCellBlocked(widthP + pX + game.getEntitiesManager().getPlayer().getWidth(), pY + heightP)
                        && !isCellBlocked(widthP + pX, pY)
                        && !isCellBlocked(widthP + pX, pY + heightP)
                ){
                    game.getEntitiesManager().getPlayer().setPosition(widthP + pX, pY);
                }
                else if (!isCellBlocked(pX - game.getEntitiesManager().getPlayer().getWidth(), pY)
                        && !isCellBlocked(pX - game.getEntitiesManager().getPlayer().getWidth(), pY + heightP)
                        && !isCellBlocked(pX, pY)
                        && !isCellBlocked(pX, pY + heightP)
                ){
                    game.getEntitiesManager().getPlayer().setPosition(pX - game.getEntitiesManager().getPlayer().getWidth(), pY);
                }

                break;
            case 1: //1 means he came from bottom

                if (!isCellBlocked(pX, pY - game.getEntitiesManager().getPlayer().getHeight())
                        && !isCellBlocked(widthP + pX, pY - game.getEntitiesManager().getPlayer().getHeight())
                        && !isCellBlocked(pX, pY)
                        && !isCellBlocked(widthP + pX, pY)
                ){
                    game.getEntitiesManager().getPlayer().setPosition(pX, pY - game.getEntitiesManager().getPlayer().getHeight());
                }
                else if (!isCellBlocked(pX, pY + heightP + game.getEntitiesManager().getPlayer().getHeight())
                        && !isCellBlocked(widthP + pX, pY + heightP + game.getEntitiesManager().getPlayer().getHeight())
                        && !isCellBlocked(pX, pY + heightP)
                        && !isCellBlocked(widthP + pX, pY + heightP)
                ){
                    game.getEntitiesManager().getPlayer().setPosition(pX, pY + heightP);
                }

                else if (!isCellBlocked(widthP + pX + game.getEntitiesManager().getPlayer().getWidth(), pY)
                        && !isCellBlocked(widthP + pX + game.getEntitiesManager().getPlayer().getWidth(), pY + heightP)
                        && !isCellBlocked(widthP + pX, pY)
                        && !isCellBlocked(widthP + pX, pY + heightP)
                ){
                    game.getEntitiesManager().getPlayer().setPosition(widthP + pX, pY);
                }
                else if (!isCellBlocked(pX - game.getEntitiesManager().getPlayer().getWidth(), pY)
                        && !isCellBlocked(pX - game.getEntitiesManager().getPlayer().getWidth(), pY + heightP)
                        && !isCellBlocked(pX, pY)
                        && !isCellBlocked(pX, pY + heightP)
                ){
                    game.getEntitiesManager().getPlayer().setPosition(pX - game.getEntitiesManager().getPlayer().getWidth(), pY);
                }

                break;
            case 2: //2 means he came from left

                if (!isCellBlocked(pX - game.getEntitiesManager().getPlayer().getWidth(), pY)
                        && !isCellBlocked(pX - game.getEntitiesManager().getPlayer().getWidth(), pY + heightP)
                        && !isCellBlocked(pX, pY)
                        && !isCellBlocked(pX, pY + heightP)
                ){
                    game.getEntitiesManager().getPlayer().setPosition(pX - game.getEntitiesManager().getPlayer().getWidth(), pY);
                }
                else if (!isCellBlocked(pX, pY - game.getEntitiesManager().getPlayer().getHeight())
                        && !isCellBlocked(widthP + pX, pY - game.getEntitiesManager().getPlayer().getHeight())
                        && !isCellBlocked(pX, pY)
                        && !isCellBlocked(widthP + pX, pY)
                ){
                    game.getEntitiesManager().getPlayer().setPosition(pX, pY - game.getEntitiesManager().getPlayer().getHeight());
                }

                else if (!isCellBlocked(widthP + pX + game.getEntitiesManager().getPlayer().getWidth(), pY)
                        && !isCellBlocked(widthP + pX + game.getEntitiesManager().getPlayer().getWidth(), pY + heightP)
                        && !isCellBlocked(widthP + pX, pY)
                        && !isCellBlocked(widthP + pX, pY + heightP)
                ){
                    game.getEntitiesManager().getPlayer().setPosition(widthP + pX, pY);
                }
                else if (!isCellBlocked(pX, pY + heightP + game.getEntitiesManager().getPlayer().getHeight())
                        && !isCellBlocked(widthP + pX, pY + heightP + game.getEntitiesManager().getPlayer().getHeight())
                        && !isCellBlocked(pX, pY + heightP)
                        && !isCellBlocked(widthP + pX, pY + heightP)
                ){
                    game.getEntitiesManager().getPlayer().setPosition(pX, pY + heightP);
                }

                break;
            case 3: //3 means he came from right

                if (!isCellBlocked(widthP + pX + game.getEntitiesManager().getPlayer().getWidth(), pY)
                        && !isCellBlocked(widthP + pX + game.getEntitiesManager().getPlayer().getWidth(), pY + heightP)
                        && !isCellBlocked(widthP + pX, pY)
                        && !isCellBlocked(widthP + pX, pY + heightP)
                ){
                    game.getEntitiesManager().getPlayer().setPosition(widthP + pX, pY);
                }
                else if (!isCellBlocked(pX, pY - game.getEntitiesManager().getPlayer().getHeight())
                        && !isCellBlocked(widthP + pX, pY - game.getEntitiesManager().getPlayer().getHeight())
                        && !isCellBlocked(pX, pY)
                        && !isCellBlocked(widthP + pX, pY)
                ){
                    game.getEntitiesManager().getPlayer().setPosition(pX, pY - game.getEntitiesManager().getPlayer().getHeight());
                }
                else if (!isCellBlocked(pX, pY + heightP + game.getEntitiesManager().getPlayer().getHeight())
                        && !isCellBlocked(widthP + pX, pY + heightP + game.getEntitiesManager().getPlayer().getHeight())
                        && !isCellBlocked(pX, pY + heightP)
                        && !isCellBlocked(widthP + pX, pY + heightP)
                ){
                    game.getEntitiesManager().getPlayer().setPosition(pX, pY + heightP);
                }
                else if (!isCellBlocked(pX - game.getEntitiesManager().getPlayer().getWidth(), pY)
                        && !isCellBlocked(pX - game.getEntitiesManager().getPlayer().getWidth(), pY + heightP)
                        && !isCellBlocked(pX, pY)
                        && !isCellBlocked(pX, pY + heightP)
                ){
                    game.getEntitiesManager().getPlayer().setPosition(pX - game.getEntitiesManager().getPlayer().getWidth(), pY);
                }

                break;
        }
    }

    /**
     * A point counts as blocked if its map cell carries the blockedKey property or it lies inside
     * a wall of the active map that still has health.
     */
    private boolean isCellBlocked(float x, float y) { //checks if the coords are blocked by a blocked tile or a wall

        boolean deleteWallsBlocked = false; //normaly it is false, besause you normaly don't have walls blocking

        // World coordinates are turned into cell indices by dividing by the tile size and
        // truncating. For example, with 32-pixel tiles x = 70 gives column 2. The cast truncates
        // toward zero, so x from -31.9 up to 0 also maps to column 0.
        TiledMapTileLayer.Cell cell = collisionLayer.getCell((int) ((x)/game.getEntitiesManager().mapTileWidth()) , (int) ((y)/game.getEntitiesManager().mapTileHeight())); //getting the cell

        // Walls are always read from the active map, while the cell lookup uses the stored
        // collisionLayer. The two only agree after changeToActiveLayer() has run for the current
        // level.
        for (int i = 0; i < game.getEntitiesManager().wallNumber(game.getEntitiesManager().getActiveMap()); i++){ //checking by the walls of the active map

            if (game.getEntitiesManager().getWall(game.getEntitiesManager().getActiveMap(), i).health > 0){ //working only when the wall is not yet destroyed

                float xT = game.getEntitiesManager().getWall(game.getEntitiesManager().getActiveMap(), i).getX();
                float yT = game.getEntitiesManager().getWall(game.getEntitiesManager().getActiveMap(), i).getY();
                float widthT = game.getEntitiesManager().getWall(game.getEntitiesManager().getActiveMap(), i).getWidth();
                float heightT = game.getEntitiesManager().getWall(game.getEntitiesManager().getActiveMap(), i).getHeight();


                // Both edges are inclusive, so a point exactly on a wall's right or top edge still
                // counts as inside.
                if (y >= yT && y <= yT + heightT && x >= xT && x <= xT + widthT) {
                    deleteWallsBlocked = true;
                }
            }
        }

        // && binds tighter than ||, so a wall hit makes the point blocked even where the cell or
        // its tile is null. A missing cell with no wall is treated as free.
        return cell != null && cell.getTile() != null && cell.getTile().getProperties().containsKey(blockedKey) || deleteWallsBlocked; //if the cell is not null, not tile null and it has the property that says
        //that it is blocked, or it is blocked by a wall, then it is blocked
    }

    /**
     * This has side effects. It sets whichEnemy to every index it checks and sets touchedBy on a
     * hit.
     */
    private int areCoordsTaken(float x, float y){ //returns 1 if the coordinates are taken by an enemy, 2 if by the Player, otherwise 0

        // Enemies are checked before the Player, so a point inside both reports an enemy. With
        // overlapping enemies, the lowest index wins.
        for(int j = 0; j < game.getEntitiesManager().enemyNumber(); j++){
            float xT = game.getEntitiesManager().getEnemy(j).getX();
            float yT = game.getEntitiesManager().getEnemy(j).getY();
            float widthT = game.getEntitiesManager().getEnemy(j).getWidth();
            float heightT = game.getEntitiesManager().getEnemy(j).getHeight();
            // Set before the hit test, so with no enemy hit whichEnemy ends at enemyNumber()-1.
            // With no enemies at all it keeps its previous value.
            whichEnemy = j;

            if (y >= yT && y <= yT + heightT && x >= xT && x <= xT + widthT) {

                touchedBy = 1;
                return 1;
            }

        }

        float xT = game.getEntitiesManager().getPlayer().getX();
        float yT = game.getEntitiesManager().getPlayer().getY();
        float widthT = game.getEntitiesManager().getPlayer().getWidth();
        float heightT = game.getEntitiesManager().getPlayer().getHeight();

        // The Player's box is inclusive on all edges, like the wall and enemy tests.
        if (y >= yT && y <= yT + heightT && x >= xT && x <= xT + widthT) {

            touchedBy = 2;
            return 2;
        }

        // When it returns 0, touchedBy keeps whatever value it held before.
        return 0;
    }

    /**
     * Samples points along the side using the step below. getHeight() must be above 2, otherwise
     * the step is zero or negative and the loop never ends.
     */
    public boolean collidesRight() { //check if the right side touches a blocked cell, the Player or an Enemy
        // The step is just under half the height, so a 32-pixel side is sampled at offsets 0, 15
        // and 30. Each point is shifted 1 pixel inward, giving 1, 16 and 31.
        for(float step = 0; step < getHeight(); step += getHeight() / 2 - 1) {
            // The point sits 1 pixel inside the right edge, so it is tested against what overlaps
            // the Teleport rather than the next cell over.
            if(isCellBlocked(getX() + getWidth() - 1, getY() + step + 1)
                    || areCoordsTaken(getX() + getWidth() - 1, getY() + step + 1) == 1
                    || areCoordsTaken(getX() + getWidth() - 1, getY() + step + 1) == 2 ) {
                return true;
            }
        }
        return false;
    }

    public boolean collidesLeft() { //check if the left side touches a blocked cell, the Player or an Enemy
        // Same sampling as collidesRight(). It is a precondition that getHeight() be above 2.
        for(float step = 0; step < getHeight(); step += getHeight() / 2 - 1) {
            if(isCellBlocked(getX() + 1, getY() + step + 1)
                    || areCoordsTaken(getX()+ 1, getY() + step + 1) == 1
                    || areCoordsTaken(getX()+ 1, getY() + step + 1) == 2 ) {
                return true;
            }
        }
        return false;
    }

    public boolean collidesTop() { //check if the top side touches a blocked cell, or the Player or an Enemy is found
        // Steps along the width, so getWidth() must be above 2 for the loop to end.
        for(float step = 0; step < getWidth(); step += getWidth() / 2 - 1) {
            if(isCellBlocked(getX() + step + 1, getY() + getHeight() - 1)
                    || areCoordsTaken(getX() + step + 1, getY() + getHeight() - 1) == 1
                    || areCoordsTaken(getX() + step + 1, getY() + getHeight() - 1) == 2 ) {
                return true;
            }
        }
        return false;
    }

    public boolean collidesBottom() { //check if the bottom side touches a blocked cell, or the Player or an Enemy is found
        // Steps along the width, so getWidth() must be above 2 for the loop to end.
        for(float step = 0; step < getWidth(); step += getWidth() / 2 - 1) {
            if(isCellBlocked(getX() + step + 1, getY() + 1)
                    || areCoordsTaken(getX() + step + 1, getY() + 1) == 1
                    || areCoordsTaken(getX() + step + 1, getY() + 1) == 2 ) {
                return true;
            }
        }
        return false;
    }
}
