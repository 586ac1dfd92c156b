/*
 * Special tile that reports a collision when the given box touches any of its four sides, using
 * the side checks inherited from SpecialTiles.
 */
package com.jalnetor.tanks.domain;

import com.jalnetor.tanks.Tanks;

public class Ice extends SpecialTiles {
	public Ice(Tanks game) {
		super(game);
	}

	@Override
	public boolean isCollides(float xPlayer, float yPlayer, float width, float height){
		return super.collidesRight(xPlayer, yPlayer, width, height) ||
				super.collidesLeft(xPlayer, yPlayer, width, height) ||
				super.collidesTop(xPlayer, yPlayer, width, height) ||
				super.collidesBottom(xPlayer, yPlayer, width, height);
	}
}
