// Stand-in for Firestore's Preconditions.checkArgument named by the library part of app/util/compat/ActionBarBase.kt.
package permissions;

public final class NotificationPermission {
    public static void check(boolean ok, String format, Object arg) {
        if (!ok) throw new IllegalArgumentException(String.format(format, arg));
    }
}
