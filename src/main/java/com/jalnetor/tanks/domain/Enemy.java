/*
 * Drives one computer-controlled tank. Each draw call runs update, which steers the tank, moves it
 * one frame with tile and entity collision rollback, picks its animation frame, and fires shots or
 * lays mines on frame counters; once health runs out it plays its explosion instead. whichAI
 * selects the steering: a bump-and-turn walker (moveDown, moveUp, moveLeft, moveRight), or a
 * tile-by-tile follower of the road grid that ImproveAI fills and setVelocity consumes cell by
 * cell. Ice switches either mode to random tile-step wandering in iceChallenge, and sludge halves
 * speed until the tank leaves, with oldSpeed holding the value to restore. The boss value selects
 * a firing pattern, and every timer counts update calls rather than seconds.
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
import com.jalnetor.tanks.screens.MenuScreen;
import com.jalnetor.tanks.services.SoundManager.TanksSound;

import java.util.Random;

/**
 * Width and height are one map tile, so a coordinate divided by the tile size gives the grid cell
 * used by the collision layer and the road grid.
 */
public class Enemy extends Sprite {

	/**
	 * Per-second movement applied in update. When moving, exactly one axis is non-zero;
	 * setVelocity changes and returns this same object.
	 */
	public Vector2 velocity = new Vector2();
	/**
	 * The constructor overwrites this with twice baseSpeed; 120 only reaches the ImproveAI built
	 * before that reassignment.
	 */
	public float speed = 120;
	/**
	 * Above 0 the tank acts. At 0 or below, update plays the explosion and sets this to -1 once
	 * the animation has played through.
	 */
	public int health = 1;
	public int defense = 0;
	public int maxDefence = 100;
	private String blockedKey = "blocked";
	private Random ran = new Random();
	/**
	 * Facing code used for shots and mines: 0 down, 1 right, 2 left, 3 up, derived from velocity
	 * in update and kept unchanged while the tank stands still.
	 */
	public int whichSide = 0;
	/**
	 * Frame counter shared by every firing pattern; each pattern resets it at its own period.
	 */
	private int licznik = 0;
	private boolean initialized = false;
	public int whichAI = 0;
	/**
	 * Tiles reached since the route was last recomputed; the arrival that finds it at 4 calls
	 * whichRoadYouGo, so the target is re-chosen every fifth tile.
	 */
	private int count = 0;
	/**
	 * Lets the speed scaling for whichAI 1 and 2 happen only on the first active update.
	 */
	private boolean oneChangeSpeed = true;
	private boolean exploded = false;
	/**
	 * Counts rounds in patterns 1 and 6, shots in pattern 3 and frames in pattern 4; the fifth
	 * boss resets it whenever it switches pattern.
	 */
	private int extraCount = 0;
	private int breakCount = 0;
	/**
	 * While true, patterns 1 and 6 hold fire until breakCount passes 180.
	 */
	private boolean isBreak = false;
	private boolean isChosen = false;
	private int chosenSide = 0;
	/**
	 * Starts at -1 so pattern 3's first side may be any of the four; afterwards the same side
	 * never comes twice in a row.
	 */
	private int lastSide = -1;
	private boolean fifthboss = false;
	/**
	 * Frames spent in the fifth boss's current cycle; update increments it once per active frame.
	 */
	private int bossCount = 0;
	private int lastBoss = -1;
	/**
	 * Set on entering sludge so the speed is halved once, not every frame spent there.
	 */
	private boolean isCollided = false;
	private boolean isCollidedIce = false;
	/**
	 * Set while on ice. update then hands steering to iceChallenge and turns collisions into
	 * reversals.
	 */
	private boolean shutDownAI = false;
	private int licznikMina = 0;
	/**
	 * Frames between mine attempts in pattern 0, drawn once in the constructor from 501 to 1000.
	 */
	private int czasMina = 0;
	
	private Tanks game;
	
	public NAnimation left;
	public NAnimation right;
	public NAnimation up;
	public NAnimation down;
	private NAnimation explosion;
	/** One explosion texture serves every Enemy. */
	private static Texture explosionTexture;

	/**
	 * oldX and oldY mark where the current ImproveAI tile step began; oldX2 and oldY2 hold the
	 * position before this frame's move, for rollback; oldX3 and oldY3 mark the tile step used by
	 * goToTheEndTile and iceChallenge.
	 */
	private float oldX, oldX2, oldX3;
	private float oldY, oldY2, oldY3;
	private TiledMapTileLayer collisionLayer;
	/**
	 * Frames spent on the current tile step. timeToGo reaching 70, or timeToGoIce passing 100 on
	 * ice, is treated as stuck.
	 */
	private int timeToGo;
	private int timeToGoIce;

	private ImproveAI improveAi;
	/**
	 * Indexed [row][column]. Cells holding 10 mark the path's next steps, and setVelocity resets
	 * each one to -7 as it is taken.
	 */
	private int[][] road;
	/**
	 * Drawn from 0 to 6 every frame for the basic walker. Values up to 3, four draws in seven,
	 * make a blocked move try right (or up) before left (or down).
	 */
	private float random;
	private int direction;
	public float baseSpeed;
	/**
	 * Firing pattern: 0 is plain fire, 1 to 4 and 6 are boss patterns, and 5 cycles through 1 to 4
	 * with interludes of 0.
	 */
	private int boss;
	/**
	 * Always 0, because it is copied right after setWhichSide(0), so the relative boss shots
	 * resolve to fixed screen directions.
	 */
	private int startSide;
	/**
	 * The speed to restore whenever the tank is off sludge.
	 */
	private float oldSpeed;
	
	public Enemy(Texture down, Texture left, Texture right, Texture up,
			TiledMapTileLayer collisionLayer, Tanks g, int whichAi, int boss) {
		
		this.game = g;
		TextureRegion[][] textures = null;
		TextureRegion[] sprites = null;

		// left
		textures = TextureRegion.split(left, 31, 31);
		sprites = textures[0];
		this.left = new NAnimation();
		this.left.setFrames(sprites, 1 / 9f);

		// right
		textures = TextureRegion.split(right, 31, 31);
		sprites = textures[0];
		this.right = new NAnimation();
		this.right.setFrames(sprites, 1 / 9f);

		// up
		textures = TextureRegion.split(up, 31, 31);
		sprites = textures[0];
		this.up = new NAnimation();
		this.up.setFrames(sprites, 1 / 9f);

		// down
		textures = TextureRegion.split(down, 31, 31);
		sprites = textures[0];
		this.down = new NAnimation();
		this.down.setFrames(sprites, 1 / 9f);

		// explosion
		if (explosionTexture == null) {
			explosionTexture = new Texture("bum_bum.png");
		}
		textures = TextureRegion.split(explosionTexture, 31, 31);
		sprites = textures[0];
		this.explosion = new NAnimation();
		this.explosion.setFrames(sprites, 1 / 9f);
		
		this.collisionLayer = collisionLayer;
		this.timeToGo = 0;
		this.timeToGoIce = 0;
		setWhichSide(0);
		setSize(g.getEntitiesManager().mapTileWidth(), g.getEntitiesManager().mapTileHeight());
		
		// At this point speed still holds its initial 120; the scaling below comes after.
		improveAi = new ImproveAI(collisionLayer, speed, g);
		road = new int[Tanks.yRow][Tanks.xCol];
		init_road();
		whichAI = whichAi;
		// Worked example: with a unit scale of 1, baseSpeed is 60 and speed 120. A boss halves
		// that to 60, and whichAI 1 halves it again to 30 on the first update.
		baseSpeed = g.getEntitiesManager().mapUnitScale() * 60;
		speed = baseSpeed * 2;
		this.boss = boss;
		if(boss > 0)
		{
			speed = speed / 2;
		}
		this.startSide = whichSide;
		if(boss == 5)
		{
			fifthboss = true;
		}
		oldSpeed = speed;
		
		// nextInt(500) gives 0 to 499, so the mine interval is 501 to 1000 frames.
		czasMina = ran.nextInt(500) + 501;

        setSize(g.getEntitiesManager().mapTileWidth(), g.getEntitiesManager().mapTileHeight());
	}

