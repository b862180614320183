/*
 * Drives a timed verb-form quiz. It walks a list of word ids and builds a QuizItem for each word,
 * whose answers map marks which tenses are still open. It checks typed or tiled input against the
 * tense's slash-separated forms and publishes everything to the UI through LiveData. advanceToWord
 * loads the next word, or the next open form in MULTI mode, takes per-word settings from wordCache
 * or wordSource, and either starts the countdown or defers it. A transition goes IDLE to
 * ANIMATING_OUT through startTransition, is moved to DATA_SWITCHED from outside, and returns to
 * IDLE through finishDataSwitch, which starts any deferred timer; handleAction applies each
 * QuizEvent, records stats once per index:form key, and republishes the event.
 */
package app.quiz;

import app.main.AppRepository2;
import app.main.HintTracker;

import app.store.LessonDatabase;

import app.practice.ExerciseMode;
import app.practice.QuestionType;
import app.practice.SelectionMode;
import app.practice.VerbTense;

import app.timer.CountdownState;
import app.timer.CountdownTimer;

import model.QuizItem;

import practice.PracticeData;

import app.session.Session;

import app.model.Item;

import app.util.ProgressTracker;
import app.tiles.LetterTile;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class QuizViewModel2 extends androidx.lifecycle.AndroidViewModel implements ProgressTracker{

    /**
     * Singleton taken in the constructor; its database is cast to LessonDatabase wherever lesson
     * data is read or written, including by the ProgressTracker methods.
     */
    public final AppRepository2 repository;

    // == реактивные данные ==
    public final MutableLiveData<String> inputLiveData = new MutableLiveData<>("");
    /**
     * Tiles offered for input; setWordList and clearInput never store null here.
     */
    public final MutableLiveData<List<LetterTile>> wordListLiveData = new MutableLiveData<>(new ArrayList<>());
    /**
     * Chunks in the order appendInput added them; appendInput, deleteLastLetter and clearInput
     * keep inputLiveData equal to their concatenation, so a backspace removes one whole chunk, not
     * necessarily one character.
     */
    public final MutableLiveData<ArrayList<String>> historyLiveData = new MutableLiveData<>(new ArrayList<>());
    public final MutableLiveData<Boolean> soundEnabledLiveData = new MutableLiveData<>(true);
    /**
     * Holds the milliseconds left: countdown.onTick writes each tick here, and a deferred advance
     * sets it to the full limit.
     */
    public final MutableLiveData<Long> timerStartLiveData = new MutableLiveData<>(0L);
    /**
     * Full limit in milliseconds for the current question; time spent is this minus
     * timerStartLiveData, e.g. a 16000 limit with 9500 left gives 6500.
     */
    public final MutableLiveData<Long> timerEndLiveData = new MutableLiveData<>(0L);
    /**
     * Set true by TIME_UP and reset by every advance; a second TIME_UP while it is true is
     * dropped.
     */
    public final MutableLiveData<Boolean> doneLiveData = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> resetLiveData = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> lockedLiveData = new MutableLiveData<>(false);
    public final MutableLiveData<Session> wordLiveData = new MutableLiveData<>();
    public final MutableLiveData<VerbTense> optionLiveData = new MutableLiveData<>();
    public final MutableLiveData<ExerciseMode> answerModeLiveData = new MutableLiveData<>();
    public final MutableLiveData<QuestionType> questionTypeLiveData = new MutableLiveData<>();
    public final MutableLiveData<SelectionMode> quizModeLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> busyLiveData = new MutableLiveData<>(false);
    /**
     * Last event handled by handleAction, also handed to the tracker through getFilter.
     */
    public final MutableLiveData<QuizEvent> actionLiveData = new MutableLiveData<>();
    public final MutableLiveData<AnswerResult> resultLiveData = new MutableLiveData<>(null);
    public final MutableLiveData<Object> clearLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> hintAvailableLiveData = new MutableLiveData<>(false);
    public final MutableLiveData<TimingMode> timerModeLiveData = new MutableLiveData<>(TimingMode.TIMED);
    public final MutableLiveData<AdvanceMode> advanceModeLiveData = new MutableLiveData<>(AdvanceMode.ALWAYS_NEXT);
    public final MutableLiveData<PromptType> inputStageLiveData = new MutableLiveData<>(PromptType.WORD);
    public final MutableLiveData<TransitionState> stateLiveData = new MutableLiveData<>(TransitionState.IDLE);
    public final MutableLiveData<Boolean> timeUpLiveData = new MutableLiveData<>(false);
    public final MutableLiveData<Object> selectionLiveData = new MutableLiveData<>();
    /**
     * Option given to startTransition; finishDataSwitch sets it back to null.
     */
    public VerbTense pendingOption = null;
    /**
     * True when the coming advance opens a new word during an animation, so advanceToWord defers
     * the timer and finishDataSwitch starts it; false for MULTI form steps and after the deferred
     * start.
     */
    public boolean answerPending = false;

    public boolean dialogShowing = false;
    public boolean timerPaused = false;

    // Лимит времени (секунды) для отложенного старта таймера.
    public Integer pausedSeconds = null;
    // текущая сессия (текущее слово)
    public Session session;

    // список id всех слов
    public List<Integer> words = new ArrayList<>();

    // текущее слово
    public QuizItem currentItem;

    // Статистика
    public PracticeData statsRecorder;
    // Выполняется после FINISH, когда статистика сохранена.
    public Runnable completionCallback;

    /**
     * Settings keyed "wordIndex:wordId", so the same id at two positions is resolved separately;
     * emptied by resetSession.
     */
    public final HashMap<String, GameSession> wordCache = new HashMap<>();
    /**
     * Optional factory for per-word settings; when it is null or returns null, advanceToWord falls
     * back to VERB_FORM, SHUFFLED_LETTERS and SINGLE.
     */
    public SessionFactory wordSource = null;

    // таймер
    public final CountdownState countdown;

    /**
     * Position in words of the current word: -1 before the first advance, which raises it to 0,
     * and words.size() once the list is used up.
     */
    public int wordIndex = -1;

    /**
     * Holds the remaining hint count and availability that HINT reads, plus the answer text and
     * mode it was last refreshed with.
     */
    public final HintTracker hintTracker = new HintTracker();
    // Текущий уровень подсказок.
    public int hintLevel = 1;
    // Ключи уже отвеченных пар индекс:форма — защита от двойного подсчёта статистики.
    public final HashSet<String> answeredKeys = new HashSet<>();

    public QuizViewModel2(Application application) {
        super(application);
        countdown = new CountdownState();
        countdown.paused = false;
        countdown.remainingMillis = 0L;
        // Each tick stores the milliseconds left, which handleAction later subtracts from
        // timerEndLiveData to get the time spent.
        countdown.onTick = millisLeft -> timerStartLiveData.setValue(millisLeft);
        // Expiry goes through the same path as a user event, so the doneLiveData guard and TIME_UP
        // scoring apply.
        countdown.onFinish = () -> handleAction(QuizEvent.TIME_UP);
        this.repository = AppRepository2.getInstance(application);
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Переходы между состояниями (конечный автомат):
    //
    //   IDLE → ANIMATING_OUT          startTransition()
    //   ANIMATING_OUT → DATA_SWITCHED выставляется снаружи
    //   DATA_SWITCHED → IDLE          finishDataSwitch()
    //
    // Повторный вызов startTransition() вне состояния IDLE игнорируется.
    // ─────────────────────────────────────────────────────────────────────────

    // Запускает переход из IDLE в ANIMATING_OUT.
    // Если уже идёт переход (состояние не IDLE) — нажатие игнорируется.
    public final void startTransition(VerbTense option) {
        // Without words there is nothing to move through, and the state is left as it is.
        if (words == null || words.isEmpty()) return;
        TransitionState state = stateLiveData.getValue();
        if (state != null && state != TransitionState.IDLE) return;
        // With no further word or form, the state stays IDLE and FINISH runs directly.
        if (!hasNext()) {
            // Нет следующего слова — нечего анимировать, сразу финишируем.
            handleAction(QuizEvent.FINISH);
            return;
        }
        pendingOption = option;
        // В режиме MULTI следующий шаг очереди — следующая форма текущего слова.
        boolean multi = quizModeLiveData.getValue() == SelectionMode.MULTI && currentItem != null && !currentItem.isDone();
        inputStageLiveData.setValue(multi ? PromptType.FORM : PromptType.WORD);
        answerPending = !multi;
        // Drops any earlier saved limit so the coming advance computes a fresh one.
        pausedSeconds = null;
        stateLiveData.setValue(TransitionState.ANIMATING_OUT);
    }

    public final void setSoundEnabled(boolean enabled) {
        soundEnabledLiveData.setValue(Boolean.valueOf(enabled));
    }

    // Устанавливает список плиток (букв или вариантов ответа).
    public final void setWordList(List<LetterTile> symbols) {
        // A null list is replaced by an empty one, so observers never get null from here.
        wordListLiveData.setValue(symbols == null ? new ArrayList<>() : symbols);
    }

    // Полностью сбрасывает состояние квиза для новой сессии.
    // answeredKeys — новая сессия, прошлые ответы больше не считаются.
    public final void resetSession(List<Integer> newWords) {
        // A null or empty list is ignored and the previous session state is kept.
        if (newWords == null || newWords.isEmpty()) return;
        this.words = newWords;
        this.wordIndex = -1;
        this.currentItem = null;
        this.session = null;
        answeredKeys.clear();
        // Cached settings are keyed by position, which restarts at -1, so they are dropped as
        // well.
        wordCache.clear();
        clearInput();
        doneLiveData.setValue(false);
        hintAvailableLiveData.setValue(false);
        busyLiveData.setValue(false);
        // Returning to IDLE lets the next startTransition run even if a transition was left
        // unfinished.
        stateLiveData.setValue(TransitionState.IDLE);
        inputStageLiveData.setValue(PromptType.WORD);
        pendingOption = null;
        answerPending = false;
        pausedSeconds = null;
        resultLiveData.setValue(null);
    }

    // ─── ProgressTracker ────────────────────────────────────────────────────
    @Override
    public final void setStatus(int id, boolean activated) {
        // A verb marked known (the word card's box) leaves the lessons.
        ((LessonDatabase) repository.database).setFlag(id, !activated);
    }

    @Override
    public final void recordProgress(int id, int ms, long me, long inputTime, long solutionTime) {
        // Timings are handed to the lesson database as given.
        LessonDatabase lessonDatabase = (LessonDatabase) repository.database;
        lessonDatabase.saveTimings(id, ms, me, inputTime, solutionTime);
    }

    /**
     * Reads the published session from wordLiveData rather than the session field.
     */
    @Override
    public final Session getSession() { return wordLiveData.getValue(); }

    @Override
    public final MutableLiveData<QuizEvent> getFilter() {
        // The tracker observes the same event stream that handleAction writes to.
        return actionLiveData;
    }

    @Override
    public final Item getItem(int id) {
        return ((LessonDatabase) repository.database).getItem(id);
    }

    // ─── Ввод ───────────────────────────────────────────────────────────────
    // Добавляет текст к текущему содержимому поля ввода.
    public final void appendInput(String text) {
        MutableLiveData<ArrayList<String>> liveBuffer = historyLiveData;
        // A copy is built and set, so observers receive a new list rather than a changed one.
        ArrayList<String> buffer = liveBuffer.getValue() == null ? new ArrayList<>() : new ArrayList<>(liveBuffer.getValue());
        buffer.add(text);
        liveBuffer.setValue(buffer);

        StringBuilder stringBuilder = new StringBuilder();
        // Rebuilds the whole input from every chunk, e.g. chunks "w", "al", "k" give "walk".
        for (String s : buffer) stringBuilder.append(s);

        inputLiveData.setValue(stringBuilder.toString());
    }

    // Сбрасывает поле ввода и очищает внутренний буфер истории.
    // Вызывается при смене слова и при перезапуске.
    public final void clearInput() {
        // The tiles are cleared along with the text and history, so nothing from the previous word
        // stays on screen.
        wordListLiveData.setValue(new ArrayList<>());
        historyLiveData.setValue(new ArrayList<>());
        inputLiveData.setValue("");
    }

    // Удаляет последнюю букву из поля ввода
    public final void deleteLastLetter() {
        // Имитируем backspace — удаляем последний элемент буфера.
        MutableLiveData<ArrayList<String>> liveBuffer = historyLiveData;
        ArrayList<String> buffer = liveBuffer.getValue() == null ? new ArrayList<>() : new ArrayList<>(liveBuffer.getValue());
        // On an empty buffer a backspace does nothing, and inputLiveData is left as it is.
        if (buffer.isEmpty()) return;

        // Drops the last appended chunk, e.g. "w", "al" becomes "w" and the input becomes "w".
        buffer.remove(buffer.size() - 1);
        liveBuffer.setValue(buffer);

        StringBuilder builder = new StringBuilder();
        for (String s : buffer) builder.append(s);
        inputLiveData.setValue(builder.toString());
    }

    // Обрабатывает событие квиза и публикует его в actionLiveData.
    public final void handleAction(QuizEvent action) {

        // CHECK scores only when an item exists. Stats are recorded once per index:form key, but
        // the result is shown and the form is marked answered on every check.
        if (action == QuizEvent.CHECK && currentItem != null) {
            String key = buildAnswerKey(currentItem);
            boolean firstTime = !key.isEmpty() && !answeredKeys.contains(key);
            boolean isCorrect = isAnswerCorrect();

            resultLiveData.setValue(isCorrect ? AnswerResult.ANSWER_CORRECT : AnswerResult.ANSWER_WRONG);
            if (firstTime) {
                if (statsRecorder != null) {
                    // In TIMED mode the time spent is limit minus time left, e.g. 16000 - 9500 =
                    // 6500 ms; untimed answers record 0.
                    long timeMs = (timerModeLiveData.getValue() == TimingMode.TIMED) ? timerEndLiveData.getValue() - timerStartLiveData.getValue() : 0L;
                    statsRecorder.record(currentItem.session, isCorrect, timeMs);
                }

                answeredKeys.add(key);
            }
            // Помечаем текущую форму как отвеченную
            currentItem.answers.put(currentItem.currentForm, Boolean.TRUE);

            // Between MULTI forms the timer keeps running; it is stopped only once the item
            // reports done.
            if (currentItem.isDone()) {
                cancelTimer();
            }
        }

        // === Время вышло: останавливаем таймер и засчитываем неверный ответ ===
        if (action == QuizEvent.TIME_UP) {
            if (Boolean.TRUE.equals(doneLiveData.getValue())) return; // двойное событие — игнорируем

            cancelTimer();
            doneLiveData.setValue(true);

            // The expiry counts as a wrong answer only if this index:form key was not already
            // checked, but the form is marked answered either way.
            if (currentItem != null) {
                String key = buildAnswerKey(currentItem);
                if (!key.isEmpty() && !answeredKeys.contains(key)) {
                    if (statsRecorder != null) {
                        long timeMs = (timerModeLiveData.getValue() == TimingMode.TIMED) ? timerEndLiveData.getValue() - timerStartLiveData.getValue() : 0L;
                        statsRecorder.record(currentItem.session, false, timeMs);
                    }

                    resultLiveData.setValue(AnswerResult.ANSWER_WRONG);
                    answeredKeys.add(key);
                }

                currentItem.answers.put(currentItem.currentForm, Boolean.TRUE);
            }
        }

        // === Логика подсказок ===
        if (action == QuizEvent.HINT) {
            MutableLiveData<Integer> remaining = hintTracker.remaining;
            MutableLiveData<Boolean> available = hintTracker.available;

            Integer hintsLeft = remaining.getValue();
            // With no count or none left, the hint state and NO_MORE_HINTS are published and the
            // method returns, so HINT itself never reaches actionLiveData.
            if (hintsLeft == null || hintsLeft <= 0) {
                available.setValue(Boolean.FALSE);
                hintAvailableLiveData.setValue(Boolean.TRUE);
                actionLiveData.setValue(QuizEvent.NO_MORE_HINTS);
                return;
            }
            // Otherwise one hint is used; when it was the last one, e.g. 1 becomes 0, availability
            // turns off at once, and HINT is published below.
            remaining.setValue(hintsLeft - 1);

            if (hintsLeft - 1 <= 0) available.setValue(Boolean.FALSE);
        }

        // Когда подсказки закончились — включаем блокировку кнопки.
        if (action == QuizEvent.NO_MORE_HINTS) {
            hintAvailableLiveData.setValue(Boolean.TRUE);
        }

        if (action == QuizEvent.NEW_WORD) {
            hintAvailableLiveData.setValue(Boolean.FALSE);
        }

        // === Undo меняет ввод — подсказка для старого текста потеряла смысл ===
        if (action == QuizEvent.UNDO) {
            hintAvailableLiveData.setValue(Boolean.FALSE);
        }

        // === Финиш — финальное сохранение статистики ===
        if (action == QuizEvent.FINISH) {
            // Stats are finished before completionCallback runs, so the callback sees them saved;
            // FINISH is then published like any other event.
            if (statsRecorder != null) {
                statsRecorder.finish();
            }
            if (completionCallback != null) {
                completionCallback.run();
            }
        }

        // Every event that did not return early is published here.
        actionLiveData.setValue(action);
    }

    // Возвращает правильный ответ для текущего вопроса.
    // В режиме WORD_OPTIONS — форма глагола, иначе — текст из formTexts.
    public final String getAnswerText() {
        QuizItem wordEntry = currentItem;
        if (wordEntry == null) return "";

        // WORD_OPTIONS takes the text from the session's form; other modes use the item's
        // formTexts and give an empty string when the tense has no entry.
        if (answerModeLiveData.getValue() == ExerciseMode.WORD_OPTIONS) {
            return wordEntry.currentForm.getForm(wordEntry.session);
        }
        Map<VerbTense, String> cache = wordEntry.formTexts;
        return cache.containsKey(wordEntry.currentForm) ? cache.get(wordEntry.currentForm) : "";
    }

    // Строит уникальный ключ ответа для текущего слова/формы
    public final String buildAnswerKey(QuizItem wordEntry) {
        if (wordEntry == null) return "";
        // Combines position and tense, e.g. "4:BASE", so each form of each word is scored once per
        // session; only a null item gives the empty key that handleAction skips.
        return wordIndex + ":" + wordEntry.currentForm.name();
    }

    // Возвращает номер текущего вопроса для отображения в прогрессе (1-based)
    public final int getCurrentPosition() {
        if (words == null || words.isEmpty()) return 0;
        if (quizModeLiveData.getValue() == SelectionMode.SINGLE) return wordIndex + 1;        // SINGLE mode
        // Any other mode, including an unset one, counts forms: each word takes values().length
        // slots, so wordIndex 2 with a form of ordinal 1 shows 2×count+2, and with no item it
        // shows only the base.
        int base = wordIndex * VerbTense.values().length;
        VerbTense option = currentItem != null ? currentItem.currentForm : null;
        return (option != null) ? base + option.ordinal() + 1 : base;
    }

    // Возвращает текущий режим квиза из LiveData.
    public final SelectionMode getQuizMode() {
        return quizModeLiveData.getValue();
    }

    // Форматированная строка прогресса "текущий/всего" для отображения в панели
    public final String getProgressText() {
        // E.g. SINGLE at wordIndex 2 of 10 words gives "3/10".
        return getCurrentPosition() + "/" + getTotalCount();
    }

    // Вычисляет лимит времени (секунды) для текущего вопроса.
    // Время зависит от трёх параметров:
    //   questionType  — тип вопроса
    //   answerMode    — способ ввода
    //   quizMode      — в режиме MULTI время утраивается
    // Плюс бонус по длине правильного ответа.
    public final int computeTimeLimit() {

        SelectionMode quizMode = quizModeLiveData.getValue();
        QuestionType questionType = questionTypeLiveData.getValue();
        ExerciseMode answerMode = answerModeLiveData.getValue();

        // Дефолтные значения если LiveData ещё не проинициализированы
        if (quizMode == null) quizMode = SelectionMode.SINGLE;
        if (questionType == null) questionType = QuestionType.VERB_FORM;
        if (answerMode == null) answerMode = ExerciseMode.SHUFFLED_LETTERS;

        // Базовое время зависит от типа вопроса и порядкового номера способа ввода
        int baseTime = 12;

        if (questionType == QuestionType.VERB_FORM) {
            // Base seconds depend on the answer mode's ordinal, so reordering ExerciseMode changes
            // them; e.g. VERB_FORM with ordinal 2 gives 16.
            baseTime = switch (answerMode.ordinal()) {
                case 0 -> 13;
                case 1 -> 10;
                case 2 -> 16;
                default -> 12;
            };
        } else if (questionType == QuestionType.SENTENCE_COMPLETION) {
            baseTime = switch (answerMode.ordinal()) {
                case 0 -> 18;
                case 1 -> 13;
                case 2 -> 22;
                default -> 12;
            };
        }
        // Для других типов вопросов используем дефолтное значение 12с

        // В режиме MULTI пользователь отвечает сразу на несколько форм глагола,
        // поэтому время утраивается
        if (quizMode == SelectionMode.MULTI) {
            // E.g. 16 becomes 48.
            baseTime *= 3;
        }

        // Бонус по длине правильного ответа
        // Чем длиннее ответ — тем больше времени нужно написать его
        String answerText = getAnswerText();
        if (answerText != null) {
            // Spaces are not counted, so "was started" counts as 10 characters; with no current
            // item the text is empty and the length is 0.
            int length = answerText.replace(" ", "").length();
            int bonus = 0;

            if (length <= 3) {
                // Совсем короткие слова (до 3 букв): бонус только для клавиатуры
                bonus = answerMode == ExerciseMode.KEYBOARD ? 1 : 0;
            } else if (length <= 5) {
                // Короткие слова (4–5 букв)
                bonus = switch (answerMode) {
                    case SHUFFLED_LETTERS -> 1;
                    case KEYBOARD -> 2;
                    default -> 0;
                };
            } else if (length <= 7) {
                // Средние слова (6–7 букв)
                bonus = switch (answerMode) {
                    case SHUFFLED_LETTERS -> 3;
                    case KEYBOARD -> 4;
                    default -> 1;
                };
            } else if (length <= 10) {
                // Длинные слова (8–10 букв)
                bonus = switch (answerMode) {
                    case SHUFFLED_LETTERS -> 5;
                    case KEYBOARD -> 6;
                    default -> 2;
                };
            } else {
                // ОЧЕНЬ длинные слова (>10 букв): максимальный бонус
                bonus = switch (answerMode) {
                    case SHUFFLED_LETTERS -> 6;
                    case KEYBOARD -> 7;
                    default -> 3;
                };
            }

            // The result is the base, tripled in MULTI, plus this bonus, e.g. 16×3 + 6 for a
            // 10-character KEYBOARD answer gives 54 seconds.
            baseTime += bonus;
        }

        return baseTime;
    }

    /**
     * Uses the same unit as getCurrentPosition: words in SINGLE, words times tense count
     * otherwise, e.g. 10 words with 5 tenses give 50.
     */
    public final int getTotalCount() {
        if (words == null || words.isEmpty()) return 0;
        if (quizModeLiveData.getValue() == SelectionMode.SINGLE) return words.size();
        return words.size() * VerbTense.values().length;
    }

    public final boolean hasNext() {
        SelectionMode mode = quizModeLiveData.getValue();
        // Here an unset mode counts as SINGLE.
        if (mode == null) mode = SelectionMode.SINGLE;
        if (words == null || words.isEmpty()) return false;
        if (mode == SelectionMode.MULTI) {
            return currentItem != null && !currentItem.isDone() || wordIndex + 1 < words.size(); // либо ещё не все формы этого слова отвечены, либо есть новое слово
        }
        return wordIndex + 1 < words.size();
    }

    public final void updateHints(boolean isHintLastLevel) {
        HintTracker hintsInfo = hintTracker;
        // The last level forces 3, otherwise the current hintLevel is used; the level is set even
        // when the text has not changed.
        hintsInfo.level = isHintLastLevel ? 3 : hintLevel;

        String text = getAnswerText();
        // Пересчитываем только при смене текста ответа
        if (!text.equals(hintsInfo.text)) {
            ExerciseMode mode = answerModeLiveData.getValue();
            hintsInfo.text = text;
            hintsInfo.mode = mode;
            hintsInfo.refresh();
        }
    }

    public final boolean isInputValid() {
        ExerciseMode answerMode = answerModeLiveData.getValue();
        String inputText = inputLiveData.getValue();
        // Reads the published session and tense, not currentItem.
        Session word = wordLiveData.getValue();
        VerbTense option = optionLiveData.getValue();

        // With no mode, text or tense, the input cannot be confirmed.
        if (answerMode == null || inputText == null || option == null) return false;

        if (answerMode == ExerciseMode.SHUFFLED_LETTERS && word != null) {
            // Разрешаем подтверждение только если использовано столько букв,
            // сколько в одном из вариантов правильной формы.
            String correctForm = option.getForm(word);
            if (correctForm == null) return false;
            // Разбиваем "started/was started" на варианты и сравниваем длины
            String[] variants = correctForm.split("/");
            for (String v : variants) {
                v = v.trim();
                // Only lengths are compared, e.g. for "started/was started" any input of 7 or 11
                // characters passes, whatever the letters.
                if (inputText.length() == v.length()) return true;
            }
            return false;
        }
        // Other modes accept any non-empty input.
        return !inputText.isEmpty();
    }

    /**
     * Проверяет, совпадает ли введённый текст с любым из возможных правильных ответов.
     * Формы с "/" — например, "started/was started" — принимают оба варианта.
     * Игнорирует пробелы в начале и конце при сравнении.
     */
    public final boolean isAnswerCorrect() {
        String inputText = inputLiveData.getValue();
        QuizItem word = currentItem;
        if (inputText == null || word == null) return false;

        VerbTense option = word.currentForm;
        String correctForm = option.getForm(word.session);

        if (correctForm == null) return false;
        // WORD_OPTIONS first compares the whole form, so an option containing "/" can match as it
        // is; every mode then falls back to the split variants.
        if (answerModeLiveData.getValue() == ExerciseMode.WORD_OPTIONS) {
            // Сравниваем введенный текст с правильным — если совпадают, ответ верный.
            if (inputText.trim().equals(correctForm.trim())) return true;
        }

        // Проверяем все варианты через "/"
        String[] variants = correctForm.split("/");
        for (String v : variants) {
            // E.g. " was started " matches the second variant of "started/was started".
            if (inputText.trim().equals(v.trim())) return true;
        }

        return false;
    }

    /**
     * Основная точка перехода между вопросами.
     * transition — true, если переход идёт во время анимации: тогда старт таймера
     * откладывается до finishDataSwitch().
     */
    public final void advanceToWord(VerbTense currentOption, boolean transition) {
        if (words == null || words.isEmpty()) return;

        // Busy is cleared first and set true again only once the new question is fully published.
        busyLiveData.setValue(false);

        // A MULTI item with open forms stays on the same word: wordIndex and the running timer are
        // left as they are.
        if (quizModeLiveData.getValue() == SelectionMode.MULTI && currentItem != null && !currentItem.isDone()) {
            // MULTI: переходим к следующей неотвеченной форме текущего слова.
            inputStageLiveData.setValue(PromptType.FORM);
            VerbTense unanswered = null;
            // Takes the first FALSE entry in the map's iteration order as the next form.
            for (Map.Entry<VerbTense, Boolean> e : currentItem.answers.entrySet()) {
                if (!e.getValue()) { unanswered = e.getKey(); break; }
            }

            // An item built as SINGLE is reset so that only the chosen form stays open.
            if (currentItem.mode == SelectionMode.SINGLE) {
                currentItem.currentForm = unanswered;
                for (VerbTense t : VerbTense.values()) currentItem.answers.put(t, Boolean.TRUE);
                currentItem.answers.put(unanswered, Boolean.FALSE);
            } else {
                currentItem.currentForm = unanswered;
            }

            optionLiveData.setValue(unanswered);
            clearInput();
            doneLiveData.setValue(false);
            hintAvailableLiveData.setValue(false);
            resultLiveData.setValue(null);
            // Hints are refreshed for the new form even when the text is unchanged, unlike in
            // updateHints.
            String hintText = getAnswerText();
            ExerciseMode hintMode = answerModeLiveData.getValue();
            hintTracker.text = hintText;
            hintTracker.mode = hintMode;
            hintTracker.refresh();

            if (questionTypeLiveData.getValue() == QuestionType.SENTENCE_COMPLETION) clearLiveData.setValue(null);

            // A form step has no deferred start, so a later finishDataSwitch will not restart the
            // timer.
            answerPending = false;
            pausedSeconds = null;
            busyLiveData.setValue(true);
            handleAction(QuizEvent.NEW_WORD);
            return;
        }

        // Moves to the next word; past the end it finishes and leaves currentItem as it was.
        wordIndex++;

        if (wordIndex >= words.size()) {
            handleAction(QuizEvent.FINISH);
            return;
        }

        // Новое слово — первый вопрос: ввод символов.
        inputStageLiveData.setValue(PromptType.WORD);

        int newWordId = words.get(wordIndex);
        session = repository.getSession(newWordId);
        GameSession options;
        // The cache key pairs position with id, so a repeated id at another position gets its own
        // settings.
        String cacheKey = wordIndex + ":" + newWordId;
        options = wordCache.get(cacheKey);

        if (options == null) {
            Item item = ((LessonDatabase) repository.database).getItem(newWordId);
            if (wordSource != null) {
                // item.training is handed to wordSource, and a null result falls through to the
                // default settings.
                options = wordSource.create(item.training);
            }
            if (options == null) {
                options = new GameSession(QuestionType.VERB_FORM, ExerciseMode.SHUFFLED_LETTERS, SelectionMode.SINGLE);
            }
            wordCache.put(cacheKey, options);
        }

        // GameSession's engine, settings and levelFactory supply question type, answer mode and
        // selection mode, in that order.
        questionTypeLiveData.setValue(options.engine);
        answerModeLiveData.setValue(options.settings);
        quizModeLiveData.setValue(options.levelFactory);

        SelectionMode mode = quizModeLiveData.getValue();
        if (mode == null) mode = SelectionMode.SINGLE;

        // The first tense is BASE unless a SINGLE advance was given currentOption.
        VerbTense firstForm = VerbTense.BASE;
        if (mode == SelectionMode.SINGLE) {
            Session rp = session;
            VerbTense fromClick = currentOption;
            if (fromClick != null) firstForm = fromClick;

            // SINGLE opens one form only: every tense is TRUE (answered) except firstForm.
            EnumMap<VerbTense, Boolean> entries = new EnumMap<>(VerbTense.class);
            for (VerbTense t : VerbTense.values()) {
                entries.put(t, Boolean.TRUE);
            }

            entries.put(firstForm, Boolean.FALSE);
            currentItem = new QuizItem(rp, mode, entries, firstForm);
        } else {
            Session rp = session;
            // MULTI opens every tense, starting at BASE.
            EnumMap<VerbTense, Boolean> defaultAnswers = new EnumMap<>(VerbTense.class);
            for (VerbTense t : VerbTense.values()) {
                defaultAnswers.put(t, Boolean.FALSE);
            }
            currentItem = new QuizItem(rp, SelectionMode.MULTI, defaultAnswers, firstForm);
        }
        VerbTense option = currentItem.currentForm;

        if (questionTypeLiveData.getValue() == QuestionType.SENTENCE_COMPLETION) {
            clearLiveData.setValue(null);
        }

        wordLiveData.setValue(currentItem.session);
        optionLiveData.setValue(option);
        // Drops tiles and text left over from the previous word before the new one is answered.
        clearInput();

        doneLiveData.setValue(false);
        resetLiveData.setValue(false);
        hintAvailableLiveData.setValue(false);
        resultLiveData.setValue(null);

        if (timerModeLiveData.getValue() == TimingMode.TIMED) {
            int timeLimit;
            timeLimit = computeTimeLimit();
            // Deferred when a new word comes during an animation: the limit is kept in
            // pausedSeconds, any old timer is cancelled, and start and end both show the full
            // time, so the time spent reads 0; e.g. 16 s puts 16000 in each.
            if (transition && answerPending) {
                // Переход идёт во время анимации — таймер стартует в finishDataSwitch()
                pausedSeconds = timeLimit;
                CountdownTimer timer = (CountdownTimer) countdown.timer;
                if (timer != null) {
                    timer.cancel();
                    countdown.timer = null;
                }
                countdown.paused = false;
                countdown.remainingMillis = 0L;
                long fullTime = (long) timeLimit * 1000L;
                timerStartLiveData.setValue(fullTime);
                timerEndLiveData.setValue(fullTime);
            } else {
                pausedSeconds = null;
                // Immediate start: the end holds the full limit, and a fresh CountdownTimer counts
                // it down in place of any earlier one.
                long fullTime = (long) timeLimit * 1000L;
                timerEndLiveData.setValue(fullTime);
                CountdownTimer timer = (CountdownTimer) countdown.timer;
                if (timer != null) {
                    timer.cancel();
                    countdown.timer = null;
                }
                countdown.remainingMillis = fullTime;
                countdown.paused = false;
                CountdownTimer newTimer = new CountdownTimer(countdown, countdown.remainingMillis);
                countdown.timer = newTimer;
                newTimer.start();
            }
        } else {
            // Untimed questions cancel any timer and show zeros, so handleAction records 0 ms.
            CountdownTimer timer = (CountdownTimer) countdown.timer;
            if (timer != null) {
                timer.cancel();
                countdown.timer = null;
            }
            countdown.paused = false;
            countdown.remainingMillis = 0L;
            timerStartLiveData.setValue(Long.valueOf(0L));
            timerEndLiveData.setValue(Long.valueOf(0L));
            pausedSeconds = null;
        }

        String hintText = getAnswerText();
        ExerciseMode hintMode = answerModeLiveData.getValue();
        hintTracker.text = hintText;
        hintTracker.mode = hintMode;
        hintTracker.refresh();
        // Busy true marks the question ready; NEW_WORD then clears the hint flag and is published.
        busyLiveData.setValue(true);
        handleAction(QuizEvent.NEW_WORD);
    }

    // ─── Завершение перехода (DATA_SWITCHED → IDLE) ─────────────
    // Запускает таймер, старт которого был отложен на время анимации.
    public final void finishDataSwitch() {
        // Runs only after DATA_SWITCHED has been set from outside; any other state is ignored.
        if (stateLiveData.getValue() != TransitionState.DATA_SWITCHED) return;
        stateLiveData.setValue(TransitionState.IDLE);

        // Only a deferred new-word advance starts the timer here; MULTI form steps just return to
        // IDLE.
        if (answerPending) {
            answerPending = false;
            if (timerModeLiveData.getValue() == TimingMode.TIMED) {
                // Uses the limit saved by advanceToWord, or recomputes it when none was saved,
                // e.g. pausedSeconds 16 starts a 16000 ms countdown.
                int timeLimit = (pausedSeconds != null) ? pausedSeconds : computeTimeLimit();
                long remaining = timeLimit * 1000L;
                timerEndLiveData.setValue(remaining);
                CountdownTimer timer = (CountdownTimer) countdown.timer;
                if (timer != null) {
                    timer.cancel();
                    countdown.timer = null;
                }
                countdown.remainingMillis = remaining;
                countdown.paused = false;
                CountdownTimer newTimer = new CountdownTimer(countdown, countdown.remainingMillis);
                countdown.timer = newTimer;
                newTimer.start();
            } else {
                CountdownTimer timer = (CountdownTimer) countdown.timer;
                if (timer != null) {
                    timer.cancel();
                    countdown.timer = null;
                }
                countdown.paused = false;
                countdown.remainingMillis = 0L;
                timerStartLiveData.setValue(0L);
                timerEndLiveData.setValue(0L);
            }
            pausedSeconds = null;
        }
        // The option is cleared in every case, including when no timer start was pending.
        pendingOption = null;
    }

    // ─── Таймер ─────────────────────────────────────────────────────────────

    public final void cancelTimer() {
        // Cancels the timer but keeps its reference and remainingMillis, and marks the countdown
        // paused; with no timer nothing changes.
        CountdownTimer timer = (CountdownTimer) countdown.timer;
        if (timer != null) {
            timer.cancel();
            countdown.paused = true; // запоминаем паузу
        }
    }

    @Override
    protected void onCleared() {
        // Cancels any running countdown before the model is released.
        cancelTimer();
        super.onCleared();
    }
}
