/*
 * Runs the app's start-up and main screen under Robolectric as a user would: splash, intro pages
 * and paywall, tabs, toolbar menu and drawer, night mode, daily usage counters, and the offers and
 * prompts raised on start. Every test begins from freshInstall, which clears the singletons that
 * hold preferences and popup state. Tests read or seed two stores, the config preferences behind
 * AdRequestConfig and the UsagePrefs file. Activities are built with Robolectric.buildActivity,
 * and what they launch is read back through next.
 */
package com.veltario.irregularverbs.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.dialog.MessageDialog;
import app.dialog.MoreAppsDialog;
import app.main.AdRequestConfig;
import app.main.AnalyticsEvents;
import app.main.AppRepository2;
import app.main.UsageTracker;
import app.practice.ActivityKind;
import app.practice.Course;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.veltario.irregularverbs.ExitActivity;
import com.veltario.irregularverbs.HowItWorksActivity;
import com.veltario.irregularverbs.MainActivity;
import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.SplashActivity;
import com.veltario.irregularverbs.intro.IntroActivity;
import com.veltario.irregularverbs.moreApps.MoreAppsActivity;
import com.veltario.irregularverbs.settings.SettingsActivity;
import com.veltario.irregularverbs.subscriptions.SubscriptionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import managers.PopupRegistry;
import rating.AppRated;
import rating.AppStarts;

