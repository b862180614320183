/*
 * Shows the word area of the quiz, using the QuizViewModel2 shared at activity scope. The fragment
 * observes the action events directly, and the transition state and busy flag through two
 * WordStateObserver instances. Those observers call refreshWordView. It builds a new
 * GameBoardController for the current answer mode on every call and inflates that controller's
 * layout into the word container.
 */
package app.verify.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import app.ui2.ObserverCallback;
import app.base.BaseController;
import androidx.fragment.app.Fragment;
import app.practice.ExerciseMode;
import app.quiz.QuizEvent;
import app.quiz.QuizViewModel2;
import app.wordgame.GameBoardController;

public class WordFragment extends Fragment {
    public QuizViewModel2 viewModel;
    public BaseController modeHandler;
    /**
     * WordStateObserver sets this the first time the busy flag is true, and ignores later true
     * values.
     */
    public boolean hasBeenShown = false;

    /**
     * Replaces the word view with a fresh one for the current answer mode.
     *
     * @param v the root view
     */
    public final void refreshWordView(View v) {
        ExerciseMode mode = (ExerciseMode) viewModel.answerModeLiveData.getValue();
        if (mode == null) {
            return;
        }

        // Ordinal 0 maps to code 1, ordinal 1 to code 2 and ordinal 2 to code 0. Other ordinals
        // throw IllegalArgumentException.
        switch (mode.ordinal()) {
            case 0:
                modeHandler = new GameBoardController(this, viewModel, 1);
                break;
            case 1:
                modeHandler = new GameBoardController(this, viewModel, 2);
                break;
            case 2:
                modeHandler = new GameBoardController(this, viewModel, 0);
                break;
            default:
                throw new IllegalArgumentException("Unknown type " + mode);
        }

        // The new controller is already stored at this point, even if the container is missing and
        // nothing gets bound.
        ViewGroup container = v.findViewById(2131230847);
        if (container == null) {
            return;
        }
        // Old views are removed first, so the inflated layout replaces the previous word view
        // instead of stacking on top of it.
        container.removeAllViews();
        LayoutInflater.from(requireContext()).inflate(modeHandler.getLayoutId(), container, true);
        // Binding comes after inflation so the controller can find the views of its layout.
        // NEW_WORD is sent last, once those views are bound.
        modeHandler.bindView(container);
        modeHandler.onGameEvent(QuizEvent.NEW_WORD);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle savedInstanceState) {
        viewModel = (QuizViewModel2) new ViewModelProvider(requireActivity()).get(QuizViewModel2.class);
        return inflater.inflate(2131427439, vg, false);
    }

    @Override
    public final void onViewCreated(View v, Bundle savedInstanceState) {
        viewModel.actionLiveData.observe(getViewLifecycleOwner(), new ObserverCallback(this, 5));
        viewModel.stateLiveData.observe(getViewLifecycleOwner(), new WordStateObserver(this, v, 0));
        viewModel.busyLiveData.observe(getViewLifecycleOwner(), new WordStateObserver(this, v, 1));
    }
}
