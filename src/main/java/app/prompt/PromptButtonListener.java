package app.prompt;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import app.dialog.MessageDialog;
import app.ui4.LessonBaseActivity;

/**
 * The pause menu's buttons (MessageDialog variant 3): 0 resumes the lesson, 1 leaves it for the
 * main screen.
 */
public final class PromptButtonListener implements View.OnClickListener {
    public final MessageDialog dialog;
    public final int kind;

    public PromptButtonListener(MessageDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (kind == 1) {
            // the dialog's context wraps the lesson screen it was opened on
            Context context = dialog.getContext();
            while (!(context instanceof LessonBaseActivity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            ((LessonBaseActivity) context).restartApp();
        }
    }
}
