package app.ui4;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.quiz.TestResultsViewModel;

import com.veltario.irregularverbs.R;

import java.util.ArrayList;

/**
 * The main screen's Tests tab: the test sections with their results (the tab's list comes with the
 * Tests tab itself). A reset of the results clears what the tab holds and marks it reset.
 */
public class TestFragment extends Fragment {
    public TestResultsViewModel viewModel;
    public final ArrayList results = new ArrayList();
    public boolean statsReset;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tests_tab, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(TestResultsViewModel.class);
    }
}
