package app.ui;

import android.app.Activity;

import app.dialog.MessageDialog;
import app.store.DatabaseBase;
import app.util.ActivityHolder;

/**
 * Offers the human voices over the screen that spoke (MessageDialog variant 2, which opens the
 * subscription sheet), unless that screen has closed meanwhile.
 */
public final class ShowVoiceDialogTask implements Runnable {
    public final ActivityHolder holder;
    public final Activity activity;

    public ShowVoiceDialogTask(ActivityHolder holder, Activity activity) {
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (holder.activityRef.get() == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        MessageDialog dialog = new MessageDialog(activity, 2);
        dialog.data = new DatabaseBase(activity);
        dialog.show();
    }
}
