/*
 * Base subscription paywall screen whose hooks IntroFragment and LimitedFragment override.
 * onViewCreated calls bindViews and then setupOfferings, so setup can rely on bound views. The
 * base setup lays out a three-column package grid, attaches an adapter and observes a
 * fragment-scoped OfferingsViewModel before asking RevenueCat for offerings under the name from
 * getPlanName. showPackage fills the status text and purchase button for a chosen package, falling
 * back to showError on failure, and setPurchaseEnabled toggles the button during a purchase.
 */
package app.paywall;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.models.Period;
import com.revenuecat.purchases.models.SubscriptionOptions;
import com.veltario.irregularverbs.R;

import java.util.Locale;
import java.util.Objects;

import app.dialog.MultiClickListener2;

import app.speech.SpacingItemDecoration;

import app.ui2.ObserverCallback;

import Z5.ChipGroupUtils;

import m1.DotsPagerBinder;

public class PaywallFragment extends Fragment {
    public SubscriptionPlanAdapter adapter;
    public MaterialButton purchaseButton;
    public RecyclerView packageList;
    public ProgressBar progressBar;
    public TextView statusText;
    public OfferingsViewModel viewModel;

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Final, so every subclass shares the fragment_paywall layout and varies only through
        // bindViews and setupOfferings.
        return layoutInflater.inflate(R.layout.fragment_paywall, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        // Order matters: setupOfferings reads fields that bindViews assigns and would throw
        // NullPointerException if run first.
        bindViews(view);
        setupOfferings();
    }

    /**
     * Subclasses override this and call super first, so these four shared views are set before
     * their own lookups.
     */
    public void bindViews(View view) {
        this.packageList = (RecyclerView) view.findViewById(R.id.subscription_packages);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        this.statusText = (TextView) view.findViewById(R.id.status_text);
        this.purchaseButton = (MaterialButton) view.findViewById(R.id.purchase_button);
    }

    public String getPlanName() {
        return "Premium";
    }

    public boolean isIntroFlow() {
        return this instanceof IntroFragment;
    }

