package testflow;

import com.veltario.irregularverbs.tests.TestActivity;

import java.util.concurrent.ExecutorService;

import app.quiz.QuizViewModel2;
import app.store.TestRepositoryImpl;
import app.tasks.DispatchTask;
import handlers.AdHolder;
import practice.PracticeResult;
import results.TestSessionData;
import testresult.ResultDialog;

/**
 * What follows in a test, by kind: 0 every question is answered (the result is saved into the
 * tests database and the result dialog shows it), 1 the screen is left after its ad, 2 a dialog's
 * finish (the result so far is saved and the screen closes), 3 a dialog's continue (the dialog
 * closes and the test goes on; once the test is over, it starts again).
 */
public final class TestActivityTask implements Runnable {
    public final TestActivity activity;
    public final int kind;

    public TestActivityTask(TestActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                saveResult();
                ResultDialog dialog = new ResultDialog(activity, (PracticeResult) activity.viewModel.statsRecorder);
                dialog.host = new AdHolder(0, activity, dialog, true);
                activity.shownDialog = dialog;
                dialog.show();
                break;
            }
            case 1:
                activity.finish();
                break;
            case 2:
                if (!isOver()) saveResult();
                if (activity.shownDialog != null) activity.shownDialog.dismiss();
                activity.finish();
                break;
            default:
                if (activity.shownDialog != null) activity.shownDialog.dismiss();
                activity.shownDialog = null;
                if (isOver()) {
                    activity.finish();
                    activity.startActivity(activity.getIntent());
                }
                break;
        }
    }

    // Every question was asked (the end of the test has saved its result already).
    private boolean isOver() {
        QuizViewModel2 viewModel = activity.viewModel;
        return viewModel.wordIndex >= viewModel.words.size();
    }

    private void saveResult() {
        PracticeResult result = (PracticeResult) activity.viewModel.statsRecorder;
        TestRepositoryImpl repository = TestRepositoryImpl.getInstance(activity);
        TestSessionData data = new TestSessionData(activity.testId, (int) result.durationMs, result.count,
                result.correct, result.score, System.currentTimeMillis());
        ((ExecutorService) repository.executor).execute(new DispatchTask(9, repository, data));
    }
}
