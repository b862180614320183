/*
 * Vibrates for the given milliseconds unless the "vibration" preference is false; an unset
 * preference counts as on, and a device without a vibrator service does nothing.
 */
package com.veltario.irregularverbs.utilites;

import android.content.Context;
import android.os.Vibrator;

import app.main.AdRequestConfig;

public class MyVibrator {

    public static void vibrate(Context context, long miles) {
        if (AdRequestConfig.getInstance(context).preferences.getBoolean("vibration", true)) {
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (v != null) {
                v.vibrate(miles);
            }
        }
    }

}
