package app.views;

import kotlin.collections.EmptyIterator;

import java.util.Iterator;

/**
 * Empty singleton class that represents a {@link Slicer} that has no elements.
 */
public final class EmptySlicer implements OneTimeRequestBuilder, Slicer {

    /**
     * Single shared instance; skip and take return it for any count, including zero or negative,
     * so the result is always empty.
     */
    public static final EmptySlicer EMPTY = new EmptySlicer();

    /**
     * Returns itself.
     */
    @Override
    public final OneTimeRequestBuilder skip(int count) {
        return EMPTY;
    }

    /**
     * Returns itself.
     */
    @Override
    public final OneTimeRequestBuilder take(int count) {
        return EMPTY;
    }

    /**
     * Always returns an empty iterator.
     */
    @Override
    public final Iterator iterator() {
        // Iterating this source never yields an element.
        return EmptyIterator.INSTANCE;
    }
}
