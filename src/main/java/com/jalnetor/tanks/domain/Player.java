/*
 * Drives the player's tank as a libGDX Sprite. Each draw runs update with the frame delta, which
 * moves the tank by its velocity, undoes a move when the edge probes hit a blocked tile, a live
 * enemy or a live wall, and shows the frame for the facing direction. At zero health it plays the
 * explosion instead. The static health, ammo, defense and x/y fields are shared by class rather
 * than instance, and update copies the sprite position into x/y. Sludge halves speed while
 * overlapped, and ice hands movement to iceChallenge, which slides the tank in random directions
 * one tile at a time. canPutMine drops a mine one tile behind the facing side.
 */
package com.jalnetor.tanks.domain;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Vector2;
import com.jalnetor.tanks.Tanks;
import com.jalnetor.tanks.services.SoundManager;

import java.util.Random;

public class Player extends Sprite{
	/**
	 * Position recorded at the last tile boundary; the first update sets it to the spawn position,
	 * and goToTheEndTile and iceChallenge measure one tile of travel from it.
	 */
	private float oldTileX, oldTileY;
	/**
	 * Last random pick from iceChallenge, in the range 0 to 3.
	 */
	private int direction;
	public Vector2 velocity = new Vector2();
	private Random randomGenerator = new Random();
	/**
	 * Name of the tile property whose presence marks a collision cell in isCellBlocked.
	 */
	private String blockedKey = "blocked";
	/**
	 * Facing set from velocity in update: 0 down, 1 right, 2 left, 3 up; it picks the idle frame
	 * and the side canPutMine uses.
	 */
	public int whichSide = 0;
	/**
	 * exploded makes the explosion sound play once; isCollided records sludge overlap so speed is
	 * halved only on entry.
	 */
	private boolean exploded = false, isCollided = false;
	/**
	 * True while on ice; update then skips direct velocity movement and lets iceChallenge steer.
	 */
	public boolean shutDownTouchPad = false;
	private boolean isCollidedIce = false;
	public float speed = 120f, animationTime = 0;
	private boolean initialized = false;
	private TiledMapTileLayer collisionLayer;
	public int points;
	public int allPoints;
	private Tanks game;
	public float oldSpeed;
	/**
	 * Four walking animations and an explosion, each built from the first row of 31x31 cells in
	 * its texture.
	 */
	private NAnimation left, right, up, down, explosion;
	/** One explosion texture serves every Player. */
	private static Texture explosionTexture;
	private int timeToGoIce;
	private int timeToGo;
	/**
	 * Set in the constructor to 60 times the map unit scale; for example, a scale of 0.5 gives 30,
	 * and speed becomes 60.
	 */
	public float baseSpeed;
	/**
	 * Static, so every Player shares it; update sets it to -1 once the explosion has played
	 * through.
	 */
	public static int health = 100;
	public static int maxHealth = 100;
	public static int defense = 0;
	public static int maxDefense = 100;
	public static int ammo = 10;
	public static int maxAmmo = 10;
	/** Player position X */
	public static float x;
	/** Player position Y */
	public static float y;

