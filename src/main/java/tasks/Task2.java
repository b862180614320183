package tasks;

import android.app.Activity;

/**
 * Runs after the ad that a screen shows on leaving: kind 10 closes the screen.
 */
public final class Task2 implements Runnable {
    public final Activity activity;
    public final int kind;

    public Task2(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            default:
                activity.finish();
        }
    }
}
