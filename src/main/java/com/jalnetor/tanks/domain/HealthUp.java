/*
 * One-tile pickup or portal whose behaviour depends on its ID. ID 1 adds 25 health and ID 2
 * restores full defense to the tank that touches it. IDs 3 and 4 are animated portals that step
 * the active map forward or back when the player touches them. Each draw runs update, which probes
 * points along the sprite's edges through the collides methods. Those call areCoordsTaken, which
 * records in touchedBy and whichEnemy who was hit, so the switches read values left by the probes.
 * For IDs 1 and 2, health works as a per-frame lifetime counter.
 */
package com.jalnetor.tanks.domain;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalnetor.tanks.Tanks;

public class HealthUp extends Sprite {
	private int ID;
	private int whichEnemy;
	public static int licznik = 0;
	public static int licznikD2 = 0;
	/**
	 * Starts at 0, so an ID 1 item stays inert until health is set above zero.
	 */
	public int health = 0;
	/**
	 * 1 means an enemy was hit last and 2 the player; a probe that misses leaves the value
	 * unchanged.
	 */
	private int touchedBy = 0;
	private Tanks game;
	private NAnimation animation;
	/** One texture for all portals of each ID. */
	private static Texture texUp, texDown;

	public HealthUp(Sprite sprite, Tanks game, int ID) {
		super(sprite);
		this.game = game;
		this.setSize(game.getEntitiesManager().mapTileWidth(), game.getEntitiesManager().mapTileHeight());
		this.ID = ID;

		// The portal textures are static and loaded lazily, so all instances of an ID share one
		// texture. split takes only the top row of 31x31 tiles as frames.
		if(ID == 3) {
			if (texUp == null) {
				texUp = new Texture("tpUp.png");
			}
			TextureRegion[] sprites = TextureRegion.split(texUp, 31, 31)[0];
			this.animation = new NAnimation();
			this.animation.setFrames(sprites, 1 / 6f);
		}
		else if(ID == 4) {
			if (texDown == null) {
				texDown = new Texture("tpDown.png");
			}
			TextureRegion[] sprites = TextureRegion.split(texDown, 31, 31)[0];
			this.animation = new NAnimation();
			this.animation.setFrames(sprites, 1 / 6f);
		}
	}

	@Override
	public void draw(Batch batch) {
		update(Gdx.graphics.getDeltaTime());
		super.draw(batch);
	}

	public void update(float delta) {
		if (!Tanks.isPaused) {
			// Only IDs 3 and 4 create an animation, so this guard keeps other IDs from touching a
			// null animation.
			if(ID == 3 || ID == 4) {
				animation.update(delta);
				setRegion(animation.getFrame());
			}

			switch (ID) {
				case 1: // HealthUp
					if (health > 0) {
						// The collide checks call areCoordsTaken, which sets touchedBy and
						// whichEnemy; the switch below depends on the values from the hit.
						if (collidesRight() || collidesLeft() || collidesTop() || collidesBottom()) {
							switch (touchedBy) {
								case 1:
									// Enemy health grows with no cap, unlike the player's.
									game.getEntitiesManager().getEnemy(whichEnemy).health += 25; // rosnie o 25
									health = 0;
									break;
								case 2:
									if (Player.health != Player.maxHealth) {
										// With max 100: at 90 the gap is 10, which is under 25, so
										// health becomes 100; at 50 it becomes 75.
										if (Player.maxHealth - Player.health < 25) {
											Player.health = Player.maxHealth;
										} else {
											Player.health += 25;
										}
									}
									health = 0;
									break;
								default:
									break;
							}

						} else {
							// Each untouched frame uses up one unit of lifetime; a pickup sets it
							// to 0 at once.
							health--;
						}
					}
					break;
				case 2: // defenseUp
					if (health >= 0) {
						if (collidesRight() || collidesLeft() || collidesTop() || collidesBottom()) {
							switch (touchedBy) {
								case 1:
									// The enemy's defense is set to its own maxDefence, whatever
									// its current value.
									game.getEntitiesManager().getEnemy(whichEnemy).defense = game.getEntitiesManager().getEnemy(whichEnemy).maxDefence;
									health = 0;
									break;
								case 2:
									if (Player.defense != Player.maxDefense) {
										Player.defense = Player.maxDefense;
									}
									health = 0;
									break;
								default:
									break;
							}

						} else {
							health--;
						}
					}
					break;
				case 3:
					if (collidesRight() || collidesLeft() || collidesTop() || collidesBottom()) {
						switch (touchedBy) {
							case 2:
								// Moves forward only while the active map is below the unlocked
								// one; the ID 4 branch calls previousActiveMap with no check here.
								if (game.getEntitiesManager().getActiveMap() < game.getEntitiesManager().getUnlockedMap()) {
									game.getEntitiesManager().nextActiveMap();
								}
								break;
							default:
								break;
						}
					}
					break;

				case 4:
					if (collidesRight() || collidesLeft() || collidesTop() || collidesBottom()) {
						switch (touchedBy) {
							case 2:
								game.getEntitiesManager().previousActiveMap();
								break;
							default:
								break;
						}
					}
					break;
			}
		}
	}

