/*
 * Connects a PracticeOptionsDialog to the chip builder and the ad dialog. Each option's label
 * comes from its title string resource, and confirmation starts the practice.
 */
package app.dialog2;

import ui.ads.AdController;
import options.LabelledOption;
import app.speech.OptionsDialogListener;

import androidx.annotation.NonNull;

public final class PracticeOptionsAdapter
        implements OptionsDialogListener, AdController {
    public final PracticeOptionsDialog dialog;

    public PracticeOptionsAdapter(@NonNull PracticeOptionsDialog host) {
        this.dialog = host;
    }

    @Override
    public String getOptionLabel(Enum option) {
        // Every option value passed here must implement LabelledOption, or the cast throws
        // ClassCastException.
        return dialog.getContext().getString(((LabelledOption) option).getTitleRes());
    }

    @Override
    public void onOptionsConfirmed() {
        dialog.startPractice();
    }
}
