// Stand-in for the measurement logging holder (play-services-measurement internals), as SharedCallbackHolder names it.
package measurement;

public final class Logging {
    public final LogConfig config = new LogConfig();

    public static void checkReady(LogConfig config) {
        if (config == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
