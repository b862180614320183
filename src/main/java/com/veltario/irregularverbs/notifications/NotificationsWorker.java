/*
 * WorkManager job that does the same work as the alarm receiver. It reads the type name and
 * scheduled time from its input Data, parses the type with OptionKeys.parseType and passes both to
 * e_2.j. Every path returns success, including the early exits for bad input.
 */
package com.veltario.irregularverbs.notifications;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import options.OptionKeys;

import com.bumptech.glide.e_2;

import androidx.work.ListenableWorker.Result;

public class NotificationsWorker extends Worker {

    public NotificationsWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public final Result doWork() {
        Context appContext = getApplicationContext();

        // 1) Parse inputs
        String notifType = getInputData().getString("notif_type");
        long scheduledAt = getInputData().getLong("notif_scheduled_at", -1L);
        // Returning success here ends the job without calling e_2.j when the type is missing or
        // the time is missing, zero or negative.
        if (notifType == null || scheduledAt <= 0L) return Result.success();

        // 2) Resolve type int
        int type;
        try {
            type = OptionKeys.parseType(notifType);
        } catch (Throwable t) {
            // Invalid type
            return Result.success();
        }

        // 3) Hand the notification over for this type and scheduled time
        e_2.j(appContext, type, scheduledAt);

        return Result.success();
    }

}
