/*
 * Dismissal and failure to show run the same steps for a given kind, so the owner ends in the same
 * state whether or not the ad appeared; the start of showing changes nothing. Kind 0 is what
 * BaseAdDialog.showInterstitial installs.
 */
package ui.ads;

import app.quiz.QuizViewModel;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Full-screen callback for the ad dialogs, dispatched on {@link #kind}: kind {@code 0} unlocks
 * the owner's view model and runs its primary action, any other kind dismisses the
 * {@link ActionAdDialog} and clears its view model.
 */
public final class FullScreenCallback extends FullScreenContentCallback {

    /**
     * Passed by BaseAdDialog.showInterstitial; it selects the branch that leaves the cached ad in
     * the view model.
     */
    static final int SHOPPING_MODAL_UNLOCK = 0;

    public final BaseAdDialog owner;
    public final int kind;

    public FullScreenCallback(BaseAdDialog owner, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
    }

    private final void noOp() {}


    @Override
    public final void onAdDismissedFullScreenContent() {
        switch (this.kind) {
            case 0: {
                BaseAdDialog _dialog = this.owner;
                _dialog.adViewModel.answerLocked = (false);
                // The dialog stays open here and closing is left to the subclass's
                // onPrimaryAction; for example, only ActionAdDialog variant 1 dismisses.
                _dialog.onPrimaryAction();
                return;
            }
            default: {
                // Requires the owner to be an ActionAdDialog; any other BaseAdDialog subclass
                // throws ClassCastException.
                ActionAdDialog _dialog = (ActionAdDialog) this.owner;
                _dialog.dismiss();
                QuizViewModel _vm = _dialog.adViewModel;
                _vm.answerLocked = (false);
                // Clearing the session makes the next dialog built on this activity load a fresh
                // ad rather than reuse this one.
                _vm.session = (null);
                return;
            }
        }
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError error) {
        switch (this.kind) {
            case 0: {
                BaseAdDialog _dialog = this.owner;
                _dialog.adViewModel.answerLocked = (false);
                _dialog.onPrimaryAction();
                return;
            }
            default: {
                ActionAdDialog _dialog = (ActionAdDialog) this.owner;
                QuizViewModel _vm = _dialog.adViewModel;
                _vm.answerLocked = (false);
                _vm.session = (null);
                _dialog.dismiss();
                return;
            }
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        int currentKind = this.kind;
    }
}
