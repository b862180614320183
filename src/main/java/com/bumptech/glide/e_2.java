package com.bumptech.glide;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.veltario.irregularverbs.R;

import app.main.AdRequestConfig;
import app.practice.CycleStyle;
import app.practice.ViewBounds;
import app.reminders.NotificationScheduler;
import java.util.concurrent.TimeUnit;

import codes.RequestCodes;
import kinds.Reminders;
import notifications.NotificationPermission;

/**
 * The app's reminder poster (the code reaches it under this name from NotificationAlarmReceiver
 * and NotificationsWorker; it is no part of Glide). A daily reminder first sets the next one, so
 * the chain goes on whether or not this one may show. The notification opens the app at its
 * launcher screen, which counts the tap by "notif_type".
 */
public final class e_2 {
    public static final String CHANNEL_ID = "reminders";

    private e_2() {
    }

    public static void j(Context context, int type, long scheduledAt) {
        if (type == Reminders.DAILY) {
            NotificationScheduler.getInstance().scheduleDailyReminder(context);
        }
        if (!AdRequestConfig.getInstance(context).isNotificationsEnabled()
                || !NotificationPermission.isGranted(context)) {
            return;
        }
        // The daily reminder asks for today's lesson, the second one for the next lesson, the
        // three-day nudge for a repetition; the time picks one of three wordings.
        CycleStyle style = type == Reminders.DAILY ? CycleStyle.DAILY
                : type == Reminders.HOURLY ? CycleStyle.LESSON : CycleStyle.PRACTICE;
        ViewBounds texts = style.pickEntry(TimeUnit.MILLISECONDS.toHours(scheduledAt));

        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel_reminders), NotificationManager.IMPORTANCE_DEFAULT);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        Intent open = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName())
                .putExtra("from_notofication", true)
                .putExtra("notif_type", Reminders.alarmValue(type))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int code = RequestCodes.requestCodeFor(type);
        PendingIntent tap = PendingIntent.getActivity(context, code, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(context.getString(texts.left))
                .setContentText(context.getString(texts.top))
                .setContentIntent(tap)
                .setAutoCancel(true);
        NotificationManagerCompat.from(context).notify(code, builder.build());
    }
}
