/*
 * Handles button taps on the practice-completed dialog according to mode. It reaches the test
 * screen through the AdHolder stored in the dialog's listener, and with no holder a tap does
 * nothing. Mode 0 offers a rewarded ad or closes the dialog. Mode 1 passes a TestActivityTask of
 * kind 3 to the activity's ad manager, and any other mode passes kind 2.
 */
package testresult;

import android.app.Dialog;
import android.view.View;

import app.dialog.ContentCommitCallback;

import app.dialog2.PracticeCompletedDialog;

import com.google.android.gms.ads.rewarded.RewardedAd;

import com.veltario.irregularverbs.tests.TestActivity;

import handlers.AdHolder;

import testflow.AdDismissCallback;
import testflow.TestActivityTask;

public final class AdClickListener implements View.OnClickListener {

    public final PracticeCompletedDialog host;
    public final int mode;

    public AdClickListener(PracticeCompletedDialog practiceCompletedDialog, int index) {
        this.mode = index;
        host = practiceCompletedDialog;
    }

    @Override
    public final void onClick(View view) {
        AdHolder adHolder = (AdHolder) host.listener;
        switch (mode) {
            case 0:
                if (adHolder != null) {
                    TestActivity activity = (TestActivity) adHolder.activity;
                    RewardedAd ad = activity.feedbackState.session;
                    Dialog dialog = (PracticeCompletedDialog) adHolder.dialog;
                    if (ad != null) {
                        int prevOrientation = activity.getRequestedOrientation();
                        // 14 is Android's locked-orientation constant, which keeps the screen
                        // fixed while the ad plays; answerLocked is set before the ad is shown.
                        activity.setRequestedOrientation(14);
                        activity.feedbackState.answerLocked = true;
                        ad.show(activity, new ContentCommitCallback(dialog, 24));
                        // The orientation read before locking is handed to the dismiss callback.
                        ad.setFullScreenContentCallback(new AdDismissCallback(adHolder, prevOrientation));
                    } else {
                        // When no rewarded ad is loaded, the dialog simply closes.
                        dialog.dismiss();
                    }
                }
                break;
            case 1:
                if (adHolder != null) {
                    TestActivity activity = (TestActivity) adHolder.activity;
                    activity.adManager.showAd(activity, new TestActivityTask(activity, 3));
                }
                break;
            default:
                if (adHolder != null) {
                    TestActivity activity = (TestActivity) adHolder.activity;
                    activity.adManager.showAd(activity, new TestActivityTask(activity, 2));
                }
                break;
        }
    }
}
