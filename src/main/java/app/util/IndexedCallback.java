package app.util;

import android.view.View;

import app.practice.WordPeriod;
import app.ui4.StatsFragment;
import chips.ChipGroupUtils;

/**
 * Click listeners by kind. Kind 17 (the Learn tab's period chips; owner: the StatsFragment): the
 * tapped chip's period becomes the chosen one, which the fragment's period observer turns into the
 * word list shown.
 */
public final class IndexedCallback implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object target;

    public IndexedCallback(int kind, Object owner, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 17: {
                StatsFragment fragment = (StatsFragment) owner;
                WordPeriod period = (WordPeriod) view.getTag();
                ChipGroupUtils.select(fragment.periodLayout, period);
                fragment.viewModel.dayFilter.setValue(period);
                break;
            }
            default:
                throw new IllegalStateException("No click of kind " + kind);
        }
    }
}
