// Stand-in for the measurement log settings (play-services-measurement internals): warningLog writes warnings to
// the Android log.
package measurement;

import android.util.Log;

public final class LogConfig {
    public final Channel warningLog = new Channel();

    public static final class Channel {
        public void log(String subject, String message) {
            Log.w("Measurement", message + ": " + subject);
        }
    }
}
