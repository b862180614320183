// Stand-in for Play Core's AppUpdateInfo: whether an update of this app waits, how long it has waited and the
// intents that start its flexible or immediate flow.
package com.google.android.play.core.appupdate;

import android.app.PendingIntent;

import com.google.android.play.core.install.model.AppUpdateType;

/**
 * Lacks the SDK's available version code, update priority and download byte counts.
 */
public abstract class AppUpdateInfo {
    private final String packageName;
    private final int updateAvailability;
    private final int installStatus;
    private final Integer clientVersionStalenessDays;
    private final PendingIntent immediateUpdateIntent;
    private final PendingIntent flexibleUpdateIntent;

    protected AppUpdateInfo(String packageName, int updateAvailability, int installStatus,
                            Integer clientVersionStalenessDays, PendingIntent immediateUpdateIntent,
                            PendingIntent flexibleUpdateIntent) {
        this.packageName = packageName;
        this.updateAvailability = updateAvailability;
        this.installStatus = installStatus;
        this.clientVersionStalenessDays = clientVersionStalenessDays;
        this.immediateUpdateIntent = immediateUpdateIntent;
        this.flexibleUpdateIntent = flexibleUpdateIntent;
    }

    public String packageName() {
        return packageName;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    public int installStatus() {
        return installStatus;
    }

    public Integer clientVersionStalenessDays() {
        return clientVersionStalenessDays;
    }

    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(appUpdateType));
    }

    public boolean isUpdateTypeAllowed(AppUpdateOptions options) {
        return updateIntent(options) != null;
    }

    PendingIntent updateIntent(AppUpdateOptions options) {
        return options.appUpdateType() == AppUpdateType.IMMEDIATE ? immediateUpdateIntent : flexibleUpdateIntent;
    }
}
