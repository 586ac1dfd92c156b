package com.jalnetor.tanks.services;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Registry of assets addressed by insertion position. An ID that was never added makes get throw
 * IndexOutOfBoundsException; the shot is null until setShoot.
 */
public class AssetsManager {

    private ArrayList<Image> backgrounds = new ArrayList<>();
    private ArrayList<Texture> textures = new ArrayList<>();
    /** Index 0 is kept for the shot, so the other sprites have IDs from 1 in the order added. */
    private ArrayList<Sprite> sprites = new ArrayList<>(Collections.singletonList((Sprite) null));

    public void addBackground(Image image) {
        backgrounds.add(image);
    }

    public Image getBackground(int ID) {
        return backgrounds.get(ID);
    }

    public void addTexture(Texture texture) {
        textures.add(texture);
    }

    public Texture getTexture(int ID) {
        return textures.get(ID);
    }

    /**
     * Puts the shot at index 0, replacing an earlier one. No other sprite ID changes.
     */
    public void setShoot(Sprite Sprite) {
        sprites.set(0,Sprite);
    }

    public Sprite getShoot() {
        return sprites.get(0);
    }

    public void addSprite(Sprite sprite) {
        sprites.add(sprite);
    }

    public Sprite getSprite(int ID) {
        return sprites.get(ID);
    }

}
