// Part of the Play Core stand-in: the update manager of this machine. It reports no update unless test code said
// that one waits (waitingUpdateStalenessDays, package-private); a flexible flow then "downloads" it at once and
// reports DOWNLOADING and DOWNLOADED, and completeUpdate installs it (the update stops waiting).
package com.google.android.play.core.appupdate;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.install.InstallException;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.install.zza;

import java.util.ArrayList;
import java.util.List;

final class LocalAppUpdateManager implements AppUpdateManager {
    /** Set by test code only: days an update has waited in the store; null means no update waits. */
    static Integer waitingUpdateStalenessDays;
    static boolean downloaded;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<InstallStateUpdatedListener> listeners = new ArrayList<>();

    LocalAppUpdateManager(Context context) {
        this.context = context;
    }

    @Override
    public Task<AppUpdateInfo> getAppUpdateInfo() {
        TaskCompletionSource<AppUpdateInfo> source = new TaskCompletionSource<>();
        main.post(() -> source.setResult(currentInfo()));
        return source.getTask();
    }

    private AppUpdateInfo currentInfo() {
        String packageName = context.getPackageName();
        Integer staleness = waitingUpdateStalenessDays;
        if (staleness == null) {
            return new t5.a_2(packageName, UpdateAvailability.UPDATE_NOT_AVAILABLE, InstallStatus.UNKNOWN, null, null,
                    null);
        }
        int status = downloaded ? InstallStatus.DOWNLOADED : InstallStatus.UNKNOWN;
        return new t5.a_2(packageName, UpdateAvailability.UPDATE_AVAILABLE, status, staleness,
                flowIntent(AppUpdateType.IMMEDIATE), flowIntent(AppUpdateType.FLEXIBLE));
    }

    private PendingIntent flowIntent(int type) {
        Intent intent = new Intent("com.google.android.play.core.appupdate.UPDATE_FLOW")
                .setPackage(context.getPackageName()).putExtra("update_type", type);
        return PendingIntent.getActivity(context, type, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void registerListener(InstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unregisterListener(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo,
                                            ActivityResultLauncher<IntentSenderRequest> launcher,
                                            AppUpdateOptions options) {
        PendingIntent intent = appUpdateInfo.updateIntent(options);
        if (intent == null) {
            return false;
        }
        launcher.launch(new IntentSenderRequest.Builder(intent).build());
        // The flexible download finishes at once, before the user answers the launched flow and
        // with no PENDING report, whereas with the SDK it runs in the background only after the
        // user accepts.
        if (options.appUpdateType() == AppUpdateType.FLEXIBLE) {
            report(InstallStatus.DOWNLOADING);
            downloaded = true;
            report(InstallStatus.DOWNLOADED);
        } else {
            // An immediate update counts as installed at once, whereas the SDK's immediate flow
            // downloads and installs it full-screen and restarts the app.
            install();
        }
        return true;
    }

    @Override
    public Task<Void> completeUpdate() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        if (!downloaded) {
            // nothing was downloaded that could be installed
            source.setException(new InstallException(-10));
            return source.getTask();
        }
        report(InstallStatus.INSTALLING);
        // Installing only clears the waiting update here; unlike the SDK, completeUpdate does not
        // restart the app.
        install();
        report(InstallStatus.INSTALLED);
        main.post(() -> source.setResult(null));
        return source.getTask();
    }

    private static void install() {
        downloaded = false;
        waitingUpdateStalenessDays = null;
    }

    private void report(int status) {
        zza state = new zza(status, context.getPackageName());
        main.post(() -> {
            for (InstallStateUpdatedListener listener : new ArrayList<>(listeners)) {
                listener.onStateUpdate(state);
            }
        });
    }
}
