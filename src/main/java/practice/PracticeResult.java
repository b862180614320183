package practice;

import android.app.Activity;
import android.content.Context;

import app.session.Session;

/**
 * The running tally of one test (QuizViewModel2.statsRecorder of TestActivity): questions
 * answered, answered right, the points they earned (one a right answer) and the answering time.
 */
public final class PracticeResult implements PracticeData {
    public final Context context;
    public final int testId;
    public int count;
    public int correct;
    public int score;
    public long durationMs;

    public PracticeResult(Activity activity, int testId) {
        this.context = activity.getApplicationContext();
        this.testId = testId;
    }

    @Override
    public void record(Session session, boolean correct, long timeMs) {
        count++;
        durationMs += timeMs;
        if (correct) {
            this.correct++;
            score++;
        }
    }

    // The tally stays as it is for the test's result screen.
    @Override
    public void finish() {
    }
}
