/*
 * Robolectric tests for TestRepositoryImpl, the store of per-test results, driven through the same
 * entry points the app uses. getTestsByPart lists a section's levels as maps, DispatchTask with
 * code 9 saves a finished test, loadTestStats and getTestStats return one test's result, and
 * clearDatabase resets the store. setUp drops the cached singleton, so each test works on a
 * repository built for this application. The second test damages the database directly to check
 * that reads raise TestsDbBrokenException and that clearing recovers.
 */
package com.veltario.irregularverbs.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.speech.DatabaseHelper;
import app.store.TestRepositoryImpl;
import app.store.TestResult;
import app.tasks.DispatchTask;

import com.veltario.irregularverbs.repositories.TestRepository;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import results.TestSessionData;

@RunWith(RobolectricTestRunner.class)
public class TestsStoreTest {
    private Application app;
    private TestRepositoryImpl repository;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestRepositoryImpl.instance = null;
        repository = TestRepositoryImpl.getInstance(app);
    }

    @SuppressWarnings("unchecked")
    private ArrayList<HashMap<String, Object>> section(String part) {
        return repository.getTestsByPart(part);
    }

    @Test
    public void savedTestIsListedWithItsScore() {
        ArrayList<HashMap<String, Object>> tests = section("word_options_basic");
        // A section holds 9 levels, and on a fresh install only the first is open.
        assertEquals(9, tests.size());
        assertEquals(Boolean.TRUE, tests.get(0).get("is_open"));
        assertEquals(Boolean.FALSE, tests.get(1).get("is_open"));
        int first = (Integer) tests.get(0).get("_id");
        assertEquals("word_options_basic", repository.getTestPart(first));
        assertEquals(0, repository.getTestStats(first).score);

        // The end of a test saves it as the test screen does: DispatchTask 9 on the repository.
        new DispatchTask(9, repository, new TestSessionData(first, 95_500, 10, 8, 80, 1_000L)).run();
        // The second run answers 10 of 10 in 30,000 ms, which is 20 answers a minute, the speed
        // listed below.
        new DispatchTask(9, repository, new TestSessionData(first, 30_000, 10, 10, 100, 2_000L)).run();

        HashMap<String, Object> listed = section("word_options_basic").get(0);
        // The listing shows the second run's score and right answers, the first run's time as
        // first_time and the second run's time as last_time.
        assertEquals(100, listed.get("score"));
        assertEquals(10, listed.get("right_answers"));
        assertEquals(1_000L, listed.get("first_time"));
        assertEquals(2_000L, listed.get("last_time"));
        assertEquals(20, listed.get("speed"));
        TestResult cached = repository.getTestStats(first);
        assertEquals(100, cached.score);
        assertTrue(cached.isOpen);
        TestRepositoryImpl.instance = null;
        // A new repository reading score 100 shows that the result was written to the database,
        // not only held by the first instance.
        assertEquals(100, TestRepositoryImpl.getInstance(app).loadTestStats(first).score);
    }

    @Test
    public void brokenDatabaseIsReportedAndClearingRepairsIt() {
        // DatabaseHelper opens the tests database file by name; dropping its tests table leaves
        // the file in place but without the table.
        SQLiteDatabase db = new DatabaseHelper(app, "irregular_verbs_tests_03122025.db").getWritableDatabase();
        db.execSQL("DROP TABLE tests");
        db.close();
        try {
            section("context_basic");
            fail("a missing tests table is reported");
        } catch (TestRepository.TestsDbBrokenException expected) {
            // The exception wraps the SQLite error, and isTestsTableMissing recognises it as the
            // missing-table case.
            assertTrue(TestRepositoryImpl.isTestsTableMissing((SQLiteException) expected.getCause()));
        }
        try {
            // Loading a single test's stats reads the same missing table, so it raises the same
            // exception.
            repository.loadTestStats(1);
            fail("a missing tests table is reported");
        } catch (TestRepository.TestsDbBrokenException expected) {
            // the same failure for a single test
        }
        // The Tests tab's reset clears the database; the next read starts from the shipped copy.
        repository.clearDatabase();
        // Nine levels are listed again, so reads work once more after clearDatabase.
        assertEquals(9, section("context_basic").size());
    }
}
