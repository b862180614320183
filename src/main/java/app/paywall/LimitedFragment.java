/*
 * Paywall variant that binds title, badge, price and savings views plus a button, then replaces
 * the base offering setup with its own. That setup shows the paywall_50_off_title string, observes
 * a fragment-scoped OfferingsViewModel, requests offerings under the "Limited" plan name and logs
 * a one_time_offer event carrying the days-in-use count. A static helper turns a package's billing
 * unit into periods per year.
 */
package app.paywall;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.models.Period;
import com.veltario.irregularverbs.R;

import java.util.Objects;

import app.dialog.ClickDispatcher;

import app.main.AnalyticsEvents;
import app.main.UsageTracker;

import app.ui2.ObserverCallback;

import m1.DotsPagerBinder;

public class LimitedFragment extends PaywallFragment {
    public MaterialButton ctaButton;
    public LinearLayout badgeLayout;
    public TextView priceText;
    public TextView savingsText;
    public TextView titleText;

    @Override // app.paywall.PaywallFragment
    public final String getPlanName() {
        return "Limited";
    }

    @Override // app.paywall.PaywallFragment
    public final boolean isIntroFlow() {
        // Always true here, while the base check is true only for IntroFragment.
        return true;
    }

    @Override // app.paywall.PaywallFragment
    public final void bindViews(View view) {
        super.bindViews(view);
        this.titleText = (TextView) view.findViewById(R.id.paywall_title);
        this.badgeLayout = (LinearLayout) view.findViewById(R.id.badge_layout);
        this.priceText = (TextView) view.findViewById(R.id.price_text);
        this.savingsText = (TextView) view.findViewById(R.id.savings_text);
        MaterialButton materialButton = (MaterialButton) view.findViewById(R.id.skip_button);
        this.ctaButton = materialButton;
        // The button comes from the skip_button view id, the same view IntroFragment uses, since
        // both share the base layout.
        materialButton.setOnClickListener(new ClickDispatcher(this, 13));
    }

    /**
     * Does not call super.setupOfferings(), so the grid layout manager, spacing, layout animation
     * and adapter are never set up and adapter stays null; PurchaseCompletionCallback checks for
     * that null.
     */
    @Override // app.paywall.PaywallFragment
    public final void setupOfferings() {
        this.titleText.setText(ContextCompat.getString(requireContext(), R.string.paywall_50_off_title));
        OfferingsViewModel offeringsViewModel = (OfferingsViewModel) new ViewModelProvider(this).get(OfferingsViewModel.class);
        this.viewModel = offeringsViewModel;
        offeringsViewModel.offerings.observe(getViewLifecycleOwner(), new ObserverCallback(this, 4));
        OfferingsViewModel offeringsViewModel2 = this.viewModel;
        // The customer info cache is invalidated before offerings are fetched, as in the base
        // setup.
        Purchases.getSharedInstance().invalidateCustomerInfoCache();
        Purchases.getSharedInstance().getOfferings(new DotsPagerBinder(7, offeringsViewModel2, "Limited", false));
        int daysInUse = UsageTracker.getInstance(getContext()).getDaysInUse();
        AnalyticsEvents analyticsEvents = AnalyticsEvents.getInstance(getContext());
        Bundle bundle = new Bundle();
        bundle.putInt("day", daysInUse);
        ((FirebaseAnalytics) analyticsEvents.firebaseAnalytics).logEvent("one_time_offer", bundle);
    }

    /**
     * Maps the product's billing unit to periods per year: MONTH gives 12, WEEK gives 52, and
     * every other unit, including YEAR, gives 1. A product with no period throws
     * NullPointerException from requireNonNull.
     */
    public static int periodsPerYear(com.revenuecat.purchases.Package pkg) {
        Period period = pkg.getProduct().getPeriod();
        Objects.requireNonNull(period);
        switch (period.getUnit()) {
            case MONTH:
                return 12;
            case WEEK:
                return 52;
            default:
                return 1;
        }
    }
}
