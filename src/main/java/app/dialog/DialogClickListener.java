/*
 * Handles the two buttons of a MessageDialog built as variant 2: action 0 opens the subscription
 * bottom sheet, and any other action only closes the dialog. Action 0 requires the dialog's data
 * to be a DatabaseBase whose activity is an Activity; with null data the tap only dismisses.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.paywall.SubscriptionBottomSheet;
import app.speech.TtsManager;
import app.store.DatabaseBase;

/**
 * Кнопки для {@link MessageDialog} вида 2.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final int action;
    public final MessageDialog dialog;

    public DialogClickListener(@NonNull MessageDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0: {
                MessageDialog d = this.dialog;
                // открываем экран подписки
                DatabaseBase appRepository = (DatabaseBase) d.data;
                if (appRepository != null) {
                    Activity activity = (Activity) appRepository.activity;
                    // The sheet is shown only when the activity is a FragmentActivity; otherwise the
                    // click just dismisses.
                    if (activity instanceof FragmentActivity) {
                        // The sheet receives a TtsManager of kind 3 wrapping the same repository,
                        // and the dialog is dismissed right after show returns, whether or not the
                        // sheet was shown.
                        SubscriptionBottomSheet.show(((FragmentActivity) activity).getSupportFragmentManager(),
                                new TtsManager(appRepository, 3));
                    }
                }
                d.dismiss();
                break;
            }
            default:
                MessageDialog d = this.dialog;
                Object data = d.data;
                // просто закрываем диалог
                d.dismiss();
                break;
        }
    }
}
