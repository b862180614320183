package app.ui3;

import android.widget.FrameLayout;

import com.google.android.gms.tasks.TaskCompletionSource;

import app.callback.CompletionCallback;
import app.concurrent.BackgroundExecutors;
import app.concurrent.TaskResult;
import app.tasks.IndexedRunnable;
import app.session.Session;
import app.work.BackgroundWorker;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Completes a task source after an earlier step finishes, optionally waiting briefly for a worker
 * first. Built by a MeaningListView, it is the switch of its meanings section instead: the view
 * shows the other list (translations or meanings) from then on.
 */
public final class DelayedResultListener implements CompletionCallback {
    public final Object owner;
    public final boolean awaitWorker;
    public final Object target;
    public final Object payload;

    public DelayedResultListener(MeaningListView meaningListView, boolean showTranslation, FrameLayout container, Session session) {
        this.owner = meaningListView;
        this.awaitWorker = showTranslation;
        this.target = container;
        this.payload = session;

    }

    @Override
    public void onComplete(Exception e) {
        if (this.owner instanceof MeaningListView) {
            MeaningListView meaningListView = (MeaningListView) this.owner;
            // Translations on show now: the meanings come first from now on, and the other way round.
            meaningListView.settings.preferences.edit()
                    .putBoolean("show_meaning_first", meaningListView.showTranslationFirst).apply();
            meaningListView.populate((FrameLayout) this.target, (Session) this.payload);
            return;
        }
        BackgroundWorker worker = (BackgroundWorker) this.owner;
        TaskCompletionSource show = (TaskCompletionSource) this.target;
        // An error fails the task at once and skips the wait.
        if (e != null) {
            show.trySetException(e);
            return;
        }
        if (this.awaitWorker) {
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            // The latch goes to the thread's runnable. The wait below ends when the latch counts
            // down or the time runs out.
            Thread audioThread = new Thread(new IndexedRunnable(18, worker, countDownLatch));
            audioThread.start();
            final TimeUnit timeUnit = TimeUnit.SECONDS;
            ExecutorService executor = BackgroundExecutors.executor;
            boolean wasInterrupted = false;
            // Waits up to two seconds for the worker, ignoring interrupts until done and restoring the flag afterwards
            try {
                long remainingTime = timeUnit.toNanos(2L);
                final long endTime = System.nanoTime() + remainingTime;
                while (true) {
                    try {
                        // Whether the latch reached zero is not checked. After two seconds at
                        // most, the result is delivered anyway.
                        countDownLatch.await(remainingTime, TimeUnit.NANOSECONDS);
                        break;
                    } catch (InterruptedException e2) {
                        wasInterrupted = true;
                        // Recomputing from a fixed deadline keeps the total wait at two seconds
                        // across interrupts. A non-positive remainder makes await return at once.
                        remainingTime = endTime - System.nanoTime();
                    }
                }
            } finally {
                if (wasInterrupted) {
                    Thread.currentThread().interrupt();
                }

            }
        }
        // trySetResult does nothing if the task is already complete, so a late call is harmless.
        show.trySetResult((TaskResult) this.payload);
    }

    public DelayedResultListener(BackgroundWorker worker, TaskCompletionSource completionSource, boolean awaitWorker, TaskResult result) {
        this.owner = worker;
        this.target = completionSource;
        this.awaitWorker = awaitWorker;
        this.payload = result;
    }
}
