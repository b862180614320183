/*
 * Checks under Robolectric that the answer and click sounds and vibration obey the on/off switches
 * kept in AdRequestConfig's preferences. setUp clears the AdRequestConfig and SoundManager
 * singletons so each test builds them again against the same application context. setSwitch writes
 * a switch before the next getInstance or play call reads it. Sounds are checked through the
 * ShadowSoundPool's record of played resources, and vibration through the shadow Vibrator's state
 * and duration.
 */
package com.veltario.irregularverbs.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import app.main.AdRequestConfig;
import app.main.SoundManager;
import com.veltario.irregularverbs.utilites.MyVibrator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

/** Answer sounds and vibration follow the Settings switches ("sound_effects", "vibration"). */
@RunWith(RobolectricTestRunner.class)
public class SoundAndTouchTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Cleared so getInstance builds fresh objects in each test instead of reusing ones created
        // under another test's switches.
        AdRequestConfig.instance = null;
        SoundManager.instance = null;
    }

    private void setSwitch(String key, boolean on) {
        // commit rather than apply writes the value before returning, so the very next call
        // already sees it.
        AdRequestConfig.getInstance(context).preferences.edit().putBoolean(key, on).commit();
    }

    @Test
    public void answerSoundPlaysOnlyWhileTheSoundSwitchIsOn() {
        SoundManager sounds = SoundManager.getInstance(context);
        ShadowSoundPool pool = shadowOf(sounds.soundPool);
        sounds.playSound(sounds.answerSoundId);
        assertTrue(pool.wasResourcePlayed(2131755009));

        // Empties the record of played resources, so the assertions below see only the plays made
        // after the switch goes off.
        pool.clearPlayed();
        setSwitch("sound_effects", false);
        sounds.playSound(sounds.answerSoundId);
        sounds.playClick();
        assertFalse(pool.wasResourcePlayed(2131755009));
        assertFalse(pool.wasResourcePlayed(2131755016));
    }

    @Test
    public void soundsSwitchedOnAfterStartLoadOnRefresh() {
        setSwitch("sound_effects", false);
        SoundManager sounds = SoundManager.getInstance(context);
        // With sound off when the manager is created, the click sound is not loaded and its id
        // stays 0. refresh must run after the switch goes on for the id to become playable.
        assertEquals(0, sounds.clickSound);

        setSwitch("sound_effects", true);
        sounds.refresh();
        sounds.playSound(sounds.clickSound);
        assertTrue(shadowOf(sounds.soundPool).wasResourcePlayed(2131755012));
    }

    @Test
    public void vibrationFollowsTheVibrationSwitch() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        MyVibrator.vibrate(context, 50L);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(50L, shadowOf(vibrator).getMilliseconds());

        // Stopping the first vibration makes isVibrating false again, so the last assertion shows
        // the second call started nothing.
        vibrator.cancel();
        setSwitch("vibration", false);
        MyVibrator.vibrate(context, 30L);
        assertFalse(shadowOf(vibrator).isVibrating());
    }
}
