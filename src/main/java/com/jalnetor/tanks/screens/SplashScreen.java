/*
 * Splash screen: stops any music, hides ads for unpaid copies, then fades a logo in, holds it and
 * fades it out. Finally it frees the logo texture and opens the loading screen. All the timing
 * comes from the actions queued on the image.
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

public class SplashScreen extends AbstractScreen {
	public SplashScreen(Tanks game) { super(game); }
	@Override
	public void show() {
		super.show();

		// Stop music
		game.getMusicManager().stop();
		if(!game.isPaid)
			game.myRequestHandler.showAds(false);

		// The region spans 1770 by 1000 pixels from the origin of the logo texture, and the image
		// stretches it to fill the screen.
		final TextureAtlas.AtlasRegion splashRegion = new TextureAtlas.AtlasRegion(new Texture("logo.png"), 0, 0, 1770, 1000);
		Drawable splashDrawable = new TextureRegionDrawable(splashRegion);

		Image splashImage = new Image(splashDrawable, Scaling.stretch);
		splashImage.setFillParent(true);

		// Set the initial alpha to 0 (Fading in effect)
		splashImage.getColor().a = 0f;

		// Add actions to modify the alpha value
		splashImage.addAction(

				Actions.sequence(

						Actions.fadeIn(1f),
						Actions.delay(2.5f),
						Actions.fadeOut(1f),
						new Action() {
                            // Runs once the fades and the delay finish, 1 + 2.5 + 1 = 4.5 seconds
                            // of actions after the sequence starts.
                            @Override
                            public boolean act(float delta) {
								// Switch to the loading screen; the logo is not shown again
                                splashRegion.getTexture().dispose();
                                game.setScreen(new LoadingGameScreen(game));
                                // Returning true marks the action as complete, so the sequence
                                // ends and act is not called again.
                                return true;
                            }
                        }

				)
		);

		stage.addActor(splashImage);
	}
}
