/*
 * Reads the test rows for one part from the repository, totals them into a ResultSummary, stores
 * the rows and totals in a per-key ProgressState, and posts a copy of the whole key map to
 * statsLiveData. The loading flag reports whether the last read failed and is posted only when its
 * value changes. loadResults does its work on the calling thread, and postValue makes both
 * publications usable from a background thread.
 */
package app.quiz;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import app.stats.ResultSummary;
import app.store.TestRepositoryImpl;

import com.veltario.irregularverbs.repositories.TestRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TestResultsViewModel extends androidx.lifecycle.AndroidViewModel {

    public final TestRepositoryImpl repository;
    // set to true when the tests database cannot be read
    public final MutableLiveData loading = new MutableLiveData(Boolean.FALSE);
    public final Object loadingLock = new Object();
    // last value handed to loading, guarded by loadingLock
    private Boolean lastLoading = Boolean.FALSE;
    public final HashMap cache = new HashMap<>();
    public final Object cacheLock = new Object();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final MutableLiveData statsLiveData = new MutableLiveData(new HashMap());

    public final HashMap<String, ProgressState> statsByKey = new HashMap<>();

    public TestResultsViewModel(Application application) {
        super(application);
        repository = TestRepositoryImpl.getInstance(application);
    }

    /**
     * Creates a state on first use of a key; later calls return that same instance.
     */
    public final ProgressState statsFor(String key) {
        ProgressState s = statsByKey.get(key);
        if (s == null) {
            s = new ProgressState();
            statsByKey.put(key, s);
        }
        return s;
    }

    public final void loadResults(String listKey) {
        ArrayList<HashMap<String, Object>> listOfResults;
        try {
            listOfResults = repository.getTestsByPart(listKey);
            setLoading(false);
        } catch (TestRepository.TestsDbBrokenException e) {
            setLoading(true);
            // On a broken database the empty list gives a summary with every count at zero.
            listOfResults = new ArrayList<>();
        }
        ResultSummary rs = new ResultSummary();
        rs.testCount = listOfResults.size();
        for (HashMap<String, Object> m : listOfResults) {
            // Example: rows {right_answers 3, questions 5, score 60} and {right_answers 0,
            // questions 5, score "0"} give testCount 2, answeredTests 1, totalRightAnswers 3,
            // totalQuestions 10, totalScore 60.
            int r = toInt(m.get("right_answers"));
            int q = toInt(m.get("questions"));
            int s = toInt(m.get("score"));
            if (r > 0) rs.answeredTests++;
            rs.totalRightAnswers += r;
            rs.totalQuestions += q;
            rs.totalScore += s;
        }
        ProgressState state = statsFor(listKey);
        state.items = listOfResults;
        state.cursor = rs;
        // Each load replaces items and cursor and resets finished, whatever they held before.
        state.finished = false;

        publishStats();
    }

    /**
     * Numbers are truncated by intValue, so 3.9 gives 3; "12" gives 12, while " 12", "abc", null
     * or any other type gives 0.
     */
    public static int toInt(Object value) {
        if (value == null) return 0;
        if (value instanceof Number) return ((Number) value).intValue();
        if (value instanceof String) {
            try { return Integer.parseInt((String) value); }
            catch (NumberFormatException e) { return 0; }
        }
        return 0;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // shutdown lets queued tasks finish but rejects new submissions.
        executor.shutdown();
    }

    public final void publishStats() {
        // A shallow copy: observers get a fixed set of keys, but the ProgressState objects are the
        // same instances that later loads change.
        statsLiveData.postValue(new HashMap<>(statsByKey));
    }

    public final void setLoading(boolean isLoading) {
        synchronized (loadingLock) {
            Boolean current = lastLoading;
            // Posting only on change means two failed loads in a row post true once.
            if (current == null || current != isLoading) {
                lastLoading = isLoading;
                loading.postValue(isLoading);
            }
        }
    }
}
