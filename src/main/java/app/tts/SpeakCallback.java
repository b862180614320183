package app.tts;

import app.component.ComponentRegistry;
import app.speech.SpeechCallback;

/**
 * Passes the engine's events for one utterance on to the registry's session.
 */
public final class SpeakCallback implements SpeechCallback {
    public final ComponentRegistry registry;

    public SpeakCallback(ComponentRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void onSpeechStart() {
        registry.session.onStarted();
    }

    @Override
    public void onSpeechDone() {
        registry.session.onCompleted();
    }

    @Override
    public void onSpeechError() {
        registry.session.onFailed();
    }
}
