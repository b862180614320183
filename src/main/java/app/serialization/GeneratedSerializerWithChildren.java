/*
 * Serializer that also exposes the serializers for its child elements and its type parameters.
 */
package app.serialization;

import serializers.Serializer;

public interface GeneratedSerializerWithChildren extends Serializer {
    Serializer[] childSerializers();

    Serializer[] typeParametersSerializers();
}
