/*
 * Robolectric tests that drive the practice feature end to end. Each test seeds verb timings in
 * LessonDatabase and then either reads the verb ids each WordPeriod yields, or opens the options
 * dialog from the StatsFragment's repeat button and follows the started Intent into a
 * PracticeActivity. Answers are given through answer() until the completed dialog shows. setUp and
 * tearDown reset the shared app state, the paid flag and the AdRequestConfig singleton, so tests
 * do not leak into each other. Every click is followed by idle(), because the screens post their
 * work to the main looper.
 */
package com.veltario.irregularverbs.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;
import com.revenuecat.purchases.StoreForTests;
import com.veltario.irregularverbs.MainActivity;
import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.testutil.FreshApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.dialog.MessageDialog;
import app.dialog2.PracticeCompletedDialog;
import app.dialog2.PracticeOptionsDialog;
import app.main.AdRequestConfig;
import app.main.AppRepository2;
import app.main.UsageTracker;
import app.practice.ExerciseMode;
import app.practice.QuestionType;
import app.practice.SelectionMode;
import app.practice.VerbTense;
import app.practice.WordPeriod;
import app.quiz.AnswerResult;
import app.quiz.LessonViewModel;
import app.quiz.QuizViewModel2;
import app.session.Session;
import app.store.LessonDatabase;
import app.tiles.LetterTile;
import app.ui4.StatsFragment;
import ui.ads.ActionAdDialog;

