package app.stats.ui;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import app.list.ItemHolder;

/**
 * Row holder of LevelAdapter: one level card and its looked-up views.
 */
public final class LevelItemHolder extends ViewHolder {
    public final ItemHolder binding;

    public LevelItemHolder(ItemHolder binding) {
        super(binding.a);
        this.binding = binding;
    }
}
