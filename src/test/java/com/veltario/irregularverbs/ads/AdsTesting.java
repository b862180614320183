/*
 * Sets or clears the paid state the purchases library reports, and makes the settings singleton
 * read it again. setPremium configures the library on its first call and then sets the flag; reset
 * clears the flag, the ad state and the singleton between tests.
 */
package com.veltario.irregularverbs.ads;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.main.AdRequestConfig;

import com.google.android.gms.ads.AdsForTests;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesConfiguration;
import com.revenuecat.purchases.StoreForTests;

/** Test helper: the premium state as the billing stand-in answers it, read into a fresh settings store. */
final class AdsTesting {
    private AdsTesting() {
    }

    static void setPremium(Context context, boolean premium) {
        if (!Purchases.isConfigured()) {
            Purchases.configure(new PurchasesConfiguration.Builder(context, "test").build());
        }
        StoreForTests.setPaid(premium);
        // Dropping the instance makes getInstance build a new one, which reads the flag just set.
        AdRequestConfig.instance = null;
        AdRequestConfig.getInstance(context);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void reset() {
        StoreForTests.setPaid(false);
        AdsForTests.reset();
        AdRequestConfig.instance = null;
    }
}
