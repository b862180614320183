/*
 * Wraps a WordItemViews group as a RecyclerView row, using its root, which must be a LinearLayout,
 * as the item view.
 */
package app.stats.ui;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import android.widget.LinearLayout;

import app.stats.views.WordItemViews;

public final class BindingViewHolder extends ViewHolder {
    public final WordItemViews views;

    public BindingViewHolder(WordItemViews wordItemViews) {
        super((LinearLayout) wordItemViews.root);
        this.views = wordItemViews;
    }
}
