/*
 * Three input modes, each with a title resource and an interactive flag.
 */
package app.practice;

import options.LabelledOption;
import options.TitledOption;

public enum ExerciseMode implements TitledOption, LabelledOption {
    SHUFFLED_LETTERS(2131821388, false),
    WORD_OPTIONS(2131821507, true),
    KEYBOARD(2131820987, true);

    public final int titleRes;

    public final boolean interactive;

    ExerciseMode(int titleRes, boolean interactive) {
        this.titleRes = titleRes;
        this.interactive = interactive;
    }

    /**
     * Returns the interactive flag unchanged, so WORD_OPTIONS and KEYBOARD report locked and
     * SHUFFLED_LETTERS does not.
     */
    @Override
    public final boolean isLocked() {
        return interactive;
    }

    @Override
    public final int getTitleRes() {
        return titleRes;
    }
}
