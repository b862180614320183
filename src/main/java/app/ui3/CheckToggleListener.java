/*
 * Click listener that writes the inverse of a captured checked state for one item into the owner's
 * ProgressTracker model, then notifies the owner's optional callback.
 */
package app.ui3;

import app.util.ProgressTracker;

import android.view.View;

/**
 * Click listener that flips an item's checked state and notifies the row's callback.
 */
public final class CheckToggleListener implements View.OnClickListener {
    public final ProgressRowView owner;
    public final int index;
    public final boolean checked;

    public CheckToggleListener(ProgressRowView owner, int index, boolean checked) {
        this.owner = owner;
        this.index = index;
        this.checked = checked;
    }

    @Override public final void onClick(View v) {
        ((ProgressTracker) owner.model).setStatus(index, !checked);
        ItemClickListener cb = owner.callback;
        if (cb != null) cb.onItemClick(index);
    }
}
