/*
 * Drives speech input while the microphone button is held. A press rotates the button and starts
 * the recognizer with the stored intent. A release rotates it back and posts a TaskRunnable for
 * the same holder 200 ms later. The recognizer and intent come from the TestRepositoryImpl built
 * in SpeechInputDialog.
 */
package app.dialog;

import android.content.Intent;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;

import app.speech.ViewAnimations;
import app.store.TestRepositoryImpl;

public final class SpeechTouchListener implements View.OnTouchListener {
    public final SpeechInputDialog dialog;
    public final TestRepositoryImpl recognizerHolder;

    public SpeechTouchListener(SpeechInputDialog dialog, TestRepositoryImpl recognizerHolder) {
        this.dialog = dialog;
        this.recognizerHolder = recognizerHolder;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        SpeechInputDialog dialog = this.dialog;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            ViewAnimations.rotateRight(dialog.micButton);

            ((SpeechRecognizer) this.recognizerHolder.executor).startListening((Intent) this.recognizerHolder.appContext);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {

            ViewAnimations.rotateLeft(dialog.micButton);

            View micView = dialog.micButton;

            micView.postDelayed(
                    new TaskRunnable(
                            this.recognizerHolder,
                            0
                    ),
                    200
            );
        }
        // Returning true consumes every event, including moves, so the button's own click handling
        // never runs.
        return true;
    }
}
