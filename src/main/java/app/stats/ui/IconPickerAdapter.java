/*
 * Shows a list of Voice entries as cards, each with an avatar and a two-line label of display name
 * and country. onCreateViewHolder looks up the child views once per ItemHolder, and
 * onBindViewHolder only fills them. The entry that is the same object as `selected` is drawn in
 * its own card, text and icon colours. Its icon view is stored in `selectedIcon`. Every row's
 * click goes to a MultiClickListener2 built with code 20, this adapter and the row's Voice.
 */
package app.stats.ui;

import app.dialog.ContentCommitCallback;
import app.dialog.MultiClickListener2;
import app.practice.Voice;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public final class IconPickerAdapter extends RecyclerView.Adapter<ViewHolder> {
    public final Context context;
    public final ArrayList<Voice> icons;
    /**
     * Matched by reference (==) during binding, not by equals, so it must be one of the objects in
     * `icons` to be highlighted.
     */
    public Voice selected;
    public final ContentCommitCallback callback;
    /**
     * Icon view of the highlighted row as of its latest bind; it stays null until that row is
     * bound.
     */
    public ImageView selectedIcon;

    public IconPickerAdapter(Context context,
                             ArrayList<Voice> icons,
                             Voice current,
                             ContentCommitCallback callback) {
        this.context = context;
        this.icons = icons;
        this.selected = current;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return icons.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(2131427383, parent, false);
        ItemHolder holder = new ItemHolder(view);
        // Views are found once here so binding a recycled holder needs no further lookups.
        holder.avatar = view.findViewById(2131231616);
        holder.icon = view.findViewById(2131231349);
        holder.label = view.findViewById(2131231618);
        holder.card = view.findViewById(2131231615);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ItemHolder h = (ItemHolder) holder;
        Voice item = icons.get(position);
        h.avatar.setImageResource(item.avatarRes);
        // The name goes on the first line and the country, in parentheses, on the second.
        final String voiceTxt = item.displayName + "\n(" + item.country + ")";
        h.label.setText(voiceTxt);
        // Both branches set all three colours because holders are recycled, and a holder that last
        // showed the selected row would otherwise keep its colours.
        if (item == selected) {
            h.card.setCardBackgroundColor(ContextCompat.getColor(context, 2131035441));
            h.label.setTextColor(ContextCompat.getColor(context, 2131035442));
            h.icon.setColorFilter(ContextCompat.getColor(context, 2131035442));
            selectedIcon = h.icon;
        } else {
            h.card.setCardBackgroundColor(ContextCompat.getColor(context, 2131035439));
            h.label.setTextColor(ContextCompat.getColor(context, 2131035440));
            h.icon.setColorFilter(ContextCompat.getColor(context, 2131035317));
        }
        h.itemView.setOnClickListener(new MultiClickListener2(20, this, item));
    }
}
