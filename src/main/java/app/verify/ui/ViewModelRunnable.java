package app.verify.ui;

import androidx.lifecycle.MutableLiveData;

import app.quiz.QuizEvent;
import app.quiz.QuizViewModel2;
import app.quiz.TransitionState;

public final class ViewModelRunnable implements Runnable {
    public final int mode;
    public final QuizViewModel2 viewModel;

    /**
     * Creates a runnable acting on the given view model.
     *
     * @param viewModel the view model
     * @param mode      which action is run
     */
    public ViewModelRunnable(QuizViewModel2 viewModel, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
    }

    /**
     * Mode 0 moves on to the next word, or finishes, once the view has animated out.
     * Any other mode handles the timer running out.
     */
    @Override
    public final void run() {
        switch (mode) {
            case 0:
                QuizViewModel2 quizViewModel = viewModel;
                MutableLiveData stateLiveData = quizViewModel.stateLiveData;
                // Runs after an animation and acts only while the state read from stateLiveData is
                // ANIMATING_OUT; otherwise it does nothing.
                if ((TransitionState) stateLiveData.getValue() == TransitionState.ANIMATING_OUT) {
                    // With another word pending it advances to pendingOption and reports
                    // DATA_SWITCHED; otherwise the state goes IDLE before FINISH is handled.
                    if (quizViewModel.hasNext()) {
                        quizViewModel.advanceToWord(quizViewModel.pendingOption, true);
                        stateLiveData.setValue(TransitionState.DATA_SWITCHED);
                        return;
                    } else {
                        stateLiveData.setValue(TransitionState.IDLE);
                        quizViewModel.handleAction(QuizEvent.FINISH);
                        return;
                    }
                }
                return;

            default:
                QuizViewModel2 sessionViewModel = viewModel;
                // Order: timer start reset to 0, time-up flag, timer cancelled, done flag, then
                // the TIME_UP action.
                sessionViewModel.timerStartLiveData.postValue(0L);
                sessionViewModel.timeUpLiveData.postValue(Boolean.TRUE);
                sessionViewModel.cancelTimer();
                sessionViewModel.doneLiveData.postValue(Boolean.TRUE);
                sessionViewModel.handleAction(QuizEvent.TIME_UP);
                return;
        }
    }
}
