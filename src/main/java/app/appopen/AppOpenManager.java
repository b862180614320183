package app.appopen;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;

import app.main.AdRequestConfig;
import app.main.UsageTracker;

import com.google.android.gms.ads.appopen.AppOpenAd;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.appOpen.MyApplication;

import java.util.Date;

public final class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Callback of the app open ad that is being loaded.
     */
    public AdLoadCallback loadCallback;

    /**
     * When true, no ad is shown on start.
     */
    public static final boolean DISABLED = false;

    /**
     * Main App, in order to add this class to the listener of the app lifecycle.
     */
    public final MyApplication application;
    /**
     * Current activity used in the app, in order to display Ad correctly.
     */
    public Activity currentActivity;

    /**
     * App Open Ad object.
     */
    public AppOpenAd appOpenAd = null;
    /**
     * Keeps the time when the last ad was loaded.
     */
    public long loadTime = 0;

    /**
     * Registers this manager for the activity and process lifecycle callbacks.
     */
    public AppOpenManager(MyApplication application) {
        // Registers for both activity callbacks, to track currentActivity, and process start
        // events. currentActivity stays null until an activity starts or resumes.
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Combines a usage-based random chance with the ads setting and ad freshness. With zero days
     * in use it always returns false.
     */
    public final boolean shouldShowAd() {
        // get a random number between 0 and 1 to show an app open ad
        // the larger is the number of usage - the larger is the change to display ad
        // the smaller is the number - the change is smaller that the ad will be shown on app opening
        int daysInUse = UsageTracker.getInstance(currentActivity).getDaysInUse();
        double running = 0;
        // Chance of showing by days in use: more than 30 gives 0.5, 21 to 30 gives 0.4, 11 to 20
        // gives 0.3, 6 to 10 gives 0.2, and anything lower gives 0.1. For example, 12 days gives
        // about a 30% chance.
        if (daysInUse > 30) {
            running = 0.5;
        } else if (daysInUse > 20) {
            running = 0.4;
        } else if (daysInUse > 10) {
            running = 0.3;
        } else if (daysInUse > 5) {
            running = 0.2;
        } else {
            running = 0.1;
        }
        // The age limit 14400000 ms is 4 h × 60 min × 60 s × 1000 ms.
        AdRequestConfig userSettings = AdRequestConfig.getInstance(currentActivity);
        // the loaded ad must be less than 4 hours old
        return (daysInUse > 0 && Math.random() < running && userSettings.isAdsEnabled() && appOpenAd != null
                && (new Date()).getTime() - loadTime < 14400000L);
    }

    /**
     * ActivityLifecycleCallback methods.
     */
    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public final void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public final void onActivityStopped(Activity activity) {}

    @Override
    public final void onActivityPaused(Activity activity) {}

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Cleared whenever any activity is destroyed, so it stays null until the next start or
        // resume.
        currentActivity = null;
    }

    /**
     * Relates with the lifecycle of the current app.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Runs on each process start. show needs currentActivity set by the activity callbacks.
        if (!DISABLED && shouldShowAd()) {
            Log.d("AppOpenManager", "Will show ad.");
            appOpenAd.show(currentActivity);
            appOpenAd = null;
        } else {
            Log.d("AppOpenManager", "Can not show ad.");
            // load a new ad, so it can be shown on a later start
            if (!shouldShowAd()) {
                // A fresh callback per load stores the result into appOpenAd and loadTime when it
                // arrives.
                loadCallback = new AdLoadCallback(AppOpenManager.this);
                AdRequest.Builder adRequestConfig = new AdRequest.Builder();
                AdRequest request = adRequestConfig.build();
                // Reads the ad unit id through currentActivity, so an activity must already be
                // tracked.
                String adUnitId = ContextCompat.getString(currentActivity, R.string.ID_open_ad);
                AppOpenAd.load(application, adUnitId, request, 1,
                        loadCallback);
            }
        }
        Log.d("AppOpenManager", "onStart");
    }

}
