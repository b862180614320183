// Stand-in for RevenueCat's StoreProduct: a product of the stand-in store's catalogue (id, type, price, period,
// subscription options).
package com.revenuecat.purchases.models;

import com.revenuecat.purchases.ProductType;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

public final class StoreProduct {
    private final String id;
    private final ProductType type;
    private final Price price;
    private final Period period;
    private final SubscriptionOptions subscriptionOptions;

    public StoreProduct(String id, ProductType type, Price price, Period period, SubscriptionOptions subscriptionOptions) {
        this.id = id;
        this.type = type;
        this.price = price;
        this.period = period;
        this.subscriptionOptions = subscriptionOptions;
    }

    public String getId() {
        return id;
    }

    public ProductType getType() {
        return type;
    }

    public Price getPrice() {
        return price;
    }

    /** Null for a one-time product. */
    public Period getPeriod() {
        return period;
    }

    /** Null for a one-time product. */
    public SubscriptionOptions getSubscriptionOptions() {
        return subscriptionOptions;
    }

    /** The price spread over one month of the period, in the locale's currency format; null without a period. */
    public String formattedPricePerMonth(Locale locale) {
        if (period == null) {
            return null;
        }
        BigDecimal perMonth = price.getAmount().multiply(BigDecimal.valueOf(period.periodsPerYear()))
                .divide(BigDecimal.valueOf(12), 2, RoundingMode.HALF_UP);
        return Price.format(perMonth, price.getCurrencyCode(), locale);
    }
}
