/*
 * Feeds the stats screen's word list adapter from LiveData changes. With kind 0 it reacts to a new
 * period and shows that period's list from the current selection map. With other kinds it reacts
 * to a new selection map, restyles the repeat and start buttons, updates the empty layout and
 * shows the current period's list. Both paths look a list up by the period's wordSet name and
 * submit a fresh ArrayList.
 */
package app.ui4;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Observer;

import app.stats.ui.WordListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import app.practice.WordPeriod;

/**
 * Observes the selected period (kind 0) or the word lists (other kinds) and pushes the
 * matching word list to the list consumer.
 */
public final class ObserverAdapter implements Observer {
    public final int kind;
    public final StatsFragment owner;
    public final WordListAdapter source;

    public ObserverAdapter(StatsFragment owner, WordListAdapter source, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.source = source;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0: {
                WordPeriod currentMode = (WordPeriod) value;
                // With no map yet the period change is ignored; when a map arrives, the other
                // branch reads dayFilter and shows that period's list.
                HashMap<String, ArrayList<Integer>> wordLists = (HashMap) this.owner.viewModel.selection.getValue();
                if (wordLists != null) {
                    String name = currentMode.wordSet.name();
                    ArrayList arrayList = wordLists.get(name);

                    // A missing list is shown as empty rather than leaving the old items.
                    if (arrayList == null) {
                        arrayList = new ArrayList();
                    }
                    ArrayList newWords = new ArrayList(arrayList);
                    this.source.setItems(newWords);
                }
                break;
            }
            default: {
                HashMap<String, ArrayList<Integer>> wordLists = (HashMap) value;
                StatsFragment fragment = this.owner;

                if (wordLists == null) {
                    return;
                }
                Context context = fragment.getActivity();
                if (context != null) {
                    ArrayList todayWords = wordLists.get("TODAY_WORDS");
                    ArrayList yesterdayWords = wordLists.get("YESTERDAY_WORDS");
                    ArrayList lastWeekWords = wordLists.get("LAST_7_DAYS");
                    // The repeat button counts as active when any of the three recent-day lists
                    // has words.
                    boolean hasActualRepeats = (todayWords != null && !todayWords.isEmpty()) || (yesterdayWords != null && !yesterdayWords.isEmpty()) || (lastWeekWords != null && !lastWeekWords.isEmpty());
                    boolean needsMoreLessons = fragment.needsMoreLessons(wordLists);

                    // Both buttons are styled only while an activity is attached; the list update
                    // below runs regardless.
                    StatsFragment.styleButton(fragment.requireContext(), fragment.repeatButton, hasActualRepeats, 2131034190, 2131034189);

                    StatsFragment.styleButton(fragment.getContext(), fragment.startButton, needsMoreLessons, 2131034186, 2131034185);
                }
                WordPeriod currentMode = (WordPeriod) fragment.viewModel.dayFilter.getValue();
                // Before any period is chosen, the TODAY list is shown.
                if (currentMode == null) {
                    currentMode = WordPeriod.TODAY;
                }
                String name = currentMode.wordSet.name();
                ArrayList arrayList = wordLists.get(name);

                if (arrayList == null) {
                    arrayList = new ArrayList();
                }
                // A non-empty list hides the empty layout and an empty one shows it. The list is
                // submitted either way, so the previous words disappear.
                fragment.emptyLayout.setVisibility(arrayList.isEmpty() ? View.VISIBLE : View.GONE);
                ArrayList newWords = new ArrayList(arrayList);
                this.source.setItems(newWords);
            }
        }
    }
}
