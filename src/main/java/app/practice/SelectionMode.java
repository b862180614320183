/*
 * Two selection modes, each with a title resource and a multiSelect flag that also serves as the
 * option's locked state.
 */
package app.practice;

import options.LabelledOption;
import options.TitledOption;

public enum SelectionMode implements TitledOption, LabelledOption {
    SINGLE(2131821393, false),
    MULTI(2131821221, true);

    public final int titleRes;
    public final boolean multiSelect;

    SelectionMode(int titleRes, boolean multiSelect) {
        this.titleRes = titleRes;
        this.multiSelect = multiSelect;
    }

    /**
     * Returns multiSelect, so SINGLE is unlocked and MULTI is locked.
     */
    @Override
    public final boolean isLocked() {
        return multiSelect;
    }

    @Override
    public final int getTitleRes() {
        return titleRes;
    }
}
