/*
 * Abstract TypeKind base whose constructor passes its int straight to TypeKind.
 */
package app.descriptor;

import common.TypeKind;

public abstract class BaseDescriptor extends TypeKind {
    public BaseDescriptor(int i) {
        super(i);
    }
}
