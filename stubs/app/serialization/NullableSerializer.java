// Stand-in for kotlinx-serialization's built-in NullableSerializer named by app.util.ParcelHelper.
package app.serialization;

import serializers.Serializer;

public class NullableSerializer<T> implements Serializer<T> {
    public final Serializer<T> element;

    public NullableSerializer(Serializer<T> element) {
        this.element = element;
    }

    @Override
    public Descriptor getDescriptor() {
        // Descriptor ignores element, unlike the library's, which wraps element's.
        return () -> true;
    }
}
