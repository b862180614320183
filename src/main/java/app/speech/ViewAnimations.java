/*
 * Static view animation helpers. Slides cancel any running property animation and pass a SlideTask
 * to runWhenLaidOut, which runs it at once if the view has a size and otherwise posts it.
 * computeSlideOffset gives the translation that puts a view fully past a window edge. pulse and
 * bounce chain a grow, a wobble and a shrink, and the rotate helpers spin a view one full turn
 * with overshoot.
 */
package app.speech;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import app.practice.handlers.ViewTaskRunnable;
import app.ui2.DeferredUpdate;
import app.verify.ui.ViewModelRunnable;
import motion.SlideTask;

public abstract class ViewAnimations {
    /**
     * Shared by every slide; each call passes one of these instances to SlideTask instead of
     * making a new one.
     */
    public static final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
    public static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * Uses side 4 with decelerateInterpolator; the other slideOut helpers differ only in the side.
     */
    public static void slideOutEnd(View view, Runnable onEnd) {
        slideOut(view, 4, decelerateInterpolator, onEnd);
    }

    public static void slideOutStart(View view, Runnable onEnd) {
        slideOut(view, 1, decelerateInterpolator, onEnd);
    }

    public static void slideOutTop(View view, Runnable onEnd) {
        slideOut(view, 2, decelerateInterpolator, onEnd);
    }

    /**
     * A null view is ignored, and cancelling first stops an earlier slide or rotation from running
     * against the new one.
     */
    public static void slideOut(View view, int side, DecelerateInterpolator interpolator, Runnable onEnd) {
        if (view == null) return;
        view.animate().cancel();
        ViewAnimations.runWhenLaidOut(view, new SlideTask(side, view, interpolator, onEnd, 2));
    }

    /**
     * The ViewModelRunnable is passed on as a plain Runnable.
     */
    public static void slideInEnd(View view, ViewModelRunnable onEnd) {
        slideIn(view, 4, accelerateInterpolator, onEnd);
    }

    public static void slideIn(View view, int side, AccelerateInterpolator interpolator, Runnable onEnd) {
        if (view == null) return;
        view.animate().cancel();
        ViewAnimations.runWhenLaidOut(view, new SlideTask(side, view, interpolator, onEnd, 3));
    }

