/*
 * Two question kinds, each with a title resource and a withBlanks flag.
 */
package app.practice;

import options.LabelledOption;
import options.TitledOption;

public enum QuestionType implements TitledOption, LabelledOption {
    VERB_FORM(2131821497, false),
    SENTENCE_COMPLETION(2131821377, true);

    public final int titleRes;
    public final boolean withBlanks;

    QuestionType(int titleRes, boolean withBlanks) {
        this.titleRes = titleRes;
        this.withBlanks = withBlanks;
    }

    /**
     * Returns withBlanks directly, so VERB_FORM gives false and SENTENCE_COMPLETION gives true.
     */
    @Override
    public final boolean isLocked() {
        return withBlanks;
    }

    @Override
    public final int getTitleRes() {
        return titleRes;
    }
}
