// Stand-in for the Facebook SDK's LoginManager: the stand-in never logs in to Facebook (sign-in goes through the
// local account of FirebaseUI's stand-in), so there is nothing to log out of.
package com.facebook.login;

public class LoginManager {
    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logOut() {
        // no Facebook session is ever held on this machine
    }
}
