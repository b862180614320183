package app.dialog;

import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.Toast;

import app.chart.SpeechPlayer;
import app.paywall.SubscriptionClickListener;
import app.speech.AppSession;
import app.store.SharedCallbackHolder;
import app.store.TestRepositoryImpl;

import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.subscriptions.SubscriptionActivity;

/**
 * A task posted for later; kind says what it does. Kind 0 stops the pronunciation check's
 * recogniser (target: its holder), kind 3 slides the main tabs back into place after they moved
 * out (target: the tabs) and kind 16 shows the target text as a toast. Kind 8: a restore
 * on the paywall has finished (target: the SharedCallbackHolder of the SubscriptionActivity): the
 * restore button comes back and the result is told; with premium restored the paywall closes the
 * way its close button does. Kind 17: a meanings section's switch was turned (target: its
 * SpeechPlayer), so its owner shows the other list.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ((SpeechRecognizer) ((TestRepositoryImpl) target).executor).stopListening();
                break;
            case 8:
                SubscriptionActivity activity = (SubscriptionActivity) ((SharedCallbackHolder) target).el;
                activity.progressBar.setVisibility(View.INVISIBLE);
                activity.restoreButton.setVisibility(View.VISIBLE);
                boolean premium = activity.userSettings.isPremium();
                Toast.makeText(activity, premium ? R.string.restore_done : R.string.restore_nothing,
                        Toast.LENGTH_SHORT).show();
                if (premium) {
                    new SubscriptionClickListener(activity, 0).onClick(activity.closeButton);
                }
                break;
            case 3:
                ((View) target).animate().translationY(0f).setDuration(300).start();
                break;
            case 16:
                Toast.makeText(AppSession.appContext, (String) target, Toast.LENGTH_LONG).show();
                break;
            case 17:
                SpeechPlayer player = (SpeechPlayer) target;
                player.active = !player.active;
                player.callback.onComplete(null);
                break;
        }
    }
}
