/*
 * One-tile sprite whose texture is chosen by chapter number. It is sized from the entity manager's
 * tile size, and draw calls update every frame before drawing. The health counter starts at 25.
 */
package com.jalnetor.tanks.domain;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.jalnetor.tanks.Tanks;

public class DeleteWalls extends Sprite {

	public int health = 25;
	private Tanks game;
	public DeleteWalls(int chapterNumber,Tanks game){

		this.game = game;
		this.setSize(game.getEntitiesManager().mapTileWidth(), game.getEntitiesManager().mapTileHeight());
		whichSprite(chapterNumber);
	}

	@Override
	public void draw(Batch batch) {
		// update is empty, so drawing only renders the fixed texture.
		update(Gdx.graphics.getDeltaTime());
		super.draw(batch);
	}

	public void update(float delta) {
	}

	private void whichSprite(int chapterNumber) {
		// The path is built from the chapter number, so chapter 3 loads
		// "deleteWalls/deleteWalls_chapter_3.png"; a new Texture is created for each instance.
		setRegion((new Texture("deleteWalls/deleteWalls_chapter_" + Integer.toString(chapterNumber) + ".png")));
	}
}
