/*
 * Acts on main-screen menu choices: it opens social profiles in their apps or the browser, cycles
 * and shows the night mode, loads native ads into a container, and takes purchase customer info.
 * The two fields are typed Object, and each constructor fills them with different kinds, so each
 * method casts them to what it needs. Social links and night mode need a MainActivity and an
 * AdRequestConfig, loadNativeAd needs a Context, and the purchase callbacks need a UsageListener.
 * Calling a method on an instance built by a constructor that stored another kind throws a
 * ClassCastException.
 */
package app.main;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import com.veltario.irregularverbs.MainActivity;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;

// App navigation actions (social links, night mode), native ad loading and customer info updates.
public final class MainMenuHandler implements ReceiveCustomerInfoCallback {
    /**
     * Holds a MainActivity, a plain Context or a UsageListener, depending on the constructor;
     * methods cast it without checking.
     */
    public final Object activity;
    /**
     * An AdRequestConfig in every shown constructor; its preferences supply the follow handles,
     * the night mode and the ads switch.
     */
    public final Object settings;

    // Night mode values, cycled in this order.
    public static final int[] nightModeValues = {2, 1, -1};

    /**
     * Used for the social links and night mode, which need a MainActivity and a AdRequestConfig.
     */
    public MainMenuHandler(MainActivity activity, AdRequestConfig attempts) {
        this.activity = activity;
        this.settings = attempts;
    }

    /**
     * Kind 1 stores the settings store for its ads switch, which loadNativeAd needs. Any other kind stores
     * AdRequestConfig.
     */
    public MainMenuHandler(Context context, int kind) {
        // Both branches store the same values, so kind does not change the result.
        switch (kind) {
            case 1:
                this.activity = context;
                settings = AdRequestConfig.getInstance(context);
                return;
            default:
                this.activity = context;
                settings = AdRequestConfig.getInstance(context);
                return;
        }
    }

    /**
     * Used as the customer info callback. onReceived and onError need a UsageListener in
     * activity and the settings store in settings.
     */
    public MainMenuHandler(AdRequestConfig purchaseManager, UsageListener callback) {
        this.settings = purchaseManager;
        this.activity = callback;
    }

