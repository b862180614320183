package app.util;

import com.veltario.irregularverbs.R;

/**
 * Small helpers of the dialogs: the frame background of a dialog style, a string or a number joined
 * onto a builder, the practice options' keys and a log line.
 */
public final class OptionKeys {

    /**
     * Style 5 (the pause menu and the confirm dialog) has its own frame; styles 1 to 4 share one.
     */
    public static int backgroundFor(int style) {
        return style == 5 ? R.drawable.background_dialog_accent : R.drawable.background_dialog;
    }

    public static String join(StringBuilder builder, String middle, String tail) {
        return builder.append(middle).append(tail).toString();
    }

    public static String appendTail(StringBuilder builder, int value, String tail) {
        return builder.append(value).append(tail).toString();
    }

    // The key of a practice option row's choice, by its kind (1 to 4).
    public static String keyFor(int kind) {
        switch (kind) {
            case 1: return "WORD_LIST";
            case 2: return "QUESTION_MODE";
            case 3: return "FORM_MODE";
            case 4: return "ANSWER_MODE";
            default: throw new IllegalArgumentException("No option of kind " + kind);
        }
    }

    public static StringBuilder logLine(String a, int b, String c, int d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }
}
