/*
 * Continuation that lets OneTimeRequestBuilder.fetchRemoteConfig resume after suspending, holding
 * that method's saved values and resume result between steps.
 */
package app.session.config;

import guard.AccessGuard;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RemoteConfigContinuation extends ContinuationImpl {
    public Object spilledValue;
    public AccessGuard guard;
    public Object result;
    public final OneTimeRequestBuilder owner;
    public int stateFlags;

    public RemoteConfigContinuation(OneTimeRequestBuilder oneTimeRequestBuilder, ContinuationImpl continuation) {
        super(continuation);
        this.owner = oneTimeRequestBuilder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of stateFlags before re-entering, which under Kotlin's continuation
        // convention marks the call as a resume of this object rather than a fresh start.
        this.stateFlags |= Integer.MIN_VALUE;
        return this.owner.fetchRemoteConfig(this);
    }
}
