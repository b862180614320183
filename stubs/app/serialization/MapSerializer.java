// Stand-in for kotlinx-serialization's built-in MapSerializer named by app.util.ParcelHelper.
package app.serialization;

import serializers.Serializer;

public class MapSerializer<K, V> implements Serializer<java.util.Map<K, V>> {
    public final Serializer<K> keys;
    public final Serializer<V> values;

    public MapSerializer(Serializer<K> keys, Serializer<V> values) {
        this.keys = keys;
        this.values = values;
    }

    @Override
    public Descriptor getDescriptor() {
        // Descriptor ignores keys and values, unlike the library's, built from theirs.
        return () -> false;
    }
}
