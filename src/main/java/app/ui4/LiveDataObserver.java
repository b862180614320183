package app.ui4;

import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.ui2.DeferredUpdate;
import app.quiz.ProgressState;
import app.quiz.ResetTask;
import app.quiz.TestResultsViewModel;
import app.stats.ui.SectionAdapter;
import app.store.TestResult;
import app.work.FetchTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * One observer class serves three kinds of update, fixed at construction: 0 for the stats map, 1
 * for a single test result, and anything else for the tests database's broken flag (viewModel.loading).
 */
public final class LiveDataObserver implements Observer {

    public final int kind;
    public final TestFragment owner;

    public LiveDataObserver(TestFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object arg) {
        switch (kind) {
            case 0: {
                HashMap value = (HashMap) arg;
                TestFragment self = owner;
                SectionAdapter adapter = self.adapter;
                // A null map is passed to the adapter as an empty map, so the adapter never holds
                // null stats.
                if (adapter != null) {
                    // Submit new map to adapter
                    adapter.statsByKey = value == null ? new HashMap<>() : value;
                    adapter.notifyDataSetChanged();
                }
                if (value != null && self.canLoad()) {
                    // Observe each loaded progress result for these stats
                    for (ProgressState pp2 : (Collection<ProgressState>) value.values()) {
                        // Extract loaded items from state
                        ArrayList items =
                                pp2 != null ? pp2.items : null;
                        if (items == null) continue;
                        for (HashMap map : (ArrayList<HashMap>) items) {
                            // Extract ID from progress result item
                            int id = -1;
                            // _id may be a Number or text. Text that fails to parse leaves id at
                            // -1, and ids of 0 or less are skipped. For example "42" gives 42,
                            // while "abc" is ignored.
                            Object value2 = map.get("_id");
                            if (value2 != null) {
                                if (value2 instanceof Number) {
                                    id = ((Number) value2).intValue();
                                } else {
                                    try {
                                        id = Integer.parseInt(String.valueOf(value2));
                                    } catch (Exception e) {
                                        // Non-numeric ids are skipped
                                    }
                                }
                            }
                            // loadedIds.add returns false for an id already seen, so each id gets
                            // one observer until the set is cleared on a repair.
                            if (id > 0 && self.loadedIds.add(id)) {
                                // Begin loading results for this item
                                TestResultsViewModel viewModel = self.viewModel;
                                MutableLiveData liveData;
                                // Lookup and insert happen under cacheLock, so two callers cannot
                                // both create an entry and start two fetches for the same id.
                                synchronized (viewModel.cacheLock) {
                                    liveData = (MutableLiveData) viewModel.cache.get(id);
                                    if (liveData == null) {
                                        // Create LiveData in cache map
                                        liveData = new MutableLiveData();
                                        viewModel.cache.put(id, liveData);
                                        // Fetch stored item in background
                                        viewModel.executor.execute(new FetchTask(
                                                viewModel, id, liveData, 3));
                                    }
                                }
                                // Observe the result for this item
                                liveData.observe(self.getViewLifecycleOwner(),
                                        new LiveDataObserver(self, 1));
                            }
                        }
                    }
                }
            }
            break;
            case 1: {
                // Observing result for an item
                TestResult value = (TestResult) arg;
                TestFragment self = owner;
                if (value != null) {
                    // Enqueue background update for this result
                    TestResultsViewModel viewModel = self.viewModel;
                    viewModel.executor.execute(new DeferredUpdate(viewModel, value.id, 6));
                }
            }
            break;
            default: {
                // Observing whether the tests database is broken
                Boolean value = (Boolean) arg;
                boolean result;
                TestFragment self = owner;
                // A null value is treated as readable.
                if (value != null) {
                    result = value;
                } else {
                    result = false;
                }
                // The broken panel (with its reset) or the list
                View loggedInView = self.loggedInView;
                if (loggedInView != null)
                    loggedInView.setVisibility(result ? View.VISIBLE : View.GONE);
                View loggedOutView = self.loggedOutView;
                if (loggedOutView != null)
                    loggedOutView.setVisibility(result ? View.GONE : View.VISIBLE);
                // Clean-up runs only on a change from broken to readable, not on every false
                // value. wasLoggedIn is updated afterwards, so it triggers once per repair.
                if (self.wasLoggedIn && !result) {
                    // Refresh the adapter
                    SectionAdapter adapter = self.adapter;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // Clear loaded items tracking
                    self.loadedIds.clear();
                    // Reset the view model state in background
                    TestResultsViewModel viewModel = self.viewModel;
                    viewModel.executor.execute(new ResetTask(viewModel, 0));
                    self.clearStats();
                }
                self.wasLoggedIn = result;
            }
            break;
        }
    }
}
