package lesson;

import androidx.lifecycle.Observer;

import app.quiz.AnswerResult;
import app.quiz.QuizViewModel2;
import app.quiz.TransitionState;

import com.veltario.irregularverbs.lessons.NewLessonRepeatActivity;

/**
 * Keeps the check button of a quiz lesson in step with the quiz: kind 0 follows the input, kind 1
 * the change of question, kind 2 a new question being ready.
 */
public final class LessonObserver implements Observer<Object> {
    public final NewLessonRepeatActivity activity;
    public final int kind;

    public LessonObserver(NewLessonRepeatActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        QuizViewModel2 viewModel = activity.viewModel;
        switch (kind) {
            case 0:
                // An answer already found right is not checked again.
                activity.styleButton(activity, activity.repeatButton, viewModel.isInputValid()
                        && viewModel.resultLiveData.getValue() != AnswerResult.ANSWER_CORRECT);
                break;
            case 1:
                if (value == TransitionState.ANIMATING_OUT) {
                    activity.styleButton(activity, activity.repeatButton, false);
                    activity.styleButton(activity, activity.nextButton3, false);
                }
                break;
            default:
                if (Boolean.TRUE.equals(value)) {
                    activity.styleButton(activity, activity.repeatButton, viewModel.isInputValid());
                    activity.styleButton(activity, activity.nextButton3, false);
                }
        }
    }
}
