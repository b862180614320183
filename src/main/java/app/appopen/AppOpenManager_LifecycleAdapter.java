package app.appopen;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    public final AppOpenManager appOpenManager;

    public AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    /**
     * Only ON_START with hasStateChanged false reaches the manager. With a logger,
     * approveCall("onStart", 1) gates the call; without one it always runs.
     */
    public final void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean hasStateChanged, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (!hasStateChanged) {
            if (event == Lifecycle.Event.ON_START) {
                // при наличии логгера onStart вызывается только один раз
                if (!hasLogger || logger.approveCall("onStart", 1)) {
                    appOpenManager.onStart();
                }
            }
        }
    }
}
