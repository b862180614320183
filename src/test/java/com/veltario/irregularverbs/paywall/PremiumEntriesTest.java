/*
 * Checks how premium reaches screens outside the paywall. A locked keyboard mode chosen in
 * PracticeOptionsDialog brings up an ActionAdDialog, whose button opens the plans sheet, and the
 * purchase result decides whether practice starts. It also checks that MainActivity's menu and the
 * options dialog follow the premium state once StoreForTests answers paid. The repository and
 * settings singletons are cleared before each test, and the store is set unpaid after.
 */
package com.veltario.irregularverbs.paywall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.revenuecat.purchases.StoreForTests;
import com.veltario.irregularverbs.MainActivity;
import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.practice.PracticeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.dialog2.PracticeOptionsDialog;
import app.main.AdRequestConfig;
import app.main.AppRepository2;
import app.paywall.PaywallFragment;
import app.paywall.SubscriptionBottomSheet;
import app.quiz.LessonViewModel;
import app.store.LessonDatabase;
import ui.ads.ActionAdDialog;

/** The premium entries on other screens, and the premium state as those screens read it. */
@RunWith(RobolectricTestRunner.class)
public class PremiumEntriesTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clearing the singleton gives each test a new repository instance for the timings saved
        // in lockedOptionAsked.
        AppRepository2.instance = null;
        AdRequestConfig.instance = null;
    }

    @After
    public void tearDown() {
        StoreForTests.setPaid(false);
        AdRequestConfig.instance = null;
    }

    private static void idle() {
        // Moves the clock forward two seconds, so tasks posted with a delay of up to two seconds
        // also run, unlike a plain idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Practice options as the Learn tab opens them, with a due verb and the locked keyboard mode chosen. */
    private PracticeOptionsDialog lockedOptionAsked(FragmentActivity host) {
        ((LessonDatabase) AppRepository2.getInstance(app).database)
                .saveTimings(1, 2, System.currentTimeMillis() - 3600000L, System.currentTimeMillis() + 86400000L, 0);
        // The timings saved just above, one hour in the past and one day ahead, give the dialog a
        // due verb.
        new PracticeOptionsDialog(host, new ViewModelProvider(host).get(LessonViewModel.class)).show();
        idle();
        PracticeOptionsDialog dialog = (PracticeOptionsDialog) ShadowDialog.getLatestDialog();
        // Finds the keyboard mode by its visible label and clicks the first match; get(0) throws
        // if the label is not shown.
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, app.getString(R.string.mode_keyboard),
                View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
        // Start with the locked mode chosen. Without premium the next dialog is an ActionAdDialog;
        // with premium, PracticeActivity is started.
        dialog.findViewById(R.id.btn_dialog_practice_options_start).performClick();
        idle();
        return dialog;
    }

    private static PaywallFragment sheetPaywall(FragmentActivity host) {
        SubscriptionBottomSheet sheet = (SubscriptionBottomSheet)
                host.getSupportFragmentManager().findFragmentByTag("SubscriptionBottomSheet");
        // Fails with a clear message if the sheet was never added, before the child lookup runs on
        // a null sheet.
        assertNotNull("no plans sheet", sheet);
        return (PaywallFragment) sheet.getChildFragmentManager().findFragmentByTag("SubscriptionFragmentDefault");
    }

    @Test
    public void removeAdsOfALockedOptionOpensThePlansAndAnUnpaidPurchaseKeepsItLocked() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PracticeOptionsDialog options = lockedOptionAsked(host);
        ActionAdDialog ad = (ActionAdDialog) ShadowDialog.getLatestDialog();
        // This ad dialog button is the way into the plans sheet.
        ad.findViewById(R.id.previewLeftButton).performClick();
        idle();
        PaywallFragment paywall = sheetPaywall(host);
        assertEquals(3, paywall.adapter.getItemCount());

        // An unpaid purchase changes nothing: the sheet and the ad dialog stay up, premium stays
        // off, the options dialog is not marked as practice, and no activity starts.
        paywall.purchaseButton.performClick();
        idle();
        assertTrue(sheetPaywall(host).isAdded());
        assertTrue(ad.isShowing());
        assertFalse(AdRequestConfig.getInstance(app).isPremium());
        assertFalse(options.fromPractice);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aPaidPurchaseFromTheSheetClosesItAndGoesOnWithTheLockedOption() {
        StoreForTests.setPaid(true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        lockedOptionAsked(host);
        ActionAdDialog ad = (ActionAdDialog) ShadowDialog.getLatestDialog();
        ad.findViewById(R.id.previewLeftButton).performClick();
        idle();
        // With a paid store the same path closes the sheet, dismisses the ad dialog and goes on to
        // PracticeActivity.
        sheetPaywall(host).purchaseButton.performClick();
        idle();
        assertNull(host.getSupportFragmentManager().findFragmentByTag("SubscriptionBottomSheet"));
        assertFalse(ad.isShowing());
        assertEquals(PracticeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theStoreSetPaidByATestIsReadAsPremiumByTheMenuAndTheOptions() {
        AdRequestConfig.getInstance(app).prefs.edit().putBoolean("intro_shown", true).apply();
        MainActivity free = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Before the store answers paid, the menu item offers to remove ads.
        assertEquals(app.getString(R.string.menu__remove_ads), menuTitle(free));

        // the store answers paid from now on (its cached answer is dropped, as the paywall does)
        StoreForTests.setPaid(true);
        com.revenuecat.purchases.Purchases.getSharedInstance().invalidateCustomerInfoCache();
        AdRequestConfig.instance = null;
        // The new settings must read the paid answer after idle: premium on, ads off.
        AdRequestConfig settings = AdRequestConfig.getInstance(app);
        idle();
        assertTrue(settings.isPremium());
        assertFalse(settings.isAdsEnabled());
        // A MainActivity built after the change shows the premium status in place of the
        // remove-ads entry.
        MainActivity paid = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals(app.getString(R.string.premium_user_status), menuTitle(paid));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // With premium, the locked option marks the dialog as practice and starts
        // PracticeActivity.
        PracticeOptionsDialog options = lockedOptionAsked(host);
        assertTrue(options.fromPractice);
        assertEquals(PracticeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static String menuTitle(MainActivity main) {
        android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        // onPrepareOptionsMenu is called directly so the title reflects the current premium state
        // before it is read.
        main.onPrepareOptionsMenu(menu);
        return menu.findItem(R.id.remove_ads).getTitle().toString();
    }
}
