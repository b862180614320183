package app.practice.handlers;

import androidx.annotation.NonNull;

import app.dialog.MessageDialog;
import app.main.AppConfig;
import app.reminders.NotificationScheduler;
import com.veltario.irregularverbs.practice.PracticeActivity;

/**
 * The completed dialog's checkbox was ticked: the next practice is reminded of at the time it
 * shows (the summary's calendar). Kind 0 runs when notifications may be posted, and the run ends
 * as without a reminder; kind 1 when they may not: a question offers the app's notification
 * settings or to go on.
 */
public final class PracticeStartRunnable implements Runnable {
    public final PracticeActivity activity;
    public final int kind;

    public PracticeStartRunnable(@NonNull PracticeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        NotificationScheduler.getInstance().scheduleThreeDaysOfInteraction(activity,
                activity.summary.calendar.getTimeInMillis());
        if (kind == 0) {
            activity.adManager.showAd(activity, new PracticeCallback(activity, 1));
            return;
        }
        MessageDialog question = new MessageDialog(activity, 0);
        AppConfig config = AppConfig.getInstance(activity);
        config.activity = activity;
        question.data = config;
        question.show();
    }
}
