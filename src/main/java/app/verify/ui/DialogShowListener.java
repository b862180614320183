/*
 * Pauses the quiz countdown while a dialog is shown and marks the dialog as visible on the shared
 * view model. DialogDismissListener type 0 undoes both.
 */
package app.verify.ui;

import android.content.DialogInterface;

import app.quiz.QuizViewModel2;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final VerificationFragment fragment;

    public DialogShowListener(VerificationFragment verificationFragment) {
        this.fragment = verificationFragment;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        QuizViewModel2 quizViewModel2 = this.fragment.viewModel;
        quizViewModel2.dialogShowing = true;
        // If it is already paused, the timer is not cancelled a second time.
        if (quizViewModel2.timerPaused) {
            return;
        }
        quizViewModel2.cancelTimer();
        quizViewModel2.timerPaused = true;
    }
}
