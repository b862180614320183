// Stand-in for RevenueCat's ProductType: a subscription or a one-time product.
package com.revenuecat.purchases;

public enum ProductType {
    SUBS,
    INAPP,
    UNKNOWN
}
