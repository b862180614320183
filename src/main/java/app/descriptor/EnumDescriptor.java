/*
 * Final TypeKind exposing a single shared INSTANCE constructed with 3.
 */
package app.descriptor;

import common.TypeKind;

public final class EnumDescriptor extends TypeKind {
    public static final EnumDescriptor INSTANCE = new EnumDescriptor(3);

    public EnumDescriptor(int i) {
        super(i);
    }
}
