/*
 * Animation that moves a ProgressBar's progress linearly from one value to another, and optionally
 * moves its secondary progress to a value a fixed amount beyond the target.
 */
package com.veltario.irregularverbs.utilites;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

public class ProgressBarAnimation extends Animation {
    private ProgressBar progressBar;
    private int from;
    private int to;
    private int toSec;
    private boolean withSecondary;

    public ProgressBarAnimation(ProgressBar progressBar, int from, int to, int sec) {
        this.progressBar = progressBar;
        this.from = from;
        this.to = to;
        // For example, with from 20, to 60 and sec 10 the secondary ends at 70, and halfway the
        // progress is 40 and the secondary 45; the int casts drop fractions.
        this.toSec = to + sec;
        this.withSecondary = true;
    }

    /**
     * withSecondary stays false here, so the secondary progress is left alone.
     */
    public ProgressBarAnimation(ProgressBar progressBar, int from, int to) {
        this.progressBar = progressBar;
        this.from = from;
        this.to = to;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        float value = from + (to - from) * interpolatedTime;

        if (progressBar != null) {
            progressBar.setProgress((int) value);

            if (withSecondary) {
                float secondaryValue = from + (toSec - from) * interpolatedTime;
                progressBar.setSecondaryProgress((int) secondaryValue);
            }
        }
        if (progressBar != null) {
            progressBar.setProgress((int) value);
        }
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }
}
