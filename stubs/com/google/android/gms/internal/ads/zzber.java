// Stand-in for an obfuscated Mobile Ads internal (the ad debug-logging flag), as the library part of
// app/util/compat/ActionBarBase.kt names it. The smallest declaration that compiles: the flag is off here.
package com.google.android.gms.internal.ads;

public final class zzber {
    public static final zzber zza = new zzber();

    public Object zze() {
        return Boolean.FALSE;
    }
}
