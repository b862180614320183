/*
 * Drives MainActivity under Robolectric to check the drawer's account items. The sign_in item
 * starts the FirebaseUI flow for a result, and that result fills the drawer header and UserInfo
 * with the signed-in uid. Afterwards either the same item, now titled sign out, or the separate
 * sign_out item clears them again. premiumInstall must run before signedIn(), since the drawer
 * offers sign-in only with premium on, as the last test shows.
 */
package com.veltario.irregularverbs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.firebase.ui.auth.KickoffActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.revenuecat.purchases.StoreForTests;
import com.veltario.irregularverbs.MainActivity;
import com.veltario.irregularverbs.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import app.main.AdRequestConfig;
import app.main.AppRepository2;
import app.main.UsageTracker;
import user.UserInfo;

/**
 * Signing in and out from the drawer of the main screen, for a premium user (the drawer offers
 * the account, and the cloud backup that comes with it, to premium users).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Rule
    public TemporaryFolder machine = new TemporaryFolder();

    @Before
    public void premiumInstall() {
        // Points local Firebase storage at this test's temporary folder, so no signed-in user or
        // stored data carries over between tests; tearDown clears the property again.
        System.setProperty("firebase.local.dir", machine.getRoot().getPath());
        // Premium is on for every test here; without it signedIn() fails its check that the
        // sign-in item is visible.
        StoreForTests.setPaid(true);
        // Dropping the cached singletons makes the next getInstance build them afresh against the
        // current preferences and premium flag instead of reusing an earlier test's state.
        AdRequestConfig.instance = null;
        UsageTracker.instance = null;
        AppRepository2.instance = null;
        UserInfo.instance = new UserInfo();
    }

    @After
    public void tearDown() {
        // Reset so the static paid flag does not leak into other test classes.
        StoreForTests.setPaid(false);
        System.clearProperty("firebase.local.dir");
    }

    private static void settle() {
        // Advancing the main looper's clock by a second runs posted and delayed work, such as the
        // drawer refreshing after an auth change, before the next assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    // The main screen, signed in through its drawer's sign-in item.
    private static MainActivity signedIn() {
        // With the intro marked as shown, MainActivity opens the main screen, so its drawer
        // exists.
        AdRequestConfig.getInstance(RuntimeEnvironment.getApplication()).prefs.edit().putBoolean("intro_shown", true).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        assertTrue(menu.findItem(R.id.sign_in).isVisible());
        assertEquals(main.getString(R.string.sign_in), menu.findItem(R.id.sign_in).getTitle().toString());

        // While signed out, this item starts sign-in, and the activity must launch it for a result
        // so the result can be delivered back below.
        menu.performIdentifierAction(R.id.sign_in, 0);
        ShadowActivity.IntentForResult flow = shadowOf(main).getNextStartedActivityForResult();
        // The flow must be started with this request code, which travels back with the result in
        // receiveResult.
        assertEquals(2003, flow.requestCode);
        assertEquals(KickoffActivity.class.getName(), flow.intent.getComponent().getClassName());
        // Running the sign-in activity itself produces the result code and data, which are then
        // handed to MainActivity as if the flow had returned.
        KickoffActivity signIn = Robolectric.buildActivity(KickoffActivity.class, flow.intent).setup().get();
        shadowOf(main).receiveResult(flow.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        settle();
        return main;
    }

    @Test
    public void signingInFromTheDrawerShowsTheAccountAndSigningOutClearsIt() {
        MainActivity main = signedIn();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        Menu menu = drawer.getMenu();
        TextView name = drawer.getHeaderView(0).findViewById(R.id.user_name);
        TextView id = drawer.getHeaderView(0).findViewById(R.id.user_id);

        // The uid comes from FirebaseAuth after sign-in; both the cached UserInfo and the header's
        // id line must show that same uid.
        String uid = FirebaseAuth.getInstance().getUid();
        assertEquals(uid, UserInfo.getId());
        assertEquals("Local user", name.getText().toString());
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals(uid, id.getText().toString());
        // After sign-in the sign_in item is relabelled sign out and the separate sign_out item
        // appears.
        assertEquals(main.getString(R.string.sign_out), menu.findItem(R.id.sign_in).getTitle().toString());
        assertTrue(menu.findItem(R.id.sign_out).isVisible());

        // The same item now signs out, so it toggles with the auth state; the header, cached id
        // and menu all return to the signed-out state.
        menu.performIdentifierAction(R.id.sign_in, 0);
        settle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("", UserInfo.getId());
        assertEquals("", name.getText().toString());
        assertEquals("", id.getText().toString());
        assertEquals(main.getString(R.string.sign_in), menu.findItem(R.id.sign_in).getTitle().toString());
        assertFalse(menu.findItem(R.id.sign_out).isVisible());
    }

    @Test
    public void theDrawersSignOutItemSignsOut() {
        MainActivity main = signedIn();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        Menu menu = drawer.getMenu();
        assertTrue(menu.findItem(R.id.sign_out).isVisible());
        // Second way out: the dedicated sign_out item must leave the same state as toggling
        // sign_in.
        menu.performIdentifierAction(R.id.sign_out, 0);
        settle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("", UserInfo.getId());
        assertEquals("", ((TextView) drawer.getHeaderView(0).findViewById(R.id.user_name)).getText().toString());
        assertEquals(main.getString(R.string.sign_in), menu.findItem(R.id.sign_in).getTitle().toString());
        assertFalse(menu.findItem(R.id.sign_out).isVisible());
    }

    @Test
    public void withoutPremiumTheDrawerOffersNoSignIn() {
        // Overrides the flag set in premiumInstall before the activity is built, so the drawer is
        // laid out for a free user.
        StoreForTests.setPaid(false);
        AdRequestConfig.getInstance(RuntimeEnvironment.getApplication()).prefs.edit().putBoolean("intro_shown", true).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // A free user gets the unsigned_user item and a status title in place of sign-in.
        assertFalse(menu.findItem(R.id.sign_in).isVisible());
        assertTrue(menu.findItem(R.id.unsigned_user).isVisible());
        assertEquals(main.getString(R.string.not_signed_values), menu.findItem(R.id.usual_user_status).getTitle().toString());
    }
}
