/*
 * Routes taps on the result dialog's two buttons: mode 0 passes a TestActivityTask of kind 3 to
 * the activity's ad manager, and any other mode passes kind 2. The holder is read from
 * resultDialog.host at tap time, so it may be set after the listener is built, and a null holder
 * makes the tap do nothing.
 */
package testresult;

import android.view.View;

import handlers.AdHolder;

import com.veltario.irregularverbs.tests.TestActivity;

import testflow.TestActivityTask;

public final class ResultClickListener implements View.OnClickListener {

    public final int mode;
    public final ResultDialog resultDialog;

    public ResultClickListener(ResultDialog resultDialog, int mode) {
        this.mode = mode;
        this.resultDialog = resultDialog;
    }

    @Override
    public final void onClick(View view) {
        AdHolder holder;
        switch (mode) {
            case 0:
                holder = resultDialog.host;
                if (holder != null) {
                    TestActivity activity = (TestActivity) holder.activity;
                    activity.adManager.showAd(activity, new TestActivityTask(activity, 3));
                }
                break;
            default:
                holder = resultDialog.host;
                if (holder != null) {
                    TestActivity activity = (TestActivity) holder.activity;
                    activity.adManager.showAd(activity, new TestActivityTask(activity, 2));
                }
                break;
        }
    }

}
