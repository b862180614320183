package alarms;

import android.content.Context;

/**
 * The reminder side of app.reminders.NotificationScheduler: sets, restores and cancels the reminder alarms.
 */
public interface ReminderAction {
    void scheduleDailyReminder(Context context);

    void restoreAlarms(Context context);

    void cancelAllAlarms(Context context);

    void scheduleHourlyReminder(Context context, long timeMillis);

    void scheduleThreeDaysOfInteraction(Context context, long timeMillis);
}
