// Stand-in for RevenueCat's SubscriptionOption: one way to subscribe to a product (here: its free trial).
package com.revenuecat.purchases.models;

public final class SubscriptionOption {
    private final String id;
    private final Period freeTrialPeriod;

    public SubscriptionOption(String id, Period freeTrialPeriod) {
        this.id = id;
        this.freeTrialPeriod = freeTrialPeriod;
    }

    public String getId() {
        return id;
    }

    public Period getFreeTrialPeriod() {
        return freeTrialPeriod;
    }
}
