// Stand-in for the coroutine that ties a Deferred to a future, named by the library part of app/util/compat/ActionBarBase.kt.
package futures;

public final class CompleterBuilder {
    public Completer completer;
    public ResolvableFuture<?> future;
    public Object tag;
}
