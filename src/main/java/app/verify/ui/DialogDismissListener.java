/*
 * Dismiss handler whose target and action depend on the type. Type 0 ends the pause that
 * DialogShowListener puts on a VerificationFragment's view model and restarts the countdown from
 * the time left. Any other type casts the target to RecoverPasswordActivity and calls its u method
 * with an empty Intent and -1.
 */
package app.verify.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;

import com.firebase.ui.auth.ui.email.RecoverPasswordActivity;

import app.quiz.QuizViewModel2;
import app.timer.CountdownState;
import app.timer.CountdownTimer;
import f3.c_2;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int type;
    public final Object target;

    public DialogDismissListener(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        Object obj = this.target;
        switch (this.type) {
            case 0:
                QuizViewModel2 quizViewModel2 = ((VerificationFragment) obj).viewModel;
                // Cleared first, so the flag is false even when no timer was paused.
                quizViewModel2.dialogShowing = false;
                if (quizViewModel2.timerPaused) {
                    CountdownState countdown = quizViewModel2.countdown;
                    if (countdown.paused) {
                        // Restart the countdown from the remaining whole seconds
                        int seconds = (int) (countdown.remainingMillis / 1000L);
                        CountDownTimer oldTimer = (CountdownTimer) countdown.timer;
                        if (oldTimer != null) {
                            // The old timer is cancelled before a new one replaces it, otherwise
                            // both would keep ticking.
                            oldTimer.cancel();
                            countdown.timer = null;
                        }
                        countdown.remainingMillis = seconds * 1000L;
                        countdown.paused = false;
                        CountDownTimer timer = new CountdownTimer(countdown, countdown.remainingMillis);
                        countdown.timer = timer;
                        timer.start();
                    }
                    // Reset even when the countdown was not marked paused, so the next shown
                    // dialog can pause it again.
                    quizViewModel2.timerPaused = false;
                    return;
                }
                return;
            default:
                int ignored = RecoverPasswordActivity.S;
                c_2 activity = (RecoverPasswordActivity) obj;
                activity.getClass();
                activity.u(new Intent(), -1);
                return;
        }
    }
}
