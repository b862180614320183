/*
 * Listens for install state changes and acts only when installStatus() reports 11. In that case it
 * shows a snackbar with a text resource and an action on the activity's content view. The action
 * hands its clicks to a ClickDispatcher built with the activity and the value 21.
 */
package app.ui4;

import android.view.View;

import app.dialog.ClickDispatcher;
import com.veltario.irregularverbs.MainActivity;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

public final class UpdateStateHandler implements InstallStateUpdatedListener {

    public final MainActivity activity;

    public UpdateStateHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStateUpdate(InstallState state) {
        // Handle state
        if (state.installStatus() == 11) {
            // Find content view to pass as action target
            View contentView = activity.findViewById(android.R.id.content);
            // No snackbar is shown when the content view is absent, and that state update is then
            // dropped.
            if (contentView != null) {
                // Show action bar informing the user of the downloaded update
                Snackbar snackbar = Snackbar.make(contentView,
                        contentView.getResources().getText(2131821496),
                        -2);
                ClickDispatcher restartAction = new ClickDispatcher(activity, 21);
                snackbar.setAction(snackbar.getContext().getText(2131821345), restartAction);
                snackbar.show();
            }
        }
    }
}
