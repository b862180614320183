/*
 * Resume state for ConfigStateHolder.loadState: invokeSuspend records the result, sets the sign
 * bit of stateFlags and re-enters loadState with this object.
 */
package app.session.config;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateContinuation extends ContinuationImpl {
    public ConfigStateHolder spilledOwner;
    public Object result;
    public final ConfigStateHolder owner;
    public int stateFlags;

    public StateContinuation(ConfigStateHolder configStateHolder, ContinuationImpl continuation) {
        super(continuation);
        this.owner = configStateHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        return this.owner.loadState(this);
    }
}
