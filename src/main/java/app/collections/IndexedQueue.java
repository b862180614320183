/*
 * Extends SimpleQueue with sizeAt, a size looked up by an int index.
 */
package app.collections;

public interface IndexedQueue extends SimpleQueue {
    int sizeAt(int i);
}
