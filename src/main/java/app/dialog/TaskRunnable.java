package app.dialog;

import android.speech.SpeechRecognizer;
import android.widget.Toast;

import app.speech.AppSession;
import app.store.TestRepositoryImpl;

/**
 * A task posted for later; kind says what it does. Kind 0 stops the pronunciation check's
 * recogniser (target: its holder) and kind 16 shows the target text as a toast.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ((SpeechRecognizer) ((TestRepositoryImpl) target).executor).stopListening();
                break;
            case 16:
                Toast.makeText(AppSession.appContext, (String) target, Toast.LENGTH_LONG).show();
                break;
        }
    }
}
