/*
 * Yields only the window's items at zero-based positions from start up to but not including end,
 * reading the items' iterator lazily. Whichever of hasNext or next runs first skips ahead to
 * start, and position counts every item consumed, whether skipped or returned.
 */
package app.views;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class WindowIterator implements Iterator {

    public final Window window;
    public final Iterator iterator;
    public int position;

    public WindowIterator(Window window) {
        this.window = window;
        iterator = window.items.iterator();
    }

    @Override
    public final boolean hasNext() {
        // With start 2, end 4 and five items, two items are skipped here, then positions 2 and 3
        // are returned.
        while (position < window.start && iterator.hasNext()) {
            iterator.next();
            position += 1;
        }
        return position < window.end && iterator.hasNext();
    }

    @Override
    public final Object next() {
        while (position < window.start && iterator.hasNext()) {
            iterator.next();
            position += 1;
        }
        if (position >= window.end) {
            throw new NoSuchElementException();
        }
        position += 1;
        return iterator.next();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
