package app.dialog;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import app.main.UsageTracker;
import app.paywall.OnEnabledChangeListener;
import app.paywall.PaywallFragment;
import app.paywall.PurchaseCompletionCallback;
import app.paywall.SubscriptionBottomSheet;
import app.paywall.SubscriptionPlanAdapter;
import app.dialog2.PracticeCompletedDialog;
import app.ui3.ItemClickListener;
import app.verify.ui.VerificationFragment;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import ui.ads.AdController;
import practice.PracticeResult;
import ui.ads.BaseAdDialog;

/**
 * Holds the object a callback acts on; kind says which role it plays. Kind 0 is the voice picker's
 * link back to its VoiceDialog and kind 27 the speaker that plays now (AppSession.helper); both
 * only hold their target. Kinds 6 and 7: the rewarded ad of an ad dialog was watched to its end, so
 * the watch is counted and the dialog grants its reward. Kind 20: the verify bar's hint ad was
 * watched, so the hints are counted again. Kind 24: the score dialog of a test had its "add
 * points" ad watched, so the reward's points are added to the test's score.
 * Paywall: 16, a plan's lock state changed, so the plan cards are drawn again; 17, the paywall in
 * a SubscriptionBottomSheet reported its result, so the sheet closes and tells its listener; 18,
 * the lock state of a just bought plan reaches the paywall's button, and a running plan is the
 * paywall's result (which closes a sheet that hosts it).
 * Kind 1: a word card's progress changed (reset, or the verb marked known), so the card's progress
 * row is built again in place (target: the MoreAppsDialog).
 */
public final class ContentCommitCallback implements OnUserEarnedRewardListener, AdController,
        OnEnabledChangeListener, FragmentResultListener, ItemClickListener {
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
            case 24: {
                PracticeCompletedDialog dialog = (PracticeCompletedDialog) target;
                ((PracticeResult) dialog.data).score += rewardItem.getAmount();
                return;
            }
            default:
                throw new IllegalStateException("No reward for kind " + kind);
        }
    }

    @Override
    public final void onItemClick(int position) {
        switch (kind) {
            case 1:
                MoreAppsDialog.replaceWithView((MoreAppsDialog) target, position);
                return;
            default:
                throw new IllegalStateException("No item click for kind " + kind);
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

    @Override
    public final void onEnabledChanged(boolean z) {
        switch (kind) {
            case 16:
                ((SubscriptionPlanAdapter) target).notifyDataSetChanged();
                return;
            case 18: {
                PaywallFragment fragment = ((PurchaseCompletionCallback) target).fragment;
                fragment.setPurchaseEnabled(z);
                if (z && fragment.isAdded()) {
                    fragment.getParentFragmentManager().setFragmentResult("result_subscription", new Bundle());
                }
                return;
            }
            default:
                throw new IllegalStateException("No lock state for kind " + kind);
        }
    }

    @Override
    public final void onFragmentResult(String requestKey, Bundle result) {
        switch (kind) {
            case 17: {
                SubscriptionBottomSheet sheet = (SubscriptionBottomSheet) target;
                sheet.dismiss();
                if (sheet.listener != null) {
                    sheet.listener.onDismissRequested();
                }
                return;
            }
            default:
                throw new IllegalStateException("No fragment result for kind " + kind);
        }
    }
}
