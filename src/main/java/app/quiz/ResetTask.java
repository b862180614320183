/*
 * Runs one of two resets on a TestResultsViewModel, chosen by kind. Kind 0 clears the in-memory
 * stats and republishes them. Any other value clears the repository database, posts an empty stats
 * map, ends loading, and clears the cache while holding cacheLock.
 */
package app.quiz;

import java.util.HashMap;

public final class ResetTask implements Runnable {

    public final int kind;
    public final TestResultsViewModel owner;

    public ResetTask(TestResultsViewModel viewModel, int type) {
        this.kind = type;
        this.owner = viewModel;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                TestResultsViewModel viewModel = this.owner;
                viewModel.statsByKey.clear();
                viewModel.publishStats();
                return;
            }
            default: {
                TestResultsViewModel global = this.owner;
                global.repository.clearDatabase();
                global.statsByKey.clear();
                // Unlike setValue, postValue can be called from a thread other than the main one.
                global.statsLiveData.postValue(new HashMap<>());
                global.setLoading(false);
                synchronized (global.cacheLock) {
                    global.cache.clear();
                    return;
                }
            }
        }
    }
}
