package com.google.firebase.analytics;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Test-only view of the Firebase Analytics stand-in's local event record. */
public final class AnalyticsForTests {
    private AnalyticsForTests() {
    }

    public static List<String> eventNames() {
        List<String> names = new ArrayList<>();
        synchronized (FirebaseAnalytics.EVENTS) {
            for (FirebaseAnalytics.Event event : FirebaseAnalytics.EVENTS) {
                names.add(event.name);
            }
        }
        return names;
    }

    /** The parameters of the last event with this name, or null. */
    public static Bundle lastParams(String name) {
        synchronized (FirebaseAnalytics.EVENTS) {
            for (int i = FirebaseAnalytics.EVENTS.size() - 1; i >= 0; i--) {
                if (FirebaseAnalytics.EVENTS.get(i).name.equals(name)) {
                    return FirebaseAnalytics.EVENTS.get(i).params;
                }
            }
        }
        return null;
    }

    public static void clear() {
        FirebaseAnalytics.EVENTS.clear();
    }
}
