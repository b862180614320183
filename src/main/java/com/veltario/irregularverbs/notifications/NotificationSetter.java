/*
 * Schedules and cancels the app's reminder alarms through AlarmManager, reading the learning
 * timetable from the shared UserData.userData object. The constructor stores a context and a
 * request code. setNotification then picks one of four schedulers by that code. It does nothing
 * when notifications are off or the code is not 100, 200, 300 or 400. The weekly schedule is
 * indexed by weekday, 0 for Sunday to 6 for Saturday, and each day holds booleans indexed by hour
 * of day. The helpers convert between that index and Calendar weekdays and scan a day for its
 * first, last or remaining true hours. The new-day scheduler sets one weekly repeating alarm per
 * weekday, keyed by getRequestCode. The other three set one-shot alarms for today under the stored
 * request code.
 */
package com.veltario.irregularverbs.notifications;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.veltario.irregularverbs.userData.UserData;

import java.util.ArrayList;
import java.util.Calendar;

public class NotificationSetter {

    /**
     * Used to read user settings, build pending intents and look up the alarm and notification
     * services.
     */
    private Context context;
    /**
     * Selects the scheduler in setNotification. It is also the PendingIntent request code for the
     * next-lesson, practice and test alarms, so a later call with the same code replaces the
     * earlier alarm.
     */
    private int requestCode;

    public NotificationSetter(Context context, int requestCode) {
        this.context = context;
        this.requestCode = requestCode;
    }

    public void setNotification() {
        // The setting is read on every call; when it is off, this method sets nothing and cancels
        // nothing.
        if (UserData.userData.isSendNotifications(context)) {
            if (requestCode == 100)
                setNotificationsNewDay();
            else if (requestCode == 200)
                setNotificationsNextLesson();
            else if (requestCode == 400)
                setNotificationsTest();
            else if (requestCode == 300)
                setNotificationsPractice();
        }
    }

