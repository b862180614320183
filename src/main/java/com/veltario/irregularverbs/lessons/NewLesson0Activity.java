/*
 * Runs the first stage of a new lesson. Word ids come from the "NEW_LESSON" int-list extra, and
 * the session queue collects ids as the learner progresses. onProgressChanged advances to the next
 * word in base form, or sends FINISH once the queue reaches total. The content fragment is added
 * only once and is recovered by container id after recreation. When the round ends, onNextRound
 * passes the queued ids to NewLesson1Activity under "REPEAT_LESSON", or calls restartApp when the
 * queue is empty.
 */
package com.veltario.irregularverbs.lessons;

import com.veltario.irregularverbs.R;

import androidx.core.content.ContextCompat;

import app.dialog.ClickDispatcher;
import app.dialog.MultiClickListener2;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui2.LessonActivity;
import app.ui2.ObserverCallback;

import app.main.AdRequestConfig;
import app.main.AppRepository2;

import app.practice.IntroScreen;
import app.practice.VerbTense;

import app.quiz.QuizEvent;

import app.session.Session;

import ui.ContentFragment;

import androidx.core.view.ViewCompat;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;

/**
 * первый этап нового урока;
 * затем изученные слова передаются в NewLesson1Activity
 */
public class NewLesson0Activity extends LessonActivity {

    public static final int DEFAULT_INDEX = 0;
    public MaterialButton repeatButton;
    public boolean introEnded;
    public boolean introStarted;
    /**
     * While true, setBusy keeps both buttons disabled whatever argument it receives.
     */
    public boolean answerLocked;
    /**
     * A one-shot flag: onProgressChanged consumes it, skipping exactly one refresh and resetting
     * it to false.
     */
    public boolean skipNextUpdate;
    public ContentFragment contentFragment;
    public View fragmentContainer;
    public MaterialButton nextButton2;

    public NewLesson0Activity() {
        this.introEnded = false;
        this.introStarted = false;
        this.answerLocked = false;
        this.skipNextUpdate = false; // по умолчанию обновляем
    }

    @Override
    public final int getLayoutResId() { return R.layout.basic_new_lesson3; }

    @Override
    public final int getLessonCount() {
        AdRequestConfig.getInstance(this);
        // Caps the count at 5: a lesson list of 8 gives 5, and a list of 3 gives 3.
        return Math.min(5, lessonList.size());
    }

    @Override
    public final ArrayList loadLessonWords() {
        // Returns null when the intent has no "NEW_LESSON" extra.
        return getIntent().getIntegerArrayListExtra("NEW_LESSON");
    }

    @Override
    public final IntroScreen createLessonConfig() {
        // A null queue counts as 0 ids, which selects INTRO_EMPTY.
        int sesqSize = 0;
        if (sessionQueue != null) {
            sessionQueue.getIds();
            sesqSize = sessionQueue.getIds().size();
        }
        IntroScreen cfg;
        // With total 5: 5 or more queued ids give INTRO_FULL, 1 to 4 give INTRO_PARTLY, and 0
        // gives INTRO_EMPTY.
        if (sesqSize >= total) {
            cfg = IntroScreen.INTRO_FULL;
        } else if (sesqSize > 0) {
            cfg = IntroScreen.INTRO_PARTLY;
        } else {
            cfg = IntroScreen.INTRO_EMPTY;
        }
        return cfg;
    }

    @Override
    public final String getLessonName() { return "intro_0"; }

    @Override
    public final void setBusy(boolean busy) {
        // Если ответ заблокирован, кнопки не включаем.
        boolean enable = busy && !answerLocked;

        // The buttons are null until onCreate binds them, so each is checked. Buttons are enabled
        // only for setBusy(true) with answerLocked false.
        if (repeatButton != null) repeatButton.setEnabled(enable);
        if (nextButton2 != null) nextButton2.setEnabled(enable);
    }

    @Override
    public final void onCompleted() {
        // Переключаем UI в финальное состояние
        styleDisabledButton(this, repeatButton);
        // Unlike setBusy, this path calls styleDisabledButton, which uses both buttons without a
        // null check, so it relies on onCreate having bound them.
        styleDisabledButton(this, nextButton2);

    }

    @Override
    public final void onWordsChanged() {
        // A new word is started only when there is no current session and the word list is
        // non-empty; an existing session is left alone.
        Session session = (Session) viewModel.wordLiveData.getValue();
        if (session == null) {
            List words = viewModel.words;
            if (words != null && !words.isEmpty()) {
                viewModel.advanceToWord(VerbTense.BASE, false);
            }
        }
    }

    @Override
    public final void onWrong() {

    }

    @Override
    public final void onCorrect() {

    }

    /**
     * Disables the button and gives it the shared disabled look: white text and icon on a grey
     * background tint.
     */
    public static void styleDisabledButton(NewLesson0Activity c, MaterialButton b) {
        b.setEnabled(false);
        b.setTextColor(ContextCompat.getColor(c, R.color.white_first_solid));
        b.setIconTint(ColorStateList.valueOf(ContextCompat.getColor(c, R.color.white_first_solid)));

        ColorStateList gray = ColorStateList.valueOf(ContextCompat.getColor(c, R.color.white_third_solid));
        ViewCompat.setBackgroundTintList(b, gray);
    }

    @Override
    public final void onProgressChanged() {
        // Пропускаем одно обновление, если так было запрошено
        if (skipNextUpdate) {
            skipNextUpdate = false;
            return;
        }

        // displayIndex is capped at total. With total 5, 3 queued ids advance to the next word,
        // while 5 or more send FINISH. setBusy(true) runs after either branch, even when viewModel
        // is null.
        int displayIndex = Math.min(sessionQueue.getIds().size(), total);
        if (viewModel != null) {
            if (displayIndex >= total) {
                viewModel.handleAction(QuizEvent.FINISH);
            } else {
                viewModel.advanceToWord(VerbTense.BASE, false);
            }
        }
        setBusy(true);
    }

    @Override
    public final void onNextRound() {
        ArrayList<Integer> toLearn = sessionQueue.getIds();

        // With no queued ids there is nothing to pass to the next stage, so the app restarts
        // instead.
        if (!toLearn.isEmpty()) {
            Intent next = new Intent(NewLesson0Activity.this, NewLesson1Activity.class);
            next.putIntegerArrayListExtra("REPEAT_LESSON", toLearn);
            startActivity(next);

            // finish() removes this stage from the back stack.
            finish(); // Завершаем текущее занятие
        } else {
            restartApp();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentManager fm = getSupportFragmentManager();
        // On first creation a new ContentFragment is added. After recreation the fragment manager
        // has already restored it, so it is looked up by container id rather than added a second
        // time.
        if (savedInstanceState == null) {
            contentFragment = new ContentFragment();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.fragmentContainer, contentFragment, null);
            ft.commit();
        } else {
            contentFragment = (ContentFragment) fm.findFragmentById(R.id.fragmentContainer);
        }
        // Получаем ссылку на контейнер фрагмента
        this.fragmentContainer = findViewById(R.id.fragmentContainer);

        repeatButton = findViewById(R.id.repeatButton);
        nextButton2 = findViewById(R.id.nextButton2);

        AppRepository2 appRepository2 = AppRepository2.getInstance(this);

        repeatButton.setOnClickListener(new MultiClickListener2(5, NewLesson0Activity.this, appRepository2));

        nextButton2.setOnClickListener(new ClickDispatcher(this, 6));

        // The observer is built with index 0 and this activity, and it reacts to each change of
        // the current word.
        viewModel.wordLiveData.observe(this, new ObserverCallback(this, DEFAULT_INDEX));
    }
}
