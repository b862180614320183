// Stand-in for Firebase's FirebaseApp: holds the application context the local Firebase stand-ins work in, and the
// folder they keep their machine-wide data in (system property "firebase.local.dir", else the app's files dir).
package com.google.firebase;

import android.content.Context;

import java.io.File;

public final class FirebaseApp {
    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null || instance.applicationContext != context.getApplicationContext()) {
            instance = new FirebaseApp(context.getApplicationContext());
        }
        return instance;
    }

    /** Started by the first caller, as Firebase's init provider does, with the running application. */
    public static synchronized FirebaseApp getInstance() {
        Context running = runningApplication();
        if (instance == null || (running != null && instance.applicationContext != running)) {
            if (running == null) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
            }
            instance = new FirebaseApp(running);
        }
        return instance;
    }

    private static Context runningApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    /** The folder of the local stand-ins' data; set "firebase.local.dir" to share it between installs. */
    public File localDataDir() {
        String dir = System.getProperty("firebase.local.dir");
        return dir != null ? new File(dir) : new File(applicationContext.getFilesDir(), "firebase-local");
    }
}
