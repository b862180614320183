/*
 * Calls back into a LessonActivity: kind 0 restarts the app and any other kind starts the next
 * round. TimedLessonTask passes kind 1.
 */
package app.ui2;

public final class LessonCallback implements Runnable {
    public final int kind;
    public final LessonActivity activity;

    public LessonCallback(LessonActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                activity.restartApp();
                break;
            default:
                activity.onNextRound();
        }
    }
}
