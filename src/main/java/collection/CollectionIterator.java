/*
 * Walks an ArrayMap's keys (mode 0) or values (mode 1), or an ArrayBase's array (mode 2), by
 * index. The size is captured at construction and lowered only by this iterator's own remove, so
 * other changes to the backing collection are not noticed.
 */
package collection;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An Iterator over the keys or values of an ArrayMap, or over the elements of an ArrayBase.
 */
public final class CollectionIterator implements Iterator {
    public int index;

    public boolean canRemove;

    public int mode;

    public int size;

    public Object collection;

    /**
     * This constructor alone leaves mode 0 and no collection; the other two set both.
     */
    public CollectionIterator(int size) {
        this.size = size;
    }

    @Override
    public final boolean hasNext() {
        return index < size;
    }

    @Override
    public final Object next() {
        // canRemove is set after each successful next, so exactly one remove may follow it.
        if (hasNext()) {
            int index = this.index;
            Object value;

            switch (mode) {
                case 0:
                    value = ((ArrayMap) collection).keyAt(index);
                    break;
                case 1:
                    value = ((ArrayMap) collection).valueAt(index);
                    break;
                default:
                    value = ((ArrayBase) collection).array[index];
            }

            this.index++;
            canRemove = true;

            return value;
        } else {
            throw new NoSuchElementException();
        }
    }

    @Override
    public final void remove() {
        if (canRemove) {
            // Steps back to the element just returned and removes it; later elements shift down,
            // so the next call to next reads the one that followed, and in both map modes the
            // whole entry goes.
            int index = this.index - 1;
            this.index = index;

            switch (mode) {
                case 0:
                    ((ArrayMap) collection).removeAt(index);
                    break;
                case 1:
                    ((ArrayMap) collection).removeAt(index);
                    break;
                default:
                    ((ArrayBase) collection).removeAt(index);
            }

            size--;
            canRemove = false;
        } else {
            throw new IllegalStateException("Call next() before removing an element.");
        }
    }

    public CollectionIterator(ArrayBase collection) {
        this(collection.size);
        mode = 2;
        this.collection = collection;
    }

    public CollectionIterator(ArrayMap map, int mode) {
        this(map.size);
        this.mode = mode;
        collection = map;
    }
}
