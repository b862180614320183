/*
 * The permission result closes the flow opened by requestNotificationPermission. It clears the
 * in-flight flag, marks the request as made so later calls go straight to the denied action, and
 * stores the outcome before running the matching action.
 */
package app.ui4;

import app.main.UsageTracker;

import android.content.SharedPreferences;
import android.view.MenuItem;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.PopupMenu;

import com.veltario.irregularverbs.R;

/**
 * The result of the notification permission request; also the lesson screens' menu (MultiClickListener2
 * 15): report a problem, or leave for the main screen the screen's own way (refreshAds: a lesson asks first).
 */
public final class PermissionResultCallback implements ActivityResultCallback<Boolean>, PopupMenu.OnMenuItemClickListener {
    public final LessonBaseActivity activity;

    public PermissionResultCallback(LessonBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Boolean o) {
        boolean granted = (Boolean) o;
        LessonBaseActivity activity = this.activity;
        UsageTracker tracker = UsageTracker.getInstance(activity);
        ((SharedPreferences) tracker.prefs).edit()
                .putBoolean("post_notif_permission_in_flight", false)
                .putBoolean("post_notif_permission_requested", true)
                .putBoolean("post_notif_permission_granted", granted)
                .apply();
        // The stored actions are cleared after use so a later result cannot rerun a stale pair; a
        // null action is skipped.
        Runnable action = granted ? activity.grantedAction : activity.deniedAction;
        if (action != null) {
            action.run();
        }
        activity.grantedAction = null;
        activity.deniedAction = null;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.lesson_menu_report) {
            activity.showBugReport();
        } else if (item.getItemId() == R.id.lesson_menu_quit) {
            activity.refreshAds();
        } else {
            // Unknown items return false so the menu can pass them on.
            return false;
        }
        return true;
    }
}
