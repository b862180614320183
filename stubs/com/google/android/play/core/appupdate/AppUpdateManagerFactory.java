// Stand-in for Play Core's AppUpdateManagerFactory: hands out the stand-in update manager of this machine.
package com.google.android.play.core.appupdate;

import android.content.Context;

public final class AppUpdateManagerFactory {
    private AppUpdateManagerFactory() {
    }

    public static AppUpdateManager create(Context context) {
        return new LocalAppUpdateManager(context.getApplicationContext());
    }
}
