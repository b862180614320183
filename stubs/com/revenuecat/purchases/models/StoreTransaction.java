// Stand-in for RevenueCat's StoreTransaction: the record of a completed purchase.
package com.revenuecat.purchases.models;

import java.util.Collections;
import java.util.List;

public final class StoreTransaction {
    private final List<String> productIds;
    private final long purchaseTime;

    public StoreTransaction(String productId, long purchaseTime) {
        this.productIds = Collections.singletonList(productId);
        this.purchaseTime = purchaseTime;
    }

    public List<String> getProductIds() {
        return productIds;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }
}
