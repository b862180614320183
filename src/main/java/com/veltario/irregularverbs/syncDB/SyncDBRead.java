/*
 * Merges one section of the downloaded Firestore document into local storage off the main thread.
 * The dbName passed in picks the branch: word progress and test results are written back into
 * their SQLite tables entry by entry, and settings go into UserData and its file. Each remote
 * entry is matched by moving the cursor to the position given by its _id, and a per-section rule
 * decides whether remote values replace local ones. Whole numbers come from Firestore as Long,
 * hence the Long casts before ContentValues and the int setters. When the work is done,
 * onPostExecute shows the caller's toast if a message was set.
 */
package com.veltario.irregularverbs.syncDB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.Toast;

import com.veltario.irregularverbs.userData.UserData;
import com.veltario.irregularverbs.utilites.DatabaseHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Map;

public class SyncDBRead extends AsyncTask<Void, Void, Void> {

    private Context context;
    private String dbName;
    private int dbVersion;
    private String table;
    /**
     * The section's value from the Firestore document. Each branch casts it to a map of field
     * names to values.
     */
    private Object document;
    private Toast toast;
    /**
     * The message for onPostExecute. If it stays empty, no toast is shown.
     */
    private String text = "";

    public SyncDBRead(Context c, String dbName, int version, String table, Object document, Toast toast) {
        this.context = c;
        this.dbName = dbName;
        this.dbVersion = version;
        this.table = table;
        this.document = document;
        this.toast = toast;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // An unknown name matches no case, so the task does nothing and shows nothing.
        switch (dbName) {

            case "irregular_verbs_words_progress.db":
                syncDBProgress();
                break;

            case "irregular_verbs_tests.db":
                syncDBTests();
                break;

            case "idioms_settings.db":
                syncDBSettings();
                break;

            default:
                break;
        }

        return null;
    }

    /**
     * For each remote word entry, the repeat count and dates are taken from Firestore when its
     * repeat count is higher than the local one. Otherwise only a differing is_learning flag is
     * copied. The words table is opened as well; its only role is the check that it has a row.
     */
    private synchronized void syncDBProgress() {
        Map<String, Object> dbWithDocument = (Map<String,Object>) document;

        DatabaseHelper dbHelper = new DatabaseHelper(context, dbName, dbVersion);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query(table, null,null, null, null, null, null);
//get data from table
        DatabaseHelper helper = new DatabaseHelper(context, "irregular_verbs_words.db", 1);
        SQLiteDatabase dbEngRus = helper.getWritableDatabase();
        Cursor cursorEngRus = dbEngRus.query("table_words", null,null, null, null, null, null);

        // Both the progress table and the words table must have at least one row, or no entry is
        // merged at all.
        if(cursor.moveToFirst() && cursorEngRus.moveToFirst()) {

            // Each entry has its own try, so a missing field or a wrong type skips that entry
            // only, and the rest still merge.
            for (Map.Entry<String, Object> entry : dbWithDocument.entrySet()) {
                try{
                    Map<String, Object> small_map = (Map<String, Object>) entry.getValue();//self-document
                    //Document ID is equal to the _id (scoreID) from SQLite
                    ContentValues contentValues = new ContentValues();

                    // The cursor is moved to the position equal to the remote _id. The local
                    // repeat count and first date for the comparison are read from that position.
                    cursor.moveToPosition(((Long) small_map.get("_id")).intValue());
                    boolean isUpdateDB = false;

                    long temp1 = cursor.getLong(cursor.getColumnIndex("repeat_calc"));
                    long temp3 = cursor.getLong(cursor.getColumnIndex("first_repeat_date"));
                    long temp2 = (Long) small_map.get("repeat_calc");
                    long temp4 = (Long) small_map.get("first_repeat_date");

                    // The remote count wins only when it is strictly larger. If the local first
                    // date is later than the remote one by less than 7 whole days, both counts are
                    // added together. Example: local 2 at day 10 and remote 3 at day 7 gives 3
                    // days apart, so 5 is stored. At 8 days apart, 3 is stored.
                    if(temp1 < temp2){//if firestore value is bigger than local, change local for firestore
                        if(temp3 > temp4 && (((temp3-temp4)/(1000*60*60*24)) < 7) ){
                            contentValues.put("repeat_calc", temp1+temp2);
                        } else {
                            contentValues.put("repeat_calc", temp2);
                        }
                        contentValues.put("is_learning", ((Long) small_map.get("is_learning")));
                        contentValues.put("first_repeat_date", ((Long) small_map.get("first_repeat_date")));
                        contentValues.put("mastered_date", ((Long) small_map.get("mastered_date")));
                        contentValues.put("next_repeat_date", ((Long) small_map.get("next_repeat_date")));
                        isUpdateDB = true;
                    } else {//otherwise only take the learning flag if it differs
                        // When the local count is equal or higher, all local dates and counts are
                        // kept. Only a different is_learning flag is taken from Firestore.
                        if (cursor.getLong(cursor.getColumnIndex("is_learning")) != ((Long) small_map.get("is_learning"))) {
                            contentValues.put("is_learning", ((Long) small_map.get("is_learning")));
                            isUpdateDB = true;
                        }
                    }
//update db
                    if (isUpdateDB)
                        db.update(table, contentValues, "_id = ?", new String[]{Integer.toString(((Long) small_map.get("_id")).intValue())});
                } catch (Exception e){
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().log("Exception in SyncDBRead.syncDBProgress()");
                }
            }
        }
        cursor.close();
        dbHelper.close();

        cursorEngRus.close();
        helper.close();

        // The success text is set even when some entries failed or nothing was merged.
        text += "Synchronization has been done successfully!";
    }

