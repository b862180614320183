/*
 * Base screen for a lesson. Subclasses supply the layout, word list and reaction hooks, while this
 * class wires a retained QuizViewModel2, a SessionQueue of recorded word ids, and the progress bar
 * and counter. onCreate inflates the subclass layout, sets up the view model before binding views,
 * and loads words; it then shows saved progress and observes view-model events through
 * ObserverCallback kind 1, which dispatches to onCorrect, onWrong and onCompleted. Progress is the
 * number of recorded ids, capped at total.
 */
package app.ui2;

import app.dialog.ClickDispatcher;
import app.dialog.ContentCommitCallback;
import app.dialog.MessageDialog;
import app.dialog.MultiClickListener2;
import app.main.AdRequestConfig;
import app.practice.IntroScreen;
import app.practice.VerbTense;
import app.quiz.AdvanceMode;
import app.quiz.QuizViewModel2;
import app.quiz.TimingMode;
import app.ui4.LessonBaseActivity;
import app.queue.SessionQueue;
import app.session.Session;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public abstract class LessonActivity extends LessonBaseActivity {

    public QuizViewModel2 viewModel;     // Логика
    public AdRequestConfig settings;    // Профайл
    public SessionQueue sessionQueue;// Очередь
    public ArrayList lessonList;      // Список слов
    /**
     * Set from getLessonCount in onCreate; updateProgress falls back to the list size when it is
     * zero or negative.
     */
    public int total;                // Для прогресс-бара (число слов)

    public LinearLayout container;
    public LinearProgressIndicator progressBar;
    public TextView counterText;
    public ImageButton nextButton;

    // --- Хуки для дочерних экранов ---

    /** ID разметки дочернего экрана (0 — без разметки) */
    public abstract int getLayoutResId();

    public abstract void onWordsChanged();

    public abstract void onNextRound();

    public abstract void onCorrect();
    public abstract void onWrong();
    public abstract void onProgressChanged();
    public abstract void onCompleted();

    public abstract void setBusy(boolean busy);

    public abstract IntroScreen createLessonConfig();

    // --- Реализация базового флоу ---

    public abstract String getLessonName();

    @Override
    public final void refreshAds() {
        // Shows a MessageDialog of kind 3 carrying a ContentCommitCallback of kind 10 bound to
        // this activity.
        MessageDialog dialog = new MessageDialog(this, 3);
        dialog.data = new ContentCommitCallback(this, 10);
        dialog.show();
    }

    /**
     * onCreate uses this as total; subclasses may override it to count differently from the list
     * size.
     */
    public int getLessonCount() {
        return lessonList.size();
    }

    public void setupViewModel() {
        // The view model survives configuration changes, so a SessionQueue stored in an earlier
        // create is reused and the recorded ids survive a rotation; a new one is built only when
        // none is stored.
        viewModel = (QuizViewModel2) new ViewModelProvider(this).get(QuizViewModel2.class);
        viewModel.updateHints(settings.isHintsEnabled());

        if (viewModel.statsRecorder == null) {
            SessionQueue sm = new SessionQueue(this);

            if (viewModel.statsRecorder == null) {
                viewModel.statsRecorder = sm;
            }
        }
        // The cast fails if statsRecorder holds anything other than a SessionQueue.
        sessionQueue = (SessionQueue) viewModel.statsRecorder;
    }

    public void bindViews() {
        container = findViewById(2131231158);
        progressBar = container.findViewById(2131231362);
        counterText = container.findViewById(2131231635);
        nextButton = container.findViewById(2131230944);
    }

    public abstract ArrayList loadLessonWords();

    public final void updateProgress() {
        // Does nothing until both the view model and the queue exist and the word list is
        // non-empty.
        if (viewModel == null || sessionQueue == null) return;

        ArrayList list = lessonList;
        if (list == null || list.isEmpty()) return;

        if (total <= 0) total = lessonList.size();

        int dbCount = sessionQueue.getIds().size();
        // E.g. 12 recorded ids against a total of 10 give 10, so the bar never passes its max.
        int newProgress = Math.min(dbCount, total);

        if (progressBar != null) {
            progressBar.setMax(total);
            progressBar.setProgressCompat(newProgress, true); // Анимация
        }

        // Busy is cleared right away, while the counter text and onProgressChanged wait for
        // DeferredUpdate kind 0 after 500 ms.
        setBusy(false);

        progressBar.postDelayed(new DeferredUpdate(this, newProgress, 0), 500);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout must be set before insets are applied and before any findViewById below.
        setContentView(2131427359);
        applyInsets();
        settings = AdRequestConfig.getInstance(this);

        // 1. Инфлейтим кастомный UI конкретного урока
        int resId = getLayoutResId();
        if (resId != 0) {
            // The subclass layout is attached to the base layout's inner container, so it exists
            // before bindViews and onWordsChanged.
            getLayoutInflater().inflate(resId, findViewById(2131231163), true);
        }

        // 2. Инициализируем общую логику
        setupViewModel();
        // These modes are reset on every create, overriding whatever the retained view model held.
        viewModel.timerModeLiveData.setValue(TimingMode.UNTIMED);
        viewModel.advanceModeLiveData.setValue(AdvanceMode.ONLY_IF_CORRECT);
        bindViews();
        // ClickDispatcher kind 7 handles the next button; nextButton must be found by bindViews
        // first.
        nextButton.setOnClickListener(new ClickDispatcher(this, 7));
        // --- Кнопка паузы ---
        ImageButton pausebtn = findViewById(2131231214);
        if (pausebtn != null) {
            pausebtn.setVisibility(View.VISIBLE);
            pausebtn.setOnClickListener(new MultiClickListener2(15, this, pausebtn));
        }


        // --- Загрузка слов ---
        lessonList = loadLessonWords();

        if (lessonList != null && !lessonList.isEmpty()) {
            // Words are shuffled and loaded only when the view model has none, so after a rotation
            // the retained session keeps its order.
            if (viewModel.words.isEmpty()) {
                Collections.shuffle(lessonList);
                viewModel.resetSession(lessonList);
            }
        }

        total = getLessonCount();
        int savedProgress = 0;

        if (sessionQueue != null) {
            sessionQueue.getIds();
            // Saved progress is capped at total, e.g. 7 recorded ids with 5 words shows "5/5".
            savedProgress = Math.min(sessionQueue.getIds().size(), total);
        }

        if (progressBar != null) {
            progressBar.setMax(total);
            progressBar.setProgressCompat(savedProgress, true); // Анимация
        }

        if (counterText != null) {
            counterText.setText(savedProgress + "/" + total);
        }

        // 3. Даем сигнал дочернему экрану, что вьюшки готовы
        onWordsChanged();

        // Подписка на события ViewModel
        viewModel.actionLiveData.observe(this, new ObserverCallback(this, 1));
    }

    @Override
    public final void onStop() {
        super.onStop();

        // Ids are saved only when the activity is really closing, not on a rotation or a plain
        // move to the background.
        if (isFinishing() && !isChangingConfigurations()) {
            if (sessionQueue != null) {
                sessionQueue.save();
            }
        }
    }

    @Override
    public final HashMap<String, String> getLogs() {
        HashMap<String, String> logs = new HashMap<>();

        logs.put("lesson_name", getLessonName());

        // 1. Логируем текущий список lessonList
        if (lessonList != null && !lessonList.isEmpty()) {
            logs.put("lesson_list", lessonList.toString());
        } else {
            logs.put("lesson_list", "null or empty");
        }

        // 2. Текущее слово и форма из viewModel
        Session session = (Session) viewModel.wordLiveData.getValue();
        VerbTense currentOption = (VerbTense) viewModel.optionLiveData.getValue();

        if (session != null) {
            logs.put("verb_base", session.baseForm);
            logs.put("current_id", session.id + "");

            if (currentOption != null) {
                try {
                    String formValue = currentOption.getForm(session);
                    logs.put("verb_form", currentOption.name());
                    logs.put("verb_value", formValue != null ? formValue : "null");
                } catch (Exception e) {
                    logs.put("verb_form_error", "Error getting form: " + e.getMessage());
                }
            } else {
                logs.put("verb_form", "null");
            }
        } else {
            logs.put("current_id", "null");
            logs.put("verb_base", "null");
            logs.put("verb_form", "null");
        }

        return logs;
    }
}
