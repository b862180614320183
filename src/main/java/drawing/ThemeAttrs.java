/*
 * Holds two fixed arrays of attribute resource IDs: eight in pagerAttrs and four in tabAttrs.
 */
package drawing;

public abstract class ThemeAttrs {
    public static final int[] pagerAttrs = new int[]{2130903239, 2130903248, 2130903249, 2130903250, 2130903251, 2130903252, 2130903253, 2130903254};
    public static final int[] tabAttrs = new int[]{2130903255, 2130903256, 2130903257, 2130903258};
}