	/**
	 * The constructor gives IDs 1 and 2 no texture of their own, so this sets it; each call
	 * creates a new Texture, and other IDs are ignored.
	 */
	public void whichTexture(int ID) {
		switch (ID) {
			case 1: // Health UP
				setRegion((new Texture("healthUp.png")));
				break;
			case 2: // defense UP
				setRegion(new Texture("defenseUp.png"));
				break;
			default:
				break;
		}
	}

	/**
	 * Enemies are checked first, so an enemy wins over the player at the same point. On a miss
	 * touchedBy keeps its old value and whichEnemy is left at the last enemy index.
	 */
	private int areCoordsTaken(float x, float y) {
		// Wysyła 1 gdy koordynaty sa zajete przez przeciwnika
		// Wysyla 2 gdy sa zajete przez gracza
		int ifTaken = 0;

		for (int i = 0; i < game.getEntitiesManager().enemyNumber(); i++) {
			float xT = game.getEntitiesManager().getEnemy(i).getX();
			float yT = game.getEntitiesManager().getEnemy(i).getY();
			float widthT = game.getEntitiesManager().getEnemy(i).getWidth();
			float heightT = game.getEntitiesManager().getEnemy(i).getHeight();
			// Set before the test, so after a hit it holds the index of the enemy hit; after a
			// full miss it holds the last index.
			whichEnemy = i;

			if (y >= yT && y <= yT + heightT && x >= xT && x <= xT + widthT) {
				ifTaken = 1;
				touchedBy = 1;
				break;
			}
		}

		// The player is tested only when no enemy covers the point.
		if (ifTaken == 0) {
			float xT = game.getEntitiesManager().getPlayer().getX();
			float yT = game.getEntitiesManager().getPlayer().getY();
			float widthT = game.getEntitiesManager().getPlayer().getWidth();
			float heightT = game.getEntitiesManager().getPlayer().getHeight();

			if (y >= yT && y <= yT + heightT && x >= xT && x <= xT + widthT) {
				ifTaken = 2;
				touchedBy = 2;
			}
		}

		return ifTaken;
	}

	public boolean collidesRight() {
		boolean collides = false;

		// Probes points 1 px inside the right edge. Each step adds height/2-1, so a height of 32
		// gives steps 0, 15 and 30, which probe y+1, y+16 and y+31.
		for (float step = 0; step < getHeight(); step += getHeight() / 2 - 1) {
			if (areCoordsTaken(getX() + getWidth() - 1, getY() + step + 1) == 1 || areCoordsTaken(getX() + getWidth() - 1, getY() + step + 1) == 2) {
				collides = true;
				break;
			}
		}
		return collides;
	}

	public boolean collidesLeft() {
		boolean collides = false;

		for (float step = 0; step < getHeight(); step += getHeight() / 2 - 1) {

			if (areCoordsTaken(getX() + 1, getY() + step + 1) == 1 || areCoordsTaken(getX() + 1, getY() + step + 1) == 2) {
				collides = true;
				break;
			}
		}
		return collides;
	}

	public boolean collidesTop() {
		boolean collides = false;

		// The same sampling runs along the top edge, stepping by width/2-1.
		for (float step = 0; step < getWidth(); step += getWidth() / 2 - 1) {
			if (areCoordsTaken(getX() + step + 1, getY() + getHeight() - 1) == 1 || areCoordsTaken(getX() + step + 1, getY() + getHeight() - 1) == 2) {
				collides = true;
				break;
			}
		}
		return collides;
	}

	public boolean collidesBottom() {
		boolean collides = false;

		for (float step = 0; step < getWidth(); step += getWidth() / 2 - 1) {
			if (areCoordsTaken(getX() + step + 1, getY() + 1) == 1 || areCoordsTaken(getX() + step + 1, getY() + 1) == 2) {
				collides = true;
				break;
			}
		}
		return collides;
	}
}
