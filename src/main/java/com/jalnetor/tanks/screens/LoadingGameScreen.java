/*
 * Loads the game's backgrounds, tank textures and HUD sprites into the shared assets manager in
 * eight batches, one batch per rendered frame, while a label shows progress, then opens the menu
 * screen. render drives the process. Each call first draws the stage, then runs at most one batch,
 * moves a chain of flags on to the next step and updates the label. canLoad is set true only at
 * the end of render and is cleared by each batch, so the next batch waits for the following frame
 * and the new percentage gets drawn in between. show must run before render, because render writes
 * to the label that show creates.
 */
package com.jalnetor.tanks.screens;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.jalnetor.tanks.Tanks;

public class LoadingGameScreen extends AbstractScreen {

    private Table table;
    private Label percentageLabel;

    /**
     * loadN is true from the moment batch N-1 has loaded until batch N loads. load0 starts true so
     * the first batch can run. load8 is never cleared.
     */
    private boolean load0 = true;
    private boolean load1 = false;
    private boolean load2 = false;
    private boolean load3 = false;
    private boolean load4 = false;
    private boolean load5 = false;
    private boolean load6 = false;
    private boolean load7 = false;
    private boolean load8 = false;

    /**
     * textN is set while loadN is true and gates batch N. Each one clears the one before it, so at
     * most one of these flags is true at a time.
     */
    private boolean text1 = false;
    private boolean text2 = false;
    private boolean text3 = false;
    private boolean text4 = false;
    private boolean text5 = false;
    private boolean text6 = false;
    private boolean text7 = false;
    private boolean text8 = false;

    /**
     * False during the first frame, so nothing loads before the loading label has been drawn once.
     * After that it is true at the start of every frame, and each batch turns it off so that only
     * one batch runs per frame.
     */
    private boolean canLoad = false;



    /**
     * Counts frames after 100% is reached; the menu opens once the count exceeds 5.
     */
    private int licznik = 0;

    public LoadingGameScreen(Tanks game) {
        super(game);
    }

    @Override
    public void show() {

        // Two rows: a fixed caption and the percentage label that render rewrites. The label
        // starts at 0%, which is what the first frame shows, since nothing has loaded yet.
        table = super.getTable();

        table.add("Loading...").spaceBottom(50);
        table.row();
        percentageLabel = new Label("0%", getSkin());

        table.add(percentageLabel);

    }

