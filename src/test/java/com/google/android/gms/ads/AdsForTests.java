package com.google.android.gms.ads;

/** Test-only switches of the Google Mobile Ads stand-in. */
public final class AdsForTests {
    private AdsForTests() {
    }

    /** The next ad load fails with this code (e.g. LoadAdError.ERROR_CODE_NO_FILL). */
    public static void failNextLoad(int errorCode) {
        StandInAds.failNextLoadWithCode = errorCode;
    }

    /** The next rewarded ad shown is closed before its end and earns no reward. */
    public static void closeNextRewardedEarly() {
        StandInAds.closeNextRewardedEarly = true;
    }

    public static void reset() {
        StandInAds.failNextLoadWithCode = null;
        StandInAds.closeNextRewardedEarly = false;
    }
}
