// Stand-in for Firestore's internal Assert helper, as DeferredUpdate's library branch (releaseTarget) names it.
package f;

public final class d_2 {
    public static void m(boolean condition, String format, Object... args) {
        if (!condition) {
            throw new AssertionError("INTERNAL ASSERTION FAILED: " + String.format(format, args));
        }
    }
}
