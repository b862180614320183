/*
 * Shows three daily-goal presets, each pairing words per lesson with lessons per day, and lets the
 * user pick one. The constructor loads user data and calls showDialog. showDialog builds a
 * SoundPool that is released on dismiss, starts loading a tone, and runs initParams. Picking a
 * preset stores it in UserData, saves and reloads the file, updates the caller's ArcProgress and
 * closes the dialog. Without a subscription or premium, presets 2 and 3 lose their checkboxes,
 * show a grey rocket, and open PremiumActivity instead.
 */
package com.veltario.irregularverbs.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltario.irregularverbs.PremiumActivity;
import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.userData.UserData;
import com.github.lzyzsd.circleprogress.ArcProgress;

public class DialogDailyGoal extends MyDialog {

    private SoundPool soundPool;
    private int promoSoundId = 0;
    /**
     * Supplied by the caller; after a pick its progress is set to words per lesson times lessons
     * per day.
     */
    private ArcProgress learningSpeed;

    public DialogDailyGoal(Activity activity, ArcProgress learningSpeed) {
        super(activity);

        this.learningSpeed = learningSpeed;

        UserData.readFromFileData(activity);

        showDialog();
    }

    @Override
    protected void setContentView() {
        dialog.setContentView(R.layout.dialog_daily_goal);
    }

