/*
 * Holds four shared constants named for double, float, long and int. All four are separate objects
 * built with the same argument 3, so the int handed to TypeKind does not tell them apart.
 */
package app.descriptor;

public final class DoubleDescriptor
        extends PrimitiveDescriptor {
    public static final DoubleDescriptor DOUBLE_INSTANCE =
            new DoubleDescriptor(3);
    public static final DoubleDescriptor FLOAT_INSTANCE =
            new DoubleDescriptor(3);
    public static final DoubleDescriptor LONG_INSTANCE =
            new DoubleDescriptor(3);
    public static final DoubleDescriptor INT_INSTANCE =
            new DoubleDescriptor(3);

    public DoubleDescriptor(int i) {
        super(i);
    }
}