    // Logs the follow event and opens the link in the browser.
    public void openSocialLink(String url, String networkName) {
        // Requires activity to be a MainActivity; the event is logged before the launch, so it is
        // recorded even when no app can open the link.
        Context context = (MainActivity) activity;
        AnalyticsEvents helper = AnalyticsEvents.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("social_network", networkName);
        ((FirebaseAnalytics) helper.firebaseAnalytics).logEvent("follow_us", bundle);
        // If no installed app handles this ACTION_VIEW, the toast names the network instead of
        // letting the exception escape.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Could not open " + networkName, Toast.LENGTH_SHORT).show();
        }
    }

    public void loadNativeAd(RelativeLayout container, int index) {
        // When the ads switch is off, the container is hidden and no request is sent.
        if (!((AdRequestConfig) settings).isAdsEnabled()) {
            container.setVisibility(View.GONE);
            return;
        }

        // Indexes 4 and 5 count as banner layouts; the flag is given to the loaded handler along
        // with the index and container.
        boolean isBanner = index == 4 || index == 5;
        int adUnitIdResId;
        // Each index maps to a string resource that holds an ad unit id; throw null raises a
        // NullPointerException, so callers must pass 1 to 5.
        switch (index) {
            case 1: adUnitIdResId = 2131821223; break;
            case 2: adUnitIdResId = 2131821225; break;
            case 3: adUnitIdResId = 2131821226; break;
            case 4: adUnitIdResId = 2131821222; break;
            case 5: adUnitIdResId = 2131821224; break;
            // Any other index is not supported.
            default: throw null;
        }

        Context context = (Context) activity;
        // Requires activity to be a Context; the unit id string is resolved on each call.
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(context, context.getString(adUnitIdResId));
        // The handler gets this instance, so it can reach settings and activity when it fills the
        // container.
        NativeAdLoadedHandler loadedHandler = new NativeAdLoadedHandler(this, index, isBanner, container);
        adLoaderBuilder.forNativeAd(loadedHandler);
        adLoaderBuilder.withAdListener(new NativeAdListener(container));
        adLoaderBuilder.withNativeAdOptions(new NativeAdOptions.Builder().build());
        AdLoader adLoader = adLoaderBuilder.build();

        AdRequest request = new AdRequest.Builder().build();
        // Each call starts exactly one load; a failed load hides the container (NativeAdListener).
        adLoader.loadAd(request);
    }

    // ── Social media buttons ──────────────────────────────────────────

    // Helper method to check if a package is installed
    public boolean isPackageInstalled(String packageName) {
        // getPackageInfo throws when the package is absent; any exception, a failed cast included,
        // is reported as not installed.
        try {
            ((MainActivity) activity).getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void openTelegram() {
        String handle = ((SharedPreferences) ((AdRequestConfig) settings).preferences).getString("follow_us_telegram", "");
        Context context = (MainActivity) activity;
        if (handle != null && !handle.isEmpty()) {
            String telegramUrl = "https://t.me/" + handle;
            String appInstallUrl = "tg://resolve?domain=" + handle;

            // Only the browser fallback goes through openSocialLink, so only that path logs the
            // follow_us event.
            if (isPackageInstalled("org.telegram.messenger")) {
                Intent telegramIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appInstallUrl));
                try {
                    context.startActivity(telegramIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "Could not open Telegram app.", Toast.LENGTH_SHORT).show();
                }
            } else {
                openSocialLink(telegramUrl, "Telegram");
            }
        } else {
            Toast.makeText(context, "Telegram link is not available.", Toast.LENGTH_SHORT).show();
        }
    }

    public void openInstagram() {
        String handle = ((SharedPreferences) ((AdRequestConfig) settings).preferences).getString("follow_us_instagram", "");
        Context context = (MainActivity) activity;
        if (handle != null && !handle.isEmpty()) {
            String instagramUrl = "https://www.instagram.com/" + handle;
            String appInstallUrl = "http://instagram.com/_u/" + handle; // For app

            // Because of setPackage, the app link can open only in the Instagram app; without the
            // app, the plain profile URL goes to openSocialLink.
            if (isPackageInstalled("com.instagram.android")) {
                Intent instagramIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appInstallUrl));
                instagramIntent.setPackage("com.instagram.android");
                try {
                    context.startActivity(instagramIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "Could not open Instagram app.", Toast.LENGTH_SHORT).show();
                }
            } else {
                openSocialLink(instagramUrl, "Instagram");
            }
        } else {
            Toast.makeText(context, "Instagram link is not available.", Toast.LENGTH_SHORT).show();
        }
    }

    public void openFacebook() {
        String handle = ((SharedPreferences) ((AdRequestConfig) settings).preferences).getString("follow_us_facebook", "");
        Context context = (MainActivity) activity;
        if (handle != null && !handle.isEmpty()) {
            String facebookUrl = "https://www.facebook.com/" + handle;
            String appInstallUrl = "fb://facewebmodal/f?href=" + facebookUrl; // For app
            if (isPackageInstalled("com.facebook.katana")) {
                Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appInstallUrl));
                try {
                    context.startActivity(facebookIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "Could not open Facebook app.", Toast.LENGTH_SHORT).show();
                }
            } else {
                openSocialLink(facebookUrl, "Facebook");
            }
        } else {
            Toast.makeText(context, "Facebook link is not available.", Toast.LENGTH_SHORT).show();
        }
    }

    public void cycleNightMode() {
        AdRequestConfig userSettings = (AdRequestConfig) settings;
        // An unset value counts as -1; a stored value that is not in the array leaves currentIndex
        // at 0, so the next mode is 1.
        int currentMode = userSettings.preferences.getInt("night_mode", -1);
        int currentIndex = 0;
        for (int i = 0; i < nightModeValues.length; i++) {
            if (nightModeValues[i] == currentMode) {
                currentIndex = i;
                break;
            }
        }
        // The modulo wraps the last entry back to the first: stored -1 sits at index 2, (2 + 1) %
        // 3 = 0, so the new mode is 2; stored 2 gives 1, and stored 1 gives -1.
        int newMode = nightModeValues[(currentIndex + 1) % nightModeValues.length];
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so the read on the next line already returns newMode.
        userSettings.preferences.edit().putInt("night_mode", newMode).apply();
        AppCompatDelegate.setDefaultNightMode(
                userSettings.preferences.getInt("night_mode", -1)
        );
    }

    public void updateNightModeIcon(MenuItem item) {
        // Mode 1 and mode 2 each get their own icon; -1 and every other value share the third.
        int mode = ((SharedPreferences) ((AdRequestConfig) settings).preferences).getInt("night_mode", -1);
        int iconRes;
        switch (mode) {
            case 1: iconRes = 2131165512; break;
            case 2: iconRes = 2131165511; break;
            default: iconRes = 2131165445; break;
        }
        item.setIcon(iconRes);

        Drawable icon = item.getIcon();
        // getIcon can return null, so the tint is skipped then; the tint color is read through
        // activity, which must be a Context.
        if (icon != null) {
            int iconColor = ((Context) activity).getColor(2131035277);
            icon.setTint(iconColor);
        }
    }

    @Override
    public void onReceived(CustomerInfo customerInfo) {
        // Customer info is applied to settings before onUpdate, so the listener sees the updated
        // state.
        AdRequestConfig.applyCustomerInfo((AdRequestConfig) settings, customerInfo);
        ((UsageListener) activity).onUpdate();
    }

    /**
     * Only the error message is passed on; settings stay unchanged when the request fails.
     */
    @Override
    public void onError(PurchasesError purchasesError) {
        ((UsageListener) activity).onTrigger(purchasesError.getMessage());
    }
}
