// Stand-in for FirebaseUI's AuthUI: the sign-in intent opens the stand-in's KickoffActivity, which signs in the local
// account of this machine; signing out forgets it (and the Facebook stand-in's login).
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.List;

public final class AuthUI {
    private static AuthUI instance;

    private AuthUI() {
    }

    public static synchronized AuthUI getInstance() {
        if (instance == null) {
            instance = new AuthUI();
        }
        return instance;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    /**
     * Unlike FirebaseUI, which also signs out of Google and the other providers and gives a task
     * that completes later, this stub signs out only the Firebase Authentication and Facebook
     * stubs and returns an already completed task.
     */
    public Task<Void> signOut(Context context) {
        FirebaseAuth.getInstance().signOut();
        LoginManager.getInstance().logOut();
        return Tasks.forResult(null);
    }

    public static final class IdpConfig {
        private final String providerId;

        IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        public String getProviderId() {
            return providerId;
        }

        public static final class EmailBuilder {
            public IdpConfig build() {
                return new IdpConfig("password");
            }
        }

        public static final class GoogleBuilder {
            public IdpConfig build() {
                return new IdpConfig("google.com");
            }
        }

        public static final class FacebookBuilder {
            public IdpConfig build() {
                return new IdpConfig("facebook.com");
            }
        }
    }

    public final class SignInIntentBuilder {
        private final List<IdpConfig> providers = new ArrayList<>();
        private int logo;
        private int theme;

        SignInIntentBuilder() {
        }

        /**
         * The same provider given twice is kept twice here, whereas FirebaseUI throws
         * IllegalArgumentException.
         */
        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> availableProviders) {
            providers.clear();
            providers.addAll(availableProviders);
            return this;
        }

        public SignInIntentBuilder setLogo(int logo) {
            this.logo = logo;
            return this;
        }

        public SignInIntentBuilder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Intent build() {
            ArrayList<String> ids = new ArrayList<>();
            for (IdpConfig config : providers) {
                ids.add(config.getProviderId());
            }
            if (ids.isEmpty()) {
                ids.add("password");
            }
            Context context = com.google.firebase.FirebaseApp.getInstance().getApplicationContext();
            return new Intent(context, KickoffActivity.class)
                    .putStringArrayListExtra(KickoffActivity.EXTRA_PROVIDERS, ids)
                    .putExtra("extra_logo", logo)
                    .putExtra("extra_theme", theme);
        }
    }
}
