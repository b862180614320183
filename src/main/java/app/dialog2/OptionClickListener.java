/*
 * Drives the start and cancel buttons of a PracticeOptionsDialog. Action 0 scans the dialog's
 * chosen options before starting a practice, and every other action just dismisses. A locked
 * TitledOption chosen when dialog.fromPractice is false opens an ActionAdDialog instead. That
 * dialog's PracticeOptionsAdapter controller later calls startPractice.
 */
package app.dialog2;

import android.view.View;

import androidx.annotation.NonNull;

import options.TitledOption;
import ui.ads.ActionAdDialog;

public final class OptionClickListener implements View.OnClickListener {
    /**
     * 0 means start the practice; any other value means cancel.
     */
    public final int action;
    public final PracticeOptionsDialog dialog;

    public OptionClickListener(@NonNull PracticeOptionsDialog host, int action) {
        this.action = action;
        this.dialog = host;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0 -> {
                PracticeOptionsDialog dialog = this.dialog;
                for (Object opt : dialog.selectedOptions.values()) {
                    if (opt instanceof TitledOption && ((TitledOption) opt).isLocked()) {
                        if (!dialog.fromPractice) {
                            // A locked option was chosen without access: show the ad dialog first
                            ActionAdDialog actionDialog = new ActionAdDialog(dialog.activity, 1);
                            actionDialog.controller = new PracticeOptionsAdapter(dialog);
                            actionDialog.show();
                            return;
                        }
                        // With access, the first locked option ends the scan, since the remaining
                        // options need no check.
                        break;
                    }
                }
                dialog.startPractice();
                dialog.dismiss();
            }
            default -> dialog.dismiss();
        }
    }
}
