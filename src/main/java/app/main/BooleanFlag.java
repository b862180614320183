/*
 * Immutable holder of one boolean, with a factory for a disabled flag.
 */
package app.main;

public final class BooleanFlag {

    public final boolean enabled;

    public BooleanFlag(boolean z) {
        this.enabled = z;
    }

    public static BooleanFlag createDisabled() {
        return new BooleanFlag(false);
    }
}
