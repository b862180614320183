// Stand-in for Play Core's AppUpdateOptions.
package com.google.android.play.core.appupdate;

/**
 * The SDK's also holds allowAssetPackDeletion.
 */
public class AppUpdateOptions {
    private final int appUpdateType;

    AppUpdateOptions(int appUpdateType) {
        this.appUpdateType = appUpdateType;
    }

    public static AppUpdateOptions defaultOptions(int appUpdateType) {
        return new AppUpdateOptions(appUpdateType);
    }

    public int appUpdateType() {
        return appUpdateType;
    }
}