    public void setupOfferings() {
        // Converted to pixels from the dimension resource and handed to the spacing decoration.
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.granular_padding_3xs);
        this.packageList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        this.packageList.addItemDecoration(new SpacingItemDecoration(dimensionPixelSize));
        // The adapter is created before the isAdded() check, so it exists even when offerings are never
        // requested.
        this.adapter = new SubscriptionPlanAdapter(getContext(), new ExpandStateCallback(this));
        this.packageList.setAdapter(this.adapter);
        // Offerings are requested only while the fragment is attached to an activity, since
        // requireActivity would throw otherwise.
        if (isAdded()) {
            if (getActivity() != null) {
                LayoutAnimationController loadLayoutAnimation = AnimationUtils.loadLayoutAnimation(requireActivity(), R.anim.recycler_grid_layout_anim);
                this.packageList.setLayoutAnimation(loadLayoutAnimation);
                // ViewModelProvider(this) scopes the view model to this fragment so it survives
                // configuration changes, and observing with getViewLifecycleOwner drops the
                // observer when the view is destroyed.
                OfferingsViewModel offeringsViewModel = (OfferingsViewModel) new ViewModelProvider(this).get(OfferingsViewModel.class);
                this.viewModel = offeringsViewModel;
                offeringsViewModel.offerings.observe(getViewLifecycleOwner(), new ObserverCallback(this, 3));
                OfferingsViewModel offeringsViewModel2 = this.viewModel;
                String planName = getPlanName();
                // Invalidating first makes the next customer info read come from the server rather
                // than the cache.
                Purchases.getSharedInstance().invalidateCustomerInfoCache();
                Purchases.getSharedInstance().getOfferings(new DotsPagerBinder(7, offeringsViewModel2, planName, false));
            }
        }
    }

    /**
     * Shows the error_subscription_options message and hides the purchase button so no purchase
     * can start from this state.
     */
    public final void showError() {
        this.statusText.setVisibility(View.VISIBLE);
        this.statusText.setText(ContextCompat.getString(requireContext(), R.string.error_subscription_options));
        this.purchaseButton.setVisibility(View.GONE);
    }

    /**
     * Builds "<trial> <price> /<unit>": with a free trial the prefix is the last dash-separated
     * part of the product id followed by the free_trial string, otherwise it is empty. Example: no
     * trial, price $4.99 and unit MONTH give " $4.99 /month", with a leading space. A null period
     * throws NullPointerException.
     */
    public final String buildPriceLabel(com.revenuecat.purchases.Package pkg) {
        String trialPrefix = "";
        SubscriptionOptions subscriptionOptions = pkg.getProduct().getSubscriptionOptions();
        if (subscriptionOptions != null && subscriptionOptions.getFreeTrial() != null) {
            String trialLength = "";
            SubscriptionOptions trialOptions = pkg.getProduct().getSubscriptionOptions();
            if (trialOptions != null && trialOptions.getFreeTrial() != null) {
                // the trial length is the last dash-separated part of the product id
                String[] idParts = pkg.getProduct().getId().split("-");
                // For id "pro-month-7d", idParts is [pro, month, 7d] and trialLength is "7d"; an
                // id without dashes yields the whole id.
                trialLength = idParts[idParts.length - 1];
            }
            trialPrefix = trialLength + ContextCompat.getString(requireContext(), R.string.free_trial);
        }
        StringBuilder append = new StringBuilder().append(trialPrefix).append(" ").append(pkg.getProduct().getPrice().getFormatted()).append(" /");
        Period period = pkg.getProduct().getPeriod();
        Objects.requireNonNull(period);
        // Locale.ROOT keeps the lowercase unit name the same in every device language.
        return append.append(period.getUnit().name().toLowerCase(Locale.ROOT)).toString();
    }

    /**
     * Any exception in the outer block, such as a product with no subscription options or no
     * period, ends in showError, which hides the purchase button again.
     */
    public final void showPackage(com.revenuecat.purchases.Package pkg) {
        try {
            this.statusText.setVisibility(View.VISIBLE);
            TextView statusText = this.statusText;
            String label = "";
            try {
                // Even if this fails, a missing period still reaches requireNonNull below and
                // triggers showError.
                label = buildPriceLabel(pkg) + " - " + ContextCompat.getString(requireContext(), R.string.cancel_anytime);
            } catch (Exception e) {
                // an incomplete product leaves the label empty
            }
            statusText.setText(label);
            this.purchaseButton.setVisibility(View.VISIBLE);
            SubscriptionOptions subscriptionOptions = pkg.getProduct().getSubscriptionOptions();
            Objects.requireNonNull(subscriptionOptions);
            if (subscriptionOptions.getFreeTrial() != null) {
                this.purchaseButton.setText(R.string.start_trial);
            } else {
                this.purchaseButton.setText(R.string.subscribe);
            }
            Context context = getContext();
            Period period = pkg.getProduct().getPeriod();
            Objects.requireNonNull(period);
            ExpandStateCallback expandStateCallback = new ExpandStateCallback(this);
            ChipGroupUtils.f(context, period.getUnit().name(), expandStateCallback);
            // Set last, so the button gets a click handler only after every earlier step
            // succeeded.
            this.purchaseButton.setOnClickListener(new MultiClickListener2(8, this, pkg));
        } catch (Exception e) {
            showError();
        }
    }

    // true locks the purchase button while a purchase is being processed, false unlocks it
    public final void setPurchaseEnabled(boolean z) {
        // Nothing changes unless the fragment is added and has an activity.
        if (isAdded() && getActivity() != null) {
            // While locked, the button is disabled and greyed and the status text shows
            // purchase_in_progress; unlocking restores the colours but leaves the status text as
            // it was.
            if (z) {
                this.purchaseButton.setEnabled(false);
                this.purchaseButton.setBackgroundTintList(ContextCompat.getColorStateList(requireActivity(), R.color.disabled));
                this.purchaseButton.setTextColor(ContextCompat.getColor(requireActivity(), R.color.disabled_text));
                this.statusText.setText(R.string.purchase_in_progress);
                return;
            }
            this.purchaseButton.setEnabled(true);
            this.purchaseButton.setBackgroundTintList(ContextCompat.getColorStateList(requireActivity(), R.color.purchase_enabled));
            this.purchaseButton.setTextColor(ContextCompat.getColor(requireActivity(), R.color.purchase_enabled_text));
        }
    }
}
