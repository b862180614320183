package app.ui4;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltario.irregularverbs.R;

import java.util.ArrayList;

import app.main.AdRequestConfig;
import app.practice.Language;
import app.quiz.LessonViewModel;
import app.stats.ui.WordListAdapter;

/**
 * The main screen's Vocabulary tab: every verb of the chosen word group (all of them unless the
 * group filter says otherwise) as a card with its level, translation or meanings, three forms and
 * progress. Coming back with another translation language chosen (Settings) builds the list again.
 */
public class VocabularyFragment extends Fragment {
    public LessonViewModel viewModel;
    public RecyclerView recyclerView;
    public WordListAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vocabulary, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(requireActivity()).get(LessonViewModel.class);
        recyclerView = view.findViewById(R.id.vocabulary_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Language language = AdRequestConfig.getInstance(requireContext()).getLanguage();
        String code = language != null ? language.code : "";
        ArrayList<Integer> ids = viewModel.selection.getValue().get(viewModel.modeFilter.getValue().name());
        if (adapter == null || !adapter.language.equals(code)) {
            adapter = new WordListAdapter(requireActivity(), ids, viewModel, false);
            recyclerView.setAdapter(adapter);
        } else {
            // Progress may have moved in a lesson or on a card meanwhile.
            adapter.setItems(ids);
        }
    }
}
