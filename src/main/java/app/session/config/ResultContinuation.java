/*
 * Resume state for RemoteConfigFetcher.fetchSettings: invokeSuspend stores the result, sets the
 * sign bit of stateFlags and calls fetchSettings again with null as its first argument.
 */
package app.session.config;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation extends ContinuationImpl {
    public Object result;
    public final RemoteConfigFetcher target;
    public int stateFlags;

    public ResultContinuation(RemoteConfigFetcher remoteConfigFetcher, ContinuationImpl continuation) {
        super(continuation);
        this.target = remoteConfigFetcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        return this.target.fetchSettings(null, this);
    }
}
