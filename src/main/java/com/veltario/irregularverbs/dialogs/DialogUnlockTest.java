/*
 * Offers to unlock one test through premium or a rewarded ad. On reward it records the test as
 * unlocked and collapses the caller's test list. The constructor keeps the caller's list views,
 * builds the dialog via showDialog, creates an ad object only when online, and then arms a
 * five-second fallback. Ad callbacks switch among spinner, watch button and "no ad" sign, guarding
 * each view against null. Unlike the feature dialog there is no ad-needed flag, so the ad offer is
 * always made.
 */
package com.veltario.irregularverbs.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.veltario.irregularverbs.PremiumActivity;
import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.ads.AdsRewardedExist;
import com.veltario.irregularverbs.ads.AdsRewardedObserver;
import com.veltario.irregularverbs.ads.AdsState;
import com.veltario.irregularverbs.userData.RewardedData;
import com.veltario.irregularverbs.userData.UserData;

public class DialogUnlockTest extends MyDialog implements AdsRewardedObserver {

    private Activity activity;
    private boolean isOnline;
    private String testName;
    /**
     * Id passed to RewardedData.unlockTest when the reward arrives.
     */
    private int testID;
    /**
     * Views owned by the calling screen; unlockFeature collapses them after a reward.
     */
    private FrameLayout frameLayout;
    private RecyclerView testList;
    private ImageView dropDownButton;
    private TextView loading;
    private SoundPool soundPool;
    private int promoSoundId = 0;
    private Button buttonWatchRewarded;
    private ProgressBar loadAdProgress;
    private TextView noAdsServedSign;

    protected AdsState adsState;

    public DialogUnlockTest(Activity context, String testName,
                            FrameLayout frameLayout,
                            RecyclerView testList,
                            ImageView dropDownButton,
                            TextView loading,
                            int testID, boolean isOnline) {
        super(context);
        activity = context;
        this.testName = testName;
        this.frameLayout = frameLayout;
        this.testList = testList;
        this.dropDownButton = dropDownButton;
        this.loading = loading;
        this.testID = testID;
        this.isOnline = isOnline;
        showDialog();
        // Runs after showDialog so the offline branch finds the views already looked up.
        adsState = getAdsState();
        if (adsState != null) {
            // The timer is armed only when an ad object exists. After 5000 ms with no loaded ad,
            // the dialog falls back to the "no ad" sign.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adsState.getmRewardedAd() == null) {
                        if (loadAdProgress != null) {
                            loadAdProgress.setVisibility(View.GONE);
                        }
                        if (noAdsServedSign != null) {
                            noAdsServedSign.setVisibility(View.VISIBLE);
                        }
                        if (buttonWatchRewarded != null) {
                            buttonWatchRewarded.setVisibility(View.GONE);
                        }
                    }
                }
            }, 5000);
        }
    }

    @Override
    protected void setContentView() {
        dialog.setContentView(R.layout.dialog_unlock_test);
    }

    private AdsState getAdsState() {
        if (isOnline) {
            // One fixed ad unit serves every test; this dialog receives the ad callbacks.
            return new AdsRewardedExist(activity, this,
                    "ca-app-pub-0000000000000000/1000000004");
        } else {
            // Offline, this undoes the spinner that initParams made visible and shows the "no ad"
            // sign.
            if (loadAdProgress != null) {
                loadAdProgress.setVisibility(View.GONE);
            }
            if (noAdsServedSign != null) {
                noAdsServedSign.setVisibility(View.VISIBLE);
            }
            if (buttonWatchRewarded != null) {
                buttonWatchRewarded.setVisibility(View.GONE);
            }
        }
        return null;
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
            AudioAttributes audioAttrib = new AudioAttributes.Builder().setUsage(
                    AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
            soundPool = new SoundPool.Builder().setMaxStreams(6).setAudioAttributes(audioAttrib).build();
        } else {
            soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
        }
        // Releases the sound pool when the dialog is dismissed.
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
            // Set before load so the completion event is not missed. It plays only the tone whose
            // id load returned, and only on success (status 0).
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                    if (status == 0 && sampleId == promoSoundId) {
                        playSystemSound(sampleId);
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
            // Skipped when the user has sound effects turned off.
            soundPool.play(soundSystemId, 1, 1, 0, 0, 1);
        }
    }

    private void initParams() {

        // Listener for go to premium button
        Button buttonGoPremium = dialog.findViewById(R.id.button_go_premium);
        // This intent carries no return flag, unlike the one in the feature dialog.
        buttonGoPremium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentPremium = new Intent(context, PremiumActivity.class);
                dialog.cancel();
                context.startActivity(intentPremium);
            }
        });

        // Listener for watch rewarded button
        buttonWatchRewarded = dialog.findViewById(R.id.button_watch_rewarded);
        loadAdProgress = dialog.findViewById(R.id.progress_loading_ad);
        noAdsServedSign = dialog.findViewById(R.id.no_ad_served);
        // Starts hidden; actionWhenAdsLoaded is what shows it.
        buttonWatchRewarded.setVisibility(View.GONE);
        // if ad is not loaded yet
        if (adsState != null) {
            if (adsState.getmRewardedAd() == null) {
                // hide watch rewarded button
                buttonWatchRewarded.setVisibility(View.GONE);
            }
        }
        buttonWatchRewarded.setText(context.getResources().getString(R.string.prefer_watch_rewarded));
        buttonWatchRewarded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this dialog before the ad is shown.
                dialog.cancel();
                adsState.showAd();
            }
        });

        // set progress visible
        if (loadAdProgress != null) {
            // The spinner stays until the ad loads, fails, or the five-second check fires.
            loadAdProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void actionWhenAdsLoaded() {
        if (loadAdProgress != null) {
            loadAdProgress.setVisibility(View.GONE);
        }
        if (buttonWatchRewarded != null) {
            buttonWatchRewarded.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void rewardUser(Object rewardObject) {
        // The reward and an ad click both unlock the test.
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
        if (loadAdProgress != null) {
            loadAdProgress.setVisibility(View.GONE);
        }
        if (noAdsServedSign != null) {
            noAdsServedSign.setVisibility(View.VISIBLE);
        }
        if (buttonWatchRewarded != null) {
            buttonWatchRewarded.setVisibility(View.GONE);
        }
    }

    @Override
    public void adClosed() {

    }

    private void unlockFeature() {
        // Marks the test unlocked, then resets the caller's list so it shows closed. The list is
        // hidden, the frame emptied, the arrow's rotation set back to 0, and the label set to the
        // open-list text.
        RewardedData.unlockTest(context, testID);
        Toast.makeText(context, "" + context.getResources().getString(R.string.test_has_been_unlocked), Toast.LENGTH_SHORT).show();
        testList.setVisibility(View.GONE);
        frameLayout.removeAllViews();
        dropDownButton.setRotation(0);
        loading.setText(context.getResources().getString(R.string.open_test_list));
    }
}