    @Override
    protected void showDialog() {
        super.showDialog();

        setSoundPool();
        setSystemSounds();
        // Releasing on dismiss ties the pool to this dialog; showDialog builds a new pool each
        // time it runs.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                soundPool.release();
            }
        });

        initParams();
    }

    private void setSoundPool() {
        // API 21 and up build the pool from AudioAttributes; older versions use the constructor on
        // the music stream.
        if (Build.VERSION.SDK_INT >= 21) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            this.soundPool = new SoundPool.Builder()
                    .setMaxStreams(6)
                    .setAudioAttributes(audioAttributes)
                    .build();
        } else {
            this.soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);  // deprecated
        }
    }

    private void setSystemSounds() {
        try {
            // The returned id is used by the delayed play in initParams; a failed load is only
            // logged.
            this.promoSoundId = soundPool.load(context, R.raw.app_tone_complete, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initParams() {
        TextView[] perDayTw = new TextView[3];
        TextView[] perMonthTw = new TextView[3];
        perDayTw[0] = dialog.findViewById(R.id.per_day_1);
        perDayTw[1] = dialog.findViewById(R.id.per_day_2);
        perDayTw[2] = dialog.findViewById(R.id.per_day_3);
        perMonthTw[0] = dialog.findViewById(R.id.per_month_1);
        perMonthTw[1] = dialog.findViewById(R.id.per_month_2);
        perMonthTw[2] = dialog.findViewById(R.id.per_month_3);

        // Preset i pairs LEARNING_SPEED[i] with LESSONS_FREQUENTLY[i]. With a 30-day month that
        // gives 4×2 = 8 per day and 240 per month, 5×2 = 10 and 300, and 5×3 = 15 and 450.
        final int[] LEARNING_SPEED;
        final int[] LESSONS_FREQUENTLY;

        LEARNING_SPEED = new int[]{4, 5, 5};
        LESSONS_FREQUENTLY = new int[]{2, 2, 3};

        // Without a context the labels fall back to fixed English text.
        if (context != null) {
            for (int i = 0; i < 3; i++) {
                perDayTw[i].setText(LEARNING_SPEED[i] * LESSONS_FREQUENTLY[i] + " "
                        + context.getResources().getString(R.string.per_day));
                perMonthTw[i].setText(LEARNING_SPEED[i] * 30 * LESSONS_FREQUENTLY[i] + " "
                        + context.getResources().getString(R.string.per_month));
            }
        } else {
            for (int i = 0; i < 3; i++) {
                perDayTw[i].setText(LEARNING_SPEED[i] * LESSONS_FREQUENTLY[i] + " words per day");
                perMonthTw[i].setText(LEARNING_SPEED[i] * 30 * LESSONS_FREQUENTLY[i] + " words per month");
            }
        }

        CheckBox[] checkboxes = new CheckBox[3];
        checkboxes[0] = dialog.findViewById(R.id.checkbox_1);
        checkboxes[1] = dialog.findViewById(R.id.checkbox_2);
        checkboxes[2] = dialog.findViewById(R.id.checkbox_3);

        // A preset is checked only when both stored values match it, so any other pair leaves all
        // three boxes unchecked.
        for (int i = 0; i < 3; i++) {
            checkboxes[i].setChecked((UserData.userData.getLearningSpeed() == LEARNING_SPEED[i])
                    && (UserData.userData.getLessonsFrequently() == LESSONS_FREQUENTLY[i]));
        }

        LinearLayout[] goalLayouts = new LinearLayout[3];
        goalLayouts[0] = dialog.findViewById(R.id.learing_speed_layout_1);
        goalLayouts[1] = dialog.findViewById(R.id.learing_speed_layout_2);
        goalLayouts[2] = dialog.findViewById(R.id.learing_speed_layout_3);

        for (int i = 0; i < 3; i++) {
            final int finalI = i;
            goalLayouts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // set new frequently settings
                    UserData.userData.setLearningSpeed(LEARNING_SPEED[finalI]);
                    UserData.userData.setLessonsFrequently(LESSONS_FREQUENTLY[finalI]);
                    // Saving and then reading back keeps the in-memory UserData in line with the
                    // file; both steps are skipped when there is no context.
                    if (context != null) {
                        UserData.saveToFileData(getContext());
                        UserData.readFromFileData(getContext());
                    }

                    // Updates the caller's progress view from the values just set, then closes.
                    setLearningSpeed();
                    dialog.cancel();
                }
            });
        }

        LinearLayout premium2Button = dialog.findViewById(R.id.premium_button_2);
        LinearLayout premium3Button = dialog.findViewById(R.id.premium_button_3);
        ImageView rocket02 = dialog.findViewById(R.id.rocket_02);
        ImageView rocket03 = dialog.findViewById(R.id.rocket_03);
        // Subscribed or premium users get presets 2 and 3 as normal choices, with their premium
        // buttons hidden.
        if (UserData.userData.isSubscribed(context) || UserData.userData.isPremium(context)) {
            premium2Button.setVisibility(View.GONE);
            checkboxes[1].setVisibility(View.VISIBLE);
            premium3Button.setVisibility(View.GONE);
            checkboxes[2].setVisibility(View.VISIBLE);
        } else {
            // Subscription is not active yet
            setDailyGoalDisable(goalLayouts[1], checkboxes[1], rocket02);
            setDailyGoalDisable(goalLayouts[2], checkboxes[2], rocket03);
        }

        // set up sound effect sound
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                playSystemSound(promoSoundId);
            }
        }, 100);
    }

    /**
     * Hides the checkbox and makes the whole preset area open PremiumActivity with both flags
     * false. It also greys the rocket by setting saturation to 0. The new click listener replaces
     * the one set in initParams, so tapping this preset no longer saves it.
     */
    private void setDailyGoalDisable(LinearLayout premiumButton, final CheckBox checkBox, ImageView rocket) {
        checkBox.setVisibility(View.GONE);
        premiumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent promoIntent = new Intent(context, PremiumActivity.class);
                promoIntent.putExtra("isRestore", false);
                promoIntent.putExtra("isPromo", false);
                context.startActivity(promoIntent);
            }
        });

        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        rocket.setColorFilter(filter);
    }

    private void setLearningSpeed() {
        // For example, preset 3 sets the progress to 5 × 3 = 15.
        learningSpeed.setProgress(UserData.userData.getLearningSpeed() * UserData.userData.getLessonsFrequently());
    }

    private void playSystemSound(int sound) {
        if (UserData.userData.isSoundEffects(context)) {
            soundPool.play(sound, 1, 1, 0, 0, 1);
        }
    }
}
