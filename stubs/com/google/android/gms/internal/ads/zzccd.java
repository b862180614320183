// Stand-in for an obfuscated Mobile Ads internal (runs a background task by name), as the library part of
// app/util/compat/ActionBarBase.kt names it. The smallest declaration that compiles.
package com.google.android.gms.internal.ads;

public final class zzccd {
    public static void zza(Object task, String name) {
        if (task instanceof Runnable) {
            ((Runnable) task).run();
        }
    }
}
