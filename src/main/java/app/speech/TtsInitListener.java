/*
 * Finishes setup of TtsManager's shared engine: on success it marks the engine ready and sets a
 * 0.9 speech rate and UK English, and on failure it only logs.
 */
package app.speech;

import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.Locale;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    @Override
    public final void onInit(int status) {
        // Status 0 is TextToSpeech.SUCCESS; otherwise ttsReady stays false.
        if (status == 0) {
            TtsManager.ttsReady = true;
            TtsManager.tts.setSpeechRate(0.90f);
            TtsManager.tts.setLanguage(Locale.UK);
            Log.d("MyTextToSpeech", "TTS инициализирован с движком: " + TtsManager.tts.getDefaultEngine());
        } else {
            Log.e("MyTextToSpeech", "Text-to-Speech не поддерживается на устройстве.");
        }
    }
}
