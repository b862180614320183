/*
 * Click handler for VoiceDialog's buttons, with its mode fixed at construction. Mode 0 writes the
 * picked voice into the dialog's label, when both exist, and closes the dialog; any other mode
 * leaves the dialog open and shows the subscription sheet over the host activity.
 */
package app.dialog;

import android.view.View;
import android.widget.TextView;

import app.main.AdRequestConfig;
import app.paywall.SubscriptionBottomSheet;

public final class DialogButtonListener implements View.OnClickListener {
    public final int mode;
    public final VoiceDialog dialog;

    public DialogButtonListener(VoiceDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                VoiceDialog dialog = this.dialog;
                if (dialog.selectedVoice != null) {
                    TextView labelView = dialog.labelView;
                    if (labelView != null) {
                        // Example: a voice with displayName Emma and country US shows as "Emma
                        // (US)".
                        labelView.setText(dialog.selectedVoice.displayName + " (" + dialog.selectedVoice.country + ")");
                    }
                }

                // Dismisses even when no voice is selected, leaving the label unchanged.
                dialog.dismiss();
                return;
            }
            default: {
                VoiceDialog dialog = this.dialog;
                // Needs hostActivity, which is null unless the context chain contains a
                // FragmentActivity.
                SubscriptionBottomSheet.show(dialog.hostActivity.getSupportFragmentManager(), new AdRequestConfig(dialog));
                return;
            }
        }
    }
}
