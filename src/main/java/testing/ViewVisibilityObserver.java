package testing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.veltario.irregularverbs.tests.TestActivity;

import app.quiz.TransitionState;

/**
 * The test screen's header views around a change of question. On the quiz's move away from a
 * question (views: timer bar, card, position, score) they leave the screen; once the next
 * question is in place (views: position, score, timer bar, card) the position and score are
 * written and all come back.
 */
public final class ViewVisibilityObserver implements Observer<Object> {
    public final TestActivity activity;
    public final View[] views;

    public ViewVisibilityObserver(TestActivity activity, View... views) {
        this.activity = activity;
        this.views = views;
    }

    @Override
    public void onChanged(Object value) {
        if (value == TransitionState.ANIMATING_OUT) {
            activity.updateViewsVisibility((LinearProgressIndicator) views[0], (ImageView) views[1],
                    (TextView) views[2], (TextView) views[3]);
        } else if (Boolean.TRUE.equals(value)) {
            ((TextView) views[0]).setText(activity.viewModel.getProgressText());
            activity.showTestProgress((TextView) views[1]);
            for (View view : views) {
                view.animate().translationX(0f).translationY(0f).setDuration(300L).start();
            }
        }
    }
}