    @Override
    public void render(float delta) {

        // Drawing comes first, so what appears this frame is the label text set during the
        // previous frame, before this frame's batch blocks the thread.
        super.render(delta);
        // Batch 0 can only run on the second frame, because canLoad is false during the first. Its
        // background file is chosen by Tanks.whichBack, and it becomes background 0, which the
        // other screens add to their stage.
        if (canLoad && load0)
        {

            // The region covers the rectangle from pixel 0,0, 1770 by 1000 in size, so it spans
            // the whole file only when the image has exactly that size.
            TextureAtlas.AtlasRegion menuRegion = new TextureAtlas.AtlasRegion(new Texture("backgrounds/chapter" + Integer.toString(Tanks.whichBack) + ".png"), 0, 0, 1770, 1000);
            Drawable menuDrawable = new TextureRegionDrawable(menuRegion);
            game.getAssetsManager().addBackground(new Image(menuDrawable, Scaling.stretch));
            // The index used here and in later batches counts up by one with each background
            // added, so reordering or skipping a batch changes which image each index refers to.
            game.getAssetsManager().getBackground(0).setFillParent(true);


            game.getAssetsManager().addTexture(new Texture("tanks/7/tankPDown.png"));
            game.getAssetsManager().addTexture(new Texture("tanks/7/tankPLeft.png"));
            game.getAssetsManager().addTexture(new Texture("tanks/7/tankPRight.png"));
            game.getAssetsManager().addTexture(new Texture("tanks/7/tankPUp.png"));

            load0 = false;
            load1 = true;
            canLoad = false;
        }
        // Runs on every frame while load1 stays true, so the label holds 12% until batch 1 loads.
        // The percentages are completed batches out of eight, rounded down: 1/8 is 12.5 and is
        // shown as 12%, 3/8 is shown as 37%.
        if (load1)
        {
            percentageLabel.setText("12%");
            text1 = true;
        }
        // Runs one frame after text1 was first set, because batch 0 cleared canLoad in the frame
        // that set it.
        if (canLoad && text1) {

            TextureAtlas.AtlasRegion chapter1Region = new TextureAtlas.AtlasRegion(new Texture("backgrounds/chapter1.png"), 0, 0, 1770, 1000);
            Drawable chapter1Drawable = new TextureRegionDrawable(chapter1Region);
            game.getAssetsManager().addBackground(new Image(chapter1Drawable, Scaling.stretch));
            game.getAssetsManager().getBackground(1).setFillParent(true);

            game.getAssetsManager().addTexture(new Texture("tanks/5/tankE4Down.png"));
            game.getAssetsManager().addTexture(new Texture("tanks/5/tankE4Left.png"));
            game.getAssetsManager().addTexture(new Texture("tanks/5/tankE4Right.png"));
            game.getAssetsManager().addTexture(new Texture("tanks/5/tankE4Up.png"));

            load1 = false;
            load2 = true;
            canLoad = false;
        }

        if (load2)
        {
            percentageLabel.setText("25%");
            // Clearing the previous text flag stops batch 1 from running again on later frames,
            // once canLoad is re-armed.
            text1 = false;
            text2 = true;
        }
        if (canLoad && text2) {

            TextureAtlas.AtlasRegion chapter2Region = new TextureAtlas.AtlasRegion(new Texture("backgrounds/chapter2.png"), 0, 0, 1770, 1000);
            Drawable chapter2Drawable = new TextureRegionDrawable(chapter2Region);
            game.getAssetsManager().addBackground(new Image(chapter2Drawable, Scaling.stretch));
            game.getAssetsManager().getBackground(2).setFillParent(true);

            game.getAssetsManager().addTexture(new Texture("tanks/6/tankEDown.png"));
            game.getAssetsManager().addTexture(new Texture("tanks/6/tankELeft.png"));
            game.getAssetsManager().addTexture(new Texture("tanks/6/tankERight.png"));
            game.getAssetsManager().addTexture(new Texture("tanks/6/tankEUp.png"));

            load2 = false;
            load3 = true;
            canLoad = false;
        }

        if (load3)
        {
            percentageLabel.setText("37%");
            text2 = false;
            text3 = true;
        }
        if (canLoad && text3) {

            TextureAtlas.AtlasRegion chapter3Region = new TextureAtlas.AtlasRegion(new Texture("backgrounds/chapter3.png"), 0, 0, 1770, 1000);
            Drawable chapter3Drawable = new TextureRegionDrawable(chapter3Region);
            game.getAssetsManager().addBackground(new Image(chapter3Drawable, Scaling.stretch));
            game.getAssetsManager().getBackground(3).setFillParent(true);

            game.getAssetsManager().addTexture(new Texture("tanks/4/tankE3Down.png"));
            game.getAssetsManager().addTexture(new Texture("tanks/4/tankE3Left.png"));
            game.getAssetsManager().addTexture(new Texture("tanks/4/tankE3Right.png"));
            game.getAssetsManager().addTexture(new Texture("tanks/4/tankE3Up.png"));

            load3 = false;
            load4 = true;
            canLoad = false;
        }

        if (load4)
        {
            percentageLabel.setText("50%");
            text3 = false;
            text4 = true;
        }
        if (canLoad && text4) {

            TextureAtlas.AtlasRegion chapter4Region = new TextureAtlas.AtlasRegion(new Texture("backgrounds/chapter4.png"), 0, 0, 1770, 1000);
            Drawable chapter4Drawable = new TextureRegionDrawable(chapter4Region);
            game.getAssetsManager().addBackground(new Image(chapter4Drawable, Scaling.stretch));
            game.getAssetsManager().getBackground(4).setFillParent(true);

            game.getAssetsManager().addTexture(new Texture("tanks/1/tankB2Down.png"));
            game.getAssetsManager().addTexture(new Texture("tanks/1/tankB2Left.png"));
            game.getAssetsManager().addTexture(new Texture("tanks/1/tankB2Right.png"));
            game.getAssetsManager().addTexture(new Texture("tanks/1/tankB2Up.png"));

            load4 = false;
            load5 = true;
            canLoad = false;
        }

        if (load5)
        {
            percentageLabel.setText("62%");
            text4 = false;
            text5 = true;
        }

        if (canLoad && text5) {

            TextureAtlas.AtlasRegion chapter5Region = new TextureAtlas.AtlasRegion(new Texture("backgrounds/chapter5.png"), 0, 0, 1770, 1000);
            Drawable chapter5Drawable = new TextureRegionDrawable(chapter5Region);
            game.getAssetsManager().addBackground(new Image(chapter5Drawable, Scaling.stretch));
            game.getAssetsManager().getBackground(5).setFillParent(true);


            game.getAssetsManager().addTexture(new Texture("tanks/2/tankBRDown.png"));
            game.getAssetsManager().addTexture(new Texture("tanks/2/tankBRLeft.png"));
            game.getAssetsManager().addTexture(new Texture("tanks/2/tankBRRight.png"));
            game.getAssetsManager().addTexture(new Texture("tanks/2/tankBRUp.png"));

            load5 = false;
            load6 = true;
            canLoad = false;
        }

        if (load6)
        {
            percentageLabel.setText("75%");
            text5 = false;
            text6 = true;
        }

        // Batch 6 loads only the survival background, with no tank textures.
        if (canLoad && text6) {

            TextureAtlas.AtlasRegion survivalRegion = new TextureAtlas.AtlasRegion(new Texture("backgrounds/survival.png"), 0, 0, 1770, 1000);
            Drawable survivalDrawable = new TextureRegionDrawable(survivalRegion);
            game.getAssetsManager().addBackground(new Image(survivalDrawable, Scaling.stretch));
            game.getAssetsManager().getBackground(6).setFillParent(true);

            load6 = false;
            load7 = true;
            canLoad = false;
        }

        if (load7)
        {
            percentageLabel.setText("87%");
            text6 = false;
            text7 = true;
        }

        // The last batch loads the shot sprite, the health and defence bar sprites, the two bullet
        // textures and two more backgrounds.
        if (canLoad && text7) {
            game.getAssetsManager().setShoot(new Sprite(new Texture("shoot.png")));
            game.getAssetsManager().addSprite(new Sprite(new Texture("health_bar.png")));
            game.getAssetsManager().addSprite(new Sprite(new Texture("empty_health_bar.png")));
            game.getAssetsManager().addSprite(new Sprite(new Texture("full_health.png")));
            game.getAssetsManager().addSprite(new Sprite(new Texture("empty_health.png")));
            game.getAssetsManager().addSprite(new Sprite(new Texture("defense_bar.png")));

            game.getAssetsManager().addTexture(new Texture("bulletHor.png"));
            game.getAssetsManager().addTexture(new Texture("empty_bulletHor.png"));

                // These two regions use their own sizes, 1800 by 1012 and 1024 by 576, instead of
                // the 1770 by 1000 used elsewhere.
                TextureAtlas.AtlasRegion shopRegion = new TextureAtlas.AtlasRegion(new Texture("backgrounds/shop.png"), 0, 0,1800,1012);
                Drawable shopDrawable = new TextureRegionDrawable(shopRegion);
                game.getAssetsManager().addBackground(new Image(shopDrawable, Scaling.stretch));
                game.getAssetsManager().getBackground(7).setFillParent(true);

                TextureAtlas.AtlasRegion chapter6Region = new TextureAtlas.AtlasRegion(new Texture("backgrounds/chapter6.png"), 0, 0,1024,576);
                Drawable chapter6Drawable = new TextureRegionDrawable(chapter6Region);
                game.getAssetsManager().addBackground(new Image(chapter6Drawable, Scaling.stretch));
                game.getAssetsManager().getBackground(8).setFillParent(true);

                load7 = false;
            load8 = true;
            canLoad = false;
        }

        // Because load8 is never cleared, every frame from here on resets the label to 100% and
        // sets text8 again.
        if(load8)
        {
            percentageLabel.setText("100%");
            text7 = false;
            text8 = true;
        }

            // Trace: in the frame where batch 7 loads, licznik goes from 0 to 1. Five more frames
            // take it to 6, and the next frame, the seventh with text8 set, sees 6 > 5 and opens
            // the menu.
            if (text8)
            {
                if(licznik > 5) {
                    game.setScreen(new MenuScreen(game));
                }
                licznik++;
            }
        // Re-armed at the end so that the next frame's render, after drawing, may run one batch.
        canLoad = true;
    }

}
