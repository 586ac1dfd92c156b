/*
 * Draws a sludge tile whose animation frame advances by the frame delta on each draw, and tests
 * its edges against a given rect using the edge checks of SpecialTiles.
 */
package com.jalnetor.tanks.domain;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalnetor.tanks.Tanks;

/**
 * Animated sludge tile with collision checks
 */

public class Sludge extends SpecialTiles{
	
	protected NAnimation animation;
	/** One texture serves every sludge tile. */
	private static Texture tex;
	
	public Sludge(Tanks game){
		super(game);
		
		// The texture is loaded on the first construction and reused by every later instance.
		if (tex == null) {
			tex = new Texture("sludge.png");
		}
		// Frames come from the top row of 31 by 31 cells, so the frame count depends on the image
		// width.
		TextureRegion[] sprites = TextureRegion.split(tex, 31, 31)[0];
		animation = new NAnimation();
		// Each frame is shown for 0.25 seconds.
		animation.setFrames(sprites, 0.25f);
	}
	
	@Override
	public void draw(Batch batch) {
		float deltaTime = Gdx.graphics.getDeltaTime();
		update(deltaTime);
		super.draw(batch);
	}
	
	public void update(float deltaTime) {
		animation.update(deltaTime);
		setRegion(animation.getFrame());
	}
	
	@Override
	public boolean isCollides(float x, float y, float width, float height){
		// True when any sampled edge point of this tile lies inside the given rect.
		return super.collidesRight(x, y,width, height) || super.collidesLeft(x, y,width, height) || super.collidesTop(x, y,width, height) || super.collidesBottom(x, y,width, height);
	}
}
