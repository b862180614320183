package app.work;

import androidx.lifecycle.MutableLiveData;

import app.quiz.TestResultsViewModel;
import app.store.TestResult;

import com.veltario.irregularverbs.repositories.TestRepository;

/**
 * Background read for the Tests tab, by kind. Kind 3: the stored result of one test; it is posted
 * only when it differs from the one already held, so only a new save (or unlock) of that test
 * makes the tab reload the test's section.
 */
public final class FetchTask implements Runnable {
    public final TestResultsViewModel viewModel;
    public final int id;
    public final MutableLiveData liveData;
    public final int kind;

    public FetchTask(TestResultsViewModel viewModel, int id, MutableLiveData liveData, int kind) {
        this.viewModel = viewModel;
        this.id = id;
        this.liveData = liveData;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 3) throw new IllegalStateException("No fetch of kind " + kind);
        TestResult result;
        try {
            result = viewModel.repository.getTestStats(id);
        } catch (TestRepository.TestsDbBrokenException e) {
            viewModel.setLoading(true);
            return;
        }
        if (result != liveData.getValue()) {
            liveData.postValue(result);
        }
    }
}
