/*
 * Row holder whose binding field stays null until SectionAdapter's onCreateViewHolder assigns it.
 */
package app.stats.ui;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import android.view.View;

import app.bindings.SectionItemBinding;

public final class LevelViewHolder extends ViewHolder {
    public SectionItemBinding binding;

    public LevelViewHolder(View view) {
        super(view);
    }
}
