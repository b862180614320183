/*
 * Two-argument suspend lambda that resolves to the ConfigValues it was built with, whatever
 * arguments it receives.
 */
package app.session.config;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ConfigFetchLambda extends SuspendLambda implements Function2 {
    public final ConfigValues configHolder;

    public ConfigFetchLambda(ConfigValues configValues, Continuation continuation) {
        super(2, continuation);
        this.configHolder = configValues;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Builds a fresh lambda around the same configHolder; the incoming obj is not kept.
        return new ConfigFetchLambda(this.configHolder, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Casts the first argument to ConfigValues and the second to Continuation, so other types
        // throw ClassCastException before the body runs.
        return ((ConfigFetchLambda) create((ConfigValues) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // obj is handed to d_2.l, then configHolder is returned directly rather than the suspended
        // marker.
        com.bumptech.glide.d_2.l(obj);
        return this.configHolder;
    }
}
