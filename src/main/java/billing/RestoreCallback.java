package billing;

import app.main.AdRequestConfig;
import app.main.UsageListener;

import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;

/**
 * Takes the store's customer info (after a restore, or when the settings first ask) into the
 * settings, then tells the listener: onUpdate when it arrived, onTrigger with the store's message
 * when it failed. Without a listener only the settings change.
 */
public final class RestoreCallback implements ReceiveCustomerInfoCallback {
    public final AdRequestConfig settings;
    public final UsageListener listener;

    public RestoreCallback(AdRequestConfig settings, UsageListener listener) {
        this.settings = settings;
        this.listener = listener;
    }

    @Override
    public void onReceived(CustomerInfo customerInfo) {
        AdRequestConfig.applyCustomerInfo(settings, customerInfo);
        if (listener != null) {
            listener.onUpdate();
        }
    }

    @Override
    public void onError(PurchasesError error) {
        if (listener != null) {
            listener.onTrigger(error.getMessage());
        }
    }
}
