/*
 * Presents an ArrayMap's keys as a Set that reads and removes through the map itself, so each
 * change shows in both. Membership uses the map's key lookup, removals go to the map by key or by
 * index, iteration uses CollectionIterator in key mode, and adding throws.
 */
package collection;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * A Set implementation wrapping an ArrayMap's keys.
 */
public final class ArrayMapKeySet implements Set {
    public final ArrayMap map;

    public ArrayMapKeySet(ArrayMap map) {
        this.map = map;
    }

    @Override
    public final boolean add(Object object) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        map.clear();
    }

    @Override
    public final boolean contains(Object object) {
        return map.containsKey(object);
    }

    @Override
    public final boolean containsAll(Collection collection) {
        return map.containsAllKeys(collection);
    }

    @Override
    public final boolean equals(Object object) {
        ArrayMap arrayMap;
        // Equal when the other Set has the same size and each of its keys is in the map; a lookup
        // that throws NullPointerException or ClassCastException counts as not equal.
        if (this != object) {
            if (object instanceof Set) {
                Set otherSet = (Set) object;
                arrayMap = this.map;
                if (arrayMap.size == otherSet.size())
                    try {
                        return arrayMap.containsAllKeys(otherSet);
                    } catch (NullPointerException ignored) {
                    } catch (ClassCastException ignored) {
                    }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        SimpleArrayMap sim = this.map;
        // Sum of the key hashes with null counted as 0, which matches the Set hashCode contract,
        // so equal sets hash alike.
        int i = sim.size - 1;
        int j = 0;
        while (i >= 0) {
            Object key = sim.keyAt(i);
            j += key == null ? 0 : key.hashCode();
            i--;
        }
        return j;
    }

    @Override
    public final boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        return new CollectionIterator(map, 0);
    }

    @Override
    public final boolean remove(Object object) {
        SimpleArrayMap sim = map;
        int i = sim.indexOfKey(object);
        if (i >= 0) {
            sim.removeAt(i);
            return true;
        }
        return false;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        return map.removeAllKeys(collection);
    }

    @Override
    public final boolean retainAll(Collection collection) {
        SimpleArrayMap sim = map;
        int oldSize = sim.size;
        // Walks from the end so the shift after removeAt never skips an unchecked key; for
        // example, keys a, b, c retaining only b remove index 2, then index 0.
        for (int k = oldSize - 1; k >= 0; k--) {
            if (!collection.contains(sim.keyAt(k)))
                sim.removeAt(k);
        }
        return oldSize != sim.size;
    }

    @Override
    public final int size() {
        return map.size;
    }

    @Override
    public final Object[] toArray() {
        SimpleArrayMap sim = map;
        int len = sim.size;
        Object[] obs = new Object[len];
        for (int i = 0; i < len; i++) {
            obs[i] = sim.keyAt(i);
        }
        return obs;
    }

    @Override
    public final Object[] toArray(Object[] obs) {
        SimpleArrayMap sim = map;
        int len = sim.size;
        // An array that is too small is replaced by a new one of the same component type and exact
        // length.
        if (obs.length < len) {
            Class<?> cls = obs.getClass().getComponentType();
            obs = (Object[]) Array.newInstance(cls, len);
        }
        for (int i = 0; i < len; i++) {
            obs[i] = sim.keyAt(i);
        }
        // A larger array gets null right after the last key, marking where the keys end.
        if (obs.length > len) {
            obs[len] = null;
        }
        return obs;
    }
}
