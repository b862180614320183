/*
 * Confirms and performs a reset of the user's learning progress. showDialog builds a SoundPool,
 * plays a tone once it loads, releases the pool on dismiss, and wires the cancel and reset
 * buttons. Reset shows a progress bar, then after a short delay rewrites the rows of the local
 * progress table to a fresh state. It then clears today's word list in UserData and shows a
 * confirmation toast. For premium users with a user id it also writes the progress through
 * FirestoreSync, and then it closes the dialog.
 */
package com.veltario.irregularverbs.dialogs;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.syncDB.FirestoreSync;
import com.veltario.irregularverbs.userData.UserData;
import com.veltario.irregularverbs.userData.UserID;
import com.veltario.irregularverbs.utilites.DatabaseHelper;

import java.util.HashSet;

public class DialogResetProgress extends MyDialog {

    /**
     * Created on each showing and released in the dismiss listener.
     */
    private SoundPool soundPool;
    private int promoSoundId = 0;

    public DialogResetProgress(Activity context) {
        super(context);
        showDialog();
    }

    @Override
    protected void setContentView() {
        dialog.setContentView(R.layout.dialog_reset_progress);
    }

    @Override
    protected void showDialog() {
        super.showDialog();

        setSoundPool();
        setSystemSounds();
        initParams();
    }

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
            // The sound plays as soon as it has loaded, when the dialog opens.
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                    // Plays only when this dialog's sample loaded successfully (status 0).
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
        // The sound-effects setting is checked at the moment of playing.
        if (UserData.userData.isSoundEffects(context)) {
            soundPool.play(soundId, 1f, 1f, 0, 0, 1f);
        }
    }

    private void initParams() {
        // Both the cancel button and the end of a reset call cancel(), which dismisses the dialog,
        // so the pool is freed on either path.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                soundPool.release();
            }
        });
        // cancel button
        TextView buttonCancel = (TextView) dialog.findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // reset button dialog
        final ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progress_bar);
        TextView buttonRestart = (TextView) dialog.findViewById(R.id.button_reset);

        buttonRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetDB(progressBar);
            }
        });
    }

    /**
     * progressBar is final because the anonymous Runnable captures it.
     */
    private void resetDB(final ProgressBar progressBar) {
        progressBar.setVisibility(View.VISIBLE);

        // short delay so the progress bar is shown before the work starts
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // get a database
                DatabaseHelper databaseHelper = new DatabaseHelper(
                        context, "irregular_verbs_words_progress.db", 1);
                // Opens the progress database, version 1, for writing; the helper is closed after
                // the loop.
                SQLiteDatabase db = databaseHelper.getWritableDatabase();

                // select all rows of the progress table
                Cursor c = db.query("table_words_progress",
                        null, null, null, null, null, null);

                // One set of values is used for every row: the word goes back to learning, and its
                // repeat count and all three dates are set to 0.
                ContentValues contentValues = new ContentValues();
                contentValues.put("is_learning", 1);
                contentValues.put("repeat_calc", 0);
                contentValues.put("first_repeat_date", 0);
                contentValues.put("mastered_date", 0);
                contentValues.put("next_repeat_date", 0);

                // move to first line of database
                if (c.moveToFirst()) {
                    // go through all lines and reset their progress
                    do {
                        // Each pass updates the row whose _id equals the cursor's current
                        // position, so there is one update per row read.
                        db.update("table_words_progress", contentValues,
                                "_id = ?", new String[] {Integer.toString(c.getPosition())});
                    } while (c.moveToNext());
                }
                c.close();

                // close the database
                databaseHelper.close();

                // UserData is reloaded from storage before it is changed, so the save below writes
                // the stored data plus the emptied list.
                UserData.readFromFileData(context);
                HashSet<Integer> iDs = new HashSet<>();
                // An empty set clears the day's word list.
                UserData.userData.setTodayWordList(iDs);
                UserData.saveToFileData(context);

                // show the toast confirm message
                Toast toast = Toast.makeText(context,
                        "" + context.getResources().getString(R.string.reserve_06)
                        , Toast.LENGTH_SHORT);
                toast.show();

                progressBar.setVisibility(View.GONE);

                // Only premium users with a non-empty user id sync to the cloud; for everyone else
                // the reset stays local.
                if (UserData.userData.isPremium(context)) {
                    if (!UserID.userID.getUserId().equals("")) {
                        FirestoreSync firestoreSync = FirestoreSync.getInstance(context);
                        firestoreSync.writeDBProgress(context);
                    }
                }

                // Closing comes last, so the toast and the sync start before the dialog and its
                // sound pool go away.
                dialog.cancel();
            }
        }, 200);
    }

}
