package app.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds an activity weakly, so a task posted for later does not keep a closed screen alive.
 */
public final class ActivityHolder {
    public final WeakReference<Activity> activityRef;

    public ActivityHolder(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }
}
