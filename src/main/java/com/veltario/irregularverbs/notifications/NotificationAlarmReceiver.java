/*
 * Handles an alarm broadcast by reading a notification type name and a scheduled time from the
 * intent extras. It converts the name to an int with OptionKeys.parseType and passes both values
 * to e_2.j with the application context. A null context or intent, a missing value, or a bad value
 * makes it return without doing anything.
 */
package com.veltario.irregularverbs.notifications;

import options.OptionKeys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bumptech.glide.e_2;

public class NotificationAlarmReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        Context appContext = context.getApplicationContext();

        // 1) Parse intent
        String notifType = intent.getStringExtra("notif_type");
        // The -1 default and the <= 0 check below reject both a missing extra and a zero or
        // negative time.
        long scheduledAt = intent.getLongExtra("notif_scheduled_at", -1L);
        if (notifType == null || scheduledAt <= 0L) {
            return; // invalid payload
        }

        // 2) Resolve type int
        int type;
        try {
            type = OptionKeys.parseType(notifType);
        } catch (Throwable t) {
            return;
        }

        // 3) Hand the notification over for this type and scheduled time
        e_2.j(appContext, type, scheduledAt);
    }
}
