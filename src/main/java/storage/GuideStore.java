package storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import app.main.AdRequestConfig;
import guide.GuideKey;

/**
 * Which guide bubbles were already shown (true), kept as JSON under "guideData" in the settings
 * file. A bubble with nothing stored counts as not shown.
 */
public final class GuideStore {
    public final SharedPreferences preferences;
    public final Gson gson = new Gson();
    public final HashMap<GuideKey, Boolean> entries = new HashMap<>();

    public GuideStore(Context context) {
        this.preferences = AdRequestConfig.getInstance(context).preferences;
        for (GuideKey key : GuideKey.values()) {
            entries.put(key, Boolean.FALSE);
        }
        String json = preferences.getString("guideData", null);
        if (json != null) {
            HashMap<GuideKey, Boolean> stored = gson.fromJson(json, new TypeToken<HashMap<GuideKey, Boolean>>() {}.getType());
            entries.putAll(stored);
        }
    }
}
