// Stand-in for RevenueCat's PurchaseParams: which package to buy and from which activity.
package com.revenuecat.purchases;

import android.app.Activity;

public final class PurchaseParams {
    final Activity activity;
    final Package packageToPurchase;

    PurchaseParams(Builder builder) {
        this.activity = builder.activity;
        this.packageToPurchase = builder.packageToPurchase;
    }

    public static final class Builder {
        private final Activity activity;
        private final Package packageToPurchase;

        public Builder(Activity activity, Package packageToPurchase) {
            this.activity = activity;
            this.packageToPurchase = packageToPurchase;
        }

        public PurchaseParams build() {
            return new PurchaseParams(this);
        }
    }
}
