package app.util;

import com.veltario.irregularverbs.R;

/**
 * Small helpers of the dialogs: the frame background of a dialog style, and a string joined onto a
 * builder.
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
}
