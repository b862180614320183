// Stand-in for an obfuscated play-services-measurement flag holder, as the library branch of
// app/reminders/NotificationScheduler reads it. The smallest declaration that compiles: the flag keeps its default.
package com.google.android.gms.internal.measurement;

public final class zzpc {
    private zzpc() {
    }

    public static boolean zzau() {
        return false;
    }

    public static long zzK() {
        return 0L;
    }

    public static boolean zzav() {
        return false;
    }

    public static boolean zzh() {
        return false;
    }

    public static long zzq() {
        return 0L;
    }

    public static boolean zzaa() {
        return false;
    }

    public static long zzX() {
        return 0L;
    }
}
