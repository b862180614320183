/*
 * Shows a dialog that offers to unlock one named feature, either by going premium or by watching a
 * rewarded ad, and unlocks it when the ad reports a reward or a click. Each constructor stores the
 * settings, builds the dialog views through showDialog, then requests an ad whose unit depends on
 * the feature, and finally arms a five-second check. As the ad observer, the class switches
 * between a loading spinner, a watch button and a "no ad" sign as ad callbacks arrive. An unlock
 * stores the current time through RewardedData; unlocking examples also closes the word dialog
 * passed in and refreshes the lesson screen.
 */
package com.veltario.irregularverbs.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.veltario.irregularverbs.PremiumActivity;
import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.ads.AdsRewardedExist;
import com.veltario.irregularverbs.ads.AdsRewardedObserver;
import com.veltario.irregularverbs.ads.AdsState;
import com.veltario.irregularverbs.lessons.Lesson0Activity;
import com.veltario.irregularverbs.userData.RewardedData;
import com.veltario.irregularverbs.userData.UserData;

import java.util.Calendar;

public class DialogUnlockFeature extends MyDialog implements AdsRewardedObserver {

    /**
     * Same object as the context, kept as an Activity for the ad loader.
     */
    private Activity activity;
    private boolean isAdNeeded, isOnline;
    private String featureForUnlock;
    private SoundPool soundPool;
    /**
     * Sample id returned by SoundPool.load; the load listener compares against it.
     */
    private int promoSoundId = 0;
    /**
     * Optional; only the second constructor sets it, and only the examples unlock closes it.
     */
    private Dialog dialogWord;
    private Button buttonWatchRewarded;
    private ProgressBar loadAdProgress;
    private TextView noAdsServedSign;

    protected AdsState adsState;

    public DialogUnlockFeature(Activity context, boolean isAdNeeded, boolean isOnline,
                               String featureForUnlock) {
        super(context);
        activity = context;
        this.isAdNeeded = isAdNeeded;
        this.isOnline = isOnline;
        this.featureForUnlock = featureForUnlock;
        // showDialog runs first because getAdsState and the timer use the view fields it looks up.
        // Calling getAdsState earlier would hit null views when offline.
        showDialog();
        adsState = getAdsState();
        setHandler();
    }

    public DialogUnlockFeature(Activity context, boolean isAdNeeded, boolean isOnline,
                               String featureForUnlock, Dialog dialogWord) {
        super(context);
        activity = context;
        this.isAdNeeded = isAdNeeded;
        this.isOnline = isOnline;
        this.featureForUnlock = featureForUnlock;
        this.dialogWord = dialogWord;
        showDialog();
        adsState = getAdsState();
        setHandler();
    }

