/*
 * Shows a finished test's score, counts and time in a non-cancellable dialog and records the
 * completion. The constructor grades the percentage once into an icon and a title. buildLayout
 * fills the view, increments a stored done counter, logs it to analytics and notifies the
 * tracker's review trigger. show() sets the background from getStyle before displaying the dialog,
 * and the buttons act only once host has been assigned.
 */
package testresult;

import app.dialog.BaseDialog;

import androidx.core.content.ContextCompat;

import app.main.AnalyticsEvents;
import app.main.UsageTracker;

import app.util.OptionKeys;

import practice.PracticeResult;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import handlers.AdHolder;

import com.veltario.irregularverbs.R;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class ResultDialog extends BaseDialog {
    public final PracticeResult result;
    public final int iconRes;
    public final int titleRes;
    public AdHolder host;

    @Override
    public final int getStyle() {
        // Returns 2 at 90 percent or more and 1 otherwise. With count 0 and correct 0 the
        // percentage is NaN, which fails the test and yields 1.
        float percentage = result.correct * 100.0f / result.count;
        if (percentage >= 90f) {
            return 2;
        } else {
            return 1;
        }
    }

    public ResultDialog(Context context, PracticeResult practiceResult) {
        super(context);
        this.result = practiceResult;
        // Float division grades the score: 18 of 20 is 90 and gets the best icon, 15 of 20 is 75,
        // 10 of 20 is 50, and anything below 50 falls to the last branch. The 75 and 50 bands
        // share the good title.
        float percentage = result.correct * 100.0f / result.count;
        if (percentage >= 90f) {
            iconRes = R.drawable.ic_a_best;
            titleRes = R.string.perfect;
        } else if (percentage >= 75f) {
            iconRes = R.drawable.ic_a_alright;
            titleRes = R.string.good;
        } else if (percentage >= 50f) {
            iconRes = R.drawable.ic_a_allright_bit;
            titleRes = R.string.good;
        } else {
            iconRes = R.drawable.ic_a_bad;
            titleRes = R.string.not_bad;
        }
        // Neither the back key nor an outside tap dismisses the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public final void buildLayout() {

        prefs.refresh();
        setIcon(iconRes);
        setTitle(ContextCompat.getString(getContext(), 2131821457) + "\n" + ContextCompat.getString(getContext(), 2131821436));

        View content = getLayoutInflater().inflate(R.layout.dialog_test_completed, null);

        TextView titleText = content.findViewById(R.id.titleText);
        TextView correctText = content.findViewById(R.id.correctText);
        TextView inCorrectText = content.findViewById(R.id.inCorrectText);
        TextView timeText = content.findViewById(R.id.timeText);
        MaterialButton buttonSession = content.findViewById(R.id.buttonSession);
        MaterialButton buttonDetails = content.findViewById(R.id.buttonDetails);

        titleText.setText(titleRes);
        correctText.setText(String.valueOf(result.correct));
        inCorrectText.setText(String.valueOf(result.count - result.correct));

        // Example: durationMs 3725000 gives 3725 s, shown as 01:02:05; hours are not wrapped at
        // 24.
        long totalSeconds = result.durationMs / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        timeText.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));

        // track test done
        UsageTracker tracker = UsageTracker.getInstance(getContext());
        SharedPreferences preferences = (SharedPreferences) tracker.prefs;
        // Each buildLayout call adds one to test_done_count. apply() writes asynchronously, and
        // the new count feeds the analytics bundle.
        int doneCount = preferences.getInt("test_done_count", 0) + 1;
        preferences.edit().putInt("test_done_count", doneCount).apply();
        AnalyticsEvents events = (AnalyticsEvents) tracker.events;
        Bundle bundle = AnalyticsEvents.buildCountBundle(doneCount);
        ((FirebaseAnalytics) events.firebaseAnalytics).logEvent("test_done", bundle);
        tracker.recordInAppReviewTrigger("test_done");

        buttonSession.setOnClickListener(new ResultClickListener(this, 0));
        buttonDetails.setOnClickListener(new ResultClickListener(this, 1));

        setContent(content);
    }

    @Override
    public final void show() {
        setBackground(OptionKeys.backgroundFor(getStyle()));
        super.show();
    }
}
