/*
 * Wraps Android's CountDownTimer at one-second ticks, writing each remaining time into the shared
 * CountdownState and passing it to the tick listener, so a paused countdown can restart from
 * remainingMillis; finishing zeroes the state and runs onFinish.
 */
package app.timer;

import android.os.CountDownTimer;

/**
 * Counts a question's time down once a second and reports to its CountdownState.
 */
public final class CountdownTimer extends CountDownTimer {
    public final CountdownState state;

    public CountdownTimer(CountdownState state, long millis) {
        super(millis, 1000L);
        this.state = state;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        state.remainingMillis = millisUntilFinished;
        if (state.onTick != null) state.onTick.onTick(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        state.remainingMillis = 0L;
        // Cleared before the callbacks, so onFinish already sees no running timer.
        state.timer = null;
        // The tick listener's last value is then always 0.
        if (state.onTick != null) state.onTick.onTick(0L);
        if (state.onFinish != null) state.onFinish.run();
    }
}
