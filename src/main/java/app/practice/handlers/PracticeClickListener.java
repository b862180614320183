package app.practice.handlers;

import android.view.View;

import app.quiz.QuizEvent;
import com.veltario.irregularverbs.practice.PracticeActivity;

/**
 * Buttons of the practice screen: 0 the toolbar's back arrow (a back press), 1 the check button
 * (checks a complete answer), 2 the next button (moves on to the next question, or finishes).
 */
public final class PracticeClickListener implements View.OnClickListener {
    public final PracticeActivity activity;
    public final int kind;

    public PracticeClickListener(PracticeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                activity.getOnBackPressedDispatcher().onBackPressed();
                break;
            case 1:
                if (activity.viewModel.isInputValid()) {
                    activity.viewModel.handleAction(QuizEvent.CHECK);
                }
                break;
            default:
                activity.viewModel.startTransition(activity.chooseTense());
                break;
        }
    }
}
