/*
 * Abstract TypeKind base extended by DoubleDescriptor; its constructor only forwards its int.
 */
package app.descriptor;

import common.TypeKind;

public abstract class PrimitiveDescriptor extends TypeKind {
    public PrimitiveDescriptor(int i) {
        super(i);
    }
}
