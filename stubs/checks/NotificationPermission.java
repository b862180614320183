// Stand-in for an obfuscated Cloud Firestore internal (its hard assertion), as library branches of
// app/tasks/DispatchTask name it.
package checks;

public final class NotificationPermission {
    public static void check(boolean condition, String format, Object... args) {
        if (!condition) {
            throw new AssertionError(String.format(format, args));
        }
    }
}
