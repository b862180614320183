package app.practice.handlers;

import android.view.View;

import androidx.lifecycle.Observer;

import com.google.android.material.button.MaterialButton;

import android.widget.FrameLayout;

import app.chart.StatsCardView;
import app.ui3.DetailPageView;
import app.ui3.MeaningListView;
import app.util.ProgressTracker;
import stats.StatsData;
import com.veltario.irregularverbs.practice.PracticeActivity;
import com.veltario.irregularverbs.tests.TestActivity;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * Observers of a screen's data, by kind. Kind 0 (the practice screen's input): the check button
 * is enabled while the input makes a complete answer; kind 1 is the test screen's the same way, and
 * kind 2 moves the test screen's timer bar with the time left. Kind 3 (the Learn tab's stats card): the
 * new stats are shown. Kind 4 (a word's meanings): the verb on show is drawn again. Kind 6 (a word
 * card's detail page): after a settings change (premium, unlocks) the page is built again in place.
 */
public final class PracticeDataObserver implements Observer<Object> {
    public final int kind;
    public final Object owner;
    public final Object view;

    public PracticeDataObserver(int kind, Object owner, Object view) {
        this.kind = kind;
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onChanged(Object value) {
        switch (kind) {
            case 0: {
                PracticeActivity activity = (PracticeActivity) owner;
                activity.styleButton(activity, (MaterialButton) view, activity.viewModel.isInputValid());
                break;
            }
            case 3:
                ((StatsCardView) view).bind((StatsData) value);
                break;
            case 4: {
                MeaningListView meaningView = (MeaningListView) owner;
                meaningView.populate((FrameLayout) view, ((ProgressTracker) meaningView.viewModel).getSession());
                break;
            }
            case 6: {
                DetailPageView page = (DetailPageView) owner;
                android.view.ViewGroup root = (android.view.ViewGroup) view;
                if (root.getParent() instanceof android.view.ViewGroup) {
                    android.view.ViewGroup parent = (android.view.ViewGroup) root.getParent();
                    int index = parent.indexOfChild(root);
                    parent.removeView(root);
                    parent.addView(page.buildContent(page.lifecycleOwner), index);
                }
                break;
            }
            case 1: {
                TestActivity activity = (TestActivity) owner;
                activity.styleAnswerButton(activity, (MaterialButton) view, activity.viewModel.isInputValid());
                break;
            }
            case 2: {
                // the time left of the question's countdown
                Long millisLeft = (Long) value;
                if (millisLeft != null) ((LinearProgressIndicator) view).setProgress(millisLeft.intValue());
                break;
            }
            default:
                throw new IllegalStateException("No observer of kind " + kind);
        }
    }
}
