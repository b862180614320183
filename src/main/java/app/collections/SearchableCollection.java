/*
 * A StreamSink that can also answer whether it holds a given object.
 */
package app.collections;

import streams.StreamSink;

public interface SearchableCollection extends StreamSink {
    boolean contains(Object obj);
}
