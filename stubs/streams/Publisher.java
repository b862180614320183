// Stand-in for the reactive-streams Publisher named by ParcelHelper.subscribeIfCallable.
package streams;

import subscribers.Subscriber;

public interface Publisher<T> {
    void subscribe(Subscriber<?> subscriber);
}
