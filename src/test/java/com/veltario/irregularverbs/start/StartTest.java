package com.veltario.irregularverbs.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.Lifecycling;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import app.appopen.AppOpenManager;

import com.revenuecat.purchases.Purchases;
import com.veltario.irregularverbs.SplashActivity;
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

    @Test
    public void appOpenAdManagerFollowsTheAppToTheFrontThroughItsLifecycleAdapter() {
        AppOpenManager manager = ((MyApplication) RuntimeEnvironment.getApplication()).appOpenManager;
        Robolectric.buildActivity(SplashActivity.class).setup();
        // the process comes to the front: the lifecycle reaches the manager through its generated adapter
        LifecycleEventObserver observer = Lifecycling.lifecycleEventObserver(manager);
        assertEquals("SingleGeneratedAdapterObserver", observer.getClass().getSimpleName());
        observer.onStateChanged(ProcessLifecycleOwner.get(), Lifecycle.Event.ON_START);
        shadowOf(Looper.getMainLooper()).idle();
        // on the first day no ad shows: one is loaded for a later start
        assertNotNull(manager.loadCallback);
        assertNotNull(manager.appOpenAd);
    }
}
