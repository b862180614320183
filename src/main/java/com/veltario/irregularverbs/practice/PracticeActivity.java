/*
 * Runs one irregular-verb practice session. onCreate reads the question, answer and form modes and
 * a list of word ids from the intent. It fills a QuizViewModel2 that keeps the session across
 * recreation, then attaches three fragments and wires the header and bottom-bar controls. LiveData
 * from the ViewModel reaches the UI through observer objects that are handed the buttons.
 * PracticeClickListener instances, told apart by an int code, handle the clicks. getLogs reports
 * the practice list, current word and form as strings.
 */
package com.veltario.irregularverbs.practice;

import app.dialog.MultiClickListener2;

import app.practice.ExerciseMode;
import app.practice.QuestionType;
import app.practice.SelectionMode;
import app.practice.VerbTense;

import app.practice.handlers.PracticeClickListener;
import app.practice.handlers.PracticeDataObserver;
import app.practice.handlers.PracticeStateObserver;

import androidx.core.content.ContextCompat;

import app.main.AdRequestConfig;

import app.verify.ui.ModeFragment;
import app.verify.ui.VerificationFragment;
import app.verify.ui.WordFragment;

import androidx.core.view.ViewCompat;

import app.quiz.AdvanceMode;
import app.quiz.QuizViewModel2;
import app.quiz.TimingMode;

import config.PracticeModes;

import practice.PracticeSummary;

import app.session.Session;

import app.speech.ViewAnimations;

import app.ui2.DeferredUpdate;
import app.ui2.ObserverCallback;
import app.ui2.ScrollToBottomTask;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui4.LessonBaseActivity;

import com.veltario.irregularverbs.R;

public class PracticeActivity extends LessonBaseActivity {


    public static final int DEFAULT_MODE;
    public QuizViewModel2 viewModel;
    public AdRequestConfig settings;
    /**
     * Raw list of word ids from the intent's wordIds extra. It is assigned only when the ViewModel
     * has no words yet, so after recreation it stays null and getLogs reports it as null or empty.
     */
    public ArrayList wordIds;
    /**
     * Copied from viewModel.getTotalCount() in onCreate and used as the progress bar's maximum.
     */
    public int totalCount;
    public LinearProgressIndicator progressIndicator;
    /**
     * Same object as viewModel.statsRecorder cast to PracticeSummary, so changes made through it
     * stay in the ViewModel.
     */
    public PracticeSummary summary;
    public LinearLayout toolbar;
    public TextView titleView;

    static {
        DEFAULT_MODE = 0;
    }

    /**
     * Colours a bottom-bar button as enabled or disabled. When enabled, text and icon use the
     * current VerbTense's buttonTextColorRes and the background tint uses its buttonColorRes, with
     * fixed fallback colours until an option is set. When disabled, fixed colours are used
     * whatever the option. A null button is ignored, so callers may pass a view that findViewById
     * did not find.
     */
    public final void styleButton(Context context, MaterialButton button, boolean enableAsCheck) {
        if (button == null) return;

        VerbTense opt = (VerbTense) viewModel.optionLiveData.getValue();

        int textColorRes = 2131034338; // fallback
        int strokeColorRes = 2131034337;    // fallback

        if (opt != null) {
            textColorRes = opt.buttonTextColorRes;
            strokeColorRes = opt.buttonColorRes;
        }

        if (enableAsCheck) {
            button.setEnabled(true);
            button.setTextColor(ContextCompat.getColor(context, textColorRes));
            button.setIconTint(ColorStateList.valueOf(ContextCompat.getColor(context, textColorRes)));
            ViewCompat.setBackgroundTintList(button, ColorStateList.valueOf(ContextCompat.getColor(context, strokeColorRes)));
        } else {
            button.setEnabled(false);
            button.setTextColor(ContextCompat.getColor(context, 2131034320));
            button.setIconTint(ColorStateList.valueOf(ContextCompat.getColor(context, 2131034320)));
            ViewCompat.setBackgroundTintList(button, ColorStateList.valueOf(ContextCompat.getColor(context, 2131034319)));
        }
    }

    /**
     * Returns the form to ask about next. In SINGLE selection mode it picks one of BASE,
     * PAST_SIMPLE or PAST_PARTICIPLE uniformly; for example nextInt(3) returning 2 gives
     * PAST_PARTICIPLE. Any other mode always gets BASE.
     */
    public final VerbTense chooseTense() {

        SelectionMode selectionMode = this.viewModel.getQuizMode();
        VerbTense defaultTense = VerbTense.BASE;

        if (selectionMode == SelectionMode.SINGLE) {
            // pick a random form
            VerbTense[] forms = {
                    VerbTense.BASE,
                    VerbTense.PAST_SIMPLE,
                    VerbTense.PAST_PARTICIPLE
            };
            defaultTense = forms[new Random().nextInt(forms.length)];
        }

        return defaultTense;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_mode);

