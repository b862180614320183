// Stand-in for the app-events device id (Facebook SDK AppEventsLogger.getAnonymousAppDeviceGUID): one random id per
// install, kept in the app's preferences.
package devices;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class DeviceIds {
    public static String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("DeviceIds", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = "XZ" + UUID.randomUUID();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
