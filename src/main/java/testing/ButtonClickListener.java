package testing;

import android.view.View;

import com.veltario.irregularverbs.tests.TestActivity;

import app.quiz.QuizEvent;

/**
 * The test screen's buttons: 0 checks a complete answer, 1 moves on to the next question (or ends
 * the test after the last one).
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final TestActivity activity;
    public final int kind;

    public ButtonClickListener(TestActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            if (activity.viewModel.isInputValid()) {
                activity.viewModel.handleAction(QuizEvent.CHECK);
            }
        } else {
            activity.viewModel.startTransition(activity.pickVerbForm());
        }
    }
}