	/**
	 * Player. Create a player object with collisions layer
	 * 
	 * @param textureDown,
	 *            textureLeft, textureRight, textureUp, Collisions Layer
	 */
	public Player(Texture textureDown, Texture textureLeft, Texture textureRight, Texture textureUp,
			TiledMapTileLayer collisionLayer, Tanks game) {
		
		// Left
		TextureRegion[] sprites = TextureRegion.split(textureLeft, 31, 31)[0];
		left = new NAnimation();
		left.setFrames(sprites, 1 / 9f);
		// Right
		sprites = TextureRegion.split(textureRight, 31, 31)[0];
		right = new NAnimation();
		right.setFrames(sprites, 1 / 9f);
		// Up
		sprites = TextureRegion.split(textureUp, 31, 31)[0];
		up = new NAnimation();
		up.setFrames(sprites, 1 / 9f);
		// Down
		sprites = TextureRegion.split(textureDown, 31, 31)[0];
		down = new NAnimation();
		down.setFrames(sprites, 1 / 9f);
		// Explosion
		if (explosionTexture == null) {
			explosionTexture = new Texture("bum_bum.png");
		}
		sprites = TextureRegion.split(explosionTexture, 31, 31)[0];
		explosion = new NAnimation();
		explosion.setFrames(sprites, 1 / 9f);

		// Set the local variables
		timeToGo = 0;
		this.collisionLayer = collisionLayer;
		// The sprite is one map tile in size, so edge probes and mine offsets step exactly one
		// tile.
		this.setSize(game.getEntitiesManager().mapTileWidth(), game.getEntitiesManager().mapTileHeight());
		baseSpeed = 60f * game.getEntitiesManager().mapUnitScale();
		speed = baseSpeed * 2f;
		points = 0;
		allPoints = 0;
		this.game = game;
		// Saved before any sludge halving, so leaving sludge restores this value.
		oldSpeed = speed;
		
		timeToGoIce = 0;
	}
	
	@Override
	public void draw(Batch batch) {
		// Movement happens during rendering, so calling update elsewhere as well would advance the
		// tank twice per frame.
		update(Gdx.graphics.getDeltaTime());

		super.draw(batch);
	}

	/**
	 * update. Update the time and the frame
	 */
	public void update(float dt) {
		if(health > maxHealth)
			health = maxHealth;
		// Pos
		x = this.getX();
		y = this.getY();
		
		// On the first update, the spawn point becomes the tile origin.
		if(!initialized) {
			oldTileX = this.getX();
			oldTileY = this.getY();

			initialized = true;
		}

		// While paused or in the shop, nothing moves or animates, but the sludge and ice checks
		// below still run.
		if (!Tanks.isPaused && !game.isShop) {
			if (health > 0) {
				float oldX = getX(), oldY = getY(); // Save the old coordinate
				boolean collisionX = false, collisionY = false; // Know if we have a collision

				// X and Y are moved and checked separately, so only the blocked axis is reverted
				// and zeroed, letting the tank slide along a wall; for example, velocity (120, 0)
				// with dt 0.016 moves 1.92 px, which collidesRight may undo.
				if (shutDownTouchPad == false) {
					// Move on x
					setX(getX() + velocity.x * dt);
					// Which side we are go
					if (velocity.x < 0)
						collisionX = collidesLeft();
					else if (velocity.x > 0)
						collisionX = collidesRight();
					if (collisionX) {
						setX(oldX);
						velocity.x = 0;
					}

					// Move on y
					setY(getY() + velocity.y * dt);
					// Which side we are go
					if (velocity.y < 0)
						collisionY = collidesBottom();
					else if (velocity.y > 0)
						collisionY = collidesTop();
					if (collisionY) {
						setY(oldY);
						velocity.y = 0;
					}

				} else {
					// Don't have to do this if we are not on ice
					iceChallenge(dt);
					// Checks
					if (velocity.y < 0 && collidesBottom()) { // Go bottom
						// On ice, oldX/oldY were taken before iceChallenge moved, so the whole
						// step is undone and the velocity on that axis is reversed to bounce back;
						// only the first matching side in this chain is handled each frame.
						setX(oldX);
						setY(oldY);
						velocity.y = speed;
					} else if (velocity.y > 0 && collidesTop()) { // Go top
						setX(oldX);
						setY(oldY);
						velocity.y = -speed;
					} else if (velocity.x < 0 && collidesLeft()) { // Go left
						setX(oldX);
						setY(oldY);
						velocity.x = speed;
					} else if (velocity.x > 0 && collidesRight()) { // Go right
						setX(oldX);
						setY(oldY);
						velocity.x = -speed;
					}
				}

				// Runs on and off ice, moving the tile origin forward after a full tile of travel.
				goToTheEndTile();

				// Mets the side in a variable
				if (velocity.x > 0)
					whichSide = 1;
				else if (velocity.x < 0)
					whichSide = 2;

				else if (velocity.y > 0)
					whichSide = 3;
				else if (velocity.y < 0)
					whichSide = 0;

				// Change the player img
				if (velocity.x < 0) {
					// The walking animation advances only while moving, with horizontal motion
					// taking priority; its play count is reset after each completed cycle.
					left.update(dt);
					setRegion(left.getFrame());
					if (left.getTimesPlayed() == 1) {
						left.resetTimePlayed();
					}
				}

				else if (velocity.x > 0) {
					right.update(dt);
					setRegion(right.getFrame());
					if (right.getTimesPlayed() == 1) {
						right.resetTimePlayed();
					}
				}

				else if (velocity.y < 0) {
					down.update(dt);
					setRegion(down.getFrame());
					if (down.getTimesPlayed() == 1) {
						down.resetTimePlayed();
					}
				}

				else if (velocity.y > 0) {
					up.update(dt);
					setRegion(up.getFrame());
					if (up.getTimesPlayed() == 1) {
						up.resetTimePlayed();
					}
				}

				else {
					// Verify which side we were before the collision to put him the good side
					switch (whichSide) {
					// At rest, the facing animation's current frame is shown without advancing it.
					case 0:
						setRegion(down.getFrame());
						break;
					case 1:
						setRegion(right.getFrame());
						break;
					case 2:
						setRegion(left.getFrame());
						break;
					case 3:
						setRegion(up.getFrame());
						break;
					}
				}

			} else {
				// After at least one full explosion cycle health becomes -1, which still fails the
				// health > 0 test, so this branch keeps running.
				if (explosion.getTimesPlayed() > 0) { 
					health = -1;
				}
				if (exploded == false) {
					// The exploded flag limits the sound to the first frame of death.
					game.getSoundManager().play(SoundManager.TanksSound.BUM_BUM);
					exploded = true;
				}
				explosion.update(dt);
				setRegion(explosion.getFrame());
			}
		}
		
		
		// Speed is halved on entering sludge and left as is while inside; for example, 120 becomes
		// 60. Off sludge, every frame resets speed to oldSpeed, overwriting any other change to
		// speed.
		if(isSludge() && isCollided == false) { // COLLIDED
			isCollided = true;
			speed /= 2f;
		} else if(isSludge() && isCollided) {
			//dont do anything on the middle
		} else { // NOT COLLIDING
			isCollided = false;
			speed = oldSpeed;
		}
		
		// Entering ice switches to sliding mode, and leaving it restores normal control; the state
		// changes only on the transition.
		if(isIce() && isCollidedIce == false) { // COLLIDED
			shutDownTouchPad = true;
			isCollidedIce = true;
		} else if(!isIce() && isCollidedIce) { // NOT COLLIDING
			shutDownTouchPad = false;
			isCollidedIce = false;
		}
		
	}

