/*
 * Runs a repeat quiz used on its own for review and as the base for new-lesson stages 1 to 3. Word
 * ids come from "REPEAT_LESSON". setupViewModel installs a LessonWordSource and clears the word
 * cache, bindViews wires two buttons and three LiveData observers, and each word is asked in a
 * randomly chosen verb form. A correct answer enables next and, in SINGLE mode or with a valid
 * current item, adds the session id to the queue and updates progress; a wrong answer disables
 * both buttons. onNextRound hands a non-empty "NEW_LESSON" list to NewLesson0Activity and
 * otherwise restarts the app. Subclasses override the config, the name and onNextRound.
 */
package com.veltario.irregularverbs.lessons;

import com.veltario.irregularverbs.R;

import androidx.core.content.ContextCompat;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui2.LessonActivity;
import lesson.LessonClickListener;
import lesson.LessonObserver;
import lesson.LessonWordSource;
import app.ui2.ScrollToBottomTask;

import model.QuizItem;

import app.practice.IntroScreen;
import app.practice.SelectionMode;
import app.practice.VerbTense;

import app.quiz.AdvanceMode;

import app.session.Session;

import app.verify.ui.ModeFragment;
import app.verify.ui.VerificationFragment;
import app.verify.ui.WordFragment;

import androidx.core.view.ViewCompat;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.ScrollView;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * повторение слов урока;
 * если передан новый урок, затем открывается NewLesson0Activity
 */
public class NewLessonRepeatActivity extends LessonActivity {

    public static final int DEFAULT_INDEX = 0;
    public MaterialButton repeatButton;
    public MaterialButton nextButton3;
    public boolean canAdvance;


    public NewLessonRepeatActivity() {
        this.canAdvance = true;
    }

    @Override
    public final ArrayList loadLessonWords() {
        // Final, so all stages read their words from the "REPEAT_LESSON" extra that the previous
        // stage puts there.
        return getIntent().getIntegerArrayListExtra("REPEAT_LESSON");
    }

    @Override
    public IntroScreen createLessonConfig() {
        ArrayList<Integer> intr = getIntent().getIntegerArrayListExtra("NEW_LESSON");
        IntroScreen cfg;
        // A missing extra counts as empty. REVIEWED_PROCEED marks a review that a new lesson
        // follows, and REVIEWED_SINGLE marks a review on its own.
        if (intr != null && !intr.isEmpty()) {
            cfg = IntroScreen.REVIEWED_PROCEED;
        } else {
            cfg = IntroScreen.REVIEWED_SINGLE;
        }
        return cfg;
    }

    @Override
    public String getLessonName() { return "repeat"; }

    @Override
    public void onNextRound() {
        ArrayList<Integer> toLearn = getIntent().getIntegerArrayListExtra("NEW_LESSON");

        // The "NEW_LESSON" list passes through this activity unchanged on its way to
        // NewLesson0Activity.
        if (toLearn!=null && !toLearn.isEmpty()) {
            Intent next = new Intent(NewLessonRepeatActivity.this, NewLesson0Activity.class);
            next.putIntegerArrayListExtra("NEW_LESSON", toLearn);
            startActivity(next);

            finish(); // Завершаем текущее занятие
        } else {
            restartApp();
        }
    }

    @Override
    public final void onCompleted() {
        // Переключаем UI в финальное состояние
        styleButton(this, repeatButton, false);
        styleButton(this, nextButton3, false);
    }

    /**
     * Progress is advanced in onCorrect through updateProgress rather than here.
     */
    @Override
    public final void onProgressChanged() {

    }

    @Override
    public final void setupViewModel() {
        // The word source is swapped after the base setup and the cache is emptied, so the words
        // come only from LessonWordSource.
        super.setupViewModel();
        viewModel.wordSource = new LessonWordSource(this);
        viewModel.wordCache.clear();
    }

    @Override
    public final void bindViews() {
        super.bindViews();

        repeatButton = findViewById(2131230872);
        nextButton3 = findViewById(R.id.nextButton3);

        // стиль кнопок: активная/неактивная
        styleButton(this, repeatButton, viewModel.isInputValid());
        styleButton(this, nextButton3, false);

        // LiveData
        viewModel.inputLiveData.observe(this, new LessonObserver(this, DEFAULT_INDEX));
        viewModel.stateLiveData.observe(this, new LessonObserver(this, 1));

        // клики
        if (repeatButton != null) {
            repeatButton.setOnClickListener(new LessonClickListener(this, DEFAULT_INDEX));
        }
        if (nextButton3 != null) {
            nextButton3.setOnClickListener(new LessonClickListener(this, 1));
        }

        viewModel.busyLiveData.observe(this, new LessonObserver(this, 2));
    }

