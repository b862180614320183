// Stand-in for RxJava's ScalarSubscription named by ParcelHelper.subscribeIfCallable.
package subscriptions;

import subscribers.Subscriber;

/**
 * Only holds the subscriber and value; RxJava's ScalarSubscription also delivers the value on
 * request and can be cancelled.
 */
public final class ValueSubscription {
    public final Subscriber<?> subscriber;
    public final Object value;

    public ValueSubscription(Subscriber<?> subscriber, Object value) {
        this.subscriber = subscriber;
        this.value = value;
    }
}
