package chips;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.chip.Chip;
import com.veltario.irregularverbs.R;

import app.speech.OptionsDialogListener;
import options.TitledOption;

/**
 * One checkable chip per option value in a row of chips; each chip carries its value as its tag.
 */
public final class ChipGroupUtils {
    private ChipGroupUtils() {
    }

    /**
     * Wrapped chips keep their own width (a wrapping row); otherwise the chips share the row's
     * width. When locked, an option that is locked to premium shows a lock.
     */
    public static void populate(Context context, ViewGroup layout, Enum[] values, OptionsDialogListener labels,
                                View.OnClickListener listener, boolean wrapped, boolean locked) {
        layout.removeAllViews();
        int margin = context.getResources().getDimensionPixelSize(R.dimen.practice_chip_margin);
        for (Enum value : values) {
            Chip chip = new Chip(context);
            chip.setText(labels.getOptionLabel(value));
            chip.setTag(value);
            chip.setCheckable(true);
            if (locked && value instanceof TitledOption && ((TitledOption) value).isLocked()) {
                chip.setChipIconResource(R.drawable.ic_level_locked);
                chip.setChipIconVisible(true);
            }
            chip.setOnClickListener(listener);
            ViewGroup.MarginLayoutParams params = wrapped
                    ? new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    : new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            params.setMargins(margin, 0, margin, 0);
            layout.addView(chip, params);
        }
    }

    // Checks the chip of the value and unchecks the others.
    public static void select(ViewGroup layout, Object value) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof Chip) {
                ((Chip) child).setChecked(value != null && value.equals(child.getTag()));
            }
        }
    }
}
