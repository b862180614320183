/*
 * Adapts the stats fragment for an options dialog by labelling each WordPeriod with its title
 * string and supplying the view model's selected period.
 */
package app.ui4;

import androidx.fragment.app.Fragment;

import app.practice.WordPeriod;
import app.quiz.LessonViewModel;
import provider.ObjectProvider;
import app.speech.OptionsDialogListener;

public final class WordModeLabels implements OptionsDialogListener, ObjectProvider {
    public final StatsFragment host;

    public WordModeLabels(StatsFragment host) {
        this.host = host;
    }

    @Override
    public String getOptionLabel(Enum mode) {
        // Precondition: only WordPeriod values may be passed, or the cast throws.
        WordPeriod period = (WordPeriod) mode;
        Fragment fragmentHost = host;
        return fragmentHost.getString(period.titleRes);
    }

    @Override
    public Object get() {
        StatsFragment fragmentHost = host;
        LessonViewModel viewModel = fragmentHost.viewModel;
        // Returns null before any period has been selected.
        return (WordPeriod) viewModel.dayFilter.getValue();
    }
}
