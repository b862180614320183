/*
 * Shows a non-cancelable exit prompt that can carry a native ad. The constructor takes an optional
 * map with an ad view under adView and an AdLoader.Builder under builder. It starts loading an ad
 * and then builds the UI, and without both entries the buttons show at once. While the loader is
 * still busy, a progress bar replaces the buttons. A 2.5 second check inserts the ad if MyNativeAd
 * reports it loaded, and a 4 second timer brings the buttons back either way. Exit cancels the
 * dialog and hands over to ExitActivity.
 */
package com.veltario.irregularverbs.dialogs;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltario.irregularverbs.ExitActivity;
import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.utilites.MyNativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.HashMap;

public class DialogExit extends MyDialog {

    private NativeAdView adView;
    private AdLoader adLoader;

    public DialogExit(Activity activity, HashMap<String, Object> map) {
        super(activity);

        // A null map or missing entries leave adView or adLoader null, which makes showDialog skip
        // the ad path.
        if (map != null) {
            adView = (NativeAdView) map.get("adView");
            AdLoader.Builder builder = (AdLoader.Builder) map.get("builder");
            if (builder != null) {
                // Both callbacks only call super. Whether an ad arrived is read later through
                // MyNativeAd.isAdLoaded().
                adLoader = builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        super.onAdFailedToLoad(adError);
                    }
                }).build();
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        }

        showDialog();
    }

    @Override
    protected void setContentView() {
        dialog.setContentView(R.layout.dialog_exit);
    }

    @Override
    protected void showDialog() {
        super.showDialog();

        // Back presses and outside taps do not close the dialog, so only the two buttons below
        // can.
        dialog.setCancelable(false);

        final FrameLayout frameLayout = dialog.findViewById(R.id.fl_adplaceholder);
        final ProgressBar waitingBar = dialog.findViewById(R.id.waiting_screen);
        final LinearLayout buttonLayout = dialog.findViewById(R.id.button_layout);
        TextView cancelButton = dialog.findViewById(R.id.cancel_button);
        TextView exitButton = dialog.findViewById(R.id.exit_button);

        if (adView != null && adLoader != null) {
            waitingBar.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);
            if (adLoader.isLoading()) {
                // Fallback after 4000 ms: hides the progress bar and shows the buttons, so the
                // user gets them back when no ad was inserted.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (waitingBar.getVisibility() == View.VISIBLE) {
                            waitingBar.setVisibility(View.GONE);
                        }
                        if (buttonLayout.getVisibility() == View.GONE) {
                            buttonLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }, 4000);

                // Empties the placeholder before the ad view is added into it.
                frameLayout.removeAllViews();

                // Runs at 2500 ms, before the fallback. The ad is added only if it has loaded, and
                // otherwise the 4000 ms timer restores the buttons alone.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (MyNativeAd.isAdLoaded()) {
                            frameLayout.addView(adView);
                            frameLayout.setVisibility(View.VISIBLE);
                            waitingBar.setVisibility(View.GONE);
                            buttonLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }, 2500);

            }
        } else {
            waitingBar.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.VISIBLE);
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The dialog is cancelled before ExitActivity.exit runs.
                dialog.cancel();
                ExitActivity.exit(context);
            }
        });
    }
}
