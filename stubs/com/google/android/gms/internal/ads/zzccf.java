// Stand-in for an obfuscated Google Mobile Ads internal (a future that a response completes), as a library branch
// of app/support2/CallbackHolder names it. The smallest declaration that compiles.
package com.google.android.gms.internal.ads;

public abstract class zzccf {
    public abstract void zzd(zzanj response);
}
