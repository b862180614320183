// Stand-in for an obfuscated Mobile Ads internal (its logger), as the library part of
// app/util/compat/ActionBarBase.kt names it. The smallest declaration that compiles: writes to the log.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class zzcbn {
    public static void zzk(String message, Exception e) {
        Log.w("Ads", message, e);
    }

    public static void zzi(String message) {
        Log.i("Ads", message);
    }
}
