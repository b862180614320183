package com.veltario.irregularverbs;

import app.speech.TtsManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Класс ExitActivity полностью завершает работу приложения,
 * удаляя все активности из стека с помощью finishAndRemoveTask().
 * Перед этим освобождает Text-to-Speech.
 */
public class ExitActivity extends AppCompatActivity {

    public static final int DEFAULT_CODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Speech is stopped first because finishAndRemoveTask() removes the whole task, not just
        // this screen; a null manager is skipped.
        if (TtsManager.getInstance(this) != null) {
            TtsManager.getInstance(this).stopTts();
        }

        finishAndRemoveTask();
    }

    /**
     * Closes the app from any screen: starts this activity in a new, cleared task.
     */
    public static void exit(Context context) {
        Intent intent = new Intent(context, ExitActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
