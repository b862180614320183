/*
 * Nine shared BaseDescriptor constants, named for the boolean, int, long, float, string, bytes,
 * enum, message and group scalar kinds.
 */
package app.descriptor;

public final class ScalarDescriptor
        extends BaseDescriptor {
    /**
     * All nine are distinct objects built with the same argument 3, so the int passed to TypeKind
     * does not separate them; code choosing among them must use the constant references.
     */
    public static final ScalarDescriptor BOOLEAN_INSTANCE = new ScalarDescriptor(3);
    public static final ScalarDescriptor INT_INSTANCE = new ScalarDescriptor(3);
    public static final ScalarDescriptor LONG_INSTANCE = new ScalarDescriptor(3);
    public static final ScalarDescriptor FLOAT_INSTANCE = new ScalarDescriptor(3);
    public static final ScalarDescriptor STRING_INSTANCE = new ScalarDescriptor(3);
    public static final ScalarDescriptor BYTES_INSTANCE = new ScalarDescriptor(3);
    public static final ScalarDescriptor ENUM_INSTANCE = new ScalarDescriptor(3);
    public static final ScalarDescriptor MESSAGE_INSTANCE = new ScalarDescriptor(3);
    public static final ScalarDescriptor GROUP_INSTANCE = new ScalarDescriptor(3);

    public ScalarDescriptor(int i) {
        super(i);
    }
}
