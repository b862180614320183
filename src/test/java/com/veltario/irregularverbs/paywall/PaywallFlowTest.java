/*
 * Opens SubscriptionActivity the way the app does, through UptimeClock.launch from a plain
 * activity. It checks the plan cards, the status line and the buttons against the plans
 * StoreForTests serves. StoreForTests.setPaid switches that store between a paid and an unpaid
 * answer, and AdRequestConfig keeps its settings in a static instance. Both are reset around each
 * test so one test's premium state does not reach the next. The last test hosts the same plans in
 * a SubscriptionBottomSheet inside a FragmentActivity.
 */
package com.veltario.irregularverbs.paywall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.revenuecat.purchases.StoreForTests;
import com.veltario.irregularverbs.MainActivity;
import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.subscriptions.SubscriptionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.main.AdRequestConfig;
import app.main.UptimeClock;
import app.paywall.PaywallFragment;
import app.paywall.SubscriptionBottomSheet;

/** The paywall as its entries open it, against the billing stand-in's catalogue. */
@RunWith(RobolectricTestRunner.class)
public class PaywallFlowTest {
    /**
     * The application context; AdRequestConfig.getInstance reads the premium state through it.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Clearing the cached settings makes the next getInstance build a new object that reads
        // the current store answer.
        AdRequestConfig.instance = null;
    }

    @After
    public void tearDown() {
        // Tests that set the store paid rely on this to return it to unpaid for later tests.
        StoreForTests.setPaid(false);
        AdRequestConfig.instance = null;
    }

    /**
     * Runs only the main-looper tasks already due and does not move the clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the paywall through its launcher, as the entries do, with the entry's extras. */
    private static SubscriptionActivity open(String fragmentType) {
        // The launching activity is set up so it can record the intent UptimeClock starts.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Intent extras = new Intent();
        // With no type, the extras carry no fragment type; this is the menu entry's case.
        if (fragmentType != null) {
            extras.putExtra("extra_fragment_type", fragmentType);
        }
        // launch only records the started intent on the shadow. The test takes that intent and
        // builds SubscriptionActivity with it, so the entry's extras reach the screen.
        UptimeClock.launch(from, extras);
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<SubscriptionActivity> controller =
                Robolectric.buildActivity(SubscriptionActivity.class, intent).setup();
        // Lets the queued offering callbacks post their plans before any assertion runs.
        idle();
        return controller.get();
    }

