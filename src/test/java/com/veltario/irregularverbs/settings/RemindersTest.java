/*
 * Robolectric tests for reminder alarms and their notifications. A weekly grid of 7 days by 12
 * two-hour slots is stored in AdRequestConfig, NotificationScheduler is asked to schedule, and
 * alarmOf finds each alarm by the notif_type extra in its pending intent. Expected trigger times
 * come from next(), which computes the coming day-and-hour locally. Other tests fire the receiver
 * directly, reboot through the boot broadcast, and cancel everything. setUp drops the config
 * singleton and grants the notification permission before each test.
 */
package com.veltario.irregularverbs.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import com.veltario.irregularverbs.notifications.NotificationAlarmReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import app.main.AdRequestConfig;
import app.reminders.NotificationScheduler;
import app.reminders.ReminderPrefs;
import kinds.Reminders;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    private Application context;
    /**
     * Shadow of the system AlarmManager; it holds the alarms as scheduled, so tests read trigger
     * times from it.
     */
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Dropping the singleton makes each test's getInstance build a fresh config.
        AdRequestConfig.instance = null;
        shadowOf(context).grantPermissions("android.permission.POST_NOTIFICATIONS");
        alarms = shadowOf(context.getSystemService(AlarmManager.class));
    }

    // Only the given day (Calendar.SUNDAY …) and hour are chosen in the weekly grid.
    private static ArrayList<ArrayList<Boolean>> grid(int day, int hour) {
        ArrayList<ArrayList<Boolean>> grid = new ArrayList<>();
        for (int d = 0; d < 7; d++) {
            ArrayList<Boolean> row = new ArrayList<>();
            for (int slot = 0; slot < 12; slot++) {
                row.add(d == day - Calendar.SUNDAY && slot * 2 == hour);
            }
            grid.add(row);
        }
        return grid;
    }

    /**
     * The first moment strictly after `after` that falls on the given weekday at hour:00:00.000.
     */
    private static long next(int day, int hour, long after) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(after);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // Adds one day at a time, at most seven times. For `after` on a Wednesday at 11:00 and a
        // target of Wednesday 10:00, that day's 10:00 is not later, so the loop goes on to the
        // next Wednesday 10:00.
        while (cal.get(Calendar.DAY_OF_WEEK) != day || cal.getTimeInMillis() <= after) {
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        return cal.getTimeInMillis();
    }

    private ShadowAlarmManager.ScheduledAlarm alarmOf(int type) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Alarms are told apart by the notif_type string that Reminders.alarmValue gives for
            // the type. The first match is returned, or null if none matches.
            if (Reminders.alarmValue(type).equals(intent.getStringExtra("notif_type"))) return alarm;
        }
        return null;
    }

    @Test
    public void dailyReminderFiresAtTheChosenHourAndItsNotificationOpensTheApp() {
        AdRequestConfig settings = AdRequestConfig.getInstance(context);
        settings.setSchedule(grid(Calendar.WEDNESDAY, 10));
        long now = System.currentTimeMillis();
        // now is taken before scheduling, so next() starts from a moment no later than the
        // scheduler's own.
        NotificationScheduler.getInstance().scheduleDailyReminder(context);

        ShadowAlarmManager.ScheduledAlarm alarm = alarmOf(Reminders.DAILY);
        assertEquals(next(Calendar.WEDNESDAY, 10, now), alarm.getTriggerAtMs());

        // The alarm goes off: its broadcast reaches the receiver, which posts the reminder.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // The receiver is called directly with the alarm's saved intent, standing in for the
        // broadcast being delivered.
        new NotificationAlarmReceiver().onReceive(context, fired);
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("reminders", notification.getChannelId());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertTrue(shadowOf(notification.contentIntent).isActivityIntent());
        // The notification opens the app's own launcher entry, marked as coming from a
        // notification and carrying the reminder type.
        assertEquals(context.getPackageName(), open.getPackage());
        assertTrue(open.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue(open.getBooleanExtra("from_notofication", false));
        assertEquals("daily", open.getStringExtra("notif_type"));
        // The daily chain goes on: an alarm of the type stays set.
        assertTrue(alarmOf(Reminders.DAILY) != null);
    }

    @Test
    public void noNotificationWhenRemindersAreOffOrThePayloadIsBad() {
        // Case one: reminders switched off.
        AdRequestConfig.getInstance(context).setNotificationsEnabled(false);
        // The same Intent object is mutated by the later putExtra calls. The second call keeps
        // scheduled_at 5 but changes the type to "weekly"; the third sets "hourly" back with
        // scheduled_at 0.
        Intent intent = new Intent(context, NotificationAlarmReceiver.class)
                .putExtra("notif_type", "hourly").putExtra("notif_scheduled_at", 5L);
        new NotificationAlarmReceiver().onReceive(context, intent);
        AdRequestConfig.getInstance(context).setNotificationsEnabled(true);
        new NotificationAlarmReceiver().onReceive(context, intent.putExtra("notif_type", "weekly"));
        new NotificationAlarmReceiver().onReceive(context, intent.putExtra("notif_type", "hourly").putExtra("notif_scheduled_at", 0L));
        // None of the three cases posts a notification.
        assertEquals(0, shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().size());
    }

    @Test
    public void cancellingClearsEveryAlarmAndABootRestoresTheSavedOnes() {
        AdRequestConfig.getInstance(context).setSchedule(grid(Calendar.FRIDAY, 18));
        NotificationScheduler scheduler = NotificationScheduler.getInstance();
        long lesson = System.currentTimeMillis();
        scheduler.scheduleDailyReminder(context);
        // track records a lesson at `lesson`. It must schedule the three-day reminder exactly 3 ×
        // 86,400,000 ms later.
        scheduler.track(context, lesson);
        long nudge = lesson + TimeUnit.DAYS.toMillis(3);
        assertEquals(nudge, alarmOf(Reminders.THREE_DAYS).getTriggerAtMs());
        long daily = alarmOf(Reminders.DAILY).getTriggerAtMs();

        // A reboot forgets the alarms but not the saved times.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Cancelling through AlarmManager removes the alarms but leaves the times saved by the
            // scheduler, as a reboot would.
            context.getSystemService(AlarmManager.class).cancel(alarm.operation);
        }
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper runs the boot receiver, which sets both alarms again at their
        // saved times.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(daily, alarmOf(Reminders.DAILY).getTriggerAtMs());
        assertEquals(nudge, alarmOf(Reminders.THREE_DAYS).getTriggerAtMs());

        // cancelAllAlarms removes every alarm and also zeroes the saved DAILY time.
        scheduler.cancelAllAlarms(context);
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertEquals(0L, ReminderPrefs.get(context).getTime(Reminders.DAILY));
        // FLAG_NO_CREATE yields null when no matching pending intent exists, so none is left
        // behind for DAILY.
        assertNull(NotificationScheduler.createAlarmIntent(context, Reminders.DAILY, 0L, PendingIntent.FLAG_NO_CREATE));
    }

    @Test
    public void secondReminderComesFourHoursLaterButNotOnADayThatHasAnEarlierSlot() {
        // Monday 8:00 and 14:00 are chosen: after a lesson on Monday at 9:00 the next slot four
        // hours on is 14:00, which follows 8:00 on the same day, so no second reminder is set.
        ArrayList<ArrayList<Boolean>> grid = grid(Calendar.MONDAY, 8);
        // Slot 7 is 14:00 in row 1 (Monday), next to the 8:00 slot that grid() already set.
        grid.get(Calendar.MONDAY - Calendar.SUNDAY).set(7, true);
        AdRequestConfig.getInstance(context).setSchedule(grid);
        // The coming Monday at 9:00.
        long monday9 = next(Calendar.MONDAY, 9, System.currentTimeMillis());
        NotificationScheduler.getInstance().scheduleHourlyReminder(context, monday9);
        assertNull(alarmOf(Reminders.HOURLY));

        // With only Tuesday 8:00 chosen, a lesson on Monday at 9:00 is followed by that slot.
        AdRequestConfig.getInstance(context).setSchedule(grid(Calendar.TUESDAY, 8));
        NotificationScheduler.getInstance().scheduleHourlyReminder(context, monday9);
        // The alarm lands on the next Tuesday 8:00 after that lesson, which is the following day.
        assertEquals(next(Calendar.TUESDAY, 8, monday9), alarmOf(Reminders.HOURLY).getTriggerAtMs());

        // With reminders off nothing is set.
        NotificationScheduler.getInstance().cancelAllAlarms(context);
        AdRequestConfig.getInstance(context).setNotificationsEnabled(false);
        NotificationScheduler.getInstance().scheduleDailyReminder(context);
        assertEquals(0, alarms.getScheduledAlarms().size());
    }
}
