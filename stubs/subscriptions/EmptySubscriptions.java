// Stand-in for RxJava's EmptySubscription helpers named by ParcelHelper.subscribeIfCallable.
package subscriptions;

import subscribers.Subscriber;

public final class EmptySubscriptions {
    public static void error(Throwable error, Subscriber<?> subscriber) {
        subscriber.onSubscribe(null);
    }

    public static void complete(Subscriber<?> subscriber) {
        subscriber.onSubscribe(null);
    }
}
