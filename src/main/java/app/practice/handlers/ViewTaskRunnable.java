package app.practice.handlers;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * A task on one view, run when an animation of it ends; kind says what it does. Kind 0 enables
 * the view again once it has slid out (the practice screen's check mark, disabled while it slides
 * in: ObserverCallback kind 2); kind 1 likewise the lesson's answer board once it has slid in
 * (WordStateObserver disables it for the slide). Kind 3 ends a full turn (ViewAnimations.rotateBy)
 * back at rotation 0, so the next turn starts from rest. Kind 6 is a pressed key's or button's
 * give: down to 90% and back.
 */
public final class ViewTaskRunnable implements Runnable {
    public final int kind;
    public final View view;

    public ViewTaskRunnable(View view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
            case 1:
                view.setEnabled(true);
                break;
            case 6: {
                AnimatorSet press = new AnimatorSet();
                press.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 0.9f, 1f),
                        ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 0.9f, 1f));
                press.setDuration(200);
                press.start();
                break;
            }
            case 3:
                view.setRotation(0f);
                break;
        }
    }
}
