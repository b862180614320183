/*
 * Minimal queue contract: offer, poll, clear and an emptiness check.
 */
package app.collections;

public interface SimpleQueue {
    void clear();

    Object poll();

    boolean offer(Object value);

    boolean isEmpty();
}