	/**
	 * Points collision checks at the layer of the currently active map; call it after the active
	 * map changes.
	 */
	public void changeToActiveLayer() {
		collisionLayer = game.getEntitiesManager().getCollisionLayer((game.getEntitiesManager().getActiveMap()));
	}

	/**
	 * goToTheEndTile. When we go to the end tile we set it to the player
	 */
	private void goToTheEndTile() {
		// Right
		if (velocity.x > 0 && getX() < oldTileX + game.getEntitiesManager().mapTileWidth())

			return;
		// Down
		if (velocity.y < 0 && getY() > oldTileY - game.getEntitiesManager().mapTileHeight())
			return;
		// Left
		if (velocity.x < 0 && getX() > oldTileX - game.getEntitiesManager().mapTileWidth())
			return;
		// Up
		if (velocity.y > 0 && getY() < oldTileY + game.getEntitiesManager().mapTileHeight())
			return;

		// Reached only after a full tile of travel on each moving axis, or at once when velocity
		// is zero; with 32 px tiles, moving right from oldTileX 64, the origin stays until x
		// reaches 96.
		oldTileX = getX();
		oldTileY = getY();
	}

	/**
	 * Tests the sprite's bounding box against each sludge area and stops at the first overlap.
	 */
	private boolean isSludge() {
		for (int i = 0; i < game.getEntitiesManager().sludgeNumber(); i++)
			if (game.getEntitiesManager().getSludge(i).isCollides(getX(), getY(), getWidth(), getHeight()))
				return true;

		return false;
	}
	
