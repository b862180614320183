package com.revenuecat.purchases;

/** Test-only switch of the RevenueCat stand-in: makes the store answer paid. Reset it after the test. */
public final class StoreForTests {
    private StoreForTests() {
    }

    public static void setPaid(boolean paid) {
        StandInStore.paidForTests = paid;
        if (!paid) {
            StandInStore.boughtWhilePaid.clear();
        }
    }
}
