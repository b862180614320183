package user;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user as the backup knows it: id, name and photo address, and when the cloud copy
 * was last read and written. An empty id means nobody is signed in. "photo" may hold the loaded
 * picture for the drawer header; it is kept in memory only.
 */
public final class UserInfo {
    public static final String PREFS_NAME = "UserInfo";
    // The cloud copy is read at most every half hour.
    public static final long READ_INTERVAL_MILLIS = 30 * 60 * 1000L;

    public static UserInfo instance = new UserInfo();

    public final Map<String, Object> values = new HashMap<>();

    public UserInfo() {
        values.put("id", "");
        values.put("name", "");
        values.put("photoURL", "");
        values.put("lastFirestoreRead", 0L);
        values.put("lastFirestoreWrite", 0L);
    }

    // Reads the saved values over the defaults; with nothing saved the instance stays as it is.
    public static synchronized void load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (!prefs.contains("id")) {
            return;
        }
        UserInfo loaded = new UserInfo();
        loaded.values.put("id", prefs.getString("id", ""));
        loaded.values.put("name", prefs.getString("name", ""));
        loaded.values.put("photoURL", prefs.getString("photoURL", ""));
        loaded.values.put("lastFirestoreRead", prefs.getLong("lastFirestoreRead", 0L));
        loaded.values.put("lastFirestoreWrite", prefs.getLong("lastFirestoreWrite", 0L));
        Object photo = instance.values.get("photo");
        if (photo != null) {
            loaded.values.put("photo", photo);
        }
        instance = loaded;
    }

    public static synchronized void save(Context context) {
        Map<String, Object> v = instance.values;
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("id", String.valueOf(v.get("id")))
                .putString("name", String.valueOf(v.get("name")))
                .putString("photoURL", String.valueOf(v.get("photoURL")))
                .putLong("lastFirestoreRead", (Long) v.get("lastFirestoreRead"))
                .putLong("lastFirestoreWrite", (Long) v.get("lastFirestoreWrite"))
                .apply();
    }

    public static String getId() {
        Object id = instance.values.get("id");
        return id == null ? "" : id.toString();
    }

    public static long firestoreReadThreshold() {
        return System.currentTimeMillis() - READ_INTERVAL_MILLIS;
    }
}
