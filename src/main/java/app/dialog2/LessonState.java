package app.dialog2;

import app.practice.IntroScreen;
import app.ui2.LessonActivity;

/**
 * The finished lesson step that the end-of-lesson dialog hands on: which lesson and which screen
 * it ended on (kind 9).
 */
public final class LessonState {
    public final int kind;
    public final LessonActivity activity;
    public final IntroScreen screen;

    public LessonState(int kind, LessonActivity activity, IntroScreen screen) {
        this.kind = kind;
        this.activity = activity;
        this.screen = screen;
    }
}
