/*
 * Animates a tile-sized lava sprite and, on each draw, damages the player or an enemy whose bounds
 * cover a sample point just inside one of its edges. update asks the four edge checks, which call
 * areCoordsTaken, and that scan leaves the hit kind and enemy index in touchedBy and whichEnemy
 * for the switch to read. A contact takes 10 from defense while it is positive, and otherwise from
 * health. Each contact does this once, because the isCollidesP and isCollidesE flags block further
 * hits until no edge touches anything.
 */
package com.jalnetor.tanks.domain;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalnetor.tanks.Tanks;

public class Lava extends Sprite {

    /**
     * Index of the enemy last examined by areCoordsTaken; update reads it only right after an edge
     * check has returned true with touchedBy 1.
     */
    private int whichEnemy;
    private int touchedBy = 0;
    /**
     * Set after a player hit so that standing in the lava costs 10 only once per contact.
     */
    private boolean isCollidesP = false;
    /**
     * One flag covers all enemies: while it is set, no enemy takes lava damage, even a different
     * enemy entering the same tile.
     */
    private boolean isCollidesE = false;
    private Tanks game;
    protected NAnimation animation;
    /** One texture serves every lava tile. */
    private static Texture tex;

    public Lava(Tanks game) {
        this.game = game;

        // The edge sample points in the collides methods are spaced from this size, so they follow
        // the map's tile dimensions.
        setSize(game.getEntitiesManager().mapTileWidth(),
                game.getEntitiesManager().mapTileHeight());

        if (tex == null) {
            tex = new Texture("lava.png");
        }
        // Only the first row of 31x31 cells becomes animation frames, whatever size the sprite is
        // drawn at.
        TextureRegion[] sprites = TextureRegion.split(tex, 31, 31)[0];
        animation = new NAnimation();
        animation.setFrames(sprites, 1 / 4f);
    }

    @Override
    public void draw(Batch batch) {
        // Drawing drives the logic: a lava tile that is not drawn neither animates nor deals
        // damage.
        update(Gdx.graphics.getDeltaTime());
        super.draw(batch);
    }

    public void update(float delta) {
        // The frame advances even while the game is paused; only the damage below stops.
        animation.update(delta);
        setRegion(animation.getFrame());

        if (!Tanks.isPaused) {
            // The checks short-circuit in the order right, left, top, bottom, so touchedBy and
            // whichEnemy come from the first edge that finds something.
            if (collidesRight() || collidesLeft() || collidesTop() || collidesBottom()) {
                // The collides checks above set touchedBy and whichEnemy as a side effect of
                // areCoordsTaken. 1 means enemy whichEnemy was touched, 2 means the player.
                switch (touchedBy) {
                    case 1:
                        // Example: enemy defense 25 becomes 15 and defense 7 becomes 0; only once
                        // defense is 0 does a contact take 10 from health, e.g. 30 to 20, clamped
                        // at 0.
                        if (!isCollidesE && game.getEntitiesManager().getEnemy(whichEnemy).defense > 0) {
                            if (game.getEntitiesManager().getEnemy(whichEnemy).defense <= 10) {
                                game.getEntitiesManager().getEnemy(whichEnemy).defense = 0;
                            } else {
                                game.getEntitiesManager().getEnemy(whichEnemy).defense -= 10;
                            }
                            isCollidesE = true;
                        } else if (!isCollidesE && game.getEntitiesManager().getEnemy(whichEnemy).health > 0) {
                            if (game.getEntitiesManager().getEnemy(whichEnemy).health <= 10) {
                                game.getEntitiesManager().getEnemy(whichEnemy).health = 0;
                            } else {
                                game.getEntitiesManager().getEnemy(whichEnemy).health -= 10;
                            }
                            isCollidesE = true;
                        }
                        break;
                    case 2:
                        // Same rule as for enemies, applied to the static Player fields.
                        if (!isCollidesP && Player.defense > 0) {
                            if (Player.defense <= 10) {
                                Player.defense = 0;
                            } else {
                                Player.defense -= 10;
                            }
                            isCollidesP = true;
                        } else if (!isCollidesP && Player.health > 0) {
                            if (Player.health <= 10) {
                                Player.health = 0;
                            } else {
                                Player.health -= 10;
                            }
                            isCollidesP = true;
                        }
                        break;
                    default:
                        break;
                }
            } else {
                // Leaving the lava re-arms both flags.
                if (isCollidesP || isCollidesE) {
                    isCollidesP = false;
                    isCollidesE = false;
                }
            }
        }
    }

