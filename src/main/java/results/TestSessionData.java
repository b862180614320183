package results;

/**
 * One finished test, as DispatchTask kind 9 saves it into the tests database: which test, how long it
 * took, how many questions and right answers, the score, and when it ended.
 */
public final class TestSessionData {
    public final int testId;
    public final int durationMillis;
    public final int questions;
    public final int rightAnswers;
    public final int score;
    public final long time;

    public TestSessionData(int testId, int durationMillis, int questions, int rightAnswers, int score, long time) {
        this.testId = testId;
        this.durationMillis = durationMillis;
        this.questions = questions;
        this.rightAnswers = rightAnswers;
        this.score = score;
        this.time = time;
    }
}
