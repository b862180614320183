// Stand-in for kotlinx-serialization's built-in ListSerializer named by app.util.ParcelHelper.
package app.serialization;

import serializers.Serializer;

public class ListSerializer<T> implements Serializer<java.util.List<T>> {
    public final Serializer<T> element;

    public ListSerializer(Serializer<T> element) {
        this.element = element;
    }

    @Override
    public Descriptor getDescriptor() {
        // Descriptor ignores element, unlike the library's, built from element's.
        return () -> false;
    }
}
