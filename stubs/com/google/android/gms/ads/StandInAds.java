// Part of the Google Mobile Ads stand-in: the ad server of this machine. Every load answers with a blank
// placeholder ad, on the main looper as the SDK does, unless test code asked for the next load to fail or for the
// next rewarded ad to close early. Package-private: no app class can reach these switches.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class StandInAds {
    /** Set by test code only: the next load fails with this error code (LoadAdError.ERROR_CODE_NO_FILL ...). */
    static Integer failNextLoadWithCode;
    /** Set by test code only: the next rewarded ad shown is closed before its end, so it earns no reward. */
    static boolean closeNextRewardedEarly;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInAds() {
    }

    /** Answers a load on the main looper: onLoaded runs, or onFailed with the error test code asked for. */
    public static void answerLoad(Runnable onLoaded, LoadFailure onFailed) {
        Integer failCode = failNextLoadWithCode;
        failNextLoadWithCode = null;
        MAIN.post(() -> {
            if (failCode != null) {
                onFailed.fail(new LoadAdError(failCode, "The stand-in ad server answered with error " + failCode + ".",
                        AdError.UNDEFINED_DOMAIN));
            } else {
                onLoaded.run();
            }
        });
    }

    /** Whether the rewarded ad now shown is watched to its end (and so earns its reward). */
    public static boolean watchRewardedToEnd() {
        boolean early = closeNextRewardedEarly;
        closeNextRewardedEarly = false;
        return !early;
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public interface LoadFailure {
        void fail(LoadAdError error);
    }
}
