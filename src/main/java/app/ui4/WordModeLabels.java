package app.ui4;

import fragment.BaseFragment;
import app.practice.WordPeriod;
import picker.LabelProvider;
import app.speech.OptionsDialogListener;

public final class WordModeLabels implements LabelProvider, OptionsDialogListener {
    public final StatsFragment host;

    public WordModeLabels(StatsFragment host) {
        this.host = host;
    }

    @Override
    public String labelFor(Enum mode) {
        // Every mode passed here must be a WordPeriod.
        WordPeriod period = (WordPeriod) mode;
        BaseFragment fragmentHost = host;
        return fragmentHost.getString(period.titleRes);
    }

    @Override
    public Object get() {
        StatsFragment fragmentHost = host;
        WordViewModel viewModel = fragmentHost.viewModel;
        // The currently selected period. It can be null before a period is chosen.
        return (WordPeriod) viewModel.selectedPeriod.getValue();
    }
}
