/*
 * Process-wide session for speech playback. getInstance creates one AppSession, and its
 * constructor fills the static context, settings, TtsManager and enabled flag that other classes
 * such as DelayedTask read. enabled mirrors settings.isPremium and is refreshed by the shared
 * ChangeObserver, registered once per process. start, pause and release act on the TtsSpeaker
 * behind holder and do nothing while holder is null.
 */
package app.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

import app.R;
import androidx.core.content.ContextCompat;
import app.dialog.ContentCommitCallback;
import app.dialog.TaskRunnable;
import app.main.AdRequestConfig;

public final class AppSession {

    public static Context appContext;

    public static AdRequestConfig settings;

    public static TtsManager store;

    /**
     * volatile so a write from the constructor or ChangeObserver is seen by readers on other
     * threads.
     */
    public static volatile boolean enabled = false;

    public ContentCommitCallback helper;

    public AdRequestConfig holder;

    public static AppSession instance;

    public static boolean listening = false;

    public static final ChangeObserver observer = new ChangeObserver();

    /**
     * Counts maybeNotify calls; the message is shown on every tenth one.
     */
    public int counter = 0;

    /* ------------------------------------------------------------------
     * Initialisation
     * ------------------------------------------------------------------ */

    public synchronized static AppSession getInstance(Context context) {
        // Synchronized so concurrent first calls create only one instance; note the constructor
        // overwrites the static fields each time it runs.
        if (instance == null) {
            instance = new AppSession(context);
        }
        return instance;
    }

    public static final OkHttpClient httpClient = new OkHttpClient();
    public static final ConcurrentHashMap cache = new ConcurrentHashMap<>();


    public AppSession(Context context) {
        appContext = context.getApplicationContext();
        settings = AdRequestConfig.getInstance(context);
        store = TtsManager.getInstance(context);
        enabled = settings.isPremium();

        if (!listening) {
            // register the observer only once per process
            settings.changes.observeForever(observer);
            listening = true;
        }
    }

    public void start() {
        if (holder != null) {
            TtsSpeaker s = (TtsSpeaker) holder.speaker;
            // Only starts when idle: speaking is set first so a second start returns early,
            // attempts restarts at 0 and retryTask runs on the speaker's handler.
            if (!s.speaking) {
                s.speaking = true;
                s.attempts = 0;
                s.handler.post(s.retryTask);
            }
        }
    }

    public void pause() {
        if (holder != null) {
            TtsSpeaker.stop(
                    (TtsSpeaker) holder.speaker
            );
        }
    }

    /**
     * Does the same as pause: stops the speaker and leaves holder in place.
     */
    public void release() {
        if (holder != null) {
            TtsSpeaker.stop(
                    (TtsSpeaker) holder.speaker
            );
        }
    }

    public static void maybeNotify(AppSession self) {
        // The first call (counter 0) shows the message, then again when counter reaches 10, 20 and
        // so on; the text is startup, a colon and startup_warning, posted to the main looper so
        // the caller may be on any thread.
        if (self.counter % 10 == 0) {
            String label = ContextCompat.getString(appContext, R.string.startup_warning);
            String message = ContextCompat.getString(appContext, R.string.startup);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(
                    new TaskRunnable(message.concat(": ").concat(label), 16)
            );
        }
        self.counter++;
    }
}
