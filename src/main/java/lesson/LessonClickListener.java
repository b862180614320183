package lesson;

import android.view.View;

import app.quiz.QuizEvent;

import com.veltario.irregularverbs.lessons.NewLessonRepeatActivity;

/**
 * The two buttons of a quiz lesson: kind 0 checks the answer, kind 1 goes on to the next verb
 * (or finishes the lesson when none is left).
 */
public final class LessonClickListener implements View.OnClickListener {
    public final NewLessonRepeatActivity activity;
    public final int kind;

    public LessonClickListener(NewLessonRepeatActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                activity.viewModel.handleAction(QuizEvent.CHECK);
                break;
            default:
                activity.styleButton(activity, activity.nextButton3, false);
                activity.viewModel.handleAction(QuizEvent.NEXT);
                activity.viewModel.startTransition(activity.pickRandomStage());
        }
    }
}