	/**
	 * Drawing also advances the simulation, so the tank only acts on frames in which it is drawn.
	 */
	public void draw(Batch spriteBatch) {
		update(Gdx.graphics.getDeltaTime());
		super.draw(spriteBatch);
	}

	public void update(float delta) {
		// Runs on the first update rather than in the constructor, so the tile-step anchors and
		// the first route use the position the tank has when it starts acting.
		if (!initialized) // dzieje sie tylko raz
		{
			this.oldX = getX();
			this.oldY = getY();
			this.oldX3 = getX();
			this.oldY3 = getY();
			
			// The first route always targets the player; whichRoadYouGo may later pick a pickup
			// instead.
			road = improveAi.setEnemySpeed(Player.x, Player.y, getX(), getY());
			velocity = setVelocity(getX(), getY());
			initialized = true;
		}
		// Paused, unstarted or shop frames freeze steering, firing and the explosion, but the
		// sludge and ice checks after this block still run.
		if (!Tanks.isPaused && Tanks.isStarted && !game.isShop) {
			if (health > 0) {
				if (whichAI <= 0) {
					if (!shutDownAI)
					{
						goToTheEndTile();
						// These locals shadow the fields; each move method uses them to undo its
						// probe steps.
						float oldX = getX(), oldY = getY();
						random = ran.nextInt(7);
						if (velocity.y < 0) {
							moveDown(oldX, oldY, delta);
						} else if (velocity.y > 0) {
							moveUp(oldX, oldY, delta);
						} else if (velocity.x < 0) {
							moveLeft(oldX, oldY, delta);
						} else if (velocity.x > 0) {
							moveRight(oldX, oldY, delta);
						}
					}else
					{
						iceChallenge(false);
					}
				} else if(whichAI == 1)
				{
					if(oneChangeSpeed)
					{
						// oldSpeed must change with speed, because the sludge code copies oldSpeed
						// back into speed on every frame off sludge.
						speed = speed / 2;
						oldSpeed = speed;
						oneChangeSpeed = false;
					}
					if(!shutDownAI)
					{
						goToTheEndTileImproveAI();
					}else{
						iceChallenge(true);
					}
				}else if(whichAI >= 2)
				{
					if(oneChangeSpeed)
					{
						speed = (speed * 3) / 4;
						oldSpeed = speed;
						oneChangeSpeed = false;
					}
					if(!shutDownAI)
					{
						goToTheEndTileImproveAI();
					}else
					{
						iceChallenge(true);
					}
				}
				// If velocity is zero, none of these branches match and the previous facing is
				// kept.
				if (velocity.x > 0) {
					whichSide = 1;
				} else if (velocity.x < 0) {
					whichSide = 2;
				} else if (velocity.y > 0) {
					whichSide = 3;
				} else if (velocity.y < 0) {
					whichSide = 0;
				}
				if (velocity.x < 0) {
					left.update(delta);
					setRegion(left.getFrame());
					if (left.getTimesPlayed() == 1) {
						left.resetTimePlayed();
					}
				} else if (velocity.x > 0) {
					right.update(delta);
					setRegion(right.getFrame());
					if (right.getTimesPlayed() == 1) {
						right.resetTimePlayed();
					}
				} else if (velocity.y < 0) {
					down.update(delta);
					setRegion(down.getFrame());
					if (down.getTimesPlayed() == 1) {
						down.resetTimePlayed();
					}
				} else if (velocity.y > 0) {
					up.update(delta);
					setRegion(up.getFrame());
					if (up.getTimesPlayed() == 1) {
						up.resetTimePlayed();
					}
				} else {
					switch (whichSide) {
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
						default:
							break;
					}
				}
				// Saved so that a blocked move can be undone exactly.
				oldX2 = getX();
				oldY2 = getY();
				setX(getX() + velocity.x * delta);
				setY(getY() + velocity.y * delta);
	
			// Only the edge facing the direction of travel is tested. On ice the tank is sent
			// straight back the way it came, because iceChallenge alone would keep pushing it into
			// the obstacle until its tile step or 100-frame limit ran out.
			if (velocity.y < 0 && collidesBottom() == true) { // kolizja
				setX(oldX2);
				setY(oldY2);
				if(shutDownAI)
				{
					velocity.y = speed;
					velocity.x = 0;
				}
			} else if (velocity.y > 0 && collidesTop() == true) {
				setX(oldX2);
				setY(oldY2);
				if(shutDownAI)
				{
					velocity.y = -speed;
					velocity.x = 0;
				}
			} else if (velocity.x < 0 && collidesLeft() == true) {
				setX(oldX2);
				setY(oldY2);
				if(shutDownAI)
				{
					velocity.y = 0;
					velocity.x = speed;
				}
			} else if (velocity.x > 0 && collidesRight() == true) {
				setX(oldX2);
				setY(oldY2);
				if(shutDownAI)
				{
					velocity.y = 0;
					velocity.x = -speed;
				}
			}// koniec - kolizja
				
				// Fifth-boss cycle: at count 0 a new pattern from 1 to 4 is chosen, it runs
				// through count 250, plain fire (pattern 0) runs from 251 to 450, and at 451 the
				// count drops to 0 and the next pattern is picked in the same frame.
				if (fifthboss && (bossCount > 250 && bossCount < 450)) {
						boss = 0;
				}
				if(fifthboss && bossCount > 450) {
						bossCount = 0;
				}
				
				if(fifthboss && bossCount == 0)
				{
					// Retries until the draw differs from the previous pattern, so consecutive
					// cycles never repeat one.
					do {
						boss = ran.nextInt(4) + 1;
					} while(boss == lastBoss);
					lastBoss = boss;
					
					// The counters are cleared so the new pattern starts its timing from scratch.
					licznik = 0;
						extraCount = 0;
						breakCount = 0;
				}
				switch (boss) {
					case 0: {  
						// licznik is reset to 0 and then incremented to 1 in the same frame, so a
						// shot in the facing direction fires every 70 frames.
						if (licznik == 70) {
							licznik = 0;
							game.getSoundManager().play(TanksSound.SHOOT);
							game.getEntitiesManager().addShoot(new Shoot(
									game.getAssetsManager().getShoot(), collisionLayer, getWhichSide(), getX(), getY(), getWidth(), getHeight(), true, game));
						} 
						
						// When the mine counter reaches the drawn interval, one placement is
						// attempted behind the tank; the counter restarts whether or not a mine
						// was laid.
						if(licznikMina == czasMina)
						{
							canPutMine(false);
							licznikMina = 0;
						}
						licznikMina++;
						licznik++;
					} break;
					
					// One round fires forward, right, back and left at 30-frame steps. After 5
					// rounds it fires an all-around burst and then pauses while breakCount counts
					// from 0 past 180.
					case 1: {   //1 Active Boss 
						if(isBreak)
						{
							if(breakCount > 180)
							{
								isBreak = false;
								licznik = 0;
							}breakCount++;
						}else
						{
							if(extraCount == 5)
							{
								bossAroundShooting();
								extraCount = 0;
								breakCount = 0;
								isBreak = true;
							}else{
								if(licznik == 30)
								{
									bossAroundShootForward();
								}else if(licznik == 60)
								{
									bossAroundShootRight();
								}else if(licznik == 90)
								{
									bossAroundShootBack();
								}else if(licznik == 120)
								{
									bossAroundShootLeft();
									licznik = 0;
									extraCount++;
								} 
							}
						}
						licznik++;
					} break;
					
					case 2: {   //2 Active Boss 
						// Every 70 frames boss_2 fires a three-wide volley.
						if(licznik == 70)
						{
							licznik = 0;
							boss_2();
						}
						licznik++;
					} break;
					
					case 3: {   //3 Active Boss 
						// Pattern 3 picks a fixed side, fires at it every 15 frames for 20 shots
						// (300 frames), then records it and picks a different one.
						if(!isChosen)
						{
							do {
								chosenSide = ran.nextInt(4);
							} while(chosenSide == lastSide);
							isChosen = true;
						}
						if(licznik == 15)
						{
							game.getSoundManager().play(TanksSound.SHOOT);
							game.getEntitiesManager().addShoot(new Shoot(
									game.getAssetsManager().getShoot(), collisionLayer, chosenSide, getX(), getY(), getWidth(), getHeight(), true, game));
							licznik = 0;
							extraCount++;
						}
						if(extraCount == 20)
						{
							lastSide = chosenSide;
							extraCount = 0;
							isChosen = false;
						}
						licznik++;
					} break;
					
					case 4: {   //4 Active Boss 
						// Fires all four ways every 51 frames while extraCount is at most 255;
						// from 256 to 455 it is silent, and at 456 extraCount drops back, giving a
						// cycle of about 456 frames.
						if(licznik > 50 && extraCount <= 255)
						{
							licznik = 0;
							game.getSoundManager().play(TanksSound.SHOOT);
							game.getEntitiesManager().addShoot(new Shoot(
									game.getAssetsManager().getShoot(), collisionLayer, 0, getX(), getY(), getWidth(), getHeight(), true, game));
							game.getEntitiesManager().addShoot(new Shoot(
									game.getAssetsManager().getShoot(), collisionLayer, 1, getX(), getY(), getWidth(), getHeight(), true, game));
							game.getEntitiesManager().addShoot(new Shoot(
									game.getAssetsManager().getShoot(), collisionLayer, 2, getX(), getY(), getWidth(), getHeight(), true, game));
							game.getEntitiesManager().addShoot(new Shoot(
									game.getAssetsManager().getShoot(), collisionLayer, 3, getX(), getY(), getWidth(), getHeight(), true, game));
						}else if(extraCount > 455)
						{
							extraCount = 0;
						}
						licznik++;extraCount++;
					} break;
					
					case 6: {   //6 Active Boss 
						boss_6();
					} break;
					
					// Reached only by values not listed above; boss 5 never gets here, because the
					// fifth-boss block has already replaced it with 0 to 4.
					default: {
						
					}
				}
				bossCount ++;
			} else {
				// health becomes -1 only after the explosion has played at least once, and the
				// sound is guarded by exploded so it plays only once.
				if (explosion.getTimesPlayed() > 0) {
					health = -1;
				}
				if (!exploded) {
					game.getSoundManager().play(TanksSound.BUM_BUM);
					exploded = true;
				}
				explosion.update(delta);
				setRegion(explosion.getFrame());
			}
		}  //koniec if
		// Halves once on entry; on leaving, speed returns to oldSpeed, which also overwrites any
		// other speed change not copied into oldSpeed.
		if (isSludge() && !isCollided) {  //kolizja z bagnem
			isCollided = true;
			speed = speed / 2;
		}else if(isSludge() && isCollided)
		{
			//nic
		}else{
			isCollided = false;
			speed = oldSpeed;
		}
		
		// Ice hands control to iceChallenge until the tank leaves the ice.
		if(isIce() && !isCollidedIce)   //kolizja z lodem
		{
			shutDownAI = true;
			isCollidedIce = true;
		}else if(!isIce() && isCollidedIce)
		{
			shutDownAI = false;
			isCollidedIce = false;
		}
	} //metoda 'update'

