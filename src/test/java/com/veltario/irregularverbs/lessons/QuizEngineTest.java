/*
 * Drives a QuizViewModel2 under Robolectric through short sessions built from repository verbs,
 * and checks what it publishes in its LiveData fields. Most tests first call start, which installs
 * a word source, resets the queue with the given ids and moves to the first form. They then call
 * answer, which writes the input, sends CHECK and reads the result back. The timer test moves the
 * main looper's clock forward, and the schedule test saves through SessionQueue and reads the
 * stored items back from the LessonDatabase.
 */
package com.veltario.irregularverbs.lessons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.main.AppRepository2;
import app.model.Item;
import app.practice.ExerciseMode;
import app.practice.QuestionType;
import app.practice.SelectionMode;
import app.practice.VerbTense;
import app.queue.SessionQueue;
import app.quiz.AnswerResult;
import app.quiz.GameSession;
import app.quiz.QuizEvent;
import app.quiz.QuizViewModel2;
import app.quiz.TimingMode;
import app.session.Session;
import app.store.LessonDatabase;

/** The quiz engine's rules: answer checks, the repetition schedule and the countdown. */
@RunWith(RobolectricTestRunner.class)
public class QuizEngineTest {
    /**
     * Built again for every test in setUp, so no LiveData value or queue state carries over from
     * one test to the next.
     */
    private QuizViewModel2 vm;
    /**
     * A shared instance from getInstance; the tests read verb data from it to build their expected
     * answers.
     */
    private AppRepository2 repository;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        vm = new QuizViewModel2(app);
        repository = AppRepository2.getInstance(app);
        // No countdown runs by default; the timer test switches to TIMED before calling start, so
        // the limit applies from the first word.
        vm.timerModeLiveData.setValue(TimingMode.UNTIMED);
    }

    /**
     * The word source ignores its argument and always returns a VERB_FORM session with the given
     * input and selection modes. Arrays.asList gives a fixed-size list, so the ids are copied into
     * an ArrayList first. A null form, as the multi-form test passes, leaves the tense to the
     * session.
     */
    private void start(ExerciseMode input, SelectionMode selection, VerbTense form, Integer... ids) {
        vm.wordSource = training -> new GameSession(QuestionType.VERB_FORM, input, selection);
        vm.resetSession(new ArrayList<>(Arrays.asList(ids)));
        vm.advanceToWord(form, false);
    }

    /**
     * The result is read straight after handleAction, so these tests rely on CHECK publishing its
     * result before the call returns.
     */
    private AnswerResult answer(String text) {
        vm.inputLiveData.setValue(text);
        vm.handleAction(QuizEvent.CHECK);
        return vm.resultLiveData.getValue();
    }

    // A verb whose form holds two answers, such as "was/were".
    private int verbWithAlternatives() {
        // Scans ids 1 to 199 and returns the first verb whose past simple holds a slash, skipping
        // ids with no session. The test fails at once if none is found.
        for (int id = 1; id < 200; id++) {
            Session s = repository.getSession(id);
            if (s != null && s.pastSimple != null && s.pastSimple.contains("/")) return id;
        }
        throw new AssertionError("no shipped verb has two past simple forms");
    }

    @Test
    public void oneFormIsCheckedAgainstEachAlternative() {
        int id = verbWithAlternatives();
        start(ExerciseMode.WORD_OPTIONS, SelectionMode.SINGLE, VerbTense.PAST_SIMPLE, id);
        // split does not trim, so an alternative may keep the spaces around the slash; this is why
        // the second form is trimmed before use.
        String[] forms = repository.getSession(id).pastSimple.split("/");

        // The first alternative with "ed" appended is not any alternative, so it must be graded
        // wrong.
        assertEquals(AnswerResult.ANSWER_WRONG, answer(forms[0] + "ed"));
        // Spaces around the second alternative still grade correct, so the input is trimmed and
        // matched against each alternative, not only the first.
        assertEquals(AnswerResult.ANSWER_CORRECT, answer(" " + forms[1].trim() + " "));
        // The whole slash-joined string also counts as correct. With a single id and a single
        // form, the item is then done and nothing follows.
        assertEquals(AnswerResult.ANSWER_CORRECT, answer(repository.getSession(id).pastSimple));
        assertTrue(vm.currentItem.isDone());
        assertFalse(vm.hasNext());
    }

    @Test
    public void shuffledLettersAskTheFirstAlternativeAndCountItsLetters() {
        int id = verbWithAlternatives();
        start(ExerciseMode.SHUFFLED_LETTERS, SelectionMode.SINGLE, VerbTense.PAST_SIMPLE, id);
        // In shuffled-letter mode only the first alternative, trimmed, is the expected answer.
        String first = repository.getSession(id).pastSimple.split("/")[0].trim();

        assertEquals(first, vm.getAnswerText());
        // For a form of n letters, input of n-1 letters is refused and input of all n letters is
        // accepted.
        vm.inputLiveData.setValue(first.substring(1));
        assertFalse(vm.isInputValid());
        vm.inputLiveData.setValue(first);
        assertTrue(vm.isInputValid());
    }

    @Test
    public void allThreeFormsAreAskedInTurnBeforeTheNextVerb() {
        // Two verbs with MULTI selection and no fixed form: each verb is asked in every tense, so
        // the total is 2 × 3 = 6.
        start(ExerciseMode.KEYBOARD, SelectionMode.MULTI, null, 1, 2);
        Session verb = repository.getSession(1);
        assertEquals(6, vm.getTotalCount());

        // optionLiveData must step through the tenses in their enum order, one per answer.
        for (VerbTense tense : VerbTense.values()) {
            assertEquals(tense, vm.optionLiveData.getValue());
            assertEquals(AnswerResult.ANSWER_CORRECT, answer(tense.getForm(verb).split("/")[0]));
            assertTrue(vm.hasNext());
            // After the third form of verb 1, this call moves on to verb 2.
            vm.advanceToWord(null, false);
        }
        assertEquals(repository.getSession(2).id, vm.wordLiveData.getValue().id);
        assertEquals(VerbTense.BASE, vm.currentItem.currentForm);
        // Three answered forms put the next question at position 4, so the position counts from 1.
        assertEquals(4, vm.getCurrentPosition());
    }

    @Test
    public void theTimerRunningOutMarksTheFormWrongOnce() {
        // A SessionQueue on a plain activity becomes the stats recorder, so the test can check its
        // missed set directly.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        SessionQueue queue = new SessionQueue(activity);
        vm.statsRecorder = queue;
        vm.timerModeLiveData.setValue(TimingMode.TIMED);
        start(ExerciseMode.SHUFFLED_LETTERS, SelectionMode.SINGLE, VerbTense.BASE, 2);
        // timerEndLiveData holds the limit in milliseconds; for example, a 12-second limit
        // publishes 12000.
        int limit = vm.computeTimeLimit();
        assertEquals(limit * 1000L, (long) vm.timerEndLiveData.getValue());

        // One second short of the limit nothing is done yet; two more seconds put the clock one
        // second past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(limit - 1));
        assertFalse(vm.doneLiveData.getValue());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(vm.doneLiveData.getValue());
        assertEquals(QuizEvent.TIME_UP, vm.actionLiveData.getValue());
        assertEquals(AnswerResult.ANSWER_WRONG, vm.resultLiveData.getValue());
        // Running out of time counts as a miss and records verb 2 in the queue's missed set.
        assertTrue(queue.missed.contains(2));
        // A correct answer typed after the time is up is still graded correct, but verb 2 stays in
        // the missed set.
        vm.inputLiveData.setValue(repository.getSession(2).baseForm);
        vm.handleAction(QuizEvent.CHECK);
        assertEquals(AnswerResult.ANSWER_CORRECT, vm.resultLiveData.getValue());
        assertTrue(queue.missed.contains(2));
    }

    @Test
    public void theScheduleSpacesRightAnswersAndHoldsMissedOnes() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Cast to LessonDatabase to read the saved items directly.
        LessonDatabase database = (LessonDatabase) repository.database;
        // Taken before any save, so the stored times can be bounded from below.
        long before = System.currentTimeMillis();
        // Four separate queues each hold verbs 3 and 4 and save once. Only in the last round is
        // verb 4 recorded wrong; verb 3 is never recorded.
        for (int step = 0; step < 4; step++) {
            SessionQueue queue = new SessionQueue(activity);
            queue.ids.addAll(Arrays.asList(3, 4));
            if (step == 3) queue.record(repository.getSession(4), false, 0L);
            queue.save();
        }
        Item right = database.getItem(3);
        Item missed = database.getItem(4);
        long hour = 3600_000L;
        // Verb 3, queued and saved four times without a record, ends at level 4. At that level its
        // next review falls between 8 and 9 hours after the start.
        assertEquals(4, right.level);
        assertTrue(right.secondTime >= before + 8 * hour && right.secondTime < before + 9 * hour);
        // firstTime must lie within two minutes of the start, so it is set from the clock at save
        // time.
        assertTrue(right.firstTime >= before && right.firstTime <= before + 120_000L);
        // Verb 4 rises to 3 over three plain saves, and the miss in the fourth round holds it
        // there. Its next time is already due.
        assertEquals(3, missed.level);
        assertTrue(missed.secondTime <= System.currentTimeMillis());
    }
}
