package app.speech;

import java.util.ArrayList;

// Интерфейс для обратного вызова
public interface SpeechCallback {
    /**
     * Start can fire twice per utterance, once from speak() and once from the engine.
     */
    void onSpeechStart();
    void onSpeechDone();
    void onSpeechError();

    /**
     * Results of a recognition, for a callback that listens for them (ObserverCallback kind 10,
     * which no screen builds); a text-to-speech callback receives none.
     */
    default void onResult(ArrayList results) {
    }
}
