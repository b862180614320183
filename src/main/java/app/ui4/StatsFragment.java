/*
 * Builds the statistics screen: a one-column word list, a card with up to four counts and two line
 * charts, period chips and two lesson buttons. All of these are tied to a LessonViewModel scoped
 * to the host activity. onAttach fetches AdRequestConfig. onViewCreated finds the views, builds
 * the card, and registers observers on dayFilter, selection and statsData for the view's
 * lifecycle. onResume asks the model to reload its word lists.
 */
package app.ui4;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltario.irregularverbs.R;
import com.db.williamchart.view.LineChartView;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.base.BaseController;
import app.chart.StatsCardView;
import stats.StatsData;
import chips.ChipGroupUtils;
import app.main.AdRequestConfig;
import app.practice.WordPeriod;
import app.practice.handlers.PracticeDataObserver;
import app.quiz.LessonViewModel;
import app.stats.ui.WordListAdapter;
import app.ui3.PromptView;
import app.util.IndexedCallback;

// Statistics main screen
public class StatsFragment extends Fragment {
    /**
     * Assigned in onViewCreated and null before then, which is why onResume checks it.
     */
    public LessonViewModel viewModel;
    /**
     * Obtained in onAttach with the application context, not the fragment's context.
     */
    public AdRequestConfig dataHelper;
    public FrameLayout chartContainer;
    public RecyclerView recyclerView;
    public LinearLayout periodLayout;
    public LinearLayout emptyLayout;
    public TextView emptyText;
    public MaterialButton startButton;
    public MaterialButton repeatButton;

