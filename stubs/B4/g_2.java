// Stand-in for an obfuscated Facebook SDK internal (the check that the SDK was started), as a library branch of
// app/migration/ProgressSync names it: the Facebook stand-in is never started, so the check fails as the SDK's does.
package B4;

public final class g_2 {
    private g_2() {
    }

    public static void Z() {
        if (com.facebook.f_2.h == null) {
            throw new IllegalStateException("The Facebook SDK has not been initialized.");
        }
    }
}
