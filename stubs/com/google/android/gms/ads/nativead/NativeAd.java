// Stand-in for Google Mobile Ads' NativeAd: a blank placeholder native ad ("Ad" headline, no body, icon or rating).
package com.google.android.gms.ads.nativead;

public class NativeAd {
    private final String adUnitId;
    private boolean destroyed;

    NativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** The blank placeholder that the stand-in's AdLoader hands out. */
    public static NativeAd placeholder(String adUnitId) {
        return new NativeAd(adUnitId);
    }

    public String getHeadline() {
        return "Ad";
    }

    public String getBody() {
        return "";
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getAdvertiser() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public String toString() {
        return "NativeAd(placeholder for " + adUnitId + ")";
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
