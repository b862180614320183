/*
 * Keeps the user's word progress, test results and settings in step with one Firestore document
 * per user, named "userId_" plus the user ID, in the irregularVerbs collection. An upload builds
 * one map per section from two local SQLite databases and the saved UserData, then replaces that
 * document. A download fetches the document and hands each requested section to its own SyncDBRead
 * task, which merges it into local storage in the background. Both directions first call
 * getDocumentName, which sets the shared static userDocumentName, and then lastUpdate, which
 * throttles by the read or write time kept in UserID.userID. Only a completed read or a successful
 * write stamps that time and saves UserID, so the throttle counts from then.
 */
package com.veltario.irregularverbs.syncDB;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.userData.UserData;
import com.veltario.irregularverbs.userData.UserID;
import com.veltario.irregularverbs.utilites.DatabaseHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class FirestoreSync {

    private static final String COLLECTION_NAME = "irregularVerbs";
    private static final String DOCUMENT_NAME = "userId_";//followed by the user ID
    /**
     * Static and shared by every call: getDocumentName rewrites it each time a user ID exists, and
     * readDB and writeDB use it right after. While no ID is set it keeps its last value, but no
     * request is made then.
     */
    private static String userDocumentName = "";//prefix plus the current user ID
    private static final String KEY_LEARNING_PROGRESS = "LearningProgress";
    private static final String KEY_TEST_PROGRESS = "TestProgress";
    private static final String KEY_SETTINGS = "Settings";

    //get Firestore instance
    private FirebaseFirestore db = FirebaseFirestore.getInstance();

    //single instance
    private static volatile FirestoreSync instance = null;

    /**
     * Double-checked locking: the volatile field lets a second thread see the finished instance
     * without taking the lock. UserID is loaded from its file only when the instance is first
     * created, so later calls with another context do not reload it.
     */
    public static FirestoreSync getInstance(Context context) {
        if (instance == null) {
            synchronized (FirestoreSync.class) {
                if (instance == null) {
                    instance = new FirestoreSync();
                    UserID.readFromFileData(context);
                }
            }
        }
        return instance;
    }

    /**
     * The checks run in order: a missing user ID stops before the throttle is consulted, so no
     * read time is judged or toasted for a signed-out user. The Firestore request is asynchronous,
     * and all merging happens in the listener below.
     */
    private void readDB(final Context context, final ArrayList<String> documentDataName){
        if (getDocumentName(context)) {//if we have a user name
            if (lastUpdate(context, "read")) {//if it's time to update
                //can read
                db.collection(COLLECTION_NAME)
                        .document(userDocumentName)
                        .get()
                        .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                            @Override
                            public void onComplete(Task<DocumentSnapshot> task) {
                                // A failed task leaves the read time unchanged, so the next
                                // attempt is not held back by this one.
                                if (task.isSuccessful()) {
                                    try {
                                        if (task.getResult() != null) {
                                            Map<String,Object> allData = task.getResult().getData();

                                            // getData() gives null when the document does not
                                            // exist. Nothing is merged then, yet the read time is
                                            // still stamped, so the next read also waits out the
                                            // throttle.
                                            if (allData != null) {
//if we have data
                                                for (String documentNameData : documentDataName) {
                                                    // Keys other than the three known sections are
                                                    // skipped. A section missing from the document is
                                                    // passed on as null. The SyncDBRead tasks started
                                                    // here run after this callback, so the read time
                                                    // below is saved before any merge has finished.
                                                    switch (documentNameData) {
                                                        case KEY_LEARNING_PROGRESS:
                                                            readLearningProgress(context, allData.get(documentNameData));
                                                            break;
                                                        case KEY_TEST_PROGRESS:
                                                            readTestProgress(context, allData.get(documentNameData));
                                                            break;
                                                        case KEY_SETTINGS:
                                                            readSettings(context, allData.get(documentNameData));
                                                            break;
                                                    }
                                                }
                                            }

                                            //data read, change time in UserID.class
                                            UserID.userID.setLastFirestoreRead(Calendar.getInstance().getTimeInMillis());
                                            //save new userID
                                            UserID.saveToFileData(context);
                                        }
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Shows the exception text to the user and also logs it to
                                    // Crashlytics.
                                    Toast.makeText(context, "SyncError reading document: " + task.getException(), Toast.LENGTH_SHORT).show();
                                    FirebaseCrashlytics.getInstance().log("FirestoreSync.class SyncError reading document: " + task.getException());
                                }
                            }
                        });
            }
        }
    }

    /**
     * Every local section is gathered on the calling thread before the upload starts, so the
     * SQLite queries and the UserData file read happen here, not in the background.
     */
    private void writeDB(final Context context){
        if (getDocumentName(context)){//if we have a user name
            if (lastUpdate(context, "write")) {//if it's time to update
                //can write
                //write to cloud storage
                Map<String, Object> data = new HashMap<>();//items in our document
                data.put(KEY_LEARNING_PROGRESS, getHashMapProgressFromDB(context));
                data.put(KEY_TEST_PROGRESS, getHashMapTestsFromDB(context));
                data.put(KEY_SETTINGS, getHashMapSettings(context));

                // set() without merge options replaces the whole document. Progress rows and tests
                // that the builders filter out, and settings keys left out, vanish from the cloud
                // copy.
                db.collection(COLLECTION_NAME)//passing name of collection
                        .document(userDocumentName)//our document
                        .set(data)//upload Map with all data
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            // Only a confirmed write stamps the write time, so a failed upload can
                            // be retried without waiting.
                            @Override
                            public void onSuccess(Void aVoid) {
                                //data got into Firestore, change time in UserID.class
                                UserID.userID.setLastFirestoreWrite(Calendar.getInstance().getTimeInMillis());
                                //save new userID
                                UserID.saveToFileData(context);
                                Toast.makeText(context, "Progress data has been successfully written!", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                // The write time is left as it was, and unlike a read failure
                                // nothing is logged.
                                Toast.makeText(context, "SyncError writing document", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        }
    }

    public void readDBProgress(Context context) {
        // Double-brace initialisation creates an anonymous ArrayList subclass. The order of the
        // keys only sets the order in which readDB meets them, and so the order in which the three
        // tasks are started.
        ArrayList<String> nameOfData = new ArrayList<String>() {
            {
                add(KEY_LEARNING_PROGRESS);
                add(KEY_TEST_PROGRESS);
                add(KEY_SETTINGS);
            }
        };
        readDB(context,nameOfData);
    }

    public void writeDBProgress(Context context) {
        writeDB(context);
    }

    //return true if there is a userID, otherwise return false
    private boolean getDocumentName(Context context){
        // An empty ID is treated as signed out: the toast asks the user to log in and both sync
        // directions stop. With an ID of "abc", the document becomes "userId_abc".
        String tempID = UserID.userID.getUserId();
        //if there is a userID, then continue
        if (!tempID.equals("")) {
            userDocumentName = DOCUMENT_NAME + tempID;
            return true;
        } else {
            //if there is NO userID - sign in to continue
            Toast.makeText(context, "" + context.getResources().getString(R.string.log_in_dialog), Toast.LENGTH_LONG).show();
        }
        return false;
    }

    private boolean lastUpdate(Context context, String action){
        // Reads are allowed once more than 30 whole minutes have passed since the last recorded
        // read, and writes once more than 20 whole minutes have passed since the last write. Both
        // clocks are independent.
        long currentTime = Calendar.getInstance().getTimeInMillis();
        long timeFromReading;
        long timeFromWriting;
        switch (action){
            case "read":
                //get time of last update from UserID instance
                timeFromReading = UserID.userID.getLastFirestoreRead();
                // Integer division drops the seconds. 30 min 59 s gives 30, which is not above 30
                // and is refused. 31 minutes passes.
                if ((currentTime - timeFromReading) / (1000 * 60) > 30) {//if time more than 30 minutes
                    //can update
                    return true;
                } else {
                    Toast.makeText(context, "Please try to sync your progress a bit later", Toast.LENGTH_SHORT).show();
                }
                return false;

            case "write":
                //get time of last update from UserID instance
                timeFromWriting = UserID.userID.getLastFirestoreWrite();
                // Same rounding as for reads. 20 min 59 s is refused, and 21 minutes is allowed.
                if (((currentTime - timeFromWriting) / (1000 * 60)) > 20) {//if time more than 20 minutes
                    //can update
                    return true;
                } else {
                    Toast.makeText(context, "Please try to sync your progress a bit later", Toast.LENGTH_SHORT).show();
                }
                return false;

            default:
                // Any other action string is refused silently, with no toast.
                return false;
        }
    }

    /**
     * Builds the LearningProgress section: one nested map per word row that shows some progress,
     * keyed by its _id as a string.
     */
    private Map<String, Object> getHashMapProgressFromDB(Context context){
        DatabaseHelper dbHelper = new DatabaseHelper(context, "irregular_verbs_words_progress.db", 1);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("table_words_progress", null,null, null, null, null, null);

        Map<String, Object> hash_map = new HashMap<>();
        Map<String, Object> small_map;
        int idIndex = cursor.getColumnIndex("_id");
        int isLearningIndex = cursor.getColumnIndex("is_learning");
        int repeatCalcIndex = cursor.getColumnIndex("repeat_calc");
        int firstRepeatDateIndex = cursor.getColumnIndex("first_repeat_date");
        int masteredDateIndex = cursor.getColumnIndex("mastered_date");
        int nextRepeatDateIndex = cursor.getColumnIndex("next_repeat_date");

        // An empty table skips the loop and returns an empty map, which the upload then writes as
        // an empty section.
        if(cursor.moveToFirst()) {
            do {
                small_map = new HashMap<>();
                // A row is sent if it has been repeated, or is no longer in learning, or has a
                // first repeat date. Example: repeat_calc 0, is_learning 1 and first_repeat_date 0
                // is skipped, while the same row with is_learning 0 is sent.
                if (cursor.getInt(repeatCalcIndex) > 0 || cursor.getInt(isLearningIndex) == 0 || cursor.getInt(firstRepeatDateIndex) != 0) {
                    try {
                        small_map.put("_id", cursor.getInt(idIndex));
                        small_map.put("is_learning", cursor.getInt(isLearningIndex));
                        small_map.put("repeat_calc", cursor.getInt(repeatCalcIndex));
                        small_map.put("first_repeat_date", cursor.getLong(firstRepeatDateIndex));
                        small_map.put("mastered_date", cursor.getLong(masteredDateIndex));
                        small_map.put("next_repeat_date", cursor.getLong(nextRepeatDateIndex));
                        // The key is the row _id as text, for example "12". SyncDBRead reads the
                        // _id back from inside the nested map, not from this key.
                        hash_map.put("" + cursor.getInt(idIndex), small_map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            while (cursor.moveToNext());
            cursor.close();
            dbHelper.close();
        }

        return hash_map;
    }

    /**
     * Builds the TestProgress section in the same shape, one nested map per test keyed by its _id
     * as a string.
     */
    private Map<String, Object> getHashMapTestsFromDB(Context context){
        DatabaseHelper dbHelper = new DatabaseHelper(context, "irregular_verbs_tests.db", 1);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("tests", null, null, null, null, null, null);

        Map<String, Object> hash_map = new HashMap<>();
        Map<String, Object> small_map;
        int idIndex = cursor.getColumnIndex("_id");
        int is_openIndex = cursor.getColumnIndex("is_open");
        int first_timeIndex = cursor.getColumnIndex("first_time");
        int last_timeIndex = cursor.getColumnIndex("last_time");
        int test_timeIndex = cursor.getColumnIndex("test_time");
        int scoreIndex = cursor.getColumnIndex("score");
        int questionsIndex = cursor.getColumnIndex("questions");
        int right_answersIndex = cursor.getColumnIndex("right_answers");
        int right_answers_in_rowIndex = cursor.getColumnIndex("right_answers_in_row");
        int speedIndex = cursor.getColumnIndex("speed");

        if(cursor.moveToFirst()) {
            do {
                small_map = new HashMap<>();
                // Only tests whose is_open is non-zero are uploaded, so an unopened test is absent
                // from the cloud copy after the next write.
                if (cursor.getInt(is_openIndex) != 0) {
                    try {
                        small_map.put("_id", cursor.getInt(idIndex));
                        small_map.put("is_open", cursor.getInt(is_openIndex));
                        small_map.put("first_time", cursor.getLong(first_timeIndex));
                        small_map.put("last_time", cursor.getLong(last_timeIndex));
                        small_map.put("test_time", cursor.getLong(test_timeIndex));
                        small_map.put("score", cursor.getInt(scoreIndex));
                        small_map.put("questions", cursor.getInt(questionsIndex));
                        small_map.put("right_answers", cursor.getInt(right_answersIndex));
                        small_map.put("right_answers_in_row", cursor.getInt(right_answers_in_rowIndex));
                        small_map.put("speed", cursor.getInt(speedIndex));
                        hash_map.put("" + cursor.getInt(idIndex), small_map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            while (cursor.moveToNext());
            cursor.close();
            dbHelper.close();
        }

        return hash_map;
    }

    /**
     * Reloads UserData from its file first, so the upload carries the saved settings.
     */
    private Map<String, Object> getHashMapSettings(Context context){
        UserData.readFromFileData(context);
        Map<String, Object> small_map = new HashMap<>();

        small_map.put("voice", UserData.userData.getVoice());
        small_map.put("learningSpeed", UserData.userData.getLearningSpeed());
        small_map.put("lessonsFrequently", UserData.userData.getLessonsFrequently());
        small_map.put("isSoundEffects", UserData.userData.isSoundEffects(context));
        small_map.put("isVibrate", UserData.userData.isVibrate(context));
        small_map.put("isSendNotifications", UserData.userData.isSendNotifications(context));
        //if user has language to translate
        if(UserData.userData.getLang() != null) {
            // The language code is sent only when a language is set. Otherwise the isTranslate key
            // is left out of the document.
            small_map.put("isTranslate", UserData.userData.getLang().getLangCode());
        }

        Map<String, Object> small_small_map = new HashMap<>();
        ArrayList<ArrayList<Integer>> learningScheduleWeek = UserData.userData.getLearningScheduleWeek();
        for (int dayPosition = 0; dayPosition < learningScheduleWeek.size(); dayPosition++){
            // Firestore does not accept an array whose elements are arrays. Each day's list is
            // therefore stored in a map under its index as text: a week of n days gives the keys
            // "0" to "n-1".
            small_small_map.put("" + dayPosition, learningScheduleWeek.get(dayPosition));
        }
        small_map.put("schedule", small_small_map);

        return small_map;
    }

    private void readSettings(Context context, Object document){
        Toast toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
        // SyncDBRead uses this name only to choose its settings branch. The version 0 and the
        // empty table name are not used there. The empty toast is created here, on the calling
        // thread, for the task to fill and show later.
        SyncDBRead syncDB = new SyncDBRead(context, "idioms_settings.db", 0, "", document, toast);
        syncDB.execute();
    }

    private void readTestProgress(Context context, Object document){
        Toast toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
        // The tests branch merges into the "tests" table of irregular_verbs_tests.db.
        SyncDBRead syncDB = new SyncDBRead(context, "irregular_verbs_tests.db", 1, "tests", document, toast);
        syncDB.execute();
    }

    private void readLearningProgress(Context context, Object document){
        Toast toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
        // The progress branch merges into table_words_progress. It is the only branch that sets a
        // message, so only its toast is ever shown.
        SyncDBRead syncDB = new SyncDBRead(context, "irregular_verbs_words_progress.db", 1, "table_words_progress", document, toast);
        syncDB.execute();
    }

}
