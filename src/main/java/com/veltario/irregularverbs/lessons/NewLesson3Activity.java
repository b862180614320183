/*
 * Runs the final stage with the inherited repeat-quiz flow, using INTRO_3 and "intro_3"; with no
 * next stage, onNextRound always calls restartApp.
 */
package com.veltario.irregularverbs.lessons;

import app.practice.IntroScreen;

/**
 * последний этап нового урока
 */
public class NewLesson3Activity extends NewLessonRepeatActivity{

    @Override
    public final String getLessonName() { return "intro_3"; }

    @Override
    public final IntroScreen createLessonConfig() {
        IntroScreen cfg = IntroScreen.INTRO_3;
        return cfg;
    }

    @Override
    public final void onNextRound() {
        restartApp();
    }
}
