/*
 * Per-frame listener for AmPmController.animateToState: at each fraction from 0 to 1 it blends the
 * button's background tint and text colour between their start and end values and moves the corner
 * radius linearly, then applies all three to the same MaterialButton.
 */
package app.speech;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;

public final class ButtonColorAnimator implements ValueAnimator.AnimatorUpdateListener {

    public final int fromBgColor;
    public final int toBgColor;
    public final int fromTextColor;
    public final int toTextColor;
    public final float fromCorner;
    public final float toCorner;
    public final com.google.android.material.button.MaterialButton button;

    public ButtonColorAnimator(
            int fromBgColor,
            int toBgColor,
            int fromTextColor,
            int toTextColor,
            float fromCorner,
            float toCorner,
            com.google.android.material.button.MaterialButton button
    ) {
        this.fromBgColor = fromBgColor;
        this.toBgColor = toBgColor;
        this.fromTextColor = fromTextColor;
        this.toTextColor = toTextColor;
        this.fromCorner = fromCorner;
        this.toCorner = toCorner;
        this.button = button;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast relies on a float ValueAnimator, as animateToState creates.
        float fraction = (float) animation.getAnimatedValue();

        int bg = (int) new ArgbEvaluator().evaluate(
                fraction,
                fromBgColor,
                toBgColor
        );
        int fg = (int) new ArgbEvaluator().evaluate(
                fraction,
                fromTextColor,
                toTextColor
        );

        // Linear blend: from 0 to 16 at fraction 0.25 gives 4; ArgbEvaluator blends each colour
        // channel in the same way.
        float radius = fromCorner + (toCorner - fromCorner) * fraction;

        button.setBackgroundTintList(
                ColorStateList.valueOf(bg)
        );
        button.setTextColor(fg);

        // All four corners get the blended radius, so a button whose corners differed ends up
        // uniform.
        com.google.android.material.shape.ShapeAppearanceModel.Builder builder = button.getShapeAppearanceModel().toBuilder();
        builder.setAllCornerSizes(radius);
        button.setShapeAppearanceModel(builder.build());
    }
}
