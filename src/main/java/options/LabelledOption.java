package options;

/**
 * An option of the practice settings shown under a string resource.
 */
public interface LabelledOption {
    int getTitleRes();
}
