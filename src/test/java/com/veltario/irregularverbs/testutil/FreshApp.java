package com.veltario.irregularverbs.testutil;

import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.Field;

import app.main.AdRequestConfig;
import app.main.AppRepository2;
import app.main.UsageTracker;

/**
 * Each Robolectric test gets a new Application with its own files, but process-wide singletons keep
 * the previous test's: the stores, and lifecycle's shared AndroidViewModelFactory, which would hand
 * every new AndroidViewModel the first test's Application (and so its databases).
 */
public final class FreshApp {
    private FreshApp() {
    }

    public static void reset() {
        try {
            Field shared = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("_instance");
            shared.setAccessible(true);
            shared.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        AdRequestConfig.instance = null;
        AppRepository2.instance = null;
        UsageTracker.instance = null;
    }
}
