// Stand-in for kotlinx-serialization's KSerializer as app.util.ParcelHelper and app.serialization name it.
package serializers;

public interface Serializer<T> {
    Descriptor getDescriptor();

    interface Descriptor {
        boolean isNullable();
    }
}
