// Stand-in for the in-app-messaging logger (Firebase In-App Messaging internals): writes to the Android log.
package inappmessages;

import android.util.Log;

public final class Logger {
    public static void debug(String message) {
        Log.d("FIAM.Display", message);
    }
}
