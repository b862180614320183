// Stand-in for the Mobile Ads debug-log enablement task named by the library part of app/util/compat/ActionBarBase.kt.
package ads;

import android.content.Context;

public final class AdDebugLogUpdater {
    public final Context context;

    public AdDebugLogUpdater(Context context) {
        this.context = context;
    }

    public Runnable build() {
        return () -> { };
    }
}
