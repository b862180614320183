// Stand-in for the measurement log settings (play-services-measurement internals): warningLog writes warnings to
// the Android log.
package measurement;

import android.util.Log;

public final class LogConfig {
    public final Channel warningLog = new Channel();
    // the levels app/support2/CallbackHolder's library branch logs at
    public Logger2 debug, error, errorService, errorMonitored, verbose, warning, warningService, warningMonitored, info;

    public static final class Channel {
        public void log(String subject, String message) {
            Log.w("Measurement", message + ": " + subject);
        }
    }
}
