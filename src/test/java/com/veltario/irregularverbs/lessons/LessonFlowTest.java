/*
 * Plays lessons through their on-screen buttons under Robolectric and checks both the screens and
 * the stored progress. A test starts a lesson activity from an intent whose REPEAT_LESSON or
 * NEW_LESSON extras carry verb ids. It answers through the board's keys and checks with the repeat
 * button, then moves on with the next button until a dialog shows. Leaving through the end dialog
 * gives the intent of the next step, which the test starts in turn, so a lesson is followed from
 * the Learn tab back to the main screen. Every idle moves the main looper two seconds ahead, so
 * tasks posted with a delay run too.
 */
package com.veltario.irregularverbs.lessons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.veltario.irregularverbs.MainActivity;
import com.veltario.irregularverbs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import ads.AdManager;
import app.main.AdRequestConfig;
import app.main.AppRepository2;
import app.main.UsageTracker;
import app.model.Item;
import app.practice.ExerciseMode;
import app.quiz.AnswerResult;
import app.quiz.QuizViewModel2;
import app.store.LessonDatabase;
import app.ui4.StatsFragment;

/**
 * The lessons as the Learn tab starts them, played through their buttons: new verbs met, then asked
 * in each input mode to the end; wrong and right answers on screen and in the store; the hints of
 * each mode; the pause menu.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonFlowTest {
    /**
     * MINUTE is the tolerance for due times read after the steps ran; HOUR is the unit of the
     * schedule offsets.
     */
    private static final long MINUTE = 60_000L, HOUR = 60 * MINUTE;

    @Before
    public void freshInstall() {
        // Nulling the singletons makes each getInstance in this test build a fresh object instead
        // of reusing one from an earlier test.
        AdRequestConfig.instance = null;
        AppRepository2.instance = null;
        UsageTracker.instance = null;
        AdManager.instance = null;
        // the end of a lesson asks for the reminders' permission; here it is granted
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
    }

    private static void idle() {
        // idleFor moves the clock ahead, so tasks posted up to two seconds later run as well as
        // those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static LessonDatabase store() {
        return AppRepository2.getInstance(RuntimeEnvironment.getApplication()).lessonDatabase;
    }

    /**
     * The class comes from the intent's component, so an intent taken from getNextStartedActivity
     * can be started as it is.
     */
    private static <T extends Activity> ActivityController<T> start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            idle();
            return controller;
        } catch (ClassNotFoundException e) {
            // Wrapping the checked exception means callers need no throws clause; a missing class
            // fails the test.
            throw new AssertionError(e);
        }
    }

    private static ActivityController<NewLessonRepeatActivity> repeatLesson(List<Integer> due, List<Integer> fresh) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewLessonRepeatActivity.class);
        intent.putIntegerArrayListExtra("REPEAT_LESSON", new ArrayList<>(due));
        // A null list is put as null, not as an empty list.
        intent.putIntegerArrayListExtra("NEW_LESSON", fresh == null ? null : new ArrayList<>(fresh));
        return start(intent);
    }

    /**
     * Starts one lesson step directly, with the given ids as its verbs and no new ones.
     */
    private static ActivityController<NewLessonRepeatActivity> step(Class<? extends NewLessonRepeatActivity> type, Integer... ids) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putIntegerArrayListExtra("REPEAT_LESSON", new ArrayList<>(Arrays.asList(ids)));
        return start(intent);
    }

    /**
     * The view itself first, then every descendant depth first.
     */
    private static List<View> all(View view) {
        List<View> out = new ArrayList<>();
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(all(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /**
     * Only MaterialButtons under board_container count as keys; asking for disabled keys finds the
     * ones a hint switched off.
     */
    private static List<MaterialButton> keys(Activity a, boolean enabled) {
        List<MaterialButton> keys = new ArrayList<>();
        for (View v : all(a.findViewById(R.id.board_container))) {
            if (v instanceof MaterialButton && v.isEnabled() == enabled) keys.add((MaterialButton) v);
        }
        return keys;
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // Only shown TextViews count, so hidden views do not change what the asserts on the
        // question card see.
        for (View v : all(root)) if (v instanceof TextView && v.isShown()) texts.add(((TextView) v).getText().toString());
        return texts;
    }

    private static void press(Activity a, String text) {
        for (MaterialButton key : keys(a, true)) {
            // Matching ignores case; the first enabled key with that text is pressed, and the
            // looper is run before returning.
            if (key.getText().toString().equalsIgnoreCase(text)) {
                key.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no key " + text + " on the board");
    }

    /** Gives the answer as the input mode takes it: the option, or letter by letter. */
    private static void answer(NewLessonRepeatActivity a, String text) {
        if (a.viewModel.answerModeLiveData.getValue() == ExerciseMode.WORD_OPTIONS) {
            press(a, text);
        } else {
            // One key per character, with a space pressed as the key labelled ␣.
            for (char c : text.toCharArray()) press(a, c == ' ' ? "␣" : String.valueOf(c));
        }
    }

    /** Checks the answer; gives its result as the check sets it (the answer slot clears it once shown). */
    private static AnswerResult check(NewLessonRepeatActivity a) {
        // Asserting the button enabled first makes a check that is not allowed fail here, not as a
        // click that does nothing.
        assertTrue(a.repeatButton.isEnabled());
        a.repeatButton.performClick();
        // Read before idle: once the looper runs, the result is no longer in the live data.
        AnswerResult result = a.viewModel.resultLiveData.getValue();
        idle();
        return result;
    }

    private static boolean ended() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Any dialog still showing counts, so a pause dialog would also stop playToTheEnd.
        return dialog != null && dialog.isShowing();
    }

    /** Answers each verb right and goes on, until the lesson's end dialog shows. */
    private static void playToTheEnd(NewLessonRepeatActivity a) {
        for (int asked = 0; !ended(); asked++) {
            // Ten rounds at most: a lesson that never shows its end dialog fails here instead of
            // looping forever.
            assertTrue("the lesson does not end", asked < 10);
            // getAnswerText gives the expected answer of the verb now asked.
            answer(a, a.viewModel.getAnswerText());
            assertEquals(AnswerResult.ANSWER_CORRECT, check(a));
            a.nextButton3.performClick();
            idle();
        }
    }

    /** The end dialog's button: the step closes (and is stopped, as the system does) and the next screen opens. */
    private static Intent leave(ActivityController<? extends Activity> step) {
        // The end dialog's button must finish the step and start the next screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.action_button).performClick();
        idle();
        assertTrue(step.get().isFinishing());
        // Robolectric does not move a finished activity through its lifecycle by itself, so it is
        // stopped and destroyed here.
        step.pause().stop().destroy();
        // The intent the step started is what the caller opens next.
        Intent next = shadowOf(step.get()).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    // The window shown last (a popup's).
    @SuppressWarnings("unchecked")
    private static View lastWindow() {
        try {
            // Popup windows are not dialogs, so ShadowDialog does not list them. Their root views
            // are in WindowManagerGlobal's hidden mViews list, and the last entry is the window
            // added last.
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> shown = (List<View>) views.get(global);
            return shown.get(shown.size() - 1);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static StatsFragment learnTab(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(0).select();
        idle();
        // Returns the first StatsFragment attached once tab 0 is selected.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof StatsFragment) return (StatsFragment) f;
        throw new AssertionError("no Learn tab");
    }

    private static int lessonsDone() {
        Object prefs = UsageTracker.getInstance(RuntimeEnvironment.getApplication()).preferences;
        // The count of finished lessons that UsageTracker keeps in its preferences.
        return ((SharedPreferences) prefs).getInt("lesson_done_count", 0);
    }

    @Test
    public void theLearnTabsNewVerbsAreMetThenAskedInEachInputModeAndComeBackOnTheSchedule() {
        AdRequestConfig.getInstance(RuntimeEnvironment.getApplication()).prefs.edit().putBoolean("intro_shown", true).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With nothing due on a fresh install, the start button opens a meeting of new verbs.
        learnTab(main).startButton.performClick();
        idle();

        // nothing is due on a fresh install: the lesson meets new verbs, each shown on its card
        ActivityController<NewLesson0Activity> meeting = start(shadowOf(main).getNextStartedActivity());
        NewLesson0Activity meet = meeting.get();
        List<Integer> met = new ArrayList<>();
        // Each card's first shown text begins with the verb's base form and a dash. The ten-card
        // cap keeps a meeting that never ends from hanging the test.
        while (!ended() && met.size() < 10) {
            app.session.Session verb = meet.viewModel.wordLiveData.getValue();
            assertTrue(texts(meet.fragmentContainer).get(0).startsWith(verb.baseForm + " – "));
            met.add(verb.id);
            meet.nextButton2.performClick();
            idle();
        }
        // The meeting brings exactly five new verbs.
        assertEquals(5, met.size());
        Intent next = leave(meeting);

        // then the same verbs are asked with options, with letters, then typed on the keyboard
        ExerciseMode[] modes = {ExerciseMode.WORD_OPTIONS, ExerciseMode.SHUFFLED_LETTERS, ExerciseMode.KEYBOARD};
        for (ExerciseMode mode : modes) {
            // Each step must ask the same verbs that were met; they are compared as sets because
            // their order may differ.
            assertEquals(new TreeSet<>(met), new TreeSet<>(next.getIntegerArrayListExtra("REPEAT_LESSON")));
            ActivityController<NewLessonRepeatActivity> step = start(next);
            // The steps come in this order of input modes: options, then letters, then the
            // keyboard.
            assertEquals(mode, step.get().viewModel.answerModeLiveData.getValue());
            playToTheEnd(step.get());
            next = leave(step);
        }
        // After the keyboard step the lesson leads back to the main screen, and the four steps
        // together count as one finished lesson.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, lessonsDone());
        // the main screen it opens counts them on the Learn tab, in its count and its chart of today
        StatsFragment learn = learnTab(LessonFlowTest.<MainActivity>start(next).get());
        List<String> counts = texts(learn.chartContainer);
        assertEquals("5", counts.get(counts.indexOf(learn.getString(R.string.stats_learning)) + 1));
        assertEquals(5f, learn.viewModel.statsData.getValue().firstSeries.get(6), 0f);

        // four steps right: each verb is four levels on and due again in 8 hours
        long now = System.currentTimeMillis();
        for (int id : met) {
            Item item = store().getItem(id);
            assertEquals(4, item.level);
            // The due time is checked to within a minute, because now is read after the lesson
            // ran.
            assertEquals(now + 8 * HOUR, item.secondTime, MINUTE);
        }
    }

    @Test
    public void aMeetingRecreatedOnAConfigurationChangeKeepsOneCardOfItsVerb() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewLesson0Activity.class)
                .putIntegerArrayListExtra("NEW_LESSON", new ArrayList<>(Arrays.asList(20, 21)));
        ActivityController<NewLesson0Activity> meeting = start(intent);
        // recreate destroys the activity and builds a new one from its saved state, as a
        // configuration change does.
        meeting.recreate();
        idle();
        NewLesson0Activity meet = meeting.get();
        // One child means the card is not added a second time on top of the restored one.
        assertEquals(1, ((ViewGroup) meet.fragmentContainer).getChildCount());
        assertTrue(texts(meet.fragmentContainer).get(0).startsWith(meet.viewModel.wordLiveData.getValue().baseForm + " – "));
    }

    @Test
    public void aWrongAnswerStaysOpenUntilItIsRightAndItsVerbIsAskedAgainAtOnce() {
        long past = System.currentTimeMillis() - HOUR;
        // Verbs 7 and 8 at level 2, both last seen and due an hour ago, so the repeat lesson asks
        // them.
        store().saveTimings(7, 2, past, past, 0);
        store().saveTimings(8, 2, past, past, 0);
        ActivityController<NewLessonRepeatActivity> lesson = repeatLesson(Arrays.asList(7, 8), Arrays.asList(20, 21));
        NewLessonRepeatActivity a = lesson.get();
        QuizViewModel2 vm = a.viewModel;
        View card = a.findViewById(R.id.question_fragment_container);
        // The verb asked first is the one answered wrong below.
        int missed = vm.wordLiveData.getValue().id;
        String right = vm.getAnswerText();
        // A ? stands in the answer slot while the question is open.
        assertTrue(texts(card).contains("?"));

        MaterialButton wrong = null;
        // Any enabled key whose text differs from the whole answer serves as a wrong answer.
        for (MaterialButton key : keys(a, true)) if (!key.getText().toString().equalsIgnoreCase(right)) wrong = key;
        wrong.performClick();
        idle();
        assertEquals(AnswerResult.ANSWER_WRONG, check(a));
        assertTrue(texts(card).contains("?"));
        // After a wrong answer the question stays open and next stays disabled until the right one
        // is given.
        assertFalse(a.nextButton3.isEnabled());

        answer(a, right);
        assertEquals(AnswerResult.ANSWER_CORRECT, check(a));
        assertFalse(texts(card).contains("?"));
        // A right answer takes the place of the ?, and next is enabled.
        assertTrue(texts(card).contains(right));
        assertTrue(a.nextButton3.isEnabled());
        a.nextButton3.performClick();
        idle();
        playToTheEnd(a);

        // the repeat lesson counts, then the new verbs it was given are met
        Intent next = leave(lesson);
        assertEquals(1, lessonsDone());
        assertEquals(NewLesson0Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList(20, 21), next.getIntegerArrayListExtra("NEW_LESSON"));
        long now = System.currentTimeMillis();
        // Worked numbers: the missed verb stays at level 2 and is due now, while the other goes
        // from 2 to 3 and is due in one hour.
        int kept = missed == 7 ? 8 : 7;
        assertEquals(2, store().getItem(missed).level);
        assertEquals(now, store().getItem(missed).secondTime, MINUTE);
        assertEquals(3, store().getItem(kept).level);
        assertEquals(now + HOUR, store().getItem(kept).secondTime, MINUTE);
    }

    @Test
    public void eachInputModesHintRevealsWhatItsModeReveals() {
        // options: one wrong option goes
        NewLessonRepeatActivity options = step(NewLesson1Activity.class, 2).get();
        assertEquals(3, keys(options, true).size());
        options.findViewById(R.id.button_hint).performClick();
        idle();
        assertEquals(2, keys(options, true).size());
        // The hint takes away a wrong option, never the answer.
        assertTrue(texts(options.findViewById(R.id.board_container)).contains(options.viewModel.getAnswerText()));

        // letters: the next letter of the answer is put in
        NewLessonRepeatActivity letters = step(NewLesson2Activity.class, 3).get();
        String word = letters.viewModel.getAnswerText();
        letters.findViewById(R.id.button_hint).performClick();
        idle();
        // The hint types the first letter; the rest is then typed by hand.
        assertEquals(word.substring(0, 1), letters.viewModel.inputLiveData.getValue());
        answer(letters, word.substring(1));
        // what is put in shows on the question card before it is checked
        assertTrue(texts(letters.findViewById(R.id.question_fragment_container)).contains(word));
        assertEquals(AnswerResult.ANSWER_CORRECT, check(letters));

        // keyboard: keys that are in no letter of the answer go
        NewLessonRepeatActivity keyboard = step(NewLesson3Activity.class, 4).get();
        String typed = keyboard.viewModel.getAnswerText();
        int before = keys(keyboard, true).size();
        keyboard.findViewById(R.id.button_hint).performClick();
        idle();
        // The keyboard hint switches keys off, and the check below shows that none of them is in
        // the answer.
        assertTrue(keys(keyboard, true).size() < before);
        // getText of a disabled key gives its label, which is matched as a substring of the
        // answer.
        for (MaterialButton off : keys(keyboard, false)) assertFalse(typed.contains(off.getText()));
        answer(keyboard, typed);
        assertEquals(AnswerResult.ANSWER_CORRECT, check(keyboard));
    }

    @Test
    public void thePauseMenuResumesTheLessonOrGoesBackToTheMainScreen() {
        ActivityController<NewLessonRepeatActivity> lesson = step(NewLesson1Activity.class, 2, 3);
        NewLessonRepeatActivity a = lesson.get();
        // The button with id button_next opens the pause dialog.
        a.findViewById(R.id.button_next).performClick();
        idle();
        Dialog pause = ShadowDialog.getLatestDialog();
        assertTrue(pause.isShowing());
        pause.findViewById(R.id.resumeButton).performClick();
        idle();
        assertFalse(pause.isShowing());
        // Resume only closes the dialog; the lesson stays open.
        assertFalse(a.isFinishing());

        // Back opens the same pause dialog instead of leaving the lesson.
        a.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // the menu's way back to the main screen asks the same
        a.findViewById(R.id.menu_button).performClick();
        idle();
        ListView menu = null;
        for (View v : all(lastWindow())) if (v instanceof ListView) menu = (ListView) v;
        // The quit row is found by its text and clicked through the list, as a tap on it would be.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (texts(menu.getChildAt(i)).contains(a.getString(R.string.lesson_menu_quit))) {
                menu.performItemClick(menu.getChildAt(i), i, menu.getItemIdAtPosition(i));
            }
        }
        idle();
        pause = ShadowDialog.getLatestDialog();
        assertTrue(pause.isShowing());
        // Back to main finishes the lesson and starts MainActivity.
        pause.findViewById(R.id.backToMainButton).performClick();
        idle();
        assertTrue(a.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
