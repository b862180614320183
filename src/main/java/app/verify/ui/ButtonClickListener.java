/*
 * Handles taps on the verification fragment's buttons. Each button gets its own listener instance,
 * and the action field picks what a tap does. Each branch reads the views and the shared
 * QuizViewModel2 from the fragment at the moment of the click, so the fragment's views must
 * already exist. Depending on the branch, a tap opens a dialog, or sends an event to the view
 * model along with a sound and view animations.
 */
package app.verify.ui;

import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.lifecycle.MutableLiveData;

import ui.ads.ActionAdDialog;
import app.speech.ViewAnimations;
import app.dialog.ContentCommitCallback;
import app.dialog.MoreAppsDialog;
import app.practice.handlers.ViewTaskRunnable;
import app.main.SoundManager;
import app.quiz.QuizEvent;
import app.quiz.QuizViewModel2;
import app.session.Session;

public final class ButtonClickListener implements View.OnClickListener {
    /**
     * Set at construction. The values 0, 1 and 2 each select their own branch in onClick, and any
     * other value runs the default branch.
     */
    public final int action;
    public final VerificationFragment fragment;

    /**
     * Creates a click listener for one of the fragment's buttons.
     *
     * @param fragment the fragment
     * @param action   which button is handled
     */
    public ButtonClickListener(VerificationFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        final VerificationFragment verificationFragment = fragment;
        switch (action) {
            case 0:
                ViewAnimations.rotateRight(verificationFragment.primaryButton);
                // The current word value is cast to Session and passed as it is. Before any value
                // has been set, a MutableLiveData returns null, so the dialog can receive null.
                new MoreAppsDialog(verificationFragment.requireActivity(), verificationFragment.viewModel, (Session) verificationFragment.viewModel.wordLiveData.getValue()).show();
                return;

            case 1:
                ActionAdDialog adDialog = new ActionAdDialog(verificationFragment.requireActivity(), 3);
                adDialog.controller = new ContentCommitCallback(verificationFragment, 20);
                // The controller and both listeners are set before show(), so the show listener is
                // in place when the dialog first appears.
                adDialog.setOnShowListener(new DialogShowListener(verificationFragment));
                adDialog.setOnDismissListener(new DialogDismissListener(verificationFragment, 0));
                adDialog.show();
                return;

            case 2:
                // The hint event goes to the view model first. After that, the swipe sound plays
                // using the action button's context.
                verificationFragment.viewModel.handleAction(QuizEvent.HINT);
                View hintButton = verificationFragment.actionButton;
                SoundManager soundManager = SoundManager.getInstance(hintButton.getContext());
                int soundId = soundManager.swipeSoundId;
                soundManager.playSound(soundId);
                AccelerateInterpolator interpolator = ViewAnimations.accelerateInterpolator;
                // Any animation still running on the button from an earlier tap is stopped before
                // the next animation task is scheduled.
                hintButton.animate().cancel();
                ViewAnimations.runWhenLaidOut(hintButton, new ViewTaskRunnable(hintButton, 6));
                ViewAnimations.rotateRight(verificationFragment.statusText);
                return;

            default:
                View button = verificationFragment.wordOptionsButton;
                SoundManager soundManager2 = SoundManager.getInstance(button.getContext());
                int soundId2 = soundManager2.winSoundId;
                soundManager2.playSound(soundId2);
                com.veltario.irregularverbs.utilites.MyVibrator.vibrate(button.getContext(), 50L);
                ViewAnimations.rotateLeft(button);
                QuizViewModel2 viewModel = verificationFragment.viewModel;
                // The selection is cleared before the undo event is set, so observers of
                // actionLiveData already see no selected option when they react.
                viewModel.selectionLiveData.setValue(null);
                MutableLiveData actionLiveData = viewModel.actionLiveData;
                // setValue delivers UNDO at once to the observers that are active right now.
                // Resetting to null afterwards stops the event from being replayed to observers
                // that attach or become active later. Those later observers never see UNDO.
                actionLiveData.setValue(QuizEvent.UNDO);
                actionLiveData.setValue(null);
                return;
        }
    }
}
