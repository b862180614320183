/*
 * Five time-based word filters, each tied to a WordGroup, a title resource and a filterable flag
 * that isLocked reports. getWords looks up the matching word list in a map held as the
 * LessonViewModel's selection value, keyed by group name.
 */
package app.practice;

import options.LabelledOption;
import options.TitledOption;
import app.quiz.LessonViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public enum WordPeriod implements TitledOption, LabelledOption {
    TODAY(WordGroup.TODAY_WORDS,  2131821468, false),
    YESTERDAY(WordGroup.YESTERDAY_WORDS, 2131821512, true),
    LAST_7_DAYS(WordGroup.LAST_7_DAYS,  2131820988, true),
    IN_LEARNING(WordGroup.LEARNED_WORDS, 2131820992, true),
    MASTERED(WordGroup.MASTERED_WORDS, 2131821106, true);

    public final WordGroup wordSet;
    public final int titleRes;
    public final boolean filterable;

    WordPeriod(WordGroup wordSet, int titleRes, boolean filterable) {
        this.wordSet = wordSet;
        this.titleRes = titleRes;
        this.filterable = filterable;
    }

    /**
     * Only TODAY reports unlocked.
     */
    @Override
    public final boolean isLocked() {
        return filterable;
    }

    @Override
    public final int getTitleRes() {
        return titleRes;
    }

    /**
     * Returns the immutable Collections.emptyList() when the view model or its selection value is
     * null, and a new empty ArrayList when the map lacks the key. Only a present key yields the
     * stored list itself. The map and its values are cast without checks, so a value of another
     * type throws ClassCastException.
     */
    public final List getWords(LessonViewModel viewModel) {
        if (viewModel != null && viewModel.selection.getValue() != null) {
            HashMap<String,List> wordMap = (HashMap) viewModel.selection.getValue();

            String wordSetName;
            // Each key spelled here equals name() of the constant's wordSet, e.g. YESTERDAY gives
            // "YESTERDAY_WORDS", so renaming a WordGroup constant means updating this switch too.
            switch (this) {
                case MASTERED: wordSetName = "MASTERED_WORDS"; break;
                case IN_LEARNING: wordSetName = "LEARNED_WORDS"; break;
                case LAST_7_DAYS: wordSetName = "LAST_7_DAYS"; break;
                case YESTERDAY: wordSetName = "YESTERDAY_WORDS"; break;
                case TODAY: wordSetName = "TODAY_WORDS"; break;
                // No current constant reaches this branch, because all five are matched above.
                default: return Collections.emptyList();
            }

            return wordMap.containsKey(wordSetName) ? (List)wordMap.get(wordSetName) : new ArrayList<>();
        } else {
            return Collections.emptyList();
        }
    }
}
