/*
 * Lazy-value supplier for a GeneratedDescriptor that picks what to compute by mode. Mode 0 returns
 * the generated serializer's child serializers. Mode 1 returns the descriptors of its
 * type-parameter serializers. Any other mode combines the descriptor with its lazily held
 * type-parameter descriptors.
 */
package app.serialization;

import java.util.ArrayList;

import app.descriptor.FieldDescriptor;

import kotlin.jvm.functions.Function0;

import lazy.SynchronizedLazy;
import serializers.Serializer;

public final class SerializerSupplier implements Function0 {
    public final int mode;
    public final GeneratedDescriptor descriptor;

    public SerializerSupplier(GeneratedDescriptor generatedDescriptor, int mode) {
        this.mode = mode;
        this.descriptor = generatedDescriptor;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                GeneratedDescriptor owner = this.descriptor;
                GeneratedSerializerWithChildren generatedSerializerWithChildren = owner.generatedSerializer;
                // With no generated serializer, or a null result, returns the shared
                // EMPTY_SERIALIZERS array.
                if (generatedSerializerWithChildren != null) {
                    Serializer[] childSerializers = generatedSerializerWithChildren.childSerializers();
                    if (childSerializers != null) {
                        return childSerializers;
                    }
                }
                return SerializationHelpers.EMPTY_SERIALIZERS;
            case 1:
                GeneratedDescriptor owner2 = this.descriptor;
                // Stays null when there is no serializer or it has no type parameters, and
                // toDescriptorArray receives that null.
                ArrayList arrayList = null;
                GeneratedSerializerWithChildren generatedSerializerWithChildren2 = owner2.generatedSerializer;
                if (generatedSerializerWithChildren2 != null) {
                    Serializer[] typeParametersSerializers = generatedSerializerWithChildren2.typeParametersSerializers();
                    if (typeParametersSerializers != null) {
                        // Replaces each type-parameter serializer with its descriptor in order, so
                        // index i still matches type parameter i.
                        ArrayList arrayList2 = new ArrayList(typeParametersSerializers.length);
                        for (Serializer descriptor : typeParametersSerializers) {
                            arrayList2.add(descriptor.getDescriptor());
                        }
                        arrayList = arrayList2;
                    }
                }
                return SerializationHelpers.toDescriptorArray(arrayList);
            default:
                GeneratedDescriptor owner3 = this.descriptor;
                // Forces typeParameterDescriptors, which must be a SynchronizedLazy here or the
                // cast fails.
                return SerializationHelpers.combine(owner3, (FieldDescriptor[]) ((SynchronizedLazy) owner3.typeParameterDescriptors).getValue());
        }
    }
}
