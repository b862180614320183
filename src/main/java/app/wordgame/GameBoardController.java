/*
 * Drives one of three word-quiz boards, picked by the constructor's mode: an on-screen keyboard
 * whose keys mirror a tile list (0), a shuffled pool of the answer's letters to spell with (1),
 * and three word options to choose from (2). The view model's word list of LetterTile objects is
 * the shared state, and the drawing methods show each tile's selected flag as its button's enabled
 * state, disabling the buttons once the word is done. bindView has to run before events are
 * handled, because it stores rootView and letterContainer and, for mode 1, the button style in
 * payload. onGameEvent, onHint and onDelete then change tiles, push the list back with setWordList
 * and redraw the buttons. After most changes the flag passed to setSoundEnabled is recomputed from
 * how many useful tiles stay enabled.
 */
package app.wordgame;

import app.practice.SelectionMode;
import app.practice.VerbTense;

import app.quiz.AdvanceMode;
import app.quiz.QuizEvent;
import app.quiz.QuizViewModel2;

import app.session.Session;

import app.tiles.LetterTile;

import app.util.ParcelHelper;
import app.util.compat.ActionBarBase;

import app.style.ButtonStyle;

import app.base.BaseController;

import app.verify.ui.WordFragment;

import app.support2.CallbackHolder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.MutableLiveData;

import com.veltario.irregularverbs.R;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Game board controller for the letter keyboard, the shuffled letter tiles and
 * the word option buttons. The behaviour branches on {@code mode}.
 */
public final class GameBoardController extends BaseController {

    /**
     * In the constructor, mode 0 gets the keyboard rows as payload. In the later switches the
     * default branch is the option-list behaviour, so the controller expects one of these three
     * values.
     */
    private static final int MODE_ANSWER = 0;
    private static final int MODE_SPELL  = 1;
    private static final int MODE_TENSE  = 2;

    /**
     * Set by bindView and null until then. onGameEvent does nothing while this or letterContainer
     * is null.
     */
    public ViewGroup rootView;
    /**
     * The keyboard, tile or option container, found by a different view id in each mode.
     */
    public ViewGroup letterContainer;
    public final int mode;
    /** Keyboard rows, button style or random source, depending on the mode. */
    public Object payload;

    /**
     * Only the kind of payload is fixed here: a Random for mode 2, the three QWERTY rows for mode
     * 0 (and any value other than 1 and 2), and nothing for mode 1, whose ButtonStyle is stored by
     * bindView.
     */
    public GameBoardController(WordFragment fragment, QuizViewModel2 viewModel, int mode) {
        super(fragment, viewModel);
        this.mode = mode;

        switch (mode) {
            case MODE_SPELL: break;
            case MODE_TENSE: this.payload  = new Random(); break;
            default: this.payload = new String[]{"QWERTYUIOP", "ASDFGHJKL", "ZXCVBNM"}; break;
        }
    }