    /**
     * For each remote test, every stored field is taken from Firestore when the remote last_time
     * is newer or the remote copy is open. Nothing is added to the message.
     */
    private synchronized void syncDBTests() {
        Map<String, Object> dbWithDocument = (Map<String,Object>) document;

        DatabaseHelper dbHelper = new DatabaseHelper(context, dbName, dbVersion);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(table, null,null, null, null, null, null);

        if(cursor.moveToFirst()) {

            for (Map.Entry<String, Object> entry : dbWithDocument.entrySet()) {
                try{
                    Map<String, Object> small_map = (Map<String, Object>) entry.getValue();//self-document
                    //Document ID is equal to the _id (testID) from SQLite
                    ContentValues contentValues = new ContentValues();

                    cursor.moveToPosition(((Long) small_map.get("_id")).intValue());
                    boolean isUpdateDB = false;

                    long temp1 = cursor.getLong(cursor.getColumnIndex("last_time"));
                    long temp2 = (Long) small_map.get("last_time");

                    long isTest = ((Long) small_map.get("is_open"));

                    // The test reduces to "remote is newer, or remote is_open is non-zero".
                    // Example: local last_time 500, remote 400 with is_open 1 still replaces the
                    // local row. The same entry with is_open 0 leaves it unchanged.
                    if(temp1 < temp2 || (temp1 >= temp2 && isTest != 0) ){//if firestore value is newer or the test is open there, change local for firestore
                        contentValues.put("is_open", ((Long) small_map.get("is_open")));
                        contentValues.put("first_time", ((Long) small_map.get("first_time")));
                        contentValues.put("last_time", ((Long) small_map.get("last_time")));
                        contentValues.put("test_time", ((Long) small_map.get("test_time")));
                        contentValues.put("score", ((Long) small_map.get("score")));
                        contentValues.put("questions", ((Long) small_map.get("questions")));
                        contentValues.put("right_answers", ((Long) small_map.get("right_answers")));
                        contentValues.put("right_answers_in_row", ((Long) small_map.get("right_answers_in_row")));
                        contentValues.put("speed", ((Long) small_map.get("speed")));
                        isUpdateDB = true;
                    }
//update db
                    if (isUpdateDB)
                        db.update(table, contentValues, "_id = ?", new String[]{Integer.toString(((Long) small_map.get("_id")).intValue())});
                } catch (Exception e){
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().log("Exception in SyncDBRead.syncDBTests()");
                }
            }
        }
        cursor.close();
        dbHelper.close();
    }

    /**
     * Each setting present in the document overwrites the local one. A key that is missing keeps
     * its local value.
     */
    private synchronized void syncDBSettings() {
        Map<String, Object> dbWithDocument = (Map<String,Object>) document;
        try {
            UserData.readFromFileData(context);

            // learningSpeed and lessonsFrequently come back as Long and are narrowed to int.
            if (dbWithDocument.get("learningSpeed") != null) {
                int sp = ((Long) dbWithDocument.get("learningSpeed")).intValue();
                UserData.userData.setLearningSpeed(sp);
            }
            if (dbWithDocument.get("lessonsFrequently") != null) {
                int lf = ((Long) dbWithDocument.get("lessonsFrequently")).intValue();
                UserData.userData.setLessonsFrequently(lf);
            }

            if (dbWithDocument.get("isSoundEffects") != null) {
                UserData.userData.setSoundEffects(context, (Boolean) dbWithDocument.get("isSoundEffects"));
            }

            if (dbWithDocument.get("isVibrate") != null) {
                UserData.userData.setVibrate(context, (Boolean) dbWithDocument.get("isVibrate"));
            }

            if (dbWithDocument.get("isSendNotifications") != null) {
                UserData.userData.setSendNotifications(context, (Boolean) dbWithDocument.get("isSendNotifications"));
            }

            if (dbWithDocument.get("voice") != null) {
                String voice = (String) dbWithDocument.get("voice");
                UserData.userData.setVoice(voice);
            }

            // Rebuilds the week with as many days as the local schedule has. Extra remote days are
            // ignored, and a day missing remotely ends the week there.
            ArrayList<ArrayList<Integer>> listOfLists = new ArrayList<>();
            ArrayList<Integer> list = new ArrayList<>();
            // If the document has no schedule, the first lookup throws, the loop stops at day 0,
            // and the local week is kept.
            Map<String, Object> small_small_map = (Map<String, Object>) dbWithDocument.get("schedule");

            for (int dayPosition = 0; dayPosition < UserData.userData.getLearningScheduleWeek().size(); dayPosition++){
                try {
                    list = (ArrayList<Integer>) small_small_map.get("" + dayPosition);
                    if (list == null) break;
                    listOfLists.add(dayPosition, list);
                } catch ( Exception e){
                    e.printStackTrace();
                    break;
                }
            }

            // With a schedule map present, the week is replaced even when it came out shorter. A
            // map without key "0" gives an empty week.
            if (small_small_map != null) {
                UserData.userData.setLearningScheduleWeek(listOfLists);
            }

            // Saving happens only if every step above succeeded. An exception jumps past it, and
            // any in-memory changes already made are not written to the file.
            UserData.saveToFileData(context);

        } catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log("Exception in SyncDBRead.syncDBSettings()");
        }
    }

    @Override
    protected void onPostExecute(Void unused) {
        super.onPostExecute(unused);

        if (!text.equals("")) {
            toast.setText(text);//set message
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
        }
    }

}
