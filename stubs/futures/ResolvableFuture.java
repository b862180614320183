// Stand-in for CallbackToFutureAdapter's future named by the library part of app/util/compat/ActionBarBase.kt.
package futures;

public final class ResolvableFuture<T> {
    public final Completer completer;

    public ResolvableFuture(CompleterBuilder builder) {
        this.completer = builder.completer;
    }
}
