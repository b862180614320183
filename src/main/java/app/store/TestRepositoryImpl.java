/*
 * Reads the tests SQLite database and caches per-test stats, while its callback methods for
 * integrity-token, offerings and reference-release results expect the same four fields to hold
 * other objects. getInstance builds the repository singleton with a single-thread executor, a
 * HashMap cache, a lock object and the Application context. Each query method opens its own
 * DatabaseHelper, reads the tests table, closes everything and turns a missing-table
 * SQLiteException into TestsDbBrokenException. getTestStats caches TestResult objects by id under
 * lock, and clearDatabase deletes the file and empties that cache.
 */
package app.store;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.veltario.irregularverbs.SplashActivity;
import com.veltario.irregularverbs.repositories.TestRepository;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.integrity.IntegrityTokenResponse;
import com.google.firebase.auth.FirebaseAuth;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;

import resources.CacheKey;
import resources.CacheValue;
import resources.ListenerRef;
import resources.Payload;
import resources.ResultCallback;

import integrity.RecaptchaFallback;
import integrity.TokenResult;

import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import app.speech.DatabaseHelper;

import app.main.AdRequestConfig;

import hosting.HostActivity;

import callbacks.CallbackRef;

import mainscreen.MainHost;

import tasks.DispatchRunnable;

/**
 * Fields are declared Object and cast at each use, so a method works only when the fields hold the
 * types it casts to.
 */
public final class TestRepositoryImpl implements OnCompleteListener, ReceiveOfferingsCallback {
    // Thread pool for background work
    public Object executor;
    // Memory cache
    public Object cache;
    // Lock object for thread safety
    public Object lock;
    /**
     * The Application in the singleton; the callback methods instead cast this to a
     * ReferenceQueue, HashSet, RecaptchaFallback or Handler.
     */
    public Object appContext;

    public static final int DB_VERSION = 0;
    /**
     * volatile so the unlocked first check in getInstance sees a fully initialised repository.
     */
    public static volatile TestRepositoryImpl instance;

    public static TestRepositoryImpl getInstance(Context context) {
        if (instance == null) {
            synchronized (TestRepositoryImpl.class) {
                if (instance == null) {
                    // Keeps the application context rather than the caller's, so the singleton
                    // holds no activity; later calls ignore their context argument.
                    android.app.Application safeContext = (android.app.Application) context.getApplicationContext();
                    TestRepositoryImpl repo = new TestRepositoryImpl();
                    repo.executor = java.util.concurrent.Executors.newSingleThreadExecutor();
                    repo.cache = new HashMap<>();
                    repo.lock = new Object();
                    repo.appContext = safeContext;
                    instance = repo;
                }
            }
        }
        return instance;
    }

    public static boolean isTestsTableMissing(SQLiteException ex) {
        // e.g. "no such table: tests (code 1)" gives true; a null message or another error gives
        // false.
        String msg = ex.getMessage();
        if (msg == null) return false;
        msg = msg.toLowerCase();
        return msg.contains("no such table") && (msg.contains("tests") || msg.contains("test"));
    }

    public synchronized void addListener(CacheKey key, CacheValue value) {
        ListenerRef ref = new ListenerRef(key, value, (ReferenceQueue) appContext);
        // The replaced ref loses its payload and is cleared, so if it later reaches
        // onReferenceCleared nothing is released for it.
        ListenerRef oldRef = (ListenerRef) ((HashMap) cache).put(key, ref);
        if (oldRef != null) {
            oldRef.payload = null;
            oldRef.clear();
        }
    }

    public void onReferenceCleared(ListenerRef ref) {
        Payload data;
        synchronized (this) {
            ((HashMap) cache).remove(ref.key);
            // Only a cacheable ref with a payload is released; onRelease runs after leaving this
            // object's monitor, so the ResultCallback in lock is not called while the map is
            // locked.
            if (!ref.cacheable) return;
            data = ref.payload;
            if (data == null) return;
        }
        CacheValue cacheValue = new CacheValue(data, true, false, ref.key, (ResultCallback) lock);
        ((ResultCallback) lock).onRelease(ref.key, cacheValue);
    }

    /**
     * Retrieves only the "part" field for the given test ID.
     */
    public String getTestPart(int id) {
        // Each call opens a fresh helper and database and closes cursor, database and helper in
        // finally, even when the query throws; no matching row returns null.
        DatabaseHelper helper = new DatabaseHelper((android.app.Application) appContext, "irregular_verbs_tests_03122025.db");
        SQLiteDatabase db = null;
        Cursor cursor = null;
        String part = null;

        try {
            db = helper.getReadableDatabase();
            cursor = db.query(
                    "tests",
                    new String[]{"part"},
                    "_id=?",
                    new String[]{String.valueOf(id)},
                    null, null, null
            );

            if (cursor != null && cursor.moveToFirst()) {
                part = cursor.getString(0);
            }
        } catch (SQLiteException ex) {
            // The missing-table case wraps the cause; any other SQLiteException is rethrown
            // unchanged.
            if (isTestsTableMissing(ex)) {
                throw new TestRepository.TestsDbBrokenException(ex);
            }
            throw ex;
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
            helper.close();
        }

        return part;
    }


