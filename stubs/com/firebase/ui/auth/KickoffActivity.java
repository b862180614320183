// Stand-in for FirebaseUI's sign-in screen: it signs in the local account of this machine (through the Firebase
// Authentication stand-in) and finishes with RESULT_OK and the IdpResponse, as the real flow ends after a sign-in.
package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;

public class KickoffActivity extends Activity {
    static final String EXTRA_PROVIDERS = "extra_providers";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> providers = getIntent().getStringArrayListExtra(EXTRA_PROVIDERS);
        FirebaseUser user = FirebaseAuth.getInstance().signInWithLocalAccount();
        String provider = providers == null || providers.isEmpty() ? user.getProviderId() : providers.get(0);
        setResult(RESULT_OK, new IdpResponse(provider, user.getEmail(), null).toIntent());
        finish();
    }
}
