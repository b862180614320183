package com.veltario.irregularverbs.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.Lifecycling;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdsForTests;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.tabs.TabLayout;
import com.veltario.irregularverbs.MainActivity;
import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.appOpen.MyApplication;
import com.veltario.irregularverbs.lessons.NewLesson0Activity;
import com.veltario.irregularverbs.lessons.NewLesson1Activity;
import com.veltario.irregularverbs.lessons.NewLesson3Activity;
import com.veltario.irregularverbs.testutil.FreshApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import ads.AdManager;
import app.appopen.AppOpenManager;
import app.main.AdRequestConfig;
import app.ui4.StatsFragment;
import ui.ads.ActionAdDialog;

/**
 * The ads where the app shows them: the interstitial before and after a lesson, the rewarded ad of a lesson's used
 * hint, the app-open ad on a return to the front, the native ad of the exit dialog; and none of them for a premium user.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AtomicInteger appOpenAdsShown = new AtomicInteger();

    @Before
    public void freshInstall() {
        FreshApp.reset();
        AdManager.instance = null;
        // the end of a lesson asks for the reminders' permission; here it is granted
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
    }

    @After
    public void tearDown() {
        AdsTesting.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    // A lesson meeting one new verb, to its end dialog, whose button is pressed.
    private NewLesson0Activity finishLesson() {
        Intent intent = new Intent(app, NewLesson0Activity.class)
                .putIntegerArrayListExtra("NEW_LESSON", new ArrayList<>(Collections.singletonList(5)));
        NewLesson0Activity lesson = Robolectric.buildActivity(NewLesson0Activity.class, intent).setup().get();
        idle();
        lesson.nextButton2.performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.action_button).performClick();
        return lesson;
    }

    private static String next(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    private MainActivity mainScreen() {
        AdRequestConfig.getInstance(app).prefs.edit().putBoolean("intro_shown", true).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    // The main screen's exit dialog, opened with back; returns its native ad container.
    private static RelativeLayout exitDialogAd(MainActivity main) {
        main.getOnBackPressedDispatcher().onBackPressed();
        idle();
        return ShadowDialog.getLatestDialog().findViewById(R.id.small_native_ad_container);
    }

    // The app comes back to the front this many times (the process lifecycle reaches the manager through its
    // generated adapter); returns how many app-open ads showed.
    private int backToTheFront(int times) {
        app.getSharedPreferences("UsagePrefs", Context.MODE_PRIVATE).edit().putInt("days_in_use", 31).apply();
        AppOpenManager manager = ((MyApplication) app).appOpenManager;
        Robolectric.buildActivity(Activity.class).setup();
        LifecycleEventObserver process = Lifecycling.lifecycleEventObserver(manager);
        FullScreenContentCallback counter = new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                appOpenAdsShown.incrementAndGet();
            }
        };
        for (int i = 0; i < times && appOpenAdsShown.get() == 0; i++) {
            if (manager.appOpenAd != null) manager.appOpenAd.setFullScreenContentCallback(counter);
            process.onStateChanged(ProcessLifecycleOwner.get(), Lifecycle.Event.ON_START);
            idle();
        }
        return appOpenAdsShown.get();
    }

    @Test
    public void aFinishedLessonShowsTheInterstitialAndGoesOnToItsNextStepOnceItIsClosed() {
        NewLesson0Activity lesson = finishLesson();
        // the ad is on screen: the next step waits
        assertNull(next(lesson));
        idle();
        assertEquals(1, AdManager.instance.counter);
        assertEquals(NewLesson1Activity.class.getName(), next(lesson));
    }

    @Test
    public void theLearnTabStartsALessonAfterAnInterstitialByItsOddsOrElseAtOnce() {
        MainActivity main = mainScreen();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(0).select();
        idle();
        StatsFragment learn = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof StatsFragment) learn = (StatsFragment) f;
        int atOnce = 0, afterAnAd = 0;
        for (int i = 0; i < 40 && (atOnce == 0 || afterAnAd == 0); i++) {
            int shown = AdManager.instance.counter;
            learn.startButton.performClick();
            if (next(main) != null) {
                atOnce++;
                continue;
            }
            // four times in ten the lesson waits for the interstitial, and opens once it is closed
            idle();
            assertEquals(shown + 1, AdManager.instance.counter);
            assertEquals(NewLesson0Activity.class.getName(), next(main));
            afterAnAd++;
        }
        assertTrue(atOnce > 0 && afterAnAd > 0);
    }

    @Test
    public void aLessonsUsedHintComesBackThroughTheRewardedAd() {
        Intent intent = new Intent(app, NewLesson3Activity.class)
                .putIntegerArrayListExtra("REPEAT_LESSON", new ArrayList<>(Collections.singletonList(4)));
        NewLesson3Activity step = Robolectric.buildActivity(NewLesson3Activity.class, intent).setup().get();
        idle();
        View hint = step.findViewById(R.id.button_hint);
        hint.performClick();
        idle();
        assertEquals(0, (int) step.viewModel.hintTracker.remaining.getValue());
        // the hint used, the bar offers a rewarded ad for another
        assertTrue(hint.isEnabled());
        hint.performClick();
        idle();
        ((ActionAdDialog) ShadowDialog.getLatestDialog()).actionButton.performClick();
        idle();
        assertEquals(1, (int) step.viewModel.hintTracker.remaining.getValue());
        assertTrue(hint.isEnabled());
        assertEquals(1, app.getSharedPreferences("UsagePrefs", Context.MODE_PRIVATE).getInt("watch_rewarded_count", 0));
    }

    @Test
    public void theAppOpenAdShowsOnAReturnToTheFrontByItsChanceWhileItIsLessThanFourHoursOld() {
        // with a month of use the chance is one in two: within 40 returns it shows
        assertEquals(1, backToTheFront(40));

        // the shown ad is used up: the next return loads a fresh one instead of showing it again
        AppOpenManager manager = ((MyApplication) app).appOpenManager;
        assertNull(manager.appOpenAd);
        appOpenAdsShown.set(0);
        assertEquals(0, backToTheFront(1));
        assertNotNull(manager.appOpenAd);

        // an ad loaded more than 4 hours ago is not shown; a fresh one is loaded instead
        manager.loadTime = System.currentTimeMillis() - 4 * 3600_000L - 1;
        assertEquals(0, backToTheFront(1));
        assertTrue(System.currentTimeMillis() - manager.loadTime < 60_000L);
    }

    @Test
    public void theExitDialogsNativeAdFillsItsContainerWithThePlaceholderOrHidesItWhenNoneLoads() {
        MainActivity main = mainScreen();
        RelativeLayout container = exitDialogAd(main);
        assertEquals(View.VISIBLE, container.getVisibility());
        NativeAdView ad = (NativeAdView) container.getChildAt(0);
        assertEquals("Ad", ((TextView) ad.getHeadlineView()).getText().toString());
        assertNotNull(ad.getNativeAd());

        ShadowDialog.getLatestDialog().dismiss();
        AdsForTests.failNextLoad(LoadAdError.ERROR_CODE_NO_FILL);
        assertEquals(View.GONE, exitDialogAd(main).getVisibility());
    }

    @Test
    public void aPremiumUserGetsNoInterstitialNoAppOpenAdAndNoNativeAd() {
        AdsTesting.setPremium(app, true);
        NewLesson0Activity lesson = finishLesson();
        idle();
        assertEquals(0, AdManager.instance.counter);
        assertEquals(NewLesson1Activity.class.getName(), next(lesson));

        assertEquals(0, backToTheFront(20));

        RelativeLayout container = exitDialogAd(mainScreen());
        assertEquals(View.GONE, container.getVisibility());
    }
}
