/*
 * Moves a projectile sprite along one axis from the edge of the tank that fired it, and checks its
 * leading edge on every drawn frame. The first hit on a blocked map cell, a live enemy, a live
 * wall on the active map or the live player ends the shot. On that hit the target loses defense or
 * health, the player may gain points, an explosion sound plays and the shot's health drops to 0.
 * The shot reads shared state from the game's entities manager and the static Tanks.isPaused,
 * Player.health and Player.defense.
 */
package com.jalnetor.tanks.domain;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Vector2;
import com.jalnetor.tanks.Tanks;
import com.jalnetor.tanks.services.SoundManager;

public class Shoot extends Sprite{
	 
	/**
	 * Held in units per second, because update multiplies it by the frame delta; the constructor
	 * sets exactly one axis, with its sign given by whichSide.
	 */
	public Vector2 velocity = new Vector2();
	 
	// lets us quickly check if a tile is blocked
	private String blockedKey = "blocked";
	
	public int whichSide = 0;
	/**
	 * Stays 1 while the shot flies and is set to 0 by whichever collides method detects a hit.
	 */
	public int health = 1;
	
	/**
	 * Taken from defense first and from health only once defense is already 0.
	 */
	private int damage = 25;
	 
	// impassable cell layer
	TiledMapTileLayer collisionLayer;
	
	public float speed = 300f;
	 
	//game's instance
	private Tanks game;
	 
	/**
	 * The rect of the tank that fired, used only to place the shot at its spawn point.
	 */
	private float x, y, width, height;
	/**
	 * When true, hitting an enemy only stops the shot: no damage is dealt and no points are given.
	 */
	private boolean isEnemy;
	
	public float baseSpeed;
	
	public Shoot(Sprite sprite, TiledMapTileLayer collisionLayer, int whichSide, float x, float y, float width, float height, boolean isEnemy, Tanks game) {
		 super(sprite);
		 this.collisionLayer = collisionLayer;
		 this.velocity.y = -speed;
		 this.x = x;
		 this.y = y;
		 this.width = width;
		 this.height = height;
		 this.isEnemy = isEnemy;
		 this.game = game;
		 this.whichSide = whichSide;
		 // For example, a map unit scale of 1 gives baseSpeed 60 and speed 300.
		 baseSpeed = game.getEntitiesManager().mapUnitScale() * 60f;
		 speed = baseSpeed * 5f;
		 // Each side is one third of a tile, so a 48-pixel tile gives a 16 by 16 shot.
		 this.setSize(game.getEntitiesManager().mapTileWidth()/3f, game.getEntitiesManager().mapTileHeight()/3f);
		/* direction of travel: 0 = down, 1 = right, 2 = left, 3 = up */
		if(whichSide == 0){
			this.velocity.y = -speed;
			this.velocity.x = 0;
			
			// Centres the shot under the shooter, with its top edge on the shooter's bottom: for
			// x=100, width=48 and a 16-pixel shot, the x position is 100-8+24=116.
			this.setPosition((x-(this.getWidth()/2))+(width/2),(y-this.getHeight()));
		}
		else if(whichSide == 1){
			this.velocity.y = 0;
			this.velocity.x = speed;
			
			this.setPosition(x+width,(height/2)+y-(this.getHeight()/2));
		}
		else if(whichSide == 2){
			this.velocity.y = 0;
			this.velocity.x = -speed;
			
			this.setPosition(x-this.getWidth(),(height/2)+y-(this.getHeight()/2));
		}
		else if(whichSide == 3){
			this.velocity.y = speed;
			this.velocity.x = 0;
			
			this.setPosition((x-(this.getWidth()/2))+(width/2),(y+height));
		}
	}
	
	@Override
	public void draw(Batch batch) {
		// Moving happens inside draw, so each rendered frame advances the shot once.
		float deltaTime = Gdx.graphics.getDeltaTime();
		update(deltaTime);
		super.draw(batch);
	}
	
