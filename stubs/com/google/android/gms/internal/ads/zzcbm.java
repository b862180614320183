// Stand-in for an obfuscated Mobile Ads internal (is debug logging already on), as the library part of
// app/util/compat/ActionBarBase.kt names it. The smallest declaration that compiles.
package com.google.android.gms.internal.ads;

public final class zzcbm {
    public static boolean zzl() {
        return false;
    }
}
