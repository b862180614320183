/*
 * Drives MainActivity's Tests tab and the TestActivity it starts with real clicks, then checks the
 * tab's cards, its level grids, the dialogs and what TestRepositoryImpl stored. freshInstall
 * resets the app and drops the cached store and ad singletons before each test; unpaid puts the
 * purchase and ad fakes back afterwards. testsTab opens the tab, and settle drains the tab's and
 * the store's executors and the main looper, which each check after a click relies on.
 * RecyclerViews are measured and laid out by hand through laidOut, because a view holder is found
 * only for a laid-out position. Scores reach the store through a played test or directly through
 * DispatchTask 9.
 */
package com.veltario.irregularverbs.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdsForTests;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.tabs.TabLayout;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.ExecutorService;

import ads.AdManager;
import app.dialog2.PracticeCompletedDialog;
import app.main.AdRequestConfig;
import app.main.UsageTracker;
import app.practice.ExerciseConfig;
import app.practice.ExerciseMode;
import app.store.TestRepositoryImpl;
import app.store.TestResult;
import app.tasks.DispatchTask;
import results.TestSessionData;
import app.ui4.TestFragment;
import testresult.ResultDialog;
import ui.ads.PrefetchAdDialog;

/** The Tests tab and the test screen, driven as a user drives them. */
@RunWith(RobolectricTestRunner.class)
public class TestsTabTest {
    // Section 6 is "word options, basic": its first level is test 55 (verbs 1 to 10), free.
    private static final int WORD_OPTIONS = 6;

