/*
 * Drives the main screen's Learn and Vocabulary tabs and a verb's card through their views under
 * Robolectric, and checks what they show against the lesson store. Each test opens MainActivity on
 * one tab with the intro marked as shown. It then changes the store or clicks views, and pauses
 * and resumes the kept controller so the tabs show the new state before their texts are read back.
 * Helpers flatten a view tree into its texts, and give a recycler view a fixed-size layout pass so
 * it has rows to inspect.
 */
package com.veltario.irregularverbs.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.veltario.irregularverbs.MainActivity;
import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.settings.SettingsActivity;
import com.veltario.irregularverbs.testutil.FreshApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.main.AdRequestConfig;
import app.main.AppRepository2;
import app.model.Item;
import app.practice.Language;
import app.quiz.LessonViewModel;
import app.store.LessonDatabase;
import app.ui4.StatsFragment;
import app.ui4.VocabularyFragment;
import ui.ads.ActionAdDialog;

/** The Learn and Vocabulary tabs of the main screen and the card of a verb, driven as a user drives them. */
@RunWith(RobolectricTestRunner.class)
public class LearnTabsTest {
    /**
     * Kept so that a test can pause and resume the same MainActivity after changing the store; the
     * tabs show the change only after that round.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void freshInstall() {
        FreshApp.reset();
    }

    private static void idle() {
        // Runs only the main-looper tasks that are due now; the clock does not move, so delayed
        // tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity mainScreen(int tab) {
        // Set before the activity is built, so the flag is already stored when setup runs.
        AdRequestConfig.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).prefs.edit()
                .putBoolean("intro_shown", true).apply();
        // setup takes the activity through create, start and resume, so its tabs exist when the
        // next line selects one.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        idle();
        return main;
    }

    /**
     * Returns the first attached fragment of the given type; failing with its simple name is
     * clearer than a later null dereference.
     */
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * A RecyclerView creates its row views only during layout. An exact 1080 by 20000 pixel pass
     * gives it room to bind the rows that the following getChildAt calls read.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
    }

    /**
     * Texts of the view and all its descendants, depth first and in child order, whether or not
     * they are visible.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    // The stats card shows each count right under its label.
    private static String count(StatsFragment learn, int label) {
        // The count is taken as the text that follows the label in depth-first order. If the label
        // is absent, indexOf gives -1 and the first text of the card comes back.
        List<String> all = texts(learn.chartContainer);
        return all.get(all.indexOf(learn.getString(label)) + 1);
    }

    private static View firstRow(VocabularyFragment vocabulary) {
        // Right after this layout pass, child 0 is the row at adapter position 0.
        layOut(vocabulary.recyclerView);
        return vocabulary.recyclerView.getChildAt(0);
    }

    private static View snackbarAction(Activity activity) {
        // The Snackbar is attached under the decor view, so its undo button is found there by the
        // material library's id.
        return activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action);
    }

    @Test
    public void learnTabCountsTheStoredProgressAndItsButtonsFollowWhatIsDue() {
        // On a fresh install the store has 90 verbs, and none of them has progress.
        MainActivity main = mainScreen(0);
        StatsFragment learn = fragment(main, StatsFragment.class);
        assertEquals("90", count(learn, R.string.stats_total));
        assertEquals("0", count(learn, R.string.stats_learning));
        assertTrue(learn.startButton.isEnabled());      // fewer than five new verbs today
        assertFalse(learn.repeatButton.isEnabled());    // nothing learned lately

        // A lesson gets five verbs right; back on the main screen the tab counts them.
        LessonDatabase lessons = AppRepository2.getInstance(main).lessonDatabase;
        // Verbs 1 to 5 completed and verb 6 flagged off: the tab counts 5 learning and 1 skipped.
        for (int id = 1; id <= 5; id++) lessons.markLessonCompleted(id, true);
        lessons.setFlag(6, false);
        // Pause and resume make the tab read the store again.
        controller.pause().resume();
        idle();
        assertEquals("5", count(learn, R.string.stats_learning));
        assertEquals("1", count(learn, R.string.stats_skipped));
        LessonViewModel model = learn.viewModel;
        // firstSeries holds one value per day with today at index 6: the five verbs completed now
        // give 5 there and 0 at index 5, the day before.
        assertEquals(5f, model.statsData.getValue().firstSeries.get(6), 0f);
        assertEquals(0f, model.statsData.getValue().firstSeries.get(5), 0f);
        assertNotNull(learn.getView().findViewById(R.id.line_chart_learned));
        assertFalse(learn.startButton.isEnabled());     // five new verbs today and none due
        assertTrue(learn.repeatButton.isEnabled());
        layOut(learn.recyclerView);
        // Today's list holds the five verbs completed above.
        assertEquals(5, learn.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, learn.emptyLayout.getVisibility());

        // One of them is due again: a lesson can start.
        lessons.saveTimings(3, 1, System.currentTimeMillis(), System.currentTimeMillis() - 1000, 0);
        controller.pause().resume();
        idle();
        // A due verb enables the start button again, even with five new verbs already today.
        assertTrue(learn.startButton.isEnabled());

        // Their progress reset, today's list is empty again and says so.
        for (int id = 1; id <= 5; id++) lessons.saveTimings(id, 0, 0, 0, 0);
        controller.pause().resume();
        idle();
        assertEquals(0, learn.recyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, learn.emptyLayout.getVisibility());
    }

    @Test
    public void vocabularyListsTheVerbsWithTheTranslationChosenInSettings() {
        // The language is set before the activity is built, so the first binding already uses the
        // German translation.
        AdRequestConfig.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setLanguage(Language.GERMAN);
        MainActivity main = mainScreen(2);
        VocabularyFragment vocabulary = fragment(main, VocabularyFragment.class);
        // Every verb of the store is listed, not only the learned ones.
        assertEquals(90, vocabulary.recyclerView.getAdapter().getItemCount());
        List<String> row = texts(firstRow(vocabulary));
        // The first row is verb 1, with its three forms as separate texts and each translation
        // prefixed by a bullet.
        assertTrue(row.toString(), row.contains("be") && row.contains("was/were") && row.contains("been"));
        assertTrue(row.toString(), row.contains("\u2022 sein"));

        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        // The chips are indexed by the Language enum's ordinal; clicking one stores Spanish as the
        // language.
        settings.get().themeSelector.chips.get(Language.SPANISH.ordinal()).performClick();
        // Settings is taken through its whole teardown before MainActivity resumes, as when the
        // user leaves it.
        settings.pause().stop().destroy();
        controller.pause().resume();
        idle();
        row = texts(firstRow(vocabulary));
        // One German meaning gives way to two Spanish ones, each as its own bulleted text.
        assertTrue(row.toString(), row.contains("\u2022 ser") && row.contains("\u2022 estar"));
        assertFalse(row.contains("\u2022 sein"));
    }

    @Test
    public void tappingAVerbOpensItsCardWithMeaningAndExamples() {
        MainActivity main = mainScreen(2);
        VocabularyFragment vocabulary = fragment(main, VocabularyFragment.class);
        // The click goes to the row's card view, not to the row itself.
        firstRow(vocabulary).findViewById(R.id.card).performClick();
        idle();
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card.isShowing());
        // The card is a dialog, so its texts are read from its own window's decor view.
        List<String> shown = texts(card.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("\u2022 to exist or live"));
        assertTrue(shown.toString(), shown.contains("I want to be a doctor."));
        assertTrue(shown.toString(), shown.contains("was/were"));
    }

    @Test
    public void aCardsLockedExamplesOpenOnceTheirRewardedAdIsWatched() {
        // a verb with a second example: all but the first are locked for a free user
        AppRepository2.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).lessonDatabase.database
                .execSQL("UPDATE table_words SET base_form_example_01 = 'It will be fine.' WHERE _id = 1");
        MainActivity main = mainScreen(2);
        firstRow(fragment(main, VocabularyFragment.class)).findViewById(R.id.card).performClick();
        idle();
        ArrayList<View> unlock = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(unlock, main.getString(R.string.unlock), View.FIND_VIEWS_WITH_TEXT);
        // The button's parent frame also holds the locked examples and the view that blocks
        // touches on them.
        ViewGroup lockedFrame = (ViewGroup) unlock.get(0).getParent();
        assertEquals(3, lockedFrame.getChildCount());   // the examples, a touch blocker, the button
        unlock.get(0).performClick();
        idle();
        ((ActionAdDialog) ShadowDialog.getLatestDialog()).actionButton.performClick();
        idle();
        assertEquals(1, lockedFrame.getChildCount());
        // The unlock is stored in settings, so it outlasts the dialog.
        assertTrue(AdRequestConfig.getInstance(main).isUnlocked(2));
    }

    @Test
    public void learningOffAndResetEachUndoneLeaveTheStoreAsItWas() {
        LessonDatabase lessons = AppRepository2.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).lessonDatabase;
        // Verb 1 at level 4 with first time 1000 and second time 2000, so the undo checks can tell
        // restored values from zeroed ones.
        lessons.saveTimings(1, 4, 1000L, 2000L, 0L);
        MainActivity main = mainScreen(2);
        VocabularyFragment vocabulary = fragment(main, VocabularyFragment.class);
        View row = firstRow(vocabulary);

        // The verb's card: its progress reset, and undone.
        row.findViewById(R.id.card).performClick();
        idle();
        Dialog card = ShadowDialog.getLatestDialog();
        // Reset zeroes the level and shows a snackbar with an undo action.
        card.getWindow().getDecorView().findViewById(R.id.button_reset).performClick();
        idle();
        assertEquals(0, lessons.getItem(1).level);
        snackbarAction(main).performClick();
        idle();
        Item item = lessons.getItem(1);
        // Undo brings back the level and both times exactly, not just a nonzero level.
        assertEquals(4, item.level);
        assertEquals(1000L, item.firstTime);
        assertEquals(2000L, item.secondTime);
        // Closing the card leaves the list row, taken before the card opened, in place for the
        // next step.
        card.dismiss();

        // Its row in the list: learning off, and undone.
        ((CheckBox) row.findViewById(R.id.word_checkbox)).performClick();
        idle();
        // Ticking the row's checkbox stores the verb as checked, that is, taken out of learning.
        assertTrue(lessons.getItem(1).checked);
        snackbarAction(main).performClick();
        idle();
        item = lessons.getItem(1);
        // Undoing the checkbox clears only the flag; the level set earlier stays at 4.
        assertEquals(4, item.level);
        assertFalse(item.checked);
    }
}
