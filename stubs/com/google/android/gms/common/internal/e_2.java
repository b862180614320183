// Stand-in for an obfuscated Google Play services internal callback type that app/store/SharedCallbackHolder
// implements. The smallest declaration that compiles.
package com.google.android.gms.common.internal;

public interface e_2 {
}
