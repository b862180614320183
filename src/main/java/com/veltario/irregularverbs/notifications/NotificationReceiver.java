/*
 * Shared logic for the app's reminder notifications. On each broadcast it builds a notification
 * that reopens MainActivity and posts it only when the app is neither in the foreground nor
 * recently used. Subclasses supply the request code, title, text, optional long text and channel;
 * this class picks the style and provides getRandomVerb for quiz texts. onReceive stores the
 * Context in a field before calling any subclass hook, so the hooks and getRandomVerb depend on it
 * and are only valid during that call. It also loads UserData from file first, because the
 * recent-use check reads it.
 */
package com.veltario.irregularverbs.notifications;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.veltario.irregularverbs.MainActivity;
import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.userData.UserData;
import com.veltario.irregularverbs.utilites.DatabaseHelper;
import com.veltario.irregularverbs.words.Verbs;

import java.util.Calendar;
import java.util.List;

public abstract class NotificationReceiver extends BroadcastReceiver {

    /**
     * Channel ids passed to the builder; on Android 8 and later, a channel with that id must exist
     * for the notification to be shown.
     */
    public static final String NOTIFICATION_CHANNEL_ID_NEW_LESSON = "Start New Lesson";
    public static final String NOTIFICATION_CHANNEL_ID_NEW_PRACTICE = "Practice";
    public static final String NOTIFICATION_CHANNEL_ID_NEW_TEST = "TEST";

    /**
     * Each code serves as both the PendingIntent request code and the notification id, so a new
     * notification with the same code replaces the earlier one.
     */
    public static final int REQUEST_NOTIFY_CODE_NEW_DAY = 100;
    public static final int REQUEST_NOTIFY_CODE_NEW_DAY_MONDAY = 101;
    public static final int REQUEST_NOTIFY_CODE_NEW_DAY_TUESDAY = 102;
    public static final int REQUEST_NOTIFY_CODE_NEW_DAY_WEDNESDAY = 103;
    public static final int REQUEST_NOTIFY_CODE_NEW_DAY_THURSDAY = 104;
    public static final int REQUEST_NOTIFY_CODE_NEW_DAY_FRIDAY = 105;
    public static final int REQUEST_NOTIFY_CODE_NEW_DAY_SATURDAY = 106;
    public static final int REQUEST_NOTIFY_CODE_NEW_DAY_SUNDAY = 107;
    public static final int REQUEST_NOTIFY_CODE_NEXT_LESSON = 200;
    public static final int REQUEST_NOTIFY_CODE_PRACTICE = 300;
    public static final int REQUEST_NOTIFY_CODE_TEST = 400;

    protected Context context;

    /**
     * Message style shows fixed strings; question style shows a verb with one or more of its forms
     * hidden.
     */
    public static final int NOTIFY_STYLE_MESSAGE = 0;
    public static final int NOTIFY_STYLE_QUESTION = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        UserData.readFromFileData(context);

        // CLEAR_TOP closes any activities above an existing MainActivity in the task instead of
        // starting another copy on top.
        Intent intentDailyEnglishTransfer = new Intent(context, MainActivity.class);
        intentDailyEnglishTransfer.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int requestCode = getRequestCode();

        PendingIntent pendingIntent;

