/*
 * One switch listener shared by three owners, picked by kind: 0 drives the reminder switch of
 * AppSettingsPanel, 1 saves an item's status on a ProgressRowView and offers a Snackbar action,
 * and any other kind forwards to a Chip's own listener. target must be of the type its kind
 * expects, or the cast throws ClassCastException.
 */
package app.settings.ui;

import app.dialog.ClickDispatcher;
import app.ui3.ProgressRowView;
import app.ui3.CheckToggleListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;

import com.google.android.material.snackbar.Snackbar;

import app.reminders.NotificationScheduler;
import app.util.ProgressTracker;
import app.util.UiHelper;
import chip.Chip;
import notifications.NotificationPermission;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public CheckedChangeListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.kind) {
            case 0:
                AppSettingsPanel panel = (AppSettingsPanel) this.target;
                // Skips changes the panel makes itself while syncing the switch, which would
                // otherwise re-save the setting or reopen the system screen.
                if (panel.updating) {
                    return;
                }
                Context ctx;
                if (isChecked) {
                    if (!NotificationPermission.isGranted(panel.context)) {
                        // Permission is missing, so the switch is turned back off under the
                        // updating guard, the setting is saved as off and the schedule and extra
                        // panel are hidden before the user is sent to grant it.
                        panel.updating = true;
                        panel.notificationSwitch.setChecked(false);
                        panel.updating = false;
                        panel.settings.setNotificationsEnabled(false);
                        panel.showSchedule(false);
                        panel.extraContainer.setVisibility(8);
                        ctx = panel.context;
                        Intent settingsIntent;
                        // From API 26 the app's notification settings page opens directly with the
                        // package extra; older versions get the app details page addressed by a
                        // package URI.
                        if (Build.VERSION.SDK_INT >= 26) {
                            settingsIntent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", ctx.getPackageName());
                        } else {
                            settingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            settingsIntent.setData(Uri.fromParts("package", ctx.getPackageName(), null));
                        }

                        if (!(ctx instanceof Activity)) {
                            // 268435456 is FLAG_ACTIVITY_NEW_TASK, required when starting an
                            // activity from a context that is not an Activity.
                            settingsIntent.addFlags(268435456);
                        }

                        ctx.startActivity(settingsIntent);
                        com.veltario.irregularverbs.utilites.MyVibrator.vibrate(panel.context, 50L);
                        // Returns here so this path calls MyVibrator once, not again at the end.
                        return;
                    }
                    panel.settings.setNotificationsEnabled(true);
                    ctx = panel.context;
                    NotificationScheduler.getInstance().scheduleDailyReminder(ctx);
                    panel.showSchedule(true);
                    Context paymentCtx = panel.context;
                    // Emptied before inflating so enabling again does not stack another copy of
                    // the placeholder.
                    panel.extraContainer.removeAllViews();
                    View purchasePlaceholder = View.inflate(paymentCtx, 2131427522, null);
                    purchasePlaceholder.findViewById(2131230874).setOnClickListener(new ClickDispatcher(panel, 10));
                    panel.extraContainer.addView(purchasePlaceholder);
                    panel.extraContainer.setVisibility(0);
                    panel.extraContainer.setOnClickListener(new ClickDispatcher(paymentCtx, 11));
                } else {
                    panel.settings.setNotificationsEnabled(false);
                    ctx = panel.context;
                    // Turning off also cancels the scheduled alarms, not just the stored flag.
                    NotificationScheduler.getInstance().cancelAllAlarms(ctx);
                    panel.showSchedule(false);
                    panel.extraContainer.setVisibility(8);
                }

                com.veltario.irregularverbs.utilites.MyVibrator.vibrate(panel.context, 50L);
                break;
            case 1:
                ProgressRowView row = (ProgressRowView) this.target;
                ((ProgressTracker) row.model).setStatus(row.position, isChecked);
                // The status for this position is saved first, then the position is reported to
                // callback.
                row.callback.onItemClick(row.position);
                Context rowContext = (Context) row.context;
                Activity activity = ProgressRowView.findActivity(rowContext);
                // The Snackbar needs an Activity; when none is found from the row context, the
                // change stands with no message.
                if (activity != null) {
                    // The message depends on the new state, and the action listener gets position
                    // and isChecked so it acts on exactly this change.
                    String message = isChecked ? rowContext.getString(2131820582) : rowContext.getString(2131820757);
                    Snackbar dialog = UiHelper.makeBar(activity, message);
                    String action = rowContext.getString(2131820626);
                    dialog.setAction(action, new CheckToggleListener(row, row.position, isChecked));
                    dialog.show();
                }
                break;
            default:
                Chip chipRef = (Chip) this.target;
                // u may be null; the event is then dropped.
                CompoundButton.OnCheckedChangeListener listenerRef = chipRef.u;
                if (listenerRef != null) {
                    listenerRef.onCheckedChanged(buttonView, isChecked);
                }
        }

    }
}
