/*
 * Handles Play in-app update results for MainActivity, with one object registered in three roles.
 * onSuccess reads the AppUpdateInfo and may call startAppUpdate with type 1 or 0. onActivityResult
 * clears the activity's updateFlowStarted flag, which onSuccess requires to be false before it
 * prompts. onComplete calls cacheUserInfo and, 400 ms later, runs a NavigationUpdater with action
 * 0. All shared state lives on the activity: updateFlowStarted, dialogShown and a prompt day
 * stored in its session preferences.
 */
package app.ui4;

import app.main.UsageTracker;

import android.content.SharedPreferences;
import android.os.Handler;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.veltario.irregularverbs.MainActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;

/**
 * One object serves as success listener, completion listener and activity result callback.
 */
public final class AppUpdateListener implements OnSuccessListener, ActivityResultCallback<ActivityResult>, OnCompleteListener {

    /**
     * Set at construction; every callback reads or changes this activity.
     */
    public final MainActivity activity;

    public AppUpdateListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onActivityResult(ActivityResult obj) {
        // After this reset, a later onSuccess with availability 2 can prompt again, because that
        // branch requires the flag to be false.
        this.activity.updateFlowStarted = false;
    }

    @Override
    public void onComplete(Task task) {
        MainActivity mainActivity = this.activity;
        mainActivity.cacheUserInfo("", "", null);
        // Action 0 rebuilds the drawer header and menu. The no-argument Handler posts to the
        // Looper of the thread that runs onComplete.
        new Handler().postDelayed(new NavigationUpdater(mainActivity, 0), 400L);
    }

    @Override
    public void onSuccess(Object obj) {
        // Starts at 1, the type kept when IMMEDIATE is allowed; only the flexible path below
        // lowers it to 0.
        int updateType = 1;
        AppUpdateInfo updateInfo = (AppUpdateInfo) obj;
        MainActivity mainActivity = this.activity;
        int availability = updateInfo.updateAvailability();
        // Availability 3 restarts the flow with type 1 at once, skipping the daily, dialog and
        // flow checks of the next branch.
        if (availability == 3) {
            mainActivity.startAppUpdate(updateInfo, 1);
        } else if (availability == 2
                && !mainActivity.updateFlowStarted
                && !mainActivity.dialogShown
                && ((SharedPreferences) mainActivity.sessionManager.preferences)
                .getLong("last_inapp_update_prompt_day", 0L) != UsageTracker.startOfToday()) {
            // Both marks are recorded before the launch. Another onSuccess on the same day finds
            // the stored value equal to startOfToday() and does nothing, and so does any call
            // while dialogShown stays true.
            mainActivity.dialogShown = true;
            ((SharedPreferences) mainActivity.sessionManager.preferences).edit()
                    .putLong("last_inapp_update_prompt_day", UsageTracker.startOfToday()).apply();
            // A null staleness counts as 0 days, which leads straight to the flexible check.
            int staleDays = updateInfo.clientVersionStalenessDays() == null ? 0 : updateInfo.clientVersionStalenessDays();
            // Type 1 when its intent is there for stale updates, else type 0 if that intent is there
            chooseType:
            {
                // From 4 stale days on, immediate is tried first. For example, 6 days with
                // IMMEDIATE allowed breaks out with type 1, while 6 days with only FLEXIBLE
                // allowed falls through to type 0.
                if (staleDays >= 4) {
                    byte setFlags = (byte) ((byte) 1 | 2);
                    if (setFlags != 3) {
                        StringBuilder missing = new StringBuilder();
                        if ((1 & setFlags) == 0) {
                            missing.append(" appUpdateType");
                        }
                        if ((setFlags & 2) == 0) {
                            missing.append(" allowAssetPackDeletion");
                        }
                        throw new IllegalStateException("Missing required properties:".concat(missing.toString()));
                    }
                    if (updateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        break chooseType;
                    }
                }
                byte setFlags = (byte) ((byte) 1 | 2);
                if (setFlags != 3) {
                    StringBuilder missing = new StringBuilder();
                    if ((1 & setFlags) == 0) {
                        missing.append(" appUpdateType");
                    }
                    if ((setFlags & 2) == 0) {
                        missing.append(" allowAssetPackDeletion");
                    }
                    throw new IllegalStateException("Missing required properties:".concat(missing.toString()));
                }
                // If neither type is allowed, no update starts, yet dialogShown and the stored day
                // are already set for today.
                if (!updateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    return;
                }
                updateType = 0;
            }
            mainActivity.startAppUpdate(updateInfo, updateType);
        }
    }
}
