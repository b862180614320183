/*
 * A Map built on SimpleArrayMap storage, adding the Map views and bulk key operations. The entry,
 * key and value views are each created on first request and cached, so repeated calls return the
 * same view over the live map.
 */
package collection;

import androidx.datastore.preferences.protobuf.g0_2;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class ArrayMap extends SimpleArrayMap implements Map {
    public g0_2 entries;

    public ArrayMapKeySet keys;

    public ValueCollection values;

    public ArrayMap() {
        super(0);
    }

    public ArrayMap(int capacity) {
        super(capacity);
    }

    public ArrayMap(SimpleArrayMap sim) {
        super(sim);
    }

    @Override
    public final Set entrySet() {
        g0_2 entrySet = entries;
        if (entrySet == null) {
            entrySet = new g0_2(this, 2);
            entries = entrySet;
        }
        return entrySet;
    }

    @Override
    public final Set keySet() {
        ArrayMapKeySet keySet = keys;
        if (keySet == null) {
            keySet = new ArrayMapKeySet(this);
            keys = keySet;
        }
        return keySet;
    }

    public final boolean containsAllKeys(Collection collection) {
        // An empty collection yields true.
        for (Object key : collection) {
            if (!super.containsKey(key)) {
                return false;
            }
        }
        return true;
    }

    public final boolean removeAllKeys(Collection collection) {
        int oldSize = size;
        for (Object key : collection) {
            super.remove(key);
        }
        // True only if at least one key was removed; absent or duplicate keys do no harm.
        return oldSize != size;
    }

    @Override
    public final void putAll(Map map) {
        int oldSize = size;
        // Reserves room for all incoming entries at once, which overestimates when keys overlap;
        // for example, size 3 plus 4 entries with 2 already present reserves 7 and ends at size 5.
        ensureCapacity(oldSize + map.size());
        for (Object o : map.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public final Collection values() {
        ValueCollection values = this.values;
        if (values == null) {
            values = new ValueCollection(this);
            this.values = values;
        }
        return values;
    }
}
