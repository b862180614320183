// Stand-in for CallbackToFutureAdapter.Completer named by the library part of app/util/compat/ActionBarBase.kt.
package futures;

public final class Completer {
    public Throwable error;

    public boolean setException(Throwable t) {
        error = t;
        return true;
    }
}
