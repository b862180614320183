// Stand-in for Firebase Authentication: signing in gives the local account of this machine (made on first sign-in
// and kept at <FirebaseApp.localDataDir()>/auth/account.properties, so every install signs in as the same user);
// who is signed in is kept per install in its shared preferences, and signing out forgets it.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private final FirebaseApp app;

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseAuth getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseAuth(app);
        }
        return instance;
    }

    private SharedPreferences preferences() {
        return app.getApplicationContext().getSharedPreferences("com.google.firebase.auth.local", Context.MODE_PRIVATE);
    }

    /** The signed-in user, or null. */
    public FirebaseUser getCurrentUser() {
        SharedPreferences preferences = preferences();
        String uid = preferences.getString("uid", null);
        if (uid == null) {
            return null;
        }
        return new FirebaseUser(uid, preferences.getString("name", null), preferences.getString("email", null),
                preferences.getString("provider", "password"));
    }

    public String getUid() {
        FirebaseUser user = getCurrentUser();
        return user == null ? null : user.getUid();
    }

    /** Signs in with the local account of this machine (what the sign-in screen of the stand-in does). */
    public FirebaseUser signInWithLocalAccount() {
        Properties account = localAccount();
        preferences().edit()
                .putString("uid", account.getProperty("uid"))
                .putString("name", account.getProperty("name"))
                .putString("email", account.getProperty("email"))
                .putString("provider", account.getProperty("provider"))
                .apply();
        return getCurrentUser();
    }

    public void signOut() {
        preferences().edit().clear().apply();
    }

    private synchronized Properties localAccount() {
        File file = new File(new File(app.localDataDir(), "auth"), "account.properties");
        Properties account = new Properties();
        try {
            if (file.exists()) {
                try (InputStream in = new FileInputStream(file)) {
                    account.load(in);
                }
            } else {
                account.setProperty("uid", UUID.randomUUID().toString().replace("-", "").substring(0, 28));
                account.setProperty("name", "Local user");
                account.setProperty("email", "user@localhost");
                account.setProperty("provider", "password");
                File folder = file.getParentFile();
                if (!folder.isDirectory() && !folder.mkdirs()) {
                    throw new IOException("Cannot make " + folder);
                }
                try (OutputStream out = new FileOutputStream(file)) {
                    account.store(out, "the local account of the Firebase Authentication stand-in");
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("The local account cannot be kept", e);
        }
        return account;
    }
}
