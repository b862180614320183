package app.ui4;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ClickDispatcher;
import app.practice.ExerciseConfig;
import app.quiz.TestResultsViewModel;
import app.stats.ui.SectionAdapter;
import app.tasks.DispatchTask;
import app.work.FetchTask;

import com.veltario.irregularverbs.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * The main screen's Tests tab: one card per test section (ExerciseConfig) with its score, stars
 * and progress; a section opens into its level grid. Under them a button resets the test results
 * (ClickDispatcher's default action); while the tests database can't be read, a panel says so in
 * the sections' place. A reset clears what the tab holds and marks it reset, and the sections are
 * asked for again.
 */
public class TestFragment extends Fragment {
    public TestResultsViewModel viewModel;
    // keys of the sections whose results the tab has asked for
    public final ArrayList results = new ArrayList();
    public boolean statsReset;
    public SectionAdapter adapter;
    // tests whose stored result the tab follows
    public final HashSet<Integer> loadedIds = new HashSet<>();
    // the panel shown while the tests database is broken, and the section list
    public View loggedInView;
    public View loggedOutView;
    public boolean wasLoggedIn;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tests_tab, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(TestResultsViewModel.class);
        RecyclerView list = view.findViewById(R.id.tests_tab_recycler_view);
        loggedOutView = list;
        loggedInView = view.findViewById(R.id.tests_tab_broken_panel);
        view.findViewById(R.id.tests_tab_reset_button).setOnClickListener(new ClickDispatcher(this, 22));
        adapter = new SectionAdapter(requireActivity(), new ArrayList(Arrays.asList(ExerciseConfig.values())),
                new ResultsHandler(this));
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
        viewModel.statsLiveData.observe(getViewLifecycleOwner(), new LiveDataObserver(this, 0));
        viewModel.loading.observe(getViewLifecycleOwner(), new LiveDataObserver(this, 2));
        requestResults();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (statsReset) {
            clearStats();
        }
        // A test taken since then has saved its result: the results followed so far are read
        // again after the saves queued on the repository.
        HashMap cached;
        synchronized (viewModel.cacheLock) {
            cached = new HashMap(viewModel.cache);
        }
        ExecutorService repositoryWork = (ExecutorService) viewModel.repository.executor;
        for (Object entry : cached.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            repositoryWork.execute(new FetchTask(viewModel, (Integer) e.getKey(), (MutableLiveData) e.getValue(), 3));
        }
    }

    // The tab follows the tests' results only while it shows them.
    public final boolean canLoad() {
        return isAdded() && getView() != null;
    }

    // The results are asked for again from the start (each test's stored result followed anew:
    // a reset emptied the results model's cache).
    public final void clearStats() {
        results.clear();
        loadedIds.clear();
        statsReset = false;
        requestResults();
    }

    // Every section's results load once (its score, stars and progress show while it is closed).
    public final void requestResults() {
        for (ExerciseConfig config : ExerciseConfig.values()) {
            if (!results.contains(config.key)) results.add(config.key);
        }
        viewModel.executor.execute(new DispatchTask(24, viewModel, new HashSet<String>(results)));
    }
}
