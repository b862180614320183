/*
 * One switch listener for three boolean preferences chosen by kind: 0 is show_guide, 1 is
 * sound_effects and any other kind is vibration. Each branch writes the new value with apply,
 * which returns before the write reaches disk, then calls MyVibrator with 50. Turning the guide on
 * also resets every stored guide entry, and turning sounds on plays the click sound.
 */
package app.settings.ui;

import app.main.AdRequestConfig;
import app.main.SoundManager;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;

import com.google.gson.FormattingStyle;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;

import guide.GuideKey;
import storage.GuideStore;

public final class PreferenceToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final View view;

    public PreferenceToggleListener(View view, int n) {
        this.kind = n;
        this.view = view;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.kind) {
            case 0:
                View guideRow = this.view;
                AdRequestConfig guideConfig = AdRequestConfig.getInstance(guideRow.getContext());
                SharedPreferences guidePrefs = guideConfig.preferences;
                guidePrefs.edit().putBoolean("show_guide", z).apply();
                com.veltario.irregularverbs.utilites.MyVibrator.vibrate(guideRow.getContext(), 50L);

                if (z) {
                    GuideStore guideStore = new GuideStore(guideRow.getContext());
                    // Values are replaced through the key set; put on an existing key does not
                    // change the map's structure, so the iterator stays valid.
                    HashMap entries = (HashMap) guideStore.entries;
                    Iterator iterator = entries.keySet().iterator();
                    // Every bubble is shown again.
                    while (iterator.hasNext()) {
                        GuideKey key = (GuideKey) iterator.next();
                        entries.put(key, Boolean.FALSE);
                    }
                    Gson gson = (Gson) guideStore.gson;
                    Class mapClass = entries.getClass();
                    StringWriter writer = new StringWriter();
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        // Compact JSON without HTML escaping and without null entries; the map's
                        // own class is passed as the type to serialise.
                        JsonWriter jsonWriter = new JsonWriter(writer);
                        jsonWriter.setFormattingStyle(FormattingStyle.COMPACT);
                        jsonWriter.setHtmlSafe(false);
                        jsonWriter.setSerializeNulls(false);
                        gson.toJson(entries, mapClass, jsonWriter);
                    } catch (IOException e) {
                        // A writer failure surfaces as Gson's unchecked JsonIOException.
                        throw new JsonIOException(e);
                    }
                    String json = writer.toString();
                    // The whole reset map replaces the guideData string in GuideStore's
                    // preferences.
                    guideStore.preferences.edit().putString("guideData", json).apply();
                }
                return;
            case 1:
                View row = this.view;
                AdRequestConfig config = AdRequestConfig.getInstance(row.getContext());
                SharedPreferences prefs = config.preferences;
                prefs.edit().putBoolean("sound_effects", z).apply();
                com.veltario.irregularverbs.utilites.MyVibrator.vibrate(row.getContext(), 50L);

                if (z) {
                    SoundManager manager = SoundManager.getInstance(row.getContext());
                    // Only the on state plays clickSound; switching sounds off plays nothing.
                    manager.playSound(manager.clickSound);
                }
                return;
            default:
                View vibRow = this.view;
                AdRequestConfig vibConfig = AdRequestConfig.getInstance(vibRow.getContext());
                SharedPreferences vibPrefs = vibConfig.preferences;
                vibPrefs.edit().putBoolean("vibration", z).apply();
                com.veltario.irregularverbs.utilites.MyVibrator.vibrate(vibRow.getContext(), 50L);
        }
    }
}
