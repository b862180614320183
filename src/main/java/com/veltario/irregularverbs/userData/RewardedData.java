/*
 * Records and checks temporary feature unlocks earned as rewards, storing a millisecond timestamp
 * per feature in one row of a SQLite table. Each unlock method writes the given time into that
 * row's column for the feature. Each is...Unlocked method reads the column back and asks
 * isFeatureUnlocked whether the time still falls within the hour window used by every public check
 * here. A count of skipped rewarded hints is kept in the same row as a plain number. A failed read
 * gives 0, which the hour check treats as locked.
 */
package com.veltario.irregularverbs.userData;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltario.irregularverbs.utilites.DatabaseHelper;

import java.util.Calendar;

public class RewardedData {

    /**
     * Window kinds for isFeatureUnlocked; only the hour mode is passed by the public methods of
     * this class.
     */
    private static final int UNLOCK_CASE_YEAR = 0;
    private static final int UNLOCK_CASE_DAY = 1;
    private static final int UNLOCK_CASE_HOUR = 2;

    // PRONUNCIATION
    public static boolean isPronunciationUnlocked(Context context) {
        long unlockPronunciation = getDataFromSQLite(context, "unlock_pronunciation");

        return isFeatureUnlocked(context, unlockPronunciation, UNLOCK_CASE_HOUR);
    }


    // EXAMPLES
    public static boolean isExamplesUnlocked(Context context) {
        long unlockPronunciation = getDataFromSQLite(context, "unlock_examples");

        return isFeatureUnlocked(context, unlockPronunciation, UNLOCK_CASE_HOUR);
    }


    // PRACTICE
    public static boolean isPracticeEasyUnlocked(Context context) {
        long unlockPractice = getDataFromSQLite(context, "unlock_practice_writing");

        return isFeatureUnlocked(context, unlockPractice, UNLOCK_CASE_HOUR);
    }
    public static boolean isPracticeDifficultUnlocked(Context context) {
        long unlockPractice = getDataFromSQLite(context, "unlock_practice_context");

        return isFeatureUnlocked(context, unlockPractice, UNLOCK_CASE_HOUR);
    }
    /**
     * Returns the stored count narrowed to int. A failed database read also gives 0.
     */
    public static int getHintRewardedSkipped(Context context) {
        long unlockPractice = getDataFromSQLite(context, "unlock_hint_skipped");

        return (int) unlockPractice;
    }


    // GROUPS AND LEVELS
    public static boolean isGroupUnlocked(Context context, String group) {
        long unlockGroup = getDataFromSQLite(context, "unlock_" + group);

        return isFeatureUnlocked(context, unlockGroup, UNLOCK_CASE_HOUR);
    }

    public static boolean isLevelUnlocked(Context context, String level) {
        long unlockLevel = getDataFromSQLite(context, "unlock_" + level);

        return isFeatureUnlocked(context, unlockLevel, UNLOCK_CASE_HOUR);
    }


    // HELPERS
    private static boolean isFeatureUnlocked(Context context, long dataToCheck, int timeMode) {
        Calendar calendarNow = Calendar.getInstance();
        Calendar calendarToCheck = Calendar.getInstance();
        calendarToCheck.setTimeInMillis(dataToCheck);

        switch (timeMode) {
            case UNLOCK_CASE_YEAR: // unlocked until the end of the stored year
                if (calendarToCheck.get(Calendar.YEAR) >= calendarNow.get(Calendar.YEAR)) {
                    return true;
                }
                break;

            case UNLOCK_CASE_DAY: // unlocked until the end of the stored day
                if (calendarToCheck.get(Calendar.YEAR) >= calendarNow.get(Calendar.YEAR)
                        && calendarToCheck.get(Calendar.DAY_OF_YEAR) >= calendarNow.get(Calendar.DAY_OF_YEAR)) {
                    return true;
                }
                break;

            // For example, a time stored 30 minutes ago gives diff 1,800,000 ms, which is 30
            // minutes, so the feature is unlocked. One stored 90 minutes ago gives 90, so it is
            // locked. Integer division drops partial minutes, so 59 minutes 59 seconds still
            // counts as 59. A future timestamp gives a negative difference and also counts as
            // unlocked.
            case UNLOCK_CASE_HOUR: // unlocked for one hour after the stored time
                long diff = calendarNow.getTimeInMillis() - dataToCheck;
                long diffMinutes = diff / (60 * 1000);

                if (diffMinutes < 60) {
                    return true;
                }
                break;
        }

        return false;
    }


