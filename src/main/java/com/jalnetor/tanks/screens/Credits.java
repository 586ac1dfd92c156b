/*
 * Plays the credits as a timed slideshow of eight full-screen images loaded from credits/1.png to
 * credits/8.png, then returns to the main menu. show loads the textures and keeps them in slides.
 * It gives each image an action chain: fade in, hold, fade out, then a final step that adds the
 * next image to the stage. Scene2d only runs actions on actors in the stage, so each chain starts
 * when its image is added. hide disposes the eight textures through the slides array, so it relies
 * on show having run first.
 */
package com.jalnetor.tanks.screens;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.jalnetor.tanks.Tanks;
import com.jalnetor.tanks.services.MusicManager;

public class Credits extends AbstractScreen {
	/**
	 * Holds all eight slide images so hide can reach their textures; only show fills it.
	 */
	private Image[] slides;

	public Credits(Tanks game) {
		super(game);
	}

	@Override
	public void show() {
		super.show();
		game.getMusicManager().play(MusicManager.TanksMusic.CREDITS);

		// Each texture is wrapped in an 800 by 450 region taken from its top-left corner.
		// setFillParent then stretches it to cover the whole stage whatever the screen size.
		TextureAtlas.AtlasRegion menuRegion = new TextureAtlas.AtlasRegion(new Texture("credits/1" + ".png"), 0, 0,
				800, 450);
		Drawable menuDrawable = new TextureRegionDrawable(menuRegion);
		Image credits1 = new Image(menuDrawable, Scaling.stretch);
		credits1.setFillParent(true);
		// Only the first slide is added now; each of the others joins the stage from the last
		// action of the slide before it.
		stage.addActor(credits1);

		menuRegion = new TextureAtlas.AtlasRegion(new Texture("credits/2" + ".png"), 0, 0, 800, 450);
		menuDrawable = new TextureRegionDrawable(menuRegion);
		final Image credits2 = new Image(menuDrawable, Scaling.stretch);
		credits2.setFillParent(true);

		menuRegion = new TextureAtlas.AtlasRegion(new Texture("credits/3" + ".png"), 0, 0, 800, 450);
		menuDrawable = new TextureRegionDrawable(menuRegion);
		final Image credits3 = new Image(menuDrawable, Scaling.stretch);
		credits3.setFillParent(true);

		menuRegion = new TextureAtlas.AtlasRegion(new Texture("credits/4" + ".png"), 0, 0, 800, 450);
		menuDrawable = new TextureRegionDrawable(menuRegion);
		final Image credits4 = new Image(menuDrawable, Scaling.stretch);
		credits4.setFillParent(true);

		menuRegion = new TextureAtlas.AtlasRegion(new Texture("credits/5" + ".png"), 0, 0, 800, 450);
		menuDrawable = new TextureRegionDrawable(menuRegion);
		final Image credits5 = new Image(menuDrawable, Scaling.stretch);
		credits5.setFillParent(true);

		menuRegion = new TextureAtlas.AtlasRegion(new Texture("credits/6" + ".png"), 0, 0, 800, 450);
		menuDrawable = new TextureRegionDrawable(menuRegion);
		final Image credits6 = new Image(menuDrawable, Scaling.stretch);
		credits6.setFillParent(true);

		menuRegion = new TextureAtlas.AtlasRegion(new Texture("credits/7" + ".png"), 0, 0, 800, 450);
		menuDrawable = new TextureRegionDrawable(menuRegion);
		final Image credits7 = new Image(menuDrawable, Scaling.stretch);
		credits7.setFillParent(true);

		menuRegion = new TextureAtlas.AtlasRegion(new Texture("credits/8" + ".png"), 0, 0, 800, 450);
		menuDrawable = new TextureRegionDrawable(menuRegion);
		final Image credits8 = new Image(menuDrawable, Scaling.stretch);
		credits8.setFillParent(true);

		// Each slide starts transparent, so its fade-in shows.
		slides = new Image[] {credits1, credits2, credits3, credits4, credits5, credits6, credits7, credits8};
		for (Image slide : slides) {
			slide.getColor().a = 0f;
		}

		// Each slide fades out and then adds the next one to the stage
		credits1.addAction(Actions.sequence(Actions.fadeIn(2), Actions.delay(10), Actions.fadeOut(5), new Action() {
			@Override
			public boolean act(float delta) {
				stage.addActor(credits2);
				// Returning true marks this action as finished, so the next slide is added only
				// once.
				return true;
			}
		}

		));
		
		// Like slide 1, this one takes 2 + 10 + 5 = 17 seconds. Faded-out slides stay on the stage
		// at zero alpha, and each newly added slide is drawn above them.
		credits2.addAction(Actions.sequence(Actions.fadeIn(2), Actions.delay(10), Actions.fadeOut(5), new Action() {
			@Override
			public boolean act(float delta) {
				stage.addActor(credits3);
				return true;
			}
		}

		));

		// Slide 3 holds for only 5 seconds, so its run is 12 seconds instead of 17.
		credits3.addAction(Actions.sequence(Actions.fadeIn(2), Actions.delay(5), Actions.fadeOut(5), new Action() {
			@Override
			public boolean act(float delta) {
				stage.addActor(credits4);
				return true;
			}
		}

		));

		credits4.addAction(Actions.sequence(Actions.fadeIn(2), Actions.delay(10), Actions.fadeOut(5), new Action() {
			@Override
			public boolean act(float delta) {
				stage.addActor(credits5);
				return true;
			}
		}

		));

		credits5.addAction(Actions.sequence(Actions.fadeIn(2), Actions.delay(10), Actions.fadeOut(5), new Action() {
			@Override
			public boolean act(float delta) {
				stage.addActor(credits6);
				return true;
			}
		}

		));

		credits6.addAction(Actions.sequence(Actions.fadeIn(2), Actions.delay(10), Actions.fadeOut(5), new Action() {
			@Override
			public boolean act(float delta) {
				stage.addActor(credits7);
				return true;
			}
		}

		));

		credits7.addAction(Actions.sequence(Actions.fadeIn(2), Actions.delay(10), Actions.fadeOut(5), new Action() {
			@Override
			public boolean act(float delta) {
				stage.addActor(credits8);
				return true;
			}
		}

		));

		// The last slide fades out over 8.5 seconds and then switches to MenuScreen. The credits
		// run 6 × 17 + 12 + 20.5 = 134.5 seconds in total.
		credits8.addAction(Actions.sequence(Actions.fadeIn(2), Actions.delay(10), Actions.fadeOut(8.5f), new Action() {
			@Override
			public boolean act(float delta) {
				game.setScreen(new MenuScreen(game));
				return true;
			}
		}

		));

	}

	@Override
	public void render(float delta) {
		super.render(delta);
	}

	@Override
	public void hide() {
		super.hide();
		// Each drawable is cast back to TextureRegionDrawable to reach the Texture created in show
		// and free it.
		for (Image slide : slides) {
			((TextureRegionDrawable) slide.getDrawable()).getRegion().getTexture().dispose();
		}
	}
}
