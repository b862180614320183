/*
 * Follows the shared view model on behalf of WordFragment. One instance animates the word
 * container when the transition state changes. The other shows the container the first time the
 * busy flag turns true. Both look up the container in the root view on each change and skip the
 * work when it is missing or the value is null. Unlike ModeStateObserver, no sounds play, and the
 * busy branch shows the container without checking the transition state.
 */
package app.verify.ui;

import android.view.View;

import androidx.lifecycle.Observer;

import app.speech.ViewAnimations;
import com.bumptech.glide.c_2;
import app.practice.handlers.ViewTaskRunnable;
import app.quiz.TransitionState;
import app.tasks.DispatchTask;

// Mode 0 observes the transition state, any other mode the busy flag.
public final class WordStateObserver implements Observer {
    public final int mode;
    public final WordFragment fragment;
    public final View view;

    /**
     * Creates an observer for the given fragment and its root view.
     *
     * @param fragment the fragment
     * @param view     the root view
     * @param mode     which value is observed
     */
    public WordStateObserver(WordFragment fragment, View view, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (mode) {
            case 0:
                TransitionState data = (TransitionState) obj;
                final WordFragment byteStateObserver = fragment;

                if (data == null) {
                    return;
                }

                final View slotView = view.findViewById(2131230847);
                if (slotView == null) {
                    return;
                }

                // Only ordinals 2 and 1 act; other states are ignored.
                switch (data.ordinal()) {
                    case 2:
                        // A new controller and layout are built before the animation starts, so
                        // the animation runs on the fresh word view.
                        byteStateObserver.refreshWordView(view);
                        if (c_2.C(slotView)) {
                            ViewAnimations.setVisibilityDelayed(slotView, 2);
                        } else {
                            ViewAnimations.setVisibilityDelayed(slotView, 4);
                        }
                        DispatchTask onComplete = new DispatchTask(19, byteStateObserver, slotView);
                        if (c_2.C(slotView)) {
                            ViewAnimations.slideOutTop(slotView, onComplete);
                        } else {
                            ViewAnimations.slideOutEnd(slotView, onComplete);
                        }
                        return;

                    case 1:
                        // The container is disabled while it animates. At the end,
                        // ViewModelRunnable mode 0 advances to the next word or finishes, but only
                        // if the state is still ANIMATING_OUT.
                        slotView.setEnabled(false);
                        ViewModelRunnable viewModel = new ViewModelRunnable(byteStateObserver.viewModel, 0);
                        if (c_2.C(slotView)) {
                            ViewAnimations.slideIn(slotView, 2, ViewAnimations.accelerateInterpolator, viewModel);
                        } else {
                            ViewAnimations.slideInEnd(slotView, viewModel);
                        }
                        return;
                }
                return;

            default:
                Boolean data1 = (Boolean) obj;
                final WordFragment viewByteFragment = fragment;

                // Only a true value acts; false and null are ignored.
                if (Boolean.TRUE.equals(data1)) {
                    if (viewByteFragment.hasBeenShown) {
                        return;
                    }
                    // The flag is set before the container lookup and without looking at the
                    // transition state. So the first true value always uses up the single showing,
                    // even if the container is missing.
                    viewByteFragment.hasBeenShown = true;
                    final View container = view.findViewById(2131230847);
                    if (container == null) {
                        return;
                    }
                    viewByteFragment.refreshWordView(view);
                    container.setEnabled(false);
                    if (c_2.C(container)) {
                        ViewAnimations.setVisibilityDelayed(container, 2);
                    } else {
                        ViewAnimations.setVisibilityDelayed(container, 4);
                    }
                    ViewTaskRunnable background = new ViewTaskRunnable(container, 1);
                    if (c_2.C(container)) {
                        ViewAnimations.slideOutTop(container, background);
                    } else {
                        ViewAnimations.slideOutEnd(container, background);
                    }
                    return;
                }
        }
    }
}
