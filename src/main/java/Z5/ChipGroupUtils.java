package Z5;

import android.content.Context;

import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;
import com.revenuecat.purchases.models.Period;

import java.util.List;
import java.util.Map;
import java.util.Set;

import app.main.AdRequestConfig;
import app.paywall.OnEnabledChangeListener;

/**
 * Asks the store whether a subscription of the given period ("WEEK", "MONTH", "YEAR" ...) is
 * already running for this customer, and answers the listener: true means the purchase of such a
 * plan is in progress or done, so it is not offered again. A store that cannot answer counts as
 * none running.
 */
public final class ChipGroupUtils {
    private ChipGroupUtils() {
    }

    public static void f(Context context, String periodUnit, OnEnabledChangeListener listener) {
        Purchases purchases = AdRequestConfig.getInstance(context).purchases;
        if (purchases == null) {
            listener.onEnabledChanged(false);
            return;
        }
        purchases.getCustomerInfo(new ReceiveCustomerInfoCallback() {
            @Override
            public void onReceived(CustomerInfo customerInfo) {
                Set<String> running = customerInfo.getActiveSubscriptions();
                if (running.isEmpty()) {
                    listener.onEnabledChanged(false);
                    return;
                }
                // The customer info names products only; their periods come from the offerings.
                purchases.getOfferings(new ReceiveOfferingsCallback() {
                    @Override
                    public void onReceived(Offerings offerings) {
                        listener.onEnabledChanged(holdsPeriod(offerings, running, periodUnit));
                    }

                    @Override
                    public void onError(PurchasesError error) {
                        listener.onEnabledChanged(false);
                    }
                });
            }

            @Override
            public void onError(PurchasesError error) {
                listener.onEnabledChanged(false);
            }
        });
    }

    static boolean holdsPeriod(Offerings offerings, Set<String> running, String periodUnit) {
        for (Map.Entry<String, com.revenuecat.purchases.Offering> entry : offerings.getAll().entrySet()) {
            List<com.revenuecat.purchases.Package> packages = entry.getValue().getAvailablePackages();
            for (com.revenuecat.purchases.Package pkg : packages) {
                Period period = pkg.getProduct().getPeriod();
                if (period != null && running.contains(pkg.getProduct().getId())
                        && period.getUnit().name().equals(periodUnit)) {
                    return true;
                }
            }
        }
        return false;
    }
}
