package practice;

import app.session.Session;

/**
 * Records the answers of one quiz run (QuizViewModel2.statsRecorder).
 */
public interface PracticeData {

    // One checked form: right or wrong, and how long it took in milliseconds (0 when untimed).
    void record(Session session, boolean correct, long timeMs);

    // The run is over.
    void finish();
}
