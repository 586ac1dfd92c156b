/*
 * Runs a placed mine that harms enemies when isPlayerMine is set and the player otherwise, on
 * direct contact or after one of four laser sensors has seen its target for 120 updates in a row.
 * Each draw runs update, which advances the idle animation, draws the visible sensors and, while
 * the mine's own health is positive, tries the inherited contact checks before the sensors; boss
 * mines go through bossMineBehaviour, which can also fire four shots. A hit drains defense first,
 * then health, and sets the mine's health to 0, after which update plays the explosion and writes
 * -1.
 */
package com.jalnetor.tanks.domain;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalnetor.tanks.Tanks;
import com.jalnetor.tanks.services.SoundManager;

import java.util.HashMap;
import java.util.Map;

public class MineLand extends SpecialTiles {

    private int whichEnemySensor;
    /**
     * Full damage for direct contact; sensor-triggered damage uses damage / 4, which in integer
     * division is 18.
     */
    private int damage = 75;
    /**
     * countEnemy and countPlayer count consecutive updates in which a sensor sees a target; any
     * update without detection resets them to 0, and 120 in a row sets off the mine.
     */
    private int countEnemy = 0;
    private int countPlayer = 0;

    /**
     * Which laser sensors putSensors draws. All start false, so no sensor is drawn until the
     * sensor branch has run once; with no target all four show, with a target only the one that
     * saw it.
     */
    private boolean topSensor = false;
    private boolean rightSensor = false;
    private boolean leftSensor = false;
    private boolean bottomSensor = false;

    public boolean isPlayerMine = false;

    /**
     * Record which frame set is loaded so changeTexture runs only when detection starts or stops,
     * not on every update.
     */
    private boolean isChangeNewTexture = false;
    private boolean isChangeOldTexture = false;
    /**
     * Guards the one-time explosion sound and mine count change.
     */
    private boolean exploded = false;
    private boolean isBossMine = false;

    /**
     * Counts bossMineBehaviour calls; at 800 the boss mine fires and goes off.
     */
    private int countBossMine = 0;

    /**
     * Keyed "Top", "Right", "Bottom", "Left"; every lookup in this class relies on all four keys,
     * which addLaserSensor puts in.
     */
    private Map<String, LaserSensor> laserSensor = new HashMap<>();

    private int ID;
    private Tanks game;

    Texture tex;
    TextureRegion[] sprites;
    protected NAnimation animation;

    Texture explosionTex;
    TextureRegion[] explosionSprites;
    private NAnimation explosion;

    /**
     * The mine's own health, not the target's: above 0 it is armed, 0 starts the explosion, and -1
     * is written once the explosion has played.
     */
    public int health;

    public MineLand(Tanks game, int ID, float x, float y, boolean isPlayerMine, boolean isBossMine) {
        super(game);
        this.ID = ID;
        this.game = game;

        // Each mine holds its own texture for its ID, since changeTexture disposes and replaces
        // it.
        tex = new Texture("mines/mine" + ID + ".0.png");
        sprites = TextureRegion.split(tex, 31, 31)[0];
        animation = new NAnimation();
        animation.setFrames(sprites, 1 / 6f);

        explosionTex = new Texture("bom.png");
        explosionSprites = TextureRegion.split(explosionTex, 31, 31)[0];

        explosion = new NAnimation();
        explosion.setFrames(explosionSprites, 1 / 9f);

        health = 25;

        // Position is set before addLaserSensor, which places the sensors from the current
        // position and size; the sensors are created only here.
        setPosition(x, y);
        addLaserSensor();
        this.isPlayerMine = isPlayerMine;
        this.isBossMine = isBossMine;
        if (isPlayerMine) {
            game.countPlayerMines++;
        } else {
            game.countPlayerMines++;
        }
    }

    @Override
    public void draw(Batch batch) {
        // update runs before drawing so the region chosen this frame is the one drawn, and sensors
        // drawn in update enter the batch before the mine itself.
        update(Gdx.graphics.getDeltaTime(), batch);
        super.draw(batch);
    }

