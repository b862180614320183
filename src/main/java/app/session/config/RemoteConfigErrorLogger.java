/*
 * Suspend lambda that logs a failed remote-config fetch. create stores the first argument as
 * message, invoke builds a fresh copy and runs it, and invokeSuspend writes the error to the
 * Android log.
 */
package app.session.config;

import android.util.Log;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class RemoteConfigErrorLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object message;

    /**
     * arity is forwarded to SuspendLambda; create passes 2, matching the two-argument invoke.
     */
    public RemoteConfigErrorLogger(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        RemoteConfigErrorLogger remoteConfigErrorLogger = new RemoteConfigErrorLogger(2, continuation);
        remoteConfigErrorLogger.message = obj;
        return remoteConfigErrorLogger;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a String, else the cast throws; Unit is returned whatever
        // invokeSuspend returns.
        RemoteConfigErrorLogger remoteConfigErrorLogger = (RemoteConfigErrorLogger) create((String) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        remoteConfigErrorLogger.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when the resume value carries a failure, so nothing is logged in that case.
        kotlin.ResultKt.throwOnFailure(obj);
        Log.e("FirebaseSessions", "Error failed to fetch the remote configs: " + (String) this.message);
        return Unit.INSTANCE;
    }
}
