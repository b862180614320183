/*
 * Runs the second stage of a new lesson with the inherited repeat-quiz flow, using INTRO_1 and the
 * name "intro_1". When the round ends, non-empty queued ids go to NewLesson2Activity under
 * "REPEAT_LESSON" and this stage finishes; an empty queue restarts the app.
 */
package com.veltario.irregularverbs.lessons;

import app.practice.IntroScreen;

import android.content.Intent;

import java.util.ArrayList;

/**
 * второй этап нового урока;
 * затем изученные слова передаются в NewLesson2Activity
 */
public class NewLesson1Activity extends NewLessonRepeatActivity{

    @Override
    public final String getLessonName() { return "intro_1"; }

    @Override
    public final IntroScreen createLessonConfig() {
        IntroScreen cfg = IntroScreen.INTRO_1;
        return cfg;
    }

    @Override
    public final void onNextRound() {
        ArrayList<Integer> toLearn = sessionQueue.getIds();

        if (!toLearn.isEmpty()) {
            Intent next = new Intent(this, NewLesson2Activity.class);
            next.putIntegerArrayListExtra("REPEAT_LESSON", toLearn);
            startActivity(next);

            finish(); // Завершаем текущее занятие
        } else {
            restartApp();
        }
    }
}
