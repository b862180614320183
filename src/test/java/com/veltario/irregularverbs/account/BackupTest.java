/*
 * Exercises ProgressSync's upload and download between installs that share one signed-in user,
 * with each user's Firestore document kept as a JSON file under a temporary folder. freshInstall
 * wipes databases, preferences and singletons so that the next steps stand for a new install.
 * signIn caches the uid in UserInfo, which the sync needs before it sends anything. Tests either
 * call uploadProgress and downloadProgress directly or rebuild MainActivity on a new day so that
 * the daily sync runs. The lastFirestoreWrite and lastFirestoreRead stamps in UserInfo decide
 * whether a call is refused, and results are only visible after idling the main looper.
 */
package com.veltario.irregularverbs.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.main.AdRequestConfig;
import app.main.AppRepository2;
import app.main.UsageTracker;
import app.migration.ProgressSync;
import app.migration.SettingsMigration;
import app.model.Item;
import app.speech.DatabaseHelper;
import app.store.LessonDatabase;
import app.store.TestRepositoryImpl;
import com.google.firebase.auth.FirebaseAuth;
import com.revenuecat.purchases.StoreForTests;
import com.veltario.irregularverbs.MainActivity;
import com.veltario.irregularverbs.testutil.FreshApp;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import user.UserInfo;

