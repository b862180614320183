package app.practice.handlers;

import androidx.lifecycle.Observer;

import app.dialog2.PracticeCompletedDialog;
import app.quiz.AnswerResult;
import app.quiz.QuizEvent;
import app.quiz.QuizViewModel2;
import app.ui2.DeferredUpdate;
import com.google.android.material.button.MaterialButton;
import com.veltario.irregularverbs.practice.PracticeActivity;

/**
 * Quiz events of the practice screen (kind 0). A new question enables checking; a right answer
 * moves the progress on and enables next (a wrong one leaves the question open: practice goes on
 * only after a right answer); the end of the run shows the completed dialog once.
 */
public final class PracticeStateObserver implements Observer<QuizEvent> {
    public final PracticeActivity activity;
    public final MaterialButton checkButton;
    public final MaterialButton nextButton;
    public final int kind;
    public boolean finished;

    public PracticeStateObserver(PracticeActivity activity, MaterialButton checkButton, MaterialButton nextButton, int kind) {
        this.activity = activity;
        this.checkButton = checkButton;
        this.nextButton = nextButton;
        this.kind = kind;
    }

    @Override
    public void onChanged(QuizEvent event) {
        if (event == null) return;
        QuizViewModel2 viewModel = activity.viewModel;
        switch (event) {
            case NEW_WORD:
                activity.styleButton(activity, checkButton, viewModel.isInputValid());
                activity.styleButton(activity, nextButton, false);
                break;
            case CHECK:
                if (viewModel.resultLiveData.getValue() == AnswerResult.ANSWER_CORRECT) {
                    activity.styleButton(activity, checkButton, false);
                    activity.styleButton(activity, nextButton, true);
                    // Questions done so far; the counter follows and, at the total, ends the run.
                    int done = viewModel.getCurrentPosition();
                    activity.progressIndicator.setProgressCompat(done, true);
                    activity.titleView.postDelayed(new DeferredUpdate(activity, done, 2), 500);
                }
                break;
            case FINISH:
                if (!finished && !activity.isFinishing()) {
                    finished = true;
                    activity.styleButton(activity, checkButton, false);
                    activity.styleButton(activity, nextButton, false);
                    PracticeCompletedDialog dialog = new PracticeCompletedDialog(activity, activity.summary);
                    dialog.listener = new PracticeCallback(activity, 0);
                    dialog.show();
                }
                break;
            default:
                break;
        }
    }
}
