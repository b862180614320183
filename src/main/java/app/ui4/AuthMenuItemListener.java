package app.ui4;

import android.view.MenuItem;

import com.veltario.irregularverbs.MainActivity;
import com.firebase.ui.auth.AuthUI;

import java.util.Arrays;

/**
 * One listener for two menu items, chosen by mode: 0 starts the sign-in flow and any other value
 * signs out. Both branches return false, so the click is not reported as consumed.
 */
public final class AuthMenuItemListener implements MenuItem.OnMenuItemClickListener {
    public final int mode;
    public final MainActivity activity;

    public AuthMenuItemListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (mode) {
            case 0: {
                // Configure the sign-in providers and launch the sign-in flow
                int requestCode = 2003;

                // Authentication providers supported in the app
                activity.idpConfigs = Arrays.asList(
                        new AuthUI.IdpConfig.EmailBuilder().build(),
                        new AuthUI.IdpConfig.GoogleBuilder().build(),
                        new AuthUI.IdpConfig.FacebookBuilder().build());

                // Create and launch sign-in intent
                activity.startActivityForResult(AuthUI.getInstance().createSignInIntentBuilder()
                        .setAvailableProviders(activity.idpConfigs)
                        .setLogo(2131165443)
                        .setTheme(2131886095)
                        .build(), requestCode);

                return false;
            }
            default: {
                // Sign out
                // Signs out of the account and the providers; the drawer is cleared once it is done.
                AuthUI.getInstance().signOut(activity)
                        .addOnCompleteListener(new AppUpdateListener(activity));

                return false;
            }
        }
    }
}
