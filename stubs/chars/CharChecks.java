// Stand-in for kotlin's CharsKt.checkRadix named by the library part of app/util/compat/ActionBarBase.kt.
package chars;

public final class CharChecks {
    public static int checkRadix(int radix) {
        if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range");
        }
        return radix;
    }
}
