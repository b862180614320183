/*
 * Builds rows of lamp icons for tips, split into a free group and a paid group, plus a lock icon
 * that unlocks the paid tips through a rewarded ad. The constructor first sets the flags and the
 * stored count of skipped ads, and it creates an ad state only when an ad should be loaded. It
 * then looks up the views and fills both groups; that order matters because separateTipsAreas()
 * uses the lock view and the flags. As an AdsRewardedObserver, it responds to ad callbacks: a
 * loaded ad opens and animates the lock, an opened ad resets the skip count, and a reward or click
 * rebuilds the paid icons in the default color.
 */
package com.veltario.irregularverbs.utilites;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.ads.AdsRewardedExist;
import com.veltario.irregularverbs.ads.AdsRewardedObserver;
import com.veltario.irregularverbs.ads.AdsState;
import com.veltario.irregularverbs.dialogs.DialogUnlockTips;
import com.veltario.irregularverbs.dialogs.DialogUnlockTipsForced;
import com.veltario.irregularverbs.userData.RewardedData;

import java.util.ArrayList;

public class TipsMaker implements AdsRewardedObserver {
    private Activity activity;

    /**
     * Filled by makeViews(); groupPaidTips() walks the paid list to show or hide icons.
     */
    private ArrayList<ImageView> tipsArrayFree = new ArrayList<>();
    private ArrayList<ImageView> tipsArrayPaid = new ArrayList<>();
    private LinearLayout tipsArea;
    private LinearLayout tipsLayoutFree;
    private LinearLayout tipsLayoutPaid;
    private TextView tipsOverNumber;
    private ImageView tipsLock;

    private boolean isPremium;
    private boolean isNoAds;
    private boolean isHint;
    /**
     * True from the start for premium or hint users, and set true later by rewardUser() or
     * actionWhenAdsClicked().
     */
    private boolean isPaidTipsAvailable;

    /**
     * Null when isLoadInterstitialAdNeeded() is false; it is passed unchanged to both unlock
     * dialogs.
     */
    protected AdsState adsState;
    /**
     * Persisted count of loaded ads that were not opened; it is read once here, incremented in
     * actionWhenAdsLoaded() and reset in actionWhenAdsOpened().
     */
    private int hintSkipped = 0;
    private int freeTips;
    private int tipsQuantity;

    /**
     * This is a color resource id, not a color value; makeViews() resolves it through
     * ContextCompat.
     */
    private static final int DEFAULT_COLOR = R.color.light_blue_500;

    public TipsMaker(Activity activity, LinearLayout tipsArea, boolean isPremium, boolean isNoAds, boolean isHint, int tipsQuantity) {
        this.activity = activity;
        this.tipsArea = tipsArea;
        this.isPremium = isPremium;
        this.isNoAds = isNoAds;
        this.isHint = isHint;
        isPaidTipsAvailable = isPremium || isHint;
        // get quantity of skipped hints
        hintSkipped = RewardedData.getHintRewardedSkipped(activity);
        // Depends on hintSkipped, which is read on the line above.
        adsState = getAdsState();
        this.tipsQuantity = tipsQuantity;

        // initiateViews() must come first, because separateTipsAreas() uses tipsLock and both
        // layouts.
        initiateViews();
        separateTipsAreas();
    }

    private boolean isLoadInterstitialAdNeeded() {
        // An ad loads only for users who are not premium, have no no-ads or hint flag, are online
        // and have fewer than 21 skips; for example, hintSkipped=21 leaves adsState null.
        return !isPremium &&
                !isNoAds && !isHint && hintSkipped < 21 &&
                isOnline();
    }

    private AdsState getAdsState() {
        if (isLoadInterstitialAdNeeded()) {
            return new AdsRewardedExist(activity, this, "ca-app-pub-0000000000000000/0000000000");
        }
        return null;
    }

