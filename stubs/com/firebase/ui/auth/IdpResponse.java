// Stand-in for FirebaseUI's IdpResponse: the outcome of the sign-in screen, carried in its result intent.
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {
    private final String providerType;
    private final String email;
    private final FirebaseUiException error;

    IdpResponse(String providerType, String email, FirebaseUiException error) {
        this.providerType = providerType;
        this.email = email;
        this.error = error;
    }

    /** Null when the screen was left without an answer (the user pressed back). */
    public static IdpResponse fromResultIntent(Intent resultIntent) {
        if (resultIntent == null || !resultIntent.hasExtra("extra_idp_provider")) {
            return null;
        }
        int errorCode = resultIntent.getIntExtra("extra_idp_error", -1);
        return new IdpResponse(resultIntent.getStringExtra("extra_idp_provider"),
                resultIntent.getStringExtra("extra_idp_email"),
                errorCode < 0 ? null : new FirebaseUiException(errorCode));
    }

    Intent toIntent() {
        return new Intent()
                .putExtra("extra_idp_provider", providerType)
                .putExtra("extra_idp_email", email)
                .putExtra("extra_idp_error", error == null ? -1 : error.getErrorCode());
    }

    public String getProviderType() {
        return providerType;
    }

    public String getEmail() {
        return email;
    }

    public FirebaseUiException getError() {
        return error;
    }
}
