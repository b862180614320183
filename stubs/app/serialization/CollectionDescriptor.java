// Stand-in for kotlinx-serialization's ListLikeDescriptor (a collection's descriptor over its element's), as the
// renamed copy app/serialization/ArrayListDescriptor names it. The smallest declaration that compiles.
package app.serialization;

import app.descriptor.FieldDescriptor;

public abstract class CollectionDescriptor {
    public final FieldDescriptor elementDescriptor;

    public CollectionDescriptor(FieldDescriptor elementDescriptor) {
        this.elementDescriptor = elementDescriptor;
    }

    public abstract String getName();
}
