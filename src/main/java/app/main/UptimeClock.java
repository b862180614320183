package app.main;

import android.app.Activity;
import android.content.Intent;

import com.veltario.irregularverbs.subscriptions.SubscriptionActivity;

/**
 * Opens the premium screen. The extras of the intent given (none when it is null) choose the
 * paywall page: "extra_fragment_type" is "intro", "one_time_offer" or absent for the plans;
 * "extra_is_restorable" (true unless given) shows its Restore button.
 */
public final class UptimeClock {
    public static UptimeClock instance;

    public static synchronized UptimeClock getInstance() {
        if (instance == null) {
            instance = new UptimeClock();
        }
        return instance;
    }

    public static void launch(Activity activity, Intent extras) {
        Intent intent = new Intent(activity, SubscriptionActivity.class);
        // The premium screen offers to restore earlier purchases unless the caller says otherwise.
        intent.putExtra("extra_is_restorable", true);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }

    public final void openFragment(Activity activity, Intent extras) {
        launch(activity, extras);
    }
}