    /**
     * Three 400 ms stages run one after another, 1200 ms in all: scale 0 to 1.4, a rotation wobble
     * of ±10 degrees, then scale back to 1. The grow stage uses the default interpolator and the
     * shrink stage decelerates.
     */
    public static void pulse(View view) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1.4f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1.4f);
        scaleX.setDuration(400);
        scaleY.setDuration(400);

        ObjectAnimator wobble = ObjectAnimator.ofFloat(view, View.ROTATION,
                0f, -10f, 10f, -10f, 10f, 0f);
        wobble.setDuration(400);
        wobble.setInterpolator(new AccelerateDecelerateInterpolator());



        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(view, "scaleX", 1.4f, 1f);
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(view, "scaleY", 1.4f, 1f);
        scaleX2.setDuration(400);
        scaleY2.setDuration(400);
        scaleX2.setInterpolator(decelerateInterpolator);
        scaleY2.setInterpolator(decelerateInterpolator);

        AnimatorSet grow = new AnimatorSet();
        grow.playTogether(scaleX, scaleY);

        AnimatorSet shrink = new AnimatorSet();
        shrink.playTogether(scaleX2, scaleY2);

        AnimatorSet fullAnim = new AnimatorSet();
        fullAnim.playSequentially(grow, wobble, shrink);
        fullAnim.start();
    }

    public static void rotateLeft(View view) {
        if (view == null) return;

        OvershootInterpolator interpolator = new OvershootInterpolator();
        ViewAnimations.rotateBy(view, -360f, interpolator);
    }

    public static void rotateRight(View view) {
        if (view == null) return;

        OvershootInterpolator interpolator = new OvershootInterpolator();
        ViewAnimations.rotateBy(view, 360f, interpolator);
    }

    public static void rotateBy(View view, float angle, OvershootInterpolator interpolator) {
        if (view == null) return;
        final long duration = 800;
        // Rotation is reset to 0 first, so each call ends a whole turn from upright even when a
        // spin is still running. The spin takes 800 ms with the given interpolator, and then
        // ViewTaskRunnable runs.
        view.setRotation(0);
        view.animate()
                .rotationBy(angle - 0)
                .setDuration(duration)
                .setInterpolator(interpolator)
                .withEndAction(new ViewTaskRunnable(view, 3))
                .start();
    }

    /**
     * Same shape as pulse but gentler: scale 1 to 1.2, a wobble, then back to 1, at 300 ms each
     * and 900 ms in all.
     */
    public static void bounce(View view) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.2f);
        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(view, "scaleX", 1.2f, 1f);
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(view, "scaleY", 1.2f, 1f);

        scaleX.setDuration(300);
        scaleY.setDuration(300);
        scaleX2.setDuration(300);
        scaleY2.setDuration(300);

        ObjectAnimator wobble = ObjectAnimator.ofFloat(view, View.ROTATION,
                0f, -10f, 10f, -10f, 10f, 0f);
        wobble.setDuration(300);
        wobble.setInterpolator(new AccelerateDecelerateInterpolator());


        scaleX2.setInterpolator(decelerateInterpolator);
        scaleY2.setInterpolator(decelerateInterpolator);

        AnimatorSet grow = new AnimatorSet();
        grow.playTogether(scaleX, scaleY);

        AnimatorSet shrink = new AnimatorSet();
        shrink.playTogether(scaleX2, scaleY2);

        AnimatorSet fullAnim = new AnimatorSet();
        fullAnim.playSequentially(grow, wobble, shrink);

        fullAnim.start();
    }

    public static void setVisibilityDelayed(final View view, final int visibility) {
        if (view == null) return;
        // Cancels any running property animation so that it cannot overwrite what DeferredUpdate
        // applies.
        view.animate().cancel();
        ViewAnimations.runWhenLaidOut(view, new DeferredUpdate(view, visibility));
    }

    public static void runWhenLaidOut(View view, Runnable action) {
        if (view == null) return;

        // Both sizes must be nonzero. The action then runs synchronously on the caller's thread;
        // otherwise it is wrapped in WordItemHolder and posted to the view's message queue.
        if (view.getWidth() != 0 && view.getHeight() != 0) {
            action.run();
        } else {
            view.post(new WordItemHolder(view, action));
        }
    }

    public static float computeSlideOffset(View view, int side) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        int width = view.getWidth();
        int height = view.getHeight();
        // A 12 dp gap converted to pixels keeps the moved view clear of the edge.
        float marginPx = 12 * view.getResources().getDisplayMetrics().density;
        View rootView;
        // The side is 1-based (1 START, 2 END, 3 TOP, 4 BOTTOM), so side - 1 is the case. Any result
        // outside 0..3 yields 0, so the view does not move.
        switch (side - 1) {
            case 0: // START
                // With left 100, width 200, density 2 (margin 24) and no translation, START gives
                // -324, which puts the right edge 24 px left of the window. END with a root 1080
                // px wide gives 1004, which puts the left edge at 1104, 24 px past the right edge.
                return view.getTranslationX() - (left + width + marginPx);
            case 1: // END
                rootView = view.getRootView();
                // Without a root view the size counts as 0, so the view moves only by the margin
                // less its position.
                return (rootView != null ? rootView.getWidth() : 0) - left + marginPx + view.getTranslationX();
            case 2: // TOP
                return view.getTranslationY() - (top + height + marginPx);
            case 3: // BOTTOM
                rootView = view.getRootView();
                return (rootView != null ? rootView.getHeight() : 0) - top + marginPx + view.getTranslationY();
            default:
                return 0f;
        }
    }
}
