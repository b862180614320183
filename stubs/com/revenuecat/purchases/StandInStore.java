// Part of the RevenueCat stand-in: loads the store catalogue (catalogue.properties) and holds the one switch that
// test code may turn to make the store answer paid. Package-private: no app class can reach it.
package com.revenuecat.purchases;

import com.revenuecat.purchases.models.Period;
import com.revenuecat.purchases.models.Price;
import com.revenuecat.purchases.models.StoreProduct;
import com.revenuecat.purchases.models.SubscriptionOption;
import com.revenuecat.purchases.models.SubscriptionOptions;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

final class StandInStore {
    /** Set by test code only (through a test-tree class in this package); the store answers unpaid otherwise. */
    static boolean paidForTests;
    /** The products bought while paid: the running subscriptions of a paid customer. */
    static final Set<String> boughtWhilePaid = new LinkedHashSet<>();

    private StandInStore() {
    }

    static Properties catalogue() {
        Properties properties = new Properties();
        try (InputStream in = StandInStore.class.getResourceAsStream("catalogue.properties")) {
            if (in == null) {
                throw new IllegalStateException("catalogue.properties is missing");
            }
            properties.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("catalogue.properties cannot be read", e);
        }
        return properties;
    }

    static Offerings offerings() {
        Properties catalogue = catalogue();
        Map<String, Offering> all = new LinkedHashMap<>();
        for (String offeringId : catalogue.getProperty("offerings", "").split(",")) {
            offeringId = offeringId.trim();
            List<Package> packages = new ArrayList<>();
            for (int n = 1; catalogue.getProperty(offeringId + "." + n) != null; n++) {
                packages.add(parsePackage(offeringId, catalogue.getProperty(offeringId + "." + n)));
            }
            all.put(offeringId, new Offering(offeringId, packages));
        }
        return new Offerings(all.get(catalogue.getProperty("current", "").trim()), all);
    }

    // "package id | product id | period | price | currency | free trial period (may be empty)"
    private static Package parsePackage(String offeringId, String line) {
        String[] f = line.split("\\|", -1);
        Period period = f[2].trim().isEmpty() ? null : Period.parse(f[2].trim());
        ProductType type = period == null ? ProductType.INAPP : ProductType.SUBS;
        Price price = new Price(new BigDecimal(f[3].trim()), f[4].trim());
        SubscriptionOptions options = null;
        if (type == ProductType.SUBS) {
            String trial = f.length > 5 ? f[5].trim() : "";
            SubscriptionOption freeTrial = trial.isEmpty() ? null
                    : new SubscriptionOption(f[1].trim() + ":free-trial", Period.parse(trial));
            options = new SubscriptionOptions(freeTrial);
        }
        StoreProduct product = new StoreProduct(f[1].trim(), type, price, period, options);
        return new Package(f[0].trim(), offeringId, product);
    }

    static CustomerInfo customerInfo() {
        String entitlement = catalogue().getProperty("entitlement", "premium").trim();
        Map<String, EntitlementInfo> entitlements = new LinkedHashMap<>();
        if (paidForTests) {
            entitlements.put(entitlement, new EntitlementInfo(entitlement, true));
        }
        Set<String> running = paidForTests ? new LinkedHashSet<>(boughtWhilePaid) : new LinkedHashSet<>();
        return new CustomerInfo(new EntitlementInfos(Collections.unmodifiableMap(entitlements)),
                Collections.unmodifiableSet(running));
    }
}