    public void update(float delta, Batch batch) {
        // The idle animation advances even when paused or exploding; in the exploding branch the
        // explosion frame set later overrides it.
        setTexture(delta);

        if (!Tanks.isPaused) {
            if (health > 0) {

                putSensors(batch);

                if (!isBossMine) {
                    // Direct contact. A player mine reacts only to enemies (case 1) and any other
                    // mine only to the player (case 2); the other pairing leaves the mine armed.
                    if (super.collidesTopParticipant() || super.collidesRightParticipant()
                            || super.collidesBottomParticipant() || super.collidesLeftParticipant()) {
                        switch (touchedBy) {
                            case 1:
                                if (isPlayerMine) {
                                    // With damage 75: defense 20 drops to 0, defense 60 goes to
                                    // -15 and is clamped to 0, defense 100 becomes 25. Damage
                                    // beyond defense is not carried over to health; health is
                                    // reduced, clamped at 0, only when defense is already 0.
                                    if (game.getEntitiesManager().getEnemy(whichEnemy).defense > 0) {
                                        if (game.getEntitiesManager().getEnemy(whichEnemy).defense <= 25) {
                                            game.getEntitiesManager().getEnemy(whichEnemy).defense = 0;
                                        } else {
                                            game.getEntitiesManager().getEnemy(whichEnemy).defense -= damage;
                                            if (game.getEntitiesManager().getEnemy(whichEnemy).defense < 0) {
                                                game.getEntitiesManager().getEnemy(whichEnemy).defense = 0;
                                            }
                                        }
                                        // Any hit uses the mine up.
                                        health = 0;
                                    } else {
                                        game.getEntitiesManager().getEnemy(whichEnemy).health -= damage;
                                        if (game.getEntitiesManager().getEnemy(whichEnemy).health < 0) {
                                            game.getEntitiesManager().getEnemy(whichEnemy).health = 0;
                                        }
                                        health = 0;
                                    }
                                }
                                break;
                            case 2:
                                // Same damage rule, applied to the static Player fields.
                                if (!isPlayerMine) {
                                    if (Player.defense > 0) {
                                        if (Player.defense <= 25) {
                                            Player.defense = 0;
                                        } else {
                                            Player.defense -= damage;
                                            if (Player.defense < 0) {
                                                Player.defense = 0;
                                            }
                                        }
                                        health = 0;
                                    } else {
                                        Player.health -= damage;
                                        if (Player.health < 0) {
                                            Player.health = 0;
                                        }
                                        health = 0;
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        if (isPlayerMine) {
                            // Sensors are checked in a fixed order, top, right, bottom, left; only
                            // the first one that sees a target increments the counter and stays
                            // visible.
                            if (laserSensor.get("Top").isCollidesSensorEnemy) {
                                countEnemy++;
                                topSensor = true;
                                rightSensor = false;
                                bottomSensor = false;
                                leftSensor = false;

                                // changeTexture runs before the flags flip, so it still sees
                                // isChangeNewTexture false and loads the detecting frames.
                                if (!isChangeNewTexture) {
                                    changeTexture();

                                    isChangeNewTexture = true;
                                    isChangeOldTexture = false;
                                }
                            } else if (laserSensor.get("Right").isCollidesSensorEnemy) {
                                countEnemy++;
                                topSensor = false;
                                rightSensor = true;
                                bottomSensor = false;
                                leftSensor = false;

                                if (!isChangeNewTexture) {
                                    changeTexture();

                                    isChangeNewTexture = true;
                                    isChangeOldTexture = false;
                                }
                            } else if (laserSensor.get("Bottom").isCollidesSensorEnemy) {
                                countEnemy++;
                                topSensor = false;
                                rightSensor = false;
                                bottomSensor = true;
                                leftSensor = false;

                                if (!isChangeNewTexture) {
                                    changeTexture();

                                    isChangeNewTexture = true;
                                    isChangeOldTexture = false;
                                }
                            } else if (laserSensor.get("Left").isCollidesSensorEnemy) {
                                countEnemy++;
                                topSensor = false;
                                rightSensor = false;
                                bottomSensor = false;
                                leftSensor = true;

                                if (!isChangeNewTexture) {
                                    changeTexture();

                                    isChangeNewTexture = true;
                                    isChangeOldTexture = false;
                                }
                            } else {
                                // No detection: the counter restarts, all four sensors show again,
                                // and the idle frames are reloaded once.
                                countEnemy = 0;
                                topSensor = true;
                                rightSensor = true;
                                bottomSensor = true;
                                leftSensor = true;

                                if (!isChangeOldTexture) {
                                    changeTexture();

                                    isChangeNewTexture = false;
                                    isChangeOldTexture = true;
                                }
                            }
                        } else {
                            if (laserSensor.get("Top").isCollidesSensorPlayer) {
                                countPlayer++;
                                topSensor = true;
                                rightSensor = false;
                                bottomSensor = false;
                                leftSensor = false;

                                if (!isChangeNewTexture) {
                                    changeTexture();

                                    isChangeNewTexture = true;
                                    isChangeOldTexture = false;
                                }
                            } else if (laserSensor.get("Right").isCollidesSensorPlayer) {
                                countPlayer++;
                                topSensor = false;
                                rightSensor = true;
                                bottomSensor = false;
                                leftSensor = false;

                                if (!isChangeNewTexture) {
                                    changeTexture();

                                    isChangeNewTexture = true;
                                    isChangeOldTexture = false;
                                }
                            } else if (laserSensor.get("Bottom").isCollidesSensorPlayer) {
                                countPlayer++;
                                topSensor = false;
                                rightSensor = false;
                                bottomSensor = true;
                                leftSensor = false;

                                if (!isChangeNewTexture) {
                                    changeTexture();

                                    isChangeNewTexture = true;
                                    isChangeOldTexture = false;
                                }
                            } else if (laserSensor.get("Left").isCollidesSensorPlayer) {
                                countPlayer++;
                                topSensor = false;
                                rightSensor = false;
                                bottomSensor = false;
                                leftSensor = true;

                                if (!isChangeNewTexture) {
                                    changeTexture();

                                    isChangeNewTexture = true;
                                    isChangeOldTexture = false;
                                }
                            } else {
                                countPlayer = 0;
                                topSensor = true;
                                rightSensor = true;
                                bottomSensor = true;
                                leftSensor = true;

                                if (!isChangeOldTexture) {
                                    changeTexture();

                                    isChangeNewTexture = false;
                                    isChangeOldTexture = true;
                                }
                            }
                        }

                        // After 120 consecutive detecting updates the target takes damage / 4 =
                        // 18. Defense below 10 is zeroed, otherwise 18 is subtracted and clamped:
                        // defense 12 becomes 0, 40 becomes 22. The enemy hit is the one at index
                        // whichEnemy, not one read from the sensor.
                        if (countEnemy >= 120 && isPlayerMine) {
                            if (game.getEntitiesManager().getEnemy(whichEnemy).defense > 0) {
                                if (game.getEntitiesManager().getEnemy(whichEnemy).defense < 10) {
                                    game.getEntitiesManager().getEnemy(whichEnemy).defense = 0;
                                } else {
                                    game.getEntitiesManager().getEnemy(whichEnemy).defense -= (damage / 4);
                                    if (game.getEntitiesManager().getEnemy(whichEnemy).defense < 0) {
                                        game.getEntitiesManager().getEnemy(whichEnemy).defense = 0;
                                    }
                                }
                                health = 0;
                            } else {
                                game.getEntitiesManager().getEnemy(whichEnemy).health -= (damage / 4);
                                if (game.getEntitiesManager().getEnemy(whichEnemy).health < 0) {
                                    game.getEntitiesManager().getEnemy(whichEnemy).health = 0;
                                }
                                health = 0;
                            }
                            countEnemy = 0;
                        }
                    }
                    // Same delayed damage for a mine that has seen the player for 120 updates.
                    if (countPlayer >= 120 && !isPlayerMine) {
                        if (Player.defense > 0) {
                            if (Player.defense < 10) {
                                Player.defense = 0;
                            } else {
                                Player.defense -= (damage / 4);
                                if (Player.defense < 0) {
                                    Player.defense = 0;
                                }
                            }
                            health = 0;
                        } else {
                            Player.health -= (damage / 4);
                            if (Player.health < 0) {
                                Player.health = 0;
                            }
                            health = 0;
                        }
                        countPlayer = 0;
                    }
                } else { // czas na bossowskie miny
                    bossMineBehaviour();
                }
            } else {
                // Checked before this update advances the explosion, so -1 is written one update
                // after the animation has first completed.
                if (explosion.getTimesPlayed() > 0) {
                    health = -1;
                }
                // The sound and the mine count change happen once per mine, on the first unpaused
                // update with health at or below 0.
                if (exploded == false) {
                    game.getSoundManager().play(SoundManager.TanksSound.BUM_BUM);
                    exploded = true;
                    if (isPlayerMine) {
                        game.countPlayerMines--;
                    } else {
                        game.countPlayerMines--;
                    }
                }
                // Set after setTexture, so the explosion frame replaces the idle frame for this
                // draw.
                explosion.update(delta);
                setRegion(explosion.getFrame());
            }
        }
    }

    /**
     * Boss mines react only to the player, by contact and through the sensors, and go off on their
     * own after 800 calls.
     */
    private void bossMineBehaviour() {
        if (super.collidesTopParticipant() || super.collidesRightParticipant()
                || super.collidesBottomParticipant() || super.collidesLeftParticipant()) {
            // Contact with an enemy does nothing here. Unlike the normal contact path, only
            // defense under 10 is zeroed directly; larger values lose 75 and are clamped, e.g. 30
            // becomes 0 and 90 becomes 15.
            if (touchedBy == 2) {
                if (Player.defense > 0) {
                    if (Player.defense < 10) {
                        Player.defense = 0;
                    } else {
                        Player.defense -= damage;
                        if (Player.defense < 0) {
                            Player.defense = 0;
                        }
                    }
                    health = 0;
                } else {
                    Player.health -= damage;
                    if (Player.health < 0) {
                        Player.health = 0;
                    }
                    health = 0;
                }
                // Cancels the increment at the end of the method, so a contact update does not
                // advance the timer.
                countBossMine--;
            }
        } else {
            if (laserSensor.get("Top").isCollidesSensorPlayer) {
                countPlayer++;
                topSensor = true;
                rightSensor = false;
                bottomSensor = false;
                leftSensor = false;

                if (!isChangeNewTexture) {
                    changeTexture();

                    isChangeNewTexture = true;
                    isChangeOldTexture = false;
                }
            } else if (laserSensor.get("Right").isCollidesSensorPlayer) {
                countPlayer++;
                topSensor = false;
                rightSensor = true;
                bottomSensor = false;
                leftSensor = false;

                if (!isChangeNewTexture) {
                    changeTexture();

                    isChangeNewTexture = true;
                    isChangeOldTexture = false;
                }
            } else if (laserSensor.get("Bottom").isCollidesSensorPlayer) {
                countPlayer++;
                topSensor = false;
                rightSensor = false;
                bottomSensor = true;
                leftSensor = false;

                if (!isChangeNewTexture) {
                    changeTexture();

                    isChangeNewTexture = true;
                    isChangeOldTexture = false;
                }
            } else if (laserSensor.get("Left").isCollidesSensorPlayer) {
                countPlayer++;
                topSensor = false;
                rightSensor = false;
                bottomSensor = false;
                leftSensor = true;

                if (!isChangeNewTexture) {
                    changeTexture();

                    isChangeNewTexture = true;
                    isChangeOldTexture = false;
                }
            } else {
                countPlayer = 0;
                topSensor = true;
                rightSensor = true;
                bottomSensor = true;
                leftSensor = true;

                if (!isChangeOldTexture) {
                    changeTexture();

                    isChangeNewTexture = false;
                    isChangeOldTexture = true;
                }
            }
            // Delayed damage as on the normal path, 18 after 120 consecutive detecting calls,
            // applied only when isPlayerMine is false.
            if (countPlayer >= 120 && !isPlayerMine) {
                if (Player.defense > 0) {
                    if (Player.defense < 10) {
                        Player.defense = 0;
                    } else {
                        Player.defense -= (damage / 4);
                        if (Player.defense < 0) {
                            Player.defense = 0;
                        }
                    }
                    health = 0;
                } else {
                    Player.health -= (damage / 4);
                    if (Player.health < 0) {
                        Player.health = 0;
                    }
                    health = 0;
                }
                countPlayer = 0;
            }
        }
        // One increment per call while armed. At 800, four shots are added from the mine's bounds
        // with 0 to 3 as their third argument, and health 0 ends these calls because update then
        // takes the explosion branch. The decrement pairs with the increment below, leaving the
        // counter at 800.
        if (countBossMine >= 800) {
            game.getSoundManager().play(SoundManager.TanksSound.SHOOT);
            game.getEntitiesManager().addShoot(new Shoot(game.getAssetsManager().getShoot(), collisionLayer, 0, getX(), getY(), getWidth(), getHeight(), true, game));
            game.getEntitiesManager().addShoot(new Shoot(game.getAssetsManager().getShoot(), collisionLayer, 1, getX(), getY(), getWidth(), getHeight(), true, game));
            game.getEntitiesManager().addShoot(new Shoot(game.getAssetsManager().getShoot(), collisionLayer, 2, getX(), getY(), getWidth(), getHeight(), true, game));
            game.getEntitiesManager().addShoot(new Shoot(game.getAssetsManager().getShoot(), collisionLayer, 3, getX(), getY(), getWidth(), getHeight(), true, game));
            health = 0;
            countBossMine--;
        }
        countBossMine++;
    }

    private void setTexture(float delta) {
        animation.update(delta);
        setRegion(animation.getFrame());
    }

    private void addLaserSensor() {
        // Each sensor sits one mine size away on its side, measured from the position at this
        // moment; the third argument runs 1 to 4 for top, right, bottom, left, and the fourth is 2
        // for all.
        laserSensor.put("Top", new LaserSensor(game, this.getX(), this.getY() + this.getHeight(), 1, 2));
        laserSensor.put("Right", new LaserSensor(game, this.getX() + this.getWidth(), this.getY(), 2, 2));
        laserSensor.put("Bottom", new LaserSensor(game, this.getX(), this.getY() - this.getHeight(), 3, 2));
        laserSensor.put("Left", new LaserSensor(game, this.getX() - this.getWidth(), this.getY(), 4, 2));
    }

    private void putSensors(Batch batch) {
        if (topSensor) {
            laserSensor.get("Top").draw(batch);
        }
        if (rightSensor) {
            laserSensor.get("Right").draw(batch);
        }
        if (bottomSensor) {
            laserSensor.get("Bottom").draw(batch);
        }
        if (leftSensor) {
            laserSensor.get("Left").draw(batch);
        }
    }

    /**
     * Detection on any side counts here, unlike update, which takes only the first sensor in
     * order; only changeTexture uses these two checks.
     */
    private boolean isCollidesEnemy() {
        return (laserSensor.get("Top").isCollidesSensorEnemy
                || laserSensor.get("Right").isCollidesSensorEnemy
                || laserSensor.get("Bottom").isCollidesSensorEnemy
                || laserSensor.get("Left").isCollidesSensorEnemy);
    }

    private boolean isCollidesPlayer() {
        return (laserSensor.get("Top").isCollidesSensorPlayer
                || laserSensor.get("Right").isCollidesSensorPlayer
                || laserSensor.get("Bottom").isCollidesSensorPlayer
                || laserSensor.get("Left").isCollidesSensorPlayer);
    }

    /**
     * This loads the ".1" frames when a sensor detects a target of this mine and the detecting
     * texture is not yet set. Otherwise it reloads the ".0" frames, unless the idle texture is
     * already active. Each call replaces the Texture and disposes the one before.
     */
    private void changeTexture() {
        // Trace: on the first idle update both flags are false, so the ".0" frames are reloaded
        // although already shown; when a target appears, isChangeNewTexture is still false and
        // detection is true, so ".1" loads; when it goes, isChangeOldTexture is false, so ".0"
        // comes back.
        if (!(isPlayerMine ? isCollidesEnemy() : isCollidesPlayer()) || isChangeNewTexture) {
            if (!isChangeOldTexture) {
                // The old texture is freed first, and sprites and the animation frames are rebuilt
                // from the new one straight after.
                tex.dispose();
                tex = new Texture("mines/mine" + ID + ".0.png");
                sprites = TextureRegion.split(tex, 31, 31)[0];
                animation.setFrames(sprites, 1 / 6f);
            }
        } else {
            tex.dispose();
            tex = new Texture("mines/mine" + ID + ".1.png");
            sprites = TextureRegion.split(tex, 31, 31)[0];
            animation.setFrames(sprites, 1 / 6f);
        }
        // Shows the new frame in this same draw rather than after the next setTexture.
        setRegion(animation.getFrame());
    }
}
