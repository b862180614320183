package com.veltario.irregularverbs.appOpen;

import android.app.Application;

import app.appopen.AppOpenManager;
import app.main.AnalyticsEvents;

import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesConfiguration;
import com.veltario.irregularverbs.R;

/**
 * The application: sets up the purchases client, the analytics and the app-open ad manager before
 * the first screen starts.
 */
public class MyApplication extends Application {

    public AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        Purchases.configure(new PurchasesConfiguration.Builder(this, getString(R.string.revenuecat_api_key)).build());
        AnalyticsEvents.getInstance(this);
        appOpenManager = new AppOpenManager(this);
    }
}
