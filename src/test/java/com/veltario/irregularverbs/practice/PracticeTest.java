package com.veltario.irregularverbs.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.main.AppRepository2;
import app.practice.WordPeriod;
import app.quiz.LessonViewModel;
import app.store.LessonDatabase;

/** The practice: which verbs each period offers, the options dialog, the run and its result. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppRepository2.instance = null;
    }

    @Test
    public void eachPeriodOffersTheVerbsFirstLearnedThen() {
        LessonDatabase db = (LessonDatabase) AppRepository2.getInstance(app).database;
        long now = System.currentTimeMillis();
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        long noonToday = noon.getTimeInMillis();
        db.saveTimings(1, 2, noonToday, now - 1000, 0);          // today, due again
        db.saveTimings(2, 3, noonToday - DAY, now + DAY, 0);     // yesterday
        db.saveTimings(3, 11, noonToday - 3 * DAY, now + DAY, now - DAY); // three days ago, mastered
        db.saveTimings(6, 4, noonToday - 9 * DAY, now + DAY, 0); // too long ago for any day period
        db.setFlag(4, false);                                    // left out of the lessons

        LessonViewModel viewModel = new LessonViewModel(app);

        assertEquals(Arrays.asList(1), WordPeriod.TODAY.getWords(viewModel));
        assertEquals(Arrays.asList(2), WordPeriod.YESTERDAY.getWords(viewModel));
        assertEquals(Arrays.asList(1, 2, 3), WordPeriod.LAST_7_DAYS.getWords(viewModel));
        assertEquals(Arrays.asList(1, 2, 6), WordPeriod.IN_LEARNING.getWords(viewModel));
        assertEquals(Arrays.asList(3), WordPeriod.MASTERED.getWords(viewModel));
        List<Integer> fresh = viewModel.selection.getValue().get("NEW_LESSON");
        assertTrue(fresh.contains(5) && !fresh.contains(4) && !fresh.contains(1));
        assertEquals(Arrays.asList(1), viewModel.selection.getValue().get("REPEAT_LESSON"));
    }
}
