package app.dialog;

import app.main.UsageTracker;
import app.verify.ui.VerificationFragment;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import ui.ads.AdController;
import ui.ads.BaseAdDialog;

/**
 * Holds the object a callback acts on; kind says which role it plays. Kind 0 is the voice picker's
 * link back to its VoiceDialog and kind 27 the speaker that plays now (AppSession.helper); both
 * only hold their target. Kinds 6 and 7: the rewarded ad of an ad dialog was watched to its end, so
 * the watch is counted and the dialog grants its reward. Kind 20: the verify bar's hint ad was
 * watched, so the hints are counted again.
 */
public final class ContentCommitCallback implements OnUserEarnedRewardListener, AdController {
    public final int kind;
    public final Object target;

    public ContentCommitCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onUserEarnedReward(RewardItem rewardItem) {
        switch (kind) {
            case 6:
            case 7: {
                BaseAdDialog dialog = (BaseAdDialog) target;
                UsageTracker.getInstance(dialog.getContext()).recordRewardedWatch();
                dialog.onButtonClicked();
                return;
            }
            default:
                throw new IllegalStateException("No reward for kind " + kind);
        }
    }

    @Override
    public final void onOptionsConfirmed() {
        switch (kind) {
            case 20: {
                VerificationFragment fragment = (VerificationFragment) target;
                fragment.viewModel.hintTracker.refresh();
                fragment.updateActionButton();
                return;
            }
            default:
                throw new IllegalStateException("No ad controller for kind " + kind);
        }
    }
}
