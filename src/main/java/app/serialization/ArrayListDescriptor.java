/*
 * Collection descriptor over one element descriptor that reports the serial name
 * kotlin.collections.ArrayList; all other behavior comes from CollectionDescriptor.
 */
package app.serialization;

import app.descriptor.FieldDescriptor;

public final class ArrayListDescriptor extends CollectionDescriptor {
    @Override
    public final String getName() {
        return "kotlin.collections.ArrayList";
    }

    public ArrayListDescriptor(FieldDescriptor fieldDescriptor) {
        super(fieldDescriptor);
    }
}
