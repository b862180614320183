package com.veltario.irregularverbs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.main.AdRequestConfig;
import app.migration.SettingsMigration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void settingsSectionIsAppliedFromItsFlatFields() {
        AdRequestConfig.instance = null;
        Map<String, Object> schedule = new HashMap<>();
        ArrayList<Boolean> day = new ArrayList<>();
        for (int slot = 0; slot < AdRequestConfig.SLOTS; slot++) day.add(slot == 2);
        for (int d = 0; d < AdRequestConfig.DAYS; d++) schedule.put("" + d, day);
        Map<String, Object> section = new HashMap<>();
        section.put("learningSpeed", 5L);
        section.put("lessonsFrequently", 4L);
        section.put("isSoundEffects", true);
        section.put("isVibrate", false);
        section.put("isSendNotifications", false);
        section.put("schedule", schedule);

        new SettingsMigration(section, context).migrate();

        AdRequestConfig settings = AdRequestConfig.getInstance(context);
        assertEquals(5, settings.prefs.getInt("learning_speed", 0));
        assertEquals(4, settings.prefs.getInt("lesson_frequency", 0));
        assertTrue(settings.prefs.getBoolean("sound_effects", false));
        assertFalse(settings.prefs.getBoolean("vibration", true));
        assertFalse(settings.isNotificationsEnabled());
        assertTrue(settings.getSchedule().get(6).get(2));
        assertFalse(settings.getSchedule().get(6).get(9));
    }
}
