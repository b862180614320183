package motion;

import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewPropertyAnimator;

import app.speech.ViewAnimations;

/**
 * Slides a view back to where the layout put it (kind 2; its callers first set it past an edge with
 * ViewAnimations.setVisibilityDelayed) or past one window edge (kind 3), then runs onEnd if there
 * is one. Sides 1 and 2 move it sideways, 3 and 4 up or down, by the offset
 * ViewAnimations.computeSlideOffset gives.
 */
public final class SlideTask implements Runnable {
    public static final long DURATION = 300L;

    public final int side;
    public final View view;
    public final TimeInterpolator interpolator;
    public final Runnable onEnd;
    public final int kind;

    public SlideTask(int side, View view, TimeInterpolator interpolator, Runnable onEnd, int kind) {
        this.side = side;
        this.view = view;
        this.interpolator = interpolator;
        this.onEnd = onEnd;
        this.kind = kind;
    }

    @Override
    public void run() {
        boolean sideways = side <= 2;
        ViewPropertyAnimator animator = view.animate().setDuration(DURATION).setInterpolator(interpolator);
        if (kind == 2) {
            // Moves back from past the edge to its place.
            animator = sideways ? animator.translationX(0f) : animator.translationY(0f);
        } else {
            float offset = ViewAnimations.computeSlideOffset(view, side);
            animator = sideways ? animator.translationX(offset) : animator.translationY(offset);
        }
        if (onEnd != null) {
            animator.withEndAction(onEnd);
        }
        animator.start();
    }
}
