package com.veltario.irregularverbs.appOpen;

import app.appopen.AppOpenManager;

import app.main.AnalyticsEvents;

import androidx.lifecycle.Lifecycle;

public class AppOpenManager_LifecycleAdapter {
    public final AppOpenManager appOpenManager;

    public AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    /**
     * Only ON_START with hasStateChanged false reaches the manager. With a logger,
     * isAllowed("onStart", 1) gates the call; without one it always runs.
     */
    public final void handleEvent(Lifecycle.Event event, boolean hasStateChanged, AnalyticsEvents logger) {
        boolean hasLogger = logger != null;
        if (!hasStateChanged) {
            if (event == Lifecycle.Event.ON_START) {
                // при наличии логгера onStart вызывается только один раз
                if (!hasLogger || logger.isAllowed("onStart", 1)) {
                    appOpenManager.onStart();
                }
            }
        }
    }
}
