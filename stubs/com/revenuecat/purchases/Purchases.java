// Stand-in for RevenueCat's Purchases (com.revenuecat:purchases): a local store that reads its catalogue from
// catalogue.properties beside this file, answers every purchase as cancelled by the user, restores nothing and
// never reports premium. Only test code can mark it paid (StandInStore.paidForTests, package-private).
package com.revenuecat.purchases;

import android.os.Handler;
import android.os.Looper;

import com.revenuecat.purchases.interfaces.PurchaseCallback;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;
import com.revenuecat.purchases.models.StoreTransaction;

public final class Purchases {
    private static Purchases sharedInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CustomerInfo cachedCustomerInfo;

    private Purchases() {
    }

    /**
     * Builds a new shared instance on every call and ignores the configuration's context and API
     * key, whereas RevenueCat sets up its billing client and backend from them.
     */
    public static synchronized Purchases configure(PurchasesConfiguration configuration) {
        sharedInstance = new Purchases();
        return sharedInstance;
    }

    public static synchronized boolean isConfigured() {
        return sharedInstance != null;
    }

    public static synchronized Purchases getSharedInstance() {
        if (sharedInstance == null) {
            throw new IllegalStateException("There is no singleton instance. Make sure you configure Purchases before"
                    + " trying to get the default instance.");
        }
        return sharedInstance;
    }

    public void getOfferings(ReceiveOfferingsCallback callback) {
        mainHandler.post(() -> {
            try {
                callback.onReceived(StandInStore.offerings());
            } catch (RuntimeException e) {
                callback.onError(new PurchasesError(PurchasesErrorCode.ConfigurationError, e.getMessage()));
            }
        });
    }

    public void purchase(PurchaseParams params, PurchaseCallback callback) {
        Package pkg = params.packageToPurchase;
        mainHandler.post(() -> {
            if (!StandInStore.paidForTests) {
                // the store sheet of the stand-in is always closed without paying
                callback.onError(new PurchasesError(PurchasesErrorCode.PurchaseCancelledError,
                        "Purchase was cancelled."), true);
                return;
            }
            cachedCustomerInfo = null;
            StandInStore.boughtWhilePaid.add(pkg.getProduct().getId());
            StoreTransaction transaction = new StoreTransaction(pkg.getProduct().getId(), System.currentTimeMillis());
            callback.onCompleted(transaction, currentCustomerInfo());
        });
    }

    public void restorePurchases(ReceiveCustomerInfoCallback callback) {
        cachedCustomerInfo = null;
        getCustomerInfo(callback);
    }

    /**
     * Only drops the cached customer info, whereas RevenueCat sends the device's store purchases
     * to its backend.
     */
    public void syncPurchases() {
        cachedCustomerInfo = null;
    }

    public void getCustomerInfo(ReceiveCustomerInfoCallback callback) {
        mainHandler.post(() -> callback.onReceived(currentCustomerInfo()));
    }

    public void invalidateCustomerInfoCache() {
        cachedCustomerInfo = null;
    }

    private CustomerInfo currentCustomerInfo() {
        if (cachedCustomerInfo == null) {
            cachedCustomerInfo = StandInStore.customerInfo();
        }
        return cachedCustomerInfo;
    }
}
