/*
 * Callback through which the game core asks its host platform to show or hide ads.
 */
package com.jalnetor.tanks;

public interface IActivityRequestHandler {
		public void showAds(boolean show);
}
