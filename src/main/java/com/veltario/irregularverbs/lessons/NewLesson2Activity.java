/*
 * Runs the third stage of a new lesson with the inherited repeat-quiz flow, using INTRO_2 and the
 * name "intro_2". When the round ends, non-empty queued ids go to NewLesson3Activity under
 * "REPEAT_LESSON" and this stage finishes; an empty queue restarts the app.
 */
package com.veltario.irregularverbs.lessons;

import app.practice.IntroScreen;

import android.content.Intent;

import java.util.ArrayList;

/**
 * третий этап нового урока;
 * затем изученные слова передаются в NewLesson3Activity
 */
public class NewLesson2Activity extends NewLessonRepeatActivity{

    @Override
    public final String getLessonName() { return "intro_2"; }

    @Override
    public final IntroScreen createLessonConfig() {
        IntroScreen cfg = IntroScreen.INTRO_2;
        return cfg;
    }

    @Override
    public final void onNextRound() {
        ArrayList<Integer> toLearn = sessionQueue.getIds();

        if (!toLearn.isEmpty()) {
            Intent next = new Intent(this, NewLesson3Activity.class);
            next.putIntegerArrayListExtra("REPEAT_LESSON", toLearn);
            startActivity(next);

            finish(); // Завершаем текущее занятие
        } else {
            restartApp();
        }
    }
}