    /**
     * Returns the indices of enabled tiles whose letter does not occur in the answer.
     */
    public static ArrayList findUnusedTileIndices(String answer, List list) {
        // A null answer acts as empty, so every enabled tile with a non-empty key counts as
        // unused. Matching is a case-insensitive substring search: with answer "Run", enabled
        // tiles R, U and X give only X's index.
        String lower = answer == null ? "" : answer.toLowerCase();
        ArrayList unused = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            LetterTile lt = (LetterTile) list.get(i);
            // Null tiles and tiles already off are skipped, so the indices only point at tiles
            // that a hint can still switch off.
            if (lt == null || !lt.selected) continue;
            String k = ParcelHelper.normalizeKey(lt.letter).toLowerCase();
            if (k.isEmpty()) continue;
            if (k.equals(" ")) { if (!lower.contains(" ")) unused.add(i); }
            else if (!lower.contains(k)) unused.add(i);
        }
        return unused;
    }

    /**
     * Disables every tile in the list.
     */
    public static void clearTileSelections(List list) {
        // The list must be non-null; every caller in this class checks that first.
        for (LetterTile lt : (List<LetterTile>) list) lt.selected = false;
    }

    /**
     * Disables every tile in the list, if there is a list.
     */
    public static void resetTilesIfPresent(List list) {
        // Unlike clearTileSelections, this accepts a null list, which the keyboard mode relies on
        // because it passes the live value unchecked.
        if (list == null) return;
        for (LetterTile lt : (List<LetterTile>) list) {
            lt.selected = false;
        }
    }

    /**
     * No-op.
     */
    private final void noOp() {
    }

    /**
     * Sets the first matching tile and the first matching button to the given enabled state.
     */
    public static void setLetterButtonState(View rootView, ViewGroup container, List list, String letterKey, boolean enabled) {
        // Changes only one tile and one button, so repeated letters are used up one at a time. For
        // "apple", the first p turns off one p tile and one p button and leaves the others for the
        // second p. The tile match compares letters exactly; the button match compares normalized
        // button text.
        for (LetterTile lt : (List<LetterTile>) list) {
            // Only a tile not yet in the target state qualifies, so repeated calls walk through
            // duplicates in list order.
            if (lt.selected != enabled && lt.letter.equals(letterKey)) {
                lt.selected = enabled;
                break;
            }
        }
        // Only direct children are searched, which fits the flat layout that rebuildLetterButtons
        // produces, not the row layout of the keyboard.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof MaterialButton) {
                MaterialButton btn = (MaterialButton) child;
                if (btn.isEnabled() != enabled) {
                    String btnKey = ParcelHelper.normalizeKey(btn.getText().toString());
                    if (letterKey.equals(btnKey)) {
                        ParcelHelper.setButtonEnabledState(rootView, btn, enabled);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Stores the root and container for later events and draws the board from the current word
     * list. A list that survives from before is reused rather than replaced, unless its tiles no
     * longer fit the board.
     */
    @Override
    public final void bindView(ViewGroup rootView) {
        switch (mode) {
            case MODE_ANSWER: { // ANSWER
                this.rootView = rootView;
                this.letterContainer = rootView.findViewById(R.id.letterContainer);
                if (letterContainer != null) {
                    QuizViewModel2 vm = (QuizViewModel2) viewModel;
                    String[] rows = buildKeyboardRows(vm.getAnswerText());
                    buildKeyboardRowViews(this.rootView, letterContainer, rows);
                    // Must run after the rows are built and before the list is read, because it
                    // may replace the word list with fresh tiles when the keys changed.
                    syncAnswerTiles(rows);
                    List list = (List) vm.wordListLiveData.getValue();
                    refreshButtonStates(this.rootView, letterContainer, list);
                    // For a finished word, every tile is switched off and pushed back, then the
                    // buttons are redrawn and the flag cleared. Otherwise the flag follows whether
                    // any enabled key is outside the answer.
                    if (Boolean.TRUE.equals(vm.doneLiveData.getValue())) {
                        resetTilesIfPresent(list);
                        vm.setWordList(list);
                        refreshButtonStates(this.rootView, letterContainer, list);
                        vm.setSoundEnabled(false);
                    } else {
                        updateHintEnabled(vm.getAnswerText(), list);
                    }
                }
                break;
            }
            case MODE_SPELL: { // SPELL
                this.rootView = rootView;
                this.letterContainer = rootView.findViewById(R.id.tileContainer);
                // payload has to hold the ButtonStyle before rebuildLetterButtons, which casts it,
                // and before onGameEvent, whose guard checks it.
                this.payload = ActionBarBase.computeLayoutDimensions(rootView);
                // Creates a pool only when none exists, so a restored list keeps its order and
                // states.
                shuffleLetterTiles();
                rebuildLetterButtons();
                updateShuffleEnabled();
                break;
            }
            default: { // TENSE
                this.rootView = rootView;
                this.letterContainer = rootView.findViewById(R.id.tileButtonContainer);
                if (letterContainer != null) {
                    QuizViewModel2 vm = (QuizViewModel2) viewModel;
                    List list = (List) vm.wordListLiveData.getValue();
                    // With no options yet nothing is drawn here; the options are generated on the
                    // NEW_WORD event.
                    if (list != null && !list.isEmpty()) {
                        populateTileButtons(this.rootView, letterContainer, list);
                        updateOptionHintEnabled(list);
                    }
                    if (Boolean.TRUE.equals(vm.doneLiveData.getValue())) {
                        List currentList = (List) vm.wordListLiveData.getValue();
                        if (currentList != null && !currentList.isEmpty()) {
                            clearTileSelections(currentList);
                            vm.setWordList(currentList);
                            populateTileButtons(this.rootView, letterContainer, currentList);
                            updateOptionHintEnabled(currentList);
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public final int getLayoutId() {
        switch (mode) {
            case MODE_ANSWER: return R.layout.word_board_answer;
            case MODE_SPELL: return R.layout.word_board_quant;
            default: return R.layout.word_board_tense;
        }
    }

    /**
     * Each mode calls the base handler first, then returns quietly when the event is null or
     * bindView has not stored the views yet.
     */
    @Override
    public final void onGameEvent(QuizEvent event) {
        switch (mode) {
            case MODE_ANSWER: { // ANSWER
                super.onGameEvent(event);
                if (event == null || rootView == null || letterContainer == null) break;
                QuizViewModel2 vm = (QuizViewModel2) viewModel;
                if (event == QuizEvent.NEW_WORD) {
                    // A new word can change the extra characters in the bottom row, so the
                    // keyboard and its tile set are rebuilt before any states are drawn.
                    String[] rows = buildKeyboardRows(vm.getAnswerText());
                    buildKeyboardRowViews(rootView, letterContainer, rows);
                    syncAnswerTiles(rows);
                    List list = (List) vm.wordListLiveData.getValue();
                    if (Boolean.TRUE.equals(vm.doneLiveData.getValue())) {
                        resetTilesIfPresent(list);
                        vm.setWordList(list);
                    }
                    refreshButtonStates(rootView, letterContainer, list);
                    if (Boolean.TRUE.equals(vm.doneLiveData.getValue())) {
                        vm.setSoundEnabled(false);
                    } else {
                        updateHintEnabled(vm.getAnswerText(), list);
                    }
                } else if (event == QuizEvent.TIME_UP) {
                    // Time up switches every key off, whatever was typed.
                    List list = (List) vm.wordListLiveData.getValue();
                    resetTilesIfPresent(list);
                    vm.setWordList(list);
                    refreshButtonStates(rootView, letterContainer, list);
                    vm.setSoundEnabled(false);
                } else if (event == QuizEvent.CHECK) {
                    List list = (List) vm.wordListLiveData.getValue();
                    if (list != null) {
                        // Missing settings default to single selection and always-advance. In
                        // single mode, keys are cleared when the word always advances or the
                        // answer is right; in the other mode, they are also cleared when the word
                        // is done. For example, single mode with a non-always advance mode and a
                        // wrong answer leaves the keys as they were.
                        SelectionMode effectiveQuizMode = vm.getQuizMode();
                        if (effectiveQuizMode == null) effectiveQuizMode = SelectionMode.SINGLE;
                        boolean isCorrect = vm.isAnswerCorrect();
                        boolean isDone = Boolean.TRUE.equals(vm.doneLiveData.getValue());
                        AdvanceMode effectiveViewMode = (AdvanceMode) vm.advanceModeLiveData.getValue();
                        if (effectiveViewMode == null) effectiveViewMode = AdvanceMode.ALWAYS_NEXT;
                        boolean shouldClear;
                        if (effectiveQuizMode == SelectionMode.SINGLE) {
                            shouldClear = effectiveViewMode == AdvanceMode.ALWAYS_NEXT || isCorrect;
                        } else {
                            shouldClear = effectiveViewMode == AdvanceMode.ALWAYS_NEXT || isCorrect || isDone;
                        }
                        if (shouldClear) {
                            resetTilesIfPresent(list);
                            vm.setWordList(list);
                        }
                        refreshButtonStates(rootView, letterContainer, list);
                        if (Boolean.TRUE.equals(vm.doneLiveData.getValue())) {
                            vm.setSoundEnabled(false);
                        } else {
                            updateHintEnabled(vm.getAnswerText(), list);
                        }
                    }
                } else if (event == QuizEvent.HINT || event == QuizEvent.UNDO) {
                    // Hint and undo change no tiles here; only the buttons and the flag are
                    // redrawn from the list.
                    List list = (List) vm.wordListLiveData.getValue();
                    refreshButtonStates(rootView, letterContainer, list);
                    if (Boolean.TRUE.equals(vm.doneLiveData.getValue())) {
                        vm.setSoundEnabled(false);
                    } else {
                        updateHintEnabled(vm.getAnswerText(), list);
                    }
                }
                break;
            }
            case MODE_SPELL: { // SPELL
                super.onGameEvent(event);
                // Also requires the ButtonStyle that bindView put in payload.
                if (event == null || rootView == null || letterContainer == null || (ButtonStyle) payload == null) break;
                // Events are told apart by their declaration position in QuizEvent rather than by
                // constant. Positions not listed here are ignored.
                switch (event.ordinal()) {
                    case 0: {
                        // Position 0 rebuilds the buttons. shuffleLetterTiles makes a new pool
                        // only when the list is empty or missing.
                        shuffleLetterTiles();
                        rebuildLetterButtons();
                        updateShuffleEnabled();
                        break;
                    }
                    case 1: {
                        QuizViewModel2 vm = (QuizViewModel2) viewModel;
                        // Position 1 switches every tile off only in single selection mode or when
                        // the answer is right; otherwise the board is left untouched. The quiz
                        // mode is not defaulted here.
                        if (vm.getQuizMode() == SelectionMode.SINGLE || vm.isAnswerCorrect()) {
                            List<LetterTile> list = (List<LetterTile>) vm.wordListLiveData.getValue();
                            if (list != null) {
                                Iterator<LetterTile> iterator = list.iterator();
                                while (iterator.hasNext()) {
                                    LetterTile tile = iterator.next();
                                    tile.selected = false;
                                }
                                vm.setWordList(list);
                            }
                            rebuildLetterButtons();
                            updateShuffleEnabled();
                        }
                        break;
                    }
                    case 3:
                    case 5: {
                        // Positions 3 and 5 only redraw from the list as it stands.
                        rebuildLetterButtons();
                        updateShuffleEnabled();
                        break;
                    }
                    case 7: {
                        // Position 7 switches every tile off unconditionally and redraws.
                        QuizViewModel2 vm = (QuizViewModel2) viewModel;
                        List<LetterTile> wordList = (List<LetterTile>) vm.wordListLiveData.getValue();
                        if (wordList != null) {
                            Iterator<LetterTile> iterator = wordList.iterator();
                            while (iterator.hasNext()) {
                                LetterTile tile = iterator.next();
                                tile.selected = false;
                            }
                            vm.setWordList(wordList);
                        }
                        rebuildLetterButtons();
                        updateShuffleEnabled();
                        break;
                    }
                }
                break;
            }
            default: { // TENSE
                super.onGameEvent(event);
                if (event == null || rootView == null || letterContainer == null) break;
                QuizViewModel2 vm = (QuizViewModel2) viewModel;
                if (event == QuizEvent.NEW_WORD) {
                    List existing = (List) vm.wordListLiveData.getValue();
                    // Options are generated only when no list exists, so a list kept from before
                    // is reused as is.
                    if (existing == null || existing.isEmpty()) {
                        Session session = (Session) vm.wordLiveData.getValue();
                        VerbTense tense = (VerbTense) vm.optionLiveData.getValue();
                        if (session != null && tense != null) {
                            String answer = vm.getAnswerText();
                            if (answer != null && !answer.isEmpty()) {
                                CallbackHolder gen = new CallbackHolder(9);
                                // An insertion-ordered set, so repeated verb forms collapse. For
                                // "put/put/put" one entry is left and the loop below must invent
                                // two distractors, while three distinct forms skip that loop
                                // entirely.
                                Set candidates = new LinkedHashSet();
                                candidates.add(session.baseForm);
                                candidates.add(session.pastSimple);
                                candidates.add(session.pastParticiple);

                                int attempt = 0;
                                // At most 60 tries. A try that produces a word already in the set
                                // adds nothing, which is why several tries may be needed.
                                while (candidates.size() < 3 && attempt < 60) {
                                    attempt++;
                                    String candidate;
                                    // Builds one distractor; leaving the block early keeps the suffixed candidate.
                                    generated: {
                                        // For the base tense the chain is spellingVariant, then
                                        // scrambleVowel, then fakeParticiple(0). Each step is
                                        // tried only when the previous one returned the answer
                                        // unchanged.
                                        if (tense == VerbTense.BASE) {
                                            candidate = gen.spellingVariant(answer);
                                            if (candidate.equals(answer)) {
                                                candidate = gen.scrambleVowel(answer);
                                                if (candidate.equals(answer)) {
                                                    candidate = CallbackHolder.fakeParticiple(0, answer);
                                                }
                                            }
                                        } else if (!answer.endsWith("ed") || (candidate = gen.scrambleVowel(answer)).equals(answer)) {
                                            // Reached for other tenses when the answer does not
                                            // end in "ed", or when scrambling its vowels changed
                                            // nothing. An "ed" answer whose scramble changed keeps
                                            // that scramble.
                                            boolean endsWithE = answer.endsWith("e");
                                            Random random = (Random) gen.target;
                                            String suffix = "n";
                                            // An answer ending in "e" gets "n" or "d" at random,
                                            // so "take" gives "taken" or "taked". The appended
                                            // text is never empty, so the result always differs
                                            // from the answer and the block ends with it.
                                            if (!endsWithE || (candidate = answer.concat(random.nextBoolean() ? "n" : "d")).equals(answer)) {
                                                // Short answers not ending in "e" get an invented
                                                // participle. A final b, d, g, m, n or t is doubled
                                                // before "en" ("hit" gives "hitten"); any other
                                                // ending gets "n" or "en" at random ("go" gives
                                                // "gon" or "goen").
                                                if (answer.length() <= 4) {
                                                    if ("bdgmnt".indexOf(answer.charAt(answer.length() - 1)) >= 0) {
                                                        candidate = answer + answer.charAt(answer.length() - 1) + "en";
                                                        if (!candidate.equals(answer)) {
                                                            break generated;
                                                        }
                                                    } else {
                                                        if (random.nextBoolean()) {
                                                            suffix = "en";
                                                        }
                                                        candidate = answer.concat(suffix);
                                                        if (!candidate.equals(answer)) {
                                                            break generated;
                                                        }
                                                    }
                                                }
                                                // Longer answers not ending in "e" fall back to the
                                                // same chain as the base tense.
                                                candidate = gen.spellingVariant(answer);
                                                if (candidate.equals(answer)) {
                                                    candidate = gen.scrambleVowel(answer);
                                                    if (candidate.equals(answer)) {
                                                        candidate = CallbackHolder.fakeParticiple(0, answer);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // A candidate equal to one already present is dropped by the
                                    // set.
                                    candidates.add(candidate);
                                }

                                int safety = 0;
                                // Pads with fakeParticiple(0), (1), ... until three distinct
                                // candidates exist. Unlike the loop above, this one has no attempt
                                // cap.
                                while (candidates.size() < 3) {
                                    String s = CallbackHolder.fakeParticiple(safety++, answer);
                                    candidates.add(s);
                                }

                                // Turns the set into exactly three options. A missing answer is
                                // appended, extras are cut from the end, a short list is padded
                                // with copies of the answer, and the order is then shuffled. With
                                // go/went/gone and answer "went", the three forms are kept and
                                // only shuffled.
                                ArrayList options = new ArrayList(candidates);
                                if (!options.contains(answer)) options.add(answer);
                                while (options.size() > 3) options.remove(options.size() - 1);
                                while (options.size() < 3) options.add(answer);
                                Collections.shuffle((List) options);

                                // Each option becomes one tile; the LetterTile constructor decides
                                // its starting state.
                                ArrayList pool = new ArrayList(options.size());
                                Iterator iterator = options.iterator();
                                while (iterator.hasNext()) {
                                    String word = (String) iterator.next();
                                    pool.add(new LetterTile(word));
                                }
                                vm.setWordList(pool);
                            }
                        }
                    }
                    // Runs whether or not options were just generated. For a finished word all
                    // options are switched off before they are drawn.
                    List list = (List) vm.wordListLiveData.getValue();
                    if (list != null) {
                        if (Boolean.TRUE.equals(vm.doneLiveData.getValue())) {
                            clearTileSelections(list);
                            vm.setWordList(list);
                        }
                        populateTileButtons(rootView, letterContainer, list);
                        updateOptionHintEnabled(list);
                    }
                } else if (event == QuizEvent.CHECK) {
                    List list = (List) vm.wordListLiveData.getValue();
                    if (list != null) {
                        // Same clearing rule as the keyboard mode's check handling.
                        SelectionMode effectiveQuizMode = vm.getQuizMode();
                        if (effectiveQuizMode == null) effectiveQuizMode = SelectionMode.SINGLE;
                        boolean isCorrect = vm.isAnswerCorrect();
                        boolean isDone = Boolean.TRUE.equals(vm.doneLiveData.getValue());
                        AdvanceMode effectiveViewMode = (AdvanceMode) vm.advanceModeLiveData.getValue();
                        if (effectiveViewMode == null) effectiveViewMode = AdvanceMode.ALWAYS_NEXT;
                        boolean shouldClear;
                        if (effectiveQuizMode == SelectionMode.SINGLE) {
                            shouldClear = effectiveViewMode == AdvanceMode.ALWAYS_NEXT || isCorrect;
                        } else {
                            shouldClear = effectiveViewMode == AdvanceMode.ALWAYS_NEXT || isCorrect || isDone;
                        }
                        if (shouldClear) {
                            clearTileSelections(list);
                            vm.setWordList(list);
                        }
                        populateTileButtons(rootView, letterContainer, list);
                        updateOptionHintEnabled(list);
                    }
                } else if (event == QuizEvent.TIME_UP) {
                    // Time up switches every option off and redraws.
                    List list = (List) vm.wordListLiveData.getValue();
                    if (list != null) {
                        clearTileSelections(list);
                        vm.setWordList(list);
                        populateTileButtons(rootView, letterContainer, list);
                        updateOptionHintEnabled(list);
                    }
                } else if (event == QuizEvent.HINT || event == QuizEvent.UNDO) {
                    List list = (List) vm.wordListLiveData.getValue();
                    if (list != null) {
                        populateTileButtons(rootView, letterContainer, list);
                        updateOptionHintEnabled(list);
                    }
                }
                break;
            }
        }
    }

    /**
     * Each mode first needs the fragment's view, since its buttons are found through it. It leaves
     * early without an answer or word list, and a finished word only clears the flag.
     */
    @Override
    public final void onHint() {
        switch (mode) {
            case MODE_ANSWER: { // ANSWER
                if (((WordFragment) fragment).getView() == null) break;
                QuizViewModel2 vm = (QuizViewModel2) viewModel;
                String answer = vm.getAnswerText();
                if (answer == null) break;
                List list = (List) vm.wordListLiveData.getValue();
                if (list == null || list.isEmpty()) break;
                if (Boolean.TRUE.equals(vm.doneLiveData.getValue())) {
                    vm.setSoundEnabled(false);
                    break;
                }
                // Switches off up to five random keys whose letter is not in the answer. With 12
                // such keys, 5 go off and the hint stays available. With 3 such keys, all go off,
                // the recheck finds none, and NO_MORE_HINTS is sent.
                ArrayList unusedIndices = findUnusedTileIndices(answer, list);
                if (unusedIndices.isEmpty()) {
                    // With nothing left to remove, the view model is told through NO_MORE_HINTS
                    // and the flag is cleared.
                    vm.handleAction(QuizEvent.NO_MORE_HINTS);
                    vm.setSoundEnabled(false);
                    break;
                }
                Collections.shuffle(unusedIndices);
                int revealCount = Math.min(5, unusedIndices.size());
                for (int i = 0; i < revealCount; i++) {
                    LetterTile revealedTile = (LetterTile) list.get((Integer) unusedIndices.get(i));
                    revealedTile.selected = false;
                }
                vm.setWordList(list);
                View hView = ((WordFragment) fragment).getView();
                // Looks the container up again from the fragment view instead of using
                // letterContainer.
                refreshButtonStates(hView, (ViewGroup) hView.findViewById(R.id.letterContainer), list);
                if (findUnusedTileIndices(answer, list).isEmpty()) {
                    vm.handleAction(QuizEvent.NO_MORE_HINTS);
                    vm.setSoundEnabled(false);
                    break;
                }
                vm.setSoundEnabled(true);
                break;
            }
            case MODE_SPELL: { // SPELL
                if (((WordFragment) fragment).getView() == null) break;
                QuizViewModel2 vm = (QuizViewModel2) viewModel;
                String answer = vm.getAnswerText();
                if (answer == null || answer.isEmpty()) break;
                MutableLiveData inputLd = vm.inputLiveData;
                String currentInput = (String) inputLd.getValue();
                if (currentInput == null) currentInput = "";
                // Length of the correctly typed prefix
                int k;
                // Stops at the first mismatch or at the answer's end, so k never exceeds either
                // length. For answer "went" and input "wax", k is 1.
                for (k = 0; k < currentInput.length(); k++) {
                    char c = currentInput.charAt(k);
                    if (k >= answer.length() || c != answer.charAt(k)) break;
                }
                // Clears history and input, then retypes only the correct prefix. The wrong tail
                // ("ax" above) is dropped and the input becomes "w".
                vm.historyLiveData.setValue(new ArrayList());
                inputLd.setValue("");
                for (int m = 0; m < k; m++) {
                    char c = answer.charAt(m);
                    vm.appendInput(String.valueOf(c));
                }
                View sView = ((WordFragment) fragment).getView();
                List tileList = (List) vm.wordListLiveData.getValue();
                ViewGroup container = (ViewGroup) sView.findViewById(R.id.tileContainer);
                if (tileList == null || container == null) break;
                // Re-enables every tile and button, then disables one per prefix letter, so
                // duplicate letters stay in step with what was retyped.
                Iterator<LetterTile> iterator = tileList.iterator();
                while (iterator.hasNext()) {
                    LetterTile tile = iterator.next();
                    tile.selected = true;
                }
                for (int i = 0; i < container.getChildCount(); i++) {
                    View child = container.getChildAt(i);
                    if (child instanceof MaterialButton) {
                        MaterialButton btn = (MaterialButton) child;
                        ParcelHelper.setButtonEnabledState(sView, btn, true);
                    }
                }
                for (int m = 0; m < k; m++) {
                    char c = answer.charAt(m);
                    setLetterButtonState(sView, container, tileList, String.valueOf(c), false);
                }
                // The whole answer is already typed, so there is nothing to reveal: the list is
                // pushed and the flag cleared.
                if (k >= answer.length()) {
                    vm.setWordList(tileList);
                    vm.setSoundEnabled(false);
                    break;
                }
                // Reveals the next letter by using up one of its tiles and appending it; in the
                // example the input becomes "we".
                char expected = answer.charAt(k);
                setLetterButtonState(sView, container, tileList, String.valueOf(expected), false);
                vm.appendInput(String.valueOf(expected));
                vm.setWordList(tileList);
                updateShuffleEnabled();
                break;
            }
            default: { // TENSE
                if (((WordFragment) fragment).getView() == null) break;
                ViewGroup tContainer = (ViewGroup) ((WordFragment) fragment).getView().findViewById(R.id.tileButtonContainer);
                if (tContainer == null) break;
                QuizViewModel2 vm = (QuizViewModel2) viewModel;
                String answer = vm.getAnswerText();
                List tileList = (List) vm.wordListLiveData.getValue();
                if (answer == null || answer.isEmpty() || tileList == null) break;
                if (Boolean.TRUE.equals(vm.doneLiveData.getValue())) {
                    vm.setSoundEnabled(false);
                    break;
                }
                // The candidates are enabled options whose text differs from the answer.
                ArrayList unusedIndicesT = new ArrayList();
                for (int i = 0; i < tileList.size(); i++) {
                    LetterTile tile = (LetterTile) tileList.get(i);
                    if (tile.selected && !tile.letter.equals(answer)) {
                        unusedIndicesT.add(i);
                    }
                }
                if (unusedIndicesT.isEmpty()) {
                    vm.handleAction(QuizEvent.NO_MORE_HINTS);
                    vm.setSoundEnabled(false);
                    break;
                }
                // Picks one candidate with the Random held in payload and switches it off.
                int revealIdx = ((Random) payload).nextInt(unusedIndicesT.size());
                int actualIdx = (Integer) unusedIndicesT.get(revealIdx);
                ((LetterTile) tileList.get(actualIdx)).selected = false;
                vm.setWordList(tileList);
                View tView = ((WordFragment) fragment).getView();
                populateTileButtons(tView, tContainer, tileList);
                // With three options, one hint leaves two enabled, so the count reaches 2 and
                // NO_MORE_HINTS follows at once. This hint never switches off the answer itself.
                int remaining = 0;
                for (LetterTile tile : (List<LetterTile>) tileList) {
                    if (tile.selected) {
                        remaining++;
                    }
                }
                if (remaining <= 2) {
                    vm.handleAction(QuizEvent.NO_MORE_HINTS);
                    vm.setSoundEnabled(false);
                    break;
                }
                vm.setSoundEnabled(true);
                break;
            }
        }
    }

    /**
     * Removes the last typed character. The option-list mode does nothing here.
     */
    @Override
    public final void onDelete() {
        switch (mode) {
            case MODE_ANSWER: {
                if (((WordFragment) fragment).getView() != null) {
                    QuizViewModel2 vm = (QuizViewModel2) viewModel;
                    String currentInput = (String) vm.inputLiveData.getValue();
                    if (currentInput != null && !currentInput.isEmpty()) {
                        vm.deleteLastLetter();
                    }
                }
                break;
            }
            case MODE_SPELL: {
                if (((WordFragment) fragment).getView() == null) break;
                QuizViewModel2 vm = (QuizViewModel2) viewModel;
                String input = (String) vm.inputLiveData.getValue();
                if (input == null || input.isEmpty()) break;
                // The character is read before deleteLastLetter, so the matching tile and button
                // can be turned back on afterwards.
                char removedChar = input.charAt(input.length() - 1);
                vm.deleteLastLetter();
                ViewGroup container = (ViewGroup) ((WordFragment) fragment).getView().findViewById(R.id.tileContainer);
                List list = (List) vm.wordListLiveData.getValue();
                if (list == null || container == null) break;
                // Re-enables only one tile and one button with that letter, mirroring how typing
                // used up one.
                setLetterButtonState(((WordFragment) fragment).getView(), container, list, String.valueOf(removedChar), true);
                vm.setWordList(list);
                updateShuffleEnabled();
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Enables the hint while more than one tile is still enabled.
     */
    public void updateShuffleEnabled() {
        // The threshold is more than one, so with a single enabled tile left, such as the last
        // letter of the word, the flag is cleared.
        QuizViewModel2 vm = (QuizViewModel2) viewModel;
        List list = (List) vm.wordListLiveData.getValue();
        if (list == null || list.isEmpty()) {
            vm.setSoundEnabled(false);
        } else if (Boolean.TRUE.equals(vm.doneLiveData.getValue())) {
            vm.setSoundEnabled(false);
        } else {
            int selectedCount = 0;
            for (LetterTile lt : (List<LetterTile>) list) {
                if (lt.selected) {
                    selectedCount++;
                }
            }
            vm.setSoundEnabled(selectedCount > 1);
        }
    }

    /**
     * Enables the hint while some enabled tile is not part of the answer.
     */
    public void updateHintEnabled(String answer, List list) {
        // Done is checked before the list, so a finished word clears the flag even when the list
        // is null.
        QuizViewModel2 vm = (QuizViewModel2) viewModel;
        if (Boolean.TRUE.equals(vm.doneLiveData.getValue())) {
            vm.setSoundEnabled(false);
        } else if (list == null || list.isEmpty()) {
            vm.setSoundEnabled(false);
        } else {
            vm.setSoundEnabled(!findUnusedTileIndices(answer, list).isEmpty());
        }
    }

    /**
     * Enables the hint while more than two options are still enabled.
     */
    public void updateOptionHintEnabled(List list) {
        // Unlike the other two, this needs a non-null list. With three options the flag stays set
        // only while all three are enabled.
        QuizViewModel2 vm = (QuizViewModel2) viewModel;
        if (Boolean.TRUE.equals(vm.doneLiveData.getValue())) {
            vm.setSoundEnabled(false);
        } else if (list.isEmpty()) {
            vm.setSoundEnabled(false);
        } else {
            int selectedCount = 0;
            for (LetterTile tile : (List<LetterTile>) list) {
                if (tile.selected) {
                    selectedCount++;
                }
            }
            vm.setSoundEnabled(selectedCount > 2);
        }
    }

    /**
     * Builds the spelling pool once per word: one tile per character of the answer, spaces and
     * punctuation included and duplicates kept, in random order, so "see" gives s, e, e shuffled.
     * A null answer yields an empty list.
     */
    public void shuffleLetterTiles() {
        QuizViewModel2 vm = (QuizViewModel2) viewModel;
        List existingList = (List) vm.wordListLiveData.getValue();
        // Returning here is what keeps the pool stable across rebinding and redraws.
        if (existingList != null && !existingList.isEmpty()) return;

        String word = vm.getAnswerText();
        if (word == null) word = "";

        ArrayList letters = new ArrayList();
        char[] chars = word.toCharArray();
        for (char c : chars) {
            letters.add(c);
        }
        Collections.shuffle(letters);

        ArrayList pool = new ArrayList(letters.size());
        for (Character letter : (ArrayList<Character>) letters) {
            pool.add(new LetterTile(String.valueOf(letter)));
        }
        vm.setWordList(pool);
    }

    /**
     * Keeps the keyboard's tile list in line with the rows. The list is rebuilt, one tile per key
     * in row order, when it is missing or empty or when its set of normalized keys differs from
     * that of the rows. The comparison is by set, so order and counts are ignored. A new word that
     * adds an apostrophe to the bottom row forces a rebuild, while the same keys keep the existing
     * tiles and their states.
     */
    public void syncAnswerTiles(String[] rows) {
        QuizViewModel2 vm = (QuizViewModel2) viewModel;
        List existingList = (List) vm.wordListLiveData.getValue();
        if (existingList == null) existingList = new ArrayList();

        boolean needsReset = existingList.isEmpty();
        if (!needsReset) {
            HashSet expected = new HashSet();
            String[] allRows = rows;
            int rowCount = rows.length;
            for (int rowIndex = 0; rowIndex < rowCount; ++rowIndex) {
                String row = allRows[rowIndex];
                for (char c : row.toCharArray()) {
                    expected.add(ParcelHelper.normalizeKey(String.valueOf(c)));
                }
            }
            HashSet actual = new HashSet();
            for (LetterTile lt : (List<LetterTile>) existingList) {
                actual.add(ParcelHelper.normalizeKey(lt.letter));
            }
            needsReset = !expected.equals(actual);
        }

        if (needsReset) {
            ArrayList pool = new ArrayList();
            String[] allRows = rows;
            int rowCount = rows.length;
            for (int rowIndex = 0; rowIndex < rowCount; ++rowIndex) {
                String row = allRows[rowIndex];
                char[] chars = row.toCharArray();

                for (char character : chars) {
                    pool.add(new LetterTile(String.valueOf(character)));
                }
            }
            // Fresh tiles replace all old ones, so earlier states are lost.
            vm.setWordList(pool);
        }
    }

    /**
     * Keyboard rows; the last row gets a space and the answer's non-letter characters appended.
     */
    public String[] buildKeyboardRows(String answer) {
        // payload must be the String[] set by the constructor for keyboard mode. The stored rows
        // are copied, not changed, so extras from one answer do not carry over to the next.
        String[] keyboardRows = (String[]) payload;
        String[] rows = new String[keyboardRows.length];
        // Copies every row but the last, which is rebuilt below.
        System.arraycopy(keyboardRows, 0, rows, 0, keyboardRows.length - 1);

        StringBuilder bottom = new StringBuilder(keyboardRows[keyboardRows.length - 1]);
        if (answer != null) {
            // "o'clock" yields the bottom row "ZXCVBNM'". Each non-letter is appended once per
            // occurrence, so "a-b-c" yields "ZXCVBNM--".
            if (answer.contains(" ")) bottom.append(" ");
            char[] chars = answer.toCharArray();
            int length = chars.length;

            for (int index = 0; index < length; ++index) {
                char c = chars[index];
                if (!Character.isLetter(c) && c != ' ') {
                    bottom.append(c);
                }
            }
        }
        rows[keyboardRows.length - 1] = bottom.toString();
        return rows;
    }

    /**
     * Redraws the keyboard from scratch: one centered horizontal row per string and one button per
     * character, all sized from the same ButtonStyle. refreshButtonStates walks this two-level row
     * and button nesting.
     */
    public void buildKeyboardRowViews(ViewGroup rootView, ViewGroup container, String[] rows) {
        container.removeAllViews();
        ButtonStyle style = ActionBarBase.computeLayoutDimensions(rootView);
        String[] allRows = rows;
        int rowCount = rows.length;

        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            String row = allRows[rowIndex];
            LinearLayout rowLayout = new LinearLayout(rootView.getContext());
            // 0 is horizontal orientation, gravity 1 centers horizontally, and -2 is wrap content.
            rowLayout.setOrientation(0);
            rowLayout.setGravity(1);
            rowLayout.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));

            char[] chars = row.toCharArray();
            int charCount = chars.length;

            for (int charIndex = 0; charIndex < charCount; charIndex++) {
                char c = chars[charIndex];
                String letter = String.valueOf(c);
                // A space is shown as a visible symbol, but the listener receives the real space.
                String displayText = letter.equals(" ") ? "␣" : letter;
                MaterialButton btn = ActionBarBase.createStyledButton(rootView, displayText, style, new LetterKeyListener(this, letter));
                rowLayout.addView(btn);
            }
            container.addView(rowLayout);
        }
    }

    /**
     * Redraws the spelling pool as one flat button per tile, added directly to letterContainer in
     * list order. It needs bindView to have set letterContainer and the ButtonStyle payload. An
     * empty or missing list leaves the container empty.
     */
    public void rebuildLetterButtons() {
        letterContainer.removeAllViews();
        QuizViewModel2 vm = (QuizViewModel2) viewModel;
        List list = (List) vm.wordListLiveData.getValue();
        if (list == null || list.isEmpty()) return;

        boolean isDone = Boolean.TRUE.equals(vm.doneLiveData.getValue());

        for (int i = 0; i < list.size(); ++i) {
            LetterTile tile = (LetterTile) list.get(i);
            String letter = tile.letter;
            String displayText = " ".equals(letter) ? "␣" : letter;
            // Each listener receives its own tile object, so duplicate letters map to separate
            // tiles.
            MaterialButton btn = ActionBarBase.createStyledButton(rootView, displayText, (ButtonStyle) payload, new AnswerTileListener(this, letter, tile, list));
            boolean enabled = tile.selected && !isDone;
            ParcelHelper.setButtonEnabledState(rootView, btn, enabled);
            letterContainer.addView(btn);
        }
    }

    /**
     * Redraws the options as full-width buttons stacked in list order. The done flag is read once
     * and handed to every PoolTileListener, so the buttons must be rebuilt when done changes, as
     * the event handlers do. The list must be non-null.
     */
    public void populateTileButtons(View rootView, ViewGroup container, List list) {
        if (container == null) return;
        container.removeAllViews();

        int marginPx = (int) rootView.getResources().getDimension(R.dimen.activity_horizontal_margin);
        ButtonStyle style = ActionBarBase.computeLayoutDimensions(rootView);
        QuizViewModel2 vm = (QuizViewModel2) viewModel;
        boolean isDone = Boolean.TRUE.equals(vm.doneLiveData.getValue());

        for (int i = 0; i < list.size(); ++i) {
            LetterTile tile = (LetterTile) list.get(i);
            MaterialButton btn = ActionBarBase.createStyledButton(rootView, tile.letter, style, new PoolTileListener(this, tile, isDone));
            boolean enabled = tile.selected && !isDone;
            ParcelHelper.setButtonEnabledState(rootView, btn, enabled);

            // -1 is match-parent width and -2 is wrap-content height. Every button gets horizontal
            // margins, and only the last gets a bottom margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            if (i == list.size() - 1) {
                params.setMargins(marginPx, 0, marginPx, marginPx);
            } else {
                params.setMargins(marginPx, 0, marginPx, 0);
            }
            btn.setLayoutParams(params);
            container.addView(btn);
        }
    }

    /**
     * Sets each keyboard button's enabled state from the tile whose normalized key matches the
     * button text, without rebuilding any views. A button with no matching tile, a null list or a
     * finished word ends up disabled.
     */
    public void refreshButtonStates(View rootView, ViewGroup container, List list) {
        if (container == null) return;

        HashMap lookup = new HashMap();
        if (list != null) {
            for (Object obj : list) {
                LetterTile lt = (LetterTile) obj;
                String k = ParcelHelper.normalizeKey(lt.letter);
                // A later tile with the same key replaces an earlier one, so the button follows
                // the last such tile.
                lookup.put(k, lt);
            }
        }

        QuizViewModel2 vm = (QuizViewModel2) viewModel;
        boolean isDone = Boolean.TRUE.equals(vm.doneLiveData.getValue());

        // Only buttons inside row groups are visited, matching buildKeyboardRowViews; a button
        // placed directly in the container is skipped.
        for (int i = 0; i < container.getChildCount(); ++i) {
            View child = container.getChildAt(i);
            if (child instanceof ViewGroup) {
                ViewGroup row = (ViewGroup) child;
                for (int j = 0; j < row.getChildCount(); ++j) {
                    View btnView = row.getChildAt(j);
                    if (btnView instanceof MaterialButton) {
                        MaterialButton btn = (MaterialButton) btnView;
                        String key = ParcelHelper.normalizeKey(btn.getText().toString());
                        LetterTile tile = (LetterTile) lookup.get(key);
                        boolean enabled = tile != null && tile.selected && !isDone;
                        ParcelHelper.setButtonEnabledState(rootView, btn, enabled);
                    }
                }
            }
        }
    }
}
