// Stand-in for RevenueCat's PurchasesErrorCode: the codes the stand-in store answers with.
package com.revenuecat.purchases;

public enum PurchasesErrorCode {
    PurchaseCancelledError("Purchase was cancelled."),
    ConfigurationError("There is an issue with your configuration.");

    private final String description;

    PurchasesErrorCode(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
