/*
 * Holds the ordered list of apps offered on the more-apps screen and wires an install button to
 * open an app's store page. The click handler logs an analytics event and records the app as
 * tried. If the caller gave a dialog, it pauses one second and cancels it. It then launches the
 * market link and falls back to the web store if no activity handles that link.
 */
package com.veltario.irregularverbs.moreApps;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.veltario.irregularverbs.userData.AdsData;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;

public class MyAppsList {
    /**
     * Six entries in display order; the adapter uses this exact instance, so changing the list
     * changes what every adapter shows.
     */
    private static ArrayList<MyApps> apps = new ArrayList<MyApps> (Arrays.asList(MyApps.PHRASAL_VERBS, MyApps.IDIOMS, MyApps.IELTS, MyApps.TOEFL, MyApps.ENGLISH_3000, MyApps.FOR_KIDS_ARABIC));

    public static ArrayList<MyApps> getApps() {
        return apps;
    }

    public static void setInstallButtonOnClickListener(final Context ctx, Button button,
                                                       final MyApps app,
                                                       final FirebaseAnalytics mFirebaseAnalytics,
                                                       final String paramLink,
                                                       final Dialog dialogForCancel){
        final String appLinkWeb = app.getAppLinkWeb();
        final String appLinkMarket = app.getAppLinkMarket();
        // Built once, when the listener is set: a details path whose package id is com.veltario
        // plus the app's suffix, followed by a URL-encoded referrer whose medium is this app's
        // name. The same path is appended to either store prefix.
        final String appLink = "details?id=com.veltario." + app.getAppLink() +
                "&referrer=utm_source%3Dmore_apps_sharing%26utm_medium%3D" + AdsData.getAppName();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appLinkMarket + appLink));

                Bundle bundle = new Bundle();
                bundle.putString("link", paramLink);
                bundle.putString("app", app.getAppLink());
                // The event carries the caller's label, such as Activity from the adapter, and the
                // app's suffix.
                mFirebaseAnalytics.logEvent("try_more_apps", bundle);

                MyApps.setUserTryApp(ctx, bundle.getString("app"));
                // The one-second sleep runs inside the click handler, so the dialog is dismissed
                // after the pause and before the store opens.
                if (dialogForCancel != null) {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialogForCancel.cancel();
                }
                try {
                    ctx.startActivity(browserIntent);
                } catch (ActivityNotFoundException anfe) {
                    // No market app installed: fall back to the web store
                    ctx.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(appLinkWeb.concat(appLink))));
                }
            }

        });
    }
}
