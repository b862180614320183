/*
 * Asks the user to rate the app with stars and routes the answer: five stars leads to the store
 * page, a lower score leads to a free-text feedback form. The constructor loads UserData and
 * AdsData from storage and starts the analytics Bundle with the link. showDialog then loads a
 * tone, wires the buttons and animates the stars. Both finishing paths save the rating state to
 * both stores, log a rate_app event with the shared Bundle and cancel the dialog. The not-now
 * button only saves the time and closes. The store button's text and click handler change each
 * time the rating changes.
 */
package com.veltario.irregularverbs.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.userData.AdsData;
import com.veltario.irregularverbs.userData.UserData;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Calendar;

public class DialogRateApp extends MyDialog {

    /**
     * Gate read by show(); it starts true.
     */
    private boolean isReasonableToShow = true;

    private RatingBar ratingBar;
    private TextView message;
    private EditText editText;
    private TextView buttonRateInStore;
    private TextView buttonNotNow;

    private SoundPool soundPool;
    private int promoSoundId = 0;
    /**
     * Stays true until the user picks any rating under five. After that, moving back to five no
     * longer replaces the message text.
     */
    private boolean isAbsolute = true;
    private ArrayList<ImageView> stars = new ArrayList<>();
    /**
     * Last rating taken from the bar. It is cast to int for analytics, so a value such as 4.5
     * would be logged as 4.
     */
    private float currentRating = 0f;
    /**
     * Captured once when the dialog is built, so every saved last-shown time is this moment and
     * not the moment of the click.
     */
    private Calendar calendar = Calendar.getInstance();
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Shared analytics Bundle. It holds the link from the constructor; the rating, and on the
     * feedback path the typed text, are added just before logging.
     */
    private Bundle params;
    // The store button's handler once a rating is given: saves the rating, then opens the store.
    private View.OnClickListener rateInStore;

    public DialogRateApp(Activity activity, String linkStatistics) {
        super(activity);
        // Both stores are loaded before any handler reads or writes them, so the later saves start
        // from the stored state.
        UserData.readFromFileData(activity);
        AdsData.readFromFileData(activity);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        params = new Bundle();
        params.putString("link", linkStatistics);

        showDialog();
    }

    @Override
    protected void setContentView() {
        dialog.setContentView(R.layout.dialog_rate_app);
    }

    @Override
    protected void showDialog() {
        super.showDialog();

        setSoundPool();
        setSystemSounds();
        initParams(dialog);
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
            // No load listener is set here. The tone is played by a delayed post in initParams,
            // and a failed load leaves promoSoundId at 0.
            promoSoundId = soundPool.load(context, R.raw.app_tone_complete, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initParams(Dialog dialog) {

        ratingBar = (RatingBar) dialog.findViewById(R.id.rating_bar);
        message = (TextView) dialog.findViewById(R.id.message);
        editText = (EditText) dialog.findViewById(R.id.edit_text);

        // Every cancel below ends in dismiss, so the pool is freed however the dialog closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                soundPool.release();
            }
        });

