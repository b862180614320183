// Stand-in for the completion handler of Deferred.asListenableFuture named by the library part of app/util/compat/ActionBarBase.kt.
package completion;

public final class FutureCompletionHandler {
    public final int kind;
    public final Object builder;
    public final Object deferred;

    public FutureCompletionHandler(int kind, Object builder, Object deferred) {
        this.kind = kind;
        this.builder = builder;
        this.deferred = deferred;
    }
}
