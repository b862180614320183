package app.store;

import android.app.Activity;

/**
 * The activity a message dialog was opened from, for the dialog's buttons to come back to (the
 * subscription sheet, the voice picker).
 */
public final class DatabaseBase {
    // Callers read the activity under each of these names.
    public final Activity activity, owner;

    public DatabaseBase(Activity activity) {
        this.activity = this.owner = activity;
    }
}
