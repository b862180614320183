// Stand-in for RevenueCat's SubscriptionOptions: the options of a subscription product; getFreeTrial() is null
// when the product has no trial.
package com.revenuecat.purchases.models;

public final class SubscriptionOptions {
    private final SubscriptionOption freeTrial;

    public SubscriptionOptions(SubscriptionOption freeTrial) {
        this.freeTrial = freeTrial;
    }

    public SubscriptionOption getFreeTrial() {
        return freeTrial;
    }
}
