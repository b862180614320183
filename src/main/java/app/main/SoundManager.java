/*
 * Keeps one SoundPool of effect sounds and plays them only while the sound_effects preference is
 * on. The constructor builds the pool and calls refresh(), which loads all sounds once and stores
 * the returned ids in fields. playSound checks the preference again on every call. getInstance
 * shares one lazily created instance that holds the application context.
 */
package app.main;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.Log;

public final class SoundManager {
    public static SoundManager instance;
    public final SoundPool soundPool;
    public int buttonSoundId;
    public int winSoundId;
    public int loseSoundId;
    public int wrongSoundId;
    public int tickSoundId;
    public int popSoundId;
    public int errorSoundId;
    public int correctSoundId;
    public int swipeSoundId;
    public int clickSound;
    public int answerSoundId;
    public final Context context;

    /**
     * Sounds load only if sound_effects is on at construction. If it is off, every id stays 0 and
     * playing one gives no sound until refresh() runs with the setting enabled.
     */
    public SoundManager(Context context) {
        // The application context keeps the long-lived singleton from holding on to an activity.
        this.context = context.getApplicationContext();

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        // At most six sounds play at the same time.
        soundPool = new SoundPool.Builder()
                .setMaxStreams(6)
                .setAudioAttributes(audioAttributes)
                .build();

        refresh();
    }

    /**
     * Loads the sounds if sound_effects is on and they are not loaded yet, so a setting turned on
     * after construction takes effect once a screen calls this.
     */
    public final void refresh() {
        boolean enabled = AdRequestConfig.getInstance(context).preferences.getBoolean("sound_effects", true);
        // buttonSoundId == 0 means "not loaded", because SoundPool.load returns nonzero ids, so a
        // second call does not load the sounds again.
        if (enabled && buttonSoundId == 0) {
            try {
                buttonSoundId = soundPool.load(context, 2131755016, 1);
                clickSound = soundPool.load(context, 2131755012, 1);
                swipeSoundId = soundPool.load(context, 2131755010, 1);
                correctSoundId = soundPool.load(context, 2131755009, 1);
                wrongSoundId = soundPool.load(context, 2131755015, 1);
                // Loads the same resource as correctSoundId, but gets a second, separate id.
                answerSoundId = soundPool.load(context, 2131755009, 1);
                winSoundId = soundPool.load(context, 2131755011, 1);
                loseSoundId = soundPool.load(context, 2131755020, 1);
                tickSoundId = soundPool.load(context, 2131755025, 1);
                popSoundId = soundPool.load(context, 2131755008, 1);
                errorSoundId = soundPool.load(context, 2131755024, 1);
            } catch (Exception e) {
                Log.e("SoundManager", "loadSounds", e);
            }
        }
    }

    public static synchronized SoundManager getInstance(Context context) {
        if (instance == null) {
            // synchronized makes threads racing on first use share a single instance.
            instance = new SoundManager(context.getApplicationContext());
        }
        return instance;
    }

    public final void playSound(int soundId) {
        boolean enabled = AdRequestConfig.getInstance(context).preferences.getBoolean("sound_effects", true);
        if (enabled) {
            if (soundPool != null) {
                // An id of 0 or an unknown id plays nothing; both volumes are 1, priority 0, no
                // loop and normal rate.
                soundPool.play(soundId, 1f, 1f, 0, 0, 1f);
            }
        }
    }

    public final void playClick() {
        playSound(buttonSoundId);
    }
}
