/*
 * Click listener for two settings rows: kind 0 opens FeedbackDialog2 on the view's context and any
 * other kind starts IntroActivity.
 */
package app.settings.ui;

import app.dialog.FeedbackDialog2;

import android.content.Intent;
import android.view.View;

import com.veltario.irregularverbs.intro.IntroActivity;

/**
 * kind picks the action; view supplies the context for both.
 */
public final class IntroClickListener implements View.OnClickListener {
    public final int kind;
    public final View view;

    public IntroClickListener(View view, int n) {
        this.kind = n;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                new FeedbackDialog2(this.view.getContext()).show();
                break;
            default:
                View arrownLayout = this.view;
                Intent intent = new Intent(arrownLayout.getContext(), IntroActivity.class);
                arrownLayout.getContext().startActivity(intent);
        }
    }
}