	/**
	 * Waits until the tank has travelled one tile, less 3 units, from oldX/oldY in its direction
	 * of travel. Then it snaps to the grid, resets the anchor and takes the next road cell. A zero
	 * velocity fails every test, so a stalled tank re-reads the road every frame. After 70 frames
	 * without arriving it re-reads the road without snapping.
	 */
	private void goToTheEndTileImproveAI() {
		if(timeToGo != 70)
		{
			if (velocity.x > 0 && getX() < oldX + game.getEntitiesManager().mapTileWidth() - 3) {
				timeToGo++;
			}else if (velocity.y < 0 && getY() > oldY - game.getEntitiesManager().mapTileHeight() + 3) {
				timeToGo++;
			}else if (velocity.x < 0 && getX() > oldX - game.getEntitiesManager().mapTileWidth() + 3) {
				timeToGo++;
			}else if (velocity.y > 0 && getY() < oldY + game.getEntitiesManager().mapTileHeight() - 3) {
				timeToGo++;
			}
			else{
				float x, y;
				// The centre picks the cell. With 32-unit tiles and x = 100, the centre is 116,
				// which is column 3, so x snaps to 96.
				x = calculateGoodWay(getX() + getWidth()/2, getY() + getHeight()/2, 0);
				y = calculateGoodWay(getX() + getWidth()/2, getY() + getHeight()/2, 1);
				setX(x);
				setY(y);
				timeToGo = 0;
				oldX = getX();
				oldY = getY();
				
				// count runs 0 to 4, so every fifth arrival recomputes the route before the next
				// cell is read.
				if(count != 4)
				{
					velocity = setVelocity(getX(), getY());
					count++;
				}else{
					whichRoadYouGo();
					velocity = setVelocity(getX(), getY());
					count = 0;
				}
			}
		}else{
			// Stuck for 70 frames: the anchor is left unchanged and only the next road cell is
			// taken.
			timeToGo = 0;
			velocity = setVelocity(getX(), getY());
		}
	}
	
