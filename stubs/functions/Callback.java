// Stand-in for RxJava's Function named by ParcelHelper.subscribeIfCallable.
package functions;

public interface Callback<T, R> {
    R apply(T value) throws Exception;
}
