package options;

/**
 * An option of the practice settings that can be locked to premium.
 */
public interface TitledOption {
    boolean isLocked();
}