/** The practice: which verbs each period offers, the options dialog, the run and its result. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {
    /**
     * 86,400,000 ms. It is subtracted from noonToday to place a verb's first time a whole number
     * of days back.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private Application app;
    /**
     * Today's date with the hour set to 12 and the current minutes and seconds kept. Going N days
     * back from noon lands on day N at midday, far from either midnight, so each seeded time falls
     * clearly inside one calendar day.
     */
    private long noonToday;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before noonToday is taken, so every test seeds its rows on top of what
        // FreshApp.reset leaves.
        FreshApp.reset();
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noonToday = noon.getTimeInMillis();
    }

    @After
    public void tearDown() {
        // Undoes the paid flag and drops the config singleton, so the next test's
        // AdRequestConfig.getInstance builds a new one without this test's features or unlocks.
        StoreForTests.setPaid(false);
        AdRequestConfig.instance = null;
    }

    private static void idle() {
        // Runs main-looper tasks posted with delays of up to two seconds, so work posted by a
        // click has finished before the next assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private LessonDatabase progress() {
        // The repository's database is cast to LessonDatabase because saveTimings and setFlag are
        // declared there.
        return (LessonDatabase) AppRepository2.getInstance(app).database;
    }

    // The options dialog, opened with the Learn tab's practice button (enabled by the verbs learned lately).
    private PracticeOptionsDialog openOptions() {
        // The flag is written before MainActivity is built, because setup() runs the whole launch
        // at once and reads the stored state then.
        AdRequestConfig.getInstance(app).prefs.edit().putBoolean("intro_shown", true).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Clicks the repeat button of every StatsFragment found. The enabled check fails a test
        // that seeded no verbs recent enough for practice.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof StatsFragment) {
                assertTrue(((StatsFragment) f).repeatButton.isEnabled());
                ((StatsFragment) f).repeatButton.performClick();
            }
        }
        idle();
        // Takes whatever dialog opened last. The cast fails if the click opened something other
        // than the options dialog.
        return (PracticeOptionsDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(Dialog dialog, int textRes) {
        ArrayList<View> found = new ArrayList<>();
        // Searches only the dialog's own window for the resource string's text.
        dialog.getWindow().getDecorView().findViewsWithText(found, dialog.getContext().getString(textRes),
                View.FIND_VIEWS_WITH_TEXT);
        // Exactly one match is required, so a label that appears twice fails here instead of a
        // wrong view being clicked.
        assertEquals(1, found.size());
        found.get(0).performClick();
        idle();
    }

    private Intent startedPractice() {
        // getNextStartedActivity takes the intent off the queue, so each call sees the next start,
        // and null means nothing was started.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no practice started", intent);
        assertEquals(PracticeActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static PracticeActivity practise(Intent intent) {
        // setup() runs create, start and resume with the given intent, so the extras are read
        // before the activity is returned.
        PracticeActivity activity = Robolectric.buildActivity(PracticeActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    // Picks a right or a wrong option on the board (WORD_OPTIONS), then checks it.
    private static AnswerResult answer(PracticeActivity a, boolean right) {
        // getAnswerText is the expected word. The tiles in wordListLiveData are the options on the
        // board.
        QuizViewModel2 vm = a.viewModel;
        String expected = vm.getAnswerText();
        for (LetterTile tile : vm.wordListLiveData.getValue()) {
            // Picks the first tile equal to the answer when right is true, or the first tile that
            // differs from it when right is false.
            if (tile.letter.equals(expected) == right) {
                ArrayList<View> found = new ArrayList<>();
                // Searches only the board container, so buttons elsewhere on the screen with the
                // same text are not found.
                a.findViewById(R.id.board_container).findViewsWithText(found, tile.letter, View.FIND_VIEWS_WITH_TEXT);
                for (View v : found) {
                    // findViewsWithText matches any text that contains the search word and ignores
                    // case. The exact comparison here drops buttons that only contain it, for
                    // example "do" inside "done". Disabled buttons (options already used) are
                    // skipped.
                    if (v instanceof MaterialButton && v.isEnabled()
                            && ((MaterialButton) v).getText().toString().equalsIgnoreCase(tile.letter)) {
                        v.performClick();
                        // Stops after one click, so only one option is pressed per call.
                        break;
                    }
                }
                idle();
                // Submits the picked option, which publishes an AnswerResult in resultLiveData.
                a.findViewById(R.id.buttonBack).performClick();
                // read as the check sets it: the answer slot clears it once shown
                AnswerResult result = vm.resultLiveData.getValue();
                idle();
                return result;
            }
        }
        // Reached when no tile fits the request, for example when a wrong answer is asked for but
        // every tile equals the answer.
        throw new AssertionError("no option for " + expected);
    }

    /**
     * Verb 1 was first learned today, 2 yesterday and 3 three days ago; 6 was learned nine days
     * ago, and 4 is excluded by its flag. Expected: TODAY [1], YESTERDAY [2], LAST_7_DAYS [1, 2,
     * 3]. IN_LEARNING is [1, 2, 6], leaving out 3 because it has a mastered time; MASTERED is [3].
     */
    @Test
    public void eachPeriodOffersTheVerbsFirstLearnedThen() {
        LessonDatabase db = progress();
        long now = System.currentTimeMillis();
        db.saveTimings(1, 2, noonToday, now - 1000, 0);          // today, due again
        db.saveTimings(2, 3, noonToday - DAY, now + DAY, 0);     // yesterday
        db.saveTimings(3, 11, noonToday - 3 * DAY, now + DAY, now - DAY); // three days ago, mastered
        db.saveTimings(6, 4, noonToday - 9 * DAY, now + DAY, 0); // too long ago for any day period
        db.setFlag(4, false);                                    // left out of the lessons

        // Built after the rows are saved, so its lists reflect them.
        LessonViewModel viewModel = new LessonViewModel(app);

        assertEquals(Arrays.asList(1), WordPeriod.TODAY.getWords(viewModel));
        assertEquals(Arrays.asList(2), WordPeriod.YESTERDAY.getWords(viewModel));
        assertEquals(Arrays.asList(1, 2, 3), WordPeriod.LAST_7_DAYS.getWords(viewModel));
        assertEquals(Arrays.asList(1, 2, 6), WordPeriod.IN_LEARNING.getWords(viewModel));
        assertEquals(Arrays.asList(3), WordPeriod.MASTERED.getWords(viewModel));
        // The selection map is keyed by lesson name. NEW_LESSON must offer an untouched verb (5),
        // but neither the excluded verb 4 nor the already learned verb 1.
        List<Integer> fresh = viewModel.selection.getValue().get("NEW_LESSON");
        assertTrue(fresh.contains(5) && !fresh.contains(4) && !fresh.contains(1));
        // Only verb 1's next time lies in the past (one second ago), so only it is up for repeat.
        assertEquals(Arrays.asList(1), viewModel.selection.getValue().get("REPEAT_LESSON"));
    }

    @Test
    public void eachChosenOptionChangesWhatIsPractised() {
        // Paid, so choosing a locked option starts at once, unlike in
        // aLockedOptionWaitsForItsUnlock.
        StoreForTests.setPaid(true);
        // The config is built and the looper idled before the dialog opens, so work posted during
        // its creation has run.
        AdRequestConfig.getInstance(app);
        idle();
        long now = System.currentTimeMillis();
        // Verb 1 is dated today and 7 and 8 yesterday, so picking the yesterday period must narrow
        // the run to 7 and 8.
        progress().saveTimings(1, 2, noonToday, now + DAY, 0);
        progress().saveTimings(7, 2, noonToday - DAY, now + DAY, 0);
        progress().saveTimings(8, 2, noonToday - DAY, now + DAY, 0);

        PracticeOptionsDialog dialog = openOptions();
        click(dialog, R.string.period_yesterday);
        click(dialog, R.string.question_sentence_completion);
        click(dialog, R.string.selection_multi);
        click(dialog, R.string.mode_keyboard);
        dialog.findViewById(R.id.btn_dialog_practice_options_start).performClick();
        idle();
        Intent intent = startedPractice();
        // Starting the practice also closes the options dialog.
        assertFalse(dialog.isShowing());

        PracticeActivity a = practise(intent);
        QuizViewModel2 vm = a.viewModel;
        // The run holds exactly the two verbs of that period, in id order.
        assertEquals(Arrays.asList(7, 8), vm.words);
        assertEquals(QuestionType.SENTENCE_COMPLETION, vm.questionTypeLiveData.getValue());
        assertEquals(SelectionMode.MULTI, vm.quizModeLiveData.getValue());
        assertEquals(ExerciseMode.KEYBOARD, vm.answerModeLiveData.getValue());
        // The activity counts 6 questions for these two verbs with the chosen options.
        assertEquals(6, a.totalCount);
        // The first question asks about the first verb in the list.
        assertEquals(7, vm.wordLiveData.getValue().id);
    }

    @Test
    public void aLockedOptionWaitsForItsUnlock() {
        // Not paid. A verb learned today enables the repeat button.
        progress().saveTimings(1, 2, noonToday, System.currentTimeMillis() + DAY, 0);
        PracticeOptionsDialog dialog = openOptions();
        assertFalse(dialog.fromPractice);
        // The free options come chosen; a locked one can be picked, but starting asks for the ad.
        click(dialog, R.string.mode_keyboard);
        dialog.findViewById(R.id.btn_dialog_practice_options_start).performClick();
        idle();
        // No practice starts. The ad dialog opens in its place.
        assertNull(shadowOf(app).getNextStartedActivity());
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad instanceof ActionAdDialog);
        // The rewarded ad watched to its end unlocks practice and starts the chosen options.
        ((ActionAdDialog) ad).actionButton.performClick();
        idle();
        assertEquals(ExerciseMode.KEYBOARD.name(), startedPractice().getStringExtra("ANSWER_MODE"));
        // The unlock is kept in AdRequestConfig. It is checked through isUnlocked, not only by the
        // practice starting.
        assertTrue(AdRequestConfig.getInstance(app).isUnlocked(3));

        // A practice flag opens the options too: the dialog starts at once.
        AppRepository2.getInstance(app).context.getSharedPreferences(AdRequestConfig.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().clear().apply();
        // Clearing the stored prefs and dropping the instance makes getInstance rebuild without
        // the unlock just earned. Without this, the second half would pass on that stored unlock.
        AdRequestConfig.instance = null;
        AdRequestConfig.getInstance(app).features.put("practice", true);
        // The "practice" feature must be set before openOptions, because the dialog reads
        // fromPractice when it opens.
        PracticeOptionsDialog flagged = openOptions();
        assertTrue(flagged.fromPractice);
        click(flagged, R.string.mode_keyboard);
        flagged.findViewById(R.id.btn_dialog_practice_options_start).performClick();
        idle();
        // startedPractice asserts the PracticeActivity start straight away, with no ad dialog in
        // between.
        startedPractice();
    }

    private PracticeActivity practiseTwoVerbs() {
        // Verb-form questions are the default for the run tests.
        return practiseTwoVerbs(QuestionType.VERB_FORM);
    }

    private PracticeActivity practiseTwoVerbs(QuestionType questions) {
        // Starts the practice directly with the intent extras, skipping the options dialog. The
        // two verbs 2 and 3 are asked in that order, with one form each, and WORD_OPTIONS gives
        // answer() a board of buttons to click.
        Intent intent = new Intent(app, PracticeActivity.class)
                .putExtra("QUESTION_MODE", questions.name())
                .putExtra("FORM_MODE", SelectionMode.SINGLE.name())
                .putExtra("ANSWER_MODE", ExerciseMode.WORD_OPTIONS.name())
                .putIntegerArrayListExtra("wordIds", new ArrayList<>(Arrays.asList(2, 3)));
        return practise(intent);
    }

    // The words of the sentence on show, less its slot.
    private static String sentenceShown(View view) {
        // isShown is true only when the view and all its ancestors are visible, so hidden sentence
        // layouts are passed over.
        if (view instanceof FlexboxLayout && view.isShown()) {
            StringBuilder words = new StringBuilder();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                // Only TextView children are joined, so the answer slot is left out. A space goes
                // before every word except the first.
                if (child instanceof TextView) words.append(words.length() > 0 ? " " : "").append(((TextView) child).getText());
            }
            return words.toString();
        }
        // Depth-first search through the views; the first shown FlexboxLayout found wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String found = sentenceShown(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        // null when no shown FlexboxLayout exists, for example on a verb-form question.
        return null;
    }

    // The example of the asked verb and form (one each in the shipped verbs), less the asked word.
    private static String sentenceAsked(QuizViewModel2 vm) {
        Session verb = vm.wordLiveData.getValue();
        VerbTense form = vm.optionLiveData.getValue();
        // The form picks the sentence list: BASE gives baseSentences, PAST_SIMPLE gives
        // pastSimpleSentences, and any other form gives pastParticipleSentences. The first
        // sentence is used.
        String sentence = (form == VerbTense.BASE ? verb.baseSentences
                : form == VerbTense.PAST_SIMPLE ? verb.pastSimpleSentences : verb.pastParticipleSentences).get(0);
        List<String> words = new ArrayList<>();
        Matcher matcher = Pattern.compile("\\w+|\\p{Punct}").matcher(sentence);
        while (matcher.find()) words.add(matcher.group());
        words.remove(vm.getAnswerText());
        return String.join(" ", words);
    }

    @Test
    public void eachSentenceQuestionShowsItsOwnVerbsSentence() {
        PracticeActivity a = practiseTwoVerbs(QuestionType.SENTENCE_COMPLETION);
        assertEquals("have", a.viewModel.wordLiveData.getValue().baseForm);
        // Compares the screen with the expected sentence for the first verb, then again for the
        // second verb after Next, so each question must show its own verb's sentence.
        assertEquals(sentenceAsked(a.viewModel), sentenceShown(a.getWindow().getDecorView()));
        answer(a, true);
        a.findViewById(R.id.buttonNext).performClick();
        idle();
        assertEquals("do", a.viewModel.wordLiveData.getValue().baseForm);
        assertEquals(sentenceAsked(a.viewModel), sentenceShown(a.getWindow().getDecorView()));
    }

    @Test
    public void aRunEndsInTheCompletedDialogWithTheScoreItEarned() {
        PracticeActivity a = practiseTwoVerbs();
        // Verb 2 right at the first try.
        assertEquals(AnswerResult.ANSWER_CORRECT, answer(a, true));
        assertTrue(a.findViewById(R.id.buttonNext).isEnabled());
        a.findViewById(R.id.buttonNext).performClick();
        idle();
        // Verb 3 wrong first.
        assertEquals(AnswerResult.ANSWER_WRONG, answer(a, false));
        // After a wrong answer, Next stays disabled until the right option is given.
        assertFalse(a.findViewById(R.id.buttonNext).isEnabled());
        assertEquals(AnswerResult.ANSWER_CORRECT, answer(a, true));
        // The extra idle lets the completed dialog, posted after the last answer, appear.
        idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PracticeCompletedDialog);
        assertTrue(dialog.isShowing());
        // One verb of two answered right throughout: 50%, the bronze result.
        assertEquals(a.getString(R.string.dialog_practice_completed_practice_two),
                ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
        CheckBox remind = dialog.findViewById(R.id.cb_dialog_content);
        // The reminder box is offered and ticked because not every verb was right at the first
        // try.
        assertTrue(remind.isChecked() && remind.getVisibility() == View.VISIBLE);
        // The title counts questions reached: the second of two.
        assertEquals("2/2", a.titleView.getText().toString());
    }

    @Test
    public void theCompletedDialogLeadsOnWithAndWithoutTheReminder() {
        // Not ticked: the screen closes, no reminder.
        PracticeActivity a = practiseTwoVerbs();
        answer(a, true);
        a.findViewById(R.id.buttonNext).performClick();
        idle();
        answer(a, true);
        Dialog done = ShadowDialog.getLatestDialog();
        // All right: gold, and no reminder is offered.
        assertEquals(View.GONE, done.findViewById(R.id.cb_dialog_content).getVisibility());
        // Leads on while the box is hidden.
        done.findViewById(R.id.btn_dialog_content).performClick();
        idle();
        assertTrue(a.isFinishing());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // No alarm, because no reminder was offered.
        assertNull(shadowOf(alarms).getNextScheduledAlarm());

        // Ticked, notifications allowed: the reminder is set for the time the box showed.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        a = practiseTwoVerbs();
        // A wrong then right answer on verb 2 makes the result imperfect, so the box is shown
        // ticked.
        answer(a, false);
        answer(a, true);
        a.findViewById(R.id.buttonNext).performClick();
        idle();
        answer(a, true);
        done = ShadowDialog.getLatestDialog();
        assertTrue(((CheckBox) done.findViewById(R.id.cb_dialog_content)).isChecked());
        done.findViewById(R.id.btn_dialog_content).performClick();
        idle();
        assertTrue(a.isFinishing());
        // The alarm fires at the time held in the activity's summary calendar.
        assertEquals(a.summary.calendar.getTimeInMillis(), shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs());

        // Ticked, notifications refused before: a question offers the notification settings.
        shadowOf(app).denyPermissions("android.permission.POST_NOTIFICATIONS");
        ((android.content.SharedPreferences) UsageTracker.getInstance(app).prefs).edit()
                .putBoolean("post_notif_permission_requested", true).apply();
        a = practiseTwoVerbs();
        answer(a, false);
        answer(a, true);
        a.findViewById(R.id.buttonNext).performClick();
        idle();
        answer(a, true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_content).performClick();
        idle();
        // The activity stays open because the question dialog is shown instead of closing.
        assertFalse(a.isFinishing());
        Dialog question = ShadowDialog.getLatestDialog();
        assertTrue(question instanceof MessageDialog);
        // The "No" button here leads to the app's notification settings.
        question.findViewById(R.id.buttonNo).performClick();
        idle();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
    }
}
