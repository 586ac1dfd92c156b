package com.jalnetor.tanks.domain;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.jalnetor.tanks.Tanks;

/**
 * Tile-sized sprite with probes against a given rect, against tanks, and against blocked cells of
 * collision layer 0.
 */
public class SpecialTiles extends Sprite{
	
	private Tanks game;
	
	public int whichEnemy;
	public int touchedBy = 0;
	
	private String blockedKey = "blocked";
	 
	public SpecialTiles(Tanks game) {
		 super();
		 // Always index 0, whichever map is active.
		 this.collisionLayer = game.getEntitiesManager().getCollisionLayer(0);
		 this.setSize(game.getEntitiesManager().mapTileWidth(), game.getEntitiesManager().mapTileHeight());
		 
		 this.game = game;
	}
	 
	// impassable cell layer
	public TiledMapTileLayer collisionLayer;
	
	public boolean isCollides(float x, float y, float width,float height){
		return collidesRight(x,y,width,height) || collidesLeft(x,y,width,height) || collidesTop(x,y,width,height) || collidesBottom(x,y,width,height);
	}
	 
	// check if a point lies inside the given rect
	private int areCoordsTaken(float x, float y, float nX, float nY, float width, float height) {
	    //borders of checked rect
		float xT,yT,widthT,heightT;
		  
		  // Borders are inclusive, so a point on the rect's edge counts; the result is 2 when
		  // inside and 0 otherwise.
		  xT = nX;
		  yT = nY;
		  widthT = width;
		  heightT = height;
		  //if coords are in checked rect
		  if(y >= yT &&
		     y <= yT + heightT &&
		     x >= xT &&
		     x <= xT + widthT)
		  {
		      return 2;
		  }
		  return 0;
	}
	
	// edge collision checks against a given rect
	public boolean collidesRight(float nX, float nY, float width,float height) {
		// Probes this tile's own edge points against the rect, not the rect's corners: on a
		// 48-unit tile the step is 23, giving offsets 1, 24 and 47. A rect covering none of these
		// points is not reported. Size must exceed 2.
		for(float step = 0; step < this.getHeight(); step += this.getHeight() / 2 - 1)
	        if(areCoordsTaken(this.getX() + this.getWidth() - 1, this.getY() + step + 1, nX, nY, width,height) == 2) return true;

		return false;
	}
	 
	public boolean collidesLeft(float nX, float nY, float width,float height) {
	    for(float step = 0; step < this.getHeight(); step += this.getHeight() / 2 - 1)
	        if(areCoordsTaken(this.getX() + 1, this.getY() + step + 1, nX, nY, width,height) == 2) return true;
	 
	    return false;
	}
	 
	public boolean collidesTop(float nX, float nY, float width,float height) {
		for(float step = 0; step < this.getWidth(); step += this.getWidth() / 2 - 1){
			if(areCoordsTaken(this.getX() + step + 1, this.getY() + this.getHeight() - 1, nX, nY, width,height) == 2) return true;
		}
	    return false;
	}
	 
	public boolean collidesBottom(float nX, float nY, float width,float height) {
	    for(float step = 0; step < this.getWidth(); step += this.getWidth() / 2 - 1)
	        if(areCoordsTaken(this.getX() + step + 1, this.getY() + 1, nX, nY, width,height) == 2) return true;
	 
	    return false;
	}
	
	//CHECK TANKS!
	