/**
 * The start of the app and its main screen, driven as a user drives them.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * One day in milliseconds, used to put the last open date whole days before today.
     */
    private static final long DAY = 86400000L;

    @Before
    public void freshInstall() {
        AdRequestConfig.instance = null;
        UsageTracker.instance = null;
        AnalyticsEvents.instance = null;
        AppRepository2.instance = null;
        AppStarts.instance = null;
        AppRated.instance = null;
        // Each singleton is cleared so the next getInstance rereads what the test wrote, instead
        // of keeping state from an earlier test.
        PopupRegistry.instance = null;
    }

    private static SharedPreferences settings() {
        // Going through getInstance also creates the config, which some tests do on purpose before
        // idling.
        return AdRequestConfig.getInstance(RuntimeEnvironment.getApplication()).prefs;
    }

    private static SharedPreferences usage() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("UsagePrefs", Context.MODE_PRIVATE);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Returns null when nothing was started. An implicit intent such as the share chooser has
        // no component, so its action is returned instead.
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    private static MainActivity mainScreen() {
        // apply updates the in-memory preferences at once, so MainActivity already sees the intro
        // as shown and does not launch IntroActivity.
        settings().edit().putBoolean("intro_shown", true).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work posted during creation, such as dialogs shown on start.
        idle();
        return main;
    }

    @Test
    public void firstStartShowsSplashThenIntroPagesThenTheIntroPaywall() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // On a first start the splash shows its progress view and waits. Idling lets the offerings
        // arrive, after which it records offerings_received and starts MainActivity.
        assertNotNull(splash.findViewById(R.id.splash_progress));
        idle();
        Intent toMain = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertTrue(settings().getBoolean("offerings_received", false));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        // intro_shown is still false, so MainActivity starts the intro at once.
        Intent toIntro = shadowOf(main).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), toIntro.getComponent().getClassName());

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, toIntro).setup().get();
        assertEquals(6, intro.pages.size());
        // Six pages means five Next clicks move the pager from 0 to 5, with the button checked
        // visible before each click. On the last page the done text shows instead.
        for (int page = 1; page < 6; page++) {
            assertEquals(View.VISIBLE, intro.nextButton.getVisibility());
            intro.nextButton.performClick();
            idle();
            assertEquals(page, intro.pager.getCurrentItem());
        }
        assertEquals(View.VISIBLE, intro.getDoneText().getVisibility());
        intro.getDoneText().performClick();
        Intent toPaywall = shadowOf(intro).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), toPaywall.getComponent().getClassName());
        // Done opens the paywall with fragment type "intro" and marks the intro as shown.
        assertEquals("intro", toPaywall.getStringExtra("extra_fragment_type"));
        assertTrue(settings().getBoolean("intro_shown", false));
    }

    @Test
    public void secondStartGoesStraightToTheMainScreen() {
        settings().edit().putBoolean("intro_shown", true).apply();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With the intro already seen, the splash inflates no progress view and finishes straight
        // away. The main screen then starts nothing.
        assertNull(splash.findViewById(R.id.splash_progress));
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), next(splash));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(next(main));
    }

    @Test
    public void mainScreenHasItsThreeTabsTheDrawerAndTheMenu() {
        MainActivity main = mainScreen();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        ViewPager2 pager = main.findViewById(R.id.viewPager);
        assertEquals(3, tabs.getTabCount());
        // One tab per ActivityKind, in ordinal order, each showing that kind's title.
        for (ActivityKind kind : ActivityKind.values()) {
            assertEquals(main.getString(kind.titleRes), tabs.getTabAt(kind.ordinal()).getText().toString());
        }
        tabs.getTabAt(2).select();
        idle();
        assertEquals(2, pager.getCurrentItem());

        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        for (int id : new int[]{R.id.nav_premium, R.id.nav_settings, R.id.nav_how_it_works, R.id.nav_more_apps, R.id.nav_share_app, R.id.nav_exit}) {
            assertTrue(drawer.findItem(id).isVisible());
        }
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        for (int id : new int[]{R.id.menuTheme, R.id.remove_ads, R.id.action_settings, R.id.more_apps}) {
            assertNotNull(menu.findItem(id));
        }
    }

    @Test
    public void nightModeItemCyclesTheModeAndShowsTheNextOne() {
        MainActivity main = mainScreen();
        MenuItem theme = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menuTheme);
        // Each tap moves to the next mode, 2, 1 then -1 (AppCompatDelegate's night, day and
        // follow-system modes). The stored night_mode, the default night mode and the item's icon
        // all follow.
        int[] expected = {2, 1, -1};
        int[] icons = {R.drawable.ic_night_mode_on, R.drawable.ic_night_mode_off, R.drawable.ic_night_mode_auto};
        for (int i = 0; i < 3; i++) {
            main.onOptionsItemSelected(theme);
            assertEquals(expected[i], settings().getInt("night_mode", 0));
            assertEquals(expected[i], AppCompatDelegate.getDefaultNightMode());
            assertEquals(icons[i], shadowOf(theme.getIcon()).getCreatedFromResId());
        }
    }

    @Test
    public void eachMenuAndDrawerEntryOpensWhatItNames() {
        MainActivity main = mainScreen();
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        int[] menuIds = {R.id.action_settings, R.id.remove_ads, R.id.more_apps};
        Class<?>[] opened = {SettingsActivity.class, SubscriptionActivity.class, MoreAppsActivity.class};
        // Both loops rely on the arrays lining up index by index: the item selected and the
        // activity class expected to start.
        for (int i = 0; i < menuIds.length; i++) {
            main.onOptionsItemSelected(menu.findItem(menuIds[i]));
            assertEquals(opened[i].getName(), next(main));
        }
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        int[] drawerIds = {R.id.nav_settings, R.id.nav_premium, R.id.nav_more_apps, R.id.nav_how_it_works};
        Class<?>[] drawerOpened = {SettingsActivity.class, SubscriptionActivity.class, MoreAppsActivity.class, HowItWorksActivity.class};
        for (int i = 0; i < drawerIds.length; i++) {
            main.onNavigationItemSelected(drawer.findItem(drawerIds[i]));
            assertEquals(drawerOpened[i].getName(), next(main));
        }
        main.onNavigationItemSelected(drawer.findItem(R.id.nav_share_app));
        // Sharing starts a chooser, an intent with no component, so next returns its action.
        assertEquals(Intent.ACTION_CHOOSER, next(main));

        // the follow-us links show only when set, and open their page
        assertFalse(drawer.findItem(R.id.nav_share).isVisible());
        // Storing a follow-us handle and calling updateSocialMenuItems shows the follow group and
        // that network's item. Networks with no stored value stay hidden.
        settings().edit().putString("follow_us_telegram", "verbs").apply();
        main.updateSocialMenuItems();
        assertTrue(drawer.findItem(R.id.nav_share).isVisible());
        assertTrue(drawer.findItem(R.id.item_telegram).isVisible());
        assertFalse(drawer.findItem(R.id.item_facebook).isVisible());
        main.onNavigationItemSelected(drawer.findItem(R.id.item_telegram));
        // The item opens a view intent whose data is the page address built from the stored
        // handle.
        assertEquals("https://t.me/verbs", shadowOf(main).getNextStartedActivity().getDataString());

        // exit: the dialog, then the exit screen
        main.onNavigationItemSelected(drawer.findItem(R.id.nav_exit));
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        // The exit confirmation is a MessageDialog of variant 1, and its Yes button starts
        // ExitActivity.
        assertEquals(1, dialog.variant);
        dialog.findViewById(R.id.yesButton).performClick();
        assertEquals(ExitActivity.class.getName(), next(main));
    }

    @Test
    public void streakAndDaysInUseMoveOnEachNewDay() {
        long today = UsageTracker.startOfToday();
        // Example: the last open was one day back, with streak 3 and 5 days in use. Starting gives
        // streak 4 and 6 days, and stores today as the last open date.
        usage().edit().putLong("last_open_date", today - DAY).putInt("streak_count", 3).putInt("days_in_use", 5).apply();
        mainScreen();
        assertEquals(4, usage().getInt("streak_count", 0));
        assertEquals(6, usage().getInt("days_in_use", 0));
        assertEquals(today, usage().getLong("last_open_date", 0));

        // the same day again: nothing moves
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(4, usage().getInt("streak_count", 0));
        assertEquals(6, usage().getInt("days_in_use", 0));

        // a day missed: the streak starts again, the days in use go on
        usage().edit().putLong("last_open_date", today - 3 * DAY).apply();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, usage().getInt("streak_count", 0));
        assertEquals(7, usage().getInt("days_in_use", 0));
    }

    @Test
    public void pendingOfferOpensTheOneTimeOfferOnResume() {
        // Seeded with a pending time of now and a rewarded-watch count of 2. The start opens the
        // one-time offer, marks it shown and resets the pending time to 0.
        usage().edit().putLong("premium_pending_at", System.currentTimeMillis()).putInt("watch_rewarded_count", 2).apply();
        MainActivity main = mainScreen();
        Intent offer = shadowOf(main).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("one_time_offer", offer.getStringExtra("extra_fragment_type"));
        assertTrue(usage().getBoolean("premium_one_time_shown", false));
        assertEquals(0L, usage().getLong("premium_pending_at", 0L));
    }

    @Test
    public void pendingReviewIsAskedForAtMostOnceInThirtyDays() {
        long now = System.currentTimeMillis();
        // Two days in use, already opened today, and a review request pending from a finished
        // lesson. The first start records today as the last attempt day and removes the pending
        // key.
        usage().edit().putInt("days_in_use", 2).putLong("last_open_date", UsageTracker.startOfToday())
                .putLong("inapp_review_pending_at", now).putString("inapp_review_pending_trigger", "lesson_done").apply();
        mainScreen();
        assertEquals(UsageTracker.startOfToday(), usage().getLong("inapp_review_last_attempt_day", 0L));
        assertFalse(usage().contains("inapp_review_pending_at"));

        // asked again the same day: the request stays pending
        usage().edit().putLong("inapp_review_pending_at", now).apply();
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertTrue(usage().contains("inapp_review_pending_at"));
    }

    @Test
    public void anotherAppIsOfferedOnEveryFourthDayAtMostOnceAWeek() {
        // Four days in use, with today already stored as the last open date so the counter does
        // not move on start.
        usage().edit().putInt("days_in_use", 4).putLong("last_open_date", UsageTracker.startOfToday()).apply();
        settings();
        idle(); // the store has answered: the settings are ready
        MainActivity main = mainScreen();
        MoreAppsDialog offer = (MoreAppsDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        // The offer is for the first course and is recorded as TryMoreAppDialog_ followed by that
        // course's key.
        assertTrue(main.getSharedPreferences("TryMoreAppsDialogPrefs", 0).getBoolean("TryMoreAppDialog_" + Course.values()[0].key, false));
        offer.dismiss();
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // A second start the same day shows no new offer, so the latest dialog is still the
        // dismissed one.
        assertSame(offer, ShadowDialog.getLatestDialog());
    }

    @Test
    public void anAppInstalledUnderTheNameItsLinksUseIsNotOffered() {
        PackageInfo installed = new PackageInfo();
        // The package is named the way the first course's links name it. The offer then passes
        // over that course and records the second one.
        installed.packageName = "com.example." + Course.values()[0].key;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        usage().edit().putInt("days_in_use", 4).putLong("last_open_date", UsageTracker.startOfToday()).apply();
        settings();
        idle();
        MainActivity main = mainScreen();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MoreAppsDialog);
        SharedPreferences offered = main.getSharedPreferences("TryMoreAppsDialogPrefs", 0);
        assertFalse(offered.getBoolean("TryMoreAppDialog_" + Course.values()[0].key, false));
        assertTrue(offered.getBoolean("TryMoreAppDialog_" + Course.values()[1].key, false));
    }

    @Test
    public void moreAppsListsEachCourseAndOpensItsStorePage() {
        MoreAppsActivity more = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        RecyclerView list = more.findViewById(R.id.recycler_view);
        // measure(0, 0) passes unspecified specs, and the explicit layout then creates the rows so
        // child 0 can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        assertEquals(Course.values().length, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.install_button).performClick();
        Intent store = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The install button opens a view intent on the store's details page for the package named
        // after the first course's key.
        assertTrue(store.getDataString().startsWith("market://details?id=com.example." + Course.values()[0].key));
    }
}
