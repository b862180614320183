package com.veltario.irregularverbs;

import compat.CompatActivity;

import app.speech.TtsManager;

import android.os.Bundle;

/**
 * Класс ExitActivity полностью завершает работу приложения,
 * удаляя все активности из стека с помощью finishAndRemoveTask().
 * Перед этим освобождает Text-to-Speech.
 */
public class ExitActivity extends CompatActivity {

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
}
