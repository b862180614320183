// Stand-in for an obfuscated play-services-measurement flag holder, as the library branch of
// app/reminders/NotificationScheduler reads it. The smallest declaration that compiles: the flag keeps its default.
package com.google.android.gms.internal.measurement;

public final class zzqy {
    private zzqy() {
    }

    public static boolean zza() {
        return false;
    }
}
