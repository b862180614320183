// Stand-in for an obfuscated Play Billing internal (reads the billing response code out of a result intent, and
// logs), as a library branch of app/store/SharedCallbackHolder names it.
package com.google.android.gms.internal.play_billing;

import android.content.Intent;
import android.util.Log;

public final class zzc {
    private zzc() {
    }

    public static Response zzh(Intent intent, String tag) {
        if (intent == null || intent.getExtras() == null) {
            Log.w(tag, "Got null intent!");
            return new Response(6);
        }
        return new Response(intent.getIntExtra("RESPONSE_CODE", 6));
    }

    public static void zzn(String tag, String message) {
        Log.w(tag, message);
    }

    /** A billing response; a is its code (0 is OK). */
    public static final class Response {
        public final int a;

        Response(int code) {
            this.a = code;
        }
    }
}
