package testflow;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import com.veltario.irregularverbs.tests.TestActivity;

import app.dialog2.PracticeCompletedDialog;
import handlers.AdHolder;

/**
 * The score dialog's rewarded ad ("add points") closed: the screen turns as before, answers are
 * taken again, and the dialog shows the score with the added points (the ad is used up, so its
 * button goes).
 */
public final class AdDismissCallback extends FullScreenContentCallback {
    public final AdHolder holder;
    public final int orientation;

    public AdDismissCallback(AdHolder holder, int orientation) {
        this.holder = holder;
        this.orientation = orientation;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        restore();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        restore();
    }

    private void restore() {
        TestActivity activity = (TestActivity) holder.activity;
        activity.setRequestedOrientation(orientation);
        activity.feedbackState.answerLocked = false;
        activity.feedbackState.session = null;
        PracticeCompletedDialog dialog = (PracticeCompletedDialog) holder.dialog;
        dialog.showTime = false;
        if (!activity.isFinishing()) dialog.show();
    }
}
