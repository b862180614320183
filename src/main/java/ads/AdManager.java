package ads;

import app.main.AdRequestConfig;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * The interstitial between screens, one shared instance. init loads one ad ahead; showAd shows it to a user who
 * sees ads and runs the action once it is closed, or runs the action at once when no ad is ready. A new ad is
 * loaded after each one is used.
 */
public final class AdManager {

    public static AdManager instance;

    public final int kind;
    public boolean initialized;
    /** Interstitials shown since the app started. */
    public int counter;
    public boolean loading;
    public InterstitialAd interstitialAd;
    public Context context;
    public String adUnitId;

    public AdManager(int kind) {
        this.kind = kind;
    }

    /**
     * Remembers the ad unit and loads the first ad; later calls only load again when no ad is held.
     */
    public void init(Activity activity, String adUnit) {
        this.context = activity.getApplicationContext();
        this.adUnitId = adUnit;
        initialized = true;
        load();
    }

    public void load() {
        // Premium and no-ads users get no ad; one load at a time, and none while an ad waits.
        if (context == null || loading || interstitialAd != null
                || !AdRequestConfig.getInstance(context).isAdsEnabled()) {
            return;
        }
        loading = true;
        InterstitialAd.load(context, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                loading = false;
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // With no ad, showAd runs its action at once until a later load succeeds.
                loading = false;
            }
        });
    }

    /**
     * Shows the waiting interstitial and runs {@code after} once it is closed (or could not be shown); with no ad,
     * or for a user without ads, {@code after} runs at once.
     */
    public void showAd(Activity activity, Runnable after) {
        InterstitialAd ad = interstitialAd;
        if (ad == null || !AdRequestConfig.getInstance(activity).isAdsEnabled()) {
            after.run();
            load();
            return;
        }
        interstitialAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                counter++;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                after.run();
                load();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                after.run();
                load();
            }
        });
        ad.show(activity);
    }
}