    /**
     * Reads the named column from the first row of rewarded_bonuses and ignores the rest. Any
     * exception is printed and 0 is returned, as it is when the table has no rows. The helper is
     * opened and closed on every call.
     */
    private static long getDataFromSQLite(Context context, String column) {
        long requiredData = 0;

        try {
            // getting database for rewarded bonuses
            DatabaseHelper dbHelperBonuses = new DatabaseHelper(context, "irregular_verbs_rewarded_bonuses.db", 1);
            SQLiteDatabase dbBonuses = dbHelperBonuses.getReadableDatabase();
            Cursor cursor = dbBonuses.query("rewarded_bonuses", null, null, null, null, null, null);
            int index = cursor.getColumnIndex(column);

            // The loop runs at most once: it either reads the first row and breaks, or stops
            // because there is no row.
            while (cursor.moveToFirst()) {
                requiredData = cursor.getLong(index);
                break;
            }
            cursor.close();
            dbHelperBonuses.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return requiredData;
    }


    // TO SEND DATA
    public static void unlockPronunciation(Context context, long unlockWhen) {
        unlockFeature(context, "unlock_pronunciation", unlockWhen);
    }
    public static void unlockExamples(Context context, long unlockWhen) {
        unlockFeature(context, "unlock_examples", unlockWhen);
    }
    public static void unlockPracticeEasy(Context context, long unlockWhen) {
        unlockFeature(context, "unlock_practice_writing", unlockWhen);
    }
    public static void unlockPracticeDifficult(Context context, long unlockWhen) {
        unlockFeature(context, "unlock_practice_context", unlockWhen);
    }

    /**
     * Always writes to the row whose _id is 0. If that row does not exist, the update changes
     * nothing and raises no error.
     */
    public static void unlockFeature(Context context, final String column, long data) {
        setDataToSQLite(context, "irregular_verbs_rewarded_bonuses.db", 1, "rewarded_bonuses", column, 0, data);
    }
    private static void setDataToSQLite(Context context, final String dbName, final int dbVersion, final String TABLE, final String column,
                                        final int ROW_ID, long timestamp) {
        try {
            DatabaseHelper dbHelperBonuses = new DatabaseHelper(context, dbName, dbVersion);
            SQLiteDatabase dbBonuses = dbHelperBonuses.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(column, timestamp);

            dbBonuses.update(TABLE, contentValues, "_id = ?", new String[]{Integer.toString(ROW_ID)});
            dbHelperBonuses.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks a test as open by passing column is_open, the given test type and the value 1 to the
     * user data store, not to this class's database.
     */
    public static void unlockTest(Context context, int testType) {
        final long OPEN_TEST = 1L;

        UserData.userData.setTestDataToSQLite(context,"is_open", testType, OPEN_TEST);
    }

    /**
     * Overwrites the skip count in row 0 of the rewarded database. As with the unlock writers, a
     * missing row or failed open leaves the stored count as it was, and any exception is only
     * printed.
     */
    public static void setHintRewardedSkipped(Context context, int skipped) {
        try {
            // getting database for rewarded bonuses
            DatabaseHelper dbHelperWords = new DatabaseHelper(context, "irregular_verbs_rewarded_bonuses.db", 1);
            SQLiteDatabase dbWords = dbHelperWords.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("unlock_hint_skipped", skipped);

            dbWords.update("rewarded_bonuses", contentValues, "_id = ?", new String[]{
                    Integer.toString(0)
            });
            dbHelperWords.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
