/*
 * Turns LiveData changes into redraws of one OptionView's frame, with kind choosing the source.
 * Kind 0 gets new input text and redraws the option unrevealed. Kind 1 gets quiz events: NEW_WORD
 * and UNDO redraw unrevealed with the current input, CHECK and TIME_UP redraw revealed, and other
 * events are ignored. Any other kind gets answer results and posts work to the frame.
 */
package app.ui3;

import android.widget.FrameLayout;

import androidx.lifecycle.Observer;

import app.tasks.DispatchTask;
import app.quiz.AnswerResult;
import app.quiz.QuizEvent;
import app.quiz.QuizViewModel2;

public final class StateObserver implements Observer {
    public final int kind;
    public final OptionView optionView;
    public final FrameLayout container;

    /**
     * kind must match the LiveData the observer is attached to, since onChanged casts the value by
     * kind.
     */
    public StateObserver(OptionView optionView, FrameLayout frameLayout, int i) {
        this.kind = i;
        this.optionView = optionView;
        this.container = frameLayout;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                String str = (String) obj;
                OptionView optionView = this.optionView;
                // Unrevealed drawing passes 4 and the mode's separator, matching the NEW_WORD and
                // UNDO cases.
                optionView.showOption(this.container, optionView.buildOptionModel(str, 4, optionView.getSeparatorText(), false));
                return;

            case 1:
                QuizEvent quizEvent = (QuizEvent) obj;
                OptionView optionView2 = this.optionView;
                if (quizEvent == null) {
                    return;
                }
                androidx.lifecycle.AndroidViewModel viewModel = (androidx.lifecycle.AndroidViewModel) optionView2.viewModel;
                FrameLayout frameLayout = this.container;
                if (quizEvent == QuizEvent.NEW_WORD) {
                    String str2 = (String) ((QuizViewModel2) viewModel).inputLiveData.getValue();
                    // For a new word, a null input becomes "" so the option shows only the
                    // separator. UNDO passes the value through unchanged.
                    if (str2 == null) {
                        str2 = "";
                    }
                    optionView2.showOption(frameLayout, optionView2.buildOptionModel(str2, 4, optionView2.getSeparatorText(), false));
                    return;
                }
                if (quizEvent == QuizEvent.UNDO) {
                    optionView2.showOption(frameLayout, optionView2.buildOptionModel((String) ((QuizViewModel2) viewModel).inputLiveData.getValue(), 4, optionView2.getSeparatorText(), false));
                    return;
                }
                if (quizEvent == QuizEvent.CHECK || quizEvent == QuizEvent.TIME_UP) {
                    // Reveal passes 0 and an empty separator, so the comparison view shows the
                    // input alone.
                    optionView2.showOption(frameLayout, optionView2.buildOptionModel((String) ((QuizViewModel2) viewModel).inputLiveData.getValue(), 0, "", true));
                    return;
                }
                return;
            default:
                AnswerResult answerResult = (AnswerResult) obj;
                OptionView optionView3 = this.optionView;
                if (answerResult != null) {

                    DispatchTask dispatchTask = new DispatchTask(23, optionView3, answerResult);
                    // View.post queues the task to run on the frame's UI thread after the current
                    // message rather than inside this callback. Null results are ignored.
                    this.container.post(dispatchTask);
                    return;
                }
                return;
        }
    }
}
