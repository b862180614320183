/*
 * Robolectric tests for the app's on-device stores: the settings singleton AdRequestConfig, the
 * verb repository AppRepository2 with its translation and lesson databases, and the signed-in user
 * record in UserInfo. setUp clears both singleton fields before each test, so the first
 * getInstance call builds a fresh object for this application. Several tests clear a field again
 * partway through and read the value back, which shows it reached storage and was not only held in
 * memory. Values are written through the stores' own setters and checked through their getters.
 */
package com.veltario.irregularverbs.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.main.AdRequestConfig;
import app.main.AppRepository2;
import app.model.Item;
import app.practice.Language;
import app.session.Session;
import app.store.LessonDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import user.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Both singletons live in static fields that outlive one test; clearing them makes
        // getInstance build a new object against this test's application context.
        AdRequestConfig.instance = null;
        AppRepository2.instance = null;
    }

    @Test
    public void settingWrittenIsReadBackByANewInstance() {
        AdRequestConfig settings = AdRequestConfig.getInstance(context);
        assertTrue(settings.isNotificationsEnabled());
        ArrayList<ArrayList<Boolean>> schedule = settings.getSchedule();
        // The default schedule is 7 rows of 12 flags; the test turns on row 2, slot 4 and writes
        // the whole grid back.
        assertEquals(7, schedule.size());
        assertEquals(12, schedule.get(0).size());
        schedule.get(2).set(4, true);
        settings.setSchedule(schedule);
        settings.setNotificationsEnabled(false);
        settings.setLanguage(Language.GERMAN);

        // With the cached instance dropped, getInstance rereads the stored settings, so the checks
        // below test what was saved.
        AdRequestConfig.instance = null;
        AdRequestConfig again = AdRequestConfig.getInstance(context);
        assertFalse(again.isNotificationsEnabled());
        assertEquals(Language.GERMAN, again.getLanguage());
        assertTrue(again.getSchedule().get(2).get(4));
        // Comparing the whole grid checks that every other slot came back as it was, not only the
        // one that was turned on.
        assertEquals(schedule, again.getSchedule());
        assertFalse(again.isPremium());
    }

    @Test
    public void verbComesBackWithFormsMeaningAndExamples() {
        // Verb 4 in the shipped data is "go"; the checks pin its three forms, its level, its first
        // definition and its example lists.
        Session go = AppRepository2.getInstance(context).getSession(4);
        assertEquals("go", go.baseForm);
        assertEquals("went", go.pastSimple);
        assertEquals("gone", go.pastParticiple);
        assertEquals("a1", go.level);
        assertEquals("to move to another place", go.definitions.get(0));
        assertEquals(Collections.singletonList("We went to the beach last summer."), go.pastSimpleSentences);
        assertTrue(go.baseSentences.get(0).contains("go"));
        assertTrue(go.pastParticipleSentences.get(0).contains("gone"));
        // No language was set in this test's fresh settings, so the translations list comes back
        // empty.
        assertTrue(go.translations.isEmpty());
        // An id beyond the shipped verbs yields null rather than throwing.
        assertNull(AppRepository2.getInstance(context).getSession(100000));
    }

    @Test
    public void translationFollowsTheChosenLanguage() {
        // The language is stored before the repository is first built in this test, and the
        // repository then returns German translations for verb 4.
        AdRequestConfig.getInstance(context).setLanguage(Language.GERMAN);
        AppRepository2 repository = AppRepository2.getInstance(context);
        assertEquals(Arrays.asList("gehen", "fahren"), repository.getSession(4).translations);

        // The code is passed with spaces and in capitals, yet the Spanish translation "ir" comes
        // back, so openTranslationDb accepts it in that form.
        repository.translationDatabase.openTranslationDb(context, " ES ");
        assertEquals(Collections.singletonList("ir"), repository.getSession(4).translations);

        // A language without a shipped database shows no translation.
        repository.translationDatabase.openTranslationDb(context, Language.RUSSIAN.code);
        assertTrue(repository.getSession(4).translations.isEmpty());
    }

    @Test
    public void lessonProgressStepsAndSurvivesANewRepository() {
        LessonDatabase lessons = AppRepository2.getInstance(context).lessonDatabase;
        // On a fresh install lesson 7 starts at level 0.
        assertEquals(0, lessons.getItem(7).level);

        // "before" is the lower bound for the timestamps written by the calls that follow.
        long before = System.currentTimeMillis();
        // Each success raises the level by one, so three successes take it from 0 to 3.
        lessons.markLessonCompleted(7, true);
        lessons.markLessonCompleted(7, true);
        lessons.markLessonCompleted(7, true);
        Item item = lessons.getItem(7);
        assertEquals(3, item.level);
        assertTrue(item.firstTime >= before);
        // After the third success the next repeat is an hour away.
        assertTrue(item.secondTime - System.currentTimeMillis() > 50 * 60 * 1000L);
        // thirdTime is still 0 after three successes.
        assertEquals(0L, item.thirdTime);

        // A failure leaves the level at 3 but moves the next repeat to now or earlier, so the
        // lesson is due again straight away.
        lessons.markLessonCompleted(7, false);
        assertEquals(3, lessons.getItem(7).level);
        assertTrue(lessons.getItem(7).secondTime <= System.currentTimeMillis());

        // saveTimings puts the lesson at MASTERED_LEVEL; one more success takes it to
        // MASTERED_LEVEL + 1 and sets labelVisible.
        lessons.saveTimings(7, LessonDatabase.MASTERED_LEVEL, 1L, 2L, 0L);
        lessons.markLessonCompleted(7, true);
        assertTrue(lessons.getItem(7).labelVisible);

        lessons.setFlag(7, false);
        // Reading through a new repository shows that the flag and the level past MASTERED_LEVEL
        // were stored, not just held by the old instance.
        AppRepository2.instance = null;
        Item reread = AppRepository2.getInstance(context).lessonDatabase.getItem(7);
        assertTrue(reread.checked);
        assertEquals(LessonDatabase.MASTERED_LEVEL + 1, reread.level);
    }

    @Test
    public void unlockLastsAnHour() {
        AdRequestConfig settings = AdRequestConfig.getInstance(context);
        // Nothing has been marked done yet, so item 2 is locked.
        assertFalse(settings.isUnlocked(2));
        // markDone on the repository records the unlock in settings for item 2 only; item 1 stays
        // locked.
        AppRepository2.getInstance(context).markDone(2);
        assertTrue(settings.isUnlocked(2));
        assertFalse(settings.isUnlocked(1));
        // Backdating the stored "unlock_2" time by exactly UNLOCK_MILLIS puts it at the edge of
        // the unlock window, where isUnlocked already reports false.
        settings.prefs.edit().putLong("unlock_2", System.currentTimeMillis() - AdRequestConfig.UNLOCK_MILLIS).apply();
        assertFalse(settings.isUnlocked(2));
    }

    @Test
    public void signedInUserIsKeptAcrossStarts() {
        UserInfo.instance.values.put("id", "u-42");
        UserInfo.instance.values.put("name", "Ann");
        // UserInfo keeps its fields in a values map on a static instance, and save writes that map
        // out.
        UserInfo.save(context);
        // A new, empty instance holds no id in memory, so getId returns an empty string until load
        // reads the saved values back.
        UserInfo.instance = new UserInfo();
        assertEquals("", UserInfo.getId());
        UserInfo.load(context);
        assertEquals("u-42", UserInfo.getId());
        assertEquals("Ann", UserInfo.instance.values.get("name"));
        // lastFirestoreRead was never put, yet after load it reads as 0L.
        assertEquals(0L, UserInfo.instance.values.get("lastFirestoreRead"));
    }
}