    private void setHandler() {
        // Handler() binds to the constructing thread's looper, so the check runs there 5000 ms
        // later. If no rewarded ad exists by then, the spinner and watch button are hidden and the
        // "no ad" sign shown. A null adsState (offline, ad not needed, or unknown feature) skips
        // the check.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adsState != null) {
                    if (adsState.getmRewardedAd() == null) {
                        loadAdProgress.setVisibility(View.GONE);
                        noAdsServedSign.setVisibility(View.VISIBLE);
                        buttonWatchRewarded.setVisibility(View.GONE);
                    }
                }

            }
        }, 5000);
    }

    private AdsState getAdsState() {
        if (isAdNeeded && isOnline) {
            int key = 0;
            // Maps the feature name to an ad-unit key: pronunciation gives 1, examples 3, both
            // practice modes 0. Any other name gives -1, which yields no ad object at all.
            switch (featureForUnlock) {
                case "pronunciation":
                    key = 1;
                    break;
                case "examples":
                    key = 3;
                    break;
                case "practice_writing":
                case "practice_context":
                    key = 0;
                    break;
                default:
                    key = -1;
                    break;
            }
            // Each key picks one ad-unit id. The new AdsRewardedExist gets this dialog as its
            // observer, so its callbacks land in the methods below.
            switch (key) {
                case 0:
                case 2:
                    return new AdsRewardedExist(activity, this,
                            "ca-app-pub-0000000000000000/1000000001");
                case 1:
                    return new AdsRewardedExist(activity, this,
                            "ca-app-pub-0000000000000000/1000000002");
                case 3:
                    return new AdsRewardedExist(activity, this,
                            "ca-app-pub-0000000000000000/1000000003");
                default:
                    return null; // nothing
            }
        } else if (!isOnline) {
            loadAdProgress.setVisibility(View.GONE);
            noAdsServedSign.setVisibility(View.VISIBLE);
            buttonWatchRewarded.setVisibility(View.GONE);
        }
        return null;
    }

    @Override
    protected void setContentView() {
        dialog.setContentView(R.layout.dialog_unlock_feature);
    }

    @Override
    protected void showDialog() {
        super.showDialog();
        setSoundPool();
        setSystemSounds();
        initParams();
    }

    private void setSoundPool() {
        // Uses the builder API from Lollipop on and the older constructor below it; both allow six
        // streams.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttrib = new AudioAttributes.Builder().setUsage(
                    AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
            soundPool = new SoundPool.Builder().setMaxStreams(6).setAudioAttributes(audioAttrib).build();
        } else {
            soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
        }
        // Frees the native sound pool when the dialog goes away. A dialog holds one dismiss
        // listener, so a later setOnDismissListener call would replace this one.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                soundPool.release();
            }
        });
    }

    private void setSystemSounds() {
        try {
            int rScore = R.raw.app_tone_facebook_chat_01;
            // SoundPool.load is asynchronous, so the sound is played once loading completes.
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                    if (status == 0 && sampleId == promoSoundId) {
                        playSystemSound(promoSoundId);
                    }
                }
            });
            promoSoundId = soundPool.load(context, rScore, 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void playSystemSound(int soundSystemId) {
        if (UserData.userData.isSoundEffects(context)) {
            // Full volume on both channels, priority 0, no loop, normal rate.
            soundPool.play(soundSystemId, 1, 1, 0, 0, 1);
        }
    }

    private void initParams() {
        // Listener for go to premium button
        Button buttonGoPremium = dialog.findViewById(R.id.button_go_premium);
        // Cancels first, then opens the premium screen with returnToLesson set to true.
        buttonGoPremium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                Intent intentPremium = new Intent(context, PremiumActivity.class);
                intentPremium.putExtra("returnToLesson", true);
                context.startActivity(intentPremium);
            }
        });



        // Listener for watch rewarded button
        buttonWatchRewarded = dialog.findViewById(R.id.button_watch_rewarded);
        TextView offerText = dialog.findViewById(R.id.rewarded_offer_0);
        loadAdProgress = dialog.findViewById(R.id.progress_loading_ad);
        noAdsServedSign = dialog.findViewById(R.id.no_ad_served);
        // Hidden from the start; only actionWhenAdsLoaded makes it visible.
        buttonWatchRewarded.setVisibility(View.GONE);
        // When no ad is needed, the offer text and spinner are hidden, leaving only the premium
        // button.
        if (!isAdNeeded) {
            // disable ad
            offerText.setVisibility(View.GONE);
            loadAdProgress.setVisibility(View.GONE);
        } else {
            // if ad is not loaded yet
            if (adsState != null) {
                if (adsState.getmRewardedAd() == null) {
                    // hide watch rewarded button
                    buttonWatchRewarded.setVisibility(View.GONE);
                }
            }
            // Closes this dialog before the ad is shown.
            buttonWatchRewarded.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    adsState.showAd();
                }
            });

            // set progress visible
            loadAdProgress.setVisibility(View.VISIBLE);
            offerText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void actionWhenAdsLoaded() {
        loadAdProgress.setVisibility(View.GONE);
        buttonWatchRewarded.setVisibility(View.VISIBLE);
    }

    @Override
    public void rewardUser(Object rewardObject) {
        // The reward and an ad click both lead to unlockFeature; each call stores the current time
        // again.
        unlockFeature();
    }

    @Override
    public void actionWhenAdsClicked() {
        unlockFeature();
    }

    @Override
    public void actionWhenAdsOpened() {

    }

    @Override
    public void actionIfAdsNotLoaded() {
        loadAdProgress.setVisibility(View.GONE);
        noAdsServedSign.setVisibility(View.VISIBLE);
        buttonWatchRewarded.setVisibility(View.GONE);
    }

    @Override
    public void adClosed() {

    }

    /**
     * The toast appears for any feature name, but an unrecognized name stores nothing. The unlock
     * time is Calendar's current milliseconds.
     */
    private void unlockFeature() {
        Toast.makeText(context, context.getResources().getString(R.string.feature_has_been_unlocked), Toast.LENGTH_SHORT).show();
        switch (featureForUnlock) {
            case "pronunciation":
                RewardedData.unlockPronunciation(context, Calendar.getInstance().getTimeInMillis());
                break;
            case "examples":
                RewardedData.unlockExamples(context, Calendar.getInstance().getTimeInMillis());
                if (dialogWord != null) {
                    dialogWord.cancel();
                }
                // Only a Lesson0Activity host is refreshed; other hosts just get the stored
                // unlock.
                if (context instanceof Lesson0Activity) {
                    ((Lesson0Activity) context).unlockExamples();
                }
                break;
            case "practice_writing":
                RewardedData.unlockPracticeEasy(context, Calendar.getInstance().getTimeInMillis());
                break;
            case "practice_context":
                RewardedData.unlockPracticeDifficult(context, Calendar.getInstance().getTimeInMillis());
                break;
        }
    }


}
