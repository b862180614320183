package app.speech;

import com.veltario.irregularverbs.utilites.MyVibrator;

import app.component.ComponentRegistry;
import app.tts.SpeakCallback;

/**
 * Passes a text key with a callback to the shared TtsManager.
 */
public final class DelayedTask implements Runnable {

    /**
     * kind selects the callback: 0 and 1 use SpeakCallback and any other value uses TtsManager.
     */
    public final int kind;
    public final ComponentRegistry target;
    public final String key;

    public DelayedTask(ComponentRegistry target, String key, int kind) {
        this.kind = kind;
        this.target = target;
        this.key = key;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0 -> {
                ComponentRegistry t = target;
                // Kinds 0 and default vibrate for 50 ms before speaking; kind 1 does not. Both
                // appContext and store must already be set by an AppSession.
                MyVibrator.vibrate(AppSession.appContext, 50L);
                AppSession.store.speak(key, new SpeakCallback(t));
            }
            case 1 -> {
                ComponentRegistry t = target;
                AppSession.store.speak(key, new SpeakCallback(t));
            }
            default -> {
                ComponentRegistry t = target;
                MyVibrator.vibrate(AppSession.appContext, 50L);
                AppSession.store.speak(key, new TtsManager(t, 8));
            }
        }
    }
}
