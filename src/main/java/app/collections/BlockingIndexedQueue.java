/*
 * Marker type joining the indexed queue contract with Handle; it declares no members.
 */
package app.collections;

import handles.Handle;

public interface BlockingIndexedQueue extends IndexedQueue, Handle {
}