	/**
	 * Same overlap test as isSludge, applied to ice areas.
	 */
	private boolean isIce() {
		for (int i = 0; i < game.getEntitiesManager().iceNumber(); i++)
			if (game.getEntitiesManager().getIce(i).isCollides(getX(), getY(), getWidth(), getHeight()))
				return true;

		return false;
	}

	/**
	 * canPutMine. Put a mine behind the player if that cell is free
	 */
	public void canPutMine() {
		// The mine goes on the side opposite the facing, so facing right (1) places it one width
		// to the left. It needs an unblocked cell, no live enemy or wall covering that point, and
		// no live mine within 92 px. Only the mine's corner point is tested.
		if (whichSide == 1 && isCellBlocked(getX() - getWidth(), getY()) != true
				&& areCoordsTakenForMineLand(getX() - getWidth(), getY()) != true
				&& isYourNeighbourMineLand(getX() - getWidth(), getY()) != true) {
			game.getEntitiesManager().addMineLand(new MineLand(game, 0, (getX() - getWidth()), getY(), true, false));
		} else if (whichSide == 2 && isCellBlocked(getX() + getWidth(), getY()) != true
				&& areCoordsTakenForMineLand(getX() + getWidth(), getY()) != true
				&& isYourNeighbourMineLand(getX() + getWidth(), getY()) != true) {
			game.getEntitiesManager().addMineLand(new MineLand(game, 0, (getX() + getWidth()), getY(), true, false));
		} else if (whichSide == 3 && isCellBlocked(getX(), getY() - getHeight()) != true
				&& areCoordsTakenForMineLand(getX(), getY() - getHeight()) != true
				&& isYourNeighbourMineLand(getX(), getY() - getHeight()) != true) {
			game.getEntitiesManager().addMineLand(new MineLand(game, 0, getX(), (getY() - getHeight()), true, false));
		} else if (whichSide == 0 && isCellBlocked(getX(), getY() + getHeight()) != true
				&& areCoordsTakenForMineLand(getX(), getY() + getHeight()) != true
				&& isYourNeighbourMineLand(getX(), getY() + getHeight()) != true) {
			game.getEntitiesManager().addMineLand(new MineLand(game, 0, getX(), (getY() + getHeight()), true, false));
		}
			
	}

	/**
	 * iceChallenge. On ice, pick a random direction at each tile and keep sliding
	 */
	private void iceChallenge(float dt) {
		// Stays true unless the tank is moving and still more than 3 px short of the next tile, so
		// a stopped tank on ice is given a direction at once; the 3 px allowance covers per-frame
		// overshoot.
		boolean tileReached = true;
		// Right
		if (velocity.x > 0 && getX() < oldTileX + game.getEntitiesManager().mapTileWidth() - 3)
			tileReached = false;
		// Down
		if (velocity.y < 0 && getY() > oldTileY - game.getEntitiesManager().mapTileHeight() + 3)
			tileReached = false;
		// Left
		if (velocity.x < 0 && getX() > oldTileX - game.getEntitiesManager().mapTileWidth() + 3)
			tileReached = false;
		// Up
		if (velocity.y > 0 && getY() < oldTileY + game.getEntitiesManager().mapTileHeight() - 3)
			tileReached = false;

		if (tileReached) {
			oldTileX = getX();
			oldTileY = getY();
			// 0 sets up, 1 right, 2 down and 3 left, each at the current speed with the other axis
			// zeroed, so sludge slows ice sliding too.
			direction = randomGenerator.nextInt(4);
			switch (direction) {
			case 0:
				velocity.y = speed;
				velocity.x = 0;
				break;
			case 1:
				velocity.x = speed;
				velocity.y = 0;
				break;
			case 2:
				velocity.y = -speed;
				velocity.x = 0;
				break;
			case 3:
				velocity.x = -speed;
				velocity.y = 0;
				break;
			}
		}

		// Moves with the velocity that may have just been chosen; update checks collisions after
		// this and reverts to the position from before the call.
		setX(getX() + velocity.x * dt);
		setY(getY() + velocity.y * dt);

	}

