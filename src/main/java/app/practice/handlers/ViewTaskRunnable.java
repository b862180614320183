package app.practice.handlers;

import android.view.View;

/**
 * A task on one view, run when an animation of it ends; kind says what it does. Kind 0 enables
 * the view again once it has slid out (the practice screen's check mark, disabled while it slides
 * in: ObserverCallback kind 2). Kind 3 ends a full turn (ViewAnimations.rotateBy) back at
 * rotation 0, so the next turn starts from rest.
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
                view.setEnabled(true);
                break;
            case 3:
                view.setRotation(0f);
                break;
        }
    }
}
