/*
 * An ad-prompt dialog whose text, ad unit and follow-up are chosen by variant, with every value
 * above 2 taking the default branches like 3. BaseAdDialog calls the getters while building the
 * layout and the other overrides later; variant 3 alone bypasses the base ad-showing path.
 */
package ui.ads;

import app.dialog.ContentCommitCallback;
import app.dialog.MultiClickListener2;
import app.main.AppRepository2;

import com.google.android.gms.ads.rewarded.RewardedAd;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

/**
 * Ad prompt dialogs.
 */
public final class ActionAdDialog extends BaseAdDialog {

    public final int variant;

    public ActionAdDialog(Activity activity, int variant) {
        super(activity);
        this.variant = variant;
    }

    private final void noOp() {}

    private final void idle() {}

    private final void skip() {}

    @Override
    public final int getTitleRes() {
        // Only variant 1 has its own title; 0, 2 and every other value share one resource.
        switch (variant) {
            case 0: return 2131820749;
            case 1: return 2131820751;
            case 2: return 2131820749;
            default:return 2131820749;
        }
    }

    @Override
    public final int getBodyRes() {
        // Variants 0 and 2 share a body text, while 1 and the default each have their own.
        switch (variant) {
            case 0: return 2131820752;
            case 1: return 2131820754;
            case 2: return 2131820752;
            default:return 2131820753;
        }
    }

    @Override
    public final int getAdUnitRes() {
        switch (variant) {
            case 0: return 2131821348;
            case 1: return 2131821349;
            case 2: return 2131821350;
            default:return 2131821351;
        }
    }

    @Override
    public final void onPrimaryAction() {
        // Only variant 1 reacts: it dismisses first and then confirms through the controller;
        // variants 0, 2 and the default do nothing here.
        switch (variant) {
            case 0: {
                break;
            }
            case 1: {
                dismiss();
                controller.onOptionsConfirmed();
                break;
            }
            default: return;
        }
    }

    @Override
    public void showInterstitial(RewardedAd ad) {
        // Variant 3 shows the ad without installing a FullScreenCallback, so dismissal or a failed
        // show neither unlocks the view model nor calls onPrimaryAction; its commit callback kind
        // is 7 instead of 6.
        switch (variant) {
            case 3: {
                ad.show(hostActivity, new ContentCommitCallback(this, 7));
                return;
            }
            default: super.showInterstitial(ad);
        }
    }

    @Override
    public void showReadyAd(RewardedAd ad) {
        switch (variant) {
            case 3: {
                progressBar.setVisibility(View.GONE);
                actionButton.setVisibility(View.VISIBLE);
                // Same as the base version except the listener is built with kind 4 instead of 3.
                actionButton.setOnClickListener(new MultiClickListener2(4, this, ad));
                return;
            }
            default: super.showReadyAd(ad);
        }
    }

    @Override
    public final void onButtonClicked() {
        // Each variant records a different markDone value (0 gives 2, 1 gives 3, 2 gives 1,
        // default gives 4); variant 1 neither confirms nor shows a toast, and the default confirms
        // without a toast.
        switch (variant) {
            case 0: {
                controller.onOptionsConfirmed();
                AppRepository2.getInstance(getContext()).markDone(2);
                Toast.makeText(getContext(),
                        getContext().getResources().getString(2131820777),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            case 1: { AppRepository2.getInstance(getContext()).markDone(3); return; }
            case 2: {
                controller.onOptionsConfirmed();
                AppRepository2.getInstance(getContext())
                        .markDone(1);
                Toast.makeText(getContext(),
                        getContext().getResources().getString(2131820777),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            default: {
                controller.onOptionsConfirmed();
                AppRepository2.getInstance(getContext()).markDone(4);
            }
        }
    }

}
