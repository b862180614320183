/*
 * Reacts to the shared view model on behalf of ModeFragment. One instance follows the transition
 * state and animates the slot for each step. The other follows the busy flag and shows the slot
 * once. Both look up the same slot in the root view on every change and do nothing if it is
 * absent. The animation end callbacks hand control back: EnableViewRunnable re-enables the slot,
 * and ViewModelRunnable moves the quiz on.
 */
package app.verify.ui;

import android.view.View;

import androidx.lifecycle.Observer;

import app.speech.ViewAnimations;
import com.bumptech.glide.c_2;
import app.main.SoundManager;
import app.quiz.TransitionState;

// Mode 0 observes the transition state, any other mode the busy flag.
public final class ModeStateObserver implements Observer {
    public final int mode;
    public final ModeFragment fragment;
    /**
     * Root view of the fragment. The slot is looked up in it on every change.
     */
    public final View view;

    /**
     * Creates an observer for the given fragment and its root view.
     *
     * @param fragment the fragment
     * @param view     the root view
     * @param mode     which value is observed
     */
    public ModeStateObserver(ModeFragment fragment, View view, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (mode) {
            case 0:
                TransitionState data = (TransitionState) obj;
                final ModeFragment byteStateObserver = fragment;

                if (data == null) {
                    return;
                }

                final View slotView = view.findViewById(2131230989);
                if (slotView == null) {
                    return;
                }

                // Only ordinals 2 and 1 act; every other state is ignored.
                switch (data.ordinal()) {
                    case 2:
                        // The controller's view is attached before the animation starts, so the
                        // animation runs on the new content.
                        byteStateObserver.refreshView(view);
                        if (c_2.C(slotView)) {
                            ViewAnimations.setVisibilityDelayed(slotView, 1);
                        } else {
                            ViewAnimations.setVisibilityDelayed(slotView, 3);
                        }
                        // Mode 1 runs at the end of the animation. It re-enables the slot and
                        // calls finishDataSwitch, but only if the fragment is still added and
                        // still has a view.
                        EnableViewRunnable enable = new EnableViewRunnable(byteStateObserver, slotView, 1);
                        SoundManager soundManager = SoundManager.getInstance(slotView.getContext());
                        int soundId = soundManager.popSoundId;
                        soundManager.playSound(soundId);
                        if (c_2.C(slotView)) {
                            ViewAnimations.slideOutStart(slotView, enable);
                        } else {
                            ViewAnimations.slideOut(slotView, 3, ViewAnimations.decelerateInterpolator, enable);
                        }
                        return;

                    case 1:
                        // The slot is disabled so taps are ignored while it animates. At the end,
                        // ViewModelRunnable mode 0 moves to the next word or finishes, but only
                        // while the state is still ANIMATING_OUT. The ordinal 2 branch re-enables
                        // the slot later.
                        slotView.setEnabled(false);
                        ViewModelRunnable viewModel = new ViewModelRunnable(byteStateObserver.viewModel, 0);
                        SoundManager soundManager2 = SoundManager.getInstance(slotView.getContext());
                        soundManager2.playSound(soundManager2.errorSoundId);
                        if (c_2.C(slotView)) {
                            ViewAnimations.slideIn(slotView, 1, ViewAnimations.accelerateInterpolator, viewModel);
                        } else {
                            ViewAnimations.slideIn(slotView, 3, ViewAnimations.accelerateInterpolator, viewModel);
                        }
                        return;
                }
                return;

            default:
                Boolean data1 = (Boolean) obj;
                final ModeFragment viewByteFragment = fragment;

                // False and null are ignored; only a true busy value can trigger the first
                // showing.
                if (Boolean.TRUE.equals(data1)) {
                    if (viewByteFragment.hasBeenShown) {
                        return;
                    }
                    TransitionState value = (TransitionState) viewByteFragment.viewModel.stateLiveData.getValue();
                    // While a transition is in progress, the state branch handles the slot.
                    // Because hasBeenShown is not set yet at this point, a later true value can
                    // still show it.
                    if (value != null && value != TransitionState.IDLE) {
                        return;
                    }
                    // The flag is set before the slot lookup, so a missing slot still uses up the
                    // single showing.
                    viewByteFragment.hasBeenShown = true;
                    final View container = view.findViewById(2131230989);
                    if (container == null) {
                        return;
                    }
                    viewByteFragment.refreshView(view);
                    container.setEnabled(false);
                    if (c_2.C(container)) {
                        ViewAnimations.setVisibilityDelayed(container, 1);
                    } else {
                        ViewAnimations.setVisibilityDelayed(container, 3);
                    }
                    // Mode 0 only re-enables the slot and never calls finishDataSwitch.
                    EnableViewRunnable enable2 = new EnableViewRunnable(viewByteFragment, container, 0);
                    SoundManager soundManager3 = SoundManager.getInstance(container.getContext());
                    int soundId2 = soundManager3.popSoundId;
                    soundManager3.playSound(soundId2);
                    if (c_2.C(container)) {
                        ViewAnimations.slideOutStart(container, enable2);
                    } else {
                        ViewAnimations.slideOut(container, 3, ViewAnimations.decelerateInterpolator, enable2);
                    }
                    return;
                }
        }
    }
}
