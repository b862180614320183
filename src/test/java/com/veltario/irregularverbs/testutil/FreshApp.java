package com.veltario.irregularverbs.testutil;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.Field;
import java.util.Collection;

import app.main.AdRequestConfig;
import app.main.AppRepository2;
import app.main.UsageTracker;

/**
 * Each Robolectric test gets a new Application with its own files, but process-wide singletons keep
 * the previous test's: the stores; lifecycle's shared AndroidViewModelFactory, which would hand
 * every new AndroidViewModel the first test's Application (and so its databases); appcompat's night
 * mode and its list of live activities, which a night mode change would recreate (earlier tests'
 * activities too, which then fail on a looper that is gone).
 */
public final class FreshApp {
    private FreshApp() {
    }

    public static void reset() {
        try {
            Field shared = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("_instance");
            shared.setAccessible(true);
            shared.set(null, null);
            Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
            delegates.setAccessible(true);
            ((Collection<?>) delegates.get(null)).clear();
            Field nightMode = AppCompatDelegate.class.getDeclaredField("sDefaultNightMode");
            nightMode.setAccessible(true);
            nightMode.setInt(null, AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        AdRequestConfig.instance = null;
        AppRepository2.instance = null;
        UsageTracker.instance = null;
    }
}
