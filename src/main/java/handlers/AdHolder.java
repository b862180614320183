package handlers;

import android.app.Activity;
import android.app.Dialog;

/**
 * A test dialog's link back to its TestActivity (the score dialog's listener, the result
 * dialog's host): the activity its buttons go on with and the dialog itself. kind names the
 * dialog (8 the score dialog of a running test, 0 the result dialog at its end); ending says
 * whether the test is over when the dialog shows.
 */
public final class AdHolder {
    public final int kind;
    public final Activity activity;
    public final Dialog dialog;
    public final boolean ending;

    public AdHolder(int kind, Activity activity, Dialog dialog, boolean ending) {
        this.kind = kind;
        this.activity = activity;
        this.dialog = dialog;
        this.ending = ending;
    }
}
