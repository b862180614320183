/*
 * RevenueCat purchase callback tied to one paywall fragment and the package being bought. On
 * completion, and only while the fragment is still added, it calls setPurchaseEnabled(true),
 * passes the billing unit of the matching adapter option and of the bought package to
 * ChipGroupUtils.f with follow-up callbacks, then syncs purchases and requests customer info
 * through AdRequestConfig's Purchases instance.
 */
package app.paywall;

import app.dialog.ContentCommitCallback;

import app.main.AdRequestConfig;

import app.support2.CallbackHolder;

import Z5.ChipGroupUtils;

import android.content.Context;

import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.PurchaseCallback;
import com.revenuecat.purchases.models.Period;
import com.revenuecat.purchases.models.StoreTransaction;

import java.util.Iterator;
import java.util.Objects;

public final class PurchaseCompletionCallback implements PurchaseCallback {
    public final PaywallFragment fragment;
    public final com.revenuecat.purchases.Package selectedPackage;

    public PurchaseCompletionCallback(PaywallFragment paywallFragment, com.revenuecat.purchases.Package pkg) {
        this.fragment = paywallFragment;
        this.selectedPackage = pkg;
    }

    @Override
    public final void onCompleted(StoreTransaction storeTransaction, CustomerInfo customerInfo) {
        PaywallFragment paywallFragment = this.fragment;
        // A completion arriving after the fragment was detached is ignored, so no view or context
        // is touched.
        if (paywallFragment.isAdded()) {
            // Under setPurchaseEnabled's convention, true keeps the purchase button disabled.
            paywallFragment.setPurchaseEnabled(true);
            SubscriptionPlanAdapter subscriptionPlanAdapter = paywallFragment.adapter;
            com.revenuecat.purchases.Package pkg = this.selectedPackage;
            // The adapter is null for LimitedFragment, whose setup never creates one, so this
            // block is skipped there.
            if (subscriptionPlanAdapter != null) {
                String id = pkg.getProduct().getId();
                Iterator it = subscriptionPlanAdapter.options.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    com.revenuecat.purchases.Package next = (com.revenuecat.purchases.Package) it.next();
                    // Options are matched by product id, not object identity, and the break means
                    // only the first match is used.
                    if (next.getProduct().getId().equals(id)) {
                        Period period2 = next.getProduct().getPeriod();
                        Objects.requireNonNull(period2);
                        String name = period2.getUnit().name();
                        Context context = subscriptionPlanAdapter.context;
                        ContentCommitCallback contentCommitCallback = new ContentCommitCallback(subscriptionPlanAdapter, 16);
                        ChipGroupUtils.f(context, name, contentCommitCallback);
                        break;
                    }
                }
            }
            // This second call uses the bought package's own unit and this callback, whether or
            // not an adapter option matched.
            Context context2 = paywallFragment.getContext();
            Period period3 = pkg.getProduct().getPeriod();
            Objects.requireNonNull(period3);
            String name2 = period3.getUnit().name();
            ContentCommitCallback contentCommitCallback2 = new ContentCommitCallback(this, 18);
            ChipGroupUtils.f(context2, name2, contentCommitCallback2);
            // The sync and refresh run only when getContext() is non-null. syncPurchases is issued before
            // getCustomerInfo.
            if (paywallFragment.getContext() != null) {
                // requireContext cannot throw here because getContext was just checked non-null.
                AdRequestConfig userSettings = AdRequestConfig.b(paywallFragment.requireContext());
                Purchases purchases = userSettings.purchases;
                purchases.syncPurchases();
                purchases.getCustomerInfo(new CallbackHolder(userSettings, 4));
            }
        }
    }

    @Override
    public final void onError(PurchasesError purchasesError, boolean z) {
    }
}
