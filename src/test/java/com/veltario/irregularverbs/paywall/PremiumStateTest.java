/*
 * Checks AdRequestConfig's premium flags against what Purchases reports once StoreForTests is set
 * paid or unpaid. The cases are a fresh settings instance, a restore through RestoreCallback, a
 * direct error, the offerings callback that fills OfferingsViewModel, and a purchase followed by
 * the period check. Purchases is configured once, the cached settings are dropped before each
 * test, and the store is set unpaid after. listener records each UsageListener call as a string so
 * a test can compare exactly what was heard.
 */
package com.veltario.irregularverbs.paywall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.revenuecat.purchases.Package;
import com.revenuecat.purchases.PurchaseParams;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesConfiguration;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.StoreForTests;
import com.revenuecat.purchases.interfaces.PurchaseCallback;
import com.revenuecat.purchases.models.StoreTransaction;
import com.revenuecat.purchases.CustomerInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import Z5.ChipGroupUtils;
import app.main.AdRequestConfig;
import app.main.UsageListener;
import app.paywall.OfferingsViewModel;
import billing.RestoreCallback;
import m1.DotsPagerBinder;

/** The one premium state: what the billing stand-in answers, as the settings store keeps it. */
@RunWith(RobolectricTestRunner.class)
public class PremiumStateTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Purchases keeps one shared instance for the process, so configure runs only when none
        // exists yet.
        if (!Purchases.isConfigured()) {
            Purchases.configure(new PurchasesConfiguration.Builder(context, "test").build());
        }
        AdRequestConfig.instance = null;
    }

    @After
    public void tearDown() {
        StoreForTests.setPaid(false);
        AdRequestConfig.instance = null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unpaidStoreKeepsTheAppFreeWithAdsAndRestoreFindsNothing() {
        AdRequestConfig settings = AdRequestConfig.getInstance(context);
        idle();
        // After idle, the new settings have read the unpaid store: ready, not premium, ads on, and
        // changes holding FALSE.
        assertTrue(settings.isReady());
        assertFalse(settings.isPremium());
        assertTrue(settings.isAdsEnabled());
        assertEquals(Boolean.FALSE, settings.changes.getValue());

        List<String> heard = new ArrayList<>();
        // A restore against the unpaid store reports exactly one update and no trigger, and
        // premium stays off.
        settings.purchases.restorePurchases(new RestoreCallback(settings, listener(heard)));
        idle();
        assertEquals(List.of("update"), heard);
        assertFalse(settings.isPremium());
    }

    @Test
    public void paidSetByTestIsReadAsPremiumAndDroppedWhenTheStoreSaysSoAgain() {
        StoreForTests.setPaid(true);
        AdRequestConfig settings = AdRequestConfig.getInstance(context);
        idle();
        assertTrue(settings.isPremium());
        assertFalse(settings.isAdsEnabled());
        // With a paid store, changes holds TRUE along with premium on and ads off.
        assertEquals(Boolean.TRUE, settings.changes.getValue());

        // The store turns unpaid again. A restore clears premium, and a settings instance built
        // afterwards also reads free, so the cleared state is the one kept.
        StoreForTests.setPaid(false);
        List<String> heard = new ArrayList<>();
        settings.purchases.restorePurchases(new RestoreCallback(settings, listener(heard)));
        idle();
        assertFalse(settings.isPremium());
        AdRequestConfig.instance = null;
        assertFalse(AdRequestConfig.getInstance(context).isPremium());
    }

    @Test
    public void storeErrorReachesTheListenerAndLeavesTheStateAlone() {
        AdRequestConfig settings = AdRequestConfig.getInstance(context);
        idle();
        List<String> heard = new ArrayList<>();
        // onError is called directly, without the store. The listener gets exactly one "trigger:"
        // entry and the premium flag is untouched.
        new RestoreCallback(settings, listener(heard)).onError(
                new PurchasesError(com.revenuecat.purchases.PurchasesErrorCode.ConfigurationError, "offline"));
        assertEquals(1, heard.size());
        assertTrue(heard.get(0).startsWith("trigger:"));
        assertFalse(settings.isPremium());
    }

    @Test
    public void offeringsCallbackPostsTheNamedPlanOrNull() {
        OfferingsViewModel viewModel = new OfferingsViewModel();
        // The callback is asked for the offering named "Intro"; it posts that offering's two
        // packages, the first with the id intro-monthly.
        Purchases.getSharedInstance().getOfferings(new DotsPagerBinder(7, viewModel, "Intro", false));
        idle();
        List<Package> intro = (List<Package>) viewModel.offerings.getValue();
        assertEquals(2, intro.size());
        assertEquals("intro-monthly", intro.get(0).getProduct().getId());

        // An unknown offering name posts null, replacing the list posted before.
        Purchases.getSharedInstance().getOfferings(new DotsPagerBinder(7, viewModel, "Nope", false));
        idle();
        assertNull(viewModel.offerings.getValue());
    }

    @Test
    public void aPlanIsLockedOnlyForThePeriodBoughtWhilePaid() {
        boolean[] month = new boolean[1];
        ChipGroupUtils.f(context, "MONTH", z -> month[0] = z);
        idle();
        assertFalse(month[0]);

        StoreForTests.setPaid(true);
        OfferingsViewModel viewModel = new OfferingsViewModel();
        Purchases.getSharedInstance().getOfferings(new DotsPagerBinder(7, viewModel, "Premium", false));
        idle();
        // The test takes the package at index 1 of the Premium offering as the monthly plan to
        // buy.
        Package monthly = ((List<Package>) viewModel.offerings.getValue()).get(1);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The purchase callbacks are left empty; the outcome is checked afterwards through the
        // period queries.
        Purchases.getSharedInstance().purchase(new PurchaseParams.Builder(activity, monthly).build(),
                new PurchaseCallback() {
                    @Override
                    public void onCompleted(StoreTransaction transaction, CustomerInfo customerInfo) {
                    }

                    @Override
                    public void onError(PurchasesError error, boolean userCancelled) {
                    }
                });
        idle();
        // year starts true, so the later assertFalse shows the callback ran and reported false.
        boolean[] year = {true};
        ChipGroupUtils.f(context, "MONTH", z -> month[0] = z);
        ChipGroupUtils.f(context, "YEAR", z -> year[0] = z);
        idle();
        // After the monthly purchase on a paid store, MONTH reports true and YEAR stays false.
        assertTrue(month[0]);
        assertFalse(year[0]);
    }

    private static UsageListener listener(List<String> heard) {
        return new UsageListener() {
            @Override
            public void onUpdate() {
                heard.add("update");
            }

            @Override
            public void onTrigger(String trigger) {
                heard.add("trigger:" + trigger);
            }
        };
    }
}