    /**
     * Retrieves test stats by ID. Falls back to DB if not in memory cache.
     *
     * @param id the ID of the test
     */
    public TestResult getTestStats(int id) {
        // Check memory cache first
        synchronized (lock) {
            // Both cache steps lock on lock, but the database read happens outside it, so two
            // misses for one id can each load and the later put stays. A missing row caches the
            // all-zero result, so it is not re-queried until clearDatabase.
            TestResult cachedResult = (TestResult) ((HashMap) cache).get(Integer.valueOf(id));
            if (cachedResult != null) {
                return cachedResult;
            }
        }
        TestResult newResult = loadTestStats(id);
        // Store in memory cache
        synchronized (lock) {
            ((HashMap) cache).put(Integer.valueOf(id), newResult);
        }
        return newResult;
    }

    public ArrayList getTestsByPart(String part) {
        // One HashMap per matching row in cursor order; no match gives an empty list.
        ArrayList results = new ArrayList();
        DatabaseHelper helper = new DatabaseHelper((android.app.Application) appContext, "irregular_verbs_tests_03122025.db");
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = helper.getReadableDatabase();
            cursor = db.query(
                    "tests",
                    null,
                    "part = ?",
                    new String[]{part},
                    null, null, null
            );

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    HashMap testData = new HashMap();
                    // _id and is_open must exist, as getColumnIndexOrThrow throws
                    // IllegalArgumentException otherwise; every other column is added only when
                    // present.
                    int idColIndex = cursor.getColumnIndexOrThrow("_id");
                    testData.put("_id", cursor.getInt(idColIndex));
                    int levelIdx = cursor.getColumnIndex("level");
                    if (levelIdx >= 0) {
                        // If getString throws, the level is stored as its integer rendered as
                        // text.
                        try {
                            testData.put("level", cursor.getString(levelIdx));
                        } catch (Exception ex) {
                            testData.put("level", String.valueOf(cursor.getInt(levelIdx)));
                        }
                    }
                    int isOpenIndex = cursor.getColumnIndexOrThrow("is_open");
                    // Stored as a Boolean: 1 gives true, 0 or any other value false.
                    testData.put("is_open", cursor.getInt(isOpenIndex) == 1);

                    int wordIdx = cursor.getColumnIndex("word");
                    if (wordIdx >= 0) testData.put("word", cursor.getString(wordIdx));
                    int firstTimeIdx = cursor.getColumnIndex("first_time");
                    if (firstTimeIdx >= 0) testData.put("first_time", cursor.getLong(firstTimeIdx));
                    int lastTimeIdx = cursor.getColumnIndex("last_time");
                    if (lastTimeIdx >= 0) testData.put("last_time", cursor.getLong(lastTimeIdx));
                    int testTimeIdx = cursor.getColumnIndex("test_time");
                    if (testTimeIdx >= 0) testData.put("test_time", cursor.getLong(testTimeIdx));
                    int scoreIdx = cursor.getColumnIndex("score");
                    if (scoreIdx >= 0) testData.put("score", cursor.getInt(scoreIdx));
                    int questionsIdx = cursor.getColumnIndex("questions");
                    if (questionsIdx >= 0) testData.put("questions", cursor.getInt(questionsIdx));
                    int rightAnswersIdx = cursor.getColumnIndex("right_answers");
                    if (rightAnswersIdx >= 0)
                        testData.put("right_answers", cursor.getInt(rightAnswersIdx));
                    int rightAnswersRowIdx = cursor.getColumnIndex("right_answers_in_row");
                    if (rightAnswersRowIdx >= 0)
                        testData.put("right_answers_in_row", cursor.getInt(rightAnswersRowIdx));
                    int speedIdx = cursor.getColumnIndex("speed");
                    if (speedIdx >= 0) testData.put("speed", cursor.getInt(speedIdx));

                    results.add(testData);
                } while (cursor.moveToNext());
            }
        } catch (SQLiteException ex) {
            if (isTestsTableMissing(ex)) {
                throw new TestRepository.TestsDbBrokenException(ex);
            }
            throw ex;
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
            helper.close();
        }
        return results;
    }

    public void setPendingCallback(CallbackRef ref) {
        boolean listEmpty;
        synchronized (lock) {
            // Keeps only the first callback: once executor holds a ref, later calls change
            // nothing. Here executor stores the CallbackRef, appContext is a HashSet and cache a
            // MainHost.
            if ((CallbackRef) executor != null) return;
            executor = ref;
            listEmpty = ((HashSet) appContext).isEmpty();
        }
        // Registers with the host's navigation only when the set was empty at the check, and
        // outside the lock, so registration never runs while holding it.
        if (listEmpty) {
            ((MainHost) cache).navigation.register(ref);
        }
    }

    public TestResult loadTestStats(int id) {
        int score, questions, rightAnswers, speed, testTime, isOpen;
        long firstTime, lastTime;
        DatabaseHelper helper = new DatabaseHelper((Application) appContext, "irregular_verbs_tests_03122025.db");
        SQLiteDatabase db = null;
        try {
            db = helper.getReadableDatabase();
            // The column array's order fixes the positional reads below, indexes 0 to 7;
            // reordering one without the other reads wrong values.
            Cursor cursor = db.query("tests",
                    new String[]{
                            "score",
                            "questions",
                            "right_answers",
                            "speed",
                            "test_time",
                            "first_time",
                            "last_time",
                            "is_open"
                    },
                    "_id=?",
                    new String[]{String.valueOf(id)},
                    null, null, null);
            // Initialize default values
            score = 0;
            questions = 0;
            rightAnswers = 0;
            speed = 0;
            testTime = 0;
            firstTime = 0L;
            lastTime = 0L;
            isOpen = 0;
            // Read values if cursor is valid
            if (cursor != null) {
                // A missing row keeps all defaults, giving an all-zero TestResult with isOpen
                // false.
                if (cursor.moveToFirst()) {
                    score = cursor.getInt(0);
                    questions = cursor.getInt(1);
                    rightAnswers = cursor.getInt(2);
                    speed = cursor.getInt(3);
                    testTime = cursor.getInt(4);
                    firstTime = cursor.getLong(5);
                    lastTime = cursor.getLong(6);
                    isOpen = cursor.getInt(7);
                }
                cursor.close();
            }
        } catch (SQLiteException ex) {
            if (isTestsTableMissing(ex)) {
                throw new TestRepository.TestsDbBrokenException(ex);
            }
            throw ex;
        } finally {
            if (db != null) db.close();
            helper.close(); // Close the helper as well
        }
        // speed (column 3) and testTime (column 4) are passed as testTime then speed; is_open is
        // true only when it equals 1.
        return new TestResult(
                id, score, questions, rightAnswers, testTime,
                speed, firstTime, lastTime, (isOpen == 1));
    }

    /**
     * Clears the database and memory cache.
     */
    public void clearDatabase() {
        ((android.app.Application) appContext).deleteDatabase("irregular_verbs_tests_03122025.db");
        // Emptying the cache after deleting the file makes later getTestStats calls reload rather
        // than return stats from the deleted database.
        synchronized (lock) {
            ((HashMap) cache).clear();
        }
    }

    @Override
    public void onComplete(Task task) {
        boolean isSuccess = task.isSuccessful();
        // In this callback executor holds the TaskCompletionSource, cache the FirebaseAuth, lock
        // the HostActivity and appContext the RecaptchaFallback.
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) executor;

        // isSuccessful is checked first because getResult throws on a failed task; a null result
        // or an empty token also counts as failure.
        if (isSuccess && task.getResult() != null &&
                !TextUtils.isEmpty(((IntegrityTokenResponse) task.getResult()).token())) {

            // Success, complete with result
            String token = ((IntegrityTokenResponse) task.getResult()).token();
            taskCompletionSource.setResult(new TokenResult(null, token, null));

        } else {
            // failure
            String message = "Play Integrity Token fetch failed, falling back to Recaptcha" +
                    ((task.getException() == null) ? "" : task.getException().getMessage());
            // On failure the same completion source is passed to the fallback rather than
            // completed here.
            Log.e("m", message);
            ((RecaptchaFallback) appContext).requestToken((FirebaseAuth) cache, (HostActivity) lock, taskCompletionSource);
        }
    }

    /**
     * Removing the DispatchRunnable from the Handler in appContext cancels it if still pending;
     * the flag is stored as false in the preferences of the AdRequestConfig in cache, then the
     * SplashActivity in lock opens the main screen.
     */
    @Override
    public void onError(PurchasesError purchasesError) {
        ((Handler) appContext).removeCallbacks((DispatchRunnable) executor);

        SharedPreferences.Editor editor = ((SharedPreferences) ((AdRequestConfig) cache).preferences).edit();
        editor.putBoolean("offerings_received", false);
        editor.apply();

        int code = SplashActivity.DEFAULT_CODE;
        SplashActivity splash = (SplashActivity) lock;
        splash.openMainActivity();
    }

    /**
     * Same steps as onError but stores true; apply writes to disk in the background, while reads
     * through the same SharedPreferences see the value at once.
     */
    @Override
    public void onReceived(Offerings offerings) {
        ((Handler) appContext).removeCallbacks((DispatchRunnable) executor);

        SharedPreferences.Editor editor = ((SharedPreferences) ((AdRequestConfig) cache).preferences).edit();
        editor.putBoolean("offerings_received", true);
        editor.apply();

        int code = SplashActivity.DEFAULT_CODE;
        SplashActivity splash = (SplashActivity) lock;
        splash.openMainActivity();
    }
}
