package app.timer;

/**
 * What one question's countdown keeps between timers: a paused countdown is restarted from
 * remainingMillis with a new CountdownTimer.
 */
public final class CountdownState {
    public boolean paused;
    public long remainingMillis;
    // Time left, in milliseconds, on every tick.
    public TickListener onTick;
    public Runnable onFinish;
    // The running CountdownTimer, or null.
    public Object timer;

    public interface TickListener {
        void onTick(long millisLeft);
    }
}
