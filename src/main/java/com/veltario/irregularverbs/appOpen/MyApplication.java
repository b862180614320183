package com.veltario.irregularverbs.appOpen;

import android.app.Application;

import app.main.AnalyticsEvents;

import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesConfiguration;
import com.veltario.irregularverbs.R;

/**
 * The application: sets up the purchases client and the analytics before the first screen starts.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Purchases.configure(new PurchasesConfiguration.Builder(this, getString(R.string.revenuecat_api_key)).build());
        AnalyticsEvents.getInstance(this);
    }
}
