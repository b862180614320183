/*
 * Click listener that passes the index, mode and timing values captured at construction to the
 * owner's ProgressTracker and then notifies the owner's optional callback.
 */
package app.ui3;

import app.util.ProgressTracker;

import android.view.View;

/**
 * Click listener that passes a progress update for an item to the tracker
 * and then notifies the row's callback.
 */
public final class RangeClickListener implements View.OnClickListener {
    public final ProgressRowView owner;
    public final int index;
    public final int mode;
    public final long startTime;
    public final long endTime;
    public final long duration;

    public RangeClickListener(ProgressRowView owner, int index, int mode, long startTime, long endTime, long duration) {
        this.owner = owner;
        this.index = index;
        this.mode = mode;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
    }

    @Override public final void onClick(View v) {
        ProgressTracker model = (ProgressTracker) owner.model;
        // The values are passed unchanged, and the progress is recorded before the callback runs,
        // so the callback sees the updated model.
        model.recordProgress(index, mode, startTime, endTime, duration);
        ItemClickListener cb = owner.callback;
        if (cb != null) cb.onItemClick(index);
    }
}
