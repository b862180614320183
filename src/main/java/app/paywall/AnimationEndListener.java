/*
 * Reacts to the end of an animation by posting a DispatchTask, carrying this listener and the
 * animated view, to the subscription activity's content layout. Start and repeat events are
 * ignored.
 */
package app.paywall;

import android.view.View;
import android.view.animation.Animation;

import app.tasks.DispatchTask;

import com.veltario.irregularverbs.subscriptions.SubscriptionActivity;

public final class AnimationEndListener implements Animation.AnimationListener {
    public final SubscriptionActivity activity;
    public final View view;

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    public AnimationEndListener(SubscriptionActivity subscriptionActivity, View view) {
        this.activity = subscriptionActivity;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Posting runs the task later from the UI thread's queue instead of inside the animation
        // callback.
        this.activity.contentLayout.post(new DispatchTask(10, this, this.view));
    }
}
