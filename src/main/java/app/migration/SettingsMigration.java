/*
 * Copies stored settings from a map into the preferences held by AdRequestConfig, including
 * learning speed, lesson frequency, sound, vibration, notifications and a weekly-style schedule.
 * migrate walks the map's entries, skips empty ones, writes each preference and then rebuilds the
 * schedule list.
 */
package app.migration;

import app.base.MigrationTask;
import app.main.AdRequestConfig;
import app.practice.Language;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Map;

public final class SettingsMigration extends MigrationTask {

    public SettingsMigration(final Object data, final Object context) {
        super(data, context);
    }

    public final void migrate() {
        final Map map = toMap(data);
        // With no entries, no preference or schedule is written.
        if (map.isEmpty()) return;
        final AdRequestConfig config = AdRequestConfig.from((Context) context);
        for (final Object o : map.entrySet()) {
            final Map m = toMap(((Map.Entry) o).getValue());
            if (m.isEmpty()) continue;
            final int ls = toInt(0, map.get("learningSpeed"));
            final int lf = toInt(0, map.get("lessonsFrequently"));
            final boolean se = toBoolean(map.get("isSoundEffects"));
            final boolean iv = toBoolean(map.get("isVibrate"));
            final boolean n = toBoolean(map.get("isSendNotifications"));
            final String lStr = (String) map.get("lang");
            // The matching language is searched for but not applied.
            for (final Language i : Language.values()) {
                if (i.code.equals(lStr)) break;
            }

            final SharedPreferences prefs = config.prefs;
            // Each value is written through its own editor, and apply commits them one at a time.
            prefs.edit().putInt("learning_speed", ls).apply();
            prefs.edit().putInt("lesson_frequency", lf).apply();
            prefs.edit().putBoolean("sound_effects", se).apply();
            prefs.edit().putBoolean("vibration", iv).apply();
            config.setNotificationsEnabled(n);

            int counter = 0;
            final ArrayList<ArrayList<Boolean>> rs = new ArrayList<>();
            final Map rsMap = toMap(map.get("schedule"));
            // The current schedule's size caps how many days are read; e.g. a size of 7 reads keys
            // "0" to "6", and if "3" is missing only days 0 to 2 are kept.
            while (counter < config.getSchedule().size()) {
                try {
                    final Object day = rsMap.get("" + counter);
                    // An absent key gives null, which fails instanceof and ends the loop.
                    if (!(day instanceof ArrayList)) break;
                    rs.add((ArrayList<Boolean>) day);
                    counter++;
                } catch (final Exception e) {
                    break;
                }
            }

            // The collected list replaces the schedule even when it is shorter or empty.
            config.setSchedule(rs);
        }
    }
}
