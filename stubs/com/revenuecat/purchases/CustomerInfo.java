// Stand-in for RevenueCat's CustomerInfo: what the customer is entitled to (nothing, unless a test set paid).
package com.revenuecat.purchases;

import java.util.Set;

public final class CustomerInfo {
    private final EntitlementInfos entitlements;
    private final Set<String> activeSubscriptions;

    CustomerInfo(EntitlementInfos entitlements, Set<String> activeSubscriptions) {
        this.entitlements = entitlements;
        this.activeSubscriptions = activeSubscriptions;
    }

    /** The product ids of the subscriptions running now (none unless a test set paid and bought). */
    public Set<String> getActiveSubscriptions() {
        return activeSubscriptions;
    }

    public EntitlementInfos getEntitlements() {
        return entitlements;
    }
}