	// returns 1 for an enemy, 2 for the player, 0 for nothing
	private int areCoordsTakenParticipant(float x, float y) {
	    //borders of checked tank
		float xT,yT,widthT,heightT;
		// Enemies are checked whatever their health, and an enemy takes precedence over the
		// player. whichEnemy is set for every index visited, so after a miss it holds the last
		// index; touchedBy is set only on a hit and never reset.
		for(int i=0;i<game.getEntitiesManager().enemyNumber();i++){
			
			xT = game.getEntitiesManager().getEnemy(i).getX();
			yT = game.getEntitiesManager().getEnemy(i).getY();
			widthT = game.getEntitiesManager().getEnemy(i).getWidth();
			heightT = game.getEntitiesManager().getEnemy(i).getHeight();
			whichEnemy = i;

			
			  //if coords are in enemy rect
			  if(y >= yT &&
			     y <= yT + heightT &&
			     x >= xT &&
			     x <= xT + widthT)
			  {
				  touchedBy = 1;
				  return 1;
			  }
		}
		//get borders of player
		xT = game.getEntitiesManager().getPlayer().getX();
		yT = game.getEntitiesManager().getPlayer().getY();
		widthT = game.getEntitiesManager().getPlayer().getWidth();
		heightT = game.getEntitiesManager().getPlayer().getHeight();
		  
		  //check collides with player
		  if(y >= yT &&
		     y <= yT + heightT &&
		     x >= xT &&
		     x <= xT + widthT)
		  {
			  touchedBy = 2;
		      return 2;
		  }
		
		return 0;
	}
	
	// edge collision checks against tanks
	public boolean collidesRightParticipant() {
		for(float step = 0; step < this.getHeight(); step += this.getHeight() / 2 - 1){
	        // The second call repeats the search only when the first did not return 1; whichEnemy
	        // and touchedBy keep the values from the last call.
	        if(areCoordsTakenParticipant(this.getX() + this.getWidth() - 1,this.getY() + step + 1) == 1||
	        	areCoordsTakenParticipant(this.getX() + this.getWidth() - 1,this.getY() + step + 1) == 2)
	        	return true;
		}
	    return false;
	}
	 
	public boolean collidesLeftParticipant() {
		for(float step = 0; step < this.getHeight(); step += this.getHeight() / 2 - 1){
	        if(areCoordsTakenParticipant(this.getX() + 1,this.getY() + step + 1) == 1||
	        	areCoordsTakenParticipant(this.getX() + 1,this.getY() + step + 1) == 2)
	        	return true;
		}
	    return false;
	}
	 
	public boolean collidesTopParticipant() {
		for(float step = 0; step < this.getWidth(); step += this.getWidth() / 2 - 1){
	        if(areCoordsTakenParticipant(this.getX() + step + 1, this.getY() + this.getHeight() - 1) == 1||
	            areCoordsTakenParticipant(this.getX() + step + 1, this.getY() + this.getHeight() - 1) == 2)
	            	return true;
		}
	    return false;
	}
	 
	public boolean collidesBottomParticipant() {
		for(float step = 0; step < this.getWidth(); step += this.getWidth() / 2 - 1){
	        if(areCoordsTakenParticipant(this.getX() + step + 1, this.getY() + 1) == 1||
	            areCoordsTakenParticipant(this.getX() + step + 1, this.getY() + 1) == 2)
	            	return true;
	    }
	    return false;
	}
	
	private boolean isCellBlocked(float x, float y) {
	    TiledMapTileLayer.Cell cell = collisionLayer.getCell((int)(x / game.getEntitiesManager().mapTileWidth()), (int)(y /game.getEntitiesManager().mapTileHeight()));
	    return cell != null && cell.getTile() != null && cell.getTile().getProperties().containsKey(blockedKey);
	}
	
