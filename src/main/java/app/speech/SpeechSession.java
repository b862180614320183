package app.speech;

/**
 * Hears how one utterance of the shared TtsManager goes.
 */
public interface SpeechSession {
    void onStarted();
    void onCompleted();
    void onFailed();
}