    /**
     * Kept so that tests can pause, resume or destroy the main activity after the tab is open.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void freshInstall() {
        FreshApp.reset();
        // The store and ad manager singletons are dropped so that this test's install builds new
        // ones.
        TestRepositoryImpl.instance = null;
        AdManager.instance = null;
    }

    @After
    public void unpaid() {
        // The paid state and the ad fakes are static, so they are reset here to keep one test's
        // premium state or queued ad failures out of the next.
        StoreForTests.setPaid(false);
        AdsForTests.reset();
    }

    private TestFragment testsTab() {
        // intro_shown is stored before the activity is built, so MainActivity reads it when it is
        // created.
        AdRequestConfig.getInstance(RuntimeEnvironment.getApplication()).prefs.edit()
                .putBoolean("intro_shown", true).apply();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TestFragment) {
                settle((TestFragment) f);
                return (TestFragment) f;
            }
        }
        throw new AssertionError("no Tests tab");
    }

    // Lets the tab's and the tests store's background work, and what it posts, run out.
    private static void settle(TestFragment tab) {
        // Six rounds let work that queues more work run out; each round waits on an empty task in
        // both executors, which completes only after the tasks queued before it, then moves the
        // main looper on 500 ms.
        for (int i = 0; i < 6; i++) {
            try {
                tab.viewModel.executor.submit(() -> { }).get();
                ((ExecutorService) tab.viewModel.repository.executor).submit(() -> { }).get();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    private static <T extends View> T laidOut(T view, int width) {
        // A fixed height of 40,000 pixels gives every row room, so holders exist even for
        // positions far down the list.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, 40000);
        return view;
    }

    private static View section(TestFragment tab, int index) {
        RecyclerView list = tab.getView().findViewById(R.id.tests_tab_recycler_view);
        // The section list is laid out 1080 pixels wide; nested level grids use 1000.
        return laidOut(list, 1080).findViewHolderForAdapterPosition(index).itemView;
    }

    // The level grid of a section, opened with its show button.
    private static RecyclerView levels(TestFragment tab, int index) {
        // The card's action button shows or hides its grid; the card is looked up again after
        // settling because the list has been laid out anew.
        section(tab, index).findViewById(R.id.action_button).performClick();
        settle(tab);
        return laidOut((RecyclerView) section(tab, index).findViewById(R.id.recycler), 1000);
    }

    private static View level(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static TestActivity startedTest() {
        // Robolectric records started activities without launching them, and
        // getNextStartedActivity takes the intent off the record, so the test builds TestActivity
        // from that intent itself.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(TestActivity.class.getName(), started.getComponent().getClassName());
        TestActivity test = Robolectric.buildActivity(TestActivity.class, started).setup().get();
        // A second of looper time lets the new screen's delayed posts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return test;
    }

    private static TestActivity startFirstTest(TestFragment tab) {
        // Level 0 of section 6 is the free first level.
        level(levels(tab, WORD_OPTIONS), 0).findViewById(R.id.action_button).performClick();
        return startedTest();
    }

    // An enabled option of the answer board whose text is (or is not) the given one.
    private static View option(View view, String text, boolean same) {
        // With same set to true this returns an enabled button showing the given text; with false
        // it returns an enabled button showing anything else; disabled buttons never match.
        if (view instanceof Button) {
            return view.isEnabled() && ((Button) view).getText().toString().equals(text) == same ? view : null;
        }
        if (view instanceof ViewGroup) {
            // The search is depth-first, and the first match found is returned.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = option(((ViewGroup) view).getChildAt(i), text, same);
                if (found != null) return found;
            }
        }
        return null;
    }

    // Picks the right or a wrong option of the question on show and checks it.
    private static void answer(TestActivity test, boolean right) {
        // getAnswerText is the right answer's text, so passing right as false picks the first
        // enabled button that shows something else, a wrong option.
        option(test.findViewById(R.id.board_container), test.viewModel.getAnswerText(), right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the option is clicked, show_mistakes_btn checks the answer.
        test.findViewById(R.id.show_mistakes_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void next(TestActivity test) {
        // In this screen show_answer_btn moves on to the next question.
        test.findViewById(R.id.show_answer_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void click(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void openingASectionShowsItsLevelGrid() {
        TestFragment tab = testsTab();
        View card = section(tab, 0);
        // "0/9" shows that none of the section's 9 levels has a score yet.
        assertEquals("0/9", text(card, R.id.tv_stars));
        assertEquals(tab.getString(R.string.show_test_list), text(card, R.id.action_button));
        RecyclerView grid = levels(tab, 0);
        assertEquals(9, grid.getAdapter().getItemCount());
        // The ninth level, at position 8, is titled with the test_number string and its number, 9.
        assertEquals(tab.getString(R.string.test_number) + " 9", text(level(grid, 8), R.id.title_text));
        // Once the grid is open the same button offers to hide it.
        assertEquals(tab.getString(R.string.hide_test_list), text(section(tab, 0), R.id.action_button));
    }

    @Test
    public void aFreeLevelStartsTheTestOnItsQuestionsAskedTheSectionsWay() {
        TestFragment tab = testsTab();
        RecyclerView grid = levels(tab, WORD_OPTIONS);
        assertEquals(tab.getString(R.string.button_start), text(level(grid, 0), R.id.action_button));
        level(grid, 0).findViewById(R.id.action_button).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // The first level of section 6 starts test 55 as test number 1, with the section's
        // ExerciseConfig name as its type.
        assertEquals(55, started.getIntExtra("testId", -1));
        assertEquals(1, started.getIntExtra("testNumber", -1));
        assertEquals(ExerciseConfig.WORD_OPTIONS_BASIC.name(), started.getStringExtra("testType"));
        TestActivity test = startedTest();
        // Test 55 asks verbs 1 to 10 in order, starting with "be".
        assertEquals(java.util.Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10), test.viewModel.words);
        assertEquals(ExerciseMode.WORD_OPTIONS, test.viewModel.answerModeLiveData.getValue());
        assertEquals("be", test.viewModel.wordLiveData.getValue().baseForm);
    }

    @Test
    public void aFinishedTestShowsTheScoreItEarnedWhichTheTabThenShowsForTheLevelAndSection() {
        StoreForTests.setPaid(true);   // no score dialog halfway
        TestFragment tab = testsTab();
        TestActivity test = startFirstTest(tab);
        // The first eight answers are right and the last two wrong, so the result dialog shows 8
        // and 2.
        for (int q = 0; q < 10; q++) {
            answer(test, q < 8);
            // Because the user is paid, no dialog appears while the test is under way.
            assertNull(ShadowDialog.getLatestDialog());
            next(test);
        }
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result instanceof ResultDialog && result.isShowing());
        assertEquals("8", text(result.getWindow().getDecorView(), R.id.correctText));
        assertEquals("2", text(result.getWindow().getDecorView(), R.id.inCorrectText));
        click(result, R.id.buttonDetails);
        assertTrue(test.isFinishing());

        // Pausing and resuming MainActivity makes the tab read the store again.
        controller.pause().resume();
        settle(tab);
        View card = section(tab, WORD_OPTIONS);
        assertEquals("8", text(card, R.id.score_text_view));
        // "1/9": one level of nine now has a score.
        assertEquals("1/9", text(card, R.id.tv_stars));
        // With 8 of 10 right the section's rating shows 4.
        assertEquals(4f, ((RatingBar) card.findViewById(R.id.ratingBar)).getRating(), 0.01f);
        RecyclerView grid = laidOut((RecyclerView) card.findViewById(R.id.recycler), 1000);
        ImageView icon = level(grid, 0).findViewById(R.id.status_icon);
        assertEquals(R.drawable.ic_level_score_high, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // For a premium user no level is locked.
        assertEquals(tab.getString(R.string.button_start), text(level(grid, 8), R.id.action_button));
        TestResult stored = TestRepositoryImpl.getInstance(test).loadTestStats(55);
        assertEquals(8, stored.score);
        assertEquals(10, stored.questions);
        assertEquals(8, stored.rightAnswers);
    }

    @Test
    public void aFreeUsersScoreDialogAddsPointsThroughAnAdAndFinishesWithTheScoreSoFar() {
        TestFragment tab = testsTab();
        TestActivity test = startFirstTest(tab);
        // The answer at q = 1 is the only wrong one, so 4 of 5 are right; the score dialog opens
        // after the fifth answer, before any next.
        for (int q = 0; q < 5; q++) {
            if (q > 0) next(test);
            answer(test, q != 1);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PracticeCompletedDialog && dialog.isShowing());
        assertEquals("4", text(dialog.getWindow().getDecorView(), R.id.tv_score));
        click(dialog, R.id.btn_dialog_content_add);        // the rewarded ad loaded at the third answer
        // Watching the ad adds one point, from 4 to 5, and the add button is then hidden.
        assertEquals("5", text(dialog.getWindow().getDecorView(), R.id.tv_score));
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_dialog_content_add).getVisibility());
        click(dialog, R.id.btn_dialog_content);
        assertTrue(test.isFinishing());
        settle(tab);
        TestResult stored = TestRepositoryImpl.getInstance(test).loadTestStats(55);
        // The stored score is the boosted 5, while questions and right answers keep what was
        // actually answered, 5 and 4.
        assertEquals(5, stored.score);
        assertEquals(5, stored.questions);
        assertEquals(4, stored.rightAnswers);
    }

    @Test
    public void aLockedLevelDoesNotStartForAFreeUserButOpensThroughItsAd() {
        TestFragment tab = testsTab();
        View locked = level(levels(tab, WORD_OPTIONS), 1);
        // Level 1 (test 56) is locked for a free user and offers an unlock instead of Start.
        assertEquals(tab.getString(R.string.unlock), text(locked, R.id.action_button));
        locked.findViewById(R.id.action_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No start was recorded: the click opened a PrefetchAdDialog instead of the test.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertTrue(unlock instanceof PrefetchAdDialog);

        // Its rewarded ad watched, the level opens, and stays open in the tests store.
        click(unlock, R.id.actionRightButton);
        settle(tab);
        assertEquals(tab.getString(R.string.button_start), text(locked, R.id.action_button));
        // The open state of test 56 is saved in the store, not only shown on the tab.
        assertTrue(TestRepositoryImpl.getInstance(tab.requireContext()).loadTestStats(56).isOpen);
        locked.findViewById(R.id.action_button).performClick();
        assertEquals(56, startedTest().testId);
    }

    @Test
    public void theTabsResetClearsEverySectionsScoresAndLaterTestsShowAgain() {
        TestRepositoryImpl store = TestRepositoryImpl.getInstance(RuntimeEnvironment.getApplication());
        // A score of 7 for test 55 is stored before the tab opens, so the tab shows it on its
        // first load.
        new DispatchTask(9, store, new TestSessionData(55, 60000, 10, 7, 7, System.currentTimeMillis())).run();
        TestFragment tab = testsTab();
        assertEquals("7", text(section(tab, WORD_OPTIONS), R.id.score_text_view));

        View reset = tab.getView().findViewById(R.id.tests_tab_reset_button);
        assertTrue(reset.isShown());
        reset.performClick();
        settle(tab);
        // The reset cleared the store; pausing and resuming makes the tab reload so the cards show
        // it.
        controller.pause().resume();
        settle(tab);
        View card = section(tab, WORD_OPTIONS);
        assertEquals("0", text(card, R.id.score_text_view));
        assertEquals("0/9", text(card, R.id.tv_stars));
        assertEquals(0, store.loadTestStats(55).score);

        // A test finished after the reset is scored on the tab again.
        new DispatchTask(9, store, new TestSessionData(55, 60000, 10, 9, 9, System.currentTimeMillis())).run();
        // The tab reloads on resume and picks up the new score of 9.
        controller.pause().resume();
        settle(tab);
        assertEquals("9", text(section(tab, WORD_OPTIONS), R.id.score_text_view));
    }

    @Test
    public void aLockedLevelStaysLockedWhenItsAdFailsToLoadOrIsClosedEarlyAndOpenSectionsShowANativeAd() {
        TestFragment tab = testsTab();
        View locked = level(levels(tab, WORD_OPTIONS), 1);
        ViewGroup adContainer = section(tab, WORD_OPTIONS).findViewById(R.id.ad_container);
        shadowOf(Looper.getMainLooper()).idle();
        // The fake ad service fills the section's native ad with the headline "Ad".
        assertEquals("Ad", ((TextView) ((NativeAdView) adContainer.getChildAt(0)).getHeadlineView()).getText().toString());

        // No ad loads: the dialog says so and offers no video; the level stays locked.
        AdsForTests.failNextLoad(LoadAdError.ERROR_CODE_NO_FILL);
        locked.findViewById(R.id.action_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog unlock = ShadowDialog.getLatestDialog();
        // With no ad loaded, the dialog shows the rewarded_unavailable text and hides the button
        // that would play the video.
        assertEquals(tab.getString(R.string.rewarded_unavailable), text(unlock.getWindow().getDecorView(), R.id.previewDescriptionView));
        assertTrue(unlock.findViewById(R.id.previewDescriptionView).isShown());
        assertFalse(unlock.findViewById(R.id.actionRightButton).isShown());
        unlock.dismiss();

        // A video closed before its end grants and counts nothing; the next one, watched, opens the level.
        SharedPreferences usage = (SharedPreferences) UsageTracker.getInstance(tab.requireContext()).prefs;
        // The loop runs twice: first an ad closed early, which leaves test 56 locked and the watch
        // count at 0, then an ad watched to the end, which opens it and counts 1.
        for (boolean early : new boolean[]{true, false}) {
            if (early) AdsForTests.closeNextRewardedEarly();
            locked.findViewById(R.id.action_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            click(ShadowDialog.getLatestDialog(), R.id.actionRightButton);
            settle(tab);
            assertEquals(!early, TestRepositoryImpl.getInstance(tab.requireContext()).loadTestStats(56).isOpen);
            assertEquals(early ? 0 : 1, usage.getInt("watch_rewarded_count", 0));
        }
        assertEquals(tab.getString(R.string.button_start), text(locked, R.id.action_button));
    }

    @Test
    public void aBrokenTestsStoreIsResetToOneWithoutScores() throws Exception {
        TestRepositoryImpl store = TestRepositoryImpl.getInstance(RuntimeEnvironment.getApplication());
        new DispatchTask(9, store, new TestSessionData(55, 60000, 10, 7, 7, System.currentTimeMillis())).run();
        TestFragment tab = testsTab();
        assertEquals("7", text(section(tab, WORD_OPTIONS), R.id.score_text_view));

        // The stored results lose their table (a truncated file): the tab offers the reset.
        File file = RuntimeEnvironment.getApplication().getDatabasePath("irregular_verbs_tests_03122025.db");
        // Opening a FileOutputStream on the file and closing it at once truncates the database to
        // zero bytes.
        new FileOutputStream(file).close();
        // The activity is destroyed and a new one built, so the new tab reads the truncated store
        // from the start.
        controller.pause().stop().destroy();
        tab = testsTab();
        // With the store broken the tab shows loggedInView and hides loggedOutView; after the
        // reset the two swap back.
        assertEquals(View.VISIBLE, tab.loggedInView.getVisibility());
        assertEquals(View.GONE, tab.loggedOutView.getVisibility());

        tab.getView().findViewById(R.id.tests_tab_reset_button).performClick();
        settle(tab);
        assertEquals(View.GONE, tab.loggedInView.getVisibility());
        assertEquals(View.VISIBLE, tab.loggedOutView.getVisibility());
        View card = section(tab, WORD_OPTIONS);
        assertEquals("0", text(card, R.id.score_text_view));
        assertEquals("0/9", text(card, R.id.tv_stars));
        // The reset rebuilt the store without the earlier score of 7 for test 55.
        assertEquals(0, store.loadTestStats(55).score);
    }
}
