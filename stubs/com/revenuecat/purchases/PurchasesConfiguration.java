// Stand-in for RevenueCat's PurchasesConfiguration: what Purchases.configure is given (context and API key).
package com.revenuecat.purchases;

import android.content.Context;

public class PurchasesConfiguration {
    final Context context;
    final String apiKey;

    PurchasesConfiguration(Builder builder) {
        this.context = builder.context;
        this.apiKey = builder.apiKey;
    }

    public static class Builder {
        private final Context context;
        private final String apiKey;

        public Builder(Context context, String apiKey) {
            this.context = context;
            this.apiKey = apiKey;
        }

        public PurchasesConfiguration build() {
            return new PurchasesConfiguration(this);
        }
    }
}
