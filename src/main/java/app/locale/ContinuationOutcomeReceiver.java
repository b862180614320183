package app.locale;

import android.os.OutcomeReceiver;

import com.bumptech.glide.ResultFailures;

import java.util.concurrent.atomic.AtomicBoolean;

import runtime.PendingContinuation;

/**
 * The inherited boolean records whether an outcome has arrived; it starts false.
 */
public final class ContinuationOutcomeReceiver extends AtomicBoolean implements OutcomeReceiver {
    public final PendingContinuation continuation;

    public ContinuationOutcomeReceiver(PendingContinuation continuation) {
        super(false);
        this.continuation = continuation;
    }

    public final void onError(Throwable th) {
        // Only the first outcome, result or error, resumes the continuation; any later outcome is
        // dropped.
        if (compareAndSet(false, true)) {
            // Wraps the throwable as a failure result instead of throwing it.
            this.continuation.resumeWith(ResultFailures.createFailure(th));
        }
    }

    public final void onResult(Object obj) {
        if (compareAndSet(false, true)) {
            this.continuation.resumeWith(obj);
        }
    }

    @Override
    public final String toString() {
        return "ContinuationOutcomeReceiver(outcomeReceived = " + get() + ")";
    }
}
