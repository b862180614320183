package app.quiz;

/**
 * Exactly one of two states, so a session is either timed or untimed.
 */
public enum TimingMode {
    // Timer running.
    TIMED,

    // No timer.
    UNTIMED
}
