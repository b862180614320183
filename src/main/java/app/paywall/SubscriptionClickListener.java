/*
 * Handles two buttons on the subscription activity, chosen by mode. Mode 0 opens MainActivity and
 * finishes this screen; any other mode starts a purchase restore.
 */
package app.paywall;

import android.content.Intent;
import android.view.View;

import billing.RestoreCallback;
import app.main.AdRequestConfig;
import app.store.SharedCallbackHolder;

import com.veltario.irregularverbs.MainActivity;
import com.veltario.irregularverbs.subscriptions.SubscriptionActivity;

public final class SubscriptionClickListener implements View.OnClickListener {
    public final int mode;
    public final SubscriptionActivity activity;

    public SubscriptionClickListener(SubscriptionActivity subscriptionActivity, int mode) {
        this.mode = mode;
        this.activity = subscriptionActivity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        SubscriptionActivity subscriptionActivity = this.activity;
        switch (mode) {
            case 0:
                Intent intent = new Intent(subscriptionActivity.getApplicationContext(), MainActivity.class);
                // 335544320 is FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK (0x10000000 +
                // 0x04000000), so MainActivity starts in a fresh task with the old stack cleared.
                intent.setFlags(335544320);
                subscriptionActivity.startActivity(intent);
                subscriptionActivity.finish();
                return;
            default:
                // INVISIBLE hides the restore button but keeps its space, while the progress bar
                // shows during the restore.
                subscriptionActivity.restoreButton.setVisibility(4);
                subscriptionActivity.progressBar.setVisibility(0);
                AdRequestConfig userSettings = subscriptionActivity.userSettings;
                SharedCallbackHolder sharedCallbackHolder = new SharedCallbackHolder(subscriptionActivity);
                RestoreCallback restoreCallback = new RestoreCallback(userSettings, sharedCallbackHolder);
                // The outcome goes to a RestoreCallback holding the user settings and a
                // SharedCallbackHolder wrapping this activity.
                userSettings.purchases.restorePurchases(restoreCallback);
                return;
        }
    }
}