	public int getWhichSide() {
		return whichSide;
	}
	
	public void setWhichSide(int side) {
		whichSide = side;
	}

	/**
	 * isCellBlocked. Know if the cell at these coords is blocked
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	private boolean isCellBlocked(float x, float y) {
		// World coordinates are divided by the tile size and truncated to cell indices; for
		// example, x = 70 with 32 px tiles gives column 2. getCell returns null outside the layer,
		// which counts as unblocked.
		TiledMapTileLayer.Cell cell = collisionLayer.getCell((int) (x / game.getEntitiesManager().mapTileWidth()), (int) (y / game.getEntitiesManager().mapTileHeight()));
		return cell != null && cell.getTile() != null && cell.getTile().getProperties().containsKey(blockedKey);
	}

	/**
	 * areCoordsTaken. Know if coord is taken by an enemy or a wall
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	private boolean areCoordsTaken(float x, float y) {
		// Checks live enemies with inclusive edges, skipping any enemy at exactly the player's
		// position.
		for (int i = 0; i < game.getEntitiesManager().enemyNumber(); i++) {
			if (game.getEntitiesManager().getEnemy(i).health > 0) {
				float xT = game.getEntitiesManager().getEnemy(i).getX();
				float yT = game.getEntitiesManager().getEnemy(i).getY();
				float widthT = game.getEntitiesManager().getEnemy(i).getWidth();
				float heightT = game.getEntitiesManager().getEnemy(i).getHeight();
				if ((xT == this.getX() && yT == this.getY()) != true) {
					if (y >= yT && y <= (yT + heightT))
						if (x >= xT && x <= (xT + widthT)) {
							return true;
						}
				}
			}
		}

		// Checks live walls of the active map, also with inclusive edges.
		for (int i = 0; i < game.getEntitiesManager().wallNumber(game.getEntitiesManager().getActiveMap()); i++) {
			if (game.getEntitiesManager().getWall(game.getEntitiesManager().getActiveMap(), i).health > 0) {
				float xT = game.getEntitiesManager().getWall(game.getEntitiesManager().getActiveMap(), i).getX();
				float yT = game.getEntitiesManager().getWall(game.getEntitiesManager().getActiveMap(), i).getY();
				float widthT = game.getEntitiesManager().getWall(game.getEntitiesManager().getActiveMap(), i).getWidth();
				float heightT = game.getEntitiesManager().getWall(game.getEntitiesManager().getActiveMap(), i)
						.getHeight();
				if (y >= yT && y <= (yT + heightT))
					if (x >= xT && x <= (xT + widthT)) {
						return true;
					}
			}
		}
		return false;
	}

	/**
	 * areCoordsTakenForMineLand. Know if Tank can put a mineland here
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	private boolean areCoordsTakenForMineLand(float x, float y) {
		// Same enemy and wall test as areCoordsTaken, but with no skip for an enemy at the
		// player's position.
		for (int i = 0; i < game.getEntitiesManager().enemyNumber(); i++) {
			if (game.getEntitiesManager().getEnemy(i).health > 0) {
				float xT = game.getEntitiesManager().getEnemy(i).getX();
				float yT = game.getEntitiesManager().getEnemy(i).getY();
				float widthT = game.getEntitiesManager().getEnemy(i).getWidth();
				float heightT = game.getEntitiesManager().getEnemy(i).getHeight();
				if (y >= yT && y <= (yT + heightT))
					if (x >= xT && x <= (xT + widthT)) {
						return true;
					}
			}
		}

		for (int i = 0; i < game.getEntitiesManager().wallNumber(game.getEntitiesManager().getActiveMap()); i++) {
			if (game.getEntitiesManager().getWall(game.getEntitiesManager().getActiveMap(), i).health > 0) {
				float xT = game.getEntitiesManager().getWall(game.getEntitiesManager().getActiveMap(), i).getX();
				float yT = game.getEntitiesManager().getWall(game.getEntitiesManager().getActiveMap(), i).getY();
				float widthT = game.getEntitiesManager().getWall(game.getEntitiesManager().getActiveMap(), i).getWidth();
				float heightT = game.getEntitiesManager().getWall(game.getEntitiesManager().getActiveMap(), i)
						.getHeight();
				if (y >= yT && y <= (yT + heightT))
					if (x >= xT && x <= (xT + widthT)) {
						return true;
					}
			}
		}
		return false;
	}

	/**
	 * isYourNeighbourMineLand. Know if x, y have a mineland near them
	 * 
	 * @param x
	 * @param y
	 * @return boolean
	 */
	private boolean isYourNeighbourMineLand(float x, float y) {
		float xT, yT, widthT, heightT;
		if (game.getEntitiesManager().mineLandNumber() >= 1) {
			for (int i = 0; i < game.getEntitiesManager().mineLandNumber(); i++) {
				if (game.getEntitiesManager().getMineLand(i).health > 0) {
					xT = game.getEntitiesManager().getMineLand(i).getX();
					yT = game.getEntitiesManager().getMineLand(i).getY();
					widthT = game.getEntitiesManager().getMineLand(i).getWidth();
					heightT = game.getEntitiesManager().getMineLand(i).getHeight();
					// Compares centres, using the existing mine's size for both. Centres 92 or less
					// apart count as neighbours, so a mine on (x, y) itself counts too.
					if (whatIsTheDistance(x + (widthT / 2), y + (heightT / 2), xT + (widthT / 2), yT + (heightT / 2)) <= 92)
						return true;
				}
			}
		}
		return false;
	}

