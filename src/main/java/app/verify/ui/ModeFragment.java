/*
 * Hosts a controller chosen by question type inside a slot of its layout, using the QuizViewModel2
 * shared at activity scope. Once the view exists, the fragment observes the question type, the
 * transition state and the busy flag. The two ModeStateObserver instances call refreshView to
 * attach the controller to the slot. refreshView builds the controller through createStrategy on
 * first use and reuses it afterwards.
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
import modes.ModeController;
import app.practice.QuestionType;
import app.quiz.QuizViewModel2;

public class ModeFragment extends Fragment {
    public QuizViewModel2 viewModel;
    public BaseController modeHandler;
    /**
     * ModeStateObserver sets this when the busy flag first shows the slot, and then ignores later
     * true values.
     */
    public boolean hasBeenShown = false;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle savedInstanceState) {
        // The view model is scoped to the activity, so every fragment in the same activity gets
        // the same instance.
        viewModel = (QuizViewModel2) new ViewModelProvider(requireActivity()).get(QuizViewModel2.class);
        return inflater.inflate(2131427440, vg, false);
    }

    @Override
    public final void onViewCreated(View v, Bundle savedInstanceState) {
        // The observers are tied to the view lifecycle. They stop when the view is destroyed and
        // are registered again for a new view.
        viewModel.questionTypeLiveData.observe(getViewLifecycleOwner(), new ObserverCallback(this, 6));
        viewModel.stateLiveData.observe(getViewLifecycleOwner(), new ModeStateObserver(this, v, 0));
        viewModel.busyLiveData.observe(getViewLifecycleOwner(), new ModeStateObserver(this, v, 1));
    }

    /**
     * Attaches the mode view, creating its controller on first use.
     *
     * @param v the root view
     */
    public final void refreshView(View v) {
        View container = v.findViewById(2131230989);
        if (container == null) {
            return;
        }
        QuestionType type = (QuestionType) viewModel.questionTypeLiveData.getValue();
        if (type == null) {
            return;
        }
        // refreshView never replaces an existing controller, so later question types reuse the
        // first one built here.
        if (modeHandler == null) {
            modeHandler = createStrategy(type);
        }
        modeHandler.attachView(container);
    }

    /**
     * Creates the controller for the given question type.
     *
     * @param questionType the type
     * @return the controller
     */
    public final BaseController createStrategy(QuestionType questionType) {
        // Ordinal 0 builds ModeController with code 1, and ordinal 1 builds it with code 0. Any
        // other ordinal throws IllegalArgumentException.
        switch (questionType.ordinal()) {
            case 0:
                return new ModeController(this, viewModel, 1);
            case 1:
                return new ModeController(this, viewModel, 0);

            default:
                throw new IllegalArgumentException("Unknown mode " + questionType);
        }
    }
}
