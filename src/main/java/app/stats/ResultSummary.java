package app.stats;

/**
 * Totals over the tests of one section: how many tests, how many answered (at least one right
 * answer), and the sums of right answers, questions and scores.
 */
public final class ResultSummary {
    public int testCount;
    public int answeredTests;
    public int totalRightAnswers;
    public int totalQuestions;
    public int totalScore;
}
