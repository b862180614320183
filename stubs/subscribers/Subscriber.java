// Stand-in for the reactive-streams Subscriber named by ParcelHelper.subscribeIfCallable.
package subscribers;

public interface Subscriber<T> {
    void onSubscribe(Object subscription);
}
