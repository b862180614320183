/*
 * Opens MainActivity with the intro marked as shown and the started-activity queue emptied, then
 * drives the bug-report dialog and the rating dialog. The bug report is checked through a chooser
 * intent that wraps an ACTION_SEND mail. The rating dialog is checked through the store intent for
 * five stars, or through the rate_app analytics event for fewer. Analytics events are recorded by
 * AnalyticsForTests, which is cleared before each test so that event checks see only that test's
 * events.
 */
package com.veltario.irregularverbs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.analytics.AnalyticsForTests;
import com.veltario.irregularverbs.MainActivity;
import com.veltario.irregularverbs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.dialog.FeedbackDialog;
import app.dialog.RatingDialog;
import app.main.AdRequestConfig;
import app.main.AnalyticsEvents;
import app.main.AppRepository2;
import app.main.UsageTracker;

/**
 * The bug report (a screenshot and the user's words, sent by e-mail) and the rating dialog (five
 * stars open the store page, fewer ask what to do better and send it as feedback).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackRatingTest {
    private MainActivity main;

    @Before
    public void mainScreen() {
        // Dropping the singletons makes each test build its own config, tracker, analytics and
        // repository.
        AdRequestConfig.instance = null;
        UsageTracker.instance = null;
        AnalyticsEvents.instance = null;
        AppRepository2.instance = null;
        AnalyticsForTests.clear();
        AdRequestConfig.getInstance(RuntimeEnvironment.getApplication()).prefs.edit().putBoolean("intro_shown", true).apply();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Start-up may already have launched activities; clearing them leaves
        // getNextStartedActivity with only what the dialogs start.
        shadowOf(main).clearNextStartedActivities();
    }

    @Test
    public void bugReportSendsTheScreenshotAndTheDescriptionByEmail() {
        // By the time the dialog is showing, a non-empty bug_screenshot.png already sits in the
        // cache directory and the dialog's mode is 0.
        main.showBugReport();
        FeedbackDialog report = (FeedbackDialog) ShadowDialog.getLatestDialog();
        assertEquals(0, report.mode);
        assertTrue(new File(main.getCacheDir(), "bug_screenshot.png").length() > 0);
        ((EditText) report.findViewById(R.id.description_edit)).setText("The answer was right");
        report.findViewById(R.id.send_button).performClick();

        // The mail goes through a chooser whose EXTRA_INTENT carries the recipient, the subject,
        // the description followed by a newline, and the screenshot.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Bug Report", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("The answer was right\n"));
        // The screenshot is shared as a content URI through the app's FileProvider under the
        // bug_report path, so the mail app can read a file from the private cache.
        assertEquals(Uri.parse("content://com.veltario.irregularverbs.fileprovider/bug_report/bug_screenshot.png"),
                mail.getParcelableExtra(Intent.EXTRA_STREAM));

        // cancel closes the report without sending
        main.showBugReport();
        FeedbackDialog again = (FeedbackDialog) ShadowDialog.getLatestDialog();
        again.findViewById(R.id.cancel_button).performClick();
        assertFalse(again.isShowing());
        // null means that cancel started nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void fiveStarsOpenTheStorePage() {
        RatingDialog dialog = new RatingDialog(main);
        dialog.show();
        // The action button stays invisible until a rating is chosen.
        assertEquals(View.INVISIBLE, dialog.actionButton.getVisibility());
        dialog.ratingBar.setRating(5f);
        assertEquals(main.getString(R.string.share_words_rate_title), dialog.messageText.getText().toString());
        // With five stars, the action closes the dialog, opens the store details page and logs no
        // rate_app event.
        dialog.actionButton.performClick();

        assertFalse(dialog.isShowing());
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=com.example.irregularverbs"));
        assertFalse(AnalyticsForTests.eventNames().contains("rate_app"));
    }

    @Test
    public void fewerStarsAskWhyAndSendTheFeedback() {
        RatingDialog dialog = new RatingDialog(main);
        dialog.show();
        // Three stars switch the message to the why title; the first action click swaps the rating
        // bar for a text field, and the second click sends the text.
        dialog.ratingBar.setRating(3f);
        assertEquals(main.getString(R.string.why_words_rate_title), dialog.messageText.getText().toString());
        dialog.actionButton.performClick();
        assertEquals(View.VISIBLE, dialog.feedbackInput.getVisibility());
        assertEquals(View.GONE, dialog.ratingBar.getVisibility());
        dialog.feedbackInput.setText("More verbs");
        dialog.actionButton.performClick();

        Bundle sent = AnalyticsForTests.lastParams("rate_app");
        // The description joins the float rating and the text as "3.0: More verbs", while rate
        // holds the rating as an int.
        assertEquals("3.0: More verbs", sent.getString("description"));
        assertEquals(3, sent.getInt("rate"));
        assertFalse(dialog.isShowing());
        assertEquals("Thank you!", ShadowToast.getTextOfLatestToast());
        // The feedback path launches nothing and ends with a thank-you toast.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
