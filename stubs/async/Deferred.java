// Stand-in for kotlinx.coroutines.Deferred named by the library part of app/util/compat/ActionBarBase.kt.
package async;

public interface Deferred<T> {
    Object invokeOnCompletion(Object handler);
}
