package app.component;

import app.speech.SpeechSession;

/**
 * Holds the session that the speech callbacks of DelayedTask report to.
 */
public final class ComponentRegistry {
    public final SpeechSession session;

    public ComponentRegistry(SpeechSession session) {
        this.session = session;
    }
}
