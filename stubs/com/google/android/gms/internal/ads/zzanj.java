// Stand-in for an obfuscated Google Mobile Ads internal (a network response), as a library branch of
// app/support2/CallbackHolder names it.
package com.google.android.gms.internal.ads;

public class zzanj {
}