    private void setNotificationsNewDay() {
        // An exception ends the loop, so later weekdays are neither scheduled nor cancelled in
        // that pass.
        try {
            //alarmManager for setting notifications
            AlarmManager alarmManager;
            //current calendar
            Calendar calendar;
            //intent for NotificationReceiverNewDay
            Intent intent;

            // i is a schedule index where 0 is Sunday; getDayOfWeek(int) turns it into the
            // Calendar constant.
            for ( int i = 0; i < UserData.userData.getLearningScheduleWeek().size(); i++ ) {
                // getFirstHour returns the day's list size when no hour is true. With 24 hourly
                // entries a free day therefore yields 24 and takes the cancel branch below.
                int firstHour = getFirstHour(i);
                calendar = Calendar.getInstance();
                // Setting DAY_OF_WEEK moves the date within the calendar's current week, so the
                // result can fall before today.
                calendar.set(Calendar.DAY_OF_WEEK, getDayOfWeek(i));
                if( firstHour < 24 ) {
                    calendar.set(Calendar.HOUR_OF_DAY, firstHour);
                    calendar.set(Calendar.MINUTE, 1);
                    calendar.set(Calendar.SECOND, 30);
                    // Example: on Wednesday at 10:00 with Monday's first hour 9, Monday 09:01:30
                    // of this week is already past, so the first alarm moves to next Monday.
                    if ( calendar.getTimeInMillis() < System.currentTimeMillis() ) {
                        calendar.add(Calendar.DAY_OF_YEAR, 7);
                    }

                    //To schedule a new notification every week
                    intent = new Intent(context, NotificationReceiverNewDay.class);
                    //Set notification
                    PendingIntent pendingIntent;
                    // FLAG_IMMUTABLE exists from API 23. FLAG_UPDATE_CURRENT reuses the
                    // PendingIntent for the same weekday code and refreshes its extras.
                    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                        // getRequestCode yields 101 to 107 from the calendar's weekday. Adding 7
                        // days above keeps that weekday, so each day keeps its own code.
                        pendingIntent = PendingIntent.getBroadcast(context, getRequestCode(calendar), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        pendingIntent = PendingIntent.getBroadcast(context, getRequestCode(calendar), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    // The repeat interval 24 * 7 * 3600000 is 604,800,000 ms, one week, which
                    // still fits in an int.
                    if (alarmManager != null) {
                        //add interval 7 for a week
                        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 24 * 7 * 3600000, pendingIntent);

                    }
                } else {
                    // The intent class and weekday request code match those used when scheduling,
                    // so cancel finds that day's repeating alarm.
                    intent = new Intent(context, NotificationReceiverNewDay.class);
                    PendingIntent pendingIntent;
                    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                        pendingIntent = PendingIntent.getBroadcast(context, getRequestCode(calendar), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        pendingIntent = PendingIntent.getBroadcast(context, getRequestCode(calendar), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    if (alarmManager != null) {
                        alarmManager.cancel(pendingIntent);
                    }
                    NotificationManager notificationManager;
                    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    if ( notificationManager != null ) {
                        // Also removes a shown notification whose id equals that weekday's request
                        // code.
                        notificationManager.cancel(getRequestCode(calendar));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets one one-shot alarm for today at minute 50 of the first hour returned by
     * getAvailableHours. It does so only while today's word count times four is below lessons
     * frequency times learning speed. Example: hours [12, 15], 3 words today, frequency 4 and
     * speed 5 give 12 < 20, so the alarm is 12:50:00.
     */
    private void setNotificationsNextLesson() {

        Calendar calendar = Calendar.getInstance();

        ArrayList<Integer> availableHours = getAvailableHours(calendar);

        if (availableHours.size() > 0){
            try {
                UserData.readFromFileData(context);
                if (( UserData.userData.getTodayWordList(context).size() * 4 < UserData.userData.getLessonsFrequently() * UserData.userData.getLearningSpeed() )) {
                    calendar.set(Calendar.HOUR_OF_DAY, availableHours.get(0));
                    calendar.set(Calendar.MINUTE, 50);
                    calendar.set(Calendar.SECOND, 0);

                    Intent intent = new Intent(context, NotificationReceiverNextLesson.class);
                    //Set notification
                    PendingIntent pendingIntent;
                    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                        pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    if ( alarmManager != null ) {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs more than three remaining hours and uses the second-to-last one at minute 33. Example:
     * [12, 15, 17, 19] gives 17:33:00.
     */
    private void setNotificationsPractice() {

        Calendar calendar = Calendar.getInstance();

        ArrayList<Integer> availableHours = getAvailableHours(calendar);

        if (availableHours.size() > 3){
            try {
                calendar.set(Calendar.HOUR_OF_DAY, availableHours.get(availableHours.size() - 2));
                calendar.set(Calendar.MINUTE, 33);
                calendar.set(Calendar.SECOND, 0);

                Intent intent = new Intent(context, NotificationReceiverPractice.class);
                //adding
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                if (alarmManager != null) {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets one alarm at minute 10 of today's last true hour. getLastHour returns 25 for a day with
     * none, which the check below filters out. Seconds are not set, so they keep the current clock
     * value.
     */
    private void setNotificationsTest() {

        Calendar calendar = Calendar.getInstance();

        // The Calendar overload of getDayOfWeek returns the 0-based schedule index, not a Calendar
        // constant.
        int lastHour = getLastHour(getDayOfWeek(calendar));

        if( lastHour < 24 ) {
            try {
                calendar.set(Calendar.HOUR_OF_DAY, lastHour);
                calendar.set(Calendar.MINUTE, 10);

                Intent intent= new Intent(context, NotificationReceiverTest.class);
                //Set notification
                PendingIntent pendingIntent;
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                    pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                if (alarmManager != null) {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //Calendar.DAY_OF_WEEK value [1, 7] => index [0, 6]
    private int getDayOfWeek(Calendar calendar){
        switch (calendar.get(Calendar.DAY_OF_WEEK)){
            case Calendar.SUNDAY:  return 0;
            case Calendar.MONDAY:  return 1;
            case Calendar.TUESDAY:  return 2;
            case Calendar.WEDNESDAY:  return 3;
            case Calendar.THURSDAY:  return 4;
            case Calendar.FRIDAY:  return 5;
            case Calendar.SATURDAY:  return 6;
        }
        return -1;
    }

    //first hour in LearningScheduleWeek in dayOfWeek that equals true
    private int getFirstHour(int dayOfWeek){
        ArrayList<Boolean> weekDaySchedule;
        // Example: entries false up to hour 8 and true at 9 return 9; a day with no true entry
        // returns the list size.
        weekDaySchedule = UserData.userData.getLearningScheduleWeek().get(dayOfWeek);
        int i = 0;
        do {
            if ( weekDaySchedule.get(i) ) {
                return i;
            }
            i++;
        } while(i < weekDaySchedule.size());
        return i;
    }

    //middle hour in a row in LearningScheduleWeek in dayOfWeek that equals true
    private int getMiddleHour(Calendar calendar){
        // Collects true hours from the current hour onward and returns the element at index
        // size/2. [12, 15, 17] gives 15, and [12, 15] also gives 15. At hour 0, or with no true
        // hour left, the result is -1.
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        ArrayList<Integer> hours = new ArrayList<>();

        ArrayList<Boolean> weekDaySchedule;
        weekDaySchedule = UserData.userData.getLearningScheduleWeek().get(getDayOfWeek(calendar));

        if ( currentHour > 0 && currentHour < weekDaySchedule.size() ) {
            for (int i = currentHour; i < weekDaySchedule.size(); i++) {
                if (weekDaySchedule.get(i)) {
                    hours.add(i);
                }
            }
        }
        if (hours.size() > 0) {
            return hours.get(hours.size() / 2);
        } else {
            return -1;
        }
    }

    //last hour in LearningScheduleWeek in dayOfWeek that equals true
    private int getLastHour(int dayOfWeek){
        ArrayList<Boolean> weekDaySchedule;
        weekDaySchedule = UserData.userData.getLearningScheduleWeek().get(dayOfWeek);
        // Scans backwards from the last entry; 25 means no true hour and lies above any valid
        // hour.
        int i = weekDaySchedule.size() - 1;
        do {
            if (weekDaySchedule.get(i)) {
                return i;
            }
            i--;
        } while( i >= 0 );
        return 25;
    }

    //available hour in LearningScheduleWeek in dayOfWeek that equals true
    private ArrayList<Integer> getAvailableHours(Calendar calendar){
        // Example: at 10:xx with true hours 10, 12 and 15 the list is [10, 12, 15], then [12, 15]
        // after the first entry is dropped. At hour 0 or past the list size it stays empty.
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        ArrayList<Integer> hours = new ArrayList<>();

        ArrayList<Boolean> weekDaySchedule;
        weekDaySchedule = UserData.userData.getLearningScheduleWeek().get(getDayOfWeek(calendar));

        if ( currentHour > 0 && currentHour < weekDaySchedule.size() ) {
            for (int i = currentHour; i < weekDaySchedule.size(); i++) {
                if (weekDaySchedule.get(i)) {
                    hours.add(i);
                }
            }
        }
        // The first entry is dropped only when another remains, so a single result such as [10] is
        // kept.
        if (hours.size() > 1) {
            hours.remove(0);
        }
        return hours;
    }

    //request code per day of week, the current day if calendar is null
    static public int getRequestCode(Calendar calendar) {
        Calendar currentCalendar;
        // A null calendar stands for today, so callers can get the current day's code without
        // building a Calendar.
        if ( calendar == null ) {
            currentCalendar = Calendar.getInstance();
        } else {
            currentCalendar = calendar;
        }
        switch ( currentCalendar.get( Calendar.DAY_OF_WEEK ) ) {
            // Sunday maps to 107 and Monday to 101, an order unlike the 0-based schedule index
            // where Sunday is 0.
            case Calendar.SUNDAY:  return 107;
            case Calendar.MONDAY:  return 101;
            case Calendar.TUESDAY:  return 102;
            case Calendar.WEDNESDAY:  return 103;
            case Calendar.THURSDAY:  return 104;
            case Calendar.FRIDAY:  return 105;
            case Calendar.SATURDAY:  return 106;
        }
        return -1;
    }

    //index [0, 6] => Calendar.DAY_OF_WEEK value [1, 7]
    private int getDayOfWeek(int day){
        // Reverse of the Calendar overload; an index outside 0 to 6 gives -1.
        switch (day){
            case 0:  return Calendar.SUNDAY;
            case 1:  return Calendar.MONDAY;
            case 2:  return Calendar.TUESDAY;
            case 3:  return Calendar.WEDNESDAY;
            case 4:  return Calendar.THURSDAY;
            case 5:  return Calendar.FRIDAY;
            case 6:  return Calendar.SATURDAY;
        }
        return -1;
    }
}
