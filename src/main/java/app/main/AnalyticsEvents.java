/*
 * Logs the app's analytics events through one Firebase Analytics handle, which getInstance creates
 * lazily and then shares with every caller. buildCountBundle only builds a parameter bundle for a
 * counted event, while logPushNotificationTapped logs the push_notification_tapped event with the
 * notification type.
 */
package app.main;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The app's analytics events, logged through Firebase Analytics.
 */
public final class AnalyticsEvents {
    public static AnalyticsEvents instance;
    public final FirebaseAnalytics firebaseAnalytics;

    public AnalyticsEvents(Context context) {
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public static synchronized AnalyticsEvents getInstance(Context context) {
        if (instance == null) {
            // The application context is stored instead of the caller's, so the shared instance
            // keeps no screen alive after it closes.
            instance = new AnalyticsEvents(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Parameters of a counted event: the count as "value".
     */
    public static Bundle buildCountBundle(int count) {
        Bundle bundle = new Bundle();
        bundle.putInt("value", count);
        return bundle;
    }

    public void logPushNotificationTapped(String notifType) {
        Bundle bundle = new Bundle();
        bundle.putString("notif_type", notifType);
        firebaseAnalytics.logEvent("push_notification_tapped", bundle);
    }
}
