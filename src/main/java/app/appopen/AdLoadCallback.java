/*
 * Receives the outcome of an app open ad load: a loaded ad is stored in the owning AppOpenManager,
 * while a failed load changes nothing there.
 */
package app.appopen;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public final class AdLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AppOpenManager manager;

    public AdLoadCallback(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAdLoaded(AppOpenAd ad) {
        manager.appOpenAd = (AppOpenAd) ad;
        // The manager shows only ads loaded less than four hours before this timestamp.
        manager.loadTime = (new Date()).getTime();
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadError) {

    }
}
