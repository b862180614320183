/*
 * Handles the buttons of the exit dialog, MessageDialog variant 1: action 0 only closes it, and
 * any other action closes it and starts ExitActivity as the root of a fresh task.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.veltario.irregularverbs.ExitActivity;

/**
 * Кнопки для {@link MessageDialog} вида 1.
 */
public final class ExitClickListener implements View.OnClickListener {
    public final int action;
    public final MessageDialog dialog;

    public ExitClickListener(@NonNull MessageDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Dialog d = this.dialog;
        switch (this.action) {
            case 0:  // просто закрываем диалог
                d.dismiss();
                break;
            default:  // закрываем диалог и открываем ExitActivity в новой очищенной задаче
                d.dismiss();
                Context context = d.getContext();
                Intent intent = new Intent(context, ExitActivity.class);
                // CLEAR_TASK only takes effect together with NEW_TASK; combined, they finish every
                // activity in the existing task so ExitActivity starts alone.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
                break;
        }
    }
}
