/*
 * Animates two views found in the fragment's root in response to LiveData changes, with the
 * behaviour chosen by the type given at construction. Type 0 follows the transition state: ordinal
 * 1 disables both views and slides them in, and ordinal 2 recomputes the fragment's three buttons
 * and slides the views out. Any other type follows a Boolean and slides the views out once, the
 * first time it turns true while the state is idle or unset, recording this in the fragment's
 * timerStarted flag. Each slide-out is given an EnableRunnable, which enables the view again only
 * if the fragment still has its view.
 */
package app.verify.ui;

import android.view.View;

import androidx.lifecycle.Observer;

import app.quiz.TransitionState;
import app.speech.ViewAnimations;

public final class ButtonStateObserver implements Observer {
    /**
     * Selects the branch in onChanged: 0 expects a TransitionState and every other value expects a
     * Boolean. VerificationFragment registers 0 on stateLiveData and 1 on busyLiveData.
     */
    public final int type;
    public final VerificationFragment fragment;
    /**
     * Root of the fragment layout. It is searched on every change, so either target view may be
     * missing and each is null-checked.
     */
    public final View view;

    public ButtonStateObserver(VerificationFragment verificationFragment, View view, int type) {
        this.type = type;
        this.fragment = verificationFragment;
        this.view = view;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0:
                TransitionState transitionState = (TransitionState) obj;
                VerificationFragment verificationFragment = this.fragment;
                verificationFragment.getClass();
                // A null state is ignored.
                if (transitionState != null) {
                    View root = this.view;
                    View startView = root.findViewById(2131231161);
                    View topView = root.findViewById(2131231393);
                    int ordinal = transitionState.ordinal();
                    // Ordinals other than 1 and 2 leave the views untouched.
                    if (ordinal != 1) {
                        if (ordinal == 2) {
                            // The three buttons are recomputed before the views slide out.
                            verificationFragment.updateActionButton();
                            verificationFragment.updateWordOptionsButton();
                            verificationFragment.updateNextButton();
                            if (startView != null) {
                                ViewAnimations.setVisibilityDelayed(startView, 1);
                                // EnableRunnable types 2 here and 3 below act the same as types 0
                                // and 1.
                                ViewAnimations.slideOutStart(startView, new EnableRunnable(verificationFragment, startView, 2));
                            }
                            if (topView != null) {
                                ViewAnimations.setVisibilityDelayed(topView, 2);
                                ViewAnimations.slideOutTop(topView, new EnableRunnable(verificationFragment, topView, 3));
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    if (startView != null) {
                        // The view is disabled before sliding in, and no callback is passed, so
                        // nothing in this branch enables it again.
                        startView.setEnabled(false);
                        ViewAnimations.slideIn(startView, 1, ViewAnimations.accelerateInterpolator, null);
                    }
                    if (topView != null) {
                        topView.setEnabled(false);
                        ViewAnimations.slideIn(topView, 2, ViewAnimations.accelerateInterpolator, null);
                        return;
                    }
                    return;
                }
                return;
            default:
                Boolean bool = (Boolean) obj;
                VerificationFragment fragment = this.fragment;
                fragment.getClass();
                // A null or false value does nothing.
                if (Boolean.TRUE.equals(bool) && !fragment.timerStarted) {
                    TransitionState currentState = (TransitionState) fragment.viewModel.stateLiveData.getValue();
                    // A busy signal during a transition (state neither null nor IDLE) is skipped
                    // without setting the flag, so a later true value can still start the
                    // slide-out.
                    if (currentState == null || currentState == TransitionState.IDLE) {
                        // Set before the animations start, so any later true value skips this
                        // block.
                        fragment.timerStarted = true;
                        View root = this.view;
                        View startView = root.findViewById(2131231161);
                        View topView = root.findViewById(2131231393);
                        if (startView != null) {
                            startView.setEnabled(false);
                            ViewAnimations.setVisibilityDelayed(startView, 1);
                            ViewAnimations.slideOutStart(startView, new EnableRunnable(fragment, startView, 0));
                        }
                        if (topView != null) {
                            topView.setEnabled(false);
                            ViewAnimations.setVisibilityDelayed(topView, 2);
                            ViewAnimations.slideOutTop(topView, new EnableRunnable(fragment, topView, 1));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
