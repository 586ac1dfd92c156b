/*
 * Animated sensor tile placed at a fixed position. Each draw advances its animation and, unless
 * the game is paused, checks its four sides with the inherited participant tests. The touchedBy
 * value those tests leave sets a flag for an enemy (1) or the player (2), and both flags clear
 * when nothing touches. whichEnemy exposes the inherited enemy index for callers.
 */
package com.jalnetor.tanks.domain;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalnetor.tanks.Tanks;

public class LaserSensor extends SpecialTiles {
	public boolean isCollidesSensorPlayer = false;
	public boolean isCollidesSensorEnemy = false;
	Texture tex;
	TextureRegion[] sprites;
	protected NAnimation animation;


	private Tanks game;


	public LaserSensor(Tanks game, float x, float y, int ID, int whichTexture) {
		super(game);
		this.game = game;
		// Built from ID and whichTexture, so ID 2 and texture 1 load "sensor/sensor2.1.png"; only
		// the top row of 31x31 frames is used.
		tex = new Texture("sensor/sensor" + ID + "." + whichTexture + ".png");
		sprites = TextureRegion.split(tex, 31, 31)[0];

		animation = new NAnimation();
		animation.setFrames(sprites, 1 / 6f);
		setPosition(x, y);
	}


	@Override
	public void draw(Batch batch) {
		update(Gdx.graphics.getDeltaTime());
		super.draw(batch);
	}

	public void update(float delta) {
		// Runs before the pause check, so the animation keeps playing while paused.
		setTexture(delta);

		if (!Tanks.isPaused) {
			if (super.collidesTopParticipant() || super.collidesRightParticipant() || super.collidesBottomParticipant() || super.collidesLeftParticipant()) {
				// A hit sets only its own flag, so a flag set earlier stays true while the other
				// participant is touching.
				switch (touchedBy) {
					case 1:
						isCollidesSensorEnemy = true;
						break;
					case 2:
						isCollidesSensorPlayer = true;
						break;
				}
			} else {
				isCollidesSensorPlayer = false;
				isCollidesSensorEnemy = false;
			}
		}

	}

	private void setTexture(float delta) {
		this.animation.update(delta);
		setRegion(animation.getFrame());
	}

	public int whichEnemy() {
		return whichEnemy;
	}
}