        // not now button
        buttonNotNow = (TextView) dialog.findViewById(R.id.not_now_button);
        buttonNotNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the time is saved here; the rated flag and the rating are left unchanged.
                AdsData.adsData.setRateDialogLastShownTime(calendar.getTimeInMillis());
                AdsData.saveToFileData(context);
                dialog.cancel();
            }
        });

        // rate in app store buttons
        buttonRateInStore = (TextView) dialog.findViewById(R.id.rate_5_star_button);
        // Hidden until the first rating. The bar listener then makes it visible and picks its text
        // and handler.
        buttonRateInStore.setVisibility(View.INVISIBLE);
        rateInStore = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the app as rated and stores the rating and the time in both stores before
                // leaving the app.
                UserData.userData.setRate(true);
                AdsData.adsData.setCurrentRate(currentRating);
                AdsData.adsData.setRateDialogLastShownTime(calendar.getTimeInMillis());
                UserData.saveToFileData(context);
                AdsData.saveToFileData(context);

                params.putInt("in_app_rate", (int) currentRating);
                mFirebaseAnalytics.logEvent("rate_app", params);

                // Cancels first, so the dialog and its sound pool are gone when the store opens.
                dialog.cancel();
                goToUri(UserData.getAppMarketUrl());
            }
        };
        buttonRateInStore.setOnClickListener(rateInStore);

        // array list of color stars
        stars.add((ImageView) dialog.findViewById(R.id.star_0));
        stars.add((ImageView) dialog.findViewById(R.id.star_1));
        stars.add((ImageView) dialog.findViewById(R.id.star_2));
        stars.add((ImageView) dialog.findViewById(R.id.star_3));
        stars.add((ImageView) dialog.findViewById(R.id.star_4));

        // The tone is played 100 ms after setup by a posted task, not from a load callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playSystemSound(promoSoundId);
            }
        }, 100);

        // Staggered pop-in: star i runs for 400 + 10·i ms after a delay of 80·i ms. Star 0 takes
        // 400 ms and starts at once; star 4 takes 440 ms and starts after 320 ms.
        for (int i = 0; i < stars.size(); i++) {
            animView(stars.get(i), i * 10 + 400, i * 80);
        }
        setRatingBar();
    }

    private void setRatingBar() {
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                ratingBar.setRating(rating);
                currentRating = rating;

                buttonRateInStore.setVisibility(View.VISIBLE);
                // Any score under five switches the button to Next and the feedback path. If the
                // user moves back to five, the branch below puts the store handler back.
                if (rating < 5.0) {
                    isAbsolute = false;
                    if (message != null) {
                        message.setText(context.getResources().getString(R.string.rate_app_dialog_0));
                    }
                    buttonRateInStore.setText(context.getResources().getString(R.string.button_next));
                    buttonRateInStore.setOnClickListener(null);
                    buttonRateInStore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goToBugReport();
                        }
                    });

                } else {
                    if (message != null) {
                        // The rate_app_dialog_2 text is set only when no lower score was chosen
                        // first; otherwise the earlier text stays.
                        if (isAbsolute) {
                            message.setText(context.getResources().getString(R.string.rate_app_dialog_2));
                        }
                    }
                    buttonRateInStore.setText(context.getResources().getString(R.string.rate_the_app));
                    buttonRateInStore.setOnClickListener(rateInStore);
                }
                // Registers a new listener on the bar after each change, replacing the one now
                // running.
                setRatingBar();
            }
        });
    }

    private void playSystemSound(int soundId) {
        if (UserData.userData.isSoundEffects(context)) {
            soundPool.play(soundId, 1f, 1f, 0, 0, 1f);
        }
    }

    /**
     * A fresh Animation is loaded for each view because each star has its own duration and offset.
     */
    private void animView(View view, int duration, int startOffset) {
        Animation a = AnimationUtils.loadAnimation(context, R.anim.boolb_anim_01);
        a.setInterpolator(new OvershootInterpolator());
        a.setDuration(duration);
        a.setStartOffset(startOffset);
        view.startAnimation(a);
    }

    /**
     * Feedback step: hides the bar so the rating can no longer change, shows the text field and
     * turns the button into OK.
     */
    private void goToBugReport() {
        ratingBar.setVisibility(View.GONE);
        if (message != null) {
            message.setText(context.getResources().getString(R.string.rate_app_dialog_1));
        }
        editText.setVisibility(View.VISIBLE);
        buttonRateInStore.setText(context.getResources().getString(R.string.ok_text));
        buttonRateInStore.setOnClickListener(null);
        buttonRateInStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserData.userData.setRate(true);
                AdsData.adsData.setCurrentRate(currentRating);
                AdsData.adsData.setRateDialogLastShownTime(calendar.getTimeInMillis());
                UserData.saveToFileData(context);
                AdsData.saveToFileData(context);

                // The typed text joins the same Bundle; an empty field is logged as an empty
                // string.
                params.putString("rate_description", editText.getText().toString());
                params.putInt("in_app_rate", (int) currentRating);
                mFirebaseAnalytics.logEvent("rate_app", params);

                dialog.cancel();
                Toast toast = Toast.makeText(context, "Thank you!", Toast.LENGTH_SHORT);
                TextView tv = null;
                // getView can return null on newer Android versions, so the icon is added only
                // when the default message TextView is found.
                if (toast.getView() != null) {
                    tv = (TextView) toast.getView().findViewById(android.R.id.message);
                }
                if (tv != null) {
                    tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_action_done, 0, 0);
                }

                toast.show();

                if (currentRating == 5.0) {
                    goToUri(UserData.getAppMarketUrl());
                }
            }
        });
    }

    @Override
    public void show() {
        if (isReasonableToShow) {
            dialog.show();
        }
    }

    private void goToUri(String url) {
        // url is the package id. The web address is built from it and tried first; the market URI
        // is kept for the fallback.
        String urlTotal = "https://play.google.com/store/apps/details?id=" + url;
        String urlMarket = "market://details?id=" + url;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(urlTotal));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(
                    Intent.ACTION_VIEW, Uri.parse(urlMarket)));
        }
    }
}
