/*
 * Callback that SubscriptionBottomSheet.show stores to report dismissal requests.
 */
package app.paywall;

public interface SubscriptionDismissListener {
    void onDismissRequested();
}
