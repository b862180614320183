/*
 * Robolectric tests of SettingsActivity. Each test opens the screen with open(), clicks its
 * controls, and checks both the values stored in AdRequestConfig.prefs and the effects elsewhere:
 * sounds, vibration, night mode, translations, the intro, progress reset, reminder alarms and the
 * hour grid, the notification permission and the voice dialog. setUp resets the app, drops the
 * SoundManager singleton and grants the notification permission. setPaid rebuilds the config so a
 * change of plan takes effect mid-test.
 */
package com.veltario.irregularverbs.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.testutil.FreshApp;
import com.veltario.irregularverbs.intro.IntroActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

import app.main.AdRequestConfig;
import app.main.AppRepository2;
import app.main.SoundManager;
import app.practice.Language;
import app.practice.Voice;
import app.dialog.VoiceDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.StoreForTests;
import app.speech.ChipSelectable;
import app.store.LessonDatabase;
import com.veltario.irregularverbs.utilites.MyVibrator;
import kinds.Reminders;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private Application context;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        FreshApp.reset();
        context = RuntimeEnvironment.getApplication();
        // SoundManager.getInstance then builds a new manager that reads this test's settings.
        SoundManager.instance = null;
        shadowOf(context).grantPermissions("android.permission.POST_NOTIFICATIONS");
        prefs = AdRequestConfig.getInstance(context).prefs;
    }

    @After
    public void tearDown() {
        StoreForTests.setPaid(false);
    }

    private void setPaid(boolean paid) {
        StoreForTests.setPaid(paid);
        // Drops the cached customer info when the purchases SDK is set up, so the next lookup sees
        // the new paid state; the config is then rebuilt and the looper idled.
        if (Purchases.isConfigured()) Purchases.getSharedInstance().invalidateCustomerInfoCache();
        AdRequestConfig.instance = null;
        AdRequestConfig.getInstance(context);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SettingsActivity open() {
        // setup() runs the activity through resume; idling lets posted work fill in the controls.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void switchesAreStoredAndTakeEffect() {
        SettingsActivity activity = open();
        Switch guide = activity.findViewById(R.id.switch_show_guide);
        Switch sound = activity.findViewById(R.id.switch_sound_effects);
        Switch vibration = activity.findViewById(R.id.switch_vibrate);
        // All three switches start on.
        assertTrue(guide.isChecked() && sound.isChecked() && vibration.isChecked());

        sound.performClick();
        vibration.performClick();
        guide.performClick();
        assertFalse(prefs.getBoolean("sound_effects", true));
        assertFalse(prefs.getBoolean("vibration", true));
        assertFalse(prefs.getBoolean("show_guide", true));
        // Sounds stay silent and nothing vibrates while they are off.
        SoundManager sounds = SoundManager.getInstance(context);
        // Forgets earlier plays, so only the click below is checked.
        shadowOf(sounds.soundPool).clearPlayed();
        sounds.playSound(sounds.clickSound);
        assertFalse(shadowOf(sounds.soundPool).wasResourcePlayed(2131755012));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Vibration is asked for while it is off, so the vibrator must stay still.
        MyVibrator.vibrate(context, 50L);
        assertFalse(shadowOf(context.getSystemService(Vibrator.class)).isVibrating());

        // Turning them on again is confirmed by a click sound and a short vibration; showing the
        // tips again marks every tip as not yet shown.
        sound.performClick();
        vibration.performClick();
        guide.performClick();
        assertTrue(shadowOf(sounds.soundPool).wasResourcePlayed(2131755012));
        assertTrue(shadowOf(context.getSystemService(Vibrator.class)).isVibrating());
        assertEquals(50L, shadowOf(context.getSystemService(Vibrator.class)).getMilliseconds());
        // Turning the guide on stores guideData with every tip marked false, LESSON0_WORD among
        // them.
        assertTrue(prefs.getString("guideData", "").contains("\"LESSON0_WORD\":false"));

        vibration.performClick();
        // A newly opened screen reads the stored value, so the switch shows off.
        Switch again = open().findViewById(R.id.switch_vibrate);
        assertFalse(again.isChecked());
    }

    @Test
    public void nightModeCyclesAndIsStored() {
        SettingsActivity activity = open();
        ImageView icon = activity.findViewById(R.id.settings_theme_icon);
        // The default theme shows the automatic icon.
        assertEquals(R.drawable.ic_night_mode_auto, shadowOf(icon.getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.settings_theme_layout).performClick();
        // One click moves from automatic to night. The choice is stored and also applied as the
        // app's default night mode.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, prefs.getInt("night_mode", -1));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        ImageView shown = open().findViewById(R.id.settings_theme_icon);
        assertEquals(R.drawable.ic_night_mode_on, shadowOf(shown.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anotherTranslationLanguageChangesTheTranslations() {
        SettingsActivity activity = open();
        CheckBox translation = activity.findViewById(R.id.checkbox_translation);
        ViewGroup languages = activity.findViewById(R.id.translation_languages);
        assertFalse(translation.isChecked());
        assertEquals(View.GONE, languages.getVisibility());
        // With translation off, verb 1 carries no translations.
        assertTrue(AppRepository2.getInstance(context).getSession(1).translations.isEmpty());

        translation.performClick();
        assertEquals(View.VISIBLE, languages.getVisibility());
        // Language chips sit in enum order, so child index equals Language.ordinal().
        languages.getChildAt(Language.GERMAN.ordinal()).performClick();
        assertEquals(Language.GERMAN, AdRequestConfig.getInstance(context).getLanguage());
        // The German translation of verb 1 comes from the repository as soon as the chip is
        // picked.
        assertEquals("sein", AppRepository2.getInstance(context).getSession(1).translations.get(0));
        assertTrue(((ChipSelectable) languages.getChildAt(Language.GERMAN.ordinal())).isChecked());

        languages.getChildAt(Language.SPANISH.ordinal()).performClick();
        assertEquals("ser", AppRepository2.getInstance(context).getSession(1).translations.get(0));
        // Chips work as a single choice: picking Spanish unticks German.
        assertFalse(((ChipSelectable) languages.getChildAt(Language.GERMAN.ordinal())).isChecked());

        // Off hides the translations; on again brings back the language chosen last.
        translation.performClick();
        assertNull(AdRequestConfig.getInstance(context).getLanguage());
        assertTrue(AppRepository2.getInstance(context).getSession(1).translations.isEmpty());
        translation.performClick();
        // Turning translation on again restores Spanish, the language chosen last.
        assertEquals("ser", AppRepository2.getInstance(context).getSession(1).translations.get(0));
    }

    @Test
    public void showIntroOpensTheIntro() {
        SettingsActivity activity = open();
        activity.findViewById(R.id.show_intro_layout).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void resetProgressClearsTheStoredProgress() throws InterruptedException {
        LessonDatabase lessons = AppRepository2.getInstance(context).lessonDatabase;
        // Verb 3 gets a level and times and verb 4 a false flag, so the reset has stored progress
        // to clear.
        lessons.saveTimings(3, 6, 1000L, 2000L, 0L);
        lessons.setFlag(4, false);
        SettingsActivity activity = open();
        activity.findViewById(R.id.reset_progress_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.button_confirm).performClick();
        // The reset runs on its own thread.
        for (int i = 0; i < 100 && lessons.getItem(3).level != 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(0, lessons.getItem(3).level);
        assertEquals(0L, lessons.getItem(3).firstTime);
        assertFalse(lessons.getItem(4).checked);
        assertFalse(dialog.isShowing());
        assertEquals(context.getString(R.string.reset_progress_done), ShadowToast.getTextOfLatestToast());
    }

    private LinearLayout cell(SettingsActivity activity, int day, int slot) {
        ViewGroup grid = activity.findViewById(R.id.schedule_table_layout);
        // Rows 0 to 6 are the days from Sunday. Child 0 of a row is not a slot, so slot s sits at
        // child s + 1.
        return (LinearLayout) ((ViewGroup) grid.getChildAt(day)).getChildAt(slot + 1);
    }

    @Test
    public void remindersFollowTheSwitchAndTheHoursPickedInTheGrid() {
        SettingsActivity activity = open();
        ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
        Switch reminders = activity.findViewById(R.id.switch_send_notifications);
        assertTrue(reminders.isChecked());
        reminders.performClick();
        assertFalse(prefs.getBoolean("notifications", true));
        // Switching reminders off clears every alarm.
        assertEquals(0, alarms.getScheduledAlarms().size());
        reminders.performClick();
        // Switching them on sets one alarm for the default grid.
        assertEquals(1, alarms.getScheduledAlarms().size());
        // Under the switch a note offers the exact-alarm screen; its close button hides it.
        View note = activity.findViewById(R.id.notification_extra_container);
        assertEquals(View.VISIBLE, note.getVisibility());
        note.performClick();
        assertEquals(android.provider.Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(activity).getNextStartedActivity().getAction());
        note.findViewById(R.id.button_close).performClick();
        assertEquals(View.GONE, note.getVisibility());

        // The default hour (18:00 every day) is taken off and Wednesday 10:00 put on.
        for (int day = 0; day < 7; day++) {
            // Slot 9 is 18:00, the default. Clicking it on every day toggles it off.
            cell(activity, day, 9).performClick();
        }
        // Wednesday is row 3 and slot 5 is 10:00.
        cell(activity, Calendar.WEDNESDAY - Calendar.SUNDAY, 5).performClick();
        View save = activity.findViewById(R.id.save_button);
        // Save is enabled only while the grid has unsaved changes, and disabled again once saved.
        assertTrue(save.isEnabled());
        long now = System.currentTimeMillis();
        save.performClick();
        assertFalse(save.isEnabled());
        ArrayList<ArrayList<Boolean>> stored = AdRequestConfig.getInstance(context).getSchedule();
        assertTrue(stored.get(3).get(5));
        assertFalse(stored.get(0).get(9));

        // The next Wednesday 10:00 strictly after the save, worked out the same way as in the
        // reminder tests.
        Calendar expected = Calendar.getInstance();
        expected.setTimeInMillis(now);
        expected.set(Calendar.HOUR_OF_DAY, 10);
        expected.set(Calendar.MINUTE, 0);
        expected.set(Calendar.SECOND, 0);
        expected.set(Calendar.MILLISECOND, 0);
        while (expected.get(Calendar.DAY_OF_WEEK) != Calendar.WEDNESDAY || expected.getTimeInMillis() <= now) {
            expected.add(Calendar.DAY_OF_MONTH, 1);
        }
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(expected.getTimeInMillis(), alarms.getNextScheduledAlarm().getTriggerAtMs());

        // The hour labels follow the 12/24 h buttons.
        ViewGroup grid = activity.findViewById(R.id.schedule_table_layout);
        // Row 7 holds the hour labels, and its child 1 is the first hour.
        TextView firstHour = (TextView) ((ViewGroup) grid.getChildAt(7)).getChildAt(1);
        assertEquals("12\nam", firstHour.getText().toString());
        activity.findViewById(R.id.hour_24).performClick();
        assertEquals("0", firstHour.getText().toString());
    }

    @Test
    public void turningRemindersOnWithoutThePermissionOpensTheSystemSettings() {
        shadowOf(context).denyPermissions("android.permission.POST_NOTIFICATIONS");
        SettingsActivity activity = open();
        Switch reminders = activity.findViewById(R.id.switch_send_notifications);
        // Without the permission, the switch shows off even though reminders default to on.
        assertFalse(reminders.isChecked());
        reminders.performClick();
        // The click leaves it off and opens the app's notification settings for this package.
        assertFalse(reminders.isChecked());
        assertFalse(prefs.getBoolean("notifications", true));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(context.getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }

    @Test
    public void notificationPermissionIsAskedOnceAndItsAnswerRunsTheRightAction() {
        shadowOf(context).denyPermissions("android.permission.POST_NOTIFICATIONS");
        SettingsActivity activity = open();
        AtomicBoolean granted = new AtomicBoolean();
        AtomicBoolean denied = new AtomicBoolean();
        // The first request shows the system prompt. The simulated denial below runs only the
        // denied callback.
        activity.requestNotificationPermission(() -> granted.set(true), () -> denied.set(true));
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals("android.permission.POST_NOTIFICATIONS", request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(denied.get());
        assertFalse(granted.get());

        // Asked once: a later request answers at once, without a prompt.
        denied.set(false);
        // The permission was already asked for, so a second request runs denied at once without a
        // prompt.
        activity.requestNotificationPermission(() -> granted.set(true), () -> denied.set(true));
        assertTrue(denied.get());
        shadowOf(context).grantPermissions("android.permission.POST_NOTIFICATIONS");
        // Once granted, the request runs the granted callback.
        activity.requestNotificationPermission(() -> granted.set(true), () -> denied.set(true));
        assertTrue(granted.get());
    }

    // Opens the voice row's dialog, taps the voice and then Select.
    private VoiceDialog chooseVoice(SettingsActivity activity, Voice voice) {
        activity.findViewById(R.id.voice_row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        VoiceDialog dialog = (VoiceDialog) ShadowDialog.getLatestDialog();
        RecyclerView grid = dialog.findViewById(R.id.rv_voices);
        // findViewHolderForAdapterPosition only returns holders that are laid out, so the grid is
        // measured at 1080 wide and up to 1920 high and laid out by hand. Adapter position equals
        // Voice.ordinal().
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        grid.findViewHolderForAdapterPosition(voice.ordinal()).itemView.performClick();
        dialog.findViewById(R.id.button_select).performClick();
        return dialog;
    }

    @Test
    public void aPremiumUserChangesTheVoiceAgainWhileAFreeUserWhoHasChosenIsOfferedPremium() {
        setPaid(true);
        SettingsActivity activity = open();
        TextView label = activity.findViewById(R.id.voice_label);
        // A paid user picks twice. The second choice must still close the dialog and store its
        // voice id.
        chooseVoice(activity, Voice.AMERICAN_MALE);
        VoiceDialog again = chooseVoice(activity, Voice.BRITISH_FEMALE);
        assertEquals(View.GONE, again.findViewById(R.id.button_go_premium).getVisibility());
        assertFalse(again.isShowing());
        assertEquals("Chloe (GB)", label.getText().toString());
        assertEquals(Voice.BRITISH_FEMALE.voiceId, prefs.getString("selected_voice", null));

        setPaid(false);
        // After switching to free, a further choice shows the go-premium button and keeps the
        // dialog open. The label keeps the voice chosen before.
        VoiceDialog upsell = chooseVoice(activity, Voice.INDIAN_MALE);
        assertEquals(View.VISIBLE, upsell.findViewById(R.id.button_go_premium).getVisibility());
        assertTrue(upsell.isShowing());
        assertEquals("Chloe (GB)", label.getText().toString());
    }
}
