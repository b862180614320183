/*
 * Runs one of two jobs, chosen by the action code given at construction; AppUpdateListener posts
 * it with action 0. For action 0 it locates the nav_view drawer's header views and menu items. It
 * fills them from UserInfo.instance and billingManager.isSignedIn(), attaches AuthMenuItemListener
 * handlers, and finally calls the activity's updateSocialMenuItems.
 */
package app.ui4;

import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltario.irregularverbs.MainActivity;
import com.veltario.irregularverbs.R;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;

import androidx.core.content.ContextCompat;

import java.util.Objects;

import user.UserInfo;

/**
 * Action 0 refreshes the drawer header and menu from UserInfo and the sign-in state; any
 * other value passes the activity and an AdsInitListener to MobileAds.initialize.
 */
public final class NavigationUpdater implements Runnable {
    /**
     * Compared only with 0: every other value, not just one, takes the ads branch.
     */
    public final int action;
    public final MainActivity activity;

    public NavigationUpdater(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        switch (this.action) {
            case 0: {
                NavigationView navigationView = (NavigationView) mainActivity.findViewById(R.id.nav_view);
                // Header views are all found in the drawer's first header.
                ImageView imgProfile = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.avatar_info);
                TextView nameText = (TextView) navigationView.getHeaderView(0).findViewById(R.id.user_name);
                TextView idText = (TextView) navigationView.getHeaderView(0).findViewById(R.id.user_id);
                // A cached photo goes in first, but the sign-in branch just below sets the
                // drawable again.
                if ((Drawable) UserInfo.instance.values.get("photo") != null) {
                    // Set the photo if it's in cache
                    imgProfile.setImageDrawable((Drawable) UserInfo.instance.values.get("photo"));
                }
                // Whichever branch runs sets the avatar last, so the sign-in state decides what
                // the header shows once run ends.
                if (mainActivity.billingManager.isSignedIn()) {
                    imgProfile.setImageDrawable(ContextCompat.getDrawable(mainActivity, R.drawable.ic_man_android_image));
                } else {
                    imgProfile.setImageDrawable(ContextCompat.getDrawable(mainActivity, 2131623936));
                }
                if (mainActivity.billingManager.isSignedIn()) {
                    // Name and id show only when signed in. The "name" entry must be non-null
                    // here, or toString throws. 0 and 8 are View.VISIBLE and View.GONE.
                    nameText.setText(UserInfo.instance.values.get("name").toString());
                    nameText.setVisibility(0);
                    idText.setText(UserInfo.getId());
                    idText.setVisibility(0);
                } else {
                    nameText.setText("");
                    nameText.setVisibility(8);
                    idText.setText("");
                    idText.setVisibility(8);
                }
                // The activity itself handles selection for every item in the drawer menu.
                navigationView.setNavigationItemSelectedListener(mainActivity);
                Menu menu = navigationView.getMenu();
                MenuItem signed = menu.findItem(R.id.usual_user_status);
                MenuItem unsigned = menu.findItem(R.id.unsigned_user);
                MenuItem loginItem = menu.findItem(R.id.sign_in);
                MenuItem logoutItem = menu.findItem(R.id.sign_out);
                // An id from UserInfo.getId() equal to "" gives the sign_in title; any other id
                // gives sign_out.
                if (UserInfo.getId().equalsIgnoreCase("")) {
                    loginItem.setTitle(R.string.sign_in);
                } else {
                    loginItem.setTitle(R.string.sign_out);
                }
                if (mainActivity.billingManager.isSignedIn()) {
                    signed.setTitle(R.string.signed_in);
                    unsigned.setVisible(false);
                    loginItem.setVisible(true);
                    // Comparing the title with the sign_in string links this to the id check
                    // above. The sign_in case gets listener action 0 and hides the logout item;
                    // the sign_out case gets action 1 and shows it.
                    if (Objects.equals(loginItem.getTitle(), mainActivity.getResources().getString(R.string.sign_in))) {
                        logoutItem.setVisible(false);
                        loginItem.setOnMenuItemClickListener(new AuthMenuItemListener(mainActivity, 0));
                    } else {
                        logoutItem.setVisible(true);
                        loginItem.setOnMenuItemClickListener(new AuthMenuItemListener(mainActivity, 1));
                    }
                } else {
                    signed.setTitle(R.string.not_signed_values);
                    // getIcon() returns null for an item without an icon, so the tint is applied
                    // only when an icon exists.
                    if (signed.getIcon() != null) {
                        signed.getIcon().setTint(ContextCompat.getColor(mainActivity, R.color.green_not_signed));
                    }
                    unsigned.setVisible(true);
                    loginItem.setVisible(false);
                    logoutItem.setVisible(false);
                }
                // Runs in both sign-in states, after all auth items are set.
                mainActivity.updateSocialMenuItems();
                return;
            }
            default: {
                MobileAds.initialize(mainActivity, new AdsInitListener());
                return;
            }
        }
    }
}
