// Stand-in for an obfuscated Google Mobile Ads internal (a response listener), as a library branch of
// app/support2/CallbackHolder names it. The smallest declaration that compiles.
package com.google.android.gms.internal.ads;

public interface zzane {
    void zza(zzanj response);
}
