package com.veltario.irregularverbs.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import com.revenuecat.purchases.Purchases;
import com.veltario.irregularverbs.appOpen.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start of the app, as the manifest wires it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void applicationAndStartupProviderSetUpWhatTheAppExpects() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertTrue(Purchases.isConfigured());
        // Robolectric does not install the manifest's providers itself: start the startup provider
        // the way the system does, by its authority in the manifest
        Robolectric.setupContentProvider(InitializationProvider.class, "com.veltario.irregularverbs.androidx-startup");
        assertNotNull(WorkManager.getInstance(RuntimeEnvironment.getApplication()));
        assertEquals(Lifecycle.State.CREATED, ProcessLifecycleOwner.get().getLifecycle().getCurrentState());
    }
}