	/**
	 * Same tile-step wait as goToTheEndTileImproveAI, but anchored on oldX3/oldY3 and with a limit
	 * of 100 frames. On arrival it picks a random direction at full speed, snapping to the grid
	 * only for the path-following modes. When the limit is exceeded it just picks a new direction.
	 */
	private void iceChallenge(boolean isImprove)
	{
		if(timeToGoIce <= 100)
		{
			if (velocity.x > 0 && getX() < oldX3 + game.getEntitiesManager().mapTileWidth() - 3) {
				timeToGoIce++;
			}else if (velocity.y < 0 && getY() > oldY3 - game.getEntitiesManager().mapTileHeight() + 3) {
				timeToGoIce++;
			}else if (velocity.x < 0 && getX() > oldX3 - game.getEntitiesManager().mapTileWidth() + 3) {
				timeToGoIce++;
			}else if (velocity.y > 0 && getY() < oldY3 + game.getEntitiesManager().mapTileHeight() - 3) {
				timeToGoIce++;
			}
			else{
				if(isImprove)
				{
					float x, y;
					x = calculateGoodWay(getX() + getWidth()/2, getY() + getHeight()/2, 0);
					y = calculateGoodWay(getX() + getWidth()/2, getY() + getHeight()/2, 1);
					setX(x);
					setY(y);
				}
				timeToGoIce = 0;
				oldX3 = getX();
				oldY3 = getY();
				// 0 up, 1 right, 2 down, 3 left; the previous direction may be drawn again.
				direction = ran.nextInt(4);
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
		}else{
			timeToGoIce = 0;
			direction = ran.nextInt(4);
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
	}
	
	/**
	 * Advances the oldX3/oldY3 anchor only after a full tile (no 3-unit margin) or when
	 * stationary. It keeps the anchor current for iceChallenge when the basic walker reaches ice.
	 */
	private void goToTheEndTile() {
		
		if (velocity.x > 0 && getX() < oldX3 + game.getEntitiesManager().mapTileWidth());
		else if (velocity.y < 0 && getY() > oldY3 - game.getEntitiesManager().mapTileHeight());
		else if (velocity.x < 0 && getX() > oldX3 - game.getEntitiesManager().mapTileWidth());
		else if (velocity.y > 0 && getY() < oldY3 + game.getEntitiesManager().mapTileHeight());
		else{
			oldX3 = getX();
			oldY3 = getY();
		}
	}
	
	/**
	 * Returns at the first sludge patch overlapping the tank's bounds; with no patches it is
	 * false.
	 */
	private boolean isSludge()
	{
		for(int i=0;i<game.getEntitiesManager().sludgeNumber();i++)
		{
			if(game.getEntitiesManager().getSludge(i).isCollides(getX(), getY(), getWidth(), getHeight()))
			{
				return true;
			}
		}return false;
	}
	
	private boolean isIce()
	{
		for(int i=0;i<game.getEntitiesManager().iceNumber();i++)
		{
			if(game.getEntitiesManager().getIce(i).isCollides(getX(), getY(), getWidth(), getHeight()))
			{
				return true;
			}
		}return false;
	}
	
	/**
	 * Steers toward whichever target has the smallest countReturn value among the player and the
	 * health and teleport pickups whose health is non-zero. Ties favour the player, then the
	 * health pickup over the teleport.
	 */
	private void whichRoadYouGo() //bonus dla czolgu
	{
		int x = 0, y = 0, z = 0;
		x = improveAi.countReturn(Player.x, Player.y, getX(), getY());
		if(game.getEntitiesManager().getHealthUp().health != 0 && game.getEntitiesManager().getTeleport().health != 0)
		{
			y = improveAi.countReturn(game.getEntitiesManager().getHealthUp().getX(), game.getEntitiesManager().getHealthUp().getY(), getX(), getY());
			z = improveAi.countReturn(game.getEntitiesManager().getTeleport().getX(), game.getEntitiesManager().getTeleport().getY(), getX(), getY());
			// Example: with player 5, health 3 and teleport 4, y <= z and x > y, so the route goes
			// to the health pickup.
			if(y <= z)
			{
				if(x <= y)
				{
					road = improveAi.setEnemySpeed(Player.x, Player.y, getX(), getY());
				}
				else{
					road = improveAi.setEnemySpeed(game.getEntitiesManager().getHealthUp().getX(), game.getEntitiesManager().getHealthUp().getY(), getX(), getY());
				}
			}
			else if(x <= z)
			{
				road = improveAi.setEnemySpeed(Player.x, Player.y, getX(), getY());
			}else{
				road = improveAi.setEnemySpeed(game.getEntitiesManager().getTeleport().getX(), game.getEntitiesManager().getTeleport().getY(), getX(), getY());
			}
		}else if(game.getEntitiesManager().getHealthUp().health != 0)
		{
			y = improveAi.countReturn(game.getEntitiesManager().getHealthUp().getX(), game.getEntitiesManager().getHealthUp().getY(), getX(), getY());
			if(x <= y)
			{
				road = improveAi.setEnemySpeed(Player.x, Player.y, getX(), getY());
			}
			else{
				road = improveAi.setEnemySpeed(game.getEntitiesManager().getHealthUp().getX(), game.getEntitiesManager().getHealthUp().getY(), getX(), getY());
			}
		}else if(game.getEntitiesManager().getTeleport().health != 0)
		{
			z = improveAi.countReturn(game.getEntitiesManager().getTeleport().getX(), game.getEntitiesManager().getTeleport().getY(), getX(), getY());
			if(x <= z)
			{
				road = improveAi.setEnemySpeed(Player.x, Player.y, getX(), getY());
			}else{
				road = improveAi.setEnemySpeed(game.getEntitiesManager().getTeleport().getX(), game.getEntitiesManager().getTeleport().getY(), getX(), getY());
			}
		}else{
			road = improveAi.setEnemySpeed(Player.x, Player.y, getX(), getY());
		}
	}
	
	public int getWhichSide() {
		return whichSide;
	}

	public void setWhichSide(int whichSide) {
		this.whichSide = whichSide;
	}

	/**
	 * Probes one step in each candidate direction, always putting the position back; only velocity
	 * changes, and update performs the actual move.
	 */
	private void moveDown(float oldX, float oldY, float delta) {
		setY(getY() + -speed * delta);
		if (collidesBottom() == true) {
			setX(oldX);
			setY(oldY);
			// Blocked below: try right then left (or left then right), and if both sides are
			// blocked, turn back up.
			if (random <= 3) {
				setX(getX() + speed * delta);
				if (collidesRight() == true) {
					setX(oldX);
					setY(oldY);
					setX(getX() + -speed * delta);
					if (collidesLeft() == true) {
						setX(oldX);
						setY(oldY);
						velocity.x = 0;
						velocity.y = speed;
					} else {
						setX(oldX);
						setY(oldY);
						velocity.x = -speed;
						velocity.y = 0;
					}
				} else {
					setX(oldX);
					setY(oldY);
					velocity.x = speed;
					velocity.y = 0;
				}
			} else {
				setX(getX() + -speed * delta);
				if (collidesLeft() == true) {
					setX(oldX);
					setY(oldY);
					setX(getX() + speed * delta);
					if (collidesRight() == true) {
						setX(oldX);
						setY(oldY);
						velocity.x = 0;
						velocity.y = speed;
					} else {
						setX(oldX);
						setY(oldY);
						velocity.x = speed;
						velocity.y = 0;
					}
				} else {
					setX(oldX);
					setY(oldY);
					velocity.x = -speed;
					velocity.y = 0;
				}
			}
		} else {
			// Not blocked: the probe is undone here too and the tank keeps heading down.
			setX(oldX);
			setY(oldY);
			velocity.x = 0;
			velocity.y = -speed;
		}
	}

	/**
	 * Mirror of moveDown; if up is blocked it tries the sides, and if both are blocked it turns
	 * back down.
	 */
	private void moveUp(float oldX, float oldY, float delta) {
		setY(getY() + speed * delta);
		if (collidesTop() == true) {
			setX(oldX);
			setY(oldY);
			if (random <= 3) {
				setX(getX() + speed * delta);
				if (collidesRight() == true) {
					setX(oldX);
					setY(oldY);
					setX(getX() + -speed * delta);
					if (collidesLeft() == true) {
						setX(oldX);
						setY(oldY);
						velocity.x = 0;
						velocity.y = -speed;
					} else {
						setX(oldX);
						setY(oldY);
						velocity.x = -speed;
						velocity.y = 0;
					}
				} else {
					setX(oldX);
					setY(oldY);
					velocity.x = speed;
					velocity.y = 0;
				}
			} else {
				setX(getX() + -speed * delta);
				if (collidesLeft() == true) {
					setX(oldX);
					setY(oldY);
					setX(getX() + speed * delta);
					if (collidesRight() == true) {
						setX(oldX);
						setY(oldY);
						velocity.x = 0;
						velocity.y = -speed;
					} else {
						setX(oldX);
						setY(oldY);
						velocity.x = speed;
						velocity.y = 0;
					}
				} else {
					setX(oldX);
					setY(oldY);
					velocity.x = -speed;
					velocity.y = 0;
				}
			}
		} else {
			setX(oldX);
			setY(oldY);
			velocity.x = 0;
			velocity.y = speed;
		}
	}

	/**
	 * Horizontal counterpart: if left is blocked it tries up then down, or the reverse, and if
	 * both are blocked it turns right.
	 */
	private void moveLeft(float oldX, float oldY, float delta) {
		setX(getX() + -speed * delta);
		if (collidesLeft() == true) {
			setX(oldX);
			setY(oldY);
			if (random <= 3) {
				setY(getY() + speed * delta);
				if (collidesTop() == true) {
					setX(oldX);
					setY(oldY);
					setY(getY() + -speed * delta);
					if (collidesBottom() == true) {
						setX(oldX);
						setY(oldY);
						velocity.x = speed;
						velocity.y = 0;
					} else {
						setX(oldX);
						setY(oldY);
						velocity.x = 0;
						velocity.y = -speed;
					}
				} else {
					setX(oldX);
					setY(oldY);
					velocity.x = 0;
					velocity.y = speed;
				}
			} else {
				setY(getY() + -speed * delta);
				if (collidesBottom() == true) {
					setX(oldX);
					setY(oldY);
					setY(getY() + speed * delta);
					if (collidesTop() == true) {
						setX(oldX);
						setY(oldY);
						velocity.x = speed;
						velocity.y = 0;
					} else {
						setX(oldX);
						setY(oldY);
						velocity.x = 0;
						velocity.y = speed;
					}
				} else {
					setX(oldX);
					setY(oldY);
					velocity.x = 0;
					velocity.y = -speed;
				}
			}
		} else {
			setX(oldX);
			setY(oldY);
			velocity.x = -speed;
			velocity.y = 0;
		}
	}
	
	/**
	 * Floors a coordinate to the origin of its tile: which 0 gives x, 1 gives y, and anything else
	 * gives 0.
	 */
	private float calculateGoodWay(float x, float y, int which)
	{
		int desX, desY;
		float good_way = 0;
		desX = (int)(x / game.getEntitiesManager().mapTileWidth());
		desY = (int)(y / game.getEntitiesManager().mapTileHeight());
		switch(which)
		{
			case 0: {
				good_way = desX * game.getEntitiesManager().mapTileWidth();
			} break;
			
			case 1: {
				good_way = desY * game.getEntitiesManager().mapTileHeight();
			} break;
			
			default:
			break;
		}
		return good_way;
	}

	/**
	 * Mirror of moveLeft; if both vertical sides are blocked it turns left.
	 */
	private void moveRight(float oldX, float oldY, float delta) {
		setX(getX() + speed * delta);
		if (collidesRight() == true) {
			setX(oldX);
			setY(oldY);
			if (random <= 3) {
				setY(getY() + speed * delta);
				if (collidesTop() == true) {
					setX(oldX);
					setY(oldY);
					setY(getY() + -speed * delta);
					if (collidesBottom() == true) {
						setX(oldX);
						setY(oldY);
						velocity.x = -speed;
						velocity.y = 0;
					} else {
						setX(oldX);
						setY(oldY);
						velocity.x = 0;
						velocity.y = -speed;
					}
				} else {
					setX(oldX);
					setY(oldY);
					velocity.x = 0;
					velocity.y = speed;
				}
			} else {
				setY(getY() + -speed * delta);
				if (collidesBottom() == true) {
					setX(oldX);
					setY(oldY);
					setY(getY() + speed * delta);
					if (collidesTop() == true) {
						setX(oldX);
						setY(oldY);
						velocity.x = -speed;
						velocity.y = 0;
					} else {
						setX(oldX);
						setY(oldY);
						velocity.x = 0;
						velocity.y = speed;
					}
				} else {
					setX(oldX);
					setY(oldY);
					velocity.x = 0;
					velocity.y = -speed;
				}
			}
		} else {
			setX(oldX);
			setY(oldY);
			velocity.x = speed;
			velocity.y = 0;
		}
	}
	
	/**
	 * A point counts as blocked only if its cell has a tile whose properties contain the "blocked"
	 * key; an empty cell, or none at all, is passable.
	 */
	private boolean isCellBlocked(float x, float y) {
		TiledMapTileLayer.Cell cell = collisionLayer.getCell((int) (x / game.getEntitiesManager().mapTileWidth()),
				(int) (y / game.getEntitiesManager().mapTileHeight()));
		return cell != null && cell.getTile() != null
				&& cell.getTile().getProperties().containsKey(blockedKey);
	}
	
	/**
	 * True if the point lies inside a living enemy, a living wall of the active map or the living
	 * player. Edges count as inside, since only values strictly outside the range are rejected.
	 */
	private boolean areCoordsTaken(float x, float y) {
		
		float xt, yt, widtht, heightt;
		for(int i=0;i<game.getEntitiesManager().enemyNumber();i++)
		{
			if(game.getEntitiesManager().getEnemy(i).health > 0)  //to samo do enemies
			{
				xt = game.getEntitiesManager().getEnemy(i).getX();
				yt = game.getEntitiesManager().getEnemy(i).getY();
				widtht = game.getEntitiesManager().getEnemy(i).getWidth();
				heightt = game.getEntitiesManager().getEnemy(i).getHeight();
				// The tank itself is recognised by an identical position, so another enemy at
				// exactly the same coordinates is skipped too.
				if(xt == getX() && yt == getY())
				{
					//nic
				}else{
					if (y < yt || y > yt + heightt) { 
						// mamy "false", bo gdy jest wartosc 'TRUE' jest bloko
						// wanie
					} else {
						if (x < xt || x > xt + widtht) {
						} else {
							return true;
						}
					}
				}
			}
		}
		
		for(int i=0;i<game.getEntitiesManager().wallNumber(game.getEntitiesManager().getActiveMap());i++)
		{
			if(game.getEntitiesManager().getWall(game.getEntitiesManager().getActiveMap(),i).health > 0)
			{
				xt = game.getEntitiesManager().getWall(game.getEntitiesManager().getActiveMap(),i).getX();
				yt = game.getEntitiesManager().getWall(game.getEntitiesManager().getActiveMap(),i).getY();
				widtht = game.getEntitiesManager().getWall(game.getEntitiesManager().getActiveMap(),i).getWidth();
				heightt = game.getEntitiesManager().getWall(game.getEntitiesManager().getActiveMap(),i).getHeight();
				if (y < yt || y > yt + heightt) { 
					// mamy "false", bo gdy jest wartosc 'TRUE' jest bloko
					// wanie
				} else {
					if (x < xt || x > xt + widtht) {
					} else {
						return true;
					}
				}
			}
		}
		// With the player dead no player check is made, and false is returned, because enemies and
		// walls have already been checked.
		if(Player.health > 0)
		{
			xt = game.getEntitiesManager().getPlayer().getX();
			yt = game.getEntitiesManager().getPlayer().getY();
			widtht = game.getEntitiesManager().getPlayer().getWidth();
			heightt = game.getEntitiesManager().getPlayer().getHeight();
			if(xt == getX() && yt == getY())
			{
				// nic
			}else{
				if (y < yt || y > yt + heightt) { 
					
				} else {
					if (x < xt || x > xt + widtht) {
					} else {
						return true;
					}
				}
			}
		}
		else{
			return false;
		}
		return false;
	}

	/**
	 * Samples the right edge, 1 unit inside, at steps of height/2 - 1. With height 32 the steps
	 * are 0, 15 and 30, giving three points at y+1, y+16 and y+31.
	 */
	public boolean collidesRight() {
		float step = 0;
		while (step < getHeight()) {
			if (isCellBlocked(getX() + getWidth() - 1, getY() + step + 1)
					|| areCoordsTaken(getX() + getWidth() - 1, getY() + step + 1) == true) {
				return true;
			}
			step += getHeight() / 2 - 1;
		}
		return false;
	}

	public boolean collidesLeft() {
		float step = 0;
		while (step < getHeight()) {
			if (isCellBlocked(getX() + 1, getY() + step + 1)
					|| areCoordsTaken(getX() + 1, getY() + step + 1) == true) {
				return true;
			}
			step += getHeight() / 2 - 1;
		}
		return false;
	}

	public boolean collidesTop() {
		float step = 0;
		while (step < getWidth()) {
			if (isCellBlocked(getX() + step + 1, getY() + getHeight() - 1)
					|| areCoordsTaken(getX() + step + 1, getY() + getHeight() - 1) == true) {
				return true;
			}
			step += getWidth() / 2 - 1;
		}
		return false;
	}

	public boolean collidesBottom() {
		float step = 0;
		while (step < getWidth()) {
			if (isCellBlocked(getX() + step + 1, getY() + 1)
					|| areCoordsTaken(getX() + step + 1, getY() + 1) == true) {
				return true;
			}
			step += getWidth() / 2 - 1;
		}
		return false;
	}

	/**
	 * -7 marks a cell that is not part of the path; only 10 is read as a step.
	 */
	private void init_road()
	{
		for(int x=0;x<Tanks.xCol;x++)
		{
			for(int y=0;y<Tanks.yRow;y++)
			{
				road[y][x] = -7;
			}
		}
	}
	
	/**
	 * Uses the cell containing the bottom-left corner, which is the tile origin after the snap in
	 * goToTheEndTileImproveAI. It checks the neighbours above, right, below and left in that
	 * order, and the first marked 10 is consumed and sets the direction. If none is marked, the
	 * tank stops.
	 */
	private Vector2 setVelocity(float x, float y)
	{
		int desX, desY;
		desX = (int)(x / game.getEntitiesManager().mapTileWidth());
		desY = (int)(y / game.getEntitiesManager().mapTileHeight());
		if(road[desY+1][desX] == 10)
		{
			road[desY+1][desX] = -7;
			velocity.x = 0;
			velocity.y = speed;
		}else if(road[desY][desX+1] == 10)
		{
			road[desY][desX+1] = -7;
			velocity.x = speed;
			velocity.y = 0;
		}else if(road[desY-1][desX] == 10)
		{
			road[desY-1][desX] = -7;
			velocity.x = 0;
			velocity.y = -speed;	
		}else if(road[desY][desX-1] == 10)
		{
			road[desY][desX-1] = -7;
			velocity.x = -speed;
			velocity.y = 0;		
		}else{
			velocity.x = 0;
			velocity.y = 0;
		}
		return velocity;
	}
	
	/**
	 * Only from level 25, and while the shared count is at most 5, a mine is laid one tile behind
	 * the tank. It is not laid if that point is blocked, occupied or near a living mine, and only
	 * placed mines raise the count.
	 */
	public void canPutMine(boolean isBoss)
	{
		if(MenuScreen.whichLevel >= 25)
		{
			if(game.countEnemyMines <= 5)
			{
				// Behind depends on facing: a right-facing tank (1) drops it to the left, left (2)
				// to the right, up (3) below, and down (0) above.
				if(whichSide == 1)
				{
					if(!isCellBlocked(getX() - getWidth(), getY()) &&
							!areCoordsTaken(getX() - getWidth(), getY()) && !isYourNeighbourMineLand(getX() - getWidth(), getY()))
					{
						game.getEntitiesManager().addMineLand(new MineLand(game, 1, getX() - getWidth(), getY(), false, isBoss));
						game.countEnemyMines++;
					}
				}else if(whichSide == 2){
					if(!isCellBlocked(getX() + getWidth(), getY()) &&
							!areCoordsTaken(getX() + getWidth(), getY()) && !isYourNeighbourMineLand(getX() + getWidth(), getY()))
					{
						game.getEntitiesManager().addMineLand(new MineLand(game, 1, getX() + getWidth(), getY(), false, isBoss));
						game.countEnemyMines++;
					}
					
				}else if(whichSide == 3){
					if(!isCellBlocked(getX(), getY() - getHeight()) &&
							!areCoordsTaken(getX(), getY() - getHeight()) && !isYourNeighbourMineLand(getX(), getY() - getHeight()))
					{
						game.getEntitiesManager().addMineLand(new MineLand(game, 1, getX(), getY() - getHeight(), false, isBoss));
						game.countEnemyMines++;
					}
					
				}else if(whichSide == 0){
					if(!isCellBlocked(getX(), getY() + getHeight()) &&
							!areCoordsTaken(getX(), getY() + getHeight()) && !isYourNeighbourMineLand(getX(), getY() + getHeight()))
					{
						game.getEntitiesManager().addMineLand(new MineLand(game, 1, getX(), getY() + getHeight(), false, isBoss));
						game.countEnemyMines++;
					}
				}
			}
		}
	}
	
	/**
	 * Same placement as canPutMine, but allowed while the shared count is at most 10, and it never
	 * raises that count.
	 */
	public void canPutMineByBoss(boolean isBoss)
	{
		if(MenuScreen.whichLevel >= 25)
		{
			if(game.countEnemyMines <= 10)
			{
				if(whichSide == 1)
				{
					if(!isCellBlocked(getX() - getWidth(), getY()) &&
							!areCoordsTaken(getX() - getWidth(), getY()) && !isYourNeighbourMineLand(getX() - getWidth(), getY()))
					{
						game.getEntitiesManager().addMineLand(new MineLand(game, 1, getX() - getWidth(), getY(), false, isBoss));
					}
				}else if(whichSide == 2){
					if(!isCellBlocked(getX() + getWidth(), getY()) &&
							!areCoordsTaken(getX() + getWidth(), getY()) && !isYourNeighbourMineLand(getX() + getWidth(), getY()))
					{
						game.getEntitiesManager().addMineLand(new MineLand(game, 1, getX() + getWidth(), getY(), false, isBoss));
					}
				}else if(whichSide == 3){
					if(!isCellBlocked(getX(), getY() - getHeight()) &&
							!areCoordsTaken(getX(), getY() - getHeight()) && !isYourNeighbourMineLand(getX(), getY() - getHeight()))
					{
						game.getEntitiesManager().addMineLand(new MineLand(game, 1, getX(), getY() - getHeight(), false, isBoss));
					}
				}else if(whichSide == 0){
					if(!isCellBlocked(getX(), getY() + getHeight()) &&
							!areCoordsTaken(getX(), getY() + getHeight()) && !isYourNeighbourMineLand(getX(), getY() + getHeight()))
					{
						game.getEntitiesManager().addMineLand(new MineLand(game, 1, getX(), getY() + getHeight(), false, isBoss));
					}
				}
			}
		}
	}
	
	/**
	 * True if a living mine stands exactly at the point. Both centres use the existing mine's
	 * size; with 32-unit tiles, a mine two tiles away (64) blocks placement and one three tiles
	 * away (96) does not.
	 */
	private boolean isYourNeighbourMineLand(float x, float y)
	{
		if(game.getEntitiesManager().mineLandNumber() >= 1){
			for(int i=0;i<game.getEntitiesManager().mineLandNumber();i++)
			{
				if(game.getEntitiesManager().getMineLand(i).health > 0)  //to samo do mine
				{
					float xt = game.getEntitiesManager().getMineLand(i).getX();
					float yt = game.getEntitiesManager().getMineLand(i).getY();
					float widtht = game.getEntitiesManager().getMineLand(i).getWidth();
					float heightt = game.getEntitiesManager().getMineLand(i).getHeight();
					if(xt == x && yt == y)
					{
						return true;
					}else{
						// A nearby mine is one whose centre lies within 92 units.
						if(whatIsTheDistance(x + widtht/2, y + heightt/2, xt + widtht/2, yt + heightt/2) <= 92)
						{
							return true;
						}
					}
				}
			}
		}return false;
	}
	
	/**
	 * Euclidean distance between two points.
	 */
	private double whatIsTheDistance(float pX, float pY, float xT, float yT)
	{ 
		return Math.sqrt(Math.pow(pX - xT, 2) + Math.pow(pY - yT, 2));
	}
	
	/**
	 * With startSide 0 this fires downward.
	 */
	private void bossAroundShootForward()
	{
		game.getSoundManager().play(TanksSound.SHOOT);
		game.getEntitiesManager().addShoot(new Shoot(
				game.getAssetsManager().getShoot(), collisionLayer, startSide, getX(), getY(), getWidth(), getHeight(), true, game));
	}
	
	/**
	 * Fires to the tank's right relative to startSide; with startSide 0 (facing down) that is side
	 * 2, the screen left.
	 */
	private void bossAroundShootRight()
	{
		game.getSoundManager().play(TanksSound.SHOOT);
		switch(startSide)
		{
			case 0: {
				game.getEntitiesManager().addShoot(new Shoot(
						game.getAssetsManager().getShoot(), collisionLayer, 2, getX(), getY(), getWidth(), getHeight(), true, game));
			} break;
			
			case 1: {
				game.getEntitiesManager().addShoot(new Shoot(
						game.getAssetsManager().getShoot(), collisionLayer, 0, getX(), getY(), getWidth(), getHeight(), true, game));
			} break;
			
			case 2: {
				game.getEntitiesManager().addShoot(new Shoot(
						game.getAssetsManager().getShoot(), collisionLayer, 3, getX(), getY(), getWidth(), getHeight(), true, game));
			} break;
			
			case 3: {
				game.getEntitiesManager().addShoot(new Shoot(
						game.getAssetsManager().getShoot(), collisionLayer, 1, getX(), getY(), getWidth(), getHeight(), true, game));
			} break;
		}
	}
	
	
	/**
	 * With startSide 0 this resolves to side 1.
	 */
	private void bossAroundShootLeft()
	{
		game.getSoundManager().play(TanksSound.SHOOT);
		switch(startSide)
		{
			case 0: {
				game.getEntitiesManager().addShoot(new Shoot(
						game.getAssetsManager().getShoot(), collisionLayer, 1, getX(), getY(), getWidth(), getHeight(), true, game));
			} break;
			
			case 1: {
				game.getEntitiesManager().addShoot(new Shoot(
						game.getAssetsManager().getShoot(), collisionLayer, 3, getX(), getY(), getWidth(), getHeight(), true, game));
			} break;
			
			case 2: {
				game.getEntitiesManager().addShoot(new Shoot(
						game.getAssetsManager().getShoot(), collisionLayer, 0, getX(), getY(), getWidth(), getHeight(), true, game));
			} break;
			
			case 3: {
				game.getEntitiesManager().addShoot(new Shoot(
						game.getAssetsManager().getShoot(), collisionLayer, 2, getX(), getY(), getWidth(), getHeight(), true, game));
			} break;
		}
	}
	
	/**
	 * Opposite of startSide: 0 and 3 swap, as do 1 and 2.
	 */
	private void bossAroundShootBack()
	{
		game.getSoundManager().play(TanksSound.SHOOT);
		switch(startSide)
		{
			case 0: {
				game.getEntitiesManager().addShoot(new Shoot(
						game.getAssetsManager().getShoot(), collisionLayer, 3, getX(), getY(), getWidth(), getHeight(), true, game));
			} break;
			
			case 1: {
				game.getEntitiesManager().addShoot(new Shoot(
						game.getAssetsManager().getShoot(), collisionLayer, 2, getX(), getY(), getWidth(), getHeight(), true, game));
			} break;
			
			case 2: {
				game.getEntitiesManager().addShoot(new Shoot(
						game.getAssetsManager().getShoot(), collisionLayer, 1, getX(), getY(), getWidth(), getHeight(), true, game));
			} break;
			
			case 3: {
				game.getEntitiesManager().addShoot(new Shoot(
						game.getAssetsManager().getShoot(), collisionLayer, 0, getX(), getY(), getWidth(), getHeight(), true, game));
			} break;
		}
	}
	
	/**
	 * One shot in each of the four directions, with a single sound.
	 */
	private void bossAroundShooting()
	{
		game.getSoundManager().play(TanksSound.SHOOT);
		game.getEntitiesManager().addShoot(new Shoot(
				game.getAssetsManager().getShoot(), collisionLayer, 0, getX(), getY(), getWidth(), getHeight(), true, game));
		game.getEntitiesManager().addShoot(new Shoot(
				game.getAssetsManager().getShoot(), collisionLayer, 1, getX(), getY(), getWidth(), getHeight(), true, game));
		game.getEntitiesManager().addShoot(new Shoot(
				game.getAssetsManager().getShoot(), collisionLayer, 2, getX(), getY(), getWidth(), getHeight(), true, game));
		game.getEntitiesManager().addShoot(new Shoot(
				game.getAssetsManager().getShoot(), collisionLayer, 3, getX(), getY(), getWidth(), getHeight(), true, game));						
	}
	
	/**
	 * Three parallel shots in the facing direction: from the tank, and from one tile to either
	 * side across the line of fire.
	 */
	private void boss_2()
	{
		if(whichSide == 0)
		{
			game.getSoundManager().play(TanksSound.SHOOT);
			game.getEntitiesManager().addShoot(new Shoot(
					game.getAssetsManager().getShoot(), collisionLayer, getWhichSide(), getX(), getY(), getWidth(), getHeight(), true, game));
			game.getEntitiesManager().addShoot(new Shoot(
					game.getAssetsManager().getShoot(), collisionLayer, getWhichSide(), getX() - getWidth(), getY(), getWidth(), getHeight(), true, game));
			game.getEntitiesManager().addShoot(new Shoot(
					game.getAssetsManager().getShoot(), collisionLayer, getWhichSide(), getX() + getWidth(), getY(), getWidth(), getHeight(), true, game));	
		}else if(whichSide == 1)
		{
			game.getSoundManager().play(TanksSound.SHOOT);
			game.getEntitiesManager().addShoot(new Shoot(
					game.getAssetsManager().getShoot(), collisionLayer, getWhichSide(), getX(), getY(), getWidth(), getHeight(), true, game));
			game.getEntitiesManager().addShoot(new Shoot(
					game.getAssetsManager().getShoot(), collisionLayer, getWhichSide(), getX(), getY() - getHeight(), getWidth(), getHeight(), true, game));
			game.getEntitiesManager().addShoot(new Shoot(
					game.getAssetsManager().getShoot(), collisionLayer, getWhichSide(), getX(), getY() + getHeight(), getWidth(), getHeight(), true, game));
		}else if(whichSide == 2)
		{
			game.getSoundManager().play(TanksSound.SHOOT);
			game.getEntitiesManager().addShoot(new Shoot(
					game.getAssetsManager().getShoot(), collisionLayer, getWhichSide(), getX(), getY(), getWidth(), getHeight(), true, game));
			game.getEntitiesManager().addShoot(new Shoot(
					game.getAssetsManager().getShoot(), collisionLayer, getWhichSide(), getX(), getY() - getHeight(), getWidth(), getHeight(), true, game));
			game.getEntitiesManager().addShoot(new Shoot(
					game.getAssetsManager().getShoot(), collisionLayer, getWhichSide(), getX(), getY() + getHeight(), getWidth(), getHeight(), true, game));
		}else if(whichSide == 3)
		{
			game.getSoundManager().play(TanksSound.SHOOT);
			game.getEntitiesManager().addShoot(new Shoot(
					game.getAssetsManager().getShoot(), collisionLayer, getWhichSide(), getX(), getY(), getWidth(), getHeight(), true, game));
			game.getEntitiesManager().addShoot(new Shoot(
					game.getAssetsManager().getShoot(), collisionLayer, getWhichSide(), getX() - getWidth(), getY(), getWidth(), getHeight(), true, game));
			game.getEntitiesManager().addShoot(new Shoot(
					game.getAssetsManager().getShoot(), collisionLayer, getWhichSide(), getX() + getWidth(), getY(), getWidth(), getHeight(), true, game));
		}
	}
	
	/**
	 * Like pattern 1, but each round lasts 160 frames and ends with a mine attempt via
	 * canPutMineByBoss. After 5 rounds it fires the all-around burst and pauses for about 180
	 * frames.
	 */
	private void boss_6() {
		if (isBreak) {
			if (breakCount > 180) { 
				isBreak = false;
				licznik = 0;
			}breakCount++;
		} else {
			if (extraCount == 5) {
				bossAroundShooting();
				extraCount = 0;
				breakCount = 0;
				isBreak = true;
			} else {
				if (licznik == 30) { 
					bossAroundShootForward(); 
				} else if (licznik == 60) { 
					bossAroundShootRight(); 
				} else if (licznik == 90) {
					bossAroundShootBack(); 
				} else if (licznik == 120) {
					bossAroundShootLeft(); 
				} else if (licznik == 160) { 
					licznik = 0; 
					extraCount++; 
					canPutMineByBoss(true);
				}
			}
		}
		licznik++;
	}
}
