package app.stats.ui;

import app.recycler.ViewHolder;

import android.widget.LinearLayout;

import app.words.WordItemViews;

/**
 * Holder whose item view is the root of the given WordItemViews, cast to LinearLayout.
 */
public final class BindingViewHolder extends ViewHolder {
    public final WordItemViews binding;

    public BindingViewHolder(WordItemViews wordItemViews) {
        super((LinearLayout) wordItemViews.root);
        this.binding = wordItemViews;
    }
}
