// Stand-in for RevenueCat's Offerings: the offerings of the stand-in store's catalogue, by id.
package com.revenuecat.purchases;

import java.util.Map;

public final class Offerings {
    private final Offering current;
    private final Map<String, Offering> all;

    Offerings(Offering current, Map<String, Offering> all) {
        this.current = current;
        this.all = all;
    }

    public Offering getCurrent() {
        return current;
    }

    public Map<String, Offering> getAll() {
        return all;
    }

    public Offering getOffering(String identifier) {
        return all.get(identifier);
    }

    public Offering get(String identifier) {
        return getOffering(identifier);
    }
}
