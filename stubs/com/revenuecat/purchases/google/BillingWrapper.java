// Stand-in for RevenueCat's internal BillingWrapper (c and f hand a billing outcome or error on), as a library
// branch of app/tasks/DispatchTask names it. The RevenueCat stand-in has no billing client, so nothing reaches them:
// the smallest declarations that compile.
package com.revenuecat.purchases.google;

import com.revenuecat.purchases.PurchasesError;

import billing.BillingRequest;
import purchase.BillingOutcome;

public class BillingWrapper {
    public static void c(BillingOutcome outcome, BillingWrapper wrapper) {
    }

    public static void f(BillingRequest request, PurchasesError error) {
    }
}
