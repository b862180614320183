// Stand-in for an obfuscated Google Mobile Ads internal (an asynchronous call), as a library branch of
// app/support2/CallbackHolder names it. The smallest declaration that compiles.
package com.google.android.gms.internal.ads;

public interface zzgah {
    Object zza();
}
