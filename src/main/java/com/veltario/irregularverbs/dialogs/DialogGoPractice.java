/*
 * Shows a prompt that offers a practice session and plays a short tone when it opens. The
 * constructor stores the message and an optional follow-up Intent, then calls showDialog.
 * showDialog builds a SoundPool, loads the tone, adds a dismiss listener that releases the pool,
 * and wires the buttons. The tone plays from the load callback, and only when the sound-effects
 * setting is on. The practice button hands over to a DialogChoosePractice; the cancel button
 * closes the dialog and starts the Intent if one was given.
 */
package com.veltario.irregularverbs.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.userData.UserData;

public class DialogGoPractice extends MyDialog {

    /**
     * Owned by this dialog: it is created on each showDialog and released when the dialog is
     * dismissed, so it must not be used after that.
     */
    private SoundPool soundPool;
    /**
     * Sample id returned by SoundPool.load; it stays 0 until load returns or if load throws.
     */
    private int promoSoundId = 0;
    private String message;
    /**
     * May be null; the cancel button starts it only when it is set.
     */
    private Intent intent;


    public DialogGoPractice(Activity context, String basicMessage, Intent in) {
        super(context);
        this.message = basicMessage;
        this.intent = in;
        // The whole dialog is built from the constructor, so message and intent must be assigned
        // before this call because initParams reads them.
        showDialog();
    }

    @Override
    protected void setContentView() {
        dialog.setContentView(R.layout.dialog_go_practice);
    }

    @Override
    protected void showDialog() {
        super.showDialog();
        setSoundPool();
        setSystemSounds();
        // cancel() from either button also ends in dismiss, so this listener runs on every way out
        // and always frees the pool.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                soundPool.release();
            }
        });
        // Order matters: the pool must exist before the sound is loaded, and initParams needs the
        // views inflated by super.showDialog.
        initParams();
    }


    /**
     * Six streams at most. On API 21 and up the pool uses media usage and sonification content;
     * below that it falls back to the legacy constructor on the music stream.
     */
    private void setSoundPool() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    // Set the attribute usage.
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    // Set the attribute content type.
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    // Create and build the object
                    .build();
            soundPool = new SoundPool.Builder()
                    // Set the number of simultaneous streams
                    .setMaxStreams(6)
                    // Set the attributes
                    .setAudioAttributes(audioAttributes)
                    // Create and build the soundPool
                    .build();
        } else {
            // Pre-Lollipop constructor
            soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
        }
    }

    private void setSystemSounds() {
        try {
            // The sample plays once it has loaded. If loading throws, promoSoundId stays 0 and
            // nothing plays.
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                    // Status 0 means the sample loaded; the id check skips any other sample loaded
                    // into this pool.
                    if (status == 0 && sampleId == promoSoundId) {
                        playSystemSound(sampleId);
                    }
                }
            });
            promoSoundId = soundPool.load(context, R.raw.app_tone_facebook_chat_01, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playSystemSound(int soundId) {
        // Playback depends on the user's sound-effects setting, which is read again on each call.
        if (UserData.userData.isSoundEffects(context)) {
            soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
        }
    }

    private void initParams() {
        // A null or empty message leaves the layout's own text in place.
        if (message != null && !message.equals("")) {
            TextView messageText = (TextView) dialog.findViewById(R.id.message_text);
            messageText.setText(message);
        }
        Button buttonPractice = (Button) dialog.findViewById(R.id.button_practice);
        buttonPractice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this dialog first, which also releases the sound pool, before the next
                // dialog opens.
                dialog.cancel();
                new DialogChoosePractice(context, "yesterday").show();
            }
        });

        Button buttonCancel = (Button) dialog.findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

                // With no Intent passed in, cancel only closes the dialog.
                if (intent != null) {
                    context.startActivity(intent);
                }
            }
        });
    }
}
