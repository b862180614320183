/*
 * Shows the unlock dialog layout with tips wording, offering premium or a rewarded ad whose
 * AdsState the caller supplies. It does not observe the ad, so the spinner and "no ad" sign stay
 * hidden, and the unlock is left to whoever created the ad object. The constructor builds the
 * dialog through showDialog, which sets up the sound pool, starts loading the tone, wires the
 * buttons, and releases the pool on dismiss.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltario.irregularverbs.PremiumActivity;
import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.ads.AdsState;
import com.veltario.irregularverbs.userData.UserData;

public class DialogUnlockTips extends MyDialog {
    private SoundPool soundPool;
    protected int promoSoundId = 0;
    /**
     * Kept as an Activity for loading sounds and starting the premium screen.
     */
    protected Activity context;

    protected AdsState adsState;

    public DialogUnlockTips(Activity context, AdsState adsState) {
        super(context);
        this.context = context;
        this.adsState = adsState;
        showDialog();
    }

    @Override
    protected void setContentView() {
        // Reuses the feature-unlock layout; initParams replaces its offer text.
        dialog.setContentView(R.layout.dialog_unlock_feature);
    }

    @Override
    protected void showDialog() {
        super.showDialog();
        setSoundPool();
        setSystemSounds();
        initParams();
        // Added after initParams so the pool is released once the dialog is dismissed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                soundPool.release();
            }
        });
    }

    private void setSoundPool() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttrib = new AudioAttributes.Builder().setUsage(
                    AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
            soundPool = new SoundPool.Builder().setMaxStreams(6).setAudioAttributes(audioAttrib).build();
        } else {
            soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
        }
        // Registered before setSystemSounds calls load, so the tone's completion is caught. It
        // plays only the tone's id, and only after a successful load.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool sp, int sampleId, int status) {
                if (status == 0 && sampleId == promoSoundId) {
                    playSystemSound(sampleId);
                }
            }
        });
    }

    private void setSystemSounds() {
        try {
            int rScore = R.raw.app_tone_facebook_chat_01;
            // The id is kept so the load listener can match it.
            promoSoundId = soundPool.load(context, rScore, 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void playSystemSound(int soundSystemId) {
        if (UserData.userData.isSoundEffects(context)) {
            soundPool.play(soundSystemId, 1, 1, 0, 0, 1);
        }
    }

    protected void initParams() {
        TextView offerText = dialog.findViewById(R.id.rewarded_offer_0);
        offerText.setText(context.getResources().getString(R.string.dialog_watch_rewarded_1));
        // Listener for go to premium button
        Button buttonGoPremium = dialog.findViewById(R.id.button_go_premium);
        buttonGoPremium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentPremium = new Intent(context, PremiumActivity.class);
                dialog.cancel();
                context.startActivity(intentPremium);
            }
        });


        // Listener for watch rewarded button
        ProgressBar loadAdProgress = dialog.findViewById(R.id.progress_loading_ad);
        // Both status views stay hidden because this dialog receives no ad callbacks.
        loadAdProgress.setVisibility(View.GONE);
        TextView noAdsServedSign = dialog.findViewById(R.id.no_ad_served);
        noAdsServedSign.setVisibility(View.GONE);

        Button buttonWatchRewarded = dialog.findViewById(R.id.button_watch_rewarded);
        // With an ad object, the button cancels the dialog and shows the ad. Without one, the
        // button and offer text are hidden and only premium remains.
        if (adsState != null) {
            buttonWatchRewarded.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    adsState.showAd();
                }
            });
        } else {
            buttonWatchRewarded.setVisibility(View.GONE);
            offerText.setVisibility(View.GONE);
        }
    }

}