        // FLAG_IMMUTABLE exists only from API 23, so older versions pass UPDATE_CURRENT alone.
        // UPDATE_CURRENT keeps one PendingIntent per request code and refreshes its extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(context, requestCode, intentDailyEnglishTransfer,
                    PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(context, requestCode, intentDailyEnglishTransfer,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        int notifyStyle = NOTIFY_STYLE_MESSAGE;
        final double r1 = Math.random();
        if (r1 < 0.35) {  //35% question
            notifyStyle = NOTIFY_STYLE_QUESTION;
        }

        // All text is built before the visibility check, so question styles query the databases
        // even when nothing is posted.
        String title = getTitle(notifyStyle);
        String text = getText(notifyStyle);
        String longText = getLongText(notifyStyle);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, getChannel())
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(R.drawable.ic_notifications)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo))
                        .setContentTitle(title)
                        .setContentText(text)
                        .setAutoCancel(true)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setTicker(context.getResources().getString(R.string.app_name));

        // Only a subclass that returns non-null long text gets the expandable style; the four
        // subclasses here all return null.
        if (longText != null) {
            NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
            bigStyle.bigText(longText);
            mBuilder.setStyle(bigStyle);
        }
        if (notificationManager != null && isNotifyNeeded()) {
            notificationManager.notify(requestCode, mBuilder.build());
        }
    }

    protected abstract int getRequestCode();

    protected abstract String getTitle(int notifyStyle);

    protected abstract String getText(int notifyStyle);

    protected abstract String getLongText(int notifyStyle);

    protected abstract String getChannel();

    /**
     * Opens the words and progress databases and picks a random row index from the word count. It
     * builds a Verbs from the row at that index in both cursors, so the two tables are matched by
     * position, not by key. It returns null if either cursor lacks that row, and it closes all
     * cursors and helpers before returning.
     */
    protected Verbs getRandomVerb() {
        DatabaseHelper mDbHelperWords = new DatabaseHelper(context, "irregular_verbs_words.db", 1);
        SQLiteDatabase mDbWords = mDbHelperWords.getReadableDatabase();
        Cursor cursorWords = mDbWords.query(
                "table_words",
                null,
                null,
                null,
                null,
                null,
                null);

        DatabaseHelper mDbHelperProgress = new DatabaseHelper(context, "irregular_verbs_words_progress.db", 1);
        SQLiteDatabase mDbProgress = mDbHelperProgress.getWritableDatabase();
        Cursor cursorProgress = mDbProgress.query(
                "table_words_progress",
                null,
                null,
                null,
                null,
                null,
                null);

        Verbs newWord = null;

        final int Max = (int) DatabaseUtils.queryNumEntries(mDbWords, "table_words") - 1;
        final int Min = 0;
        // The position runs from 0 to Max: with 10 rows, Max is 9 and the position falls in
        // 0..9. With an empty table, Max is -1, the position is 0 and moveToPosition
        // fails, giving null.
        int position = (int) (Math.random() * (Max - Min + 1)) + Min;
        // The progress cursor needs at least position + 1 rows; if the progress table is shorter,
        // higher positions yield null.
        if (cursorWords.moveToPosition(position) && cursorProgress.moveToPosition(position)) {
            newWord = Verbs.getNewWord(cursorWords, cursorProgress);
        }

        cursorWords.close();
        mDbHelperWords.close();
        cursorProgress.close();
        mDbHelperProgress.close();

        return newWord;
    }


    /**
     * Suppresses the notification while the user is in the app or within the recent-use window,
     * which a subclass may redefine.
     */
    private boolean isNotifyNeeded() {
        return !isAppOnForeground(context) && !isRecentlyUsed();
    }

    /**
     * Looks for a running process named after this package with foreground importance; a null
     * service or a null process list counts as not in the foreground.
     */
    private boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses =
                    activityManager.getRunningAppProcesses();
            if (appProcesses == null) {
                return false;
            }
            final String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.importance ==
                        ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                        appProcess.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Integer division truncates: 14 minutes 59 seconds since the last session gives 14, which
     * still counts as recent, while exactly 15 minutes does not. A stored time in the future gives
     * a negative count and also counts as recent.
     */
    protected boolean isRecentlyUsed() {
        Calendar c = Calendar.getInstance();
        long currentTimeMillis = c.getTimeInMillis();
        long lastSessionMillis = UserData.userData.getLastSessionTime(context);
        long minutes = (currentTimeMillis - lastSessionMillis) / (60 * 1000);
        return minutes < 15;
    }
}
