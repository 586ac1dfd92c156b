// Stand-in for the ad banner service, which is not part of this game: it only logs each request.
package com.jalnetor.tanks.desktop;

import com.badlogic.gdx.Gdx;
import com.jalnetor.tanks.IActivityRequestHandler;

public class AdsStandIn implements IActivityRequestHandler {
    @Override
    public void showAds(boolean show) {
        Gdx.app.log("Ads", show ? "show" : "hide");
    }
}
