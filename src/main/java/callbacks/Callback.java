package callbacks;

import android.os.Handler;
import android.os.Looper;

import app.speech.AppSession;
import app.speech.SpeechCallback;

/**
 * Keeps the session's speaker icon in step with the device engine: animated from the start,
 * stopped when the phrase ends or fails. The engine reports from its own thread, so the icon is
 * changed on the main thread.
 */
public final class Callback implements SpeechCallback {
    public final AppSession session;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public Callback(AppSession session) {
        this.session = session;
    }

    @Override
    public void onSpeechStart() {
        handler.post(session::start);
    }

    @Override
    public void onSpeechDone() {
        handler.post(session::pause);
    }

    @Override
    public void onSpeechError() {
        handler.post(session::release);
    }
}
