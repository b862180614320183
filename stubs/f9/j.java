// Stand-in for an obfuscated Google Play services internal (z: whether this app runs as an instant app), as a
// library branch of app/migration/ProgressSync names it.
package f9;

import android.content.Context;

public final class j {
    private j() {
    }

    public static boolean z(Context context) {
        return context.getPackageManager().isInstantApp();
    }
}
