// Stand-in for an obfuscated Google Play services internal (i: whether the platform knows instant apps, API 26+),
// as a library branch of app/migration/ProgressSync names it.
package x4;

import android.os.Build;

public final class c_2 {
    private c_2() {
    }

    public static boolean i() {
        return Build.VERSION.SDK_INT >= 26;
    }
}
