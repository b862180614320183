package app.speech;

import android.view.View;

/**
 * Posted to a view's queue by ViewAnimations.runWhenLaidOut when the view has no size yet: the
 * queue runs it after the next layout pass, and it then runs the action.
 */
public final class WordItemHolder implements Runnable {
    public final View view;
    public final Runnable action;

    public WordItemHolder(View view, Runnable action) {
        this.view = view;
        this.action = action;
    }

    @Override
    public void run() {
        action.run();
    }
}