/**
 * The cloud backup of a signed-in user: what one install uploads, a fresh install of the same
 * user reads back, within the write (20 min) and read (30 min) throttles.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    /**
     * The tests database, opened directly through DatabaseHelper; freshInstall deletes it along
     * with the words database.
     */
    private static final String TESTS_DB = "irregular_verbs_tests_03122025.db";

    @Rule
    public TemporaryFolder machine = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Every Firebase write lands under the temporary folder, so document(uid) can read the
        // stored backup as a file and each test starts with no backup.
        System.setProperty("firebase.local.dir", machine.getRoot().getPath());
        freshInstall();
    }

    @After
    public void tearDown() {
        // Some tests turn premium on; resetting it here keeps the static flag from reaching the
        // next test.
        StoreForTests.setPaid(false);
        System.clearProperty("firebase.local.dir");
    }

    // An install starts with nothing of its own: no progress, tests, settings or cached user.
    private void freshInstall() {
        // The previous instance's open lessons database is closed first, so the file is not held
        // open while it is deleted.
        if (AppRepository2.instance != null) AppRepository2.instance.lessonDatabase.database.close();
        context.deleteDatabase(AppRepository2.WORDS_DB);
        context.deleteDatabase(TESTS_DB);
        // commit rather than apply, so settings and the cached user are gone synchronously before
        // anything reads them again.
        context.getSharedPreferences(AdRequestConfig.PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        context.getSharedPreferences(UserInfo.PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        // Resets the app singletons; the ones below are dropped too, so the next getInstance
        // rebuilds them against the emptied stores.
        FreshApp.reset();
        TestRepositoryImpl.instance = null;
        ProgressSync.instance = null;
        UserInfo.instance = new UserInfo();
    }

    // The user signs in with the local account of this machine; the app caches the user as the
    // sign-in result does (MainActivity.cacheUserInfo).
    private String signIn() {
        // The local account's uid is the key that names the backup document.
        String uid = FirebaseAuth.getInstance().signInWithLocalAccount().getUid();
        // Loading what is saved before the put and save keeps the rest of the stored user values
        // while adding the id.
        UserInfo.load(context);
        UserInfo.instance.values.put("id", uid);
        UserInfo.save(context);
        return uid;
    }

    private File document(String uid) {
        // The backup lives at firestore/irregularVerbs/userId_<uid>.json under the temporary
        // folder, so tests can read, compare or delete it directly.
        return new File(machine.getRoot(), "firestore/irregularVerbs/userId_" + uid + ".json");
    }

    private static void idle() {
        // Runs queued main-looper tasks, where the sync's completion work and its toasts land.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backupIsReadBackByAFreshInstallOfTheSameUser() throws Exception {
        String uid = signIn();
        LessonDatabase lessons = AppRepository2.getInstance(context).lessonDatabase;
        // Completing lesson 4 twice gives it a repeat count of 2, which is checked as repeat_calc
        // in the upload and as level after the restore.
        lessons.markLessonCompleted(4, true);
        lessons.markLessonCompleted(4, true);
        lessons.setFlag(7, false);
        SQLiteDatabase tests = new DatabaseHelper(context, TESTS_DB).getWritableDatabase();
        ContentValues result = new ContentValues();
        result.put("is_open", 1);
        result.put("first_time", 1000L);
        result.put("last_time", 2000L);
        result.put("score", 90);
        result.put("questions", 10);
        result.put("right_answers", 9);
        // Test 1 gets an open state, times and a score of 90 with 9 of 10 right, all of which must
        // come back from the TestProgress section.
        tests.update("tests", result, "_id=1", null);
        tests.close();
        // Three kinds of settings go into the backup: a preference flag, the notifications switch,
        // and the schedule, which is a list of days each holding slot booleans.
        AdRequestConfig settings = AdRequestConfig.getInstance(context);
        settings.prefs.edit().putBoolean("sound_effects", false).apply();
        settings.setNotificationsEnabled(false);
        ArrayList<ArrayList<Boolean>> schedule = settings.getSchedule();
        // Day 3, slot 5 is switched on so that the restored schedule can be compared as a whole.
        schedule.get(3).set(5, true);
        settings.setSchedule(schedule);

        // Uploads for the cached uid; the success toast appears only once the looper has run.
        ProgressSync.getInstance(context).uploadProgress(context);
        idle();
        assertEquals("Progress data has been successfully written!", ShadowToast.getTextOfLatestToast());
        // The stored JSON has LearningProgress keyed by item id, TestProgress keyed by test id,
        // and Settings with flat fields.
        JSONObject stored = new JSONObject(new String(Files.readAllBytes(document(uid).toPath()), StandardCharsets.UTF_8));
        assertEquals(2, stored.getJSONObject("LearningProgress").getJSONObject("4").getInt("repeat_calc"));
        assertEquals(90, stored.getJSONObject("TestProgress").getJSONObject("1").getInt("score"));
        assertFalse(stored.getJSONObject("Settings").getBoolean("isSoundEffects"));

        // Second install of the same user: item 4 is back at level 0 before the download, so the
        // later level of 2 can only come from the backup.
        freshInstall();
        assertEquals(0, AppRepository2.getInstance(context).lessonDatabase.getItem(4).level);
        signIn();
        ProgressSync.getInstance(context).downloadProgress(context);
        idle();
        ((ExecutorService) TestRepositoryImpl.getInstance(context).executor).submit(() -> { }).get();

        // The empty task awaited just above gives the executor's earlier restore work its turn
        // before the tests table is read.
        Item go = AppRepository2.getInstance(context).lessonDatabase.getItem(4);
        assertEquals(2, go.level);
        assertTrue(go.firstTime > 0);
        assertTrue(AppRepository2.getInstance(context).lessonDatabase.getItem(7).checked);
        try (Cursor c = new DatabaseHelper(context, TESTS_DB).getReadableDatabase()
                .rawQuery("SELECT is_open, score, right_answers FROM tests WHERE _id=1", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(0));
            assertEquals(90, c.getInt(1));
            assertEquals(9, c.getInt(2));
        }
        settings = AdRequestConfig.getInstance(context);
        assertFalse(settings.prefs.getBoolean("sound_effects", true));
        assertFalse(settings.isNotificationsEnabled());
        assertEquals(schedule, settings.getSchedule());
        // A successful download stamps lastFirestoreRead, the time the read throttle measures
        // from.
        assertTrue((Long) UserInfo.instance.values.get("lastFirestoreRead") > 0L);
    }

    // The app starts again on a later day than the last one it saw.
    private void startOnANewDay() {
        UserInfo.instance = new UserInfo(); // the user is known from what was saved
        // Setting last_open_date to 86400000 ms (24 hours) before the start of today makes
        // MainActivity see a new day when it is built.
        context.getSharedPreferences("UsagePrefs", Context.MODE_PRIVATE).edit()
                .putLong("last_open_date", UsageTracker.startOfToday() - 86400000L).commit();
        AdRequestConfig.getInstance(context).prefs.edit().putBoolean("intro_shown", true).apply();
        idle();
        // Building MainActivity runs its start-up, which on a new day reads or writes the backup;
        // idling afterwards lets that work finish.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
    }

    @Test
    public void aPremiumUsersMainScreenBacksUpOnANewDay() {
        StoreForTests.setPaid(true);
        String uid = signIn();
        startOnANewDay(); // this install has not read the backup yet: it reads (there is none)
        assertTrue((Long) UserInfo.instance.values.get("lastFirestoreRead") > 0L);
        assertFalse(document(uid).exists());
        // The read already happened on the previous new day, so this new day writes, and only now
        // does the document exist.
        startOnANewDay();
        assertTrue(document(uid).exists());
    }

    @Test
    public void aFreshInstallRestoresTheBackupOnItsFirstNewDayAndWritesItsOwnProgressTheDayAfter() throws Exception {
        StoreForTests.setPaid(true);
        String uid = signIn();
        // Lesson 9 completed twice gives repeat_calc 2, which is checked in the backup after the
        // second new day.
        AppRepository2.getInstance(context).lessonDatabase.markLessonCompleted(9, true);
        AppRepository2.getInstance(context).lessonDatabase.markLessonCompleted(9, true);
        AdRequestConfig.getInstance(context).prefs.edit().putBoolean("sound_effects", false).apply();
        try (SQLiteDatabase tests = new DatabaseHelper(context, TESTS_DB).getWritableDatabase()) {
            tests.execSQL("UPDATE tests SET is_open=1, last_time=2000, score=? WHERE _id=1", new Object[]{70});
        }
        // The first new day reads (there is no backup yet), and the second writes it.
        startOnANewDay();
        startOnANewDay();
        // Kept as raw bytes so that the restoring install can be shown below not to rewrite the
        // document on its first new day.
        byte[] backup = Files.readAllBytes(document(uid).toPath());
        assertEquals(2, new JSONObject(new String(backup, StandardCharsets.UTF_8))
                .getJSONObject("LearningProgress").getJSONObject("9").getInt("repeat_calc"));

        freshInstall();
        signIn();
        // On its first new day the fresh install reads rather than writes, restoring lesson 9, the
        // sound flag and score 70.
        startOnANewDay();
        ((ExecutorService) TestRepositoryImpl.getInstance(context).executor).submit(() -> { }).get();
        assertEquals(2, AppRepository2.getInstance(context).lessonDatabase.getItem(9).level);
        assertFalse(AdRequestConfig.getInstance(context).prefs.getBoolean("sound_effects", true));
        try (Cursor c = new DatabaseHelper(context, TESTS_DB).getReadableDatabase()
                .rawQuery("SELECT score FROM tests WHERE _id=1", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(70, c.getInt(0));
        }
        // Byte-for-byte equal: the restore day uploaded nothing.
        assertArrayEquals(backup, Files.readAllBytes(document(uid).toPath()));

        // New progress after the restore; the next new day writes a document holding both the
        // restored lesson 9 and lesson 3 with repeat_calc 1.
        AppRepository2.getInstance(context).lessonDatabase.markLessonCompleted(3, true);
        startOnANewDay();
        JSONObject progress = new JSONObject(new String(Files.readAllBytes(document(uid).toPath()),
                StandardCharsets.UTF_8)).getJSONObject("LearningProgress");
        assertEquals(2, progress.getJSONObject("9").getInt("repeat_calc"));
        assertEquals(1, progress.getJSONObject("3").getInt("repeat_calc"));
    }

    @Test
    public void throttlesRefuseASecondWriteWithin20MinutesAndASecondReadWithin30() {
        String uid = signIn();
        ProgressSync sync = ProgressSync.getInstance(context);
        sync.uploadProgress(context);
        idle();
        // The first write goes through; deleting its document lets the checks below tell whether
        // another write happened.
        assertTrue(document(uid).delete());

        // 19 minutes ago is inside the 20-minute window, so the write is refused with a toast and
        // no file appears.
        UserInfo.instance.values.put("lastFirestoreWrite", System.currentTimeMillis() - 19 * 60000L);
        sync.uploadProgress(context);
        idle();
        assertFalse(document(uid).exists());
        assertEquals("Please try to sync your progress a bit later", ShadowToast.getTextOfLatestToast());

        // 21 minutes ago is past the window, so this write goes through.
        UserInfo.instance.values.put("lastFirestoreWrite", System.currentTimeMillis() - 21 * 60000L);
        sync.uploadProgress(context);
        idle();
        assertTrue(document(uid).exists());

        // The first read stamps lastFirestoreRead; a second read right after falls inside the
        // 30-minute window and is refused, leaving the stamp unchanged.
        sync.downloadProgress(context);
        idle();
        long read = (Long) UserInfo.instance.values.get("lastFirestoreRead");
        assertTrue(read > 0L);
        sync.downloadProgress(context);
        idle();
        assertEquals(read, (long) (Long) UserInfo.instance.values.get("lastFirestoreRead"));
        assertEquals("Please try to sync your progress a bit later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutASignedInUserNothingIsSentAndTheUserIsAskedToSignIn() {
        // With no uid cached, the upload stops before any Firebase storage is touched, and not
        // even the firestore folder is created.
        ProgressSync.getInstance(context).uploadProgress(context);
        idle();
        assertFalse(new File(machine.getRoot(), "firestore").exists());
        assertEquals(context.getString(2131821027), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsSectionIsAppliedFromItsFlatFields() {
        // Builds a Settings section as it appears in a stored document: numbers as Long, flags as
        // Boolean, and the schedule as a map from day-index strings to slot lists.
        Map<String, Object> schedule = new HashMap<>();
        ArrayList<Boolean> day = new ArrayList<>();
        // Each day has only slot 2 on.
        for (int slot = 0; slot < AdRequestConfig.SLOTS; slot++) day.add(slot == 2);
        for (int d = 0; d < AdRequestConfig.DAYS; d++) schedule.put("" + d, day);
        Map<String, Object> section = new HashMap<>();
        section.put("learningSpeed", 5L);
        section.put("lessonsFrequently", 4L);
        section.put("isSoundEffects", true);
        section.put("isVibrate", false);
        section.put("isSendNotifications", false);
        section.put("schedule", schedule);

        // Maps the flat fields onto preference keys: learningSpeed to learning_speed,
        // lessonsFrequently to lesson_frequency, isSoundEffects to sound_effects, isVibrate to
        // vibration, plus the notifications switch and the schedule.
        new SettingsMigration(section, context).migrate();

        AdRequestConfig settings = AdRequestConfig.getInstance(context);
        assertEquals(5, settings.prefs.getInt("learning_speed", 0));
        assertEquals(4, settings.prefs.getInt("lesson_frequency", 0));
        assertTrue(settings.prefs.getBoolean("sound_effects", false));
        assertFalse(settings.prefs.getBoolean("vibration", true));
        assertFalse(settings.isNotificationsEnabled());
        // Slot 2 on and slot 9 off for day 6 shows that the string-keyed map was read into the
        // day-by-slot lists.
        assertTrue(settings.getSchedule().get(6).get(2));
        assertFalse(settings.getSchedule().get(6).get(9));
    }
}