	/**
	 * whatIsTheDistance. What is the distance between p A and B
	 * @param Ax
	 * @param Ay
	 * @param Bx
	 * @param By
	 * @return
	 */
	private double whatIsTheDistance(float Ax, float Ay, float Bx, float By) {
		// Euclidean distance between the two points.
		return Math.sqrt(Math.pow((Ax - Bx), 2) + Math.pow((Ay - By), 2));
	}

	/**
	 * collides* does the side of the player touch a blocked cell, an enemy or a wall?
	 */

	// Right
	public boolean collidesRight() {
		// Probes the right edge, 1 px inside, at offsets stepping by half the height minus 1; with
		// a 32 px height that is 15, so it tests y+1, y+16 and y+31.
		for (float step = 0; step < getHeight(); step += getHeight() / 2f - 1f) {
			if (isCellBlocked(getX() + getWidth() - 1, getY() + step + 1))
				return true;
			if (areCoordsTaken(getX() + getWidth() - 1, getY() + step + 1))
				return true;
		}
		return false;
	}

	// Left
	public boolean collidesLeft() {
		// Same probes as collidesRight, taken 1 px inside the left edge.
		for (float step = 0; step < getHeight(); step += getHeight() / 2f - 1f) {
			if (isCellBlocked(getX() + 1, getY() + step + 1))
				return true;
			if (areCoordsTaken(getX() + 1, getY() + step + 1))
				return true;
		}
		return false;
	}

	// Top
	public boolean collidesTop() {
		// Probes the top edge 1 px inside, stepping along the width the same way.
		for (float step = 0; step < getWidth(); step += getWidth() / 2f - 1f) {
			if (isCellBlocked(getX() + step + 1, getY() + getHeight() - 1))
				return true;
			if (areCoordsTaken(getX() + step + 1, getY() + getHeight() - 1))
				return true;
		}
		return false;
	}

	// Bottom
	public boolean collidesBottom() {
		// Probes the bottom edge 1 px above getY(), with the same spacing as collidesTop.
		for (float step = 0; step < getWidth(); step += getWidth() / 2f - 1f) {
			if (isCellBlocked(getX() + step + 1, getY() + 1))
				return true;
			if (areCoordsTaken(getX() + step + 1, getY() + 1))
				return true;
		}
		return false;
	}

}
