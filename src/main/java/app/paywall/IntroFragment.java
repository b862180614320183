/*
 * Paywall variant with a skip button: its setup shows the button, stores an onboarding_shown flag
 * in preferences, then runs the base offering setup.
 */
package app.paywall;

import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.veltario.irregularverbs.R;

import app.dialog.ClickDispatcher;

import app.main.AdRequestConfig;

public class IntroFragment extends PaywallFragment {
    public MaterialButton skipButton;

    @Override // app.paywall.PaywallFragment
    public final void bindViews(View view) {
        // Base views are bound first; the skip button lookup follows.
        super.bindViews(view);
        MaterialButton materialButton = (MaterialButton) view.findViewById(R.id.skip_button);
        this.skipButton = materialButton;
        materialButton.setOnClickListener(new ClickDispatcher(this, 12));
    }

    @Override // app.paywall.PaywallFragment
    public final void setupOfferings() {
        this.skipButton.setText(R.string.paywall_skip);
        this.skipButton.setVisibility(View.VISIBLE);
        AdRequestConfig config = AdRequestConfig.b(getContext());
        // apply() writes asynchronously, so setup does not block on the disk write.
        config.prefs.edit().putBoolean("onboarding_shown", true).apply();
        // Runs last, after the skip button is already visible.
        super.setupOfferings();
    }

    @Override // app.paywall.PaywallFragment
    public final String getPlanName() {
        return "Intro";
    }
}
