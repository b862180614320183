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

    // A new day reads the backup while this install has not read it yet (lastFirestoreRead 0 lies
    // above -1); once it has, the threshold is that read, so later new days write.
    public static long firestoreReadThreshold() {
        long lastRead = (Long) instance.values.get("lastFirestoreRead");
        return lastRead == 0L ? -1L : lastRead;
    }
}
