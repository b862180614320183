/*
 * Shows the non-cancelable result screen at the end of a practice round. It fills star ratings and
 * counts for right answers, answers in a row and mistakes, and shows a medal that is hidden when
 * two of the ratings fall short. The constructor stores the counts and calls showDialog(). That
 * method creates a SoundPool, loads one tone, releases the pool on dismiss and fills the views in
 * initParams. The tone plays 100 ms later if the user's sound-effects setting is on. Callers
 * attach their own actions to the try-again and home buttons through the two getters.
 */
package com.veltario.irregularverbs.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.userData.UserData;
import com.veltario.irregularverbs.utilites.RatingGetter;

public class DialogFinishPractice extends MyDialog {
    public static final int FINISH_CASE_COMPLETED = 0;
    public static final int FINISH_CASE_FAILED = 1;

    private LinearLayout dialogBackground;
    private ImageView dialogIcon;
    private TextView testTextView;
    private TextView completedTextView;
    private RatingBar ratingBarRightAnswers;
    private RatingBar ratingBarInRow;
    private TextView textViewRightAnswers;
    private TextView textViewInRow;
    private RatingBar ratingBarMistakes;
    private TextView textViewMistakes;
    private TextView buttonTryAgain;
    private TextView buttonHome;

    private int score;
    private SoundPool soundPool;
    /**
     * Stays 0 when loading the tone throws.
     */
    private int soundId = 0;
    int ratingAnimCounter = 0;

    private int finishCase;
    private int questions;
    private int rightAnswers;
    private int rightAnswersInRow;
    private int mistakes;

    /**
     * Drawable resource ID shown in the header icon.
     */
    private int futerImage;

    public DialogFinishPractice(Activity activity, int finishCase,
                                int questions, int rightAnswers, int rightAnswersInRow, int mistakes, int futerImage) {
        super(activity);

        this.finishCase = finishCase;
        this.questions = questions;
        this.rightAnswers = rightAnswers;
        this.rightAnswersInRow = rightAnswersInRow;
        this.mistakes = mistakes;

        this.futerImage = futerImage;

        showDialog();
    }

    @Override
    protected void setContentView() {
        dialog.setContentView(R.layout.dialog_finish_practice);
    }

    @Override
    protected void showDialog() {
        super.showDialog();

        dialog.setCancelable(false);

        setSoundPool();
        setSystemSounds();

        // A new pool is created for each showing and freed here when the dialog is dismissed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                soundPool.release();
            }
        });

        initParams(dialog);
    }

    private void setSoundPool() {
        // SoundPool.Builder with AudioAttributes needs API 21, so older devices use the
        // stream-type constructor. Both allow up to 6 simultaneous streams.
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
            // SoundPool.load returns at once and decodes in the background, which is why
            // initParams defers the play call.
            soundId = soundPool.load(context, R.raw.app_tone_facebook_typing_text, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playSystemSound(int soundId) {
        if (UserData.userData.isSoundEffects(context)) {
            // Full volume on both channels, priority 0, no loop, normal rate.
            soundPool.play(soundId, 1, 1, 0, 0, 1);
        }
    }

    private void initParams(Dialog dialog) {
        dialogBackground = dialog.findViewById(R.id.futer);
        dialogIcon = dialog.findViewById(R.id.futer_icon);
        testTextView = dialog.findViewById(R.id.test);
        completedTextView = dialog.findViewById(R.id.completed);
        ratingBarRightAnswers = dialog.findViewById(R.id.rating_bar_right_answers);
        ratingBarInRow = dialog.findViewById(R.id.rating_bar_in_row);
        ratingBarMistakes = dialog.findViewById(R.id.rating_bar_mistakes);
        textViewRightAnswers = dialog.findViewById(R.id.right_answers);
        textViewInRow = dialog.findViewById(R.id.in_row);
        textViewMistakes = dialog.findViewById(R.id.mistakes);

        buttonTryAgain = dialog.findViewById(R.id.try_again_button);
        buttonHome = dialog.findViewById(R.id.ok_button);

        // Played 100 ms after setup rather than right after load, giving the asynchronous load a
        // head start.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playSystemSound(soundId);
            }
        }, 100);

        getRatings();

        dialogIcon.setImageResource(futerImage);
    }

    private void getRatings() {
        // Each rating comes from RatingGetter with a star count and a part-of-whole pair. The
        // pairs are right answers out of questions, the streak out of right answers, and right
        // answers minus mistakes out of right answers.
        ratingBarRightAnswers.setRating(RatingGetter.getRating(ratingBarRightAnswers.getNumStars(), questions, rightAnswers));
        ratingBarInRow.setRating(RatingGetter.getRating(ratingBarInRow.getNumStars(), rightAnswers, rightAnswersInRow));
        ratingBarMistakes.setRating(RatingGetter.getRating(ratingBarInRow.getNumStars(), rightAnswers, rightAnswers - mistakes));

        // The text views show the raw counts, not the star values.
        String textRightAnswers = "" + rightAnswers;
        textViewRightAnswers.setText(textRightAnswers);
        String textInRow = "" + rightAnswersInRow;
        textViewInRow.setText(textInRow);
        String textMistakes = "" + mistakes;
        textViewMistakes.setText(textMistakes);

        // Hide the medal when more than about one star is missing in total
        float f = 6.0f - (ratingBarInRow.getRating() + ratingBarRightAnswers.getRating());
        // f is 6 minus the right-answers and in-a-row ratings, and the mistakes bar takes no part.
        // For example, ratings 3 and 2.5 give 0.5 and keep the medal, while 2.5 and 2.0 give 1.5
        // and hide it.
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
     * Set once the constructor returns, since initParams runs inside it. This class attaches no
     * click listener to these buttons itself.
     */
    public TextView getButtonTryAgain() {
        return buttonTryAgain;
    }

    public TextView getButtonHome() {
        return buttonHome;
    }
}
