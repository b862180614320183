package app.dialog2;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.util.OptionKeys;
import chips.ChipGroupUtils;
import holders.WordItemHolder;

/**
 * A chip of a practice options row (kind 0): its value becomes the row's choice. A locked option
 * may be chosen too; starting then asks for the unlock (OptionClickListener).
 */
public final class GroupClickListener implements View.OnClickListener {
    public final int kind;
    public final PracticeOptionsDialog dialog;
    public final WordItemHolder holder;

    public GroupClickListener(int kind, @NonNull PracticeOptionsDialog dialog, @NonNull WordItemHolder holder) {
        this.kind = kind;
        this.dialog = dialog;
        this.holder = holder;
    }

    @Override
    public void onClick(View chip) {
        Object value = chip.getTag();
        dialog.selectedOptions.put(OptionKeys.keyFor(holder.kind), value);
        ChipGroupUtils.select((ViewGroup) chip.getParent(), value);
    }
}
