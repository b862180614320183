/*
 * Marker type joining IndexedQueue with Request; it declares nothing itself.
 */
package app.collections;

import requests.Request;

public interface SortedIndexedQueue extends IndexedQueue, Request {
}
