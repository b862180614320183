/*
 * Bridges an Android OutcomeReceiver into a Kotlin coroutine Continuation and resumes it at most
 * once. The inherited AtomicBoolean starts false, and whichever of onError or onResult flips it
 * first resumes the continuation. Any later callback is dropped.
 */
package app.locale;

import android.os.OutcomeReceiver;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

public final class ContinuationOutcomeReceiver extends AtomicBoolean implements OutcomeReceiver {
    public final Continuation continuation;

    public ContinuationOutcomeReceiver(Continuation continuation) {
        super(false);
        this.continuation = continuation;
    }

    public final void onError(Throwable th) {
        if (compareAndSet(false, true)) {
            // Wraps the throwable as a Kotlin failure result, so the suspended caller sees it
            // thrown.
            this.continuation.resumeWith(ResultKt.createFailure(th));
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
