package app.appopen;

import ads.AdLoadError;

import openads.AppOpenAd;
import openads.LoadCallback;

import java.util.Date;

public final class AdLoadCallback extends LoadCallback {
    public final AppOpenManager manager;

    public AdLoadCallback(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAdLoaded(Object ad) {
        // Assumes the loaded object is an AppOpenAd. The time in milliseconds feeds the four-hour
        // age check in shouldShowAd.
        manager.appOpenAd = (AppOpenAd) ad;
        manager.loadTime = (new Date()).getTime();
    }

    /**
     * On failure the previous ad and loadTime stay as they were.
     */
    @Override
    public final void onAdFailedToLoad(AdLoadError loadError) {

    }
}
