/*
 * Key strings defined once so every reader and writer uses identical text.
 */
package com.veltario.irregularverbs.utilites;

public class PrefConstants {

    public static final String APP_USING = "appUsing";
    public static final String APP_USING_ADS_INTERSTITIAL_SHOWN = "adsInterstitialShown";

}
