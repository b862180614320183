// Stand-in for an obfuscated Cloud Firestore internal (its logger), as a library branch of app/tasks/DispatchTask names it.
package logging;

public final class Logger {
    public static void log(int level, String tag, String format, Object... args) {
    }
}
