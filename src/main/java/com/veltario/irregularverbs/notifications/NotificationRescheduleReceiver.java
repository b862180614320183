/*
 * Responds to any broadcast it receives by asking the NotificationScheduler singleton to restore
 * alarms with the application context. The intent's content is never read.
 */
package com.veltario.irregularverbs.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.reminders.NotificationScheduler;

public class NotificationRescheduleReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (context == null) return;
        Context appContext = context.getApplicationContext();
        // Schedule the notifications again
        NotificationScheduler.getInstance().restoreAlarms(appContext);
    }
}
