package app.util;

import android.app.Activity;

import com.google.android.material.snackbar.Snackbar;

/**
 * A message bar at the bottom of a screen, shown for a while.
 */
public final class UiHelper {
    public static Snackbar makeBar(Activity activity, String text) {
        return Snackbar.make(activity.findViewById(android.R.id.content), text, Snackbar.LENGTH_LONG);
    }
}
