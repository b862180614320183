/*
 * Builds MainActivity against UpdatesForTests, which can hold a waiting update, and against the
 * UsagePrefs preferences, which hold the day of the last update prompt and any pending review
 * request. findText searches from the window's root view for the snackbar's text, and a null
 * result means no snackbar shows. Each test starts from reset singletons and cleared analytics,
 * and the waiting update is removed afterwards.
 */
package com.veltario.irregularverbs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.UpdatesForTests;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.analytics.AnalyticsForTests;
import com.veltario.irregularverbs.MainActivity;
import com.veltario.irregularverbs.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.main.AdRequestConfig;
import app.main.AnalyticsEvents;
import app.main.AppRepository2;
import app.main.UsageTracker;

/**
 * The main screen's in-app update (a waiting update, its restart bar, once a day) and the in-app
 * review request that has waited too long.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateReviewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshInstall() {
        AdRequestConfig.instance = null;
        UsageTracker.instance = null;
        AnalyticsEvents.instance = null;
        AppRepository2.instance = null;
        AnalyticsForTests.clear();
        // With the intro marked as shown, MainActivity goes straight to the main screen.
        AdRequestConfig.getInstance(context).prefs.edit().putBoolean("intro_shown", true).apply();
    }

    @After
    public void noUpdate() {
        // Clearing the waiting update keeps later tests from finding one.
        UpdatesForTests.setWaitingUpdate(null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SharedPreferences usage() {
        return context.getSharedPreferences("UsagePrefs", Context.MODE_PRIVATE);
    }

    // The snackbar's text view, or null when none shows.
    private static TextView findText(View view, String text) {
        // contentEquals compares the characters, so styled CharSequence text still matches; the
        // search is depth-first and returns the first match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void waitingUpdateDownloadsAndTheRestartBarCompletesIt() {
        // With an update waiting, start-up starts the update flow and shows the update_downloaded
        // snackbar.
        UpdatesForTests.setWaitingUpdate(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertTrue(main.updateFlowStarted);
        View content = main.findViewById(android.R.id.content);
        assertNotNull(findText(content.getRootView(), main.getString(R.string.update_downloaded)));

        // The snackbar's action is the restart; after clicking it, the update manager reports no
        // update available.
        View restart = content.getRootView().findViewById(com.google.android.material.R.id.snackbar_action);
        restart.performClick();
        idle();
        // getAppUpdateInfo returns a Task, so the looper must run before getResult is read.
        Task<AppUpdateInfo> after = main.appUpdateManager.getAppUpdateInfo();
        idle();
        assertEquals(UpdateAvailability.UPDATE_NOT_AVAILABLE, after.getResult().updateAvailability());
    }

    @Test
    public void updatePromptIsOfferedAtMostOnceADay() {
        UpdatesForTests.setWaitingUpdate(1);
        // Today recorded as the last prompt day means that the once-a-day rule blocks the flow
        // even with an update waiting.
        usage().edit().putLong("last_inapp_update_prompt_day", UsageTracker.startOfToday()).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertFalse(main.updateFlowStarted);
        assertNull(findText(main.findViewById(android.R.id.content).getRootView(), main.getString(R.string.update_downloaded)));
    }

    @Test
    public void reviewAskedForMoreThanTenMinutesAgoIsDroppedWithoutAFlow() {
        // Usage state for an ordinary day of use, set before the review trigger is recorded.
        usage().edit().putInt("days_in_use", 3).putLong("last_open_date", UsageTracker.startOfToday()).apply();
        UsageTracker.getInstance(context).recordInAppReviewTrigger("lesson_done");
        // The pending time is moved to 11 minutes ago, past the ten-minute limit, so start-up
        // drops the request instead of launching the review.
        usage().edit().putLong("inapp_review_pending_at", System.currentTimeMillis() - 11 * 60000L).apply();
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertFalse(usage().contains("inapp_review_pending_at"));
        assertFalse(usage().contains("inapp_review_pending_trigger"));
        // No attempt day and no inapp_review_flow event: the stale request was cleared without
        // being tried.
        assertEquals(0L, usage().getLong("inapp_review_last_attempt_day", 0L));
        assertFalse(AnalyticsForTests.eventNames().contains("inapp_review_flow"));
    }
}
