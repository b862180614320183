// Stand-in for Firebase Crashlytics: custom keys, log lines and recorded exceptions are kept in memory on this
// machine and written to the log (tag "FirebaseCrashlytics"); no report is sent anywhere.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseCrashlytics {
    private static FirebaseCrashlytics instance;

    final Map<String, String> customKeys = Collections.synchronizedMap(new LinkedHashMap<>());
    final List<String> logLines = Collections.synchronizedList(new ArrayList<>());
    final List<Throwable> recorded = Collections.synchronizedList(new ArrayList<>());

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void setCustomKey(String key, String value) {
        customKeys.put(key, value);
        Log.i("FirebaseCrashlytics", "key " + key + " = " + value);
    }

    public void log(String message) {
        logLines.add(message);
        Log.i("FirebaseCrashlytics", message);
    }

    public void recordException(Throwable throwable) {
        recorded.add(throwable);
        Log.w("FirebaseCrashlytics", "recorded exception", throwable);
    }
}