	private boolean areCoordsTaken(float x, float y) {
	    //borders of checked tank
		float xT,yT,widthT,heightT;
		for(int i=0;i<game.getEntitiesManager().enemyNumber();i++){
			// Dead enemies are skipped, as is a tank whose position equals this tile's on both
			// axes.
			if(game.getEntitiesManager().getEnemy(i).health > 0){
				xT = game.getEntitiesManager().getEnemy(i).getX();
				yT = game.getEntitiesManager().getEnemy(i).getY();
				widthT = game.getEntitiesManager().getEnemy(i).getWidth();
				heightT = game.getEntitiesManager().getEnemy(i).getHeight();
			  
				// if checked tank is not at this tile's position
				//check collides with enemy tanks
				if(xT!=this.getX()||yT!=this.getY()){
					//if coords are in enemy rect
					if(y >= yT &&
					   y <= yT + heightT &&
					   x >= xT &&
					   x <= xT + widthT)
					{
						return true;
					}
				}
			}
		}
		// Gated on the static player health.
		if(Player.health>0){
			//get borders of player
			xT = game.getEntitiesManager().getPlayer().getX();
			yT = game.getEntitiesManager().getPlayer().getY();
			widthT = game.getEntitiesManager().getPlayer().getWidth();
			heightT = game.getEntitiesManager().getPlayer().getHeight();
			  
			// if checked tank is not at this tile's position
			//check collides with player
			if(xT!=this.getX()||yT!=this.getY()){
				//if coords are in player rect
				if(y >= yT &&
				   y <= yT + heightT &&
				   x >= xT &&
				   x <= xT + widthT)
				{
					return true;
				}
			}
		}
		return false;
	}
	 
	// edge collision checks against blocked cells and tanks
	public boolean collidesRightIncludeWalls() {
		// Cells are probed one unit outside the tile, tanks one unit inside. On a tile at x=96
		// with width 48 and 48-unit cells, the right probe x=145 lands in column 3, the next one
		// over.
		for(float step = 0; step < this.getHeight(); step += this.getHeight() / 2 - 1)
	        if(isCellBlocked(this.getX() + this.getWidth() + 1, this.getY() + step + 1) || areCoordsTaken(this.getX() + this.getWidth() - 1, this.getY() + step + 1)) return true;

		return false;
	}
	 
	public boolean collidesLeftIncludeWalls() {
	    // At x=0 the probe x=-1 truncates to column 0, so at the map's left edge this tests the
	    // tile's own column.
	    for(float step = 0; step < this.getHeight(); step += this.getHeight() / 2 - 1)
	        if(isCellBlocked(this.getX() - 1, this.getY() + step + 1) || areCoordsTaken(this.getX() + 1,this.getY() + step + 1)) return true;
	 
	    return false;
	}
	 
	public boolean collidesTopIncludeWalls() {
		for(float step = 0; step < this.getWidth(); step += this.getWidth() / 2 - 1)
			if(isCellBlocked(this.getX() + step + 1, this.getY() + this.getHeight() + 1) || areCoordsTaken(this.getX() + step + 1,this.getY() + this.getHeight() - 1)) return true;
	 
	    return false;
	}
	 
	public boolean collidesBottomIncludeWalls() {
	    for(float step = 0; step < this.getWidth(); step += this.getWidth() / 2 - 1)
	        if(isCellBlocked(this.getX() + step + 1, this.getY() - 1) || areCoordsTaken(this.getX() + step + 1, this.getY()+ 1)) return true;
	 
	    return false;
	}
	
	public boolean collidesRightIncludeWallsV2() {
		// Blocked cells only, with no tank checks.
		for(float step = 0; step < this.getHeight(); step += this.getHeight() / 2 - 1)
	        if(isCellBlocked(this.getX() + this.getWidth() + 1, this.getY() + step + 1)) return true;
	 
	    return false;
	}
	 
	public boolean collidesLeftIncludeWallsV2() {
	    for(float step = 0; step < this.getHeight(); step += this.getHeight() / 2 - 1)
	        if(isCellBlocked(this.getX() - 1, this.getY() + step + 1)) return true;
	 
	    return false;
	}
	 
	public boolean collidesTopIncludeWallsV2() {
		for(float step = 0; step < this.getWidth(); step += this.getWidth() / 2 - 1)
			if(isCellBlocked(this.getX() + step + 1, this.getY() + this.getHeight() + 1)) return true;
	 
	    return false;
	}
	 
	public boolean collidesBottomIncludeWallsV2() {
	    for(float step = 0; step < this.getWidth(); step += this.getWidth() / 2 - 1)
	        if(isCellBlocked(this.getX() + step + 1, this.getY() - 1)) return true;
	 
	    return false;
	}
}
