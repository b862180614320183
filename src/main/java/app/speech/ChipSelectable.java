package app.speech;

import android.content.Context;

import com.google.android.material.chip.Chip;

/**
 * A chip of a one-of-many choice (the translation languages): checked while its value is the
 * chosen one.
 */
public final class ChipSelectable extends Chip {

    public ChipSelectable(Context context) {
        super(context);
        setCheckable(true);
        setCheckedIconVisible(true);
    }

    public void setSelectedState(boolean selected) {
        setChecked(selected);
    }
}
