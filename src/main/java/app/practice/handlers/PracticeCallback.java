package app.practice.handlers;

import androidx.annotation.NonNull;

import com.veltario.irregularverbs.practice.PracticeActivity;

/**
 * What follows the completed dialog of a practice run: the run is over and the screen closes,
 * back to the screen it was started from. Kind 0 is the dialog's listener (its button reads the
 * activity from it), 1 follows its button without a reminder, 4 the notification-settings
 * question's "continue".
 */
public final class PracticeCallback implements Runnable {
    public final PracticeActivity activity;
    public final int kind;

    public PracticeCallback(@NonNull PracticeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