	public void update(float deltaTime) {
		// While paused, the shot neither moves nor tests for hits.
		if(!Tanks.isPaused){
			this.setX(this.getX() + this.velocity.x * deltaTime);
			this.setY(this.getY() + this.velocity.y * deltaTime);
				
			// Only the edge facing the direction of travel is tested.
			if(this.velocity.x > 0) {
				collidesRight();
			} else if(this.velocity.x < 0) {
				collidesLeft();
			} else if(this.velocity.y > 0) {
				collidesTop();
			} else if(this.velocity.y < 0) {
				collidesBottom();
			} 
		}
	}
	 
	// check cell blocked
	private boolean isCellBlocked(float x, float y) {
	    // Pixel coordinates become cell indices by truncating division, so x=100 with 48-pixel
	    // tiles falls in column 2.
	    TiledMapTileLayer.Cell cell = collisionLayer.getCell((int)(x / game.getEntitiesManager().mapTileWidth()), (int)(y /game.getEntitiesManager().mapTileHeight()));
	    // A cell counts as blocked if its tile has the key at all, whatever the value.
	    return cell != null && cell.getTile() != null && cell.getTile().getProperties().containsKey(blockedKey);
	}
	
	private boolean areCoordsTaken(float x, float y) {
	    //checks enemies, walls and the player, and applies the hit
		float xT,yT,widthT,heightT;
		// Search order is live enemies, then live walls, then the player, and the first rect that
		// contains the point takes the hit.
		for(int i=0;i<game.getEntitiesManager().enemyNumber();i++){
			if(game.getEntitiesManager().getEnemy(i).health > 0){
				xT = game.getEntitiesManager().getEnemy(i).getX();
				yT = game.getEntitiesManager().getEnemy(i).getY();
				widthT = game.getEntitiesManager().getEnemy(i).getWidth();
				heightT = game.getEntitiesManager().getEnemy(i).getHeight();
			  //if coords are in enemy rect
				if(y >= yT &&
				   y <= yT + heightT &&
				   x >= xT &&
				   x <= xT + widthT)
				{
					//substract points to health
					if(!isEnemy){
						// Defense absorbs the whole hit: with defense 10, a 25-point hit leaves
						// defense 0 and health unchanged.
						if (game.getEntitiesManager().getEnemy(i).defense > 0) {
							if (game.getEntitiesManager().getEnemy(i).defense <= damage) {
								game.getEntitiesManager().getEnemy(i).defense = 0;
							} else
								game.getEntitiesManager().getEnemy(i).defense -= damage;
						}
						else{
							if (game.getEntitiesManager().getEnemy(i).health <= damage) {
								game.getEntitiesManager().getEnemy(i).health = 0;
							} else
								game.getEntitiesManager().getEnemy(i).health -= damage;
						}
						
						  // Points are given for every hit, not only for a kill: 10 for whichAI at
						  // or below 0, 15 for 1 and 20 for 2 or more, added to both points and
						  // allPoints.
						  if(game.getEntitiesManager().getEnemy(i).whichAI <= 0){ //for simple AI
							  game.getEntitiesManager().getPlayer().points += 10;
							  game.getEntitiesManager().getPlayer().allPoints += 10;
						  }
						  else if(game.getEntitiesManager().getEnemy(i).whichAI == 1){ // for aim AI
							  game.getEntitiesManager().getPlayer().points += 15;
							  game.getEntitiesManager().getPlayer().allPoints += 15;
						  }
						  else if(game.getEntitiesManager().getEnemy(i).whichAI >= 2){ // for aim AI+
							  game.getEntitiesManager().getPlayer().points += 20;
							  game.getEntitiesManager().getPlayer().allPoints += 20;
						  }
					}
					return true;
				}
			}
		}
		
		for(int i=0;i<game.getEntitiesManager().wallNumber(game.getEntitiesManager().getActiveMap());i++){
			if(game.getEntitiesManager().getWall(game.getEntitiesManager().getActiveMap(), i).health > 0){
				xT = game.getEntitiesManager().getWall(game.getEntitiesManager().getActiveMap(), i).getX();
				yT = game.getEntitiesManager().getWall(game.getEntitiesManager().getActiveMap(), i).getY();
				widthT = game.getEntitiesManager().getWall(game.getEntitiesManager().getActiveMap(), i).getWidth();
				heightT = game.getEntitiesManager().getWall(game.getEntitiesManager().getActiveMap(), i).getHeight();
				//if coords are in wall rect
				if(y >= yT &&
				   y <= yT + heightT &&
				   x >= xT &&
				   x <= xT + widthT)
				{
					//substract points to health
					game.getEntitiesManager().getWall(game.getEntitiesManager().getActiveMap(), i).health -= damage;
				
					return true;
				}
			}
		}
		
		if(Player.health>0){
			
			//get borders of player
			xT = game.getEntitiesManager().getPlayer().getX();
			yT = game.getEntitiesManager().getPlayer().getY();
			widthT = game.getEntitiesManager().getPlayer().getWidth();
			heightT = game.getEntitiesManager().getPlayer().getHeight();
			
		
			// The player is tested only when the shot's x and y both differ from the player's x
			// and y.
			if(xT!=this.getX()&&yT!=this.getY()){
				//if coords are in player rect
				if(y >= yT &&
				   y <= yT + heightT &&
				   x >= xT &&
				   x <= xT + widthT)
				{
					//substract points to health
					if(Player.defense>0){
						// Health is not clamped here, unlike the enemy branch.
						if(Player.defense <= damage){
							Player.defense = 0;
						}
						else Player.defense -= damage;
					}
					else Player.health -= damage;
					return true;
				}
			}
		}
		return false;
	}
	 
