/*
 * Passes the engine's start, done and error events to the SpeechCallback that speak last stored in
 * manager.data. The field is read when each event arrives, so a newer speak call redirects the
 * events. A null field is skipped and the utterance id is ignored.
 */
package app.speech;

import android.speech.tts.UtteranceProgressListener;

public final class UtteranceListener extends UtteranceProgressListener {
    public final TtsManager manager;

    public UtteranceListener(TtsManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onDone(String utteranceId) {
        SpeechCallback callback = (SpeechCallback) manager.data;
        if (callback != null) {
            callback.onSpeechDone();
        }
    }

    @Override
    public final void onError(String utteranceId) {
        SpeechCallback callback = (SpeechCallback) manager.data;
        if (callback != null) {
            callback.onSpeechError();
        }
    }

    @Override
    public final void onStart(String utteranceId) {
        SpeechCallback callback = (SpeechCallback) manager.data;
        if (callback != null) {
            callback.onSpeechStart();
        }
    }
}
