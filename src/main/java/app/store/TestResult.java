package app.store;

/**
 * The stored outcome of one test: one row of the tests table. Times are epoch millis, testTime is
 * in seconds and speed in questions per minute.
 */
public final class TestResult {
    public final int id;
    public final int score;
    public final int questions;
    public final int rightAnswers;
    public final int testTime;
    public final int speed;
    public final long firstTime;
    public final long lastTime;
    public final boolean isOpen;

    public TestResult(int id, int score, int questions, int rightAnswers, int testTime, int speed,
                      long firstTime, long lastTime, boolean isOpen) {
        this.id = id;
        this.score = score;
        this.questions = questions;
        this.rightAnswers = rightAnswers;
        this.testTime = testTime;
        this.speed = speed;
        this.firstTime = firstTime;
        this.lastTime = lastTime;
        this.isOpen = isOpen;
    }
}