    @Override
    public final void onWordsChanged() {
        // Same start rule as stage 0, except that each word is asked in a randomly picked form
        // instead of always the base form.
        Session session = (Session) viewModel.wordLiveData.getValue();
        if (session == null) {
            List words = viewModel.words;
            if (words != null && !words.isEmpty()) {
                viewModel.advanceToWord(pickRandomStage(), false);
            }
        }
    }
    @Override
    public final void setBusy(boolean busy) {

    }

    @Override
    public final void onWrong() {
        styleButton(this, repeatButton, false);
        styleButton(this, nextButton3, false);
    }

    @Override
    public final void onCorrect() {
        styleButton(this, repeatButton, false);
        // If the answer is not correct, next is enabled only when the advance mode is ALWAYS_NEXT.
        // Otherwise next is enabled and the answer may be saved.
        if(viewModel.isAnswerCorrect()){
            styleButton(this, nextButton3, true);
            SelectionMode mode = viewModel.getQuizMode();
            // SINGLE mode always saves; the other modes save only when currentItem is non-null and
            // valid.
            boolean shouldSave = mode == SelectionMode.SINGLE;
            if (!shouldSave) {
                QuizItem item = viewModel.currentItem;
                // в остальных режимах сохраняем только при валидном элементе
                shouldSave = item != null && item.isValid();
            }

            if (shouldSave) {
                Session session = (Session) viewModel.wordLiveData.getValue();
                if (session != null) {
                    // The id is added only when a session exists, but updateProgress still runs
                    // either way.
                    sessionQueue.ids.add(session.id);
                }

                // обновляем прогресс
                updateProgress();
            }
        } else {
            boolean enableNext = viewModel.advanceModeLiveData.getValue() == AdvanceMode.ALWAYS_NEXT;
            styleButton(this, nextButton3, enableNext);
        }


    }

    @Override
    public final int getLayoutResId() { return R.layout.basic_new_lesson; }

    public final void styleButton(Context c, MaterialButton b, boolean enabled) {
        // A null button is ignored. Enabled colours come from the current tense option's text and
        // background resources, with fixed resource ids used when there is no option. The disabled
        // look matches stage 0: white text and icon on a grey tint.
        if (b == null) return;

        VerbTense option = (VerbTense) viewModel.optionLiveData.getValue();
        int tense = (option != null) ? option.buttonTextColorRes : 2131034338;
        int white = (option != null) ? option.buttonColorRes : 2131034337;
        if (enabled) {
            b.setEnabled(true);
            b.setTextColor(ContextCompat.getColor(c, tense));
            b.setIconTint(ColorStateList.valueOf(ContextCompat.getColor(c, tense)));

            ColorStateList gray = ColorStateList.valueOf(ContextCompat.getColor(c, white));
            ViewCompat.setBackgroundTintList(b, gray);
        } else {
            b.setEnabled(false);
            b.setTextColor(ContextCompat.getColor(c, R.color.white_first_solid));
            b.setIconTint(ColorStateList.valueOf(ContextCompat.getColor(c, R.color.white_first_solid)));

            ColorStateList gray = ColorStateList.valueOf(ContextCompat.getColor(c, R.color.white_third_solid));
            ViewCompat.setBackgroundTintList(b, gray);
        }
    }

    public final VerbTense pickRandomStage() {
        VerbTense[] allowed = new VerbTense[] {VerbTense.BASE, VerbTense.PAST_SIMPLE, VerbTense.PAST_PARTICIPLE};
        // A new Random is made on each call. nextInt(3) returns 0, 1 or 2, which picks BASE,
        // PAST_SIMPLE or PAST_PARTICIPLE with equal chance.
        return allowed[new Random().nextInt(allowed.length)];
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three fragments, tagged "question", "tips" and "answer", are added only on first
        // creation; after recreation the fragment manager restores them.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.question_fragment_container, new ModeFragment(), "question");
            ft.add(2131231553, new VerificationFragment(), "tips");
            ft.add(R.id.answer_fragment_container, new WordFragment(), "answer");
            ft.commit();
        }
        // In landscape a ScrollToBottomTask is posted for the question card's scroll view, so it
        // runs after onCreate returns; a missing view is skipped.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ScrollView scrollView = findViewById(R.id.card_question);
            if (scrollView != null) {
                scrollView.post(new ScrollToBottomTask(scrollView, 0));
            }
        }
    }
}
