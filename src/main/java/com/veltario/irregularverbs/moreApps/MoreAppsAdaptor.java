/*
 * Fills a RecyclerView with promotional cards, one for each entry of the list shared by
 * MyAppsList, and can put a native AdMob ad into every sixth card. onCreateViewHolder inflates a
 * card, and the holder caches its child views. onBindViewHolder copies an app's resources into
 * those views, wires the install button through MyAppsList, then resets the card's ad container
 * before it may start a new ad load. The binding code and the asynchronous ad callback share the
 * container's view tag: it holds a request token while a load is pending and the NativeAd once one
 * is shown, so stale results can be dropped and old ads destroyed.
 */
package com.veltario.irregularverbs.moreApps;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.utilites.MyNativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class MoreAppsAdaptor extends RecyclerView.Adapter {

    /**
     * This is the very instance MyAppsList returns, not a copy made here, so that list's size and
     * order drive getItemCount and binding.
     */
    private ArrayList<MyApps> myApps;
    /**
     * Held as an Activity because the ad view is inflated with its getLayoutInflater; it is also
     * used to resolve strings and to launch the store.
     */
    private Activity ctx;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * When false, no ad is ever requested, but each bind still clears the card's container.
     */
    private boolean isShowAd;

    public MoreAppsAdaptor(Activity ctx, boolean isShowAd, FirebaseAnalytics mFirebaseAnalytics) {
        myApps = MyAppsList.getApps();
        this.ctx = ctx;
        this.isShowAd= isShowAd;
        this.mFirebaseAnalytics= mFirebaseAnalytics;
    }

    @Override
    public int getItemCount() {
        return myApps.size();
    }

    @Override
    public MoreApps_ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_more_apps, viewGroup, false);
        MoreApps_ViewHolder pva = new MoreApps_ViewHolder(v);
        return pva;
    }

    /**
     * Looks up the card's child views once per inflated card, so rebinding on scroll skips
     * repeated findViewById calls.
     */
    public static class MoreApps_ViewHolder extends RecyclerView.ViewHolder{

        CardView cv;
        ImageView icon;
        TextView title;
        ImageView image;
        Button button;
        RatingBar ratingBar;
        TextView description;
        FrameLayout nativeAdmobContainer;

        MoreApps_ViewHolder(View itemView) {
            super(itemView);
            cv = (CardView)itemView.findViewById(R.id.cv);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            title = (TextView)itemView.findViewById(R.id.title);
            image = (ImageView)itemView.findViewById(R.id.image);
            button = (Button) itemView.findViewById(R.id.button);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
            description = (TextView)itemView.findViewById(R.id.description);
            // Empty frame that receives the native ad view; the adapter uses its tag to track that
            // card's ad state.
            nativeAdmobContainer = (FrameLayout)itemView.findViewById(R.id.fl_adplaceholder_more_apps);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        // The cast holds because onCreateViewHolder only ever creates MoreApps_ViewHolder.
        MoreApps_ViewHolder holder = (MoreApps_ViewHolder) viewHolder;

        holder.icon.setImageResource(myApps.get(position).getAppIcon());
        holder.title.setText(ctx.getResources().getString(myApps.get(position).getAppTitle()));
        holder.image.setImageResource(myApps.get(position).getAppImage());
        // Passes the label Activity as the analytics link value and no dialog, so a click logs the
        // event, marks the app as tried and opens the store with no pause and no dialog to cancel.
        MyAppsList.setInstallButtonOnClickListener(ctx, holder.button, myApps.get(position), mFirebaseAnalytics,"Activity" , null);
        holder.description.setText(ctx.getResources().getString(myApps.get(position).getAppDescription()));
        // Every card gets the fixed rating 4.8; the value is not read from the app entry.
        holder.ratingBar.setRating(4.8f);

        // Holders are recycled, so this container may still show or be loading an ad from an
        // earlier position; clearing it first also destroys any previous NativeAd.
        clearAdContainer(holder.nativeAdmobContainer);
        // Positions 0, 6, 12 and so on get an ad; with the six apps currently listed, only
        // position 0 qualifies.
        if (isShowAd==true && position % 6 == 0) {
            loadAdMobAd(holder.nativeAdmobContainer);
        }
    }

    /**
     * Removes the shown ad view, destroys a NativeAd kept in the tag, and nulls the tag so that a
     * pending request token no longer matches and its late result is discarded.
     */
    private void clearAdContainer(FrameLayout frameLayout) {
        frameLayout.removeAllViews();
        Object tag = frameLayout.getTag();
        if (tag instanceof NativeAd) {
            ((NativeAd) tag).destroy();
        }
        frameLayout.setTag(null);
    }

    private void loadAdMobAd(final FrameLayout frameLayout) {
        // The new object's identity is the token for this one load; the callback compares it by
        // reference.
        final Object request = new Object();
        frameLayout.setTag(request);
        AdLoader.Builder builder = new AdLoader.Builder(ctx, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // The holder was cleared or started another load after this request, so no
                        // visible card owns this ad and it is destroyed instead of shown.
                        if (frameLayout.getTag() != request) {
                            nativeAd.destroy();
                            return;
                        }
                        // Keeping the ad in the tag lets clearAdContainer destroy it when the card
                        // is rebound.
                        frameLayout.setTag(nativeAd);
                        try {
                            NativeAdView adView = (NativeAdView) ctx.getLayoutInflater()
                                    .inflate(R.layout.ad_unified_400, null);
                            int background = 0;
                            // The primary background has chance 0.3. Otherwise a second draw below
                            // 0.6 picks call-to-action, which is 0.7 × 0.6 = 0.42 overall. The
                            // remaining 0.28 passes 0.
                            final double r = Math.random();
                            if (r< 0.3){
                                background = R.drawable.background_ui_ads_primary_no_corners;
                            } else if(Math.random()<0.6){
                                background = R.drawable.background_call_to_action_no_corners;
                            }

                            MyNativeAd.populateUnifiedNativeAdView(ctx, nativeAd, adView, R.layout.ad_unified_400, background);
                            frameLayout.removeAllViews();
                            frameLayout.addView(adView);
                        }catch (Exception e){
                            // After a failure here the container stays empty, but the tag still
                            // holds the ad, so the next clear destroys it.
                            e.printStackTrace();
                        }
                    }
                });


        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        // The failure callback only calls the superclass, so a failed load leaves the container
        // empty and the request token in the tag until the next bind clears it.
        AdLoader adLoader = builder.withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

}
