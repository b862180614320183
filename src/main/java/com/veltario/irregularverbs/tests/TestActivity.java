/*
 * Runs one timed irregular-verb test. It reads the test's word ids from a SQLite tests database
 * and seeds a saved-state view model with them. It then attaches question, tips and answer
 * fragments and binds the score text, progress bar, flip card and two answer buttons to the view
 * model's LiveData. Because the view model outlives the activity, the results recorder and session
 * set-up run only while it is still empty. Scores are drawn as coloured HTML, the answer count
 * drives a preloaded ad and a completion dialog, and getLogs gathers the current test and verb as
 * string pairs.
 */
package com.veltario.irregularverbs.tests;

import app.practice.ExerciseConfig;
import app.practice.SelectionMode;
import app.practice.VerbTense;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.core.view.ViewCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import ui.ads.AdLoadCallback;

import app.main.AdRequestConfig;
import androidx.lifecycle.ViewModelProvider;

import practice.PracticeResult;

import config.PracticeModes;

import app.speech.DatabaseHelper;
import app.speech.ViewAnimations;

import app.quiz.AdvanceMode;
import app.quiz.PromptType;
import app.quiz.QuizViewModel;
import app.quiz.QuizViewModel2;
import app.quiz.TimingMode;

import app.dialog2.PracticeCompletedDialog;

import app.store.TestRepositoryImpl;

import app.practice.handlers.PracticeDataObserver;

import app.ui2.ObserverCallback;
import app.ui2.ScrollToBottomTask;

import app.verify.ui.ModeFragment;
import app.verify.ui.VerificationFragment;
import app.verify.ui.WordFragment;

import testing.AnswerObserver;
import testing.ButtonClickListener;
import testflow.TestActivityTask;
import testing.ViewVisibilityObserver;

import app.session.Session;

import handlers.AdHolder;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import androidx.fragment.app.FragmentTransaction;

import app.ui4.LessonBaseActivity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.lifecycle.ViewModelStoreOwner;

