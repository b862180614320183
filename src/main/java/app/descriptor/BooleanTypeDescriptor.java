/*
 * Final TypeKind with one shared INSTANCE, built by passing 3 to TypeKind.
 */
package app.descriptor;

import common.TypeKind;

public final class BooleanTypeDescriptor extends TypeKind {
    public static final BooleanTypeDescriptor INSTANCE = new BooleanTypeDescriptor(3);

    public BooleanTypeDescriptor(int i) {
        super(i);
    }
}
