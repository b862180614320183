/*
 * Forwards enabled-state changes to the paywall fragment's setPurchaseEnabled.
 */
package app.paywall;

public final class ExpandStateCallback implements OnEnabledChangeListener {
    public final PaywallFragment fragment;

    public ExpandStateCallback(PaywallFragment paywallFragment) {
        this.fragment = paywallFragment;
    }

    @Override
    public void onEnabledChanged(boolean z) {
        this.fragment.setPurchaseEnabled(z);
    }
}
