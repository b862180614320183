/*
 * Bundles unrelated callbacks and helpers behind one object whose role is set by what sits in
 * target. Each method casts target to the one type it needs, so a method called on an instance
 * built for another role fails with a ClassCastException. In the sync role, target holds a
 * FirebaseFirestore. uploadProgress gathers word progress, open tests and settings into one map
 * and writes it as the user's document, and downloadProgress reads that document and hands it to a
 * TaskListener. Both first call initUserId to fill the shared static userIdKey, then canSync to
 * rate-limit by the stored last read or write time.
 */
package app.migration;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Binder;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import N1.Toolbar;

import app.listeners.TaskListener;
import app.main.AdRequestConfig;
import app.main.AppRepository2;
import app.speech.DatabaseHelper;
import app.store.LessonDatabase;
import app.store.TestRepositoryImpl;

import com.veltario.irregularverbs.repositories.TestRepository;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.FirebaseFirestore;
import user.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Multi-purpose helper; the object held in {@link #target} decides which role an instance plays.
 */
public class ProgressSync implements V4.b_2, l2.u_2, f2.b_2, o.C0_2,
        n.i_2, OnCompleteListener, f.b_2, x8.v0_2 {
    public static volatile ProgressSync instance;
    /**
     * Document id of the current user in the irregularVerbs collection, built by initUserId as
     * "userId_" plus the user id; it is static, so every instance sees the value from the latest
     * successful call.
     */
    public static String userIdKey = "";
    /**
     * The role object; its type depends on the constructor used.
     */
    public Object target;

    public ProgressSync(Object obj) {
        this.target = obj;
    }

    /**
     * On success sets the key (id abc gives userId_abc) and returns true. If UserInfo has no id,
     * it shows a long toast, returns false and leaves userIdKey as it was, so callers must check
     * the result before using the key.
     */
    public static boolean initUserId(Context context) {
        String userId = UserInfo.getId();
        if (userId.isEmpty()) {
            Toast.makeText(context, context.getResources().getString(2131821027), Toast.LENGTH_LONG).show();
            return false;
        }
        userIdKey = "userId_" + userId;
        return true;
    }

    /**
     * Double-checked lazy init: the first read skips locking once the instance exists, and the
     * second read inside the lock stops two threads from both creating one.
     */
    public static ProgressSync getInstance(Context context) {
        ProgressSync progressSync = instance;
        if (progressSync == null) {
            synchronized (ProgressSync.class) {
                progressSync = instance;
                if (progressSync == null) {
                    // The int 0 selects the int constructor, whose default branch stores
                    // FirebaseFirestore.getInstance() in target, so the singleton plays the sync
                    // role; UserInfo.load runs only on this first creation.
                    ProgressSync progressSync2 = new ProgressSync(0);
                    instance = progressSync2;
                    UserInfo.load(context);
                    progressSync = progressSync2;
                }
            }
        }
        return progressSync;
    }

    /**
     * A read is allowed only after more than 30 whole minutes since lastFirestoreRead, and a write
     * only after more than 20 since lastFirestoreWrite; a refusal shows a short toast, and any
     * other action returns false without a toast.
     */
    public static boolean canSync(Context context, String action) {
        long timeInMillis = Calendar.getInstance().getTimeInMillis();
        switch (action) {
            case "read":
                // Integer division truncates: 30 min 59 s elapsed gives 1859000 / 60000 = 30,
                // which is not over 30, so reads wait until 31 whole minutes have passed.
                if (((timeInMillis - ((Long) UserInfo.instance.values.get("lastFirestoreRead")).longValue()) / 60000) > 30) {
                    return true;
                }
                Toast.makeText(context, "Please try to sync your progress a bit later", Toast.LENGTH_SHORT).show();
                return false;
            case "write":
                if (((timeInMillis - ((Long) UserInfo.instance.values.get("lastFirestoreWrite")).longValue()) / 60000) > 20) {
                    return true;
                }
                Toast.makeText(context, "Please try to sync your progress a bit later", Toast.LENGTH_SHORT).show();
                return false;
            default:
                return false;
        }
    }

    /**
     * Adds 1 to the AtomicLong in target, the counter set up by the kind 20 constructor.
     */
    @Override
    public void a() {
        ((AtomicLong) this.target).getAndAdd(1L);
    }

    /**
     * Fields a, b and c come from b7.f_2 on the registry in target with selectors 0, 2 and 1, and
     * d through g are Z6.b_2 objects built from those three with selectors 3, 2, 0 and 1. X6.a_2.a
     * wraps every field except c.
     */
    public v6.c_2 buildProviders() {
        b7.e_2 componentRegistry = (b7.e_2) this.target;
        if (componentRegistry == null) {
            throw new IllegalStateException(b7.e_2.class.getCanonicalName() + " must be set");
        }
        v6.c_2 component = new v6.c_2();
        component.a = X6.a_2.a(new b7.f_2(componentRegistry, 0));
        X6.b_2 provider = X6.a_2.a(new b7.f_2(componentRegistry, 2));
        component.b = provider;
        b7.f_2 componentFactory = new b7.f_2(componentRegistry, 1);
        component.c = componentFactory;
        component.d = X6.a_2.a(new Z6.b_2((X6.b_2) component.a, provider, componentFactory, 3));
        component.e = X6.a_2.a(new Z6.b_2((X6.b_2) component.a, (X6.b_2) component.b, (b7.f_2) component.c, 2));
        component.f = X6.a_2.a(new Z6.b_2((X6.b_2) component.a, (X6.b_2) component.b, (b7.f_2) component.c, 0));
        component.g = X6.a_2.a(new Z6.b_2((X6.b_2) component.a, (X6.b_2) component.b, (b7.f_2) component.c, 1));
        return component;
    }


    /**
     * Copies the InputStream in obj into file through a 65536-byte buffer borrowed from the i2.f_2
     * pool in target, and returns true only when the copy and close finish without an IOException.
     */
    @Override
    public boolean d(Object obj, File file, f2.h_2 options) {
        InputStream inputStream = (InputStream) obj;
        i2.f_2 byteArrayPool = (i2.f_2) this.target;
        byte[] buffer = (byte[]) byteArrayPool.d(65536, byte[].class);
        boolean success = false;
        OutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            while (true) {
                // read returns -1 at end of stream; an empty stream still yields an empty file and
                // true.
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            // Closing here lets a failed flush count as a failure; the second close in finally
            // does nothing on an already closed FileOutputStream, and the buffer goes back to the
            // pool on either path.
            fileOutputStream.close();
            success = true;
        } catch (IOException e) {
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            byteArrayPool.h(buffer);
        }
        return success;
    }


    /**
     * Removes only the callbacks and messages posted on handler f with menuBuilder as their token,
     * such as the one n() posts.
     */
    @Override
    public void e(n.k_2 menuBuilder, n.m_2 menuItem) {
        ((n.e_2) this.target).f.removeCallbacksAndMessages(menuBuilder);
    }


    /**
     * Takes the first record from D with pollFirst, so each record is used once, finds the
     * matching fragment through c by the record's string a, and calls its C with the record's b
     * and the result's a and b. A missing record or fragment only logs a warning.
     */
    @Override
    public void f(Object obj) {
        f.a_2 intentResult = (f.a_2) obj;
        t0.K_2 fragmentHost = (t0.K_2) this.target;
        t0.G_2 fragmentRecord = (t0.G_2) fragmentHost.D.pollFirst();
        if (fragmentRecord == null) {
            Log.w("FragmentManager", "No IntentSenders were started for " + this);
            return;
        }
        String str = fragmentRecord.a;
        t0.q_2 fragment = fragmentHost.c.g(str);
        if (fragment == null) {
            Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment " + str);
            return;
        }
        fragment.C(fragmentRecord.b, intentResult.a, intentResult.b);
    }


    /**
     * Argument order is flags first, the reverse of PackageManager's; an unknown package throws
     * NameNotFoundException.
     */
    public ApplicationInfo loadApplicationInfo(int flags, String packageName) throws PackageManager.NameNotFoundException {
        return ((Context) this.target).getPackageManager().getApplicationInfo(packageName, flags);
    }

    public PackageInfo loadPackageInfo(int flags, String packageName) throws PackageManager.NameNotFoundException {
        return ((Context) this.target).getPackageManager().getPackageInfo(packageName, flags);
    }

    /**
     * Ignores loaderArgs and returns a new l2.c_2 with selector 1 on the l2.B_2 that the kind 13
     * constructor stores.
     */
    @Override
    public l2.t_2 k(l2.z_2 loaderArgs) {
        return new l2.c_2((l2.B_2) this.target, 1);
    }

    @Override
    public boolean l(n.k_2 menuBuilder, MenuItem menuItem) {
        N1.g_2 menuCallback = ((Toolbar) this.target).d0;
        return false;
    }

    /**
     * Unless the toolbar's action menu exists and reports f() true, runs s() on each observer in
     * S.d, then forwards menuBuilder to the d0 callback when one is set.
     */
    @Override
    public void m(n.k_2 menuBuilder) {
        Toolbar toolbar = (Toolbar) this.target;
        o.k_2 actionMenu = toolbar.a.F;
        if (!(actionMenu != null && actionMenu.f())) {
            // Iteration works on a snapshot of the CopyOnWriteArrayList, so observers added or
            // removed during s() do not disturb the loop.
            for (t0.B_2 observer : (CopyOnWriteArrayList<t0.B_2>) toolbar.S.d) {
                observer.a.s();
            }
        }
        N1.g_2 menuCallback = toolbar.d0;
        if (menuCallback != null) {
            menuCallback.m(menuBuilder);
        }
    }

    /**
     * Clears every pending callback on handler f, including those for other menus, and finds
     * menuBuilder in list t by reference. It then posts a J4.v0_2 200 ms later that carries the
     * following entry and menuItem; if menuBuilder is not in t, nothing is posted.
     */
    @Override
    public void n(n.k_2 menuBuilder, n.m_2 menuItem) {
        n.e_2 host = (n.e_2) this.target;
        host.f.removeCallbacksAndMessages(null);
        ArrayList arrayList = host.t;
        int size = arrayList.size();
        int index = 0;
        while (true) {
            if (index >= size) {
                index = -1;
                break;
            } else if (menuBuilder == ((n.d_2) arrayList.get(index)).b) {
                break;
            } else {
                index++;
            }
        }
        if (index == -1) {
            return;
        }
        int nextIndex = index + 1;
        // With three entries and a match at index 2, nextIndex 3 is out of range, so nextEntry is
        // null.
        n.d_2 nextEntry = nextIndex < arrayList.size() ? (n.d_2) arrayList.get(nextIndex) : null;
        J4.v0_2 callback = new J4.v0_2(this, nextEntry, menuItem, menuBuilder, 17, false);
        long uptimeMillis = SystemClock.uptimeMillis() + 200;
        // postAtTime measures on the uptimeMillis clock, and the menuBuilder token lets e() cancel
        // just this callback.
        host.f.postAtTime(callback, menuBuilder, uptimeMillis);
    }

    /**
     * If g holds an entry for id with flag b set, the result is N6.h_2.c.c(entry.a). Otherwise it
     * starts from N6.h_2.c and, for each key listed under id in d that c also holds, folds in that
     * z6.c_2 set e. An id absent from d returns N6.h_2.c unchanged.
     */
    public z6.c_2 getTranslationsFor(int id) {
        K6.C_2 bundle = ((K6.A_2) this.target).b();
        K6.B_2 docEntry = (K6.B_2) bundle.g.get(id);
        z6.c_2 keys;
        if (docEntry != null && docEntry.b) {
            keys = N6.h_2.c.c(docEntry.a);
        } else {
            keys = N6.h_2.c;
            HashMap hashMap = bundle.d;
            if (hashMap.containsKey(id)) {
                for (K6.x_2 docKey : (List<K6.x_2>) hashMap.get(id)) {
                    HashMap hashMap2 = bundle.c;
                    if (hashMap2.containsKey(docKey)) {
                        z6.c_2 merged = ((K6.z_2) hashMap2.get(docKey)).c.e;
                        // iterate over the smaller set and add its items to the larger one
                        if (keys.a.size() >= merged.a.size()) {
                            // On sizes 5 and 2 the swap leaves the 2-item set in keys, so only two
                            // c() calls run; equal sizes also swap.
                            z6.c_2 smaller = merged;
                            merged = keys;
                            keys = smaller;
                        }
                        Iterator iterator = keys.iterator();
                        while (true) {
                            J4.t_2 adapter = (J4.t_2) iterator;
                            if (!((Iterator) adapter.b).hasNext()) {
                                break;
                            }
                            // c() returns the value to keep, so each result replaces merged.
                            merged = merged.c(adapter.next());
                        }
                        keys = merged;
                    }
                }
            }
        }
        return keys;
    }

    /**
     * Counts the latch down once for each completed task, whether it succeeded or failed, so a
     * thread waiting in await() resumes after the expected count.
     */
    @Override
    public void onComplete(Task task) {
        ((CountDownLatch) this.target).countDown();
    }

    /**
     * Outside an incoming binder call, getCallingUid returns this process's uid, and that case
     * defers to f9.j.z with the Context in target. For other callers, and only when x4.c_2.i() is
     * true, it asks isInstantApp about the caller's package name; otherwise, or when the uid has
     * no name, the result is false.
     */
    public boolean isCallerInstantApp() {
        int callingUid = Binder.getCallingUid();
        int myUid = android.os.Process.myUid();
        Context context = (Context) this.target;
        if (callingUid == myUid) {
            return f9.j.z(context);
        }
        if (x4.c_2.i()) {
            String nameForUid = context.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (nameForUid != null) {
                return context.getPackageManager().isInstantApp(nameForUid);
            }
        }
        return false;
    }

    /**
     * The three section names match the keys that uploadProgress writes; if initUserId or the read
     * gate fails, only their toasts appear.
     */
    public void downloadProgress(Context context) {
        StringList stringList = new StringList();
        stringList.add("LearningProgress");
        stringList.add("TestProgress");
        stringList.add("Settings");

        if (ProgressSync.initUserId(context)) {
            if (canSync(context, "read")) {
                FirebaseFirestore firebaseFirestore = (FirebaseFirestore) this.target;
                Task documentTask = firebaseFirestore.collection("irregularVerbs").document(ProgressSync.userIdKey).get();
                // When the document has been read, TaskListener receives the section names
                // and the context.
                documentTask.addOnCompleteListener(new TaskListener(this, stringList, context, 12));
            }
        }
    }

    /**
     * All local reads run on the calling thread; the Firestore write that follows is asynchronous
     * and reports through SyncDatabaseFactory listeners.
     */
    public void uploadProgress(Context context) {
        if (ProgressSync.initUserId(context)) {
            if (canSync(context, "write")) {

                HashMap<String, Object> firebaseMap = new HashMap<>();

                /* ---- Learning ---- */
                LessonDatabase learningDB = (LessonDatabase) AppRepository2.getInstance(context.getApplicationContext()).lessonDatabase;
                HashMap<String, Object> wordProgressMap = new HashMap<>();
                try (Cursor c = ((SQLiteDatabase) learningDB.database).query(
                        "table_words_progress", null, null, null, null,
                        null, null)) {
                    if (c.moveToFirst()) {
                        int idxId = c.getColumnIndex("_id");
                        int idxIsLearning = c.getColumnIndex("is_learning");
                        int idxRepeatCalc = c.getColumnIndex("repeat_calc");
                        int idxFirstRepeatDate = c.getColumnIndex("first_repeat_date");
                        int idxMasteredDate = c.getColumnIndex("mastered_date");
                        int idxNextRepeatDate = c.getColumnIndex("next_repeat_date");

                        do {
                            int rowId = LessonDatabase.readInt(c, idxId);
                            int isLearningVal = LessonDatabase.readInt(c, idxIsLearning);
                            int repeatCalcVal = LessonDatabase.readInt(c, idxRepeatCalc);
                            long firstRepeatDateVal = LessonDatabase.readLong(c, idxFirstRepeatDate);
                            long masteredDateVal = LessonDatabase.readLong(c, idxMasteredDate);
                            long nextRepeatDateVal = LessonDatabase.readLong(c, idxNextRepeatDate);

                            // For example, is_learning 1, repeat_calc 0 and mastered_date 0 is
                            // skipped, while is_learning 1 with repeat_calc 2 is kept.
                            boolean shouldIncludeRow = repeatCalcVal > 0 ||
                                    isLearningVal == 0 ||
                                    masteredDateVal != 0;
                            if (shouldIncludeRow) {
                                HashMap<String, Object> rowMap = new HashMap<>();
                                rowMap.put("_id", rowId);
                                rowMap.put("is_learning", isLearningVal);
                                rowMap.put("repeat_calc", repeatCalcVal);
                                rowMap.put("first_repeat_date", firstRepeatDateVal);
                                rowMap.put("mastered_date", masteredDateVal);
                                rowMap.put("next_repeat_date", nextRepeatDateVal);
                                // Rows are keyed by their id as a string, since Firestore field
                                // names are strings; a repeated _id overwrites the earlier row.
                                wordProgressMap.put(String.valueOf(rowId), rowMap);
                            }
                        } while (c.moveToNext());
                    }
                }
                firebaseMap.put("LearningProgress", wordProgressMap);

                /* ---- Tests ---- */
                TestRepositoryImpl testsDB = TestRepositoryImpl.getInstance(context);

                HashMap<String, Object> newTestsMap = new HashMap<>();

                final String TESTS_TABLE = "tests";
                // This separate helper opens the tests file by its fixed name, so the finally
                // block closes the cursor, database and helper.
                DatabaseHelper dbHelper = new DatabaseHelper((Application) testsDB.appContext,
                        "irregular_verbs_tests_03122025.db");
                SQLiteDatabase db = null;
                Cursor c = null;
                try {
                    db = dbHelper.getReadableDatabase();
                    // All columns are read, so an older table without right_answers_in_row
                    // still loads and that column falls back to zero below.
                    c = db.query(
                            TESTS_TABLE,
                            null,
                            null, null, null, null, null
                    );
                    if (c != null && c.moveToFirst()) {
                        int idxId = c.getColumnIndex("_id");
                        int idxIsOpen = c.getColumnIndex("is_open");
                        int idxFirstTime = c.getColumnIndex("first_time");
                        int idxLastTime = c.getColumnIndex("last_time");
                        int idxTestTime = c.getColumnIndex("test_time");
                        int idxScore = c.getColumnIndex("score");
                        int idxQuestions = c.getColumnIndex("questions");
                        int idxRightAnswers = c.getColumnIndex("right_answers");
                        int idxRightInRow = c.getColumnIndex("right_answers_in_row");
                        int idxSpeed = c.getColumnIndex("speed");

                        do {
                            // Rows with is_open 0 are skipped; in a do-while loop, continue jumps
                            // to the moveToNext() test, so the cursor still advances.
                            int isOpen = c.getInt(idxIsOpen);
                            if (isOpen == 0) {
                                continue;
                            }
                            int testId = c.getInt(idxId);
                            HashMap<String, Object> rowMap = new HashMap<>();
                            rowMap.put("_id", testId);
                            rowMap.put("is_open", isOpen);
                            rowMap.put("first_time", c.getLong(idxFirstTime));
                            rowMap.put("last_time", c.getLong(idxLastTime));
                            rowMap.put("test_time", c.getLong(idxTestTime));
                            rowMap.put("score", c.getInt(idxScore));
                            rowMap.put("questions", c.getInt(idxQuestions));
                            rowMap.put("right_answers", c.getInt(idxRightAnswers));
                            // older databases may lack this column
                            rowMap.put("right_answers_in_row", idxRightInRow >= 0 ? c.getInt(idxRightInRow) : 0);
                            rowMap.put("speed", c.getInt(idxSpeed));
                            newTestsMap.put(String.valueOf(testId), rowMap);
                        } while (c.moveToNext());
                    }
                } catch (SQLiteException e) {
                    // Both branches propagate out of uploadProgress, so nothing is uploaded when
                    // the tests read fails.
                    if (TestRepositoryImpl.isTestsTableMissing(e)) {
                        throw new TestRepository.TestsDbBrokenException(e);
                    }
                    throw e;
                } finally {
                    if (c != null) {
                        c.close();
                    }
                    if (db != null) {
                        db.close();
                    }
                    dbHelper.close();
                }
                firebaseMap.put("TestProgress", newTestsMap);

                /* --- Settings ---  */
                AdRequestConfig settingsDB = AdRequestConfig.getInstance(context);

                HashMap<String, Object> settingsMap = new HashMap<>();
                settingsMap.put("learningSpeed", 5);
                settingsMap.put("lessonsFrequently", 4);
                settingsMap.put("isSoundEffects", settingsDB.preferences.getBoolean("sound_effects", true));
                settingsMap.put("isVibrate", settingsDB.preferences.getBoolean("vibration", true));
                settingsMap.put("isSendNotifications", settingsDB.isNotificationsEnabled());

                // lang is written only when a language is set, so the key can be absent from the
                // document.
                if (settingsDB.getLanguage() != null) {
                    String langValue = settingsDB.getLanguage().code;
                    settingsMap.put("lang", settingsDB.getLanguage().code);
                }

                HashMap<String, Object> scheduleMap = new HashMap<>();
                ArrayList scheduleList = settingsDB.getSchedule();
                for (int i = 0; i < scheduleList.size(); i++) {
                    // Items are keyed by their index as strings: a list of three gives keys 0, 1
                    // and 2, and an empty list stores an empty map.
                    scheduleMap.put(i + "", scheduleList.get(i));
                }

                settingsMap.put("schedule", scheduleMap);

                firebaseMap.put("Settings", settingsMap);

                /* ----- send to firebase ----*/
                FirebaseFirestore firebaseFirestore = (FirebaseFirestore) this.target;
                // The document is replaced whole (no merge).
                Task taskPush = firebaseFirestore.collection("irregularVerbs").document(ProgressSync.userIdKey).set(firebaseMap);
                taskPush.addOnSuccessListener(new SyncDatabaseFactory(context))
                        .addOnFailureListener(new SyncDatabaseFactory(context));
            }
        }
    }


    /**
     * Passes logger f to J4.o0_2.l first, then reports whether level 3 (Log.DEBUG) is enabled for
     * the tag from logger.C().
     */
    public boolean isLoggingEnabled() {
        J4.U_2 logger = ((J4.o0_2) this.target).f;
        J4.o0_2.l(logger);
        return Log.isLoggable(logger.C(), 3);
    }

    public ProgressSync() {
    }

    /**
     * Creates the helper object selected by {@code kind}; any unlisted kind uses the default Firestore instance.
     */
    public ProgressSync(int kind) {
        // Any kind other than 2, 7, 9, 13 or 20, including getInstance's 0, gets
        // FirebaseFirestore.getInstance().
        switch (kind) {
            case 2:
                if (Build.VERSION.SDK_INT >= 24) {
                    this.target = new I.l_2();
                    return;
                } else {
                    this.target = new L1.d_2(2);
                    return;
                }
            case 7:
                // Capacity (int)(8 / 0.75 + 1) = (int)11.67 = 11, so eight entries stay below the
                // resize threshold at the default 0.75 load factor.
                this.target = new LinkedHashMap<>((int) ((8 / 0.75f) + 1.0f));
                return;
            case 9: {
                // B4.g_2.Z() runs before the context in field h opens the named preferences file
                // in mode 0 (MODE_PRIVATE).
                HashSet sdkSet = com.facebook.f_2.a;
                B4.g_2.Z();
                this.target = com.facebook.f_2.h.getSharedPreferences("com.facebook.AccessTokenManager.SharedPreferences", 0);
                return;
            }
            case 13:
                this.target = new l2.B_2(7);
                return;
            case 20:
                this.target = new AtomicLong();
                return;
            default: {
                FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
                this.target = firebaseFirestore;
                return;
            }
        }
    }
}
