/*
 * Shows a subscription screen whose fragment is chosen by the "extra_fragment_type" intent extra:
 * an intro, a one-time offer, or the default paywall. The restore button is hidden unless the
 * intent allows restoring. The intro and content layouts animate on creation. The close and
 * restore buttons get the same listener class, told apart by the argument 0 or 1.
 */
package com.veltario.irregularverbs.subscriptions;

import app.main.AdRequestConfig;

import app.paywall.AnimationEndListener;
import app.paywall.IntroFragment;
import app.paywall.LimitedFragment;
import app.paywall.PaywallFragment;
import app.paywall.SubscriptionClickListener;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;

import com.veltario.irregularverbs.R;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui4.LessonBaseActivity;

public class SubscriptionActivity extends LessonBaseActivity {
    public AdRequestConfig userSettings;
    public ImageButton closeButton;
    public Button restoreButton;
    public ProgressBar progressBar;
    public LinearLayout introLayout;
    public LinearLayout contentLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        applyInsets();

        userSettings = AdRequestConfig.getInstance(this);

        closeButton = findViewById(R.id.close_btn);
        restoreButton = findViewById(R.id.restore_btn);
        progressBar = findViewById(R.id.progress_bar);
        Space space = findViewById(R.id.space);
        introLayout = findViewById(R.id.intro_layout);
        contentLayout = findViewById(R.id.contentLayout);
        Animation myAnim2 = AnimationUtils.loadAnimation(this, R.anim.fly_out_right);

        Intent data = getIntent();
        String fragmentType = data.getStringExtra("extra_fragment_type");
        // A missing flag reads as false, so the restore button stays hidden unless the caller sets
        // the extra to true.
        boolean isRestorable = data.getBooleanExtra("extra_is_restorable", false);

        PaywallFragment fragment;

        if (!isRestorable) {
            restoreButton.setVisibility(View.GONE);
        }

        // Only the one-time offer changes this offset; the intro and default types keep 0.
        long startOffset = 0;

        // Comparing from the literal side means a null or unknown type falls through to the plain
        // PaywallFragment without a null check. The intro type also hides the intro layout, which
        // skips the fly-out animation further down.
        if ("intro".equals(fragmentType)) {
            fragment = new IntroFragment();
            introLayout.setVisibility(View.GONE);
        } else if ("one_time_offer".equals(fragmentType)) {
            fragment = new LimitedFragment();
            startOffset = 5000;  // 5 second delay
        } else {
            fragment = new PaywallFragment();
        }

        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            // The fragment object is built on every creation but is added only on a first launch;
            // on recreation it is simply dropped.
            FragmentManager host = getSupportFragmentManager();
            FragmentTransaction transaction = host.beginTransaction();
            transaction.add(R.id.main_fragment, fragment, null);
            transaction.commit();
        }
        // True for every type but intro, because only the intro branch hid this layout.
        if (introLayout.getVisibility() == View.VISIBLE) {
            introLayout.startAnimation(myAnim2);
            myAnim2.setStartOffset(startOffset);
        }
        Animation animation;

        // Landscape gets a plain fade-in; portrait loads a second fade-in and gives its end
        // listener the sub-text layout.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            animation = AnimationUtils.loadAnimation(this, R.anim.fade_in_long_animation);
        } else {
            animation = AnimationUtils.loadAnimation(this, R.anim.fade_in_long_animation_2);
            View subTextLayout = findViewById(R.id.sub_text_layout);
            animation.setAnimationListener(new AnimationEndListener(this, subTextLayout));
        }
        contentLayout.startAnimation(animation);

        closeButton.setOnClickListener(new SubscriptionClickListener(this, 0));
        restoreButton.setOnClickListener(new SubscriptionClickListener(this, 1));
    }

    /**
     * Returns a color resource id, not a resolved color value.
     */
    @Override
    public final int getNavBarColor() {
        return R.color.background_colorLight_2;
    }
}
