// Stand-in for a registered callback (library internals), as TestRepositoryImpl's pending-callback branch names it.
package callbacks;

public final class CallbackRef {
    public final Runnable callback;

    public CallbackRef(Runnable callback) {
        this.callback = callback;
    }
}