	// mehtods related to the current state of velocity
	public boolean collidesRight() {
		boolean result = false;
		// Samples points along the right edge, inset by 1 pixel. For a 16-pixel shot, step takes
		// the values 0, 7 and 14, which gives y+1, y+8 and y+15.
		for(float step = 0; step < this.getHeight(); step += this.getHeight() / 2 - 1) {
	        // The blocked-cell test runs first, so a shot that hits a wall cell does no damage to
	        // any entity at that point.
	        if(isCellBlocked(this.getX() + this.getWidth() - 1, this.getY() + step + 1) || 
				areCoordsTaken(this.getX() + this.getWidth() - 1, this.getY() + step + 1)) {
				//reset of health
				health = 0;
				game.getSoundManager().play(SoundManager.TanksSound.EXPLOSION);
	            result = true;
	            break; 
	        }
	    }
	    return result;
	}
	 
	public boolean collidesLeft() {
		boolean result = false;
		// Mirrors collidesRight, sampling the left edge.
		for(float step = 0; step < this.getHeight(); step += this.getHeight() / 2 - 1) {
		    if(isCellBlocked(this.getX() + 1, this.getY() + step + 1) || 
				areCoordsTaken(this.getX() + 1, this.getY() + step + 1)) {
					//reset of health
					health = 0;
					game.getSoundManager().play(SoundManager.TanksSound.EXPLOSION);
				    result = true;
		            break; 
		        }
		}
		return result;
	}
	 
	public boolean collidesTop() {
		boolean result = false;
		// Samples the top edge along its width, in the same way.
		for(float step = 0; step < this.getWidth(); step += this.getWidth() / 2 - 1) {
			if(isCellBlocked(this.getX() + step + 1, this.getY() + this.getHeight() - 1) || 
				areCoordsTaken(this.getX() + step + 1, this.getY() + this.getHeight() - 1)) {
				//reset of health
				health = 0;
				game.getSoundManager().play(SoundManager.TanksSound.EXPLOSION);
				result = true;
				break; 
	        }
	    }
	    return result;
	}
	 
	public boolean collidesBottom() {
		boolean result = false;
	    // Samples the bottom edge along its width.
	    for(float step = 0; step < this.getWidth(); step += this.getWidth() / 2 - 1) {
	        if(isCellBlocked(this.getX() + step + 1, this.getY() + 1) || 
				areCoordsTaken(this.getX() + step + 1, this.getY() + 1)) {
					//reset of health
					health = 0;
					game.getSoundManager().play(SoundManager.TanksSound.EXPLOSION);
		            result = true;
		            break; 
		        }
		}
		return result;
	}
}
