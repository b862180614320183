package app.speech;

// Интерфейс для обратного вызова
public interface SpeechCallback {
    /**
     * Start can fire twice per utterance, once from speak() and once from the engine.
     */
    void onSpeechStart();
    void onSpeechDone();
    void onSpeechError();
}
