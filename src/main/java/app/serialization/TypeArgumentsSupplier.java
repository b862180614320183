/*
 * When invoked, builds count new descriptors, one per element name, each named serialName plus a
 * dot and that name.
 */
package app.serialization;

import kotlin.jvm.functions.Function0;

import builders.DescriptorBuilder;
import app.descriptor.DoubleDescriptor;
import app.descriptor.FieldDescriptor;
import runtime.IndexedLambda;

public final class TypeArgumentsSupplier implements Function0 {
    public final int count;
    public final String serialName;
    public final NamedElementsDescriptor descriptor;

    public TypeArgumentsSupplier(int count, String serialName, NamedElementsDescriptor descriptor) {
        this.count = count;
        this.serialName = serialName;
        this.descriptor = descriptor;
    }

    @Override
    public final Object invoke() {
        int count = this.count;
        FieldDescriptor[] fieldDescriptorArr = new FieldDescriptor[count];
        for (int i = 0; i < count; i++) {
            // elementNames must hold at least count entries. For serialName "Color" with names r
            // and g and count 2, this builds "Color.r" and "Color.g", each on DoubleDescriptor
            // with no children.
            fieldDescriptorArr[i] = DescriptorBuilder.build(this.serialName + "." + this.descriptor.elementNames[i], DoubleDescriptor.INSTANCE, new FieldDescriptor[0], new IndexedLambda(2));
        }
        return fieldDescriptorArr;
    }
}
