/*
 * Records the given time with the NotificationScheduler singleton for this activity. It then hands
 * LessonCallback kind 1 to runWhenAdsReady, so onNextRound runs through the activity's ad gate.
 * Both kind branches do exactly this.
 */
package app.ui2;

import app.reminders.NotificationScheduler;

public final class TimedLessonTask implements Runnable {
    public final int kind;
    public final LessonActivity activity;
    public final long time;

    public TimedLessonTask(LessonActivity activity, long time, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.time = time;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                LessonActivity c = activity;
                // The time is tracked before the next round is handed to runWhenAdsReady.
                NotificationScheduler.getInstance().track(c, time);

                Runnable next = new LessonCallback(c, 1);
                c.runWhenAdsReady(next);
                break;
            }
            default: {
                LessonActivity c = activity;
                NotificationScheduler.getInstance().track(c, time);

                Runnable next = new LessonCallback(c, 1);
                c.runWhenAdsReady(next);
            }
        }
    }
}
