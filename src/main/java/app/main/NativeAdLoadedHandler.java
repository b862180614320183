/*
 * Shows a native ad in its container once it loads. The ad view is inflated in the banner or card
 * layout, and its headline and call-to-action are filled in and registered; the card layout also
 * gets the body. The new view then replaces whatever the container held. The handler's activity is
 * checked first, so an ad that arrives after its screen has closed is destroyed instead of shown.
 */
package app.main;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.veltario.irregularverbs.R;

/**
 * Puts a loaded native ad into its container: the banner form (ad units 4 and 5) shows the headline and the
 * action, the card form also the body. An ad that arrives after its screen has gone is destroyed.
 */
public final class NativeAdLoadedHandler implements NativeAd.OnNativeAdLoadedListener {
    public final MainMenuHandler handler;
    public final boolean isBanner;
    public final RelativeLayout container;

    public NativeAdLoadedHandler(MainMenuHandler handler, int index, boolean isBanner, RelativeLayout container) {
        this.handler = handler;
        this.isBanner = isBanner;
        this.container = container;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        Context context = (Context) handler.activity;
        // Only an Activity can be finishing or destroyed, so any other context skips this check
        // and the ad is shown.
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            nativeAd.destroy();
            return;
        }
        NativeAdView adView = (NativeAdView) LayoutInflater.from(container.getContext())
                .inflate(isBanner ? R.layout.ad_native_banner : R.layout.ad_native, container, false);
        TextView headline = adView.findViewById(R.id.ad_headline);
        headline.setText(nativeAd.getHeadline());
        // Each text view is registered with the NativeAdView so the ads SDK can tie that asset to
        // the ad.
        adView.setHeadlineView(headline);
        if (!isBanner) {
            TextView body = adView.findViewById(R.id.ad_body);
            body.setText(nativeAd.getBody());
            adView.setBodyView(body);
        }
        TextView action = adView.findViewById(R.id.ad_call_to_action);
        action.setText(nativeAd.getCallToAction());
        adView.setCallToActionView(action);
        // This call comes after the asset views are registered, because it binds the ad to the
        // views set up above.
        adView.setNativeAd(nativeAd);
        // Removing the old views first keeps a reload from stacking ads. Setting the container
        // visible undoes the GONE that NativeAdListener sets after a failed load.
        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
    }
}
