/*
 * Holds one lazily created FirebaseAnalytics wrapper and logs an interstitial-ad milestone event
 * every tenth ad.
 */
package com.veltario.irregularverbs.utilites;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class MyFirebase {
    private static final String EVENT_KEY_INTERSTITIAL_AD_SHOWN = "interstitial_shown_";
    private static final String PARAM_DAY_INT = "day_int";
    private static final String PARAM_DAY_STRING = "day_string";


    /**
     * volatile makes the instance built inside the synchronized block fully visible to threads
     * that read it without locking.
     */
    private static volatile MyFirebase uniqueInstance;
    private static final String TAG = "MyFirebase";
    private final FirebaseAnalytics mFirebaseAnalytics;

    private MyFirebase(Context context) {
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }


    /**
     * Double-checked locking builds the instance once; the context is used only on the first call
     * and ignored afterwards.
     */
    public static MyFirebase getInstance(Context context) {
        if (uniqueInstance == null) {
            synchronized (MyFirebase.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new MyFirebase(context);
                }
            }
        }
        return uniqueInstance;
    }

    public void eventAdInterstitialShown(int adCount, int day) {
        // Example: adCount 20 and day 3 logs event "interstitial_shown_20" with day 3 as both int
        // and string; counts 0 and 15 log nothing.
        if (adCount != 0 && adCount % 10 == 0) {
            Bundle bundle = new Bundle();//use every 10 ads
            bundle.putInt(PARAM_DAY_INT, day);
            bundle.putString(PARAM_DAY_STRING, "" + day);
            mFirebaseAnalytics.logEvent(EVENT_KEY_INTERSTITIAL_AD_SHOWN + adCount, bundle);
        }
    }
}
