package app.util;

import android.content.SharedPreferences;

/**
 * Reads one preferences file; a key that is not there gives the default.
 */
public final class PrefsWrapper {
    public final SharedPreferences prefs;

    public PrefsWrapper(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }
}
