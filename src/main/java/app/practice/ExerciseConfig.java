/*
 * Defines eight exercise setups. Each bundles title, subtitle and icon resource ids, four further
 * appearance resource ids, a text key, and one value each from SelectionMode, QuestionType and
 * ExerciseMode. Those three values set the behaviour: single or multi selection, verb-form or
 * sentence-completion questions, and the input style. The basic and advanced entries of each
 * family share their stroke and track resources and differ in the other ids.
 */
package app.practice;

public enum ExerciseConfig {
    SHUFFLED_LETTERS_BASIC(2131821455, 2131821454, 2131165558, 2131035387, 2131035386, 2131035388, 2131035389,
            "writing_basic", SelectionMode.SINGLE, QuestionType.VERB_FORM, ExerciseMode.SHUFFLED_LETTERS),

    SHUFFLED_LETTERS_ADVANCED(2131821453, 2131821452, 2131165560, 2131035385, 2131035384,
            2131035388, 2131035389,
            "writing_advanced", SelectionMode.MULTI, QuestionType.VERB_FORM, ExerciseMode.SHUFFLED_LETTERS),

    KEYBOARD_BASIC(2131821446, 2131821445, 2131165561, 2131034396, 2131034395, 2131034397,
            2131034398,
            "context_basic", SelectionMode.SINGLE, QuestionType.VERB_FORM, ExerciseMode.KEYBOARD),

    KEYBOARD_ADVANCED(2131821444, 2131821443, 2131165552, 2131034394, 2131034393, 2131034397,
            2131034398,
            "context_advanced", SelectionMode.MULTI, QuestionType.VERB_FORM, ExerciseMode.KEYBOARD),

    /**
     * Unlike the other families, both sentence-completion entries use SINGLE selection; their
     * basic and advanced variants differ in input mode instead, shuffled letters against keyboard.
     */
    SENTENCE_COMPLETION_BASIC(2131821451, 2131821450, 2131165559, 2131035376, 2131035375, 2131035377,
            2131035378,
            "sentence_completion_basic", SelectionMode.SINGLE, QuestionType.SENTENCE_COMPLETION, ExerciseMode.SHUFFLED_LETTERS),

    SENTENCE_COMPLETION_ADVANCED(2131821449, 2131821448, 2131165553, 2131035373, 2131035372, 2131035377,
            2131035378,
            "sentence_completion_advanced", SelectionMode.SINGLE, QuestionType.SENTENCE_COMPLETION, ExerciseMode.KEYBOARD),

    WORD_OPTIONS_BASIC(2131821461, 2131821458, 2131165551, 2131035450, 2131035449, 2131035451,
            2131035452,
            "word_options_basic", SelectionMode.SINGLE, QuestionType.VERB_FORM, ExerciseMode.WORD_OPTIONS),

    WORD_OPTIONS_ADVANCED(2131821460, 2131821459, 2131165556, 2131035448, 2131035447, 2131035451,
            2131035452,
            "word_options_advanced", SelectionMode.MULTI, QuestionType.VERB_FORM, ExerciseMode.WORD_OPTIONS);

    public final int titleRes;
    public final int subtitleRes;
    public final int iconRes;
    public final int colorRes;
    public final int shadeRes;
    public final int strokeRes;
    public final int trackRes;
    /**
     * Unique per entry; it matches the lowercased constant name only for the sentence-completion
     * and word-options entries, e.g. SHUFFLED_LETTERS_BASIC uses "writing_basic".
     */
    public final String key;

    /**
     * Through isLocked(), MULTI reports locked and SINGLE does not.
     */
    public final SelectionMode selection;

    /**
     * Through isLocked(), only SENTENCE_COMPLETION reports locked.
     */
    public final QuestionType questionType;

    /**
     * Through isLocked(), only SHUFFLED_LETTERS reports unlocked.
     */
    public final ExerciseMode exerciseMode;

    ExerciseConfig(int titleRes, int subtitleRes, int iconRes, int colorRes, int shadeRes,
                   int strokeRes, int trackRes, String key,
                   SelectionMode selection, QuestionType questionType,
                   ExerciseMode exerciseMode) {
        this.titleRes = titleRes;
        this.subtitleRes = subtitleRes;
        this.iconRes = iconRes;
        this.colorRes = colorRes;
        this.shadeRes = shadeRes;
        this.strokeRes = strokeRes;
        this.trackRes = trackRes;
        this.key = key;
        this.selection = selection;
        this.questionType = questionType;
        this.exerciseMode = exerciseMode;
    }
}