import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.repositories.TestRepository;
import com.bumptech.glide.c_2;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class TestActivity extends LessonBaseActivity {
    public QuizViewModel2 viewModel;
    /**
     * A second view model from the default provider; showResultAd reads its answerLocked and
     * session fields.
     */
    public QuizViewModel feedbackState;
    public AdRequestConfig userSettings;

    public boolean adShown = false;
    public int testId;
    public String testName;
    public int testNumber;
    public ExerciseConfig exerciseConfig;
    // the score dialog on show, which its buttons close
    public Dialog shownDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        applyInsets();

        userSettings = AdRequestConfig.getInstance(this);
        feedbackState = (QuizViewModel) new ViewModelProvider((ViewModelStoreOwner) this).get(QuizViewModel.class);
        TestRepositoryImpl testsRepository = TestRepositoryImpl.getInstance(this);

        Intent intent = getIntent();
        // Missing ids fall back to -1. testType has no fallback, and valueOf throws if it is null
        // or names no ExerciseConfig constant.
        testId = intent.getIntExtra("testId", -1);
        testName = intent.getStringExtra("testName");
        testNumber = intent.getIntExtra("testNumber", -1);
        String stringType = intent.getStringExtra("testType");
        exerciseConfig = ExerciseConfig.valueOf(stringType);

        // Custom keys attached to crash reports
        // These keys are attached to crash reports so a crash can be traced to the test being
        // taken.
        FirebaseCrashlytics.getInstance().setCustomKey("test_name", testName);
        FirebaseCrashlytics.getInstance().setCustomKey("current_test", Integer.toString(testNumber));

        setupToolbar(R.id.toolbar,
                ContextCompat.getString(this, exerciseConfig.titleRes),
                ContextCompat.getString(this, R.string.header_test) + " " + testNumber);

        // Scoped to this activity through a saved-state factory, so the same instance, with its
        // words and recorder, comes back after a configuration change.
        viewModel = (QuizViewModel2) new ViewModelProvider(this,
                new SavedStateViewModelFactory(getApplication(), this, null)).get(QuizViewModel2.class);

        // Pushed on every creation so the view model follows the current hints setting.
        viewModel.updateHints(userSettings.isHintsEnabled());
        // The recorder is created only while none exists, so a recreated activity keeps the
        // running score instead of restarting it.
        if (viewModel.statsRecorder == null) {
            PracticeResult result = new PracticeResult(this, testId);
            if (viewModel.statsRecorder == null) {
                viewModel.statsRecorder = result;
            }
        }
        PracticeResult stats = (PracticeResult) viewModel.statsRecorder;

        // Read the word ids of this test from the tests database
        DatabaseHelper databaseHelper = new DatabaseHelper((Application) testsRepository.appContext,
                "irregular_verbs_tests_03122025.db");
        // The word column holds comma-separated ids. For example " 3, 7,x,12" gives [3, 7, 12]:
        // each piece is trimmed, and x is dropped by the NumberFormatException catch. A missing
        // row, a missing column, or a null or empty value leaves the list empty.
        ArrayList<Integer> wordIds = new ArrayList<>();
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = databaseHelper.getReadableDatabase();
            cursor = database.query("tests", new String[]{"word"}, "_id=?",
                    new String[]{String.valueOf(testId)}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("word");
                if (columnIndex >= 0) {
                    String words = cursor.getString(columnIndex);
                    if (words != null && !words.isEmpty()) {
                        for (String id : words.split(",")) {
                            try {
                                wordIds.add(Integer.parseInt(id.trim()));
                            } catch (NumberFormatException ignored) {
                                // malformed ids are skipped
                            }
                        }
                    }
                }
            }
        } catch (SQLiteException e) {
            // A missing tests table is rethrown as the repository's broken-database exception,
            // passed through sneakyThrow so it needs no throws clause; any other SQLite error is
            // rethrown unchanged.
            if (TestRepositoryImpl.isTestsTableMissing(e)) {
                throw sneakyThrow(new TestRepository.TestsDbBrokenException(e));
            }
            throw e;
        } finally {
            // Runs on success and on both rethrows, closing the cursor, then the database, then
            // the helper.
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
            databaseHelper.close();
        }

        // Set-up runs only for a fresh view model; after recreation the words are already loaded
        // and the current question is kept.
        if (viewModel.words.isEmpty()) {
            viewModel.completionCallback = new TestActivityTask(this, 0);
            // every verb is asked the way the test's section asks
            viewModel.wordSource = new PracticeModes(exerciseConfig.questionType, exerciseConfig.exerciseMode, exerciseConfig.selection, 8);
            viewModel.wordCache.clear();
            // Tests always go to the next word and are always timed, whatever the practice
            // defaults are.
            viewModel.advanceModeLiveData.setValue(AdvanceMode.ALWAYS_NEXT);
            viewModel.timerModeLiveData.setValue(TimingMode.TIMED);
            viewModel.resetSession(wordIds);
            // If resetSession leaves no current word, the first one is shown with a form from
            // pickVerbForm.
            if (viewModel.wordLiveData.getValue() == null) {
                viewModel.advanceToWord(pickVerbForm(), false);
            }
        }

        // Attach the question, tips and answer fragments
        if (savedInstanceState == null) {
            // Added only on first launch; after recreation the fragment manager restores them with
            // their tags, and adding again would stack duplicates.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.word_fragment, new ModeFragment(), "question");
            transaction.add(R.id.hint_container, new VerificationFragment(), "tips");
            transaction.add(R.id.answer_container, new WordFragment(), "answer");
            transaction.commit();
        }

        LinearProgressIndicator progressIndicator = findViewById(R.id.progress_indicator_view);
        ImageView flipCard = findViewById(R.id.card_flip_image);
        MaterialButton primaryBtn = findViewById(R.id.show_mistakes_btn);
        MaterialButton secondaryBtn = findViewById(R.id.show_answer_btn);
        TextView verbTextView = findViewById(R.id.verb_text);
        TextView scoreTextView = findViewById(R.id.score_text);

        // The primary button starts enabled only when the current input is valid, while the
        // secondary one starts disabled.
        styleAnswerButton(this, primaryBtn, viewModel.isInputValid());
        styleAnswerButton(this, secondaryBtn, false);
        verbTextView.setText(viewModel.getProgressText());
        // The score is drawn straight from the recorder, so a recreated activity shows the kept
        // score at once.
        showTestProgress(scoreTextView);

        // stateLiveData drives the secondary button and a visibility observer; busyLiveData gets
        // another visibility observer with the same four views in a different order.
        viewModel.stateLiveData.observe(this, new ObserverCallback(secondaryBtn, 7));
        viewModel.inputLiveData.observe(this, new PracticeDataObserver(
                1,
                this,
                primaryBtn));
        viewModel.stateLiveData.observe(this, new ViewVisibilityObserver(
                this,
                progressIndicator,
                flipCard,
                verbTextView,
                scoreTextView
        ));
        viewModel.actionLiveData.observe(this, new AnswerObserver(
                this,
                primaryBtn,
                secondaryBtn,
                scoreTextView,
                stats,
                flipCard
        ));
        primaryBtn.setOnClickListener(new ButtonClickListener(this, 0));
        secondaryBtn.setOnClickListener(new ButtonClickListener(this, 1));
        viewModel.timerEndLiveData.observe(this, new ObserverCallback(progressIndicator, 8));
        viewModel.timerStartLiveData.observe(this, new PracticeDataObserver(
                2,
                this,
                progressIndicator));
        viewModel.busyLiveData.observe(this, new ViewVisibilityObserver(
                this,
                verbTextView,
                scoreTextView,
                progressIndicator,
                flipCard
        ));

        // Posted to the view's queue so the scroll runs after the view has been laid out; the null
        // check covers layouts without this scroll view.
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            ScrollView scrollView = findViewById(R.id.main_scroll_view);
            if (scrollView != null) {
                scrollView.post(new ScrollToBottomTask(scrollView, 2));
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bug, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Only the bug item is handled here; every other item goes to the base class.
        if (itemId == R.id.menu_bug) {
            showBugReport();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.menu_bug);
        // The icon can be absent, so the tint is applied only when both the item and its icon
        // exist.
        if (menuItem != null && menuItem.getIcon() != null) {
            int color = getColor(R.color.neutral_800);
            menuItem.getIcon().setTint(color);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void refreshAds() {
        // The question timer is cancelled before the ad is shown; TestActivityTask with 1 is
        // handed to the ad manager.
        viewModel.cancelTimer();
        adManager.showAd(this, new TestActivityTask(this, 1));
    }

    @Override
    public final HashMap getLogs() {
        // Always holds test_name, test_number, test_id, verb_base and verb_form, except when
        // getForm throws: then verb_form is left out and verb_form_error is added. Absent values
        // are written as the text "null". For example, with no current word the map ends with
        // verb_base=null and verb_form=null.
        HashMap<String, String> logs = new HashMap<>();
        logs.put("test_name", testName);
        logs.put("test_number", String.valueOf(testNumber));
        logs.put("test_id", String.valueOf(testId));

        // Safely get session and verb info
        Session session = (Session) viewModel.wordLiveData.getValue();
        VerbTense optionForm = (VerbTense) viewModel.optionLiveData.getValue();

        if (session != null) {
            logs.put("verb_base", session.baseForm);
            if (optionForm != null) {
                try {
                    String verbValue = optionForm.getForm(session);
                    logs.put("verb_form", optionForm.name());
                    logs.put("verb_value", verbValue != null ? verbValue : "null");
                } catch (Exception e) {
                    logs.put("verb_form_error", "Error getting form: " + e.getMessage());
                }
            } else {
                logs.put("verb_form", "null");
            }
        } else {
            logs.put("verb_base", "null");
            logs.put("verb_form", "null");
        }

        return logs;
    }

    public final void updateViewsVisibility(LinearProgressIndicator progressIndicator,
                                            ImageView flipCard,
                                            TextView verbTextView,
                                            TextView scoreTextView) {
        // The flip card and progress bar are touched only at the WORD input stage, while the verb
        // and score texts are handled at every stage. Each view first gets a delayed visibility
        // call, with 3, 2 or 1 picked by c_2.C for that view, and then a slide-out whose variant
        // c_2.C also picks.
        if (viewModel.inputStageLiveData.getValue() == PromptType.WORD) {
            if (c_2.C(flipCard)) {
                ViewAnimations.setVisibilityDelayed(flipCard, 3);
            } else {
                ViewAnimations.setVisibilityDelayed(flipCard, 1);
            }
            ViewAnimations.setVisibilityDelayed(progressIndicator, 3);
        }
        ViewAnimations.setVisibilityDelayed(verbTextView, c_2.C(verbTextView) ? 3 : 2);
        ViewAnimations.setVisibilityDelayed(scoreTextView, c_2.C(scoreTextView) ? 3 : 2);
        if (viewModel.inputStageLiveData.getValue() == PromptType.WORD) {
            if (c_2.C(flipCard)) {
                ViewAnimations.slideOut(flipCard, 3, ViewAnimations.decelerateInterpolator, null);
            } else {
                ViewAnimations.slideOutStart(flipCard, null);
            }
            ViewAnimations.slideOut(progressIndicator, 3, ViewAnimations.decelerateInterpolator, null);
        }
        if (c_2.C(verbTextView)) {
            ViewAnimations.slideOut(verbTextView, 3, ViewAnimations.decelerateInterpolator, null);
        } else {
            ViewAnimations.slideOutTop(verbTextView, null);
        }
        if (c_2.C(scoreTextView)) {
            ViewAnimations.slideOut(scoreTextView, 3, ViewAnimations.decelerateInterpolator, null);
        } else {
            ViewAnimations.slideOutTop(scoreTextView, null);
        }
    }

    public final void showResultAd(PracticeResult statsRecorder) {
        // Premium users get nothing here.
        if (!userSettings.isPremium()) {
            // The count comes from the view model's recorder, not from the parameter. At count 3 a
            // rewarded ad is loaded. At count 5 the completion dialog shows the parameter's
            // results, unless feedbackState has the answer locked. Every other count does nothing.
            int count = ((PracticeResult) viewModel.statsRecorder).count;
            if (count == 3) {
                AdRequest.Builder config = new AdRequest.Builder();
                AdRequest adRequest = config.build();
                RewardedAd.load(this, getString(R.string.interstitial_loading), adRequest,
                        new AdLoadCallback(this, 2));
            }
            if (count == 5 && !feedbackState.answerLocked) {
                PracticeCompletedDialog dialog = new PracticeCompletedDialog(this, statsRecorder, feedbackState.session != null);
                dialog.listener = new AdHolder(8, this, dialog, false);
                shownDialog = dialog;
                dialog.show();
            }
        }
    }

    public final void showTestProgress(TextView textView) {
        PracticeResult statsRecorder = (PracticeResult) viewModel.statsRecorder;
        // Builds "correct/count", e.g. "4/10", then splits it at the slash into "4" and "10". Each
        // part is wrapped in a font tag with an int color and parsed as HTML, and the plain string
        // is used if the split does not give two parts.
        String score = statsRecorder.correct + "/" + statsRecorder.count;
        String[] scoreSplit = score.split("/");
        if (scoreSplit.length == 2) {
            String correct = scoreSplit[0];
            String slash = scoreSplit[1];
            int scoreColor = ContextCompat.getColor(this, R.color.primary_600);
            int slashColor = ContextCompat.getColor(this, R.color.neutral_700);
            int countColor = ContextCompat.getColor(this, R.color.neutral_400);

            String htmlScore = "<font color='" + scoreColor + "'>" + correct + "</font>" +
                    "<font color='" + slashColor + "'>/</font>" +
                    "<font color='" + countColor + "'>" + slash + "</font>";

            CharSequence formattedScore;
            // API 24 and up goes through HtmlCompat with flags 0; older versions use the
            // one-argument Html.fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                formattedScore = HtmlCompat.fromHtml(htmlScore, 0);
            } else {
                formattedScore = Html.fromHtml(htmlScore);
            }
            textView.setText(formattedScore);
        } else {
            textView.setText(score);
        }
    }

    public final void styleAnswerButton(
            Context context,
            MaterialButton button,
            boolean enabled) {
        // With no form selected yet, fixed fallback colours are used instead of the form's button
        // colours.
        VerbTense optionForm = (VerbTense) viewModel.optionLiveData.getValue();
        int textColorRes = optionForm != null ? optionForm.buttonTextColorRes : R.color.responseTime;
        int backgroundColorRes = optionForm != null ? optionForm.buttonColorRes : R.color.example_text;

        // Enabled buttons take their text, icon and background tints from the current form;
        // disabled buttons always get the fixed disabled colours, whatever the form.
        if (enabled) {
            button.setEnabled(true);
            button.setTextColor(ContextCompat.getColor(context, textColorRes));
            button.setIconTint(ColorStateList.valueOf(ContextCompat.getColor(context, textColorRes)));
            ViewCompat.setBackgroundTintList(button,
                    ColorStateList.valueOf(ContextCompat.getColor(context, backgroundColorRes))
            );
        } else {
            button.setEnabled(false);
            button.setTextColor(ContextCompat.getColor(context, R.color.action_text_disable));
            button.setIconTint(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.action_text_disable)));
            ViewCompat.setBackgroundTintList(button,
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.neutral_200_disable))
            );
        }
    }

    public final VerbTense pickVerbForm() {
        // In SINGLE mode a fresh Random picks base, past simple or past participle with equal
        // chance; every other mode always asks for the base form.
        if (viewModel.getQuizMode() == SelectionMode.SINGLE) {
            VerbTense[] tenses = {VerbTense.BASE, VerbTense.PAST_SIMPLE, VerbTense.PAST_PARTICIPLE};
            return tenses[new Random().nextInt(tenses.length)];
        } else {
            return VerbTense.BASE;
        }
    }

    // Throws a possibly checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // The cast to type variable E is unchecked and erased at runtime, so the throwable leaves
        // as it is. The RuntimeException return type lets callers write throw sneakyThrow(...) so
        // the compiler treats that branch as ended.
        throw (E) thrown;
    }
}