    /**
     * Enabled buttons use the given text and background color resource ids, and the text color
     * also tints the icon. Disabled buttons ignore both and use secondary_text on view_background.
     */
    public static void styleButton(Context context, MaterialButton button, boolean isEnabled, int textColor, int bgColor) {
        button.setEnabled(isEnabled);
        if (isEnabled) {
            button.setTextColor(ContextCompat.getColor(context, textColor));
            button.setIconTint(ColorStateList.valueOf(ContextCompat.getColor(context, textColor)));
            ViewCompat.setBackgroundTintList(button, ColorStateList.valueOf(ContextCompat.getColor(context, bgColor)));
        } else {
            button.setTextColor(ContextCompat.getColor(context, R.color.secondary_text));
            button.setIconTint(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.secondary_text)));
            ViewCompat.setBackgroundTintList(button, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.view_background)));
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        Context c = context.getApplicationContext();
        dataHelper = AdRequestConfig.getInstance(c);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        // Passing false for attachToRoot leaves adding the view to the fragment system.
        return inflater.inflate(R.layout.fragment_stats, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Guards a resume that comes before onViewCreated has set the model; each later resume
        // reloads the word lists.
        if (viewModel != null) {
            viewModel.loadWordLists();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Init data
        viewModel = (LessonViewModel) new ViewModelProvider(requireActivity()).get(LessonViewModel.class);
        chartContainer = view.findViewById(R.id.stats_compact_container);

        // The list, chips and empty block are looked up inside stats_overview_layout; the two
        // buttons are looked up in the root view.
        View statsShowcaseLayout = view.findViewById(R.id.stats_overview_layout);
        recyclerView = statsShowcaseLayout.findViewById(R.id.stats_recycler_view);
        periodLayout = statsShowcaseLayout.findViewById(R.id.period_layout);
        emptyLayout = statsShowcaseLayout.findViewById(R.id.empty_block_layout);
        emptyText = statsShowcaseLayout.findViewById(R.id.empty_block_text);
        startButton = view.findViewById(R.id.start_new_button);
        repeatButton = view.findViewById(R.id.start_repeat_button);

        // One-column grid; setHasFixedSize tells the RecyclerView that item changes do not resize
        // the view itself.
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 1));
        recyclerView.setHasFixedSize(true);
        // Words interactive interface
        WordListAdapter statsAdapter = new WordListAdapter(requireActivity(), null, viewModel,
                true);
        // A tap on a word opens its card (the adapter's own MultiClickListener2 19).
        recyclerView.setAdapter(statsAdapter);

        // Chart View
        chartContainer.removeAllViews();
        // Prompt Controller here
        Context context = requireContext();
        // The statsData observer below casts promptController.model to LessonViewModel, so that
        // model must have that type.
        BaseController promptController = new PromptView(context, viewModel);
        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();

        // Hosts the card; it joins chartContainer only after the card is built and bound.
        FrameLayout holderLayout = new FrameLayout(context);
        StatsCardView statsCardView = new StatsCardView(context, holderLayout);

        // Update stats
        List<StatsData> statsDataList = Collections.singletonList(new StatsData(0, 0, 0, 0,
                new ArrayList<>(), new ArrayList<>()));
        if (statsDataList != null && !statsDataList.isEmpty()) {
            // The card is first filled from a StatsData of zeros and empty lists; the statsData
            // observer supplies later values.
            StatsData statsData = statsDataList.get(0);
            // The card content is built only once
            if (statsCardView.container == null) {
                // Clears the holder so the row and chart frame built below are its only children.
                holderLayout.removeAllViews();
                (statsCardView.container = new LinearLayout(context)).setOrientation(1);
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height following
                // content.
                statsCardView.container.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
                LinearLayout valuesRow = new LinearLayout(context);
                valuesRow.setOrientation(0);
                valuesRow.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                // 1 when the configuration orientation is 2, as the name says, else 0; this flag
                // decides whether the second column is built.
                int landscape = context.getResources().getConfiguration().orientation == 2 ? 1 : 0;
                // Each column: label string, value, value color
                int[][] columns = {{2131821472, statsData.firstValue, 2131035435}, {2131821394, statsData.secondValue, 2131035390},
                        {2131820993, statsData.thirdValue, 2131034401}, {2131821107, statsData.fourthValue, 2131035052}};
                // Columns are matched by label id. In landscape the column labelled 2131821394 is
                // skipped, so the row gets three columns (indices 0, 2, 3) and two spacers.
                for (int index = 0; index < 4; index++) {
                    // In landscape the second column is left out
                    if (landscape == 0 || columns[index][0] != 2131821394) {
                        LinearLayout column = new LinearLayout(context);
                        column.setOrientation(1);
                        column.setGravity(1);
                        TextView labelView = new TextView(context);
                        labelView.setTextAppearance(2131886743);
                        labelView.setText(columns[index][0]);
                        TextView valueView = new TextView(context);
                        valueView.setText(String.valueOf(columns[index][1]));
                        valueView.setTextAppearance(2131886754);
                        valueView.setTextColor(ContextCompat.getColor(context, columns[index][2]));
                        column.addView(labelView);
                        column.addView(valueView);
                        // Columns weigh 2 and spacers 1. In portrait, 4 columns and 3 spacers
                        // split the width into 11 parts, 2 per column; in landscape it is 8 parts.
                        column.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 2.0F));
                        valuesRow.addView(column);
                        // Every index but the last is followed by a spacer, so the row never ends
                        // with one.
                        if (index < 3) {
                            View spacer = new Space(context);
                            spacer.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0F));
                            valuesRow.addView(spacer);
                        }
                        // Value views are kept on the card by column index for bind to fill; in
                        // landscape this loop never assigns secondValueView.
                        if (index == 0) {
                            statsCardView.firstValueView = valueView;
                        } else if (index == 1) {
                            statsCardView.secondValueView = valueView;
                        } else if (index == 2) {
                            statsCardView.thirdValueView = valueView;
                        } else if (index == 3) {
                            statsCardView.fourthValueView = valueView;
                        }
                    }
                }
                statsCardView.container.addView(valuesRow);
                FrameLayout chartFrame = new FrameLayout(context);
                // The chart frame spans the width, and its height and top margin come from
                // dimension resources.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1,
                        (int) context.getResources().getDimension(2131099754));
                params.topMargin = (int) context.getResources().getDimension(2131099736);
                chartFrame.setLayoutParams(params);
                // The background is added before the chart layout so the charts draw over it; both
                // LineChartView instances come from that chart layout.
                View chartBackground = View.inflate(context, 2131427490, null);
                View chartView = View.inflate(context, 2131427485, null);
                statsCardView.lineChart = (LineChartView) chartView.findViewById(2131231170);
                statsCardView.overlayChart = (LineChartView) chartView.findViewById(2131231171);
                chartFrame.addView(chartBackground);
                chartFrame.addView(chartView);
                statsCardView.container.addView(chartFrame);
                holderLayout.addView(statsCardView.container);
            }
            // Runs whether or not the content was just built, writing statsData into the kept
            // views.
            statsCardView.bind(statsData);
        }
        ((LessonViewModel) promptController.model).statsData.observe(lifecycleOwner,
                new PracticeDataObserver(3, promptController, statsCardView));
        // chartContainer was emptied before the card was built, so after the view is re-created it
        // holds only this holder.
        chartContainer.addView(holderLayout);

        // Observers
        viewModel.dayFilter.observe(getViewLifecycleOwner(), new ObserverAdapter(
                this, statsAdapter, 0));
        // Observer type 1 reacts to selection and type 0 above to dayFilter. Both update the same
        // adapter and stop with the view lifecycle.
        viewModel.selection.observe(getViewLifecycleOwner(), new ObserverAdapter(
                this, statsAdapter, 1));

        // For periods of time
        WordPeriod selectedPeriod = (WordPeriod) viewModel.dayFilter.getValue();
        // The period read just before this call is reselected afterwards, so chips rebuilt with a
        // new view show the model's current period. Taps go to IndexedCallback 17 with the
        // adapter, and WordModeLabels supplies the labels.
        ChipGroupUtils.populate(
                requireContext(),
                periodLayout,
                new WordPeriod[]{
                        WordPeriod.TODAY,
                        WordPeriod.YESTERDAY,
                        WordPeriod.LAST_7_DAYS
                },
                new WordModeLabels(this),
                new IndexedCallback(17, this, statsAdapter),
                false,
                false
        );
        // When dayFilter has no value yet, this code preselects no chip.
        if (selectedPeriod != null) {
            ChipGroupUtils.select(periodLayout, selectedPeriod);
        }

        // Buttons to start
        startButton.setOnClickListener(new LessonClickHandler(this, 0));
        // Button to repeat
        repeatButton.setOnClickListener(new LessonClickHandler(this, 1));
    }

    /**
     * Returns true for a non-empty REPEAT_LESSON list or a TODAY_NEW_WORDS list under 5 entries.
     * For example, 3 new words and no repeats gives true, and 5 new words with an empty repeat
     * list gives false. A missing key never makes its clause true, so a map with neither key gives
     * false.
     */
    public final boolean needsMoreLessons(HashMap<String, ArrayList<Integer>> wordsForLesson) {
        ArrayList<Integer> todayWords = wordsForLesson.get("TODAY_NEW_WORDS");
        ArrayList<Integer> repeatLessons = wordsForLesson.get("REPEAT_LESSON");

        if ((repeatLessons != null && !repeatLessons.isEmpty()) ||
                (todayWords != null && todayWords.size() < 5)) {
            return true;
        }
        return false;
    }
}
