/*
 * Checks AdManager against the AdsForTests ad library. An initialized manager either holds a
 * loaded interstitial or null. showAd runs the given continuation after the ad is dismissed, or at
 * once when there is nothing to show. counter rises only when an ad is actually shown. The config
 * and manager singletons are dropped before each test, and AdsTesting is reset after it.
 */
package com.veltario.irregularverbs.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import ads.AdManager;
import adflow.AdDismissAction;
import app.main.AdRequestConfig;

import com.google.android.gms.ads.AdsForTests;
import com.google.android.gms.ads.LoadAdError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

/** The interstitial manager's rules: shown when ready, skipped when it failed to load or for premium users. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private Activity activity;
    private final AtomicInteger ran = new AtomicInteger();
    /**
     * Each run of the continuation increments ran, so tests can tell whether, and when, the flow
     * moved on.
     */
    private final Runnable next = ran::incrementAndGet;

    @Before
    public void setUp() {
        AdRequestConfig.instance = null;
        AdManager.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        AdsTesting.reset();
    }

    private AdManager initialized() {
        AdManager manager = new AdManager(0);
        manager.init(activity, "local-interstitial");
        // The load finishes on the main looper, so idling here leaves interstitialAd set or null
        // before a test looks at it.
        shadowOf(Looper.getMainLooper()).idle();
        return manager;
    }

    @Test
    public void loadedAdIsShownAndTheFlowGoesOnOnceItIsClosed() {
        AdManager manager = initialized();
        assertNotNull(manager.interstitialAd);
        manager.showAd(activity, new AdDismissAction(next));
        // The continuation waits while the ad is showing and runs only once the looper delivers
        // the dismissal.
        assertEquals(0, ran.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ran.get());
        // One ad shown, and another is loaded right away for the next call.
        assertEquals(1, manager.counter);
        // The next ad is loaded for the next time.
        assertNotNull(manager.interstitialAd);
    }

    @Test
    public void failedLoadLetsTheFlowGoOnAtOnce() {
        AdsForTests.failNextLoad(LoadAdError.ERROR_CODE_NO_FILL);
        AdManager manager = initialized();
        assertNull(manager.interstitialAd);
        // With no ad loaded, showAd runs the continuation synchronously and counts nothing.
        manager.showAd(activity, next);
        assertEquals(1, ran.get());
        assertEquals(0, manager.counter);
    }

    @Test
    public void premiumUserGetsNoInterstitial() {
        // Premium is set before init, so no ad is loaded at all and showAd goes straight on.
        AdsTesting.setPremium(activity, true);
        AdManager manager = initialized();
        assertNull(manager.interstitialAd);
        manager.showAd(activity, next);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ran.get());
        assertEquals(0, manager.counter);
        assertTrue(AdRequestConfig.getInstance(activity).isPremium());
    }
}
