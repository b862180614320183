// Stand-in for an obfuscated Google Analytics for Firebase internal (a log sink), as a library branch of
// app/support2/CallbackHolder names it. The smallest declaration that compiles.
package com.google.android.gms.internal.measurement;

import java.util.List;

public interface zzr {
    void zza(int level, String message, List args, boolean serviceLog, boolean monitored);
}
