// Stand-in for the measurement logging holder (play-services-measurement internals), as SharedCallbackHolder names it.
package measurement;

public final class Logging {
    public final LogConfig config = new LogConfig();
    // as app/support2/CallbackHolder's library branch reads it
    public LogConfig logConfig = config;

    public static void ensureInitialized(LogConfig config) {
        checkReady(config);
    }

    public static void checkReady(LogConfig config) {
        if (config == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
