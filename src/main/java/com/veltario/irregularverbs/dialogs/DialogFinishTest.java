/*
 * Shows the non-cancelable result screen at the end of a test, in a completed or a failed form
 * chosen by finishCase. On completion it fills star ratings for right answers and answers in a
 * row, shows the score and in-a-row counts, and may hide the medal. On failure it swaps the
 * success area for the failed area, forces the failed background and white text, and skips the
 * ratings. It loads one tone into a fresh SoundPool and plays it after 100 ms when sound effects
 * are on. The pool is released when the header view detaches from its window. Callers wire the
 * second-chance, try-again and home buttons through the getters.
 */
package com.veltario.irregularverbs.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.userData.UserData;
import com.veltario.irregularverbs.utilites.RatingGetter;

public class DialogFinishTest extends MyDialog {
    public static final int FINISH_CASE_COMPLETED = 0;
    public static final int FINISH_CASE_FAILED = 1;

    private LinearLayout dialogBackground;
    private ImageView dialogIcon;
    private TextView testTextView;
    private TextView completedTextView;
    private RatingBar ratingBarScore;
    private RatingBar ratingBarInRow;
    private TextView textViewScore;
    private TextView textViewInRow;
    private Button buttonSecondChance;
    private TextView buttonTryAgain;
    private TextView buttonHome;

    /**
     * Shown as text in the score view. The score stars are computed from rightAnswers and
     * questions instead.
     */
    private int score;
    private SoundPool soundPool;
    private int soundId = 0;
    int ratingAnimCounter = 0;

    private int finishCase;
    private int questions;
    private int rightAnswers;
    private int rightAnswersInRow;
    private int speed;

    /**
     * futerBackground is a drawable resource ID and tintColor is a color resource ID, not a color
     * value, since both are resolved through getResources(). The failed case overwrites both.
     */
    private int futerBackground;
    private int futerImage;
    private int tintColor;

    public DialogFinishTest(Activity activity, int finishCase,
                            int questions, int score, int rightAnswers, int rightAnswersInRow, int speed,
                            int futerBackground, int futerImage, int tintColor) {
        super(activity);

        this.finishCase = finishCase;
        this.questions = questions;
        this.score = score;
        this.rightAnswers = rightAnswers;
        this.rightAnswersInRow = rightAnswersInRow;
        this.speed = speed;

        this.futerBackground = futerBackground;
        this.futerImage = futerImage;
        this.tintColor = tintColor;

        // The fields are set first because showDialog() reads them right away.
        showDialog();
    }

    @Override
    protected void setContentView() {
        dialog.setContentView(R.layout.dialog_finish_test);
    }

    @Override
    protected void showDialog() {
        super.showDialog();

        dialog.setCancelable(false);

        setSoundPool();
        setSystemSounds();

        initParams(dialog);
    }

    private void setSoundPool() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();

            soundPool = new SoundPool.Builder()
                    .setMaxStreams(6)
                    .setAudioAttributes(audioAttributes)
                    .build();
        } else {
            soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
        }
    }

    private void setSystemSounds() {
        try {
            soundId = soundPool.load(context, R.raw.app_tone_facebook_typing_text, 1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playSystemSound(int soundId) {
        if (UserData.userData.isSoundEffects(context)) {
            soundPool.play(soundId, 1, 1, 0, 0, 1);
        }
    }

    private void initParams(Dialog dialog) {
        dialogBackground = dialog.findViewById(R.id.futer);
        dialogIcon = dialog.findViewById(R.id.futer_icon);
        testTextView = dialog.findViewById(R.id.test);
        completedTextView = dialog.findViewById(R.id.completed);
        ratingBarScore = dialog.findViewById(R.id.rating_bar_score);
        ratingBarInRow = dialog.findViewById(R.id.rating_bar_in_row);
        textViewScore = dialog.findViewById(R.id.score);
        textViewInRow = dialog.findViewById(R.id.in_row);
        buttonSecondChance = dialog.findViewById(R.id.second_chance_button);
        buttonTryAgain = dialog.findViewById(R.id.try_again_button);
        buttonHome = dialog.findViewById(R.id.ok_button);

        // The pool is freed when the header view detaches from its window rather than in a dismiss
        // listener.
        dialogBackground.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                soundPool.release();
            }
        });

        // Deferred by 100 ms so the asynchronous load started in setSystemSounds gets a head
        // start.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playSystemSound(soundId);
            }
        }, 100);

        // The failed branch replaces the caller's background and tint before they are applied
        // below. It never calls getRatings, so the rating bars and medal keep their layout state.
        if (finishCase == FINISH_CASE_FAILED) {
            futerBackground = R.drawable.background_dialog_test_failed;
            tintColor = android.R.color.white;

            LinearLayout successArea = dialog.findViewById(R.id.success_area);
            successArea.setVisibility(View.GONE);

            LinearLayout failedArea = dialog.findViewById(R.id.failed_area);
            failedArea.setVisibility(View.VISIBLE);

            completedTextView.setText(context.getResources().getString(R.string.test_failed));
        } else {
            getRatings();
        }

        // Applied after the branch, so either the caller's values or the failed ones are used.
        dialogBackground.setBackground(context.getResources().getDrawable(futerBackground));
        dialogIcon.setImageResource(futerImage);

        testTextView.setTextColor(context.getResources().getColor(tintColor));
        completedTextView.setTextColor(context.getResources().getColor(tintColor));
    }

    private void getRatings() {
        // Score stars come from right answers out of questions, and in-a-row stars from the streak
        // out of right answers. The score text shows score, which is computed elsewhere and need
        // not match the stars.
        ratingBarScore.setRating(RatingGetter.getRating(ratingBarScore.getNumStars(), questions, rightAnswers));
        ratingBarInRow.setRating(RatingGetter.getRating(ratingBarInRow.getNumStars(), rightAnswers, rightAnswersInRow));

        String textScore = "" + score;
        textViewScore.setText(textScore);
        String textInRow = "" + rightAnswersInRow;
        textViewInRow.setText(textInRow);

        // Hide the medal when more than about one star is missing in total
        float f = 6.0f - (ratingBarInRow.getRating() + ratingBarScore.getRating());
        // Same rule as the practice result. For example, ratings 3 and 3 give f = 0 and keep the
        // medal, while 2 and 2.5 give 1.5 and hide it.
        if (f > 1.1f) {
            ImageView medal = dialog.findViewById(R.id.medal);
            medal.setVisibility(View.GONE);
        }
    }

    /**
     * Starts R.anim.boolb_anim_01 on a view with an overshoot interpolator, a duration of time ms
     * and a start delay of position ms.
     */
    private void animView(View view, int time, int position) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.boolb_anim_01);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(time);
        animation.setStartOffset(position);
        view.startAnimation(animation);
    }

    /**
     * These getters expose the buttons found in initParams, so the caller decides what each one
     * does. They are set once the constructor returns.
     */
    public Button getButtonSecondChance() {
        return buttonSecondChance;
    }

    public TextView getButtonTryAgain() {
        return buttonTryAgain;
    }

    public TextView getButtonHome() {
        return buttonHome;
    }
}
