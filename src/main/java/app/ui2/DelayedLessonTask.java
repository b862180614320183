/*
 * Runs one deferred step of a NewLesson0Activity word flow, chosen by kind. Kind 0 is handed by
 * ObserverCallback to the slide-out animation and unlocks answers while setting the screen busy.
 * Kind 1 records the shown word's id and either advances or stops at the total. Any other kind
 * advances when words remain and otherwise finishes the quiz.
 */
package app.ui2;

import app.practice.VerbTense;
import app.quiz.QuizEvent;
import app.session.Session;

import com.veltario.irregularverbs.lessons.NewLesson0Activity;

public final class DelayedLessonTask implements Runnable {
    public final int kind;
    public final NewLesson0Activity activity;

    public DelayedLessonTask(NewLesson0Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Every advance made here asks for the base tense.
        VerbTense tense = VerbTense.BASE;
        NewLesson0Activity activity = this.activity;
        switch (kind) {
            case 0:
                activity.answerLocked = false;
                activity.setBusy(true);
                break;
            case 1:
                Session session = (Session) activity.viewModel.wordLiveData.getValue();
                if (session != null && activity.sessionQueue != null) {
                    activity.sessionQueue.ids.add(session.id);
                }

                // With total 10, the tenth recorded id stops the flow. introEnded is left false,
                // so the next published word is not animated.
                if (activity.sessionQueue.getIds().size() >= activity.total) {
                    // Все слова пройдены
                    activity.introEnded = false;
                    activity.updateProgress();
                    break;
                }
                // Флаг, чтобы перехватить следующее уведомление
                activity.skipNextUpdate = true;

                activity.updateProgress();

                // Setting introEnded before advancing makes ObserverCallback take its animated
                // branch for the next word and schedule kind 0.
                activity.introEnded = true;
                activity.viewModel.advanceToWord(tense, false);
                break;
            default:
                if (activity.viewModel.hasNext()) {
                    activity.introEnded = true;
                    activity.viewModel.advanceToWord(tense, false);
                } else {
                    // Answers are unlocked before FINISH so the completion screen is not left
                    // locked.
                    activity.answerLocked = false;
                    activity.viewModel.handleAction(QuizEvent.FINISH);
                }
        }
    }
}
