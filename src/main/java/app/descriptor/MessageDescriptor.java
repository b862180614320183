/*
 * Final TypeKind exposing a single shared INSTANCE constructed with 3.
 */
package app.descriptor;

import common.TypeKind;

public final class MessageDescriptor extends TypeKind {
    public static final MessageDescriptor INSTANCE = new MessageDescriptor(3);

    public MessageDescriptor(int i) {
        super(i);
    }
}
