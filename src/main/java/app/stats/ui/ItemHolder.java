/*
 * Plain holder for one IconPickerAdapter row, whose four view fields are filled by the adapter
 * right after construction rather than here.
 */
package app.stats.ui;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

public final class ItemHolder extends ViewHolder {
    public ImageView avatar;
    public ImageView icon;
    public TextView label;
    public CardView card;

    public ItemHolder(@NonNull View itemView) {
        super(itemView);
    }
}
