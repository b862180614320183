// Stand-in for FirebaseUI's FirebaseUiException: a sign-in that failed, with FirebaseUI's error code.
package com.firebase.ui.auth;

public class FirebaseUiException extends Exception {
    private final int errorCode;

    public FirebaseUiException(int errorCode) {
        this(errorCode, "Sign-in failed with code " + errorCode);
    }

    public FirebaseUiException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
