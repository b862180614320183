package testing;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.google.android.material.button.MaterialButton;
import com.veltario.irregularverbs.tests.TestActivity;

import app.quiz.AnswerResult;
import app.quiz.QuizEvent;
import app.speech.ViewAnimations;
import practice.PracticeResult;

/**
 * Quiz events of the test screen. A new question enables checking; an answer (checked, or the
 * time ran out) counts into the score line, turns the card (right one way, wrong the other) and
 * enables next (a test goes on whatever the answer); the end disables both buttons.
 */
public final class AnswerObserver implements Observer<QuizEvent> {
    public final TestActivity activity;
    public final MaterialButton checkButton;
    public final MaterialButton nextButton;
    public final TextView scoreView;
    public final PracticeResult stats;
    public final ImageView card;

    public AnswerObserver(TestActivity activity, MaterialButton checkButton, MaterialButton nextButton,
                          TextView scoreView, PracticeResult stats, ImageView card) {
        this.activity = activity;
        this.checkButton = checkButton;
        this.nextButton = nextButton;
        this.scoreView = scoreView;
        this.stats = stats;
        this.card = card;
    }

    @Override
    public void onChanged(QuizEvent event) {
        if (event == null) return;
        switch (event) {
            case NEW_WORD:
                activity.styleAnswerButton(activity, checkButton, activity.viewModel.isInputValid());
                activity.styleAnswerButton(activity, nextButton, false);
                break;
            case CHECK:
            case TIME_UP:
                activity.styleAnswerButton(activity, checkButton, false);
                activity.styleAnswerButton(activity, nextButton, true);
                activity.showTestProgress(scoreView);
                if (activity.viewModel.resultLiveData.getValue() == AnswerResult.ANSWER_CORRECT) {
                    ViewAnimations.rotateRight(card);
                } else {
                    ViewAnimations.rotateLeft(card);
                }
                activity.showResultAd(stats);
                break;
            case FINISH:
                activity.styleAnswerButton(activity, checkButton, false);
                activity.styleAnswerButton(activity, nextButton, false);
                break;
            default:
                break;
        }
    }
}
