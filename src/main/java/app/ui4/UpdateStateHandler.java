package app.ui4;

import android.view.View;

import app.dialog.ClickDispatcher;
import app.widget.MessageBar;
import com.veltario.irregularverbs.MainActivity;
import com.google.android.play.core.install.zza;

public final class UpdateStateHandler {

    public final MainActivity activity;

    public UpdateStateHandler(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Only state 11 is acted on, and every other install state is ignored.
     */
    public final void onInstallState(zza state) {
        // Handle state
        if (state.a == 11) {
            // Find content view to pass as action target
            View contentView = activity.findViewById(android.R.id.content);
            // Without a content view the bar has nothing to attach to, so no prompt is shown.
            if (contentView != null) {
                // Show action bar informing the user of the downloaded update
                MessageBar snackbar = MessageBar.make(contentView,
                        contentView.getResources().getText(2131821496),
                        -2);
                ClickDispatcher restartAction = new ClickDispatcher(activity, 21);
                snackbar.setAction(snackbar.context.getText(2131821345), restartAction);
                snackbar.show();
            }
        }
    }
}
