/*
 * Receives the result of a rewarded-ad load and writes it into whichever screen started it. A
 * loaded ad is stored as that owner's session so it can be reused, and a failure updates the
 * owner's views or clears its session.
 */
package ui.ads;

import app.verify.ui.VerificationFragment;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import android.view.View;

import com.veltario.irregularverbs.tests.TestActivity;

/**
 * Load listener shared by several owners; {@link #kind} selects which owner type it reacts on.
 */
public final class AdLoadCallback extends RewardedAdLoadCallback {

    /**
     * The kind BaseAdDialog passes, selecting the dialog branch in both callbacks.
     */
    static final int SEND_BALANCE_RECOVERY = 0;

    public final View.OnCreateContextMenuListener owner;
    public final int kind;

    public AdLoadCallback(View.OnCreateContextMenuListener owner, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
    }


    @Override
    public final void onAdFailedToLoad(LoadAdError err) {
        // The owner is cast by kind, so a kind that does not match the owner's actual type throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                BaseAdDialog dialog = (BaseAdDialog) this.owner;
                dialog.progressBar.setVisibility(View.GONE);
                dialog.statusText.setVisibility(View.VISIBLE);
                break;

            case 1:
                VerificationFragment _fragment = (VerificationFragment) this.owner;
                // 8 is View.GONE.
                _fragment.statusIcon.setVisibility(8);
                break;

            default:
                TestActivity _activity = (TestActivity) this.owner;
                _activity.feedbackState.session = null;
        }
    }

    @Override
    public final void onAdLoaded(RewardedAd o) {
        switch (this.kind) {
            case 0:
                RewardedAd arg2 = (RewardedAd) o;
                BaseAdDialog dialog = (BaseAdDialog) this.owner;
                // Caching the ad in the activity-scoped view model lets a later
                // BaseAdDialog.buildLayout reuse it instead of loading again.
                dialog.adViewModel.session = arg2;
                dialog.showReadyAd(arg2);
                return;
            case 1:
                VerificationFragment _fragment = (VerificationFragment) this.owner;
                _fragment.recoveryViewModel.session = ((RewardedAd) o);
                _fragment.updateActionButton();
                break;
            default:
                // The test activity only keeps the ad; no view is updated.
                TestActivity _activity = (TestActivity) this.owner;
                _activity.feedbackState.session = ((RewardedAd) o);
        }
    }
}
