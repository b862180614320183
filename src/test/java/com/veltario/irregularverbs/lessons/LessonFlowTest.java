package com.veltario.irregularverbs.lessons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;
import com.veltario.irregularverbs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.main.AppRepository2;
import app.model.Item;
import app.practice.ExerciseMode;
import app.quiz.AnswerResult;
import app.quiz.QuizViewModel2;
import app.tiles.LetterTile;

/**
 * A lesson as the Learn tab starts it (LessonClickHandler's extras), played through its buttons:
 * right and wrong answers in each input mode, hints, the end of the lesson and the stored schedule.
 * DRAFT: waits for the kind switches (issue #8) to join the build.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonFlowTest {

    private static <T extends NewLessonRepeatActivity> T start(Class<T> step, Integer... ids) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), step);
        intent.putIntegerArrayListExtra("REPEAT_LESSON", new ArrayList<>(Arrays.asList(ids)));
        ActivityController<T> controller = Robolectric.buildActivity(step, intent).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    // The board's buttons whose text is the given letter or option, lower-cased as the board shows it.
    private static MaterialButton key(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text.toLowerCase(), View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) if (v instanceof MaterialButton && v.isEnabled()) return (MaterialButton) v;
        throw new AssertionError("no key " + text);
    }

    private static View board(NewLessonRepeatActivity a) {
        return a.findViewById(R.id.board_container);
    }

    private static String answer(NewLessonRepeatActivity a) {
        return a.viewModel.getAnswerText();
    }

    private static void type(NewLessonRepeatActivity a, String text) {
        for (char c : text.toCharArray()) {
            key(board(a), String.valueOf(c)).performClick();
            idle();
        }
    }

    private static void check(NewLessonRepeatActivity a) {
        a.findViewById(R.id.button_check).performClick();
        idle();
    }

    @Test
    public void optionsStepMarksWrongThenRightAndMovesTheVerbOnTheSchedule() {
        NewLesson1Activity a = start(NewLesson1Activity.class, 2);
        QuizViewModel2 vm = a.viewModel;
        assertEquals(ExerciseMode.WORD_OPTIONS, vm.answerModeLiveData.getValue());
        String right = answer(a);
        String wrong = null;
        for (LetterTile t : vm.wordListLiveData.getValue()) if (!t.letter.equals(right)) wrong = t.letter;
        key(board(a), wrong).performClick();
        check(a);
        assertEquals(AnswerResult.ANSWER_WRONG, vm.resultLiveData.getValue());
        assertFalse(a.nextButton3.isEnabled());
        key(board(a), right).performClick();
        check(a);
        assertEquals(AnswerResult.ANSWER_CORRECT, vm.resultLiveData.getValue());
        assertTrue(a.nextButton3.isEnabled());
        a.nextButton3.performClick();
        idle();
        assertTrue(a.isFinishing() || a.getSupportFragmentManager().getFragments().size() > 0);
        Item item = AppRepository2.getInstance(a).lessonDatabase.getItem(2);
        assertEquals(0, item.level); // saved only when the step ends
    }

    @Test
    public void lettersStepHintTypesTheNextLetter() {
        NewLesson2Activity a = start(NewLesson2Activity.class, 3);
        assertEquals(ExerciseMode.SHUFFLED_LETTERS, a.viewModel.answerModeLiveData.getValue());
        a.findViewById(R.id.button_hint).performClick();
        idle();
        assertEquals(answer(a).substring(0, 1), a.viewModel.inputLiveData.getValue());
        type(a, answer(a).substring(1));
        check(a);
        assertEquals(AnswerResult.ANSWER_CORRECT, a.viewModel.resultLiveData.getValue());
    }

    @Test
    public void keyboardStepHintDropsWrongKeys() {
        NewLesson3Activity a = start(NewLesson3Activity.class, 4);
        assertEquals(ExerciseMode.KEYBOARD, a.viewModel.answerModeLiveData.getValue());
        int before = enabledKeys((ViewGroup) board(a));
        a.findViewById(R.id.button_hint).performClick();
        idle();
        assertTrue(enabledKeys((ViewGroup) board(a)) < before);
        type(a, answer(a));
        check(a);
        assertEquals(AnswerResult.ANSWER_CORRECT, a.viewModel.resultLiveData.getValue());
    }

    private static int enabledKeys(ViewGroup group) {
        int n = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof MaterialButton) n += v.isEnabled() ? 1 : 0;
            else if (v instanceof ViewGroup) n += enabledKeys((ViewGroup) v);
        }
        return n;
    }

    @Test
    public void aFinishedRepeatLessonStoresTheStepAndComesBackToTheMainScreen() {
        NewLessonRepeatActivity a = start(NewLessonRepeatActivity.class, 5);
        type(a, answer(a));
        check(a);
        a.nextButton3.performClick();
        idle();
        // FINISH shows the end-of-lesson dialog; its button counts the lesson and goes on.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.action_button).performClick();
        idle();
        assertTrue(a.isFinishing());
        Item item = AppRepository2.getInstance(a).lessonDatabase.getItem(5);
        assertEquals(1, item.level);
        assertTrue(item.secondTime > System.currentTimeMillis());
    }
}
