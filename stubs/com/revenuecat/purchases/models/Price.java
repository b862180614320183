// Stand-in for RevenueCat's Price: amount (in micros too), currency code and the formatted text the store shows.
package com.revenuecat.purchases.models;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public final class Price {
    private final BigDecimal amount;
    private final String currencyCode;

    public Price(BigDecimal amount, String currencyCode) {
        this.amount = amount;
        this.currencyCode = currencyCode;
    }

    static String format(BigDecimal amount, String currencyCode, Locale locale) {
        NumberFormat format = NumberFormat.getCurrencyInstance(locale);
        format.setCurrency(Currency.getInstance(currencyCode));
        return format.format(amount);
    }

    BigDecimal getAmount() {
        return amount;
    }

    /**
     * Formats the amount in the default locale on each call, whereas RevenueCat's Price returns
     * the store's own formatted text.
     */
    public String getFormatted() {
        return format(amount, currencyCode, Locale.getDefault());
    }

    public long getAmountMicros() {
        return amount.movePointRight(6).longValue();
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}