        applyInsets();

        // Loaded before the ViewModel step, which reads isHintsEnabled from these settings.
        this.settings = AdRequestConfig.get(this);

        // 1) Initialize header views
        toolbar = findViewById(2131231158);
        progressIndicator = toolbar.findViewById(R.id.progress_bar);
        titleView = toolbar.findViewById(R.id.toolbar_title);

        // Back button
        ImageButton btnBack = toolbar.findViewById(R.id.button_back);
        btnBack.setOnClickListener(new PracticeClickListener(this, 0));

        View actionButton = (ImageButton) findViewById(2131231214);
        if (actionButton != null) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setOnClickListener(new MultiClickListener2(15, this, actionButton));
        }

        // 2) Initialize ViewModel on the shared data
        this.viewModel = (QuizViewModel2) new ViewModelProvider(this, new SavedStateViewModelFactory(getApplication(), this, null)).get(QuizViewModel2.class);
        // ViewModelProvider returns the same QuizViewModel2 after a configuration change, so its
        // words and state survive rotation; hints are re-applied from settings on every creation.
        this.viewModel.updateHints(settings.isHintsEnabled());

        // Created only once per ViewModel, so a recreated activity keeps the same summary object.
        if (viewModel.statsRecorder == null)
            viewModel.statsRecorder = new PracticeSummary();

        // Retrieve arguments from the Intent
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            // These defaults remain when an extra is missing, null or not a valid constant name.
            // valueOf throws IllegalArgumentException for unknown names and each catch below
            // swallows it, so each mode falls back on its own.
            QuestionType questionMode = QuestionType.VERB_FORM;
            ExerciseMode answerMode = ExerciseMode.KEYBOARD;
            SelectionMode formMode = SelectionMode.SINGLE;
            // Invalid values keep the defaults
            try {
                if (extras.containsKey("QUESTION_MODE")) {
                    String qmStr = extras.getString("QUESTION_MODE");
                    if (qmStr != null) {
                        questionMode = QuestionType.valueOf(qmStr);
                    }
                }

            } catch (Exception ignored) {
            }

            try {
                if (extras.containsKey("ANSWER_MODE")) {
                    String amStr = extras.getString("ANSWER_MODE");
                    if (amStr != null) {
                        answerMode = ExerciseMode.valueOf(amStr);
                    }
                }
            } catch (Exception ignored) {
            }

            try {
                if (extras.containsKey("FORM_MODE")) {
                    String fmStr = extras.getString("FORM_MODE");
                    if (fmStr != null) {
                        formMode = SelectionMode.valueOf(fmStr);
                    }
                }

            } catch (Exception ignored) {
            }

            // Only a ViewModel with no words yet takes the intent's modes and ids. After a
            // configuration change the existing session is kept and these parsed modes go unused.
            if (viewModel.words.isEmpty()) {
                viewModel.wordSource = new PracticeModes(questionMode, answerMode, formMode, 8);

                // Clear word cache
                viewModel.wordCache.clear();

                // Load filtered practice list
                this.wordIds = extras.getIntegerArrayList("wordIds");

                // A missing or empty id list skips resetSession, leaving whatever the ViewModel
                // already holds.
                if (this.wordIds != null && !this.wordIds.isEmpty()) {
                    // Delegate practice list initialization in viewModel
                    viewModel.resetSession(this.wordIds);
                }
            }
        }

        // Default behavior: timing + advancing
        viewModel.timerModeLiveData.setValue(TimingMode.UNTIMED);
        // Both this and the timer mode above are written on every onCreate, overriding any values
        // the ViewModel kept across recreation.
        viewModel.advanceModeLiveData.setValue(AdvanceMode.ONLY_IF_CORRECT);

        summary = (PracticeSummary) viewModel.statsRecorder;

        // --- Round the current time down to 10 minutes and move it one day ahead ---
        Calendar cal = summary.calendar;
        if (cal == null) cal = Calendar.getInstance();

        if (cal != null) {
            long startTs = Calendar.getInstance().getTimeInMillis();
            // The calendar is always rebuilt from the current time, so any earlier value in
            // summary.calendar is replaced, not adjusted.
            summary.calendar = Calendar.getInstance();
            summary.calendar.setTimeInMillis(startTs);
            int minutesToRoundTo = 10;
            int minute = summary.calendar.get(Calendar.MINUTE);
            // Example: at 14:47:32, 47 % 10 is 7, so the minute becomes 40. With seconds and
            // milliseconds zeroed and one day added, the result is 14:40:00.000 the next day.
            int roundedMinute = minute - (minute % minutesToRoundTo);
            summary.calendar.set(Calendar.MINUTE, roundedMinute);
            summary.calendar.set(Calendar.SECOND, 0);
            summary.calendar.set(Calendar.MILLISECOND, 0);

            // Shift forward by 1 day
            summary.calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        // A word is chosen only when none is set, so after rotation the current question stays;
        // chooseTense picks which form it asks for.
        if (viewModel.wordLiveData.getValue() == null) {

            VerbTense defaultTense = chooseTense();

            viewModel.advanceToWord(defaultTense, false);
        }

        // Add the fragments only when there is no saved state
        if (savedInstanceState == null) {
            // The three fragments go into their containers with tags. After recreation the
            // FragmentManager restores them itself, and replacing them again would swap the
            // restored instances for new ones.
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(2131231374, new ModeFragment(), "question");
            transaction.replace(2131231553, new VerificationFragment(), "tips");
            transaction.replace(2131230821, new WordFragment(), "answer");
            transaction.commit();
        }

        // 5) Initialize bottom bar buttons
        MaterialButton backBtn = findViewById(R.id.buttonBack);
        MaterialButton nextBtn = findViewById(R.id.buttonNext);

        // Initial enabled state
        styleButton(this, backBtn, viewModel.isInputValid());
        // backBtn starts enabled only when the ViewModel's current input is valid, while nextBtn
        // always starts disabled; the observers below are given these same buttons.
        styleButton(this, nextBtn, false);

        // --- Observers ---
        viewModel.inputLiveData.observe(this, new PracticeDataObserver(0, this, backBtn));

        viewModel.stateLiveData.observe(this, new ObserverCallback(this, 2));

        viewModel.actionLiveData.observe(this, new PracticeStateObserver(this, backBtn, nextBtn, 0));

        // --- Click listeners ---
        if (backBtn != null) backBtn.setOnClickListener(new PracticeClickListener(this, 1));
        // The int code tells the listeners apart: 0 for the header back button, 1 for backBtn and
        // 2 for nextBtn.
        if (nextBtn != null) nextBtn.setOnClickListener(new PracticeClickListener(this, 2));

        // In landscape the scroll is posted, so it runs on the view's queue after the current
        // onCreate work instead of immediately.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ScrollView scrollView = (ScrollView) findViewById(R.id.scroll_view);
            if (scrollView != null) {
                scrollView.post(new ScrollToBottomTask(scrollView, 1));
            }
        }

        // Get the total count from the ViewModel
        this.totalCount = viewModel.getTotalCount();
        // Set the maximum value for the ProgressBar
        progressIndicator.setMax(totalCount);
        // Initialize the ProgressBar to 0
        progressIndicator.setProgressCompat(0, true);

        // Deferred update after a short delay
        int INITIAL_DELAY_MS = 500;
        // The delayed update is scheduled through titleView, so it never runs if the toolbar has
        // no title view.
        if (titleView != null) {
            titleView.postDelayed(new DeferredUpdate(this, 0, 2), INITIAL_DELAY_MS);
        }


        View checkbox = findViewById(2131231154);

        // The view is set invisible and slid out at creation, so the screen opens without it.
        if (checkbox != null) {
            ViewAnimations.setVisibilityDelayed(checkbox, View.INVISIBLE);
            ViewAnimations.slideOutEnd(checkbox, null);
        }
    }

    @Override
    public final HashMap<String, String> getLogs() {
        // practice_list is always present. With a current word, current_id and verb_base are
        // added, and verb_form names the option or is "null". verb_value appears only when both a
        // word and an option exist, and a getForm exception is recorded under verb_form_error
        // instead of being thrown.
        HashMap<String, String> map = new HashMap<>();

        // 1) practice_list
        if (this.wordIds != null && !this.wordIds.isEmpty()) {
            map.put("practice_list", wordIds.toString());
        } else map.put("practice_list", "null or empty");

        // 2) current_id, verb_base, verb_value
        Session s = (Session) viewModel.wordLiveData.getValue();
        VerbTense o = (VerbTense) viewModel.optionLiveData.getValue();

        if (s != null) {
            map.put("verb_base", s.baseForm);
            map.put("current_id", s.id + "");

            if (o != null) {
                try {
                    // NOTE: only add form if Option is not null
                    String opt = o.getForm(s); // may return null
                    // If getForm throws, this line is never reached, so the map then holds
                    // verb_form_error but no verb_form.
                    map.put("verb_form", o.name());
                    map.put("verb_value", (opt == null) ? "null" : opt);
                } catch (Exception e) {
                    // Record the error instead of failing
                    map.put("verb_form_error", "Error getting form: " + e.getMessage());
                }
            } else {
                map.put("verb_form", "null");
            }
        } else {
            map.put("current_id", "null");
            map.put("verb_base", "null");
            map.put("verb_form", "null");
        }

        return map;
    }




}
