// Stand-in for a renamed datatransport internal (its logger), as the library branch of
// app/ui4/CctTransportBackend names it. The smallest declaration that compiles: writes to the log.
package app.logging;

import android.util.Log;

public final class TransportLog {
    public static String tag(String name) {
        return "TRuntime." + name;
    }

    public static void error(Throwable e, String name, String message) {
        Log.e(tag(name), message, e);
    }

    public static void debug(Object value, String name, String format) {
        Log.d(tag(name), String.format(format, value));
    }
}