    /**
     * Returns 1 if (x, y) lies inside any enemy's bounds (edges included), 2 if inside the
     * player's, and 0 otherwise. Enemies are tested first, so an enemy overlapping the player
     * wins. It also writes whichEnemy and touchedBy; on a 0 result touchedBy keeps its earlier
     * value.
     */
    private int areCoordsTaken(float x, float y) {
        float xT, yT, widthT, heightT;

        // whichEnemy is written before the test, so after a full loop with no hit it holds the
        // last index; with no enemies it keeps its old value.
        for (int i = 0; i < game.getEntitiesManager().enemyNumber(); i++) {
            xT = game.getEntitiesManager().getEnemy(i).getX();
            yT = game.getEntitiesManager().getEnemy(i).getY();
            widthT = game.getEntitiesManager().getEnemy(i).getWidth();
            heightT = game.getEntitiesManager().getEnemy(i).getHeight();
            whichEnemy = i;
            if ((y >= yT && y <= yT + heightT) && (x >= xT && x <= xT + widthT)) {
                touchedBy = 1;
                return 1;
            }
        }
        xT = game.getEntitiesManager().getPlayer().getX();
        yT = game.getEntitiesManager().getPlayer().getY();
        widthT = game.getEntitiesManager().getPlayer().getWidth();
        heightT = game.getEntitiesManager().getPlayer().getHeight();

        if ((y >= yT && y <= yT + heightT) && (x >= xT && x <= xT + widthT)) {
            touchedBy = 2;
            return 2;
        } else {
            return 0;
        }
    }

    public boolean collidesRight() {

        // Samples one pixel in from the right edge. The step is half the height minus 1: for a
        // 32-pixel tile it is 15, giving points at y+1, y+16 and y+31. The height must exceed 2
        // for the step to be positive.
        for (float step = 0; step < this.getHeight(); step += (this.getHeight() / 2) - 1) {
            // Together the two calls return true for any non-zero result; the second call rescans
            // only when the first did not return 1.
            if (areCoordsTaken((this.getX() + this.getWidth()) - 1, (this.getY() + step) + 1) == 1)
                return true;
            if (areCoordsTaken((this.getX() + this.getWidth()) - 1, (this.getY() + step) + 1) == 2)
                return true;
        }
        return false;
    }

    public boolean collidesLeft() {
        // Same sampling as collidesRight, one pixel in from the left edge.
        for (float step = 0; step < this.getHeight(); step += (this.getHeight() / 2) - 1) {
            if (areCoordsTaken((this.getX()) + 1, (this.getY() + step) + 1) == 1)
                return true;
            if (areCoordsTaken((this.getX()) + 1, (this.getY() + step) + 1) == 2)
                return true;
        }
        return false;
    }

    public boolean collidesTop() {
        // Samples along a row one pixel below the top edge, with the step taken from the width.
        for (float step = 0; step < this.getWidth(); step += (this.getWidth() / 2) - 1) {
            if (areCoordsTaken((this.getX() + step) + 1, (this.getY() + this.getHeight()) - 1) == 1)
                return true;
            if (areCoordsTaken((this.getX() + step) + 1, (this.getY() + this.getHeight()) - 1) == 2)
                return true;
        }
        return false;
    }

    public boolean collidesBottom() {
        for (float step = 0; step < this.getWidth(); step += (this.getWidth() / 2) - 1) {
            // Row one pixel above the lower edge.
            if (areCoordsTaken((this.getX() + step) + 1, this.getY() + 1) == 1)
                return true;
            if (areCoordsTaken((this.getX() + step) + 1, this.getY() + 1) == 2)
                return true;
        }
        return false;
    }
}