    /**
     * Returns false when the connectivity service or the active network is missing.
     */
    private boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (manager == null) {
            return false;
        }

        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return false;
        }

        return manager.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    private void initiateViews() {
        tipsLayoutFree = tipsArea.findViewById(R.id.tips_area_free);
        tipsLayoutPaid = tipsArea.findViewById(R.id.tips_area_paid);
        tipsOverNumber = tipsArea.findViewById(R.id.tips_over_number);

        tipsLock = tipsArea.findViewById(R.id.tip_lock);
        // isPaidTipsAvailable already covers isPremium, so the lock is hidden whenever paid tips
        // are available.
        if (isPremium || isPaidTipsAvailable) {
            tipsLock.setVisibility(View.GONE);
        }
        else {
            tipsLock.setImageResource(R.drawable.ic_lock);
            // In forced night mode, the lock drawable is tinted with the disabled color.
            if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES)   {
                tipsLock.getDrawable().setColorFilter(activity.getResources().getColor(R.color.colorViewPagerDisable), PorterDuff.Mode.SRC_IN);
            }
            tipsLock.setVisibility(View.VISIBLE);
            tipsLock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception from building or showing the dialog is printed instead of
                    // ending the tap handler.
                    try {
                        // click opens dialog about unlocking the Tips
                        new DialogUnlockTips(activity, adsState).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void separateTipsAreas()    {
        if ((!isPremium) && (!isHint)) {
            // Example: 9 tips gives 3 free and 6 paid, 2 tips gives 0 free (the free layout is
            // hidden), and 12 or more gives 4 free. Paid icons get the light text tint so they
            // look locked.
            if (tipsQuantity < 12)   {
                freeTips = tipsQuantity / 3;
            }
            else {
                freeTips = 4;
            }
            makeViews(tipsLayoutFree, freeTips, DEFAULT_COLOR);
            makeViews(tipsLayoutPaid, tipsQuantity - freeTips, R.color.textColorLIGHT);
        }
        else {
            // For premium or hint users, every tip goes into the paid group in the default color.
            tipsLock.setVisibility(View.GONE);
            freeTips = 0;
            makeViews(tipsLayoutPaid, tipsQuantity - freeTips, DEFAULT_COLOR);
        }
    }

    /**
     * The tipsQuantity parameter shadows the field; callers pass the count for this layout only.
     */
    private void makeViews(LinearLayout layout, int tipsQuantity, int imageColorRes) {
        layout.removeAllViews();
        // A count of zero or less hides the layout after clearing it.
        if (tipsQuantity > 0)   {
            layout.setVisibility(View.VISIBLE);
            for (int i = 0; i < tipsQuantity; i++)   {
                ImageView tipIcon = new ImageView(activity);
                tipIcon.setImageResource(R.drawable.ic_lamp);
                tipIcon.setColorFilter(ContextCompat.getColor(activity, imageColorRes), PorterDuff.Mode.SRC_IN);
                // The layouts are compared by reference to choose which list records the icon.
                if (layout == tipsLayoutFree) {
                    tipsArrayFree.add(tipIcon);
                }
                else   {
                    tipsArrayPaid.add(tipIcon);
                }
                layout.addView(tipIcon);
            }
        }
        else   {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * With 4 or more paid tips, every paid icon except the last is hidden and a "+N" label stands
     * in for them. Example: 6 icons gives "+5" with only the sixth icon visible. Below 4, all paid
     * icons show and the label is hidden.
     */
    public void groupPaidTips(int paidTipsQuantity) {
        if (paidTipsQuantity == 0)   {
            tipsOverNumber.setVisibility(View.GONE);
            tipsLayoutPaid.setVisibility(View.GONE);
            tipsLock.setVisibility(View.GONE);
        }

        // Tips paid
        if (paidTipsQuantity < 4) {
            tipsOverNumber.setVisibility(View.GONE);
            for (int i = 0; i < tipsArrayPaid.size(); i++)   {
                tipsArrayPaid.get(i).setVisibility(View.VISIBLE);
            }
        }
        else {
            tipsOverNumber.setVisibility(View.VISIBLE);
            tipsOverNumber.setText("+" + (paidTipsQuantity - 1));
            for (int i = 0; i < tipsArrayPaid.size() - 1; i++)   {
                tipsArrayPaid.get(i).setVisibility(View.GONE);
            }
        }
    }

    public LinearLayout getTipsLayoutFree() {
        return tipsLayoutFree;
    }

    public LinearLayout getTipsLayoutPaid() {
        return tipsLayoutPaid;
    }

    public boolean isPaidTipsAvailable() {
        return isPaidTipsAvailable;
    }

    /**
     * Plays the shake animation and, when it ends, reschedules itself after 3000 ms on a new
     * Handler, so the lock shakes in a repeating cycle.
     */
    private void animateBell(ImageView imageView)   {
        Animation shakingBell = AnimationUtils.loadAnimation(activity, R.anim.shaking);
        shakingBell.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.clearAnimation();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateBell(imageView);
                    }
                }, 3000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageView.setAnimation(shakingBell);
        // Switching to GONE and back to VISIBLE leaves the lock visible after the animation is
        // attached.
        if (!isPaidTipsAvailable) {
            imageView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void actionWhenAdsLoaded() {
        // ads were loaded, count one more skipped hint ad until the user watches them
        RewardedData.setHintRewardedSkipped(activity, hintSkipped + 1);
        // change the initial lock Tips view
        tipsLock.setImageResource(R.drawable.ic_lock_open);
        // animate the view
        animateBell(tipsLock);
        // This uses the count read in the constructor, which is below 21 whenever an ad exists, so
        // the forced dialog appears at 5, 10, 15 and 20 skips and never at 0.
        if (hintSkipped != 0 && hintSkipped % 5 == 0) {
            // show force dialog to unlock the Tips
            new DialogUnlockTipsForced(activity, adsState).show();
        }
    }

    @Override
    public void actionWhenAdsOpened() {
        // skips counter must be reset
        RewardedData.setHintRewardedSkipped(activity, 0);
    }

    // when ads were shown, we will reward them for watching:
    // will show paid tips
    @Override
    public void rewardUser(Object rewardItem) {
        // as soon as the reward is successfully added, clear all animations from the tip's view and set the view to gone
        tipsLock.clearAnimation();
        // Hiding the lock and setting the flag first means the rebuilt paid icons use the default
        // color, as for premium users.
        tipsLock.setVisibility(View.GONE);
        isPaidTipsAvailable = true;

        // The paid count is tipsQuantity minus freeTips, the same split that separateTipsAreas()
        // computed.
        tipsLayoutPaid.removeAllViews();
        makeViews(tipsLayoutPaid, tipsQuantity - freeTips, DEFAULT_COLOR);
        groupPaidTips(tipsQuantity - freeTips);
    }

    @Override
    public void actionWhenAdsClicked() {
        // as soon as the ads are clicked, clear all animations from the tip's view and set the view to gone
        tipsLock.clearAnimation();
        tipsLock.setVisibility(View.GONE);
        isPaidTipsAvailable = true;

        // Does the same unlock as rewardUser(), so a click on the ad grants the paid tips without
        // waiting for the reward callback.
        tipsLayoutPaid.removeAllViews();
        makeViews(tipsLayoutPaid, tipsQuantity - freeTips, DEFAULT_COLOR);
        groupPaidTips(tipsQuantity - freeTips);
    }

    @Override
    // if ads were not loaded, make the view initial
    public void actionIfAdsNotLoaded() {
        // Restores the closed lock image that actionWhenAdsLoaded() swapped out.
        tipsLock.setImageResource(R.drawable.ic_lock);
    }

    @Override
    // if ads were closed, make the view initial
    public void adClosed() {
        // Restores the closed lock image after the ad is dismissed; the lock stays tappable.
        tipsLock.setImageResource(R.drawable.ic_lock);
    }
}