    private static String text(View root, int id) {
        // Casts without a check, so an id that is missing or not a TextView fails the test at
        // once.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The plan cards, laid out so that each is bound. */
    private static RecyclerView plans(View root) {
        // A RecyclerView that was never measured and laid out has no child views, and
        // findViewByPosition would return null. This forces a 1080-pixel width and up to 2000
        // pixels of height.
        RecyclerView list = root.findViewById(R.id.subscription_packages);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /**
     * Joins five fields with " | ": name, price, per-month line with newlines turned to spaces,
     * trial, and discount. A hidden trial or discount view shows as "-", as in the weekly card's
     * "Weekly | $4.99 | $21.62 per month | - | -".
     */
    private static String card(RecyclerView list, int position) {
        View card = list.getLayoutManager().findViewByPosition(position);
        TextView discount = card.findViewById(2131231541);
        TextView trial = card.findViewById(2131231542);
        return text(card, 2131231344) + " | " + text(card, 2131231360) + " | "
                + text(card, 2131231000).replace('\n', ' ') + " | "
                + (trial.getVisibility() == View.VISIBLE ? trial.getText() : "-") + " | "
                + (discount.getVisibility() == View.VISIBLE ? discount.getText() : "-");
    }

    @Test
    public void menuEntryShowsThePremiumPlansAndBuyingEndsUnpaid() {
        SubscriptionActivity activity = open(null);
        View root = activity.getWindow().getDecorView();
        assertEquals(View.VISIBLE, activity.restoreButton.getVisibility());
        RecyclerView list = plans(root);
        // The expected per-month values match the prices: $4.99 × 52 / 12 rounds to $21.62, and
        // $59.99 / 12 rounds to $5.00.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Weekly | $4.99 | $21.62 per month | - | -", card(list, 0));
        assertEquals("Monthly | $9.99 | $9.99 per month | 3d free trial | -50%", card(list, 1));
        assertEquals("Yearly | $59.99 | $5.00 per month | 7d free trial | -77%", card(list, 2));
        // the middle plan is chosen first
        assertEquals("3d free trial, then $9.99 /month - cancel anytime", text(root, R.id.status_text));
        assertEquals("Start free trial", text(root, R.id.purchase_button));

        // Clicking the first card's view selects the weekly plan. The status line changes to the
        // weekly price with no trial, and the button text changes from the trial wording.
        list.getLayoutManager().findViewByPosition(0).findViewById(2131231145).performClick();
        assertEquals(" $4.99 /week - cancel anytime", text(root, R.id.status_text));
        assertEquals("Subscribe", text(root, R.id.purchase_button));

        // With an unpaid store the purchase grants nothing: ads stay on, the button is enabled
        // again, the weekly status remains, and the screen stays open.
        root.findViewById(R.id.purchase_button).performClick();
        idle();
        AdRequestConfig settings = AdRequestConfig.getInstance(context);
        assertFalse(settings.isPremium());
        assertTrue(settings.isAdsEnabled());
        assertTrue(root.findViewById(R.id.purchase_button).isEnabled());
        assertEquals(" $4.99 /week - cancel anytime", text(root, R.id.status_text));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void introPageSkipsToTheMainScreen() {
        SubscriptionActivity activity = open("intro");
        View root = activity.getWindow().getDecorView();
        // Opening with "intro" hides the intro layout, shows two plans priced at $7.99 a month,
        // and sets the onboarding_shown preference.
        assertEquals(View.GONE, activity.introLayout.getVisibility());
        assertEquals(2, plans(root).getAdapter().getItemCount());
        assertEquals(" $7.99 /month - cancel anytime", text(root, R.id.status_text));
        assertTrue(AdRequestConfig.getInstance(context).prefs.getBoolean("onboarding_shown", false));

        View skip = root.findViewById(R.id.skip_button);
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Skip starts MainActivity with exactly NEW_TASK and CLEAR_TOP and finishes the paywall.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oneTimeOfferShowsTheLimitedPlanWithItsDiscount() {
        SubscriptionActivity activity = open("one_time_offer");
        View root = activity.getWindow().getDecorView();
        // The one-time offer shows its own title, a badge, a -50% price label and a yearly savings
        // line.
        assertEquals("One-time offer: 50% off", text(root, R.id.paywall_title));
        assertEquals(View.VISIBLE, root.findViewById(R.id.badge_layout).getVisibility());
        assertEquals("-50%", text(root, R.id.price_text));
        assertEquals("USD 108/year  USD 54/year", text(root, R.id.savings_text));
        assertEquals(" $54.99 /year - cancel anytime", text(root, R.id.status_text));
    }

    @Test
    public void restoreFindsNothingAndCloseLeadsToTheMainScreen() {
        SubscriptionActivity activity = open(null);
        activity.restoreButton.performClick();
        // The progress bar shows right after the click, before any queued task runs. The toast and
        // the restored button state appear only after idle.
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        idle();
        assertEquals("Nothing to restore", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.restoreButton.getVisibility());
        assertFalse(AdRequestConfig.getInstance(context).isPremium());
        assertFalse(activity.isFinishing());

        // Close also leads to MainActivity and finishes the paywall, even though nothing was
        // bought.
        activity.closeButton.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withThePaidStoreRestoreAndPurchaseReadPremium() {
        // With a paid store, restore alone makes the settings premium, turns ads off and finishes
        // the paywall.
        StoreForTests.setPaid(true);
        SubscriptionActivity activity = open(null);
        activity.restoreButton.performClick();
        idle();
        assertEquals("Purchases restored", ShadowToast.getTextOfLatestToast());
        assertTrue(AdRequestConfig.getInstance(context).isPremium());
        assertFalse(AdRequestConfig.getInstance(context).isAdsEnabled());
        assertTrue(activity.isFinishing());

        // A second paywall in the same test. The settings are not reset, so this screen sees the
        // premium state just restored.
        SubscriptionActivity again = open(null);
        View root = again.getWindow().getDecorView();
        root.findViewById(R.id.purchase_button).performClick();
        idle();
        // After a paid purchase of the preselected middle plan, the button stays disabled and the
        // status shows that a purchase is in progress.
        assertFalse(root.findViewById(R.id.purchase_button).isEnabled());
        assertEquals("Purchase in progress", text(root, R.id.status_text));
        RecyclerView list = plans(root);
        // The cards are laid out first and the looper is run again, so the rebound cards show
        // their final alpha.
        idle();
        // The plan just bought is dimmed to 0.5 while the yearly plan stays at full alpha; a delta
        // of 0 demands exact values.
        assertEquals(0.5f, list.getLayoutManager().findViewByPosition(1).findViewById(2131231145).getAlpha(), 0f);
        assertEquals(1f, list.getLayoutManager().findViewByPosition(2).findViewById(2131231145).getAlpha(), 0f);
    }

    @Test
    public void bottomSheetHostsThePlansAndClosesOnAPaidPurchase() {
        StoreForTests.setPaid(true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A one-element array lets the dismiss lambda record that it ran.
        boolean[] dismissed = new boolean[1];
        SubscriptionBottomSheet.show(host.getSupportFragmentManager(), () -> dismissed[0] = true);
        idle();
        // The sheet and its inner PaywallFragment are found by the tags they are added under.
        SubscriptionBottomSheet sheet = (SubscriptionBottomSheet)
                host.getSupportFragmentManager().findFragmentByTag("SubscriptionBottomSheet");
        PaywallFragment paywall = (PaywallFragment)
                sheet.getChildFragmentManager().findFragmentByTag("SubscriptionFragmentDefault");
        assertEquals(3, paywall.adapter.getItemCount());
        paywall.purchaseButton.performClick();
        idle();
        // A paid purchase from the sheet runs the dismiss callback and removes the sheet.
        assertTrue(dismissed[0]);
        assertFalse(sheet.isAdded());
    }
}
