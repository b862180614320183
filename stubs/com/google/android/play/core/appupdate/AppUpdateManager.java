// Stand-in for Play Core's AppUpdateManager.
package com.google.android.play.core.appupdate;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.install.InstallStateUpdatedListener;

/**
 * The SDK's interface also has startUpdateFlow and more startUpdateFlowForResult overloads.
 */
public interface AppUpdateManager {
    Task<AppUpdateInfo> getAppUpdateInfo();

    void registerListener(InstallStateUpdatedListener listener);

    void unregisterListener(InstallStateUpdatedListener listener);

    boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo,
                                     ActivityResultLauncher<IntentSenderRequest> launcher,
                                     AppUpdateOptions options);

    Task<Void> completeUpdate();
}
